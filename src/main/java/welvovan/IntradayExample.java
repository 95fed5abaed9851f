/*
 * Builds a demo window that reads four series through a CSVReader into lists, shows one of three
 * intraday chart kinds in the centre, puts a toolbar above it and a price bar beside it, and
 * passes toolbar actions on to the chart panel. The constructor fills the lists before anything
 * else, because showChart and lastFeed read from them. The option panel has this frame as its
 * listener, so each toolbar action arrives at one of the ChartActionListener methods below. Detach
 * moves the chart panel between this frame and a separate window, and whether detachedFrame is
 * null decides which way it goes.
 */
package welvovan;

import CATALYST.Control.MarketFeed;

import chart.data.CSVReader;
import chart.data.IDataContainer;
import chart.data.IDataReader;
import chart.data.XYData;
import chart.data.XYDataContainer;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Example of a host application: the toolbar on top, the intraday chart in the centre and the
 * price bar beside it, all fed from the shipped CSV files through CSVReader.
 */
public class IntradayExample extends JFrame implements ChartActionListener {

    private final OptionPanel optionPanel = new OptionPanel();
    private final PnlIntraday pnlIntraday = new PnlIntraday();
    private final pnlBar bar = new pnlBar();
    /**
     * Null while the chart panel sits in this frame's centre, and otherwise the separate window
     * that holds it; Detach is the only method that changes it.
     */
    private JFrame detachedFrame;

    /**
     * priceDates and prices are filled together, so index i of one matches index i of the other;
     * volumes is matched to them by position only.
     */
    private final List<Date> priceDates = new ArrayList<Date>();
    private final List<Double> prices = new ArrayList<Double>();
    private final List<Double> volumes = new ArrayList<Double>();
    /**
     * buys and sells share buySellDates by position, and the dates of the sell rows are thrown
     * away.
     */
    private final List<Date> buySellDates = new ArrayList<Date>();
    private final List<Double> buys = new ArrayList<Double>();
    private final List<Double> sells = new ArrayList<Double>();

    public IntradayExample() {
        super("Intraday Chart");
        // Each read gets a fresh container, because fill copies every item of the container it is
        // given, and a reused container would repeat the earlier rows.
        IDataReader reader = new CSVReader();
        XYDataContainer container = new XYDataContainer();
        reader.ReadLastTradePrice(container);
        fill(container, priceDates, prices);
        container = new XYDataContainer();
        reader.ReadVolumeData(container);
        // The volume rows' own dates are dropped, so volume i is paired with price i by position
        // alone.
        fill(container, new ArrayList<Date>(), volumes);
        container = new XYDataContainer();
        reader.ReadData2(container);
        fill(container, buySellDates, buys);
        container = new XYDataContainer();
        reader.ReadData3(container);
        fill(container, new ArrayList<Date>(), sells);

        optionPanel.setGraphType(new Vector<String>(Arrays.asList("Price / Volume", "Buy / Sell", "Index / Volume")));
        optionPanel.addListener(this);
        optionPanel.SetBasePanel(pnlIntraday);
        pnlIntraday.setSymbol("PPL");
        pnlIntraday.setWaterMarkText("PPL");
        // lastChartType is static, so a new panel starts with the chart kind that was last used.
        showChart(PnlIntraday.lastChartType);
        // The cap and the lock are 5% above and below the first price: a first price of 100 gives
        // 105 and 95. An empty price file makes prices.get(0) throw.
        bar.updateData(lastFeed(), prices.get(0) * 1.05, prices.get(0) * 0.95);

        getContentPane().add(optionPanel, BorderLayout.NORTH);
        getContentPane().add(pnlIntraday, BorderLayout.CENTER);
        getContentPane().add(bar, BorderLayout.EAST);
    }

    /**
     * The lists are appended to and never cleared. An item that is not an XYData makes the cast
     * throw ClassCastException.
     */
    private static void fill(IDataContainer container, List<Date> dates, List<Double> values) {
        for (int i = 0; i < container.getDataCount(); i++) {
            XYData data = (XYData) container.getData(i);
            dates.add(data.getDate());
            values.add(data.getRangeValue());
        }
    }

    /**
     * The day so far as one feed record: the first price stands for the close, the last rows for
     * the last trade and the best buy and sell.
     */
    private MarketFeed lastFeed() {
        // The loop reads volumes by price index, so volumes must hold at least as many items as
        // prices.
        int last = prices.size() - 1;
        double totalVolume = 0;
        double total = 0;
        for (int i = 0; i <= last; i++) {
            totalVolume += volumes.get(i);
            total += prices.get(i);
        }
        // Example: prices 10, 12, 11 give change "1.0", high "12.0", low "10.0", average "11.0"
        // and totTrades "3", because the number of price rows is counted as the number of trades.
        MarketFeed feed = new MarketFeed();
        // Date.toString gives the default long form of the date, not a bare time of day.
        feed.lTrdTime = priceDates.get(last).toString();
        feed.buy = String.valueOf(buys.get(buys.size() - 1));
        feed.sell = String.valueOf(sells.get(sells.size() - 1));
        feed.lTrdPrice = String.valueOf(prices.get(last));
        feed.closePrice = String.valueOf(prices.get(0));
        feed.change = String.valueOf(prices.get(last) - prices.get(0));
        feed.high = String.valueOf(Collections.max(prices));
        feed.low = String.valueOf(Collections.min(prices));
        feed.average = String.valueOf(total / prices.size());
        feed.ltrdVolume = String.valueOf(volumes.get(last));
        feed.totVolume = String.valueOf(totalVolume);
        feed.totTrades = String.valueOf(prices.size());
        return feed;
    }

    /**
     * The chart is built first, then the data that matches the type is loaded, then it is shown.
     * Any type other than BUYSELL or INDEXVOLUME gets the price and volume data.
     */
    private void showChart(ChartType chartType) {
        pnlIntraday.initializeChart(pnlIntraday.getSymbol(), "", chartType);
        if (chartType == ChartType.BUYSELL) {
            pnlIntraday.setInitialDataForbuySellChart(buySellDates, buys, sells);
        } else if (chartType == ChartType.INDEXVOLUME) {
            pnlIntraday.setInitialDataForIndexVolumeChart(priceDates, prices, volumes);
        } else {
            pnlIntraday.setInitialDataForPriceVolumeChart(priceDates, prices, volumes);
        }
        pnlIntraday.showChart();
        pnlIntraday.repaint();
    }

    /**
     * Zoom, reset, interval and indicator actions pass straight to the chart panel with their
     * event.
     */
    public void ZoomIn(ChartActionEvent e) {
        pnlIntraday.ZoomIn(e);
    }

    public void ZoomOut(ChartActionEvent e) {
        pnlIntraday.ZoomOut(e);
    }

    public void ResetZoom(ChartActionEvent e) {
        pnlIntraday.ResetZoom(e);
    }

    public void setInterval(ChartActionEvent e) {
        pnlIntraday.setInterval(e);
    }

    /**
     * A change of type is not passed on. The chart is rebuilt from the stored lists instead.
     */
    public void setChartType(ChartActionEvent e) {
        showChart(e.getChartType());
    }

    public void AddIndicator(ChartActionEvent e) {
        pnlIntraday.AddIndicator(e);
    }

    /**
     * The watermark reaches a chart when it is built, so the chart is built again.
     */
    public void ChangeSymbol(ChartActionEvent e) {
        // Only the symbol and the watermark change, and the chart is rebuilt from the same CSV
        // data.
        pnlIntraday.setSymbol(e.getSymbol());
        pnlIntraday.setWaterMarkText(e.getSymbol());
        showChart(PnlIntraday.lastChartType);
    }

    public void Detach() {
        if (detachedFrame == null) {
            // The panel leaves the content pane before it goes into the new window, which is
            // titled with the current symbol.
            getContentPane().remove(pnlIntraday);
            detachedFrame = new JFrame(pnlIntraday.getSymbol());
            detachedFrame.add(pnlIntraday);
            detachedFrame.setSize(800, 500);
            detachedFrame.setVisible(true);
        } else {
            // The window is disposed and the field cleared, so the next call detaches the panel
            // again.
            detachedFrame.remove(pnlIntraday);
            detachedFrame.dispose();
            detachedFrame = null;
            getContentPane().add(pnlIntraday, BorderLayout.CENTER);
        }
        // validate lays out the content pane again after a component was added or removed, and
        // repaint then shows the result.
        validate();
        repaint();
    }

    public static void main(String[] args) {
        IntradayExample example = new IntradayExample();
        example.setDefaultCloseOperation(EXIT_ON_CLOSE);
        example.setSize(1100, 600);
        example.setVisible(true);
    }
}
