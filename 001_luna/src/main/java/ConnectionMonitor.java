/*
 * Runs a background thread that keeps a group of collection-server sessions alive and ends them on
 * request. The run loop wakes every SLEEP_TIME milliseconds and, once millisDelta has passed since
 * the last signal, sends a keep-alive through an InsightSmartClient built over the shared
 * collections vector. Every access to that vector holds its lock, so keep-alives, added
 * collections and session endings never interleave. setStillNeeded(false) or endAllGroupSessions
 * clears stillNeeded, which ends the loop after its current sleep.
 */
import java.util.Vector;

class ConnectionMonitor extends Thread 
{
  public static final int DEFAULT_MINUTE_DELTA = 1;
  /**
   * Wake-up interval of run's loop, in milliseconds; a keep-alive may go out up to this long after
   * millisDelta has expired.
   */
  public static final int SLEEP_TIME = 5 * 1000;
  protected Vector collections = null;
  protected int minuteDelta = DEFAULT_MINUTE_DELTA;
  protected long lastKnownTime;
  protected long lastYelledTime;
  /**
   * Gap between keep-alives, derived in setTimeoutMinutes as the timeout minus 30 seconds.
   */
  protected long millisDelta;
	/**
	 * Checked once per pass of run's loop, so clearing it stops the thread only after the current
	 * sleep finishes.
	 */
	protected boolean stillNeeded = true;

	public Vector getCurrentSessions()
	{
		return collections;
	}

  public ConnectionMonitor(int minutesBetweenKeepAlive, Vector collections)
  {
    super("ConnMonitorThread");
    this.collections = collections;
    setTimeoutMinutes(minutesBetweenKeepAlive);
  }

  public static void debugOut(String output)
  {
    debugOut(output, 2);
  }

  public static void debugOut(String output, int verbosityLevel)
  {
    Debug.debugOut("ConnectionMonitor: " + output, verbosityLevel);
  }

  //Typically, since this object gets created when sessions begin,
  //The vector of collections contains all of the sessions that are in a
  //particular group.
  public void endGroupSessionsExclude(Vector dontQuit)
  {
    TrinityCollectionInfo[] allCollections;
    Vector toEnd;
    InsightSmartClient cl;

    synchronized(collections)
    {
      // Iterates over a snapshot because removing elements from the live vector while indexing it
      // would shift later elements and skip some.
      allCollections = new TrinityCollectionInfo[collections.size()];
      collections.copyInto(allCollections);
      toEnd = new Vector(collections.size());
      for (int i = 0; i < allCollections.length; i++)
      {
        // Membership uses equals on the session objects; only sessions missing from dontQuit are
        // removed and ended.
        if (!dontQuit.contains(allCollections[i]))
        {
          toEnd.addElement(allCollections[i]);
          collections.removeElement(allCollections[i]);
        }
      }
      if (!toEnd.isEmpty())
      {
        try {
          // The client is built only from the removed sessions, so the excluded ones stay open and
          // keep receiving keep-alives.
          cl = new InsightSmartClient(toEnd);
          cl.endSession();
          //disconnect!!!!
          cl.closeConnections();
        } //end try
        catch(Exception e)
        {
          debugOut("Exception in endGroupSessionsExclude(): " + e);
        }
      }
    }
  }
  /**************************************************************************/
  public void setTimeoutMinutes(int numberMinutes)
  {
    if (numberMinutes > 1000)
    {
      numberMinutes = 1000;
    }
    if (numberMinutes < 1)
    {
      numberMinutes = 1;
    }
    // Clamped to 1..1000 minutes; for 1 minute the delta is 60000 - 30000 = 30000 ms, and for 5
    // minutes it is 270000 ms.
    minuteDelta = numberMinutes;

    //send the keep-alive 30 seconds before the timeout expires.
    millisDelta = (numberMinutes * 60 * 1000) - (30 * 1000);
  }
  /**************************************************************************/
  public void endAllGroupSessions()
  {
		// Cleared before taking the lock so the run loop stops even if ending the sessions fails.
		stillNeeded = false;
    synchronized(collections)
    {
      try
      {
        InsightSmartClient cl = new InsightSmartClient(collections);
        if (cl.areConnectionsGood())
        {
          cl.endSession();
        } //end if
        else
        {
          debugOut("Unable to contact collection servers, " +
	      "could not end sessions.");
        }
        // Connections are closed whether or not the sessions could be ended.
        cl.closeConnections();
      } //end try
      catch(Exception e)
      {
        debugOut("Exception in endAllGroupSessions(): " + e);
      }
    }
  }

  public void addNewCollections(Vector newTCIcollections)
  {
    // -1 marks that no timeout has been seen yet, since real timeouts are compared against it.
    int shortestTimeout = -1;
    int temp;
    synchronized(collections)
    {
      for (int i = 0; i < newTCIcollections.size(); i++)
      {
        if (!collections.contains(newTCIcollections.elementAt(i)))
        {
          collections.addElement(newTCIcollections.elementAt(i));
        }
      }
      //baby--we be checking for the shortest timeout.
      for (int i = 0; i < collections.size(); i++)
      {
        temp =
        ((TrinityCollectionInfo)collections.elementAt(i)).sessionResults.
        timeoutMinutes;
        if (shortestTimeout == -1)
        {
          shortestTimeout = temp;
        }
        else if (temp < shortestTimeout)
        {
          shortestTimeout = temp;
        }
      }
      // With timeouts of 10, 3 and 7 minutes, shortestTimeout is 3, and the delta is recomputed
      // only if it differs from the current minuteDelta.
      if ((shortestTimeout > -1) && (shortestTimeout != minuteDelta))
      {
        setTimeoutMinutes(shortestTimeout);
      }
    }
  }
  /**************************************************************************/
  public void run()
  {
    debugOut("Starting.", 3);
    // Starting the clock here makes the first keep-alive wait a full millisDelta.
    lastYelledTime = System.currentTimeMillis();

    while(stillNeeded)
    {
      try
      {
        Thread.yield();
        // An interrupt only cuts the sleep short; the loop then checks the time and stillNeeded as
        // usual.
        Thread.sleep(SLEEP_TIME);
      }
      catch (InterruptedException e)
      {
        //interrupted...
      }
      lastKnownTime = System.currentTimeMillis();
      // With millisDelta 30000, a signal is sent on the first wake-up more than 30 seconds after
      // the last one, at most about 35 seconds later.
      if ((lastYelledTime + millisDelta) < lastKnownTime)
      {
        debugOut("Sending keep-alive signal.", 3);
        synchronized(collections)
	{
          try
          {
            InsightSmartClient cl = new InsightSmartClient(collections);
            if (cl.areConnectionsGood())
            {
              cl.sendKeepAlive();
            } //end if
            else
            {
              debugOut("Unable to contact collection servers, "   +
              "could not send keep-alive signal.");
            }
            cl.closeConnections();
          } //end try
          catch(Exception e)
          {
            debugOut("Could not send keep-alive signal: " + e);
          }
        }
        // Updated even when sending failed, so a failed attempt is not retried until another full
        // delta passes.
        lastYelledTime = lastKnownTime;
      }
    }
    debugOut("Stopping.", 3);
  }
		

	public void setStillNeeded(boolean yep)
	{
		stillNeeded = yep;
		// Passing false both stops the loop and ends every session in the group.
		if (!yep)
		{
			endAllGroupSessions();
		}
	}

}
