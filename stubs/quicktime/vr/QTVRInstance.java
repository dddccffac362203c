/*
 * Stand-in for QuickTime for Java (Apple): quicktime.vr.QTVRInstance.
 * Written from how QuickTimeMediaPlayer calls it. It shows no panorama: it keeps the current node
 * and the field of view, and reads the nodes and hot spots from the movie description of its VR
 * track (the format is described at the top of quicktime/std/movies/Movie.java).
 *
 * There is nothing to click on, so triggerHotSpot(hotSpotID) does what a click on a hot spot of
 * the current node does: it asks the interceptor installed for selector 8202 (trigger hot spot),
 * and if there is none or it returns false, carries the trigger out (callInterceptedProc): a link
 * hot spot goes to its node; a url hot spot does nothing more.
 *
 * goToNodeID first makes the new node current, then calls the leaving-node proc, so a proc that
 * asks for the current node gets the one being entered.
 */
package quicktime.vr;

import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import quicktime.std.StdQTException;
import quicktime.std.movies.Atom;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.MovieController;
import quicktime.std.movies.Track;
import quicktime.util.QTUtils;

/**
 * The QTVR view of a movie's VR track.
 */
public class QTVRInstance
{
   protected static final int TRIGGER_HOT_SPOT = 8202;		// intercept selector
   protected static final int NODE_PARENT = 1987210864;		// 'vrnp'
   protected static final int NODE_ID = 1987210857;		// 'vrni'
   protected static final int HOT_SPOT_PARENT = 1752395873;	// 'hspa'
   protected static final int HOT_SPOT = 1752134771;		// 'hots'
   protected static final int URL_TYPE = 0x75726c20;			// 'url '
   protected static final int LINK = QTUtils.toOSType("link");

   protected Properties description;
   protected Vector nodeIDs;
   protected int currentNodeID;
   protected float fieldOfView;
   protected QTVRLeavingNode leavingNodeProc = null;
   protected Hashtable interceptProcs = new Hashtable();

public QTVRInstance(Track track, MovieController controller) throws StdQTException
{
   description = track.getVRDescription();
   if(description == null)
      throw new StdQTException("Not a VR track: " + track);
   nodeIDs = getIDs("Nodes");
   if(nodeIDs.isEmpty())
      throw new StdQTException("The VR movie has no nodes");
   currentNodeID = ((Integer)nodeIDs.elementAt(0)).intValue();
   fieldOfView = Float.parseFloat(description.getProperty("FieldOfView", "60").trim());
}
public int getCurrentNodeID()
{
   return currentNodeID;
}
/**
 * Make a node current; the leaving-node proc, if set, is told (after the move).
 */
public void goToNodeID(int nodeID) throws StdQTException
{
   checkNode(nodeID);
   if(nodeID == currentNodeID)
      return;
   int leavingNodeID = currentNodeID;
   currentNodeID = nodeID;
   // Called after the move, with its result and the array ignored; QuickTime VR calls it before
   // leaving and lets it cancel the move.
   if(leavingNodeProc != null)
      leavingNodeProc.execute(this, leavingNodeID, nodeID, new boolean[1]);
}
public float getFieldOfView()
{
   return fieldOfView;
}
public void setFieldOfView(float fieldOfView)
{
   this.fieldOfView = fieldOfView;
}
public void setLeavingNodeProc(QTVRLeavingNode proc, int flags)
{
   leavingNodeProc = proc;
}
public void removeLeavingNodeProc()
{
   leavingNodeProc = null;
}
public void installInterceptProc(int selector, QTVRInterceptor interceptor, int flags)
{
   interceptProcs.put(new Integer(selector), interceptor);
}
public void removeInterceptProc(int selector)
{
   interceptProcs.remove(new Integer(selector));
}
/**
 * The type of a hot spot of the current node, e.g. 'url ' (0x75726c20) or 'link'.
 */
public int getHotSpotType(int hotSpotID) throws StdQTException
{
   String type = description.getProperty(hotSpotKey(currentNodeID, hotSpotID) + "Type");
   if(type == null)
      throw new StdQTException("Node " + currentNodeID + " has no hot spot " + hotSpotID);
   return QTUtils.toOSType(type.trim());
}
/**
 * A click on a hot spot of the current node (see the top of this file).
 */
public void triggerHotSpot(int hotSpotID) throws StdQTException
{
   QTVRInterceptRecord record = new QTVRInterceptRecord(TRIGGER_HOT_SPOT, hotSpotID, getHotSpotType(hotSpotID));
   QTVRInterceptor interceptor = (QTVRInterceptor)interceptProcs.get(new Integer(TRIGGER_HOT_SPOT));
   if(interceptor == null || !interceptor.execute(this, record))
      callInterceptedProc(record);
}
/**
 * Carry out an intercepted call: following a link hot spot is the only one with an effect here.
 */
public void callInterceptedProc(QTVRInterceptRecord record) throws StdQTException
{
   if(record.getSelector() == TRIGGER_HOT_SPOT && record.getHotSpotType() == LINK)
   {
      String node = description.getProperty(hotSpotKey(currentNodeID, record.getHotSpotID()) + "Node");
      if(node == null)
	 throw new StdQTException("Link hot spot " + record.getHotSpotID() + " has no Node");
      goToNodeID(Integer.parseInt(node.trim()));
   }
}
/**
 * The nodes: 'vrnp' (ID 1) holding a 'vrni' atom per node, its ID the node ID.
 */
public AtomContainer getVRWorld() throws StdQTException
{
   AtomContainer world = new AtomContainer();
   Atom nodeParent = world.insertChild(new Atom(0), NODE_PARENT, 1, null);
   for(int i = 0; i < nodeIDs.size(); i++)
      world.insertChild(nodeParent, NODE_ID, ((Integer)nodeIDs.elementAt(i)).intValue(), null);
   return world;
}
/**
 * The hot spots of a node: 'hspa' (ID 1) holding a 'hots' atom per hot spot, its ID the hot spot
 * ID; a hot spot with a URL has a 'url ' leaf (ID 1) holding the URL as a C string.
 */
public AtomContainer getNodeInfo(int nodeID) throws StdQTException
{
   checkNode(nodeID);
   AtomContainer info = new AtomContainer();
   Atom hotSpotParent = info.insertChild(new Atom(0), HOT_SPOT_PARENT, 1, null);
   Vector hotSpotIDs = getIDs("Node." + nodeID + ".HotSpots");
   for(int i = 0; i < hotSpotIDs.size(); i++)
   {
      int hotSpotID = ((Integer)hotSpotIDs.elementAt(i)).intValue();
      Atom hotSpot = info.insertChild(hotSpotParent, HOT_SPOT, hotSpotID, null);
      String url = description.getProperty(hotSpotKey(nodeID, hotSpotID) + "Url");
      if(url != null)
      {
	 byte cString[] = new byte[url.length() + 1];
	 for(int c = 0; c < url.length(); c++)
	    cString[c] = (byte)url.charAt(c);
	 info.insertChild(hotSpot, URL_TYPE, 1, cString);
      }
   }
   return info;
}
protected void checkNode(int nodeID) throws StdQTException
{
   if(!nodeIDs.contains(new Integer(nodeID)))
      throw new StdQTException("No node " + nodeID);
}
protected String hotSpotKey(int nodeID, int hotSpotID)
{
   return "Node." + nodeID + ".HotSpot." + hotSpotID + ".";
}
/**
 * The IDs listed (comma separated) under a key of the description.
 */
protected Vector getIDs(String key)
{
   Vector ids = new Vector();
   StringTokenizer st = new StringTokenizer(description.getProperty(key, ""), ",");
   while(st.hasMoreTokens())
      ids.addElement(new Integer(st.nextToken().trim()));
   return ids;
}
}
