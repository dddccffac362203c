import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class InsightUtilities {
	
	
	public static final int						HORIZONTAL = 0;
	public static final int						VERTICAL = 1;
	
	public static final int						DEFAULT_FORMAT = 0;
	public static final int						FUZZY_DATE_FORMAT = 1;

	public static final int						DEFAULT_DEBUG_LEVEL = 2;
	
	public static final String					DEFAULT_DATE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss.S";
	
	
	public static void main(String[] args) {
		Vector					rects;
		Rectangle				rect;
		
		
		rect = new Rectangle(0, 0, 151, 60);
		System.out.println("Dividing rect: " + rect);
		rects = divideRectangle(rect, 4, HORIZONTAL);
		for (int i = 0; i < rects.size(); i++) {
			System.out.println("Rect " + (i+1) + ": " + rects.elementAt(i));
		}
		System.out.println("");
		
		System.out.println("Dividing rect: " + rect);
		rects = divideRectangle(rect, 3, VERTICAL);
		for (int i = 0; i < rects.size(); i++) {
			System.out.println("Rect " + (i+1) + ": " + rects.elementAt(i));
		}
	}


	public InsightUtilities() {
	}


	/**
	 * converts an array to a vector.
	 */
	public static Vector toVector(Object[] list) {
		Vector		vector;
		
		if (list != null) {
			vector = new Vector(list.length);
			for (int i = 0; i < list.length; i++)
				vector.addElement(list[i]);
		} else {
			vector = new Vector(0);
		}
		
		return (vector);
	}


	/**
	 * converts an exception to a string.
	 */
	public static String convertStackTraceToString(Throwable e) {
		return getStackTrace(e);
	}


	/**
	 * converts a long to a date string, with the default format.
	 */
	public static String formatDate(long timeMillis) {
		return formatDate(timeMillis, DEFAULT_FORMAT);
	}
	
	
	/**
	 * converts a long to a date string; the default format is "yyyy-MM-dd".
	 */
	public static String formatDate(long timeMillis, int format) {
		Calendar		calendar;
		Date			date;
		int				year, month, day, hour, minute, second;
		
		
		if (format == FUZZY_DATE_FORMAT) {
			// Uses the default locale's medium style, so the text varies by locale.
			return (DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(timeMillis)));
		} else {
			calendar = Calendar.getInstance();
			date = new Date(timeMillis);
			calendar.setTime(date);
			year = calendar.get(Calendar.YEAR);
			// Calendar months start at 0, hence the +1.
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
			second = calendar.get(Calendar.SECOND);
			// Only the date part is returned, as year-MM-dd with month and day padded to two
			// digits.
			return (year + "-" + zeroPad(month, 2) + "-" + zeroPad(day, 2));
		}
	}


	/**
	 * pads a string up to the length of length, with the repeating character c.
	 */
	public static String characterPad(String theString, char c, int length) {
		// Pads on the left only and never truncates. characterPad("7", '0', 3) gives "007", and a
		// string already at or over length comes back unchanged.
		StringBuffer s = new StringBuffer(length);
		
		s.append(theString);
		while (s.length() < length){
			s.insert(0, c);
		}
		return s.toString();
	}


	/**
	 * performs a deep copy using serialization.
	 */
	public static Object deepCopy(Object o) {
		ByteArrayOutputStream			bos;
		ObjectOutputStream				oos;
		ByteArrayInputStream			bis;
		ObjectInputStream				ois;
		Object							result = null;
		
		
		try {
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(o);
			oos.flush();
			bis = new ByteArrayInputStream(bos.toByteArray());
			ois = new ObjectInputStream(bis);
			result = ois.readObject();
		} catch (Exception e) {
			debugOut("Exception in deepCopy(): " + e, DEFAULT_DEBUG_LEVEL);
		}
		return result;
	}


	/**
	 * finds an index of a substring, searching from the beginning.
	 * case insensitive.
	 */
	public static int indexOf(String s1, String s2) {
		// Ignores case by default, unlike String.indexOf.
		return indexOf(s1, s2, 0, true);
	}


	/**
	 * finds an index of a substring, searching from the beginning.
	 */
	public static int indexOf(String s1, String s2, boolean ignoreCase) {
		return indexOf(s1, s2, 0, ignoreCase);
	}


	/**
	 * returns the time in which the string date is set to.
 	 * labeled as a throwable, but is only thrown from parseException
	 */
	public static long numeralizeDate(String dateStr) throws ParseException {
		return numeralizeDate(dateStr, DEFAULT_DATE_FORMAT_STRING);
	}


	/**
	 * returns the time in which the string date is set to.
 	 * labeled as a throwable, but is only thrown from parseException
	 */
	public static long numeralizeDate(String dateStr, String format) throws ParseException {
		long result = 0;
		
		SimpleDateFormat dateFormat;
		Date date = null;
		
		dateFormat = new SimpleDateFormat(format);
		result = (long)0;
		// parse reads from the start of the string and ignores trailing text. It uses the default
		// time zone, and a null dateStr throws NullPointerException, not ParseException.
		date = dateFormat.parse(dateStr);//may throw parse exception
		result = date.getTime();

		return result;
	}


	public static String zeroPad(int val, int size) {
		// Padding goes before any sign, so zeroPad(-5, 3) gives "0-5".
		return characterPad(val + "", '0', size);
	}


	/**
	 * trims a string and removes all spaces from within it.
	 */	
	public static String removeAllWhiteSpace(String s){
		// Inner tabs and newlines are kept; only ' ' is removed. A null s throws.
		String trimmedString = s.trim();
		StringBuffer returnString = new StringBuffer(trimmedString.length());
		for(int i = 0; i < trimmedString.length(); i++){
			char c = trimmedString.charAt(i);
			if(c == ' '){
				continue;
			}
			returnString.append(c);
		}
		return returnString.toString();
	}


	public static boolean isAsciiCharacter(char c) {
		// char is unsigned, so only the upper bound can fail.
		return (c >= (char)0 && c <= (char)127);
	}


	public static String getStackTrace() {
		return getStackTrace(new Throwable());
	}


	public static String getStackTrace(Throwable t) {
		String				result;
		StringWriter		sWriter;
		PrintWriter			pWriter;
		
		
		result = "";
		if (t != null) {
			sWriter = new StringWriter();
			pWriter = new PrintWriter(sWriter);
			t.printStackTrace(pWriter);
			result = sWriter.toString();
		}
		return result;
	}


	/**
	 * serialized size in bytes.
	 */
	public static long sizeOf(Object o) {
		ByteArrayOutputStream			bos;
		ObjectOutputStream				oos;
		
		
		try {
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(o);
			oos.flush();
			return bos.toByteArray().length;
		} catch (Exception e) {
			debugOut("Exception in deepCopy(): " + e, DEFAULT_DEBUG_LEVEL);
		}
		return 0;
	}


	/**
	 * finds an index of a substring, searching from startIndex.
	 */
	public static int indexOf(String s1, String s2, int startIndex, boolean ignoreCase) {
		boolean			result;
		
		
		// Returns -1 for null arguments or when s2 cannot fit after startIndex. An empty s2
		// matches at startIndex.
		if (s1 == null || s2 == null || s2.length() > s1.length()-startIndex) {
			return -1;
		} else {
			for (int i = startIndex; (i + s2.length()) <= s1.length(); i++) {
				result = s1.regionMatches(ignoreCase, i, s2, 0, s2.length());
				if (result) return i;
			}
		}
		return -1;
	}


	public static void debugOut(String message) {
		debugOut(message, DEFAULT_DEBUG_LEVEL);
	}
	
	
	public static void debugOut(String message, int debugLevel) {
		Debug.debugOut("InsightUtilities: " + message, debugLevel);
	}


	/**
	 * verifies if both strings are equal, ignoring case.
	 * handles null strings
	 */
	public static boolean stringsMatchIgnoreCase(String s1, String s2) {
		if ((s1 == null && s2 == null))
			return (true);
		if ((s1 == null || s2 == null))
			return (false);
		return (s1.equalsIgnoreCase(s2));
	}


	/**
	 * convert any non-ASCII or control characters into unicode hex strings.
	 * Prefixing the unicode hex value with 'u', separated from what precedes it by '-'.
	 */
	public static String convertNonAsciiCharacters(String source) {
		StringBuffer		result;
		char				current;
		
		
		result = new StringBuffer(source == null ? 0 : source.length());
		// go through the string and, character by character, determine which are ASCII and which are not
		if (source != null) {
			for (int i = 0; i < source.length(); i++) {
				current = source.charAt(i);
				// here is the logic by which ASCII is assessed:
				if (!isAsciiCharacter(current) || Character.isISOControl(current)) {
					if (i > 0) {
						result.append('-');
					}
					result.append("u" + Integer.toHexString((int)current));
				} else {
					result.append(current);
				}
			}
		}
		return result.toString();
	}


	/**
	 * returns a string for an input rectangle.
	 * "x-y-width-height"
	 */
	public static String convertRectToCleanString(Rectangle rect) {
		String			result;
		
		
		result = "";
		if (rect != null) {
			result += rect.x + "-" + rect.y + "-" + rect.width + "-" + rect.height;
		}
		return result;
	}


	public static String replaceSubstrings(String sourceStr, String searchStr, String newStr) {
		return replaceSubstrings(sourceStr, searchStr, newStr, true);
	}
	

	/**
	 * Replaces non-overlapping matches left to right without rescanning inserted text.
	 * replaceSubstrings("aaa", "aa", "b") gives "ba". A null source gives "" rather than null.
	 */
	public static String replaceSubstrings(String sourceStr, String searchStr, String newStr, boolean ignoreCase) {
		StringBuffer		returnString;
		int					lastReplacementStartIndex;
		int					skipPlace;
		
		
		returnString = new StringBuffer("");
		if(	sourceStr == null || sourceStr.length() <= 0 || searchStr == null ||
			searchStr.length() <= 0 || newStr == null || searchStr.equals(newStr)) {
			// nothing to replace; the source is returned unchanged
			return (sourceStr == null ? returnString.toString() : sourceStr);
		} else {
			// Replacement loop
			lastReplacementStartIndex = 0;
			skipPlace = 0;
			// while the skip place can be tested.
			while(skipPlace + searchStr.length() <= sourceStr.length()){
				if(sourceStr.regionMatches(ignoreCase, skipPlace, searchStr, 0, searchStr.length())){
					String s = sourceStr.substring(lastReplacementStartIndex, skipPlace);
					returnString.append(s);
					returnString.append(newStr);
					skipPlace += searchStr.length();
					lastReplacementStartIndex = skipPlace;
				}else{
					skipPlace++;
				}
			}
			// Add the last part of the string to the return value
			if (lastReplacementStartIndex < sourceStr.length()) {
				returnString.append(sourceStr.substring(lastReplacementStartIndex));
			}
		}
		return returnString.toString();
	}
		

	// This method divides a rectangle up to the specified number of divisions horizontally or vertically
	public static Vector divideRectangle(Rectangle rect, int divisions, int direction) {
		Vector		returnVector = new Vector();
		int			nextX, nextY, divisionHeight, divisionWidth;
		
		
		if (rect != null) {
			nextX = rect.x;
			nextY = rect.y;
			if (direction == HORIZONTAL) {
				// Integer division, so the last part takes the remainder. 151 wide in 4 gives 37,
				// 37, 37 and 40. Zero divisions throws ArithmeticException, and an unknown
				// direction gives an empty vector.
				divisionWidth = rect.width / divisions;
				divisionHeight = rect.height;
				while (returnVector.size() < divisions) {
					if (returnVector.size() == divisions - 1) {
						// the last division takes up the remainder
						divisionWidth = rect.x + rect.width - nextX;
					}
					returnVector.addElement(new Rectangle(nextX, nextY, divisionWidth, divisionHeight));
					nextX += divisionWidth;
				}
			} else if (direction == VERTICAL) {
				divisionWidth = rect.width;
				divisionHeight = rect.height / divisions;
				while (returnVector.size() < divisions) {
					if (returnVector.size() == divisions - 1) {
						// the last division takes up the remainder
						divisionHeight = rect.y + rect.height - nextY;
					}
					returnVector.addElement(new Rectangle(nextX, nextY, divisionWidth, divisionHeight));
					nextY += divisionHeight;
				}
			}
		}

		return returnVector;
	}
}
