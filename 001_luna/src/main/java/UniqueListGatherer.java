/**
 * Background thread that fetches the distinct values of one field across the selected collections.
 * run registers a new client with the results controller, requests the list, closes the
 * connections and passes the array to the group workspace unless setStillNeeded(false) was called
 * before or during the fetch.
 */
public class UniqueListGatherer extends Thread
{
	protected ResultsController rc;
	protected GroupWindow gw;
	protected FieldMapping fm;
	protected String speedText;
	protected int threshold;
	protected boolean stillNeeded = true;

	public UniqueListGatherer(ResultsController rc, GroupWindow gw, FieldMapping fm, String speedText, int threshold)
	{
		super("UniqueListGatherer");
		this.rc = rc;
		this.gw = gw;
		this.fm = fm;
		this.speedText = speedText;
		this.threshold = threshold;
	}

	public void run()
	{
		if (stillNeeded == true)
		{
			InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
			rc.setISC(isc);

			CriterionValue[] ar;
			// Non-empty speed text picks the overload that also passes that text along with the
			// value 3; null or empty text uses the plain overload.
			if (speedText != null && speedText.length() > 0)
				ar = isc.getUniqueList(fm, rc.getProgressListeners(), 3, speedText, threshold, rc);
			else
				ar = isc.getUniqueList(fm, rc.getProgressListeners(), threshold, rc);

			isc.closeConnections();

			if (stillNeeded == true)
				InsightConstants.main.getGroupWorkspace().uniqueListResultsReceived(ar);
		}
	}

	public void setStillNeeded(boolean stillNeeded)
	{
		this.stillNeeded = stillNeeded;
	}
}
