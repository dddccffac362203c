/*
 * Stand-in for QuickTime for Java (Apple): quicktime.std.movies.media.DataRef.
 * Written from how QuickTimeMediaPlayer calls it: a reference to the movie's data by URL.
 */
package quicktime.std.movies.media;

/**
 * Where a movie's data is: a URL string (http: or file:).
 */
public class DataRef
{
   protected String url;

public DataRef(String url)
{
   this.url = url;
}
/**
 * The URL string this reference was made from (used by Movie.fromDataRef).
 */
public String getURL()
{
   return url;
}
}
