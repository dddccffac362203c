/**
 * Describes where a group lives (local disk, user server or collection server) along with its
 * identifiers. toKeyString combines the institution, collection and VC IDs into a key such as
 * "[InstID: , CollID: , VCID: NA]" for a default instance. Only some fields apply to each group
 * type.
 */
class GroupAttributes implements CollectionKey{
    public static final int LOCAL_DISK_GROUP = 0;
    public static final int USER_SERVER_GROUP = 1;
    public static final int COLLECTION_SERVER_GROUP = 2;
    public int groupType = COLLECTION_SERVER_GROUP;
    
    public String groupName;
    public boolean readOnly = true;
    
	public String institutionID = "";
    public String collectionID = "";
    public String vcID = null;
    
    // variables for the Collection server
    public String collectionName;
    
    // variables for the User server
    public String userGroupName;
    public String userGroupCodeKey;
    
    // variables for the LocalDisk server
    public String filePath;
    
	public String getInstitutionID() {
		return institutionID;
	}

	public GroupAttributes() {}
    public GroupAttributes(int groupType, String groupName) {
        this.groupType = groupType;
        this.groupName = groupName;
    }

    public String toKeyString() {
        return "[InstID: " + getInstitutionID() + ", CollID: " + getCollectionID() + ", VCID: " + getVCID() + "]";
    }
    
        // defaults to NA when unset
        public String getVCID()
                {
                        // Writes the "NA" default back into the field on first read, so later
                        // reads and keys see "NA" instead of null.
                        if(vcID == null) vcID = "NA";
                        return vcID;
                }

	public String getCollectionID() {
		return collectionID;
	}
}
