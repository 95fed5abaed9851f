/*
 * Holds one mutable open, high, low and close sample with its date, as a Data subtype that an
 * IDataContainer can store.
 */
package chart.data;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OHLCData extends Data {
	private Date date;
	private double open;
	private double high;
	private double low;
	private double close;

	/**
	 * Values are stored as given; nothing checks that low and high bound open and close.
	 */
	public OHLCData(Date date, double open, double high, double low, double close) {
		this.date = date;
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setOpen(double open) {
		this.open = open;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public void setClose(double close) {
		this.close = close;
	}

	public Date getDate() {
		return (date);
	}

	public double getOpen() {
		return (open);
	}

	public double getHigh() {
		return (high);
	}

	public double getLow() {
		return (low);
	}

	public double getClose() {
		return (close);
	}

	@Override
	public String toString() {
		// Only the day is printed, so samples from different times on the same day show the same
		// date text.
		return "DateTime: " + new SimpleDateFormat("MMM dd, yyyy").format(date) + " Open:" + open + " High:"
				+ high + " Low:" + low + " Close:" + close;
	}
}
