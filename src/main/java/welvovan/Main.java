/*
 * Reads OHLC rows from CSV into a container and prints every row.
 */
package welvovan;

import chart.data.CSVReader;
import chart.data.IDataReader;
import chart.data.OHLCDataContainer;

public class Main {

	public static void main(String[] args) {
		IDataReader reader = new CSVReader();

		OHLCDataContainer container = new OHLCDataContainer();
		reader.ReadData(container);

		container.printAll();
	}

}
