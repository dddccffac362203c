import java.io.IOException;

abstract class ThreadedGetter extends Thread implements InsightServicerCommands {
	/**
	 * DEBUG_LEVEL is the level used for debugging output by debugOut(String)
	 */
	final public static int DEBUG_LEVEL = 3;
	/**
	 * COMPONENT_CODE is used for debugging purposes for the variants of this class
	 */
	final public static String COMPONENT_CODE = "THG";

	final public static int DEFAULT_PORT_NUMBER = 2845;

	final public static int RESOLUTIONS = 8;

	/**
	 * Milliseconds, as passed to sleep: a 30 s limit polled every 200 ms. Only sleep time is
	 * counted, not time spent elsewhere.
	 */
	protected static final long WAIT_LIMIT = 30000;

	protected static final int WAIT_PAUSE = 200;

	protected ResultsProgressListener rpl;

	protected CollectionConnection cc;

	protected InsightSmartClient isc;

	/**
	 * waitWhileKeepAlive loops, sleeping, until the specified minimum number of 
	 * bytes become available for reading from the theInputStream or the wait
	 * limit has expired.  Then, it reads a message and checks whether it is a
	 * keep-alive, and if it is, repeats.  It returns the number of bytes
	 * available, or 0 if the keep-alive reports a problem.
	 */
	protected int waitWhileKeepAlive(int wantsAvailable){
		int retMe = 0;
		int minAvailable = wantsAvailable;

		try{
			while (cc != null && cc.theInputStream != null){
				long waited = 0;

				// This loop stops once waited exceeds WAIT_LIMIT, so one more pause runs than in
				// waitForInput, which stops at equality.
				while (cc.theInputStream.available() < minAvailable){
					waited += WAIT_PAUSE;

					try{
						sleep((long)WAIT_PAUSE);
					}
					catch(InterruptedException e){ /* no use */ }

					if (waited > WAIT_LIMIT){
						debugOut("Wait limit expired [wait = " + waited + 
							", waitLimit = " + WAIT_LIMIT + "]");
						break;
					}
				}

				// If nothing arrived within the limit, the count (0 or less) is returned without
				// reading.
				if ((retMe = cc.theInputStream.available()) <= 0)
					return retMe;

				// If the read fails or gives another type, the status of this fresh message
				// decides what happens next.
				KeepAliveMessage message = new KeepAliveMessage();

				try{
					Object ob = cc.ois.readObject();

					if (ob instanceof KeepAliveMessage)
						message = (KeepAliveMessage)ob;
					else
						debugOut("Expecting KeepAliveMessage, " + "found " + 
							ob.getClass() + ".");
				}
				catch(Exception e){
					debugOut("Exception in waitWhileKeepAlive(): " + e);
				}

				// Status 1 returns the byte count taken before the message was read. Status -1
				// returns 0. Any other status waits again.
				if (message.getStatus() == 1)
					break;
				else if (message.getStatus() == -1)
					return 0;
				else
					debugOut("Received a KeepAliveMessage.  Waiting...");
			}
		}
		catch(IOException e){
		}

		return retMe;
	}

	public long getProgressPosition() { return cc.progressPosition; }
	protected void setProgressPosition(long position) { cc.progressPosition = position; }

	protected void debugOut(String message){ debugOut(message, DEBUG_LEVEL); }
	/**
	 * cc and its tci must be set, since every debug line carries the collection ID.
	 */
	protected void debugOut(String message, int level){
		Debug.debugOut(
			COMPONENT_CODE + " C" + cc.tci.getCollectionID() + ": " + message,
			level
		);
	}

	/**
	 * waitForInput loops, sleeping, until at least one byte becomes available for
	 * reading from the theInputStream or the wait limit has expired, whichever comes 
	 * first.  It returns the number of bytes available as soon as that number is 
	 * greater than zero.
	 */
	protected int waitForInput(){ return waitForInput(1); }

	/**
	 * waitForInput loops, sleeping, until the specified minimum number of bytes
	 * become available for reading from the theInputStream or the wait limit has
	 * expired, whichever comes first.  It returns the number of bytes available 
	 * as soon as that number is greater than, or equal to, minAvailable.
	 */
	protected int waitForInput(int minAvailable){
		return waitForInput(minAvailable, WAIT_LIMIT);
	}

	/**
	 * waitForInput loops, sleeping, until the specified minimum number of bytes
	 * become available for reading from the theInputStream or the specified wait 
	 * limit has expired, whichever comes first.  It returns the number of bytes
	 * available as soon as that number is greater than, or equal to, minAvailable.
	 */
	protected int waitForInput(int minAvailable, long waitLimit){
		int retMe = 0;

		try{
			if (cc.theInputStream != null){
				long waited = 0;

				while (cc.theInputStream.available() < minAvailable){
					waited += WAIT_PAUSE;

					try{
						sleep((long)WAIT_PAUSE);
					}
					catch(InterruptedException e){ /* no use */ }

					// After the limit, the count is returned even if it is below minAvailable, so
					// callers must check it. A null stream gives 0.
					if (waited >= waitLimit)
						break;
				}

				retMe = cc.theInputStream.available();
			}
		}
		catch(IOException e){
		}

		return retMe;
	}

	public int getProgressPercentage(){
		// The position is multiplied before dividing, in long. Example: position 250 of 1000 gives
		// 25. An end of 0 or less gives 0 instead of dividing by it.
		if (cc.progressEnd > 0)
			return (int)((cc.progressPosition * (long)100) / cc.progressEnd);
		else
			return 0;
	}

	/**
	 * Subclasses implement the retrieval in run().
	 */
	public abstract void run();

	public long getProgressEnd() { return cc.progressEnd; }
	protected void setProgressEnd(long endValue) { 
		// Setting a new end always restarts the position at 0.
		cc.progressEnd = endValue;
		setProgressPosition(0);
	}
}
