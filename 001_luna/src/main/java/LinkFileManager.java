import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

// ================================ CLASS ====================================
/**
 * This class is a manager that contains methods which can be used by
 * the local Insight program to enable use of Links on the ImageWorkspace.
 */
// ===========================================================================
public class LinkFileManager
	implements FilenameFilter
{

	/** A string for this class. */
	public static final String COMPONENT_NAME = "LinkFileManager";

	/** A String code for this class. */
	public static final String COMPONENT_CODE = "LFM";

	/**
	 * The file extension of the stored link files.
	 */
	public static final String LINK_FILE_EXT = "link";

	/**
	 * The String prefix to append to the InstitutionID when storing to a file.
	 */
	public static final String INSTITUTION_PREFIX = "InstID-";

	/**
	 * The String prefix to append to the CollectionID when storing to a file.
	 */
	public static final String COLLECTION_PREFIX = "CollID-";

	/**
	 * The String prefix to append to the VC when storing to a file.
	 */
	public static final String VC_PREFIX = "VCID-";

	/**
	 * The String prefix to append to the source image ID when storing to a file.
	 */
	public static final String IMAGE_PREFIX = "Image-";

	/**
	 * The String prefix to append to the source region when storing to a file.
	 */
	public static final String REGION_PREFIX = "Region-";


	/**
	 * The relative file path where the Link files are stored.
	 */
	protected String linkFilePath = "Link-Image-Files";


	// =============================== METHOD ===================================
	/**
	 * This method creates a String to describe the region for use when storing
	 * to a file.
	 */
	// =============================== METHOD ===================================
	protected String getRegionHeader(Rectangle r) {
		// ======================== METHOD ==================================
		String regionHeader = REGION_PREFIX + r.x + "-" + r.y + "-" +
											r.width + "-" + r.height;
		// Example: Rectangle(10, 20, 30, 40) gives "Region-10-20-30-40". A null r throws
		// NullPointerException.
		return regionHeader;
	}


	// =============================== METHOD ===================================
	/**
	 * This method creates a String to describe the collection from which the link
	 * is drawn from, for use when storing to a file.
	 */
	// =============================== METHOD ===================================
	protected String getDirectoryPath(CollectionKey c, String groupName,
											String groupKey, long imgID) {
		// ======================== METHOD ==================================
		String dirPath;

		// The group subdirectory is used only when both the name and the key are non-null. If
		// either is null, the collection directory is used.
		if(groupName == null || groupKey == null) {
			// Example: default path, collection header "I-C-NA", image 7 gives
			// "Link-Image-Files/I-C-NA/Image-7/". The trailing separator lets callers append a
			// file name directly.
			dirPath = linkFilePath + File.separator + getCollectionHeader(c) +
									File.separator +
									getImageHeader(imgID) +
									File.separator;
		}
		else {
			// Example with group "G" and key "K": "Link-Image-Files/I-C-NA/G-K/Image-7/".
			dirPath = linkFilePath + File.separator + getCollectionHeader(c) +
									File.separator +
									getUserGroupHeader(groupName, groupKey) +
									File.separator +
									getImageHeader(imgID) +
									File.separator;
		}
		return dirPath;
	}



	/**
	 * Creates a new LinkFileManager, which is used to store
	 * ImageLink and AnnotationLink objects to files.  Also contains methods
	 * for retrieving the objects from the file system.
	 * <p>
	 * @param dirName String containing the relative path for downloading
	 * new links to and retrieving existing links from.
	 */
	// =============================== METHOD =====================================
	public LinkFileManager(String dirName) {
		// ======================== METHOD =====================================
		if(dirName != null) {
			// A null dirName keeps the default relative path, which is resolved against the
			// process working directory.
			linkFilePath = dirName;
		}
	}


	// =============================== METHOD ===================================
	/**
	 * This method is used to retrieve any links for the image, stored locally
	 * and then copied into the previously created groupDir.
	 * <p>
	 * @param collKey a key corresponding to the collection from which previous
	 * Links might have been downloaded.
	 * <p>
	 * @param imageID an long value that represents the unique reference ID
	 * for the image Object we've selected.  This image must have originated
	 * from the same source as the current ImageWorkspace.
	 * <p>
	 * @return a Vector of the links found, empty if there are none.
	 */
	// =============================== METHOD ===================================
	public Vector getLinks(CollectionKey collKey, long imageID) {
		// ======================== METHOD =====================================
		return getLinks(collKey, null, null, imageID);
	}


	// =============================== METHOD ===================================
	/**
	 * This method is used to retrieve any links for the image, stored locally
	 * and then copied into the previously created groupDir.
	 * <p>
	 * @param collKey a key corresponding to the collection from which previous
	 * Links might have been downloaded.
	 * <p>
	 * @param groupName the local name assigned to an User Group from which previous
	 * Links might have been downloaded.  There is a one-to-one correspondence
	 * between group Names and Group Code Keys.  When the value is null, then
	 * just check the collection directory (when dealing with local copies
	 * of links from a collection.)
	 * <p>
	 * @param groupKey a key corresponding to the User Group from which previous
	 * Links might have been downloaded.  Provides a unique ID for each one-to-one
	 * correspondence between groupName and group key.
	 * <p>
	 * @param imageID a long value that represents the unique reference ID
	 * for the image Object we've selected.  This image must have originated
	 * from the same source as the current ImageWorkspace.
	 * <p>
	 * @return a Vector of the links found, empty if there are none.
	 */
	// =============================== METHOD ===================================
	public Vector getLinks(CollectionKey collKey, String groupName, String groupKey, long imageID) {
		// ======================== METHOD =====================================
		debugOut("in getLinks().");

		/* The links are stored here. */
		Vector linkVector = new Vector();
		
		// Get the path for the images.
		String dirPath = getDirectoryPath(collKey, groupName, groupKey, imageID);

		// dirPath already ends with a separator, so file names are appended to it without one.
		debugOut("Retrieving available links for " + dirPath);
		File downFileDir = new File(dirPath);

		/* Names of the link files in the directory. */
		String[] fileNames = downFileDir.list(this);

		// File.list returns null when the directory does not exist or cannot be read, and an empty
		// Vector is returned in that case.
		if(fileNames != null) {
			for(int i = 0; i < fileNames.length; i++) {
				String fileName = fileNames[i];

				// This repeats the filter in accept, so the result stays the same even if list is
				// called without this filter.
				if(fileName.endsWith("." + LINK_FILE_EXT)) {
					/* A path to a link file with an object storing the link data. */
					String filePath = dirPath + fileName;
					// Files that are missing or cannot be read as LinkData come back as null and
					// are skipped.
					LinkData newLink = getLink(filePath);
					if(newLink != null) {
						// The group fields are overwritten with the lookup arguments, so each link
						// reflects the directory it was found in. For collection lookups both
						// become null.
						newLink.setGroupName(groupName);
						newLink.setGroupCodeKey(groupKey);	
						linkVector.addElement(newLink);
					}
				}
			}
		}

		return linkVector;
	}


	// =============================== METHOD ===================================
	/**
	 * This method detects the case where we've busted through a directory
	 * maze and found a file that looks like it contains Link information.
	 */
	// =============================== METHOD ===================================
	public boolean accept(File dir, String name) {
		// ======================== METHOD ==================================
		if ((name != null) &&
			name.endsWith("." + LINK_FILE_EXT)) {
			// The match is case-sensitive on the ".link" suffix only, so a directory with that
			// ending would also pass.
			return true;
		} else {
			return false;
		}
	}



	// ============================= METHOD ===================================
	/**
	 * This method displays the passed message to the console if advanced
	 * debugging mode is enabled, using the current component's name.
	 * <p>
	 * @param msg A string containing the message to print to the command
	 * window if advanced debugging is turned on for this class.
	 * <p>
	 * @see debugOut(String, int)
	 */
	// ============================= METHOD ===================================
	public static void debugOut(String msg) {
		// ========================= METHOD ===================================
		debugOut(msg, 3);
	}


	// ============================= METHOD ===================================
	/**
	 * This method displays the passed message to the console (levels 1 and
	 * lower) if advanced debugging mode (level 2) is enabled, using the
	 * current component's name.
	 * <p>
	 * @param msg A string containing the message to print to the command
	 * window if advanced debugging is turned on for this class.
	 * @param     level An integer that allows the user to add several
	 * debugging statements within a class and only print those equal to
	 * or greater than a certain level.  Has a range of 1-5, where 1 (the
	 * default is essential debug statements, and 5 is tightly nested debugging
	 * statements.
	 */
	// ============================= METHOD ===================================
	public static void debugOut(String msg, int level) {
		// ========================= METHOD ===================================
		Debug.debugOut(COMPONENT_CODE + ": " + msg, level);
	}


	// =============================== METHOD ===================================
	/**
	 * This method deletes the links for the specified regions, from the
	 * specified image.
	 * <p>
	 * @param collKey a key corresponding to the collection from which previous
	 * Links might have been downloaded.
	 * <p>
	 * @param imageID a long value that represents the unique reference ID
	 * for the image Object we've selected.  This image must have originated
	 * from the same source as the current ImageWorkspace.
	 * <p>
	 * @param r the Rectangle for which a reference to the Link data should
	 * be created.
	 * <p>
	 */
	// =============================== METHOD ===================================
	public boolean deleteLink(CollectionKey collKey, long imageID, Rectangle r) {
		// ======================== METHOD ==================================
		return deleteLink(collKey, null, null, imageID, r);
	}


	// =============================== METHOD ===================================
	/**
	 * This method deletes the links for the specified regions, from the
	 * specified image.
	 * <p>
	 * @param collKey a key corresponding to the collection from which previous
	 * Links might have been downloaded.
	 * <p>
	 * @param groupName the name of the User Group to look for the Link in.
	 * When the value is null, then just check the collection directory
	 * files.
	 * <p>
	 * @param groupCodeKey the code key of the User Group to look for the
	 * Link in.  When the value is null, then just check the collection
	 * directory files.
	 * <p>
	 * @param imageID a long value that represents the unique reference ID
	 * for the image Object we've selected.  This image must have originated
	 * from the same source as the current ImageWorkspace.
	 * <p>
	 * @param r the Rectangle for which a reference to the Link data should
	 * be created.
	 * <p>
	 */
	// =============================== METHOD ===================================
	public boolean deleteLink(CollectionKey collKey, String groupName,
								String groupCodeKey, long imageID, Rectangle r) {
		// ======================== METHOD ==================================
		return deleteLink(collKey, groupName, groupCodeKey, imageID, r, true);
	}


	// =============================== METHOD ===================================
	/**
	 * This method deletes the links for the specified regions, from the
	 * specified image.
	 * <p>
	 * @param collKey a key corresponding to the collection from which previous
	 * Links might have been downloaded.
	 * <p>
	 * @param groupName the name of the User Group to look for the Link in.
	 * When the value is null, then just check the collection directory
	 * files.
	 * <p>
	 * @param groupCodeKey the code key of the User Group to look for the
	 * Link in.  When the value is null, then just check the collection
	 * directory files.
	 * <p>
	 * @param imageID a long value that represents the unique reference ID
	 * for the image Object we've selected.  This image must have originated
	 * from the same source as the current ImageWorkspace.
	 * <p>
	 * @param r the Rectangle for which a reference to the Link data should
	 * be created.
	 * <p>
	 * @param deleteFile whether the file should be deleted from disk or not.
	 * If the file exists and this parameter is false, we return false
	 * without deleting the file.
	 */
	// =============================== METHOD ===================================
	public boolean deleteLink(CollectionKey collKey, String groupName,
								String groupCodeKey, long imageID, Rectangle r,
								boolean deleteFile) {
		// ======================== METHOD ==================================
		debugOut("in deleteLink().");
		// This uses the same path formula as saveLink. A link is found only with the same
		// collection key, group pair, image ID and region it was saved under.
		String filePath = getFilePath(collKey, groupName, groupCodeKey, imageID, r);
		debugOut("Finding file at " + filePath);

		/* The file object for the link. */
		File downFileDir = new File(filePath);

			// If file exists, not forcing removal, return false.
			if(downFileDir.exists() && !deleteFile) {
				// When the file is absent, execution falls through to delete, which then returns
				// false.
				return false;
			}
			// File.delete reports failure by returning false rather than throwing.
			boolean result = downFileDir.delete();
			if(result)
				debugOut(filePath + " successfully deleted.");
			else
				debugOut(filePath + " not deleted.");
			return result;
	}


	// =============================== METHOD ===================================
	/**
	 * This method creates a string to associate with a user group and an Insight
	 * code key.  In effect, this is the directory for the User Group's Links in
	 * this collection.
	 */
	// =============================== METHOD ===================================
	protected String getUserGroupHeader(String groupName, String key) {
		// ======================== METHOD ==================================
		return groupName + "-" + key;
	}



	// =============================== METHOD ===================================
	/**
	 * This method creates a string to associate with a source image, so that
	 * we can organize the storage of all sorts of links into sub-directories.
	 */
	// =============================== METHOD ===================================
	protected String getImageHeader(long imgID) {
		// ======================== METHOD ==================================
		return IMAGE_PREFIX + imgID;
	}


	// =============================== METHOD ===================================
	/**
	 * This method cleans up a string that will be used as a filename.
	 */
	// =============================== METHOD ===================================
	protected String cleanFilename(String origString) {
		// ======================== METHOD ==================================
		String cleanstring = origString;
		// Path separators and other characters that Windows forbids in file names become '-'.
		// Example: "a/b:c" becomes "a-b-c".
		cleanstring = cleanstring.replace('/', '-');
		cleanstring = cleanstring.replace('\\', '-');
		cleanstring = cleanstring.replace(':', '-');
		cleanstring = cleanstring.replace('"', '-');
		cleanstring = cleanstring.replace('*', '-');
		cleanstring = cleanstring.replace('?', '-');
		cleanstring = cleanstring.replace('|', '-');
		return cleanstring;
	}


	// =============================== METHOD ===================================
	/**
	 * This method creates a String to describe the collection from which the
	 * Link is drawn, for use when storing to a file.
	 */
	// =============================== METHOD ===================================
	protected String getCollectionHeader(CollectionKey c) {
		// ======================== METHOD ==================================
		String instID = c.getInstitutionID();
		String collID = c.getCollectionID();
		String vcID = c.getVCID();

		// Example: IDs "I", "C" and a missing VC ID give "I-C-NA" when c is a LinkData.
		return instID + "-" + collID + "-" + vcID;
	}



	// =============================== METHOD ===================================
	/**
	 * This method reads LinkData information from a file at the specified
	 * path and returns the resulting object.  Note:  We need to deal with
	 * connecting the object to the screen after it is received.
	 */
	// =============================== METHOD ===================================
	public LinkData getLink(String filePath) {
		// ======================== METHOD ==================================

		/* The link read from the file. */
		LinkData currentLink = null;


		debugOut("Finding file at " + filePath);
		File downFileDir = new File(filePath);
			// A missing file returns null without raising an exception.
			if(downFileDir.exists()) {
				FileInputStream fis;
				ObjectInputStream in;

				try {
					//Open the file for reading and the object stream on the file.
					fis = new FileInputStream(downFileDir);
					in = new ObjectInputStream(fis);
					// Any failure here, whether an I/O error, an unknown class, an incompatible
					// serialVersionUID, or an object that is not LinkData, is caught below and
					// yields null.
					currentLink = (LinkData) in.readObject();

					in.close();
					fis.close();
				}
				catch(Exception e) {
					debugOut("Exception in getLink(): " + e);
				}
			}
		// null means the file was missing or could not be read as LinkData.
		return currentLink;
	}



	// =============================== METHOD ===================================
	/**
	 * This method is used to save a link, so that we can put it in a store
	 * and then later we can use it to create another LinkData object that
	 * can restore the link to the screen.
	 */
	// =============================== METHOD ===================================
	public boolean saveLink(LinkData linkToSave) {
		// ======================== METHOD ==================================
		return saveLink(linkToSave, null, null);
	}


	// =============================== METHOD ===================================
	/**
	 * This method is used to save a link, so that we can put it in a store
	 * and then later we can use it to create another LinkData object that
	 * can restore the link to the screen.
	 */
	// =============================== METHOD ===================================
	public boolean saveLink(LinkData linkToSave, String groupName, String groupCodeKey) {
		// ======================== METHOD ==================================
		return saveLink(linkToSave, groupName, groupCodeKey, true);
	}


	// =============================== METHOD ===================================
	/**
	 * This method is used to save a link, so that we can put it in a store
	 * and then later we can use it to create another LinkData object that
	 * can restore the link to the screen.
	 */
	// =============================== METHOD ===================================
	public boolean saveLink(LinkData linkToSave, String groupName, String groupCodeKey,
																boolean overwriteFile) {
		// ======================== METHOD ==================================
		debugOut("in saveLink().");
		// Get the path for the file.
		String filePath = getFilePath(linkToSave,
									groupName, groupCodeKey,
									linkToSave.getImageID(),
									linkToSave.getRegion());

		// Write to the specified file.
		File file = new File(filePath);

		// An existing file implies its directory already exists, so mkdirs is needed only on the
		// else branch.
		if(file.exists())
		{
			// If file exists and not forcing overwrite, return false.
			if(!overwriteFile) {
				// The existing file is left untouched when overwriting is not requested.
				return false;
			}
			file.delete();
		}
		else {
			// Get the path for the directory.
			String dirPath = getDirectoryPath(linkToSave, groupName,
							groupCodeKey, linkToSave.getImageID());
			// Make the directory for the link file if needed.
			// Note: This can potentially create a race condition with other
			// LinkFileManager objects trying to create the directory, but
			// we'll ignore that for now.
			File dirFile = new File(dirPath);
			// mkdirs creates any missing parent directories and returns false if they already
			// exist; that result is not used.
			dirFile.mkdirs();
		}

		// Write this LinkData to the file (this will also create the file, so
		// no need to explicitly create one.)
		FileOutputStream fos;
		ObjectOutputStream out;
		try {
			// Create the necessary stream objects.
			fos = new FileOutputStream(file);
			out = new ObjectOutputStream(fos);

			// This serializes the whole object graph, including authorshipInfo, region and color,
			// so every field type must be Serializable.
			out.writeObject(linkToSave);

			// Close the stream objects.
			out.close();
			fos.close();
		}
		catch(Exception e) {
			// Any write failure returns false. A partly written file may remain on disk.
			debugOut("Exception in saveLink(): " + e);
			return false;
		}
		// true only when the file is present after writing.
		return file.exists();
	}

	// =============================== METHOD ===================================
	/**
	 * This method creates a String that holds a path for storable Links.
	 */
	// =============================== METHOD ===================================
	protected String getFilePath(CollectionKey c, String groupName, String groupKey,
										long objID, Rectangle r) {
		// ======================== METHOD ==================================
		String filePath = getDirectoryPath(c, groupName, groupKey, objID) +
							getImageHeader(objID) + "-" +
							getRegionHeader(r) + "." + LINK_FILE_EXT;
		// Example: image 7, region (10, 20, 30, 40) gives
		// ".../Image-7/Image-7-Region-10-20-30-40.link". The image header appears both as a
		// directory and in the file name.
		return filePath;
	}


}
