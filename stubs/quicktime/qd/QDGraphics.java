/*
 * Stand-in for QuickTime for Java (Apple): quicktime.qd.QDGraphics.
 * QuickTimeMediaPlayer only names the type (QTVRImagingComplete); the stand-in draws nothing.
 */
package quicktime.qd;

/**
 * A QuickDraw drawing port.
 */
public class QDGraphics
{
}
