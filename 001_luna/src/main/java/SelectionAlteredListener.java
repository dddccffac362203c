import java.util.Vector;

/**
 * The Vector is raw, so receivers must cast its elements to GroupThumbnail.
 */
interface SelectionAlteredListener{

	/**
	 * Called when the set of selected thumbnails changes.
	 *
	 * @param v		contains the GroupThumbnails that are currently selected.
	 */
	public void selectionAltered(Vector v);

}
