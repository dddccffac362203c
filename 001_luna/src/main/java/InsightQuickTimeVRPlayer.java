/*
 * Adds zoom, back-jump, hot-spot URL and listener calls to the media player contract.
 */
import java.util.Vector;

interface InsightQuickTimeVRPlayer extends InsightMediaPlayer {
	public void zoomOut();
	public Vector getHotSpotUrls();
	public void zoomIn();
	public void setQtvrListener(QtvrListener qtvrListener);
	public void jumpBack();
}
