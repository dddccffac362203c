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
    protected Thumbnail theThumbnail;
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
        return theThumbnail;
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
                if(!isClosing()) {
                    if(getImageWorkspace().getActiveMediaViewer() == AudioViewer.this) {
                        setActive();
                    }
                }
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
    public boolean isViewingPortionalImageDummy() { return false; }
}
