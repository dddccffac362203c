/** A field criterion that fetches QTVRs. */

class QtvrFieldCriterion extends FieldCriterion {
	/**
	 * Changing this breaks reading criteria serialized with the current value.
	 */
	static final long serialVersionUID = 4083149722433709805L;

	/** Generates a string for debugging purposes. */
	public String toString() {
		return "Fetch: [QTVRs]";
	}

	/** Constructs a new engine criterion. */
	public QtvrFieldCriterion (int booleanOperator) {
		this.booleanOperator = booleanOperator;
		fcType = QTVR_FC;
	}

	/** Two QTVR criteria are equal when their boolean operators match. */
	public boolean equals (Object anotherObject) {
		if (anotherObject == null) return false;
		if (anotherObject instanceof QtvrFieldCriterion) {
			QtvrFieldCriterion nextObj = (QtvrFieldCriterion) anotherObject;
			// Only the boolean operator is compared, since every QTVR criterion fetches the same
			// thing.
			if (booleanOperator != nextObj.booleanOperator) return false;
			return true;
		}
		return false;
	}
}
