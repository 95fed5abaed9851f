/*
 * Plots the last traded price (series "Buy") and the ask (series "Sell") as two lines on one price
 * plot over a date axis. Horizontal crosshairs mark the newest prices, and info-box crosshairs
 * follow the mouse. setInitialDataForbuySellChart must run before createChart and addBuySellTick,
 * because it creates the series and datasets those two methods use. InitializeCrosshair must run
 * before chartMouseMoved, which dereferences the info-box crosshairs it creates. addBuySellTick
 * stores the newest prices in the inherited ltrdPrice and ask fields, and chartChanged copies them
 * onto the line crosshairs.
 */
package welvovan;

import chart.data.ChartData;
import chart.data.IDataContainer;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jfree.custom.CustomCrosshairOverlay;
import jfree.custom.InfoBoxCrosshair;
import jfree.custom.InfoBoxCrosshairOverlay;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.Crosshair;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.DefaultXYItemRenderer;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleAnchor;

public class BidAskChart extends IntradayChart {

    /**
     * Range crosshairs: each starts at 0 and is moved to the newest price by chartChanged.
     */
    private Crosshair buy_linecrosshair, sell_linecrosshair;
    private InfoBoxCrosshair buyinfoboxcrosshair, sellinfoboxcrosshair;
    private TimeSeries buySeries;
    private TimeSeries sellSeries;
    private TimeSeriesCollection buyDataSet;
    private TimeSeriesCollection sellDataSet;
    IDataContainer dataContainer;
    IDataContainer dataContainer2;
    /**
     * BUYCOLOR paints the buy line and both buy crosshairs, and SELLCOLOR does the same for the
     * sell side, so line and marker always match.
     */
    final Color BUYCOLOR = new Color(0, 190, 190);
    final Color SELLCOLOR = new Color(213, 0, 175);

    /**
     * Rebuilt on every mouse move and handed to the sell info box, one formatted value per entry
     * of param.
     */
    private List<String> values = new ArrayList<>();

    /**
     * Empty when InitializeCrosshair passes it on; chartMouseMoved replaces it with the labels
     * "Buy" and "Sell".
     */
    private List<String> param = new ArrayList<>();

    public BidAskChart(String symbol, String token) {
    }

    /**
     * Requires setInitialDataForbuySellChart to have run first, since buySeries and sellSeries are
     * null until then. addOrUpdate keys on the millisecond, so a second tick in the same
     * millisecond replaces the first rather than adding a point.
     */
    public void addBuySellTick(Date time, double ltrdprice, double ask) {

        Millisecond ms = new Millisecond(time);

        this.ltrdPrice = ltrdprice;
        this.ask = ask;

        // A zero price is stored as a null value, so that point carries no number instead of
        // dropping the line to zero.
        if (ltrdprice == 0) {
            buySeries.addOrUpdate(ms, null);
        } else {
            buySeries.addOrUpdate(ms, ltrdprice);
        }
        if (ask == 0) {
            sellSeries.addOrUpdate(ms, null);
        } else {
            sellSeries.addOrUpdate(ms, ask);
        }

    }

    /**
     * Each call makes fresh series and drops the old ones, so ticks added earlier are lost. The
     * date list and each price list are passed side by side, one price per date.
     */
    public void setInitialDataForbuySellChart(List<Date> dateArray, List<Double> lastTradedprice, List<Double> askprice) {

        JFreeChartDataProvider dataProvider = new JFreeChartDataProvider();

        buySeries = new TimeSeries("Buy");
        sellSeries = new TimeSeries("Sell");

        buyDataSet = dataProvider.getXYdataset(buySeries, dateArray, lastTradedprice);
        sellDataSet = dataProvider.getXYdataset(sellSeries, dateArray, askprice);

    }

    @Override
    public void RunDemo() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Builds two overlays on the inherited chartPanel. The first holds horizontal range lines at
     * the newest prices, and the second holds the mouse-following crosshairs.
     */
    @Override
    public void InitializeCrosshair() {

        CustomCrosshairOverlay crosshairOverlay = new CustomCrosshairOverlay();
        sell_linecrosshair = new Crosshair(0);
        sell_linecrosshair.setPaint(SELLCOLOR);
        // The sell label sits above its line and the buy label below, so both stay readable when
        // the two prices are close.
        sell_linecrosshair.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
        sell_linecrosshair.setLabelVisible(true);
        sell_linecrosshair.setLabelBackgroundPaint(SELLCOLOR);
        crosshairOverlay.addRangeCrosshair(sell_linecrosshair);

        buy_linecrosshair = new Crosshair(0);
        buy_linecrosshair.setPaint(BUYCOLOR);
        buy_linecrosshair.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
        buy_linecrosshair.setLabelVisible(true);
        buy_linecrosshair.setLabelBackgroundPaint(BUYCOLOR);
        crosshairOverlay.addRangeCrosshair(buy_linecrosshair);

        chartPanel.addOverlay(crosshairOverlay);

        // Only the sell crosshair draws the info box, with the watermark and the parameter labels.
        // chartMouseMoved gives it both the buy and the sell value, so one box shows the two
        // prices.
        InfoBoxCrosshairOverlay ibcrosshairOverlay = new InfoBoxCrosshairOverlay();
        buyinfoboxcrosshair = new InfoBoxCrosshair(0, 0);
        buyinfoboxcrosshair.setPaint(BUYCOLOR);
        buyinfoboxcrosshair.showInfoBox(false);

        sellinfoboxcrosshair = new InfoBoxCrosshair(0, 0);
        sellinfoboxcrosshair.setPaint(SELLCOLOR);
        sellinfoboxcrosshair.showInfoBox(true);
        sellinfoboxcrosshair.setWaterMark(waterMarkText);
        sellinfoboxcrosshair.setParams(param);

        ibcrosshairOverlay.addInfoCrosshair(buyinfoboxcrosshair);
        ibcrosshairOverlay.addInfoCrosshair(sellinfoboxcrosshair);
        chartPanel.addOverlay(ibcrosshairOverlay);

        buyinfoboxcrosshair.setLabelVisible(true);
        buyinfoboxcrosshair.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
        // Label background is yellow at alpha 100 of 255, so the plot shows through it.
        buyinfoboxcrosshair.setLabelBackgroundPaint(new Color(255, 255, 0, 100));
    }

    @Override
    public JFreeChart createChart() {

        // This numeric axis is only a placeholder; the DateAxis set further down replaces it as
        // domain axis 0.
        localCombinedDomainXYPlot = new CombinedDomainXYPlot(new NumberAxis("Domain"));
        localCombinedDomainXYPlot.setGap(0.2);
        localCombinedDomainXYPlot.setOrientation(PlotOrientation.VERTICAL);
        localCombinedDomainXYPlot.setDomainGridlinesVisible(true);
        localCombinedDomainXYPlot.setDomainPannable(true);
        // The second setGap call overrides the 0.2 set above, so the gap in effect is 5.0.
        localCombinedDomainXYPlot.setGap(5.0D);

        // Buy prices are dataset 0, drawn by a StandardXYItemRenderer; sell prices are dataset 1,
        // with their own renderer set below.
        localXYPlot = new XYPlot(buyDataSet, null, null, new StandardXYItemRenderer());
        localXYPlot.setDataset(1, sellDataSet);
        localXYPlot.setDomainPannable(false);

        localXYPlot.getRenderer(0).setSeriesPaint(0, BUYCOLOR);

        DefaultXYItemRenderer defaultXYItemRenderer = new DefaultXYItemRenderer();
        localXYPlot.setRenderer(1, defaultXYItemRenderer);

        XYItemRenderer renderer2 = localXYPlot.getRenderer(1);
        renderer2.setSeriesPaint(0, SELLCOLOR);
        // DefaultXYItemRenderer extends XYLineAndShapeRenderer, so this branch runs and the sell
        // series is drawn as a bare line with no point shapes.
        if (renderer2 instanceof XYLineAndShapeRenderer) {
            XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) renderer2;
            renderer.setBaseShapesVisible(false);
        }
        final NumberAxis rangeAxis = new NumberAxis();
        rangeAxis.setAutoRangeIncludesZero(false);
        // A bound of 0 counts as unset and leaves that end to auto range. Setting either bound
        // gives the axis a fixed range, ending auto range for it.
        if (lowerBound != 0) {
            rangeAxis.setLowerBound(lowerBound);
        }
        if (upperBound != 0) {
            rangeAxis.setUpperBound(upperBound);
        }
        rangeAxis.setNumberFormatOverride(localDecimalFormat);
        rangeAxis.setTickLabelPaint(Color.gray);

        localXYPlot.setRangeAxis(0, rangeAxis);
        localXYPlot.setRangeAxisLocation(0, AxisLocation.TOP_OR_RIGHT);
        localCombinedDomainXYPlot.add(localXYPlot, 1);

        DateAxis localDateAxis = new DateAxis("");
        localDateAxis.setLowerMargin(0.02D);
        // A 20% upper margin leaves empty space to the right of the newest tick, where the
        // right-anchored crosshair labels sit.
        localDateAxis.setUpperMargin(0.2D);
        localDateAxis.setTickMarkPaint(Color.gray);
        localDateAxis.setTickLabelPaint(Color.gray);
        localCombinedDomainXYPlot.setDomainAxis(0, localDateAxis);
        // The final false turns the legend off.
        localJFreeChart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, localCombinedDomainXYPlot, false);

        return localJFreeChart;
    }

    @Override
    public void chartMouseMoved(ChartMouseEvent paramChartMouseEvent) {

        double x = paramChartMouseEvent.getTrigger().getX();
        double y = paramChartMouseEvent.getTrigger().getY();

        Point2D buydotselect = new Point2D.Double(x, y); //selected point on chart
        Point2D buyDataValue = getDotDatavalue(buydotselect, buySeries); //scaled point to data value


        Point2D selldotselect = new Point2D.Double(x, y);
        Point2D sellDataValue = getDotDatavalue(selldotselect, sellSeries);


        buyinfoboxcrosshair.setX(buyDataValue.getX());
        buyinfoboxcrosshair.setY(buyDataValue.getY());

        sellinfoboxcrosshair.setX(sellDataValue.getX());
        sellinfoboxcrosshair.setY(sellDataValue.getY());


        Date date = new Date((long) buyDataValue.getX());


        sellinfoboxcrosshair.setTime(date);
        param = new ArrayList<>();
        param.add("Buy");
        param.add("Sell");
        values = new ArrayList<>();
        values.add(localDecimalFormat.format(buyDataValue.getY()));
        values.add(localDecimalFormat.format(sellDataValue.getY()));
        sellinfoboxcrosshair.setParams(param);
        sellinfoboxcrosshair.setValues(values);
        sellinfoboxcrosshair.setValue(buyDataValue.getX());
        buyinfoboxcrosshair.setValue(buyDataValue.getX());
    }

    @Override
    public void chartChanged(ChartChangeEvent event) {

        if (buy_linecrosshair != null) {
            buy_linecrosshair.setValue(ltrdPrice);
        }
        if (sell_linecrosshair != null) {
            sell_linecrosshair.setValue(ask);
        }
    }

    @Override
    public void createDataset() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void AddIndicator(ChartActionEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<ChartData> getChartDatas() {
        return getChartDatas(buySeries, sellSeries, true);
    }
}
