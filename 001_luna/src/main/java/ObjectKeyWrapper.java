/**
 * This class allows for the wrapping of a CollectionKey where only ObjectKey info
 * is known.
 */

class ObjectKeyWrapper
    implements ObjectKey {
  protected int
      objectID;
  protected long
      imageID;
  protected int
      mediaType;
  protected boolean
      isMultiview,
      isMultipage;
  /**
   * Supplies the institution, collection and VCID; those getters call it directly, so they need a
   * non-null key.
   */
  protected CollectionKey
      key;

  public ObjectKeyWrapper(int objectID, long imageID,
                          boolean isMultiview, boolean isMultipage,
                          CollectionKey key) {
    // Media type defaults to 1 when the caller does not give one.
    this(objectID, imageID, 1,
         isMultiview, isMultipage, key);
  }

  public ObjectKeyWrapper(int objectID, long imageID,
                          int mediaType, boolean isMultiview, boolean isMultipage,
                          CollectionKey key) {
    this.objectID = objectID;
    this.imageID = imageID;
    this.mediaType = mediaType;
    this.isMultiview = isMultiview;
    this.isMultipage = isMultipage;
    this.key = key;
  }

  public int getMediaType() {
    return mediaType;
  }

  public boolean isMultipage() {
    return isMultipage;
  }

  public boolean equals(Object obj) {
    // Any ObjectKey implementation, not only another wrapper, can be equal when every object field
    // and the collection keys agree per ObjectKeyComparer.
    if (obj instanceof ObjectKey)
      return ObjectKeyComparer.keysAgree(this, (ObjectKey)obj);
    else
      return super.equals(obj);
  }

  /**
   * Only collection-level identifiers appear; object and image IDs are left out.
   */
  public String toKeyString() {
    return "[InstID: " + getInstitutionID() +
        ", CollID: " + getCollectionID() +
        ", VCID: " + getVCID() + "]";
  }

  public int getObjectID() {
    return objectID;
  }

  public String getInstitutionID() {
    return key.getInstitutionID();
  }

  public String getVCID() {
    return key.getVCID();
  }

  public long getImageID() {
    return imageID;
  }

  public String getCollectionID() {
    return key.getCollectionID();
  }

  public boolean isMultiview() {
    return isMultiview;
  }

}
