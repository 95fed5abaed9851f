package CATALYST.Control;

/**
 * One market feed record as the host's feed hands it on; every field is the feed's own text.
 */
public class MarketFeed {
    /**
     * No field is parsed or checked here; each stays null until something sets it.
     */
    public String lTrdTime;
    public String buy;
    public String sell;
    public String change;
    public String ltrdVolume;
    public String totTrades;
    public String totVolume;
    public String high;
    public String low;
    public String average;
    public String closePrice;
    public String lTrdPrice;
}
