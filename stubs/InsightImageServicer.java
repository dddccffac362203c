/*
 * Stand-in for the image side of the Insight collection server ("InsightServicer"): the commands
 * for an item's image files at their resolutions (34, 35, 17, 4), its JTIP tiles (49, 52) and the
 * size of the object it shows (67), answered from the sample data. Part of the stand-in
 * collection server (InsightSmartServer hands it the commands it does not know).
 * Each collection folder has an images.txt naming, for each image ID, its format and its
 * picture, a file of the HTTP server (<data>/http/) at the image's largest resolution; the
 * HTTP server (InsightHttpServer) scales and cuts the pictures. Resolution r of an image is
 * "up to 96 * 2^r pixels" on its longer side; a media item's resolution 2 is its media file
 * (the record's "file"), below which its picture (its thumbnail) stands.
 */
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class InsightImageServicer implements InsightServicerCommands {

	//the side of a JTIP tile, in pixels
	protected static final int		TILE_SIZE = 256;
	//the formats of images.txt, indexed by ImageFile's format numbers
	protected static final String[]	FORMATS = {"jpeg", "sid", "jtip", "linear", "mp3", "ulaw",
		"cvid", "mpg1", "yuv", "rgb"};

	//images.txt (its path) -> Hashtable of image ID (Long) -> String[] {format, picture}
	protected static Hashtable		images = new Hashtable();


	/**
	 * Reads the arguments of one command on the server's connection and writes its reply.
	 * false for a command that is not one of these.
	 */
	protected static boolean doCommand(InsightSmartServer server, int command)
			throws IOException, ClassNotFoundException {
		InsightCollectionData	collection;
		long					imageID;
		int						resolution;
		int						userCollection;
		Vector					files;
		ImageFile				file;
		Object[]				urls;
		String					url;
		ObjectDimension			dimension;
		Vector					tiles;
		Vector					data;
		InsightJtipTile			tile;
		int						total;


		switch (command) {

		case GET_IMAGE_FILES:
			imageID = server.ois.readLong();
			server.ois.readInt();
			userCollection = server.ois.readInt();
			collection = findCollection(server, userCollection, imageID);
			files = (collection == null) ? new Vector() : getImageFiles(collection, imageID);
			server.oos.writeObject(files);
			debugOut("34 GET_IMAGE_FILES " + imageID + " of collection " + userCollection + ": " + files.size() + " files.");
			return true;

		case GET_IMAGE_FILE:
			imageID = server.ois.readLong();
			resolution = server.ois.readInt();
			server.ois.readInt();
			userCollection = server.ois.readInt();
			collection = findCollection(server, userCollection, imageID);
			files = (collection == null) ? new Vector() : getImageFiles(collection, imageID);
			file = (resolution < files.size()) ? (ImageFile)files.elementAt(resolution) : null;
			if (isWithoutPicture(collection, userCollection, imageID)) {
				file = new ImageFile(new Dimension(0, 0), resolution, null);
			}
			server.oos.writeObject(file);
			debugOut("35 GET_IMAGE_FILE " + imageID + " at " + resolution + ": " + file + ".");
			return true;

		case GET_URLS_WITH_TYPE:
			server.ois.readInt();
			userCollection = server.ois.readInt();
			imageID = server.ois.readLong();
			collection = findCollection(server, userCollection, imageID);
			files = (collection == null) ? new Vector() : getImageFiles(collection, imageID);
			//url, "JPEG" or "SID", size for each of the 9 resolutions; no url for those it lacks,
			//nor for a media file
			urls = new Object[27];
			for (int r = 0; r < files.size() && r < 9; r++) {
				file = (ImageFile)files.elementAt(r);
				if (file.format > ImageFile.IMAGE_TYPE_JTIP) break;
				urls[3 * r] = (file.format == ImageFile.IMAGE_TYPE_JTIP) ? getURL(collection, imageID, r) : file.URL;
				urls[3 * r + 1] = (file.format == ImageFile.IMAGE_TYPE_SID) ? "SID" : "JPEG";
				urls[3 * r + 2] = file.imageSize;
			}
			server.oos.writeInt(urls.length);
			for (int i = 0; i < urls.length; i++) server.oos.writeObject(urls[i]);
			debugOut("17 GET_URLS_WITH_TYPE " + imageID + ": " + files.size() + " resolutions.");
			return true;

		case GET_SINGLE_URL:
			server.ois.readInt();
			userCollection = server.ois.readInt();
			server.ois.readBoolean();
			imageID = server.ois.readLong();
			resolution = server.ois.readInt();
			collection = findCollection(server, userCollection, imageID);
			url = (collection == null) ? null : getURL(collection, imageID, resolution);
			if (isWithoutPicture(collection, userCollection, imageID)) url = "";
			server.oos.writeObject(url);
			debugOut("4 GET_SINGLE_URL " + imageID + " at " + resolution + ": " + url + ".");
			return true;

		case GET_JTIP_IMAGE:
			imageID = server.ois.readLong();
			resolution = server.ois.readInt();
			collection = findCollection(server, -1, imageID);
			file = (collection == null) ? null : getJtipImage(collection, imageID, resolution);
			server.oos.writeObject(file);
			debugOut("49 GET_JTIP_IMAGE " + imageID + " at " + resolution + ": " + file + ".");
			return true;

		case GET_JTIP_JPEG_DATA:
			tiles = (Vector)server.ois.readObject();
			data = new Vector();
			total = 0;
			for (int i = 0; i < tiles.size(); i++) {
				tile = (InsightJtipTile)tiles.elementAt(i);
				data.addElement(getTileData(server, tile));
				total += ((byte[])data.lastElement()).length;
			}
			server.oos.writeInt(tiles.size());
			server.oos.writeInt(total);
			for (int i = 0; i < tiles.size(); i++) {
				server.oos.writeObject(tiles.elementAt(i));
				server.oos.writeInt(((byte[])data.elementAt(i)).length);
				//the bytes go on the socket itself, after the object stream's block
				server.oos.flush();
				server.connectSocket.getOutputStream().write((byte[])data.elementAt(i));
				server.connectSocket.getOutputStream().flush();
			}
			debugOut("52 GET_JTIP_JPEG_DATA: " + tiles.size() + " tiles, " + total + " bytes.");
			return true;

		case GET_OBJ_DIMENSION:
			imageID = server.ois.readLong();
			collection = findCollection(server, -1, imageID);
			dimension = (collection == null) ? null : getObjectDimension(collection, imageID);
			server.oos.writeObject(dimension);
			debugOut("67 GET_OBJ_DIMENSION " + imageID + ": " + dimension + ".");
			return true;

		default:
			return false;
		}
	}


	/**
	 * The image files of an image at each of its resolutions, from 0 up: for a picture in the
	 * format of images.txt (InsightJtipImages for JTIP), for a media item its picture up to
	 * resolution 1 and its media file at 2. Empty for an unknown image.
	 */
	protected static Vector getImageFiles(InsightCollectionData collection, long imageID) throws IOException {
		Vector			files = new Vector();
		String[]		image = getImage(collection, imageID);
		int				format;
		Hashtable		record;
		int				mediaType;


		if (image == null) return files;
		format = getFormat(image[0]);
		record = getRecord(collection, imageID);
		mediaType = (record == null) ? ImageFile.MEDIA_TYPE_IMAGE : InsightCollectionData.getMediaType(record);
		if (mediaType != ImageFile.MEDIA_TYPE_IMAGE) {
			for (int r = 0; r < CollectionConfiguration.MEDIA_REF_RESOLUTION; r++) {
				files.addElement(new ImageFile(getSize(image[1], r), r, getURL(collection, imageID, r),
					ImageFile.IMAGE_TYPE_JPEG, mediaType));
			}
			//the size of the media is not known here: the player finds it
			files.addElement(new ImageFile(new Dimension(0, 0), files.size(),
				InsightSmartServer.toURL((String)record.get("file")), format, mediaType));
			return files;
		}
		for (int r = 0; r <= getTopResolution(image[1]); r++) {
			if (format == ImageFile.IMAGE_TYPE_JTIP) {
				files.addElement(getJtipImage(collection, imageID, r));
			} else {
				files.addElement(new ImageFile(getSize(image[1], r), r, getURL(collection, imageID, r), format));
			}
		}
		return files;
	}


	/**
	 * The URL of the whole picture of an image at a resolution, as JPEG. A SID image's URL takes
	 * the region arguments after it (SidURL).
	 */
	protected static String getURL(InsightCollectionData collection, long imageID, int resolution) throws IOException {
		String[]		image = getImage(collection, imageID);


		if (image == null) return null;
		return InsightSmartServer.toURL(image[1] + "?resolution=" + resolution);
	}


	/**
	 * An image at a resolution cut into tiles (JTIP level = resolution + 1), each tile covering
	 * TILE_SIZE pixels square of it (less at the right and bottom). null for an image without a
	 * picture.
	 */
	protected static InsightJtipImage getJtipImage(InsightCollectionData collection, long imageID, int resolution) throws IOException {
		String[]		image = getImage(collection, imageID);
		Dimension		size;
		int				rows;
		int				cols;
		Vector			tiles = new Vector();


		if (image == null || image[1].length() == 0) return null;
		size = getSize(image[1], resolution);
		rows = (size.height + TILE_SIZE - 1) / TILE_SIZE;
		cols = (size.width + TILE_SIZE - 1) / TILE_SIZE;
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				tiles.addElement(new InsightJtipTile("" + imageID, resolution + 1, row, col,
					new Rectangle(col * TILE_SIZE, row * TILE_SIZE, Math.min(TILE_SIZE, size.width - col * TILE_SIZE),
						Math.min(TILE_SIZE, size.height - row * TILE_SIZE)), null));
			}
		}
		return new InsightJtipImage("" + imageID, resolution + 1, rows, cols, size, tiles);
	}


	/**
	 * The JPEG bytes of a tile, cut from the picture of its image; none for an unknown image.
	 */
	protected static byte[] getTileData(InsightSmartServer server, InsightJtipTile tile) throws IOException {
		long					imageID = Long.parseLong(tile.getImageId());
		InsightCollectionData	collection = findCollection(server, -1, imageID);
		String[]				image = (collection == null) ? null : getImage(collection, imageID);


		if (image == null) return new byte[0];
		return InsightHttpServer.getJpeg(getFile(image[1]),
			tile.getLevel() - 1, tile.getCoverage());
	}


	/**
	 * The size of the object an image shows, from the record's value in its field that maps to a
	 * standard's "dimensions" field: "<height> x <width> <unit>" (unit cm, mm, m, in or ft).
	 * null where the record has none.
	 */
	protected static ObjectDimension getObjectDimension(InsightCollectionData collection, long imageID) {
		Hashtable			record = getRecord(collection, imageID);
		String				value = null;
		Field				field;
		Vector				mapsTo;
		String[]			m;
		Vector				standardFields;
		StringTokenizer		st;
		String				height;
		String				width;
		String				unit;
		int					metric;


		for (int f = 0; record != null && f < collection.fields.size() && value == null; f++) {
			field = (Field)collection.fields.elementAt(f);
			mapsTo = (Vector)collection.fieldStandards.get(field);
			for (int i = 0; i < mapsTo.size(); i++) {
				m = (String[])mapsTo.elementAt(i);
				standardFields = InsightCollectionData.getStandardFields(m[0]);
				for (int j = 0; standardFields != null && j < standardFields.size(); j++) {
					if (((String[])standardFields.elementAt(j))[0].equals(m[1])
							&& ((String[])standardFields.elementAt(j))[1].equals("dimensions")) {
						value = (String)record.get(field.fieldName);
					}
				}
			}
		}
		if (value == null) return null;
		st = new StringTokenizer(value, " x");
		if (st.countTokens() != 3) return null;
		height = st.nextToken();
		width = st.nextToken();
		unit = st.nextToken();
		metric = ObjectDimension.NO_METRIC;
		if (unit.equals("mm")) {
			//in centimetres
			height = "" + Float.parseFloat(height) / 10;
			width = "" + Float.parseFloat(width) / 10;
			unit = "cm";
		}
		if (unit.equals("cm")) metric = ObjectDimension.CENTIMETERS;
		else if (unit.equals("m")) metric = ObjectDimension.METERS;
		else if (unit.equals("in")) metric = ObjectDimension.INCHES;
		else if (unit.equals("ft")) metric = ObjectDimension.FEET;
		return new ObjectDimension(InsightCollectionData.getObjectID(record), imageID, width, height, metric);
	}


	/**
	 * The highest resolution of a picture (a path of the HTTP server).
	 */
	protected static int getTopResolution(String picture) throws IOException {
		return InsightHttpServer.getTopResolution(InsightHttpServer.getPictureSize(getFile(picture)));
	}


	/**
	 * The size of a picture at a resolution: its size halved for each step below its highest.
	 */
	protected static Dimension getSize(String picture, int resolution) throws IOException {
		Dimension	size = InsightHttpServer.getPictureSize(getFile(picture));


		return InsightHttpServer.scale(size, resolution - InsightHttpServer.getTopResolution(size));
	}


	protected static File getFile(String picture) {
		return new File(InsightSmartServer.getDataFolder(), "http" + picture);
	}


	protected static int getFormat(String name) {
		for (int i = 0; i < FORMATS.length; i++) {
			if (FORMATS[i].equals(name)) return i;
		}
		return ImageFile.IMAGE_TYPE_JPEG;
	}


	/**
	 * The record that shows an image: its own image, or one of its further views or pages.
	 * null if none does.
	 */
	protected static Hashtable getRecord(InsightCollectionData collection, long imageID) {
		Hashtable		record;
		String			others;
		StringTokenizer	st;


		for (int i = 0; i < collection.records.size(); i++) {
			record = (Hashtable)collection.records.elementAt(i);
			if (InsightCollectionData.getImageID(record) == imageID) return record;
			others = (record.get("multiview") != null) ? (String)record.get("multiview") : (String)record.get("multipage");
			st = new StringTokenizer(others == null ? "" : others, ", ");
			while (st.hasMoreTokens()) {
				if (Long.parseLong(st.nextToken()) == imageID) return record;
			}
		}
		return null;
	}


	/**
	 * Whether the image is that of a record without a picture (one a client added) in the
	 * collection of the number; collection is the one found to have its picture.
	 */
	protected static boolean isWithoutPicture(InsightCollectionData collection, int userCollection, long imageID) {
		return collection == null && InsightCollectionData.getCollection(userCollection) != null
			&& getRecord(InsightCollectionData.getCollection(userCollection), imageID) != null;
	}


	/**
	 * The collection of the number where it has the image, else the first collection of the
	 * connection's port that has it; null if none has.
	 */
	protected static InsightCollectionData findCollection(InsightSmartServer server, int userCollection, long imageID)
			throws IOException {
		InsightCollectionData	collection = InsightCollectionData.getCollection(userCollection);


		if (collection != null && getImage(collection, imageID) != null) return collection;
		for (int i = 0; i < server.portCollections.size(); i++) {
			collection = (InsightCollectionData)server.portCollections.elementAt(i);
			if (getImage(collection, imageID) != null) return collection;
		}
		return null;
	}


	/**
	 * The line of images.txt of an image: {format, picture}; null if it has none.
	 */
	protected static String[] getImage(InsightCollectionData collection, long imageID) throws IOException {
		File			file = new File(new File(new File(InsightSmartServer.getDataFolder(), "collections"),
			collection.key), "images.txt");
		Hashtable		list;
		Vector			lines;
		String[]		columns;
		StringTokenizer	st;
		String			item;
		long			first;
		long			last;
		Vector			ids;


		synchronized (images) {
			list = (Hashtable)images.get(file.getAbsolutePath());
			if (list == null) {
				list = new Hashtable();
				lines = file.exists() ? InsightCollectionData.readLines(file) : new Vector();
				for (int i = 0; i < lines.size(); i++) {
					columns = InsightCollectionData.split((String)lines.elementAt(i));
					st = new StringTokenizer(columns[0], ",");
					while (st.hasMoreTokens()) {
						item = st.nextToken().trim();
						first = Long.parseLong(item.indexOf('-') < 0 ? item : item.substring(0, item.indexOf('-')).trim());
						last = Long.parseLong(item.indexOf('-') < 0 ? item : item.substring(item.indexOf('-') + 1).trim());
						//a range: the images of the collection's records in it
						ids = new Vector();
						ids.addElement(new Long(first));
						for (int r = 0; first < last && r < collection.records.size(); r++) {
							if (InsightCollectionData.getImageID((Hashtable)collection.records.elementAt(r)) > first
									&& InsightCollectionData.getImageID((Hashtable)collection.records.elementAt(r)) <= last) {
								ids.addElement(new Long(InsightCollectionData.getImageID((Hashtable)collection.records.elementAt(r))));
							}
						}
						for (int j = 0; j < ids.size(); j++) list.put(ids.elementAt(j), new String[] {columns[1], columns[2]});
					}
				}
				images.put(file.getAbsolutePath(), list);
			}
		}
		return (String[])list.get(new Long(imageID));
	}


	protected static void debugOut(String message) {
		InsightSmartServer.debugOut(message);
	}
}
