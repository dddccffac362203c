/*
 * Stand-in for QuickTime for Java (Apple): quicktime.std.StdQTException.
 * Written from how QuickTimeMediaPlayer uses it. It is the one checked exception of the stand-in:
 * every stand-in call that can fail throws it.
 */
package quicktime.std;

/**
 * A QuickTime call failed.
 */
public class StdQTException extends Exception
{
public StdQTException(String message)
{
   super(message);
}
}
