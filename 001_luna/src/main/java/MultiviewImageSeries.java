/*
 * Holds an ordered list of MultiviewImageSlide objects together with a group ID, a series ID and
 * read-only and changed flags. Every collection-key query (institution, collection, VCID, object
 * ID, image ID) is answered by asking the slide at index 0. When the list is empty, each query
 * returns a fallback value instead: "" for the institution and collection, "NA" for the VCID, and
 * -1 for the object and image IDs. removeSlide takes a slide out of the list and also clears any
 * neighbor links that the remaining slides still hold to it. clone hands the whole object to
 * InsightUtilities.deepCopy.
 */
import java.io.Serializable;
import java.util.Vector;

/**
* This class represents an arbitrary group of slides
* in a MultiviewImage.
* @see MultiviewImage
* 
*/
class MultiviewImageSeries implements Serializable, Cloneable, CollectionKey {
	static final long serialVersionUID = 1162509076581008237L;

	protected int seriesID = 0;
	protected int groupID = 0; //V3 identifier of MVI
	/**
	 * Raw Vector of MultiviewImageSlide. Element 0 is the representative slide that all key
	 * lookups delegate to, so the order of the elements matters.
	 */
	protected Vector slides = new Vector();
	protected boolean readOnly = false;
	/**
	 * Set to true by changed() and can be cleared only through setChanges(false). Nothing in this
	 * class sets it automatically when slides are added or removed.
	 */
	protected boolean changes = false;

    public String getInstitutionID(){
        MultiviewImageSlide firstSlide = getFirstImage();
        return (firstSlide != null) ? firstSlide.getInstitutionID() : "";
    }

    public MultiviewImageSlide getFirstImage(){
        // Returns null when the list is empty, and each delegating getter turns that null into its
        // own fallback value.
        return ((slides != null) && (slides.size() > 0)) ? (MultiviewImageSlide)slides.firstElement() : null;
    }

    public void setFirstImage(MultiviewImageSlide newFirst) {
        // insertElementAt shifts the existing elements up, so the previous first slide moves to
        // index 1 rather than being replaced. A slide already in the list ends up in it twice.
        slides.insertElementAt(newFirst, 0);
    }

	public boolean hasChanged() { return changes; }

	public MultiviewImageSeries(int groupID) {
		this.groupID = groupID;
    }

	public void addMultiviewImageSlide(MultiviewImageSlide newSlide) {
		slides.addElement(newSlide);
    }

	public boolean isReadOnly() { return readOnly; }

	public void setChanges(boolean bchanged) {
		this.changes = bchanged;
    }

	public int getSeriesID() { return seriesID; }
    public void setSeriesID(int newSeriesID) { seriesID = newSeriesID; }

	public int getGroupID() { return groupID; }
    public void setGroupID(int newGroupID) { groupID = newGroupID; }

    public static void debugOut(String message) {
        debugOut(message, 3);
    }

    public static void debugOut(String message, int level) {
        Debug.debugOut("MVISeries: " + message, level);
    }

    /**
     * With no slides this produces "[InstID: , CollID: , VCID: NA]", because of the fallbacks in
     * the three getters.
     */
    public String toKeyString() {
        return "[InstID: " + getInstitutionID() + ", CollID: " + getCollectionID() + ", VCID: " + getVCID() + "]";
    }

	public void removeSlide(MultiviewImageSlide toRemove) {
        // removeElement drops only the first occurrence, compared with equals.
        slides.removeElement(toRemove);

        MultiviewImageSlide currSlide;
        // The 4 here is the same count as MultiviewImageSlide.TOTAL_DIRECTIONS. Links are matched
        // by identity and cleared only on the remaining slides; the removed slide keeps its own
        // neighbor references.
        for(int i=0;i<slides.size();i++) {
            currSlide = (MultiviewImageSlide)slides.elementAt(i);
            for(int j=0;j<4;j++) {
                if(currSlide.getSlide(j) == toRemove)
                    currSlide.setSlide(null, j);
            }
        }
    }

    public String getVCID() {
        MultiviewImageSlide firstSlide = getFirstImage();
        return (firstSlide != null)? firstSlide.getVCID() : "NA";
    }

    public int getObjectID() {
        MultiviewImageSlide firstSlide = getFirstImage();
        return (firstSlide != null)? firstSlide.getObjectID() : -1;
    }

    public long getImageID(){
        MultiviewImageSlide firstSlide = getFirstImage();
        return (firstSlide != null)? firstSlide.getImageID() : -1L;
    }

	public void trimToSize() {
		if (slides != null) slides.trimToSize(); }

	public Vector getSlides() { return slides; }

    public String getCollectionID() {
        MultiviewImageSlide firstSlide = getFirstImage();
        return (firstSlide != null)? firstSlide.getCollectionID() : "";
    }

    public Object clone() {
		return InsightUtilities.deepCopy(this);
    }

    public void changed() {
		changes = true;
    }

    public void setReadOnly(boolean newReadOnly)  {
		readOnly = newReadOnly;
    }
}
