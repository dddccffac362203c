/*
 * A serializable record of one image to process. It holds a collection key, group, object and
 * image IDs, a multiple-view flag and a success flag. Every constructor ends in the eight-argument
 * one. The CollectionKey forms copy the key's three values, and the shortest form sets success to
 * false.
 */
import java.io.Serializable;

class ImageToProcess implements Serializable, CollectionKey {

	static final long serialVersionUID = 8872002163044924241L;
	public String institutionID, collectionID, vcID;
	public int groupID, objectID;
	public long imageID;
	public boolean hasMultiview = false, success = false;

	public String getInstitutionID() {
		return institutionID;
	}

	public String toString() {
		return "ImageToProcess [InstID=" + institutionID + "; CollID="
				+ collectionID + "; ImgID=" + imageID + "; VCID=" + vcID
				+ "; ObjID=" + objectID + "; Multi-view=" + hasMultiview
				+ "; success=" + success + "]";
	}

	public ImageToProcess(CollectionKey ck, int groupID, int objID, long imgID,
			boolean multiview) {
		this(ck, groupID, objID, imgID, multiview, false);
	}

	public ImageToProcess(CollectionKey ck, int groupID, int objID, long imgID,
			boolean multiview, boolean success) {
		this(ck.getInstitutionID(), ck.getCollectionID(), ck.getVCID(),
				groupID, objID, imgID, multiview, success);
	}

	public ImageToProcess(String insID, String colID, String vcID, int groupID,
			int objID, long imgID, boolean multiview, boolean success) {
		this.institutionID = insID;
		this.collectionID = colID;
		this.vcID = vcID;
		this.groupID = groupID;
		this.objectID = objID;
		this.imageID = imgID;
		this.hasMultiview = multiview;
		this.success = success;
	}

	// Returns a string describing the collection key of this object.
	public String toKeyString() {
		String returnString = "[InstID: " + getInstitutionID() + ", CollID: "
				+ getCollectionID() + ", VCID: " + getVCID() + "]";
		return returnString;
	}

	public String getVCID() {
		// A null VCID is replaced by "NA" here, but toString reads the raw field and can print
		// null.
		if (vcID == null)
			vcID = "NA";
		return vcID;
	}

	public String getCollectionID() {
		return collectionID;
	}
}
