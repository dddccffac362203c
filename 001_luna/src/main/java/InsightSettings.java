/*
 * Keeps serializable user preferences: whether a Mac memory notice shows, a screen metric with
 * width and height strings, and a list of link authorship records keyed by username. The list is
 * created on first lookup, and getAuthorshipInfo and addAuthorshipInfo both find entries through
 * getAuthorshipInfoIndex.
 */
import java.io.Serializable;
import java.util.Vector;

class InsightSettings implements Serializable {
	static final long serialVersionUID = -3999544133766358556L;
	protected boolean macMemoryNoticeEnabled = true;
	protected Vector authorshipInfos= null;
	protected int screenMetric = 2;
	protected String screenWidth = null;
	protected String screenHeight = null;
	
	public boolean isMacMemoryNoticeEnabled() {
		return macMemoryNoticeEnabled;
	}

	public InsightSettings() {
	}
	public void setMacMemoryNotice (boolean macMemoryNoticeEnabled) {
		this.macMemoryNoticeEnabled = macMemoryNoticeEnabled;
	}

	public void setScreenDimension (int screenMetric, String screenWidth, String screenHeight) {
		this.screenMetric = screenMetric;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	public int getScreenMetric() {
		return screenMetric;
	}
	
	/**
	 * A null width is replaced by the empty string and kept, so this getter never returns null.
	 */
	public String getScreenWidth() {
		if (screenWidth == null)
			screenWidth = "";
		return screenWidth;
	}
	
	public String getScreenHeight() {
		if (screenHeight == null)
			screenHeight = "";
		return screenHeight;
	}

	public LinkAuthorshipInfo getAuthorshipInfo(String username) {
		LinkAuthorshipInfo laInfo = null;
		if (username != null) {
			int idx = getAuthorshipInfoIndex(username);
			if (idx > -1)
				laInfo = (LinkAuthorshipInfo)authorshipInfos.elementAt(idx);
		}
		return laInfo;
	}
	/**
	 * This also creates the list when it is null, which getAuthorshipInfo relies on before it uses
	 * the index. Names match ignoring case, so "abc" finds an entry stored as "ABC"; -1 means no
	 * match or a null name.
	 */
	public int getAuthorshipInfoIndex(String username) {
		int idx = -1;
		if (authorshipInfos == null)
			authorshipInfos = new Vector();
		if (username == null)
			return idx;
		for (int i = 0; i < authorshipInfos.size(); i++) {
			if (username.equalsIgnoreCase(
					((LinkAuthorshipInfo)authorshipInfos.elementAt(i)).getUsername())) {
				idx = i;
				break;
			}
		}
		return idx;
	}
	/**
	 * An entry whose username already exists, matched ignoring case, is replaced in place;
	 * otherwise the entry is appended.
	 */
	public void addAuthorshipInfo(LinkAuthorshipInfo laInfo) {
		if (laInfo == null || laInfo.getUsername() == null)
			return;
		int idx = getAuthorshipInfoIndex(laInfo.getUsername());
		if (idx > -1)
			authorshipInfos.setElementAt(laInfo,idx);
		else
			authorshipInfos.addElement(laInfo);
	}
}
