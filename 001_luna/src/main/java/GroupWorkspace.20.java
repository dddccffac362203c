import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

public class GroupWorkspace implements ActionListener, ListSelectionListener,
  DocumentListener, MouseMotionListener, MouseListener, KeyListener,
  ProgressManager, SubmitButtonListener, CancelButtonListener,
  SelectionAlteredListener, ItemListener, DataExpanderListener {

  public JFrame mainWindow;
  protected JButton fileButton;
  protected JPanel fileMenuPanel = new JPanel(new VerticalStackLayout());
  protected JButton searchByDataFields;
  protected JPanel searchPanel = new NoLayoutPanel();

  protected FieldCriterion currentCriterion = new FieldCriterion();
  protected JTextField searchTextField = new FocusableTextField();
  protected JTextField fuzzyDateTextField = new FocusableTextField();
  protected JTextField speedSearchTextField = new FocusableTextField();
  protected JButton searchNowButton;

  protected ImageIcon defaultBackground;

  protected JButton standardDescButton = null;
  protected boolean descButtonPressed = false;
  protected Vector fieldNames = new Vector();

  protected NoLayoutLabel bgImage;
  protected JPanel emptyMenuPanel = new JPanel();
  
  protected GroupWindowManager groupWindowManager;

  protected void searchByHierarchyDone() {
    GroupWindow groupWindow = groupWindowManager.getActiveWindow();
    // Nothing is rebuilt when there is no active window, and the panel keeps its old contents.
    if (groupWindow != null) {
      searchPanel.removeAll();

      JLabel heading = null;
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        heading = new LocaleAwareJLabel(new ResourceBundleString[] {
          new KeyString(InsightResourceBundle.THESAURUS_SEARCH_RESULTS)},
          SwingConstants.LEFT);
        ((LocaleAwareJLabel)heading).setFont(InsightResourceBundle.TEXT_FONT);
      }
      else
        heading = new JLabel("Thesaurus search results:");
      searchPanel.add(heading);
      heading.setForeground(CollectionConfiguration.TEXT_COLOR);
      heading.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      heading.setOpaque(true);
      heading.setBounds(10, 12, 225, 11);

      JLabel hierarchy = null;
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        hierarchy = new LocaleAwareJLabel(new ResourceBundleString[] {
          new KeyString(InsightResourceBundle.FOUND_BEGINNING),
          new ValueString("" + groupWindow.getTotalElements()),
          new KeyString(InsightResourceBundle.SPACE_CHAR),
          new KeyString((groupWindow.getTotalElements() == 1) ?
            InsightResourceBundle.IMAGE : InsightResourceBundle.IMAGES),
          new KeyString(InsightResourceBundle.SPACE_CHAR),
          new KeyString(InsightResourceBundle.OF),
          new KeyString(InsightResourceBundle.SPACE_CHAR),
          new ValueString("" + groupWindow.getGroupTotalSize()),
          new KeyString(InsightResourceBundle.SPACE_CHAR),
          new KeyString(InsightResourceBundle.FOUND_END)},
          SwingConstants.LEFT);
        ((LocaleAwareJLabel)hierarchy).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJLabel)hierarchy).setSize(225, InsightResourceBundle.MENU_HEIGHT);
      }
      else {
        hierarchy = new JLabel("" +
          groupWindow.getTotalElements() +  // total images
          " image" + Insight.pluralize(groupWindow.getTotalElements()) +
          " of " + groupWindow.getGroupTotalSize() +
          " found."
        );
        hierarchy.setSize(225, 18);
      }
      searchPanel.add(hierarchy);
      hierarchy.setForeground(CollectionConfiguration.TEXT_COLOR);
      hierarchy.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      hierarchy.setOpaque(true);
      // The label sits 2 pixels below searchNowButton. removeAll leaves the button's bounds
      // unchanged, so its last position still anchors the label, but the button must not be null
      // here.
      hierarchy.setLocation(10, searchNowButton.getY() + searchNowButton.getHeight() + 2);

      JButton clearButton = null;
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        clearButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CLEAR), "search-by-hierarchy-clear");
        ((LocaleAwareJButton)clearButton).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJButton)clearButton).setSize(clearButton.getWidth(), InsightResourceBundle.MENU_HEIGHT);
      }
      else
        clearButton = createSmallSubMenuButton("clear", "search-by-hierarchy-clear");
      searchPanel.add(clearButton);
      clearButton.setLocation(10, 50);

      searchPanel.repaint();
    }
  }

  /**
   * The flag is always updated. Icons and labels change only when the button exists and there is
   * at least one field name.
   */
  public void setDescriptionMode(boolean state) {
    if (state) {
      descButtonPressed = true;
      if (standardDescButton != null && fieldNames != null && fieldNames.size() > 0) {
        standardDescButton.setIcon(DataWindow.helpSelected);
        // Every element of fieldNames must be a MultilineLabel, or the cast throws
        // ClassCastException.
        for (int i = 0; i < fieldNames.size(); i++) {
          ((MultilineLabel)fieldNames.elementAt(i)).setUrlActive(true, CollectionConfiguration.DATA_LINK_COLOR);
        }
        standardDescButton.repaint();
        // These calls force a repaint and flush the toolkit so the icon change shows at once
        // instead of waiting for the event queue.
        Insight.repaintImmediately();
        Toolkit.getDefaultToolkit().sync();
      }
    }
    else {
      descButtonPressed = false;
      if (standardDescButton != null && fieldNames != null && fieldNames.size() > 0) {
        standardDescButton.setIcon(DataWindow.helpPassiveGray);
        for (int i = 0; i < fieldNames.size(); i++) {
          ((MultilineLabel)fieldNames.elementAt(i)).setUrlActive(false);
        }
        standardDescButton.repaint();
        Insight.repaintImmediately();
        Toolkit.getDefaultToolkit().sync();
      }
    }
  }

  protected void searchOr(boolean searchWholeResults) {
    // When requested, searchGrabEquivalence runs before the operator is set and before the field
    // search starts.
    if (searchWholeResults)
      searchGrabEquivalence();
    currentCriterion.booleanOperator = 0;
    searchByDataFields();
  }

  protected void loadDefaultCollectionEnvironmentImages() {
    debugOut("Loading default collection environment.");
    bgImage.setIcon(defaultBackground);
    // The multiple-collection image and color are tried only when more than one collection is
    // selected. Every other path ends with the default image and color.
    if (CollectionConfiguration.SELECTED_COLLECTIONS.size() > 1) {
      try {
        URL multipleCollectionURI = new URL(DefaultCollectionConfiguration.MULTIPLE_COLLECTION_URL);
        ImageIcon multipleCollectionImage = new ImageIcon(multipleCollectionURI);
        int imageHeight = multipleCollectionImage.getIconHeight();
        debugOut("imageHeight is: " + imageHeight);
        // ImageIcon reports a height of -1 when the image could not be loaded. A height of 0 is
        // treated the same way, so either result falls back to the default background and
        // background color.
        if (imageHeight == -1 || imageHeight == 0) {
          bgImage.setIcon(defaultBackground);
          CollectionConfiguration.BACKGROUND_COLOR = DefaultCollectionConfiguration.BACKGROUND_COLOR;
        }
        else {
          bgImage.setIcon(multipleCollectionImage);
          CollectionConfiguration.BACKGROUND_COLOR = DefaultCollectionConfiguration.MULTIPLE_COLLECTION_COLOR;
        }
      }
      catch (MalformedURLException mue){
        debugOut("caught MalformedURLException in loadDefaultCollectionEnvironmentImages()");
        debugOut("DefaultCollectionConfiguration.MULTIPLE_COLLECTION_URL value is: " + DefaultCollectionConfiguration.MULTIPLE_COLLECTION_URL);
        bgImage.setIcon(defaultBackground);
        CollectionConfiguration.BACKGROUND_COLOR = DefaultCollectionConfiguration.BACKGROUND_COLOR;
      }
    }
    else {
      bgImage.setIcon(defaultBackground);
      CollectionConfiguration.BACKGROUND_COLOR = DefaultCollectionConfiguration.BACKGROUND_COLOR;
    }

    // Bar positions are reset to their defaults on every path, whichever background was chosen.
    CollectionConfiguration.VERTICAL_BAR_X = DefaultCollectionConfiguration.VERTICAL_BAR_X;
    CollectionConfiguration.HORIZONTAL_BAR_Y = DefaultCollectionConfiguration.HORIZONTAL_BAR_Y;
  }

  public void removeUpdate(DocumentEvent e) {
    // Changes to any other document are ignored.
    if (e.getDocument() == searchTextField.getDocument())
      updateAndOrButtons();
    else if (e.getDocument() == fuzzyDateTextField.getDocument())
      updateProcessFuzzyDateButton();
    else if (e.getDocument() == speedSearchTextField.getDocument())
      updateProcessSpeedSearchButton();
  }

  protected void menuFile() {
    deselectMenus();
    fileButton.setSelected(true);
    // The placeholder panel is removed so the file menu takes its place in the content pane.
    mainWindow.getContentPane().remove(emptyMenuPanel);
    fileMenuPanel.doLayout();
    add(fileMenuPanel);
    // The menu's top lines up with the file button's top.
    fileMenuPanel.setLocation(54, fileButton.getY());
    fileMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    // Height is the preferred height plus 2 pixels per component. For example, 6 items with a
    // preferred height of 120 give 132.
    fileMenuPanel.setSize(245,
      fileMenuPanel.getPreferredSize().height +
      fileMenuPanel.getComponentCount() * 2);
    fileMenuPanel.repaint();
  }

  /**
   * Each of / \ : " * ? | becomes '-', and the result is cut to its first 25 characters. For
   * example, "a/b:c" gives "a-b-c". s must not be null.
   */
  protected String cleanFilename(String s) {
    String filename = s.replace('/', '-').
                            replace('\\', '-').
                            replace(':', '-').
                            replace('"', '-').
                            replace('*', '-').
                            replace('?', '-').
                            replace('|', '-');

    // keep at most 25 characters
    if (filename.length() > 25)
      filename = filename.substring(0,25);

    return filename;
  }

  protected void searchByArtist() {
  }
  
}
