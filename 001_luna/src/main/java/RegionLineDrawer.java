/*
 * A transparent null-layout panel that draws a single one-pixel line in the highlight color across
 * its own area. The endpoints come from an orientation code that its owner sets; RegionMarker sets
 * it from the positions of its two handles.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

class RegionLineDrawer extends JPanel
{
	protected Color lineColor = CollectionConfiguration.HIGHLIGHT_COLOR;
	protected int lineOrientation;
	
	public int getOrientation() {
		return lineOrientation;
	}
	
	public RegionLineDrawer() {
		super(null);
		setOpaque(false);
	}
	
	public static void debugOut(String str) {
		debugOut(str, 2);
	}
	
	public static void debugOut(String str, int level) {
		Debug.debugOut("RegionLineDrawer: " + str, level);
	}
	
	protected void paintComponent(Graphics g) {
		
		try {
			Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
			Point one, two;
			// Orientation codes other than the four handled below leave the panel empty.
			g.setColor(lineColor);
			
			// orientation: 0 horizontal, 20 vertical, 1 rising diagonal, -1 falling diagonal
			if(lineOrientation == 0) {
				one = new Point(bounds.x, bounds.y);
				// Endpoints use width - 1 and height - 1 because the last visible pixel sits one
				// short of the size. For example, a 10 by 5 panel with orientation 1 draws from
				// (0,4) to (9,0).
				two = new Point(bounds.width - 1, bounds.y);
				g.drawLine(one.x, one.y, two.x, two.y);
			} else if(lineOrientation == 20) {
				one = new Point(bounds.x, bounds.y);
				two = new Point(bounds.x, bounds.height - 1);
				g.drawLine(one.x, one.y, two.x, two.y);
			} else if(lineOrientation == 1) {
				one = new Point(bounds.x, bounds.height - 1);
				two = new Point(bounds.width - 1, bounds.y);
				g.drawLine(one.x, one.y, two.x, two.y);
			} else if(lineOrientation == -1) {
				one = new Point(bounds.x, bounds.y);
				two = new Point(bounds.width - 1, bounds.height - 1);
				g.drawLine(one.x, one.y, two.x, two.y);
			}
			
		} catch(Exception e) {
			debugOut("Exception in paintComponent(): " + e);
		}
	}
	
	public void setOrientation(int orientation) {
		this.lineOrientation = orientation;
	}
}
