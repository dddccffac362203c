/**
 * Contract for editor inputs: read value, detect change, validate, replace value.
 */
interface EditorField
{
	public String getValue();
	public boolean hasValueChanged();
	public boolean isValueAcceptable();
	public void updateValues(Object newValue);
}
