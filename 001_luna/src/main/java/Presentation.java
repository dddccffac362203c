import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;

/** 
 * A presentation is a linear sequence of images. Each image has a number of reference thumbnails
 * and is linked to a certain number of its successors, for repeated viewings. The purpose of a 
 * Presentation object is to handle combinations of images for display according to the users
 * preferences (perhaps given by a control panel), and the links and viewport positions given in 
 * an image series.
 */

class Presentation implements ActionListener {
    
	/*************************
	 * constants
	 *************************/
    
	static public final String CLOSE_COMMAND = "presentation-window-close";
    static public final String CUT_COMMAND = "presentation-window-cut";
    static public final String COPY_COMMAND = "presentation-window-copy";
    static public final String LINK_COMMAND = "presentation-window-link";
    static public final String UNLINK_COMMAND = "presentation-window-unlink";
    static public final String EMPTY_COMMAND = "presentation-window-empty";
    static public final String RESTORE_COMMAND = "presentation-window-restore";
    static public final String DATA_COMMAND = "presentation-window-data";

    static public final String BACK_COMMAND = "presentation-remote-back";
    static public final String FORWARD_COMMAND = "presentation-remote-forward";
    static public final String FIRST_SLIDE_COMMAND = "presentation-remote-firstslide";
    static public final String FINAL_SLIDE_COMMAND = "presentation-remote-finalslide";
    static public final String STOP_COMMAND = "presentation-remote-stop";

    static public final ImageIcon PASSIVE_PLAY_PRES_ICON = InsightConstants.main.createImage("images/passive-play-presentation.gif");
    static public final ImageIcon ROLLOVER_PLAY_PRES_ICON = InsightConstants.main.createImage("images/rollover-play-presentation.gif");

    final public static int LARGE_THUMB_RESOLUTION = 1;

    /*************************
     * instance variables
     *************************/
    
    protected GroupWindow groupWindow;
    protected MultiGroupInformation multiGroupInfo;
    protected ImageSeries imageSeries;
	protected PresentationViewer viewer;
    protected PresentationWindow window;
    protected Vector imageViewers;   // The open PresentationImageViewers of this presentation.
    protected ImageWorkspace imageWorkspace;
    protected boolean windowShown = false;

    protected int currentPositionAll = 0;  // The position of the selected image in the entire series.
    
    protected int currentPosition = 0;     // The position of the selected image in the enabledSlides() Vector.
    protected Vector enabledSlides = null;

    protected boolean slideShowStarted = false;
    protected boolean moving = false;

    protected ImageSeriesSlide pauseSlide = null; 
    protected boolean pauseSlideDisabled = false;

    protected boolean presentationClosing = false;

    protected Vector loadingSlides = new Vector();  // Vector of slides that are in the middle of loading.

    protected PresentationLACMonitor lacMonitor = new PresentationLACMonitor(this);

    protected boolean active = false;

    protected LookAheadCache lookAheadCache = new LookAheadCache();

    protected int linkVisibilityMode = 1;

    protected JDesktopPane parentPane;
    protected StatusBar status;

    /*************************
     * instance methods
     *************************/
    

    public void setSeriesName(String seriesName) {
        imageSeries.setSeriesName(seriesName);
    }
    
    /** Returns true if this Presentation is the active tool window. */
    public boolean isActive() {
        return active;
    }

    public void loadFinished(ImageSeriesSlide slide) {
        loadFinished(slide, true);
    }

    public void loadFinished(ImageSeriesSlide slide, boolean startAnother) {
        refreshLinkVisibilityMode();
        if(loadingSlides.size() > 0) {
            loadingSlides.removeElement(slide);
        }
    }

    public ImageSeriesSlide getImageSeriesSlide(int position) {
        enabledSlides();
        if((position < 0) || (position >= enabledSlides.size())) {
            return null;
        }
        return (ImageSeriesSlide) enabledSlides.elementAt(position);
    }

    public void finalSlide() {
        if(!slideShowStarted) {
            resume();
        }
        moveTo(getEnabledSlideCount() - 1);
    }    

    protected void restore() {
        PresentationThumbnail thumb = viewer.getSelection();
        if((thumb != null) && (!thumb.isEnabled())) {
            enabledSlides = null;
            thumb.setEnabled(true);
            viewer.recalculatePositionIndicators();
            changed();
            if(isSlideShowStarted()) {
                redetermineOpenImages();
                activateSlide();
            }
        }
    }

    public int translateToAbsolutePosition(int posAll) {
        enabledSlides();
        ImageSeriesSlide iss;
        int posAbs;
        if((posAll < 0) || (posAll >= enabledSlides.size())) {
            return -1;
        }
        iss = (ImageSeriesSlide) enabledSlides.elementAt(posAll);
        posAbs = imageSeries.getSlideVector().indexOf(iss);
        return posAbs;
    }

    protected void insertEmpty() {
        PresentationThumbnail thumb = viewer.getSelection();
        int posAll;
        ImageSeriesSlide iss, priorISS;
        if(thumb != null) {
            // Get the index.
            posAll = viewer.getThumbnailIndex(thumb);
            // Don't do anything for a negative index (i.e. no thumbnail selected).
            if(posAll >= 0) {
                // The selected ISS, for reference.
                priorISS = thumb.getSlide();
                // Make a new ISS at the default resolution with no window settings.
                iss = new ImageSeriesSlide(priorISS.getImageSeriesID(),
                        priorISS.getObjectID(), priorISS.getImageID(), priorISS,
                        CollectionConfiguration.DEFAULT_VIEW_RESOLUTION, null, null, null, true, 0, null, false);
                // The empty slide is inserted before the selected one, at its index, with the
                // default resolution and no window settings.
                imageSeries.getSlideVector().insertElementAt(iss, posAll);
                viewer.addNewSlide(iss, posAll);
                viewer.loadMoreImages();
            }
            enabledSlides = null;
            redetermineOpenImages();
            updateRemotePosition();
            changed();
        }
    }    

    
    public int getCurrentPosition() {
        return currentPosition;
    }


    /**
     * The flag is set first, so viewer closings below do not stop the show. Changes are saved
     * before viewers close, while the series is still complete.
     */
    public void closePresentation() {

        presentationClosing = true;

        imageWorkspace.showRemote(false);

        debugOut("STOPPING look ahead cache monitor '" + getSeriesName() + "' of '" + multiGroupInfo.groupName + "'.");
        lacMonitor.setStillNeeded(false);

        // Close the image viewer(s).
        debugOut("Closing presentation.");
        imageWorkspace.getStatusBar().tempStatus("Closing presentation...", (imageWorkspace.getStatusBar().getWidth() * 2  / 3), CollectionConfiguration.HIGHLIGHT_COLOR);
        imageWorkspace.getStatusBar().forceRepaint();

        savePresentation();

        // The viewers are closed from a copy because each close() removes itself from
        // imageViewers.
        PresentationImageViewer[] viewers = new PresentationImageViewer[imageViewers.size()];
        imageViewers.copyInto(viewers);
        // executeStopMode walks the same copy to close viewers, and then shows the pause slide.
        for(int i=0; i < viewers.length; i++) {
            viewers[i].close();
        }
        
        // Close the small thumbnail window.
        if(window != null) {
            window.closeWindow();
        }

        imageWorkspace.removePresentation(this);
        groupWindow.removeOpenPresentation(this);
        groupWindow.setActive(groupWindow.isActive());

        lookAheadCache.clearLookAheadCache();

        imageWorkspace.getStatusBar().refreshRealStatus();
    }

    public int getLoadCount() {
        return loadingSlides.size();
    }

    public MultiGroupInformation getMultiGroupInfo() {
        return multiGroupInfo;
    }

    protected PresentationRemoteControl getRemote() {
        return getRemote(parentPane, status);
    }

    protected PresentationRemoteControl theRemote = null;

    protected PresentationRemoteControl getRemote(JDesktopPane parent, StatusBar _status) {
        if(theRemote == null) {
            theRemote = new PresentationRemoteControl(parent, _status, this);
        }
        return theRemote;
    }


    /**
     * Cuts the selected thumbnail: a unique slide is disabled, any other is removed from
     * the ImageSeries object and from the viewer, closing the open image viewer instance
     * if necessary.
     */
    protected void cut() {
        PresentationThumbnail thumb = viewer.getSelection();
        int indexSelected;
        if(thumb != null) {
            enabledSlides = null;
            // Determine whether to update link counts.
            enabledSlides();
            indexSelected = enabledSlides.indexOf(thumb.getSlide());
            enabledSlides = null;
            // ... Do the cut
            if(thumb.isUnique()) {
                thumb.getSlide().setLinkCount(0);
                thumb.setEnabled(false);
            }
            else {
                removeThumbnail(thumb);
            }
            viewer.recalculatePositionIndicators();
            updateLinkCounts(indexSelected);
            changed();
            if(isSlideShowStarted()) {
                redetermineOpenImages();
                activateSlide();
            }
        }
    }


    /**
     * This Presentation has been notified that a PresentationImageViewer closed.
     */
    public void memberImageViewerClosing(PresentationImageViewer mediaViewer) {
        int posAll2;
        String cachingID;

        imageViewers.removeElement(mediaViewer);
        loadFinished(mediaViewer.getSlide(), false);

        // Remove the image viewer from the IW's Vector of open media.
        for(int l = 0; l < imageWorkspace.getOpenImages().size(); l++) {
            if(((OpenImage) imageWorkspace.getOpenImages().elementAt(l)).mediaViewer == mediaViewer) {
                imageWorkspace.getOpenImages().removeElementAt(l);
                break;
            }
        }

        posAll2 = enabledSlides().indexOf(mediaViewer.getSlide());

        // Viewers for the current slide and the next two keep their look-ahead cache entry,
        // matching the window that lookAheadCache(int) keeps. Any other closed viewer has its
        // entry dropped now.
        if((posAll2 >= currentPosition) && (posAll2 <= currentPosition + 2)) {
            // This viewer still needed look ahead cached.
            cachingID = getLookAheadCachingID(mediaViewer.getSlide());
            if(lookAheadCache.findCachedImage(cachingID) != null) {
                debugOut("PIV image " + cachingID + " remains in LAC.");
            }
        }
        else {
            lookAheadCache.removeLookAheadImage(getLookAheadCachingID(mediaViewer.getSlide()));
        }

        // If the last image viewer of a read-only presentation was just closed while not
        // moving and not closing the presentation, stop the slide show.
        if((imageViewers.size() == 0) && (imageSeries.isReadOnly()) && (!moving) && (!presentationClosing)) {
            if(mediaViewer.getSlide() == getPauseSlide()) {
                // The pause slide itself was closed.
                slideShowStarted = true;
                closePresentation();
            }
            else {
                // Show the pause slide!
                stop();
            }
        }

        // Make sure some image viewer is active.
        for(int l = 0; l < imageWorkspace.getOpenImages().size(); l++) {
            OpenImage openImage = (OpenImage) imageWorkspace.getOpenImages().elementAt(l);
            if(imageWorkspace.getDesktop().getPosition(openImage.mediaViewer) == 0) {
                openImage.mediaViewer.setActive();
                return;
            }
        }

        // If we get here, there are no frames in the Desktop.
        for(int i=0; i < imageWorkspace.getReferenceThumbnails().size(); i++) {
            ((ControlPanelThumbnail) imageWorkspace.getReferenceThumbnails().elementAt(i)).clearView();
        }
        imageWorkspace.getControlPanel().allMediaViewersClosed();
        imageWorkspace.getLargeThumbnailFrame().setVisible(false);
        imageWorkspace.getStatusBar().updateStatus("");
    }


    /**
     *  Causes all PresentationImageViewer objects to update with the current data for
     *  how this presentation's link visibility mode setting.  This method does NOT alter
     *  the link visibility mode in the associated ImageSeries or Presentation.
     */
    public void refreshLinkVisibilityMode() {
        if(linkVisibilityMode == ImageSeries.LINK_MODE_HIDE) {
            for(int i = 0; i < imageViewers.size(); i++) {
                ((PresentationImageViewer) imageViewers.elementAt(i)
                 ).setLinksVisible(ImageSeries.LINK_MODE_HIDE);
            }
        } else if(linkVisibilityMode == ImageSeries.LINK_MODE_SHOW) {
            for(int i = 0; i < imageViewers.size(); i++) {
                ((PresentationImageViewer) imageViewers.elementAt(i)
                 ).setLinksVisible(ImageSeries.LINK_MODE_SHOW);
            }
        } else if(linkVisibilityMode == ImageSeries.LINK_MODE_OPEN) {
            for(int i = 0; i < imageViewers.size(); i++) {
                ((PresentationImageViewer) imageViewers.elementAt(i)
                 ).setLinksVisible(ImageSeries.LINK_MODE_OPEN);
            }
        } 
    }
    

    /**
     * When the mode is true, closes all open presentation image viewers and
     * shows the pause slide.
     * @param mode  display the pause slide when true
     */
    protected void executeStopMode(boolean mode) {
        if(mode) {
            PresentationImageViewer[] viewers = new PresentationImageViewer[imageViewers.size()];
            imageViewers.copyInto(viewers);
            for(int i=0; i < viewers.length; i++) {
                debugOut("Stop mode: closing PIV: " + viewers[i]);
                viewers[i].close();
                viewers[i] = null;
            }
            disablePauseSlide(false);
            displayPauseSlide();
        }
    }


    /**
     * Moves "back" or "forward" a certain number (+/-) of positions.
     */
    protected void move(int positions) {
        moveTo(currentPosition + positions);
    }


    /**
     * Returns the PresentationImageViewer object associated with the specified ImageSeriesSlide,
     * or null if there is none.
     */
    public PresentationImageViewer getPresentationImageViewer(ImageSeriesSlide iss) {
        PresentationImageViewer viewer;
        if(iss == null) {
            return null;
        }
        for(int k = 0; k < imageViewers.size(); k++) {
            viewer = (PresentationImageViewer) imageViewers.elementAt(k);
            if(viewer.getSlide() == iss) {
                return viewer;
            }
        }
        // Not found.
        return null;
    }  // end method getPresentationImageViewer(ImageSeriesSlide iss)

    
    /** 
     * Returns the first PresentationImageViewer that this Presentation object has or null if none exist.
     */
    public PresentationImageViewer getPresentationImageViewer() {
        PresentationImageViewer viewer = null;
        try {
            viewer = (PresentationImageViewer) imageViewers.firstElement();
        } catch(Exception ex) {
        }
        return viewer;
    }


    public ImageWorkspace getImageWorkspace() {
        return imageWorkspace;
    }

    
    /** 
     * @return the look ahead cache associated with this presentation.
     */
    public LookAheadCache getLookAheadCache() {
        return lookAheadCache;
    }

 
    /**
     * Removes cached images for positions outside the given position and its two
     * successors, and caches the images of the next two slides in advance.
     * @param posAll    position of the image currently in view
     */
    public void lookAheadCache(int posAll) { 
        int posAll2, c = 0, max = 2;
        ImageSeriesSlide slideNext, iss;
        String prefix;
        ImageFile imageFile;

        enabledSlides();

        // Get rid of the stuff for all previous positions.
        for(int p = 0; p < posAll; p++) {
            iss = getImageSeriesSlide(p);
            // A position with no slide gets the "C-UNKNOWN" prefix, so the removal still has a
            // well-formed prefix to match.
            prefix = getCachingIdPrefix(iss, p);
            lookAheadCache.removeLookAheadImageWithPrefix(prefix);
        }

        // Get rid of the stuff for all the positions after currentPosition+2;
        if(posAll >= 0) {
            for(int p = posAll+2+1; p < enabledSlides.size(); p++) {
                iss = getImageSeriesSlide(p);
                prefix = getCachingIdPrefix(iss, p);
                lookAheadCache.removeLookAheadImageWithPrefix(prefix);
            }
        }

        
        // There is nothing to cache ahead when posAll is the last slide or negative.
        if((posAll >= 0) && (posAll < enabledSlides.size() - 1)) {

            posAll2 = posAll + 1;
            while((posAll2 < enabledSlides.size()) && (c < max)) {
                slideNext = (ImageSeriesSlide) enabledSlides.elementAt(posAll2);
                // The resolution is used as an index into imageFiles, so every slide's resolution
                // must be a valid index there.
                imageFile = (ImageFile) slideNext.getImageDetails().imageFiles.elementAt(slideNext.getResolution());
                // Formats: 0 = JPEG, 1 = SID, 2 = JTIP.
                if(imageFile.format == ImageFile.IMAGE_TYPE_JPEG) {
                    cacheJPEGInAdvance(slideNext);
                    c ++;
                }
                else if(imageFile.format == ImageFile.IMAGE_TYPE_SID) {
                    cacheSIDInAdvance(slideNext);
                    c ++;
                }
                else if(imageFile.format == ImageFile.IMAGE_TYPE_JTIP) {
                    cacheJTIPInAdvance(slideNext);
                    c ++;
                }
                posAll2 ++;
            }
        }
        
        debugOut("LookAheadCache IMAGE COUNT: " + lookAheadCache.cachedImageCount());
        // Starts the next load only when no slide is loading, so the advance cache does not
        // compete with slides being loaded.
        if(getLoadCount() == 0) {
            imageWorkspace.loadNextImage();
        }
    } // end method lookAheadCache(int)



    /**
     * Shows the pause slide if not disabled. The pause slide is a new 
     * ImageSeriesSlide which is identical, but without any links. Pause is
     * displayed centered, at the default resolution, and with the viewport
     * reset. The Image Series remains unchanged.
     */
    public void displayPauseSlide() {
        PresentationThumbnail thumb;
        PresentationImageViewer viewer;
        ImageSeriesSlide iss;
        if(pauseSlideDisabled) {
            return;
        }
        // The pause slide is disabled as soon as it is shown, so repeated calls add only one pause
        // viewer until executeStopMode(true) enables it again.
        disablePauseSlide(true);
        enabledSlides = null;
        enabledSlides();

        // The position is clamped like currentPosition in redetermineOpenImages, but
        // currentPosition itself is not changed. With no enabled slides, posAll stays -1 and
        // nothing is shown.
        int posAll = currentPosition;
        if((currentPosition < 0) && (enabledSlides.size() > 0)) {
            posAll = 0;
        } else if(currentPosition >= enabledSlides.size()) {
            posAll = enabledSlides.size() - 1;
        }
        if(posAll >= 0) {
            iss = (ImageSeriesSlide) enabledSlides.elementAt(posAll);
            thumb = createPauseSlide(iss);
            debugOut("Adding pause slide.");
            viewer = addImageViewer(thumb);
            if(viewer != null) {
                viewer.setLookToPauseImageViewer();
            }
            // viewer is used after the null check above, so it is assumed that addImageViewer
            // never returns null.
            viewer.setActive();
            debugOut("Starting image loader for pause slide.");
            imageWorkspace.loadNextImage();
        }
    }


    /**
     * Closes the pause slide if it is on the desktop.
     */
    public void closePauseSlide() {
        PresentationImageViewer viewer;
        viewer = getPresentationImageViewer(getPauseSlide());
        if(viewer != null) {
            viewer.close();
        }
    }


    /**
     * Move to the first slide in the presentation!
     */
    public void firstSlide() {
        if(!slideShowStarted) {
            resume();
        }
        moveTo(0);
    }


    /**
     * Enables the stop button
     */
    protected void resume() {
        // moving is set while the stop state is cleared, so viewer closings during this step do
        // not trigger another stop. The previous value is restored afterward.
        boolean moving2 = moving;
        moving = true;
        slideShowStarted = true;
        executeStopMode(false);
        getRemote().enableStopButton(true);
        moving = moving2;
    }

    public ImageSeries getImageSeries() {
        return imageSeries;
    }

    /**
     * Lowers the link counts of slides before posAll so that none links past the end. Slide p can
     * link at most to size-1-p slides. For example, with 5 slides, slide 1 is capped at 3. posAll
     * <= 0, including -1 from a missing slide, leaves the counts unchanged.
     */
    protected void updateLinkCounts(int posAll) {
        ImageSeriesSlide iss;
        if(posAll <= 0) {
            return;
        }
        enabledSlides = null;
        enabledSlides();
        for(int p = 0; p < posAll; p++) {
            iss = (ImageSeriesSlide) enabledSlides.elementAt(p);
            if(iss.getLinkCount() > enabledSlides.size() - 1 - p) {
                iss.setLinkCount(enabledSlides.size() - 1 - p);
            }
        }
    }

    /**
     * Removes thumbnail from this Presentation.
     */
    protected void removeThumbnail(PresentationThumbnail thumb) {
        ImageSeriesSlide slide;
        PresentationImageViewer mediaViewer;

        // Update the selection to the slide before or after this one, if necessary.
        if(thumb == viewer.getSelection()) {
            int k = viewer.getThumbnailIndex(thumb);
            if(k > 0) {
                viewer.select(k-1);
            }
            else {
                viewer.select(k+1);
            }
    	}

        // Do some preliminary bookkeeping.
        viewer.removeThumbnail(thumb);

        // Find the ImageSeriesSlide in the ImageSeries' vector and delete it.
        Vector imageSeriesVector = imageSeries.getSlideVector();
        for(int i = 0; i < imageSeriesVector.size(); i++) {
            slide = (ImageSeriesSlide) imageSeriesVector.elementAt(i);
            if(slide == thumb.getSlide()) {
                debugOut("Removing thumbnail: Found ISS to remove.");
                imageSeriesVector.removeElement(slide);
                break;
            }
        }

        // Find the PresentationImageViewer associated with this ImageSeries Slide, remove it from imageViewers and close it.
        for(int i = 0; i < imageViewers.size(); i++) {
            mediaViewer = (PresentationImageViewer) imageViewers.elementAt(i);
            if(mediaViewer.getSlide() == thumb.getSlide()) {
                // The viewer is removed from imageViewers before close(), so
                // memberImageViewerClosing finds nothing left to remove.
                imageViewers.removeElement(mediaViewer);
                mediaViewer.close();
                break;
            }
        }
        changed();
        enabledSlides = null;
    }


    /**
     * Duplicates the selected ImageSeriesSlide and places it immediately after in the same
     * Vector.
     */
    protected void copy() {
        PresentationThumbnail thumb = viewer.getSelection();
        int posAll;
        ImageSeriesSlide slide, impliedSlide;
        if(thumb == null || (!thumb.isEnabled())) {
            return;
        }
        // Get the index.
        posAll = viewer.getThumbnailIndex(thumb);
        // Don't do anything for a negative index (i.e. no thumbnail selected).
        if(posAll < 0) {
            return;
        }
        // The selected ISS, for reference.
        impliedSlide = thumb.getSlide();
        // Make a new duplicate ISS with the same settings.
        slide = new ImageSeriesSlide(impliedSlide.getImageSeriesID(), 
                impliedSlide.getObjectID(), impliedSlide.getImageID(), impliedSlide,
                impliedSlide.getResolution(), impliedSlide.getWindowRectangle(),
                impliedSlide.getViewportPosition(), impliedSlide.getTotalSize(), true, 0,
                impliedSlide.getImageDetails(), impliedSlide.isMaximized());
        // The copy goes right after the original in the full slide vector and is passed the same
        // thumbnail image, so no new thumbnail has to be made.
        imageSeries.getSlideVector().insertElementAt(slide, posAll + 1);
        viewer.addNewSlide(slide, posAll + 1, thumb.getThumbnailImage());
        viewer.loadMoreImages();
        enabledSlides = null;
        if(isSlideShowStarted()) {
            redetermineOpenImages();
            activateSlide();
        }
        viewer.recalculatePositionIndicators();
        changed();
    }


    public int getCurrentPositionAll() {
        return currentPositionAll;
    }

    /*
     * Saves changes to disk.
     */
    public void savePresentation() {
        // Read-only series are never saved. addImageSeries returns true when the series is new to
        // the group file, and only then is a group thumbnail added.
        if((imageSeries.hasChanged()) && (!imageSeries.isReadOnly())) { 
            boolean newPresentation = groupWindow.getMultiGroupInfo().getImageGroupFile().addImageSeries(imageSeries);
            setChanges(false);
            if(newPresentation) {
                // Update groupViewer
                groupWindow.getGroupViewer().addPresentationThumbnail(imageSeries);
                groupWindow.setTotalElements(groupWindow.getTotalElements()+1);
                groupWindow.updateStatus();
            }
        }
    }


    public PresentationWindow getWindow() {
        return window;
    }
    
    /**
     * This is built lazily and cached. Any code that enables, disables, inserts or removes slides
     * must set enabledSlides to null, or positions will refer to the old list.
     */
    protected synchronized Vector enabledSlides() {
        if(enabledSlides == null) {
            Vector v = imageSeries.getSlideVector();
            ImageSeriesSlide s;
            enabledSlides = new Vector();
            for(int i = 0; i < v.size(); i++) {
                s = (ImageSeriesSlide) v.elementAt(i);
                if(s.isEnabled()) {
                    enabledSlides.addElement(s);
                }
            }
        }
        return enabledSlides;
    }
    
    /**
     * Sets the visibility of the Presentation window.
     */
    public void showWindow(boolean b) {
        if(window != null) {
			windowShown = b;
			if(b) {
		        // The window is added to the desktop again each time it is shown.
		        imageWorkspace.getDesktop().add(window, new Integer(JLayeredPane.PALETTE_LAYER.intValue() - 1));
			    window.setVisible(true);
			    window.moveToFront();
			}
			else {
			    window.setVisible(false);
			}
        }
    }

    public void loadStarted(ImageSeriesSlide slide) {
        loadingSlides.addElement(slide);
    }

    public int getTotalSlideCount() {
        return imageSeries.getSlideVector().size();
    }

	public boolean isWindowVisible() {
        return windowShown;
    }
    

    /**
     * Given a virtual window rectangle, and a vector of ImageFile objects,
     * and the main Insight Frame dimensions, this algorithm calculates the portion 
     * of the image that each slice of the SID needs to read off the disk. This 
     * code is specially adapted for a presentation.
     */
    public Rectangle calculateSIDPortionRect(ImageSeriesSlide slide) {
        ImageFile imageFile;
        Rectangle rect;
        Dimension imageSize2;
        Dimension d = getImageWorkspace().getDesktop().getSize();
        int w = d.width, h = d.height;
        rect = PresentationImageViewer.translateToScreen(slide.getWindowRectangle(), w, h);
        imageSize2 = new Dimension(rect.width - 6, rect.height - 6);
        imageFile = (ImageFile) slide.getImageDetails().imageFiles.elementAt(slide.getResolution());
        rect = SidVirtualViewport.calculatePortionRect(new Rectangle(slide.getViewportPosition(), imageSize2), imageFile.imageSize);
        return rect;
    }

    public void updateRemotePosition() {
        getRemote().setCurrentPosition(this);
        getViewer().setCurrentPosition(this);
    }


    /**
     * Stops the slide show, disables the "stop" button and shows the pause slide.
     */
    protected void stop() {
        boolean moving2 = moving;
        moving = true;
        getRemote().dispatchMouseExitEvents();
        getRemote().enableStopButton(false);
        slideShowStarted = false;
        executeStopMode(true);
        moving = moving2;
    }


    /**
     * Returns true if the image series of this Presentation is read-only.
     */
    public boolean isReadOnly() {
        return imageSeries.isReadOnly();
    }

    
    public PresentationViewer getViewer() {
        return viewer;
    }


    public PresentationImageViewer addImageViewer(PresentationThumbnail thumb) {
        PresentationImageViewer viewer;
        OpenImage openImage;
        
        viewer = new PresentationImageViewer(thumb, 
                thumb.getImageDetails().imageFiles, 
                thumb.getSlide().getResolution(),
                thumb.getSlide().getTotalSize(),
                imageWorkspace.getControlPanel(), imageWorkspace.getDesktop(), this, thumb.getSlide());

        viewer.addMediaViewerListener(imageWorkspace.getControlPanel().getThumbnail());
        viewer.addMediaViewerListener(imageWorkspace.getLargeThumbnailFrame().getThumbnail());
        viewer.addMediaViewerListener(imageWorkspace.getControlPanel());
        viewer.addMediaViewerListener(thumb);

        openImage = new OpenImage();
        openImage.objectID = thumb.getObjectID();
        openImage.imageID = thumb.getImageID();
        openImage.mediaViewer = viewer;
        imageWorkspace.getOpenImages().addElement(openImage);
        debugOut("Adding to IW media: " + viewer.getImageID());

        imageWorkspace.getDesktop().add(viewer);
        imageViewers.addElement(viewer);
        
        // Bring this MediaViewer forward in the Z-order.
        viewer.moveToFront();
        return viewer;
    }


    /**
     * Tells the image group whether this presentation has changed so that it can be saved to disk.
     */
    public void setChanges(boolean b) {
        imageSeries.setChanges(b);
        if(b) {
            groupWindow.setChanges(true);
        }
        getWindow().updateTitle();
    }


    /**
     *  Returns the unique label for advance caching images:
     *  [caching ID prefix][image ID]-[resolution]-[JPEG/SID/JTIP], where SID labels
     *  also carry the portion rectangle as -[x]-[y]-[width]-[height].
     */
    public String getLookAheadCachingID(ImageSeriesSlide slide) {
        ImageFile imageFile;
        String id;
        int posAll2;
        Rectangle rectSID;

        imageFile = (ImageFile) slide.getImageDetails().imageFiles.elementAt(slide.getResolution()); 

        posAll2 = enabledSlides().indexOf(slide);

        id = getCachingIdPrefix(slide, posAll2) 
                + slide.getImageID() +
                 "-" + slide.getResolution();

        if(imageFile.format == ImageFile.IMAGE_TYPE_JPEG) {
            id += "-JPEG";
        }
        else if(imageFile.format == ImageFile.IMAGE_TYPE_SID) {
            rectSID = calculateSIDPortionRect(slide);

            id += "-SID" +
                "-" + rectSID.x +
                "-" + rectSID.y +
                "-" + rectSID.width +
                "-" + rectSID.height;
        }
        else if(imageFile.format == ImageFile.IMAGE_TYPE_JTIP) {
            id += "-JTIP";
        }
        else {
            // An unknown format gives a fixed ID with no prefix, so all such slides share one
            // cache key.
            id = "Invalid image type.";
        }
        return id;
    }

    public void cacheJTIPInAdvance(ImageSeriesSlide slide) {

        String ID;
        ImageFile jtip = null;
        ID = getLookAheadCachingID(slide);

        Vector v = slide.getImageDetails().imageFiles;
        // Index 1 of imageFiles is passed as the JTIP file whenever there are at least two files.
        // Otherwise null is passed.
        if(1 < v.size()) {
            jtip = (ImageFile) v.elementAt(1);
        }

        lookAheadCache.cacheJTIPInAdvance(ID, slide, getImageWorkspace().getDesktop().getSize(), jtip);
    }


    protected void showData() {
        PresentationThumbnail thumb = viewer.getSelection();
        if(thumb != null) {
            getImageWorkspace().getControlPanel().showDataWindow(thumb);
        }
    }


    /**
     * Invokes the appropriate method according to the command received.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        debugOut("Received command: " + command);
        if(command.equals(COPY_COMMAND)) {
            copy();
            enabledSlides = null;
        }
        else if(command.equals(CUT_COMMAND)) {
            cut();
            enabledSlides = null;
        }
        else if(command.equals(RESTORE_COMMAND)) {
            restore();
            enabledSlides = null;
        }
        else if(command.equals(LINK_COMMAND)) {
            link();
            enabledSlides = null;
        }
        else if(command.equals(UNLINK_COMMAND)) {
            unlink();
            enabledSlides = null;
        }
        else if(command.equals(DATA_COMMAND)) {
            showData();
        }
        else if(command.equals(CLOSE_COMMAND)) {
            closePresentation();
        }
        else if(command.equals(FIRST_SLIDE_COMMAND)) {
            firstSlide();
        }
        else if(command.equals(BACK_COMMAND)) {
            if(!slideShowStarted) {
                resume();
            }
            move(-1);
        }
        else if(command.equals(STOP_COMMAND)) {
            if(slideShowStarted) {
                stop();
            }
        }
        else if(command.equals(FORWARD_COMMAND)) {
            forward();
        }
        else if(command.equals(FINAL_SLIDE_COMMAND)) {
            finalSlide();
        }
    } // end method actionPerformed(ActionEvent)
    

    public boolean isPauseDisabled() {
        return pauseSlideDisabled;
    }


    public ImageSeriesSlide getPauseSlide() {
        return pauseSlide;
    }


    public void disablePauseSlide(boolean b) {
        pauseSlideDisabled = b;
    }


    /**
     * Move forward one position and resume the show if in stopped mode.
     */
    protected void forward() {
        if(!slideShowStarted) {
            resume();
            // Moving to the same position rebuilds the viewers from the current position, which
            // closes the pause slide.
            move(0);  // Clears the pause slide!
        }
        else {
            move(1);
        }
    }


    public String getCachingIdPrefix(ImageSeriesSlide slide, int posAll2) {
        if(slide == null) {
            return "C-UNKNOWN-" + getImageSeriesId() + "-slide" + posAll2 + "-";
        }
        return "C" + slide.getCollectionID() +
                "-" + getImageSeriesId() + 
                "-slide" + posAll2 +
                "-";
    }


    public void changed() {
        imageSeries.changed();
        groupWindow.setChanges(true);
        getWindow().updateTitle();
    }


    public void setActive(boolean b) {
        active = b;
        if(b) {
            // Only activation is reported to the remote manager. Deactivation only hides the
            // window state and the remote.
            imageWorkspace.getRemoteManager().setActivePresentation(this);
        }
        if(window != null) {
            window.setActive(b);
        }
        if(theRemote != null) {
            theRemote.setVisible(b);
        }
    }



    public void nullifyEnabledSlides() {
        enabledSlides = null;
    }


    public GroupWindow getGroupWindow() {
        return groupWindow;
    }


    /**
     *  Returns true if this Presentation has changes that have not yet been saved to disk.
     */
    public boolean hasChanged() {
        return imageSeries.hasChanged();
    }

    public Presentation(ImageSeries _imageSeries, ImageWorkspace _imageWorkspace, GroupWindow _groupWindow) {

        groupWindow = _groupWindow;
        multiGroupInfo = groupWindow.getMultiGroupInfo();
        imageSeries = _imageSeries;
        imageWorkspace = _imageWorkspace;
        imageViewers = new Vector();
        viewer = new PresentationViewer(this, imageSeries);
        viewer.populate();
        window = new PresentationWindow(imageWorkspace.getDesktop(), this, imageWorkspace.getStatusBar());
        // This is the layer just below the palette layer, the same one showWindow uses.
        imageWorkspace.getDesktop().add(window, new Integer(JLayeredPane.PALETTE_LAYER.intValue() - 1));
        window.toFront();

        // Get series up in closed mode if necessary.
        if(isReadOnly()) {
            // A read-only series opens with its window minimized, and it is the only kind that
            // starts the look-ahead monitor.
            window.minimize();
            // For a read-only series, start the look ahead caching monitor.
            debugOut("STARTING look ahead cache monitor '" + getSeriesName() + " of '" + multiGroupInfo.groupName + "'.");
            lacMonitor.start();
        }

        linkVisibilityMode = imageSeries.getLinkVisibilityMode();
        refreshLinkVisibilityMode();
    }
    


    public boolean isSlideShowStarted() {
        return slideShowStarted;
    }


    /**
     * Returns the number of enabled (non-deleted) ImageSeriesSlides.
     */
    public int getEnabledSlideCount() {
        return enabledSlides().size();
    }


    public static void debugOut(String s) {
        debugOut(s, 2);
    }

    /**
     * Prints debugging text depending on the testLevel.
     */
    public static void debugOut(String s, int i) {
        Debug.debugOut("Presentation: " + s, i);
    }

    
    /**
     * Contracts the links of the selected ImageSeries Slide in this
     * series if the unlink button is pressed.
     */
    protected void unlink() {
        int posAll;
        PresentationThumbnail thumb;
        debugOut("Unlink button pressed.");
        thumb = viewer.getSelection();
        if((thumb == null) || (!thumb.isEnabled())) {
            return;
        }
        enabledSlides = null;
        enabledSlides();
        posAll = enabledSlides.indexOf(thumb.getSlide());
        // The last enabled slide has no successors, so its links cannot change.
        if((posAll == -1) || (posAll == enabledSlides.size() - 1)) {
            return;
        }
        thumb.decLinkCount();
        viewer.refreshLinkSeriesStatus(thumb);
        // The unlink button is enabled only while the link count is above zero.
        window.enableUnlinkButton(thumb.getLinkCount() > 0);
        changed();
        if(isSlideShowStarted()) {
            redetermineOpenImages();
            activateSlide();
        }
    }


    /**
     * @return the link visibility mode for this presentation.
     */
    public int getLinkVisibilityMode() {
        return linkVisibilityMode;
    }

    /**
     * @param i  the new link visibility mode.
     */
    public void setLinkVisibilityMode(int i) {
        linkVisibilityMode = i;
        // The mode is stored in a read-only series only for this session. It is not written to the
        // series and does not mark the series as changed.
        if(!isReadOnly()) {
            imageSeries.setLinkVisibilityMode(i);
            changed();
        }
        refreshLinkVisibilityMode();
    }

    /**
     * @param iss is the ImageSeriesSlide to store.
     */
    public void cacheJPEGInAdvance(ImageSeriesSlide iss) {
        ImageFile imageFile = (ImageFile) iss.getImageDetails().imageFiles.elementAt(iss.getResolution()); 
        lookAheadCache.cacheJPEGInAdvance(getLookAheadCachingID(iss), iss.getImageID(), 
                iss, imageFile.resolution, imageFile.URL, iss.getTotalSize()); 
    }

	public int getImageSeriesId() {
		return getImageSeries().getImageSeriesID();
	}

    public void cacheSIDInAdvance(ImageSeriesSlide iss) {

        ImageFile imageFile;

        Rectangle rectSID = calculateSIDPortionRect(iss); 

        String id = getLookAheadCachingID(iss);

        Vector v = iss.getImageDetails().imageFiles;
        imageFile = (ImageFile) v.elementAt(iss.getResolution()); 

        // Get the index...
        int index = v.size() - 1 - v.indexOf(imageFile);

        ImageFile jtip = null;
        if(1 < v.size()) {
            jtip = (ImageFile) v.elementAt(1);
        }

        long imageID = iss.getImageID();
        String institutionID = iss.getInstitutionID();
        String collectionID = iss.getCollectionID();

        lookAheadCache.cacheSIDInAdvance(id, imageFile.URL, index, rectSID, jtip, imageID, institutionID, collectionID);
    }


    /**
     * This method closes all PresentationImageViewer objects which are not for
     * images in the current image series that are needed, and opens viewers
     * for the needed images. Code - high-level description:
     *
     * 1. Get vector of ISSs through enabledSlides().
     * 2. if out of range, adjust the index.
     * 3. Set up a vector of ISSs currentPosition and its predecessors
     *    with link counts greater than the number of slides from the 
     *    index.
     * 4. Go through a copy of the open viewers element by element and
     *    close() the ones that are not needed.
     * 5. For every ImageSeriesSlide still in the vector of predecessors,
     *    create a PIV with the same params.
     */
    public final synchronized void redetermineOpenImages() {
        ImageSeriesSlide slide;
        PresentationThumbnail thumb;
        boolean moving2 = moving;
        long t;
        moving = true;
        // resume() sets slideShowStarted, so any edit that calls this method (link, cut, copy,
        // restore) also leaves the show running.
        resume();  // This handles disabling/enabling buttons too.
        getRemote().enablePositionEntry(false);

        // Get all enabled slides.
        debugOut("Getting enabled slides.");
        // The cache is cleared first because cut, copy and restore change which slides are
        // enabled, and a stale list would give wrong positions.
        enabledSlides = null;
        enabledSlides();

        // Check the index to be sure it's in range.
        if((currentPosition < 0) && (enabledSlides.size() > 0)) {
            currentPosition = 0;
        } else if(currentPosition >= enabledSlides.size()) {
            currentPosition = enabledSlides.size() - 1;
        }

        // Build necessary slides vector.
        t = System.currentTimeMillis();
        Vector necessaryImages = new Vector();
        if((currentPosition >= 0) && (currentPosition < enabledSlides.size())) {
            // currentPositionAll is the index in the full slide vector, which includes disabled
            // slides. currentPosition is the index among enabled slides only.
            currentPositionAll = translateToAbsolutePosition(currentPosition);
            necessaryImages.addElement((ImageSeriesSlide) enabledSlides.elementAt(currentPosition));
            for(int i = 0; i < currentPosition; i++) {
                slide = (ImageSeriesSlide) enabledSlides.elementAt(i);
                // A link count of n keeps a slide open for the n slides after it. The distance
                // currentPosition - i must be no greater than the link count.
                if(slide.getLinkCount() >= currentPosition - i) {
                    necessaryImages.addElement(slide);
                }
            }
        }
        debugOut(">>>In redetermineOpenImages, necessaryImages vector created: " + (System.currentTimeMillis() - t));

        // Determine which PIV's should be closed.
        t = System.currentTimeMillis();
        PresentationImageViewer viewer2;
        PresentationImageViewer[] viewer3;
        viewer3 = new PresentationImageViewer[imageViewers.size()];
        imageViewers.copyInto(viewer3);
        for(int i = 0; i < viewer3.length; i++) {
            boolean foundMatch = false;
            viewer2 = viewer3[i];
            slide = viewer2.getSlide();
            // The copy is taken again on each outer pass because matches are removed from
            // necessaryImages. Whatever remains at the end is exactly the set of slides that still
            // need a new viewer.
            ImageSeriesSlide[] necessaryImages2 = new ImageSeriesSlide[necessaryImages.size()];
            necessaryImages.copyInto(necessaryImages2);
            for(int n = 0; n < necessaryImages2.length; n++) {
                if(slide == necessaryImages2[n]) {
                    // Already open: no need to open it again.
                    necessaryImages.removeElement(slide);
                    foundMatch = true;
                    break;
                }
            }
            if(!foundMatch) {
                debugOut("Closing PIV: " + viewer3[i]);
                // close() reaches memberImageViewerClosing, which removes the viewer from
                // imageViewers. That is why the loop walks the copy viewer3 and not imageViewers
                // itself.
                viewer3[i].close();
                viewer3[i] = null;
            }
        }
        debugOut(">>>In redetermineOpenImages, closed old PIVS: " + (System.currentTimeMillis() - t));

        t = System.currentTimeMillis();
        debugOut("Opening any necessary images.");
        for(int i = 0; i < necessaryImages.size(); i++) {
            slide = (ImageSeriesSlide) necessaryImages.elementAt(i);
            thumb = viewer.getThumbnailForSlide(slide);
            if(thumb != null) {
                debugOut("Adding a PIV.");
                addImageViewer(thumb);
            }
        }
        debugOut(">>>In redetermineOpenImages, opened new PIVS: " + (System.currentTimeMillis() - t));
        
        t = System.currentTimeMillis();
        debugOut("Starting image loaders.");
        // Two loader starts are made. Both calls are kept, because moveTo counts on them.
        imageWorkspace.loadNextImage();
        imageWorkspace.loadNextImage();
        debugOut(">>>In redetermineOpenImages, image loaders started: " + (System.currentTimeMillis() - t));
        

        // For a read-only series, ask the monitor to update the look ahead cache.
        t = System.currentTimeMillis();

        if(isReadOnly()) {
            t = System.currentTimeMillis();
            // The cache is updated on the monitor thread, not here. Only read-only series run the
            // monitor, since the constructor starts it only in that case.
            lacMonitor.postRequest(currentPosition);
        }
        debugOut(">>>In redetermineOpenImages, look ahead cache: " + (System.currentTimeMillis() - t));
        
        // Restores the saved value rather than clearing it, so a caller such as moveTo or stop
        // that already set moving keeps it set.
        moving = moving2;
    }  // end method redetermineOpenImages()


    /**
     * Both moves to and activates any presentation image viewers for the given
     * thumbnail.
     */
    protected void moveTo(PresentationThumbnail thumb) {
        int index;
        enabledSlides = null;
        enabledSlides();
        index = enabledSlides.indexOf(thumb.getSlide());
        moveTo(index);
    }


    /**
     * For a read-only series, this method is the genuine master of controlling
     * the presentation. This:
     * 
     * 1. changes currentPosition to the new one given
     * 2. closes unnecessary open images
     * 3. opens necessary images for the new currentPosition
     * 4. updates the displayed position
     * 5. calls activateSlide() to make the displayed image active.
     */
    protected void moveTo(int pos) {
        
        boolean dataWindowOpen;
        long t1, t2, t3, t4;

        enabledSlides = null;
        enabledSlides();
        if((pos < 0) || (pos >= enabledSlides.size())) {
            return;
        }
        
        debugOut("");
        debugOut("Moving to SLIDE " + pos + ".");
        debugOut("");
        dataWindowOpen = false;

        // If the data window is open, openDataWindow() is called once before the move and once
        // after it.
        if(imageWorkspace.getControlPanel().isDataWindowOpen()) {
            imageWorkspace.getControlPanel().openDataWindow();
            dataWindowOpen = true;
        }

        moving = true;
        slideShowStarted = true;

        currentPosition = pos;

        t1 = System.currentTimeMillis();

        // redetermineOpenImages also calls loadNextImage() (twice).
        redetermineOpenImages();

        t2 = System.currentTimeMillis();
        debugOut(">>>TIME (redetermineOpenImages): " + (t2 - t1));
        
        t3 = System.currentTimeMillis();
        updateRemotePosition();
        
        t4 = System.currentTimeMillis();
        debugOut(">>>TIME (updateRemotePosition): " + (t4 - t3));
        
        t1 = System.currentTimeMillis();
        // This runs after redetermineOpenImages so that the viewer for pos already exists.
        // Otherwise activateSlide only logs a warning.
        activateSlide(pos);
        
        t2 = System.currentTimeMillis();
        debugOut(">>>TIME (activateSlide): " + (t2 - t1));        

        if(dataWindowOpen) {
            imageWorkspace.getControlPanel().openDataWindow();
        }

        moving = false;
    } // end method moveTo(int)



    /**
     * Expand the links of the selected ImageSeries Slide in this series if
     * the link button is pressed.
     */
    protected void link() {
        int posAll, linkMax;
        PresentationThumbnail thumb;
        debugOut("Link button pressed.");
        thumb = viewer.getSelection();
        if((thumb == null) || (!thumb.isEnabled())) {
            return;
        }
        
        enabledSlides = null;
        enabledSlides();
        posAll = enabledSlides.indexOf(thumb.getSlide());
        if((posAll == -1) || (posAll == enabledSlides.size() - 1)) {
            return;
        }
        // Caps the link count at the number of following slides. For example, slide 2 of 6 can
        // link at most 3.
        linkMax = enabledSlides.size() - 1 - posAll;
        if(thumb.getLinkCount() >= linkMax) {
            return;
        }
        thumb.incLinkCount();
        viewer.refreshLinkSeriesStatus(thumb);
        window.enableUnlinkButton(true);
        changed();
        if(isSlideShowStarted()) {
            redetermineOpenImages();
            activateSlide();
        }
    }


    /**
     * Slide is the ImageSeriesSlide presented in the pause slide. Views are
     * reset.
     * @param slide  the ImageSeriesSlide to be referenced.
     */
    private PresentationThumbnail createPauseSlide(ImageSeriesSlide slide) {
        Rectangle rectScreen, rectVirtual;
        Dimension imageSize;
        int x, y, w, h;
        // This is a copy, so resetting resolution, viewport and maximized state does not change
        // the slide in the series. pauseSlide is replaced on every call.
        pauseSlide = new ImageSeriesSlide(slide);  
        pauseSlide.setResolution(CollectionConfiguration.DEFAULT_VIEW_RESOLUTION);
        pauseSlide.setViewportPosition(new Point(0, 0));
        pauseSlide.setMaximized(false);
        
        Dimension d = getImageWorkspace().getDesktop().getSize();
        w = d.width;
        h = d.height;

        // Calculate the appropriate window rectangle.  
        imageSize = ((ImageFile) pauseSlide
                .getImageDetails().imageFiles
                .elementAt(CollectionConfiguration.DEFAULT_VIEW_RESOLUTION)).imageSize;
        // Centers the window, which is the image plus 6 pixels of frame, on the desktop. For
        // example, a 1000-wide desktop and a 400-wide image give x = (1000-406)/2 = 297. The value
        // is clamped to 0 when the image is larger than the desktop.
        x = (w - (imageSize.width + 6)) / 2;
        y = (h - (imageSize.height + 6)) / 2;
        if(x < 0) {
            x = 0;
        }
        if(y < 0) {
            y = 0;
        }
        rectScreen = new Rectangle(x, y, imageSize.width + 6, imageSize.height + 6);
        pauseSlide.setTotalSize(imageSize);
        rectVirtual = PresentationImageViewer.translateToVirtual(rectScreen, w, h);
        pauseSlide.setWindowRectangle(rectVirtual);

        // Now create the PresentationThumbnail object so that
        // addImageViewer(thumb) can be called.
        PresentationThumbnail originalThumbnail = viewer.getThumbnailForSlide(slide);

        return new PresentationThumbnail(viewer, pauseSlide, 
                originalThumbnail.getThumbnailImage(), pauseSlide.getImageDetails()); 
    }


    /**
     * Activates the PIV for the slide at the current position.  Also closes the large
     * thumbnail window if the viewer does not have one.
     */
    public void activateSlide() {
        activateSlide(currentPosition);
    }

    public void activateSlide(int posAll) {
        ImageViewer viewer;
        ImageSeriesSlide slide;
        if(posAll > -1) {
            viewer = null;
            enabledSlides = null;
            enabledSlides();
            // Only the in-range branch can be reached here, because posAll > -1 was checked above.
            // An index past the end falls back to the last slide.
            if((posAll >= 0) && (posAll < enabledSlides.size())) {
                slide = (ImageSeriesSlide) enabledSlides.elementAt(posAll);
            }
            else if(posAll < 0) {
                slide = (ImageSeriesSlide) enabledSlides.firstElement();
            }
            else {
                slide = (ImageSeriesSlide) enabledSlides.lastElement();
            }
            viewer = getPresentationImageViewer(slide);
            if(viewer != null) {  
                viewer.setActive();
                // Hides the large thumbnail frame when the active viewer has no large thumbnail.
                if(viewer.getLargeThumbnail() == null) {
                    imageWorkspace.getLargeThumbnailFrame().setVisible(false);
                }
            }
            else {
                debugOut("Warning: an open PIV not found for slide at position "
                        + posAll + ". Presentation.activateSlide(" + posAll + ").");
            }
        } 
    } // end method activateSlide(int)


    /**
     * @return the name of this ImageSeries
     */
    public String getSeriesName() {
        return imageSeries.getSeriesName();
    }


    /**
     * This thread (one per presentation) checks every two seconds for a posted
     * request and then updates the look ahead cache for the requested position.
     */
    static class PresentationLACMonitor extends Thread {

        /**
         * These fields are written from the event thread and read by run() without synchronization
         * or volatile. A request posted during a pass may be overwritten by a later one, and only
         * the latest position is used.
         */
        protected boolean stillNeeded, requestPosted;
        protected int request;

        public PresentationLACMonitor(Presentation PARENT) {
            super("Presentation look-ahead cache monitor");
            presentation = PARENT;
            stillNeeded = true;
            requestPosted = false;
        }

        final Presentation presentation;

        public void postRequest(int _request) {
            request = _request;
            requestPosted = true;
        }

        /**
         * Runs at most one cache pass every two seconds. An exception is logged and the loop goes
         * on, so the monitor stops only through setStillNeeded(false).
         */
        public void run() {
            while(stillNeeded) {
                try {
                    if(requestPosted) {
                        requestPosted = false;
                        presentation.lookAheadCache(request);
                    }
                    sleep(2000);
                }
                catch(Exception e) {
                    debugOut("Exception in PresentationLACMonitor.run(): " + e + ": ");
                    e.printStackTrace();
                }
            }
        }

        public void setStillNeeded(boolean b) {
            stillNeeded = b;
            if(!b) {
                requestPosted = false;
            }
        } // end method setStillNeeded(boolean)

    }// end static inner class definition

    
} // end class Presentation
