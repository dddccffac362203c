/*
 * Downloads media into a local cache directory and reads cached files back. getMediaFile stores
 * the image ID, URL, format, resolution, media type and collection key in fields. downloadFromURL
 * then derives a filename from them and reuses an existing file whose length equals the server's
 * content length. Otherwise it hands the connection to a UrlLoader thread and returns the file:
 * URL once the header is read. Files written by cacheImageByteArray begin with FILE_HEADER, which
 * getImageByteArray skips when reading back. The cache directory is static and shared by all
 * instances, and the stillNeeded flag stops work between steps.
 */
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class MediaFileCache implements CollectionKey {
  /**
   * When false, getMediaFile skips downloadFromURL and returns null.
   */
  public static final boolean CACHING = true;
  public static final boolean DELETE_CACHE_ON_EXIT = true;
  public static final int FILENAME_RANDOM_PORTION_LENGTH = 8;
  /**
   * Chunk size used when cacheImageByteArray copies data to disk.
   */
  public static final int DOWNLOAD_BUFFER_SIZE = 2048;

  /**
   * Written ahead of the data in every file cacheImageByteArray creates; getImageByteArray skips
   * FILE_HEADER.length bytes when reading.
   */
  public static final byte[] FILE_HEADER = {(byte) 206,
                                            (byte) 241,
                                            (byte) 154,
                                            (byte) 239,
                                            (byte) 231,
                                            (byte) 181,
                                            (byte) 134};

  /**
   * Relative to the working directory until setCacheDirectory replaces it for every instance.
   */
  protected static String cacheDirectory =
      "Insight-Cache";

  protected ProgressListener progressListener;

  protected String temporaryFilename;
  protected String imageID;
  protected String institutionID;
  protected String collectionID;
  protected String vcID;
  protected URL imageURL;
  protected URL localURL;
  /**
   * Holds -1 while the server reports no length; downloadFromURL retries reading it.
   */
  protected int contentLength;

  protected int contentPosition;

  protected boolean stillNeeded = true;

  protected int progressEnd = 0,
      format,
      resolution,
      mediaType;

  public String getInstitutionID() {
    return institutionID;
  }

  public void cacheImageByteArray(String filename, byte[] imageData) {
    // Null or empty input, or a load that is no longer needed, returns without touching the disk.
    // An existing file with the same name is replaced.
    if (filename == null || imageData == null ||
        imageData.length <= 0 || !stillNeeded) {
      return;
    }
    File file = null;
    FileOutputStream fileOut = null;
    ByteArrayInputStream byteIn = null;
    try {
      file = new File(cacheDirectory + File.separator +
          filename);
      // The canonical-path check rejects names that resolve outside the cache directory, such as
      // "../x".
      if (!isInCacheDirectory(file)) {
        debugOut("Cache filename outside cache directory: '" + filename + "'.");
        return;
      }
      if (file.exists()) {
        file.delete();
      }
      fileOut = new FileOutputStream(file);
      fileOut.write(FILE_HEADER);
      byteIn = new ByteArrayInputStream(imageData);
      byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];
      int position = 0,
          size = imageData.length,
          count,
          writeAmount,
          writePosition;
      // The data is copied in chunks of at most DOWNLOAD_BUFFER_SIZE bytes; for example, 5000
      // bytes go out as 2048, 2048 and 904.
      while (position < size && stillNeeded) {
        writeAmount = DOWNLOAD_BUFFER_SIZE;
        if (writeAmount > size - position) {
          writeAmount = size - position;
        }
        writePosition = 0;
        while (writePosition < writeAmount && stillNeeded) {
          count = byteIn.read(buffer, writePosition,
                  writeAmount - writePosition);
          writePosition += count;
          position += count;
        }
        if (stillNeeded) {
          fileOut.write(buffer, 0, writeAmount);
        }
      }
      byteIn.close();
      fileOut.close();
    } catch (IOException ioe) {
      debugOut("IOException in cacheImageByteArray(): " + ioe);
    }
    // A write cancelled part way deletes the partial file.
    if (!stillNeeded && file != null) {
      file.delete();
    }
  }

  protected Image getImageData(File inputFile) {
    byte[] imageBytes = getImageByteArray(inputFile);
    // The header-stripped bytes are decoded by the toolkit; the result is null when no bytes could
    // be read or the image is no longer needed.
    if (imageBytes != null && stillNeeded) {
      return Toolkit.getDefaultToolkit().createImage(imageBytes);
    }
    return null;
  }

  public MediaFileCache() {
  }

  public void setProgressListener(ProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  protected URL downloadFromURL() throws ImageLoadException {
    URL directLocalURL = null;
    File localFile = null;
    FileOutputStream outputStream = null;

    // Every field goes into the name, so the same image at another resolution or format gets its
    // own cache file.
    temporaryFilename = generateFilename(mediaType, resolution, imageID, format,
        getInstitutionID(), getCollectionID(),
        imageURL.toString());

    // The containment check runs before any network access.
    if (!isInCacheDirectory(new File(cacheDirectory + File.separator +
        temporaryFilename))) {
      debugOut("Cache filename outside cache directory: '" +
               temporaryFilename + "'.");
      throw new ImageLoadException();
    }

    try {
      localFile = new File(cacheDirectory + File.separator +
          temporaryFilename);

      try {
        // If building the file: URL fails, the failure is logged and directLocalURL stays null.
        directLocalURL = new URL("file:" +
            localFile.getCanonicalPath());
      } catch (Exception e) {
        Debug.debugOut("Exception in getMediaFile(): " + e);
      }

      URLConnection urlConnection = imageURL.openConnection();
      urlConnection.connect();
      contentLength = urlConnection.getContentLength();
      debugOut("contentLength: " + contentLength +
               ", cacheFile.length(): " + localFile.length());

      // A cache hit needs only an existing file whose byte length equals the reported content
      // length; otherwise the file is downloaded again.
      if (localFile.exists() &&
          contentLength == localFile.length()) {
        debugOut("File already exists in cache.  Using cached version.");
        return directLocalURL;
      }

      debugOut("downloadFromURL(), image url: " + imageURL +
               ", contentLength: " + contentLength, 3);
      int tries = 0;
      // Up to five retries, 500 ms apart, wait for the server to report a length.
      while (contentLength == -1 && tries < 5 && stillNeeded) {
        try {
          Thread.sleep(500);
        } catch (InterruptedException ie) {}
        contentLength = urlConnection.getContentLength();
        ++tries;
        debugOut("downloadFromURL(), contentLength: " + contentLength +
                 ", tries: " + tries, 3);
      }
      if (contentLength >= 0 && stillNeeded) {
        // This method waits only until the loader reports the header as read, not until the loader
        // finishes.
        UrlLoader urlLoader = new UrlLoader(urlConnection, progressListener,
                                            localFile);
        urlLoader.start();
        // Wait until the loader has read the response header.
        int waiting = 1;
        // Blocks until the loader reports the header as read, or fails if it ended without.
        while (waiting > 0) {
          if (urlLoader.isHeaderLoaded()) {
            --waiting;
          } else if (!urlLoader.isAlive() && !urlLoader.isHeaderLoaded()) {
            // A loader thread that ended without reading the header counts as a failed load.
            throw new ImageLoadException();
          } else {
            try {
              Thread.sleep(500);
            } catch (Exception e) {}
          }
        }
      }
      else {
        // With still no length, the local file is deleted. If the image is no longer needed, no
        // exception is thrown and directLocalURL is returned.
        if (outputStream != null) {
          outputStream.close();
        }
        localFile.delete();
        if (stillNeeded) {
          throw new ImageLoadException();
        }
      }
    } catch (IOException ioe) {
      try {
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException ioe2a) {}
      if (localFile != null) {
        localFile.delete();
      }
      debugOut("IOException in downloadFromURL(): " + ioe);
      throw new ImageLoadException();
    } catch (Exception e) {
      debugOut("Exception in downloadFromURL(): " + e);
      throw new ImageLoadException();
    }
    return directLocalURL;
  }

  public byte[] getImageByteArray(String filename) {
    byte[] imageBytes = null;
    // Returns null unless the named file exists and resolves inside the cache directory.
    if (isInCache(filename)) {
      File file = new File(cacheDirectory + File.separator +
                           filename);
      if (file.exists() && isInCacheDirectory(file)) {
        imageBytes = getImageByteArray(file);
      }
    }
    return imageBytes;
  }

  protected byte[] getImageByteArray(File inputFile) {
    byte[] imageBytes = null;
    debugOut("At getImageByteArray(), inputFile: " + inputFile, 3);
    if (stillNeeded) {
      try {
        // The payload length is the file length minus the header length.
        int length = (int) inputFile.length() - FILE_HEADER.length,
            count = 0;
        debugOut("Calculated image size: " + length, 3);
        boolean finished = false;
        // Up to ten allocation attempts are made. Errors such as running out of memory are caught,
        // and the garbage collector runs with a 250 ms pause between tries.
        while (!finished && count < 10 && stillNeeded) {
          try {
            imageBytes = new byte[length];
            finished = true;
          }
          catch (Exception e1) {
            debugOut("Exception allocating " + length +
                     " bytes for image: " + e1);
          }
          catch (Error e2) {
            debugOut("Error allocating " + length +
                     " bytes for image: " + e2);
          }
          if (!finished && stillNeeded) {
            ++count;
            debugOut("Byte array not created, " + count + " attempt(s) made.", 3);
            debugOut("Invoking the garbage collector.", 3);
            System.gc();
            try {
              Thread.sleep(250);
            } catch (Exception e) {}
          }
        }
        if (!finished) {
          debugOut("Unable to create imageData byte array, returning null.", 3);
          return null;
        }
        else {
          debugOut("Created imageData byte array.", 3);
        }
        if (stillNeeded) {
          FileInputStream fileInputStream =
              new FileInputStream(inputFile);

          // Strip the first 7 bytes of the image file.
          fileInputStream.skip(FILE_HEADER.length);
          debugOut("Skipped " + FILE_HEADER.length +
                   " byte(s).", 3);
          // The buffer is filled by a single read call.
          int bytesRead = fileInputStream.read(imageBytes);
          debugOut("Read " + bytesRead + " byte(s).",
                   3);

          fileInputStream.close();
          debugOut("Closed file input stream.", 3);
          debugOut("Demangled image data.", 3);
        }
        if (stillNeeded) {
          return imageBytes;
        }
      } catch (Exception e) {
        debugOut("Exception in getImageByteArray(): " + e);
        e.printStackTrace();
      } catch (Error ee) {
        debugOut("Error in getImageByteArray(): " + ee);
      }
    }
    return null;
  }

  public static void debugOut(String debugOut) {
    debugOut(debugOut, 2);
  }

  public static void debugOut(String debugOut, int margin) {
    Debug.debugOut("MediaFileCache: " + debugOut, margin);
  }

  public String toKeyString() {
    // For example, institution 5, collection 2 and no VC ID give "[InstID: 5, CollID: 2, VCID:
    // NA]".
    return "[InstID: " + getInstitutionID() +
           ", CollID: " + getCollectionID() +
           ", VCID: " + getVCID() + "]";
  }

  public URL getMediaFile(String imageID, URL imageURL,
			  ProgressListener progressListener,
			  boolean useCodecs,
			  int format, int resolution, int mediaType,CollectionKey collectionKey) {
    // Any exception, including one from downloadFromURL or a null collectionKey, is logged, and
    // the method returns null.
    URL directLocalURL = null;

    try {

      this.imageID = imageID;
      this.imageURL = imageURL;
      this.progressListener = progressListener;
      this.format = format;
      this.resolution = resolution;
      this.mediaType = mediaType;
      this.institutionID = collectionKey.getInstitutionID();
      this.collectionID = collectionKey.getCollectionID();
      this.vcID = collectionKey.getVCID();
      if (CACHING) {
	directLocalURL = downloadFromURL();
      } 
    } catch (Exception e) {
      Debug.debugOut("Exception in MediaFileCache.getMediaFile(): " + e);
    }


    Debug.debugOut("About to return URL: " + directLocalURL);
    return directLocalURL;
  }

  public String getVCID() {
    // A null VC ID is replaced by "NA" in the field itself, so later calls and key strings see
    // "NA".
    if (vcID == null) {
      vcID = "NA";
    }
    return vcID;
  }

  public boolean isInCache(String filename) {
    // Checks existence only; getImageByteArray(String) adds the containment check.
    return (new File(cacheDirectory + File.separator + filename)).exists();
  }

  public String getCachedFileName() {
    return temporaryFilename;
  }

  private static boolean isInCacheDirectory(File file) {
    try {
      String base = new File(cacheDirectory + File.separator).getCanonicalPath();
      // The trailing separator keeps a sibling such as "Insight-Cache-old/x" from matching the
      // prefix "Insight-Cache".
      if (!base.endsWith(File.separator)) {
        base += File.separator;
      }
      return file.getCanonicalPath().startsWith(base);
    } catch (IOException ioe) {
      debugOut("IOException resolving cache path: " + ioe);
      return false;
    }
  }

  protected static String generateFilename(int mediaType, int resolution,
      String imageID, int format,
      String institutionID, String collectionID,
      String imageURL) {
    String extension = "",
        newFileName = "";
    // The parts are joined with no separators; for example, media type 1, resolution 3, ID "42",
    // format 2, institution "7", collection "9" and URL path "/img/a.jpg" give "1342279.jpg".
    newFileName += "" + mediaType + resolution + imageID + format + institutionID + collectionID;
    extension =  imageURL.toString();
    try {
      // A malformed URL leaves the whole string in place for the extension search.
      extension = new URL(extension).getPath();
    } catch (MalformedURLException mue) {}
    // The extension is everything from the last dot of the URL path's final segment onward, or
    // empty if that segment has no dot.
    int dot = extension.lastIndexOf('.');
    // For "/a.b/c" the last dot comes before the last slash, so the extension is empty.
    extension = (dot > extension.lastIndexOf('/')) ? extension.substring(dot) : "";
    newFileName += extension;

    return newFileName;
  }
  public static void clearCache() {
    // list() returns null when the directory is missing. Only direct entries are deleted; a
    // non-empty subdirectory stays.
    String[] filenames = (new File(cacheDirectory)).list();
    if (filenames == null) {
      return;
    }
    for (int loop = 0; loop < filenames.length; ++loop) {
      (new File(cacheDirectory + File.separator +
                filenames[loop])).delete();
    }
  }

  public String getCollectionID() {
    return collectionID;
  }

  public int getProgressEnd() {
    return progressEnd;
  }

  public void setStillNeeded(boolean stillNeeded) {
    this.stillNeeded = stillNeeded;
  }

  public static void setCacheDirectory(String cacheDirectory) {
    MediaFileCache.cacheDirectory = cacheDirectory;
    File file = new File(MediaFileCache.cacheDirectory);
    // A missing directory is created with its parents, and an existing one is used as it is.
    if (!file.exists()) {
      file.mkdirs();
    }
  }
}
