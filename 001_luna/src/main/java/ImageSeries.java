/*
 * A named, serializable list of slides with a group ID, a series ID, a link visibility mode, a
 * change flag and a read-only flag. Its collection key (institution, collection, VCID) is not
 * stored; it is read from the first slide. With no slides the key falls back to empty strings and
 * "NA". clone delegates to InsightUtilities.deepCopy.
 */
import java.io.Serializable;
import java.util.Vector;

class ImageSeries implements Serializable, Cloneable, CollectionKey {
	/**
	 * Fixed so previously serialized series stay readable; changing it makes Java reject them when
	 * reading.
	 */
	static final long serialVersionUID = 3572169942303942419L;

	public static final String NO_SERIES_NAME = "Untitled";

	/**
	 * Values for linkVisibilityMode; a new series starts at LINK_MODE_HIDE.
	 */
	public static final int LINK_MODE_HIDE = 1;
	public static final int LINK_MODE_SHOW = 2;
	public static final int LINK_MODE_OPEN = 3;

	protected String seriesName = null;
	protected int groupID = 0;
	protected int imageSeriesID = 0;
	protected boolean changes = false;
	protected boolean readOnly = true;
	protected Vector slides = null;
	protected int linkVisibilityMode = LINK_MODE_HIDE;

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getInstitutionID() {
		ImageSeriesSlide iss = getFirstSlide();
		if (iss != null)
			return iss.getInstitutionID();
		else
			return "";
	}

	public boolean hasChanged() {
		return changes;
	}

	public String toString() {
		return getSeriesName();
	}

	/**
	 * A new series starts with an empty slide list, unchanged and read-only. The one-argument
	 * constructor uses series ID 1.
	 */
	public ImageSeries(String name, int imageSeriesID) {
		this.seriesName = name;
		this.imageSeriesID = imageSeriesID;
		slides = new Vector();
		changes = false;
		readOnly = true;
	}

	public ImageSeries(String name) {
		this(name, 1);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public String getSeriesName() {
		// A null name is replaced by "Untitled" on first read, so toString never returns null.
		if (seriesName == null) {
			seriesName = NO_SERIES_NAME;
		}
		return seriesName;
	}

	public void setChanges(boolean changes) {
		this.changes = changes;
	}

	public Object clone() {
		return (InsightUtilities.deepCopy(this));
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public String toKeyString() {
		String returnString = "[InstID: " + getInstitutionID() + ", CollID: "
				+ getCollectionID() + ", VCID: " + getVCID() + "]";
		return returnString;
	}

	// Returns the first element of the Vector of slides or null if the
	// Vector is empty
	public ImageSeriesSlide getFirstSlide() {
		// Checks for null as well as empty, since slides is a plain field.
		if (slides != null && slides.size() > 0)
			return (ImageSeriesSlide) slides.firstElement();
		else
			return null;
	}

	public void setLinkVisibilityMode(int mode) {
		this.linkVisibilityMode = mode;
	}

	/**
	 * Returns the stored vector itself, so callers edit this series' slides directly. Such edits
	 * do not set the change flag; only changed or setChanges do.
	 */
	public Vector getSlideVector() {
		return slides;
	}

	public int getLinkVisibilityMode() {
		return linkVisibilityMode;
	}

	public String getVCID() {
		ImageSeriesSlide iss = getFirstSlide();
		if (iss != null)
			return iss.getVCID();
		else
			return "NA";
	}

	public void trimToSize() {
		if (slides != null)
			slides.trimToSize();
	}

	public String getCollectionID() {
		ImageSeriesSlide iss = getFirstSlide();
		if (iss != null)
			return iss.getCollectionID();
		else
			return "";
	}

	public int getImageSeriesID() {
		return imageSeriesID;
	}

	public void setImageSeriesID(int imageSeriesID) {
		this.imageSeriesID = imageSeriesID;
	}

	public void changed() {
		changes = true;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

}
