import java.io.Serializable;
import java.util.Vector;

/**
 * Identifies a single mapping
 */
public class FieldMapping extends InsightTransientPackager implements Serializable, Comparable {

	/**
	 *  The name of this FieldMapping.
	 */
	public String fieldName;
	/**
	 * Text returned by toString and getComparableValue, so it drives list display and the
	 * name-based ordering in compareTo.
	 */
	public String fieldDisplayName;
	/**
	 * Stays -1 only through field initialization; every constructor overwrites it. equals compares
	 * it, so two mappings with the same ID, type and standard are equal whatever their names.
	 */
	public int fieldID = -1;
	public int fieldType = -1;
	/**
	 * Set based upon user selection of an entire standard of fields.
	 */
	public boolean picked = false;
	/**
	 * Name of the field standard; set from the field standard in the full constructor.
	 */
	public String fieldStandardName = null;
	public String fieldDescriptionURL = null;
	public int displayOrder = 0;
	public int longString = 0;
	public boolean dataFieldSearchable = false;
	public boolean displayedInThumbnail = false;
	public boolean sortable = false;
	/**
	 * The number of references by field mapping objects.
	 */
	public int referenceCount = 0;
	/**
	 * The number of final fields mapped to.
	 */
	public int finalFieldCount = 0;


	/**
	 * The complreps this field is a member of
	 */
	public String hierarchyName = "";
	/**
	 * The mode used by default when the complrep is displayed.
	 */
	public int hierarchyMode = Field.HIERARCHY_MODE_NONE;
	/**
	 * True if this field is part of a date.
	 */
	public boolean date = false;


	// Transient variables;
	/**
	 * The field standard this mapping belongs to.
	 */
	transient public FieldStandard fieldStandard = null;
	/**
	 * The associated field mappings.
	 */
	transient public Vector fieldMappings = new Vector();
	/**
	 * The final fields this mapping maps to.
	 */
	protected transient Vector finalFields = new Vector();
	/**
	 * Number of steps from another field mapping (used to determine the "shortest path" to other
	 * field mappings during recursion);
	 */
	protected transient int stepCount = 0;


	/**
	 * Adds a final field; add the same field multiple times and only gets added once.
	 *
	 * @param	finalField		Field
	 */
	public void addFinalField(Field finalField) {
		// Vector.contains goes through equals, so a different Field instance that compares equal
		// is also treated as already present.
		if(!finalFields.contains(finalField)) {
			finalFields.addElement(finalField);
			// Back link on the Field side; it runs only on a first add, so repeated calls never
			// add it twice there.
			finalField.addFieldMapping(this);
		}
		// Kept in step with finalFields after every call, including duplicate adds that change
		// nothing.
		finalFieldCount = finalFields.size();
	}


	public String getComparableValue() {
		return fieldDisplayName;
	}

	public String toString() { return fieldDisplayName; }

	/**
	 * Constructor
	 *
	 * @param	fieldName			String
	 * @param	fieldDisplayName	String
	 * @param	fieldID				int
	 * @param	fieldType			int
	 */
	public FieldMapping(String fieldName, String fieldDisplayName, int fieldID, int fieldType) {
		super();
		this.fieldName = fieldName;
		this.fieldDisplayName = fieldDisplayName;
		this.fieldID = fieldID;
		this.fieldType = fieldType;
	}

	/**
	 * Constructor
	 *
	 * @param	fieldName			String
	 * @param	fieldDisplayName	String
	 * @param	fieldID				int
	 * @param	fieldType			int
	 * @param	fieldstandard		FieldStandard
	 * @param	displayOrder		int
	 */
	public FieldMapping(String fieldName, String fieldDisplayName, int fieldID,
						int fieldType, boolean picked, FieldStandard fieldstandard,
						int displayOrder) {
		// Delegates with no description URL, longString 0 and all three flags false.
		this(fieldName, fieldDisplayName, fieldID, fieldType, picked,
			 fieldstandard, displayOrder, null, 0, false, false, false);
	}

	/**
	 * Constructor
	 *
	 * @param	fieldName				String
	 * @param	fieldDisplayName		String
	 * @param	fieldID					int
	 * @param	fieldType				int
	 * @param	fieldstandard			FieldStandard
	 * @param	displayOrder			int
	 * @param	fieldDescriptionURL		String
	 * @param	longString				int
	 * @param	dataFieldSearchable		boolean
	 * @param	displayedInThumbnail	boolean
	 * @param	sortable				boolean
	 */
	public FieldMapping(String fieldName, String fieldDisplayName, int fieldID,
						int fieldType, boolean picked, FieldStandard fieldstandard,
						int displayOrder, String fieldDescriptionURL, int longString,
						boolean dataFieldSearchable, boolean displayedInThumbnail,
						boolean sortable) {
		super();
		this.fieldName = fieldName;
		this.fieldDisplayName = fieldDisplayName;
		this.fieldID = fieldID;
		this.fieldType = fieldType;

		this.picked = picked;
		this.fieldStandard = fieldstandard;
		this.displayOrder = displayOrder;

		this.fieldDescriptionURL = fieldDescriptionURL;
		this.longString = longString;
		this.dataFieldSearchable = dataFieldSearchable;
		this.displayedInThumbnail = displayedInThumbnail;
		this.sortable = sortable;

		// Reads the standard just assigned to the field, so a null fieldstandard throws
		// NullPointerException here, after every other field is already set.
		this.fieldStandardName = fieldStandard.standardName;
	}

	/**
	 * Add the associated mappings; do not add the same mapping twice!
	 *
	 * @param	fieldMapping		FieldMapping
	 */
	public void addFieldMapping(FieldMapping fieldMapping) {
		// Uses FieldMapping.equals, so a distinct instance with the same ID, type and standard
		// counts as a duplicate.
		if(!this.fieldMappings.contains(fieldMapping))
			fieldMappings.addElement(fieldMapping);
	}

	/**
	 * Returns the field mappings to the given field standard that are reached in the least number of steps;
	 * empty if none found.
	 *
	 * @param	matchingFieldStandard	FieldStandard
	 * @return						Vector
	 */
	public Vector getFieldMappings(FieldStandard matchingFieldStandard) {
		Vector all_mappings = new Vector();

		// Starts at step 0 with an empty path; matches accumulate in all_mappings, each holding
		// its smallest step count in its stepCount field.
		findFieldMappings(matchingFieldStandard, new Vector(), all_mappings, 0);

		// Now, determine the least number of field mappings
debugOut("*********************************");
debugOut("In getFieldMappings().");
debugOut("[" + fieldStandardName + ", " + fieldID + "]");
debugOut("Total mappings returned: " + all_mappings.size());

		// Place in an array so that we can sort more easily
		FieldMapping[] fm_array = new FieldMapping[all_mappings.size()];
		// Works on a copy, so removing from all_mappings inside the loop below does not shift the
		// indexes being walked.
		all_mappings.copyInto(fm_array);

		// -1 marks "no minimum yet"; it stays -1 only when nothing matched, and then the removal
		// loop has nothing to do.
		int leaststep_count = -1;

		for(int i = 0; i < fm_array.length; i++) {
			if(leaststep_count == -1 || (fm_array[i].stepCount < leaststep_count))
				leaststep_count = fm_array[i].stepCount;
		}

debugOut("Lowest count: " + leaststep_count);

		// Remove fieldMappings that are "worse" than the rest
		for(int i = 0; i < fm_array.length; i++) {
debugOut("\tMapping [" + fm_array[i].fieldStandardName + ", " + fm_array[i].fieldID + "] step count: " + fm_array[i].stepCount);
			// In preference of the rest
			if(fm_array[i].stepCount > leaststep_count) {
debugOut("\tRemoving mapping: [" + fm_array[i].fieldStandardName + ", " + fm_array[i].fieldID + "]");
				// Ties survive: all mappings sharing the least count are returned. For example,
				// counts 1, 2, 1 keep the two with 1.
				all_mappings.removeElement(fm_array[i]);
			}
		}

		return all_mappings;
	}


	/**
	 * Recursive method; adds to all_mappings every FieldMapping reachable through "this.fieldMappings" that
	 * belongs to the given field standard, recording the least step count for each.
	 */
	protected void findFieldMappings(FieldStandard matchingFieldStandard, Vector path,
									 Vector all_mappings, int stepCount) {

		// The path holds the mappings on the current branch only and is unwound on exit, so
		// another branch may still visit them.
		path.addElement(this); // Add this to the path

		// A mapping with no standard is never a match. The search stops at the
		// first match on a branch and does not go past it.
		if(fieldStandard == null || !fieldStandard.equals(matchingFieldStandard)) {
			// Step 1: Get all mappings from this one that match the fieldname; maintain previous path
			for(int i = 0; i < fieldMappings.size(); i++) {
				FieldMapping fm = ((FieldMapping) fieldMappings.elementAt(i));

				// Don't cycle back on any path that's already taken
				if(path.lastIndexOf(fm) < 0) {
					// The same Vector is shared by every level; each call removes its own entry
					// before returning.
					fm.findFieldMappings(matchingFieldStandard, path, all_mappings, stepCount+1);
				}
			} // END for
		} else {
			// Got a match! Add and return; more work to do to get the one with the least step counts in the parent call

			if(all_mappings.contains(this) ) {
				// We already found this one f/a different path;
				// If the number of steps is less, update the step count attribute
				if(stepCount < this.stepCount)
					this.stepCount = stepCount;
			} else {
				// stepCount is stored on the instance itself, so concurrent searches, or searches
				// toward different standards, overwrite each other's counts.
				this.stepCount = stepCount;
				all_mappings.addElement(this);
			}
		}

		// Remove this fieldMapping from the path being searched
		int path_index = path.lastIndexOf(this);
		if(path_index > -1)
			path.removeElementAt(path_index);
	}

	/**
	 * Returns the field mapping to the given field standard; if already mapped to this field standard,
	 * returns the same FieldMapping; if not found, null
	 *
	 * @param	matchingFieldStandard	FieldStandard
	 * @return						FieldMapping
	 */
	public FieldMapping getTranslatedFieldMapping(FieldStandard matchingFieldStandard) {
		FieldMapping fm = null;

		// A mapping with no standard is never a match.
		if(fieldStandard != null && fieldStandard.equals(matchingFieldStandard)) {
			// This one already represents the field standard; return it
			return this;
		} else {
			// Search through mapped values
			Vector all_mappings = getFieldMappings(matchingFieldStandard);
			// Among equally short matches, the choice depends on the order found, which follows
			// the fieldMappings order.
			if(all_mappings.size() > 0) {
				// TODO: shouldn't this be a random one for equality sake?
				fm = ((FieldMapping) all_mappings.firstElement());
			}
		}
		return fm;
	}

	/**
	 * Impl Comparable
	 */
	public int compareTo(Comparable comparable_to_compare) {

		// Display order is used only when both sides have a non-zero value; 0 means "unset", and
		// otherwise the comparison falls back to names.
		if((comparable_to_compare instanceof FieldMapping) &&
		   (displayOrder != 0) &&
		   (((FieldMapping) comparable_to_compare).displayOrder != 0)) {
			// If display order is set, use that
			if(displayOrder > ((FieldMapping) comparable_to_compare).displayOrder) {
				return 1;
			} else if(displayOrder < ((FieldMapping) comparable_to_compare).displayOrder) {
				return -1;
			} else {
				return 0;
			}
		} else if((getComparableValue() == null || getComparableValue().length() == 0) &&
			(comparable_to_compare.getComparableValue() == null || comparable_to_compare.getComparableValue().length() == 0)) {
			// Equal
			return 0;
		} else if(getComparableValue() == null || getComparableValue().length() == 0) {
			// The other must be greater
			return -1;
		} else if(comparable_to_compare.getComparableValue() == null || comparable_to_compare.getComparableValue().length() == 0) {
			return 1;
		} else {
			// Case-insensitive name order; an empty or null name sorts before any non-empty one.
			return getComparableValue().toUpperCase().compareTo(comparable_to_compare.getComparableValue().toUpperCase());
		}
	}


	/**
	 * Returns the final fields
	 */
	public Vector getFinalFields() {
		return finalFields;
	}


	public void showData() {

		debugOut("[" + fieldStandardName + ", " + fieldID + ", " + fieldDisplayName + "].");
		debugOut("Has " + getFinalFields().size() + " final field(s).");
		Vector final_fields = null;
		for(int i = 0; i < getFinalFields().size(); i++) {
			Field f = (Field) getFinalFields().elementAt(i);
			debugOut("\tFinal field " + i + ": [" + f.fieldID + ", " + f.fieldName + "]");
		}

		debugOut("References " + fieldMappings.size() + " ->");
		Vector vz = null;
		for(int i = 0; i < fieldMappings.size(); i++) {
			FieldMapping mapping = (FieldMapping) fieldMappings.elementAt(i);
			debugOut("\t" + i + ": [" + mapping.fieldStandardName + ", " + mapping.fieldID + ", " + mapping + "]");
		}
	}

	public static void debugOut(String msg) {
		// All messages from this class are tagged "FM: " and logged at level 3.
		Debug.debugOut("FM: " + msg, 3);
	}


	/**
	 * This should be overridden by all inheriting classes
	 */
	public boolean equals(Object other) {
		  if(other == null) return false;

		  if(other instanceof FieldMapping) {
			  FieldMapping fm = (FieldMapping) other;

			  // A mapping with a null fieldName or fieldDisplayName is never equal to anything,
			  // not even itself. Names are otherwise not compared.
			  return (fieldName != null && fieldDisplayName != null &&
				  	fieldType == fm.fieldType && fieldID == fm.fieldID &&
				  	((fieldStandard == null && fm.fieldStandard == null) || (fieldStandard != null && fieldStandard.equals(fm.fieldStandard))));
		  }

		  // Non-FieldMapping objects fall back to the superclass comparison.
		  return super.equals(other);
	}


	/**
	 * Returns first final field; null if none.
	 */
	public Field getFinalField() {
		if(finalFields != null && finalFields.size() > 0)
			return (Field) finalFields.firstElement();
		else
			return null;
	}


	public String display() {
		return "[" + fieldStandardName + ", " + fieldID + ", " + fieldDisplayName + "]";
	}

	/**
	 * Returns true if this is one of the final fields
	 */
	public boolean hasFinalField(Field f) {
		if(f == null)
			return false;

		for(int i = 0; i < finalFields.size(); i++) {
			Field field = (Field) finalFields.elementAt(i);
			// Matches on fieldID only, unlike addFinalField, which uses equals.
			if(field.fieldID == f.fieldID)
				return true;
		}
		return false;
	}

}
