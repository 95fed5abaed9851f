/*
 * Wraps the TA-Lib Core functions for the simple moving average, exponential moving average and
 * relative strength index around JFreeChart TimeSeries. Each method takes the same steps: reject a
 * period of zero or less, ask for the lookback, stop when the series is not longer than the
 * lookback, copy the values into an array, run the indicator, and turn a failed return code into
 * an IllegalArgumentException. The overloads that take a name return a new series with each output
 * at the period of its input item. The others return only the latest output, or null when the
 * series is too short.
 */
package PrisaLin;

import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import org.jfree.data.time.TimeSeries;

public class PrisaLin_2 {
	/**
	 * Example: a period of 5 on 20 items gives a lookback of 4 and a 16-slot output array, with
	 * begin 4 and length 16, so the first average lands at the period of the fifth item.
	 */
	public static TimeSeries createSMA(TimeSeries timeSeries_input, String name, int period) {
		if (period <= 0)
			throw new IllegalArgumentException("period must be greater than 0");

		TimeSeries timeSeries_output = new TimeSeries(name);

		int countItems = timeSeries_input.getItemCount();

		Core taCore = new Core();

		int lookback = taCore.smaLookback(period);
		// A series with no more items than the lookback has no output to place, so an empty series
		// carrying the given name comes back.
		countItems -= lookback;
		if (countItems <= 0) {
			return timeSeries_output;
		}

		double[] inputValues = new double[timeSeries_input.getItemCount()];
		for (int i = 0; i < inputValues.length; i++) {
			// Each value passes through its string form; a null value becomes "null", and
			// parseDouble then throws NumberFormatException.
			inputValues[i] = Double.parseDouble(""+timeSeries_input.getDataItem(i).getValue());
		}

		
		// The array is sized to the item count minus the lookback, which is the number of outputs
		// the library writes for the full index range.
		double[] outputValues = new double[countItems];

		MInteger begin = new MInteger();
		MInteger length = new MInteger();

		RetCode code = taCore.sma(0, inputValues.length - 1,
				inputValues, period, begin, length, outputValues);
		// A period the library rejects, such as 1, is an error like a period of 0.
		if (code != RetCode.Success)
			throw new IllegalArgumentException("period " + period + " rejected: " + code);

		// begin.value is the input index of the first output, so adding it lines each result up
		// with the item it was computed from.
		for (int i = 0; i < length.value; i++) {
			timeSeries_output.add(timeSeries_input.getDataItem(i
					+ begin.value).getPeriod(), outputValues[i]);
		}
		return timeSeries_output;
	}

	/**
	 * Takes the same steps as the named createSMA but uses the library's EMA and its own lookback.
	 */
	public static TimeSeries createEMA(TimeSeries timeSeries_input, String name, int period) {
		if (period <= 0)
			throw new IllegalArgumentException("period must be greater than 0");

		TimeSeries timeSeries_output = new TimeSeries(name);

		int countItems = timeSeries_input.getItemCount();

		Core taCore = new Core();

		int lookback = taCore.emaLookback(period);
		countItems -= lookback;
		if (countItems <= 0) {
			return timeSeries_output;
		}

		double[] inputValues = new double[timeSeries_input.getItemCount()];
		for (int i = 0; i < inputValues.length; i++) {
			inputValues[i] = Double
					.parseDouble("" + timeSeries_input.getDataItem(i).getValue());
		}

		double[] outputValues = new double[countItems];

		MInteger begin = new MInteger();
		MInteger length = new MInteger();

		RetCode code = taCore.ema(0, inputValues.length - 1, inputValues,
				period, begin, length, outputValues);
		if (code != RetCode.Success)
			throw new IllegalArgumentException("period " + period + " rejected: " + code);


		for (int i = 0; i < length.value; i++) {
			timeSeries_output.add(timeSeries_input.getDataItem(i + begin.value)
					.getPeriod(), outputValues[i]);
		}
		return timeSeries_output;
	}
	
	/**
	 * Takes the same steps using the library's RSI, with the lookback taken from rsiLookback.
	 */
	public static TimeSeries createRSI(TimeSeries timeSeries_input, String name, int period) {
		if (period <= 0)
			throw new IllegalArgumentException("period must be greater than 0");

		TimeSeries timeSeries_output = new TimeSeries(name);

		int countItems = timeSeries_input.getItemCount();

		Core taCore = new Core();

		int lookback = taCore.rsiLookback(period);
		countItems -= lookback;
		if (countItems <= 0) {
			return timeSeries_output;
		}

		double[] inputValues = new double[timeSeries_input.getItemCount()];
		for (int i = 0; i < inputValues.length; i++) {
			inputValues[i] = Double.parseDouble(""+timeSeries_input.getDataItem(i).getValue());
		}
		
		double[] outputValues = new double[countItems];

		MInteger begin = new MInteger();
		MInteger length = new MInteger();

		RetCode code = taCore.rsi(0, inputValues.length - 1,
				inputValues, period, begin, length, outputValues);
		if (code != RetCode.Success)
			throw new IllegalArgumentException("period " + period + " rejected: " + code);

		for (int i = 0; i < length.value; i++) {
			timeSeries_output.add(timeSeries_input.getDataItem(i
					+ begin.value).getPeriod(), outputValues[i]);
		}
		return timeSeries_output;
	}
	
	
	/**
	 * Computes the whole output array but returns only the value for the newest item, or null when
	 * the series is not longer than the lookback.
	 */
	public static Double createSMA(TimeSeries timeSeries_input, int period) {
		if (period <= 0)
			throw new IllegalArgumentException("period must be greater than 0");	

		int countItems = timeSeries_input.getItemCount();

		Core taCore = new Core();

		int lookback = taCore.smaLookback(period);
		countItems -= lookback;
		if (countItems <= 0) {
			return null;
		}

		double[] inputValues = new double[timeSeries_input.getItemCount()];
		for (int i = 0; i < inputValues.length; i++) {
			inputValues[i] = Double.parseDouble(""+timeSeries_input.getDataItem(i).getValue());
		}
		
		double[] outputValues = new double[countItems];

		MInteger begin = new MInteger();
		MInteger length = new MInteger();

		RetCode code = taCore.sma(0, inputValues.length - 1,
				inputValues, period, begin, length, outputValues);
		if (code != RetCode.Success)
			throw new IllegalArgumentException("period " + period + " rejected: " + code);
	    // length.value - 1 is the last output written, and it belongs to the final input item.
	    return outputValues[length.value-1];
	}
	
	/**
	 * Returns the latest EMA value, or null for a series that is not longer than the lookback.
	 */
	public static Double createEMA(TimeSeries timeSeries_input, int period) {
		if (period <= 0)
			throw new IllegalArgumentException("period must be greater than 0");	

		int countItems = timeSeries_input.getItemCount();

		Core taCore = new Core();

		int lookback = taCore.emaLookback(period);
		countItems -= lookback;
		if (countItems <= 0) {
			return null;
		}

		double[] inputValues = new double[timeSeries_input.getItemCount()];
		for (int i = 0; i < inputValues.length; i++) {
			inputValues[i] = Double.parseDouble(""+timeSeries_input.getDataItem(i).getValue());
		}
		
		double[] outputValues = new double[countItems];

		MInteger begin = new MInteger();
		MInteger length = new MInteger();

		RetCode code = taCore.ema(0, inputValues.length - 1,
				inputValues, period, begin, length, outputValues);
		if (code != RetCode.Success)
			throw new IllegalArgumentException("period " + period + " rejected: " + code);
		
	    return outputValues[length.value-1];

	}
	
	/**
	 * Returns the latest RSI value, or null for a series that is not longer than the lookback.
	 */
	public static Double createRSI(TimeSeries timeSeries_input, int period) {
		if (period <= 0)
			throw new IllegalArgumentException("period must be greater than 0");

		int countItems = timeSeries_input.getItemCount();

		Core taCore = new Core();

		int lookback = taCore.rsiLookback(period);
		countItems -= lookback;
		if (countItems <= 0) {
			return null;		
		}

		double[] inputValues = new double[timeSeries_input.getItemCount()];
		for (int i = 0; i < inputValues.length; i++) {
			inputValues[i] = Double.parseDouble(""+timeSeries_input.getDataItem(i).getValue());
		}
		
		double[] outputValues = new double[countItems];

		MInteger begin = new MInteger();
		MInteger length = new MInteger();

		RetCode code = taCore.rsi(0, inputValues.length - 1,
				inputValues, period, begin, length, outputValues);
		if (code != RetCode.Success)
			throw new IllegalArgumentException("period " + period + " rejected: " + code);

		return outputValues[length.value-1];

	}
}
