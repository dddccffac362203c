import java.awt.Point;

/**
 * An interface defining listeners which capture media viewer related events
 **/

interface MediaViewerToolListener
{
	/**
	 * Receives the press point in the coordinates of the pressed component.
	 */
	public void mousePressedOnMedia(Point p, MediaViewer mediaViewer);
}
