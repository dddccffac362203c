import java.util.Vector;

// **********************************************************************
// Private Class to hold InsightDataAnchor data
class InsightDataAnchor {

// static constants
public static final String ERROR_HYPER_TEXT = "<INVALID LINK>";
public static final String OPEN_ANCHOR_TAG = "<a";
public static final String CLOSE_ANCHOR_TAG = "</a>";

protected String htmlAnchorTag = "";
protected String webAddress = "";
protected String hyperText = "";
protected int hyperTextStartPosition = 0;
protected int hyperTextEndPosition = 0;
protected int htmlAnchorTagStartPosition = 0;
protected boolean anchorTagValid = false;

/**
 * Positions default to 0, so this form is meant for a lone tag rather than one found inside a
 * longer string.
 */
public InsightDataAnchor(String anchorTag) {
	this(anchorTag, 0, 0);
	}
public InsightDataAnchor (String htmlAnchorTag, int hyperTextStartPosition
							, int htmlAnchorTagStartPosition) {
	this.htmlAnchorTag = htmlAnchorTag;
	this.hyperTextStartPosition = hyperTextStartPosition;
	this.htmlAnchorTagStartPosition = htmlAnchorTagStartPosition;
	parseAnchorString(htmlAnchorTag);
}

public InsightDataAnchor(InsightDataAnchor anchor) {
	htmlAnchorTag = anchor.getHtmlAnchorTag();
	webAddress = anchor.getWebAddress();
	hyperText = anchor.getHyperText();
	hyperTextStartPosition = anchor.getStartPosition();
	hyperTextEndPosition = anchor.getEndPosition();
	htmlAnchorTagStartPosition = anchor.getHtmlAnchorPosition();
	anchorTagValid = anchor.isValid();
	}

public String getHtmlAnchorTag() {return htmlAnchorTag;}
public String getHyperText() {return hyperText;}
public String getWebAddress() {return webAddress;}
public int getHtmlAnchorPosition() {return htmlAnchorTagStartPosition;}
public int getStartPosition() {return hyperTextStartPosition;}
public int getEndPosition() {return hyperTextEndPosition;}
public boolean isValid() {return anchorTagValid;}

/**
 * Rebuilds the tag from the parts, so any other attributes of the parsed tag are lost; validity
 * then depends only on a non-empty address.
 */
public void setWebAddress(String webAddress) {
	this.webAddress = webAddress;
	htmlAnchorTag = new StringBuffer().append(OPEN_ANCHOR_TAG).append(" href=\"").append
			(this.webAddress).append("\">").append(hyperText).append(CLOSE_ANCHOR_TAG).toString();
	anchorTagValid = !this.webAddress.equals("");
	}

/**
 * Validity here depends only on the hypertext being non-empty, ignoring the address.
 */
public void setHyperText(String hyperText) {
	this.hyperText = hyperText;
	htmlAnchorTag = new StringBuffer().append(OPEN_ANCHOR_TAG).append(" href=\"").append
			(webAddress).append("\">").append(this.hyperText).append(CLOSE_ANCHOR_TAG).toString();
	anchorTagValid = !this.hyperText.equals("");
	}

private void parseAnchorString (String anchorString) {
	// Shorter strings are left unparsed, so the anchor stays invalid with empty web address and
	// hypertext; the minimum is 2 + 4 + 10 = 16 characters.
	if (anchorString != null && anchorString.length() >= OPEN_ANCHOR_TAG.length() + CLOSE_ANCHOR_TAG.length() + 10)
		if (anchorString.startsWith(OPEN_ANCHOR_TAG) && anchorString.endsWith(CLOSE_ANCHOR_TAG)) {
			int quoteBeginIdx = 0;
			int quoteEndIdx = 0;

			// A missing href or unbalanced quotes leaves the error text as hypertext and the tag
			// invalid; webAddress stays empty.
			int hrefIdx = anchorString.indexOf("href=");
			if (hrefIdx == -1) {
				hyperText = ERROR_HYPER_TEXT;
				return;
				}
			quoteBeginIdx = anchorString.indexOf("\"", hrefIdx);
			// The address is the text between the first two double quotes after href=, so
			// single-quoted or unquoted values are rejected.
			quoteEndIdx = anchorString.indexOf("\"", quoteBeginIdx + 1);
			if (quoteBeginIdx == -1 || quoteEndIdx == -1 || quoteEndIdx <= quoteBeginIdx) {
				hyperText = ERROR_HYPER_TEXT;
				return;
				}
			webAddress = anchorString.substring(quoteBeginIdx + 1,
																					quoteEndIdx);

			// The hypertext starts after the first '>' following the closing quote and runs to the
			// first close tag, so nested tags inside the link text are kept as-is.
			int openBracketIdx = anchorString.indexOf(">", quoteEndIdx);
			int closeAnchorIdx = anchorString.indexOf(CLOSE_ANCHOR_TAG, openBracketIdx + 1);
			if (openBracketIdx == -1 || closeAnchorIdx == -1 || closeAnchorIdx <= openBracketIdx) {
				hyperText = ERROR_HYPER_TEXT;
				return;
				}
			hyperText = anchorString.substring(openBracketIdx + 1,
																					closeAnchorIdx);
			// End position is inclusive: hypertext of length 5 starting at 10 ends at 14; empty
			// hypertext gives start - 1.
			hyperTextEndPosition = hyperTextStartPosition + hyperText.length() - 1;

			// we've made it this far, so the tag is valid
			anchorTagValid = true;

			}
}

// static method to return a full anchor tag (beginning to end)
// from the specified string, starting at the specified position
// will return null if complete anchor tag could not be found
public static String getNextAnchorTag(String html, int startPosition) {
	int anchorBeginIndex = html.indexOf(OPEN_ANCHOR_TAG, startPosition);
	// Searching from one past the open tag means the close tag found may belong to a later anchor
	// if this one lacks its own.
	int anchorEndIndex = html.indexOf(CLOSE_ANCHOR_TAG, anchorBeginIndex + 1);
	if (anchorBeginIndex != -1 && anchorEndIndex != -1 && anchorBeginIndex < anchorEndIndex)
		return html.substring(anchorBeginIndex, anchorEndIndex + CLOSE_ANCHOR_TAG.length());
	else
		return null;
	}

// static method to return a vector of all anchors found in the specified
// string, followed by the string's plain text with the anchor tags removed
public static Vector extractAnchors(String html) {
	StringBuffer textBuffer = new StringBuffer(html == null ? 0 : html.length());
	Vector anchors = new Vector();
	int searchPosition = 0;
	while (html != null && searchPosition < html.length()) {
		String nextAnchor = InsightDataAnchor.getNextAnchorTag(html, searchPosition);
		// if no more anchors, append the remaining text and stop
		if (nextAnchor == null) {
			textBuffer.append(html.substring(searchPosition));
			break;
			}
		// next anchor exists
		int nextAnchorBeginIndex = html.indexOf(nextAnchor, searchPosition);
		textBuffer.append(html.substring(searchPosition, nextAnchorBeginIndex));
		// The hypertext start is measured in the plain text being built, while the tag position is
		// measured in the original html.
		InsightDataAnchor newAnchor = new InsightDataAnchor(nextAnchor, textBuffer.length(), nextAnchorBeginIndex);
		// Invalid anchors still contribute their hypertext, which may be the error text.
		textBuffer.append(newAnchor.getHyperText());
		searchPosition = nextAnchorBeginIndex + nextAnchor.length();
		anchors.addElement(newAnchor);
		}
	// the last element in our vector from this method is the plain text w/o
	// any anchor tags
	anchors.addElement(textBuffer.toString());
	return anchors;
	}

/**
 * Relies on extractAnchors always adding the plain text as the last element.
 */
public static String getPlainText(String html) {
	Vector anchors = InsightDataAnchor.extractAnchors(html);
	return (String)anchors.lastElement();
	}

}
