import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;

import javax.swing.SwingUtilities;

/**
 * Loads and scales an image separately from other image loading.
 */

class ImageZoomer extends Thread implements ImageObserver
{
	protected ImageViewer imageViewer;
	protected ImageCache 	imageCache;
	protected URL imageURL;
	protected Image theImage = null;
	protected String imageID;
	protected int newWidth = 0, newHeight = 0;
	protected int scaleMode = Image.SCALE_FAST;
	protected boolean scaleAfterLoad = false;
	protected boolean stillNeeded = true;
	
	// Flag used to disable progress reporting
	protected boolean reportCallbacks = true;
	
	protected void stopLoading()
	{
		imageViewer.setZooming(false);
		InsightConstants.main.getImageWorkspace().loadNextImage();
	}
	
	/**
	 * Constructs a new instance for loading the given image with progress
	 * callbacks.
	 */
	
	public ImageZoomer(ImageViewer parentViewer, String name, 
				 	   URL url)
	{
		this(parentViewer, name, url, true);
	}
	
	/**
	 * Constructs a new instance for loading the given image with the
	 * ability to enable/disable progress callbacks.
	 */
	
	public ImageZoomer(ImageViewer imageViewer, String imageID, 
				 	   URL imageURL, boolean reportCallbacks)
	{
		super("Image Zoomer");
		
		this.imageViewer = imageViewer;
		this.imageURL = imageURL;
		this.imageID = imageID;
		this.reportCallbacks = reportCallbacks;
	}

	/**
	 * Constructs a new instance to load the given image and to provide updates
	 * based on load notification progress.  The new width and height are used
	 * for scaling.  Pass -1 for either new dimension as per normal in Java AWT imaging
	 * to maintain aspect ratio.
	 */

	public ImageZoomer(ImageViewer parentViewer, String name, URL url,
					   int newWidth, int newHeight,
					   int scaleMode)
	{
		super("Image Zoom/Scaler");
		
		this.imageViewer = parentViewer;
		this.imageURL = url;
		this.imageID = name;
		this.newWidth = newWidth;
		this.newHeight = newHeight;
		this.scaleMode = scaleMode;
		this.scaleAfterLoad = true;
	}
	
	/**
	 * Constructs a new instance to load the given image and to provide updates
	 * based on load notification progress.  The new width and height are used
	 * for scaling.  Pass -1 for either new dimension as per normal in Java AWT imaging
	 * to maintain aspect ratio.
	 */

	public ImageZoomer(ImageViewer parentViewer, String name, URL imageURL,
					   int newWidth, int newHeight)
	{
		this(parentViewer, name, imageURL, newWidth, newHeight, Image.SCALE_FAST);					   
	}
	
	/**
	 * End point for loading.
	 */

	protected void updateImage()
	{
		// zoomComplete is posted to the Swing event thread; invokeAndWait blocks this caller until
		// it has run.
		Runnable updateRunnable =
			new Runnable()
			{
				public void run()
				{
					imageViewer.zoomComplete(theImage);
				}
			};
		
		// The scaled image is polled every 50 ms until ready, then replaces the loaded one; the
		// unscaled original is flushed to free its memory.
		if (scaleAfterLoad) {
			Image imageToZoom = theImage;

			Image scaledImage = theImage.getScaledInstance(newWidth, newHeight, scaleMode);
			ImageWaiter w = new ImageWaiter(scaledImage);
			
			while (!w.isDone()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {}
			}
			
			theImage = scaledImage;
			imageToZoom.flush();
		}
		
		try {
			SwingUtilities.invokeAndWait(updateRunnable);
		} catch (Exception e) {
			debugOut("UpdateImage(), unable to update image: " + e);
		}
	}
	
	/**
	 * Reports progress of image loading.
	 */
	 
	public boolean imageUpdate(Image img, int infoflags, int x, int y, 
							   int width, int height) 
	{
		// Only updates for the image being loaded count; returning false stops further updates for
		// any other image.
		if (img == theImage) {
			if (reportCallbacks) {
				// The row reached so far serves as progress.
				imageViewer.setProgress(y);	
			}

			boolean abort = (infoflags & ABORT) != 0;
			boolean error = (infoflags & ERROR) != 0;
			boolean allBits = (infoflags & ALLBITS) != 0;
			
			if (error || abort) {
				debugOut("Image " + imageID + " was aborted or encountered an error.");
				stopLoading();
				return false;
			}
			
			if (allBits) {
	        	updateImage();
	        	return false;
	        }

	        // Returning false when no longer needed tells AWT to stop sending updates.
	        return stillNeeded;
		}
		
		return false;
 	}
	
	/**
	 * Console logging.
	 */
	 
	public static void debugOut(String message)
	{
		debugOut(message, InsightConstants.DEFAULT_DEBUG_IMPORTANCE);
	}
	
	public static void debugOut(String message, int importance)
	{
		Debug.debugOut(
			"ImageZoomer: " + message, importance);
	}

	/**
	 * Loads the specified image.
	 */
	
	public void run()
	{  
		// Begin tracking image loading progress.
		Toolkit tk = Toolkit.getDefaultToolkit();
	
		// 	Create an image cache to load the image.
		imageCache = new ImageCache();
		
		// Load the image
		if (reportCallbacks) {
			theImage = imageCache.getImage(imageID, imageURL, imageViewer, true);
			
		} else {
			theImage = imageCache.getImage(imageID, imageURL, null, true);
		}
		
		// Prepare for progress reporting
	    if (theImage != null) {
	    
	    	// Request progress notification from the AWT
			if (tk.prepareImage(theImage, -1, -1, this)) {
				updateImage();
			}
				
		} else {
			// Failure
			debugOut("Image " + imageID + " could not be loaded.");	
			// On failure the viewer leaves zoom mode and the workspace moves on to the next image.
			stopLoading();
		}
	}
	
	public void setStillNeeded(boolean flag)
	{
		stillNeeded = flag;
		
		// The cache is made in run, so it may still be null if this is called earlier.
		if (imageCache != null) { imageCache.setStillNeeded(flag); }
	}

}
