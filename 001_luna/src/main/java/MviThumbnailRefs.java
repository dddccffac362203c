import java.util.Vector;

class MviThumbnailRefs
{
	/** Vector list of MviThumbnail references, not a list of actual MviThumbnails.  SIZE MUST ALWAYS BE A MINIMUM OF 4 ELEMENTS */
	protected Vector thumbRefs = new Vector(MultiviewImageSlide.TOTAL_DIRECTIONS);
	
	
	/**
	 * Replaces the element in place so the vector keeps its size; index must be 0 to 3, since
	 * removing first then inserting would fail outside that range.
	 */
	public void setThumbnail(MviThumbnail n, int index)
	{
		thumbRefs.removeElementAt(index);
		thumbRefs.insertElementAt(n, index);
	}
	
	public MviThumbnail getThumbnail(int index)
	{
		return (MviThumbnail) thumbRefs.elementAt(index);
	}
	
	
	
	/** Creates a new, empty set of MviThumbnailRefs. */
	public MviThumbnailRefs()
	{
		//Make sure the vector has enough slots.
		int i = 0;
		// Fills four null slots so setThumbnail and getThumbnail can address indices 0 to 3 from
		// the start.
		do
		{
			thumbRefs.addElement(null);
			i++;
		} while (i < MultiviewImageSlide.TOTAL_DIRECTIONS);
	}
	
	
	public static void debugOut(String s)
	{
		debugOut(s, 2);
	}
	
	public static void debugOut(String s, int n)
	{
		Debug.debugOut("MviThumbRefs: " + s, n);
	}
	
	public void severAllTies()
	{
		int i = 0;
		do
		{
			MviThumbnail t = getThumbnail(i);
			// Clears the neighbour's back-reference in the opposite direction first, so neither
			// thumbnail keeps pointing at the other.
			if (t != null) t.getThumbnailRefs().setThumbnail(null, MultiviewImageSlide.oppositeDirection(i));
			setThumbnail(null, i);
			i++;
		} while (i < MultiviewImageSlide.TOTAL_DIRECTIONS);
	}
	
	/** Returns the actual list of Thumbref references.  Please do not make any permanent alterations to the contents of the Vector. */
	public Vector getThumbnailRefs()
	{
		return thumbRefs;
	}
}
