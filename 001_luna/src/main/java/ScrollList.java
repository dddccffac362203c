/*
 * A scroll pane whose view is one panel laid out as a single column, so each added component
 * becomes another row of equal height. Each add method appends to that panel, moves it back to the
 * top-left, and re-applies the pane's current bounds so the viewport lays out again.
 */
import java.awt.GridLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class ScrollList extends javax.swing.JScrollPane {
	protected JPanel internalPanel;
	
	public void addButton(javax.swing.JButton jb){
		internalPanel.add(jb);
		internalPanel.setLocation(0,0);
		// Passing the unchanged rectangle runs the override below, forcing viewport and pane
		// layout without moving the pane.
		setBounds(getBounds());
		internalPanel.doLayout();
	}

	public ScrollList(){
		super();
		setBorder(new EmptyBorder(0,0,0,0));
		internalPanel = new JPanel();
		// Zero rows means unlimited rows in one column.
		internalPanel.setLayout(new GridLayout(0,1));
		getViewport().setView(internalPanel);
		getViewport().doLayout();
		getViewport().putClientProperty("EnableWindowBlit",Boolean.TRUE);
		// Sets the step for one vertical scroll unit from the shared configuration.
		getVerticalScrollBar().setUnitIncrement(CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);
	}
	
	public void addTextArea(javax.swing.JTextArea jta){
		internalPanel.add(jta);
		internalPanel.setLocation(0,0);
		setBounds(getBounds());
		internalPanel.doLayout();
	}
	
	public void addLabel(javax.swing.JLabel jl){
		internalPanel.add(jl);
		internalPanel.setLocation(0,0);
		setBounds(getBounds());
		internalPanel.doLayout();
	}
	
	public JPanel getInternalPanel(){
		return internalPanel;
	}
	
	public void addList(JList jl){
		internalPanel.add(jl);
		internalPanel.setLocation(0,0);
		setBounds(getBounds());
		internalPanel.doLayout();		
	}
	


	public void setBounds(int x, int y, int w, int h){
		super.setBounds(x,y,w,h);
		getViewport().doLayout();
		doLayout();
	}

	
}
