/**
 * An interface defining listeners which capture media viewer related events
 **/

interface MediaViewerListener
{
	/**
	 * Notified of resolution changes, view changes and closing of a MediaViewer.
	 */
	public void resolutionChanged(MediaViewer mediaViewer);
	public void setMediaView(MediaViewer mediaViewer);
	public void mediaViewerClosing(MediaViewer mediaViewer);
	public void updateMediaView(MediaViewer mediaViewer);
}
