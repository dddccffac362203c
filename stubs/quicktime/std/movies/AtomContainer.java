/*
 * Stand-in for QuickTime for Java (Apple): quicktime.std.movies.AtomContainer.
 * Written from how QuickTimeMediaPlayer calls it; insertChild is how the stand-in's QTVRInstance
 * builds the node information and VR world it hands out.
 */
package quicktime.std.movies;

import java.util.Vector;

import quicktime.std.StdQTException;

/**
 * A tree of atoms. Each atom has a type (an OSType), an ID and a parent; a leaf atom has data,
 * a parent atom has none (getAtomData throws for it, which is how QuickTimeMediaPlayer tells
 * leaves from parents).
 */
public class AtomContainer
{
   // one entry per atom, the atom's offset is its index; entry 0 is the container itself
   protected Vector atoms = new Vector();

   protected static class AtomEntry
   {
      int atomType;
      int id;
      int parent;
      byte data[];

      AtomEntry(int atomType, int id, int parent, byte data[])
      {
	 this.atomType = atomType;
	 this.id = id;
	 this.parent = parent;
	 this.data = data;
      }
   }

public AtomContainer()
{
   atoms.addElement(new AtomEntry(0, 0, -1, null));
}
/**
 * Add an atom under parentAtom (Atom(0) for the top level): a leaf holding data, or a parent
 * atom if data is null. Returns the new atom.
 */
public Atom insertChild(Atom parentAtom, int atomType, int id, byte data[]) throws StdQTException
{
   getEntry(parentAtom);
   atoms.addElement(new AtomEntry(atomType, id, parentAtom.offset, data));
   return new Atom(atoms.size() - 1);
}
/**
 * The child of parentAtom with the given type and ID, or null if there is none.
 */
public Atom findChildByID_Atom(Atom parentAtom, int atomType, int id) throws StdQTException
{
   getEntry(parentAtom);
   for(int i = 1; i < atoms.size(); i++)
   {
      AtomEntry entry = (AtomEntry)atoms.elementAt(i);
      if(entry.parent == parentAtom.offset && entry.atomType == atomType && entry.id == id)
	 return new Atom(i);
   }
   return null;
}
/**
 * The child of parentAtom that follows currentChild (the first child if currentChild is
 * Atom(0)), or null after the last one.
 */
public Atom nextChildAnyType(Atom parentAtom, Atom currentChild) throws StdQTException
{
   getEntry(parentAtom);
   for(int i = currentChild.offset + 1; i < atoms.size(); i++)
   {
      if(((AtomEntry)atoms.elementAt(i)).parent == parentAtom.offset)
	 return new Atom(i);
   }
   return null;
}
public AtomData getAtomData(Atom atom) throws StdQTException
{
   AtomEntry entry = getEntry(atom);
   if(entry.data == null)
      throw new StdQTException("Atom " + atom.offset + " is a parent atom and has no data");
   return new AtomData(entry.data);
}
public int getAtomType(Atom atom) throws StdQTException
{
   return getEntry(atom).atomType;
}
public int getAtomID(Atom atom) throws StdQTException
{
   return getEntry(atom).id;
}
protected AtomEntry getEntry(Atom atom) throws StdQTException
{
   if(atom == null || atom.offset < 0 || atom.offset >= atoms.size())
      throw new StdQTException("No such atom");
   return (AtomEntry)atoms.elementAt(atom.offset);
}
}
