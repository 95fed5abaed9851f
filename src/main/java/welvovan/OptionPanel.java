/*
 * Builds a one-row chart toolbar and turns its controls into calls on registered
 * ChartActionListener objects. The market and symbol combos, the chart-type combo, the interval
 * slider and the zoom, dock and indicator buttons each route their Swing events to a handler. That
 * handler builds a ChartActionEvent and passes it to every listener in _listeners, in registration
 * order. Listeners must be added with addListener before events reach anyone, so an event fired
 * earlier, such as the chart-type selection made in the constructor, is lost. setMarketList,
 * setSymbolList and setIndexList swap combo models and reinstall GlazedLists auto-completion,
 * while the public spinners hold the indicator periods that are read when an indicator button is
 * pressed.
 */
package welvovan;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.swing.AutoCompleteSupport;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class OptionPanel extends JPanel
{

private PnlIntraday pnlIntraday;
    /**
     * Dock state, flipped by btnDock. It starts true to match the Detach.png icon set in
     * initComponents, and it changes before listeners receive Detach().
     */
    boolean Attach = true;
    // An installed auto-completion lets no new model in, so each list change takes it off first.
    private AutoCompleteSupport marketAutoComplete, symbolAutoComplete;

    public OptionPanel() {
        initComponents();
        // Only BUYSELL is restored here; any other value leaves "Price / Volume" selected.
        // Selecting "Buy / Sell" fires cmbcharttypeActionPerformed, which disables the indicator
        // controls, but its setChartType broadcast finds an empty listener list because none can
        // have been added yet.
        if(PnlIntraday.lastChartType==ChartType.BUYSELL)
        {
           
            
            this.cmbcharttype.setSelectedItem("Buy / Sell");
        
        }
        
    }
    public void setSymbol(String Symbol)
    {
    cmbSymbol.setSelectedItem(Symbol);
    }
    public void setMarket(String Market)
    {
    cmbMarket.setSelectedItem(Market);
    }
    public void setMarketList(String[] list) {
 if (marketAutoComplete != null) marketAutoComplete.uninstall();
 cmbMarket.setModel(new javax.swing.DefaultComboBoxModel(list));
        // The auto-complete list is built from the same array as the new model, so both hold the
        // same entries in the same order.
        marketAutoComplete = AutoCompleteSupport.install(cmbMarket, GlazedLists.eventListOf(list));
    }
    public void setSymbolList(Vector list) {
        // This changes the caller's Vector. Each call inserts another blank, so passing the same
        // Vector twice leaves two blank entries.
        list.add(0, "");

      
    // Natural String order puts the empty string before any other, so the blank stays first. The
    // elements must be mutually Comparable or sort throws ClassCastException. Example: [PPL, ABC]
    // becomes ["", ABC, PPL].
    Collections.sort(list);
        
        if (symbolAutoComplete != null) symbolAutoComplete.uninstall();
        cmbSymbol.setModel(new javax.swing.DefaultComboBoxModel(list));
        // AutoCompleteSupport reads from a snapshot array, so later edits to the Vector do not
        // reach the auto-complete list.
        symbolAutoComplete = AutoCompleteSupport.install(cmbSymbol, GlazedLists.eventListOf(list.toArray()));


    }
    public void setIndexList() {


        // A fixed list of seven entries, kept in insertion order and with no blank entry, unlike
        // setSymbolList.
        Vector list = new Vector();
        list.add("KSE100");
        list.add("KSE30");
        list.add("KMI30");
        list.add("KMIALLSHR");
        list.add("BKTi");
        list.add("OGTi");
        list.add("ALLSHR");
        // The same uninstall, setModel and install order as setSymbolList, for the same reason.
        if (symbolAutoComplete != null) symbolAutoComplete.uninstall();
        cmbSymbol.setModel(new javax.swing.DefaultComboBoxModel(list));
        symbolAutoComplete = AutoCompleteSupport.install(cmbSymbol, GlazedLists.eventListOf(list.toArray()));


    }
    public void setGraphType(Vector list) {
        
        // cmbcharttypeActionPerformed recognises only "Price / Volume", "Buy / Sell" and "Index /
        // Volume"; any other item is reported as PRICEVOLUME. No auto-completion is installed on
        // this combo.
        cmbcharttype.setModel(new javax.swing.DefaultComboBoxModel(list));

    }
    private void notifyChangeSymbol() {
        // The whole broadcast is skipped while no market is selected. Otherwise the market and
        // symbol texts, taken with toString, go to each listener's ChangeSymbol.
        if (cmbMarket.getSelectedItem() != null) {
            
            ChartActionEvent W = new ChartActionEvent(this,cmbMarket.getSelectedItem().toString(), cmbSymbol.getSelectedItem().toString());
            for (ChartActionListener L : (List<ChartActionListener>) _listeners) {
                L.ChangeSymbol(W);
            }
        }
    }
    private String lastSymbol;
    /**
     * A raw list of ChartActionListener. Notification follows insertion order, and a listener
     * added twice is called twice.
     */
    private List _listeners = new ArrayList();

    public void addListener(ChartActionListener l) {
        _listeners.add(l);
    }

    public void removeListener(ChartActionListener l) {
        // ArrayList.remove(Object) drops only the first entry equal to l, so a listener added
        // twice must be removed twice.
        _listeners.remove(l);
    }
     public  void SetBasePanel(PnlIntraday pnl)
    {
     
     pnlIntraday=pnl;
    
    } 
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToggleButton1 = new javax.swing.JToggleButton();
        jToolBar1 = new javax.swing.JToolBar();
        cmbMarket = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        cmbSymbol = new javax.swing.JComboBox();
        btnRefresh = new javax.swing.JButton();
        cmbcharttype = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        btnzoomin = new javax.swing.JButton();
        btnzoomout = new javax.swing.JButton();
        btnresetzoom = new javax.swing.JButton();
        jSlider1 = new javax.swing.JSlider();
        btnDock = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        btnSMA = new javax.swing.JButton();
        // A no-argument SpinnerNumberModel starts at Integer 0 with no bounds. Setting bounds
        // 1..20 and then an int value keeps getValue() an Integer, which the (Integer) casts in
        // btnRefreshActionPerformed rely on.
        SpinnerNumberModel modelSMA = new SpinnerNumberModel();
        modelSMA.setMinimum(1);
        modelSMA.setMaximum(20);
        modelSMA.setStepSize(1);
        modelSMA.setValue(15);
        spSMAPeriod = new JSpinner(modelSMA);
        btnEMA = new javax.swing.JButton();
        // The same 1..20 range as SMA, starting at 5.
        SpinnerNumberModel modelEMA = new SpinnerNumberModel();
        modelEMA.setMinimum(1);
        modelEMA.setMaximum(20);
        modelEMA.setStepSize(1);
        modelEMA.setValue(5  );
        spEMAPeriod = new JSpinner(modelEMA);
        btnRSI = new javax.swing.JButton();
        // Starts at 14, also within 1..20.
        SpinnerNumberModel modelRSI = new SpinnerNumberModel(); 
        modelRSI.setMinimum(1);
        modelRSI.setMaximum(20);
        modelRSI.setStepSize(1);
        modelRSI.setValue(14);
        spRSIPeriod = new JSpinner(modelRSI);
        

        jToggleButton1.setText("jToggleButton1");

        // setFloatable(false) keeps the toolbar docked in this panel instead of letting the user
        // drag it out.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        cmbMarket.setEditable(true);
        // Initial entries, replaced whenever setMarketList installs a new model.
        cmbMarket.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "REG", "FUT", "ODL" }));
        cmbMarket.setToolTipText("Scrip");
        // Equal minimum, maximum and preferred sizes pin the combo at 50x18, so the toolbar's box
        // layout does not stretch it.
        cmbMarket.setMaximumSize(new java.awt.Dimension(50, 18));
        cmbMarket.setMinimumSize(new java.awt.Dimension(50, 18));
        cmbMarket.setPreferredSize(new java.awt.Dimension(50, 18));
        cmbMarket.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbMarketActionPerformed(evt);
            }
        });
        jToolBar1.add(cmbMarket);

        jLabel1.setText(" ");
        jToolBar1.add(jLabel1);

        cmbSymbol.setEditable(true);
        // Initial entries, replaced by setSymbolList or setIndexList.
        cmbSymbol.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "PPL", "PPLP", " " }));
        cmbSymbol.setToolTipText("Scrip");
        cmbSymbol.setMaximumSize(new java.awt.Dimension(80, 18));
        cmbSymbol.setMinimumSize(new java.awt.Dimension(80, 18));
        cmbSymbol.setPreferredSize(new java.awt.Dimension(80, 18));
        cmbSymbol.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSymbolActionPerformed(evt);
            }
        });
        jToolBar1.add(cmbSymbol);

        // getResource returns null when an image is missing from the classpath, and ImageIcon(URL)
        // then fails, so every /images path used here must exist.
        btnRefresh.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/refresh.png"))); // NOI18N
        btnRefresh.setToolTipText("Refresh");
        btnRefresh.setFocusable(false);
        btnRefresh.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnRefresh.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });
        jToolBar1.add(btnRefresh);

        // These two strings must match the literals compared in cmbcharttypeActionPerformed and in
        // the constructor.
        cmbcharttype.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Price / Volume", "Buy / Sell" }));
        cmbcharttype.setToolTipText("Chart Type");
        cmbcharttype.setMaximumSize(new java.awt.Dimension(98, 18));
        cmbcharttype.setMinimumSize(new java.awt.Dimension(98, 18));
        cmbcharttype.setPreferredSize(new java.awt.Dimension(98, 18));
        cmbcharttype.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbcharttypeActionPerformed(evt);
            }
        });
        jToolBar1.add(cmbcharttype);

        jLabel2.setText(" ");
        jToolBar1.add(jLabel2);
        jToolBar1.add(jSeparator1);

        btnzoomin.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/zoomin.png"))); // NOI18N
        btnzoomin.setToolTipText("Zoom In");
        btnzoomin.setFocusable(false);
        btnzoomin.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnzoomin.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The zoom, reset, dock and indicator buttons all share btnRefreshActionPerformed, which
        // tells them apart by comparing the event source with each field.
        btnzoomin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });
        jToolBar1.add(btnzoomin);

        btnzoomout.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/zoomout.png"))); // NOI18N
        btnzoomout.setToolTipText("Zoom Out");
        btnzoomout.setFocusable(false);
        btnzoomout.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnzoomout.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnzoomout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });
        jToolBar1.add(btnzoomout);

        btnresetzoom.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/resetzoom.png"))); // NOI18N
        btnresetzoom.setToolTipText("Reset Zoom");
        btnresetzoom.setFocusable(false);
        btnresetzoom.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnresetzoom.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnresetzoom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });
        jToolBar1.add(btnresetzoom);

        // setMaximum runs first, so the default value 50 is clamped to 7 before setMinimum and
        // setValue(4). The change listener is attached only afterwards, so none of these setup
        // steps sends setInterval.
        jSlider1.setMaximum(7);
        jSlider1.setMinimum(1);
        jSlider1.setMinorTickSpacing(1);
        jSlider1.setPaintLabels(true);
        jSlider1.setPaintTicks(true);
        jSlider1.setSnapToTicks(true);
        jSlider1.setToolTipText("Time Interval");
        jSlider1.setValue(4);
        jSlider1.setMaximumSize(new java.awt.Dimension(75, 25));
        jSlider1.setMinimumSize(new java.awt.Dimension(75, 25));
        jSlider1.setPreferredSize(new java.awt.Dimension(75, 25));
        jSlider1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSlider1StateChanged(evt);
            }
        });
        jToolBar1.add(jSlider1);
         
        btnDock.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/Detach.png"))); // NOI18N
        btnDock.setToolTipText("Attach / Detach");
        btnDock.setFocusable(false);
        btnDock.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnDock.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnDock.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnDockMouseClicked(evt);
            }
        });
        // The dock toggle is driven by this action listener, through btnRefreshActionPerformed.
        btnDock.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });
        jToolBar1.add(btnDock);



  jToolBar1.add(jSeparator2);

        // Each indicator button sends AddIndicator with the period read from its own spinner at
        // click time.
        btnSMA.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/chartoption.png"))); // NOI18N
        btnSMA.setText("SMA");
        btnSMA.setToolTipText("Simple Moving Average");
        btnSMA.setFocusable(false);
        btnSMA.setHorizontalTextPosition(javax.swing.SwingConstants.TRAILING);
        btnSMA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });
        jToolBar1.add(btnSMA);

        spSMAPeriod.setToolTipText("Technical Indicator Period");
        spSMAPeriod.setAutoscrolls(true);
        spSMAPeriod.setMaximumSize(new java.awt.Dimension(40, 18));
        spSMAPeriod.setMinimumSize(new java.awt.Dimension(40, 18));
        spSMAPeriod.setPreferredSize(new java.awt.Dimension(40, 18));
        jToolBar1.add(spSMAPeriod);


        btnEMA.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/technical3.png"))); // NOI18N
        btnEMA.setText("EMA");
        btnEMA.setToolTipText("Exponential Moving Average");
        btnEMA.setFocusable(false);
        btnEMA.setHorizontalTextPosition(javax.swing.SwingConstants.TRAILING);
        btnEMA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEMA);

        spEMAPeriod.setToolTipText("Technical Indicator Period");
        spEMAPeriod.setAutoscrolls(true);
        spEMAPeriod.setMaximumSize(new java.awt.Dimension(40, 18));
        spEMAPeriod.setMinimumSize(new java.awt.Dimension(40, 18));
        spEMAPeriod.setPreferredSize(new java.awt.Dimension(40, 18));
        jToolBar1.add(spEMAPeriod);

        btnRSI.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/technical2.png"))); // NOI18N
        btnRSI.setText("RSI");
        btnRSI.setToolTipText("Relative Strength Index");
        btnRSI.setFocusable(false);
        btnRSI.setHorizontalTextPosition(javax.swing.SwingConstants.TRAILING);
        btnRSI.setMaximumSize(new java.awt.Dimension(43, 21));
        btnRSI.setMinimumSize(new java.awt.Dimension(43, 21));
        btnRSI.setPreferredSize(new java.awt.Dimension(43, 21));
        btnRSI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });
        jToolBar1.add(btnRSI);

        spRSIPeriod.setToolTipText("Technical Indicator Period");
        spRSIPeriod.setAutoscrolls(true);
        spRSIPeriod.setMaximumSize(new java.awt.Dimension(40, 18));
        spRSIPeriod.setMinimumSize(new java.awt.Dimension(40, 18));
        spRSIPeriod.setPreferredSize(new java.awt.Dimension(40, 18));
        jToolBar1.add(spRSIPeriod);

        

        // The toolbar stretches horizontally: its minimum is its default size, its preferred width
        // is 685 and its maximum is Short.MAX_VALUE. Its height stays fixed at the preferred 25.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 685, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents
        private void cmbMarketActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbMarketActionPerformed
            // A choice made with the mouse's left button notifies listeners. Keyboard navigation
            // through the list does not notify until the edit is committed as "comboBoxEdited".
            if (evt.getModifiers() == java.awt.event.InputEvent.BUTTON1_MASK) {
                notifyChangeSymbol();
            } else if (evt.getActionCommand().equalsIgnoreCase("comboBoxEdited")) {
                notifyChangeSymbol();
            }

        }//GEN-LAST:event_cmbMarketActionPerformed

        private void btnRefreshActionPerformed(java.awt.event.ActionEvent evt) {
        // Dispatches on the identity of the source button. The checks are separate ifs, but a
        // source matches at most one field, so only one branch runs. Sources that are not JButtons
        // are ignored.
        Object W=evt.getSource();
        if(W instanceof JButton)
        {
            JButton btn= (JButton)W;
            if(btn==btnzoomin)
            {
                // Zoom events carry only this panel as their source.
                ChartActionEvent A = new ChartActionEvent(this);
            
                for(ChartActionListener L:(List<ChartActionListener>) _listeners)
                {
                    L.ZoomIn(A);
                }
            }
            if(btn==btnzoomout)
            {
                ChartActionEvent A = new ChartActionEvent(this);
            
                for(ChartActionListener L:(List<ChartActionListener>) _listeners)
                {
                    L.ZoomOut(A);
                }
               
            }
             if(btn==btnresetzoom)
            {
                 ChartActionEvent A = new ChartActionEvent(this);
            
                for(ChartActionListener L:(List<ChartActionListener>) _listeners)
                {
                    L.ResetZoom(A);
                }
               
            }
             if(btn==btnDock)
            {
                // Example: the first press sets Attach to false and shows Attach.png; the second
                // press restores true and Detach.png.
                if(Attach)
                {
                    Attach=false;
                    btnDock.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/Attach.png")));
                }
                else
                {
                     Attach=true;
                     btnDock.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/Detach.png")));
                }
                 
                // Detach() is called on both transitions and takes no argument, so the call does
                // not say which way the toggle went; the new state is kept in Attach.
                for(ChartActionListener L:(List<ChartActionListener>) _listeners)
                {
                    L.Detach();
                }
               
            }
            if(btn==btnSMA)
            {

                // Each click sends a new AddIndicator, so pressing SMA twice at period 15 sends
                // two identical requests. SMA uses the fixed colour RGB(128,255,128).
                ChartActionEvent A = new ChartActionEvent(this,"SMA",(Integer) spSMAPeriod.getValue(),new Color(128,255,128));
            
                for(ChartActionListener L:(List<ChartActionListener>) _listeners)
                {
                    L.AddIndicator(A);
                }
               
            }
             if(btn==btnEMA)
            {

                // The same pattern as SMA, using the EMA spinner's period and RGB(0,191,191).
                ChartActionEvent A = new ChartActionEvent(this,"EMA",(Integer) spEMAPeriod.getValue(),new Color(0,191,191));
            
                for(ChartActionListener L:(List<ChartActionListener>) _listeners)
                {
                    L.AddIndicator(A);
                }
               
            }
             if(btn==btnRSI)
            {

                // The same pattern again, using the RSI spinner's period and RGB(162,203,216).
                ChartActionEvent A = new ChartActionEvent(this,"RSI",(Integer) spRSIPeriod.getValue(),new Color(162,203,216));
            
                for(ChartActionListener L:(List<ChartActionListener>) _listeners)
                {
                    L.AddIndicator(A);
                }
               
            }
              if(btn==btnRefresh)
            {
                
                {
                    // Refresh reuses notifyChangeSymbol to resend the current market and symbol,
                    // without the mouse-modifier filter that the combos apply.
                    notifyChangeSymbol();
                }
            }
            
        }


       
        }

       
        private void cmbSymbolActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSymbolActionPerformed
            // Same rule as the market combo. A left-button pick (BUTTON1_MASK) or a committed
            // edit ("comboBoxEdited") fires ChangeSymbol. Other action events, such as
            // programmatic setSelectedItem or arrow-key browsing, are ignored.
            if (evt.getModifiers() == java.awt.event.InputEvent.BUTTON1_MASK) {
                notifyChangeSymbol();
            } else if (evt.getActionCommand().equalsIgnoreCase("comboBoxEdited")) {
                notifyChangeSymbol();
            }


        }//GEN-LAST:event_cmbSymbolActionPerformed

        private void jSlider1StateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSlider1StateChanged
        
        // The slider value, 1 to 7, is the event's payload. There is no getValueIsAdjusting check,
        // so a drag across several positions sends one setInterval for each value passed.
        ChartActionEvent A = new ChartActionEvent(this,jSlider1.getValue());
            
        for(ChartActionListener L:(List<ChartActionListener>) _listeners)
            {
                L.setInterval(A);
            }
        }//GEN-LAST:event_jSlider1StateChanged

    private void cmbcharttypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbcharttypeActionPerformed
        Object W=evt.getSource();
        // Only events whose source is cmbcharttype are acted on.
        if(W instanceof JComboBox)
        {
            JComboBox combo= (JComboBox)W;
            if(combo==cmbcharttype)
            {
                // PRICEVOLUME is the fallback when the text matches none of the three labels; in
                // that case the indicator controls keep whatever enabled state they had.
                ChartType C=ChartType.PRICEVOLUME;
                if(combo.getSelectedItem().toString().equalsIgnoreCase("Buy / Sell"))
                {
                    // "Buy / Sell" disables all three indicator buttons and their spinners
                    // together, so no AddIndicator can be sent from this toolbar in that mode.
                    btnEMA.setEnabled(false);
                    btnSMA.setEnabled(false);
                    btnRSI.setEnabled(false);
                    spSMAPeriod.setEnabled(false);
                    spEMAPeriod.setEnabled(false);
                    spRSIPeriod.setEnabled(false);
                    C=ChartType.BUYSELL;
                }
                else if(combo.getSelectedItem().toString().equalsIgnoreCase("Price / Volume"))
                {
                    btnEMA.setEnabled(true);
                    btnSMA.setEnabled(true);
                    btnRSI.setEnabled(true);
                    spSMAPeriod.setEnabled(true);
                    spEMAPeriod.setEnabled(true);
                    spRSIPeriod.setEnabled(true);
                    C=ChartType.PRICEVOLUME;
                }
                else if(combo.getSelectedItem().toString().equalsIgnoreCase("Index / Volume"))
                {
                    // "Index / Volume" re-enables the same controls as "Price / Volume" but
                    // reports INDEXVOLUME.
                    btnEMA.setEnabled(true);
                    btnSMA.setEnabled(true);
                    btnRSI.setEnabled(true);
                    spSMAPeriod.setEnabled(true);
                    spEMAPeriod.setEnabled(true);
                    spRSIPeriod.setEnabled(true);
                    C=ChartType.INDEXVOLUME;
                }
                // setChartType is sent for every action event of this combo, including those
                // raised by setSelectedItem, with no modifier filter, unlike the market and symbol
                // combos.
                ChartActionEvent A = new ChartActionEvent(this,C);
            
                for(ChartActionListener L:(List<ChartActionListener>) _listeners)
                {
                    L.setChartType(A);
                }
               
            }
            
        }
    }//GEN-LAST:event_cmbcharttypeActionPerformed

    private void btnDockMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnDockMouseClicked
    }//GEN-LAST:event_btnDockMouseClicked

    public void setMarketComboVisible(boolean Val)
    {
        // This only hides or shows the combo. Its selection still feeds notifyChangeSymbol, which
        // needs a non-null market to send anything.
        cmbMarket.setVisible(Val);
    
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnDock;
    private javax.swing.JButton btnEMA;
    private javax.swing.JButton btnRSI;
    private javax.swing.JButton btnRefresh;
    private javax.swing.JButton btnSMA;
    private javax.swing.JButton btnresetzoom;
    private javax.swing.JButton btnzoomin;
    private javax.swing.JButton btnzoomout;
    private javax.swing.JComboBox cmbMarket;
    private javax.swing.JComboBox cmbSymbol;
    private javax.swing.JComboBox cmbcharttype;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    /**
     * The interval selector, range 1..7, read in jSlider1StateChanged.
     */
    private javax.swing.JSlider jSlider1;
    private javax.swing.JToggleButton jToggleButton1;
    private javax.swing.JToolBar jToolBar1;
  /**
   * These spinners are public, so code outside this class can read or change the periods. The
   * models built in initComponents hold Integer values in 1..20.
   */
  public JSpinner spEMAPeriod;
    public JSpinner spRSIPeriod;
    public JSpinner spSMAPeriod;
    // End of variables declaration//GEN-END:variables
}
