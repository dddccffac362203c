/**
 * Declares a pair of calls for loading images in series.
 */
interface SerialLoader{

	public void loadNextImage();
	public void finishedLoadingImage();

}
