/**
 * Marks one step in a node's path as a pair of level number and node value, with the level and
 * node name filled in later from the series. The series' getPathEntry hands out a single shared
 * instance for each pair. Equality looks only at that pair.
 */
public class MultipageDocumentPathEntry
	implements java.io.Serializable, Cloneable
{
	protected MultipageDocumentLevel level = null;
	protected int levelNumber = 0;
	protected int nodeValue = 0;
	protected String nodeName = "";

	public MultipageDocumentPathEntry(int levelNumber,
		int nodeValue)
	{
		super();

		this.levelNumber = levelNumber;
		this.nodeValue = nodeValue;
	}

	public int getLevelNumber()
	{
		return levelNumber;
	}

	public int getNodeValue()
	{
		return nodeValue;
	}

	public String getLevelName()
	{
		if (level == null)
			return "";

		return level.getLevelName();
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public void setNodeName(String nodeName)
	{
		this.nodeName = nodeName;
	}

	public boolean equals(Object obj)
	{
		if (obj != null && (obj instanceof MultipageDocumentPathEntry))
		{
			MultipageDocumentPathEntry pathEntry = (MultipageDocumentPathEntry)obj;

			// Comparing only the pair lets Vector.indexOf in the series' getPathEntry find an
			// existing entry from a temporary one.
			return (this.getLevelNumber() == pathEntry.getLevelNumber() &&
				this.getNodeValue() == pathEntry.getNodeValue());
		}

		return super.equals(obj);
	}

	public void findLevelAndNodeName(MultipageDocumentSeries documentSeries)
	{
		if (documentSeries == null)
			return;

		// When no level with this number is registered, level becomes null and the node name keeps
		// its earlier value.
		level = documentSeries.getLevel(getLevelNumber());

		if (level != null)
			setNodeName(level.getNodeName(getNodeValue()));
	}

	public static void debugOut(String str)
	{
		debugOut(str, 3);
	}

	public static void debugOut(String str,
			int level)
	{
		Debug.debugOut("MPDPathEntry: " + str, level);
	}
}
