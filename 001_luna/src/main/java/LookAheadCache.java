import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The class that holds images to be loaded in the background.
 */
class LookAheadCache {
   /**
    * The images that haven't been loaded yet.
    */
    protected static Vector imagesToLoad = new Vector();

   /**
    * The look-ahead images currently in the cache.
    */
    protected Vector lookAheadImages = new Vector();

   /**
    * Removes the image with the given caching ID from the cache,
    * unless its image viewer is open.
    */
    public void removeLookAheadImage(String cachingID) {
        // A null result from the lookup makes the removal a no-op.
        removeLookAheadImage(findCachedImage(cachingID));
    }

   /**
    * Removes the given image from the cache, unless its image viewer
    * is open.
    */
    public void removeLookAheadImage(LookAheadImage lai) {
        if (lai != null) {
            // An image with an open viewer stays in both the cache and the load queue.
            if (lai.isImageViewerOpen()) {
                // We'll wait 'til it is closed to remove it
            }
            else {
                // The image is marked unneeded and flushed before it leaves the cache and the load
                // queue.
                lai.setStillNeeded(false);
                lai.flush();
                boolean removed = lookAheadImages.removeElement(lai);
                debugOut("REMOVED image " + lai.getCachingID() +
                         " : " + removed);
                removePostedImage(lai);
            }
        }
    }

   /**
    * Returns the number of cached images currently in memory.
    */
    public int cachedImageCount() {
        return lookAheadImages.size();
    }

   /**
    * Posts image to be loaded by the load image thread.
    */
    public static void postImageToLoad(LookAheadImage imageToAdd) {
        // imagesToLoad is static and shared by every cache instance, so all access locks on it.
        // lookAheadImages is per instance and unlocked.
        synchronized(imagesToLoad) {
            imagesToLoad.addElement(imageToAdd);
        }
    }

    public LookAheadCache() {
    }

   /**
    * Removes the first image whose caching ID starts with the given
    * prefix, unless its image viewer is open.
    */
    public void removeLookAheadImageWithPrefix(String prefix) {
        removeLookAheadImage(findCachedImageWithPrefix(prefix));
    }

   /**
    * Removes all images from the cache except for the ones specified by
    * the given IDs.
    */
    public void removeAllExcept(Vector ids) {
        // Iterates over a snapshot because removeLookAheadImage shrinks lookAheadImages. IDs are
        // compared with equals, so an empty ids vector removes every image without an open viewer.
        boolean keep = false;
        LookAheadImage[] la = new LookAheadImage[lookAheadImages.size()];
        lookAheadImages.copyInto(la);

        for (int i = 0; i < la.length; i++) {
            for (int j = 0; j < ids.size(); j++) {
                if (ids.elementAt(j).equals(la[i].getCachingID())) {
                    keep = true;
                    break;
                }
            }
            if (keep == false) {
                removeLookAheadImage(la[i]);
            }
            // Reset for the next image; otherwise one match would keep every later image.
            keep = false;
        }
    }

   /**
    * Starts loading the next posted image in the background, unless
    * another image is already loading.
    */
    public static void loadNextImage() {
        // Only one image loads at a time. With a queue of [done A, loading B, waiting C], A is
        // dropped and nothing starts. With [waiting C, waiting D], only C starts.
        synchronized (imagesToLoad) {
            debugOut("Loading next image.  Number of images: " +
                     imagesToLoad.size());

            // Remove finished or failed images and make sure
            // only one image is loading at a time.
            Thread imageToStart = null;
            boolean imageLoading = false;
            // A snapshot is needed because removePostedImage edits the vector mid-loop. It
            // re-locks the same monitor, which this thread already holds.
            LookAheadImage[] imageList = new LookAheadImage[imagesToLoad.size()];
            imagesToLoad.copyInto(imageList);
            for (int i = 0; i < imageList.length; i++) {
                if (imageList[i] != null) {
                    if (imageList[i].isLoadFailed() ||
                            imageList[i].isDoneLoading()) {
                        removePostedImage(imageList[i]);
                    } else if (imageList[i].isLoadStarted()) {
                        // Another image is loading, so don't start one
                        imageLoading = true;
                    } else if (imageToStart == null) {
                        // First image waiting to be loaded
                        imageToStart = imageList[i];
                    }
                }
            }

            // OK, now if no other is loading and there is one
            // ready to start, then let it really start in a thread.
            if (imageLoading == false && imageToStart != null) {
                // LookAheadImage is a thread.
                if (!imageToStart.isAlive()) {
                    // A Thread can be started only once, so a repeated start throws
                    // IllegalThreadStateException. It is logged here instead of propagating.
                    try {
                        imageToStart.start();
                    } catch (Exception e) {
                        debugOut("At loadNextImage(), unable to start " +
                                "look-ahead image: " + e);
                    }
                }
            }
        }
    }

   /** 
    * Tells Insight to look ahead in the image collection for a
    * specific slide image.
    */
    public void cacheJTIPInAdvance(String cachingID, 
            ImageSeriesSlide slide, Dimension actualImageDimensions, 
            ImageFile imageFile) {
        // The caching ID is the only key. A later call with the same ID but different arguments
        // keeps the first image.
        LookAheadImage lai = findCachedImage(cachingID);

        if (lai == null) {
            debugOut("ADDING image '" + cachingID + "'.");
            lai = new LookAheadImageJTIP(cachingID, slide, 
                                          actualImageDimensions, imageFile);

            addLookAheadImage(lai);
        }
        else {
            debugOut("ALREADY IN CACHE '" + cachingID + "'.");
        }
    }

   /**
    * Adds the given image to the list.  Posts the image to be loaded
    * on the separate queue of imagesToLoad.
    */
    public void addLookAheadImage(LookAheadImage imageToAdd) {
        lookAheadImages.addElement(imageToAdd);

        // The image enters the cache before it is queued. Loading begins only when loadNextImage
        // runs.
        postImageToLoad(imageToAdd);
    }

   /**
    * Removes the image from the queue of images to load.
    */
    public static void removePostedImage(LookAheadImage imageToRemove) {
        synchronized(imagesToLoad) {
            imagesToLoad.removeElement(imageToRemove);
        }
    }

   /**
    * Returns the cached image for the given ID, or <code>null</code>
    * if it isn't there.
    */
    public LookAheadImage findCachedImage(String cachingID) {
        LookAheadImage lookAhead = null;
        LookAheadImage[] la = new LookAheadImage[lookAheadImages.size()];
        lookAheadImages.copyInto(la);
        for (int i = 0; i < la.length; i++) {
            // Returns the first match in insertion order.
            if (cachingID.equals(la[i].getCachingID())) {
                lookAhead = la[i];
                break;
            }
        }
        return lookAhead;
    }

    /**
     * Debugging output.
     */
    public static void debugOut(String message) {
        debugOut(message, 2);
    }

    /**
     * Debugging output.
     */
    public static void debugOut(String message, int debugLevel) {
        Debug.debugOut("LookAheadCache: " + message, debugLevel);
    }

   /**
    * Returns the first cached image whose ID starts with the given
    * prefix, or <code>null</code> if it isn't there.
    */
    public LookAheadImage findCachedImageWithPrefix(String prefix) {
        LookAheadImage lookAhead = null;
        LookAheadImage[] la = new LookAheadImage[lookAheadImages.size()];
        lookAheadImages.copyInto(la);
        for (int i = 0; i < la.length; i++) {
            // The first image added wins when several share the prefix. An empty prefix matches
            // the first cached image.
            if (la[i].getCachingID().startsWith(prefix)) {
                lookAhead = la[i];
                break;
            }
        }
        return lookAhead;
    }

   /**
    * Caches the JPEG image for the given collection key and page in
    * the background, unless it is already cached.
    *
    * @param cachingID An identifier for the image related to the specific LUT
    * @param cKey The collection key
    * @param lutPath The path to the LUT file or <code>null</code> for
    *                the standard data
    * @param imageDims The image dimensions
    */
    public void cacheJPEGInAdvance(String cachingID, 
             long version, CollectionKey cKey,
             int page, String lutPath, Dimension imageDims) {
        LookAheadImage lai = findCachedImage(cachingID);

        if (lai == null) {
            debugOut("ADDING image '" + cachingID + "'.");
            lai = new LookAheadImageJPEG(cachingID, version, cKey, 
                    page, lutPath, imageDims);
    
            addLookAheadImage(lai);
        }
        else {
            debugOut("ALREADY IN CACHE '" + cachingID + "'.");
        }
    }

   /**
    * Tells Insight to cache the given SID image.
    */
    public void cacheSIDInAdvance(String cachingID, String imageFileName, 
                                  int imageNumber, Rectangle imageRegion) {
        // null, 0, "-1" and "-1" mean no image file, offset, size or rotation was given.
        cacheSIDInAdvance(cachingID, imageFileName, imageNumber, imageRegion,
                          null, 0, "-1", "-1");
    }

   /**
    * Tells Insight to cache the given SID image.
    * Uses the image file and offset if provided, and uses the image size
    * and rotation if they are provided (otherwise, they should be
    * null, 0, "-1", and "-1").
    */
    public void cacheSIDInAdvance(String cachingID, String imageFileName, 
             int imageNumber, Rectangle imageRegion, ImageFile imageFile, 
             long offset, String size, String rotation) {
        // See if it's already cached.
        LookAheadImage lai = findCachedImage(cachingID);

        // If not cached, add to cache!
        if (lai == null) {
            debugOut("ADDING image '" + cachingID + "'.");
            lai = new LookAheadImageSID(cachingID, imageFileName, imageNumber, 
                             imageRegion, imageFile, offset, size, rotation);
    
            addLookAheadImage(lai);
        }
        else {
            debugOut("ALREADY IN CACHE '" + cachingID + "'.");
        }
    }

   /**
    * This method tells Insight to forget about the cache.
    */
    public void clearLookAheadCache() {
        debugOut("Clearing look-ahead cache.");
        // Unlike removeLookAheadImage, this flushes images even if their viewer is open.
        for (int i = 0; i < lookAheadImages.size(); i++) {
            LookAheadImage lai = (LookAheadImage)lookAheadImages.elementAt(i);
            lai.setStillNeeded(false);
            lai.flush();

            // Make sure it doesn't stay in the load queue.
            removePostedImage(lai);
        }
        lookAheadImages.removeAllElements();
        // This only requests collection after the flushed images are released.
        System.gc();
    }
}
