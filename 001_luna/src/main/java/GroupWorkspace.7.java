import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * This single object receives the action, list, document, mouse, key, item and panel callbacks for
 * the workspace menus.
 */
public class GroupWorkspace implements ActionListener, ListSelectionListener, DocumentListener,
		MouseMotionListener, MouseListener, KeyListener, ProgressManager, SubmitButtonListener,
		CancelButtonListener, SelectionAlteredListener, ItemListener, DataExpanderListener {
	
	public Insight insight;

	public JFrame mainWindow;

	// /
	// / Components Used By All of The Menus
	// /

	/**
	 * The button that opens the file menu.
	 */
	protected JButton fileButton;
	/**
	 * The button that opens the edit menu.
	 */
	protected JButton editButton;
	/**
	 * The button that opens the group menu.
	 */
	protected JButton groupButton;
	/**
	 * The button that opens the data menu.
	 */
	protected JButton dataButton;
	/**
	 * The button that opens the search menu.
	 */
	protected JButton searchButton;
	/**
	 * The button that opens the print menu.
	 */
	protected JButton printButton;
	/**
	 * The return button.
	 */
	protected JButton returnButton;
	/**
	 * The help button.
	 */
	protected JButton helpButton;
	/**
	 * The exit button.
	 */
	protected JButton exitButton;


	// /
	// / Fields Used In All of the File Menu or Any of Its Submenus
	// /

	/**
	 * The panel of the open menu.
	 */
	protected JPanel openMenuPanel = new NoLayoutPanel();
	/**
	 * Used when exporting as HTML.
	 */
	protected JPanel exportAsHtmlPanel= new NoLayoutPanel();
	/**
	 * Used when saving as a new collection.
	 */
	protected JPanel saveAsMenuPanel= new NoLayoutPanel();
	/**
	 * Used when saving as a new collection and closing.
	 */
	protected JPanel saveAndCloseMenuPanel = new NoLayoutPanel();
	/**
	 * The panel used for the file menu.
	 */
	protected JPanel fileMenuPanel= new JPanel(new VerticalStackLayout());
	/**
	 * The panel used for the print menu.
	 */
	protected JPanel printMenuPanel= new JPanel(new VerticalStackLayout());


	// /
	// / Fields Used In All of the Group Menu or Any of Its Submenus
	// /

	protected JPanel groupMenuPanel= new JPanel(new VerticalStackLayout());
	/**
	 * The button that triggers a group sort.
	 */
	protected JButton groupSortBy;


	// /
	// / Fields Used In All of the Edit Menu or Any of Its Submenus
	// /

	protected JPanel editMenuPanel = new JPanel(new VerticalStackLayout());


	// /
	// / Fields Used In All of the Search Menu or Any of Its Submenus
	// /

	protected JPanel searchMenuPanel = new JPanel(new VerticalStackLayout());
	protected JPanel searchPanel = new NoLayoutPanel();
	protected JLabel searchBanner;
	protected JButton searchCloseButton;
	/**
	 * True if the hierarchy currently displayed was loaded by the search command, false otherwise.
	 */
	protected boolean dataFieldHierarchySearch = false;
	/**
	 * The array of fields that can be used for group sorting.
	 */
	protected FieldMapping[] sortableFieldMappings = null;


	// /
	// / Fields Used In All of the Data Menu or Any of Its Submenus
	// /

	protected JButton fieldButton;
	protected JButton relationButton;
	protected JButton valueButton;
	protected JPanel dataDisplayPanel = new NoLayoutPanel();
	protected JLabel dataDivider = new JLabel();
	protected JButton rightArrowButton;
	protected JButton leftArrowButton;
	protected JLabel groupSortByBanner;
	protected JComboBox[] groupSortByComboBox=new JComboBox[4];
	protected JLabel[] groupSortByLabels = new JLabel[4];
	protected JLabel dataFieldBanner;
	protected JPanel dataFieldPanel = new NoLayoutPanel();
	protected JPanel messagePanel = new NoLayoutPanel();
	protected JLabel statusBanner;
	protected JLabel messageBanner;
	protected JLabel dataBanner;
	protected JLabel emptyBanner;

	protected JLabel openCollectionBanner;
	protected JLabel openLocalGroupBanner;
	protected JLabel openBanner;

	protected JLabel saveAsBanner;

	protected JLabel saveAndCloseBanner;

	protected JLabel exportSelectedBanner;
	protected JLabel exportAsHtmlBanner;

	protected JLabel pleaseWaitLabel;
	
	protected JPanel exportPanel=new NoLayoutPanel();

	protected JPanel infoWindow = new NoLayoutPanel();
	
	protected JPanel emptyMenuPanel=new JPanel();

	protected GroupWindowManager groupWindowManager;

	// /
	// / Collection Selection Components
	// /

	protected CollectionSelectionPanel collectionSelectionPanel;
	protected CollectionDescriptionPanel collectionDescriptionPanel;
	protected int descriptionPanelHeight = 200;

	// /
	// End Member Variables
	// /

	/**
	 * Shows the open collection menu with the collection list and a collection description panel.
	 */
	protected void menuOpenCollection() {
		// Deselect all of the menu buttons
		deselectMenus();
		
		activateBanner(openCollectionBanner);

		// Remove the empty menu panel
		mainWindow.getContentPane().remove(emptyMenuPanel);

		// Add the open panel
		add(openMenuPanel);
		openMenuPanel.setLocation(54,155);
		openMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		openMenuPanel.setSize(245,infoWindow.getHeight()-41);

		// Clear out the panel
		configurePleaseWaitLabel();
		openMenuPanel.add(pleaseWaitLabel);
		// Clears everything the previous visit left, including the label just added, so the list,
		// divider and description are added fresh below.
		openMenuPanel.removeAll();
		pleaseWaitLabel.setBounds(10,10,225,18);
		pleaseWaitLabel.repaint();
		openMenuPanel.repaint();
		Insight.repaintImmediately();
		openMenuPanel.remove(pleaseWaitLabel); // hide 'please wait' until needed later

		// Display a select box as the centerpiece of that panel
		if (collectionSelectionPanel == null) {
			// The selection panel is built once and kept, so its list survives between visits;
			// listeners, commands and colours are reapplied every time.
			collectionSelectionPanel = new CollectionSelectionPanel(CollectionConfiguration.USER_COLLECTIONS, this);
		}
		collectionSelectionPanel.setSubmitButtonListener(this);
		collectionSelectionPanel.setSubmitCommand("collection-selection");
		collectionSelectionPanel.setCancelCommand("collection-selection");
		collectionSelectionPanel.setSelectionAlteredListener(this);

		collectionSelectionPanel.setListForeground(CollectionConfiguration.WINDOW_BACKGROUND);
		collectionSelectionPanel.setListBackground(CollectionConfiguration.TEXT_COLOR);
		collectionSelectionPanel.setListSelectionForeground(CollectionConfiguration.WINDOW_BACKGROUND);
		collectionSelectionPanel.setListSelectionBackground(CollectionConfiguration.HIGHLIGHT_COLOR);

		// Apply old selection settings to this panel if they are available
		if ((CollectionConfiguration.CURRENT_SELECTED_INDICES)!=null) {
			// Restores the selection saved from an earlier visit, when there is one.
			collectionSelectionPanel.setSelectedIndices(CollectionConfiguration.CURRENT_SELECTED_INDICES);
		}

		// Space handed to the list is the info window height minus 60 and minus the description
		// panel; with a 600 px window and the default 200 px description that is 600-60-200 = 340
		// px.
		int calculatePanelHeight=collectionSelectionPanel.calculatePanelHeight(infoWindow.getHeight()-60-descriptionPanelHeight);

		collectionSelectionPanel.setBounds(12,14,221,calculatePanelHeight);
		collectionSelectionPanel.doLayout();
		collectionSelectionPanel.setVisible(true);

		openMenuPanel.add(collectionSelectionPanel);

		collectionSelectionPanel.invalidate();
		collectionSelectionPanel.validate();
		
		// Add a spacing divider before the description panel
		openMenuPanel.add(dataDivider);
		dataDivider.setBackground(CollectionConfiguration.RULE_COLOR);
		dataDivider.setSize(245,1);
		dataDivider.setOpaque(true);
		// The divider sits 48 px above the description area; with a 600 px window it lands at y
		// 352, just above the description panel at 356.
		dataDivider.setLocation(0,infoWindow.getHeight()-descriptionPanelHeight-48);
		
		// A new description panel is built on every visit so the current font setting applies; any
		// earlier one is taken off first so panels don't stack.
		if (collectionDescriptionPanel!=null) openMenuPanel.remove(collectionDescriptionPanel);
		Font font=CollectionConfiguration.STORY_FONT;
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			font=InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.STORY_FONT);			
		}
		collectionDescriptionPanel=new CollectionDescriptionPanel(240,descriptionPanelHeight, font,CollectionConfiguration.TEXT_COLOR,CollectionConfiguration.WINDOW_BACKGROUND);
		openMenuPanel.add(collectionDescriptionPanel);
		// The description panel starts 44 px plus its height above the window bottom; at 600 px
		// that is y 356, ending at 556, inside the open panel's 559 px height (600-41).
		collectionDescriptionPanel.setLocation(2,infoWindow.getHeight()-44-descriptionPanelHeight);
		

		// Repaint the open menu panel
		openMenuPanel.repaint();
		// A failed repaint is ignored so that focus is still moved to the list below.
		try {
			Insight.repaintImmediately();
		} catch (Exception e) {
			// Ignore repaint failures
		}
		collectionSelectionPanel.requestFocus();
		// Focus goes to the list itself so keyboard selection works at once.
		collectionSelectionPanel.collectionList.requestFocus();
	}
	
	/**
	*  Plays the selected presentation of the active group window.
	*/
	protected void playPresentation() {
		GroupWindow activeWindow=groupWindowManager.getActiveWindow();
		// Does nothing when there is no active window or it has no presentations.
		if (activeWindow!=null && activeWindow.hasPresentations()) {
			// Play the selected presentation
			playPresentation(activeWindow.getSelectedPresentation());
		}
	}
	/**
	 * Plays the presentation of the given thumbnail.
	 * @param presentationThumbnail	the thumbnail of the presentation to play.
	 */
	protected void playPresentation(final PresentationGroupThumbnail presentationThumbnail) {
		editPresentation(true,presentationThumbnail);
	}
	/**
	 * Turn all of the menu button selections off
	 */
	public void deselectMenus() {
		removeMediaPlayer();
		// Reposition all of the menu selection buttons
		positionMenuButtons();

		// The application state is set back to 0 before any menu is reopened.
		insight.applicationState=0;

		// Deselect all of our menu buttons and set the borderpainted method back to false
		fileButton.setSelected(false);
		editButton.setSelected(false);
		groupButton.setSelected(false);
		dataButton.setSelected(false);
		searchButton.setSelected(false);
		printButton.setSelected(false);
		exitButton.setSelected(false);
		fileButton.setBorderPainted(false);
		editButton.setBorderPainted(false);
		groupButton.setBorderPainted(false);
		dataButton.setBorderPainted(false);
		searchButton.setBorderPainted(false);
		printButton.setBorderPainted(false);
		returnButton.setBorderPainted(false);
		helpButton.setBorderPainted(false);
		exitButton.setBorderPainted(false);

		// Hide the field, relation and value buttons

		remove(fieldButton);
		remove(relationButton);
		remove(valueButton);

		// Hide the message panel

		mainWindow.getContentPane().remove(messagePanel);


		// Hide the panels associated with a menu option

		mainWindow.getContentPane().remove(fileMenuPanel);
		mainWindow.getContentPane().remove(printMenuPanel);

		mainWindow.getContentPane().remove(searchMenuPanel);
		mainWindow.getContentPane().remove(dataDisplayPanel);


		// Clear out and hide the submenu panels

		openMenuPanel.removeAll();
		mainWindow.getContentPane().remove(openMenuPanel);
		
		exportAsHtmlPanel.removeAll();
		mainWindow.getContentPane().remove(exportAsHtmlPanel);
		
		mainWindow.getContentPane().remove(saveAsMenuPanel);

		mainWindow.getContentPane().remove(saveAndCloseMenuPanel);

		mainWindow.getContentPane().remove(editMenuPanel);

		mainWindow.getContentPane().remove(searchPanel);

		mainWindow.getContentPane().remove(groupMenuPanel);
		
		mainWindow.getContentPane().remove(dataFieldPanel);
		
		mainWindow.getContentPane().remove(exportPanel);

		// The search close button may not exist yet, so it is removed only when set.
		if (searchCloseButton!=null) mainWindow.getContentPane().remove(searchCloseButton);

		mainWindow.getContentPane().remove(rightArrowButton);
		mainWindow.getContentPane().remove(leftArrowButton);

		// Hide the banners
		mainWindow.getContentPane().remove(statusBanner);
		mainWindow.getContentPane().remove(messageBanner);
		mainWindow.getContentPane().remove(dataFieldBanner);
		mainWindow.getContentPane().remove(dataBanner);

		mainWindow.getContentPane().remove(openBanner);
		mainWindow.getContentPane().remove(openLocalGroupBanner);
		mainWindow.getContentPane().remove(openCollectionBanner);
		mainWindow.getContentPane().remove(saveAsBanner);
		mainWindow.getContentPane().remove(saveAndCloseBanner);
		mainWindow.getContentPane().remove(searchBanner);
		mainWindow.getContentPane().remove(groupSortByBanner);

		// remove the export banners

		mainWindow.getContentPane().remove(exportSelectedBanner);
		mainWindow.getContentPane().remove(exportAsHtmlBanner);

		// remove any buttons for field hierarchy navigation
		dataFieldHierarchySearch = false;
		removeHierarchyInterface();

		// Repaint the content pane so that the menu selections don't become confusing
		mainWindow.getContentPane().repaint();

		// Restore the empty menu panel
		add(emptyMenuPanel);
		// The empty panel takes the same place and size as the menu panels (x 54, y 155, 245 wide,
		// info window height minus 41), so it fills the slot they leave.
		emptyMenuPanel.setLocation(54,155);
		emptyMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		emptyMenuPanel.setSize(245,infoWindow.getHeight()-41);
		emptyMenuPanel.repaint();

		// Restore the default banner
		add(emptyBanner);
		// The default banner sits in the 20 px band just above the menu panel slot.
		emptyBanner.setLocation(54,135);
		emptyBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
		emptyBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		emptyBanner.setSize(245,19);
		emptyBanner.repaint();
	}
	/**
	 * Shows four sort-level choosers for the active group window, pre-set from its saved sort,
	 * with apply and cancel buttons.
	 */
	protected void groupSortBy(){
		deselectMenus();
		// Get the sort fields of the active group window
		GroupWindow activeWindow=groupWindowManager.getActiveWindow();
		// With no active window the method stops here, leaving only the empty menu that
		// deselectMenus restored.
		if (activeWindow==null) return;
		FieldMapping[] sortFields=activeWindow.getSortFields();
		// This local copy shadows the field of the same name.
		FieldMapping[] sortableFieldMappings= this.sortableFieldMappings;
		// Construct User Interface Elements
		int fieldHeight=InsightConstants.main.getInsightResourceBundle().getHeightValue(InsightResourceBundle.MENU_HEIGHT)+2;
		// One combo box per sort level, rebuilt on each call from the current sortable fields.
		// sortableFieldMappings must be non-null and non-empty, since index 0 is selected, and
		// getSortFields must return at least as many entries as there are combo boxes.
		for (int i=0;i<groupSortByComboBox.length;i++) {
			// Configure the combo box with the sortable fields
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				groupSortByComboBox[i] = new LocaleAwareJComboBox(sortableFieldMappings);
				((LocaleAwareJLabel)groupSortByLabels[i]).setFont(InsightResourceBundle.ALT_TEXT_FONT);
				((LocaleAwareJLabel)groupSortByLabels[i]).setSize(225,fieldHeight);
				((LocaleAwareJComboBox)groupSortByComboBox[i]).setFont(InsightResourceBundle.BUTTON_FONT);
				((LocaleAwareJComboBox)groupSortByComboBox[i]).setSize(225,fieldHeight);
			} else {
				groupSortByComboBox[i] = new JComboBox(sortableFieldMappings);
				groupSortByLabels[i].setFont(CollectionConfiguration.ALT_TEXT_FONT);
			}
			groupSortByComboBox[i].setEditable(false);
			// Set initial selected fields to sensible defaults
			groupSortByComboBox[i].setSelectedIndex(0);
			// If a sort has already been saved, use it to set the sort settings
			for (int j=0;j<sortableFieldMappings.length;j++) {
				// Saved sort fields are matched to the choices by display name, ignoring case; the
				// first match wins and a null or unmatched level keeps index 0.
				if (sortFields[i]!=null && sortFields[i].fieldDisplayName.equalsIgnoreCase(sortableFieldMappings[j].fieldDisplayName)) {
					groupSortByComboBox[i].setSelectedIndex(j);
					break;
				}
			}
			groupSortByLabels[i].setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			groupSortByLabels[i].setForeground(CollectionConfiguration.TEXT_COLOR);
			groupSortByLabels[i].setHorizontalAlignment(JLabel.LEFT);
		}

		// Remove the empty banner; add the sort-by critieria in
		remove(emptyMenuPanel);

		remove(emptyBanner);

		add(groupSortByBanner);
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJLabel)groupSortByBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
		} else {
			groupSortByBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
		}
		groupSortByBanner.setLocation(70,137);
		groupSortByBanner.setOpaque(true);
		groupSortByBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		groupSortByBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
		groupSortByBanner.setHorizontalAlignment(JLabel.LEFT);
		groupSortByBanner.setSize(229,15);
		groupSortByBanner.repaint();

		// Show the Panel
		add(dataFieldPanel);
		dataFieldPanel.removeAll();
		dataFieldPanel.setLocation(54,155);
		dataFieldPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		dataFieldPanel.setSize(245,infoWindow.getHeight()-41);

		// Adjust all comboboxen and labels for the sort by infobox

		for (int i=0;i<groupSortByComboBox.length;i++) {
			// Add the components to the dataFieldPanel
			dataFieldPanel.add(groupSortByLabels[i]);
			dataFieldPanel.add(groupSortByComboBox[i]);
			// Position them
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				Point point;
				// The first label starts at y 12; each later label starts 4 px below the combo box
				// above it, and its combo box sits directly under the label.
				if (i==0) point=new Point(10,12);
				else point=new Point(10,groupSortByComboBox[i-1].getY()+groupSortByComboBox[i-1].getHeight()+4);
				int vertical=point.y;
				groupSortByLabels[i].setLocation(point);
				groupSortByComboBox[i].setLocation(10,vertical+groupSortByLabels[i].getHeight());
				groupSortByComboBox[i].doLayout();
			} else {
				// Fixed layout uses 44 px per level: for the last level (i = 3) the label is at y
				// 144 and the combo box at 164, ending at 184, which leaves 12 px before the
				// buttons at 196.
				groupSortByLabels[i].setBounds(10,12+44*i,225,20);
				groupSortByComboBox[i].setBounds(10,32+44*i,225,20);
				groupSortByComboBox[i].doLayout();
			}
		}
		// Add the cancel and apply sort-by buttons
		JButton button;
		JButton cancelButton;
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			button = createSmallSubMenuButton(new KeyString(InsightResourceBundle.APPLY), "apply-sort-by");
			cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
		} else {
			button = createSmallSubMenuButton("apply", "apply-sort-by");
			cancelButton = createSmallSubMenuButton("cancel", "cancel");
		}
		dataFieldPanel.add(button);
		dataFieldPanel.add(cancelButton);
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJButton)button).setSize(105,InsightResourceBundle.MENU_HEIGHT);
			((LocaleAwareJButton)cancelButton).setSize(105,InsightResourceBundle.MENU_HEIGHT);
			try {
				// The buttons sit 10 px below the last combo box; if that can't be computed, they
				// fall back to y 196, the same row as the fixed layout.
				button.setLocation(10,groupSortByComboBox[groupSortByComboBox.length-1].getY()+groupSortByComboBox[groupSortByComboBox.length-1].getHeight()+10);
				cancelButton.setLocation(130,button.getY());
			} catch(Exception e) {
				button.setLocation(10,196);
				cancelButton.setLocation(130,196);
			}
		} else {
			button.setBounds(10,196,105,CollectionConfiguration.MENU_HEIGHT);
			cancelButton.setBounds(130,196,105,CollectionConfiguration.MENU_HEIGHT);
		}
	}

	/**
	* Creates a new presentation for the group of the active group window and adds it to that window.
	* Shows a message if no slides could be assembled.
	*/
	protected void createPresentation() {
		GroupWindow activeWindow=groupWindowManager.getActiveWindow();
		if (activeWindow!=null) {
			menuReturn();
			MultiGroupInformation multiGroupInfo=activeWindow.getMultiGroupInfo();
			ImageSeries slideSeries=createNewImageSeries(multiGroupInfo);
			// A presentation is added only when at least one slide was assembled; otherwise the
			// user is told and nothing is added.
			if (!slideSeries.getSlideVector().isEmpty()) {
				Presentation presentation=insight.getImageWorkspace().addPresentation(multiGroupInfo,slideSeries,activeWindow);
				activeWindow.addOpenPresentation(presentation);
				presentation.changed();
			} else {
				debugOut("Failed to create presentation for group "+activeWindow.getGroupName()+". No slides assembled.");
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					LocaleAwareJDialog.showConfirmDialog(
						new ResourceBundleString[] {new KeyString(InsightResourceBundle.NO_SLIDES_COULD_BE_ASSEMBLED),new ValueString("'"+activeWindow.getGroupName()+"'.\n")},
						new ResourceBundleString[] {new KeyString(InsightResourceBundle.PRESENTATION_CREATION_FAILED_TITLE_BAR)},
						LocaleAwareJDialog.OK_OPTION,
						2);
				} else 	JOptionPane.showMessageDialog(insight.getImageWorkspace().getFrame(), "No slides could be assembled for the presentation of group '"+activeWindow.getGroupName()+"'.",
					"Presentation Creation Failed",JOptionPane.WARNING_MESSAGE);
			}
			// The same window is made active again once the presentation is added or the warning
			// is dismissed.
			groupWindowManager.setActiveWindow(activeWindow);
		}
		// Runs even when no window is active, so the menus are always reset.
		deselectMenus();
	}
	
	
}
