/*
 * Stand-in for QuickTime for Java (Apple): quicktime.std.movies.Atom.
 * Written from how QuickTimeMediaPlayer calls it: an atom is a place in an AtomContainer.
 */
package quicktime.std.movies;

/**
 * Refers to one atom of an AtomContainer by its offset. Atom(0) is the container itself, which is
 * also what nextChildAnyType is given to ask for the first child.
 */
public class Atom
{
   int offset;

public Atom(int offset)
{
   this.offset = offset;
}
}
