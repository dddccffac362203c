/**
 * Assigns an integer code to each named command, from CLOSE_CONNECTION as 0 up to GRP_HAS_MPD as
 * 86, with every value used once and none skipped. As interface fields they are implicitly public,
 * static and final, so a class that implements this interface can use the names without
 * qualification. The codes must stay distinct, because two commands sharing a number could not be
 * told apart by value alone. A new command can take 87, the next free number, without shifting the
 * existing ones, so current values keep naming the same commands.
 */
interface InsightServicerCommands {
  int CLOSE_CONNECTION = 0;
  int GET_THUMBNAILS = 1;
  int GET_URLS = 2;
  int GET_FULL_INFO = 3;
  int GET_SINGLE_URL = 4;
  int ADD_IMAGE = 5;
  int REMOVE_IMAGE = 6;
  int NEW_GROUP = 7;
  int SAVE_AS = 8;
  int CLOSE_GROUP = 9;
  int GET_GROUP_ID = 10;
  int OPEN_GROUP  = 11;
  int GET_GROUP_LIST = 12;
  int GET_COLLECTION_LIST = 13;
  int GET_UNIQUE_LIST = 14;
  int GET_FIELD_LIST = 15;
  int GET_ARTIST_STORY = 16;
  int GET_URLS_WITH_TYPE = 17;
  int GET_PRIVS = 18;
  int SHUTDOWN = 19;
  int GET_SERVER_PROPS = 20;
  int VERIFY_VERSION = 21;
  int GET_MATCHING_IDS = 22;
  int GET_FULL_INFO_LITE = 23;
  int EDIT_FULL_DATA = 24;
  int ADD_FULL_DATA = 25;
  int GET_VOCABULARY = 26;
  int ADD_VOCABULARY = 27;
  int REMOVE_VOCABULARY = 28;
  int GET_SERIES_LIST = 29;
  int GET_SERIES = 30;
  int SAVE_SERIES = 31;
  int OPEN_CLS_GROUP = 32;
  int GET_IMAGES_IN_GROUP = 33;
  int GET_IMAGE_FILES = 34;
  int GET_IMAGE_FILE = 35;
  int GET_CONFIG_INFO = 36;
  int GET_VIRTUAL_INFO = 37;
  int GET_GROUP_INFO = 38;
  int REMOVE_SERIES = 39;
  int DELETE_GROUP = 40;
  int GET_DESC_DATA = 41;
  int GET_FUZZY_DATE_CON = 42;
  int GET_THESAURUS_LIST = 43;
  int GET_TOP_LEVEL_NODES = 44;
  int DO_TERM_SEARCH = 45;
  int DO_TREE_PATH_SEARCH = 46;
  int GET_CHILD_NODES = 47;
  int DO_ANCILLARY_SEARCH = 48;
  int GET_JTIP_IMAGE = 49;
  int GET_JTIP_IMAGES = 50;
  int GET_JTIP_LEVELS = 51;
  int GET_JTIP_JPEG_DATA = 52;
  int GET_UCB_THUMBNAILS = 53;
  int START_SESSION = 54;
  int END_SESSION = 55;
  int KEEP_ALIVE = 56;

  int GET_IMG_GROUP_FILE = 57;
  int OPEN_IMG_GROUP_FILE = 58;
  
  int GET_MVI_SERIES = 59;
  int SAVE_MVI_SERIES = 60;
  int REMOVE_MVI_SERIES = 61;
  int GET_SELECTED_IIGS = 62;
  int GRP_HAS_MVI = 63;
  int GET_LINKS = 64;
  int SAVE_LINK = 65;
  int REMOVE_LINK = 66;
  int GET_OBJ_DIMENSION = 67;
  int DOES_GROUP_EXIST = 68;
  int GET_IMAGE_COUNT = 69;
  int GET_STANDARD_PREFS = 70;
  int GET_MISMATCHED_FIELDS = 71;
  int DO_THUMBNAIL_QUERY = 72;
  int GET_TALLY_MARKS = 73;
  int GET_MVI_SERIESES = 74;
  int CONFIG_INFO_UPDATE = 75;
  int SET_MVI_SERIES = 76;
  int SAVE_GROUP = 77;
  int REMOVE_IMAGES = 78;
  int ADD_IMAGES = 79;
  int REMOVE_THUMBNAIL_CACHE = 80;
  int GRP_CONTAINS_MEDIA_TYPE = 81;
  int GET_STANDARD_DESC = 82;
  int GET_SPECIFIED_OBJECTS = 83;
  int SET_FSR_THUMB_CACHE = 84;

	int GET_MPD = 85;
	int GRP_HAS_MPD = 86;
}
