/**
 * Holds the program's current version numbers and the oldest version that no longer needs a zip
 * update, and formats any version as text. requiresZipUpdate compares a given version to that
 * threshold one field at a time. version() renders the current numbers, or any triple, as major, a
 * dot, a two-digit minor and a bracketed two-digit micro, so 3, 0, 34 gives "3.00(34)".
 */
public class InsightVersion {

	static public int MAJOR_VERSION = 3;
	static public int MINOR_VERSION = 0;
	static public int MICRO_VERSION = 34;

	// last version whose installation requires a zip update
	static public int LAST_MAJOR_VERSION_ZIP_UPDATE = 2;
	static public int LAST_MINOR_VERSION_ZIP_UPDATE = 12;
	static public int LAST_MICRO_VERSION_ZIP_UPDATE = 0;

	/**
	 * Compares major, then minor, then micro, and returns true only when the given version is
	 * strictly older than 2.12.0. For example, 2.11.9 gives true at the minor step, while 2.12.0
	 * and 3.0.0 both give false.
	 */
	static public boolean requiresZipUpdate(int major, int minor, int micro) {

		if (major < LAST_MAJOR_VERSION_ZIP_UPDATE) {
			return true;
		} else if (major == LAST_MAJOR_VERSION_ZIP_UPDATE) {
			if (minor < LAST_MINOR_VERSION_ZIP_UPDATE) {
				return true;
			} else if (minor == LAST_MINOR_VERSION_ZIP_UPDATE) {
				if (micro < LAST_MICRO_VERSION_ZIP_UPDATE) {
					return true;
				}
			}
		}

		return false;
	}

	static public String version() {
		return version(MAJOR_VERSION, MINOR_VERSION, MICRO_VERSION);
	}

	/**
	 * Values under 10 get one leading zero, so minor 5 and micro 7 give "x.05(07)". Values of 10
	 * or more, and negatives, are appended unchanged.
	 */
	static public String version(int major, int minor, int micro) {
		StringBuffer buffer = new StringBuffer (10);

		if (minor < 10) {
			buffer.append(major);
			buffer.append (".0");
			buffer.append (minor);
		} else {
			buffer.append(major);
			buffer.append ('.');
			buffer.append (minor);
		}

		if (micro < 10) {
			buffer.append ("(0");
			buffer.append (micro);
			buffer.append (')');
		} else {
			buffer.append ('(');
			buffer.append (micro);
			buffer.append (')');
		}

		return buffer.toString ();
	}

}
