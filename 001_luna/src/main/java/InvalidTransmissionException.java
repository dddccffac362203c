/**
 * Checked exception with an optional detail message; it adds no fields or behaviour of its own.
 */
class InvalidTransmissionException extends Exception {
	public InvalidTransmissionException() {
		super();
	}

	public InvalidTransmissionException(String s) {
		super(s);
	}
}
