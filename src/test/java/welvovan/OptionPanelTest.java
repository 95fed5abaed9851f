/*
 * Drives an OptionPanel toolbar without showing it on screen. A listener registered before each
 * test records every ChartActionListener callback as a string, together with its event. The tests
 * find buttons by tooltip and combos by their position in the component tree, then click, select
 * or fire actions and compare the recorded calls. The static PnlIntraday.lastChartType is set
 * before each panel is built because the panel's starting chart type and indicator state follow
 * it.
 */
package welvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class OptionPanelTest {

    /** What the panel fired, as "Name" or "Name:details". */
    private final List<String> fired = new ArrayList<String>();
    /**
     * Kept in step with fired, so events.get(i) is the event behind fired.get(i). Detach has no
     * event, so null is stored for it.
     */
    private final List<ChartActionEvent> events = new ArrayList<ChartActionEvent>();
    private OptionPanel panel;

    @Before
    public void listen() {
        // Reset before every test, since the field is static and a test below sets it to BUYSELL.
        // Without this, the next panel would start with its indicators off.
        PnlIntraday.lastChartType = ChartType.PRICEVOLUME;
        panel = new OptionPanel();
        panel.addListener(new ChartActionListener() {
            public void ZoomIn(ChartActionEvent e) { record("ZoomIn", e); }
            public void ZoomOut(ChartActionEvent e) { record("ZoomOut", e); }
            public void ResetZoom(ChartActionEvent e) { record("ResetZoom", e); }
            public void setInterval(ChartActionEvent e) { record("setInterval:" + e.getInterval(), e); }
            public void setChartType(ChartActionEvent e) { record("setChartType:" + e.getChartType(), e); }
            public void AddIndicator(ChartActionEvent e) {
                record("AddIndicator:" + e.getIndicatorName() + "(" + e.getPeriod() + ")", e);
            }
            public void ChangeSymbol(ChartActionEvent e) {
                record("ChangeSymbol:" + e.getMarket() + "/" + e.getSymbol(), e);
            }
            public void Detach() { record("Detach", null); }
        });
    }

    private void record(String call, ChartActionEvent event) {
        fired.add(call);
        events.add(event);
    }

    /**
     * Walks all descendants depth-first and keeps those of the given type in tree order. A
     * container that matches is kept and is also searched, so the indexes combo() uses depend on
     * the layout order.
     */
    private static <T extends Component> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    private JButton button(String toolTip) {
        return button(panel, toolTip);
    }

    /**
     * Returns the first button whose tooltip equals the text. If none matches it throws an
     * AssertionError naming the tooltip, so a renamed tooltip fails the test at once.
     */
    private static JButton button(OptionPanel panel, String toolTip) {
        for (JButton button : find(panel, JButton.class)) {
            if (toolTip.equals(button.getToolTipText())) {
                return button;
            }
        }
        throw new AssertionError(toolTip);
    }

    /**
     * As the tests use them, index 0 is the market combo, 1 the symbol combo and 2 the chart-type
     * combo.
     */
    private JComboBox combo(int index) {
        return find(panel, JComboBox.class).get(index);
    }

    /**
     * Calls the combo's action listeners directly with a chosen command and modifier mask. This
     * lets a test send what a mouse pick or an edit would carry, which setSelectedItem alone does
     * not.
     */
    private static void fire(JComboBox combo, String command, int modifiers) {
        ActionEvent event = new ActionEvent(combo, ActionEvent.ACTION_PERFORMED, command, modifiers);
        for (ActionListener listener : combo.getActionListeners()) {
            listener.actionPerformed(event);
        }
    }

    /**
     * Copies the model's elements in index order, so a whole list can be compared with
     * assertEquals.
     */
    private static List<Object> items(JComboBox combo) {
        List<Object> items = new ArrayList<Object>();
        ComboBoxModel model = combo.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            items.add(model.getElementAt(i));
        }
        return items;
    }

    @Test
    public void buttonsAndSliderFireTheirEvents() {
        button("Zoom In").doClick();
        button("Zoom Out").doClick();
        button("Reset Zoom").doClick();
        // The slider's value is sent as the interval, so 6 gives setInterval:6.
        find(panel, JSlider.class).get(0).setValue(6);
        // Only the SMA period is changed. EMA and RSI keep their defaults, which the expected list
        // gives as 5 and 14.
        panel.spSMAPeriod.setValue(7);
        button("Simple Moving Average").doClick();
        button("Exponential Moving Average").doClick();
        button("Relative Strength Index").doClick();

        assertEquals(Arrays.asList("ZoomIn", "ZoomOut", "ResetZoom", "setInterval:6", "AddIndicator:SMA(7)",
                "AddIndicator:EMA(5)", "AddIndicator:RSI(14)"), fired);
        // Events 4 to 6 are the three AddIndicator events, and each indicator carries its own
        // fixed color.
        assertEquals(new Color(128, 255, 128), events.get(4).getColor());
        assertEquals(new Color(0, 191, 191), events.get(5).getColor());
        assertEquals(new Color(162, 203, 216), events.get(6).getColor());
    }

    @Test
    public void chartTypeComboSwitchesTheIndicatorControls() {
        JComponent[] indicatorControls = { button("Simple Moving Average"), button("Exponential Moving Average"),
            button("Relative Strength Index"), panel.spSMAPeriod, panel.spEMAPeriod, panel.spRSIPeriod };
        // Replaces the chart-type entries. As the fired list shows, "Buy / Sell" maps to BUYSELL,
        // "Index / Volume" to INDEXVOLUME and "Price / Volume" to PRICEVOLUME.
        panel.setGraphType(new Vector<String>(Arrays.asList("Price / Volume", "Buy / Sell", "Index / Volume")));
        JComboBox chartType = combo(2);

        // Buy / Sell disables all three indicator buttons and their period spinners, and Index /
        // Volume enables them again.
        chartType.setSelectedItem("Buy / Sell");
        for (JComponent control : indicatorControls) {
            assertFalse(control.isEnabled());
        }
        chartType.setSelectedItem("Index / Volume");
        for (JComponent control : indicatorControls) {
            assertTrue(control.isEnabled());
        }
        chartType.setSelectedItem("Buy / Sell");
        // Each selection fires setChartType, including a return to an earlier type, so four
        // selections give four calls.
        chartType.setSelectedItem("Price / Volume");
        assertTrue(indicatorControls[0].isEnabled());
        assertEquals(Arrays.asList("setChartType:BUYSELL", "setChartType:INDEXVOLUME", "setChartType:BUYSELL",
                "setChartType:PRICEVOLUME"), fired);

        // a toolbar built after a buy/sell chart starts on "Buy / Sell" with the indicators off
        PnlIntraday.lastChartType = ChartType.BUYSELL;
        OptionPanel afterBuySell = new OptionPanel();
        assertEquals("Buy / Sell", find(afterBuySell, JComboBox.class).get(2).getSelectedItem());
        assertFalse(button(afterBuySell, "Simple Moving Average").isEnabled());
    }

    @Test
    public void marketAndSymbolPicksEditsAndRefreshChangeTheSymbol() {
        JComboBox market = combo(0);
        JComboBox symbol = combo(1);
        // Changing a selection in code fires nothing; fired stays empty until an action event
        // arrives.
        market.setSelectedItem("FUT");
        symbol.setSelectedItem("PPLP");
        assertTrue(fired.isEmpty());

        // A comboBoxChanged event carrying a mouse-button mask and a comboBoxEdited event with no
        // modifiers each fire ChangeSymbol with the current market and symbol.
        fire(symbol, "comboBoxChanged", InputEvent.BUTTON1_MASK);
        fire(market, "comboBoxEdited", 0);
        symbol.setSelectedItem("PPL");
        // Refresh fires ChangeSymbol with whatever is selected now, here PPL, without any combo
        // event.
        button("Refresh").doClick();

        assertEquals(Arrays.asList("ChangeSymbol:FUT/PPLP", "ChangeSymbol:FUT/PPLP", "ChangeSymbol:FUT/PPL"), fired);
    }

    @Test
    public void dockButtonFiresDetachAndTogglesItsIcon() {
        JButton dock = button("Attach / Detach");
        // Each click fires Detach and swaps the icon. The first click shows Attach, the second
        // shows Detach again, as the icon description's image path shows.
        dock.doClick();
        assertTrue(((ImageIcon) dock.getIcon()).getDescription().endsWith("/images/Attach.png"));
        dock.doClick();
        assertTrue(((ImageIcon) dock.getIcon()).getDescription().endsWith("/images/Detach.png"));
        assertEquals(Arrays.asList("Detach", "Detach"), fired);
    }

    @Test
    public void listsChangeWhatTheCombosOffer() throws Exception {
        // the auto-completion the lists install works on the event dispatch thread only
        SwingUtilities.invokeAndWait(() -> {
            // The second market list replaces the first rather than adding to it.
            panel.setMarketList(new String[] { "ODL" });
            panel.setMarketList(new String[] { "REG", "FUT" });
            assertEquals(Arrays.<Object>asList("REG", "FUT"), items(combo(0)));

            // The symbols come back sorted with an empty entry first, so the input order PPLP,
            // OGDC, PPL is not kept.
            panel.setSymbolList(new Vector<String>(Arrays.asList("PPLP", "OGDC", "PPL")));
            assertEquals(Arrays.<Object>asList("", "OGDC", "PPL", "PPLP"), items(combo(1)));

            // Takes no argument and replaces the symbols with a fixed list of index names.
            panel.setIndexList();
            assertEquals(Arrays.<Object>asList("KSE100", "KSE30", "KMI30", "KMIALLSHR", "BKTi", "OGTi", "ALLSHR"),
                    items(combo(1)));

            panel.setGraphType(new Vector<String>(Arrays.asList("Index / Volume")));
            assertEquals(Arrays.<Object>asList("Index / Volume"), items(combo(2)));

            // Only hides the market combo; it stays in the tree, so combo(0) still finds it.
            panel.setMarketComboVisible(false);
            assertFalse(combo(0).isVisible());
        });
    }
}
