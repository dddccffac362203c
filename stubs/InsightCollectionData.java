/*
 * Stand-in for the collection databases behind the Insight collection server ("InsightServicer"):
 * the sample collections that the stand-in collection server (InsightSmartServer) serves, read
 * from the plain files in <data>/collections/ (server.properties, standards.txt, artists.txt and
 * a folder per collection with collection.properties, fields.txt, records.txt, groups.txt and
 * thesaurus-<name>.txt), and the searches in them: records matching search criteria or keywords,
 * a field's values, sort strings, dates and thesaurus terms.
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
	//artist name -> story (artists.txt)
	protected static Hashtable		artistStories = new Hashtable();
	protected static File			folder = null;

	//folder name, e.g. "paintings"
	public String					key;
	//collection.properties
	public Properties				properties;
	//Field, in fields.txt order
	public Vector					fields = new Vector();
	//Field -> Vector of String[] {standard name, standard field ID}
	public Hashtable				fieldStandards = new Hashtable();
	//records: Hashtable of field name -> value, plus institutionID, collectionID and objectID and
	//the other names of records.txt (image, media, file, multiview, multipage)
	public Vector					records = new Vector();
	//group name -> Vector of records (groups.txt, and the groups clients save)
	public Hashtable				groups = new Hashtable();
	//group name -> the ImageGroupFile a client saved with the group (its presentations and
	//multi-view images)
	public Hashtable				groupFiles = new Hashtable();
	//thesaurus name -> Vector of its Terms, in file order (the top term first)
	public Hashtable				thesauri = new Hashtable();


	/**
	 * A term of a thesaurus, numbered in file order from 1. left and right are its visits in a
	 * walk round the tree, numbered on through all thesauri of the collection: the narrower
	 * terms of a term are those visited between them.
	 */
	public static class Term {
		public String		name;
		public int			id;
		public Term			parent;
		public int			depth;
		public int			left;
		public int			right;
		public Vector		children = new Vector();
		//"AT", "UF" or "RT" -> Vector of Strings
		public Hashtable	ancillary = new Hashtable();
	}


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
		artistStories = new Hashtable();
		loadStandards(new File(folder, "standards.txt"));
		loadArtistStories(new File(folder, "artists.txt"));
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
		loadGroups(new File(collectionFolder, "groups.txt"));
		for (int i = 0; i < getList("thesauri").size(); i++) {
			loadThesaurus((String)getList("thesauri").elementAt(i), collectionFolder);
		}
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
	 * The story of the named artist (artists.txt), null if there is none.
	 */
	public static String getArtistStory(String artistName) {
		return (String)artistStories.get(artistName == null ? "" : artistName.trim());
	}


	public static int getObjectID(Hashtable record) {
		return Integer.parseInt((String)record.get("objectID"));
	}


	public static long getImageID(Hashtable record) {
		return Long.parseLong((String)record.get("image"));
	}


	/**
	 * The media type of a record, as ImageFile numbers them: 1 image, 2 audio, 3 video, 4 QTVR.
	 */
	public static int getMediaType(Hashtable record) {
		String		media = (String)record.get("media");


		if ("audio".equals(media)) return ImageFile.MEDIA_TYPE_AUDIO;
		if ("video".equals(media)) return ImageFile.MEDIA_TYPE_VIDEO;
		if ("qtvr".equals(media)) return ImageFile.MEDIA_TYPE_QTVR;
		return ImageFile.MEDIA_TYPE_IMAGE;
	}


	public static boolean isMultiview(Hashtable record) {
		return record.get("multiview") != null;
	}


	public static boolean isMultipage(Hashtable record) {
		return record.get("multipage") != null;
	}


	/**
	 * true if the image is the record's own or one of its further views or pages.
	 */
	public static boolean hasImage(Hashtable record, long imageID) {
		StringTokenizer		st;


		if (getImageID(record) == imageID) return true;
		st = new StringTokenizer(record.get("multiview") != null ? (String)record.get("multiview")
			: record.get("multipage") != null ? (String)record.get("multipage") : "", ", ");
		while (st.hasMoreTokens()) {
			if (Long.parseLong(st.nextToken()) == imageID) return true;
		}
		return false;
	}


	/**
	 * The record with the given object ID, null if there is none.
	 */
	public Hashtable getRecord(int objectID) {
		for (int i = 0; i < records.size(); i++) {
			if (getObjectID((Hashtable)records.elementAt(i)) == objectID) return (Hashtable)records.elementAt(i);
		}
		return null;
	}


	/**
	 * The fields of this collection that map to the given field of a standard (the client's
	 * FieldMapping, named by its standard name and field ID).
	 */
	public Vector getFields(FieldMapping fm) {
		Vector					result = new Vector();
		FieldStandardRelations	fsr = getRelations(fm.fieldStandardName == null ? "" : fm.fieldStandardName);
		FieldMapping			mapping;


		for (int i = 0; fsr != null && i < fsr.fieldMappings.size(); i++) {
			mapping = (FieldMapping)fsr.fieldMappings.elementAt(i);
			if (mapping.fieldID != fm.fieldID) continue;
			for (int j = 0; j < mapping.getFinalFields().size(); j++) {
				if (fields.contains(mapping.getFinalFields().elementAt(j))) result.addElement(mapping.getFinalFields().elementAt(j));
			}
		}
		return result;
	}


	/**
	 * The value of a record in the fields that map to the given field of a standard: the first
	 * one given, "" if none.
	 */
	public String getValue(Hashtable record, FieldMapping fm) {
		Vector		mapped = getFields(fm);
		String		value;


		for (int i = 0; i < mapped.size(); i++) {
			value = (String)record.get(((Field)mapped.elementAt(i)).fieldName);
			if (value != null && value.length() > 0) return value;
		}
		return "";
	}


	/**
	 * The string a record sorts by: the values of the sort fields (a date as the first year it
	 * names) in capitals, separated by spaces, then the object ID. Its first character puts it in
	 * a tally of ThumbnailDistribution, whose order follows the client's (case-blind) sort.
	 */
	public String getSortString(Hashtable record, Vector sortFields) {
		StringBuffer	sort = new StringBuffer();
		FieldMapping	fm;
		String			value;
		long[]			dates;
		String			id = "00000" + getObjectID(record);


		for (int i = 0; i < sortFields.size(); i++) {
			fm = (FieldMapping)sortFields.elementAt(i);
			if (fm == null) continue;
			value = getValue(record, fm);
			dates = (fm.date || fm.fieldType == Field.TYPE_DATE) ? getDateRange(value) : null;
			if (dates != null) value = getYear(value);
			sort.append(value.toUpperCase()).append(' ');
		}
		return sort.append(id.substring(id.length() - 6)).toString();
	}


	/**
	 * The distinct values (ignoring case) of a field of a standard in the given records, those
	 * that begin with the given text if it is not null.
	 */
	public Vector getValues(Vector someRecords, FieldMapping fm, String beginning) {
		Vector		values = new Vector();
		Vector		seen = new Vector();
		String		value;


		for (int i = 0; i < someRecords.size(); i++) {
			value = getValue((Hashtable)someRecords.elementAt(i), fm);
			if (value.length() == 0 || seen.contains(value.toLowerCase())) continue;
			if (beginning != null && !value.toLowerCase().startsWith(beginning.toLowerCase())) continue;
			seen.addElement(value.toLowerCase());
			values.addElement(value);
		}
		return values;
	}


	/**
	 * Whether every keyword is found (ignoring case) in some field of the record.
	 */
	public boolean matchesKeywords(Hashtable record, Vector keywords) {
		boolean		found;
		String		value;


		for (int w = 0; w < keywords.size(); w++) {
			found = false;
			for (int f = 0; f < fields.size() && !found; f++) {
				value = (String)record.get(((Field)fields.elementAt(f)).fieldName);
				found = value != null && value.toLowerCase().indexOf(((String)keywords.elementAt(w)).toLowerCase()) >= 0;
			}
			if (!found) return false;
		}
		return true;
	}


	/**
	 * Whether a record meets the search criteria (FieldCriterion and its kinds), read from left to
	 * right: each group of criteria is joined to what comes before it by the boolean operator of
	 * its first criterion. A group is a criterion and those after it up to a right parenthesis if
	 * it opens one, else a criterion and the criteria on the same field joined to it by OR (the
	 * values picked from a list). No criteria: every record.
	 */
	public boolean matches(Hashtable record, Vector criteria) {
		boolean				result = true;
		boolean				group;
		FieldCriterion		first;
		FieldCriterion		next;
		int					end;


		for (int i = 0; i < criteria.size(); i = end + 1) {
			first = (FieldCriterion)criteria.elementAt(i);
			end = getGroupEnd(criteria, i);
			group = matches(record, first);
			for (int j = i + 1; j <= end; j++) {
				next = (FieldCriterion)criteria.elementAt(j);
				if (next.booleanOperator == FieldCriterion.AND) group = group && matches(record, next);
				else group = group || matches(record, next);
			}
			if (i == 0) result = group;
			else if (first.booleanOperator == FieldCriterion.AND) result = result && group;
			else result = result || group;
		}
		return result;
	}


	/**
	 * The index of the last criterion of the group that starts at the given index (see matches).
	 */
	protected static int getGroupEnd(Vector criteria, int start) {
		FieldCriterion		first = (FieldCriterion)criteria.elementAt(start);
		FieldCriterion		next;
		int					end = start;


		if (first.paren == FieldCriterion.LEFT_PAREN) {
			while (end < criteria.size() - 1 && ((FieldCriterion)criteria.elementAt(end)).paren != FieldCriterion.RIGHT_PAREN) end++;
			return end;
		}
		while (end < criteria.size() - 1) {
			next = (FieldCriterion)criteria.elementAt(end + 1);
			if (next.booleanOperator != FieldCriterion.OR || next.paren != FieldCriterion.NO_PAREN
					|| next.fcType != first.fcType || first.fieldMapping == null || next.fieldMapping == null
					|| first.fieldMapping.fieldID != next.fieldMapping.fieldID) {
				break;
			}
			end++;
		}
		return end;
	}


	/**
	 * Whether a record meets one criterion.
	 */
	protected boolean matches(Hashtable record, FieldCriterion criterion) {
		HierarchyNodeData	node;
		Term				term;
		Vector				names;


		switch (criterion.fcType) {
		case FieldCriterion.MVI_FC:
			return isMultiview(record);
		case FieldCriterion.MPD_FC:
			return isMultipage(record);
		case FieldCriterion.AUDIO_FC:
			return getMediaType(record) == ImageFile.MEDIA_TYPE_AUDIO;
		case FieldCriterion.VIDEO_FC:
			return getMediaType(record) == ImageFile.MEDIA_TYPE_VIDEO;
		case FieldCriterion.QTVR_FC:
			return getMediaType(record) == ImageFile.MEDIA_TYPE_QTVR;
		case FieldCriterion.OBJECT_INDICATOR_FC:
			return getObjectID(record) == ((ObjectIndicatorFieldCriterion)criterion).getObjectID()
				&& getImageID(record) == ((ObjectIndicatorFieldCriterion)criterion).getImageID();
		case FieldCriterion.HIERARCHY_NODE_FC:
			//the node's term, and its narrower terms if asked for, by name in this collection's thesaurus
			node = ((HierarchyNodeFieldCriterion)criterion).nodeData;
			term = findTerm(node.getHierarchyName(), node.getNodeName());
			names = new Vector();
			if (term == null) names.addElement(node.getNodeName().toLowerCase());
			else addNames(term, names, ((HierarchyNodeFieldCriterion)criterion).searchAllChildren);
			return matchesTerms(record, node.getHierarchyName(), null, names);
		case FieldCriterion.UCB_TREE_NODE_FC:
			//a term and its narrower terms, by their visits; only where the server is a UCB one
			term = getBoolean("server.UCB_DB") ? findTerm(((UcbTreeNodeFieldCriterion)criterion).leftVisitation) : null;
			if (term == null) return false;
			names = new Vector();
			addNames(term, names, true);
			return matchesTerms(record, getThesaurusName(term), criterion.fieldMapping, names);
		default:
			if (criterion.fieldMapping == null || criterion.equivalence == null) return false;
			return matches(getValue(record, criterion.fieldMapping), criterion.relationship, criterion.equivalence,
				criterion.fieldMapping.date || criterion.fieldMapping.fieldType == Field.TYPE_DATE);
		}
	}


	/**
	 * Whether a value stands in a relation (FieldCriterion) to a criterion value, ignoring case.
	 * Greater and less compare dates as the years they name (or the instant of a DateCriterionValue
	 * read from yyyy-mm-dd), numbers as numbers, other text alphabetically.
	 */
	public static boolean matches(String value, int relationship, CriterionValue equivalence, boolean date) {
		String		text = value.toLowerCase();
		String		wanted = equivalence.getDisplayValue() == null ? "" : equivalence.getDisplayValue().toLowerCase();
		int			compared;
		long[]		valueDates;
		long[]		wantedDates;


		switch (relationship) {
		case FieldCriterion.EQUALS:
			return text.equals(wanted);
		case FieldCriterion.NOT_EQUAL_TO:
			return !text.equals(wanted);
		case FieldCriterion.CONTAINS:
			return text.indexOf(wanted) >= 0;
		case FieldCriterion.DOES_NOT_CONTAIN:
			return text.indexOf(wanted) < 0;
		case FieldCriterion.BEGINS_WITH:
			return text.startsWith(wanted);
		case FieldCriterion.ENDS_WITH:
			return text.endsWith(wanted);
		case FieldCriterion.GREATER_THAN:
		case FieldCriterion.LESS_THAN:
		case FieldCriterion.GREATER_THAN_EQUALTO:
		case FieldCriterion.LESS_THAN_EQUALTO:
			if (text.length() == 0) return false;
			if (date) {
				valueDates = getDateRange(value);
				wantedDates = getDateRange(equivalence);
				if (valueDates == null || wantedDates == null) return false;
				if (relationship == FieldCriterion.GREATER_THAN) return valueDates[0] > wantedDates[1];
				if (relationship == FieldCriterion.LESS_THAN) return valueDates[1] < wantedDates[0];
				if (relationship == FieldCriterion.GREATER_THAN_EQUALTO) return valueDates[0] >= wantedDates[0];
				return valueDates[1] <= wantedDates[1];
			}
			try {
				compared = Double.compare(Double.parseDouble(text), Double.parseDouble(wanted));
			} catch (NumberFormatException e) {
				compared = text.compareTo(wanted);
			}
			if (relationship == FieldCriterion.GREATER_THAN) return compared > 0;
			if (relationship == FieldCriterion.LESS_THAN) return compared < 0;
			if (relationship == FieldCriterion.GREATER_THAN_EQUALTO) return compared >= 0;
			return compared <= 0;
		default:
			return true;
		}
	}


	/**
	 * The dates a text names: from 1 January of the first year in it (three or four digits) to
	 * 31 December of the last, in milliseconds as java.sql.Date counts them; null if it names no
	 * year.
	 */
	public static long[] getDateRange(String text) {
		Vector		years = new Vector();
		int			start = -1;


		for (int i = 0; i <= text.length(); i++) {
			if (i < text.length() && Character.isDigit(text.charAt(i))) {
				if (start < 0) start = i;
			} else {
				if (start >= 0 && i - start >= 3 && i - start <= 4) years.addElement(text.substring(start, i));
				start = -1;
			}
		}
		if (years.isEmpty()) return null;
		return new long[] {getDate((String)years.firstElement(), "01-01"), getDate((String)years.lastElement(), "12-31")};
	}


	/**
	 * The dates of a criterion value: the instant of a DateCriterionValue (its search value), else
	 * the years its text names.
	 */
	public static long[] getDateRange(CriterionValue value) {
		if (value instanceof DateCriterionValue && value.getSearchValue() != null) {
			try {
				return new long[] {Long.parseLong(value.getSearchValue()), Long.parseLong(value.getSearchValue())};
			} catch (NumberFormatException e) {
			}
		}
		return getDateRange(value.getDisplayValue() == null ? "" : value.getDisplayValue());
	}


	/**
	 * The first year a text names, as four digits ("" if none).
	 */
	public static String getYear(String text) {
		long[]		dates = getDateRange(text);


		if (dates == null) return "";
		return new java.sql.Date(dates[0]).toString().substring(0, 4);
	}


	/**
	 * A day of a year (given as digits) as java.sql.Date counts it; monthDay is "mm-dd".
	 */
	public static long getDate(String year, String monthDay) {
		String		padded = "000" + Integer.parseInt(year);


		return java.sql.Date.valueOf(padded.substring(padded.length() - 4) + "-" + monthDay).getTime();
	}


	/**
	 * Whether a record's value in a field of the given thesaurus (or in the fields that map to
	 * the given field of a standard, if not null) is one of the given names (in small letters).
	 */
	protected boolean matchesTerms(Hashtable record, String thesaurus, FieldMapping fm, Vector names) {
		Vector		termFields = (fm == null) ? new Vector() : getFields(fm);
		Field		field;
		String		value;


		for (int i = 0; fm == null && i < fields.size(); i++) {
			field = (Field)fields.elementAt(i);
			if (field.hierarchyName != null && field.hierarchyName.equals(thesaurus)) termFields.addElement(field);
		}
		for (int i = 0; i < termFields.size(); i++) {
			value = (String)record.get(((Field)termFields.elementAt(i)).fieldName);
			if (value != null && names.contains(value.toLowerCase())) return true;
		}
		return false;
	}


	/**
	 * The terms of the named thesaurus, the top term first; null if the collection has none.
	 */
	public Vector getThesaurus(String name) {
		return (Vector)thesauri.get(name == null ? "" : name);
	}


	/**
	 * The term with the given number in the named thesaurus, null if there is none.
	 */
	public Term getTerm(String thesaurus, int id) {
		Vector		terms = getThesaurus(thesaurus);


		if (terms == null || id < 1 || id > terms.size()) return null;
		return (Term)terms.elementAt(id - 1);
	}


	/**
	 * The term of the named thesaurus with the given name (ignoring case), null if there is none.
	 */
	public Term findTerm(String thesaurus, String name) {
		Vector		terms = getThesaurus(thesaurus);


		for (int i = 0; terms != null && i < terms.size(); i++) {
			if (((Term)terms.elementAt(i)).name.equalsIgnoreCase(name)) return (Term)terms.elementAt(i);
		}
		return null;
	}


	/**
	 * The term of any thesaurus of the collection first visited at the given number, null if none.
	 */
	public Term findTerm(int leftVisit) {
		Vector		terms;


		for (java.util.Enumeration e = thesauri.elements(); e.hasMoreElements();) {
			terms = (Vector)e.nextElement();
			for (int i = 0; i < terms.size(); i++) {
				if (((Term)terms.elementAt(i)).left == leftVisit) return (Term)terms.elementAt(i);
			}
		}
		return null;
	}


	public String getThesaurusName(Term term) {
		String		name;


		for (java.util.Enumeration e = thesauri.keys(); e.hasMoreElements();) {
			name = (String)e.nextElement();
			if (((Vector)thesauri.get(name)).contains(term)) return name;
		}
		return null;
	}


	/**
	 * Adds the name of a term (in small letters) to the names, and those of all its narrower
	 * terms if asked for.
	 */
	public static void addNames(Term term, Vector names, boolean narrower) {
		names.addElement(term.name.toLowerCase());
		for (int i = 0; narrower && i < term.children.size(); i++) {
			addNames((Term)term.children.elementAt(i), names, true);
		}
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
	 * groups.txt: "group name | object IDs", the IDs separated by commas, "a-b" for a range.
	 */
	protected void loadGroups(File file) throws IOException {
		Vector			lines;
		String[]		columns;
		Vector			members;
		StringTokenizer	st;
		String			item;
		int				dash;
		Hashtable		record;


		if (!file.exists()) return;
		lines = readLines(file);
		for (int i = 0; i < lines.size(); i++) {
			columns = split((String)lines.elementAt(i));
			members = new Vector();
			st = new StringTokenizer(columns[1], ",");
			while (st.hasMoreTokens()) {
				item = st.nextToken().trim();
				dash = item.indexOf('-');
				for (int id = Integer.parseInt(dash < 0 ? item : item.substring(0, dash).trim());
						id <= Integer.parseInt(dash < 0 ? item : item.substring(dash + 1).trim()); id++) {
					record = getRecord(id);
					if (record != null) members.addElement(record);
				}
			}
			groups.put(columns[0], members);
		}
	}


	/**
	 * thesaurus-<name>.txt: a term a line, narrower terms indented two spaces more than their
	 * broader term; after a term "| AT terms", "| UF terms", "| RT terms" (terms separated by
	 * commas).
	 */
	protected void loadThesaurus(String name, File collectionFolder) throws IOException {
		BufferedReader	in = new BufferedReader(new InputStreamReader(new FileInputStream(
			new File(collectionFolder, "thesaurus-" + name + ".txt")), "UTF-8"));
		Vector			terms = new Vector();
		Term			term;
		Term			above = null;
		String			line;
		String[]		columns;
		Vector			list;
		StringTokenizer	st;
		int				visits = 0;


		try {
			while ((line = in.readLine()) != null) {
				if (line.trim().length() == 0 || line.trim().startsWith("#")) continue;
				columns = split(line);
				term = new Term();
				term.name = columns[0];
				term.id = terms.size() + 1;
				for (term.depth = 0; line.startsWith("  ", term.depth * 2); term.depth++);
				for (term.parent = above; term.parent != null && term.parent.depth >= term.depth;) {
					term.parent = term.parent.parent;
				}
				if (term.parent != null) term.parent.children.addElement(term);
				for (int i = 1; i < columns.length; i++) {
					list = new Vector();
					st = new StringTokenizer(columns[i].substring(2), ",");
					while (st.hasMoreTokens()) list.addElement(st.nextToken().trim());
					term.ancillary.put(columns[i].substring(0, 2), list);
				}
				terms.addElement(term);
				above = term;
			}
		} finally {
			in.close();
		}
		//the visits continue the numbering of the thesauri loaded before
		for (java.util.Enumeration e = thesauri.elements(); e.hasMoreElements();) {
			list = (Vector)e.nextElement();
			visits = Math.max(visits, ((Term)list.firstElement()).right);
		}
		visit(terms.isEmpty() ? null : (Term)terms.firstElement(), visits + 1);
		thesauri.put(name, terms);
	}


	/**
	 * Numbers the visits of a term and its narrower terms from the given number; returns the
	 * number after the last.
	 */
	protected static int visit(Term term, int number) {
		if (term == null) return number;
		term.left = number++;
		for (int i = 0; i < term.children.size(); i++) {
			number = visit((Term)term.children.elementAt(i), number);
		}
		term.right = number++;
		return number;
	}


	/**
	 * artists.txt: "artist name | story".
	 */
	protected static void loadArtistStories(File file) throws IOException {
		Vector			lines;
		String[]		columns;


		if (!file.exists()) return;
		lines = readLines(file);
		for (int i = 0; i < lines.size(); i++) {
			columns = split((String)lines.elementAt(i));
			artistStories.put(columns[0], columns[1]);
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
