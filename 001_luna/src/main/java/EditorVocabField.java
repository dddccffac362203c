/*
 * Presents an instance vocabulary as an EditorField combo box. Its list is rebuilt from
 * instanceVocab by updateValues, with the current value added when it is not a vocabulary word.
 * Sentinel entries sit at the top: one for removing a word, added when editable, and one for
 * removing this value, added when the box belongs to an EditorFieldMultiValue. Choosing the
 * removal sentinel deletes the previously chosen word locally and through InsightSmartClient, then
 * rebuilds the list. A value is acceptable only if the vocabulary contains it.
 */
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.ComboBoxUI;

import luna.MetalComboBoxUI;

class EditorVocabField extends JComboBox
implements ActionListener, EditorField, FocusListener, ItemListener
{
	public static final Border NORMAL_BORDER = 
		new MatteBorder(1, 1, 1, 1, CollectionConfiguration.TEXT_COLOR);
	public static final Border FOCUS_BORDER = 
		new MatteBorder(1, 1, 1, 1, CollectionConfiguration.HIGHLIGHT_COLOR);
	public static final Border MULTI_BORDER = 
		EditorBasicField.MULTI_BORDER;
	public static final Insets INSETS = 
		new Insets(0, 2, 0, 2);
	/**
	 * Built with new String so the identity checks (==) here and in EditorFieldMultiValue match
	 * only these exact objects, never a vocabulary word with the same text.
	 */
	public static final String REMOVE_VOCAB = 
		new String("[Remove selected from vocab]");
	public static final String REMOVE_MULTI = 
		new String("[Remove this value]");
	
    protected String startingValue;
    protected String previousSelected;
    protected Vector instanceVocab;
    protected boolean editable;
    protected boolean multiValueMember;
	protected Field associatedField;
    protected JScrollPane parentScroller;
	protected EditorFieldMultiValue efmv;
	protected ComboBoxEditor comboBoxEditor;
	/**
	 * Set only when the box is editable; arrowButton is set only when it is not editable and the
	 * UI is a MetalComboBoxUI.
	 */
	protected JTextField editor;
	protected JButton arrowButton;
	protected EditorWindow editWindow;
	
	/**
	 * Adds a focus listener to the component.
	**/
	public void addFocusListener(FocusListener listener)
	{
		super.addFocusListener(listener);
		// These checks cover calls made before the constructor assigns editor or arrowButton; such
		// listeners reach only the combo box itself.
		if (editor != null)
		{
			editor.addFocusListener(listener);
		}
		if (arrowButton != null)
		{
			arrowButton.addFocusListener(listener);
		}
	}
	
	public void setMultiValueMember(EditorFieldMultiValue multiValue)
	{
		efmv = multiValue;
		multiValueMember = (efmv != null);
		updateBorder(false);
		// Passing null rebuilds the list around the current selection, so the REMOVE_MULTI entry
		// appears or disappears to match the new membership.
		updateValues(null);
	}
	
	protected void updatePullDown(Object identification)
	{
		int i;
		
		// Clears and refills the list in vocabulary order; updateValues then inserts the extra
		// entries above these.
		this.removeAllItems();
		for (i = 0; i < instanceVocab.size(); i++)
		{
			insertItemAt(instanceVocab.elementAt(i), i);
		}
	}
	
	/**
	 * Gets the field value.
	**/
	public String getValue()
	{
		// Editable boxes report the typed text, which may not be a list item; others report the
		// selected item cast to String.
		if (editor != null)
		{
			return editor.getText();
		}
		else
		{
			return (String)(getSelectedItem());
		}
	}
	
	/**
	 * Overrides EditorField.hasValueChanged().
	**/
	public boolean hasValueChanged()
	{
		return !(getValue().equals(startingValue));
	}
	
	public String toString()
	{
		return 
			new String("EditorVocabField [Starting = " + startingValue + 
			"; Value = " + this.getValue() + "]");
	}
	
	/**
	 * Creates a new EditorVocabField.
	**/
	public EditorVocabField(EditorWindow editWindow, boolean editable, Vector instanceVocab, 
		Field associatedField, String startingValue, JScrollPane parentScroller)
	{
		ComboBoxUI ui;
		
		this.editWindow = editWindow;
		this.associatedField = associatedField;
		this.parentScroller = parentScroller;
		this.editable = editable;
		this.instanceVocab = instanceVocab;
		this.startingValue = startingValue;
		super.setEditable(editable);
		
		setBorder(NORMAL_BORDER);
		setForeground(CollectionConfiguration.TEXT_COLOR);
		setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		setFont(CollectionConfiguration.BUTTON_FONT);
		
		if (editable)
		{
			// In an editable JComboBox the default editor component is a JTextField, which the
			// cast relies on.
			comboBoxEditor = this.getEditor();
			editor = (JTextField)comboBoxEditor.getEditorComponent();
			editor.select(0, 0);
			editor.addFocusListener(this);
			editor.setForeground(CollectionConfiguration.TEXT_COLOR);
			editor.setFont(CollectionConfiguration.BUTTON_FONT);
			editor.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);

			editor.setSelectedTextColor(CollectionConfiguration.WINDOW_BACKGROUND);
			editor.setSelectionColor(CollectionConfiguration.HIGHLIGHT_COLOR);

			editor.setCaretColor(CollectionConfiguration.TEXT_COLOR);
			
			this.addItemListener(this);
		}
		else
		{
			// button isn't directly accessible
			ui = this.getUI();
			// The arrow button is reached through MetalComboBoxUI; with any other UI, arrowButton
			// stays null and is skipped everywhere.
			if (ui instanceof MetalComboBoxUI)
			{
				arrowButton = ((MetalComboBoxUI)ui).getArrowButton();
				arrowButton.setForeground(CollectionConfiguration.TEXT_COLOR);
				arrowButton.setFont(CollectionConfiguration.BUTTON_FONT);
				arrowButton.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				arrowButton.setBorder(null);
				arrowButton.addFocusListener(this);
				arrowButton.setMargin(INSETS);
			}
		}
		// Fills the list and selects the starting value, adding it as an item when the vocabulary
		// lacks it.
		updateValues(this.startingValue);
	}

	public void itemStateChanged(ItemEvent event)
	{
		Object[] selectedArray;
		
		selectedArray = event.getItemSelectable().getSelectedObjects();
		if (selectedArray != null && selectedArray.length > 0)
		{
			// Removes the last ordinary item chosen before the sentinel. This listener is
			// registered only for editable boxes, the same case in which the REMOVE_VOCAB entry is
			// added.
			if (selectedArray[0] == REMOVE_VOCAB)
			{
				removeVocab(previousSelected);
			}
			else
			{
				previousSelected = (String)selectedArray[0];
			}
		}
	}
	
	public void focusLost(FocusEvent event)
	{
		updateBorder(false);
		if (editor != null)
		{
			editor.select(0, 0);
		}
	}
	
	/**
	 * Outputs debug information.
	**/
	public static void debugOut(String message)
	{
		// Uses level 2 and prefixes the class name before passing the message to Debug.
		debugOut(message, 2);
	}

	/**
	 * Outputs debug information.
	**/	
	public static void debugOut(String message, int warnLevel)
	{
		String className;
		
		className = "EditorVocabField: ";
		Debug.debugOut(className + message, warnLevel);
	}
	
	/**
	 * Considers the multi-value border settings.
	**/
	protected void updateBorder(boolean hasBorder)
	{
		// For a standalone box, only editable ones change border on focus; non-editable ones keep
		// their constructor border. Members of a multi-value field drop their own border
		// regardless of hasBorder.
		if (!multiValueMember)
		{
			if (editor != null)
			{
				if (hasBorder)
				{
					setBorder(FOCUS_BORDER);
				}
				else
				{
					setBorder(NORMAL_BORDER);
				}
			}
		}
		else
		{
			setBorder(null);
			if (arrowButton != null)
			{
				arrowButton.setBorder(MULTI_BORDER);
			}
		}
	}
	
	public void updateValues(Object objValue)
	{
		Object identification;
		
		identification = objValue;
		if (identification == null)
		{
			identification = getSelectedItem();
		}
		
		updatePullDown(identification);
		
		// Each insert at index 0 pushes earlier entries down. Example: vocabulary [a, b], value
		// "x", editable multi-value member gives [REMOVE_MULTI, REMOVE_VOCAB, x, a, b].
		if (!(instanceVocab.contains(identification)))
		{
			insertItemAt(identification, 0);
		}
 		
		if (editable)
		{
			insertItemAt(REMOVE_VOCAB, 0);
		}
		if (multiValueMember)
		{
			insertItemAt(REMOVE_MULTI, 0);
		}
		
		setSelectedItem(identification);
	}

	public void focusGained(FocusEvent event)
	{
		Rectangle visibleRect;
		JViewport viewport;
		
		updateBorder(true);
		if (editor != null)
		{
			editor.selectAll();
		}
		
		viewport = parentScroller.getViewport();
		visibleRect = this.getBounds();
		// convertPoint gives this box's origin in the view's coordinates however deeply it is
		// nested. Subtracting the view position plus 5 yields viewport coordinates with a 5 px
		// margin. Example: origin 400, view position 250 gives y = 145.
		visibleRect.y = SwingUtilities.convertPoint(this, 0, 0, viewport.getView()).y - (viewport.getViewPosition().y + 5);
		visibleRect.height += 10;
		viewport.scrollRectToVisible(visibleRect);
	}

	/**
	 * Tries to remove specific value from instance vocabulary.
	**/	
	protected void removeVocab(String vocabWord)
	{
		InsightSmartClient smartClient;
		
		if (vocabWord != null && instanceVocab != null)
		{
			// The word is removed from the local vector first, so the rebuild below no longer
			// lists it. The rebuild with "" leaves an empty value selected.
			instanceVocab.removeElement(vocabWord);
			smartClient = 
			new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS, editWindow.getCurrentObjectKey());
			smartClient.removeVocabulary(associatedField.tableName, associatedField.fieldName, vocabWord, editWindow.getCurrentObjectKey());
			smartClient.closeConnections();
			updateValues("");
		}
	}
	
	/**
	 * Overrides EditorField.isValueAcceptable().
	**/
	public boolean isValueAcceptable()
	{
		String identification;
		
		identification = getValue();
		// Exact match via equals: an empty value fails unless the vocabulary contains "", unlike
		// EditorFieldMultiValue, which skips empty entries.
		return instanceVocab.contains(identification);
	}
}
