/**
 * Integer codes that the client writes first with writeInt, so the servicer knows which arguments
 * follow. Numbers skipped here, such as 1, 4, 5 and 10, have no constant. CLOSE_CONNECTION is 0.
 */
interface InsightUserServicerCommands {


	public static final int	CLOSE_CONNECTION = 0;
	// 1
	public static final int	GET_AVAILABLE_COLLECTIONS = 2;
	public static final int	START_SESSION = 3;
	// 4, 5
	public static final int	GET_IMG_GROUP_FILE_LIST = 6;
	public static final int	GET_IMG_GROUP_FILE = 7;
	public static final int	SAVE_IMG_GROUP_FILE = 8;
	public static final int	DELETE_IMG_GROUP_FILE = 9;
	// 10
	public static final int	GET_USER_GROUP_LIST = 11;
	public static final int	GET_COLLECTIONS_V3 = 12;
	public static final int	DOES_IGF_EXIST = 13;
	public static final int GET_COLLECTIONS_V3_2=14;
	public static final int GET_COLLECTIONS_LANGUAGES=15;
	// version checking
	public static final int GET_RESOURCE_BUNDLE = 16;
	public static final int GET_DEFAULT_BGURL = 17;

}
