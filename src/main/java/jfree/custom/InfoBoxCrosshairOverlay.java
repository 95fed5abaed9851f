/*
 * Paints markers for crosshairs that each point at a single data point: a small white dot at every
 * visible crosshair's (x, y) position, an optional info box listing parameter/value pairs with the
 * time, and an optional faint watermark. Crosshairs are kept in a list. Each registered crosshair
 * reports its property changes back here, and these are turned into overlay-change events so the
 * chart panel repaints. paintOverlay is the entry point: for a CombinedDomainXYPlot it hands over
 * to CombinedpaintOverlay, which finds each crosshair's subplot and draws a one-line bar through
 * drawInfo1; otherwise it uses the single XYPlot and the multi-line box of drawInfo. Both box
 * drawers share the maxWidth field, which keeps box widths steady from one repaint to the next.
 */
package jfree.custom;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.panel.AbstractOverlay;
import org.jfree.chart.panel.Overlay;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.Crosshair;
import org.jfree.chart.plot.XYPlot;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;
import org.jfree.util.ObjectUtilities;
import org.jfree.util.PublicCloneable;

public class InfoBoxCrosshairOverlay extends AbstractOverlay implements PropertyChangeListener,
		Serializable, Cloneable, Overlay, PublicCloneable{

	/**
	 * Registered crosshairs in insertion order; painting casts every element to InfoBoxCrosshair,
	 * so although adding accepts any Crosshair, only InfoBoxCrosshair instances can be painted
	 * without a ClassCastException.
	 */
	private List infoBoxCrosshairs;
	/**
	 * Once the constructor sets both limits this formats with grouping and exactly two fraction
	 * digits, e.g. 1234.5 becomes "1,234.50".
	 */
	DecimalFormat localDecimalFormat = new java.text.DecimalFormat("###,###.##");

	public InfoBoxCrosshairOverlay(){
		localDecimalFormat.setMinimumFractionDigits(2);
		localDecimalFormat.setMaximumFractionDigits(2);

		infoBoxCrosshairs = new ArrayList();
	}

	/**
	 * Adds an infoCrosshair and registers this overlay as a listener on it.
	 *
	 * @param crosshair  the marker (<code>null</code> not permitted).
	 */
	public void addInfoCrosshair(Crosshair crosshair) {
		if (crosshair == null) {
			throw new IllegalArgumentException("Null 'crosshair' argument.");
		}
	    // Adding registers the listener but fires no overlay change itself; a later crosshair
	    // property change triggers one.
	    this.infoBoxCrosshairs.add(crosshair);
		crosshair.addPropertyChangeListener(this);
	}

	/**
	 * Removes an infoCrosshair and sends an {@link OverlayChangeEvent} to all
	 * registered listeners.
	 *
     * @param crosshair  the marker (<code>null</code> not permitted).
     */
    public void removeInfoCrosshair(Crosshair crosshair) {
		if (crosshair == null) {
			throw new IllegalArgumentException("Null 'crosshair' argument.");
		}
		// remove returns false for a crosshair not in the list, so in that case nothing is
		// unregistered and no event fires.
		if (this.infoBoxCrosshairs.remove(crosshair)) {
            crosshair.removePropertyChangeListener(this);
			fireOverlayChanged();
		}
	}

	/**
	 * Clears all info crosshairs and sends an {@link OverlayChangeEvent}
	 * to all registered listeners.
	 */
	public void clearDomainCrosshairs() {
		if (!this.infoBoxCrosshairs.isEmpty()) {
			// The loop walks a copy from getInfoCrosshairs, so removing from the live list inside
			// the loop does not shift the indices being walked.
			List crosshairs = getInfoCrosshairs();
			for (int i = 0; i < crosshairs.size(); i++) {
				Crosshair crosshair = (Crosshair) crosshairs.get(i);
				this.infoBoxCrosshairs.remove(crosshair);
				crosshair.removePropertyChangeListener(this);
			}
			fireOverlayChanged();
		}
	}

    /**
     * Returns a copy of the list of info crosshairs for the overlay.
     *
     * @return The info crosshairs.
     */
    public List getInfoCrosshairs() {
        // Callers get a new list, so changing it neither adds nor removes crosshairs here.
        return new ArrayList(this.infoBoxCrosshairs);
    }

    /**
     * Receives notification of a change to one of the overlay's crosshairs and
     * passes it on as an overlay change.
     *
     * @param event  the event.
     */
    public void propertyChange(PropertyChangeEvent event) {
        // A change to any property of any registered crosshair reaches the panel's overlay
        // listeners as a repaint request.
        fireOverlayChanged();
    }
    public void paintOverlay(Graphics2D g2, ChartPanel chartPanel) {
		JFreeChart chart = chartPanel.getChart();
		// Combined plots need per-subplot data areas, so they take their own path and this method
		// returns early.
		if (chart.getPlot() instanceof CombinedDomainXYPlot) {
			CombinedpaintOverlay(g2, chartPanel);
			return;
		}
		// The clip is narrowed to the screen data area so dots and boxes are cut at the plot
		// edges, and it is restored at the end so later painting is not clipped.
		Shape savedClip = g2.getClip();

		Rectangle2D subChartArea = chartPanel.getScreenDataArea();
		g2.clip(subChartArea);
		XYPlot plot = null;
		if (chart.getPlot() instanceof CombinedDomainXYPlot) {
			CombinedDomainXYPlot combinedDomainXyplot = (CombinedDomainXYPlot) chart.getPlot();
			List<XYPlot> xYPlots = combinedDomainXyplot.getSubplots();
			plot = xYPlots.get(0);
			ChartRenderingInfo chartRenderingInfo = chartPanel.getChartRenderingInfo();
			subChartArea = chartRenderingInfo.getPlotInfo().getSubplotInfo(0).getDataArea();
		}
		else 
			plot = (XYPlot) chart.getPlot();
		ValueAxis xAxis = plot.getDomainAxis();
		ValueAxis yAxis = plot.getRangeAxis();

		RectangleEdge xEdge = plot.getDomainAxisEdge();
		RectangleEdge yEdge = plot.getRangeAxisEdge();

		///draw crosshair
		for (Iterator iterator = this.infoBoxCrosshairs.iterator(); iterator.hasNext(); ) {
			InfoBoxCrosshair crosshair = (InfoBoxCrosshair) iterator.next();
			if (crosshair.isVisible()){
				double x = crosshair.getX();
				double y = crosshair.getY();
				// Data values become Java2D pixel coordinates inside the data area; xx also
				// decides which side the info box goes on.
				double xx = xAxis.valueToJava2D(x, subChartArea, xEdge);
				double yy = yAxis.valueToJava2D(y, subChartArea, yEdge);
				drawPointMarker(g2, xx, yy);

				// info box
				if (crosshair.isInfoBox())
					drawInfo(crosshair, yy, xx, subChartArea, g2);
			}
		}
		g2.setClip(savedClip);
	}
	/**
	 * Draws the crosshair's watermark text in light gray, 30-pt bold Arial, at 20% opacity,
	 * centred in dataArea; the composite, colour, text antialias hint and font are saved first and
	 * restored afterwards.
	 */
	public void drawWaterMark(InfoBoxCrosshair crosshair, Rectangle2D dataArea, Graphics2D g2){
		Font saveFont = g2.getFont();
		Object saveHint = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
		Color saveColor =  g2.getColor();
        Composite oldComposite = g2.getComposite();

		String watermarkText = crosshair.getWaterMark();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				0.2f));
		g2.setColor(Color.LIGHT_GRAY);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(new Font("Arial", Font.BOLD, 30));
		FontMetrics metrics = g2.getFontMetrics();
		Rectangle2D bounds = metrics.getStringBounds(watermarkText, g2);
		// The text is centred horizontally in the area; its baseline sits at the middle of the area
		// plus half the text height.
		g2.drawString(
				watermarkText,
				(int) (dataArea.getX() + dataArea.getWidth() / 2 -
						bounds.getWidth() / 2),
				(int) (dataArea.getY() + dataArea.getHeight() / 2 +
						bounds.getHeight() / 2));
		g2.setComposite(oldComposite);
		g2.setColor(saveColor);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, saveHint);
		g2.setFont(saveFont);
	}
	/**
	 * Finds the subplot by identity (==), not equals; a plot that is not among the subplots, or
	 * null, yields 0, so drawing falls back to the first subplot. The chart's plot must be a
	 * CombinedDomainXYPlot, or the cast throws.
	 */
	public int getPlotIndex(XYPlot plot, ChartPanel chartPanel ){
		JFreeChart chart = chartPanel.getChart();
		CombinedDomainXYPlot combinedDomainXyplot = (CombinedDomainXYPlot) chart.getPlot();
		for (int i = 0; i < combinedDomainXyplot.getSubplots().size(); i++) {
			XYPlot xypl = (XYPlot) combinedDomainXyplot.getSubplots().get(i);
			if (xypl == plot)
				return i;
		}
		return 0;
	}
	/**
	 * For each crosshair this resolves the subplot index, then takes that subplot's data area from
	 * the panel's last rendering info, its domain axis and its first range axis, so the point
	 * lands in the right stacked subplot.
	 */
	public void CombinedpaintOverlay(Graphics2D g2, ChartPanel chartPanel) {
		JFreeChart chart = chartPanel.getChart();

		Shape savedClip = g2.getClip();
		g2.clip(chartPanel.getScreenDataArea());

		for (Iterator iterator = this.infoBoxCrosshairs.iterator(); iterator.hasNext();) {
			int plotIndex = 0;
			InfoBoxCrosshair crosshair = (InfoBoxCrosshair) iterator.next();
			if (crosshair instanceof InfoBoxCrosshair) {
				plotIndex  = getPlotIndex(crosshair.getXYPlot(), chartPanel);
			} 
			else {
				plotIndex = 0;
			}

			ChartRenderingInfo chartRenderingInfo = chartPanel.getChartRenderingInfo();
			// Uses the rendering info from the last chart draw; the index must exist there, or the
			// lookup throws.
			Rectangle2D subChartArea = chartRenderingInfo.getPlotInfo().getSubplotInfo(plotIndex).getDataArea();
			/*
			 * Crosshair for sub chart
			 */
			CombinedDomainXYPlot combinedDomainXyplot = (CombinedDomainXYPlot) chart.getPlot();
			List<XYPlot> xYPlots = combinedDomainXyplot.getSubplots();
			XYPlot subplot = xYPlots.get(plotIndex);

			ValueAxis xAxis = subplot.getDomainAxis();
			ValueAxis yAxis = subplot.getRangeAxis(0);

			RectangleEdge xEdge = subplot.getDomainAxisEdge();
			RectangleEdge yEdge = subplot.getRangeAxisEdge();

			if (crosshair.isVisible()){
				double x = crosshair.getX();
				double y = crosshair.getY();
				double xx = xAxis.valueToJava2D(x, subChartArea, xEdge);
				double yy = yAxis.valueToJava2D(y, subChartArea, yEdge);
				drawPointMarker(g2, xx, yy);

				// info box
				if (crosshair.isInfoBox()) {
					try {
						drawInfo1(crosshair, yy, xx, subChartArea, g2);
					} catch (Exception e) {
						// drawing errors of the info box are ignored
					}
				}
				// watermark
				if (crosshair.getWaterMark().length() > 0) 
					drawWaterMark(crosshair, subChartArea, g2);
			}
		}
		g2.setClip(savedClip);
	}
	/**
	 * Returns SRC_OVER blending at the given alpha, from 0 (invisible) to 1 (opaque); getInstance
	 * throws IllegalArgumentException outside that range.
	 */
	public AlphaComposite makeComposite(float alpha) {
		int type = AlphaComposite.SRC_OVER;
		return (AlphaComposite.getInstance(type, alpha));
	}
	/**
	 * Draws a label box holding the crosshair's data string at the top-left corner of dataArea,
	 * using the crosshair's paint and stroke and restoring both afterwards. The text is "OHLC"
	 * when the crosshair is not an InformationCrosshair or its string is null.
	 */
	protected void drawVerticalCrosshair(Graphics2D g2, Rectangle2D dataArea, double value, Crosshair crosshair) {
		Paint savePaint = g2.getPaint();
		Stroke saveStroke = g2.getStroke();
		g2.setPaint(crosshair.getPaint());
		g2.setStroke(crosshair.getStroke());
		String dataString = "OHLC";
		if (crosshair instanceof InformationCrosshair) {
			dataString = (((InformationCrosshair) crosshair).getDataString());
		}
		if (dataString == null) {
			dataString = "OHLC";
		}
		// Label
		RectangleAnchor anchor = crosshair.getLabelAnchor();
		float x = (float) dataArea.getMinX();
		float y = (float) dataArea.getMinY();
		TextAnchor align = TextAnchor.CENTER;
		// Each anchor maps to the text anchor on the opposite horizontal side, e.g. TOP_LEFT draws
		// with the text's top-right corner at the point; CENTER and any other anchor keep
		// TextAnchor.CENTER.
		if (anchor.equals(RectangleAnchor.TOP_LEFT)) {
			align = TextAnchor.TOP_RIGHT;
		} else if (anchor.equals(RectangleAnchor.TOP)) {
			align = TextAnchor.TOP_CENTER;
		} else if (anchor.equals(RectangleAnchor.TOP_RIGHT)) {
			align = TextAnchor.TOP_LEFT;
		} else if (anchor.equals(RectangleAnchor.LEFT)) {
			align = TextAnchor.HALF_ASCENT_RIGHT;
		} else if (anchor.equals(RectangleAnchor.RIGHT)) {
			align = TextAnchor.HALF_ASCENT_LEFT;
		} else if (anchor.equals(RectangleAnchor.BOTTOM_LEFT)) {
			align = TextAnchor.BOTTOM_RIGHT;
		} else if (anchor.equals(RectangleAnchor.BOTTOM)) {
			align = TextAnchor.BOTTOM_CENTER;
		} else if (anchor.equals(RectangleAnchor.BOTTOM_RIGHT)) {
			align = TextAnchor.BOTTOM_LEFT;
		}
		// The bounds at angle 0 give the text's rectangle, which is filled with the label
		// background and outlined before the text is drawn on top.
		Shape hotspot = TextUtilities.calculateRotatedStringBounds
			(dataString, g2, x, y, align, 0.0, TextAnchor.CENTER);
		g2.setPaint(crosshair.getLabelBackgroundPaint());
		g2.fill(hotspot);
		g2.setPaint(crosshair.getLabelOutlinePaint());
		g2.draw(hotspot);
		TextUtilities.drawAlignedString(dataString, g2, x, y, align);
		g2.setPaint(savePaint);
		g2.setStroke(saveStroke);
	}
    /**
     * Draws a multi-line box: a bold "Time: HH:mm:ss" header, then one row per parameter with the
     * "name:" label left-aligned and the bold value right-aligned. It measures everything first,
     * then places the box on the side away from the crosshair, then paints the outline, the fill
     * and the text.
     */
    private void drawInfo(InfoBoxCrosshair infoCrosshair, double yy, double xx, Rectangle2D dataArea, Graphics2D g){
    	double chartWidth = dataArea.getWidth();
    	double chartRight = dataArea.getX() + chartWidth;

		Font saveFont = g.getFont();
		FontMetrics fontMetrics = g.getFontMetrics(saveFont);
		// Values use a bold font one point larger than the current font; the header uses a bold
		// font one point smaller.
		Font valueFont = saveFont.deriveFont(saveFont.getStyle() | Font.BOLD, saveFont.getSize() + 1);
		FontMetrics valueMetrics = g.getFontMetrics(valueFont);
		Font boldFont = saveFont.deriveFont(saveFont.getStyle() | Font.BOLD, saveFont.getSize() - 1);
		FontMetrics boldMetrics = g.getFontMetrics(boldFont);

		List values = infoCrosshair.getValues();
		List params = infoCrosshair.getParams();
		List futurePrices = new ArrayList();
		List futurePriceValues = new ArrayList();
		int ii = 0;
		String val;
		int maxWidth = -1;
		int yGap = 0;
		int xGap = 10;
		int hInset = 5;
		int vInset = 5;
		int sectionGap = 8;
		int rectInset = 1;
		int height = 0;
		int width = 0;
		// Height starts at one tallest-line height per value, e.g. 3 values at 15 px give 45.
		// Params and values are read in step, so values needs at least as many entries as params,
		// or get throws IndexOutOfBoundsException.
		height += Math.max(fontMetrics.getHeight(), valueMetrics.getHeight()) * values.size() + yGap * (values.size()-1);
		for (Iterator iterator1 = params.iterator(); iterator1.hasNext();) {
			String p = (String) iterator1.next();
			val = (String) values.get(ii++);
			// A row's width is the label with its colon, a 10 px gap, then the value; the widest
			// row wins.
			int w1 = fontMetrics.stringWidth(p+":") + xGap + valueMetrics.stringWidth(val);
			if (maxWidth < w1)
				maxWidth = w1;
		}
		if (futurePriceValues.size() > 0) {
			height += sectionGap;
			height += Math.max(fontMetrics.getHeight(), valueMetrics.getHeight()) * futurePriceValues.size() + yGap * (futurePriceValues.size()-1);

			ii = 0;
			for (Iterator iterator1 = futurePrices.iterator(); iterator1.hasNext();) {
				String p = (String) iterator1.next();
				val = (String) futurePriceValues.get(ii++);
				int w1 = fontMetrics.stringWidth(p+":") + xGap + valueMetrics.stringWidth(val);
				if (maxWidth < w1)
					maxWidth = w1;
			}
		}
		Date da = infoCrosshair.getTime();
		SimpleDateFormat fdf = new SimpleDateFormat("HH:mm:ss");
		String time = "Time: " + (fdf.format(da));
		int timeWidth = boldMetrics.stringWidth(time);
		int dateHeight = boldMetrics.getHeight();

		// the box never shrinks below the widest box drawn so far
		int width1 = Math.max(boldMetrics.stringWidth(dateLabel), Math.max(this.maxWidth, Math.max(timeWidth, maxWidth)));

		// The result is stored back so later calls start from it (drawInfo1 overwrites it); the
		// width of dateLabel also acts as a lower bound.
		if (width1 > this.maxWidth)
			this.maxWidth = width1;
		// Width adds 5 px insets on each side and then 1 px per side of rect inset, so a width1 of
		// 200 gives 212. Height adds the header line and three 5 px insets plus 2 px, e.g. 45 + 13
		// + 15 + 2 = 75.
		width = hInset + width1 + hInset;
		height += dateHeight + vInset;
		height += vInset + vInset;

		width += 2 * rectInset;
		height += 2 * rectInset;

		double xx1 = 0;
		double yy1 = 0;
		// The threshold is half of the rounded right-edge coordinate: with chartRight 801 it is
		// 400, so a crosshair at x 500 puts the box at the left edge and one at 300 puts it at the
		// right edge.
		if (xx > ((int) (chartRight + 0.5) >> 1)) {
			xx1 = dataArea.getX();
			yy1 = dataArea.getY();
		} else {
			xx1 = dataArea.getX() + chartWidth - width;
			yy1 = dataArea.getY();
		}

		double x2 = xx1 + rectInset;
		double y2 = yy1  + rectInset;

		Object savedAntiAlias = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Composite oldComposite = g.getComposite();
		Color saveColor = g.getColor();
        Color borderLineColor = new Color(255,204,0);
		Color fillColor = new Color(0xff, 0xff, 0x99);

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(borderLineColor);
        // The outline is drawn first at full opacity; the fill follows at 50% alpha, 1 px inside
        // it; both use 15 px rounded corners.
        g.drawRoundRect((int) (xx1  + 0.5), (int) (yy1  + 0.5),
				width -1, height - 1, 15, 15);

		g.setColor(fillColor);
		g.setComposite(makeComposite(0.5f));
		g.fillRoundRect((int) (x2 + 0.5), (int) (y2  + 0.5),
				width -2*rectInset, height-2*rectInset, 15, 15);
		g.setComposite(oldComposite);
		g.setColor(saveColor);
		int dateHeightY = (int) (y2 + vInset + boldMetrics.getAscent() + 0.5);

		g.setFont(boldFont);
		g.setColor(Color.BLACK);
		// The header is centred: half of the inner width minus the text width, taken with >>1, is
		// added to the inner left edge.
		g.drawString(time, (int) (x2 + ((width - 2*rectInset - boldMetrics.stringWidth(time))>>1) + 0.5),
			dateHeightY);

		int tmpy = dateHeightY;
		// The first row's baseline sits below the header's descent, a 5 px inset and the value
		// font's ascent; each further row moves down by the value line height.
		tmpy += boldMetrics.getDescent() + vInset + valueMetrics.getAscent();
		ii = 0;
		for (Iterator iterator1 = params.iterator(); iterator1.hasNext();) {
			String p = (String) iterator1.next();
			val = (String) values.get(ii++);
			g.setColor(Color.BLACK);
			g.setFont(fontMetrics.getFont());
			g.drawString(p+":", (int) (x2 + hInset + 0.5), tmpy);
			g.setFont(valueFont);
			g.drawString(val, (int) (x2 + width - 2*rectInset - hInset - valueMetrics.stringWidth(val) + 0.5), tmpy);
			tmpy += yGap + valueMetrics.getHeight();
		}
		g.setColor(Color.BLACK);
		tmpy += sectionGap;

		ii = 0;
		for (Iterator iterator1 = futurePrices.iterator(); iterator1.hasNext();) {
			String p = (String) iterator1.next();
			val = (String) futurePriceValues.get(ii++);
			g.setFont(fontMetrics.getFont());
			g.drawString(p+":", (int) (x2 + hInset + 0.5), tmpy);
			g.setFont(valueFont);
			g.drawString(val, (int) (x2 + width - 2*rectInset - hInset - valueMetrics.stringWidth(val) + 0.5), tmpy);
			tmpy += yGap + valueMetrics.getHeight();
		}
		g.setColor(saveColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,savedAntiAlias);
		g.setFont(saveFont);
    }
    /**
     * Draws a one-line translucent white bar at the top-left of the subplot data area, holding the
     * bold time followed by each "name:" and value pair from left to right. The bar's width comes
     * from maxStringWidth, which persists across calls.
     */
    private void drawInfo1(InfoBoxCrosshair infoCrosshair, double yy, double xx, Rectangle2D dataArea, Graphics2D g){
		Font saveFont = g.getFont();

		Font labelFont = saveFont.deriveFont(saveFont.getStyle(), saveFont.getSize() - 1);
		FontMetrics fontMetrics = g.getFontMetrics(labelFont);
		Font valueFont = saveFont.deriveFont(saveFont.getStyle() | Font.BOLD, saveFont.getSize() - 1);
		FontMetrics valueMetrics = g.getFontMetrics(valueFont);
		Font boldFont = saveFont.deriveFont(saveFont.getStyle() | Font.BOLD, saveFont.getSize() - 1);
		FontMetrics boldMetrics = g.getFontMetrics(boldFont);

		List values = infoCrosshair.getValues();
		List params = infoCrosshair.getParams();
		List futurePrices = new ArrayList();
		List futurePriceValues = new ArrayList();
		int ii = 0;
		String val;
		int paramsWidth = -1;
		int yGap = 0;
		int xGap = 2;
		int hInset = 5;
		int sectionGap = 8;
		int rectInset = 1;
		int height = 0;
		int width = 0;
		height += Math.max(fontMetrics.getHeight(), valueMetrics.getHeight()) * values.size() + yGap * (values.size()-1);
		for (Iterator iterator1 = params.iterator(); iterator1.hasNext();) {
			String p = (String) iterator1.next();
			val = (String) values.get(ii++);
			// paramsWidth starts at -1 and adds, for every pair, the label width, a 2 px gap and
			// the value width, e.g. pairs of 40 and 50 px give 89.
			paramsWidth += fontMetrics.stringWidth(p+":") + xGap + valueMetrics.stringWidth(val);
		}
		if (futurePriceValues.size() > 0) {
			height += Math.max(fontMetrics.getHeight(), valueMetrics.getHeight()) * futurePriceValues.size() + yGap * (futurePriceValues.size()-1);

			ii = 0;
			for (Iterator iterator1 = futurePrices.iterator(); iterator1.hasNext();) {
				String p = (String) iterator1.next();
				val = (String) futurePriceValues.get(ii++);
				paramsWidth += fontMetrics.stringWidth(p+":") + xGap + valueMetrics.stringWidth(val);
			}
		}
		Date da = infoCrosshair.getTime();
		SimpleDateFormat fdf = new SimpleDateFormat("HH:mm:ss");
		String time = fdf.format(da);
		int timeWidth = boldMetrics.stringWidth(time);
		int dateHeight = boldMetrics.getHeight();

		int contentWidth = paramsWidth + timeWidth;

		// maxStringWidth grows to fit the content but drops back to it once it is more than 50 px
		// wider: with 200 stored, content of 170 keeps 200 while content of 140 resets it to 140,
		// so the bar holds steady under small changes yet shrinks after large ones.
		if (contentWidth >  maxStringWidth)
			maxStringWidth = contentWidth;

		if(maxStringWidth - contentWidth > 50)
			maxStringWidth = contentWidth;

		// This overwrites the field that drawInfo uses as its floor.
		this.maxWidth = maxStringWidth;

		// a single line bar as high as the time text
		width = hInset + maxStringWidth + hInset;
		height = dateHeight;

		double chartWidth = dataArea.getWidth();
		double chartRight = dataArea.getX() + chartWidth;
		double xx1 = 0;
		double yy1 = 0;
		// Both branches give the same corner, so the bar is always anchored at the top-left of the
		// data area.
		if (xx > ((int) (chartRight + 0.5) >> 1)) {
			xx1 = dataArea.getX();
			yy1 = dataArea.getY();
		} else {
			xx1 = dataArea.getX();
			yy1 = dataArea.getY();
		}

		double x2 = xx1 + rectInset;
		double y2 = yy1  + rectInset;

		Object savedAntiAlias = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Composite oldComposite = g.getComposite();
		Color saveColor = g.getColor();

		Color fillColor = Color.WHITE;

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(fillColor);
		g.setComposite(makeComposite(0.5f));
		g.fillRect((int) (x2 + 0.5), (int) (y2  + 0.5),
				width, height);
		g.setComposite(oldComposite);
		g.setColor(saveColor);

		int dateHeightY = (int) (y2 + boldMetrics.getAscent() + 0.5);
		g.setFont(boldFont);
		g.setColor(Color.BLACK);
		// Text starts 2 px inside the bar; after the time and after each label comes a 2 px gap,
		// and after each value a 3 px gap before the next pair.
		double tmpx = x2 + xGap;
		g.drawString(time,(int) (tmpx),dateHeightY );

		tmpx += timeWidth + xGap;
		ii = 0;
		for (Iterator iterator1 = params.iterator(); iterator1.hasNext();) {
			String p = (String) iterator1.next();
			val = (String) values.get(ii++);
			g.setColor(Color.BLACK);
			g.setFont(fontMetrics.getFont());
			g.drawString(p+":",(int) (tmpx),dateHeightY );
			tmpx += fontMetrics.stringWidth(p+":") + xGap;
			g.setFont(valueFont);
			g.drawString(val,(int) (tmpx),dateHeightY );
			tmpx += valueMetrics.stringWidth(val) + 3;
		}

		g.setColor(Color.BLACK);
		dateHeightY += sectionGap;
		int tmpy = dateHeightY;
		ii = 0;
		for (Iterator iterator1 = futurePrices.iterator(); iterator1.hasNext();) {
			String p = (String) iterator1.next();
			val = (String) futurePriceValues.get(ii++);
			g.setFont(fontMetrics.getFont());
			g.drawString(p+":", (int) (x2 + hInset + 0.5), tmpy);
			g.setFont(valueFont);
			g.drawString(val, (int) (x2 + width - hInset - valueMetrics.stringWidth(val) + 0.5), tmpy);
			tmpy += yGap + valueMetrics.getHeight();
		}
		g.setColor(saveColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,savedAntiAlias);
		g.setFont(saveFont);

		g.setComposite(oldComposite);
    }
    /**
     * Fills a 6 px white circle centred on (xx, y); the +0.5 rounds, so xx 100.4 gives a left edge
     * of 97. The antialias hint, colour and paint are restored afterwards.
     */
    private static void drawPointMarker(Graphics2D g2, double xx, double y) {
		Object savedAntiAlias = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Color originalColor = g2.getColor();
		Paint fillPaint = g2.getPaint();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		final Color newColor = Color.white;
		g2.setColor( newColor );
		g2.fillOval((int) (xx-3+0.5),(int)(y-3+0.5),6,6);
		g2.setColor(originalColor);
		g2.setPaint(fillPaint);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,savedAntiAlias);
	}

	/**
	 * Formatted once from a fixed calendar day in the default locale; drawInfo uses only its
	 * width, as a minimum box width.
	 */
	private static final String dateLabel;
	static {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2010, 9-1, 29);
		dateLabel = (new SimpleDateFormat("EEE, MMM d, yyyy")).format(calendar.getTime());
	}

	/**
	 * Starts at Integer.MIN_VALUE so the first measured width replaces it; drawInfo only raises
	 * it, while drawInfo1 sets it outright.
	 */
	private int maxWidth = Integer.MIN_VALUE;
	/**
	 * Starts at 0 and is grown or reset only by drawInfo1.
	 */
	int maxStringWidth ;
	/**
	 * Tests this <code>InfoBoxCrosshairOverlay</code> for equality with an arbitrary object.
	 *
	 * @param obj  the object (<code>null</code> permitted).
	 *
	 * @return A boolean.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
	    if (!(obj instanceof InfoBoxCrosshairOverlay)) {
            return false;
        }
        InfoBoxCrosshairOverlay that = (InfoBoxCrosshairOverlay) obj;
		// Only the crosshair lists are compared; the width fields and the decimal format are
		// ignored, so overlays with equal crosshairs are equal whatever they have drawn.
		if (!this.infoBoxCrosshairs.equals(that.infoBoxCrosshairs)) {
            return false;
        }
		return true;
	}

	/** Built from the same crosshair list as equals. */
	public int hashCode() {
		return this.infoBoxCrosshairs.hashCode();
	}

	/**
	 * Returns a clone of this instance.
	 *
	 * @return A clone.
	 *
	 * @throws CloneNotSupportedException if there is a problem cloning.
	 */
	@Override
	@SneakyThrows
	public Object clone() {
		InfoBoxCrosshairOverlay clone = (InfoBoxCrosshairOverlay) super.clone();
		// super.clone copies the list reference, so it is replaced with a deep clone to keep the
		// two overlays from sharing one list; @SneakyThrows lets CloneNotSupportedException pass
		// without a throws clause.
		clone.infoBoxCrosshairs = (List) ObjectUtilities.deepClone(this.infoBoxCrosshairs);
		return clone;
	}

}
