/*
 * Stand-in for QuickTime for Java (Apple): quicktime.std.movies.Movie.
 * Written from how QuickTimeMediaPlayer calls it. It plays nothing and shows nothing: it keeps the
 * state a player needs (duration, time scale, current time, rate, volume, tracks), and its time
 * runs on the wall clock while its rate is not 0, stopping at the end.
 *
 * What the movie is comes from its data: the URL (http: or file:) must give a short text, a
 * movie description in java.util.Properties form (ISO-8859-1). Data without a "Tracks" key is not a
 * movie to the stand-in, and Movie.fromDataRef fails with StdQTException.
 *
 *   # a video with sound, 12.5 seconds long
 *   Tracks=video,sound          required; the tracks in order, each video, sound or vr
 *   Duration=12.5               length in seconds (default 0)
 *   TimeScale=600               time units per second (default 600)
 *
 * A QTVR movie has a vr track; its nodes and hot spots are read by QTVRInstance:
 *
 *   Tracks=vr
 *   Nodes=1,2                   node IDs; the movie opens at the first one
 *   FieldOfView=60              field of view in degrees at the start (default 60)
 *   Node.1.HotSpots=10,11       the hot spot IDs of node 1 (likewise Node.2.HotSpots ...)
 *   Node.1.HotSpot.10.Type=url  hot spot type, up to four letters (padded with spaces): url, link
 *   Node.1.HotSpot.10.Url=insight://\\u0005nID\\u0002inst\\u0005cID\\u0002coll\\u0005mt\\u00021
 *                               the URL of a url hot spot (insight:// or http://). insight:// URLs
 *                               hold the control characters 5 and 2 (see HotSpotUrl), written as
 *                               Properties escapes: backslash, u0005 (one backslash in the file;
 *                               Java source comments cannot show it single)
 *   Node.1.HotSpot.11.Type=link
 *   Node.1.HotSpot.11.Node=2    the node a link hot spot leads to
 */
package quicktime.std.movies;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import quicktime.std.StdQTException;
import quicktime.std.movies.media.DataRef;
import quicktime.util.QTUtils;

/**
 * A movie read from a movie description (see the top of this file).
 */
public class Movie
{
   protected static final int EARS = 1700885107;	// 'ears': the tracks that can be heard
   protected static final int VIDEO = QTUtils.toOSType("vide");
   protected static final int SOUND = QTUtils.toOSType("soun");
   protected static final int QTVR = QTUtils.toOSType("qtvr");

   protected Vector tracks = new Vector();
   protected boolean active;
   protected int duration;
   protected int timeScale;
   protected float volume = 1.0F;

   // the movie time is startTime at startMillis and moves on from there at rate
   protected int startTime = 0;
   protected long startMillis = System.currentTimeMillis();
   protected float rate = 0.0F;

protected Movie(Properties description, boolean active) throws StdQTException
{
   this.active = active;
   timeScale = Integer.parseInt(description.getProperty("TimeScale", "600").trim());
   duration = Math.round(Float.parseFloat(description.getProperty("Duration", "0").trim()) * timeScale);

   StringTokenizer st = new StringTokenizer(description.getProperty("Tracks"), ",");
   while(st.hasMoreTokens())
   {
      String kind = st.nextToken().trim();
      int index = tracks.size() + 1;
      if(kind.equals("video"))
	 tracks.addElement(new Track(index, VIDEO, null));
      else if(kind.equals("sound"))
	 tracks.addElement(new Track(index, SOUND, null));
      else if(kind.equals("vr"))
	 tracks.addElement(new Track(index, QTVR, description));
      else
	 throw new StdQTException("Unknown track kind in movie description: " + kind);
   }
}
/**
 * Read the movie description at the data reference's URL. Flag 1 makes the movie active.
 */
public static Movie fromDataRef(DataRef dataRef, int flags) throws StdQTException
{
   String url = dataRef.getURL();
   // QuickTimeMediaPlayer adds slashes after "file:/" for QuickTime; take them off again
   if(url.startsWith("file:"))
   {
      int i = 5;
      while(i < url.length() && url.charAt(i) == '/')
	 i++;
      url = "file:/" + url.substring(i);
   }
   try
   {
      Properties description = new Properties();
      InputStream in = new URL(url).openStream();
      try
      {
	 description.load(in);
      }
      finally
      {
	 in.close();
      }
      if(description.getProperty("Tracks") == null)
	 throw new StdQTException("Not a movie description (no Tracks): " + url);
      return new Movie(description, (flags & 1) != 0);
   }
   catch(StdQTException e)
   {
      throw e;
   }
   catch(Exception e)
   {
      throw new StdQTException("Cannot read movie " + url + ": " + e);
   }
}
public int getDuration()
{
   return duration;
}
public int getTimeScale()
{
   return timeScale;
}
/**
 * The current movie time in time units. A playing movie stops at its end (or at its beginning
 * when it runs backwards).
 */
public synchronized int getTime()
{
   if(rate != 0.0F)
   {
      long now = System.currentTimeMillis();
      double time = startTime + (now - startMillis) * (double)rate * timeScale / 1000;
      if(rate > 0.0F && time >= duration)
	 setStart(duration, now, 0.0F);
      else if(rate < 0.0F && time <= 0)
	 setStart(0, now, 0.0F);
      else
	 return (int)time;
   }
   return startTime;
}
/**
 * Move to a time, clamped to the movie; a playing movie plays on from there.
 */
public synchronized void setTimeValue(int time)
{
   setStart(Math.max(0, Math.min(time, duration)), System.currentTimeMillis(), rate);
}
public void goToBeginning()
{
   setTimeValue(0);
}
public void goToEnd()
{
   setTimeValue(duration);
}
/**
 * Play at a rate (1 = normal speed, 0 = stopped); set by QTPlayer.
 */
public synchronized void setRate(float newRate)
{
   setStart(getTime(), System.currentTimeMillis(), newRate);
}
/**
 * The rate the movie plays at; 0 once it has reached its end.
 */
public synchronized float getRate()
{
   getTime();
   return rate;
}
protected void setStart(int time, long millis, float newRate)
{
   startTime = time;
   startMillis = millis;
   rate = newRate;
}
public void setVolume(float volume)
{
   this.volume = volume;
}
public float getVolume()
{
   return volume;
}
public boolean getActive()
{
   return active;
}
/**
 * How far the movie is loaded: the description is read whole, so always the duration.
 */
public int maxLoadedTimeInMovie()
{
   return duration;
}
public int getTrackCount()
{
   return tracks.size();
}
/**
 * Track index (from 1).
 */
public Track getTrack(int index) throws StdQTException
{
   if(index < 1 || index > tracks.size())
      throw new StdQTException("No track " + index);
   return (Track)tracks.elementAt(index - 1);
}
/**
 * Track index (from 1) if it is a QTVR track, else null.
 */
public Track getQTVRTrack(int index) throws StdQTException
{
   Track track = getTrack(index);
   if(track.trackType == QTVR)
      return track;
   return null;
}
/**
 * The index-th (from 1) track of a type, or null. The type 'ears' finds the sound tracks.
 */
public Track getIndTrackType(int index, int trackType, int flags)
{
   int found = 0;
   for(int i = 0; i < tracks.size(); i++)
   {
      Track track = (Track)tracks.elementAt(i);
      if(track.trackType == trackType || (trackType == EARS && track.trackType == SOUND))
      {
	 found++;
	 if(found == index)
	    return track;
      }
   }
   return null;
}
}
