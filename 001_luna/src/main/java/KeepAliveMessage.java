import java.io.Serializable;

/**
 * Status message passed during long transfers; the status is KEEP_ALIVE until it is set to SUCCESS
 * or FAILURE.
 */
public class KeepAliveMessage implements Serializable {
	/** Symbolic constant for null status message. */
	public static final int KEEP_ALIVE = 0;
	/** Symbolic constant for successful message. */
	public static final int SUCCESS    = 1;
	/** Symbolic constant for failed message. */
	public static final int FAILURE    = -1;

	/** An integer that indicates the type of message (null, success, failure). */
	protected int transmissionStatus = KEEP_ALIVE;

	public KeepAliveMessage() {}

	/** (public) Set the status to KEEP_ALIVE. */
	public void setKeepAlive() { transmissionStatus = KEEP_ALIVE; }

	/** (public) Set the status to SUCCESS.	*/
	public void setSuccess() { transmissionStatus = SUCCESS; }

	/** (public) Get the transmission status of this message. */
	public int getStatus() { return transmissionStatus; }

	/** (public) Set the status to FAILURE.	*/
	public void setFailure() { transmissionStatus = FAILURE; }
}
