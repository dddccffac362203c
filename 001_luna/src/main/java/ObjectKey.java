/**
 * This interface defines the fields used to uniquely identify an object.  Objects will
 * be different than CollectionObjects.  They will encapsulate imaging from many different
 * sources, and will only be instantiated when a metadata search returns an object as being
 * valid.
 */

interface ObjectKey
    extends CollectionKey {
  /**
   * Together with the collection key fields, these values identify an object.
   */
  boolean isMultiview();

  int getMediaType();

  boolean isMultipage();

  int getObjectID();

  long getImageID();

}
