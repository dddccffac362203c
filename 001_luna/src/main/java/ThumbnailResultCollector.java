/*
 * Gathers thumbnail results that several getter threads add concurrently, then hands them out once
 * as a sorted array.
 */
import java.util.Vector;

class ThumbnailResultCollector extends ResultCollector{
	Vector results = new Vector();

	public synchronized void addResult(InsightSmartClientResults ir){
		results.addElement(ir);
	}

	public ThumbnailResultCollector(){
	}

	/**
	 * Sets results to null after copying, so any later addResult or getResults call would throw a
	 * NullPointerException.
	 */
	public InsightSmartClientResults[] getResults(){
		results = ComparableObjectsSorter.mergeSort(results);
		InsightSmartClientResults[] ir = new InsightSmartClientResults[results.size()];
		results.copyInto(ir);
		results = null;
		return ir;
	}

	public static void debugOut(String message){
		debugOut(message, 2);
	}

	public static void debugOut(String message, int debugLevel){
		Debug.debugOut("TResultCollector: "+message, debugLevel);
	}
}
