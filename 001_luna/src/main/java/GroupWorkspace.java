import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import luna.DefaultMetalTheme;
import luna.LunaLookAndFeel;
import luna.MetalButtonUI;

/**
 * Main workspace for a group window. One instance serves as the listener for its own buttons,
 * lists, text fields and dialogs, and tells events apart by their action commands.
 */
public class GroupWorkspace implements ActionListener, ListSelectionListener, DocumentListener,
		MouseMotionListener, MouseListener, KeyListener, ProgressManager,
		SubmitButtonListener, CancelButtonListener, SelectionAlteredListener,
		ItemListener, DataExpanderListener {

	final public static int SCROLL_BAR_WIDTH = 22;

	final public static int MENU_INSET = 10;
	/**
	 * Distinct codes starting at 1 that name the kinds of search.
	 */
	final public static int ARTIST = 1;
	final public static int PICKED_FIELD = 2;
	final public static int PICKED_FIELD_SPEED_SEARCH = 3;
	final public static int PICKED_FIELD_PROCESS_SPEED_SEARCH = 4;
	final public static int DATA_FIELDS_SPEED_SEARCH = 5;
	final public static int DATA_FIELDS_PROCESS_SPEED_SEARCH = 6;
	/**
	 * These icons load when the class initializes, so InsightConstants.main must already be set
	 * before GroupWorkspace is first used.
	 */
	final public static ImageIcon FOLDER_ICON = InsightConstants.main.createImage("images/folder-icon.gif");
	final public static ImageIcon LOCAL_DISK_FOLDER_ICON = InsightConstants.main.createImage("images/folder-icon-local-disk.gif");

	public Insight insight;
	public JFrame mainWindow;

	public int leftCushion;
	protected int searchState;

	protected UniqueListGatherer uniqueListGatherer = null;
	protected ResultsController resultsController = null;

	protected ImageIcon rolloverBox, transparentBox, selectedBox,
			rolloverBigBox, transparentBigBox, selectedBigBox, disabledBox;

	// bottom main buttons
	protected JButton fileButton, editButton, groupButton, dataButton,
			searchButton, printButton, returnButton, helpButton, exitButton;

	protected JLabel mainWindowCaption;

	protected JPanel openMenuPanel = new NoLayoutPanel();
	protected JScrollPane openDisplay = new JScrollPane();
	protected JPanel openGroupListPanel = new NoLayoutPanel();
	protected JPanel exportAsHtmlPanel = new NoLayoutPanel();
	protected Vector groupAttribs = new Vector();
	protected JPanel saveAsMenuPanel = new NoLayoutPanel();

	// file menu buttons
	protected JPanel saveAndCloseMenuPanel = new NoLayoutPanel();
	protected JTextField saveAsField = new FocusableTextField();
	boolean saveAndClose = false;

	protected JPanel fileMenuPanel =
		new JPanel(new VerticalStackLayout());
	protected JButton fileOpenCollection, fileOpenGroup, fileOpenLocalGroup,
			fileNewGroup, fileSaveGroup, fileSaveAsGroup, fileSaveLocalGroup,
			fileDeleteGroup, fileExportSelected;

	protected JPanel printMenuPanel =
		new JPanel(new VerticalStackLayout());
	protected JButton printImageData, printThumbnails, exportAsHTML;

	// group menu buttons
	protected JPanel groupMenuPanel =
		new JPanel(new VerticalStackLayout());
	protected JButton groupShowAll, groupShowSelected, groupSelectAll,
			groupSelectNone, groupSelectFields, groupSortBy,
			groupCreatePresentation, groupPlayPresentation,
			groupEditPresentation, groupDeletePresentation,
			groupCreateMultiviewImage, groupEditMultiviewImage,
			groupDeleteMultiviewImage;

	protected GroupAttributes openGroupGa;
	protected ImageGroupFile openGroupIgf;

	protected JPanel editMenuPanel =
		new JPanel(new VerticalStackLayout());
	protected JButton editCopy, editCut, editPaste, editDelete,
			editObjects, editSwitchToEditor;

	// search by buttons
	protected JPanel searchMenuPanel =
		new JPanel(new VerticalStackLayout());
	protected Vector searchPickButtons = new Vector();
	protected JButton searchByText, searchByDataFields;
	protected Vector treeSearchButtons = new Vector();

	protected EditorWindow editorWindow = null;

	// search panel --
	protected JPanel searchPanel = new NoLayoutPanel();
	protected Component[] searchPanelComponents;
	protected Vector criteria = new Vector();
	protected FieldCriterion currentCriterion = new FieldCriterion();
	protected JLabel searchBanner;

	protected CriterionValue[] uniqueElements;
	protected CriterionValue[] uniqueArtists;
	protected CriterionValue[] uniquePickedFieldEntries;
	protected JList searchUniqueList;
	protected JList searchUniquePickedEntriesList;
	protected JList searchUniqueArtists;
	protected String searchLastArtist = "";
	protected String searchLastRelationship = "";
	protected JTextArea artistDescription = new FocusableTextArea();
	protected JScrollPane artistDescriptionScroller;

	protected ScrollList searchUnique;
	protected JTextField searchKeywordsField = null;

	protected String searchTextEquals;
	/**
	 * These start as empty arrays rather than null, so their length can be read before anything is
	 * picked.
	 */
	protected Object[] searchTextEqualsValues = new Object[0];
	protected Object[] searchPickedValues = new Object[0];
	protected Object[] lastPickedValues = new Object[0];

	protected JList searchFieldList;
	protected JLabel searchFieldLabel;
	protected JLabel searchRelationshipLabel;
	protected JTextField searchTextField = new FocusableTextField();
	protected JTextField fuzzyDateTextField = new FocusableTextField();
	protected JButton processFuzzyDateButton;

	protected JLabel speedSearchLabel, speedSearchMessage;
	protected JTextField speedSearchTextField = new FocusableTextField();

	// general buttons
	protected JButton processSpeedSearchButton, processUniqueListSearchButton,
			processPickedFieldSearchButton, searchNowButton, clearSearchButton,
			andButton, orButton, newSearchButton;

	protected ImageIcon orRollover, andRollover;

	protected ImageIcon searchCloseImage, searchCloseRollover;
	protected JButton searchCloseButton;

	protected ImageIcon helpPassive, helpRollover;

	protected JButton fuzzyHelpButton;
	protected MultilineLabel fuzzyHelpLabel = null;
	protected JScrollPane fuzzyHelpScroller = null;
	protected boolean fuzzyHelpDisplayed = false;

	protected JPanel hierarchyPanel = new NoLayoutPanel();
	protected JLabel hierarchyLabel;

	protected Vector topLevelNodes = null;
	protected Hierarchy hierarchy = null;
	protected HierarchyTermSearchPanel termSearchPanel = null;
	protected HierarchyAncillarySearchPanel ancillarySearchPanel = null;
	protected boolean dataFieldHierarchySearch = false;
	protected boolean pickedFieldHierarchySearch = false;

	protected Vector fieldListResults = null;

	protected FieldMapping[] fieldMappings = null;
	protected FieldMapping[] pickedFieldMappings = null;
	protected FieldMapping[] thumbnailFieldMappings = null;
	protected FieldMapping[] sortableFieldMappings = null;
	protected FieldMapping searchByPickedField = null;

	protected String groupFilePath = null;

	protected String[] ucbThesaurusList = null;
	protected int currentUcbThesaurus = 0;
	protected String currentHierarchyName = "";

	protected JButton fieldButton, relationButton, valueButton;

	// search relationship buttons
	protected JButton relationFuzzyDate;
	protected Vector relationTreeSearchButtons = new Vector();
	protected JButton relationEquals, relationNotEqual, relationContains,
			relationDoesNotContain, relationLess, relationGreater,
			relationBegins, relationEnds;

	protected ImageIcon defaultBackground;

	protected JLabel dataHorizontalRule1 = new JLabel();
	protected JLabel dataHorizontalRule2 = new JLabel();
	protected JPanel dataDisplayPanel = new NoLayoutPanel();
	protected JComboBox dataStandardsList = null;
	protected JPanel comboBoxHolder = null;
	protected JPanel dataStack = new JPanel();
	protected JScrollPane dataDisplay = new JScrollPane(dataStack);
	protected JPanel dataDisplayHolder = new JPanel();
	protected JLabel thumbnailLabel = new JLabel();
	protected JLabel dataDivider = new JLabel();
	protected JButton standardDescButton = null;
	protected boolean descButtonPressed = false;
	protected Vector fieldNames = new Vector();
	protected Vector values = new Vector();
	protected GroupThumbnail dataCurrentThumbnail;

	protected ImageIcon rightArrowImage, leftArrowImage,
			rightArrowRollover, leftArrowRollover;
	protected JButton rightArrowButton, leftArrowButton;

	protected String dataStandardName = null;
	protected boolean changingDataStandardsList = false;

	protected JLabel groupSortByBanner;
	/**
	 * Four slots, indexed 0 to 3, matching the four label slots below.
	 */
	protected JComboBox[] groupSortByComboBox = new JComboBox[4];
	protected JLabel[] groupSortByLabels = new JLabel[4];

	protected JLabel dataFieldBanner;
	protected JPanel dataFieldPanel = new NoLayoutPanel();
	protected JComboBox dataField1, dataField2, dataField3, dataField4;
	protected JLabel dataFieldLabel1, dataFieldLabel2, dataFieldLabel3, dataFieldLabel4;

	protected JPanel messagePanel = new NoLayoutPanel();
	protected JLabel statusBanner, messageBanner, dataBanner, emptyBanner,
			openCollectionBanner, openLocalGroupBanner, openBanner,
			saveAsBanner, saveAndCloseBanner, exportSelectedBanner,
			exportAsHtmlBanner, pleaseWaitLabel;
	protected NoLayoutLabel bgImage;
	protected JLabel vBar, hBar;

	protected JPanel exportPanel = new NoLayoutPanel();
	protected String exportPath = null;
	protected int exportResolution = 0;
	protected int exportField = 0;
	public static String EXPORT_BATCH = "export-batch";
	public static String EXPORT_INDIVIDUALLY = "export-individually";
	/**
	 * Naming starts as one file per item until EXPORT_BATCH is chosen.
	 */
	protected String exportNamingPreference = EXPORT_INDIVIDUALLY;

	protected JPanel infoWindow = new NoLayoutPanel();
	protected JPanel emptyMenuPanel = new JPanel();

    protected DataUpdater dataUpdater;
	protected GroupWindowManager groupWindowManager;

	public JLabel dragIcon;
	public ImageIcon dragIconOkay, dragIconNo, dragIconMultipleOkay, dragIconMultipleNo;

	protected CollectionImageProgressPanel collectionImageProgressPanel;
	protected CollectionSelectionPanel collectionSelectionPanel;
	protected CollectionDescriptionPanel collectionDescriptionPanel;

	protected int descriptionPanelHeight = 200;

	protected HtmlFormatSelectionPanel htmlFormatSelectionPanel;

	protected DescriptionLoader descriptionLoader = null;

	protected GroupWorkspaceRemoteControl remoteControl = null;
	protected GroupWorkspaceAudioViewer gwAudioViewer = null;
	protected JPanel animateButton = null;
	
	
	/**
	 * Asks whether to replace a group that already exists on the user server. The OK button's
	 * command is the same save request, with or without closing, as given by saveAndClose.
	 */
	protected void saveGroupFileOverwritePrompt(boolean saveAndClose,
			int applicationState, GroupAttributes ga) {

		// The attributes are stored before the prompt appears, because the buttons carry only
		// action command strings and not the group itself.
		groupWindowManager.setSaveAttributes(ga);
		JButton okButton;
		// The bundle branch and the plain text branch must send the same action commands, or the
		// result would depend on the locale setting.
		if (InsightConstants.USE_RESOURCE_BUNDLE) {

			if (saveAndClose)
				okButton =
						createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK),
								"save-as-to-user-server-and-close");
			else
				okButton =
						createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK),
								"save-as-to-user-server");
			JButton cancelButton =
				createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
			showMessage(new ResourceBundleString[] {
					new ValueString("'" + ga.groupName
							+ "' already exists in user group "
							+ ga.userGroupName + ".  "),
					new KeyString(InsightResourceBundle.REPLACE_THE_FILE) },
					new ResourceBundleString[] { new KeyString(InsightResourceBundle.FILE_EXISTS) }, okButton,
					cancelButton);

		} else {
			if (saveAndClose)
				okButton =
						createSmallSubMenuButton("okay", "save-as-to-user-server-and-close");
			else
				okButton =
						createSmallSubMenuButton("okay", "save-as-to-user-server");
			JButton cancelButton =
					createSmallSubMenuButton("cancel", "cancel");
			showMessage("'" + ga.groupName
						+ "' already exists in user group " + ga.userGroupName
						+ ".  Replace the file?", "File Exists", okButton,
						cancelButton);
		}
		// This is set after the prompt is shown, so the caller's state is the one in effect while
		// the prompt is open.
		insight.applicationState = applicationState;
	}
	
	/**
	 * Asks whether to replace an existing database group. The answer depends on the user's rights:
	 * without save rights no prompt appears, and without delete rights only a cancel is offered.
	 */
	protected void saveDbGroupOverwritePrompt(boolean saveAndClose, int applicationState, String groupName) {

		if (insight.canSaveDbGroups()) {
			if (insight.canDeleteDbGroups()) {
				JButton okButton;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {

					if (saveAndClose)
						okButton =
								createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK),
										"save-as-to-db-and-close");
					else
						okButton =
								createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK),
										"save-as-to-db");
					JButton cancelButton =
							createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
					showMessage(new ResourceBundleString[] {
							new ValueString("'" + groupName + "' "),
							new KeyString(
									InsightResourceBundle.ALREADY_EXISTS_REPLACE_GROUP) },
							new ResourceBundleString[] { new KeyString(InsightResourceBundle.GROUP_EXISTS) },
							okButton, cancelButton);

				} else {
					if (saveAndClose)
						okButton =
								createSmallSubMenuButton("okay", "save-as-to-db-and-close");
					else
						okButton =
								createSmallSubMenuButton("okay", "save-as-to-db");
					JButton cancelButton =
							createSmallSubMenuButton("cancel", "cancel");
					showMessage("'" + groupName + "' already exists.  Replace the group?",
							"Group Exists", okButton, cancelButton);
				}
			} else {	// no delete rights
				// Replacing a group would delete the old one, so here OK only sends "cancel" and
				// asks for another name.
				JButton okButton;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {

					okButton =
							createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK),
									"cancel");
					showMessage(new ResourceBundleString[] {
							new ValueString("'" + groupName + "' "),
							new KeyString(
									InsightResourceBundle.ALREADY_EXISTS_PLEASE_USE_DIFFERENT_NAME) },
							new ResourceBundleString[] { new KeyString(InsightResourceBundle.GROUP_EXISTS) },
							okButton);
				} else {
					okButton = createSmallSubMenuButton("okay", "cancel");
					showMessage("'" + groupName +
							"' already exists.  Please use a different name.",
						"Group Exists", okButton);
				}
			}
			// This runs in both rights branches, but not when saving is refused, which leaves the
			// state unchanged.
			insight.applicationState = applicationState;
		}
		else {
			// Without save rights the request is dropped and the open menus are closed.
			deselectMenus();
		}
	}

	/**
	 * Fetches a group file from the user server over a new connection made on each call.
	 */
	protected void openGroupFile(GroupAttributes ga) {

		// Menus close before any network work, so they are gone whether or not the fetch succeeds.
		deselectMenus();

		InsightUserClient userServer =
			new InsightUserClient(Insight.USER_SERVER_ADDRESS);
		if (userServer.isConnectionGood()) {
			openGroupIgf =
				userServer.getImageGroupFile(
					ga.userGroupName,
					ga.userGroupCodeKey,
					ga.groupName);
			// The fetched file is also kept in openGroupIgf.
			openGroupFileNow(openGroupIgf, ga);
		} else {
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {
						new KeyString(InsightResourceBundle.SORRY_THE_INSIGHT_SERVER),
						new ValueString("\n"),
						new KeyString(InsightResourceBundle.TRY_LATER),
				}, new ResourceBundleString[] {
						new KeyString(InsightResourceBundle.USER_SERVER_OFFLINE_TITLE_BAR), }, LocaleAwareJDialog.OK_OPTION,
						JOptionPane.WARNING_MESSAGE);
			}
			else {
				JOptionPane.showMessageDialog(mainWindow,
					"Sorry, The Insight user server could not be contacted.\nPlease try again later.",
					"Insight User Server Offline",
					JOptionPane.WARNING_MESSAGE);
			}
		}
		// This runs on both the connected and offline paths, so every connection made here is
		// released.
		userServer.closeConnection();
	}

	// --------------------------- search methods

	protected void searchByPickedFieldGetFuzzyDate() {
		// Clearing the panel drops whatever widgets the previous search step placed there.
		searchPanel.removeAll();
		searchRelationshipLabel = new JLabel("Enter fuzzy date:");
		searchRelationshipLabel.setFont(
				CollectionConfiguration.BUTTON_FONT);
		searchRelationshipLabel.setBorder(
				null);
		searchRelationshipLabel.setForeground(
				CollectionConfiguration.TEXT_COLOR);
		searchRelationshipLabel.setBackground(
				CollectionConfiguration.WINDOW_BACKGROUND);
		searchRelationshipLabel.setOpaque(
				true);
		searchPanel.add(searchRelationshipLabel);
		searchRelationshipLabel.setBounds(
				10, 13, 225, 16);

		// A new field is made on each call, so the listeners below go only on the field that is
		// now shown.
		fuzzyDateTextField = new FocusableTextField();
		fuzzyDateTextField.setEnabled(
				true);
		// Colors are the label's colors swapped, giving light text on a dark field or the reverse.
		fuzzyDateTextField.setBackground(
				CollectionConfiguration.TEXT_COLOR);
		fuzzyDateTextField.setForeground(
				CollectionConfiguration.WINDOW_BACKGROUND);
		fuzzyDateTextField.setCaretColor(
				CollectionConfiguration.WINDOW_BACKGROUND);
		fuzzyDateTextField.setBorder(
				new MatteBorder(0, 4, 0, 4, CollectionConfiguration.TEXT_COLOR));
		fuzzyDateTextField.setFont(
				CollectionConfiguration.ALT_TITLE_FONT);
		searchPanel.add(
				fuzzyDateTextField);
		fuzzyDateTextField.setBounds(
				10, 38, 225, 18);
		// Focus is requested after the field is added to the panel, so typing can start at once.
		fuzzyDateTextField.requestFocus();
		// Each edit calls back into this workspace's document listener methods.
		fuzzyDateTextField.getDocument().addDocumentListener(
				this);
		fuzzyDateTextField.addKeyListener(
				this);

		processFuzzyDateButton =
				createSmallSubMenuButton("enter", "process-picked-field-fuzzy-date");
		searchPanel.add(
				processFuzzyDateButton);
		// The button is added but hidden. Only its location is set here, so its size comes from
		// createSmallSubMenuButton.
		processFuzzyDateButton.setVisible(
				false);
		processFuzzyDateButton.setLocation(
				10, 68);

		fuzzyHelpButton = new JButton(helpPassive);
		fuzzyHelpButton.setOpaque(
				false);
		fuzzyHelpButton.setBorderPainted(
				false);
		fuzzyHelpButton.setContentAreaFilled(
				false);
		fuzzyHelpButton.setPressedIcon(
				helpRollover);
		fuzzyHelpButton.setRolloverIcon(
				helpRollover);
		fuzzyHelpButton.setDisabledIcon(
				helpPassive);
		fuzzyHelpButton.setActionCommand(
				"fuzzy-date-help");
		fuzzyHelpButton.addActionListener(
				this);
		// The panel has no layout manager, so the button takes the icon's exact size and needs no
		// margin or border.
		fuzzyHelpButton.setSize(
				helpPassive.getIconWidth(), helpPassive.getIconHeight());
		fuzzyHelpButton.setMargin(
				new Insets(0, 0, 0, 0));
		fuzzyHelpButton.setBorder(
				new EmptyBorder(0, 0, 0, 0));
		fuzzyHelpButton.setHorizontalAlignment(
				JLabel.LEFT);

		searchPanel.add(
				fuzzyHelpButton);
		fuzzyHelpButton.setVisible(
				true);
		// This right-aligns the help icon with the text field: the field spans x = 10 to 10 + 225
		// = 235, so a 16-pixel icon sits at x = 219.
		fuzzyHelpButton.setLocation(
				235 - helpPassive.getIconWidth(), 68);

		// The panel was just cleared, so no help text is on screen and the flag must agree with
		// that.
		fuzzyHelpDisplayed = false;
		// Widgets were removed and placed by hand without a layout pass, so the panel is repainted
		// directly.
		searchPanel.repaint();
	}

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
						ga.groupType = GroupAttributes.COLLECTION_SERVER_GROUP;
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

  /**
   *    Presents the interface used for performing a data field-based speed
   * search.
   */
  protected void searchByDataFieldsSpeedSearch()
  {
    searchPanel.removeAll();

    searchPanel.add(searchFieldLabel);
    searchPanel.add(searchRelationshipLabel);

    // add speed search label
    if (InsightConstants.USE_RESOURCE_BUNDLE)
    {
      speedSearchLabel =
        new LocaleAwareJLabel( new ResourceBundleString[] {
          new KeyString( InsightResourceBundle.ENTER_SPEED_SEARCH ) },
          SwingConstants.LEFT);
      ((LocaleAwareJLabel) speedSearchLabel).setFont(InsightResourceBundle.BUTTON_FONT);
      ((LocaleAwareJLabel) speedSearchLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
    }
    else
    {
      speedSearchLabel = new JLabel("Enter speed search:");
      speedSearchLabel.setFont(CollectionConfiguration.BUTTON_FONT);
      speedSearchLabel.setSize(225, 16);
    }
    speedSearchLabel.setBorder(null);
    speedSearchLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
    speedSearchLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    speedSearchLabel.setOpaque(true);
    // Each widget is positioned from the bottom of the one above, so its size must be set before
    // the next widget reads getY and getHeight.
    speedSearchLabel.setLocation(10, searchRelationshipLabel.getY() + searchRelationshipLabel.getHeight() + 2);

    // add speed search text field
    if (InsightConstants.USE_RESOURCE_BUNDLE)
    {
      speedSearchTextField = new LocaleAwareJTextField();
      ((LocaleAwareJTextField) speedSearchTextField).setFont(InsightResourceBundle.ALT_TITLE_FONT);
      ((LocaleAwareJTextField) speedSearchTextField).setSize(225, InsightResourceBundle.MENU_HEIGHT);
    }
    else
    {
      speedSearchTextField = new FocusableTextField();
      speedSearchTextField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
      speedSearchTextField.setSize(225, 18);
    }
    speedSearchTextField.setEnabled(true);
    speedSearchTextField.setBackground(CollectionConfiguration.TEXT_COLOR);
    speedSearchTextField.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
    speedSearchTextField.setCaretColor(CollectionConfiguration.WINDOW_BACKGROUND);
    speedSearchTextField.setBorder(new MatteBorder(0, 4, 0, 4, CollectionConfiguration.TEXT_COLOR));
    // A new text field is created on each call, so these listeners attach to the new instance
    // only.
    speedSearchTextField.getDocument().addDocumentListener(this);
    speedSearchTextField.addKeyListener(this);
    speedSearchTextField.setLocation(10, speedSearchLabel.getY() + speedSearchLabel.getHeight() + 10);

    // add process speed search button
    if (InsightConstants.USE_RESOURCE_BUNDLE)
    {
      processSpeedSearchButton = createSmallSubMenuButton(
        new KeyString( InsightResourceBundle.LIST_ALL ), "process-data-fields-speed-search");
    }
    else
    {
      processSpeedSearchButton = createSmallSubMenuButton("list all", "process-data-fields-speed-search");
    }
    processSpeedSearchButton.setVisible(true);
    processSpeedSearchButton.setLocation(10, speedSearchTextField.getY() +
                                         speedSearchTextField.getHeight() + 12);
                                        
    // add process unique list selection button
    if (InsightConstants.USE_RESOURCE_BUNDLE)
    {
      processUniqueListSearchButton =
        createSmallSubMenuButton( new KeyString( InsightResourceBundle.SELECT ),
                                  "process-unique-list-selection-values");
    }
    else
    {
      processUniqueListSearchButton = createSmallSubMenuButton("select", 
                                                             "process-unique-list-selection-values");
    }
    processUniqueListSearchButton.setVisible(true);
    // "select" starts disabled on every rebuild.
    processUniqueListSearchButton.setEnabled(false);
    // Right-aligns "select" with the text field. Example: field at 10, width 225, button 60 wide
    // gives x = 175.
    processUniqueListSearchButton.setLocation((speedSearchTextField.getWidth() +
                                               speedSearchTextField.getX()) -
                                              processUniqueListSearchButton.getWidth(),
                                              processSpeedSearchButton.getY());

    // add label stating that the speed search values are loading
    if (speedSearchMessage == null)
    {
      if (InsightConstants.USE_RESOURCE_BUNDLE)
      {
        speedSearchMessage = new LocaleAwareJLabel();
        ((LocaleAwareJLabel) speedSearchMessage).setFont(InsightResourceBundle.BUTTON_FONT);
      }
      else
      {
        speedSearchMessage = new JLabel();
        speedSearchMessage.setFont(CollectionConfiguration.BUTTON_FONT);
      }
      speedSearchMessage.setHorizontalAlignment( SwingConstants.CENTER );
      speedSearchMessage.setBorder(null);
      speedSearchMessage.setForeground(CollectionConfiguration.TEXT_COLOR);
      speedSearchMessage.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      speedSearchMessage.setOpaque(true);
    }
    if (InsightConstants.USE_RESOURCE_BUNDLE)
    {
      ((LocaleAwareJLabel) speedSearchMessage).setText( new ResourceBundleString[] {
        new KeyString( InsightResourceBundle.LOADING_SPEED_SEARCH ) } );
      ((LocaleAwareJLabel) speedSearchMessage).setSize(225, InsightResourceBundle.MENU_HEIGHT);
    }
    else
    {
      speedSearchMessage.setText("Loading speed search, please wait...");
      speedSearchMessage.setSize(225, 16);
    }
    // Placed at x = 1 on the label's row so the message fills the same line.
    speedSearchMessage.setLocation(1, speedSearchLabel.getY());
    searchPanel.add(speedSearchMessage);

    // speed search state
    searchState = 5;

    // set up the unique list that is used to search for the speed search results
    resultsController = new ResultsController(groupWindowManager.getActiveWindow().getMultiGroupInfo().getGroupInfos(), "item");

    // start the gathering of the speed search results
    if (uniqueListGatherer != null)
      uniqueListGatherer.setStillNeeded(false);
    uniqueListGatherer = new UniqueListGatherer(resultsController,
                                                groupWindowManager.getActiveWindow(),
                                                currentCriterion.fieldMapping,
                                                "", 100);
    uniqueListGatherer.start();

    searchPanel.repaint();
    Insight.repaintImmediately();
  }

  /**
   *    Performs the actual processing of a speed search.  The values gathered
   * for the entered search term are presented in a unique list.
   */
  protected void searchByDataFieldsProcessSpeedSearch()
  {
    // The term is read before the field is disabled and the gatherer is restarted.
    String searchTerm = speedSearchTextField.getText();

    // remove sub-menu listing links
    searchPanel.remove(processSpeedSearchButton);
    // processSpeedSearchButton is removed without a null check, so the speed search interface must
    // have been built before this runs.
    if (processUniqueListSearchButton != null)
      searchPanel.remove(processUniqueListSearchButton);
    if (speedSearchMessage != null)
      searchPanel.remove(speedSearchMessage);
    speedSearchTextField.setEnabled(false);
    // speed search list state
    searchState = 6;

    // remove existing search values if necessary
    if (searchUnique != null)
      searchPanel.remove(searchUnique);

    // initialize the unique list
    resultsController = new ResultsController(groupWindowManager.getActiveWindow().getMultiGroupInfo().getGroupInfos(), "item");
    int x;
    int y;
    int w;
    int h;
    x = 10;
    y = 103;
    w = 225;
    h = resultsController.getPreferredHeight();
    // The list height is capped to the space below y. Example: panel height 400 and preferred
    // height 500 give h = 297.
    if (h > searchPanel.getHeight() - y)
      h = searchPanel.getHeight() - y;
    resultsController.setBounds(x, y, w, h);
    resultsController.doLayout();
    searchPanel.add(resultsController);
    searchPanel.repaint();
    Insight.repaintImmediately();

    // perform the speed search's gathering
    if (uniqueListGatherer != null)
      uniqueListGatherer.setStillNeeded(false);
    uniqueListGatherer  = new UniqueListGatherer(resultsController, groupWindowManager.getActiveWindow(),
                                                 currentCriterion.fieldMapping,
                                                 searchTerm, -1);
    uniqueListGatherer.start();
  }

  /**
   *    Sends thumbnails currently displayed to the printer.  They are listed in
   * rows.  The pages are numbered sequentially, and the group name and range
   * data are listed at the head of each page.
   */
  protected void printThumbnails()
  {
    deselectMenus();
    
    GroupWindow groupWindow = groupWindowManager.getActiveWindow();
    
    // make sure a group window exists before settling down to print its thumbnails
    if (groupWindow != null)
    {

      // begin printing (via a PrintJob), all subsequent printed images derive from this PrintJob
      PrintJob    printJob             = Toolkit.getDefaultToolkit().getPrintJob(mainWindow, "Image Thumbnails", 
                                                                           Insight.PRINT_PREFERENCES);
      Graphics    g                    = null;
      Dimension   d;
      
      // getPrintJob returns null when the print dialog is cancelled, and then nothing is printed.
      // With no shown elements, pages stays 0 and only end is called.
      if (printJob != null)
      {
        
        d = printJob.getPageDimension();
        
        // not currently used
        printJob.getPageResolution();
        
        // margins and spacing
        int padX              = 20;
        int padY              = 20;
        // Example: a 612 by 792 page gives side margins of 51 and top and bottom margins of 36.
        int outerPadW         = d.width  / 12;
        int outerPadH         = d.height / 22;
        
        String    rangeData;
        if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ResourceBundleString[] s = groupWindow.getRangeDataResourceBundleString();
          // The label is used only to turn the bundle strings into plain text for drawString.
          JLabel x = new LocaleAwareJLabel();
          ((LocaleAwareJLabel) x).setText(s);
          rangeData = x.getText();
        }
        else
        {
          rangeData = groupWindow.getRangeData();
        }
        String    groupName           = groupWindow.getGroupName();
        
        int       numberToPrint       = groupWindow.getShownElements();
        int       printIndex          = 0;
        int       pageNumber          = 0;
        
        int       heightPerImage      = 48 + (InsightConstants.SIZES[0].height) + padY;
        int       widthPerImage       = InsightConstants.SIZES[0].width + padX;
              
        int       y;
        int       x;
        
        int       maxRight;
        int       pages;
        
        String          imageInformation[];
        ImageIcon       image;
        int             imageWidth;
        int             imageHeight;
        GroupThumbnail  pane;
        Shape           originalClip;
        
        maxRight    = 0;
        pages       = 0;
        
        // iterate through the pages to determine the right edge of full rows and the number of pages
        while (printIndex < numberToPrint)
        {
          pages++;
          y = outerPadH;
        
          // The 24 pixels reserved for the title line must match the header step in the printing
          // pass.
          y += 24;  // title line
          // Rows are counted without printing so the total page count is known before the first
          // header is drawn. A row fits when the image and caption cell fits; the trailing padY
          // gap may run past the bottom margin.
          while ((y + heightPerImage  - padY) <= (d.height - outerPadH) && printIndex < numberToPrint)
          {
            x = outerPadW;
            while ((x + widthPerImage - padX) <= (d.width - outerPadW) && printIndex < numberToPrint)
            {
              printIndex++;
              x += widthPerImage;
            }
            // maxRight is taken only from a row that ran out of width. A short last row, or a
            // single page that never fills a row, leaves it unchanged, and 0 keeps the default
            // margin.
            if ((x + widthPerImage  - padX) > (d.width - outerPadW))
              maxRight = x - padX;
            y += heightPerImage;
          }
        }

        // re-center the rows horizontally on the page
        if (maxRight > 0)
          outerPadW = (d.width / 2) - ((maxRight / 2) + 2);
        
        // start printing the first page
        printIndex   = 0;
        while (printIndex < numberToPrint)
        {
          pageNumber++;
          g = printJob.getGraphics();
          y = outerPadH;
          g.setFont(CollectionConfiguration.PRINT_FONT);
          g.drawString("\"" + groupName + "\"  " + rangeData + "  (Page " + pageNumber + " of " + pages + ")", outerPadW, y + 10);
          y += 24;
          
          // These fit tests repeat the counting pass, so the "Page n of N" header stays true only
          // while both loops lay out pages alike.
          while ((y + heightPerImage - padY) <= (d.height - outerPadH) && printIndex < numberToPrint)
          {
            x = outerPadW;
            
            while ((x + widthPerImage - padX) <= (d.width - outerPadW) && printIndex < numberToPrint)
            {
              originalClip = g.getClip();
              // Each cell is clipped to the thumbnail width by 48 plus the thumbnail height.
              // Caption baselines sit at height + 12 + 11 * i, so i = 3 (height + 45) is inside
              // the clip and i = 4 (height + 56) is cut off.
              g.setClip(x, y, widthPerImage - padX, heightPerImage - padY);
              
              ImageWaiter iw = new ImageWaiter();
              
              pane            = groupWindow.getElementAt(printIndex++);
              image           = pane.getThumbnailImage();
              imageWidth      = image.getIconWidth();
              imageHeight     = image.getIconHeight();
              imageInformation  = pane.getInformation();
              
              // The image is centred in the slot. Example: a slot 100 wide holding an 80-wide
              // image starts at x + 50 - 40 = x + 10.
              g.drawImage(image.getImage(),
                  x + (InsightConstants.SIZES[0].width / 2) - (imageWidth / 2),
                  y + (InsightConstants.SIZES[0].height / 2) - (imageHeight / 2),
                  iw);
              
              for (int i = 0; i < imageInformation.length; i += 1)
              {
                if (imageInformation[i] != null)
                  g.drawString(imageInformation[i], x, y + InsightConstants.SIZES[0].height + 12 + (11 * i));
              }
              // The clip is restored for every cell so the next cell's clip is set against the
              // page rather than the previous cell.
              g.setClip(originalClip);
              x += widthPerImage;
            }
            y += heightPerImage;
          }
          // Disposing the page Graphics ends that page; the next getGraphics call starts a new
          // one.
          g.dispose();
        }
        printJob.end();
      }
    }   
  }

  /**
   * <p>Determines gap between text and icon</p>
   * @param text The text
   * @param icon The icon shown beside the text
   * @param font The font the text is drawn in
   * @param width The total width available for icon and text
   * @return The gap, computed for the text shortened with an ellipsis if it does not fit
   */
  protected int determineIconTextGap(String text, ImageIcon icon, Font font, int width)
  {
    FontMetrics fm                  = Toolkit.getDefaultToolkit().getFontMetrics(font);
    int         textWidth           = SwingUtilities.computeStringWidth(fm, text);
    int         iconWidth           = icon.getIconWidth();
    int         gap                 = (width - textWidth - iconWidth);
    
    // Below a 4-pixel gap the text is shortened with "..." and the gap recomputed. Example: width
    // 100, icon 20 and text 90 give gap -10, so characters are kept while they fit within 76
    // pixels together with the ellipsis.
    if (gap < 4)
    {
      String    elipsis;
      int       elipsisWidth;
      int       maxWidth;
      
      elipsis     = "...";
      elipsisWidth  = SwingUtilities.computeStringWidth(fm, elipsis);
      maxWidth    = (width - iconWidth - 4);
      
      int i;
      
      // i ends as the number of characters kept. Empty text leaves i at 0, so the gap is width
      // minus icon minus the ellipsis width. The icon must not be null.
      for (i = 0; i < text.length(); i++)
      {
        elipsisWidth += fm.charWidth(text.charAt(i));
        if (elipsisWidth > maxWidth)
          break;
      }
      // The final gap is measured on the real shortened string, which can differ slightly from the
      // summed character widths.
      gap = (width - iconWidth - SwingUtilities.computeStringWidth(fm, text.substring(0, i) + elipsis));
    }
    
    return gap;
  }

  public void deactivateMenus()
  {
    fileButton.setEnabled(false);
    editButton.setEnabled(false);
    groupButton.setEnabled(false);
    dataButton.setEnabled(false);
    searchButton.setEnabled(false);
    printButton.setEnabled(false);
    returnButton.setEnabled(false);
    helpButton.setEnabled(false);
    exitButton.setEnabled(false);
  }

  /**
   *    Called when the user clicks the "apply" button while defining data
   * fields for display within a group window.
   */
  protected void editApplyDataFields()
  {
    FieldMapping[]  f;
    GroupWindow     activeWindow;
    
    f             = new FieldMapping[4];
    // getItemAt returns null for index -1, so a selector with no selection yields a null entry.
    // Slots follow selector order 1 to 4.
    f[0]          = (FieldMapping) dataField1.getItemAt(dataField1.getSelectedIndex());
    f[1]          = (FieldMapping) dataField2.getItemAt(dataField2.getSelectedIndex());
    f[2]          = (FieldMapping) dataField3.getItemAt(dataField3.getSelectedIndex());
    f[3]          = (FieldMapping) dataField4.getItemAt(dataField4.getSelectedIndex());
    activeWindow  = groupWindowManager.getActiveWindow();
    if (activeWindow != null)
      activeWindow.setDataFields(f);
  
    // Menus are deselected even when there is no active window.
    deselectMenus();
  }

  /**
   * <p>Performs the configured initial activity</p>
   *
   */
  public void performInitialActivity()
  {
    // Values of 0 or less do nothing. Any positive value opens the initial group; only 1 also
    // opens the search menu.
    if (CollectionConfiguration.INITIAL_ACTIVITY > 0)
    {
      // set up search criteria
      if (CollectionConfiguration.INITIAL_SEARCH_CRITERIA != null)
        groupWindowManager.deliverSearchToNextGroup(CollectionConfiguration.INITIAL_SEARCH_CRITERIA);
      openInitialGroup();
      switch (CollectionConfiguration.INITIAL_ACTIVITY)
      {
        case 1:
          menuSearch();
          break;
        default:
          break;
      }
    }
  }

  /**
   *    Called each time the button that displays the "edit" menu is clicked.
   * Displays the edit menu beside its button.
   */
  protected void menuEdit()
  {
    deselectMenus();
    editButton.setSelected(true);
    // The empty placeholder panel is taken out while the edit menu occupies its area.
    mainWindow.getContentPane().remove(emptyMenuPanel);
    editMenuPanel.doLayout();
    add(editMenuPanel);
    editMenuPanel.setLocation(54, editButton.getY());
    editMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    // Two pixels are added per component. Example: preferred height 100 with 5 components gives
    // 110.
    editMenuPanel.setSize(245, editMenuPanel.getPreferredSize().height + (editMenuPanel.getComponentCount() * 2));
    editMenuPanel.repaint();
  }

  /**
   * <p>When a single expander is toggled, they must all be expanded or retracted</p>
   * @param expanded State of the expanded or collapsed data
   */
  public void expandAllDataExpanders(boolean expanded)
  {
    // Every element of values must be a MultilineLabel, or the cast throws.
    for (int i = 0; i < values.size(); i += 1)
      ((MultilineLabel) values.elementAt(i)).expand(expanded);
  }

  /**
   *    Exposes the help information used in searching date fields.
   */
  protected void fuzzyDateHelp()
  {
    if (dataDivider != null)
      searchPanel.remove(dataDivider);
    if (fuzzyHelpScroller != null)
      searchPanel.remove(fuzzyHelpScroller);
    // Repeated calls toggle the help. The divider and scroller are removed every time and added
    // back only when the help is being shown.
    if (!fuzzyHelpDisplayed)
    {
      if (fuzzyHelpLabel == null)
      {
        // The label width is fixed from the panel width at first creation and is not recomputed on
        // later toggles.
        fuzzyHelpLabel    = new MultilineLabel(getFuzzyHelpMessage(),
                                CollectionConfiguration.BUTTON_FONT,
                                CollectionConfiguration.TEXT_COLOR,
                                searchPanel.getWidth() - 20 - 22);
        fuzzyHelpScroller = new JScrollPane(fuzzyHelpLabel,
                                javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        fuzzyHelpScroller.setBorder(new EmptyBorder(0, 0, 0, 0));
        fuzzyHelpScroller.getVerticalScrollBar().setUnitIncrement(CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);
      }
      searchPanel.add(dataDivider);
      dataDivider.setBackground(CollectionConfiguration.RULE_COLOR);
      dataDivider.setSize(searchPanel.getWidth(), 1);
      dataDivider.setOpaque(true);
      dataDivider.setLocation(0, 98);
      searchPanel.add(fuzzyHelpScroller);
      // The scroller fills the panel from just under the divider at y = 98 down to the bottom
      // edge.
      fuzzyHelpScroller.setBounds(10, 102, searchPanel.getWidth() - 20, searchPanel.getHeight() - 102);
      fuzzyHelpScroller.doLayout();
      fuzzyHelpScroller.repaint();
      fuzzyHelpDisplayed = true;
    }
    else
      fuzzyHelpDisplayed = false;
    searchPanel.repaint();
    // The date field gets focus back with its text selected in both states.
    fuzzyDateTextField.selectAll();
    fuzzyDateTextField.requestFocus();
  }

  /**
   * <p>Creates a spacer for a given submenu</p>
   * @return The spacer label
   */
  protected JLabel createSubMenuSpacer()
  {
    JLabel spacer = new JLabel();
    spacer.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    spacer.setOpaque(true);
    spacer.setFont(CollectionConfiguration.BUTTON_FONT);
    spacer.setSize(225, CollectionConfiguration.MENU_HEIGHT);
    return spacer;
  }

  /**
   * <p>Positions the menu buttons</p>
   *
   */
  public void positionMenuButtons()
  {
    // positioning from the right side
    int editRight = infoWindow.getX() - 2;
    
    int menuH = CollectionConfiguration.MENU_HEIGHT;
    if (InsightConstants.USE_RESOURCE_BUNDLE)
      menuH = InsightConstants.main.getInsightResourceBundle().getHeightValue( InsightResourceBundle.MENU_HEIGHT );
    // The extra pixel leaves a 1-pixel gap between stacked buttons. Example: menuH 16 puts the
    // exit button at 168 + 17 * 8 = 304.
    menuH += 1;
    
    fileButton.setLocation(editRight - fileButton.getWidth(), 168);
    editButton.setLocation(editRight - editButton.getWidth(), 168   +   (menuH * 1));
    groupButton.setLocation(editRight - groupButton.getWidth(), 168  +   (menuH * 2));
    dataButton.setLocation(editRight - dataButton.getWidth(), 168    +   (menuH * 3));
    searchButton.setLocation(editRight - searchButton.getWidth(), 168  +(menuH * 4));
    printButton.setLocation(editRight - printButton.getWidth(), 168  +   (menuH * 5));
    returnButton.setLocation(editRight - returnButton.getWidth(), 168 +  (menuH * 6));
    helpButton.setLocation(editRight - helpButton.getWidth(), 168    +   (menuH * 7));
    exitButton.setLocation(editRight - exitButton.getWidth(), 168    +   (menuH * 8));
  }

  /**
   *    Removes the hierarchy search interface and restores the group windows.
   */
  protected void removeHierarchyInterface()
  {
      if (termSearchPanel != null)
      {
        searchPanel.remove(termSearchPanel);
      }
      if (dataDivider != null)
        searchPanel.remove(dataDivider);
      if (ancillarySearchPanel != null)
        searchPanel.remove(ancillarySearchPanel);
      hierarchyPanel.removeAll();
      remove(hierarchyPanel);
      groupWindowManager.restoreWindows();
      mainWindow.getContentPane().repaint();
      // The hierarchy flag is cleared only after the windows are restored and repainted.
      dataFieldHierarchySearch = false;
  }

   protected void saveAndCloseGroup(int applicationState)
   {
      InsightConstants.main.showWaitCursor(true);
      insight.applicationState = applicationState;
      
      deselectMenus();
      // This is set again after deselectMenus, so the state passed in is the one left in place.
      insight.applicationState = applicationState;
      
      GroupWindow activeGroupWindow = groupWindowManager.getActiveWindow();
      if (activeGroupWindow != null)
      {
         activeGroupWindow.flashTitle();
         
         groupWindowManager.setSavingWindow(activeGroupWindow);
         // asks whether the changes should be saved or the close cancelled
         mainWindow.getContentPane().remove(emptyBanner);
         // This replaces emptyBanner in the same screen area with the save-changes prompt.
         add(saveAndCloseBanner);
        if (InsightConstants.USE_RESOURCE_BUNDLE)
           ((LocaleAwareJLabel)saveAndCloseBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
        else
           saveAndCloseBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
         saveAndCloseBanner.setLocation(70, 137);
         saveAndCloseBanner.setOpaque(true);
         saveAndCloseBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);   
         saveAndCloseBanner.setForeground(CollectionConfiguration.TEXT_COLOR);   
         saveAndCloseBanner.setHorizontalAlignment(SwingConstants.LEFT);
         saveAndCloseBanner.setSize(229, 15);
         saveAndCloseBanner.repaint();   
         
         // The panel is cleared first, so calling this again does not stack a second set of
         // buttons.
         saveAndCloseMenuPanel.removeAll();
         saveAndClose = true;
         
         Component saveButton, notSaveButton, noMenuButton;
         if (InsightConstants.USE_RESOURCE_BUNDLE)
         {
            saveButton = 
               createSmallSubMenuButton(new KeyString(InsightResourceBundle.YES), "save-group-and-close");
   
            notSaveButton = 
               createSmallSubMenuButton(new KeyString(InsightResourceBundle.NO), "close-group");
            
            noMenuButton = 
               createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
         }
         else
         {
            saveButton = 
               createSmallSubMenuButton("yes", "save-group-and-close");
   
            notSaveButton = 
               createSmallSubMenuButton("no", "close-group");
            
            noMenuButton = 
               createSmallSubMenuButton("cancel", "cancel");
         }
            
         JLabel label = null;
         if (InsightConstants.USE_RESOURCE_BUNDLE)
         {
            label =
               new LocaleAwareJLabel(
                  new ResourceBundleString[] {
                     new KeyString(InsightResourceBundle.SAVE_GROUP_CHANGES)},
                     SwingConstants.LEFT);
            
            ((LocaleAwareJLabel)label).setFont(InsightResourceBundle.ALT_TEXT_FONT);
         }
         else
         {
            label = new JLabel("Save changes to this group?", SwingConstants.LEFT);
            label.setFont(CollectionConfiguration.ALT_TEXT_FONT);
         }

         label.setForeground(CollectionConfiguration.TEXT_COLOR);
         label.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
         
         saveAndCloseMenuPanel.add(label);
         
         saveAndCloseMenuPanel.add(saveButton);
         saveAndCloseMenuPanel.add(notSaveButton);
         saveAndCloseMenuPanel.add(noMenuButton);
         
         // Each button is 70 wide with a 7-pixel gap: x 10, 87 and 164. The last one ends at 234,
         // inside the 245-wide panel.
         label.setBounds(10, 6, 225, 20);
         saveButton.setBounds(10, 28, 70, CollectionConfiguration.MENU_HEIGHT);
         notSaveButton.setBounds(87, 28, 70, CollectionConfiguration.MENU_HEIGHT);
         noMenuButton.setBounds(164, 28, 70, CollectionConfiguration.MENU_HEIGHT);
         
         // The save-and-close menu takes the place of emptyMenuPanel.
         mainWindow.getContentPane().remove(emptyMenuPanel);
         add(saveAndCloseMenuPanel);
         saveAndCloseMenuPanel.setLocation(54, 155);
         saveAndCloseMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
   
         // The height follows the current info window, minus 41.
         saveAndCloseMenuPanel.setSize(245, infoWindow.getHeight()-41);
         saveAndCloseMenuPanel.repaint();
      }
      InsightConstants.main.showWaitCursor(false);
   }

   protected void endDrag()
   {
      // The flag guards the cleanup, so a second call with no drag in progress does nothing.
      if (Insight.isDragVectorUsed)
      {
         Insight.dragVector.removeAllElements();
         Insight.isDragVectorUsed = false;
         remove(dragIcon);
         // The content pane is repainted so the removed drag icon leaves no trace.
         mainWindow.getContentPane().repaint();
      }
   }

   /* (non-Javadoc)
    * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
    */
   public void changedUpdate(DocumentEvent arg0)
   {
   }

   /* (non-Javadoc)
    * @see insight.ProgressManager#loadComplete()
    */
   public void loadComplete() 
   {
      // Finishing the load closes the collection image progress display.
      closeCollectionImageProgress();
   }

   /* (non-Javadoc)
    * @see insight.ProgressManager#getFrame()
    */
   public JFrame getFrame() 
   {
      return mainWindow;
   }

   protected void searchByPickedFieldSpeedSearch()
   {
      searchPanel.removeAll();
      
      if (InsightConstants.USE_RESOURCE_BUNDLE)
      {
         speedSearchLabel =
            new LocaleAwareJLabel(
               new ResourceBundleString[] {
                  new KeyString(InsightResourceBundle.ENTER_SPEED_SEARCH)},
                  SwingConstants.LEFT);
         
         ((LocaleAwareJLabel)speedSearchLabel).setFont(InsightResourceBundle.BUTTON_FONT);
         ((LocaleAwareJLabel)speedSearchLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
      }
      else
      {
         speedSearchLabel = new JLabel("Enter speed search:");
         speedSearchLabel.setFont(CollectionConfiguration.BUTTON_FONT);
         speedSearchLabel.setSize(225, 16);
      }
      
      speedSearchLabel.setBorder(null);
      speedSearchLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
      speedSearchLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      speedSearchLabel.setOpaque(true);
      speedSearchLabel.setLocation(10, 12);
   
      if (InsightConstants.USE_RESOURCE_BUNDLE)
      {
         // A new field is built each time. Its document and key listeners therefore attach once
         // per field rather than piling up on one instance.
         speedSearchTextField = new LocaleAwareJTextField();
         
         ((LocaleAwareJTextField)speedSearchTextField).setFont(InsightResourceBundle.ALT_TITLE_FONT);
         ((LocaleAwareJTextField)speedSearchTextField).setSize(225, InsightResourceBundle.MENU_HEIGHT); 
      }
      else
      {
         speedSearchTextField = new FocusableTextField();
         speedSearchTextField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
         speedSearchTextField.setSize(225, 18);
      }
      
      speedSearchTextField.setEnabled(true);
      // The field uses inverted colours, with TEXT_COLOR behind WINDOW_BACKGROUND text. The
      // 4-pixel side borders match the background and act as padding.
      speedSearchTextField.setBackground(CollectionConfiguration.TEXT_COLOR);
      speedSearchTextField.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
      speedSearchTextField.setCaretColor(CollectionConfiguration.WINDOW_BACKGROUND);
      
      speedSearchTextField.setBorder(
         new MatteBorder(
            0, 4, 0, 4, CollectionConfiguration.TEXT_COLOR));
      
      speedSearchTextField.getDocument().addDocumentListener(this);
      speedSearchTextField.addKeyListener(this);
      // The field sits 10 pixels below the label. Without the resource bundle this is 12 + 16 + 10
      // = 38.
      speedSearchTextField.setLocation(10, speedSearchLabel.getY() + speedSearchLabel.getHeight() + 10);
   
      if (InsightConstants.USE_RESOURCE_BUNDLE)
         processSpeedSearchButton = 
            createSmallSubMenuButton(new KeyString(InsightResourceBundle.LIST_ALL), "process-picked-field-speed-search");
      else
         processSpeedSearchButton = 
            createSmallSubMenuButton("list all", "process-picked-field-speed-search");
   
      processSpeedSearchButton.setVisible(true);
      // This button sits 12 pixels below the field: 38 + 18 + 12 = 68 without the resource bundle.
      processSpeedSearchButton.setLocation(10, speedSearchTextField.getY() + speedSearchTextField.getHeight() + 12);
      
      if (InsightConstants.USE_RESOURCE_BUNDLE)
         processPickedFieldSearchButton = 
            createSmallSubMenuButton(new KeyString(InsightResourceBundle.SEARCH), "process-picked-field-selection-values");
      else
         processPickedFieldSearchButton = 
            createSmallSubMenuButton("search", "process-picked-field-selection-values");
   
      processPickedFieldSearchButton.setVisible(true);
      
      // Search starts disabled.
      processPickedFieldSearchButton.setEnabled(false);
      // The button is right-aligned with the text field, at x = 10 + 225 − button width, on the
      // same row as "list all".
      processPickedFieldSearchButton.setLocation(
         speedSearchTextField.getWidth() + speedSearchTextField.getX() - processPickedFieldSearchButton.getWidth(), processSpeedSearchButton.getY());
        
      
      // The message label is created only once and reused. Its text and size are reset on every
      // call below.
      if (speedSearchMessage == null)
      {
         if (InsightConstants.USE_RESOURCE_BUNDLE)
         {
            speedSearchMessage = new LocaleAwareJLabel();
            ((LocaleAwareJLabel)speedSearchMessage).setFont(InsightResourceBundle.BUTTON_FONT);
         }
         else
         {
            speedSearchMessage = new JLabel();
            speedSearchMessage.setFont(CollectionConfiguration.BUTTON_FONT);
         }
         
         speedSearchMessage.setHorizontalAlignment(SwingConstants.CENTER);
         speedSearchMessage.setBorder(null);
         speedSearchMessage.setForeground(CollectionConfiguration.TEXT_COLOR);
         speedSearchMessage.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
         speedSearchMessage.setOpaque(true);
      }
      
      if (InsightConstants.USE_RESOURCE_BUNDLE)
      {
         ((LocaleAwareJLabel)speedSearchMessage).setText(
            new ResourceBundleString[] {
               new KeyString(InsightResourceBundle.LOADING_SPEED_SEARCH)});
   
         ((LocaleAwareJLabel)speedSearchMessage).setSize(225, InsightResourceBundle.MENU_HEIGHT);
      }
      else
      {
         speedSearchMessage.setText("Loading speed search, please wait...");
         speedSearchMessage.setSize(225, 16);
      }
      
      // Only the loading message goes on the panel here, at the label's y of 12.
      speedSearchMessage.setLocation(1, 12);
      
      searchPanel.add(speedSearchMessage);
      
      searchState = 3;
      
      // This needs an active group window. getActiveWindow() is dereferenced without a null check.
      resultsController = new ResultsController(groupWindowManager.getActiveWindow().getMultiGroupInfo().getGroupInfos(), "item");
      
      // The earlier gatherer is marked as no longer needed before a new one replaces it.
      if (uniqueListGatherer != null)
         uniqueListGatherer.setStillNeeded(false);
      
      uniqueListGatherer = 
         new UniqueListGatherer(
            resultsController,
            groupWindowManager.getActiveWindow(),
            searchByPickedField,
            "",
            100);
      
      // The list is gathered on another thread. This method returns while the loading message is
      // still showing.
      uniqueListGatherer.start();
      
      
      searchPanel.repaint();   
      Insight.repaintImmediately();
   }

   protected void animateBGImage()
   {
      // The animation moves a copy of bgImage inside its own panel. bgImage itself is never moved.
      JLabel disappearingImage = new JLabel(bgImage.getIcon());
      disappearingImage.setBounds(bgImage.getBounds());
      
      JPanel animationPanel = new JPanel(null);
      animationPanel.setBounds(disappearingImage.getBounds());
      animationPanel.add(disappearingImage);
      Point animatedLocation = animationPanel.getLocation();
      
      // Index 0 puts the panel on top of the other content-pane children, so the moving copy is
      // drawn over them.
      mainWindow.getContentPane().add(animationPanel, 0);
   
          // Origin is the original location of the image.
          double originX = animatedLocation.x;
          double originY = animatedLocation.y;
          
          // Target is the center of the content pane.
          Dimension parentSize = mainWindow.getContentPane().getSize();
          Point targetPoint = 
             new Point(
                (parentSize.width - animationPanel.getWidth())/2,
                (parentSize.height- animationPanel.getHeight())/2);
         
          int boundingWidth = 50;
          int boundingHeight = 50;
          
          Rectangle boundingRect = new Rectangle(
              targetPoint.x - boundingWidth/2, targetPoint.y - boundingHeight/2,
              boundingWidth, boundingHeight);
          
          double currX = originX;
          double currY = originY;
          
          double targX = (double) targetPoint.x;
          double targY = (double) targetPoint.y;
          
          double deltaX = targX - currX;
          double deltaY = targY - currY;
          
          // The absolute value folds theta into 0..pi. The quadrant checks below then restore the
          // signs.
          double theta = Math.atan2(deltaY, deltaX); 
          theta = Math.abs(theta);
          
          // Initial velocity, based on total travel in x and y
          double magnitude = 10000 / Math.sqrt(Math.sqrt(Math.pow(deltaX,2) * Math.pow(deltaY, 2)));
          double absVelX = magnitude * Math.sin(theta);
          absVelX = Math.abs(absVelX);
          
          double absVelY = magnitude * Math.cos(theta);
          absVelY = -Math.abs(absVelY);
                   
          double velX = absVelX;
          double velY = absVelY;
          
          // Adjust velocities based on Cartesian quadrant
          if ((deltaX < 0) && (deltaY < 0))
          {
              velX *= -1;
          }
          else if ((deltaX >= 0) && (deltaY < 0))
          {
              velX *= -1;
              velY *= -1;
          }
          else if ((deltaX >= 0) && (deltaY >= 0))
          {
              velY *= -1;
          }
   
          double accelX;
          double accelY;
          double acceleration = 0.01;    // variable damping constant
          double deceleration = 0.02;    // variable damping constant
          
          int n = 0; // step counter
          
          // The loop ends only when the panel's top-left corner enters the 50x50 box centred on
          // the target, not when it hits the exact point. Each frame sleeps 10 ms, so the caller
          // waits until the image arrives.
          while (!boundingRect.contains(animationPanel.getLocation()))
          {
              try
              {
                  // Current distance to destination in x and y
                  deltaX = targX - currX;
                  deltaY = targY - currY;
                  
                  // Current acceleration in x and y
                  accelX = velX + (deltaX * acceleration);
                  accelY = velY + (deltaY * acceleration);
                  
                  // Adjust delta by damping constant to decrease speed
                  velX = accelX - (accelX * deceleration);
                  velY = accelY - (accelY * deceleration);
                  
                  double shiftX = velX;    	
                  double shiftY = velY;
   
                  // Translate to next location
                  currX += shiftX;
                  currY += shiftY;
   
                  // Move image
                  animationPanel.setLocation((int)Math.round(currX), (int)Math.round(currY));
                  repaint();
                  
                  Insight.repaintImmediately();
                  
                  n++;
   
                  Thread.sleep(10);
              }
              catch(Exception e) {}
          }
   
          Vector verticalStripsLeft = new Vector();
          Vector verticalStripsRight = new Vector();
   
          Color stripColor = new Color(153,153,153);
          
          int thinStrip = 6;
   
          // Strips repeat every 12 pixels. Each left strip sits at x = i and starts with no height
          // at the top. Each right strip sits at x = i + 6 and starts with no height at the
          // bottom.
          for (int i = 0; i < animationPanel.getWidth(); i += (thinStrip * 2))
          {
             JPanel leftStrip = new JPanel();
             leftStrip.setOpaque(true);
             leftStrip.setBackground(stripColor);
             leftStrip.setBounds(i, 0, thinStrip, 0);
                          
             verticalStripsLeft.addElement(leftStrip);
             animationPanel.add(leftStrip);
   
             JPanel rightStrip = new JPanel();
             rightStrip.setOpaque(true);
             rightStrip.setBackground(stripColor);
             rightStrip.setBounds(i + thinStrip, animationPanel.getHeight(), thinStrip, 0);
             
             verticalStripsRight.addElement(rightStrip);
             animationPanel.add(rightStrip);
          }
          
          // Adding the image again moves it to the last child index, which Swing paints first. The
          // strips are then drawn over it.
          animationPanel.add(disappearingImage);
   
   
          int verticalMoveStep = 0;
          
          int verticalMoveIncrement = 30;
          
          // Each pass grows every strip by 30 pixels. Left strips extend downward from the top and
          // right strips extend upward from the bottom. A 90-pixel panel takes three passes.
          while (verticalMoveStep < animationPanel.getHeight())
          {
              try
              {
                  verticalMoveStep += verticalMoveIncrement;
   
                  for (int i = 0; i < verticalStripsLeft.size(); i++)
                  {
                     JPanel leftStrip = (JPanel) verticalStripsLeft.elementAt(i);
                     leftStrip.setSize(thinStrip, verticalMoveStep);
   
                     JPanel rightStrip = (JPanel) verticalStripsRight.elementAt(i);
   
                     rightStrip.setBounds(rightStrip.getX(), animationPanel.getHeight() - verticalMoveStep, thinStrip, verticalMoveStep);
                  }
                  
                  
                  repaint();
                  
                  Insight.repaintImmediately();
                  
                  Thread.sleep(10);
              }
              catch(Exception e) {}
          }
   }

   protected void editMultiviewImage()
   {
      deselectMenus();
      GroupWindow activeWindow = groupWindowManager.getActiveWindow();

      // Nothing happens without an active window and a non-empty selection.
      if (activeWindow != null && (!activeWindow.isSelectionEmpty()))
      {
         GroupThumbnail gt;
         boolean isInitialStatusMessageOutput = false;
         Vector v = activeWindow.getSelectedMultiviewImages();
         for (int i = 0; i < v.size(); i++)
         {
             gt = (GroupThumbnail) v.elementAt(i);
             if (gt.isMultiview())
             {
                // The status banner and loading message are shown once, before the first multiview
                // thumbnail. Entries that are not multiview are skipped. If none are multiview, no
                // message appears.
                if (isInitialStatusMessageOutput == false)
                {
                   deselectMenus();
                   activateBanner(statusBanner);
                   
                   if (InsightConstants.USE_RESOURCE_BUNDLE)
                      updateStatusMessage(new ResourceBundleString [] {
                         new KeyString(InsightResourceBundle.LOADING_MVI), new ValueString("...")});
                   else
                      updateStatusMessage("Loading multi-view image...");
                      
                   menuReturn();
                   deselectMenus();
                   isInitialStatusMessageOutput = true;
                }
                
                editMultiviewImage(false, gt);
             }
         }
      }
      deselectMenus();
   }

	/**
	 * Shows the wait cursor for the whole load and clears it before any error dialog opens. An
	 * open multi-view image is closed first, and the load runs only when it is closed, not
	 * multi-view, or the thumbnail is null.
	 */
	protected void editMultiviewImage( boolean isViewOnly, GroupThumbnail mviThumbnail )
	{
		InsightConstants.main.showWaitCursor( true );

		// Only the two failure branches set a message; the dialog at the end is shown only when
		// one of them ran.
		String _errMsg = "";
		ResourceBundleString[] _errParams = null;
		// Close the multi-viewer image if it is open.
		if( mviThumbnail != null )
		{
			if( mviThumbnail.isMultiviewImageOpen() )
				mviThumbnail.getMultiviewImage().closeMultiviewImage();

			if( mviThumbnail.isMultiview() && !mviThumbnail.isMultiviewImageOpen() )
			{
				InsightSmartClient client = new InsightSmartClient( CollectionConfiguration.SELECTED_COLLECTIONS );
				GroupInformation gInfo = mviThumbnail.getGroupInfo();
				Object originatingImage = null;

				debugOut( "Finding MVI series from IGF." );
				debugOut( "Searching for groupID: " + gInfo.groupID + ", imageID : " + mviThumbnail.getImageID() + ", instID: " + mviThumbnail.getInstitutionID() + ", collID: " + mviThumbnail.getCollectionID() );
				MultiviewImageSeries mviSeries = mviThumbnail.getGroupWindow().getMultiGroupInfo().getImageGroupFile().getMultiviewImage( gInfo.groupID, mviThumbnail.getObjectID(), mviThumbnail.getImageID(), mviThumbnail );
				if( mviSeries != null )
				{
					debugOut( "MviSeries slide count: " + mviSeries.slides.size() );
					Vector selectedImages = new Vector();
					Vector slides = mviSeries.getSlides();

					// fill the vector with all of the slides.
					if( slides != null )
						for( int j = 0; j < slides.size(); j++ )
						{
							MultiviewImageSlide mvis = (MultiviewImageSlide) slides.elementAt(j);
							selectedImages.addElement( new ImageInGroup( mvis.getObjectID(), mvis.getImageID(), mvis ) );
						}

					// The series' own slides go in first and the group window's selection is
					// appended only in edit mode. In view-only mode just the existing slides are
					// requested.
					if( ! isViewOnly )
					{
						// append the selected images of the group window to the vector.
						if( mviThumbnail.getGroupWindow() != null && mviThumbnail.getGroupWindow().getSelectionSize() > 0 )
						{
							Vector selectedGroupImages = mviThumbnail.getGroupWindow().getSelectionVector();
							for( int r =0; r < selectedGroupImages.size(); r++ )
							{
								GroupThumbnail curThb = (GroupThumbnail)selectedGroupImages.elementAt(r);
								selectedImages.addElement( new ImageInGroup( curThb.getObjectID(), curThb.getImageID(), curThb ) );
							}
						}
					}

					Vector selectedThbs = client.getSelectedImagesInGroup( selectedImages );

					if( selectedThbs != null )
					{
						ImageInGroup[] thumbsToAdd = new ImageInGroup[ selectedThbs.size() ];
						selectedThbs.copyInto( thumbsToAdd );

						// find these thumbnails in our mvi series.
						boolean isFound = false;
						// Each returned image is matched to a slide by object ID, image ID and
						// agreeing collection keys. An unmatched image becomes a new slide at the
						// end of the vector. Because slides.size() is read again for every image,
						// later images are also checked against slides added here, so a repeat
						// does not add a second slide.
						for( int k = 0; k < thumbsToAdd.length; k++ )
						{
							isFound = false;
							for( int j = 0; j < slides.size(); j++ )
							{
								MultiviewImageSlide mvis = (MultiviewImageSlide) slides.elementAt(j);

								// set the instID to the selected collection specified by this slide.
								if( mvis.getInstitutionID() == null )
									mvis.setInstitutionID( CollectionConfiguration.getInstitutionID(mvis.getCollectionID()) );

								if( mvis.getObjectID() == thumbsToAdd[k].getObjectID()
								 && mvis.getImageID() == thumbsToAdd[k].getImageID()
								 && CollectionKeyDistributor.keysAgree(mvis, thumbsToAdd[k]) )
								{
									mvis.setImageDetails( thumbsToAdd[k] );
									isFound = true;
									break;
								}
							}
							if( !isFound )
							{
								debugOut( thumbsToAdd[k] + ", not found in slides, adding a new slide." );
								try
								{
									slides.addElement( new MultiviewImageSlide( thumbsToAdd[k].getObjectID(), thumbsToAdd[k].getImageID(), thumbsToAdd[k],
																				thumbsToAdd[k] ) );
								}
								catch( Exception ex ) { debugOut( "Exception while constructing MVIS." ); }
							}
						}
						// Clean up by removing any slides from slides Vector which
						// do not have any image details.
						MultiviewImageSlide[] allSlides = new MultiviewImageSlide[ slides.size() ];
						slides.copyInto(allSlides);
						for( int n = 0; n < allSlides.length; n++ )
						{
							if( allSlides[n].getImageDetails() == null )
							{
								mviSeries.removeSlide( allSlides[n] );
							}
						}

						// The read-only flag is set before the series is handed to the image
						// workspace.
						mviSeries.setReadOnly( isViewOnly );
						mviThumbnail.setMultiviewImage( insight.getImageWorkspace().addMultiviewImage( mviSeries, mviThumbnail.getGroupWindow() ) );
					}
					else
					{
						debugOut( "Error loading multi-view image " + mviThumbnail.getImageID() + " of group " + gInfo.groupID + ". The selected images were not defined." );
						// no image data came back for the selected images.
						_errMsg = "Multi-view image " + mviThumbnail.getImageID() + " could not be loaded. The selected image data was not found.";
						_errParams = new ResourceBundleString[] {
								new KeyString(InsightResourceBundle.MVI),
								new KeyString(InsightResourceBundle.SPACE_CHAR),
								new ValueString("" + mviThumbnail.getImageID()),
								new KeyString(InsightResourceBundle.SPACE_CHAR),
								new KeyString(InsightResourceBundle.THE_SELECTED_IMAGES_NOT_DEFINED)
						};
					}
				}
				else
				{
					debugOut( "Error loading multi-view image " + mviThumbnail.getImageID() + " of group " + gInfo.groupID + ". The multi-view series was not found." );
					// the multi-view series was not found in the image group file.
					_errMsg = "Multi-view image " + mviThumbnail.getImageID() + " failed to load.  The multi-view data could not be found.";
					_errParams = new ResourceBundleString[] {
							new KeyString(InsightResourceBundle.MVI),
							new KeyString(InsightResourceBundle.SPACE_CHAR),
							new ValueString("" + mviThumbnail.getImageID()),
							new KeyString(InsightResourceBundle.SPACE_CHAR),
							new KeyString(InsightResourceBundle.THE_SELECTED_IMAGES_NOT_FOUND)
					};

				}
				client.closeConnections();
			}
		}
		InsightConstants.main.showWaitCursor( false );

		if( _errMsg.length() > 0 )
			if( InsightConstants.USE_RESOURCE_BUNDLE )
				LocaleAwareJDialog.showConfirmDialog(_errParams,
						new ResourceBundleString[]{new KeyString(InsightResourceBundle.MVI_LOAD_FAILURE_TITLE_BAR)},
						LocaleAwareJDialog.OK_OPTION,
						JOptionPane.WARNING_MESSAGE);
			else
				JOptionPane.showMessageDialog( insight.getImageWorkspace().getFrame(), _errMsg, "Multi-view Image Load Failure", JOptionPane.WARNING_MESSAGE );
	}

	protected void searchArtistPicked( CriterionValue pickedArtist )
	{
		// Ignore the pick if it is the same as the previous selection.
		if (!pickedArtist.equals(searchLastArtist))
		{
			GroupWindow groupWnd = groupWindowManager.getActiveWindow();
			if( groupWnd != null )
			{
				if( CollectionConfiguration.DISPLAY_ARTIST_STORIES )
				{
					searchArtistDisplayStory( pickedArtist.getSearchValue() );
				}

				Vector curCriteria = new Vector();
				Field fld = new Field();
				fld.fieldName = "Artist";
				fld.fieldType = Field.TYPE_STRING;
				curCriteria.addElement( new FieldCriterion( 0, 1, pickedArtist ) );
				groupWnd.setCriteria(curCriteria);
			}
			searchLastArtist = pickedArtist.getSearchValue();
		}
	}

	protected void searchByPickedFieldProcessSpeedSearch()
	{
		String fieldValue = speedSearchTextField.getText();
		// Sends a synthetic mouse-exit before the button is removed, so it is not left in a
		// hovered state when it is shown again.
		processSpeedSearchButton.dispatchEvent(new MouseEvent(processSpeedSearchButton,MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),0,0,0,0,false));
		searchPanel.remove( processSpeedSearchButton );
		if( speedSearchMessage != null )
			searchPanel.remove( speedSearchMessage );
		if( processPickedFieldSearchButton != null )
			searchPanel.remove( processPickedFieldSearchButton );
		speedSearchTextField.setEnabled(false);

		// field selection phase
		searchState = 4;
		if ( searchUnique != null )
			searchPanel.remove( searchUnique );
		resultsController = new ResultsController( groupWindowManager.getActiveWindow().getMultiGroupInfo().getGroupInfos(), "item" );
		int XPOS = 10;
		int YPOS = 68;
		int WPOS = 225;
		// keep the results list inside the search panel
		int height = resultsController.getPreferredHeight();
		if( height > searchPanel.getHeight() - YPOS )
			height = searchPanel.getHeight() - YPOS;
		resultsController.setBounds( XPOS, YPOS, WPOS, height );
		resultsController.doLayout();

		searchPanel.add( resultsController );
		searchPanel.repaint();


		Insight.repaintImmediately();
		
		// Any gatherer still running is marked as no longer needed before a new one starts filling
		// the same results controller.
		if( uniqueListGatherer != null )
			uniqueListGatherer.setStillNeeded( false );
		uniqueListGatherer = new UniqueListGatherer( resultsController, groupWindowManager.getActiveWindow(), searchByPickedField, fieldValue, -1 );
		uniqueListGatherer.start();
	}

	protected void editCopy()
	{
		// The clipboard is emptied even when there is no active window. Paste is enabled only for
		// a window that is not read-only.
		Insight.clipboard.removeAllElements();
		GroupWindow groupWnd = groupWindowManager.getActiveWindow();
		if( groupWnd != null )
		{
			Vector selectedThumbs = groupWnd.getSelectionVector();
			for( int i = 0; i < selectedThumbs.size(); i++ )
			{
				GroupThumbnail curThb = (GroupThumbnail) selectedThumbs.elementAt( i );
				Insight.clipboard.addElement( new DraggableThumbnail( curThb ) );
			}
			if (!(groupWnd.isReadOnly()))
				editPaste.setEnabled( ! Insight.clipboard.isEmpty() );
		}
	}

	protected void editCut()
	{
		// Copy must run first, because deleting changes the selection it reads.
		editCopy();
		editDelete();
	}

	protected void searchAnd( boolean grabEquivalence )
	{
		// Equivalence is grabbed before the operator is set to 1 and the search runs.
		if( grabEquivalence )
			searchGrabEquivalence();
		currentCriterion.booleanOperator = FieldCriterion.AND;
		searchByDataFields();
	}

	public void positionWindowComponents()
	{
		positionMenuButtons();
		infoWindow.setLocation( 54, 135 );
		if( InsightConstants.USE_RESOURCE_BUNDLE )
		{
			// With a window height of 600, a leftCushion of 100 and no bundle offset, the panel is
			// 600 - (100 - 36) = 536 pixels tall. The bundle offset shortens the panel by that
			// many pixels.
			infoWindow.setSize( 245, mainWindow.getSize().height - (leftCushion - (36 - InsightConstants.main.getInsightResourceBundle().getHeightValue(InsightResourceBundle.GW_BOTTOM_OFFSET))) );
			emptyMenuPanel.setSize( 245, infoWindow.getHeight() - 41 );
		}
		else
			infoWindow.setSize( 245, mainWindow.getSize().height - (leftCushion - 36) );

		dataHorizontalRule1.setLocation( 54, 154 );
		dataHorizontalRule1.setSize( 245, 1 );
		if( InsightConstants.USE_RESOURCE_BUNDLE )
			dataHorizontalRule2.setLocation( infoWindow.getX(), infoWindow.getY() + infoWindow.getHeight() - 21 );
		else
			dataHorizontalRule2.setLocation( 54, mainWindow.getSize().height - (leftCushion - 150) );
		dataHorizontalRule2.setSize( 245, 1 );

		leftArrowButton.setLocation( 74, dataHorizontalRule2.getLocation().y + dataHorizontalRule2.getHeight() + 4 );
		rightArrowButton.setLocation( 94, dataHorizontalRule2.getLocation().y + dataHorizontalRule2.getHeight() + 4 );

		if( InsightConstants.USE_RESOURCE_BUNDLE )
		{
			((LocaleAwareJLabel)mainWindowCaption).setText( new KeyString(InsightResourceBundle.CLICK_TO_SELECT) );
			((LocaleAwareJLabel)mainWindowCaption).setFont( InsightResourceBundle.SMALL_FONT );
			mainWindowCaption.setSize( mainWindow.getSize().width - 330, mainWindowCaption.getPreferredSize().height );
		}
		else
		{
			mainWindowCaption.setText( "Click to select image, double click to view image, shift-double click to view selected images." );
			mainWindowCaption.setFont( CollectionConfiguration.SMALL_FONT );
			mainWindowCaption.setSize( mainWindowCaption.getPreferredSize() );
		}
		mainWindowCaption.setForeground( CollectionConfiguration.TEXT_COLOR );
		mainWindowCaption.setOpaque( false );
		if( InsightConstants.USE_RESOURCE_BUNDLE )
			mainWindowCaption.setLocation( 330, mainWindow.getSize().height - (leftCushion - (173 - InsightConstants.main.getInsightResourceBundle().getHeightValue(InsightResourceBundle.GW_BOTTOM_OFFSET) / 2)) );
		else
			mainWindowCaption.setLocation( 330, mainWindow.getSize().height - (leftCushion - 173) );

		bgImage.setLocation( 0, 0 );
		bgImage.setSize( 803, 590 );
		vBar.setLocation( CollectionConfiguration.VERTICAL_BAR_X, 590 );
		vBar.setSize( 1, 589 );
		hBar.setLocation( 803, CollectionConfiguration.HORIZONTAL_BAR_Y );
		hBar.setSize( 802, 1 );

		// Created only once, so its position comes from the window height at that moment and later
		// calls do not move it.
		if( animateButton == null )
		{
			animateButton = new JPanel();
			animateButton.setOpaque( true );
			animateButton.setBackground( Color.yellow );
			animateButton.setSize( 20, 20 );
			animateButton.setLocation( 0, mainWindow.getSize().height - animateButton.getHeight() - 27 );
			animateButton.addMouseListener( new GroupWorkspace$1( this ) );
		}
	}

	protected void activateBanner( JLabel banner )
	{
		// The placeholder banner is taken off the content pane before the new banner is added.
		mainWindow.getContentPane().remove( emptyBanner );
		add( banner );
		// The cast requires a LocaleAwareJLabel banner in resource-bundle mode.
		if ( InsightConstants.USE_RESOURCE_BUNDLE )
			((LocaleAwareJLabel)banner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
		else
			banner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
		banner.setLocation(70, 137);
		banner.setOpaque(true);
		banner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		banner.setForeground(CollectionConfiguration.TEXT_COLOR);
		banner.setHorizontalAlignment(JLabel.LEFT);
		banner.setSize(229,15);
		banner.repaint();
	}

    /**
     * Dispatches one command string from a menu or button. Numbered commands carry an array index
     * after a fixed prefix, which is cut off with a hard-coded substring offset equal to the
     * prefix length, so renaming a prefix means changing its offset too. An index that does not
     * parse or is out of range is caught in its branch and only logged.
     */
    public void respondToAction ( String s ){
		debugOut("Received action: "+s);

		// Every branch falls through to the end of the method, where the wait cursor is turned off
		// again, so no branch may return early.
		InsightConstants.main.showWaitCursor (true);

		// Any media player is removed before any command is handled, including cancel.
		removeMediaPlayer();

		if ( s.equals("exit-program") ){
			promptNextModified ( 1 );
		}
		else if ( s.equals("initial-activity") ){
			performInitialActivity();
		}
        else if (s.equals("cancel")) {
            deselectMenus();
        }
		else if ( s.equals("file-menu") ){
			menuFile();
		}
		else if ( s.equals("edit-menu") ){
			menuEdit();
		}
		else if ( s.equals("group-menu") ){
			menuGroup();
		}
        else if ( s.equals("data-menu")){
            menuData();
        }
		else if ( s.equals("search-menu") ){
			menuSearch();
		}
		else if ( s.equals("print-menu") ){
			menuPrint();
		}
		else if ( s.equals("return") ){
			menuReturn();
		}
		else if ( s.equals("help") ){
			menuHelp(CollectionConfiguration.HELP_GROUP);
		}
		else if ( s.equals("print-image-data") ){
			printImageData();
		}
		else if ( s.equals("print-thumbnails") ){
			printThumbnails();
		}
		else if ( s.equals("export-as-html") ){
			menuExportAsHtml();
		}
		else if ( s.equals("next-selection") ){
			nextSelection();
		}
		else if ( s.equals("previous-selection") ){
			previousSelection();
		}
		else if ( s.equals("open-other-file-group") ){
			openOtherGroupFile();
		}
		else if ( s.startsWith("open-file-group-") ){
			// "open-file-group-" is 16 characters, so "open-file-group-3" opens groupAttribs
			// element 3.
			try{
				openGroupGa = (GroupAttributes)(groupAttribs.elementAt(
						Integer.parseInt(s.substring(16))
						));
				String fileName = openGroupGa.groupName;
				debugOut("Opening group file "+fileName);
				openGroupFile ( openGroupGa );
			}
			catch ( Exception e ){
				debugOut("Exception while opening user server group file: "+e);
			}
		}
		else if ( s.startsWith("open-local-file-group-") ){
			// "open-local-file-group-" is 22 characters long.
			try{
				openGroupGa = (GroupAttributes)(groupAttribs.elementAt(
						Integer.parseInt(s.substring(22))
						));
				String fileName = openGroupGa.groupName;
				debugOut("Opening local group file "+fileName);
				openLocalGroupFile ( openGroupGa );
			}
			catch ( Exception e ){
				debugOut("Exception while opening local group file: "+e);
			}
		}
		else if ( s.equals("open-group") ){
			menuOpen();
		}
		else if (s.equals("open-group-from-open-collections")) {
			// These two exact commands also begin with "open-group-", so they must be tested
			// before the prefix branch below, where parseInt would fail on their text.
			deselectMenus();
			openGroupFileNow("open-group-from-open-collections");
		}
				else if (s.equals("open-group-open-necessary-collections")) {
					deselectMenus();
					openGroupFileNow("open-group-open-necessary-collections");
				}
		else if ( s.startsWith("open-group-") ){
			// "open-group-" is 11 characters; the suffix indexes groupAttribs.
			try{
				GroupAttributes groupAttr = (GroupAttributes)(groupAttribs.elementAt(
						Integer.parseInt(s.substring(11))));

				debugOut("Opening group "+groupAttr.groupName);

				openGroup ( groupAttr );
			}
			catch ( Exception e ){
				debugOut("Exception while opening group : "+e);
			}
		}
		else if ( s.equals("open-collection")) {
			promptNextModified ( 2 );
		}
		else if ( s.startsWith("open-collection-") ){
			// "open-collection-" is 16 characters. The plain "open-collection" command above has
			// no trailing dash, so it never reaches this branch.
			try{
				GroupAttributes groupAttr = (GroupAttributes)(groupAttribs.elementAt(Integer.parseInt(s.substring(16))));
				debugOut("Opening collection "+groupAttr.groupName);

				openGroup ( groupAttr );
			}
			catch ( Exception e ){
				debugOut("Exception while opening collection group : "+e);
			}
		}
		else if ( s.equals("new-group") ){
			newGroup();
		}
		else if ( s.equals("save-group") ){
			saveGroup();
		}
		else if ( s.equals("save-group-and-close") ){
			saveGroup ( true, insight.applicationState );
		}
		else if ( s.equals("save-as-group") ){
			saveAsGroup( false, 0 );
		}
		else if ( s.equals("save-as-to-db-check-overwrite-and-close") ){
			// A prompt appears only when a database group with the typed name exists and that name
			// differs from the window's current group name, so saving under its own name
			// overwrites without asking.
			GroupWindow groupWindow = groupWindowManager.getSavingWindow();
			if(groupWindow != null) {
				GroupInformation predominantGI = groupWindow.predominantGI;
				if(insight.doesDbGroupExist(saveAsField.getText(), predominantGI.info) &&
							!saveAsField.getText().equals(groupWindow.getGroupName()))
					saveDbGroupOverwritePrompt(true, insight.applicationState, saveAsField.getText());
				else
					saveAsDbGroupNow(saveAsField.getText(), true);
			}
			else
				debugOut("The group window being saved is undefined.");
		}
		else if ( s.equals("save-as-to-db-check-overwrite") ){
			GroupWindow groupWindow = groupWindowManager.getSavingWindow();
			if(groupWindow != null) {
				GroupInformation predominantGI = groupWindow.predominantGI;
				if(insight.doesDbGroupExist(saveAsField.getText(), predominantGI.info) &&
							!saveAsField.getText().equals(groupWindow.getGroupName()))
					saveDbGroupOverwritePrompt(false, insight.applicationState, saveAsField.getText());
				else
					saveAsDbGroupNow(saveAsField.getText(), false);
			}
			else
				debugOut("The group window being saved is undefined.");
		}
		else if ( s.equals("save-as-to-db-and-close") ){
			saveAsDbGroupNow(saveAsField.getText(), true);
		}
		else if ( s.equals("save-as-to-db")){
			saveAsDbGroupNow(saveAsField.getText(), false);
		}
		else if ( s.equals("save-as-to-disk-and-close") ){
			saveGroupFileToLocalDisk(true, true, saveAsField.getText());
		}
		else if ( s.equals("save-as-to-disk") ){
			saveGroupFileToLocalDisk(false, false, saveAsField.getText());
		}
		else if (s.startsWith("save-as-to-user-server-check-overwrite-and-close-")) {
			// Must stay before the shorter "check-overwrite-" prefix below, which also matches
			// this command; there substring(39) would give "and-close-N" and parseInt would fail.
			// The prefix is 49 characters, and the suffix indexes insight.userGroupShells.
			try {
				UserGroupShell ugs = insight.userGroupShells[Integer.parseInt(
						s.substring(49))];
				GroupAttributes attrs = new GroupAttributes();
				attrs.groupType = GroupAttributes.USER_SERVER_GROUP;
				attrs.userGroupName = ugs.name;
				attrs.userGroupCodeKey = ugs.codeKey;
				attrs.groupName = prepareImageGroupFileName(saveAsField.getText());
				if(insight.doesImageGroupFileExist(attrs))
					saveGroupFileOverwritePrompt(true, insight.applicationState, attrs);
				else
					saveGroupFileNow(true, insight.applicationState,attrs);
	
			} catch(Exception e) {
				debugOut("Exception in respondToAction: "+e);
			}
		}
		else if (s.startsWith("save-as-to-user-server-check-overwrite-")) {
			// The prefix is 39 characters long.
			try {
				UserGroupShell ugs = insight.userGroupShells[Integer.parseInt(
						s.substring(39))];
				GroupAttributes attrs = new GroupAttributes();
				attrs.groupType = GroupAttributes.USER_SERVER_GROUP;
				attrs.userGroupName = ugs.name;
				attrs.userGroupCodeKey = ugs.codeKey;
				attrs.groupName = prepareImageGroupFileName(saveAsField.getText());
				if(insight.doesImageGroupFileExist(attrs))
					saveGroupFileOverwritePrompt(false, insight.applicationState, attrs);
				else
					saveGroupFileNow(false, insight.applicationState,attrs);
	
			} catch(Exception e) {
				debugOut("Exception in respondToAction: "+e);
			}
		}
		else if ( s.equals("save-as-to-user-server-and-close") ){
			saveGroupFileNow(true, insight.applicationState,groupWindowManager.getSaveAttributes());
		}
		else if ( s.equals("save-as-to-user-server") ){
			saveGroupFileNow(false, insight.applicationState,groupWindowManager.getSaveAttributes());
		}
		else if ( s.equals("delete-group-prompt") ){
			deleteGroupPrompt();
		}
		else if ( s.equals("delete-group") ){
			deleteGroup();
		}
		else if ( s.equals("close-group") ){
			closeGroup();
		}
		else if ( s.equals("export-selected") ){
			exportSelectedGetResolution();
		}
		else if ( s.equals("export-selected-naming-" + EXPORT_BATCH) ){
			exportSelectedGetNamingField();
		}
		else if ( s.equals("export-selected-naming-" + EXPORT_INDIVIDUALLY) ){
			exportSelected();
		}
		else if ( s.startsWith("export-selected-naming-field-") ){
			try {
				// "export-selected-naming-field-" is 29 characters. exportField is stored before
				// the check, so a value above 3 stays set even though batch processing is not
				// started.
				exportField = Integer.parseInt(s.substring(29));

				debugOut("Exporting with field "+exportField);

				if ( exportField <= 3 ){
					exportSelectedBatchProcess();
				}
			}
			catch ( Exception e ){

			}
		}
		else if ( s.startsWith("export-resolution-") ){
			try {
				// "export-resolution-" is 18 characters. Only resolutions up to
				// EXPORT_MAX_RESOLUTION go on to the naming step.
				exportResolution = Integer.parseInt(s.substring(18));

				debugOut("Exporting at resolution "+exportResolution);

				if ( exportResolution <= CollectionConfiguration.EXPORT_MAX_RESOLUTION ){
					exportSelectedGetNamingPreference();
				}
			}
			catch ( Exception e ){

			}
		}
		else if ( s.equals("edit-copy") ){
			editCopy();
		}
		else if ( s.equals("edit-cut") ){
			editCut();
		}
		else if ( s.equals("edit-paste") ){
			editPaste();
		}
		else if ( s.equals("edit-delete") ){
			editDelete();
		}
		else if ( s.equals("edit-multiview-image") ){
			editMultiviewImage();
		}
		else if ( s.equals("delete-multiview-images-start") ){
			deleteMultiviewImagesStart();
		}
		else if ( s.equals("delete-multiview-image") ){
			deleteMultiviewImage();
		}
		else if ( s.equals("edit-select-fields") ){
			groupSelectFields();
		}
		else if ( s.equals("apply-field-changes") ){
			editApplyDataFields();
		}
		else if ( s.equals("sort-by") ){
			groupSortBy();
		}
		else if ( s.equals("create-presentation") ){
			createPresentation();
		}
		else if ( s.equals("play-presentation") ){
			playPresentation();
		}
		else if ( s.equals("edit-presentation") ){
			editPresentation();
		}
		else if ( s.equals("delete-presentation-prompt") ){
			deletePresentationPrompt();
		}
		else if ( s.equals("delete-presentation") ){
			deletePresentation();
		}
		else if ( s.equals("create-multiview-image") ){
			createMultiviewImage();
		}
		else if ( s.equals("edit-objects") ){
			editObjects();
		}
		else if ( s.equals("switch-to-editor") ){
			editSwitchToEditor();
		}
		else if ( s.equals("apply-sort-by") ){
			editApplySortBy();
		}
		else if ( s.startsWith("search-by-picked-field-") ){
			try {
				// "search-by-picked-field-" is 23 characters. The index matches the button
				// numbering built in setServerInformation. Hierarchical fields go to the hierarchy
				// search with the field set as the current criterion, and all others go to the
				// picked-field search.
				int i = Integer.parseInt(s.substring(23));
				FieldMapping fm = pickedFieldMappings[i];

				if ( fm.hierarchyMode > Field.HIERARCHY_MODE_NONE ){
					pickedFieldHierarchySearch = true;
					currentCriterion.fieldMapping = fm;
					searchByDataFieldsHierarchy();
				}
				else {
					searchByPickedField ( pickedFieldMappings[i] );
				}
			}
			catch ( Exception e ){
				debugOut("Exception at respondToAction(): "+e);
			}
		}
		else if ( s.equals("search-by-hierarchy-clear") ){
			// The exact "clear" command must be tested before the "search-by-hierarchy-" prefix,
			// whose parseInt would fail on it.
			searchByHierarchy();
		}
		else if ( s.startsWith("search-by-hierarchy-") ){
			try {
				// "search-by-hierarchy-" is 20 characters; the suffix becomes the index into
				// ucbThesaurusList.
					currentUcbThesaurus = Integer.parseInt(s.substring(20));
					searchByHierarchy();
			}
			catch ( Exception e ){
				debugOut("Exception at respondToAction(): "+e);
			}
		}
		else if ( s.equals("search-by-text") ){
			searchByKeywords();
		}
		else if ( s.equals("search-by-data-fields") ){
			/**
			 * We're going to restart the field search each time we take
			 * a search on fields.
			 */
			restartDataFieldsSearch();
		}
		else if ( s.startsWith("data-field-selected-") ){
			try {
				// "data-field-selected-" is 20 characters. Out-of-range indexes are ignored, with
				// no relation step.
				int i = Integer.parseInt(s.substring(20));

				if ( i >= 0 && i < fieldMappings.length ){
					currentCriterion.fieldMapping = fieldMappings[i];

					searchByDataFieldsGetRelation();
				}


			}
			catch ( Exception e ){
				debugOut("Exception at respondToAction(): "+e);
			}
		}
		else if ( s.equals("search-by-data-relation") ){
			searchByDataFieldsGetRelation();
		}
		else if ( s.equals("search-by-data-value") ){
			searchByDataFieldsGetValue ( searchLastRelationship );
		}
		else if ( s.startsWith("search-field-") ){
			try {
				// "search-field-" is 13 characters. The rest is "fuzzy-date", "hierarchy-N" or a
				// relation string.
				String st = s.substring(13);

				if ( st.equals("fuzzy-date") ){
					debugOut("Searching by fuzzy date.");
					searchByDataFieldsGetFuzzyDate();
				}
				else if ( st.startsWith("hierarchy-") ){
					debugOut("Searching by hierarchy.");
					// "hierarchy-" is 10 characters. The thesaurus index is applied only when the
					// server supports lexicon trees; otherwise the criterion keeps its current
					// hierarchy name.
					String s2 = st.substring(10);

					if ( insight.serverSupportsUcbLexiconTrees() ){
						currentUcbThesaurus = Integer.parseInt(s2);
						currentCriterion.fieldMapping.hierarchyName = ucbThesaurusList[currentUcbThesaurus];
					}

					searchByDataFieldsHierarchy();
				}
				else {

					//st is now the actual 'equals', 'not equals', etc. string
					debugOut(
						"Searching with relation "+st);
					searchByDataFieldsGetValue ( st );
				}
			}
			catch ( Exception e ){
				debugOut("Exception at respondToAction(): "+e);
			}
		}
		else if ( s.equals("search-now") ){
			searchNow();
		}
		else if ( s.equals("process-data-fields-search-fuzzy-date") ){
			searchByDataFieldsProcessFuzzyDate();
		}
		else if ( s.equals("process-picked-field-fuzzy-date") ){
			searchByPickedFieldProcessFuzzyDate();
		}
		else if ( s.equals("process-data-fields-speed-search") ){
			searchByDataFieldsProcessSpeedSearch();
		}
		else if ( s.equals("process-picked-field-speed-search") ){
			searchByPickedFieldProcessSpeedSearch();
		}
		else if ( s.equals("fuzzy-date-help") ){
			fuzzyDateHelp();
		}
		else if ( s.equals("process-unique-list-selection-values") ){
			searchOnSelectedUniqueListValues();
		}
		else if ( s.equals("process-picked-field-selection-values") ){
			searchOnSelectedPickedValues();
		}
		else if ( s.equals("search-text-now") ){
			searchByKeywordsNow();
		}
		else if ( s.equals("search-or") ){
			searchOr ( true );
		}
		else if ( s.equals("search-broaden") ){
			searchOr ( false );
		}
		else if ( s.equals("search-and") ){
			searchAnd ( true );
		}
		else if ( s.equals("search-narrow") ){
			searchAnd ( false );
		}
		else if ( s.equals("search-new") ){
			newSearch();
		}
		else if ( s.equals("close-search") ){
			searchArtistHideStory();
		}
		else if ( s.equals("select-visible") ){
			selectAllVisible();
		}
		else if ( s.equals("select-none") ){
			selectNone();
		}
		else if ( s.equals("show-all") ){
			showAll();
		}
		else if ( s.equals("show-selected") ){
			showSelected();
		}
		else if ( s.equals("field-description-help") ){
			// Each press toggles description mode.
			if(descButtonPressed) {
				setDescriptionMode(false);
			} else {
				setDescriptionMode(true);
			}
		}

		InsightConstants.main.showWaitCursor (false);
	}

	/**
	 * Sets the field mappings and hierarchical lists for search by field.
	 * Also prepares the search menu.
	 */
	public void setServerInformation ( String[] ucbThesaurusList, Vector fieldListResults ){
		this.fieldListResults = fieldListResults;

		Vector allFields = new Vector();
		Vector pickedFields = new Vector();
		Vector thumbnailFields = new Vector();
		Vector sortableFields = new Vector();

		for (int i=0;i<fieldListResults.size();i++ ){
			FieldListResult flr = (FieldListResult)fieldListResults.elementAt(i);

			debugOut("flr.standardName: "+flr.standardName,3);

			for (int j=0;j<flr.fieldMappings.size();j++ ){
				FieldMapping fm = (FieldMapping)flr.fieldMappings.elementAt(j);
				allFields.addElement ( fm );

				// Every result adds to fieldMappings, but only the first result decides the
				// picked, thumbnail and sortable fields.
				if ( i == 0 ){
					if ( fm.picked ){
						pickedFields.addElement ( fm );
					}

					if ( fm.displayedInThumbnail  ){
						thumbnailFields.addElement ( fm );
					}

					if ( fm.sortable ){
						sortableFields.addElement ( fm );
					}
				}
			}
		}

		// Positions in this array are the numbers used by "data-field-selected-" commands.
		fieldMappings = new FieldMapping[allFields.size()];
		allFields.copyInto ( fieldMappings );

		pickedFieldMappings = new FieldMapping[pickedFields.size()];
		pickedFields.copyInto ( pickedFieldMappings );

		thumbnailFieldMappings = new FieldMapping[thumbnailFields.size()];
		thumbnailFields.copyInto ( thumbnailFieldMappings );

		sortableFieldMappings = new FieldMapping[sortableFields.size()];
		sortableFields.copyInto ( sortableFieldMappings );


		// Dropped so the fuzzy-date help is built again for the new fields.
		fuzzyHelpLabel = null;


		///////////////////////////////////////////////
		// Create the search buttons


		searchMenuPanel.removeAll();
		searchMenuPanel.setBorder ( new EmptyBorder ( 0, 10, 0, 10 ) );

		searchMenuPanel.add ( searchByText );

		searchMenuPanel.add ( searchByDataFields );

		searchMenuPanel.add ( groupShowAll );


		searchPickButtons.removeAllElements();

		// Button i sends "search-by-picked-field-i", which indexes pickedFieldMappings, so the
		// array and the buttons must be rebuilt together.
		for (int i=0;i<pickedFieldMappings.length;i++){
			JButton b = null;

			if(InsightConstants.USE_RESOURCE_BUNDLE) {
				b = createSubMenuButton(new ResourceBundleString[] {
						new KeyString(InsightResourceBundle.BY),
						new KeyString(InsightResourceBundle.SPACE_CHAR),
						new ValueString(pickedFieldMappings[i].fieldDisplayName.toLowerCase())},
						"search-by-picked-field-" + i);
			}
			else {
				b = createSubMenuButton("by "+pickedFieldMappings[i].fieldDisplayName.toLowerCase(),
							"search-by-picked-field-" + i);
			}
	
			// Inserting at position 0 puts the picked-field buttons above the fixed ones in
			// reverse order; with picked fields A, B, C the menu reads C, B, A, text, data fields,
			// show all.
			searchMenuPanel.add ( b, 0 );
			searchPickButtons.addElement (b);
		}

		this.ucbThesaurusList = ucbThesaurusList;

		// Both lists are cleared even when ucbThesaurusList is null, so no buttons remain from an
		// earlier server.
		treeSearchButtons.removeAllElements();
		relationTreeSearchButtons.removeAllElements();

		if ( this.ucbThesaurusList != null ){
			// Each thesaurus gets two buttons: one for a direct hierarchy search and one for the
			// hierarchy choice inside a data-field search. Both use the plain "by " label whether
			// or not resource bundles are enabled.
			for (int i=0;i<this.ucbThesaurusList.length;i++){
				treeSearchButtons.addElement(
					createSubMenuButton(
							"by "+this.ucbThesaurusList[i],
							"search-by-hierarchy-" + i));
				
				
				relationTreeSearchButtons.addElement(
						
					createSubMenuButton(
						"by "+this.ucbThesaurusList[i],
						"search-field-" +
						"hierarchy-" + i));
			}
		}
	}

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

	protected void exportToHtml(int conversionFormat, boolean convertSelected) {
		// ask the user for the export path...
		GroupWindow activeGroupWindow = groupWindowManager.getActiveWindow();
		// Without an active window holding a selection, export does nothing at all.
		if ((activeGroupWindow != null) && (activeGroupWindow.getSelectionSize() > 0)) {
			String htmlFileDialogPrompt = null;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				htmlFileDialogPrompt = InsightConstants.main.getInsightResourceBundle().readProperty(InsightResourceBundle.SPECIFY_HTML_FILE);
			} else {
				htmlFileDialogPrompt = "specify HTML file";
			}
			FileDialog htmlFd = new FileDialog(mainWindow, htmlFileDialogPrompt, FileDialog.SAVE);
			htmlFd.setFilenameFilter(new ExtensionFileFilter("html", "HTML files"));
			if (exportPath != null) {
				htmlFd.setDirectory(exportPath);
			}
			// The save dialog is modal, so this blocks until the user confirms or cancels.
			htmlFd.show();
			// A null file means the dialog was cancelled. In that case nothing is exported and
			// exportPath is kept.
			if (htmlFd.getFile() != null) {
				// The chosen directory is remembered so the next dialog opens there.
				exportPath = htmlFd.getDirectory();
				String conversionFile = htmlFd.getFile();
				// The check is case-sensitive, so "page.HTML" becomes "page.HTML.html".
				if (!conversionFile.endsWith(".html")) {
					conversionFile += ".html";
				}

				HtmlExporter htmlExporter = new HtmlExporter(activeGroupWindow);
				htmlExporter.setConversionFormat(conversionFormat);
				htmlExporter.convertSelectedImages(convertSelected);
				htmlExporter.setConversionDirectoryPath(exportPath);
				htmlExporter.setConversionFileName(conversionFile);

				// Old status labels from a previous export are cleared first.
				exportAsHtmlPanel.removeAll();
				exportAsHtmlPanel.repaint();

				JLabel windowTitle;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					windowTitle = new LocaleAwareJLabel();
					((LocaleAwareJLabel) windowTitle).setFont(InsightResourceBundle.TEXT_FONT);
				} else {
					windowTitle = new JLabel();
					windowTitle.setFont(CollectionConfiguration.TEXT_FONT);
				}
				windowTitle.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				windowTitle.setForeground(CollectionConfiguration.TEXT_COLOR);
				exportAsHtmlPanel.add(windowTitle);
				// Status rows stack at y 12, 36, 60 (98 high) and 164, all 225 wide.
				windowTitle.setBounds(10, 12, 225, 20);

				JLabel converting;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					converting = new LocaleAwareJLabel(new ResourceBundleString[] { new KeyString(InsightResourceBundle.CONVERTING_IMAGE),
							new ValueString("...") });
					((LocaleAwareJLabel) converting).setFont(InsightResourceBundle.TEXT_FONT);
				} else {
					converting = new JLabel("Converting image...");
					converting.setFont(CollectionConfiguration.TEXT_FONT);
				}
				converting.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				converting.setForeground(CollectionConfiguration.TEXT_COLOR);
				exportAsHtmlPanel.add(converting);
				converting.setBounds(10, 36, 225, 20);

				JLabel htmlStatus;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					htmlStatus = new LocaleAwareJLabel();
					((LocaleAwareJLabel) htmlStatus).setFont(InsightResourceBundle.TEXT_FONT);
				} else {
					htmlStatus = new JLabel();
				}
				htmlStatus.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				htmlStatus.setHorizontalAlignment(SwingConstants.CENTER);
				exportAsHtmlPanel.add(htmlStatus);
				htmlStatus.setBounds(10, 60, 225, 98);

				JLabel downloadLabel;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					downloadLabel = new LocaleAwareJLabel(new ResourceBundleString[] { new ValueString("") });
					((LocaleAwareJLabel) downloadLabel).setFont(InsightResourceBundle.TEXT_FONT);
				} else {
					downloadLabel = new JLabel("");
					downloadLabel.setFont(CollectionConfiguration.TEXT_FONT);
				}
				downloadLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				downloadLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
				exportAsHtmlPanel.add(downloadLabel);
				downloadLabel.setBounds(10, 164, 225, 20);

				// The exporter writes progress into these labels, so they must exist before
				// convertToHTML starts.
				htmlExporter.setStatusUpdates(converting, htmlStatus, windowTitle);
				htmlExporter.setDownloadLabel(downloadLabel);

				// Menus are deactivated before conversion begins.
				deactivateMenus();
				htmlExporter.convertToHTML();
			}
		}
	}

	protected void searchByDataFields() {
		// turn off other infoWindow buttons
		deselectMenus();

		pickedFieldHierarchySearch = false;

		// RESET BUTTON ENABLE-SELECTED VALUES...
		fieldButton.setEnabled(true);
		fieldButton.setSelected(true);
		relationButton.setEnabled(false);
		relationButton.setSelected(false);
		valueButton.setEnabled(false);
		valueButton.setSelected(false);

		// UPDATE DISPLAY TO SHOW FIELDS
		add(fieldButton);
		add(relationButton);
		add(valueButton);

		int x = infoWindow.getX();
		int y = 168;

		int yIncrement = CollectionConfiguration.MENU_HEIGHT;
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			yIncrement = InsightConstants.main.getInsightResourceBundle().getHeightValue(InsightResourceBundle.MENU_HEIGHT);
		}
		// The extra pixel leaves a gap between stacked buttons. With a menu height of 20, the
		// buttons sit at y 168, 189 and 210.
		yIncrement++;

		// Subtracting each width right-aligns the buttons against infoWindow's left edge.
		fieldButton.setLocation(x - fieldButton.getWidth(), y + yIncrement * 0);
		relationButton.setLocation(x - relationButton.getWidth(), y + yIncrement * 1);
		valueButton.setLocation(x - valueButton.getWidth(), y + yIncrement * 2);
		fieldButton.repaint();

		moveMenuButtons();
		remove(emptyMenuPanel);
		remove(emptyBanner);

		add(searchBanner);
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJLabel) searchBanner).setText(new ResourceBundleString[] { new KeyString(InsightResourceBundle.SEARCH_BY_DATA_FIELDS) });
			((LocaleAwareJLabel) searchBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
		} else {
			searchBanner.setText("Search by Data Fields");
			searchBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
		}
		searchBanner.setLocation(70, 137);
		searchBanner.setOpaque(true);
		searchBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		searchBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
		searchBanner.setHorizontalAlignment(SwingConstants.LEFT);
		searchBanner.setSize(229, 15);
		searchBanner.repaint();

		add(searchPanel);
		// Clearing the panel first stops repeated searches from stacking scrollers.
		searchPanel.removeAll();
		preparePanel(searchPanel);

		VerticalScroller scroller = new VerticalScroller();

		int buttonCount = 0;
		// fieldListResults starts null and must be filled before this runs.
		for (int i = 0; i < fieldListResults.size(); i++) {
			FieldListResult fieldListResult = (FieldListResult) fieldListResults.elementAt(i);
			// A spacer goes before every result after the first, even one with no searchable
			// fields, so empty standards can leave back-to-back spacers.
			if (i > 0) {
				scroller.addComponent(createSubMenuSpacer());
			}

			boolean subMenuLabelAdded = false;
			for (int j = 0; j < fieldListResult.fieldMappings.size(); j++) {
				FieldMapping fieldMapping = (FieldMapping) fieldListResult.fieldMappings.elementAt(j);

				if (fieldMapping.dataFieldSearchable) {
					JButton subMenuButton;
					if (InsightConstants.USE_RESOURCE_BUNDLE) {
						subMenuButton = createSubMenuButton(new ValueString(fieldMapping.fieldDisplayName), "data-field-selected-" + buttonCount);
					} else {
						subMenuButton = createSubMenuButton(fieldMapping.fieldDisplayName, "data-field-selected-" + buttonCount);
					}

					// Tooltips and disabling apply only when field standards are not assumed
					// synchronized. A field with no references stays visible but disabled.
					if (InsightSmartClient.ASSUME_SYNCHRONIZED_FIELD_STANDARDS == false) {
						if (fieldMapping.referenceCount > 0) {
							if (InsightConstants.USE_RESOURCE_BUNDLE) {
								((LocaleAwareJButton) subMenuButton)
										.setToolTipText(new ResourceBundleString[] {
												new KeyString(InsightResourceBundle.SUPPORTED_BY),
												new KeyString(InsightResourceBundle.SPACE_CHAR),
												new ValueString(fieldMapping.referenceCount + ""),
												new KeyString(InsightResourceBundle.SPACE_CHAR),
												new KeyString(InsightResourceBundle.OF),
												new KeyString(InsightResourceBundle.SPACE_CHAR),
												new ValueString(InsightSmartClient.TOTAL_CONNECTIONS + ""),
												new KeyString(InsightResourceBundle.SPACE_CHAR),
												new KeyString((InsightSmartClient.TOTAL_CONNECTIONS != 1) ? InsightResourceBundle.COLLECTIONS
														: InsightResourceBundle.COLLECTION),
												new KeyString(InsightResourceBundle.SUPPORT_THIS_FIELD) });
							} else {
								subMenuButton.setToolTipText("Supported by " + fieldMapping.referenceCount + " of "
										+ InsightSmartClient.TOTAL_CONNECTIONS + " collection"
										+ Insight.pluralize(InsightSmartClient.TOTAL_CONNECTIONS));
							}
						} else {
							if (CollectionConfiguration.SELECTED_COLLECTIONS.size() > 1) {
								if (InsightConstants.USE_RESOURCE_BUNDLE) {
									((LocaleAwareJButton) subMenuButton).setToolTipText(new ResourceBundleString[] { new KeyString(
											InsightResourceBundle.NOT_SUPPORTED_BY_ANY_COLLECTION) });
								} else {
									subMenuButton.setToolTipText("Not supported by any collection");
								}
							} else {
								if (InsightConstants.USE_RESOURCE_BUNDLE) {
									((LocaleAwareJButton) subMenuButton).setToolTipText(new ResourceBundleString[] { new KeyString(
											InsightResourceBundle.NOT_SUPPORTED_BY_COLLECTION) });
								} else {
									subMenuButton.setToolTipText("Not supported by collection");
								}
							}
							subMenuButton.setEnabled(false);
						}
					}

					// The standard's label is added once, just before its first searchable field.
					// A standard with no searchable fields gets no label.
					if (subMenuLabelAdded == false) {
						debugOut("Adding subMenuLabel: " + fieldListResult.standardName);
						if (InsightConstants.USE_RESOURCE_BUNDLE) {
							scroller.addComponent(createSubMenuLabel(new ResourceBundleString[] { new ValueString(fieldListResult.standardName) },
									CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR));
						} else {
							scroller.addComponent(createSubMenuLabel(fieldListResult.standardName, CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR));
						}
						subMenuLabelAdded = true;
					}
					debugOut("Adding subMenuButton: " + fieldMapping.fieldDisplayName);
					scroller.addComponent(subMenuButton);
				}
				// This counts every mapping, including unsearchable ones, so the action command
				// suffix is a flat index across all results. For example, if only mappings 0 and 2
				// are searchable, the commands end in -0 and -2.
				buttonCount++;
			}
		}
		// The scroller fills the window height less leftCushion + 25. For example, a height of 768
		// with a cushion of 100 gives 643.
		scroller.setBounds(10, 12, 225, mainWindow.getSize().height - (leftCushion + 25));
		searchPanel.add(scroller);

		scroller.invalidate();
		scroller.validate();
		scroller.repaint();
		searchPanel.repaint();
	}

	protected void selectNone() {
		GroupWindow selectedGroupWindow = groupWindowManager.getActiveWindow();

		if (selectedGroupWindow != null) {
			selectedGroupWindow.removeAllSelections(true);
			groupWindowManager.setActiveWindow(selectedGroupWindow);
		}
	}

	protected void showSelected() {
		GroupWindow selectedGroupWindow = groupWindowManager.getActiveWindow();

		if (selectedGroupWindow != null) {
			// Menus are deselected even when the selection is empty and nothing is shown.
			deselectMenus();

			if (selectedGroupWindow.isSelectionEmpty() == false) {
				selectedGroupWindow.showSelected();
			}
		}
	}

	protected void searchPickedFieldSelected() {
		Object[] pickedValues = searchPickedValues;
		boolean valuesChanged = false;
		// A null previous pick or a different length counts as a change. Otherwise the values are
		// compared in order, so the same values in another order also count as a change.
		if ((lastPickedValues == null) || (lastPickedValues.length != pickedValues.length)) {
			valuesChanged = true;
		} else {
			CriterionValue criterionValue;
			for (int i = 0; i < pickedValues.length; i++) {
				criterionValue = (CriterionValue) pickedValues[i];
				if (criterionValue.equals((CriterionValue) lastPickedValues[i]) == false) {
					valuesChanged = true;
				}
			}
		}
		// An empty pick never searches and leaves lastPickedValues as it was.
		if ((valuesChanged) && (pickedValues.length > 0)) {
			GroupWindow selectedGroupWindow = groupWindowManager.getActiveWindow();
			if (selectedGroupWindow != null) {
				// The artist story is searched only for a single picked value on a field named
				// "Artist" (any case) with stories enabled. searchByPickedField must be set
				// whenever values are picked.
				if (searchByPickedField.fieldDisplayName.equalsIgnoreCase("Artist") && CollectionConfiguration.DISPLAY_ARTIST_STORIES
						&& (pickedValues.length == 1)) {
					// search display story for matching artist information...
					searchArtistDisplayStory(((CriterionValue) pickedValues[0]).getSearchValue());
				}
				Vector fieldCriteria = new Vector();
				// One criterion is built per picked value, each tied to the picked field.
				for (int i = 0; i < pickedValues.length; i++) {
					FieldCriterion fieldCriterion = new FieldCriterion(0, 1, (CriterionValue) pickedValues[i]);
					fieldCriterion.fieldMapping = searchByPickedField;
					fieldCriteria.addElement(fieldCriterion);
				}
				selectedGroupWindow.setCriteria(fieldCriteria);
			}
			// This is recorded even when no window is active, so the same pick will not search
			// again later.
			lastPickedValues = pickedValues;
		}
	}

	protected JLabel createLabel(String text) {
		return createLabel(new ValueString(text));
	}

	protected JLabel createLabel(ResourceBundleString text) {
		LocaleAwareJLabel label;
		label = new LocaleAwareJLabel(new ResourceBundleString[] { text });
		label.setFont(InsightResourceBundle.TEXT_FONT);
		// Width follows the text and height is fixed at the menu height. Bundle fonts are used
		// whatever USE_RESOURCE_BUNDLE says.
		label.setSize(label.getPreferredSize().width, InsightResourceBundle.MENU_HEIGHT);

		label.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		label.setForeground(CollectionConfiguration.TEXT_COLOR);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		return label;
	}

	protected JButton createMenuButton(String text, String actionCommand) {
		return createMenuButton(new ValueString(text), actionCommand);
	}

	protected void add(java.awt.Component comp) {
		// Inserting at index 1 puts the component in front of everything except the component at
		// index 0. The content pane must already hold at least one component, or AWT rejects the
		// index. Adding a component that is already present moves it, so repeated calls do not
		// duplicate it.
		mainWindow.getContentPane().add(comp, 1);
	}

	protected JButton createMenuButton(ResourceBundleString text, String actionCommand) {
		return createMenuButton(new ResourceBundleString[] { text }, actionCommand);
	}

	protected JButton createMenuButton(ResourceBundleString[] text, String actionCommand) {
		LocaleAwareJButton button;
		button = new GroupWorkspace$2(this, text) {

			// This returns the mouse point in mainWindow coordinates rather than the button's own.
			public Point getToolTipLocation(MouseEvent e) {
				return SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), mainWindow);
			}
		};
		// The MetalButtonUI must be installed before the cast below, or that cast fails.
		button.setUI(new MetalButtonUI());
		((MetalButtonUI) button.getUI()).disableSelectColor();

		button.setFont(InsightResourceBundle.BUTTON_FONT);
		// Menu buttons are 46 wide. Search menu buttons widen this to 48.
		button.setSize(46, InsightResourceBundle.MENU_HEIGHT);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setOpaque(false);
		button.setFocusPainted(false);
		button.setActionCommand(actionCommand);
		button.addActionListener(this);
		button.addMouseListener(this);
		button.setHorizontalAlignment(SwingConstants.RIGHT);
		button.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, CollectionConfiguration.DISABLED_COLOR));
		return button;
	}

	protected JButton createSearchMenuButton(String text, String actionCommand) {
		return createSearchMenuButton(new ValueString(text), actionCommand);
	}

	protected JButton createSearchMenuButton(ResourceBundleString text, String actionCommand) {
		return createSearchMenuButton(new ResourceBundleString[] { text }, actionCommand);
	}

	protected JButton createSearchMenuButton(ResourceBundleString[] text, String actionCommand) {
		JButton searchMenuButton = createMenuButton(text, actionCommand);
		((LocaleAwareJButton) searchMenuButton).setSize(48, InsightResourceBundle.MENU_HEIGHT);
		searchMenuButton.setBorderPainted(false);
		searchMenuButton.setFocusPainted(false);
		return searchMenuButton;
	}

	public ResultsController getResultsController() {
		return resultsController;
	}

	protected void positionGroupWorkspace() {
		if (CollectionConfiguration.DEBUG_WINDOW_SIZE == false) {
			// place window at upper left of screen and scale to size of screen
			if (InsightConstants.EXECUTING_ON_MACINTOSH) {
				// On Macintosh only the height grows, by 4.
				mainWindow.setSize(new Dimension(InsightConstants.screenSize.width, InsightConstants.screenSize.height + 4));
			} else {
				// The window is 10 larger than the screen and placed at x -5, so 5 pixels hang
				// past each side.
				mainWindow.setSize(new Dimension(InsightConstants.screenSize.width + 10, InsightConstants.screenSize.height + 10));
			}
			mainWindow.setLocation(-5, -24);
		} else {
			// DEBUG: place window at upper left of screen and scale to a smaller size
			// for debugging...
			mainWindow.setBounds(0, 0, 700, 500);
			mainWindow.setLocation(-5, -24);
		}
	}

	protected void openInitialGroup() {
		deselectMenus();

		// CREATE THE INITIAL GROUP WINDOW
		debugOut("Opening the initial group.");
		
		groupWindowManager.addInitialGroupWindow();
	}

	protected void saveAsGroup(boolean closeAfterSave, int nextAppState) {
		InsightConstants.main.showWaitCursor(true);
		
		// The state is set before and again after deselectMenus(), so from here on it is
		// nextAppState whatever deselectMenus() left behind.
		insight.applicationState = nextAppState;
		deselectMenus();
		
		
		insight.applicationState = nextAppState;
		
		GroupWindow saveWindow = groupWindowManager.getActiveWindow();
		
		// With no active window nothing is shown, but the wait cursor is still cleared at the end.
		if (saveWindow != null) {
	        saveWindow.flashTitle();
	        
			groupWindowManager.setSavingWindow(saveWindow);
			
			mainWindow.getContentPane().remove(emptyBanner);
			add(saveAsBanner);
			// With the resource bundle on, saveAsBanner must be a LocaleAwareJLabel or this cast
			// fails.
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJLabel)saveAsBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
			}
			else {
				saveAsBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
			}
			saveAsBanner.setLocation(70, 137);
			saveAsBanner.setOpaque(true);
			saveAsBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			saveAsBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
			saveAsBanner.setHorizontalAlignment(SwingConstants.LEFT);
			saveAsBanner.setSize(229, 15);
			saveAsBanner.repaint();
		
		// prepare save-as menu
			saveAsMenuPanel.removeAll();
			saveAsMenuPanel.add(saveAsField);
			
			saveAsField.setEnabled(true);
			
			saveAsField.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			saveAsField.setForeground(CollectionConfiguration.TEXT_COLOR);
			saveAsField.setBorder(new CompoundBorder(new MatteBorder(1, 1, 1, 1, CollectionConfiguration.TEXT_COLOR), 
			                        new EmptyBorder(2, 2, 2, 2)));
			saveAsField.setText(groupWindowManager.getActiveWindow().getGroupName());
			saveAsField.setBounds(10, 12, 225, 21);		
			saveAsField.setCaretColor(CollectionConfiguration.TEXT_COLOR);
			saveAsField.addKeyListener(this);
		
			JButton takeOverThisButton = null;
			if (InsightConstants.USE_RESOURCE_BUNDLE)
				takeOverThisButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
			else
				takeOverThisButton = createSmallSubMenuButton("cancel", "cancel");
		
			JLabel label = null;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				label = new LocaleAwareJLabel(new ResourceBundleString[] {new KeyString(InsightResourceBundle.SAVE_GROUP_INTO)}, SwingConstants.LEFT);
				((LocaleAwareJLabel)label).setFont(InsightResourceBundle.ALT_TEXT_FONT);
			}	
			else {
				label = new JLabel("Save group into:");
				label.setFont(CollectionConfiguration.ALT_TEXT_FONT);
			}
			label.setForeground(CollectionConfiguration.TEXT_COLOR);
			label.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			Vector saveLocations = new Vector();
			
			int buttonLength = 225;
			
			// Kept so later handling knows whether to close the group once it is saved.
			this.saveAndClose = closeAfterSave;
			
			GroupAttributes attributes = saveWindow.getGroupAttributes();
			if (closeAfterSave) {
				// The database location is offered only when db saves are allowed, the window is
				// not read-only and all its images come from one collection; the VCI reference's
				// name is used when present.
				if (insight.canSaveDbGroups() && !saveWindow.isReadOnly() && !saveWindow.hasMultiCollectionImages()) {
					TrinityCollectionInfo collectionInfo = saveWindow.predominantGI.info;
					if (collectionInfo.getVCIReference() != null) {
						collectionInfo = collectionInfo.getVCIReference();
					}
					if (InsightConstants.USE_RESOURCE_BUNDLE)
						saveLocations.addElement(createSmallSubMenuButton(new ValueString(collectionInfo.getCollectionName()), 
							"save-as-to-db-check-overwrite-and-close", FOLDER_ICON, (attributes.groupType == GroupAttributes.COLLECTION_SERVER_GROUP)));
					else
						saveLocations.addElement(createSmallSubMenuButton(collectionInfo.getCollectionName(), 
							"save-as-to-db-check-overwrite-and-close", FOLDER_ICON, (attributes.groupType == GroupAttributes.COLLECTION_SERVER_GROUP)));
					
				}
				// Only shells with savePriv get a button, but the command suffix is still the
				// array index, so suffixes can skip numbers and must match insight.userGroupShells
				// when the click is handled.
				for (int i = 0; i < insight.userGroupShells.length; i++) {
					if (insight.userGroupShells[i].savePriv) {
						if (InsightConstants.USE_RESOURCE_BUNDLE)
							saveLocations.addElement(createSmallSubMenuButton(new ValueString(insight.userGroupShells[i].name), 
								"save-as-to-user-server-check-overwrite-and-close-" + i, FOLDER_ICON, 
								attributes.groupType == GroupAttributes.USER_SERVER_GROUP &&
								insight.userGroupShells[i].name.equals(attributes.userGroupName) &&
								insight.userGroupShells[i].codeKey.equals(attributes.userGroupCodeKey)));
						else
							saveLocations.addElement(createSmallSubMenuButton(insight.userGroupShells[i].name, 
								"save-as-to-user-server-check-overwrite-and-close-" + i, FOLDER_ICON, 
								(attributes.groupType == GroupAttributes.USER_SERVER_GROUP &&
								insight.userGroupShells[i].name.equals(attributes.userGroupName) &&
								insight.userGroupShells[i].codeKey.equals(attributes.userGroupCodeKey))));	
					}
				}
				// groupType 2, 1 and 0 pair with the database, user-server and local-disk buttons;
				// the last argument is true only for the button matching the group's current type,
				// and for user groups also its name and code key.
				if (InsightConstants.USE_RESOURCE_BUNDLE)
					saveLocations.addElement(createSmallSubMenuButton(new KeyString(InsightResourceBundle.LOCAL_DISK), "save-as-to-disk-and-close", LOCAL_DISK_FOLDER_ICON, (attributes.groupType == GroupAttributes.LOCAL_DISK_GROUP)));
				else
					saveLocations.addElement(createSmallSubMenuButton("local disk", "save-as-to-disk-and-close", LOCAL_DISK_FOLDER_ICON, (attributes.groupType == GroupAttributes.LOCAL_DISK_GROUP)));
				
				JButton dontSaveButton = null;
				if (InsightConstants.USE_RESOURCE_BUNDLE)
					dontSaveButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.DONT_SAVE), "close-group");
				else
					dontSaveButton = createSmallSubMenuButton("don't save", "close-group");
				
				JLabel message = null;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					message = new LocaleAwareJLabel(new ResourceBundleString[] {new KeyString(InsightResourceBundle.SAVE_GROUP_CHANGES)}, SwingConstants.LEFT);
					((LocaleAwareJLabel)message).setFont(InsightResourceBundle.ALT_TEXT_FONT);
				}
				else {
					message = new JLabel("Save changes to this group?");
					message.setFont(CollectionConfiguration.ALT_TEXT_FONT);
				}
				message.setForeground(CollectionConfiguration.TEXT_COLOR);
				message.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				
				saveAsMenuPanel.add(message);
				saveAsMenuPanel.add(dontSaveButton);
				saveAsMenuPanel.add(takeOverThisButton);
				saveAsMenuPanel.add(label);
				
				message.setBounds(10, 36, 225, 20);
				// Cancel and don't save sit side by side, spanning x 10 to 115 and 130 to 235.
				takeOverThisButton.setBounds(10, 58, 105, CollectionConfiguration.MENU_HEIGHT);
				dontSaveButton.setBounds(130, 58, 105, CollectionConfiguration.MENU_HEIGHT);
				
				// With MENU_HEIGHT 20: the label sits at 80 and the first location button at 102.
				int location = 58+CollectionConfiguration.MENU_HEIGHT+2;
				
				label.setBounds(10, location, buttonLength, 20);
				
				location+=22;
				
				JButton button = null;
				for (int i = 0; i < saveLocations.size(); i++) {
					button = (JButton)saveLocations.elementAt(i);
					saveAsMenuPanel.add(button);
					button.setBounds(10, location, buttonLength, CollectionConfiguration.MENU_HEIGHT);
					location += (CollectionConfiguration.MENU_HEIGHT+2);
					// The last two steps get 10 extra pixels, so local disk, always added last,
					// stands apart. With three locations and MENU_HEIGHT 20 the buttons land at
					// 102, 124 and 156.
					if (i >= saveLocations.size() - 2)
						location += 10;
				}
			}
			else {
				// Without closing there is no don't save button, and the save actions use the
				// commands without the -and-close suffix.
				JLabel message = null;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					message = new LocaleAwareJLabel(new ResourceBundleString[] {new KeyString(InsightResourceBundle.SAVE_GROUP_CHANGES)}, SwingConstants.LEFT);
					((LocaleAwareJLabel)message).setFont(InsightResourceBundle.ALT_TEXT_FONT);
				}
				else {
					message = new JLabel("Save changes to this group?");
					message.setFont(CollectionConfiguration.ALT_TEXT_FONT);
				}
				message.setForeground(CollectionConfiguration.TEXT_COLOR);
				message.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				
				if (insight.canSaveDbGroups() && !saveWindow.isReadOnly() && !saveWindow.hasMultiCollectionImages()) {
					TrinityCollectionInfo collectionInfo = saveWindow.predominantGI.info;
					if (collectionInfo.getVCIReference() != null) {
						collectionInfo = collectionInfo.getVCIReference();
					}
					if (InsightConstants.USE_RESOURCE_BUNDLE)
						saveLocations.addElement(createSmallSubMenuButton(new ValueString(collectionInfo.getCollectionName()), 
							"save-as-to-db-check-overwrite", FOLDER_ICON, (attributes.groupType == GroupAttributes.COLLECTION_SERVER_GROUP)));
					else
						saveLocations.addElement(createSmallSubMenuButton(collectionInfo.getCollectionName(), 
							"save-as-to-db-check-overwrite", FOLDER_ICON, (attributes.groupType == GroupAttributes.COLLECTION_SERVER_GROUP)));
					
				}
				for (int i = 0; i < insight.userGroupShells.length; i++) {
					if (insight.userGroupShells[i].savePriv) {
						if (InsightConstants.USE_RESOURCE_BUNDLE)
							saveLocations.addElement(createSmallSubMenuButton(new ValueString(insight.userGroupShells[i].name), 
								"save-as-to-user-server-check-overwrite-" + i, FOLDER_ICON, 
								(attributes.groupType == GroupAttributes.USER_SERVER_GROUP &&
								insight.userGroupShells[i].name.equals(attributes.userGroupName) &&
								insight.userGroupShells[i].codeKey.equals(attributes.userGroupCodeKey))));
						else
							saveLocations.addElement(createSmallSubMenuButton(insight.userGroupShells[i].name, 
								"save-as-to-user-server-check-overwrite-" + i, FOLDER_ICON, 
								(attributes.groupType == GroupAttributes.USER_SERVER_GROUP &&
								insight.userGroupShells[i].name.equals(attributes.userGroupName) &&
								insight.userGroupShells[i].codeKey.equals(attributes.userGroupCodeKey))));	
					}
				}
				if (InsightConstants.USE_RESOURCE_BUNDLE)
					saveLocations.addElement(createSmallSubMenuButton(new KeyString(InsightResourceBundle.LOCAL_DISK), "save-as-to-disk", LOCAL_DISK_FOLDER_ICON, (attributes.groupType == GroupAttributes.LOCAL_DISK_GROUP)));
				else
					saveLocations.addElement(createSmallSubMenuButton("local disk", "save-as-to-disk", LOCAL_DISK_FOLDER_ICON, (attributes.groupType == GroupAttributes.LOCAL_DISK_GROUP)));
				
				
				saveAsMenuPanel.add(message);
				saveAsMenuPanel.add(takeOverThisButton);
				saveAsMenuPanel.add(label);
				
				message.setBounds(10, 36, 225, 20);
				takeOverThisButton.setBounds(10, 58, 105, CollectionConfiguration.MENU_HEIGHT);
				
				int location = 58+CollectionConfiguration.MENU_HEIGHT+2;
				
				label.setBounds(10, location, buttonLength, 20);
				
				location+=22;
				
				JButton button = null;
				for (int i = 0; i < saveLocations.size(); i++) {
					button = (JButton)saveLocations.elementAt(i);
					saveAsMenuPanel.add(button);
					button.setBounds(10, location, buttonLength, CollectionConfiguration.MENU_HEIGHT);
					location += (CollectionConfiguration.MENU_HEIGHT+2);
					// Same spacing as the close branch; the extra gap separates the local-disk
					// button.
					if (i >= saveLocations.size() - 2)
						location += 10;
				}
			}
		
			
		
			// The save-as panel takes the place of the empty menu panel, as the save-as banner
			// replaced the empty banner.
			mainWindow.getContentPane().remove(emptyMenuPanel);
		
			add(saveAsMenuPanel);
			saveAsMenuPanel.setLocation(54, 155);
			saveAsMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			// The panel fills the info window's height less 41 pixels.
			saveAsMenuPanel.setSize(245, infoWindow.getHeight()-41);
			saveAsMenuPanel.repaint();
		
			// The group name is preselected so typing replaces it straight away.
			saveAsField.selectAll();
			saveAsField.requestFocus();
		}
		
		// Paired with the wait cursor turned on at the start of this method.
		InsightConstants.main.showWaitCursor(false);
		
	}

	protected void newGroup() {
		deselectMenus();
		debugOut("Creating new group.");
		groupWindowManager.newGroupWindow();
	}

	/**
		This method checks to see if the collections specified in a given vector
	are open on the client.
		@param collections The Vector of collections to check.
	 */
	public boolean collectionsOpen(Vector collections) {
		boolean returnval = true;
		// True only when the sizes match and every element is found by equals() in
		// SELECTED_COLLECTIONS; order is ignored, and an empty vector matches an empty selection.
		if (collections.size() == CollectionConfiguration.SELECTED_COLLECTIONS.size()) {
			for (int i = 0; i < collections.size(); i++) {
				if (CollectionConfiguration.SELECTED_COLLECTIONS.indexOf(collections.elementAt(i)) < 0) {
					returnval = false;
					break;
				}
			}
		}
		else {
			returnval = false;
		}
		return returnval;
	}

	/*
	
		Event Handlers
	
	 */
	public void actionPerformed(ActionEvent e) {
		String actionCom = "";
		// Timer events carry their command on the CommandTimer, not in the event, and both kinds
		// go through respondToAction.
		if (e.getSource() instanceof CommandTimer) {
			actionCom = ((CommandTimer)e.getSource()).getCommand();
		}
		else {
			actionCom = e.getActionCommand();
		}
		respondToAction(actionCom);
	}

	public void mouseEntered(MouseEvent e) {
		// The hand cursor and rollover color apply to description links only while
		// descButtonPressed is set.
		if (descButtonPressed && e.getSource() instanceof MultilineLabel) {
			MultilineLabel linkDesc = (MultilineLabel)e.getSource();
			linkDesc.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			
			linkDesc.setUrlActive(true, CollectionConfiguration.DATA_LINK_ROLLOVER_COLOR);
		}
		else if (e.getSource() instanceof JButton) {
			JButton button = (JButton)e.getSource();
			// Selected and disabled buttons keep their border unpainted on hover.
			if (!button.isSelected()) {
				if (button.isEnabled()) {
					button.setBorderPainted(true);
				}
			}
		}
		
	}

	public void loadFailed() {
		closeCollectionImageProgress();
		
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			updateStatusMessage(new ResourceBundleString[] {new KeyString(InsightResourceBundle.LOADING_DEFAULT_IMAGES), new ValueString("...")});
		}
		else {
			updateStatusMessage("Loading default images...");
		}
		
		try {
			// Holds the calling thread for one second so the status message can be seen; an
			// interrupt only ends the pause early.
			Thread.sleep(1000);
		}
		catch (InterruptedException ie) {
		}
		
	}

    // A value criterion
    protected void searchByDataFieldsGetValue(String relationship)
    {
      // Marks the value step as current; all three step buttons stay enabled so earlier steps can
      // be revisited.
      fieldButton.setEnabled(true);
      fieldButton.setSelected(false);
      relationButton.setEnabled(true);
      relationButton.setSelected(false);
      valueButton.setEnabled(true);
      valueButton.setSelected(true);

      // The panel is cleared and rebuilt from the field label down. Each call replaces the
      // relationship label, text field and buttons instead of reusing the old ones.
      searchPanel.removeAll();
      searchPanel.add(searchFieldLabel);

      if(InsightConstants.USE_RESOURCE_BUNDLE)
      {
        // With the resource bundle on, later code casts this label to LocaleAwareJLabel, so both
        // must switch on the same flag.
        searchRelationshipLabel = new LocaleAwareJLabel();
        ((LocaleAwareJLabel)searchRelationshipLabel).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJLabel)searchRelationshipLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
      }
      else
      {
        searchRelationshipLabel = new JLabel();
        searchRelationshipLabel.setFont(CollectionConfiguration.BUTTON_FONT);
        searchRelationshipLabel.setSize(225, 16);
      }
      // The border shares the label's background colour, so it acts as 3 px of side padding on a
      // solid strip.
      searchRelationshipLabel.setBorder(new MatteBorder(0,3,0,3,CollectionConfiguration.RULE_COLOR));
      searchRelationshipLabel.setBackground(CollectionConfiguration.RULE_COLOR);
      searchRelationshipLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
      searchRelationshipLabel.setOpaque(true);

      // Stacked 2 px below the field label, whose size and position must already be set.
      searchRelationshipLabel.setLocation(10, searchFieldLabel.getY() + searchFieldLabel.getHeight() + 2);
      searchPanel.add(searchRelationshipLabel);

      searchLastRelationship = relationship;
      // Any value other than the eight below leaves the label blank and keeps the previous
      // currentCriterion.relationship, though searchLastRelationship has already taken the new
      // value. A null relationship throws NullPointerException here, after that assignment.
      if(relationship.equals("contains"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.CONTAINS));
        }
        else
        {
          searchRelationshipLabel.setText("contains");
        }
        // Relationship codes set by this method: equals 1, contains 2, begins 3, ends 4, greater
        // 5, less 6, doesnotcontain 9, notequals 10. The branch at the end of the method depends
        // on 1 and 10.
        currentCriterion.relationship = FieldCriterion.CONTAINS;
      }
      else if(relationship.equals("doesnotcontain"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.DOES_NOT_CONTAIN));
        }
        else
        {
          searchRelationshipLabel.setText("does not contain");
        }
        currentCriterion.relationship = FieldCriterion.DOES_NOT_CONTAIN;
      }
      else if(relationship.equals("equals"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.EQUALS));
        }
        else
        {
          searchRelationshipLabel.setText("equals");
        }
        currentCriterion.relationship = FieldCriterion.EQUALS;
      }
      else if(relationship.equals("notequals"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.DOES_NOT_EQUAL));
        }
        else
        {
          searchRelationshipLabel.setText("does not equal");
        }
        currentCriterion.relationship = FieldCriterion.NOT_EQUAL_TO;
      }
      else if(relationship.equals("greater"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.GREATER_THAN));
        }
        else
        {
          searchRelationshipLabel.setText("is greater than");
        }
        currentCriterion.relationship = FieldCriterion.GREATER_THAN;
      }
      else if(relationship.equals("less"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.LESS_THAN));
        }
        else
        {
          searchRelationshipLabel.setText("is less than");
        }
        currentCriterion.relationship = FieldCriterion.LESS_THAN;
      }
      else if(relationship.equals("begins"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.BEGINS_WITH));
        }
        else
        {
          searchRelationshipLabel.setText("begins with");
        }
        currentCriterion.relationship = FieldCriterion.BEGINS_WITH;
      }
      else if(relationship.equals("ends"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.ENDS_WITH));
        }
        else
        {
          searchRelationshipLabel.setText("ends with");
        }
        currentCriterion.relationship = FieldCriterion.ENDS_WITH;
      }

      if(InsightConstants.USE_RESOURCE_BUNDLE)
      {
        searchNowButton  = createSmallSubMenuButton(new KeyString(InsightResourceBundle.SEARCH), "search-now");
        // The clear button sends the same command that starts a data-field search.
        clearSearchButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CLEAR_SEARCH), "search-by-data-fields");
      }
      else
      {
        searchNowButton  = createSmallSubMenuButton("search", "search-now");
        clearSearchButton = createSmallSubMenuButton("clear search", "search-by-data-fields");
      }

      if(InsightConstants.USE_RESOURCE_BUNDLE)
      {
        andButton = new LocaleAwareJButton(new ResourceBundleString[] {new KeyString(InsightResourceBundle.AND)});
        ((LocaleAwareJButton)andButton).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJButton)andButton).setSize(25, InsightResourceBundle.MENU_HEIGHT);
      }
      else
      {
        andButton = new JButton("and");
        andButton.setSize(25, 18);
      }
      // The UI is replaced before the MetalButtonUI casts below; those casts hold only while this
      // UI is installed.
      andButton.setUI(new MetalButtonUI());
      ((MetalButtonUI)andButton.getUI()).disableSelectColor();
      ((MetalButtonUI)andButton.getUI()).setDisabledTextColor(CollectionConfiguration.RULE_COLOR);
      andButton.setForeground(CollectionConfiguration.RULE_COLOR);
      andButton.setOpaque(false);
      andButton.setBorderPainted(false);
      andButton.setActionCommand("search-and");
      andButton.addActionListener(this);
      // Fresh buttons and listeners are built on every call. The listener reads the andButton,
      // orButton and fieldButton fields when the event fires, so a listener left on an older
      // button acts on whichever buttons are current.
      andButton.addMouseListener(new MouseListener()
      {
        public void mousePressed(MouseEvent evt)
        {}
        public void mouseClicked(MouseEvent evt) {}
        public void mouseEntered(MouseEvent evt)
        {
          andButton.setBorderPainted(false);
        }
        public void mouseExited(MouseEvent evt)
        {
          // While fieldButton is enabled and not selected, the connector is shown passive.
          // Otherwise "+and" appears only when orButton still reads plain "or", so both connectors
          // never carry the "+" prefix together.
          if(fieldButton.isSelected() == false && fieldButton.isEnabled())
          {
            ((MetalButtonUI)andButton.getUI()).setPassiveColor();
            andButton.setText("and");
          }
          else if(orButton.getText().equals("or"))
          {
            ((MetalButtonUI)andButton.getUI()).setPressedColor();
            andButton.setText("+and");
          }
          else
          {
            ((MetalButtonUI)andButton.getUI()).setPressedColor();
            andButton.setText("and");
          }
          andButton.setBorderPainted(false);
        }

        public void mouseReleased(MouseEvent evt)
        {}
      });
      andButton.setMargin(new Insets(0,0,0,0));
      andButton.setBorder(new EmptyBorder(0,0,0,0));
      andButton.setHorizontalAlignment(SwingConstants.LEFT);

      if(InsightConstants.USE_RESOURCE_BUNDLE)
      {
        orButton = new LocaleAwareJButton(new ResourceBundleString[] {new KeyString(InsightResourceBundle.OR)});
        ((LocaleAwareJButton)orButton).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJButton)orButton).setSize(35, InsightResourceBundle.MENU_HEIGHT);
      }
      else
      {
        orButton = new JButton("or");
        orButton.setFont(CollectionConfiguration.BUTTON_FONT);
        orButton.setSize(25, 18);
      }
      orButton.setUI(new MetalButtonUI());
      ((MetalButtonUI)orButton.getUI()).disableSelectColor();
      ((MetalButtonUI)orButton.getUI()).setDisabledTextColor(CollectionConfiguration.RULE_COLOR);
      orButton.setForeground(CollectionConfiguration.RULE_COLOR);
      orButton.setOpaque(false);
      orButton.setBorderPainted(false);
      orButton.setActionCommand("search-or");
      orButton.addActionListener(this);
      orButton.addMouseListener(new MouseListener()
      {
        public void mousePressed(MouseEvent evt)
        {}
        public void mouseClicked(MouseEvent evt) {}
        public void mouseEntered(MouseEvent evt)
        {
          orButton.setBorderPainted(false);
        }
        public void mouseExited(MouseEvent evt)
        {
          // Mirror of the and-button rule: "+or" appears only while andButton reads plain "and".
          if(fieldButton.isSelected() == false && fieldButton.isEnabled())
          {
            ((MetalButtonUI)orButton.getUI()).setPassiveColor();
            orButton.setText("or");
          }
          else if(andButton.getText().equals("and"))
          {
            ((MetalButtonUI)orButton.getUI()).setPressedColor();
            orButton.setText("+or");
          }
          else
          {
            ((MetalButtonUI)orButton.getUI()).setPressedColor();
            orButton.setText("or");
          }
          orButton.setBorderPainted(false);
        }
        public void mouseReleased(MouseEvent evt)
        {}
      });
      orButton.setMargin(new Insets(0,0,0,0));
      orButton.setBorder(new EmptyBorder(0,0,0,0));
      orButton.setHorizontalAlignment(SwingConstants.LEFT);

      andButton.setLocation(10, 68);
      orButton.setLocation(50, 68);
      searchNowButton.setLocation(10, 88);
      clearSearchButton.setLocation(130, 88);

      // If this is exact-match or does-not-equal search, use the speed search
      if(currentCriterion.relationship == FieldCriterion.EQUALS || currentCriterion.relationship == FieldCriterion.NOT_EQUAL_TO)
      {
        searchByDataFieldsSpeedSearch();
      }
      // Otherwise a text field will suffice
      else
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          searchTextField = new LocaleAwareJTextField();
          ((LocaleAwareJTextField)searchTextField).setFont(InsightResourceBundle.ALT_TITLE_FONT);
          ((LocaleAwareJTextField)searchTextField).setSize(225, InsightResourceBundle.MENU_HEIGHT);
        }
        else
        {
          searchTextField = new FocusableTextField();
          searchTextField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
          searchTextField.setSize(225, 18);
        }
        searchTextField.setEnabled(true);
        searchTextField.setBackground(CollectionConfiguration.TEXT_COLOR);
        searchTextField.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
        searchTextField.setCaretColor(CollectionConfiguration.WINDOW_BACKGROUND);
        // A 4 px border in the field's own background colour pads the text inward at both sides.
        searchTextField.setBorder(new MatteBorder(0,4,0,4,CollectionConfiguration.TEXT_COLOR));
        searchPanel.add(searchTextField);
        // Placed 2 px below the relationship label, so that label must be located first.
        searchTextField.setLocation(10, searchRelationshipLabel.getY() + searchRelationshipLabel.getHeight() + 2);
        // The document and key listeners are attached only after the field is set up and focused,
        // so setting it up fires no edits on this object.
        searchTextField.requestFocus();
        searchTextField.getDocument().addDocumentListener(this);
        searchTextField.addKeyListener(this);

        // Layout in the text-field branch: the connector row sits 2 px below the text field, and
        // the search row 4 px below the connectors. With an 18 px field at y 40, the connectors
        // land at y 60.
        andButton.setLocation(andButton.getX(), searchTextField.getY() + searchTextField.getHeight() + 2);
        orButton.setLocation(orButton.getX(), andButton.getY());
        searchNowButton.setLocation(10, andButton.getY() + andButton.getHeight() + 4);
        clearSearchButton.setLocation(130, searchNowButton.getY());
        // The and, or, search and clear buttons are added to the panel hidden; this method never
        // makes them visible.
        andButton.setVisible(false);
        orButton.setVisible(false);

        searchNowButton.setVisible(false);
        clearSearchButton.setVisible(false);
        searchPanel.add(searchNowButton);
        searchPanel.add(clearSearchButton);
        searchPanel.add(andButton);
        searchPanel.add(orButton);
      }

      searchPanel.repaint();
    }

  // Returns to the image window
  protected void menuReturn()
  {
    insight.goToImageWorkspace();
  }

  /************************************************************************************
   ************************************************************************************
   *
   * User interface loading and image swapping code
   *
   ************************************************************************************
   ***********************************************************************************/

  protected void loadUserInterfaceImages()
  {
    // Resource paths for createImage use "/" on every platform. The cache directory below is a
    // file-system path and uses File.separator instead.
    String slash = "/"; // Used by Unix as default path element separator

    // Drag'n'drop stuff
    dragIconOkay = insight.createImage("images" + slash + "drag.gif");
    dragIconNo = insight.createImage("images" + slash + "dragno.gif");
    dragIconMultipleOkay = insight.createImage("images" + slash + "dragm.gif");
    dragIconMultipleNo = insight.createImage("images" + slash + "dragmno.gif");
    dragIcon = new JLabel(dragIconOkay);

    // Load rollover images for box buttons (left side of screen)
    rolloverBox = insight.createImage("images" + slash + "rollover-box.gif");
    transparentBox = insight.createImage("images" + slash + "passive-box.gif");
    selectedBox = insight.createImage("images" + slash + "selected-box.gif");
    rolloverBigBox = insight.createImage("images" + slash + "rollover-bigbox.gif");
    transparentBigBox = insight.createImage("images" + slash + "passive-bigbox.gif");
    selectedBigBox = insight.createImage("images" + slash + "selected-bigbox.gif");
    disabledBox = insight.createImage("images" + slash + "disabled-box.gif");

    // Load large rollover arrows
    rightArrowImage = insight.createImage("images" + slash + "passive-right-arrow.gif");
    leftArrowImage = insight.createImage("images" + slash + "passive-left-arrow.gif");
    rightArrowRollover = insight.createImage("images" + slash + "rollover-right-arrow.gif");
    leftArrowRollover = insight.createImage("images" + slash + "rollover-left-arrow.gif");
    rightArrowButton = createRolloverButton(rightArrowImage, rightArrowRollover, "next-selection");
    leftArrowButton = createRolloverButton(leftArrowImage, leftArrowRollover, "previous-selection");

    
    // Load search close button
    searchCloseImage = insight.createImage("images" + slash + "passive-group-close.gif");
    searchCloseRollover = insight.createImage("images" + slash + "rollover-group-close.gif");
    helpPassive = insight.createImage("images" + slash + "question-mark-gray.gif");
    helpRollover = insight.createImage("images" + slash + "question-mark-white.gif");

    // Load default background
    defaultBackground = insight.createImage("collection-images" + slash + "back.gif");
  }

  // Converts the non-ASCII characters of CollectionConfiguration.COLLECTION_NAME,
  // replaces all spaces with dashes ('-') and returns the result. This value
  // is the name of the subdirectory in which the background images are
  // kept.
  // A copy of the original string is returned -- the original is unaltered.
  protected String constructCollectionDirectoryName()
  {
    // Only non-ASCII conversion and space replacement are applied. For an all-ASCII name only the
    // spaces change, e.g. "Art Archive" becomes "Art-Archive".
    return(InsightUtilities.convertNonAsciiCharacters(CollectionConfiguration.COLLECTION_NAME).
      replace(' ', '-'));
  }

  // Loads the collection background image, falling back to the default images on failure.
  protected void loadCollectionBackgroundImages(ProgressListener listener, ProgressManager progressManager)
  {
    try
    {
      // If there's no URL, blow it off
      if(CollectionConfiguration.BG_URL == null)
        throw(new ImageLoadException());

      // Cache images in the collection's own directory
      ImageCache.setCacheDirectory("collection-images" + File.separator + constructCollectionDirectoryName());

      // Load the background image
      ImageIcon icon = loadSpecificCollectionImage(bgImage, CollectionConfiguration.BG_URL, listener, progressManager);
      bgImage.setIcon(icon);

      // Reached only after the icon is set; any exception skips it and reports loadFailed instead.
      progressManager.loadComplete();
    }
    catch(Exception e)
    {
      debugOut("Exception in loadCollectionBackgroundImages(): " + e);
      progressManager.loadFailed();
      loadDefaultCollectionEnvironmentImages();
    }

    // Runs on both the success and fallback paths.
    mainWindow.getContentPane().setBackground(CollectionConfiguration.BACKGROUND_COLOR);
  }

  /************************************************************************************
   ************************************************************************************
   *
   * Actions
   *
   ************************************************************************************
   ***********************************************************************************/

  protected void createMultiviewImage()
  {
    GroupWindow window = groupWindowManager.getActiveWindow();

    // With no active window or an empty selection, nothing is created, but the menus are still
    // deselected below.
    if(window != null && window.getSelectionSize() > 0)
    {
      // Switches to the image workspace before the new multiview image is added there.
      menuReturn();

      MultiviewImageSeries mviDAO = createNewMviSeries(-1, window.getSelectionVector());
      insight.getImageWorkspace().addMultiviewImage(mviDAO, window);
      // Makes the source window active again, since that window was just passed to the image
      // workspace.
      groupWindowManager.setActiveWindow(window);
    }

    deselectMenus();
  }

  public void playMultiviewImage(GroupThumbnail thumbnail)
  {
    editMultiviewImage(true, thumbnail);
  }

  protected void updateStatusMessage(String message)
  {
    statusBanner.setText(message);
    statusBanner.repaint();
    // Painting the content pane synchronously shows the message at once, even when the caller
    // keeps the event thread busy; repaint() alone is only queued.
    mainWindow.getContentPane().paint(mainWindow.getContentPane().getGraphics());
  }

  protected void updateStatusMessage(ResourceBundleString[] message)
  {
    ((LocaleAwareJLabel)statusBanner).setText(message);
    statusBanner.repaint();
    mainWindow.getContentPane().paint(mainWindow.getContentPane().getGraphics());
  }

// <menus> ------------------------------------------------


/**
 * Shows open menu.
 */
protected void menuOpen() {
  deselectMenus();

  activateBanner(openBanner);
  mainWindow.getContentPane().remove(emptyMenuPanel);

  // Place panel in location
  add(openMenuPanel);
  openMenuPanel.setLocation(54, 155);
  openMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
  openMenuPanel.setSize(245, infoWindow.getHeight() - 41);

  // Adjust size and bounds of "Please Wait..." label
  configurePleaseWaitLabel();

  // Display "Please Wait..."
  openMenuPanel.add(pleaseWaitLabel);
  openMenuPanel.remove(openDisplay);
  pleaseWaitLabel.setBounds(10, 10, 225, 18);
  pleaseWaitLabel.repaint();
  openMenuPanel.repaint();
  Insight.repaintImmediately();

  openMenuPanel.remove(pleaseWaitLabel);


  // Get list of group files from servers.
  groupAttribs = new Vector();
  Object temp = null;


  InsightSmartClient isc =
    new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
  GroupAttributes ga;
  for (int i = 0; i < CollectionConfiguration.SELECTED_COLLECTIONS.size(); i++) {
    TrinityCollectionInfo selectedCollection =
      (TrinityCollectionInfo)CollectionConfiguration.SELECTED_COLLECTIONS.elementAt(i);

    // Add the collection's initial group as a read-only entry (type 2: collection).
    if (!(selectedCollection instanceof VirtualCollectionInfo)) {
      ga = new GroupAttributes(
        2,
        selectedCollection.getInitialGroupOpen());
      ga.readOnly = true;
      ga.institutionID = selectedCollection.getInstitutionID();
      ga.collectionID = selectedCollection.getCollectionID();
      ga.vcID = selectedCollection.getVCID();
      ga.collectionName = selectedCollection.getCollectionName();
      groupAttribs.addElement(ga);
    }


    // Add all collection-based group files.
    TrinityCollectionInfo flatCollection =
      (TrinityCollectionInfo)VirtualCollectionInfo.flattenSingleInfo(selectedCollection).firstElement();
    String fileList[] = isc.getGroupList(flatCollection);
    for (int j = 0; j < fileList.length; j++) {
      ga = new GroupAttributes(2, fileList[j]);
      ga.readOnly = false;
      ga.institutionID = flatCollection.getInstitutionID();
      ga.collectionID = flatCollection.getCollectionID();
      ga.vcID = flatCollection.getVCID();
      // Prefer the name of the referenced virtual collection when there is one.
      if (flatCollection.getVCIReference() != null) {
        ga.collectionName = flatCollection.getVCIReference().getCollectionName();
      } else {
        ga.collectionName = flatCollection.getCollectionName();
      }

      groupAttribs.addElement(ga);
    }
  }
  isc.closeConnections();


  // Add all user group files (type 1: user group).
  InsightUserClient ic = new InsightUserClient(Insight.USER_SERVER_ADDRESS);
  for (int i = 0; i < insight.userGroupShells.length; i++) {

      Vector gfv = ic.getImageGroupFileList(insight.userGroupShells[i].name, insight.userGroupShells[i].codeKey);
      for (int k = 0; k < gfv.size(); k++) {
        ga = new GroupAttributes(1, (String)gfv.elementAt(k));
        ga.readOnly = false;
        ga.userGroupName = insight.userGroupShells[i].name;
        ga.userGroupCodeKey = insight.userGroupShells[i].codeKey;
        groupAttribs.addElement(ga);
      }

  }
  ic.closeConnection();

  // Add all group files from local disk (type 0: file).
  File file = new File("Group-Files");
  String fileList[] = file.list(new ExtensionFileFilter("grp"));
  if (fileList == null) {
    fileList = new String[0];
  }
  for (int i = 0; i < fileList.length; i++) {
    ga = new GroupAttributes(0, fileList[i]);
    ga.readOnly = false;
    ga.filePath = file + File.separator + fileList[i];
    groupAttribs.addElement(ga);
  }


  // Add "Browse..." button
  String browseButtonKey = "BROWSE_BUTTON_KEY";
  ga = new GroupAttributes(0, browseButtonKey);
  groupAttribs.addElement(ga);


  // Create menu listing from local disk, collection, user collection, and
  // user group groups lists.
  openGroupListPanel.setSize(0, 0);
  openGroupListPanel.removeAll();

  openDisplay = new VerticalScroller();

  JButton button[] = new JButton[groupAttribs.size()+1];
  String indent = "  ";

  // Track the previous entry to decide when a new header is needed.
  int prevGroupType = -1;
  GroupAttributes currGA, prevGA = null;
  String prevUserGroupName = null, prevUserGroupCodeKey = null;
  boolean headerCondition = false;
  for (int i = 0; i < groupAttribs.size(); i++) {
    currGA = (GroupAttributes)groupAttribs.elementAt(i);

    // Check to see if displayed header category will change.
    headerCondition = false;

    // 1. group type
    if (currGA.groupType != prevGroupType) {
      headerCondition = true;

    // Same group type: compare collection or user group keys.
    } else {

      // 2.a - check for collection group.
      if (currGA.groupType == GroupAttributes.COLLECTION_SERVER_GROUP) {
        if (!CollectionKeyDistributor.keysAgree(prevGA, currGA)) {
          headerCondition = true;
        }

      // 2.b - check for user group group.
      } else if (currGA.groupType == GroupAttributes.USER_SERVER_GROUP) {
        if (!CollectionKeyDistributor.keysAgree(prevGA, currGA) ||
            !currGA.userGroupName.equals(prevUserGroupName) ||
            !currGA.userGroupCodeKey.equals(prevUserGroupCodeKey)) {
          headerCondition = true;
        }

      // 2.c - local disk group files share a single header.
      } else if (currGA.groupType == GroupAttributes.LOCAL_DISK_GROUP) {

      }
    }

    // Display group type header.
    if (headerCondition) {
      if (i > 0) {
        ((VerticalScroller)openDisplay).addComponent(createSubMenuSpacer());
      }
      if (currGA.groupType == GroupAttributes.COLLECTION_SERVER_GROUP) {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          ((VerticalScroller)openDisplay).addComponent(
            createSubMenuLabel(
            new ResourceBundleString[] { new ValueString(currGA.collectionName) },
              CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR,
              FOLDER_ICON));
        } else {
          ((VerticalScroller)openDisplay).addComponent(
            createSubMenuLabel(currGA.collectionName,
            CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR,
            FOLDER_ICON));
        }
      } else if (currGA.groupType == GroupAttributes.USER_SERVER_GROUP) {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          ((VerticalScroller)openDisplay).addComponent(
            createSubMenuLabel(
            new ResourceBundleString[] { new ValueString(currGA.userGroupName) },
              CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR,
              FOLDER_ICON));

        } else {
          ((VerticalScroller)openDisplay).addComponent(
            createSubMenuLabel(currGA.userGroupName,
            CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR,
            FOLDER_ICON));
        }
      } else if (currGA.groupType == GroupAttributes.LOCAL_DISK_GROUP) {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          ((VerticalScroller)openDisplay).addComponent(
            createSubMenuLabel(
            new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.LOCAL_DISK) },
              CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR,
              LOCAL_DISK_FOLDER_ICON));
        } else {
          ((VerticalScroller)openDisplay).addComponent(
            createSubMenuLabel("Local Disk",
              CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR,
              LOCAL_DISK_FOLDER_ICON));
        }
      }
    }

    // Create entry in menu.
    if (currGA.groupType == GroupAttributes.COLLECTION_SERVER_GROUP) {
      if (currGA.readOnly) {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          button[i] = createSubMenuButton(
            new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new ValueString(currGA.groupName) },
            "open-collection-" + i);
        } else {
          button[i] = createSubMenuButton(indent + currGA.groupName,
            "open-collection-" + i);
        }
        ((VerticalScroller)openDisplay).addComponent(button[i]);
      } else {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          button[i] = createSubMenuButton(
            new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new ValueString(currGA.groupName) },
            "open-group-" + i);
        } else {
          button[i] = createSubMenuButton(indent + currGA.groupName,
            "open-group-" + i);
        }
        ((VerticalScroller)openDisplay).addComponent(button[i]);
      }
    } else if (currGA.groupType == GroupAttributes.USER_SERVER_GROUP) {
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        button[i] = createSubMenuButton(
          new ResourceBundleString[] {
            new KeyString(InsightResourceBundle.SPACE_CHAR),
            new KeyString(InsightResourceBundle.SPACE_CHAR),
            new ValueString(currGA.groupName) },
          "open-file-group-" + i);
      } else {
        button[i] = createSubMenuButton(indent + currGA.groupName,
          "open-file-group-" + i);
      }
      ((VerticalScroller)openDisplay).addComponent(button[i]);
    } else if (currGA.groupType == GroupAttributes.LOCAL_DISK_GROUP) {
      if (currGA.groupName.equals(browseButtonKey)) {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          button[i] = createSubMenuButton (
            new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new ValueString("("), new KeyString(InsightResourceBundle.BROWSE),
              new ValueString(")") },
          "open-other-file-group");
        } else {
          button[i] = createSubMenuButton(indent + "(browse)",
            "open-other-file-group");
        }
      } else {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          button[i] = createSubMenuButton(
            new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new ValueString(currGA.groupName) },
            "open-local-file-group-" + i);
        } else {
          button[i] = createSubMenuButton(indent + currGA.groupName,
            "open-local-file-group-" + i);
        }
      }
      ((VerticalScroller)openDisplay).addComponent(button[i]);
    }

    // Update state values.
    prevGroupType = currGA.groupType;
    prevGA = currGA;
    prevUserGroupName = currGA.userGroupName;
    prevUserGroupCodeKey = currGA.userGroupCodeKey;
  }

  openMenuPanel.add(openDisplay);
  openDisplay.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
  ((VerticalScroller)openDisplay).getInternalPanel().setBackground(
    CollectionConfiguration.WINDOW_BACKGROUND);
  openDisplay.setBorder(new EmptyBorder(0, 0, 0, 0));

  openDisplay.setHorizontalScrollBarPolicy(
    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
  openDisplay.getHorizontalScrollBar().setVisible(false);
  int openDisplayHeight = infoWindow.getHeight() - 53;
  int requiredHeight =
    button[0].getHeight() *
    ((VerticalScroller)openDisplay).getInternalPanel().getComponentCount();
  if (requiredHeight < openDisplayHeight) {
    openDisplayHeight = requiredHeight;
  }

  // Narrow the entries to leave room for the vertical scroll bar.
  Dimension openDisplaySize =
    ((VerticalScroller)openDisplay).getInternalPanel().getLayout().
      preferredLayoutSize(((VerticalScroller)openDisplay).getInternalPanel());
  if (openDisplaySize.height > openDisplayHeight) {
    Dimension currDim;
    Component comp[] =
      ((VerticalScroller)openDisplay).getInternalPanel().getComponents();
    for (int i = 0; i < comp.length; i++) {
      currDim = comp[i].getSize();
      comp[i].setSize(currDim.width - 22, currDim.height);
    }
  }


  openDisplay.setBounds(10, 12, 225, openDisplayHeight);

  openMenuPanel.repaint();

}

/**
 * Searches current group based on keywords specified in search text field.
 */
protected void searchByKeywordsNow() {

  StringTokenizer st = new StringTokenizer(searchKeywordsField.getText());
  int count = st.countTokens();
  if (count > 0) {
    String keywords[] = new String[count];
    for (int i = 0; i < count; i++) {
      keywords[i] = st.nextToken();
    }

    GroupWindow currentWindow = groupWindowManager.getActiveWindow();
    if (currentWindow != null) {
      currentWindow.setKeywords(keywords);
    }
  }

  deselectMenus();
}

public GroupThumbnail getCurrentThumbnail() {
  return dataCurrentThumbnail;
}

/**
 * Opens group file.
 */
protected void openOtherGroupFile() {
  deselectMenus();

  FileDialog fd =
    new FileDialog(mainWindow, "Open Group File", FileDialog.LOAD);

  fd.setFilenameFilter(new ExtensionFileFilter("grp", "Image Group Files"));

  if (groupFilePath != null) {
    fd.setDirectory(groupFilePath);
  } else {
    fd.setDirectory("Group-Files");
  }
  fd.show();

  // Determine if a file was selected.
  if (fd.getFile() != null) {
    // Save last user directory path.
    groupFilePath = fd.getDirectory();

    // Get file object.
    String f = fd.getFile();
    File groupFile =
      new File(groupFilePath + f);


    // Check for extension.
    if (!f.endsWith(".grp")) {
      f += ".grp";
      groupFile = new File(groupFilePath + f);
    }

    // Ensure that file exists.
    if (groupFile.exists()) {

      // Open file and read object.
      try {
        FileInputStream fis = new FileInputStream(groupFile);
        ObjectInputStream ois = new ObjectInputStream(fis);


        openGroupIgf = (ImageGroupFile)ois.readObject();
        ois.close();
        fis.close();

        // Describe the opened file (type 0: file) and open it.
        openGroupGa = new GroupAttributes();
        openGroupGa.groupType = GroupAttributes.LOCAL_DISK_GROUP;
        openGroupGa.groupName = openGroupIgf.getGroupName();
        openGroupGa.filePath = groupFile.getPath();
        openGroupFileNow(openGroupIgf, openGroupGa);


      } catch (Exception ex) {
        debugOut("Exception: " + ex);
        JButton button;
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          button = createSmallSubMenuButton (
            new KeyString(InsightResourceBundle.OK),
            "cancel");
          showMessage(
            new ResourceBundleString[]{
              new KeyString(InsightResourceBundle.CANNOT_OPEN_GROUP_FILE) },
            new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.OPEN_FAILED) },
            button,
            null);
        } else {
          button = createSmallSubMenuButton("ok", "cancel");
          showMessage("Cannot open group file.  The file may be either corrupt or missing.", "Open Failed", button, null);
        }
      }
    }
  }
}

/**
 * Removes the media player from view if it is showing the given
 * thumbnail.
 */
public void removeMediaPlayer(Thumbnail closedThumbnail) {

  if (gwAudioViewer != null) {
    if (gwAudioViewer.getThumbnail().equals(closedThumbnail)) {
      remoteControl.setVisible(false);
      gwAudioViewer.close();
    }
  }
}

/**
 * Remove media player from the Insight workspace.
 */
public void removeMediaPlayer() {
  if (gwAudioViewer != null) {
    remoteControl.setVisible(false);
    gwAudioViewer.close();
  }
}

/**
 * Opens new search.
 */
protected void newSearch() {
  newSearchButton.setActionCommand("search-by-data-fields");

  pickedFieldHierarchySearch = false;

  JButton broadenButton, narrowButton;
  if (InsightConstants.USE_RESOURCE_BUNDLE) {
    broadenButton = createSmallSubMenuButton(
      new KeyString(InsightResourceBundle.BROADEN_SEARCH),
      "search-broaden");
    narrowButton = createSmallSubMenuButton(
      new KeyString(InsightResourceBundle.NARROW_SEARCH),
      "search-narrow");

    ((LocaleAwareJButton)broadenButton).setSize(
      broadenButton.getWidth(), InsightResourceBundle.MENU_HEIGHT);
    ((LocaleAwareJButton)narrowButton).setSize(
      narrowButton.getWidth(), InsightResourceBundle.MENU_HEIGHT);
  } else {
    broadenButton =
      createSmallSubMenuButton("broaden search", "search-broaden");
    narrowButton =
      createSmallSubMenuButton("narrow search", "search-narrow");
  }


  searchPanel.add(broadenButton);
  searchPanel.add(narrowButton);

  broadenButton.setLocation(10, newSearchButton.getY() +
    newSearchButton.getHeight() + 2);

  narrowButton.setLocation(10, broadenButton.getY() +
    broadenButton.getHeight() + 2);

}

// </menus> -----------------------------------------------





// <list selection listener> ------------------------------


/**
 * Called when user selects item in a JList.
 */
public void valueChanged(ListSelectionEvent e) {

  // Pick unique data fields to search with.
  if (e.getSource() == searchUniqueList) {
    boolean enabled;

    int index[] = searchUniqueList.getSelectedIndices();
    enabled = index.length > 0;

    processUniqueListSearchButton.setEnabled(enabled);


  // Pick additional entries to search with.
  } else if (e.getSource() == searchUniquePickedEntriesList) {
    boolean enabled;

    int index[] = searchUniquePickedEntriesList.getSelectedIndices();
    enabled = index.length > 0;

    processPickedFieldSearchButton.setEnabled(enabled);


  // Search artists.
  } else if (e.getSource() == searchUniqueArtists) {
    int index = searchUniqueArtists.getSelectedIndex();
    if (index >= 0 && index < uniqueArtists.length) {
      searchUniqueArtists.repaint();
      searchArtistPicked(uniqueArtists[index]);
    }

  }
}


// </list selection listener> -----------------------------






//------------------------------------------------------------------------
	public GroupWorkspace(
			Insight insight) {
		super();
		this.insight = insight;
		// Two label sets: locale-aware labels built from resource bundle keys, or plain English
		// labels. Both branches must assign every banner field, because later methods use them
		// unchecked.
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			searchBanner = new LocaleAwareJLabel(
							new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.SEARCH_UC) });
			groupSortByBanner = new LocaleAwareJLabel(
					new ResourceBundleString[] 
					{ new KeyString(InsightResourceBundle.SORT_BY_UC)});
			dataFieldBanner = new LocaleAwareJLabel(
					new ResourceBundleString[]{ new KeyString(
							InsightResourceBundle.SELECT_DATA_FIELDS)});
			dataFieldLabel1 = new LocaleAwareJLabel(
					new ResourceBundleString[]{ new KeyString(
							InsightResourceBundle.FIELD_1) });
			dataFieldLabel2 = new LocaleAwareJLabel(
					new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.FIELD_2)});
			dataFieldLabel3 = new LocaleAwareJLabel(
					new ResourceBundleString[]{ new KeyString(
							InsightResourceBundle.FIELD_3)});
			dataFieldLabel4 = new LocaleAwareJLabel(
								new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.FIELD_4)});
			statusBanner = new LocaleAwareJLabel();
			messageBanner = new LocaleAwareJLabel();
			dataBanner = new LocaleAwareJLabel(
					new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.DESCRIPTIVE_DATA)});
			emptyBanner = new LocaleAwareJLabel();
			openCollectionBanner = new LocaleAwareJLabel(
					new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.OPEN_COLLECTION_UC)});
			openLocalGroupBanner = new LocaleAwareJLabel(
					new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.OPEN_GROUP_FILE) } );
			openBanner = new LocaleAwareJLabel(
							new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.OPEN_GROUP_UC)});
			saveAsBanner = new LocaleAwareJLabel( 
							new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.SAVE_AS)});
			saveAndCloseBanner = new LocaleAwareJLabel(
									new ResourceBundleString[] { new KeyString(
									InsightResourceBundle.SAVE)});
			exportSelectedBanner = new LocaleAwareJLabel(
											new ResourceBundleString[] { new KeyString(
											InsightResourceBundle.EXPORT_SELECTED_UC)});
			exportAsHtmlBanner = new LocaleAwareJLabel(new ResourceBundleString[] { new KeyString(InsightResourceBundle.EXPORT_AS_HTML_UC)});

			pleaseWaitLabel = new LocaleAwareJLabel(
												new ResourceBundleString[] { new KeyString(
												InsightResourceBundle.PLEASE_WAIT),
												new ValueString("...") });
			// The keyword field is 225 wide in both branches. Its height is MENU_HEIGHT here and a
			// fixed 18 in the plain branch.
			searchKeywordsField = new LocaleAwareJTextField();
			((LocaleAwareJTextField) searchKeywordsField).setSize(
												225,
							InsightResourceBundle.MENU_HEIGHT);
			((LocaleAwareJTextField) searchKeywordsField).setFont(
										InsightResourceBundle.BUTTON_FONT);
			saveAsField = new LocaleAwareJTextField();
			((LocaleAwareJTextField) saveAsField).setFont(InsightResourceBundle.ALT_TITLE_FONT);
		} else {
			searchBanner = new JLabel("Search");
			groupSortByBanner = new JLabel("Sort-by");
			dataFieldBanner = new JLabel("Select Data Fields");
			dataFieldLabel1 = new JLabel("Field #1");
			dataFieldLabel2 = new JLabel("Field #2");
			dataFieldLabel3 = new JLabel("Field #3");
			dataFieldLabel4 = new JLabel("Field #4");
			statusBanner = new JLabel("");
			messageBanner = new JLabel("");
			dataBanner = new JLabel("Descriptive Data");
			emptyBanner = new JLabel();
			openCollectionBanner = new JLabel("Open collection");
			openLocalGroupBanner = new JLabel("Open group file");
			openBanner = new JLabel("Open group");
			saveAsBanner = new JLabel("Save As");
			saveAndCloseBanner = new JLabel("Save");
			exportSelectedBanner = new JLabel("Export Selected");
			exportAsHtmlBanner = new JLabel("Export As HTML");
			pleaseWaitLabel = new JLabel("Please wait...");
			searchKeywordsField = new FocusableTextField();
			searchKeywordsField.setSize(225,18);
			saveAsField = new FocusableTextField();
			saveAsField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
		}
		mainWindow = new JFrame();
		mainWindow.setBackground(CollectionConfiguration.BACKGROUND_COLOR);
		BugTool.setSectionAndScreen("Group Workspace", "Group Workspace");
		Image image =
			Toolkit.getDefaultToolkit().getImage(
				"images/insight-icon.gif");
		mainWindow.setIconImage(image);
		mainWindow.addWindowListener(new GroupWorkspace$5(this));
		mainWindow.addMouseMotionListener(this);
		mainWindow.addKeyListener(this);
		SwingUtilities.updateComponentTreeUI(mainWindow);
		mainWindow.setTitle("Insight");
		mainWindow.setResizable(false);
		// Children are placed with setLocation/setSize and setBounds, so every panel added to this
		// content pane needs explicit bounds.
		mainWindow.setContentPane(new NoLayoutPanel());
		mainWindow.getContentPane().setBackground(
			CollectionConfiguration.BACKGROUND_COLOR);
	}

//------------------------------------------------------------------------
	protected void repaint() {
		mainWindow.getContentPane().repaint();
	}

	/**
	 * Consumes key events for the letters A to Z.
	 */
	protected void consumeKeyEvent(KeyEvent e) {
		if (e.getKeyCode() >= KeyEvent.VK_A
			&& e.getKeyCode() <= KeyEvent.VK_Z) 
				e.consume();
	}

//------------------------------------------------------------------------
	protected void exportSelected() {
		// Exports each selected item of media type 1 as a .jpg file, with one save dialog per
		// item. With no active window nothing happens. With an empty selection the menus are only
		// deactivated and reactivated.
		GroupWindow iwin = groupWindowManager.getActiveWindow();
		if (iwin != null) {
			// Record the window being saved before the menus are deactivated.
			groupWindowManager.setSavingWindow(iwin);
			deselectMenus();
			deactivateMenus();
			Vector selection = iwin.getSelectionVector();
			if (selection.size() > 0) {
				mainWindow.getContentPane().remove(emptyMenuPanel);
				add(exportPanel);
				exportPanel.removeAll();
				exportPanel.setLocation(54, 155);
				exportPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				// The panel runs from y=155 to 41 pixels short of the info window's height.
				exportPanel.setSize(245, infoWindow.getHeight() - 41);
				JLabel exportDescriptionLabel;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					exportDescriptionLabel = new LocaleAwareJLabel();
					((LocaleAwareJLabel)exportDescriptionLabel).setFont(InsightResourceBundle.TEXT_FONT);
				} else {
					exportDescriptionLabel = new JLabel();
					exportDescriptionLabel.setFont(CollectionConfiguration.TEXT_FONT);
				}
				exportDescriptionLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				exportDescriptionLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
				exportPanel.add(exportDescriptionLabel);
				exportDescriptionLabel.setBounds(10, 12, 225, 20);
				JLabel exportInstructionLabel;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					exportInstructionLabel = new LocaleAwareJLabel();
					((LocaleAwareJLabel)exportInstructionLabel).setFont(InsightResourceBundle.TEXT_FONT);
				} else {
					exportInstructionLabel = new JLabel();
					exportInstructionLabel.setFont(CollectionConfiguration.TEXT_FONT);
				}
				exportInstructionLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				exportInstructionLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
				exportPanel.add(exportInstructionLabel);
				exportInstructionLabel.setBounds(10, 138, 225, 20);
				JLabel exportThumbnailLabel;
				if (InsightConstants.USE_RESOURCE_BUNDLE)
					exportThumbnailLabel = new LocaleAwareJLabel();
				else
					exportThumbnailLabel = new JLabel();
				exportThumbnailLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				exportThumbnailLabel.setHorizontalAlignment(JLabel.CENTER);
				exportPanel.add(exportThumbnailLabel);
				exportThumbnailLabel.setBounds(10, 36, 225, 98);
				activateBanner(exportSelectedBanner);
				int iCount = 0;
				for (int i = 0; i < selection.size(); i++) {
					GroupThumbnail iti = (GroupThumbnail) selection.elementAt(i);
					// Only media type 1 is exported and counted. The "of" total is
					// selection.size(), which includes skipped items, so a selection of three
					// items holding two images shows "Image 1 of 3" and "Image 2 of 3".
					if (iti.getMediaType() == ImageFile.MEDIA_TYPE_IMAGE) {
						iCount++;
						if (InsightConstants.USE_RESOURCE_BUNDLE) {
							((LocaleAwareJLabel) exportInstructionLabel).setText(
								new ResourceBundleString[] { new KeyString(
								InsightResourceBundle.PLEASE_SELECT_DESTINATION_FILENAME) });
							((LocaleAwareJLabel) exportDescriptionLabel).setText(
								new ResourceBundleString[] {
									new KeyString(InsightResourceBundle.IMAGE),
									new KeyString(InsightResourceBundle.SPACE_CHAR),
									new ValueString("" + iCount),
									new KeyString(InsightResourceBundle.SPACE_CHAR),
									new KeyString(InsightResourceBundle.OF),
									new KeyString(InsightResourceBundle.SPACE_CHAR),
									new ValueString("" + selection.size()),
									new KeyString(InsightResourceBundle.JIAN)});
						} else {
							exportInstructionLabel.setText("Please select destination filename.");
							exportDescriptionLabel.setText("Image " + iCount + " of " + selection.size() + ":");
						}
						long imageID = iti.getImageID();
						exportThumbnailLabel.setIcon(
							iti.getThumbnailImage());
						FileDialog fd =
							new FileDialog(mainWindow, "Specify Download Destination", FileDialog.SAVE);
						fd.setFilenameFilter(
							new ExtensionFileFilter("jpg", "JPEG Images"));
						if (exportPath != null)
							fd.setDirectory(exportPath);
						fd.show();
						if (fd.getFile() != null) {
							// Keep the chosen directory so the next dialog opens there, including
							// the next image in this same loop.
							exportPath = fd.getDirectory();
							String fn = fd.getFile();
							File downloadFile;
							downloadFile = new File(exportPath + fn);
							// The check is case-sensitive, so "photo.JPG" is saved as
							// "photo.JPG.jpg".
							if (!fn.endsWith(".jpg")) {
									fn += ".jpg";
									downloadFile = new File(exportPath + fn);
							}
							if (InsightConstants.USE_RESOURCE_BUNDLE)
								((LocaleAwareJLabel) exportInstructionLabel).setText(new ResourceBundleString[] { new KeyString(InsightResourceBundle.PLEASE_WAIT)});
							else
								exportInstructionLabel.setText("Please wait...");
							exportInstructionLabel.repaint();
							// The download runs on the calling thread, so the label only shows its
							// new text if it is repainted immediately.
							Insight.repaintImmediately();

							InsightSmartClient client = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS, iti);
							Object[] urlDescriptions = client.getURLs(imageID, iti);
							// The connection is only needed to look up the URLs. The image itself
							// is fetched afterwards through java.net.URL.
							client.closeConnections();

							// The result is read as nine flat triples of URL, format and
							// Dimension, so entry j sits at 3j, 3j+1 and 3j+2. For example, j=2
							// reads indices 6, 7 and 8. The array must hold at least 27 elements.
							String[] urls = new String[9];
							String[] formats = new String[9];
							Dimension[] sizes = new Dimension[9];
							for (int j = 0; j < urls.length; j++) {
									urls[j] = (String) urlDescriptions[j * 3];
									formats[j] = (String) urlDescriptions[j * 3 + 1];
									sizes[j] = (Dimension) urlDescriptions[j * 3 + 2];
							}
							// number the available resolutions, counting from the last entry down
							int sid = 0;
							int idx[] = new int[9];
							// If only urls[8], urls[5] and urls[2] are present, then idx[8]=0,
							// idx[5]=1 and idx[2]=2. Slots without a URL keep 0.
							for (int j = urls.length - 1; j >= 0; j--) {
									if (urls[j] != null) {
										idx[j] = sid;
										sid++;
									} 
							}
							boolean isJPEG = true;
							String currentURL = null;
							Dimension currentSize = null;
							int currentIdx = 0;
							// fall back to the nearest lower resolution that has a URL
							for (int j = exportResolution; j >= 0 && currentURL == null; j--) {
									if (urls[j] != null) {
										currentURL = urls[j];
										// A slot with a URL must also have a format, or this
										// throws.
										isJPEG = formats[j].equalsIgnoreCase("JPEG");
										currentSize = sizes[j];
										currentIdx = idx[j];
									} 
							}
							if (currentURL != null) {
									try {
										URL u = null;
										if (isJPEG) {
											u = new URL(currentURL);
										} else {
											// Non-JPEG sources are fetched through a generated
											// URL. It uses the slot's index from the numbering
											// above and the full width and height, so currentSize
											// must be set.
											u =
												new URL(
													SidURL
														.generateSidURL(
															currentURL,
															currentIdx,
															0,
															0,
															currentSize.width,
															currentSize.height));
										}
										if (u != null) {
											// The target file is created or truncated before the
											// stream is opened. If opening the stream fails, the
											// file is left empty.
											FileOutputStream fos = new FileOutputStream(downloadFile);
											InputStream is = u.openStream();
											is.available();
											byte[] data = new byte[5000];
											int bytesDownloaded = 0;
											if (InsightConstants.USE_RESOURCE_BUNDLE)
												((LocaleAwareJLabel) exportInstructionLabel).setText(
													new ResourceBundleString[] { 
															new KeyString(
															InsightResourceBundle.DOWNLOADED),
															new KeyString(
																InsightResourceBundle.SPACE_CHAR),
															new ValueString(
																"" + bytesDownloaded),
															new KeyString(
																InsightResourceBundle.SPACE_CHAR),
															new KeyString(
																InsightResourceBundle.BYTES)
													});
											else
												exportInstructionLabel.setText("Downloaded " + bytesDownloaded + " bytes.");
											exportInstructionLabel.repaint();
											Insight.repaintImmediately();
											int bytesRead = is.read(data);
											// The loop ends on a read of 0 or -1. The byte count
											// shown is updated before each 5000-byte block is
											// written.
											while (bytesRead > 0) {
												bytesDownloaded += bytesRead;
												if (InsightConstants.USE_RESOURCE_BUNDLE)
													((LocaleAwareJLabel) exportInstructionLabel).setText(
														new ResourceBundleString[] {
																new KeyString(
																InsightResourceBundle.DOWNLOADED),
																new KeyString(
																		InsightResourceBundle.SPACE_CHAR),
																new ValueString(
																		"" + bytesDownloaded),
																new KeyString(
																		InsightResourceBundle.SPACE_CHAR),
																new KeyString(
																		InsightResourceBundle.BYTES)
														});
												else
													exportInstructionLabel.setText("Downloaded " + bytesDownloaded + " bytes.");
												exportInstructionLabel.repaint();
												Insight.repaintImmediately();
												fos.write(data, 0, bytesRead);
												bytesRead = is.read(data);
											}
											fos.close();
											is.close();
										}
									} catch (IOException e) {
									}
							}
						} else {
							// Cancelling any dialog stops the whole export. Remaining images are
							// skipped, but the menus below are still restored.
							break;
						}
					}
				}
			}
			reactivateMenus();
			deselectMenus();
		}
	}

//------------------------------------------------------------------------
	public void playMultipageDocument(GroupThumbnail it) {
		editMultipageDocument(true,it);
	}

//------------------------------------------------------------------------
	protected void menuPrint() {
		deselectMenus();
		printButton.setSelected(true);
		mainWindow.getContentPane().remove(emptyMenuPanel);
		printMenuPanel.doLayout();
		add(printMenuPanel);
		printMenuPanel.setLocation(54, printButton.getY());
		printMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		// For example, a preferred height of 100 with 5 components gives 110.
		printMenuPanel.setSize(245, printMenuPanel.getPreferredSize().height+(printMenuPanel.getComponentCount()*2));// this line sizes the panel to fit all buttons added
		printMenuPanel.repaint();
	}

//------------------------------------------------------------------------
	protected void searchByPickedField(FieldMapping fm) {
		deselectMenus();
		searchByPickedField = fm;
		remove(emptyMenuPanel);
		remove(emptyBanner);
		add(searchBanner);
		
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJLabel) searchBanner).setText(new ResourceBundleString[] { new KeyString(InsightResourceBundle.SEARCH_BY),  
				new ValueString("" + searchByPickedField)});
			((LocaleAwareJLabel) searchBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
		} else {
			searchBanner.setText("Search by " + searchByPickedField);
			searchBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
		}
		searchBanner.setLocation(70, 137);
		searchBanner.setOpaque(true);
		searchBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		searchBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
		searchBanner.setHorizontalAlignment(SwingConstants.LEFT);
		searchBanner.setSize(229,15);
		searchBanner.repaint();
		searchPanel.removeAll();
		add(searchPanel);
		preparePanel(searchPanel);
		// Clear values picked for any previous field so they are not carried into the new search.
		lastPickedValues = new Object[0];
		// A null field never takes this branch, even when the server supports fuzzy dates.
		if (searchByPickedField != null  && insight.serverSupportsFuzzyDates() && searchByPickedField.date) {
			currentCriterion = new FieldCriterion();
			currentCriterion.fieldMapping = searchByPickedField;
			searchByPickedFieldGetFuzzyDate();
		
		} else if (searchByPickedField == null || searchByPickedField.fieldType != Field.TYPE_STRING) {
			searchState = 2;
			// This requires an active group window.
			resultsController =
				new ResultsController(
					groupWindowManager.getActiveWindow().getMultiGroupInfo().getGroupInfos(),
					"item");
			int searchResultsController_width = 225;
			int searchResultsController_height = resultsController.getPreferredHeight();
			// Cap the list so it fits below its 12-pixel top offset. For a panel 300 high and a
			// preferred height of 350, the height becomes 288.
			if (searchResultsController_height > searchPanel.getHeight() - 12)
				searchResultsController_height = searchPanel.getHeight() - 12;
			resultsController.setBounds(
				10,
				12,
				searchResultsController_width,
				searchResultsController_height);
			resultsController.doLayout();
			searchPanel.add(resultsController);
			resultsController.repaint();

			Insight.repaintImmediately();
			// The previous gatherer is marked as no longer needed before a new one replaces it and
			// starts.
			if (uniqueListGatherer != null)
				uniqueListGatherer.setStillNeeded(false);
			uniqueListGatherer = new UniqueListGatherer(resultsController, groupWindowManager.getActiveWindow(), searchByPickedField, "", -1);
			uniqueListGatherer.start();
		
		} else {
				searchByPickedFieldSpeedSearch();
		}
	}

	//------------------------------------------------------------------------
	public static void debugOut(String out) {
		// Level 2 is the default for callers that give no level.
		debugOut(out, 2);
	}

  /*
   * Group Workspace: Search.
   */
  protected void searchByDataFieldsDone(GroupWindow groupWindow)
  {
    // The number of images found, and the total number of images targetted.
    JLabel resultsLabel = null;
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      resultsLabel = new LocaleAwareJLabel(new ResourceBundleString[] {
        new KeyString(InsightResourceBundle.FOUND_BEGINNING),
        new ValueString(""+groupWindow.getTotalElements()),
        new KeyString(InsightResourceBundle.SPACE_CHAR),
        new KeyString((groupWindow.getTotalElements() == 1) ?
            InsightResourceBundle.IMAGE :
            InsightResourceBundle.IMAGES),
        new KeyString(InsightResourceBundle.SPACE_CHAR),
        new KeyString(InsightResourceBundle.OF),
        new KeyString(InsightResourceBundle.SPACE_CHAR),
        new ValueString(""+groupWindow.getGroupTotalSize()),
        new KeyString(InsightResourceBundle.SPACE_CHAR),
        new KeyString(InsightResourceBundle.FOUND_END),
        }, 2
        );
      ((LocaleAwareJLabel)resultsLabel).setFont(InsightResourceBundle.BUTTON_FONT);
      ((LocaleAwareJLabel)resultsLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
    }
    else {
      String numberString = ""+groupWindow.getTotalElements() +
      " image" + Insight.pluralize(groupWindow.getTotalElements());
      // The " of N found." part is added only when the found count does not exceed the group size.
      if (groupWindow.getTotalElements() <= groupWindow.getGroupTotalSize()) {
        numberString += (" of " + groupWindow.getGroupTotalSize() +
            " found.");
      }

      resultsLabel = new JLabel(numberString);
      resultsLabel.setSize(225, 18);
    }

    searchPanel.add(resultsLabel);
    resultsLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
    resultsLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    resultsLabel.setOpaque(true);
    // Controls are stacked 2 pixels apart, e.g. a search button at y 100 and height 18 puts this
    // label at 120, and the new search button, 18 high, at 140.
    resultsLabel.setLocation(10, searchNowButton.getY()+searchNowButton.getHeight()+2);

    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      newSearchButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.NEW_SEARCH), "search-new");
      ((LocaleAwareJButton)newSearchButton).setFont(InsightResourceBundle.BUTTON_FONT);
      ((LocaleAwareJButton)newSearchButton).setSize(105, InsightResourceBundle.MENU_HEIGHT);
    }
    else {
      newSearchButton = createSmallSubMenuButton("new search", "search-new");
      newSearchButton.setSize(105, 18);
    }

    searchPanel.add(newSearchButton);
    newSearchButton.setLocation(10, resultsLabel.getY()+resultsLabel.getHeight()+2);

    // clearSearchButton may not exist yet, so it is shown only when present.
    if (clearSearchButton != null)
      clearSearchButton.setVisible(true);
    searchPanel.repaint();
  }

  /*
   * Group Workspace.
   */
  public static void debugOut(String message, int level)
  {
    // Prefixes every message so output from this class can be told apart.
    Debug.debugOut("GWorkspace: " + message, level);
  }

  // Launches a browser to display help file.
  public static void menuHelp(String helpURL)
  {
    InsightHelper.launchBrowser(helpURL);
  }

  // Is there at least one presentation in current collection?
  protected boolean currentGroupHasPresentations()
  {
    // Returns false when no group window is active.
    GroupWindow activeGroupWindow = groupWindowManager.getActiveWindow();
    if (activeGroupWindow != null)
      return(activeGroupWindow.hasPresentations());
    return(false);
  }

  /*
   * Group Workspace: Export.
   */
  /*
   * Asks whether exported files are named individually or by a field value.
   */
  protected void exportSelectedGetNamingPreference()
  {
    deselectMenus();
    activateBanner(exportSelectedBanner);
    // The empty placeholder panel is taken out before the export panel is added so the two do not
    // share the menu area.
    mainWindow.getContentPane().remove(emptyMenuPanel);
    add(exportPanel);
    // Buttons from an earlier prompt are cleared before the panel is reused.
    exportPanel.removeAll();
    preparePanel(exportPanel);
    JButton exportIndividuallyButton = null, exportBatchButton = null;

    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      // Action commands end up as "export-selected-naming-" plus the constant, e.g.
      // "export-selected-naming-export-batch".
      exportIndividuallyButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.INDIVIDUALLY),"export-selected-naming-"+EXPORT_INDIVIDUALLY);
      exportBatchButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.USE_FIELD_VALUE),"export-selected-naming-"+EXPORT_BATCH);
    }
    else {
      exportIndividuallyButton = createSmallSubMenuButton("individually","export-selected-naming-"+EXPORT_INDIVIDUALLY);
      exportBatchButton = createSmallSubMenuButton("use field value", "export-selected-naming-"+EXPORT_BATCH);
    }

    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      showMessage(new ResourceBundleString[] {
        new KeyString(InsightResourceBundle.NAME_FILES_INDIVIDUALLY)
        }, new ResourceBundleString[] {
        new KeyString(InsightResourceBundle.EXPORT_SELECTED_UC)
          }, exportIndividuallyButton, exportBatchButton);
    }

    else {
      showMessage("Name files individually or specify a field as the automatic file name for all?",
          "Export Selected", exportIndividuallyButton, exportBatchButton);
    }

  }

  /*
   * Asks the user to confirm deleting the active group.
   * Only active if a writable group is open.
   */
  protected void deleteGroupPrompt()
  {
    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    // Nothing is shown when no window is active or the group is read-only; the window is recorded
    // before the prompt.
    if (activeWindow != null && !activeWindow.isReadOnly()) {
      groupWindowManager.setSavingWindow(activeWindow);
      JButton deleteButton=null, cancelButton=null;
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        deleteButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.DELETE),"delete-group");
        cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL),"cancel");
      }
      else {
        deleteButton = createSmallSubMenuButton("delete", "delete-group");
        cancelButton = createSmallSubMenuButton("cancel", "cancel");
      }
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        showMessage(new ResourceBundleString[] {
          new KeyString(InsightResourceBundle.ARE_YOU_SURE_GROUP),
          new KeyString(InsightResourceBundle.SPACE_CHAR),
          new ValueString(activeWindow.getGroupName()+"?"),
            }, new ResourceBundleString[] {
          new KeyString(InsightResourceBundle.DELETE_GROUP),
            }, deleteButton, cancelButton);
      }
      else {
        showMessage("Are you sure you want to delete group "+activeWindow.getGroupName()+"?",
            "Delete Group", deleteButton, cancelButton);
      }
    }
  }

  /*
   * Group Workspace: 
   */
  protected void deleteMultiviewImagePrompt()
  {
    // Reads the saving window, not the active one, so callers must set it and its target
    // thumbnails before calling.
    GroupWindow groupWindow = groupWindowManager.getSavingWindow();
    if (insight.canEditMultiviewImages()) {
      if (groupWindow != null) {
        Vector selectedThumbnails = groupWindow.getGroupViewer().getTargetThumbnails();

        if (selectedThumbnails != null && !selectedThumbnails.isEmpty()) {
          // Only the first target thumbnail is checked and shown; no prompt appears unless it is a
          // multi-view image.
          GroupThumbnail multiviewImage = (GroupThumbnail)selectedThumbnails.firstElement();
          if (multiviewImage != null && multiviewImage.isMultiview()) {
            JButton deleteButton=null, cancelButton=null;
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
              deleteButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.DELETE), "delete-multiview-image");
              cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL),"cancel");
            }
            else {
              deleteButton = createSmallSubMenuButton("delete", "delete-multiview-image");
              cancelButton = createSmallSubMenuButton("cancel", "cancel");
            }

            JLabel displayLabel = new JLabel(multiviewImage.getThumbnailImage());
            displayLabel.setOpaque(false);
            // The preview label uses the first entry of SIZES, and the wrapping panel takes the
            // same size.
            displayLabel.setSize(InsightConstants.SIZES[0]);
            displayLabel.setLocation(0, 0);
            JPanel displayWindow = new JPanel(null);
            displayWindow.setOpaque(false);
            displayWindow.add(displayLabel);
            displayWindow.setSize(displayLabel.getSize());
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
              showMessage(new ResourceBundleString[] {
                new KeyString(InsightResourceBundle.ARE_YOU_SURE_MVI)
                  }, new ResourceBundleString[] {
                new KeyString(InsightResourceBundle.DELETE_MVI_IMAGE)
                  }, deleteButton, cancelButton, displayWindow);
            }
            else {
              showMessage("Are you sure you want to delete this multi-view image ?",
                  "Delete Multi-view Image", deleteButton, cancelButton, displayWindow);
            }
          }
        }
      }
    }
  }

  /*
   * Group Workspace: Delete.
   */
  protected void deletePresentationPrompt()
  {
    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    // The prompt appears only when a presentation is actually selected, and the window is recorded
    // first.
    if (activeWindow != null) {
      if (activeWindow.hasPresentations()) {
        if (activeWindow.getSelectedPresentation() != null) {
          groupWindowManager.setSavingWindow(activeWindow);
          JButton deleteButton=null, cancelButton=null;
          if (InsightConstants.USE_RESOURCE_BUNDLE) {
            deleteButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.DELETE),
                "delete-presentation");
            cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL),
                "cancel");
          }
          else {
            deleteButton = createSmallSubMenuButton("delete", "delete-presentation");
            cancelButton = createSmallSubMenuButton("cancel", "cancel");
          }
          if (InsightConstants.USE_RESOURCE_BUNDLE) {
            showMessage(new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.ARE_YOU_SURE_PRES),
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new ValueString("'"+activeWindow.getSelectedPresentation().getSeriesName()+"'?"),
                }, new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.DELETE_PRESENTATION_UC),
                }, deleteButton, cancelButton);
          }
          else {
            showMessage("Are you sure you want to delete presentation '"+
                activeWindow.getSelectedPresentation().getSeriesName()+"'?",
                "Delete Presentation", deleteButton, cancelButton);
          }
        }
      }
    }
  }

  /*
   * Shows information about a particular artist in the search panel.
   */
  protected void searchArtistDisplayStory(String artistName)
  {
    Vector selectedCollections = CollectionConfiguration.SELECTED_COLLECTIONS;
    InsightSmartClient insightClient = new InsightSmartClient(selectedCollections);
    String currentStory = insightClient.getArtistStory(artistName);
    // The client is used for one lookup only and is closed before any UI work.
    insightClient.closeConnections();

    JPanel descriptionPanel = new JPanel();
    StackLayout descriptionLayout = new StackLayout(1, 215, 0);
    descriptionPanel.setLayout(descriptionLayout);
    descriptionPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    descriptionPanel.setOpaque(true);
    // The label wraps at 215, the same width as the panel and its stack layout, so the text fits
    // without horizontal scrolling.
    descriptionPanel.add(new MultilineLabel(currentStory,
        CollectionConfiguration.STORY_FONT, CollectionConfiguration.TEXT_COLOR, 215));
    descriptionPanel.setSize(215, descriptionPanel.getPreferredSize().height);
    descriptionPanel.doLayout();
    descriptionPanel.repaint();

    artistDescriptionScroller = new JScrollPane(descriptionPanel);
    artistDescriptionScroller.setBorder(new EmptyBorder(6, 10, 10, 0));
    artistDescriptionScroller.getVerticalScrollBar().setUnitIncrement(
        CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);

    // Remove all components from the search workspace.
    searchPanelComponents = searchPanel.getComponents();
    searchPanel.removeAll();

    // Add artist's information.
    searchPanel.add(artistDescriptionScroller);
    searchCloseButton = createRolloverButton(searchCloseImage,
        searchCloseRollover, "close-search");
    add(searchCloseButton);
    mainWindow.getContentPane().repaint();

    // Height follows the window, e.g. a 700 pixel window with leftCushion 100 gives a 600 pixel
    // scroller, and the close button sits at 700 - 60 = 640.
    artistDescriptionScroller.setBounds(0, 0, 245, mainWindow.getSize().height-leftCushion);
    searchCloseButton.setLocation(283, (mainWindow.getSize().height-60));

    // Layout is done again now that the scroller has its final bounds, so the viewport and
    // description pick up the real size.
    searchPanel.repaint();
    descriptionPanel.doLayout();
    artistDescriptionScroller.doLayout();
    artistDescriptionScroller.getViewport().doLayout();
    descriptionPanel.doLayout();
  }

  /*
   * Hides the scrollpane containing the artist's information and restores
   * the previous search panel components.
   */
  protected void searchArtistHideStory()
  {
    searchPanel.remove(artistDescriptionScroller);
    remove(searchCloseButton);

    boolean setFocus = false;
    // searchPanelComponents is null when no story has been shown, and then nothing is restored.
    if (searchPanelComponents != null) {
      for (int advanceCount = 0; advanceCount < searchPanelComponents.length;
      ++advanceCount) {
        setFocus = (searchPanelComponents[advanceCount] == speedSearchTextField && !setFocus);
        searchPanel.add(searchPanelComponents[advanceCount]);
      }
    }

    // Set Focus to the Speed Search Text Field.
    if (setFocus) {
      speedSearchTextField.selectAll();
      speedSearchTextField.requestFocus();
    }
    searchPanel.repaint();
    mainWindow.getContentPane().repaint();
  }

  /*
   * Group Workspace.
   */
  protected void editSwitchToEditor()
  {
    // Menus are deselected even when no editor window exists or it is hidden.
    deselectMenus();

    if (editorWindow != null) {
      if (editorWindow.isVisible()) {
        editorWindow.toFront();
      }
    }
  }

  /*
   * Group Workspace: closes all remaining open group windows.
   */
  protected void closeGroupWindows()
  {
    removeMediaPlayer(); // Removes Media Player for Groups Tab.

    // Close Media Windows in ImageWorkspace.
    if (insight.getImageWorkspace() != null)
      insight.getImageWorkspace().closeAllMediaPlayers();

    GroupWindow activeWindow;
    debugOut("Closing remaining open windows.");

    // Each pass must change the active window, by removing it or closing it, or the loop never
    // ends. Read-only windows are only removed, while writable ones go through closeGroup.
    if (groupWindowManager != null) { 
      activeWindow = groupWindowManager.getActiveWindow();
      while (activeWindow != null) {
        if (activeWindow.isReadOnly()) {
          groupWindowManager.removeGroupWindow(activeWindow);
        }
        else {
          activeWindow.closeGroup();
        }
        activeWindow = groupWindowManager.getActiveWindow();
      }
    }
  }

  /*
   * Group Workspace: Delete.
   */
  protected void deleteMultiviewImagesStart()
  {
    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    if (insight.canEditMultiviewImages()) {
      if (activeWindow != null) {
        // getSelectedMultiviewImages is used without a null check, so it must return a vector,
        // empty when nothing is selected.
        Vector selectedThumbnails = activeWindow.getSelectedMultiviewImages();
        if (!selectedThumbnails.isEmpty()) {
          activeWindow.getGroupViewer().setTargetThumbnails(selectedThumbnails);
          // Target thumbnails and the saving window are set before the prompt, which reads both.
          groupWindowManager.setSavingWindow(activeWindow);
          deleteMultiviewImagePrompt();
        }
      }
    }
  }

  /*
   * Searches on the picked values selected in the list.
   */
  protected void searchOnSelectedPickedValues()
  {
    int[] selectedIndices = searchUniquePickedEntriesList.getSelectedIndices();

    // A selection never has more entries than the list holds; the picked values are stored before
    // the search call.
    if (selectedIndices.length >= 0 && selectedIndices.length <= uniquePickedFieldEntries.length) {
      searchUniquePickedEntriesList.repaint();
      searchPickedValues = searchUniquePickedEntriesList.getSelectedValues();
      searchPickedFieldSelected();
    }
  }

  public void setLoadMessage(String message)
  {
    collectionImageProgressPanel.setLoadMessage(message);
  }

  /*
   * MISC.
   */
  protected String[] createCollectionsList(Vector collectionInfos)
  {
    // The array matches the vector size, so an empty vector gives an empty array. Every element
    // must be a TrinityCollectionInfo, or the cast fails.
    String[] collectionNames = new String[collectionInfos.size()];
    int collectionCount = 0;
    Enumeration collectionElements = collectionInfos.elements();
    while (collectionElements.hasMoreElements()) {
      collectionNames[collectionCount] =
        ((TrinityCollectionInfo)collectionElements.nextElement()).getCollectionName();
      ++collectionCount;
    }
    return(collectionNames);
  }

  /*
   * Group Workspace: Fuzzy Date Help.
   */
  protected String getFuzzyHelpMessage()
  {
    return(CollectionConfiguration.FUZZY_DATE_HELP_TEXT);
  }

  // INPUT LISTENER
  public void insertUpdate(DocumentEvent event)
  {
    // Documents are told apart by identity; a document belonging to none of the three fields is
    // ignored.
    if (event.getDocument() == searchTextField.getDocument()) {
      updateAndOrButtons();
    }
    else if (event.getDocument() == fuzzyDateTextField.getDocument()) {
      updateProcessFuzzyDateButton();
    }
    else if (event.getDocument() == speedSearchTextField.getDocument()) {
      updateProcessSpeedSearchButton();
    }
  }

  /*
   * ActionPerformed: edit-delete.
   * Deletes selected thumbnails in open group, does not delete image from
   * database.
   */
  protected void editDelete()
  {
    GroupWindow groupWindow = groupWindowManager.getActiveWindow();
    if (groupWindow != null && !groupWindow.isReadOnly()) {
      // Get the selected thumbnails.
      GroupViewer groupViewer = groupWindow.getGroupViewer();
      Vector selectedThumbs = groupWindow.getSelectionVector();
      // We must check what types of elements were removed, to set the media buttons.
      boolean anythingRemoved = false;
      boolean containsAudio = false, containsVideo = false, containsQtvr = false, containsMultiviewImage = false, containsMultipage = false;

      // Include all selected thumbs in a distributor for their collection key.
      CollectionKeyDistributor removeDistribution = new CollectionKeyDistributor();
      GroupThumbnail selectedThumb;
      int numberOfThumbs = selectedThumbs.size();
      for (int forCount = 0; forCount < numberOfThumbs; forCount++) {
        // The count is fixed before the loop, yet each pass takes the first element, so each
        // removal must also drop that thumbnail from the selection vector, or the same thumbnail
        // is handled again.
        selectedThumb = (GroupThumbnail)selectedThumbs.firstElement();
        if (selectedThumb.isMultiview()) {
          deleteMultiviewImage(selectedThumb, false);
          containsMultiviewImage = anythingRemoved = true;
        }
        else {
          removeDistribution.addCollectionKey(selectedThumb);
          groupViewer.removeThumbnail(selectedThumb);
          // Media types: 2 audio, 3 video, 4 QTVR.
          if (!containsAudio) containsAudio = (selectedThumb.getMediaType() == ImageFile.MEDIA_TYPE_AUDIO);
          if (!containsVideo) containsVideo = (selectedThumb.getMediaType() == ImageFile.MEDIA_TYPE_VIDEO);
          if (!containsQtvr) containsQtvr = (selectedThumb.getMediaType() == ImageFile.MEDIA_TYPE_QTVR);
          if (!containsMultipage) containsMultipage = (selectedThumb.isMultipage());
          anythingRemoved = true;
        }
      }

      if (anythingRemoved) {
        Vector returnedGroupInfos = new Vector();
        // Now, remove the images from each of their groups.
        InsightSmartClient insightClient = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
        Vector keysByCollection = removeDistribution.getDistribution();
        Vector groupThumbs;
        int currentThumb; int groupKey;
        GroupThumbnail currentGroup = null;
        Vector imageKeys;
        for (int forCount = 0; forCount < keysByCollection.size(); forCount++) {
          groupThumbs = (Vector)keysByCollection.elementAt(forCount);
          imageKeys = new Vector();
          groupKey = -1;
          currentGroup = null;
          // All thumbnails in one distribution entry are sent with a single group key, and that
          // key comes from the last thumbnail, so an entry is taken to hold one group only.
          for (currentThumb = 0; currentThumb < groupThumbs.size(); currentThumb++) {
            currentGroup = (GroupThumbnail)groupThumbs.elementAt(currentThumb);
            groupKey = currentGroup.getGroupID();
            imageKeys.addElement(new Long(currentGroup.getImageID()));
          }
          // Removes images from the specified group.
          if (!imageKeys.isEmpty()) {
            insightClient.removeImages(groupKey, imageKeys, currentGroup);
            returnedGroupInfos.addElement(currentGroup.getGroupInfo());
          }
        }
        // Connections are closed only after every batch has been sent.
        insightClient.closeConnections();

        if (! returnedGroupInfos.isEmpty()) {
          MultiGroupInformation.removeThumbnailCaches(returnedGroupInfos);
        }

        if (containsAudio) groupWindow.containsAudio(true);
        if (containsVideo) groupWindow.containsVideo(true);
        if (containsQtvr) groupWindow.containsQtvr(true);
        if (containsMultiviewImage) groupWindow.hasMultiviewImages(true);
        if (containsMultipage) groupWindow.hasMultipageDocuments(true);

        // Update the window.
        MultiGroupInformation multiGroupInfo = groupWindow.getMultiGroupInfo();
        multiGroupInfo.clearThumbnailDistributions(); // This forces the redistribution of the multi group info.
        groupWindow.setChanges(true);
        groupWindow.updateStatus();
      }

      // Refresh the viewer window.
      groupWindowManager.setActiveWindow(groupWindow);
    }
  }

  public void conversionComplete(final boolean fSuccess)
  {
    // Swing components belong to the event dispatch thread; queueing the work with invokeLater
    // lets this method be called from any thread. fSuccess is final so the anonymous class can
    // capture it.
    Runnable code = new Runnable() {
      public void run() {
        reactivateMenus();
        deselectMenus();

        // Menus are reactivated and deselected on both outcomes; only a failure adds a message.
        if (!fSuccess) {
          // error out
          JButton button=null;
          if (InsightConstants.USE_RESOURCE_BUNDLE) {
            button = createSmallSubMenuButton((new KeyString(InsightResourceBundle.OK)), "cancel");
            showMessage(new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.THERE_WAS_AN_ERROR_SAVING)
              },
              new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.SAVING_ERROR),
            }, button);
          }
          else {
            button = createSmallSubMenuButton("okay", "cancel");
            showMessage("There was an error saving to that file.",
                "Saving Error", button);
          }
        }
      }
    };
    try{
      SwingUtilities.invokeLater(code);
    }catch(Exception e) {}
  }

  /*
   * Prepares panel (export, in this case) for viewing.
   */
  protected void preparePanel(JPanel preparedPanel)
  {
    preparedPanel.setLocation(54, 155);
    preparedPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    // Height follows the info window, e.g. an info window 600 pixels high gives a 559 pixel panel.
    preparedPanel.setSize(245, (infoWindow.getHeight()-41));
  }

  /**
   * Keyboard event
   *
   * @param e the keyboard event that occurred
   */
  public void keyPressed(KeyEvent e) {
    // Only the up and down arrows are handled, and only when an active window with a viewer
    // exists; other keys are left unconsumed.
    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    if (activeWindow != null) {
      GroupViewer groupViewer = activeWindow.getGroupViewer();
      if (groupViewer != null) {
        if (e.getKeyCode() == KeyEvent.VK_DOWN) {
          groupViewer.nudgeDown();
          // Consumed so the arrow key does not also reach other listeners.
          e.consume();
        }
        else if (e.getKeyCode() == KeyEvent.VK_UP) {
          groupViewer.nudgeUp();
          e.consume();
        }
      }
    }
  }

  /**
   * Activates the window that sits behind the editor when it closes.
   *
   * @param window the closing window
   */
  public void editorWindowClosed(EditorWindow window) {
    // Only the editor this workspace holds triggers this; passing the current active window back
    // to setActiveWindow re-activates it and does not switch windows.
    if (editorWindow == window) {
      groupWindowManager.setActiveWindow(groupWindowManager.getActiveWindow());
    }
  }

  /**
   * Prepares the file name for the group file: the name is cleaned and anything
   * from the first '.' on is removed.
   *
   * @param pathAndFilename path and file name of the image group file
   * @return new group file name
   */
  protected String prepareImageGroupFileName(String pathAndFilename) {
    // Clean up the name for use as a file name.
    String groupFileName = cleanFilename(pathAndFilename);

    int extensionIndex = groupFileName.indexOf(".");
    // The test is > 0, so a name starting with '.' keeps its whole text; "trip.v2.grp" becomes
    // "trip", cut at the first dot, not the last.
    if (extensionIndex > 0) {

      // Strip the extension.
      groupFileName = groupFileName.substring(0, extensionIndex);
    }

    return groupFileName;
  }

  /**
   * Loads the specified url into an ImageIcon.
   *
   * @param obj component used in load of image
   * @param urlString URL string of image to load
   * @param pl widget to indicate progress of download
   * @param pm progress manager that shows the load message and progress
   * @return loaded image icon
   * @throws ImageLoadException if the image cannot be loaded
   */
  protected ImageIcon loadSpecificCollectionImage(Component obj, String urlString, ProgressListener pl, ProgressManager pm) throws ImageLoadException {
    try {
      // Determine the local cache file name.  Find the last '/' and use the rest of the characters.
      int lastSlash = urlString.lastIndexOf('/');
      String cacheFile = urlString.substring(lastSlash + 1);

      // Download the full image
      URL loadUrl = null;
      loadUrl = new URL(urlString);
      pm.setLoadMessage(cacheFile);
      pm.restartProgress();

      // Cache the image.

      Image image = new ImageCache().getImageAndCheckDate(cacheFile, loadUrl, pl, true);
      // Blocks until the image is fully loaded, so the returned icon already has its final width
      // and height.
      MediaTracker mt = new MediaTracker(obj);
      mt.addImage(image, 0);
      mt.waitForAll();
      return new ImageIcon(image);
    }
    catch (Exception e) {
      debugOut("Exception in loadSpecificCollectionImage(): " + e);
      throw new ImageLoadException();
    }
  }

  /**
   * Shows the process fuzzy date button only while the fuzzy date text field
   * contains text.
   */
  protected void updateProcessFuzzyDateButton() {
    // Only a truly empty field hides the button; text of spaces alone still shows it.
    processFuzzyDateButton.setVisible(!fuzzyDateTextField.getText().equals(""));
  }

  /**
   * Deletes the first of the target multiview image thumbnails of the saving window and
   * prompts for the next one, if any remain.
   */
  protected void deleteMultiviewImage() {
    // Each call handles only the first target thumbnail; the rest are handled by prompting again
    // rather than in a loop.
    GroupWindow savingWindow = groupWindowManager.getSavingWindow();
    if (insight.canEditMultiviewImages() && savingWindow != null) {
      Vector thumbnailVector = savingWindow.getGroupViewer().getTargetThumbnails();
      if (thumbnailVector != null && !thumbnailVector.isEmpty()) {
        GroupThumbnail thumbnailToDelete = (GroupThumbnail) thumbnailVector.firstElement();
        if (thumbnailToDelete != null) {
          deleteMultiviewImage(thumbnailToDelete, true);
        }

        // Runs even when the first entry was null, so a null entry is dropped instead of being
        // picked again on every call.
        thumbnailVector.removeElement(thumbnailToDelete);
        groupWindowManager.setActiveWindow(savingWindow);

        // Once the last target is gone the target list is reset to null; every path out of this
        // method ends by deselecting the menus.
        if (thumbnailVector.isEmpty()) {
          savingWindow.getGroupViewer().setTargetThumbnails(null);
          deselectMenus();
        }
        else {
          deleteMultiviewImagePrompt();
        }
      }
      else {
        deselectMenus();
      }
    }
    else {
      deselectMenus();
    }
  }

  /**
   * Detaches the given multiview image thumbnail from a group file, without
   * asking the user.
   *
   * @param thumbnailToDelete The thumbnail to be deleted.
   * @param updateMultiview true to update multiview images for window
   */
  protected void deleteMultiviewImage(GroupThumbnail thumbnailToDelete, boolean updateMultiview) {
    // Make sure we still have a multiview image thumbnail to deal with.
    if (thumbnailToDelete.isMultiview()) {
      // An open multiview image is closed before its data is removed from the server and the group
      // file.
      if (thumbnailToDelete.isMultiviewImageOpen()) {
        thumbnailToDelete.getMultiviewImage().closeMultiviewImage();
      }

      // Remove multiview image on the server
      InsightSmartClient smartClient = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS, thumbnailToDelete);
      smartClient.removeMultiviewImage(thumbnailToDelete.getGroupID(), thumbnailToDelete.getObjectID(), thumbnailToDelete.getImageID(), thumbnailToDelete);
      smartClient.closeConnections();

      // Remove multiview image from the image group file.
      MultiGroupInformation multiGroupInformation = thumbnailToDelete.getGroupWindow().getMultiGroupInfo();
      ImageGroupFile imageGroupFile = multiGroupInformation.getImageGroupFile();
      imageGroupFile.removeMultiviewImage(thumbnailToDelete.getGroupID(), thumbnailToDelete.getObjectID(), thumbnailToDelete.getImageID(), thumbnailToDelete);
      // Clearing the flag makes a repeated call with the same thumbnail do nothing, because of the
      // isMultiview check above.
      thumbnailToDelete.multiview(false);

      // Remove the thumbnail from the display.
      GroupViewer groupViewer = thumbnailToDelete.getGroupWindow().getGroupViewer();
      groupViewer.removeThumbnail(thumbnailToDelete);

      // Change information on the group
      thumbnailToDelete.getGroupWindow().updateStatus();

      if (updateMultiview == true) {
        thumbnailToDelete.getGroupWindow().hasMultiviewImages(true);
      }

      // The cached thumbnails and distributions no longer match the group once a thumbnail is
      // removed, so both are dropped.
      MultiGroupInformation.removeThumbnailCache(thumbnailToDelete.getGroupInfo());
      thumbnailToDelete.getGroupWindow().getMultiGroupInfo().clearThumbnailDistributions();
      // Read-only windows are never marked as changed.
      thumbnailToDelete.getGroupWindow().setChanges(!(thumbnailToDelete.getGroupWindow()).isReadOnly());
    }
  }

  /**
   * Removes the selected presentation.  Closes it if it is open and then removes it
   * from the image group file and the display.
   */
  protected void deletePresentation() {
    GroupWindow savingWindow = groupWindowManager.getSavingWindow();
    if (savingWindow != null && savingWindow.hasPresentations() && savingWindow.getSelectedPresentation() != null) {
      PresentationGroupThumbnail selectedPresentation = savingWindow.getSelectedPresentation();
      // The open presentation is closed even if it has no image series, in which case nothing else
      // is removed and no change is flagged.
      Presentation presentationWindow = savingWindow.getOpenPresentation(selectedPresentation.getSeriesName());
      if (presentationWindow != null) {
        presentationWindow.closePresentation();
      }

      ImageSeries deleteSeries = selectedPresentation.getImageSeries();
      if (deleteSeries != null) {
        // Remove from image group file.
        String seriesName = deleteSeries.getSeriesName();
        savingWindow.getMultiGroupInfo().getImageGroupFile().removeImageSeries(seriesName);

        // Remove from display.
        GroupViewer groupViewer = savingWindow.getGroupViewer();
        groupViewer.removeThumbnail(selectedPresentation);
        savingWindow.removePresentationSelection(selectedPresentation);
        savingWindow.setChanges(true);
        groupWindowManager.setActiveWindow(savingWindow);
      }
    }

    // Menus are deselected on every path, including when nothing was deleted.
    deselectMenus();
  }

  /**
   * Creates a small submenu button
   *
   * @param text text label displayed on button
   * @param actionCommand action command label assigned to button
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(String text, String actionCommand) {
    // Defaults: no icon, disabled, and this workspace as listener.
    return createSmallSubMenuButton(text, actionCommand, null, false);
  }

  /**
   * Creates a small submenu button
   *
   * @param text text label displayed on button
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param enabled true if button is active
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(String text, String actionCommand, ImageIcon icon, boolean enabled) {
    return createSmallSubMenuButton(text, actionCommand, icon, this, enabled);
  }

  /**
   * Restores the cursor and link color of the data link label, or hides the border of an
   * unselected, enabled button, when the mouse leaves it.
   */
  public void mouseExited(MouseEvent e) {
    // The data link label is restored only while descButtonPressed is set; otherwise a
    // MultilineLabel is left as it is.
    if (descButtonPressed && e.getSource() instanceof MultilineLabel) {
      MultilineLabel button = (MultilineLabel) e.getSource();
      button.setCursor(Cursor.getDefaultCursor());
      button.setUrlActive(true, CollectionConfiguration.DATA_LINK_COLOR);
    }
    else if (e.getSource() instanceof JButton) {
      JButton button = (JButton) e.getSource();
      // Selected or disabled buttons keep their border.
      if (!button.isSelected() && button.isEnabled()) {
        button.setBorderPainted(false);
      }
    }
  }

  /**
   * Invoked when a submit button is activated.
   *
   * @param actionEvent Action command identifying which operation should be performed.
   */
  public void submitButtonActivated(String actionEvent) {
    // A null command is ignored; commands are matched case-insensitively.
    if (actionEvent != null) {
      if (actionEvent.equalsIgnoreCase("collection-selection")) {
        if (collectionSelectionPanel != null) {
          debugOut("Collection selection made.", 3);
          collectionSwitch(collectionSelectionPanel.getCollections());
          // The panel reference is cleared after switching, so a second submit does not switch
          // collections again.
          collectionSelectionPanel = null;
        }
      }
      else if (actionEvent.equalsIgnoreCase("export-as-html")) {
        // Export runs only after a format has been chosen.
        if (htmlFormatSelectionPanel != null && htmlFormatSelectionPanel.isSelectionMade()) {
          exportToHtml(htmlFormatSelectionPanel.getConversionFormat(), true);
        }
      }
    }
  }

  /**
   * Creates a small submenu button
   *
   * @param text text label displayed on button
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param listener action listener assigned to button
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(String text, String actionCommand, ImageIcon icon, ActionListener listener) {
    return createSmallSubMenuButton(text, actionCommand, icon, listener, false);
  }

  /**
   * Creates a small submenu button
   *
   * @param text text label displayed on button
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param listener action listener assigned to button
   * @param enabled gets button enabled or disabled
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(String text, String actionCommand, ImageIcon icon, ActionListener listener, boolean enabled) {
    // Default button width is 105 pixels.
    return createSmallSubMenuButton(text, actionCommand, icon, listener, enabled, 105);
  }

  /**
   * Creates a small submenu button
   *
   * @param text text label displayed on button
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param listener action listener assigned to button
   * @param enabled gets button enabled or disabled
   * @param width width (in pixels) of the button to create
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(String text, String actionCommand, ImageIcon icon, ActionListener listener, boolean enabled, int width) {
    // Plain text is wrapped as a single ValueString so all overloads end in the
    // ResourceBundleString version.
    return createSmallSubMenuButton(new ResourceBundleString[]{(new ValueString(text))}, actionCommand, icon, listener, enabled, width);
  }

  /**
   * Creates a small submenu button
   *
   * @param stringComponent locale-dependent string component
   * @param actionCommand action command label assigned to button
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(ResourceBundleString stringComponent, String actionCommand) {
    return createSmallSubMenuButton(new ResourceBundleString[]{stringComponent}, actionCommand, null, false);
  }

  /**
   * Creates a small submenu button
   *
   * @param stringComponents locale-dependent assemble-on-demand string for button text label
   * @param actionCommand action command label assigned to button
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(ResourceBundleString[] stringComponents, String actionCommand) {
    return createSmallSubMenuButton(stringComponents, actionCommand, null, false);
  }

  /**
   * Creates a small submenu button
   *
   * @param stringComponent locale-dependent string component for button text label
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param enabled gets button enabled or disabled
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(ResourceBundleString stringComponent, String actionCommand, ImageIcon icon, boolean enabled) {
    return createSmallSubMenuButton(new ResourceBundleString[]{stringComponent}, actionCommand, icon, this, enabled);
  }

  /**
   * Creates a small submenu button
   *
   * @param stringComponents locale-dependent assemble-on-demand string for button text label
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param enabled gets button enabled or disabled
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(ResourceBundleString[] stringComponents, String actionCommand, ImageIcon icon, boolean enabled) {
    return createSmallSubMenuButton(stringComponents, actionCommand, icon, this, enabled);
  }

  /**
   * Creates a small submenu button
   *
   * @param stringComponents locale-dependent assemble-on-demand string for button text label
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param listener action listener assigned to button
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(ResourceBundleString[] stringComponents, String actionCommand, ImageIcon icon, ActionListener listener) {
    return createSmallSubMenuButton(stringComponents, actionCommand, icon, listener, false);
  }

  /**
   * Prompts the user for the field to use in the naming process of the
   * thumbnails.
   */
  protected void exportSelectedGetNamingField() {
    deselectMenus();
    activateBanner(exportSelectedBanner);

    // The empty menu placeholder is swapped for the export panel, and old buttons are cleared
    // before new ones are added.
    mainWindow.getContentPane().remove(emptyMenuPanel);
    add(exportPanel);
    exportPanel.removeAll();
    preparePanel(exportPanel);

    int currentY = 12;
    MultilineLabel exportSelectedLabel;
    if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
      exportSelectedLabel = new MultilineLabel(InsightConstants.main.getInsightResourceBundle().get(InsightResourceBundle.CHOOSE_NAME_FIELD), InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.TEXT_FONT), CollectionConfiguration.TEXT_COLOR, 215);
    }
    else {
      exportSelectedLabel = new MultilineLabel("Please choose which field to use as the name:", CollectionConfiguration.TEXT_FONT, CollectionConfiguration.TEXT_COLOR, 215);
    }
    exportPanel.add(exportSelectedLabel);
    exportSelectedLabel.setBounds(10, currentY, 225, exportSelectedLabel.getPreferredSize().height);
    exportSelectedLabel.doLayout();

    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    if (activeWindow != null) {
      FieldMapping[] fieldMapping = activeWindow.getDataFields();

      for (int counter = 0; counter < fieldMapping.length; counter++) {
        // The bound is inclusive, so at most EXPORT_MAX_RESOLUTION + 1 field buttons are made;
        // later fields get none.
        if (counter <= CollectionConfiguration.EXPORT_MAX_RESOLUTION) {
          JButton newFieldButton = null;
          if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
            newFieldButton = createSmallSubMenuButton(new ResourceBundleString[]{new KeyString(InsightResourceBundle.USE_FIELD), new KeyString(InsightResourceBundle.SPACE_CHAR), new ValueString(fieldMapping[counter].fieldDisplayName)}, "export-selected-naming-field-" + counter);
          }
          else {
            // The field index at the end of the action command tells which field was chosen.
            newFieldButton = createSmallSubMenuButton("Use field: " + fieldMapping[counter].fieldDisplayName, "export-selected-naming-field-" + counter);
          }
          exportPanel.add(newFieldButton);
          // Rows are 22 pixels apart; with the label at x 10 and 30 high, field 2 is placed at y
          // 10 + 30 + 10 + 44 = 94.
          newFieldButton.setBounds(10, exportSelectedLabel.getX() + exportSelectedLabel.getHeight() + 10 + (22 * counter), 225, CollectionConfiguration.MENU_HEIGHT);
        }
      }
    }
  }

  /**
   * Applies the current sort by fields.
   */
  protected void editApplySortBy() {
    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    if (activeWindow != null) {
      // Four sort levels, one for each entry of groupSortByComboBox.
      FieldMapping[] sortFields = new FieldMapping[4];

      for (int counter = 0; counter < sortFields.length; counter++) {
        // A combo box with nothing selected has index -1, and getItemAt then gives null for that
        // level.
        sortFields[counter] = (FieldMapping) groupSortByComboBox[counter].getItemAt(groupSortByComboBox[counter].getSelectedIndex());
      }

      activeWindow.setSortFields(sortFields);
    }
    deselectMenus();
  }

  /**
   * Opens the interface for searching collections using the
   * hierarchy.
   */
  protected void searchByHierarchy() {
    debugOut("Load hierarchy interface.");
    deselectMenus();

    // Does nothing more if the windows are already minimized; the menus are still deselected
    // first.
    if (groupWindowManager.areWindowsMinimized() == true) {
      return;
    }

    // Create collection client
    InsightSmartClient smartClient = new InsightSmartClient((TrinityCollectionInfo) CollectionConfiguration.SELECTED_COLLECTIONS.firstElement());
    boolean connectionAvailable = smartClient.areConnectionsGood();
    if (connectionAvailable == true) {
      // Windows are minimized only after the connection check passes, so a failed check leaves the
      // layout unchanged.
      groupWindowManager.minimizeWindows();
      Rectangle availableWindowArea = groupWindowManager.getAvailableWindowArea();

      hierarchyPanel.removeAll();
      hierarchyPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      hierarchyPanel.setOpaque(true);
      hierarchyPanel.setBounds(availableWindowArea);
      add(hierarchyPanel);

      // Show "Please Wait" label
      JLabel waitLabel = null;
      if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
        waitLabel = new LocaleAwareJLabel(new ResourceBundleString[]{new KeyString(InsightResourceBundle.PLEASE_WAIT)});
        ((LocaleAwareJLabel) waitLabel).setFont(InsightResourceBundle.TITLE_FONT);
      }
      else {
        waitLabel = new JLabel("Please wait...");
        waitLabel.setFont(CollectionConfiguration.TITLE_FONT);
      }
      waitLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      waitLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
      waitLabel.setSize(waitLabel.getPreferredSize());
      hierarchyPanel.add(waitLabel);
      // Centered in the free area; an 800-pixel-wide area and a 100-pixel label give x = 350.
      waitLabel.setBounds((availableWindowArea.width - waitLabel.getWidth()) / 2, (availableWindowArea.height - waitLabel.getHeight()) / 2, waitLabel.getWidth(), waitLabel.getHeight());
      hierarchyPanel.repaint();
      Insight.repaintImmediately();

      // Switching thesaurus drops the cached nodes and hierarchy so both are rebuilt; the same
      // thesaurus reuses them.
      if (!currentHierarchyName.equals(ucbThesaurusList[currentUcbThesaurus])) {
        topLevelNodes = null;
        hierarchy = null;
        currentHierarchyName = ucbThesaurusList[currentUcbThesaurus];
      }

      if (topLevelNodes == null) {
        topLevelNodes = smartClient.getTopLevelNodes(ucbThesaurusList[currentUcbThesaurus]);
        // Null and empty results are both treated as a load failure; nodes are reset so the next
        // attempt fetches again.
        if (topLevelNodes == null || topLevelNodes.size() == 0) {
          if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
            // The thesaurus could not be loaded.  Try again at a later time.
            LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[]{new KeyString(InsightResourceBundle.THE_THESAURUS_COULD_NOT_BE_LOADED), new ValueString("\n")}, new ResourceBundleString[]{new KeyString(InsightResourceBundle.THESAURUS_LOAD_ERROR_TITLE_BAR)}, LocaleAwareJDialog.OK_OPTION, 2);
          }
          else {
            JOptionPane.showMessageDialog(mainWindow, "The thesaurus could not be loaded.\nTry again at a later time.", "Thesaurus Load Error", JOptionPane.WARNING_MESSAGE);
          }
          topLevelNodes = null;
          removeHierarchyInterface();
          Insight.repaintImmediately();
          return;
        }
      }

      // Clears the wait label before the hierarchy view is built.
      hierarchyPanel.removeAll();
      hierarchyPanel.repaint();

      if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
        hierarchyLabel = new LocaleAwareJLabel(new ResourceBundleString[]{new KeyString(InsightResourceBundle.HIERARCHY_INSTRUCTIONS)});
        ((LocaleAwareJLabel) hierarchyLabel).setFont(InsightResourceBundle.TITLE_FONT);
      }
      else {
        hierarchyLabel = new JLabel("Navigate the tree to perform a search:");
        hierarchyLabel.setFont(CollectionConfiguration.TITLE_FONT);
      }
      hierarchyLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      hierarchyLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
      hierarchyLabel.setSize(hierarchyLabel.getPreferredSize());
      hierarchyLabel.setLocation(16, 3);
      hierarchyPanel.add(hierarchyLabel);

      // Set the rule line below the panel title
      JPanel rulePanel = new JPanel();
      rulePanel.setBackground(CollectionConfiguration.RULE_COLOR);
      rulePanel.setOpaque(true);
      hierarchyPanel.add(rulePanel);
      rulePanel.setBounds(0, 20, availableWindowArea.width, 1);

      if (hierarchy == null) {
        // 16-pixel margins on each side give width - 32; 48 pixels of height are left for the
        // title, rule and top offset.
        hierarchy = new Hierarchy(topLevelNodes, this, CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TITLE_FONT, availableWindowArea.width - 32, availableWindowArea.height - 48);
      }
      hierarchy.setLocation(16, 34);

      hierarchyPanel.add(hierarchy);
      hierarchyPanel.repaint();

      // Set the search banner
      remove(emptyMenuPanel);
      remove(emptyBanner);
      add(searchBanner);
      if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
        ((LocaleAwareJLabel) searchBanner).setText(new ResourceBundleString[]{new KeyString(InsightResourceBundle.SEARCH_BY), new ValueString(ucbThesaurusList[currentUcbThesaurus])});
        ((LocaleAwareJLabel) searchBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
      }
      else {
        searchBanner.setText("Search by " + ucbThesaurusList[currentUcbThesaurus]);
        searchBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
      }
      searchBanner.setLocation(70, 137);
      searchBanner.setOpaque(true);
      searchBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      searchBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
      searchBanner.setHorizontalAlignment(SwingConstants.LEFT);
      searchBanner.setSize(229, 15);
      searchBanner.repaint();

      // Set the search panel
      add(searchPanel);
      searchPanel.removeAll();
      preparePanel(searchPanel);
      int termSearchWidth = searchPanel.getWidth() - 20;
      // The term search panel takes the upper half of the search panel.
      int termSearchHeight = searchPanel.getHeight() / 2;
      // Both search panels are created once and then reused, but are resized and placed again on
      // every call.
      if (termSearchPanel == null) {
        termSearchPanel = new HierarchyTermSearchPanel(hierarchy, CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TITLE_FONT, termSearchWidth, termSearchHeight);
      }
      termSearchPanel.setSize(termSearchWidth, termSearchHeight);
      searchPanel.add(termSearchPanel);
      termSearchPanel.setLocation(10, 14);

      searchPanel.add(dataDivider);
      dataDivider.setBackground(CollectionConfiguration.RULE_COLOR);
      dataDivider.setSize(245, 1);
      dataDivider.setOpaque(true);
      dataDivider.setLocation(0, termSearchPanel.getY() + termSearchPanel.getHeight() + 4);
      int ancillarySearchWidth = searchPanel.getWidth() - 20;
      // The ancillary panel fills what is left below the divider, less 5 pixels.
      int ancillarySearchHeight = searchPanel.getHeight() - dataDivider.getY() - 5;
      if (ancillarySearchPanel == null) {
        ancillarySearchPanel = new HierarchyAncillarySearchPanel(hierarchy, CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TITLE_FONT, ancillarySearchWidth, ancillarySearchHeight);
      }
      ancillarySearchPanel.setSize(ancillarySearchWidth, ancillarySearchHeight);
      ancillarySearchPanel.setTermSearchPanel(termSearchPanel);
      searchPanel.add(ancillarySearchPanel);
      ancillarySearchPanel.setLocation(10, dataDivider.getY() + 5);
      searchPanel.repaint();

      Insight.repaintImmediately();
      // Done after painting so the ancillary panel shows the current selection and the term field
      // gets focus.
      ancillarySearchPanel.nodeSelected(hierarchy.getSelectedNode());
      termSearchPanel.focusTextField();
    }
    else {
      if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
        // Unable to contact collection server.  Try again at a later time.
        LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[]{new KeyString(InsightResourceBundle.UNABLE_TO_CONTACT_COLLECTION_SERVER), new ValueString("\n")}, new ResourceBundleString[]{new KeyString(InsightResourceBundle.SERVERS_NOT_RESPONDING_TITLE_BAR)}, LocaleAwareJDialog.OK_OPTION, 2);
      }
      else {
        JOptionPane.showMessageDialog(mainWindow, "Unable to contact collection server.\nTry again at a later time.", "Server Not Responding", JOptionPane.WARNING_MESSAGE);
      }
    }
    // Closes the client on both the connected and the unreachable path.
    smartClient.closeConnections();
  }

    /**
     * Default button width is 105.
     */
    protected JButton createSmallSubMenuButton(ResourceBundleString[] stringtitle, String actionCommand, ImageIcon image, ActionListener listener, boolean flip) {
       return createSmallSubMenuButton(stringtitle, actionCommand, image, listener, flip, 105);
    }

    protected JButton createSmallSubMenuButton(ResourceBundleString[] stringtitle, String actionCommand, ImageIcon image, ActionListener listener, boolean flip, int r) {
        // Swing calls updateUI on look-and-feel changes; overriding it keeps DHTMLButtonUI on this
        // button.
        LocaleAwareJButton button = new GroupWorkspace$7(this, stringtitle, flip) {

            public void updateUI() {
                setUI(new DHTMLButtonUI());
            }

        };

        if (image != null) {
            button.setIcon(image);
            // With an icon, the text is placed to the left of it.
            button.setHorizontalTextPosition(SwingConstants.LEFT);
        }

        button.setFont(InsightResourceBundle.BUTTON_FONT);
        button.setOpaque(true);
        button.setFocusPainted(false);
        button.setActionCommand(actionCommand);
        button.addActionListener(listener);
        button.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        button.setForeground(CollectionConfiguration.TEXT_COLOR);
        button.setSize(r, InsightResourceBundle.MENU_HEIGHT);
        button.setHorizontalAlignment(SwingConstants.LEFT);

        return button;
    }

    /**
     * The four buttons show only while the search field has text; whitespace alone counts as text.
     */
    protected void updateAndOrButtons() {
        andButton.setVisible(!searchTextField.getText().equals(""));
        orButton.setVisible(!searchTextField.getText().equals(""));
        searchNowButton.setVisible(!searchTextField.getText().equals(""));
        clearSearchButton.setVisible(!searchTextField.getText().equals(""));
    }

    /**
     * Removing and re-adding each button puts the nine back into the container in menu order
     * before they are positioned.
     */
    public void moveMenuButtons() {

        remove(fileButton);
        add(fileButton);
        remove(editButton);
        add(editButton);
        remove(groupButton);
        add(groupButton);
        remove(dataButton);
        add(dataButton);
        remove(searchButton);
        add(searchButton);
        remove(printButton);
        add(printButton);
        remove(returnButton);
        add(returnButton);
        remove(helpButton);
        add(helpButton);
        remove(exitButton);
        add(exitButton);

        // Buttons end two pixels left of the info window, since each x is xbase minus the button's
        // own width.
        int xbase = infoWindow.getX() - 2;

        int h = CollectionConfiguration.MENU_HEIGHT;
        if(InsightConstants.USE_RESOURCE_BUNDLE) {
            h = InsightConstants.main.getInsightResourceBundle().getHeightValue(InsightResourceBundle.MENU_HEIGHT);
        }

        // The extra pixel leaves a one-pixel gap between neighbouring menu rows.
        h = h+1;

        int height = mainWindow.getSize().height;

        // Rows are stacked upward from the window bottom, one h apart, right-aligned to xbase.
        // With height 600, leftCushion 150 and h 21, exit sits at y 582, help at 561 and file at
        // 414.
        fileButton.setLocation(xbase - fileButton.getWidth(), height - (leftCushion - 132 + h*8));
        editButton.setLocation(xbase - editButton.getWidth(), height - (leftCushion - 132 + h*7));
        groupButton.setLocation(xbase - groupButton.getWidth(), height - (leftCushion - 132 + h*6));
        dataButton.setLocation(xbase - dataButton.getWidth(), height - (leftCushion - 132 + h*5));
        searchButton.setLocation(xbase - searchButton.getWidth(), height - (leftCushion - 132 + h*4));
        printButton.setLocation(xbase - printButton.getWidth(), height - (leftCushion - 132 + h*3));
        returnButton.setLocation(xbase - returnButton.getWidth(), height - (leftCushion - 132 + h*2));
        helpButton.setLocation(xbase - helpButton.getWidth(), height - (leftCushion - 132 + h*1));
        exitButton.setLocation(xbase - exitButton.getWidth(), height - (leftCushion - 132));

    }

    protected void openGroup(GroupAttributes attributes) {
        deselectMenus();

        String infoString = "Adding " + attributes.groupName + " to group manager ";
        if (attributes.readOnly) infoString += "(read-only).";
        else infoString += "(read/write).";
        debugOut(infoString);
        // When the VCID equals "NA" the TCI is chosen from the attributes themselves, otherwise
        // from the VCID. getVCID must not return null.
        GroupWindow window = groupWindowManager.addGroupWindow(attributes.groupName, attributes.getVCID().equals("NA") ? CollectionConfiguration.getSelectedTCI(attributes) : CollectionConfiguration.getSelectedTCI(attributes.getVCID()), attributes.readOnly);
        // The window may be null, in which case the attributes are not stored.
        if (window != null) window.setGroupAttributes(attributes);
    }

    protected void saveGroup() { saveGroup(false, 0); }

    protected void configurePleaseWaitLabel() {

        if(InsightConstants.USE_RESOURCE_BUNDLE) {
            ((LocaleAwareJLabel)pleaseWaitLabel).setFont(InsightResourceBundle.BUTTON_FONT);
        }
        else {
            pleaseWaitLabel.setFont(CollectionConfiguration.BUTTON_FONT);
        }

        pleaseWaitLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
        pleaseWaitLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        pleaseWaitLabel.setHorizontalAlignment(SwingConstants.CENTER);
        pleaseWaitLabel.setOpaque(true);
    }

    /**
     * Type 0 saves to file. Type 1 saves only if the user group accepts it, else falls back to
     * save-as. Type 2 saves only for writable windows, and to the database only for an existing
     * group without multi-collection images. Other types, or no active window, do nothing.
     */
    protected void saveGroup(boolean close, int nextState) {
        GroupWindow window = groupWindowManager.getActiveWindow();
        if (window != null) {
            GroupAttributes attributes = window.getGroupAttributes();
            debugOut("At saveGroup, groupName: " + attributes.groupName);
            if (attributes.groupType == GroupAttributes.LOCAL_DISK_GROUP) {
                deselectMenus();
                groupWindowManager.setSavingWindow(window);
                saveGroupFileNow(close, nextState, attributes);
            }
            else if (attributes.groupType == GroupAttributes.USER_SERVER_GROUP) {
                if (insight.canSaveToUserGroup(attributes.userGroupName, attributes.userGroupCodeKey)) {
                    deselectMenus();
                    groupWindowManager.setSavingWindow(window);
                    saveGroupFileNow(close, nextState, attributes);
                }
                else saveAsGroup(close, nextState);
            }
            else if (attributes.groupType == GroupAttributes.COLLECTION_SERVER_GROUP && !window.isReadOnly()) {
                if (insight.canSaveDbGroups() && !window.isNewGroup() && !window.hasMultiCollectionImages()) {
                    deselectMenus();
                    window.save();
                    // nextState is applied here directly; the file branches hand it to
                    // saveGroupFileNow instead.
                    insight.applicationState = nextState;
                    if (close) closeGroup();
                }
                else saveAsGroup(close, nextState);
            }
        }
    }

    /**
     * The first mapping with this display name wins, or null if none matches. fieldMappings must
     * be set before the call.
     */
    public FieldMapping getFieldMapping(String f) {
        for (int i = 0; i < fieldMappings.length; i ++) if (fieldMappings[i].fieldDisplayName.equals(f)) return fieldMappings[i];
        return null;
    }

    protected void editObjects() {
        deselectMenus();

        if (canEditorWindowOpen()) {
            GroupWindow window = groupWindowManager.getActiveWindow();
            if (window != null) {
                editorWindow = new EditorWindow(window);
                // The group window is made active again after the editor opens.
                groupWindowManager.setActiveWindow(window);
            }
        }
    }

    protected void remove(Component c) { mainWindow.getContentPane().remove(c); }

    public GroupWindowManager getGroupWindowManager() { return groupWindowManager; }

    public CollectionImageProgressPanel createCollectionImageProgress() {
        statusBanner.setVisible(false);
        collectionImageProgressPanel = new CollectionImageProgressPanel(null, 209);
        add(collectionImageProgressPanel);
        collectionImageProgressPanel.setParentContainer(collectionImageProgressPanel);
        collectionImageProgressPanel.setMessagePrefix("Loading ");
        collectionImageProgressPanel.setMessageSuffix("...");
        collectionImageProgressPanel.setMessageFont(CollectionConfiguration.ALT_TITLE_FONT);
        collectionImageProgressPanel.setMessageColor(CollectionConfiguration.TEXT_COLOR);
        collectionImageProgressPanel.setOpaque(true);
        collectionImageProgressPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        // Width 229 is the 209 given to the panel plus 20. The banner is hidden while the panel
        // occupies its place.
        collectionImageProgressPanel.setBounds(70, 136, 209+20, 17);
        collectionImageProgressPanel.doLayout();
        collectionImageProgressPanel.setVisible(true);

        return collectionImageProgressPanel;
    }

    public void reactivateMenus() { groupWindowManager.activateMenus(); }

    public void updateData(String standardName) { updateData(dataCurrentThumbnail, standardName); }

    public void updateData(GroupThumbnail thumbnail) { updateData(thumbnail, dataStandardName); }

    public void updateData() { updateData(null, dataStandardName); }

    /**
     * A null standardName keeps the previous standard. Nothing is rebuilt unless the data button
     * is selected.
     */
    public void updateData(GroupThumbnail thumbnail, String standardName) {

        setDescriptionMode(false);

        dataCurrentThumbnail = thumbnail;
        if (standardName != null) dataStandardName = standardName;

        if (dataButton.isSelected()) {
            if (dataCurrentThumbnail == null) {
                    // dataUpdater is null until the first update, so stopping it may throw
                    // NullPointerException, which is ignored.
                    try { dataUpdater.stop(); }
                    catch (NullPointerException e) {}
                    dataStack.removeAll();
                    JLabel noThumbnailSelectedLabel = null;

                    if(InsightConstants.USE_RESOURCE_BUNDLE) {
                        noThumbnailSelectedLabel = new LocaleAwareJLabel(new ResourceBundleString[]{new KeyString(InsightResourceBundle.NO_THUMBS_SELECTED)},
                                                                                                              SwingConstants.LEFT);
                        ((LocaleAwareJLabel)noThumbnailSelectedLabel).setFont(InsightResourceBundle.TEXT_FONT);
                    }
                    else {
                        noThumbnailSelectedLabel = new JLabel("No thumbnails selected.");
                        noThumbnailSelectedLabel.setFont(CollectionConfiguration.TEXT_FONT);
                    }

                    noThumbnailSelectedLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
                    noThumbnailSelectedLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
                    noThumbnailSelectedLabel.setVerticalAlignment(SwingConstants.TOP);
                    dataStack.add(noThumbnailSelectedLabel, BorderLayout.CENTER);
                    dataStandardName = null;
                    dataStandardsList.removeAllItems();
                    dataStandardsList.setEnabled(false);
                    dataDisplay.getViewport().doLayout();
                    dataDisplay.doLayout();
                    dataDisplay.repaint();

                    dataStack.doLayout();
                    thumbnailLabel.setIcon(Insight.NO_IMAGE);
            }
            else {

                    try { dataUpdater.stop(); }
                    catch (NullPointerException e) {}

                    // removeAllItems, addItem and setSelectedItem all fire item events on a
                    // JComboBox, so the flag stays raised until the list is fully rebuilt.
                    changingDataStandardsList = true;
                    Vector standards = null;
                    if (thumbnail != null) {
                        CollectionKeyWrapper ckw = new CollectionKeyWrapper(thumbnail.getInstitutionID(), thumbnail.getCollectionID(), thumbnail.getVCID());
                        InsightSmartClient client = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS, ckw);
                        standards = client.getStandardPreferences(ckw);
                        client.closeConnections();
                    }
                    // The default standard is taken before sorting, so the thumbnail's preference
                    // order picks it, not alphabetical order. A stored name is kept only if this
                    // thumbnail offers it.
                    if (standards != null && (dataStandardName == null || dataStandardName.length() == 0 || !standards.contains(dataStandardName)))
                        dataStandardName = (String) standards.firstElement();
                    if (standards != null) standards = DataWindow.alphabetizeStringVector(standards);
                    if (dataStandardsList == null) {
                        if (standards != null) {
                            if(InsightConstants.USE_RESOURCE_BUNDLE)
                                dataStandardsList = new LocaleAwareJComboBox(standards);
                            else
                                dataStandardsList = new JComboBox(standards);
                        }
                        else {
                            if(InsightConstants.USE_RESOURCE_BUNDLE)
                                dataStandardsList = new LocaleAwareJComboBox();
                            else
                                dataStandardsList = new JComboBox();
                        }
                    }
                    else {
                            dataStandardsList.removeAllItems();

                            if (standards != null) {
                                for (int i = 0; i < standards.size(); i ++) dataStandardsList.addItem((String) standards.elementAt(i));
                            }
                    }
                    // If no standard name is known, the first entry is selected and adopted as the
                    // current standard.
                    if (dataStandardName != null && dataStandardName.length() != 0) dataStandardsList.setSelectedItem(dataStandardName);
                    else if (dataStandardsList.getItemCount() > 0) {
                        dataStandardsList.setSelectedIndex(0);
                        dataStandardName = (String) dataStandardsList.getSelectedItem();
                    }
                    changingDataStandardsList = false;
                    dataStandardsList.setEnabled(true);

                    // New vectors, rather than cleared ones, mean the stopped updater and the new
                    // one never share the same lists.
                    fieldNames = new Vector();
                    values = new Vector();

                    dataUpdater = new DataUpdater(dataStack, dataDisplay, thumbnailLabel, dataCurrentThumbnail, dataStandardName, this, fieldNames, values, this);
                    dataUpdater.start();
            }
        }
    }

    protected void searchGrabEquivalence() {

        Vector newCriteria = new Vector();


        // For relationships 1 and 10 the text field is not read, and the earlier searchTextEquals
        // is reused.
        if (currentCriterion.relationship != FieldCriterion.EQUALS && currentCriterion.relationship != FieldCriterion.NOT_EQUAL_TO)
            searchTextEquals = searchTextField.getText();

        // Several values, or any value for a field of type 3, become one criterion per value.
        // Otherwise the typed text becomes a single criterion.
        if (searchTextEqualsValues != null && (searchTextEqualsValues.length > 1 || (searchTextEqualsValues.length > 0 && currentCriterion.fieldMapping.fieldType == Field.TYPE_DATE))) {

            for (int i = 0; i < searchTextEqualsValues.length; i ++) {

                FieldCriterion temporaryCriterion = new FieldCriterion(currentCriterion);
                temporaryCriterion.equivalence = (CriterionValue) searchTextEqualsValues[i];
                // Only the first criterion keeps the operator joining it to earlier criteria; the
                // others get 0.
                if (i > 0) temporaryCriterion.booleanOperator = FieldCriterion.OR;
                else temporaryCriterion.booleanOperator = currentCriterion.booleanOperator;
                // Criteria with relationship 0 are dropped, but the current criterion and values
                // are still reset.
                if (temporaryCriterion.relationship != FieldCriterion.NO_RELATIONSHIP) newCriteria.addElement(temporaryCriterion);

            }

            currentCriterion = new FieldCriterion();
            searchTextEqualsValues = new Object[0];

        }
        else {
            if (currentCriterion.fieldMapping != null && currentCriterion.fieldMapping.fieldType == Field.TYPE_DATE)
                currentCriterion.equivalence = new DateCriterionValue(searchTextEquals);
            else currentCriterion.equivalence = new StringCriterionValue(searchTextEquals);
            if (currentCriterion.relationship != FieldCriterion.NO_RELATIONSHIP) newCriteria.addElement(currentCriterion);
            currentCriterion = new FieldCriterion();
            searchTextEqualsValues = new Object[0];
        }

        // New criteria are appended after the existing ones, in value order.
        for (int i = 0; i < newCriteria.size(); i ++) criteria.addElement((FieldCriterion) newCriteria.elementAt(i));
    }

    protected void editPaste() {

        GroupWindow window = groupWindowManager.getActiveWindow();
        // Pasting needs a non-empty clipboard and a writable active window.
        if (!Insight.clipboard.isEmpty() && window != null && !window.isReadOnly()) {
            window.getGroupViewer().pasteThumbnails(Insight.clipboard);
        }
    }

    /**
     * {"a","b","c"} gives "a OR b OR c"; an empty array gives "". The separator depends on the
     * text so far, so {"", "x"} gives "x".
     */
    protected String createConcatenatedString(Object[] array) {

        String result = "";

        for (int i = 0; i < array.length; i ++) {
            if (result.length() > 0) result += " OR ";
            result += array[i];
        }

        return result;
    }

    /**
     * True only with the object editor privilege, server support, exactly one selected collection
     * that is not virtual, no open editor, and a read-only active window.
     */
    public boolean canEditorWindowOpen() {
        if (CollectionConfiguration.OBJECT_EDITOR_PRIV && insight.serverSupportsObjectEditing() && CollectionConfiguration.SELECTED_COLLECTIONS.size() == 1 && !(CollectionConfiguration.SELECTED_COLLECTIONS.firstElement() instanceof VirtualCollectionInfo) && (editorWindow == null || editorWindow.isClosed())) {
            GroupWindow window = groupWindowManager.getActiveWindow();
            if (window != null && window.isReadOnly()) return true;
        }

        return false;
    }

    /**
     * Plain mouse movement, with no button held, ends any drag.
     */
    public void mouseMoved(MouseEvent e) { endDrag(); }

    public void keyTyped(KeyEvent k) {}

    protected void searchByPickedFieldProcessFuzzyDate() {
        String fuzzyDate = fuzzyDateTextField.getText();
        searchPanel.remove(processFuzzyDateButton);
        JLabel processingLabel = new JLabel("Converting fuzzy date please wait...");
        processingLabel.setFont(CollectionConfiguration.BUTTON_FONT);
        searchPanel.add(processingLabel);
        processingLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
        processingLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        processingLabel.setHorizontalAlignment(SwingConstants.LEFT);
        processingLabel.setOpaque(true);
        processingLabel.setBounds(10, 68, 214, 18);
        processingLabel.repaint();
        searchPanel.repaint();
        // The repaint is forced so the label shows before getFuzzyDateConversion blocks this
        // thread.
        Insight.repaintImmediately();
        InsightSmartClient client = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
        FieldCriterion[] processedDateCriteria = client.getFuzzyDateConversion(currentCriterion, fuzzyDate);
        client.closeConnections();
        searchPanel.remove(processingLabel);
        searchPanel.repaint();
        Insight.repaintImmediately();

        if (processedDateCriteria == null) {
            searchPanel.add(processFuzzyDateButton);
            processFuzzyDateButton.setVisible(!fuzzyDateTextField.getText().equals(""));
            processFuzzyDateButton.setLocation(10, 68);
            searchPanel.repaint();
            // Cleared first so fuzzyDateHelp treats the help as not yet shown.
            fuzzyHelpDisplayed = false;
            fuzzyDateHelp();
        }
        else {

            // On success the criteria go to the active window. The button is restored only when
            // such a window exists.
            GroupWindow window = groupWindowManager.getActiveWindow();
            if (window != null) {
                Vector vec = new Vector();
                for (int i = 0; i < processedDateCriteria.length; i ++) vec.addElement(processedDateCriteria[i]);
                window.setCriteria(vec);

                searchPanel.add(processFuzzyDateButton);
                processFuzzyDateButton.setVisible(!fuzzyDateTextField.getText().equals(""));
                processFuzzyDateButton.setLocation(10, 68);
            }

        }

        // The field is re-added, re-enabled and refocused in every outcome, with its text selected
        // for re-entry.
        searchPanel.remove(fuzzyDateTextField);
        searchPanel.add(fuzzyDateTextField);
        fuzzyDateTextField.setEnabled(true);
        fuzzyDateTextField.selectAll();
        fuzzyDateTextField.requestFocus();
        searchPanel.repaint();

    }

    protected void collectionSwitch(Vector selectedCollections) { collectionSwitch(selectedCollections, null, null); }

    /**
     * Switches the workspace to the given collections, optionally opening a group file once done.
     * A pass through the loop repeats only when some servers fail and the user agrees to go on
     * with the ones that answered. Every failure path ends by calling deselectMenus.
     */
    protected void collectionSwitch(Vector selectedCollections,
                                    final ImageGroupFile file,
                                    final GroupAttributes attributes) {
        deselectMenus();
        //if the collections are already open then we don't need to do any more
        int[] selectedIndices = new int[0];
        // Without a selection panel the indices stay an empty array rather than null.
        if (collectionSelectionPanel != null) {
            selectedIndices = collectionSelectionPanel.getSelectedIndices();
        }
        activateBanner(statusBanner);
        // Returning here leaves CollectionConfiguration untouched, because nothing global has been
        // changed yet.
        if (collectionsOpen(selectedCollections)) {
            GroupWorkspace.debugOut("The selected collections are already open.");
            return;
        }

        InsightSmartClient client;

        // Kept so the selection can fall back to it when no server could be reached.
        Vector previousSelectedCollections = CollectionConfiguration.SELECTED_COLLECTIONS;
        CollectionConfiguration.SELECTED_COLLECTIONS = selectedCollections;
        int[] previousSelectedIndices;
        boolean keepTrying = true;

        while (keepTrying) {
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.FINDING_COLLECTION_SERVERS),
                    new ValueString("...")
                });
            }
            else {
                updateStatusMessage("Finding collection servers...");
            }

            client = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);

            if (!client.areConnectionsGood()) {
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.COLLECTION_SERVERS_NOT_FOUND)
                    });
                }
                else {
                    updateStatusMessage("Collection servers not found.");
                }

                Vector failedTris;
                Vector successfulTris;

                failedTris = client.getFailedConnections();
                successfulTris = client.getSuccessfulConnections();
                if (successfulTris.size() == 0 || successfulTris == null) {
                    CollectionConfiguration.SELECTED_COLLECTIONS = previousSelectedCollections;
                }
                else {
                    CollectionConfiguration.SELECTED_COLLECTIONS = successfulTris;
                }

                ResourceBundleString[] strings = Insight.createServerContactFailedResourceBundleString(failedTris,
                                                                                                       successfulTris);
                String failureMessage = Insight.createServerContactFailedMessage(failedTris,
                                                                                  successfulTris);
                int answer = 0;
                // With at least one reachable server the user may continue with the rest. With
                // none, only an OK warning is shown and the switch is abandoned.
                if (successfulTris.size() > 0) {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        answer = LocaleAwareJDialog.showConfirmDialog(strings,
                                                                      new ResourceBundleString[] {
                                                                          new KeyString(InsightResourceBundle.SERVERS_NOT_RESPONDING_TITLE_BAR)
                                                                      },
                                                                      LocaleAwareJDialog.YES_NO_OPTION,
                                                                      JOptionPane.WARNING_MESSAGE);
                    }
                    else {
                        answer = JOptionPane.showConfirmDialog(mainWindow,
                                                               failureMessage,
                                                               "Servers Not Responding",
                                                               JOptionPane.YES_NO_OPTION,
                                                               JOptionPane.WARNING_MESSAGE);
                    }
                    // For JOptionPane, 0 is YES_OPTION. A Yes answer rebuilds the selection from
                    // the reachable servers only and then retries the connection.
                    if (answer == 0) {
                        CollectionConfiguration.SELECTED_COLLECTIONS = new Vector();
                        for (int index = 0; index < successfulTris.size(); index++) {
                            TrinityCollectionInfo tri = (TrinityCollectionInfo) successfulTris.elementAt(index);
                            // A collection listed as both successful and failed is dropped, so the
                            // retry only contacts servers with no recorded failure.
                            if (!failedTris.contains(tri)) {
                                CollectionConfiguration.SELECTED_COLLECTIONS.addElement(tri);
                            }
                        }

                        if (collectionSelectionPanel != null) {
                            collectionSelectionPanel.setSelectedCollections(CollectionConfiguration.SELECTED_COLLECTIONS);
                            // The panel's indices are re-read after pruning so that the indices
                            // saved further down match the reduced selection.
                            selectedIndices = collectionSelectionPanel.getSelectedIndices();
                        }
                        CollectionSelectionPanel.setSelectedCollectionIndices(CollectionConfiguration.SELECTED_COLLECTIONS);
                    }
                    else {
                        keepTrying = false;
                    }
                }
                else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        LocaleAwareJDialog.showConfirmDialog(strings,
                                                             new ResourceBundleString[] {
                                                                 new KeyString(InsightResourceBundle.SERVERS_NOT_RESPONDING_TITLE_BAR)
                                                             },
                                                             LocaleAwareJDialog.OK_OPTION,
                                                             JOptionPane.WARNING_MESSAGE);
                    }
                    else {
                        JOptionPane.showConfirmDialog(mainWindow,
                                                      failureMessage,
                                                      "Servers Not Responding",
                                                      JOptionPane.DEFAULT_OPTION,
                                                      JOptionPane.WARNING_MESSAGE);
                    }
                    keepTrying = false;
                }

                deselectMenus();
                // The loop repeats only when the user chose Yes. In every other branch keepTrying
                // is already false, so the loop exits without switching.
                continue;
            }

            // All connections are good, so this is the final pass whatever happens below.
            keepTrying = false;

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.COLLECTION_SERVERS_FOUND)
                });
            }
            else {
                updateStatusMessage("Collection servers found.");
            }

            // Captured before CURRENT_SELECTED_INDICES is overwritten below, so both catch blocks
            // can put the old indices back.
            previousSelectedIndices = CollectionConfiguration.CURRENT_SELECTED_INDICES;

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.SAVING_COLLECTION_INDICES)
                });
            }
            else {
                updateStatusMessage("Saving collection indices.");
            }

            // If the panel returned null, the current indices are left as they are.
            if (selectedIndices != null) {
                CollectionConfiguration.CURRENT_SELECTED_INDICES = selectedIndices;
            }
            CollectionSelectionPanel.setSelectedCollectionIndices(CollectionConfiguration.SELECTED_COLLECTIONS);

            // Snapshot of the selection at this point of the pass. The catch blocks reassign
            // SELECTED_COLLECTIONS from it and end the group sessions outside it.
            Vector saveSelectedCollections = CollectionConfiguration.SELECTED_COLLECTIONS;
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.SWITCHING_ACTIVE_COLLECTIONS)
                });
            }
            else {
                updateStatusMessage("Switching active collections.");
            }

            String verificationFailureMessage = null;
            try {
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.STARTING_USER_GROUP_SESSIONS)
                    });
                }
                else {
                    updateStatusMessage("Starting user group sessions.");
                }
                insight.startUserGroupSessions();

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.VERIFYING_CLIENT_VERSION)
                    });
                }
                else {
                    updateStatusMessage("Verifying the client version.");
                }
                verificationFailureMessage = insight.verifyVersionForCollectionSwitch(client);
                if (verificationFailureMessage != null) {
                    // The exception is thrown here so version failures share the restore-and-close
                    // path with other invalid transmissions. A non-null verificationFailureMessage
                    // is what the catch block uses to tell the two apart.
                    throw (new InvalidTransmissionException());
                }

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.DOWNLOADING_DATA_FIELDS)
                    });
                }
                else {
                    updateStatusMessage("Downloading data field list.");
                }
                insight.downloadServerInformation(client);

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.DOWNLOADING_COLLECTION_INFO)
                    });
                }
                else {
                    updateStatusMessage("Downloading collection information.");
                }
                insight.downloadCollectionInfo(client);

                // Connections are closed here only on success. Each catch block closes them itself
                // before reporting.
                client.closeConnections();
            }
            catch (GroupSessionUnavailableException ex) {
                ResourceBundleString[] strings;
                String msg;

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.RESTORING_COLLECTION_INDICES)
                    });
                }
                else {
                    updateStatusMessage("Restoring collection indices.");
                }
                // Indices are restored before the sessions are ended and the dialog shown, so the
                // global state is reset even while the user reads the message.
                CollectionConfiguration.CURRENT_SELECTED_INDICES = previousSelectedIndices;

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.RESTORING_ACTIVE_COLLECTIONS)
                    });
                }
                else {
                    updateStatusMessage("Restoring active collections.");
                }
                CollectionConfiguration.SELECTED_COLLECTIONS = saveSelectedCollections;

                client.closeConnections();
                insight.endUserGroupSessionsExclude(CollectionConfiguration.SELECTED_COLLECTIONS);

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    strings = Insight.createGroupSessionUnavailableRbsMessage(ex.getFailedSessions());

                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.USER_GROUP_SESSIONS_UNAVAILABLE)
                    });
                    insight.showNoSessionsAvailableRbsMessage(mainWindow, strings);
                }
                else {
                    msg = Insight.createGroupSessionUnavailableMessage(ex.getFailedSessions());

                    updateStatusMessage("User group sessions unavailable.");
                    insight.showNoSessionsAvailableMessage(mainWindow, msg);
                }

                deselectMenus();
                return;
            }
            catch (InvalidTransmissionException ex) {
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.RESTORING_COLLECTION_INDICES)
                    });
                }
                else {
                    updateStatusMessage("Restoring collection indices.");
                }
                CollectionConfiguration.CURRENT_SELECTED_INDICES = previousSelectedIndices;

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.RESTORING_ACTIVE_COLLECTIONS)
                    });
                }
                else {
                    updateStatusMessage("Restoring active collections.");
                }
                CollectionConfiguration.SELECTED_COLLECTIONS = saveSelectedCollections;

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.ENDING_USER_GROUP_SESSIONS)
                    });
                }
                else {
                    updateStatusMessage("Ending user group sessions.");
                }
                insight.endUserGroupSessionsExclude(CollectionConfiguration.SELECTED_COLLECTIONS);

                client.closeConnections();

                // A non-null message means the version check failed. Otherwise the exception came
                // from one of the download steps.
                if (verificationFailureMessage != null) {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        updateStatusMessage(new ResourceBundleString[] {
                            new KeyString(InsightResourceBundle.COLLECTION_SERVER_INVALID)
                        });
                    }
                    else {
                        updateStatusMessage("Collection server invalid.");
                    }

                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {
                                                                 new ValueString(verificationFailureMessage)
                                                             },
                                                             new ResourceBundleString[] {
                                                                 new KeyString(InsightResourceBundle.COLLECTION_SERVER_INVALID_TITLE_BAR)
                                                             },
                                                             LocaleAwareJDialog.OK_OPTION,
                                                             JOptionPane.WARNING_MESSAGE);
                    }
                    else {
                        JOptionPane.showMessageDialog(mainWindow,
                                                      verificationFailureMessage,
                                                      "Collection Server Invalid",
                                                      JOptionPane.WARNING_MESSAGE);
                    }
                }
                else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        updateStatusMessage(new ResourceBundleString[] {
                            new KeyString(InsightResourceBundle.COLLECTION_SERVER_MALFUNCTIONED)
                        });
                    }
                    else {
                        updateStatusMessage("Collection server malfunctioned.");
                    }

                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {
                                                                 new KeyString(InsightResourceBundle.COLLECTION_SERVER_SELECTION_INVALID),
                                                                 new ValueString("\n")
                                                             },
                                                             new ResourceBundleString[] {
                                                                 new KeyString(InsightResourceBundle.COLLECTION_SERVER_INVALID_TITLE_BAR)
                                                             },
                                                             LocaleAwareJDialog.OK_OPTION,
                                                             JOptionPane.WARNING_MESSAGE);
                    }
                    else {
                        JOptionPane.showMessageDialog(mainWindow,
                                                      "Collection server selection is invalid.  Please select another.",
                                                      "Collection Server Invalid",
                                                      JOptionPane.WARNING_MESSAGE);
                    }
                }

                deselectMenus();
                return;
            }

            // After the downloads succeed, group sessions for collections outside the new
            // selection are ended.
            insight.endUserGroupSessionsExclude(CollectionConfiguration.SELECTED_COLLECTIONS);

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.CLOSING_OPEN_GROUP_WINDOWS),
                    new ValueString("...")
                });
            }
            else {
                updateStatusMessage("Closing open group windows...");
            }
            // The old windows, clipboard contents and workspace images are cleared and the
            // previous collection flushed. All of this happens before the new configuration is
            // set, so nothing from the old collections remains in use.
            closeGroupWindows();

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.WINDOWS_CLOSED)
                });
            }
            else {
                updateStatusMessage("Windows closed.");
            }

            activateBanner(statusBanner);

            Insight.clipboard.removeAllElements();

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.CLOSING_IMAGES_IN_WORKSPACE)
                });
            }
            else {
                updateStatusMessage("Closing images in workspace.");
            }
            insight.removeAllImagesFromImageWorkspace();

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.FLUSH_PREVIOUS_COLLECTION)
                });
            }
            else {
                updateStatusMessage("Flush previous collection.");
            }            
            flushPreviousCollection();

            debugOut("Setting collection configuration...", 3);
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.SETTING_COLLECTION_CONFIGURATION),
                    new ValueString("...")
                });
            }
            else{
                updateStatusMessage("Setting collection configuration..."); 
            }
            // Must run before the background colour is read below, since both the colour and the
            // thumbnail border come from the new configuration.
            insight.setCollectionConfiguration(CollectionConfiguration.SELECTED_COLLECTIONS);

            debugOut("Loading collection environment images...", 3);
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.LOADING_COLLECTION_ENVIRONMENT_IMAGES),
                    new ValueString("...")
                });
            }
            else {
                updateStatusMessage("Loading collection environment images...");
            }
            loadCollectionBackgroundImages(createCollectionImageProgress(), this);

            mainWindow.getContentPane().setBackground(CollectionConfiguration.BACKGROUND_COLOR);
            // The unselected border is a one-pixel line in the background colour, so it blends in
            // with the workspace. It is rebuilt on every switch to follow the new colour.
            GroupThumbnail.UNSELECTED_BORDER = BorderFactory.createLineBorder(CollectionConfiguration.BACKGROUND_COLOR, 1);

            activateBanner(statusBanner);

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.POSITIONING_COMPONENTS),
                    new ValueString("...")
                });
            }
            else {
                updateStatusMessage("Positioning components...");
            }
            // Positioning runs after the background images are loaded and the colours are set.
            positionGroupWorkspace();
            positionWindowComponents();
            deselectMenus();
            
            //open the group file passed into this method, if one was given
            if (file != null && attributes != null) {
                openGroupFileNow(file, attributes);
            }
            
            mainWindow.requestFocus();
            mainWindow.setVisible(true);
            mainWindow.toFront();
            
            // One-shot timer that sends the "initial-activity" command to this workspace after the
            // window has been shown.
            Timer timer = new CommandTimer(300, this, "initial-activity");
            timer.setRepeats(false);
            timer.start();
        } // end of while loop
    } // end of method collectionSwitch

    protected void menuData() {
        deselectMenus();
        dataButton.setSelected(true);
        LunaLookAndFeel.setCurrentTheme( new DefaultMetalTheme() );
        try {
                                     // Using the luna look and feel in the data panel
                UIManager.setLookAndFeel( "luna.LunaLookAndFeel" );

              } catch ( Exception e ) {
                debugOut( "Error: failed loading Luna look and feel." );
                debugOut( "Exception: " + e );
              }

        SwingUtilities.updateComponentTreeUI(dataDisplayPanel);

        remove( emptyMenuPanel );
        remove( emptyBanner    );
        dataDisplayPanel.removeAll();
        this.add( dataDisplayPanel );
        this.add( leftArrowButton  );
        this.add( rightArrowButton );

                                      // placing the arrows just below the horizontal rule
        leftArrowButton.setLocation( 74, dataHorizontalRule2.getLocation().y + dataHorizontalRule2.getHeight() + 4 );
        rightArrowButton.setLocation( 94, dataHorizontalRule2.getLocation().y + dataHorizontalRule2.getHeight() + 4 );

        dataStack.setLayout( new BorderLayout() );
        dataStack.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );

        dataDisplayPanel.setLocation( 54, 155 );
        dataDisplayPanel.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
        // The panel is 41 pixels shorter than the info window; the holder height below depends on
        // this value.
        dataDisplayPanel.setSize( 245, infoWindow.getHeight() - 41 );

        dataDisplay.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
        dataDisplay.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );

        dataDisplay.getVerticalScrollBar().setUnitIncrement( CollectionConfiguration.SCROLL_SPEED_COEFFICIENT );
        dataDisplayHolder.setLayout( new BorderLayout() );
        dataDisplayHolder.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
        dataDisplayPanel.add( dataDisplayHolder );



                        // data standards drop-down list and description button
        standardDescButton = DataWindow.createHelpToggleButton( DataWindow.helpPassiveGray );
        standardDescButton.addActionListener( this );
        standardDescButton.addMouseListener( this );

        // If we have no field standards combo box - make one, otherwise clear.
        if ( dataStandardsList == null ) {
           if( InsightConstants.USE_RESOURCE_BUNDLE ) {
               dataStandardsList = new LocaleAwareJComboBox();
               dataStandardsList.setEditable( false );
               ((LocaleAwareJComboBox) dataStandardsList).setToolTipText( InsightResourceBundle.SELECT_FIELD_STANDARD );
               ((LocaleAwareJComboBox) dataStandardsList).setFont( InsightResourceBundle.TEXT_FONT );
               dataStandardsList.addItemListener( this );    // Sets standard name for this data panel
           } else {
                  dataStandardsList = new JComboBox();
                  dataStandardsList.setEditable( false );
                  dataStandardsList.setToolTipText( "Select a field standard" );
                  dataStandardsList.addItemListener( this );    // Sets standard name for this data panel
           }
        } else {
                        // remove old items
          if ( comboBoxHolder !=null )
            comboBoxHolder.remove( dataStandardsList );
          // The combo box is built once and reused on later calls. Its items are cleared here so
          // each opening of the panel starts from an empty list.
          dataStandardsList.removeAllItems();
        }
        if ( comboBoxHolder != null ) {
            comboBoxHolder.removeAll();
            dataDisplayPanel.remove( comboBoxHolder );
        }

        // A fresh null-layout holder is built each time, so the setBounds calls below are what
        // place its children.
        comboBoxHolder = new JPanel( null );
        comboBoxHolder.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
        comboBoxHolder.setVisible( true );

        comboBoxHolder.add( dataStandardsList );

        standardDescButton.setVisible( true );
        setDescriptionMode(false);
        // Index 0 puts the description button first in the holder's child order, so Swing paints
        // it above the combo box where the two meet.
        comboBoxHolder.add( standardDescButton, 0 );

        dataDisplayPanel.add( comboBoxHolder );
        comboBoxHolder.setBounds( 8, 2, 233, 24 );
        // The combo box takes the row width less the button and a 4-pixel gap; a 20-wide button
        // gives 233 - 24 = 209, and the button then sits at x 213. The holder's bounds must be set
        // first, because its width and height are read here.
        dataStandardsList.setBounds( 0, 0, comboBoxHolder.getWidth() - ( standardDescButton.getWidth() + 4 ),
                                                            comboBoxHolder.getHeight() );
        standardDescButton.setLocation( dataStandardsList.getWidth() + 4, 3 );

                        // putting in an empty border around the data display panel
        dataDisplayHolder.setBounds( 0, comboBoxHolder.getY() + comboBoxHolder.getHeight(), 245,
                                              ( dataDisplayPanel.getHeight() - ( 35 + 24 + 13 + 80 + 80 ) ) );
        dataDisplayHolder.setBorder( new MatteBorder( 10, 10, 10, 0, CollectionConfiguration.WINDOW_BACKGROUND ) );
        dataDisplayHolder.add( dataDisplay, "Center" );
        dataDisplayHolder.doLayout();

                        // Adding the display panel to the main data panel
        dataDisplayPanel.add( dataDivider );     // Adding the divider line to the layout
        // The divider is added before the thumbnail label, and both start at dividerY, so the
        // 1-pixel rule paints over the label's top edge.
        dataDisplayPanel.add( thumbnailLabel );  // Adding the thumbnail viewer box to the layout
        int dividerY = dataDisplayHolder.getY() + dataDisplayHolder.getHeight();

                        // Formatting the divider line
        dataDivider.setBackground( CollectionConfiguration.RULE_COLOR );
        dataDivider.setSize( 245, 1 );
        dataDivider.setOpaque( true );
        dataDivider.setLocation( 0, dividerY );
        dataDivider.repaint();

                        // Formatting the viewer box
        thumbnailLabel.setSize( 245, 210 );
        thumbnailLabel.setLocation( 0, dividerY );
        thumbnailLabel.setHorizontalAlignment( SwingConstants.CENTER );
        thumbnailLabel.setVerticalAlignment(SwingConstants.CENTER);
        thumbnailLabel.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
        // The thumbnail is shown only after the label has been sized and placed.
        updateData(dataCurrentThumbnail, null);
        dataDisplayPanel.repaint();



        this.add( dataBanner );
        if( InsightConstants.USE_RESOURCE_BUNDLE ) {
            ((LocaleAwareJLabel) dataBanner).setFont( InsightResourceBundle.ALT_TITLE_FONT );
        } else {
              dataBanner.setFont( CollectionConfiguration.ALT_TITLE_FONT );
              }
        dataBanner.setLocation( 70, 137 );
        dataBanner.setOpaque( true );
        dataBanner.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
        dataBanner.setForeground( CollectionConfiguration.TEXT_COLOR );
        dataBanner.setHorizontalAlignment( SwingConstants.LEFT );
        dataBanner.setSize( 229, 15 );
        dataBanner.repaint();

        return;

    } //******* protected void menuData() ******************************************

    public void playMedia( Thumbnail thumbnail ) {
        this.deselectMenus();

	    if ( remoteControl == null ) {
       		remoteControl = new GroupWorkspaceRemoteControl();
	    }
        else {
                // must be removed and added to get right border on it
            this.remove( remoteControl );
        }

        remoteControl.setVisible( true );

        JComponent w = groupWindowManager.getActiveWindow();

        //setting the remote to the right location
        int controlY = w.getY() + w.getHeight() - ( 10 + remoteControl.getHeight() );
        Object currentLocation = null;

        remoteControl.setLocation( 112, controlY );
        this.add( remoteControl );                          // Makes the player visible to the user

        int resolution = CollectionConfiguration.DEFAULT_VIEW_RESOLUTION;

        InsightConstants.main.createImageWorkspace(); // Launching a new workspace
        ImageWorkspace imageWorkspace = InsightConstants.main.getImageWorkspace();
        ControlPanel controlPanel = new ControlPanel( imageWorkspace );

        Vector mediaFiles = null;
        if ( mediaFiles == null ) {
            boolean alreadyConnected = false;

            to_smart_client:
            {
                int smartClient = 0;

                InsightSmartClient insightSmartClient = new InsightSmartClient( CollectionConfiguration.SELECTED_COLLECTIONS );
                if ( insightSmartClient.areConnectionsGood() ) {
                        mediaFiles = insightSmartClient.getImageFiles( thumbnail.getImageID(), thumbnail );
                }
                else {
                  debugOut( "At playMedia: Unable to contact server and retrieve media files." );
                }

                if ( alreadyConnected == false ) {  // this is always false
                    // Connections are closed even when the check failed; mediaFiles then stays
                    // null and the viewer below is still created with it.
                    insightSmartClient.closeConnections();
                }
            } // to_smart_client
        }

        if ( mediaFiles != null && mediaFiles.size() > 0 ) {  // Getting the mediaMode from the first file in the list
            ImageFile imageFile = (ImageFile)mediaFiles.firstElement();  // Getting the first media file
            // Only the first file decides the resolution; media types 2, 3 and 4 switch to the
            // media reference resolution.
            if ( imageFile.mediaType == ImageFile.MEDIA_TYPE_VIDEO ||
                    imageFile.mediaType == ImageFile.MEDIA_TYPE_AUDIO  ||
                    imageFile.mediaType == ImageFile.MEDIA_TYPE_QTVR) {
                resolution = CollectionConfiguration.MEDIA_REF_RESOLUTION;
            }
        }

        // Only one audio viewer is kept. The old one is closed before its reference is
        // overwritten.
        if ( gwAudioViewer != null ) {              // If the audio viewer already existed, close it.
            gwAudioViewer.close();
        }
                                                    // For launching audio media files
        gwAudioViewer = new GroupWorkspaceAudioViewer( thumbnail, mediaFiles, resolution,
                                                       controlPanel, imageWorkspace.getDesktop(),
                                                       remoteControl );
        // The remote is registered before loading starts, so it receives the viewer's events from
        // the beginning.
        gwAudioViewer.addMediaViewerListener( remoteControl );
        gwAudioViewer.startLoading();
        remoteControl.setActiveAudioViewer( gwAudioViewer );
    } // public void playMedia( Thumbnail )

    public void keyReleased( KeyEvent event ) {  // Implementing KeyListener's keyReleased method
        InsightResourceBundle bundle = InsightConstants.main.getInsightResourceBundle();
        if ( event.getSource() == searchTextField ) {
            if ( event.getKeyCode() == KeyEvent.VK_ENTER &&
                    bundle.getInteger( InsightResourceBundle.USE_IME, 0 ) == 0 &&
                    ( searchTextField.isEnabled() ) &&
                    !searchTextField.getText().equals( "" ) ) {
                searchTextField.setEnabled( false );
                respondToAction( "search-now" );
            }
            // Events from the text fields are consumed whether or not they triggered anything, so
            // typing never reaches the letter shortcuts below.
            consumeKeyEvent( event );
        }

        else if ( event.getSource() == fuzzyDateTextField ) {
            if ( event.getKeyCode() == KeyEvent.VK_ENTER &&
                         bundle.getInteger( InsightResourceBundle.USE_IME, 0 ) == 0 &&
                         fuzzyDateTextField.isEnabled() &&
                         processFuzzyDateButton != null &&
                        !fuzzyDateTextField.getText().equals( "" ) ) {

                fuzzyDateTextField.setEnabled( false );
                respondToAction( processFuzzyDateButton.getActionCommand() );
            }
            consumeKeyEvent( event );
        }
        else if ( event.getSource() == speedSearchTextField ) {
            if ( event.getKeyCode() == KeyEvent.VK_ENTER &&
                 bundle.getInteger( InsightResourceBundle.USE_IME, 0 ) == 0 &&
                 speedSearchTextField.isEnabled() &&
                 processSpeedSearchButton != null ) {
                speedSearchTextField.setEnabled( false );
                respondToAction( processSpeedSearchButton.getActionCommand() );
            }
            consumeKeyEvent( event );
        }
        else if ( event.getSource() == searchKeywordsField ) {
            if ( event.getKeyCode() == KeyEvent.VK_ENTER &&
                    bundle.getInteger( InsightResourceBundle.USE_IME, 0 ) == 0 &&
                    ( searchKeywordsField.isEnabled() ) &&
                    !searchKeywordsField.getText().equals( "" ) ) {
                searchKeywordsField.setEnabled( false );
                respondToAction( "search-text-now" );
            }
            consumeKeyEvent( event );
        }

        else if ( event.getSource() == saveAsField ) {
            GroupAttributes attributes;
            GroupWindow w;
            if ( event.getKeyCode() == KeyEvent.VK_ENTER &&
                    bundle.getInteger( InsightResourceBundle.USE_IME, 0 ) == 0 &&
                    saveAsField.isEnabled() &&
                    !saveAsField.getText().equals( "" ) ) {
                w = groupWindowManager.getSavingWindow();

                if ( w != null ) {
                    attributes = w.getGroupAttributes();
                    // The field is disabled only when a save command is actually sent, so any
                    // other case leaves it editable. Type 0 saves to disk.
                    if ( attributes.groupType == GroupAttributes.LOCAL_DISK_GROUP ) {
                        saveAsField.setEnabled( false );
                        if ( this.saveAndClose ) {
                            this.respondToAction( "save-as-to-disk-and-close" );
                        }
                        else {
                            this.respondToAction( "save-as-to-disk" );
                        }
                    } else if ( attributes.groupType == GroupAttributes.USER_SERVER_GROUP ) {
                        saveAsField.setEnabled( false );
                         // get the insight object index for the group
                        int shellIndex = this.insight.getUserGroupShellIndex( attributes.userGroupName, attributes.userGroupCodeKey );
                        // -1 means no shell matched the group name and key, and nothing is sent.
                        // Otherwise the index rides at the end of the command string, as in
                        // "...-overwrite-3".
                        if ( shellIndex > -1 ) {
                            if ( this.saveAndClose ) {

                                this.respondToAction( "save-as-to-user-server-check-overwrite-and-close-" + shellIndex );
                            } else {
                                this.respondToAction( "save-as-to-user-server-check-overwrite-" + shellIndex );
                            }
                        }
                    } else if (( attributes.groupType == GroupAttributes.COLLECTION_SERVER_GROUP ) &&
                            ( this.insight.canSaveDbGroups() ) &&
                            ( !w.isReadOnly() ) ) {

                        saveAsField.setEnabled( false );
                        if ( this.saveAndClose ) {
                            this.respondToAction( "save-as-to-db-check-overwrite-and-close" );
                        } else {
                            this.respondToAction( "save-as-to-db-check-overwrite" );
                        }
                    }
                }
            }
            consumeKeyEvent( event );
        }
        else {                       // Key command event - Implementing the keyboard commands for navigating
                                     // insight using the keyboard
            if( event.getKeyCode() == KeyEvent.VK_A ) {
                showAll( );          // Show all criteria
            }
            else if ( event.getKeyCode() == KeyEvent.VK_B ) {
                if ( event.isControlDown() ) { // ctrl-b Send bug report
                    BugTool.reportBug();
                }
            }
            else if ( event.getKeyCode() == KeyEvent.VK_D ) {
                menuData();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_E ) {
                menuEdit();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_F ) {
                menuFile();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_G ) {
                menuGroup();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_H ) {
                menuHelp( CollectionConfiguration.HELP_GROUP );
            }

            else if ( event.getKeyCode() == KeyEvent.VK_L ) {
                showSelected();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_N ) {
                selectNone();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_M ) {
                selectAllVisible();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_P ) {
                menuPrint();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_R ) {
                menuReturn();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_S ) {
                menuSearch();
            }
            else if ( event.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE ) {
                editDelete();

            }
            else if ( event.getKeyCode() == KeyEvent.VK_ESCAPE ) {
                deselectMenus();

            }
            else if ( event.getKeyCode() == KeyEvent.VK_F5 ) {
                if ( event.isControlDown() ) {
                    InsightConstants.main.reloadLocale();
                }
            }
            else if ( event.getKeyCode() == KeyEvent.VK_X ) {
                // Ctrl-X is deliberately left alone; only a plain X closes the active window, and
                // only when one exists.
                if ( !event.isControlDown() ) {
                    GroupWindow activeWindow = this.groupWindowManager.getActiveWindow();
                    if ( activeWindow != null ) {
                        activeWindow.closeButtonPressed(); // Close the active group window
                    }
                }
            }
            consumeKeyEvent( event );
        }

    } //public void keyReleased( KeyEvent event )

    protected void showAll( ) {
        GroupWindow activeWindow = groupWindowManager.getActiveWindow();
        if ( activeWindow != null ) {
            deselectMenus();
            // An empty criteria vector removes all filtering from the active window. Nothing
            // happens, not even the menu deselect, when no window is active.
            activeWindow.setCriteria( new Vector() );
        }
    } //protected void showAll( )

    protected MultiviewImageSeries createNewMviSeries( int viewer, Vector thumbnails ) {
        MultiviewImageSeries mvis = new MultiviewImageSeries( viewer );
        Vector slides = mvis.getSlides();

                       // Create vector of ImageInGroup.
        Vector testThumbs = new Vector();

                       // Create Vector of ImageInGroup for checking on what is out there
        for ( int ii = 0;  ii < thumbnails.size(); ii++ ) {  // for each thumbnail

            GroupThumbnail thumbnail = (GroupThumbnail) thumbnails.elementAt( ii );

            testThumbs.addElement( new ImageInGroup( thumbnail.getObjectID(), thumbnail.getImageID(), thumbnail ) );
        }
                       // Retrieve list of thumbnails that still exist on Insight server.
        InsightSmartClient insightSmartClient = new InsightSmartClient( CollectionConfiguration.SELECTED_COLLECTIONS );

        // The server returns only the entries that still exist, so slides are built just for
        // those. Every element of thumbnails must be a GroupThumbnail or the cast above throws.
        Vector validThumbs = insightSmartClient.getSelectedImagesInGroup( testThumbs );
        // The connection is closed before any slide is built; building slides uses only the
        // returned entries.
        insightSmartClient.closeConnections();

                       // Build a slide for each image that is still there:
        for ( int ii = 0;  ii < validThumbs.size(); ii++ ) {  // for each thumbnail
            ImageInGroup t = (ImageInGroup) validThumbs.elementAt( ii );
            try {

                slides.addElement( new MultiviewImageSlide( t.getObjectID(), t.getImageID(), t, t ) );
            } catch ( Exception et ) {
                // A slide that fails to build is logged and skipped; the rest of the series is
                // still built.
                debugOut( "Exception while constructing MVIS." );
            }
        }
        mvis.setReadOnly( false );
        return mvis;
    } //protected MultiviewImageSeries createNewMviSeries(...

    /**
     * Synchronized so that concurrent calls cannot interleave their writes to the description
     * panel.
     */
    protected synchronized void updateDescription( TrinityCollectionInfo c, int selectedCollectionCount ) {

        // With exactly one collection but a null c, the panel is left unchanged. A negative count
        // changes nothing either.
        if ( c != null &&
             collectionDescriptionPanel != null &&
             selectedCollectionCount == 1 ) {

            if ( c != null && c.isDescriptionDataDefined() ) {
                String insightShortDescription = c.getShortDescription();
                if ( insightShortDescription != null &&
                        insightShortDescription.equals( "" ) == false ) {
                                      // Use the long description's URL if there is one:
                    String longDescriptionURL = c.getLongDescriptionURL();
                    // A non-empty long-description URL takes priority over the short description
                    // alone.
                    if ( longDescriptionURL != null &&
                            longDescriptionURL.equals( "" ) == false ) {
                        collectionDescriptionPanel.setDescription( c.getShortDescription(),
                                c.getLongDescriptionURL() );
                    } else {
                           // Always show short description as lowest priority
                        collectionDescriptionPanel.setShortDescription( c.getShortDescription() );
                    }
                } else {
                    // A null or empty short description counts as no description, even when a URL
                    // exists.
                    collectionDescriptionPanel.showDescriptionNotFound();
                }
            } else {
                collectionDescriptionPanel.showDescriptionNotFound();
            }

        } else if ( selectedCollectionCount > 1 &&
                collectionDescriptionPanel != null ) {
            if( InsightConstants.USE_RESOURCE_BUNDLE ) {
                collectionDescriptionPanel.setShortDescription( InsightConstants.main.getInsightResourceBundle().get( InsightResourceBundle.MULTIPLE_COLLECTIONS_SELECTED ) );
            } else {
                collectionDescriptionPanel.setShortDescription( "Multiple collections selected." );
            }
        } else if (  selectedCollectionCount == 0 &&
                collectionDescriptionPanel != null ) {
            if( InsightConstants.USE_RESOURCE_BUNDLE ) {
                collectionDescriptionPanel.setShortDescription( InsightConstants.main.getInsightResourceBundle().get( InsightResourceBundle.NO_COLLECTIONS_SELECTED ) );
            } else {
                  collectionDescriptionPanel.setShortDescription( "No collections selected." );
            }
        }

        // The selection panel is repainted in every case, including when the description was not
        // touched.
        if ( this.collectionSelectionPanel != null ) {
            this.collectionSelectionPanel.repaint();
        }

    } //synchronized protected void updateDescription(...

               // ************** protected void exportSelectedGetResolution()

    protected void exportSelectedGetResolution() {
        deselectMenus();

        activateBanner( exportSelectedBanner );
        mainWindow.getContentPane().remove( emptyMenuPanel );
        add( exportPanel );
        exportPanel.removeAll();

        preparePanel( exportPanel );

        JLabel label;
        if( InsightConstants.USE_RESOURCE_BUNDLE ) {
            label = createLabel( new KeyString( InsightResourceBundle.PLEASE_CHOOSE ) );
        } else {
             label = createLabel( "Please choose a resolution:" );
        }

        exportPanel.add( label );
        label.setBounds( 10, 12, 225, 20 );

        int resolution = 96;

        JButton button;
        // Button ii shows only while ii <= EXPORT_MAX_RESOLUTION. Because that test only ever
        // fails once ii grows past the limit, doubling inside it still gives 96, 192, 384 ... up
        // to 24576 pixels at ii 8.
        for ( int ii = 0; ii < 9; ii++ ) {
            if ( ii <= CollectionConfiguration.EXPORT_MAX_RESOLUTION ) {
                if( InsightConstants.USE_RESOURCE_BUNDLE ) {
                    button = createSmallSubMenuButton( new ResourceBundleString[] { new KeyString( InsightResourceBundle.UP_TO ), new KeyString( InsightResourceBundle.SPACE_CHAR ), new ValueString( "" + resolution ), new KeyString( InsightResourceBundle.SPACE_CHAR ), new KeyString( InsightResourceBundle.PIXELS ) },
                                                           "export-resolution-" + ii );
                } else {
                      button = createSmallSubMenuButton( "up to " + resolution + " pixels", "export-resolution-" + ii );
                }
                exportPanel.add( button );

                // Rows are 22 pixels apart from y 34, just under the label that ends at y 32; ii 3
                // lands at y 100.
                button.setBounds( 10, 34 + ii * ( 22 ), 225, CollectionConfiguration.MENU_HEIGHT );

                resolution *= 2;
            }
        }

    } //protected void exportSelectedGetResolution()

    protected void editPresentation() {
        GroupWindow activeWindow = groupWindowManager.getActiveWindow();
        if ( activeWindow != null &&
                activeWindow.hasPresentations() ) {
            editPresentation( activeWindow.getSelectedPresentation() );
        }
    } //protected void editPresentation()

    protected void editPresentation( PresentationGroupThumbnail presentationThumbnail ) {
        editPresentation( false, presentationThumbnail );
    } //protected void editPresentation( PresentationGroupThumbnail presentationThumbnail )

   /**
    * Opens a presentation for viewing or editing. If the presentation is already open in the
    * same mode, that window is brought to the front. If it is open in the other mode, the open
    * window is closed and the presentation is opened again with the new parameters.
    */
  protected void editPresentation (boolean edit, PresentationGroupThumbnail presentationSelected) {
     // Get the presentation that was selected
     if (presentationSelected != null) {
      GroupWindow gw = presentationSelected.getGroupWindow();
         boolean createNewPresentationFrame = true;
         
         // Check to see if this presentation is currently under edit
         Presentation openPresentation = gw.getOpenPresentation(presentationSelected.getSeriesName());
         if(openPresentation != null) {
            // This compares the edit flag directly with the read-only flag. Below, the same edit
            // value is passed to setReadOnly on the series before a presentation is created. On a
            // match the open window is reused; otherwise it is closed and the code falls through
            // to reopen it.
            if(edit == openPresentation.isReadOnly())
            {
               // focus on current presentation and prevent creation of new presentation
               // because already open
               menuReturn();
               openPresentation.setActive(true);
               createNewPresentationFrame = false;
            }
            else
            {
               // close what is open so it will be reopened with the right parameters
               openPresentation.closePresentation();
            } 
         }
         if (createNewPresentationFrame)
         {
            // errorMessage stays empty unless one of the two failure branches sets it, and
            // errorMessageRBS is set alongside it. The dialog at the end is shown only when
            // errorMessage is non-empty.
            String errorMessage = "";
            ResourceBundleString[] errorMessageRBS = null;
            deselectMenus();
            activateBanner(statusBanner);
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
               updateStatusMessage(new ResourceBundleString[] { new KeyString(InsightResourceBundle.LOADING_PRESENTATION),
                                                               new ValueString("...") });
            } else {
               updateStatusMessage("Loading presentation...");
            }
            menuReturn();
            deselectMenus();
            int vdesktopWidth = insight.getImageWorkspace().getDesktop().getWidth();
            int vdesktopHeight = insight.getImageWorkspace().getDesktop().getHeight();
            MultiGroupInformation mgi = gw.getMultiGroupInfo();
            ImageSeries is = presentationSelected.getImageSeries(edit);
            if (is != null) {
               // do a smart query to reload all references to the images unabstracted from their
               // slidified identities.  These results must be placed within the definitions of the
               // image group slides to ensure that fields such as file names are added to the
               // presentation.
               int id = is.getImageSeriesID();
               Vector slides = is.getSlideVector();
               Vector imagesInGroup;
               ImageInGroup[] imageInGroupArray;
   
               // A client is opened for this one query and closed as soon as the results are back.
               // The result vector is used after the close.
               InsightSmartClient smartClient =
               		new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
               imagesInGroup = smartClient.getImagesInGroup(mgi.getGroupInfos());
               smartClient.closeConnections();
   
               imageInGroupArray = new ImageInGroup[imagesInGroup.size()];
               imagesInGroup.copyInto(imageInGroupArray);
   
               // add images not in the presentation
               for (int i = 0; i < imageInGroupArray.length; i++) {
   
                  // only procede with full images (media type 1)
                  if (imageInGroupArray[i].getMediaType() == ImageFile.MEDIA_TYPE_IMAGE) {
                     boolean found = false;
                     int objectID = imageInGroupArray[i].getObjectID();
                     long imageID = imageInGroupArray[i].getImageID();
   
                     // loop through the slides
                     for (int j = 0; j < slides.size(); j++) {
                        ImageSeriesSlide slide = (ImageSeriesSlide) slides.elementAt(j);
                        
                        // A missing institution ID is filled in from the slide's collection ID
                        // before keysAgree compares the slide. This runs for every slide visited,
                        // matched or not.
                        if(slide.getInstitutionID()==null) {
                        	slide.setInstitutionID(CollectionConfiguration.getInstitutionID(slide
                                  .getCollectionID()));
                        }

                        // if the ids match, then this is the slide
                        if (slide.getObjectID() == objectID && slide.getImageID() == imageID &&
                              CollectionKeyDistributor.keysAgree(slide, imageInGroupArray[i])) {
                           slide.setImageDetails(imageInGroupArray[i]);
                           found = true;
                        }
                     }
   
                     // if the slide wasn't found
                     if (!found) {
                        debugOut("IIG not found in slides: " + imageInGroupArray[i]);
                        // then set the slides normally
                        ImageFile ifile = (ImageFile) imageInGroupArray[i].imageFiles.elementAt(0);
                        Dimension sourceFileSize = ifile.imageSize;
                        ImageSeriesSlide slide = new ImageSeriesSlide(id,
                                    objectID,
                                    imageID,
                                    imageInGroupArray[i],
                                    CollectionConfiguration.DEFAULT_VIEW_RESOLUTION,
                                    null,
                                    null,
                                    new Dimension(PresentationImageViewer.translateToVirtual(sourceFileSize.width, vdesktopWidth),
                                                  PresentationImageViewer.translateToVirtual(sourceFileSize.height, vdesktopHeight)),
                                    true, 0, imageInGroupArray[i],
                                    true,
                                    false);
                        slides.addElement(slide);
                     }
                  }
               }
   
               // remove elements in slides not in imageInGroupArray
               ImageSeriesSlide[] slideArray = new ImageSeriesSlide[slides.size()];
               slides.copyInto(slideArray);
               for (int i = 0; i < slideArray.length; i++) {
                  boolean found = false;
                  for (int j = 0; j < imageInGroupArray.length; j++)
                     if (slideArray[i].getImageID() == imageInGroupArray[j].getImageID() &&
                     CollectionKeyDistributor.keysAgree(slideArray[i], imageInGroupArray[j])) {
                        found = true;
                        break;
                     }
   
                  // if the slide wasn't found
                  if (!found) {
                     debugOut("Slide not found in images in group: " + slideArray[i]);
                     slides.removeElement(slideArray[i]);
                  }
               }
   
               // continue only if there are slides
               if (!slides.isEmpty()) {
                  is.setReadOnly(edit);
   
                  Presentation newPres = insight.getImageWorkspace().addPresentation(mgi, is, gw);
                  // The new presentation is recorded on the group window so that a later call
                  // finds it through getOpenPresentation and focuses or closes it.
                  gw.addOpenPresentation(newPres);
                  groupWindowManager.setActiveWindow(gw);
               } else {
                  debugOut("No slides assembled for the presentation: " + presentationSelected.getSeriesName() +
                           " of " + "group " + gw.getGroupName());
                  errorMessage = "Presentation " + presentationSelected.getSeriesName() +
                        " of group " + gw.getGroupName() + " failed to load. No valid slides were found.";
                  errorMessageRBS = new ResourceBundleString [] { new KeyString(InsightResourceBundle.PRESENTATION),
                                                                 new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                                 new ValueString(presentationSelected.getSeriesName() + ""),
                                                                 new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                                 new KeyString(InsightResourceBundle.OF_GROUP),
                                                                 new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                                 new ValueString(gw.getGroupName() + ""),
                                                                 new KeyString(InsightResourceBundle.FAILED_TO_LOAD_SLIDES) };
               }
            } else {
               debugOut("The image series for presentation: " + presentationSelected.getSeriesName() + " of " + "group " + gw.getGroupName() + " was not defined.");
               errorMessage = "Presentation " + presentationSelected.getSeriesName() + " of group " + gw.getGroupName() + " failed to load. " +
                              "The presentation data was not found.";
               errorMessageRBS = new ResourceBundleString [] { new KeyString(InsightResourceBundle.PRESENTATION),
                                                              new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                              new ValueString(presentationSelected.getSeriesName() + ""),
                                                              new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                              new KeyString(InsightResourceBundle.OF_GROUP),
                                                              new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                              new ValueString(gw.getGroupName() + ""),
                                                              new KeyString(InsightResourceBundle.FAILED_TO_LOAD_PRESENTATION) };
            }
            if (errorMessage.length() > 0) {
               if (InsightConstants.USE_RESOURCE_BUNDLE) {
                  LocaleAwareJDialog.showConfirmDialog(errorMessageRBS,
                                                       new ResourceBundleString [] { new KeyString(InsightResourceBundle.PRESENTATION_LOAD_FAILURE_TITLE_BAR) },
                                                       LocaleAwareJDialog.OK_OPTION, JOptionPane.WARNING_MESSAGE);
               } else {
                  JOptionPane.showMessageDialog(
                     insight.getImageWorkspace().getFrame(),
                     errorMessage,
                     "Presentation Load Failure",
                     JOptionPane.WARNING_MESSAGE);
               }
            }
         }
      }
      
      // This runs on every call, including when presentationSelected is null.
      deselectMenus();
   }

   /**
    * Prepares the application for a group save to the local drive, if saveWindow is true it will
    * point to getSavingWindow(), otherwise to getActiveWindow().  closeWindow is passed on to
    * saveGroupFileNow.
    */
   protected void saveGroupFileToLocalDisk(boolean saveWindow, boolean closeWindow, String newGroupName) {
      debugOut("In saveGroupFileToLocalDisk()");
      // The state is captured before the dialog so that saveGroupFileNow receives the state that
      // was in effect when the save began.
      int previousAppState = insight.applicationState;

      deselectMenus();

      GroupWindow gw;
      if (saveWindow) {
         gw = groupWindowManager.getSavingWindow();
      } else {
         gw = groupWindowManager.getActiveWindow();
      }

      if (gw != null) {
         // The chosen window is recorded as the saving window, so a later call with saveWindow
         // true targets the same window.
         groupWindowManager.setSavingWindow(gw);
         FileDialog fd = new FileDialog(mainWindow, "Specify Destination File", FileDialog.SAVE);
         fd.setFilenameFilter(new ExtensionFileFilter("grp", "Image Group Files"));

         // A non-empty newGroupName takes precedence over the window's own name as the suggested
         // file name.
         if (newGroupName != null && newGroupName.length() > 0) {
            fd.setFile(cleanFilename(newGroupName) + ".grp");
         } else {
            fd.setFile(cleanFilename(gw.getGroupName()) + ".grp");
         }

         // remember the most recently directory saved to
         if (groupFilePath != null) {
            fd.setDirectory(groupFilePath);
         } else {
            fd.setDirectory("Group-Files");
         }

         // save the file specified
         fd.show();

         // The file dialog is modal, and getFile returns null when the user cancels. Nothing is
         // saved then, and groupFilePath keeps its earlier value.
         if (fd.getFile() != null) {

            groupFilePath = fd.getDirectory();
            String groupName = fd.getFile();
            // The extension is added when missing. For example, "trip" becomes "trip.grp" and
            // "trip.grp" is left as is.
            if (!groupName.endsWith(".grp")) {
               groupName += ".grp";
            }

            GroupAttributes saveAttributes = new GroupAttributes();
            saveAttributes.groupType = GroupAttributes.LOCAL_DISK_GROUP;
            saveAttributes.groupName = groupName;
            // The path is a plain concatenation. A directory of "groups/" and the name "trip.grp"
            // give "groups/trip.grp".
            saveAttributes.filePath = groupFilePath + groupName;

            saveGroupFileNow(closeWindow, previousAppState, saveAttributes);
         }
      } else {
         debugOut("saveGroupFile: gw is null.");
      }
   }

   /**
    * Progresses to the next selected item in the list. If there is no
    * active group window, does nothing.
    */
   protected void nextSelection() {
      GroupWindow gw = groupWindowManager.getActiveWindow();
      if (gw != null) {
         GroupThumbnail gt = gw.getNextSelection(dataCurrentThumbnail);
         updateData(gt);
      }
   }

   /**
    * Creates and adds the background to the container.
    */
   protected void createGroupWorkspaceBackground() {
      ImageIcon vbarIcon = insight.createImage("images/vbar.gif");
      ImageIcon hbarIcon = insight.createImage("images/hbar.gif");

      // Create image panels that act as the data provider background.
      bgImage = new NoLayoutLabel(defaultBackground);
      vBar = new JLabel(vbarIcon);
      hBar = new JLabel(hbarIcon);
      
      // Apply the default collection environment settings.
      CollectionConfiguration.setDefaultCollectionEnvironment();

      // Prepare the contentPane of the main Insight Viewer interface.
      Container contentPane = mainWindow.getContentPane();
      
      // Components are added in this order. With Swing z-order the first one added paints on top,
      // so bgImage draws over the bars and the front panel. Changing the order changes what is
      // visible.
      contentPane.add(bgImage);
      contentPane.add(vBar);
      contentPane.add(hBar);
      JPanel bgFrontPanel = new JPanel();
      bgFrontPanel.setBackground(CollectionConfiguration.BACKGROUND_COLOR);
      contentPane.add(bgFrontPanel);
      
   }

   /**
    * Sets the application state and saves and closes the first modified window.
    * When no modified window is left, acts on the requested state.
    */
   protected void promptNextModified(int nextState) {
      // The state is stored before any window is handled. Each call saves and closes at most one
      // modified window and then returns. Exiting or opening a collection happens only on a call
      // that finds no modified window left. Any state other than 1 or 2 does nothing further.
      insight.applicationState = nextState;

      GroupWindow gw = groupWindowManager.getFirstModifiedWindow();

      if (gw != null) {
         groupWindowManager.setActiveWindow(gw);
         saveAndCloseGroup(nextState);
         return;
      }

      // Once there are no more windows to process, act on the requested state:
      // 1 exits the program, 2 opens a collection.
      if (nextState == 1) {
         insight.exitProgram();

      } else if (nextState == 2) {
         menuOpenCollection();
      }

   }

   /**
    * Progresses to the previous selected item in the list. If there is no
    * active group window, does nothing.
    */
   protected void previousSelection() {
      GroupWindow gw = groupWindowManager.getActiveWindow();
      if (gw != null) {
         GroupThumbnail gt = gw.getPreviousSelection(dataCurrentThumbnail);
         updateData(gt);
      }
   }

   /*
    * Search methods.
    */

   /**
    * Clears the form for searching by keywords
    * and prepares the model to excute a search-by-keywords
    * operation.
    */
   protected void searchByKeywords() {
      deselectMenus();
      // The empty placeholders are removed before the search banner and panel are added, so the
      // two do not overlap in the same spot.
      remove(emptyMenuPanel);
      remove(emptyBanner);
      add(searchBanner);
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
         ((LocaleAwareJLabel) searchBanner).setText(new ResourceBundleString[] { new KeyString(InsightResourceBundle.SEARCH_BY_KEYWORDS) });
         ((LocaleAwareJLabel) searchBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
      } else {
         searchBanner.setText("Search by Keywords");
         searchBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
      }
      searchBanner.setLocation(70, 137);
      searchBanner.setOpaque(true);
      searchBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND); 
      searchBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
      searchBanner.setHorizontalAlignment(SwingConstants.LEFT);     
      searchBanner.setSize(229, 15);
      searchBanner.repaint();

      add(searchPanel);
      // removeAll clears whatever form the panel held last, such as the field-search widgets,
      // before the keyword widgets are added.
      searchPanel.removeAll();
      searchPanel.setLocation(54, 155);
      searchPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      // The panel's height follows the info window. For example, an info window 400 high gives a
      // panel 359 high.
      searchPanel.setSize(245, infoWindow.getHeight() - (47 - 6));


      JButton searchButton;
      JButton cancelButton;
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
         searchButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.SEARCH), "search-text-now");
         cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
         ((LocaleAwareJButton) searchButton).setSize(105, InsightResourceBundle.MENU_HEIGHT);
         ((LocaleAwareJButton) cancelButton).setSize(105, InsightResourceBundle.MENU_HEIGHT);
      } else {
         searchButton = createSmallSubMenuButton("search", "search-text-now");
         cancelButton = createSmallSubMenuButton("cancel", "cancel");
         searchButton.setSize(105, CollectionConfiguration.MENU_HEIGHT);
         cancelButton.setSize(105, CollectionConfiguration.MENU_HEIGHT);
      }
      // searchKeywordsField starts out null and must be created before this method runs, or this
      // add and the calls that follow will fail.
      searchPanel.add(searchKeywordsField);
      searchPanel.add(searchButton);
      searchPanel.add(cancelButton);

      searchKeywordsField.setEnabled(true);
      searchKeywordsField.setBackground(CollectionConfiguration.TEXT_COLOR);
      searchKeywordsField.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
      searchKeywordsField.setCaretColor(CollectionConfiguration.WINDOW_BACKGROUND);
      searchKeywordsField.setBorder(new MatteBorder(0, 4, 0, 4, CollectionConfiguration.TEXT_COLOR));
      searchKeywordsField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
      searchKeywordsField.setLocation(10, 12);
      // The search button is placed 4 pixels below the field using the field's current height, so
      // the field must already have its size. The cancel button shares the same row.
      searchButton.setLocation(10, searchKeywordsField.getY() + searchKeywordsField.getHeight() + 4);
      cancelButton.setLocation(130, searchButton.getY());

      searchKeywordsField.addKeyListener(this);
      searchKeywordsField.selectAll();
      // Focus is requested after the field has been added to the panel and enabled, so typing goes
      // straight into the selected old text.
      searchKeywordsField.requestFocus();
      searchPanel.repaint();
   }

   /**
    * Resets the search-by-data-field form so that the user can pick
    * the relation to use for the current field.
    */
   protected void searchByDataFieldsGetRelation() {

      // switch the form to the relation step
      dataFieldHierarchySearch = false;
      // The form is switched to the relation step: field stays available, relation is selected,
      // and value is disabled until a relation is chosen.
      fieldButton.setEnabled(true);  fieldButton.setSelected(false);
      relationButton.setEnabled(true);  relationButton.setSelected(true);
      valueButton.setEnabled(false);  valueButton.setSelected(false);

      // reset the interection panel to contain only the relation elements
      searchPanel.removeAll();

      // remove the field widget used for hierarchy selection
      removeHierarchyInterface();

      // add the name of the field that will be compared
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
         // fieldMapping and its display name must be non-null here, since toLowerCase is called on
         // them directly.
         searchFieldLabel = new LocaleAwareJLabel(new ValueString(currentCriterion.fieldMapping.fieldDisplayName.toLowerCase()));
         ((LocaleAwareJLabel) searchFieldLabel).setFont(InsightResourceBundle.BUTTON_FONT);
         ((LocaleAwareJLabel) searchFieldLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
      } else {
         searchFieldLabel = new JLabel(currentCriterion.fieldMapping.fieldDisplayName.toLowerCase());
         searchFieldLabel.setFont(CollectionConfiguration.BUTTON_FONT);
         searchFieldLabel.setSize(225, 16);
      }
      searchFieldLabel.setBorder(new MatteBorder(0, 3, 0, 3, CollectionConfiguration.RULE_COLOR));
      searchFieldLabel.setBackground(CollectionConfiguration.RULE_COLOR);
      searchFieldLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
      searchFieldLabel.setOpaque(true);
      searchPanel.add(searchFieldLabel);
      searchFieldLabel.setLocation(10, 12);

      // add the available relations to select among
      int xpos = 10;
      // ypos starts 2 below the label's top, and each button is moved down by one label height
      // before it is placed. With the label at 12 and height 16, the first button sits at 30 and
      // the next at 46.
      int ypos = searchFieldLabel.getY() + 2;
      int increment = searchFieldLabel.getHeight();

      // only show the hierarchy search button if the field supports it
      if (currentCriterion.fieldMapping.hierarchyMode > Field.HIERARCHY_MODE_NONE) {
         
         if (insight.serverSupportsUcbLexiconTrees()) {
            for (int i = 0; i < relationTreeSearchButtons.size(); i++) {
               JButton b = (JButton) relationTreeSearchButtons.elementAt(i);
               ypos += increment;
   
               b.setLocation(xpos, ypos);
               searchPanel.add(b);
            }
         } else {
            // Used for servers without lexicon tree support.
            JButton b;
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
               b = createSubMenuButton(new ResourceBundleString[] { new KeyString(InsightResourceBundle.BY),
                                                                    new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                                    new ValueString(currentCriterion.fieldMapping.hierarchyName) },
                                       "search-field-hierarchy-fm");
            } else {
               b = createSubMenuButton("by " + currentCriterion.fieldMapping.hierarchyName, "search-field-hierarchy-fm");
            }
            ypos += increment;
   
            b.setLocation(xpos, ypos);
            searchPanel.add(b);
         }
      }

      // field types: 1 text, 2 numeric, 3 date
      if (insight.serverSupportsFuzzyDates() &&
          currentCriterion.fieldMapping.date) {
         searchPanel.add(relationFuzzyDate);
         ypos += increment;
         relationFuzzyDate.setLocation(xpos, ypos);
         searchPanel.add(relationEquals);
         ypos += increment;
         relationEquals.setLocation(xpos, ypos);
      } else if (currentCriterion.fieldMapping.fieldType == Field.TYPE_INTEGER) {
         searchPanel.add(relationEquals);
         ypos += increment;
         relationEquals.setLocation(xpos, ypos);
         searchPanel.add(relationNotEqual);
         ypos += increment;
         relationNotEqual.setLocation(xpos, ypos);
         searchPanel.add(relationGreater);
         ypos += increment;
         relationGreater.setLocation(xpos, ypos);
         searchPanel.add(relationLess);
         ypos += increment;
         relationLess.setLocation(xpos, ypos);
      } else if (currentCriterion.fieldMapping.fieldType == Field.TYPE_STRING) {
         searchPanel.add(relationEquals);
         ypos += increment;
         relationEquals.setLocation(xpos, ypos);
         searchPanel.add(relationNotEqual);
         ypos += increment;
         relationNotEqual.setLocation(xpos, ypos);
         searchPanel.add(relationContains);
         ypos += increment;
         relationContains.setLocation(xpos, ypos);
         searchPanel.add(relationDoesNotContain);
         ypos += increment;
         relationDoesNotContain.setLocation(xpos, ypos);
         searchPanel.add(relationBegins);
         ypos += increment;
         relationBegins.setLocation(xpos, ypos);
         searchPanel.add(relationEnds);
         ypos += increment;
         relationEnds.setLocation(xpos, ypos);
      } else if (currentCriterion.fieldMapping.fieldType == Field.TYPE_DATE) {
         searchPanel.add(relationEquals);
         ypos += increment;
         relationEquals.setLocation(xpos, ypos);
         searchPanel.add(relationGreater);
         ypos += increment;
         relationGreater.setLocation(xpos, ypos);
         searchPanel.add(relationLess);
         ypos += increment;
         relationLess.setLocation(xpos, ypos);
      }

      searchPanel.repaint();
   }

	/**
	 * Replaces the unique-value list and speed-search controls with a fixed label showing the
	 * chosen value. searchUnique, searchRelationshipLabel and the four buttons must already exist.
	 */
	protected void searchByDataFieldsUniquePicked()
	{
		fieldButton.setEnabled(true);
		fieldButton.setSelected(false);
		relationButton.setEnabled(true);
		relationButton.setSelected(false);
		valueButton.setEnabled(true);
		valueButton.setSelected(false);
		searchPanel.remove(searchUnique);
		if (processUniqueListSearchButton != null)
			searchPanel.remove(processUniqueListSearchButton);
		if (speedSearchLabel != null)
			searchPanel.remove(speedSearchLabel);
		if (speedSearchTextField != null)
			searchPanel.remove(speedSearchTextField);
		if (processSpeedSearchButton != null)
			searchPanel.remove(processSpeedSearchButton);

		// at this point the criterion is filled in, so just show it
		JLabel criterionLabel; 
		if (InsightConstants.USE_RESOURCE_BUNDLE)
		{
			criterionLabel = new LocaleAwareJLabel(new ValueString(searchTextEquals));
			((LocaleAwareJLabel)criterionLabel).setFont(InsightResourceBundle.BUTTON_FONT);
			((LocaleAwareJLabel)criterionLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
		}
		else
		{
			criterionLabel = new JLabel(searchTextEquals);
			criterionLabel.setFont(CollectionConfiguration.BUTTON_FONT);
			criterionLabel.setSize(225, 16);
		}
		criterionLabel.setBackground(CollectionConfiguration.RULE_COLOR);
		criterionLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
		criterionLabel.setOpaque(true);
		criterionLabel.setBorder(new MatteBorder(0, 3, 0, 3, CollectionConfiguration.RULE_COLOR));
		criterionLabel.setLocation(10, searchRelationshipLabel.getY() + searchRelationshipLabel.getHeight() + 2);
		searchPanel.add(criterionLabel);

		// Each row is placed relative to the one above: 2 px below the criterion label, then 4 px
		// more for Search and Clear. With the relationship label at y 30 and 16 px labels, the
		// criterion sits at 48 and And/Or at 66.
		andButton.setLocation(andButton.getX(), criterionLabel.getY() + criterionLabel.getHeight() + 2);
		orButton.setLocation(orButton.getX(), andButton.getY());
		searchNowButton.setLocation(10, andButton.getY() + andButton.getHeight() + 4);
		clearSearchButton.setLocation(130, searchNowButton.getY());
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

	protected void restartDataFieldsSearch()
	{
		// A new Vector replaces the list instead of clearing it, so anyone holding the old list
		// keeps its contents.
		criteria = new Vector();
		searchByDataFields();
	}

	/**
	 * Shows the hierarchy tree for the current criterion's field over the group window area. If
	 * the server cannot be reached or the tree does not load, it falls back to the relation step.
	 */
	protected void searchByDataFieldsHierarchy()
	{
		fieldButton.setEnabled(true);
		fieldButton.setSelected(false);
		relationButton.setEnabled(true);
		relationButton.setSelected(false);
		valueButton.setEnabled(true);
		// The value step is marked as the active one while the tree is shown.
		valueButton.setSelected(true);
		// The panel is rebuilt from scratch, so every control shown here must be added again
		// below.
		searchPanel.removeAll();
		if (searchFieldLabel != null)
		{
			searchPanel.add(searchFieldLabel);
			searchFieldLabel.setLocation(10, 12);
		}

		if (InsightConstants.USE_RESOURCE_BUNDLE)
		{
			searchRelationshipLabel = new LocaleAwareJLabel(new ResourceBundleString[] { new KeyString(InsightResourceBundle.BY),
				new ValueString(currentCriterion.fieldMapping.hierarchyName) });
			((LocaleAwareJLabel)searchRelationshipLabel).setFont(InsightResourceBundle.BUTTON_FONT);
			((LocaleAwareJLabel)searchRelationshipLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
		}
		else
		{
			searchRelationshipLabel = new JLabel("by " + currentCriterion.fieldMapping.hierarchyName);
			searchRelationshipLabel.setFont(CollectionConfiguration.BUTTON_FONT);
			searchRelationshipLabel.setSize(225, 16);
		}
		searchRelationshipLabel.setBorder(new MatteBorder(0, 3, 0, 3, CollectionConfiguration.RULE_COLOR));
		searchRelationshipLabel.setBackground(CollectionConfiguration.RULE_COLOR);
		searchRelationshipLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
		searchRelationshipLabel.setOpaque(true);
		// Without a field label the relationship label keeps its default position.
		if (searchFieldLabel != null)
			searchRelationshipLabel.setLocation(10, searchFieldLabel.getY() + searchFieldLabel.getHeight() + 2);
		searchRelationshipLabel.setHorizontalAlignment(JLabel.LEFT);
		searchPanel.add(searchRelationshipLabel);

		// create and insert the hierarchy
		boolean cancel = false;
		// Only the first selected collection is used; firstElement throws if no collection is
		// selected.
		InsightSmartClient icClient = new InsightSmartClient((TrinityCollectionInfo)CollectionConfiguration.SELECTED_COLLECTIONS.firstElement());
		if (icClient.areConnectionsGood())
		{
			// minimize the group windows if any are visible
			groupWindowManager.minimizeWindows();
			// retrieve the extent of the image workspace
			Rectangle rect = groupWindowManager.getAvailableWindowArea();
			// put the hierarchy panel on top of everything
			hierarchyPanel.removeAll();
			hierarchyPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			hierarchyPanel.setOpaque(true);
			hierarchyPanel.setBounds(rect);
			add(hierarchyPanel);
			JLabel databaseList = null;
			if (InsightConstants.USE_RESOURCE_BUNDLE)
			{
				databaseList = new LocaleAwareJLabel(new ResourceBundleString[] { new KeyString(InsightResourceBundle.PLEASE_WAIT) }, JLabel.LEFT);
				((LocaleAwareJLabel)databaseList).setFont(InsightResourceBundle.TITLE_FONT);
			}
			else
			{
				databaseList = new JLabel("Please wait...");
				databaseList.setFont(CollectionConfiguration.TITLE_FONT);
			}
			databaseList.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			databaseList.setForeground(CollectionConfiguration.TEXT_COLOR);
			databaseList.setFont(CollectionConfiguration.TITLE_FONT);
			databaseList.setSize(databaseList.getPreferredSize());
			// Centres the label in the window area; for an 800 x 600 area and a 120 x 20 label it
			// lands at 340, 290.
			databaseList.setBounds((rect.width - databaseList.getWidth()) / 2, (rect.height - databaseList.getHeight()) / 2, databaseList.getWidth(), databaseList.getHeight());
			hierarchyPanel.add(databaseList);
			// this may be slow first time in, so show intermediate screen
			hierarchyPanel.repaint();
			// Forces the "Please wait" screen onto the display before the possibly slow node
			// request blocks.
			Insight.repaintImmediately();
			// update the hierarchy if the name has changed
			if (!currentHierarchyName.equals(currentCriterion.fieldMapping.hierarchyName))
			{
				// clear out current hierarchy because it's not the one desired
				topLevelNodes = null;
				hierarchy = null;
				currentHierarchyName = currentCriterion.fieldMapping.hierarchyName;
			}
			// if this is the first invocation, load the top level nodes
			if (topLevelNodes == null)
			{
				// get the top level nodes
				topLevelNodes = icClient.getTopLevelNodes(currentCriterion.fieldMapping.hierarchyName);
				// A null or empty node list is treated as a failed load, which cancels the whole
				// hierarchy view.
				if ((topLevelNodes == null) || (topLevelNodes.size() == 0))
				{
					if (InsightConstants.USE_RESOURCE_BUNDLE)                  	
					{
						LocaleAwareJDialog.showConfirmDialog(
								new ResourceBundleString[] { new KeyString(InsightResourceBundle.THE_HIERARCHY_COULD_NOT_BE_LOADED), new ValueString("\n") },
								new ResourceBundleString[] { new KeyString(InsightResourceBundle.HIERARCHY_LOAD_ERROR_TITLE_BAR) },
								LocaleAwareJDialog.OK_OPTION,
								JOptionPane.WARNING_MESSAGE);
					}
					else
					{											
						JOptionPane.showMessageDialog(mainWindow, "The hierarchy could not be loaded.\nTry again at a later time.", "Hierarchy Load Error", JOptionPane.WARNING_MESSAGE);
					}										
					// Resetting to null makes the next call retry the load even though
					// currentHierarchyName already matches.
					topLevelNodes = null;
					cancel = true;
					removeHierarchyInterface();
					Insight.repaintImmediately();
				}
			}
			// configure hierarchy panel
			if (!cancel)
			{
				// clear out the waiting panel
				hierarchyPanel.removeAll();
				hierarchyPanel.repaint();
				// add the hierarchy label
				hierarchyLabel = new JLabel("Navigate the tree to perform a search:");
				hierarchyLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				hierarchyLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
				hierarchyLabel.setFont(CollectionConfiguration.TITLE_FONT);
				hierarchyLabel.setSize(hierarchyLabel.getPreferredSize());
				hierarchyLabel.setLocation(16, 3);
				hierarchyPanel.add(hierarchyLabel);
				// add divider
				JPanel divider = new JPanel();
				divider.setBackground(CollectionConfiguration.RULE_COLOR);
				divider.setOpaque(true);
				divider.setBounds(0, 20, rect.width, 1);
				hierarchyPanel.add(divider);
				// create and insert the hierarchy tree
				if (hierarchy == null)
					hierarchy = new Hierarchy(topLevelNodes, this, CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TITLE_FONT, rect.width - 32, rect.height - 48, currentCriterion.fieldMapping.hierarchyMode);
				hierarchy.setLocation(16, 34);
				hierarchyPanel.add(hierarchy);
				hierarchyPanel.repaint();
				// add the search panel if supported
				if (insight.serverSupportsUcbLexiconTrees())
				{
					// Both side panels are 20 px narrower than the search panel and start at y 50;
					// the term panel takes half of what remains. For a 245 x 650 panel: width 225,
					// term height 300, divider at 354, ancillary height 291 at y 359.
					int width = searchPanel.getWidth() - 20;
					int height = (searchPanel.getHeight() - 50) / 2;
					// Each search panel is created once and only resized and re-added on later
					// calls.
					if (termSearchPanel == null)
						termSearchPanel = new HierarchyTermSearchPanel(hierarchy, CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TITLE_FONT, width, height);
					termSearchPanel.setSize(width, height);
					termSearchPanel.setLocation(10, 50);
					searchPanel.add(termSearchPanel);
					dataDivider.setBackground(CollectionConfiguration.RULE_COLOR);
					dataDivider.setSize(245, 1);    
					dataDivider.setOpaque(true);
					dataDivider.setLocation(0, termSearchPanel.getY() + termSearchPanel.getHeight() + 4);
					searchPanel.add(dataDivider);
					width = searchPanel.getWidth() - 20;
					height = searchPanel.getHeight() - dataDivider.getY() - 5;
					if (ancillarySearchPanel == null)
						ancillarySearchPanel = new HierarchyAncillarySearchPanel(hierarchy, CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TITLE_FONT, width, height);
					ancillarySearchPanel.setSize(width, height);
					ancillarySearchPanel.setTermSearchPanel(termSearchPanel);
					ancillarySearchPanel.setLocation(10, dataDivider.getY() + 5);
					searchPanel.add(ancillarySearchPanel);
					searchPanel.repaint();
					Insight.repaintImmediately();
					// initialize the ancillary panel with the currently selected node
					ancillarySearchPanel.nodeSelected(hierarchy.getSelectedNode());
					termSearchPanel.focusTextField();
				}
				// Set only once the tree has been built and shown.
				dataFieldHierarchySearch = true;
			}
		}
		else
		{                      
			if (InsightConstants.USE_RESOURCE_BUNDLE)
			{
				LocaleAwareJDialog.showConfirmDialog(
						new ResourceBundleString[] { new KeyString(InsightResourceBundle.UNABLE_TO_CONTACT_COLLECTION_SERVER), new ValueString("\n") },
						new ResourceBundleString[] { new KeyString(InsightResourceBundle.SERVERS_NOT_RESPONDING_TITLE_BAR) },
						LocaleAwareJDialog.OK_OPTION,
						JOptionPane.WARNING_MESSAGE);						
			}
			else
			{											
				JOptionPane.showMessageDialog(mainWindow, "Unable to contact collection server.\nTry again at a later time.", "Server Not Responding", JOptionPane.WARNING_MESSAGE);						
			}											
			cancel = true;
		}

		// close the connection to the server
		icClient.closeConnections();

		// if the load was cancelled, restore the panels and retain the previous criterion
		if (cancel)
		{
			dataFieldHierarchySearch = false;
			// hide the hierarchy panel and show the group window
			groupWindowManager.restoreWindows();
			// return to the view that called this one
			searchByDataFieldsGetRelation();
		}	
	}

	/**
	 * Loads a multipage document's pages and shows it in the image workspace. A null thumbnail, or
	 * one that is not multipage, only toggles the wait cursor.
	 */
	protected void editMultipageDocument(boolean readOnly, GroupThumbnail multipageDocumentThumbnail)
	{
		InsightConstants.main.showWaitCursor(true);
		String postLoadPrompt = "";       
		ResourceBundleString[] promptPiecesArray = null;
		if (multipageDocumentThumbnail != null)
		{
			// close multipage document if open
			if (multipageDocumentThumbnail.isMultipageDocumentOpen())
				multipageDocumentThumbnail.getMultipageDocument().closeMultipageDocument();
			// open the multipage document if it isn't in use
			if (multipageDocumentThumbnail.isMultipage() && !multipageDocumentThumbnail.isMultipageDocumentOpen())
			{            
				// contact IC server to continue editing the MPD
				InsightSmartClient icClient = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
				GroupInformation groupInfo = multipageDocumentThumbnail.getGroupInfo();
				MultipageDocumentSeries mpdSeries = null;

				debugOut("Finding MPD series from IGF.");
				debugOut("Searching for groupID: " + groupInfo.groupID + 
						", imageID : " + multipageDocumentThumbnail.getImageID() + 
						", instID: " + multipageDocumentThumbnail.getInstitutionID() +  
						", collID: " + multipageDocumentThumbnail.getCollectionID());
				// The image group file is checked first; the server is asked only when it has no
				// series for this object and image.
				mpdSeries =multipageDocumentThumbnail.getGroupWindow().getMultiGroupInfo().getImageGroupFile().getMultipageDocument(multipageDocumentThumbnail.getObjectID(), multipageDocumentThumbnail.getImageID(), multipageDocumentThumbnail);
				if(mpdSeries == null) {                  		
					mpdSeries = icClient.getMultipageDocument(multipageDocumentThumbnail);
				}

				if(mpdSeries != null){
					// A series is recorded in the image group file so that later lookups there can
					// find it.
					multipageDocumentThumbnail.getGroupWindow().getMultiGroupInfo().getImageGroupFile().addMultipageDocument(mpdSeries);
					debugOut("MpdSeries page count: " + mpdSeries.getPages().size());
				}

				if (mpdSeries != null)
				{
					// get list of image numbers
					Vector mpdImages = new Vector();
					Vector pages = mpdSeries.getPages();
					for (int index = 0; ((pages != null) && (index < pages.size())); index++)
					{
						MultipageDocumentPage page = (MultipageDocumentPage)pages.elementAt(index);
						mpdImages.addElement(new ImageInGroup(page.getObjectID(), page.getImageID(), page));
					}

					// add selected images if this is the editable version
					if (!readOnly && (multipageDocumentThumbnail.getGroupWindow() != null) && (multipageDocumentThumbnail.getGroupWindow().getSelectionSize() > 0))
					{
						Vector selectedImages = multipageDocumentThumbnail.getGroupWindow().getSelectionVector();
						GroupThumbnail groupThumb = null;
						for (int index = 0; index < selectedImages.size(); index++)
						{
							groupThumb = (GroupThumbnail)selectedImages.elementAt(index);
							mpdImages.addElement(new ImageInGroup(groupThumb.getObjectID(), groupThumb.getImageID(), groupThumb));
						}
					}

					// get details for MPD images
					Vector mpdDetails = icClient.getSelectedImagesInGroup(mpdImages);
					if (mpdDetails != null)
					{
						// add details to pages
						ImageInGroup[] pageDetails = new ImageInGroup[mpdDetails.size()];
						mpdDetails.copyInto(pageDetails);
						for (int detailsIndex = 0; detailsIndex < pageDetails.length; detailsIndex++)
						{
							boolean gotDetail = false;
							for (int index = 0; ((!gotDetail) && (index < pages.size())); index++)
							{
								MultipageDocumentPage page = (MultipageDocumentPage)pages.elementAt(index);
								// A detail belongs to a page only if object ID, image ID and
								// collection keys all agree; the first matching page takes it.
								if ((page.getObjectID() == pageDetails[detailsIndex].getObjectID()) && (page.getImageID() == pageDetails[detailsIndex].getImageID()) && (CollectionKeyDistributor.keysAgree(page, pageDetails[detailsIndex])))
								{
									page.setImageDetails(pageDetails[detailsIndex]);
									gotDetail = true;
								}
							}
						}
						// remove all pages for which we didn't receive details
						MultipageDocumentPage[] pageArray = new MultipageDocumentPage[pages.size()];
						pages.copyInto(pageArray);
						for (int index = 0; index < pageArray.length; index++)
						{
							// Pages that got no details are dropped, so the shown document holds
							// only pages the server could describe.
							if (pageArray[index].getImageDetails() == null)
								mpdSeries.removePage(pageArray[index]);
						}
						// show the completed MPD
						mpdSeries.setReadOnly(readOnly);
						multipageDocumentThumbnail.setMultipageDocument(insight.getImageWorkspace().addMultipageDocument(mpdSeries, multipageDocumentThumbnail.getGroupWindow()));
					}
					else
					{
						debugOut("Error loading multi-page document " + multipageDocumentThumbnail.getImageID() + " of group " + groupInfo.groupID + ". The selected images were not defined.");
						postLoadPrompt = "Multi-page Document " + multipageDocumentThumbnail.getImageID() + " could not be loaded. The selected image data was not found.";
						promptPiecesArray = new ResourceBundleString[]
						{            	
							new KeyString(InsightResourceBundle.MPD),
							new KeyString(InsightResourceBundle.SPACE_CHAR),
							new ValueString(multipageDocumentThumbnail.getImageID() + ""), 
							new KeyString(InsightResourceBundle.SPACE_CHAR),
							new KeyString(InsightResourceBundle.THE_SELECTED_IMAGES_NOT_DEFINED)               	
						};
					}
				}
				else
				{
					debugOut("Error loading multi-page document " + multipageDocumentThumbnail.getImageID() + " of group " + groupInfo.groupID + ". The multi-page document series was not found.");
					postLoadPrompt = "Multi-page Document " + multipageDocumentThumbnail.getImageID() + " failed to load.  The multi-page document data could not be found.";
					promptPiecesArray = new ResourceBundleString[]
					{            	
						new KeyString(InsightResourceBundle.MPD),
						new KeyString(InsightResourceBundle.SPACE_CHAR),
						new ValueString(multipageDocumentThumbnail.getImageID() + ""),
						new KeyString(InsightResourceBundle.SPACE_CHAR),
						new KeyString(InsightResourceBundle.THE_SELECTED_IMAGES_NOT_FOUND)               	
					};
				}
				// close the connection to the server
				icClient.closeConnections();
			}
		}
		// The cursor is reset before any failure dialog so the dialog is not shown under a wait
		// cursor.
		InsightConstants.main.showWaitCursor(false);
		// A non-empty prompt marks a load failure; promptPiecesArray is set at the same points for
		// the localized dialog.
		if (postLoadPrompt.length() > 0)
		{
			if (InsightConstants.USE_RESOURCE_BUNDLE)
			{			
				LocaleAwareJDialog.showConfirmDialog(
						promptPiecesArray,
						new ResourceBundleString[] { new KeyString(InsightResourceBundle.MPD_LOAD_FAILURE_TITLE_BAR) },
						LocaleAwareJDialog.OK_OPTION,
						JOptionPane.WARNING_MESSAGE);						
			}
			else
			{         		
				JOptionPane.showMessageDialog(insight.getImageWorkspace().getFrame(), postLoadPrompt, "Multi-page Document Load Failure", JOptionPane.WARNING_MESSAGE);
			}
		}
	}

  protected void searchByHierarchyDone() {
    GroupWindow groupWindow = groupWindowManager.getActiveWindow();
    // Nothing is rebuilt when there is no active window, and the panel keeps its old contents.
    if (groupWindow != null) {
      searchPanel.removeAll();

      JLabel heading = null;
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        heading = new LocaleAwareJLabel(new ResourceBundleString[] {
          new KeyString(InsightResourceBundle.THESAURUS_SEARCH_RESULTS)},
          SwingConstants.LEFT);
        ((LocaleAwareJLabel)heading).setFont(InsightResourceBundle.TEXT_FONT);
      }
      else
        heading = new JLabel("Thesaurus search results:");
      searchPanel.add(heading);
      heading.setForeground(CollectionConfiguration.TEXT_COLOR);
      heading.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      heading.setOpaque(true);
      heading.setBounds(10, 12, 225, 11);

      JLabel hierarchy = null;
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        hierarchy = new LocaleAwareJLabel(new ResourceBundleString[] {
          new KeyString(InsightResourceBundle.FOUND_BEGINNING),
          new ValueString("" + groupWindow.getTotalElements()),
          new KeyString(InsightResourceBundle.SPACE_CHAR),
          new KeyString((groupWindow.getTotalElements() == 1) ?
            InsightResourceBundle.IMAGE : InsightResourceBundle.IMAGES),
          new KeyString(InsightResourceBundle.SPACE_CHAR),
          new KeyString(InsightResourceBundle.OF),
          new KeyString(InsightResourceBundle.SPACE_CHAR),
          new ValueString("" + groupWindow.getGroupTotalSize()),
          new KeyString(InsightResourceBundle.SPACE_CHAR),
          new KeyString(InsightResourceBundle.FOUND_END)},
          SwingConstants.LEFT);
        ((LocaleAwareJLabel)hierarchy).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJLabel)hierarchy).setSize(225, InsightResourceBundle.MENU_HEIGHT);
      }
      else {
        hierarchy = new JLabel("" +
          groupWindow.getTotalElements() +  // total images
          " image" + Insight.pluralize(groupWindow.getTotalElements()) +
          " of " + groupWindow.getGroupTotalSize() +
          " found."
        );
        hierarchy.setSize(225, 18);
      }
      searchPanel.add(hierarchy);
      hierarchy.setForeground(CollectionConfiguration.TEXT_COLOR);
      hierarchy.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      hierarchy.setOpaque(true);
      // The label sits 2 pixels below searchNowButton. removeAll leaves the button's bounds
      // unchanged, so its last position still anchors the label; before any data-field search
      // there is no button and the label sits below the heading.
      hierarchy.setLocation(10, (searchNowButton == null) ? heading.getY() + heading.getHeight() + 2
        : searchNowButton.getY() + searchNowButton.getHeight() + 2);

      JButton clearButton = null;
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        clearButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CLEAR), "search-by-hierarchy-clear");
        ((LocaleAwareJButton)clearButton).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJButton)clearButton).setSize(clearButton.getWidth(), InsightResourceBundle.MENU_HEIGHT);
      }
      else
        clearButton = createSmallSubMenuButton("clear", "search-by-hierarchy-clear");
      searchPanel.add(clearButton);
      clearButton.setLocation(10, 50);

      searchPanel.repaint();
    }
  }

  /**
   * The flag is always updated. Icons and labels change only when the button exists and there is
   * at least one field name.
   */
  public void setDescriptionMode(boolean state) {
    if (state) {
      descButtonPressed = true;
      if (standardDescButton != null && fieldNames != null && fieldNames.size() > 0) {
        standardDescButton.setIcon(DataWindow.helpSelected);
        // Every element of fieldNames must be a MultilineLabel, or the cast throws
        // ClassCastException.
        for (int i = 0; i < fieldNames.size(); i++) {
          ((MultilineLabel)fieldNames.elementAt(i)).setUrlActive(true, CollectionConfiguration.DATA_LINK_COLOR);
        }
        standardDescButton.repaint();
        // These calls force a repaint and flush the toolkit so the icon change shows at once
        // instead of waiting for the event queue.
        Insight.repaintImmediately();
        Toolkit.getDefaultToolkit().sync();
      }
    }
    else {
      descButtonPressed = false;
      if (standardDescButton != null && fieldNames != null && fieldNames.size() > 0) {
        standardDescButton.setIcon(DataWindow.helpPassiveGray);
        for (int i = 0; i < fieldNames.size(); i++) {
          ((MultilineLabel)fieldNames.elementAt(i)).setUrlActive(false);
        }
        standardDescButton.repaint();
        Insight.repaintImmediately();
        Toolkit.getDefaultToolkit().sync();
      }
    }
  }

  protected void searchOr(boolean searchWholeResults) {
    // When requested, searchGrabEquivalence runs before the operator is set and before the field
    // search starts.
    if (searchWholeResults)
      searchGrabEquivalence();
    currentCriterion.booleanOperator = FieldCriterion.OR;
    searchByDataFields();
  }

  protected void loadDefaultCollectionEnvironmentImages() {
    debugOut("Loading default collection environment.");
    bgImage.setIcon(defaultBackground);
    // The multiple-collection image and color are tried only when more than one collection is
    // selected. Every other path ends with the default image and color.
    if (CollectionConfiguration.SELECTED_COLLECTIONS.size() > 1) {
      try {
        URL multipleCollectionURI = new URL(DefaultCollectionConfiguration.MULTIPLE_COLLECTION_URL);
        ImageIcon multipleCollectionImage = new ImageIcon(multipleCollectionURI);
        int imageHeight = multipleCollectionImage.getIconHeight();
        debugOut("imageHeight is: " + imageHeight);
        // ImageIcon reports a height of -1 when the image could not be loaded. A height of 0 is
        // treated the same way, so either result falls back to the default background and
        // background color.
        if (imageHeight == -1 || imageHeight == 0) {
          bgImage.setIcon(defaultBackground);
          CollectionConfiguration.BACKGROUND_COLOR = DefaultCollectionConfiguration.BACKGROUND_COLOR;
        }
        else {
          bgImage.setIcon(multipleCollectionImage);
          CollectionConfiguration.BACKGROUND_COLOR = DefaultCollectionConfiguration.MULTIPLE_COLLECTION_COLOR;
        }
      }
      catch (MalformedURLException mue){
        debugOut("caught MalformedURLException in loadDefaultCollectionEnvironmentImages()");
        debugOut("DefaultCollectionConfiguration.MULTIPLE_COLLECTION_URL value is: " + DefaultCollectionConfiguration.MULTIPLE_COLLECTION_URL);
        bgImage.setIcon(defaultBackground);
        CollectionConfiguration.BACKGROUND_COLOR = DefaultCollectionConfiguration.BACKGROUND_COLOR;
      }
    }
    else {
      bgImage.setIcon(defaultBackground);
      CollectionConfiguration.BACKGROUND_COLOR = DefaultCollectionConfiguration.BACKGROUND_COLOR;
    }

    // Bar positions are reset to their defaults on every path, whichever background was chosen.
    CollectionConfiguration.VERTICAL_BAR_X = DefaultCollectionConfiguration.VERTICAL_BAR_X;
    CollectionConfiguration.HORIZONTAL_BAR_Y = DefaultCollectionConfiguration.HORIZONTAL_BAR_Y;
  }

  public void removeUpdate(DocumentEvent e) {
    // Changes to any other document are ignored.
    if (e.getDocument() == searchTextField.getDocument())
      updateAndOrButtons();
    else if (e.getDocument() == fuzzyDateTextField.getDocument())
      updateProcessFuzzyDateButton();
    else if (e.getDocument() == speedSearchTextField.getDocument())
      updateProcessSpeedSearchButton();
  }

  protected void menuFile() {
    deselectMenus();
    fileButton.setSelected(true);
    // The placeholder panel is removed so the file menu takes its place in the content pane.
    mainWindow.getContentPane().remove(emptyMenuPanel);
    fileMenuPanel.doLayout();
    add(fileMenuPanel);
    // The menu's top lines up with the file button's top.
    fileMenuPanel.setLocation(54, fileButton.getY());
    fileMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    // Height is the preferred height plus 2 pixels per component. For example, 6 items with a
    // preferred height of 120 give 132.
    fileMenuPanel.setSize(245,
      fileMenuPanel.getPreferredSize().height +
      fileMenuPanel.getComponentCount() * 2);
    fileMenuPanel.repaint();
  }

  /**
   * Each of / \ : " * ? | becomes '-', and the result is cut to its first 25 characters. For
   * example, "a/b:c" gives "a-b-c". s must not be null.
   */
  protected String cleanFilename(String s) {
    String filename = s.replace('/', '-').
                            replace('\\', '-').
                            replace(':', '-').
                            replace('"', '-').
                            replace('*', '-').
                            replace('?', '-').
                            replace('|', '-');

    // keep at most 25 characters
    if (filename.length() > 25)
      filename = filename.substring(0,25);

    return filename;
  }

  protected void searchByArtist() {
  }

	/**
	 * Builds every menu button and panel, then fills the main window's content pane. mainWindow
	 * must already be set, because its content pane is fetched further down. All button fields
	 * stay null until this method has run.
	 */
	protected void createMainComponents() {
		// ****************************************************************
		// These buttons are for the file menu.
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			// Each button gets the same identifier string in both branches; only the caption
			// source differs. A KeyString is looked up in the bundle, while the other branch uses
			// fixed English text. Adding or renaming a button means changing both branches the
			// same way.
			this.fileOpenCollection = createSubMenuButton(new KeyString(
						InsightResourceBundle.OPEN_COLLECTION),
						"open-collection");
			this.fileOpenGroup = createSubMenuButton(new KeyString(
						InsightResourceBundle.OPEN_GROUP), "open-group");
			this.fileNewGroup = createSubMenuButton(new KeyString(
						InsightResourceBundle.NEW_GROUP), "new-group");
			this.fileSaveGroup = createSubMenuButton(new KeyString(
						InsightResourceBundle.SAVE_GROUP), "save-group");
			this.fileSaveAsGroup = createSubMenuButton(new KeyString(
						InsightResourceBundle.SAVE_GROUP_AS), "save-as-group");
			this.fileDeleteGroup = createSubMenuButton(new KeyString(
						InsightResourceBundle.DELETE_GROUP),
						"delete-group-prompt");
			this.fileExportSelected = createSubMenuButton(new KeyString(
						InsightResourceBundle.EXPORT_SELECTED),
						"export-selected");
		} else {
			this.fileOpenCollection = createSubMenuButton("open collection",
						"open-collection");
			this.fileOpenGroup = createSubMenuButton("open group", "open-group");

			this.fileNewGroup = createSubMenuButton("new group", "new-group");

			this.fileSaveGroup = createSubMenuButton("save group", "save-group");
			this.fileSaveAsGroup = createSubMenuButton("save group as",
						"save-as-group");
			this.fileDeleteGroup = createSubMenuButton("delete group",
						"delete-group-prompt");
			this.fileExportSelected = createSubMenuButton("export selected",
						"export-selected");
		}

		// EmptyBorder takes top, left, bottom, right, so this gives 10 pixels of inner space on
		// the left and right and none above or below. The print, group and edit panels use the
		// same values.
		this.fileMenuPanel.setBorder(new EmptyBorder(0, 10, 0, 10));

		this.fileMenuPanel.add(this.fileOpenCollection);
		this.fileMenuPanel.add(this.fileOpenGroup);
		this.fileMenuPanel.add(this.fileNewGroup);
		this.fileMenuPanel.add(this.fileSaveGroup);
		this.fileMenuPanel.add(this.fileSaveAsGroup);
		this.fileMenuPanel.add(this.fileDeleteGroup);
		this.fileMenuPanel.add(this.fileExportSelected);

		// ****************************************************************
		// These buttons are for the print menu.

		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			this.printImageData = createSubMenuButton(new KeyString(
						InsightResourceBundle.PRINT_IMAGE_DATA),
						"print-image-data");
			this.printThumbnails = createSubMenuButton(new KeyString(
						InsightResourceBundle.PRINT_THUMBNAILS),
						"print-thumbnails");
			this.exportAsHTML = createSubMenuButton(new KeyString(
						InsightResourceBundle.EXPORT_AS_HTML), "export-as-html");
		} else {
			this.printImageData = createSubMenuButton("print image data",
						"print-image-data");
			this.printThumbnails = createSubMenuButton("print thumbnails",
						"print-thumbnails");
			this.exportAsHTML = createSubMenuButton("export as HTML",
						"export-as-html");
		}

		this.printMenuPanel.setBorder(new EmptyBorder(0, 10, 0, 10));

		this.printMenuPanel.add(this.printImageData);
		this.printMenuPanel.add(this.printThumbnails);
		this.printMenuPanel.add(this.exportAsHTML);
		// ****************************************************************
		// These buttons are for the group menu.

		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			this.groupShowAll = createSubMenuButton(new KeyString(
						InsightResourceBundle.SHOW_ALL), "show-all");
			this.groupShowSelected = createSubMenuButton(new KeyString(
						InsightResourceBundle.SHOW_SELECTED), "show-selected");
			this.groupSelectAll = createSubMenuButton(new KeyString(
						InsightResourceBundle.SELECT_VISIBLE), "select-visible");
			this.groupSelectNone = createSubMenuButton(new KeyString(
						InsightResourceBundle.SELECT_NONE), "select-none");
			this.groupSortBy = createSubMenuButton(new KeyString(
						InsightResourceBundle.SORT_BY), "sort-by");
			this.groupSelectFields = createSubMenuButton(new KeyString(
						InsightResourceBundle.CHANGE_THUMBNAIL_LABELS),
						"edit-select-fields");
			this.groupCreatePresentation = createSubMenuButton(new KeyString(
						InsightResourceBundle.CREATE_PRESENTATION),
						"create-presentation");
			this.groupPlayPresentation = createSubMenuButton(new KeyString(
						InsightResourceBundle.PLAY_PRESENTATION),
						"play-presentation");
			this.groupEditPresentation = createSubMenuButton(new KeyString(
						InsightResourceBundle.EDIT_PRESENTATION),
						"edit-presentation");
			this.groupDeletePresentation = createSubMenuButton(new KeyString(
						InsightResourceBundle.DELETE_PRESENTATION),
						"delete-presentation-prompt");
			this.groupCreateMultiviewImage = createSubMenuButton(new KeyString(
						InsightResourceBundle.CREATE_MVI),
						"create-multiview-image");
			this.groupDeleteMultiviewImage = createSubMenuButton(new KeyString(
						InsightResourceBundle.DELETE_MVI),
						"delete-multiview-images-start");
			this.groupEditMultiviewImage = createSubMenuButton(new KeyString(
						InsightResourceBundle.EDIT_MVI), "edit-multiview-image");
		} else {
			this.groupShowAll = createSubMenuButton("show all", "show-all");
			this.groupShowSelected = createSubMenuButton("show selected",
						"show-selected");
			this.groupSelectAll = createSubMenuButton("select visible",
						"select-visible");
			this.groupSelectNone = createSubMenuButton("select none",
						"select-none");

			this.groupSortBy = createSubMenuButton("sort by", "sort-by");

			this.groupSelectFields = createSubMenuButton(
						"change thumbnail labels", "edit-select-fields");

			this.groupCreatePresentation = createSubMenuButton(
						"create presentation", "create-presentation");
			this.groupPlayPresentation = createSubMenuButton(
						"play presentation", "play-presentation");
			this.groupEditPresentation = createSubMenuButton(
						"edit presentation", "edit-presentation");
			this.groupDeletePresentation = createSubMenuButton(
						"delete presentation", "delete-presentation-prompt");

			this.groupCreateMultiviewImage = createSubMenuButton(
						"create multi-view", "create-multiview-image");
			this.groupDeleteMultiviewImage = createSubMenuButton(
						"delete multi-view", "delete-multiview-images-start");

			this.groupEditMultiviewImage = createSubMenuButton(
						"edit multi-view", "edit-multiview-image");
		}

		this.groupMenuPanel.setBorder(new EmptyBorder(0, 10, 0, 10));

		// Panels receive buttons in this order, which is not always the creation order:
		// groupSelectFields comes before groupSortBy here, although it is created after it.
		this.groupMenuPanel.add(this.groupShowSelected);
		this.groupMenuPanel.add(this.groupSelectAll);
		this.groupMenuPanel.add(this.groupSelectNone);
		this.groupMenuPanel.add(this.groupSelectFields);
		this.groupMenuPanel.add(this.groupSortBy);
		this.groupMenuPanel.add(this.groupCreatePresentation);
		this.groupMenuPanel.add(this.groupPlayPresentation);
		this.groupMenuPanel.add(this.groupEditPresentation);
		this.groupMenuPanel.add(this.groupDeletePresentation);
		this.groupMenuPanel.add(this.groupCreateMultiviewImage);
		// The edit entry is added before the delete entry, although delete is created first.
		this.groupMenuPanel.add(this.groupEditMultiviewImage);
		this.groupMenuPanel.add(this.groupDeleteMultiviewImage);

		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			this.editCopy = createSubMenuButton(new KeyString(
						InsightResourceBundle.COPY), "edit-copy");
			this.editCut = createSubMenuButton(new KeyString(
						InsightResourceBundle.CUT), "edit-cut");
			this.editPaste = createSubMenuButton(new KeyString(
						InsightResourceBundle.PASTE), "edit-paste");
			this.editDelete = createSubMenuButton(new KeyString(
						InsightResourceBundle.DELETE), "edit-delete");
			this.editObjects = createSubMenuButton(new KeyString(
						InsightResourceBundle.EDIT_DATA), "edit-objects");
			this.editSwitchToEditor = createSubMenuButton(new KeyString(
						InsightResourceBundle.SWITCH_TO_EDITOR),
						"switch-to-editor");
		} else {
			this.editCopy = createSubMenuButton("copy", "edit-copy");

			this.editCut = createSubMenuButton("cut", "edit-cut");

			this.editPaste = createSubMenuButton("paste", "edit-paste");

			this.editDelete = createSubMenuButton("delete", "edit-delete");

			this.editObjects = createSubMenuButton("edit data", "edit-objects");

			this.editSwitchToEditor = createSubMenuButton("switch to editor",
						"switch-to-editor");
		}

		this.editMenuPanel.setBorder(new EmptyBorder(0, 10, 0, 10));

		this.editMenuPanel.add(this.editCopy);
		this.editMenuPanel.add(this.editCut);
		this.editMenuPanel.add(this.editPaste);
		this.editMenuPanel.add(this.editDelete);
		this.editMenuPanel.add(this.editObjects);
		this.editMenuPanel.add(this.editSwitchToEditor);

		// ****************************************************************
		// These buttons are for the search menu
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			this.searchByText = createSubMenuButton(new KeyString(
						InsightResourceBundle.BY_KEYWORDS), "search-by-text");
			this.searchByDataFields = createSubMenuButton(new KeyString(
						InsightResourceBundle.BY_DATA_FIELDS),
						"search-by-data-fields");
		} else {
			this.searchByText = createSubMenuButton("by keywords",
						"search-by-text");
			this.searchByDataFields = createSubMenuButton("by data fields",
						"search-by-data-fields");
		}

		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			// fieldButton gets the same identifier string as searchByDataFields, so anything that
			// tells buttons apart by that string treats the two alike.
			this.fieldButton = createSearchMenuButton(new KeyString(
						InsightResourceBundle.FIELD), "search-by-data-fields");
			this.relationButton = createSearchMenuButton(new KeyString(
						InsightResourceBundle.RELATION),
						"search-by-data-relation");
			this.valueButton = createSearchMenuButton(new KeyString(
						InsightResourceBundle.VALUE), "search-by-data-value");
		} else {
			this.fieldButton = createSearchMenuButton("field",
						"search-by-data-fields");

			this.relationButton = createSearchMenuButton("relation",
						"search-by-data-relation");

			this.valueButton = createSearchMenuButton("value",
						"search-by-data-value");
		}

		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			this.relationFuzzyDate = createSubMenuButton(new KeyString(
						InsightResourceBundle.FUZZY_DATE), "search-field-fuzzy-date");
			this.relationContains = createSubMenuButton(new KeyString(
						InsightResourceBundle.CONTAINS), "search-field-contains");
			this.relationDoesNotContain = createSubMenuButton(new KeyString(
						InsightResourceBundle.DOES_NOT_CONTAIN),
						"search-field-doesnotcontain");
			this.relationBegins = createSubMenuButton(new KeyString(
						InsightResourceBundle.BEGINS_WITH), "search-field-begins");
			this.relationEnds = createSubMenuButton(new KeyString(
						InsightResourceBundle.ENDS_WITH), "search-field-ends");
			this.relationGreater = createSubMenuButton(new KeyString(
						InsightResourceBundle.GREATER_THAN), "search-field-greater");
			this.relationLess = createSubMenuButton(new KeyString(
						InsightResourceBundle.LESS_THAN), "search-field-less");
			this.relationEquals = createSubMenuButton(new KeyString(
						InsightResourceBundle.EQUALS), "search-field-equals");
			this.relationNotEqual = createSubMenuButton(new KeyString(
						InsightResourceBundle.DOES_NOT_EQUAL), "search-field-notequals");
		} else {
			this.relationFuzzyDate = createSubMenuButton("fuzzy date",
						"search-field-fuzzy-date");
			this.relationContains = createSubMenuButton("contains",
						"search-field-contains");
			this.relationDoesNotContain = createSubMenuButton(
						"does not contain", "search-field-doesnotcontain");
			this.relationBegins = createSubMenuButton("begins with",
						"search-field-begins");
			this.relationEnds = createSubMenuButton("ends with",
						"search-field-ends");
			this.relationGreater = createSubMenuButton("is greater than",
						"search-field-greater");
			this.relationLess = createSubMenuButton("is less than",
						"search-field-less");
			this.relationEquals = createSubMenuButton("equals",
						"search-field-equals");
			this.relationNotEqual = createSubMenuButton("does not equal",
						"search-field-notequals");
		}
		
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			// Slots 0 to 3 hold the primary to quaternary sort field labels. Both branches fill
			// all four slots of the 4-element array, so no index is left null after this method.
			this.groupSortByLabels[0] = new LocaleAwareJLabel(new ResourceBundleString[] { new KeyString(
						InsightResourceBundle.PRIMARY_SORT_FIELD) }, SwingConstants.LEFT );
			((LocaleAwareJLabel)this.groupSortByLabels[0]).setFont(InsightResourceBundle.TEXT_FONT);
			
			this.groupSortByLabels[1] = new LocaleAwareJLabel(new ResourceBundleString[] { new KeyString(
						InsightResourceBundle.SECONDARY_SORT_FIELD) }, SwingConstants.LEFT );
			((LocaleAwareJLabel)this.groupSortByLabels[1]).setFont(InsightResourceBundle.TEXT_FONT);
			
			this.groupSortByLabels[2] = new LocaleAwareJLabel(new ResourceBundleString[] { new KeyString(
						InsightResourceBundle.TERTIARY_SORT_FIELD) }, SwingConstants.LEFT );
			((LocaleAwareJLabel)this.groupSortByLabels[2]).setFont(InsightResourceBundle.TEXT_FONT);
			
			this.groupSortByLabels[3] = new LocaleAwareJLabel(new ResourceBundleString[] { new KeyString(
						InsightResourceBundle.QUATERNARY_SORT_FIELD) }, SwingConstants.LEFT );
			((LocaleAwareJLabel)this.groupSortByLabels[3]).setFont(InsightResourceBundle.TEXT_FONT);
		} else {
			this.groupSortByLabels[0] = new JLabel("Primary sort field");
			this.groupSortByLabels[1] = new JLabel("Secondary sort field");
			this.groupSortByLabels[2] = new JLabel("Tertiary sort field");
			this.groupSortByLabels[3] = new JLabel("Quaternary sort field");
		}

		// ****************************************************************
		// These components make up the data display panel.

		this.dataDisplayPanel.add(this.dataDisplay);
		this.dataDisplayPanel.add(this.thumbnailLabel);
		this.dataDisplayPanel.add(this.dataDivider);

		// ****************************************************************
		// These buttons are for the basic navigation menu.
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			this.fileButton = createMenuButton(new ResourceBundleString[] { new KeyString(
						InsightResourceBundle.FILE) }, "file-menu");
			this.editButton = createMenuButton(new ResourceBundleString[] { new KeyString(
						InsightResourceBundle.EDIT) }, "edit-menu");
			this.groupButton = createMenuButton(new ResourceBundleString[] { new KeyString(
						InsightResourceBundle.GROUP) }, "group-menu");
			this.dataButton = createMenuButton(new ResourceBundleString[] { new KeyString(
						InsightResourceBundle.DATA) }, "data-menu");
			this.searchButton = createMenuButton(new ResourceBundleString[] { new KeyString(
						InsightResourceBundle.SEARCH) }, "search-menu");
			this.printButton = createMenuButton(new ResourceBundleString[] { new KeyString(
						InsightResourceBundle.PRINT) }, "print-menu");

			this.returnButton = createMenuButton(new ResourceBundleString[] { new KeyString(
						InsightResourceBundle.RETURN) }, "return");
			this.helpButton = createMenuButton(new ResourceBundleString[] { new KeyString(
						InsightResourceBundle.HELP) }, "help");

			this.exitButton = createMenuButton(new ResourceBundleString[] { new KeyString(
						InsightResourceBundle.EXIT) }, "exit-program");
		} else {
			this.fileButton = createMenuButton("file", "file-menu");
			this.editButton = createMenuButton("edit", "edit-menu");
			this.groupButton = createMenuButton("group", "group-menu");
			this.dataButton = createMenuButton("data", "data-menu");
			this.searchButton = createMenuButton("search", "search-menu");
			this.printButton = createMenuButton("print", "print-menu");

			this.returnButton = createMenuButton("return", "return");
			this.helpButton = createMenuButton("help", "help");

			this.exitButton = createMenuButton("exit", "exit-program");
		}

		// JLabel is non-opaque by default and would not paint its background, so setOpaque(true)
		// is what makes these empty labels show as lines in RULE_COLOR.
		this.dataHorizontalRule1.setBackground(CollectionConfiguration.RULE_COLOR);
		this.dataHorizontalRule1.setOpaque(true);
		this.dataHorizontalRule2.setBackground(CollectionConfiguration.RULE_COLOR);
		this.dataHorizontalRule2.setOpaque(true);

		this.infoWindow.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);

		// The caption is created with no text; which class is used depends on the same
		// resource-bundle switch as the buttons.
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			 this.mainWindowCaption = new LocaleAwareJLabel();
		} else {
			this.mainWindowCaption = new JLabel();
		}
			

		// ****************************************************************
		// The following few lines add the menu buttons, the caption, the
		// rules and the info panel to the window's content pane.
		Container contentPane = this.mainWindow.getContentPane();
		// The field, relation and value buttons go straight onto the content pane, not into a menu
		// panel, and they come from createSearchMenuButton rather than createSubMenuButton.
		contentPane.add(this.fieldButton);

		contentPane.add(this.relationButton);

		contentPane.add(this.valueButton);

		contentPane.add(this.fileButton);
		contentPane.add(this.editButton);
		contentPane.add(this.groupButton);
		contentPane.add(this.dataButton);
		contentPane.add(this.searchButton);
		contentPane.add(this.printButton);

		contentPane.add(this.returnButton);
		contentPane.add(this.helpButton);

		contentPane.add(this.exitButton);

		contentPane.add(this.mainWindowCaption);
		contentPane.add(this.dataHorizontalRule1);
		contentPane.add(this.dataHorizontalRule2);

		// Swing paints children with higher indices beneath those with lower ones. infoWindow is
		// added last, so it lies under every earlier component wherever their bounds overlap.
		contentPane.add(this.infoWindow);

		// Built only after every button, label and panel field above has been assigned. The
		// manager receives this object and activateMenus runs straight away, so creating it
		// earlier could expose fields that are still null.
		this.groupWindowManager = new GroupWindowManager(this);

		this.groupWindowManager.activateMenus();
	}

	/**
	 * Reads the list's current selection and passes it on as the "equals" value set of a
	 * data-field search. Both searchUniqueList and uniqueElements must be non-null here. An empty
	 * selection passes the check, so the search still runs, with an empty value array and the
	 * concatenation of no values.
	 */
	protected void searchOnSelectedUniqueListValues() {
		int[] selectedValueIndices = this.searchUniqueList.getSelectedIndices();
		if (selectedValueIndices.length >= 0
					&& selectedValueIndices.length <= this.uniqueElements.length) {
			this.searchUniqueList.repaint();
			// Stores the selection twice: as the raw values here, and as one concatenated string
			// in searchTextEquals.
			this.searchTextEqualsValues = this.searchUniqueList.getSelectedValues();
			this.searchTextEquals = this
						.createConcatenatedString(this.searchUniqueList.getSelectedValues());
			// Called only after both searchTextEqualsValues and searchTextEquals hold the new
			// selection, so the handler never sees one updated and the other stale.
			this.searchByDataFieldsUniquePicked();
		}
	}

	/**
	 * Opens the given group with no presentation name, passing null as the third argument.
	 */
	protected void openGroupFileNow(ImageGroupFile igf, GroupAttributes ga) {
		this.openGroupFileNow(igf,ga, null);
	}

	/**
	 * Reopens the group held in openGroupIgf and openGroupGa under the given presentation name.
	 * Both fields stay null until they are assigned, and this method passes them on unchecked.
	 */
	protected void openGroupFileNow(String presentationName) {
		this.openGroupFileNow(this.openGroupIgf, this.openGroupGa, presentationName);
	}

	/**
	 * Opens a group file. If every image in it belongs to a selected collection, the group opens
	 * for editing. Otherwise commandString decides: "open-group-from-open-collections" opens it
	 * read-only after a confirm, "open-group-open-necessary-collections" switches collections, and
	 * any other value, null included, shows a prompt whose buttons carry those two commands.
	 */
	protected void openGroupFileNow(ImageGroupFile igf, GroupAttributes ga, String commandString)
	{
		if(igf != null)
		{
			// Stored before any check, so these fields are set even when only the prompt or a
			// read-only open follows.
			openGroupIgf = igf;
			openGroupGa = ga;

			Vector missingImages = new Vector();

			Vector groupImages = igf.getImagesInGroup();
			for(int i = 0; i < groupImages.size(); i++)
			{
				ImageInGroup tempIIG = (ImageInGroup)groupImages.elementAt(i);
				//Set the institution ID from the collection ID when it is missing.
				if(tempIIG.getInstitutionID() == null)
				{
					tempIIG.setInstitutionID(CollectionConfiguration.getInstitutionID(tempIIG.getCollectionID()));
				}

				boolean collectionOpen = false;

				// An image counts as available when its keys agree with any flattened entry of any
				// selected collection. The break inside only leaves the inner loop, so the flag is
				// tested again to leave this one.
				for(int j = 0; j < CollectionConfiguration.SELECTED_COLLECTIONS.size(); j++)
				{
					Vector virts = VirtualCollectionInfo.flattenSingleInfo((TrinityCollectionInfo)CollectionConfiguration.SELECTED_COLLECTIONS.elementAt(j));
					for(int k = 0; k < virts.size(); k++)
					{
						if(CollectionKeyDistributor.keysAgree((TrinityCollectionInfo)virts.elementAt(k), tempIIG) == true)
						{
							collectionOpen = true;
							break;
						}
					}
					if(collectionOpen == true)
					{
						break;
					}
				}

				if(collectionOpen == false)
				{
					missingImages.addElement(tempIIG);
				}
			}

			// A group with no images also takes this path and opens normally.
			if(missingImages.size() == 0)
			{
				InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
				// The second argument is false here and true in the read-only branch, matching the
				// flag given to addGroupWindow.
				MultiGroupInformation mgi = new MultiGroupInformation(isc.openImageGroupFile(igf), false);
				isc.closeConnections();

				GroupWindow gw = groupWindowManager.addGroupWindow(mgi, false);
				// addGroupWindow may return null; then ga is left unchanged and no window becomes
				// active.
				if(gw != null)
				{
					ga.groupName = igf.getGroupName();
					gw.setGroupAttributes(ga);						
					groupWindowManager.setActiveWindow(gw);
				}
			}
			else
			{
				//open in read only
				if(commandString != null && commandString.equals("open-group-from-open-collections"))
				{
					int result = 0;
					String message = "As not all of the images in this group are available, it will be opened in read-only mode.  Do you wish to continue?";
					if(InsightConstants.USE_RESOURCE_BUNDLE == true)
					{
						ResourceBundleString[] rbs = {new KeyString(InsightResourceBundle.AS_NOT_ALL_IMAGES_AVAILABLE)};
						ResourceBundleString[] title = {new KeyString(InsightResourceBundle.WARNING_TITLE_BAR)};
						result = LocaleAwareJDialog.showConfirmDialog(rbs,
														title,
														LocaleAwareJDialog.YES_NO_OPTION,
														JOptionPane.WARNING_MESSAGE);
					}
					else
					{
						result = JOptionPane.showConfirmDialog(mainWindow,
														message,
														"Warning",
														JOptionPane.YES_NO_OPTION,
														JOptionPane.WARNING_MESSAGE);
					}

					// Only an explicit No stops here. Any other result opens the group, including
					// JOptionPane's CLOSED_OPTION when the dialog is closed without a choice.
					if(result == JOptionPane.NO_OPTION)
					{
						//Do nothing.
					}
					else
					{
						// Set before the server call, so ga stays read-only even if no window is
						// created.
						ga.readOnly = true;

						InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
						MultiGroupInformation mgi = new MultiGroupInformation(isc.openImageGroupFile(igf), true);
						isc.closeConnections();

						GroupWindow gw = groupWindowManager.addGroupWindow(mgi, true);
						if(gw != null)
						{
							ga.groupName = igf.getGroupName();
							gw.setGroupAttributes(ga);						
							groupWindowManager.setActiveWindow(gw);
						}
					}
				}
				else if(commandString != null && commandString.equals("open-group-open-necessary-collections"))
				{
					String message = "This will close all other open groups and everything in the image workspace.  Do you wish to continue?";
					int result = 0;
					if(InsightConstants.USE_RESOURCE_BUNDLE == true)
					{
						ResourceBundleString[] rbs = {new KeyString(InsightResourceBundle.THIS_WILL_CLOSE_ALL_OTHER_OPEN_GROUPS)};
						ResourceBundleString[] title = {new KeyString(InsightResourceBundle.WARNING_TITLE_BAR)};
						result = LocaleAwareJDialog.showConfirmDialog(rbs,
														title,
														LocaleAwareJDialog.YES_NO_OPTION,
														JOptionPane.WARNING_MESSAGE);
					}
					else
					{
						result = JOptionPane.showConfirmDialog(mainWindow,
														message,
														"Warning",
														JOptionPane.YES_NO_OPTION,
														JOptionPane.WARNING_MESSAGE);
					}
					if(result == JOptionPane.NO_OPTION)
					{
						//do nothing
					}
					else
					{
						// Holds TrinityCollectionInfo objects, not names. contains() keeps each
						// entry unique.
						Vector necessaryCollections = new Vector();

						//For each missing image, add the associated collection to the necessaryCollections
						//vector (if it has not already been added).
						boolean missingItemCollectionNotFound = false;
						// Stops at the first missing image whose collection is not among the user
						// collections. In that case no switch takes place.
						for(int j = 0; j < missingImages.size(); j++)
						{
							ImageInGroup iig = (ImageInGroup)missingImages.elementAt(j);
							boolean itemCollectionFound = false;

							for(int k = 0; k < CollectionConfiguration.USER_COLLECTIONS.size(); k++)
							{
								Vector infos = VirtualCollectionInfo.flattenSingleInfo((TrinityCollectionInfo)CollectionConfiguration.USER_COLLECTIONS.elementAt(k));
								for(int m = 0; m < infos.size(); m++)
								{
									TrinityCollectionInfo tci = (TrinityCollectionInfo)infos.elementAt(m);

									if(CollectionKeyDistributor.keysAgree(tci, iig) == true)
									{
										if(necessaryCollections.contains(tci) == false)
										{
											necessaryCollections.addElement(tci);
										}
										itemCollectionFound = true;
										break;
									}
								}

								if(itemCollectionFound == true)
								{
									break;
								}
							}

							//also add the currently selected collections.
							for(int k = 0; k < CollectionConfiguration.SELECTED_COLLECTIONS.size(); k++)
							{
								TrinityCollectionInfo tci = (TrinityCollectionInfo)CollectionConfiguration.SELECTED_COLLECTIONS.elementAt(k);
								if(necessaryCollections.contains(tci) == false)
								{
									necessaryCollections.addElement(tci);
								}
							}

							if(itemCollectionFound == false)
							{
								missingItemCollectionNotFound = true;
								break;
							}
						}

						if(missingItemCollectionNotFound == false)
						{
							if(necessaryCollections != null && necessaryCollections.size() > 0)
							{
								// Nothing is opened here directly; collectionSwitch receives the
								// file and attributes.
								collectionSwitch(necessaryCollections, igf, ga);
							}
						}
					}
				}
				else
				{
					//prompt
					Vector missingCollections = new Vector();
					// Unlike the branch above, this gathers collection names as strings, without
					// duplicates, only for building the message.
					boolean missingItemCollectionNotFound = false;
					for(int i = 0; i < missingImages.size(); i++)
					{
						ImageInGroup iig = (ImageInGroup)missingImages.elementAt(i);
						boolean itemCollectionFound = false;

						//only user collections are considered here.
						for(int j = 0; j < CollectionConfiguration.USER_COLLECTIONS.size(); j++)
						{
							Vector infos = VirtualCollectionInfo.flattenSingleInfo((TrinityCollectionInfo)CollectionConfiguration.USER_COLLECTIONS.elementAt(j));
							for(int k = 0; k < infos.size(); k++)
							{
								TrinityCollectionInfo tci = (TrinityCollectionInfo)infos.elementAt(k);
								if(CollectionKeyDistributor.keysAgree(tci, iig) == true)
								{
									if(missingCollections.contains(tci.getCollectionName()) == false)
									{
										missingCollections.addElement(tci.getCollectionName());
									}
									itemCollectionFound = true;
									break;
								}
							}

							if(itemCollectionFound == true)
							{
								break;
							}
						}

						if(itemCollectionFound == false)
						{
							missingItemCollectionNotFound = true;
							break;
						}
					}

					String message = "";
					ResourceBundleString[] rbs = null;
					Vector rbsVec = new Vector();
					// If any image's collection is not a user collection, the generic message is
					// used and no names are listed.
					if(missingItemCollectionNotFound == true)
					{
						message = "Cannot open group file.  The file contains images from a collection that you can not currently access.";
						if(InsightConstants.USE_RESOURCE_BUNDLE == true)
						{
							rbs = new ResourceBundleString[1];
							rbs[0] = new KeyString(InsightResourceBundle.CANNOT_OPEN_COLLECTION);
							rbsVec.addElement(rbs);
						}
					}
					else//go with missing collections message.
					{
						message = "Cannot open group file.  The file contains images from the";
						if(InsightConstants.USE_RESOURCE_BUNDLE == true)
						{
							rbs = new ResourceBundleString[1];
							rbs[0] = new KeyString(InsightResourceBundle.CANNOT_OPEN);
							rbsVec.addElement(rbs);
						}

						// Builds a list such as " 'A', 'B', and 'C'" for three names, " 'A', and
						// 'B'" for two, and " 'A'" for one. A comma goes before every name after
						// the first, and " and" goes before the last.
						for(int i = 0; i < missingCollections.size(); i++)
						{
							if(i > 0)
							{
								if(InsightConstants.USE_RESOURCE_BUNDLE == true)
								{
									rbs = new ResourceBundleString[1];
									rbs[0] = new ValueString(",");
									rbsVec.addElement(rbs);
								}
								else
								{
									message = message + ",";
								}
							}
							if(i > 0 && i == (missingCollections.size() - 1))
							{
								if(InsightConstants.USE_RESOURCE_BUNDLE == true)
								{
									rbs = new ResourceBundleString[2];
									rbs[0] = new KeyString(InsightResourceBundle.SPACE_CHAR);
									rbs[1] = new KeyString(InsightResourceBundle.AND);
									rbsVec.addElement(rbs);
								}
								else
								{
									message = message + " and";
								}
							}
							if(InsightConstants.USE_RESOURCE_BUNDLE == true)
							{
								String collectionName = (String)missingCollections.elementAt(i);
								rbs = new ResourceBundleString[4];
								rbs[0] = new KeyString(InsightResourceBundle.SPACE_CHAR);
								rbs[1] = new ValueString("'");
								rbs[2] = new ValueString(collectionName);
								rbs[3] = new ValueString("'");
								rbsVec.addElement(rbs);
							}
							else
							{
								message = message + " " + "'" + (String)missingCollections.elementAt(i) + "'";
							}
						}

						if(InsightConstants.USE_RESOURCE_BUNDLE == true)
						{
							rbs = new ResourceBundleString[3];
							rbs[0] = new KeyString(InsightResourceBundle.SPACE_CHAR);
							rbs[1] = ((missingCollections.size() > 1) ? new KeyString(InsightResourceBundle.COLLECTIONS) : new KeyString(InsightResourceBundle.COLLECTION));
							rbs[2] = new ValueString(".");
							rbsVec.addElement(rbs);
							// Each fragment was added to rbsVec as its own array; concatRBSArrays
							// joins them into the single array passed to showMessage.
							ResourceBundleString[][] rbsArray = new ResourceBundleString[rbsVec.size()][];
							rbsVec.copyInto(rbsArray);
							rbsVec.removeAllElements();
							if(rbsArray != null)
							{
								rbs = Insight.concatRBSArrays(rbsArray);
							}
						}
						else
						{
							message = message + " collection" + Insight.pluralize(missingCollections.size()) + ".";
						}
					}

					// The action commands are the same strings this method tests on commandString.
					JButton cancelButton = null;
					JButton openAvailableButton = null;
					JButton openNecessaryButton = null;
					if(InsightConstants.USE_RESOURCE_BUNDLE == true)
					{
						cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
						openAvailableButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OPEN_AVAILABLE_IMAGES), "open-group-from-open-collections");
						openNecessaryButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OPEN_NECESSARY_COLLS), "open-group-open-necessary-collections");
					}
					else
					{
						cancelButton = createSmallSubMenuButton("cancel", "cancel");
						openAvailableButton = createSmallSubMenuButton("open currently available images", "open-group-from-open-collections");
						openNecessaryButton = createSmallSubMenuButton("open necessary collections", "open-group-open-necessary-collections");
					}
					
					if(InsightConstants.USE_RESOURCE_BUNDLE == true)
					{
						ResourceBundleString[] rbsTitle = {new KeyString(InsightResourceBundle.OPEN_FAILED)};
						showMessage(rbs, rbsTitle, cancelButton, openAvailableButton, openNecessaryButton, null);
					}
					else
					{
						showMessage(message, "Open Failed", cancelButton, openAvailableButton, openNecessaryButton, null);
					}
				}
			}
		}
		else
		{
			// With no file, the open-group fields keep their previous values.
			debugOut("In openGroupFileNow(): The image group file is null.");
			JButton okButton = null;
			if(InsightConstants.USE_RESOURCE_BUNDLE == true)
			{
				okButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
				ResourceBundleString[] message = {new KeyString(InsightResourceBundle.CANNOT_OPEN_GROUP_FILE)};
				ResourceBundleString[] title = {new KeyString(InsightResourceBundle.OPEN_FAILED)};
				showMessage(message, title, okButton, null);
			}
			else
			{
				okButton = createSmallSubMenuButton("ok", "cancel");
				String message = "Cannot open group file.  The file may be either corrupt or missing.";
				showMessage(message, "Open Failed", okButton, null);
			}
		}
	}

	/**
	 * Saves the window that groupWindowManager marks as saving, either to a local file (type 0
	 * with a path) or to a user group (type 1). When no saving window exists, or ga or its name is
	 * null, only the nextState step runs.
	 */
	protected void saveGroupFileNow(boolean closeAfterSave, int nextState, GroupAttributes ga)
	{
		GroupWindow gw = groupWindowManager.getSavingWindow();
		if(gw != null && ga != null && ga.groupName != null)
		{
			//Store the open presentations and multiview images in the group file before saving it.
			gw.saveOpenPresentations();
			gw.saveOpenMultiviewImages();

			InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
			ImageGroupFile igf = gw.getMultiGroupInfo().getImageGroupFile();
			isc.updateImageGroupFile(igf, insight.insightUsername, insight.insightPassword, gw.getMultiGroupInfo().getGroupInfos());
			isc.closeConnections();

			// Every early return in this method leaves the saving window set and skips both the
			// close and the nextState step.
			if(igf == null)
			{
				if(InsightConstants.USE_RESOURCE_BUNDLE == true)
				{
					JButton okButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
					ResourceBundleString[] message = {new KeyString(InsightResourceBundle.UNABLE_TO_SAVE_FILE)};
					ResourceBundleString[] title = {new KeyString(InsightResourceBundle.SAVING_ERROR)};
					showMessage(message, title, okButton);
				}
				else
				{
					JButton okButton = createSmallSubMenuButton("ok", "cancel");
					String message = "Unable to save file.  The group data could not be downloaded.";
					showMessage(message, "Saving Error", okButton);
				}
				return;
			}
			else
			{
				// The prepared name goes into the file before either save route. ga.groupName is
				// updated only after a save succeeds.
				igf.setGroupName(prepareImageGroupFileName(ga.groupName));

				//group type 0 is a local group file.
				if(ga.groupType == GroupAttributes.LOCAL_DISK_GROUP && ga.filePath != null)
				{
					try
					{
						File file = new File(ga.filePath);
						if(file.exists() == true)
						{
							file.delete();
						}

						FileOutputStream fos = new FileOutputStream(file);
						ObjectOutputStream oos = new ObjectOutputStream(fos);
						igf.trimToSize();
						oos.writeObject(igf);
						oos.close();
						fos.close();
						// Title and change flag are reset only after the stream has been written
						// and closed without an exception.
						gw.setTitle(igf.getGroupName());
						gw.setChanges(false);

						ga.groupName = igf.getGroupName();
						gw.setGroupAttributes(ga);						
					}
					catch(Exception e)
					{
						if(InsightConstants.USE_RESOURCE_BUNDLE == true)
						{
							JButton okButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
							ResourceBundleString[] message = {new KeyString(InsightResourceBundle.THERE_WAS_AN_ERROR_SAVING)};
							ResourceBundleString[] title = {new KeyString(InsightResourceBundle.SAVING_ERROR)};
							showMessage(message, title, okButton);
						}
						else
						{
							JButton okButton = createSmallSubMenuButton("ok", "cancel");
							String message = "There was an error saving to that file.";
							showMessage(message, "Saving Error", okButton);
						}
						return;
					}
				}
				else
				{
					//anything other than a user group (type 1) the user may save to is refused.
					if((ga.groupType != GroupAttributes.USER_SERVER_GROUP) ||
						insight.canSaveToUserGroup(ga.userGroupName, ga.userGroupCodeKey) == false)
					{
						if(InsightConstants.USE_RESOURCE_BUNDLE == true)
						{
							JButton okButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
							ResourceBundleString[] message = {new KeyString(InsightResourceBundle.YOU_DO_NOT_HAVE_PERMISSION_TO_SAVE)};
							ResourceBundleString[] title = {new KeyString(InsightResourceBundle.NO_SAVE_PERMISSION)};
							showMessage(message, title, okButton);
						}
						else
						{
							JButton okButton = createSmallSubMenuButton("ok", "cancel");
							String message = "You do not have permission to save this image group.";
							showMessage(message, "No Save Permission", okButton);
						}
						return;
					}
					else
					{
						InsightUserClient iuc = new InsightUserClient(Insight.USER_SERVER_ADDRESS);
						if(iuc.isConnectionGood() == true)
						{
							// Overwriting an existing group is allowed only when the user may also
							// delete from that user group. A refused save is reported as a
							// permission error.
							boolean allowOverwriteInUserGroup = insight.canDeleteFromUserGroup(ga.userGroupName, ga.userGroupCodeKey);							
							boolean saveSuccess = iuc.saveImageGroupFile(ga.userGroupName, ga.userGroupCodeKey, igf, allowOverwriteInUserGroup);
							debugOut("saveGroupFileNow, saved: " + saveSuccess);
							if(saveSuccess == false)
							{
								if(InsightConstants.USE_RESOURCE_BUNDLE == true)
								{
									JButton okButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
									ResourceBundleString[] message = {new KeyString(InsightResourceBundle.YOU_DO_NOT_HAVE_PERMISSION)};
									ResourceBundleString[] title = {new KeyString(InsightResourceBundle.SAVING_ERROR)};
									showMessage(message, title, okButton);
								}
								else
								{
									JButton okButton = createSmallSubMenuButton("ok", "cancel");
									String message = "You do not have permission to overwrite the existing image group. Please use a different name.";
									showMessage(message, "Saving Error", okButton);
								}
								// Closed here because the return skips the closeConnection call
								// below.
								iuc.closeConnection();
								return;
							}
							else
							{
								gw.setTitle(igf.getGroupName());
								gw.setChanges(false);

								//All steps up to this point have been successful so save the new name in the GA.
								ga.groupName = igf.getGroupName();
								gw.setGroupAttributes(ga);
							}
						}
						else
						{
							if(InsightConstants.USE_RESOURCE_BUNDLE == true)
							{
								ResourceBundleString[] rbs = {new KeyString(InsightResourceBundle.USER_SERVER_UNAVAILABLE),
															new ValueString("\n"),
															new KeyString(InsightResourceBundle.TRY_LATER)};
								ResourceBundleString[] title = {new KeyString(InsightResourceBundle.USER_SERVER_OFFLINE_TITLE_BAR)};
								LocaleAwareJDialog.showConfirmDialog(rbs, title, LocaleAwareJDialog.OK_OPTION, JOptionPane.WARNING_MESSAGE);
							}
							else
							{
								JOptionPane.showMessageDialog(mainWindow, "Sorry, The Insight user server could not be contacted.\nPlease try again later.", "Insight User Server Offline", JOptionPane.WARNING_MESSAGE);
							}
						}
						// Reached after a successful save and after the user-server-offline
						// warning.
						iuc.closeConnection();
					}
				}
			}

			groupWindowManager.setSavingWindow(null);
			if(closeAfterSave == true)
			{
				// Also reached after the offline warning, as well as after a successful save.
				gw.closeGroup();
			}
		}

		// A positive nextState goes on to the next modified-window prompt; zero or negative
		// deselects the menus.
		if(nextState > 0)
		{
			promptNextModified(nextState);
		}
		else
		{
			deselectMenus();
		}
	}

	/**
	 * Builds an editable series named uniquely within the group's file. Only images of media type
	 * 1 get a slide. Each slide is sized from the first image file's imageSize, translated against
	 * the desktop size.
	 */
	protected ImageSeries createNewImageSeries(MultiGroupInformation mgi)
	{
		ImageSeries ret = new ImageSeries(mgi.getImageGroupFile().getUniqueImageSeriesName(), 0);
		Vector slides = ret.getSlideVector();

		InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
		Vector infos = isc.getImagesInGroup(mgi.getGroupInfos());
		isc.closeConnections();

		debugOut("Insight.constructNewImageSeries(): imagesInGroup: " + infos);
		// The desktop size is read once and used for every slide.
		int scalingWidth = insight.getImageWorkspace().getDesktop().getWidth();
		int scalingHeight = insight.getImageWorkspace().getDesktop().getHeight();
		for(int i = 0; i < infos.size(); i++)
		{
			ImageInGroup iig = (ImageInGroup)infos.elementAt(i);
			//only media type 1 gets a slide.
			if(iig.getMediaType() == ImageFile.MEDIA_TYPE_IMAGE)
			{
				try
				{
					// An image with no image files or no size throws here. Only that image is
					// skipped and logged; the rest of the series is still built.
					Dimension originalDim = ((ImageFile)iig.imageFiles.elementAt(0)).imageSize;

					slides.addElement(new ImageSeriesSlide(0, iig.getObjectID(), iig.getImageID(), iig, CollectionConfiguration.DEFAULT_VIEW_RESOLUTION, null, null, new Dimension(PresentationImageViewer.translateToVirtual(originalDim.width, scalingWidth), PresentationImageViewer.translateToVirtual(originalDim.height, scalingHeight)), true, 0, iig, true, false));
				}
				catch(Exception e)
				{
					debugOut("Exception while constructing ISS, exc: " + e);
				}
			}
		}

		ret.setReadOnly(false);	//a new series is editable by default.

		return ret;
	}

	/**
	 * Same as searchNow(false).
	 */
	protected void searchNow()
	{
		searchNow(false);
	}

protected void searchNow(boolean everyoneInitialized)
  {
  // When not everyone is initialized, the panel is frozen: buttons are disabled and the editable
  // fields are swapped for static labels further down.
  if (!everyoneInitialized)
    {
    this.searchNowButton.setEnabled(false);
    this.orButton.setEnabled(false);
    this.andButton.setEnabled(false);
    }



  // collect any pending data in the search fields
  if (currentCriterion.relationship != FieldCriterion.EQUALS &&
    currentCriterion.relationship != FieldCriterion.NOT_EQUAL_TO)
    { 

    JLabel valueLabel;
    // The relationship is read before searchGrabEquivalence runs, so the test below sees the value
    // from before that call.
    int relationship = currentCriterion.relationship;
    searchGrabEquivalence();

    if (!everyoneInitialized)
      searchPanel.remove(searchTextField);

    // Relationship 0 still has its text grabbed but adds no label to the panel.
    if (relationship != FieldCriterion.NO_RELATIONSHIP)
      { //only bother showing it if it is a real relationship
      if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
        valueLabel = new LocaleAwareJLabel(new ValueString(searchTextEquals));
        ((LocaleAwareJLabel) valueLabel).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJLabel) valueLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
        }
      else
        {
        valueLabel = new JLabel(searchTextEquals);
        valueLabel.setSize(225, 18); 
	    }
      valueLabel.setBackground(CollectionConfiguration.RULE_COLOR);
      valueLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
      valueLabel.setOpaque(true);
      valueLabel.setBorder(new MatteBorder(0,3,0,3, CollectionConfiguration.RULE_COLOR));
      // The value label sits 2 pixels below the relationship label and is the same 225-pixel width
      // as the other search rows.
      valueLabel.setLocation(10, searchRelationshipLabel.getY() + 
        searchRelationshipLabel.getHeight() + 2);
      searchPanel.add(valueLabel); 
      }
    } 
	else
      this.searchGrabEquivalence();


  if (!everyoneInitialized)
    {
    fieldButton.setEnabled(false);
    fieldButton.setSelected(false);
    relationButton.setEnabled(false);
    relationButton.setSelected(false);
    valueButton.setEnabled(false);
    valueButton.setSelected(false);
    clearSearchButton.setVisible(false);
    searchPanel.remove(searchNowButton);
    JLabel button;
    if (InsightConstants.USE_RESOURCE_BUNDLE) 
  	  {
      button = new LocaleAwareJLabel(new ResourceBundleString[] {
        new KeyString(InsightResourceBundle.SEARCH)}, SwingConstants.LEFT);
      ((LocaleAwareJLabel) button).setFont(InsightResourceBundle.BUTTON_FONT);
	  }
    else
      button = new JLabel("search");
    button.setBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
    button.setBorder(new MatteBorder(0,3,0,3, CollectionConfiguration.HIGHLIGHT_COLOR));
    button.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
    button.setOpaque(true);
    // The search button was just removed; this label takes its bounds so a non-clickable "search"
    // caption shows in its place.
    button.setBounds(searchNowButton.getBounds()); // same location as search button
    searchPanel.add(button); 
    searchPanel.repaint();
    }

  GroupWindow foreWindow = this.groupWindowManager.getActiveWindow();
  // The window is asked to call back to the workspace only for an ordinary search, not for a
  // field-hierarchy search.
  foreWindow.setCallbackGroupWrkspce(!this.pickedFieldHierarchySearch);
  foreWindow.setCriteria(criteria);

  // A field-hierarchy search applies once: the flag is cleared and a new criteria vector is
  // started, so the next search begins empty.
  if (this.pickedFieldHierarchySearch)
    {
    this.pickedFieldHierarchySearch = false;
    criteria = new Vector();
    }
  }

protected void selectAllVisible()
   {
   GroupWindow foreWindow = this.groupWindowManager.getActiveWindow();
   if (foreWindow != null)
     {
     foreWindow.selectAllVisible();
     this.groupWindowManager.setActiveWindow(foreWindow); 
	}
   }

protected TrinityCollectionInfo downloadDescription(TrinityCollectionInfo clickedCollectionInfo)
  {
  // Returns null when there is nothing clicked or either collection panel is missing.
  if (clickedCollectionInfo == null || this.collectionSelectionPanel == null ||
    this.collectionDescriptionPanel == null)
    return null;

  // The selection panel is laid out and repainted before the "please wait" message so the screen
  // is current during the download.
  this.collectionSelectionPanel.invalidate();
  this.collectionSelectionPanel.validate();
  this.collectionSelectionPanel.repaint();
  
  this.collectionDescriptionPanel.showPleaseWait();

  // The clicked info is resolved against the user collections, and that entry is what gets updated
  // and returned.
  TrinityCollectionInfo rciSource = this.insight.findCollection(
    CollectionConfiguration.USER_COLLECTIONS, clickedCollectionInfo);

  // The description is fetched only while undefined; once defined it is kept on the collection
  // info. If the server returns null it stays undefined, and the next call tries again.
  if (!rciSource.isDescriptionDataDefined())
    {
    // The first leaf of the flattened info is used as the source; Vector.firstElement throws if
    // the flattened result is empty.
    TrinityCollectionInfo vciSolitaryLeafChild =
      (TrinityCollectionInfo) VirtualCollectionInfo.flattenSingleInfo(rciSource).firstElement();

    InsightSmartClient dataCommunicator = new InsightSmartClient(
      CollectionConfiguration.USER_COLLECTIONS, vciSolitaryLeafChild);
    if (dataCommunicator.isConnectionGood(vciSolitaryLeafChild))
      {
      Vector collectionDescription = dataCommunicator.getDescriptionData(
        vciSolitaryLeafChild);
      if (collectionDescription != null)
        rciSource.defineDescriptionData(collectionDescription);
      }
    // Connections are closed whether or not the connection check passed.
    dataCommunicator.closeConnections();
    }


  return rciSource;
  }

protected void updateProcessSpeedSearchButton()
  {
  // An empty speed-search field turns the button into "list all"; any text makes it "list".
  if (this.speedSearchTextField.getText().equals(""))
    {
    if (InsightConstants.USE_RESOURCE_BUNDLE)
      ((LocaleAwareJButton) this.processSpeedSearchButton).setText(
        new ResourceBundleString[] { new KeyString(InsightResourceBundle.LIST_ALL)});
    else
      this.processSpeedSearchButton.setText("list all");
    }
  else
    {
    if (InsightConstants.USE_RESOURCE_BUNDLE)
      ((LocaleAwareJButton) this.processSpeedSearchButton).setText(
        new ResourceBundleString[] { new KeyString(InsightResourceBundle.LIST)});
    else
      this.processSpeedSearchButton.setText("list");
    }
  }

/**
 * Clears the keyword field, the current thumbnail and the data stack so nothing from the previous
 * collection remains.
 */
public void flushPreviousCollection()
  {
  this.searchKeywordsField.setText("");
  dataCurrentThumbnail = null;
  dataStack.removeAll();
  }

/*************** methods to handle export-as-html dialog ********************/
protected void menuExportAsHtml()
  {
    this.deselectMenus();
    this.activateBanner(exportAsHtmlBanner);
    this.mainWindow.getContentPane().remove(this.emptyMenuPanel);
    this.add(this.exportAsHtmlPanel);
    this.exportAsHtmlPanel.setLocation(54, 155);
    this.exportAsHtmlPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    // The export panel is 41 pixels shorter than the info window, and the format panel inside it
    // is 51 shorter.
    this.exportAsHtmlPanel.setSize(245, this.infoWindow.getHeight() - 41);

    this.configurePleaseWaitLabel();
    exportAsHtmlPanel.add(pleaseWaitLabel);
    exportAsHtmlPanel.removeAll();
    pleaseWaitLabel.setBounds(10, 10, 225, 18);
    pleaseWaitLabel.repaint();
    exportAsHtmlPanel.repaint();
    Insight.repaintImmediately();
    exportAsHtmlPanel.remove(pleaseWaitLabel);

    this.htmlFormatSelectionPanel = new HtmlFormatSelectionPanel();
    this.htmlFormatSelectionPanel.setSubmitButtonListener(this);
    // Submit and cancel share one command, which cancelButtonActivated matches to drop this panel.
    this.htmlFormatSelectionPanel.setSubmitCommand("export-as-html");
    this.htmlFormatSelectionPanel.setCancelButtonListener(this);
    this.htmlFormatSelectionPanel.setCancelCommand("export-as-html");
    // The panel is hidden while it is added and sized, and shown only once its bounds are set.
    this.htmlFormatSelectionPanel.setVisible(false);
    this.exportAsHtmlPanel.add(this.htmlFormatSelectionPanel);
    this.htmlFormatSelectionPanel.setBounds(2, 5, 240, this.infoWindow.getHeight() - 51);
    this.htmlFormatSelectionPanel.setVisible(true);
    this.exportAsHtmlPanel.repaint();
  }

protected JButton createSubMenuButton(String caption, String command)
  {
  // Plain-string captions are wrapped as ValueString, and all overloads pass an array to the array
  // form.
  return createSubMenuButton(new ResourceBundleString[] { new ValueString(caption)},
    command, CollectionConfiguration.RULE_COLOR);
  }

protected JButton createSubMenuButton(String caption, String command, Color selectColor)
  {
  return createSubMenuButton(new ResourceBundleString[] { new ValueString(caption)},
    command, selectColor);
  }

protected JButton createSubMenuButton(ResourceBundleString caption, String command)
  {
  return createSubMenuButton(new ResourceBundleString[] { caption}, command,
    CollectionConfiguration.RULE_COLOR);
  }

protected JButton createSubMenuButton(ResourceBundleString caption, String command, 
  Color selectColor)
  {
  return createSubMenuButton(new ResourceBundleString[] { caption}, command,
    selectColor);
  }

public void mouseDragged(MouseEvent event)
  {
  if (Insight.isDragVectorUsed)
    {
    // The point is converted to content-pane coordinates, the space getGroupViewerAtPoint is
    // given.
    Point mousePoint = SwingUtilities.convertPoint((Component)
      event.getSource(),event.getX(), event.getY(), this.mainWindow.getContentPane());

    GroupViewer dropMatch = this.groupWindowManager.getGroupViewerAtPoint(mousePoint.x, mousePoint.y);
    // A drop is refused when the pointer is over no viewer, over the viewer the drag started from,
    // or over a read-only window.
    if (dropMatch == null || dropMatch == Insight.dragInitiator ||
      dropMatch.getParentWindow().isReadOnly())
      {
      // More than one dragged item selects the "multiple" icon variants.
      if (Insight.dragVector.size() > 1)
        this.dragIcon.setIcon(this.dragIconMultipleNo);
      else
        this.dragIcon.setIcon(this.dragIconNo);
      }
    else
      if (Insight.dragVector.size() > 1)
        this.dragIcon.setIcon(this.dragIconMultipleOkay);
      else
        this.dragIcon.setIcon(this.dragIconOkay);


    // The icon is offset from the pointer; a pointer at (100, 50) puts the icon at (102, 62).
    mousePoint.x += 2;
    mousePoint.y += 12;
    this.add(this.dragIcon);
    this.dragIcon.setSize(this.dragIcon.getPreferredSize());
    this.dragIcon.setLocation(mousePoint);
    }
  }

public void mouseClicked(MouseEvent event)
  {
  // In description mode a click on a link label opens its URL. A label with no URL falls back to
  // the selected standard's description text, which is opened as a URL.
  if (this.descButtonPressed && event.getSource() instanceof MultilineLabel) { //link
    // Description mode is left before any browser launch or server request.
    this.setDescriptionMode(false);
    String url = ((MultilineLabel)event.getSource()).getUrl();
    if(url != null && url.length() > 0)
    InsightHelper.launchBrowser(url);
    else { //default URL
      this.dataStandardName = (String) this.dataStandardsList.getSelectedItem();
      CollectionKeyWrapper standardSource = new CollectionKeyWrapper(
        this.dataCurrentThumbnail.getInstitutionID(),
        this.dataCurrentThumbnail.getCollectionID(),
        this.dataCurrentThumbnail.getVCID());
      InsightSmartClient descriptionDataLoader = new InsightSmartClient(
        CollectionConfiguration.SELECTED_COLLECTIONS, standardSource);
      String textData = descriptionDataLoader.getStandardDescription(this.dataStandardName);
      // The connection is closed before the browser is launched, whatever text came back.
      descriptionDataLoader.closeConnections();
      if (textData != null && textData.length() > 0)
        InsightHelper.launchBrowser(textData);
    }
  }
  else if (event.getSource().equals(this.standardDescButton) && //default URL
    event.getClickCount() == 2)
    {
    this.setDescriptionMode(false);
    this.dataStandardName = (String) this.dataStandardsList.getSelectedItem();
    CollectionKeyWrapper standardSource = new CollectionKeyWrapper(
      this.dataCurrentThumbnail.getInstitutionID(),
      this.dataCurrentThumbnail.getCollectionID(),
      this.dataCurrentThumbnail.getVCID());
    InsightSmartClient descriptionDataLoader = new InsightSmartClient(
	  CollectionConfiguration.SELECTED_COLLECTIONS, standardSource);
    String textData = descriptionDataLoader.getStandardDescription(this.dataStandardName);
    descriptionDataLoader.closeConnections();
    if (textData != null && textData.length() > 0)
      InsightHelper.launchBrowser(textData);
    }
  }

public void mousePressed(MouseEvent event)  {}

/******************************************************************************************  
* called when a Cancel button on a sub-menu panel is pressed
******************************************************************************************/
public void cancelButtonActivated(String buttonType)
  {
  this.deselectMenus();

  // These strings must match the cancel commands given to the sub-menu panels, such as
  // "export-as-html" in menuExportAsHtml. Dropping the reference makes the next opening build a
  // fresh panel.
  if (buttonType.equalsIgnoreCase("collection-selection"))
    this.collectionSelectionPanel = null;
  else if (buttonType.equalsIgnoreCase("export-as-html"))
    this.htmlFormatSelectionPanel = null;
  }

/******************************************************************************************  
* update which ribbon bar menus are enabled and visible for the active group window
******************************************************************************************/
public void groupWindowActivated(GroupWindow fore)
  {
    // Export-selected is hidden when EXPORT_MAX_RESOLUTION is negative or the server supports
    // jtips. Otherwise it needs an active window whose selection holds images.
    if (CollectionConfiguration.EXPORT_MAX_RESOLUTION < 0 || this.insight.serverSupportsJtips())
    	this.fileExportSelected.setVisible(false);
	else
	{
      this.fileExportSelected.setVisible(true);
      this.fileExportSelected.setEnabled(fore != null && !fore.isSelectionEmpty() && 
        fore.selectionContainsImages());
	}

  this.fileOpenCollection.setEnabled(true);
  // Opening or creating a group is blocked while the manager is full. With a null window, only
  // these buttons and export-selected are updated.
  this.fileOpenGroup.setEnabled(!this.groupWindowManager.isFull());
  this.fileNewGroup.setEnabled(!this.groupWindowManager.isFull());

  if (fore != null)
    {
    // A read-only window allows only copying a selection and playing a selected presentation.
    if (fore.isReadOnly())
      {
      this.groupCreatePresentation.setEnabled(false);
      this.groupCreatePresentation.setVisible(false);
      if (fore.isPresentationSelected())
        {
	    this.groupPlayPresentation.setEnabled(true);
	    this.groupPlayPresentation.setVisible(true);
	    }
	  else
	    {
	    this.groupPlayPresentation.setEnabled(false);
	    this.groupPlayPresentation.setVisible(false);
		}
      this.groupEditPresentation.setEnabled(false);
      this.groupEditPresentation.setVisible(false);
      this.groupDeletePresentation.setEnabled(false);
      this.groupDeletePresentation.setVisible(false);
      this.fileSaveAsGroup.setEnabled(false);
      this.fileSaveGroup.setEnabled(false);
      this.fileDeleteGroup.setEnabled(false);
      this.editCopy.setEnabled(!fore.isSelectionEmpty());
      this.editCut.setEnabled(false);
      this.editDelete.setEnabled(false);
      this.editPaste.setEnabled(false);
	  }
    else
      {
      this.fileSaveAsGroup.setEnabled(true);
      this.fileSaveGroup.setEnabled(true);
      GroupAttributes attributes = fore.getGroupAttributes();
      // Delete rules by group type: 0 always, 1 with user-group rights or when the group file has
      // the same creator, 2 with database-group rights. Any other type leaves the button's state
      // unchanged.
      if (attributes.groupType == GroupAttributes.LOCAL_DISK_GROUP)
        this.fileDeleteGroup.setEnabled(true);
      else
        if (attributes.groupType == GroupAttributes.USER_SERVER_GROUP)
          {
          if (insight.canDeleteFromUserGroup(attributes.userGroupName, 
            attributes.userGroupCodeKey))
            this.fileDeleteGroup.setEnabled(true);
          else
            this.fileDeleteGroup.setEnabled(fore.getMultiGroupInfo().getImageGroupFile().hasSameCreator(
              insight.insightUsername, insight.insightPassword));
          }
        else
          if (attributes.groupType == GroupAttributes.COLLECTION_SERVER_GROUP)
            this.fileDeleteGroup.setEnabled(insight.canDeleteDbGroups());
      this.editCopy.setEnabled(!fore.isSelectionEmpty());
      this.editCut.setEnabled(!fore.isSelectionEmpty());
      this.editDelete.setEnabled(!fore.isSelectionEmpty());
      // Paste depends on the shared clipboard, not on this window's selection.
      this.editPaste.setEnabled(!Insight.clipboard.isEmpty());
      this.groupCreatePresentation.setEnabled(true);
      this.groupCreatePresentation.setVisible(true);
      if (fore.isPresentationSelected())
        {
	    this.groupPlayPresentation.setEnabled(true);
	    this.groupPlayPresentation.setVisible(true);
        this.groupEditPresentation.setEnabled(true);
        this.groupEditPresentation.setVisible(true);
        this.groupDeletePresentation.setEnabled(true);
        this.groupDeletePresentation.setVisible(true);
        }
      else
	    {
        this.groupPlayPresentation.setEnabled(false);
        this.groupPlayPresentation.setVisible(false);
        this.groupEditPresentation.setEnabled(false);
        this.groupEditPresentation.setVisible(false);
        this.groupDeletePresentation.setEnabled(false);
        this.groupDeletePresentation.setVisible(false);
		}

      }
    // Creating a multi-view image needs edit rights and a non-empty selection free of multipage
    // documents, audio, video and QTVR.
    if (!insight.canEditMultiviewImages() || fore.isSelectionEmpty() || 
      fore.selectionContainsMultipageDocuments() || fore.selectionContainsAudio() ||
      fore.selectionContainsVideo() || fore.selectionContainsQtvr())
      {
      this.groupCreateMultiviewImage.setEnabled(false);
      this.groupCreateMultiviewImage.setVisible(false);
      }
    else
      {
      this.groupCreateMultiviewImage.setEnabled(true);
      this.groupCreateMultiviewImage.setVisible(true);
      }

    // Editing or deleting adds one more condition: the selection must contain at least one
    // multi-view image.
    if (!insight.canEditMultiviewImages() || fore.isSelectionEmpty() ||
      fore.selectionContainsAudio() || fore.selectionContainsVideo() ||
	  fore.selectionContainsQtvr() || fore.selectionContainsMultipageDocuments() ||
      !fore.selectionContainsMultiviewImages())
      {
      this.groupEditMultiviewImage.setEnabled(false);
      this.groupEditMultiviewImage.setVisible(false);
      this.groupDeleteMultiviewImage.setEnabled(false);
      this.groupDeleteMultiviewImage.setVisible(false);
      }
    else
      {
      int multiviewImageCount = fore.getSelectedMultiviewImageCount();
      if (InsightConstants.USE_RESOURCE_BUNDLE)
        ((LocaleAwareJButton) this.groupEditMultiviewImage).setText(new ResourceBundleString[] {
          new KeyString((multiviewImageCount == 1) ?
          InsightResourceBundle.EDIT_MVI : InsightResourceBundle.EDIT_MVI_PLURAL)});
      else
        this.groupEditMultiviewImage.setText("edit multi-view" + Insight.pluralize(multiviewImageCount));
      this.groupEditMultiviewImage.setEnabled(true);
      this.groupEditMultiviewImage.setVisible(true);
      if (InsightConstants.USE_RESOURCE_BUNDLE)
        ((LocaleAwareJButton) this.groupDeleteMultiviewImage).setText(new ResourceBundleString[] {
          new KeyString((multiviewImageCount == 1) ? InsightResourceBundle.DELETE_MVI : 
          InsightResourceBundle.DELETE_MVI_PLURAL)});
      else
        this.groupDeleteMultiviewImage.setText("delete multi-view" + Insight.pluralize(multiviewImageCount));
      this.groupDeleteMultiviewImage.setEnabled(true);
      this.groupDeleteMultiviewImage.setVisible(true);
      }

    this.groupShowSelected.setEnabled(!fore.isSelectionEmpty());
    
    // Editing objects is offered only if the editor window can open and the server is not a UCB
    // server.
    if (this.canEditorWindowOpen() && !this.insight.isUcbServer())
      {
      this.editObjects.setVisible(true);
      this.editObjects.setEnabled(!fore.isSelectionEmpty());
      }
    else
      {
      this.editObjects.setVisible(false);
      this.editObjects.setEnabled(false);
      }

    // Switching to the editor is offered only while an editor window exists and is visible.
    if (this.editorWindow != null && this.editorWindow.isVisible())
      {
      this.editSwitchToEditor.setVisible(true);
      this.editSwitchToEditor.setEnabled(true);
      }
    else
      {
      this.editSwitchToEditor.setVisible(false);
      this.editSwitchToEditor.setEnabled(false);
      }

    this.printImageData.setEnabled(!fore.isSelectionEmpty());

    // Export as HTML is hidden without export rights, and otherwise needs a non-empty selection.
    if (this.insight.canExportAsHtml())
      {
      this.exportAsHTML.setEnabled(!fore.isSelectionEmpty());
      this.exportAsHTML.setVisible(true);
      }
    else
      {
      this.exportAsHTML.setEnabled(false);
      this.exportAsHTML.setVisible(false);
      }
    }
  }

  /**
   * In data-field mode the node is added to the data-field criteria. Otherwise it replaces the
   * active window's criteria with this single node.
   */
  protected void searchByHierarchyProcessNode(HierarchyNode node) {
    if (dataFieldHierarchySearch) {
      searchByDataFieldsProcessTreeNode(node);
    }
    else {
      searchPanel.removeAll();
      searchPanel.repaint();
      removeHierarchyInterface();
      debugOut("Hierarchy node selected begin search.");

      HierarchyNodeData nodeData = node.getNodeData();
      FieldCriterion fieldCrit;

      if (nodeData instanceof UcbHierarchyNodeData) {
        UcbHierarchyNodeData aNodeData = (UcbHierarchyNodeData)nodeData;
        // 0 is passed where the data-field path passes currentCriterion.booleanOperator.
        fieldCrit = new UcbTreeNodeFieldCriterion(aNodeData.getLeftVisit(), aNodeData.getRightVisit(), 0);
      } else {
        fieldCrit = new HierarchyNodeFieldCriterion(nodeData, 0, node.searchAllChildren());
      }

      // New search begin search on the active window:
      GroupWindow activeWindow = groupWindowManager.getActiveWindow();
      // Without an active window the criterion is dropped and searchByHierarchyDone is not called,
      // although the search panel has already been cleared.
      if (activeWindow != null) {
        Vector nodeSearch = new Vector();
        nodeSearch.addElement(fieldCrit);
        activeWindow.setCriteria(nodeSearch);
        searchByHierarchyDone();
      }
    }
  }

  /**
   * Appends a hierarchy-node criterion to the accumulated criteria, joined by the current
   * operator. It then either searches at once or offers and/or, search and clear.
   */
  protected void searchByDataFieldsProcessTreeNode(HierarchyNode node) {
    removeHierarchyInterface();

    HierarchyNodeData nodeData = node.getNodeData();
    JLabel topHierBanner;

    // Here we create the hierarchy selection choice banner:
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      topHierBanner = new LocaleAwareJLabel(new ResourceBundleString[]{
                                        new ValueString(nodeData.getNodeName())});

      ((LocaleAwareJLabel)topHierBanner).setFont(InsightResourceBundle.BUTTON_FONT);
      ((LocaleAwareJLabel)topHierBanner).setSize(225, InsightResourceBundle.MENU_HEIGHT);
    } else {
      topHierBanner = new JLabel(nodeData.getNodeName());
      topHierBanner.setFont(CollectionConfiguration.BUTTON_FONT);
      topHierBanner.setSize(225, 16);
    }
    topHierBanner.setBackground(CollectionConfiguration.RULE_COLOR);
    topHierBanner.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
    topHierBanner.setHorizontalAlignment(SwingConstants.LEFT);
    topHierBanner.setOpaque(true);
    // Requires searchRelationshipLabel to be laid out already, because the banner goes 2 pixels
    // below it.
    topHierBanner.setLocation(10, searchRelationshipLabel.getY() + searchRelationshipLabel.getHeight() + 2);
    topHierBanner.setBorder(new MatteBorder(0, 3, 0, 3, CollectionConfiguration.RULE_COLOR));
    searchPanel.add(topHierBanner);

    FieldCriterion fieldCrit;
    if (nodeData instanceof UcbHierarchyNodeData) {
      UcbHierarchyNodeData aNodeData = (UcbHierarchyNodeData)nodeData;
      fieldCrit = new UcbTreeNodeFieldCriterion(
       currentCriterion.fieldMapping, aNodeData.getLeftVisit(), aNodeData.getRightVisit(), currentCriterion.booleanOperator);
    } else {
      fieldCrit = new HierarchyNodeFieldCriterion(nodeData, currentCriterion.booleanOperator, node.searchAllChildren());
    }
    // criteria only grows here and is not cleared, so criteria built earlier in the same search
    // are kept.
    criteria.addElement(fieldCrit);

    // On this branch dataFieldHierarchySearch is left as it was; only the button branch resets it.
    if (pickedFieldHierarchySearch) {
      searchNow(true);
    } else {
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        searchNowButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.SEARCH),
                                                                "search-now");

        // The clear button reuses the "search-by-data-fields" command.
        clearSearchButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CLEAR_SEARCH),
                                                                "search-by-data-fields");
      } else {
        searchNowButton = createSmallSubMenuButton("search", "search-now");
        clearSearchButton = createSmallSubMenuButton("clear search", "search-by-data-fields");
      }

      // Add Button Panel
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        andButton = new LocaleAwareJButton (new ResourceBundleString[]{
                                                   new KeyString (InsightResourceBundle.AND)});

        ((LocaleAwareJButton)andButton).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJButton)andButton).setSize (25, InsightResourceBundle.MENU_HEIGHT);
      } else {
        andButton = new JButton("and");
        andButton.setSize (25, 18);
      }
      andButton.setUI (new MetalButtonUI());
      ((MetalButtonUI)andButton.getUI()).disableSelectColor();
      ((MetalButtonUI)andButton.getUI()).setDisabledTextColor(CollectionConfiguration.RULE_COLOR);
      andButton.setForeground(CollectionConfiguration.RULE_COLOR);
      andButton.setOpaque (false);
      andButton.setBorderPainted (false);
      andButton.setActionCommand ("search-and");
      andButton.addActionListener(this);
      andButton.addMouseListener(new GroupWorkspace$8(this));
      andButton.setMargin(new Insets(0, 0, 0, 0));
      andButton.setBorder (new EmptyBorder (0, 0, 0, 0));
      andButton.setHorizontalAlignment(AbstractButton.LEFT);

      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        // In this branch "or" is 35 wide, but 25 wide in the plain branch; it starts at x = 50
        // either way.
        orButton = new LocaleAwareJButton (new ResourceBundleString[]{
                                                   new KeyString (InsightResourceBundle.OR)});
        ((LocaleAwareJButton)orButton).setFont (InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJButton)orButton).setSize (35, InsightResourceBundle.MENU_HEIGHT);
      } else {
        orButton = new JButton("or");
        orButton.setFont(CollectionConfiguration.BUTTON_FONT);
        orButton.setSize (25, 18);
      }
      orButton.setUI (new MetalButtonUI());
      ((MetalButtonUI)orButton.getUI()).disableSelectColor();
      ((MetalButtonUI)orButton.getUI()).setDisabledTextColor(CollectionConfiguration.RULE_COLOR);
      orButton.setForeground(CollectionConfiguration.RULE_COLOR);
      orButton.setOpaque (false);
      orButton.setBorderPainted (false);
      orButton.setActionCommand ("search-or");
      orButton.addActionListener(this);
      orButton.addMouseListener(new GroupWorkspace$9(this));
      orButton.setMargin(new Insets(0, 0, 0, 0));
      orButton.setBorder (new EmptyBorder (0, 0, 0, 0));
      orButton.setHorizontalAlignment(AbstractButton.LEFT);

      // Rows chain downward: with a 16-high banner at y = Y, and/or sit at Y + 18 and search/clear
      // at Y + 40 (18-high buttons plus 4).
      andButton.setLocation(10, topHierBanner.getY() + topHierBanner.getHeight() + 2);
      orButton.setLocation(50, andButton.getY());
      searchNowButton.setLocation(10, andButton.getY() + andButton.getHeight() + 4);
      clearSearchButton.setLocation(130,searchNowButton.getY());

      andButton.setVisible(true);
      orButton.setVisible(true);
      searchNowButton.setVisible(true);
      clearSearchButton.setVisible(true);

      searchPanel.add(searchNowButton);
      searchPanel.add(clearSearchButton);

      searchPanel.add(andButton);
      searchPanel.add(orButton);
      searchPanel.repaint();
      Insight.repaintImmediately();

      // Cleared so the next node selection takes the plain hierarchy path in
      // searchByHierarchyProcessNode.
      dataFieldHierarchySearch = false;

    }
  }

  /**
   * groupPopulated
   *
   * @param group GroupWindow
   */
  public synchronized void groupPopulated(GroupWindow group) {
    searchByDataFieldsDone(group);

  }

  /**
   * Uses RULE_COLOR as the background.
   */
  protected JButton createSubMenuButton(ResourceBundleString[] keys, String command) {
    return createSubMenuButton(keys, command, CollectionConfiguration.RULE_COLOR);
  }

  /**
   * Relies on RolloverButton being a LocaleAwareJButton; the casts below throw ClassCastException
   * otherwise.
   */
  protected JButton createSubMenuButton(ResourceBundleString[] keys, String command, Color color) {
    // Colors come as a background followed by four-color sets for the enabled, disabled and
    // rolled-over states.
    RolloverButton rb = new RolloverButton(
      keys, color,    //bgColor
      CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TEXT_COLOR,  //colors of Enabled States
      CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TEXT_COLOR,  //colors of Disabled States
      CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.HIGHLIGHT_COLOR, CollectionConfiguration.HIGHLIGHT_COLOR); //colors of Rolled-Over States

    rb.setUI(new MetalButtonUI());
    ((MetalButtonUI)rb.getUI()).setDisabledTextColor(CollectionConfiguration.DISABLED_COLOR);

    ((LocaleAwareJButton)rb).setFont(InsightResourceBundle.BUTTON_FONT);
    rb.setOpaque(true);
    rb.setFocusPainted(false);
    rb.setActionCommand(command);
    rb.addActionListener(this);
    ((LocaleAwareJButton)rb).setSize (225, InsightResourceBundle.MENU_HEIGHT);
    rb.setHorizontalAlignment(AbstractButton.LEFT);
    return rb;
  }

  /**
   * Only the icon is drawn, with no border, fill or margin. The pressed icon equals the normal
   * one, so pressing shows no change.
   */
  protected JButton createRolloverButton(ImageIcon normalState, ImageIcon rolloverState, String command) {
    JButton aButton = new JButton(normalState);
    aButton.setOpaque(false);
    aButton.setBorderPainted(false);
    aButton.setFocusPainted(false);
    aButton.setContentAreaFilled(false);

    aButton.setMargin(new Insets(0, 0, 0, 0));

    aButton.setRolloverIcon(rolloverState);
    aButton.setPressedIcon(normalState);

    aButton.setActionCommand(command);
    aButton.addActionListener(this);

    // Sized from the icon, since these buttons are placed without a layout manager; normalState
    // must not be null.
    aButton.setSize(normalState.getIconWidth(), normalState.getIconHeight());

    return aButton;
  }

  /**
   * Requires dataButton to be created before this is called.
   */
  public void reselectMenus() {
    if (dataButton.isSelected()) {
      menuData();
    }

  }

  /**
   * Requires thumbnailFieldMappings to be set, since it starts as null, and the active window to
   * return at least four data fields. deselectMenus still runs when there is no active window.
   */
  protected void groupSelectFields() {
    deselectMenus();
    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    if (activeWindow != null) {
      // Get the data fields for the window and default the selection on the combo box:
      FieldMapping[] windowFieldMappings = activeWindow.getDataFields();

      // Add collection name to the option list:
      FieldMapping[] fieldSelector = new FieldMapping[thumbnailFieldMappings.length + 1];
      FieldMapping collName;
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        collName = new FieldMapping("Collection Name",
                                     InsightConstants.main.getInsightResourceBundle().get(InsightResourceBundle.COLLECTION_NAME),
                                  0, 1);
      } else {
        collName = new FieldMapping("Collection Name",
                                "Collection Name",
                                0, 1);
      }
      fieldSelector[0] = collName;
      for (int i = 1; i < fieldSelector.length; ++i) {
        fieldSelector[i] = thumbnailFieldMappings[i - 1];
      }

      // One row height for the combos and their labels: the menu height plus 2, so a menu height
      // of 16 gives 18.
      int fieldWindowHeight = (InsightConstants.main.getInsightResourceBundle().getHeightValue(InsightResourceBundle.MENU_HEIGHT) + 2);

      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        dataField1 = new LocaleAwareJComboBox(fieldSelector);
        dataField2 = new LocaleAwareJComboBox(fieldSelector);
        dataField3 = new LocaleAwareJComboBox(fieldSelector);
        dataField4 = new LocaleAwareJComboBox(fieldSelector);

        ((LocaleAwareJComboBox)dataField1).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJComboBox)dataField2).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJComboBox)dataField3).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJComboBox)dataField4).setFont(InsightResourceBundle.BUTTON_FONT);

        // Only the width from the combo's current size is kept; the height comes from
        // fieldWindowHeight.
        dataField1.setSize(dataField1.getWidth(), fieldWindowHeight);
        dataField2.setSize(dataField2.getWidth(), fieldWindowHeight);
        dataField3.setSize(dataField3.getWidth(), fieldWindowHeight);
        dataField4.setSize(dataField4.getWidth(), fieldWindowHeight);
      } else {
        dataField1 = new JComboBox(fieldSelector);
        dataField2 = new JComboBox(fieldSelector);
        dataField3 = new JComboBox(fieldSelector);
        dataField4 = new JComboBox(fieldSelector);
      }


      dataField1.setEditable(false);
      dataField1.setSelectedIndex(0);
      // The combo defaults to index 0 (collection name) when no display name matches, ignoring
      // case. When names repeat, the first match wins.
      for (int i = 0; i < fieldSelector.length; ++i) {
        if (windowFieldMappings[0].fieldDisplayName.equalsIgnoreCase(fieldSelector[i].fieldDisplayName)) {
          dataField1.setSelectedIndex(i);
          break;
        }
      }

      dataField2.setEditable(false);
      dataField2.setSelectedIndex(0);
      for (int i = 0; i < fieldSelector.length; ++i) {
        if (windowFieldMappings[1].fieldDisplayName.equalsIgnoreCase(fieldSelector[i].fieldDisplayName)) {
          dataField2.setSelectedIndex(i);
          break;
        }
      }

      dataField3.setEditable(false);
      dataField3.setSelectedIndex(0);
      for (int i = 0; i < fieldSelector.length; ++i) {
        if (windowFieldMappings[2].fieldDisplayName.equalsIgnoreCase(fieldSelector[i].fieldDisplayName)) {
          dataField3.setSelectedIndex(i);
          break;
        }
      }

      dataField4.setEditable(false);
      dataField4.setSelectedIndex(0);
      for (int i = 0; i < fieldSelector.length; ++i) {
        if (windowFieldMappings[3].fieldDisplayName.equalsIgnoreCase(fieldSelector[i].fieldDisplayName)) {
          dataField4.setSelectedIndex(i);
          break;
        }
      }

      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJLabel)dataFieldLabel1).setFont(InsightResourceBundle.ALT_TEXT_FONT);
        ((LocaleAwareJLabel)dataFieldLabel2).setFont(InsightResourceBundle.ALT_TEXT_FONT);
        ((LocaleAwareJLabel)dataFieldLabel3).setFont(InsightResourceBundle.ALT_TEXT_FONT);
        ((LocaleAwareJLabel)dataFieldLabel4).setFont(InsightResourceBundle.ALT_TEXT_FONT);

        dataFieldLabel1.setSize(dataFieldLabel1.getWidth(), fieldWindowHeight);
        dataFieldLabel2.setSize(dataFieldLabel2.getWidth(), fieldWindowHeight);
        dataFieldLabel3.setSize(dataFieldLabel3.getWidth(), fieldWindowHeight);
        dataFieldLabel4.setSize(dataFieldLabel4.getWidth(), fieldWindowHeight);
      } else {
        dataFieldLabel1.setFont(CollectionConfiguration.ALT_TEXT_FONT);
        dataFieldLabel2.setFont(CollectionConfiguration.ALT_TEXT_FONT);
        dataFieldLabel3.setFont(CollectionConfiguration.ALT_TEXT_FONT);
        dataFieldLabel4.setFont(CollectionConfiguration.ALT_TEXT_FONT);
      }

      dataFieldLabel1.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      dataFieldLabel1.setForeground(CollectionConfiguration.TEXT_COLOR);
      dataFieldLabel1.setHorizontalAlignment(SwingConstants.LEFT);

      // Second field
      dataFieldLabel2.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      dataFieldLabel2.setForeground(CollectionConfiguration.TEXT_COLOR);
      dataFieldLabel2.setHorizontalAlignment(SwingConstants.LEFT);

      // Third field
      dataFieldLabel3.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      dataFieldLabel3.setForeground(CollectionConfiguration.TEXT_COLOR);
      dataFieldLabel3.setHorizontalAlignment(SwingConstants.LEFT);

      // Fourth field
      dataFieldLabel4.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      dataFieldLabel4.setForeground(CollectionConfiguration.TEXT_COLOR);
      dataFieldLabel4.setHorizontalAlignment(SwingConstants.LEFT);

      // Build the data field panel:
      remove(emptyMenuPanel);
      remove(emptyBanner);
      add(dataFieldBanner);

      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJLabel)dataFieldBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
      } else {
        dataFieldBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
      }
      dataFieldBanner.setLocation(70, 137);
      dataFieldBanner.setOpaque(true);
      dataFieldBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      dataFieldBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
      dataFieldBanner.setHorizontalAlignment(SwingConstants.LEFT);
      dataFieldBanner.setSize(229, 15);

      dataFieldBanner.repaint();

      add(dataFieldPanel);
      // Clears old children first so that opening the panel again does not stack a second set of
      // fields and buttons.
      dataFieldPanel.removeAll();
      dataFieldPanel.setLocation(54, 155);
      dataFieldPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      // Height follows infoWindow; an info window 300 high gives a 259-high panel.
      dataFieldPanel.setSize(245, infoWindow.getHeight() - 41);
      dataFieldPanel.add(dataField1);
      dataFieldPanel.add(dataFieldLabel1);
      dataFieldPanel.add(dataField2);
      dataFieldPanel.add(dataFieldLabel2);
      dataFieldPanel.add(dataField3);
      dataFieldPanel.add(dataFieldLabel3);
      dataFieldPanel.add(dataField4);
      dataFieldPanel.add(dataFieldLabel4);

      // The layout is absolute, so each row is placed from the bottom of the one above it. Labels
      // come directly above their combo, with 4 pixels between pairs.
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        dataFieldLabel1.setBounds(10, 12, 225, fieldWindowHeight);
        // Reuses the combo height set from fieldWindowHeight above, so those setSize calls must
        // run first.
        dataField1.setBounds(10, (dataFieldLabel1.getY() + dataFieldLabel1.getHeight()), 225, dataField1.getHeight());

        dataFieldLabel2.setBounds(10, (dataField1.getY() + dataField1.getHeight() + 4), 225, fieldWindowHeight);
        dataField2.setBounds(10, (dataFieldLabel2.getY() + dataFieldLabel2.getHeight()), 225, dataField2.getHeight());

        dataFieldLabel3.setBounds(10, (dataField2.getY() + dataField2.getHeight() + 4), 225, fieldWindowHeight);
        dataField3.setBounds(10, (dataFieldLabel3.getY() + dataFieldLabel3.getHeight()), 225, dataField3.getHeight());

        dataFieldLabel4.setBounds(10, (dataField3.getY() + dataField3.getHeight() + 4), 225, fieldWindowHeight);
        dataField4.setBounds(10, (dataFieldLabel4.getY() + dataFieldLabel4.getHeight()), 225, dataField4.getHeight());
      }
      else {
        // With 20-pixel rows this gives label/combo tops at 12, 32, 56, 76, 100, 120, 144, 164.
        // The last combo ends at 184, so the fixed 196 for the buttons leaves a 12-pixel gap.
        dataFieldLabel1.setBounds(10, 12, 225, 20);
        dataField1.setBounds(10, (dataFieldLabel1.getY() + dataFieldLabel1.getHeight()), 225, 20);

        dataFieldLabel2.setBounds(10, (dataField1.getY() + dataField1.getHeight() + 4), 225, 20);
        dataField2.setBounds(10, (dataFieldLabel2.getY() + dataFieldLabel2.getHeight()), 225, 20);

        dataFieldLabel3.setBounds(10, (dataField2.getY() + dataField2.getHeight() + 4), 225, 20);
        dataField3.setBounds(10, (dataFieldLabel3.getY() + dataFieldLabel3.getHeight()), 225, 20);

        dataFieldLabel4.setBounds(10, (dataField3.getY() + dataField3.getHeight() + 4), 225, 20);
        dataField4.setBounds(10, (dataFieldLabel4.getY() + dataFieldLabel4.getHeight()), 225, 20);

      }

      // Lays out each combo's contents again after its bounds change.
      dataField1.doLayout();
      dataField2.doLayout();
      dataField3.doLayout();
      dataField4.doLayout();

      // Add the menu buttons to apply or cancel field changes:
      JButton applyButton;
      JButton cancelButton;

      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        applyButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.APPLY), "apply-field-changes");
        cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
      } else {
        applyButton = createSmallSubMenuButton("apply", "apply-field-changes");
        cancelButton = createSmallSubMenuButton("cancel", "cancel");
      }

      dataFieldPanel.add(applyButton);
      dataFieldPanel.add(cancelButton);

      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJButton)applyButton).setSize(105, InsightResourceBundle.MENU_HEIGHT);
        ((LocaleAwareJButton)cancelButton).setSize(105, InsightResourceBundle.MENU_HEIGHT);

        // Here the buttons follow the last combo's actual height instead of a fixed y, 10 pixels
        // below it.
        applyButton.setLocation(10, dataField4.getY() + dataField4.getHeight() + 10);
        cancelButton.setLocation(130, applyButton.getY());
      } else {
        // The plain branch uses fixed positions that match the 20-pixel rows above.
        applyButton.setBounds(10, 196, 105, CollectionConfiguration.MENU_HEIGHT);
        cancelButton.setBounds(130, 196, 105, CollectionConfiguration.MENU_HEIGHT);

      }

    }
  }

  /**
   * Wraps plain text as a single ValueString and passes null as the third argument.
   */
  protected JLabel createSubMenuLabel(String text, Color bgColor) {
    return createSubMenuLabel(new ResourceBundleString[]{new ValueString(text)}, bgColor, null);
  }

    //Common ways to create sub-menu buttons and labels:
    protected JLabel createSubMenuLabel(String textDisplayed, Color textColor, ImageIcon icon) {
        // Wraps plain text in a single ValueString so that all labels are built the same way.
        return createSubMenuLabel(new ResourceBundleString[] {new ValueString(textDisplayed)}, textColor, icon);

    }

    protected JLabel createSubMenuLabel(ResourceBundleString[] textDisplayed, Color textColor) {
        return createSubMenuLabel(textDisplayed, textColor, null);
    }

    /**
     * Builds a fixed-size menu label, 225 px wide to match the menu and search columns. With an
     * icon, the text sits left of it, and setCheckBoxIcon swaps the icon.
     */
    protected JLabel createSubMenuLabel(ResourceBundleString[] textDisplayed, Color textColor, ImageIcon icon) {
        LocaleAwareJLabel newButton;
        if (icon != null) {
            newButton = new GroupWorkspace$10(this, textDisplayed, icon, SwingConstants.LEFT) {
                public void setCheckBoxIcon(ImageIcon icon) {
                    setIcon(icon);
                }
            };
            newButton.setHorizontalTextPosition(SwingConstants.LEFT);
        }
        else {
            newButton = new LocaleAwareJLabel(textDisplayed, SwingConstants.LEFT);
        }
        // Draws a 1 px line on the top and sides but not the bottom, so stacked labels share one
        // separator. The inner 4 px border pads the text with the background color.
        newButton.setBorder(
            new CompoundBorder(
                new MatteBorder(1,1,0,1, CollectionConfiguration.TEXT_COLOR),
                new MatteBorder(0,4,0,4, CollectionConfiguration.WINDOW_BACKGROUND)));
        newButton.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        newButton.setForeground(textColor);
        newButton.setFont(InsightResourceBundle.BUTTON_FONT);
        // A JLabel paints its background only when opaque.
        newButton.setOpaque(true);
        newButton.setSize(225, InsightResourceBundle.MENU_HEIGHT);
        return newButton;
    }

    public void restartProgress() {
        collectionImageProgressPanel.restartProgress();
    }

    /**
     * Hides and removes the progress panel, then shows the status banner in its place.
     */
    public void closeCollectionImageProgress() {
        collectionImageProgressPanel.setVisible(false);
        mainWindow.getContentPane().remove(collectionImageProgressPanel);
        statusBanner.setVisible(true);
    }

    //Print menu selected:
    protected void printImageData() {

        deselectMenus();
        // Used only for debug output.
        int page = 1;

        GroupWindow currentWindow = groupWindowManager.getActiveWindow();
        //Require selected images in order to print:
        if ((currentWindow == null) || (currentWindow.getSelectionSize() <= 0)) {
            return;
        }

        // getPrintJob returns null if the user cancels the print dialog. In that case nothing is
        // printed.
        PrintJob pjob = Toolkit.getDefaultToolkit().getPrintJob(
            mainWindow, "Image Information", Insight.PRINT_PREFERENCES);

        if (pjob != null) {
            debugOut("Printing page " + page);
            try {
                Dimension pageSize = pjob.getPageDimension();
                pjob.getPageResolution();
                
                // Margins are a fixed fraction of the page. For a 612 x 792 page, x = 38 and y =
                // 36.
                int x = pageSize.width / 16;
                int y = pageSize.height / 22;

                    //Get the last selected image description:
                GroupThumbnail desc = currentWindow.getLastSelection();
                Vector data = desc.getFullInfo();
                
                    //Get the image to display:
                long itemNumber = desc.getImageID();
                InsightSmartClient dbConnection = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS, desc);
                ImageFile imageFile = dbConnection.getImageFile(itemNumber, desc, 1);
                Image image = null;

                // Format 2 is handled as a tiled JTIP image. Only the first tile is fetched and
                // printed, even when there are several.
                if (imageFile.format == ImageFile.IMAGE_TYPE_JTIP) {
                    InsightJtipImage jtipImage = (InsightJtipImage)imageFile;
                    Vector tileIDs = null;
                    if (jtipImage.getTiles().size() > 1) {
                        debugOut("printImageData(): Multiple tiles found for image '" + itemNumber + "'.");
                        tileIDs = new Vector();
                        tileIDs.addElement(jtipImage.getTiles().firstElement());
                    }
                    else {
                        tileIDs = jtipImage.getTiles();
                    }
                    Vector tiles = dbConnection.getJtipImageData(tileIDs, null);
                    // Prints nothing unless the first tile came back with JPEG data.
                    if ((tiles != null) && (tiles.size() > 0) && (((InsightJtipTile)tiles.firstElement()).getJpegData() != null)) {
                        image = Toolkit.getDefaultToolkit().createImage(
                            ((InsightJtipTile)tiles.firstElement()).getJpegData());
                    }
                    else {
                        debugOut("printImageData(): JTIP image '" + itemNumber + "' data not loaded.");
                    }
                }
                else {
                    String imageURL = imageFile.URL;
                    // getImage loads asynchronously, which is why the size is waited for below.
                    image = Toolkit.getDefaultToolkit().getImage(new URL(imageURL));
                }
                dbConnection.closeConnections();


                if (image != null) {
                        //Wait until the image has downloaded:
                    ImageWaiter waiter = new ImageWaiter();
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    // On Macintosh, loading is started explicitly before the size is asked for.
                    if (InsightConstants.EXECUTING_ON_MACINTOSH) {
                        toolkit.prepareImage(image, -1, -1, waiter);
                    }
                    int imageWidth = image.getWidth(waiter);
                    int imageHeight = image.getHeight(waiter);
                    // getWidth returns -1 while the size is still unknown. The loop polls every
                    // 100 ms until the waiter reports loading is done, then the size is read
                    // again.
                    if (imageWidth < 0) {
                        while (!waiter.isDone()) {
                            try {
                                Thread.sleep(100);
                            }
                            catch (InterruptedException ignore) {
                                //Do nothing...not a problem.
                            }
                        }
                    }

                    imageWidth = image.getWidth(waiter);
                    imageHeight = image.getHeight(waiter);

                    Graphics pg = pjob.getGraphics();

                    // Keeps the top margin so that the bottom margin test and each new page use
                    // the same offset.
                    int spacer = y;
                        //Print the data fields:

                    y += 10;
                    pg.setFont(CollectionConfiguration.PRINT_HEADLINE);

                    String[] information  = desc.getInformation();
                    FieldMapping[] fields = currentWindow.getDataFields();

                    // fields is indexed in step with information, so it must be at least as long.
                    // Pairs with a null on either side are skipped.
                    for (int i = 0; i < information.length; i++) {
                        if ((fields[i] != null) && (information[i] != null)) {
                            pg.drawString(fields[i] + ":", x, y);
                            pg.drawString(information[i], x + 140, y);
                            y+= 16;
                        }
                    }

                        //Print the image:
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        pg.setFont(insight.getInsightResourceBundle().getFont(InsightResourceBundle.PRINT_FONT));
                    }
                    else {
                        pg.setFont(CollectionConfiguration.PRINT_FONT);
                    }
                    // The image is drawn at its natural size with no scaling. The data fields and
                    // the image are not checked against the page height, so only the attribute
                    // text below can start a new page.
                    pg.drawImage(image, x, y, imageWidth, imageHeight, waiter);
                    y = y + imageHeight + 28;


                        //Print the image attributes:
                    for (int i = 0; i < data.size(); i++) {
                        FieldValue fieldData = (FieldValue)data.elementAt(i);
                        if ((fieldData.field != null) && (fieldData.value != null) && (fieldData.value.length() > 0)) {
                            pg.drawString(fieldData.field.fieldDisplayName + ":", x, y);
                            String text = fieldData.value;
                            // Each newline starts a new printed line. Empty lines are dropped,
                            // because StringTokenizer skips empty tokens.
                            StringTokenizer breaks = new StringTokenizer(text, "\n", false);
                            String[] finalText = new String[breaks.countTokens()];
                            FontMetrics fontMetrics = pg.getFontMetrics();

                                //Establish the maximum width we can print in pixels:
                            int pageWidth = (pageSize.width - (x * 2)) - 140;
                            for (int k = 0; k < finalText.length; k++) {
                                finalText[k] = breaks.nextToken();
                                while (finalText[k].length() > 0) {
                                        //Test the string width:
                                    String nextPrint = finalText[k];
                                    // Drops trailing words until the text fits the column or no
                                    // space is left. A single word wider than the column is
                                    // printed unbroken and may overrun the right margin.
                                    while ((fontMetrics.stringWidth(nextPrint) > pageWidth)
                                            && (nextPrint.lastIndexOf(" ") >= 0)) {
                                        nextPrint = nextPrint.substring(0, nextPrint.lastIndexOf(" "));
                                    }
                                    // A remainder that starts with a space can be trimmed down to
                                    // nothing. It is then printed whole, so each pass always
                                    // consumes text.
                                    if (nextPrint.length() == 0) {
                                        nextPrint = finalText[k];
                                    }
                                    try {
                                        // Skips the printed part plus the space that ended it.
                                        // When the whole remainder was printed, the index is one
                                        // past the end and substring throws, so the catch empties
                                        // the string and ends the loop for this line.
                                        finalText[k] = finalText[k].substring(nextPrint.length() + 1);
                                    }
                                    catch (Exception e) {
                                        finalText[k] = "";
                                    }
                                    pg.drawString(nextPrint, x+ 140, y);
                                    // Attribute lines step 12 px, while the data fields above step
                                    // 16 px.
                                    y += 12;
                                        //If we are now past the page height:
                                    if (y + spacer > pageSize.height) {
                                        pg.dispose();
                                        page++;
                                        debugOut("Printing page " + page);
                                        pg = pjob.getGraphics();
                                            //Start a new page:
                                        pg.setFont(CollectionConfiguration.PRINT_FONT);
                                        // Later pages start 10 px below the top margin, the same
                                        // as the first page's data fields.
                                        y = spacer + 10;
                                    }
                                }
                            }
                        }
                    }

                    // Disposing the last Graphics completes the final page.
                    pg.dispose();
                }
                else {
                    debugOut("pringImageData(): Image not defined.");
                }
            }
            catch (MalformedURLException e) {
                //Do nothing...
            }
            // The job is ended whenever the dialog was accepted, even when no image was printed or
            // the URL was malformed.
            debugOut("Ending print job.");
            pjob.end();
        }
    }

    /**
     * Deletes the group in the saving window. Group type 0 is a local file, 1 is on the user
     * server, and 2 is removed through the window itself. Read-only windows are ignored.
     * Permission failures for types 1 and 2 return early and leave the menus as they are; all
     * other outcomes deselect them.
     */
    protected void deleteGroup() {

        GroupWindow groupWindow = groupWindowManager.getSavingWindow();
        if ((groupWindow != null) && (!groupWindow.isReadOnly())) {
            GroupAttributes thisGroup = groupWindow.getGroupAttributes();
            if (thisGroup.groupType == GroupAttributes.LOCAL_DISK_GROUP) {
                File groupFile = new File(thisGroup.filePath);
                if (groupFile.exists()) {
                    // The window closes only after the file is actually removed.
                    if (groupFile.delete()) {
                        groupWindow.closeGroup();
                    }
                    else {
                        if (InsightConstants.USE_RESOURCE_BUNDLE) {
                            LocaleAwareJDialog.showConfirmDialog(
                                new ResourceBundleString[] {
                                    new KeyString(InsightResourceBundle.UNABLE_TO_DELETE_GROUP_FROM_LOCAL_DISK),
                                    new ValueString("\n")},
                                new ResourceBundleString[] {new KeyString(InsightResourceBundle.DELETE_GROUP_FAILED_TITLE_BAR)},
                                LocaleAwareJDialog.OK_OPTION,
                                JOptionPane.WARNING_MESSAGE);
                        }
                        else {
                            JOptionPane.showMessageDialog(mainWindow,
                                "Unable to delete group from local disk.",
                                "Delete Group Failed", JOptionPane.WARNING_MESSAGE);
                        }
                    }
                }
                else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        LocaleAwareJDialog.showConfirmDialog(
                            new ResourceBundleString[] {
                                new KeyString(InsightResourceBundle.LOCAL_GROUP_FILE),
                                new ValueString(" '" + thisGroup.filePath + "' "),
                                new KeyString(InsightResourceBundle.NOT_FOUND),
                                new ValueString("\n"),
                                new KeyString(InsightResourceBundle.UNABLE_TO_DELETE_GROUP)},
                            new ResourceBundleString[] {new KeyString(InsightResourceBundle.DELETE_GROUP_FAILED_TITLE_BAR)},
                            LocaleAwareJDialog.OK_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    }
                    else {
                        JOptionPane.showMessageDialog(mainWindow,
                            "Local group file '" + thisGroup.filePath +
                            "' not found.  Unable to delete group.",
                            "Delete Group Failed", JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
            else if (thisGroup.groupType == GroupAttributes.USER_SERVER_GROUP) {
                InsightUserClient userServer = new InsightUserClient(Insight.USER_SERVER_ADDRESS);
                if (userServer.isConnectionGood()) {
                    // The last argument tells the server whether this user may delete from the
                    // user group. Any false result is reported as a permission denial.
                    boolean results = userServer.deleteImageGroupFile(
                        insight.insightUsername, insight.insightPassword,
                        thisGroup.userGroupName, thisGroup.userGroupCodeKey, thisGroup.groupName,
                        insight.canDeleteFromUserGroup(thisGroup.userGroupName, thisGroup.userGroupCodeKey));
                    if (!results) {
                        if (InsightConstants.USE_RESOURCE_BUNDLE) {
                            JButton cancel = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
                            showMessage(
                                new ResourceBundleString[] {
                                    new KeyString(InsightResourceBundle.YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE)},
                                new ResourceBundleString[] {new KeyString(InsightResourceBundle.DELETE_GROUP_FAILED)},
                                cancel);
                        }
                        else {
                            showMessage("You do not have permission to delete this image group.",
                                "Delete Group Failed",
                                createSmallSubMenuButton("ok", "cancel"));
                        }
                        debugOut("Unable to delete group from user server.");
                        return;
                    }
                    else {
                        groupWindow.closeGroup();
                    }
                }
                else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        LocaleAwareJDialog.showConfirmDialog(
                            new ResourceBundleString[] {
                                new KeyString(InsightResourceBundle.UNABLE_TO_CONTACT_USER_SERVER),
                                new ValueString("\n")},
                            new ResourceBundleString[] {new KeyString(InsightResourceBundle.DELETE_GROUP_FAILED_TITLE_BAR)},
                            LocaleAwareJDialog.OK_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    }
                    else {
                        JOptionPane.showMessageDialog(mainWindow,
                            "Unable to contact the user server.",
                            "Delete Group Failed", JOptionPane.WARNING_MESSAGE);
                    }
                    debugOut("Unable to contact user server.");
                }
                userServer.closeConnection();
            }
            else if (thisGroup.groupType == GroupAttributes.COLLECTION_SERVER_GROUP) {
                if (insight.canDeleteDbGroups()) {
                    groupWindow.deleteGroup();
                }
                else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        JButton cancel = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
                        showMessage(
                            new ResourceBundleString[] {
                                new KeyString(InsightResourceBundle.YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE_IMAGE_GROUPS)},
                            new ResourceBundleString[] {new KeyString(InsightResourceBundle.DELETE_GROUP_FAILED)},
                            cancel);
                    }
                    else {
                        showMessage("You do not have permission to delete image groups from this collection.",
                            "Delete Group Failed",
                            createSmallSubMenuButton("ok", "cancel"));
                    }
                    return;
                }
            }
        }

        deselectMenus();
    }

    //Close group selected:
    protected void closeGroup() {
        // A positive application state chains on to the prompt for the next modified group instead
        // of deselecting the menus.
        int appState = insight.applicationState;
        GroupWindow groupWindow = groupWindowManager.getActiveWindow();
        if (groupWindow != null) {
            groupWindow.closeGroup();
        }

        if (appState > 0) {
            promptNextModified(appState);
        }
        else {
            deselectMenus();
        }
    }

    /**
     * Swaps the empty menu panel for the group menu, aligned at x 54 with the group button. Width
     * is the 225 px label width plus 20. Height is the preferred height plus 2 px per component,
     * so six entries add 12 px.
     */
    protected void menuGroup() {
        deselectMenus();
        groupButton.setSelected(true);
        mainWindow.getContentPane().remove(emptyMenuPanel);
        groupMenuPanel.doLayout();
        add(groupMenuPanel);
        groupMenuPanel.setLocation(54, groupButton.getY());
        groupMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        groupMenuPanel.setSize(225 + 20,
            groupMenuPanel.getPreferredSize().height + (groupMenuPanel.getComponentCount() * 2));
        groupMenuPanel.repaint();
    }

    //Prompt the user to enter a fuzzy date into the search field:
    protected void searchByDataFieldsGetFuzzyDate() {
        // Only the value step is shown as selected while the date is being entered.
        fieldButton.setEnabled(true); fieldButton.setSelected(false);
        relationButton.setEnabled(true); relationButton.setSelected(false);
        valueButton.setEnabled(true); valueButton.setSelected(true);
        // The panel is rebuilt from scratch on each call, with fixed bounds in a 225 px column.
        searchPanel.removeAll();
        searchPanel.add(searchFieldLabel);
        searchFieldLabel.setBounds(10, 12, 225, 16);

        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            searchRelationshipLabel =
                new LocaleAwareJLabel(new ResourceBundleString[] {new KeyString(InsightResourceBundle.FUZZY_DATE)}, SwingConstants.LEFT);
            ((LocaleAwareJLabel)searchRelationshipLabel).setFont(InsightResourceBundle.BUTTON_FONT);
        }
        else {
            searchRelationshipLabel = new JLabel("fuzzy date");
            searchRelationshipLabel.setFont(CollectionConfiguration.BUTTON_FONT);
        }
        searchRelationshipLabel.setBorder(new MatteBorder(0, 3, 0, 3, CollectionConfiguration.RULE_COLOR));
        searchRelationshipLabel.setBackground(CollectionConfiguration.RULE_COLOR);
        searchRelationshipLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
        searchRelationshipLabel.setOpaque(true);
        searchPanel.add(searchRelationshipLabel);
        searchRelationshipLabel.setBounds(10, 30, 225, 16);

        // A fresh text field is built on each call. The document and key listeners are attached to
        // this new field.
        fuzzyDateTextField = new FocusableTextField();
        fuzzyDateTextField.setEnabled(true);
        fuzzyDateTextField.setBackground(CollectionConfiguration.TEXT_COLOR);
        fuzzyDateTextField.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
        fuzzyDateTextField.setCaretColor(CollectionConfiguration.WINDOW_BACKGROUND);
        fuzzyDateTextField.setBorder(new MatteBorder(0, 4, 0, 4, CollectionConfiguration.TEXT_COLOR));
        fuzzyDateTextField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
        searchPanel.add(fuzzyDateTextField);
        fuzzyDateTextField.setBounds(10, 48, 225, 18);
        fuzzyDateTextField.requestFocus();
        fuzzyDateTextField.getDocument().addDocumentListener(this);
        fuzzyDateTextField.addKeyListener(this);

        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            processFuzzyDateButton = createSmallSubMenuButton(
                new ResourceBundleString[] {new KeyString(InsightResourceBundle.ENTER)},
                "process-data-fields-search-fuzzy-date");
        }
        else {
            processFuzzyDateButton = createSmallSubMenuButton(
                "enter", "process-data-fields-search-fuzzy-date");
        }
        searchPanel.add(processFuzzyDateButton);
        // The enter button starts hidden.
        processFuzzyDateButton.setVisible(false);
        processFuzzyDateButton.setLocation(10, 68);


            //Create the "help" information button:
        fuzzyHelpButton = new JButton(helpPassive);
        fuzzyHelpButton.setOpaque(false);
        fuzzyHelpButton.setBorderPainted(false);
        fuzzyHelpButton.setContentAreaFilled(false);
        fuzzyHelpButton.setPressedIcon(helpRollover);
        fuzzyHelpButton.setRolloverIcon(helpRollover);
        fuzzyHelpButton.setDisabledIcon(helpPassive);
        fuzzyHelpButton.setActionCommand("fuzzy-date-help");
        fuzzyHelpButton.addActionListener(this);
        fuzzyHelpButton.setSize(helpPassive.getIconWidth(), helpPassive.getIconHeight());
        fuzzyHelpButton.setMargin(new Insets(0, 0, 0, 0));
        fuzzyHelpButton.setBorder(new EmptyBorder(0, 0, 0, 0));
        fuzzyHelpButton.setHorizontalAlignment(SwingConstants.LEFT);
        searchPanel.add(fuzzyHelpButton);
        fuzzyHelpButton.setVisible(true);
        // Right-aligns the help icon to the column's right edge at x 235. A 16 px icon sits at x
        // 219.
        fuzzyHelpButton.setLocation(225 + 10 - helpPassive.getIconWidth(), 68);
        // The new help button starts with its help not displayed.
        fuzzyHelpDisplayed = false;

        searchPanel.repaint();
    }

    /**
     * The previous loader is marked as no longer needed before a new one starts, so each selection
     * change gets its own loader.
     */
    public void selectionAltered(Vector selectedThumbnails) {
        if (descriptionLoader != null) {
            descriptionLoader.setStillNeeded(false);
        }
        descriptionLoader = new DescriptionLoader(this, selectedThumbnails);
        descriptionLoader.start();
    }

    // Receives the result values for the current search state and rebuilds the matching
    // lists, buttons and message labels of the search panel.
    protected void uniqueListResultsReceived(CriterionValue[] results) {
        // Only states 1 to 6 are handled. Any other value skips straight to the relayout at the
        // end.
        if (searchState == 1) {
            // In states 1 and 2, results must be non-null, because a JList cannot be built from a
            // null array. States 3 to 6 accept null or empty results.
            uniqueArtists = results;
            // Repainting right after the message changes lets it be painted before the list is
            // built.
            resultsController.setFormattingResultsMessage();
            searchPanel.repaint();
            Insight.repaintImmediately();
            // No selection mode is set, so this list keeps the JList default of multiple-interval
            // selection, unlike the single-selection list of state 2.
            searchUniqueArtists = new JList(uniqueArtists);
            searchUniqueArtists.addListSelectionListener(this);
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                searchUniqueArtists.setFont(InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT));
            } else {
                searchUniqueArtists.setFont(CollectionConfiguration.BUTTON_FONT);
            }
            searchUniqueArtists.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
            searchUniqueArtists.setBackground(CollectionConfiguration.TEXT_COLOR);
            searchUniqueArtists.setBorder(new EmptyBorder(0, 3, 0, 3));
            searchUniqueArtists.setSize(219, searchUniqueArtists.getHeight());
            // The fixed cell width of 219 plus the 3-pixel left and right border insets makes 225,
            // the width of the ScrollList this list is put in, so the rows span the list's full
            // width.
            searchUniqueArtists.setFixedCellWidth(219);
            searchUniqueArtists.setAutoscrolls(false);
            searchUnique = new ScrollList();
            // This leaves a 12-pixel margin above and below the list. In a 400-pixel panel the
            // list is 376 high.
            searchUnique.setBounds(10, 12, 225, searchPanel.getHeight() - 24);
            searchUnique.addList(searchUniqueArtists);
            // The list takes the results controller's place in the panel. Every position here is
            // set by hand with setBounds or setLocation.
            searchPanel.remove(resultsController);
            searchPanel.add(searchUnique);
            searchPanel.repaint();
            Insight.repaintImmediately();
        } else if (searchState == 2) {
            uniquePickedFieldEntries = results;
            resultsController.setFormattingResultsMessage();
            searchPanel.repaint();
            Insight.repaintImmediately();
            searchUniquePickedEntriesList = new JList(uniquePickedFieldEntries);
            searchUniquePickedEntriesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            searchUniquePickedEntriesList.addListSelectionListener(this);
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                searchUniquePickedEntriesList.setFont(InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT));
            } else {
                searchUniquePickedEntriesList.setFont(CollectionConfiguration.BUTTON_FONT);
            }
            searchUniquePickedEntriesList.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
            searchUniquePickedEntriesList.setBackground(CollectionConfiguration.TEXT_COLOR);
            searchUniquePickedEntriesList.setBorder(new EmptyBorder(0, 3, 0, 3));
            searchUniquePickedEntriesList.setSize(219, searchUniquePickedEntriesList.getHeight());
            searchUniquePickedEntriesList.setFixedCellWidth(219);
            searchUniquePickedEntriesList.setAutoscrolls(false);
            // The picked value is searched with the "search" button, on the row above the list.
            if (InsightConstants.USE_RESOURCE_BUNDLE)
                processPickedFieldSearchButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.SEARCH), "process-picked-field-selection-values");
            else
                processPickedFieldSearchButton = createSmallSubMenuButton("search", "process-picked-field-selection-values");
            processPickedFieldSearchButton.setEnabled(false);
            processPickedFieldSearchButton.setLocation(235 - processPickedFieldSearchButton.getWidth(), 12);
            int listY = processPickedFieldSearchButton.getY() + processPickedFieldSearchButton.getHeight() + 10;
            searchUnique = new ScrollList();
            searchUnique.setBounds(10, listY, 225, searchPanel.getHeight() - listY - 12);
            searchUnique.addList(searchUniquePickedEntriesList);
            searchPanel.remove(resultsController);
            searchPanel.add(searchUnique);
            searchPanel.add(processPickedFieldSearchButton);
            searchPanel.repaint();
            Insight.repaintImmediately();
        } else if (searchState == 3) {
            // The message is taken off so that a "no data" text from an earlier empty search does
            // not stay on screen.
            if (speedSearchMessage != null) {
                searchPanel.remove(speedSearchMessage);
            }
            if (processPickedFieldSearchButton != null) {
                searchPanel.remove(processPickedFieldSearchButton);
            }
            if (processSpeedSearchButton != null) {
                searchPanel.remove(processSpeedSearchButton);
            }
            // speedSearchLabel and processSpeedSearchButton must already exist here. The null
            // check above only guards the removal, and Container.add throws on a null component.
            searchPanel.add(speedSearchLabel);
            searchPanel.add(speedSearchTextField);
            // Adding at index 0 puts the button first in the child order, which Swing paints last,
            // so it stays on top of any component it overlaps.
            searchPanel.add(processSpeedSearchButton, 0);
            searchPanel.repaint();
            Insight.repaintImmediately();
            if (results != null &&
                    results.length > 0) {
                uniquePickedFieldEntries = results;
                resultsController.setFormattingResultsMessage();
                searchPanel.repaint();
                Insight.repaintImmediately();
                searchUniquePickedEntriesList = new JList(uniquePickedFieldEntries);
                searchUniquePickedEntriesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                searchUniquePickedEntriesList.addListSelectionListener(this);
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    searchUniquePickedEntriesList.setFont(InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT));
                } else {
                    searchUniquePickedEntriesList.setFont(CollectionConfiguration.BUTTON_FONT);
                }
                searchUniquePickedEntriesList.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
                searchUniquePickedEntriesList.setBackground(CollectionConfiguration.TEXT_COLOR);
                searchUniquePickedEntriesList.setBorder(new EmptyBorder(0, 3, 0, 3));
                searchUniquePickedEntriesList.setSize(219, searchUniquePickedEntriesList.getHeight());
                searchUniquePickedEntriesList.setFixedCellWidth(219);
                searchUniquePickedEntriesList.setAutoscrolls(false);
                // searchUnique may still hold the list from an earlier call. It is removed so that
                // only one list occupies this area.
                if (searchUnique != null) {
                    searchPanel.remove(searchUnique);
                }
                searchUnique = new ScrollList();
                // The list starts 10 pixels below the speed search button and ends 10 pixels above
                // the panel's bottom edge. For example, with a button at y 60 that is 25 high in a
                // 400-pixel panel, the list sits at y 95 and is 400 - 105 = 295 high.
                searchUnique.setBounds(10, processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 10, 225, searchPanel.getHeight() - (processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 20));
                searchUnique.addList(searchUniquePickedEntriesList);
                searchPanel.remove(resultsController);
                searchPanel.add(searchUnique);
                // processPickedFieldSearchButton must be non-null whenever results arrive in
                // states 3 and 4, because it is added here without a check.
                searchPanel.add(processPickedFieldSearchButton);
                searchPanel.repaint();
                Insight.repaintImmediately();
            }
            // Focus returns to the text field whether or not any results arrived.
            speedSearchTextField.requestFocus();
        } else if (searchState == 4) {
            if (results != null &&
                    results.length > 0) {
                uniquePickedFieldEntries = results;
                if (processPickedFieldSearchButton != null) {
                    searchPanel.remove(processPickedFieldSearchButton);
                }
                resultsController.setFormattingResultsMessage();
                searchPanel.repaint();
                Insight.repaintImmediately();
                searchUniquePickedEntriesList = new JList(uniquePickedFieldEntries);
                searchUniquePickedEntriesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                searchUniquePickedEntriesList.addListSelectionListener(this);
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    searchUniquePickedEntriesList.setFont(InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT));
                } else {
                    searchUniquePickedEntriesList.setFont(CollectionConfiguration.BUTTON_FONT);
                }
                searchUniquePickedEntriesList.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
                searchUniquePickedEntriesList.setBackground(CollectionConfiguration.TEXT_COLOR);
                searchUniquePickedEntriesList.setBorder(new EmptyBorder(0, 3, 0, 3));
                searchUniquePickedEntriesList.setSize(219, searchUniquePickedEntriesList.getHeight());
                searchUniquePickedEntriesList.setFixedCellWidth(219);
                searchUniquePickedEntriesList.setAutoscrolls(false);
                if (searchUnique != null) {
                    searchPanel.remove(searchUnique);
                }
                searchUnique = new ScrollList();
                searchUnique.setBounds(10, processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 10, 225, searchPanel.getHeight() - (processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 20));
                searchUnique.addList(searchUniquePickedEntriesList);
                searchPanel.remove(resultsController);
                searchPanel.add(searchUnique);
                searchPanel.add(processPickedFieldSearchButton);
                searchPanel.repaint();
                Insight.repaintImmediately();
            } else {
                searchPanel.remove(resultsController);
                // An empty query gives the plain "No data found." text. Otherwise the query is
                // quoted inside the message.
                String s = "";
                if (speedSearchTextField != null) {
                    s = speedSearchTextField.getText();
                }
                if (s.length() > 0) {
                    // With the resource bundle on, speedSearchMessage must be a LocaleAwareJLabel,
                    // or this cast throws ClassCastException.
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        ((LocaleAwareJLabel) speedSearchMessage).setText(new ResourceBundleString[]{new KeyString(InsightResourceBundle.NO_DATA_BEGINNING_WITH), new KeyString(InsightResourceBundle.SPACE_CHAR), new ValueString("'"), new ValueString(s), new ValueString("'"), new KeyString(InsightResourceBundle.SPACE_CHAR), new KeyString(InsightResourceBundle.FOUND)});
                    } else {
                        speedSearchMessage.setText(new StringBuffer().append("No data beginning with '").append(s).append("' found.").toString());
                    }
                } else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        ((LocaleAwareJLabel) speedSearchMessage).setText(new ResourceBundleString[]{new KeyString(InsightResourceBundle.NO_DATA_FOUND)});
                    } else {
                        speedSearchMessage.setText("No data found.");
                    }
                }
                // speedSearchMessage must be non-null in this branch. It is placed at y 98 here
                // and at y 133 in state 6.
                speedSearchMessage.setBounds(10, 98, 225, 16);
                searchPanel.add(speedSearchMessage);
            }
            if (processSpeedSearchButton != null) {
                searchPanel.remove(processSpeedSearchButton);
            }
            searchPanel.add(processSpeedSearchButton, 0);
            updateProcessSpeedSearchButton();
            // State 4 also moves the button to 12 pixels below the text field. State 6 leaves the
            // button where it is.
            processSpeedSearchButton.setLocation(10, speedSearchTextField.getY() + speedSearchTextField.getHeight() + 12);
            // A synthetic MOUSE_EXITED clears any rollover highlight the button kept from before
            // it was removed and re-added.
            processSpeedSearchButton.dispatchEvent(new MouseEvent(processSpeedSearchButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
            // Removing and re-adding the text field moves it to the end of the child order, below
            // the button that was added at index 0.
            searchPanel.remove(speedSearchTextField);
            searchPanel.add(speedSearchTextField);
            speedSearchTextField.setEnabled(true);
            // Selecting the previous query lets the next keystroke replace it.
            speedSearchTextField.selectAll();
            speedSearchTextField.requestFocus();
        } else if (searchState == 5) {
            if (speedSearchMessage != null) {
                searchPanel.remove(speedSearchMessage);
            }
            if (processSpeedSearchButton != null) {
                searchPanel.remove(processSpeedSearchButton);
            }
            if (processUniqueListSearchButton != null) {
                searchPanel.remove(processUniqueListSearchButton);
            }
            searchPanel.add(speedSearchLabel);
            searchPanel.add(speedSearchTextField);
            searchPanel.add(processSpeedSearchButton, 0);
            searchPanel.repaint();
            Insight.repaintImmediately();
            if (results != null &&
                    results.length > 0) {
                uniqueElements = results;
                resultsController.setFormattingResultsMessage();
                searchPanel.repaint();
                Insight.repaintImmediately();
                searchUniqueList = new JList(uniqueElements);
                searchUniqueList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                searchUniqueList.addListSelectionListener(this);
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    searchUniqueList.setFont(InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT));
                } else {
                    searchUniqueList.setFont(CollectionConfiguration.BUTTON_FONT);
                }
                searchUniqueList.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
                searchUniqueList.setBackground(CollectionConfiguration.TEXT_COLOR);
                searchUniqueList.setBorder(new EmptyBorder(0, 3, 0, 3));
                searchUniqueList.setSize(219, searchUniqueList.getHeight());
                searchUniqueList.setFixedCellWidth(219);
                searchUniqueList.setAutoscrolls(false);
                if (searchUnique != null) {
                    searchPanel.remove(searchUnique);
                }
                searchUnique = new ScrollList();
                searchUnique.setBounds(10, processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 10, 225, searchPanel.getHeight() - (processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 20));
                searchUnique.addList(searchUniqueList);
                searchPanel.remove(resultsController);
                // In states 5 and 6 the list-search button goes in at index 0, on top of
                // overlapping components. In states 3 and 4 the picked-field button is added last
                // instead.
                searchPanel.add(processUniqueListSearchButton, 0);
                searchPanel.add(searchUnique);
                searchPanel.repaint();
                Insight.repaintImmediately();
            }
            speedSearchTextField.requestFocus();
        } else if (searchState == 6) {
            if (results != null &&
                    results.length > 0) {
                if (processUniqueListSearchButton != null) {
                    searchPanel.remove(processUniqueListSearchButton);
                }
                uniqueElements = results;
                resultsController.setFormattingResultsMessage();
                searchPanel.repaint();
                Insight.repaintImmediately();
                searchUniqueList = new JList(uniqueElements);
                searchUniqueList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                searchUniqueList.addListSelectionListener(this);
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    searchUniqueList.setFont(InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT));
                } else {
                    searchUniqueList.setFont(CollectionConfiguration.BUTTON_FONT);
                }
                searchUniqueList.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
                searchUniqueList.setBackground(CollectionConfiguration.TEXT_COLOR);
                searchUniqueList.setBorder(new EmptyBorder(0, 3, 0, 3));
                searchUniqueList.setSize(219, searchUniqueList.getHeight());
                searchUniqueList.setFixedCellWidth(219);
                searchUniqueList.setAutoscrolls(false);
                if (searchUnique != null) {
                    searchPanel.remove(searchUnique);
                }
                searchUnique = new ScrollList();
                searchUnique.setBounds(10, processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 10, 225, searchPanel.getHeight() - (processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 20));
                searchUnique.addList(searchUniqueList);
                searchPanel.remove(resultsController);
                searchPanel.add(processUniqueListSearchButton, 0);
                searchPanel.add(searchUnique);
                searchPanel.repaint();
                Insight.repaintImmediately();
            } else {
                searchPanel.remove(resultsController);
                String s = "";
                if (speedSearchTextField != null) {
                    s = speedSearchTextField.getText();
                }
                if (s.length() > 0) {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        ((LocaleAwareJLabel) speedSearchMessage).setText(new ResourceBundleString[]{new KeyString(InsightResourceBundle.NO_DATA_BEGINNING_WITH), new KeyString(InsightResourceBundle.SPACE_CHAR), new ValueString("'"), new ValueString(s), new ValueString("'"), new KeyString(InsightResourceBundle.SPACE_CHAR), new KeyString(InsightResourceBundle.FOUND)});
                    } else {
                        speedSearchMessage.setText(new StringBuffer().append("No data beginning with '").append(s).append("' found.").toString());
                    }
                } else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        ((LocaleAwareJLabel) speedSearchMessage).setText(new ResourceBundleString[]{new KeyString(InsightResourceBundle.NO_DATA_FOUND)});
                    } else {
                        speedSearchMessage.setText("No data found.");
                    }
                }
                speedSearchMessage.setBounds(10, 133, 225, 16);
                searchPanel.add(speedSearchMessage);
            }
            if (processSpeedSearchButton != null) {
                searchPanel.remove(processSpeedSearchButton);
            }
            searchPanel.add(processSpeedSearchButton, 0);
            updateProcessSpeedSearchButton();
            processSpeedSearchButton.dispatchEvent(new MouseEvent(processSpeedSearchButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
            searchPanel.remove(speedSearchTextField);
            searchPanel.add(speedSearchTextField);
            speedSearchTextField.setEnabled(true);
            speedSearchTextField.selectAll();
            speedSearchTextField.requestFocus();
        }
        // Once the bounds have changed, laying out and validating the ScrollList sizes its
        // contents to those bounds before the final repaints.
        if (searchUnique != null) {
            searchUnique.doLayout();
            searchUnique.invalidate();
            searchUnique.validate();
            searchUnique.repaint();
        }
        searchPanel.repaint();
        Insight.repaintImmediately();
        searchPanel.repaint();
    }

	// Export selected thumbnails to local disk
	protected void exportSelectedBatchProcess() {
						
		// find the group window whose data we're exporting
		GroupWindow groupWindow = groupWindowManager.getActiveWindow();
		
		// no group selected?  That's odd!
		if (groupWindow==null)
			return;
		
		// indicate which window the save-window button was pressed in
		groupWindowManager.setSavingWindow(groupWindow);

		// deselect all menu items
		deselectMenus();

		// prevent further selection of menus
		deactivateMenus();

		// find the selected group thumbnails to be exported
		Vector exportTHumbnails = groupWindow.getSelectionVector();
		if (exportTHumbnails.size()>0) {
	
			// remove the empty menu panel
			mainWindow.getContentPane().remove(emptyMenuPanel);
		
			// add the export batch panel
			add(exportPanel);
		
			// first erase any previously displayed typein fields
			exportPanel.removeAll();
		
			// set location of this dialog, inside the info window
			exportPanel.setLocation(54, 155);
			exportPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);

			// get the maximum size for this dialog
			exportPanel.setSize(245,infoWindow.getHeight()-41);

			// status
			JLabel exportStatus;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				exportStatus = new LocaleAwareJLabel();
				((LocaleAwareJLabel) exportStatus).setFont(InsightResourceBundle.TEXT_FONT);
			}
			else {
				exportStatus = new JLabel();
				exportStatus.setFont(CollectionConfiguration.TEXT_FONT);
			}
			exportStatus.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			exportStatus.setForeground(CollectionConfiguration.TEXT_COLOR);
			exportPanel.add(exportStatus);
			exportStatus.setBounds(10,12,225,20);

			// progress read out
			JLabel exportProgress;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				exportProgress = new LocaleAwareJLabel();
				((LocaleAwareJLabel) exportProgress).setFont(InsightResourceBundle.TEXT_FONT);
			}
			else {
				exportProgress = new JLabel();
				exportProgress.setFont(CollectionConfiguration.TEXT_FONT);
			}
			exportProgress.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			exportProgress.setForeground(CollectionConfiguration.TEXT_COLOR);
			exportPanel.add(exportProgress);
			exportProgress.setBounds(10,138,225,20);

			// thumbnail display
			JLabel exportThumbnail;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				exportThumbnail = new LocaleAwareJLabel();
			}
			else {
				exportThumbnail = new JLabel();
			}
			exportThumbnail.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			exportThumbnail.setHorizontalAlignment(JLabel.CENTER);
			exportPanel.add(exportThumbnail);
			exportThumbnail.setBounds(10,36,225,98);

			// activate the export batch banner
			activateBanner(exportSelectedBanner);

			// status - initial byline
			int exportingCounter = 0;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJLabel) exportProgress).
					setText(new ResourceBundleString[]{
						new KeyString(InsightResourceBundle.PLEASE_SELECT_DESTINATION_DIRECTORY)});
			}
			else
				exportProgress.setText("Please select destination directory.");
			
			// folder dialog box title
			String folderDialogTitle = "Specify Download Folder";
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				folderDialogTitle = insight.getInsightResourceBundle().
					get(InsightResourceBundle.SPECIFY_DOWNLOAD_FOLDER);
			}
			
			// folder dialog presents itself so the user can select a directory
			FileDialog resd = new FileDialog(mainWindow, folderDialogTitle, FileDialog.SAVE);
			resd.setFilenameFilter(new ExtensionFileFilter("jpg", "JPEG Images"));
			
			// preset the folder dialog to point at the previously selected path
			if (exportPath!=null)
				resd.setDirectory(exportPath);
			
			// save mode, so the user can navigate into the destination folder
			resd.setMode(FileDialog.SAVE);
			
			// default file set to instruction line
			String navigationClue = "Navigate into destination folder";
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				navigationClue = insight.getInsightResourceBundle().
					get(InsightResourceBundle.NAVIGATE_TO_TARGET_FOLDER);
			}
			resd.setFile(navigationClue);
			
			// show the "Save" pop up menu
			resd.show();
			
			// name of selected export root folder goes here
			String resPathName = "";
			
			// only take the directory if the dialog was confirmed
			if (resd.getFile() != null) {

				// the chosen directory becomes the export path
				resPathName = resd.getDirectory();
				
				// remember the export path
				exportPath = resPathName;
			}

			// OK, we have a valid string now (none when the dialog was cancelled)...
			if(resPathName.length() > 0) {				
		
				// process selected thumbnails one at a time...
				for(int ctr=0;ctr<exportTHumbnails.size();ctr++) {
			
					// get one thumbnail
					GroupThumbnail currentThumbnail = (GroupThumbnail)exportTHumbnails.elementAt(ctr);
					
					// only export images (media type 1)
					if (currentThumbnail.getMediaType()==ImageFile.MEDIA_TYPE_IMAGE) {
					
						// count thumbnail as it is being exported
						++exportingCounter;
					
						// exporting status line appears
						if (InsightConstants.USE_RESOURCE_BUNDLE) {
							((LocaleAwareJLabel) exportStatus).
								setText(new ResourceBundleString[]{
									new KeyString(InsightResourceBundle.IMAGE),
									new KeyString(InsightResourceBundle.SPACE_CHAR),
									new ValueString(""+exportingCounter),
									new KeyString(InsightResourceBundle.SPACE_CHAR),
									new KeyString(InsightResourceBundle.OF),
									new KeyString(InsightResourceBundle.SPACE_CHAR),
									new ValueString(""+exportTHumbnails.size()),
									new KeyString(InsightResourceBundle.JIAN)});
						}
						else {
							exportStatus.setText("Image "+exportingCounter+" of "+exportTHumbnails.size()+":");
						}

						// id of selected image
						long selectedImageID = currentThumbnail.getImageID();
			
						// selected thumbnail is displayed in export batch panel
						exportThumbnail.setIcon(currentThumbnail.getThumbnailImage());
			
						// create string containing thumb value to use as filename
						String thumbValue = currentThumbnail.getInformation()[exportField];
						if (thumbValue==null || thumbValue.length()==0 || thumbValue.equals(" ")) {
							if (groupWindow!=null)  {
								FieldMapping displayedMappings[] = groupWindow.getDataFields();
								if (InsightConstants.USE_RESOURCE_BUNDLE) {
									thumbValue = insight.getInsightResourceBundle().
										get(InsightResourceBundle.NO_VALUE_FOR)+
										displayedMappings[exportField].fieldDisplayName;
								}
								else {
									thumbValue = "no value for "+displayedMappings[exportField].fieldDisplayName;
								}
							}
							else {
								if (InsightConstants.USE_RESOURCE_BUNDLE) {
									thumbValue = insight.getInsightResourceBundle().
										get(InsightResourceBundle.NO_VALUE);
								}
								else {
									thumbValue = "no value";
								}
							}
						}
						thumbValue = cleanFilename(thumbValue);
				
						// add file extension if necessary
						String originalFileType = "";
						if (!thumbValue.endsWith(".jpg"))
						{
							originalFileType = ".jpg";
						}

						// open output file for export
						File outfile = new File(exportPath+thumbValue+originalFileType);
				
						// if file doesn't exist, make sure we can create it before proceeding
						if (!outfile.exists()) {
							try {
								// make sure we can create the file now, then close it(!)
								FileOutputStream outstream = new FileOutputStream(outfile);
								outstream.flush();
								outstream.close();
								outstream = null;
							}
							catch(Exception e) {}
						}

						// file could not be created: fall back to a substitute name
						if (!outfile.exists()) {
							thumbValue = insight.getInsightResourceBundle().
								get(InsightResourceBundle.OS_INCOMPATIBLE_VALUE);
							outfile = new File(exportPath+thumbValue+originalFileType);
						}
						
						// duplicate entries prevented by adding a number like _1
						int duplicationNumber = 1;
						while (outfile.exists() && outfile.length()>0) {
							String newDupCheckName = thumbValue + "_" + duplicationNumber;
							outfile = new File(exportPath+newDupCheckName+originalFileType);
							++duplicationNumber;
						}

						// status line: please wait...
						if (InsightConstants.USE_RESOURCE_BUNDLE) {
							((LocaleAwareJLabel) exportProgress).
								setText(new ResourceBundleString[]{
									new KeyString(InsightResourceBundle.PLEASE_WAIT)});
						}
						else
							exportProgress.setText("Please wait...");
						exportProgress.repaint();
						Insight.repaintImmediately();
	
						// create unique client for this data transfer
						InsightSmartClient isClient = new InsightSmartClient(
							CollectionConfiguration.SELECTED_COLLECTIONS, currentThumbnail);
		
						// allocate array to hold list of URLs
						Object urlList[] = isClient.getURLs(selectedImageID, currentThumbnail);
				
						// close connection to smartnode 
						isClient.closeConnections();
			
						// parse the URLs into discrete arrays...
						String urls[] = new String[9];
						String resolutionTypes[] = new String[9];
						Dimension resolutionSizes[] = new Dimension[9];
						for (int i=0; i<urls.length; i++) {
							urls[i]  				 = (String)    urlList[i*3];
							resolutionTypes[i] 		 = (String)    urlList[i*3+1];
							resolutionSizes[i] 		 = (Dimension) urlList[i*3+2];
						}
	
						// count number of urls returned, and create index mapping table
						int numberOfURLs = 0;
						int indexMappings[] = new int[9];
						for (int i=urls.length-1; i>=0; i--) {
							if (urls[i] != null) {
								indexMappings[i] = numberOfURLs;
								++numberOfURLs;
							}
						}
			
						// start out with the requested resolution
						String exportURL = null;
						boolean originalResolution = true;
						Dimension exportResolutionSize = null;
						int exportappropRGBCMYKRes = 0;

						// fall back to lower resolutions until one is available
						for (int i=exportResolution; i>=0 && exportURL==null; i--) {
							if (urls[i]!=null) {
								exportURL = urls[i];
								exportappropRGBCMYKRes = indexMappings[i];
								originalResolution = resolutionTypes[i].equalsIgnoreCase("JPEG");
								exportResolutionSize = resolutionSizes[i];
							}
						}

						// download the file, one image at a time
						if (exportURL != null) {
		
							try {
					
								URL exportURLObject = null;
								if (originalResolution)
									exportURLObject = new URL(exportURL);
								else
									exportURLObject = new URL(SidURL.generateSidURL(
										exportURL, exportappropRGBCMYKRes, 0, 0, exportResolutionSize.width, exportResolutionSize.height));

								// engage!
								if(exportURLObject != null) {
									// open file
									FileOutputStream outstream = new FileOutputStream(outfile);
							
									// open infile
									InputStream instream = exportURLObject.openStream();
								
									// prime instream
									int available = instream.available();
									
									// create byte buffer
									byte byteBuffer[] = new byte[5000];
							
									// read input file
									int totalLength = 0;
									if (InsightConstants.USE_RESOURCE_BUNDLE) {
										((LocaleAwareJLabel) exportProgress).
											setText(new ResourceBundleString[]{
												new KeyString(InsightResourceBundle.DOWNLOADED),
												new KeyString(InsightResourceBundle.SPACE_CHAR),
												new ValueString(""+totalLength),
												new KeyString(InsightResourceBundle.SPACE_CHAR),
												new KeyString(InsightResourceBundle.BYTES)});
									}
									else {
										exportProgress.setText("Downloaded "+totalLength+" bytes.");
									}
									exportProgress.repaint();
									Insight.repaintImmediately();
									for(int readCount = instream.read(byteBuffer); readCount > 0; readCount = instream.read(byteBuffer)) {
										totalLength += readCount;
										if (InsightConstants.USE_RESOURCE_BUNDLE) {
											((LocaleAwareJLabel) exportProgress).
												setText(new ResourceBundleString[]{
													new KeyString(InsightResourceBundle.DOWNLOADED),
													new KeyString(InsightResourceBundle.SPACE_CHAR),
													new ValueString(""+totalLength),
													new KeyString(InsightResourceBundle.SPACE_CHAR),
													new KeyString(InsightResourceBundle.BYTES)});
										}
										else {
											exportProgress.setText("Downloaded "+totalLength+" bytes.");
										}
										exportProgress.repaint();
										Insight.repaintImmediately();
										outstream.write(byteBuffer,0,readCount);
									}

									// close file streams
									outstream.close();
									instream.close();	
								}
							}
							catch (IOException ee) {
								// deal with transmission failure
								debugOut("Export batch: "+ee);
							}
						}
						else
							debugOut("else... failure!");
					}
				}
			}
		}
		
		// allow selection of menu items again
		reactivateMenus();
		
		// deselect all menu items
		deselectMenus();
		
		return;
	}

	// Open a local group file
	protected void openLocalGroupFile(GroupAttributes groupInformation) {
		
		// deselect all menu items
		deselectMenus();
		
		// make sure name has extension
		if (!groupInformation.groupName.endsWith(".grp")) {
			String tempName = groupInformation.groupName;
			groupInformation.groupName = tempName+".grp";
		}

		// make sure file exists
		File groupFile = new File("Group-Files"+File.separator+groupInformation.groupName);
		if (groupFile.exists()) {
			
			// open the file 
			try {	
				// open the input streams
				FileInputStream inputStream = new FileInputStream(groupFile);
    	    	ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);

				// create a new ImageGroupFile and import the group file
				openGroupIgf = 
					(ImageGroupFile)objectInputStream.readObject();
				
				// done:  close objectInputStream
				objectInputStream.close();
				objectInputStream = null;	
				inputStream.close();
				inputStream = null;
												
				// preset type to normal
				groupInformation.groupType = GroupAttributes.LOCAL_DISK_GROUP;
				
				// copy in file path 
				groupInformation.filePath = groupFile.getPath();

				// open a new window showing the group's contents
				openGroupFileNow(openGroupIgf, groupInformation);
			}
			catch(Exception e) { 
				debugOut("Exception: "+e);
				JButton okButton;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					okButton = createSmallSubMenuButton(
						new KeyString(InsightResourceBundle.OK), "cancel");
					showMessage(new ResourceBundleString[]{
						new KeyString(InsightResourceBundle.CANNOT_OPEN_GROUP_FILE)},
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.OPEN_FAILED)},
						okButton,
						null);
				}
				else {
					okButton = createSmallSubMenuButton("ok", "cancel");
					showMessage("Cannot open group file.  The file may be either corrupt or missing.", 
						"Open Failed", okButton, null);
				}
				return;
			}
		}
		else {
			// problem...
			JButton okButton;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				okButton = createSmallSubMenuButton(
					new KeyString(InsightResourceBundle.OK), "cancel");
				showMessage(new ResourceBundleString[]{
					new KeyString(InsightResourceBundle.CANNOT_FIND_REQUESTED_GROUP_FILE)},
					new ResourceBundleString[]{
						new KeyString(InsightResourceBundle.FILE_NOT_FOUND)},
					okButton,
					null);
			}
			else {
				okButton = createSmallSubMenuButton("ok", "cancel");
				showMessage("Cannot find requested group file.", 
					"File Not Found", okButton, null);
			}
			return;
		}
	}
}
