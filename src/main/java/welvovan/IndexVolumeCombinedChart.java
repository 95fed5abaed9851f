/*
 * Draws an intraday chart with last-trade price as a line and volume as bars on one plot, and can
 * stack SMA, EMA or RSI indicator subplots below it on a shared date axis.
 * setInitialDataForPriceVolumeChart must run before createChart and before any tick, because it
 * creates the series and datasets the plot is built from. addPriceVolumeTick appends live ticks
 * and extends every active indicator, and AddIndicator switches an indicator's subplot and
 * crosshairs on or off. chartMouseMoved fills the info box with the values under the pointer, and
 * chartChanged moves the horizontal level lines to the latest price and indicator values. Lock
 * guards the series and the indicator map across these calls.
 */
package welvovan;

import chart.data.ChartData;
import PrisaLin.PrisaLin_2;

import chart.data.IDataContainer;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jfree.custom.CustomCrosshair;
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
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.ui.RectangleAnchor;

public class IndexVolumeCombinedChart extends IntradayChart {

    /**
     * Both series stay null until setInitialDataForPriceVolumeChart runs; ticks, plot building and
     * mouse lookups all read them.
     */
    private TimeSeries ltrdPriceSeries, ltrdVolumeSeries;
    private TimeSeriesCollection ltrdPriceDataSet, ltrdVolumeDataSet;
    IDataContainer dataContainer, dataContainer2;
    final Object Lock = new Object();
    Hashtable<String, XYPlot> TAPlots = new Hashtable<String, XYPlot>();
    Hashtable<String, TimeSeries> TASeries = new Hashtable<String, TimeSeries>();
    /**
     * Active indicators, keyed by the exact indicator name string only, so each name holds at most
     * one entry whatever its period.
     */
    Hashtable<String, TAObjects> TAObjects = new Hashtable<String, TAObjects>();
    final Color VolumeColor = new Color(141, 136, 41);
    final Color LtrdPriceColor = new Color(221, 243, 152);
    /**
     * Each overlay carries the price crosshair plus one crosshair per active indicator;
     * AddIndicator adds and removes the indicator ones.
     */
    private final CustomCrosshairOverlay tracelineCrosshairOverlay = new CustomCrosshairOverlay();
    private final InfoBoxCrosshairOverlay infoBoxCrosshairOverlay = new InfoBoxCrosshairOverlay();
    private CustomCrosshair ltrdPriceTraceLine;
    private InfoBoxCrosshair ltrdInfoCrosshair;
    /**
     * Both lists are replaced with new lists on every mouse move and handed to the info crosshair,
     * with one parameter label per value at the same position.
     */
    private List<String> values= new ArrayList<String>();
    private  List<String> param= new ArrayList<String>();

    @Override
    public void RunDemo() {
    }


    /**
     * Appends one tick to both series and extends each active indicator by its latest value.
     */
    public void addPriceVolumeTick(Date ltrdTime, double ltrdPrice1, double ltrdVolume1) {
        // Ticks and indicator toggles both change the series and the TAObjects map under Lock;
        // chartMouseMoved reads them under it too, and chartChanged iterates the map without it.
        synchronized (Lock) {
            // Ticks falling in the same millisecond share a key, so addOrUpdate overwrites the
            // earlier tick instead of adding a second item.
            Millisecond m = new Millisecond(ltrdTime);
            // chartChanged draws the price level line at this field, and it is updated even when
            // the price is zero.
            ltrdPrice = ltrdPrice1;
            // A zero is stored as a null item, so the time slot exists but no point or bar is
            // drawn for it.
            if (ltrdPrice1 == 0) ltrdPriceSeries.addOrUpdate(m, null);
            else ltrdPriceSeries.addOrUpdate(m, ltrdPrice1);
            if (ltrdVolume1 == 0) ltrdVolumeSeries.addOrUpdate(m, null);
            else ltrdVolumeSeries.addOrUpdate(m, ltrdVolume1);
            // Each active indicator is recomputed from the full price series after the new price
            // is stored, so the new tick is part of its window; lastValue keeps the latest value so
            // chartChanged can move the indicator's level line to it.
            for (TAObjects ta : TAObjects.values()) {
                // An indicator whose period the series does not fill yet gets no value.
                if (ta.indicatorName.equalsIgnoreCase("SMA")) {
                    // This two-argument overload returns a single latest value, unlike the
                    // series-building overload that AddIndicator uses.
                    Double avg = PrisaLin_2.createSMA(ltrdPriceSeries, ta.period);
                    if (avg == null) continue;
                    ta.series.addOrUpdate(m, avg);
                    ta.lastValue = avg;
                } else if (ta.indicatorName.equalsIgnoreCase("EMA")) {
                    Double ema = PrisaLin_2.createEMA(ltrdPriceSeries, ta.period);
                    if (ema == null) continue;
                    ta.series.addOrUpdate(m, ema);
                    ta.lastValue = ema;
                } else if (ta.indicatorName.equalsIgnoreCase("RSI")) {
                    Double rsi = PrisaLin_2.createRSI(ltrdPriceSeries, ta.period);
                    if (rsi == null) continue;
                    ta.series.addOrUpdate(m, rsi);
                    ta.lastValue = rsi;
                }
            }
        }
    }


    /**
     * Builds new price and volume series and wraps each in a dataset filled from the given lists;
     * later ticks are appended to these same series objects.
     */
    public void setInitialDataForPriceVolumeChart(List<Date> ltrdTime, List<Double> ltrdPrice, List<Double> ltrdVolume) {
        JFreeChartDataProvider provider = new JFreeChartDataProvider();
        ltrdPriceSeries = new TimeSeries("LastTradePrice");
        ltrdVolumeSeries = new TimeSeries("LastTradeVolume");
        ltrdPriceDataSet  = provider.getXYdataset(ltrdPriceSeries, ltrdTime, ltrdPrice);
        ltrdVolumeDataSet = provider.getXYdataset(ltrdVolumeSeries, ltrdTime, ltrdVolume);
    }



    /**
     * Sets up two crosshairs for price: a horizontal level line that chartChanged moves, and an
     * info-box crosshair that chartMouseMoved moves. chartPanel must already exist.
     */
    @Override
    public void InitializeCrosshair() {

        // Starts at 0.0 until the first chartChanged sets it to the last price.
        ltrdPriceTraceLine = new CustomCrosshair(0.0);
        ltrdPriceTraceLine.setPaint(LtrdPriceColor);
        ltrdPriceTraceLine.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
        ltrdPriceTraceLine.setLabelVisible(true);
        ltrdPriceTraceLine.setLabelBackgroundPaint(LtrdPriceColor);

        tracelineCrosshairOverlay.addRangeCrosshair(ltrdPriceTraceLine);
        chartPanel.addOverlay(tracelineCrosshairOverlay);


        ltrdInfoCrosshair = new InfoBoxCrosshair(0.0,0.0);
        ltrdInfoCrosshair.setPaint(LtrdPriceColor);
        ltrdInfoCrosshair.showInfoBox(true);
        ltrdInfoCrosshair.setWaterMark(waterMarkText);
        ltrdInfoCrosshair.setLabelVisible(true);
        ltrdInfoCrosshair.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
        ltrdInfoCrosshair.setLabelBackgroundPaint(new Color(255, 255, 0, 100));
        // At this point param is still the empty initial list; chartMouseMoved supplies the filled
        // lists later.
        ltrdInfoCrosshair.setParams(param);

        infoBoxCrosshairOverlay.addInfoCrosshair(ltrdInfoCrosshair);
        chartPanel.addOverlay(infoBoxCrosshairOverlay);
    }


    @Override
    public JFreeChart createChart() {
        // The number axis is only a placeholder; the date axis set further down replaces it as the
        // shared domain axis.
        localCombinedDomainXYPlot = new CombinedDomainXYPlot(new NumberAxis("Domain"));
        localCombinedDomainXYPlot.setOrientation(PlotOrientation.VERTICAL);
        localCombinedDomainXYPlot.setDomainGridlinesVisible(true);
        localCombinedDomainXYPlot.setDomainPannable(true);
        localCombinedDomainXYPlot.setGap(5);
        
        // Price is dataset 0 with a line renderer. Volume is dataset 1, wrapped in XYBarDataset,
        // whose bar width of 0.2 is in x units, which are milliseconds on the date axis.
        localXYPlot = new XYPlot(ltrdPriceDataSet, null, null, new StandardXYItemRenderer());
        localXYPlot.setDomainPannable(false);
        localXYPlot.setDataset(1, new XYBarDataset(ltrdVolumeDataSet, 0.2));

        NumberAxis range = new NumberAxis();
        range.setAutoRangeIncludesZero(false);
        // A lower margin of 0.5 lifts the price line away from the bottom, where the volume bars
        // are drawn.
        range.setUpperMargin(0.2);
        range.setLowerMargin(0.5);
        range.setNumberFormatOverride(localDecimalFormat);
        range.setTickLabelPaint(LtrdPriceColor);

        NumberAxis range2 = new NumberAxis();
        range2.setAutoRangeIncludesZero(false);
        range2.setTickLabelPaint(VolumeColor);
        // An upper margin of 1.5 keeps bars low: with data range R the axis spans about 0.05R + R
        // + 1.5R, so the tallest bar reaches about 1.05/2.55, roughly 41% of the plot height.
        range2.setUpperMargin(1.5);
        // Volume ticks are shortened to whole thousands ("k") or millions ("m")
        range2.setNumberFormatOverride(new DecimalFormat() {

            @Override
            public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
                // The int casts truncate, e.g. 2,500,000 gives "2m", 45,300 gives "45k" and 999
                // gives "999"; values below zero fall through to the plain branch.
                if (number >= 1000 * 1000) {
                    result.append((int) (number / (1000 * 1000)));
                    result.append("m");
                } else if (number >= 1000) {
                    result.append((int) (number / 1000));
                    result.append("k");
                } else {
                    result.append((int) number);
                }
                return result;
            }
        });

        localXYPlot.setRangeAxis(0, range);
        localXYPlot.setRangeAxis(1, range2);

        // Price labels sit on the right and volume labels on the left.
        localXYPlot.setRangeAxisLocation(0, AxisLocation.TOP_OR_RIGHT);
        localXYPlot.setRangeAxisLocation(1, AxisLocation.TOP_OR_LEFT);

        // Without this mapping the volume bars would share the price axis and be scaled against
        // price values.
        localXYPlot.mapDatasetToRangeAxis(1, 1);


        // The alternating-colour renderer below replaces the default bar renderer for the volume
        // dataset.
        final XYBarRenderer renderer = new CustomXYBarRenderer();
        localXYPlot.setRenderer(1, renderer);
        renderer.setSeriesPaint(0, VolumeColor);
        renderer.setBarPainter(new StandardXYBarPainter());
        renderer.setShadowVisible(false);
        
        final XYItemRenderer renderer1 = localXYPlot.getRenderer(0);
        renderer1.setSeriesPaint(0, LtrdPriceColor);

        // Weight 3 against each indicator's weight 1, so with one indicator the price plot gets
        // 3/4 of the height.
        localCombinedDomainXYPlot.add(localXYPlot, 3);

        DateAxis dateAxis = new DateAxis();
        dateAxis.setTickMarkPaint(Color.gray);
        dateAxis.setTickLabelPaint(Color.gray);
        localCombinedDomainXYPlot.setDomainAxis(0, dateAxis);
        // The 0.2 upper margin leaves empty space to the right of the latest tick.
        dateAxis.setLowerMargin(0.02);
        dateAxis.setUpperMargin(0.2);

        // The final false turns off the legend.
        localJFreeChart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, localCombinedDomainXYPlot, false);
        return localJFreeChart;
    }

    @Override
    public void AddIndicator(ChartActionEvent cae) {

        synchronized (Lock) {
            // The period does not count toward the key, so asking for "SMA" with any period while
            // an SMA is shown removes the existing one.
            String indicatorName = cae.getIndicatorName();
            int period = cae.getPeriod();
            String key = indicatorName;
            // An indicator that is already shown is toggled off
            if (TAObjects.containsKey(key)) {
                // The subplot, both crosshairs and the map entry go together under Lock, so a
                // concurrent tick never updates a half-removed indicator.
                localCombinedDomainXYPlot.remove(TAObjects.get(key).plot);
                tracelineCrosshairOverlay.removeRangeCrosshair(TAObjects.get(key).rangeCrosshair);
                infoBoxCrosshairOverlay.removeInfoCrosshair(TAObjects.get(key).infoCrosshair);
                 TAObjects.remove(key);
                return;
            } else {

                TimeSeries taSeries = null;
                if (indicatorName.equalsIgnoreCase("SMA")) {
                    // This three-argument overload builds the whole indicator series from the
                    // price history collected so far.
                    taSeries = PrisaLin_2.createSMA(ltrdPriceSeries, indicatorName, period);

                } else if (indicatorName.equalsIgnoreCase("EMA")) {
                    taSeries = PrisaLin_2.createEMA(ltrdPriceSeries, indicatorName, period);

                } else if (indicatorName.equalsIgnoreCase("RSI")) {
                    taSeries = PrisaLin_2.createRSI(ltrdPriceSeries, indicatorName, period);
                }

                TimeSeriesCollection taDataSet = new TimeSeriesCollection();
                taDataSet.addSeries(taSeries);
                NumberAxis range = new NumberAxis();
                range.setTickMarkPaint(Color.gray);
                range.setAutoRangeIncludesZero(false);
                range.setTickLabelPaint(Color.gray);
                XYItemRenderer taRenderer = new StandardXYItemRenderer();
                // The domain axis is null because the combined plot supplies the shared date axis.
                XYPlot indicatorPlot = new XYPlot(taDataSet, null, range, taRenderer);
                final XYItemRenderer renderer = indicatorPlot.getRenderer(0);
                renderer.setSeriesPaint(0, cae.getColor());
                indicatorPlot.setBackgroundPaint(PLOTBGCOLOR);
                indicatorPlot.setDomainGridlinePaint(Color.white);
                indicatorPlot.setRangeGridlinePaint(Color.white);
                indicatorPlot.setRangeAxisLocation(AxisLocation.TOP_OR_RIGHT);
                indicatorPlot.getRangeAxis().setTickLabelPaint(cae.getColor());

                // This second axis has no dataset mapped to it; it only shows the caption, e.g.
                // "RSI(14)" for RSI with period 14, in the indicator's colour.
                NumberAxis labelAxis = new NumberAxis();
                labelAxis.setTickMarkOutsideLength(0.0f);
                labelAxis.setLabelPaint(cae.getColor());

                labelAxis.setLabel(indicatorName + "(" + period + ")");
                indicatorPlot.setRangeAxis(1, labelAxis);

                indicatorPlot.setRangeCrosshairVisible(true);
				indicatorPlot.setRangeCrosshairLockedOnData(true);

                // A horizontal level line in the indicator colour, bound to this subplot, which
                // chartChanged moves to the indicator's lastValue.
                CustomCrosshair customCrosshair = new CustomCrosshair(0.0); 
                customCrosshair.setPaint(cae.getColor());
                customCrosshair.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
                customCrosshair.setLabelVisible(true);
                customCrosshair.setLabelBackgroundPaint(cae.getColor());
                customCrosshair.setXYPlot(indicatorPlot);

                // Follows the mouse like the price info crosshair but shows no box of its own; its
                // value is listed in the price crosshair's box instead.
                InfoBoxCrosshair infoBoxCrosshair = new InfoBoxCrosshair(0.0, 0.0);
                infoBoxCrosshair.setPaint(cae.getColor());
                infoBoxCrosshair.showInfoBox(false);
                infoBoxCrosshair.setLabelVisible(true);
                infoBoxCrosshair.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
                infoBoxCrosshair.setLabelBackgroundPaint(new Color(255, 255, 0, 100));
                infoBoxCrosshair.setXYPlot(indicatorPlot);


                TAObjects ta = new TAObjects(indicatorName, period, taSeries, indicatorPlot, customCrosshair, infoBoxCrosshair);
                // The last value of the new series seeds the level line before any tick arrives;
                // a series still too short for the period has none, and its ticks fill it later.
                if (taSeries.getItemCount() > 0)
                    ta.lastValue = Double.parseDouble(taSeries.getValue(taSeries.getItemCount() - 1) + "");
                TAObjects.put(key, ta);
                // The gap stays 10 after the first indicator is added.
                localCombinedDomainXYPlot.setGap(10);
                localCombinedDomainXYPlot.add(indicatorPlot, 1);
                tracelineCrosshairOverlay.addRangeCrosshair(customCrosshair);
                infoBoxCrosshairOverlay.addInfoCrosshair(infoBoxCrosshair);
                return;
            }
        }
    }

    @Override
    public void createDataset() {
        // Datasets come from setInitialDataForPriceVolumeChart instead, so callers must not call
        // this.
        throw new UnsupportedOperationException("Not supported yet.");
   
    }

    @Override
    public void chartMouseMoved(ChartMouseEvent cme) {
        try {
            synchronized (Lock) {
                // Pointer coordinates come in screen space, and each series is looked up at the
                // same position.
                double x = cme.getTrigger().getX();
                double y = cme.getTrigger().getY();
                Point2D valuePoint = this.getDotDatavalue(new Point2D.Double(x , y), ltrdPriceSeries);
                Point2D valuePoint1 = this.getDotDatavalue(new Point2D.Double(x , y), ltrdVolumeSeries);
                // The x of the price point is a time in milliseconds, which places the info
                // crosshair and dates its label.
                Date date = new Date((long) valuePoint.getX());
                ltrdInfoCrosshair.setX(valuePoint.getX());
                ltrdInfoCrosshair.setY(valuePoint.getY());
                ltrdInfoCrosshair.setTime(date);
                // The values are listed in a fixed order: price, volume, then one per indicator
                // that has data, matching the labels built next.
                values = new ArrayList<String>();
                values.add(localDecimalFormat.format(valuePoint.getY()));
                values.add(localNumberFormat.format(valuePoint1.getY()));
            
                param = new ArrayList<String>();
                param.add("Index");
                param.add("Volume");
            
                Set<String> objects = TAObjects.keySet();
                Iterator<String> it = objects.iterator();
                while (it.hasNext()) {
                    TAObjects ta = TAObjects.get(it.next());
                    // An indicator with no values yet has no point to show.
                    if (ta.series.getItemCount() == 0) continue;
                    Point2D valuePoint2 = this.getDotDatavalue(new Point2D.Double(x , y), ta.series);
                    // An indicator's crosshair moves sideways only when its point has the same
                    // time as the price point; its height is updated either way.
                    if(valuePoint.getX() == valuePoint2.getX()){
                        ta.infoCrosshair.setX(valuePoint.getX());
                    }
                    ta.infoCrosshair.setY(valuePoint2.getY());
                    values.add(localDecimalFormat.format(valuePoint2.getY()));
                    param.add(ta.indicatorName+"("+ta.period+")");
                }
            
                ltrdInfoCrosshair.setValues(values);
                ltrdInfoCrosshair.setParams(param);
                ltrdInfoCrosshair.setValue(valuePoint.getX());
            
                // This pass also reaches indicators skipped above for having no items.
                Set<String> objects2 = TAObjects.keySet();
                Iterator<String> it2 = objects2.iterator();
                while (it2.hasNext()) {
                    TAObjects ta = TAObjects.get(it2.next());
                    ta.infoCrosshair.setValue(valuePoint.getX());
                }
            
            }
        } catch (Exception e) {
             // Any exception during the update is printed and the move is dropped, so crosshairs
             // can keep partly updated positions.
             e.printStackTrace();
             
        }
    }

    @Override
    public void chartChanged(ChartChangeEvent cce) {
        // The price level line exists only after InitializeCrosshair, so earlier change events
        // skip it.
        if(ltrdPriceTraceLine!= null)ltrdPriceTraceLine.setValue(ltrdPrice);
        Set<String> objects2 = TAObjects.keySet();
        Iterator<String> it2 = objects2.iterator();
        while (it2.hasNext()) {
            TAObjects ta = TAObjects.get(it2.next());
            // Each indicator level line moves to the value kept by the latest tick or seeded when
            // the indicator was added.
            ta.rangeCrosshair.setValue(ta.lastValue);
        }
    }
    
    
    /**
     * Colours volume bars by item index, not by value: even items, such as item 0, use the volume
     * colour and odd items are white.
     */
    class CustomXYBarRenderer extends XYBarRenderer {

        @Override
        public Paint getItemPaint(int series, int item) {
            if (item % 2 == 0) {
                return VolumeColor;
            } else {
                return Color.WHITE;
            }
        }
    }

    @Override
    public List<ChartData> getChartDatas() {
        // Hands both series to the inherited overload with its flag set to false.
        return getChartDatas(ltrdPriceSeries, ltrdVolumeSeries, false);
    }
}
