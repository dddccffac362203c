/*
 * Converts each space in a URL to %20 and passes the result to a platform launcher. A console loop
 * lets the conversion be tried by hand, and debug messages get a fixed prefix before going to the
 * shared Debug class.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

class InsightHelper {

/**
 * Because spaces come back as their own tokens, each one is replaced separately, so "a b  c"
 * becomes "a%20b%20%20c"; no other character is changed.
 */
public static String encode(String stringToConvert) {
	StringTokenizer toks = new StringTokenizer(stringToConvert," ",true); // include " " as a token
	StringBuffer encodedBuffer = new StringBuffer(stringToConvert.length() + 2);
	String currentToken;

	while (toks.hasMoreTokens()) {
		currentToken = toks.nextToken();
		if (currentToken.equals(" "))
			encodedBuffer.append("%20");
		else
			encodedBuffer.append(currentToken);
		}

	return encodedBuffer.toString();
}

public static void debugOut(String message) {
	debugOut(message, 2);
}
public static void debugOut(String message, int debugLevel) {
	Debug.debugOut("InsightHelper: " + message, debugLevel);
}

public static void main(String[] args) {
	BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
	while (true) {
		try {
			System.out.println("\nEnter a URL to convert: ");
			String conversionString = reader.readLine();
			System.out.println("URL to convert: " + conversionString);
			String convertedString = InsightHelper.encode(conversionString);
			System.out.println("Converted URL: " + convertedString);
			}
		catch (IOException ioex) {
			System.out.println("Unable to read string.");
			}
		}
}

/**
 * On Windows this runs the "launch" command, and on Mac it calls LaunchBrowser; on any other
 * system nothing runs and true is still returned. Any exception gives false.
 */
public static boolean launchBrowser(String url) {
	String urlToConvert = InsightHelper.encode(url);
	debugOut("Launching URL: " + urlToConvert);
	boolean success = true;
	try {
		if (System.getProperty("os.name").startsWith("Windows"))
			Runtime.getRuntime().exec(new String[] {"launch", urlToConvert});
		else if (System.getProperty("os.name").startsWith("Mac"))
			LaunchBrowser.launch(urlToConvert);
		}
	catch (Exception e) {
		success = false;
		debugOut("Exception while opening browser with URL or file: " + e);
		}
	return success;
	}
}
