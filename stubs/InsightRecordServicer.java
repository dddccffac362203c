/*
 * Part of the stand-in collection server ("InsightServicer", see InsightSmartServer): the
 * commands for an item's record data by field standard (3, 82), the record editor (23, 24, 25),
 * field vocabularies (26, 27, 28) and the links on images (64, 65, 66), answered from the sample
 * collections (InsightCollectionData) and, per collection folder, editing.txt (required fields
 * and vocabularies) and links.txt (links saved to the collection). Edited and added records,
 * vocabulary terms and the links that clients save to the collection or to a user group are
 * kept in this process only; links saved to the local disk never reach the server.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class InsightRecordServicer implements InsightServicerCommands {

	//the collections (InsightCollectionData.getCollections()) the tables below were read for
	protected static Vector			loadedFor = null;
	//collection -> Vector of LinkData: the links saved to it and to user groups
	protected static Hashtable		links = new Hashtable();
	//collection -> Hashtable of field name -> Vector of terms
	protected static Hashtable		vocabularies = new Hashtable();
	//collection -> Vector of the names of the fields a record may not leave empty
	protected static Hashtable		requiredFields = new Hashtable();


	/**
	 * Reads the arguments of one command on the server's connection and writes its reply.
	 * false for a command that is not one of these.
	 */
	protected static boolean doCommand(InsightSmartServer server, int command)
			throws IOException, ClassNotFoundException {
		InsightCollectionData	collection;
		Hashtable				record;
		int						objectID;
		String					name;
		String					standard;
		String					table;
		String					value;
		Vector					list;
		Vector					fields;
		Vector					values;
		Vector					terms;
		Object[]				data;
		boolean					done;
		LinkData				link;
		String					groupName;
		String					codeKey;
		long					imageID;
		Rectangle				region;
		int						location;


		load();
		switch (command) {

		case GET_FULL_INFO:
			objectID = server.ois.readInt();
			standard = server.ois.readBoolean() ? (String)server.ois.readObject() : null;
			collection = findCollection(server.portCollections, objectID);
			list = (collection == null) ? new Vector() : getFullInfo(collection, collection.getRecord(objectID), standard);
			server.oos.writeObject(list);
			InsightSmartServer.debugOut("3 GET_FULL_INFO object " + objectID + (standard == null ? "" : " by " + standard) + ": "
				+ (collection == null ? "no such object." : list.size() + " fields."));
			return true;

		case GET_STANDARD_DESC:
			standard = (String)server.ois.readObject();
			name = (String)InsightCollectionData.standardDescriptions.get(standard == null ? "" : standard);
			server.oos.writeObject(name == null ? "" : InsightSmartServer.toURL(name));
			InsightSmartServer.debugOut("82 GET_STANDARD_DESC " + standard + ": " + (name == null ? "none." : name));
			return true;

		case GET_FULL_INFO_LITE:
			objectID = server.ois.readInt();
			collection = findCollection(server.portCollections, objectID);
			data = (collection == null) ? new Object[0] : getObjectData(collection, collection.getRecord(objectID));
			server.oos.writeObject(data);
			InsightSmartServer.debugOut("23 GET_FULL_INFO_LITE object " + objectID + ": "
				+ (collection == null ? "no such object." : data.length / 2 + " fields."));
			return true;

		case EDIT_FULL_DATA:
			objectID = server.ois.readInt();
			fields = server.readList();
			values = server.readList();
			collection = findCollection(server.portCollections, objectID);
			record = (collection == null) ? null : collection.getRecord(objectID);
			done = record != null && canSave(collection, fields, values);
			if (done) setValues(record, fields, values);
			server.oos.writeBoolean(done);
			InsightSmartServer.debugOut("24 EDIT_FULL_DATA object " + objectID + ", " + fields.size() + " fields: "
				+ (record == null ? "no such object." : done ? "saved." : "refused."));
			return true;

		case ADD_FULL_DATA:
			name = (String)server.ois.readObject();
			server.ois.readObject();
			fields = server.readList();
			values = server.readList();
			collection = findCollection(fields);
			record = (collection != null && canSave(collection, fields, values)) ? addRecord(collection, name, fields, values) : null;
			server.oos.writeBoolean(record != null);
			InsightSmartServer.debugOut("25 ADD_FULL_DATA " + fields.size() + " fields, group \"" + name + "\": "
				+ (record == null ? "refused." : "object " + record.get("objectID") + " of " + collection.getName() + "."));
			return true;

		case GET_VOCABULARY:
		case ADD_VOCABULARY:
		case REMOVE_VOCABULARY:
			table = (String)server.ois.readObject();
			name = (String)server.ois.readObject();
			value = (command == GET_VOCABULARY) ? null : (String)server.ois.readObject();
			terms = getVocabulary(server.portCollections, name);
			if (command == GET_VOCABULARY) {
				server.oos.writeObject(terms == null ? new Vector() : new Vector(terms));
			} else if (terms != null && command == ADD_VOCABULARY && !terms.contains(value)) {
				terms.addElement(value);
			} else if (terms != null && command == REMOVE_VOCABULARY) {
				terms.removeElement(value);
			}
			InsightSmartServer.debugOut(command + (command == GET_VOCABULARY ? " GET_VOCABULARY " : command == ADD_VOCABULARY
				? " ADD_VOCABULARY \"" + value + "\" to " : " REMOVE_VOCABULARY \"" + value + "\" from ") + table + "." + name + ": "
				+ (terms == null ? "no vocabulary." : terms.size() + " terms."));
			return true;

		case GET_LINKS:
			collection = InsightCollectionData.getCollection((String)server.ois.readObject(), (String)server.ois.readObject());
			server.ois.readObject();
			values = (Vector)server.ois.readObject();
			imageID = server.ois.readLong();
			list = new Vector();
			for (int i = 0; collection != null && i < getLinks(collection).size(); i++) {
				link = (LinkData)getLinks(collection).elementAt(i);
				if (link.getImageID() == imageID && (link.getSaveLocation() == LinkData.COLLECTION
						|| isUserGroup(values, link.getGroupName(), link.getGroupCodeKey()))) {
					list.addElement(link);
				}
			}
			server.oos.writeObject(list);
			InsightSmartServer.debugOut("64 GET_LINKS image " + imageID + ": "
				+ (collection == null ? "unknown collection." : list.size() + " links."));
			return true;

		case SAVE_LINK:
			link = (LinkData)server.ois.readObject();
			collection = InsightCollectionData.getCollection(link.getInstitutionID(), link.getCollectionID());
			done = collection != null && collection.getRecord(link.getObjectID()) != null && link.getRegion() != null
				&& (link.getSaveLocation() == LinkData.COLLECTION
					|| (link.getSaveLocation() == LinkData.USER_GROUP && link.getGroupName() != null));
			if (done) {
				removeLink(collection, link.getImageID(), link.getRegion(), link.getSaveLocation(), link.getGroupName(),
					link.getGroupCodeKey());
				getLinks(collection).addElement(link);
			}
			server.oos.writeBoolean(done);
			InsightSmartServer.debugOut("65 SAVE_LINK on image " + link.getImageID() + " at " + link.getRegion()
				+ (link.getSaveLocation() == LinkData.USER_GROUP ? " to user group " + link.getGroupName() : " to the collection")
				+ ": " + (done ? "saved." : "refused."));
			return true;

		case REMOVE_LINK:
			collection = InsightCollectionData.getCollection((String)server.ois.readObject(), (String)server.ois.readObject());
			server.ois.readObject();
			groupName = (String)server.ois.readObject();
			codeKey = (String)server.ois.readObject();
			imageID = server.ois.readLong();
			region = (Rectangle)server.ois.readObject();
			location = server.ois.readInt();
			done = collection != null && removeLink(collection, imageID, region, location, groupName, codeKey);
			server.oos.writeBoolean(done);
			InsightSmartServer.debugOut("66 REMOVE_LINK on image " + imageID + " at " + region
				+ (location == LinkData.USER_GROUP ? " from user group " + groupName : "") + ": " + (done ? "removed." : "no such link."));
			return true;

		default:
			return false;
		}
	}


	/**
	 * The full data of a record by the fields of a standard, in their display order: the
	 * collection's first standard if it does not offer the given one.
	 */
	protected static Vector getFullInfo(InsightCollectionData collection, Hashtable record, String standard) {
		Vector					result = new Vector();
		FieldStandardRelations	fsr;
		FieldMapping			fm;
		Field					field;


		if (standard == null || !collection.getStandards().contains(standard)) {
			standard = (String)collection.getStandards().firstElement();
		}
		fsr = InsightCollectionData.getRelations(standard);
		for (int i = 0; i < fsr.fieldMappings.size(); i++) {
			fm = (FieldMapping)fsr.fieldMappings.elementAt(i);
			field = new Field();
			field.fieldID = fm.fieldID;
			field.fieldName = fm.fieldName;
			field.fieldDisplayName = fm.fieldDisplayName;
			field.fieldType = fm.fieldType;
			field.date = fm.date;
			field.descriptionURL = (fm.fieldDescriptionURL == null) ? "" : fm.fieldDescriptionURL;
			field.stringType = (fm.longString == 1) ? Field.LONG_STRING : Field.EXPANDABLE_SHORT_STRING;
			result.addElement(new FieldValue(field, collection.getValue(record, fm)));
		}
		return result;
	}


	/**
	 * A record for the editor: each field of the collection and the record's value in it, as
	 * text (dates too); a field with a vocabulary is picked from it, a long one has a box of
	 * several lines.
	 */
	protected static Object[] getObjectData(InsightCollectionData collection, Hashtable record) {
		Object[]	data = new Object[collection.fields.size() * 2];
		Field		field;
		Field		copy;


		for (int i = 0; i < collection.fields.size(); i++) {
			field = (Field)collection.fields.elementAt(i);
			copy = new Field();
			copy.fieldID = field.fieldID;
			copy.fieldName = field.fieldName;
			copy.fieldDisplayName = field.fieldDisplayName;
			copy.fieldType = Field.TYPE_STRING;
			copy.vocabulary = ((Hashtable)vocabularies.get(collection)).get(field.fieldName) != null;
			copy.stringType = isLong(collection, field) ? Field.LONG_STRING : Field.EXPANDABLE_SHORT_STRING;
			data[2 * i] = copy;
			data[2 * i + 1] = (record.get(field.fieldName) == null) ? "" : record.get(field.fieldName);
		}
		return data;
	}


	/**
	 * Whether a field of a collection maps to a field of a standard flagged "long".
	 */
	protected static boolean isLong(InsightCollectionData collection, Field field) {
		Vector		mapsTo = (Vector)collection.fieldStandards.get(field);
		String[]	m;
		Vector		definitions;
		String[]	d;


		for (int i = 0; i < mapsTo.size(); i++) {
			m = (String[])mapsTo.elementAt(i);
			definitions = InsightCollectionData.getStandardFields(m[0]);
			for (int j = 0; definitions != null && j < definitions.size(); j++) {
				d = (String[])definitions.elementAt(j);
				if (d[0].equals(m[1]) && (" " + d[4] + " ").indexOf(" long ") >= 0) return true;
			}
		}
		return false;
	}


	/**
	 * Whether edited or new values (for the editor's fields) may be saved: the collection's
	 * records must be editable (server.ObjectsEditable), every field one of its own, and no
	 * required field empty.
	 */
	protected static boolean canSave(InsightCollectionData collection, Vector fields, Vector values) {
		Vector		required = (Vector)requiredFields.get(collection);
		Field		field;
		String		value;


		if (!collection.getBoolean("server.ObjectsEditable") || fields.size() != values.size()) return false;
		for (int i = 0; i < fields.size(); i++) {
			field = (Field)fields.elementAt(i);
			value = (String)values.elementAt(i);
			if (collection.getField(field.fieldID) == null) return false;
			if (required.contains(field.fieldName) && (value == null || value.trim().length() == 0)) return false;
		}
		return true;
	}


	/**
	 * Puts the values in the record; an empty value leaves the field out.
	 */
	protected static void setValues(Hashtable record, Vector fields, Vector values) {
		String		name;
		String		value;


		for (int i = 0; i < fields.size(); i++) {
			name = ((Field)fields.elementAt(i)).fieldName;
			value = (String)values.elementAt(i);
			if (value == null || value.trim().length() == 0) record.remove(name);
			else record.put(name, value.trim());
		}
	}


	/**
	 * Adds a record with the values to a collection, with the next object ID and an image ID of
	 * its own, and to the named group (the collection's initial group, as the client sends it)
	 * and the groups of that name open now.
	 */
	protected static Hashtable addRecord(InsightCollectionData collection, String groupName, Vector fields, Vector values) {
		Hashtable						record = new Hashtable();
		int								objectID = 0;
		InsightSmartServer.OpenGroup	open;


		setValues(record, fields, values);
		synchronized (collection.records) {
			for (int i = 0; i < collection.records.size(); i++) {
				objectID = Math.max(objectID, InsightCollectionData.getObjectID((Hashtable)collection.records.elementAt(i)));
			}
			objectID++;
			record.put("institutionID", collection.getInstitutionID());
			record.put("collectionID", collection.getCollectionID());
			record.put("objectID", "" + objectID);
			record.put("image", objectID + "01");
			collection.records.addElement(record);
		}
		if (groupName != null && collection.groups.get(groupName) != null) {
			((Vector)collection.groups.get(groupName)).addElement(record);
			for (java.util.Enumeration e = InsightSmartServer.openGroups.elements(); e.hasMoreElements();) {
				open = (InsightSmartServer.OpenGroup)e.nextElement();
				if (open.collection == collection && groupName.equals(open.name)) open.records.addElement(record);
			}
		}
		return record;
	}


	/**
	 * The first of the collections that has a record with the object ID, null if none has.
	 */
	protected static InsightCollectionData findCollection(Vector collections, int objectID) {
		for (int i = 0; i < collections.size(); i++) {
			if (((InsightCollectionData)collections.elementAt(i)).getRecord(objectID) != null) {
				return (InsightCollectionData)collections.elementAt(i);
			}
		}
		return null;
	}


	/**
	 * The collection whose field is the first of the fields, null if none.
	 */
	protected static InsightCollectionData findCollection(Vector fields) {
		InsightCollectionData	collection;


		for (int i = 0; !fields.isEmpty() && i < InsightCollectionData.getCollections().size(); i++) {
			collection = (InsightCollectionData)InsightCollectionData.getCollections().elementAt(i);
			if (collection.getField(((Field)fields.firstElement()).fieldID) != null) return collection;
		}
		return null;
	}


	/**
	 * The record of a collection whose image has the given ID, null if there is none.
	 */
	protected static Hashtable findRecord(InsightCollectionData collection, long imageID) {
		for (int i = 0; i < collection.records.size(); i++) {
			if (InsightCollectionData.getImageID((Hashtable)collection.records.elementAt(i)) == imageID) {
				return (Hashtable)collection.records.elementAt(i);
			}
		}
		return null;
	}


	/**
	 * The terms of the named field's vocabulary in the first of the collections that has one,
	 * null if none has.
	 */
	protected static Vector getVocabulary(Vector collections, String fieldName) {
		Vector		terms;


		for (int i = 0; i < collections.size(); i++) {
			terms = (Vector)((Hashtable)vocabularies.get(collections.elementAt(i))).get(fieldName == null ? "" : fieldName);
			if (terms != null) return terms;
		}
		return null;
	}


	protected static Vector getLinks(InsightCollectionData collection) {
		return (Vector)links.get(collection);
	}


	/**
	 * Whether the user groups (UserGroupShell) include the one with the name and code key.
	 */
	protected static boolean isUserGroup(Vector userGroups, String name, String codeKey) {
		UserGroupShell		group;


		for (int i = 0; userGroups != null && i < userGroups.size(); i++) {
			group = (UserGroupShell)userGroups.elementAt(i);
			if (group.name != null && group.name.equals(name) && group.codeKey != null && group.codeKey.equals(codeKey)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Removes the link saved at a point of an image, in the collection or the named user group;
	 * false if there is none.
	 */
	protected static boolean removeLink(InsightCollectionData collection, long imageID, Rectangle region, int location,
			String groupName, String codeKey) {
		LinkData	link;


		synchronized (getLinks(collection)) {
			for (int i = 0; i < getLinks(collection).size(); i++) {
				link = (LinkData)getLinks(collection).elementAt(i);
				if (link.getImageID() == imageID && link.getRegion() != null && link.getRegion().equals(region)
						&& link.getSaveLocation() == location && (location != LinkData.USER_GROUP
							|| (("" + link.getGroupName()).equals(groupName) && ("" + link.getGroupCodeKey()).equals(codeKey)))) {
					getLinks(collection).removeElementAt(i);
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Reads editing.txt and links.txt of every collection, once for each loading of the
	 * collections.
	 */
	protected static synchronized void load() throws IOException {
		InsightCollectionData	collection;
		File					folder;


		if (loadedFor == InsightCollectionData.getCollections()) return;
		links = new Hashtable();
		vocabularies = new Hashtable();
		requiredFields = new Hashtable();
		for (int i = 0; i < InsightCollectionData.getCollections().size(); i++) {
			collection = (InsightCollectionData)InsightCollectionData.getCollections().elementAt(i);
			folder = new File(InsightCollectionData.folder, collection.key);
			loadEditing(collection, new File(folder, "editing.txt"));
			links.put(collection, loadLinks(collection, new File(folder, "links.txt")));
		}
		loadedFor = InsightCollectionData.getCollections();
	}


	/**
	 * editing.txt: "required: field names" and vocabularies, "[field name]" and a term a line.
	 */
	protected static void loadEditing(InsightCollectionData collection, File file) throws IOException {
		Hashtable		fieldVocabularies = new Hashtable();
		Vector			required = new Vector();
		Vector			lines = file.exists() ? InsightCollectionData.readLines(file) : new Vector();
		Vector			terms = null;
		String			line;
		StringTokenizer	st;


		for (int i = 0; i < lines.size(); i++) {
			line = (String)lines.elementAt(i);
			if (line.startsWith("[") && line.endsWith("]")) {
				terms = new Vector();
				fieldVocabularies.put(line.substring(1, line.length() - 1).trim(), terms);
			} else if (terms == null && line.startsWith("required:")) {
				st = new StringTokenizer(line.substring(9), ",");
				while (st.hasMoreTokens()) required.addElement(st.nextToken().trim());
			} else if (terms != null) {
				terms.addElement(line);
			}
		}
		vocabularies.put(collection, fieldVocabularies);
		requiredFields.put(collection, required);
	}


	/**
	 * links.txt: blocks of "name: value" lines separated by blank lines, starting "link: kind".
	 */
	protected static Vector loadLinks(InsightCollectionData collection, File file) throws IOException {
		Vector			result = new Vector();
		Vector			blocks = new Vector();
		Hashtable		block = null;
		BufferedReader	in;
		String			line;


		if (!file.exists()) return result;
		in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("#") || line.indexOf(':') < 0) continue;
				if (line.startsWith("link:")) {
					block = new Hashtable();
					blocks.addElement(block);
				}
				if (block != null) block.put(line.substring(0, line.indexOf(':')).trim(), line.substring(line.indexOf(':') + 1).trim());
			}
		} finally {
			in.close();
		}
		for (int i = 0; i < blocks.size(); i++) {
			result.addElement(toLink(collection, (Hashtable)blocks.elementAt(i)));
		}
		return result;
	}


	/**
	 * The link of a block of links.txt.
	 */
	protected static LinkData toLink(InsightCollectionData collection, Hashtable block) {
		CollectionKeyWrapper	key = new CollectionKeyWrapper(collection.getInstitutionID(), collection.getCollectionID(), null);
		String					kind = (String)block.get("link");
		long					imageID = Long.parseLong((String)block.get("image"));
		int						objectID = InsightCollectionData.getObjectID(findRecord(collection, imageID));
		int[]					point = toNumbers((String)block.get("point"));
		int[]					numbers;
		LinkData				link;
		AnnotationLinkData		annotation;
		ImageLinkData			image;
		Hashtable				linked;
		Vector					labels = new Vector();
		Vector					fields;
		String					font;


		if (kind.equals("annotation")) {
			annotation = new AnnotationLinkData(key, objectID, imageID);
			annotation.setText((String)block.get("text"));
			annotation.setDisplayMode("immediate".equals(block.get("display")) ? AnnotationLinkData.IMMEDIATE : AnnotationLinkData.ICON);
			font = (String)block.get("font");
			numbers = toNumbers(font.substring(font.indexOf(',') + 1));
			annotation.setFontDescriptor(new FontDescriptor(font.substring(0, font.indexOf(',')).trim(), numbers[0], numbers[1]));
			numbers = toNumbers((String)block.get("window"));
			annotation.setTextWndSize(new Dimension(numbers[0], numbers[1]));
			numbers = toNumbers((String)block.get("distance"));
			annotation.setTextWndDistance(new Dimension(numbers[0], numbers[1]));
			link = annotation;
		} else if (kind.equals("image")) {
			linked = findRecord(collection, Long.parseLong((String)block.get("to")));
			image = new ImageLinkData(key, objectID, imageID);
			image.setLinkedObjectID(InsightCollectionData.getObjectID(linked));
			image.setLinkedImageID(InsightCollectionData.getImageID(linked));
			image.setLinkedImageInstitutionID(collection.getInstitutionID());
			image.setLinkedImageCollectionID(collection.getCollectionID());
			image.setLinkedMediaType(InsightCollectionData.getMediaType(linked));
			image.setResolution(Integer.parseInt((String)block.get("resolution")));
			numbers = toNumbers((String)block.get("size"));
			image.setTotalImageSize(new Dimension(numbers[0], numbers[1]));
			numbers = toNumbers((String)block.get("window"));
			image.setWindowRectangle(new Rectangle(numbers[0], numbers[1], numbers[2], numbers[3]));
			//the labels of the linked image's thumbnail
			fields = InsightSmartServer.getFieldMappings(collection, "thumbnailFields", (String)collection.getStandards().firstElement());
			for (int i = 0; i < fields.size(); i++) labels.addElement(collection.getValue(linked, (FieldMapping)fields.elementAt(i)));
			image.setInformation(labels);
			link = image;
		} else {
			link = new WebLinkData(key, objectID, imageID, InsightSmartServer.toURL((String)block.get("address")));
		}
		link.setRegion(new Rectangle(point[0], point[1], 0, 0));
		numbers = toNumbers((String)block.get("color"));
		link.setColor(new Color(numbers[0], numbers[1], numbers[2]));
		link.setAuthorshipInfo(new LinkAuthorshipInfo(value(block, "author"), value(block, "subject"), value(block, "category"),
			value(block, "organisation"), value(block, "email"), value(block, "username"),
			java.sql.Date.valueOf((String)block.get("date")).getTime()));
		return link;
	}


	/**
	 * A value of a block, "" if it has none.
	 */
	protected static String value(Hashtable block, String name) {
		return (block.get(name) == null) ? "" : (String)block.get(name);
	}


	/**
	 * The numbers of a list separated by commas.
	 */
	protected static int[] toNumbers(String list) {
		StringTokenizer		st = new StringTokenizer(list, ",");
		int[]				numbers = new int[st.countTokens()];


		for (int i = 0; i < numbers.length; i++) numbers[i] = Integer.parseInt(st.nextToken().trim());
		return numbers;
	}
}
