/*
 * Stand-in for the server-side class ThumbnailQueryCache of the Insight collection server, which
 * the client names in InsightSmartClient.setServerFSRAndThumbCache: the result of a thumbnail
 * query kept on the server, here the records that match a keyword query string in the fields of
 * a field standard. Made by InsightSmartServer.generateThumbnailQueryCache.
 */
import java.io.Serializable;
import java.util.Vector;

public class ThumbnailQueryCache extends InsightTransientPackager implements Serializable {

	public String		standardName;
	public String		query;
	//the matching records (Hashtables, see InsightCollectionData), in collection and record order
	public Vector		results;


	public ThumbnailQueryCache(String standardName, String query, Vector results) {
		this.standardName = standardName;
		this.query = query;
		this.results = results;
	}
}
