/**
 * This class handles dumb comparisons between classes that implement class ObjectKey.
 */

class ObjectKeyComparer {
  /**
   * Returns whether both keys are non-null and agree on their object fields and
   * collection keys.
   * @param k1 ObjectKey
   * @param k2 ObjectKey
   * @return boolean
   */
  public static boolean keysAgree(ObjectKey k1, ObjectKey k2) {
    // A null key never agrees, even with another null. Every object field must match and the
    // collection keys must agree.
    if (k1 == null || k2 == null)
      return false;
    else if (k1.getObjectID() == k2.getObjectID() &&
        k1.getImageID() == k2.getImageID() &&
        k1.getMediaType() == k2.getMediaType() &&
        k1.isMultiview() == k2.isMultiview() &&
        k1.isMultipage() == k2.isMultipage() &&
        CollectionKeyDistributor.keysAgree(k1, k2))
      return true;
    else
      return false;
  }

}
