/*
 * Stand-in for the server-side class ThumbnailQueryCache of the Insight collection server, which
 * the client names in InsightSmartClient.setServerFSRAndThumbCache: the result of a thumbnail
 * query kept on the server. Made by InsightSmartServer.generateThumbnailQueryCache (the records
 * that match a keyword query string in the fields of a field standard) and by
 * InsightSmartServer.query (the last query of an open group, which its pages are read from).
 */
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class ThumbnailQueryCache extends InsightTransientPackager implements Serializable {

	public String		standardName;
	public String		query;
	//the matching records (Hashtables, see InsightCollectionData), in collection and record order,
	//or in sort order for the query of a group
	public Vector		results;

	//for the query of a group: the thumbnail label fields (FieldMappings), the records' sort
	//strings and whether each is shown as a multi-view image (Booleans; both in the order of
	//results), the client's VCID, and the tally of the sort strings
	public Vector					fields;
	public Vector					sortStrings;
	public Vector					multiviews;
	public String					vcID;
	public ThumbnailDistribution	distribution;


	public ThumbnailQueryCache(String standardName, String query, Vector results) {
		this.standardName = standardName;
		this.query = query;
		this.results = results;
	}


	/**
	 * For the query of a group: the position in results of the record with the given object and
	 * image IDs shown as a multi-view image or not, -1 if none.
	 */
	public int indexOf(int objectID, long imageID, boolean multiview) {
		for (int i = 0; i < results.size(); i++) {
			if (InsightCollectionData.getObjectID((Hashtable)results.elementAt(i)) == objectID
					&& InsightCollectionData.getImageID((Hashtable)results.elementAt(i)) == imageID
					&& ((Boolean)multiviews.elementAt(i)).booleanValue() == multiview) {
				return i;
			}
		}
		return -1;
	}
}
