/*
 * Holds one searchable criterion value as display text and search text, whose setters subclasses
 * supply. Values sort by their comparable text, numerically when both sides parse as integers and
 * as strings otherwise, while equality depends only on the search text.
 */
import java.io.Serializable;

abstract class CriterionValue implements Serializable, Comparable
  {
    static final long serialVersionUID = -6141624304219605962L;

      protected String displayValue;
      protected String searchValue;

      public abstract void setWithDisplayValue(String newValue);
      public abstract void setWithSearchValue(String newValue);

      /**
       * Defaults to the display text through toString, so overriding either method changes the
       * sort order.
       */
      public String getComparableValue()
      {
		return (getDisplayValue());
      }

      public String getDisplayValue()
      {
        return (toString());
      }

      public String getSearchValue()
      {
        return (searchValue);
      }

      public String toString()
      {
        return (displayValue);
      }

      public CriterionValue()
      {
        super();
      }

		public int compareTo(Comparable otherCV)
		{
			//try to do an int comparison; on failure, do a string comparison.
			int thisNumber;
			int thatNumber;
			// If either side fails to parse as an int, the catch falls back to string order, so
			// "9" against "10a" sorts "9" after.
			try
			{
				// For "9" and "10" this returns -1, although string order would put "10" first.
				thisNumber = Integer.parseInt(getComparableValue());
				thatNumber = Integer.parseInt(((CriterionValue)otherCV).getComparableValue());
				if (thisNumber < thatNumber)
				{
					return (-1);
				}
				else if (thisNumber > thatNumber)
				{
					return (1);
				}
				else  //both == !!!
				{
					return (0);
				}
			}
			catch (Exception e)
			{
				//do a string comparison now.
				return (getComparableValue().compareTo(
					((CriterionValue)otherCV).getComparableValue()));
			}
		}

		public boolean equals(Object o)
		{
			if (o == null)
			{
				return (false);
			}
			else if (o instanceof CriterionValue)
			{
				// Display text is ignored, so two values with the same search text are equal, and
				// two null search texts also count as equal.
				return (this.getSearchValue() == null ? ((CriterionValue)o).getSearchValue() == null
					: this.getSearchValue().equals(((CriterionValue)o).getSearchValue()));
			}
			else
			{
				return (super.equals(o));
			}
		}

		public boolean isEmpty()
      		{
        		// Empty when either text is null or has zero length, even if the other is set.
        		if ((displayValue == null) || (searchValue == null) ||
          		(displayValue.length() <= 0) || (searchValue.length() <= 0))
        		{
          			return (true);
        		}
        		else
        		{
          			return (false);
        		}
      		}

  }
