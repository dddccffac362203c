/**
 * Checked exception with no message or cause; only its type carries meaning.
 */
class StopRetrievalException extends Exception {
	public StopRetrievalException(){
		super();
	}
}
