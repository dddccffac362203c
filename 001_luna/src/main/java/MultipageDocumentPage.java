/*
 * Represents one page of a multipage document as a node in the series tree, adding the object,
 * image and media identifiers and the institution, collection and VC IDs it takes from a
 * collection key. The series' addPage sets pagePosition, which also serves as the page ID. Section
 * navigation climbs to the ancestor just below the root, picks the nearest sibling of that
 * ancestor by node position, then descends to that sibling's first page. Cloning deep-copies the
 * page and then reattaches the transient image details.
 */
import java.io.Serializable;
import java.util.Vector;

public class MultipageDocumentPage
	extends MultipageDocumentNode
	implements Serializable, Cloneable, ObjectKey
{
	protected int pagePosition = 0;
	protected int linkCount = 0;
	protected int objectID = 0;
	protected long imageID = 0;
	protected int mediaType = 0;
	protected String institutionID = null;
	protected String collectionID = null;
	protected String vcID = null;
	/**
	 * Transient, so Java serialization leaves it out; clone() sets it back on the copy from this
	 * instance.
	 */
	protected transient ImageInGroup imageDetails = null;

	public MultipageDocumentPage(MultipageDocumentSeries documentSeries,
		int objectID,
		long imageID,
		int mediaType,
		CollectionKey collectionKey)
	{
		this(documentSeries, objectID, imageID, mediaType, collectionKey, null);
	}

	public MultipageDocumentPage(MultipageDocumentSeries documentSeries,
		int objectID,
		long imageID,
		int mediaType,
		CollectionKey collectionKey,
		ImageInGroup imageDetails)
	{
		super(documentSeries);

		this.objectID = objectID;
		this.imageID = imageID;
		this.mediaType = mediaType;
		// collectionKey must not be null; the three IDs are read once here, so later changes to
		// the key do not reach this page.
		institutionID = collectionKey.getInstitutionID();
		collectionID = collectionKey.getCollectionID();
		vcID = collectionKey.getVCID();
		this.imageDetails = imageDetails;
	}

	public MultipageDocumentPage(MultipageDocumentSeries documentSeries,
		ObjectKey objectKey)
	{
		// The ObjectKey is passed as the collection key as well, which works because ObjectKey is
		// accepted where a CollectionKey is expected.
		this(documentSeries, objectKey.getObjectID(), objectKey.getImageID(),
			objectKey.getMediaType(), objectKey, null);
	}

	public MultipageDocumentPage(MultipageDocumentSeries documentSeries,
		ObjectKey objectKey,
		ImageInGroup imageDetails)
	{
		this(documentSeries, objectKey.getObjectID(), objectKey.getImageID(),
			objectKey.getMediaType(), objectKey, imageDetails);
	}

	/* the page ID is the page position, so the page
	position value is used to reference a page uniquely. */

	public int getPageID()
	{
		// Series.addPage sets the position to the number of pages already added, so the first page
		// added has ID 0, and getPage in the series matches on this value.
		return getPagePosition();
	}

	public int getPagePosition()
	{
		return pagePosition;
	}

	public int getObjectID()
	{
		return objectID;
	}

	public long getImageID()
	{
		return imageID;
	}

	public int getMediaType()
	{
		return mediaType;
	}

	public String getInstitutionID()
	{
		return institutionID;
	}

	public String getCollectionID()
	{
		return collectionID;
	}

	public String getVCID()
	{	  
		// A null VC ID is replaced with "NA" and stored, so this getter changes the field on first
		// use; toKeyString reads the ID through it.
		if (vcID == null)
			vcID = "NA";
		return vcID;
	}

	public MultipageDocumentPage getPreviousSection()
	{
		MultipageDocumentPage page = null;
		// Climbs to the node directly under the root, so the sections compared are the root's
		// children.
		MultipageDocumentNode ancestorNode = getFirstGenerationAncestor();
		MultipageDocumentNode siblingNode = null;

		if (ancestorNode != null)
		{
			Vector siblings = ancestorNode.getSiblingNodes();
			MultipageDocumentNode node = null;
			int prevDistance = Integer.MAX_VALUE;
			int positionDif = 0;

			/* figure out the previous sibling by subtracting the given
			node's position from the other sibling nodes. The lowest
			positive value will be the previous one. */

			for (int i = 0; i < siblings.size(); i++)
			{
				node = (MultipageDocumentNode)siblings.elementAt(i);
				// Node positions follow the order in which nodes were added to the series. For
				// example, with the ancestor at 5 and siblings at 2, 4 and 7, the differences are
				// 3, 1 and -2, so the sibling at 4 is chosen.
				positionDif = ancestorNode.getNodePosition() - node.getNodePosition();
				if (positionDif > 0 && positionDif < prevDistance)
				{
					prevDistance = positionDif;
					siblingNode = node;
				}
			}
		}

		/* once a section (direct descendant of root) is found,
		then return the first page in the section. */

		if (siblingNode != null)
			page = siblingNode.getNearestPage();

		// Null when this page's section has no earlier sibling or no page under it.
		return page;
	}

	public MultipageDocumentPage getNextSection()
	{
		MultipageDocumentPage page = null;
		MultipageDocumentNode ancestorNode = getFirstGenerationAncestor();
		MultipageDocumentNode siblingNode = null;

		if (ancestorNode != null)
		{
			Vector siblings = ancestorNode.getSiblingNodes();
			MultipageDocumentNode node = null;
			int nextDistance = Integer.MAX_VALUE;
			int positionDif = 0;

			/* figure out the next sibling by subtracting the other
			sibling nodes from the given one. The lowest positive
			value will be the next one. */

			for (int i = 0; i < siblings.size(); i++)
			{
				node = (MultipageDocumentNode)siblings.elementAt(i);
				// With the ancestor at 5 and siblings at 2, 4 and 7, only 7 gives a positive
				// difference (2), so it becomes the next section.
				positionDif = node.getNodePosition() - ancestorNode.getNodePosition();
				if (positionDif > 0 && positionDif < nextDistance)
				{
					nextDistance = positionDif;
					siblingNode = node;
				}
			}
		}

		/* once a section (direct descendant of root) is found,
		then return the first page in the section. */

		if (siblingNode != null)
			page = siblingNode.getNearestPage();

		return page;
	}

	public String toString()
	{
		String str = super.toString();

		// Appends the page ID, object ID, image ID and link count after the node's full name.
		str = str + " -> [" + getPageID() + ":" + getObjectID() +
			":" + getImageID() + ":" + getLinkCount() + ">";

		return str;
	}

	public String toKeyString()
	{
		String str = "[InstID: " + getInstitutionID() + ", CollID: " +
			getCollectionID() + ", VCID: " + getVCID() + "]";

		return str;
	}

	public static void debugOut(String str)
	{
		debugOut(str, 3);
	}

	public static void debugOut(String str,
			int level)
	{
		Debug.debugOut("MPDPage: " + str, level);
	}

	public Object clone()
	{
		MultipageDocumentPage page = (MultipageDocumentPage)InsightUtilities.deepCopy(this);

		page.setImageDetails(imageDetails);

		return page;
	}

	public void setObjectID(int objectID)
	{
		this.objectID = objectID;
	}

	public void setImageID(long imageID)
	{
		this.imageID = imageID;
	}

	public void setVCID(String vcID)
	{
		this.vcID = vcID;
	}

	public void setPagePosition(int pagePosition)
	{
		this.pagePosition = pagePosition;
	}

	public void setInstitutionID(String institutionID)
	{
		this.institutionID = institutionID;
	}

	public void setCollectionID(String id)
	{
		this.collectionID = id;
	}

	public void setMediaType(int i)
	{
		this.mediaType = i;
	}

	public void setLinkCount(int linkCount)
	{
		this.linkCount = linkCount;
	}

	public int getLinkCount()
	{
		return linkCount;
	}

	public void setImageDetails(ImageInGroup imageDetails)
	{
		this.imageDetails = imageDetails;
	}

	public ImageInGroup getImageDetails()
	{
		return imageDetails;
	}

	/**
	 * Both flags are constants: a page always reports itself as multipage and never as multiview.
	 */
	public boolean isMultiview()
	{
		return false;
	}

	public boolean isMultipage()
	{
		return true;
	}
}
