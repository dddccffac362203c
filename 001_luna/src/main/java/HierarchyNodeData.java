/*
 * Holds a hierarchy node's names, IDs and child count as a Serializable value. The hierarchy ID
 * and the start and end IDs are transient, so standard Java serialization does not write them and
 * they read back as 0. isLeaf is derived from totalChildCount alone, and equality compares only
 * the hierarchy and node names.
 */
import java.io.Serializable;

public class HierarchyNodeData implements Serializable {

    public String hierarchyName;
    public String nodeName;
    public int totalChildCount;
    public int nodeID;
    public int parentNodeID;
    public transient int hierarchyID;
    public transient int startID;
    public transient int endID;

    public int getTotalChildCount() {
        return totalChildCount;
    }

    public void setTotalChildCount(int newCount) {
        totalChildCount = newCount;
    }

    public HierarchyNodeData() {
    }

    public String toString() {
        return getNodeName();
    }

    public HierarchyNodeData(String hier, String name, int nID, int pnID, int tcc) {
        this.hierarchyName = hier;
        this.nodeName = name;
        this.totalChildCount = tcc;
        this.nodeID = nID;
        this.parentNodeID = pnID;
    }

    /**
     * Get the hierarchy that owns this node
     * @return the name of the hierarchy
     */
    public String getHierarchyName() {
        return(hierarchyName);
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getNodeID() {
        return nodeID;
    }

    public int getParentNodeID() {
        return parentNodeID;
    }

    /**
     * A count of zero or below means a leaf.
     */
    public boolean isLeaf(){
        if (this.totalChildCount > 0)
            return false;
        else
            return true;
    }

    public boolean equals(Object obj){
        if (obj == null)
            return false;

        if (obj instanceof HierarchyNodeData){
            HierarchyNodeData data = (HierarchyNodeData)obj;
            // IDs and counts are ignored here, and a null name on this object makes the result
            // false.
            return hierarchyName != null && nodeName != null &&
                   hierarchyName.equals(data.hierarchyName) &&
                   nodeName.equals(data.nodeName);
        }else
            return super.equals(obj);   //use object comparison
    }
}
