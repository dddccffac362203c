import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

/**
 * Holds the active collection settings as static fields shared across the whole client.
 * configureCollection overwrites them, so they always reflect the most recent call.
 */
public class CollectionConfiguration
{
    
    /**
     * Level passed to Debug output.
     */
    public static int DEBUG_TEXT_OUTPUT = 2;
    public static boolean DEBUG_WINDOW_SIZE = false;
    public static boolean DEBUG_AUTO_LOGON = false;
    public static int DEBUG_AUTO_LOGON_PROFILE = 1;
    /**
     * Constant indicating that the initial activity of an InSight session is set to nothing.
     */
    public static final int INITIAL_NONE = 0;
    /**
     * Constant indicating that the initial activity of an InSight session is set to the search menu
     * panel.
     */
    public static final int INITIAL_SEARCH_MENU = 1;
    /**
     * Constant indicating that the initial activity of an InSight session is set to an artist search.
     */
    public static final int INITIAL_SEARCH_BY_ARTIST = 2;
    /**
     * constant describing the number of sort classes available in the current
     * InSight version.
     */
    public static final int SORT_BYS = 4;
    /**
     * constant describing the look-ahead distance during paging in terms of pages.  Basically,
     * how many additional result set pages to query for a given result page view.
     */
    public static final int LOOK_AHEAD_CACHE_DISTANCE = 2;
    /**
     * constant determining the maximum size of list before it is considered a unique list and not
     * an artist / objects list (type 1 / type 2 list).
     */
    public static final int UNIQUE_LIST_THRESHOLD = 100;
    /**
     * Constant that controls the maximum media resolution that is allowed for export to the
     * local file system.  Values are 0 through 5.  (0) is always allowed since it provides thumbnail
     * access.
     */
    public static int EXPORT_MAX_RESOLUTION = 4;
    /**
     * Constant that controls the maximum media resolution that is allowed for printing.
     */
    public static int PRINT_RESOLUTION = 4;
    /**
     * Instance variable tht de termines whether "Source Selection" is grayed out.
     */
    public static boolean OBJECT_EDITOR_PRIV = false;
    /**
     * Instance variable that determines whether "Vocabulary Editor" is grayed out.
     */
    public static boolean VOCAB_EDITOR_PRIV = false;
    /**
     * Instance variable that determines whether "HTML Export" is grayed out.
     */
    public static boolean HTML_EXPORT_PRIV = false;
    /**
     * Instance variable that determines whether "Save to db Groups" is grayed out.
     */
    public static boolean SAVE_DB_GROUPS_PRIV = false;
    /**
     * Instance variable that determines whether "Delete from db Groups" is grayed out.
     */
    public static boolean DELETE_DB_GROUPS_PRIV = false;
    /**
     * Instance variable that determines whether the MVI (Metadata Viewer) is available.
     */
    public static boolean MVI_PRIV = false;
    /**
     * instance variable that determines whether or not the blue links account for direct links.
     */
    public static boolean LINK_PRIV = false;
    /**
     * Constant controlling the initial maximum viewable image size from MEDIAREF's.
     * Values range from (0) to (8) and are in terms of a specific set of pixel sizes
     * as described below.
     * <ul><em>Pixel Sizes and their values:</em>
     * <li>(0) 48x48: THUMBNAIL (for display is THUMBNAIL)
     * <li>(1) 96x96:
     * <li>(2)  LOW Resolution: 128x128
     * <li>(3) 170x170:
     * <li>(4) 256x256: MEDIUM Resolution
     * <li>(5) 340x340:
     * <li>(6) 384x384: HIGH Resolution
     * <li>(7) 768x768:
     * <li>(8) MAX Resolution
     * </ul>
     */
    public static int MAX_VIEWABLE_SIZE = 8;
    /**
     * instance variable that is the fuzzy date help text that can be added to the fuzzy date field.
     * If this string contains single quotes (') they must be converted to double quotes (") in the
     * configuration file or else they will be displayed as question marks.
     */
    public static String FUZZY_DATE_HELP_TEXT = " ";
    public static Vector USER_COLLECTIONS = null;
    /**
     * an array of integers that represent the selected indices of the user collection list.
     */
    public static int [] CURRENT_SELECTED_INDICES = null;
    /**
     * Instance variable for a collection of TrinityCollectionInfo's that the current user
     * wishes to view in a search.
     */
    public static Vector SELECTED_COLLECTIONS = null;
    /**
     * Instance variable containing the collection descriptive name.
     */
    public static String COLLECTION_NAME = "Default";
    /**
     * Enumerated variable describing the collection id of the default collection to open.
     */
    public static String DEFAULT_COLLECTION_TO_OPEN = null;
    /**
    * information from the user configuration.
    */
    public static String DEFAULT_USER_NAME = null;
     /**
    * information from the user configuration.
    */
    public static String DEFAULT_USER_PASSWORD = null;
    /**
     * Instance variable describing the code for the initial activity of an InSight session.  Valid values
     * are: INITIAL_NONE, INITIAL_SEARCH_MENU, INITIAL_SEARCH_BY_ARTIST.
     */
    public static int INITIAL_ACTIVITY = INITIAL_NONE;
    /**
     * Instance variable that describes the initial magnet group to use when INITIAL_ACTIVITY == INITIAL_SEARCH_BY_ARTIST.
     */
    public static String INITIAL_GROUP_OPEN = "";
    /**
     * Constant that describes when an artist has an assoication story, Display it, or not.
     */
    public static boolean DISPLAY_ARTIST_STORIES = false;
    /**
    * Constant that describes the Vertical Bar x Position in all projects.*/
    public static int VERTICAL_BAR_X = 313;
    /**
    * Constant that describes the Horizontal Bar y Position in all projects.*/
     public static int HORIZONTAL_BAR_Y = 120;
    /**
    * Constant that describes the Focal Record View x Position in all projects.*/
     public static int FRV_X = 2;
    /**
    * Constant that describes the Background Color in all projects.*/
     public static Color BACKGROUND_COLOR = new Color(66,66,74);
    /**
    * Constant that describes the Large Thumbnail Threshold in all projects.*/
     public static int LARGE_THUMBNAIL_THRESHOLD = 4;
    /**
     * Four empty slots by default; configureCollection replaces the whole array, sized to the
     * collection's mappings.
     */
    public static FieldMapping [] THUMBNAIL_DATA_FIELDS = new FieldMapping[4];
    public static FieldMapping [] DEFAULT_SORT_FIELDS = new FieldMapping[4];
    public static Vector INITIAL_SEARCH_CRITERIA = new Vector();
    public static String SHORT_DESCRIPTION = "";
    public static String LONG_DESCRIPTION_URL = "";
    public static String BG_URL = null;
    public static String BM_URL = null;
    public static String FRV_URL = null;
    // 2 selects fast image scaling, 4 smooth image scaling
    public static int IMAGE_SCALE_MODE = 2;
    /**
     * Copied into MINIMUM_RESOLUTION at the end of the multi-collection configureCollection.
     */
    public static int DEFAULT_VIEW_RESOLUTION = 2;
    public static int MINIMUM_RESOLUTION          = 2;
    public static int MEDIA_REF_RESOLUTION        = 2;
    public static int GROUP_TOP_INSET = 10;
    public static int GROUP_LEFT_INSET = 15;
    public static int GROUP_SPACING_H = 12;
    public static int GROUP_SPACING_V = 12;
    public static int MENU_X_POSITION = 8;
    public static int MAXIMUM_WINDOWS = 3;
    public static int INTERWINDOW_SPACING = 16;
    public static Dimension MINIMUM_IMAGE_WINDOW_SIZE = new Dimension(50, 50);
    public static int DRAG_SPEED_COEFFICIENT = 2;
    public static int SCROLL_SPEED_COEFFICIENT = 10;
    public static boolean INITIAL_GROUP_RONLY = true;
    public static String HELP_GROUP = "help-group.html";
    public static String HELP_IMAGE = "help-image.html";
    public static int SIMULTANEOUS_IW_LOADS = 2;
    public static int SIMULTANEOUS_GW_LOADS = 5;
    public static int MACINTOSH_WIDTH_ADJUSTMENT = 18;
    public static int MENU_HEIGHT = 18;
    public static int GW_BOTTOM_OFFSET = 0;
    
    /***** FONT CONSTANTS ********/
    public static Font TITLE_FONT = new Font("Sansserif", Font.BOLD, 12);
    public static Font ALT_TITLE_FONT = new Font("Sansserif", Font.BOLD, 12);
    public static Font BUTTON_FONT = new Font("Dialog", Font.BOLD, 12);
    public static Font TEXT_FONT = new Font("Sansserif", Font.BOLD, 11);
    public static Font ALT_TEXT_FONT = new Font("Sansserif", Font.BOLD, 11);
    public static Font SMALL_FONT = new Font("Dialog", Font.BOLD, 10);
    public static Font STORY_FONT = new Font("Dialog", Font.BOLD, 12);
    public static Font PRINT_FONT = new Font("Serif", Font.PLAIN, 10);
    public static Font PRINT_HEADLINE = new Font("Sansserif", Font.BOLD, 13);
    public static Font PRINT_HEADLINE_CH = new Font("Sansserif", Font.PLAIN, 16);
    
    /***** COLOR CONSTANTS ******/
    /**
     * Instance variable containing the color that describes the background color of all buttons.
     */
    public static Color CONTROL_BACKGROUND = new Color(62, 62, 62);
    /**
     * Instance variable containing the color that describes the background color of the Magnetic Client windows.
     */
    public static Color WINDOW_BACKGROUND  = Color.black;
    /**
     * Instance variable containing the color that describes the background of a "selected" window.
     */
    public static Color SELECTED_WINDOW_BACKGROUND = new Color(59, 59, 59);
    /**
     * Instance variable containing the color that describes the rule (divider) color in all screen displays.
     */
    public static Color RULE_COLOR = new Color(132, 132, 132);
    public static Color DISABLED_COLOR = new Color(204,204,204);
    /**
     * Instance variable containing the color that is used in highlighting an object.
     */
    public static Color HIGHLIGHT_COLOR = new Color(255, 188, 55);
    public static Color TEXT_COLOR = Color.white;
    public static Color SPLASH_BACKGROUND = new Color(94, 92, 103);
    /**
     * Instance variable containing the color that is used in implementing the 3D effect of active windows.
     */
    public static Color BORDER_ACTIVE_HIGHLIGHT = new Color(255, 188, 55);
    /**
     * Instance variable contianing the color that is used in implementing the 3D "shadow" effect of active windows.
     */
    public static Color BORDER_ACTIVE_SHADOW = new Color(217, 160, 45);
    /**
     * Instance variable containing the color that is used in implementing the 3D effect of inactive windows.
     */
    public static Color BORDER_INACTIVE_HIGHLIGHT = new Color(170, 170, 180);
    /**
     * Instance variable containing the color that is used in implementing the 3D "shadow" effect of inactive windows.
     */
    public static Color BORDER_INACTIVE_SHADOW = new Color(120, 120, 130);
    /**
     * Instance variable containing the color of a link in the UI.
     */
    public static Color DATA_LINK_COLOR = new Color(128,128,255);
    /**
     * Instance variable containing the color of a rollover link, link that has the mouse over it.
     */
    public static Color DATA_LINK_ROLLOVER_COLOR = new Color(255,128,128);
    /**
     * Instance variable containing the color of a submenu item.
     */
    public static Color SUB_MENU_LABEL_TEXT_COLOR = Color.white;
    public static Color DATA_WINDOW_DIVIDER_COLOR = new Color(45, 45, 52);

    /**
     * static method to return the institution id associated with a given collection id.
     * @param vcid the collection id to find the institution id for.
     * @return the institution id for the given collection id, or "" on failure.
     */
    static public String getInstitutionID(String vcid)
    {
        TrinityCollectionInfo t = null;
        if (vcid != null) {
            for (int i = 0; i < USER_COLLECTIONS.size(); i++) {
                t = (TrinityCollectionInfo) CollectionConfiguration.USER_COLLECTIONS.elementAt(i);
                if (t.getCollectionID().equals(vcid)) {
                    return t.getInstitutionID();
                }
            }
            return "";
        } else {
            return "";
        }
    }
    
    /**
    * utility function used to return the TrinityCollectionInfo for a given vc id out of the
    * CollectionConfiguration.SELECTED_COLLECTIONS vector.
    * @param vcid the string id of the given vc.
    * @return the TrinityCollectionInfo for the given vc id.
    */
    public static TrinityCollectionInfo getSelectedTCI (String vcid)
    {
        TrinityCollectionInfo currentCollection = null;
        TrinityCollectionInfo checkTCI = null;
        for (int i = 0; i < CollectionConfiguration.SELECTED_COLLECTIONS.size(); i++) {
            checkTCI = (TrinityCollectionInfo) CollectionConfiguration.SELECTED_COLLECTIONS.elementAt(i);
            if (checkTCI.getVCID().equals(vcid))
            {
                currentCollection = checkTCI;
                break;
            }
        }
        return (currentCollection);
    }                                     
    
    /**
     * Same lookup as above, but a match is decided by CollectionKeyDistributor.keysAgree instead
     * of an equal VCID. Returns the first match, or null.
     */
    public static TrinityCollectionInfo getSelectedTCI(CollectionKey key)
    {
        TrinityCollectionInfo currentCollection = null;
        TrinityCollectionInfo checkTCI = null;
        for (int i = 0; i < CollectionConfiguration.SELECTED_COLLECTIONS.size(); i++) {
            checkTCI = (TrinityCollectionInfo) CollectionConfiguration.SELECTED_COLLECTIONS.elementAt(i);
            if (CollectionKeyDistributor.keysAgree(key, checkTCI))
            {
                currentCollection = checkTCI;
                break;
            }
        }
        return (currentCollection);
    }                                     

    /**
     * Sets the active configuration values in CollectionConfiguration from the given collection info.
     */
    static public void configureCollection(TrinityCollectionInfo ti){
        // priviledges
        EXPORT_MAX_RESOLUTION = ti.exportMaxResolution;
        PRINT_RESOLUTION = ti.printResolution;
        OBJECT_EDITOR_PRIV = ti.objectEditorPriv;
        VOCAB_EDITOR_PRIV = ti.vocabEditorPriv;
        HTML_EXPORT_PRIV = ti.htmlExportPriv;
        SAVE_DB_GROUPS_PRIV = ti.saveDBGroupsPriv;
        DELETE_DB_GROUPS_PRIV = ti.deleteDBGroupsPriv;
        MVI_PRIV = ti.mviPriv;
        LINK_PRIV = ti.linkPriv;
        MAX_VIEWABLE_SIZE = ti.maxViewableSize;

        //from <COLLECTION> tag
        COLLECTION_NAME = ti.getCollectionName();
        INITIAL_ACTIVITY = ti.getInitialActivity();
        INITIAL_GROUP_OPEN = ti.getInitialGroupOpen();
        DISPLAY_ARTIST_STORIES = ti.getDisplayArtistStories();
        VERTICAL_BAR_X = ti.getVerticalBarX();
        HORIZONTAL_BAR_Y = ti.getHorizontalBarY();
        FRV_X = ti.getFRVX();
        BACKGROUND_COLOR = ti.getBackgroundColor();
        LARGE_THUMBNAIL_THRESHOLD = ti.getLargeThumbnailThreshold();
        DEFAULT_VIEW_RESOLUTION = ti.getDefaultViewResolution();
        // new Navigation Tunings
        GROUP_TOP_INSET = ti.getGroupTopInset();
        GROUP_LEFT_INSET = ti.getGroupLeftInset();
        GROUP_SPACING_H = ti.getGroupSpacingH();
        GROUP_SPACING_V = ti.getGroupSpacingV();
        MENU_X_POSITION = ti.getMenuXPosition();
        MAXIMUM_WINDOWS = ti.getMaximumWindows();
        INTERWINDOW_SPACING = ti.getInterWindowSpacing();
        MINIMUM_IMAGE_WINDOW_SIZE = ti.getMinImageWindowSize();
        DRAG_SPEED_COEFFICIENT = ti.getDragSpeedCoeffecient();
        if (ti.sortFieldMappings != null) {
            DEFAULT_SORT_FIELDS = new FieldMapping[ti.sortFieldMappings.size()];
            ti.sortFieldMappings.copyInto(DEFAULT_SORT_FIELDS);
        }
        if (ti.dataFieldMappings != null) {
            THUMBNAIL_DATA_FIELDS = new FieldMapping[ti.dataFieldMappings.size()];
            ti.dataFieldMappings.copyInto(THUMBNAIL_DATA_FIELDS);
        }
        INITIAL_GROUP_RONLY = ti.getInitialGroupROnly();
        HELP_GROUP = ti.getHelpGroup();
        HELP_IMAGE = ti.getHelpImage();
        SIMULTANEOUS_IW_LOADS = ti.getSimultaneousIWLoads();
        SIMULTANEOUS_GW_LOADS = ti.getSimultaneousGWLoads();
        MACINTOSH_WIDTH_ADJUSTMENT = ti.getMacWidthAdjustment();
        INITIAL_SEARCH_CRITERIA = ti.getSearchCriteria();
        // Expects getSearchCriteria to return a non-null vector, because size() is called on the
        // result right here.
        Debug.debugOut("CC: Found and setting " + CollectionConfiguration.INITIAL_SEARCH_CRITERIA.size() +
                " common criteria.", 2);
        if (ti.getScaleFast()) {
            IMAGE_SCALE_MODE = 2;
        } else {
            IMAGE_SCALE_MODE = 4;
        }
        SHORT_DESCRIPTION = ti.getShortDescription();
        LONG_DESCRIPTION_URL = ti.getLongDescriptionURL();
        BG_URL = ti.getBGURL();
        BM_URL = ti.getBMURL();
        FRV_URL = ti.getFRVURL();
    }
    /**
     * convience method to flatten a collection of configuration objects into single parameters.
     *
     * The values of the first collection are taken as they are.  For every further collection,
     * privileges and resolutions are narrowed to what all collections allow, and settings that
     * do not agree fall back to the defaults.
     */
    public static void configureCollection(Vector tci)
    {
        // Flattens the given collections into the static settings. The first entry is applied as
        // it is and each later entry narrows it. Maximum resolutions only go down and privileges
        // only turn off, so the result never grants more than any single collection allows. An
        // empty vector changes nothing except MINIMUM_RESOLUTION below.
        for (int i = 0; i < tci.size(); i++) {
            TrinityCollectionInfo t = (TrinityCollectionInfo) tci.elementAt(i);
            // if this is the first set of values, just store them.
            // if this is not the first tci, then perform the flattening.
            if (i == 0) {
                configureCollection(t);
            }
            else {
                // Keeps the smaller limit. For example, 4 followed by 3 leaves 3, and a later 5
                // does not raise it back.
                if (t.exportMaxResolution < EXPORT_MAX_RESOLUTION)
                    EXPORT_MAX_RESOLUTION = t.exportMaxResolution;
                if (t.printResolution < PRINT_RESOLUTION)
                    PRINT_RESOLUTION = t.printResolution;
                if (t.objectEditorPriv == false)
                    OBJECT_EDITOR_PRIV = false;
                if (t.vocabEditorPriv == false)
                    VOCAB_EDITOR_PRIV = false;
                if (t.htmlExportPriv == false)
                    HTML_EXPORT_PRIV = false;
                if (t.saveDBGroupsPriv == false)
                    SAVE_DB_GROUPS_PRIV = false;
                if (t.deleteDBGroupsPriv == false)
                    DELETE_DB_GROUPS_PRIV = false;
                if (t.mviPriv == false)
                    MVI_PRIV = false;
                if (t.linkPriv == false)
                    LINK_PRIV = false;
                if (t.maxViewableSize < MAX_VIEWABLE_SIZE)
                    MAX_VIEWABLE_SIZE = t.maxViewableSize;
                // A setting that differs between collections falls back to the
                // DefaultCollectionConfiguration value rather than keeping the first collection's
                // value.
                if (!t.getCollectionName().equals(COLLECTION_NAME))
                    COLLECTION_NAME = DefaultCollectionConfiguration.COLLECTION_NAME;
                if (t.getInitialActivity() != INITIAL_ACTIVITY)
                    INITIAL_ACTIVITY = DefaultCollectionConfiguration.INITIAL_ACTIVITY;
                // display stories only if all of them plan to.
                if (t.getDisplayArtistStories() == false)
                    DISPLAY_ARTIST_STORIES = false;
                // if these don't agree then use the defaults.
                if (t.getVerticalBarX() != VERTICAL_BAR_X)
                    VERTICAL_BAR_X = DefaultCollectionConfiguration.VERTICAL_BAR_X;
                if (t.getHorizontalBarY() != HORIZONTAL_BAR_Y)
                    HORIZONTAL_BAR_Y = DefaultCollectionConfiguration.HORIZONTAL_BAR_Y;
                if (t.getFRVX() != FRV_X)
                    FRV_X = DefaultCollectionConfiguration.FRV_X;
                if (!t.getBackgroundColor().equals(BACKGROUND_COLOR))
                    BACKGROUND_COLOR = DefaultCollectionConfiguration.BACKGROUND_COLOR;
                if (t.getLargeThumbnailThreshold() != LARGE_THUMBNAIL_THRESHOLD)
                    LARGE_THUMBNAIL_THRESHOLD = DefaultCollectionConfiguration.LARGE_THUMBNAIL_THRESHOLD;
                if (t.getDefaultViewResolution() != DEFAULT_VIEW_RESOLUTION)
                    DEFAULT_VIEW_RESOLUTION = DefaultCollectionConfiguration.DEFAULT_VIEW_RESOLUTION;
                // new Navigation Tunings
                if (t.getGroupTopInset() != GROUP_TOP_INSET)
                    GROUP_TOP_INSET = DefaultCollectionConfiguration.GROUP_TOP_INSET;
                if (t.getGroupLeftInset() != GROUP_LEFT_INSET)
                    GROUP_LEFT_INSET = DefaultCollectionConfiguration.GROUP_LEFT_INSET;
                if (t.getGroupSpacingH() != GROUP_SPACING_H)
                    GROUP_SPACING_H = DefaultCollectionConfiguration.GROUP_SPACING_H;
                if (t.getGroupSpacingV() != GROUP_SPACING_V)
                    GROUP_SPACING_V = DefaultCollectionConfiguration.GROUP_SPACING_V;
                if (t.getMenuXPosition() != MENU_X_POSITION)
                    MENU_X_POSITION = DefaultCollectionConfiguration.MENU_X_POSITION;
                if (t.getMaximumWindows() != MAXIMUM_WINDOWS)
                    MAXIMUM_WINDOWS = DefaultCollectionConfiguration.MAXIMUM_WINDOWS;
                if (t.getInterWindowSpacing() != INTERWINDOW_SPACING)
                    INTERWINDOW_SPACING = DefaultCollectionConfiguration.INTERWINDOW_SPACING;
                // Dimension objects are compared with != here, which compares references. Two
                // sizes with equal width and height can still fall back to the default.
                if (t.getMinImageWindowSize() != MINIMUM_IMAGE_WINDOW_SIZE)
                    MINIMUM_IMAGE_WINDOW_SIZE = DefaultCollectionConfiguration.MINIMUM_IMAGE_WINDOW_SIZE;
                if (t.getDragSpeedCoeffecient() != DRAG_SPEED_COEFFICIENT)
                    DRAG_SPEED_COEFFICIENT = DefaultCollectionConfiguration.DRAG_SPEED_COEFFICIENT;
                // A single false falls back to the default value, and a true never changes the
                // current value.
                if (t.getInitialGroupROnly() == false)
                    INITIAL_GROUP_RONLY = DefaultCollectionConfiguration.INITIAL_GROUP_RONLY;
                if (t.getHelpGroup().equals(HELP_GROUP) == false)
                    HELP_GROUP = DefaultCollectionConfiguration.HELP_GROUP;
                if (t.getHelpImage().equals(HELP_IMAGE) == false)
                    HELP_IMAGE = DefaultCollectionConfiguration.HELP_IMAGE;
                if (t.getSimultaneousIWLoads() != SIMULTANEOUS_IW_LOADS)
                    SIMULTANEOUS_IW_LOADS = DefaultCollectionConfiguration.SIMULTANEOUS_IW_LOADS;
                if (t.getSimultaneousGWLoads() != SIMULTANEOUS_GW_LOADS)
                    SIMULTANEOUS_GW_LOADS = DefaultCollectionConfiguration.SIMULTANEOUS_GW_LOADS;
                if (t.getMacWidthAdjustment() != MACINTOSH_WIDTH_ADJUSTMENT)
                    MACINTOSH_WIDTH_ADJUSTMENT = DefaultCollectionConfiguration.MACINTOSH_WIDTH_ADJUSTMENT;
                // Only a collection that asks for fast scaling while the current mode is not 2
                // causes the fallback. A collection without fast scaling never changes the mode.
                if ((t.getScaleFast() == true) && (IMAGE_SCALE_MODE != 2))
                    IMAGE_SCALE_MODE = DefaultCollectionConfiguration.IMAGE_SCALE_MODE;
                if ((t.getShortDescription() == null) || (!(t.getShortDescription().equals(SHORT_DESCRIPTION))))
                    SHORT_DESCRIPTION = DefaultCollectionConfiguration.SHORT_DESCRIPTION;
                if ((t.getLongDescriptionURL() == null) || (!(t.getLongDescriptionURL().equals(LONG_DESCRIPTION_URL))))
                    LONG_DESCRIPTION_URL = DefaultCollectionConfiguration.LONG_DESCRIPTION_URL;
                // Once BG_URL is null it stays null for the rest of the loop, and no later
                // collection can set it again.
                if ((BG_URL != null) && (!(BG_URL.equals(t.getBGURL()))))
                    BG_URL = null;
            }
        }
        // now handle any calculations
            MINIMUM_RESOLUTION = DEFAULT_VIEW_RESOLUTION;
    }

    /**
    * utility function used to return the TrinityCollectionInfo for a given collection key out of the
    * flattened CollectionConfiguration.SELECTED_COLLECTIONS vector.
    * @param key the key of the given collection.
    * @return the TrinityCollectionInfo for the given key, or null if none agrees.
    */
    public static TrinityCollectionInfo getSelectedFlatTCI(CollectionKey key)
    {
        TrinityCollectionInfo currentCollection = null;
        TrinityCollectionInfo checkTCI = null;
        // Searches the flattened list returned by flattenCollectionList, so entries nested inside
        // the selected collections can be matched too.
        Vector tcis = VirtualCollectionInfo.flattenCollectionList(
                        CollectionConfiguration.SELECTED_COLLECTIONS);
        for (int i = 0; i < tcis.size(); i++) {
            checkTCI = (TrinityCollectionInfo) tcis.elementAt(i);
            if (CollectionKeyDistributor.keysAgree(key, checkTCI))
            {
                currentCollection = checkTCI;
                break;
            }
        }
        return currentCollection;
    }                                     
    
    /**
     * sets default config environment: environment will not have a configuration.
     */
    public static void setDefaultCollectionEnvironment()
    {
    }
    
}
