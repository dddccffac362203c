/**
 * An interface defining listeners which capture the realization-complete event
 * of <CODE>InsightMediaPlayer</CODE>.
 **/

interface MediaRealizationListener
{
	/**
	 * Called once the player has been realized.
	 */
	public void realizationComplete();
}
