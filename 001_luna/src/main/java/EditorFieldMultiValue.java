import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Field with multiple values. Multivalues are user-specified in the field and
 * should be separated by semicolons. 
 *
**/
class EditorFieldMultiValue extends JPanel 
implements EditorField, ItemListener, CaretListener, FocusListener
{
	public static final int MAXIMUM_VALUE_COUNT = 50;
	public static final Border NORMAL_BORDER = 
		new MatteBorder(1, 1, 1, 1, CollectionConfiguration.TEXT_COLOR);
	public static final Border FOCUS_BORDER = 
		new MatteBorder(1, 1, 1, 1, CollectionConfiguration.HIGHLIGHT_COLOR);
	
    protected String startingValue;
    protected boolean editable;
    protected String values[];
    protected Vector instanceVocab;
    protected boolean vocabulary;
    protected EditorField fields[];
    protected int maximumValues;
    protected Field associatedField;
    protected Object lastFocusGain;
    protected JScrollPane parentScroller;
    protected String lastUnacceptableValue;
    protected EditorWindow editWindow;
	
	/**
	// Gets the field value.
	**/
	public String getValue()
	{
		return generateString();
	}
	
	/**
	// Overrides EditorField.hasValueChanged().
	**/
	public boolean hasValueChanged()
	{
		// startingValue must not be null here, or this throws a NullPointerException.
		return !(startingValue.equals(getValue()));
	}
	
	/**
	// Checks an specific value of this multi-value field to see if it
	// complies with an instance specific vocabulary (if any).
	// This function is given an index to a specific entry of values, so that it
	// is not forced to depend on the entire array
	**/
	public boolean isSpecificValueAcceptable(int index)
    {
        boolean result;
        Enumeration elements;
		
		result = true;
		// Null or empty slots count as acceptable, so unused slots never fail the check.
		if (vocabulary && values[index] != null && values[index].length() > 0)
		{
			elements = instanceVocab.elements();
			// an empty vocabulary accepts every value
			result = !elements.hasMoreElements();
			while (elements.hasMoreElements() && !result)
			{
				result = elements.nextElement().equals(values[index]);
			}
		}
		
        return(result);
    }
	
	/**
	// Get a specific multi-valued value for this field
	**/
	public String getSpecificValue(int index)
	{
		if(index >= 0 && index < maximumValues)
			if(values[index] != null)
				return values[index];
		return null;
	}
	
	/**
	 * Creates a new EditorFieldMultiValue.
	**/
	public EditorFieldMultiValue(EditorWindow editWindow, boolean editable, 
		Vector instanceVocab, Field associatedField, 
		String startingValue, JScrollPane parentScroller)
	{
		this.maximumValues = MAXIMUM_VALUE_COUNT;
		this.values = new String[maximumValues];
		this.associatedField = null;
		this.instanceVocab = null;
		this.fields = new EditorField[maximumValues];
		this.editable = false;
		this.vocabulary = false;
		this.editWindow = editWindow;
		this.associatedField = associatedField;
		this.instanceVocab = instanceVocab;
		this.startingValue = startingValue;
		this.editable = editable;
		this.parentScroller = parentScroller;
		
		if (instanceVocab == null)
		{
			// Without a vocabulary the field is always editable, whatever the caller passed.
			this.editable = true;
			this.vocabulary = false;
		}
		else
		{
			this.vocabulary = true;
		}
		
		// parse the separated values into the value array
		parseValues(startingValue);
		
		setLayout(new GridLayout(0, 1));
		setBorder(NORMAL_BORDER);
		setForeground(CollectionConfiguration.TEXT_COLOR);
		setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		
		createFields();
	}
	
	/**
	 * Splits the semicolon separated values into the value array.
	**/
	protected void parseValues(String valueString)
	{
		StringTokenizer tokenizer;
		int i;
		
		// Empty tokens are skipped by StringTokenizer, so "a;;b" yields two values; tokens past
		// the 50th are dropped.
		tokenizer = new StringTokenizer(valueString, ";");
		for (i = 0; i < values.length; i++)
		{
			if (tokenizer.hasMoreTokens())
			{
				values[i] = tokenizer.nextToken().trim();
			}
			else
			{
				values[i] = null;
			}
		}
	}
	
	/**
	// Generates a string representation of the values.
	**/
	protected String generateString()
	{
		StringBuffer displayedString;
		int i;
		
		displayedString = new StringBuffer();
		for (i = 0; i < values.length; i++)
		{
			if (fields[i] != null)
			{
				// The values array is refreshed from the live editors here, so getValue and
				// hasValueChanged always reflect what is typed in the fields.
				values[i] = fields[i].getValue();
			}
			if (values[i] != null && values[i].length() > 0)
			{
				if (displayedString.length() > 0)
				{
					// Values are joined with " ; "; parseValues trims each token, so a string
					// written here parses back to the same values.
					displayedString.append(" ; ");
				}
				displayedString.append(values[i]);
			}
		}

		return(displayedString.toString());
	}
	
	/**
	// Handles a item state changed event. Used to handle item removal.
	**/
	public void itemStateChanged(ItemEvent event)
	{
		Object[] selectedArray;
		
		selectedArray = event.getItemSelectable().getSelectedObjects();

		// The remove entry is compared by reference, which works because REMOVE_MULTI is a single
		// shared String instance.
		if (selectedArray != null && selectedArray.length > 0 && (selectedArray[0] == EditorVocabField.REMOVE_MULTI))
		{
			removeEditor((EditorField)event.getSource());
		}
		
		// This runs after every selection change, so a blank editor is added again as soon as all
		// editors hold values.
		checkEmptyEditor();
	}
	
	/**
	// Creates fields.
	**/
	protected void createFields()
	{
		int i;
		int emptyIndex; // index of first free field, -1 if no one free
		
		removeAll();
		emptyIndex = -1;
		for (i = 0; i < values.length; i++)
		{
			if (values[i] != null && values[i].length() > 0)
			{
				if (vocabulary)
				{
					fields[i] = createEditorVocabField(values[i]);
				}
				else
				{
					fields[i] = createEditorField(values[i]);
				}
				add((JComponent)fields[i]);
				// emptyIndex ends at the last filled slot, so the blank editor goes right after
				// the last value, not into an earlier gap.
				emptyIndex = i;
			}
		}
		
		// increase to next free field
		emptyIndex++;
		
		// check if a free field exists
		if (emptyIndex < fields.length)
		{
			if (vocabulary)
			{
				fields[emptyIndex] = createEditorVocabField("");
			}
			else
			{
				fields[emptyIndex] = createEditorField("");
			}
			
			add((JComponent)fields[emptyIndex]);
		}
	}
	
	/**
	 * Adjusts preferred size, based on number of components the panel
	 * contains.
	**/
	protected void adjustPreferredSize()
	{
		int numElements = getComponentCount();
		
		setPreferredSize(
			new Dimension(getPreferredSize().width, 
			2 + numElements * 20));
	}
	
	/**
	 * Overrides java.awt.Container.add(). Handles special characteristics of
	 * a multi-value field, such as frequent scrolling to show newly added
	 * components.
	**/
	public Component add(Component comp)
	{
		Container parent;
		
		super.add(comp);
		adjustPreferredSize();
		
		parent = getParent();
		// Layout and the scroll pane are refreshed only once the panel is in a container;
		// parentScroller must then be non-null.
		if (parent != null)
		{
			doLayout();
			parent.doLayout();
			parentScroller.validate();
		}
		return comp;
	}

	/**
	 * Overrides java.awt.Container.remove(). Handles special characteristics 
	 * of a multi-value field, such as frequent scrolling to show removed
	 * components.
	**/	
	public void remove(Component comp)
	{
		Container parent;

		super.remove(comp);
		adjustPreferredSize();
		
		parent = getParent();
		if (parent != null)
		{
			doLayout();
			parent.doLayout();
			parentScroller.validate();
		}
	}

	/**
	// Tries to remove a specific editor from the multi field.
	**/
	protected void removeEditor(EditorField needle)
	{
		int i;
		boolean matched;
		
		matched = false;
		for (i = 0; i < fields.length; i++)
		{
			if (fields[i] == needle)
			{
				if (fields[i] instanceof JComboBox)
				{
					((JComboBox)fields[i]).removeItemListener(this);
				}
				else if (fields[i] instanceof JTextField)
				{
					((JTextField)fields[i]).removeCaretListener(this);
				}
				remove((JComponent)fields[i]);
				
				// move focus to a neighbouring field
				if ((i + 1) < fields.length && fields[i + 1] != null)
				{
					((JComponent)fields[i + 1]).requestFocus();
				}
				else if (i > 0 && fields[i - 1] != null)
				{
					((JComponent)fields[i - 1]).requestFocus();
				}
				matched = true;
			}
			// Once the removed editor is found, every later slot is shifted down by one, so values
			// and fields stay packed from index 0 with no gaps.
			if (matched && (i + 1) < fields.length)
			{
				// values and fields must move together, because generateString and
				// checkEmptyEditor read values[i] from fields[i].
				values[i] = values[i + 1];
				values[i + 1] = null;
				fields[i] = fields[i + 1];
				fields[i + 1] = null;
			}
		}
	}
	
	/**
	 * Creates an EditorVocabField with appropriate flags for this multi-value
	 * field.	
	**/
	protected EditorVocabField createEditorVocabField(String initialValue)
	{
		EditorVocabField newField;
		
		newField = new EditorVocabField(editWindow, editable, instanceVocab, associatedField, 
			initialValue, parentScroller);
		newField.setMultiValueMember(this);
		
		newField.addItemListener(this);
		newField.addFocusListener(this);
		
		return newField;
	}
	
	/**
	 * Creates an EditorBasicField with appropriate flags for this multi-value
	 * field.	
	**/
	protected EditorField createEditorField(String initialValue)
	{
		EditorBasicField newField;
		
		newField = new EditorBasicField(initialValue, parentScroller);
		newField.getValue();
		newField.setMultiValueMember(this);
		
		newField.addCaretListener(this);
		newField.addFocusListener(this);
		newField.getValue();
		
		return newField;
	}
	
	/**
	 * Adjusts the border to emphasize focus.
	**/
	public void updateBorder(boolean hasFocus)
	{
		if (hasFocus)
		{
			setBorder(FOCUS_BORDER);
		}
		else
		{
			setBorder(NORMAL_BORDER);
		}
	}
	
	/**
	// Not used by multi-value fields.
	**/
	public void updateValues(Object objValue)
	{
	}
	
	/**
	// Handles a caret position change event to be able to handle
	// initiated changings of the field.
	**/
	public void caretUpdate(CaretEvent event)
	{
		int i;
		EditorBasicField emptyField;
		Object eventSource;
		
		eventSource = event.getSource();
		if (eventSource instanceof EditorBasicField)
		{
			emptyField = (EditorBasicField)eventSource;
			if ((emptyField.getValue() == null) || (emptyField.getValue().length() == 0))
			{
				for (i = 0; i < fields.length; i++)
				{
					// Only an editor whose stored value was non-empty is removed once it is
					// cleared; the trailing blank editor, with no stored value, stays.
					if (values[i] != null && emptyField == fields[i] && 
						values[i].length() > 0)
					{
						removeEditor(emptyField);
						break;
					}
				}
			}
		}
		
		checkEmptyEditor();
	}
	
	/**
	// Looks at focus gain events to be able to handle implicit changing of
	// the field.
	**/
	public void focusGained(FocusEvent event)
	{
		lastFocusGain = event.getSource();
		updateBorder(true);
	}
	
	/**
	// Looks at focus lost events to be able to handle implicit changing of
	// the field.
	**/
	public void focusLost(FocusEvent event)
	{
		Object eventSource;
		
		eventSource = event.getSource();
		// The border is reset only when focus leaves the last focused editor or one of its child
		// components, such as a combo box's text editor.
		if (event.getSource() == lastFocusGain)
		{
			updateBorder(false);
		}
		// the event source was not the last component which gets focus gain
		else if (eventSource instanceof Component && 
			((Component)eventSource).getParent() == lastFocusGain)
		{
			updateBorder(false);
		}
	}
	
	/**
	 * Adds a new empty editor when every existing editor holds a value.
	**/
	protected void checkEmptyEditor()
	{
		int firstEmpty;
		int i;
		boolean hasEmpty;
		
		hasEmpty = false;
		firstEmpty = -1;
		for (i = 0; i < fields.length; i++)
		{
			if (fields[i] != null)
			{
				// getValue must not return null here; a combo box editor with no selection would
				// throw.
				if (fields[i].getValue().length() > 0)
				{
					values[i] = fields[i].getValue();
				}
				else
				{
					hasEmpty = true;
				}
			}
			else
			{
				// remember the first free slot
				if (firstEmpty == -1)
				{
					firstEmpty = i;
				}
			}
		}
		
		// A new blank editor is added only when no existing editor is empty and a free slot is
		// left.
		if (!hasEmpty && firstEmpty >= 0)
		{
			if (vocabulary)
			{
				fields[firstEmpty] = createEditorVocabField("");
			}
			else
			{
				fields[firstEmpty] = createEditorField("");
			}
			add((JComponent)fields[firstEmpty]);
		}
	}
	
	/**
	 * Returns the number of values the field has.
	**/
	public int getValueCount()
	{
		int result;
		int i;
		
		result = 0;
		for (i = 0; i < values.length; i++)
		{
			if (values[i] != null && values[i].length() > 0)
			{
				result++;
			}
		}
		return result;
	}
	
	public int getValueLimit()
	{
		return maximumValues;
	}
	
	/**
	 * Overrides EditorField.isValueAcceptable().
	**/
	public boolean isValueAcceptable()
	{
		int i;
		
		if (editable)
		{
			if (vocabulary) 
			{
				// Loop through all values checking each one for acceptability
				for (i = 0; i < values.length; i++)
				{
					if (!isSpecificValueAcceptable(i))
					{
						return false;
					}
				}// for
			}
		}
		return true;
	}
}
