/*
 * Stand-in for QuickTime for Java (Apple): quicktime.QTRuntimeHandler.
 * Written from how QuickTimeMediaPlayer implements it.
 */
package quicktime;

/**
 * Told about QuickTime runtime errors (see QTRuntimeException.registerHandler).
 */
public interface QTRuntimeHandler
{
   public void exceptionOccurred(QTRuntimeException e, Object eGenerator, String methodName, boolean unrecoverable);
}
