import java.io.Serializable;

/**
 * A field standard, such as a collection's own field set or a shared
 * standard that fields are mapped to. Two standards are the same when
 * their names are.
 */
public class FieldStandard implements Serializable {

	public String standardName;

	public FieldStandard(String standardName) {
		this.standardName = standardName;
	}

	public boolean equals(Object other) {
		// A standard with a null name equals nothing, not even itself; hashCode still gives it 0.
		return (other instanceof FieldStandard) && standardName != null &&
			standardName.equals(((FieldStandard) other).standardName);
	}

	public int hashCode() {
		return standardName == null ? 0 : standardName.hashCode();
	}
}
