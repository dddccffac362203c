/*
 * Base for internal desktop windows that each show one media item; subclasses supply the image,
 * thumbnail, loading and viewing behaviour through the abstract methods. It keeps two listener
 * lists free of duplicates. It also lets the user drag the window by any component it is
 * registered on as a mouse listener. mousePressed records the press point in the source component,
 * that point converted to root coordinates, and the frame's bounds at that moment; mouseDragged
 * computes each new position from those values. The collection IDs are read from the thumbnail the
 * subclass returns.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public abstract class MediaViewer extends JInternalFrame implements MouseListener, MouseMotionListener, CollectionKey {
	public static final int NO_STATE            = 0;
	public static final int MAXIMIZED           = 1;
	public static final int MINIMIZED           = 2;
	public static final int Y_INSETS  			= 6; 
	public static final int X_INSETS  			= 6;
	/**
	 * Shared by all viewers: while it is set, the next mouseDragged on any viewer is skipped and
	 * the flag is cleared.
	 */
	public static boolean IGNORE_NEXT_MOUSE_DRAG = false;
	public static final int PROGRESS_HEIGHT    = 4;
	public static final int OFFSET_PIXELS = 20;
	public static final int OFFSET_MAXIMUM = 160;
	public static int currentOffset = MediaViewer.OFFSET_PIXELS;
	
	protected ControlPanel theControlPanel; 
	protected boolean fullyConstructed = false;
	/**
	 * Frame bounds captured at the last press. Drag positions are measured from these rather than
	 * from the current bounds.
	 */
	protected Rectangle startingBounds = new Rectangle(0,0,0,0);
	/**
	 * The press point in the source component's own coordinates; the drag clamps use it.
	 */
	protected int eventX;
	protected int eventY;
	/**
	 * The press point converted by SwingUtilities with a null destination, which gives the
	 * source's root coordinates.
	 */
	protected int parentX;
	protected int parentY;
	protected Vector listeners = new Vector();
	protected Vector toolListeners = new Vector();
	protected ImageLink theImageLink = null;
//------------------------------------------------------------------------------------
//Abstract methods
	public abstract boolean hasLinks();
	public abstract void setViewPosition(Point point, boolean isNew);
	public abstract ImageFile[] getImageFiles();
	public abstract boolean isLoadStarted();
	public abstract Thumbnail getThumbnail();
	public abstract boolean isViewingPortionalImage();
	public abstract void setActive();
	public abstract void setActive(boolean active);
	public abstract void close();
	public abstract int getResolution();
	public abstract int getMediaType();
	public abstract int getImageTypeViewed();
	public abstract int getObjectID();
	public abstract boolean isFullyConstructed();
	public abstract long getImageID();
	public abstract void setViewPosition(Point point);
	public abstract Dimension getTotalImageSize();
	public abstract ImageIcon getLargeThumbnail();
	public abstract ImageIcon getThumbnailImage();
	public abstract ImageIcon getMiniThumbnail();
	public abstract Locale getMediaViewerLocale();
	public abstract ImageWorkspace getImageWorkspace();
	public abstract boolean isZooming();
	public abstract Component getDraggableComponent();
	public abstract boolean isClosing();
	public abstract Rectangle getViewportRectangle();
	public abstract int getImageState();
	public abstract void reload();
	public abstract void startLoading();
	public abstract ImageFile getImageFile(int index);

	public void setImageLink(ImageLink theImageLink) {
		this.theImageLink = theImageLink;
	}

//-----------------------------------------------------------------
// Listener methods
//
	public void addMediaViewerListener(MediaViewerListener mediaViewListener)
	{
		// Adding a listener that is already present does nothing, so each listener gets one
		// callback per event.
		if(!listeners.contains(mediaViewListener))
		{
			listeners.addElement(mediaViewListener);
		}
	}
	public void removeMediaViewerListener(MediaViewerListener mediaViewListener)
	{
		listeners.removeElement(mediaViewListener);
	}
	public void addMediaViewerToolListener(MediaViewerToolListener mediaViewerToolListener)
	{
		if(!toolListeners.contains(mediaViewerToolListener))
		{
			toolListeners.addElement(mediaViewerToolListener);
		}
	}
	public void removeMediaViewerToolListener(MediaViewerToolListener mediaViewerToolListener)
	{
		toolListeners.removeElement(mediaViewerToolListener);
	}
//----------------------------------------------------------
// MouseListener
	public void mouseClicked(java.awt.event.MouseEvent evt) {}
	public void mouseEntered(java.awt.event.MouseEvent evt){}
	public void mouseExited(java.awt.event.MouseEvent evt) { } 
	public void mousePressed(java.awt.event.MouseEvent evt) {
		// The drag origin is recorded before the tool listeners run. Those listeners receive the
		// press point in the source component's coordinates, not the frame's.
		Point componentPoint = SwingUtilities.convertPoint((Component)evt.getSource(), evt.getX(), evt.getY(), null);
		eventX = evt.getX();
		eventY = evt.getY();
		parentX = componentPoint.x;
		parentY = componentPoint.y;
		startingBounds = getBounds();
		if(toolListeners.size() > 0) {
			Point p = new Point(evt.getX(), evt.getY());
			for(int i = 0; i < toolListeners.size(); i++) {
				MediaViewerToolListener tl = (MediaViewerToolListener)toolListeners.elementAt(i);
				tl.mousePressedOnMedia(p,this);
			}
		}

		// The window is activated after the tool listeners have been notified.
		setActive();
	}
	public void mouseReleased(java.awt.event.MouseEvent evt) { }
	public void mouseMoved(java.awt.event.MouseEvent evt) { }
//----------------------------------------------------------
// MouseMotionListener
	public void mouseDragged(java.awt.event.MouseEvent evt) {
		if(IGNORE_NEXT_MOUSE_DRAG == false) {
			Point componentPoint = SwingUtilities.convertPoint((Component)evt.getSource(), evt.getX(), evt.getY(), null);
			int newX; int newY;
			Insets pInset = this.getInsets();
			Dimension parentSize = getParent().getSize();
			int parentWidth = parentSize.width;
			int parentHeight = parentSize.height;
			// New position = starting position plus how far the pointer has moved in root
			// coordinates. For example, a frame at x=100 pressed at root x=300 with the pointer
			// now at 340 gives newX = 100 - (300 - 340) = 140.
			newX = startingBounds.x - (parentX - componentPoint.x);
			newY = startingBounds.y - (parentY - componentPoint.y);
			// Keeps the grabbed spot from passing the parent's left edge. With eventX=15 and a
			// left inset of 5, newX cannot drop below -20.
			if( (newX+pInset.left) <= -eventX) {
				newX = -eventX - pInset.left;
			}
			if( (newY+pInset.top) <= -eventY) {
				newY = -eventY - pInset.top;
			}
			// The same clamp on the right: with a parent 800 wide, eventX=15 and a right inset of
			// 5, newX cannot exceed 780.
			if( (newX+eventX+pInset.right) > parentWidth ) {
				newX = parentWidth - eventX - pInset.right;
			}
			if( (newY+eventY+pInset.bottom) > parentHeight) {
				newY = parentHeight - eventY - pInset.bottom;
			}
			// The move goes through the desktop manager, so the viewer must sit in a JDesktopPane.
			getDesktopPane().getDesktopManager().dragFrame(this, newX, newY);		
		} else {
			// The flag is consumed here, so exactly one drag event is skipped per setting.
			IGNORE_NEXT_MOUSE_DRAG = false;
		}
	}
//-----------------------------------------------------------------
//
	public MediaViewer(String title) {
		// By default the window is resizable only: not closable, maximizable or iconifiable.
		this(title, true, false, false, false);
	}
	public MediaViewer(String title,
					   boolean resizable,
					   boolean closable,
					   boolean maximizable,
					   boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
	}
	public Dimension getMinimumSize() {
		return CollectionConfiguration.MINIMUM_IMAGE_WINDOW_SIZE;
	}
	public static void debugOut(String msg) {
		debugOut(msg, 2);
	}
	public static void debugOut(String msg, int level) {
		String DEBUG_PREPEND_STRING = "MediaViewer: ";
		Debug.debugOut(DEBUG_PREPEND_STRING+msg, level);
	}
//------------------------------------------------------------------
//Implementing CollectionKey
	public String getInstitutionID() {
		// All three IDs come from getThumbnail(), so the subclass must return a thumbnail before
		// any of them is called.
		return getThumbnail().getInstitutionID();
	}
	public String getCollectionID() {
		return getThumbnail().getCollectionID();
	}
	public String getVCID() {
		return getThumbnail().getVCID();
	}
	public String toKeyString() { //for debugging
		String out = "[";
		out += "InstID: "+getInstitutionID()+", ";
		out += "CollID: "+getCollectionID()+", ";
		out += "VCID: "+getVCID()+"]";
		return out;
	}
	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void setBorderMode(boolean isBorderLess) {
	}
}
