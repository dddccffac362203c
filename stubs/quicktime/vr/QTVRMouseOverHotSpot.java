/*
 * Stand-in for QuickTime for Java (Apple): quicktime.vr.QTVRMouseOverHotSpot.
 * Written from how QuickTimeMediaPlayer implements it. QuickTimeMediaPlayer installs none, and
 * the stand-in never calls one.
 */
package quicktime.vr;

/**
 * Told when the mouse is over a hot spot.
 */
public interface QTVRMouseOverHotSpot
{
   public int execute(QTVRInstance qtvr, int nodeID, int hotSpotID);
}
