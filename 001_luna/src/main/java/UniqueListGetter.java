/*
 * Worker that asks one collection connection for the distinct values of a field and hands them to
 * a shared collector. The constructor registers with the collector, and run writes the request,
 * waits for the reply, reads a success flag and then a count followed by that many values, and
 * finally passes the records and flag to the collector before deregistering. At several points run
 * stops early when the client says retrieval should not continue.
 */
import java.util.Vector;

public class UniqueListGetter extends ThreadedGetter
{
	public FieldMapping fieldName;
	public int relationship;
	public String comparator;
	public int threshold;
	public UniqueListResultCollector ulrc;
	public Vector records = new Vector();

	public UniqueListGetter(FieldMapping _fieldName, ResultsProgressListener _rpl, int _relationship, String _comparator, int _threshold, UniqueListResultCollector _ulrc, CollectionConnection _cc, InsightSmartClient _isc)
	{
		fieldName = _fieldName;
		rpl = _rpl;
		relationship = _relationship;
		comparator = _comparator;
		threshold = _threshold;
		ulrc = _ulrc;
		cc = _cc;
		// Counts this getter as an outstanding client of the collector; run balances it with
		// removeClient after adding its result.
		ulrc.addClient();
		isc = _isc;
	}

	public void run()
	{
		boolean success = true;

		try
		{
			if (isc.continueUniqueListRetrieval() == false)
				return;

			cc.oos.writeInt(GET_UNIQUE_LIST);
			cc.oos.writeObject(fieldName);
			cc.oos.writeInt(rpl.getGroupInfo().groupID);
			cc.oos.writeInt(relationship);
			// The comparator is sent only when a relationship is set, so the reader on the other
			// side must expect it under the same condition.
			if (relationship != FieldCriterion.NO_RELATIONSHIP)
				cc.oos.writeObject(comparator);
			cc.oos.writeInt(threshold);
			cc.oos.flush();

			debugOut("Waiting for data: " + rpl.getGroupInfo().info.toKeyString(), 3);
			if (this.waitWhileKeepAlive(1) > 0)
			{
				rpl.serverContacted(true);

				if (isc.continueUniqueListRetrieval() == false)
					return;

				// the server reports whether the list stayed within the threshold
				success = cc.ois.readBoolean();
				if (success)
				{
					int count = cc.ois.readInt();
					rpl.setResultCounts(count, count);

					CriterionValue cv;

					int i = 0;
					for (cv = null; i < count; cv = null)
					{
						if (isc.continueUniqueListRetrieval() == false)
							return;

						cv = (CriterionValue) cc.ois.readObject();
						// Null and empty values are dropped, so records can end up with fewer than
						// count entries.
						if (cv != null && cv.isEmpty() == false)
							records.addElement(cv);
						rpl.setResultProgress(i++);
					}

					rpl.resultLoadComplete();
				}
			}
			else
				debugOut("(waitWhileKeepAlive(1) > 0) returned false: " + rpl.getGroupInfo().info.toKeyString(), 3);
		}
		catch(Exception ex)
		{
			debugOut("Exception in UniqueListGetter: " + ex, 2);
			rpl.resultLoadFailed();
		}

		// A false success makes the collector discard every result it holds, not only this
		// getter's.
		ulrc.addResult(records, success);
		debugOut("Calling remove client for " + rpl.getGroupInfo().info.toKeyString(), 3);
		ulrc.removeClient();
	}
}
