import java.util.Enumeration;
import java.util.Vector;

/**
 * One node in a document tree; its position in the hierarchy is given only by its path of shared
 * path entries, and parent/child links are derived from those paths.
 */
public class MultipageDocumentNode
	implements java.io.Serializable, Cloneable
{
	protected MultipageDocumentSeries series = null;
	protected int nodePosition = 0;
	protected MultipageDocumentNode parentNode = null;
	protected Vector childNodes = null;
	protected Vector siblingNodes = null;
	/**
	 * Path entries from the top level down; the last entry names this node, so an empty path makes
	 * level and value read as 0 and names as "".
	 */
	protected Vector path = new Vector();

	public MultipageDocumentNode(MultipageDocumentSeries series)
	{
		super();

		this.series = series;
	}

	public void addToPath(int levelNumber,
		int nodeValue)
	{
		// Entries come from the series so that equal level/value pairs share one instance across
		// all nodes.
		path.addElement(series.getPathEntry(levelNumber, nodeValue));
	}

	public void setFirstPathEntry(int levelNumber,
		int nodeValue)
	{
		setFirstPathEntry(series.getPathEntry(levelNumber, nodeValue));
	}

	public void setFirstPathEntry(MultipageDocumentPathEntry pathEntry)
	{
		// Prepending pushes every existing entry one level down, which lengthens the path by one;
		// the parent links must be rebuilt afterwards.
		path.insertElementAt(pathEntry, 0);
	}

	/* this method does not compare the parentage of either node.
	It just goes down the path element by element until they don't
	match. This method should produce the number of common elements
	in the path from the top. */

	public static int comparePaths(Vector path1,
		Vector path2)
	{
		// Counts the leading entries the two paths share, stopping at the first mismatch. For
		// example, A/B/C against A/B/D gives 2, and A/B against A/B/C/D also gives 2. A null path
		// gives 0.
		int commonElementCount = 0;

		if (path1 != null && path2 != null)
		{
			MultipageDocumentPathEntry pathEntry1 = null;
			MultipageDocumentPathEntry pathEntry2 = null;
			int i = 0;

			/* compare only the minimum number of elements. If
			one path is longer than another, it is ok. */

			int pathCount = Math.min(path1.size(), path2.size());

			/* go down the two paths, element by element and see
			where they diverge. Keep track of all the elements up
			to the point where they diverge. */

			for (i = 0; i < pathCount; i++)
			{
				pathEntry1 = (MultipageDocumentPathEntry)path1.elementAt(i);
				pathEntry2 = (MultipageDocumentPathEntry)path2.elementAt(i);
				// Entries match on level number and node value only; node names are not compared.
				if (pathEntry1.equals(pathEntry2))
					commonElementCount++;
				else
					break;
			}
		}

		return commonElementCount;
	}

	/**
	 * The parent is the longest other node whose whole path is a prefix of this path. When that
	 * prefix is more than one entry short, empty intermediate nodes are created and added to the
	 * series. A path of length 0 or 1 gets no parent.
	 */
	public void findParentNode()
	{
		/* if the path length for this node is 1, then it means
		that it is at the very top with no parents. */

		if (getPathLength() > 1)
		{
			MultipageDocumentNode node = null;
			Vector nodes = series.getNodes();
			MultipageDocumentNode candidateNode = null;
			int i = 0;

			/* go through all the nodes and see if this node is one
			of its children. If it is and the path length is one (presumably)
			less than this nodes path length, then compare the paths
			to see how many parts of the paths match. The parent
			node that is found will be the one which has all of its
			path elements as common with this node, meaning the
			parent node's path is just one element less than
			the child or this node. */

			for (i = 0; i < nodes.size(); i++)
			{
				candidateNode = (MultipageDocumentNode)nodes.elementAt(i);

				if (candidateNode != this &&
					candidateNode.getPathLength() < this.getPathLength())
				{
					if (comparePaths(candidateNode.getPath(), this.getPath()) ==
						candidateNode.getPathLength())
					{
						// Keeps the deepest candidate seen so far, since a shallower prefix match
						// is only a more distant ancestor.
						if (node == null ||
							node.getPathLength() < candidateNode.getPathLength())
							node = candidateNode;

						/* if this parent node has a path length one element
						less than this node, then the parent node has been found. */

						if (node.getPathLength() == (this.getPathLength() - 1))
							break;
					}
				}
			}

			/* try again if the parent found is more than one layer up.
			There may be an empty node for the layer in between. */

			if (node == null || node.getPathLength() < (this.getPathLength() - 1))
			{
				// With no ancestor found, the missing chain starts from an empty path, so the
				// first new node becomes a new root.
				Vector newNodes = MultipageDocumentNode.getMissingAncestors(
					(node == null ? new Vector(0) : node.getPath()), this.getPath(), this.series);

				/* we found some new "nodes" that need to be added to the
				series (list of nodes) and wire up their parent child relationships.
				The newly found nodes in this set are actually empty at the moment,
				but now an empty node is created for each new "node" in this set and
				then this node can be added to the lineage of the parent/child
				relationship. */

				if (newNodes != null && newNodes.size() > 0)
				{
					/* if a node as not been found yet, we know for sure that the
					newNodes contains a root node which from the bottom all the
					way up to the top. */

					if (node != null)
						node.registerChildNode((MultipageDocumentNode)newNodes.firstElement());

					/* the last element in the series will be the direct parent of
					this node. All the children it has were just added above. */

					node = (MultipageDocumentNode)newNodes.lastElement();

					for (i = 0; i < newNodes.size(); i++)
					{
						candidateNode = (MultipageDocumentNode)newNodes.elementAt(i);
						// The new nodes are appended to the series, taking positions after the
						// existing ones. A caller looping over a size captured earlier will not
						// visit them.
						series.addNode(candidateNode);
					}
				}
			}

			if (node == null)
				debugOut("A parent could not be found for node Level-" + getLevelNumber() +
					"-NodeValue-" + getNodeValue());
			else
				node.registerChildNode(this);
		}
	}

	/**
	 * Returns the ancestor directly below the root, or this node when it is a root or a child of
	 * the root.
	 */
	public MultipageDocumentNode getFirstGenerationAncestor()
	{
		MultipageDocumentNode node = this;
		MultipageDocumentNode parentNode = this.getParentNode();

		/* we want to go up one generation above the root. */

		while (parentNode != null && !parentNode.isRoot())
		{
			node = parentNode;
			parentNode = parentNode.getParentNode();
		}

		return node;
	}

	public Vector getChildNodes()
	{
		return childNodes;
	}

	public void setNodePosition(int nodePosition)
	{
		this.nodePosition = nodePosition;
	}

	public int getNodePosition()
	{
		return nodePosition;
	}

	/**
	 * Sets the link at both ends; a child already listed is not added again, but its parent field
	 * is still overwritten.
	 */
	public void registerChildNode(MultipageDocumentNode childNode)
	{
		/* each parent/child relationship has to be registed from both
		ends. From the child to the parent by setting the "parentNode"
		attribute to the passed child and from the parent to the child
		by adding the given child to the "childNodes" attribute. */

		if (childNode != null)
		{
			/* set parent on the child */

			childNode.setParentNode(this);

			/* add child to this node. */

			if (childNodes == null)
				childNodes = new Vector();
			if (!childNodes.contains(childNode))
				childNodes.addElement(childNode);
		}
	}

	public int getNodeValue()
	{
		MultipageDocumentPathEntry pathEntry = getLastPathEntry();

		if (pathEntry == null)
			return 0;

		return pathEntry.getNodeValue();
	}

	public int getLevelNumber()
	{
		MultipageDocumentPathEntry pathEntry = getLastPathEntry();

		if (pathEntry == null)
			return 0;

		return pathEntry.getLevelNumber();
	}

	public int getPathLength()
	{
		return path.size();
	}

	/**
	 * The result is computed once and cached, so children registered on the parent later are not
	 * reflected in it.
	 */
	public Vector getSiblingNodes()
	{
		if (siblingNodes == null)
		{
			if (getParentNode() != null && getParentNode().getChildNodes() != null)
			{
				siblingNodes = new Vector(getParentNode().getChildNodes().size());

				MultipageDocumentNode node = null;

				for (int i = 0; i < getParentNode().getChildNodes().size(); i++)
				{
					node = (MultipageDocumentNode)getParentNode().getChildNodes().elementAt(i);

					if (node != this)
						siblingNodes.addElement(node);
				}
			}
			else
				siblingNodes = new Vector(0);
		}

		return siblingNodes;
	}

	public MultipageDocumentNode getParentNode()
	{
		return parentNode;
	}

	public void setParentNode(MultipageDocumentNode parentNode)
	{
		this.parentNode = parentNode;
	}

	public boolean isRoot()
	{
		/* this node is the root of its own tree if it has no parents. */

		if (getParentNode() != null)
			return false;

		return true;
	}

	/**
	 * Pre-order walk: each node is appended before its descendants, so parents always come before
	 * their children in the list.
	 */
	public void reorder(Vector nodes)
	{
		/* add this node to the one dimensional list before processing
		it's children. */

		nodes.addElement(this);

		MultipageDocumentNode node = null;

		for (int i = 0; childNodes != null && i < childNodes.size(); i++)
		{
			node = (MultipageDocumentNode)childNodes.elementAt(i);
			node.reorder(nodes);
		}
	}

	public String getLevelName()
	{
		MultipageDocumentPathEntry pathEntry = getLastPathEntry();

		if (pathEntry == null)
			return "";

		return pathEntry.getLevelName();
	}

	public String getNodeName()
	{
		MultipageDocumentPathEntry pathEntry = getLastPathEntry();

		if (pathEntry == null)
			return "";

		return pathEntry.getNodeName();
	}

	/**
	 * Falls back to the numeric node value when no node name is set, e.g. "Chapter - 2".
	 */
	public String getNodeFullName()
	{
		String str = getNodeName();

		if (str == null || str.length() <= 0)
			str = getLevelName() + " - " + getNodeValue();
		else
			str = getLevelName() + " - " + str;

		return str;
	}

	protected MultipageDocumentPathEntry getLastPathEntry()
	{
		if (path != null && path.size() > 0)
			return (MultipageDocumentPathEntry)path.lastElement();

		return null;
	}

	public Vector getPath()
	{
		return path;
	}

	/**
	 * A null path is ignored so that the path is never null.
	 */
	public void setPath(Vector path)
	{
		if (path != null)
			this.path = path;
	}

	/**
	 * Builds empty nodes for the path entries between the short path and the long path, excluding
	 * the long path's final entry. They are returned top-down, each registered as the child of the
	 * previous one. For example, a short path A and a long path A/B/C/D yields nodes A/B and
	 * A/B/C.
	 */
	public static Vector getMissingAncestors(Vector ancestorPath,
		Vector childPath,
		MultipageDocumentSeries documentSeries)
	{
		Vector missingAncestorNodes = new Vector();

		/* if these paths are the same length, then it means that the
		ancestor's parent is actually the direct parent of the ancestor.
		*/

		if (ancestorPath != null && childPath != null &&
			ancestorPath.size() != childPath.size())
		{
			/* go through the path and figure out what ancestors are missing. So
			if there is:

			Book/Chapter/Article

			then the article's parent is the Chapter.

			If the following path is the case:

			Book/Page

			then the page's parent is the Book.

			But something like:

			Book/Chapter2/Article

			then the Article's parent is not really found. So if let's say
			there is no chapter in the path, so when we start trying to find
			the Article's parent we can't find a path that one step up in
			length. We find Book which is the right link to start off the
			search.

			The Article's parent has not been found and if we take the missing
			ancestors that will be the Chapter in the lineage of the Article.
			We have to find out which one is missing (Chapter) and add it
			to the list of Nodes for the documentSeries. The Article will later
			find It's parent the Chapter and the Chapter will find it's parent
			the Book. */

			Vector shortPath = null;
			Vector longPath = null;

			if (ancestorPath.size() < childPath.size())
			{
				shortPath = ancestorPath;
				longPath = childPath;
			}
			else
			{
				shortPath = childPath;
				longPath = ancestorPath;
			}

			Vector commonDeltaPath = shortPath;
			Vector deltaPath = null;
			MultipageDocumentNode childNode = null;
			MultipageDocumentNode newNode = null;

			// Stops one short of the long path's length because the last entry is the child
			// itself, which is not missing.
			for (int i = shortPath.size(); i < (longPath.size() - 1); i++)
			{
				MultipageDocumentPathEntry pathEntry = (MultipageDocumentPathEntry)longPath.elementAt(i);
				// Each new node gets its own copy of the path, so the nodes do not share one
				// Vector.
				deltaPath = (Vector)commonDeltaPath.clone();
				deltaPath.addElement(pathEntry);
				commonDeltaPath = deltaPath;

				newNode = new MultipageDocumentNode(documentSeries);
				newNode.setPath(deltaPath);
				if (childNode != null)
					childNode.registerChildNode(newNode);
				childNode = newNode;
				missingAncestorNodes.addElement(newNode);
			}
		}

		return missingAncestorNodes;
	}

	/**
	 * Depth-first search that returns the first page found, trying children in order.
	 */
	public MultipageDocumentPage getNearestPage()
	{
		if (this instanceof MultipageDocumentPage)
			return (MultipageDocumentPage)this;

		MultipageDocumentPage page = null;

		/* get the first child node and if it is a page, return it.
		else keep getting the first child node until a page is found. */

		for (int i = 0; getChildNodes() != null &&
			i < getChildNodes().size(); i++)
		{
			page = ((MultipageDocumentNode)getChildNodes().elementAt(i)).getNearestPage();
			if (page != null)
				break;
		}

		return page;
	}

	public String toString()
	{
		return getNodeFullName();
	}

	public Object clone()
	{
		return (MultipageDocumentNode)InsightUtilities.deepCopy(this);
	}

	public static void debugOut(String str)
	{
		debugOut(str, 3);
	}

	public static void debugOut(String str,
			int level)
	{
		Debug.debugOut("MPDNode: " + str, level);
	}

	public Enumeration getPathEnum()
	{
		return path.elements();
	}

	public void display(StringBuffer out,
		int level)
	{
		String tabStr = "\n";
		int i = 0;

		for (i = 0; i < level; i++)
			tabStr += "\t";
		out.append(tabStr + toString());

		MultipageDocumentNode node = null;

		for (i = 0; childNodes != null && i < childNodes.size(); i++)
		{
			node = (MultipageDocumentNode)childNodes.elementAt(i);
			node.display(out, level + 1);
		}
	}
}
