import java.util.Vector;

/**
 * Holds a document's pages, tree nodes, levels and shared path entries. Its collection keys are
 * taken from the first page.
 */
public class MultipageDocumentSeries
	implements java.io.Serializable, Cloneable, CollectionKey
{
	protected String documentID = "0";
	protected String documentName = "";
	protected Vector pages = new Vector();
	protected Vector nodes = new Vector();
	protected Vector levels = new Vector();
	protected Vector pathEntries = new Vector();
	protected boolean readOnly = false;
	protected boolean changes = false;

	public MultipageDocumentSeries(String documentID,
		String documentName)
	{
		super();

		this.documentID = documentID;
		this.documentName = documentName;
	}

	public MultipageDocumentLevel getLevel(int levelNumber)
	{
		MultipageDocumentLevel level = null;
		MultipageDocumentLevel l = null;
		int i = 0;

		for (i = 0; levels != null && i < levels.size(); i++)
		{
			l = (MultipageDocumentLevel)levels.elementAt(i);

			if (l.getLevelNumber() == levelNumber)
			{
				level = l;
				break;
			}
		}

		return level;
	}

	public void setDocumentID(String documentID)
	{
		this.documentID = documentID;
	}

	public void setDocumentName(String documentName)
	{
		this.documentName = documentName;
	}

	public void findLevelsAndNodeNames()
	{
		MultipageDocumentPathEntry pathEntry = null;
		int i = 0;

		for (i = 0; i < pathEntries.size(); i++)
		{
			pathEntry = (MultipageDocumentPathEntry)pathEntries.elementAt(i);
			pathEntry.findLevelAndNodeName(this);
		}
	}

	public void reorderNodes()
	{
		Vector nodeList = new Vector(nodes.size());
		MultipageDocumentNode node = null;
		int i = 0;

		for (i = 0; i < nodes.size(); i++)
		{
			node = (MultipageDocumentNode)nodes.elementAt(i);

			if (node.isRoot())
				node.reorder(nodeList);
		}

		/* since only nodes that are roots get a chance to add lineage
		to the node list, make sure that the node list size is the same
		as the nodes size. If this node list size is smaller, then there
		is some problem with the nodes. It is really important for the
		nodes to be in the correct order, otherwise child nodes will
		appear before parents, messing everything up. */

		if (nodeList.size() == nodes.size())
		{
			nodes.removeAllElements();

			for (i = 0; i < nodeList.size(); i++)
				addNode((MultipageDocumentNode)nodeList.elementAt(i));
		}
		else
			debugOut("Problem in orderNodes(), some nodes were lost. " +
				"New order nodes: " + nodeList.size() + "Old order nodes: " +
				nodes.size());
	}

	public MultipageDocumentPathEntry getPathEntry(int levelNumber,
		int nodeValue)
	{
		/* create a temp one to search for it in the list. If
		it is not found (-1), then the temp one becomes permanent. */

		MultipageDocumentPathEntry pathEntry = new MultipageDocumentPathEntry(levelNumber, nodeValue);
		// indexOf uses the value-based equals, so an existing entry with the same level and value
		// is reused.
		int index = pathEntries.indexOf(pathEntry);

		/* the path entry exists already, so return the one in the
		list. */

		if (index > -1)
			pathEntry = (MultipageDocumentPathEntry)pathEntries.elementAt(index);
		else
			pathEntries.addElement(pathEntry);

		return pathEntry;
	}

	public void addMainRootNode()
	{
		/* if there is more than one root, then add another one
		on top above them so the document has a single root. */

		if (getRootNodeCount() > 1)
		{
			MultipageDocumentNode node = null;
			MultipageDocumentPathEntry pathEntry = null;
			int i = 0;
			// The synthetic document level and node value are both -1000, which puts the new root
			// at level -1000 with value -1000.
			int levelNumber = -1000;

			/* if a new root is being created, then we must add the level
			in and create its pathEntry. Then the pathEntry must be
			set on all the nodes and then findParent must be called again
			to rebuild the lineage. */

			addLevel("Document", levelNumber);

			/* the node name of the new root is the document name. */

			addLevelNodeDefinition(levelNumber, levelNumber, getDocumentName());

			node = new MultipageDocumentNode(this);
			node.addToPath(levelNumber, levelNumber);

			/* get this pathEntry and set it as the first entry on all the
			existing nodes, before running find parent again. */

			pathEntry = getPathEntry(levelNumber, levelNumber);

			// Prepending the new root entry makes every old root a direct child of the new root
			// once the parents are found again.
			for (i = 0; i < nodes.size(); i++)
((MultipageDocumentNode)nodes.elementAt(i)).setFirstPathEntry(pathEntry);

			addNode(node);

			/* rebuild the lineage with the new root node. */

			findParentNodes();
		}
	}

	public void addNode(MultipageDocumentNode node)
	{
		if (node != null)
		{
			if (nodes == null)
				nodes = new Vector();
			// A node's position is its index at the time it was added; reorderNodes reassigns
			// positions in tree order.
			node.setNodePosition(nodes.size());
			nodes.addElement(node);
		}
	}

	public void findParentNodes()
	{
		int size = nodes.size();

		for (int i = 0; i < size; i++)
			((MultipageDocumentNode)nodes.elementAt(i)).findParentNode();
	}

	/**
	 * The order matters. Parents must exist before roots are counted, levels must exist before
	 * names are resolved, and the reorder needs the final tree.
	 */
	public void assembleDocumentHierarchy()
	{
		findParentNodes();
		addMainRootNode();
		findLevelsAndNodeNames();
		// After this step the nodes are in pre-order, and positions follow document order.
		reorderNodes();
	}

	public void addLevel(String levelName,
		int levelNumber)
	{
		addLevel(new MultipageDocumentLevel(levelName, levelNumber));
	}

	public void addPage(MultipageDocumentPage page)
	{
		if (page != null)
		{
			if (pages == null)
				pages = new Vector();

			/* for a page, make it's position the same as the
			pages position, since a page is not just any node. */

			page.setPagePosition(pages.size());
			pages.addElement(page);

			/* a page is a node too. */

			addNode(page);
		}
	}

	public void addLevelNodeDefinition(int levelNumber,
		int nodeValue,
		String nodeName)
	{
		// Throws NullPointerException when the level has not been added.
		getLevel(levelNumber).addLevelNodeDefinition(nodeValue, nodeName);
	}

	public void addLevel(MultipageDocumentLevel level)
	{
		if (levels == null)
			levels = new Vector();
		if (!levels.contains(level))
			levels.addElement(level);
	}

	public MultipageDocumentPage getPage(int pageID)
	{
		MultipageDocumentPage page = null;
		MultipageDocumentPage p = null;
		int i = 0;

		for (i = 0; pages != null && i < pages.size(); i++)
		{
			p = (MultipageDocumentPage)pages.elementAt(i);
			if (p.getPageID() == pageID)
			{
				page = p;
				break;
			}
		}

		return page;
	}

	public String toKeyString()
	{
		String str = "[InstID: " + getInstitutionID() + ", CollID: " +
			getCollectionID() + ", VCID: " + getVCID() + "]";

		return str;
	}

	public String getDocumentID()
	{
		return documentID;
	}

	public String getDocumentName()
	{
		return documentName;
	}

	public String getInstitutionID()
	{
		MultipageDocumentPage page = getFirstPage();

		if (page != null)
			return page.getInstitutionID();

		return "";
	}

	public String getCollectionID()
	{
		MultipageDocumentPage page = getFirstPage();

		if (page != null)
			return page.getCollectionID();

		return "";
	}

	public String getVCID()
	{
		MultipageDocumentPage page = getFirstPage();

		if (page != null)
			return page.getVCID();

		return "NA";
	}

	public int getObjectID()
	{
		MultipageDocumentPage page = getFirstPage();

		if (page != null)
			return page.getObjectID();

		return -1;
	}

	public long getImageID()
	{
		MultipageDocumentPage page = getFirstPage();

		if (page != null)
			return page.getImageID();

		return -1;
	}

	public Vector getNodes()
	{
		return nodes;
	}

	public Vector getPages()
	{
		return pages;
	}

	/**
	 * Only the page list changes; the page stays in the node list and keeps its tree links.
	 */
	public void removePage(MultipageDocumentPage page)
	{
		pages.removeElement(page);
	}

	public MultipageDocumentPage getFirstPage()
	{
		if (pages != null && pages.size() > 0)
			return (MultipageDocumentPage)pages.firstElement();

		return null;
	}

	public int getRootNodeCount()
	{
		MultipageDocumentNode node = null;
		int rootCount = 0;
		int i = 0;

		for (i = 0; i < nodes.size(); i++)
		{
			node = (MultipageDocumentNode)nodes.elementAt(i);
			if (node.isRoot())
				rootCount++;
		}

		return rootCount;
	}

	public void setReadOnly(boolean b)
	{
		readOnly = b;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setChanges(boolean changes)
	{
		this.changes = changes;
	}

	public void changed()
	{
		changes = true;
	}

	public boolean hasChanged()
	{
		return changes;
	}

	public void displayDocumentHierarchy()
	{
		StringBuffer out = new StringBuffer();
		MultipageDocumentNode node = null;
		int i = 0;

		out.append("\nDocumentID: " + getDocumentID() + ", DocumentName: " +
			getDocumentName() + "\n");

		for (i = 0; i < nodes.size(); i++)
		{
			node = (MultipageDocumentNode)nodes.elementAt(i);

			if (node.isRoot())
				node.display(out, 0);
		}

		debugOut(out.toString());
	}

	public static void debugOut(String str)
	{
		debugOut(str, 3);
	}

	public static void debugOut(String str,
			int level)
	{
		Debug.debugOut("MPDSeries: " + str, level);
	}

	public void trimToSize()
	{
		if (pages != null)
			pages.trimToSize();
	}

	public Object clone()
	{
		return InsightUtilities.deepCopy(this);
	}
}
