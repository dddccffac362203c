/*
 * Shows a wrapping multi-line text area inside its own scroll pane as an EditorField whose value
 * is the area's text. The constructor registers this object as the text area's focus listener.
 * Gaining focus selects all text, scrolls the enclosing parentScroller so the field is in view,
 * and switches to the highlight border. Losing focus clears the selection and restores the normal
 * border. hasValueChanged compares the live text with the string given at construction.
 */
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * The long string text field encapsulates the JTextArea swing component and
 * provides special methods and switches to support the EditorField interface
 * for editable fields.
 * 
**/
class EditorLongStringField extends JScrollPane implements EditorField, FocusListener
{
    /**
     * Both borders are static and shared by every instance: a 1 px coloured line around 2 px of
     * background padding, so focus changes only the line colour and never the field's size.
     */
    public static final Border NORMAL_BORDER = new CompoundBorder(
        new MatteBorder(1, 1, 1, 1, CollectionConfiguration.TEXT_COLOR),
        new MatteBorder(2, 2, 2, 2, CollectionConfiguration.WINDOW_BACKGROUND));  
    public static final Border FOCUS_BORDER = new CompoundBorder(
        new MatteBorder(1, 1, 1, 1, CollectionConfiguration.HIGHLIGHT_COLOR),
        new MatteBorder(2, 2, 2, 2, CollectionConfiguration.WINDOW_BACKGROUND));  
    
	protected FocusableTextArea textArea;
    /**
     * Dereferenced in focusGained, so it must be non-null before the text area can receive focus.
     */
    protected JScrollPane parentScroller;
    protected String startingValue;

    /**
     * Returns a NoTabDocument, which drops tab characters from any inserted text.
     */
    protected Document createDefaultModel() {
	    return new NoTabDocument();
	}

    /**
      * Gets the textfield's current value.
    **/
    public String getValue()
    {
        return(textArea.getText());
    }
    
    /**
     * Overrides EditorField.hasValueChanged().
    **/
    public boolean hasValueChanged()
    {
        // A null startingValue counts as changed, because equals(null) is false for any current
        // text.
        return !(getValue().equals(startingValue));
    }

    /**
     * Creates a new EditorLongStringField.
    **/
    public EditorLongStringField(String startingValue, JScrollPane parentScroller) 
    {
        this.parentScroller = parentScroller;
        this.startingValue = startingValue;

        setBorder(NORMAL_BORDER);

        // Starts at 5 rows by 5 columns; select(0, 0) leaves the caret at the start with no text
        // selected.
        textArea = new FocusableTextArea(startingValue, 5, 5);
        textArea.select(0, 0);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setForeground(CollectionConfiguration.TEXT_COLOR);
        textArea.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        textArea.setFont(CollectionConfiguration.BUTTON_FONT);
        textArea.setSelectionColor(CollectionConfiguration.HIGHLIGHT_COLOR);
        textArea.setSelectedTextColor(CollectionConfiguration.WINDOW_BACKGROUND);

        textArea.setCaretColor(CollectionConfiguration.TEXT_COLOR);

        textArea.addFocusListener(this);

        getVerticalScrollBar().setUnitIncrement(CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);

        // add text area to scroll pane
        setViewportView(textArea);
        validate();
    }

    /**
      * Overwrite focusLost to unmark the text
    **/
    public void focusLost(FocusEvent event)
    {
        // Undoes the selectAll from focusGained; select(0, 0) also moves the caret back to the
        // start.
        textArea.select(0, 0);
        setBorder(NORMAL_BORDER);
    }

    /**
      * Overwrite updateValues
    **/
    public void updateValues(Object value)
    {
        // The cast means any non-String argument throws ClassCastException; selecting all lets the
        // next keystroke replace the new text.
        textArea.setText((String)value);
        textArea.selectAll();
    }

    public void focusGained(FocusEvent event)
    {
        textArea.selectAll();

        JViewport viewport = parentScroller.getViewport();

        Rectangle visibleRect = getBounds();
        // Makes the rectangle relative to the visible area with a 5 px margin above, and the extra
        // 10 px of height adds 5 px below. Example: bounds y = 300, height 100, view position y =
        // 200 gives y = 95, height 110.
        visibleRect.y -= viewport.getViewPosition().y + 5;
        visibleRect.height += 10;
        viewport.scrollRectToVisible(visibleRect);

        setBorder(FOCUS_BORDER);
    }

    public boolean isValueAcceptable()
    {
        // Input is never invalid
        return(true);
    }
    
    /**
	 * Document that prevents tab input.
	**/
	static class NoTabDocument extends PlainDocument
	{
		public void insertString(int position, String value, AttributeSet attributes)
			throws BadLocationException
		{
			String newStr;
			StringTokenizer tokenizer;
			
			// Give up right here if the string equates to nothing
			if (value == null)
			{
				return;
			}

			try
			{
				// strip out any tabs in the new string
				newStr = "";
				// Tabs act only as delimiters and are discarded, and runs of tabs yield no empty
				// tokens: "a\tb\t\tc" is inserted as "abc", and a string of only tabs inserts
				// nothing visible.
				tokenizer = new StringTokenizer(value, "\t");
				while (tokenizer.hasMoreTokens())
				{
					newStr += tokenizer.nextToken();
				}
				super.insertString(position, newStr, attributes);
			}
			catch (NumberFormatException e)
			{
			}
			return;
		}
	}
}
