/*
 * Wraps a backend vector whose first element is an ImageGroupFile and whose other elements are
 * GroupInformation objects. The constructor strips that leading element off the passed vector
 * itself. It takes the set's name from the image group file. It then ORs each group's media flags
 * into the set's own flags. For a read-only set whose groups span different virtual collections,
 * the name becomes "Multiple Collections".
 */
import java.util.Vector;

class MultiGroupInformation {
	public String groupName = "not-specified";
	public boolean readOnly = false;
	private boolean 
			containsAudio = false,
			containsVideo = false,
			containsQtvr = false,
			containsMultiviews = false,
			containsMultipages = false;
	private ImageGroupFile igf;
	private Vector groupInfos;
	
	public MultiGroupInformation(Vector backendMultiGroupInformation, boolean readOnly) {
		this.readOnly = readOnly;
		// At least one group must follow the header element; otherwise igf and groupInfos stay
		// null and getGroupInfo returns null.
		if (backendMultiGroupInformation != null && backendMultiGroupInformation.size() > 1) {
			igf = (ImageGroupFile)backendMultiGroupInformation.firstElement();
			// The given vector is kept as the list of groups; the leading
			// imagegroupfile object is removed from it and held separately.
			groupInfos = backendMultiGroupInformation;
			// This mutates the caller's vector, so afterwards it holds only the GroupInformation
			// entries.
			groupInfos.removeElementAt(0);
			groupName = igf.getGroupName();
			if (readOnly) {
				if (!sameVirtualCollection()) {
					groupName = "Multiple Collections";
				}
			}
			for (int i = 0; i < groupInfos.size(); i++) {
				GroupInformation gi = (GroupInformation)groupInfos.elementAt(i);
				// Flags only ever turn on: if one group has video and another has none,
				// containsVideo ends up true.
				setContainsAudio(containsAudio() || gi.containsAudio());
				setContainsVideo(containsVideo() || gi.containsVideo());
				setContainsQtvr(containsQtvr() || gi.containsQtvr());
				setContainsMultiviews(containsMultiviews() || gi.containsMultiviews());
				setContainsMultipages(containsMultipages() || gi.containsMultipages());
			}
		}
		else {
			MultiGroupInformation.debugOut("ERROR: MultiGroupInformation did not receive a large enough vector.");
		}
	}
	
	/**
	 * Removes the thumbnail caches for all groups in this set.
	 */
	public void removeThumbnailCaches() {
		removeThumbnailCaches(groupInfos);
	}
	
	public static void removeThumbnailCache(GroupInformation gi) {
		// Wraps the single group in a one-element vector so the list-based client call handles it
		// too.
		Vector singleton = new Vector(1);
		singleton.addElement(gi);
		removeThumbnailCaches(singleton);
	}
	
	public static void removeThumbnailCaches(Vector groupInfoList) {
		if (groupInfoList != null && groupInfoList.size() > 0) {
			// Opens a new client for each call and closes its connections afterwards; a null or
			// empty list never connects.
			InsightSmartClient client = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
			client.removeThumbnailCaches(groupInfoList);
			client.closeConnections();
		}
	}
	
	public boolean containsAudio() {
		return containsAudio;
	}
	
	public void setContainsAudio(boolean containsAudio) {
		this.containsAudio = containsAudio;
	}
	
	public boolean containsMultiviews() {
		return containsMultiviews;
	}
	
	public void setContainsMultiviews(boolean containsMultiviews) {
		this.containsMultiviews = containsMultiviews;
	}
	
	public boolean containsVideo() {
		return containsVideo;
	}
	
	public void setContainsVideo(boolean containsVideo) {
		this.containsVideo = containsVideo;
	}
	
	public static void debugOut(String debugString) {
		Debug.debugOut("MGI: " + debugString, 2);
	}
	
	public boolean containsQtvr() {
		return containsQtvr;
	}
	
	public void setContainsQtvr(boolean containsQtvr) {
		this.containsQtvr = containsQtvr;
	}
	
	public Vector getGroupInfos() {
		return groupInfos;
	}
	
	public ImageGroupFile getImageGroupFile() {
		return igf;
	}
	
	public GroupInformation getGroupInfo(CollectionKey info) {
		if (groupInfos != null) {
			for (int i = 0; i < groupInfos.size(); i++) {
				GroupInformation action = (GroupInformation)groupInfos.elementAt(i);
				// Returns the first group whose key agrees, so duplicates after it are never
				// reached.
				if (CollectionKeyDistributor.keysAgree(action.info, info)) {
					return action;
				}
			}
			return null;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Returns true if all groups are from the same virtual collection.
	 * A group with VCID "NA" never counts as the same collection.
	 */
	public boolean sameVirtualCollection() {
		String VC = "";
		// With zero or one group the answer is true; for VCIDs "A","A" it is true, and for "A","B"
		// it is false at the second group.
		if (groupInfos.size() > 1) {
			for (int i = 0; i < groupInfos.size(); i++) {
				GroupInformation gi = (GroupInformation)groupInfos.elementAt(i);
				if(gi.info.getVCID().equals("NA"))
					return false;
				else if (i == 0) {
					VC = gi.info.getVCID();
				}
				else {
					if (!VC.equals(gi.info.getVCID())) {
						return false;
					}
				}
			}
			return true;
		}
		else {
			return true;
		}
	}
	
	public boolean containsMultipages() {
		return containsMultipages;
	}
	
	public void setContainsMultipages(boolean containsMultipages) {
		this.containsMultipages = containsMultipages;
	}
	
	public void clearThumbnailDistributions() {
		if (groupInfos != null) {
			for (int i = 0; i < groupInfos.size(); i++) {
				GroupInformation action = (GroupInformation)groupInfos.elementAt(i);
				// Clears each group's cached distribution in place; nothing happens when there are
				// no groups.
				action.thumbnailDistribution = null;
			}
		}
		else {
			return;
		}
	}
}
