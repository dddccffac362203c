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

import javax.media.Time;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A viewer for one video in the desktop workspace. It shows the thumbnail icon until the player is
 * realized, then swaps in the player's visual component between two drag bars used to move the
 * window.
 */
public class VideoViewer extends MediaViewer implements ActionListener,

                                                        MediaFileLoadListener,
                                                        MediaRealizationListener,
                                                        MediaTimeListener
{
    public static final String BACK_COMMAND = "video-viewer-remote-back";
    public static final String FORWARD_COMMAND = "video-viewer-remote-forward";
    public static final String FIRST_FRAME_COMMAND = "video-viewer-remote-firstframe";
    public static final String FINAL_FRAME_COMMAND = "video-viewer-remote-finalframe";
    public static final String PLAY_COMMAND = "video-viewer-remote-play";
    public static final String STOP_COMMAND = "video-viewer-remote-stop";
    public static final String PAUSE_COMMAND = "video-viewer-remote-pause";
    public static final String VOLUME_INC = "video-viewer-remote-volume-inc";
    public static final String VOLUME_DEC = "video-viewer-remote-volume-dec";

    /**
     * Height in pixels of each drag bar; the window is 2*DRAG_BAR_HEIGHT taller than the video
     * once the bars are added.
     */
    public static final int DRAG_BAR_HEIGHT = 15;

    // The thumbnail object associated with this Video Viewer
    protected Thumbnail theThumbnail;

    // The parent component for dialogs shown by this Video Viewer.

    protected Container main;

    // ===============================================================
    //
    // 1) theImageThumbnail is the video's full thumbnail image
    // 2) theMiniThumbnail is a copy scaled to at most 64 pixels
    //    on its longer side

    protected ImageIcon theImageThumbnail;
    protected ImageIcon theMiniThumbnail;
    protected Dimension thumbnailSize;

    // The thread that creates a mini-thumbnail for the current thumbnail
    // when this object is first created.
    protected Thread miniThumbCreator = null;

    // The available resolutions of this video; only the current
    // resolution is played.
    protected ImageFile[] imageFiles;

    // The index of the resolution being viewed
    protected int resolution = 0;

    // Flag indicating the VideoViewer is closing.
    protected boolean closing = false;

    /**
     * Set once by startLoading so the player is asked to load at most once.
     */
    protected boolean loadStarted = false;

    // The drag bars above and below the video, used to move this
    // window, and the panel that holds them and the video.
    protected JPanel viewportDraggerTop = null;
    protected JPanel viewportDraggerBottom = null;
    protected JPanel viewportHolder = null;
    protected Component visual = null;

    // The thumbnail icon that is shown until the video has been loaded.
    protected ImageIcon mediaIcon = null;

    protected JLabel mediaIconLabel = null;

    // The media player obtained from MediaPlayerFactory
    protected InsightMediaPlayer insightPlayer = null;
        
    // The width of the media in pixels
    protected int mediaWidth = 0;

    // The height of the media in pixels
    protected int mediaHeight = 0;

    // The aspect ratio of the media, w/h.
    protected double aspectRatio = 1.333333;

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

    // Whether the drag bar has already been added to the viewer
    // This boolean helps to change the size appropriately.
    protected boolean dragBarAdded = false;;

    // handles to parent desktopPane & statusbar
    // used when creating the remote control
    protected JDesktopPane parentPane;

    protected StatusBar status;

    // the external remote control
    protected VideoRemoteControl theRemote = null;

    /**
     * Asks every listener to refresh its view of this viewer; returns at once if there is no
     * listener list.
     */
    public void updateThumbnailPosition()
    {
        Vector listeners;
        // Locking the local copy means a later swap of this.listeners does not change which
        // monitor guards this loop.
        synchronized(listeners = this.listeners)
        {
            if (this.listeners == null)
                return;
            for (Enumeration e = listeners.elements(); e.hasMoreElements();)
            {
                MediaViewerListener mv = (MediaViewerListener)e.nextElement();
                if (mv != null)
                    mv.updateMediaView(this);
            }
        }
    }
    public void setViewPosition(Point viewPosition)
    {
        setViewPosition(viewPosition,true);
    }

    /**
     * Does nothing for videos.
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
            getRemote().setMediaFileLoadProgress(downloadProgress);
        }
        catch (Exception e)
        {
            debugOut("Exception in mediaFileLoadProgress(): " + e);
        }
    }

    /**
     * Called once the player is realized. The media size read here replaces the size taken from
     * the image file or thumbnail.
     */
    public void realizationComplete()
    {
        try
        {
            Dimension mediaSize = insightPlayer.getMediaSize();
            mediaWidth = mediaSize.width;
            mediaHeight =  mediaSize.height;
            // A zero height gives an infinite or NaN ratio here, which setBounds then turns into a
            // bad width.
            aspectRatio = (double)mediaWidth/(double)mediaHeight;
            visual = insightPlayer.getVisualComponent();

            // Listen for clicks on the visual component so that
            // we can bring the viewer to the front on clicks.
            visual.addMouseListener(this);

            // The icon label's listeners are removed so only the drag bars and the visual
            // component get mouse events from now on.
            getContentPane().remove(mediaIconLabel);
            mediaIconLabel.removeMouseListener(this);
            mediaIconLabel.removeMouseMotionListener(this);
            getContentPane().add(viewportDraggerTop);
            getContentPane().add(viewportDraggerBottom);

            //used in playback area geometry setting
            //in setBounds() to maintain aspect ratio
            dragBarAdded = true;

            getContentPane().add(visual);
            // Exagerate the size a little, since most LAFs will subtract
            // the borders from the size specified in setSize(), which we
            // obviously don't want.
            setSize(mediaWidth + 6, mediaHeight + 6 + DRAG_BAR_HEIGHT*2);
            validate();    

            // Get remote to display the correct duration if active
            if (isActive())
                getRemote().setMediaDuration(insightPlayer.getDuration().getSeconds());
           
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

    public boolean isLoadStarted()
    {
        return loadStarted;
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
    // Any thread still creating a previous mini-thumbnail is stopped
    // before a new one is started.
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
                    if (w > 64 || h > 64)
                    {
                        Image scaledImage = null;
                        int sw = 0, sh = 0;

                        if (w > h)
                        {
                            // limit width
                            sw = 64;
                            // Integer scaling keeps the aspect ratio; a 200x100 image becomes
                            // 64x32.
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
                    // On failure the mini-thumbnail stays Insight.NO_IMAGE.
                    debugOut("Exception creating mini-thumbnail for image " + getImageID() + ": " + e);
                }

                // If we are the active viewer, then we make
                // this known now that we have a mini-thumbnail
                // which ControlPanel (and it's children) would
                // like to use.

                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        if (!isClosing() &&
                            getImageWorkspace().getActiveMediaViewer() == VideoViewer.this)
                            setActive();
                    }
                });
            }
        };
    // Thread.stop is deprecated and may leave shared state half-updated.
    if (miniThumbCreator != null)
            miniThumbCreator.stop();
        miniThumbCreator = new Thread(generateMiniThumb,"VideoViewer miniThumbCreator");
    miniThumbCreator.start();
    }
        
    public void moveToFront()
    {
        super.moveToFront();
        setListenerViews();
    }

    /**
     * Progress updates to the remote are throttled to one per 100 ms.
     */
    public void setMediaFileLoadProgress(int bytesLoaded, int totalBytes)
    {
        long now = System.currentTimeMillis();
        if (lastProgressUpdate < now)
        {
            // Percentage of bytes loaded, e.g. 512 of 2048 gives 25. A totalBytes of zero gives
            // NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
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

    public int getMediaType()
    {
        // Media type code that identifies a video viewer.
        return ImageFile.MEDIA_TYPE_VIDEO;
    }

    public int getResolution()
    {
        return resolution;
    }

    public boolean isViewingPortionalImage()
    {
        return false;
    }
        
    /**
     * Takes a position from 0 to 100 percent of the duration. Values above 100 are clamped, and
     * exactly 100 goes to the last frame instead of seeking to the end time.
     */
    public void setMediaPosition(double percent)
    {
        if(percent > 100.0)
        {
            percent = 100.0;
        }
        
        if(percent == 100.0)
        {
            insightPlayer.lastFrame();
        }
        else
        {
            // For a 60-second video, 25 percent seeks to 15 seconds. Negative values are passed on
            // unchanged.
            double currentTimeInSeconds = (percent/100.0)*insightPlayer.getDuration().getSeconds();
        
            Time currentMediaTime = new Time(currentTimeInSeconds);
            insightPlayer.setMediaTime(currentMediaTime);
        }
    }
        
    /**
     * Current position as a whole percentage of the duration, truncated toward zero; an unknown or
     * zero duration makes the result meaningless.
     */
    public int getSliderPosition()
    {
        long duration = insightPlayer.getDuration().getNanoseconds();
        long currentTime = insightPlayer.getMediaTime().getNanoseconds();
            
        double percent = (double)currentTime/(double)duration;
            
        int intPercent = (int)(percent*100);
            
        return intPercent;
    }

    /**
     * Player callbacks reach the remote only while this viewer is both marked active and
     * frontmost.
     */
    public void mediaTimeUpdate(double currentTime, double duration, float volume)
    {
        if (viewerIsActive && isActive())
        {
            getRemote().setMediaDuration(duration);
            getRemote().setMediaTime(currentTime);
            getRemote().setVolumeLevel(volume);
        }
    }

    /**
     * ActionListener method.
     */
    public void actionPerformed(ActionEvent event)
    {
        String command = event.getActionCommand();

        debugOut("Received command: " + command);

        if (command.equals(FIRST_FRAME_COMMAND))
        {
            insightPlayer.firstFrame();
        }
        else if (command.equals(BACK_COMMAND))
        {
            insightPlayer.frameBack();
        }
        else if (command.equals(STOP_COMMAND))
        {
            insightPlayer.stop();
        }
        else if (command.equals(PLAY_COMMAND))
        {
            insightPlayer.start();
        }
        else if (command.equals(PAUSE_COMMAND))
        {
            insightPlayer.pause();
        }
        else if (command.equals(FORWARD_COMMAND))
        {
            insightPlayer.frameForward();
        }
        else if (command.equals(FINAL_FRAME_COMMAND))
        {
            insightPlayer.lastFrame();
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

    public int getImageState() 
    {
        return 0;
    }
        
    /** Returns whether or not this thumbnail is fully constructed */    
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
        synchronized(listeners = this.listeners)
        {
            // The loop reads this.listeners directly, so it has no null check unlike
            // updateThumbnailPosition.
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
     * Get the size of the video component, or of the current
     * resolution's image before the video is shown.
     */
    public Dimension getTotalImageSize()
    {
        if (visual != null)
            return visual.getSize();
        else
            return imageFiles[resolution].imageSize;
    }

    /**
     * Playback is stopped on every bounds change, and the width is derived from the height so the
     * window keeps the video's aspect ratio.
     */
    public void setBounds(int x, int y, int width, int height) 
    {
        // Make sure the playback stops before the bounds change
        insightPlayer.stop();

        if (dragBarAdded) {
            // The height includes the drag bars
            super.setBounds(x, y, 
                            (int)((height - 33)*aspectRatio),
                            height);
        }
        else {
            // Before the drag bars are added the width follows the media size directly; a zero
            // mediaHeight divides by zero here.
            super.setBounds(x, y, 
                            (int)(height*((double)mediaWidth/mediaHeight)),
                            height);
        }
    }

    protected VideoRemoteControl getRemote() {
        return getRemote(parentPane, status);
    }

    /**
     * Creates the remote lazily on first use; later calls return the same remote and ignore their
     * arguments.
     */
    protected VideoRemoteControl getRemote(JDesktopPane parentPane, 
                                           StatusBar status) {
        if (theRemote == null)
            theRemote = new VideoRemoteControl(parentPane, status, this);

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
                
            getImageWorkspace().getRemoteManager().setActiveVideoViewer(this);
            insightPlayer.setActive(true);
        }
        else
            insightPlayer.setActive(false);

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
        debugOut("VideoViewer: closing.");
        closing = true;

        // Stop the video
        insightPlayer.close();

        // Listeners are notified before the list is cleared, so each gets mediaViewerClosing
        // exactly once.
        getImageWorkspace().showRemote(false);
        notifyListenersClosing();

        if (theImageLink != null)
            theImageLink.linkedMediaViewerClosing(this);

        if (viewportHolder != null) {
            viewportHolder.removeMouseListener(this);
            viewportHolder.removeMouseMotionListener(this);
        }
            
        if (listeners != null) {
            Vector listeners;
            synchronized(listeners = this.listeners) {
                this.listeners.removeAllElements();
            }
        }
        // Calling setClosed before close would skip the player and listener cleanup above.
        setClosed(true);
    }

    public ImageWorkspace getImageWorkspace()
    {
        return theControlPanel.getImageWorkspace();
    }

    /**
     * Dragging stops playback and forces a repaint so the old video area is redrawn at once.
     */
    public void mouseDragged(MouseEvent e)
    {
        // Stop the playback while the window is dragged.
        insightPlayer.stop();

        super.mouseDragged(e);
        // Repaint the desktop so that no part of the video is
        // left behind at the old position.
        getImageWorkspace().getDesktop().repaint();
        Insight.repaintImmediately();
    }

    public void startLoading()
    {
        if (!isLoadStarted())
        {
            loadStarted = true;
            insightPlayer.startLoading();
        }
    }


    public void mediaCurrentTimeUpdate(double currentTime)
    {
        if (viewerIsActive && isActive())
            getRemote().setMediaTime(currentTime);
    }

    // Called if the media file can't be loaded due to some error.
    public void mediaFileLoadFailed()
    {
        debugOut("The media file load failed.");
        close();
        if (InsightConstants.USE_RESOURCE_BUNDLE)
                LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {new KeyString(
                    InsightResourceBundle.VIDEO_FILE_LOAD_FAILED)},
                    new ResourceBundleString[] {new KeyString(
                    InsightResourceBundle.FILE_LOAD_ERROR_TITLE_BAR)},
                    LocaleAwareJDialog.OK_OPTION,JOptionPane.WARNING_MESSAGE);
        else
                JOptionPane.showMessageDialog(main,
                                                  "Video file load failed.",
                                                  "File Load Error",
                                                  JOptionPane.WARNING_MESSAGE);
        }

    public void mediaDurationUpdate(double duration)
        {
        if (viewerIsActive && isActive())
            getRemote().setMediaDuration(duration);
    }

    public VideoViewer(Thumbnail theThumbnail, Vector imageFiles,
                       ControlPanel theControlPanel, Container main)
    {
        this(theThumbnail, imageFiles, 
             CollectionConfiguration.DEFAULT_VIEW_RESOLUTION, 
             theControlPanel, main);
    }

    /**
     * The resolution indexes imageFiles and must be in range, since its size and player are read
     * at once.
     */
    public VideoViewer(Thumbnail theThumbnail, Vector imageFiles, 
                       int resolution, ControlPanel theControlPanel, 
                       Container main)
    {
        // We need to specify our own glass pane so that our
        // glass pane is invisible.

        super("VideoViewer"); 
        JPanel glassPane = new JPanel();
        glassPane.setOpaque(false);
        // An opaque default glass pane would cover the video.
        setGlassPane(glassPane);

        this.theThumbnail = theThumbnail;
        this.theControlPanel = theControlPanel;
        this.main = main;

        // Save all our image formats
        this.resolution = resolution;
        this.imageFiles = new ImageFile[imageFiles.size()];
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
        else
        {
            aspectRatio = (double)mediaWidth/mediaHeight;

            // With a known media size, the drag bars are part
            // of the viewer from the start.
            dragBarAdded = true;
        }

        mediaIconLabel.setSize(mediaWidth, mediaHeight);

        try
        {
            // Setting the look and feel is global to the application; on failure the current one
            // stays.
            UIManager.setLookAndFeel("luna.LunaLookAndFeel");
        }
        catch (Exception e)
        {
            debugOut("Could not initialize luna.LunaLookAndFeel lnf");
        }

        theImageThumbnail = this.theThumbnail.getThumbnailImage();
        thumbnailSize = new Dimension(theImageThumbnail.getIconWidth(), theImageThumbnail.getIconHeight());
        createMiniThumbnail();

        // Get the media player for the current resolution.
        insightPlayer = MediaPlayerFactory.getInsightMediaPlayer(this.imageFiles[this.resolution],
                                                                 getImageID(),this);
        insightPlayer.addMediaFileLoadListener(this);
        insightPlayer.addMediaRealizationListener(this);
        insightPlayer.addMediaTimeListener(this);

        viewportHolder = new ViewportHolder(this, null);
        viewportDraggerTop = new ViewportDraggerTop(this, null);
        viewportDraggerTop.setBackground(Color.black);
        viewportDraggerTop.setLocation(0,0);
        viewportDraggerBottom = new ViewportDraggerBottom(this, null);
        viewportDraggerBottom.setBackground(Color.black);
        viewportDraggerBottom.setLocation(0,0);

        // ViewportHolder has no layout manager; its doLayout places every child by hand.
        setContentPane(viewportHolder);

        viewportHolder.add(mediaIconLabel);

        viewportDraggerTop.addMouseListener(this);
        viewportDraggerTop.addMouseMotionListener(this);
        viewportDraggerBottom.addMouseListener(this);
        viewportDraggerBottom.addMouseMotionListener(this);
        mediaIconLabel.addMouseListener(this);
        mediaIconLabel.addMouseMotionListener(this);
        viewportHolder.setBackground(Color.black);

        if (dragBarAdded)
            setSize(mediaWidth+6, mediaHeight+6 + 2*DRAG_BAR_HEIGHT);
        else
            // Exagerate the size a little, since most LAFs will subtract
            // the borders from the size specified in setSize(), which we
            // obviously don't want.
            setSize(mediaWidth+6, mediaHeight+6);
        // Each new viewer is offset 20 pixels down and right of the last; the offset wraps so
        // windows stay near the top left.
        setLocation(currentOffset, currentOffset);
        currentOffset = (currentOffset % OFFSET_MAXIMUM) + OFFSET_PIXELS;        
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
        return imageFiles[formatKey];
    }
        
    public ImageIcon getThumbnailImage()
    {
        return theThumbnail.getThumbnailImage();
    }

    public static void debugOut(String message) {
        debugOut(message, 2);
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
        return Insight.VIDEO_LARGE_THUMB_IMAGE;
    }

    public boolean isClosing() {
        return closing;
    }

    protected void notifyListenersResChanged() {
        Vector listeners;
        synchronized(listeners = this.listeners) {
            for (Enumeration e = this.listeners.elements(); e.hasMoreElements();)
            ((MediaViewerListener) e.nextElement()).resolutionChanged(this);
        }
    }
        
    public static void debugOut(String message, int debugLevel) {
        Debug.debugOut("VideoViewer: " + message, debugLevel);
    }

    public int getObjectID() {
        return theThumbnail.getObjectID();
    }

    public long getImageID() {
        return theThumbnail.getImageID();
    }

    public void mediaVolumeUpdate(float newVolume)
        {
        if(viewerIsActive && isActive())
            getRemote().setVolumeLevel(newVolume);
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
