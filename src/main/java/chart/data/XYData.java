/*
 * Holds one mutable pair of a date and a plotted value, the Data subtype that CSVReader adds to
 * containers.
 */
package chart.data;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XYData extends Data {
	private Date date;
	private double rangeValue;

	public XYData(Date date, double rangeValue) {
		this.date = date;
		this.rangeValue = rangeValue;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setRangeValue(double value) {
		this.rangeValue = value;
	}

	public Date getDate() {
		return (date);
	}

	public double getRangeValue() {
		return (rangeValue);
	}

	@Override
	public String toString() {
		// Prints the day only, so the times CSVReader parses do not appear here.
		return "DateTime: " + new SimpleDateFormat("MMM dd, yyyy").format(date) + " Range Value" + rangeValue;
	}
}
