import javax.swing.JScrollPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Field for editing integers.
**/
class EditorIntegerField extends EditorBasicField
{
	protected Document createDefaultModel()
	{
		return new IntegerDocument();
	}

	public EditorIntegerField(String initialValue, JScrollPane parentScroller)
	{
		super(initialValue, parentScroller);
	}

	public boolean isValueAcceptable()
	{
		return true;
	}
	
	/**
	 * Class to assist in enforcing integer attributes.
	**/
	static class IntegerDocument extends PlainDocument
	{
		public void insertString(int position, String value, AttributeSet attributesIn)
			throws BadLocationException
		{
			// Give up right here if the string equates to nothing
			if (value == null)
			{
				return;
			}
            
            try
			{
                // Each insert must parse on its own as an int, so "-" typed alone or text beyond
                // the int range is refused; the stored text is the normalized form, e.g. "007"
                // becomes "7".
                value = "" + Integer.parseInt(value);
                super.insertString(position, value, attributesIn);  
				return;
			}
			catch (NumberFormatException e)
			{
				// Parsing problems indicate an invalid input like "-1-", thus
				// should be refused.
			}
			return;
		}
	}// class IntegerDocument
}
