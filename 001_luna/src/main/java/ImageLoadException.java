/**
 * Checked exception whose message always reads "Unable to load image."
 */
class ImageLoadException extends java.lang.Exception {
    public ImageLoadException() {
    super("Unable to load image.");
  }
}
