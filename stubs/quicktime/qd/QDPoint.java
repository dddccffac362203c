/*
 * Stand-in for QuickTime for Java (Apple): quicktime.qd.QDPoint.
 * QuickTimeMediaPlayer only names the type (QTVRInterceptRecord.getViewCenter).
 */
package quicktime.qd;

/**
 * A QuickDraw point.
 */
public class QDPoint
{
}
