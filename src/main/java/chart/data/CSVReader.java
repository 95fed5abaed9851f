/*
 * Loads chart points from comma-separated text files in the working directory into an
 * IDataContainer, one XYData per row, in file order. Each method skips one header line, splits
 * each later row on commas, parses a time from one column and a double from another, and adds the
 * pair. The first three methods read lotpta2.txt with an HH:mm:ss time in column 4 and differ only
 * in the value column (1, 2 or 3). The last two read lotpta3.txt with a full timestamp in column 0
 * and take the value from column 2 or column 1.
 */
package chart.data;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A csv data reader.
 *
 */
public class CSVReader implements IDataReader {

    @Override
    public void ReadData(IDataContainer dataContainer) {
        // The file is a relative path, so it is looked up in the working directory.
        try (FileReader inputFileReader = new FileReader("lotpta2.txt")) {
            BufferedReader inputBuffReader = new BufferedReader(inputFileReader);
            String str;
            // The header's content is never checked; on an empty file this returns null and the
            // loop below ends at once.
            inputBuffReader.readLine(); //this is to ignore the header line    
            while ((str = inputBuffReader.readLine()) != null) {
                //Parse the CSV.
                String[] splitLine = str.split("\\,");


                // With only hours, minutes and seconds, the parsed Date falls on the epoch day in
                // the default time zone; parse also ignores any text after the matched pattern.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = sdf.parse(splitLine[4]);
                double rangeValue = Double.valueOf(splitLine[1]);

                dataContainer.AddDataInList(new XYData(date, rangeValue));

            }
        } catch (Exception ex) {
            // Any failure, such as a missing file, a short row or an unparsable number or time,
            // ends the read here; rows already added stay in the container and nothing reaches the
            // caller.
            Logger.getLogger(CSVReader.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    public void ReadData2(IDataContainer dataContainer) {
        try (FileReader inputFileReader = new FileReader("lotpta2.txt")) {
            BufferedReader inputBuffReader = new BufferedReader(inputFileReader);
            String str;
            inputBuffReader.readLine(); //this is to ignore the header line    
            while ((str = inputBuffReader.readLine()) != null) {
                //Parse the CSV.
                String[] splitLine = str.split("\\,");


                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = sdf.parse(splitLine[4]);
                // Same steps as ReadData, but the value comes from column 2.
                double rangeValue = Double.valueOf(splitLine[2]);

                dataContainer.AddDataInList(new XYData(date, rangeValue));

            }
        } catch (Exception ex) {
            Logger.getLogger(CSVReader.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    public void ReadData3(IDataContainer dataContainer) {
        try (FileReader inputFileReader = new FileReader("lotpta2.txt")) {
            BufferedReader inputBuffReader = new BufferedReader(inputFileReader);
            String str;
            inputBuffReader.readLine(); //this is to ignore the header line    
            while ((str = inputBuffReader.readLine()) != null) {
                //Parse the CSV.
                String[] splitLine = str.split("\\,");


                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = sdf.parse(splitLine[4]);
                // Same steps as ReadData, but the value comes from column 3.
                double rangeValue = Double.valueOf(splitLine[3]);

                dataContainer.AddDataInList(new XYData(date, rangeValue));

            }
        } catch (Exception ex) {
            Logger.getLogger(CSVReader.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

	@Override
	public void ReadVolumeData(IDataContainer dataContainer) {
		try (FileReader inputFileReader = new FileReader("lotpta3.txt")) {
            BufferedReader inputBuffReader = new BufferedReader(inputFileReader);
            String str;
            inputBuffReader.readLine(); //this is to ignore the header line    
            while ((str = inputBuffReader.readLine()) != null) {
                //Parse the CSV.
                String[] splitLine = str.split("\\,");
                // This timestamp carries a date and milliseconds and sits in column 0, so a row
                // needs at least three fields for the value in column 2.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Date date = sdf.parse(splitLine[0]);
                double rangeValue = Double.valueOf(splitLine[2]);
                dataContainer.AddDataInList(new XYData(date, rangeValue));

            }
        } catch (Exception ex) {
            Logger.getLogger(CSVReader.class.getName()).log(Level.SEVERE, null, ex);
        }
	}
	
	@Override
	public void ReadLastTradePrice(IDataContainer dataContainer) {
		try (FileReader inputFileReader = new FileReader("lotpta3.txt")) {
            BufferedReader inputBuffReader = new BufferedReader(inputFileReader);
            String str;
            inputBuffReader.readLine(); //this is to ignore the header line    
            while ((str = inputBuffReader.readLine()) != null) {
                //Parse the CSV.
                String[] splitLine = str.split("\\,");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Date date = sdf.parse(splitLine[0]);
                // Reads column 1 of the same rows that ReadVolumeData reads column 2 from.
                double rangeValue = Double.valueOf(splitLine[1]);
                dataContainer.AddDataInList(new XYData(date, rangeValue));

            }
        } catch (Exception ex) {
            Logger.getLogger(CSVReader.class.getName()).log(Level.SEVERE, null, ex);
        }
	}

  
}
