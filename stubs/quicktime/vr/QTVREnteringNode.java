/*
 * Stand-in for QuickTime for Java (Apple): quicktime.vr.QTVREnteringNode.
 * Written from how QuickTimeMediaPlayer implements it. QuickTimeMediaPlayer installs none, and
 * the stand-in never calls one.
 */
package quicktime.vr;

/**
 * Told when a node is entered.
 */
public interface QTVREnteringNode
{
   public int execute(QTVRInstance qtvr, int enteringNodeID);
}
