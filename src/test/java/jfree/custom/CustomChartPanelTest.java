/*
 * Checks that a CustomChartPanel's popup menu holds four order items, in a set order and with set
 * texts, and that clicking each one prints its command on a line of its own.
 */
package jfree.custom;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;

import org.jfree.chart.ChartFactory;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

import welvovan.TestSupport;

public class CustomChartPanelTest {

    @Test
    public void popupHoldsTheFourOrderItemsAndEachPrintsItsCommand() {
        // An empty dataset is enough here, because only the popup menu is looked at.
        CustomChartPanel panel = new CustomChartPanel(
                ChartFactory.createXYLineChart("", "", "", new XYSeriesCollection()));
        final List<JMenuItem> orders = new ArrayList<JMenuItem>();
        for (Component component : panel.getPopupMenu().getComponents()) {
            // Order items are told apart from the panel's other menu entries by the "@" in their
            // text.
            if (component instanceof JMenuItem && ((JMenuItem) component).getText().contains("@")) {
                orders.add((JMenuItem) component);
            }
        }
        List<String> texts = new ArrayList<String>();
        for (JMenuItem item : orders) {
            texts.add(item.getText());
        }
        assertEquals(Arrays.asList("Buy @ Market Rate", "Sell @ Market Rate", "Buy @ 122.12", "Sell @ 1,120.00"), texts);

        String printed = TestSupport.printed(() -> {
            for (JMenuItem item : orders) {
                item.doClick();
            }
        });
        // Splitting on \R accepts any line-break style in the captured output.
        assertEquals(Arrays.asList("BUY", "SELL", "BUYLIMIT", "SELLLIMIT"), Arrays.asList(printed.split("\\R")));
    }
}
