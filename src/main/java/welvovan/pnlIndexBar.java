/*
 * Shows an index summary panel, with an IndexBarComponent at the top and rows of labels below it
 * for a titled volume, the market volume, and the advancer, decliner and unchanged counts. The
 * constructor builds the Swing layout, puts the bar in the top panel and blanks the value labels.
 * updateData then sends prices to the bar and formatted counts to the labels, and clear blanks
 * them again. Both rely on the bar field that the constructor creates. main opens the panel alone
 * in a frame for viewing.
 */
package welvovan;

import Bar.IndexBarComponent;

import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.LayoutStyle;

public class pnlIndexBar extends javax.swing.JPanel {
    
    /**
     * Created once in the constructor and kept for the life of the panel; clear and updateData
     * both call through it.
     */
    IndexBarComponent bar;
    /**
     * Groups digits in threes with no fraction digits, using the default locale's symbols; where
     * the grouping sign is a comma, 1234567 formats as 1,234,567 and -1500 as -1,500.
     */
    DecimalFormat localNumberFormat = new DecimalFormat("###,###,###");
    
    /**
     * This method clears the OHLC bar
     */
    public void clear() {
        // Assumes the constructor has set bar; lblTitleVolume is not touched here and keeps its
        // last title text.
        bar.clear();
        
        //Clear Other Labels
        lblVolume.setText("");
        lblMktVolume.setText("");
        lblAdvancers.setText("");
        lblUnchanged.setText("");
        lblDecliners.setText("");
    }
    
    /** Creates new form pnlIndexBar */
    public pnlIndexBar() {
        // Must run first, because it creates BarCenterPanel and every label used below, which are
        // null until then.
        initComponents();
        bar = new IndexBarComponent();
        bar.setOpaque(true); 
        // BarCenterPanel uses a BorderLayout, so adding with no constraint puts the bar in its
        // center, where it fills the panel.
        BarCenterPanel.add(bar);
        
        // Replaces the 000,000,000 text set in initComponents, so the panel starts blank until
        // updateData runs.
        lblVolume.setText("");
        lblMktVolume.setText("");
        lblAdvancers.setText("");
        lblUnchanged.setText("");
        lblDecliners.setText("");
    }
    
    /**
     * This method updates data into the OHLC bar
     * @param title
     * @param open
     * @param high
     * @param low
     * @param close
     * @param volumeNeutral 
     * @param totalVolume 
     * @param advancers 
     * @param decliners 
     * @param unchanged 
     */
    public void updateData(String title, double open, double high, double low, double close, long volumeNeutral, long totalVolume, int advancers, int decliners, int unchanged){
        // The price values go straight to the bar, the close as the current index and the open as
        // the previous one; this panel does no range check, so ordering such as low <= high is
        // left to the caller.
        bar.updateData(high, low, close, open);
        
        // For a title of ABC the label reads ABC Volume; a null title gives null Volume through
        // string concatenation.
        lblTitleVolume.setText(title+" "+"Volume");
        // Each count goes to the label of the same name; the parameter order, advancers then
        // decliners then unchanged, differs from the order in which the labels are set.
        lblVolume.setText(localNumberFormat.format(volumeNeutral));
        lblMktVolume.setText(localNumberFormat.format(totalVolume));
        lblAdvancers.setText(localNumberFormat.format(advancers));
        lblUnchanged.setText(localNumberFormat.format(unchanged));
        lblDecliners.setText(localNumberFormat.format(decliners));
        
        // Has Swing lay out the bar's children again if the update marked them invalid.
        bar.validate();
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates every child component before any property or layout call refers to it.
        BarCenterPanel = new javax.swing.JPanel();
        lblTitleVolume = new javax.swing.JLabel();
        lblAdvancers = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        lblVolume = new javax.swing.JLabel();
        lblMktVolume = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jSeparator3 = new javax.swing.JSeparator();
        jLabel7 = new javax.swing.JLabel();
        lblDecliners = new javax.swing.JLabel();
        jSeparator4 = new javax.swing.JSeparator();
        lblUnchanged = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();

        // Caps the width at 220 and leaves the height effectively unbounded, with a minimum width
        // of 200 and a preferred size of 220 by 200.
        setMaximumSize(new java.awt.Dimension(220, 32767));
        setMinimumSize(new java.awt.Dimension(200, 0));
        setPreferredSize(new java.awt.Dimension(220, 200));

        // BorderLayout lets the single bar added in the constructor fill this panel.
        BarCenterPanel.setLayout(new java.awt.BorderLayout());

        lblTitleVolume.setText("Volume");

        // Font style 1 is bold; value labels use size 10 and right alignment, so the numbers line
        // up at the right edge.
        lblAdvancers.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        // By their RGB values, advancers show in green, decliners in red-orange and unchanged
        // counts in blue.
        lblAdvancers.setForeground(new java.awt.Color(0, 153, 0));
        lblAdvancers.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // The constructor replaces this text with an empty string.
        lblAdvancers.setText("000,000,000");

        jLabel3.setText("Market Volume");

        jLabel4.setText("Advancers");

        lblVolume.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        lblVolume.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblVolume.setText("000,000,000");

        lblMktVolume.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        lblMktVolume.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblMktVolume.setText("000,000,000");

        // jLabel2, jLabel5 and jLabel6 hold only a space and act as spacers between a caption and
        // its value; the layout fixes jLabel2 and jLabel5 at 7 pixels wide.
        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel2.setText(" ");

        jLabel6.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel6.setText(" ");

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setText(" ");

        jLabel7.setText("Decliners");

        lblDecliners.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        lblDecliners.setForeground(new java.awt.Color(255, 51, 0));
        lblDecliners.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDecliners.setText("000,000,000");

        lblUnchanged.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        lblUnchanged.setForeground(new java.awt.Color(51, 0, 255));
        lblUnchanged.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblUnchanged.setText("000,000,000");

        jLabel8.setText("Un Changed");

        // GroupLayout needs every component in both the horizontal and the vertical group, or
        // layout fails at run time, so a new label must be added to both groups below.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, each caption and value row sits between container gaps, values stretch up
        // to Short.MAX_VALUE to take extra width, separators stay 200 wide, and BarCenterPanel
        // spans the full width from a default of 220.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lblTitleVolume, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 7, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblVolume, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addGap(32, 32, 32)
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblAdvancers, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 7, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addComponent(lblMktVolume, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addGap(41, 41, 41)
                        .addComponent(lblDecliners, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE))
                    .addComponent(jSeparator4, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addGap(41, 41, 41)
                        .addComponent(lblUnchanged, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)))
                .addContainerGap())
            .addComponent(BarCenterPanel, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
        );
        // Vertically, BarCenterPanel comes first with a default height of 92 and an unbounded
        // maximum, followed by the volume, market volume, advancers, decliners and unchanged rows,
        // with a separator and 3-pixel gaps between rows; each row aligns its texts on a shared
        // baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(BarCenterPanel, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblTitleVolume)
                        .addComponent(jLabel2))
                    .addComponent(lblVolume))
                .addGap(3, 3, 3)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(lblMktVolume)
                    .addComponent(jLabel5))
                .addGap(3, 3, 3)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jLabel6)
                    .addComponent(lblAdvancers))
                .addGap(3, 3, 3)
                .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(lblDecliners))
                .addGap(3, 3, 3)
                .addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(lblUnchanged)))
        );
    }
    
    /**
     * @param args the command line arguments
     *
     **/
    public static void main(String args[]) {
        
        // Shows the panel in its own frame for viewing; no data is passed in, so the value labels
        // stay empty.
        JFrame frame = new JFrame();
        frame.add(new pnlIndexBar());
        // The 200-pixel frame width includes the window borders, so the panel gets less than its
        // preferred width of 220.
        frame.setBounds(100, 100, 200, 500);
        frame.show();
        // The listener is added after the frame is shown; both handlers end the process with exit
        // code 0, so closing the window stops the program whichever event arrives.
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent e) {
                super.windowClosing(e);
                System.exit(0);
            }
            @Override
            public final void windowClosed(WindowEvent e) {
                super.windowClosed(e);
                System.exit(0);
            }
        });
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel BarCenterPanel;
    /**
     * A single-space label, 7 pixels wide, between the volume caption and its value.
     */
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    /**
     * The separators divide the label rows; each is laid out 200 wide, and jSeparator1 is fixed at
     * 2 pixels high.
     */
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    /**
     * clear and updateData write only the value labels from here down; the jLabel fields keep the
     * text set in initComponents.
     */
    private javax.swing.JLabel lblAdvancers;
    private javax.swing.JLabel lblDecliners;
    private javax.swing.JLabel lblMktVolume;
    private javax.swing.JLabel lblTitleVolume;
    private javax.swing.JLabel lblUnchanged;
    private javax.swing.JLabel lblVolume;
    // End of variables declaration//GEN-END:variables
    
}
