/*
 * Adds user group, session and locale settings to the inherited collection connection details,
 * along with privilege flags and size limits, plus an optional virtual collection whose ID is
 * cached in vcID. Two instances are equal only when their collection name, collection key, server
 * address and port, user group name and code key all match. Against a plain CollectionInfo, the
 * comparison uses name, institution and collection IDs, address and port. toString builds a
 * multi-line listing of inherited and local settings.
 */
import java.util.Vector;

//Trinity collection info includes the user group name and code key, if this data is needed
public class TrinityCollectionInfo extends CollectionInfo implements CollectionKey{
	static final long serialVersionUID = 1406455215596082165L;

	/**
	 * These placeholders last only when the no-argument constructor is used; the full constructor
	 * overwrites them, possibly with null.
	 */
	protected String userGroupName = "(unnamed)";
	protected String userGroupCodeKey = "(unspecified)";
	protected int userGroupProfileID = 0;
	protected String groupDisplayName = "";
	protected String countryCodeUserServer = "";
	protected String languageCodeUserServer = "";
	/**
	 * Both locales stay null until their setters are called.
	 */
	protected java.util.Locale localeUserServer;
	protected java.util.Locale localeCollectionServer;
	protected String sessionGroupName = "";
	protected String sessionCodeKey = "";
	//middleware server config information
	public int exportMaxResolution = 4;
	/**
	 * This class has no setters for these public settings, so their declared defaults hold until
	 * other code assigns the fields.
	 */
	public int printResolution = 4;
	public boolean objectEditorPriv = false;
	public boolean vocabEditorPriv = false;
	public int maxViewableSize = 8;
	public boolean htmlExportPriv = false;
	public boolean saveDBGroupsPriv = true;
	public boolean deleteDBGroupsPriv = true;
	public boolean mviPriv = false;
	public boolean linkPriv = false;

	/**
	 * Transient, so both fields are null in any deserialized copy.
	 */
	public transient UserGroupSessionResults sessionResults = null;
	public transient UserGroupShell[] userGroupShells = null;
	public Vector dataFieldMappings = null;
	public Vector sortFieldMappings = null;
	/**
	 * Not transient, so serializing this object also serializes the referenced
	 * VirtualCollectionInfo, which must then be serializable unless the field is null.
	 */
	private VirtualCollectionInfo vci = null;
	/**
	 * Kept in step with vci by setVirtualCollection; null until then, and getVCID turns null into
	 * "NA".
	 */
	protected String vcID = null;
	
	
	/**
	 * Lists inherited values first, then this class's fields; userGroupName, the locales and the
	 * country and language fields are not included.
	 */
	public String toString(){
		return ("UserID                    = "+getUserID()
			+"\nUserName                = "+getUserName()
			+"\nCollectionID            = "+getCollectionID()
			+"\nCollectionName          = "+getCollectionName()
			+"\nServerID                = "+getServerID()
			+"\nProfileID               = "+getProfileID()
			+"\nInitialActivity         = "+getInitialActivity()
			+"\nDisplayArtistStories    = "+getDisplayArtistStories()
			+"\nVerticalBarX            = "+getVerticalBarX()
			+"\nHoriontalBarY           = "+getHorizontalBarY()
			+"\nFRVX                    = "+getFRVX()
			+"\nUserCollection          = "+getUserCollection()
			+"\nLargeThumbnailThreshold = "+getLargeThumbnailThreshold()
			+"\nBGURL                   = "+getBGURL()
			+"\nBMURL                   = "+getBMURL()
			+"\nFRVURL                  = "+getFRVURL()
			+"\ncriteria count is         "+((searchCriteria != null)?searchCriteria.size():0)
			+"\ninfoComplete            = "+infoComplete
			+"\nuserGroupCodeKey        = "+userGroupCodeKey
			+"\nuserGroupProfileID      = "+userGroupProfileID
			+"\ngroupDisplayName        = "+groupDisplayName
			+"\nsessionGroupName        = "+sessionGroupName
			+"\nsessionCodeKey          = "+sessionCodeKey
			+"\nexportMaxResolution     = "+exportMaxResolution
			+"\nprintResolution         = "+printResolution
			+"\nobjectEditorPriv        = "+objectEditorPriv
			+"\nvocabEditorPriv         = "+vocabEditorPriv
			+"\nmaxViewableSize         = "+maxViewableSize
			+"\nhtmlExportPriv          = "+htmlExportPriv
			+"\nsaveDBGroupsPriv        = "+saveDBGroupsPriv
			+"\ndeleteDBGroupsPriv      = "+deleteDBGroupsPriv
			+"\nmviPriv                 = "+mviPriv
			+"\nlinkPriv                = "+linkPriv
			+"\nsessionResults          = "+sessionResults
			+"\nuserGroupShells         = "+userGroupShells
			+"\ndataFieldMappings       = "+dataFieldMappings
			+"\nsortFieldMappings       = "+sortFieldMappings
			+"\nvci                     = "+vci
			+"\nvcID                    = "+vcID
		);
	}
	/**
	 * Leaves every field at its declared default.
	 */
	public TrinityCollectionInfo(){}

	/**
	 * Sets the identifiers to -1 and the names to "Not Specified", so only the server address and
	 * port are real.
	 */
	public TrinityCollectionInfo(String serverAddress, int port){
		this(-1, "Not Specified", "Not Specified", "Not Specified", -1, "Not Specified", serverAddress, port,
			"Not Specified", "Not Specified", -1);
	}

	/**
	 * Stores userGroupProfileID but not the inherited profileID, which only setProfileID sets;
	 * session, locale, privilege and virtual collection fields keep their defaults.
	 */
	public TrinityCollectionInfo(int userID, String userName, String institutionID,String collectionID, int serverID, String collectionName, String serverAddress, int port, String userGroupName, String userGroupCodeKey, int userGroupProfileID){
		this.userID = userID;
		this.userName = userName;
		this.institutionID = institutionID;
		this.collectionID = collectionID;
		this.serverID = serverID;
		this.collectionName = collectionName;
		this.serverAddress = serverAddress;
		this.serverPort = port;
		this.userGroupName = userGroupName;
		this.userGroupCodeKey = userGroupCodeKey;
		this.userGroupProfileID = userGroupProfileID;
	}

	public String getUserGroupName(){return userGroupName;}
	public String getUserGroupCodeKey(){return userGroupCodeKey;}
	public int getUserGroupProfileID(){return userGroupProfileID;}
	public java.util.Locale getLocaleUserServer(){return localeUserServer;}
	public java.util.Locale getLocaleCollectionServer(){return localeCollectionServer;}
	public void setLocaleUserServer(java.util.Locale locale){this.localeUserServer = locale;}
	public void setLocaleCollectionServer(java.util.Locale locale){this.localeCollectionServer = locale;}
	public String getSessionGroupName(){ return sessionGroupName; }
	public String getSessionCodeKey(){ return sessionCodeKey; }
	public void setSessionGroupName(String name){ sessionGroupName = name; }
	public void setSessionCodeKey(String codeKey){ sessionCodeKey = codeKey; }
	public String getGroupDisplayName(){ return groupDisplayName; }
	public void setGroupDisplayName(String name){ this.groupDisplayName = name; }
	public void setProfileID(int pid){profileID = pid;}

	public VirtualCollectionInfo getVCIReference(){ return vci;}
	/**
	 * A null argument records "NA" rather than null, which matches what getVCID returns for a
	 * missing ID.
	 */
	public void setVirtualCollection(VirtualCollectionInfo vci){
		this.vci = vci;
		if(vci != null){
			vcID = vci.getVCID();
		}else{
			vcID = "NA";
		}
	}
	/**
	 * Clears only the reference; vcID keeps the last ID, so getVCID still reports it.
	 */
	public void clearVCIReference(){	vci = null; }
	
	/**
	 * A null name, address, group name or code key on either side makes the result false, even
	 * when an object is compared with itself.
	 */
	public boolean equals(Object object){
		if(object != null){
			// This test must come before the CollectionInfo branch, because every instance here is
			// also a CollectionInfo; reversing the order would skip the group and key checks.
			if((object instanceof TrinityCollectionInfo)){
				TrinityCollectionInfo info = (TrinityCollectionInfo)object;
				boolean isEqual = ((collectionName != null)
							&& (info.getCollectionName() != null)
							&& (collectionName.equals(info.getCollectionName())));
				// Collection identity here comes from CollectionKeyDistributor.keysAgree instead
				// of a direct comparison of institution and collection IDs.
				isEqual = ((isEqual) && (CollectionKeyDistributor.keysAgree(this, info)));
				isEqual = ((isEqual) && (serverAddress !=null)
						&& (info.getServerAddress() != null)
						&& (serverAddress.equals(info.getServerAddress()))
						&& (serverPort == info.getServerPort()));
				isEqual = ((isEqual) && (userGroupName != null)
						&& (info.getUserGroupName() != null)
						&& (userGroupName.equals(info.getUserGroupName())));
				isEqual = ((isEqual) && (userGroupCodeKey != null)
						&& (info.getUserGroupCodeKey() != null)
						&& (userGroupCodeKey.equals(info.getUserGroupCodeKey())));
				return isEqual;
				
			} else if ((object instanceof CollectionInfo)) {
				// The user group is ignored here. institutionID and collectionID are compared by
				// calling equals on this object's values, so both must be non-null.
				CollectionInfo info = (CollectionInfo)object;
				return (
						(collectionName != null)
						&& (info.getCollectionName() != null)
						&& (collectionName.equals(info.getCollectionName()))
						&& (institutionID.equals(info.getInstitutionID()))
						&& (collectionID.equals(info.getCollectionID()))
						&& (serverAddress !=null)
						&& (info.getServerAddress() != null)
						&& serverAddress.equals(info.getServerAddress())
						&& serverPort == info.getServerPort());
			}
		} // end if object set non-null
		return false;
	}
	
	public String toKeyString(){
		return "[InstID: "+getInstitutionID()+", CollID: "+getCollectionID()+", VCID: "+getVCID()+"]";
	}
	/**
	 * Applies the same "NA" substitution that setVirtualCollection uses for a null argument.
	 */
	public String getVCID(){
		if(vcID==null) vcID = "NA";
		return vcID;
	}
}
