import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
* This class is used to construct insight:// URLs that point back to items in a
* collection.
<p>
* You construct a HotSpotURL from a Thumbnail, a MediaViewer, or a properly formatted
* insight:// URL string.  Once these objects are constructed, you can query them for
* the information they read from the string and/or convert the HotSpotURL to a
* string form (see the toString() method for an example).
*/
public class HotSpotUrl implements CollectionKey {
    
    public static final String INSIGHT_URL_PREFIX = "insight://";
    public static final String DEFAULT_INFO_KEY   = "DEFAULT_INFO_MESSAGE";
    
    /**
     * Control character that begins every key, so a value ends at the next key or at the end of
     * the string; a value containing this character would cut itself short when parsed.
     */
    protected static final char START_OF_KEY   = (char) 5;
    /**
     * Control character that separates a key from its value; parseStringParameter takes the first
     * one after the key name.
     */
    protected static final char START_OF_VALUE = (char) 2;
     
    /**
     * Every key is two or three letters after START_OF_KEY; keys must stay distinct, since parsing
     * finds a key by plain substring search.
     */
    protected static final String INSTITUTION_KEY = START_OF_KEY + "nID";
    protected static final String COLLECTION_KEY  = START_OF_KEY + "cID";
    protected static final String VC_KEY          = START_OF_KEY + "vID";
    protected static final String OBJECT_KEY      = START_OF_KEY + "oID";
    protected static final String IMAGE_KEY       = START_OF_KEY + "iID";
    protected static final String MEDIA_TYPE_KEY  = START_OF_KEY + "mt";
    /**
     * Image information keys get an index appended, giving keys such as START_OF_KEY + "ii0",
     * "ii1" and so on.
     */
    protected static final String IMAGE_INFO_KEY  = START_OF_KEY + "ii";
    
    protected static final String RESOLUTION_KEY  = START_OF_KEY + "rs";
    
    protected static final String WINDOW_X_KEY     = START_OF_KEY + "wX";
    protected static final String WINDOW_Y_KEY     = START_OF_KEY + "wY";
    protected static final String WINDOW_W_KEY     = START_OF_KEY + "wW";
    protected static final String WINDOW_H_KEY     = START_OF_KEY + "wH";
    protected static final String IMG_DIM_W_KEY    = START_OF_KEY + "dW";
    protected static final String IMG_DIM_H_KEY    = START_OF_KEY + "dH";
    protected static final String VIEW_POS_X_KEY   = START_OF_KEY + "pX";
    protected static final String VIEW_POS_Y_KEY   = START_OF_KEY + "pY";

    protected String institutionID   = null;
    protected String collectionID    = null;
    protected String vcID            = null;
    protected String objectID        = null;
    protected String imageID         = null;
    /**
     * Media type defaults to 1, the same value used when a parsed string has no usable media type.
     */
    protected int mediaType          = ImageFile.MEDIA_TYPE_IMAGE;
    protected String[] imageInformation = null;

    protected int resolution = CollectionConfiguration.DEFAULT_VIEW_RESOLUTION;
    
    protected Rectangle windowRectangle = null;
    protected Dimension totalImageSize  = null;
    protected Point viewportPosition    = null;
    
    /**
     * A value of -1 means no hot spot ID has been set; it is never written into or read from the
     * URL string.
     */
    protected int hotSpotID = -1;
        
    /**
    * Fills in all the institution, virtual collection, and object information from
    * a thumbnail instance into this HotSpotUrl.  Used by the constructor.
    * @param thumb The Thumbnail instance that is the basis for the new HotSpotUrl
    * @see HotSpotUrl#HotSpotUrl(Thumbnail)
    */
    protected void loadThumbnailData(Thumbnail thumb) {

        // A null thumbnail leaves every field at its default, and toString then emits only media
        // type and resolution.
        if (thumb != null) {
            institutionID = thumb.getInstitutionID();
            collectionID  = thumb.getCollectionID();
            vcID          = thumb.getVCID();
            // Concatenating with an empty string turns the numeric IDs into text, so toString
            // treats them like the other string IDs.
            objectID      = "" + thumb.getObjectID();
            imageID       = "" + thumb.getImageID();
            
            mediaType = thumb.getMediaType();
            
            // get the image information
            imageInformation = thumb.getInformation();
            if (imageInformation == null) {
                // An empty array stands in for missing information, so the loop below and toString
                // never see a null array.
                imageInformation = new String[0];
            }
            
            // see if any characters above 255 are present
            boolean updatedString = false;
            // One string with a character above 255 is enough to discard all information strings,
            // not only that one.
            for (int i = 0; i < imageInformation.length; i++) {
                if (!allCharactersAreBaseAscii(imageInformation[i])) {
                    updatedString = true;
                    break;
                }
            }
            
            // Replace such strings with the default information key
            if (updatedString) {
                // The array holds the key name itself; the String constructor later swaps in the
                // localized default message.
                imageInformation = new String[] { DEFAULT_INFO_KEY };
            }
        }
    }
    
    /**
    * Returns the institution ID from this HotSpotUrl.
    */
    public String getInstitutionID() {
        return institutionID;
    }
    
    /**
    * Sets the hot spot ID, if present, in this HotSpotUrl.
    * @param spotID The hot spot ID number for this HotSpotUrl instance
    * @see HotSpotUrl#getHotSpotID()
    */
    public void setHotSpotID(int spotID) {
        hotSpotID = spotID;
    }
    
    /**
    * Gets the hot spot ID, if present, in this HotSpotUrl.
    * @see HotSpotUrl#setHotSpotID(int)
    */
    public int getHotSpotID() {
        return hotSpotID;
    }
    
    /**
    * Checks to see if all the characters in a string are in the range 0-255.
    * @param str The string to check
    */
    public static boolean allCharactersAreBaseAscii(String str) {
        // A null string throws NullPointerException here; an empty string passes.
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
    * The basic operation of the HotSpotUrl -- to convert itself into a valid
    * insight string.  Please check the code for this method if you want to know
    * what form an insight string takes. 
    */
    public String toString() {

        StringBuffer urlBuffer = new StringBuffer(INSIGHT_URL_PREFIX);

        // Add any institution, collection, vc, object, or image IDs to the URL
        if (institutionID != null && institutionID.length() > 0) {
            urlBuffer.append(INSTITUTION_KEY + START_OF_VALUE + institutionID);
        }
        if (collectionID != null && collectionID.length() > 0) {
            urlBuffer.append(COLLECTION_KEY + START_OF_VALUE + collectionID);
        }
        if (vcID != null && vcID.length() > 0) {
            urlBuffer.append(VC_KEY + START_OF_VALUE + vcID);
        }
        if (objectID != null && objectID.length() > 0) {
            urlBuffer.append(OBJECT_KEY + START_OF_VALUE + objectID);
        }
        if (imageID != null && imageID.length() > 0) {
            urlBuffer.append(IMAGE_KEY + START_OF_VALUE + imageID);
        }
        
        // Always add a media type to the URL
        urlBuffer.append(MEDIA_TYPE_KEY + START_OF_VALUE + mediaType);
        
        // Add the resolution
        urlBuffer.append(RESOLUTION_KEY + START_OF_VALUE + resolution);

        // In case we have window size information as well:
        if (hasMediaViewerPositionInfo()) {
            urlBuffer.append(WINDOW_X_KEY + START_OF_VALUE   + windowRectangle.x);
            urlBuffer.append(WINDOW_Y_KEY + START_OF_VALUE   + windowRectangle.y);
            urlBuffer.append(WINDOW_W_KEY + START_OF_VALUE   + windowRectangle.width);
            urlBuffer.append(WINDOW_H_KEY + START_OF_VALUE   + windowRectangle.height);
            urlBuffer.append(IMG_DIM_W_KEY + START_OF_VALUE  + totalImageSize.width);
            urlBuffer.append(IMG_DIM_H_KEY + START_OF_VALUE  + totalImageSize.height);
            urlBuffer.append(VIEW_POS_X_KEY + START_OF_VALUE + viewportPosition.x);
            urlBuffer.append(VIEW_POS_Y_KEY + START_OF_VALUE + viewportPosition.y);
        }
        
        // Add the image Information to the URL, each string limited in length
        // with the overhead taken into account.
        if (imageInformation != null && imageInformation.length > 0) {
            int urlLength = urlBuffer.length();
            
            // The budget for the information strings comes from the length already built, less the
            // per-string overhead; for example, 120 characters with 2 strings and an overhead of 5
            // each leaves 110, or 55 per string after the division below.
            int maxLength = urlLength - getImageInfoStringOverhead(imageInformation.length);
            
            // create an equal max length for each image information string
            maxLength = maxLength / (imageInformation.length);
            
            for (int i = 0; i < imageInformation.length; i++) {
                // trim this string to maxLength if it exceeds maxLength
                String tempString = imageInformation[i];
                if (tempString != null && tempString.length() > maxLength) {
                    // Only strings over the limit are shortened; a null entry is appended as the
                    // text "null".
                    tempString = tempString.substring(0, maxLength);
                }
                
                // The index goes between the key and the value separator, matching the keys the
                // String constructor searches for.
                urlBuffer.append(IMAGE_INFO_KEY + i + START_OF_VALUE + tempString);
            }
        }
        
        return urlBuffer.toString();
    }
    
    public HotSpotUrl(Thumbnail thumb) {
        loadThumbnailData(thumb);
    }

    /**
    * Gets the virtual collection ID that this HotSpotUrl points to.
    */
    public String getVCID() {
        return vcID;
    }

    /**
    * Gets the object ID that this HotSpotUrl points to.
    */
    public int getObjectID() {
        // A null or non-numeric object ID yields 0 instead of an exception.
        try {
            return Integer.parseInt(objectID);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    
    /**
    * Creates a HotSpotUrl from a MediaViewer.
    * @param viewer The MediaViewer that will be the basis for the new HotSpotUrl
    */
    public HotSpotUrl(MediaViewer viewer) {
        if (viewer != null) {
            loadThumbnailData(viewer.getThumbnail());
            
            // try to load window data
            try {
                resolution = viewer.getResolution();        
                // Window bounds are converted using the current desktop size so the stored
                // rectangle does not depend on the workspace size.
                Dimension workspaceSize = InsightConstants.main.getImageWorkspace()
                                                                         .getDesktop()
                                                                         .getSize();
                // Translate the window bounds to virtual coordinates
                windowRectangle  = Link.translateToVirtual(viewer.getBounds(),
                                                           workspaceSize.width,
                                                           workspaceSize.height);
                totalImageSize   = viewer.getTotalImageSize();
                Rectangle viewportRect = viewer.getViewportRectangle();
                viewportPosition = new Point(viewportRect.x, viewportRect.y);
            } catch (Exception e) {
                // no window data available
                windowRectangle  = null;
                // Any failure clears all three position fields together, so
                // hasMediaViewerPositionInfo stays all-or-nothing; resolution keeps whatever value
                // was read before the failure.
                totalImageSize   = null;
                viewportPosition = null;
            }
        }
    }
    
    /**
    * Creates a HotSpotUrl from a valid insight:// URL string.
    * @param insightString The insight string that will be used to create this HotSpotUrl
    */
    public HotSpotUrl(String insightString) {
        if (insightString != null && insightString.startsWith(INSIGHT_URL_PREFIX)) {
            institutionID = parseStringParameter(insightString, INSTITUTION_KEY);
            collectionID  = parseStringParameter(insightString, COLLECTION_KEY);
            vcID          = parseStringParameter(insightString, VC_KEY);
            objectID      = parseStringParameter(insightString, OBJECT_KEY);
            imageID       = parseStringParameter(insightString, IMAGE_KEY);
            
            // read all the image information strings
            Vector keys = new Vector(4);
            // At most 50 information strings are read, and reading stops at the first missing
            // index, so a gap hides all later entries.
            for (int i = 0; i < 50; i++) {
                String temp = parseStringParameter(insightString, IMAGE_INFO_KEY + i);
                if (temp == null) {
                    break;
                }
                // Gathered values serve only to count entries; any entries at all become the
                // single localized default message, and none leave the information null.
                keys.addElement(temp);
            }
            if (keys.size() > 0) {
                imageInformation = new String[] 
                                    { InsightConstants.main
                                                         .getInsightResourceBundle()
                                                         .get(InsightResourceBundle.HOT_SPOT_DEFAULT_INFO)
                                    };
            }
            
            // a media type is always provided
            try {
                // A missing key hands null to parseInt, which throws NumberFormatException, so the
                // default applies.
                mediaType  = Integer.parseInt(parseStringParameter(insightString, MEDIA_TYPE_KEY));
            } catch (NumberFormatException e) {
                mediaType = ImageFile.MEDIA_TYPE_IMAGE;
            }

            // try to read the resolution
            try {
                resolution = Integer.parseInt(parseStringParameter(insightString, RESOLUTION_KEY));
            } catch (NumberFormatException e) {
                resolution = CollectionConfiguration.DEFAULT_VIEW_RESOLUTION;
            }
            
            // try to read window data if present, else init to null
            try {
                // All eight window values must parse; if any is missing, all three position fields
                // stay null.
                windowRectangle = new Rectangle(
                                      Integer.parseInt(parseStringParameter(insightString, WINDOW_X_KEY)),   // get x;
                                      Integer.parseInt(parseStringParameter(insightString, WINDOW_Y_KEY)),   // get y;
                                      Integer.parseInt(parseStringParameter(insightString, WINDOW_W_KEY)),   // get w;
                                      Integer.parseInt(parseStringParameter(insightString, WINDOW_H_KEY)));  // get h;
                totalImageSize = new Dimension(
                                     Integer.parseInt(parseStringParameter(insightString, IMG_DIM_W_KEY)),   // get dw 
                                     Integer.parseInt(parseStringParameter(insightString, IMG_DIM_H_KEY)));  // get dh
                viewportPosition = new Point(
                                       Integer.parseInt(parseStringParameter(insightString, VIEW_POS_X_KEY)), // get point x
                                       Integer.parseInt(parseStringParameter(insightString, VIEW_POS_Y_KEY)));// get point y
            } catch (Exception e) {
                windowRectangle  = null;
                totalImageSize   = null;
                viewportPosition = null;
                debugOut("Exception while reading window size data: " + e, 3);
            }
            
        }
    }
    
    /**
    * Gets the window size when created from a MediaViewer.
    * @return A java.awt.Rectangle describing the window size when created from a MediaViewer
    */
    public Rectangle getWindowRectangle() {
    	return windowRectangle;
    }
    
    /**
    * Gets the media type.
    * @return The media type
    */
    public int getMediaType() {
        return mediaType;
    }

    /**
    * Gets the resolution at which this HotSpotUrl is built.
    * @return The resolution used at construction time
    */
    public int getResolution() {
        return resolution;
    }

    /**
    * The default debugger for this instance.
    */
	public static void debugOut(String message) {
		debugOut(message, 2);
	}

    /**
    * The driver for this class.
    */
    public static void main(String[] args) {
        Debug.setDebugLevel(3);
        // Exactly one argument is parsed and printed back in URL form; any other count only prints
        // a message.
        if (args != null && args.length == 1) {
            HotSpotUrl url = new HotSpotUrl(args[0]);
            System.out.println(url);
        } else {
            debugOut("You must enter an Insight URL string.");
        }
        System.exit(0);
    }
    
    /**
    * Used internally to reserve enough space in any insight:// URL string for image
    * information strings.
    * @param infoStrings The number of image information strings in the URL
    */
    protected int getImageInfoStringOverhead(int infoStrings) {
        // Overhead per information string is the key length plus one for the separator and one for
        // a single-digit index; indexes of 10 and up use one more character than counted.
        return (IMAGE_INFO_KEY.length() + 1 + 1) * infoStrings;
    }
    
    /**
    * The debugger for this instance.
    */
    public static void debugOut(String message, int level) {
        Debug.debugOut("HotSpotUrl: " + message, level);
    }
    
    /**
    * Returns a String representation for debugging purposes.
    */
    public String toKeyString() {
        return "[InstID: " + getInstitutionID() + ", " +
                            "CollID: " + getCollectionID() + ", " +
                            "VCID: " + getVCID() + "]";
    }
    
    /**
    * Internal method called by the constructor:
    * @param urlString The string this HotSpotUrl is created from
    * @param parameterName The name of the parameter to find in this string
    */
    protected String parseStringParameter(String urlString, String parameterName) {
        try {

            if (urlString != null && 
                parameterName != null && 
                urlString.indexOf(parameterName) >= 0) {

                // The search starts at the first match of the key name, so a key that also occurs
                // inside an earlier value is found there instead.
                int start = urlString.indexOf(START_OF_VALUE, urlString.indexOf(parameterName));
                int end   = urlString.indexOf(START_OF_KEY, start);
    
                // When no separator follows the key, start is -1 and null is returned.
                if (start >= 0) {
                    start++;
                    if (end == -1 ) {
                        // The last value in the string runs to the end, since no further key
                        // follows it.
                        return urlString.substring(start);
                    } else {
                        return urlString.substring(start, end);
                    }
                }
            }
        } catch (Exception e) {
            debugOut("Exception in parseStringParameter(): " + e, 3);
        }
        return null;
    }
    
    /**
    * Gets the unique image ID as a long.
    */
    public long getImageID() {
        try {
            return Long.parseLong(imageID);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
    * Gets the total size, in pixels, of the image whose MediaViewer created this
    * HotSpotUrl.
    */
    public Dimension getTotalImageSize() {
        return totalImageSize;
    }
    
    /**
    * Gets the ID of the collection this HotSpotUrl points to.
    */
    public String getCollectionID() {
        return collectionID;
    }
    
    /**
    * Gets the viewport position of the MediaViewer that created this HotSpotUrl.
    @return The viewport position as a java.awt.Point
    */
    public Point getViewportPosition() {
        return viewportPosition;
    }

    /**
    * Does this HotSpotUrl contain MediaViewer data?
    */
    public boolean hasMediaViewerPositionInfo() {
        // Position data is written or reported only when all three parts are present.
        return (windowRectangle != null &&
                totalImageSize  != null &&
                viewportPosition != null);
    }

    /**
    * Returns any image information data in this thumbnail.
    */
    public String[] getInformation() {
        return imageInformation;
    }
    
}
