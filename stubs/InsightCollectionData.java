/*
 * Stand-in for the collection databases behind the Insight collection server ("InsightServicer"):
 * the sample collections that the stand-in collection server (InsightSmartServer) serves, read
 * from the plain files in <data>/collections/ (server.properties, standards.txt and a folder per
 * collection with collection.properties, fields.txt, records.txt and thesaurus-<name>.txt).
 * One instance is one collection; the static part holds everything loaded.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class InsightCollectionData {

	//server.properties
	protected static Properties		serverProperties = new Properties();
	//the collections, in the order of server.properties
	protected static Vector			collections = new Vector();
	//standard names of standards.txt, in file order
	protected static Vector			standardNames = new Vector();
	//standard name -> Vector of String[] {ID, field name, display name, kind, flags}
	protected static Hashtable		standardFields = new Hashtable();
	//standard name -> description path
	protected static Hashtable		standardDescriptions = new Hashtable();
	//standard name -> FieldStandardRelations
	protected static Hashtable		relations = new Hashtable();
	protected static File			folder = null;

	//folder name, e.g. "paintings"
	public String					key;
	//collection.properties
	public Properties				properties;
	//Field, in fields.txt order
	public Vector					fields = new Vector();
	//Field -> Vector of String[] {standard name, standard field ID}
	public Hashtable				fieldStandards = new Hashtable();
	//records: Hashtable of field name -> value, plus institutionID, collectionID and objectID
	public Vector					records = new Vector();


	/**
	 * Reads everything under the given folder (<data>/collections), replacing what was loaded.
	 */
	public static synchronized void load(File collectionsFolder) throws IOException {
		InsightCollectionData	collection;
		StringTokenizer			st;


		folder = collectionsFolder;
		serverProperties = loadProperties(new File(folder, "server.properties"));
		collections = new Vector();
		standardNames = new Vector();
		standardFields = new Hashtable();
		standardDescriptions = new Hashtable();
		relations = new Hashtable();
		loadStandards(new File(folder, "standards.txt"));
		st = new StringTokenizer(serverProperties.getProperty("collections", ""), ", ");
		while (st.hasMoreTokens()) {
			collection = new InsightCollectionData(st.nextToken());
			collections.addElement(collection);
		}
		for (int i = 0; i < standardNames.size(); i++) {
			relations.put(standardNames.elementAt(i), InsightSmartServer.generateFSR((String)standardNames.elementAt(i)));
		}
	}


	public static boolean isLoaded() {
		return folder != null;
	}


	protected InsightCollectionData(String key) throws IOException {
		File		collectionFolder;


		this.key = key;
		collectionFolder = new File(folder, key);
		properties = loadProperties(new File(collectionFolder, "collection.properties"));
		loadFields(new File(collectionFolder, "fields.txt"));
		loadRecords(new File(collectionFolder, "records.txt"));
	}


	public static Vector getCollections() {
		return collections;
	}


	/**
	 * The collection with the given institution and collection IDs, null if there is none.
	 */
	public static InsightCollectionData getCollection(String institutionID, String collectionID) {
		InsightCollectionData	collection;


		for (int i = 0; i < collections.size(); i++) {
			collection = (InsightCollectionData)collections.elementAt(i);
			if (collection.getInstitutionID().equalsIgnoreCase("" + institutionID)
					&& collection.getCollectionID().equalsIgnoreCase("" + collectionID)) {
				return collection;
			}
		}
		return null;
	}


	/**
	 * The collection with the given number (its userCollection), null if there is none.
	 */
	public static InsightCollectionData getCollection(int userCollection) {
		InsightCollectionData	collection;


		for (int i = 0; i < collections.size(); i++) {
			collection = (InsightCollectionData)collections.elementAt(i);
			if (collection.getInt("userCollection", -1) == userCollection) return collection;
		}
		return null;
	}


	public static String getServerProperty(String name) {
		return serverProperties.getProperty(name, "").trim();
	}


	/**
	 * The key of the session group with this name and code key in server.properties, null if none.
	 */
	public static String getSessionGroup(String name, String codeKey) {
		String		property;
		String		group;


		for (java.util.Enumeration e = serverProperties.propertyNames(); e.hasMoreElements();) {
			property = (String)e.nextElement();
			if (property.startsWith("sessiongroup.") && property.endsWith(".name")) {
				group = property.substring(13, property.length() - 5);
				if (serverProperties.getProperty(property).trim().equals(name)
						&& getServerProperty("sessiongroup." + group + ".codeKey").equals(codeKey)) {
					return group;
				}
			}
		}
		return null;
	}


	public static int getSessionGroupInt(String group, String name) {
		return Integer.parseInt(getServerProperty("sessiongroup." + group + "." + name));
	}


	public static Vector getStandardFields(String standardName) {
		return (Vector)standardFields.get(standardName);
	}


	public static FieldStandardRelations getRelations(String standardName) {
		return (FieldStandardRelations)relations.get(standardName);
	}


	public String getInstitutionID() {
		return getString("institutionID");
	}


	public String getCollectionID() {
		return getString("collectionID");
	}


	public String getName() {
		return getString("name");
	}


	public String getString(String name) {
		return properties.getProperty(name, "").trim();
	}


	public int getInt(String name, int defaultValue) {
		String		value = getString(name);


		if (value.length() == 0) return defaultValue;
		return Integer.parseInt(value);
	}


	public boolean getBoolean(String name) {
		return getString(name).equalsIgnoreCase("true");
	}


	/**
	 * A comma separated list of the properties, as a Vector of Strings.
	 */
	public Vector getList(String name) {
		Vector				list = new Vector();
		StringTokenizer		st = new StringTokenizer(getString(name), ",");
		String				item;


		while (st.hasMoreTokens()) {
			item = st.nextToken().trim();
			if (item.length() > 0) list.addElement(item);
		}
		return list;
	}


	/**
	 * The field standards the collection offers, most preferred first.
	 */
	public Vector getStandards() {
		return getList("standards");
	}


	public Field getField(int fieldID) {
		Field		field;


		for (int i = 0; i < fields.size(); i++) {
			field = (Field)fields.elementAt(i);
			if (field.fieldID == fieldID) return field;
		}
		return null;
	}


	/**
	 * How many fields of this collection map to the given field of a standard.
	 */
	public int countFinalFields(FieldMapping fm) {
		int		count = 0;


		for (int i = 0; i < fm.getFinalFields().size(); i++) {
			if (fields.contains(fm.getFinalFields().elementAt(i))) count++;
		}
		return count;
	}


	/**
	 * standards.txt: "[name]" starts a standard, "description = path" names its page, other lines
	 * are its fields "ID | field name | display name | kind | flags".
	 */
	protected static void loadStandards(File file) throws IOException {
		Vector			lines = readLines(file);
		String			line;
		String			standard = null;


		for (int i = 0; i < lines.size(); i++) {
			line = (String)lines.elementAt(i);
			if (line.startsWith("[") && line.endsWith("]")) {
				standard = line.substring(1, line.length() - 1).trim();
				standardNames.addElement(standard);
				standardFields.put(standard, new Vector());
			} else if (line.startsWith("description") && line.indexOf('=') > 0) {
				standardDescriptions.put(standard, line.substring(line.indexOf('=') + 1).trim());
			} else {
				((Vector)standardFields.get(standard)).addElement(split(line));
			}
		}
	}


	/**
	 * fields.txt: "ID | field name | display name | kind | standard fields".
	 */
	protected void loadFields(File file) throws IOException {
		Vector			lines = readLines(file);
		String[]		columns;
		Field			field;
		Vector			mapsTo;
		StringTokenizer	st;
		String			item;


		for (int i = 0; i < lines.size(); i++) {
			columns = split((String)lines.elementAt(i));
			field = new Field();
			field.fieldID = Integer.parseInt(columns[0]);
			field.fieldName = columns[1];
			field.fieldDisplayName = columns[2];
			setKind(field, columns[3]);
			field.displayedInData = true;
			fields.addElement(field);
			mapsTo = new Vector();
			st = new StringTokenizer(columns.length > 4 ? columns[4] : "", ",");
			while (st.hasMoreTokens()) {
				item = st.nextToken().trim();
				if (item.lastIndexOf(' ') > 0) {
					mapsTo.addElement(new String[] {item.substring(0, item.lastIndexOf(' ')).trim(),
						item.substring(item.lastIndexOf(' ') + 1)});
				}
			}
			fieldStandards.put(field, mapsTo);
		}
	}


	/**
	 * Sets the type of a field from a kind of the data files: text, date or "hierarchical <name>".
	 */
	protected static void setKind(Field field, String kind) {
		field.fieldType = Field.TYPE_STRING;
		if (kind.equals("date")) {
			field.fieldType = Field.TYPE_DATE;
			field.date = true;
		} else if (kind.startsWith("hierarchical")) {
			field.hierarchyMode = Field.HIERARCHY_MODE_INCLUDE_CHILDREN;
			field.hierarchyName = kind.substring(12).trim();
		}
	}


	/**
	 * records.txt: blocks of "name: value" lines separated by blank lines, starting "object: ID".
	 */
	protected void loadRecords(File file) throws IOException {
		BufferedReader	in;
		String			line;
		Hashtable		record = null;


		if (!file.exists()) return;
		in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("#") || line.indexOf(':') < 0) continue;
				if (line.startsWith("object:")) {
					record = new Hashtable();
					record.put("institutionID", getInstitutionID());
					record.put("collectionID", getCollectionID());
					record.put("objectID", line.substring(7).trim());
					records.addElement(record);
				} else if (record != null) {
					record.put(line.substring(0, line.indexOf(':')).trim(), line.substring(line.indexOf(':') + 1).trim());
				}
			}
		} finally {
			in.close();
		}
	}


	/**
	 * The lines of a text file that are neither empty nor comments, trimmed.
	 */
	protected static Vector readLines(File file) throws IOException {
		Vector			lines = new Vector();
		BufferedReader	in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		String			line;


		try {
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) lines.addElement(line);
			}
		} finally {
			in.close();
		}
		return lines;
	}


	/**
	 * The columns of a "a | b | c" line, trimmed.
	 */
	protected static String[] split(String line) {
		Vector			columns = new Vector();
		int				start = 0;
		int				bar;
		String[]		result;


		while ((bar = line.indexOf('|', start)) >= 0) {
			columns.addElement(line.substring(start, bar).trim());
			start = bar + 1;
		}
		columns.addElement(line.substring(start).trim());
		result = new String[columns.size()];
		columns.copyInto(result);
		return result;
	}


	protected static Properties loadProperties(File file) throws IOException {
		Properties			properties = new Properties();
		InputStreamReader	in = new InputStreamReader(new FileInputStream(file), "UTF-8");


		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return properties;
	}
}
