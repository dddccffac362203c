/**
 * Search criterion that carries a left and a right visitation number, a boolean operator and an
 * optional field mapping, and tags itself with the UCB_TREE_NODE_FC type. Equality compares both
 * visitation numbers, the operator, the inherited paren value and the field mapping, where two
 * null mappings count as equal.
 */
class UcbTreeNodeFieldCriterion extends FieldCriterion
{
	public int leftVisitation = -1;
	public int rightVisitation = -1;

	public UcbTreeNodeFieldCriterion(int leftVisitation, int rightVisitation, int booleanOperator)
	{
		this(null, leftVisitation, rightVisitation, booleanOperator);
	}

	public UcbTreeNodeFieldCriterion(FieldMapping fieldMapping, int leftVisitation, int rightVisitation, int booleanOperator)
	{
		this.fieldMapping = fieldMapping;
		this.leftVisitation = leftVisitation;
		this.rightVisitation = rightVisitation;
		this.booleanOperator = booleanOperator;
		fcType = UCB_TREE_NODE_FC;
	}

	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		else if (obj instanceof UcbTreeNodeFieldCriterion)
		{
			UcbTreeNodeFieldCriterion tmp = (UcbTreeNodeFieldCriterion) obj;

			return (leftVisitation == tmp.leftVisitation && rightVisitation == tmp.rightVisitation && booleanOperator == tmp.booleanOperator && paren == tmp.paren && ((((fieldMapping == null) && (tmp.fieldMapping == null)) || ((fieldMapping != null) && (fieldMapping.equals(tmp.fieldMapping))))));
		}
		else
			return false;
	}
}
