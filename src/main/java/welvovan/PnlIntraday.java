package welvovan;

import CATALYST.Control.MarketFeed;

import java.awt.Adjustable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

/**
 * With help of this class panel can be added to any of the swing application and user can show intra day chart, this class
 * extends JPanel and adds any of the available charts support in this library. // 1) PriceVolumeChart // it is combination of
 * line chart and bar chart(Highlow open close chart can be added) // 2) buySellChart //
 *
 * User has facility to initialize the chart with some initial data and perform action on chart ,and also add data live
 *
 * Single chart can be demonstrated by various timing also by it's own thread also. initializeChart should be implemented before
 * demo on panel
 *
 */
public class PnlIntraday extends javax.swing.JPanel {

    IntradayChart intraday;

    /**
     * used to get reference of scrollBar and add in any panel for scroll bar.
     */
    public ChartScrollBar scrollBar;
    public ChartScrollBar scrollBarVertical;

    JPanel pnlChart;
    private String Symbol = "";
    /**
     * Static, so the type chosen by the most recent initializeChart is shared by every panel
     * instance.
     */
    public static ChartType lastChartType = ChartType.PRICEVOLUME;
    private String waterMarkText = "";

    /**
     * Creates new form PnlIntraDAyChart
     */
    public PnlIntraday() {
        initComponents();
        System.err.println("CATALYST Chart 3.2.0");
    }

    /**
     *
     * @param symbol
     * @param token (in case of buy sell chart)
     * @param chartType @see ChartType
     *
     *
     */
    public synchronized void initializeChart(String symbol, String token, ChartType chartType) {
        // Each call replaces the previous chart: the old panel and both scroll bars are detached
        // from their containers before new ones are built, so repeated calls don't stack
        // components.
        if (pnlChart != null) {
            jPanel1.remove(pnlChart);
        }

        if (scrollBar != null) {
            hScrollpnl.remove(scrollBar);
        }

        if (scrollBarVertical != null) {
            vScrollpnl.remove(scrollBarVertical);
        }

        // References are cleared so a later showChart builds fresh components; the containers are
        // revalidated so the removals take effect in the layout.
        intraday = null;
        pnlChart = null;
        scrollBar = null;
        scrollBarVertical = null;
        jPanel1.validate();
        vScrollpnl.validate();
        hScrollpnl.validate();

        // Only BUYSELL, PRICEVOLUME and INDEXVOLUME create a chart. Any other type, or null,
        // leaves intraday null and the watermark call below throws NullPointerException.
        if (chartType == ChartType.BUYSELL) {
            lastChartType = chartType;
            intraday = new BidAskChart(symbol, token);
        } else if (chartType == ChartType.PRICEVOLUME) {
            lastChartType = chartType;
            intraday = new PriceVolumeCombinedChart();
        } else if (chartType == ChartType.PRICEVOLUME) {
            lastChartType = chartType;
            intraday = new PriceVolumeCombinedChart();
        } else if (chartType == ChartType.INDEXVOLUME) {
            lastChartType = chartType;
            intraday = new IndexVolumeCombinedChart();
        }

        // The watermark stored earlier through setWaterMarkText is reapplied to each newly created
        // chart.
        intraday.setWaterMarkText(waterMarkText);
    }

    public void showChart() {
        // Builds the chart panel and both scroll bars from the chart created by initializeChart,
        // so that method must run first or intraday is null here. Calling showChart twice without
        // re-initializing adds a second set of components.
        pnlChart = intraday.createDemoPanel();
        scrollBar = new ChartScrollBar(Adjustable.HORIZONTAL, intraday.localJFreeChart, intraday.localXYPlot);
        scrollBarVertical = new ChartScrollBar(Adjustable.VERTICAL, intraday.localJFreeChart, intraday.localXYPlot);
        jPanel1.add(pnlChart);
        jPanel1.validate();
        hScrollpnl.add(scrollBar);
        hScrollpnl.validate();
        vScrollpnl.add(scrollBarVertical);
        vScrollpnl.validate();
        this.validate();
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

    /**
     * Stored as well as forwarded, so text set before initializeChart is still applied once a
     * chart exists.
     */
    public void setWaterMarkText(String waterMarkText) {
        this.waterMarkText = waterMarkText;

        if (intraday != null) {
            intraday.setWaterMarkText(waterMarkText);
        }
    }

    public void ZoomIn(ChartActionEvent event) {
        intraday.ZoomIn(event);
    }

    public void ZoomOut(ChartActionEvent event) {
        intraday.ZoomOut(event);
    }

    public void ResetZoom(ChartActionEvent event) {
        intraday.ResetZoom(event);
    }

    public void setInterval(ChartActionEvent event) {
        intraday.setInterval(event);
    }

    public void AddIndicator(ChartActionEvent event) {
        intraday.AddIndicator(event);
    }

    /**
     * Add tick in order to add live datas , those will be added to data container it fetch the last trade time , buy and sell
     * values and fills the data container with that value
     *
     * @param feed
     */
    public void addTick(MarketFeed feed) {
        // Each chart kind is parsed in its own try block, and any parse or format failure drops
        // the tick without notice. A feed whose time or values don't parse leaves the chart
        // unchanged.
        try {
            if (intraday instanceof BidAskChart) {
                // Uses the default locale's SimpleDateFormat pattern, so lTrdTime must be in that
                // short date-time form to parse.
                Date tickDate = new SimpleDateFormat().parse(feed.lTrdTime);
                addBuySellTick(tickDate, Double.parseDouble(feed.buy), Double.parseDouble(feed.sell));
            }
        } catch (Exception e) {
        }
        try {
            if (intraday instanceof PriceVolumeCombinedChart) {
                Date tickDate = new SimpleDateFormat().parse(feed.lTrdTime);
                // For the price-volume chart the feed's buy value is passed as the price and its
                // sell value as the volume.
                addPriceVolumeTick(tickDate, Double.parseDouble(feed.buy), Double.parseDouble(feed.sell));
            }
        } catch (Exception e) {
        }
        try {
            if (intraday instanceof IndexVolumeCombinedChart) {
                Date tickDate = new SimpleDateFormat().parse(feed.lTrdTime);
                // The index chart reads the feed the same way: buy as the index, sell as the volume.
                addIndexVolumeTick(tickDate, Double.parseDouble(feed.buy), Double.parseDouble(feed.sell));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each add*Tick method is ignored unless the current chart is of the matching type, so a tick
     * sent to the wrong chart kind is silently dropped.
     */
    public void addPriceVolumeTick(Date timeStamp, double ltrdPrice, double Volume) {
        if (intraday instanceof PriceVolumeCombinedChart) {
            ((PriceVolumeCombinedChart) intraday).addPriceVolumeTick(timeStamp, ltrdPrice, Volume);
        }
    }
    
    public void addIndexVolumeTick(Date timeStamp, double ltrdPrice, double Volume) {
        if (intraday instanceof IndexVolumeCombinedChart) {
            ((IndexVolumeCombinedChart) intraday).addPriceVolumeTick(timeStamp, ltrdPrice, Volume);
        }
    }

    public void addBuySellTick(Date timeStamp, double buyRate, double sellRate) {
        if (intraday instanceof BidAskChart) {
            ((BidAskChart) intraday).addBuySellTick(timeStamp, buyRate, sellRate);
        }
    }

    /**
     * Initial data can be filled with this method
     *
     * @param listDate
     * @param buyRate
     * @param sellRate
     */
    public void setInitialDataForbuySellChart(List<Date> listDate, List<Double> buyRate, List<Double> sellRate) {
        // Unlike the tick methods, initial data for the wrong chart kind throws rather than being
        // ignored.
        if (intraday instanceof BidAskChart) {
            ((BidAskChart) intraday).setInitialDataForbuySellChart(listDate, buyRate, sellRate);
        } else {
            throw new UnsupportedOperationException("Chart is not instance of buy sell chart");
        }
    }

    /**
     * Initial data can be filled with this method
     *
     * @param listDate
     * @param price
     * @param Volume
     */
    public void setInitialDataForPriceVolumeChart(List<Date> listDate, List<Double> price, List<Double> Volume) {
        if (intraday instanceof PriceVolumeCombinedChart) {
            ((PriceVolumeCombinedChart) intraday).setInitialDataForPriceVolumeChart(listDate, price, Volume);
        } else {
            throw new UnsupportedOperationException("Chart is not instance of buy sell chart");
        }
    }
    
    /**
     * Initial data can be filled with this method
     *
     * @param listDate
     * @param price
     * @param Volume
     */
    public void setInitialDataForIndexVolumeChart(List<Date> listDate, List<Double> price, List<Double> Volume) {
        if (intraday instanceof IndexVolumeCombinedChart) {
            ((IndexVolumeCombinedChart) intraday).setInitialDataForPriceVolumeChart(listDate, price, Volume);
        } else {
            throw new UnsupportedOperationException("Chart is not instance of buy sell chart");
        }
    }

    /**
     * In case of Price Volume chart to set upper lower bound can be set by this method. For example if we set for any stock set
     * value 10 and -10, it will set the range upper and lower margin for only stock price , it will exclude volume the volume
     * will be still visible
     *
     * @param low
     * @param high
     */
    public void setUpperLowerBound(double low, double high) {
        // Forwards directly, so it throws NullPointerException if no chart has been initialized.
        intraday.setUpperLowerBound(low, high);
    }

    private JPanel vScrollpnl, jPanel1, hScrollpnl;

    @SuppressWarnings("unchecked")

    private void initComponents() {

        vScrollpnl = new javax.swing.JPanel();
        jPanel1 = new JPanel();
        hScrollpnl = new JPanel();

        // Layout places the chart area with the vertical scroll bar 17 px wide to its right and
        // the horizontal scroll bar 17 px high beneath both, with no gaps between them.
        setMinimumSize(new java.awt.Dimension(400, 200));
        setPreferredSize(new java.awt.Dimension(400, 200));

        vScrollpnl.setBackground(new java.awt.Color(0, 0, 0));
        vScrollpnl.setLayout(new javax.swing.BoxLayout(vScrollpnl, javax.swing.BoxLayout.LINE_AXIS));

        jPanel1.setBackground(new java.awt.Color(0, 0, 0));
        jPanel1.setMaximumSize(new java.awt.Dimension(2000, 2000));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        hScrollpnl.setBackground(new java.awt.Color(0, 0, 0));
        hScrollpnl.setLayout(new javax.swing.BoxLayout(hScrollpnl, javax.swing.BoxLayout.X_AXIS));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(hScrollpnl, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
                            .addGap(0, 0, 0)
                            .addComponent(vScrollpnl, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE))))
        );

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(vScrollpnl, javax.swing.GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                        .addComponent(jPanel1,javax.swing.GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE))
                .addGap(0, 0, 0)
                .addComponent(hScrollpnl, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }
}
