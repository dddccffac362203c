/*
 * Stand-in for QuickTime for Java (Apple): quicktime.app.players.QTPlayer.
 * Written from how QuickTimeMediaPlayer calls it. The movie plays at the player's rate while the
 * player is tasking; there is no controller bar, so its two settings change nothing.
 */
package quicktime.app.players;

import quicktime.app.time.Tasking;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;

/**
 * Plays the movie of a MovieController; shown by a QTCanvas.
 */
public class QTPlayer implements Tasking
{
   protected MovieController controller;
   protected float rate = 0.0F;
   protected boolean tasking = false;

public QTPlayer(MovieController controller)
{
   this.controller = controller;
}
public void setControllerSizeReserved(boolean reserved)
{
}
public void setControllerVisible(boolean visible)
{
}
/**
 * Play at a rate: 1 = normal speed, 0 = stopped.
 */
public void setRate(float rate)
{
   this.rate = rate;
   updateMovieRate();
}
/**
 * The rate the movie is playing at: 0 when stopped, not tasking, or at the end.
 */
public float getRate()
{
   return getMovie().getRate();
}
public void startTasking()
{
   tasking = true;
   updateMovieRate();
}
public void stopTasking()
{
   tasking = false;
   updateMovieRate();
}
/**
 * The movie being played.
 */
protected Movie getMovie()
{
   return controller.getMovie();
}
protected void updateMovieRate()
{
   getMovie().setRate(tasking ? rate : 0.0F);
}
}
