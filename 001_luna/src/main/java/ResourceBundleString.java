/**
 * Base class for resource bundle strings.
 * Subclasses can be used to instantiate static members of a class
 * and then call getString() to retrieve them.
 */
abstract class ResourceBundleString {
	/**
	 * Each subclass supplies its own text; the base class holds no state.
	 */
	public abstract String getString();
}
