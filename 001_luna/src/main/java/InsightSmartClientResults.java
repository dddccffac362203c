/*
 * Carries one search result: ids for institution, collection, virtual collection, image and
 * object, plus field text, thumbnail data and flags for multiview and multipage series. Results
 * sort by sortString through compareTo and count as equal to a ThumbnailTallyMark naming the same
 * image, object, collection and institution. They clone through InsightUtilities.deepCopy.
 */
import java.awt.Dimension;
import java.io.Serializable;
import java.util.Locale;

public class InsightSmartClientResults extends InsightTransientPackager implements Serializable, Comparable, ObjectKey, Cloneable {
	// A few helpful constants...
	public static final int MAXIMUM_THUMBNAIL_FIELD_LENGTH = 25;

	public String institutionID;
	public String collectionID;
	public String vcID;
	/**
	 * Stays at -1 until set, which the no-argument constructor leaves in place.
	 */
	public long imageID = -1;
	public int objectID;
	public int mediaType = ImageFile.MEDIA_TYPE_IMAGE;
	public boolean hasMviSeries = false;
	public boolean hasMpdSeries = false;
	public String[] fieldData;
	public String thumbnailURL;
	/**
	 * Transient, like sortData below, so default serialization leaves the thumbnail bytes out.
	 */
	public transient byte[] thumbImageData = null;
	public Dimension thumbDimension;	
    public String sortString = null;
	public Locale iscrLocale = InsightBackendConnector.DEFAULT_LOCALE;

	public String getInstitutionID() {
		return institutionID;
	}
	public String getComparableValue() {
		return sortString;
	}
	public transient String[] sortData = null;



	public boolean isMultiview() {
		return hasMviSeries;
	}

	/**
	 * Sets identity, fields and thumbnail; mediaType, vcID and hasMpdSeries keep their defaults.
	 */
	public InsightSmartClientResults(String[] fieldData, long imageID,
						int objectID, Dimension thumbDimension, String thumbnailURL,
						byte[] thumbData, boolean hasMviSeries, String collectionID,
						String institutionID) {
		this.fieldData = fieldData;
		this.imageID = imageID;
		this.objectID = objectID;
		this.thumbDimension = thumbDimension;
		this.thumbnailURL = thumbnailURL;
		this.thumbImageData = thumbData;
		this.hasMviSeries = hasMviSeries;
		this.collectionID = collectionID;
		this.institutionID = institutionID;
	}

	public InsightSmartClientResults() {}

	public int getMediaType() {
		return mediaType;
	}

	public boolean isMultipage()
	{
		return hasMpdSeries;
	}
    
    // empty values sort before non-empty ones; otherwise case-insensitive order
    public int compareTo( Comparable tempComparable ) {
		// Two empty or null values compare equal, and an empty side sorts first, so "" against "b"
		// gives -1. Otherwise the values compare upper-cased, so "apple" falls before "Banana".
		if ((this.getComparableValue() == null || this.getComparableValue().length() == 0)
				&& (tempComparable.getComparableValue() == null
				|| tempComparable.getComparableValue().length() == 0))
			return 0;
		if (this.getComparableValue() == null || this.getComparableValue().length() == 0)
			return -1;
		if (tempComparable.getComparableValue() == null
				|| tempComparable.getComparableValue().length() == 0)
			return 1;
        return this.getComparableValue().toUpperCase()
                .compareTo(tempComparable.getComparableValue().toUpperCase());
    }
		
    public static void debugOut(String S) {
        Debug.debugOut("ISCR: " + S);   
    }

	public boolean equals (Object obj) {
		// Only a tally mark gets field-by-field matching; any other object falls back to the
		// inherited equals.
		if (obj instanceof ThumbnailTallyMark) {
			ThumbnailTallyMark mark = (ThumbnailTallyMark)obj;
			return (getImageID() == mark.imageID)
					&& (this.objectID == mark.objectID)
					&& (this.collectionID.equals(mark.collectionID))
					&& (this.institutionID.equals(mark.institutionID));
		}
		else
			return super.equals(obj);
	}

	public String toKeyString() {
		return new StringBuffer().append("[InstID: ").append(getInstitutionID())
				.append(", CollID: ").append(getCollectionID()).append(", VCID: ")
				.append(getVCID()).append("]").toString();
	}

	public int getObjectID() {
		return this.objectID;
	}

	public long getImageID() {
		return this.imageID;
	}

	/**
	 * A null vcID becomes "NA" and is stored, so toKeyString with institution "I1", collection
	 * "C2" and no vcID gives "[InstID: I1, CollID: C2, VCID: NA]".
	 */
	public String getVCID() {
		if (this.vcID == null)
			this.vcID = "NA";
		return this.vcID;
	}

	public String getCollectionID() {
		return this.collectionID;
	}

	public Object clone() {
		return InsightUtilities.deepCopy(this);
	}
}
