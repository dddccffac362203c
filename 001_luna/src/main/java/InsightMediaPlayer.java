/*
 * Declares the controls a media player offers: loading, play, pause and stop, frame stepping, time
 * and volume, and its visual component and size. It also registers realization, time and file-load
 * listeners, and extends CollectionKey so a player can be used wherever that type is taken.
 */
import java.awt.Component;
import java.awt.Dimension;

import javax.media.Time;

interface InsightMediaPlayer extends CollectionKey {
	public void setMediaTime(Time newTime);
	public void addMediaRealizationListener(MediaRealizationListener mediaRealizationListener);
	public void stop();
	public Time getDuration();
	public void close();
	public boolean isLoadStarted();
	public void decrementVolumeLevel();
	public void startLoading();
	public Component getVisualComponent();
	public void firstFrame();
	public void lastFrame();
	public void frameBack();
	public void start();
	public void frameForward();
	public void addMediaTimeListener(MediaTimeListener mediaTimeListener);
	public Dimension getMediaSize();
	public void pause();
	public void addMediaFileLoadListener(MediaFileLoadListener mediaFileLoadListener);
	public float getVolumeLevel();
	public void incrementVolumeLevel();
	public void setActive(boolean active);
	public Time getMediaTime();
}
