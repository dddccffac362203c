/**
 * Holds one hierarchy node's left and right visit counts and its depth, on top of the inherited
 * name, IDs and child count, all set once by the constructor and read back through getters.
 */
public class UcbHierarchyNodeData extends HierarchyNodeData{

	protected int leftVisitation;

	protected int rightVisitation;

	protected int depth;

	public int getDepth() {
		return depth;
	}
	
	public UcbHierarchyNodeData(String hierarchyName, String nodeName, int nodeID, int parentNodeID, int leftVisitCount, int rightVisitCount, int depth, int totalChildCount){
		this.hierarchyName = hierarchyName;
		this.nodeName = nodeName;
		this.nodeID = nodeID; 
		this.parentNodeID = parentNodeID;
		this.leftVisitation = leftVisitCount;
		this.rightVisitation = rightVisitCount;
		this.depth = depth;
		this.totalChildCount = totalChildCount;
	}
	
	public int getLeftVisit(){
		return leftVisitation;
	}
	
	public int getRightVisit(){
		return rightVisitation;
	}
	
}
