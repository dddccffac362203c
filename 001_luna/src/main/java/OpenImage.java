/**
 * This class encapsulates the information needed for an open image.
 *
 */

class OpenImage {
  /**
   * Pairs a viewer with the object and image it shows. All fields are public and may be left at
   * their defaults.
   */
  public MediaViewer
      mediaViewer = null;
  public int
      objectID = 0;
  public long
      imageID = 0;

  public String toString() {
    return "[OpenImage " + mediaViewer + "]";
  }

  public OpenImage() {
    // Empty
  }

  public OpenImage(MediaViewer mediaViewer, int objectID, long imageID) {
    this.mediaViewer = mediaViewer;
    this.objectID = objectID;
    this.imageID = imageID;
  }

}
