/*
 * Merges the unique-value lists returned by several getters into one sorted, duplicate-free array.
 * Each addResult wraps incoming values and skips those already held; a single failed report clears
 * everything and makes all later reports ignored, and getResults sorts whatever remains.
 */
import java.util.Vector;

public class UniqueListResultCollector extends ResultCollector
{
	protected Vector results = new Vector();
	protected int numberOfClients = 0;
	protected int relationship;
	protected String comparator;
	protected int threshold;
	protected int fieldType;
	protected boolean thresholdIntact = true;

	public UniqueListResultCollector(int _relationship, String _comparator, int _threshold, int _fieldType)
	{
		relationship = _relationship;
		comparator = _comparator;
		threshold = _threshold;
		fieldType = _fieldType;
	}

	public CriterionValue[] getResults()
	{
		if (results.isEmpty() == true)
			return new CriterionValue[0];

		Comparable[] ar = ComparableObjectsSorter.mergeSortAsArray(results);
		// The held vector is released after sorting; only the sorted array carries the values from
		// here on.
		results = null;

		CriterionValue[] ar2 = new CriterionValue[ar.length];
		for (int i = 0; i < ar.length; i++)
		{
			ar2[i] = ((UniqueListResult)ar[i]).value;
		}

		return ar2;
	}

	public static void debugOut(String aMessage)
	{
		debugOut(aMessage, 2);
	}

	public static void debugOut(String aMessage, int debugLevel)
	{
		Debug.debugOut("ULRC: " + aMessage, debugLevel);
	}

	public synchronized void addResult(Vector records, boolean success)
	{
		if (thresholdIntact == true)
		{
			if (success == true)
			{
				if (records != null)
				{
					UniqueListResult holder = null;

					for (int i = 0; i < records.size(); i++)
					{
						holder = new UniqueListResult((CriterionValue)records.elementAt(i), fieldType);
						// contains relies on UniqueListResult.equals in a linear scan, so a value
						// arriving from several collections is kept once, the first arrival
						// winning.
						if (results.contains(holder) == false)
							results.addElement(holder);
					}
				}
			}
			else
			{
				// Once any getter reports failure the combined result is empty and thresholdIntact
				// stays false for good.
				thresholdIntact = false;
				results = new Vector(0);
			}
		}
	}
}
