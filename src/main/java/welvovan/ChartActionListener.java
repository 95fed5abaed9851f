/*
 * Callbacks for chart actions: zooming, interval, chart type, indicator, symbol change and
 * detaching. Every callback except Detach receives a ChartActionEvent.
 */
package welvovan;

public interface ChartActionListener {
    public void ZoomIn(ChartActionEvent e);

    public void ZoomOut(ChartActionEvent e);

    public void ResetZoom(ChartActionEvent e);

    public void setInterval(ChartActionEvent e);

    public void setChartType(ChartActionEvent e);

    public void AddIndicator(ChartActionEvent e);

    public void ChangeSymbol(ChartActionEvent e);
    public void Detach();

}
