import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import luna.MetalButtonUI;

public class GroupWorkspace implements ActionListener, ListSelectionListener,
    DocumentListener, MouseMotionListener, MouseListener, KeyListener, ProgressManager,
    SubmitButtonListener, CancelButtonListener, SelectionAlteredListener, ItemListener,
    DataExpanderListener
{
  // Global references
  public Insight              insight;
  public JFrame               mainWindow;

  // Left-hand side buttons
  protected ImageIcon       rolloverBox;
  protected ImageIcon       transparentBox;
  protected ImageIcon       selectedBox;
  protected ImageIcon       rolloverBigBox;
  protected ImageIcon       transparentBigBox;
  protected ImageIcon       selectedBigBox;
  protected ImageIcon       disabledBox;

  // Search panel
  protected JPanel              searchPanel = new NoLayoutPanel();
  protected FieldCriterion currentCriterion = new FieldCriterion();
  protected String              searchLastRelationship = "";

  protected JLabel              searchFieldLabel;
  protected JLabel              searchRelationshipLabel;
  protected JTextField          searchTextField = new FocusableTextField();
  protected JButton             searchNowButton;
  protected JButton             clearSearchButton;
  protected JButton             andButton, orButton;
  protected ImageIcon       searchCloseImage;
  protected ImageIcon       searchCloseRollover;
  protected ImageIcon helpPassive;
  protected ImageIcon helpRollover;

  protected JButton             fieldButton;
  protected JButton             relationButton;
  protected JButton             valueButton;


    // A value criterion
    protected void searchByDataFieldsGetValue(String relationship)
    {
      // Marks the value step as current; all three step buttons stay enabled so earlier steps can
      // be revisited.
      fieldButton.setEnabled(true);
      fieldButton.setSelected(false);
      relationButton.setEnabled(true);
      relationButton.setSelected(false);
      valueButton.setEnabled(true);
      valueButton.setSelected(true);

      // The panel is cleared and rebuilt from the field label down. Each call replaces the
      // relationship label, text field and buttons instead of reusing the old ones.
      searchPanel.removeAll();
      searchPanel.add(searchFieldLabel);

      if(InsightConstants.USE_RESOURCE_BUNDLE)
      {
        // With the resource bundle on, later code casts this label to LocaleAwareJLabel, so both
        // must switch on the same flag.
        searchRelationshipLabel = new LocaleAwareJLabel();
        ((LocaleAwareJLabel)searchRelationshipLabel).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJLabel)searchRelationshipLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
      }
      else
      {
        searchRelationshipLabel = new JLabel();
        searchRelationshipLabel.setFont(CollectionConfiguration.BUTTON_FONT);
        searchRelationshipLabel.setSize(225, 16);
      }
      // The border shares the label's background colour, so it acts as 3 px of side padding on a
      // solid strip.
      searchRelationshipLabel.setBorder(new MatteBorder(0,3,0,3,CollectionConfiguration.RULE_COLOR));
      searchRelationshipLabel.setBackground(CollectionConfiguration.RULE_COLOR);
      searchRelationshipLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
      searchRelationshipLabel.setOpaque(true);

      // Stacked 2 px below the field label, whose size and position must already be set.
      searchRelationshipLabel.setLocation(10, (int)(searchFieldLabel.getY() + searchFieldLabel.getHeight() + 2));
      searchPanel.add(searchRelationshipLabel);

      searchLastRelationship = relationship;
      // Any value other than the eight below leaves the label blank and keeps the previous
      // currentCriterion.relationship, though searchLastRelationship has already taken the new
      // value. A null relationship throws NullPointerException here, after that assignment.
      if(relationship.equals("contains"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.CONTAINS));
        }
        else
        {
          searchRelationshipLabel.setText("contains");
        }
        // Relationship codes set by this method: equals 1, contains 2, begins 3, ends 4, greater
        // 5, less 6, doesnotcontain 9, notequals 10. The branch at the end of the method depends
        // on 1 and 10.
        currentCriterion.relationship = 2;
      }
      else if(relationship.equals("doesnotcontain"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.DOES_NOT_CONTAIN));
        }
        else
        {
          searchRelationshipLabel.setText("does not contain");
        }
        currentCriterion.relationship = 9;
      }
      else if(relationship.equals("equals"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.EQUALS));
        }
        else
        {
          searchRelationshipLabel.setText("equals");
        }
        currentCriterion.relationship = 1;
      }
      else if(relationship.equals("notequals"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.DOES_NOT_EQUAL));
        }
        else
        {
          searchRelationshipLabel.setText("does not equal");
        }
        currentCriterion.relationship = 10;
      }
      else if(relationship.equals("greater"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.GREATER_THAN));
        }
        else
        {
          searchRelationshipLabel.setText("is greater than");
        }
        currentCriterion.relationship = 5;
      }
      else if(relationship.equals("less"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.LESS_THAN));
        }
        else
        {
          searchRelationshipLabel.setText("is less than");
        }
        currentCriterion.relationship = 6;
      }
      else if(relationship.equals("begins"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.BEGINS_WITH));
        }
        else
        {
          searchRelationshipLabel.setText("begins with");
        }
        currentCriterion.relationship = 3;
      }
      else if(relationship.equals("ends"))
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          ((LocaleAwareJLabel)searchRelationshipLabel).setText(new KeyString(InsightResourceBundle.ENDS_WITH));
        }
        else
        {
          searchRelationshipLabel.setText("ends with");
        }
        currentCriterion.relationship = 4;
      }

      if(InsightConstants.USE_RESOURCE_BUNDLE)
      {
        searchNowButton  = createSmallSubMenuButton(new KeyString(InsightResourceBundle.SEARCH), "search-now");
        // The clear button sends the same command that starts a data-field search.
        clearSearchButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CLEAR_SEARCH), "search-by-data-fields");
      }
      else
      {
        searchNowButton  = createSmallSubMenuButton("search", "search-now");
        clearSearchButton = createSmallSubMenuButton("clear search", "search-by-data-fields");
      }

      if(InsightConstants.USE_RESOURCE_BUNDLE)
      {
        andButton = new LocaleAwareJButton(new ResourceBundleString[] {new KeyString(InsightResourceBundle.AND)});
        ((LocaleAwareJButton)andButton).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJButton)andButton).setSize(25, InsightResourceBundle.MENU_HEIGHT);
      }
      else
      {
        andButton = new JButton("and");
        andButton.setSize(25, 18);
      }
      // The UI is replaced before the MetalButtonUI casts below; those casts hold only while this
      // UI is installed.
      andButton.setUI(new MetalButtonUI());
      ((MetalButtonUI)andButton.getUI()).disableSelectColor();
      ((MetalButtonUI)andButton.getUI()).setDisabledTextColor(CollectionConfiguration.RULE_COLOR);
      andButton.setForeground(CollectionConfiguration.RULE_COLOR);
      andButton.setOpaque(false);
      andButton.setBorderPainted(false);
      andButton.setActionCommand("search-and");
      andButton.addActionListener(this);
      // Fresh buttons and listeners are built on every call. The listener reads the andButton,
      // orButton and fieldButton fields when the event fires, so a listener left on an older
      // button acts on whichever buttons are current.
      andButton.addMouseListener(new MouseListener()
      {
        public void mousePressed(MouseEvent evt)
        {}
        public void mouseClicked(MouseEvent evt) {}
        public void mouseEntered(MouseEvent evt)
        {
          andButton.setBorderPainted(false);
        }
        public void mouseExited(MouseEvent evt)
        {
          // While fieldButton is enabled and not selected, the connector is shown passive.
          // Otherwise "+and" appears only when orButton still reads plain "or", so both connectors
          // never carry the "+" prefix together.
          if(fieldButton.isSelected() == false && fieldButton.isEnabled())
          {
            ((MetalButtonUI)andButton.getUI()).setPassiveColor();
            andButton.setText("and");
          }
          else if(orButton.getText().equals("or"))
          {
            ((MetalButtonUI)andButton.getUI()).setPressedColor();
            andButton.setText("+and");
          }
          else
          {
            ((MetalButtonUI)andButton.getUI()).setPressedColor();
            andButton.setText("and");
          }
          andButton.setBorderPainted(false);
        }

        public void mouseReleased(MouseEvent evt)
        {}
      });
      andButton.setMargin(new Insets(0,0,0,0));
      andButton.setBorder(new EmptyBorder(0,0,0,0));
      andButton.setHorizontalAlignment(SwingConstants.LEFT);

      if(InsightConstants.USE_RESOURCE_BUNDLE)
      {
        orButton = new LocaleAwareJButton(new ResourceBundleString[] {new KeyString(InsightResourceBundle.OR)});
        ((LocaleAwareJButton)orButton).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJButton)orButton).setSize(35, InsightResourceBundle.MENU_HEIGHT);
      }
      else
      {
        orButton = new JButton("or");
        orButton.setFont(CollectionConfiguration.BUTTON_FONT);
        orButton.setSize(25, 18);
      }
      orButton.setUI(new MetalButtonUI());
      ((MetalButtonUI)orButton.getUI()).disableSelectColor();
      ((MetalButtonUI)orButton.getUI()).setDisabledTextColor(CollectionConfiguration.RULE_COLOR);
      orButton.setForeground(CollectionConfiguration.RULE_COLOR);
      orButton.setOpaque(false);
      orButton.setBorderPainted(false);
      orButton.setActionCommand("search-or");
      orButton.addActionListener(this);
      orButton.addMouseListener(new MouseListener()
      {
        public void mousePressed(MouseEvent evt)
        {}
        public void mouseClicked(MouseEvent evt) {}
        public void mouseEntered(MouseEvent evt)
        {
          orButton.setBorderPainted(false);
        }
        public void mouseExited(MouseEvent evt)
        {
          // Mirror of the and-button rule: "+or" appears only while andButton reads plain "and".
          if(fieldButton.isSelected() == false && fieldButton.isEnabled())
          {
            ((MetalButtonUI)orButton.getUI()).setPassiveColor();
            orButton.setText("or");
          }
          else if(andButton.getText().equals("and"))
          {
            ((MetalButtonUI)orButton.getUI()).setPressedColor();
            orButton.setText("+or");
          }
          else
          {
            ((MetalButtonUI)orButton.getUI()).setPressedColor();
            orButton.setText("or");
          }
          orButton.setBorderPainted(false);
        }
        public void mouseReleased(MouseEvent evt)
        {}
      });
      orButton.setMargin(new Insets(0,0,0,0));
      orButton.setBorder(new EmptyBorder(0,0,0,0));
      orButton.setHorizontalAlignment(SwingConstants.LEFT);

      andButton.setLocation(10, 68);
      orButton.setLocation(50, 68);
      searchNowButton.setLocation(10, 88);
      clearSearchButton.setLocation(130, 88);

      // If this is exact-match or does-not-equal search, use the speed search
      if(currentCriterion.relationship == 1 || currentCriterion.relationship == 10)
      {
        searchByDataFieldsSpeedSearch();
      }
      // Otherwise a text field will suffice
      else
      {
        if(InsightConstants.USE_RESOURCE_BUNDLE)
        {
          searchTextField = new LocaleAwareJTextField();
          ((LocaleAwareJTextField)searchTextField).setFont(InsightResourceBundle.ALT_TITLE_FONT);
          ((LocaleAwareJTextField)searchTextField).setSize(225, InsightResourceBundle.MENU_HEIGHT);
        }
        else
        {
          searchTextField = new FocusableTextField();
          searchTextField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
          searchTextField.setSize(225, 18);
        }
        searchTextField.setEnabled(true);
        searchTextField.setBackground(CollectionConfiguration.TEXT_COLOR);
        searchTextField.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
        searchTextField.setCaretColor(CollectionConfiguration.WINDOW_BACKGROUND);
        // A 4 px border in the field's own background colour pads the text inward at both sides.
        searchTextField.setBorder(new MatteBorder(0,4,0,4,CollectionConfiguration.TEXT_COLOR));
        searchPanel.add(searchTextField);
        // Placed 2 px below the relationship label, so that label must be located first.
        searchTextField.setLocation(10, (int)(searchRelationshipLabel.getY() + searchRelationshipLabel.getHeight() + 2));
        // The document and key listeners are attached only after the field is set up and focused,
        // so setting it up fires no edits on this object.
        searchTextField.requestFocus();
        searchTextField.getDocument().addDocumentListener(this);
        searchTextField.addKeyListener(this);

        // Layout in the text-field branch: the connector row sits 2 px below the text field, and
        // the search row 4 px below the connectors. With an 18 px field at y 40, the connectors
        // land at y 60.
        andButton.setLocation(andButton.getX(), (int)(searchTextField.getY() + searchTextField.getHeight() + 2));
        orButton.setLocation(orButton.getX(), (int)andButton.getY());
        searchNowButton.setLocation(10, (int)(andButton.getY() + andButton.getHeight() + 4));
        clearSearchButton.setLocation(130, (int)searchNowButton.getY());
        // The and, or, search and clear buttons are added to the panel hidden; this method never
        // makes them visible.
        andButton.setVisible(false);
        orButton.setVisible(false);

        searchNowButton.setVisible(false);
        clearSearchButton.setVisible(false);
        searchPanel.add(searchNowButton);
        searchPanel.add(clearSearchButton);
        searchPanel.add(andButton);
        searchPanel.add(orButton);
      }

      searchPanel.repaint();
    }

  // Default background
  protected ImageIcon       defaultBackground;

  // Buttons
  protected ImageIcon       rightArrowImage;
  protected ImageIcon       leftArrowImage;
  protected ImageIcon       rightArrowRollover;
  protected ImageIcon       leftArrowRollover;
  protected JButton             rightArrowButton;
  protected JButton             leftArrowButton;

  // Status/message bar
  protected JLabel              statusBanner;

  // Misc.
  protected NoLayoutLabel bgImage;
  protected GroupWindowManager groupWindowManager;

  // Drag'n'drop
  public JLabel dragIcon;
  public ImageIcon dragIconOkay;
  public ImageIcon dragIconNo;
  public ImageIcon dragIconMultipleOkay;
  public ImageIcon dragIconMultipleNo;

  // Returns to the image window
  protected void menuReturn()
  {
    insight.goToImageWorkspace();
  }

  /************************************************************************************
   ************************************************************************************
   *
   * User interface loading and image swapping code
   *
   ************************************************************************************
   ***********************************************************************************/

  protected void loadUserInterfaceImages()
  {
    // Resource paths for createImage use "/" on every platform. The cache directory below is a
    // file-system path and uses File.separator instead.
    String slash = "/"; // Used by Unix as default path element separator

    // Drag'n'drop stuff
    dragIconOkay = insight.createImage("images" + slash + "drag.gif");
    dragIconNo = insight.createImage("images" + slash + "dragno.gif");
    dragIconMultipleOkay = insight.createImage("images" + slash + "dragm.gif");
    dragIconMultipleNo = insight.createImage("images" + slash + "dragmno.gif");
    dragIcon = new JLabel(dragIconOkay);

    // Load rollover images for box buttons (left side of screen)
    rolloverBox = insight.createImage("images" + slash + "rollover-box.gif");
    transparentBox = insight.createImage("images" + slash + "passive-box.gif");
    selectedBox = insight.createImage("images" + slash + "selected-box.gif");
    rolloverBigBox = insight.createImage("images" + slash + "rollover-bigbox.gif");
    transparentBigBox = insight.createImage("images" + slash + "passive-bigbox.gif");
    selectedBigBox = insight.createImage("images" + slash + "selected-bigbox.gif");
    disabledBox = insight.createImage("images" + slash + "disabled-box.gif");

    // Load large rollover arrows
    rightArrowImage = insight.createImage("images" + slash + "passive-right-arrow.gif");
    leftArrowImage = insight.createImage("images" + slash + "passive-left-arrow.gif");
    rightArrowRollover = insight.createImage("images" + slash + "rollover-right-arrow.gif");
    leftArrowRollover = insight.createImage("images" + slash + "rollover-left-arrow.gif");
    rightArrowButton = createRolloverButton(rightArrowImage, rightArrowRollover, "next-selection");
    leftArrowButton = createRolloverButton(leftArrowImage, leftArrowRollover, "previous-selection");

    
    // Load search close button
    searchCloseImage = insight.createImage("images" + slash + "passive-group-close.gif");
    searchCloseRollover = insight.createImage("images" + slash + "rollover-group-close.gif");
    helpPassive = insight.createImage("images" + slash + "question-mark-gray.gif");
    helpRollover = insight.createImage("images" + slash + "question-mark-white.gif");

    // Load default background
    defaultBackground = insight.createImage("collection-images" + slash + "back.gif");
  }

  // Converts the non-ASCII characters of CollectionConfiguration.COLLECTION_NAME,
  // replaces all spaces with dashes ('-') and returns the result. This value
  // is the name of the subdirectory in which the background images are
  // kept.
  // A copy of the original string is returned -- the original is unaltered.
  protected String constructCollectionDirectoryName()
  {
    // Only non-ASCII conversion and space replacement are applied. For an all-ASCII name only the
    // spaces change, e.g. "Art Archive" becomes "Art-Archive".
    return(InsightUtilities.convertNonAsciiCharacters(CollectionConfiguration.COLLECTION_NAME).
      replace(' ', '-'));
  }

  // Loads the collection background image, falling back to the default images on failure.
  protected void loadCollectionBackgroundImages(ProgressListener listener, ProgressManager progressManager)
  {
    try
    {
      // If there's no URL, blow it off
      if(CollectionConfiguration.BG_URL == null)
        throw(new ImageLoadException());

      // Cache images in the collection's own directory
      ImageCache.setCacheDirectory("collection-images" + File.separator + constructCollectionDirectoryName());

      // Load the background image
      ImageIcon icon = loadSpecificCollectionImage(bgImage, CollectionConfiguration.BG_URL, listener, progressManager);
      bgImage.setIcon(icon);

      // Reached only after the icon is set; any exception skips it and reports loadFailed instead.
      progressManager.loadComplete();
    }
    catch(Exception e)
    {
      debugOut("Exception in loadCollectionBackgroundImages(): " + e);
      progressManager.loadFailed();
      loadDefaultCollectionEnvironmentImages();
    }

    // Runs on both the success and fallback paths.
    mainWindow.getContentPane().setBackground(CollectionConfiguration.BACKGROUND_COLOR);
  }

  /************************************************************************************
   ************************************************************************************
   *
   * Actions
   *
   ************************************************************************************
   ***********************************************************************************/

  protected void createMultiviewImage()
  {
    GroupWindow window = groupWindowManager.getActiveWindow();

    // With no active window or an empty selection, nothing is created, but the menus are still
    // deselected below.
    if(window != null && window.getSelectionSize() > 0)
    {
      // Switches to the image workspace before the new multiview image is added there.
      menuReturn();

      MultiviewImageSeries mviDAO = createNewMviSeries(-1, window.getSelectionVector());
      insight.getImageWorkspace().addMultiviewImage(mviDAO, window);
      // Makes the source window active again, since that window was just passed to the image
      // workspace.
      groupWindowManager.setActiveWindow(window);
    }

    deselectMenus();
  }

  public void playMultiviewImage(GroupThumbnail thumbnail)
  {
    editMultiviewImage(true, thumbnail);
  }

  protected void updateStatusMessage(String message)
  {
    statusBanner.setText(message);
    statusBanner.repaint();
    // Painting the content pane synchronously shows the message at once, even when the caller
    // keeps the event thread busy; repaint() alone is only queued.
    mainWindow.getContentPane().paint(mainWindow.getContentPane().getGraphics());
  }

  protected void updateStatusMessage(ResourceBundleString[] message)
  {
    ((LocaleAwareJLabel)statusBanner).setText(message);
    statusBanner.repaint();
    mainWindow.getContentPane().paint(mainWindow.getContentPane().getGraphics());
  }
}
