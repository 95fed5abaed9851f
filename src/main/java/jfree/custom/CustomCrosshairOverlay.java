package jfree.custom;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.panel.AbstractOverlay;
import org.jfree.chart.panel.Overlay;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.Crosshair;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;
import org.jfree.util.ObjectUtilities;
import org.jfree.util.PublicCloneable;

/**
 * Overlay that paints range crosshairs over a single XYPlot, or over each subplot of a
 * CombinedDomainXYPlot. A change to any registered crosshair fires an overlay change so the panel
 * repaints.
 */
public class CustomCrosshairOverlay extends AbstractOverlay implements
PropertyChangeListener,
Serializable,
Cloneable,
Overlay,
PublicCloneable
{
	/** Storage for the domain crosshair(s) in the overlay. */
	private List xCrosshairs;

	/** Storage for the range crosshair(s) in the overlay. */
	private List yCrosshairs;

	/**
	 * Grouped format fixed to exactly two decimals by the constructor. For example, 1234.5 becomes
	 * "1,234.50" with English locale symbols, since DecimalFormat uses the default locale's
	 * separators.
	 */
	DecimalFormat localDecimalFormat = new DecimalFormat("###,###.##");


	/**
	 * Creates a new <code>CustomCrosshairOverlay</code> instance.
	 */
	public CustomCrosshairOverlay() {
		localDecimalFormat.setMinimumFractionDigits(2);
		localDecimalFormat.setMaximumFractionDigits(2);
		this.xCrosshairs = new ArrayList();
		this.yCrosshairs = new ArrayList();
	}

	/**
	 * Adds a crosshair to the overlay.
	 *
	 * @param paramCrosshair
	 *            the crosshair (<code>null</code> not permitted).
	 *
	 * @see #removeDomainCrosshair(Crosshair)
	 */
	public void addDomainCrosshair(Crosshair paramCrosshair) {
		if (paramCrosshair == null) {
			throw new IllegalArgumentException(
			"Null 'crosshair' argument.");
		}
		// Adding does not fire an overlay change. The list accepts duplicates, and each remove
		// call takes out only one occurrence.
		this.xCrosshairs.add(paramCrosshair);
		// This registration is what makes later changes to the crosshair repaint through
		// propertyChange.
		paramCrosshair.addPropertyChangeListener(this);
	}

	/**
	 * Removes a crosshair from the overlay and, if the crosshair was in the
	 * overlay, sends an {@link OverlayChangeEvent} to all registered 
	 * listeners.
	 *
	 * @param paramCrosshair
	 *            the crosshair (<code>null</code> not permitted).
	 *
	 * @see #addDomainCrosshair(Crosshair)
	 */
	public void removeDomainCrosshair(Crosshair paramCrosshair) {
		if (paramCrosshair == null) {
			throw new IllegalArgumentException(
			"Null 'crosshair' argument.");
		}
		// The listener is removed and an event fired only if the crosshair was actually in the
		// list.
		if (this.xCrosshairs.remove(paramCrosshair)) {
			paramCrosshair.removePropertyChangeListener(this);
			fireOverlayChanged();
		}
	}

	/**
	 * Clears all the crosshairs for the domain axis (this method has no 
	 * effect if there are no crosshairs) and sends an 
	 * {@link OverlayChangeEvent} to all registered listeners.
	 * 
	 * @see #clearRangeCrosshairs()
	 */
	public void clearDomainCrosshairs() {
		if (this.xCrosshairs.isEmpty()) {
			return;
		}
		// Loops over a copy, so removing from xCrosshairs inside the loop does not shift the
		// indices being walked.
		List localList = getDomainCrosshairs();
		for (int i = 0; i < localList.size(); i++) {
			Crosshair crosshair = (Crosshair) localList.get(i);
			this.xCrosshairs.remove(crosshair);
			crosshair.removePropertyChangeListener(this);
		}
		fireOverlayChanged();
	}

	/**
	 * Returns a list of the domain crosshairs in the overlay.  Any 
	 * modifications to this list will not affect the overlay (but they may 
	 * affect the {@link Crosshair} instances themselves).
	 *
	 * @return A list of crosshairs.
	 *
	 * @see #addDomainCrosshair(Crosshair)
	 */
	public List getDomainCrosshairs() {
		// A fresh copy is returned, so callers cannot add or remove crosshairs without going
		// through the overlay.
		return new ArrayList(this.xCrosshairs);
	}

	/**
	 * Adds a crosshair to the overlay.
	 *
	 * @param paramCrosshair
	 *            the crosshair (<code>null</code> not permitted).
	 *
	 * @see #removeRangeCrosshair(Crosshair)
	 */
	public void addRangeCrosshair(Crosshair paramCrosshair) {
		if (paramCrosshair == null) {
			throw new IllegalArgumentException(
			"Null 'crosshair' argument.");
		}
		this.yCrosshairs.add(paramCrosshair);
		paramCrosshair.addPropertyChangeListener(this);
	}

	/**
	 * Removes a crosshair for the range axis from the overlay and, if the
	 * crosshair was in the overlay, sends an {@link OverlayChangeEvent} to
	 * all registered listeners.
	 *
	 * @param paramCrosshair
	 *            the crosshair (<code>null</code> not permitted).
	 *
	 * @see #addRangeCrosshair(Crosshair)
	 * @see #clearRangeCrosshairs()
	 */
	public void removeRangeCrosshair(Crosshair paramCrosshair) {
		if (paramCrosshair == null) {
			throw new IllegalArgumentException(
			"Null 'crosshair' argument.");
		}
		if (this.yCrosshairs.remove(paramCrosshair)) {
			paramCrosshair.removePropertyChangeListener(this);
			fireOverlayChanged();
		}
	}

	/**
	 * Clears all the crosshairs for the range axis (this method has no 
	 * effect if there are no crosshairs) and sends an 
	 * {@link OverlayChangeEvent} to all registered listeners.
	 * 
	 * @see #clearDomainCrosshairs()
	 */
	public void clearRangeCrosshairs() {
		if (this.yCrosshairs.isEmpty()) {
			return;
		}
		// Loops over a copy, so removing from yCrosshairs inside the loop does not shift the
		// indices being walked.
		List localList = getRangeCrosshairs();
		for (int i = 0; i < localList.size(); i++) {
			Crosshair crosshair = (Crosshair) localList.get(i);
			this.yCrosshairs.remove(crosshair);
			crosshair.removePropertyChangeListener(this);
		}
		fireOverlayChanged();
	}

	/**
	 * Returns a list of the range crosshairs in the overlay.  Any 
	 * modifications to this list will not affect the overlay (but they may 
	 * affect the {@link Crosshair} instances themselves).
	 *
	 * @return A list of crosshairs.
	 *
	 * @see #addRangeCrosshair(Crosshair)
	 */
	public List getRangeCrosshairs() {
		return new ArrayList(this.yCrosshairs);
	}

	/**
	 * Receives notification of changes to a crosshair in the overlay.
	 *
	 * @param paramPropertyChangeEvent
	 *            information about the event.
	 */
	public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
	{
		// Every property change on every registered crosshair triggers a repaint, whichever
		// property changed.
		fireOverlayChanged();
	}

	/**
	 * Paints the crosshairs to the panel.
	 *
	 * @param paramGraphics2D
	 *            the graphics device.
	 * @param paramChartPanel
	 *            the chart panel.
	 */
	public void paintOverlay(Graphics2D paramGraphics2D,
			ChartPanel paramChartPanel) 
	{

		JFreeChart localJFreeChart = paramChartPanel
		.getChart();
		// Combined plots are handed to CombinedpaintOverlay, which places each crosshair on its
		// own subplot.
		if (!(localJFreeChart.getPlot() instanceof CombinedDomainXYPlot))
		{
			// The clip is saved here and restored after the loop. This keeps lines and labels
			// inside the data area without affecting later painting.
			Shape localShape = paramGraphics2D.getClip();
			Rectangle2D localRectangle2D = paramChartPanel
			.getScreenDataArea();
			paramGraphics2D.clip(localRectangle2D);

			XYPlot localXYPlot;
			if (localJFreeChart.getPlot() instanceof CombinedDomainXYPlot)
			{
				CombinedDomainXYPlot localCombinedDomainXYPlot = (CombinedDomainXYPlot) localJFreeChart
				.getPlot();

				List localList = localCombinedDomainXYPlot.getSubplots();
				localXYPlot = (XYPlot) localList.get(0);
				try {
					localRectangle2D = paramChartPanel
					.getChartRenderingInfo().getPlotInfo()
					.getSubplotInfo(1).getDataArea();
				} catch (Exception localException) {
					localRectangle2D = paramChartPanel
					.getChartRenderingInfo().getPlotInfo()
					.getSubplotInfo(0).getDataArea();
				}

			} else {
				localXYPlot = (XYPlot) localJFreeChart.getPlot();
			}
			// Only range axis 0 and its edge are used, so every crosshair value is read in the
			// primary axis scale.
			ValueAxis localValueAxis = localXYPlot.getRangeAxis(0);
			RectangleEdge localRectangleEdge = localXYPlot.getRangeAxisEdge(0);
			for (Object localObject : this.yCrosshairs) {
				Crosshair localCrosshair = (Crosshair) localObject;
				if (localCrosshair.isVisible()) {
					// Maps the data value to a screen coordinate inside the data area. With a 0 to
					// 100 axis on the left edge and a data area from y 10 to 210, a value of 25
					// gives 210 - 0.25 * 200 = 160.
					double d = localValueAxis.valueToJava2D(
							localCrosshair.getValue(), localRectangle2D,
							localRectangleEdge);
					// In a vertical plot the range axis runs up the screen, so a range value is
					// drawn as a horizontal line. In a horizontal plot it is drawn as a vertical
					// line.
					if (localXYPlot.getOrientation() == PlotOrientation.VERTICAL)
					{
						drawHorizontalCrosshair(paramGraphics2D,
								localRectangle2D, d, localCrosshair);
					}
					else
					{
						drawVerticalCrosshair(paramGraphics2D,
								localRectangle2D, d, localCrosshair);
					}
				}
			}
			paramGraphics2D.setClip(localShape);
		}
		else
		{
			CombinedpaintOverlay(paramGraphics2D, paramChartPanel);
		}
	}

	/**
	 * Returns the position of the plot among the combined plot's subplots, compared by identity.
	 * It returns 0 when the plot is not found, including when it is null. The chart's plot must be
	 * a CombinedDomainXYPlot, or the cast fails.
	 */
	public int getPlotIndex(XYPlot paramPlot, ChartPanel paramChart)
	{
		JFreeChart localJFreeChart = paramChart.getChart();
		CombinedDomainXYPlot localCombinedDomainXYPlot = (CombinedDomainXYPlot) localJFreeChart
		.getPlot();
		for (int i = 0; i < localCombinedDomainXYPlot.getSubplots().size(); i++) {
			XYPlot localXYPlot = (XYPlot) localCombinedDomainXYPlot
			.getSubplots().get(i);
			if (localXYPlot == paramPlot) {
				return i;
			}
		}
		return 0;
	}

	public void CombinedpaintOverlay(Graphics2D paramGraphics2D,
			ChartPanel paramChartPanel)
	{
		JFreeChart localJFreeChart = paramChartPanel.getChart();
		Shape localShape = paramGraphics2D.getClip();
		Iterator localIterator = this.yCrosshairs.iterator();
		// Clips to the whole screen data area, which spans all subplots. Each line is then sized
		// to its own subplot's data area.
		paramGraphics2D.clip(paramChartPanel.getScreenDataArea());
		while (localIterator.hasNext()) {
			Crosshair localCrosshair = (Crosshair) localIterator.next();

			// Crosshairs that are not CustomCrosshair instances always go on the first subplot.
			int i = 0;
			if (localCrosshair instanceof CustomCrosshair)
				i = getPlotIndex(((CustomCrosshair)localCrosshair).getXYPlot(), paramChartPanel);

			// Uses the rendering info from the last draw. The index must be below the number of
			// subplots recorded there.
			Rectangle2D dataArea = paramChartPanel
			.getChartRenderingInfo().getPlotInfo().getSubplotInfo(i)
			.getDataArea();
			ValueAxis localValueAxis = ((XYPlot) ((CombinedDomainXYPlot) localJFreeChart
					.getPlot()).getSubplots().get(i)).getRangeAxis(0);
			// The no-argument getRangeAxisEdge gives the edge of the primary range axis, matching
			// axis 0 used above.
			RectangleEdge localRectangleEdge = ((XYPlot) ((CombinedDomainXYPlot) localJFreeChart
					.getPlot()).getSubplots().get(i)).getRangeAxisEdge();
			XYPlot localXYPlot = (XYPlot) ((CombinedDomainXYPlot) localJFreeChart
					.getPlot()).getSubplots().get(i);
			if (localCrosshair.isVisible()) {
				double d = localValueAxis.valueToJava2D(
						localCrosshair.getValue(), dataArea,
						localRectangleEdge);
				if (localXYPlot.getOrientation() == PlotOrientation.VERTICAL)
				{
					drawHorizontalCrosshair(paramGraphics2D, dataArea,
							d, localCrosshair);
				}
				else
				{
					drawVerticalCrosshair(paramGraphics2D,
							dataArea, d, localCrosshair);
				}
			}
		}
		paramGraphics2D.setClip(localShape);
	}

	/**
	 * Draws a horizontal line across the chart.
	 *
	 * @param paramGraphics2D
	 *            the graphics device.
	 * @param paramRectangle2D
	 *            the chart area.
	 * @param paramDouble
	 *            the y-value (in Java2D space).
	 * @param paramCrosshair
	 *            the crosshair.
	 *
	 */
	protected void drawHorizontalCrosshair(Graphics2D paramGraphics2D,
			Rectangle2D paramRectangle2D, double paramDouble,
			Crosshair paramCrosshair) 
	{
		String tip;
		Line2D.Double line = new Line2D.Double(
				paramRectangle2D.getMinX(), paramDouble, paramRectangle2D
				.getMaxX(), paramDouble);
		// The caller's paint and stroke are saved here and restored at the end of the method.
		Paint localPaint = paramGraphics2D.getPaint();
		Stroke localStroke = paramGraphics2D.getStroke();
		paramGraphics2D.setPaint(paramCrosshair.getPaint());
		// The line is drawn 1 pixel wide with round caps and joins, in 2-pixel dashes and 2-pixel
		// gaps. The crosshair's own stroke is not used for the line.
		float[] dashes = { 2.0F };
		paramGraphics2D.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0F,
				dashes, 0.0F));
		paramGraphics2D.draw(line);
		// The crosshair's stroke is set after the line is drawn, so it applies to the label
		// outline.
		paramGraphics2D.setStroke(paramCrosshair.getStroke());
		if (paramCrosshair.isLabelVisible() ) {
			tip = paramCrosshair.getLabelGenerator().generateLabel(paramCrosshair);
			try{
				// Commas are stripped so an already-grouped label still parses, then the value is
				// reformatted. For example, "1,234.5" becomes "1,234.50". A label that is not
				// numeric throws and is kept as generated.
				tip = localDecimalFormat.format(Double.parseDouble(tip.replaceAll(",","")));
			} catch (Exception e) { }
			RectangleAnchor localRectangleAnchor1 = paramCrosshair
			.getLabelAnchor();
			// The label starts 2 pixels from the line. A flipped label below uses 5 pixels.
			Point2D localPoint2D1 = anchorPoint(line, localRectangleAnchor1,
					2.0D, 2.0D);
			float labelX = (float) localPoint2D1.getX();
			float labelY = (float) localPoint2D1.getY();
			TextAnchor localTextAnchor = horizontalTextAnchor(localRectangleAnchor1);

			// The box is measured on the text with a space on each side, so the background extends
			// past the glyphs.
			Shape localShape = TextUtilities
			.calculateRotatedStringBounds(" "+tip +" ", paramGraphics2D, labelX,
					labelY, localTextAnchor, 0.0D, TextAnchor.CENTER);
			// If the label box is not wholly inside the data area, the anchor moves to the other
			// side of the line (top and bottom swap). LEFT, RIGHT and CENTER stay as they are, and
			// the moved box is not checked again.
			if (!paramRectangle2D.contains(localShape.getBounds2D())) {
				RectangleAnchor localRectangleAnchor2 = localRectangleAnchor1;
				if (localRectangleAnchor1.equals(RectangleAnchor.TOP_LEFT)) {
					localRectangleAnchor2 = RectangleAnchor.BOTTOM_LEFT;
				} else if (localRectangleAnchor1
						.equals(RectangleAnchor.TOP_RIGHT)) {
					localRectangleAnchor2 = RectangleAnchor.BOTTOM_RIGHT;
				} else if (localRectangleAnchor1.equals(RectangleAnchor.TOP)) {
					localRectangleAnchor2 = RectangleAnchor.BOTTOM;
				} else if (localRectangleAnchor1.equals(RectangleAnchor.BOTTOM)) {
					localRectangleAnchor2 = RectangleAnchor.TOP;
				} else if (localRectangleAnchor1
						.equals(RectangleAnchor.BOTTOM_LEFT)) {
					localRectangleAnchor2 = RectangleAnchor.TOP_LEFT;
				} else if (localRectangleAnchor1
						.equals(RectangleAnchor.BOTTOM_RIGHT)) {
					localRectangleAnchor2 = RectangleAnchor.TOP_RIGHT;
				}
				Point2D localPoint2D2 = anchorPoint(line,
						localRectangleAnchor2, 5.0D, 5.0D);
				labelX = (float) localPoint2D2.getX();
				labelY = (float) localPoint2D2.getY();
				localTextAnchor = horizontalTextAnchor(localRectangleAnchor2);
				localShape = TextUtilities.calculateRotatedStringBounds(" "+tip +" ",
						paramGraphics2D, labelX, labelY, localTextAnchor, 0.0D,
						TextAnchor.CENTER);
			}
			paramGraphics2D.setPaint(paramCrosshair.getLabelBackgroundPaint());
			paramGraphics2D.fill(localShape);
			paramGraphics2D.setPaint(paramCrosshair.getLabelOutlinePaint());
			paramGraphics2D.draw(localShape);
			TextUtilities.drawAlignedString(tip + " ", paramGraphics2D, labelX, labelY,
					localTextAnchor);
		}
		paramGraphics2D.setPaint(localPaint);
		paramGraphics2D.setStroke(localStroke);
	}

	/**
	 * Draws a vertical line across the chart.
	 *
	 * @param paramGraphics2D
	 *            the graphics device.
	 * @param paramRectangle2D
	 *            the chart area.
	 * @param paramDouble
	 *            the x-value (in Java2D space).
	 * @param paramCrosshair
	 *            the crosshair.
	 *
	 */
	protected void drawVerticalCrosshair(Graphics2D paramGraphics2D,
			Rectangle2D paramRectangle2D, double paramDouble,
			Crosshair paramCrosshair)
	{
		// A line outside the data area's horizontal span is skipped entirely, label included.
		if ((paramDouble < paramRectangle2D.getMinX())
				|| (paramDouble > paramRectangle2D.getMaxX())) {
			return;
		}
		String tip;
		Line2D.Double line = new Line2D.Double(paramDouble,
				paramRectangle2D.getMinY(), paramDouble, paramRectangle2D
				.getMaxY());
		Paint localPaint = paramGraphics2D.getPaint();
		Stroke localStroke = paramGraphics2D.getStroke();
		paramGraphics2D.setPaint(paramCrosshair.getPaint());
		paramGraphics2D.setStroke(paramCrosshair.getStroke());
		paramGraphics2D.draw(line);
		if (paramCrosshair.isLabelVisible()) {
			tip = paramCrosshair.getLabelGenerator().generateLabel(paramCrosshair);
			// For a CustomCrosshair the stored text replaces the generated label.
			if(paramCrosshair instanceof CustomCrosshair) {
				tip = ((CustomCrosshair)paramCrosshair).getCustomValue();
			}
			RectangleAnchor localRectangleAnchor1 = paramCrosshair
			.getLabelAnchor();
			Point2D localPoint2D1 = anchorPoint(line, localRectangleAnchor1,
					5.0D, 5.0D);
			float labelX = (float) localPoint2D1.getX();
			float labelY = (float) localPoint2D1.getY();
			TextAnchor localTextAnchor = verticalTextAnchor(localRectangleAnchor1);
			
			Shape shape = TextUtilities
			.calculateRotatedStringBounds(tip, paramGraphics2D, labelX,
					labelY, localTextAnchor, 0.0D, TextAnchor.CENTER);
			// If the label box is not wholly inside the data area, left and right swap across the
			// line. TOP, BOTTOM and CENTER stay as they are, and the moved box is not checked
			// again.
			if (!paramRectangle2D.contains(shape.getBounds2D())) {
				RectangleAnchor localRectangleAnchor2 = localRectangleAnchor1;
				if (localRectangleAnchor1.equals(RectangleAnchor.TOP_LEFT)) {
					localRectangleAnchor2 = RectangleAnchor.TOP_RIGHT;
				} else if (localRectangleAnchor1
						.equals(RectangleAnchor.TOP_RIGHT)) {
					localRectangleAnchor2 = RectangleAnchor.TOP_LEFT;
				} else if (localRectangleAnchor1.equals(RectangleAnchor.LEFT)) {
					localRectangleAnchor2 = RectangleAnchor.RIGHT;
				} else if (localRectangleAnchor1.equals(RectangleAnchor.RIGHT)) {
					localRectangleAnchor2 = RectangleAnchor.LEFT;
				} else if (localRectangleAnchor1
						.equals(RectangleAnchor.BOTTOM_LEFT)) {
					localRectangleAnchor2 = RectangleAnchor.BOTTOM_RIGHT;
				} else if (localRectangleAnchor1
						.equals(RectangleAnchor.BOTTOM_RIGHT)) {
					localRectangleAnchor2 = RectangleAnchor.BOTTOM_LEFT;
				}
				Point2D localPoint2D2 = anchorPoint(line,
						localRectangleAnchor2, 5.0D, 5.0D);
				labelX = (float) localPoint2D2.getX();
				labelY = (float) localPoint2D2.getY();
				localTextAnchor = verticalTextAnchor(localRectangleAnchor2);
				shape = TextUtilities.calculateRotatedStringBounds(tip,
						paramGraphics2D, labelX, labelY, localTextAnchor, 0.0D,
						TextAnchor.CENTER);
			}
			paramGraphics2D.setPaint(paramCrosshair.getLabelBackgroundPaint());
			paramGraphics2D.fill(shape);
			paramGraphics2D.setPaint(paramCrosshair.getLabelOutlinePaint());
			paramGraphics2D.draw(shape);
			TextUtilities.drawAlignedString(tip, paramGraphics2D, labelX, labelY,
					localTextAnchor);
		}
		paramGraphics2D.setPaint(localPaint);
		paramGraphics2D.setStroke(localStroke);
	}

	/**
	 * Calculates a point based on an anchor point.
	 *
	 * @param l
	 *            the line to anchor to.
	 * @param anchor
	 *            the anchor location.
	 * @param deltaX
	 *            the x-offset.
	 * @param deltaY
	 *            the y-offset.
	 *
	 * @return The anchor point.
	 */
	private static Point2D anchorPoint(Line2D l, 
			RectangleAnchor anchor, 
			double deltaX, double deltaY) 
	{
		boolean left = (anchor == RectangleAnchor.BOTTOM_LEFT
				|| anchor == RectangleAnchor.LEFT
				|| anchor == RectangleAnchor.TOP_LEFT);
		boolean right = (anchor == RectangleAnchor.BOTTOM_RIGHT
				|| anchor == RectangleAnchor.RIGHT
				|| anchor == RectangleAnchor.TOP_RIGHT);
		boolean top = (anchor == RectangleAnchor.TOP_LEFT
				|| anchor == RectangleAnchor.TOP
				|| anchor == RectangleAnchor.TOP_RIGHT);
		boolean bottom = (anchor == RectangleAnchor.BOTTOM_LEFT
				|| anchor == RectangleAnchor.BOTTOM
				|| anchor == RectangleAnchor.BOTTOM_RIGHT);

		Rectangle bounds = l.getBounds();
		RectangleAnchor.coordinates(bounds, anchor);
		double x, y;
		// For a vertical line, the point starts at the midpoint, moves sideways by deltaX, and
		// moves in from the top or bottom end by deltaY. For example, x=100 from y 20 to 220 with
		// TOP_LEFT and deltas of 5 gives (95, 25).
		if (l.getX1() == l.getX2()) {  // vertical orientation
			x = l.getX1();
			y = (l.getY1() + l.getY2()) / 2.0;
			if (left) {
				x = x - deltaX;
			}
			if (right) {
				x = x + deltaX;
			}
			if (top) {
				y = Math.min(l.getY1(), l.getY2()) + deltaY;
			}
			if (bottom) {
				y = Math.max(l.getY1(), l.getY2()) - deltaY;
			}
		}
		else {  // horizontal orientation
			// For a horizontal line, the point moves in from the left or right end by deltaX and
			// above or below by deltaY. For example, y=50 from x 10 to 310 with BOTTOM_RIGHT and
			// deltas of 2 gives (308, 52).
			x = (l.getX1() + l.getX2()) / 2.0;
			y = l.getY1();
			if (left) {
				x = Math.min(l.getX1(), l.getX2()) + deltaX;
			}
			if (right) {
				x = Math.max(l.getX1(), l.getX2()) - deltaX;
			}
			if (top) {
				y = y - deltaY;
			}
			if (bottom) {
				y = y + deltaY;
			}
		}
		return new Point2D.Double(x, y);
	}

	/**
	 * Returns a text anchor constant for left/right alignment to the
	 * specified anchor point.
	 *
	 * @param a
	 *            the anchor point.
	 *
	 * @return The text anchor.
	 */
	private static TextAnchor verticalTextAnchor(RectangleAnchor a) {

		// A label left of the line is right-aligned to the point, so the text ends at the line.
		// Anchors not listed, such as CENTER, give CENTER.
		TextAnchor result = TextAnchor.CENTER;
		if (a.equals(RectangleAnchor.TOP_LEFT)) {
			result = TextAnchor.TOP_RIGHT;
		}
		else if (a.equals(RectangleAnchor.TOP)) {
			result = TextAnchor.TOP_CENTER;
		}
		else if (a.equals(RectangleAnchor.TOP_RIGHT)) {
			result = TextAnchor.TOP_LEFT;
		}
		else if (a.equals(RectangleAnchor.LEFT)) {
			result = TextAnchor.HALF_ASCENT_RIGHT;
		}
		else if (a.equals(RectangleAnchor.RIGHT)) {
			result = TextAnchor.HALF_ASCENT_LEFT;
		}
		else if (a.equals(RectangleAnchor.BOTTOM_LEFT)) {
			result = TextAnchor.BOTTOM_RIGHT;
		}
		else if (a.equals(RectangleAnchor.BOTTOM)) {
			result = TextAnchor.BOTTOM_CENTER;
		}
		else if (a.equals(RectangleAnchor.BOTTOM_RIGHT)) {
			result = TextAnchor.BOTTOM_LEFT;
		}
		return result;

	}

	/**
	 * Returns a text anchor constant for baseline alignment to the
	 * specified anchor point.
	 *
	 * @param a
	 *            the anchor point.
	 *
	 * @return The text anchor.
	 */
	private static TextAnchor horizontalTextAnchor(RectangleAnchor a) {

		// A label above the line has its bottom at the point, so the text sits on top of the line.
		// Anchors not listed give CENTER.
		TextAnchor result = TextAnchor.CENTER;
		if (a.equals(RectangleAnchor.TOP_LEFT)) {
			result = TextAnchor.BOTTOM_LEFT;
		}
		else if (a.equals(RectangleAnchor.TOP)) {
			result = TextAnchor.BOTTOM_CENTER;
		}
		else if (a.equals(RectangleAnchor.TOP_RIGHT)) {
			result = TextAnchor.BOTTOM_RIGHT;
		}
		else if (a.equals(RectangleAnchor.LEFT)) {
			result = TextAnchor.HALF_ASCENT_LEFT;
		}
		else if (a.equals(RectangleAnchor.RIGHT)) {
			result = TextAnchor.HALF_ASCENT_RIGHT;
		}
		else if (a.equals(RectangleAnchor.BOTTOM_LEFT)) {
			result = TextAnchor.TOP_LEFT;
		}
		else if (a.equals(RectangleAnchor.BOTTOM)) {
			result = TextAnchor.TOP_CENTER;
		}
		else if (a.equals(RectangleAnchor.BOTTOM_RIGHT)) {
			result = TextAnchor.TOP_RIGHT;
		}
		return result;

	}

	/**
	 * Tests this <code>CustomCrosshairOverlay</code> for equality with an
	 * arbitrary object.
	 *
	 * @param paramObject
	 *            the object (<code>null</code> permitted).
	 *
	 * @return A boolean.
	 */
	public boolean equals(Object paramObject) {
		if (paramObject == this) {
			return true;
		}
		if (!(paramObject instanceof CustomCrosshairOverlay)) {
			return false;
		}
		CustomCrosshairOverlay localCustomCrosshairOverlay = (CustomCrosshairOverlay) paramObject;
		// Compares both lists element by element, in order.
		if (!this.xCrosshairs.equals(localCustomCrosshairOverlay.xCrosshairs)) {
			return false;
		}
		if (!this.yCrosshairs.equals(localCustomCrosshairOverlay.yCrosshairs)) {
			return false;
		}
		return true;
	}

	/** Built from the same crosshair lists as equals. */
	public int hashCode() {
		return 31 * this.xCrosshairs.hashCode() + this.yCrosshairs.hashCode();
	}

	/**
	 * Returns an independent copy of the overlay with deep copies of the
	 * crosshair lists.
	 *
	 * @return A clone.
	 *
	 * @throws CloneNotSupportedException
	 *             if there is a problem cloning the overlay.
	 */
	@SneakyThrows
	public Object clone() {
		// @SneakyThrows lets CloneNotSupportedException escape unchecked without a throws clause.
		CustomCrosshairOverlay localCustomCrosshairOverlay = (CustomCrosshairOverlay) super.clone();
		// Both lists are replaced with deep copies, so the clone does not share list objects with
		// this overlay.
		localCustomCrosshairOverlay.xCrosshairs = ((List) ObjectUtilities
				.deepClone(this.xCrosshairs));
		localCustomCrosshairOverlay.yCrosshairs = ((List) ObjectUtilities
				.deepClone(this.yCrosshairs));
		return localCustomCrosshairOverlay;
	}
}
