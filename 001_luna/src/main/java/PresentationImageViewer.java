/*
 * Shows one slide of a presentation in a desktop window and keeps the slide's stored layout in
 * step with that window. The constructor reads the desktop size and applies the slide's saved
 * rectangle, resolution, image size, viewport position and window state. The overridden setters
 * then write each change back to the slide, calling presentation.changed() when a slide setter
 * reports a difference, but only while shouldRecordChanges allows it. startLoading either attaches
 * the viewer to a cached look-ahead image, which later calls lookAheadLoadComplete, or downloads
 * by format, fetching a large thumbnail first for SID and JTIP. Window rectangles are stored in a
 * virtual space in which the full desktop width or height is 8000.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLayeredPane;

/**
 * Passes itself to the JtipTileLoader started in downloadLargeThumbnailImage, so the single-tile
 * load for a JTIP thumbnail finishes in tileLoadComplete.
 */
class PresentationImageViewer extends ImageViewer implements JtipTileLoadListener {
    /**
     * Size of the virtual space that stored window rectangles use for the whole desktop span. For
     * example, a virtual x of 4000 on a 1600-pixel-wide desktop is 800 pixels.
     */
    static protected final int VIRTUAL_MAXIMUM = 8000;
    protected Presentation presentation;
    protected ImageSeriesSlide slide;
    /**
     * Captured once in the constructor, and every translation between screen and virtual values
     * uses these figures.
     */
    protected int desktopWidth, desktopHeight;
    protected StatusBar statusBar;
    /**
     * Set by downloadLargeThumbnailImage for SID images, so the next zoomComplete marks the end of
     * the thumbnail download rather than a normal zoom. zoomComplete clears it at once.
     */
    protected boolean initializingSid = false;
    /**
     * Cached image found in startLoading. close clears its viewer reference before dropping it.
     */
    protected LookAheadImage lookAheadImage = null;
    protected boolean alreadyUpdated = false; // set to true after loadComplete is received

    public PresentationImageViewer(Thumbnail thumbnail, Vector jtipImages,
                                   int startResolution, Dimension originalSize, ControlPanel controlPanel,
                                   Container layer, Presentation presentation, ImageSeriesSlide slide) {
        super(thumbnail, jtipImages, startResolution, null, originalSize, controlPanel, layer);
        this.presentation = presentation;
        this.slide = slide;
        statusBar = presentation.imageWorkspace.getStatusBar();

        // record desktop width and height
        Dimension desktopSize = presentation.getImageWorkspace().getDesktop().getSize();
        desktopWidth = desktopSize.width;
        desktopHeight = desktopSize.height;

        // set the viewer properties
        setViewerProperties();
    }

    /**
     * Does nothing for a slide without a saved window rectangle. The setters called here are this
     * class's overrides, so each one also tries to record into the slide.
     */
    public void setViewerProperties() {
        if (slide.getWindowRectangle() != null) {
            setResolution(slide.getResolution());
            setBounds(translateToScreen(slide.getWindowRectangle(),
                                        desktopWidth, desktopHeight));
            setTotalImageSize(slide.getTotalSize());
            Point location = slide.getViewportPosition();

            if (location != null) {
                // The slide stores only the top-left point, so the rectangle's size is taken from
                // the viewport's current extent.
                theVirtualViewport.setViewPosition(location);
                viewportRectangle = new Rectangle(location.x, location.y,
                                                  theVirtualViewport.getExtentSize().width,
                                                  theVirtualViewport.getExtentSize().height);
            }

            // image states: 0 = normal, 1 = maximized, 2 = minimized
            if (slide.isMaximized()) {
                setImageState(1);
                setBetweenResolutions(true);
            }
            else if (slide.isMinimized()) {
                setImageState(2);
            }
            else {
                setImageState(0);
            }
        }
    }

    public ImageSeriesSlide getSlide() { return slide; }

    /**
     * Called from startLoading before any image is attached. It takes the image type from the file
     * at the current resolution and moves to the slide's saved position. The holder and the
     * viewport are laid out before the extent is read into viewportRectangle. installLinks runs on
     * its own thread, so startLoading does not wait for it.
     */
    protected void prepareViewport() {
        imageTypeViewed = imageFiles[resolution].format;
        Point location = slide.getViewportPosition();
        if (location != null)
            theVirtualViewport.setViewPosition(location);
        viewportHolder.doLayout();
        theVirtualViewport.doLayout();
        if (location != null)
            viewportRectangle = new Rectangle(location.x, location.y,
                                              theVirtualViewport.getExtentSize().width,
                                              theVirtualViewport.getExtentSize().height);
        updateThumbnailPosition();
        Runnable r = new Runnable() {
                public void run() {
                    installLinks();
                }
            };
        new Thread(r, "PresentationImageViewer installLinks()").start();
    }

    /**
     * Scales a virtual value to pixels. With a dimension of 1600, 4000 becomes
     * round(4000*1600/8000) = 800. The float cast makes the multiply happen in float, so the
     * fraction is kept until rounding.
     */
    public static int translateToScreen(int virtualValue, int dimension) {
        return Math.round((float)virtualValue*dimension/VIRTUAL_MAXIMUM);
    }

    /**
     * Inverse of translateToScreen: 800 on a 1600-pixel desktop gives round(800*8000/1600) = 4000.
     * With a dimension of 0, the float division gives infinity or NaN, which Math.round turns into
     * an int extreme or 0.
     */
    public static int translateToVirtual(int screenValue, int dimension) {
        return Math.round((float)screenValue*VIRTUAL_MAXIMUM/dimension);
    }

    /**
     * Applies the single-value translation to each field, using the width for x and width and the
     * height for y and height.
     */
    public static Rectangle translateToVirtual(Rectangle r, int desktopWidth, int desktopHeight) {
        return new Rectangle(translateToVirtual(r.x, desktopWidth),
                             translateToVirtual(r.y, desktopHeight),
                             translateToVirtual(r.width, desktopWidth),
                             translateToVirtual(r.height, desktopHeight));
    }

    public static Rectangle translateToScreen(Rectangle r, int desktopWidth, int desktopHeight) {
        return new Rectangle(translateToScreen(r.x, desktopWidth),
                             translateToScreen(r.y, desktopHeight),
                             translateToScreen(r.width, desktopWidth),
                             translateToScreen(r.height, desktopHeight));
    }

    /**
     * Calls the superclass minimize before clearing slide. With slide null, shouldRecordChanges
     * returns false, so the later setter overrides stop writing.
     */
    public void deactivateSlide() {
        super.minimize();
        slide = null;
    }

    /**
     * A slide with no saved rectangle is shown scaled and maximized. Otherwise its stored bounds
     * are applied and zoom moves to the saved position and resolution.
     */
    public void activateSlide(ImageSeriesSlide slide) {
        this.slide = slide;
        if (slide.getWindowRectangle() == null) {
            forceScaledMaximize();
        }
        else {
            // As in setViewerProperties, the stored virtual rectangle is scaled to this desktop.
            setBounds(translateToScreen(slide.getWindowRectangle(),
                                        desktopWidth, desktopHeight));
            zoom(slide.getViewportPosition(),
                 slide.getResolution());
        }
    }

    /**
     * Compares by reference with the presentation's pause slide.
     */
    public boolean isPauseSlide() {
        if (getSlide() != presentation.getPauseSlide())
            return false;
        return true;
    }

    public void forceScaledMaximize() {
        super.maximize(true);
    }

    /**
     * The single gate for every write-back into the slide. Nothing is recorded with no slide, for
     * the pause slide, or when the image series is read-only. slide is tested first, so
     * presentation is not touched while slide is null.
     */
    protected boolean shouldRecordChanges() {
        if (slide == null || isPauseSlide() ||
            presentation.getImageSeries().isReadOnly())
            return false;
        return true;
    }

    /**
     * Converts the current pixel bounds to virtual space. changed() is called only when
     * setWindowRectangle reports a difference. The round trip can shift a stored value: a virtual
     * 4001 on a 1600-pixel desktop shows as round(800.2) = 800 pixels and records back as 4000.
     */
    public void recordBounds() {
        if (shouldRecordChanges()) {
            Rectangle r = getBounds();
            Rectangle rTranslated = 
                new Rectangle(translateToVirtual(r.x, desktopWidth),
                              translateToVirtual(r.y, desktopHeight),
                              translateToVirtual(r.width, desktopWidth),
                              translateToVirtual(r.height, desktopHeight));
            if (slide.setWindowRectangle(rTranslated))
                presentation.changed();
        }
    }
    
    /**
     * Copies resolution, bounds, total size, viewport top-left and window state into the slide.
     * changed() is called at most once for these setters, and recordBounds may make its own
     * separate call. State 1 stores maximized true and minimized false, and state 0 clears both.
     */
    public void recordProperties() {
        if (shouldRecordChanges()) {
            boolean shouldCallChanged = false;
            if (slide.setResolution(getResolution()))
                shouldCallChanged = true;
            recordBounds();
            if (slide.setTotalSize(getTotalImageSize()))
                shouldCallChanged = true;
            if (slide.setViewportPosition(new Point(getViewportRectangle().x, getViewportRectangle().y)))
                shouldCallChanged = true;
            if (slide.setMaximized(getImageState() == 1))
                shouldCallChanged = true;
            if (slide.setMinimized(getImageState() == 2))
                shouldCallChanged = true;
            if (shouldCallChanged)
                presentation.changed();
        }
    }

    /**
     * Turns the viewport into a start control. Everything in viewportLayer is removed and replaced
     * by a borderless icon button that sends "presentation-remote-forward" to the presentation as
     * its action listener.
     */
    public void setLookToPauseImageViewer() {
        JButton startButton = new JButton(Presentation.PASSIVE_PLAY_PRES_ICON) {
                // Pins the button to the holder's top-right corner: x is the holder width minus
                // the button width, so a 640-wide holder and a 32-wide icon give x = 608.
                public void doLayout() {
                    setLocation(viewportHolder.getWidth() - getWidth(), 0);
                }
            };
        startButton.setOpaque(false);
        startButton.setBorderPainted(false);
        startButton.setMargin(new Insets(0, 0, 0, 0));
        startButton.setFocusPainted(false);
        startButton.setPressedIcon(Presentation.ROLLOVER_PLAY_PRES_ICON);
        startButton.setRolloverIcon(Presentation.ROLLOVER_PLAY_PRES_ICON);
        startButton.setDisabledIcon(Presentation.PASSIVE_PLAY_PRES_ICON);
        startButton.setActionCommand("presentation-remote-forward");
        startButton.addActionListener(presentation);
        // Sized to the icon, so the right-edge offset in doLayout uses the icon's width.
        startButton.setSize(Presentation.PASSIVE_PLAY_PRES_ICON.getIconWidth(),
                            Presentation.PASSIVE_PLAY_PRES_ICON.getIconHeight());
        CaptionListener cl = null;
        // The caption text comes from the resource bundle when USE_RESOURCE_BUNDLE is set, and
        // otherwise from the fixed English string.
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            cl = new CaptionListener(statusBar, new ResourceBundleString[] {
                new KeyString(InsightResourceBundle.START_PRESENTATION) });
        }
        else {
            cl = new CaptionListener(statusBar, "Start presentation");
        }
        startButton.addMouseListener(cl);
        viewportLayer.removeAll();
        viewportLayer.add(startButton);
        startButton.setVisible(true);
        viewportLayer.doLayout();
        viewportLayer.repaint();
    }

    /**
     * Records after the superclass applies the value, so the slide follows resolution changes made
     * outside recordProperties too.
     */
    public void setResolution(int resolution) {
        super.setResolution(resolution);
        if (shouldRecordChanges()) {
            if (slide.setResolution(resolution))
                presentation.changed();
        }
    }

    /**
     * The view rectangle is recomputed before recording, so the slide receives the viewport
     * position produced by this zoom.
     */
    public synchronized void jtipZoomComplete(Image image) {
        super.jtipZoomComplete(image);
        recalculateViewRectangle();
        recordProperties();
    }

    /**
     * Serves two roles. While initializingSid is set, this call ends the SID thumbnail download:
     * the flag is cleared first, a non-null image becomes the large thumbnail, state is recorded,
     * and the workspace loads its next image. Otherwise it ends a normal zoom: the view rectangle
     * is recomputed, the superclass runs, then state is recorded and a large thumbnail is made.
     */
    public synchronized void zoomComplete(Image finalImage) {
        if (initializingSid) {
            initializingSid = false;
            // A null image arrives when the large thumbnail already exists.
            if (finalImage != null)
                createLargeThumbnail(finalImage);
            // Listener views are set only when this window sits in the desktop's default layer,
            // and the same check is repeated in the other completion methods.
            if (presentation.getImageWorkspace().getDesktop().getPosition(this) == JLayeredPane.DEFAULT_LAYER.intValue())
                setListenerViews();
            // Starts the SID viewport reload only after the thumbnail is in place.
            loadInitialSid();
            recordProperties();
            InsightConstants.main.getImageWorkspace().loadNextImage();
        }
        else {
            recalculateViewRectangle();
            super.zoomComplete(finalImage);
            recordProperties();
            createLargeThumbnail();
            if (presentation.getImageWorkspace().getDesktop().getPosition(this) == JLayeredPane.DEFAULT_LAYER.intValue())
                setListenerViews();
        }
    }

    /**
     * Records after the superclass stores the size; changed() is called only on a real difference.
     */
    public void setTotalImageSize(Dimension totalImageSize) {
        super.setTotalImageSize(totalImageSize);
        if (shouldRecordChanges()) {
            if (slide.setTotalSize(totalImageSize))
                presentation.changed();
        }
    }

    /**
     * Each time zooming ends, the presentation is told the slide finished loading, and slide may
     * already be null after deactivateSlide.
     */
    public void setZooming(boolean zooming) {
        super.setZooming(zooming);
        if (!zooming)
            presentation.loadFinished(slide);
    }

    /**
     * Component.setBounds(Rectangle) delegates to this four-int form, so the Rectangle calls in
     * setViewerProperties and activateSlide are recorded here too.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        recordBounds();
    }

    public void setViewPosition(Point p, boolean getNewImage) {
        super.setViewPosition(p, getNewImage);
        if (shouldRecordChanges()) {
            if (slide.setViewportPosition(p))
                presentation.changed();
        }
    }

    /**
     * presentation stays null until this constructor assigns it after super returns, so the check
     * covers calls made before then.
     */
    public void setActive(boolean active) {
        super.setActive(active);
        if (presentation != null)
            presentation.setActive(active);
    }

    public Presentation getPresentation() {
        return presentation;
    }

    /**
     * The superclass closes first. The cached image's viewer reference is then cleared, and the
     * presentation is told this member viewer is closing.
     */
    public void close() {
        super.close();
        if (lookAheadImage != null)
            lookAheadImage.setImageViewer(null);
        lookAheadImage = null;
        presentation.memberImageViewerClosing(this);
    }

    /**
     * Runs its body only for a slide whose load has not started. It stops any running zoomer,
     * looks the slide up in the presentation's look-ahead cache and prepares the viewport. A
     * usable cached image marks the viewport busy and takes this viewer as its target. A missing
     * or failed image falls through to a download chosen by format, and any other format falls
     * back to the superclass.
     */
    public void startLoading() {
        if (slide != null) {
            if (!isLoadStarted()) {
                startedLoading = true;
                presentation.loadStarted(slide);
                if (imageZoomer != null)
                    imageZoomer.stop();
                lookAheadImage = presentation.getLookAheadCache().findCachedImage(presentation.getLookAheadCachingID(slide));
                prepareViewport();
                boolean downloadImage = false;
                if(lookAheadImage != null) {
                    if(lookAheadImage.isLoadFailed()) {
                        debugOut("PIV: LOAD FAILED image '" + lookAheadImage.getCachingID() + "'.");
                        downloadImage = true;
                    }
                    else {
                        debugOut("PIV: SETTING IMAGE VIEWER image '" + lookAheadImage.getCachingID() + "'.");
                        // For SID, the cached portion rectangle is given to the viewport before
                        // the viewer is attached.
                        if (lookAheadImage instanceof LookAheadImageSID) {
                            ((SidVirtualViewport)theVirtualViewport).setPortionRect(((LookAheadImageSID)lookAheadImage).getSIDPortionRect());
                        }
                        theVirtualViewport.setBusy(true);
                        lookAheadImage.setImageViewer(this);
                    }
                }
                else {
                    downloadImage = true;
                }
				
                if(downloadImage) {
                    // image formats: 0 = JPEG, 1 = SID, 2 = JTIP
                    switch(imageFiles[slide.getResolution()].format) {
                    case ImageFile.IMAGE_TYPE_JPEG:
                            debugOut("PIV: JPEG image NOT FOUND IN CACHE.");
                            // A JPEG has no thumbnail step, so the viewport reloads directly.
                            theVirtualViewport.reload();
                        break;
                    case ImageFile.IMAGE_TYPE_SID:
                    case ImageFile.IMAGE_TYPE_JTIP:
                        downloadLargeThumbnailImage();
                        break;
                    default:
                        debugOut("PIV: INVALID IMAGE TYPE.");
                        super.startLoading();
                        break;
                    }
                }
            }
        }
        else {
            debugOut("PIV.startLoading(), Slide is null inacting super class method.");
            super.startLoading();
        }
    }

    protected void loadInitialSid() {
        theVirtualViewport.reload();
    }

    /**
     * Fetches the image file at index 1 as a large thumbnail before the full view. SID uses an
     * ImageZoomer whose completion reaches zoomComplete with initializingSid set. JTIP loads only
     * the first tile of that file and finishes in tileLoadComplete. An out-of-range index falls
     * back to the small thumbnail's image. An existing thumbnail makes the completion method run
     * at once with null.
     */
    protected void downloadLargeThumbnailImage() {
        // find the thumbnail url
        int ln = 1; // thumbnail large url
    
        // Set before any branch, so for SID the fallback and already-created paths also take the
        // initializing route in zoomComplete.
        if (imageFiles[resolution].format == ImageFile.IMAGE_TYPE_SID)
            initializingSid = true;

        if (theNotSoMiniThumbnail == null) {
            // With only one image file, index 1 does not exist and the else branch runs.
            if (ln < imageFiles.length) {
                debugOut("PIV " + presentation.getLookAheadCachingID(slide) + ": downloading image for large thumbnail.");
                if (imageFiles[resolution].format == ImageFile.IMAGE_TYPE_SID) {
                    try {
                        String cachingID = constructCachingID(getImageID(), this, ln);
                        imageZoomer = new ImageZoomer(this, cachingID,
                                                      new URL(createURL(ln)), false);
                        imageZoomer.start();
                    }
                    catch (MalformedURLException e) {
                        debugOut("PIV.downloadLargeThumbnailImage, e: " + e + ".");
                    }
                }
                else if (imageFiles[resolution].format == ImageFile.IMAGE_TYPE_JTIP) {
                    Vector tilesToFill = new Vector();
                    InsightJtipTile theOneTile = 
                        (InsightJtipTile)((InsightJtipImage)imageFiles[ln]).
                        getTiles().firstElement();
                    tilesToFill.addElement(theOneTile);
                    JtipTileLoader tileLoader =
                        new JtipTileLoader(this, this, tilesToFill);
                    tileLoader.start();
                }
            }
            else {
                debugOut("PIV " + presentation.getLookAheadCachingID(slide) + ": large thumbnail url not specified.");
                zoomComplete(theImageThumbnail.getImage());
            }
        }
        else {
            debugOut("PIV " + presentation.getLookAheadCachingID(slide) + ": large thumbnail already created.");
            if (imageFiles[resolution].format == ImageFile.IMAGE_TYPE_SID)
                zoomComplete(null);
            else if (imageFiles[resolution].format == ImageFile.IMAGE_TYPE_JTIP)
                tileLoadComplete(null);          
        }
    }

    /**
     * filledTiles is null when the large thumbnail already exists, and only the first filled tile
     * is used. The viewport is reloaded whether or not a tile arrived.
     */
    public void tileLoadComplete(Vector filledTiles) {
        if (filledTiles != null && filledTiles.size() > 0) {
            Image theOneTile =
                ((JtipFilledTile)filledTiles.firstElement()).tileImage;
            createLargeThumbnail(theOneTile);
        }
        if (presentation.getImageWorkspace().getDesktop().getPosition(this) == JLayeredPane.DEFAULT_LAYER.intValue())
            setListenerViews();
        theVirtualViewport.reload();
    }

    /**
     * Ignored once a large thumbnail exists. A null image falls back to the small thumbnail's
     * image.
     */
    public void largeThumbnailLoadFinished(Image largeThumbnail) {
        if (theNotSoMiniThumbnail == null) {
            Image finalImage = largeThumbnail;
            if (largeThumbnail == null)
                finalImage = theImageThumbnail.getImage();
            createLargeThumbnail(finalImage);
            if (presentation.getImageWorkspace().getDesktop().getPosition(this) == JLayeredPane.DEFAULT_LAYER.intValue())
                setListenerViews();
        }
    }

    /**
     * Finishes a JTIP look-ahead hand-off. It makes sure a large thumbnail exists, records state,
     * recomputes the view rectangle, clears the busy flag set in startLoading and passes the tiles
     * to the viewport. setZooming(false) then reports loadFinished before the workspace moves to
     * its next image.
     */
    public void loadCompleteJtip(Image largeThumbnail, Vector filledTiles) {
        if (theNotSoMiniThumbnail == null) {
            Image finalImage = largeThumbnail;
            if (largeThumbnail == null)
                finalImage = theImageThumbnail.getImage();
            createLargeThumbnail(finalImage);
        }
        if (presentation.getImageWorkspace().getDesktop().getPosition(this) == JLayeredPane.DEFAULT_LAYER.intValue())
            setListenerViews();
        recordProperties();
        recalculateViewRectangle();                         
        if(theVirtualViewport != null) {
            theVirtualViewport.setBusy(false);
            ((JtipVirtualViewport)theVirtualViewport).tileLoadComplete(filledTiles);
        }
        setZooming(false);
        InsightConstants.main.getImageWorkspace().loadNextImage();
    }

    /**
     * Same sequence for SID: the final image is placed at (x, y) in the viewport and marked not
     * flushable before the busy flag is cleared.
     */
    public void loadCompleteSid(Image largeThumbnail, Image finalImage, 
                                int x, int y) {
        if (theNotSoMiniThumbnail == null) {
            Image theThumbnail = largeThumbnail;
            if (largeThumbnail == null)
                theThumbnail = theImageThumbnail.getImage();
            createLargeThumbnail(theThumbnail);
        }
        if (presentation.getImageWorkspace().getDesktop().getPosition(this) == JLayeredPane.DEFAULT_LAYER.intValue())
            setListenerViews();
        recordProperties();
        recalculateViewRectangle();                         
        if(theVirtualViewport != null) {
            
            ((SidVirtualViewport)theVirtualViewport).setView(new ImageIcon(finalImage), x, y);
            ((SidVirtualViewport)theVirtualViewport).markCurrentImageFlushable(false);
            theVirtualViewport.setBusy(false);
        }

        setZooming(false);
        InsightConstants.main.getImageWorkspace().loadNextImage();
    }

    /**
     * Synchronized with alreadyUpdated, so only the first non-null notification is applied. The
     * cached image's type picks the completion path, and a type outside these three still sets the
     * flag.
     */
    public synchronized void lookAheadLoadComplete(LookAheadImage lookAheadImage) {
        if (!alreadyUpdated && lookAheadImage != null) {
            alreadyUpdated = true;
            this.lookAheadImage = lookAheadImage;
            if(this.lookAheadImage instanceof LookAheadImageJPEG) {
                loadCompleteJpeg(this.lookAheadImage.getFinalImage());
            }
            else if (this.lookAheadImage instanceof LookAheadImageSID) {
                Point p = ((LookAheadImageSID)this.lookAheadImage).getFinalImagePoint();
                loadCompleteSid(((LookAheadImageSID)this.lookAheadImage).getLargeThumbnailImage(),
                                this.lookAheadImage.getFinalImage(), p.x, p.y);
            }
            else if (this.lookAheadImage instanceof LookAheadImageJTIP) {
                loadCompleteJtip(((LookAheadImageJTIP)this.lookAheadImage).getLargeThumbnailImage(),
                                 ((LookAheadImageJTIP)this.lookAheadImage).getFilledTiles());
            }
        }
    }

    /**
     * Acts only when the viewport is a JpegViewport; otherwise the image is dropped and
     * zoomComplete is not reached. zoomComplete takes its normal path unless initializingSid is
     * set.
     */
    public void loadCompleteJpeg(Image image) {
        if(theVirtualViewport instanceof JpegViewport) {
            theVirtualViewport.setBusy(false);
            ((JpegViewport)theVirtualViewport).setView(image);
            zoomComplete(image);
        }
    }

/**
 * Logs at message type 2, and both overloads add the class prefix.
 */
static public void debugOut (String msg) {
    debugOut (msg, 2);
}

static public void debugOut (String msg, int msgType) {
    Debug.debugOut("PresImageViewer: " + msg, msgType);
}
}
