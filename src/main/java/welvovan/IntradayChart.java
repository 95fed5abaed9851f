/*
 * Abstract Swing frame that hosts an intraday time chart and adds zoom, fixed-hour windows and
 * snapping to data points. Subclasses build the chart, its dataset and its crosshair.
 * createDemoPanel calls createChart, wraps the result in a CustomChartPanel, then calls
 * InitializeCrosshair and registers this frame as the mouse and chart-change listener. The zoom
 * and interval actions change the domain axis of localXYPlot, which the subclass must assign.
 * getDotDatavalue maps a screen point to the nearest series item, and getChartDatas turns two time
 * series into ChartData records.
 */
package welvovan;

import chart.data.ChartData;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import jfree.custom.CustomChartPanel;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeListener;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RectangleEdge;

public abstract class IntradayChart extends ApplicationFrame implements
		ChartMouseListener, ChartChangeListener {

	private OptionPanel optionpanel = null;
	CombinedDomainXYPlot localCombinedDomainXYPlot;
	JFreeChart localJFreeChart;
	XYPlot localXYPlot;
	ChartPanel chartPanel;
	JPopupMenu popup;
	double upperBound = 0;
	double lowerBound = 0;
	final Color PLOTBGCOLOR = java.awt.Color.BLACK;
	final Color CHARTBGCOLOR = java.awt.Color.BLACK;
	DecimalFormat localDecimalFormat = new DecimalFormat("###,###.##");
	NumberFormat localNumberFormat = new DecimalFormat("###,###");
	protected String waterMarkText = "";

	public IntradayChart() {
		super("");

		// Fixing both limits at two gives exactly two fraction digits, so 1234.5 prints as
		// 1,234.50. localNumberFormat prints whole numbers with grouping, so 1234567 prints as
		// 1,234,567.
		localDecimalFormat.setMinimumFractionDigits(2);
		localDecimalFormat.setMaximumFractionDigits(2);
	}

	public abstract JFreeChart createChart();

	public abstract void createDataset();

	public abstract void InitializeCrosshair();

	/**
	 * The chart must exist before the panel wraps it. localXYPlot is dereferenced near the end, so
	 * createChart or InitializeCrosshair must have assigned it by then. Range zoom is off, so
	 * mouse zooming changes only the time axis.
	 */
	public JPanel createDemoPanel() {
		localJFreeChart = createChart();
		chartPanel = new CustomChartPanel(this.localJFreeChart);
		chartPanel.setFocusable(true);
		chartPanel.requestFocus();

		InitializeCrosshair();
		chartPanel.addChartMouseListener(this);
		chartPanel.setRangeZoomable(false);
		localJFreeChart.setNotify(true);
		localJFreeChart.addChangeListener(this);
		localXYPlot.setBackgroundPaint(PLOTBGCOLOR);
		localXYPlot.setOutlinePaint(Color.WHITE);
		localJFreeChart.setBackgroundPaint(CHARTBGCOLOR);
		return chartPanel;
	}

	/**
	 * The panel is built and installed before pack sizes the frame, and RunDemo starts only once
	 * the window is visible.
	 */
	public static void main(String[] args) {
		PriceVolumeChart chart = new PriceVolumeChart();
		chart.setContentPane(chart.createDemoPanel());
		chart.pack();
		chart.setVisible(true);
		chart.RunDemo();
	}

	public void setWaterMarkText(String watermarkText) {
		this.waterMarkText = watermarkText;
	}

	public void ZoomIn(ChartActionEvent event) {
		ChartRenderingInfo info = chartPanel.getChartRenderingInfo();
		Rectangle2D localRectangle2D = info.getPlotInfo().getDataArea();
		chartPanel.zoomInDomain(localRectangle2D.getCenterX(),
				localRectangle2D.getCenterY());

	}

	public void ZoomOut(ChartActionEvent event) {
		ChartRenderingInfo info = chartPanel.getChartRenderingInfo();
		Rectangle2D localRectangle2D = info.getPlotInfo().getDataArea();
		DateAxis axis = (DateAxis) localXYPlot.getDomainAxis();

		// A bare time parses onto 1 January 1970 in the default time zone. If the axis starts at
		// or before 08:00 on that day, for example at 07:30, the method returns without zooming.
		// An exception in this check is swallowed and the zoom goes ahead.
		try {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			Date time = format.parse("08:00:00");
			Date date = new Date((long) axis.getLowerBound());
			if (date.compareTo(time) <= 0) {
				return;
			}
		} catch (Exception e) {

		}

		chartPanel.zoomOutDomain(localRectangle2D.getCenterX(),
				localRectangle2D.getCenterY());

	}

	public void ResetZoom(ChartActionEvent event) {
		chartPanel.restoreAutoBounds();
	}

	/**
	 * Shows a window that starts at 09:00 on the parsed day and lasts getInterval() hours, so an
	 * interval of 2 sets the axis from 09:00 to 11:00. The upper bound reuses the same Date after
	 * setHours moves it. A parse failure leaves the axis unchanged.
	 */
	public void setInterval(ChartActionEvent event) {
		DateAxis axis = (DateAxis) localXYPlot.getDomainAxis();

		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

		try {
			Date time = format.parse("09:00:00");
			axis.setLowerBound(new Millisecond(time).getFirstMillisecond());
			time.setHours(9 + event.getInterval());
			axis.setUpperBound(new Millisecond(time).getFirstMillisecond());
		} catch (ParseException e) {
		}
	}

	double rangeLowerBound = 10000;
	double ltrdPrice = 0;

	double ask = 0;

	public void chartMouseClicked(final ChartMouseEvent paramChartMouseEvent) {
	}

	/**
	 * Returns the series item nearest to the x position of dot as (time in ms, value); the y
	 * position is ignored. On a combined plot, the axis and data area of subplot 0 are used. The
	 * series must hold at least one item, because index starts at 0 and is read without a check.
	 */
	public Point2D getDotDatavalue(Point2D dot, TimeSeries series) {

		Rectangle2D localRectangle2D = this.chartPanel.getScreenDataArea();

		XYPlot localXYPlot = this.localXYPlot;
		if (localJFreeChart.getPlot() instanceof CombinedDomainXYPlot) {
			CombinedDomainXYPlot localCombinedDomainXYPlot = (CombinedDomainXYPlot) localJFreeChart
					.getPlot();
			List localList = localCombinedDomainXYPlot.getSubplots();
			localXYPlot = (XYPlot) localList.get(0);
			localRectangle2D = this.chartPanel.getChartRenderingInfo()
					.getPlotInfo().getSubplotInfo(0).getDataArea();
		}

		ValueAxis domainAxis = localXYPlot.getDomainAxis();
		RectangleEdge domainAxisEdge = localXYPlot.getDomainAxisEdge();

		double domainValue = domainAxis.java2DToValue(dot.getX(), localRectangle2D,
				domainAxisEdge);

		int index = 0;
		int low = 0;
		int high = series.getItemCount() - 1;

		Date date = new Date((long) domainValue);
		long key = date.getTime();
		long pmin = Long.MAX_VALUE;

		// binary search for the item whose time is closest to the given x position
		while (low <= high) {
			int mid = (low + high) >>> 1;
			TimeSeriesDataItem midVal = series.getDataItem(mid);
			RegularTimePeriod time = midVal.getPeriod();
			long pstart = time.getFirstMillisecond();

			long cmp = pstart - key;

			if (cmp < 0)
				low = mid + 1;
			else if (cmp > 0)
				high = mid - 1;
			else {
				index = mid; // key found
				break;
			}

			// Keeps whichever probed item lies closest to key. For items at 09:00, 09:01 and 09:02
			// and a key of 09:01:40: mid 1 is 100 s early, so low becomes 2 and index becomes 1.
			// Mid 2 is then 20 s late, so high becomes 1 and index becomes 2. The loop ends and
			// the 09:02 item is returned.
			cmp = Math.abs(cmp);
			if (cmp < pmin) {
				pmin = cmp;
				index = mid;
			}
		}

		TimeSeriesDataItem item = series.getDataItem(index);

		double val1 = item.getPeriod().getFirstMillisecond();
		double val2 = item.getValue().doubleValue();

		return new Point2D.Double(val1, val2);
	}

	public void setUpperLowerBound(double upper, double lower) {
		this.upperBound = upper;
		this.lowerBound = lower;
	}

	public abstract void chartMouseMoved(ChartMouseEvent event);

	public abstract void chartChanged(ChartChangeEvent event);

	public abstract void RunDemo();

	public abstract void AddIndicator(ChartActionEvent e);

	public List<ChartData> getChartDatas() {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * One record per item of the first series, with the second series read at the same time; a
	 * gap reads 0. Buy/sell records take both values, price/volume records the second as volume.
	 */
	protected List<ChartData> getChartDatas(TimeSeries first, TimeSeries second, boolean buySell) {
		List<ChartData> datas = new ArrayList<ChartData>();
		for (int i = 0; i < first.getItemCount(); i++) {
			RegularTimePeriod period = first.getTimePeriod(i);
			Number value = first.getValue(i);
			// The second series is matched by period, not by position, so the two series may
			// differ in length.
			Number other = second.getValue(period);
			double firstValue = value == null ? 0 : value.doubleValue();
			double secondValue = other == null ? 0 : other.doubleValue();
			long timestamp = period.getFirstMillisecond();
			datas.add(buySell ? ChartData.newBuySellInstance(firstValue, secondValue, timestamp)
					: ChartData.newPriceVolumeInstance(firstValue, (long) secondValue, timestamp));
		}
		return datas;
	}

	public ChartPanel getChartPanel() {
		return this.chartPanel;
	}

	/**
	 * These accessors assume the plot is a CombinedDomainXYPlot and throw ClassCastException if it
	 * is not. getPlot() returns subplot 0.
	 */
	public XYPlot getPlot() {
		JFreeChart chart = this.chartPanel.getChart();

		CombinedDomainXYPlot obj = (CombinedDomainXYPlot) chart.getPlot();
		XYPlot subplot = (XYPlot) obj.getSubplots().get(0);
		return subplot;
	}

	public int getPlotSize() {
		JFreeChart chart = this.chartPanel.getChart();

		CombinedDomainXYPlot obj = (CombinedDomainXYPlot) chart.getPlot();
		return obj.getSubplots().size();
	}

	public XYPlot getPlot(int index) {
		JFreeChart chart = this.chartPanel.getChart();

		CombinedDomainXYPlot obj = (CombinedDomainXYPlot) chart.getPlot();
		XYPlot subplot = (XYPlot) obj.getSubplots().get(index);
		return subplot;
	}

}
