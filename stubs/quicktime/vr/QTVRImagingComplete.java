/*
 * Stand-in for QuickTime for Java (Apple): quicktime.vr.QTVRImagingComplete.
 * Written from how QuickTimeMediaPlayer implements it. QuickTimeMediaPlayer installs none, and
 * the stand-in never calls one.
 */
package quicktime.vr;

import quicktime.qd.QDGraphics;

/**
 * Told when a view has been drawn.
 */
public interface QTVRImagingComplete
{
   public int execute(QTVRInstance qtvr, QDGraphics gw);
}
