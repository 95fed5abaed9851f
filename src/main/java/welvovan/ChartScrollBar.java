package welvovan;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeListener;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

/**
 * Scroll bar that pans one axis of a plot: a horizontal bar the domain axis, a vertical bar the
 * range axis. The knob shows the visible part of the axis within the whole data range and follows
 * every change of the chart (zoom, reset, new ticks); moving the knob keeps the visible length.
 */
public class ChartScrollBar extends JScrollBar implements AdjustmentListener, ChartChangeListener {

    /** Steps of the scroll bar's model over the whole range. */
    private static final int STEPS = 10000;

    private final XYPlot plot;
    private Range total = new Range(0, 1);
    /**
     * Set while this class moves the bar or the axis, so the change echoed back returns at once
     * instead of looping.
     */
    private boolean updating = false;

    public ChartScrollBar(int orientation, JFreeChart chart, XYPlot plot) {
        super(orientation, 0, STEPS, 0, STEPS);
        this.plot = plot;
        chart.addChangeListener(this);
        addAdjustmentListener(this);
        // The null event is never read, so this sets the knob once from the axis.
        chartChanged(null);
    }

    private ValueAxis getAxis() {
        return getOrientation() == HORIZONTAL ? plot.getDomainAxis() : plot.getRangeAxis();
    }

    /**
     * Sets the knob from the axis: the whole range is the data joined with the visible part.
     */
    @Override
    public void chartChanged(ChartChangeEvent event) {
        if (updating) {
            return;
        }
        ValueAxis axis = getAxis();
        Range visible = axis.getRange();
        Range data = plot.getDataRange(axis);
        // Joining keeps the knob inside the bar when zoomed out past the data.
        total = data == null ? visible : Range.combine(data, visible);
        int extent = STEPS;
        int value = 0;
        // A zero-length range keeps the full knob at 0 and avoids dividing by zero.
        if (total.getLength() > 0) {
            extent = (int) Math.round(visible.getLength() / total.getLength() * STEPS);
            // A vertical bar grows downward while the range axis grows upward, so its offset
            // counts from the top. Total 0..100 and visible 20..50 give extent 3000, and value
            // 2000 horizontal or 5000 vertical.
            double offset = getOrientation() == HORIZONTAL
                    ? visible.getLowerBound() - total.getLowerBound()
                    : total.getUpperBound() - visible.getUpperBound();
            value = (int) Math.round(offset / total.getLength() * STEPS);
        }
        updating = true;
        setValues(value, extent, 0, STEPS);
        updating = false;
    }

    /**
     * Moves the axis to the knob's place, keeping the visible length.
     */
    @Override
    public void adjustmentValueChanged(AdjustmentEvent event) {
        if (updating) {
            return;
        }
        ValueAxis axis = getAxis();
        double length = axis.getRange().getLength();
        // Uses the total from the last chartChanged, so the whole range stays fixed while
        // dragging.
        double offset = getValue() * total.getLength() / STEPS;
        double lower = getOrientation() == HORIZONTAL
                ? total.getLowerBound() + offset
                : total.getUpperBound() - offset - length;
        updating = true;
        axis.setRange(lower, lower + length);
        updating = false;
    }
}
