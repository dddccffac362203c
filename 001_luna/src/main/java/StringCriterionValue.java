/**
 * Criterion value whose display and search forms are one string. Both setters write the same value
 * to both fields, and toString and getDisplayValue return displayValue.
 */
public class StringCriterionValue extends CriterionValue {
	public String getDisplayValue() { return toString(); }
	public String getSearchValue() { return displayValue; }

	public String toString() { return displayValue; }

	public StringCriterionValue() {
		super();
	}

	public StringCriterionValue(String displayValue) {
		this();
		setWithDisplayValue(displayValue);
	}

	public void setWithDisplayValue(String value) {
		displayValue = value;
		searchValue = value;
	}

	public void setWithSearchValue(String value) {
		searchValue = value;
		displayValue = value;
	}
}
