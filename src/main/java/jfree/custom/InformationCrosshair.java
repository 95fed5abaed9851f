/*
 * A Crosshair carrying a text label, "OHLC" by default, which drawVerticalCrosshair shows when it
 * is non-null.
 */
package jfree.custom;

import org.jfree.chart.plot.Crosshair;

public class InformationCrosshair extends Crosshair {

	private String dataString = "OHLC";
	
	public InformationCrosshair(double value) {
		super(value);
	}
	
	public void setDataString(String dataString) {
		this.dataString = dataString;
	}
	public String getDataString() {
		return dataString;
	}

}
