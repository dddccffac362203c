/*
 * Holds the selected GroupThumbnails in insertion order without duplicates and answers questions
 * over them. It reports whether any or all entries have a given integer media type code or are
 * multiview or multipage, and which entry comes before or after a given one, wrapping at the ends.
 * Wrapper methods fix the codes 1 through 5. getSelectionVector hands out the live backing Vector,
 * so changes made through it bypass the duplicate check.
 */
import java.util.Vector;

class SelectionVector{
	protected Vector vector = new Vector();

	public boolean containsOnlyMpd(){
		return containsOnlyMediaType(5);
	}

	/**
	 * The emptied Vector is then replaced, so a vector obtained earlier from getSelectionVector is
	 * left empty and no longer tied to this selection.
	 */
	public void removeAll(){
		vector.removeAllElements();
		vector = new Vector();
	}

	public boolean containsMultipageDocuments(){
		for (int i = 0; i < vector.size(); i++)
			if (((GroupThumbnail) vector.elementAt(i)).isMultipage())
				return true;
		return false;
	}

	public boolean containsAudio(){
		return containsMediaType(2);
	}

	public boolean containsOnlyAudio(){
		return containsOnlyMediaType(2);
	}

	public GroupThumbnail getLastElement(){
		if (!vector.isEmpty())
			return (GroupThumbnail) vector.lastElement();
		else
			return null;
	}


	// wraps around to the first element after the last one
	public GroupThumbnail nextElement(GroupThumbnail tn){
		// With three entries, asking after index 2 gives index 0; a single entry returns itself.
		// Returns null for a null or absent thumbnail.
		if (this.contains(tn)){
			int i = vector.indexOf(tn);
			i++;
			if (i > (vector.size()-1))
				i = 0;
			return (GroupThumbnail) vector.elementAt(i);
		}else
			return null;
	}

	/**
	 * Asking before index 0 gives the last entry.
	 */
	public GroupThumbnail previousElement(GroupThumbnail tn){
		if (this.contains(tn)){
			int i = vector.indexOf(tn);
			i--;
			if (i < 0)
				i = vector.size()-1;
			return (GroupThumbnail) vector.elementAt(i);
		}else 
			return null;
	}

	public int getMultiviewImageCount(){
		int count = 0;
		for (int i = 0; i < vector.size(); i++)
			if (((GroupThumbnail) vector.elementAt(i)).isMultiview())
				count++;
		return count;
	}

	public SelectionVector(){};

	public void add(GroupThumbnail tn){
		// The duplicate check uses equals through Vector.contains.
		if (!vector.contains(tn)) vector.addElement(tn);
	}

	public GroupThumbnail getFirstElement(){
			if (!vector.isEmpty())
				return (GroupThumbnail) vector.firstElement();
			else
				return null;
	}

	/**
	 * Removes only the first entry equal to tn and calls tn.equals, so tn must not be null.
	 */
	protected void removeFromVector(GroupThumbnail tn){
		for (int i = 0; i < vector.size(); i++){
			GroupThumbnail gt = (GroupThumbnail) vector.elementAt(i);
			if (tn.equals(gt)){
				vector.removeElementAt(i);
				break;
			}
		}
	}

	public boolean containsMediaType(int mediaType){
		for (int i = 0; i < vector.size(); i++)
			if (((GroupThumbnail) vector.elementAt(i)).getMediaType() == mediaType)
				return true;
		return false;
	}

	/**
	 * An empty selection returns true, so every containsOnly check is true when nothing is
	 * selected.
	 */
	public boolean containsOnlyMediaType(int mediaType){
		for (int i = 0; i < vector.size(); i++){
			GroupThumbnail gt = (GroupThumbnail) vector.elementAt(i);
			if (!(gt.getMediaType() == mediaType))
				return false;
		}
		return true;
	}


	public boolean containsMultiviewImages(){
		for (int i = 0; i < vector.size(); i++){
			GroupThumbnail gt = (GroupThumbnail) vector.elementAt(i);
			if (gt.isMultiview())
				return true;
		}
		return false;
	}

	/**
	 * Also true for an empty selection.
	 */
	public boolean containsOnlyMultiviewImages(){
		for (int i = 0; i < vector.size(); i++){
			GroupThumbnail gt = (GroupThumbnail) vector.elementAt(i);
			if (!gt.isMultiview())
				return false;
		}
		return true;
	}

	public boolean contains(GroupThumbnail tn){
		if (tn == null)
			return false;
		if (!vector.isEmpty()){
			return vector.contains(tn);
		}
		return false;
	}

	public int size(){
		return vector.size();
	}

	public boolean containsVideo(){
		return containsMediaType(3);
	}

	public boolean containsOnlyVideo(){
		return containsOnlyMediaType(3);
	}

	/**
	 * An index outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
	 */
	public GroupThumbnail getElementAt(int index){
		return (GroupThumbnail) vector.elementAt(index);
	}
	
	public Vector getSelectionVector(){
		return vector;
	}

	public boolean containsQtvr(){
		return containsMediaType(4);
	}

	public boolean containsOnlyQtvr(){
		return containsOnlyMediaType(4);
	}

	public boolean containsImages(){
		return containsMediaType(1);
	}

	public Vector getMultiviewImages(){
		Vector v = new Vector();
		for (int i = 0; i < vector.size(); i++){
			GroupThumbnail gt = (GroupThumbnail) vector.elementAt(i);
			if (gt.isMultiview())
				v.addElement(gt);
		}
		return v;
	}
	
	public boolean isEmpty(){
		return vector.isEmpty();
	}

	public void remove(GroupThumbnail tn){
		if (vector.contains(tn))
			removeFromVector(tn);
	}


}
