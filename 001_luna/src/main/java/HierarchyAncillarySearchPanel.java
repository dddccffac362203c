import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.MatteBorder;

/**
 * Provides the interface to an "ancillary search" on the currently selected
 * node of the Ontology tree.  The user picks the kind of search with a radio
 * button and the results are shown in a scrollable list.
 *
 */
public class HierarchyAncillarySearchPanel extends JPanel implements ActionListener, MouseListener {

    public static final ImageIcon PASSIVE_ANCILLARY_RADIO_BUTTON = InsightConstants.main.createImage("images/passive-ancillary-search-radio-button.gif");
    public static final ImageIcon ROLLOVER_ANCILLARY_RADIO_BUTTON = InsightConstants.main.createImage("images/rollover-ancillary-search-radio-button.gif");
    public static final ImageIcon SELECTED_ANCILLARY_RADIO_BUTTON = InsightConstants.main.createImage("images/selected-ancillary-search-radio-button.gif");
    public static final int LEFT_PADDING = 0;
    public static final int RIGHT_PADDING = 0;
    public static final int VERTICAL_SPACING = 5;
    // The tree holding the Ontology
    protected Hierarchy tree;
    // Panel to notify of results selection; the selected result is put
    // in its text field for further processing
    protected HierarchyTermSearchPanel termSearchPanel;
    // Currently selected tree node
    protected HierarchyNode currentSelectedNode = null;
    // Currently selected search result (not yet processed)
    protected String currentSelectedResult = null;
    // Search instruction label
    protected JLabel ancillarySearchLabel;
    // List of search result items
    protected JList resultsList;
    // Allows us to scroll the list of search results
    protected JScrollPane resultsScroller;
    // Y position of the results scroller in this panel
    protected int resultsScrollerY = 0;
    // Height of the results list
    protected int resultsListHeight = 0;
    // Radio buttons for choosing type of search
    protected JRadioButton[] searchButtons;
    // Labels for the radio buttons
    protected JLabel[] searchButtonLabels;
    // Radio button group
    protected ButtonGroup searchButtonGroup = new ButtonGroup();
    // Report the ongoing search
    protected JLabel pleaseWaitLabel;
    // Indicates that we found results
    protected JLabel resultsFoundLabel;
    // Indicates that the search was fruitless
    protected JLabel noResultsFoundLabel;
    // Shared properties
    protected int width = 0;
    protected int height = 0;
    protected Font font;
    protected Color foreground;
    protected Color background;

    /**
     * Called when an item in the results list is clicked-on.
     * The defining characteristic of processing relating to this action is that
     * this click refers to an Ontology Term (not a Chart Series).
     *
     * @param e the associated MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
        // Only clicks on the results list are handled
        if (e.getSource() == resultsList) {
            // First we need to find the new selection
            if (resultsList.locationToIndex(e.getPoint()) != -1) {
                // The selected value is read rather than the clicked index, relying on the list
                // having already moved its selection to the clicked row before this listener runs.
                String nodeName = (String)resultsList.getSelectedValue();
                debugOut("'" + nodeName + "' selected.");
                // Update what results are selected
                currentSelectedResult = nodeName;
                // Now we'll notify update the Term Search Panel, which is effectively our proxy into Insight
                if (termSearchPanel != null) {
                    // Update the UI
                    termSearchPanel.setTextFieldAndProcess(nodeName);
                }
            }
            // Give the term search text field the focus
            if (termSearchPanel != null) {
                // Focus returns to the term search field even when the click landed below the last
                // row and nothing was selected.
                termSearchPanel.focusTextField();
            }
        }
    }

    /**
     * Not used by this class.
     *
     * @param e the associated MouseEvent
     */
    public void mousePressed(MouseEvent e) {}

    /**
     * Simplify the process of creating a JLabel consistently for use in this panel.
     * This method should be used for LITERAL strings.  For internationalized strings
     * the variant of this method that takes a KeyString parameter should
     * be used.
     *
     * @param text String to put on the label.
     * @param background Background color for the label.
     * @param foreground Foreground color for the label.
     * @param font Font for the label.
     */
    protected JLabel createLabel(String text, Color background, Color foreground, Font font) {
        JLabel label = new JLabel(text);

        label.setBackground(background);
        label.setForeground(foreground);
        label.setFont(font);
        label.setOpaque(true);
        label.setBorder(null);
        label.setSize(label.getPreferredSize());

        return label;
    }

    /**
     * Simplify the process of creating a JLabel consistently for use in this panel.
     *
     * @param label KeyString to convert to label using the resource bundle.
     * @param background Background color for the label.
     * @param foreground Foreground color for the label.
     * @param font Font for the label.
     */
    protected JLabel createLabel(KeyString label, Color background, Color foreground, Font font) {
        LocaleAwareJLabel jLabel = new LocaleAwareJLabel(new ResourceBundleString[] {label});

        jLabel.setBackground(background);
        jLabel.setForeground(foreground);
        jLabel.setFont(font);
        jLabel.setOpaque(true);
        jLabel.setBorder(null);
        jLabel.setSize(jLabel.getPreferredSize());

        return jLabel;
    }

    /**
     * The sole constructor for this class.
     *
     * @param tree an instance of the Ontology tree
     * @param background Background color for the component.
     * @param foreground Foreground color for the component.
     * @param font Font for the component.
     * @param width the component's allotted width
     * @param height the component's allotted height
     */
    public HierarchyAncillarySearchPanel(Hierarchy tree, Color background, Color foreground, Font font, int width, int height) {
        // With no layout manager, every child must be given an explicit size and location, which
        // is why both label helpers and the radio button helper size their components themselves.
        super(null);  // Setting the layout manager to null tells the manager NOT to manage positioning
        setOpaque(true);
        setBackground(background);

        // Calls the superclass directly because the overridden setSize skips its work when the
        // size matches the fields, and those fields are still zero at this point.
        super.setSize(width, height);

        this.tree = tree;
        this.background = background;
        this.foreground = foreground;
        this.font = font;
        this.width = width;
        this.height = height;

        // Registers this panel with the tree before the panel's components exist, so any callback
        // from the tree during this constructor would find the buttons and labels still null.
        tree.setAncillarySearchPanel(this);

        // Create the top label
        ancillarySearchLabel = createLabel("Ancillary search:", background, foreground, font);
        add(ancillarySearchLabel);
        ancillarySearchLabel.setLocation(0, 0);
        // Radio rows start just below the heading label, which sits at the origin.
        int yPos = ancillarySearchLabel.getHeight() + VERTICAL_SPACING;

        // Each entry is read as a pair: index 0 is the label text and index 1 is the action
        // command given to the button.
        String[][] ancillarySearchButtonInfo = HierarchyUtilities.getAncillarySearchButtonInfo();
        searchButtons = new JRadioButton[ancillarySearchButtonInfo.length];
        searchButtonLabels = new JLabel[ancillarySearchButtonInfo.length];
        for (int i = 0; i < ancillarySearchButtonInfo.length; i++) {
            // Create the label
            searchButtonLabels[i] = createLabel(ancillarySearchButtonInfo[i][0], background, foreground, font);

            // Create the button
            searchButtons[i] = createRadioButton(ancillarySearchButtonInfo[i][1],
                PASSIVE_ANCILLARY_RADIO_BUTTON, ROLLOVER_ANCILLARY_RADIO_BUTTON, SELECTED_ANCILLARY_RADIO_BUTTON);
            searchButtonGroup.add(searchButtons[i]);
            add(searchButtons[i]);

            // Add the label
            add(searchButtonLabels[i]);

            // The button with the "NONE" action command starts out selected
            if (ancillarySearchButtonInfo[i][1].equals("NONE")) {
                // Adding a button to the group before selecting it lets the group deselect any
                // earlier button; if no entry has the "NONE" command, no button starts selected
                // and nodeSelected runs no search.
                searchButtons[i].setSelected(true);
            }

            // Finally...the button and label should be evenly positioned
            searchButtons[i].setLocation(0, yPos + 3);
            // The button is pushed down 3 pixels and the label placed 4 pixels to the right of the
            // button, so the icon lines up with the label text.
            searchButtonLabels[i].setLocation(searchButtons[i].getWidth() + 4, yPos);

            // ...and we need to bump up the Y position for the next set
            yPos += Math.max(searchButtons[i].getHeight(), searchButtonLabels[i].getHeight()) + VERTICAL_SPACING;
        }

        // Move down a little extra for spacing
        yPos += 8;

        // Create and position the other labels
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          pleaseWaitLabel = createLabel(new KeyString(InsightResourceBundle.SEARCHING_UC),
                                        background, foreground, font);
        } else {
          pleaseWaitLabel = createLabel("Searching...", background, foreground, font);
        }
        // The three status labels share one position because at most one of them is added to the
        // panel at a time; none is added here.
        pleaseWaitLabel.setLocation(0, yPos);

        noResultsFoundLabel = createLabel("No results found.", background, foreground, font);
        noResultsFoundLabel.setLocation(0, yPos);

        // The scroller's position is fixed once, from the height of the "Results found:" label;
        // later size changes move only its bottom edge.
        resultsFoundLabel = createLabel("Results found:", background, foreground, font);
        resultsFoundLabel.setLocation(0, yPos);

        // This will be used only for results
        resultsScrollerY = yPos + resultsFoundLabel.getHeight() + VERTICAL_SPACING;
    }

    /**
     * Not used by this class.
     *
     * @param e the associated MouseEvent
     */
    public void mouseReleased(MouseEvent e) {}

    /**
     * Simplify the process of creating a consistently formatted radio button
     * for this panel.
     *
     * @param actionCommand Action command to associate with the button.
     * @param normalImage Normal image for the button.
     * @param rolloverImage Image to show when the mouse is over the button.
     * @param pressedImage Image to show while the button is pressed or selected.
     */
    protected JRadioButton createRadioButton(String actionCommand,
                                             ImageIcon normalImage, ImageIcon rolloverImage, ImageIcon pressedImage) {
        // The button shows only its icons, with no text, border or filled background, so its size
        // is taken straight from the normal icon.
        JRadioButton arrowButton = new JRadioButton(normalImage);

        arrowButton.setOpaque(false);
        arrowButton.setBorderPainted(false);
        arrowButton.setFocusPainted(false);
        arrowButton.setContentAreaFilled(false);
        arrowButton.setPressedIcon(pressedImage);
        // Using the pressed image as the selected icon keeps the chosen search type showing the
        // pressed look.
        arrowButton.setSelectedIcon(pressedImage);
        arrowButton.setRolloverIcon(rolloverImage);
        arrowButton.setActionCommand(actionCommand);
        arrowButton.addActionListener(this);

        arrowButton.setSize(normalImage.getIconWidth(), normalImage.getIconHeight());

        return arrowButton;
    }

    /**
     * Processes an ancillary search.
     *
     * @param actionCommand which action to use for determining what to search for
     */
    protected void processAncillarySearch(String actionCommand) {
        // If the "NONE" button is selected, we're told that no search is desired
        if (actionCommand != null && actionCommand.equals("NONE")) {
            // Removing a component that is not currently in the panel does nothing, so every
            // status label can be removed without checking which one is showing.
            currentSelectedResult = null;
            if (resultsScroller != null) {
                remove(resultsScroller);
            }
            remove(noResultsFoundLabel);
            remove(resultsFoundLabel);
            remove(pleaseWaitLabel);
            repaint();
            Insight.repaintImmediately();
        }

        // If there's a selected node, we may be able to do a search
        else if (currentSelectedNode != null && actionCommand != null) {
          currentSelectedResult = null;
          if (resultsScroller != null) {
              remove(resultsScroller);
          }
          remove(noResultsFoundLabel);
          remove(resultsFoundLabel);
          remove(pleaseWaitLabel);
          // The wait label is removed and added again so it is present exactly once, and the panel
          // is repainted immediately so it shows before the search, which runs on the calling
          // thread, blocks.
          add(pleaseWaitLabel);
          repaint();
          Insight.repaintImmediately();

          // Do the search
          Vector results = HierarchyUtilities.doAncillarySearch(currentSelectedNode, actionCommand);

          // First case is that nothing was found
          if (results == null) {
              // Only a null result counts as nothing found; an empty vector takes the results
              // branch.
              remove(pleaseWaitLabel);
              add(noResultsFoundLabel);
          }

          // Second case is that we found results
          else {
              // First adjust the label
              remove(pleaseWaitLabel);
              add(resultsFoundLabel);
              // Make a list to show the results
              resultsList = new JList<>(results);
              resultsList.setFont(font);
              resultsList.setBackground(background);
              resultsList.setForeground(foreground);
              resultsList.setSelectionBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
              resultsList.setSelectionForeground(background);
              resultsList.setSize(resultsList.getPreferredSize());
              resultsList.addMouseListener(this);
              // Make a scroller to allow us to scroll the results
              resultsScroller = new JScrollPane(resultsList);
              resultsScroller.setBorder(new MatteBorder(1, 1, 1, 1, CollectionConfiguration.RULE_COLOR));
              resultsScroller.getVerticalScrollBar().setUnitIncrement(CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);
              // Add the scroller to get the list
              add(resultsScroller);
              // Finish up resizing the scroller
              resultsListHeight = 2 + resultsList.getCellBounds(0, results.size() - 1).getSize().height;
              // Smaller number should be here b/c won't show all if scroller takes up whole panel...can still scroll
              if (resultsListHeight > (height - resultsScrollerY)) {
                  // The scroller is limited to the space left below resultsScrollerY; for example,
                  // with a panel height of 300, a scroller Y of 120 and a list needing 250, it
                  // gets 180 and scrolls.
                  resultsScroller.setBounds(0, resultsScrollerY, width, height - resultsScrollerY);
              } else {
                  resultsScroller.setBounds(0, resultsScrollerY, width, resultsListHeight);
              }
              resultsScroller.doLayout();
              resultsScroller.invalidate();
              resultsScroller.validate();
              resultsScroller.repaint();
          }
          repaint();
          Insight.repaintImmediately();
        }
    }

    /**
     * Dump a debug string with a standard prefix.
     *
     * @param s the string to use.
     */
    public static void debugOut(String s) {
        debugOut(s, 2);
    }

    /**
     * Dump a debug string with a standard prefix.
     *
     * @param s the string to use.
     * @param debugLevel the debug level to clearance is needed to print.
     */
    public static void debugOut(String s, int debugLevel) {
        Debug.debugOut("HAncillarySearchPanel: " + s, debugLevel);
    }

    /**
     * This method is for handling the ancillary search when the user pushes one
     * of the search buttons.
     *
     * @param ev The event to be processed.
     */
    public void actionPerformed(ActionEvent ev) {
        processAncillarySearch(ev.getActionCommand());

        if (termSearchPanel != null) {
            termSearchPanel.focusTextField();
        }
    }

    /**
     * Not used by this class.
     *
     * @param e the associated MouseEvent
     */
    public void mouseEntered(MouseEvent e) {}

    /**
     * Not used by this class.
     *
     * @param e the associated MouseEvent
     */
    public void mouseExited(MouseEvent e) {}

    /**
     * Called when a tree node is selected; reruns the currently selected
     * ancillary search for the new node.
     *
     * @param node Newly selected node.
     */
    public void nodeSelected(HierarchyNode node) {
        // Selecting the node that is already current does not rerun the search.
        if (currentSelectedNode != node) {
            currentSelectedNode = node;
            ButtonModel model = searchButtonGroup.getSelection();
            if (model != null) {
                processAncillarySearch(model.getActionCommand());
            }
        }
    }

    /**
     * Sets the panel to the given size and then invalidates the results list
     * so that the scroller appropriately resizes itself.
     *
     * @param width the width to resize to.
     * @param height the height to resize to.
     */
    public void setSize(int width, int height) {
        // A call with an unchanged size does nothing, which also keeps the repaint below from
        // running more often than needed.
        if (width != this.width || height != this.height) {
            // Update the size
            this.width = width;
            this.height = height;
            super.setSize(this.width, this.height);

            // If there are results showing, then we need to update them as well
            if (resultsScroller != null) {
                // Do layout of the list
                if (resultsListHeight > (height - resultsScrollerY)) {
                    // Uses the list height from the last search, so the scroller grows or shrinks
                    // to fit the new panel height without building the list again.
                    resultsScroller.setBounds(0, resultsScrollerY, width, height - resultsScrollerY);
                } else {
                    resultsScroller.setBounds(0, resultsScrollerY, width, resultsListHeight);
                }
                resultsScroller.doLayout();
                resultsScroller.invalidate();
                resultsScroller.validate();
                resultsScroller.repaint();
            }

            // Redraw
            repaint();
            Insight.repaintImmediately();
        }
    }

    /**
     * Sets the term search panel associated with this ancillary search panel
     * which is useful for adding selected results to the term search text
     * field to allow for a search to be run on them.
     *
     * @param panel the term search panel.
     */
    public void setTermSearchPanel(HierarchyTermSearchPanel panel) {
        this.termSearchPanel = panel;
    }
}
