/*
 * Checks each of CSVReader's four reads against the file it reads from. The test reads that file
 * again from the working directory and compares each item's time and value with the matching row.
 */
package chart.data;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;

public class CSVReaderTest {

    private final IDataReader reader = new CSVReader();

    /**
     * Each item holds the given column of its row and the row's time.
     */
    private static void assertColumn(IDataContainer container, String file, int timeColumn, String timePattern,
            int valueColumn) throws Exception {
        // The first row is a header, so the item count is one less than the row count. Rows are
        // split on every comma, with no handling of quotes.
        List<String> rows = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        assertEquals(rows.size() - 1, container.getDataCount());
        for (int i = 1; i < rows.size(); i++) {
            String[] columns = rows.get(i).split(",");
            XYData data = (XYData) container.getData(i - 1);
            // A pattern with only a time of day gives that time on 1 January 1970.
            assertEquals(new SimpleDateFormat(timePattern).parse(columns[timeColumn]), data.getDate());
            assertEquals(Double.parseDouble(columns[valueColumn]), data.getRangeValue(), 0);
        }
    }

    @Test
    public void eachReadTakesItsOwnColumnOfItsOwnFile() throws Exception {
        XYDataContainer buy = new XYDataContainer();
        reader.ReadData2(buy);
        // Buy and sell are columns 2 and 3 of one file, with the time in column 4. Price and
        // volume are columns 1 and 2 of the other file, with a full timestamp in column 0.
        assertColumn(buy, "lotpta2.txt", 4, "HH:mm:ss", 2);

        XYDataContainer sell = new XYDataContainer();
        reader.ReadData3(sell);
        assertColumn(sell, "lotpta2.txt", 4, "HH:mm:ss", 3);

        XYDataContainer volume = new XYDataContainer();
        reader.ReadVolumeData(volume);
        assertColumn(volume, "lotpta3.txt", 0, "yyyy-MM-dd HH:mm:ss.SSS", 2);

        XYDataContainer price = new XYDataContainer();
        reader.ReadLastTradePrice(price);
        assertColumn(price, "lotpta3.txt", 0, "yyyy-MM-dd HH:mm:ss.SSS", 1);
    }
}
