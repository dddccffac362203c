/** An interface that will force us to write compareTo methods so that
*   the mergeSort routine in ComparableObjectsSorter will work.
*/
interface Comparable{

	/** Return a string representing how this object should compare to
	*   other such objects for sorting purposes.
	*/
	public String getComparableValue();


	/** Reply with an integer in the normal sense, i.e. -1 if the
	*   given object should come before, 0 if they're the same and
	*   1 if this object should come after.
	*/
	public int compareTo(Comparable comparable);
	
	
}
