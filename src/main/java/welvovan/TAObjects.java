package welvovan;

import jfree.custom.CustomCrosshair;
import jfree.custom.InfoBoxCrosshair;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.TimeSeries;

/**
 * One indicator shown on a chart: its series and subplot, its trace line and info crosshair, and
 * the latest value the trace line moves to.
 */
public class TAObjects {
    /**
     * Package-private so other welvovan classes read and update the fields directly.
     */
    String indicatorName;
    int period;
    TimeSeries series;
    XYPlot plot;
    CustomCrosshair rangeCrosshair;
    InfoBoxCrosshair infoCrosshair;
    /**
     * Not set by the constructor; stays 0 until a value is stored.
     */
    double lastValue;

    public TAObjects(String indicatorName, int period, TimeSeries series, XYPlot plot, CustomCrosshair rangeCrosshair, InfoBoxCrosshair infoCrosshair) {
        this.indicatorName = indicatorName;
        this.period = period;
        this.series = series;
        this.plot = plot;
        this.rangeCrosshair = rangeCrosshair;
        this.infoCrosshair = infoCrosshair;
    }
}
