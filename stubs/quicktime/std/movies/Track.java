/*
 * Stand-in for QuickTime for Java (Apple): quicktime.std.movies.Track.
 * QuickTimeMediaPlayer only compares tracks with null and prints them. A stand-in track is one
 * entry of the "Tracks" line of the movie description (see Movie.java); a VR track also carries
 * the description, which QTVRInstance reads its nodes and hot spots from.
 */
package quicktime.std.movies;

import java.util.Properties;

import quicktime.util.QTUtils;

/**
 * One track of a movie: video ('vide'), sound ('soun') or QTVR ('qtvr').
 */
public class Track
{
   protected int index;
   protected int trackType;
   protected Properties vrDescription;

Track(int index, int trackType, Properties vrDescription)
{
   this.index = index;
   this.trackType = trackType;
   this.vrDescription = vrDescription;
}
/**
 * The movie description for a VR track (nodes and hot spots), null for other tracks.
 */
public Properties getVRDescription()
{
   return vrDescription;
}
public String toString()
{
   return "Track " + index + " (" + QTUtils.fromOSType(trackType) + ")";
}
}
