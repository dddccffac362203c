/*
 * Stand-in for QuickTime for Java (Apple): quicktime.util.QTUtils.
 * Written from how QuickTimeMediaPlayer calls it (fromOSType); toOSType is used by the stand-in
 * itself to read the movie descriptions.
 */
package quicktime.util;

/**
 * Conversions of four-character codes (OSTypes), e.g. 'url ' = 0x75726c20.
 */
public class QTUtils
{
/**
 * The four characters of an OSType.
 */
public static String fromOSType(int osType)
{
   char chars[] = new char[4];
   for(int i = 0; i < 4; i++)
      chars[i] = (char)((osType >> (24 - 8 * i)) & 0xff);
   return new String(chars);
}
/**
 * The OSType of up to four characters; shorter strings are padded with spaces ("url" = 'url ').
 */
public static int toOSType(String s)
{
   int osType = 0;
   for(int i = 0; i < 4; i++)
      osType = (osType << 8) | ((i < s.length() ? s.charAt(i) : ' ') & 0xff);
   return osType;
}
}
