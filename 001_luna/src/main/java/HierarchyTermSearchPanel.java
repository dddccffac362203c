import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The HierarchyTermSearchPanel class searches hierarchical 
 * collections for matching terms and displays them in a 
 * list.  When the user selects one of the matching terms,
 * the client queries the server to get the tree path to
 * that term and the window expands to that term in the 
 * hierarchy.
 * 
 * Search results may be a) multiple term nodes or b) 
 *                          a single term node
 */  

public class HierarchyTermSearchPanel extends JPanel 
                                      implements ActionListener,
                                                 DocumentListener,
                                                 KeyListener,
                                                 MouseListener {

  public static final int LEFT_PADDING = 0;
  public static final int RIGHT_PADDING = 0;
  protected Hierarchy tree;
  protected JLabel termSearchLabel;
  protected JTextField termSearchTextField;
  protected JButton termSearchButton;
  protected JList matchingTermsList;
  protected JScrollPane matchingTermsScroller;
  protected int termsScrollerY = 95;	// Top of termsScroller region
  protected int termsListHeight = 0;
  protected JLabel pleaseWaitLabel;
  protected JLabel findingNodeLabel;
  protected JLabel matchingTermsFoundLabel;
  protected JLabel noMatchingTermsLabel;
  protected HierarchyNodeData currentSelectedTerm = null;
  protected int width = 0;
  protected int height = 0;
  protected Font font;
  protected Color foreground;
  protected Color background;
    
  protected void processTermSearch () {

    // Skips the search while one is already running (the field is disabled for its duration) or
    // when the field is empty.
    if (termSearchTextField.isEnabled() && !(termSearchTextField.getText().equals(""))) {

      // Disable search text field and remove button
      termSearchTextField.setEnabled(false);
      remove(termSearchButton);
      
      // Remove existing list and restore "Searching..." window
      if (matchingTermsScroller != null) {
        remove(matchingTermsScroller);
      }
      // The labels are removed before the "Searching..." label is added, so no stale result
      // message overlaps it. Removing a component that isn't present is harmless.
      remove(noMatchingTermsLabel);
      remove(matchingTermsFoundLabel);
      remove(pleaseWaitLabel);
      add(pleaseWaitLabel);
      repaint();
      // The server query below blocks this thread, so the "Searching..." label is forced onto the
      // screen now rather than after the query returns.
      Insight.repaintImmediately();

      // Query server and get list of matching terms
      String term = termSearchTextField.getText();
      Vector matchingTerms = HierarchyUtilities.doTermSearch(tree.getHierarchyName(), term); 
      // A null result covers both "no matches" and a failed connection, because doTermSearch turns
      // an empty Vector into null.
      if (matchingTerms == null) {

        // No matching terms - display message on "No matching terms found" window
        remove(pleaseWaitLabel);
        add(noMatchingTermsLabel);
        
      } else {

        // Matching terms found - add each term to the list and display the "Matching terms found" window
        remove(pleaseWaitLabel);
        add(matchingTermsFoundLabel);
        matchingTermsList = new JList(matchingTerms);
        matchingTermsList.setFont(font);
        matchingTermsList.setBackground(background);
        matchingTermsList.setForeground(foreground);
        matchingTermsList.setSelectionBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
        matchingTermsList.setSelectionForeground(background);
        matchingTermsList.setSize(matchingTermsList.getPreferredSize());
        matchingTermsList.addMouseListener(this);
        matchingTermsScroller = new JScrollPane(matchingTermsList);
        matchingTermsScroller.setBorder(new MatteBorder(1, 1, 1, 1, CollectionConfiguration.RULE_COLOR));
	matchingTermsScroller.getVerticalScrollBar().setUnitIncrement(CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);
        add(matchingTermsScroller);

	// The list's total height is the bounds from the first to the last cell plus 2 for the
	// one-pixel matte border on top and bottom. This runs only when matchingTerms is non-null, and
	// doTermSearch never returns an empty Vector, so index size()-1 is at least 0.
	termsListHeight = 2 + matchingTermsList.
	  getCellBounds(0, matchingTerms.size()-1).getSize().height;

        // Scroll bar needs to be set to current height 
        // minus termsScrollerY
        if (termsListHeight > height - termsScrollerY) {
          // List is bigger than window - cut it short & display a scroll bar
          matchingTermsScroller.setBounds(LEFT_PADDING, 
             termsScrollerY, width - LEFT_PADDING - RIGHT_PADDING, 
             height - termsScrollerY);
        } else {
          // List with no scroll needed - size accordingly
          matchingTermsScroller.setBounds(LEFT_PADDING, 
             termsScrollerY, 
	     width - LEFT_PADDING - RIGHT_PADDING, 
             termsListHeight);
        }
        matchingTermsScroller.doLayout();
	matchingTermsScroller.invalidate();
        matchingTermsScroller.validate();   	
        matchingTermsScroller.repaint();

      }
      
      // Display the "Search" button
      add(termSearchButton);
      updateTermSearchButton();
 
      // Bring the search field back to the front after adding stuff to the panel
      remove(termSearchTextField);
      add(termSearchTextField);

      // Re-enable the search text field
      repaint();
      Insight.repaintImmediately();
      // The field is re-enabled last, so the guard at the top of this method rejects re-entry
      // until the whole redraw is finished.
      termSearchTextField.setEnabled(true);
      termSearchTextField.selectAll();
      termSearchTextField.requestFocus();
    }
  }
    
  protected JLabel createLabel (String labelText, Color background, Color foreground, Font font) {
    
    JLabel label = new JLabel(labelText);
    label.setBackground(background);
    label.setForeground(foreground);
    label.setFont(font);
    label.setOpaque(true);
    label.setBorder(null);
    label.setSize(label.getPreferredSize());
    return label;
  }

  protected JLabel createLabel (KeyString sourceText, Color background, 
				Color foreground, Font font) {
    
    LocaleAwareJLabel label = new LocaleAwareJLabel(new ResourceBundleString[] {sourceText});
    label.setBackground(background);
    label.setForeground(foreground);
    label.setFont(font);
    label.setOpaque(true);
    label.setBorder(null);
    label.setSize(label.getPreferredSize());
    return label;
  }

  public void insertUpdate (DocumentEvent e) {
    // Keep search button updated on current state of search text box
    if (e.getDocument() == termSearchTextField.getDocument()) {
      updateTermSearchButton();
    }
  }

  public void changedUpdate (DocumentEvent e) {
    // Do nothing
  }
	
  public void removeUpdate (DocumentEvent e) {
    // Keep search button updated on current state of search text box
    if (e.getDocument() == termSearchTextField.getDocument()) {
      updateTermSearchButton();
    }
  }
	
  public void actionPerformed (ActionEvent e) {
    if (e.getActionCommand().equals("process-term-search")) {

      // Process search request
      processTermSearch();
    }
  }

  public void mouseClicked (MouseEvent e) {
    if (e.getSource() == matchingTermsList) {
      // Make sure click was on an actual entry in the list
      if (matchingTermsList.locationToIndex(e.getPoint()) != -1) {
        // getSelectedValue may be null if nothing is selected. findNode and doTreePathSearch
        // tolerate a null term.
        HierarchyNodeData selectedNode = (HierarchyNodeData)matchingTermsList.getSelectedValue();
        debugOut("'" + selectedNode + "' selected.");
        // Find the path to the selected term
        currentSelectedTerm = selectedNode;
        findNode(currentSelectedTerm);
      }
      focusTextField();
    }
  }

  public void mousePressed (MouseEvent e) {
    // Do nothing
  }

  public void mouseEntered (MouseEvent e) {
    // Do nothing
  }

  public void mouseExited (MouseEvent e) {
    // Do nothing
  }
  
  protected void findNode (HierarchyNodeData term) {
    // Display the "Finding Node..." window while looking 
    // up node's path
    remove(matchingTermsFoundLabel);
    add(findingNodeLabel);
    repaint();
    // The path lookup blocks, so the "Finding node..." label is painted before the query starts.
    Insight.repaintImmediately();

    // Query server and get node path
    Vector treePath = HierarchyUtilities.doTreePathSearch(term);
    // Expands the tree only when a path came back and this panel was built with a tree. Otherwise
    // it only logs.
    if (treePath != null && tree != null) {
      // Node found - highlight and expand tree to matching term
      tree.expandToNode(treePath, term);
    } else {
      // Path not found
      debugOut("Unable to find path to node '" + term + "'");
    }

    // Re-instate the "Matching Terms Found" window
    remove(findingNodeLabel);
    add(matchingTermsFoundLabel);
    repaint();
    Insight.repaintImmediately();
  }

  public void mouseReleased(MouseEvent e) {
    // Do nothing
  }
  
  public void keyTyped (KeyEvent e) {
    // Do nothing
  }
  
  public void keyPressed (KeyEvent e) {
    // Do nothing
  }

  public void keyReleased (KeyEvent e) {
    if (e.getSource() == termSearchTextField) {
      InsightResourceBundle insightResourceBundle = 
	InsightConstants.main.getInsightResourceBundle();
      // Enter starts a search only when the USE_IME setting is 0 (the default). With IME input,
      // Enter may confirm a composition rather than submit.
      if ((e.getKeyCode() == KeyEvent.VK_ENTER) &&
	  insightResourceBundle.getInteger(InsightResourceBundle.USE_IME,
					   0) == 0) {
	// ENTER was pressed in the search text box
	if (termSearchTextField.isEnabled() &&
	    !(termSearchTextField.getText().equals(""))) {
	  // This guard against a null button protects the call to updateTermSearchButton inside
	  // processTermSearch.
	  if (!(termSearchButton == null)) {
	    // Search button has been initialized and created
	    // Process search request...
	    processTermSearch();
	  }
	}
      }
      // Every key release in the field is consumed, not just Enter.
      e.consume();
    }
  }


  /************************************************************************************/
  /* CONSTRUCTOR */
  /************************************************************************************/
  
  public HierarchyTermSearchPanel (Hierarchy tree, 
				   Color background, 
				   Color foreground, 
				   Font font, 
				   int width, 
				   int height) {
    
    // A null layout manager means every child is placed with explicit bounds or locations. The
    // fixed y offsets used here are 0, 20, 46, 75 and termsScrollerY at 95.
    super(null);
    setOpaque(true);
    setBackground(background);
    // Calls super directly because the overridden setSize would skip the change when width and
    // height already match the fields. It would also touch termSearchTextField before that field
    // exists.
    super.setSize(width, height);
    this.tree = tree;
    this.background = background;
    this.foreground = foreground;
    this.font = font;
    this.width = width;
    this.height = height;

    // Label for text box - "Find term:"
    termSearchLabel = new JLabel("Find term:");
    termSearchLabel.setFont(font);
    termSearchLabel.setBorder(null);
    termSearchLabel.setBackground(background);
    termSearchLabel.setForeground(foreground);
    termSearchLabel.setOpaque(true);
    termSearchLabel.setSize(termSearchLabel.getPreferredSize());
    add(termSearchLabel);
    termSearchLabel.setLocation(LEFT_PADDING, 0);
    
    // Text box
    termSearchTextField = new FocusableTextField();
    termSearchTextField.setEnabled(true);
    termSearchTextField.setBackground(CollectionConfiguration.TEXT_COLOR);
    termSearchTextField.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
    termSearchTextField.setCaretColor(CollectionConfiguration.WINDOW_BACKGROUND);
    termSearchTextField.setBorder(new MatteBorder(0, 4, 0, 4, CollectionConfiguration.TEXT_COLOR));
    termSearchTextField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
    termSearchTextField.getDocument().addDocumentListener(this);
    termSearchTextField.addKeyListener(this);
    add(termSearchTextField);
    termSearchTextField.setBounds(LEFT_PADDING, 20, 
                                  width - LEFT_PADDING - RIGHT_PADDING, 18);
    termSearchTextField.requestFocus();       
 
    // "Search" button
    termSearchButton = createSmallSubMenuButton("search", "process-term-search");
    add(termSearchButton);
    // The button stays hidden until the field has text. updateTermSearchButton keeps it in sync.
    termSearchButton.setVisible(false);
    termSearchButton.setLocation(LEFT_PADDING, 46);

    // "Please wait..." window
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      // "Searching..." and the Search button share y 46. Only one of them is in the panel at a
      // time while a search runs.
      pleaseWaitLabel = createLabel(new KeyString(InsightResourceBundle.SEARCHING_UC), 
				    background, foreground, font);
    } else {
      pleaseWaitLabel = createLabel("Searching...", background, foreground, font);
    }
    pleaseWaitLabel.setLocation(LEFT_PADDING, 46);
    
    // "No matching terms found" window
    noMatchingTermsLabel = createLabel("No matching terms found.", background, foreground, font);
    noMatchingTermsLabel.setLocation(LEFT_PADDING, 75);

    // "Matching terms found" window
    matchingTermsFoundLabel = createLabel("Matching terms found:", background, foreground, font);
    matchingTermsFoundLabel.setLocation(LEFT_PADDING, 75);

    // "Finding node..." window
    findingNodeLabel = createLabel("Finding node...", background, foreground, font);
    findingNodeLabel.setLocation(LEFT_PADDING, 75);

    // Put focus in text field
    termSearchTextField.requestFocus();
  }
  
  protected void updateTermSearchButton () {
    // Fix the "Search" button so it is only visible when 
    // the text box is filled in
    // TO-DO: Change from visible/nonvisible to enabled/disabled
    if (termSearchTextField.getText().equals("")) {
      termSearchButton.setVisible(false);
    } else {
      termSearchButton.setVisible(true);
    }
  }
  
  protected JButton createSmallSubMenuButton (String label, String command) {  
    // TO-DO: Get rid of hard-coded numbers
    RolloverButton button = new RolloverButton(new ValueString(label)) ;
    button.setFont(CollectionConfiguration.BUTTON_FONT);
    button.setOpaque(true);
    button.setFocusPainted(false);
    button.setActionCommand(command);
    button.addActionListener(this);
    button.setSize(105, CollectionConfiguration.MENU_HEIGHT);
    button.setHorizontalAlignment(SwingConstants.LEFT);
    return button;
  }

  /**************************************************************************************/
  /* FOR DEBBUGING */
  /**************************************************************************************/
  
  public static void debugOut (String message) {
    // The default debug level is 2.
    debugOut(message, 2); 
  }

  public static void debugOut (String message, int debugLevel) {
    Debug.debugOut("HierarchyTermSearchPanel: " + message, debugLevel);
  }

  /**************************************************************************************/
  /* ACCESSOR METHODS */
  /**************************************************************************************/
  
  public void focusTextField () {
    // Put focus in text field
    termSearchTextField.selectAll();
    termSearchTextField.requestFocus();
  }
  
  public void setSize (int width, int height) {
    // Make sure this is really a change, not a redundant call
    if (width != this.width || height != this.height) {
      // TO-DO: Fix the hard-coded numbers
      this.width = width;
      this.height = height;
      super.setSize(this.width, this.height);
      
      // Text box
      termSearchTextField.setBounds(LEFT_PADDING, 20, 
				    this.width - LEFT_PADDING - RIGHT_PADDING, 18);
      
      // Scroller and list
      // Just update cell size - don't even bother redoing the list
      if (matchingTermsScroller != null) {

	// Scroll bar needs to be set to current height 
	// minus termsScrollerY
	if (termsListHeight > this.height - termsScrollerY) {
	  // List is bigger than window - cut it short & display a scroll bar
	  matchingTermsScroller.setBounds(LEFT_PADDING, 
					  termsScrollerY, 
					  this.width - LEFT_PADDING - RIGHT_PADDING, 
					  this.height - termsScrollerY);
	} else {
	  // List with no scroll needed - size accordingly
	  matchingTermsScroller.setBounds(LEFT_PADDING, 
					  termsScrollerY, 
					  this.width - LEFT_PADDING - RIGHT_PADDING, 
					  termsListHeight);
	}
	matchingTermsScroller.doLayout();
	matchingTermsScroller.invalidate();
	matchingTermsScroller.validate();   	
	matchingTermsScroller.repaint();
	
      }

      // Refresh the panel with the new bounds
      repaint();
      Insight.repaintImmediately();     
    }
  }

  /**
   * The field is enabled by default, so the search runs unless a search is already in progress or
   * newTerm is empty.
   */
  public void setTextFieldAndProcess (String newTerm) {
    // Set the text field to the given term
    termSearchTextField.setText(newTerm);
    // Put focus in text field
    focusTextField();
    // Process the term
    processTermSearch();
  }
}
