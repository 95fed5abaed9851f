/*
 * A crosshair that also holds a text label, which the overlay draws on vertical lines, and the
 * XYPlot whose subplot it is drawn in.
 */
package jfree.custom;

import org.jfree.chart.plot.Crosshair;
import org.jfree.chart.plot.XYPlot;

public class CustomCrosshair extends Crosshair
{
	private String CustomValue = "";
	/**
	 * Null until set, which makes the overlay draw this crosshair in subplot 0.
	 */
	private XYPlot plot;
	
	public CustomCrosshair(double paramDouble) {
		super(paramDouble);
	}
	
	public void setCustomValue(String value) {
		CustomValue = value;
	}
	
	public String getCustomValue() {
		return CustomValue;
	}
	
	/**
	 * @return the plot
	 */
	public XYPlot getXYPlot() {
		return plot;
	}

	/**
	 * @param plot the plot to set
	 */
	public void setXYPlot(XYPlot plot) {
		this.plot = plot;
	}
}
