/**
 * Search criterion that targets a hierarchy node. It pairs a HierarchyNodeData with the boolean
 * operator and parenthesis fields from FieldCriterion, plus a flag for including narrower nodes
 * that defaults to false. The constructor tags it with the HIERARCHY_NODE_FC type. toString prints
 * the operator, the hierarchy and node names and IDs, and then either the target node ID or the
 * startID–endID range; those range fields are transient, so they read 0 after deserialization.
 * equals compares the operator, paren, flag and node data, where node data matches when both are
 * null or their names are equal.
 */
class HierarchyNodeFieldCriterion extends FieldCriterion
{
    static final long serialVersionUID = 2665501167845410597L;
    public HierarchyNodeData nodeData;
    public boolean searchAllChildren = false;

    public HierarchyNodeFieldCriterion(HierarchyNodeData data, int boolOp){
        this(data, boolOp, false);
    }

    public HierarchyNodeFieldCriterion(HierarchyNodeData data, int boolOp, boolean searchAllChildren) {
        nodeData = data;
        booleanOperator = boolOp;
        this.searchAllChildren = searchAllChildren;
        fcType = HIERARCHY_NODE_FC;
    }

    public String toString() {
        StringBuffer strBuf = new StringBuffer();

        if (booleanOperator == OR)
            strBuf.append("OR ");
        else
            strBuf.append("AND ");

        strBuf.append("[Hierarchy (" + nodeData.getHierarchyName() + ", " + nodeData.hierarchyID + ")" +
                    " Node (" + nodeData.getNodeName() + ", " + nodeData.getNodeID() + "):");

        if (searchAllChildren)
            strBuf.append(" search children [" + nodeData.startID + " - " + nodeData.endID + "]");
        else
            strBuf.append(" target node [" + nodeData.getNodeID() + "]");
            
        strBuf.append("]");
        return strBuf.toString();
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (obj instanceof HierarchyNodeFieldCriterion) {
            HierarchyNodeFieldCriterion rhs = (HierarchyNodeFieldCriterion) obj;

            return (this.booleanOperator == rhs.booleanOperator &&
                    this.paren == rhs.paren &&
                    this.searchAllChildren == rhs.searchAllChildren &&
                    (
                        (this.nodeData == null && rhs.nodeData == null) ||
                        ((this.nodeData != null) && this.nodeData.equals(rhs.nodeData))
                    ));
        }
        return false;
    }

}
