/**
 * <b> SubmitButtonListener </b>
 *
 * <p>
 * This will be used by other objects to implement a listener for a custom
 * SubmitButton.  The general use of this would be for another object that has
 * a SubmitButton to be able to flag the button as being activated.  In
 * order to do this, a class must exist that will act as the "catcher" for
 * the button to flag this.  This <b>SubmitButtonListener</b> is the interface
 * for that class.
 * <p>
 * This interface currently only contains a single abstract method,
 * <i>submitButtonActivated()</i>, which must be implemented by classes wishing
 * to listen to a SubmitButton and receive notification when it has been
 * activated.
 * <p>
 * <p>
 * <b>Attributes:</b> none!
 * <p>
 */

interface SubmitButtonListener {
	/** submitButtonActivated(String actionCommand)
	 * <p>
	 * <br>This function contains the call that will be executed when an
	 * activation of a submit button occurs.
	 * <br>
	 *
	 * NOTE: the actionCommand string is simply a string used to specify which
	 * object activated this call, in case a SubmitButtonListener is actually
	 * listening to multiple button OBJECTS.  This doesn't necessarily have to
	 * be set, and can be anything the listener wants to use to distinguish an
	 * action call from another.
	 * </p>
	 *
	 * @param actionCommand the String to use for determining which object
	 * actually activated this event.
	 */
	public void submitButtonActivated(String actionCommand);
}
