import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

/*******************************************************************************
* CLASS/METHOD NAME: InsightResourceBundle
*
* DESCRIPTION:  This class contains Insight default strings and text...
*               They are used when the resource file is not loaded.
*
*******************************************************************************/
public class InsightResourceBundle extends ResourceBundle implements Serializable{
  /**
   * Fixes the serialized form so saved bundles stay readable while this class changes;
   * loadingProps is transient and is null once construction ends, so it is never part of that
   * form.
   */
  static final long serialVersionUID = 5766966907789345346L;

  /**
   * Prefixes every debug line from this class. cacheProperties() and verifyAgainstPropsFile() skip
   * it by name, because it is a public static final String that is not a resource key.
   */
  public static final String COMPONENT_CODE = "InsightResourceBundle";

  /**
   * Set by the -showAll command-line switch. When true, the verification report also lists keys
   * that were found, not only problems.
   */
  protected static boolean SHOW_ALL_DEBUG = false;

  /** This is the prefix which should always prepend all keys
      for edit properties.  This prevents the keys from being overwritten by
      loaded properties. */
  protected static final String PROPERTY_PREFIX = "P_";
  /** This is the prefix which should always prepend all keys
      for display properties.  This prevents the keys from being overwritten by
      loaded properties. */
  protected static final String DISPLAY_PREFIX = "D_";
  /** This is the prefix which should always prepend all keys
      for displayed strings.  This prevents the keys from being overwritten by
      loaded properties. */
  protected static final String TEXT_PREFIX = "T_";

  /** This property represents the property file version ("P_VERSION"). */
  public static final String VERSION = PROPERTY_PREFIX + "VERSION";

  /** This property represents the language code ("P_LANGUAGE_CODE"). */
  public static final String LANGUAGE_CODE = PROPERTY_PREFIX + "LANGUAGE_CODE";

  /** This property represents the country code ("P_COUNTRY_CODE"). */
  public static final String COUNTRY_CODE = PROPERTY_PREFIX + "COUNTRY_CODE";

  /** This property represents a URL to use when prompting the user to download
      a font ("P_FONT_URL"). */
  public static final String FONT_URL = PROPERTY_PREFIX + "FONT_URL";

  /** This property represents the input method setting ("P_USE_IME"). */
  public static final String USE_IME = PROPERTY_PREFIX + "USE_IME";

  /** This property represents the current menu height ("D_MENU_HEIGHT"). */
  public static final String MENU_HEIGHT = DISPLAY_PREFIX + "MENU_HEIGHT";

  /** This property represents the current GW bottom offset ("D_GW_BOTTOM_OFFSET"). */
  public static final String GW_BOTTOM_OFFSET = DISPLAY_PREFIX + "GW_BOTTOM_OFFSET";

  /** This property represents whether or not bold type is allowed
      ("D_BOLD_ALLOWED").*/
  public static final String BOLD_ALLOWED = DISPLAY_PREFIX + "BOLD_ALLOWED";
  /** This property is the default character encoding ("D_CHAR_ENCODING"). */
  public static final String CHAR_ENCODING = DISPLAY_PREFIX + "CHAR_ENCODING";
  /** This property represents the smallest font size allowed in an HTML tag
      ("D_MIN_HTML_FONT_SIZE"). **/
  public static final String MIN_HTML_FONT_SIZE = DISPLAY_PREFIX + "MIN_HTML_FONT_SIZE";

  /**
   * These are the words a properties file may give for DEFAULT_METRIC. getMetricFromString()
   * compares them without regard to case.
   */
  public static final String METRIC_FEET = "FEET";
  public static final String METRIC_INCHES = "INCHES";
  public static final String METRIC_METERS = "METERS";
  public static final String METRIC_CENTIMETERS = "CENTIMETERS";

  /**
   * Its value is one of the METRIC_ words. A missing or unknown value gives centimeters (4).
   */
  public static final String DEFAULT_METRIC = DISPLAY_PREFIX + "DEFAULT_METRIC";

  /** This property represents the font used for the opening title screen
      page headings ("D_TITLE_FONT"). */
  public static final String TITLE_FONT = DISPLAY_PREFIX + "TITLE_FONT";
  /** This property represents an alternate font used for opening title screen
      page text ("D_ALT_TITLE_FONT").  This is required for Japanese support,
      where different fonts are needed for text and title backgrounds. */
  public static final String ALT_TITLE_FONT = DISPLAY_PREFIX + "ALT_TITLE_FONT";

  /** This property represents the font used on buttons ("D_BUTTON_FONT"). */
  public static final String BUTTON_FONT = DISPLAY_PREFIX + "BUTTON_FONT";
  /** This property represents the font used for most window text ("D_TEXT_FONT"). */
  public static final String TEXT_FONT = DISPLAY_PREFIX + "TEXT_FONT";
  /** This property represents an alternate font used for Toolbar text and menus
      ("D_ALT_TEXT_FONT").  This is required for Japanese support,
      where different fonts are needed for regular text and toolbar/menu text. */
  public static final String ALT_TEXT_FONT = DISPLAY_PREFIX + "ALT_TEXT_FONT";
  /** This property represents the font used for captions and text that needs
      to be small ("D_SMALL_FONT"). */
  public static final String SMALL_FONT = DISPLAY_PREFIX + "SMALL_FONT";
  /** This property represents the font used for story text
      ("D_STORY_FONT"). */
  public static final String STORY_FONT = DISPLAY_PREFIX + "STORY_FONT";

  /** This property represents the font used for printing ("D_PRINT_FONT"). */
  public static final String PRINT_FONT = DISPLAY_PREFIX + "PRINT_FONT";

  /** This property represents the font used for printing headlines
      ("D_PRINT_HEADLINE_FONT"). */
  public static final String PRINT_HEADLINE_FONT = DISPLAY_PREFIX + "PRINT_HEADLINE_FONT";

  /** This postfix is appended to a font key to derive the name field. */
  protected static final String FONT_NAME = "_NAME";
  /** This postfix is appended to a font key to derive the style field. */
  protected static final String FONT_STYLE = "_STYLE";
  /** This postfix is appended to a font key to derive the size field. */
  protected static final String FONT_SIZE = "_SIZE";
  /** This represents the string the properties file uses to indicate a plain
      font style. */
  protected static final String FONT_STYLE_PLAIN = "FONT_STYLE_PLAIN";
  /** This represents the string the properties file uses to indicate a bold
      font style. */
  protected static final String FONT_STYLE_BOLD = "FONT_STYLE_BOLD";
  /** This represents the string the properties file uses to indicate an italic
      font style. */
  protected static final String FONT_STYLE_ITALIC = "FONT_STYLE_ITALIC";

  /** This string represents the message to pose when numeric scaling
      ("T_ACTUAL_SIZE"). */
  public static final String ACTUAL_SIZE = TEXT_PREFIX + "ACTUAL_SIZE";

  /** This string represents the message to pose when on image editors and
      resizing keys are pressed repeatedly to indicate the operation is
      adjusting the browser screen width ("T_ADJUST_WIDTH"). */
  public static final String ADJUST_WIDTH = TEXT_PREFIX + "ADJUST_WIDTH";

  /** This string represents the message to pose when on image editors and
      resizing keys are pressed repeatedly to indicate the operation is
      adjusting the browser screen height ("T_ADJUST_HEIGHT"). */
  public static final String ADJUST_HEIGHT = TEXT_PREFIX + "ADJUST_HEIGHT";

  /** This string represents the message that appears as a button label;
      audio should start to play ("T_ADVANCE_AUDIO"). */
  public static final String ADVANCE_AUDIO = TEXT_PREFIX + "ADVANCE_AUDIO";

  /** This string represents the message that appears as a button label;
      presentation editor should advance to the next frame ("T_ADVANCE_FRAME"). */
  public static final String ADVANCE_FRAME = TEXT_PREFIX + "ADVANCE_FRAME";

  /** This string represents the message to pose when saving a file and the
      file already exists, asking if it should be replaced ("T_ALREADY_EXISTS_REPLACE_GROUP"). */
  public static final String ALREADY_EXISTS_REPLACE_GROUP = TEXT_PREFIX + "ALREADY_EXISTS_REPLACE_GROUP";
  /** This string represents the message to pose when saving a file and the
      file already exists ("T_ALREADY_EXISTS_PLEASE_USE_DIFFERENT_NAME"). */
  public static final String ALREADY_EXISTS_PLEASE_USE_DIFFERENT_NAME = TEXT_PREFIX + "ALREADY_EXISTS_PLEASE_USE_DIFFERENT_NAME";

  /** This string represents the logical and ("T_AND"). */
  public static final String AND = TEXT_PREFIX + "AND";

  /** This string represents the annotation text ("T_ANNOTATION"). */
  public static final String ANNOTATION = TEXT_PREFIX + "ANNOTATION";

  /** This string represents the apply label ("T_APPLY"). */
  public static final String APPLY = TEXT_PREFIX + "APPLY";

  /** This string represents the term "area" ("T_AREA"). */
  public static final String AREA = TEXT_PREFIX + "AREA";

  /** This string represents "Area Calculated" ("T_AREA_CALCULATED"). */
  public static final String AREA_CALCULATED = TEXT_PREFIX + "AREA_CALCULATED";

  /** This string represents the message to pose to delete the selected group
      from the interface ("T_ARE_YOU_SURE_GROUP"). */
  public static final String ARE_YOU_SURE_GROUP = TEXT_PREFIX + "ARE_YOU_SURE_GROUP";
  /** This string represents the message to pose to delete the selected image
      presentation ("T_ARE_YOU_SURE_PRES"). */
  public static final String ARE_YOU_SURE_PRES = TEXT_PREFIX + "ARE_YOU_SURE_PRES";
  /** This string represents the message to pose to delete the selected image
      video ("T_ARE_YOU_SURE_MVI"). */
  public static final String ARE_YOU_SURE_MVI = TEXT_PREFIX + "ARE_YOU_SURE_MVI";

  /** This string represents the message in a data field indicating that the
      result is being assembled ("T_ASSEMBLING_RESULT"). */
  public static final String ASSEMBLING_RESULT = TEXT_PREFIX + "ASSEMBLING_RESULT";
  /** This string represents the message to return to the user indicating that
      the download is going to proceed, but that not all of the thumbnails that
      they selected are currently available ("T_AS_NOT_ALL_IMAGES_AVAILABLE"). */
  public static final String AS_NOT_ALL_IMAGES_AVAILABLE = TEXT_PREFIX + "AS_NOT_ALL_IMAGES_AVAILABLE";
  /** This string is the message displayed in the status bar indicating that
      a connection with the user server is being attempted
      ("T_ATTEMPTING_TO_AUTHENTICATE"). */
  public static final String ATTEMPTING_TO_AUTHENTICATE = TEXT_PREFIX + "ATTEMPTING_TO_AUTHENTICATE";
  /** This string is the message displayed in the status bar indicating that
      a connection with the user server is being established
      ("T_AUTHENTICATING_USER"). */
  public static final String AUTHENTICATING_USER = TEXT_PREFIX + "AUTHENTICATING_USER";

  /** This is the label for the author field ("T_AUTHOR"). */
  public static final String AUTHOR = TEXT_PREFIX + "AUTHOR";

  /** This message is the title bar text displayed when the client is updated
      successfully ("T_AUTO_UPDATE_COMPLETE_TITLE_BAR"). */
  public static final String AUTO_UPDATE_COMPLETE_TITLE_BAR = TEXT_PREFIX + "AUTO_UPDATE_COMPLETE_TITLE_BAR";

  /** This message is the title bar text displayed when the client update failed
      ("T_AUTO_UPDATE_FAILED_TITLE_BAR"). */
  public static final String AUTO_UPDATE_FAILED_TITLE_BAR = TEXT_PREFIX + "AUTO_UPDATE_FAILED_TITLE_BAR";

  /** This message is the title bar text displayed when the audio file could not
      be loaded ("T_AUDIO_FILE_LOAD_FAILED"). */
  public static final String AUDIO_FILE_LOAD_FAILED = TEXT_PREFIX + "AUDIO_FILE_LOAD_FAILED";

  /** This string represents a collection with name and description info
      ("T_AVAILABLE_COLLECTION"). */
  public static final String AVAILABLE_COLLECTION = TEXT_PREFIX + "AVAILABLE_COLLECTION";

  /** This string represents a set of collections
      ("T_AVAILABLE_COLLECTIONS"). */
  public static final String AVAILABLE_COLLECTIONS = TEXT_PREFIX + "AVAILABLE_COLLECTIONS";

  /** This string is the message displayed in the status bar of the print preview
      window indicating that the document is at the beginning of itself
      ("T_BEGINNING").*/
  public static final String BEGINNING = TEXT_PREFIX + "BEGINNING";
  /** This string represents the label used in the topic field when the search
      should return topics beginning with a specified value. */
  public static final String BEGINS_WITH = TEXT_PREFIX + "BEGINS_WITH";
  /** This string is used as a prompt in the dialog that is presented if no results
      are returned from a speed search ("T_BROADEN_SEARCH"). */
  public static final String BROADEN_SEARCH = TEXT_PREFIX + "BROADEN_SEARCH";

  /** This string is the label for the Browse button ("T_BROWSE"). */
  public static final String BROWSE = TEXT_PREFIX + "BROWSE";

  /** This string is the label for "by" and is used in phrases like
      "search by keyword"; it's a field name in some phrases, such as
      "by fields"; it is used when displaying, for example, sort order and
      is called like this: ("T_BY"). */
  public static final String BY = TEXT_PREFIX + "BY";

  /** This string is the label for "by" and is used in phrases like
      "by fields"; it is used in the HTML and Image exporters and the image
      workspace ("T_BY_DATA_FIELDS"). */
  public static final String BY_DATA_FIELDS = TEXT_PREFIX + "BY_DATA_FIELDS";

  /** This string is the label for "by" and is used in phrases like
      "by fields"; it is used in the HTML and Image exporters and the image
      workspace ("T_BY_KEYWORDS"). */
  public static final String BY_KEYWORDS = TEXT_PREFIX + "BY_KEYWORDS";

  /** This string represents the word "bytes" ("T_BYTES").
   */
  public static final String BYTES = TEXT_PREFIX + "BYTES";

  /* Constants 'C' */

  /** This string is the label for the Cancel button ("T_CANCEL"). */
  public static final String CANCEL = TEXT_PREFIX + "CANCEL";

  /** This is the message used to indicate that the group being opened could
      not be found ("T_CANNOT_FIND_REQUESTED_GROUP_FILE"). */
  public static final String CANNOT_FIND_REQUESTED_GROUP_FILE = TEXT_PREFIX + "CANNOT_FIND_REQUESTED_GROUP_FILE";

  /** This is the message used to indicate, for example, that we cannot
      open selected files ("T_CANNOT_OPEN"). */
  public static final String CANNOT_OPEN = TEXT_PREFIX + "CANNOT_OPEN";

  /** This is the message used to indicate that the group cannot currently be
      opened because this user does not have permission to view the thumbnails it
      contains ("T_CANNOT_OPEN_COLLECTION"). */
  public static final String CANNOT_OPEN_COLLECTION = TEXT_PREFIX + "CANNOT_OPEN_COLLECTION";

  /** This is the message used to indicate that the group cannot currently be
      opened ("T_CANNOT_OPEN_GROUP_FILE"). */
  public static final String CANNOT_OPEN_GROUP_FILE = TEXT_PREFIX + "CANNOT_OPEN_GROUP_FILE";

  /** This is the message used to indicate that the insight resource bundle
      could not be loaded ("T_CANNOT_LOAD_RESOURCE_BUNDLE"). */
  public static final String CANNOT_LOAD_RESOURCE_BUNDLE = TEXT_PREFIX + "CANNOT_LOAD_RESOURCE_BUNDLE";

  /** This string represents the message used to advise that the maximum zoom level
      has been reached and therefore Insight cannot zoom in ("T_CANNOT_ZOOM_IN"). */
  public static final String CANNOT_ZOOM_IN = TEXT_PREFIX + "CANNOT_ZOOM_IN";
  /** This string represents the message used to advise that the minimum zoom level
      has been reached and therefore Insight cannot zoom out ("T_CANNOT_ZOOM_OUT"). */
  public static final String CANNOT_ZOOM_OUT = TEXT_PREFIX + "CANNOT_ZOOM_OUT";

  /** This string represents the category label ("T_CATEGORY"). */
  public static final String CATEGORY = TEXT_PREFIX + "CATEGORY";

  /** This string represents the label to use for the centimeter metric
      ("T_CENTIMETERS"). */
  public static final String CENTIMETERS = TEXT_PREFIX + "CENTIMETERS";


  /** This string represents the label for the menu option which activates
      the thumbnail window  name settings viewer("T_CHANGE_THUMBNAIL_LABELS"). */
  public static final String CHANGE_THUMBNAIL_LABELS = TEXT_PREFIX + "CHANGE_THUMBNAIL_LABELS";

  /** This string represents the prompt to choose the name field
      ("T_CHOOSE_NAME_FIELD"). */
  public static final String CHOOSE_NAME_FIELD = TEXT_PREFIX + "CHOOSE_NAME_FIELD";

  /** This string is the label for the menu option that erases the current
      search on the data fields search tab
      ("T_CLEAR_SEARCH"). */
  public static final String CLEAR_SEARCH = TEXT_PREFIX + "CLEAR_SEARCH";

  /** This string is used to prompt the user to click on an image to select
      it ("T_CLICK_TO_SELECT"). */
  public static final String CLICK_TO_SELECT = TEXT_PREFIX + "CLICK_TO_SELECT";

  /** This string is used to display a prompt in the window title of the image
      editor ("T_CLICK_POINT_IMAGE_ANCHOR"). */
  public static final String CLICK_POINT_IMAGE_ANCHOR = TEXT_PREFIX + "CLICK_POINT_IMAGE_ANCHOR";

  /** This string is selected on the clear menu option ("T_CLEAR"). */
  public static final String CLEAR = TEXT_PREFIX + "CLEAR";

  /** This message indicates the need to click on the first point to measure
      the distance between two points ("T_CLICK_FIRST_POINT"). */
  public static final String CLICK_FIRST_POINT = TEXT_PREFIX + "CLICK_FIRST_POINT";

  /** This string is the prompt to click on a media object
      ("T_CLICK_ON_A_MEDIA_OBJECT"). */
  public static final String CLICK_ON_A_MEDIA_OBJECT = TEXT_PREFIX + "CLICK_ON_A_MEDIA_OBJECT";

  /** This message indicates the need to click on the second point to measure
      the distance between two points ("T_CLICK_SECOND_POINT"). */
  public static final String CLICK_SECOND_POINT = TEXT_PREFIX + "CLICK_SECOND_POINT";

  /** This string is the prompt to click on a hot spot while editing a link
      ("T_CLICK_LINK_SELECT_LINK"). */
  public static final String CLICK_LINK_SELECT_LINK = TEXT_PREFIX + "CLICK_LINK_SELECT_LINK";

  /** This string represents the message used when the client is too old
      to access the server ("T_CLIENT_OUT_OF_DATE_TITLE_BAR"). */
  public static final String CLIENT_OUT_OF_DATE_TITLE_BAR = TEXT_PREFIX + "CLIENT_OUT_OF_DATE_TITLE_BAR";

  /** This string represents the message displayed on the main title bar
      when the measurement tool is open ("T_CLOSE_MEASUREMENT_SCALING_TOOL"). */
  public static final String CLOSE_MEASUREMENT_SCALING_TOOL = TEXT_PREFIX + "CLOSE_MEASUREMENT_SCALING_TOOL";

  /** This string represents the label on the close button of the Media
      Description Player window ("T_CLOSE_MPD"). */
  public static final String CLOSE_MPD = TEXT_PREFIX + "CLOSE_MPD";

  /** This is the generic label for the 'X' or 'Close' button
      ("T_CLOSE") */
  public static final String CLOSE = TEXT_PREFIX + "CLOSE";

  /** This is the prompt used to indicate that the selected image should be
      closed in the workspace ("T_CLOSE_SELECTED_IMAGE") */
  public static final String CLOSE_SELECTED_IMAGE = TEXT_PREFIX + "CLOSE_SELECTED_IMAGE";
  /** This is the prompt to call save and close on the selected media video
      ("T_CLOSE_AND_SAVE_MVI")*/
  public static final String CLOSE_AND_SAVE_MVI = TEXT_PREFIX + "CLOSE_AND_SAVE_MVI";
  /** This is the prompt to call save and close on the selected media presentation
      ("T_CLOSE_AND_SAVE_PRES")*/
  public static final String CLOSE_AND_SAVE_PRES = TEXT_PREFIX + "CLOSE_AND_SAVE_PRES";

  /** This string is the label of the close option in the descriptive data window
      System menu ("T_CLOSE_DESCRIPTIVE_WINDOW"). */
  public static final String CLOSE_DESCRIPTIVE_WINDOW = TEXT_PREFIX + "CLOSE_DESCRIPTIVE_WINDOW";

  /** This string is the label of the close option in the linking editor window
      system menu ("T_CLOSE_THE_LINKING_EDITOR_WINDOW"). */
  public static final String CLOSE_THE_LINKING_EDITOR_WINDOW = TEXT_PREFIX + "CLOSE_THE_LINKING_EDITOR_WINDOW";

  /** This string represents the label to use on the Linking editor window close button
      ("T_CLOSE_LINKING_EDITOR_WINDOW")*/
  public static final String CLOSE_LINKING_EDITOR_WINDOW = TEXT_PREFIX + "CLOSE_LINKING_EDITOR_WINDOW";

  /** This string is the label of the close option in the text window
      System menu ("T_CLOSE_THE_TEXT_WINDOW"). */
  public static final String CLOSE_THE_TEXT_WINDOW = TEXT_PREFIX + "CLOSE_THE_TEXT_WINDOW";

  /** This string represents the message to indicate that images are being closed
      ("T_CLOSING_IMAGES_IN_WORKSPACE"). */
  public static final String CLOSING_IMAGES_IN_WORKSPACE = TEXT_PREFIX + "CLOSING_IMAGES_IN_WORKSPACE";

  /** This string represents the message to indicate that the media Presentation
      is being shut down ("T_CLOSING_MPD").*/
  public static final String CLOSING_MPD = TEXT_PREFIX + "CLOSING_MPD";

  /** This string is the first part of the prompt that appears when changing
      group windows/workspaces unsaved changes to the group warning
      ("T_CLOSING_OPEN_GROUP_WINDOWS") */
  public static final String CLOSING_OPEN_GROUP_WINDOWS = TEXT_PREFIX + "CLOSING_OPEN_GROUP_WINDOWS";

  /** This is the label for a tab containing tabs for thumbnails from all
      collections ("T_COLLECTION"). */
  public static final String COLLECTION = TEXT_PREFIX + "COLLECTION";

  /** This is the plural for the selected collection ("T_COLLECTIONS"). */
  public static final String COLLECTIONS = TEXT_PREFIX + "COLLECTIONS";

  /** This is the message used for collection tabs, followed by the collection
      name ("T_COLLECTION_FIELD") */
  public static final String COLLECTION_FIELD = TEXT_PREFIX + "COLLECTION_FIELD";

  /** This is the message used for collection tabs, followed by the collection
      name ("T_COLLECTION_NAME") */
  public static final String COLLECTION_NAME = TEXT_PREFIX + "COLLECTION_NAME";

  /** This is part of the message used anytime a collection id
      is displayed ("T_COLLECTIONID") */
  public static final String COLLECTIONID = TEXT_PREFIX + "COLLECTIONID";

  /** This is the title message that appears when the user cannot contact the
      collection server to get images and metadata ("T_COLLECTION_SERVER_ACCESS_DENIED_TITLE_BAR") */
  public static final String COLLECTION_SERVER_ACCESS_DENIED_TITLE_BAR = TEXT_PREFIX + "COLLECTION_SERVER_ACCESS_DENIED_TITLE_BAR";

  /** This is the message that appears when the client cannot contact the
      collection servers ("T_COLLECTION_SERVERS_NOT_CONTACTED") */
  public static final String COLLECTION_SERVERS_NOT_CONTACTED = TEXT_PREFIX + "COLLECTION_SERVERS_NOT_CONTACTED";

  /** This is the message that appears after the collection servers have been contacted
      ("T_COLLECTION_SERVERS_FOUND") */
  public static final String COLLECTION_SERVERS_FOUND = TEXT_PREFIX + "COLLECTION_SERVERS_FOUND";

  /** This is the message that appears when the client encounters an error
      contacting the collection servers ("T_COLLECTION_SERVER_MALFUNCTIONED") */
  public static final String COLLECTION_SERVER_MALFUNCTIONED = TEXT_PREFIX + "COLLECTION_SERVER_MALFUNCTIONED";

  /** This is the message that appears when the client cannot find the
      collection servers ("T_COLLECTION_SERVERS_NOT_FOUND") */
  public static final String COLLECTION_SERVERS_NOT_FOUND = TEXT_PREFIX + "COLLECTION_SERVERS_NOT_FOUND";

  /** This is the message that appears when the Collection server url is invalid
      ("T_COLLECTION_SERVER_INVALID") */
  public static final String COLLECTION_SERVER_INVALID = TEXT_PREFIX + "COLLECTION_SERVER_INVALID";

  /** This is the title message that appears when the user selects an invalid
      Collection server ("T_COLLECTION_SERVER_INVALID_TITLE_BAR") */
  public static final String COLLECTION_SERVER_INVALID_TITLE_BAR = TEXT_PREFIX + "COLLECTION_SERVER_INVALID_TITLE_BAR";

  /** This is the message that appears when the user selects an invalid
      Collection server ("T_COLLECTION_SERVER_SELECTION_INVALID") */
  public static final String COLLECTION_SERVER_SELECTION_INVALID = TEXT_PREFIX + "COLLECTION_SERVER_SELECTION_INVALID";

  /** This string represents the message to indicate that the main window is
      being configured. ("T_CONFIGURING_MAIN_WINDOW") */
  public static final String CONFIGURING_MAIN_WINDOW = TEXT_PREFIX + "CONFIGURING_MAIN_WINDOW";

  /** This is the title message that appears when asking for permission to
      change fonts ("T_CONFIRM_NEW_FONT_TITLE_BAR") */
  public static final String CONFIRM_NEW_FONT_TITLE_BAR = TEXT_PREFIX + "CONFIRM_NEW_FONT_TITLE_BAR";

  /** This is the message returned by a collection, indicating that it was
      contacted successfully ("T_CONTACTED") */
  public static final String CONTACTED = TEXT_PREFIX + "CONTACTED";

  /** This is the message returned by a collection, indicating that it is in the
      process of being contacted ("T_CONTACTING") */
  public static final String CONTACTING = TEXT_PREFIX + "CONTACTING";

  /** This is used with the data fields search feature.
      It is used to indicate that results must
      contain the specified value ("T_CONTAINS") */
  public static final String CONTAINS = TEXT_PREFIX + "CONTAINS";

  /** This string represents the message to indicate that a fuzzy date
      is being converted ("T_CONVERTING_FUZZY_DATE"). */
  public static final String CONVERTING_FUZZY_DATE = TEXT_PREFIX + "CONVERTING_FUZZY_DATE";

  /** This is the message used to indicate that an image is being converted to
      be appropriate for the current display
      ("T_CONVERTING_IMAGE") */
  public static final String CONVERTING_IMAGE = TEXT_PREFIX + "CONVERTING_IMAGE";

  /** This is the label for "Copy" operations ("T_COPY"). */
  public static final String COPY = TEXT_PREFIX + "COPY";

  /** This string is the message to indicate that the substitute image could
      not be loaded ("T_COULD_NOT_BE_LOADED"). */
  public static final String COULD_NOT_BE_LOADED = TEXT_PREFIX + "COULD_NOT_BE_LOADED";

  /** This string represents the tip shown in the tool tip after the completion
      of a mouse ctrl-drag link edit ("T_CREATE_LINKS"). */
  public static final String CREATE_LINKS = TEXT_PREFIX + "CREATE_LINKS";

  /** This string represents the tip shown in the tool tip for the toolbar
      button that starts creating links ("T_CREATE_LINK_EDIT"). */
  public static final String CREATE_LINK_EDIT = TEXT_PREFIX + "CREATE_LINK_EDIT";

  /** This string is used as a tooltip in the link browser when a return link
      can be added ("T_CREATE_LINKS_IMAGE"). */
  public static final String CREATE_LINKS_IMAGE = TEXT_PREFIX + "CREATE_LINKS_IMAGE";

  /** This is the prompt to create a media annotation for the selected image
      ("T_CREATE_MVI")*/
  public static final String CREATE_MVI = TEXT_PREFIX + "CREATE_MVI";
  /** This is the prompt to create a media presentation for the selected image
      ("T_CREATE_PRESENTATION")*/
  public static final String CREATE_PRESENTATION = TEXT_PREFIX + "CREATE_PRESENTATION";

  /** This string represents the message to indicate that components are
      being created ("T_CREATING_COMPONENTS"). */
  public static final String CREATING_COMPONENTS = TEXT_PREFIX + "CREATING_COMPONENTS";

  /** This string represents the message to indicate that the main window is
      being built ("T_CREATING_MAIN_WINDOW"). */
  public static final String CREATING_MAIN_WINDOW = TEXT_PREFIX + "CREATING_MAIN_WINDOW";

  /** This string is used as a prompt in dialog, indicating that the operation
     will be performed on the selected image ("T_CURRENTLY_SELECTED_IMAGE"). */
  public static final String CURRENTLY_SELECTED_IMAGE = TEXT_PREFIX + "CURRENTLY_SELECTED_IMAGE";

  /** This string is used as tooltip in dialog, instructing a user to click on the
      selected image ("T_CURRENTLY_SELECTED_IMAGE_CLICK"). */
  public static final String CURRENTLY_SELECTED_IMAGE_CLICK = TEXT_PREFIX + "CURRENTLY_SELECTED_IMAGE_CLICK";

  /** This is the label for a tab containing tabs for thumbnails currently open
      in the image workspace ("T_CURRENT_PRESENTATIONS"). */
  public static final String CURRENT_PRESENTATIONS = TEXT_PREFIX + "CURRENT_PRESENTATIONS";

  /** This is the label for "Cut" operations ("T_CUT"). */
  public static final String CUT = TEXT_PREFIX + "CUT";

  /** This string represents the date label ("T_DATE"). */
  public static final String DATE = TEXT_PREFIX + "DATE";
  /** This is a label for image data ("T_DATA"). */
  public static final String DATA = TEXT_PREFIX + "DATA";

  /** This string represents the tool tip for the media player toolbar button
      that decreases the volume of media videos ("T_DECREASE_VOLUME") */
  public static final String DECREASE_VOLUME = TEXT_PREFIX + "DECREASE_VOLUME";

  /** This message is a prompt (as a dialog title) for typing in a new height
      when on image editors and the directional keys are pressed repeatedly
      in order to adjust the height
      ("T_DEFINE_HEIGHT_CLICK"). */
  public static final String DEFINE_HEIGHT_CLICK = TEXT_PREFIX + "DEFINE_HEIGHT_CLICK";

  /** This message is a prompt (as a dialog title) for typing in a new width
      when on image editors and the directional keys are pressed repeatedly
      in order to adjust the width
      ("T_DEFINE_WIDTH_CLICK"). */
  public static final String DEFINE_WIDTH_CLICK = TEXT_PREFIX + "DEFINE_WIDTH_CLICK";

  /** This string represents the term "Delete" ("T_DELETE"); it *MUST* match the title of the buttons
      on the OptionPane dialog. */
  public static final String DELETE = TEXT_PREFIX + "DELETE";

  /** This string represents the label for the Delete Group main menu option
      ("T_DELETE_GROUP"). */
  public static final String DELETE_GROUP = TEXT_PREFIX + "DELETE_GROUP";

  /** This string represents the message displayed in the status bar of the main
      window when the delete of a remote group has failed ("T_DELETE_GROUP_FAILED"). */
  public static final String DELETE_GROUP_FAILED = TEXT_PREFIX + "DELETE_GROUP_FAILED";

  /** This string represents the message displayed when the delete of a remote group
      has failed ("T_DELETE_GROUP_FAILED_TITLE_BAR"). */
  public static final String DELETE_GROUP_FAILED_TITLE_BAR = TEXT_PREFIX + "DELETE_GROUP_FAILED_TITLE_BAR";

  /** This string is the label for the Delete Clip button ("T_DELETE_MVI"). */
  public static final String DELETE_MVI = TEXT_PREFIX + "DELETE_MVI";

  /** This string is the plural label for the Delete Clip button ("T_DELETE_MVI_PLURAL"). */
  public static final String DELETE_MVI_PLURAL = TEXT_PREFIX + "DELETE_MVI_PLURAL";

  /** This is the prompt for selecting delete of the selected media video
      ("T_DELETE_MVI_IMAGE")*/
  public static final String DELETE_MVI_IMAGE = TEXT_PREFIX + "DELETE_MVI_IMAGE";

  /** This string is used as a label for the Delete Presentation button
      ("T_DELETE_PRESENTATION"). */
  public static final String DELETE_PRESENTATION = TEXT_PREFIX + "DELETE_PRESENTATION";

  /** This string is the label for the menu item shown in the image workspace.
      ("T_DELETE_PRESENTATION_UC"). */
  public static final String DELETE_PRESENTATION_UC = TEXT_PREFIX + "DELETE_PRESENTATION_UC";

  /** This is the label for the descriptive data view selection menu item.
      ("T_DESCRIPTIVE_DATA") */
  public static final String DESCRIPTIVE_DATA = TEXT_PREFIX + "DESCRIPTIVE_DATA";

  /** This string represents the message displayed indicating no description is
      available ("T_DESCRIPTION_NOT_AVAILABLE"). */
  public static final String DESCRIPTION_NOT_AVAILABLE = TEXT_PREFIX + "DESCRIPTION_NOT_AVAILABLE";

  /** This string is the status message that is posted when the width and
      height of the screen have been defined ("T_DIMENSION_DEFINED"). */
  public static final String DIMENSION_DEFINED = TEXT_PREFIX + "DIMENSION_DEFINED";

  /** This string represents the tip shown in the tool tip for the "display links"
      toolbar button ("T_DISPLAY_LINKS"). */
  public static final String DISPLAY_LINKS = TEXT_PREFIX + "DISPLAY_LINKS";

  /** This string is used as a tooltip in the link browser when linked image
      thumbnails can be displayed ("T_DISPLAY_LINKS_IMAGE"). */
  public static final String DISPLAY_LINKS_IMAGE = TEXT_PREFIX + "DISPLAY_LINKS_IMAGE";

  /** This is the literal label used for the display mode selection menu
      ("T_DISPLAY_MODE") */
  public static final String DISPLAY_MODE = TEXT_PREFIX + "DISPLAY_MODE";

  /** This string represents the distance measurement label ("T_DISTANCE"). */
  public static final String DISTANCE = TEXT_PREFIX + "DISTANCE";

  /** This string represents the distance/area measurement label ("T_DISTANCE_AREA"). */
  public static final String DISTANCE_AREA = TEXT_PREFIX + "DISTANCE_AREA";

  /** This string represents "Distance Calculated" ("T_DISTANCE_CALCULATED"). */
  public static final String DISTANCE_CALCULATED = TEXT_PREFIX + "DISTANCE_CALCULATED";

  /** This is used with the data fields search feature.
      It is used to indicate that results must not
      contain the specified value ("T_DOES_NOT_CONTAIN") */
  public static final String DOES_NOT_CONTAIN = TEXT_PREFIX + "DOES_NOT_CONTAIN";

  /** This is used with the data fields search feature.
      It is used to indicate that results must not
      equal the specified value ("T_DOES_NOT_EQUAL") */
  public static final String DOES_NOT_EQUAL = TEXT_PREFIX + "DOES_NOT_EQUAL";

  /** This string represents a prompt when closing open group windows when there
      are unsaved changes ("T_DONT_SAVE"). */
  public static final String DONT_SAVE = TEXT_PREFIX + "DONT_SAVE";

  /** This string represents the message in the status bar indicating that the
      image has been downloaded ("T_DOWNLOADED").*/
  public static final String DOWNLOADED = TEXT_PREFIX + "DOWNLOADED";

  /** This string represents the message to indicate that collection info
      is being downloaded ("T_DOWNLOADING_COLLECTION_INFO"). */
  public static final String DOWNLOADING_COLLECTION_INFO = TEXT_PREFIX + "DOWNLOADING_COLLECTION_INFO";

  /** This string represents the message to indicate that data fields supported
      by the collection are being downloaded
      ("T_DOWNLOADING_DATA_FIELDS"). */
  public static final String DOWNLOADING_DATA_FIELDS = TEXT_PREFIX + "DOWNLOADING_DATA_FIELDS";

  /** This string represents the label for the Edit main menu option
      ("T_EDIT"). */
  public static final String EDIT = TEXT_PREFIX + "EDIT";

  /**
   * The value seen by callers is whatever the properties file gives for "T_EDIT_DATA"; if the file
   * has no such key, the cached value is the key itself.
   */
  public static final String EDIT_DATA = TEXT_PREFIX + "EDIT_DATA";
  /** This is the prompt for selecting edit of the selected media video
      ("T_EDIT_MVI")*/
  public static final String EDIT_MVI = TEXT_PREFIX + "EDIT_MVI";
  /** This string is a plural version of EDIT_MVI ("T_EDIT_MVI_PLURAL"). */
  public static final String EDIT_MVI_PLURAL = TEXT_PREFIX + "EDIT_MVI_PLURAL";
  /** This string is used in the context menu for editing a link ("T_EDIT_THE_LINK"). **/
  public static final String EDIT_THE_LINK = TEXT_PREFIX + "EDIT_THE_LINK";
  /** This is the prompt for selecting edit of the selected media presentation
      ("T_EDIT_PRESENTATION")*/
  public static final String EDIT_PRESENTATION = TEXT_PREFIX + "EDIT_PRESENTATION";

  /** This string represents the term "email" ("T_EMAIL"). */
  public static final String EMAIL = TEXT_PREFIX + "EMAIL";

  /** This string represents the message to indicate that an active user group
      session is being closed ("T_ENDING_USER_GROUP_SESSIONS"). */
  public static final String ENDING_USER_GROUP_SESSIONS = TEXT_PREFIX + "ENDING_USER_GROUP_SESSIONS";

  /** This string represents "end", as in the end of a media document
      ("T_END")*/
  public static final String END = TEXT_PREFIX + "END";

  /** This string represents the label used in the topic field when the search
      should return topics ending with a specified value. */
  public static final String ENDS_WITH = TEXT_PREFIX + "ENDS_WITH";

  /** This string represents the label for an option related to the concept of entering
      something as opposed to selecting ("T_ENTER"). */
  public static final String ENTER = TEXT_PREFIX + "ENTER";

  /** This string represents the instruction for the user to enter annotation text
      to finish creating the annotation ("T_ENTER_ANNOTATION").  */
  public static final String ENTER_ANNOTATION = TEXT_PREFIX + "ENTER_ANNOTATION";

  /** This string is the prompt to enter in a new height when using an image
      editor ("T_ENTER_HEIGHT_CLICK"). */
  public static final String ENTER_HEIGHT_CLICK = TEXT_PREFIX + "ENTER_HEIGHT_CLICK";

  /** This string is the prompt to enter the presentation name
      ("T_ENTER_PRES_NAME"). */
  public static final String ENTER_PRES_NAME = TEXT_PREFIX + "ENTER_PRES_NAME";

  /** This string is the prompt to enter query text for a speed search,
      to be looked up in the thesaurus ("T_ENTER_SPEED_SEARCH"). */
  public static final String ENTER_SPEED_SEARCH = TEXT_PREFIX + "ENTER_SPEED_SEARCH";

  /** This string represents the message "Enter Web Address"
      ("T_ENTER_WEB_ADDRESS"). */
  public static final String ENTER_WEB_ADDRESS = TEXT_PREFIX + "ENTER_WEB_ADDRESS";

  /** This string represents the message "Enter Web Address:"
      ("T_ENTER_WEB_ADDRESS_COLON"). */
  public static final String ENTER_WEB_ADDRESS_COLON = TEXT_PREFIX + "ENTER_WEB_ADDRESS_COLON";

  /** This string is the prompt to enter in a new width when using an image
      editor ("T_ENTER_WIDTH_CLICK"). */
  public static final String ENTER_WIDTH_CLICK = TEXT_PREFIX + "ENTER_WIDTH_CLICK";

  /** This is used with the data fields search feature.
      It is used to indicate that results must
      equal the specified value ("T_EQUALS") */
  public static final String EQUALS = TEXT_PREFIX + "EQUALS";

  /** This string represents the label for the Exit main menu option
      ("T_EXIT"). */
  public static final String EXIT = TEXT_PREFIX + "EXIT";

  /**This string represents the label for the menu option in the export dialog box
    *("T_EXPORT_AS_HTML")*/
  public static final String EXPORT_AS_HTML = TEXT_PREFIX + "EXPORT_AS_HTML";

  /**
   * As with every T_ key, a missing entry makes the cached value equal the key text
   * "T_EXPORT_AS_HTML_UC".
   */
  public static final String EXPORT_AS_HTML_UC = TEXT_PREFIX + "EXPORT_AS_HTML_UC";
  /**This string represents the label for the menu option in the
    *Group Menu "Export Attributes" window ("T_EXPORT_SELECTED")*/
  public static final String EXPORT_SELECTED = TEXT_PREFIX + "EXPORT_SELECTED";

  /**
   * Looked up as "T_EXPORT_SELECTED_UC"; if the key is absent, that text itself is the value.
   */
  public static final String EXPORT_SELECTED_UC = TEXT_PREFIX + "EXPORT_SELECTED_UC";

  /** This string represents the message to indicate that the slides could
      not be loaded ("T_FAILED_TO_LOAD_SLIDES").*/
  public static final String FAILED_TO_LOAD_SLIDES = TEXT_PREFIX + "FAILED_TO_LOAD_SLIDES";

  /** This string represents the message to indicate that the presentation could
      not be loaded ("T_FAILED_TO_LOAD_PRESENTATION").*/
  public static final String FAILED_TO_LOAD_PRESENTATION = TEXT_PREFIX + "FAILED_TO_LOAD_PRESENTATION";

  /*Constants 'F'*/

  /** This string represents the label to use for the feet metric
      ("T_FEET"). */
  public static final String FEET = TEXT_PREFIX + "FEET";
  /** This is a label for data fields ("T_FIELD"). */
  public static final String FIELD = TEXT_PREFIX + "FIELD";
  /** This is another label for data fields ("T_FIELD_PERIOD"). */
  public static final String FIELD_PERIOD = TEXT_PREFIX + "FIELD_PERIOD";

  /** This literal is used in the UI in conjunction with the LinkType.getName() array
      Hyperlink or URL to HTML "P1" ("T_FIELD_1").*/
  public static final String FIELD_1 = TEXT_PREFIX + "FIELD_1";

  /** Same as above for "P2" ("T_FIELD_2").*/
  public static final String FIELD_2 = TEXT_PREFIX + "FIELD_2";

  /** "P3" ("T_FIELD_3").*/
  public static final String FIELD_3 = TEXT_PREFIX + "FIELD_3";

  /** "P4" ("T_FIELD_4").*/
  public static final String FIELD_4 = TEXT_PREFIX + "FIELD_4";

  /** This string is the label used in a print preview window to indicate the
      file that is being printed ("T_FILE"). */
  public static final String FILE = TEXT_PREFIX + "FILE";

  /** This message is used in asking whether a group file should be replaced
      with a new group file ("T_FILE_EXISTS") */
  public static final String FILE_EXISTS = TEXT_PREFIX + "FILE_EXISTS";

  /** This message is used in the title bar when a file fails to load ("T_FILE_LOAD_ERROR_TITLE_BAR"). */
  public static final String FILE_LOAD_ERROR_TITLE_BAR = TEXT_PREFIX + "FILE_LOAD_ERROR_TITLE_BAR";

  /** This string represents the message to indicate a file is missing,
      to be equated with a missing image file in a file download
      ("T_FILE_NOT_FOUND"). */
  public static final String FILE_NOT_FOUND = TEXT_PREFIX + "FILE_NOT_FOUND";

  /** This string represents the message indicating that a file has
      downloaded successfully ("T_FILE_UPDATE_COMPLETE"). */
  public static final String FILE_UPDATE_COMPLETE = TEXT_PREFIX + "FILE_UPDATE_COMPLETE";

  /** This string represents the prompt "Fill in the" ("T_FILL_IN_THE").*/
  public static final String FILL_IN_THE = TEXT_PREFIX + "FILL_IN_THE";

  /** This is the label for the Find button ("T_FIND"). */
  public static final String FIND = TEXT_PREFIX + "FIND";

  /** This is the label for the Find Button ("T_FIND_AUDIO"). */
  public static final String FIND_AUDIO = TEXT_PREFIX + "FIND_AUDIO";

  /** This string represents the label for the Find Media Videos option
      ("T_FIND_MVI")*/
  public static final String FIND_MVI = TEXT_PREFIX + "FIND_MVI";

  /** This string represents the label for the Find MPD option
      ("T_FIND_MPD")*/
  public static final String FIND_MPD = TEXT_PREFIX + "FIND_MPD";

  /** This string represents the label for the Find Media Presentations option
      ("T_FIND_PRESENTATIONS")*/
  public static final String FIND_PRESENTATIONS = TEXT_PREFIX + "FIND_PRESENTATIONS";

  /** This is the label for the Find Button ("T_FIND_VIDEO"). */
  public static final String FIND_VIDEO = TEXT_PREFIX + "FIND_VIDEO";

  /** This is the label for the Find Button ("T_FIND_QTVR"). */
  public static final String FIND_QTVR = TEXT_PREFIX + "FIND_QTVR";

  /** This is the message displayed in the status bar of the main window
      indicating that collection servers are being searched out
      ("T_FINDING_COLLECTION_SERVERS") */
  public static final String FINDING_COLLECTION_SERVERS = TEXT_PREFIX + "FINDING_COLLECTION_SERVERS";

  /** This string is used to indicate that the default collection is being found. ("T_FINDING_DEFAULT_COLLECTION") */
  public static final String FINDING_DEFAULT_COLLECTION = TEXT_PREFIX + "FINDING_DEFAULT_COLLECTION";

  /** This is the label that indicates the first image tab is being used
      ("T_FIRST_IMAGE") */
  public static final String FIRST_IMAGE = TEXT_PREFIX + "FIRST_IMAGE";

  /** This is a message displayed when the beginning has been reached
      ("T_FOUND_BEGINNING"). */
  public static final String FOUND_BEGINNING = TEXT_PREFIX + "FOUND_BEGINNING";

  /** This is a message displayed when the end has been reached
      ("T_FOUND_END"). */
  public static final String FOUND_END = TEXT_PREFIX + "FOUND_END";

  /** This is used to give the user an option when loading a new image
      collection with all other collections already loaded
      ("T_FLUSH_PREVIOUS_COLLECTION") */
  public static final String FLUSH_PREVIOUS_COLLECTION = TEXT_PREFIX + "FLUSH_PREVIOUS_COLLECTION";

  /** This is the message used to display instructions for font downloading at
      program start ("T_FONT_DOWNLOAD_INSTRUCTIONS"). */
  public static final String FONT_DOWNLOAD_INSTRUCTIONS = TEXT_PREFIX + "FONT_DOWNLOAD_INSTRUCTIONS";

  /** This is the title bar used when prompting the user for permission to
      download a font ("T_FONT_DOWNLOAD_INSTRUCTIONS_TITLE_BAR"). */
  public static final String FONT_DOWNLOAD_INSTRUCTIONS_TITLE_BAR = TEXT_PREFIX + "FONT_DOWNLOAD_INSTRUCTIONS_TITLE_BAR";

  /** This string represents the message to indicate that search results are
      being formatted for display ("T_FORMATTING_RESULTS"). */
  public static final String FORMATTING_RESULTS = TEXT_PREFIX + "FORMATTING_RESULTS";
  /** This string represents the word "found" ("T_FOUND"). */
  public static final String FOUND = TEXT_PREFIX + "FOUND";
  /** This string represents the message to indicate that a date is fuzzy
      or uncertain. */
  public static final String FUZZY_DATE = TEXT_PREFIX + "FUZZY_DATE";

  /** This string represents the message displayed on the Go to Beginning button
      ("T_GO_TO_BEGINNING"). */
  public static final String GO_TO_BEGINNING = TEXT_PREFIX + "GO_TO_BEGINNING";

  /** This string represents the message displayed on the Go To End button
      ("T_GO_TO_END"). */
  public static final String GO_TO_END = TEXT_PREFIX + "GO_TO_END";

  /*Constants 'G'*/

  public static final String GROUP = TEXT_PREFIX + "GROUP";

  /** This is a message displayed prompting the user to choose an alternative
      name when the current name is already taken
      ("T_GROUP_EXISTS"). */
  public static final String GROUP_EXISTS = TEXT_PREFIX + "GROUP_EXISTS";

  /** This string represents the phrase "group:" ("T_GROUP_COLON"). */
  public static final String GROUP_COLON = TEXT_PREFIX + "GROUP_COLON";

  /** This is the message used to indicate that a group save has failed
      ("T_GROUP_SAVE_FAILED").  */
  public static final String GROUP_SAVE_FAILED = TEXT_PREFIX + "GROUP_SAVE_FAILED";

  /** This is the word (or symbol) used for "greater than"...
      ("T_GREATER_THAN") */
  public static final String GREATER_THAN = TEXT_PREFIX + "GREATER_THAN";

  /** This string represents the message to indicate that all user connections
      will need to be closed ("T_HAVE_NO_AVAILABLE_USER_CONNECTIONS").  */
  public static final String HAVE_NO_AVAILABLE_USER_CONNECTIONS = TEXT_PREFIX + "HAVE_NO_AVAILABLE_USER_CONNECTIONS";

  /** This string represents the message to indicate that all user connections
      will need to be closed ("T_HAS_NO_AVAILABLE_USER_CONNECTIONS").  */
  public static final String HAS_NO_AVAILABLE_USER_CONNECTIONS = TEXT_PREFIX + "HAS_NO_AVAILABLE_USER_CONNECTIONS";

  /** This string is the label for "Help" ("T_HELP"). */
  public static final String HELP = TEXT_PREFIX + "HELP";

  /** This is the label for "Help" shown in the image workspace
      ("T_HELP_UC"). */
  public static final String HELP_UC = TEXT_PREFIX + "HELP_UC";

  /** This string represents the height label ("T_HEIGHT"). */
  public static final String HEIGHT = TEXT_PREFIX + "HEIGHT";

  /**This string is the menu option when linking items, toggles display of link arrows in the main window
   * "T_HIDE_LINK_ICONS" */
  public static final String HIDE_LINK_ICONS = TEXT_PREFIX + "HIDE_LINK_ICONS";
  /** This string is used to describe the operation of the "browse by hierarchy"
      feature ("T_HIERARCHY_INSTRUCTIONS"). */
  public static final String HIERARCHY_INSTRUCTIONS = TEXT_PREFIX + "HIERARCHY_INSTRUCTIONS";
  /**  This string is used as the title bar on hierarchy load error
       ("T_HIERARCHY_LOAD_ERROR_TITLE_BAR") */
  public static final String HIERARCHY_LOAD_ERROR_TITLE_BAR = TEXT_PREFIX + "HIERARCHY_LOAD_ERROR_TITLE_BAR";
  /** This string is used to indicate that the user wants to search on the
      selected term and all terms below it in the hierarchy
      ("T_HIERARCHY_TERM_AND_NARROWER"). */
  public static final String HIERARCHY_TERM_AND_NARROWER = TEXT_PREFIX + "HIERARCHY_TERM_AND_NARROWER";
  /** This string is used to indicate that the user wants to search on the
      selected term only ("T_HIERARCHY_TERM_ONLY"). */
  public static final String HIERARCHY_TERM_ONLY = TEXT_PREFIX + "HIERARCHY_TERM_ONLY";
  /** This is the message displayed in the workspace when no media object is
      available at the current location ("T_HOT_SPOT_DEFAULT_INFO") */
  public static final String HOT_SPOT_DEFAULT_INFO = TEXT_PREFIX + "HOT_SPOT_DEFAULT_INFO";

  /*Constants 'I'*/

  /** This string represents the literal label shown for image
      ("T_IMAGE"). */
  public static final String IMAGE = TEXT_PREFIX + "IMAGE";
  /** This string is used when searching for images and data, it indicates
      the number of images converted before completion
      ("T_IMAGES_CONVERTED"). */
  public static final String IMAGES_CONVERTED = TEXT_PREFIX + "IMAGES_CONVERTED";
  /** This string represents the label shown for images  ("T_IMAGES"). */
  public static final String IMAGES = TEXT_PREFIX + "IMAGES";
  /** This is the label used for representing the image ID field ("T_IMAGEID"). */
  public static final String IMAGEID = TEXT_PREFIX + "IMAGEID";

  /** This message is shown when the requested image(s) can't be loaded (displayed)
      ("T_IMAGE_LOAD_ERROR_TITLE_BAR"). */
  public static final String IMAGE_LOAD_ERROR_TITLE_BAR = TEXT_PREFIX + "IMAGE_LOAD_ERROR_TITLE_BAR";
  /**This string is used as a label in relation to the number of images in a current group
   * Label for Status Bar for example "T_IMAGE_NUM" */
  public static final String IMAGE_NUMS = TEXT_PREFIX + "IMAGE_NUM";
  /**When using the Measurement-Scaling tool, this label will be present when the image
    *width and height are valid (valid meaning we have values that aren't 0)*/
  public static final String IMAGE_DIMENSIONS = TEXT_PREFIX + "IMAGE_DIMENSIONS";
  /** This string is used when selecting a new field from which to read the IP data
      ("T_IMAGE_INSTITUTIONID"). */
  public static final String IMAGE_INSTITUTIONID = TEXT_PREFIX + "IMAGE_INSTITUTIONID";
  /**When using the Measurement-Scaling tool, we want to supply the user
    *with the overall image width and height with the possibility of
    *retrieving accurate information of the image.*/
  public static final String IMAGE_SCALING = TEXT_PREFIX + "IMAGE_SCALING";

  /** This string is used as a label in relation to clipboard  ("T_IN_CLIPBOARD"). */
  public static final String IN_CLIPBOARD = TEXT_PREFIX + "IN_CLIPBOARD";

  /** This string represents the label to use for the inch metric
      ("T_INCHES"). */
  public static final String INCHES = TEXT_PREFIX + "INCHES";

  /** This string represents the tool tip for the media player toolbar button
      that increases the volume of media videos ("T_INCREASE_VOLUME") */
  public static final String INCREASE_VOLUME = TEXT_PREFIX + "INCREASE_VOLUME";
  /** This is the label for individual selection in dropdowns, checkboxes
      ("T_INDIVIDUALLY") */
  public static final String INDIVIDUALLY = TEXT_PREFIX + "INDIVIDUALLY";
  /** This string represents the message "Instructions"
      ("T_INSTRUCTIONS"). */
  public static final String INSTRUCTIONS = TEXT_PREFIX + "INSTRUCTIONS";
  /** This string represents the message asking whether text is legible
      ("T_IS_TEXT_LEGIBLE")  */
  public static final String IS_TEXT_LEGIBLE = TEXT_PREFIX + "IS_TEXT_LEGIBLE";

  /*Constants 'L'*/

  /** This string is the language label used for image collections
      ("T_LANGUAGE"). */
  public static final String LANGUAGE = TEXT_PREFIX + "LANGUAGE";
  /** This is the label that indicates the last image
      ("T_LAST_IMAGE"). */
  public static final String LAST_IMAGE = TEXT_PREFIX + "LAST_IMAGE";
  /** This is the word (or symbol) used for "less than"
      ("T_LESS_THAN"). */
  public static final String LESS_THAN = TEXT_PREFIX + "LESS_THAN";
  /** This string represents the literal label shown for insight link information
      ("T_LINK"). */
  public static final String LINK = TEXT_PREFIX + "LINK";
  /** This string represents the literal label shown for insight link information
      ("T_LINK_INFO"). */
  public static final String LINK_INFO = TEXT_PREFIX + "LINK_INFO";
  /** This string represents the literal label shown for insight link information
      ("T_LINK_TYPE"). */
  public static final String LINK_TYPE = TEXT_PREFIX + "LINK_TYPE";
  /* This string represents the error presented to the user when they
     attempt to edit a link that did not originate in their workspace
     */
  public static final String LINK_EDIT_UNAUTHORIZED = TEXT_PREFIX + "LINK_EDIT_UNAUTHORIZED";
  /** This string represents the literal label "List" shown for example
      when searching ("T_LIST"). */
  public static final String LIST = TEXT_PREFIX + "LIST";
  /**This string represents several labels used for searching data fields   *"List All"**/
  public static final String LIST_ALL = TEXT_PREFIX + "LIST_ALL";
  /** This string represents a message shown when an image is in the process
      of loading ("T_LOADING"). */
  public static final String LOADING = TEXT_PREFIX + "LOADING";
  /** This string represents the message that indicates the collection
      background is being downloaded
      ("T_LOADING_COLLECTION_BACKGROUND"). */
  public static final String LOADING_COLLECTION_BACKGROUND = TEXT_PREFIX + "LOADING_COLLECTION_BACKGROUND";
  /** This string represents the message that indicates the environment
      images are being downloaded
      ("T_LOADING_COLLECTION_ENVIRONMENT_IMAGES"). */
  public static final String LOADING_COLLECTION_ENVIRONMENT_IMAGES = TEXT_PREFIX + "LOADING_COLLECTION_ENVIRONMENT_IMAGES";
  /** This string represents the message that indicates the requested
      image ("T_LOADING_IMAGES"). */
  public static final String LOADING_IMAGES = TEXT_PREFIX + "LOADING_IMAGES";
  /** This string represents the message that indicates the default
      images(first thumbnail in the collection) are being downloaded
      ("T_LOADING_DEFAULT_IMAGES"). */
  public static final String LOADING_DEFAULT_IMAGES = TEXT_PREFIX + "LOADING_DEFAULT_IMAGES";
  /** This string represents the message shown when media videos are initially
      loading ("T_LOADING_MVI")*/
  public static final String LOADING_MVI = TEXT_PREFIX + "LOADING_MVI";
  /** This string represents the message shown when a presentation is initially
      loading ("T_LOADING_PRESENTATION")*/
  public static final String LOADING_PRESENTATION = TEXT_PREFIX + "LOADING_PRESENTATION";
  /** This string is the message used in the web search toolbar button tool tip
      indicating that the search is loading
      ("T_LOADING_SPEED_SEARCH"). */
  public static final String LOADING_SPEED_SEARCH = TEXT_PREFIX + "LOADING_SPEED_SEARCH";
  /** This string represents the message to indicate that the requested image(s)
      is to be displayed
      ("T_LOADING_PLEASE_WAIT"). */
  public static final String LOADING_PLEASE_WAIT = TEXT_PREFIX + "LOADING_PLEASE_WAIT";
  /** This is the string representing the local disk
      radio button choice ("T_LOCAL_DISK"). */
  public static final String LOCAL_DISK = TEXT_PREFIX + "LOCAL_DISK";
  /** This is the string representing the local disk
      radio button choice ("T_LOCAL_DISK_LC"). */
  public static final String LOCAL_DISK_LC = TEXT_PREFIX + "LOCAL_DISK_LC";
  /** This message is returned once the URL has been verified as a location
      on disk for saving an html export ("T_LOCAL_GROUP_FILE").*/
  public static final String LOCAL_GROUP_FILE = TEXT_PREFIX + "LOCAL_GROUP_FILE";
  /** This is the string representing the logon in context 'lc' ("T_LOGON"). */
  public static final String LOGON = TEXT_PREFIX + "LOGON";
  /** This is the string representing the logon ("T_LOGON_UC"). */
  public static final String LOGON_UC = TEXT_PREFIX + "LOGON_UC";
  /** This string represents the message to indicate that a logon has failed
      ("T_LOGON_FAILED_TRY_AGAIN").
      "Logon failed.  Try again with the information below:" */
  public static final String LOGON_FAILED_TRY_AGAIN = TEXT_PREFIX + "LOGON_FAILED_TRY_AGAIN";

  /**
  * This is the prompt to select a collection to view
  * ("T_SELECT_COLLECTION_TO_VIEW").
  */
  public static final String SELECT_COLLECTION = TEXT_PREFIX + "SELECT_COLLECTION_TO_VIEW";


  /** This is the string representing the message that should display on
      the maximize button tool tip ("T_MAXIMIZE"). */
  public static final String MAXIMIZE = TEXT_PREFIX + "MAXIMIZE";
  /** This string represents the tip shown in the tool tip for the maximize
      button toolbar button ("T_MAXIMIZE_VIEW_OF_IMAGE"). */
  public static final String MAXIMIZE_VIEW_OF_IMAGE = TEXT_PREFIX + "MAXIMIZE_VIEW_OF_IMAGE";

  /** This string represents the tip shown in the tool tip for the measurement
      tool button in the toolbar ("T_MEASURE_SCALE_IMAGE"). */
  public static final String MEASURE_SCALE_IMAGE = TEXT_PREFIX + "MEASURE_SCALE_IMAGE";
  /** This string represents the tip shown in the tool tip for the measurement
      tool button in the toolbar with a selected image("T_MEASURE_SCALE_SELECTED_IMAGE"). */
  public static final String MEASURE_SCALE_SELECTED_IMAGE = TEXT_PREFIX + "MEASURE_SCALE_SELECTED_IMAGE";
  /** This is the message returned when the measurement exceeds the maximum
      ("T_MEASUREMENT_EXCEED_MAXIMUM"). */
  public static final String MEASUREMENT_EXCEED_MAXIMUM = TEXT_PREFIX + "MEASUREMENT_EXCEED_MAXIMUM";
  /** This string is the message returned after clicking on the measurement tool
      in the workspace ("T_MEASUREMENT_SCALING"). */
  public static final String MEASUREMENT_SCALING = TEXT_PREFIX + "MEASUREMENT_SCALING";
  /** This string represents the tabbed panel in the measurement-scaling tool
      which supplies understanding of the tool("T_MEASUREMENT_AND_SCALING"). */
  public static final String MEASUREMENT_AND_SCALING = TEXT_PREFIX + "MEASUREMENT_AND_SCALING";

  /** This string is used in the open dialog when looking for files
      from the drop down list ("T_MEDIA_UC"). */
  public static final String MEDIA_UC = TEXT_PREFIX + "MEDIA_UC";

  /** This string represents the label to use for the meter metric
      ("T_METERS"). */
  public static final String METERS = TEXT_PREFIX + "METERS";
  /** This string represents the label for metric ("T_METRIC").
      It is used by measurement and scaling tool*/
  public static final String METRIC = TEXT_PREFIX + "METRIC";

  /** This is the string representing the message that should display on
      the minimize button tool tip ("T_MINIMIZE"). */
  public static final String MINIMIZE = TEXT_PREFIX + "MINIMIZE";

  /** This string represents the message displayed on the minimize button
      for the measurement tool */
  public static final String MINIMIZE_MEASUREMENT_SCALING_TOOL = TEXT_PREFIX + "MINIMIZE_MEASUREMENT_SCALING_TOOL";

  /** This is the label for the minimize/restore button ("T_MINIMIZE_RESTORE"). */
  public static final String MINIMIZE_RESTORE = TEXT_PREFIX + "MINIMIZE_RESTORE";

  /** This string is the message to shown in the tool tip for the minimize remote
      button ("T_MINIMIZE_MVI_REMOTE")*/
  public static final String MINIMIZE_MVI_REMOTE = TEXT_PREFIX + "MINIMIZE_MVI_REMOTE";

  /** This string is the message to shown in the tool tip for the minimize remote
      button ("T_MINIMIZE_PRES_REMOTE")*/
  public static final String MINIMIZE_PRES_REMOTE = TEXT_PREFIX + "MINIMIZE_PRES_REMOTE";
  /** This string is the message to shown in the tool tip for the minimize presentation
      button ("T_MINIMIZE_PRES_WINDOW")*/
  public static final String MINIMIZE_PRES_WINDOW = TEXT_PREFIX + "MINIMIZE_PRES_WINDOW";
  /** This string is the message to shown in the tool tip for the minimize remote
      button ("T_MINIMIZE_MPD_REMOTE")*/
  public static final String MINIMIZE_MPD_REMOTE = TEXT_PREFIX + "MINIMIZE_MPD_REMOTE";
  /** This string is the message to shown in the tool tip for the minimize media
      description player window button ("T_MINIMIZE_MPD_WINDOW")*/
  public static final String MINIMIZE_MPD_WINDOW = TEXT_PREFIX + "MINIMIZE_MPD_WINDOW";

  /** This string is the message to shown in the tool tip for the minimize remote
      button ("T_MINIMIZE_REMOTE")*/
  public static final String MINIMIZE_REMOTE = TEXT_PREFIX + "MINIMIZE_REMOTE";

  /** This string is the message to shown in the tool tip for the minimize image
      button ("T_MINIMIZE_IMAGE")*/
  public static final String MINIMIZE_IMAGE = TEXT_PREFIX + "MINIMIZE_IMAGE";

  /** This string is the message to shown in the tool tip for the minimize audio
      button ("T_MINIMIZE_AUDIO")*/
  public static final String MINIMIZE_AUDIO = TEXT_PREFIX + "MINIMIZE_AUDIO";

  /** This string is the message to shown in the tool tip for the minimize video
      button ("T_MINIMIZE_VIDEO")*/
  public static final String MINIMIZE_VIDEO = TEXT_PREFIX + "MINIMIZE_VIDEO";

  /** This string is the message prompt to minimize the thumbnail window
      ("T_MINIMIZE_THE_THUMBNAIL_WINDOW")*/
  public static final String MINIMIZE_THE_THUMBNAIL_WINDOW = TEXT_PREFIX + "MINIMIZE_THE_THUMBNAIL_WINDOW";

  /** This string is the label for more information
      ("T_MORE_INFORMATION")*/
  public static final String MORE_INFORMATION = TEXT_PREFIX + "MORE_INFORMATION";
  /** This string is the prompt for moving the media remote down
      ("T_MOVE_DOWN")*/
  public static final String MOVE_DOWN = TEXT_PREFIX + "MOVE_DOWN";
  /** This string is the prompt for moving the media remote left
      ("T_MOVE_LEFT")*/
  public static final String MOVE_LEFT = TEXT_PREFIX + "MOVE_LEFT";
  /** This string is the prompt for moving the media remote right
      ("T_MOVE_RIGHT")*/
  public static final String MOVE_RIGHT = TEXT_PREFIX + "MOVE_RIGHT";
  /** This string is used to set the tool tip for the measurement tool button
      on the toolbar ("T_MOVE_MEASUREMENT_SCALING_TOOL").*/
  public static final String MOVE_MEASUREMENT_SCALING_TOOL = TEXT_PREFIX + "MOVE_MEASUREMENT_SCALING_TOOL";
  /** This string is used to set the tool tip for the mvi editor move window button
      ("T_MOVE_MVI_EDITOR").*/
  public static final String MOVE_MVI_EDITOR = TEXT_PREFIX + "MOVE_MVI_EDITOR";
  /** This string is used to set the tool tip for the mpd window move window button
      ("T_MOVE_MPD_WINDOW").*/
  public static final String MOVE_MPD_WINDOW = TEXT_PREFIX + "MOVE_MPD_WINDOW";
  /** This string is used to set the tool tip for the presentation window move window button
      ("T_MOVE_PRES_WINDOW").*/
  public static final String MOVE_PRES_WINDOW = TEXT_PREFIX + "MOVE_PRES_WINDOW";

  /** This string represents the message prompt to move the image
      ("T_MOVE_IMAGE_WINDOW").*/
  public static final String MOVE_IMAGE_WINDOW = TEXT_PREFIX + "MOVE_IMAGE_WINDOW";
  /** This string represents the message prompt to move the link
      ("T_MOVE_LINK_WINDOW").*/
  public static final String MOVE_LINK_WINDOW = TEXT_PREFIX + "MOVE_LINK_WINDOW";

  /**This is the string representing Move the media remote                        *"T_MOVE_REMOTE"*/
  public static final String MOVE_REMOTE = TEXT_PREFIX + "MOVE_REMOTE";

  /** This is the string for moving the toolbar to a different location.
      ("T_MOVE_THE_TOOLBAR")*/
  public static final String MOVE_THE_TOOLBAR = TEXT_PREFIX + "MOVE_THE_TOOLBAR";

  /** This string represents the message prompt to move this window
      ("T_MOVE_THE_TEXT_WINDOW")*/
  public static final String MOVE_THE_TEXT_WINDOW = TEXT_PREFIX + "MOVE_THE_TEXT_WINDOW";
  /** This string is used as a prompt when moving the thumbnail window
      ("T_MOVE_THE_THUMBNAIL_WINDOW")*/
  public static final String MOVE_THE_THUMBNAIL_WINDOW = TEXT_PREFIX + "MOVE_THE_THUMBNAIL_WINDOW";

  /**This string represents the label for the Move Up button on the Export Selected Attributes window*/
  public static final String MOVE_UP = TEXT_PREFIX + "MOVE_UP";
  /** This string represents the message to indicate that multiple collections
      have been selected ("T_MULTIPLE_COLLECTIONS_SELECTED"). */
  public static final String MULTIPLE_COLLECTIONS_SELECTED = TEXT_PREFIX + "MULTIPLE_COLLECTIONS_SELECTED";

  /**This string is used in the open dialog when looking for mpd files
    *from the drop down list*/
  public static final String MPD = TEXT_PREFIX + "MPD";
  /** This string is the label of an entry in the Insight link information
      ("T_MPD_COLON").  This refers to a media presentation description file
      ("MPD:"). */
  public static final String MPD_COLON = TEXT_PREFIX + "MPD_COLON";
  /** This message is shown when the requested mpd(s) can't be loaded (displayed)
      ("T_MPD_LOAD_FAILURE_TITLE_BAR"). */
  public static final String MPD_LOAD_FAILURE_TITLE_BAR = TEXT_PREFIX + "MPD_LOAD_FAILURE_TITLE_BAR";
  /**This string represents the message displayed when a media presentation
    *is loading the initial video frame*/
  public static final String MPD_SLIDE_IMAGE = TEXT_PREFIX + "MPD_SLIDE_IMAGE";

  /**This string represents the label for Media Video*/
  public static final String MVI = TEXT_PREFIX + "MVI";
  /** This message is shown when the requested mvi(s) can't be loaded (displayed)
      ("T_MVI_LOAD_FAILURE_TITLE_BAR"). */
  public static final String MVI_LOAD_FAILURE_TITLE_BAR = TEXT_PREFIX + "MVI_LOAD_FAILURE_TITLE_BAR";
  /**This string represents the message displayed when a media video annotation
    *is loading the initial frame*/
  public static final String MVI_SLIDE_IMAGE = TEXT_PREFIX + "MVI_SLIDE_IMAGE";

  /**This string represents the label for the Name Files by Field operation in the HTML Exporter*/
  public static final String NAME_FILES_INDIVIDUALLY = TEXT_PREFIX + "NAME_FILES_INDIVIDUALLY";
  /** This string is used as a prompt in the dialog that is presented if no results
      are returned from a speed search ("T_NARROW_SEARCH"). */
  public static final String NARROW_SEARCH = TEXT_PREFIX + "NARROW_SEARCH";
  /** This string is the message used in a dialog to indicate to the user that they
      should navigate to the target folder for saving a local html export
      ("T_NAVIGATE_TO_TARGET_FOLDER").*/
  public static final String NAVIGATE_TO_TARGET_FOLDER = TEXT_PREFIX + "NAVIGATE_TO_TARGET_FOLDER";

  /**This string is the label for the menu option to create a new file
    *from the drop down list*/
  public static final String NEW = TEXT_PREFIX + "NEW";
  /** This string is the label for creating a new group ("T_NEW_GROUP"). */
  public static final String NEW_GROUP = TEXT_PREFIX + "NEW_GROUP";

  /** This string is the prompt to enter the group num
      ("T_NEW_GROUP_NUM"). */
  public static final String NEW_GROUP_NUM = TEXT_PREFIX + "NEW_GROUP_NUM";

  /** This is the label for a tab containing search results ("T_NEW_SEARCH"). */
  public static final String NEW_SEARCH = TEXT_PREFIX + "NEW_SEARCH";

  /** This string represents the message displayed on the Next Image button
      ("T_NEXT_IMAGE"). */
  public static final String NEXT_IMAGE = TEXT_PREFIX + "NEXT_IMAGE";
  /** This string represents the message displayed in the tool tip of the Next
      Image button ("T_NEXT_IMAGE_TOOL_TIP"). */
  public static final String NEXT_IMAGE_TOOL_TIP = TEXT_PREFIX + "NEXT_IMAGE_TOOL_TIP";
  /** This string represents the message displayed on the Next Page button
      ("T_NEXT_PAGE"). */
  public static final String NEXT_PAGE = TEXT_PREFIX + "NEXT_PAGE";
  /** This string represents the message displayed on the Next Section button
      ("T_NEXT_SECTION"). */
  public static final String NEXT_SECTION = TEXT_PREFIX + "NEXT_SECTION";

  /** This string represents a label acting as one of two choices in a series of dialogs
      ("T_NO"). */
  public static final String NO = TEXT_PREFIX + "NO";
  /** This string represents the message to indicate that no collections
      are selected ("T_NO_COLLECTIONS_SELECTED") */
  public static final String NO_COLLECTIONS_SELECTED = TEXT_PREFIX + "NO_COLLECTIONS_SELECTED";
  /** This string represents the message to display when the data search returns no results
      ("T_NO_DATA_FOUND"). */
  public static final String NO_DATA_FOUND = TEXT_PREFIX + "NO_DATA_FOUND";
  /** This string represents the message indicating that no data in a particular data
      field is beginning with a particular letter ("T_NO_DATA_BEGINNING_WITH"). */
  public static final String NO_DATA_BEGINNING_WITH = TEXT_PREFIX + "NO_DATA_BEGINNING_WITH";
  /** This is the message returned in the topic field when no images for the
   *  selected field and beginning string are available at the IP for
   *  download ("T_NO_IMAGES"). */
  public static final String NO_IMAGES = TEXT_PREFIX + "NO_IMAGES";
  /** This string represents the message indicating that no info is available for the thumb the user is doing something with
      ("T_NO_INFO_AVAILABLE"). */
  public static final String NO_INFO_AVAILABLE = TEXT_PREFIX + "NO_INFO_AVAILABLE";
  /** This is the generic message returned in searches when no results are
      found ("T_NO_RESULTS_FOUND"). */
  public static final String NO_RESULTS_FOUND = TEXT_PREFIX + "NO_RESULTS_FOUND";
  /** This is the generic message returned when the Insight server doesn't
      have permission to save a file ("T_NO_SAVE_PERMISSION"). */
  public static final String NO_SAVE_PERMISSION = TEXT_PREFIX + "NO_SAVE_PERMISSION";
  /** This is a message indicating why the print job could not be completed
      ("T_NO_SLIDES_COULD_BE_ASSEMBLED"). */
  public static final String NO_SLIDES_COULD_BE_ASSEMBLED = TEXT_PREFIX + "NO_SLIDES_COULD_BE_ASSEMBLED";
  /** This string represents the message to indicate that no thumbnails are
      currently selected in the Image Workspace
      ("T_NO_THUMBS_SELECTED"). */
  public static final String NO_THUMBS_SELECTED = TEXT_PREFIX + "NO_THUMBS_SELECTED";
  /** This string represents the message to indicate that all user connections
      will need to be closed ("T_NO_USER_SESSIONS_FREE").  */
  public static final String NO_USER_SESSIONS_FREE = TEXT_PREFIX + "NO_USER_SESSIONS_FREE";

  /** This string represents the message displayed when no user group sessions are available
      ("T_NO_USER_SESSIONS_AVAILABLE_TITLE_BAR").  */
  public static final String NO_USER_SESSIONS_AVAILABLE_TITLE_BAR = TEXT_PREFIX + "NO_USER_SESSIONS_AVAILABLE_TITLE_BAR";
  /** This string represents the message "No value for " ("T_NO_VALUE_FOR"). */
  public static final String NO_VALUE_FOR = TEXT_PREFIX + "NO_VALUE_FOR";
  /** This string represents the message "No value" ("T_NO_VALUE"). */
  public static final String NO_VALUE = TEXT_PREFIX + "NO_VALUE";
  /** This is the message returned by a collection, indicating that it was
      not contacted successfully ("T_NOT_CONTACTED") */
  public static final String NOT_CONTACTED = TEXT_PREFIX + "NOT_CONTACTED";
  /** This is the message returned by a collection, indicating that it was
      not found ("T_NOT_FOUND") */
  public static final String NOT_FOUND = TEXT_PREFIX + "NOT_FOUND";
  /** This string is the message used when the data fields selected are not
      supported by the collection ("T_NOT_SUPPORTED_BY_COLLECTION"). */
  public static final String NOT_SUPPORTED_BY_COLLECTION = TEXT_PREFIX + "NOT_SUPPORTED_BY_COLLECTION";
  /** This string is the message used when the data fields selected are not
      supported by any collection ("T_NOT_SUPPORTED_BY_ANY_COLLECTION").  */
  public static final String NOT_SUPPORTED_BY_ANY_COLLECTION = TEXT_PREFIX + "NOT_SUPPORTED_BY_ANY_COLLECTION";
  /** This is a label used when displaying an number of things
      ("T_NUMS"). */
  public static final String NUMS = TEXT_PREFIX + "NUMS";
  /** This prompt is used to indicate which image is being displayed in the
      workspace ("T_OF") */
  public static final String OF = TEXT_PREFIX + "OF";
  /** This prompt is used to indicate which image is being displayed in the
      workspace for the Chinese Simplified HTML Exporter ("T_OF_FOR_HTML_EXPORTER_CHINESE") */
  public static final String OF_FOR_HTML_EXPORTER_CHINESE = TEXT_PREFIX + "OF_FOR_HTML_EXPORTER_CHINESE";
  /** This string represents the "OK" label ("T_OK"). */
  public static final String OK = TEXT_PREFIX + "OK";
  /** This is the string representing the okay in context 'lc' ("T_OK_LC"). */
  public static final String OK_LC = TEXT_PREFIX + "OK_LC";
  /** This string represents the label for the button in the remote to
      open annotations ("T_OPEN_ANNOTATIONS"). */
  public static final String OPEN_ANNOTATIONS = TEXT_PREFIX + "OPEN_ANNOTATIONS";
  /** This string represents the label for the Open Collection... button
      ("T_OPEN_COLLECTION"). */
  public static final String OPEN_COLLECTION = TEXT_PREFIX + "OPEN_COLLECTION";
  /** This string is the label for the menu items shown in the image workspace.
      ("T_OPEN_COLLECTION_UC"). */
  public static final String OPEN_COLLECTION_UC = TEXT_PREFIX + "OPEN_COLLECTION_UC";
  /** This is the string representing the available images prompt */
  public static final String OPEN_AVAILABLE_IMAGES = TEXT_PREFIX + "OPEN_AVAILABLE_IMAGES";
  /** This is the string representing the available image collection prompt */
  public static final String OPEN_AVAILABLE_COLLECTION = TEXT_PREFIX + "OPEN_AVAILABLE_COLLECTION";
  /** This is the string representing the list of available image collections */
  public static final String OPEN_AVAILABLE_COLLECTIONS = TEXT_PREFIX + "OPEN_AVAILABLE_COLLECTIONS";
  /** This string is used with the message "Open THE_GROUP Failed".*/
  public static final String OPEN_FAILED = TEXT_PREFIX + "OPEN_FAILED";
  /** This string represents the label for the Open Group... menu option
      ("T_OPEN_GROUP"). */
  public static final String OPEN_GROUP = TEXT_PREFIX + "OPEN_GROUP";
  /** This string is the label for the menu items shown in the image workspace.
      ("T_OPEN_GROUP"). */
  public static final String OPEN_GROUP_UC = TEXT_PREFIX + "OPEN_GROUP";
  /** This is the string message used when processing a local group file
      ("T_OPEN_GROUP_FILE"). */
  public static final String OPEN_GROUP_FILE = TEXT_PREFIX + "OPEN_GROUP_FILE";
  /** This is the string representing the list of available image collections
      to open if necessary ("T_OPEN_NECESSARY_COLLS") */
  public static final String OPEN_NECESSARY_COLLS = TEXT_PREFIX + "OPEN_NECESSARY_COLLS";
  /** This string is the label of an entry in the Insight link information
      ("T_ORGANIZATION"). */
  public static final String ORGANIZATION = TEXT_PREFIX + "ORGANIZATION";
  /** This is the string representing the "or" ("T_OR"). */
  public static final String OR = TEXT_PREFIX + "OR";
  /** This is the message returned when the text is not supported on the current OS.
      ("T_OS_INCOMPATIBLE_VALUE"). */
  public static final String OS_INCOMPATIBLE_VALUE = TEXT_PREFIX + "OS_INCOMPATIBLE_VALUE";


  /* Constants 'P' */
  /** This string represents the message displayed in tool tip on the pause
      button on the media audio player remote ("T_PAUSE_AUDIO")*/
  public static final String PAUSE_AUDIO = TEXT_PREFIX + "PAUSE_AUDIO";

  /** This string represents the message displayed in tool tip on the pause
      button on the media video player remote ("T_PAUSE_VIDEO")*/
  public static final String PAUSE_VIDEO = TEXT_PREFIX + "PAUSE_VIDEO";

  /** This string represents the message displayed in tool tip on the pause
      button on the media presentation player remote ("T_PAUSE")*/
  public static final String PAUSE = TEXT_PREFIX + "PAUSE";

  /** This is the label for a page of pages ("T_PAGE"). */
  public static final String PAGE = TEXT_PREFIX + "PAGE";
  /** This is the label for a page of pages ("T_PAGES"). */
  public static final String PAGES = TEXT_PREFIX + "PAGES";
  /** This is the string representing the "Pan/Scroll"  ("T_PAN_SCROLL"). */
  public static final String PAN_SCROLL = TEXT_PREFIX + "PAN_SCROLL";
  /** This string is used as a tooltip the when pan and scroll is enabled
      ("T_PAN_SCROLL_BY_DRAGGING"). */
  public static final String PAN_SCROLL_BY_DRAGGING = TEXT_PREFIX + "PAN_SCROLL_BY_DRAGGING";
  /** This is the label for the password field ("T_PASSWORD"). */
  public static final String PASSWORD = TEXT_PREFIX + "PASSWORD";
  /** This is the label for "Paste" operations ("T_PASTE"). */
  public static final String PASTE = TEXT_PREFIX + "PASTE";
  /** This string represents the message to display for the scale when using the
      pixel measurement scale in the image editor
      ("T_PIXELS").*/
  public static final String PIXELS = TEXT_PREFIX + "PIXELS";

  /** This string represents the label for the Play Presentation option
      ("T_PLAY_PRESENTATION"). */
  public static final String PLAY_PRESENTATION = TEXT_PREFIX + "PLAY_PRESENTATION";
  /** This string represents the tip shown in the tool tip for the play media
      video button in the thumbnail popup menu
      ("T_PLAY_VIDEO"). */
  public static final String PLAY_VIDEO = TEXT_PREFIX + "PLAY_VIDEO";

  /** This string represents the instruction or verb "please choose"
      ("T_PLEASE_CHOOSE"). */
  public static final String PLEASE_CHOOSE = TEXT_PREFIX + "PLEASE_CHOOSE";
  /** This string represents the instruction to the user to restart the Insight
      application to complete installation of a new font.
      ("T_PLEASE_RESTART_INSIGHT"). */
  public static final String PLEASE_RESTART_INSIGHT = TEXT_PREFIX + "PLEASE_RESTART_INSIGHT";
  /** This string represents the label used in the QTVR hotspots menu option
      ("T_POINT"). */
  public static final String POINT = TEXT_PREFIX + "POINT";

  /**This string is used in displaying audio associated with a media presentation slide
    *("T_PLAY") */
  public static final String PLAY = TEXT_PREFIX + "PLAY";
  /**This string represents the label for Play Audio ("T_PLAY_AUDIO")*/
  public static final String PLAY_AUDIO = TEXT_PREFIX + "PLAY_AUDIO";

  /**This string represents the label for Media Presentation being depicted as
    *a plural form in a context*/
  public static final String PLURALIZE = TEXT_PREFIX + "PLURALIZE";

  /** This string represents "PLEASE WAIT"  ("T_PLEASE_WAIT"). */
  public static final String PLEASE_WAIT = TEXT_PREFIX + "PLEASE_WAIT";
  /** This is a message displayed indicating that an image collection has a
      problem with a file (image saved in wrong location) at the moment
      ("T_PLEASE_SELECT_ANOTHER"). */
  public static final String PLEASE_SELECT_ANOTHER = TEXT_PREFIX + "PLEASE_SELECT_ANOTHER";
  /**This string represents the message displayed when the user is downloading
    *multiple files and writing to disk in a thread that the HTML Exporter
    *needed more information from the user to determine where to put the files*/
  public static final String PLEASE_SELECT_DESTINATION_FILENAME = TEXT_PREFIX + "PLEASE_SELECT_DESTINATION_FILENAME";
  /**This string represents the prompt to select the destination directory*/
  public static final String PLEASE_SELECT_DESTINATION_DIRECTORY = TEXT_PREFIX + "PLEASE_SELECT_DESTINATION_DIRECTORY";
  /** This string represents the message to indicate that components
      are being positioned
      ("T_POSITIONING_COMPONENTS"). */
  public static final String POSITIONING_COMPONENTS = TEXT_PREFIX + "POSITIONING_COMPONENTS";

  /** This string represents the label for the remote presentation thumbnail images */
  public static final String PRESENTATION = TEXT_PREFIX + "PRESENTATION";

  /** This string represents the message when the presentation could not be created
      ("T_PRESENTATION_CREATION_FAILED_TITLE_BAR"). */
  public static final String PRESENTATION_CREATION_FAILED_TITLE_BAR = TEXT_PREFIX + "PRESENTATION_CREATION_FAILED_TITLE_BAR";

  /**This string represents the message displayed when a media presentation
    *is loading the initial image*/
  public static final String PRESENTATION_IMAGE = TEXT_PREFIX + "PRESENTATION_IMAGE";

  /** This message is shown when the requested presentation(s) can't be loaded
      (displayed) ("T_PRESENTATION_LOAD_FAILURE_TITLE_BAR"). */
  public static final String PRESENTATION_LOAD_FAILURE_TITLE_BAR = TEXT_PREFIX + "PRESENTATION_LOAD_FAILURE_TITLE_BAR";

  /** This string is the label of an entry in the Insight link information
      ("T_PRESENTATION_COLON"). */
  public static final String PRESENTATION_COLON = TEXT_PREFIX + "PRESENTATION_COLON";
  /** This string is the presentation label used in the group window
      ("T_PRESENTATION_GW"). */
  public static final String PRESENTATION_GW = TEXT_PREFIX + "PRESENTATION_GW";
  /** This string represents the phrase "of group" ("T_OF_GROUP"). */
  public static final String OF_GROUP = TEXT_PREFIX + "OF_GROUP";
  /** This string represents the message displayed on the Previous Image button
      ("T_PREVIOUS_IMAGE"). */
  public static final String PREVIOUS_IMAGE = TEXT_PREFIX + "PREVIOUS_IMAGE";
  /** This string represents the message displayed in the tool tip for the
      Previous Image button ("T_PREVIOUS_IMAGE_TOOL_TIP"). */
  public static final String PREVIOUS_IMAGE_TOOL_TIP = TEXT_PREFIX + "PREVIOUS_IMAGE_TOOL_TIP";
  /** This string represents the message displayed on the Previous Page button
      ("T_PREVIOUS_PAGE"). */
  public static final String PREVIOUS_PAGE = TEXT_PREFIX + "PREVIOUS_PAGE";
  /** This string represents the message displayed on the Previous Section button
      ("T_PREVIOUS_SECTION").  */
  public static final String PREVIOUS_SECTION = TEXT_PREFIX + "PREVIOUS_SECTION";

  /** This string is the label of the first sort field
      ("T_PRIMARY_SORT_FIELD"). */
  public static final String PRIMARY_SORT_FIELD = TEXT_PREFIX + "PRIMARY_SORT_FIELD";

  /** This string represents the message displayed on the Print button in the print
      preview window  ("T_PRINT"). */
  public static final String PRINT = TEXT_PREFIX + "PRINT";

  /** This string is used as a label in the print dialog
      ("T_PRINT_UC"). */
  public static final String PRINT_UC = TEXT_PREFIX + "PRINT_UC";
  /** This string represents the message displayed indicating the image
      print command ("T_PRINT_IMAGE_DATA"). */
  public static final String PRINT_IMAGE_DATA = TEXT_PREFIX + "PRINT_IMAGE_DATA";
  /** This string represents the message displayed indicating the selected image
      print command ("T_PRINT_SELECTED_IMAGE"). */
  public static final String PRINT_SELECTED_IMAGE = TEXT_PREFIX + "PRINT_SELECTED_IMAGE";
  /** This string represents the message displayed indicating the thumbnail
      print command ("T_PRINT_THUMBNAILS"). */
  public static final String PRINT_THUMBNAILS = TEXT_PREFIX + "PRINT_THUMBNAILS";
  /** PROCESSING_RESULT is used during the HTML export
      ("T_PROCESSING_RESULT"). */
  public static final String PROCESSING_RESULT = TEXT_PREFIX + "PROCESSING_RESULT";

  /**
   * Looked up as "T_QUATERNARY_SORT_FIELD"; if the key is absent, that text itself is the value.
   */
  public static final String QUATERNARY_SORT_FIELD = TEXT_PREFIX + "QUATERNARY_SORT_FIELD";

  /** These strings are for the QTVR editor hotspot creation messages.
      QTVR_HOTSPOT_INSIGHT_LINK_GENERATED informs the user that the Insight link
      for a QTVR hot spot has been generated and placed in the clip board
      ("T_QTVR_HOTSPOT_INSIGHT_LINK_GENERATED"). */
  public static final String QTVR_HOTSPOT_INSIGHT_LINK_GENERATED = TEXT_PREFIX + "QTVR_HOTSPOT_INSIGHT_LINK_GENERATED";
  /** This string represents the title bar of the message shown when the Insight
      link for a QTVR hot spot has been generated
      ("T_QTVR_HOTSPOT_INSIGHT_LINK_GENERATED_TITLE_BAR").   */
  public static final String QTVR_HOTSPOT_INSIGHT_LINK_GENERATED_TITLE_BAR = TEXT_PREFIX + "QTVR_HOTSPOT_INSIGHT_LINK_GENERATED_TITLE_BAR";

  /* Constants 'R' */
  /** This string represents a prompt for adding relationships to the thesaurus
      for speed searches ("T_RELATION"). */
  public static final String RELATION = TEXT_PREFIX + "RELATION";

  /** This string represents the relative size label
      ("T_RELATIVE_SIZE"). */
  public static final String RELATIVE_SIZE = TEXT_PREFIX + "RELATIVE_SIZE";

  /** This string is the message a user is prompted with when attempting to save
      a new file of the same name
      ("T_REPLACE_THE_FILE"). */
  public static final String REPLACE_THE_FILE = TEXT_PREFIX + "REPLACE_THE_FILE";
  /** This string represents the message prompt to resize the MPD window
      ("T_RESIZE_MPD_WINDOW")*/
  public static final String RESIZE_MPD_WINDOW = TEXT_PREFIX + "RESIZE_MPD_WINDOW";
  /** This string represents the message prompt to resize the presentation window
      ("T_RESIZE_PRES_WINDOW")*/
  public static final String RESIZE_PRES_WINDOW = TEXT_PREFIX + "RESIZE_PRES_WINDOW";
  /** This string is the prompt to the user when resizing the text window
      ("T_RESIZE_THE_TEXT_WINDOW") */
  public static final String RESIZE_THE_TEXT_WINDOW = TEXT_PREFIX + "RESIZE_THE_TEXT_WINDOW";
  /**This string represents the label on the MVI player restore button
      ("T_RESTORE") */
  public static final String RESTORE = TEXT_PREFIX + "RESTORE";

  /** This string is the message shown in the title bar with the 'Restore' button
      ("T_RESTORE_MEASUREMENT_SCALING_TOOL"). */
  public static final String RESTORE_MEASUREMENT_SCALING_TOOL = TEXT_PREFIX + "RESTORE_MEASUREMENT_SCALING_TOOL";

  /** This string is the prompt shown when restoring a media presentation description remote to its normal form
      ("T_RESTORE_MPD_REMOTE") */
  public static final String RESTORE_MPD_REMOTE = TEXT_PREFIX + "RESTORE_MPD_REMOTE";

  /** This string is the prompt shown when restoring the MPD window
      ("T_RESTORE_MPD_WINDOW") */
  public static final String RESTORE_MPD_WINDOW = TEXT_PREFIX + "RESTORE_MPD_WINDOW";

  /** This string is the message shown in the tool when hovering over the maximize button
      for the smart restore button* ("T_RESTORE_PRES_REMOTE")*/
  public static final String RESTORE_PRES_REMOTE = TEXT_PREFIX + "RESTORE_PRES_REMOTE";
  /** This string is the message shown in the tool when hovering over the maximize button
      for the smart restore button* ("T_RESTORE_PRES_WINDOW")*/
  public static final String RESTORE_PRES_WINDOW = TEXT_PREFIX + "RESTORE_PRES_WINDOW";

  /** This string is the message shown in the tool when hovering over the maximize button
      for the smart restore button* ("T_RESTORE_REMOTE")*/
  public static final String RESTORE_REMOTE = TEXT_PREFIX + "RESTORE_REMOTE";

  /** This string represents the message to indicate that search results are
      downloading ("T_RESULTS_DOWNLOADED").*/
  public static final String RESULTS_DOWNLOADED = TEXT_PREFIX + "RESULTS_DOWNLOADED";
  /**This string represents the label that displays on the audio remote while
       the audio is playing**/
  public static final String RESTORE_AUDIO_REMOTE = TEXT_PREFIX + "RESTORE_AUDIO_REMOTE";

  /**This string represents the label that displays on the video remote while
     the video is playing**/
  public static final String RESTORE_VIDEO_REMOTE = TEXT_PREFIX + "RESTORE_VIDEO_REMOTE";
  /**This string represents the label that displays on the MVI player restore button
      ("T_RESTORE_MVI_REMOTE") */
  public static final String RESTORE_MVI_REMOTE = TEXT_PREFIX + "RESTORE_MVI_REMOTE";
  /**This string represents the label that displays on the thumbnail window restore button
      ("T_RESTORE_THE_THUMBNAIL_WINDOW") */
  public static final String RESTORE_THE_THUMBNAIL_WINDOW = TEXT_PREFIX + "RESTORE_THE_THUMBNAIL_WINDOW";
  /** This string is the message used indicating that collection indices are
      being restored
      ("T_RESTORING_COLLECTION_INDICES"). */
  public static final String RESTORING_COLLECTION_INDICES = TEXT_PREFIX + "RESTORING_COLLECTION_INDICES";

  /** This string is the message used indicating that active collections are
      being restored
      ("T_RESTORING_ACTIVE_COLLECTIONS"). */
  public static final String RESTORING_ACTIVE_COLLECTIONS = TEXT_PREFIX + "RESTORING_ACTIVE_COLLECTIONS";

  /**This string represents the label for the return menu option in the smart restore button menu
      * ("T_RETURN") */
  public static final String RETURN = TEXT_PREFIX + "RETURN";

  /**
   * Looked up as "T_RETURN_TO_GROUP_WINDOW"; if the key is absent, that text itself is the value.
   */
  public static final String RETURN_TO_GROUP_WINDOW = TEXT_PREFIX + "RETURN_TO_GROUP_WINDOW";

  /** This string is the prompt to run the jar update ("T_RUN_JAR_UPDATE"). */
  public static final String RUN_JAR_UPDATE = TEXT_PREFIX + "RUN_JAR_UPDATE";

  /* Constants 'S' */
  /** This string represents the label for the Save main menu option
      ("T_SAVE"). */
  public static final String SAVE = TEXT_PREFIX + "SAVE";

  /** This string represents the label for the Save main menu option
      ("T_SAVE_LC"). */
  public static final String SAVE_LC = TEXT_PREFIX + "SAVE_LC";
  /** This is the prompt to call save and close on the selected media video
      ("T_SAVE_AND_CLOSE")*/
  public static final String SAVE_AND_CLOSE = TEXT_PREFIX + "SAVE_AND_CLOSE";

  /**This is the prompt to call save and close on the selected media presentation
      ("T_SAVE_AND_CLOSE_PRES")*/
  public static final String SAVE_AND_CLOSE_PRES = TEXT_PREFIX + "SAVE_AND_CLOSE_PRES";
  /** This string represents the label for the Save Group As main menu option
      ("T_SAVE_AS"). */
  public static final String SAVE_AS = TEXT_PREFIX + "SAVE_AS";
  /**This string is used in a message indicating when an HTML group is saved and needs to be opened
   *"T_SAVED_IN" */
  public static final String SAVED_IN = TEXT_PREFIX + "SAVED_IN";
  /**This string represents the prompt to save group changes
    *("T_SAVE_GROUP_CHANGES")*/
  public static final String SAVE_GROUP_CHANGES = TEXT_PREFIX + "SAVE_GROUP_CHANGES";
  /**This string represents the label for Menu Option Save for a Group
    *"Save the Group..." that would appear in the Drop Menu*/
  public static final String SAVE_GROUP = TEXT_PREFIX + "SAVE_GROUP";
  /**This string is used to save and open a group in a new location("T_SAVE_GROUP_AS") */
  public static final String SAVE_GROUP_AS = TEXT_PREFIX + "SAVE_GROUP_AS";

  /**This string provides a label for the location the group is saved into
   * ("T_SAVE_GROUP_INTO") */
  public static final String SAVE_GROUP_INTO = TEXT_PREFIX + "SAVE_GROUP_INTO";

  /**This string represents the message displayed in the prompt when a user has entered a link but
    *has yet to hit the save button*/
  public static final String SAVE_LINK_CLICK_SAVE = TEXT_PREFIX+"SAVE_LINK_CLICK_SAVE";

  /**This string represents the message displayed when a link is in the process of being made*/
  public static final String SAVE_LINK = TEXT_PREFIX+"SAVE_LINK";

  /**This string provides a label for the location the link is saved into
   * ("T_SAVE_LINK_INTO") */
  public static final String SAVE_LINK_INTO = TEXT_PREFIX+"SAVE_LINK_INTO";

  /**This string is the prompt to save the presentation ("T_SAVE_PRESENTATION")*/
  public static final String SAVE_PRESENTATION = TEXT_PREFIX+"SAVE_PRESENTATION";
  /**This string is used in the Status Bar of Insight to represent completion of
    *MVI Save */
  public static final String SAVE_MVI = TEXT_PREFIX+"SAVE_MVI";

  /** This string is the message used indicating that collection indices are
      being saved
      ("T_SAVING_COLLECTION_INDICES"). */
  public static final String SAVING_COLLECTION_INDICES = TEXT_PREFIX + "SAVING_COLLECTION_INDICES";

  /** This string is the message used prepending an error message indicating
      that saving an annotation has failed ("T_SAVING_ERROR"). */
  public static final String SAVING_ERROR = TEXT_PREFIX + "SAVING_ERROR";

  /** This string represents a message.. "Screen size is greater..."
      ("T_SCREEN_SIZE_GREATER"). */
  public static final String SCREEN_SIZE_GREATER = TEXT_PREFIX + "SCREEN_SIZE_GREATER";

  /** This is the label for the Search button ("T_SEARCH"). */
  public static final String SEARCH = TEXT_PREFIX + "SEARCH";

  /** This is the label for the Search button ("T_SEARCH_UC"). */
  public static final String SEARCH_UC = TEXT_PREFIX + "SEARCH_UC";

  /** This is the message returned in a dialog when searching by categories and
      only "or" or "and" is supported ("T_SEARCH_BY").*/
  public static final String SEARCH_BY = TEXT_PREFIX + "SEARCH_BY";

  /**
   * Looked up as "T_SEARCH_BY_DATA_FIELDS"; if the key is absent, that text itself is the value.
   */
  public static final String SEARCH_BY_DATA_FIELDS = TEXT_PREFIX + "SEARCH_BY_DATA_FIELDS";

  /**
   * Looked up as "T_SEARCH_BY_KEYWORDS"; if the key is absent, that text itself is the value.
   */
  public static final String SEARCH_BY_KEYWORDS = TEXT_PREFIX + "SEARCH_BY_KEYWORDS";


  /** This is the message used on the main window progress bar and status bar
      while a search is in progress ("T_SEARCHING"). */
  public static final String SEARCHING = TEXT_PREFIX + "SEARCHING";

  /** This is the message used on the main window progress bar and status bar
      while a search is in progress ("T_SEARCHING_UC"). */
  public static final String SEARCHING_UC = TEXT_PREFIX + "SEARCHING_UC";

  /**
   * Looked up as "T_SECONDARY_SORT_FIELD"; if the key is absent, that text itself is the value.
   */
  public static final String SECONDARY_SORT_FIELD = TEXT_PREFIX + "SECONDARY_SORT_FIELD";

  /** This string represents the label of the Select main menu option
      ("T_SELECT"). */
  public static final String SELECT = TEXT_PREFIX + "SELECT";

  /** This string shows in a tool tip for the toolbar button in the image
      workspace that toggles between select and pan/scroll modes
      ("T_SELECT_AND_MOVE_IMAGE"). */
  public static final String SELECT_AND_MOVE_IMAGE = TEXT_PREFIX + "SELECT_AND_MOVE_IMAGE";

  /** This string shows in a tool tip for the toolbar button in the image
      workspace that toggles between select and pan/scroll modes
      ("T_SELECT_AND_MOVE_IMAGE_TOOL_TIP"). */
  public static final String SELECT_AND_MOVE_IMAGE_TOOL_TIP = TEXT_PREFIX + "SELECT_AND_MOVE_IMAGE_TOOL_TIP";

  /** This string is the label of the button in the image workspace used to
      deselect all selected images ("T_SELECT_NONE").  */
  public static final String SELECT_NONE = TEXT_PREFIX + "SELECT_NONE";

  /**
   * This value equals the value of SELECT_COLLECTION, so the two names share one cache entry and
   * one line in the properties file.
   */
  public static final String SELECT_COLLECTION_TO_VIEW = TEXT_PREFIX + "SELECT_COLLECTION_TO_VIEW";

  /**
   * Looked up as "T_SELECT_COLLECTION_TO_VIEW_COLON"; if the key is absent, that text itself is
   * the value.
   */
  public static final String SELECT_COLLECTION_TO_VIEW_COLON = TEXT_PREFIX + "SELECT_COLLECTION_TO_VIEW_COLON";

  /**
   * Looked up as "T_SELECT_COLOR"; if the key is absent, that text itself is the value.
   */
  public static final String SELECT_COLOR = TEXT_PREFIX + "SELECT_COLOR";

  /**
   * Looked up as "T_SELECT_DATA_FIELDS"; if the key is absent, that text itself is the value.
   */
  public static final String SELECT_DATA_FIELDS = TEXT_PREFIX + "SELECT_DATA_FIELDS";
  /** This string represents several labels used for exporting data fields   *"Select fields to export"**/
  public static final String SELECT_EXPORT_DISPLAY = TEXT_PREFIX + "SELECT_EXPORT_DISPLAY";
  /** This string represents several labels used for exporting data fields   *"Select a field"**/
  public static final String SELECT_FIELD_STANDARD = TEXT_PREFIX + "SELECT_FIELD_STANDARD";

  /**
   * Looked up as "T_SELECT_FONT". It is a T_ key, so getFont() does not treat it as a font.
   */
  public static final String SELECT_FONT = TEXT_PREFIX + "SELECT_FONT";


  /**This string represents the label for the Attach Media button within an Link Editor*/
  public static final String SELECT_LINKED_MEDIA = TEXT_PREFIX + "SELECT_LINKED_MEDIA";
  /** This string is used in Options dialog box "Show Only selected..."
      ("T_SELECT_VISIBLE").*/
  public static final String SELECT_VISIBLE = TEXT_PREFIX + "SELECT_VISIBLE";
  /** This string is used as a prompt in dialog, indicating that the
      operation will be performed on the selected image
      ("T_SELECTED_IMAGE"). */
  public static final String SELECTED_IMAGE = TEXT_PREFIX + "SELECTED_IMAGE";

  /** This string represents the message prompting user to select which image(s)
      to apply the process to ("T_SELECTED_IMAGES"). */
  public static final String SELECTED_IMAGES = TEXT_PREFIX + "SELECTED_IMAGES";
  /**This is a label for the visible drag and drop field in a popup dialog ("T_SELECT_MEDIA")*/
  public static final String SELECT_MEDIA = TEXT_PREFIX + "SELECT_MEDIA";
  /**This string is used as an option in dropdown
   *menu of system defaults  ("T_SELECT_SIZE") */
  public static final String SELECT_SIZE = TEXT_PREFIX + "SELECT_SIZE";

  /**
   * Looked up as "T_SERVERS_NOT_RESPONDING"; if the key is absent, that text itself is the value.
   */
  public static final String SERVERS_NOT_RESPONDING = TEXT_PREFIX + "SERVERS_NOT_RESPONDING";

  /**
   * Looked up as "T_SERVERS_NOT_RESPONDING_TITLE_BAR"; if the key is absent, that text itself is
   * the value.
   */
  public static final String SERVERS_NOT_RESPONDING_TITLE_BAR = TEXT_PREFIX + "SERVERS_NOT_RESPONDING_TITLE_BAR";

  /** This string is the message used indicating the collection configuration is
      being set ("T_SETTING_COLLECTION_CONFIGURATION"). */
  public static final String SETTING_COLLECTION_CONFIGURATION = TEXT_PREFIX + "SETTING_COLLECTION_CONFIGURATION";

  /** This string represents the "Set" label ("T_SET"). */
  public static final String SET = TEXT_PREFIX + "SET";

  /** This string is used as a label in the toolbar button to allow the user to set
      the position of the anchor image in a multi-image view
      ("T_SET_ANCHOR_POSITION"). */
  public static final String SET_ANCHOR_POSITION = TEXT_PREFIX + "SET_ANCHOR_POSITION";

  /**This attached to Set Link in the context Menu**/
  public static final String SET_LINK = TEXT_PREFIX + "SET_LINK";

  /**
   * Looked up as "T_SHIFT_CLICK_EXPAND_COLLAPSE"; if the key is absent, that text itself is the
   * value.
   */
  public static final String SHIFT_CLICK_EXPAND_COLLAPSE = TEXT_PREFIX + "SHIFT_CLICK_EXPAND_COLLAPSE";
  /**This string represents the alias of a button within descriptive data window to toggle
    *its visibility in conjunction with the View menu on the main menu bar*/
  public static final String SHOW_HIDE_DESCRIPTIVE_DATA = TEXT_PREFIX + "SHOW_HIDE_DESCRIPTIVE_DATA";
  /** This string is the label for view all main menu option
      ("T_SHOW_ALL"). */
  public static final String SHOW_ALL = TEXT_PREFIX + "SHOW_ALL";

  /** This string represents 'Show Selected' menu option */
  public static final String SHOW_SELECTED = TEXT_PREFIX + "SHOW_SELECTED";

  /**This string is the menu option to toggle display of link arrows in the main window
   * "T_SHOW_LINK_ICONS" */
  public static final String SHOW_LINK_ICONS = TEXT_PREFIX + "SHOW_LINK_ICONS";

  /** This is the message used to display why the client is too old to access the server
      ("T_SORRY_THE_INSIGHT_SERVER"). */
  public static final String SORRY_THE_INSIGHT_SERVER = TEXT_PREFIX + "SORRY_THE_INSIGHT_SERVER";

  /**
   * Looked up as "T_SORT_BY"; if the key is absent, that text itself is the value.
   */
  public static final String SORT_BY = TEXT_PREFIX + "SORT_BY";

  /** This string represents the label for the Sort Button
      ("T_SORT_BY_UC"). */
  public static final String SORT_BY_UC = TEXT_PREFIX + "SORT_BY_UC";

  /** This string is used in the message bar when results are being sorted
      ("T_SORTING_RESULTS").*/
  public static final String SORTING_RESULTS = TEXT_PREFIX + "SORTING_RESULTS";

  /** This string represents the word "space"
      ("T_SPACE_CHAR").  */
  public static final String SPACE_CHAR = TEXT_PREFIX + "SPACE_CHAR";
  /**This string is the label for the File Specification dialog when exporting and we need this info*/
  public static final String SPECIFY_HTML_FILE = TEXT_PREFIX + "SPECIFY_HTML_FILE";

  /**
   * Looked up as "T_SPECIFY_DOWNLOAD_FOLDER"; if the key is absent, that text itself is the value.
   */
  public static final String SPECIFY_DOWNLOAD_FOLDER = TEXT_PREFIX + "SPECIFY_DOWNLOAD_FOLDER";

  /** This string represents the message indicating that the presentation remote
      should start the presentation from the first slide*/
  public static final String START_PRESENTATION = TEXT_PREFIX + "START_PRESENTATION";

  /** This string represents the message to indicate that a user group session
      is being started ("T_STARTING_USER_GROUP_SESSIONS").  */
  public static final String STARTING_USER_GROUP_SESSIONS = TEXT_PREFIX + "STARTING_USER_GROUP_SESSIONS";

  /** This string represents a term used to stop something ("T_STOP"). */
  public static final String STOP = TEXT_PREFIX + "STOP";
  /** This is the string representing the stop in context 'lc' ("T_STOP_LC"). */
  public static final String STOP_LC = TEXT_PREFIX + "STOP_LC";

  /**
   * Looked up as "T_STOP_MVI"; if the key is absent, that text itself is the value.
   */
  public static final String STOP_MVI = TEXT_PREFIX + "STOP_MVI";

  /**This string contains the button label for the stop presentations play
   * button*/
  public static final String STOP_PRESENTATION = TEXT_PREFIX + "STOP_PRESENTATION";

  /**This string represents the prefix for tool tips for Stop Media Presentations
    *Button*/
  public static final String STOP_PRES_TOOL_TIP = TEXT_PREFIX + "STOP_PRES_TOOL_TIP";

  /**This string represents the tool tip on the pause button on the media audio player remote
    *after it has been clicked and is shown instead of the original string("PAUSE")(Until clicked back)*/
  public static final String STOP_AUDIO = TEXT_PREFIX + "STOP_AUDIO";
  /**This string represents the tool tip on the pause button on the media video player remote
    *after it has been clicked and is shown instead of the original string("PAUSE_VIDEO")(Until clicked back)*/
  public static final String STOP_VIDEO = TEXT_PREFIX + "STOP_VIDEO";

  /** This label is used for the toggle panel button to switch to the editor
      ("T_SWITCH_TO_EDITOR"). */
  public static final String SWITCH_TO_EDITOR = TEXT_PREFIX + "SWITCH_TO_EDITOR";

  /** This string represents the message indicating that active collections
      are being switched
      ("T_SWITCHING_ACTIVE_COLLECTIONS"). */
  public static final String SWITCHING_ACTIVE_COLLECTIONS = TEXT_PREFIX + "SWITCHING_ACTIVE_COLLECTIONS";

  /** This string is the label of an entry in the Insight link information
      ("T_SUBJECT").  This refers to the picture subject. */
  public static final String SUBJECT = TEXT_PREFIX + "SUBJECT";

  /** These strings are error messages and prompts for the link editor.
      SUPPORTED_BY is a phrase that completes the string "Not supported by
      collection.." ("T_SUPPORTED_BY"). */
  public static final String SUPPORTED_BY = TEXT_PREFIX + "SUPPORTED_BY";
  /** These strings are error messages and prompts for the link editor.
      SUPPORTED_BY is a phrase that completes the string "Not supported by
      collection.." SUPPORT_THIS_FIELD does the same thing, but is used when
      the link editor deals with a single field instead of a list
      ("T_SUPPORT_THIS_FIELD") */
  public static final String SUPPORT_THIS_FIELD = TEXT_PREFIX + "SUPPORT_THIS_FIELD";
  /**
   * Looked up as "T_THUMBNAIL"; if the key is absent, that text itself is the value.
   */
  public static final String THUMBNAIL = TEXT_PREFIX + "THUMBNAIL";
  /** This string is the label of the third sort field
      ("T_TERTIARY_SORT_FIELD"). */
  public static final String TERTIARY_SORT_FIELD = TEXT_PREFIX + "TERTIARY_SORT_FIELD";

  /** These strings are used to display messages to the user to try to fetch
      this page again.  It is used in several contexts, thus there is one
      def for the literal "Please try again" (called TRY_AGAIN_LATER)
      which is called when this dialog will appear immediately, while
      the next string, "Please try again later", is for when this
      dialog will appear after a specified amount of time
      ("T_TRY_AGAIN_LATER"). */
  public static final String TRY_AGAIN_LATER = TEXT_PREFIX + "TRY_AGAIN_LATER";

  /**
   * Looked up as "T_TRY_LATER"; if the key is absent, that text itself is the value.
   */
  public static final String TRY_LATER = TEXT_PREFIX + "TRY_LATER";

  /** This message is used when a button is selected to turn on (or turn off)
      the help mode ("T_TOGGLE_HELP_MODE"). */
  public static final String TOGGLE_HELP_MODE = TEXT_PREFIX + "TOGGLE_HELP_MODE";
  /** This is the message returned in a dialog if the specified hierarchy cannot
      be loaded ("T_THE_HIERARCHY_COULD_NOT_BE_LOADED"). */
  public static final String THE_HIERARCHY_COULD_NOT_BE_LOADED = TEXT_PREFIX + "THE_HIERARCHY_COULD_NOT_BE_LOADED";
  /** This is the message shown in a dialog stating that the Java archive file
      update is complete. ("T_THE_JAR_FILE_IS_COMPLETE")*/
  public static final String THE_JAR_FILE_IS_COMPLETE = TEXT_PREFIX + "THE_JAR_FILE_IS_COMPLETE";
  /**This string is used when finding linked media files, indicating where
    *a new link can be made*/
  public static final String THE_LINKED_MEDIA = TEXT_PREFIX + "THE_LINKED_MEDIA";
  /** This is the message used on a label describing the search results that are coming
      up from a thesaurus search
      ("T_THESAURUS_SEARCH_RESULTS"). */
  public static final String THESAURUS_SEARCH_RESULTS = TEXT_PREFIX + "THESAURUS_SEARCH_RESULTS";
  /**THESAURUS_LOAD_ERROR_TITLE_BAR;   ("T_THESAURUS_LOAD_ERROR_TITLE_BAR"). */
  public static final String THESAURUS_LOAD_ERROR_TITLE_BAR = TEXT_PREFIX + "THESAURUS_LOAD_ERROR_TITLE_BAR";
  /** This is the message returned in a dialog if the specified thesaurus cannot
      be loaded ("T_THE_THESAURUS_COULD_NOT_BE_LOADED"). */
  public static final String THE_THESAURUS_COULD_NOT_BE_LOADED = TEXT_PREFIX + "THE_THESAURUS_COULD_NOT_BE_LOADED";
  /**THE_SELECTED_IMAGES_NOT_FOUND;   ("T_THE_SELECTED_IMAGES_NOT_FOUND"). */
  public static final String THE_SELECTED_IMAGES_NOT_FOUND = TEXT_PREFIX + "THE_SELECTED_IMAGES_NOT_FOUND";

  /**THE_SELECTED_IMAGES_NOT_DEFINED;   ("T_THE_SELECTED_IMAGES_NOT_DEFINED"). */
  public static final String THE_SELECTED_IMAGES_NOT_DEFINED = TEXT_PREFIX + "THE_SELECTED_IMAGES_NOT_DEFINED";
  /**This string is used as a message in a dialog box...
   *("T_THERE_WAS_AN_ERROR_SAVING") */
  public static final String THERE_WAS_AN_ERROR_SAVING = TEXT_PREFIX + "THERE_WAS_AN_ERROR_SAVING";
  /**THIS_WILL_CLOSE_ALL_OTHER_OPEN_GROUPS; ("T_THIS_WILL_CLOSE_ALL_OTHER_OPEN_GROUPS"). */
  public static final String THIS_WILL_CLOSE_ALL_OTHER_OPEN_GROUPS = TEXT_PREFIX + "THIS_WILL_CLOSE_ALL_OTHER_OPEN_GROUPS";
  /** This is the message returned when the client cannot contact any of the
      collection servers ("T_UNABLE_TO_CONTACT_COLLECTION_SERVERS") */
  public static final String UNABLE_TO_CONTACT_COLLECTION_SERVERS = TEXT_PREFIX + "UNABLE_TO_CONTACT_COLLECTION_SERVERS";
  /** This is the message returned when the client cannot contact the
      specified collection servers
      ("T_UNABLE_TO_CONTACT_COLLECTION_SERVER") */
  public static final String UNABLE_TO_CONTACT_COLLECTION_SERVER = TEXT_PREFIX + "UNABLE_TO_CONTACT_COLLECTION_SERVER";
  /** This is the message returned when the client cannot contact the user server
      ("T_UNABLE_TO_CONTACT_USER_SERVER"). */
  public static final String UNABLE_TO_CONTACT_USER_SERVER = TEXT_PREFIX + "UNABLE_TO_CONTACT_USER_SERVER";
  /** This string represents the message to indicate that the group could not
      be deleted ("T_UNABLE_TO_DELETE_GROUP"). */
  public static final String UNABLE_TO_DELETE_GROUP = TEXT_PREFIX + "UNABLE_TO_DELETE_GROUP";
  /**UNABLE_TO_DELETE_GROUP_FROM_LOCAL_DISK; ("T_UNABLE_TO_DELETE_GROUP_FROM_LOCAL_DISK"). */
  public static final String UNABLE_TO_DELETE_GROUP_FROM_LOCAL_DISK = TEXT_PREFIX + "UNABLE_TO_DELETE_GROUP_FROM_LOCAL_DISK";
  /** This string is prepended to an error message for a file download
      ("T_UNABLE_TO_DOWNLOAD_FILE"). */
  public static final String UNABLE_TO_DOWNLOAD_FILE = TEXT_PREFIX + "UNABLE_TO_DOWNLOAD_FILE";
  /** This string is used in a dialog to indicate we were unable to save the
      selected file
      ("T_UNABLE_TO_SAVE_FILE"). */
  public static final String UNABLE_TO_SAVE_FILE = TEXT_PREFIX + "UNABLE_TO_SAVE_FILE";
  /**
   * Looked up as "T_UNABLE_TO_SCALE"; if the key is absent, that text itself is the value.
   */
  public static final String UNABLE_TO_SCALE = TEXT_PREFIX + "UNABLE_TO_SCALE";
  /** This string represents the message displayed when the slide number is not
      known and therefore the title cannot be displayed in the remote
      ("T_UNKNOWN"). */
  public static final String UNKNOWN = TEXT_PREFIX + "UNKNOWN";

  /**
   * Looked up as "T_UNLINK"; if the key is absent, that text itself is the value.
   */
  public static final String UNLINK = TEXT_PREFIX + "UNLINK";

  /** This message is the title bar text displayed when the client software is
      updated successfully
      ("T_UPDATE_COMPLETE_TITLE_BAR"). */
  public static final String UPDATE_COMPLETE_TITLE_BAR = TEXT_PREFIX + "UPDATE_COMPLETE_TITLE_BAR";

  /** This string represents the "up to" in a number of data applications.
      ("T_UP_TO").  This could read as a label for instance "Only data up to level
      4 should be exported..."*/
  public static final String UP_TO = TEXT_PREFIX + "UP_TO";

  /**
   * Looked up as "T_USE_FIELD"; if the key is absent, that text itself is the value.
   */
  public static final String USE_FIELD = TEXT_PREFIX + "USE_FIELD";

  /**
   * Looked up as "T_USE_FIELD_VALUE"; if the key is absent, that text itself is the value.
   */
  public static final String USE_FIELD_VALUE = TEXT_PREFIX + "USE_FIELD_VALUE";

  /** This string represents messages indicating that the user server and other
      factors are preventing a group session from starting
      ("T_USER_GROUP_SESSIONS_UNAVAILABLE").  */
  public static final String USER_GROUP_SESSIONS_UNAVAILABLE = TEXT_PREFIX + "USER_GROUP_SESSIONS_UNAVAILABLE";

  /** This is the message returned when the user server is offline or
      authentication is not working
      ("T_USER_SERVER_OFFLINE"). */
  public static final String USER_SERVER_OFFLINE = TEXT_PREFIX + "USER_SERVER_OFFLINE";
  /**
   * Looked up as "T_USER_SERVER_OFFLINE_UC"; if the key is absent, that text itself is the value.
   */
  public static final String USER_SERVER_OFFLINE_UC = TEXT_PREFIX + "USER_SERVER_OFFLINE_UC";
  /**
   * Looked up as "T_USER_NAME"; if the key is absent, that text itself is the value.
   */
  public static final String USER_NAME = TEXT_PREFIX + "USER_NAME";
  /**
   * Looked up as "T_USER_SERVER_UNAVAILABLE"; if the key is absent, that text itself is the value.
   */
  public static final String USER_SERVER_UNAVAILABLE = TEXT_PREFIX + "USER_SERVER_UNAVAILABLE";
  /** This is the message returned when the user server is offline or
      authentication is not working
      ("T_USER_SERVER_OFFLINE_TITLE_BAR"). */
  public static final String USER_SERVER_OFFLINE_TITLE_BAR = TEXT_PREFIX + "USER_SERVER_OFFLINE_TITLE_BAR";
  /** This is the label for a field's value in data fields ("T_VALUE"). */
  public static final String VALUE = TEXT_PREFIX + "VALUE";
  /**
   * Looked up as "T_VERIFYING_CLIENT_VERSION"; if the key is absent, that text itself is the
   * value.
   */
  public static final String VERIFYING_CLIENT_VERSION = TEXT_PREFIX + "VERIFYING_CLIENT_VERSION";
  /**
   * Looked up as "T_VERIFICATION_TEST_STRING"; if the key is absent, that text itself is the
   * value.
   */
  public static final String VERIFICATION_TEST_STRING = TEXT_PREFIX + "VERIFICATION_TEST_STRING";
  /** This message is shown when the video file can't be loaded
      ("T_VIDEO_FILE_LOAD_FAILED"). */
  public static final String VIDEO_FILE_LOAD_FAILED = TEXT_PREFIX + "VIDEO_FILE_LOAD_FAILED";
  /**This string represents what the Screens area desktop dimensions are
    *before secondary windows are made larger than the size of that dimension*/
  public static final String VIEWABLE_SCREEN_AREA = TEXT_PREFIX + "VIEWABLE_SCREEN_AREA";

  /** This message is shown in the title bar of warning dialogs
      ("T_WARNING_TITLE_BAR"). */
  public static final String WARNING_TITLE_BAR = TEXT_PREFIX + "WARNING_TITLE_BAR";
  /**
   * Looked up as "T_WEB"; if the key is absent, that text itself is the value.
   */
  public static final String WEB = TEXT_PREFIX + "WEB";
  /** This message is displayed indicating that a browser will soon be opening
      ("T_WEB_LINK_BROWSER_MESSAGE"). */
  public static final String WEB_LINK_BROWSER_MESSAGE = TEXT_PREFIX + "WEB_LINK_BROWSER_MESSAGE";
  /**
   * Looked up as "T_WIDTH"; if the key is absent, that text itself is the value.
   */
  public static final String WIDTH = TEXT_PREFIX + "WIDTH";
  /** This string represents the label for the menu option in the Window Menu
      that resets the window positions ("T_WINDOWS_CLOSED"). */
  public static final String WINDOWS_CLOSED = TEXT_PREFIX + "WINDOWS_CLOSED";

  /** This string represents a label acting as one of two choices in a series of dialogs
      ("T_YES"). */
  public static final String YES = TEXT_PREFIX + "YES";
  /** This string represents the message to indicate that the user is not permitted
      to access a particular function
      ("T_YOU_DO_NOT_HAVE_PERMISSION"). */
  public static final String YOU_DO_NOT_HAVE_PERMISSION = TEXT_PREFIX + "YOU_DO_NOT_HAVE_PERMISSION";
  /** This string represents the message to indicate that the user is not permitted
      to save a particular workspace
      ("T_YOU_DO_NOT_HAVE_PERMISSION_TO_SAVE"). */
  public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_SAVE = TEXT_PREFIX + "YOU_DO_NOT_HAVE_PERMISSION_TO_SAVE";
  /** This string represents the message to indicate that you do not have
      permission to delete a file
      ("T_YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE"). */
  public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE = TEXT_PREFIX + "YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE";
  /** This string represents the message to indicate that you do not have
      permission to delete image groups
      ("T_YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE_IMAGE_GROUPS"). */
  public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE_IMAGE_GROUPS = TEXT_PREFIX + "YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE_IMAGE_GROUPS";

  /** This is the label for a zoom control ("T_ZOOM_IN"). */
  public static final String ZOOM_IN = TEXT_PREFIX + "ZOOM_IN";
  /** This string represents the label for the Zoom In main menu option
      ("T_ZOOM_IN_ON_IMAGES"). */
  public static final String ZOOM_IN_ON_IMAGES = TEXT_PREFIX + "ZOOM_IN_ON_IMAGES";
  /** This is the label for a zoom control ("T_ZOOM_OUT"). */
  public static final String ZOOM_OUT = TEXT_PREFIX + "ZOOM_OUT";
  /** This string represents the label for the Zoom Out main menu option
      ("T_ZOOM_OUT_ON_IMAGES"). */
  public static final String ZOOM_OUT_ON_IMAGES = TEXT_PREFIX + "ZOOM_OUT_ON_IMAGES";
  /** This string represents the Chinese word "zai" ("T_ZAI"). */
  public static final String ZAI = TEXT_PREFIX + "ZAI";
  /** This string represents the Chinese phrase "zhang zhong yi" ("T_ZHANG_ZHONG_YI"). */
  public static final String ZHANG_ZHONG_YI = TEXT_PREFIX + "ZHANG_ZHONG_YI";
  /** This string represents the Chinese word "jian" ("T_JIAN"). */
  public static final String JIAN = TEXT_PREFIX + "JIAN";

  /** This message is used in the memory configuration utility when prompting the user for an external memory limit ("T_USE_OF_MULTIPLE_HIGH_RES"). */
  public static final String USE_OF_MULTIPLE_HIGH_RES = TEXT_PREFIX + "USE_OF_MULTIPLE_HIGH_RES";

  /** This message is used in the memory configuration utility when prompting the user for an external memory limit ("T_IF_IMAGE_WORKSPACE_PERFORMANCE"). */
  public static final String IF_IMAGE_WORKSPACE_PERFORMANCE = TEXT_PREFIX + "IF_IMAGE_WORKSPACE_PERFORMANCE";

  /** This message is used in the memory configuration utility when prompting the user for an external memory limit ("T_INCREASE_MEMORY"). */
  public static final String INCREASE_MEMORY = TEXT_PREFIX + "INCREASE_MEMORY";

  /** This message is used in the memory configuration utility when prompting the user for an external memory limit ("T_SHOULD_BE_ON"). */
  public static final String SHOULD_BE_ON = TEXT_PREFIX + "SHOULD_BE_ON";

  /** This message is used in the memory configuration utility when prompting the user for an external memory limit ("T_MEMORY_NOTICE_TITLE_BAR"). */
  public static final String MEMORY_NOTICE_TITLE_BAR = TEXT_PREFIX + "MEMORY_NOTICE_TITLE_BAR";

  /** This string represents a series of colors ("T_BLUE"). */
  public static final String BLUE = TEXT_PREFIX + "BLUE";
  /** This string represents a series of colors ("T_ORANGE"). */
  public static final String ORANGE = TEXT_PREFIX + "ORANGE";
  /** This string represents a series of colors ("T_YELLOW"). */
  public static final String YELLOW = TEXT_PREFIX + "YELLOW";
  /** This string represents a series of colors ("T_LIME_GREEN"). */
  public static final String LIME_GREEN = TEXT_PREFIX + "LIME_GREEN";
  /** This string represents a series of colors ("T_TURQUOISE"). */
  public static final String TURQUOISE = TEXT_PREFIX + "TURQUOISE";
  /** This string represents a series of colors ("T_RED"). */
  public static final String RED = TEXT_PREFIX + "RED";
  /** This string represents a series of colors ("T_MAGENTA"). */
  public static final String MAGENTA = TEXT_PREFIX + "MAGENTA";
  /** This string represents a series of colors ("T_LIGHT_BLUE"). */
  public static final String LIGHT_BLUE = TEXT_PREFIX + "LIGHT_BLUE";
  /** This string represents a series of colors ("T_MAUVE"). */
  public static final String MAUVE = TEXT_PREFIX + "MAUVE";
  /** This string represents a series of colors ("T_TAN"). */
  public static final String TAN = TEXT_PREFIX + "TAN";
  /** This string represents a series of colors ("T_OLIVE"). */
  public static final String OLIVE = TEXT_PREFIX + "OLIVE";

  /* Instance Data */

  /** This is the version of the string resources, it is useful when caching
      properties and refreshing when the version changes. */
  public int version;
  /** This is the language code to be used when loading properties. */
  public String languageCode;
  /** This is the country code to be used when loading properties. */
  public String countryCode;
  /** This is the URL used when trying to automatically fetch a font from a
      server. */
  public String fontUrl;
  /** This is the height of a menubar in this locale. */
  protected int menuHeight;
  /** This is the gap between the bottom of the screen work area and the
      bottom of the group window. */
  protected int gwBottomOffset;
  /** This value is used to determine if bold is allowed at certain levels of
      screen resolution. */
  protected boolean boldAllowed;
  /** This string holds the character encoding to use when exporting. */
  protected String charEncoding;
  /** This is the smallest font size allowed in an HTML tag. */
  protected int minHtmlFontSize;

  /** This number represents the default metric:
      1 = feet;
      2 = inches;
      3 = meters;
      4 = centimeters. */
  protected int defaultMetric;

  /** This is the font used for page titles. */
  protected FontDescriptor titleFont;
  /** This is the font used for page text
      (Japanese support needs two title fonts). */
  protected FontDescriptor altTitleFont;
  /** This is the font used for the button text. */
  protected FontDescriptor buttonFont;
  /** This is the font used for the general text. */
  protected FontDescriptor textFont;
  /** This is the alternate font used for the general text
      (used in Japanese in the toolbars and menus). */
  protected FontDescriptor altTextFont;
  /** This is the font used for small text items. */
  protected FontDescriptor smallFont;
  /** This is the font used on the story page. */
  protected FontDescriptor storyFont;
  /** This is the font used for printing. */
  protected FontDescriptor printFont;
  /** This is the font used for print headlines (e.g., Group title). */
  protected FontDescriptor printHeadlineFont;

  /** This hashtable keeps a cache of properties for speed. */
  protected Hashtable cachedProps = null;

  /** This is a temporary object used while loading properties (necessary since
      objects extending ResourceBundle can't pass a Properties object in upon
      construction). */
  protected transient Properties loadingProps = null;
  /** This member indicates whether properties have been successfully loaded. */
  protected boolean propertiesLoaded = false;

  /*****************************************************************************
   * METHOD NAME:  getMinHtmlFontSize()
   *
   * DESCRIPTION:  This method returns the smallest font size allowed in an
   *               HTML tag.
   *
   * OUTPUTS:      int - the minimum HTML font size
   *
   *****************************************************************************/
  public int getMinHtmlFontSize()
  {
    // This value is set once by loadProperties(). It is 1 when the key is missing or is not a
    // whole number.
    return (minHtmlFontSize);
  }

  /*****************************************************************************
   * METHOD NAME:  readFont()
   *
   * DESCRIPTION:  This method constructs a font descriptor for the given key.
   *
   * INPUTS:       String - key identifying which font to construct
   *
   * OUTPUTS:      FontDescriptor - the descriptor for the font corresponding
   *                                to the key, or null if it cannot be read
   *
   *****************************************************************************/
  protected FontDescriptor readFont(String key)
  {
    // With no fallback font, this returns null whenever any of the three font fields is missing or
    // the size is not a number.
    return (readFont(key, null));
  }


  /*****************************************************************************
   * METHOD NAME:  readFont()
   *
   * DESCRIPTION:  This method constructs a font descriptor for the given key.
   *
   * INPUTS:       String - key identifying which font to construct
   *               Font - the font to use if the key cannot be read
   *
   * OUTPUTS:      FontDescriptor - the descriptor for the font corresponding to key
   *
   *****************************************************************************/
  protected FontDescriptor readFont(String key, Font defaultFont)
  {
    // This stays null only when reading failed and no default font was given.
    FontDescriptor font = null;

    //------------------------------------
    // Read the fields for the font.
    // Use the default font if there is an error.
    //------------------------------------
    try
    {
      // Each part is stored under its own key, the font key plus a suffix. For example, TITLE_FONT
      // reads "D_TITLE_FONT_NAME", "D_TITLE_FONT_STYLE" and "D_TITLE_FONT_SIZE". getString()
      // throws when a key is absent, so all three must be present.
      String fontName = getString(key + FONT_NAME);
      String fontStyle = getString(key + FONT_STYLE);
      // An unknown or missing style word does not fail; it becomes Font.PLAIN.
      int fontStyleInt = getFontStyleFromString(fontStyle);
      // trim() lets the file carry spaces around the number, for example " 12 " becomes 12. Any
      // other text throws here and sends control to the fallback.
      int fontSize = Integer.parseInt(getString(key + FONT_SIZE).trim());
      //------------------------------------
      // Only create a font descriptor if there is a name.
      //------------------------------------
      if (fontName != null)
      {
        // The name, style and size are stored together, so the other fields reflect the file and
        // not the default.
        font = new FontDescriptor(fontName, fontStyleInt, fontSize);
      }
    }
    catch (Exception e)
    {
      // Any failure, whether a missing key or a bad size, drops the whole entry and uses the given
      // font. Parts that were read correctly are not kept.
      if (defaultFont != null)
      {
        font = new FontDescriptor(defaultFont);
      }
    }

    // This is null only when reading failed and defaultFont was null.
    return (font);
  }

  /*****************************************************************************
   * METHOD NAME:  get()
   *
   * DESCRIPTION:  This method gets any string property.  It is a work around
   *               for misbehaving ResourceBundles which don't return null.
   *
   * INPUTS:       String - key identifying the string to retrieve (use the defs
   *                        at the top of this file)
   *
   * OUTPUTS:      String - Null if something cannot be found (no exceptions)
   *
   *****************************************************************************/
  public String get(String key)
  {
    // The call below replaces this value even when the key is absent, so a missing key returns
    // null and not "".
    String returnString = "";

    try
    {
      // Every public static String key is in this table after construction. A key whose value was
      // missing from the file maps to its own key text, for example "T_CANCEL". A key not declared
      // in this class gives null.
      returnString = (String) cachedProps.get(key);
    }
    catch (Exception e)
    {}

    return (returnString);
  }


  /*****************************************************************************
   * METHOD NAME:  isBoldAllowed()
   *
   * DESCRIPTION:  This method returns whether bold should be used with the
   *               current configuration.
   *
   * OUTPUTS:      boolean - true if bold should be used
   *
   *****************************************************************************/
  public boolean isBoldAllowed()
  {
    // This value is set by loadProperties(). Only the number 1 in the file gives true; 0 or an
    // absent key gives false; text that is not a number gives true.
    return (boldAllowed);
  }


  /*****************************************************************************
   * METHOD NAME:  getCharEncoding()
   *
   * DESCRIPTION:  This method gets the character encoding scheme which should
   *               be used with the current InsightResourceBundle.
   *
   * OUTPUTS:      String - the character encoding
   *
   *****************************************************************************/
  public String getCharEncoding()
  {
    // This value is "8859_1" when the file does not name an encoding.
    return (charEncoding);
  }


  /*****************************************************************************
   * METHOD NAME:  InsightResourceBundle()
   *
   * DESCRIPTION:  This is the constructor for InsightResourceBundle which is
   *               used to construct the object from a file on disk.
   *
   * INPUTS:       String - the full path to the resource file on disk
   *
   *****************************************************************************/
  public InsightResourceBundle(String fileName) throws IOException
  {
    // The whole file is read during construction; a missing or unreadable file throws IOException
    // from here.
    this(new File(fileName));
  }


  /*****************************************************************************
   * METHOD NAME:  InsightResourceBundle()
   *
   * DESCRIPTION:  This is the constructor for InsightResourceBundle which is
   *               used to construct the object from a file on disk.
   *
   * INPUTS:       File - the resource file to use (on disk)
   *
   *****************************************************************************/
  public InsightResourceBundle(File inFile) throws IOException
  {
    // The file must exist when this is called; otherwise the FileInputStream constructor throws
    // FileNotFoundException, which is an IOException.
    this(new FileInputStream(inFile));
  }


  /*****************************************************************************
   * CLASS NAME:   InsightResourceBundle
   * FUNCTION:     InsightResourceBundle()
   *
   * DESCRIPTION:  This is the constructor for InsightResourceBundle which is
   *               used to construct the object from an input stream.
   *
   * INPUTS:       InputStream - stream containing properties for this bundle
   *
   *****************************************************************************/
  public InsightResourceBundle(InputStream inStream) throws IOException
  {
    // ResourceBundle cannot take the properties through a superclass constructor, so they are kept
    // here while loading. handleGetObject() reads from this object until propertiesLoaded becomes
    // true.
    loadingProps = new Properties();
    // Properties.load reads the stream as ISO 8859-1 with the usual key=value and escape rules.
    loadingProps.load(inStream);

    // This must run while propertiesLoaded is still false, so that the getString() calls inside
    // read the raw file values.
    loadProperties();
    // The cache is also built from loadingProps, so it has to be filled before the flag flips.
    // After that, lookups are served only from the cache.
    cacheProperties();

    // From here on, handleGetObject() and getKeys() use cachedProps. That is why loadingProps can
    // be released on the next line.
    propertiesLoaded = true;
    loadingProps = null;
  }


  /*****************************************************************************
   * CLASS NAME:   InsightResourceBundle
   * FUNCTION:     InsightResourceBundle()
   *
   * DESCRIPTION:  This constructor builds a bundle from an empty set of
   *               properties, so all values fall back to their defaults.
   *
   *****************************************************************************/
  public InsightResourceBundle() throws IOException
  {
    // With no entries, every configuration value falls back to its coded default, and every text
    // key caches its own key text as its value.
    loadingProps = new Properties();

    loadProperties();
    cacheProperties();

    propertiesLoaded = true;
    loadingProps = null;
  }


  /*****************************************************************************
   * METHOD NAME:  getFontStyleFromString()
   *
   * DESCRIPTION:  This method decodes the strings which describe a font style.
   *
   * INPUTS:       String - the string describing the font style (from properties
   *                        file)
   *
   * OUTPUTS:      int - the (Java) value corresponding to the style
   *
   *****************************************************************************/
  protected static int getFontStyleFromString(String fontStyle)
  {
    // A null or unrecognized style string gives Font.PLAIN. The match is case-sensitive, unlike
    // the one in getMetricFromString().
    int returnVal = Font.PLAIN;

    if (FONT_STYLE_PLAIN.equals(fontStyle))
    {
      returnVal = Font.PLAIN;
    }
    else if (FONT_STYLE_BOLD.equals(fontStyle))
    {
      returnVal = Font.BOLD;
    }
    else if (FONT_STYLE_ITALIC.equals(fontStyle))
    {
      returnVal = Font.ITALIC;
    }

    return (returnVal);
  }


  /*****************************************************************************
   * METHOD NAME:  getMetricFromString()
   *
   * DESCRIPTION:  This method gets the correct metric identifying integer based
   *               on the string passed in.
   *
   * INPUTS:       String - the string specifying the metric to get
   *
   * OUTPUTS:      int - the integer representing that metric (1 = feet,
   *                     2 = inches, 3 = meters, 4 = centimeters); centimeters
   *                     if none can be found
   *
   *****************************************************************************/
  protected static int getMetricFromString(String metric)
  {
    // 4 means centimeters. It is returned for null or any word that does not match, so the method
    // never fails.
    int resultMetric = 4;

    //------------------------------------
    // Set the metric to be that specified in the properties file.
    //------------------------------------
    if (METRIC_FEET.equalsIgnoreCase(metric))
    {
      resultMetric = 1;
    }
    else if (METRIC_INCHES.equalsIgnoreCase(metric))
    {
      resultMetric = 2;
    }
    else if (METRIC_METERS.equalsIgnoreCase(metric))
    {
      resultMetric = 3;
    }
    else if (METRIC_CENTIMETERS.equalsIgnoreCase(metric))
    {
      resultMetric = 4;
    }

    return (resultMetric);
  }


  /*****************************************************************************
   * METHOD NAME:  verifyAgainstPropsFile()
   *
   * DESCRIPTION:  This method is used to verify that every element of the
   *               IR Bundle is represented in the corresponding properties
   *               file.
   *
   * INPUTS:       String - the name of the properties file
   *
   * NOTES:        BE CAREFUL ABOUT SETTING THE DEBUG LEVEL TO 3!
   *               This method is only used as a utility.
   *
   *****************************************************************************/
  protected static void verifyAgainstPropsFile(String propFilename)
  {
    // Any exception in this method, including a bad path, is reported once through debugOut and
    // ends the check.
    try
    {
      //------------------------------------
      // Create a resource bundle of the
      // IR constants.
      //------------------------------------
      InsightResourceBundle insightRB = new InsightResourceBundle(propFilename);

      //------------------------------------
      // Get the class against which we will test membership.
      //------------------------------------
      Class me = insightRB.getClass();

      //------------------------------------
      // Create a Properties object for the properties file
      // which is to be tested.
      //------------------------------------
      Properties theProps = new Properties();
      // The file is read a second time, raw, so that keys not declared in this class can be
      // listed.
      theProps.load(new FileInputStream(propFilename));
      
      Vector messages = new Vector();
      Enumeration enumOfKeys = theProps.propertyNames();

      // Iterates over the keys in the properties file and notifies the user of any keys
      // that are not defined in the properties class for InsightResources
      
      while (enumOfKeys.hasMoreElements())
      {
      	String currentString = (String) enumOfKeys.nextElement();
      	// This drops "T_", "D_" or "P_" so the rest can be matched against a field name. A field
      	// counts as defined only when its name equals the key minus the prefix. For example, key
      	// "T_IMAGE_NUM" looks for a field named IMAGE_NUM. A key shorter than two characters
      	// throws here and ends the whole check.
      	currentString = currentString.substring(2); // Cuts off the two-character prefix
      	// The three parts of a font key map back to one field. For example, "TITLE_FONT_SIZE"
      	// becomes "TITLE_FONT".
      	currentString = trimFontSuffix(currentString);
      	
      	Field field = null;
      	try
      	{
      		// getField finds only public fields, so a protected constant counts as not defined.
      		field = me.getField(currentString);
      	}
      	catch(NoSuchFieldException e)
      	{
      		//field already = null;
      	}
      	
      	if(field == null)
      	{
      		String errorString = "NOT DEFINED: Key: " + currentString;
      		messages.addElement(new String (errorString));
      	}
      	else
      	{
      		String errorString = "DEFINED:     Key: " + currentString;
      		if(SHOW_ALL_DEBUG)
      			messages.addElement(new String (errorString));
      	}
      }
      Debug.debugOut("");
      Debug.debugOut("Keys present in the properties file, but that are not defined strings:");
      
      if(!messages.isEmpty())
      {
	      Enumeration errors = messages.elements();
	      while(errors.hasMoreElements())
	      	Debug.debugOut((String)errors.nextElement());
      }
      else
      {
      	Debug.debugOut("  No spurious keys found.");	
      }
      
      
      // This is a fresh list for the second report, which covers the reverse direction: fields
      // missing from the file.
      messages = new Vector();
      
      //------------------------------------
      // Iterate through all of the public static final String
      // elements of this class.  Look for each.
      //------------------------------------
      Field [] allFields = me.getFields();
      // This covers every public field, including inherited ones; the type and modifier tests
      // below filter them.
      for(int i = 0; i < allFields.length; i++)
      {
        Field field = allFields[i];

        //------------------------------------
        // We only care about public static final string variables,
        // not methods and not other types of variables.
        //------------------------------------
        if ((field.getType()).equals(Class.forName("java.lang.String")))
        {
          int modifiers = field.getModifiers();
          if (Modifier.isPublic(modifiers) &&
              Modifier.isStatic(modifiers) &&
              Modifier.isFinal(modifiers))
          {
	    // COMPONENT_CODE is a String constant but not a resource key, so it is left out.
	    if (field.getName().equals("COMPONENT_CODE"))
	    {
	      // if the name is this component code then we skip it
	    }
	    else
	    {
	      // The field is static, so the instance passed in does not matter.
	      String key = (String) field.get(insightRB);

	      //------------------------------------
	      // Check and see if the current key
	      // is represented in theProps.
	      //------------------------------------
	      if (key.startsWith(DISPLAY_PREFIX) &&
		  key.endsWith("_FONT"))
	      {
		// font name
		String fontNameKey = key;
		fontNameKey += "_NAME";
		String fontNameValue = theProps.getProperty(fontNameKey, null);
		// The key is padded to 30 characters so that the Value column lines up in the report.
		// Longer keys are left as they are.
		while (fontNameKey.length() < 30)
		{
		  fontNameKey += " ";
		}
		// An empty value is reported the same as an absent one.
		if ((fontNameValue == null) ||
		    (fontNameValue.length() == 0))
		{
		  String nextVal = "NOT FOUND:   Key: " + fontNameKey + " Value: " + fontNameValue;
		  messages.addElement(new String(nextVal));
		}
		else
		{
		  String nextVal = "FOUND:       Key: " + fontNameKey + " Value: " + fontNameValue;
		  if (SHOW_ALL_DEBUG)
		  {
		    messages.addElement(new String(nextVal));
		  }
		}

		// font size
		String fontSizeKey = key;
		fontSizeKey += "_SIZE";
		String fontSizeValue = theProps.getProperty(fontSizeKey, null);
		while (fontSizeKey.length() < 30)
		{
		  fontSizeKey += " ";
		}
		if ((fontSizeValue == null) ||
		    (fontSizeValue.length() == 0))
		{
		  String nextVal = "NOT FOUND:   Key: " + fontSizeKey + " Value: " + fontSizeValue;
		  messages.addElement(new String(nextVal));
		}
		else
		{
		  String nextVal = "FOUND:       Key: " + fontSizeKey + " Value: " + fontSizeValue;
		  if (SHOW_ALL_DEBUG)
		  {
		    messages.addElement(new String(nextVal));
		  }
		}

		// font style
		String fontStyleKey = key;
		fontStyleKey += "_STYLE";
		String fontStyleValue = theProps.getProperty(fontStyleKey, null);
		while (fontStyleKey.length() < 30)
		{
		  fontStyleKey += " ";
		}
		if ((fontStyleValue == null) ||
		    (fontStyleValue.length() == 0))
		{
		  String nextVal = "NOT FOUND:   Key: " + fontStyleKey + " Value: " + fontStyleValue;
		  messages.addElement(new String(nextVal));
		}
		else
		{
		  String nextVal = "FOUND:       Key: " + fontStyleKey + " Value: " + fontStyleValue;
		  if (SHOW_ALL_DEBUG)
		  {
		    messages.addElement(new String(nextVal));
		  }
		}
	      }
	      else
	      {
		// Any other key, including P_ and non-font D_ keys, must appear under its exact text.
		String value = theProps.getProperty(key, null);
	
		//------------------------------------
		// Check to see if the string key is
		// a resident or not in the properties file.
		//------------------------------------
		while (key.length() < 30)
		{
		  key = key + " ";
		}
		if ((value == null) ||
		    (value.length() == 0))
		{
		  String nextVal = "NOT FOUND:   Key: " + key + " Value: " + value;
		  messages.addElement(new String(nextVal));
		}
		else
		{
		  String nextVal = "FOUND:       Key: " + key + " Value: " + value;
		  if (SHOW_ALL_DEBUG)
		  {
		    messages.addElement(new String(nextVal));
		  }
		}
	      }
	    }
          }
        }
      }
      
      //------------------------------------
      // Print out all the error messages of the strings
      // which are keys but do not have corresponding defaults in this
      // class.  This is partially so that defaults are consistent and
      // with the idea of the properties file.
      //------------------------------------
      Debug.debugOut("");
      Debug.debugOut("Defined key strings not found in the properties file:");
      // D_ keys have coded defaults in loadProperties(), so their absence does not break the
      // bundle.
      Debug.debugOut("  (NOTE: Keys beginning with \"D_\" are optional)");

      if(!messages.isEmpty())
      {
	      Enumeration errors = messages.elements();
	      while(errors.hasMoreElements())
	      	Debug.debugOut((String)errors.nextElement());
      }
      else
      {
	      Debug.debugOut("  No missing keys found.");
      }
    }
    catch( Exception e)
    {
      debugOut("Exception in verifyAgainstPropsFile(): " + e);
    }

    return;
  }

  /*****************************************************************************
   * METHOD NAME:  loadProperties()
   *
   * DESCRIPTION:  This method loads properties when this object is created
   *               or when a new locale is selected (though this normally
   *               requires a restart).
   *
   *****************************************************************************/
  protected void loadProperties()
  {
    //------------------------------------
    // Load configuration information
    //------------------------------------
    languageCode = readProperty(LANGUAGE_CODE);
    countryCode = readProperty(COUNTRY_CODE);
    fontUrl = readProperty(FONT_URL);

    try
    {
      // A missing or non-numeric version gives 0, because parseInt(null) throws as well.
      version = Integer.parseInt(readProperty(VERSION));
    }
    catch (Exception e)
    {
      version = 0;
    }

    //------------------------------------
    // Load width/height numbers
    //------------------------------------
    try
    {
      // The default is 18 when the key is absent. It is also 18 when the value is not a number.
      menuHeight = Integer.parseInt(readProperty(MENU_HEIGHT, "" + 18));
    }
    catch (Exception e)
    {
      menuHeight = 18;
    }

    try
    {
      // The default is 0 when the key is absent or the value is not numeric.
      gwBottomOffset = Integer.parseInt(readProperty(GW_BOTTOM_OFFSET, "" + 0));
    }
    catch (Exception e)
    {
      gwBottomOffset = 0;
    }

    try
    {
      // Only the exact number 1 means true; for example 2 gives false. The absent case reads "0"
      // and gives false, while a value that is not a number reaches the catch and gives true.
      boldAllowed = (Integer.parseInt(readProperty(BOLD_ALLOWED, "" + 0)) == 1);
    }
    catch (Exception e)
    {
      boldAllowed = true;
    }

    try
    {
      // The default is 1 when the key is absent or the value is not numeric.
      minHtmlFontSize = Integer.parseInt(readProperty(MIN_HTML_FONT_SIZE, "1"));
    }
    catch (Exception e)
    {
      minHtmlFontSize = 1;
    }

    //------------------------------------
    // Load the default metric.
    //------------------------------------
    try
    {
      // Absent gives "CENTIMETERS" and so 4. An unknown word also gives 4 inside
      // getMetricFromString().
      defaultMetric = getMetricFromString(
                        readProperty(DEFAULT_METRIC, METRIC_CENTIMETERS));
    }
    catch (Exception e)
    {
      defaultMetric = 4;
    }

    //------------------------------------
    // Load character encoding.
    //------------------------------------
    charEncoding = readProperty(CHAR_ENCODING, "8859_1");

    //------------------------------------
    // Load font information.
    //------------------------------------
    titleFont = readFont(TITLE_FONT, new Font("Sansserif", Font.BOLD, 12));
    // Each font has a coded fallback, so none of these fields is null after construction.
    // getFont() relies on that.
    altTitleFont = readFont(ALT_TITLE_FONT, new Font("Sansserif", Font.BOLD, 12));
    buttonFont = readFont(BUTTON_FONT, new Font("Dialog", Font.BOLD, 12));
    textFont = readFont(TEXT_FONT, new Font("Sansserif", Font.BOLD, 11));
    altTextFont = readFont(ALT_TEXT_FONT, new Font("Sansserif", Font.BOLD, 11));
    smallFont = readFont(SMALL_FONT, new Font("Dialog", Font.BOLD, 10));
    storyFont = readFont(STORY_FONT, new Font("Dialog", Font.BOLD, 12));
    printFont = readFont(PRINT_FONT, new Font("Serif", Font.PLAIN, 10));
    // This is the only fallback above 12 points: the headline uses Sansserif bold 13.
    printHeadlineFont = readFont(PRINT_HEADLINE_FONT, new Font("Sansserif", Font.BOLD, 13));
  }


  /*****************************************************************************
   * METHOD NAME:  cacheProperties()
   *
   * DESCRIPTION:  This method caches properties for speed.
   *
   *****************************************************************************/
  protected void cacheProperties()
  {
    // A fresh table on each call means keys from an earlier load do not survive.
    cachedProps = new Hashtable();
    try
    {
      //------------------------------------
      // Iterate through all of the public fields
      // of this class.
      //------------------------------------
      Field [] allFields = getClass().getFields();
      // getClass() returns the runtime class, so public static Strings declared by a subclass are
      // cached too.
      for(int i = 0; i < allFields.length; i++)
      {
        Field field = allFields[i];
        int modifiers = field.getModifiers();
              
        //------------------------------------
        // We only care about public static string variables,
        // not methods and not other types of variables.
        //------------------------------------
        if ((field.getType()).equals(Class.forName("java.lang.String")) &&
            Modifier.isPublic(modifiers) &&
            Modifier.isStatic(modifiers) &&
            (!(field.getName().equals("COMPONENT_CODE"))))
        {
          // Two fields holding the same text, such as SELECT_COLLECTION and
          // SELECT_COLLECTION_TO_VIEW, write the same table entry.
          String key = (String) field.get(this);

	  String useVal = null;
          try
          {
	    // At this point propertiesLoaded is false, so this reads the raw file through
	    // handleGetObject(). An absent key throws MissingResourceException, which leaves useVal
	    // null.
	    useVal = getString(key);
          }
          catch (Exception e)
          { }

          //------------------------------------
          // We will use the key to represent the
          // value if there is no value found in
          // the properties file.
          //------------------------------------
          if (useVal == null)
          {
            // A missing text shows up in the user interface as its key, for example "T_CANCEL",
            // rather than as null.
            useVal = key;
          }

          cachedProps.put(key, useVal);
        }
      }
    }
    catch( Exception e)
    {
      // A failure part way through leaves the table holding only the keys cached so far.
      debugOut("Exception in cacheProperties(): " + e);
    }
  }


  /**
   * Level 2 is the default level for messages from this class.
   */
  public static void debugOut(String line)
  {
    debugOut(line, 2);
  } /* end debugOut() */


  /*****************************************************************************
   * METHOD NAME:  getHeightValue()
   *
   * DESCRIPTION:  This method gets the height of the various items which vary
   *               in height based on locale.
   *
   * INPUTS:       String - the key of the element to retrieve
   *
   * OUTPUTS:      int - the height of the specified element, or 0 if no
   *                     such element is defined
   *
   *****************************************************************************/
  public int getHeightValue(String key)
  {
    if (key != null)
    {
      // Only these two keys are known here; any other key, or null, gives 0.
      if (key.equals(MENU_HEIGHT))
      {
        return (menuHeight);
      }
      else if (key.equals(GW_BOTTOM_OFFSET))
      {
        return (gwBottomOffset);
      }
    }

    return (0);
  }


  /*****************************************************************************
   * METHOD NAME:  getFont()
   *
   * DESCRIPTION:  This method gets the corresponding font object for the
   *               key passed in.
   *
   * INPUTS:       String - the key identifying which font requested
   *
   * OUTPUTS:      Font - the corresponding font
   *
   *****************************************************************************/
  public Font getFont(String key)
  {
    if (key != null)
    {
      if (key.equals(TITLE_FONT))
      {
        // The fallbacks in loadProperties() mean none of these descriptors is null after
        // construction.
        return (titleFont.getFont());
      }
      else if (key.equals(ALT_TITLE_FONT))
      {
        return (altTitleFont.getFont());
      }
      else if (key.equals(BUTTON_FONT))
      {
        return (buttonFont.getFont());
      }
      else if (key.equals(TEXT_FONT))
      {
        return (textFont.getFont());
      }
      else if (key.equals(ALT_TEXT_FONT))
      {
        return (altTextFont.getFont());
      }
      else if (key.equals(SMALL_FONT))
      {
        return (smallFont.getFont());
      }
      else if (key.equals(STORY_FONT))
      {
        return (storyFont.getFont());
      }
      else if (key.equals(PRINT_FONT))
      {
        return (printFont.getFont());
      }
      else if (key.equals(PRINT_HEADLINE_FONT))
      {
        return (printHeadlineFont.getFont());
      }
    }

    //------------------------------------
    // Return the button font if there
    // was no font corresponding to the given key.
    //------------------------------------
    return (buttonFont.getFont());
  }


  /*****************************************************************************
   * METHOD NAME:  getFontDescriptor()
   *
   * DESCRIPTION:  This method gets the corresponding font descriptor for
   *               the font requested.
   *
   * INPUTS:       String - the key for which font to retrieve
   *
   * OUTPUTS:      FontDescriptor - the descriptor of the font requested
   *
   *****************************************************************************/
  public FontDescriptor getFontDescriptor(String key)
  {
    if (key != null)
    {
      if (key.equals(TITLE_FONT))
      {
        return (titleFont);
      }
      else if (key.equals(ALT_TITLE_FONT))
      {
        return (altTitleFont);
      }
      else if (key.equals(BUTTON_FONT))
      {
        return (buttonFont);
      }
      else if (key.equals(TEXT_FONT))
      {
        return (textFont);
      }
      else if (key.equals(ALT_TEXT_FONT))
      {
        return (altTextFont);
      }
      else if (key.equals(SMALL_FONT))
      {
        return (smallFont);
      }
      else if (key.equals(STORY_FONT))
      {
        return (storyFont);
      }
      else if (key.equals(PRINT_FONT))
      {
        return (printFont);
      }
      else if (key.equals(PRINT_HEADLINE_FONT))
      {
        return (printHeadlineFont);
      }
    }

    // An unknown or null key gives the button descriptor, the same rule as getFont().
    return (buttonFont);
  }


  /*****************************************************************************
   * METHOD NAME:  equals()
   *
   * DESCRIPTION:  This method checks two Insight Resource Bundles for equivalence.
   *
   * INPUTS:       otherIRB - a reference to another IRB for comparison
   *
   * OUTPUTS:      boolean - true if the IRB's are considered to be equal
   *
   *****************************************************************************/
  public boolean equals(InsightResourceBundle otherIRB)
  {
    // This takes an InsightResourceBundle and not an Object, so it overloads equals rather than
    // replacing Object.equals. Hash-based collections do not use it.
    boolean returnVal = false;

    try
    {
      if (otherIRB == null)
      {
        returnVal = false;
      }
      else
      {
        // Bundles count as equal when version, language and country match; texts and fonts are not
        // compared. A null language or country code in this bundle throws, and the catch below
        // turns that into false.
        if ((version == otherIRB.version) &&
            (languageCode.equals(otherIRB.languageCode)) &&
            (countryCode.equals(otherIRB.countryCode)))
        {
          returnVal = true;
        }
      }
    }
    catch (Exception e)
    {
      debugOut("Exception in equals(): " + e);
      returnVal = false;
    }

    return (returnVal);
  }


  public static void main(String [] args)
  {
    // Level 3 is set so that the report lines from verifyAgainstPropsFile() are printed.
    Debug.setDebugLevel(3);

    // The empty default means "no file given" and leads to the help text below.
    String pathToProps = "";
    boolean printHelp = false;

    //------------------------------------
    // Get the path to the properties
    // file from the command-line arguments,
    // if it is present.
    //------------------------------------
    int i = 0;
    while (i < args.length)
    {
      if (args[i].equals("-showAll"))
      {
        SHOW_ALL_DEBUG = true;
      }
      else if(args[i].equals("-file"))
      {
        // "-file" as the last argument has no path after it and is ignored.
        if (args.length > i+1)
        {
	  if (args[i+1] != null)
	  {
	    // This skips the path so it is not examined again as a switch.
	    i++;
	    pathToProps = args[i];
	  }
	}
      }
      else if (args[i].equals("-h") ||
	       args[i].equals("-help") ||
	       args[i].equals("/help") ||
	       args[i].equals("-?") ||
	       args[i].equals("/?") ||
	       args[i].equals("/h"))
      {
	     printHelp = true;
	     // Help is printed for each help switch given; printHelp only stops a second print for a
	     // missing file.
	     showHelp();
      }
      // Arguments that match no switch are skipped without a message.
      i++;  
    }

    //------------------------------------
    // Test the given properties file by
    // comparing its values with the default
    // properties specified in this class.
    // Ensure that all properties in the properties
    // file are properly specified and have
    // corresponding values in this class.
    //------------------------------------
    if((pathToProps != null) && (pathToProps.length() > 0))
    {
	    InsightResourceBundle.verifyAgainstPropsFile(pathToProps);
    }
    //------------------------------------
    // If no file was given and help was not
    // already shown, report it and show help.
    //------------------------------------
    else if(!printHelp)
    {
	    debugOut("No properties file specified.");
	    showHelp();
    }

    // The exit code is 0 even when the check reported problems or an exception.
    System.exit(0);
  } /* end main() */


  public static void debugOut(String line, int whatLevel)
  {
    // Every line starts with "InsightResourceBundle: " so its source can be seen in shared output.
    Debug.debugOut(COMPONENT_CODE + ": " + line, whatLevel);
  } /* end debugOut() */


  /*****************************************************************************
   * METHOD NAME:  handleGetObject()
   *
   * DESCRIPTION:  This method handles retrieval requests from within the
   *               ResourceBundle.  It is usually called with help from the
   *               getString(), etc. methods of this class.
   *
   * INPUTS:       String - the key corresponding to the element to retrieve
   *
   * OUTPUTS:      Object - the element
   *
   *****************************************************************************/
  protected Object handleGetObject(String key) throws MissingResourceException
  {
    // This is true only while the constructor runs loadProperties() and cacheProperties(). Then
    // the raw file is the source.
    if (!propertiesLoaded)
    {
      // A null return makes ResourceBundle.getString() throw MissingResourceException.
      // readProperty() and cacheProperties() depend on that.
      return (loadingProps.get(key));
    }

    // After loading, every declared key is present, so only undeclared keys make getString()
    // throw.
    return (cachedProps.get(key));
  }


  /*****************************************************************************
   * METHOD NAME:  readProperty()
   *
   * DESCRIPTION:  This method reads a property string from a ResourceBundle,
   *               specifically, the InsightResourceBundle.  It uses any default
   *               already specified.
   *
   * INPUTS:       String - the key for the string to look up
   *
   *****************************************************************************/
  protected String readProperty(String key)
  {
    // With no default, a missing key gives null. Callers that parse the result treat that as a
    // failure.
    return (readProperty(key, null));
  }


  /*****************************************************************************
   * METHOD NAME:  readProperty()
   *
   * DESCRIPTION:  This method reads a property string from a ResourceBundle,
   *               specifically, the InsightResourceBundle.
   *
   * INPUTS:       String - the key for the string to look up
   *               String - the default to use if the property cannot be read
   *
   *****************************************************************************/
  protected String readProperty(String key, String theDefault)
  {
    // Only a missing key yields the default; a value that is present but empty is returned as "".
    String theValue = theDefault;
    try
    {
      theValue = getString(key);
    }
    catch (MissingResourceException e)
    { }

    return (theValue);
  }


  public int getInteger(String key)
  {
    // 0 is returned for a missing, undeclared or non-numeric key.
    return (getInteger(key, 0));
  }

  public Enumeration getKeys()
  {
    // This mirrors handleGetObject() so that the keys listed always match the source being read.
    if (!propertiesLoaded)
    {
      return (loadingProps.propertyNames());
    }

    // This lists every declared key, including those whose value was missing from the file.
    return (cachedProps.keys());
  }


  public int getInteger(String key, int theDefault)
  {
    int returnValue = theDefault;
    try
    {
      // A key missing from the file is cached as its own text, for example "D_X", so parsing fails
      // and the default is returned.
      returnValue = Integer.parseInt((String) cachedProps.get(key));
    }
    catch (Exception e)
    { }

    return (returnValue);
  }

  public int getDefaultMetric() {
    // This is 1 for feet, 2 for inches, 3 for meters or 4 for centimeters. It is 4 whenever the
    // file gave nothing usable.
    return defaultMetric;
  }


  /*****************************************************************************
   * METHOD NAME:  showHelp()
   *
   * DESCRIPTION:  This method displays the help messages for the
   *               InsightResourceBundle.
   *
   *****************************************************************************/
  public static void showHelp()
  {
    System.out.println(
            "\nUsage: InsightResourceBundle " +
            "-file <properties file name> " +
            "[-showAll] \n" +
            "\n         -file     The path to the properties file to check against." +
            "\n         -showAll  Show keys that were found correctly, in addition " +
            "to\n                   problems found.");
  }
  
  // Strips a "_NAME", "_STYLE" or "_SIZE" suffix from font keys ("..._FONT_NAME" etc.).
  protected static String trimFontSuffix(String candidate)
  {
  	// This key ends in "_FONT_SIZE" but is a single value and not part of a font. Without this
  	// check it would become "MIN_HTML_FONT" and be reported as not defined.
  	if(candidate.equals("MIN_HTML_FONT_SIZE"))
  		return(candidate);
  	if(candidate.endsWith("_FONT" + InsightResourceBundle.FONT_NAME))
  	{
  		// This cuts only the suffix, for example "PRINT_FONT_NAME" becomes "PRINT_FONT". A name
  		// that does not end in "_FONT" plus a suffix is returned unchanged.
  		int length = candidate.length() - InsightResourceBundle.FONT_NAME.length();
  		StringBuffer newCandidate = new StringBuffer(candidate.substring(0, length));
  		return newCandidate.toString();
  	}
  	else if(candidate.endsWith("_FONT" + InsightResourceBundle.FONT_STYLE))
  	{
  		int length = candidate.length() - InsightResourceBundle.FONT_STYLE.length();
  		StringBuffer newCandidate = new StringBuffer(candidate.substring(0,length));
  		return newCandidate.toString();
  	}
  	else if(candidate.endsWith("_FONT" + InsightResourceBundle.FONT_SIZE))
  	{
  		int length = candidate.length() - InsightResourceBundle.FONT_SIZE.length();
  		StringBuffer newCandidate = new StringBuffer(candidate.substring(0,length));
  		return newCandidate.toString();
  	}
  	else
  	{
  		return candidate;
  	}
  }
}
