package jfree.custom;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Chart panel whose popup menu commands are handled in actionPerformed below. Any command it does
 * not recognise is passed on to ChartPanel's own handler.
 */
public class CustomChartPanel extends ChartPanel implements ActionListener {
	
	/**
	 * Action command strings. A menu item's command must equal one of these for actionPerformed to
	 * act on it.
	 */
	final String BUY = "BUY";
	final String SELL = "SELL";
	final String BUYLIMIT = "BUYLIMIT";
	final String SELLLIMIT = "SELLLIMIT";
	/**
	 * Constructor
	 */
	public CustomChartPanel(JFreeChart chart) {
		super(chart);
	}


	/**
	 * Returns a popup menu that is used on the chart panel.
	 *
	 * @param properties
	 *                should the properties entry be included?
	 * @param copy
	 *                should the copy entry be included?
	 * @param save
	 *                should the save entry be included?
	 * @param print
	 *                should the print entry be included?
	 * @param zoom
	 *                should the zoom entries be included?
	 *
	 * @return The popup menu.
	 *
	 */
	protected JPopupMenu createPopupMenu(boolean properties,
			boolean copy, boolean save, boolean print,
			boolean zoom) 
	{
		JMenuItem buy = new JMenuItem("Buy @ Market Rate");
		buy.setActionCommand(BUY);
		buy.addActionListener(this);
		
		JMenuItem sell = new JMenuItem("Sell @ Market Rate");
		sell.setActionCommand(SELL);
		sell.addActionListener(this);
		
		JMenuItem buyLimit = new JMenuItem("Buy @ 122.12");
		buyLimit.setActionCommand(BUYLIMIT);
		buyLimit.addActionListener(this);
		
		JMenuItem sellLimit = new JMenuItem("Sell @ 1,120.00");
		sellLimit.setActionCommand(SELLLIMIT);
		sellLimit.addActionListener(this);
		
		// The first four flags are always passed as false, so the properties, copy, save and print
		// entries are left out whatever the caller asks. Only the zoom flag is passed through.
		JPopupMenu popup = super.createPopupMenu(false, false,
				false, false, zoom);
		popup.add(buy);
		popup.add(sell);
		popup.add(buyLimit);
		popup.add(sellLimit);

		return popup;
	}
	
	/**
	 * Receives notification of actions from the popup menu. This method is
	 * declared public to satisfy the ActionListener interface, but won't be
	 * called directly.
	 *
	 * @param paramActionEvent
	 *                an event that occurred.
	 */
	public void actionPerformed(ActionEvent paramActionEvent) {			    
	    // determine the source of the event
	    String str = paramActionEvent.getActionCommand();
	    // now respond to the event
	    if (str.equals(BUY)) { 
	    	System.out.println(BUY);
	    } 
	    else if (str.equals(SELL)) { 
	      System.out.println(SELL);
	    } 
	    else if (str.equals(BUYLIMIT)) { 
	      System.out.println(BUYLIMIT);
	    } 
	    else if (str.equals(SELLLIMIT)) { 
	      System.out.println(SELLLIMIT);
	    } 
	    
	    else { 
	      // Passing unknown commands to the superclass keeps ChartPanel's built-in menu commands,
	      // such as zooming, working.
	      super.actionPerformed(paramActionEvent);
	    }
	}

}
