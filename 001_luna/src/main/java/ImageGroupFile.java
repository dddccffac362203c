/*
 * Holds one named group as a serializable object: a creator name and password, the images placed
 * in the group, and three lists of series (image series, multiview images, multipage documents).
 * Each of the four Vectors stays null until needed; getters and add methods create it, while
 * setters and most constructors may store null again. Add methods replace a matching entry in
 * place or append one, and the get and remove methods scan the same lists linearly with the same
 * matching rules. trimToSize shrinks the images and image series but not the multiview or
 * multipage lists.
 */
import java.io.Serializable;
import java.util.Vector;

class ImageGroupFile implements Serializable {

	/**
	 * Serialized instances stay readable only while this value is unchanged; altering it makes
	 * existing streams fail to load.
	 */
	static final long serialVersionUID = -6288218131363794470L;

	protected String creatorName = null;
	/**
	 * Read only by hasSameCreator, which needs both this and creatorName non-null to report a
	 * match.
	 */
	protected String creatorPassword = null;
	protected String groupName = null;
	protected Vector imagesInGroup = null;
	protected Vector imageSerieses = null;
	protected Vector mviSerieses = null; // multiview image serieses
	protected Vector mpdSerieses = null; // multipage document serieses


	public String getGroupName() {
		return groupName;
	}

  /** Add a multiview image to the vector of multiview images. If an existing multiview
   * image matches the one passed in, the old one will be replaced with the new one. 
   * Otherwise, the new one will be added to the vector.
   * @param mvi the multiview image.
   */
	public void addMultiviewImage(MultiviewImageSeries mvi) {
		if (mviSerieses == null) mviSerieses = new Vector();

		boolean mviExisted = false;
		MultiviewImageSeries mFile;
		int i;
		
		// After a break, i holds the index of the match; without a match i ends equal to size()
		// and is not used.
		for (i=0; i<mviSerieses.size(); i++) {
			mFile = (MultiviewImageSeries)mviSerieses.elementAt(i);
			// An entry matches only if the group, object and image IDs are all equal and
			// CollectionKeyDistributor says the keys agree.
			if (mvi.getGroupID() == mFile.getGroupID() &&
				mvi.getObjectID() == mFile.getObjectID() &&
				mvi.getImageID() == mFile.getImageID() &&
				CollectionKeyDistributor.keysAgree(mvi, mFile)) {
				mviExisted = true;
				break;
			}; 
		};

		// Replacing at index i keeps the entry's position in the list, so order is stable across
		// updates.
		if (mviExisted)
			mviSerieses.setElementAt(mvi, i);
		else mviSerieses.addElement(mvi);
	}; 

	/**
	 * Returns the first entry with matching object ID, image ID and key; no group ID is involved
	 * here. Gives null both when the list was never created and when nothing matches.
	 */
	public MultipageDocumentSeries getMultipageDocument(int objectID,
	                                                    long imageID,
	                                                    CollectionKey key) {
		MultipageDocumentSeries mpd;
		if (mpdSerieses != null) {
		  for (int i=0; i<mpdSerieses.size(); i++) {
		    mpd = (MultipageDocumentSeries)mpdSerieses.elementAt(i);
		    // The object ID, the image ID and the key are compared here.
		    if (mpd.getObjectID() == objectID &&
		        mpd.getImageID() == imageID &&
		        CollectionKeyDistributor.keysAgree(mpd, key))
		      return mpd;
		  };
		  return null;
		}
		else return null;
	}; 

	/**
	 * Creates the list on first use, so callers always get a non-null Vector; it is the live
	 * field, and changes made through it change this group.
	 */
	public Vector getMpdSerieses(){
		if (mpdSerieses == null) mpdSerieses = new Vector();
		return mpdSerieses;
	}; 

	public void addImage(ImageInGroup img) {
		if (imagesInGroup == null) imagesInGroup = new Vector();
		imagesInGroup.addElement(img);
	}; 

	public void setMpdSerieses(Vector newMpdSerieses){
		mpdSerieses = newMpdSerieses;
	}; 

	/**
	 * Uses the same replace-or-append rule as addMultiviewImage, but entries are matched without a
	 * group ID.
	 */
	public void addMultipageDocument(MultipageDocumentSeries mpd) {
		if (mpdSerieses == null) mpdSerieses = new Vector();

		boolean mpdExisted = false;
		MultipageDocumentSeries mFile;
		int i;
		for (i=0; i<mpdSerieses.size(); i++) {
			mFile = (MultipageDocumentSeries)mpdSerieses.elementAt(i);
			if (mpd.getObjectID() == mFile.getObjectID() &&
				mpd.getImageID() == mFile.getImageID() &&
				CollectionKeyDistributor.keysAgree(mpd, mFile)) {
				mpdExisted = true;
				break;
			}; 
		}; 

		if (mpdExisted)
			mpdSerieses.setElementAt(mpd, i);
		else mpdSerieses.addElement(mpd);
	}; 

	/**
	 * A null group never has the same creator; otherwise the check uses the other group's name and
	 * password.
	 */
	public boolean hasSameCreator(ImageGroupFile other) {
      return (other != null) ? 
        hasSameCreator(other.getCreatorName(), other.getCreatorPassword()) :
        false;
    };

	/**
	 * Any null on either side gives false, so two groups whose creator fields are both null do not
	 * count as having the same creator.
	 */
	public boolean hasSameCreator(String otherCreatorName, String otherCreatorPassword) {
		return (creatorName != null &&
                creatorPassword != null &&
				otherCreatorName != null &&
				otherCreatorPassword != null &&
				creatorName.equals(otherCreatorName) &&
				creatorPassword.equals(otherCreatorPassword));
	}; 
	
	public Vector getMviSerieses(){
		if (mviSerieses == null) mviSerieses = new Vector();
		return mviSerieses;
	}; 

	public String getCreatorName() {
		return creatorName;
	}; 

	/**
	 * ImageInGroup.trimToSize sets each image's imageFiles to null, so after this call the images
	 * no longer carry their size lists.
	 */
	public void trimToSize() {
		int i;
		if (imagesInGroup != null) {
			for (i=0; i<imagesInGroup.size(); i++) {
				((ImageInGroup)imagesInGroup.elementAt(i)).trimToSize();
			}; 
			imagesInGroup.trimToSize();
		}; 

		if (imageSerieses != null) {
			for (i=0; i<imageSerieses.size(); i++) {
				((ImageSeries)imageSerieses.elementAt(i)).trimToSize();
			}; 
			imageSerieses.trimToSize();
		}; 
	}; 

	public void setMviSerieses(Vector newMviSerieses){
		mviSerieses = newMviSerieses;
	}; 

	/**
	 * Removes only the first matching entry and returns true; returns false when the list is null
	 * or nothing matches.
	 */
	public boolean removeMultiviewImage(int groupID, int objectID, long imageID,
	                                    CollectionKey key) {
		if (mviSerieses != null) {
			int i;
			for (i=0; i<mviSerieses.size(); i++) {
			  MultiviewImageSeries mvi = (MultiviewImageSeries)mviSerieses.elementAt(i);
			  if (mvi.getGroupID() == groupID &&
			      mvi.getObjectID() == objectID &&
			      mvi.getImageID() == imageID &&
			      CollectionKeyDistributor.keysAgree(mvi, key)) {
			    mviSerieses.removeElementAt(i);
				return true;
			  }; 
			}; 
		}; 
		return false;
	}; 

  /** Add an image series to the vector of image serieses. If an existing image
   * series has the same name as the one passed in, the old one will be replaced.
   * Otherwise, it will be added to the vector.
   * In both cases a "copy" of the ImageSeries passed in is created, its changes
   * flag is cleared, and that copy is what gets stored in the vector.
   * @param s the image series to add/replace.
   * @return whether a new image series was added (true) or an old series
   * replaced (false).
   */
	public boolean addImageSeries(ImageSeries s) {
		if (imageSerieses == null) imageSerieses = new Vector();
		
		boolean imageSeriesExisted = false;
		int i;
		ImageSeries s2;
		
		for (i=0; i<imageSerieses.size(); i++) {
			s2 = (ImageSeries)imageSerieses.elementAt(i);
			// Names are compared ignoring case, so a series named "SPRING" replaces a stored
			// "Spring".
			if (s.getSeriesName().equalsIgnoreCase(s2.getSeriesName())) {
				imageSeriesExisted = true;
				break;
			}; 
		}; 

		// The stored entry is a clone with its changes flag cleared; the caller's object itself is
		// never put into the list.
		s2 = (ImageSeries)s.clone();
		s2.setChanges(false);

		if (imageSeriesExisted)
			imageSerieses.setElementAt(s2, i);
		else imageSerieses.addElement(s2);
		
		// True means the series was appended as new; false means an entry with the same name was
		// replaced.
		return !imageSeriesExisted;
	}; 


	public ImageGroupFile() {
	}; 


	public ImageGroupFile(String newGroupName) {
		// Leaves both the image list and the series list null until they are first used.
		this(newGroupName, (Vector)null, (Vector)null);
	}; 

	public ImageGroupFile(String newGroupName, Vector newImagesInGroup) {
		this(newGroupName, newImagesInGroup, (Vector)null);
	}; 

	public ImageGroupFile(String newGroupName, Vector newImagesInGroup, Vector newImageSerieses) {
		groupName = newGroupName;
		imagesInGroup = newImagesInGroup;
		imageSerieses = newImageSerieses;
	}; 

	/**
	 * The given series is stored directly, without the clone and flag reset that addImageSeries
	 * applies.
	 */
	public ImageGroupFile(String newGroupName, Vector newImagesInGroup, ImageSeries oneSeries) {
		groupName = newGroupName;
		imagesInGroup = newImagesInGroup;
		imageSerieses = new Vector();
		imageSerieses.addElement(oneSeries);
	}; 


	public boolean removeMultipageDocument(int objectID, long imageID, CollectionKey key) {
		if (mpdSerieses != null) {
			int i;
			for (i=0; i<mpdSerieses.size(); i++) {
				if (((MultipageDocumentSeries)mpdSerieses.elementAt(i)).getObjectID() == objectID &&
					((MultipageDocumentSeries)mpdSerieses.elementAt(i)).getImageID() == imageID){
					// The element is cast to CollectionKey so CollectionKeyDistributor can compare
					// its key with the one passed in.
					CollectionKey other = (CollectionKey)(mpdSerieses.elementAt(i));
					if (CollectionKeyDistributor.keysAgree(other, key)){
						mpdSerieses.removeElementAt(i);
						return true;
					}
				}; 
			}; 
		}; 
		return false;
	}; 

	public String getCreatorPassword() {
		return creatorPassword;
	}; 

	public ImageSeries getImageSeries(String seriesName) {
		int i;
		ImageSeries s;
		if (imageSerieses != null) {
			for (i=0; i<imageSerieses.size(); i++) {
				s = (ImageSeries)imageSerieses.elementAt(i);
				if (s.getSeriesName().equalsIgnoreCase(seriesName))
					return s;
			}; 
			return null;
		}; 
		return null;
	}; 


	/**
	 * Tries "Untitled1", "Untitled2" and so on until getImageSeries finds no match; with
	 * "Untitled1" and "untitled2" present the result is "Untitled3", because the lookup ignores
	 * case.
	 */
	public String getUniqueImageSeriesName() {
	  String s;
	  String defaultName = "Untitled";
	  int i = 1;
	  
	  s = new StringBuffer().append(defaultName).append(i).toString();
	  
	  while (getImageSeries(s) != null) {
	    i++;
	    s = new StringBuffer().append(defaultName).append(i).toString();
	  };
	
	  return s;
	};



	/**
	 * Unlike getMultipageDocument, the group ID must also match. Returns null if no entry matches
	 * or the list is null.
	 */
	public MultiviewImageSeries getMultiviewImage(int groupID, int objectID,
	                                              long imageID,
	                                              CollectionKey key) {
		MultiviewImageSeries mvi;
		if (mviSerieses != null) {
		  for (int i=0; i<mviSerieses.size(); i++) {
		    mvi = (MultiviewImageSeries)mviSerieses.elementAt(i);
		    // Group ID, object ID, image ID and key decide the match.
		    if (mvi.getGroupID() == groupID &&
		        mvi.getObjectID() == objectID &&
		        mvi.getImageID() == imageID &&
		        CollectionKeyDistributor.keysAgree(mvi, key)){
		      return mvi;
		    }
		  }; 
		  return null;
		}
		else return null;
	}; 

  public static void debugOut(String s) {
    debugOut(s, 2);
  }
	/**
	 * Prefixes "IGF: " to the message before handing it on; the one-argument form uses detail
	 * level 2.
	 */
	public static void debugOut(String s, int detail) {
		Debug.debugOut(new StringBuffer().append("IGF: ").append(s).toString(), detail);
	}; 

	public void setCreator(String newCreatorName, String newCreatorPassword) {
		creatorName = newCreatorName;
		creatorPassword = newCreatorPassword;
	}; 

	/**
	 * Removes the first series whose name matches ignoring case; nothing happens if none matches.
	 */
	public void removeImageSeries(String seriesName) {
		if (imageSerieses != null) {
			int i;
			for (i=0; i<imageSerieses.size(); i++) {
				if (((ImageSeries)imageSerieses.elementAt(i)).getSeriesName().equalsIgnoreCase(seriesName)) {
					imageSerieses.removeElementAt(i);
					return;
				}; 
			}; 
		}; 
	}; 

	public void setImagesInGroup(Vector newImagesInGroup){
		imagesInGroup = newImagesInGroup;
	}; 

	/**
	 * Creates the list on first use, so callers get a non-null Vector that is the live field.
	 */
	public Vector getImagesInGroup(){
		if (imagesInGroup == null) imagesInGroup = new Vector();
		return imagesInGroup;
	}; 

	public void setImageSerieses(Vector newImageSerieses){
		imageSerieses = newImageSerieses;
	}; 

	public Vector getImageSerieses(){
		if (imageSerieses == null) imageSerieses = new Vector();
		return imageSerieses;
	}; 

	public void setGroupName(String newGroupName){
		groupName = newGroupName;
	}; 
};
