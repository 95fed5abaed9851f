/*
 * Converts framework data containers and parallel lists into JFreeChart datasets: one OHLC
 * dataset, and time series collections keyed by millisecond.
 */
package welvovan;

import chart.data.FrameWorkDataProvider;
import chart.data.IDataContainer;
import chart.data.OHLCData;
import chart.data.XYData;

import java.util.Date;
import java.util.List;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.DefaultHighLowDataset;

public class JFreeChartDataProvider extends FrameWorkDataProvider {
	/**
	 * Every item must be an OHLCData or the cast throws. Volume is set to 0 for every item.
	 */
	public DefaultHighLowDataset getHighLowDataSet(IDataContainer container) {

		int count = container.getDataCount();

		Date[] date = new Date[count];
		double[] open = new double[count];
		double[] high = new double[count];
		double[] low = new double[count];
		double[] close = new double[count];
		double[] volume = new double[count];
		OHLCData data;

		for (int i = 0; i < count; i++) {

			data = (OHLCData) container.getData(i);

			date[i] = data.getDate();
			open[i] = data.getOpen();
			high[i] = data.getHigh();
			low[i] = data.getLow();
			close[i] = data.getClose();
			volume[i] = 0;
		}

		DefaultHighLowDataset _dataset = new DefaultHighLowDataset("Series 1",
				date, open, high, low, close, volume);

		return _dataset;
	}

	/**
	 * Items are appended to the caller's series, which the returned collection wraps. Two items at
	 * the same millisecond make TimeSeries.add throw a SeriesException.
	 */
	public TimeSeriesCollection getXYdataset(IDataContainer container,
			TimeSeries series) {

		int count = container.getDataCount();

		XYData data;
		TimeSeriesCollection tsc = new TimeSeriesCollection(series);

		Millisecond ms;

		for (int i = 0; i < count; i++) {

			data = (XYData) container.getData(i);
			ms = new Millisecond(data.getDate());
			series.add(ms, data.getRangeValue());
		}

		return tsc;
	}

	public TimeSeriesCollection getXYdataset(TimeSeries ts, List<Date> date,
			List<Double> value) {
		if (date.size() != value.size())
			throw new UnsupportedOperationException(
					"length of domain and range value not same");

		TimeSeriesCollection tsc = new TimeSeriesCollection(ts);
		Millisecond ms;
		for (int i = 0; i < date.size(); i++) {

			ms = new Millisecond(date.get(i));

			// A value of exactly 0 is stored as a null gap. addOrUpdate replaces any earlier entry
			// at the same millisecond, so the last duplicate date wins.
			if (value.get(i) == 0) {
				ts.addOrUpdate(ms,null);
			} else {
				ts.addOrUpdate(ms, value.get(i));
			}
			

		}

		return tsc;
	}

}
