/*
 * A crosshair that carries its own position, time, display flag, watermark text, plot and two
 * string lists, each kept through plain setters and getters.
 */
package jfree.custom;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jfree.chart.plot.Crosshair;
import org.jfree.chart.plot.XYPlot;

public class InfoBoxCrosshair extends Crosshair
{
	private double bid;
	private double ask;
	private double ltrdPrice;
	private double ltrdVolume;
	private Date time;

	private double x;
	private double y;

	private boolean showInfoBox;

	private String waterMark = "";
	
	private XYPlot plot;

	private List<String> values = new ArrayList();
	
	private List<String> param = new ArrayList();
	
	public InfoBoxCrosshair(double x, double y) {
		// The inherited crosshair value starts at 0.0; the position given here is kept separately
		// in x and y.
		super(0.0);
		this.x = x;
		this.y = y;
        // In this deprecated Date constructor, years count from 1900 and months from zero, in the
        // local time zone.
        this.time = new Date(70, 0, 1);
	}

	public void setX(double x) {
		this.x = x;
	}
	
	public double getX() {
		return x;
	}
	
	public void setY(double y) {
		this.y = y;
	}
	
	public double getY() {
		return y;
	}
	
	/**
	 * Returns the stored list itself, not a copy; setValues likewise keeps the caller's list
	 * without copying.
	 */
	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}
	
	public List<String> getParams() {
		return param;
	}

	public void setParams(List<String> param) {
		this.param = param;
	}

	public void setTime(Date time) {
		this.time = time;
	}
	
	public Date getTime() {
		return time;
	}
	
	public void showInfoBox(boolean showInfoBox) {
		this.showInfoBox = showInfoBox;
	}
	
	/**
	 * Package-private, so only code in jfree.custom can read the flag set by showInfoBox.
	 */
	boolean isInfoBox() {
		return showInfoBox;
	}
	
	public void setWaterMark(String waterMark) {
		this.waterMark = waterMark;
	}
	
	public String getWaterMark() {
		return waterMark;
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
