/*
 * Splits text that may contain HTML anchors into three results: a header that fits a pixel width
 * in a font, the body after it, and a dotted header stretched toward the full width. The
 * constructor does all the parsing, so the getters only return stored results. extractAnchors
 * gives the anchors followed by the anchorless text, and convertToDataLinks turns the anchors into
 * DataLinks. The lookup helpers then map positions in the anchorless text back to links, so
 * anchors can be reinserted, or split where a cut falls inside one.
 */
import java.awt.Font;
import java.util.Vector;

class DataParser
{
	// fields passed in to constructor:
	private String theText   = "";
	private int    width     = 0;
	private Font   theFont;

	private String headerString;
	private String dottedHeaderString;
	private String bodyString = "";
	private String trimmedBodyString;

	public DataParser( String st, int w, Font f )
	{
		headerString = "";
		dottedHeaderString = "";
		trimmedBodyString = "";

		theText   = st;
		width     = w;
		theFont   = f;
		parseText();
	}

	public String getHeaderString() { return headerString; }
	/**
	 * Replaces each InsightDataAnchor element in place; other elements, such as the trailing
	 * anchorless string, stay as they are, and a null vector is ignored.
	 */
	public static void convertToDataLinks( Vector v )
	{
		if( v != null ) {
			for( int i = 0; i < v.size(); i++ ) {
				Object o = v.elementAt( i );
				if( o instanceof InsightDataAnchor ) {
					v.setElementAt( new DataLink( (InsightDataAnchor)o ), i );
				}
			}
		}
	}

	public static void debugOut( String s ) { debugOut( s, Debug.MEDIUM ); }
	public static void debugOut( String s, int level )
	{
		Debug.debugOut( "DataParser: " + s, level );
	}

	public static void main( String a[] )
	{
		String test = "Male A link to <a href=http:\\\\www.msn.com\">msn</a> and then a link to <a href=\"http:\\\\hollywood.com\">hollywood</a>.";
		System.out.println( "Test string is: " + test );
		Vector v2 = InsightDataAnchor.extractAnchors( test );
		convertToDataLinks( v2 );

		String stringWithoutAnchors = (String)v2.lastElement();
		System.out.println( "anchorless string is: " + stringWithoutAnchors );

		for( int i = 0; i < v2.size() - 1; i++ ) {
			DataLink dl = (DataLink)v2.elementAt( i );
			System.out.println( "DataLink " + i
								+ ", anchorTag: " + dl.getHtmlAnchorTag()
								+ ", webAddress: " + dl.getWebAddress()
								+ ", Hypertext: " + dl.getHyperText()
								+ ", Link start position: " + dl.getStartPosition()
								+ ", Link end position: " + dl.getEndPosition()
								+ ", HTML start pos: " + dl.getHtmlAnchorPosition() );
		}

		String result = insertAnchors( v2, stringWithoutAnchors );

		System.out.println( "\nanchor string is : " + result );
		DataParser dp = new DataParser( test, 127, CollectionConfiguration.TEXT_FONT );
		System.out.println( "header string: " + dp.getHeaderString() );
		System.out.println( "body string: " + dp.getBodyString() );
		System.out.println( "dotted header string: " + dp.getDottedHeaderString() );
		System.exit( 0 );
	}

	public String getBodyString() { return trimmedBodyString; }

	private void parseText()
	{
		Vector foundAnchors     = InsightDataAnchor.extractAnchors( theText );
		convertToDataLinks( foundAnchors );

		String anchorlessString = (String)foundAnchors.lastElement();
		String textThatFits     = MultilineLabel.grabSubstringByPixelWidth( anchorlessString, theFont, width );
		// check if there's anything left
		if( anchorlessString.length() != textThatFits.length() ) {
			// link that is cut by the end of the fitting text, if any
			DataLink currentLink    = getDataLinkForPosition( foundAnchors, textThatFits.length() );


			// A cut inside a link splits it in two. The header keeps the original text up to the
			// anchor plus a new anchor around the link's fitted part. The body opens with an
			// anchor around the rest of the link text, up to and including its end position,
			// followed by the original text after the anchor tag.
			if( currentLink != null ) {
				String remainder    = textThatFits.substring( currentLink.getStartPosition() );
				String nextText     = anchorlessString.substring( textThatFits.length(),
																  currentLink.getEndPosition() + 1 );

				headerString = new StringBuffer()
					.append( theText.substring( 0, currentLink.getHtmlAnchorPosition() ) )
					.append( "<a" ).append( " href=\"" ).append( currentLink.getWebAddress() ).append( "\">" )
					.append( remainder )
					.append( "</a>" )
					.toString();

				bodyString = new StringBuffer()
					.append( "<a" ).append( " href=\"" ).append( currentLink.getWebAddress() ).append( "\">" )
					.append( nextText )
					.append( "</a>" )
					.append( theText.substring( currentLink.getHtmlAnchorPosition()
												+ currentLink.getHtmlAnchorTag().length() ) )
					.toString();
			} else {
				headerString = insertAnchors( foundAnchors, textThatFits );
				// Takes the body from the original text at the rebuilt header's length, which
				// relies on the header matching the start of the original text character for
				// character.
				bodyString = theText.substring( headerString.length() );
			}

			// find header & dotted header lengths that fit
			int i = 0;
			// Grows the fitted text one character at a time while it stays narrower than the
			// width. If the added character is a newline, runs past the string's end, or makes the
			// text wider than the width, i steps back and the loop stops, so the dotted text never
			// runs onto a new line.
			if( MultilineLabel.computeStringWidth( theFont, textThatFits ) < width ) {
				while( MultilineLabel.computeStringWidth(
					theFont,
					anchorlessString.substring( 0, textThatFits.length() + i ) ) < width ) {
					i++;
					if( anchorlessString.charAt( textThatFits.length() + i - 1 ) == '\n'
						|| textThatFits.length() + i > anchorlessString.length()
						|| MultilineLabel.computeStringWidth(
						theFont,
						anchorlessString.substring( 0, textThatFits.length() + i ) ) > width ) {
						i--;
						break;
					}
				}
			}

			String dottedSubstring = anchorlessString.substring( 0, textThatFits.length() + i );

			DataLink dataLink = getDataLinkForPosition( foundAnchors, dottedSubstring.length() );
			// When the dotted text ends inside a link, that link's hypertext is cut to the part
			// that fits, and its anchor tag is appended after the original text preceding the
			// anchor.
			if( dataLink != null ) {
				String tmp = dottedSubstring.substring( dataLink.getStartPosition() );
				dataLink.setHyperText( tmp );

				dottedHeaderString = new StringBuffer()
					.append( theText.substring( 0, dataLink.getHtmlAnchorPosition() ) )
					.append( dataLink.getHtmlAnchorTag() )
					.toString();
			} else {
				dottedHeaderString = insertAnchors( foundAnchors, dottedSubstring );
			}
		} else {
			// Everything fits: the header is the whole text, and the body and dotted header stay
			// empty.
			headerString = theText;
		}

		trimmedBodyString     = MultilineLabel.trimFront( bodyString );
		trimmedBodyString     = MultilineLabel.trimNewlines( trimmedBodyString );
		trimmedBodyString     = MultilineLabel.trimFront( trimmedBodyString );
	}

	public String getDottedHeaderString() { return dottedHeaderString; }

	/**
	 * Copies the plain text up to each next link's start, appends that link's tag, and skips past
	 * the link's hypertext. It stops at a missing or invalid link, or at one starting past the
	 * text. Example: "see msn now" with a link at 4 whose hypertext is "msn" gives "see ", the
	 * tag, then " now" from position 7.
	 */
	public static String insertAnchors( Vector anchorList, String unanchoredText )
	{
		StringBuffer result         = new StringBuffer( unanchoredText.length() );
		for( int position = 0; position < unanchoredText.length(); ) {
			DataLink dataLink       = getNextDataLink( anchorList , position );
			if( null == dataLink || !dataLink.isValid() ) {
				result.append( unanchoredText.substring( position ) );
				break;
			}
			if( dataLink.getStartPosition() >= unanchoredText.length() ) {
				result.append( unanchoredText.substring( position ) );
				break;
			}
			result.append( unanchoredText.substring( position, dataLink.getStartPosition() ) );
			result.append( dataLink.getHtmlAnchorTag() );
			position    = dataLink.getStartPosition() + dataLink.getHyperText().length();
		}

		return result.toString();
	}

	/**
	 * Returns the first link in vector order that starts at or after position; the cast fails on
	 * the trailing string, and that exception is swallowed so the string is skipped.
	 */
	public static DataLink getNextDataLink( Vector v, int position )
	{
		for( int i = 0; i < v.size(); i++ ) {
			try {
				DataLink dl  = (DataLink)v.elementAt(  i );
				if( position <= dl.getStartPosition() ) {
					return dl;
				}
			} catch( Exception e ) {
				// no problem
			}
		}

		return null;
	}


	/**
	 * Returns the first valid link whose start-to-end range, both ends included, holds position,
	 * or null.
	 */
	public static DataLink getDataLinkForPosition( Vector v, int position )
	{
		for( int i = 0; i < v.size(); i++ ) {
			try{
				DataLink dl  = (DataLink)v.elementAt(  i );
				if( dl.isValid()
					&& position >= dl.getStartPosition()
					&& position <= dl.getEndPosition() ) {
					return dl;
				}
			} catch( Exception e ) {}
		}

		return null;
	}

}
