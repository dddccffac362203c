/*
 * Holds one named, numbered level of a multipage document's hierarchy and a table mapping node IDs
 * to node names; clone delegates to InsightUtilities.deepCopy.
 */
import java.io.Serializable;
import java.util.Hashtable;

  public class MultipageDocumentLevel implements Serializable, Cloneable {

    protected String levelName = "";
    protected int levelNumber = 0;
    protected Hashtable levelNodes = new Hashtable();
    public void setLevelName(String levelName) {
      this.levelName = levelName;
    }

    public String getLevelName() {
      return(levelName);
    }

    public MultipageDocumentLevel(String levelName, int levelNumber) {
      this.levelName = levelName;
      this.levelNumber = levelNumber;
    }

    public void setLevelNumber(int levelNumber){
      this.levelNumber = levelNumber;
    }

    public int getLevelNumber() {
      return(levelNumber);
    }

    public static void debugOut(String msg) {
      debugOut(msg, 3);
    }

    public static void debugOut(String msg, int level) {
      Debug.debugOut("MPDLevel: " + msg, level);
    }

    /**
     * Keys are boxed node IDs, so a repeated ID replaces the earlier name.
     */
    public void addLevelNodeDefinition(int nodeID, String nodeName) {
      levelNodes.put(new Integer(nodeID), nodeName);
    }

    public Object clone() {
      return (InsightUtilities.deepCopy(this));
    }

    /**
     * Looks up with the same boxed key as addLevelNodeDefinition and returns an empty string for
     * an unknown ID, never null.
     */
    public String getNodeName(int nodeID) {
      Integer nodeIDInt = new Integer(nodeID);
      String nodeName = (String)(levelNodes.get(nodeIDInt));

      if(nodeName == null)
        nodeName = "";

      return(nodeName);
    }
  }
