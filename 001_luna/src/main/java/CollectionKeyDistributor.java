import java.util.Vector;

/*************************************************
	Groups CollectionKeys into partitions of keys that agree. Uses <code>
	Vector</code>s of CollectionKeys as a partition of a distribution.
*************************************************/
class CollectionKeyDistributor {

	/** The partitions, each a Vector of agreeing keys. */
	protected Vector distribution = new Vector();

	public CollectionKeyDistributor() {
	}

	/** True if both keys name the same institution, collection and
		virtual collection, ignoring case. */
	public static boolean keysAgree(CollectionKey first, CollectionKey second) {
		return ((first != null) &&
			(second != null) &&
			(first.getInstitutionID() != null) &&
			(first.getCollectionID() != null) &&
			(second.getInstitutionID() != null) &&
			(second.getCollectionID() != null) &&
			(first.getInstitutionID().equalsIgnoreCase(
				second.getInstitutionID())) &&
			(first.getCollectionID().equalsIgnoreCase(
				second.getCollectionID())) &&
			(
				((first.getVCID() == null) &&
				 (second.getVCID() == null))
				||
				((first.getVCID() != null) &&
				 (first.getVCID().equalsIgnoreCase(second.getVCID())))
			 ));
	}

	/** Returns the private data structure maintained by this object. */
	public Vector getDistribution() { return distribution; }

	/** Returns a partition holding the CollectionKeys that keysAgree with
		key (or null if none exists). Search by linear search. */
	public Vector getPartition(CollectionKey key) {
		Vector tempPartition = null;
		if ( distribution != null ) {
			for ( int i = 0;
					i < distribution.size();
					i++ )
			{
				Vector partition = (Vector) distribution.elementAt(i);
				if ( partition != null ) {
					if ( partition.size() > 0 ) {
						if (keysAgree((CollectionKey)
							partition.firstElement(), key)) {
							tempPartition = partition;
							break;
						}
					}
				}
			}
		}
		// null if no partition agreed
		return tempPartition;
	}

	/**
	* Outputs a debug message prefixed with this class's name.
	*/
	public static void debugOut(String message) {
		debugOut(message, 2);
	}
	/**
	* Outputs a debug message prefixed with this class's name.
	*/
	public static void debugOut(String message, int debugLevel) {
		Debug.debugOut("CollectionKeyDistributor: " + message, debugLevel);
	}

	/** Houses the key within the partition of the distribution containing
		keys that agree, creating a new partition if none agrees.
		Linear search. */
	public void addCollectionKey(CollectionKey key) {

		boolean agreed = false;
		for ( int i = 0; i < distribution.size(); i++ ) {
			Vector partition = (Vector) distribution.elementAt(i);
			if ( partition != null ) {
				if ( partition.size() > 0 ) {
					CollectionKey firstKey = (CollectionKey)
						partition.firstElement();
					if ( keysAgree(firstKey, key) ) {
						partition.addElement(key);
						agreed = true;
						break;
					}
				}
			}
		} // end for each partition of the distribution
		if ( !agreed ) {
			Vector newPartition = new Vector(1);
			newPartition.addElement(key);
			distribution.addElement(newPartition);
		}
	}
}
