/*
 * Stand-in for the Insight collection server ("InsightServicer"), the server that
 * InsightSmartClient talks to, and for its InsightSmartServer class, which the client names for
 * generateFSR and generateThumbnailQueryCache. It serves the sample collections of
 * <data>/collections/ (see InsightCollectionData) and starts the HTTP file server for
 * <data>/http/ (InsightHttpServer). Commands answered: 54, 55, 56 (sessions), 21 (with a
 * client update where server.properties asks for a newer client), 20, 43, 70, 15, 36, 18, 75
 * and 41 (start-up and configuration); 7, 11, 38, 58, 12, 68, 77, 40, 9, 33, 62, 79, 78, 80, 63,
 * 81, 86 and 69 (groups: new, opened, group files, saved, deleted, their items); 59, 60, 61, 74
 * and 76 (multi-view images), 85 (multi-page documents); 72, 73, 1, 53 and 83 (thumbnails:
 * queries by criteria or keywords, paged); 14 (a field's values), 42 (fuzzy dates), 16 (artist
 * stories); 44-48 (thesauri). Sessions, open groups with the result of their last query, and
 * the groups clients save (with their presentations and multi-view images) are kept in this
 * process only.
 * <data> is the system property insight.stubs.data, else ../stubs/data, else stubs/data; the
 * ports are in <data>/settings.properties.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class InsightSmartServer extends StandInConnection implements InsightServicerCommands {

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
	//open sessions (Session), all session groups
	protected static Vector			sessions = new Vector();
	protected static Thread			sessionSweeper = null;
	//open groups (OpenGroup) by group ID (Integer), and the last group ID given out
	protected static Hashtable		openGroups = new Hashtable();
	protected static int			lastGroupID = 0;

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


	/**
	 * A group of a collection opened by a client, and the result of its last thumbnail query.
	 */
	protected static class OpenGroup {
		int						groupID;
		//the saved group it was opened from or saved as, null for a new group or a group file
		String					name;
		InsightCollectionData	collection;
		//its records
		Vector					records;
		//its multi-view images: image ID (Long) -> MultiviewImageSeries; of those that a client
		//only marked (commands 76, 79, 58) the server knows the first slide alone
		Hashtable				multiviews = new Hashtable();
		ThumbnailQueryCache		query;
	}


	protected InsightSmartServer(Socket socket, Vector portCollections) {
		super(socket);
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
						connection = new Thread(new InsightSmartServer(socket, portCollections),
							"InsightSmartServer connection");
						connection.setDaemon(true);
						connection.start();
					}
				} catch (IOException e) {
					// the server socket failed: no more connections
				}
			}
		};
		t.setDaemon(true);
		t.start();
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
		OpenGroup					group;
		int							groupID;
		int							mediaType;
		boolean						found;
		Hashtable					record;
		String						vcID;
		Vector						fields;
		Vector						sortFields;
		Vector						criteria;
		Vector						keywords;
		Vector						marks;
		int							tallyIndex;
		int							index;
		int							count;
		FieldMapping				fm;
		int							relationship;
		int							threshold;
		FieldCriterion				criterion;
		String						story;
		Vector						terms;
		Vector						usedFor;
		InsightCollectionData.Term	term;
		HierarchyNodeData			node;
		ImageGroupFile				igf;
		ImageToProcess				image;
		long						imageID;
		MultiviewImageSeries		series;
		MultipageDocumentSeries		document;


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
			standard = InsightCollectionData.getServerProperty("clientVersion");
			found = compareVersions(name, standard) >= 0;
			oos.writeBoolean(found);
			if (!found) {
				//a jar the client downloads itself, or a page where the user finds the new version
				oos.writeBoolean(Boolean.valueOf(InsightCollectionData.getServerProperty("clientUpdateZip")).booleanValue());
				oos.writeObject(toURL(InsightCollectionData.getServerProperty("clientUpdate")));
				oos.writeObject(Boolean.valueOf(InsightCollectionData.getServerProperty("clientUpdateZip")).booleanValue()
					? "Insight " + standard + " is available at" : standard);
			}
			debugOut("21 VERIFY_VERSION " + name + ": " + (found ? "accepted." : "needs " + standard + ", update at "
				+ toURL(InsightCollectionData.getServerProperty("clientUpdate")) + "."));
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

		case GET_GROUP_INFO:
			name = (String)ois.readObject();
			ois.readObject();
			ois.readInt();
			userCollection = ois.readInt();
			group = openGroup(InsightCollectionData.getCollection(userCollection), name);
			oos.writeObject(group == null ? null : getGroupInformation(group));
			debugOut("38 GET_GROUP_INFO \"" + name + "\" of collection " + userCollection + ": "
				+ (group == null ? "no such group." : "group " + group.groupID + ", " + group.records.size() + " records."));
			return true;

		case GET_MVI_SERIESES:
			group = getOpenGroup(ois.readInt());
			list = (group == null) ? new Vector() : new Vector(group.multiviews.values());
			oos.writeObject(list);
			debugOut("74 GET_MVI_SERIESES group " + (group == null ? "unknown" : "" + group.groupID) + ": "
				+ list.size() + " series.");
			return true;

		case CLOSE_GROUP:
			ois.readObject();
			ois.readObject();
			ois.readObject();
			groupID = ois.readInt();
			debugOut("9 CLOSE_GROUP " + groupID + ": " + (openGroups.remove(new Integer(groupID)) == null ? "not open." : "closed."));
			return true;

		case NEW_GROUP:
			ois.readObject();
			//the command names no collection: the first of this port
			group = newGroup((InsightCollectionData)portCollections.firstElement(), null, new Vector());
			oos.writeInt(group.groupID);
			debugOut("7 NEW_GROUP: group " + group.groupID + " of " + group.collection.getName() + ".");
			return true;

		case OPEN_GROUP:
			name = (String)ois.readObject();
			collection = InsightCollectionData.getCollection((String)ois.readObject(), (String)ois.readObject());
			ois.readObject();
			ois.readInt();
			ois.readInt();
			ois.readInt();
			group = openGroup(collection, name);
			if (group == null) {
				sendKeepAlive(KeepAliveMessage.FAILURE);
			} else {
				sendKeepAlive(KeepAliveMessage.SUCCESS);
				oos.writeObject(getGroupFile(group));
				oos.writeObject(getGroupInformation(group));
				oos.writeInt(group.groupID);
			}
			debugOut("11 OPEN_GROUP \"" + name + "\": " + (group == null ? "no such group."
				: "group " + group.groupID + ", " + group.records.size() + " records, " + group.multiviews.size()
				+ " multi-view images, " + getGroupFile(group).getImageSerieses().size() + " presentations."));
			return true;

		case OPEN_IMG_GROUP_FILE:
			ois.readObject();
			list = (Vector)ois.readObject();
			marks = (Vector)ois.readObject();
			ois.readInt();
			collection = InsightCollectionData.getCollection(ois.readInt());
			group = newGroup(collection, null, new Vector());
			for (int i = 0; i < list.size(); i++) {
				record = collection.getRecord(((ImageInGroup)list.elementAt(i)).getObjectID());
				if (record != null && !group.records.contains(record)) group.records.addElement(record);
			}
			for (int i = 0; i < marks.size(); i++) {
				for (int j = 0; j < collection.records.size(); j++) {
					record = (Hashtable)collection.records.elementAt(j);
					if (InsightCollectionData.getImageID(record) == ((Long)marks.elementAt(i)).longValue()) {
						markMultiview(group, InsightCollectionData.getObjectID(record), InsightCollectionData.getImageID(record));
					}
				}
			}
			sendKeepAlive(KeepAliveMessage.SUCCESS);
			oos.writeObject(getGroupInformation(group));
			debugOut("58 OPEN_IMG_GROUP_FILE: group " + group.groupID + " of " + collection.getName() + ", "
				+ group.records.size() + " of " + list.size() + " images, " + group.multiviews.size() + " multi-view images.");
			return true;

		case GET_GROUP_LIST:
			ois.readObject();
			list = getGroupNames();
			oos.writeInt(list.size());
			for (int i = 0; i < list.size(); i++) oos.writeObject(list.elementAt(i));
			debugOut("12 GET_GROUP_LIST: " + list + ".");
			return true;

		case DOES_GROUP_EXIST:
			name = (String)ois.readObject();
			ois.readObject();
			found = false;
			for (int i = 0; i < portCollections.size(); i++) {
				found = found || ((InsightCollectionData)portCollections.elementAt(i)).groups.get(name) != null;
			}
			oos.writeBoolean(found);
			debugOut("68 DOES_GROUP_EXIST \"" + name + "\": " + found + ".");
			return true;

		case SAVE_GROUP:
			igf = (ImageGroupFile)ois.readObject();
			group = getOpenGroup(ois.readInt());
			ois.readObject();
			found = group != null && igf != null && igf.getGroupName() != null && igf.getGroupName().length() > 0;
			if (found) saveGroup(group, igf);
			oos.writeBoolean(found);
			debugOut("77 SAVE_GROUP \"" + (igf == null ? null : igf.getGroupName()) + "\": " + (found ? "group "
				+ group.groupID + " saved, " + group.records.size() + " records, " + igf.getMviSerieses().size()
				+ " multi-view images, " + igf.getImageSerieses().size() + " presentations." : "not saved."));
			return true;

		case DELETE_GROUP:
			ois.readObject();
			ois.readObject();
			ois.readObject();
			group = getOpenGroup(ois.readInt());
			name = (group == null) ? null : group.name;
			found = name != null && !name.equals(group.collection.getString("initialGroupOpen"));
			if (found) {
				synchronized (group.collection) {
					group.collection.groups.remove(name);
					group.collection.groupFiles.remove(name);
				}
			}
			if (group != null) openGroups.remove(new Integer(group.groupID));
			debugOut("40 DELETE_GROUP " + (group == null ? "unknown." : group.groupID + " \"" + name + "\": "
				+ (found ? "deleted." : "not a saved group, closed.")));
			return true;

		case GET_IMAGES_IN_GROUP:
			group = getOpenGroup(ois.readInt());
			ois.readInt();
			ois.readInt();
			ois.readObject();
			ois.readObject();
			vcID = (String)ois.readObject();
			list = new Vector();
			for (int i = 0; group != null && i < group.records.size(); i++) {
				record = (Hashtable)group.records.elementAt(i);
				list.addElement(getImageInGroup(group.collection, record, InsightCollectionData.getImageID(record), vcID));
			}
			oos.writeInt(list.size());
			for (int i = 0; i < list.size(); i++) oos.writeObject(list.elementAt(i));
			debugOut("33 GET_IMAGES_IN_GROUP " + (group == null ? "unknown" : "" + group.groupID) + ": " + list.size() + " images.");
			return true;

		case GET_SELECTED_IIGS:
			collection = InsightCollectionData.getCollection((String)ois.readObject(), (String)ois.readObject());
			vcID = (String)ois.readObject();
			ois.readInt();
			ois.readInt();
			fields = (Vector)ois.readObject();
			marks = (Vector)ois.readObject();
			list = new Vector();
			for (int i = 0; collection != null && i < fields.size(); i++) {
				record = collection.getRecord(((Integer)fields.elementAt(i)).intValue());
				//an image the server has no files of does not exist for it
				if (record != null && InsightCollectionData.hasImage(record, ((Long)marks.elementAt(i)).longValue())
						&& !getImageFiles(collection, ((Long)marks.elementAt(i)).longValue()).isEmpty()) {
					list.addElement(getImageInGroup(collection, record, ((Long)marks.elementAt(i)).longValue(), vcID));
				}
			}
			oos.writeObject(list);
			debugOut("62 GET_SELECTED_IIGS " + marks + ": " + list.size() + " images.");
			return true;

		case ADD_IMAGES:
			list = (Vector)ois.readObject();
			count = 0;
			for (int i = 0; i < list.size(); i++) {
				image = (ImageToProcess)list.elementAt(i);
				group = getOpenGroup(image.groupID);
				collection = InsightCollectionData.getCollection(image.institutionID, image.collectionID);
				record = (collection == null) ? null : collection.getRecord(image.objectID);
				if (group == null || record == null || group.collection != collection) continue;
				if (image.hasMultiview) markMultiview(group, image.objectID, image.imageID);
				else if (!group.records.contains(record)) group.records.addElement(record);
				group.query = null;
				count++;
			}
			debugOut("79 ADD_IMAGES: " + count + " of " + list.size() + " added.");
			return true;

		case REMOVE_IMAGES:
			group = getOpenGroup(ois.readInt());
			list = (Vector)ois.readObject();
			count = 0;
			for (int i = 0; group != null && i < list.size(); i++) {
				for (int j = group.records.size() - 1; j >= 0; j--) {
					if (InsightCollectionData.getImageID((Hashtable)group.records.elementAt(j)) == ((Long)list.elementAt(i)).longValue()) {
						group.records.removeElementAt(j);
						count++;
					}
				}
				group.query = null;
			}
			debugOut("78 REMOVE_IMAGES group " + (group == null ? "unknown" : "" + group.groupID) + ": " + count + " of "
				+ list.size() + " removed.");
			return true;

		case REMOVE_THUMBNAIL_CACHE:
			ois.readObject();
			ois.readObject();
			ois.readObject();
			group = getOpenGroup(ois.readInt());
			if (group != null) group.query = null;
			debugOut("80 REMOVE_THUMBNAIL_CACHE group " + (group == null ? "unknown." : group.groupID + "."));
			return true;

		case GET_MVI_SERIES:
			group = getOpenGroup(ois.readInt());
			imageID = ois.readLong();
			oos.writeObject(group == null ? null : group.multiviews.get(new Long(imageID)));
			debugOut("59 GET_MVI_SERIES group " + (group == null ? "unknown" : "" + group.groupID) + ", image " + imageID + ": "
				+ (group == null || group.multiviews.get(new Long(imageID)) == null ? "none." : "found."));
			return true;

		case SAVE_MVI_SERIES:
			series = (MultiviewImageSeries)ois.readObject();
			group = getOpenGroup(series.getGroupID());
			found = group != null && !series.getSlides().isEmpty();
			if (found) {
				group.multiviews.put(new Long(series.getImageID()), series);
				//a read-only group is saved no other way: its saved group keeps the series
				if (group.name != null) saveMultiview(group, series, true);
			}
			oos.writeBoolean(found);
			debugOut("60 SAVE_MVI_SERIES group " + series.getGroupID() + ", image " + series.getImageID() + ", "
				+ series.getSlides().size() + " views: " + (found ? "saved." : "no such group."));
			return true;

		case SET_MVI_SERIES:
		case REMOVE_MVI_SERIES:
			group = getOpenGroup(ois.readInt());
			index = ois.readInt();
			imageID = ois.readLong();
			found = (command == SET_MVI_SERIES) && ois.readBoolean();
			ois.readObject();
			ois.readObject();
			ois.readObject();
			if (group == null) {
				oos.writeBoolean(false);
			} else if (found) {
				markMultiview(group, index, imageID);
				oos.writeBoolean(true);
			} else {
				series = (MultiviewImageSeries)group.multiviews.remove(new Long(imageID));
				//the saved group of a read-only group loses it too (see command 60)
				if (series != null && group.name != null && command == REMOVE_MVI_SERIES) saveMultiview(group, series, false);
				oos.writeBoolean(series != null);
			}
			debugOut(command + (command == SET_MVI_SERIES ? " SET_MVI_SERIES " : " REMOVE_MVI_SERIES ") + "group "
				+ (group == null ? "unknown" : "" + group.groupID) + ", image " + imageID + ": "
				+ (group == null ? "no such group." : found ? "marked." : "removed."));
			return true;

		case GET_MPD:
			index = ois.readInt();
			imageID = ois.readLong();
			collection = InsightCollectionData.getCollection((String)ois.readObject(), (String)ois.readObject());
			vcID = (String)ois.readObject();
			record = (collection == null) ? null : collection.getRecord(index);
			document = (record == null || !InsightCollectionData.isMultipage(record)) ? null
				: getMultipageDocument(collection, record, vcID);
			oos.writeObject(document);
			debugOut("85 GET_MPD object " + index + ", image " + imageID + ": " + (document == null ? "none."
				: document.getPages().size() + " pages."));
			return true;

		case GRP_HAS_MVI:
		case GRP_HAS_MPD:
		case GRP_CONTAINS_MEDIA_TYPE:
			mediaType = (command == GRP_CONTAINS_MEDIA_TYPE) ? ois.readInt() : 0;
			group = getOpenGroup(ois.readInt());
			ois.readInt();
			ois.readInt();
			found = false;
			for (int i = 0; group != null && i < group.records.size(); i++) {
				record = (Hashtable)group.records.elementAt(i);
				if (command == GRP_HAS_MVI) found = !group.multiviews.isEmpty();
				else if (command == GRP_HAS_MPD) found = found || InsightCollectionData.isMultipage(record);
				else found = found || InsightCollectionData.getMediaType(record) == mediaType;
			}
			oos.writeBoolean(found);
			debugOut(command + (command == GRP_CONTAINS_MEDIA_TYPE ? " GRP_CONTAINS_MEDIA_TYPE " + mediaType
				: command == GRP_HAS_MVI ? " GRP_HAS_MVI" : " GRP_HAS_MPD") + " group "
				+ (group == null ? "unknown" : "" + group.groupID) + ": " + found + ".");
			return true;

		case GET_IMAGE_COUNT:
			group = getOpenGroup(((GroupInformation)ois.readObject()).groupID);
			oos.writeInt(group == null ? 0 : group.records.size());
			debugOut("69 GET_IMAGE_COUNT group " + (group == null ? "unknown." : group.groupID + ": " + group.records.size() + "."));
			return true;

		case DO_THUMBNAIL_QUERY:
			ois.readObject();
			ois.readObject();
			ois.readObject();
			collection = InsightCollectionData.getCollection((String)ois.readObject(), (String)ois.readObject());
			vcID = (String)ois.readObject();
			ois.readObject();
			ois.readInt();
			ois.readInt();
			group = getOpenGroup(ois.readInt());
			fields = (Vector)ois.readObject();
			sortFields = (Vector)ois.readObject();
			ois.readInt();
			criteria = readList();
			keywords = readList();
			sendKeepAlive(KeepAliveMessage.KEEP_ALIVE);
			pause(true);
			if (group == null || group.collection != collection) {
				sendKeepAlive(KeepAliveMessage.FAILURE);
				debugOut("72 DO_THUMBNAIL_QUERY: no such group in " + (collection == null ? "an unknown collection." : collection.getName() + "."));
				return true;
			}
			group.query = query(group, fields, sortFields, criteria, keywords, vcID);
			sendKeepAlive(KeepAliveMessage.SUCCESS);
			oos.writeObject(group.query.distribution);
			debugOut("72 DO_THUMBNAIL_QUERY group " + group.groupID + " " + criteria + keywords + ": "
				+ group.query.results.size() + " items of " + group.records.size() + " records.");
			return true;

		case GET_TALLY_MARKS:
			ois.readObject();
			ois.readObject();
			ois.readObject();
			group = getOpenGroup(ois.readInt());
			tallyIndex = ois.readInt();
			count = ois.readInt();
			list = new Vector();
			if (group != null && group.query != null && tallyIndex >= 0) {
				list.addAll(group.query.distribution.getTallyMarks(tallyIndex, count));
			}
			oos.writeObject(list);
			debugOut("73 GET_TALLY_MARKS group " + (group == null ? "unknown" : "" + group.groupID) + ", tally "
				+ tallyIndex + ", " + count + " more: " + list.size() + " marks.");
			return true;

		case GET_THUMBNAILS:
			ois.readObject();
			ois.readObject();
			ois.readObject();
			marks = (Vector)ois.readObject();
			group = getOpenGroup(ois.readInt());
			list = new Vector();
			for (int i = 0; group != null && group.query != null && i < marks.size(); i++) {
				index = group.query.indexOf(((ThumbnailTallyMark)marks.elementAt(i)).getObjectID(),
					((ThumbnailTallyMark)marks.elementAt(i)).getImageID(), ((ThumbnailTallyMark)marks.elementAt(i)).isMultiview());
				if (index >= 0) list.addElement(getThumbnail(group, index));
			}
			sendKeepAlive(KeepAliveMessage.SUCCESS);
			oos.writeInt(list.size());
			for (int i = 0; i < list.size(); i++) oos.writeObject(list.elementAt(i));
			debugOut("1 GET_THUMBNAILS group " + (group == null ? "unknown" : "" + group.groupID) + ": "
				+ list.size() + " of " + marks.size() + " thumbnails.");
			return true;

		case GET_UCB_THUMBNAILS:
			group = getOpenGroup(ois.readInt());
			index = ois.readInt();
			count = ois.readInt();
			fields = readList();
			sortFields = readList();
			criteria = readList();
			keywords = readList();
			pause(false);
			if (group == null) {
				oos.writeInt(0);
				oos.writeInt(0);
				debugOut("53 GET_UCB_THUMBNAILS: no such group.");
				return true;
			}
			group.query = query(group, fields, sortFields, criteria, keywords, null);
			list = new Vector();
			for (int i = Math.max(index, 0); i < index + count && i < group.query.results.size(); i++) {
				list.addElement(getThumbnail(group, i));
			}
			oos.writeInt(group.query.results.size());
			oos.writeInt(list.size());
			for (int i = 0; i < list.size(); i++) oos.writeObject(list.elementAt(i));
			debugOut("53 GET_UCB_THUMBNAILS group " + group.groupID + " " + criteria + keywords + ": "
				+ group.query.results.size() + " items of " + group.records.size() + " records, " + list.size() + " from " + index + ".");
			return true;

		case GET_SPECIFIED_OBJECTS:
			ois.readObject();
			ois.readObject();
			ois.readObject();
			collection = InsightCollectionData.getCollection((String)ois.readObject(), (String)ois.readObject());
			vcID = (String)ois.readObject();
			ois.readObject();
			ois.readInt();
			ois.readInt();
			ois.readInt();
			fields = (Vector)ois.readObject();
			criteria = (Vector)ois.readObject();
			list = new Vector();
			for (int i = 0; collection != null && i < collection.records.size(); i++) {
				record = (Hashtable)collection.records.elementAt(i);
				for (int j = 0; j < criteria.size(); j++) {
					if (collection.matches(record, (FieldCriterion)criteria.elementAt(j))) {
						list.addElement(getThumbnail(collection, record, fields, collection.getSortString(record, fields), vcID));
					}
				}
			}
			sendKeepAlive(KeepAliveMessage.SUCCESS);
			oos.writeObject(list);
			debugOut("83 GET_SPECIFIED_OBJECTS: " + list.size() + " of " + criteria.size() + " objects.");
			return true;

		case GET_UNIQUE_LIST:
			fm = (FieldMapping)ois.readObject();
			group = getOpenGroup(ois.readInt());
			relationship = ois.readInt();
			name = (relationship != 0) ? (String)ois.readObject() : null;
			threshold = ois.readInt();
			list = (group == null) ? new Vector() : group.collection.getValues(group.records, fm, name);
			sendKeepAlive(KeepAliveMessage.SUCCESS);
			oos.writeBoolean(threshold <= 0 || list.size() <= threshold);
			if (threshold <= 0 || list.size() <= threshold) {
				oos.writeInt(list.size());
				for (int i = 0; i < list.size(); i++) oos.writeObject(new StringCriterionValue((String)list.elementAt(i)));
			}
			debugOut("14 GET_UNIQUE_LIST " + fm + (name == null ? "" : " beginning \"" + name + "\"") + " in group "
				+ (group == null ? "unknown" : "" + group.groupID) + ": " + list.size() + " values, at most " + threshold + ".");
			return true;

		case GET_FUZZY_DATE_CON:
			criterion = (FieldCriterion)ois.readObject();
			name = (String)ois.readObject();
			criteria = convertFuzzyDate(criterion, name);
			oos.writeBoolean(criteria != null);
			if (criteria != null) {
				oos.writeInt(criteria.size());
				for (int i = 0; i < criteria.size(); i++) oos.writeObject(criteria.elementAt(i));
			}
			debugOut("42 GET_FUZZY_DATE_CON \"" + name + "\": " + (criteria == null ? "not a date." : criteria.toString()));
			return true;

		case GET_ARTIST_STORY:
			name = (String)ois.readObject();
			story = InsightCollectionData.getArtistStory(name);
			oos.writeObject(story == null ? "No story of " + name + " is available." : story);
			debugOut("16 GET_ARTIST_STORY \"" + name + "\": " + (story == null ? "none." : story.length() + " characters."));
			return true;

		case GET_TOP_LEVEL_NODES:
			name = (String)ois.readObject();
			collection = getThesaurusCollection(name);
			list = new Vector();
			if (collection != null) {
				list.addElement(toNode(collection, name, (InsightCollectionData.Term)collection.getThesaurus(name).firstElement()));
			}
			oos.writeObject(list);
			debugOut("44 GET_TOP_LEVEL_NODES " + name + ": " + list + ".");
			return true;

		case DO_TERM_SEARCH:
			name = (String)ois.readObject();
			story = ((String)ois.readObject()).toLowerCase();
			collection = getThesaurusCollection(name);
			terms = (collection == null) ? new Vector() : collection.getThesaurus(name);
			list = new Vector();
			//the terms below the top term whose names, or the names they are used for, contain the text
			for (int i = 1; i < terms.size(); i++) {
				term = (InsightCollectionData.Term)terms.elementAt(i);
				found = term.name.toLowerCase().indexOf(story) >= 0;
				usedFor = (term.ancillary.get("UF") == null) ? new Vector() : (Vector)term.ancillary.get("UF");
				for (int j = 0; j < usedFor.size(); j++) {
					found = found || ((String)usedFor.elementAt(j)).toLowerCase().indexOf(story) >= 0;
				}
				if (found) list.addElement(toNode(collection, name, term));
			}
			oos.writeObject(list);
			debugOut("45 DO_TERM_SEARCH " + name + " \"" + story + "\": " + list + ".");
			return true;

		case DO_TREE_PATH_SEARCH:
		case GET_CHILD_NODES:
		case DO_ANCILLARY_SEARCH:
			node = (HierarchyNodeData)ois.readObject();
			name = (command == DO_ANCILLARY_SEARCH) ? (String)ois.readObject() : null;
			collection = getThesaurusCollection(node.getHierarchyName());
			term = (collection == null) ? null : collection.getTerm(node.getHierarchyName(), node.getNodeID());
			list = new Vector();
			if (term != null && command == DO_TREE_PATH_SEARCH) {
				//the terms from below the top term down to this one
				for (; term.parent != null; term = term.parent) {
					list.insertElementAt(toNode(collection, node.getHierarchyName(), term), 0);
				}
			} else if (term != null && command == GET_CHILD_NODES) {
				for (int i = 0; i < term.children.size(); i++) {
					list.addElement(toNode(collection, node.getHierarchyName(), (InsightCollectionData.Term)term.children.elementAt(i)));
				}
			} else if (term != null && term.ancillary.get(name) != null) {
				list.addAll((Vector)term.ancillary.get(name));
			}
			oos.writeObject(list);
			debugOut(command + (command == DO_TREE_PATH_SEARCH ? " DO_TREE_PATH_SEARCH " : command == GET_CHILD_NODES
				? " GET_CHILD_NODES " : " DO_ANCILLARY_SEARCH " + name + " ") + node + ": " + list + ".");
			return true;

		default:
			//an item's image files, and its record data and links, are served beside this class
			if (InsightImageServicer.doCommand(this, command) || InsightRecordServicer.doCommand(this, command))
				return true;
			debugOut("Unknown command " + command + ", closing the connection.");
			return false;
		}
	}


	/**
	 * Opens the named group of a collection under a new group ID; null if it has no such group.
	 */
	protected static OpenGroup openGroup(InsightCollectionData collection, String name) {
		OpenGroup		group;


		if (collection == null || name == null || collection.groups.get(name) == null) return null;
		group = newGroup(collection, name, (Vector)((Vector)collection.groups.get(name)).clone());
		addMultiviews(group, getMultiviewSeries(group));
		if (collection.groupFiles.get(name) != null) {
			addMultiviews(group, ((ImageGroupFile)collection.groupFiles.get(name)).getMviSerieses());
		}
		return group;
	}


	/**
	 * Opens a group of a collection with the given records under a new group ID.
	 */
	protected static OpenGroup newGroup(InsightCollectionData collection, String name, Vector records) {
		OpenGroup		group = new OpenGroup();


		group.name = name;
		group.collection = collection;
		group.records = records;
		synchronized (openGroups) {
			group.groupID = ++lastGroupID;
			openGroups.put(new Integer(group.groupID), group);
		}
		return group;
	}


	/**
	 * Adds copies of multi-view images to an open group, as images of that group.
	 */
	protected static void addMultiviews(OpenGroup group, Vector series) {
		MultiviewImageSeries	copy;


		for (int i = 0; i < series.size(); i++) {
			copy = (MultiviewImageSeries)((MultiviewImageSeries)series.elementAt(i)).clone();
			copy.setGroupID(group.groupID);
			group.multiviews.put(new Long(copy.getImageID()), copy);
		}
	}


	/**
	 * Marks an image of an open group as a multi-view image, keeping its series if known.
	 */
	protected static void markMultiview(OpenGroup group, int objectID, long imageID) {
		MultiviewImageSeries	series;


		if (group.multiviews.get(new Long(imageID)) != null) return;
		series = new MultiviewImageSeries(group.groupID);
		series.addMultiviewImageSlide(new MultiviewImageSlide(objectID, imageID, getKey(group.collection), null));
		group.multiviews.put(new Long(imageID), series);
	}


	/**
	 * The group's ImageGroupFile as a client opens it: its presentations as saved and its
	 * multi-view images.
	 */
	protected static ImageGroupFile getGroupFile(OpenGroup group) {
		ImageGroupFile		saved = (ImageGroupFile)group.collection.groupFiles.get(group.name);
		ImageGroupFile		igf = new ImageGroupFile(group.name, new Vector(),
								saved == null ? new Vector() : saved.getImageSerieses());


		igf.setMviSerieses(new Vector(group.multiviews.values()));
		return igf;
	}


	/**
	 * Saves an open group as a group of its collection under the name of the client's
	 * ImageGroupFile, which is kept with it; the open group is then that group.
	 */
	protected static void saveGroup(OpenGroup group, ImageGroupFile igf) {
		synchronized (group.collection) {
			group.collection.groups.put(igf.getGroupName(), group.records.clone());
			group.collection.groupFiles.put(igf.getGroupName(), igf);
		}
		group.name = igf.getGroupName();
	}


	/**
	 * Adds a multi-view image to the saved group an open group was opened from, or removes it.
	 */
	protected static void saveMultiview(OpenGroup group, MultiviewImageSeries series, boolean add) {
		ImageGroupFile		saved;


		synchronized (group.collection) {
			saved = (ImageGroupFile)group.collection.groupFiles.get(group.name);
			if (saved == null) {
				saved = new ImageGroupFile(group.name, new Vector(), new Vector());
				group.collection.groupFiles.put(group.name, saved);
			}
			for (int i = saved.getMviSerieses().size() - 1; i >= 0; i--) {
				if (((MultiviewImageSeries)saved.getMviSerieses().elementAt(i)).getImageID() == series.getImageID()) {
					saved.getMviSerieses().removeElementAt(i);
				}
			}
			if (add) saved.getMviSerieses().addElement(series);
		}
	}


	/**
	 * The names of the saved groups of the collections of this port, sorted, without their
	 * initial groups (the client lists those itself).
	 */
	protected Vector getGroupNames() {
		Vector					names = new Vector();
		InsightCollectionData	collection;
		String					name;


		for (int i = 0; i < portCollections.size(); i++) {
			collection = (InsightCollectionData)portCollections.elementAt(i);
			for (java.util.Enumeration e = collection.groups.keys(); e.hasMoreElements();) {
				name = (String)e.nextElement();
				if (!name.equals(collection.getString("initialGroupOpen")) && !names.contains(name)) names.addElement(name);
			}
		}
		java.util.Collections.sort(names);
		return names;
	}


	/**
	 * An image of a record as an item of a group.
	 */
	protected static ImageInGroup getImageInGroup(InsightCollectionData collection, Hashtable record, long imageID, String vcID) {
		InsightSmartClientResults	key = getKey(collection);


		key.vcID = vcID;
		return new ImageInGroup(InsightCollectionData.getObjectID(record), imageID, key, getImageFiles(collection, imageID));
	}


	/**
	 * The files of an image of a record by resolution, as command 34 gives them
	 * (InsightImageServicer); none where they cannot be read.
	 */
	protected static Vector getImageFiles(InsightCollectionData collection, long imageID) {
		try {
			return InsightImageServicer.getImageFiles(collection, imageID);
		} catch (IOException e) {
			debugOut("Cannot read the image files of " + imageID + ": " + e);
			return new Vector();
		}
	}


	/**
	 * The collection key of a collection (VCID "NA").
	 */
	protected static InsightSmartClientResults getKey(InsightCollectionData collection) {
		InsightSmartClientResults	key = new InsightSmartClientResults();


		key.institutionID = collection.getInstitutionID();
		key.collectionID = collection.getCollectionID();
		return key;
	}


	protected static OpenGroup getOpenGroup(int groupID) {
		return (OpenGroup)openGroups.get(new Integer(groupID));
	}


	/**
	 * The GroupInformation of an open group: its name, ID and the kinds of media it holds.
	 */
	protected static GroupInformation getGroupInformation(OpenGroup group) {
		GroupInformation	gi = new GroupInformation();
		Hashtable			record;


		gi.groupName = group.name;
		gi.groupID = group.groupID;
		for (int i = 0; i < group.records.size(); i++) {
			record = (Hashtable)group.records.elementAt(i);
			if (InsightCollectionData.getMediaType(record) == ImageFile.MEDIA_TYPE_AUDIO) gi.setContainsAudio(true);
			if (InsightCollectionData.getMediaType(record) == ImageFile.MEDIA_TYPE_VIDEO) gi.setContainsVideo(true);
			if (InsightCollectionData.getMediaType(record) == ImageFile.MEDIA_TYPE_QTVR) gi.setContainsQtvr(true);
			if (InsightCollectionData.isMultipage(record)) gi.setContainsMultipages(true);
		}
		gi.setContainsMultiviews(!group.multiviews.isEmpty());
		return gi;
	}


	/**
	 * The multi-view images of the records of an open group (records.txt): for each multi-view
	 * record a series of its image, in the centre, and its further views to the north, east,
	 * south and west of it.
	 */
	protected static Vector getMultiviewSeries(OpenGroup group) {
		Vector					result = new Vector();
		Hashtable				record;
		MultiviewImageSeries	series;
		MultiviewImageSlide		slide;
		MultiviewImageSlide		centre;
		StringTokenizer			st;
		//the slides' collection key
		InsightSmartClientResults	key = getKey(group.collection);


		for (int i = 0; i < group.records.size(); i++) {
			record = (Hashtable)group.records.elementAt(i);
			if (!InsightCollectionData.isMultiview(record)) continue;
			series = new MultiviewImageSeries(group.groupID);
			series.setSeriesID(InsightCollectionData.getObjectID(record));
			centre = new MultiviewImageSlide(InsightCollectionData.getObjectID(record), InsightCollectionData.getImageID(record), key, null);
			series.addMultiviewImageSlide(centre);
			st = new StringTokenizer((String)record.get("multiview"), ", ");
			for (int direction = MultiviewImageSlide.NORTH; direction <= MultiviewImageSlide.WEST && st.hasMoreTokens(); direction++) {
				slide = new MultiviewImageSlide(InsightCollectionData.getObjectID(record), Long.parseLong(st.nextToken()), key, null);
				centre.setSlide(slide, direction);
				slide.setSlide(centre, MultiviewImageSlide.oppositeDirection(direction));
				series.addMultiviewImageSlide(slide);
			}
			result.addElement(series);
		}
		return result;
	}


	/**
	 * The multi-page document of a record (records.txt): its pages, the record's image and then
	 * those of "multipage", placed in the levels of "levels" by the node names of "pages" (one
	 * level of pages if it has none) and shown with the pages after them that "links" says, as
	 * one document tree.
	 */
	protected static MultipageDocumentSeries getMultipageDocument(InsightCollectionData collection, Hashtable record, String vcID) {
		MultipageDocumentSeries		series = new MultipageDocumentSeries("" + InsightCollectionData.getObjectID(record),
										record.get("title") == null ? "" : (String)record.get("title"));
		InsightSmartClientResults	key = getKey(collection);
		Vector						levels = new Vector();
		Vector						names = new Vector();
		StringTokenizer				st;
		StringTokenizer				path;
		StringTokenizer				links;
		Vector						images = new Vector();
		MultipageDocumentPage		page;
		String						name;


		key.vcID = vcID;
		st = new StringTokenizer(record.get("levels") == null ? "Page" : (String)record.get("levels"), ",");
		while (st.hasMoreTokens()) {
			levels.addElement(st.nextToken().trim());
			series.addLevel((String)levels.lastElement(), levels.size());
			names.addElement(new Vector());
		}
		images.addElement(new Long(InsightCollectionData.getImageID(record)));
		st = new StringTokenizer((String)record.get("multipage"), ", ");
		while (st.hasMoreTokens()) images.addElement(new Long(st.nextToken()));
		st = new StringTokenizer(record.get("pages") == null ? "" : (String)record.get("pages"), ",");
		links = new StringTokenizer(record.get("links") == null ? "" : (String)record.get("links"), ", ");
		for (int i = 0; i < images.size(); i++) {
			page = new MultipageDocumentPage(series, InsightCollectionData.getObjectID(record),
				((Long)images.elementAt(i)).longValue(), ImageFile.MEDIA_TYPE_IMAGE, key);
			page.setLinkCount(links.hasMoreTokens() ? Integer.parseInt(links.nextToken()) : 0);
			path = new StringTokenizer(st.hasMoreTokens() ? st.nextToken().trim() : "Page " + (i + 1), "/");
			for (int level = 1; level <= levels.size() && path.hasMoreTokens(); level++) {
				//a node is numbered by the order in which its name first comes in its level
				name = path.nextToken().trim();
				if (!((Vector)names.elementAt(level - 1)).contains(name)) {
					((Vector)names.elementAt(level - 1)).addElement(name);
					series.addLevelNodeDefinition(level, ((Vector)names.elementAt(level - 1)).size(), name);
				}
				page.addToPath(level, ((Vector)names.elementAt(level - 1)).indexOf(name) + 1);
			}
			series.addPage(page);
		}
		series.assembleDocumentHierarchy();
		return series;
	}


	/**
	 * Runs a thumbnail query on an open group: its records that meet the criteria and contain
	 * the keywords, sorted by the sort fields and tallied by the first letters of their sort
	 * strings (ThumbnailDistribution).
	 */
	protected static ThumbnailQueryCache query(OpenGroup group, Vector fields, Vector sortFields, Vector criteria,
			Vector keywords, String vcID) {
		Vector					matching = new Vector();
		Vector					sorted;
		ThumbnailQueryCache		query;
		Hashtable				record;
		InsightSmartClientResults	thumbnail;
		Vector					items = getItems(group);
		boolean					multiview;


		for (int i = 0; i < items.size(); i++) {
			record = (Hashtable)((Object[])items.elementAt(i))[0];
			multiview = ((Boolean)((Object[])items.elementAt(i))[1]).booleanValue();
			if (matches(group, record, multiview, criteria) && group.collection.matchesKeywords(record, keywords)) {
				thumbnail = getThumbnail(group.collection, record, new Vector(), group.collection.getSortString(record, sortFields), vcID);
				thumbnail.hasMviSeries = multiview;
				matching.addElement(thumbnail);
			}
		}
		//the client's own sort (case-blind), so that the tallies follow its order
		sorted = ComparableObjectsSorter.mergeSort(matching);
		query = new ThumbnailQueryCache(null, keywords.toString() + criteria, new Vector());
		query.fields = fields;
		query.sortStrings = new Vector();
		query.multiviews = new Vector();
		query.vcID = vcID;
		query.distribution = new ThumbnailDistribution();
		for (int i = 0; i < sorted.size(); i++) {
			thumbnail = (InsightSmartClientResults)sorted.elementAt(i);
			query.results.addElement(group.collection.getRecord(thumbnail.objectID));
			query.sortStrings.addElement(thumbnail.sortString);
			query.multiviews.addElement(Boolean.valueOf(thumbnail.hasMviSeries));
			query.distribution.addTally(new ThumbnailTallyMark(thumbnail.sortString, thumbnail));
		}
		return query;
	}


	/**
	 * The items of an open group as its thumbnails show them, each an Object[] {record, Boolean
	 * shown as a multi-view image}: each of its records, and each of its multi-view images; a
	 * record that is a multi-view image itself (records.txt) shows only as that while the group
	 * has it.
	 */
	protected static Vector getItems(OpenGroup group) {
		Vector					items = new Vector();
		Hashtable				record;
		boolean					multiview;
		MultiviewImageSeries	series;


		for (int i = 0; i < group.records.size(); i++) {
			record = (Hashtable)group.records.elementAt(i);
			multiview = group.multiviews.get(new Long(InsightCollectionData.getImageID(record))) != null;
			if (!multiview || !InsightCollectionData.isMultiview(record)) items.addElement(new Object[] {record, Boolean.FALSE});
			if (multiview) items.addElement(new Object[] {record, Boolean.TRUE});
		}
		for (java.util.Enumeration e = group.multiviews.elements(); e.hasMoreElements();) {
			series = (MultiviewImageSeries)e.nextElement();
			record = group.collection.getRecord(series.getObjectID());
			if (record != null && !group.records.contains(record)) items.addElement(new Object[] {record, Boolean.TRUE});
		}
		return items;
	}


	/**
	 * Whether an item of an open group meets the criteria: as its collection says, but the
	 * multi-view criterion alone (the group window's multi-view button) by whether it is shown as
	 * a multi-view image.
	 */
	protected static boolean matches(OpenGroup group, Hashtable record, boolean multiview, Vector criteria) {
		if (criteria.size() == 1 && ((FieldCriterion)criteria.firstElement()).fcType == FieldCriterion.MVI_FC) {
			return multiview;
		}
		return group.collection.matches(record, criteria);
	}


	/**
	 * The thumbnail of a result of the last query of an open group, a new object each time.
	 */
	protected static InsightSmartClientResults getThumbnail(OpenGroup group, int index) {
		InsightSmartClientResults	thumbnail = getThumbnail(group.collection, (Hashtable)group.query.results.elementAt(index),
										group.query.fields, (String)group.query.sortStrings.elementAt(index), group.query.vcID);


		thumbnail.hasMviSeries = ((Boolean)group.query.multiviews.elementAt(index)).booleanValue();
		return thumbnail;
	}


	/**
	 * The thumbnail of a record: its IDs, media, thumbnail URL, sort string and its values in the
	 * given fields of a standard (FieldMappings, "" where it has none).
	 */
	protected static InsightSmartClientResults getThumbnail(InsightCollectionData collection, Hashtable record,
			Vector fields, String sortString, String vcID) {
		InsightSmartClientResults	thumbnail = new InsightSmartClientResults();


		thumbnail.institutionID = collection.getInstitutionID();
		thumbnail.collectionID = collection.getCollectionID();
		thumbnail.vcID = vcID;
		thumbnail.objectID = InsightCollectionData.getObjectID(record);
		thumbnail.imageID = InsightCollectionData.getImageID(record);
		thumbnail.mediaType = InsightCollectionData.getMediaType(record);
		thumbnail.hasMviSeries = InsightCollectionData.isMultiview(record);
		thumbnail.hasMpdSeries = InsightCollectionData.isMultipage(record);
		thumbnail.thumbnailURL = toURL("/thumbnails/" + collection.key + "/" + thumbnail.imageID + ".gif");
		thumbnail.sortString = sortString;
		thumbnail.fieldData = new String[fields.size()];
		for (int i = 0; i < fields.size(); i++) {
			thumbnail.fieldData[i] = (fields.elementAt(i) == null) ? "" : collection.getValue(record, (FieldMapping)fields.elementAt(i));
		}
		return thumbnail;
	}


	/**
	 * The criteria for a fuzzy date on the field of the given criterion: a range of years
	 * ("1930s", "19th century", "early 20th century", "around 1850", "1850-1860", "1889"), or
	 * dates before or after a year ("before 1900", "after 1900"); null if the text is none of
	 * these. A range is two criteria in parentheses, the first joined by the given criterion's
	 * boolean operator.
	 */
	protected static Vector convertFuzzyDate(FieldCriterion dummy, String text) {
		Vector			result = new Vector();
		String			lower = text.toLowerCase().trim();
		long[]			dates = InsightCollectionData.getDateRange(lower);
		String			first;
		String			last;
		int				from;
		int				to;
		int				century;
		FieldCriterion	criterion;


		if (lower.endsWith("century")) {
			century = 0;
			for (int i = 0; i < lower.length(); i++) {
				if (Character.isDigit(lower.charAt(i))) century = century * 10 + lower.charAt(i) - '0';
			}
			if (century <= 0) return null;
			from = (century - 1) * 100;
			to = from + 99;
			if (lower.startsWith("early")) {
				to = from + 32;
			} else if (lower.startsWith("mid")) {
				from += 33;
				to -= 33;
			} else if (lower.startsWith("late")) {
				from += 67;
			}
		} else if (dates == null) {
			return null;
		} else {
			first = InsightCollectionData.getYear(lower);
			last = new java.sql.Date(dates[1]).toString().substring(0, 4);
			from = Integer.parseInt(first);
			to = Integer.parseInt(last);
			if (lower.endsWith("0s") && from == to) to = from + 9;
			if (lower.startsWith("around") || lower.startsWith("about") || lower.startsWith("circa") || lower.startsWith("c.")) {
				from -= 5;
				to += 5;
			}
			if (lower.startsWith("before") || lower.startsWith("after")) {
				criterion = new FieldCriterion(dummy);
				criterion.relationship = lower.startsWith("before") ? FieldCriterion.LESS_THAN : FieldCriterion.GREATER_THAN;
				criterion.equivalence = new DateCriterionValue(lower.startsWith("before") ? first + "-01-01" : first + "-12-31");
				criterion.paren = FieldCriterion.NO_PAREN;
				result.addElement(criterion);
				return result;
			}
		}
		criterion = new FieldCriterion(dummy);
		criterion.relationship = FieldCriterion.GREATER_THAN_EQUALTO;
		criterion.equivalence = new DateCriterionValue(new java.sql.Date(InsightCollectionData.getDate("" + from, "01-01")).toString());
		criterion.paren = FieldCriterion.LEFT_PAREN;
		result.addElement(criterion);
		criterion = new FieldCriterion(dummy);
		criterion.booleanOperator = FieldCriterion.AND;
		criterion.relationship = FieldCriterion.LESS_THAN_EQUALTO;
		criterion.equivalence = new DateCriterionValue(new java.sql.Date(InsightCollectionData.getDate("" + to, "12-31")).toString());
		criterion.paren = FieldCriterion.RIGHT_PAREN;
		result.addElement(criterion);
		return result;
	}


	/**
	 * The first collection of this port that has the named thesaurus, null if none has.
	 */
	protected InsightCollectionData getThesaurusCollection(String name) {
		for (int i = 0; i < portCollections.size(); i++) {
			if (((InsightCollectionData)portCollections.elementAt(i)).getThesaurus(name) != null) {
				return (InsightCollectionData)portCollections.elementAt(i);
			}
		}
		return null;
	}


	/**
	 * A thesaurus term as the client's HierarchyNodeData: with its visits (UcbHierarchyNodeData)
	 * where the collection's server is a UCB one.
	 */
	protected static HierarchyNodeData toNode(InsightCollectionData collection, String thesaurus, InsightCollectionData.Term term) {
		int		parentID = (term.parent == null) ? 0 : term.parent.id;


		if (collection.getBoolean("server.UCB_DB")) {
			return new UcbHierarchyNodeData(thesaurus, term.name, term.id, parentID, term.left, term.right, term.depth,
				term.children.size());
		}
		return new HierarchyNodeData(thesaurus, term.name, term.id, parentID, term.children.size());
	}


	/**
	 * Reads a count and that many objects.
	 */
	protected Vector readList() throws IOException, ClassNotFoundException {
		Vector		list = new Vector();
		int			count = ois.readInt();


		for (int i = 0; i < count; i++) list.addElement(ois.readObject());
		return list;
	}


	protected void sendKeepAlive(int status) throws IOException {
		KeepAliveMessage	message = new KeepAliveMessage();


		if (status == KeepAliveMessage.SUCCESS) message.setSuccess();
		else if (status == KeepAliveMessage.FAILURE) message.setFailure();
		oos.writeObject(message);
		oos.flush();
	}


	/**
	 * Works on a thumbnail query for the QueryPause of settings.properties (milliseconds; none
	 * if not set), sending a keep-alive message each second if asked to.
	 */
	protected void pause(boolean keepAlive) throws IOException {
		long		end = System.currentTimeMillis() + Long.parseLong(settings.getProperty("QueryPause", "0").trim());


		while (System.currentTimeMillis() < end) {
			try {
				Thread.sleep(Math.min(1000, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
			}
			if (keepAlive && System.currentTimeMillis() < end) sendKeepAlive(KeepAliveMessage.KEEP_ALIVE);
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


	/**
	 * Compares two versions "major.minor.revision" by their numbers: below 0 if the first is
	 * older, 0 if they are the same, above 0 if it is newer.
	 */
	protected static int compareVersions(String first, String second) {
		StringTokenizer		a = new StringTokenizer(first, ".");
		StringTokenizer		b = new StringTokenizer(second, ".");
		int					difference;


		while (a.hasMoreTokens() || b.hasMoreTokens()) {
			difference = Integer.parseInt(a.hasMoreTokens() ? a.nextToken().trim() : "0")
				- Integer.parseInt(b.hasMoreTokens() ? b.nextToken().trim() : "0");
			if (difference != 0) return difference;
		}
		return 0;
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
