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
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.media.Time;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

// Used to view audio files.

public class AudioViewer extends MediaViewer
implements ActionListener, MediaFileLoadListener, MediaRealizationListener,
MediaTimeListener
{
    /**
     * ActionEvent commands handled by actionPerformed().
     */
    public final static String BACK_COMMAND = "audio-viewer-remote-back";
    public final static String FORWARD_COMMAND = "audio-viewer-remote-forward";
    public final static String FIRST_FRAME_COMMAND = "audio-viewer-remote-firstframe";
    public final static String FINAL_FRAME_COMMAND = "audio-viewer-remote-finalframe";
    public final static String PLAY_COMMAND = "audio-viewer-remote-play";
    public final static String STOP_COMMAND = "audio-viewer-remote-stop";
    public final static String PAUSE_COMMAND = "audio-viewer-remote-pause";
    public final static String VOLUME_INC = "audio-viewer-remote-volume-inc";
    public final static String VOLUME_DEC = "audio-viewer-remote-volume-dec";

    /**
     * Members for keeping track of the media thumbnail that created this AudioViewer
     */
    protected Thumbnail thumbnail;
    protected Container main;

    /**
     * A large size thumbnail image icon.
     */
    protected ImageIcon theImageThumbnail;

    /**
     * A thumbnail image icon scaled to fit within 64x64.
     */
    protected ImageIcon theMiniThumbnail;

    /**
     * The size of the thumbnail.
     */
    protected Dimension thumbnailSize;

    /**
     * The thread that creates the mini thumbnail.
     */
    protected Thread miniThumbCreator = null;

    /**
     * The imageFiles array is basically a list of all ImageFile objects contained by
     * this object.
     */
    protected ImageFile[] imageFiles;

    /**
     * The resolution that this image is being viewed at.
     */
    protected int resolution = 0;

    /**
     * This flag, if set, indicates that the image is being closed.
     */
    protected boolean closing = false;

    /**
     * Set to true once loading has been started on the player.
     */
    protected boolean loadStarted = false;

    /**
     * True while the passive glass icon is shown.
     */
    protected boolean showGlassButton = false;

    /**
     * The internal JLabel used to hold the icon.
     */
    protected JLabel theGlassLabel;

    /**
     * The viewport holder.
     */
    protected JPanel viewportHolder = null;

    /**
     * The player being used to render the audio file.
     */
    protected InsightMediaPlayer insightPlayer = null;

    /**
     * The icon representing the media (based on the thumbnail image).
     */
    protected ImageIcon mediaIcon = null;

    /**
     * The label used to render the icon.
     */
    protected JLabel mediaIconLabel = null;

    /**
     * Holds the current media width/height.
     */
    protected int mediaWidth = 0;
    protected int mediaHeight = 0;

    protected long lastProgressUpdate;
    protected int downloadProgress;

    protected boolean viewerIsActive = false;

    protected JPanel viewportLayer;

    protected JDesktopPane parentPane;

    /**
     * Used for updating status text.
     */
    protected StatusBar status;

    /**
     * An instance of the remote control.
     */
    protected AudioRemoteControl theRemote = null;

    /*
     * Notifies all listeners to update their view of this viewer.
     */
    public void updateThumbnailPosition() {
        // Synchronizes on listeners before the null check, so a null listeners field throws here
        // rather than being skipped.
        synchronized(listeners) {

            if(listeners != null) {

                Enumeration iter = listeners.elements();
                while(iter.hasMoreElements()) {


                    MediaViewerListener theListener =
                        (MediaViewerListener) iter.nextElement();
                    // Null entries in the listener list are skipped.
                    if(theListener != null)
                        theListener.updateMediaView(this);
                }
            }
        }
    }

    /**
     * Sets the position of the view in relation to the viewport origin.
     * @param thePoint new location of the view.
     */
    public void setViewPosition(Point thePoint) {
        // Publishes the update by default. Either overload is a no-op for audio.
        setViewPosition(thePoint, true);
    }

    /**
     * Sets the position of the view in relation to the viewport origin.
     * Audio has no scrollable view, so this does nothing.
     * @param thePoint new location of the view.
     */
    public void setViewPosition(Point thePoint, boolean publishUpdate) {
    }

    /*
     * Get the array of image file objects that this media viewer contains - each
     * object contains a different resolution of the same image.
     * @return the array of ImageFile objects associated with this media viewer.
     */
    public ImageFile[] getImageFiles() {
        return imageFiles;
    }

    /*
     * This method is called from the audio player when the file load is complete.
     */
    public void mediaFileLoadComplete(URL theURL) {
        try {
            // Forces progress to 100 here even if the throttled updates never reported the last
            // chunk.
            downloadProgress = 100;
            getRemote().setMediaFileLoadProgress(downloadProgress);
        } catch(Exception ex) {
            debugOut("Exception in mediaFileLoadProgress(): " + ex);
        }
    }

    /**
     * The player is done "realizing".
     */
    public void realizationComplete() {
        try {
            // The media size is queried before sizing. The extra 6 pixels in each dimension leave
            // a border around the media area.
            insightPlayer.getMediaSize();
            setSize(mediaWidth + 6, mediaHeight + 6);
            validate();

            // Only the active viewer pushes its duration to the shared remote, so a background
            // viewer does not overwrite the remote's display.
            if(isActive()) {
                getRemote().setMediaDuration(insightPlayer.getDuration().getSeconds());
            }

            // Loads the next image.
            InsightConstants.main.getImageWorkspace().loadNextImage();

            System.gc();

        } catch(Exception ex) {
            // Errors raised while the viewer is closing are expected and ignored. Any other error
            // is reported as a failed load.
            if(!closing) {
                mediaFileLoadFailed();
            }
        }
    }

    /**
     * Returns if loading has been started on the player.
     */
    public boolean isLoadStarted() {
        return loadStarted;
    }

    /**
     * Get the Thumbnail object associated with this Audio Viewer.
     * @return the Thumbnail object associated with this Audio Viewer.
     */
    public Thumbnail getThumbnail() {
        return thumbnail;
    }



    /**
     * Creates a scaled-down thumbnail image for this viewer on a separate thread.
     */
    protected void createMiniThumbnail() {
        // Falls back to NO_IMAGE in case the scaling below fails.
        theMiniThumbnail = Insight.NO_IMAGE;
        Runnable thumbCreator = new Runnable() {
            public void run() {

                try {
                    Image theImg;
                    MediaTracker theTracker;
                    int w = theImageThumbnail.getIconWidth();
                    int h = theImageThumbnail.getIconHeight();

                    // Images that already fit within 64x64 are reused unscaled. Larger ones are
                    // scaled so the longer side becomes 64 and the aspect ratio is kept.
                    if((w > 64) || (h > 64)) {

                        int newWidth, newHeight;

                        newWidth = 0;
                        newHeight = 0;

                        if(w > h) {
                            newWidth = 64;
                            // Integer division truncates, so 200x50 becomes 64x16. A very thin
                            // image can round down to 0 on the short side.
                            newHeight = (h * newWidth) / w;
                        }
                        else {
                            newHeight = 64;
                            newWidth = (w * newHeight) / h;
                        }

                        theImg = theImageThumbnail.getImage().
                            getScaledInstance(newWidth, newHeight, Image.SCALE_FAST);

                        theTracker = new MediaTracker(theControlPanel.getThumbnail());
                        theTracker.addImage(theImg, 0);
                        // Blocks this worker thread until the scaled image is fully built, so the
                        // icon is complete when it is assigned.
                        theTracker.waitForAll();

                        theMiniThumbnail = new ImageIcon(theImg);
                    }
                    else {
                        theMiniThumbnail = new ImageIcon(theImageThumbnail.getImage());
                    }
                } catch(Exception ex) {
                    debugOut("Exception creating mini-thumbnail for image " +
                             getImageID() + ": " + ex);
                }

                // If this viewer is the workspace's active viewer, activate it.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if(!isClosing()) {
                            if(getImageWorkspace().getActiveMediaViewer() == AudioViewer.this) {
                                setActive();
                            }
                        }
                    }
                });
            }
        };

        // Only one creator thread is kept per viewer. A thread from an earlier call is stopped
        // before it is replaced, so it cannot overwrite the newer result.
        if(miniThumbCreator != null)
            miniThumbCreator.stop();

        miniThumbCreator = new Thread(thumbCreator, "AudioViewer miniThumbCreator");
        miniThumbCreator.start();
    }

    public void moveToFront() {

        super.moveToFront();
        // Listener views are refreshed after the frame is brought forward, so they reflect the new
        // front viewer.
        setListenerViews();
    }

    /**
     * Shows or hides the glass icon label.
     */
    protected void showGlassPanel(boolean enableIt) {
        showGlassButton = enableIt;

        if(enableIt) {
            // Removes the label before re-adding it at index 0, so it is never added twice and
            // always ends up on top of the other components.
            viewportLayer.remove(theGlassLabel);
            viewportLayer.add(theGlassLabel, 0);
            theGlassLabel.setVisible(true);
        }
        else {
            viewportLayer.remove(theGlassLabel);
        }

        // The layout pass and repaint are needed for the add or remove to show, since changing a
        // container's children does not redraw it.
        viewportLayer.doLayout();
        viewportLayer.repaint();
    }

    /*
     * Called back from the audio player when a media file loading progress
     * notification is sent out.
     * @param bytesRead The number of bytes read so far.
     * @param size The total number of bytes in the file.
     */
    public void setMediaFileLoadProgress(int bytesRead, int size) {
        long theCurrentTime = System.currentTimeMillis();

        // Starts out true because lastProgressUpdate is 0 until the first report, so the first
        // call always goes through.
        if(lastProgressUpdate < theCurrentTime) {
            // The ratio is computed in double, so a zero size gives infinity or NaN instead of
            // throwing. The int cast then clamps it, for example 512 of 2048 bytes gives 25.
            double theRatio = (double) bytesRead / (double) size;
            downloadProgress = (int) (theRatio * 100.0);

            try {
                getRemote().setMediaFileLoadProgress(downloadProgress);
            } catch(Exception ex) {
                debugOut("Exception in mediaFileLoadProgress(): " + ex);
            }

            // Schedules the next allowed update 100 ms ahead, so progress reaches the remote at
            // most about ten times a second. Calls that arrive earlier are dropped, not queued.
            lastProgressUpdate = theCurrentTime + 100;
        }
    }

    /**
     * Get the media type associated with the image(s) contained in this media
     * viewer (i.e, still, avi, audio, etc.)
     * @return the media type.
     */
    public int getMediaType() {
        // This is the fixed media type code for audio viewers.
        return 2;
    }

    /**
     * Returns the resolution that this object is being viewed at.
     * @return the resolution that this object is being viewed at.
     */
    public int getResolution() {
        return resolution;
    }

    public boolean isViewingPortionalImage() { return false; }

    /**
     * Takes a position from 0 to 100 percent of the duration. Values above 100 are clamped, and
     * exactly 100 goes to the end instead of seeking to the end time.
     */
    public void setMediaPosition(double percent) {
        if(percent > 100.0)
            percent = 100.0;

        if(percent == 100.0) {
            insightPlayer.lastFrame();
        }
        else {
            // For a 60-second sound, 25 percent seeks to 15 seconds.
            double currentTimeInSeconds = (percent / 100.0) * insightPlayer.getDuration().getSeconds();
            insightPlayer.setMediaTime(new Time(currentTimeInSeconds));
        }
    }

    /**
     * Player callbacks reach the remote only while this viewer is both marked active and
     * frontmost.
     */
    public void mediaTimeUpdate(double currentTime, double duration, float volume) {
        if(viewerIsActive && isActive()) {
            getRemote().setMediaDuration(duration);
            getRemote().setMediaTime(currentTime);
            getRemote().setVolumeLevel(volume);
        }
    }

    public void mediaCurrentTimeUpdate(double currentTime) {
        if(viewerIsActive && isActive())
            getRemote().setMediaTime(currentTime);
    }

    public void mediaDurationUpdate(double duration) {
        if(viewerIsActive && isActive())
            getRemote().setMediaDuration(duration);
    }

    public void mediaVolumeUpdate(float newVolume) {
        if(viewerIsActive && isActive())
            getRemote().setVolumeLevel(newVolume);
    }

    /**
     * ActionListener method: the commands of the audio remote.
     */
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();

        debugOut("Received command: " + command);

        if(command.equals(FIRST_FRAME_COMMAND))
            insightPlayer.firstFrame();
        else if(command.equals(BACK_COMMAND))
            insightPlayer.frameBack();
        else if(command.equals(STOP_COMMAND))
            insightPlayer.stop();
        else if(command.equals(PLAY_COMMAND))
            insightPlayer.start();
        else if(command.equals(PAUSE_COMMAND))
            insightPlayer.pause();
        else if(command.equals(FORWARD_COMMAND))
            insightPlayer.frameForward();
        else if(command.equals(FINAL_FRAME_COMMAND))
            insightPlayer.lastFrame();
        else if(command.equals(VOLUME_INC))
            insightPlayer.incrementVolumeLevel();
        else if(command.equals(VOLUME_DEC))
            insightPlayer.decrementVolumeLevel();
    }

    public int getImageState() {
        return 0;
    }

    /** Returns whether or not this viewer is fully constructed */
    public boolean isFullyConstructed() {
        return fullyConstructed;
    }

    /**
     * Tell all of our MediaViewerListeners to view this viewer.
     */
    public void setListenerViews() {
        synchronized(listeners) {
            Enumeration iter = listeners.elements();
            while(iter.hasMoreElements())
                ((MediaViewerListener) iter.nextElement()).setMediaView(this);
        }
    }

    public void reload() {
    }

    public boolean hasLinks() {
        return false;
    }

    /**
     * A sound has no picture, so this is the size given for the current resolution's file.
     */
    public Dimension getTotalImageSize() {
        return imageFiles[resolution].imageSize;
    }

    protected AudioRemoteControl getRemote() {
        return getRemote(parentPane, status);
    }

    /**
     * Creates the remote lazily on first use; later calls return the same remote and ignore their
     * arguments.
     */
    protected AudioRemoteControl getRemote(JDesktopPane parentPane, StatusBar status) {
        if(theRemote == null)
            theRemote = new AudioRemoteControl(parentPane, status, this);

        return theRemote;
    }

    public boolean isZooming() {
        return false;
    }

    protected void notifyListenersClosing() {
        synchronized(listeners) {
            Enumeration iter = listeners.elements();
            while(iter.hasMoreElements())
                ((MediaViewerListener) iter.nextElement()).mediaViewerClosing(this);
        }
    }

    public ImageIcon getMiniThumbnail() {
        return theMiniThumbnail;
    }

    /**
     * Border and selection changes can be vetoed; such failures are ignored so the player and
     * remote still follow the new state.
     */
    public void setActive(boolean active) {
        viewerIsActive = active;

        try {
            setBorderMode(active);
            setSelected(active);
        } catch(Exception ex) {
        }

        if(active) {
            getDesktopPane().getDesktopManager().activateFrame(this);
            theControlPanel.setStatusText(thumbnail.getThumbnailInfo());
            getImageWorkspace().activateMediaViewer(this);

            // This viewer's remote becomes the one shown by the remote manager.
            getImageWorkspace().getRemoteManager().setActiveAudioViewer(this);
            insightPlayer.setActive(true);
        }
        else
            insightPlayer.setActive(false);

        if(theRemote != null)
            theRemote.setVisible(active);
    }

    public void setActive() {
        setActive(true);
    }

    public Rectangle getViewportRectangle() {
        return new Rectangle(0, 0, viewportHolder.getWidth(), viewportHolder.getHeight());
    }

    /**
     * Sets closing first so callbacks that fire during shutdown see it and do not report errors or
     * re-activate.
     */
    public void close() {
        debugOut("AudioViewer: closing.");
        closing = true;

        // Stop the sound
        insightPlayer.close();

        // Listeners are notified before the list is cleared, so each gets mediaViewerClosing
        // exactly once.
        getImageWorkspace().showRemote(false);
        notifyListenersClosing();

        if(theImageLink != null)
            theImageLink.linkedMediaViewerClosing(this);

        mediaIconLabel.removeMouseListener(this);
        mediaIconLabel.removeMouseMotionListener(this);

        if(listeners != null) {
            synchronized(listeners) {
                listeners.removeAllElements();
            }
        }
        // Calling setClosed before close would skip the player and listener cleanup above.
        setClosed(true);
    }

    public ImageWorkspace getImageWorkspace() {
        return theControlPanel.getImageWorkspace();
    }

    public void startLoading() {
        if(!isLoadStarted()) {
            loadStarted = true;
            insightPlayer.startLoading();
        }
    }

    /**
     * Called if the media file can't be loaded due to some error.
     */
    public void mediaFileLoadFailed() {
        debugOut("The media file load failed.");
        close();
        if(InsightConstants.USE_RESOURCE_BUNDLE)
            LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {new KeyString(
                InsightResourceBundle.AUDIO_FILE_LOAD_FAILED)},
                new ResourceBundleString[] {new KeyString(
                InsightResourceBundle.FILE_LOAD_ERROR_TITLE_BAR)},
                LocaleAwareJDialog.OK_OPTION, JOptionPane.WARNING_MESSAGE);
        else
            JOptionPane.showMessageDialog(main,
                                          "Audio file load failed.",
                                          "File Load Error",
                                          JOptionPane.WARNING_MESSAGE);
    }

    /**
     * The window shows the sound's thumbnail; the player for the given resolution is created here
     * and loads when startLoading() is called. The resolution indexes imageFiles and must be in
     * range.
     */
    public AudioViewer(Thumbnail theThumbnail, Vector imageFiles, int resolution,
                       ControlPanel theControlPanel, Container main) {
        super("AudioViewer");

        this.thumbnail = theThumbnail;
        this.theControlPanel = theControlPanel;
        this.main = main;

        // Save all our file formats
        this.resolution = resolution;
        this.imageFiles = new ImageFile[imageFiles.size()];
        imageFiles.copyInto(this.imageFiles);

        // A sound has no picture, so the window is as large as its thumbnail.
        mediaIcon = theThumbnail.getThumbnailImage();
        mediaWidth = mediaIcon.getIconWidth();
        mediaHeight = mediaIcon.getIconHeight();
        mediaIconLabel = new JLabel(mediaIcon);
        mediaIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        mediaIconLabel.setVerticalAlignment(SwingConstants.CENTER);

        theImageThumbnail = theThumbnail.getThumbnailImage();
        thumbnailSize = new Dimension(theImageThumbnail.getIconWidth(), theImageThumbnail.getIconHeight());
        createMiniThumbnail();

        // Get the media player for the current resolution.
        insightPlayer = MediaPlayerFactory.getInsightMediaPlayer(this.imageFiles[this.resolution],
                                                                 getImageID(), this);
        insightPlayer.addMediaFileLoadListener(this);
        insightPlayer.addMediaRealizationListener(this);
        insightPlayer.addMediaTimeListener(this);

        // The icon label, and the glass label while showGlassPanel(true) is in effect, each
        // cover the whole layer.
        viewportLayer = new JPanel(null) {
            public void doLayout() {
                Component[] comps = getComponents();
                for(int i = 0; i < comps.length; i++)
                    comps[i].setBounds(0, 0, getWidth(), getHeight());
            }
        };
        viewportLayer.setBackground(Color.black);
        viewportLayer.add(mediaIconLabel);
        theGlassLabel = new JLabel(GroupWindow.PASSIVE_AUDIO_ICON);

        viewportHolder = new JPanel(new BorderLayout());
        viewportHolder.add(viewportLayer, BorderLayout.CENTER);
        setContentPane(viewportHolder);

        // The whole window is dragged and activated through the icon label.
        mediaIconLabel.addMouseListener(this);
        mediaIconLabel.addMouseMotionListener(this);

        // Exagerate the size a little, since most LAFs will subtract
        // the borders from the size specified in setSize().
        setSize(mediaWidth + 6, mediaHeight + 6);
        // Each new viewer is offset 20 pixels down and right of the last; the offset wraps so
        // windows stay near the top left.
        setLocation(currentOffset, currentOffset);
        currentOffset = (currentOffset % 160) + 20;
        fullyConstructed = true;
        // An internal frame is hidden until it is shown (since Java 1.3).
        setVisible(true);
    }

    public Locale getMediaViewerLocale() {
        if(thumbnail != null)
            return thumbnail.getThumbnailLocale();
        else
            return null;
    }

    public ImageFile getImageFile(int formatKey) {
        return imageFiles[formatKey];
    }

    public ImageIcon getThumbnailImage() {
        return thumbnail.getThumbnailImage();
    }

    /**
     * Close vetoes are ignored, and a warning is logged if close() has not run first.
     */
    public void setClosed(boolean closeSet) {
        if(closeSet && !closing)
            debugOut("Warning: setClosed() before calling close().");

        try {
            super.setClosed(closeSet);
        } catch(PropertyVetoException ex) {
        }

        System.gc();
    }

    public int getImageTypeViewed() {
        return imageFiles[resolution].format;
    }

    public ImageIcon getLargeThumbnail() {
        return Insight.AUDIO_LARGE_THUMB_IMAGE;
    }

    public boolean isClosing() {
        return closing;
    }

    public int getObjectID() {
        return thumbnail.getObjectID();
    }

    public long getImageID() {
        return thumbnail.getImageID();
    }

    public Component getDraggableComponent() {
        return mediaIconLabel;
    }

    /**
     * The viewer counts as active only when it is the frontmost frame in its layer, position 0.
     */
    public boolean isActive() {
        if(getDesktopPane().getPosition(this) != 0)
            return false;

        return true;
    }
}
