import java.io.Serializable;

/**
 * This class represents the value for a certain field; displays along with the value itself are
 * display options for presenting the data.
 */
public class FieldValue extends InsightTransientPackager implements Serializable {

	/**
	 * Values for dividerType.
	 */
	public static final int DEFAULT_DIVIDER = 0;
	public static final int NO_DIVIDER = 1;

	/**
	 * The instance of the field in the database
	 */
	public Field field = null;

	/**
	 * The value
	 */
	public String value = "";

	/**
	 * If display name should be different from name of field
	 */
	public String displayName = "";

	/**
	 * True if the value represents a field group name
	 */
	public boolean isFieldGroupName = false;

	/**
	 * True if this is the header for the field group
	 */
	public boolean isFieldGroupHeader = false;

	/**
	 * The type of divider for the field.
	 */
	public int dividerType = DEFAULT_DIVIDER;


	/**
	 * Constructor; sets default display name
	 *
	 * @param	displayName			String (ok, can be null)
	 * @param	value				String
	 * @param	isFieldGroupName	boolean
	 */
	public FieldValue(String displayName, String value, boolean isFieldGroupName) {
		// No Field is passed, so displayName is the only name to show. Note that the argument
		// order differs from this constructor's own parameter order.
		this(null, value, displayName, isFieldGroupName);
	}

	/**
	 * Constructor; sets appropriate display name
	 *
	 * @param	field		Field
	 * @param	value		String
	 */
	public FieldValue(Field field, String value) {
		// An empty displayName means the field's own name is used.
		this(field, value, "", false);

	}

	/**
	 * Constructor.
	 *
	 * @param	field			Field (null if a field group name or a simple string for display)
	 * @param	value			String
	 * @param	displayName		String (if not the same as field name)
	 * @param	isFieldGroupName	boolean
	 */
	public FieldValue(Field field, String value, String displayName, boolean isFieldGroupName) {
		super();

		this.field = field;
		this.value = value;
		this.displayName = displayName;
		this.isFieldGroupName = isFieldGroupName;
	}
}
