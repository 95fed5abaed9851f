package jfree.custom;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.panel.AbstractOverlay;
import org.jfree.chart.panel.Overlay;
import org.jfree.chart.plot.Crosshair;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.ObjectUtilities;
import org.jfree.util.PublicCloneable;

/**
 * Overlay that draws each registered TrendLineCrosshair as a straight line between its two points
 * on an XYPlot. It repaints whenever a crosshair fires a property change.
 */
public class TrendLineCrosshairOverlay
    extends AbstractOverlay
    implements PropertyChangeListener, Serializable, Cloneable, Overlay,
               PublicCloneable
{
    /** Storage for the trend line crosshairs. */
    private List tCrosshairs;
    
    public TrendLineCrosshairOverlay() {
        this.tCrosshairs = new ArrayList();
    }
    
    /**
     * Any Crosshair is accepted here, but paintOverlay casts every entry to TrendLineCrosshair, so
     * other kinds fail at paint time.
     */
    public void addTrendLineCrosshair(Crosshair crosshair) {
        if (crosshair == null) {
            throw new IllegalArgumentException("Null 'crosshair' argument.");
        }
        this.tCrosshairs.add(crosshair);
        crosshair.addPropertyChangeListener(this);
    }
    
    public void removeTrendLineCrosshair(Crosshair crosshair) {
        if (crosshair == null) {
            throw new IllegalArgumentException("Null 'crosshair' argument.");
        }
        // Only the first equal entry is removed. A missing crosshair fires no event.
        if (this.tCrosshairs.remove(crosshair)) {
            crosshair.removePropertyChangeListener(this);
            fireOverlayChanged();
        }
    }
    
    public void clearTrendLineCrosshairs() {
        if (this.tCrosshairs.isEmpty()) {
	        return;
	    }
	    // A copy is iterated so that removing from tCrosshairs does not shift the indices being
	    // read.
	    List trendLineCrosshairs = getTrendLineCrosshairs();
	    for (int i = 0; i < trendLineCrosshairs.size(); i++) {
	        Crosshair crosshair = (Crosshair) trendLineCrosshairs.get(i);
	        this.tCrosshairs.remove(crosshair);
	        crosshair.removePropertyChangeListener(this);
	    }
	    fireOverlayChanged();
    }
    
    public List getTrendLineCrosshairs() {
        return new ArrayList(this.tCrosshairs);
    }

        /**
         * Receives notification that one of the crosshairs in the overlay
         * has been changed, and passes on an {@link OverlayChangeEvent}
         * to all registered listeners.
         *
         * @param event information about the property change.
         */
        public void propertyChange(PropertyChangeEvent event) {
            fireOverlayChanged();
        }

        /**
         * Paints the trend lines by iterating over the list, and calling
         * {@link #drawTrendLineCrosshair(Graphics2D, Rectangle2D, Point2D, Point2D, TrendLineCrosshair)}
         * for each crosshair that has both points set.
         *
         * @param g2  the graphics device.
         * @param panel  the chart panel.
         */
        public void paintOverlay(Graphics2D g2, ChartPanel panel)
        {
            Shape savedClip = g2.getClip();
            Rectangle2D dataArea = panel.getScreenDataArea();
            // Clipping to the data area keeps lines inside the plot. The clip is restored after
            // the loop.
            g2.clip(dataArea);

            JFreeChart chart = panel.getChart();
            // The cast throws ClassCastException if the plot is not an XYPlot.
            XYPlot plot = (XYPlot) chart.getPlot();
            ValueAxis xAxis = plot.getDomainAxis();
            RectangleEdge xAxisEdge = plot.getDomainAxisEdge();

            ValueAxis yAxis = plot.getRangeAxis();
            RectangleEdge yAxisEdge = plot.getRangeAxisEdge();

            Iterator iterator = this.tCrosshairs.iterator();
            while (iterator.hasNext()) {
                // Throws ClassCastException for any entry that is not a TrendLineCrosshair.
                TrendLineCrosshair c = (TrendLineCrosshair) iterator.next();
                // Crosshairs that still lack either point are skipped rather than drawn
                // half-finished. While the crosshair is locked, the second point is the one frozen
                // by the lock.
                if (c.getFirstPoint() == null || c.getSecondPoint() == null)
                        continue;
                
                Point2D firstPoint = c.getFirstPoint();
                Point2D second = c.getSecondPoint();
                
                System.out.println("1.  FX:" + firstPoint.getX() + " FY:" + firstPoint.getY() + " SX:" + second.getX() + " SY:" + second.getY());
                // Both points are converted from data values to screen pixels through the current
                // domain and range axes, so the line follows zooming and panning.
                Point2D first = new Point2D.Double(xAxis.valueToJava2D(firstPoint.getX(), dataArea, xAxisEdge),
                                                    yAxis.valueToJava2D(firstPoint.getY(), dataArea, yAxisEdge));
                Point2D second1 = new Point2D.Double(xAxis.valueToJava2D(second.getX(), dataArea, xAxisEdge),
                                                    yAxis.valueToJava2D(second.getY(), dataArea, yAxisEdge));

                drawTrendLineCrosshair(g2, dataArea, first, second1, c);
            }
            g2.setClip(savedClip);
        }

        /**
         * Draws a trend line crosshair, if both of its points lie inside the
         * data area.
         *
         * @param g2  the graphics device.
         * @param dataArea  the data area.
         * @param first  the first point (in Java2D coordinates).
         * @param second  the second point (in Java2D coordinates).
         * @param crosshair  the crosshair.
         */
        protected void drawTrendLineCrosshair(Graphics2D g2,
                Rectangle2D dataArea, Point2D first, Point2D second,
                TrendLineCrosshair crosshair) {
            
            // The line is drawn only when both endpoints fall inside the data area, with edges
            // included. If one end is panned out of view, the whole line disappears rather than
            // being clipped.
            if (!(first.getX() >= dataArea.getMinX() && first.getX() <= dataArea.getMaxX() 
                && first.getY() >= dataArea.getMinY() && first.getY() <= dataArea.getMaxY() && 
                second.getX() >= dataArea.getMinX() && second.getX() <= dataArea.getMaxX()
                && second.getY() >= dataArea.getMinY() && second.getY() <= dataArea.getMaxY()
                    )) {
                System.out.println("FX:" + first.getX() + " FY:" + first.getY() + " SX:" + second.getX() + " SY:" + second.getY());
                return;
            }
            
            
            Line2D.Double line = new Line2D.Double(first, second);
            // Paint and stroke are saved after the early return, so a skipped line leaves the
            // graphics state untouched.
            Paint savedPaint = g2.getPaint();
            Stroke savedStroke = g2.getStroke();
            g2.setPaint(crosshair.getPaint());

            g2.setStroke(crosshair.getStroke());
            
            g2.draw(line);
            g2.setPaint(savedPaint);
            g2.setStroke(savedStroke);
        }

        /**
         * Tests this <code>TrendLineCrosshairOverlay</code> for equality with
         * an arbitrary object.  This method returns <code>true</code> if and
         * only if:
         * <ul>
         * <li><code>obj</code> is not <code>null</code>;</li>
         * <li><code>obj</code> is an instance of
         *     <code>TrendLineCrosshairOverlay</code>;</li>
         * <li>both overlays have the same number of crosshairs, and each pair
         *     of crosshairs is equal (in the same order).</li>
         * </ul>
         *
         * @param obj  the object (<code>null</code> permitted).
         *
         * @return A boolean.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TrendLineCrosshairOverlay)) {
                return false;
            }
            TrendLineCrosshairOverlay that = (TrendLineCrosshairOverlay) obj;
            // Equality compares the crosshair lists in order, using Crosshair.equals.
            if (!this.tCrosshairs.equals(that.tCrosshairs)) {
                return false;
            }
            return true;
        }

        /** Built from the same crosshair list as equals. */
        public int hashCode() {
            return this.tCrosshairs.hashCode();
        }

        /**
         * Returns a clone of the overlay.
         *
         * @return The clone.
         *
         * @throws CloneNotSupportedException if there is a problem cloning the
         *     overlay.
         */
        @SneakyThrows
        public Object clone() {
            TrendLineCrosshairOverlay clone
                = (TrendLineCrosshairOverlay) super.clone();
            // The clone gets deep copies of the crosshairs. No listener is registered on the
            // copies.
            clone.tCrosshairs = (List) ObjectUtilities.deepClone(
                    this.tCrosshairs);
            return clone;
        }
    
}
