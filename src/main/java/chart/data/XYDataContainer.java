package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the added data items in the order they were added.
 */
public class XYDataContainer implements IDataContainer {
	/**
	 * Index order is insertion order; duplicates are kept, nothing is sorted or checked.
	 */
	private final List<Data> dataList = new ArrayList<Data>();

	@Override
	public void AddDataInList(Data data) {
		dataList.add(data);
	}

	@Override
	public int getDataCount() {
		return dataList.size();
	}

	@Override
	public Data getData(int index) {
		return dataList.get(index);
	}
}
