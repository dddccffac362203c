import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel for one thumbnail holding its basic information as plain text. Subclasses supply the ID,
 * image, media type and keys.
 */
abstract class Thumbnail extends JPanel implements ObjectKey {
	/**
	 * The imageInformation is the "Basic Thumbnail Information" of this
	 * thumbnail, as plain text.
	 */
	protected String[] imageInformation;

	protected Locale thumbLocale;

	public Thumbnail(String[] information) {
		imageInformation = new String[information.length];

		// empty entries are stored as a single space
		for (int index = 0; index < information.length; index++) {
			// Null counts as empty, so every stored entry is non-null. The information array
			// itself must not be null.
			if (information[index] != null && information[index].length() != 0)
				imageInformation[index] = InsightDataAnchor.getPlainText(information[index]);
			else
				imageInformation[index] = " ";
		}
	}

	public String[] getInformation() { return imageInformation; }
	/**
	 * The information array must hold at least one entry.
	 */
	public String getBriefInfo() { return imageInformation[0]; }

	public Locale getThumbnailLocale(){ return thumbLocale; }

	public abstract int getObjectID();
	public abstract String getVCID();

	public abstract ImageIcon getThumbnailImage();

	/**
	 *  The getCollectionID() function must be implemented by the class
	 */
	public abstract String getCollectionID();

	/**
	 *  The getMediaType() function must be implemented by the class
	 */
	public abstract int getMediaType();

	/**
	 *  The isMultiview () function must be implemented by the class
	 */
	public abstract boolean isMultiview();

	/**
	 *  The isMultipage() function must be implemented by the class
	 */
	public abstract boolean isMultipage();

	public String getThumbnailInfo() {
		/**
		 * Use the imageInformation array to construct a String thumbnail
		 * information.
		 *
		 * @return String of all of the information for this thumbnail
		 */
		String toReturn = new String("");
		boolean first = true;

		// Entries are joined with " / ". Example: {"A", "B", " "} gives "A / B /  ", with the
		// blank entry kept as a space.
		for (int index = 0; index < imageInformation.length; index++) {
			if (imageInformation[index] != null) {
				if (first == false) 
					toReturn += (" / " + imageInformation[index]);
				else {
					toReturn = imageInformation[index];
					first = false;
				}
			}
		}

		return toReturn;
	}

	public Vector getFullInfo() {
		// Each call opens a client on the selected collections and closes it after the single
		// lookup.
		InsightSmartClient client = new InsightSmartClient(
			CollectionConfiguration.SELECTED_COLLECTIONS, this);
		Vector vec = client.getFullInformation(getObjectID(), this);
		client.closeConnections();
		return vec;
	}

	public Vector getFullInfo(String localeCode) {
		InsightSmartClient client = new InsightSmartClient(
			CollectionConfiguration.SELECTED_COLLECTIONS, this);
		Vector vec = client.getFullInformation(getObjectID(), this, localeCode);
		client.closeConnections();
		return vec;
	}

	/**
	 * Static forms look up an object by ID and collection key without needing a Thumbnail
	 * instance.
	 */
	public static Vector getFullInfo(int objectID, CollectionKey key) {
		InsightSmartClient client = new InsightSmartClient(
			CollectionConfiguration.SELECTED_COLLECTIONS, key);
		Vector vec = client.getFullInformation(objectID, key);
		client.closeConnections();
		return vec;
	}

	public static Vector getFullInfo(int objectID, CollectionKey key,
		String localeCode) {

		InsightSmartClient client = new InsightSmartClient(
			CollectionConfiguration.SELECTED_COLLECTIONS, key);
		Vector vec = client.getFullInformation(objectID, key, localeCode);
		client.closeConnections();
		return vec;
	}

	/**
	 * This method returns a unique key for this thumbnail.
	 */
	public abstract String toKeyString();
	public abstract long getImageID();
	public abstract String getInstitutionID();
}
