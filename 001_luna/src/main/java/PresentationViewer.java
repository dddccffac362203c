/*
 * Shows a presentation's slides as a scrollable grid of thumbnails and lets the user reorder them
 * by dragging. populate builds one thumbnail per slide of the image series and keeps them in
 * imagesInGroup, in the same order as the internal panel's components and the slide vector.
 * loadMoreImages keeps a bounded number of thumbnail loads running, while finishedLoadingImage and
 * imageUpdated count the loads as they end. Dragging over the viewport shows a label on the
 * workspace glass panel, highlights the thumbnail under the pointer and starts an autoscroll
 * thread; the release, or the next plain move, ends the drag and moves the selected slide to the
 * hovered thumbnail's index. Slides flagged maximized or minimized get a window rectangle, a
 * resolution and a size computed from the desktop size before their thumbnail is built.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

class PresentationViewer extends JScrollPane implements  MouseListener, MouseMotionListener, SerialLoader, Runnable {
	
	public static final Border EMPTY_BORDER = new EmptyBorder (0, 0, 0, 0);
	/**
	 * Static, so it is shared by every viewer; the constructor loads it once, on first
	 * construction.
	 */
	public static ImageIcon EMPTY_THUMB = null;

	protected Presentation presentation = null;
	protected ImageSeries imageSeries = null;
	/**
	 * Holds PresentationThumbnail objects. Its indexes are the positions used by select,
	 * getNextThumb and addNewSlide's position argument, so it must stay in step with the internal
	 * panel's component order.
	 */
	protected Vector imagesInGroup = new Vector();
	protected JPanel internalPanel;
	/**
	 * Set by populate so that thumbnails are built only once.
	 */
	protected boolean populated;

	protected int thumbnailSize = 0;
	/**
	 * Loads started and not yet reported finished; loadMoreImages compares it against the
	 * simultaneous load limit.
	 */
	protected int loadingCount = 0;
	/**
	 * Counts imageUpdated calls; it is compared against the presentation's total slide count.
	 */
	protected int loadsComplete = 0;

	protected PresentationThumbnail selection = null;
	protected PresentationThumbnail hover = null;
	protected JLabel dragLabel;
	/**
	 * In scroll pane coordinates. The event thread writes it in mouseDragged, and the autoscroll
	 * thread reads it.
	 */
	protected Point lastMousePosition;
	/**
	 * Passed from the autoscroll thread to the Runnable that it posts to the event thread.
	 */
	protected Point newViewPosition;

	/**
	 * Synchronized, like loadNextImage, so that increments and decrements of loadingCount don't
	 * interleave; the count never drops below zero.
	 */
	public synchronized void  finishedLoadingImage() {
		if (loadingCount > 0)
			loadingCount -= 1;
	}

	/* called from a PresentationThumbnail when it is deselected, and it goes back to "off" mode. */
	public void thumbnailDeselected (PresentationThumbnail pt) {
		selection = null;
	}

	/**
	 * Each of the three sequences (slides, thumbnails, panel components) looks up the target by
	 * identity before the source is removed, then reinserts the source at that index. For example,
	 * with the source at 1 and the target at 3, removing the source shifts the target to 2, so the
	 * source lands just after it; with the source at 3 and the target at 1, it lands before the
	 * target. If the target slide is not found, nothing moves.
	 */
	public void repositionThumbnails (PresentationThumbnail sourceThumb, PresentationThumbnail targetThumb) {
		int sourcePosition = -1;
		int targetPosition = -1;

		Vector slides = presentation.getImageSeries().getSlideVector();
		ImageSeriesSlide[] slideArray = new ImageSeriesSlide[slides.size()];
		slides.copyInto(slideArray);
		targetPosition = findComponentPosition (slideArray, targetThumb.getSlide());
		
		if (targetPosition > -1) {
			slides.removeElement (sourceThumb.getSlide());
			slides.insertElementAt (sourceThumb.getSlide(), targetPosition);

			PresentationThumbnail[] images = new PresentationThumbnail[imagesInGroup.size()];
			imagesInGroup.copyInto(images);
			targetPosition = findComponentPosition (images, targetThumb);
			
			if (targetPosition > -1) {
				imagesInGroup.removeElement (sourceThumb);
				imagesInGroup.insertElementAt (sourceThumb, targetPosition);
				
				Component[] panelArray = internalPanel.getComponents();
				targetPosition = findComponentPosition (panelArray, targetThumb);
				internalPanel.remove (sourceThumb);
				internalPanel.add (sourceThumb, targetPosition);
			
				presentation.nullifyEnabledSlides();
				internalPanel.doLayout();
				this.repaint();
			}
		}
	}

	/* addNewSlide is the standard method used to add a new slide to the presentation. */
	public PresentationThumbnail addNewSlide (ImageSeriesSlide newSlide) {
		// -1 means append at the end.
		return addNewSlide (newSlide, -1);
	}

	public void mouseReleased (MouseEvent e) {
		endDrag (e);
	}

	public PresentationThumbnail addNewSlide (ImageSeriesSlide newSlide, int position) {
		return addNewSlide (newSlide, position, null);
	}

	/* addNewSlide should be the standard method used to add a new slide to the presentation.
	A thumbnail passed in here cancels the thumbnail's own load. */
	public PresentationThumbnail addNewSlide (ImageSeriesSlide newSlide, int position, ImageIcon thumb) {
		
		// Maximized is checked first, so a slide flagged both ways is sized as maximized.
		if (newSlide.isMaximized())
			convertSlideToMaximizedMode (newSlide);
		else
			if (newSlide.isMinimized())
				convertSlideToMinimizedMode (newSlide);

		ImageIcon actualThumb;	
		if (thumb != null)
			actualThumb = thumb;
		else
			actualThumb = Insight.NO_IMAGE;

		PresentationThumbnail newThumb = new PresentationThumbnail (this, newSlide, actualThumb, newSlide.getImageDetails());
		// Without a supplied icon, the NO_IMAGE placeholder shows until the thumbnail's own load
		// replaces it.
		newThumb.setCancelLoad(thumb != null);

		// The same index goes into both the vector and the panel so they stay aligned; an index
		// past the current size makes insertElementAt throw.
		if (position == -1) {	
			imagesInGroup.addElement (newThumb);
			internalPanel.add (newThumb);
		}
		else {
			imagesInGroup.insertElementAt (newThumb, position);
			internalPanel.add (newThumb, position);
		}
			
		// removeThumbnail detaches this same listener.
		if (presentation.getWindow() != null)
			newThumb.addMouseListener (presentation.getWindow());
		
		internalPanel.doLayout();
		this.repaint();
		
		return newThumb;
	}

	/* other convenience methods */
	public boolean isReadOnly() {
		return imageSeries.isReadOnly();
	}

	/* public methods for all sorts of useful convenience functions */
	public int getThumbnailIndex (PresentationThumbnail thumb) {
		return imagesInGroup.indexOf (thumb);
	}

	/**
	 * Returns null for the first thumbnail or for one that is not in the list.
	 */
	public PresentationThumbnail getPreviousThumb (PresentationThumbnail thumb) {
		int position = imagesInGroup.indexOf (thumb);
		if (position > 0)
			return (PresentationThumbnail) imagesInGroup.elementAt(position-1);
		else
			return null;
	}

	public PresentationThumbnail getNextThumb (PresentationThumbnail thumb) {
		int position = imagesInGroup.indexOf (thumb);
		if ((position != -1) && (position < imagesInGroup.size()-1))
			return (PresentationThumbnail) imagesInGroup.elementAt(position+1);
		else
			return null;
	}

	/**
	 * Starts at most SIMULTANEOUS_GW_LOADS loads per call and stops once the running count reaches
	 * that limit. For example, with a limit of 3 and one load running, two loads start. When every
	 * thumbnail has already started, loadNextImage starts nothing and the loop ends after the
	 * limit's number of passes.
	 */
	public void loadMoreImages() {
		int ctr = 0;
		while (ctr < CollectionConfiguration.SIMULTANEOUS_GW_LOADS) {
			if (getLoadingCount() < CollectionConfiguration.SIMULTANEOUS_GW_LOADS) {
				loadNextImage();
				ctr += 1;
			}
			else
				break;
		}
	}

	/**
	 * Starts the first thumbnail, in display order, whose load has not begun, and counts it in
	 * loadingCount; it does nothing if all have begun.
	 */
	public synchronized void loadNextImage() {
		boolean found = false;
		int ctr = 0;
		while (!found && (ctr < imagesInGroup.size())) {
			PresentationThumbnail image = (PresentationThumbnail) imagesInGroup.elementAt (ctr);
			if (!image.isLoadStarted()) {
				loadingCount += 1;
				image.startLoading();
				found = true;
			}
			ctr += 1;
		}
	}

	/**
	 * Out-of-range positions are ignored.
	 */
	public void select (int position) {
		if ((position >= 0) && (position < imagesInGroup.size())) {
			PresentationThumbnail selectThis = (PresentationThumbnail) imagesInGroup.elementAt(position);
			thumbnailSelected (selectThis);
		}
	}
	
	public void setCurrentPosition (Presentation csp) {
		// Reacts only to this viewer's own presentation, whose all-slides position is used
		// directly as an index into imagesInGroup.
		if (csp == presentation) {
			int position = presentation.getCurrentPositionAll();
			if ((position >= 0) && (position < imagesInGroup.size())) {
				PresentationThumbnail selectThis = (PresentationThumbnail) imagesInGroup.elementAt(position);
				thumbnailSelected (selectThis);
			}
		}
	}

	/* override some required items for the MouseListener implementation */
	public void mouseEntered (MouseEvent e) {}
	public void mouseExited (MouseEvent e) {}
	public void mouseClicked (MouseEvent e) {}
	public void mousePressed (MouseEvent e) {}
	public void mouseDragged (MouseEvent e) {

		ImageWorkspace desktop = presentation.getImageWorkspace();
		// Dragging does nothing without a workspace or in read-only mode.
		if ((desktop != null) && !presentation.isReadOnly()) {
	
			// Convert the event coordinates to the viewport... we will need to know these during auto-scrolling.
			lastMousePosition = SwingUtilities.convertPoint ((Component) e.getSource(), e.getX(), e.getY(), this);

			// Because we are listening to mouse events on the viewport rather than the internal panel, we
			// must translate coordinates accordingly.
			Point convertedCoordinates = SwingUtilities.convertPoint ((Component) e.getSource(), e.getX(), e.getY(), internalPanel);
			// The label is placed on the workspace glass panel so it can float above other
			// components.
			Point dragCoordinates = SwingUtilities.convertPoint ((Component) e.getSource(), e.getX(), e.getY(), desktop.getGlassPanel());
	
			// Only the first drag event of a gesture starts the workspace drag and the autoscroll
			// thread; later events only move the label.
			if (!desktop.isDragging()) {
				desktop.startDrag (dragLabel);
				dragLabel.setSize (dragLabel.getPreferredSize());

				// Start an autoscrolling thread.
				new Thread(this).start();
			}
			// Offsets the label below and to the right of the pointer.
			dragCoordinates.x += 2;
			dragCoordinates.y += 12;
			dragLabel.setLocation (dragCoordinates);
			dragLabel.repaint();
		
			// Over a gap between thumbnails this returns the panel itself, which clears the hover.
			Component next = internalPanel.getComponentAt (convertedCoordinates);

			if (next instanceof PresentationThumbnail) {
				PresentationThumbnail pt = (PresentationThumbnail) next;
				// The selection never gets hover drawing. Over the selection, the old hover is
				// unhighlighted but still held in hover, so a release there does not match it and
				// counts as a cancelled drop.
				if (hover != null)
					if (hover != selection)
						hover.drawHover (false);
				if (pt != selection) {
					pt.drawHover (true);
					hover = pt;
				}
			}
			else
				if (hover != null) {
					hover.drawHover (false);
					hover = null;
				}
		}
	}

	/* this method is called from endDrag if the user has dragged the thumbnail into a new location. */
	public void changed() {
		presentation.changed();
	}

	public boolean hasChanged() {
		return imageSeries.hasChanged();
	}

	/* Constructs a new PresentationViewer, and creates the internal JPanel. */
	public PresentationViewer (Presentation presentation, ImageSeries imageSeries) {
		if (EMPTY_THUMB == null)
			EMPTY_THUMB = InsightConstants.main.createImage ("images/presentation-empty-slide.gif");
		
		this.presentation = presentation;
		this.imageSeries = imageSeries;
		populated = false;
		this.setBorder (EMPTY_BORDER);
		
		internalPanel = new JPanel();
		// Thumbnails are laid out in a DynamicGridLayout built from the configured spacing and
		// insets.
		DynamicGridLayout grid = new DynamicGridLayout (CollectionConfiguration.GROUP_SPACING_H, CollectionConfiguration.GROUP_SPACING_V, CollectionConfiguration.GROUP_LEFT_INSET, CollectionConfiguration.GROUP_TOP_INSET);
		internalPanel.setLayout (grid);
		internalPanel.setBackground (CollectionConfiguration.WINDOW_BACKGROUND);

		this.getViewport().setBackground (CollectionConfiguration.WINDOW_BACKGROUND);
		this.setBackground (CollectionConfiguration.WINDOW_BACKGROUND);
		this.getViewport().add (internalPanel);
		this.getViewport().doLayout();		
		
		// set a default drag feedback in case we need it later.
		ImageIcon dragIcon = InsightConstants.main.getGroupWorkspace().dragIconOkay;
		dragLabel = new JLabel (dragIcon);
		
		// The listeners are on the scroll pane, not on the panel, which is why drag handling
		// converts coordinates into panel and glass panel space.
		addMouseListener (this);
		addMouseMotionListener(this);

		this.getVerticalScrollBar().setUnitIncrement (CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);
	}

	/* a plain mouse move ends any drag that is still in progress */
	public void mouseMoved (MouseEvent e) {
		endDrag (e);
	}

	// call this to create all of the thumbnails using a SerialLoader
	public void populate() {
		if (!populated) {
			populated = true;
			
			ImageSeriesSlide s;
			
			Vector slides = imageSeries.getSlideVector();
			// Index of the first enabled slide, or -1 if no slide is enabled.
			int selectThis = -1;

			// iterate through all of the images in this series, and for each determine what the heck to do with it
			for (int i = 0; i < slides.size(); i++) {
				s = (ImageSeriesSlide) slides.elementAt(i);
				
				// call addNewSlide again for each one.				
				addNewSlide (s);
					if (s.isEnabled() && (selectThis == -1))
						selectThis = i;
				}

			// If no slide is enabled, nothing is selected.
			if ((imagesInGroup.size() > 0) && (selectThis != -1)) {

				// select the first enabled item at this time.
				debugOut ("Assigning selection.");
				selection = (PresentationThumbnail) imagesInGroup.elementAt(selectThis);
				selection.drawSelected (true, true);
				thumbnailSelected (selection);
			}
			// Loads start only after all thumbnails exist, so loadNextImage sees the full list.
			loadMoreImages();
		}
	}

	/**
	 * Sizes the slide's window to the minimum resolution image plus a 6-pixel frame (4 + 2). For
	 * example, on a 1000x800 desktop a 300x200 image gives a 306x206 box, centered at (347, 297).
	 * A saved rectangle is moved back inside the right and bottom edges, then clamped at zero, so
	 * a box larger than the desktop sticks to the top left.
	 */
	public void convertSlideToMinimizedMode (ImageSeriesSlide theSlide) {

		// calculate the desktop size so we can set up a bounding box.
		Dimension desktopSize = presentation.getImageWorkspace().getDesktop().getSize();
		int desktopWidth = desktopSize.width;
		int desktopHeight = desktopSize.height;

		// determine the position that we should display in.
		int resolution = CollectionConfiguration.MINIMUM_RESOLUTION;
		Dimension optimalFullSize = ((ImageFile) theSlide.getImageDetails().imageFiles.elementAt(resolution)).imageSize;

		// if there's no window rectangle, center it.
		int viewX, viewY;
		Rectangle boundsR;
		if (theSlide.getWindowRectangle() == null) {

			// determine the screen coords where it'll be placed...
			viewX = (desktopWidth - (optimalFullSize.width + 4 + 2)) / 2;
			viewY = (desktopHeight - (optimalFullSize.height + 4 + 2)) / 2;
			if (viewX < 0) viewX = 0;
			if (viewY < 0) viewY = 0;

			// convert this bounding box to internal coordinates.			
			boundsR = new Rectangle (viewX, viewY, optimalFullSize.width + 4 + 2, optimalFullSize.height + 4 + 2);
		}
		else {
			boundsR = PresentationImageViewer.translateToScreen (theSlide.getWindowRectangle(), desktopWidth, desktopHeight);

			if (boundsR.x + optimalFullSize.width + 4 + 2 > desktopWidth)
				boundsR.x = desktopWidth - (optimalFullSize.width + 4 + 2);
				
			if (boundsR.y + optimalFullSize.height + 4 + 2 > desktopHeight)
				boundsR.y = desktopHeight - (optimalFullSize.height + 4 + 2);

			if (boundsR.x < 0)
				boundsR.x = 0;

			if (boundsR.y < 0)
				boundsR.y = 0;
		
			boundsR = new Rectangle (boundsR.x, boundsR.y, optimalFullSize.width + 4 + 2, optimalFullSize.height + 4 + 2);
		}

		// make the final settings.
		boundsR = PresentationImageViewer.translateToVirtual (boundsR, desktopWidth, desktopHeight);
		theSlide.setWindowRectangle (boundsR);
		theSlide.setResolution (resolution);
		theSlide.setTotalSize (optimalFullSize);
		theSlide.setViewportPosition (new Point (0, 0));
	}

	// compares the actual system objects to make sure we have the correct thumbnail in case more than
	// one image series slide refers to the same image file (for example, if use allows duplication).
	public PresentationThumbnail getThumbnailForSlide (ImageSeriesSlide slide) {
		// Matches by identity and returns null if no thumbnail holds the slide.
		for (int i = 0; i < imagesInGroup.size(); i++) {
			PresentationThumbnail s = (PresentationThumbnail) imagesInGroup.elementAt(i);
			if (s.getSlide() == slide)
				return s;
		}
		return null;
	}
	
	/**
	 * Once the count reaches the total slide count, a read-only presentation stops unless pause is
	 * disabled, and an editable one goes to its first slide. Because the test is >=, each later
	 * call repeats that action.
	 */
	public synchronized void imageUpdated() {
		loadsComplete += 1;
		if (loadsComplete >= presentation.getTotalSlideCount()) {
			if (presentation.isReadOnly()) {
				if (!presentation.isPauseDisabled())
					presentation.stop();
			}
			else {
				debugOut ("Calling presentation.firstSlide().");
				presentation.firstSlide();	
			}
		}
	}

	/**
	 * A drop counts only when the workspace is dragging, a hover exists that is not the selection,
	 * and the component under the release point is that hover.
	 */
	public void endDrag (MouseEvent e) {
		ImageWorkspace desktop = presentation.getImageWorkspace();
		if (!presentation.isReadOnly()) {
			if (desktop != null) {
				if (desktop.isDragging()) {
					if ((hover != null) && (hover != selection)) {
						hover.drawHover (false);

						Point convertedCoordinates = SwingUtilities.convertPoint ((Component) e.getSource(), e.getX(), e.getY(), internalPanel);
						Component next = internalPanel.getComponentAt (convertedCoordinates);
						if ((next instanceof PresentationThumbnail) && (next == hover)) {

							// disable pause until we get our next click from the user.
							presentation.disablePauseSlide(true);
								
							debugOut ("Valid drop received, repositioning thumbnails.");
							
							// get rid of the selection		
							selection.setLinkCount (0);
							// The selection's link count is cleared, and the link bars are
							// redrawn, before it moves.
							refreshLinkSeriesStatus (selection);

							repositionThumbnails (selection, hover);
							changed();
							// Open images are worked out again only while the slide show is
							// running.
							if (presentation.isSlideShowStarted()) {
								presentation.redetermineOpenImages();
								presentation.activateSlide();
							}
						}
						else
							debugOut ("Cancelled drop received.");
					}

					// Runs for valid and cancelled drops alike; the autoscroll loop in run
					// continues only while the workspace reports dragging.
					hover = null;
					desktop.endDrag();
				}
			}
		}
	}

	/**
	 * Deselects the previous selection, selects item, redraws the link bars from it, and enables
	 * the window's unlink button when its link count is above zero.
	 */
	public void thumbnailSelected (PresentationThumbnail item) {

		if (selection != null)
			selection.select(false);

		item.select(true);
		selection = item;

		// iterate through all of the selections and redraw the direction bars to reflect the status
		// of this newly selected object.

		refreshLinkSeriesStatus (selection);
		if ((presentation != null) && (presentation.getWindow() != null))
			presentation.getWindow().enableUnlinkButton (selection.getLinkCount() > 0);
			
		Rectangle boundingBox = item.getBounds();
		boundingBox.y = SwingUtilities.convertPoint (item, 0, 0, this.getViewport().getView()).y - (this.getViewport().getViewPosition().y + 5);
		boundingBox.height += 10;
	}

	/**
	 * Sets the total size to the image file's size at the slide's current resolution.
	 */
	public void updateImageSize (ImageSeriesSlide slide) {
		if ((slide != null) && (slide.getImageDetails() != null)) {
			int resolution = slide.getResolution();
			Dimension imageSize = ((ImageFile) slide.getImageDetails().imageFiles.elementAt(resolution)).imageSize;
			slide.setTotalSize (imageSize);
		}
	}

	/**
	 * Marks as linked the enabled thumbnails after the selection, up to its link count, skipping
	 * disabled ones. For example, with the selection at 2, a link count of 2 and index 4 disabled,
	 * index 3 is linked (2+0+2 >= 3), 4 is not, 5 is linked (2+1+2 >= 5) and 6 is not. A selected
	 * but disabled thumbnail unlinks all; an unselected one changes nothing.
	 */
	public void refreshLinkSeriesStatus (PresentationThumbnail thumbnail) {
		int pointer, selectionPosition, linkCount;
		if (thumbnail.isSelected() && thumbnail.isEnabled()) {
			selectionPosition = imagesInGroup.indexOf (thumbnail);
			pointer = 0;
			linkCount = thumbnail.getLinkCount();
			for (int ctr = 0; ctr < imagesInGroup.size(); ctr++) {
				if (ctr <= selectionPosition)
					((PresentationThumbnail) imagesInGroup.elementAt(ctr)).drawLinked(false);
				else
					if (ctr > selectionPosition) {
						if (!((PresentationThumbnail) imagesInGroup.elementAt(ctr)).isEnabled()) {
							pointer += 1;
							((PresentationThumbnail) imagesInGroup.elementAt(ctr)).drawLinked(false);
						}
						else
							((PresentationThumbnail) imagesInGroup.elementAt(ctr)).drawLinked((selectionPosition + pointer + linkCount) >= ctr);
					}
			}
		}
		else
			if (thumbnail.isSelected() && !thumbnail.isEnabled()) {
				for (int ctr = 0; ctr < imagesInGroup.size(); ctr++)
					((PresentationThumbnail) imagesInGroup.elementAt(ctr)).drawLinked(false);
			}
	}

	public void recalculatePositionIndicators() {
		internalPanel.doLayout();
	}
	
	/**
	 * Identity search that returns the first match, or -1 if there is none or the array is empty.
	 */
	public int findComponentPosition (Object[] array, Object target) {
		int position = -1;
		int ctr = 0;
		while ((position == -1) && (ctr < array.length)) {
			if (array[ctr] == target)
				position = ctr;
			ctr += 1;
		}
		return position;
	}

	/**
	 * Logs at level 2 with the class name as a prefix.
	 */
	public static void debugOut (String out) {
		debugOut (out, 2);
	}

	public static void debugOut (String message, int level) {
		Debug.debugOut ("PresentationViewer: " + message, level);
	}
	
	/**
	 * Reverses addNewSlide's list, panel and listener steps; the slide vector is left unchanged.
	 */
	protected void removeThumbnail (PresentationThumbnail thumb) {
		if (presentation.getWindow() != null)
			thumb.removeMouseListener (presentation.getWindow());

		imagesInGroup.removeElement (thumb);
		internalPanel.remove (thumb);
		internalPanel.doLayout();
		this.repaint();
	}

	/**
	 * Chooses the first resolution above the minimum whose image plus the 6-pixel frame no longer
	 * fits the desktop, or the last one if all fit. For example, on 1024x768 with files of
	 * 400x300, 800x600 and 1600x1200, it picks the 1600x1200 file. The size is then scaled to fill
	 * the desktop, minus 6, in the limiting dimension.
	 */
	protected void convertSlideToMaximizedMode (ImageSeriesSlide theSlide) {
		Dimension desktopSize = presentation.getImageWorkspace().getDesktop().getSize();
		int desktopWidth = desktopSize.width;
		int desktopHeight = desktopSize.height;
		int imagesAvailable = theSlide.getImageDetails().imageFiles.size();

		int resolution = CollectionConfiguration.MINIMUM_RESOLUTION, actualResolution = CollectionConfiguration.MINIMUM_RESOLUTION;
		Dimension optimalFullSize, optimalTotalSize = new Dimension();
		Point imagePosition = new Point (0, 0);

		optimalFullSize = null;
		for (int ctr = (CollectionConfiguration.MINIMUM_RESOLUTION+1); ctr < imagesAvailable; ctr++) {
			actualResolution = resolution;
			resolution = ctr;
			optimalFullSize = ((ImageFile) theSlide.getImageDetails().imageFiles.elementAt(ctr)).imageSize;
			if ((optimalFullSize.width + 4 + 2 < desktopWidth) && (optimalFullSize.height + 4 + 2 < desktopHeight))
				continue;
			else
				break;
		}

		// With no file past the minimum resolution, the largest file there is is used.
		if (optimalFullSize == null) {
			resolution = imagesAvailable - 1;
			optimalFullSize = ((ImageFile) theSlide.getImageDetails().imageFiles.elementAt(resolution)).imageSize;
		}

		// adjust the full size so that it fit's the users screen.
		double desktopAspectRatio = (double) desktopSize.width / desktopSize.height;
		double imageAspectRatio = (double) optimalFullSize.width / optimalFullSize.height;

		// For example, a 1600x900 image on a 1024x768 desktop is wider in ratio, so the width
		// becomes 1018 and the height 900*1018/1600 = 572.
		if (desktopAspectRatio > imageAspectRatio) {
			optimalTotalSize.height = desktopSize.height - (4 + 2);
			optimalTotalSize.width = (int) (optimalFullSize.width * ((float) optimalTotalSize.height / optimalFullSize.height));
		}
		else {
			optimalTotalSize.width = desktopSize.width - (4 + 2);
			optimalTotalSize.height = (int) (optimalFullSize.height * ((float) optimalTotalSize.width / optimalFullSize.width));
		}

		// if there's no window rectangle, center it.
		int viewX, viewY;
		Rectangle boundsR;
		if (theSlide.getWindowRectangle() == null) {

			// determine the screen coords where it'll be placed...
			viewX = (desktopWidth - (optimalTotalSize.width + 4 + 2)) / 2;
			viewY = (desktopHeight - (optimalTotalSize.height + 4 + 2)) / 2;
			if (viewX < 0) viewX = 0;
			if (viewY < 0) viewY = 0;

			// convert this bounding box to internal coordinates.			
			boundsR = new Rectangle (viewX, viewY, optimalTotalSize.width + 4 + 2, optimalTotalSize.height + 4 + 2);
		}
		else {
			boundsR = PresentationImageViewer.translateToScreen (theSlide.getWindowRectangle(), desktopWidth, desktopHeight);

			if (boundsR.x + optimalTotalSize.width + 4 + 2 > desktopWidth)
				boundsR.x = desktopWidth - (optimalTotalSize.width + 4 + 2);
				
			if (boundsR.y + optimalTotalSize.height + 4 + 2 > desktopHeight)
				boundsR.y = desktopHeight - (optimalTotalSize.height + 4 + 2);

			if (boundsR.x < 0)
				boundsR.x = 0;

			if (boundsR.y < 0)
				boundsR.y = 0;
		
			boundsR = new Rectangle (boundsR.x, boundsR.y, optimalTotalSize.width + 4 + 2, optimalTotalSize.height + 4 + 2);
		}

		// make the final settings.
		boundsR = PresentationImageViewer.translateToVirtual (boundsR, desktopWidth, desktopHeight);
		theSlide.setWindowRectangle (boundsR);
		theSlide.setResolution (resolution);
		// Unlike minimized mode, the scaled size is stored, not the file's own size.
		theSlide.setTotalSize (optimalTotalSize);
		theSlide.setViewportPosition (new Point (0, 0));
	}
	
	public void enableSelection (boolean value) {
		if (selection != null)
			selection.setEnabled (value);
	}

	public void setThumbnailSize (int size) {
		thumbnailSize = size;
	}
	
	public int getThumbnailSize() {
		return thumbnailSize;
	}
	
	public PresentationThumbnail getSelection() {
		return selection;
	}
	
	public Presentation getPresentation() {
		return presentation;
	}

	public Vector getImagesInGroup() {
		return imagesInGroup;
	}
	
	// this is the autoscrolling thread.
	public void run() {
		ImageWorkspace desktop = presentation.getImageWorkspace();
		debugOut ("Autoscroller thread starting.");
		while ((desktop != null) && desktop.isDragging()) {	
			Dimension viewportSize = this.getViewport().getExtentSize();
			
			Point lastViewportPosition = this.getViewport().getViewPosition();
			newViewPosition = new Point (lastViewportPosition.x, lastViewportPosition.y);
				
			// Below the viewport, the view scrolls down by half the overshoot on each tick; for
			// example, a 400-pixel viewport with the pointer at 440 scrolls by 20. It is clamped
			// to the end of the view.
			if (lastMousePosition.y > viewportSize.height) {
				int change;
				change = lastMousePosition.y - viewportSize.height;

				// Scroll downwards.
				newViewPosition.y += (change / 2);
			
				if ((newViewPosition.y + viewportSize.height) > this.getViewport().getViewSize().height) {
					newViewPosition.y = this.getViewport().getViewSize().height - viewportSize.height;
				}
			}

			// Above the viewport, the view scrolls by a quarter of the overshoot; for example, y =
			// -40 gives change 20 and a step of 10. It is clamped at 0.
			if (lastMousePosition.y < 0) {
				// Scroll upwards.
				int change;
				change = (lastMousePosition.y / -2);
				newViewPosition.y -= (change / 2);
				if (newViewPosition.y < 0) {
					newViewPosition.y = 0;
				}
			}
						
			// The view position is changed on the Swing event thread, not on this thread.
			SwingUtilities.invokeLater (new Runnable() {
				public void run() {
					getViewport().setViewPosition (newViewPosition);
					dragLabel.repaint();
				}
			});
			
			try {
				Thread.sleep (50);
			} catch (InterruptedException e) {}
		}
		debugOut ("Autoscroller thread ending.");
	}

	/**
	 * Read without synchronization.
	 */
	public int getLoadingCount() {
		return loadingCount;
	}
}
