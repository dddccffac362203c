/*
 * Callbacks through which a media file load reports failure, completion with the file's URL, or
 * progress against a total.
 */
import java.net.URL;

interface MediaFileLoadListener {
	public void mediaFileLoadFailed();
	public void mediaFileLoadComplete(URL fileURL); //image
	public void setMediaFileLoadProgress(int progress, int progressTotal);
}
