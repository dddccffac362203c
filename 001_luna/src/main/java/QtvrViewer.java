import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A viewer for one QuickTime VR item in the desktop workspace. It shows the thumbnail icon until
 * the QuickTime player is realized, then swaps in the player's visual component between two drag
 * bars used to move the window, since dragging inside the panorama turns it instead.
 */
public class QtvrViewer extends MediaViewer implements ActionListener,
                                                       MediaFileLoadListener,
                                                       MediaRealizationListener,
                                                       MediaTimeListener,
                                                       QtvrListener
{
    public static final String BACK_COMMAND = "qtvr-viewer-remote-back";
    public static final String ZOOM_OUT_COMMAND = "qtvr-viewer-remote-zoom-out";
    public static final String ZOOM_IN_COMMAND = "qtvr-viewer-remote-zoom-in";
    public static final String DRAG_ZOOMED_OBJECT_COMMAND = "qtvr-viewer-remote-drag-zoomed-object";
    public static final String VOLUME_INC = "qtvr-viewer-remote-volume-inc";
    public static final String VOLUME_DEC = "qtvr-viewer-remote-volume-dec";

    /**
     * Height in pixels of each drag bar; the window is 2*DRAG_BAR_HEIGHT taller than the panorama
     * once the bars are added.
     */
    public static final int DRAG_BAR_HEIGHT = VideoViewer.DRAG_BAR_HEIGHT;

    // The thumbnail object associated with this QTVR Viewer
    protected Thumbnail theThumbnail;

    // The parent component for dialogs shown by this QTVR Viewer.
    protected Container main;

    // theImageThumbnail is the item's full thumbnail image,
    // theMiniThumbnail is a copy scaled to at most 64 pixels
    // on its longer side
    protected ImageIcon theImageThumbnail;
    protected ImageIcon theMiniThumbnail;
    protected Dimension thumbnailSize;

    // The thread that creates a mini-thumbnail for the current thumbnail
    // when this object is first created.
    protected Thread miniThumbCreator = null;

    // The available resolutions of this item; only the current
    // resolution is shown.
    protected ImageFile[] imageFiles;

    // The index of the resolution being viewed
    protected int resolution = 0;

    // Flag indicating the QtvrViewer is closing.
    protected boolean closing = false;

    /**
     * Set once by startLoading so the player is asked to load at most once.
     */
    protected boolean loadStarted = false;

    // The drag bars above and below the panorama, used to move this
    // window, and the panel that holds them and the panorama.
    protected JPanel viewportDraggerTop = null;
    protected JPanel viewportDraggerBottom = null;
    protected JPanel viewportHolder = null;
    protected Component visual = null;

    // The thumbnail icon that is shown until the item has been loaded.
    protected ImageIcon mediaIcon = null;

    protected JLabel mediaIconLabel = null;

    // The QuickTime VR player obtained from MediaPlayerFactory
    protected InsightQuickTimeVRPlayer insightPlayer = null;

    // The size of the media in pixels
    protected int mediaWidth = 0;
    protected int mediaHeight = 0;

    // The earliest time (in ms since epoch) at which the next
    // progress update is sent.
    protected long lastProgressUpdate;

    /**
     * Last reported load progress as a percentage, 0 to 100.
     */
    protected int downloadProgress;

    /**
     * Set by setActive(boolean); remote updates are sent only while this is true and the viewer is
     * frontmost.
     */
    protected boolean viewerIsActive = false;

    // handles to parent desktopPane & statusbar
    // used when creating the remote control
    protected JDesktopPane parentPane;

    protected StatusBar status;

    // the external remote control
    protected QtvrRemoteControl theRemote = null;

    public void setViewPosition(Point viewPosition)
    {
        setViewPosition(viewPosition,true);
    }

    /**
     * Does nothing: QuickTime itself pans the panorama.
     */
    public void setViewPosition(Point viewPosition, boolean isPrivateCall)
    {
    }

    public ImageFile[] getImageFiles()
    {
        return this.imageFiles;
    }

    /**
     * MediaFileLoadListener methods
     */

    public void mediaFileLoadComplete(URL finalURL)
    {
        try
        {
            downloadProgress = 100;
            // getRemote creates the remote on its first call, so a load report can be what brings
            // it into existence.
            getRemote().setMediaFileLoadProgress(downloadProgress);
        }
        catch (Exception e)
        {
            debugOut("Exception in mediaFileLoadProgress(): " + e);
        }
    }

    /**
     * Progress updates to the remote are throttled to one per 100 ms.
     */
    public void setMediaFileLoadProgress(int bytesLoaded, int totalBytes)
    {
        long now = System.currentTimeMillis();
        // lastProgressUpdate starts at 0, so the first report always goes through.
        if (lastProgressUpdate < now)
        {
            // Computed in double so bytesLoaded * 100 cannot overflow int. Example: 3,000 of
            // 12,000 bytes gives 25. A totalBytes of 0 gives infinity or NaN, which the int cast
            // turns into Integer.MAX_VALUE or 0.
            downloadProgress =  (int)((double)bytesLoaded / (double)totalBytes * 100);
            try
            {
                getRemote().setMediaFileLoadProgress(downloadProgress);
            }
            catch (Exception e)
            {
                debugOut("Exception in mediaFileLoadProgress(): " + e);
            }
            // Limit ourselves to 10 updates per second.
            lastProgressUpdate = now + 100;
        }
    }

    // Called if the media file can't be loaded due to some error.
    public void mediaFileLoadFailed()
    {
        debugOut("The media file load failed.");
        // The viewer is closed before the warning is shown, so closing is already true while the
        // dialog is up.
        close();
        // There is no message of its own for QuickTime VR; a QTVR item is a QuickTime movie.
        if (InsightConstants.USE_RESOURCE_BUNDLE)
                LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {new KeyString(
                    InsightResourceBundle.VIDEO_FILE_LOAD_FAILED)},
                    new ResourceBundleString[] {new KeyString(
                    InsightResourceBundle.FILE_LOAD_ERROR_TITLE_BAR)},
                    LocaleAwareJDialog.OK_OPTION,JOptionPane.WARNING_MESSAGE);
        else
                JOptionPane.showMessageDialog(main,
                                                  "QuickTime VR file load failed.",
                                                  "File Load Error",
                                                  JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Called once the player is realized. The media size read here replaces the size taken from
     * the image file or thumbnail.
     */
    public void realizationComplete()
    {
        try
        {
            // Any exception from here on, including a null size or visual component, goes to the
            // catch below.
            Dimension mediaSize = insightPlayer.getMediaSize();
            mediaWidth = mediaSize.width;
            mediaHeight =  mediaSize.height;
            visual = insightPlayer.getVisualComponent();

            // Listen for clicks on the visual component so that
            // we can bring the viewer to the front on clicks.
            visual.addMouseListener(this);

            // From now on the window is moved by the drag bars only.
            viewportHolder.remove(mediaIconLabel);
            // The icon label leaves the holder and drops its listeners, so only the panorama fills
            // the center and only the bars move the window.
            mediaIconLabel.removeMouseListener(this);
            mediaIconLabel.removeMouseMotionListener(this);
            viewportHolder.add(viewportDraggerTop, BorderLayout.NORTH);
            viewportHolder.add(viewportDraggerBottom, BorderLayout.SOUTH);
            viewportHolder.add(visual, BorderLayout.CENTER);

            // Exagerate the size a little, since most LAFs will subtract
            // the borders from the size specified in setSize(), which we
            // obviously don't want.
            setSize(mediaWidth + 6, mediaHeight + 6 + DRAG_BAR_HEIGHT*2);
            validate();

            // and now we're done and may load the next one.
            InsightConstants.main.getImageWorkspace().loadNextImage();
            System.gc();
        }
        catch (Exception e)
        {
            // A failure while closing is expected and is not reported to the user.
            if (!closing)
            {
                mediaFileLoadFailed();
            }
        }
    }

    /**
     * QtvrListener methods
     */

    public void nodeEntered(int nodeID)
    {
        debugOut("Entered node " + nodeID, 3);
    }

    /**
     * Returning false lets the player follow a URL hot spot by opening its URL in the browser.
     */
    public boolean hotSpotActivated(int hotSpotID)
    {
        debugOut("Hot spot " + hotSpotID + " activated.", 3);
        return false;
    }

    /**
     * MediaTimeListener methods. The QTVR remote shows only the volume, so only the volume
     * reaches it.
     */

    public void mediaTimeUpdate(double currentTime, double duration, float volume)
    {
        // viewerIsActive is this viewer's own flag and isActive checks its desktop position; both
        // must hold for the remote to be updated.
        if (viewerIsActive && isActive())
            getRemote().setVolumeLevel(volume);
    }

    public void mediaCurrentTimeUpdate(double currentTime)
    {
    }

    public void mediaDurationUpdate(double duration)
    {
    }

    public void mediaVolumeUpdate(float newVolume)
    {
        if (viewerIsActive && isActive())
            getRemote().setVolumeLevel(newVolume);
    }

    /**
     * ActionListener method: the commands of the QTVR remote.
     */
    public void actionPerformed(ActionEvent event)
    {
        String command = event.getActionCommand();

        // Commands other than those below are ignored.
        debugOut("Received command: " + command);

        if (command.equals(BACK_COMMAND))
        {
            insightPlayer.jumpBack();
        }
        else if (command.equals(ZOOM_OUT_COMMAND))
        {
            insightPlayer.zoomOut();
        }
        else if (command.equals(ZOOM_IN_COMMAND))
        {
            insightPlayer.zoomIn();
        }
        else if (command.equals(DRAG_ZOOMED_OBJECT_COMMAND))
        {
            // Nothing to do: dragging inside the panorama already turns it.
        }
        else if (command.equals(VOLUME_INC))
        {
            insightPlayer.incrementVolumeLevel();
        }
        else if (command.equals(VOLUME_DEC))
        {
            insightPlayer.decrementVolumeLevel();
        }
    }

    public boolean isLoadStarted()
    {
        return loadStarted;
    }

    public void startLoading()
    {
        if (!isLoadStarted())
        {
            // The flag is set before the player is called, so a re-entrant call from a listener
            // does not start a second load.
            loadStarted = true;
            insightPlayer.startLoading();
        }
    }

    public Thumbnail getThumbnail()
    {
        return theThumbnail;
    }

    /**
     * Builds the mini-thumbnail on a separate thread; until it finishes, getMiniThumbnail returns
     * Insight.NO_IMAGE.
     */
    protected void createMiniThumbnail()
    {
        // Set before the thread starts, so callers get NO_IMAGE, never null, while scaling runs or
        // if it fails.
        theMiniThumbnail = Insight.NO_IMAGE;

        Runnable generateMiniThumb =
            new Runnable()
            {
                public void run()
                {
                    try
                    {
                        int w = theImageThumbnail.getIconWidth();
                        int h = theImageThumbnail.getIconHeight();
                        // An image no larger than 64 on either side is used unscaled.
                        if (w > 64 || h > 64)
                        {
                            Image scaledImage = null;
                            int sw = 0, sh = 0;

                            if (w > h)
                            {
                                // limit width
                                sw = 64;
                                // Multiply before dividing so the ratio is not lost to integer
                                // division: 200 by 100 gives 64 by 32. A square image takes the
                                // other branch and gives 64 by 64.
                                sh = h * 64 / w;
                            }
                            else
                            {
                                // limit height
                                sh = 64;
                                sw = w * 64 / h;
                            }
                            // Use the fast scaling algorithm
                            scaledImage = theImageThumbnail.getImage().getScaledInstance(sw, sh, Image.SCALE_FAST);

                            // Ensure that the thumbnail is ready to be displayed.
                            MediaTracker tracker = new MediaTracker(theControlPanel.getThumbnail());
                            tracker.addImage(scaledImage,0);
                            // If the wait is interrupted or scaling fails, the catch leaves
                            // theMiniThumbnail at NO_IMAGE.
                            tracker.waitForAll();
                            theMiniThumbnail = new ImageIcon(scaledImage);
                        }
                        else
                        {
                            // The thumbnail is small enough, so we can just use
                            // it directly.
                            theMiniThumbnail = new ImageIcon(theImageThumbnail.getImage());
                        }
                    }
                    catch (Exception e)
                    {
                        debugOut("Exception creating mini-thumbnail for image " + getImageID() + ": " + e);
                    }

                    // If we are the active viewer, then we make
                    // this known now that we have a mini-thumbnail.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            if (!isClosing() &&
                                getImageWorkspace().getActiveMediaViewer() == QtvrViewer.this)
                                setActive();
                        }
                    });
                }
            };
        if (miniThumbCreator != null)
            miniThumbCreator.stop();
        miniThumbCreator = new Thread(generateMiniThumb,"QtvrViewer miniThumbCreator");
        miniThumbCreator.start();
    }

    public void moveToFront()
    {
        super.moveToFront();
        // Listeners are pointed at this viewer every time it comes to the front.
        setListenerViews();
    }

    public int getMediaType()
    {
        // Media type code that identifies a QuickTime VR viewer.
        return ImageFile.MEDIA_TYPE_QTVR;
    }

    public int getResolution()
    {
        return resolution;
    }

    public boolean isViewingPortionalImage()
    {
        return false;
    }

    public int getImageState()
    {
        return 0;
    }

    /** Returns whether or not this viewer is fully constructed */
    public boolean isFullyConstructed()
    {
        return fullyConstructed;
    }

    /**
     * Tell all of our MediaViewerListeners to view
     * this viewer.
     */
    public void setListenerViews()
    {
        Vector listeners;
        // Vector's own methods lock the Vector, so holding its lock keeps every change out while
        // the enumeration runs; close() clears it under the same lock.
        synchronized(listeners = this.listeners)
        {
            for (Enumeration e = this.listeners.elements(); e.hasMoreElements();)
            ((MediaViewerListener) e.nextElement()).setMediaView(this);
        }
    }

    public void reload()
    {
    }

    public boolean hasLinks()
    {
        return false;
    }

    /**
     * Get the size of the panorama component, or of the current
     * resolution's image before the panorama is shown.
     */
    public Dimension getTotalImageSize()
    {
        if (visual != null)
            return visual.getSize();
        else
            return imageFiles[resolution].imageSize;
    }

    protected QtvrRemoteControl getRemote() {
        return getRemote(parentPane, status);
    }

    /**
     * Creates the remote lazily on first use; later calls return the same remote and ignore their
     * arguments.
     */
    protected QtvrRemoteControl getRemote(JDesktopPane parentPane,
                                          StatusBar status) {
        if (theRemote == null)
            theRemote = new QtvrRemoteControl(parentPane, status, this);

        return theRemote;
    }

    public boolean isZooming()
    {
        return false;
    }

    protected void notifyListenersClosing() {
        Vector listeners;
        synchronized (listeners = this.listeners) {
            for (Enumeration e = this.listeners.elements(); e.hasMoreElements();)
            ((MediaViewerListener)e.nextElement()).mediaViewerClosing(this);
        }
    }

    public ImageIcon getMiniThumbnail()
    {
        return theMiniThumbnail;
    }

    /**
     * Border and selection changes can be vetoed; such failures are ignored so the player and
     * remote still follow the new state.
     */
    public void setActive(boolean active) {

        // Set before the veto-prone calls, so volume updates follow the new state even if those
        // calls fail.
        viewerIsActive = active;

        try {
            this.setBorderMode(active);
            this.setSelected(active);
        }
        catch (Exception e) {
        }

        if (active) {
            getDesktopPane().getDesktopManager().activateFrame(this);
            theControlPanel.setStatusText(theThumbnail.getThumbnailInfo());
            getImageWorkspace().activateMediaViewer(this);

            // We need to set that we are the active media viewer
            // in the remote manager.
            getImageWorkspace().getRemoteManager().setActiveQtvrViewer(this);
            insightPlayer.setActive(true);
        }
        else
            insightPlayer.setActive(false);

        // The remote is only shown or hidden here, never created, and it is visible only while
        // this viewer is active.
        if (theRemote != null)
            theRemote.setVisible(active);
    }

    public void setActive()
    {
        setActive(true);
    }

    public Rectangle getViewportRectangle()
    {
        return new Rectangle(0, 0, viewportHolder.getWidth(),
                             viewportHolder.getHeight());
    }

    /**
     * Sets closing first so callbacks that fire during shutdown see it and do not report errors or
     * re-activate.
     */
    public void close() {
        debugOut("QtvrViewer: closing.");
        closing = true;

        // Stop the player
        insightPlayer.close();

        getImageWorkspace().showRemote(false);
        // Listeners are told before the list is cleared below, so each one hears about the close
        // from here.
        notifyListenersClosing();

        if (theImageLink != null)
            theImageLink.linkedMediaViewerClosing(this);

        if (visual != null)
            visual.removeMouseListener(this);

        if (listeners != null) {
            Vector listeners;
            synchronized(listeners = this.listeners) {
                this.listeners.removeAllElements();
            }
        }
        // Called last, after closing is true, so setClosed does not log its warning.
        setClosed(true);
    }

    public ImageWorkspace getImageWorkspace()
    {
        return theControlPanel.getImageWorkspace();
    }

    /**
     * Repaints the desktop while the window is dragged, so no part of the panorama is left behind
     * at the old position.
     */
    public void mouseDragged(MouseEvent e)
    {
        super.mouseDragged(e);
        getImageWorkspace().getDesktop().repaint();
        Insight.repaintImmediately();
    }

    /**
     * The resolution indexes imageFiles and must be in range, since its size and player are read
     * at once.
     */
    public QtvrViewer(Thumbnail theThumbnail, Vector imageFiles,
                      int resolution, ControlPanel theControlPanel,
                      JDesktopPane main)
    {
        super("QtvrViewer");
        // An opaque default glass pane would cover the panorama.
        JPanel glassPane = new JPanel();
        glassPane.setOpaque(false);
        setGlassPane(glassPane);

        this.theThumbnail = theThumbnail;
        this.theControlPanel = theControlPanel;
        this.main = main;

        // Save all our image formats
        this.resolution = resolution;
        this.imageFiles = new ImageFile[imageFiles.size()];
        // Copied into an array, so later changes to the caller's Vector do not affect this viewer.
        imageFiles.copyInto(this.imageFiles);

        // Get the width and height of the current resolution.
        mediaWidth = this.imageFiles[this.resolution].imageSize.width;
        mediaHeight = this.imageFiles[this.resolution].imageSize.height;

        mediaIcon = theThumbnail.getThumbnailImage();
        mediaIconLabel = new JLabel(mediaIcon);
        mediaIconLabel.setHorizontalAlignment(mediaIconLabel.CENTER);
        mediaIconLabel.setVerticalAlignment(mediaIconLabel.CENTER);

        // Without a known media size, use the thumbnail's size.
        if (mediaWidth == 0 && mediaHeight == 0)
        {
            mediaWidth = mediaIcon.getIconWidth();
            mediaHeight = mediaIcon.getIconHeight();
        }

        theImageThumbnail = this.theThumbnail.getThumbnailImage();
        thumbnailSize = new Dimension(theImageThumbnail.getIconWidth(), theImageThumbnail.getIconHeight());
        // Must follow the assignment of theImageThumbnail, which the worker thread reads.
        createMiniThumbnail();

        // Get the QuickTime VR player for the current resolution.
        insightPlayer = MediaPlayerFactory.getInsightQuickTimeVRPlayer(this.imageFiles[this.resolution],
                                                                       getImageID(),this);
        // The listeners are registered right away, so none of the player's callbacks are missed
        // once loading starts.
        insightPlayer.addMediaFileLoadListener(this);
        insightPlayer.addMediaRealizationListener(this);
        insightPlayer.addMediaTimeListener(this);
        insightPlayer.setQtvrListener(this);

        viewportHolder = new JPanel(new BorderLayout());
        viewportDraggerTop = new JPanel(null);
        viewportDraggerTop.setBackground(Color.black);
        viewportDraggerTop.setPreferredSize(new Dimension(0, DRAG_BAR_HEIGHT));
        viewportDraggerBottom = new JPanel(null);
        viewportDraggerBottom.setBackground(Color.black);
        viewportDraggerBottom.setPreferredSize(new Dimension(0, DRAG_BAR_HEIGHT));

        setContentPane(viewportHolder);

        // Until realization, only the icon label fills the center. The drag bars are built now but
        // are added in realizationComplete.
        viewportHolder.add(mediaIconLabel, BorderLayout.CENTER);

        viewportDraggerTop.addMouseListener(this);
        viewportDraggerTop.addMouseMotionListener(this);
        viewportDraggerBottom.addMouseListener(this);
        viewportDraggerBottom.addMouseMotionListener(this);
        // Before the panorama exists, dragging the icon label moves the window.
        mediaIconLabel.addMouseListener(this);
        mediaIconLabel.addMouseMotionListener(this);
        viewportHolder.setBackground(Color.black);

        // Exagerate the size a little, since most LAFs will subtract
        // the borders from the size specified in setSize(), which we
        // obviously don't want.
        setSize(mediaWidth+6, mediaHeight+6);
        // Each new viewer is offset 20 pixels down and right of the last; the offset wraps so
        // windows stay near the top left.
        setLocation(currentOffset, currentOffset);
        // The next offset is always at least OFFSET_PIXELS and below OFFSET_MAXIMUM +
        // OFFSET_PIXELS.
        currentOffset = (currentOffset % OFFSET_MAXIMUM) + OFFSET_PIXELS;
        // Set before setVisible, so code run by showing the frame sees the viewer as built.
        fullyConstructed = true;
        // An internal frame is hidden until it is shown (since Java 1.3).
        setVisible(true);
    }

    public Locale getMediaViewerLocale()
    {
        if (theThumbnail != null)
            return theThumbnail.getThumbnailLocale();
        else
            return null;
    }

    public ImageFile getImageFile(int formatKey)
    {
        // formatKey indexes imageFiles directly and must be in range.
        return imageFiles[formatKey];
    }

    public ImageIcon getThumbnailImage()
    {
        return theThumbnail.getThumbnailImage();
    }

    public static void debugOut(String message) {
        debugOut(message, 2);
    }

    public static void debugOut(String message, int debugLevel) {
        Debug.debugOut("QtvrViewer: " + message, debugLevel);
    }

    /**
     * Close vetoes are ignored, and a warning is logged if close() has not run first.
     */
    public void setClosed(boolean closeSet)
    {
        if (closeSet && !closing)
            debugOut("Warning: setClosed() before calling close().");

        try {
            super.setClosed(closeSet);
        }
        catch (PropertyVetoException e) {
        }

        System.gc();
    }

    public int getImageTypeViewed()
    {
        return imageFiles[resolution].format;
    }

    public ImageIcon getLargeThumbnail() {
        return Insight.QTVR_LARGE_THUMB_IMAGE;
    }

    public boolean isClosing() {
        return closing;
    }

    public int getObjectID() {
        return theThumbnail.getObjectID();
    }

    public long getImageID() {
        return theThumbnail.getImageID();
    }

    public Component getDraggableComponent()
    {
        return viewportDraggerTop;
    }

    /**
     * The viewer counts as active only when it is the frontmost frame in its layer, position 0.
     */
    public boolean isActive()
    {
        if (getDesktopPane().getPosition(this) != 0)
            return false;

        return true;
    }
}
