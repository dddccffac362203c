import java.util.Vector;

/**
 * A thread which listens to Time based media and moving image players, reporting their
 * current time at a predetermined refresh rate.
 **/

public class MediaTimeReporter extends Thread {
	
	/**
	 * Runs until setStillNeeded(false), polling the player every 300 ms.
	 */
	protected InsightMediaPlayer insightPlayer;
	/**
	 * The listener vector is shared with the caller, not copied, so later changes to it are seen
	 * on the next pass.
	 */
	protected Vector mediaTimeListeners;
	protected boolean stillNeeded = true;
	
	protected void reportTimeToMediaTimeListeners() {
		// Sends time only, which keeps the repeated passes light.
		double seconds = insightPlayer.getMediaTime().getSeconds();
		for (int i=0;  i < mediaTimeListeners.size();  i++) {
			MediaTimeListener mediaTimeListener = (MediaTimeListener)mediaTimeListeners.elementAt(i);
			mediaTimeListener.mediaCurrentTimeUpdate(seconds);
		}
	}
	
	public MediaTimeReporter(InsightMediaPlayer insightMediaPlayer, Vector listeners) {
		super("MediaTimeReporter");
		insightPlayer = insightMediaPlayer;
		mediaTimeListeners = listeners;
	}
	
	public void reportToMediaTimeListeners() {
		double seconds = insightPlayer.getMediaTime().getSeconds();
		double durationSeconds = insightPlayer.getDuration().getSeconds();
		float volumeLevel = insightPlayer.getVolumeLevel();
		reportToMediaTimeListeners(seconds, durationSeconds, volumeLevel);
	}
	
	protected void reportToMediaTimeListeners (double seconds, double duration, float volumeLevel) {
		for (int i=0;  i < mediaTimeListeners.size();  i++) {
			MediaTimeListener mediaTimeListener = (MediaTimeListener)mediaTimeListeners.elementAt(i);
			mediaTimeListener.mediaTimeUpdate(seconds, duration, volumeLevel);
		}
	}
	
	protected void reportVolumeToMediaTimeListeners() {
		float volumeLevel = insightPlayer.getVolumeLevel();
		for (int i=0;  i < mediaTimeListeners.size();  i++) {
			MediaTimeListener mediaTimeListener = (MediaTimeListener)mediaTimeListeners.elementAt(i);
			mediaTimeListener.mediaVolumeUpdate(volumeLevel);
		}
	}
	
	protected void reportDurationToMediaTimeListeners() {
		double seconds = insightPlayer.getDuration().getSeconds();
		for (int i=0;  i < mediaTimeListeners.size();  i++) {
			MediaTimeListener mediaTimeListener = (MediaTimeListener)mediaTimeListeners.elementAt(i);
			mediaTimeListener.mediaDurationUpdate(seconds);
		}
	}
	
	/**
	* Report the time, the duration, and the volume on the first four passes, then only
	* the time, every 300 milliseconds.
	**/
	
	public void run() {
		// With no player or no listeners the thread ends at once.
		if(insightPlayer == null  || mediaTimeListeners == null  ||  
			mediaTimeListeners.isEmpty()) return;
		int i = 0;
		while(stillNeeded) {
			try {
				// Duration and volume may not be known at once, so the full report is repeated
				// four times, roughly the first 1.2 seconds.
				if(i < 4) { //i.e., report duration on the first four passes
					i++;
					reportToMediaTimeListeners();
				} else { 
					reportTimeToMediaTimeListeners(); 
				}
				Thread.sleep(300);
			} catch (Exception e) { } //catch Thread.sleep() exception
		}
	}
	public void setStillNeeded(boolean stillNeeded) {
		this.stillNeeded = stillNeeded;
	}
}
