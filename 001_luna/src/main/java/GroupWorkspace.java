import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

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
}
