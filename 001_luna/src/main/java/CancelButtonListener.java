/**
 * <b> CancelButtonListener </b>
 *
 * <p>
 * The counterpart of SubmitButtonListener for a custom Cancel button: an
 * object that has a Cancel button flags its activation to the class that
 * implements this interface.
 * <p>
 */

interface CancelButtonListener {
	/** cancelButtonActivated(String actionCommand)
	 * <p>
	 * <br>Called when the cancel button is activated.
	 *
	 * @param actionCommand the String that tells which object activated
	 * this call.
	 */
	public void cancelButtonActivated(String actionCommand);
}
