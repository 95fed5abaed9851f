/*
 * Draws an intraday chart with last traded price as a line and volume as bars on a second range
 * axis, both read once from a CSV reader into data containers. createChart calls createDataset
 * first, so the series and datasets exist before the plot is built, and InitializeCrosshair needs
 * the inherited chartPanel to exist already. Mouse moves place two info-box crosshairs on points
 * derived from the cursor, and chartChanged moves a horizontal crosshair to the inherited
 * ltrdPrice. RunDemo replays container items on a background thread, adding each one on the Swing
 * event thread.
 */
package welvovan;

import chart.data.ChartData;
import chart.data.CSVReader;
import chart.data.IDataContainer;
import chart.data.IDataReader;
import chart.data.XYData;
import chart.data.XYDataContainer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import jfree.custom.CustomCrosshairOverlay;
import jfree.custom.InfoBoxCrosshair;
import jfree.custom.InfoBoxCrosshairOverlay;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.Crosshair;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.ui.RectangleAnchor;

public class PriceVolumeChart extends IntradayChart {

    /**
     * Stays null until InitializeCrosshair runs, which is why chartChanged checks it before use.
     */
    private Crosshair crosshair1;
    private InfoBoxCrosshair infoboxcrosshair1;
    private InfoBoxCrosshair infoboxcrosshair2;

    /**
     * series holds prices for dataset 0 and series2 holds volumes for dataset 1; chartMouseMoved
     * and RunDemo read and write both at matching positions.
     */
    private TimeSeries series;
    private TimeSeries series2;
    private TimeSeriesCollection localXYDataset;
    private TimeSeriesCollection localXYDataset2;

    /**
     * Filled once by createDataset; RunDemo reads both containers at the same index, up to the
     * price container's count.
     */
    IDataContainer dataContainer;
    IDataContainer dataContainer2;

    final Color VolumeColor = Color.RED;
    final Color LtrdPriceColor = new Color(0, 0x88, 0);

    @Override
    public void InitializeCrosshair() {
        // Horizontal range crosshair whose value chartChanged sets to the current price, with its
        // label drawn at the top right.
        CustomCrosshairOverlay crosshairOverlay1 = new CustomCrosshairOverlay();
        crosshair1 = new Crosshair(0d);
        crosshair1.setPaint(this.LtrdPriceColor);
        crosshair1.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
        crosshair1.setLabelVisible(true);
        crosshair1.setLabelBackgroundPaint(this.LtrdPriceColor);
        crosshairOverlay1.addRangeCrosshair(crosshair1);
        chartPanel.addOverlay(crosshairOverlay1);

        // Both info crosshairs share one overlay; only the volume one shows its info box, and only
        // the price one has a visible label.
        InfoBoxCrosshairOverlay infoBoxcrosshairOverlay1 = new InfoBoxCrosshairOverlay();
        infoboxcrosshair1 = new InfoBoxCrosshair(0d, 0d);
        infoboxcrosshair1.setPaint(this.LtrdPriceColor);
        infoboxcrosshair1.showInfoBox(false);

        infoboxcrosshair2 = new InfoBoxCrosshair(0d, 0d);
        infoboxcrosshair2.setPaint(this.VolumeColor);
        infoboxcrosshair2.showInfoBox(true);


        infoBoxcrosshairOverlay1.addInfoCrosshair(infoboxcrosshair1);
        infoBoxcrosshairOverlay1.addInfoCrosshair(infoboxcrosshair2);
        chartPanel.addOverlay(infoBoxcrosshairOverlay1);
        infoboxcrosshair1.setLabelVisible(true);
        infoboxcrosshair1.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
        infoboxcrosshair1.setLabelBackgroundPaint(new Color(0xff, 0xff, 0x00, 100));
    }

    @Override
    public void createDataset() {
        JFreeChartDataProvider provider = new JFreeChartDataProvider();
        IDataReader usedReader = new CSVReader();
        series = new TimeSeries("Series1");
        this.dataContainer = new XYDataContainer();

        series2 = new TimeSeries("Series1");
        this.dataContainer2 = new XYDataContainer();

        //fill Data Container
        usedReader.ReadLastTradePrice(this.dataContainer);
        // Price and volume go into separate containers, and the provider turns each one into its
        // own collection that wraps its series.
        usedReader.ReadVolumeData(this.dataContainer2);

        this.localXYDataset = provider.getXYdataset(this.dataContainer, this.series);
        this.localXYDataset2 = provider.getXYdataset(this.dataContainer2, this.series2);
    }

    @Override
    public JFreeChart createChart() {
        this.createDataset();
        // Dataset 0 comes from the time series factory with no legend, tooltips or URLs, so the
        // price line uses the plot's default range axis 0.
        JFreeChart chart1 = ChartFactory.createTimeSeriesChart("", "", "", localXYDataset, false, false, false);
        localXYPlot = (XYPlot) chart1.getPlot();
        localXYPlot.setDomainPannable(false);
        // Volume is wrapped as bars 0.2 wide in domain units, which are milliseconds on this time
        // axis.
        localXYPlot.setDataset(1, new XYBarDataset(localXYDataset2, 0.2d));
        NumberAxis axis1 = (NumberAxis) localXYPlot.getRangeAxis();
        // The lower margin adds 40% of the data range below the lowest price; prices 100 to 110
        // give an axis starting at 96, leaving room for the bars.
        axis1.setLowerMargin(.4d);
        // At least two integer digits and exactly two decimals, so 5.5 shows as 05.50.
        axis1.setNumberFormatOverride(new DecimalFormat("00.00"));
        localXYPlot.setRangeAxisLocation(0, AxisLocation.TOP_OR_RIGHT);
        NumberAxis axis2 = new NumberAxis();
        axis2.setAutoRangeIncludesZero(false);
        axis2.setTickLabelPaint(Color.gray);
        // An upper margin of 1 doubles the span above the data; volumes 200 to 500 give an axis
        // top of 800, keeping bars in the lower part.
        axis2.setUpperMargin(1d);
        localXYPlot.setRangeAxis(1, axis2);
        localXYPlot.setRangeAxisLocation(1, AxisLocation.TOP_OR_LEFT);
        // Without this mapping the volume bars would be scaled against the price axis.
        localXYPlot.mapDatasetToRangeAxis(1, 1);
        // The 0.10 margin trims 10% off each bar's width.
        final XYBarRenderer renderer = new XYBarRenderer(0.10d);

        renderer.setBaseOutlineStroke(new BasicStroke(3f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 3f, new float[]{2f}, 0F));
        renderer.setBaseOutlinePaint(Color.RED);
        renderer.setDrawBarOutline(true);
        // The tooltip shows the series name, the date as d-MMM-yyyy and the value with four
        // minimum integer digits, so 12.5 appears as 0,012.50.
        renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator("{0}: ({1}, {2})",
                new SimpleDateFormat("d-MMM-yyyy"),
                new DecimalFormat("0,000.00")));

        localXYPlot.setRenderer(1, renderer);
        renderer.setBarPainter(new StandardXYBarPainter());
        renderer.setShadowVisible(false);
        localXYPlot.getRenderer(0).setSeriesPaint(0, this.LtrdPriceColor);
        return chart1;
    }

    @Override
    public void chartMouseMoved(ChartMouseEvent cme) {
        // Both coordinates are made relative to the data area, with Y counted upward from its
        // bottom; data top 10, height 180 and cursor y 100 give areaY 90.
        double areaX = cme.getTrigger().getX() - chartPanel.getScreenDataArea().getX();
        double areaY = chartPanel.getHeight() - cme.getTrigger().getY() - (chartPanel.getHeight() - chartPanel.getScreenDataArea().getY()
                - chartPanel.getScreenDataArea().getHeight());

        Point2D p = getDotDatavalue(new Point2D.Double(areaX, areaY), series);
        double x1 = p.getX();
        double y1 = p.getY();
        infoboxcrosshair1.setX(x1);
        infoboxcrosshair1.setY(y1);
        Point2D p2 = getDotDatavalue(new Point2D.Double(areaX, areaY), series2);
        x1 = p2.getX();
        y1 = p2.getY();
        double y2 = 0d;
        infoboxcrosshair2.setX(x1);
        infoboxcrosshair2.setY(y1);
        // Maps the cursor linearly onto the domain axis; xpos 150 in a 300-pixel-wide area over
        // 9:00 to 10:00 gives 9:30 in epoch milliseconds.
        double xpos = cme.getTrigger().getX() - chartPanel.getScreenDataArea().getX() - 0;
        double xwidth = chartPanel.getScreenDataArea().getWidth() - 0;
        ValueAxis xAxis = localXYPlot.getDomainAxis();
        Range range = xAxis.getRange();
        double xpercentage = xpos / xwidth;
        double xx = xAxis.getLowerBound() + xpercentage * range.getLength();
        long time = (long) xx;
        // getIndex returns -(insertion point + 1) when the exact millisecond isn't in the series,
        // and the next item is read then. The index must stay below the item count to read series
        // and series2 at the same position.
        int index = series.getIndex(new Millisecond(new Date(time)));
        if (index < 0) index = -index - 1;

        if (index < series.getItemCount()) {
            TimeSeriesDataItem itm = series.getDataItem(index);
            y2 = itm.getValue().doubleValue();

            itm = series2.getDataItem(index);
            y2 = itm.getValue().doubleValue();
        }
        Date rxDate = new Date(time);
        // The info box time is the cursor's time, not the time of the series item found above.
        this.infoboxcrosshair2.setTime(rxDate);
    }

    @Override
    public void chartChanged(ChartChangeEvent cce) {
        // ltrdPrice is inherited state that RunDemo updates on the event thread, so the crosshair
        // follows the latest replayed price.
        if (crosshair1 != null) {
            this.crosshair1.setValue(ltrdPrice);
        }
    }

    @Override
    public void RunDemo() {
        Runnable s = new Runnable() {
            @Override
            public void run() {

                final int dataCount = dataContainer.getDataCount();
                TimeSeriesCollection dataset = new TimeSeriesCollection(series);
                // Replay starts at item 100, so this method never adds the first 100 container
                // items.
                int i = 100;
                while (i < dataCount) {
                    final int item = i;
                    // Each point is added on the event thread, where the chart reads the series
                    // and the price.
                    try {
                        // invokeAndWait blocks this thread until the point is added, so points
                        // arrive one at a time with the sleep between them.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                Millisecond rxTime;
                                XYData xyData;
                                xyData = (XYData) dataContainer.getData(item);
                                rxTime = new Millisecond(xyData.getDate());
                                ltrdPrice = xyData.getRangeValue();
                                // addOrUpdate replaces any value already stored at the same
                                // millisecond instead of adding a duplicate.
                                if (ltrdPrice == 0) {//zero value: add an empty point

                                    System.out.println("Got it");
                                    series.addOrUpdate(rxTime, null);
                                } else {
                                    series.addOrUpdate(rxTime, xyData.getRangeValue());
                                }

                                //Volume
                                xyData = (XYData) dataContainer2.getData(item);
                                rxTime = new Millisecond(xyData.getDate());
                                // The inherited ask field holds the volume here.
                                ask = xyData.getRangeValue();
                                if (ask == 0) {//zero value: add an empty point

                                    System.out.println("Got it");
                                    series2.addOrUpdate(rxTime, (Number) null);
                                } else {
                                    series2.addOrUpdate(rxTime, xyData.getRangeValue());
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // 50 ms per point gives at most about 20 points per second; an interrupt
                        // only cuts that wait short.
                        Thread.sleep(50);
                    } catch (InterruptedException ex) { //DO Nothing
                    }
                    i++;
                }
            }
        };
        // Each call starts its own thread, so two calls would replay into the same series at once.
        new Thread(s, "PriceVolumeChart Run Demo").start();
    }

    @Override
    public void AddIndicator(ChartActionEvent event) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Live ticks are rejected for this chart, so PnlIntraday's tick methods, which only call
     * combined chart types, do not reach it.
     */
    public void addPriceVolumeTick(Date timeStamp, double ltrdPrice, double Volume) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<ChartData> getChartDatas() {
        // Exports price and volume together from the two series that chartMouseMoved reads.
        return getChartDatas(series, series2, false);
    }
}
