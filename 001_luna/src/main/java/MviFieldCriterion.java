/**
 * The MviFieldCriterion is a criterion for the Advanced Search in Insight
 * that either includes or excludes MVIs from the search.
 */
public class MviFieldCriterion extends FieldCriterion {
	static final long serialVersionUID = 4287701133765622434L;

	public String toString() {
		return "Fetch: [MVIs]";
	}

	public MviFieldCriterion(int booleanOp) {
		booleanOperator = booleanOp;

		// fcType identifies this object as an MviFieldCriterion.
		fcType = MVI_FC;
	}

	/**
	 * Two criteria are equal when both are MviFieldCriterion objects with the same boolean
	 * operator; no other field is compared.
	 */
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		if(obj instanceof MviFieldCriterion) {
			FieldCriterion fc = (MviFieldCriterion)obj;

			if(this.booleanOperator != fc.booleanOperator) {
				return false;
			}

			return true;
		} else {
			return false;
		}
	}
}
