/*
 * A text field for an editor form that remembers its initial text so it can report whether the
 * user changed it. Gaining focus selects all text, unless the field belongs to a multi-value
 * group, and scrolls the enclosing scroll pane so the field is fully in view; losing focus clears
 * the selection. Membership in a multi-value group fixes the border and overrides the focus
 * highlight.
 */
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

class EditorBasicField extends JTextField implements EditorField, FocusListener
{
	public static final Border NORMAL_BORDER = new CompoundBorder(new MatteBorder(1, 1, 1, 1, CollectionConfiguration.TEXT_COLOR), new EmptyBorder(2, 2, 2, 2));
	public static final Border FOCUS_BORDER = new CompoundBorder(new MatteBorder(1, 1, 1, 1, CollectionConfiguration.HIGHLIGHT_COLOR), new EmptyBorder(2, 2, 2, 2));
	
	public static final Border MULTI_INNER = new CompoundBorder(new MatteBorder(1, 1, 1, 1, CollectionConfiguration.BACKGROUND_COLOR), new MatteBorder(1, 1, 1, 1, CollectionConfiguration.WINDOW_BACKGROUND));
	public static final Border MULTI_BORDER = new CompoundBorder(new MatteBorder(1, 1, 0, 0, CollectionConfiguration.WINDOW_BACKGROUND), MULTI_INNER);
	
	protected JScrollPane parentScroller;
	protected String startingValue;
	protected boolean multiValueMember = false;
	protected EditorFieldMultiValue efmv;
	
	public void setMultiValueMember(EditorFieldMultiValue e) 
	{ 
		efmv = e; 
		// Passing null takes the field out of a group and restores the plain unfocused border.
		multiValueMember = (efmv != null); 
		updateBorder(false);
	}
	
	
	public String getValue()
	{
		return getText();
	}
	
	public boolean hasValueChanged()
	{
		// startingValue is set only by the constructor, so text replaced through updateValues also
		// counts as a change.
		return !getValue().equals(startingValue);
	}
	
	public String toString()
	{
		return "EditorBasicField [Starting = "+startingValue+"; Value = "+getValue()+"]";
	}


	public EditorBasicField(String value, JScrollPane scroller)
	{
		// The 5 is the column count, which drives the field's preferred width.
		super(value, 5);
		
		// Set the caret to the beginning of the field
		select(0, 0);
		parentScroller = scroller;
		startingValue = value;
		setBorder(NORMAL_BORDER);
		setForeground(CollectionConfiguration.TEXT_COLOR);
		setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		setFont(CollectionConfiguration.BUTTON_FONT);
		setSelectionColor(CollectionConfiguration.HIGHLIGHT_COLOR);
		setSelectedTextColor(CollectionConfiguration.WINDOW_BACKGROUND);

		setCaretColor(CollectionConfiguration.TEXT_COLOR);

		addFocusListener(this);
	}


	public void focusLost(FocusEvent evt)
	{
		// Deselect the entire string
		select(0, 0);
		updateBorder(false);
	}

	protected void updateBorder(boolean hasFocus)
	{
		if (!multiValueMember)
		{
			if (hasFocus)
				setBorder(FOCUS_BORDER);
			else
				setBorder(NORMAL_BORDER);
		
		}
		else
			setBorder(MULTI_BORDER);
	}
	
	
	public boolean isValueAcceptable()
	{
		return true;
	}
	
	public void updateValues(Object newValue)
	{
		// The argument must be a String; the new text is left fully selected.
		setText((String)newValue);
		selectAll();
	}
	
	public void focusGained(FocusEvent evt)
	{
		if (!multiValueMember)
		{
			// Select the entire string
			selectAll();
		}
		
		// Adjust the parent scroller to ensure that the field come in full view.
		JViewport viewport = parentScroller.getViewport();
		Rectangle myRelativeRect = getBounds();
		// y becomes the field's offset within the visible region, raised by 5, and the height
		// grows by 10, giving 5 pixels of margin above and below when the viewport scrolls.
		myRelativeRect.y = 	SwingUtilities.convertPoint(this, 0, 0, viewport.getView()).y-
												(viewport.getViewPosition().y + 5);
		myRelativeRect.height += 10;
		
		viewport.scrollRectToVisible(myRelativeRect);
		updateBorder(true);
	}
}
