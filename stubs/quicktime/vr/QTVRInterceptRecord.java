/*
 * Stand-in for QuickTime for Java (Apple): quicktime.vr.QTVRInterceptRecord.
 * Written from how QuickTimeMediaPlayer calls it. The stand-in only makes records for the hot
 * spot trigger (selector 8202), so the angle and view members give 0 and null.
 */
package quicktime.vr;

import quicktime.qd.QDPoint;

/**
 * Describes an intercepted QTVR call: which call (the selector) and its parameters.
 */
public class QTVRInterceptRecord
{
   protected int selector;
   protected int hotSpotID;
   protected int hotSpotType;

QTVRInterceptRecord(int selector, int hotSpotID, int hotSpotType)
{
   this.selector = selector;
   this.hotSpotID = hotSpotID;
   this.hotSpotType = hotSpotType;
}
public int getSelector()
{
   return selector;
}
public int getHotSpotID()
{
   return hotSpotID;
}
public int getHotSpotType()
{
   return hotSpotType;
}
public float getAngle()
{
   return 0.0F;
}
public float getFieldOfView()
{
   return 0.0F;
}
public QDPoint getViewCenter()
{
   return null;
}
}
