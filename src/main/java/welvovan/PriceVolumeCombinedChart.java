/*
 * Draws an intraday chart of last-trade price as a line and last-trade volume as bars on one time
 * axis, and can add SMA, EMA or RSI subplots below it. Call setInitialDataForPriceVolumeChart
 * before createChart and before addPriceVolumeTick, because both use the series and datasets it
 * builds. Each tick, under Lock, updates price, volume and every active indicator. AddIndicator
 * adds an indicator's subplot and two crosshairs, keyed by its name, or removes them if that name
 * is already shown. Mouse moves fill the info box from getDotDatavalue's points, and chartChanged
 * moves the trace lines to the latest price and indicator values.
 */
package welvovan;

import chart.data.ChartData;
import PrisaLin.PrisaLin_2;

import chart.data.IDataContainer;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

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
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.ui.RectangleAnchor;

public class PriceVolumeCombinedChart extends IntradayChart {
    
    /**
     * Live series that receive every tick and serve as the input of every indicator calculation.
     */
    private TimeSeries ltrdPriceSeries;
    private TimeSeries ltrdVolumeSeries;
    
    /**
     * Collections wrapping the two series; createChart plots these objects, so replacing them
     * later does not reach a chart already built.
     */
    private TimeSeriesCollection ltrdPriceDataSet;
    private TimeSeriesCollection ltrdVolumeDataSet;
    
    IDataContainer dataContainer;
    IDataContainer dataContainer2;
    
    /**
     * Guards the indicator table and the price and volume series between tick updates, indicator
     * toggling and the mouse moves that read them; chartChanged reads the table without it.
     */
    final Object Lock = new Object();

    Hashtable<String , XYPlot> TAPlots = new Hashtable<String , XYPlot>();
    Hashtable<String , TimeSeries> TASeries = new Hashtable<String , TimeSeries>();
    /**
     * Keys are the indicator name exactly as given, while the type checks ignore case, so "sma"
     * and "SMA" would be two separate entries.
     */
    Hashtable<String, TAObjects> TAObjects = new Hashtable<String, TAObjects>();
    
    /**
     * Each colour is used for a series, its axis tick labels and its trace line, so they read as
     * one group.
     */
    final Color VolumeColor = new Color(141, 136, 41);
    final Color LtrdPriceColor = new Color(2, 238, 162);

    /**
     * Holds the horizontal trace lines: the price line plus one per active indicator.
     */
    private final CustomCrosshairOverlay tracelineCrosshairOverlay = new CustomCrosshairOverlay();
    private CustomCrosshair ltrdPriceTraceLine;

    private final InfoBoxCrosshairOverlay infoBoxCrosshairOverlay = new InfoBoxCrosshairOverlay();
    private InfoBoxCrosshair ltrdInfoCrosshair;

    /**
     * Replaced with new lists on every mouse move. The two lists stay index-aligned: price,
     * volume, then one entry per indicator.
     */
    private List<String> values = new ArrayList<String>();
    private List<String> param = new ArrayList<String>();
   
    public PriceVolumeCombinedChart(){
    }
    public void addPriceVolumeTick(Date dateTime, double ltrdPrice, double ltrdVolume) {
        synchronized(Lock){
        Millisecond millisecond = new Millisecond(dateTime);
        // chartChanged reads this field to place the price trace line.
        this.ltrdPrice = ltrdPrice;
        // A zero price is stored as a null item, so the renderer draws no point there instead of a
        // drop to zero. addOrUpdate replaces the value when two ticks fall in the same
        // millisecond.
        if (ltrdPrice == 0.0)
            ltrdPriceSeries.addOrUpdate(millisecond, null);
        else
            ltrdPriceSeries.addOrUpdate(millisecond, ltrdPrice);

        if(ltrdVolume ==  0.0)
            ltrdVolumeSeries.addOrUpdate(millisecond, null);
        else
            ltrdVolumeSeries.addOrUpdate(millisecond, ltrdVolume);
        
        // keep every active indicator in step with the new price tick
        TAObjects tao = null;
        Double value;
        // Each indicator value is computed from the whole price series after this tick is stored,
        // so the tick must be added before this loop runs. An indicator whose period the series
        // does not fill yet gets no value.
        for(Iterator<TAObjects> it = TAObjects.values().iterator(); it.hasNext();){
            tao = it.next();
            if(tao.indicatorName.equalsIgnoreCase("SMA")){
                // The two-argument form returns only the newest indicator value, or null. Names
                // other than SMA, EMA and RSI match no branch and get no update.
                value = PrisaLin_2.createSMA(ltrdPriceSeries, tao.period);
                if (value == null) continue;
                tao.series.addOrUpdate(millisecond, value );
                tao.lastValue = value;
                continue;
            }
            if(tao.indicatorName.equalsIgnoreCase("EMA")){
                value = PrisaLin_2.createEMA(ltrdPriceSeries, tao.period);
                if (value == null) continue;
                tao.series.addOrUpdate(millisecond, value );
                tao.lastValue = value;
                continue;
            }
            if(tao.indicatorName.equalsIgnoreCase("RSI")){
                value = PrisaLin_2.createRSI(ltrdPriceSeries, tao.period);
                if (value == null) continue;
                tao.series.addOrUpdate(millisecond, value );
                tao.lastValue = value;
            }
        }
        }
    }
    /**
     * Each call builds new series and datasets. The same time list pairs with both value lists, so
     * price and volume points share timestamps.
     */
    public void setInitialDataForPriceVolumeChart(List<Date> timeList,List<Double> ltrdpriceList,List<Double> ltrdVolumeList) {
        JFreeChartDataProvider dataProvider = new JFreeChartDataProvider();
        ltrdPriceSeries = new TimeSeries("LastTradePrice"); // declared global
        ltrdVolumeSeries = new TimeSeries("LastTradeVolume"); // declared global
        ltrdPriceDataSet = dataProvider.getXYdataset(ltrdPriceSeries, timeList, ltrdpriceList); 
        ltrdVolumeDataSet = dataProvider.getXYdataset(ltrdVolumeSeries, timeList, ltrdVolumeList);
    }

    /**
     * Uses chartPanel, so it must run after the panel exists. The price line starts at 0.0 until
     * chartChanged moves it to the last price.
     */
    @Override
    public void InitializeCrosshair() {
        //
        // Create the trace-lines
        //
        ltrdPriceTraceLine = new CustomCrosshair(0.0);
        ltrdPriceTraceLine.setPaint(LtrdPriceColor);
        ltrdPriceTraceLine.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
        ltrdPriceTraceLine.setLabelVisible(true);
        ltrdPriceTraceLine.setLabelBackgroundPaint(LtrdPriceColor);

        //
        // Add Trace-Lines to the Crosshair-Overlay
        //
        tracelineCrosshairOverlay.addRangeCrosshair(ltrdPriceTraceLine);

        chartPanel.addOverlay(tracelineCrosshairOverlay);

        // This crosshair alone shows the info box, listing price, volume and the indicator values
        // collected in chartMouseMoved.
        ltrdInfoCrosshair = new InfoBoxCrosshair(0.0 , 0.0);
        ltrdInfoCrosshair.setPaint(LtrdPriceColor);
        ltrdInfoCrosshair.showInfoBox(true);
        ltrdInfoCrosshair.setWaterMark(waterMarkText);
        ltrdInfoCrosshair.setLabelVisible(true);
        ltrdInfoCrosshair.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
        ltrdInfoCrosshair.setLabelBackgroundPaint(new Color(255, 255, 0 , 100));
        ltrdInfoCrosshair.setParams(param);
        infoBoxCrosshairOverlay.addInfoCrosshair(ltrdInfoCrosshair);        
        chartPanel.addOverlay(infoBoxCrosshairOverlay);
    }

    @Override
    public JFreeChart createChart() {
        // Subplots share one domain axis. The NumberAxis passed here is replaced by a DateAxis
        // further down.
        localCombinedDomainXYPlot = new CombinedDomainXYPlot(new NumberAxis("Domain"));
        localCombinedDomainXYPlot.setOrientation(PlotOrientation.VERTICAL);
        localCombinedDomainXYPlot.setDomainGridlinesVisible(true);
        localCombinedDomainXYPlot.setDomainPannable(true);
        localCombinedDomainXYPlot.setGap(5D);

        localXYPlot = new XYPlot(ltrdPriceDataSet, null , null, new StandardXYItemRenderer());
        localXYPlot.setDomainPannable(false);
        // The bar width is in domain units, which here are milliseconds of the time axis.
        final XYBarDataset ds1 = new XYBarDataset(ltrdVolumeDataSet,0.2);
        localXYPlot.setDataset(1, ds1);

        final NumberAxis rangeAxis1 = new NumberAxis();
        rangeAxis1.setAutoRangeIncludesZero(false);
        // Leaves 20% of headroom above and below the price range.
        rangeAxis1.setUpperMargin(0.2);
        rangeAxis1.setLowerMargin(0.2);
        rangeAxis1.setNumberFormatOverride(localDecimalFormat);
        rangeAxis1.setTickLabelPaint(LtrdPriceColor);
        final NumberAxis rangeAxis2 = new NumberAxis();
        rangeAxis2.setAutoRangeIncludesZero(false);
        rangeAxis2.setTickLabelPaint(VolumeColor);
        // An upper margin of 1.0 doubles the volume axis range. For example, a peak volume of
        // 1,000 puts the axis top near 2,000, so the bars stay in roughly the lower half of the
        // plot, under the price line.
        rangeAxis2.setUpperMargin(1.0);
        rangeAxis2.setNumberFormatOverride(localNumberFormat);
        localXYPlot.setRangeAxis(0, rangeAxis1);
        localXYPlot.setRangeAxis(1, rangeAxis2);
        
        // Price scale goes on the right and volume on the left.
        localXYPlot.setRangeAxisLocation(0, AxisLocation.TOP_OR_RIGHT);
        localXYPlot.setRangeAxisLocation(1, AxisLocation.TOP_OR_LEFT);
        
        // Without this mapping, volume would be scaled on the price axis.
        localXYPlot.mapDatasetToRangeAxis(1, 1);
        XYBarRenderer areaRenderer = new XYBarRenderer(0.1);
        localXYPlot.setRenderer(1, areaRenderer);
        areaRenderer.setSeriesPaint(0, VolumeColor); 
        areaRenderer.setBarPainter(new StandardXYBarPainter());
        areaRenderer.setShadowVisible(false);
        localXYPlot.getRenderer(0).setSeriesPaint(0, LtrdPriceColor);
        // Weight 3 against weight 1 for each indicator. With one indicator the price plot gets 3/4
        // of the height; with two it gets 3/5.
        localCombinedDomainXYPlot.add(localXYPlot, 3);

        DateAxis domainAxis0 = new DateAxis();
        domainAxis0.setTickMarkPaint(Color.gray);
        domainAxis0.setTickLabelPaint(Color.gray);
        localCombinedDomainXYPlot.setDomainAxis(0, domainAxis0);

        domainAxis0.setLowerMargin(0.02D);
        // The 20% upper margin leaves empty space to the right of the newest tick.
        domainAxis0.setUpperMargin(0.20D);

        localJFreeChart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, localCombinedDomainXYPlot, false);

        return localJFreeChart;
    }

    @Override
    public void AddIndicator(ChartActionEvent cae) {
        synchronized(Lock){
        String indicatorName = cae.getIndicatorName();
        int period = cae.getPeriod();
        String key = indicatorName;
        // an indicator that is already shown is toggled off
        if(TAObjects.containsKey(key)){
            localCombinedDomainXYPlot.remove(TAObjects.get(key).plot);
            tracelineCrosshairOverlay.removeRangeCrosshair(TAObjects.get(key).rangeCrosshair);
            infoBoxCrosshairOverlay.removeInfoCrosshair(TAObjects.get(key).infoCrosshair);
            TAObjects.remove(key);
            return;
        }
        TimeSeries taSeries = null;
        if(indicatorName.equalsIgnoreCase("SMA"))
            taSeries = PrisaLin_2.createSMA(ltrdPriceSeries , indicatorName, period);
        else if(indicatorName.equalsIgnoreCase("EMA"))
            taSeries = PrisaLin_2.createEMA(ltrdPriceSeries , indicatorName, period);
        else if(indicatorName.equalsIgnoreCase("RSI"))
            taSeries = PrisaLin_2.createRSI(ltrdPriceSeries , indicatorName, period);

        TimeSeriesCollection taDataSet = new TimeSeriesCollection();
        taDataSet.addSeries(taSeries);

        NumberAxis rangeAxis = new NumberAxis();
        rangeAxis.setTickMarkPaint(java.awt.Color.gray);
        rangeAxis.setAutoRangeIncludesZero(false);
        rangeAxis.setTickLabelPaint(Color.gray);
        StandardXYItemRenderer taRenderer = new StandardXYItemRenderer();
        XYPlot indicatorPlot = new XYPlot(taDataSet , null,rangeAxis, taRenderer);
        indicatorPlot.getRenderer(0).setSeriesPaint(0 , cae.getColor());
        indicatorPlot.setBackgroundPaint(PLOTBGCOLOR);
        indicatorPlot.setDomainGridlinePaint(Color.white);
        indicatorPlot.setRangeGridlinePaint(Color.white);
        indicatorPlot.setRangeAxisLocation(AxisLocation.TOP_OR_RIGHT);
        indicatorPlot.getRangeAxis().setTickLabelPaint(cae.getColor());
        // A second range axis with no dataset mapped, used only to show a caption such as
        // "RSI(14)" beside the subplot.
        NumberAxis labelAxis = new NumberAxis();
        labelAxis.setTickMarkOutsideLength(0);
        labelAxis.setLabelPaint(cae.getColor());
        labelAxis.setLabel(indicatorName + "(" + period + ")");
        indicatorPlot.setRangeAxis(1, labelAxis);
        indicatorPlot.setRangeCrosshairVisible(true);
        indicatorPlot.setRangeCrosshairLockedOnData(true);
        // The indicator's trace line; chartChanged sets its level from tao.lastValue.
        CustomCrosshair rangeCrosshair = new CustomCrosshair(0.0);
        rangeCrosshair.setPaint(cae.getColor());
        rangeCrosshair.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
        rangeCrosshair.setLabelVisible(true);
        rangeCrosshair.setLabelBackgroundPaint(cae.getColor());
        rangeCrosshair.setXYPlot(indicatorPlot);

        InfoBoxCrosshair infoBoxCrosshair = new InfoBoxCrosshair(0.0 , 0.0);
        infoBoxCrosshair.setPaint(cae.getColor());
        // The box stays off here because the price crosshair's box already lists this indicator's
        // value.
        infoBoxCrosshair.showInfoBox(false);
        infoBoxCrosshair.setLabelVisible(true);
        infoBoxCrosshair.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
        infoBoxCrosshair.setLabelBackgroundPaint(new Color(255, 255, 0 , 100));
        infoBoxCrosshair.setXYPlot(indicatorPlot);

        TAObjects tao = new TAObjects(indicatorName, period, taSeries, indicatorPlot, rangeCrosshair, infoBoxCrosshair);
        // Seeds the trace-line level with the newest indicator value; a series still too short for
        // the period has none, and its ticks fill it later.
        if (taSeries.getItemCount() > 0)
            tao.lastValue = Double.parseDouble(taSeries.getValue(taSeries.getItemCount()-1) + "");
        TAObjects.put(key , tao);
        // The gap widens once an indicator is added; removing indicators does not set it back to
        // 5.
        localCombinedDomainXYPlot.setGap(10D);
        localCombinedDomainXYPlot.add(indicatorPlot,1);
        tracelineCrosshairOverlay.addRangeCrosshair(rangeCrosshair);
        infoBoxCrosshairOverlay.addInfoCrosshair(infoBoxCrosshair);
        }
    }

    /**
     * Always throws; data comes only from setInitialDataForPriceVolumeChart.
     */
    @Override
    public void createDataset() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    @Override
     public void RunDemo(){
    }
    @Override
      public void chartMouseMoved(ChartMouseEvent cme) {
        synchronized(Lock){
            double x = cme.getTrigger().getX();
            double y = cme.getTrigger().getY();

            Point2D p = getDotDatavalue(new Point2D.Double(x , y) , ltrdPriceSeries);
            Point2D p2 = getDotDatavalue(new Point2D.Double(x , y) , ltrdVolumeSeries);

            Date d = new Date((long)p.getX());
            ltrdInfoCrosshair.setX(p.getX());
            ltrdInfoCrosshair.setY(p.getY());
            ltrdInfoCrosshair.setTime(d);

            values = new ArrayList<String>();
            values.add(localDecimalFormat.format(p.getY()));
            values.add(localNumberFormat.format(p2.getY()));
            param = new ArrayList<String>();
            param.add("LTrd Price");
            param.add("LTrd Volume");
            TAObjects tao = null;
            for(Iterator<TAObjects> it = TAObjects.values().iterator() ; it.hasNext();){
                tao = it.next();
                // An indicator with no values yet has no point to show.
                if (tao.series.getItemCount() == 0) continue;
                Point2D p3 = getDotDatavalue(new Point2D.Double(x , y) , tao.series);
                // The indicator's vertical line moves only when its point falls at the same time
                // as the price point. Otherwise it keeps its old x while its y still updates.
                if(p.getX() == p3.getX())
                    tao.infoCrosshair.setX(p.getX());
                tao.infoCrosshair.setY(p3.getY());
                values.add(localDecimalFormat.format(p3.getY()));
                param.add(tao.indicatorName + "(" + tao.period+")");
            }
            ltrdInfoCrosshair.setValues(values);
            ltrdInfoCrosshair.setParams(param);
            ltrdInfoCrosshair.setValue(p.getX());
            // Gives every indicator crosshair the price point's time, so all of them line up under
            // the pointer.
            for(Iterator<TAObjects> it = TAObjects.values().iterator() ; it.hasNext();){
                tao = it.next();
                tao.infoCrosshair.setValue(p.getX());
            }
        }
    }
  @Override
  public void chartChanged(ChartChangeEvent cce) {
       if(ltrdPriceTraceLine != null){
            ltrdPriceTraceLine.setValue(ltrdPrice);
       }
       TAObjects tao = null;
       for(Iterator<TAObjects> it = TAObjects.values().iterator() ; it.hasNext();) {
           tao = it.next();
           tao.rangeCrosshair.setValue(tao.lastValue);
       }
    }

    @Override
    public List<ChartData> getChartDatas() {
        // Hands the two live series to the inherited helper.
        return getChartDatas(ltrdPriceSeries, ltrdVolumeSeries, false);
    }
}
