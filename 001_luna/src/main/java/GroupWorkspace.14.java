import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * Also serves as the action listener for every submenu button made by the createSmallSubMenuButton
 * overloads that take no listener, since those pass this.
 */
public class GroupWorkspace implements ActionListener, ListSelectionListener, DocumentListener, MouseMotionListener, MouseListener, KeyListener, ProgressManager, SubmitButtonListener, CancelButtonListener, SelectionAlteredListener, ItemListener, DataExpanderListener {

  /**
   * Top frame in application containing the main menu and work area
   */
  public JFrame mainWindow;

  /**
   * Reference to the main Insight application
   */
  public Insight insight;

  /**
   * Groups are displayed and edited in their own group windows. Each of these windows is
   * controlled by the group window manager, which performs tasks on the group windows,
   * such as adding new group windows, minimizing and maximizing them, saving them, and so
   * on.
   */
  protected GroupWindowManager groupWindowManager;

  /**
   * Thumbnail editor window
   */
  protected EditorWindow editorWindow = null;

  /**
   * Panel for search controls
   */
  protected JPanel searchPanel = new NoLayoutPanel();

  /**
   * Title bar for the search panel
   */
  protected JLabel searchBanner;

  /**
   * Text field for entering a fuzzy date
   */
  protected JTextField fuzzyDateTextField = new FocusableTextField();

  /**
   * Confirm fuzzy date button
   */
  protected JButton processFuzzyDateButton;

  /**
   * Panel for searching by keyword hierarchy
   */
  protected JPanel hierarchyPanel = new NoLayoutPanel();

  /**
   * Instructional message for hierarchy
   */
  protected JLabel hierarchyLabel;

  /**
   * List of nodes at the top level of the hierarchy
   */
  protected Vector topLevelNodes = null;

  /**
   * Hierarchy for searching collections by common keywords
   */
  protected Hierarchy hierarchy = null;

  /**
   * Panel for keyword term searches
   */
  protected HierarchyTermSearchPanel termSearchPanel = null;

  /**
   * Panel for additional hierarchy search options
   */
  protected HierarchyAncillarySearchPanel ancillarySearchPanel = null;

  /**
   * Array of thesauri that can be searched by
   */
  protected String[] ucbThesaurusList = null;

  /**
   * Current thesauri we're searching by
   */
  protected int currentUcbThesaurus = 0;

  /**
   * Stores the name of the currently loaded hierarchy
   */
  protected String currentHierarchyName = "";

  /**
   * Divider used in hierarchy
   */
  protected JLabel dataDivider = new JLabel();

  /**
   * Set when the data description label is in its pressed state
   */
  protected boolean descButtonPressed = false;

  /**
   * Drop-down boxes to provide sort fields
   */
  protected JComboBox[] groupSortByComboBox = new JComboBox[4];

  /**
   * Label for empty menu bar
   */
  protected JLabel emptyBanner;

  /**
   * Label for export images menu bar
   */
  protected JLabel exportSelectedBanner;

  /**
   * Panel for exporting selected images
   */
  protected JPanel exportPanel = new NoLayoutPanel();

  /**
   * Placeholder panel for an empty menu bar
   */
  protected JPanel emptyMenuPanel = new JPanel();

  /**
   * Panel for choosing collections
   */
  protected CollectionSelectionPanel collectionSelectionPanel;

  /**
   * Panel for choosing the HTML export format
   */
  protected HtmlFormatSelectionPanel htmlFormatSelectionPanel;


  /**
   * Keyboard event
   *
   * @param e the keyboard event that occurred
   */
  public void keyPressed(KeyEvent e) {
    // Only the up and down arrows are handled, and only when an active window with a viewer
    // exists; other keys are left unconsumed.
    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    if (activeWindow != null) {
      GroupViewer groupViewer = activeWindow.getGroupViewer();
      if (groupViewer != null) {
        if (e.getKeyCode() == KeyEvent.VK_DOWN) {
          groupViewer.nudgeDown();
          // Consumed so the arrow key does not also reach other listeners.
          e.consume();
        }
        else if (e.getKeyCode() == KeyEvent.VK_UP) {
          groupViewer.nudgeUp();
          e.consume();
        }
      }
    }
  }

  /**
   * Activates the window that sits behind the editor when it closes.
   *
   * @param window the closing window
   */
  public void editorWindowClosed(EditorWindow window) {
    // Only the editor this workspace holds triggers this; passing the current active window back
    // to setActiveWindow re-activates it and does not switch windows.
    if (editorWindow == window) {
      groupWindowManager.setActiveWindow(groupWindowManager.getActiveWindow());
    }
  }

  /**
   * Prepares the file name for the group file: the name is cleaned and anything
   * from the first '.' on is removed.
   *
   * @param pathAndFilename path and file name of the image group file
   * @return new group file name
   */
  protected String prepareImageGroupFileName(String pathAndFilename) {
    // Clean up the name for use as a file name.
    String groupFileName = cleanFilename(pathAndFilename);

    int extensionIndex = groupFileName.indexOf(".");
    // The test is > 0, so a name starting with '.' keeps its whole text; "trip.v2.grp" becomes
    // "trip", cut at the first dot, not the last.
    if (extensionIndex > 0) {

      // Strip the extension.
      groupFileName = groupFileName.substring(0, extensionIndex);
    }

    return groupFileName;
  }

  /**
   * Loads the specified url into an ImageIcon.
   *
   * @param obj component used in load of image
   * @param urlString URL string of image to load
   * @param pl widget to indicate progress of download
   * @param pm progress manager that shows the load message and progress
   * @return loaded image icon
   * @throws ImageLoadException if the image cannot be loaded
   */
  protected ImageIcon loadSpecificCollectionImage(Component obj, String urlString, ProgressListener pl, ProgressManager pm) throws ImageLoadException {
    try {
      // Determine the local cache file name.  Find the last '/' and use the rest of the characters.
      int lastSlash = urlString.lastIndexOf('/');
      String cacheFile = urlString.substring(lastSlash + 1);

      // Download the full image
      URL loadUrl = null;
      loadUrl = new URL(urlString);
      pm.setLoadMessage(cacheFile);
      pm.restartProgress();

      // Cache the image.

      Image image = new ImageCache().getImageAndCheckDate(cacheFile, loadUrl, pl, true);
      // Blocks until the image is fully loaded, so the returned icon already has its final width
      // and height.
      MediaTracker mt = new MediaTracker(obj);
      mt.addImage(image, 0);
      mt.waitForAll();
      ImageIcon imageIcon = new ImageIcon(image);
      return imageIcon;
    }
    catch (Exception e) {
      debugOut("Exception in loadSpecificCollectionImage(): " + e);
      throw new ImageLoadException();
    }
  }

  /**
   * Shows the process fuzzy date button only while the fuzzy date text field
   * contains text.
   */
  protected void updateProcessFuzzyDateButton() {
    // Only a truly empty field hides the button; text of spaces alone still shows it.
    processFuzzyDateButton.setVisible(!fuzzyDateTextField.getText().equals(""));
  }

  /**
   * Deletes the first of the target multiview image thumbnails of the saving window and
   * prompts for the next one, if any remain.
   */
  protected void deleteMultiviewImage() {
    // Each call handles only the first target thumbnail; the rest are handled by prompting again
    // rather than in a loop.
    GroupWindow savingWindow = groupWindowManager.getSavingWindow();
    if (insight.canEditMultiviewImages() && savingWindow != null) {
      Vector thumbnailVector = savingWindow.getGroupViewer().getTargetThumbnails();
      if (thumbnailVector != null && !thumbnailVector.isEmpty()) {
        GroupThumbnail thumbnailToDelete = (GroupThumbnail) thumbnailVector.firstElement();
        if (thumbnailToDelete != null) {
          deleteMultiviewImage(thumbnailToDelete, true);
        }

        // Runs even when the first entry was null, so a null entry is dropped instead of being
        // picked again on every call.
        thumbnailVector.removeElement(thumbnailToDelete);
        groupWindowManager.setActiveWindow(savingWindow);

        // Once the last target is gone the target list is reset to null; every path out of this
        // method ends by deselecting the menus.
        if (thumbnailVector.isEmpty()) {
          savingWindow.getGroupViewer().setTargetThumbnails(null);
          deselectMenus();
        }
        else {
          deleteMultiviewImagePrompt();
        }
      }
      else {
        deselectMenus();
      }
    }
    else {
      deselectMenus();
    }
  }

  /**
   * Detaches the given multiview image thumbnail from a group file, without
   * asking the user.
   *
   * @param thumbnailToDelete The thumbnail to be deleted.
   * @param updateMultiview true to update multiview images for window
   */
  protected void deleteMultiviewImage(GroupThumbnail thumbnailToDelete, boolean updateMultiview) {
    // Make sure we still have a multiview image thumbnail to deal with.
    if (thumbnailToDelete.isMultiview()) {
      // An open multiview image is closed before its data is removed from the server and the group
      // file.
      if (thumbnailToDelete.isMultiviewImageOpen()) {
        thumbnailToDelete.getMultiviewImage().closeMultiviewImage();
      }

      // Remove multiview image on the server
      InsightSmartClient smartClient = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS, thumbnailToDelete);
      smartClient.removeMultiviewImage(thumbnailToDelete.getGroupID(), thumbnailToDelete.getObjectID(), thumbnailToDelete.getImageID(), thumbnailToDelete);
      smartClient.closeConnections();

      // Remove multiview image from the image group file.
      MultiGroupInformation multiGroupInformation = thumbnailToDelete.getGroupWindow().getMultiGroupInfo();
      ImageGroupFile imageGroupFile = multiGroupInformation.getImageGroupFile();
      imageGroupFile.removeMultiviewImage(thumbnailToDelete.getGroupID(), thumbnailToDelete.getObjectID(), thumbnailToDelete.getImageID(), thumbnailToDelete);
      // Clearing the flag makes a repeated call with the same thumbnail do nothing, because of the
      // isMultiview check above.
      thumbnailToDelete.multiview(false);

      // Remove the thumbnail from the display.
      GroupViewer groupViewer = thumbnailToDelete.getGroupWindow().getGroupViewer();
      groupViewer.removeThumbnail(thumbnailToDelete);

      // Change information on the group
      thumbnailToDelete.getGroupWindow().updateStatus();

      if (updateMultiview == true) {
        thumbnailToDelete.getGroupWindow().hasMultiviewImages(true);
      }

      // The cached thumbnails and distributions no longer match the group once a thumbnail is
      // removed, so both are dropped.
      MultiGroupInformation.removeThumbnailCache(thumbnailToDelete.getGroupInfo());
      thumbnailToDelete.getGroupWindow().getMultiGroupInfo().clearThumbnailDistributions();
      // Read-only windows are never marked as changed.
      thumbnailToDelete.getGroupWindow().setChanges(!(thumbnailToDelete.getGroupWindow()).isReadOnly());
    }
  }

  /**
   * Removes the selected presentation.  Closes it if it is open and then removes it
   * from the image group file and the display.
   */
  protected void deletePresentation() {
    GroupWindow savingWindow = groupWindowManager.getSavingWindow();
    if (savingWindow != null && savingWindow.hasPresentations() && savingWindow.getSelectedPresentation() != null) {
      PresentationGroupThumbnail selectedPresentation = savingWindow.getSelectedPresentation();
      // The open presentation is closed even if it has no image series, in which case nothing else
      // is removed and no change is flagged.
      Presentation presentationWindow = savingWindow.getOpenPresentation(selectedPresentation.getSeriesName());
      if (presentationWindow != null) {
        presentationWindow.closePresentation();
      }

      ImageSeries deleteSeries = selectedPresentation.getImageSeries();
      if (deleteSeries != null) {
        // Remove from image group file.
        String seriesName = deleteSeries.getSeriesName();
        savingWindow.getMultiGroupInfo().getImageGroupFile().removeImageSeries(seriesName);

        // Remove from display.
        GroupViewer groupViewer = savingWindow.getGroupViewer();
        groupViewer.removeThumbnail(selectedPresentation);
        savingWindow.removePresentationSelection(selectedPresentation);
        savingWindow.setChanges(true);
        groupWindowManager.setActiveWindow(savingWindow);
      }
    }

    // Menus are deselected on every path, including when nothing was deleted.
    deselectMenus();
  }

  /**
   * Creates a small submenu button
   *
   * @param text text label displayed on button
   * @param actionCommand action command label assigned to button
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(String text, String actionCommand) {
    // Defaults: no icon, disabled, and this workspace as listener.
    return createSmallSubMenuButton(text, actionCommand, null, false);
  }

  /**
   * Creates a small submenu button
   *
   * @param text text label displayed on button
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param enabled true if button is active
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(String text, String actionCommand, ImageIcon icon, boolean enabled) {
    return createSmallSubMenuButton(text, actionCommand, icon, this, enabled);
  }

  /**
   * Restores the cursor and link color of the data link label, or hides the border of an
   * unselected, enabled button, when the mouse leaves it.
   */
  public void mouseExited(MouseEvent e) {
    // The data link label is restored only while descButtonPressed is set; otherwise a
    // MultilineLabel is left as it is.
    if (descButtonPressed && e.getSource() instanceof MultilineLabel) {
      MultilineLabel button = (MultilineLabel) e.getSource();
      button.setCursor(Cursor.getDefaultCursor());
      button.setUrlActive(true, CollectionConfiguration.DATA_LINK_COLOR);
    }
    else if (e.getSource() instanceof JButton) {
      JButton button = (JButton) e.getSource();
      // Selected or disabled buttons keep their border.
      if (!button.isSelected() && button.isEnabled()) {
        button.setBorderPainted(false);
      }
    }
  }

  /**
   * Invoked when a submit button is activated.
   *
   * @param actionEvent Action command identifying which operation should be performed.
   */
  public void submitButtonActivated(String actionEvent) {
    // A null command is ignored; commands are matched case-insensitively.
    if (actionEvent != null) {
      if (actionEvent.equalsIgnoreCase("collection-selection")) {
        if (collectionSelectionPanel != null) {
          debugOut("Collection selection made.", 3);
          collectionSwitch(collectionSelectionPanel.getCollections());
          // The panel reference is cleared after switching, so a second submit does not switch
          // collections again.
          collectionSelectionPanel = null;
        }
      }
      else if (actionEvent.equalsIgnoreCase("export-as-html")) {
        // Export runs only after a format has been chosen.
        if (htmlFormatSelectionPanel != null && htmlFormatSelectionPanel.isSelectionMade()) {
          exportToHtml(htmlFormatSelectionPanel.getConversionFormat(), true);
        }
      }
    }
  }

  /**
   * Creates a small submenu button
   *
   * @param text text label displayed on button
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param listener action listener assigned to button
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(String text, String actionCommand, ImageIcon icon, ActionListener listener) {
    return createSmallSubMenuButton(text, actionCommand, icon, listener, false);
  }

  /**
   * Creates a small submenu button
   *
   * @param text text label displayed on button
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param listener action listener assigned to button
   * @param enabled gets button enabled or disabled
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(String text, String actionCommand, ImageIcon icon, ActionListener listener, boolean enabled) {
    // Default button width is 105 pixels.
    return createSmallSubMenuButton(text, actionCommand, icon, listener, enabled, 105);
  }

  /**
   * Creates a small submenu button
   *
   * @param text text label displayed on button
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param listener action listener assigned to button
   * @param enabled gets button enabled or disabled
   * @param width width (in pixels) of the button to create
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(String text, String actionCommand, ImageIcon icon, ActionListener listener, boolean enabled, int width) {
    // Plain text is wrapped as a single ValueString so all overloads end in the
    // ResourceBundleString version.
    return createSmallSubMenuButton(new ResourceBundleString[]{(new ValueString(text))}, actionCommand, icon, listener, enabled, width);
  }

  /**
   * Creates a small submenu button
   *
   * @param stringComponent locale-dependent string component
   * @param actionCommand action command label assigned to button
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(ResourceBundleString stringComponent, String actionCommand) {
    return createSmallSubMenuButton(new ResourceBundleString[]{stringComponent}, actionCommand, null, false);
  }

  /**
   * Creates a small submenu button
   *
   * @param stringComponents locale-dependent assemble-on-demand string for button text label
   * @param actionCommand action command label assigned to button
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(ResourceBundleString[] stringComponents, String actionCommand) {
    return createSmallSubMenuButton(stringComponents, actionCommand, null, false);
  }

  /**
   * Creates a small submenu button
   *
   * @param stringComponent locale-dependent string component for button text label
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param enabled gets button enabled or disabled
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(ResourceBundleString stringComponent, String actionCommand, ImageIcon icon, boolean enabled) {
    return createSmallSubMenuButton(new ResourceBundleString[]{stringComponent}, actionCommand, icon, this, enabled);
  }

  /**
   * Creates a small submenu button
   *
   * @param stringComponents locale-dependent assemble-on-demand string for button text label
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param enabled gets button enabled or disabled
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(ResourceBundleString[] stringComponents, String actionCommand, ImageIcon icon, boolean enabled) {
    return createSmallSubMenuButton(stringComponents, actionCommand, icon, this, enabled);
  }

  /**
   * Creates a small submenu button
   *
   * @param stringComponents locale-dependent assemble-on-demand string for button text label
   * @param actionCommand action command label assigned to button
   * @param icon icon image to draw on button (optional)
   * @param listener action listener assigned to button
   * @return small sub-menu button
   */
  protected JButton createSmallSubMenuButton(ResourceBundleString[] stringComponents, String actionCommand, ImageIcon icon, ActionListener listener) {
    return createSmallSubMenuButton(stringComponents, actionCommand, icon, listener, false);
  }

  /**
   * Prompts the user for the field to use in the naming process of the
   * thumbnails.
   */
  protected void exportSelectedGetNamingField() {
    deselectMenus();
    activateBanner(exportSelectedBanner);

    // The empty menu placeholder is swapped for the export panel, and old buttons are cleared
    // before new ones are added.
    mainWindow.getContentPane().remove(emptyMenuPanel);
    add(exportPanel);
    exportPanel.removeAll();
    preparePanel(exportPanel);

    int currentY = 12;
    MultilineLabel exportSelectedLabel;
    if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
      exportSelectedLabel = new MultilineLabel(InsightConstants.main.getInsightResourceBundle().get(InsightResourceBundle.CHOOSE_NAME_FIELD), InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.TEXT_FONT), CollectionConfiguration.TEXT_COLOR, 215);
    }
    else {
      exportSelectedLabel = new MultilineLabel("Please choose which field to use as the name:", CollectionConfiguration.TEXT_FONT, CollectionConfiguration.TEXT_COLOR, 215);
    }
    exportPanel.add(exportSelectedLabel);
    exportSelectedLabel.setBounds(10, currentY, 225, exportSelectedLabel.getPreferredSize().height);
    exportSelectedLabel.doLayout();

    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    if (activeWindow != null) {
      FieldMapping[] fieldMapping = activeWindow.getDataFields();

      for (int counter = 0; counter < fieldMapping.length; counter++) {
        // The bound is inclusive, so at most EXPORT_MAX_RESOLUTION + 1 field buttons are made;
        // later fields get none.
        if (counter <= CollectionConfiguration.EXPORT_MAX_RESOLUTION) {
          JButton newFieldButton = null;
          if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
            newFieldButton = createSmallSubMenuButton(new ResourceBundleString[]{new KeyString(InsightResourceBundle.USE_FIELD), new KeyString(InsightResourceBundle.SPACE_CHAR), new ValueString(fieldMapping[counter].fieldDisplayName)}, "export-selected-naming-field-" + counter);
          }
          else {
            // The field index at the end of the action command tells which field was chosen.
            newFieldButton = createSmallSubMenuButton("Use field: " + fieldMapping[counter].fieldDisplayName, "export-selected-naming-field-" + counter);
          }
          exportPanel.add(newFieldButton);
          // Rows are 22 pixels apart; with the label at x 10 and 30 high, field 2 is placed at y
          // 10 + 30 + 10 + 44 = 94.
          newFieldButton.setBounds(10, exportSelectedLabel.getX() + exportSelectedLabel.getHeight() + 10 + (22 * counter), 225, CollectionConfiguration.MENU_HEIGHT);
        }
      }
    }
  }

  /**
   * Applies the current sort by fields.
   */
  protected void editApplySortBy() {
    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    if (activeWindow != null) {
      // Four sort levels, one for each entry of groupSortByComboBox.
      FieldMapping[] sortFields = new FieldMapping[4];

      for (int counter = 0; counter < sortFields.length; counter++) {
        // A combo box with nothing selected has index -1, and getItemAt then gives null for that
        // level.
        sortFields[counter] = (FieldMapping) groupSortByComboBox[counter].getItemAt(groupSortByComboBox[counter].getSelectedIndex());
      }

      activeWindow.setSortFields(sortFields);
    }
    deselectMenus();
  }

  /**
   * Opens the interface for searching collections using the
   * hierarchy.
   */
  protected void searchByHierarchy() {
    debugOut("Load hierarchy interface.");
    deselectMenus();

    // Does nothing more if the windows are already minimized; the menus are still deselected
    // first.
    if (groupWindowManager.areWindowsMinimized() == true) {
      return;
    }

    // Create collection client
    InsightSmartClient smartClient = new InsightSmartClient((TrinityCollectionInfo) CollectionConfiguration.SELECTED_COLLECTIONS.firstElement());
    boolean connectionAvailable = smartClient.areConnectionsGood();
    if (connectionAvailable == true) {
      // Windows are minimized only after the connection check passes, so a failed check leaves the
      // layout unchanged.
      groupWindowManager.minimizeWindows();
      Rectangle availableWindowArea = groupWindowManager.getAvailableWindowArea();

      hierarchyPanel.removeAll();
      hierarchyPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      hierarchyPanel.setOpaque(true);
      hierarchyPanel.setBounds(availableWindowArea);
      add(hierarchyPanel);

      // Show "Please Wait" label
      JLabel waitLabel = null;
      if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
        waitLabel = new LocaleAwareJLabel(new ResourceBundleString[]{new KeyString(InsightResourceBundle.PLEASE_WAIT)});
        ((LocaleAwareJLabel) waitLabel).setFont(InsightResourceBundle.TITLE_FONT);
      }
      else {
        waitLabel = new JLabel("Please wait...");
        waitLabel.setFont(CollectionConfiguration.TITLE_FONT);
      }
      waitLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      waitLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
      waitLabel.setSize(waitLabel.getPreferredSize());
      hierarchyPanel.add(waitLabel);
      // Centered in the free area; an 800-pixel-wide area and a 100-pixel label give x = 350.
      waitLabel.setBounds((availableWindowArea.width - waitLabel.getWidth()) / 2, (availableWindowArea.height - waitLabel.getHeight()) / 2, waitLabel.getWidth(), waitLabel.getHeight());
      hierarchyPanel.repaint();
      Insight.repaintImmediately();

      // Switching thesaurus drops the cached nodes and hierarchy so both are rebuilt; the same
      // thesaurus reuses them.
      if (!currentHierarchyName.equals(ucbThesaurusList[currentUcbThesaurus])) {
        topLevelNodes = null;
        hierarchy = null;
        currentHierarchyName = ucbThesaurusList[currentUcbThesaurus];
      }

      if (topLevelNodes == null) {
        topLevelNodes = smartClient.getTopLevelNodes(ucbThesaurusList[currentUcbThesaurus]);
        // Null and empty results are both treated as a load failure; nodes are reset so the next
        // attempt fetches again.
        if (topLevelNodes == null || topLevelNodes.size() == 0) {
          if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
            // The thesaurus could not be loaded.  Try again at a later time.
            LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[]{new KeyString(InsightResourceBundle.THE_THESAURUS_COULD_NOT_BE_LOADED), new ValueString("\n")}, new ResourceBundleString[]{new KeyString(InsightResourceBundle.THESAURUS_LOAD_ERROR_TITLE_BAR)}, LocaleAwareJDialog.OK_OPTION, 2);
          }
          else {
            JOptionPane.showMessageDialog(mainWindow, "The thesaurus could not be loaded.\nTry again at a later time.", "Thesaurus Load Error", JOptionPane.WARNING_MESSAGE);
          }
          topLevelNodes = null;
          removeHierarchyInterface();
          Insight.repaintImmediately();
          return;
        }
      }

      // Clears the wait label before the hierarchy view is built.
      hierarchyPanel.removeAll();
      hierarchyPanel.repaint();

      if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
        hierarchyLabel = new LocaleAwareJLabel(new ResourceBundleString[]{new KeyString(InsightResourceBundle.HIERARCHY_INSTRUCTIONS)});
        ((LocaleAwareJLabel) hierarchyLabel).setFont(InsightResourceBundle.TITLE_FONT);
      }
      else {
        hierarchyLabel = new JLabel("Navigate the tree to perform a search:");
        hierarchyLabel.setFont(CollectionConfiguration.TITLE_FONT);
      }
      hierarchyLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      hierarchyLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
      hierarchyLabel.setSize(hierarchyLabel.getPreferredSize());
      hierarchyLabel.setLocation(16, 3);
      hierarchyPanel.add(hierarchyLabel);

      // Set the rule line below the panel title
      JPanel rulePanel = new JPanel();
      rulePanel.setBackground(CollectionConfiguration.RULE_COLOR);
      rulePanel.setOpaque(true);
      hierarchyPanel.add(rulePanel);
      rulePanel.setBounds(0, 20, availableWindowArea.width, 1);

      if (hierarchy == null) {
        // 16-pixel margins on each side give width - 32; 48 pixels of height are left for the
        // title, rule and top offset.
        hierarchy = new Hierarchy(topLevelNodes, this, CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TITLE_FONT, availableWindowArea.width - 32, availableWindowArea.height - 48);
      }
      hierarchy.setLocation(16, 34);

      hierarchyPanel.add(hierarchy);
      hierarchyPanel.repaint();

      // Set the search banner
      remove(emptyMenuPanel);
      remove(emptyBanner);
      add(searchBanner);
      if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
        ((LocaleAwareJLabel) searchBanner).setText(new ResourceBundleString[]{new KeyString(InsightResourceBundle.SEARCH_BY), new ValueString(ucbThesaurusList[currentUcbThesaurus])});
        ((LocaleAwareJLabel) searchBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
      }
      else {
        searchBanner.setText("Search by " + ucbThesaurusList[currentUcbThesaurus]);
        searchBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
      }
      searchBanner.setLocation(70, 137);
      searchBanner.setOpaque(true);
      searchBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      searchBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
      searchBanner.setHorizontalAlignment(SwingConstants.LEFT);
      searchBanner.setSize(229, 15);
      searchBanner.repaint();

      // Set the search panel
      add(searchPanel);
      searchPanel.removeAll();
      preparePanel(searchPanel);
      int termSearchWidth = searchPanel.getWidth() - 20;
      // The term search panel takes the upper half of the search panel.
      int termSearchHeight = searchPanel.getHeight() / 2;
      // Both search panels are created once and then reused, but are resized and placed again on
      // every call.
      if (termSearchPanel == null) {
        termSearchPanel = new HierarchyTermSearchPanel(hierarchy, CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TITLE_FONT, termSearchWidth, termSearchHeight);
      }
      termSearchPanel.setSize(termSearchWidth, termSearchHeight);
      searchPanel.add(termSearchPanel);
      termSearchPanel.setLocation(10, 14);

      searchPanel.add(dataDivider);
      dataDivider.setBackground(CollectionConfiguration.RULE_COLOR);
      dataDivider.setSize(245, 1);
      dataDivider.setOpaque(true);
      dataDivider.setLocation(0, termSearchPanel.getY() + termSearchPanel.getHeight() + 4);
      int ancillarySearchWidth = searchPanel.getWidth() - 20;
      // The ancillary panel fills what is left below the divider, less 5 pixels.
      int ancillarySearchHeight = searchPanel.getHeight() - dataDivider.getY() - 5;
      if (ancillarySearchPanel == null) {
        ancillarySearchPanel = new HierarchyAncillarySearchPanel(hierarchy, CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TITLE_FONT, ancillarySearchWidth, ancillarySearchHeight);
      }
      ancillarySearchPanel.setSize(ancillarySearchWidth, ancillarySearchHeight);
      ancillarySearchPanel.setTermSearchPanel(termSearchPanel);
      searchPanel.add(ancillarySearchPanel);
      ancillarySearchPanel.setLocation(10, dataDivider.getY() + 5);
      searchPanel.repaint();

      Insight.repaintImmediately();
      // Done after painting so the ancillary panel shows the current selection and the term field
      // gets focus.
      ancillarySearchPanel.nodeSelected(hierarchy.getSelectedNode());
      termSearchPanel.focusTextField();
    }
    else {
      if (InsightConstants.USE_RESOURCE_BUNDLE == true) {
        // Unable to contact collection server.  Try again at a later time.
        LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[]{new KeyString(InsightResourceBundle.UNABLE_TO_CONTACT_COLLECTION_SERVER), new ValueString("\n")}, new ResourceBundleString[]{new KeyString(InsightResourceBundle.SERVERS_NOT_RESPONDING_TITLE_BAR)}, LocaleAwareJDialog.OK_OPTION, 2);
      }
      else {
        JOptionPane.showMessageDialog(mainWindow, "Unable to contact collection server.\nTry again at a later time.", "Server Not Responding", JOptionPane.WARNING_MESSAGE);
      }
    }
    // Closes the client on both the connected and the unreachable path.
    smartClient.closeConnections();
  }
}
