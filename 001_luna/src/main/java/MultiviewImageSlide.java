import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

/**
* This class represents a slide (as a set of IDs specific to the 3.0 schema)
* with a set of references to each of its potential neighboring slides
* (N, S, E, W).  MultiviewImage objects contain vectors of these
* to form clusters of two or more references.
* @see MultiviewImage
*/
public class MultiviewImageSlide implements Serializable, Cloneable, CollectionKey {
	/**
	 * A slide keeps exactly four neighbour slots, indexed by the direction constants NORTH to
	 * WEST. CENTER is used only by the edit panel and has no slot here.
	 */
	static final long serialVersionUID = 2365523160730333715L;

	public static final int TOTAL_DIRECTIONS = 4;
	public static final int NORTH = 0;
	public static final int EAST = 1;
	public static final int SOUTH = 2;
	public static final int WEST = 3;
	public static final int CENTER = 4;

    /**
     * These are read only by readObject, to convert data in the older format, and are set to null
     * afterwards.
     */
    private String imageID = null; //Deprecated field to read in old format of v3 IDs
    private String collectionID = null; //Deprecated field to read in old format of v3 collection IDs

    //V3 ID's:
	protected int objectIDV3 = 0;
	protected long imageIDV3 = 0;
	protected String institutionIDV3 = null;
	protected String collectionIDV3 = null;
    protected String vcID;

	protected Vector slideRefs = null;

	protected transient ImageInGroup imageDetails = null;

    public String getInstitutionID() {
        return institutionIDV3;
    }

    public void setInstitutionID(String institutionID) {
        institutionIDV3 = institutionID;
    }

	/**
	 * Any value other than the four compass directions, CENTER included, maps to NORTH.
	 */
	public static int oppositeDirection(int direction) {
		if(direction == NORTH) return SOUTH;
		if(direction == SOUTH) return NORTH;
		if(direction == EAST) return WEST;
		if(direction == WEST) return EAST;
		return NORTH;
	}

    public String toString() {
        return "MultiviewImageSlide [institution = " + institutionIDV3 + ", collection = " + collectionIDV3 + "; image = " + imageIDV3 + "]";
    }

	public MultiviewImageSlide(int objectIDV3, long imageIDV3,  CollectionKey collectionKey, ImageInGroup imageDetails) {
		this.objectIDV3 = objectIDV3;
		this.imageIDV3 = imageIDV3;
        this.institutionIDV3 = collectionKey.getInstitutionID();
        this.collectionIDV3 = collectionKey.getCollectionID();
        this.vcID = collectionKey.getVCID();
		this.imageDetails = imageDetails;

		// Filling all four slots with null is required because setSlide removes the element at the
		// index before inserting.
		slideRefs = new Vector(TOTAL_DIRECTIONS);
		for(int i=0;i<TOTAL_DIRECTIONS;i++) {
			slideRefs.addElement(null);
		}
	}

	/**
	 * Removing and then inserting keeps the vector at four entries. The direction must be 0 to 3,
	 * or the Vector throws.
	 */
	public void setSlide(MultiviewImageSlide newSlide, int direction) {
		slideRefs.removeElementAt(direction);
		slideRefs.insertElementAt(newSlide, direction);
    }

	public MultiviewImageSlide getSlide(int direction) {
        return (MultiviewImageSlide)slideRefs.elementAt(direction);
	}

    /**
     * Converts the older serialized form. imageIDV3 == 0 is taken to mean the long ID was never
     * stored. If the old string is missing or not a number, the parse fails and the ID stays 0.
     */
    private void readObject(ObjectInputStream in) throws IOException,
                                                 ClassNotFoundException {

        // read the object from stream
        in.defaultReadObject();

        //Stored in deprecated v3 format? (should be stored as long for precision)
        if(imageIDV3 == 0){
            try {
                imageIDV3 = Long.parseLong(imageID);
            } catch(Exception e) {}
        }
        //Stored in deprecated v3 collectionID format?
        if(collectionIDV3 == null) {
            try {
                collectionIDV3 = collectionID;
            } catch(Exception e) {}
        }
        // Clearing the old fields means later serialization writes only the current format.
        imageID = null;
        collectionID = null;
    }

    public void setImageDetails(ImageInGroup imageDetails){
        this.imageDetails = imageDetails;
    }

    public String toKeyString() {
        return "[InstID: " + getInstitutionID() + ", CollID: " + getCollectionID() + ", VCID: " + getVCID() + "]";
    }

    public ImageInGroup getImageDetails() { return imageDetails; }

	/**
	 * A neighbour's back reference is cleared only when it points at this slide, so links the
	 * neighbour has to other slides are left alone. Afterwards all four of this slide's slots are
	 * null.
	 */
	public void severAllTies(){
		for(int i=0; i<TOTAL_DIRECTIONS; i++) {
			MultiviewImageSlide neighbor = getSlide(i);
			if(neighbor != null){
				if(neighbor.getSlide(oppositeDirection(i)) == this){
					neighbor.setSlide(null, oppositeDirection(i));
                }
            }
			setSlide(null, i);
		}
	}

    /**
     * A missing VCID is replaced with "NA" and stored, so later calls return the same value.
     */
    public String getVCID(){
        if(vcID == null)
            vcID = "NA";
        return vcID;
    }

    public int getObjectID() {
		return objectIDV3;
    }

    public long getImageID() {
		return imageIDV3;
    }

	public void setObjectID(int objectIDV3) {
		this.objectIDV3 = objectIDV3;
	}

	public void setImageID(long imageIDV3) {
		this.imageIDV3 = imageIDV3;
	}

	public String getCollectionID() {
		return collectionIDV3;
	}

	/**
	 * The copy has all four neighbour slots empty, and it shares the imageDetails object with the
	 * original.
	 */
	public Object clone() {
		return new MultiviewImageSlide(objectIDV3, imageIDV3, new CollectionKeyWrapper(institutionIDV3, collectionIDV3, vcID), imageDetails);
	}

    public void setCollectionID(String collectionID) {
        collectionIDV3 = collectionID;
	}

    public void setVCID(String vcID){
        this.vcID = vcID;
    }
}
