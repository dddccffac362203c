/*
 * Gathers the thumbnail distributions returned by query threads into one shared vector, with the
 * client count inherited from ResultCollector.
 */
import java.util.Vector;

class QueryResultCollector extends ResultCollector
{
	Vector results = new Vector();
	
	public void clearResults() {
		results.removeAllElements();
	}
	
	public QueryResultCollector() {
		super();
	}

	public Vector getResults() {
		return results;
	}

	public synchronized void addResult(ThumbnailDistribution result) {
		this.results.addElement(result);
	}
}
