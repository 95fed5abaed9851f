package welvovan;

import Bar.BarComponent;

import CATALYST.Control.MarketFeed;

import java.awt.Color;
import java.text.DecimalFormat;

public class pnlBar extends javax.swing.JPanel {

    /**
     * Created after initComponents, since it is placed inside BarCenterPanel.
     */
    BarComponent bar;
    /**
     * Whole numbers with grouping, e.g. 1234567 → "1,234,567". The decimal format keeps up to two
     * places, e.g. 1234.5 → "1,234.5" and 0.456 → "0.46".
     */
    DecimalFormat localNumberFormat = new DecimalFormat("###,###,###");
    DecimalFormat localDecimalFormat = new DecimalFormat("###,###.##");

    /** Creates new form pnlBar */
    public pnlBar() {
        initComponents();

        bar = new BarComponent();
        bar.setOpaque(true);
        // BarCenterPanel uses BorderLayout, and add with no constraint goes to CENTER, so the bar
        // fills the panel.
        BarCenterPanel.add(bar);
        
    // Blanks the placeholder texts set in initComponents, so nothing shows until data arrives.
    lblLtrdVolume.setText("");
    lblTotalVolume.setText("");
    lblTotalTrade.setText("");
    lblChange.setText("");
    }

    public void updateData(MarketFeed marketData, double open, double close) {
        bar.updateData( marketData, open,  close);
        
        // The colour follows the parsed change. Zero is blue, negative is red, positive is green.
        // For example, "-1.5" shows as "-1.5" in red, and an unparseable string reads as 0 and
        // shows "0" in blue.
        lblChange.setText(localDecimalFormat.format(toDouble(marketData.change)));
        double change = toDouble(marketData.change);
        if(change == 0)
            lblChange.setForeground(Color.BLUE);
        else if(change < 0)
            lblChange.setForeground(Color.RED);
        else
            lblChange.setForeground(new Color(0 , 153, 0));
        
        // Values are rounded to whole numbers, e.g. "12345.6" → "12,346".
        lblLtrdVolume .setText(localNumberFormat.format(toDouble(marketData.ltrdVolume)));
        lblTotalTrade.setText(localNumberFormat.format( toDouble(marketData.totTrades)));
        lblTotalVolume.setText(localNumberFormat.format(toDouble(marketData.totVolume)));
         // Asks the bar to lay itself out again after its data changed.
         bar.validate();
    }
    public void clear(){
        // Blanks the labels as the constructor does, and clears the bar as well.
        bar .clear();
        lblLtrdVolume .setText("");
        lblTotalVolume.setText("");
        lblTotalTrade.setText("");
        lblChange.setText("");
    }

    /**
     * Returns 0 whenever parsing throws. A null field raises NullPointerException, which the catch
     * of Exception also takes, so a missing field counts as 0 too.
     */
    private static double toDouble(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception ex) {
            return 0;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates all captions, value labels and separators, then lays them out with GroupLayout.
        BarCenterPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        lblTotalTrade = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        lblLtrdVolume = new javax.swing.JLabel();
        lblTotalVolume = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jSeparator3 = new javax.swing.JSeparator();
        jLabel7 = new javax.swing.JLabel();
        lblChange = new javax.swing.JLabel();
        jSeparator4 = new javax.swing.JSeparator();

        // Keeps the width fixed at 200 pixels by making minimum and maximum widths equal, while
        // the height may grow.
        setMaximumSize(new java.awt.Dimension(200, 32767));
        setMinimumSize(new java.awt.Dimension(200, 0));
        setPreferredSize(new java.awt.Dimension(200, 200));

        BarCenterPanel.setLayout(new java.awt.BorderLayout());

        jLabel1.setText("LTrd. Volume");

        // Value labels are bold and right-aligned. Their placeholder texts are cleared in the
        // constructor.
        lblTotalTrade.setFont(new java.awt.Font("Tahoma", 1, 10));
        lblTotalTrade.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTotalTrade.setText("000,000,000");

        jLabel3.setText("Total Volume");

        jLabel4.setText("Total Trades");

        lblLtrdVolume.setFont(new java.awt.Font("Tahoma", 1, 10));
        lblLtrdVolume.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblLtrdVolume.setText("000,000,000");

        lblTotalVolume.setFont(new java.awt.Font("Tahoma", 1, 10));
        lblTotalVolume.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTotalVolume.setText("000,000,000");

        // These labels hold one space each and act as spacers between caption and value.
        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel2.setText(" ");

        jLabel6.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel6.setText(" ");

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel5.setText(" ");

        jLabel7.setText("Change");

        lblChange.setFont(new java.awt.Font("Tahoma", 1, 10));
        lblChange.setForeground(new java.awt.Color(51, 0, 255));
        lblChange.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblChange.setText("00.00");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Each row is caption, spacer, then a value label that absorbs the spare width. Separators
        // are 180 wide, and BarCenterPanel spans the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 7, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblLtrdVolume, javax.swing.GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel6)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblTotalTrade, javax.swing.GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE))
                    .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 7, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(12, 12, 12)
                        .addComponent(lblTotalVolume, javax.swing.GroupLayout.DEFAULT_SIZE, 74, Short.MAX_VALUE))
                    .addComponent(jSeparator4, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(31, 31, 31)
                        .addComponent(lblChange, javax.swing.GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)))
                .addContainerGap())
            .addComponent(BarCenterPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSeparator3, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        // The bar sits on top and takes any extra height. Below it, in order, come Change, LTrd.
        // Volume, Total Volume and Total Trades, with separators between rows; jSeparator3 is
        // placed on its own near the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(BarCenterPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addComponent(lblChange))
                .addGap(3, 3, 3)
                .addComponent(jSeparator4, javax.swing.GroupLayout.PREFERRED_SIZE, 4, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jLabel2))
                    .addComponent(lblLtrdVolume))
                .addGap(3, 3, 3)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(lblTotalVolume)
                    .addComponent(jLabel5))
                .addGap(3, 3, 3)
                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jLabel6)
                    .addComponent(lblTotalTrade))
                .addGap(29, 29, 29))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap(174, Short.MAX_VALUE)
                    .addComponent(jSeparator3, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(24, 24, 24)))
        );
    }
    /**
     * Filled only by initComponents, so none of these fields may be used before it runs.
     */
    private javax.swing.JPanel BarCenterPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JLabel lblChange;
    private javax.swing.JLabel lblLtrdVolume;
    private javax.swing.JLabel lblTotalTrade;
    private javax.swing.JLabel lblTotalVolume;
}
