/*
 * Declares storage that readers fill with Data items and callers read back by index.
 */
package chart.data;

public interface IDataContainer {
	public void AddDataInList(Data data);
	
	public int getDataCount();
	
	public Data getData(int index);
}
