/*
 * Checks PrisaLin_2's SMA, EMA and RSI against values worked out by hand on a five-point series of
 * minutes. Each indicator is checked both as a series, with the time period of every item, and as
 * the single value the two-argument form returns, which must equal the last item of the series. It
 * also checks that a series shorter than the lookback gives an empty series or null, and that a
 * period of zero throws.
 */
package PrisaLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.jfree.data.time.Minute;
import org.jfree.data.time.TimeSeries;
import org.junit.Test;

public class PrisaLin_2Test {

    /**
     * Items fall on consecutive minutes from 09:30 onwards, so five values end at 09:34.
     */
    private static final Minute START = new Minute(30, 9, 1, 1, 1970);

    private static TimeSeries series(double... values) {
        TimeSeries series = new TimeSeries("price");
        for (int i = 0; i < values.length; i++) {
            series.add(new Minute(START.getMinute() + i, START.getHour()), values[i]);
        }
        return series;
    }

    /**
     * Output value i sits on the period of input item first + i.
     */
    private static void assertSeries(TimeSeries input, TimeSeries output, int first, double... expected) {
        // For a lookback of 3 the first output sits on input item 2, the first point where three
        // values exist.
        assertEquals(expected.length, output.getItemCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(input.getTimePeriod(first + i), output.getTimePeriod(i));
            assertEquals(expected[i], output.getValue(i).doubleValue(), 1e-9);
        }
    }

    @Test
    public void smaEmaAndRsiWorkedOutByHand() {
        TimeSeries input = series(1, 2, 3, 10, 5);

        // SMA(3): (1+2+3)/3, (2+3+10)/3, (3+10+5)/3
        assertSeries(input, PrisaLin_2.createSMA(input, "SMA", 3), 2, 2, 5, 6);
        assertEquals(6, PrisaLin_2.createSMA(input, 3), 1e-9);

        // EMA(3): seeded with the first SMA, then k = 2 / (3 + 1) = 0.5
        assertSeries(input, PrisaLin_2.createEMA(input, "EMA", 3), 2, 2, 6, 5.5);
        assertEquals(5.5, PrisaLin_2.createEMA(input, 3), 1e-9);

        // RSI(2): changes +1 +1 +7 -5, Wilder's averages: gains 1, 4, 2 and losses 0, 0, 2.5
        assertSeries(input, PrisaLin_2.createRSI(input, "RSI", 2), 2, 100, 100, 100 * 2 / 4.5);
        assertEquals(100 * 2 / 4.5, PrisaLin_2.createRSI(input, 2), 1e-9);
    }

    @Test
    public void aSeriesShorterThanTheLookbackGivesNothing() {
        // Two points fall short of the three that SMA(3), EMA(3) and RSI(2) each need for their
        // first value.
        TimeSeries input = series(1, 2);

        assertEquals(0, PrisaLin_2.createSMA(input, "SMA", 3).getItemCount());
        assertEquals(0, PrisaLin_2.createEMA(input, "EMA", 3).getItemCount());
        assertEquals(0, PrisaLin_2.createRSI(input, "RSI", 2).getItemCount());
        assertNull(PrisaLin_2.createSMA(input, 3));
        assertNull(PrisaLin_2.createEMA(input, 3));
        assertNull(PrisaLin_2.createRSI(input, 2));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aPeriodOfZeroThrows() {
        PrisaLin_2.createSMA(series(1, 2, 3), "SMA", 0);
    }
}
