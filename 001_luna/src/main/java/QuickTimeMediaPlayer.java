/*
 * Plays a media file through QuickTime in an AWT canvas and, when the movie has a VR track, adds
 * panorama navigation, zoom, and lists of nodes and hot spot URLs. startLoading either hands the
 * file to a MediaFileLoader or calls mediaFileLoadComplete with its URL. That method opens the
 * session, creates the canvas and calls createNewMovieFromURL, which chains movie, controller and
 * player, probes the tracks and starts a progress thread. Playback controls act on the shared
 * movie and player, then notify time listeners through a MediaTimeReporter. QuickTime calls back
 * into the execute overloads for VR events, and close removes the leaving-node and intercept hooks
 * and ends the session.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.media.Time;

import quicktime.QTRuntimeException;
import quicktime.QTRuntimeHandler;
import quicktime.QTSession;
import quicktime.app.display.QTCanvas;
import quicktime.app.players.QTPlayer;
import quicktime.app.time.Tasking;
import quicktime.io.QTFile;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.std.StdQTException;
import quicktime.std.movies.Atom;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.AtomData;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.DataRef;
import quicktime.util.QTUtils;
import quicktime.vr.QTVREnteringNode;
import quicktime.vr.QTVRImagingComplete;
import quicktime.vr.QTVRInstance;
import quicktime.vr.QTVRInterceptRecord;
import quicktime.vr.QTVRInterceptor;
import quicktime.vr.QTVRLeavingNode;
import quicktime.vr.QTVRMouseOverHotSpot;

/**
 * QuickTime version of media player.
 */
public class QuickTimeMediaPlayer
   implements	InsightQuickTimeVRPlayer,
		MediaFileLoadListener,
		QTRuntimeHandler,
		QTVRMouseOverHotSpot,
		QTVREnteringNode,
		QTVRLeavingNode,
		QTVRImagingComplete,
		QTVRInterceptor
{
   /**
    * Set at the end of startLoading whether or not loading succeeded; isLoadStarted reports it.
    */
   protected boolean loadStarted = false;

   /**
    * Describes the media to fetch. Its URL and mediaType pick the load path in startLoading, and
    * its fields feed the cache file name in cacheToDisk.
    */
   protected ImageFile imageFile = null;
   protected long imageID = 0;
   /**
    * Copied from the CollectionKey at construction. vcID may be null until getVCID replaces it
    * with "NA".
    */
   protected String institutionID;
   protected String collectionID;
   protected String vcID;

   /**
    * QuickTime objects built in createNewMovieFromURL and null until then. stop, start, pause and
    * close use player without a null check and end in their own catch blocks when it is missing.
    */
   protected QTPlayer player = null;
   /**
    * Non-null only when a VR track was found. The zoom, jump, node-list and hot-spot-list methods
    * test it before use.
    */
   protected QTVRInstance qtvrInstance = null;
   protected Movie movie = null;
   protected QTCanvas qtCanvas = null;
   protected MovieController movieController = null;
   /**
    * Pushes time and volume updates to mediaTimeListeners. Each call to start replaces it with a
    * fresh instance, after the old one is told it is no longer needed.
    */
   protected MediaTimeReporter mediaTimeReporter = null;

   /**
    * The add methods skip an object that is already present, so each listener is notified once per
    * event.
    */
   protected Vector mediaFileLoadListeners = new Vector();
   protected Vector mediaRealizationListeners = new Vector();
   protected Vector mediaTimeListeners = new Vector();

   /**
    * Single receiver of VR navigation events; a later setQtvrListener call replaces it.
    */
   protected QtvrListener qtvrListener = null;

   protected MediaFileLoader mediaFileLoader;
   /**
    * Loop condition of the download progress thread; close clears it to end that loop.
    */
   protected boolean continueLoading = true;
   protected boolean playerIsActive = false;
   /**
    * Set in createNewMovieFromURL when the sound track probe finds a track. The volume methods do
    * nothing without it, and getVolumeLevel returns -1.
    */
   protected boolean hasAudio = false;

   /**
    * Set when startLoading plays the file straight from its URL; cacheToDisk clears it.
    */
   protected boolean cacheWhenFullyLoaded = false;

   /**
    * Both start at -1 and change only in the leaving-node callback. jumpBack uses previousNodeID.
    */
   protected int previousNodeID = -1;
   protected int currentNodeID = -1;

/**
 * QuickTimeMediaPlayer constructor.
 */
public QuickTimeMediaPlayer(ImageFile imageFile, long imageID, CollectionKey key) 
{
   this.imageFile = imageFile;
   this.imageID = imageID;
   // key must be non-null; its three IDs are copied here.
   institutionID = key.getInstitutionID();
   collectionID = key.getCollectionID();
   vcID = key.getVCID();
   // Registers this instance with QTRuntimeException so that QuickTime runtime errors reach
   // exceptionOccurred.
   QTRuntimeException.registerHandler(this);
}
/**
 * Returns zero seconds when QuickTime is not initialized, when no movie exists yet, or when a
 * QuickTime call throws.
 */
public Time getDuration() 
{
   double duration = 0;
   try
   {
      if(QTSession.isInitialized() && movie != null)
      {
	 // Multiplying by 1d forces floating-point division, so a duration of 1800 at time scale 600
	 // yields 3.0 seconds instead of an integer quotient.
	 duration = (1d * movie.getDuration() / movie.getTimeScale());
      }
   }
   catch(Exception e) { ; }
   return new Time(duration);
}
public void addMediaRealizationListener(MediaRealizationListener mrl) 
{
   if(!mediaRealizationListeners.contains(mrl))
      mediaRealizationListeners.addElement(mrl);
}
/**
 * Pauses by setting the play rate to zero and tells the current time reporter it may stop. Any
 * exception, including one from a missing player, is swallowed.
 */
public void stop() 
{
   try
   {
      player.setRate(0);
      if(mediaTimeReporter != null)
	 mediaTimeReporter.setStillNeeded(false);
   }
   catch( Exception e ) { ; }
}
/**
 * Uses the same units-to-seconds conversion as getDuration, applied to the current movie time, and
 * returns zero when nothing is loaded.
 */
public Time getMediaTime() 
{
   double mediaTime = 0;
   try
   {
      if(QTSession.isInitialized() && movie != null)
      {
	 mediaTime = (1d * movie.getTime() / movie.getTimeScale());
      }
   }
   catch(Exception e) { ; }
   return new Time(mediaTime);
}
public String getInstitutionID() 
{
   return institutionID;
}
/**
 * From the container root it finds the 'hspa' child with ID 1, then the 'hots' child whose ID
 * equals hotSpotID, then that atom's URL child with ID 1. Any failed lookup or read throws into
 * the catch, which returns null.
 */
protected static String extractHotSpotUrl(int hotSpotID, AtomContainer vrWorld)
{
   try
   {
      int indentLevel = 0;
      debugOut("Traversing atom tree in search of URL for hotSpotID: " + hotSpotID);
      Atom child = new Atom(0);

      // find the hot spot parent ('hspa')
      Atom hotSpotParent = vrWorld.findChildByID_Atom(new Atom(0), 1752395873, 1);
      debugOut(indentLevel, "hotSpotParent: " + getAtomInfo(hotSpotParent, vrWorld));
      indentLevel += 2;

      // find the hot spot id ('hots')
      Atom hotSpotAtom = vrWorld.findChildByID_Atom(hotSpotParent, 1752134771, hotSpotID);
      debugOut(indentLevel, "hotSpotAtom: " + getAtomInfo(hotSpotAtom, vrWorld));
      indentLevel += 2;

      // find the hot spot URL
      final int kQTVRParentUrlATType = 0x75726c20;
      Atom hotSpotUrlAtom = vrWorld.findChildByID_Atom(hotSpotAtom, kQTVRParentUrlATType, 1);

      // get the hot spot URL
      debugOut(indentLevel, "hotSpotUrl: " + getAtomInfo(hotSpotUrlAtom, vrWorld));

      AtomData atomData = vrWorld.getAtomData(hotSpotUrlAtom);
      String url = atomData.getCString(0);
      // A null or empty C-string read leads to a second read of the same data at offset 0 as a
      // length-prefixed Pascal string.
      if(url == null || url.length() == 0)
      {
	 url = atomData.getPString(0);
      }
      debugOut(indentLevel, "url: " + url);

      return url;
   }
   catch(Exception e)
   {
      debugOut("Exception in extractHotSpotUrl(): " + e);
      return(null);
   }
}
/**
 * Builds the chain movie, controller, player and canvas client, then probes the tracks and
 * launches the progress thread. Realization listeners are notified right after setup, while the
 * download may still be running. qtCanvas must already exist, which mediaFileLoadComplete ensures.
 */
protected void createNewMovieFromURL(String url)
{
   try
   {
      // create an active movie from the url
      movie = Movie.fromDataRef(new DataRef(url), 1);
      movieController = new MovieController(movie);
      movieController.setKeysEnabled(true);
      movieController.setLooping(false);
      // The controller is not looping, and the player is given tasking time just below so
      // QuickTime services it. close stops that tasking.
      player = new QTPlayer(movieController);
      // The controller bar is neither shown nor given space, so the canvas holds only the movie
      // image and playback is driven through this class's methods.
      player.setControllerSizeReserved(false);
      player.setControllerVisible(false);
      ((Tasking) player).startTasking();
      qtCanvas.setClient(player, true);

      // VR support is initialized here, before any QTVRInstance is built from a track below.
      QTSession.initializeVR();
      debugOut("Is QTVR available: " + QTSession.isQTVRAvailable() +
	       ", initialized: " + QTSession.isVRInitialized(), 3);

      try
      {
	 // check for an audio track ('ears' characteristic)
	 Track qtSoundTrack = movie.getIndTrackType(1, 1700885107, 2);
	 // A non-null result of the 'ears' track query marks the movie as having sound.
	 if(qtSoundTrack != null)
	    hasAudio = true;
	 else
	    hasAudio = false;

	 try
	 {
	    // look for a track of VR type
	    Track qtvrTrack = null;
	    // Track numbers are one-based, so the loop runs from 1 to trackCount and stops at the
	    // first track for which getQTVRTrack returns a VR track.
	    int trackCount = movie.getTrackCount();
	    for(int i = 1; i <= trackCount; i++)
	    {
	       Track track = movie.getTrack(i);
	       qtvrTrack = movie.getQTVRTrack(i);
	       if(qtvrTrack != null)
		  break;
	    }
	    if(qtvrTrack != null)
	    {
	       debugOut("Found a VR track: " + qtvrTrack, 3);
	       // This object becomes the leaving-node callback, so node changes update the node IDs
	       // and notify qtvrListener. Selector 8202, the trigger-hot-spot case of the intercept
	       // switch, is also routed here.
	       qtvrInstance = new QTVRInstance(qtvrTrack, movieController);
	       if(qtvrInstance != null)
	       {
		  qtvrInstance.setLeavingNodeProc(this, 0);
		  // intercept hot spot triggers
		  qtvrInstance.installInterceptProc(8202, this, 0);
	       }
	    }
	    else
	    {
	       debugOut("Did not find a VR track.", 3);
	    }
	 }
	 catch(Exception e)
	 {
	    debugOut("Exception while trying to get QTVR track: " + e);
	 }

	 if(hasAudio)
	 {
	 }

	 // Adjust the volume
	 movie.setVolume(0.5F);
      }
      catch(Exception e)
      {
	 // A failure while probing tracks or setting the volume notifies load listeners of failure.
	 // Setup then continues with the progress thread and the realization callbacks.
	 debugOut("Exception in createNewMovieFromURL: " + e);
	 mediaFileLoadFailed();
      }

      // Runs on its own thread and polls once a second how much of the movie has arrived. It stops
      // when loading is cancelled, the movie turns inactive, or the loaded time reaches the
      // duration.
      Runnable progressMonitor = new Runnable()
      {
	 public void run()
	 {
	    int duration = 0;
	    int progress = 0;

	    try
	    {
	       duration = movie.getDuration();

	       long startTime = System.currentTimeMillis();
	       while(continueLoading && movie.getActive() && progress < duration)
	       {
		  try
		  {
		     // throttle down
		     Thread.sleep(1000);

		     // how much of the movie has been downloaded so far
		     progress = movie.maxLoadedTimeInMovie();
		     // Progress is sent in movie time units, for example 1200 of 3600, not in bytes.
		     Debug.debugOutStay("qt download progress: " + progress + ", duration: " + duration + "\r", 3);
		     setMediaFileLoadProgress(progress, duration);
		  }
		  catch(Exception e) { ; }
	       }

	       // Sent after the loop ends for any of its conditions, including cancellation by close,
	       // and marks completion as 100 of 100.
	       setMediaFileLoadProgress(100, 100);

	       // this is the time it takes to load the movie
	       debugOut("Time taken to load QT movie: " + (System.currentTimeMillis() - startTime), 3);

	       // Tells the listener which node is shown once loading ends. Later node changes reach it
	       // through the leaving-node callback.
	       if(qtvrInstance != null && qtvrListener != null)
		  qtvrListener.nodeEntered(qtvrInstance.getCurrentNodeID());

	    }
	    catch(Exception e) { ; }
	 }
      };

      // monitor the qt file download in the background
      new Thread(progressMonitor).start();

      // media is now ready to play
      for ( int i = 0; i < mediaRealizationListeners.size(); i++ )
	 ((MediaRealizationListener)mediaRealizationListeners.elementAt(i) ).realizationComplete();
   }
   catch(Exception e)
   {
      // Any failure while building the movie chain closes the session and reports a failed load.
      debugOut("Exception in createNewMovieFromURL: " + e);
      close();
      mediaFileLoadFailed();
   }
}
/**
 * Names the cache file from the media type, resolution, ID, format, institution, collection and
 * URL. It treats an existing file as already cached when its length equals the server's
 * Content-Length, and otherwise creates a QTFile for that path and logs its state. Failures are
 * logged, not thrown.
 */
protected void cacheToDisk(Movie movie)
{
   cacheWhenFullyLoaded = false;
   try
   {
      String cacheFileName = MediaFileCache.generateFilename(imageFile.mediaType,
							     imageFile.resolution,
							     "" + imageID,
							     imageFile.format,
							     institutionID,
							     collectionID,
							     imageFile.URL.toString());
      debugOut("cacheFileName: " + cacheFileName);
      File cacheFile = new File(MediaFileCache.cacheDirectory +
				File.separator +
				cacheFileName);

      // open network connection to determine file size
      URLConnection urlConnection = (new URL(imageFile.URL)).openConnection();
      urlConnection.connect();
      // getContentLength gives -1 when the server sends no length. -1 never equals a file length,
      // so in that case the cached-file branch is skipped.
      long contentLength = urlConnection.getContentLength();

      debugOut("contentLength: " + contentLength + ", cacheFile.length(): " + cacheFile.length());

      // if the cached file already exists then we don't need to recopy it
      if(cacheFile.exists() && contentLength == cacheFile.length())
      {
	 debugOut("File already exists in cache.  Using cached version.");
      }
      else
      {
	 // if the cached file does not exist or is different size,
	 // then create the file
	 debugOut("About to create file...");
	 QTFile outFile = new QTFile(cacheFile);
	 debugOut("Cache file created: " + outFile + ", exists: " + outFile.exists() + ", canWrite: " + outFile.canWrite());
	 debugOut("...Done.");
      }
   }
   catch(Exception e)
   {
      debugOut("Exception in cacheToDisk(): " + e);
   }
}
/**
 * Entry point for a completed load, called by startLoading for direct playback and also reachable
 * as a MediaFileLoadListener. Any failure closes the session and notifies load listeners.
 */
public void mediaFileLoadComplete(URL url) 
{
   try
   {
      // adjust the slashes of file: URLs for QuickTime
      String massagedUrl = qtMassageUrl(url.toString());

      // The session is opened before the canvas or any movie object is created.
      QTSession.open();

      qtCanvas = new QTCanvas();

      debugOut("About to create new movie from URL: " + massagedUrl, 3);
      createNewMovieFromURL(massagedUrl);

      // monitor the movie's progress and provide timer events
      mediaTimeReporter = new MediaTimeReporter(this, mediaTimeListeners);
      // This reporter is only asked for one immediate report; start later replaces it with a
      // running one.
      mediaTimeReporter.reportToMediaTimeListeners();
   }
   catch(Exception e)
   {
      debugOut("Error trying to play qt movie:" + e);
      close();
      mediaFileLoadFailed();
   }
}
public boolean isLoadStarted() 
{
   return loadStarted;
}
/**
 * Lowers the volume by 0.1 with a floor of 0, so 0.5 becomes 0.4 and 0.05 becomes 0.0. It does
 * nothing for a movie without sound and pushes the new level to time listeners.
 */
public void decrementVolumeLevel() 
{
   try
   {
      if(hasAudio)
      {
	 float currentLevel = movie.getVolume();
	 float newLevel;

	 if((currentLevel - 0.1F) >= 0.0F)
	    newLevel = currentLevel - 0.1F;
	 else
	    newLevel = 0.0F;

	 movie.setVolume(newLevel);

	 if(mediaTimeReporter != null)
	    mediaTimeReporter.reportVolumeToMediaTimeListeners();
      }
   }
   catch(Exception e) { ; }
}
/**
 * Relays progress to each registered load listener. Both the monitor thread and the
 * MediaFileLoadListener interface this class implements reach it.
 */
public void setMediaFileLoadProgress(int loadSizeComplete, int loadSizeTotal) 
{
   for(int i=0; i<mediaFileLoadListeners.size(); i++)
   {
      MediaFileLoadListener mediaFileLoadListener =
	 (MediaFileLoadListener)mediaFileLoadListeners.elementAt(i);
      mediaFileLoadListener.setMediaFileLoadProgress(loadSizeComplete, loadSizeTotal);
   }
}
public Vector getHotSpotUrls() 
{
   // Returns null if no VR track was found.
   if(qtvrInstance == null)
      return null;
   return(getHotSpotUrls(qtvrInstance, qtvrInstance.getCurrentNodeID()));
}
public Vector getHotSpotUrls(QTVRInstance vrInstance, int nodeID) 
{
   try
   {
      if(vrInstance != null)
      {
	 AtomContainer vrWorld = vrInstance.getNodeInfo(nodeID);

	 Vector list = new Vector();

	 int indentLevel = 0;
	 debugOut("Traversing atom tree to generate hot spot list.");
	 Atom child = new Atom(0);

	 // find the hot spot parent ('hspa')
	 Atom hotSpotParent = vrWorld.findChildByID_Atom(new Atom(0), 1752395873, 1);
	 debugOut(indentLevel, "hotSpotParent: " + getAtomInfo(hotSpotParent, vrWorld));
	 indentLevel += 2;

	 // Atom(0) as the previous child makes nextChildAnyType begin at the first child. The loop
	 // ends once it returns null.
	 Atom hotSpotAtom = new Atom(0);
	 while(hotSpotAtom != null)
	 {
	    // traverse all of the hot spot ids
	    hotSpotAtom = vrWorld.nextChildAnyType(hotSpotParent, hotSpotAtom);

	    // keep this purely as diagnostic information
	    debugOut(indentLevel, "hotSpotAtom: " + getAtomInfo(hotSpotAtom, vrWorld));

	    // hot spot atoms are of type 'hots'
	    if(hotSpotAtom != null &&
	       vrWorld.getAtomType(hotSpotAtom) == 1752134771)
	    {
	       int hotSpotID = vrWorld.getAtomID(hotSpotAtom);
	       try
	       {
		  String hotSpotUrl = extractHotSpotUrl(hotSpotID, vrWorld);
		  // When a hot spot has no URL, extractHotSpotUrl returns null and startsWith throws, so
		  // the inner catch drops just that entry.
		  if(hotSpotUrl.startsWith("insight://"))
		  {
		     HotSpotUrl hotSpot = new HotSpotUrl(hotSpotUrl);
		     hotSpot.setHotSpotID(hotSpotID);
		     list.addElement(hotSpot);
		  }
	       }
	       catch(Exception e) { ; }
	    }
	 }
	 return list;
      }
   }
   catch(Exception e)
   {
      debugOut("Exception in getHotSpotList(): " + e);
   }
   return null;
}
/**
 * Sets rate 1 for normal forward play. Any existing reporter is retired after one last report, and
 * a new one is started on the shared listener list.
 */
public void start() 
{
   try
   {
      player.setRate(1);
      if(mediaTimeReporter != null)
      {
	 mediaTimeReporter.setStillNeeded(false);
	 mediaTimeReporter.reportToMediaTimeListeners();
      }
      mediaTimeReporter = new MediaTimeReporter(this, mediaTimeListeners);
      mediaTimeReporter.start();
   }
   catch(Exception e) { ; }
}
/**
 * Advances by 50 units of the movie's time scale rather than one frame. At scale 600 that is about
 * 83 ms. Only the time is reported.
 */
public void frameForward() 
{
   try
   {
      if(movie != null)
      {
	 movie.setTimeValue(movie.getTime() + 50);
	 if(mediaTimeReporter != null)
	    mediaTimeReporter.reportTimeToMediaTimeListeners();
      }
   }
   catch(Exception e) { ; }
}
/**
 * Formats an atom's four-character type, its hex value and its ID for debug output. It returns an
 * empty string when the atom or container is null or a lookup throws.
 */
protected static String getAtomInfo(Atom atom, AtomContainer vrWorld)
{
   String info = "";
   try
   {
      if(atom != null &&
	 vrWorld != null)
      {
	 int atomType = vrWorld.getAtomType(atom);
	 info = "type: " + QTUtils.fromOSType(atomType) + " (0x" + Integer.toHexString(atomType) + ")" +
	    ", id: " + vrWorld.getAtomID(atom);
      }
   }
   catch(Exception e)
   {
      debugOut("Exception in getAtomInfo(): " + e);
   }
   return info;
}
/**
 * Narrows the field of view by 5. A result below zero keeps the old value, so 3 stays 3 while 40
 * becomes 35.
 */
public void zoomIn() 
{
   try
   {
      if(qtvrInstance != null)
      {
	 float oldFov = qtvrInstance.getFieldOfView();
	 float newFov = oldFov - 5.0F;	// zoom in = decrease the field of view
	 if(newFov < 0.0F)
	    newFov = oldFov;
	 qtvrInstance.setFieldOfView(newFov);
      }
   }
   catch(Exception e) { ; }
}
/**
 * Treats a rate of zero or below as stopped and starts playback; otherwise it stops. It does
 * nothing visible when no player exists.
 */
public void pause() 
{
   try
   {
      if(player.getRate() <= 0)
	 start();
      else
	 stop();
   }
   catch(Exception e) { ; }
}
public void setQtvrListener(QtvrListener qtvrl) 
{
   qtvrListener = qtvrl;
}
public void addMediaFileLoadListener(MediaFileLoadListener mfl) 
{
   if(!mediaFileLoadListeners.contains(mfl))
      mediaFileLoadListeners.addElement(mfl);
}
/**
 * The first call with a null vcID stores "NA" permanently.
 */
public String getVCID() 
{
   if ( vcID == null ) vcID = "NA";
   return vcID;
}
/**
 * Goes to the node left most recently. Before any node change previousNodeID is still -1 and is
 * passed as is, and any exception is only logged.
 */
public void jumpBack() 
{
   debugOut("in jumpBack()");
   try
   {
      if(qtvrInstance != null)
      {
	 qtvrInstance.goToNodeID(previousNodeID);
      }
   }
   catch(Exception e)
   {
      debugOut("Exception in jumpBack(): " + e);
   }
}
public String getCollectionID() 
{
   return collectionID;
}
/**
 * Returns -1 when there is no movie or no sound track, which keeps that case apart from a muted
 * level of 0.
 */
public float getVolumeLevel() 
{
   float volume = 0.0F;
   try
   {
      if(movie != null && hasAudio)
	 volume = movie.getVolume();
      else
	 volume = -1.0F;
   }
   catch(Exception e) { ; }
   return volume;
}
/**
 * Mirror of decrementVolumeLevel: adds 0.1 up to a ceiling of 1, so 0.95 becomes 1.0. Playback
 * starts at 0.5, set in createNewMovieFromURL.
 */
public void incrementVolumeLevel() 
{
   try
   {
      if(hasAudio)
      {
	 float currentLevel = movie.getVolume();
	 float newLevel;

	 if((currentLevel + 0.1F) <= 1.0F)
	    newLevel = currentLevel + 0.1F;
	 else
	    newLevel = 1.0F;

	 movie.setVolume(newLevel);

	 if(mediaTimeReporter != null)
	    mediaTimeReporter.reportVolumeToMediaTimeListeners();
      }
   }
   catch(Exception e) { ; }
}
/**
 * Only activation forces a full time report; deactivation just records the flag.
 */
public void setActive(boolean active)
{
   playerIsActive = active;
   if(active)
   {
      // force timer update
      if(mediaTimeReporter != null)
      {
	 mediaTimeReporter.reportToMediaTimeListeners();
      }
   }
}
/**
 * Close all media associated with this viewer.
 */
public void close()
{
   // Stops playback, stops player tasking, removes the leaving-node and hot spot intercept hooks,
   // then closes the session. continueLoading is cleared after the try, so the progress thread
   // ends even when an earlier step throws, as it does when no player was ever built.
   debugOut("Closing.");
   try
   {
      // stop all media playing and unload
      stop();
      ((Tasking) player).stopTasking();

      if(qtvrInstance != null)
      {
	 try
	 {
	    qtvrInstance.removeLeavingNodeProc();
	    qtvrInstance.removeInterceptProc(8202);
	 }
	 catch(Exception e) { ; }
      }

      QTSession.close();
   }
   catch(Exception e) { ; }

   // stop any pending loads
   continueLoading = false;
}
/**
 * Called when the mouse is over a hot spot.
 * 	qtvr=		(QTVRInstance) the VR instance reporting the event
 * 	nodeID=		(int) the nodeID of the current node
 * 	hotSpotID=	(int) the id of the hot spot under the mouse
 * 	return:		(int) always zero
 */
public int execute( QTVRInstance qtvr, int nodeID, int hotSpotID )
{
   // Logs only the four-character type of the hot spot under the mouse.
   try
   {
      debugOut("Mouse over a hot spot!, hot spot type: " + QTUtils.fromOSType(qtvr.getHotSpotType(hotSpotID)), 3);
   }
   catch(Exception e)
   {
      debugOut("Exception in QTMouseOverHotSpot.execute(): " + e);
   }
   return 0;
}
/**
 * Every QuickTime runtime exception is logged, but only unrecoverable ones are reported to load
 * listeners as a failed load.
 */
public void exceptionOccurred(QTRuntimeException e, Object eGenerator, String methodName, boolean unrecoverable)
{
   debugOut("Runtime exception occurred: " + e +
	    "\neGenerator: " + eGenerator +
	    "\nmethodName: " + methodName +
	    "\nunrecoverable: " + unrecoverable);
   if(unrecoverable)
      mediaFileLoadFailed();
}
/**
 * Called when entering a VR node.
 * 	qtvr=		(QTVRInstance) The instance originating the call.
 * 	enteringNodeID=	(int) the nodeID of the node that has just been entered.
 * 	return:		(int) always zero
 */
public int execute( QTVRInstance qtvr, int enteringNodeID ) 
{
   // Logs only; node tracking happens in the leaving-node callback.
   try
   {
      debugOut("Entering a QTVR node, nodeID: " + enteringNodeID, 3);
   }
   catch(Exception e)
   {
      debugOut("Exception in QTVREnteringNode.execute(): " + e);
   }
   return 0;
}
/**
 * Called when leaving a QTVR node.
 * 	qtvr=		(QTVRInstance) the VR instance reporting the event
 * 	leavingNodeID=	(int) the nodeID of the node being left
 * 	arrivingNodeID=	(int) the nodeID of the node being entered
 * 	isHotSpot=	(boolean[]) not used
 * 	return:		(int) always zero
 */
public int execute( QTVRInstance qtvr, int leavingNodeID, int arrivingNodeID, boolean isHotSpot[] )
{
   try
   {
      // The IDs are recorded before qtvrListener is notified, so jumpBack can return to
      // leavingNodeID and the listener sees the arrival as an entry.
      previousNodeID = leavingNodeID;
      currentNodeID = arrivingNodeID;
      if ( qtvrListener != null )
	 qtvrListener.nodeEntered( arrivingNodeID );
      debugOut("Leaving a QTVR node, from node: " + leavingNodeID +
	       ", to node: " + arrivingNodeID, 3);
   }
   catch(Exception e)
   {
      debugOut("Exception in QTVRLeavingNode.execute(): " + e);
   }
   return 0;
}
/**
 * URLs ending in .avi, a case-sensitive test, or media of type 2 go to a MediaFileLoader started
 * here. Everything else plays straight from its URL.
 */
public void startLoading() 
{
   try
   {
      // load AVI files and video media (type 2) through the file loader before playing
      if(imageFile.URL.endsWith(".avi") ||
	 imageFile.mediaType == 2 )
      {
	 mediaFileLoader =
	    new MediaFileLoader(this,
				imageFile,
				imageID,
				this);
	 mediaFileLoader.start();
      }
      else
      {
	 // cache QT files to disk after playing starts
	 cacheWhenFullyLoaded = true;

	 // start the play back now
	 mediaFileLoadComplete(new URL(imageFile.URL));
      }
   }
   catch(Exception e)
   {
      debugOut("Error in VideoViewer.startLoading: " + e);
   }
   // Set after the try, so it is true even when loading threw.
   loadStarted = true;
}
/**
 * Return the visual component of this view.
 */
public Component getVisualComponent()
{
   // Null until mediaFileLoadComplete builds the canvas.
   return qtCanvas;
}
/**
 * Sends the failure to each registered load listener. It is reached from setup errors, the
 * close-and-fail paths and unrecoverable runtime exceptions.
 */
public void mediaFileLoadFailed()
{
   for ( int i = 0; i < mediaFileLoadListeners.size(); i++ )
   {
      MediaFileLoadListener mediaFileLoadListener =
	 (MediaFileLoadListener)mediaFileLoadListeners.elementAt(i);
      mediaFileLoadListener.mediaFileLoadFailed();
   }
}
/**
 * Logs only, when VR imaging completes.
 */
public int execute( QTVRInstance qtvr, QDGraphics gw )
{
   try
   {
      debugOut("Imaging complete", 3);
   }
   catch(Exception e)
   {
      debugOut("Exception in QTVRImagingComplete.execute(): " + e);
   }
   return 0;
}
/**
 * Each known selector records a label and details for logging. All of them except trigger hot spot
 * pass the call on with callInterceptedProc, and unknown selectors are not forwarded. True is
 * returned in every case, including after an exception.
 */
public boolean execute(QTVRInstance qtvr, QTVRInterceptRecord theIntercept)
{
   String where = "<unknown>";
   try
   {
      int selector = theIntercept.getSelector();
      String info = "";
      switch(selector)
      {
      case 8192:	// set pan angle
	 {
	    where = "SetPanAngleSelector";
	    float panAngle = theIntercept.getAngle();
	    info = "panAngle: " + panAngle;

	    // pass to delegate
	    qtvr.callInterceptedProc(theIntercept);
	 }
	 break;

      case 8193:	// set tilt angle
	 {
	    where = "SetTiltAngleSelector";
	    float tiltAngle = theIntercept.getAngle();
	    info = "tiltAngle: " + tiltAngle;

	    // pass to delegate
	    qtvr.callInterceptedProc(theIntercept);
	 }
	 break;
           
      case 8194:	// set field of view
	 {
	    where = "SetFieldOfViewSelector";
	    float fieldOfView = theIntercept.getFieldOfView();
	    info = "fieldOfView: " + fieldOfView;

	    // pass to delegate
	    qtvr.callInterceptedProc(theIntercept);
	 }
	 break;

      case 8195:	// set view center
	 {
	    where = "SetViewCenterSelector";
	    QDPoint viewCenter = theIntercept.getViewCenter();
	    info = "viewCenter: " + viewCenter;

	    // pass to delegate
	    qtvr.callInterceptedProc(theIntercept);
	 }
	 break;

      case 8196:
      {
	 where = "MouseEnterSelector";
	 // pass to delegate
	 qtvr.callInterceptedProc(theIntercept);
      }
      break;
      case 8197:
      {
	 where = "MouseWithinSelector";
	 // pass to delegate
	 qtvr.callInterceptedProc(theIntercept);
      }
      break;
      case 8198:
      {
	 where = "MouseLeaveSelector";
	 // pass to delegate
	 qtvr.callInterceptedProc(theIntercept);
      }
      break;
      case 8199:
      {
	 where = "MouseDownSelector";
	 // pass to delegate
	 qtvr.callInterceptedProc(theIntercept);
      }
      break;
      case 8200:
      {
	 where = "MouseStillDownSelector";
	 // pass to delegate
	 qtvr.callInterceptedProc(theIntercept);
      }
      break;
      case 8201:
      {
	 where = "MouseUpSelector";
	 // pass to delegate
	 qtvr.callInterceptedProc(theIntercept);
      }
      break;

      case 8202:	// trigger hot spot
	 {
	    where = "TriggerHotSpotSelector";
	    int hotSpotID = theIntercept.getHotSpotID();
	    int hotSpotType = qtvr.getHotSpotType(hotSpotID);
	    String type = QTUtils.fromOSType(hotSpotType);
	    info = "hotSpotID: " + hotSpotID +
	       ", type: " + QTUtils.fromOSType(hotSpotType) +
	       "(0x" + Integer.toHexString(hotSpotType) + ")";

	    // Only 'url ' hot spots get handling; other types are just logged.
	    switch(hotSpotType)
	    {
	    case 1970433056:	// 'url '
	       {
		  int currentNodeID = qtvr.getCurrentNodeID();
		  debugOut("Hot spot is of URL type.  Current node: " + currentNodeID, 3);

		  // return control to video api if registered as listener
		  boolean passThrough = true;
		  // With no listener, passThrough stays true and no browser is launched.
		  if ( qtvrListener != null )
		     passThrough = qtvrListener.hotSpotActivated( hotSpotID );

		  // The URL is read from the node that is current when the hot spot fires and opened by
		  // InsightHelper.
		  if ( !passThrough )
		  {
		     // bypass all QT-VR players and just launch the default browser
		     InsightHelper.launchBrowser( extractHotSpotUrl(hotSpotID, qtvr.getNodeInfo(currentNodeID)));
		  }
	       }
	       break; // case typeurl

	    default:
	       break; // case triggerHotSpot
	    }
	 }
	 break;
           
      case 8203:	// get hot spot type
	 {
	    where = "GetHotSpotTypeSelector";
	    int hotSpotID = theIntercept.getHotSpotID();
	    int hotSpotType = theIntercept.getHotSpotType();
	    String hotSpotTypeString = QTUtils.fromOSType(hotSpotType);

	    info = "hotSpotID: " + hotSpotID +
	       ", hotSpotType: " + hotSpotType +
	       ", hotSpotTypeString: " + hotSpotTypeString;

	    // pass to delegate
	    qtvr.callInterceptedProc(theIntercept);
	 }
	 break;

      default:
	 break;
      } // end switch
   
      debugOut("Intercepted " + where);
      debugOut("     info ==> " + info);
   }
   catch(Exception e)
   {
      debugOut("Exception handling case " + where + ": " + e);
   }
   return(true);
}
/**
 * Jumps to the movie start and sends a full time report without changing the play rate.
 */
public void firstFrame()
{
   try
   {
      if(movie != null)
      {
	 movie.goToBeginning();
	 if(mediaTimeReporter != null)
	    mediaTimeReporter.reportToMediaTimeListeners();
      }
   }
   catch(Exception e) { ; }
}
/**
 * Jumps to the movie end and sends a full time report without changing the play rate.
 */
public void lastFrame()
{
   try
   {
      if(movie != null)
      {
	 movie.goToEnd();
	 if(mediaTimeReporter != null)
	    mediaTimeReporter.reportToMediaTimeListeners();
      }
   }
   catch(Exception e) { ; }
}
/**
 * Moves back 50 time-scale units, the mirror of frameForward.
 */
public void frameBack()
{
   try
   {
      if(movie != null)
      {
	 movie.setTimeValue(movie.getTime() - 50);
	 if(mediaTimeReporter != null)
	    mediaTimeReporter.reportTimeToMediaTimeListeners();
      }
   }
   catch(Exception e) { ; }
}
/**
 * Prefixes the message with indentLevel spaces and logs it at level 3, without the class-name
 * prefix the other overloads add.
 */
private static void debugOut( int indentLevel, String msg )
{
   StringBuffer indentSpaces = new StringBuffer(indentLevel + msg.length());
   for(int i = 0; i < indentLevel; i++)
      indentSpaces.append(" ");
   Debug.debugOut(indentSpaces + msg, 3);
}
/**
 * Widens the field of view by 5. A result above 360 keeps the old value, so 358 stays 358 while
 * 300 becomes 305.
 */
public void zoomOut() 
{
   try
   {
      if(qtvrInstance != null)
      {
	 float oldFov = qtvrInstance.getFieldOfView();
	 float newFov = oldFov + 5.0F;	// zoom out = increase the field of view
	 if(newFov > 360.0F)
	    newFov = oldFov;
	 qtvrInstance.setFieldOfView(newFov);
      }
   }
   catch(Exception e) { ; }
}
public Vector getNodeList() 
{
   return getNodeList(qtvrInstance);
}
/**
 * Scans the children of the VR world's 'vrnp' atom and collects the IDs of those of type 'vrni' as
 * Integers. It returns an empty Vector when none match, and null when vrInstance is null or a
 * lookup throws.
 */
public Vector getNodeList(QTVRInstance vrInstance)
{
   try
   {
      if(vrInstance != null)
      {
	 AtomContainer vrWorld = vrInstance.getVRWorld();

	 Vector list = new Vector();

	 int indentLevel = 0;
	 debugOut("Traversing atom tree to generate node list."); 
	 Atom child = new Atom(0);

	 // find the node parent ('vrnp')
	 Atom nodeParent = vrWorld.findChildByID_Atom(new Atom(0), 1987210864, 1);
	 debugOut(indentLevel, "nodeParent: " + getAtomInfo(nodeParent, vrWorld));
	 indentLevel += 2;

	 // Atom(0) makes the first nextChildAnyType call return the first child, and the loop stops
	 // once it returns null.
	 Atom nodeIDAtom = new Atom(0);
	 while(nodeIDAtom != null)
	 {
	    // traverse all of the node ids
	    nodeIDAtom = vrWorld.nextChildAnyType(nodeParent, nodeIDAtom);

	    // keep this purely as diagnostic information
	    debugOut(indentLevel, "nodeIDAtom: " + getAtomInfo(nodeIDAtom, vrWorld));

	    // node id atoms are of type 'vrni'
	    if(nodeIDAtom != null &&
	       vrWorld.getAtomType(nodeIDAtom) == 1987210857)
	    {
	       int nodeID = vrWorld.getAtomID(nodeIDAtom);
	       list.addElement(new Integer(nodeID));
	    }
	 }
	 return list;
      }
   }
   catch(Exception e)
   {
      debugOut("Exception in getNodeList(): " + e);
   }
   return null;
}
/**
 * Logs at the default level 2.
 */
public static void debugOut(String s)
{
   debugOut(s, 2);
}
/**
 * Uses getVCID rather than the field, so a missing VC ID appears as NA.
 */
public String toKeyString() 
{
   return "[InstID: " + getInstitutionID() +
      ", CollID: " + getCollectionID() +
      ", VCID: " + getVCID() + "]";
}
/**
 * Messages from the other overloads end here with the class name prepended, except the indented
 * form.
 */
public static void debugOut(String s, int level)
{
   Debug.debugOut("QuickTimeMediaPlayer: " + s, level);
}
public void addMediaTimeListener(MediaTimeListener mt) 
{
   if(!mediaTimeListeners.contains(mt))
      mediaTimeListeners.addElement(mt);
}
private String qtMassageUrl(String url)
{
   // insert an extra slash after "file:/" (two on Macintosh)
   String massagedUrl = url;
   if ( massagedUrl.startsWith("file:") && massagedUrl.length() > 6 )
   {
      String prefix = "/";
      if ( InsightConstants.EXECUTING_ON_MACINTOSH )
	 prefix = "//";
      massagedUrl = massagedUrl.substring( 0, 6 ) + prefix + massagedUrl.substring( 6 );
   }
   return massagedUrl;
}

/**
 * Uses the canvas's preferred size, so the canvas must already be built by mediaFileLoadComplete.
 */
public Dimension getMediaSize() 
{
   return qtCanvas.getPreferredSize();
}
/**
 * Logs each child of atom and tries to read it as leaf data. When getAtomData throws
 * StdQTException, the child is treated as a container and the method recurses with a deeper
 * indent.
 */
protected static void traverseAtomTree(int indentLevel, Atom atom, AtomContainer vrWorld)
{
   try
   {
      if(atom != null)
      {
	 indentLevel += 2;

	 Atom child = new Atom(0);
	 int atID = 0;

	 while(child != null)
	 {
	    // keep this purely as diagnostic information
	    debugOut(indentLevel, "");

	    child = vrWorld.nextChildAnyType(atom, child);

	    if(child != null)
	    {
	       debugOut(indentLevel, "At sibling number " + atID + "...");
	       debugOut(indentLevel, "atom info ==> " + getAtomInfo(child, vrWorld));
	       // Each read form has its own try, so one format that fails does not hide the others.
	       try
	       {
		  // test for leaf node
		  // since there is no isLeaf(), assume it is a leaf if getAtomData() does not throw an exception
		  AtomData atomData = vrWorld.getAtomData(child);

		  // try each way of reading the data
		  try { debugOut(indentLevel, "getCString(): " + atomData.getCString(0)); } catch(Exception e) { ; }
		  try { debugOut(indentLevel, "getPString(): " + atomData.getPString(0)); } catch(Exception e) { ; }
		  try { debugOut(indentLevel, "getShort()  : " + atomData.getShort(0)); } catch(Exception e) { ; }
		  try { debugOut(indentLevel, "getInt()    : " + atomData.getInt(0)); } catch(Exception e) { ; }
		  try { debugOut(indentLevel, "getLong()   : " + atomData.getLong(0)); } catch(Exception e) { ; }
		  try { debugOut(indentLevel, "getFloat()  : " + atomData.getFloat(0)); } catch(Exception e) { ; }
		  try { debugOut(indentLevel, "getDouble() : " + atomData.getDouble(0)); } catch(Exception e) { ; }
	       }
	       catch(StdQTException e)
	       {
		  // recursively dump this child
		  debugOut(indentLevel, "Not a leaf node, exploring children...");
		  traverseAtomTree(indentLevel, child, vrWorld);
	       }
	    }
	    // atID counts siblings for the log and is also incremented on the final step that returns
	    // null.
	    atID++;
	 }
	 debugOut(indentLevel, "No more siblings, go back up the tree...");
      }
   }
   catch(Exception e)
   {
      debugOut("Exception in traverseAtomTree(): " + e);
   }
}
/**
 * Converts seconds to time-scale units and caps the result at the duration. For example, 2.5 s at
 * scale 600 gives 1500, and a request past a 3000-unit movie becomes 3000.
 */
public void setMediaTime(Time t) 
{
   try
   {
      if(QTSession.isInitialized() && movie != null)
      {
	 // stop playing before jumping to another spot
	 int duration = movie.getDuration();
	 int timeScale = movie.getTimeScale();
	 // The cast truncates, so 1.0009 s at scale 600 (600.54 units) becomes 600.
	 int newTime = (int)(t.getSeconds() * timeScale);
	 if(newTime > duration)
	    newTime = duration;
	 stop();
	 movie.setTimeValue(newTime);
	 if(mediaTimeReporter != null)
	    mediaTimeReporter.reportTimeToMediaTimeListeners();
      }
   }
   catch(Exception e)
   {
      debugOut("Exception in setMediaTime(): " + e);
   }
}
}
