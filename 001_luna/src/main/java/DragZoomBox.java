/*
 * Draws a rubber-band rectangle that follows a mouse drag over an image viewer. A press records
 * the start point in the viewer's viewport-layer coordinates and collapses the box to zero size.
 * Each drag rebuilds the rectangle from the start and current points, clamps it to the viewer's
 * edges and then to the visible image bounds, and resizes the panel to the result. The box is a
 * transparent panel with a two-colour border and a small crosshair laid out inside it.
 */
import java.awt.Component;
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

class DragZoomBox extends JPanel implements MouseListener, MouseMotionListener
{
	public static final Border ZOOM_BOX_FULL_BORDER = new CompoundBorder(new MatteBorder(1, 1, 1, 1, CollectionConfiguration.HIGHLIGHT_COLOR), new MatteBorder(1, 1, 1, 1, CollectionConfiguration.WINDOW_BACKGROUND));

	
	protected ImageViewer viewer;
	protected int				eventX, eventY, startX, startY;
	protected JPanel crossHair;
	
	public void mouseClicked(MouseEvent evt) 
	{
	}
	
	public void mousePressed(MouseEvent evt)
	{
		// Converting to the viewport layer puts the start point in the same coordinate space as
		// the box's own bounds, whichever component fired the event.
		Point converted = SwingUtilities.convertPoint((Component)evt.getSource(), evt.getX(), evt.getY(), viewer.getViewportLayer());

		eventX = evt.getX(); eventY = evt.getY();
		startX = converted.x;
		startY = converted.y;
		
		// Start with a new zoombox dragging
		setBounds(startX, startY, 0, 0);
	}
	
	public void mouseDragged(MouseEvent evt)
    {
		Point converted = SwingUtilities.convertPoint((Component)evt.getSource(), evt.getX(), evt.getY(), viewer.getViewportLayer());

		Rectangle newZoomBoxBounds = new Rectangle();

		// Calculate zoom box dimensions
		newZoomBoxBounds.x = Math.min(converted.x, startX);
		newZoomBoxBounds.y = Math.min(converted.y, startY);
		// Taking the minimum as origin and max minus min as size lets the drag go in any
		// direction; start (50,40) with pointer (20,70) gives x 20, y 40, width 30, height 30.
		newZoomBoxBounds.width = Math.max(converted.x, startX)-newZoomBoxBounds.x;
		newZoomBoxBounds.height = Math.max(converted.y, startY)-newZoomBoxBounds.y;
		
		// Clip zoombox dimensions
		if (newZoomBoxBounds.x < 0) newZoomBoxBounds.x = 0;
		if (newZoomBoxBounds.y < 0) newZoomBoxBounds.y = 0;
		// A zero extent becomes 1 so the box stays visible while the pointer is still on the start
		// row or column.
		if (newZoomBoxBounds.width <= 0) newZoomBoxBounds.width = 1;
		if (newZoomBoxBounds.height <= 0) newZoomBoxBounds.height = 1;

		// Keeps the box 6 pixels inside the viewer's right and bottom edges; with a viewer width
		// of 400 and x at 350, the width is capped at 44.
		if ((newZoomBoxBounds.x + newZoomBoxBounds.width) > (viewer.getWidth() - 6))
			newZoomBoxBounds.width = viewer.getWidth() - 6 - newZoomBoxBounds.x;

		if ((newZoomBoxBounds.y + newZoomBoxBounds.height) > (viewer.getHeight() - 6))
			newZoomBoxBounds.height = viewer.getHeight() - 6 - newZoomBoxBounds.y;

		// Ensure that the zoom box does not cross out of the viewable area onto the scrollpane
		Rectangle properBounds = newZoomBoxBounds.intersection(SwingUtilities.convertRectangle(viewer.getVirtualViewport(), viewer.getVirtualViewport().getImageBounds(), viewer.getViewportLayer()));
		// Rectangle.intersection yields a negative width or height when the box lies wholly
		// outside the image, so that case is collapsed to zero size.
		if ((properBounds.width <= 0) || (properBounds.height <= 0))
		{
			properBounds.width = 0; 	properBounds.height = 0;
		}

		setBounds(properBounds); 
		doLayout();
		repaint();
	}

	public DragZoomBox(ImageViewer viewer)
	{
		super(new NoResizeCenterLayout());
		this.viewer = viewer;

		// Initially, the dragzoombox will be a centered crosshair
		setOpaque(false);
		setBorder(ZOOM_BOX_FULL_BORDER);
		// The crosshair is the box's only child, built from a 3x1 and a 1x3 highlight strip that
		// cross at its middle pixel.
		crossHair = new JPanel(null);
		crossHair.setOpaque(false);
		crossHair.setSize(3, 3);
		
		JPanel chPart1 = new JPanel(null); chPart1.setOpaque(true); chPart1.setBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
		chPart1.setSize(3, 1);
		chPart1.setLocation(0, 1);
		
		JPanel chPart2 = new JPanel(null); chPart2.setOpaque(true); chPart2.setBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
		chPart2.setSize(1, 3);
		chPart2.setLocation(1, 0);

		crossHair.add(chPart1);
		crossHair.add(chPart2);
		add(crossHair);
		// Zero size keeps the box invisible until a press and drag give it bounds.
		setSize(0, 0);
	}


	public void mouseMoved(MouseEvent evt) 
	{
	}
	public void mouseExited(MouseEvent evt) 
	{
	}
	public void mouseEntered(MouseEvent evt) 
	{ 
	}
	public void mouseReleased(MouseEvent evt) 
	{
	}

	//
	// Debugging Methods
	//
	static public void debugOut(String text)
	{
		// The one-argument form uses kind 2; both forms prefix the message with the class name.
		debugOut(text, 2);
	}

	static public void debugOut(String text, int kind)
	{
		Debug.debugOut("DragZoomBox: "+text, kind);
	}

}
