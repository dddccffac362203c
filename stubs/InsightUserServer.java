/*
 * Stand-in for the Insight user server ("InsightUserServicer"), the server that InsightUserClient
 * talks to: log-on and collection list, language bundles, default background, user groups and
 * user-group image group files. It answers commands 15, 16, 14, 17, 11, 6, 7, 8, 9 and 13 from the
 * plain files in <data>/users/ and <data>/bundles/; the group files are kept in this process only.
 * <data> is the system property insight.stubs.data, else ../stubs/data, else stubs/data.
 */
import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class InsightUserServer extends StandInConnection implements InsightUserServicerCommands {

	public static final String 		COMPONENT_CODE = "IUS";

	//the listening socket, null while stopped
	protected static ServerSocket 	serverSocket = null;
	//settings.properties of the data folder
	protected static Properties 	settings = null;
	//user-group image group files: "userGroupName\ncodeKey" -> Hashtable (groupName -> ImageGroupFile)
	protected static Hashtable 		groupFiles = new Hashtable();
	protected static Thread 		acceptThread = null;

	protected InsightUserServer(Socket socket) {
		super(socket);
	}


	/**
	 * Starts listening on UserServerPort in a daemon thread; returns once the socket is bound.
	 * Does nothing if the server is already running.
	 */
	public static synchronized void startServer() {
		int		port;


		if (serverSocket != null) return;
		try {
			settings = loadProperties(new File(getDataFolder(), "settings.properties"));
			port = Integer.parseInt(settings.getProperty("UserServerPort").trim());
			serverSocket = new ServerSocket(port);
			debugOut("Listening on port " + port + ", data in " + getDataFolder().getAbsolutePath() + ".");
		} catch (IOException e) {
			debugOut("Cannot start: " + e);
			return;
		}
		final ServerSocket listening = serverSocket;
		acceptThread = new Thread("InsightUserServer") {
			public void run() {
				acceptConnections(listening);
			}
		};
		acceptThread.setDaemon(true);
		acceptThread.start();
	}


	public static void main(String args[]) {
		Thread		listener;


		startServer();
		listener = acceptThread;
		if (listener == null) System.exit(1);
		try {
			listener.join();
		} catch (InterruptedException e) {
		}
	}


	protected static void acceptConnections(ServerSocket listening) {
		Socket		socket;
		Thread		t;


		try {
			while (true) {
				socket = listening.accept();
				t = new Thread(new InsightUserServer(socket), "InsightUserServer connection");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// the server socket failed: no more connections
		}
	}


	/**
	 * Reads the arguments of one command and writes its reply. false for an unknown command.
	 */
	protected boolean doCommand(int command) throws IOException, ClassNotFoundException {
		switch (command) {
		case GET_COLLECTIONS_LANGUAGES: {
			Vector locales = getLanguages();
			debugOut("15 GET_COLLECTIONS_LANGUAGES: " + locales);
			oos.writeObject(locales);
			return true;
		}
		case GET_RESOURCE_BUNDLE: {
			String language = (String)ois.readObject();
			String country = (String)ois.readObject();
			int version = ois.readInt();
			InsightResourceBundle bundle = getBundle(language, country);
			// a language with no bundle gets the default one; the client then says it is not available
			if (bundle == null) bundle = getBundle("en", "US");
			if (bundle != null && bundle.version > version) {
				debugOut("16 GET_RESOURCE_BUNDLE " + language + "_" + country + " client version " + version
					+ ": sending version " + bundle.version + ".");
				oos.writeBoolean(true);
				oos.writeObject(bundle);
			} else {
				debugOut("16 GET_RESOURCE_BUNDLE " + language + "_" + country + " client version " + version
					+ ": " + (bundle == null ? "no bundle." : "no newer bundle (" + bundle.version + ")."));
				oos.writeBoolean(false);
			}
			return true;
		}
		case GET_COLLECTIONS_V3_2: {
			String userName = (String)ois.readObject();
			String password = (String)ois.readObject();
			Vector collections = getCollections(userName, password);
			debugOut("14 GET_COLLECTIONS_V3_2 user " + userName + ": " + collections.size() + " collections.");
			oos.writeObject(collections);
			oos.writeBoolean(Boolean.valueOf(loadUsersFile("collections.properties")
				.getProperty("assumeSynchronizedFieldStandards", "false").trim()).booleanValue());
			return true;
		}
		case GET_DEFAULT_BGURL: {
			Hashtable result = new Hashtable();
			result.put("DefaultBGURL", "http://" + settings.getProperty("Host").trim() + ":"
				+ settings.getProperty("HttpPort").trim() + "/collection-images/back.gif");
			result.put("DefaultColor", new Color(0, 41, 74));
			debugOut("17 GET_DEFAULT_BGURL: " + result.get("DefaultBGURL"));
			oos.writeObject(result);
			return true;
		}
		case GET_USER_GROUP_LIST: {
			int profileID = ois.readInt();
			Vector shells = getUserGroups(profileID);
			debugOut("11 GET_USER_GROUP_LIST profile " + profileID + ": " + shells.size() + " user groups.");
			oos.writeObject(shells);
			return true;
		}
		case GET_IMG_GROUP_FILE_LIST: {
			String userGroupName = (String)ois.readObject();
			String codeKey = (String)ois.readObject();
			Vector names = new Vector();
			synchronized (groupFiles) {
				Hashtable files = (Hashtable)groupFiles.get(userGroupName + "\n" + codeKey);
				if (files != null) {
					String sorted[] = new String[files.size()];
					int i = 0;
					for (Enumeration e = files.keys(); e.hasMoreElements(); ) {
						sorted[i++] = (String)e.nextElement();
					}
					Arrays.sort(sorted);
					for (i = 0; i < sorted.length; i++) names.addElement(sorted[i]);
				}
			}
			debugOut("6 GET_IMG_GROUP_FILE_LIST " + userGroupName + "/" + codeKey + ": " + names);
			oos.writeObject(names);
			return true;
		}
		case GET_IMG_GROUP_FILE: {
			String userGroupName = (String)ois.readObject();
			String codeKey = (String)ois.readObject();
			String groupName = (String)ois.readObject();
			ImageGroupFile igf = getGroupFile(userGroupName, codeKey, groupName);
			debugOut("7 GET_IMG_GROUP_FILE " + userGroupName + "/" + codeKey + " \"" + groupName + "\": "
				+ (igf != null ? "found." : "not found."));
			oos.writeObject(igf);
			return true;
		}
		case SAVE_IMG_GROUP_FILE: {
			String userGroupName = (String)ois.readObject();
			String codeKey = (String)ois.readObject();
			ImageGroupFile igf = (ImageGroupFile)ois.readObject();
			boolean overwriteAllowed = ois.readBoolean();
			boolean result = false;
			String reason;
			if (igf == null || igf.getGroupName() == null) {
				reason = "no group file.";
			} else if (!userGroupMaySave(userGroupName, codeKey)) {
				reason = "the user group may not save.";
			} else {
				synchronized (groupFiles) {
					String key = userGroupName + "\n" + codeKey;
					Hashtable files = (Hashtable)groupFiles.get(key);
					if (files == null) {
						files = new Hashtable();
						groupFiles.put(key, files);
					}
					if (files.containsKey(igf.getGroupName()) && !overwriteAllowed) {
						reason = "exists and may not be overwritten.";
					} else {
						reason = (files.containsKey(igf.getGroupName()) ? "overwritten." : "saved.");
						files.put(igf.getGroupName(), igf);
						result = true;
					}
				}
			}
			debugOut("8 SAVE_IMG_GROUP_FILE " + userGroupName + "/" + codeKey + " \""
				+ (igf != null ? igf.getGroupName() : null) + "\": " + reason);
			oos.writeBoolean(result);
			return true;
		}
		case DELETE_IMG_GROUP_FILE: {
			String userName = (String)ois.readObject();
			String password = (String)ois.readObject();
			String userGroupName = (String)ois.readObject();
			String codeKey = (String)ois.readObject();
			String groupName = (String)ois.readObject();
			boolean mayDelete = ois.readBoolean();
			boolean result = false;
			String reason;
			synchronized (groupFiles) {
				Hashtable files = (Hashtable)groupFiles.get(userGroupName + "\n" + codeKey);
				ImageGroupFile igf = (files != null && groupName != null ? (ImageGroupFile)files.get(groupName) : null);
				if (igf == null) {
					reason = "not found.";
				} else if (mayDelete || igf.hasSameCreator(userName, password)) {
					files.remove(groupName);
					reason = "deleted.";
					result = true;
				} else {
					reason = "refused, " + userName + " is not the creator.";
				}
			}
			debugOut("9 DELETE_IMG_GROUP_FILE " + userGroupName + "/" + codeKey + " \"" + groupName + "\" by "
				+ userName + ": " + reason);
			oos.writeBoolean(result);
			return true;
		}
		case DOES_IGF_EXIST: {
			String userGroupName = (String)ois.readObject();
			String codeKey = (String)ois.readObject();
			String groupName = (String)ois.readObject();
			boolean exists = (getGroupFile(userGroupName, codeKey, groupName) != null);
			debugOut("13 DOES_IGF_EXIST " + userGroupName + "/" + codeKey + " \"" + groupName + "\": " + exists);
			oos.writeBoolean(exists);
			return true;
		}
		default:
			debugOut("Unknown command " + command + ", closing the connection.");
			return false;
		}
	}


	protected static ImageGroupFile getGroupFile(String userGroupName, String codeKey, String groupName) {
		synchronized (groupFiles) {
			Hashtable files = (Hashtable)groupFiles.get(userGroupName + "\n" + codeKey);
			if (files == null || groupName == null) return null;
			return (ImageGroupFile)files.get(groupName);
		}
	}


	/**
	 * The Locales of the files bundles/Bundle_<lang>_<country>.properties.
	 */
	protected static Vector getLanguages() {
		Vector		locales = new Vector();
		String		names[];
		String		code;
		int			underscore;


		names = new File(getDataFolder(), "bundles").list();
		if (names == null) return locales;
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			if (names[i].startsWith("Bundle_") && names[i].endsWith(".properties")) {
				code = names[i].substring("Bundle_".length(), names[i].length() - ".properties".length());
				underscore = code.indexOf('_');
				if (underscore > 0) {
					locales.addElement(new Locale(code.substring(0, underscore), code.substring(underscore + 1)));
				}
			}
		}
		return locales;
	}


	/**
	 * The bundle of bundles/Bundle_<lang>_<country>.properties, null if there is none.
	 */
	protected static InsightResourceBundle getBundle(String language, String country) {
		File			file;
		InputStream		in = null;


		file = new File(new File(getDataFolder(), "bundles"), "Bundle_" + language + "_" + country + ".properties");
		if (!file.isFile()) return null;
		try {
			in = new FileInputStream(file);
			return new InsightResourceBundle(in);
		} catch (IOException e) {
			debugOut("Cannot read " + file + ": " + e);
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
	}


	/**
	 * The TrinityCollectionInfos of the user, empty for an unknown user or a wrong password.
	 */
	protected static Vector getCollections(String userName, String password) {
		Vector					result = new Vector();
		Properties				user;
		Properties				collections;
		Properties				groups;
		String					userGroup;
		String					sessionGroup;
		String					key;
		String					locale;
		TrinityCollectionInfo	tci;


		user = loadUser(userName);
		if (user == null || password == null || !password.equals(user.getProperty("password", "").trim())) {
			return result;
		}
		collections = loadUsersFile("collections.properties");
		groups = loadUsersFile("groups.properties");
		userGroup = "usergroup." + user.getProperty("userGroup", "").trim();
		sessionGroup = "sessiongroup." + user.getProperty("sessionGroup", "").trim();
		locale = user.getProperty("locale", "en_US").trim();
		StringTokenizer st = new StringTokenizer(user.getProperty("collections", ""), ", ");
		while (st.hasMoreTokens()) {
			key = "collection." + st.nextToken();
			if (collections.getProperty(key + ".name") == null) {
				debugOut("Unknown collection " + key + " for user " + userName + ".");
				continue;
			}
			tci = new TrinityCollectionInfo(intValue(user, "userID", -1), userName,
				collections.getProperty(key + ".institutionID").trim(),
				collections.getProperty(key + ".collectionID").trim(), 0,
				collections.getProperty(key + ".name").trim(),
				settings.getProperty("Host").trim(),
				Integer.parseInt(settings.getProperty("CollectionServerPort." + key.substring(11),
					settings.getProperty("CollectionServerPort")).trim()),
				groups.getProperty(userGroup + ".name", "").trim(),
				groups.getProperty(userGroup + ".codeKey", "").trim(),
				intValue(user, "userGroupProfileID", 0));
			tci.setGroupDisplayName(user.getProperty("groupDisplayName", "").trim());
			tci.setSessionGroupName(groups.getProperty(sessionGroup + ".name", "").trim());
			tci.setSessionCodeKey(groups.getProperty(sessionGroup + ".codeKey", "").trim());
			if (locale.indexOf('_') > 0) {
				tci.languageCodeUserServer = locale.substring(0, locale.indexOf('_'));
				tci.countryCodeUserServer = locale.substring(locale.indexOf('_') + 1);
			} else {
				tci.languageCodeUserServer = locale;
			}
			tci.setLocaleUserServer(new Locale(tci.languageCodeUserServer, tci.countryCodeUserServer));
			tci.saveDBGroupsPriv = booleanValue(user, "saveDBGroupsPriv");
			tci.deleteDBGroupsPriv = booleanValue(user, "deleteDBGroupsPriv");
			tci.objectEditorPriv = booleanValue(user, "objectEditorPriv");
			tci.vocabEditorPriv = booleanValue(user, "vocabEditorPriv");
			tci.htmlExportPriv = booleanValue(user, "htmlExportPriv");
			tci.mviPriv = booleanValue(user, "mviPriv");
			tci.linkPriv = booleanValue(user, "linkPriv");
			tci.exportMaxResolution = intValue(user, "exportMaxResolution", tci.exportMaxResolution);
			tci.printResolution = intValue(user, "printResolution", tci.printResolution);
			tci.maxViewableSize = intValue(user, "maxViewableSize", tci.maxViewableSize);
			result.addElement(tci);
		}
		return result;
	}


	/**
	 * The UserGroupShells of a profile in groups.properties.
	 */
	protected static Vector getUserGroups(int profileID) {
		Vector			result = new Vector();
		Properties		groups;
		String			id;
		String			key;


		groups = loadUsersFile("groups.properties");
		StringTokenizer st = new StringTokenizer(groups.getProperty("profile." + profileID, ""), ", ");
		while (st.hasMoreTokens()) {
			id = st.nextToken();
			key = "usergroup." + id;
			if (groups.getProperty(key + ".name") == null) {
				debugOut("Unknown user group " + id + " in profile " + profileID + ".");
				continue;
			}
			result.addElement(new UserGroupShell(Integer.parseInt(id),
				groups.getProperty(key + ".name").trim(), groups.getProperty(key + ".codeKey", "").trim(),
				booleanValue(groups, key + ".savePriv"), booleanValue(groups, key + ".deletePriv")));
		}
		return result;
	}


	/**
	 * true if groups.properties has a user group with this name and code key that may save.
	 */
	protected static boolean userGroupMaySave(String userGroupName, String codeKey) {
		Properties		groups;
		String			name;
		String			key;


		groups = loadUsersFile("groups.properties");
		for (Enumeration e = groups.propertyNames(); e.hasMoreElements(); ) {
			name = (String)e.nextElement();
			if (name.startsWith("usergroup.") && name.endsWith(".name")) {
				key = name.substring(0, name.length() - ".name".length());
				if (groups.getProperty(name).trim().equals(userGroupName)
						&& groups.getProperty(key + ".codeKey", "").trim().equals(codeKey)) {
					return booleanValue(groups, key + ".savePriv");
				}
			}
		}
		return false;
	}


	/**
	 * The properties of users/<userName>.user, null if there is no such user.
	 */
	protected static Properties loadUser(String userName) {
		String		names[];


		if (userName == null || userName.length() == 0) return null;
		names = new File(getDataFolder(), "users").list();
		if (names == null) return null;
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(userName + ".user")) return loadUsersFile(names[i]);
		}
		return null;
	}


	protected static Properties loadUsersFile(String name) {
		return loadProperties(new File(new File(getDataFolder(), "users"), name));
	}


	protected static Properties loadProperties(File file) {
		Properties		props = new Properties();
		InputStream		in = null;


		try {
			in = new FileInputStream(file);
			props.load(in);
		} catch (IOException e) {
			debugOut("Cannot read " + file + ": " + e);
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
		return props;
	}


	protected static boolean booleanValue(Properties props, String key) {
		return Boolean.valueOf(props.getProperty(key, "false").trim()).booleanValue();
	}


	protected static int intValue(Properties props, String key, int defaultValue) {
		try {
			return Integer.parseInt(props.getProperty(key, "").trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}


	/**
	 * The stand-ins' data folder: system property insight.stubs.data, else ../stubs/data (seen
	 * from the program's working folder 001_luna/), else stubs/data.
	 */
	protected static File getDataFolder() {
		String		property;


		property = System.getProperty("insight.stubs.data");
		if (property != null && property.length() > 0) return new File(property);
		if (new File("../stubs/data").isDirectory()) return new File("../stubs/data");
		if (new File("stubs/data").isDirectory()) return new File("stubs/data");
		return new File("../stubs/data");
	}


	protected static void debugOut(String message) {
		System.out.println(COMPONENT_CODE + ": " + message);
	}
}
