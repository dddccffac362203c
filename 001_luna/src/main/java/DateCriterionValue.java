import java.util.Date;

/**
 * Date criterion whose display value is a yyyy-mm-dd date and whose search value is milliseconds
 * since the epoch, held as a decimal string.
 */
public class DateCriterionValue extends CriterionValue
{
	/** Retrieve a value that can be used to visually represent the criterion value in the
	 user interface.
	 */
	public String getDisplayValue()
	{
		return( displayValue );
	}
	
	/** Retrieve the search string for this search.
	 */
	public String getSearchValue()
	{
		return( searchValue );
	}
	
	public String toString()
	{
		return( this.displayValue );
	}
	
	public DateCriterionValue()
	{
	}
	public DateCriterionValue( String displayValue )
	{
		setWithDisplayValue( displayValue );
	}
	/** Sets this CriterionValue to have the specified display value and update the search value
	 to be the correct search string to represent this.
	 */
	public void setWithDisplayValue( String str )
	{
		try
		{
			// The display value is stored before parsing, so a malformed date keeps the new
			// display value alongside the previous search value.
			this.displayValue = str;
			Date date = java.sql.Date.valueOf( str );
			this.searchValue = "" + date.getTime();
		}
		catch( Exception e )
		{
			Debug.debugOut( "DateCriterionValue: Exception in setWithDisplayValue(): " + e );
		}
	}
	
	/** Sets this CriterionValue to have the specified search string and update the display value to be
	 the correct display value to represent the search string specified.
	 */
	public void setWithSearchValue( String str )
	{
		this.searchValue = str;
		// Inverse of setWithDisplayValue. A non-numeric string throws NumberFormatException after
		// searchValue has already been set.
		this.displayValue = (new java.sql.Date( Long.parseLong( str ) )).toString();
	}
}
