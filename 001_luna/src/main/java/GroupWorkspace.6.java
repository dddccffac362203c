import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

public class GroupWorkspace
implements ActionListener,
	ListSelectionListener, DocumentListener,
	MouseMotionListener, MouseListener,
	KeyListener, ProgressManager, SubmitButtonListener,
	CancelButtonListener, SelectionAlteredListener, ItemListener, DataExpanderListener
{
	public Insight insight;

	////////////////////////////////
	// Group screen variables:

	/** A Vector for group files listing*/
    protected Vector groupAttribs = new Vector();

	/** Save Group As name field*/
	protected JTextField saveAsField = new FocusableTextField();

	protected JButton printImageData;
	protected JButton printThumbnails;

	/** Show all group items button*/
	protected JButton groupShowAll;
	protected JButton groupSelectFields;
	protected JButton groupSortBy;

	/** The attributes of the group file being opened*/
	protected GroupAttributes openGroupGa;

	/** Edit menu buttons*/
	protected JButton editCopy, editCut, editPaste, editDelete;
	protected JButton  editObjects;
	protected JButton editSwitchToEditor;

	/** 'search' panel for menu*/
	protected JPanel searchMenuPanel = new JPanel(new VerticalStackLayout());

	/** search by picked field buttons, which will get displayed */
	protected Vector searchPickButtons = new Vector();

	/** 'search by text' button*/
	protected JButton searchByText;

	/** 'search by data fields' button*/
	protected JButton searchByDataFields;

	/** tree searching buttons*/
	protected Vector treeSearchButtons = new Vector();


	/** variables used in data fields search*/

	protected FieldCriterion currentCriterion  = new FieldCriterion();

	/**
	 * This variable is used to track which relationship ('equals',
	 * '>=', etc.) has been chosen.
	 */
	protected String searchLastRelationship = "";

	/**
	 * The help for the fuzzyDates search method.
	 */
	protected MultilineLabel fuzzyHelpLabel = null;


	/**
	 * Is the field currently being picked a hierarchical field?
	 */
	protected boolean pickedFieldHierarchySearch = false;

	/**
	 * The FieldListResults returned by the server.
	 */
	protected Vector fieldListResults = null;

	/**
	 * The FieldMappings returned by the server.
	 */
	protected FieldMapping[] fieldMappings = null;

	/**
	* The FieldMappings returned by the server that are
	picked, meant to be shown all the time as search buttons.
	*/
	protected FieldMapping[] pickedFieldMappings = null;

	/**
	 * The FieldMappings returned by the server that are displayed
	 * in the thumbnails.
	 */
	protected FieldMapping[] thumbnailFieldMappings = null;

	/**
	 * The FieldMappings returned by the server that are sortable.
	 */
	protected FieldMapping[] sortableFieldMappings = null;

	protected FieldMapping searchByPickedField = null;
	protected String[] ucbThesaurusList = null;
	protected int currentUcbThesaurus = 0;
	protected Vector relationTreeSearchButtons = new Vector();


	protected boolean descButtonPressed = false; //whether the field description button is pressed

	protected int exportResolution = 0;
	protected int exportField = 0;

	public static String EXPORT_BATCH = "export-batch";
	public static String EXPORT_INDIVIDUALLY = "export-individually";

	protected GroupWindowManager groupWindowManager;
    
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
				GroupIdentity predominantGI = groupWindow.predominantGI;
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
				GroupIdentity predominantGI = groupWindow.predominantGI;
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
				attrs.groupType = 1;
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
				attrs.groupType = 1;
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
				int i = Integer.parseInt(s.substring(20));

					currentUcbThesaurus = i;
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
}
