/*
 * Runs Main with no arguments, captures what it prints, and compares each printed line with a row
 * of lotpta2.txt read from the working directory.
 */
package welvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

public class MainTest {

    @Test
    public void printsOneLinePerRowOfLotpta2WithItsValue() throws Exception {
        List<String> rows = Files.readAllLines(Paths.get("lotpta2.txt"), StandardCharsets.UTF_8);
        String[] lines = TestSupport.printed(() -> Main.main(new String[0])).split("\\R");

        assertEquals(rows.size() - 1, lines.length);
        for (int i = 0; i < lines.length; i++) {
            // The header row is skipped, so printed line i matches row i + 1. Column 1 passes
            // through Double.valueOf, so a cell "5" would be expected as "Range Value5.0".
            String value = "Range Value" + Double.valueOf(rows.get(i + 1).split(",")[1]);
            assertTrue(lines[i], lines[i].endsWith(value));
        }
    }
}
