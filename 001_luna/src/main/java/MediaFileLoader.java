/*
 * Loads one media file on its own thread by asking a MediaFileCache for a local URL, then reports
 * the outcome to a MediaFileLoadListener. The constructor copies the collection key's IDs and
 * turns the image ID into the caching id. run() passes this object to the cache both as its
 * progress listener and as its collection key, so cache progress flows through setProgress and
 * setProgressEnd on to the listener. A stillNeeded flag, which can be set from another thread and
 * is forwarded to the active cache, stops the progress, completion and failure callbacks once
 * cleared. flush() hands that flag to the cache and then drops the cache, listener and result
 * references.
 */
import java.net.MalformedURLException;
import java.net.URL;

/*
**		A thread spawned to load the images contained within a MediaViewer.
*/
public class MediaFileLoader extends Thread implements ProgressListener, CollectionKey {
		protected MediaFileLoadListener loadListener;
		protected URL imageURL;
		protected ImageFile imageFile;
		protected String institutionID;
		protected String collectionID;
		protected String vcID;
		protected String cachingId;
		protected MediaFileCache mediaFileCache;
		protected URL localURL;//need to load image into this
		protected int baseProgress = 0;
		protected int imageByteCount = 0;
		/**
		 * Sent with every progress report; it stays 0 until setProgressEnd receives a positive
		 * total.
		 */
		protected int progressTotal = 0;
		protected int width = 0;
		protected int height = 0;
		/**
		 * Cleared when the result is no longer wanted; it gates the callbacks to loadListener and
		 * is copied into mediaFileCache.
		 */
		protected boolean stillNeeded = true;
//----------------------------------------------------
	public String getInstitutionID() {
		return institutionID;
	}
	/**
	 * Reports failure only while the result is still wanted and a listener exists, so a cancelled
	 * load ends without a callback.
	 */
	protected void stopLoading() {
		if(stillNeeded && loadListener != null) {
			loadListener.mediaFileLoadFailed();
		}
	}
	public MediaFileLoader(MediaFileLoadListener fileLoadListener, ImageFile imageFile, long imageID, CollectionKey collectionKey) {
		super("MediaFileLoader imageID: "+imageID);
		loadListener = fileLoadListener;
		this.imageFile = imageFile;
		// The image ID as decimal text (42 becomes "42") is the key under which the cache stores
		// the file.
		cachingId = String.valueOf(imageID);
		institutionID = collectionKey.getInstitutionID();
		collectionID = collectionKey.getCollectionID();
		vcID = collectionKey.getVCID();
		if(loadListener == null) {
			debugOut("Error: MediaFileLoadListener is undefined.");
		}
		// A malformed URL leaves imageURL null and reports failure at once, on the thread that
		// builds the loader rather than the loader thread.
		try {
			imageURL = new URL(imageFile.URL);
		} catch (MalformedURLException mue) {
			debugOut("imageFile.URL '"+imageFile.URL+"' malformed: "+mue);
			if(loadListener != null) {
				loadListener.mediaFileLoadFailed();
			}
		}
	}
	public boolean stillNeeded() {
		return stillNeeded;
	}
	/**
	 * Reached from run() only when the cache returned a URL; it hands the local copy to the
	 * listener unless the load was cancelled.
	 */
	protected void updateImage() {
		if(stillNeeded) {
			loadListener.mediaFileLoadComplete(localURL);
		}
	}
//-----------------------------------------------------------------
	public static void debugOut(String msg) {
		debugOut(msg, 2);
	}
	/**
	 * Prefixes each message with the class name before passing it and its level to Debug; the
	 * one-argument form uses level 2.
	 */
	public static void debugOut(String msg, int level) {
		String DEBUG_PREPEND_STRING = "MediaFileLoader: ";
		Debug.debugOut(DEBUG_PREPEND_STRING+msg, level);
	}
//-----------------------------------------------------------------
//Methods implementing CollectionKey
	public String toKeyString() { //for debugging
		String out = "[";
		out += "InstID: "+getInstitutionID()+", ";
		out += "CollID: "+getCollectionID()+", ";
		out += "VCID: "+getVCID()+"]";
		return out;
	}
//-----------------------------------------------------------------
	public void setProgress(int progress) {
		reportToLoadListener(progress);
	}
	public String getVCID() {
		// A missing VC ID is replaced by "NA" on first read and kept, so toKeyString never prints
		// null for it.
		if(vcID == null) {
			vcID = "NA";
		}
		return vcID;
	}
	protected void reportToLoadListener(int progress) {
		if(stillNeeded && (loadListener != null)) {
			loadListener.setMediaFileLoadProgress(progress, progressTotal);
		}
	}
	public void setProgressVisible(boolean visible) {
	
	}
	/**
	 * Pushes the current stillNeeded flag to the cache before dropping it. Nulling the listener
	 * stops the progress and failure paths, which both check for a null listener.
	 */
	public void flush() {
		if(mediaFileCache != null) {
			mediaFileCache.setStillNeeded(stillNeeded);
		}
		
		localURL = null;
		mediaFileCache = null;
		loadListener = null;
		
	}
	public String getCollectionID() {
		return collectionID;
	}
	public void run() {
		if(stillNeeded) {
			debugOut("Start media file loading.");

			// A new cache for each run. Keeping it in a field lets setStillNeeded and flush reach
			// it while getMediaFile is still working.
			mediaFileCache = new MediaFileCache();
			localURL = mediaFileCache.getMediaFile(cachingId, imageURL, this, true, imageFile.format, imageFile.resolution, imageFile.mediaType, this);

			baseProgress = imageByteCount;
			if(localURL != null) {
				updateImage();
			} else {
				Debug.debugOut("MediaFileCache returned null URL.");
			}
			// This catches both a null result and a cancellation during the fetch. stopLoading
			// rechecks stillNeeded, so only the null-result case reports failure.
			if(localURL == null  ||  !stillNeeded) {
				debugOut("Could not be loaded.");
				stopLoading();
			} 
		}
	}
	public void setProgressEnd(int total) {
		// Totals of zero or less are ignored and the previous total is kept.
		if(total > 0) {
			progressTotal = total;
		}	
	}
	/**
	 * Forwarded so that a fetch already running in the cache sees the cancellation too.
	 */
	public void setStillNeeded(boolean stillNeeded) {
		this.stillNeeded = stillNeeded;
		if(mediaFileCache != null) {
			mediaFileCache.setStillNeeded(stillNeeded);
		}
	}
}
