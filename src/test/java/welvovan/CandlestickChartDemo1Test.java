/*
 * Runs CandlestickChartDemo1 against a local HTTP server on the loopback address, whose URL it
 * receives through the feed.url system property. The server records each query and answers with
 * the feed text the test has set, given as "time;price;volume" records separated by "|". The tests
 * read candles back through the static createDataset: how ticks become five-minute candles, how
 * empty or garbled records are handled, and how the day and five-minute labels reload the symbol
 * without blocking the caller. After each test the server stops, the property is cleared and every
 * demo window is disposed.
 */
package welvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.jfree.data.xy.OHLCDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CandlestickChartDemo1Test {

    private HttpServer server;
    /**
     * These fields are volatile because the server's handler thread and the test thread each write
     * what the other reads.
     */
    private volatile String feed = "";
    private volatile String query;
    /** While set, the feed holds its answer until the latch opens (five seconds at most). */
    private volatile CountDownLatch hold;
    private volatile boolean answered;

    @Before
    public void serveFeed() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is set.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/HTTPFeedServer/FeedFetcher", exchange -> {
            query = exchange.getRequestURI().getQuery();
            try {
                if (hold != null) {
                    // The wait ends after five seconds even if the latch stays closed, and the
                    // answer goes out either way.
                    hold.await(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // The interrupt flag is set again, so the interruption is not lost.
                Thread.currentThread().interrupt();
            }
            answered = true;
            byte[] body = feed.getBytes(StandardCharsets.UTF_8);
            // With HttpServer, a length of -1 means no body, while 0 would mean a chunked body of
            // unknown length, so an empty feed is sent as -1.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("feed.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/HTTPFeedServer/FeedFetcher");
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("feed.url");
        // Every demo window a test made is disposed, so none outlives its test.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof CandlestickChartDemo1) {
                frame.dispose();
            }
        }
    }

    private static void assertCandle(OHLCDataset candles, int item, double open, double high, double low, double close) {
        assertEquals(open, candles.getOpenValue(0, item), 0);
        assertEquals(high, candles.getHighValue(0, item), 0);
        assertEquals(low, candles.getLowValue(0, item), 0);
        assertEquals(close, candles.getCloseValue(0, item), 0);
    }

    /**
     * Searches the container tree depth first and returns the first label whose text matches
     * exactly, or null if there is none.
     */
    private static JLabel label(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof JLabel && text.equals(((JLabel) component).getText())) {
                return (JLabel) component;
            }
            if (component instanceof Container) {
                JLabel found = label((Container) component, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The listeners are called directly on the test thread, so the test knows exactly when the
     * press has returned.
     */
    private static void press(JLabel label) {
        MouseEvent press = new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false);
        for (MouseListener listener : label.getMouseListeners()) {
            listener.mousePressed(press);
        }
    }

    /** Waits until the windows that label presses open have fetched their feed. */
    private static void awaitOpened(CandlestickChartDemo1 window) throws Exception {
        ExecutorService loader = TestSupport.field(window, "loader");
        loader.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    /**
     * Gives the time of day on 1 January 1970 in the default time zone, the same way the feed's
     * times are expected to be read.
     */
    private static long at(String time) throws Exception {
        return new SimpleDateFormat("HH:mm:ss").parse(time).getTime();
    }

    @Test
    public void feedTicksBecomeFiveMinuteCandles() throws Exception {
        // a gap of three intervals before 09:52, and a trailing separator
        feed = "09:30:00;10.0;100|09:31:00;12.0;200|09:34:59;9.0;50|09:35:00;11.0;10|09:39:00;13.0;20"
                + "|09:52:00;14.0;5|09:54:00;15.0;7|";
        new CandlestickChartDemo1("PPL");

        // Every parameter of the query is fixed except the symbol.
        assertEquals("action=Market&identifier=PriceVolume&market=REG&symbol=PPL", query);
        OHLCDataset candles = CandlestickChartDemo1.createDataset();
        // Candles are stamped with the end of their interval. 09:30:00, 09:31:00 and 09:34:59 give
        // 10/12/9/9 with volume 350 at 09:35. 09:35:00 opens the next interval, which gives
        // 11/13/11/13 with volume 30. Empty intervals give no candle, and 09:52 and 09:54 give
        // 14/15/14/15 at 09:55. The trailing "|" adds no record.
        assertEquals(3, candles.getItemCount(0));
        assertCandle(candles, 0, 10, 12, 9, 9);
        assertCandle(candles, 1, 11, 13, 11, 13);
        assertCandle(candles, 2, 14, 15, 14, 15);
        assertEquals(at("09:35:00"), candles.getXValue(0, 0), 0);
        assertEquals(at("09:55:00"), candles.getXValue(0, 2), 0);
        // each candle's volume is its bucket's total
        assertEquals(350, candles.getVolumeValue(0, 0), 0);
        assertEquals(30, candles.getVolumeValue(0, 1), 0);
        assertEquals(12, candles.getVolumeValue(0, 2), 0);
    }

    @Test
    public void emptyOrGarbledRecordsGiveNoCandles() {
        for (String text : new String[] { "", "no;ticks|here" }) {
            feed = text;
            new CandlestickChartDemo1("PPL");
            assertEquals(0, CandlestickChartDemo1.createDataset().getItemCount(0));
        }

        // a garbled last record is skipped, and the good ones before it still count
        feed = "09:30:00;10.0;100|09:36:00;11.0;5|x;y;z";
        new CandlestickChartDemo1("PPL");
        OHLCDataset candles = CandlestickChartDemo1.createDataset();
        assertEquals(2, candles.getItemCount(0));
        assertCandle(candles, 0, 10, 10, 10, 10);
        assertCandle(candles, 1, 11, 11, 11, 11);
        assertEquals(5, candles.getVolumeValue(0, 1), 0);
    }

    @Test
    public void dayAndFiveMinuteLabelsOpenTheSymbolAgain() throws Exception {
        feed = "09:30:00;10.0;100|09:31:00;12.0;200|09:34:59;9.0;50|09:35:00;11.0;10|09:39:00;13.0;20";
        CandlestickChartDemo1 window = new CandlestickChartDemo1("PPLP");
        JLabel day = label(window.getContentPane(), "1 Day");
        JLabel fiveMinutes = label(window.getContentPane(), "5 Min");
        // There is one listener before the presses and one after them, so reopening the symbol
        // does not add more listeners.
        assertEquals(1, day.getMouseListeners().length);

        // the press returns while the feed still holds its answer
        hold = new CountDownLatch(1);
        answered = false;
        press(day);
        assertFalse(answered);
        hold.countDown();
        awaitOpened(window);
        assertEquals("action=Market&identifier=PriceVolume&market=REG&symbol=PPLP", query);
        OHLCDataset candles = CandlestickChartDemo1.createDataset();
        assertEquals(1, candles.getItemCount(0));
        // The day candle takes in all five ticks: open 10, high 13, low 9, close 13.
        assertCandle(candles, 0, 10, 13, 9, 13);

        press(fiveMinutes);
        awaitOpened(window);
        // The same ticks split at 09:35 give two five-minute candles.
        assertEquals(2, CandlestickChartDemo1.createDataset().getItemCount(0));
        assertEquals(1, day.getMouseListeners().length);
    }
}
