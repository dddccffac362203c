import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
* A class that encapsulates the expandible/collapsible data field elements
* in a data panel.  When one is created, an additional MultilineLabel is
* created, which holds the expansion text.  When the user clicks the
* collapse/expand button, the expansion label is added to the dataHolder
* JPanel just after insertAfterPanel, or removed again.
*/
class DataExpander extends MouseAdapter
{

	public static final ImageIcon DATA_EXPAND_PASSIVE = 
		InsightConstants.main.createImage("images/passive-data-expand.gif");
	public static final ImageIcon DATA_EXPAND_ROLLOVER =
		InsightConstants.main.createImage ("images/rollover-data-expand.gif");
	public static final ImageIcon DATA_EXPAND_SELECTED = 
		InsightConstants.main.createImage("images/selected-data-expand.gif");	

	public static final ImageIcon DATA_COLLAPSE_PASSIVE = 
		InsightConstants.main.createImage ("images/passive-data-collapse.gif");
	public static final ImageIcon DATA_COLLAPSE_ROLLOVER =
		InsightConstants.main.createImage("images/rollover-data-collapse.gif");
	public static final ImageIcon DATA_COLLAPSE_SELECTED =
		InsightConstants.main.createImage("images/selected-data-collapse.gif");	
	
	//"local" vars.
	private MultilineLabel expansionLabel;

	private JPanel dataHolder;
	private JPanel insertAfterPanel;
	private String expansionText;
	private String replacementText;
	private String originalText = null;
	private int labelWidth;
	private boolean expanded = false;

	private Divider padd = null;

	//hooks back to caller.
	private DataExpanderListener dataExpanderListener = null;

	/**
	* findComponentPosition.
	* Finds the position, in components, belonging to the object
	* m, at the top level.
	*/
	public static int findComponentPosition(Object[] components, Object m)
	{
		// Matches by identity among direct children only. Returns -1 when absent.
		int i;
		for (i = 0; i < components.length; i++)
		{
			if (components[i] == m)
			{
				return (i);
			}
		}
		return (-1);
	}

	public void mouseClicked(MouseEvent e)
	{
		//Do the usual thing--if the user didn't click the shift key, then
		//continue.  If they click the shift button, then we have to find
		//out who else we're expanding, and expand them as well.
    if (e.isShiftDown())
    {
      //we have to send a request to expand all other dependents.
      if (dataExpanderListener != null)
      {
        // Shift-click asks the listener to set every expander to the opposite of this one's state.
        // Without a listener it does nothing.
        dataExpanderListener.expandAllDataExpanders(!expanded);
      }
    } //end if shift is down
    else if (e.getSource() instanceof JButton)
		{
			expand(!expanded, (JButton)(e.getSource()));
		} //end else event warrents
	}

	public DataExpander(JPanel startPanel, JPanel expansionStartPanel,
	 	String expansion, String replacement, Font font, int width,
		DataExpanderListener dataExpanderListener)
	{
		this(startPanel, expansionStartPanel, expansion, replacement, font, 
			width, null, dataExpanderListener);
	}

	public DataExpander(JPanel startPanel, JPanel expansionStartPanel,
		String expansion, String replacement, Font fnt, int width, Divider dv,
		DataExpanderListener dataExpanderListener)
	{
		dataHolder = startPanel;
		insertAfterPanel = expansionStartPanel;
		expansionText = expansion;
		replacementText = replacement;
		labelWidth = width;

		padd = dv;

		//keep track of who we'll be reporting all-or-nothing update requests to.
		this.dataExpanderListener = dataExpanderListener;

		expansionLabel = new MultilineLabel(expansionText, fnt,
			CollectionConfiguration.TEXT_COLOR, labelWidth);
	}

	public void expand(JButton expandButton)
	{
		expand(true, expandButton);
	}

	public void expand(boolean doExpansion, JButton expandButton)
	{
		int indexOfExpansionPanel;
		if (doExpansion)
		{
			indexOfExpansionPanel = findComponentPosition(dataHolder.getComponents(),
				insertAfterPanel);
			if (indexOfExpansionPanel > -1)
			{
				expanded = true;
				// The -1 index makes Container.add append when insertAfterPanel is the last child.
				if (indexOfExpansionPanel == dataHolder.getComponentCount() - 1)
				{
					//put it after.
					indexOfExpansionPanel = -1; //put it at the end.
				}
				else
				{
					indexOfExpansionPanel++;
				}

				//okay, now we can insert our expansion panel.
				expandButton.setIcon(DATA_COLLAPSE_PASSIVE);
				expandButton.setRolloverIcon(DATA_COLLAPSE_ROLLOVER);
				expandButton.setPressedIcon(DATA_COLLAPSE_SELECTED);
		
				//only replace the last row if the panel is a multiline label.
				if (insertAfterPanel instanceof MultilineLabel)
				{
					// Saved only the first time, so expanding again does not record the
					// replacement text as the original.
					if (originalText == null)
					{
						originalText = ((MultilineLabel)insertAfterPanel).getLastRowText();
					}
					((MultilineLabel)insertAfterPanel).setLastRow(
						replacementText);
				}

				if (padd != null)
				{
					dataHolder.add(padd, indexOfExpansionPanel);
					// The divider takes the slot, and the label goes just after it. With -1, both
					// are appended in that order.
					if (indexOfExpansionPanel != -1)
					{
						indexOfExpansionPanel++;
					}
				}

				dataHolder.add(expansionLabel, indexOfExpansionPanel);
	
				refreshData();
			}
			else
			{
				debugOut("expand(): insertAfterPanel not found in dataHolder.");
			}
		}
		else
		{
			// Collapsing runs even if nothing was added. Container.remove does nothing for a
			// component that is not a child.
			expanded = false;
			expandButton.setIcon(DATA_EXPAND_PASSIVE);
			expandButton.setRolloverIcon(DATA_EXPAND_ROLLOVER);
			expandButton.setPressedIcon(DATA_EXPAND_SELECTED);

			//return the text to its original form....
			if ((originalText != null) && (insertAfterPanel instanceof MultilineLabel))
			{
				//only modify the text if it originated as a multiline label.
				((MultilineLabel)insertAfterPanel).setLastRow(originalText);
			}

			if (padd != null)
			{
				dataHolder.remove(padd);
			}

			dataHolder.remove(expansionLabel);

			refreshData();
		}

	}

        public static void debugOut(String output)
        {
            debugOut(output, 2);
        }

        public static void debugOut(String output, int verbosityLevel)
        {
            Debug.debugOut("DataExpander: " + output, verbosityLevel);
        }

	//refresh the innards of the panel's layout....
	private void refreshData()
	{
		dataHolder.doLayout();

		//now, we also want to make sure that the scrollPane
		//that contains the data panel is refreshed.
		Component scrollPane = dataHolder.getParent();
		// Walks up to the nearest JScrollPane ancestor. If there is none, only the layout is
		// redone.
		while ((!(scrollPane instanceof JScrollPane)) && (scrollPane != null))
		{
			scrollPane = scrollPane.getParent();
		}
		if (scrollPane instanceof JScrollPane)
		{
			((JScrollPane)scrollPane).invalidate();
			((JScrollPane)scrollPane).validate();
			((JScrollPane)scrollPane).repaint();
			if (expanded)
			{
				Rectangle positionOfExpansionLabel = 
					expansionLabel.getBounds();
				//include the row above the expansion label.
				positionOfExpansionLabel.y -= insertAfterPanel.getHeight();
				positionOfExpansionLabel.height += insertAfterPanel.getHeight();

				dataHolder.scrollRectToVisible(positionOfExpansionLabel);
			}
		}
	}
}
