/*
 * Stores and fetches locale bundles as Java-serialized files, one per language and country pair,
 * under a directory named by a changeable static path. Both load and save build the path through
 * getFilePath, so the same codes always map to the same file.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class InsightResourceBundleManager {

public static final String COMPONENT_CODE = "IRBM";
public static final String RESOURCE_BUNDLE_FILE_EXT = "locale";
/**
 * This field is not final, so changing it moves where later loads and saves look.
 */
public static String RESOURCE_BUNDLE_PATH = "Locale-Files";

protected static String getDirectoryPath() {
	return RESOURCE_BUNDLE_PATH + File.separator;
	}

public static void debugOut(String message) {
	debugOut(message, 3);
	}

public static void debugOut(String message, int debugLevel) {
	Debug.debugOut(COMPONENT_CODE + ": " + message, debugLevel);
	}

/**
 * Returns null when the file is absent or when reading or casting fails; a failure is only logged.
 */
public static InsightResourceBundle load(String languageCode, String countryCode) {
	InsightResourceBundle rb = null;
	String path = getFilePath(languageCode, countryCode);
	debugOut("Finding file at " + path);
	File file = new File(path);
	if (file.exists()) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			rb = (InsightResourceBundle) ois.readObject();
			ois.close();
			fis.close();
			}
		catch (Exception e) {
			debugOut("Exception in load(): " + e, 3);
			}

		}
	return rb;
	}

public static boolean save(InsightResourceBundle rb) {
	boolean success = false;
	if (rb != null) {
		File file = new File(getFilePath(rb.languageCode, rb.countryCode));

		// if the file exists, delete it
		if (file.exists())
			file.delete();
		else {
			// ensure the path to the file exists
			String pathToFile = getDirectoryPath();
			new File(pathToFile).mkdirs();
			}
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(rb);
			oos.close();
			fos.close();
			}
		catch (Exception e) {
			debugOut("Exception in save(): " + e);
			return success;
			}
		// Success means the file exists after writing; a write exception has already returned
		// false before this point.
		success = file.exists();
		}
	return success;
	}

protected static String getFilePath(String languageCode, String countryCode) {
	return getDirectoryPath() + getFileName(languageCode, countryCode)
			+ "." + RESOURCE_BUNDLE_FILE_EXT;
	}

/**
 * The codes are joined and lowercased, so "EN" and "US" give Bundle_en_us, and the full path is
 * Locale-Files/Bundle_en_us.locale where the separator is "/".
 */
protected static String getFileName(String languageCode, String countryCode) {
	return "Bundle_"
			+ (new String(languageCode + "_" + countryCode)).toLowerCase();
	}
}
