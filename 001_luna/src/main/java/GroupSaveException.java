/**
 * An exception for a failed group save that records the group window and which destination failed.
 * toString builds the message from the window's group name, so gw must be non-null. An unknown
 * code leaves the message ending after the quoted name.
 */
class GroupSaveException extends Exception {
	public static final int COLLECTION_SERVER_SAVE = 0;
	public static final int USER_GROUP_SAVE = 1;
	public static final int LOCAL_DISK_GROUP_SAVE = 2;

	protected GroupWindow gw;
	protected int errorCode;

	public GroupWindow getGroupWindow() {
		return gw;
	}

	public String toString() {
		StringBuffer strb = new StringBuffer(40);

		strb.append("Unable to save group '");
		strb.append(gw.getGroupName());
		strb.append("' ");

		if (errorCode == COLLECTION_SERVER_SAVE)
			strb.append("to collection server.");
		else if (errorCode == USER_GROUP_SAVE)
			strb.append("to user group.");
		else if (errorCode == LOCAL_DISK_GROUP_SAVE)
			strb.append("to local disk.");

		return strb.toString();
	}

	public GroupSaveException(GroupWindow gw, int errorCode) {
		this.gw = gw;
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
