import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import luna.MetalButtonUI;

/**
 * Buttons built here register this object as their action listener and carry the action command
 * strings it acts on.
 */
public class GroupWorkspace implements ActionListener , ListSelectionListener, DocumentListener, MouseMotionListener , MouseListener,
  KeyListener, ProgressManager, SubmitButtonListener, CancelButtonListener, SelectionAlteredListener, ItemListener, DataExpanderListener {


  // Base menu objects:
  protected JButton dataButton;
  protected JButton groupSelectFields;

  // Search Components
  protected JPanel searchPanel = new NoLayoutPanel();
  /**
   * FieldCriterion objects collected for the data-field search, in the order they were added.
   */
  protected Vector criteria = new Vector();
  /**
   * Supplies the field mapping and boolean operator for the next criterion appended to criteria.
   */
  protected FieldCriterion currentCriterion = new FieldCriterion();
  protected JLabel searchRelationshipLabel;
  protected JButton searchNowButton;
  protected JButton clearSearchButton;

  protected JButton andButton;
  protected JButton orButton;

  /**
   * When set, a hierarchy node selection adds to the data-field criteria instead of starting a new
   * search.
   */
  protected boolean dataFieldHierarchySearch = false;
  /**
   * When set, adding a hierarchy node runs the search right away instead of offering more
   * criteria.
   */
  protected boolean pickedFieldHierarchySearch = false;

  // Data fields:
  protected FieldMapping[] thumbnailFieldMappings = null;

  protected JLabel dataFieldBanner;
  protected JPanel dataFieldPanel = new NoLayoutPanel();
  protected JComboBox dataField1;
  protected JComboBox dataField2;
  protected JComboBox dataField3;
  protected JComboBox dataField4;
  protected JLabel dataFieldLabel1;
  protected JLabel dataFieldLabel2;
  protected JLabel dataFieldLabel3;
  protected JLabel dataFieldLabel4;

  protected JLabel emptyBanner;
  protected JPanel infoWindow = new NoLayoutPanel();


  // Empty Menu Panel
  protected JPanel emptyMenuPanel = new JPanel();

  // Window management
  protected GroupWindowManager groupWindowManager;



  /**
   * In data-field mode the node is added to the data-field criteria. Otherwise it replaces the
   * active window's criteria with this single node.
   */
  protected void searchByHierarchyProcessNode(HierarchyNode node) {
    if (dataFieldHierarchySearch) {
      searchByDataFieldsProcessTreeNode(node);
    }
    else {
      searchPanel.removeAll();
      searchPanel.repaint();
      removeHierarchyInterface();
      debugOut("Hierarchy node selected begin search.");

      HierarchyNodeData nodeData = node.getNodeData();
      FieldCriterion fieldCrit;

      if (nodeData instanceof UcbHierarchyNodeData) {
        UcbHierarchyNodeData aNodeData = (UcbHierarchyNodeData)nodeData;
        // 0 is passed where the data-field path passes currentCriterion.booleanOperator.
        fieldCrit = new UcbTreeNodeFieldCriterion(aNodeData.getLeftVisit(), aNodeData.getRightVisit(), 0);
      } else {
        fieldCrit = new HierarchyNodeFieldCriterion(nodeData, 0, node.searchAllChildren());
      }

      // New search begin search on the active window:
      GroupWindow activeWindow = groupWindowManager.getActiveWindow();
      // Without an active window the criterion is dropped and searchByHierarchyDone is not called,
      // although the search panel has already been cleared.
      if (activeWindow != null) {
        Vector nodeSearch = new Vector();
        nodeSearch.addElement(fieldCrit);
        activeWindow.setCriteria(nodeSearch);
        searchByHierarchyDone();
      }
    }
  }

  /**
   * Appends a hierarchy-node criterion to the accumulated criteria, joined by the current
   * operator. It then either searches at once or offers and/or, search and clear.
   */
  protected void searchByDataFieldsProcessTreeNode(HierarchyNode node) {
    removeHierarchyInterface();

    HierarchyNodeData nodeData = node.getNodeData();
    JLabel topHierBanner;

    // Here we create the hierarchy selection choice banner:
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      topHierBanner = new LocaleAwareJLabel(new ResourceBundleString[]{
                                        new ValueString(nodeData.getNodeName())});

      ((LocaleAwareJLabel)topHierBanner).setFont(InsightResourceBundle.BUTTON_FONT);
      ((LocaleAwareJLabel)topHierBanner).setSize(225, InsightResourceBundle.MENU_HEIGHT);
    } else {
      topHierBanner = new JLabel(nodeData.getNodeName());
      topHierBanner.setFont(CollectionConfiguration.BUTTON_FONT);
      topHierBanner.setSize(225, 16);
    }
    topHierBanner.setBackground(CollectionConfiguration.RULE_COLOR);
    topHierBanner.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
    topHierBanner.setHorizontalAlignment(SwingConstants.LEFT);
    topHierBanner.setOpaque(true);
    // Requires searchRelationshipLabel to be laid out already, because the banner goes 2 pixels
    // below it.
    topHierBanner.setLocation(10, searchRelationshipLabel.getY() + searchRelationshipLabel.getHeight() + 2);
    topHierBanner.setBorder(new MatteBorder(0, 3, 0, 3, CollectionConfiguration.RULE_COLOR));
    searchPanel.add(topHierBanner);

    FieldCriterion fieldCrit;
    if (nodeData instanceof UcbHierarchyNodeData) {
      UcbHierarchyNodeData aNodeData = (UcbHierarchyNodeData)nodeData;
      fieldCrit = new UcbTreeNodeFieldCriterion(
       currentCriterion.fieldMapping, aNodeData.getLeftVisit(), aNodeData.getRightVisit(), currentCriterion.booleanOperator);
    } else {
      fieldCrit = new HierarchyNodeFieldCriterion(nodeData, currentCriterion.booleanOperator, node.searchAllChildren());
    }
    // criteria only grows here and is not cleared, so criteria built earlier in the same search
    // are kept.
    criteria.addElement(fieldCrit);

    // On this branch dataFieldHierarchySearch is left as it was; only the button branch resets it.
    if (pickedFieldHierarchySearch) {
      searchNow(true);
    } else {
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        searchNowButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.SEARCH),
                                                                "search-now");

        // The clear button reuses the "search-by-data-fields" command.
        clearSearchButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CLEAR_SEARCH),
                                                                "search-by-data-fields");
      } else {
        searchNowButton = createSmallSubMenuButton("search", "search-now");
        clearSearchButton = createSmallSubMenuButton("clear search", "search-by-data-fields");
      }

      // Add Button Panel
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        andButton = new LocaleAwareJButton (new ResourceBundleString[]{
                                                   new KeyString (InsightResourceBundle.AND)});

        ((LocaleAwareJButton)andButton).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJButton)andButton).setSize (25, InsightResourceBundle.MENU_HEIGHT);
      } else {
        andButton = new JButton("and");
        andButton.setSize (25, 18);
      }
      andButton.setUI (new MetalButtonUI());
      ((MetalButtonUI)andButton.getUI()).disableSelectColor();
      ((MetalButtonUI)andButton.getUI()).setDisabledTextColor(CollectionConfiguration.RULE_COLOR);
      andButton.setForeground(CollectionConfiguration.RULE_COLOR);
      andButton.setOpaque (false);
      andButton.setBorderPainted (false);
      andButton.setActionCommand ("search-and");
      andButton.addActionListener(this);
      andButton.addMouseListener(new GroupWorkspace$8(this));
      andButton.setMargin(new Insets(0, 0, 0, 0));
      andButton.setBorder (new EmptyBorder (0, 0, 0, 0));
      andButton.setHorizontalAlignment(AbstractButton.LEFT);

      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        // In this branch "or" is 35 wide, but 25 wide in the plain branch; it starts at x = 50
        // either way.
        orButton = new LocaleAwareJButton (new ResourceBundleString[]{
                                                   new KeyString (InsightResourceBundle.OR)});
        ((LocaleAwareJButton)orButton).setFont (InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJButton)orButton).setSize (35, InsightResourceBundle.MENU_HEIGHT);
      } else {
        orButton = new JButton("or");
        orButton.setFont(CollectionConfiguration.BUTTON_FONT);
        orButton.setSize (25, 18);
      }
      orButton.setUI (new MetalButtonUI());
      ((MetalButtonUI)orButton.getUI()).disableSelectColor();
      ((MetalButtonUI)orButton.getUI()).setDisabledTextColor(CollectionConfiguration.RULE_COLOR);
      orButton.setForeground(CollectionConfiguration.RULE_COLOR);
      orButton.setOpaque (false);
      orButton.setBorderPainted (false);
      orButton.setActionCommand ("search-or");
      orButton.addActionListener(this);
      orButton.addMouseListener(new GroupWorkspace$9(this));
      orButton.setMargin(new Insets(0, 0, 0, 0));
      orButton.setBorder (new EmptyBorder (0, 0, 0, 0));
      orButton.setHorizontalAlignment(AbstractButton.LEFT);

      // Rows chain downward: with a 16-high banner at y = Y, and/or sit at Y + 18 and search/clear
      // at Y + 40 (18-high buttons plus 4).
      andButton.setLocation(10, topHierBanner.getY() + topHierBanner.getHeight() + 2);
      orButton.setLocation(50, andButton.getY());
      searchNowButton.setLocation(10, andButton.getY() + andButton.getHeight() + 4);
      clearSearchButton.setLocation(130,searchNowButton.getY());

      andButton.setVisible(true);
      orButton.setVisible(true);
      searchNowButton.setVisible(true);
      clearSearchButton.setVisible(true);

      searchPanel.add(searchNowButton);
      searchPanel.add(clearSearchButton);

      searchPanel.add(andButton);
      searchPanel.add(orButton);
      searchPanel.repaint();
      Insight.repaintImmediately();

      // Cleared so the next node selection takes the plain hierarchy path in
      // searchByHierarchyProcessNode.
      dataFieldHierarchySearch = false;

    }
  }

  /**
   * groupPopulated
   *
   * @param group GroupWindow
   */
  public synchronized void groupPopulated(GroupWindow group) {
    searchByDataFieldsDone(group);

  }

  /**
   * Uses RULE_COLOR as the background.
   */
  protected JButton createSubMenuButton(ResourceBundleString[] keys, String command) {
    return createSubMenuButton(keys, command, CollectionConfiguration.RULE_COLOR);
  }

  /**
   * Relies on RolloverButton being a LocaleAwareJButton; the casts below throw ClassCastException
   * otherwise.
   */
  protected JButton createSubMenuButton(ResourceBundleString[] keys, String command, Color color) {
    // Colors come as a background followed by four-color sets for the enabled, disabled and
    // rolled-over states.
    RolloverButton rb = new RolloverButton(
      keys, color,    //bgColor
      CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TEXT_COLOR,  //colors of Enabled States
      CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TEXT_COLOR,  //colors of Disabled States
      CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.HIGHLIGHT_COLOR, CollectionConfiguration.HIGHLIGHT_COLOR); //colors of Rolled-Over States

    rb.setUI(new MetalButtonUI());
    ((MetalButtonUI)rb.getUI()).setDisabledTextColor(CollectionConfiguration.DISABLED_COLOR);

    ((LocaleAwareJButton)rb).setFont(InsightResourceBundle.BUTTON_FONT);
    rb.setOpaque(true);
    rb.setFocusPainted(false);
    rb.setActionCommand(command);
    rb.addActionListener(this);
    ((LocaleAwareJButton)rb).setSize (225, InsightResourceBundle.MENU_HEIGHT);
    rb.setHorizontalAlignment(AbstractButton.LEFT);
    return rb;
  }

  /**
   * Only the icon is drawn, with no border, fill or margin. The pressed icon equals the normal
   * one, so pressing shows no change.
   */
  protected JButton createRolloverButton(ImageIcon normalState, ImageIcon rolloverState, String command) {
    JButton aButton = new JButton(normalState);
    aButton.setOpaque(false);
    aButton.setBorderPainted(false);
    aButton.setFocusPainted(false);
    aButton.setContentAreaFilled(false);

    aButton.setMargin(new Insets(0, 0, 0, 0));

    aButton.setRolloverIcon(rolloverState);
    aButton.setPressedIcon(normalState);

    aButton.setActionCommand(command);
    aButton.addActionListener(this);

    // Sized from the icon, since these buttons are placed without a layout manager; normalState
    // must not be null.
    aButton.setSize(normalState.getIconWidth(), normalState.getIconHeight());

    return aButton;
  }

  /**
   * Requires dataButton to be created before this is called.
   */
  public void reselectMenus() {
    if (dataButton.isSelected()) {
      menuData();
    }

  }

  /**
   * Requires thumbnailFieldMappings to be set, since it starts as null, and the active window to
   * return at least four data fields. deselectMenus still runs when there is no active window.
   */
  protected void groupSelectFields() {
    deselectMenus();
    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    if (activeWindow != null) {
      // Get the data fields for the window and default the selection on the combo box:
      FieldMapping[] windowFieldMappings = activeWindow.getDataFields();

      // Add collection name to the option list:
      FieldMapping[] fieldSelector = new FieldMapping[thumbnailFieldMappings.length + 1];
      FieldMapping collName;
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        collName = new FieldMapping("Collection Name",
                                     InsightConstants.main.getInsightResourceBundle().get(InsightResourceBundle.COLLECTION_NAME),
                                  0, 1);
      } else {
        collName = new FieldMapping("Collection Name",
                                "Collection Name",
                                0, 1);
      }
      fieldSelector[0] = collName;
      for (int i = 1; i < fieldSelector.length; ++i) {
        fieldSelector[i] = thumbnailFieldMappings[i - 1];
      }

      // One row height for the combos and their labels: the menu height plus 2, so a menu height
      // of 16 gives 18.
      int fieldWindowHeight = (InsightConstants.main.getInsightResourceBundle().getHeightValue(InsightResourceBundle.MENU_HEIGHT) + 2);

      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        dataField1 = new LocaleAwareJComboBox(fieldSelector);
        dataField2 = new LocaleAwareJComboBox(fieldSelector);
        dataField3 = new LocaleAwareJComboBox(fieldSelector);
        dataField4 = new LocaleAwareJComboBox(fieldSelector);

        ((LocaleAwareJComboBox)dataField1).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJComboBox)dataField2).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJComboBox)dataField3).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJComboBox)dataField4).setFont(InsightResourceBundle.BUTTON_FONT);

        // Only the width from the combo's current size is kept; the height comes from
        // fieldWindowHeight.
        dataField1.setSize(dataField1.getWidth(), fieldWindowHeight);
        dataField2.setSize(dataField2.getWidth(), fieldWindowHeight);
        dataField3.setSize(dataField3.getWidth(), fieldWindowHeight);
        dataField4.setSize(dataField4.getWidth(), fieldWindowHeight);
      } else {
        dataField1 = new JComboBox(fieldSelector);
        dataField2 = new JComboBox(fieldSelector);
        dataField3 = new JComboBox(fieldSelector);
        dataField4 = new JComboBox(fieldSelector);
      }


      dataField1.setEditable(false);
      dataField1.setSelectedIndex(0);
      // The combo defaults to index 0 (collection name) when no display name matches, ignoring
      // case. When names repeat, the first match wins.
      for (int i = 0; i < fieldSelector.length; ++i) {
        if (windowFieldMappings[0].fieldDisplayName.equalsIgnoreCase(fieldSelector[i].fieldDisplayName)) {
          dataField1.setSelectedIndex(i);
          break;
        }
      }

      dataField2.setEditable(false);
      dataField2.setSelectedIndex(0);
      for (int i = 0; i < fieldSelector.length; ++i) {
        if (windowFieldMappings[1].fieldDisplayName.equalsIgnoreCase(fieldSelector[i].fieldDisplayName)) {
          dataField2.setSelectedIndex(i);
          break;
        }
      }

      dataField3.setEditable(false);
      dataField3.setSelectedIndex(0);
      for (int i = 0; i < fieldSelector.length; ++i) {
        if (windowFieldMappings[2].fieldDisplayName.equalsIgnoreCase(fieldSelector[i].fieldDisplayName)) {
          dataField3.setSelectedIndex(i);
          break;
        }
      }

      dataField4.setEditable(false);
      dataField4.setSelectedIndex(0);
      for (int i = 0; i < fieldSelector.length; ++i) {
        if (windowFieldMappings[3].fieldDisplayName.equalsIgnoreCase(fieldSelector[i].fieldDisplayName)) {
          dataField4.setSelectedIndex(i);
          break;
        }
      }

      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJLabel)dataFieldLabel1).setFont(InsightResourceBundle.ALT_TEXT_FONT);
        ((LocaleAwareJLabel)dataFieldLabel2).setFont(InsightResourceBundle.ALT_TEXT_FONT);
        ((LocaleAwareJLabel)dataFieldLabel3).setFont(InsightResourceBundle.ALT_TEXT_FONT);
        ((LocaleAwareJLabel)dataFieldLabel4).setFont(InsightResourceBundle.ALT_TEXT_FONT);

        dataFieldLabel1.setSize(dataFieldLabel1.getWidth(), fieldWindowHeight);
        dataFieldLabel2.setSize(dataFieldLabel2.getWidth(), fieldWindowHeight);
        dataFieldLabel3.setSize(dataFieldLabel3.getWidth(), fieldWindowHeight);
        dataFieldLabel4.setSize(dataFieldLabel4.getWidth(), fieldWindowHeight);
      } else {
        dataFieldLabel1.setFont(CollectionConfiguration.ALT_TEXT_FONT);
        dataFieldLabel2.setFont(CollectionConfiguration.ALT_TEXT_FONT);
        dataFieldLabel3.setFont(CollectionConfiguration.ALT_TEXT_FONT);
        dataFieldLabel4.setFont(CollectionConfiguration.ALT_TEXT_FONT);
      }

      dataFieldLabel1.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      dataFieldLabel1.setForeground(CollectionConfiguration.TEXT_COLOR);
      dataFieldLabel1.setHorizontalAlignment(SwingConstants.LEFT);

      // Second field
      dataFieldLabel2.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      dataFieldLabel2.setForeground(CollectionConfiguration.TEXT_COLOR);
      dataFieldLabel2.setHorizontalAlignment(SwingConstants.LEFT);

      // Third field
      dataFieldLabel3.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      dataFieldLabel3.setForeground(CollectionConfiguration.TEXT_COLOR);
      dataFieldLabel3.setHorizontalAlignment(SwingConstants.LEFT);

      // Fourth field
      dataFieldLabel4.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      dataFieldLabel4.setForeground(CollectionConfiguration.TEXT_COLOR);
      dataFieldLabel4.setHorizontalAlignment(SwingConstants.LEFT);

      // Build the data field panel:
      remove(emptyMenuPanel);
      remove(emptyBanner);
      add(dataFieldBanner);

      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJLabel)dataFieldBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
      } else {
        dataFieldBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
      }
      dataFieldBanner.setLocation(70, 137);
      dataFieldBanner.setOpaque(true);
      dataFieldBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      dataFieldBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
      dataFieldBanner.setHorizontalAlignment(SwingConstants.LEFT);
      dataFieldBanner.setSize(229, 15);

      dataFieldBanner.repaint();

      add(dataFieldPanel);
      // Clears old children first so that opening the panel again does not stack a second set of
      // fields and buttons.
      dataFieldPanel.removeAll();
      dataFieldPanel.setLocation(54, 155);
      dataFieldPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      // Height follows infoWindow; an info window 300 high gives a 259-high panel.
      dataFieldPanel.setSize(245, infoWindow.getHeight() - 41);
      dataFieldPanel.add(dataField1);
      dataFieldPanel.add(dataFieldLabel1);
      dataFieldPanel.add(dataField2);
      dataFieldPanel.add(dataFieldLabel2);
      dataFieldPanel.add(dataField3);
      dataFieldPanel.add(dataFieldLabel3);
      dataFieldPanel.add(dataField4);
      dataFieldPanel.add(dataFieldLabel4);

      // The layout is absolute, so each row is placed from the bottom of the one above it. Labels
      // come directly above their combo, with 4 pixels between pairs.
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        dataFieldLabel1.setBounds(10, 12, 225, fieldWindowHeight);
        // Reuses the combo height set from fieldWindowHeight above, so those setSize calls must
        // run first.
        dataField1.setBounds(10, (dataFieldLabel1.getY() + dataFieldLabel1.getHeight()), 225, dataField1.getHeight());

        dataFieldLabel2.setBounds(10, (dataField1.getY() + dataField1.getHeight() + 4), 225, fieldWindowHeight);
        dataField2.setBounds(10, (dataFieldLabel2.getY() + dataFieldLabel2.getHeight()), 225, dataField2.getHeight());

        dataFieldLabel3.setBounds(10, (dataField2.getY() + dataField2.getHeight() + 4), 225, fieldWindowHeight);
        dataField3.setBounds(10, (dataFieldLabel3.getY() + dataFieldLabel3.getHeight()), 225, dataField3.getHeight());

        dataFieldLabel4.setBounds(10, (dataField3.getY() + dataField3.getHeight() + 4), 225, fieldWindowHeight);
        dataField4.setBounds(10, (dataFieldLabel4.getY() + dataFieldLabel4.getHeight()), 225, dataField4.getHeight());
      }
      else {
        // With 20-pixel rows this gives label/combo tops at 12, 32, 56, 76, 100, 120, 144, 164.
        // The last combo ends at 184, so the fixed 196 for the buttons leaves a 12-pixel gap.
        dataFieldLabel1.setBounds(10, 12, 225, 20);
        dataField1.setBounds(10, (dataFieldLabel1.getY() + dataFieldLabel1.getHeight()), 225, 20);

        dataFieldLabel2.setBounds(10, (dataField1.getY() + dataField1.getHeight() + 4), 225, 20);
        dataField2.setBounds(10, (dataFieldLabel2.getY() + dataFieldLabel2.getHeight()), 225, 20);

        dataFieldLabel3.setBounds(10, (dataField2.getY() + dataField2.getHeight() + 4), 225, 20);
        dataField3.setBounds(10, (dataFieldLabel3.getY() + dataFieldLabel3.getHeight()), 225, 20);

        dataFieldLabel4.setBounds(10, (dataField3.getY() + dataField3.getHeight() + 4), 225, 20);
        dataField4.setBounds(10, (dataFieldLabel4.getY() + dataFieldLabel4.getHeight()), 225, 20);

      }

      // Lays out each combo's contents again after its bounds change.
      dataField1.doLayout();
      dataField2.doLayout();
      dataField3.doLayout();
      dataField4.doLayout();

      // Add the menu buttons to apply or cancel field changes:
      JButton applyButton;
      JButton cancelButton;

      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        applyButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.APPLY), "apply-field-changes");
        cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
      } else {
        applyButton = createSmallSubMenuButton("apply", "apply-field-changes");
        cancelButton = createSmallSubMenuButton("cancel", "cancel");
      }

      dataFieldPanel.add(applyButton);
      dataFieldPanel.add(cancelButton);

      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJButton)applyButton).setSize(105, InsightResourceBundle.MENU_HEIGHT);
        ((LocaleAwareJButton)cancelButton).setSize(105, InsightResourceBundle.MENU_HEIGHT);

        // Here the buttons follow the last combo's actual height instead of a fixed y, 10 pixels
        // below it.
        applyButton.setLocation(10, dataField4.getY() + dataField4.getHeight() + 10);
        cancelButton.setLocation(130, applyButton.getY());
      } else {
        // The plain branch uses fixed positions that match the 20-pixel rows above.
        applyButton.setBounds(10, 196, 105, CollectionConfiguration.MENU_HEIGHT);
        cancelButton.setBounds(130, 196, 105, CollectionConfiguration.MENU_HEIGHT);

      }

    }
  }

  /**
   * Wraps plain text as a single ValueString and passes null as the third argument.
   */
  protected JLabel createSubMenuLabel(String text, Color bgColor) {
    return createSubMenuLabel(new ResourceBundleString[]{new ValueString(text)}, bgColor, null);
  }

}
