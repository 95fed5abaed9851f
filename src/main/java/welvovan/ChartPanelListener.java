/*
 * A single callback that reports a chart change as a message string.
 */
package welvovan;

public interface ChartPanelListener {
    public void ChartChanged ( String msg );
}
