import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.RepaintManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * Class that stores a thumbnail image, and manages its use when it appears in 
 *  an MviViewer window.
 */
public class MviThumbnail extends Thumbnail implements MouseListener, MouseMotionListener, 
		ImageChangeListener {

	/**
	 * Colours for the thumbnail borders below. Each border is one pixel wide on every side.
	 */
	public static final Color HOVER_COLOR = new Color(190, 190, 255);
	public static final Color DISABLED_COLOR = new Color(192, 0, 0);
	public static final Color STARTER_COLOR = new Color(16, 16, 241);

	public static final Border HOVER_BORDER = new MatteBorder(1, 1, 1, 1, HOVER_COLOR);
	public static final Border DISABLED_BORDER = new MatteBorder(1, 1, 1, 1, DISABLED_COLOR);
	public static final Border LINKED_BORDER = new MatteBorder(1, 1, 1, 1, HOVER_COLOR);
	public static final Border STARTER_BORDER = new MatteBorder(1, 1, 1, 1, STARTER_COLOR);
	public static final Border BLACK_BORDER = new MatteBorder(1, 1, 1, 1, HOVER_COLOR);

	/** The component that displays the thumbnail image. */
	protected JLabel thumbnail;

	// pointer to information about the specific slide for this thumbnail image.
	protected MultiviewImageSlide slide;

	// this contains four references to other thumbnails: "North", "South", "East", and "West"
	protected MviThumbnailRefs thumbRefs = new MviThumbnailRefs();

	protected boolean selected = false;

	/** The MviViewer instance that deals with this thumbnail */
	protected MviViewer parentViewer;

	/**
	 * A thread that retrieves the image, and updates the thumbnail when the image arrives.
	 */
	protected ImageUpdater imageUpdater = null;

	/**
	 * Whether or not this thumbnail has started loading, and so would have already fired off
	 *  a thread to do so.
	 */
	protected boolean startedLoading = false;

	/** The standard version of the thumbnail image. */
	protected Image standardImage = null;
	protected ImageIcon standardImageIcon = null;
	protected Image disabledImage = null;

	/** a duplicate reference to the more specific details held by the slide */
	protected ImageInGroup imageDetails = null;
	
	/** The size of our thumbnail image */
	protected Dimension thumbnailSize;

	/**
	 * Stores our thumbnail image's URL, if there is one.  This is just duplicated from
	 *  the image file at the viewer's thumbnail size, to avoid the need to access that
	 *  Vector repeatedly.
	 */
	protected String thumbnailURL = null;

	/**
	 * Stores our thumbnail image's format, if there is one.  This is just duplicated
	 *  from the image file at the viewer's thumbnail size, to avoid the need to
	 *  access that Vector repeatedly.
	 */
	protected int thumbnailFormat = ImageFile.IMAGE_TYPE_JPEG;


	/** Holds the size of this thumbnail. */
	protected Dimension ourSize;

	/** Set when loading of this thumbnail has been cancelled. */
	protected boolean cancelLoading = false;

	public MviThumbnail(MviViewer parent, MultiviewImageSlide slide, ImageIcon thumbImage, 
			ImageInGroup details) {
		super(new String[] { InsightConstants.main.getInsightResourceBundle().get(
				InsightResourceBundle.MVI_SLIDE_IMAGE) });

		// set our pointer to our parent MviViewer
		parentViewer = parent;

		// set our pointer to our slide information
		this.slide = slide;

		// set the details for our image in the slide
		this.imageDetails = details;

		// thumbnailSize indexes imageFiles. If the list is shorter than that index, the URL stays
		// null and the format stays 0, so startLoading() finds nothing to load.
		if ((imageDetails != null) && (imageDetails.imageFiles != null)) {
			if (this.parentViewer.getThumbnailSize() < imageDetails.imageFiles.size()) {
				ImageFile theFile = (ImageFile) imageDetails.imageFiles.elementAt(
						this.parentViewer.getThumbnailSize());
				thumbnailURL = theFile.URL;
				thumbnailFormat = theFile.format;
			}
		}

		// turn off opacity, so we don't see thumbnails drawn underneath us at an offset
		setOpaque(false);

		// The null layout means children are placed only by doLayout().
		setLayout(null);

		setBorder(GroupThumbnail.UNSELECTED_BORDER);

		setBackground(CollectionConfiguration.WINDOW_BACKGROUND);

		thumbnail = new JLabel(thumbImage);
		// The same thumbnail size indexes SIZES, so the label matches the slot the viewer expects.
		thumbnail.setPreferredSize(InsightConstants.SIZES[this.parentViewer.getThumbnailSize()]);
		thumbnail.setMinimumSize(InsightConstants.SIZES[this.parentViewer.getThumbnailSize()]);

		add(thumbnail);

		Dimension thumbSize = thumbnail.getPreferredSize();
		// Two extra pixels in each direction around the label. Example: an 80x60 label gives
		// 82x62.
		ourSize = new Dimension(thumbSize.width + 2, thumbSize.height + 2);

		setPreferredSize(ourSize);
		setSize(ourSize);

		doLayout();

		// Make the thumbnail respond to mouse events.
		thumbnail.addMouseListener(this);
		thumbnail.addMouseMotionListener(parentViewer);
		thumbnail.addMouseListener(parentViewer);

		thumbnail.addMouseMotionListener(this);
		selected = false;
		// This is drawn without an immediate repaint, because the component is not showing yet.
		drawSelected(false, false);
	}


	public String getInstitutionID() {
		return slide.getInstitutionID();
	}


	public boolean isLoadStarted() {
		return startedLoading;
	}


	public void drawSelected(boolean selected, boolean repaintNow) {
		if (selected) {
			setBorder(GroupThumbnail.SELECTED_BORDER);
		} else {
			setBorder(GroupThumbnail.UNSELECTED_BORDER);
		}

		// paintDirtyRegions() paints at once instead of waiting for the repaint queue. The
		// selection border then appears before the slower work in mousePressed() begins.
		if (repaintNow) {
			repaint();
			// paint immediately, and make sure that any dirty regions are also repainted at this time
			RepaintManager.currentManager(this).paintDirtyRegions();
		}
	}


	public boolean isMultiview() {
		return false;
	}
	

	public void mouseReleased(java.awt.event.MouseEvent mouseEvent) {}


	public int getMediaType() {
		return ImageFile.MEDIA_TYPE_IMAGE;
	}
	

	public boolean isMultipage() {
		return false;
	}
	

	public Image getImageObject() {
		return standardImage;
	}


	/**
	 * Selects/deselects the thumbnail.
	 */
	public void select(boolean selected) {
		this.selected = selected;

		// A hidden thumbnail records the flag but keeps its old border until it is drawn again.
		if (isVisible()) {
			drawSelected(this.selected, false);
		}
	}


	public void mouseEntered(java.awt.event.MouseEvent mouseEvent) {}
	public void mouseExited(java.awt.event.MouseEvent mouseEvent) {}


	public ImageInGroup getImageDetails() {
		return imageDetails;
	}


	public String getVCID() {
		return slide.getVCID();
	}


	/**
	 * Changes the border to provide feedback about the
	 *  thumbnail image that the user is hovering over.
	 *  If a thumbnail object isn't hovered, then the
	 *  border will be restored to the selected/unselected version.
	 */
	protected void drawHover(boolean hovered) {
		if (hovered) {
			setBorder(HOVER_BORDER);
		} else {
			// Leaving hover falls back to whichever of the selected or unselected borders is
			// current.
			drawSelected(isSelected(), false);  // restore border
		}
	}


	public String getCollectionID() {
		return slide.getCollectionID();
	}


	public void doLayout() {
		Rectangle ourRec = getBounds();

		// The label covers the whole of our bounds.
		thumbnail.setBounds(0, 0, ourRec.width, ourRec.height);
	}


	public void setThumbnailRefs(MviThumbnailRefs refs) {
		thumbRefs = refs;
	}

	/**
	 * Returns this thumbnail's four references to other thumbnails.
	 */
	public MviThumbnailRefs getThumbnailRefs() {
		return thumbRefs;
	}


	public void mouseClicked(java.awt.event.MouseEvent mouseEvent) {}


	/**
	 * Handler for when the end-user presses a mouse button while the mouse is over the thumbnail 
	 *  image.  A single press selects the thumbnail; a double-click (or shift-click on a
	 *  Macintosh) also loads the image into the workspace.
	 */
	public void mousePressed(java.awt.event.MouseEvent mouseEvent) {
		// A double-click, or a shift-press on Macintosh, selects the thumbnail and also opens the
		// image in the workspace.
		if ((mouseEvent.getClickCount() == 2) || 
				(InsightConstants.EXECUTING_ON_MACINTOSH && mouseEvent.isShiftDown())) {
			selected = true;
			drawSelected(true, true);
			parentViewer.thumbnailSelected(this);
			// automatically load the image
			parentViewer.getMultiviewImage().getImageWorkspace().addMedia(this, 
					getImageDetails().imageFiles, CollectionConfiguration.DEFAULT_VIEW_RESOLUTION);

			MediaViewer mediaViewer = parentViewer.getMultiviewImage().getImageWorkspace().
					getLastAddedMediaViewer();

           	// A viewer is moved only if the last one added belongs to this thumbnail, matching by
           	// keys, object ID and image ID. This prevents moving a viewer that shows a different
           	// image.
           	if ((mediaViewer != null) && 
           			CollectionKeyDistributor.keysAgree(this, mediaViewer) &&
                    (getObjectID() == mediaViewer.getObjectID()) && 
                    (getImageID() == mediaViewer.getImageID())) {
				// The viewer is shifted off the MviViewer window so the new image is not hidden
				// behind it.
				Point nonEclipsedLocation = getNonEclipsedLocation(mediaViewer.getBounds());

				parentViewer.getMultiviewImage().getImageWorkspace().
						getDesktop().getDesktopManager().dragFrame(mediaViewer, 
						nonEclipsedLocation.x, nonEclipsedLocation.y);
			}

			// now that we've added this image, load the next one, if there is one.
			parentViewer.getMultiviewImage().getImageWorkspace().loadNextImage();
		} else if (!selected) {
			selected = true;
			drawSelected(true, true);
			parentViewer.thumbnailSelected(this);
		}
	}


	public void mouseDragged(java.awt.event.MouseEvent e) {}


	public void imageChangeFailed(ImageChanger imageChanger) {}


	/**
	 * Notifies the thumbnail that a new image has been loaded.
	 */
	public void imageChangeFinished(ImageChanger imageChanger) {
		// The new icon is used only to measure the loaded image's actual size.
		Image newImage = imageChanger.getResultingImage();
		ImageIcon newImageIcon = new ImageIcon(newImage);

		// remember the actual size of the loaded image
		thumbnailSize = new Dimension(newImageIcon.getIconWidth(), newImageIcon.getIconHeight());
		parentViewer.imageUpdated();
	}


	public MultiviewImageSlide getSlide() {
		return slide;
	}


	public void startLoading() {
		// Loading starts at most once. startedLoading is set before the attempt, so a malformed
		// URL or empty entry is not retried.
		if ((isLoadStarted() == false) && (cancelLoading == false)) {
			startedLoading = true;

			// An empty URL string is treated the same as no URL.
			if ((thumbnailURL != null) && (thumbnailURL.equals("") == false)) {
				try {
					URL imageURL = new URL(thumbnailURL);

					imageUpdater = new ImageUpdater(thumbnail, imageURL, parentViewer);
					imageUpdater.setImageUpdateListener(this);
				} catch(MalformedURLException urlException) {
					debugOut("Malformed URL in startLoading(): " + thumbnailURL);
				}
			} else {
				// Format 2 has no URL and is fetched by image ID at the width of SIZES[0].
				if (thumbnailFormat == ImageFile.IMAGE_TYPE_JTIP) {
					long imageID = getImageID();

					imageUpdater = new JtipImageUpdater(thumbnail, imageID, this, 0, 
							parentViewer, InsightConstants.SIZES[0].width);

					imageUpdater.setImageUpdateListener(this);
				} else {
					debugOut("Image-to-load was empty.");
				}
			}
		} else {
			// For a cancelled load the thumbnail is marked as started, and its size is taken from
			// the icon it already has. That icon must not be null.
			if (cancelLoading == true) {
				startedLoading = true;
				thumbnailSize = new Dimension(thumbnail.getIcon().getIconWidth(), thumbnail.getIcon().getIconHeight());
			}
		}
	}


	public void stopLoading() {
		// Setting the flag also stops a later startLoading() call from starting a new updater.
		startedLoading = true;

		if (imageUpdater != null) {
			// The updater is told it is no longer needed rather than being stopped directly.
			imageUpdater.setStillNeeded(false);
		}
	}


	public boolean isSelected() {
		return selected;
	}


	public boolean isLoadingCancelled() {
		return cancelLoading;
	}


	/**
	 * Sets the cancel loading flag.
	 *
	 * @param state - true if loading is cancelled
	 */
	public void setCancelLoad(boolean state) {
		cancelLoading = state;
	}


	public ImageIcon getThumbnailImage() {
		// This cast assumes the label was given an ImageIcon.
		return (ImageIcon) thumbnail.getIcon();
	}


	public static void debugOut(String message) {
		debugOut(message, 2);
	}


	public static void debugOut(String message, int level) {
		Debug.debugOut("MT: " + message, level);
	}


	public String toKeyString() {
		return "[InstID: " + getInstitutionID() + ", CollID: " + getCollectionID() + ", VCID: " 
				+ getVCID() + "]";
	}


	/**
	 * Returns our preferred width and height.
	 */
	public Dimension getPreferredSize() {
		return ourSize;
	}


	/**
	 * Returns the minimum size of this thumbnail.
	 */
	public Dimension getMinimumSize() {
		return ourSize;
	}


	public int getObjectID() {
		return slide.getObjectID();
	}


	public long getImageID() {
		return slide.getImageID();
	}


	/**
	 * If the given rectangle overlaps the MviViewer window, generate coordinates
	 *  that would put the rectangle in the center of the largest free area beside
	 *  that window on the desktop.  Otherwise, return the rectangle's top left corner.
	 */
	public Point getNonEclipsedLocation(Rectangle rectangle) {
		debugOut("in getNonEclipsedLocation().");

		Dimension desktopSize = parentViewer.getMultiviewImage().getImageWorkspace().getDesktop().getSize();
		Rectangle viewerRec = parentViewer.getMultiviewImage().getWindow().getBounds();
		Point locationToReturn = rectangle.getLocation();

		// Example: the desktop is 1000x800 and the viewer is at (300,100), size 400x500. The free
		// space is 100 on top, 300 on the right, 200 on the bottom and 300 on the left. The
		// comparisons are strict, so the earlier right side wins the tie. For a 200x150 rectangle
		// that gives (700+50, 325) = (750, 325).
		if (rectangle.intersects(viewerRec)) {
			int largestFreeSpace = 0;
			// If the viewer covers the whole desktop, no side beats 0. The space stays empty at
			// the origin, and the result is clamped to (0,0).
			Rectangle selectedSpace = new Rectangle();

			if (viewerRec.y > largestFreeSpace) {   // top border
				largestFreeSpace = viewerRec.y;
				selectedSpace.x = 0;
				selectedSpace.y = 0;
				selectedSpace.width = desktopSize.width;  // full width of desktop
				selectedSpace.height = largestFreeSpace;  // size of top border
			}

			if ((desktopSize.width - viewerRec.x - 
					viewerRec.width) > largestFreeSpace) {    // right border
				largestFreeSpace = desktopSize.width - viewerRec.x - viewerRec.width;
				selectedSpace.x = viewerRec.x + viewerRec.width;
				selectedSpace.y = 0;
				selectedSpace.width = largestFreeSpace;  // size of right border
				selectedSpace.height = desktopSize.height;  // full height of desktop
			}

			if ((desktopSize.height - viewerRec.y - 
					viewerRec.height) > largestFreeSpace) {   // bottom border
				largestFreeSpace = desktopSize.height - viewerRec.y - viewerRec.height;
				selectedSpace.x = 0;
				selectedSpace.y = viewerRec.y + viewerRec.height;
				selectedSpace.width = desktopSize.width;  // full width of desktop
				selectedSpace.height = largestFreeSpace;  // size of bottom border
			}

			if (viewerRec.x > largestFreeSpace) {  // left border
				largestFreeSpace = viewerRec.x;
				selectedSpace.x = 0;
				selectedSpace.y = 0;
				selectedSpace.width = viewerRec.x;  // size of left border
				selectedSpace.height = desktopSize.height;  // full height of desktop
			}

			// now that we have an area, we'll center the rectangle in that space
			locationToReturn.x = selectedSpace.x + ((selectedSpace.width - rectangle.width) / 2);
			locationToReturn.y = selectedSpace.y + ((selectedSpace.height - rectangle.height) / 2);

			// keep the location from going above or left of the desktop
			if (locationToReturn.x < 0) {
				locationToReturn.x = 0;
			}

			if (locationToReturn.y < 0) {
				locationToReturn.y = 0;
			}
		}

		return locationToReturn;
	}


	public void mouseMoved(java.awt.event.MouseEvent mouseEvent) {}


	/**
	 * This removes all four listeners registered in the constructor, including the viewer's, so
	 * the viewer stops receiving events from this label.
	 */
	public void flushListeners() {
		thumbnail.removeMouseListener(this);
		thumbnail.removeMouseMotionListener(this);
		thumbnail.removeMouseMotionListener(parentViewer);
		thumbnail.removeMouseListener(parentViewer);
	}

}
