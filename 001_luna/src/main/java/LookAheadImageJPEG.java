/*
 * Loads one image from a URL in the background, ahead of it being shown, and hands the result to
 * an image viewer or, with no viewer, to the workspace. run() fetches the image through a fresh
 * ImageCache. The load is finished either at once, when the image's size is already known, or
 * later from the imageUpdate callbacks. doneLoading() optionally scales the loaded image,
 * publishes it as finalImage and notifies the viewer. setImageViewer() attaches a viewer and
 * starts the load if it has not begun. The stillNeeded flag is checked at each step so an
 * abandoned load stops early, and flush() releases every image and the cache.
 */
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

class LookAheadImageJPEG extends LookAheadImage implements CollectionKey{


//methods to impliment CollectionKey:
	public String getInstitutionID(){return institutionID;}

//fields:
	protected ImageCache imageCache;
	/**
	 * Stays null when the URL string is malformed; run() still passes it to the cache.
	 */
	protected URL imageURL;
	protected String imageURLString = "";
	protected long imageID;
	protected int resolution;
	protected String institutionID;
	protected String collectionID;
	protected String vcID;//(ViewCollection ID)
	protected Dimension imageScaledSize;
	/**
	 * Passed as the hints argument to getScaledInstance when scaling after load.
	 */
	protected int scaleMode = CollectionConfiguration.IMAGE_SCALE_MODE;
	/**
	 * True exactly when a target size was given to the constructor.
	 */
	protected boolean scaleAfterLoad = false;
	protected ImageViewer imageViewer = null;
	/**
	 * Set once by doneLoading(); a non-null value is what isDoneLoading() reports as completion.
	 */
	protected Image finalImage = null;
	/**
	 * The image as handed back by the cache, possibly still arriving; only callbacks for this
	 * image are acted on.
	 */
	protected Image intermittentImage = null;
	protected boolean stillNeeded = true;

//methods:
	public boolean isImageViewerOpen() {
		// A closing viewer is forgotten here, so later completion goes to the workspace instead.
		if (imageViewer != null) {
			if (imageViewer.isClosing())
				imageViewer = null;
		}
		if (imageViewer == null) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isDoneLoading() {
		if (finalImage == null) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * collectionKey is dereferenced at once, so it must not be null.
	 */
	public LookAheadImageJPEG(String name, long imageID, CollectionKey collectionKey, int resolution, String imageURLString, Dimension imageScaledSize, int scaleMode) {
		//collectionKey is an objet to identify the collection that this image is part of.  For purposes of fetching an image, we are interested in (in descending order of importance) the Institution that hosts the collection for that image, the collection that contains that image, and the view collection which that image is part of.
		super(0, name);
		this.imageURLString = imageURLString;
		this.imageID = imageID;
		this.institutionID = collectionKey.getInstitutionID();
		this.collectionID = collectionKey.getCollectionID();
		this.vcID = collectionKey.getVCID();
		this.resolution = resolution;
		try{
			// A bad URL is only logged, so construction never fails on it.
			imageURL = new URL(this.imageURLString);
		}
		catch (MalformedURLException e) {
			debugOut("Malformed URL in LookAheadImage constructor:\n" + e);
		}
		this.imageScaledSize = imageScaledSize;
		this.scaleMode = scaleMode;
		if (imageScaledSize != null) {
			scaleAfterLoad = true;
		} else {
			scaleAfterLoad = false;
		}
	}
	public LookAheadImageJPEG(String name, long imageID, CollectionKey collectionKey, int resolution, String imageURLString, Dimension imageScaledSize) {
		this(name, imageID, collectionKey, resolution, imageURLString, imageScaledSize, CollectionConfiguration.IMAGE_SCALE_MODE);
	}
	/**
	 * A viewer, if attached, receives this loader; otherwise the workspace is asked to move on to
	 * its next image.
	 */
	final protected void updateImageViewer() {
		if (stillNeeded) {
			if (imageViewer != null) {
				imageViewer.lookAheadLoadComplete(this);
			} else {
				InsightConstants.main.getImageWorkspace().loadNextImage();
			}
		}
	}
	public static void debugOut(String message) {
		debugOut(message, 2);
	}
	/**
	 * Returning true asks for more updates, which happens only while bits are still arriving and
	 * the image is still wanted. Errors and aborts set loadFailed, and the y value is forwarded as
	 * viewer progress.
	 */
	public boolean imageUpdate(Image image, int infoFlags, int x, int y, int width, int height) {
		boolean retVal = false;
		if (image == intermittentImage) {
			boolean error = (infoFlags & ERROR) != 0;
			boolean aborted = (infoFlags & ABORT) != 0;
			boolean finished = (infoFlags & ALLBITS) != 0;
			if (imageViewer != null)
				imageViewer.setProgress(y);
			if (error || aborted) {
				debugOut("Image " + cachingId + (error ? " encountered an error." : " was aborted."));
				loadFailed = true;
			} else if (!finished) {
				retVal = stillNeeded;
			} else {
				//checks done flag:
				//final image is ready for display:
				Runnable doneLoading = new Runnable() {
					public void run() {
						doneLoading();
					}
				};
				// doneLoading() may sleep while scaling and is synchronized, so it runs on its own
				// thread rather than inside this callback.
				new Thread(doneLoading).start();
			}
		}
		return retVal;
	}
	public static void debugOut(String message, int verbosity) {
		Debug.debugOut("LookAheadImageJPEG: " + message, verbosity);
	}
	public String toKeyString() {
		return new StringBuffer().append("[InstID: ").append(getInstitutionID()).append(", CollID: ").append(getCollectionID()).append(", VCID: ").append(getVCID()).append("]").toString();
	}
	/**
	 * The finalImage check makes a second call a no-op, since both run() and the imageUpdate
	 * thread may reach here.
	 */
	final protected synchronized void doneLoading() {
		if ((finalImage == null) && stillNeeded) {
			if (scaleAfterLoad && (intermittentImage != null) && stillNeeded) {
					// For example, a target size of 640x480 yields a 640x480 instance built with
					// scaleMode.
					Image newImage = intermittentImage.getScaledInstance(imageScaledSize.width, imageScaledSize.height,  scaleMode);
					ImageWaiter iw = new ImageWaiter(newImage);
					// Polls every 50 ms until the scaled image is ready or the load is abandoned.
					// An abandoned, half-scaled image is still stored as finalImage.
					while (!iw.isDone() && stillNeeded) {
						try {
							Thread.sleep(50);
						} catch (java.lang.InterruptedException e) {
							//nothing to do here.
						}
					}
					finalImage = newImage;
			} else {
				finalImage = intermittentImage;
			}
			if (stillNeeded) {
				debugOut("DONE LOADING image \'" + cachingId + "\'.");
				updateImageViewer();
			}
		}
	}

	/**
	 * A null ID is replaced by "NA" and kept, so the key string never shows null.
	 */
	public String getVCID() {
		if (vcID == null)
			vcID = "NA";
		return vcID;
	}

	public Image getFinalImage(){
		return finalImage;
	}

	/**
	 * Routes cache progress to the new viewer, setting the progress end only when it is positive.
	 * If the image is already loaded, the viewer is told at once.
	 */
	public void setImageViewer(ImageViewer imageViewer) {
		this.imageViewer = imageViewer;
		if (imageViewer != null && stillNeeded) {
			if (imageCache != null && stillNeeded) {
				imageCache.setProgressListener(imageViewer);
				int progEnd = imageCache.getProgressEnd();
				if (progEnd > 0) {
					imageViewer.setProgressEnd(progEnd);
				}
			}
			if (finalImage != null && stillNeeded) {
				//done loading, update image viewer now:
				this.updateImageViewer();
			} else if (!isLoadStarted() && !isAlive() && stillNeeded) {
				try {
					// A Thread can be started only once, so a thread that has already run is
					// wrapped in a new Thread instead. Any exception from starting is ignored.
					if (this.getState() == Thread.State.NEW) {
						this.start();
					} else {
						new Thread(this).start();
					}
				} catch (Exception e) {}
			}
		}
	}

	public void flush() {
		if (intermittentImage != null) {
			intermittentImage.flush();
			intermittentImage = null;
		}
		if (finalImage != null) {
			finalImage.flush();
			finalImage = null;
		}
		if (imageCache != null) {
			imageCache.setStillNeeded(false);
			imageCache = null;
		}
		imageViewer = null;
		// Requests a collection after dropping the image references.
		System.gc();
	}

	public String getCollectionID() {
		return this.collectionID;
	}

	public void run() {
		// startedLoading ensures the cache fetch happens at most once per loader.
		if (startedLoading || !stillNeeded) {
			//nothing to do here, jpeg already loaded.
		} else {
			startedLoading = true;
			debugOut("LOAD STARTED image \'" + cachingId + "\'.");
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			imageCache = new ImageCache();
			intermittentImage = imageCache.getImage(ImageViewer.constructCachingID(imageID, this, resolution), imageURL, imageViewer, true); //doStatusTracking
			if (intermittentImage == null || !stillNeeded) {
				debugOut("LOAD FAILED \'" + cachingId + "\'.");
				this.loadFailed = true;
			} else {
				try {
					// Passing this as observer registers for imageUpdate callbacks. Non-negative
					// sizes mean the image is already available, so it is finished right here.
					int imageWidth = intermittentImage.getWidth(this);
					int imageHeight = intermittentImage.getHeight(this);
					if (InsightConstants.EXECUTING_ON_MACINTOSH) {
						// With -1 for both sizes, prepareImage starts loading at the image's own
						// size.
						toolkit.prepareImage(intermittentImage, -1, -1, this);
					}
					if ((imageWidth >= 0) && (imageHeight >= 0) && stillNeeded) {
						this.doneLoading();
					}
				} catch (Exception e) {
					debugOut("LOAD FAILED \'" + cachingId + "\'.");
					this.loadFailed = true;
				}
			}
		}
	}
	/**
	 * Propagates to the cache so an in-progress fetch can stop too.
	 */
	public void setStillNeeded(boolean isNeeded) {
		this.stillNeeded = isNeeded;
		if (imageCache != null) {
			imageCache.setStillNeeded(isNeeded);
		}
	}
}
