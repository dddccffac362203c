import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

/** Encapsulates all relevant ImageInGroup data in an object.
 **/
class ImageInGroup implements Serializable, CollectionKey {

  /** Serializable revision ID. **/
  static final long serialVersionUID = 8877255169767232847L;

  /** A vector of ImageFile objects, one for each size of this image. **/
  public Vector imageFiles = null;
  
  /**
   * The V3 fields hold the current values. imageID and collectionID remain only so older
   * serialized data can still be read.
   */
  protected int objectIDV3;
  protected long imageIDV3;
  
  protected String institutionIDV3;
  protected String collectionIDV3;
  protected String vcID;
  
  /** Legacy field; only read while deserializing old data. **/
  private String imageID = null;
  
  /** Legacy field; only read while deserializing old data. **/
  private String collectionID = null;
  
  
  public String getInstitutionID() {
    return institutionIDV3;
  }
  
  public void setInstitutionID(String value) {
	institutionIDV3 = value;
  }

  /** Provides a descriptive String representation of this Object. **/
  public String toString() {
    if (imageFiles != null) {
      return new StringBuffer().append("ImageInGroup [i=").append(institutionIDV3)
        .append("; c=")
        .append(collectionIDV3)
        .append("; i=")
        .append(imageIDV3)
        .append("; ")
        .append(imageFiles.size())
        .append(" sizes]")
        .toString();
    } else {
      return new StringBuffer().append("ImageInGroup [i=").append(institutionIDV3)
        .append("; c=")
        .append(collectionIDV3)
        .append("; i=")
        .append(imageIDV3)
        .append("; no sizes")
        .append("]")
        .toString();
    }
  }
  
  
  public ImageInGroup(int objectID, CollectionKey key,
                      Vector imageFiles) {
    objectIDV3 = objectID;
    institutionIDV3 = key.getInstitutionID();
    collectionIDV3 = key.getCollectionID();
    vcID = key.getVCID();
    this.imageFiles = imageFiles;
  }
  
  public ImageInGroup(int objectID, CollectionKey key) {
    this(objectID, key, null);
  }
  
  public ImageInGroup(int objectID, long imageID, CollectionKey key, Vector imageFiles) {
    objectIDV3 = objectID;
    imageIDV3 = imageID;
    institutionIDV3 = key.getInstitutionID();
    collectionIDV3 = key.getCollectionID();
    vcID = key.getVCID();
    this.imageFiles = imageFiles;
  }
  
  public ImageInGroup(int objectID, long imageID, CollectionKey key) {
    this(objectID, imageID, key, null);
  }
  
  public ImageInGroup() {
  }
  
  // media type of the first image file; 1 when there are no image files
  public int getMediaType() {
    // When there are no image files, media type 1 is returned.
    if ((imageFiles != null) && ((imageFiles.size() > 0))) {
      return ((ImageFile)imageFiles.firstElement()).mediaType;
    } else {
      return 1;
    }
  }
  
  /**
   * Copies the legacy string fields into the V3 fields after default deserialization.
   */
  private void readObject(ObjectInputStream ois)
    throws IOException, ClassNotFoundException {
      ois.defaultReadObject();
      
      // both old and new fields exist? Then move the old values into the new
      // fields, and nullify the old fields.
      if (imageIDV3 == 0) {
        try {
          imageIDV3 = Long.parseLong(imageID);
        } catch (Exception e) {
        }
      }
      
      if (collectionIDV3 == null) {
        try {
          collectionIDV3 = collectionID;
        } catch (Exception e){
        }
      }
      
      // Data read without a vcID gets the same "NA" default that getVCID applies.
      if (vcID == null) {
        vcID = "NA";
      }
      
      // Clearing the legacy fields means they are written back as null when the object is
      // serialized again.
      imageID = null;
      collectionID = null;
    }


  public String toKeyString() {
    return new StringBuffer()
      .append("[InstID: ")
      .append(getInstitutionID())
      .append(", CollID: ")
      .append(getCollectionID())
      .append(", VCID: ")
      .append(getVCID())
      .append("]")
      .toString();
  }

  /** Get the VCID. If it is null, it will be initialized to the default
   * value.
   * @return the VCID.
   */
  public String getVCID() {
    // Lazily fills in "NA", so this getter never returns null.
    if (vcID == null) {
      vcID = "NA";
    }
    return vcID;
  }
  
    
  /**
   * Discards every size's file list, not just the spare capacity; toString then reports "no
   * sizes".
   */
  public void trimToSize() {
    imageFiles = null;
  }
  
  public void setObjectID(int objectID){
	objectIDV3 = objectID;
  }

  public void setImageID(long imageID){
    imageIDV3 = imageID;
  }
  
  public int getObjectID() {
    return objectIDV3;
  }
  
  public String getCollectionID(){
	return collectionIDV3;
  }

  
  public void setCollectionID(String value){
	collectionIDV3 = value;
  }

  public long getImageID(){
	  return imageIDV3;
  }
  
}
