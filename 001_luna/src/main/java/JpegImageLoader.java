import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *  Loads an image from a URL in a background thread and notifies a
 *  JpegLoadListener when it's done.  Contains a reference to the
 *  ImageViewer that is paying attention to the progress so that it
 *  can be updated accordingly.
 */
class JpegImageLoader extends Thread implements ImageObserver, ProgressListener {

	/* The JpegLoadListener to notify. */
    protected JpegLoadListener loadListener;

	/* The ImageViewer the image is being loaded for. */
    protected ImageViewer imageViewer;

	/* The URL for this image. */
    protected URL imageURL;

	/* The ImageCache used for this image. */
    protected ImageCache imageCache;

	/* The image that we're loading. */
    protected Image theImage;

	/* Scaling variables. */
    protected boolean scaleAfterLoad = false;
    protected Dimension scaleDim = null;
    protected int scaleMode = Image.SCALE_FAST;
	
	/* Progress variables. */
    protected int baseProgress = 0, progressTotal = 0;
    protected int width = 0, height = 0;
    protected Dimension imageSize;
	protected String cachingId;
    protected int imageByteCount = 0;

	/* Whether the image is still wanted, and whether to use the cache. */
    protected boolean stillNeeded = true, useCache = true;
    
    /** 
     *  Used to indicate that we no longer need to display the image.
     */
    public void setStillNeeded(boolean stillNeeded) {
        
        this.stillNeeded = stillNeeded;
        if (null != imageCache) {
            imageCache.setStillNeeded(stillNeeded);
        }
    }
    
    /**
	 *  Sets whether the loader should use cached images.
     */
    public void useCache(boolean useCache) {
        
        this.useCache = useCache;
    }
    
    /**
     *  Constructor without scaling.
     *
     * @param  loadListener  the listener that will receive notification
     *      when the image is loaded
     * @param  imageViewer  the ImageViewer that's paying attention
     * @param  file         a ImageFile that provides the URL
     *      and image size
     * @param  cachingId    the id used for caching the image
     */
    public JpegImageLoader(JpegLoadListener loadListener,
            ImageViewer imageViewer, ImageFile file, String cachingId) {
        
        this(loadListener, imageViewer, file, cachingId, null, 0);
    }
    
    /**
     *  Constructor that scales the loaded image with Image.SCALE_FAST.
     *
     * @param  loadListener  the listener that will receive notification
     *      when the image is loaded
     * @param  imageViewer   the ImageViewer that's paying attention
     * @param  file          a ImageFile that provides the URL
     *      and image size
     * @param  cachingId     the id used for caching the image
     * @param  scaleDim      the requested dimensions for the loaded image
     */
    public JpegImageLoader(JpegLoadListener loadListener, 
            ImageViewer imageViewer, ImageFile file, 
                    String cachingId, Dimension scaleDim) {
        
        this(loadListener, imageViewer, file, cachingId, 
                scaleDim, Image.SCALE_FAST);
    }
    
    /**
     *  The most complete constructor.
     *
     * @param  loadListener  the listener that will receive notification
     *      when the image is loaded
     * @param  imageViewer   the ImageViewer that's paying attention
     * @param  file          a ImageFile that provides the URL
     *      and image size
     * @param  cachingId     the id used for caching the image
     * @param  scaleDim      the requested dimensions for the loaded image
     * @param  scaleMode     the scale mode passed to Image.getScaledInstance()
     */
    public JpegImageLoader(JpegLoadListener loadListener, 
            ImageViewer imageViewer, ImageFile file, 
                    String cachingId, Dimension scaleDim, int scaleMode) {
		
		super("JpegImageLoader cachingId: " + cachingId);
        this.loadListener = loadListener;
        this.imageViewer = imageViewer;
		imageSize = file.imageSize;
		this.cachingId = cachingId;
        this.scaleDim = scaleDim;
        this.scaleMode = scaleMode;
        
        // Scaling is skipped when no target size is given, when the target matches the known image
        // size, or when either target side is zero or negative; updateImage then hands over the
        // loaded image unchanged.
        scaleAfterLoad = scaleDim != null 
            && !imageSize.equals(scaleDim)
            && scaleDim.width > 0 && scaleDim.height > 0;
		
        // Progress starts out measured in rows of the image; setProgressEnd later adds the byte
        // count in front of these rows.
        progressTotal = imageSize.height;
        
        try {
            
			// On a malformed URL, imageURL stays null and the listener is told of the failure
			// here, during construction, before any thread runs.
			imageURL = new URL(file.URL);
			
		}
        catch (MalformedURLException mURLe) {
			
			debugOut("ImageFile.URL '" + file.URL 
				+ "' malformed: " + mURLe);
			
			if (loadListener != null) {
				loadListener.jpegLoadFailed();
			}
		}
    }
    
    /**
	 *  Called by image load failure procedures (for error handling).
     */
    protected void stopLoading() {
		
		// Failure is reported only while the image is still wanted, so a cancelled load stays
		// silent.
		if (stillNeeded && (loadListener != null)) {
			loadListener.jpegLoadFailed();
		}
    }
    
    /**
	 *  Updates the image on the ImageViewer's progress bar during
	 *  the image creation process.
     */
    protected void reportToImageViewer(int currentY) {
        
        if (stillNeeded && imageViewer != null) {
			// currentY is offset by baseProgress, so row progress follows the bytes already
			// counted by the cache download.
			imageViewer.setProgress(baseProgress + currentY, progressTotal);
        }
    }
    
    /**
	 *  Finalizes the image load process.
     */
    protected void updateImage() {
		
		Image newImage = null;
        
        if (stillNeeded) {
            if (scaleAfterLoad) {
                
                /* Scale the Image using the configured scale mode. */
                newImage = 
			theImage.getScaledInstance(scaleDim.width, scaleDim.height, scaleMode);
                
                ImageWaiter imageWaiter = new ImageWaiter(newImage);
                
                /*
                 *  Block, waiting for the scaled image to load
                 */
				while (!imageWaiter.isDone() && stillNeeded) {
					
					try {
						Thread.sleep(50);
					}
					catch (InterruptedException iE) {
						;
					}
				}
				// Keeps the unscaled image if cancellation arrived during the wait, since the
				// scaled one may be incomplete.
				if (stillNeeded) {
					theImage = newImage;
				}
            }
			if (stillNeeded && (loadListener != null)) {
				loadListener.jpegLoadComplete(theImage);
			}
        }
    }
    
    /**
	 *  ImageObserver method
     */
    public boolean imageUpdate(Image theImage, int flags, int x, int y, 
            int width, int height) {
			
		// Updates for any image other than the one being loaded, or arriving after cancellation,
		// are ignored and stop further updates.
		if (stillNeeded && (theImage == this.theImage)) {
       	
	        reportToImageViewer(y);

			boolean error = (flags & ImageObserver.ERROR) != 0,
					abort = (flags & ImageObserver.ABORT) != 0,
					allBits = (flags & ImageObserver.ALLBITS) != 0;
					
			if (!error && !abort) {
			
	            if (allBits) {
					
					updateImage();
					// Returning false tells AWT that no more updates are needed once all bits have
					// arrived.
					return false;
	            }
	           	
				// Keeps receiving updates only while the image is still wanted.
				return stillNeeded;
	        }
	        
			// An abort without an error ends updates without reporting a failure.
			if (error) {
				
				debugOut("Image " + cachingId + " encountered an error.");
				stopLoading();
			}
        }
        
        return false;
    }
    
    /**
     *  Creates the image, through the imageCache if caching is enabled,
     *  and finishes loading once its dimensions are known.
     */
    public void run() {
		
		if (stillNeeded) {
	
			Toolkit toolkit = Toolkit.getDefaultToolkit();
	
	        if (useCache) {
	            imageCache = new ImageCache();
				// The cache reports download progress back through this loader as its
				// ProgressListener.
				theImage = imageCache.getImage(cachingId, imageURL, this, true);
	        }
	        else {
	            theImage = toolkit.getImage(imageURL);
	        }
	        
			// Captures the byte total set by setProgressEnd during getImage, so row progress is
			// added on top of it; it stays 0 when the cache is not used.
			baseProgress = imageByteCount;
	
	        if ((theImage != null) && stillNeeded) {
	            
				// A size of -1 means the image is not ready yet; completion then comes through
				// imageUpdate with ALLBITS.
				width = theImage.getWidth(this);
				
	            height = theImage.getHeight(this);
	            
				// Starts image production explicitly on Macintosh so this observer receives
				// updates.
				if (InsightConstants.EXECUTING_ON_MACINTOSH) {
	                toolkit.prepareImage(theImage, -1, -1, this);
	            }
	            
	            // Dimensions that are already known mean the image is loaded, so finishing happens
	            // right here without waiting for imageUpdate.
	            if (width >= 0 && height >= 0) {
	                updateImage();
	            }
	        }
	        else {
				debugOut("Image " + cachingId + " could not be loaded."); 
				stopLoading();
	        }
		}
    }
    
    /**
	 *  Cleans up for garbage collection.
     */
    public void flush() {
        if (theImage != null) {
            theImage.flush();
        }
		if (imageCache != null) {
            // Passes the current wanted state to the cache before the reference is dropped.
            imageCache.setStillNeeded(stillNeeded);
		}
        theImage = null;
		imageCache = null;
		loadListener = null;
		imageViewer = null;
    }
    
    /**
	 *  ProgressListener method
     */
    public void setProgress(int currentY) {
        reportToImageViewer(currentY);
    }
    
    /**
	 *  ProgressListener method
     */
    public void setProgressVisible(boolean visible) {
        
    }
    
    /**
	 *  ProgressListener method
     */
    public void setProgressEnd(int endBytes) {
        
        // A byte count of zero or less leaves the row-only total from the constructor in place.
        if (endBytes > 0) {
            
            imageByteCount = endBytes;
			// Example: 40000 bytes and a 600-row image give a total of 40600.
			progressTotal = endBytes + imageSize.height;
        }
    }
    
    /**
     *  Sends a debug message with the default level.
     *
     * @param  errorMsg  the error message
     */
    public static void debugOut(String errorMsg) {
		
        debugOut(errorMsg, 2);
    }
    
    /**
     *  Sends a debug message with the given level.
     *
     * @param  errorMsg     the error message
     * @param  debugLevel  the level of the debug message
     */
    public static void debugOut(String errorMsg, int debugLevel) {
		
        Debug.debugOut("JpegImageLoader: " + errorMsg, debugLevel);
    }
}
