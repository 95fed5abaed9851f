package chart.data;

/**
 * Ordered container for price bars; printAll writes each item on a line of its own.
 */
public class OHLCDataContainer extends XYDataContainer {

	/**
	 * Relies on each item's toString; an empty container prints nothing.
	 */
	public void printAll() {
		for (int i = 0; i < getDataCount(); i++) {
			System.out.println(getData(i));
		}
	}
}
