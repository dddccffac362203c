/*
 * Stand-in for QuickTime for Java (Apple): quicktime.vr.QTVRInterceptor.
 * Written from how QuickTimeMediaPlayer implements it.
 */
package quicktime.vr;

/**
 * Intercepts a QTVR call (see QTVRInstance.installInterceptProc). Returns true if it has handled
 * the call, false to let QTVRInstance carry it out (as callInterceptedProc does).
 */
public interface QTVRInterceptor
{
   public boolean execute(QTVRInstance qtvr, QTVRInterceptRecord theIntercept);
}
