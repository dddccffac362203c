import java.awt.Color;
import java.awt.Rectangle;
import java.io.Serializable;

// ================================ CLASS ====================================
/**
 * This class is the superclass for ImageLinkData and AnnotationLinkData.
 * Concrete instances of this class correspond to different types of data
 * associated with an Insight link.
 * <p>
 * One type of data corresponds to image links, where a link connects a
 * region of one image to a region of another image.
 * <p>
 * Another type of data corresponds to annotation links, where a link
 * connects an image annotation to either a region of another image, or
 * to a URL.
 */
// ===========================================================================
abstract class LinkData implements Serializable, CollectionKey {

	// Serialization ID for this version of this class.
	static final long serialVersionUID = 311351730724317057L;

	/**
	 * The LinkData was downloaded from a Virtual Collection.
	 */
	public static final int COLLECTION = 0;
	
	/**
	 * The LinkData was downloaded from a User Group.
	 */
	public static final int USER_GROUP = 1;
	
	/**
	 * The LinkData was downloaded from the Local Hard Disk.
	 */
	public static final int LOCAL_DISK = 2;

	// =============================== FIELDS ===================================

	/**
	 * The ID of the institution that granted the Link to the user.
	 */
	public String institutionID;

	/**
	 * The ID of the collection for which the Link was granted.
	 */
	public String collectionID;

	/**
	 * The Virtual Collection ID for which the Link was granted.
	 */
	public String vcID;

	/**
	 * The object ID of the annotation/image this link is associated with.
	 */
	public int objectID;

	/**
	 * The image ID of the annotation/image this link is associated with.
	 */
	public long imageID;

	/**
	 * The source region of this link.
	 */
	public Rectangle region = null;

	/**
	 * An RGB color of this link.
	 */
	public Color color = null;
	
	/**
	 * The location the Link was saved in.
	 */
	public int saveLocation = COLLECTION;
	
	/**
	 * The name of the User Group the Link was saved to.
	 */
	public String groupName = null;
	
	/**
	 * The code key of the User Group the Link was saved to.
	 */
	public String groupCodeKey = null;
	
	// WARNING!!  When we add new fields, we'll have to worry about backwards
	// compatability with older versions of the same class.

	/**
	 * The information used to create a citation for this link.
	 */
	public LinkAuthorshipInfo authorshipInfo = null;


	/**
	 * Returns the Group Name saved with this Link.
	 * <p>
	 * @return a <code>String</code> with the Group Name.
	 */
	// ============================ METHOD ======================================
	public String getGroupName() {
		// ======================== METHOD ======================================
		return groupName;
	}


	/**
	 * Returns the name of the institution with which to associate the current
	 * link.  Used as an ID for the institution when determining access
	 * permissions.
	 * <p>
	 * @return a <code>String</code> with the name of the institution.  Either a
	 * name given to the user, or a locally assigned ID if that was used to
	 * log in.
	 */
	// ============================ METHOD ======================================
	public String getInstitutionID() {
		// ======================== METHOD ======================================
		return institutionID;
	}


	/**
	 * Creates a new <code>LinkData</code> object, with nothing initialized.
	 */
	// =============================== METHOD ===================================
	public LinkData() {
		// ======================== METHOD =====================================
	}


	/**
	 * Creates a new <code>LinkData</code> object, with no bounding box for the
	 * region of the object the link is connected to.
	 * <p>
	 * @param a the nonNull <code>CollectionKey</code> that provides the unique
	 * CollectionID and VirtualCollectionID for the link.  By providing these
	 * values, we know what collection to attach the link in if the collection
	 * is then saved.
	 * <p>
	 * @param o the object ID for the object in the local Insight to which this
	 * link is connected.  These objects change ID numbers if Insight is shut
	 * down and launched again.
	 * <p>
	 * @param i the image ID for the image in the local Insight to which this
	 * link is connected.  These images change ID numbers if Insight is shut
	 * down and launched again.
	 */
	// =============================== METHOD ===================================
	public LinkData(CollectionKey a, int o, long i) {
		// ======================== METHOD =====================================
		this(a, o, i, null);
	}


	/**
	 * Creates a new <code>LinkData</code> object, with no color.
	 * <p>
	 * @param a the nonNull <code>CollectionKey</code> that provides the unique
	 * CollectionID and VirtualCollectionID for the link.  By providing these
	 * values, we know what collection to attach the link in if the collection
	 * is then saved.
	 * <p>
	 * @param o the object ID for the object in the local Insight to which this
	 * link is connected.  These objects change ID numbers if Insight is shut
	 * down and launched again.
	 * <p>
	 * @param i the image ID for the image in the local Insight to which this
	 * link is connected.  These images change ID numbers if Insight is shut
	 * down and launched again.
	 * <p>
	 * @param r the region of the image that we're to draw the link to, in the
	 * image's coordinate system (not the currently displayed screen coordinates.)
	 */
	// =============================== METHOD ===================================
	public LinkData(CollectionKey a, int o, long i, Rectangle r) {
		// ======================== METHOD =====================================
		this(a, o, i, r, null);
	}


	/**
	 * Creates a new <code>LinkData</code> object.
	 * <p>
	 * @param a the nonNull <code>CollectionKey</code> that provides the unique
	 * CollectionID and VirtualCollectionID for the link.  By providing these
	 * values, we know what collection to attach the link in if the collection
	 * is then saved.
	 * <p>
	 * @param o the object ID for the object in the local Insight to which this
	 * link is connected.  These objects change ID numbers if Insight is shut
	 * down and launched again.
	 * <p>
	 * @param i the image ID for the image in the local Insight to which this
	 * link is connected.  These images change ID numbers if Insight is shut
	 * down and launched again.
	 * <p>
	 * @param r the region of the image that we're to draw the link to, in the
	 * image's coordinate system (not the currently displayed screen coordinates.)
	 * <p>
	 * @param c the color this link should be given, if we want to allow that.
	 */
	// =============================== METHOD ===================================
	public LinkData(CollectionKey a, int o, long i, Rectangle r, Color c) {
		// ======================== METHOD =====================================
		this(a, o, i, r, c, COLLECTION, null, null, null);
	}


	// =============================== METHOD ===================================
	/**
	 * Creates a new <code>LinkData</code> object with all fields given.
	 * <p>
	 * @param a the nonNull <code>CollectionKey</code> that provides the unique
	 * CollectionID and VirtualCollectionID for the link.  By providing these
	 * values, we know what collection to attach the link in if the collection
	 * is then saved.
	 * <p>
	 * @param o the object ID for the object in the local Insight to which this
	 * link is connected.  These objects change ID numbers if Insight is shut
	 * down and launched again.
	 * <p>
	 * @param i the image ID for the image in the local Insight to which this
	 * link is connected.  These images change ID numbers if Insight is shut
	 * down and launched again.
	 * <p>
	 * @param r the region of the image that we're to draw the link to, in the
	 * image's coordinate system (not the currently displayed screen coordinates.)
	 * <p>
	 * @param c the color this link should be given, if we want to allow that.
	 * <p>
	 * @param s the location the Link was saved in, used to identify local
	 * save copies of Links.
	 * <p>
	 * @param gn the Group Name, if this was saved in a User Group, or
	 * <code>null</code>.
	 * <p>
	 * @param gcKey the Group Code Key, if this was saved in a User Group, or
	 * <code>null</code>.
	 * <p>
	 * @param auth the information used to create a citation for this link.
	 */
	// =============================== METHOD ===================================
	public LinkData(CollectionKey a, int o, long i, Rectangle r, Color c, 
					int s, String gn, String gcKey, LinkAuthorshipInfo auth) {
		// ======================== METHOD =====================================

		this.collectionID = a.getCollectionID();
		// a must be non-null, or its first getter call throws NullPointerException. Its three IDs
		// are read once here, so later changes behind a are not seen by this link.
		this.institutionID = a.getInstitutionID();
		this.vcID = a.getVCID();
		// Object and image IDs are local to the running program and are stored without checks.
		this.objectID = o;
		this.imageID = i;
		// The Rectangle is kept by reference. Changing the caller's Rectangle afterwards also
		// changes this link's region, and with it the file name LinkFileManager derives from the
		// region.
		this.region = r;
		this.color = c;
		// s is meant to be COLLECTION, USER_GROUP or LOCAL_DISK; other values are stored
		// unchecked.
		this.saveLocation = s;
		// Both stay null for collection links. LinkFileManager puts a link in a group directory
		// only when both the group name and the key are non-null.
		this.groupName = gn;
		this.groupCodeKey = gcKey;
		// auth may be null. getAuthorshipInfo then creates a default object the first time it is
		// read.
		this.authorshipInfo = auth;
	}


	// =============================== METHOD ===================================
	/**
	 * Sets the color of the link object when drawn.
	 * <p>
	 * @param c the new link color.
	 */
	// =============================== METHOD ===================================
	public void setColor(Color c) {
		// ======================== METHOD =====================================
		this.color = c;
	}



	// =============================== METHOD ===================================
	/**
	 * Returns the color of the LinkData object.
	 * <p>
	 * @return the color of this Link.
	 */
	// =============================== METHOD ===================================
	public Color getColor() {
		// ======================== METHOD =====================================
		return color;
	}



	// =============================== METHOD ===================================
	/**
	 * Sets the region of the LinkData object.
	 * <p>
	 * @param r the new region to associate with this link.
	 */
	// =============================== METHOD ===================================
	public void setRegion(Rectangle r) {
		// ======================== METHOD =====================================
		region = r;
	}



	// =============================== METHOD ===================================
	/**
	 * Sets where the LinkData was saved from.
	 * <p>
	 * @param s the location of the LinkData.
	 */
	// =============================== METHOD ===================================
	public void setSaveLocation(int s) {
		// ======================== METHOD =====================================
		saveLocation = s;
	}



	// =============================== METHOD ===================================
	/**
	 * Returns the region of the LinkData object.
	 * <p>
	 * @return the region of this Link.
	 */
	// =============================== METHOD ===================================
	public Rectangle getRegion() {
		// ======================== METHOD =====================================
		return region;
	}



	// =============================== METHOD ===================================
	/**
	 * Returns the location of the LinkData object
	 * <p>
	 * @return the location of this Link.
	 */
	// =============================== METHOD ===================================
	public int getSaveLocation() {
		// ======================== METHOD =====================================
		return saveLocation;
	}



	// =============================== METHOD ===================================
	/**
	 * Creates a unique string for the collection from which a link was drawn.
	 * Uniqueness is defined by the institution ID, the collection ID and the
	 * VC ID.
	 * <p>
	 * @return a String containing a value that should be unique for each
	 * collection/VC/institution, suitable for use as a key in a hashmap.
	 */
	// =============================== METHOD ===================================
	public String toKeyString() {
		// ======================== METHOD =====================================
		return ("[InstID: " + getInstitutionID() + ", CollID: " + getCollectionID() +
			", VCID: " + getVCID() + "]");
	}


	/**
	 * This method is used to set the information displayed as part of the citation
	 * information for the Link.
	 * <p>
	 * @param a a <code>LinkAuthorshipInfo</code> object with the new citation
	 * information about the Link.
	 */
	// =============================== METHOD ===================================
	public void setAuthorshipInfo(LinkAuthorshipInfo a) {
		// ======================== METHOD =====================================
		this.authorshipInfo = a;
	}



	// =============================== METHOD ===================================
	/**
	 * This method returns the information displayed as part of the citation
	 * information for the Link.
	 * <p>
	 * @return a <code>LinkAuthorshipInfo</code> object with the current citation
	 * information about the Link.
	 */
	// =============================== METHOD ===================================
	public LinkAuthorshipInfo getAuthorshipInfo() {
		// ======================== METHOD =====================================
		if(authorshipInfo == null) {
			// The default is kept in the field, so edits made through the returned object persist
			// and the getter never returns null. Its date stamp is the time of this first call,
			// not the time the link was created.
			authorshipInfo = new LinkAuthorshipInfo();
		}
		return authorshipInfo;
	}



	// =============================== METHOD ===================================
	/**
	 * Returns the Virtual Collection ID code associated with the current
	 * link.  This is used along with the collection ID to determine what
	 * collection to include the link in.
	 * <p>
	 * @return a <code>String</code> with the virtual collection ID code for the
	 * link.
	 * <p>
	 * @see getCollectionID
	 */
	// =============================== METHOD ===================================
	public String getVCID() {
		// ======================== METHOD =====================================
		if(vcID == null) {
			// "NA" stands in for a missing VC ID. It also appears in toKeyString and in
			// LinkFileManager directory names, which read getVCID. Changing it would move where
			// links are looked up, so links saved earlier would no longer be found.
			vcID = "NA";
		}
		return vcID;
	}



	// =============================== METHOD ===================================
	/**
	 * This method returns the value of the object ID for the object in the local
	 * Insight to which this link is connected.
	 * <p>
	 * @return the integer object ID associated with this link
	 */
	// =============================== METHOD ===================================
	public int getObjectID() {
		// ======================== METHOD =====================================

		return objectID;
	}


	// =============================== METHOD ===================================
	/**
	 * This method returns the value of the image ID for the image in the local
	 * Insight to which this link is connected.
	 * <p>
	 * @return the long integer image ID associated with this link
	 */
	// =============================== METHOD ===================================
	public long getImageID() {
		// ======================== METHOD =====================================

		return imageID;
	}


	/**
	 * Returns the name of the collection to associate the current link with.
	 * Used as an ID for the collection and the server when determining access
	 * permissions.
	 * <p>
	 * @return a <code>String</code> with the collection ID for the link.
	 * <p>
	 * @see getVCID
	 */
	// =============================== METHOD ===================================
	public String getCollectionID() {
		// ======================== METHOD =====================================

		return collectionID;
	}


	/**
	 * Sets the Group Code Key saved with this Link.
	 * <p>
	 * @param k a <code>String</code> with the Group Code Key.
	 */
	// ============================ METHOD ======================================
	public void setGroupCodeKey(String k) {
		// ======================== METHOD ======================================
		this.groupCodeKey = k;
	}


	/**
	 * Returns the Group Code Key saved with this Link.
	 * <p>
	 * @return a <code>String</code> with the Group Code Key.
	 */
	// ============================ METHOD ======================================
	public String getGroupCodeKey() {
		// ======================== METHOD ======================================
		return groupCodeKey;
	}


	/**
	 * Sets the Group Name saved with this Link.
	 * <p>
	 * @param name a <code>String</code> with the Group Name.
	 */
	// ============================ METHOD ======================================
	public void setGroupName(String name) {
		// ======================== METHOD ======================================
		this.groupName = name;
	}
}
