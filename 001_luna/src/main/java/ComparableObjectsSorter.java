import java.util.Vector;


/** A class that will sort things in comparable objects as long as
*   they've all been given a compareTo method.
*
*   Sedgewick's MergeSort algorithm.
*
*/
public class ComparableObjectsSorter {
	

	private static void mSwap(Object[] array, int i, int j){
		Object temp = array[i];
		array[i]=array[j];
		array[j]=temp;
	} // mSwap


	/** Routine to use when doing sorts on a java.util.Vector
	*/
	public static Vector mergeSort(Vector vector){
		Vector returnVector = new Vector(0); // Actually won't be returned if there's any data.
		if (vector!=null){
			Comparable[] sourceComparables = new Comparable[vector.size()];
			Comparable[] destComparables = new Comparable[vector.size()];
			for(int i=0; i< vector.size(); i++){
				sourceComparables[i] = (Comparable) vector.elementAt(i);
				destComparables[i] = (Comparable) vector.elementAt(i);
			} // for
			// The arrays are passed swapped so the sorted result ends up in sourceComparables.
			mergeSort(destComparables, sourceComparables, 0, sourceComparables.length);
			returnVector = new Vector(sourceComparables.length);
			for(int i=0; i< sourceComparables.length; i++){
				returnVector.addElement(sourceComparables[i]);
			} 
		} // if
		return returnVector;
	} // mergeSort


	/** Basic mergesort algorithm in Sedgewick's book. The args have to be Comparables.
	*   The sorted result is left in dest.
	*/
	private static void mergeSort(Comparable[] src, Comparable[] dest, int low, int high) {
		int length = high - low;

		// Insertion sort on smallest arrays
		if (length<7){
			for (int i=low; i<high; i++)
				for (int j=i; j>low && dest[j-1].compareTo(dest[j])>0; j--)
					mSwap(dest, j, j-1);
			return;
		 } // if

		// Recursively sort halves of dest into src
		int mid = (low + high)/2;
		// Each half is sorted into src, using dest as scratch; both arrays start as copies so
		// either can serve.
		mergeSort(dest, src, low, mid);
		mergeSort(dest, src, mid, high);

		
		// If list is already sorted, just copy from src to dest.  This is an
		// optimization that results in faster sorts for nearly ordered lists.
		if (src[mid-1].compareTo(src[mid])<=0){
			System.arraycopy(src, low, dest, low, length);
			return;
		}

		// Merge sorted halves (now in src) into dest
		for(int i = low, p = low, q = mid; i<high; i++){
			// Taking from p on ties keeps equal items in their original order, so the sort is
			// stable.
			if ((q>=high) || (p<mid && src[p].compareTo(src[q])<=0))
				dest[i] = src[p++];
			else
				dest[i] = src[q++];
		} //for
	} // mergeSort with additional arguments


	/** Routine to use when doing sorts on a java.util.Vector
	*/
	public static Comparable[] mergeSortAsArray(Vector vector){
		Comparable[] sourceComparables = new Comparable[0];
		if (vector!=null){
			sourceComparables = new Comparable[vector.size()];
			Comparable[] destComparables = new Comparable[vector.size()];
			for(int i=0; i< vector.size(); i++){
				sourceComparables[i] = (Comparable) vector.elementAt(i);
				destComparables[i] = (Comparable) vector.elementAt(i);
			} // for
			mergeSort(destComparables, sourceComparables, 0, sourceComparables.length);
		} // if
		return sourceComparables;
	} // mergeSortAsArray


} // ComparableObjectsSorter
