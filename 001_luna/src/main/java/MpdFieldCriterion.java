/**
@see FieldCriterion
*/
public class MpdFieldCriterion extends FieldCriterion {
	static final long serialVersionUID = -5123122541435801750L;
	/**
	 * Every instance prints the same text; the boolean operator does not appear in it.
	 */
	public String toString() {
		return "Fetch: [MPDs]";
	}
	public MpdFieldCriterion(int booleanOperator) {
		this.booleanOperator = booleanOperator;
		// booleanOperator and fcType are inherited fields; fcType is always MPD_FC for this class.
		this.fcType = MPD_FC;
	}
	// Overrides equals inhereted from Object class.
	// Compares boolean operators.
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		// Two instances are equal exactly when their boolean operators match. Any subclass of this
		// class also passes the instanceof check.
		if(!(obj instanceof MpdFieldCriterion)) {
			return false;
		}
		MpdFieldCriterion mpdFieldCriterion = (MpdFieldCriterion) obj;
		if(this.booleanOperator != mpdFieldCriterion.booleanOperator) {
			return false;
		}
		return true;
	}
}
