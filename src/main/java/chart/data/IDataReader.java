package chart.data;

/**
 * Implements this interface to read the data from your own data source.
 *
 */
public interface IDataReader {
	/**
	 * This method is called in order to load the main data.
	 *
	 * @param dataContainer the container for adding the data that this method reads.
	 */
	void ReadData(IDataContainer dataContainer);
	                                          
	/**
	 * These variants load the same series as ReadData, but each reads a different value column.
	 */
	void ReadData2(IDataContainer dataContainer);
	void ReadData3(IDataContainer dataContainer);
        
	 /**
	 * This method is called in order to load the volume data.
	 *
	 * @param dataContainer the container for adding the data that this method reads.
	 */
	void ReadVolumeData(IDataContainer dataContainer);
	
	 /**
	 * This method is called in order to load the last trade price.
	 *
	 * @param dataContainer the container for adding the data that this method reads.
	 */
	void ReadLastTradePrice(IDataContainer dataContainer);
}
