import java.io.Serializable;
import java.util.Vector;

/**
 * Represents a list of final fields for a certain field standard that were not mapped.
 */
public class FieldStandardMismatches extends InsightTransientPackager implements Serializable {

	/**
	 *  The name of this FieldStandardMismatches.
	 */
	public String standardName;
	/**
	 * The vector of mismatched fields.
	 */
	public Vector mismatchedFields;

	/**
	 * Constructor
	 *
	 * @param	standardName		String (non-null)
	 */
	public FieldStandardMismatches(String standardName) {
		super();

		this.standardName = standardName;
		mismatchedFields = new Vector();
	}

	/**
	 * Add mismatched field.
	 *
	 * @param	mismatchedField		String
	 */
	public void addMismatchedField(String mismatchedField) {
		mismatchedFields.addElement(mismatchedField);
	}

	/**
	 * Returns all the mismatched fields.
	 *
	 * @return	Vector
	 */
	public Vector getMismatchedFields() {
		return mismatchedFields;
	}

	/**
	 * Override.
	 */
	public String toString() {
		// The heading is always present, even when the list is empty.
		StringBuffer sbuffer = new StringBuffer("The following " + standardName + " field names lack a mapping to a collection field:\n");

		for(int i = 0; i < mismatchedFields.size(); i++) {
			// Every element must be a String, or the cast throws ClassCastException.
			sbuffer.append("\n" + (String) mismatchedFields.elementAt(i));
		}

		return sbuffer.toString();
	}
}
