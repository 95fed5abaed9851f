/*
 * Checks PriceVolumeChart's demo. createDemoPanel loads data rows of lotpta3.txt into the price
 * and volume series and the ChartData list. RunDemo then replays the rows from index 100 on a
 * thread named "PriceVolumeChart Run Demo" and changes the series on the event dispatch thread.
 * The test waits for that thread by name before checking.
 */
package welvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chart.data.ChartData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jfree.data.time.TimeSeries;
import org.junit.Test;

public class PriceVolumeChartTest {

    @Test
    public void loadsLotpta3AndReplaysItFromRow100() throws Exception {
        // Row 0 of the file is a header; subList(1, 201) keeps the 200 data rows the chart is
        // expected to hold.
        List<String> rows = Files.readAllLines(Paths.get("lotpta3.txt"), StandardCharsets.UTF_8).subList(1, 201);
        PriceVolumeChart chart = new PriceVolumeChart();
        chart.createDemoPanel();
        TimeSeries price = TestSupport.field(chart, "series");
        TimeSeries volume = TestSupport.field(chart, "series2");
        assertEquals(rows.size(), price.getItemCount());
        assertEquals(rows.size(), volume.getItemCount());
        List<ChartData> datas = chart.getChartDatas();
        for (int i = 0; i < rows.size(); i++) {
            String[] columns = rows.get(i).split(",");
            assertEquals(Double.parseDouble(columns[1]), datas.get(i).getLastPrice(), 0);
            assertEquals(Long.parseLong(columns[2]), datas.get(i).getVolume());
        }

        // Index 50 comes before the replay start, so its overwritten 1.0 survives. Index 150 is
        // replayed and restored from the file.
        price.update(50, 1.0);
        price.update(150, 1.0);
        volume.update(150, 1.0);
        // the replay changes the series on the event thread only
        final List<Boolean> onEventThread = new ArrayList<Boolean>();
        price.addChangeListener(event -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
        chart.RunDemo();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("PriceVolumeChart Run Demo")) {
                thread.join();
            }
        }

        assertEquals(1.0, price.getValue(50).doubleValue(), 0);
        assertEquals(Double.parseDouble(rows.get(150).split(",")[1]), price.getValue(150).doubleValue(), 0);
        assertEquals(Double.parseDouble(rows.get(150).split(",")[2]), volume.getValue(150).doubleValue(), 0);
        assertEquals(Double.parseDouble(rows.get(199).split(",")[1]), chart.ltrdPrice, 0);
        // Rows 100 to 199 give 100 price changes, and each is reported on the event thread.
        assertEquals(100, onEventThread.size());
        assertTrue(!onEventThread.contains(false));
    }
}
