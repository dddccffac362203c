/*************************************************
	An interface to normalize fields used for collection addresses.
	See CollectionKeyDistributor.
*************************************************/
interface CollectionKey {
	public String getInstitutionID();
	public String getCollectionID();
	/**
	 * May be null; a null matches only another null.
	 */
	public String getVCID();    // virtual collection
	public String toKeyString();
}
