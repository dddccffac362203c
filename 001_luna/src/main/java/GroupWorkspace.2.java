import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

public class GroupWorkspace implements ActionListener, ListSelectionListener, DocumentListener, MouseMotionListener, MouseListener, KeyListener, ProgressManager, SubmitButtonListener, CancelButtonListener, SelectionAlteredListener, ItemListener, DataExpanderListener {	
	public Insight insight;
	public JFrame mainWindow;

	// user interface
	protected JButton searchButton;

	protected JPanel searchMenuPanel = new JPanel(new VerticalStackLayout());
	protected Vector searchPickButtons = new Vector();
	protected Vector treeSearchButtons = new Vector();

	protected JPanel searchPanel = new NoLayoutPanel();

	protected Vector criteria = new Vector();
	protected FieldCriterion currentCriterion = new FieldCriterion();
	protected JLabel searchRelationshipLabel;

	protected JTextField fuzzyDateTextField = new FocusableTextField();
	protected JButton processFuzzyDateButton;
	protected JButton searchNowButton;
	protected JButton clearSearchButton;
	protected JButton andButton;
	protected JButton orButton;

	protected ImageIcon orRollover;
	protected ImageIcon andRollover;
	protected ImageIcon helpPassive;

	protected JButton fuzzyHelpButton;

	protected JScrollPane fuzzyHelpScroller = null;
	protected boolean fuzzyHelpDisplayed = false;
	protected JLabel dataDivider = new JLabel();

	protected boolean changingDataStandardsList = false;

	protected JPanel messagePanel = new NoLayoutPanel();

	protected JLabel messageBanner;
	
	protected JPanel infoWindow = new NoLayoutPanel();
	protected JPanel emptyMenuPanel = new JPanel(); // empty menu
	protected GroupWindowManager groupWindowManager;
	
	
	public JLabel dragIcon;
	
	
	/**
	 * Takes the typed fuzzy date, hides the entry controls and has the server turn it into search
	 * criteria. On success the criteria are added and the and/or/search/clear controls are shown.
	 * On a null result the entry controls come back with the text kept, so the user can edit it.
	 */
	protected void searchByDataFieldsProcessFuzzyDate()
	{
		String date = fuzzyDateTextField.getText();
		
		searchPanel.remove(processFuzzyDateButton);
		searchPanel.remove(fuzzyDateTextField);
		searchPanel.remove(fuzzyHelpButton);
		if(dataDivider != null)
		{
			searchPanel.remove(dataDivider);
		}
		if(fuzzyHelpScroller != null)
		{
			searchPanel.remove(fuzzyHelpScroller);
		}
		fuzzyHelpDisplayed = false;
		
		JLabel conversionText;
		
		if(InsightConstants.USE_RESOURCE_BUNDLE)
		{
			conversionText = new LocaleAwareJLabel(new ResourceBundleString[]{new KeyString(InsightResourceBundle.FUZZY_DATE)}, SwingConstants.LEFT);
			((LocaleAwareJLabel)conversionText).setFont(InsightResourceBundle.BUTTON_FONT);
			((LocaleAwareJLabel)conversionText).setSize(225, InsightResourceBundle.MENU_HEIGHT);
		}
		else
		{
			// Without the resource bundle this label shows the typed date; with it, the label
			// shows the fixed FUZZY_DATE text.
			conversionText = new JLabel(date);
			conversionText.setFont(CollectionConfiguration.BUTTON_FONT);
			conversionText.setSize(225, 16);
		}
		searchPanel.add(conversionText);
		conversionText.setBackground(CollectionConfiguration.RULE_COLOR);
		conversionText.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
		conversionText.setOpaque(true);
		// Sits 2px below the relationship label, so searchRelationshipLabel must already be placed
		// on the panel.
		conversionText.setLocation(10, searchRelationshipLabel.getY() + searchRelationshipLabel.getHeight() + 2);
		conversionText.setBorder(new javax.swing.border.MatteBorder(0,3,0,3,CollectionConfiguration.RULE_COLOR));
		
		// temporary "please wait" notice while the server converts the date
		JLabel waitingText;
		if(InsightConstants.USE_RESOURCE_BUNDLE)
		{
			waitingText = new LocaleAwareJLabel(new ResourceBundleString[]{new KeyString(InsightResourceBundle.CONVERTING_FUZZY_DATE)}, SwingConstants.LEFT);
			((LocaleAwareJLabel)waitingText).setFont(InsightResourceBundle.BUTTON_FONT);
		}
		else
		{
			waitingText = new JLabel("Converting fuzzy date please wait...");
			waitingText.setFont(CollectionConfiguration.BUTTON_FONT);
		}
		searchPanel.add(waitingText);
		waitingText.setForeground(CollectionConfiguration.TEXT_COLOR);
		waitingText.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		waitingText.setHorizontalAlignment(SwingConstants.CENTER);
		waitingText.setOpaque(true);
		// Uses the same row (y 68) where the and/or buttons or the process button go later, so it
		// has to be removed first.
		waitingText.setBounds(10, 68, 225, 18);
		waitingText.repaint();
		searchPanel.repaint();
		// The conversion call below runs on this thread and returns its result directly, so the
		// notice is painted now or not at all.
		Insight.repaintImmediately();

		InsightSmartClient ibc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
		FieldCriterion[] convertedCriteria = ibc.getFuzzyDateConversion(currentCriterion, date);
		// Each conversion opens its own client, and its connections are closed before any UI is
		// rebuilt.
		ibc.closeConnections();

		searchPanel.remove(waitingText);
		searchPanel.repaint();
		Insight.repaintImmediately();
		// A null result means no conversion. The criteria list and currentCriterion stay
		// unchanged.
		if(convertedCriteria != null)
		{
			for(int i = 0; i < convertedCriteria.length; i++)
			{
				// Converted criteria are appended in array order. An empty array adds nothing but
				// still shows the search buttons.
				criteria.addElement(convertedCriteria[i]);
			}
			// A fresh criterion is needed so the next and/or step does not build on the one just
			// converted.
			currentCriterion = new FieldCriterion();

			if(InsightConstants.USE_RESOURCE_BUNDLE)
			{
				searchNowButton = createSmallSubMenuButton(new ResourceBundleString[]{new KeyString(InsightResourceBundle.SEARCH)}, "search-now");
				clearSearchButton = createSmallSubMenuButton(new ResourceBundleString[]{new KeyString(InsightResourceBundle.CLEAR_SEARCH)}, "search-by-data-fields");
			}
			else
			{
				searchNowButton = createSmallSubMenuButton("search", "search-now");
				clearSearchButton = createSmallSubMenuButton("clear search", "search-by-data-fields");
			}
			
			if(InsightConstants.USE_RESOURCE_BUNDLE)
			{
				andButton = new LocaleAwareJButton(new ResourceBundleString[]{new KeyString(InsightResourceBundle.AND)});
				((LocaleAwareJButton)andButton).setFont(InsightResourceBundle.BUTTON_FONT);
			}
			else
			{
				andButton = new JButton("and");
			}
			andButton.setOpaque(false);
			andButton.setBorderPainted(false);
			andButton.setPressedIcon(andRollover);
			andButton.setRolloverIcon(andRollover);
			andButton.setActionCommand("search-and");
			andButton.addActionListener(this);
			andButton.setSize(25, 18);
			andButton.setMargin(new Insets(0,0,0,0));
			andButton.setBorder(new EmptyBorder(0,0,0,0));
			andButton.setHorizontalAlignment(SwingConstants.LEFT);

			if(InsightConstants.USE_RESOURCE_BUNDLE)
			{
				orButton = new LocaleAwareJButton(new ResourceBundleString[]{new KeyString(InsightResourceBundle.OR)});
				((LocaleAwareJButton)orButton).setFont(InsightResourceBundle.BUTTON_FONT);
			}
			else
			{
				orButton = new JButton("or");
				orButton.setFont(CollectionConfiguration.BUTTON_FONT);
			}
			orButton.setOpaque(false);
			orButton.setBorderPainted(false);
			orButton.setPressedIcon(orRollover);
			orButton.setRolloverIcon(orRollover);
			orButton.setActionCommand("search-or");
			orButton.addActionListener(this);
			orButton.setSize(25, 18);
			orButton.setMargin(new Insets(0,0,0,0));
			orButton.setBorder(new EmptyBorder(0,0,0,0));
			orButton.setHorizontalAlignment(SwingConstants.LEFT);

			andButton.setLocation(10, 68);
			orButton.setLocation(50, 68);
			searchNowButton.setLocation(10, 88);
			clearSearchButton.setLocation(130, 88);

			andButton.setVisible(true);
			orButton.setVisible(true);
			searchNowButton.setVisible(true);
			clearSearchButton.setVisible(true);

			searchPanel.add(searchNowButton);
			searchPanel.add(clearSearchButton);
			searchPanel.add(andButton);
			searchPanel.add(orButton);
			searchPanel.repaint();
		}
		else
		{
			searchPanel.remove(conversionText);

			// restore the "process fuzzy date" button
			searchPanel.add(processFuzzyDateButton);
			// The process button is shown only while the field holds text.
			processFuzzyDateButton.setVisible(!fuzzyDateTextField.getText().equals(""));
			processFuzzyDateButton.setLocation(10, 68);

			// restore the help button
			searchPanel.add(fuzzyHelpButton);
			fuzzyHelpButton.setVisible(true);
			// Right-aligns the help icon to x 235, the right edge of the 225-wide field at x 10.
			// For example, a 16px icon lands at x 219.
			fuzzyHelpButton.setLocation(235 - helpPassive.getIconWidth(), 68);

			// restore the fuzzy date field
			searchPanel.add(fuzzyDateTextField);
			fuzzyDateTextField.setEnabled(true);
			fuzzyDateTextField.selectAll();
			fuzzyDateTextField.setBounds(10, 48, 225, 18);
			fuzzyDateTextField.requestFocus();

			searchPanel.repaint();

			// Puts the fuzzy date help back after a failed conversion.
			fuzzyDateHelp();
		}
	}
	
	
	public void mouseReleased(MouseEvent me)
	{
		// The drag icon is removed only when the drag vector is in use.
		if(Insight.isDragVectorUsed)
		{
			// kill the drag
			remove(dragIcon);
			mainWindow.getContentPane().repaint();
		}
	}
	
	
	public void itemStateChanged(ItemEvent ie)
	{
		// Deselect events are ignored, as are changes made while changingDataStandardsList is set,
		// so filling the list in code does not reload data.
		if(ie.getStateChange() == ItemEvent.SELECTED && !changingDataStandardsList)
		{
			Debug.debugOut("Selected standard: " + (String)ie.getItem());
			updateData((String)ie.getItem());
		}
	}
	
	protected void menuSearch()
	{
		deselectMenus();
		searchButton.setSelected(true);
		
		mainWindow.getContentPane().remove(emptyMenuPanel);
		searchPanel.removeAll();

		// panel for picking search type
		searchMenuPanel.setLocation(54, searchButton.getY());
		searchMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		for(int i = 0; i < searchPickButtons.size(); i++)
		{
			JButton b = (JButton)searchPickButtons.elementAt(i);
			// Inserting at index 0 puts the pick buttons in reverse vector order, above any tree
			// buttons. Adding a component that is already in the panel moves it, so repeated calls
			// do not duplicate buttons.
			searchMenuPanel.add(b, 0);
		}

		// add the lexicon tree search options if the server supports them
		if(insight.serverSupportsUcbLexiconTrees())
		{
			for(int i = 0; i < treeSearchButtons.size(); i++)
			{
				JButton b = (JButton)treeSearchButtons.elementAt(i);
				searchMenuPanel.add(b);
			}
		}
		searchMenuPanel.doLayout();
		// Adds 2px per component to the preferred height. For example, 5 components with a
		// preferred height of 100 give 110.
		searchMenuPanel.setSize(245, searchMenuPanel.getPreferredSize().height + (searchMenuPanel.getComponentCount() * 2));

		add(searchMenuPanel);
		searchMenuPanel.repaint();
	}
	

	/**
	 * The shorter overloads pass null for the buttons and extra panel they lack.
	 */
	protected void showMessage(String message, String bannerMessage, JButton b1)
	{
		showMessage(message, bannerMessage, b1, null, null, null);
	}
	
	protected void showMessage(String message, String bannerMessage, JButton b1, JButton b2)
	{
		showMessage(message, bannerMessage, b1, b2, null, null);
	}
	
	protected void showMessage(String message, String bannerMessage, JButton b1, JButton b2, JPanel extra)
	{
		showMessage(message, bannerMessage, b1, b2, null, extra);
	}
	

	// resource bundle variants
	protected void showMessage(ResourceBundleString[] rbstrMessage, ResourceBundleString[] rbstrBannerMessage, JButton b1)
	{
		showMessage(rbstrMessage, rbstrBannerMessage, b1, null, null, null);
	}
	
	protected void showMessage(ResourceBundleString[] rbstrMessage, ResourceBundleString[] rbstrBannerMessage, JButton b1, JButton b2)
	{
		showMessage(rbstrMessage, rbstrBannerMessage, b1, b2, null, null);
	}
	
	protected void showMessage(ResourceBundleString[] rbstrMessage, ResourceBundleString[] rbstrBannerMessage, JButton b1, JButton b2, JPanel extra)
	{
		showMessage(rbstrMessage, rbstrBannerMessage, b1, b2, null, extra);
	}
	
	/**
	 * Resource bundle variant. messageBanner must be a LocaleAwareJLabel or the cast fails.
	 */
	protected void showMessage(ResourceBundleString[] rbstrMessage, ResourceBundleString[] rbstrBannerMessage, JButton b1, JButton b2, JButton b3, JPanel extra)
	{
		deselectMenus();

		((LocaleAwareJLabel)messageBanner).setText(rbstrBannerMessage);

		activateBanner(messageBanner);

		mainWindow.getContentPane().remove(emptyMenuPanel);
		messagePanel.removeAll();
		add(messagePanel);
		messagePanel.setLocation(54, 155);
		messagePanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		// The panel is 41px shorter than infoWindow.
		messagePanel.setSize(245, this.infoWindow.getHeight() - 41);
			
		// Setup a multi-line label to feed in the text for the message:
		LocaleAwareJLabel message = new LocaleAwareJLabel();
		message.setText(rbstrMessage);
		
		// Resolves the bundle strings to plain text, which MultilineLabel then wraps at 215px.
		String nonResourceBundleMessage = message.getText();
		Font messageFont = InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.TEXT_FONT);
		MultilineLabel messageLabel = new MultilineLabel(nonResourceBundleMessage, messageFont, CollectionConfiguration.TEXT_COLOR, 215);
		messagePanel.add(messageLabel);
		int buttonX = 10;
		messageLabel.setBounds(buttonX, 10, 215, messageLabel.getPreferredSize().height);
		messageLabel.doLayout();
		// Buttons start 10px below the message. For example, a 40px label at y 10 puts them at y
		// 60.
		int buttonY1 = 10 + messageLabel.getY() + messageLabel.getHeight();
		
		// add any permanent extras
		if(extra != null)
		{
			messagePanel.add(extra);
			// Centres the extra panel horizontally. It then pushes the buttons down by its height
			// plus 10px.
			extra.setLocation((messagePanel.getWidth() - extra.getWidth()) / 2, buttonY1);
		
			buttonY1 += extra.getHeight() + 10;
		}
		
		// layout depends on whether 3 buttons or 2 buttons
		if(b1 != null && b2 != null && b3 != null)
		{
			if(b1 != null)
			{
				messagePanel.add(b1);
				b1.setBounds(buttonX, buttonY1, 210, b1.getHeight());
			}
			if(b2 != null)
			{
				messagePanel.add(b2);
				b2.setBounds(buttonX, b1.getY() + b1.getHeight() + 4, 210, b2.getHeight());
			}
			if(b3 != null)
			{
				messagePanel.add(b3);
				b3.setBounds(buttonX, b2.getY() + b2.getHeight() + 4, 210, b3.getHeight());
			}
		}
		else
		{
			if(b1 != null)
			{
				messagePanel.add(b1);
				b1.setBounds(buttonX, buttonY1, 105, b1.getHeight());
			}
			if(b2 != null)
			{
				messagePanel.add(b2);
				b2.setBounds(130, buttonY1, 105, b2.getHeight());
			}
			if(b3 != null)
			{
				messagePanel.add(b3);
				// b3 is placed under b1, so passing b3 without b1 fails here.
				b3.setBounds(buttonX, b1.getY() + b1.getHeight() + 4, b3.getWidth(), b3.getHeight());
			}
		}
		messagePanel.repaint();
	}

	/**
	 * Plain string variant; it lays out the same as the resource bundle version.
	 */
	protected void showMessage(String message, String bannerMessage, JButton b1, JButton b2, JButton b3, JPanel extra)
	{
		deselectMenus();

		messageBanner.setText(bannerMessage);

		activateBanner(messageBanner);

		mainWindow.getContentPane().remove(emptyMenuPanel);
		messagePanel.removeAll();
		add(messagePanel);
		messagePanel.setLocation(54, 155);
		messagePanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		messagePanel.setSize(245, this.infoWindow.getHeight() - 41);

		// Setup a multi-line label to feed in the text for the message:
            MultilineLabel messageLabel = new MultilineLabel(message, CollectionConfiguration.TEXT_FONT, CollectionConfiguration.TEXT_COLOR, 215);
		messagePanel.add(messageLabel);
		int buttonX = 10;
		messageLabel.setBounds(buttonX, 10, 215, messageLabel.getPreferredSize().height);
		messageLabel.doLayout();
		int buttonY1 = 10 + messageLabel.getY() + messageLabel.getHeight();

		// add any permanent extras
		if(extra != null)
		{
			messagePanel.add(extra);
			extra.setLocation((messagePanel.getWidth() - extra.getWidth()) / 2, buttonY1);

			buttonY1 += extra.getHeight() + 10;
		}
		
		// layout depends on whether 3 buttons or 2 buttons
		if(b1 != null && b2 != null && b3 != null)
		{
			//finally, buttons ("OK", "cancel")
			if(b1 != null)
			{
				messagePanel.add(b1);
				b1.setBounds(buttonX, buttonY1, 210, b1.getHeight());
			}
			if(b2 != null)
			{
				messagePanel.add(b2);
				b2.setBounds(buttonX, b1.getY() + b1.getHeight() + 4, 210, b2.getHeight());
			}
			if(b3 != null)
			{
				messagePanel.add(b3);
				b3.setBounds(buttonX, b2.getY() + b2.getHeight() + 4, 210, b3.getHeight());
			}
		}
		else
		{
			//finally, buttons ("OK", "cancel")
			if(b1 != null)
			{
				messagePanel.add(b1);
				b1.setBounds(buttonX, buttonY1, 105, b1.getHeight());
			}
			if(b2 != null)
			{
				messagePanel.add(b2);
				b2.setBounds(130, buttonY1, 105, b2.getHeight());
			}
			if(b3 != null)
			{
				messagePanel.add(b3);
				b3.setBounds(buttonX, b1.getY() + b1.getHeight() + 4, b3.getWidth(), b3.getHeight());
			}
		}
		messagePanel.repaint();
	}
	
	/**
	 * Does nothing at all when db groups cannot be saved. groupName must not be null.
	 */
	protected void saveAsDbGroupNow(String groupName, boolean stemMatching)
	{
		if(insight.canSaveDbGroups())
		{
			try
			{
				// is there currently a saving window?
				GroupWindow gw = groupWindowManager.getSavingWindow();
				// Saving needs an open saving window and a non-empty name. If either is missing,
				// nothing is saved, but the cycling or deselect step below still runs.
				if(gw != null && !groupName.equals(""))
				{
					gw.saveAs(groupName, stemMatching);
					// Without stem matching, the window also gets attributes that carry the name
					// and group type 2.
					if(!stemMatching)
					{
						GroupAttributes ga = new GroupAttributes();
						ga.groupName = groupName;
						ga.groupType = 2;
						gw.setGroupAttributes(ga);
					}
				}

				// is the app cycling?
				if(insight.applicationState > 0)
				{
					promptNextModified(insight.applicationState);
				}
				else
				{
					deselectMenus();
				}
			}
			catch(GroupSaveException gse)
			{
				debugOut("Exception in saveAsDbGroupNow(): GroupSaveException: " + gse);
				JButton okButton;
				
				if(InsightConstants.USE_RESOURCE_BUNDLE)
				{
					// The OK button uses the "cancel" action, so dismissing the message goes
					// through the cancel handling.
					okButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
					showMessage(new ResourceBundleString[]{new KeyString(InsightResourceBundle.GROUP_SAVE_FAILED)}, new ResourceBundleString[]{new KeyString(InsightResourceBundle.GROUP_SAVE_FAILED)}, okButton);
				}
				else
				{
					okButton = createSmallSubMenuButton("okay", "cancel");
					// Without the resource bundle, the exception text is shown. With it, the
					// message shows the fixed GROUP_SAVE_FAILED text in both body and banner.
					showMessage(gse.toString(), "Group save failed.", okButton);
				}
			}
		}
	}
	
}
