/*
 * Mutable public static defaults for one collection: feature privilege flags, export and view
 * resolutions, window and group layout metrics, simultaneous load limits, colours, image paths,
 * help pages and descriptions. The class has no methods and is never instantiated here; other code
 * reads or reassigns the fields directly by name, so a change made anywhere is seen everywhere.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

class DefaultCollectionConfiguration
{
  public static int EXPORT_MAX_RESOLUTION = 4;
  public static int PRINT_RESOLUTION = 4;
  /**
   * Every privilege flag below starts false, so each matching capability stays off unless code
   * reassigns the flag at run time.
   */
  public static boolean OBJECT_EDITOR_PRIV = false;
  public static boolean VOCAB_EDITOR_PRIV = false;
  public static boolean HTML_EXPORT_PRIV = false;
  public static boolean SAVE_DB_GROUPS_PRIV = false;
  public static boolean DELETE_DB_GROUPS_PRIV = false;
  public static boolean MVI_PRIV = false;
  public static boolean LINK_PRIV = false;
  public static int MAX_VIEWABLE_SIZE = 8;
  public static String FUZZY_DATE_HELP_TEXT = " ";
  public static String COLLECTION_NAME = "Default";
  public static int    IMAGE_SCALE_MODE = 2;
  public static int    DEFAULT_VIEW_RESOLUTION = 2;
  public static int    GROUP_TOP_INSET = 10;
  public static int    GROUP_LEFT_INSET = 15;
  public static int    GROUP_SPACING_H = 12;
  public static int    GROUP_SPACING_V = 12;
  public static int    MENU_X_POSITION = 8;
  public static int    MAXIMUM_WINDOWS = 3;
  public static int    INTERWINDOW_SPACING = 16;
  /**
   * A single shared Dimension instance; Dimension is mutable, so any caller that changes its width
   * or height changes this default for every later reader.
   */
  public static Dimension MINIMUM_IMAGE_WINDOW_SIZE = new Dimension(50, 50);
  public static int    DRAG_SPEED_COEFFICIENT = 2;
  public static boolean INITIAL_GROUP_RONLY = true;
  public static String HELP_GROUP = "help-group.html";
  public static String HELP_IMAGE = "help-image.html";
  public static int SIMULTANEOUS_IW_LOADS = 2;
  public static int SIMULTANEOUS_GW_LOADS = 5;
  public static int MACINTOSH_WIDTH_ADJUSTMENT = 18;
  public static int INITIAL_ACTIVITY = 1;
  public static String INITIAL_GROUP_OPEN = "";
  public static boolean DISPLAY_ARTIST_STORIES = false;
  public static int    VERTICAL_BAR_X = 314;
  public static int    HORIZONTAL_BAR_Y = 120;
  public static int    FRV_X = 1;
  public static Color  BACKGROUND_COLOR = new Color(113, 17, 26);
  public static String BACKGROUND_IMAGE = "collection-images/back.gif";
  /**
   * Holds the same image path as BACKGROUND_IMAGE.
   */
  public static String MULTIPLE_COLLECTION_URL = "collection-images/back.gif";
  public static Color  MULTIPLE_COLLECTION_COLOR = new Color(0x00, 0x29, 0x4A);
  public static int LARGE_THUMBNAIL_THRESHOLD = 4;
  /**
   * The only field that starts null, so readers must handle the case where no search criteria were
   * set.
   */
  public static Vector INITIAL_SEARCH_CRITERIA = null;
  public static String SHORT_DESCRIPTION = "";
  public static String LONG_DESCRIPTION_URL = "";

}
