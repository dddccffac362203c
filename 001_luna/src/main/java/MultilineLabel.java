import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * MultilineLabel is used (primarily) to display text (word string)
 * to the user.  MultilineLabels requires a color scheme, font, max
 * display width, and String object.  The words are laid out on
 * construction unless layout is disabled, in which case the caller
 * must call layoutLabel().
 * The label parses the text string to convert data text to links
 * which are highlighted during rollover.
 */
class MultilineLabel extends JPanel {
	protected String url, theText;
	protected int width, totalLines = 0;
	protected Font font;
	protected DataExpander dataExpander = null;
	protected Color foreground, originalForeground, activeUrlColor = CollectionConfiguration.DATA_LINK_COLOR;
	protected JPanel lastRow = null;
	protected String savedText = "";
	protected Vector labelList = new Vector();
	protected JButton dataExpandButton = null;
	
	
	/**
	 * Maps the inclusive absolute range [start, end] onto myString, which begins at absoluteStart,
	 * clamping to the string's bounds. For example, "hello world" with absoluteStart 10, start 16
	 * and end 20 gives indices 6 to 11, which is "world". A start past the end of the string gives
	 * "".
	 */
	public static String extractText(String myString, int absoluteStart, int start, int end) {
	    int mystart = start - absoluteStart;
	    if(mystart < 0) mystart = 0;
	    if(mystart >= myString.length()) return "";
        // The +1 turns the inclusive end into substring's exclusive end.
        int myend = end - absoluteStart+1;
        if(myend < 0) myend = 0;
        if(myend > myString.length()) myend = myString.length();
        return myString.substring(mystart, myend);	    
	}
	
	private JLabel createLabel(String mysubstring, Font font, Color foreground) {
	    JLabel label = new JLabel(mysubstring);// as text	
        label.setFont(font);
        label.setOpaque(false);
        label.setForeground(foreground);
        label.setVerticalAlignment(JLabel.TOP);					
        label.setBorder(null);	
        // The label is pinned to the measured text width so the row layout cannot stretch it.
        // Registering it in labelList lets setUrlActive recolor it later.
        label.setSize(computeStringWidth(font, mysubstring), label.getPreferredSize().height);
        label.setPreferredSize(label.getSize());
        label.setMaximumSize(label.getSize());
        label.setMinimumSize(label.getSize());	
        labelList.addElement(label);
        return label;
	}
	
	/**
	 * Returns null for a missing or invalid link. Anchor labels are not added to labelList, so
	 * setUrlActive leaves them in the link color.
	 */
	private JPanel createAnchor(DataLink datalink, String mysubstring, Font font) {
        if(datalink != null && datalink.isValid()) {
		    // Each anchor panel listens through its own new DataLink, so the rollover is bound to
		    // this label and divider only.
		    DataLink copyDataLink = new DataLink(datalink);
		    JLabel label = new JLabel(mysubstring);// as text	
	        label.setFont(font);
	        label.setOpaque(false);
	        label.setForeground(CollectionConfiguration.DATA_LINK_COLOR);
	        label.setVerticalAlignment(JLabel.TOP);					
	        label.setBorder(null);	
	        int mysubstringWidth = computeStringWidth(font, mysubstring);
	        
	        label.setSize(mysubstringWidth, label.getPreferredSize().height);
	        label.setPreferredSize(label.getSize());
	        label.setMaximumSize(label.getSize());
	        label.setMinimumSize(label.getSize());	
	        JPanel customLink = new JPanel(new StackLayout(1, mysubstringWidth, 0));
			customLink.setOpaque(false);
					
			Divider linkDivider = new Divider(mysubstringWidth, 1, CollectionConfiguration.DATA_LINK_COLOR); 
			customLink.add(label);
			customLink.add(linkDivider);
			
			// the link handles rollover highlighting of the label and its underline
			copyDataLink.setLinkRollover(label, linkDivider, CollectionConfiguration.DATA_LINK_COLOR, CollectionConfiguration.DATA_LINK_ROLLOVER_COLOR);
			customLink.addMouseListener(copyDataLink);		
            return customLink;
		}
		else {
		    return null;
		}
	}
	
	/**
	 * While creating new rows to display, if the row contains anchors we need
	 * to add the plain text before and between the anchors that is part of the
	 * same row, followed by the trailing text. The trailing text can be null
	 * or empty.
	 */
	private void addRowLabels(JPanel row, Vector anchors, String rowString, String trailingString, int absoluteStart, Font font, Color foreground) {
	    row.setOpaque(false);
	    // we also need to trim front accordingly
	    String noFrontSpace = "";
	    String myString = rowString;
	    noFrontSpace = trimFront(rowString);
	    // myindex keeps track of the unprocessed location
	    // of the rowString
	    int myindex = absoluteStart + (rowString.length()-noFrontSpace.length());
	    // This is the absolute index of the row's last character, inclusive.
	    int rowEnd = absoluteStart + rowString.length() - 1;
	    int processedPosition = 0;
	    // get the first text status;
	    DataLink datalink = DataParser.getDataLinkForPosition(anchors, myindex);
	    // the row starts inside an anchor
	    if (datalink != null && datalink.isValid()) {
	        String mysubstring = extractText(myString, absoluteStart, datalink.getStartPosition(), datalink.getEndPosition());
	        JPanel link = createAnchor(datalink, mysubstring, font);// as text
			row.add(link);
			myindex+=mysubstring.length();
		    processedPosition += mysubstring.length();
	    }
	    // parse the rest of the row from here
	    while(processedPosition < noFrontSpace.length()) {
            // we need to keep track of processed position for
            // each iteration so that it doesn't create an infinite
            // loop when parsing each row
            datalink = DataParser.getNextDataLink(anchors, myindex);
            // An anchor that starts after rowEnd belongs to a later row, so it ends the anchor
            // handling for this row.
            if(datalink != null && datalink.isValid() && datalink.getStartPosition() <= rowEnd) {
			    if (myindex < datalink.getStartPosition()) { // plain text before the anchor
		            String mysubstring = extractText(myString, absoluteStart, myindex, datalink.getStartPosition() - 1);
					row.add(createLabel(mysubstring, font, foreground));// as text
					myindex+=mysubstring.length();
		            processedPosition += mysubstring.length();
			    }
		        String mysubstring = extractText(myString, absoluteStart, datalink.getStartPosition(), datalink.getEndPosition());
		        JPanel link = createAnchor(datalink, mysubstring, font);// as text
				row.add(link);
				myindex+=mysubstring.length();
		        processedPosition += mysubstring.length();
		    }	
		    else { // must be just myString
		        // this must be the rowString
		        if (processedPosition < myString.length()) {
			        row.add(createLabel(myString.substring(processedPosition), font, foreground));// as text
					myindex+=(myString.length() - processedPosition);
	                processedPosition += (myString.length() - processedPosition);
		        }
		        break;
		    }
	    }
		if (trailingString != null && trailingString.length() > 0) {
			row.add(createLabel(trailingString, font, foreground));// as text
		}
		// The row is sized to its preferred size so that the enclosing layout sees its real
		// extent.
		row.setSize(row.getPreferredSize());		
    }
	
	public MultilineLabel(String s, Font font, Color color, int w) {
	    this(s, font, color, w, true);
	}
	
	public MultilineLabel(String s, Font font, Color color, int w, String url) {
	    this(s, font, color, w, true, url);
	}
	
	public MultilineLabel(String s, Font font, Color color, int w, boolean allowLayout) {
		this(s, font, color, w, allowLayout, null);
	}
	
	/**
	 * Null text becomes "". savedText drops only leading newlines and is what toString and
	 * getLastRowText report. Pass allowLayout false to call setDataExpander before layoutLabel.
	 */
	public MultilineLabel(String s, Font font, Color color, int w, boolean allowLayout, String url) {
		setOpaque(false);
		if (s == null)
			this.theText = new String("");
		else
			this.theText = s;
		this.url = url;
		this.font = font;
		foreground = color;
		originalForeground = color;
		width = w;
		savedText = trimNewlines(theText);
		if (allowLayout) layoutLabel();
	}
	// ResourceBundleString	
	
	public MultilineLabel(ResourceBundleString[] resourceBundleStrings, Font font, Color color, int w) {
	    this(resourceBundleStrings, font, color, w, true);
	}
	
	public MultilineLabel(ResourceBundleString[] resourceBundleStrings, Font font, Color color, int w, String url) {
	    this(resourceBundleStrings, font, color, w, true, url);
	}
	
	public MultilineLabel(ResourceBundleString[] resourceBundleStrings, Font font, Color color, int w, boolean allowLayout) {
		this(resourceBundleStrings, font, color, w, allowLayout, null);
	}
	
	/**
	 * The text stays "" when the array or the resource bundle is null.
	 */
	public MultilineLabel(ResourceBundleString[] resourceBundleStrings, Font font, Color color, int w, boolean allowLayout, String url) {
		setOpaque(false);
		String mystring = "";
		InsightResourceBundle resourceBundle = InsightConstants.main.getInsightResourceBundle();		
		if(resourceBundleStrings != null && resourceBundle != null) {
		    mystring = Insight.constructFinalString(resourceBundleStrings, resourceBundle);
		}
		if (mystring == null)
			this.theText = new String("");
		else
			this.theText = mystring;
		this.url = url;
		this.font = font;
		foreground = color;
		originalForeground = color;
		width = w;
		savedText = trimNewlines(theText);
		if (allowLayout) layoutLabel();
	}
	
	/**
	 * You can expand and contract this object using this call
	 */
	public void expand(boolean shiftDown) {
	    if(dataExpander != null && dataExpandButton != null) {
	        dataExpander.expand(shiftDown, dataExpandButton);
	    }
	}
	
	/**
	 * Padds a space " " to the end of a string until it has a certain an exact pixel
	 * width (w) when using f to display it.
	 * Padding uses the space character only.  Will do nothing if string
	 * contains larger width than w when displayed.
	 */
	public static String paddString(String s, Font f, int w) {
		// Spaces are appended while the string is narrower than w. A space that overshoots is
		// taken back off, so the result never exceeds w unless s already did. For example, if s
		// measures 10 and a space measures 4 with w = 20, the widths go 14, 18, 22 and the result
		// stops at 18.
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
		// Make dummy string
		String newString = new String(s);
		// Continue padding until dummy string width > w
		while (computeStringWidth(fm, newString) < w) {
			newString = newString + " ";
			if (computeStringWidth(fm, newString) > w) {
				newString = newString.substring(0, newString.length() - 1);
				break;
			}
		}
		return newString;
	}
	
	/**
	 * Crops the end of a string until it has an exact pixel
	 * width (w) when using f to display it.
	 * Returns cropped string.
	 * Will do nothing if string contains smaller width than w when displayed.
	 */
	public static String cropString(String s, Font f, int w) {
		// Characters are removed from the end until the width is w or less.
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
		// Make dummy string
		String newString = new String(s);
		// Continue cropping until dummy string width <= w
		while (computeStringWidth(fm, newString) > w) {
			newString = newString.substring(0, newString.length() - 1);
		}
		return newString;
	}

	public String toString() {
		JLabel label = null;
		String labelText = null;
		// A trailing colon is left out of the description.
		if (savedText.endsWith(":")) {
			labelText = savedText.substring(0, savedText.length() - 1);
		}
		else {
			labelText = savedText;
		}
		return "MultilineLabel: " + labelText;
	}
	
	/**
	 * Util Method
	 * Finds and returns first line of string to fit in pixel
	 * width w, breaking the line at spaces.  Uses default tookit
	 * get a fontmetric for computing how many pixels long the string is.
	 * Return: String spanning at most, w.
	 */
	public static String grabSubstringByPixelWidth(String s, Font f, int w) {
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
		int enterPos = s.indexOf("\n");
		int spacePos = s.indexOf(" ");
		
		// A leading newline yields "". layoutLabel treats that as a blank row and skips the
		// newline.
		if (enterPos == 0) {
			return "";
		}
		
		// Fix for newline characters in middle of string.
		// Strip everything after first newline.
		java.util.StringTokenizer outerst = new java.util.StringTokenizer(s, "\n");
		// s must be non-empty. Only the text before the first newline is measured.
		String outerTmpString = outerst.nextToken();
		
		String line = outerTmpString;
		
		int lineWidth = computeStringWidth(fm, line);
		
		// Check to see if whole string is wider than width w.
		if (lineWidth > w) {
			// Spaces are returned as tokens too, so the line keeps its exact characters.
			// layoutLabel advances by the returned length.
			java.util.StringTokenizer st = new java.util.StringTokenizer(line, " ", true);
			// Continue tokenizing until string width > w
			String tmpLine = "";
			String goodLine = "";
			boolean lineMatchesLength = false;
			lineWidth = 0;
			while (st.hasMoreTokens()) {
				String s2 = st.nextToken();
				tmpLine += s2;
				lineWidth = computeStringWidth(fm, tmpLine);
				// On overflow, the last fitting prefix is kept when it contains a word. If nothing
				// fitting was found, or only spaces fit, the overflowing text is cropped by
				// characters below instead.
				if (lineWidth > w) {
					if (goodLine.equals("")) {
						goodLine = tmpLine;
						lineMatchesLength = false;
					}
					else {
						if (MultilineLabel.trimFront(goodLine).length() == 0) {
							goodLine = tmpLine;
							lineMatchesLength = false;
						}
						else {
							lineMatchesLength = true;
						}
					}
					break;
				}
				else if (lineWidth == w) {
					goodLine = tmpLine;
					lineMatchesLength = true;
					break;
				}
				goodLine = new String(tmpLine);
				if (!st.hasMoreTokens()) {
					lineMatchesLength = true;
				}
			}
			if (lineMatchesLength) {
				line = goodLine;
			}
			else {
				// Didn't find any delimiter.  Keep cropping characters off end until string fits.
				line = goodLine;
				// Characters are cut one at a time from the end. If not even one character fits,
				// the line becomes "".
				for (int i = line.length() - 1; i >= 0; i--) {
					line = line.substring(0, i);
					lineWidth = computeStringWidth(fm, line);
					if (lineWidth <= w) {
						break;
					}
				}
			}
		}
		return line;
	}
	
	/**
	 * Set action to take when link is rolled over/off
	 */
	public void setUrlActive(boolean active) {
		// Passing the current foreground means activating without a color keeps the current color.
		setUrlActive(active, foreground);
	}
	
	/**
	 * Set action to take when link is rolled over/off
	 */
	public void setUrlActive(boolean active, Color color) {
		// An active label takes the given color. An inactive one returns to the color from
		// construction.
		if (active) {
			foreground = color;
			setForeground(foreground);
		}
		else {
			foreground = originalForeground;
			setForeground(foreground);
		}
		for (int i = 0; i < labelList.size(); i++) {
			((JLabel)labelList.elementAt(i)).setForeground(foreground);
		}
	}
	
	/**
	 * This must be set before layoutLabel runs for the expand button to be created.
	 */
	public void setDataExpander(DataExpander mydataExpander) {
	    this.dataExpander = mydataExpander;
	}
	
	/**
	 * Return total number of lines 
	 */
	public int getTotalLines() {
	    return totalLines;
	}	
	
	/**
	 * This requires a prior layoutLabel, which creates lastRow. Anchor positions here are relative
	 * to mystring (absoluteStart 0), and no trailing padding is added.
	 */
	public void setLastRow(String mystring) {
	    // parse each string to list of labels with datalinks
	    // otherwise their style will be undefined
	    Vector myvector = InsightDataAnchor.extractAnchors(mystring);
	    DataParser.convertToDataLinks(myvector);
	    String lastRowString = (String)myvector.lastElement();
	    // rebuild the labels of the last row from the parsed text
	    lastRow.removeAll();   
	    this.addRowLabels(lastRow, myvector, lastRowString, null, 0, font, foreground);
	    lastRow.doLayout();
	}

	/**
	 * Only ' ' is stripped, not tabs. For example, "  a b" becomes "a b".
	 */
	public static String trimFront(String ts) {
		String myS = new String(ts);
		int spaceCount = 0;
		while (myS.length() > 0) {
			if (myS.charAt(0) == ' ') {
				myS = myS.substring(1);
				spaceCount++;
			}
			else break;
		}
		return myS;
	}
	
	/**
	 * Only newlines at the very start are removed. For example, "\n\nab\n" becomes "ab\n".
	 */
	public static String trimNewlines(String s) {
		int newlineCount = 0;
		for (int pos = 0; pos < s.length(); pos++) {
			if (s.charAt(pos) != '\n') break;
			else newlineCount++;
		}
		return s.substring(newlineCount);
	}

	/**
	 * This method lays out the words of the label.
	 * Label uses StackLayout class to do this.
	 * Last row is assigned with the custom row for expansion customization. 
	 */
	public void layoutLabel() {
		// Each call adds rows and increments totalLines without removing earlier ones.
		setLayout(new StackLayout(2, width, 0, true));
		setOpaque(false);// allow underlying data to come through
		
		Vector myvector = InsightDataAnchor.extractAnchors(theText);
		DataParser.convertToDataLinks(myvector);
		
		// The last vector element is the text whose character positions the anchors refer to.
		String lastRowString = (String)myvector.lastElement();
		int newIndex = 0;
		int i = 0;
		String myLabel = "";
		// Every pass advances newIndex by at least one, so the loop ends.
		while (newIndex < lastRowString.length()) {
			int rowStart = newIndex;
			String mySubString = grabSubstringByPixelWidth(lastRowString.substring(newIndex), this.font, width);
			
			// A blank row from a newline is shown as a single space padded to full width, which
			// keeps the line's height.
			if (mySubString.equals("")) {
				mySubString = " ";
				newIndex++;
			}
			else {
				newIndex += mySubString.length();
				// skip the newline that ended this row
				if (newIndex < lastRowString.length() && lastRowString.charAt(newIndex) == '\n') {
					newIndex++;
				}
			}
			
			if (mySubString.equals(" ")) {
				this.add(createLabel(paddString(mySubString, font, width), font, foreground));				
			}
			else {
			    // here we need to manage the anchor for this row label here:
			    String noFrontSpace = "";
			    String myString = mySubString;
			    noFrontSpace = MultilineLabel.trimFront(mySubString);
			    // myindex keeps track of the unprocessed location
			    // of the mysubstring
			    // this is ok as we are not supporting multiple lines of the anchor right now
			    int myindex = rowStart + (mySubString.length()-noFrontSpace.length());
			    mySubString = noFrontSpace;
			    
			    String trailingText = null;
			    // Rows are padded to full width only when there is no data expander. Otherwise,
			    // the expand button follows the last row.
			    if(this.dataExpander == null) {
			        trailingText = paddString(mySubString, font, width).substring(mySubString.length());
			    }							   
			    lastRow = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
				this.addRowLabels(lastRow, myvector, mySubString, trailingText, myindex, font, foreground);
				if(InsightConstants.EXECUTING_ON_MACINTOSH) {
				    // leave room for the expand button when there is a data expander
				    if (dataExpander == null) {
				        lastRow.setLayout(new StackLayout(lastRow.getComponentCount(), width, 0));
				    }
				    else {
				        // On Macintosh, the row is narrowed by the icon width plus 8 pixels to
				        // leave room for the expand button.
				        lastRow.setLayout(new StackLayout(lastRow.getComponentCount(), (width - DataExpander.DATA_EXPAND_PASSIVE.getIconWidth() - 8), 0));
				    }
					lastRow.setSize(lastRow.getPreferredSize());
				}
				this.add(lastRow);
			}
			// The button is added only once, after the row that consumes the last character.
			if(newIndex >= lastRowString.length() && this.dataExpander != null) {
			    // this is the last line to be added, and added data expander to it
			    // create button with the custom data expander icons
			    if(InsightConstants.USE_RESOURCE_BUNDLE) {
				    dataExpandButton = new LocaleAwareJButton(DataExpander.DATA_EXPAND_PASSIVE);
			        ((LocaleAwareJButton)dataExpandButton).setToolTipText(InsightResourceBundle.SHIFT_CLICK_EXPAND_COLLAPSE);
			    }
			    else {
			        dataExpandButton = new JButton(DataExpander.DATA_EXPAND_PASSIVE);
			        dataExpandButton.setToolTipText("Shift-click to expand/collapse all.");
			    }
			    dataExpandButton.setOpaque(false);
			    dataExpandButton.setBorderPainted(false);
			    dataExpandButton.setMargin(new Insets(0,0,0,0));
			    dataExpandButton.setFocusPainted(false);
			    dataExpandButton.setContentAreaFilled(false);
			    dataExpandButton.setPressedIcon(DataExpander.DATA_EXPAND_SELECTED);
		        dataExpandButton.setRolloverIcon(DataExpander.DATA_EXPAND_ROLLOVER);
			    dataExpandButton.setDisabledIcon(DataExpander.DATA_EXPAND_PASSIVE);
			    dataExpandButton.addMouseListener(dataExpander);
			    dataExpandButton.setSize(DataExpander.DATA_EXPAND_PASSIVE.getIconWidth(), DataExpander.DATA_EXPAND_PASSIVE.getIconHeight());
			    dataExpandButton.setPreferredSize(dataExpandButton.getSize());
			    dataExpandButton.setMinimumSize(dataExpandButton.getSize());
			    this.add(dataExpandButton);
			}
			// Blank rows are counted as lines too.
			totalLines++;
		}
		// The width is fixed to w. Only the height comes from the stacked rows.
		setPreferredSize(new Dimension(width, getPreferredSize().height));
	}
	
	public static int computeStringWidth(FontMetrics fontMetrics, String mystring) {        
        return SwingUtilities.computeStringWidth(fontMetrics, mystring);
    }
	
	public static int computeStringWidth(Font aFont, String mystring) {
        return computeStringWidth(Toolkit.getDefaultToolkit().getFontMetrics(aFont), mystring);
    }
	
	public String getUrl() {
		return url;
	}
	
	public String getLastRowText() {
	    return savedText;
	}
}
