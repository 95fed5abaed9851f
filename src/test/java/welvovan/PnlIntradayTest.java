/*
 * Exercises PnlIntraday for all three chart types. show() builds a panel the way a host does:
 * initializeChart, then the matching setInitialData call, then showChart. The tests then feed
 * ticks, indicators, zoom, interval and scroll actions and mouse moves, and read state back, often
 * from private fields through TestSupport.field. Expected times come from the same minute() helper
 * as the data, so they match exactly. Rendering the chart panel into an image first gives the axes
 * and the mouse handling the rendering info they need.
 */
package welvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import CATALYST.Control.MarketFeed;

import chart.data.ChartData;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jfree.custom.CustomCrosshair;
import jfree.custom.InfoBoxCrosshair;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.Range;
import org.jfree.data.time.TimeSeries;
import org.jfree.ui.RectangleEdge;
import org.junit.Test;

public class PnlIntradayTest {

    /**
     * Milliseconds in one minute.
     */
    private static final long MINUTE = 60000;

    /** 09:30 plus the given minutes, on the day that time-only parsing gives. */
    private static Date minute(int minutes) throws Exception {
        // minute(3) is 09:33:00 and minute(-30) is 09:00:00, both on the day the formatter gives a
        // time with no date. minutes * MINUTE is computed as a long.
        return new Date(new SimpleDateFormat("HH:mm:ss").parse("09:30:00").getTime() + minutes * MINUTE);
    }

    /**
     * A panel as a host builds it: five points, prices 10 to 14 (buys) with volumes 100 to 500
     * (sells 20 to 24).
     */
    private static PnlIntraday show(ChartType type) throws Exception {
        List<Date> dates = new ArrayList<Date>();
        List<Double> first = new ArrayList<Double>();
        List<Double> second = new ArrayList<Double>();
        for (int i = 0; i < 5; i++) {
            dates.add(minute(i));
            first.add(10.0 + i);
            // A buy/sell chart gets sells 20 to 24 as its second list. The other types get volumes
            // 100, 200 up to 500.
            second.add(type == ChartType.BUYSELL ? 20.0 + i : 100.0 * (i + 1));
        }
        PnlIntraday pnl = new PnlIntraday();
        pnl.initializeChart("PPL", "", type);
        // Each chart type accepts only its own initial-data setter; the others throw, as the last
        // test checks.
        if (type == ChartType.BUYSELL) {
            pnl.setInitialDataForbuySellChart(dates, first, second);
        } else if (type == ChartType.INDEXVOLUME) {
            pnl.setInitialDataForIndexVolumeChart(dates, first, second);
        } else {
            pnl.setInitialDataForPriceVolumeChart(dates, first, second);
        }
        pnl.showChart();
        return pnl;
    }

    private static MarketFeed feed(Date time, String buy, String sell) {
        MarketFeed feed = new MarketFeed();
        // The time is sent as text in SimpleDateFormat's default pattern. The tests expect it to
        // come back as the same minute.
        feed.lTrdTime = new SimpleDateFormat().format(time);
        // For price/volume and index/volume charts, buy and sell carry price and volume; for a
        // buy/sell chart they carry buy and sell.
        feed.buy = buy;
        feed.sell = sell;
        return feed;
    }

    private static void assertPriceVolume(ChartData data, Date time, double price, long volume) {
        assertEquals(time.getTime(), data.getTimestamp());
        assertEquals(price, data.getLastPrice(), 1e-9);
        assertEquals(volume, data.getVolume());
    }

    @Test
    public void priceVolumeChartTakesTicksAndKeepsZeroAsGap() throws Exception {
        PnlIntraday pnl = show(ChartType.PRICEVOLUME);
        // Five initial points plus three ticks give eight ChartData entries.
        pnl.addPriceVolumeTick(minute(10), 20.5, 300);
        // A zero price stays 0 in ChartData but is stored as null in the price series. It lands at
        // index 6: five initial points, then minute 10, then minute 11.
        pnl.addPriceVolumeTick(minute(11), 0, 0);
        pnl.addTick(feed(minute(12), "21.5", "400"));

        List<ChartData> datas = pnl.intraday.getChartDatas();
        assertEquals(8, datas.size());
        assertPriceVolume(datas.get(0), minute(0), 10, 100);
        assertPriceVolume(datas.get(5), minute(10), 20.5, 300);
        assertPriceVolume(datas.get(6), minute(11), 0, 0);
        assertPriceVolume(datas.get(7), minute(12), 21.5, 400);
        TimeSeries price = TestSupport.field(pnl.intraday, "ltrdPriceSeries");
        assertNull(price.getValue(6));
    }

    @Test
    public void buySellChartTakesTicks() throws Exception {
        PnlIntraday pnl = show(ChartType.BUYSELL);
        // Ticks are appended after the five initial points, so index 5 is the minute-10 tick and
        // index 6 is the minute-12 feed.
        pnl.addBuySellTick(minute(10), 15.5, 25.5);
        pnl.addTick(feed(minute(12), "16", "26"));

        List<ChartData> datas = pnl.intraday.getChartDatas();
        assertEquals(7, datas.size());
        assertEquals(10, datas.get(0).getBuy(), 0);
        assertEquals(20, datas.get(0).getSell(), 0);
        assertEquals(minute(10).getTime(), datas.get(5).getTimestamp());
        assertEquals(15.5, datas.get(5).getBuy(), 0);
        assertEquals(25.5, datas.get(5).getSell(), 0);
        assertEquals(minute(12).getTime(), datas.get(6).getTimestamp());
        assertEquals(16, datas.get(6).getBuy(), 0);
        assertEquals(26, datas.get(6).getSell(), 0);
    }

    @Test
    public void indexVolumeChartTakesTicksAndIgnoresOtherKinds() throws Exception {
        PnlIntraday pnl = show(ChartType.INDEXVOLUME);
        pnl.addIndexVolumeTick(minute(10), 20.5, 300);
        // An index/volume chart ignores price/volume and buy/sell ticks, so only two of the four
        // additions land: 5 + 2 = 7.
        pnl.addPriceVolumeTick(minute(11), 30, 30);
        pnl.addBuySellTick(minute(11), 30, 30);
        pnl.addTick(feed(minute(12), "21.5", "400"));

        List<ChartData> datas = pnl.intraday.getChartDatas();
        assertEquals(7, datas.size());
        assertPriceVolume(datas.get(5), minute(10), 20.5, 300);
        assertPriceVolume(datas.get(6), minute(12), 21.5, 400);
    }

    @Test
    public void indicatorsFollowTicksAndToggleOff() throws Exception {
        for (ChartType type : new ChartType[] { ChartType.PRICEVOLUME, ChartType.INDEXVOLUME }) {
            PnlIntraday pnl = show(type);
            pnl.AddIndicator(new ChartActionEvent(this, "SMA", 3, Color.RED));
            pnl.AddIndicator(new ChartActionEvent(this, "EMA", 3, Color.GREEN));
            pnl.AddIndicator(new ChartActionEvent(this, "RSI", 2, Color.BLUE));
            // The plot count is one before any indicator and one more for each indicator, so three
            // indicators give four. Toggling SMA off later brings it back to three.
            assertEquals(4, pnl.intraday.getPlotSize());

            Map<String, TAObjects> indicators = TestSupport.field(pnl.intraday, "TAObjects");
            // A 3-period SMA over the five prices 10 to 14 has 5 - 3 + 1 = 3 points. The point at
            // index 1 averages 11, 12 and 13, which is 12.
            assertEquals(3, indicators.get("SMA").series.getItemCount());
            assertEquals(12, indicators.get("SMA").series.getValue(1).doubleValue(), 1e-9);

            if (type == ChartType.PRICEVOLUME) {
                // Adds a sixth price, 20. The SMA gains a fourth point, (13 + 14 + 20) / 3.
                pnl.addPriceVolumeTick(minute(5), 20, 600);
            } else {
                pnl.addIndexVolumeTick(minute(5), 20, 600);
            }
            TimeSeries price = TestSupport.field(pnl.intraday, "ltrdPriceSeries");
            TAObjects sma = indicators.get("SMA");
            assertEquals(4, sma.series.getItemCount());
            assertEquals((13 + 14 + 20) / 3.0, sma.series.getValue(3).doubleValue(), 1e-9);
            // EMA and RSI are compared with values PrisaLin.PrisaLin_2 computes afresh over the
            // whole price series, so the incrementally updated lastValue must match a full
            // recomputation.
            assertEquals(PrisaLin.PrisaLin_2.createEMA(price, 3), indicators.get("EMA").lastValue, 1e-9);
            assertEquals(PrisaLin.PrisaLin_2.createRSI(price, 2), indicators.get("RSI").lastValue, 1e-9);

            // the trace lines sit at the latest price and indicator values
            CustomCrosshair priceLine = TestSupport.field(pnl.intraday, "ltrdPriceTraceLine");
            assertEquals(20, priceLine.getValue(), 0);
            assertEquals(sma.lastValue, sma.rangeCrosshair.getValue(), 0);

            // Adding an indicator that is already present removes it, dropping its plot and its
            // map entry.
            pnl.AddIndicator(new ChartActionEvent(this, "SMA", 3, Color.RED));
            assertEquals(3, pnl.intraday.getPlotSize());
            assertTrue(!indicators.containsKey("SMA"));
        }
    }

    @Test
    public void anIndicatorLongerThanTheDataIsShownAndFilledByLaterTicks() throws Exception {
        for (ChartType type : new ChartType[] { ChartType.PRICEVOLUME, ChartType.INDEXVOLUME }) {
            PnlIntraday pnl = show(type);
            // Period 7 exceeds the five points, yet the indicator is still added with an empty
            // series.
            pnl.AddIndicator(new ChartActionEvent(this, "SMA", 7, Color.RED));
            assertEquals(2, pnl.intraday.getPlotSize());
            Map<String, TAObjects> indicators = TestSupport.field(pnl.intraday, "TAObjects");
            TAObjects sma = indicators.get("SMA");
            assertEquals(0, sma.series.getItemCount());
            // The info box has only price and volume, 2 entries, because the empty SMA has no
            // value at 09:33.
            assertEquals(2, moveTo(pnl.intraday, minute(3)).getParams().size());

            // Ticks at minutes 5 and 6 with prices 15 and 16 make seven points, enough for one SMA
            // value: (10+11+12+13+14+15+16) / 7 = 13.
            for (int i = 5; i < 7; i++) {
                pnl.addTick(feed(minute(i), String.valueOf(10.0 + i), "100"));
            }
            assertEquals(1, sma.series.getItemCount());
            assertEquals(13, sma.lastValue, 1e-9);
        }
    }

    @Test
    public void zoomIntervalAndResetMoveTheTimeAxis() throws Exception {
        PnlIntraday pnl = show(ChartType.PRICEVOLUME);
        // After one render, whole is the automatic domain range of the five points.
        TestSupport.render(pnl.intraday.getChartPanel());
        ValueAxis axis = pnl.intraday.localXYPlot.getDomainAxis();
        Range whole = axis.getRange();
        ChartActionEvent event = new ChartActionEvent(this);

        // Zooming in halves the domain length and zooming out doubles it back. The 1 ms tolerance
        // absorbs rounding.
        pnl.ZoomIn(event);
        assertEquals(whole.getLength() / 2, axis.getRange().getLength(), 1);
        pnl.ZoomOut(event);
        assertEquals(whole.getLength(), axis.getRange().getLength(), 1);

        // Interval 3 sets a fixed window, here from 09:00 to 12:00 on the data's day.
        pnl.setInterval(new ChartActionEvent(this, 3));
        assertEquals(minute(-30).getTime(), axis.getLowerBound(), 0);
        assertEquals(minute(150).getTime(), axis.getUpperBound(), 0);

        // zooming out stops once the view starts at 08:00 or before
        for (int i = 0; i < 5; i++) {
            pnl.ZoomOut(event);
        }
        Range widest = axis.getRange();
        assertTrue(axis.getLowerBound() <= minute(-90).getTime());
        // A sixth zoom-out is refused, so the range stays equal to the one recorded just before
        // it.
        pnl.ZoomOut(event);
        assertEquals(widest, axis.getRange());

        // ResetZoom restores the automatic range seen after the first render.
        pnl.ResetZoom(event);
        assertEquals(whole, axis.getRange());
    }

    @Test
    public void boundsAndWaterMarkReachTheNextChart() throws Exception {
        PnlIntraday pnl = new PnlIntraday();
        // A water mark set before initializeChart reaches the new chart and its sell info box.
        pnl.setWaterMarkText("PPL");
        pnl.initializeChart("PPL", "", ChartType.BUYSELL);
        assertEquals("PPL", pnl.intraday.waterMarkText);
        // Bounds set before the data are applied to the range axis as 5 to 30, although the data
        // spans only 10 to 11.
        pnl.setUpperLowerBound(30, 5);
        pnl.setInitialDataForbuySellChart(Arrays.asList(minute(0)), Arrays.asList(10.0), Arrays.asList(11.0));
        pnl.showChart();

        assertEquals(new Range(5, 30), pnl.intraday.localXYPlot.getRangeAxis().getRange());
        InfoBoxCrosshair info = TestSupport.field(pnl.intraday, "sellinfoboxcrosshair");
        assertEquals("PPL", info.getWaterMark());
    }

    @Test
    public void scrollBarsFollowTheChartAndPanTheAxes() throws Exception {
        PnlIntraday pnl = show(ChartType.PRICEVOLUME);
        TestSupport.render(pnl.intraday.getChartPanel());
        // With the whole domain visible, the horizontal thumb fills its track.
        assertEquals(pnl.scrollBar.getMaximum(), pnl.scrollBar.getVisibleAmount());

        ValueAxis range = pnl.intraday.localXYPlot.getRangeAxis();
        range.setRange(11, 12);
        // Range 11 to 12 is a quarter of the data span 10 to 14, so the thumb is a quarter of the
        // maximum.
        assertEquals(pnl.scrollBarVertical.getMaximum() / 4, pnl.scrollBarVertical.getVisibleAmount());
        // Value 0 moves the one-unit window to the top of the data, 13 to 14, so the vertical bar
        // runs opposite to the axis.
        pnl.scrollBarVertical.setValue(0);
        assertEquals(new Range(13, 14), range.getRange());

        ValueAxis domain = pnl.intraday.localXYPlot.getDomainAxis();
        pnl.ZoomIn(new ChartActionEvent(this));
        int extent = pnl.scrollBar.getVisibleAmount();
        assertTrue(extent < pnl.scrollBar.getMaximum());
        double length = domain.getRange().getLength();
        // Scrolling to 0 moves the zoomed domain to start at the first point, 09:30, and keeps its
        // length.
        pnl.scrollBar.setValue(0);
        assertEquals(minute(0).getTime(), domain.getLowerBound(), 1);
        assertEquals(length, domain.getRange().getLength(), 1e-6);

        // A tick at 10:30 widens the data span from 4 to 60 minutes. The same view is then a much
        // smaller share, so the thumb shrinks below half its former size.
        pnl.addPriceVolumeTick(minute(60), 20, 600);
        assertTrue(pnl.scrollBar.getVisibleAmount() < extent / 2);
    }

    /** Moves the mouse over the chart to the given time; returns the info box it fills. */
    private static InfoBoxCrosshair moveTo(IntradayChart chart, Date time) throws Exception {
        TestSupport.render(chart.getChartPanel());
        // Uses the first subplot's data area, so the time converts to the screen x the chart
        // itself would map back.
        Rectangle2D area = chart.getChartPanel().getChartRenderingInfo().getPlotInfo().getSubplotInfo(0).getDataArea();
        double x = chart.localXYPlot.getDomainAxis().valueToJava2D(time.getTime(), area, RectangleEdge.BOTTOM);

        MouseEvent move = new MouseEvent(chart.getChartPanel(), MouseEvent.MOUSE_MOVED, 0, 0, (int) x, 100, 0, false);
        // Calls the chart's mouse handler directly with a synthetic move; only x selects the time.
        chart.chartMouseMoved(new ChartMouseEvent(chart.localJFreeChart, move, null));
        return TestSupport.field(chart, "ltrdInfoCrosshair");
    }

    @Test
    public void mouseMoveFillsTheInfoBox() throws Exception {
        PnlIntraday pnl = show(ChartType.PRICEVOLUME);
        pnl.AddIndicator(new ChartActionEvent(this, "SMA", 3, Color.RED));
        IntradayChart chart = pnl.intraday;
        InfoBoxCrosshair info = moveTo(chart, minute(3));
        // The box snaps to the 09:33 point: price 13 shown as "13.00", volume 400, and SMA(3) of
        // 11, 12 and 13 shown as 12.00. getX and getY hold that point's time and price.
        assertEquals(minute(3), info.getTime());
        assertEquals(Arrays.asList("LTrd Price", "LTrd Volume", "SMA(3)"), info.getParams());
        assertEquals(Arrays.asList("13.00", "400", "12.00"), info.getValues());
        assertEquals(minute(3).getTime(), info.getX(), 0);
        assertEquals(13, info.getY(), 0);
    }

    @Test
    public void initialDataOfTheWrongKindThrows() throws Exception {
        List<Date> dates = Arrays.asList(minute(0));
        List<Double> values = Arrays.asList(1.0);
        PnlIntraday pnl = new PnlIntraday();
        pnl.initializeChart("PPL", "", ChartType.BUYSELL);
        try {
            // A buy/sell chart rejects both price/volume and index/volume data. Re-initialized as
            // price/volume, the panel then rejects buy/sell data.
            pnl.setInitialDataForPriceVolumeChart(dates, values, values);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            pnl.setInitialDataForIndexVolumeChart(dates, values, values);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        pnl.initializeChart("PPL", "", ChartType.PRICEVOLUME);
        try {
            pnl.setInitialDataForbuySellChart(dates, values, values);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
