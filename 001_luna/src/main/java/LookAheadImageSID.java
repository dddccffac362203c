/*
 * Loads one image portion in two stages: first an optional large thumbnail through an ImageCache,
 * then the portion image from the URL that SidURL.generateSidURL builds from the level and
 * rectangle. run() marks the load started. It then starts the thumbnail load, or, when there is no
 * thumbnail URL, takes the thumbnail failure path, which also starts the portion load. Both images
 * report back through imageUpdate, which forwards row progress to the attached viewer and runs
 * completion on a new thread. doneLoading publishes the portion as finalImage once and hands it to
 * the viewer, or asks the workspace for the next image. Nearly every step first checks
 * stillNeeded, so clearing it stops further work.
 */
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

class LookAheadImageSID extends LookAheadImage implements ProgressListener {
  protected ImageViewer imageViewer = null;

  protected Image finalImage = null,
      intermittentImage = null;

  protected String imageURLString;
  protected URL imageURL;
  protected Rectangle portionRect;

  protected int level;

  protected ImageFile largeThumbImageFile;
  protected URL largeThumbImageURL;
  protected Image largeThumbImage;
  protected long largeThumbImageID;
  protected CollectionKey largeThumbCollectionKey;
  protected ImageCache imageCache;

  protected boolean largeThumbFinished = false;
  protected int progressEnd = 0,
      currentProgress = 0;

  /**
   * Cleared through setStillNeeded, which also passes the value to the thumbnail's ImageCache;
   * once false, later stages and viewer updates are skipped.
   */
  protected boolean stillNeeded = true;

/**
 * The point is the top-left corner of the rectangle whose x and y were used to request the
 * portion.
 */
public Point getFinalImagePoint() {
    return new Point(portionRect.x, portionRect.y);
  }

  public LookAheadImageSID(String cachingId, String imageURLString,
      int level, Rectangle portionRect) {
    // With no thumbnail file, largeThumbImageURL stays null, so run() skips the thumbnail stage
    // and goes straight to the portion load.
    this(cachingId, imageURLString, level, portionRect,
        null, 0, "-1", "-1");
  }

  public LookAheadImageSID(String cachingId, String imageURLString,
      int level, Rectangle portionRect, ImageFile largeThumbImageFile,
      long largeThumbImageID, String institutionID, String collectionID) {
    super(1, cachingId);
    this.imageURLString = imageURLString;
    this.level = level;
    this.portionRect = portionRect;
    String sidURLString = null;
    try {
      sidURLString = SidURL.generateSidURL(imageURLString, level,
          portionRect.x, portionRect.y,
          portionRect.width, portionRect.height);
      // On a malformed URL, imageURL stays null and loadFailed is set, so run() logs the failure
      // and returns before loading anything.
      imageURL = new URL(sidURLString);
    } catch (MalformedURLException mue) {
      debugOut("Invalid SID portion url string: '" + sidURLString + "'.");
      loadFailed = true;
    }
    this.largeThumbImageFile = largeThumbImageFile;
    this.largeThumbImageID = largeThumbImageID;
    // This key carries a null VC ID and is used only to build the thumbnail's caching ID.
    largeThumbCollectionKey = new CollectionKeyWrapper(institutionID,
        collectionID, null);
    if (largeThumbImageFile != null) {
      try {
        // A malformed thumbnail URL leaves largeThumbImageURL null, which makes run() treat the
        // thumbnail as failed and move on to the portion.
        largeThumbImageURL = new URL(largeThumbImageFile.URL);
      } catch (MalformedURLException murle) {
        debugOut("Invalid large thumbnail image url string: '" +
            largeThumbImageFile.URL + "'.");
      }
    }
  }

  // Inherit start() from parent.

  protected void startSidPortionLoad() {
    if (stillNeeded) {
      // The toolkit image loads lazily, and asking for its size with this as observer starts
      // delivery to imageUpdate. If both sizes are already known, the portion is treated as done
      // at once; otherwise imageUpdate calls doneLoading on ALLBITS.
      intermittentImage =
          Toolkit.getDefaultToolkit().getImage(imageURL);

      int width = intermittentImage.getWidth(this);
      int height = intermittentImage.getHeight(this);
      if (width >= 0 && height >= 0 && stillNeeded) {
        doneLoading();
      }
    }
  }

  public boolean isImageViewerOpen() {
    // A viewer that is closing is dropped here, so later progress and completion calls no longer
    // reach it.
    if (imageViewer != null && imageViewer.isClosing()) {
      imageViewer = null;
    }
    if (imageViewer == null) {
      return false;
    }
    else {
      return true;
    }
  }

  protected final void updateImageViewer() {
    if (stillNeeded) {
      if (imageViewer != null) {
        // With a viewer attached, the finished image goes to it; with none, the main workspace is
        // asked to load its next image.
        imageViewer.lookAheadLoadComplete(this);
      }
      else {
        InsightConstants.main.getImageWorkspace()
            .loadNextImage();

      }
    }
  }

  public static void debugOut(String debugOut) {
    debugOut(debugOut, 2);
  }

  public boolean isDoneLoading() {
    if (finalImage == null) {
      return false;
    }
    return true;
  }

  public boolean imageUpdate(Image img, int info, int x, int y,
      int w, int h) {
    // Returning true asks the producer for more updates. Updates stop once all bits have arrived,
    // on an error, or when the image is no longer needed.
    boolean isError = (info & ImageObserver.ERROR) != 0,
        isAborted = (info & ImageObserver.ABORT) != 0,
        isAllBits = (info & ImageObserver.ALLBITS) != 0;
    if (img == largeThumbImage) {
      // The y of the rows just delivered serves as the progress count.
      reportProgress(y);
      if (isError || isAborted) {
        largeThumbnailLoadFailed();
      }
      if (isAllBits) {
        // The finish chain, which starts the portion load, runs on its own thread rather than on
        // the thread that delivers image updates.
        Runnable runnable = new Runnable() {
          public void run() {
            largeThumbnailLoadFinished();
          }
        };
        new Thread(runnable).start();
      }
      return !(isAllBits || isError || !stillNeeded);
    }
    else if (img == intermittentImage) {
      reportProgress(y);
      if (isError || isAborted) {
        loadFailed = true;
      }
      if (isAllBits) {
        Runnable runnable = new Runnable() {
          public void run() {
            doneLoading();
          }
        };
        new Thread(runnable).start();
      }
      return !(isAllBits || isError || !stillNeeded);
    }
    // Images other than the two this object loads get no further updates.
    return false;
  }

  protected void largeThumbnailLoadFinished() {
    if (stillNeeded) {
      // The flag is set before reporting, so a viewer checking isLargeThumbnailFinished during the
      // report already sees true.
      largeThumbFinished = true;
      reportLargeThumbnailLoadFinished();
      startSidPortionLoad();
    }
  }

  public boolean isLargeThumbnailFinished() {
    return largeThumbFinished;
  }

  protected void startLargeThumbnailLoad() {
    if (largeThumbImageURL != null && stillNeeded) {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      // A fresh cache is created per load and kept so that flush and setStillNeeded can reach it.
      imageCache = new ImageCache();
      largeThumbImage = imageCache.getImage(
          ImageViewer.constructCachingID(largeThumbImageID,
          largeThumbCollectionKey,
          largeThumbImageFile.resolution),
          largeThumbImageURL, this, true);
      if (largeThumbImage != null && stillNeeded) {
        int width = largeThumbImage.getWidth(this);
        int height = largeThumbImage.getHeight(this);
        // On Macintosh, prepareImage with -1, -1 also starts loading the thumbnail at its natural
        // size.
        if (InsightConstants.EXECUTING_ON_MACINTOSH) {
          toolkit.prepareImage(largeThumbImage,
              -1, -1, this);
        }
        // When the size is already known, the thumbnail counts as finished now; otherwise
        // imageUpdate completes it on ALLBITS.
        if (width >= 0 && height >= 0) {
          largeThumbnailLoadFinished();
        }
      }
      else if (largeThumbImage == null) {
        // A null image from the cache takes the failure path, which still goes on to load the
        // portion.
        largeThumbnailLoadFailed();
      }
    }
  }

  protected void largeThumbnailLoadFailed() {
    if (stillNeeded) {
      debugOut("Large thumbnail LOAD FAILED: '" + cachingId + "'.");
      // A finished flag with a null image is exactly the state that isLargeThumbnailLoadFailed
      // detects.
      largeThumbFinished = true;
      largeThumbImage = null;
      reportLargeThumbnailLoadFinished();
      startSidPortionLoad();
    }
  }

  public boolean isLargeThumbnailLoadFailed() {
    return (isLargeThumbnailFinished() && largeThumbImage == null);
  }

  protected void reportLargeThumbnailLoadFinished() {
    if (imageViewer != null && stillNeeded) {
      // Progress restarts at 0 of 100 for the portion stage.
      imageViewer.setProgress(0, 100, true);
      Insight.repaintImmediately();
      if (imageViewer instanceof PresentationImageViewer) {
        ((PresentationImageViewer) imageViewer)
            .largeThumbnailLoadFinished(largeThumbImage);
      }
    }
  }

  /**
   * The synchronized null check lets only the first caller publish the image, even when both
   * startSidPortionLoad and an imageUpdate thread get here.
   */
  protected final synchronized void doneLoading() {
    if (finalImage == null && stillNeeded) {
      finalImage = intermittentImage;
      debugOut("DONE LOADING image '" + cachingId + "'.");
      updateImageViewer();
    }
  }

  public static void debugOut(String debugOut, int margin) {
    Debug.debugOut("LookAheadImageSID: " + debugOut, margin);
  }

  /**
   * The progress total depends on the stage. During the thumbnail stage it is progressEnd if set,
   * else the thumbnail height; afterwards it is the portion height. For example, with progressEnd
   * 0, a thumbnail height of 600 and y 150, the call is setProgress(150, 600).
   */
  public void reportProgress(int progress) {
    currentProgress = progress;
    if (imageViewer != null) {
      if (!largeThumbFinished) {
        if (progressEnd == 0) {
          imageViewer.setProgress(currentProgress,
              largeThumbImageFile.imageSize.height);
        }
        else {
          imageViewer.setProgress(currentProgress, progressEnd);
        }
      }
      else {
        imageViewer.setProgress(currentProgress, portionRect.height);
      }
    }
  }

  public void setProgress(int progress) {
    reportProgress(progress);
  }

  public Rectangle getSIDPortionRect() {
    return portionRect;
  }

  public Image getFinalImage() {
    return finalImage;
  }

  public void setProgressVisible(boolean progressVisible) {
  }

  /**
   * Attaching a viewer either delivers an already finished image at once or starts loading if
   * nothing has started. A thread in state NEW is started directly; otherwise a new Thread wraps
   * this object, since a Thread cannot be started twice. Exceptions from starting are swallowed.
   */
  public void setImageViewer(ImageViewer imageViewer) {
    this.imageViewer = imageViewer;
    if (imageViewer != null && stillNeeded) {
      if (finalImage != null && stillNeeded) {
        updateImageViewer();
      }
      else if (!isLoadStarted() && !isAlive()) {
        if (stillNeeded) {
          try {
            if (getState() == Thread.State.NEW) {
              start();
            } else {
              new Thread(this).start();
            }
          } catch (Exception e) {
          }
        }
      }
    }
  }

  public Image getLargeThumbnailImage() {
    return largeThumbImage;
  }

  /**
   * After flush, isDoneLoading returns false and no viewer is attached; the cache is told the
   * thumbnail is no longer needed.
   */
  public void flush() {
    if (intermittentImage != null) {
      intermittentImage.flush();
    }
    intermittentImage = null;
    if (finalImage != null) {
      finalImage.flush();
    }
    finalImage = null;
    if (imageCache != null) {
      imageCache.setStillNeeded(false);
    }
    imageCache = null;
    if (largeThumbImage != null) {
      largeThumbImage.flush();
    }
    largeThumbImage = null;
    imageViewer = null;
    System.gc();
  }

  public void run() {
    // The startedLoading check keeps a second run, for example one started from setImageViewer,
    // from loading again.
    if (!startedLoading && stillNeeded) {
      startedLoading = true;
      debugOut("LOAD STARTED image '" + cachingId + "'.");
      if (loadFailed) {
        debugOut("LOAD FAILED '" + cachingId + "'.");
        return;
      }
      if (imageViewer != null) {
        imageViewer.setProgressVisible(true);
      }
      if (largeThumbImageURL != null && stillNeeded) {
        startLargeThumbnailLoad();
      }
      else {
        if (stillNeeded) {
          // Without a thumbnail URL, the failure path marks the thumbnail stage finished and
          // starts the portion load.
          largeThumbnailLoadFailed();
        }
        else {
          loadFailed = true;
          debugOut("LOAD FAILED '" + cachingId + "'.");
        }
      }
    }
  }

  public void setProgressEnd(int end) {
    progressEnd = end;
  }

  public void setStillNeeded(boolean stillNeeded) {
    this.stillNeeded = stillNeeded;
    if (imageCache != null) {
      imageCache.setStillNeeded(stillNeeded);
    }
  }
}
