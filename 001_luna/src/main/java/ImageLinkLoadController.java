/*
 * Limits how many image links load at once. addImageLink queues links. loadNextLinks starts links
 * that have not started until loadingCount reaches CollectionConfiguration.SIMULTANEOUS_IW_LOADS.
 * linkDoneLoading removes a finished link, frees its slot and starts the next. The shared vector
 * and counter are changed only while the vector's lock is held.
 */
import java.util.Vector;

class ImageLinkLoadController {
    protected static Vector imageLinks = new Vector();
    protected static int loadingCount = 0;

    public static void debugOut(String text) {
        Debug.debugOut("ImageLinkLoadController: " + text, 2);
    }

    public static void linkDoneLoading(ImageLink il) {
        debugOut("in linkDoneLoading().");
        synchronized (imageLinks) {
            imageLinks.removeElement(il);
            loadingCount--;
        }
        // Called after the lock is released; loadNextLinks takes the same lock again to fill the
        // freed slot.
        loadNextLinks();
    }

    public static void loadNextLinks() {
        debugOut("in loadNextLinks().");
        synchronized (imageLinks) {
            for (int ndx = 0; ndx < imageLinks.size() && loadingCount < CollectionConfiguration.SIMULTANEOUS_IW_LOADS; ndx++) {
                if (!((ImageLink)imageLinks.elementAt(ndx)).isLoadStarted()) {
                    ((ImageLink)imageLinks.elementAt(ndx)).startLoading();
                    loadingCount++;
                }
            }
        }
    }

    public static void addImageLink(ImageLink il) {
        debugOut("Adding image link.");
        synchronized (imageLinks) {
            imageLinks.addElement(il);
        }
    }
}
