import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Parent class for all look-ahead images.
 */
abstract class LookAheadImage extends Thread implements ImageObserver {
   /**
    * What type of file does this contain?
    */
   protected int imageType = 0;

   /**
    * The caching ID for this image.
    */
   protected String cachingId = "";

   /**
    * Tells if image failed to be loaded.
    */
   protected boolean loadFailed = false;

   /**
    * Tells if image has been started to be loaded.
    */
   protected boolean startedLoading = false;

   /**
    * Tells if its associated image viewer is open
    */
   public abstract boolean isImageViewerOpen();

   /**
    * Tells if image loading has been started.
    */
   public boolean isLoadStarted() {
       // loadNextImage treats a started image as still loading until it reports done or failed,
       // and starts nothing else meanwhile.
       return startedLoading;
   }

   /**
    * Tells if image loading has finished.
    */
   public abstract boolean isDoneLoading();

   /**
    * The constructor just defines the caching ID and the type of
    * image contained in it.  You can use the reference <code>super</code>
    * to call this from children.
    *  
    * @param type The image type
    * @param id   The caching ID
    */
    public LookAheadImage(int type, String id) {
        // The thread name carries the type and ID so running loaders can be told apart in
        // debugging.
        super("LookAheadImage type: " + type + ", cachingId: " + id);
        imageType = type;
        cachingId = id;
        // Background loading runs at the lowest priority so it yields to other threads.
        setPriority(MIN_PRIORITY);
    }

   /**
    * Returns the caching ID.
    */
    public String getCachingID() {
        return cachingId;
    }

   /**
    * Called whenever information about an Image is updated.
    */
    public abstract boolean imageUpdate(
            Image img, int infoflags, int x, int y, int w, int h);

   /**
    * Loads the image.
    */
    public abstract void run();

   /**
    * Returns the loaded image.
    */
    public abstract Image getFinalImage();

   /**
    * Sets the image viewer showing this image.
    */
    public abstract void setImageViewer(ImageViewer viewer);

   /**
    * This will flush the image contained in the look-ahead cacher.  Useful
    * in trying to conserve memory, plain and simple.
    */
    public abstract void flush();

   /**
    * Sets whether the image is still needed.
    */
    public abstract void setStillNeeded(boolean loading);

   /**
    * Tells if image failed to be loaded.
    */
    public boolean isLoadFailed() {
        // A failed image is removed from the load queue on the next loadNextImage pass.
        return loadFailed;
    }
}
