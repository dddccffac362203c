/**
 * Counts active clients under a private lock: each client calls addClient before working and
 * removeClient when finished. doneCollecting reports true exactly when the count is zero, which
 * includes the time before any client registers.
 */
abstract class ResultCollector
{
	protected int numberOfClients = 0;
	/**
	 * The count methods lock this object rather than the instance, so a subclass method
	 * synchronized on the instance does not block them.
	 */
	protected Object lockObject = new Object();
	
	public void removeClient() {
		synchronized(lockObject) {
			numberOfClients--;
			debugOut("removeClient(): Number of clients: " + numberOfClients);
		}
	}
	
	public static void debugOut(String str) {
		debugOut(str, 3);
	}
	
	public void addClient() {
		synchronized(lockObject) {
			numberOfClients++;
			debugOut("addClient(): Number of clients: " + numberOfClients);
		}
	}
		
	public static void debugOut(String str, int level) {
		Debug.debugOut("ResultCollector: " + str, level);
	}
	
	public boolean doneCollecting() {
		synchronized(lockObject) {
			boolean isDone = false;
			
			debugOut("[Time: " + System.currentTimeMillis() + "]: doneCollecting(): Number of clients: " +
					numberOfClients);
			
			if(numberOfClients == 0) {
				isDone = true;
			}
			
			return isDone;
		}
	}
}
