/*
 * Stand-in for QuickTime for Java (Apple): quicktime.QTRuntimeException.
 * Written from how QuickTimeMediaPlayer calls it. The stand-in raises no runtime errors of its
 * own, so a registered handler is only kept.
 */
package quicktime;

/**
 * A QuickTime error that is not a checked exception; a registered handler hears about them.
 */
public class QTRuntimeException extends RuntimeException
{
   protected static QTRuntimeHandler handler = null;

/**
 * Register the handler that is told about runtime errors.
 */
public static void registerHandler(QTRuntimeHandler theHandler)
{
   handler = theHandler;
}
}
