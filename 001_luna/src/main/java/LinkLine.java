import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

// ================================ CLASS ====================================
/**
 * This class creates a line that can be drawn on a Jsomething component.  It
 * is a simple class used to draw the Link line on an Insight window.
 */
// ===========================================================================
class LinkLine extends JPanel {

	/**
	 * An orientation constant to allow a line with a downward slope, such
	 * that the leftmost/starting point for the line is higher up on the
	 * desktop.
	 */
	public static final int DOWNWARD_SLOPE = -1;

	/**
	 * An orientation constant to allow a horizontal line, such that the
	 * startings point and ending point of the line have the same y
	 * coordinates.
	 */
	public static final int HORIZONTAL_LINE = 0;

	/**
	 * An orientation constant to allow a line with an upward slope, such
	 * that the topmost/starting point for the line is lower down on the
	 * desktop.
	 */
	public static final int UPWARD_SLOPE = 1;

	/**
	 * An orientation constant to allow a vertical line, such that the
	 * startings point and ending point of the line have the same x
	 * coordinates.
	 */
	public static final int VERTICAL_LINE = 20;

	/**
	 * The number of pixels to draw the line (thick to the southeast.)
	 */
	public static final int LINE_THICKNESS = 1;

	/**
	 * The ImageWorkspace object we work with in this class, a
	 * Jsomethingor object keeping track of what images are where.
	 * <p>
	 * @see ImageWorkspace
	 */
	protected ImageWorkspace imageWorkspace;

	/**
	 * A color component for this class.
	 * <p>
	 * @see Color
	 */
	protected Color lineColor;

	/**
	 * An integer indicating the orientation of this line.  Use one of the
	 * orientation constants for this instance variable.
	 * <p>
	 * @see DOWNWARD_SLOPE
	 * @see HORIZONTAL_LINE
	 * @see UPWARD_SLOPE
	 * @see VERTICAL_LINE
	 */
	protected int lineOrientation = UPWARD_SLOPE;

	/**
	 * The component that displays the actual line.
	 */
	protected LinkLineDrawer drawer;


	// ============================== CONSTRUCTOR =============================
	/**
	 * Creates a LinkLine within another component, when given the parent
	 * component and a color with which to draw the line.
	 */
	// ============================== CONSTRUCTOR =============================
	public LinkLine(ImageWorkspace w, Color c) {

		// ================================= CONSTRUCTOR ==========================

		super(null);

		// The panel is non-opaque, so only the drawn line covers the desktop beneath.
		this.setOpaque(false);

		this.imageWorkspace = w;

		this.lineColor = c;

		/* The component that draws the line. */
		this.drawer = new LinkLineDrawer(this);

		// With a null layout the drawer gets its size only from the setBounds override below.
		this.add(drawer);

		// The line registers itself on the desktop two layers below PALETTE_LAYER: 100 - 2 = 98,
		// above the default layer 0. closeLine must be called to remove it.
		imageWorkspace.getDesktop().add(LinkLine.this,
					new Integer(
						JLayeredPane.PALETTE_LAYER.intValue() - 2));
	}


	// =============================== METHOD ===================================
	/**
	 * Sets the color for the Link Line.
	 */
	// =============================== METHOD ===================================
	public void setLineColor(Color lineColor) {

		this.lineColor = lineColor;
	}



		// ============================= METHOD ===================================
	/**
	 * This method displays the passed message to the console if advanced
	 * debugging mode is enabled, using the current component's name.
	 * <p>
	 * @param msg A string containing the message to print to the command
	 * window if advanced debugging is turned on for this class.
	 * <p>
	 * @see debugOut(String, int)
	 */
	// ============================= METHOD ===================================
	public static void debugOut(String msg) {

		// ========================= METHOD ===================================

		debugOut(msg, 2);
	}


	// ============================= METHOD ===================================
	/**
	 * This method displays the passed message to the console (levels 1 and
	 * lower) if advanced debugging mode (level 2) is enabled, using the
	 * current component's name.
	 * <p>
	 * @param msg A string containing the message to print to the command
	 * window if advanced debugging is turned on for this class.
	 * @param     level An integer that allows the user to add several
	 * debugging statements within a class and only print those equal to
	 * or greater than a certain level.  Has a range of 1-5, where 1 (the
	 * default is essential debug statements, and 5 is tightly nested debugging
	 * statements.
	 */
	// ============================= METHOD ===================================
	public static void debugOut(String msg, int level) {

		// ========================= METHOD ===================================

		Debug.debugOut("LinkLine" + ": " + msg, level);
	}


	// =============================== METHOD ===================================
	public void setBounds(int x, int y, int width, int height) {

		// Keeps the drawer filling the whole line panel. Under the null layout it would otherwise
		// stay 0 by 0 and draw nothing.
		super.setBounds(x, y, width, height);
		drawer.setBounds(0, 0, width, height);
	}


	// =============================== METHOD ===================================
	/**
	 * This method closes the link line.
	 */
	// =============================== METHOD ===================================
	public void closeLine() {

		// The whole desktop is repainted so the area the line covered is cleared.
		imageWorkspace.getDesktop().remove(LinkLine.this);
		imageWorkspace.getDesktop().repaint();
	}



	/**
	 * Sets an orientation constant for the line in question.
	 * <p>
	 * @param orient an integer.  Use one of the orientation constants for this
	 * parameter.
	 * <p>
	 * @see DOWNWARD_SLOPE
	 * @see HORIZONTAL_LINE
	 * @see UPWARD_SLOPE
	 * @see VERTICAL_LINE
	 */
	// ============================= METHOD ===================================
	public void setLineOrientation(int orient) {

		// ========================= METHOD ===================================

		this.lineOrientation = orient;
	}


	/**
	 * The drawer reads the parent's color and orientation fields at paint time, so changes show
	 * only after the next repaint.
	 */
	static class LinkLineDrawer extends JPanel {

		/* The line whose color and orientation are drawn. */
		final LinkLine parentLine;

		public LinkLineDrawer(LinkLine linkline) {
			// =================================== CONSTRUCTOR =================
			super(null);
			parentLine = linkline;

			this.setOpaque(false);
		}

		/**
		 * Exceptions are caught and logged so a painting failure does not propagate into Swing's
		 * paint cycle.
		 */
		protected void paintComponent(Graphics g) {
			// ========================= METHOD ========================
			try {

				g.setColor(parentLine.lineColor);
				// Because setBounds places the drawer at (0, 0), bounds.x and bounds.y are 0 here.
				// Example: 50 by 30 with UPWARD_SLOPE draws from (0, 29) to (49, 0).
				Rectangle bounds = this.getBounds();

				// Orientation values are compared with the constants. Any other value, for example
				// 2, draws nothing.
				if(parentLine.lineOrientation == HORIZONTAL_LINE) {

					/* Leftmost point for the line. */
					Point midLeft = new Point(bounds.x, bounds.y);

					/* Rightmost point for the line. */
					Point midRight = new Point(bounds.width-1, bounds.y);

					// width-1 keeps the last pixel inside the panel; a point at width would be
					// clipped.
					g.drawLine(midLeft.x, midLeft.y, midRight.x, midRight.y);
				}
				else if(parentLine.lineOrientation == VERTICAL_LINE) {

					/* Topmost point for the line. */
					Point topMid = new Point(bounds.x, bounds.y);

					/* Bottommost point for the line. */
					Point botMid = new Point(bounds.x, bounds.height-1);

					g.drawLine(topMid.x, topMid.y, botMid.x, botMid.y);

				}
				else if(parentLine.lineOrientation == UPWARD_SLOPE) {

					/* Leftmost point for the line. */
					Point bottomLeft = new Point(bounds.x, bounds.height-1);

					/* Rightmost point for the line. */
					Point topRight = new Point(bounds.width-1, bounds.y);

					g.drawLine(bottomLeft.x, bottomLeft.y, topRight.x, topRight.y);
				}
				else if(parentLine.lineOrientation == DOWNWARD_SLOPE) {

					/* Leftmost point for the line. */
					Point topLeft = new Point(bounds.x, bounds.y);

					/* Rightmost point for the line. */
					Point bottomRight = new Point(bounds.width-1, bounds.height-1);

					g.drawLine(topLeft.x, topLeft.y, bottomRight.x,
									bottomRight.y);
				}
				else {
					// Fall through and draw nothing.
				}
			} catch (Exception e2)  {debugOut("Exception in paintComponent(): "
			+ e2);}

		}
	}
}
