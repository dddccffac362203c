/*
 * Stand-in for the Insight collection server ("InsightServicer"), the server that
 * InsightSmartClient talks to, and for its InsightSmartServer class, which the client names for
 * generateFSR and generateThumbnailQueryCache. It serves the sample collections of
 * <data>/collections/ (see InsightCollectionData) and starts the HTTP file server for
 * <data>/http/ (InsightHttpServer). Commands answered: 54, 55, 56 (sessions), 21, 20, 43, 70,
 * 15, 36, 18, 75 and 41 (start-up and configuration). Sessions are kept in this process only.
 * <data> is the system property insight.stubs.data, else ../stubs/data, else stubs/data; the
 * ports are in <data>/settings.properties.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class InsightSmartServer implements InsightServicerCommands, Runnable {

	public static final String		COMPONENT_CODE = "ISS";

	//the Boolean server properties (command 20)
	protected static final String[]	FEATURES = {"LexiconTree", "FuzzyDate", "JTIP", "UCB_DB",
		"VirtualCollections", "ObjectsEditable", "CollectionConfiguration"};
	//how often the sessions are checked for their time-out, in milliseconds
	protected static final long		SWEEP_PAUSE = 5000;

	//settings.properties of the data folder
	protected static Properties		settings = null;
	//the listening sockets, empty while stopped
	protected static Vector			serverSockets = new Vector();
	//the sockets of open connections
	protected static Vector			openSockets = new Vector();
	//open sessions (Session), all session groups
	protected static Vector			sessions = new Vector();
	protected static Thread			sessionSweeper = null;

	//the connection served by this instance
	protected Socket				connectSocket;
	protected ObjectInputStream		ois;
	protected ObjectOutputStream	oos;
	//the collections served on the port of this connection
	protected Vector				portCollections;


	/**
	 * An open session of a session group, started by a client at an address.
	 */
	protected static class Session {
		String		group;
		String		address;
		int			profileID;
		long		timeout;
		long		lastHeard;
	}


	protected InsightSmartServer(Socket socket, Vector portCollections) {
		connectSocket = socket;
		this.portCollections = portCollections;
	}


	/**
	 * Loads the data, starts listening on the collection port(s) and starts the HTTP file server,
	 * all in daemon threads; returns once the sockets are bound. Does nothing if already running.
	 */
	public static synchronized void startServer() {
		Hashtable				ports = new Hashtable();
		InsightCollectionData	collection;
		Integer					port;
		ServerSocket			serverSocket;


		if (!serverSockets.isEmpty()) return;
		try {
			loadData();
			for (int i = 0; i < InsightCollectionData.getCollections().size(); i++) {
				collection = (InsightCollectionData)InsightCollectionData.getCollections().elementAt(i);
				port = new Integer(settings.getProperty("CollectionServerPort." + collection.key,
					settings.getProperty("CollectionServerPort")).trim());
				if (ports.get(port) == null) ports.put(port, new Vector());
				((Vector)ports.get(port)).addElement(collection);
			}
			for (java.util.Enumeration e = ports.keys(); e.hasMoreElements();) {
				port = (Integer)e.nextElement();
				serverSocket = new ServerSocket(port.intValue());
				serverSockets.addElement(serverSocket);
				startAccepting(serverSocket, (Vector)ports.get(port));
				debugOut("Listening on port " + port + " for " + names((Vector)ports.get(port))
					+ ", data in " + getDataFolder().getAbsolutePath() + ".");
			}
			InsightHttpServer.startServer(Integer.parseInt(settings.getProperty("HttpPort").trim()),
				new File(getDataFolder(), "http"));
		} catch (IOException e) {
			debugOut("Cannot start: " + e);
			return;
		}
		sessionSweeper = new Thread("InsightSmartServer sessions") {
			public void run() {
				sweepSessions(this);
			}
		};
		sessionSweeper.setDaemon(true);
		sessionSweeper.start();
	}


	/**
	 * Stops listening, closes the open connections, ends all sessions and stops the HTTP server.
	 */
	public static synchronized void stopServer() {
		if (serverSockets.isEmpty()) return;
		for (int i = 0; i < serverSockets.size(); i++) {
			close((ServerSocket)serverSockets.elementAt(i));
		}
		serverSockets.removeAllElements();
		synchronized (openSockets) {
			for (int i = 0; i < openSockets.size(); i++) {
				try {
					((Socket)openSockets.elementAt(i)).close();
				} catch (IOException e) {
				}
			}
			openSockets.removeAllElements();
		}
		synchronized (sessions) {
			sessions.removeAllElements();
		}
		sessionSweeper = null;
		InsightHttpServer.stopServer();
		debugOut("Stopped.");
	}


	public static void main(String args[]) {
		startServer();
		if (serverSockets.isEmpty()) System.exit(1);
		while (!serverSockets.isEmpty()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}


	/**
	 * The FieldStandardRelations of the named standard: its fields, each related to the fields of
	 * the sample collections that map to it. null for an unknown standard.
	 */
	public static FieldStandardRelations generateFSR(String standardName) {
		Vector					definitions;
		Vector					mappings = new Vector();
		FieldStandard			standard = new FieldStandard(standardName);
		String[]				d;
		String					flags;
		Field					kind;
		FieldMapping			fm;
		InsightCollectionData	collection;
		Field					field;
		Vector					mapsTo;
		String[]				m;


		if (!InsightCollectionData.isLoaded()) {
			try {
				loadData();
			} catch (IOException e) {
				debugOut("Cannot load the data: " + e);
				return null;
			}
		}
		definitions = InsightCollectionData.getStandardFields(standardName);
		if (definitions == null) return null;
		for (int i = 0; i < definitions.size(); i++) {
			d = (String[])definitions.elementAt(i);
			flags = " " + d[4] + " ";
			kind = new Field();
			InsightCollectionData.setKind(kind, d[3]);
			fm = new FieldMapping(d[1], d[2], Integer.parseInt(d[0]), kind.fieldType,
				flags.indexOf(" picked ") >= 0, standard, i + 1, null, flags.indexOf(" long ") >= 0 ? 1 : 0,
				flags.indexOf(" searchable ") >= 0, flags.indexOf(" thumbnail ") >= 0,
				flags.indexOf(" sortable ") >= 0);
			fm.date = kind.date;
			fm.hierarchyMode = kind.hierarchyMode;
			fm.hierarchyName = kind.hierarchyName;
			mappings.addElement(fm);
			for (int c = 0; c < InsightCollectionData.getCollections().size(); c++) {
				collection = (InsightCollectionData)InsightCollectionData.getCollections().elementAt(c);
				for (int f = 0; f < collection.fields.size(); f++) {
					field = (Field)collection.fields.elementAt(f);
					mapsTo = (Vector)collection.fieldStandards.get(field);
					for (int j = 0; j < mapsTo.size(); j++) {
						m = (String[])mapsTo.elementAt(j);
						if (m[0].equals(standardName) && m[1].equals(d[0])) fm.addFinalField(field);
					}
				}
			}
		}
		return new FieldStandardRelations(standardName, mappings);
	}


	/**
	 * The ThumbnailQueryCache of a keyword query in the fields of a standard: the records of all
	 * sample collections in which every word of the query is found in a field that maps to the
	 * standard (ignoring case). An empty query finds every record.
	 */
	public static ThumbnailQueryCache generateThumbnailQueryCache(FieldStandardRelations fsr, String query) {
		Vector					results = new Vector();
		Vector					words = new Vector();
		StringTokenizer			st = new StringTokenizer(query == null ? "" : query.toLowerCase());
		InsightCollectionData	collection;
		Hashtable				record;
		Field					field;
		String					value;
		boolean					matches;
		boolean					found;


		while (st.hasMoreTokens()) words.addElement(st.nextToken());
		for (int c = 0; c < InsightCollectionData.getCollections().size(); c++) {
			collection = (InsightCollectionData)InsightCollectionData.getCollections().elementAt(c);
			for (int r = 0; r < collection.records.size(); r++) {
				record = (Hashtable)collection.records.elementAt(r);
				matches = true;
				for (int w = 0; w < words.size() && matches; w++) {
					found = false;
					for (int f = 0; f < collection.fields.size() && !found; f++) {
						field = (Field)collection.fields.elementAt(f);
						value = (String)record.get(field.fieldName);
						found = value != null && fsr.getFieldMapping(field) != null
							&& value.toLowerCase().indexOf((String)words.elementAt(w)) >= 0;
					}
					matches = found;
				}
				if (matches) results.addElement(record);
			}
		}
		return new ThumbnailQueryCache(fsr.standardName, query, results);
	}


	protected static void loadData() throws IOException {
		settings = InsightCollectionData.loadProperties(new File(getDataFolder(), "settings.properties"));
		InsightCollectionData.load(new File(getDataFolder(), "collections"));
	}


	protected static void startAccepting(final ServerSocket listening, final Vector portCollections) {
		Thread		t;


		t = new Thread("InsightSmartServer") {
			public void run() {
				Socket		socket;
				Thread		connection;


				try {
					while (true) {
						socket = listening.accept();
						openSockets.addElement(socket);
						connection = new Thread(new InsightSmartServer(socket, portCollections),
							"InsightSmartServer connection");
						connection.setDaemon(true);
						connection.start();
					}
				} catch (IOException e) {
					// socket closed by stopServer()
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}


	/**
	 * Serves one connection: commands until 0 or the end of the stream.
	 */
	public void run() {
		int		command;


		try {
			//the client waits for this stream header before it sends anything
			oos = new ObjectOutputStream(connectSocket.getOutputStream());
			oos.flush();
			ois = new ObjectInputStream(connectSocket.getInputStream());
			while (true) {
				command = ois.readInt();
				if (command == CLOSE_CONNECTION) break;
				if (!doCommand(command)) break;
				oos.flush();
			}
		} catch (EOFException e) {
			// client went away
		} catch (Exception e) {
			if (!connectSocket.isClosed()) debugOut("Exception in connection: " + e);
		}
		try {
			connectSocket.close();
		} catch (IOException e) {
		}
		openSockets.removeElement(connectSocket);
	}


	/**
	 * Reads the arguments of one command and writes its reply. false for an unknown command.
	 */
	protected boolean doCommand(int command) throws IOException, ClassNotFoundException {
		String						name;
		String						codeKey;
		String						address;
		String						standard;
		InsightCollectionData		collection;
		TrinityCollectionInfo		tci;
		UserGroupSessionResults		results;
		Vector						list;
		int							profileID;
		int							userCollection;


		switch (command) {

		case START_SESSION:
			name = (String)ois.readObject();
			codeKey = (String)ois.readObject();
			address = (String)ois.readObject();
			results = startSession(name, codeKey, address);
			oos.writeObject(results);
			debugOut("54 START_SESSION " + name + "/" + codeKey + " from " + address + ": "
				+ (results.sessionStarted ? "started, profile " + results.profileID + ", "
					+ results.timeoutMinutes + " minutes" : "refused") + ".");
			return true;

		case END_SESSION:
			name = (String)ois.readObject();
			codeKey = (String)ois.readObject();
			address = (String)ois.readObject();
			debugOut("55 END_SESSION " + name + "/" + codeKey + " from " + address + ": "
				+ (endSession(name, codeKey, address) ? "ended." : "no such session."));
			return true;

		case KEEP_ALIVE:
			name = (String)ois.readObject();
			codeKey = (String)ois.readObject();
			address = (String)ois.readObject();
			debugOut("56 KEEP_ALIVE " + name + "/" + codeKey + " from " + address + ": "
				+ keepAlive(name, codeKey, address) + " sessions.");
			return true;

		case VERIFY_VERSION:
			name = ois.readInt() + "." + ois.readInt() + "." + ois.readInt();
			oos.writeBoolean(true);
			debugOut("21 VERIFY_VERSION " + name + ": accepted.");
			return true;

		case GET_SERVER_PROPS:
			oos.writeObject(getServerProps());
			debugOut("20 GET_SERVER_PROPS for " + names(portCollections) + ".");
			return true;

		case GET_THESAURUS_LIST:
			list = new Vector();
			for (int i = 0; i < portCollections.size(); i++) {
				collection = (InsightCollectionData)portCollections.elementAt(i);
				for (int j = 0; j < collection.getList("thesauri").size(); j++) {
					if (!list.contains(collection.getList("thesauri").elementAt(j))) {
						list.addElement(collection.getList("thesauri").elementAt(j));
					}
				}
			}
			oos.writeInt(list.size());
			for (int i = 0; i < list.size(); i++) oos.writeObject(list.elementAt(i));
			debugOut("43 GET_THESAURUS_LIST: " + list + ".");
			return true;

		case GET_STANDARD_PREFS:
			list = getCommonStandards();
			oos.writeInt(list.size());
			for (int i = 0; i < list.size(); i++) oos.writeObject(list.elementAt(i));
			debugOut("70 GET_STANDARD_PREFS: " + list + ".");
			return true;

		case GET_FIELD_LIST:
			standard = (String)ois.readObject();
			ois.readBoolean();
			if (!getCommonStandards().contains(standard) && !getCommonStandards().isEmpty()) {
				standard = (String)getCommonStandards().firstElement();
			}
			list = new Vector();
			for (int i = 0; InsightCollectionData.getRelations(standard) != null
					&& i < InsightCollectionData.getRelations(standard).fieldMappings.size(); i++) {
				list.addElement(copyMapping((FieldMapping)InsightCollectionData.getRelations(standard).fieldMappings.elementAt(i),
					portCollections));
			}
			oos.writeObject(new FieldListResult(standard, list));
			//no virtual collection overlay
			oos.writeObject(null);
			debugOut("15 GET_FIELD_LIST " + standard + ": " + list.size() + " fields.");
			return true;

		case GET_CONFIG_INFO:
			tci = (TrinityCollectionInfo)ois.readObject();
			standard = (String)ois.readObject();
			collection = InsightCollectionData.getCollection(tci.getInstitutionID(), tci.getCollectionID());
			if (collection != null) {
				configure(tci, collection, standard);
			}
			oos.writeObject(tci);
			debugOut("36 GET_CONFIG_INFO " + tci.toKeyString() + " " + standard + ": "
				+ (collection == null ? "unknown collection." : collection.getName() + ", profile " + tci.getProfileID() + "."));
			return true;

		case GET_PRIVS:
			profileID = ois.readInt();
			userCollection = ois.readInt();
			oos.writeObject(getPrivileges(profileID, userCollection));
			debugOut("18 GET_PRIVS profile " + profileID + ", collection " + userCollection + ".");
			return true;

		case CONFIG_INFO_UPDATE:
			name = (String)ois.readObject();
			codeKey = (String)ois.readObject();
			ois.readObject();
			standard = (String)ois.readObject();
			collection = InsightCollectionData.getCollection(name, codeKey);
			if (collection == null) {
				oos.writeObject(null);
				oos.writeObject(null);
				oos.writeObject(null);
			} else {
				oos.writeObject(getFieldMappings(collection, "thumbnailFields", standard));
				oos.writeObject(getFieldMappings(collection, "sortFields", standard));
				oos.writeObject(new Vector());
			}
			debugOut("75 CONFIG_INFO_UPDATE [" + name + ", " + codeKey + "] " + standard + ": "
				+ (collection == null ? "unknown collection." : collection.getName() + "."));
			return true;

		case GET_DESC_DATA:
			name = (String)ois.readObject();
			codeKey = (String)ois.readObject();
			ois.readObject();
			collection = InsightCollectionData.getCollection(name, codeKey);
			if (collection == null || collection.getString("description.short").length() == 0) {
				oos.writeBoolean(false);
			} else {
				oos.writeBoolean(true);
				list = new Vector();
				list.addElement(collection.getString("description.short"));
				list.addElement(toURL(collection.getString("description.url")));
				oos.writeObject(list);
			}
			debugOut("41 GET_DESC_DATA [" + name + ", " + codeKey + "]: "
				+ (collection == null ? "unknown collection." : collection.getName() + "."));
			return true;

		default:
			debugOut("Unknown command " + command + ", closing the connection.");
			return false;
		}
	}


	/**
	 * Starts a session of the named session group if it has a free seat.
	 */
	protected static UserGroupSessionResults startSession(String name, String codeKey, String address) {
		UserGroupSessionResults		results = new UserGroupSessionResults();
		String						group = InsightCollectionData.getSessionGroup(name, codeKey);
		Session						session;
		int							taken = 0;


		results.sessionGroupName = name;
		results.sessionCodeKey = codeKey;
		if (group == null) return results;
		synchronized (sessions) {
			for (int i = 0; i < sessions.size(); i++) {
				if (((Session)sessions.elementAt(i)).group.equals(group)) taken++;
			}
			if (taken >= InsightCollectionData.getSessionGroupInt(group, "seats")) return results;
			session = new Session();
			session.group = group;
			session.address = address;
			session.profileID = InsightCollectionData.getSessionGroupInt(group, "profileID");
			session.timeout = InsightCollectionData.getSessionGroupInt(group, "timeoutMinutes") * 60000L;
			session.lastHeard = System.currentTimeMillis();
			sessions.addElement(session);
		}
		results.sessionStarted = true;
		results.profileID = session.profileID;
		results.timeoutMinutes = InsightCollectionData.getSessionGroupInt(group, "timeoutMinutes");
		return results;
	}


	/**
	 * Ends one session of the named session group started from the address; false if there is none.
	 */
	protected static boolean endSession(String name, String codeKey, String address) {
		Session		session = findSession(name, codeKey, address);


		if (session == null) return false;
		sessions.removeElement(session);
		return true;
	}


	/**
	 * Restarts the time-out of the sessions of the named session group started from the address;
	 * returns how many there are.
	 */
	protected static int keepAlive(String name, String codeKey, String address) {
		String		group = InsightCollectionData.getSessionGroup(name, codeKey);
		Session		session;
		int			count = 0;


		synchronized (sessions) {
			for (int i = 0; i < sessions.size(); i++) {
				session = (Session)sessions.elementAt(i);
				if (session.group.equals(group) && session.address.equals(address)) {
					session.lastHeard = System.currentTimeMillis();
					count++;
				}
			}
		}
		return count;
	}


	protected static Session findSession(String name, String codeKey, String address) {
		String		group = InsightCollectionData.getSessionGroup(name, codeKey);
		Session		session;


		synchronized (sessions) {
			for (int i = 0; i < sessions.size(); i++) {
				session = (Session)sessions.elementAt(i);
				if (session.group.equals(group) && session.address.equals(address)) return session;
			}
		}
		return null;
	}


	/**
	 * Ends the sessions that heard no keep-alive within their time-out, until the server stops.
	 */
	protected static void sweepSessions(Thread sweeper) {
		Session		session;


		while (sessionSweeper == sweeper) {
			try {
				Thread.sleep(SWEEP_PAUSE);
			} catch (InterruptedException e) {
			}
			synchronized (sessions) {
				for (int i = sessions.size() - 1; i >= 0; i--) {
					session = (Session)sessions.elementAt(i);
					if (System.currentTimeMillis() - session.lastHeard > session.timeout) {
						sessions.removeElementAt(i);
						debugOut("Session of " + session.group + " from " + session.address + " timed out.");
					}
				}
			}
		}
	}


	/**
	 * The server properties of the collections of this port: a feature is on only if it is on
	 * in all of them; the language and help text are those of the first.
	 */
	protected Hashtable getServerProps() {
		Hashtable					props = new Hashtable();
		InsightCollectionData		first = (InsightCollectionData)portCollections.firstElement();
		String						language = first.getString("server.Language");
		boolean						on;


		if (language.indexOf('_') > 0) {
			props.put("Language", new Locale(language.substring(0, language.indexOf('_')), language.substring(language.indexOf('_') + 1)));
		} else {
			props.put("Language", new Locale(language));
		}
		props.put("Implementation", InsightCollectionData.getServerProperty("implementation"));
		props.put("Version", InsightCollectionData.getServerProperty("version"));
		for (int i = 0; i < FEATURES.length; i++) {
			on = true;
			for (int j = 0; j < portCollections.size(); j++) {
				on = on && ((InsightCollectionData)portCollections.elementAt(j)).getBoolean("server." + FEATURES[i]);
			}
			//every feature is sent: with several servers the client reads each one's value
			props.put(FEATURES[i], Boolean.valueOf(on));
		}
		if (first.getString("server.FuzzyDateHelpText").length() > 0) {
			props.put("FuzzyDateHelpText", first.getString("server.FuzzyDateHelpText"));
		}
		return props;
	}


	/**
	 * The standards offered by all collections of this port, in the first one's order.
	 */
	protected Vector getCommonStandards() {
		Vector		common = ((InsightCollectionData)portCollections.firstElement()).getStandards();


		for (int i = 1; i < portCollections.size(); i++) {
			for (int j = common.size() - 1; j >= 0; j--) {
				if (!((InsightCollectionData)portCollections.elementAt(i)).getStandards().contains(common.elementAt(j))) {
					common.removeElementAt(j);
				}
			}
		}
		return common;
	}


	/**
	 * A copy of a field of a standard to send, counting the fields of the given collections that
	 * map to it.
	 */
	protected static FieldMapping copyMapping(FieldMapping fm, Vector collections) {
		FieldMapping	copy = new FieldMapping(fm.fieldName, fm.fieldDisplayName, fm.fieldID, fm.fieldType);


		copy.picked = fm.picked;
		copy.fieldStandardName = fm.fieldStandardName;
		copy.fieldDescriptionURL = fm.fieldDescriptionURL;
		copy.displayOrder = fm.displayOrder;
		copy.longString = fm.longString;
		copy.dataFieldSearchable = fm.dataFieldSearchable;
		copy.displayedInThumbnail = fm.displayedInThumbnail;
		copy.sortable = fm.sortable;
		copy.hierarchyName = fm.hierarchyName;
		copy.hierarchyMode = fm.hierarchyMode;
		copy.date = fm.date;
		for (int i = 0; i < collections.size(); i++) {
			copy.finalFieldCount += ((InsightCollectionData)collections.elementAt(i)).countFinalFields(fm);
		}
		return copy;
	}


	/**
	 * The fields of a standard that the fields listed in a property of the collection (their IDs)
	 * map to; the collection's first standard if it does not offer the given one.
	 */
	protected static Vector getFieldMappings(InsightCollectionData collection, String property, String standard) {
		Vector					result = new Vector();
		Vector					ids = collection.getList(property);
		FieldStandardRelations	fsr;
		Field					field;
		FieldMapping			fm;
		Vector					one = new Vector();


		if (!collection.getStandards().contains(standard)) standard = (String)collection.getStandards().firstElement();
		fsr = InsightCollectionData.getRelations(standard);
		one.addElement(collection);
		for (int i = 0; i < ids.size(); i++) {
			field = collection.getField(Integer.parseInt((String)ids.elementAt(i)));
			fm = (field == null) ? null : fsr.getFieldMapping(field);
			if (fm == null) {
				debugOut("Field " + ids.elementAt(i) + " of " + collection.getName() + " maps to no field of " + standard + ".");
			} else {
				result.addElement(copyMapping(fm, one));
			}
		}
		return result;
	}


	/**
	 * Fills the collection info sent with command 36 with the collection's configuration; the
	 * identity (names, IDs, server, user group) stays as the client sent it.
	 */
	protected void configure(TrinityCollectionInfo tci, InsightCollectionData collection, String standard) {
		Session		session;


		tci.setUserCollection(collection.getInt("userCollection", 0));
		tci.setInitialActivity(collection.getInt("initialActivity", 0));
		tci.setInitialGroupOpen(collection.getString("initialGroupOpen"));
		tci.setInitialGroupROnly(collection.getBoolean("initialGroupROnly"));
		tci.setDisplayArtistStories(collection.getBoolean("displayArtistStories"));
		tci.setBackgroundColor(toColor(collection.getList("backgroundColor")));
		tci.setBGURL(toURL(collection.getString("bgURL")));
		tci.setVerticalBarX(collection.getInt("verticalBarX", 0));
		tci.setHorizontalBarY(collection.getInt("horizontalBarY", 0));
		tci.setFRVX(collection.getInt("FRV_X", 0));
		tci.setLargeThumbnailThreshold(collection.getInt("largeThumbnailThreshold", 0));
		tci.setDefaultViewResolution(collection.getInt("defaultViewResolution", 0));
		tci.setGroupTopInset(collection.getInt("groupTopInset", 0));
		tci.setGroupLeftInset(collection.getInt("groupLeftInset", 0));
		tci.setGroupSpacingH(collection.getInt("groupSpacingH", 0));
		tci.setGroupSpacingV(collection.getInt("groupSpacingV", 0));
		tci.setMenuXPosition(collection.getInt("menuXPosition", 0));
		tci.setMaximumWindows(collection.getInt("maximumWindows", 0));
		tci.setInterWindowSpacing(collection.getInt("interWindowSpacing", 0));
		tci.setMinImageWindowSize(new Dimension(Integer.parseInt((String)collection.getList("minImageWindowSize").elementAt(0)),
			Integer.parseInt((String)collection.getList("minImageWindowSize").elementAt(1))));
		tci.setDragSpeedCoeffecient(collection.getInt("dragSpeedCoeffecient", 0));
		tci.setHelpGroup(toURL(collection.getString("helpGroup")));
		tci.setHelpImage(toURL(collection.getString("helpImage")));
		tci.setSimultaneousIWLoads(collection.getInt("simultaneousIWLoads", 0));
		tci.setSimultaneousGWLoads(collection.getInt("simultaneousGWLoads", 0));
		tci.setMacWidthAdjustment(collection.getInt("macWidthAdjustment", 0));
		tci.setScaleFast(collection.getBoolean("scaleFast"));
		tci.dataFieldMappings = getFieldMappings(collection, "thumbnailFields", standard);
		tci.sortFieldMappings = getFieldMappings(collection, "sortFields", standard);
		tci.setSearchCriteria(new Vector());
		//the profile of the client's session of this session group, where it has one
		session = findSession(tci.getSessionGroupName(), tci.getSessionCodeKey(),
			connectSocket.getInetAddress().getHostAddress());
		if (session != null) tci.setProfileID(session.profileID);
		tci.setInfoComplete();
	}


	/**
	 * The privileges of a session profile in the numbered collection (command 18); none for an
	 * unknown profile or collection.
	 */
	protected static int[] getPrivileges(int profileID, int userCollection) {
		int[]					privileges = new int[10];
		InsightCollectionData	collection = InsightCollectionData.getCollection(userCollection);
		Vector					values;


		if (collection == null) return privileges;
		values = collection.getList("privileges." + profileID);
		for (int i = 0; i < values.size() && i < privileges.length; i++) {
			privileges[i] = Integer.parseInt((String)values.elementAt(i));
		}
		return privileges;
	}


	protected static Color toColor(Vector rgb) {
		return new Color(Integer.parseInt((String)rgb.elementAt(0)), Integer.parseInt((String)rgb.elementAt(1)),
			Integer.parseInt((String)rgb.elementAt(2)));
	}


	/**
	 * A path of the HTTP server ("/...") as a full URL; anything else as it is.
	 */
	protected static String toURL(String path) {
		if (!path.startsWith("/")) return path;
		return "http://" + settings.getProperty("Host").trim() + ":" + settings.getProperty("HttpPort").trim() + path;
	}


	protected static String names(Vector collections) {
		Vector		names = new Vector();


		for (int i = 0; i < collections.size(); i++) {
			names.addElement(((InsightCollectionData)collections.elementAt(i)).getName());
		}
		return names.toString();
	}


	protected static void close(ServerSocket serverSocket) {
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
	}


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
