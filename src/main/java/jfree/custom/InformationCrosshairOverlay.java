package jfree.custom;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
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
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;
import org.jfree.util.ObjectUtilities;
import org.jfree.util.PublicCloneable;

/**
 * Overlay that paints one labelled marker per registered crosshair along the domain axis of an
 * XYPlot. It listens to each crosshair so that any property change triggers a repaint through
 * fireOverlayChanged.
 */
public class InformationCrosshairOverlay
    extends AbstractOverlay
    implements PropertyChangeListener, Serializable, Cloneable, Overlay,
               PublicCloneable
    {

        /** Storage for the domain crosshairs. */
        private List infoCrosshairs;

        /**
         * Constructs a new crosshair overlay with no crosshairs.
         */
        public InformationCrosshairOverlay() {
            // Insertion order is the painting order, so later crosshairs draw over earlier ones.
            // Duplicates are not rejected.
            this.infoCrosshairs = new ArrayList();
        }

        /**
         * Adds a domain crosshair and registers the overlay as a listener
         * on it.
         *
         * @param crosshair  the crosshair (<code>null</code> not permitted).
         *
         * @see #removeInfoCrosshair(Crosshair)
         */
        public void addInfoCrosshair(Crosshair crosshair) {
            if (crosshair == null) {
                throw new IllegalArgumentException("Null 'crosshair' argument.");
            }
            // Adding the same crosshair twice stores it twice and registers this overlay as its
            // listener twice.
            this.infoCrosshairs.add(crosshair);
            // No overlay change is fired on add, so the new crosshair first shows on the next
            // repaint that has some other cause.
            crosshair.addPropertyChangeListener(this);
        }

        /**
         * Removes a crosshair and sends an {@link OverlayChangeEvent} to all
         * registered listeners.  If the crosshair is not registered with the
         * overlay, nothing happens.
         *
         * @param crosshair the crosshair (<code>null</code> not permitted).
         *
         * @see #addInfoCrosshair(Crosshair)
         */
        public void removeInfoCrosshair(Crosshair crosshair) {
            if (crosshair == null) {
                throw new IllegalArgumentException("Null 'crosshair' argument.");
            }
            // List.remove drops only the first equal entry, so a crosshair added twice needs two
            // calls to disappear. An unknown crosshair fires nothing.
            if (this.infoCrosshairs.remove(crosshair)) {
                crosshair.removePropertyChangeListener(this);
                fireOverlayChanged();
            }
        }

        /**
         * Clears all the domain crosshairs and sends an {@link OverlayChangeEvent}
         * to all registered listeners.
         */
        public void clearDomainCrosshairs() {
            // An empty list returns early so that listeners get no change event when nothing was
            // removed.
            if (this.infoCrosshairs.isEmpty()) {
    	        return;
    	    }
    	    // Iterates over a copy, because removing from the live list while indexing it would
    	    // skip entries.
    	    List infoCrosshairs = getInfoCrosshairs();
    	    for (int i = 0; i < infoCrosshairs.size(); i++) {
    	        Crosshair crosshair = (Crosshair) infoCrosshairs.get(i);
    	        this.infoCrosshairs.remove(crosshair);
    	        crosshair.removePropertyChangeListener(this);
    	    }
    	    // One event is fired for the whole clear, not one per crosshair.
    	    fireOverlayChanged();
        }

        /**
         * Returns a copy of the list of crosshairs currently assigned to the
         * overlay.
         *
         * @return A list of crosshairs.
         *
         * @see #addInfoCrosshair(Crosshair)
         * @see #removeInfoCrosshair(Crosshair)
         */
        public List getInfoCrosshairs() {
            // The copy lets callers change the returned list without affecting the overlay. The
            // crosshairs inside it are still shared.
            return new ArrayList(this.infoCrosshairs);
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
         * Paints the crosshairs by iterating over the list, and calling
         * {@link #drawVerticalCrosshair(Graphics2D, Rectangle2D, double, Crosshair)}
         * for each visible one.
         *
         * @param g2  the graphics device.
         * @param panel  the chart panel.
         */
        public void paintOverlay(Graphics2D g2, ChartPanel panel) {

            // The clip is saved here and restored after painting, so the narrowed clip never leaks
            // into later chart drawing.
            Shape savedClip = g2.getClip();
            Rectangle2D dataArea = panel.getScreenDataArea();
            // clip area shifted 20 pixels up so the label can sit above the data area
            Rectangle2D.Double dataArea2 = new Rectangle2D.Double(dataArea.getX(), dataArea.getY()-20,
                    dataArea.getWidth(), dataArea.getHeight());
            // The clip rectangle keeps the data-area height but starts 20 pixels higher. This
            // leaves room above the plot and cuts 20 pixels off the bottom.
            g2.clip(dataArea2);

            JFreeChart chart = panel.getChart();
            // The cast throws ClassCastException unless the chart uses an XYPlot.
            XYPlot plot = (XYPlot) chart.getPlot();
            ValueAxis xAxis = plot.getDomainAxis();
            RectangleEdge xAxisEdge = plot.getDomainAxisEdge();

            Iterator iterator = this.infoCrosshairs.iterator();
            while (iterator.hasNext()) {
                Crosshair c = (Crosshair) iterator.next();
                if (c.isVisible()) {
                    double x = c.getValue();
                    // The screen x is computed against the unshifted data area, so the position
                    // matches the plot's own axis mapping.
                    double xx = xAxis.valueToJava2D(x, dataArea, xAxisEdge);
                    System.out.println("PaintOverLay" + x);

                    // Horizontal plots paint nothing, because only the vertical case is handled.
                    if (plot.getOrientation() == PlotOrientation.VERTICAL) {
                            // draw the crosshair line
                            drawVerticalCrosshair(g2, dataArea2, xx, c);
                    }
                }
            }
            g2.setClip(savedClip);
        }

        /**
         * Draws a vertical crosshair.
         *
         * @param g2  the graphics device.
         * @param dataArea  the data area.
         * @param x  the x-value (in Java2D coordinates).
         * @param crosshair  the crosshair.
         */
        protected void drawVerticalCrosshair(Graphics2D g2,
                Rectangle2D dataArea, double x, Crosshair crosshair) {
            // Paint and stroke are restored at the end so that the caller's Graphics2D state is
            // unchanged.
            Paint savedPaint = g2.getPaint();
            Stroke savedStroke = g2.getStroke();
            g2.setPaint(crosshair.getPaint());

            g2.setStroke(crosshair.getStroke());
            //Add Label Information
            String label = "OHLC";
            if (crosshair instanceof InfoBoxCrosshair) {
                label = "aaa";
            }
            if (crosshair instanceof InformationCrosshair
                    && ((InformationCrosshair) crosshair).getDataString() != null) {
                label = ((InformationCrosshair) crosshair).getDataString();
            }
            RectangleAnchor ra = crosshair.getLabelAnchor();
            // The label is anchored at the top of the area, at the crosshair's x.
            float x0 = (float) x;
            float y0 = (float) dataArea.getMinY();
            // The crosshair's label anchor is mapped to the opposite text anchor, so the text sits
            // on the named side of the point. For example, TOP_LEFT becomes TOP_RIGHT, which
            // places the text to the left of the point. Any other anchor, such as CENTER, stays
            // CENTER.
            TextAnchor anchor = TextAnchor.CENTER;
            if (ra.equals(RectangleAnchor.TOP_LEFT)) {
                anchor = TextAnchor.TOP_RIGHT;
            }
            else if (ra.equals(RectangleAnchor.TOP)) {
                anchor = TextAnchor.TOP_CENTER;
            }
            else if (ra.equals(RectangleAnchor.TOP_RIGHT)) {
                anchor = TextAnchor.TOP_LEFT;
            }
            else if (ra.equals(RectangleAnchor.LEFT)) {
                anchor = TextAnchor.HALF_ASCENT_RIGHT;
            }
            else if (ra.equals(RectangleAnchor.RIGHT)) {
                anchor = TextAnchor.HALF_ASCENT_LEFT;
            }
            else if (ra.equals(RectangleAnchor.BOTTOM_LEFT)) {
                anchor = TextAnchor.BOTTOM_RIGHT;
            }
            else if (ra.equals(RectangleAnchor.BOTTOM)) {
                anchor = TextAnchor.BOTTOM_CENTER;
            }
            else if (ra.equals(RectangleAnchor.BOTTOM_RIGHT)) {
                anchor = TextAnchor.BOTTOM_LEFT;
            }
            // The bounds are computed with rotation 0 and the same anchor as the drawn text, so
            // the background box matches the text exactly.
            Shape hotspot = TextUtilities.calculateRotatedStringBounds(label,
                    g2, x0, y0, anchor, 0, TextAnchor.CENTER);

            // The order is fill, then outline, then text, so the string stays visible on top of
            // its background.
            g2.setPaint(crosshair.getLabelBackgroundPaint());
            g2.fill(hotspot);

            g2.setPaint(crosshair.getLabelOutlinePaint());
            g2.draw(hotspot);

            TextUtilities.drawAlignedString(label, g2, x0, y0, anchor);

            g2.setPaint(savedPaint);
            g2.setStroke(savedStroke);
        }

        /**
         * Tests this <code>InformationCrosshairOverlay</code> for equality with
         * an arbitrary object.  This method returns <code>true</code> if and
         * only if:
         * <ul>
         * <li><code>obj</code> is not <code>null</code>;</li>
         * <li><code>obj</code> is an instance of
         *     <code>InformationCrosshairOverlay</code>;</li>
         * <li>both overlays have the same number of crosshairs, and each pair
         *     of crosshairs is equal (in the same order).</li>
         * </ul>
         *
         * @param obj  the object (<code>null</code> permitted).
         *
         * @return A boolean.
         */
        public boolean equals(Object obj) {
            // Equality depends only on the crosshair lists, in order, and uses Crosshair.equals.
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof InformationCrosshairOverlay)) {
                return false;
            }
            InformationCrosshairOverlay that = (InformationCrosshairOverlay) obj;
            if (!this.infoCrosshairs.equals(that.infoCrosshairs)) {
                return false;
            }
            return true;
        }

        /** Built from the same crosshair list as equals. */
        public int hashCode() {
            return this.infoCrosshairs.hashCode();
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
            InformationCrosshairOverlay clone
                = (InformationCrosshairOverlay) super.clone();
            // The deep clone gives the copy its own crosshairs. The overlay is not registered
            // as a listener on them, and neither is the clone.
            clone.infoCrosshairs = (List) ObjectUtilities.deepClone(
                    this.infoCrosshairs);
            return clone;
        }
}
