/*
 * Stand-in for QuickTime for Java (Apple): quicktime.vr.QTVRLeavingNode.
 * Written from how QuickTimeMediaPlayer implements it.
 */
package quicktime.vr;

/**
 * Told when the current node changes (see QTVRInstance.setLeavingNodeProc).
 */
public interface QTVRLeavingNode
{
   public int execute(QTVRInstance qtvr, int leavingNodeID, int arrivingNodeID, boolean isHotSpot[]);
}
