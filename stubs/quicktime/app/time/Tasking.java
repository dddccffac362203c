/*
 * Stand-in for QuickTime for Java (Apple): quicktime.app.time.Tasking.
 * Written from how QuickTimeMediaPlayer calls it (on its QTPlayer).
 */
package quicktime.app.time;

/**
 * Something that needs to be given time to run, e.g. a player while its movie plays.
 */
public interface Tasking
{
   public void startTasking();
   public void stopTasking();
}
