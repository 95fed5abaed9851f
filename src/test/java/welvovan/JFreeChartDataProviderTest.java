/*
 * Checks how JFreeChartDataProvider fills a TimeSeries from parallel date and value lists. A 0.0
 * value becomes a null item, which is a gap, and other values are kept as they are. Lists of
 * unequal length are rejected with UnsupportedOperationException.
 */
package welvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Date;

import org.jfree.data.time.TimeSeries;
import org.junit.Test;

public class JFreeChartDataProviderTest {

    private final JFreeChartDataProvider provider = new JFreeChartDataProvider();

    @Test
    public void aZeroValueIsStoredAsAGap() {
        TimeSeries series = new TimeSeries("price");
        // Dates 0 and 1000 ms are distinct, so two items are expected, and the 0.0 at index 0 is
        // the gap.
        provider.getXYdataset(series, Arrays.asList(new Date(0), new Date(1000)), Arrays.asList(0.0, 2.5));

        assertEquals(2, series.getItemCount());
        assertNull(series.getValue(0));
        assertEquals(2.5, series.getValue(1).doubleValue(), 0);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void listsOfDifferentLengthsThrow() {
        provider.getXYdataset(new TimeSeries("price"), Arrays.asList(new Date(0)), Arrays.asList(1.0, 2.0));
    }
}
