/*
 * An overlay panel that marks a measured region on an image with two draggable square handles and
 * a region panel between them. The region is drawn as a rectangle outline or, through
 * RegionLineDrawer, as a line. setPointOne and setPointTwo clamp a point into the image bounds,
 * store it both as a handle position and as an image point, then call updateRegion. updateRegion
 * resizes this panel to enclose both handles and lays out the region between the two image points.
 * Dragging a handle converts the mouse position into image viewer coordinates, resets that point
 * and asks the MeasurementScalingTool to recompute. Nothing is laid out until both points have
 * been set.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

class RegionMarker extends JPanel implements MouseListener, MouseMotionListener
{
	public static final int LINE_MARKER = 0;
	public static final int RECTANGLE_MARKER = 1;
	
	public static final int MARKER_THICKNESS = 8;
	public static final int LINE_THICKNESS = 3;
	public static final Color MARKER_COLOR = CollectionConfiguration.WINDOW_BACKGROUND;
	public static final Color MARKER_ROLLOVER_COLOR = CollectionConfiguration.TEXT_COLOR;
	public static final Color MARKER_BORDER_COLOR = CollectionConfiguration.HIGHLIGHT_COLOR;
	
	public static final Border MARKER_BORDER =
		new MatteBorder(1, 1, 1, 1, MARKER_BORDER_COLOR);
	public static final Border RECTANGLE_MARKER_BORDER =
		new CompoundBorder(MARKER_BORDER, new MatteBorder(1, 1, 1, 1, MARKER_COLOR));
		
	protected JPanel markerOne;
	protected JPanel markerTwo;
	protected JPanel regionPanel;
	/**
	 * Both are offsets from the image bounds origin, clamped to 0 through bounds size minus one,
	 * and stay null until the matching setPoint call.
	 */
	protected Point markerOneImagePoint;
	protected Point markerTwoImagePoint;
	protected int type;
	protected MeasurementScalingTool msTool = null;
	protected RegionLineDrawer lineDrawer = null;
	/**
	 * Handle two's top-left, clamped like handle one's, is kept apart because this panel's own
	 * location tracks handle one.
	 */
	Point markerTwoPos = null; // initial markerTwo's location and not image point

	
	/**
	 * Handle one's outer position is read back as this panel's location plus the handle's offset.
	 * That sum holds after either setPoint call: setPointOne moves this panel onto handle one, and
	 * setPointTwo changes neither the panel location nor handle one's offset.
	 */
	public void updateRegion() {
		if(markerOneImagePoint == null || markerTwoImagePoint == null) {
			return;
		}

		Point mPoint = new Point(this.getX() + markerOne.getX(),
			this.getY() + markerOne.getY());

		Rectangle newBounds = new Rectangle(0,0,0,0);
		// The bounds span both 8-pixel handles. For example, handle one at (10,20) and handle two
		// at (50,5) give x 10, width 50+8-10 = 48, y 5 and height 20+8-5 = 23, which puts handle
		// one at (0,15) and handle two at (40,0).
		if(mPoint.x <= markerTwoPos.x) {
			newBounds.x = mPoint.x;
			newBounds.width = markerTwoPos.x + markerTwo.getWidth() - mPoint.x;
		}
		else {
			newBounds.x = markerTwoPos.x;
			newBounds.width = mPoint.x + markerOne.getWidth() - markerTwoPos.x;
		}
		if(mPoint.y <= markerTwoPos.y) {
			newBounds.y = mPoint.y;
			newBounds.height = markerTwoPos.y + 
				markerTwo.getHeight() - mPoint.y;
		}
		else {
			newBounds.y = markerTwoPos.y;
			newBounds.height = mPoint.y + markerOne.getHeight() - markerTwoPos.y;
		}


		// The setPoint methods leave only one handle in this panel, so both are re-added at
		// offsets relative to the new bounds.
		this.removeAll();
		markerOne.setLocation(mPoint.x - newBounds.x,
			mPoint.y - newBounds.y);
		markerTwo.setLocation(markerTwoPos.x - newBounds.x,
			markerTwoPos.y - newBounds.y);
		this.add(markerOne);
		this.add(markerTwo);

		// set new regionPanel on image coord
		regionPanel.removeAll();
		this.lineDrawer = null;
		// The region starts at the smaller image coordinate and reaches the larger one
		// inclusively, so its size is the difference plus one; e.g. image x values 12 and 40 give
		// a width of 29.
		regionPanel.setLocation(
			(markerOneImagePoint.x <= markerTwoImagePoint.x) ? 
			(markerOneImagePoint.x - newBounds.x) :
			(markerTwoImagePoint.x - newBounds.x),
			(markerOneImagePoint.y <= markerTwoImagePoint.y) ? 
			(markerOneImagePoint.y - newBounds.y) :
			(markerTwoImagePoint.y - newBounds.y));
		regionPanel.setSize(
			(markerOneImagePoint.x >= markerTwoImagePoint.x) ? 
			(markerOneImagePoint.x - newBounds.x - regionPanel.getX() + 1) : 
			(markerTwoImagePoint.x - newBounds.x - regionPanel.getX() + 1),
			(markerOneImagePoint.y >= markerTwoImagePoint.y) ?
			(markerOneImagePoint.y - newBounds.y - regionPanel.getY() + 1) :
			(markerTwoImagePoint.y - newBounds.y - regionPanel.getY() + 1));

		if(type == RECTANGLE_MARKER) {
			if(regionPanel.getWidth() == 0)
				regionPanel.setSize(1, regionPanel.getHeight());
			if(regionPanel.getHeight() == 0)
				regionPanel.setSize(regionPanel.getWidth(), 1);
			// Rectangle regions get a two-pixel outline, highlight color outside and marker color
			// inside.
			regionPanel.setBorder(RECTANGLE_MARKER_BORDER);
		}
		else if(type == LINE_MARKER) {
			lineDrawer = new RegionLineDrawer();
	
			// orientation: 0 horizontal, 20 vertical, 1 rising diagonal, -1 falling diagonal
			if(regionPanel.getWidth() == 0) {
				regionPanel.setSize(LINE_THICKNESS, regionPanel.getHeight());
				lineDrawer.setOrientation(20);
			} else if(regionPanel.getHeight() == 0) {
				regionPanel.setSize(regionPanel.getWidth(), LINE_THICKNESS);
				lineDrawer.setOrientation(0);
			} else {
				// When handle one is at the left edge and also at the top, the other handle is
				// lower right, which makes a falling line; otherwise the line rises.
				if (markerOne.getX()==0) {
					if(markerOne.getY()==0)
						lineDrawer.setOrientation(-1);
					else
						lineDrawer.setOrientation(1);
				} else {	// markerTwo.getX()==0
					if(markerTwo.getY()==0)
						lineDrawer.setOrientation(-1);
					else
						lineDrawer.setOrientation(1);
				}
			}
			
			// The drawer fills the region panel so that its line runs from corner to corner.
			lineDrawer.setSize(regionPanel.getSize());
			lineDrawer.setLocation(0,0);
			
			regionPanel.add(lineDrawer);
		}
		
		// Added after both handles, the region panel has the highest child index, so Swing paints
		// it beneath them and the handles stay on top.
		this.add(regionPanel);
	
		this.setBounds(newBounds);
		
		this.repaint();
	}
	
	/**
	 * The bounds come from the image viewer's virtual viewport; without a tool or a viewer the
	 * point is only logged.
	 */
	public void setPointOne(Point p) {
		if(msTool!=null && msTool.getImageViewer()!=null)
			setPointOne(p, msTool.getImageViewer().getVirtualViewport().getImageBounds());
		else
			Debug.debugOut("Could not setPointOne, MeasurementScalingTool is "+msTool);
	}
	
	public void mouseClicked(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	
	public void mouseDragged(MouseEvent e) { 
		
		try {
			if(e.getSource().equals(markerOne))	{
				// point for virtual image, not image point
				if(msTool!=null && msTool.getImageViewer()!=null) {
					// MARKER_THICKNESS/4, which is 2 pixels, is subtracted from the mouse position
					// inside the handle before the point is converted into image viewer
					// coordinates.
					setPointOne(SwingUtilities.convertPoint(markerOne,
						new Point(e.getX()-MARKER_THICKNESS/4, e.getY()-MARKER_THICKNESS/4),
						msTool.getImageViewer()));
					msTool.updateCalculations();
				}
			}
			else if(e.getSource().equals(markerTwo))	{
				if(msTool!=null && msTool.getImageViewer()!=null) {
					setPointTwo(SwingUtilities.convertPoint(markerTwo,
						new Point(e.getX()-MARKER_THICKNESS/4, e.getY()-MARKER_THICKNESS/4),
						msTool.getImageViewer()));
					msTool.updateCalculations();
				}
			}
			else
				Debug.debugOut("Not markerOne or markerTwo: "+e);
		}
		catch(Exception ex) { Debug.debugOut("RegionMarker: Exception in mouseDragged(): "+ex); }
	}
	
	/**
	 * Places this panel, holding only handle one, centered on p and kept inside bounds, then
	 * stores the image point clamped to the bounds. For example, bounds (100,50,400,300) and p
	 * (102,60) give a handle position of (-2,6), clamped to (0,6), and an image point of (2,10).
	 */
	public void setPointOne(Point p, Rectangle bounds) {
		markerOneImagePoint = new Point(p);
		
		this.removeAll();
		this.add(markerOne);
		
		markerOne.setLocation(0, 0);
		this.setSize(markerOne.getSize());
		
		int newPointX = p.x - this.getWidth()/2 - bounds.x;
		int newPointY = p.y - this.getHeight()/2 - bounds.y;
			
		if(newPointX + this.getWidth() > bounds.width)
			newPointX = bounds.width - this.getWidth();
		if(newPointY + this.getHeight() > bounds.height)
			newPointY = bounds.height - this.getHeight();
			
		// The zero clamp runs after the far-edge clamp, so a handle wider than the bounds ends up
		// at 0.
		if(newPointX < 0)
			newPointX = 0;
		if(newPointY < 0)
			newPointY = 0;
				
		this.setLocation(newPointX, newPointY);

		newPointX = p.x - bounds.x;
		newPointY = p.y - bounds.y;
		
		if(newPointX + 1 > bounds.width)
			newPointX = bounds.width - 1;
		if(newPointY + 1 > bounds.height)
			newPointY = bounds.height - 1;
			
		if(newPointX < 0)
			newPointX = 0;
		if(newPointY < 0)
			newPointY = 0;
		
		markerOneImagePoint = new Point(newPointX, newPointY);
		
		this.repaint();

		updateRegion();
	}
	
	public RegionMarker(int type) {
		this(type, null);
	}
	
	public void mouseReleased(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
	
	/**
	 * The handles are fixed 8-pixel squares, and this object listens to both, telling them apart
	 * by event source.
	 */
	public RegionMarker(int type, MeasurementScalingTool msTool) {
		super(null);

		setOpaque(false);
		
		this.type = type;
		this.msTool = msTool;
		
		markerOne = new JPanel();
		markerOne.setOpaque(true);
		markerOne.setBackground(MARKER_COLOR);
		markerOne.setBorder(MARKER_BORDER);
		markerOne.setSize(MARKER_THICKNESS,MARKER_THICKNESS);
		
		markerTwo = new JPanel();
		markerTwo.setOpaque(true);
		markerTwo.setBackground(MARKER_COLOR);
		markerTwo.setBorder(MARKER_BORDER);
		markerTwo.setSize(MARKER_THICKNESS,MARKER_THICKNESS);
		
		regionPanel = new JPanel(null);
		regionPanel.setOpaque(false);
		
		markerOne.addMouseListener(this);
		markerOne.addMouseMotionListener(this);

		markerTwo.addMouseListener(this);
		markerTwo.addMouseMotionListener(this);
	}
	
	/**
	 * The rollover color is undone in mouseExited.
	 */
	public void mouseEntered(MouseEvent e) {
		if(e.getSource() == markerOne)
			markerOne.setBackground(MARKER_ROLLOVER_COLOR);
		else if(e.getSource() == markerTwo)
			markerTwo.setBackground(MARKER_ROLLOVER_COLOR);
	}

	public void mouseExited(MouseEvent e) {
		if(e.getSource() == markerOne)
			markerOne.setBackground(MARKER_COLOR);
		else if(e.getSource() == markerTwo)
			markerTwo.setBackground(MARKER_COLOR);
	}

	public void setPointTwo(Point p) {
		if(msTool!=null && msTool.getImageViewer()!=null)
			setPointTwo(p, msTool.getImageViewer().getVirtualViewport().getImageBounds());
		else
			Debug.debugOut("Could not setPointTwo, MeasurementScalingTool is "+msTool);
	}

	/**
	 * setPointTwo
	 *
	 * @param p Point
	 * @param bounds Rectangle
	 */
	public void setPointTwo(Point p, Rectangle bounds) {
		// Mirrors setPointOne, but stores the handle position in markerTwoPos instead of moving
		// this panel, which keeps tracking handle one.
		markerTwoImagePoint = new Point(p);
		this.removeAll();
		this.add(markerTwo);

		markerTwo.setLocation(0, 0);
		this.setSize(markerTwo.getSize());
		int newPointX = p.x - this.getWidth()/2 - bounds.x;
		int newPointY = p.y - this.getHeight()/2 - bounds.y;
		if(newPointX + this.getWidth() > bounds.width)
			newPointX = bounds.width - this.getWidth();
		if(newPointY + this.getHeight() > bounds.height)
			newPointY = bounds.height - this.getHeight();
		if(newPointX < 0)
			newPointX = 0;
		if(newPointY < 0)
			newPointY = 0;
		markerTwoPos = new Point(newPointX,newPointY);

		newPointX = p.x - bounds.x;
		newPointY = p.y - bounds.y;
		
		if(newPointX + 1 > bounds.width)
			newPointX = bounds.width - 1;
		if(newPointY + 1 > bounds.height)
			newPointY = bounds.height - 1;
			
		if(newPointX < 0)
			newPointX = 0;
		if(newPointY < 0)
			newPointY = 0;

		markerTwoImagePoint = new Point(newPointX, newPointY);
		this.repaint();

		updateRegion();
	}
	
	public Dimension getRegionSize() {
		return regionPanel.getSize();
	}
	
	public int getMarkLineOrientation() {
		if(lineDrawer!=null) {	// only for line mark
			return lineDrawer.getOrientation();
		}
		// Rectangle markers, and line markers before their first full layout, report 1.
		return 1;
	}
	
}
