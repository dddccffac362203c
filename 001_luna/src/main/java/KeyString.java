/**
 * Holds a key string and returns that key unchanged from both toString and getString, with no
 * lookup.
 */
class KeyString extends ResourceBundleString {
	protected String key;

	public String toString() {
		return key;
	}

	public KeyString(String key) {
		this.key = key;
	}

	public String getString() {
		return key;
	}
}
