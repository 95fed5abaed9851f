/*
 * Paints each overlay of the jfree.custom package onto a chart panel that TestSupport renders
 * once, then checks where it drew. Raster images are searched for the overlay's colour at screen
 * points computed by the plot's own axes. SVG output is searched for the text the overlay wrote.
 * The data areas come from the panel's last render, so each panel is rendered before any overlay
 * is painted on it. The cases cover a trend line, information labels, a trace line on a named
 * subplot and an info box.
 */
package jfree.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.panel.Overlay;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.graphics2d.svg.SVGGraphics2D;
import org.junit.Test;

import welvovan.TestSupport;

public class OverlaysTest {

    /**
     * Each plot holds two points, (0, low) and (10, high), and has no domain axis of its own,
     * because a combined plot brings a shared one.
     */
    private static XYPlot plot(double low, double high) {
        XYSeries series = new XYSeries("s");
        series.add(0, low);
        series.add(10, high);
        return new XYPlot(new XYSeriesCollection(series), null, new NumberAxis(), new StandardXYItemRenderer());
    }

    /** A chart panel of one XY plot from (0, 0) to (10, 10), rendered once. */
    private static ChartPanel single() {
        XYPlot plot = plot(0, 10);
        // A plot shown on its own needs its own domain axis, since plot() gives it none.
        plot.setDomainAxis(new NumberAxis());
        ChartPanel panel = new ChartPanel(new JFreeChart(plot));
        TestSupport.render(panel);
        return panel;
    }

    /** A chart panel of a combined plot: values 0 to 10 on top, 1000 to 2000 below, rendered once. */
    private static ChartPanel combined(XYPlot top, XYPlot bottom) {
        CombinedDomainXYPlot plot = new CombinedDomainXYPlot(new NumberAxis());
        plot.add(top);
        plot.add(bottom);
        ChartPanel panel = new ChartPanel(new JFreeChart(plot));
        TestSupport.render(panel);
        return panel;
    }

    private static BufferedImage paint(Overlay overlay, ChartPanel panel) {
        // A TYPE_INT_RGB image starts out black, so any colour the overlay did not paint stays
        // black.
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        overlay.paintOverlay(g2, panel);
        g2.dispose();
        return image;
    }

    private static String drawn(Overlay overlay, ChartPanel panel) {
        SVGGraphics2D svg = new SVGGraphics2D(600, 400);
        // Both kinds of antialiasing are turned off, so the overlay's text lands in the SVG as
        // text elements that can be matched as plain strings.
        svg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        svg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        overlay.paintOverlay(svg, panel);
        return svg.getSVGElement();
    }

    private static double textX(String svg, String text) {
        // The text goes into the pattern unquoted, so callers pass only letters. The pattern
        // matches the x attribute in single quotes.
        Matcher matcher = Pattern.compile("<text x='([-0-9.]+)'[^>]*>" + text + "</text>").matcher(svg);
        assertTrue(text, matcher.find());
        return Double.parseDouble(matcher.group(1));
    }

    /**
     * Maps a data point to Java2D coordinates within the given area, using the plot's own axes and
     * edges.
     */
    private static Point2D screen(ChartPanel panel, XYPlot plot, Rectangle2D area, double x, double y) {
        return new Point2D.Double(plot.getDomainAxis().valueToJava2D(x, area, plot.getDomainAxisEdge()),
                plot.getRangeAxis().valueToJava2D(y, area, plot.getRangeAxisEdge()));
    }

    /**
     * A 3 by 3 square around the truncated point allows for rounding. The point must be at least
     * one pixel inside the image, or getRGB throws.
     */
    private static boolean paintedNear(BufferedImage image, Point2D point, Color color) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (image.getRGB((int) point.getX() + dx, (int) point.getY() + dy) == color.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int count(BufferedImage image, Color color) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) == color.getRGB()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void trendLineRunsBetweenItsPointsInsideTheDataArea() {
        ChartPanel panel = single();
        XYPlot plot = (XYPlot) panel.getChart().getPlot();
        Rectangle2D area = panel.getScreenDataArea();
        TrendLineCrosshairOverlay overlay = new TrendLineCrosshairOverlay();
        TrendLineCrosshair line = new TrendLineCrosshair();
        line.setPaint(Color.RED);
        overlay.addTrendLineCrosshair(line);

        // With only the first point set, nothing is drawn.
        line.setFirstPoint(2, 2);
        assertEquals(0, count(paint(overlay, panel), Color.RED));

        line.setSecondPoint(8, 8);
        // (5, 5) is the midpoint of the line from (2, 2) to (8, 8).
        assertTrue(paintedNear(paint(overlay, panel), screen(panel, plot, area, 5, 5), Color.RED));

        // While the line is locked, a new second point is ignored: the line still passes (5, 5)
        // and does not reach (5, 2).
        line.setLock(true);
        line.setSecondPoint(8, 2);
        BufferedImage locked = paint(overlay, panel);
        assertTrue(paintedNear(locked, screen(panel, plot, area, 5, 5), Color.RED));
        assertFalse(paintedNear(locked, screen(panel, plot, area, 5, 2), Color.RED));

        line.setLock(false);
        // With the second point beyond the axes' range, nothing at all is drawn, not even the part
        // that lies inside the area.
        line.setSecondPoint(20, 20);
        assertEquals(0, count(paint(overlay, panel), Color.RED));
    }

    @Test
    public void informationLabelShowsTheCrosshairsDataString() {
        ChartPanel panel = single();
        InformationCrosshairOverlay overlay = new InformationCrosshairOverlay();
        InformationCrosshair crosshair = new InformationCrosshair(5);
        overlay.addInfoCrosshair(crosshair);

        crosshair.setDataString("O 1.00 H 2.00 L 0.50 C 1.50");
        assertTrue(drawn(overlay, panel).contains(">O 1.00 H 2.00 L 0.50 C 1.50<"));
        crosshair.setDataString(null);
        // With no data string set, the label reads "OHLC".
        assertTrue(drawn(overlay, panel).contains(">OHLC<"));

        // each label sits at its own crosshair's x
        crosshair.setDataString("AAA");
        crosshair.setValue(2);
        InformationCrosshair other = new InformationCrosshair(8);
        other.setDataString("BBB");
        overlay.addInfoCrosshair(other);
        String svg = drawn(overlay, panel);
        XYPlot plot = (XYPlot) panel.getChart().getPlot();
        Rectangle2D area = panel.getScreenDataArea();
        // Comparing the gap between the two labels with the gap between x = 2 and x = 8 cancels
        // any fixed offset of the label from its crosshair, within half a pixel.
        assertEquals(screen(panel, plot, area, 8, 0).getX() - screen(panel, plot, area, 2, 0).getX(),
                textX(svg, "BBB") - textX(svg, "AAA"), 0.5);
    }

    @Test
    public void traceLineSitsAtItsValueOnTheSubplotItNames() {
        XYPlot top = plot(0, 10);
        XYPlot bottom = plot(1000, 2000);
        ChartPanel panel = combined(top, bottom);
        // The subplots' data areas are read from the render that combined() made.
        Rectangle2D topArea = panel.getChartRenderingInfo().getPlotInfo().getSubplotInfo(0).getDataArea();
        Rectangle2D bottomArea = panel.getChartRenderingInfo().getPlotInfo().getSubplotInfo(1).getDataArea();
        CustomCrosshairOverlay overlay = new CustomCrosshairOverlay();
        // 1234.5 lies in the bottom plot's range of 1000 to 2000 and outside the top plot's range
        // of 0 to 10.
        CustomCrosshair crosshair = new CustomCrosshair(1234.5);
        crosshair.setPaint(Color.RED);
        crosshair.setLabelVisible(true);
        crosshair.setXYPlot(bottom);
        overlay.addRangeCrosshair(crosshair);

        BufferedImage image = paint(overlay, panel);
        int y = (int) Math.round(bottom.getRangeAxis().valueToJava2D(1234.5, bottomArea, bottom.getRangeAxisEdge()));
        int onLine = 0;
        for (int x = (int) bottomArea.getMinX() + 1; x < bottomArea.getCenterX(); x++) {
            // The row above is checked too, because rounding of the line's y can place it one
            // pixel higher.
            if (image.getRGB(x, y) == Color.RED.getRGB() || image.getRGB(x, y - 1) == Color.RED.getRGB()) {
                onLine++;
            }
        }
        // More than an eighth of the left half of the row being red shows a line running along
        // that row, not a lone mark.
        assertTrue(onLine > bottomArea.getWidth() / 8);
        // The top plot's data area must hold no red, so the line is drawn only on the subplot it
        // names.
        assertEquals(0, count(image.getSubimage((int) topArea.getX(), (int) topArea.getY(),
                (int) topArea.getWidth(), (int) topArea.getHeight()), Color.RED));
        // The label shows the value with grouping and two decimals, followed by a space.
        assertTrue(drawn(overlay, panel).contains(">1,234.50 <"));
    }

    @Test
    public void infoBoxDrawsTheMarkerTheBoxAndTheWatermark() throws Exception {
        XYPlot top = plot(0, 10);
        ChartPanel panel = combined(top, plot(1000, 2000));
        Rectangle2D topArea = panel.getChartRenderingInfo().getPlotInfo().getSubplotInfo(0).getDataArea();
        InfoBoxCrosshairOverlay overlay = new InfoBoxCrosshairOverlay();
        // With no plot named, the marker is expected at (4, 6) on the top subplot, and the check
        // below looks there for white.
        InfoBoxCrosshair crosshair = new InfoBoxCrosshair(4, 6);
        crosshair.showInfoBox(true);
        crosshair.setTime(new SimpleDateFormat("HH:mm:ss").parse("09:35:00"));
        crosshair.setParams(Arrays.asList("LTrd Price"));
        crosshair.setValues(Arrays.asList("12.50"));
        crosshair.setWaterMark("PPL");
        overlay.addInfoCrosshair(crosshair);

        assertTrue(paintedNear(paint(overlay, panel), screen(panel, top, topArea, 4, 6), Color.WHITE));
        String svg = drawn(overlay, panel);
        // The time is shown as HH:mm:ss, each parameter name is followed by a colon, and the
        // watermark text is drawn as well.
        for (String text : new String[] { ">09:35:00<", ">LTrd Price:<", ">12.50<", ">PPL<" }) {
            assertTrue(text, svg.contains(text));
        }
    }
}
