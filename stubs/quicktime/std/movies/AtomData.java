/*
 * Stand-in for QuickTime for Java (Apple): quicktime.std.movies.AtomData.
 * Written from how QuickTimeMediaPlayer calls it: the bytes of a leaf atom, read big-endian.
 */
package quicktime.std.movies;

import quicktime.std.StdQTException;

/**
 * The data of a leaf atom.
 */
public class AtomData
{
   protected byte data[];

AtomData(byte data[])
{
   this.data = data;
}
/**
 * The characters from offset up to the first 0 byte (or the end of the data).
 */
public String getCString(int offset) throws StdQTException
{
   checkRange(offset, 0);
   StringBuffer s = new StringBuffer();
   for(int i = offset; i < data.length && data[i] != 0; i++)
      s.append((char)(data[i] & 0xff));
   return s.toString();
}
/**
 * A Pascal string: a length byte at offset, then that many characters.
 */
public String getPString(int offset) throws StdQTException
{
   checkRange(offset, 1);
   int length = data[offset] & 0xff;
   checkRange(offset + 1, length);
   StringBuffer s = new StringBuffer();
   for(int i = 0; i < length; i++)
      s.append((char)(data[offset + 1 + i] & 0xff));
   return s.toString();
}
public short getShort(int offset) throws StdQTException
{
   return (short)getValue(offset, 2);
}
public int getInt(int offset) throws StdQTException
{
   return (int)getValue(offset, 4);
}
public long getLong(int offset) throws StdQTException
{
   return getValue(offset, 8);
}
public float getFloat(int offset) throws StdQTException
{
   return Float.intBitsToFloat(getInt(offset));
}
public double getDouble(int offset) throws StdQTException
{
   return Double.longBitsToDouble(getLong(offset));
}
protected long getValue(int offset, int size) throws StdQTException
{
   checkRange(offset, size);
   long value = 0;
   for(int i = 0; i < size; i++)
      value = (value << 8) | (data[offset + i] & 0xff);
   return value;
}
protected void checkRange(int offset, int size) throws StdQTException
{
   if(offset < 0 || offset + size > data.length)
      throw new StdQTException("Atom data has " + data.length + " bytes, cannot read " + size + " at " + offset);
}
}
