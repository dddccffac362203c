/*
 * Records one slide of an image series. It stores which image the slide shows: object and image
 * IDs, plus institution, collection and VCID. It stores how the slide's window was placed:
 * rectangle, viewport position, total size, resolution, and whether it was maximized or minimized.
 * It also keeps an enabled flag and a link count. Each boolean setter returns true only when the
 * stored value actually differs from the old one. The image details are transient and are not
 * saved. readObject moves the int IDs of older serialized forms into the V3 fields.
 */
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

class ImageSeriesSlide implements Serializable, CollectionKey {

	static final long serialVersionUID = 9159649331185981335L;
	/**
	 * Read only by readObject for migration and zeroed after every deserialization; nothing else
	 * sets it.
	 */
	private int imageID = 0; // Deprecated
	private int collectionID = 0; // Deprecated
	protected int imageSeriesID = 0;
	protected int resolution = 0;
	protected Rectangle windowRectangle = null;
	protected Dimension totalSize = null;
	protected Point viewportPosition = null;
	protected boolean enabled = true;
	protected int linkCount = 0;
	/**
	 * Transient, so it is null after deserialization until setImageDetails is called again.
	 */
	protected transient ImageInGroup imageDetails = null;
	protected boolean imageMaximized = false;
	protected boolean imageMinimized = false;
	protected long imageIDV3 = 0;
	protected int objectIDV3 = 0;
	protected String institutionIDV3, collectionIDV3, vcID;

	public String getInstitutionID() {
		return institutionIDV3;
	}

	public void setInstitutionID(String id) {
		institutionIDV3 = id;
	}

	public boolean isMaximized() {
		return imageMaximized;
	}

	public Rectangle getWindowRectangle() {
		return windowRectangle;
	}

	public boolean setWindowRectangle(Rectangle r) {
		boolean changed;
		// Null to null counts as unchanged, and a switch between null and a rectangle counts as a
		// change. Rectangle.equals compares both position and size.
		if ((windowRectangle == null && r != null)
				|| (windowRectangle != null && !windowRectangle.equals(r)))
			changed = true;
		else
			changed = false;
		windowRectangle = r;
		return changed;
	}

	public int getResolution() {
		return resolution;
	}

	public boolean setResolution(int res) {
		// Returns true only for a real change; the value is stored either way.
		boolean changed = (res != resolution);
		resolution = res;
		return changed;
	}

	// Migrates the old int IDs of earlier serialized forms into the V3 fields
	private void readObject(ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		s.defaultReadObject();
		// When the V3 image ID read back is 0, the older int field is copied into it; for example,
		// an old imageID of 42 gives imageIDV3 42.
		if (imageIDV3 == 0) {
			try {
				imageIDV3 = imageID;
			} catch (Exception e) {
			}
		}
		// A missing V3 collection ID is rebuilt from the old int as a decimal string, so 7 becomes
		// "7". If the stream carries neither field, the old int defaults to 0 and this gives "0".
		if (collectionIDV3 == null) {
			try {
				collectionIDV3 = Integer.toString(collectionID);
			} catch (Exception e) {
			}
		}
		// Clearing the old fields leaves the V3 fields as the only IDs in use from here on.
		imageID = 0;
		collectionID = 0;
	}

	public int getLinkCount() {
		return linkCount;
	}

	public boolean setLinkCount(int n) {
		// Negative counts are refused with false and leave linkCount as it was.
		if (n < 0)
			return false;
		boolean changed = (n != linkCount);
		linkCount = n;
		return changed;
	}

	public ImageInGroup getImageDetails() {
		return imageDetails;
	}

	public void setImageDetails(ImageInGroup iig) {
		imageDetails = iig;
	}

	public String getVCID() {
		if (vcID == null)
			vcID = "NA";
		return vcID;
	}

	public void setVCID(String vcID) {
		this.vcID = vcID;
	}

	public String getCollectionID() {
		return collectionIDV3;
	}

	public void setCollectionID(String collectionID) {
		collectionIDV3 = collectionID;
	}

	public boolean isMinimized() {
		return imageMinimized;
	}

	public boolean setMaximized(boolean maximized) {
		boolean changed = (maximized != imageMaximized);
		imageMaximized = maximized;
		return changed;
	}

	/**
	 * Always returns true, because incrementing always changes the count.
	 */
	public boolean incLinkCount() {
		linkCount++;
		return true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String toString() {
		String enabledString = "disabled", linkString = "not linked", maxiString = "not maximized", minString = "not minimized";
		if (enabled)
			enabledString = "enabled";
		if (isLinked())
			linkString = "link count = " + linkCount;
		if (imageMaximized)
			maxiString = "maximized";
		if (imageMinimized)
			minString = "minimized";

		// Includes the identity hash code, which tells apart slides whose fields are equal.
		return "ISS [hashCode = " + this.hashCode() + "; id=" + getImageID()
				+ "; inst=" + getInstitutionID() + "; clcn="
				+ getCollectionID() + "; res=" + getResolution() + "; "
				+ linkString + "; " + enabledString + "; " + maxiString + "; "
				+ minString + "]";
	}

	public ImageSeriesSlide(int InSeriesID, int InObjectID, long InImageID,
			CollectionKey InCollKey, int InResolution,
			Rectangle InWindowRectangle, Point InViewportPosition,
			Dimension InTotalSize, boolean InEnabled, int InLinkCount) {
		this(InSeriesID, InObjectID, InImageID, InCollKey, InResolution,
				InWindowRectangle, InViewportPosition, InTotalSize, InEnabled,
				InLinkCount, null, false, false);
	}

	public ImageSeriesSlide(int InSeriesID, int InObjectID, long InImageID,
			CollectionKey InCollKey, int InResolution,
			Rectangle InWindowRectangle, Point InViewportPosition,
			Dimension InTotalSize, boolean InEnabled, int InLinkCount,
			ImageInGroup InImageDetails, boolean InImageMaximized) {
		this(InSeriesID, InObjectID, InImageID, InCollKey, InResolution,
				InWindowRectangle, InViewportPosition, InTotalSize, InEnabled,
				InLinkCount, InImageDetails, InImageMaximized, false);
	}

	/**
	 * Copies the geometry into new Rectangle, Point and Dimension objects, so later edits to one
	 * slide do not move the other. The source slide itself serves as the CollectionKey. The image
	 * details object is shared, not copied.
	 */
	public ImageSeriesSlide(ImageSeriesSlide issObject) {
		this(issObject.getImageSeriesID(), issObject.getObjectID(), issObject
				.getImageID(), issObject, issObject.getResolution(),
				issObject.getWindowRectangle() != null ? new Rectangle(
						issObject.getWindowRectangle()) : null, issObject
						.getViewportPosition() != null ? new Point(issObject
						.getViewportPosition()) : null,
				issObject.getTotalSize() != null ? new Dimension(issObject
						.getTotalSize()) : null, issObject.isEnabled(),
				issObject.getLinkCount(), issObject.getImageDetails(),
				issObject.isMaximized(), issObject.isMinimized());
	}

	public ImageSeriesSlide(int InSeriesID, int InObjectID, long InImageID,
			CollectionKey InCollKey, int InResolution,
			Rectangle InWindowRectangle, Point InViewportPosition,
			Dimension InTotalSize, boolean InEnabled, int InLinkCount,
			ImageInGroup InImageDetails, boolean InImageMaximized,
			boolean InImageMinimized) {
		imageSeriesID = InSeriesID;
		objectIDV3 = InObjectID;
		imageIDV3 = InImageID;
		// The key's three values are copied in, so the slide keeps no reference to InCollKey.
		institutionIDV3 = InCollKey.getInstitutionID();
		collectionIDV3 = InCollKey.getCollectionID();
		vcID = InCollKey.getVCID();
		resolution = InResolution;
		windowRectangle = InWindowRectangle;
		viewportPosition = InViewportPosition;
		totalSize = InTotalSize;
		enabled = InEnabled;
		linkCount = InLinkCount;
		imageDetails = InImageDetails;
		imageMaximized = InImageMaximized;
		imageMinimized = InImageMinimized;
	}

	/**
	 * Stops at zero and returns false there, so the count never goes negative. isLinked turns
	 * false once the count reaches 0.
	 */
	public boolean decLinkCount() {
		if (linkCount > 0) {
			linkCount--;
			return true;
		}
		return false;
	}

	public Dimension getTotalSize() {
		return totalSize;
	}

	public boolean setTotalSize(Dimension d) {
		boolean changed;
		if ((totalSize == null && d != null)
				|| (totalSize != null && !totalSize.equals(d)))
			changed = true;
		else
			changed = false;
		totalSize = d;
		return changed;
	}

	public static void debugOut(String text) {
		debugOut(text, 2);
	}

	public static void debugOut(String text, int level) {
		Debug.debugOut("ImageSeriesSlide: " + text, level);
	}

	public boolean isLinked() {
		if (linkCount <= 0)
			return false;
		return true;
	}

	public boolean setMinimized(boolean minimized) {
		boolean changed = (minimized != imageMinimized);
		imageMinimized = minimized;
		return changed;
	}

	// Returns a string describing the collection key of this object.
	public String toKeyString() {
		String returnString = "[InstID: " + getInstitutionID() + ", CollID: "
				+ getCollectionID() + ", VCID: " + getVCID() + "]";
		return returnString;
	}

	// Returns the object ID of the slide.
	public int getObjectID() {
		return objectIDV3;
	}

	// Returns the image ID of the slide.
	public long getImageID() {
		return imageIDV3;
	}

	public void setObjectID(int InObjectID) {
		objectIDV3 = InObjectID;
	}

	public void setImageID(long InImageID) {
		imageIDV3 = InImageID;
	}

	public Point getViewportPosition() {
		return viewportPosition;
	}

	public int getImageSeriesID() {
		return imageSeriesID;
	}

	public void setImageSeriesID(int imageSeriesID) {
		this.imageSeriesID = imageSeriesID;
	}

	public boolean setViewportPosition(Point vpPoint) {
		boolean changed;
		// Same null handling as setWindowRectangle; Point.equals compares both coordinates.
		if ((viewportPosition == null && vpPoint != null)
				|| (viewportPosition != null && !viewportPosition
						.equals(vpPoint)))
			changed = true;
		else
			changed = false;
		viewportPosition = vpPoint;
		return changed;
	}

	public boolean setEnabled(boolean enabled) {
		boolean changed = (enabled != this.enabled);
		this.enabled = enabled;
		return changed;
	}

}
