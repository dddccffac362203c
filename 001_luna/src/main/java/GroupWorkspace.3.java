import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

public class  GroupWorkspace
  implements  ActionListener,
              ListSelectionListener,
              DocumentListener,
              MouseMotionListener,
              MouseListener,
              KeyListener,
              ProgressManager,
              SubmitButtonListener,
              CancelButtonListener,
              SelectionAlteredListener,
              ItemListener,
              DataExpanderListener
{
  
  public JFrame mainWindow;


  protected int searchState;

  protected UniqueListGatherer uniqueListGatherer = null;
  protected ResultsController  resultsController  = null;
  
  // menu buttons
  protected JButton fileButton;
  protected JButton editButton;
  protected JButton groupButton;
  protected JButton dataButton;
  protected JButton searchButton;
  protected JButton printButton;
  protected JButton returnButton;
  protected JButton helpButton;
  protected JButton exitButton;
  protected JButton printThumbnails;

  // sub menus
  protected JPanel          editMenuPanel      = new JPanel(new VerticalStackLayout());

  // search interface
  protected JPanel          searchPanel              = new NoLayoutPanel();
  protected FieldCriterion  currentCriterion         = new FieldCriterion();
  protected ScrollList      searchUnique;
  protected JLabel          searchFieldLabel;
  protected JLabel          searchRelationshipLabel;
  protected JTextField      fuzzyDateTextField       = new FocusableTextField();
  protected JLabel          speedSearchLabel;
  protected JLabel          speedSearchMessage;
  protected JTextField      speedSearchTextField     = new FocusableTextField();
  protected JButton         processSpeedSearchButton;
  protected JButton         processUniqueListSearchButton;
  protected MultilineLabel  fuzzyHelpLabel           = null;
  protected JScrollPane     fuzzyHelpScroller        = null;
  protected boolean         fuzzyHelpDisplayed       = false;

  // hierarchy search interface
  protected JPanel                        hierarchyPanel           = new NoLayoutPanel();
  protected HierarchyTermSearchPanel      termSearchPanel          = null;
  protected HierarchyAncillarySearchPanel ancillarySearchPanel     = null;
  protected boolean                       dataFieldHierarchySearch = false;

  protected JLabel  dataDivider = new JLabel();
  protected Vector  values      = new Vector<>();

  // data field selectors
  protected JComboBox dataField1;
  protected JComboBox dataField2;
  protected JComboBox dataField3;
  protected JComboBox dataField4;

  protected JPanel infoWindow = new NoLayoutPanel();
  
  // used to define the usable area of the info window when top-level menus are 
  //          exposed, even though they don't have any information
  protected JPanel emptyMenuPanel = new JPanel();
  
  // reference to the main group window manager
  protected GroupWindowManager groupWindowManager;
  
  /**
   *    Presents the interface used for performing a data field-based speed
   * search.
   */
  protected void searchByDataFieldsSpeedSearch()
  {
    searchPanel.removeAll();

    searchPanel.add(searchFieldLabel);
    searchPanel.add(searchRelationshipLabel);

    // add speed search label
    if (InsightConstants.USE_RESOURCE_BUNDLE)
    {
      speedSearchLabel =
        new LocaleAwareJLabel( new ResourceBundleString[] {
          new KeyString( InsightResourceBundle.ENTER_SPEED_SEARCH ) },
          SwingConstants.LEFT);
      ((LocaleAwareJLabel) speedSearchLabel).setFont(InsightResourceBundle.BUTTON_FONT);
      ((LocaleAwareJLabel) speedSearchLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
    }
    else
    {
      speedSearchLabel = new JLabel("Enter speed search:");
      speedSearchLabel.setFont(CollectionConfiguration.BUTTON_FONT);
      speedSearchLabel.setSize(225, 16);
    }
    speedSearchLabel.setBorder(null);
    speedSearchLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
    speedSearchLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    speedSearchLabel.setOpaque(true);
    // Each widget is positioned from the bottom of the one above, so its size must be set before
    // the next widget reads getY and getHeight.
    speedSearchLabel.setLocation(10, searchRelationshipLabel.getY() + searchRelationshipLabel.getHeight() + 2);

    // add speed search text field
    if (InsightConstants.USE_RESOURCE_BUNDLE)
    {
      speedSearchTextField = new LocaleAwareJTextField();
      ((LocaleAwareJTextField) speedSearchTextField).setFont(InsightResourceBundle.ALT_TITLE_FONT);
      ((LocaleAwareJTextField) speedSearchTextField).setSize(225, InsightResourceBundle.MENU_HEIGHT);
    }
    else
    {
      speedSearchTextField = new FocusableTextField();
      speedSearchTextField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
      speedSearchTextField.setSize(225, 18);
    }
    speedSearchTextField.setEnabled(true);
    speedSearchTextField.setBackground(CollectionConfiguration.TEXT_COLOR);
    speedSearchTextField.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
    speedSearchTextField.setCaretColor(CollectionConfiguration.WINDOW_BACKGROUND);
    speedSearchTextField.setBorder(new MatteBorder(0, 4, 0, 4, CollectionConfiguration.TEXT_COLOR));
    // A new text field is created on each call, so these listeners attach to the new instance
    // only.
    speedSearchTextField.getDocument().addDocumentListener(this);
    speedSearchTextField.addKeyListener(this);
    speedSearchTextField.setLocation(10, speedSearchLabel.getY() + speedSearchLabel.getHeight() + 10);

    // add process speed search button
    if (InsightConstants.USE_RESOURCE_BUNDLE)
    {
      processSpeedSearchButton = createSmallSubMenuButton(
        new KeyString( InsightResourceBundle.LIST_ALL ), "process-data-fields-speed-search");
    }
    else
    {
      processSpeedSearchButton = createSmallSubMenuButton("list all", "process-data-fields-speed-search");
    }
    processSpeedSearchButton.setVisible(true);
    processSpeedSearchButton.setLocation(10, speedSearchTextField.getY() +
                                         speedSearchTextField.getHeight() + 12);
                                        
    // add process unique list selection button
    if (InsightConstants.USE_RESOURCE_BUNDLE)
    {
      processUniqueListSearchButton =
        createSmallSubMenuButton( new KeyString( InsightResourceBundle.SELECT ),
                                  "process-unique-list-selection-values");
    }
    else
    {
      processUniqueListSearchButton = createSmallSubMenuButton("select", 
                                                             "process-unique-list-selection-values");
    }
    processUniqueListSearchButton.setVisible(true);
    // "select" starts disabled on every rebuild.
    processUniqueListSearchButton.setEnabled(false);
    // Right-aligns "select" with the text field. Example: field at 10, width 225, button 60 wide
    // gives x = 175.
    processUniqueListSearchButton.setLocation((speedSearchTextField.getWidth() +
                                               speedSearchTextField.getX()) -
                                              processUniqueListSearchButton.getWidth(),
                                              processSpeedSearchButton.getY());

    // add label stating that the speed search values are loading
    if (speedSearchMessage == null)
    {
      if (InsightConstants.USE_RESOURCE_BUNDLE)
      {
        speedSearchMessage = new LocaleAwareJLabel();
        ((LocaleAwareJLabel) speedSearchMessage).setFont(InsightResourceBundle.BUTTON_FONT);
      }
      else
      {
        speedSearchMessage = new JLabel();
        speedSearchMessage.setFont(CollectionConfiguration.BUTTON_FONT);
      }
      speedSearchMessage.setHorizontalAlignment( SwingConstants.CENTER );
      speedSearchMessage.setBorder(null);
      speedSearchMessage.setForeground(CollectionConfiguration.TEXT_COLOR);
      speedSearchMessage.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      speedSearchMessage.setOpaque(true);
    }
    if (InsightConstants.USE_RESOURCE_BUNDLE)
    {
      ((LocaleAwareJLabel) speedSearchMessage).setText( new ResourceBundleString[] {
        new KeyString( InsightResourceBundle.LOADING_SPEED_SEARCH ) } );
      ((LocaleAwareJLabel) speedSearchMessage).setSize(225, InsightResourceBundle.MENU_HEIGHT);
    }
    else
    {
      speedSearchMessage.setText("Loading speed search, please wait...");
      speedSearchMessage.setSize(225, 16);
    }
    // Placed at x = 1 on the label's row so the message fills the same line.
    speedSearchMessage.setLocation(1, speedSearchLabel.getY());
    searchPanel.add(speedSearchMessage);

    // speed search state
    searchState = 5;

    // set up the unique list that is used to search for the speed search results
    resultsController = new ResultsController(groupWindowManager.getActiveWindow().getMultiGroupInfo().getGroupInfos(), "item");

    // start the gathering of the speed search results
    if (uniqueListGatherer != null)
      uniqueListGatherer.setStillNeeded(false);
    uniqueListGatherer = new UniqueListGatherer(resultsController,
                                                groupWindowManager.getActiveWindow(),
                                                currentCriterion.fieldMapping,
                                                "", 100);
    uniqueListGatherer.start();

    searchPanel.repaint();
    Insight.repaintImmediately();
  }

  /**
   *    Performs the actual processing of a speed search.  The values gathered
   * for the entered search term are presented in a unique list.
   */
  protected void searchByDataFieldsProcessSpeedSearch()
  {
    // The term is read before the field is disabled and the gatherer is restarted.
    String searchTerm = speedSearchTextField.getText();

    // remove sub-menu listing links
    searchPanel.remove(processSpeedSearchButton);
    // processSpeedSearchButton is removed without a null check, so the speed search interface must
    // have been built before this runs.
    if (processUniqueListSearchButton != null)
      searchPanel.remove(processUniqueListSearchButton);
    if (speedSearchMessage != null)
      searchPanel.remove(speedSearchMessage);
    speedSearchTextField.setEnabled(false);
    // speed search list state
    searchState = 6;

    // remove existing search values if necessary
    if (searchUnique != null)
      searchPanel.remove(searchUnique);

    // initialize the unique list
    resultsController = new ResultsController(groupWindowManager.getActiveWindow().getMultiGroupInfo().getGroupInfos(), "item");
    int x;
    int y;
    int w;
    int h;
    x = 10;
    y = 103;
    w = 225;
    h = resultsController.getPreferredHeight();
    // The list height is capped to the space below y. Example: panel height 400 and preferred
    // height 500 give h = 297.
    if (h > searchPanel.getHeight() - y)
      h = searchPanel.getHeight() - y;
    resultsController.setBounds(x, y, w, h);
    resultsController.doLayout();
    searchPanel.add(resultsController);
    searchPanel.repaint();
    Insight.repaintImmediately();

    // perform the speed search's gathering
    if (uniqueListGatherer != null)
      uniqueListGatherer.setStillNeeded(false);
    uniqueListGatherer  = new UniqueListGatherer(resultsController, groupWindowManager.getActiveWindow(),
                                                 currentCriterion.fieldMapping,
                                                 searchTerm, -1);
    uniqueListGatherer.start();
  }
    
  /**
   *    Sends thumbnails currently displayed to the printer.  They are listed in
   * rows.  The pages are numbered sequentially, and the group name and range
   * data are listed at the head of each page.
   */
  protected void printThumbnails()
  {
    deselectMenus();
    
    GroupWindow groupWindow = groupWindowManager.getActiveWindow();
    
    // make sure a group window exists before settling down to print its thumbnails
    if (groupWindow != null)
    {

      // begin printing (via a PrintJob), all subsequent printed images derive from this PrintJob
      PrintJob    printJob             = Toolkit.getDefaultToolkit().getPrintJob(mainWindow, "Image Thumbnails", 
                                                                           Insight.PRINT_PREFERENCES);
      Graphics    g                    = null;
      Dimension   d;
      
      // getPrintJob returns null when the print dialog is cancelled, and then nothing is printed.
      // With no shown elements, pages stays 0 and only end is called.
      if (printJob != null)
      {
        
        d = printJob.getPageDimension();
        
        // not currently used
        printJob.getPageResolution();
        
        // margins and spacing
        int padX              = 20;
        int padY              = 20;
        // Example: a 612 by 792 page gives side margins of 51 and top and bottom margins of 36.
        int outerPadW         = d.width  / 12;
        int outerPadH         = d.height / 22;
        
        String    rangeData;
        if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ResourceBundleString[] s = groupWindow.getRangeDataResourceBundleString();
          // The label is used only to turn the bundle strings into plain text for drawString.
          JLabel x = new LocaleAwareJLabel();
          ((LocaleAwareJLabel) x).setText(s);
          rangeData = x.getText();
        }
        else
        {
          rangeData = groupWindow.getRangeData();
        }
        String    groupName           = groupWindow.getGroupName();
        
        int       numberToPrint       = groupWindow.getShownElements();
        int       printIndex          = 0;
        int       pageNumber          = 0;
        
        int       heightPerImage      = 48 + (InsightConstants.SIZES[0].height) + padY;
        int       widthPerImage       = InsightConstants.SIZES[0].width + padX;
              
        int       y;
        int       x;
        
        int       maxRight;
        int       pages;
        
        String          imageInformation[];
        ImageIcon       image;
        int             imageWidth;
        int             imageHeight;
        GroupThumbnail  pane;
        Shape           originalClip;
        
        maxRight    = 0;
        pages       = 0;
        
        // iterate through the pages to determine the right edge of full rows and the number of pages
        while (printIndex < numberToPrint)
        {
          pages++;
          y = outerPadH;
        
          // The 24 pixels reserved for the title line must match the header step in the printing
          // pass.
          y += 24;  // title line
          // Rows are counted without printing so the total page count is known before the first
          // header is drawn. A row fits when the image and caption cell fits; the trailing padY
          // gap may run past the bottom margin.
          while ((y + heightPerImage  - padY) <= (d.height - outerPadH) && printIndex < numberToPrint)
          {
            x = outerPadW;
            while ((x + widthPerImage - padX) <= (d.width - outerPadW) && printIndex < numberToPrint)
            {
              printIndex++;
              x += widthPerImage;
            }
            // maxRight is taken only from a row that ran out of width. A short last row, or a
            // single page that never fills a row, leaves it unchanged, and 0 keeps the default
            // margin.
            if ((x + widthPerImage  - padX) > (d.width - outerPadW))
              maxRight = x - padX;
            y += heightPerImage;
          }
        }

        // re-center the rows horizontally on the page
        if (maxRight > 0)
          outerPadW = (d.width / 2) - ((maxRight / 2) + 2);
        
        // start printing the first page
        printIndex   = 0;
        while (printIndex < numberToPrint)
        {
          pageNumber++;
          g = printJob.getGraphics();
          y = outerPadH;
          g.setFont(CollectionConfiguration.PRINT_FONT);
          g.drawString("\"" + groupName + "\"  " + rangeData + "  (Page " + pageNumber + " of " + pages + ")", outerPadW, y + 10);
          y += 24;
          
          // These fit tests repeat the counting pass, so the "Page n of N" header stays true only
          // while both loops lay out pages alike.
          while ((y + heightPerImage - padY) <= (d.height - outerPadH) && printIndex < numberToPrint)
          {
            x = outerPadW;
            
            while ((x + widthPerImage - padX) <= (d.width - outerPadW) && printIndex < numberToPrint)
            {
              originalClip = g.getClip();
              // Each cell is clipped to the thumbnail width by 48 plus the thumbnail height.
              // Caption baselines sit at height + 12 + 11 * i, so i = 3 (height + 45) is inside
              // the clip and i = 4 (height + 56) is cut off.
              g.setClip(x, y, widthPerImage - padX, heightPerImage - padY);
              
              ImageWaiter iw = new ImageWaiter();
              
              pane            = groupWindow.getElementAt(printIndex++);
              image           = pane.getThumbnailImage();
              imageWidth      = image.getIconWidth();
              imageHeight     = image.getIconHeight();
              imageInformation  = pane.getInformation();
              
              // The image is centred in the slot. Example: a slot 100 wide holding an 80-wide
              // image starts at x + 50 - 40 = x + 10.
              g.drawImage(image.getImage(),
                  x + (InsightConstants.SIZES[0].width / 2) - (imageWidth / 2),
                  y + (InsightConstants.SIZES[0].height / 2) - (imageHeight / 2),
                  iw);
              
              for (int i = 0; i < imageInformation.length; i += 1)
              {
                if (imageInformation[i] != null)
                  g.drawString(imageInformation[i], x, y + InsightConstants.SIZES[0].height + 12 + (11 * i));
              }
              // The clip is restored for every cell so the next cell's clip is set against the
              // page rather than the previous cell.
              g.setClip(originalClip);
              x += widthPerImage;
            }
            y += heightPerImage;
          }
          // Disposing the page Graphics ends that page; the next getGraphics call starts a new
          // one.
          g.dispose();
        }
        printJob.end();
      }
    }   
  }
  
  /**
   * <p>Determines gap between text and icon</p>
   * @param text The text
   * @param icon The icon shown beside the text
   * @param font The font the text is drawn in
   * @param width The total width available for icon and text
   * @return The gap, computed for the text shortened with an ellipsis if it does not fit
   */
  protected int determineIconTextGap(String text, ImageIcon icon, Font font, int width)
  {
    FontMetrics fm                  = Toolkit.getDefaultToolkit().getFontMetrics(font);
    int         textWidth           = SwingUtilities.computeStringWidth(fm, text);
    int         iconWidth           = icon.getIconWidth();
    int         gap                 = (width - textWidth - iconWidth);
    
    // Below a 4-pixel gap the text is shortened with "..." and the gap recomputed. Example: width
    // 100, icon 20 and text 90 give gap -10, so characters are kept while they fit within 76
    // pixels together with the ellipsis.
    if (gap < 4)
    {
      String    elipsis;
      int       elipsisWidth;
      int       maxWidth;
      
      elipsis     = "...";
      elipsisWidth  = SwingUtilities.computeStringWidth(fm, elipsis);
      maxWidth    = (width - iconWidth - 4);
      
      int i;
      
      // i ends as the number of characters kept. Empty text leaves i at 0, so the gap is width
      // minus icon minus the ellipsis width. The icon must not be null.
      for (i = 0; i < text.length(); i++)
      {
        elipsisWidth += fm.charWidth(text.charAt(i));
        if (elipsisWidth > maxWidth)
          break;
      }
      // The final gap is measured on the real shortened string, which can differ slightly from the
      // summed character widths.
      gap = (width - iconWidth - SwingUtilities.computeStringWidth(fm, text.substring(0, i) + elipsis));
    }
    
    return gap;
  }
  
  public void deactivateMenus()
  {
    fileButton.setEnabled(false);
    editButton.setEnabled(false);
    groupButton.setEnabled(false);
    dataButton.setEnabled(false);
    searchButton.setEnabled(false);
    printButton.setEnabled(false);
    returnButton.setEnabled(false);
    helpButton.setEnabled(false);
    exitButton.setEnabled(false);
  }
  
  /**
   *    Called when the user clicks the "apply" button while defining data
   * fields for display within a group window.
   */
  protected void editApplyDataFields()
  {
    FieldMapping[]  f;
    GroupWindow     activeWindow;
    
    f             = new FieldMapping[4];
    // getItemAt returns null for index -1, so a selector with no selection yields a null entry.
    // Slots follow selector order 1 to 4.
    f[0]          = (FieldMapping) dataField1.getItemAt(dataField1.getSelectedIndex());
    f[1]          = (FieldMapping) dataField2.getItemAt(dataField2.getSelectedIndex());
    f[2]          = (FieldMapping) dataField3.getItemAt(dataField3.getSelectedIndex());
    f[3]          = (FieldMapping) dataField4.getItemAt(dataField4.getSelectedIndex());
    activeWindow  = groupWindowManager.getActiveWindow();
    if (activeWindow != null)
      activeWindow.setDataFields(f);
  
    // Menus are deselected even when there is no active window.
    deselectMenus();
  }
  
  /**
   * <p>Performs the configured initial activity</p>
   *
   */
  public void performInitialActivity()
  {
    // Values of 0 or less do nothing. Any positive value opens the initial group; only 1 also
    // opens the search menu.
    if (CollectionConfiguration.INITIAL_ACTIVITY > 0)
    {
      // set up search criteria
      if (CollectionConfiguration.INITIAL_SEARCH_CRITERIA != null)
        groupWindowManager.deliverSearchToNextGroup(CollectionConfiguration.INITIAL_SEARCH_CRITERIA);
      openInitialGroup();
      switch (CollectionConfiguration.INITIAL_ACTIVITY)
      {
        case 1:
          menuSearch();
          break;
        default:
          break;
      }
    }
  }
  
  /**
   *    Called each time the button that displays the "edit" menu is clicked.
   * Displays the edit menu beside its button.
   */
  protected void menuEdit()
  {
    deselectMenus();
    editButton.setSelected(true);
    // The empty placeholder panel is taken out while the edit menu occupies its area.
    mainWindow.getContentPane().remove(emptyMenuPanel);
    editMenuPanel.doLayout();
    add(editMenuPanel);
    editMenuPanel.setLocation(54, editButton.getY());
    editMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    // Two pixels are added per component. Example: preferred height 100 with 5 components gives
    // 110.
    editMenuPanel.setSize(245, editMenuPanel.getPreferredSize().height + (editMenuPanel.getComponentCount() * 2));
    editMenuPanel.repaint();
  }

  /**
   * <p>When a single expander is toggled, they must all be expanded or retracted</p>
   * @param expanded State of the expanded or collapsed data
   */
  public void expandAllDataExpanders(boolean expanded)
  {
    // Every element of values must be a MultilineLabel, or the cast throws.
    for (int i = 0; i < values.size(); i += 1)
      ((MultilineLabel) values.elementAt(i)).expand(expanded);
  }

  
  /**
   *    Exposes the help information used in searching date fields.
   */
  protected void fuzzyDateHelp()
  {
    if (dataDivider != null)
      searchPanel.remove(dataDivider);
    if (fuzzyHelpScroller != null)
      searchPanel.remove(fuzzyHelpScroller);
    // Repeated calls toggle the help. The divider and scroller are removed every time and added
    // back only when the help is being shown.
    if (!fuzzyHelpDisplayed)
    {
      if (fuzzyHelpLabel == null)
      {
        // The label width is fixed from the panel width at first creation and is not recomputed on
        // later toggles.
        fuzzyHelpLabel    = new MultilineLabel(getFuzzyHelpMessage(),
                                CollectionConfiguration.BUTTON_FONT,
                                CollectionConfiguration.TEXT_COLOR,
                                searchPanel.getWidth() - 20 - 22);
        fuzzyHelpScroller = new JScrollPane(fuzzyHelpLabel,
                                javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        fuzzyHelpScroller.setBorder(new EmptyBorder(0, 0, 0, 0));
        fuzzyHelpScroller.getVerticalScrollBar().setUnitIncrement(CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);
      }
      searchPanel.add(dataDivider);
      dataDivider.setBackground(CollectionConfiguration.RULE_COLOR);
      dataDivider.setSize(searchPanel.getWidth(), 1);
      dataDivider.setOpaque(true);
      dataDivider.setLocation(0, 98);
      searchPanel.add(fuzzyHelpScroller);
      // The scroller fills the panel from just under the divider at y = 98 down to the bottom
      // edge.
      fuzzyHelpScroller.setBounds(10, 102, searchPanel.getWidth() - 20, searchPanel.getHeight() - 102);
      fuzzyHelpScroller.doLayout();
      fuzzyHelpScroller.repaint();
      fuzzyHelpDisplayed = true;
    }
    else
      fuzzyHelpDisplayed = false;
    searchPanel.repaint();
    // The date field gets focus back with its text selected in both states.
    fuzzyDateTextField.selectAll();
    fuzzyDateTextField.requestFocus();
  }
  
  /**
   * <p>Creates a spacer for a given submenu</p>
   * @return The spacer label
   */
  protected JLabel createSubMenuSpacer()
  {
    JLabel spacer = new JLabel();
    spacer.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    spacer.setOpaque(true);
    spacer.setFont(CollectionConfiguration.BUTTON_FONT);
    spacer.setSize(225, CollectionConfiguration.MENU_HEIGHT);
    return spacer;
  }
  
  /**
   * <p>Positions the menu buttons</p>
   *
   */
  public void positionMenuButtons()
  {
    // positioning from the right side
    int editRight = infoWindow.getX() - 2;
    
    int menuH = CollectionConfiguration.MENU_HEIGHT;
    if (InsightConstants.USE_RESOURCE_BUNDLE)
      menuH = InsightConstants.main.getInsightResourceBundle().getHeightValue( InsightResourceBundle.MENU_HEIGHT );
    // The extra pixel leaves a 1-pixel gap between stacked buttons. Example: menuH 16 puts the
    // exit button at 168 + 17 * 8 = 304.
    menuH += 1;
    
    fileButton.setLocation(editRight - fileButton.getWidth(), 168);
    editButton.setLocation(editRight - editButton.getWidth(), 168   +   (menuH * 1));
    groupButton.setLocation(editRight - groupButton.getWidth(), 168  +   (menuH * 2));
    dataButton.setLocation(editRight - dataButton.getWidth(), 168    +   (menuH * 3));
    searchButton.setLocation(editRight - searchButton.getWidth(), 168  +(menuH * 4));
    printButton.setLocation(editRight - printButton.getWidth(), 168  +   (menuH * 5));
    returnButton.setLocation(editRight - returnButton.getWidth(), 168 +  (menuH * 6));
    helpButton.setLocation(editRight - helpButton.getWidth(), 168    +   (menuH * 7));
    exitButton.setLocation(editRight - exitButton.getWidth(), 168    +   (menuH * 8));
  }
  
  /**
   *    Removes the hierarchy search interface and restores the group windows.
   */
  protected void removeHierarchyInterface()
  {
      if (termSearchPanel != null)
      {
        searchPanel.remove(termSearchPanel);
      }
      if (dataDivider != null)
        searchPanel.remove(dataDivider);
      if (ancillarySearchPanel != null)
        searchPanel.remove(ancillarySearchPanel);
      hierarchyPanel.removeAll();
      remove(hierarchyPanel);
      groupWindowManager.restoreWindows();
      mainWindow.getContentPane().repaint();
      // The hierarchy flag is cleared only after the windows are restored and repainted.
      dataFieldHierarchySearch = false;
  }
  
  }
