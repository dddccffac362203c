import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * One object implements all of these listener interfaces, so it can receive each kind of event for
 * the window itself.
 */
public class GroupWorkspace implements ActionListener, ListSelectionListener,
										DocumentListener, MouseMotionListener,
										MouseListener, KeyListener,
										ProgressManager, SubmitButtonListener,
										CancelButtonListener,
										SelectionAlteredListener, ItemListener,
										DataExpanderListener {
	
	/*
	 * The main window holding the menu buttons and panels.
	 */
	public JFrame mainWindow;

	/*
	 * This button brings up the file menu.
	 */
	protected JButton fileButton;

	/*
	 * brings up the edit menu
	 */
	protected JButton editButton;

	/*
	 * brings up the group menu
	 */
	protected JButton groupButton;

	/*
	 * brings up the data menu
	 */
	protected JButton dataButton;

	/*
	 * brings up the search menu
	 */
	protected JButton searchButton;

	/*
	 * The Print Button brings up the print menu.
	 */
	protected JButton printButton;

	/*
	 * The return button.
	 */
	protected JButton returnButton;

	/*
	 * brings up the help
	 */
	protected JButton helpButton;

	/*
	 * exits the program
	 */
	protected JButton exitButton;

	/*
	 * caption of the main window
	 */
	protected JLabel mainWindowCaption;

	/*
	 * ********************************************************************
	 * ************************************************************************
	 * All buttons are set up in createMainComponents. They are grouped
	 * according to the pop-up menu they appear on.
	 */

	/*
	 * the sub-menu appears below the "File" Button and offers access to the
	 * program's "File" functions
	 */
	protected JPanel fileMenuPanel = new JPanel(new VerticalStackLayout());

	/*
	 * This item opens a collection.
	 */
	protected JButton fileOpenCollection;
	/**
	 * Like the other menu buttons, null until createMainComponents assigns it.
	 */
	protected JButton fileOpenGroup;
	protected JButton fileNewGroup;
	protected JButton fileSaveGroup;
	protected JButton fileSaveAsGroup;
	protected JButton fileDeleteGroup;
	protected JButton fileExportSelected;

	/*
	 * The print menu offers printing of image data and thumbnails and the
	 * export as HTML
	 */
	protected JPanel printMenuPanel = new JPanel(new VerticalStackLayout());
	protected JButton printImageData;
	protected JButton printThumbnails;
	protected JButton exportAsHTML;

	/*
	 * The group menu gives us a variety of options for examining and altering
	 * the views assigned to the data.
	 */
	protected JPanel groupMenuPanel = new JPanel(new VerticalStackLayout());
	protected JButton groupShowAll;
	protected JButton groupShowSelected;
	protected JButton groupSelectAll;
	protected JButton groupSelectNone;
	protected JButton groupSelectFields;
	protected JButton groupSortBy;
	protected JButton groupCreatePresentation;
	protected JButton groupPlayPresentation;
	protected JButton groupEditPresentation;
	protected JButton groupDeletePresentation;
	protected JButton groupCreateMultiviewImage;
	protected JButton groupEditMultiviewImage;
	protected JButton groupDeleteMultiviewImage;
	
	/*
	 * This is the current group attributes and its associated image group file.
	 */
	protected GroupAttributes openGroupGa;
	/**
	 * Kept together with openGroupGa; the one-argument openGroupFileNow reads both.
	 */
	protected ImageGroupFile openGroupIgf;

	/*
	 * This is for copy, cut, paste, deleting and editing data
	 */
	protected JPanel editMenuPanel = new JPanel(new VerticalStackLayout());
	protected JButton editCopy;
	protected JButton editCut;
	protected JButton editPaste;
	protected JButton editDelete;
	protected JButton editObjects;
	protected JButton editSwitchToEditor;

	/*
	 * The search sub-menu lists a number of options for describing the search
	 * and specifying its behavior.
	 */
	protected JButton searchByText;
	protected JButton searchByDataFields;

	/*
	 * The list of unique elements in the sub menu.
	 */
	protected CriterionValue[] uniqueElements;
	/**
	 * The number of selected entries is checked against uniqueElements.length before a search
	 * runs.
	 */
	protected JList searchUniqueList;

	/*
	 * The values selected in the unique list and their concatenated text
	 */
	protected String searchTextEquals;
	/**
	 * Starts as an empty array rather than null, so code reading it before any selection is made
	 * sees length 0.
	 */
	protected Object[] searchTextEqualsValues = new Object[0];

	/*
	 * The "Field:" button of the search menu
	 */
	protected JButton fieldButton;

	/*
	 * The "Relation:" button of the search menu
	 */
	protected JButton relationButton;

	/*
	 * The "Value:" button of the search menu
	 */
	protected JButton valueButton;

	/*
	 * These are the available field relations
	 */
	protected JButton relationFuzzyDate;
	protected JButton relationEquals;
	protected JButton relationNotEqual;
	protected JButton relationContains;
	protected JButton relationDoesNotContain;
	protected JButton relationLess;
	protected JButton relationGreater;
	protected JButton relationBegins;
	protected JButton relationEnds;

	/*
	 * Components of the data window.
	 */
	protected JLabel dataHorizontalRule1 = new JLabel();
	protected JLabel dataHorizontalRule2 = new JLabel();
	protected JPanel dataDisplayPanel = new NoLayoutPanel();
	/**
	 * The scroll pane takes dataStack as its view when this field initializer runs, so dataStack
	 * must already hold its component by then.
	 */
	protected JScrollPane dataDisplay = new JScrollPane(dataStack);
	protected JLabel thumbnailLabel = new JLabel();
	protected JLabel dataDivider = new JLabel();
	protected JLabel[] groupSortByLabels = new JLabel[4];

	/*
	 * Info panel with the window background color
	 */
	protected JPanel infoWindow = new NoLayoutPanel();

	/*
	 * ********************************************************************
	 * ************************************************************************
	 * This window manager sits on top of the program to provide coordinated
	 * control over the graphical interface.
	 */
	protected GroupWindowManager groupWindowManager;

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

}
