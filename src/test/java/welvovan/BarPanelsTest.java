/*
 * Checks the two bar panels. pnlBar must show a MarketFeed's volumes and change in its labels,
 * colour the change by its sign, and draw the prices together with the cap and lock. pnlIndexBar
 * must hand its index values to its IndexBarComponent and fill its labels. Both panels are cleared
 * afterwards. Private labels and fields are read by name through TestSupport.field, so renaming
 * them breaks these tests. Drawn text is checked by printing the component into SVG.
 */
package welvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Bar.IndexBarComponent;

import CATALYST.Control.MarketFeed;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jfree.graphics2d.svg.SVGGraphics2D;
import org.junit.Test;

public class BarPanelsTest {

    private static MarketFeed feed(String change) {
        // buy, sell and lTrdTime stay null, and updateData is expected to work with them left that
        // way.
        MarketFeed feed = new MarketFeed();
        feed.change = change;
        feed.ltrdVolume = "1234.6";
        feed.totVolume = "1000000";
        feed.totTrades = "321";
        feed.high = "26";
        feed.low = "22";
        feed.average = "24";
        feed.closePrice = "25";
        feed.lTrdPrice = "23.5";
        return feed;
    }

    private static String text(Object panel, String label) throws Exception {
        return TestSupport.<JLabel>field(panel, label).getText();
    }

    /** The text a component draws, one string an element. */
    private static String drawn(JComponent component) {
        // The component is given the canvas size, so it has an area to paint into when printed.
        component.setSize(200, 300);
        SVGGraphics2D svg = new SVGGraphics2D(200, 300);
        component.print(svg);
        return svg.getSVGElement();
    }

    @Test
    public void priceBarShowsTheFeedAndColoursTheChange() throws Exception {
        pnlBar panel = new pnlBar();
        panel.updateData(feed("-1.25"), 30, 20);

        assertEquals("-1.25", text(panel, "lblChange"));
        assertEquals(Color.RED, TestSupport.<JLabel>field(panel, "lblChange").getForeground());
        // Volumes are shown with grouping and no decimals, so 1234.6 becomes "1,235". The prices
        // drawn below carry two decimals, so the cap of 30 becomes "30.00".
        assertEquals("1,235", text(panel, "lblLtrdVolume"));
        assertEquals("1,000,000", text(panel, "lblTotalVolume"));
        assertEquals("321", text(panel, "lblTotalTrade"));
        String svg = drawn(panel.bar);
        for (String text : new String[] { ">Upper Cap<", ">30.00<", ">Lower Lock<", ">20.00<", ">High<", ">26.00<",
            ">Low<", ">22.00<", ">Avg. Price<", ">24.00<", ">Close Price<", ">25.00<", ">LTrd. Price<", ">23.50<" }) {
            assertTrue(text, svg.contains(text));
        }

        // A change of zero turns blue and a positive change turns the green (0, 153, 0), while a
        // negative change turns red.
        panel.updateData(feed("0"), 30, 20);
        assertEquals(Color.BLUE, TestSupport.<JLabel>field(panel, "lblChange").getForeground());
        panel.updateData(feed("2"), 30, 20);
        assertEquals(new Color(0, 153, 0), TestSupport.<JLabel>field(panel, "lblChange").getForeground());

        // clear empties the labels and stops the bar from drawing.
        panel.clear();
        assertEquals("", text(panel, "lblChange"));
        assertEquals("", text(panel, "lblTotalVolume"));
        assertFalse(drawn(panel.bar).contains(">Upper Cap<"));
    }

    @Test
    public void aCapOrLockOfZeroOrLessStopsTheDrawing() {
        pnlBar panel = new pnlBar();
        // A cap of 0 or a lock of -1 stops the drawing, even though the feed itself is complete.
        panel.updateData(feed("1"), 0, 20);
        assertFalse(drawn(panel.bar).contains(">Upper Cap<"));
        panel.updateData(feed("1"), 30, -1);
        assertFalse(drawn(panel.bar).contains(">Upper Cap<"));
    }

    @Test
    public void indexBarHandsEachPriceToItsPlace() throws Exception {
        pnlIndexBar panel = new pnlIndexBar();
        // The arguments are, in order: the name, the previous index 10000, the high, the low, the
        // current index 10050, the volume, the market volume, then the advancers, decliners and
        // unchanged counts, as the checks below match them.
        panel.updateData("KSE100", 10000, 10100, 9900, 10050, 5000, 900000, 30, 20, 10);

        IndexBarComponent bar = TestSupport.field(panel, "bar");
        assertEquals(10100, (Double) TestSupport.field(bar, "high"), 0);
        assertEquals(9900, (Double) TestSupport.field(bar, "low"), 0);
        assertEquals(10050, (Double) TestSupport.field(bar, "currentindex"), 0);
        assertEquals(10000, (Double) TestSupport.field(bar, "previousindex"), 0);
        // The volume title is the name followed by " Volume".
        assertEquals("KSE100 Volume", text(panel, "lblTitleVolume"));
        assertEquals("5,000", text(panel, "lblVolume"));
        assertEquals("900,000", text(panel, "lblMktVolume"));
        assertEquals("30", text(panel, "lblAdvancers"));
        assertEquals("20", text(panel, "lblDecliners"));
        assertEquals("10", text(panel, "lblUnchanged"));
        assertTrue(drawn(bar).contains(">Previous Index<"));

        panel.clear();
        assertEquals("", text(panel, "lblVolume"));
        assertEquals("", text(panel, "lblAdvancers"));
        assertFalse(drawn(bar).contains(">Previous Index<"));
    }
}
