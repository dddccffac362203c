/**
 * Callbacks for entering a node and activating a hot spot, each given a row.
 */
interface QtvrListener {
	void nodeEntered (int row);
	boolean hotSpotActivated (int row);
}
