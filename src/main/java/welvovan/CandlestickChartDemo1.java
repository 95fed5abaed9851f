/*
 * Shows a candlestick chart for one symbol. It fetches "time;price;volume|..." records over HTTP,
 * groups the ticks into candles of a set number of minutes and draws them in a window. Three
 * shared labels each open a new window for the current symbol at 5, 10 or 1440 minutes. The
 * symbol, interval and all six data lists are static and shared by every window. The constructor
 * sets symbol, init fetches and calls parseFeed to refill the lists, and createDemoPanel reads
 * them through createDataset, so that order must hold.
 */
package welvovan;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.CandlestickRenderer;
import org.jfree.data.xy.DefaultHighLowDataset;
import org.jfree.data.xy.OHLCDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;
import org.jfree.ui.TextAnchor;

public class CandlestickChartDemo1 extends ApplicationFrame {

    /**
     * Index i in the four price lists, dates and volumes describes the same candle, so all six
     * must stay the same length.
     */
    private static ArrayList<Double> openValues = new ArrayList<>();
    private static ArrayList<Double> highValues = new ArrayList<>();
    private static ArrayList<Double> lowValues = new ArrayList<>();
    private static ArrayList<Double> closeValues = new ArrayList<>();
    private static ArrayList<Date> dates = new ArrayList<>();
    private static ArrayList<Integer> volumes = new ArrayList<>();
    /**
     * The format reads only the time of day, so parsed ticks take their calendar day from the
     * formatter's defaults, and buckets are compared within a single day.
     */
    private static DateFormat format = new SimpleDateFormat("HH:mm:ss");
    private static JLabel label5Min=new JLabel("5 Min");
    private static JLabel label10Min=new JLabel("10 Min");
    private static JLabel label1Day=new JLabel("1 Day");
    JPanel demoPanel=new JPanel();
    ChartPanel chartPanel;
    /**
     * Candle length in minutes. It must be set before a window is constructed, because init reads
     * it; 1440 gives one candle per day.
     */
    private static int interval=5;
    /**
     * Overwritten by every constructor, so a label press reopens whichever symbol was constructed
     * last.
     */
    private static String symbol="";
    // Label presses fetch off the event thread, one at a time, since every window fills the same
    // static lists.
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();
    // The labels are shared by every window, so each gets its handler once.
    static {
        addIntervalHandler(label5Min, 5);
        addIntervalHandler(label10Min, 10);
        addIntervalHandler(label1Day, 1440);
    }
    public CandlestickChartDemo1(String title) {
        super(title);
        // Set before init, because init puts the symbol into the request URL.
        symbol=title;
        init();
    }

    // A press opens a new window for the same symbol at the label's candle size in minutes
    private static void addIntervalHandler(final JLabel label, final int minutes) {
        label.addMouseListener (new MouseListener() {
            @Override
            public final void mouseClicked (MouseEvent paramMouseEvent) {}
            @Override
            public final void mousePressed (MouseEvent paramMouseEvent) {
                loader.execute(() -> {
                    // interval is written inside the task, just before open reads it, and the
                    // single-thread executor keeps two presses from interleaving these writes.
                    interval= minutes;
                    open(symbol);
                });
            }
            @Override
            public final void mouseReleased (MouseEvent paramMouseEvent) {}
            @Override
            public final void mouseEntered (MouseEvent paramMouseEvent) {
                label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            @Override
            public final void mouseExited (MouseEvent paramMouseEvent) {
                label.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR ));
            }
        });
    }

    private static void open(String symbol) {
        CandlestickChartDemo1 candlestickChartDemo1=new CandlestickChartDemo1(symbol);
        candlestickChartDemo1.pack();
        RefineryUtilities.centerFrameOnScreen(candlestickChartDemo1);
        candlestickChartDemo1.setVisible(true);
    }

/**
 * Fetches, parses and builds the panel. A failure anywhere before parseFeed completes is only
 * printed. If it happens before parseFeed runs, the lists keep the previous window's data and the
 * chart shows that.
 */
public void init(){
    // Read once at the start, so parseFeed gets the interval in force when this window was built.
    int interval=CandlestickChartDemo1.interval;
    try {
        // -Dfeed.url points the window at another feed server, such as the one in stubs/.
        String url = System.getProperty("feed.url", "http://feed.example/HTTPFeedServer/FeedFetcher");
        // The symbol is URL-encoded, so spaces or "&" in it cannot break the query string.
        String parameters = "action=Market&identifier=PriceVolume&market=REG&symbol="+URLEncoder.encode(symbol, "UTF-8");
        URL obj=new URL(url+"?"+parameters);
        URLConnection conn = obj.openConnection();

        conn.setDoOutput(true);
        conn.setDoInput(true);

        // Lines are joined with no separator, so line breaks in the response vanish and only "|"
        // separates records.
        StringBuffer buffer = new StringBuffer();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(conn.getInputStream()))) {
            String line = "";
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        }


        parseFeed (buffer.toString ( ),interval);
    } catch (Exception e) {
        e.printStackTrace();
    }
    // The theme must be set before createDemoPanel, since ChartFactory applies the current theme
    // when it builds the chart.
    ChartFactory.setChartTheme(StandardChartTheme.createDarknessTheme());
    demoPanel=createDemoPanel();

    // The labels are static, and a Swing component has one parent at a time, so adding them here
    // moves them out of any earlier window.
    JPanel labelPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
    labelPanel.add(label5Min);
    labelPanel.add(label10Min);
    labelPanel.add(label1Day);
    label5Min.setForeground(Color.white);
    label10Min.setForeground(Color.white);
    label1Day.setForeground(Color.white);
    labelPanel.setBackground(Color.black);

    JPanel mainPanel=new JPanel();
    mainPanel.remove(demoPanel);
    // Stacks the label row above the chart.
    mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
    mainPanel.add(labelPanel);
    mainPanel.add(demoPanel);
    setContentPane(mainPanel);
}

    // Groups "time;price;volume|..." records into buckets of the given minute interval
    private static void parseFeed(String data, int interval){

        Calendar cal= Calendar.getInstance();
        ArrayList<Double> values=new ArrayList<>();
        ArrayList<ArrayList<Double>> Allvalues=new ArrayList<>();
        // All six lists are cleared so each call starts from an empty state.
        dates.clear();
        highValues.clear();
        closeValues.clear();
        lowValues.clear();
        openValues.clear ();
        volumes.clear();
        // An empty feed makes the substring call below throw, which init catches, leaving the
        // lists cleared.
        data=data.trim();
        // A trailing "|" is cut.
        if(data.substring(data.length()-1).contains("|")){
            data=data.substring(0,data.length()-1);
        }

        // The -1 limit keeps empty items, and the length check below skips them.
        String items[]=data.split("\\|",-1);
        Date bucketEnd=new Date();
        for(int i=0;i<items.length;i++) {
            if(items[i].length()>0) {
                // All three fields are parsed before any list changes, so a malformed item, such
                // as one with a missing field or a bad number, is printed and skipped without
                // leaving a half-added entry.
                String item[] = items[i].split("\\;", -1);
                try {
                    Date date=format.parse(item[0]);
                    double value = Double.parseDouble (item[1]);
                    int volume=Integer.parseInt (item[2]);
                    // The first parsed item sets the first bucket end; dates holds each bucket's
                    // end time, not its start, and volumes each bucket's total.
                    if(dates.isEmpty()) {
                        cal.setTime (date);
                        cal.add (Calendar.MINUTE, interval);
                        bucketEnd=cal.getTime ();
                        dates.add (cal.getTime ());
                        volumes.add (0);
                    }
                    // Example with interval 5 and ticks at 09:00, 09:03 and 09:12. The first tick
                    // sets bucketEnd to 09:05, and the 09:00 and 09:03 ticks join that bucket. The
                    // 09:12 tick moves cal to 09:10 and then 09:15, opening a bucket dated 09:15,
                    // so no entry is made for the empty 09:10 bucket.
                    if(date.before(bucketEnd)){
                        values.add (value);
                      volumes.set (volumes.size()-1, volumes.get(volumes.size()-1)+volume);
                    }else{
                        // A gap of several intervals moves the bucket end past this tick.
                        while(!date.before(cal.getTime ())) cal.add (Calendar.MINUTE, interval);
                        bucketEnd=cal.getTime ();
                        Allvalues.add (values);
                        values=new ArrayList<> ();
                        values.add (value);
                        volumes.add (volume);
                        dates.add (cal.getTime ());

                    }
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        }
        // The final bucket is closed after the loop, whatever the last item held.
        Allvalues.add (values);

        // A bucket can only be empty when no item parsed at all, and dates is then empty too, so
        // the price lists always end up the same length as dates.
        for(ArrayList<Double> chartValues:Allvalues){
            if(chartValues.size ()>0){
                // Open and close are the first and last prices in feed order, and high and low are
                // the maximum and minimum of the bucket.
                openValues.add (chartValues.get (0));
                closeValues.add(chartValues.get(chartValues.size()-1));
                highValues.add (Collections.max (chartValues));
                lowValues.add (Collections.min (chartValues));
            }
        }
    }

    /**
     * Builds the dataset from the static lists, which hold one entry per bucket.
     */
    public static OHLCDataset createDataset() {
        double[] high = new double[highValues.size()];
        Date[] dateList = new Date[dates.size()];
        double[] low = new double[lowValues.size()];
        double[] open = new double[openValues.size()];
        double[] close = new double[closeValues.size()];
        double[] volume=new double[volumes.size()];
        // highValues sets the length for all five arrays, which relies on parseFeed keeping the
        // lists the same length.
        for(int i=0;i<highValues.size();i++){
            high[i]=highValues.get (i);
            low[i]=lowValues.get (i);
            open[i]=openValues.get (i);
            close[i]=closeValues.get (i);
            volume[i]=volumes.get ( i );
        }
        for(int j=0;j<dates.size();j++){
            dateList[j]=dates.get (j);
        }
        // The single series has an empty key, and volumes are passed as doubles.
        DefaultHighLowDataset defaultHighLowDataset=new DefaultHighLowDataset("", dateList, high, low, open, close, volume);
      return defaultHighLowDataset ;

    }
    public JPanel createDemoPanel(){
        // The final true turns the legend on. The default renderer is then replaced with one that
        // draws candles of width 5.
        JFreeChart chart=ChartFactory.createCandlestickChart("", "", "", createDataset(), true);
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setRenderer(new CandlestickRenderer(5));
        plot.setDomainPannable(true);
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setAutoRangeIncludesZero(false);
        // Zero range margins let the highest high and the lowest low touch the plot edges.
        rangeAxis.setUpperMargin(0.00);
        rangeAxis.setLowerMargin(0.00);
        XYTextAnnotation annotation = new XYTextAnnotation("3rd", 36.5, 11.76);
        annotation.setPaint(Color.RED);
        annotation.setFont(new Font("SansSerif", Font.PLAIN, 9));
        annotation.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);

        plot.addAnnotation(annotation);

        chartPanel= new ChartPanel(chart);
        chartPanel.setMouseWheelEnabled(true);
        return chartPanel;
    }

    public static void main(String[] args) {
        // The first argument is the symbol, with "PPL" used when none is given.
        open(args.length > 0 ? args[0] : "PPL");
    }

}
