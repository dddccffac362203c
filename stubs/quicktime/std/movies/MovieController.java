/*
 * Stand-in for QuickTime for Java (Apple): quicktime.std.movies.MovieController.
 * Written from how QuickTimeMediaPlayer calls it. The stand-in has no keyboard control and never
 * loops (the player turns looping off), so those two settings change nothing.
 */
package quicktime.std.movies;

/**
 * Controls one movie; a QTPlayer and a QTVRInstance are built on it.
 */
public class MovieController
{
   protected Movie movie;

public MovieController(Movie movie)
{
   this.movie = movie;
}
/**
 * The controlled movie (used by QTPlayer).
 */
public Movie getMovie()
{
   return movie;
}
public void setKeysEnabled(boolean enabled)
{
}
/**
 * Ignored, unlike QuickTime, where playback then loops.
 */
public void setLooping(boolean looping)
{
}
}
