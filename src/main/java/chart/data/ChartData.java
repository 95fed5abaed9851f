/*
 * Holds one chart sample for one of three uses, built only through static factories that each pick
 * a private constructor: candlestick prices with volume, a last price with volume, or a buy and
 * sell pair. Fields that a factory does not set keep their default of zero, so
 * newPriceVolumeInstance(10.5, 200, t) returns 0.0 from getBuy and getOpenPrice.
 */
package chart.data;

public class ChartData {
	private double buy;
	private double sell;
	/* CANDLESTICK CHART START */
	private double prevPrice;
	private double openPrice;
	private double lastPrice;
	private double highPrice;
	private double lowPrice;
	/* CANDLESTICK CHART END */
	private long volume; 
	/**
	 * Every constructor assigns the timestamp, the only final field; with no setters, a sample
	 * does not change after creation.
	 */
	private final long timestamp;
	
	private ChartData(double prevPrice, double openPrice, double lastPrice, double highPrice, double lowPrice, long volume, long timestamp) {
		this.prevPrice = prevPrice;
		this.openPrice = openPrice;
		this.lastPrice = lastPrice;
		this.highPrice = highPrice;
		this.lowPrice = lowPrice;
		this.volume = volume;
		this.timestamp = timestamp;
	}
	
	private ChartData(double lastPrice, long volume, long timestamp) {
		this.lastPrice = lastPrice;
		this.volume = volume;
		this.timestamp = timestamp;
	}
	
	/**
	 * This overload differs from the one above only in its second parameter, double here and long
	 * there, so each factory's argument types pick the constructor.
	 */
	private ChartData(double buy, double sell, long timestamp) {
		this.buy = buy;
		this.sell = sell;
		this.timestamp = timestamp;
	}
	
	public static ChartData newCandleStickInstance(double prevPrice, double openPrice, double lastPrice, double highPrice, double lowPrice, long volume, long timestamp) {
		return new ChartData(prevPrice, openPrice, lastPrice, highPrice, lowPrice, volume, timestamp);
	}
	
	public static ChartData newPriceVolumeInstance(double lastPrice, long volume, long timestamp) {
		return new ChartData(lastPrice, volume, timestamp);
	}
	
	public static ChartData newBuySellInstance(double buy, double sell, long timestamp) {
		return new ChartData(buy, sell, timestamp);
	}

	public double getBuy() {
		return buy;
	}

	public double getSell() {
		return sell;
	}

	public double getPrevPrice() {
		return prevPrice;
	}

	public double getOpenPrice() {
		return openPrice;
	}

	public double getLastPrice() {
		return lastPrice;
	}

	public double getHighPrice() {
		return highPrice;
	}

	public double getLowPrice() {
		return lowPrice;
	}

	public long getVolume() {
		return volume;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
}
