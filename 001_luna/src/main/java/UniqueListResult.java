/**
 * Wraps a criterion value with a lowercased copy of its search value so unique-list entries can be
 * sorted and deduplicated without regard to case; the field type picks text or integer ordering.
 */
public class UniqueListResult implements Comparable
{
	protected CriterionValue value;
	protected String comparableValue;
	protected int fieldType = 1;

	public String getComparableValue()
	{
		return comparableValue;
	}

	public UniqueListResult(CriterionValue cv, int _fieldType)
	{
		value = cv;
		fieldType = _fieldType;
		comparableValue = cv.getSearchValue().toLowerCase();
	}

	/**
	 * Type 1 orders by lowercased text; for other types "9" sorts before "10" because both parse,
	 * while "abc" against "10" compares as text.
	 */
	public int compareTo(Comparable other)
	{
		if (fieldType == 1)
			return getComparableValue().compareTo(other.getComparableValue());
		else
		{
			// numeric comparison, falling back to text when the values are not integers
			try
			{
				int one = Integer.parseInt(getComparableValue());
				int two = Integer.parseInt(other.getComparableValue());
				if (one < two)
					return -1;
				else if (one > two)
					return 1;
				else
					return 0;
			}
			catch(Exception ex)
			{
				return getComparableValue().compareTo(other.getComparableValue());
			}
		}
	}

	/**
	 * Equality follows compareTo, so "Apple" and "apple", or "07" and "7" for a numeric type,
	 * count as equal.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof UniqueListResult)
			if (this.compareTo((UniqueListResult)o) == 0)
				return true;
			else
				return false;
		else
			return super.equals(o);
	}
}
