import java.awt.Container;
import java.net.URL;
import java.util.Vector;

/**
 * Implementation of a viewer for audio and video files within the <code>GroupWorkspace</code> window.
 * 
 * @see GroupWorkspace
 */
public class GroupWorkspaceAudioViewer extends AudioViewer {

  /**
   * Reference to the remote control for this audio viewer.
   */
  GroupWorkspaceRemoteControl remoteControl = null;

  /**
   * Host the audio/video player at the specified resolution level.
   * 
   * @param inputThumbnail The thumbnail of the media clip.
   * @param inputFileList The list of active files, in order of increasing resolution.
   * @param resLevel The resolution level to use.
   * @param parentWindow The parent window.
   * @param enclosingContainer The enclosing container.
   * @param remoteControl The parent's remote control.
   */
  public GroupWorkspaceAudioViewer(Thumbnail inputThumbnail,
                                   Vector inputFileList,
                                   int resLevel,
                                   ControlPanel parentWindow,
                                   Container enclosingContainer,
                                   GroupWorkspaceRemoteControl remoteControl) {
    super(inputThumbnail,
          inputFileList,
          resLevel,
          parentWindow,
          enclosingContainer);

    // Assigned before the player is created and the listeners are registered, because every
    // listener callback below calls remoteControl.
    this.remoteControl = remoteControl;

    // Initialize the Insight media player.
    insightPlayer = MediaPlayerFactory.getInsightMediaPlayer(imageFiles[resolution],
                                                             thumbnail.getImageID(),
                                                             this);

    // Register this viewer as a listener on the media player.
    insightPlayer.addMediaFileLoadListener(this);
    insightPlayer.addMediaRealizationListener(this);
    insightPlayer.addMediaTimeListener(this);

    // Set only once the player exists and all three listeners are registered.
    fullyConstructed = true;
  }

  /**
   * Close the viewer and clean up.
   */
  public void close() {
    debugOut("AudioViewer: closing.");
    // Set before the player is closed so that a realization failure raised during shutdown is not
    // reported as a load failure.
    closing = true;

    if (insightPlayer != null)
      insightPlayer.close();

    // Listeners are told about the close before the list is emptied, since afterwards nothing is
    // left to notify.
    notifyListenersClosing();

    if (theImageLink != null)
      theImageLink.linkedMediaViewerClosing(this);
    if (listeners != null) {
      synchronized (listeners) {
        listeners.removeAllElements();
      }
    }
    setClosed(true);
  }

  /**
   * Get the parent image workspace for this viewer.
   * 
   * @return The parent image workspace for this viewer.
   */
  public ImageWorkspace getImageWorkspace() {
    return theControlPanel.getImageWorkspace();
  }

  /**
   * When media file loading has successfully completed.
   * 
   * @param mediaURL The URL of the media file that was loaded.
   */
  public void mediaFileLoadComplete(URL mediaURL) {
    try {
      // Sends the last throttled percentage rather than a fixed 100. Any exception from the remote
      // control is only logged, so it cannot reach the player.
      remoteControl.setMediaFileLoadProgress(downloadProgress);
    }
    catch (Exception e) {
      debugOut("Exception in mediaFileLoadProgress(): " + e);
    }
  }

  /**
   * Method called when a realization has completed.
   */
  public void realizationComplete() {
    try {
      insightPlayer.getMediaSize();
      // Adds a 6 pixel margin to each dimension, so a 320 x 240 clip gives a 326 x 246 viewer.
      setSize(mediaWidth + 6,
        mediaHeight + 6);
      validate();
      if (isActive()) {
        remoteControl.setMediaDuration(insightPlayer.getDuration().getSeconds());
        remoteControl.convertToAudioViewerRemote();
      }
    }
    catch (Exception e) {
      // Any exception while sizing or updating the remote counts as a load failure, except while
      // the viewer is closing.
      if (!closing)
        mediaFileLoadFailed();
    }
  }

  /**
   * Set the loading process running.
   */
  public void startLoading() {
    // Guards against starting the player's load twice.
    if (!isLoadStarted()) {
      loadStarted = true;
      insightPlayer.startLoading();
    }
  }

  /**
   * Set the current time of the media.
   * 
   * @param currentTime The current time of the media.
   */
  public void mediaCurrentTimeUpdate(double currentTime) {
    // isActive() always returns true here, so viewerIsActive is the only gate and an inactive
    // viewer never drives the shared remote control.
    if (viewerIsActive && isActive())
      remoteControl.setMediaTime(currentTime);
  }

  /**
   * Method called when the length of the media has changed.
   * 
   * @param mediaDuration The length of the media object.
   */
  public void mediaDurationUpdate(double mediaDuration) {
    if (viewerIsActive && isActive())
      remoteControl.setMediaDuration(mediaDuration);
  }

  /**
   * Update the remote control with the incoming percent progress.
   * 
   * @param bytesRead Bytes read so far.
   * @param totalBytes Total bytes to be read.
   */
  public void setMediaFileLoadProgress(int bytesRead, int totalBytes) {
    long thisTime = System.currentTimeMillis();

    // Update the load percentage every 1/10 of a second.
    if (lastProgressUpdate < thisTime) {
      // Computed in double so bytesRead * 100 cannot overflow an int; 2,500 of 10,000 bytes gives
      // 25. A totalBytes of zero makes the quotient NaN or infinite, which the cast turns into 0
      // or Integer.MAX_VALUE.
      downloadProgress = (int)(((double)bytesRead / (double)totalBytes) * 100);
      try {
        remoteControl.setMediaFileLoadProgress(downloadProgress);
      }
      catch (Exception e) {
        debugOut("Exception in mediaFileLoadProgress(): " + e);
      }
      // lastProgressUpdate holds the earliest time of the next update, so the remote control is
      // updated at most once per 100 ms and calls in between are dropped.
      lastProgressUpdate = thisTime + 100;
    }
  }

  /**
   * Method called when time or volume information changes.
   * 
   * @param currentTime The current time of the media.
   * @param mediaDuration The length of the media object in seconds.
   * @param volumeLevel The level of volume gain of the player.
   */
  public void mediaTimeUpdate(double currentTime,
                              double mediaDuration,
                              float volumeLevel) {
    if (viewerIsActive && isActive()) {
      remoteControl.setMediaTime(currentTime);
      remoteControl.setMediaDuration(mediaDuration);
      remoteControl.setVolumeLevel(volumeLevel);
    }
  }

  /**
   * Method called when the level of the volume has changed.
   * 
   * @param volumeLevel The level of volume gain of the player.
   */
  public void mediaVolumeUpdate(float volumeLevel) {
    if (viewerIsActive && isActive())
      remoteControl.setVolumeLevel(volumeLevel);
  }

  /**
   * Set whether this viewer is active and update the player and remote control accordingly.
   */
  public void setActive(boolean viewerIsActive) {
    this.viewerIsActive = viewerIsActive;

    // On activation the remote control is pointed at this viewer and given its current progress.
    // On deactivation listeners are notified and the shown progress is reset to 0.
    if (viewerIsActive) {
      insightPlayer.setActive(true);
      remoteControl.setActiveAudioViewer(this);
      // Make sure to set any media load progress value.
      remoteControl.setMediaFileLoadProgress(downloadProgress);
    }
    else {
      notifyListenersClosing();

      insightPlayer.setActive(false);
      remoteControl.setMediaFileLoadProgress(0);
    }
  }

  /**
   * The group workspace media viewer is always the active one.
   */
  public boolean isActive() {
    return true;
  }

}
