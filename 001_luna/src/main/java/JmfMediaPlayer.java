/*
 * Plays a media file through JMF once a MediaFileLoader has fetched it. startLoading launches the
 * loader, whose completion callback builds a MediaPlayer bean, registers this object for
 * controller events and starts realizing. controllerUpdate then looks up the frame-positioning and
 * gain controls, prefetches, and tells realization listeners. Playback, seek, frame-step and
 * volume commands act on the shared player and push updates to time listeners through a
 * MediaTimeReporter that start() recreates. Load progress, completion and failure are forwarded to
 * registered MediaFileLoadListeners.
 */
import com.sun.media.util.Registry;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.media.CachingControlEvent;
import javax.media.Clock;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Duration;
import javax.media.DurationUpdateEvent;
import javax.media.EndOfMediaEvent;
import javax.media.GainControl;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.MediaTimeSetEvent;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.Time;
import javax.media.TransitionEvent;
import javax.media.bean.playerbean.MediaPlayer;
import javax.media.control.FramePositioningControl;

/**
 * Listens both to its own loader and to JMF controller events, so loading callbacks and player
 * state changes all arrive on this object.
 */
public class JmfMediaPlayer implements InsightMediaPlayer, MediaFileLoadListener, ControllerListener {
	protected ImageFile imageFile;
	protected long imageID;
	protected boolean loadStarted = false;
	protected Vector mediaFileLoadListeners = new Vector();
	protected MediaFileLoader mediaFileLoader;
	protected Player player = null;

	protected DefaultFramePositioningControl framePositioningControl = null;	// fallback when the player has no control
	/**
	 * Looked up after realize or prefetch. While it is null, frame steps use the fallback control
	 * and firstFrame/lastFrame set the media time directly.
	 */
	protected FramePositioningControl realFramePositioningControl = null;
	protected GainControl gainControl = null;

	protected Vector mediaRealizationListeners = new Vector();
	protected Vector mediaTimeListeners = new Vector();
	/**
	 * Replaced on every start(); stop() retires it but leaves the reference, so later seeks still
	 * report through it.
	 */
	protected MediaTimeReporter mediaTimeReporter = null;
	protected boolean realized = false;
	protected boolean	fullyLoaded = false;
	/**
	 * Stays false until a DurationUpdateEvent arrives; until then getDuration reports zero.
	 */
	protected boolean durationKnown = false;

	/**
	 * Kept so a ResourceUnavailableEvent can rebuild the player from the same file.
	 */
	protected URL mediaFileUrl = null;

	/**
	 * Set by close() so a later ResourceUnavailableEvent does not rebuild a player being shut
	 * down.
	 */
	protected boolean closing = false;

	protected String institutionID;
	protected String collectionID;
	protected String vcID;

	/**
	 * Points JMF's secure cache at the canonical path of the media cache directory, ignoring any
	 * failure. The lightweight-renderer and caching hints are set on Manager, which is static, so
	 * they apply to every player created afterwards.
	 */
	public JmfMediaPlayer (ImageFile newImageFile, long newImageID, CollectionKey key) {
		imageFile = newImageFile;
		imageID = newImageID;
		this.institutionID = key.getInstitutionID();
		this.collectionID = key.getCollectionID();
		this.vcID = key.getVCID();

		try {
			File tempFile = new File (MediaFileCache.cacheDirectory);
			Registry.set("secure.cacheDir", tempFile.getCanonicalPath());
		} catch (Exception e) {
		}

		debugOut("JMF Version: " + Manager.getVersion());
		debugOut("Cache directory: " + Manager.getCacheDirectory());

		Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, new Boolean (true));
		Manager.setHint(Manager.CACHING, new Boolean (true));
	}

	public void start () {
		try {
			if (player != null) {
				// Rewinds when playback is within half a second of the end, e.g. time 59.8 s and
				// duration 60 s. While the duration is still unknown it reads as 0, so any time
				// under 0.5 s also rewinds.
				if (Math.abs (getMediaTime().getSeconds() - getDuration().getSeconds()) < 0.5)
					firstFrame();

				player.start();

				// The old reporter is marked unneeded and stopped before a new one is made, so
				// only one reporter feeds the listeners.
				if (mediaTimeReporter != null) {
					mediaTimeReporter.setStillNeeded(false);
					try {if (mediaTimeReporter != null) mediaTimeReporter.stop();} catch (Exception e) {}
				}
				mediaTimeReporter = new MediaTimeReporter(this, mediaTimeListeners);
				mediaTimeReporter.start();
				// Reports at once so listeners update without waiting for the new reporter.
				mediaTimeReporter.reportToMediaTimeListeners();
			}
		} catch (Exception e) {
			debugOut ("Exception in start(): " + e);
		}
	}

	public void stop () {
		try {
			if (player != null) {
				((Clock)player).stop();

				if (mediaTimeReporter != null) {
					mediaTimeReporter.setStillNeeded(false);
					try {if (mediaTimeReporter != null) mediaTimeReporter.stop();} catch (Exception e) {}
				}
			}
		} catch (Exception e) {
			debugOut ("Exception in stop(): " + e);
		}
	}

	/**
	 * Only activation triggers a fresh report; deactivation does nothing.
	 */
	public void setActive (boolean active) {
		if (active && mediaTimeReporter != null)
			mediaTimeReporter.reportToMediaTimeListeners();
	}

	/**
	 * Acts as a toggle: it stops a started player and starts it in any other state.
	 */
	public void pause () {
		try {
			if (player != null) {
				if (((Controller) player).getState() == Controller.Started) {
					stop();
				} else {
					start ();
				}
			}
		} catch (Exception e) {
			debugOut ("Exception in pause(): " + e);
		}
	}

	/**
	 * stop() comes first so that the seek lands on a stopped player and the reporter does not
	 * overwrite it.
	 */
	public void firstFrame () {
		try {
			stop ();

			if (realFramePositioningControl != null)
				realFramePositioningControl.seek (0);
			else {
				if (player != null) {
					((Clock)player).setMediaTime (new Time (0));
				}
			}

			if (mediaTimeReporter != null) {
				mediaTimeReporter.reportToMediaTimeListeners();
			}
		} catch (Exception e) {
			debugOut ("Exception in firstFrame(): " + e);
		}
	}

	public void lastFrame () {
		try {
			stop ();

			if (realFramePositioningControl != null) {
				Time duration = ((Duration)player).getDuration();
				// Converts the total duration to a frame index so the seek goes by frames rather
				// than by time.
				int frameNumber = realFramePositioningControl.mapTimeToFrame(duration);
				realFramePositioningControl.seek (frameNumber);
			} else {
				if (player != null) {
					((Clock)player).setMediaTime (new Time (((Duration)player).getDuration().getNanoseconds()));
				}
			}

			if (mediaTimeReporter != null) {
				mediaTimeReporter.reportToMediaTimeListeners();
			}
		} catch (Exception e) {
			debugOut ("Exception in lastFrame(): " + e);
		}
	}

	/**
	 * Before loading completes both controls are null, and the resulting exception is only logged.
	 * Only the time is reported afterwards, not the full state.
	 */
	public void frameBack () {
		try {
			stop ();

			if (realFramePositioningControl != null)
				realFramePositioningControl.skip (-1);
			else
				framePositioningControl.skip (-1);

			if (mediaTimeReporter != null) {
				mediaTimeReporter.reportTimeToMediaTimeListeners();
			}
		} catch (Exception e) {
			debugOut ("Exception in frameBack(): " + e);
		}
	}

	public void frameForward () {
		try {
			stop ();

			if (realFramePositioningControl != null)
				realFramePositioningControl.skip (1);
			else
				framePositioningControl.skip (1);

			if (mediaTimeReporter != null) {
				mediaTimeReporter.reportTimeToMediaTimeListeners();
			}
		} catch (Exception e) {
			debugOut ("Exception in frameForward(): " + e);
		}
	}

	/**
	 * closing is set before anything else so that events raised during shutdown do not trigger a
	 * rebuild.
	 */
	public void close () {
		try {
			closing = true;
			if (mediaFileLoader != null) {
				mediaFileLoader.setStillNeeded (false);
				try {if (mediaTimeReporter != null) mediaTimeReporter.stop();} catch (Exception e) {}
			}
			if (player != null) {
				stop();
				((Controller)player).close();
				((Controller)player).deallocate();
			}
		} catch (Exception e) {
			debugOut("Exception in close(): " + e);
		}
	}


	/**
	 * loadStarted becomes true even if creating or starting the loader threw.
	 */
	public void startLoading () {
		try {
			mediaFileLoader = new MediaFileLoader (this, imageFile, imageID, this);
			mediaFileLoader.start();
		} catch (Exception e) {
			debugOut("Error in VideoViewer.startLoading: " + e);
		}
		loadStarted = true;
	}

	// config listener
	public void mediaFileLoadComplete (URL url) {
		// Also re-entered from the ResourceUnavailableEvent branch with the stored URL. In that
		// case the listener is registered again and load listeners receive completion a second
		// time. If player creation fails or yields null, failure is reported and nothing else
		// runs.
		try {
			this.mediaFileUrl = url;

			try {
				player = createMediaPlayer (url.toString());
			} catch (Exception e) {
				player = null;

				debugOut ("Exception while creating player in mediaFileLoadComplete(): " + e);

				mediaFileLoadFailed();
				return;
			}

			if (player == null) {
				debugOut ("No player could be created in mediaFileLoadComplete()");
				mediaFileLoadFailed();
				return;
			}

		} catch (Exception e) {
			debugOut ("Exception in mediaFileLoadComplete(): " + e);
		}

		// Built here so the frame step methods always find a fallback control once loading has
		// completed.
		framePositioningControl = new DefaultFramePositioningControl (player);

		// realize() in JMF does not block; its result comes back as a RealizeCompleteEvent to
		// controllerUpdate.
		if (player != null) {
			((Controller)player).addControllerListener (this);
			((Controller)player).realize();
		}

		for (int i = 0; i < mediaFileLoadListeners.size(); i++) {
			((MediaFileLoadListener)mediaFileLoadListeners.elementAt(i)).mediaFileLoadComplete (url);
		}
	}

	public void mediaFileLoadFailed () {
		for (int i = 0; i < mediaFileLoadListeners.size(); i++) {
			((MediaFileLoadListener)mediaFileLoadListeners.elementAt(i)).mediaFileLoadFailed();
		}
	}

	/**
	 * An empty URL returns a bean with no locator. A non-empty URL returns null when the bean
	 * could not build an underlying player.
	 */
	protected MediaPlayer createMediaPlayer (String url) {
		MediaPlayer player = null;
		player = new MediaPlayer();
		if (!url.equals("")) {
			player.setMediaLocator (new MediaLocator (url));
			if (player.getPlayer() == null)
				return null;
		}
		return player;
	}

	// config listener
	public void setMediaFileLoadProgress (int bytes, int totalBytes) {

		// Any report where bytes reach or exceed the total marks the file as fully loaded;
		// controllerUpdate sends 100 of 100 to force this.
		if (bytes >= totalBytes)
			fullyLoaded = true;

		for (int i = 0; i < mediaFileLoadListeners.size(); i++) {
			((MediaFileLoadListener)mediaFileLoadListeners.elementAt(i)).setMediaFileLoadProgress (bytes, totalBytes);
		}
	}

	/**
	 * Handles JMF events for the current player. Realize leads to the control lookups and then
	 * prefetch; prefetch completion marks loading done; a resource loss rebuilds the player; a
	 * controller error closes it and reports failure.
	 */
	public void controllerUpdate (ControllerEvent event) {
		if (event instanceof RealizeCompleteEvent) {
			debugOut ("RealizeCompleteEvent", 3);

			realized = true;

			// get control
			try {
				// getControl can return null when the player offers no such control; the fallback
				// is then used.
				realFramePositioningControl = (FramePositioningControl) ((Controller)player).getControl ("javax.media.control.FramePositioningControl");
			} catch (Exception e) {
				debugOut ("Exception getting FramePositioningControl: " + e);
			}

			try {
				gainControl = player.getGainControl();
			} catch (Exception e) {
				debugOut ("Exception getting GainControl: " + e);
			}
			// The default volume is half of the 0 to 1 gain range.
			if (gainControl != null)
				gainControl.setLevel (0.5f);

			// Realization listeners hear realizationComplete here and again after prefetch, so
			// they must tolerate two calls.
			for (int i = 0; i < mediaRealizationListeners.size(); i++) {
				((MediaRealizationListener)mediaRealizationListeners.elementAt(i)).realizationComplete();
			}
			((Controller)player).prefetch();
		} else if (event instanceof PrefetchCompleteEvent) {
			debugOut("PrefetchCompleteEvent", 3);

			// Lookups that returned nothing after realize are retried once the player is
			// prefetched.
			if (realFramePositioningControl == null)
				try {
					realFramePositioningControl = (FramePositioningControl) ((Controller)player).getControl ("javax.media.control.FramePositioningControl");
				} catch (Exception e) {
					debugOut ("Exception getting FramePositioningControl: " + e);
				}
			if (gainControl == null) {
				try {
					gainControl = player.getGainControl();
				} catch (Exception e) {
					debugOut ("Exception getting GainControl: " + e);
				}
				if (gainControl != null)
					gainControl.setLevel (0.5f);
			}

			setMediaFileLoadProgress (100, 100);
			for (int i = 0; i < mediaRealizationListeners.size(); i++) {
				((MediaRealizationListener)mediaRealizationListeners.elementAt(i)).realizationComplete();
			}
		} else if (event instanceof DurationUpdateEvent) {
			durationKnown = true;
			if (mediaTimeReporter != null) {
				mediaTimeReporter.reportDurationToMediaTimeListeners();
			}
			debugOut("DurationUpdateEvent: " + ((DurationUpdateEvent)event).getDuration().getSeconds(), 3);
		} else if (event instanceof EndOfMediaEvent) {
			debugOut ("EndOfMediaEvent");
			stop();
			setMediaFileLoadProgress (100, 100);
		} else if (event instanceof CachingControlEvent) {
			debugOut ("CachingControlEvent");
		} else if (event instanceof ResourceUnavailableEvent) {
			debugOut ("ResourceUnavailableEvent: " + ((ResourceUnavailableEvent)event).getMessage());

			// This sleeps 5 seconds on the thread delivering the event before rebuilding from the
			// same URL.
			if (mediaFileUrl != null && !closing) {
				// release the player, wait, then recreate it from the same file
				try {
					((Controller)player).close();
					((Controller)player).deallocate();
					player = null;
					System.gc();
				} catch (Exception e) {}
				try {Thread.sleep (5000);} catch (Exception x) {}
				mediaFileLoadComplete(mediaFileUrl);
			}
		} else if (event instanceof TransitionEvent) {
			debugOut ("TransitionEvent:  p: " + getTransitionEventName(((TransitionEvent)event).getPreviousState()) + ", c: " + getTransitionEventName(((TransitionEvent)event).getCurrentState()) + ", t: " + getTransitionEventName (((TransitionEvent)event).getTargetState()), 3);
		} else if (event instanceof MediaTimeSetEvent) {
			debugOut ("MediaTimeSetEvent.  mediaTime: " + ((MediaTimeSetEvent)event).getMediaTime().getSeconds(), 3);
		} else if (event instanceof ControllerErrorEvent) {
			// if ControllerErrorEvents are thrown about, assume the media failed to load properly.
			debugOut("WARNING: A ControllerErrorEvent was received: " + ((ControllerErrorEvent)event).toString());
			// close() sets closing first, so no rebuild follows this error.
			close();
			mediaFileLoadFailed();
		} else if (event instanceof ControllerClosedEvent) {
			debugOut("ControllerClosedEvent");
		} else {
			debugOut("Got uncaught event: " + event.getClass());
		}
	}

	/**
	 * Duplicates are filtered with Vector.contains, which uses equals.
	 */
	public void addMediaFileLoadListener (MediaFileLoadListener l) {
		if (!mediaFileLoadListeners.contains(l))
			mediaFileLoadListeners.addElement (l);
	}

	public void addMediaTimeListener (MediaTimeListener l) {
		if (!mediaTimeListeners.contains (l))
			mediaTimeListeners.addElement(l);
	}

	public void addMediaRealizationListener (MediaRealizationListener l) {
		if (!mediaRealizationListeners.contains (l))
			mediaRealizationListeners.addElement(l);
	}

	public Component getVisualComponent () {
		if (player != null)
			return player.getVisualComponent();
		return null;
	}

	/**
	 * States not listed here, such as the Manager-level ones, map to an empty string.
	 */
	public static String getTransitionEventName (int event) {
		String name = "";
		if (event == Controller.Prefetched) {
			name = "Prefetched";
		} else if (event == Controller.Prefetching) {
			name = "Prefetching";
		} else if (event == Controller.Realized) {
			name = "Realized";
		} else if (event == Controller.Realizing) {
			name = "Realizing";
		} else if (event == Controller.Started) {
			name = "Started";
		} else if (event == Controller.Unrealized) {
			name = "Unrealized";
		}
		return name;
	}

	public boolean isLoadStarted () {
		return loadStarted;
	}

	/**
	 * Returns 0 by 0 until a player with a visual component exists.
	 */
	public Dimension getMediaSize () {
		if (getVisualComponent() != null) {
			return getVisualComponent().getPreferredSize();
		}
		return new Dimension (0, 0);
	}

	/**
	 * Returns zero until a DurationUpdateEvent has arrived, and also when reading the duration
	 * throws.
	 */
	public Time getDuration () {
		Time duration = new Time (0);
		if (player != null && durationKnown) {
			try {
				duration = ((Duration)player).getDuration();
			} catch (Exception e) {
				debugOut("Exception in getDuration(): " + e);
				duration = new Time (0);
			}
		}
		return duration;
	}

	/**
	 * Returns null when there is no player and zero when reading the time throws, so callers must
	 * handle both.
	 */
	public Time getMediaTime () {
		Time mediaTime = new Time (0);
		if (player != null) {
			try {
				mediaTime = ((Clock)player).getMediaTime();
			} catch (Exception e) {
				debugOut("Exception in getMediaTime(): " + e);
				mediaTime = new Time (0);
			}
			return mediaTime;
		}
		return null;
	}

	public void setMediaTime (Time mediaTime) {
		try {
			if (player != null) {
				// Stops first, so seeking always leaves playback paused.
				stop();
				((Clock)player).setMediaTime(mediaTime);

				if (mediaTimeReporter != null) {
					mediaTimeReporter.reportTimeToMediaTimeListeners();
				}
			}
		} catch (Exception e) {
			debugOut("Exception in setMediaTime(): " + e);
		}
	}

	/**
	 * Returns -1 when there is no gain control or reading it fails; otherwise it is the control's
	 * 0 to 1 level.
	 */
	public float getVolumeLevel () {
		float level = 0.0f;
		try {
			if (gainControl != null) {
				level = gainControl.getLevel();
			} else {
				level = -1.0f;
			}
		} catch (Exception e) {
			level = -1.0f;
		}
		return level;
	}

	/**
	 * Fetches the gain control lazily if realization did not supply one. It lowers the level by
	 * 0.1 and clamps at 0, so 0.05 becomes 0.0.
	 */
	public void decrementVolumeLevel () {
		try {
			if (gainControl == null) {
				try {
					gainControl = player.getGainControl();
				} catch (Exception e) {
					debugOut ("Exception getting GainControl: " + e);
				}
			}
			if (gainControl != null) {
				float newLevel;
				float oldLevel = gainControl.getLevel();
				if (oldLevel - 0.1f >= 0)
					newLevel = oldLevel - 0.1f;
				else
					newLevel = 0.0f;
				gainControl.setLevel (newLevel);
				if (mediaTimeReporter != null) {
					mediaTimeReporter.reportVolumeToMediaTimeListeners();
				}
			} else {
				debugOut ("No gainControl!  Unable to dec volume.");
			}
		} catch (Exception e) {}
	}

	/**
	 * Raises the level by 0.1 and clamps at 1, so 0.95 becomes 1.0.
	 */
	public void incrementVolumeLevel () {
		try {
			if (gainControl == null) {
				try {
					gainControl = player.getGainControl();
				} catch (Exception e) {
					debugOut ("Exception getting GainControl: " + e);
				}
			}
			if (gainControl != null) {
				float oldLevel = gainControl.getLevel();
				float newLevel;
				if (oldLevel + 0.1f <= 1)
					newLevel = oldLevel + 0.1f;
				else
					newLevel = 1.0f;
				gainControl.setLevel (newLevel);
				if (mediaTimeReporter != null) {
					mediaTimeReporter.reportVolumeToMediaTimeListeners();
				}
			} else {
				debugOut ("No gainControl!  Unable to inc volume.");
			}
		} catch (Exception e) {}
	}

	public String getInstitutionID() {
		return this.institutionID;
	}

	public String getCollectionID() {
		return this.collectionID;
	}

	public String getVCID() {
		// A missing id is replaced by "NA" and stored, so later calls return the same value.
		if (vcID == null)
			vcID = "NA";
		return this.vcID;
	}

	/**
	 * Messages default to debug level 2 and all carry the class-name prefix.
	 */
	public static void debugOut (String info) {
		debugOut (info, 2);
	}

	public static void debugOut (String info, int location) {
		Debug.debugOut ("JmfMediaPlayer: " + info, location);
	}

	public String toKeyString () {
		return "[InstID: " + getInstitutionID() + ", CollID: " + getCollectionID() + ", VCID: " + getVCID() + "]";
	}
}
