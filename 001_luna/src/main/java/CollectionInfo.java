/*
 * Holds the settings of one collection session: user, institution and collection identifiers,
 * server address and port, layout measures, load limits, image URLs and search criteria. Most
 * members are plain get and set pairs. The nine-argument constructor fills the identity and server
 * fields, and the others are set one at a time. setInfoComplete and setDescriptionDataDefined only
 * ever set their flags to true. Description data arrives through defineDescriptionData and is left
 * out of serialization, while every other field is written with the object.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.io.Serializable;
import java.util.Vector;

/*************************************************
	Encapsulates specific collection-dependent information required
	by all the remote and persistent view components.
*************************************************/
public class CollectionInfo implements Serializable {

	/**
	 * The defaults -1, "-1" and "(unnamed)" stay when the no-argument constructor is used; the
	 * nine-argument one replaces them.
	 */
	protected int userID = -1;
	protected String userName = "";
	protected String collectionID = "-1";
	protected String institutionID = "-1";
        protected String collectionName = "(unnamed)";
	protected int profileID = -1;
	/**
	 * Fields with no initializer start at 0, false or null, and their getters return those values
	 * until the matching setter runs.
	 */
	protected int initialActivity;
	protected String initialGroupOpen;
	protected boolean displayArtistStories;
	protected int verticalBarX;
	protected int horizontalBarY;
	protected int FRV_X;
	/**
	 * Null until setBackgroundColor runs.
	 */
	protected Color backgroundColor;
	protected int userCollection;
	protected int largeThumbnailThreshold;
	protected int defaultViewResolution;
	protected int groupTopInset;
	protected int groupLeftInset;
	protected int groupSpacingH;
	protected int groupSpacingV;
	protected int menuXPosition;
	protected int maximumWindows;
	protected int interWindowSpacing;
	/**
	 * The getter returns this Dimension object itself, so a caller changing it changes the stored
	 * size.
	 */
	protected Dimension minImageWindowSize;
	protected int dragSpeedCoeffecient;
	protected boolean initialGroupROnly;
	protected String helpGroup;
	protected String helpImage;
	protected int simultaneousIWLoads;
	protected int simultaneousGWLoads;
	protected int macWidthAdjustment;

	/**
	 * Raw Vector, stored and returned by reference; toString counts it as 0 when unset.
	 */
	protected Vector searchCriteria;

	protected String bgURL;
	protected String bmURL;
	protected String frvURL;
	/**
	 * Defaults to true, unlike the other boolean fields, which start false.
	 */
	protected boolean scaleFast = true;

	// Description data is not serialized
	protected transient String shortDescription = "";
	/**
	 * After deserialization these three fields are null rather than their initial values, since
	 * field initializers are not run for a Serializable class read from a stream.
	 * descriptionDataDefined is not transient, so it keeps its written value.
	 */
	protected transient String longDescriptionURL = "";
	protected transient Vector descriptionData = null;

	protected String serverAddress;
	protected int serverPort;
	/**
	 * Defaults to 0, unlike the other identifiers, which start at -1.
	 */
	protected int serverID = 0;

	/**
	 * Only set to true here; no method clears it.
	 */
	protected boolean infoComplete = false;
	protected boolean descriptionDataDefined = false;

   	/*
     	   @return largeThumbnailThreshold
   	 */
   	public int getLargeThumbnailThreshold() { 
		return largeThumbnailThreshold; 
	   }

   	/*
           @param newLargeThumbnailThreshold, new value for largeThumbnailThreshold
      	*/
   	public void setLargeThumbnailThreshold(int newLargeThumbnailThreshold)
          { largeThumbnailThreshold = newLargeThumbnailThreshold; }

        public boolean getDisplayArtistStories() { 
		return displayArtistStories;
	}

	 public String getInstitutionID() {
             return this.institutionID;
        }

	public boolean getScaleFast() { return scaleFast; }

        public void setDisplayArtistStories(boolean displayArtistStories)
                { this.displayArtistStories = displayArtistStories; }

	public void setScaleFast(boolean scaleFast) {
		this.scaleFast = scaleFast;
	}

   	 /*
      	   @param num new value for simultaneousIWLoads
         */
   	 public void setSimultaneousIWLoads(int num)
                { simultaneousIWLoads = num; }

   	 public int getSimultaneousIWLoads() {
		return simultaneousIWLoads;
	   }	

	/**
	 * Once called, isInfoComplete returns true for the life of this object.
	 */
	public void setInfoComplete() { infoComplete = true; }
	public int getUserCollection() { return userCollection; }
	public String getShortDescription() { return shortDescription; }
	public void setUserCollection(int userCollection)
		{ this.userCollection = userCollection; }
	/**
	 * Sets only the text; descriptionData and descriptionDataDefined stay unchanged, unlike with
	 * defineDescriptionData.
	 */
	public void setShortDescription(String shortDescription)
		{ this.shortDescription = shortDescription; }
	public int getVerticalBarX() { return verticalBarX; }
	public Color getBackgroundColor() { return backgroundColor; }
	public void setVerticalBarX(int verticalBarX)
		{ this.verticalBarX = verticalBarX; }
	public int getGroupSpacingH() { return groupSpacingH; }
	public void setBackgroundColor(Color backgroundColor)
		{ this.backgroundColor = backgroundColor; }
	public void setGroupSpacingH(int groupSpacingH)
		{ this.groupSpacingH = groupSpacingH; }
	/**
	 * Called by defineDescriptionData after it accepts data; no method sets the flag back to
	 * false.
	 */
	public void setDescriptionDataDefined() { descriptionDataDefined = true; }
	public int getGroupSpacingV() { return groupSpacingV; }
	public void setGroupSpacingV(int groupSpacingV)
		{ this.groupSpacingV = groupSpacingV; }
	public String getBMURL() { return bmURL; }
	public String getLongDescriptionURL() { return longDescriptionURL; }
	public int getInitialActivity() { return initialActivity; }
	public void setInitialActivity(int initialActivity)
		{ this.initialActivity = initialActivity; }
	public void setBMURL(String bmURL) { this.bmURL = bmURL; }
	/**
	 * Sets only the URL; descriptionData and the defined flag stay unchanged.
	 */
	public void setLongDescriptionURL(String longDescriptionURL)
		{ this.longDescriptionURL = longDescriptionURL; }
	public int getServerPort() { return serverPort; }
	public String getServerAddress() { return serverAddress; }
	public int getHorizontalBarY() { return horizontalBarY; }
	public void setHorizontalBarY(int horizontalBarY)
		{ this.horizontalBarY = horizontalBarY; }
	/**
	 * The criteria count is shown as zero if searchCriteria has not been set.
	 */
	public String toString() {
		// Writes one labelled field per line. Description data, server address, port and most
		// spacing fields are not included.
		return new StringBuffer("UserID = ").append(getUserID()).
			append("\nUserName = ").append(getUserName()).
			append("\nCollectionID = ").append(getCollectionID()).
			append("\nCollectionName = ").append(getCollectionName()).
			append("\nServerID = ").append(getServerID()).
			append("\nProfileID = ").append(getProfileID()).
			append("\nInitialActivity = ").append(getInitialActivity()).
			append("\nDisplayArtistStories = ").append(getDisplayArtistStories()).
			append("\nVerticalBarX = ").append(getVerticalBarX()).
			append("\nHoriontalBarY = ").append(getHorizontalBarY()).
			append("\nFRVX = ").append(getFRVX()).
			append("\nUserCollection = ").append(getUserCollection()).
			append("\nLargeThumbnailThreshold = ").
				append(getLargeThumbnailThreshold()).
			append("\nBGURL = ").append(getBGURL()).
			append("\nBMURL = ").append(getBMURL()).
			append("\nFRVURL = ").append(getFRVURL()).
			append("\ncriteria count is ").append(searchCriteria == null ? 0 : searchCriteria.size()).
			append("\ninfoComplete = ").append(infoComplete).
			toString();
	}
	public boolean isInfoComplete() { return infoComplete; }
	public String getCollectionName() { return collectionName; }
	/**
	 * Null until defineDescriptionData accepts a Vector, and null again after deserialization.
	 */
	public Vector getDescriptionData() { return descriptionData; }
	public String getHelpImage() { return helpImage; }
	public int getGroupTopInset() { return groupTopInset; }
	/**
	 * Returns the stored Vector itself, so a caller's changes reach this object.
	 */
	public Vector getSearchCriteria() { return searchCriteria; }
	public void setGroupTopInset(int groupTopInset)
		{ this.groupTopInset = groupTopInset; }
	public void setHelpImage(String helpImage) { this.helpImage = helpImage; }
	public void setSearchCriteria(Vector searchCriteria)
		{ this.searchCriteria = searchCriteria; }
	public int getDefaultViewResolution() { return defaultViewResolution; }
	public int getMenuXPosition() { return menuXPosition; }
	public void setDefaultViewResolution(int defaultViewResolution)
		{ this.defaultViewResolution = defaultViewResolution; }
	public void setMenuXPosition(int menuXPosition)
		{ this.menuXPosition = menuXPosition; }
	public int getSimultaneousGWLoads() { return simultaneousGWLoads; }
	public void setSimultaneousGWLoads(int simultaneousGWLoads) {
		this.simultaneousGWLoads = simultaneousGWLoads;
	}
	public int getMacWidthAdjustment() { return macWidthAdjustment; }
	public void setMacWidthAdjustment(int macWidthAdjustment) {
		this.macWidthAdjustment = macWidthAdjustment;
	}
	public boolean isDescriptionDataDefined() { return descriptionDataDefined; }
        /**
         * serverID, userID, userName, collectionID, collectionName, profileID, serverAddress,
         * serverPort and institutionID have no setters here; outside subclasses, only the
         * nine-argument constructor gives them values.
         */
        public int getServerID() { return serverID; }
	public boolean getInitialGroupROnly() { return initialGroupROnly; }
	public void setInitialGroupROnly(boolean initialGroupROnly) {
		this.initialGroupROnly = initialGroupROnly;
	}
	public int getInterWindowSpacing() { return interWindowSpacing; }
	public void setInterWindowSpacing(int interWindowSpacing) {
		this.interWindowSpacing = interWindowSpacing;
	}
	public String getCollectionID() { return collectionID; }
	public int getProfileID() { return profileID; }
	public String getInitialGroupOpen() { return initialGroupOpen; }
	public void setInitialGroupOpen(String initialGroupOpen) {
		this.initialGroupOpen = initialGroupOpen;
	}
	public int getGroupLeftInset() { return groupLeftInset; }
	public void setGroupLeftInset(int groupLeftInset) {
		this.groupLeftInset = groupLeftInset;
	}

	// -------------------------------------------------------------
	//  Constructors
	// -------------------------------------------------------------

	public CollectionInfo() {}

	/**
	 * Sets only the identity and server fields; layout, URL and limit fields keep their defaults
	 * until their setters run. The instID argument is stored as institutionID.
	 */
	public CollectionInfo(
		int userID, String userName,
		String  instID, String collectionID, int  serverID,
		String collectionName, int profileID, String serverAddress,
		int serverPort)
	{
		this.userID = userID;
		this.userName = userName;
                this.institutionID = instID;  
		this.collectionID = collectionID;
		this.serverID = serverID;
		this.collectionName = collectionName;
		this.profileID = profileID;
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
	}

	public int getDragSpeedCoeffecient() { return dragSpeedCoeffecient; }
	public void setDragSpeedCoeffecient(int dragSpeedCoeffecient)
		{ this.dragSpeedCoeffecient = dragSpeedCoeffecient; }
	public int getUserID() { return userID; }
	public int getFRVX() { return FRV_X; }
	public void setFRVX(int FRV_X) { this.FRV_X = FRV_X; }
	public String getBGURL() { return bgURL; }
	public Dimension getMinImageWindowSize() { return minImageWindowSize; }
	public String getFRVURL() { return frvURL; }
	public void setMinImageWindowSize(Dimension minImageWindowSize)
		{ this.minImageWindowSize = minImageWindowSize; }
	public String getHelpGroup() { return helpGroup; }
	public void setHelpGroup(String helpGroup) { this.helpGroup = helpGroup; }
	public void setBGURL(String bgURL) { this.bgURL = bgURL; }
	public void setFRVURL(String frvURL) { this.frvURL = frvURL; }
	/**
	 * Accepts only a Vector of exactly two elements: element 0 becomes the short description and
	 * element 1 the long-description URL, each cast to String, so any other element type throws
	 * ClassCastException. A null Vector or one of another size changes nothing, and the defined
	 * flag keeps its old value.
	 */
	public void defineDescriptionData(Vector descriptionData) {
		if ( (descriptionData != null) && (descriptionData.size() == 2) ) {
			// Keeps the caller's Vector itself, so later edits to it show through
			// getDescriptionData but not in the two strings copied out below.
			this.descriptionData = descriptionData;
			setShortDescription((String) descriptionData.elementAt(0));
			setLongDescriptionURL((String) descriptionData.elementAt(1));
			setDescriptionDataDefined();
		}
	}
	public int getMaximumWindows() { return maximumWindows; }
	public void setMaximumWindows(int maximumWindows) {
		this.maximumWindows = maximumWindows;
	}
	public String getUserName() { return userName; }
}
