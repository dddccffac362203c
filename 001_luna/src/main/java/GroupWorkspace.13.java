import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

public class GroupWorkspace implements ActionListener, ListSelectionListener, DocumentListener, MouseMotionListener, MouseListener, KeyListener, ProgressManager,
SubmitButtonListener, CancelButtonListener, SelectionAlteredListener, ItemListener, DataExpanderListener
{
  public Insight insight;
  public JFrame mainWindow;
  public int leftCushion;

  protected GroupWindowManager groupWindowManager;
  protected CollectionImageProgressPanel collectionImageProgressPanel;
  protected JPanel infoWindow = new NoLayoutPanel();
  protected JButton editDelete;
  protected JButton editSwitchToEditor;
  protected EditorWindow editorWindow = null;

  // Search Menu.
  protected JPanel searchPanel = new NoLayoutPanel();
  protected Component searchPanelComponents[];
  protected CriterionValue uniquePickedFieldEntries[];
  protected JList searchUniquePickedEntriesList;
  protected JScrollPane artistDescriptionScroller;
  protected Object[] searchPickedValues = new Object[0];

  protected JTextField searchTextField = new FocusableTextField();
  protected JTextField fuzzyDateTextField = new FocusableTextField();
  protected JTextField speedSearchTextField = new FocusableTextField();
  protected JButton searchNowButton, clearSearchButton, newSearchButton;

  protected ImageIcon searchCloseImage, searchCloseRollover;
  protected JButton searchCloseButton;

  // Export Menu.
  protected JLabel exportSelectedBanner; 
  protected JPanel exportPanel = new NoLayoutPanel();
  public static String EXPORT_BATCH = "export-batch";
  public static String EXPORT_INDIVIDUALLY = "export-individually";
  protected JPanel emptyMenuPanel = new JPanel();

  /*
   * Group Workspace: Search.
   */
  protected void searchByDataFieldsDone(GroupWindow groupWindow)
  {
    // The number of images found, and the total number of images targetted.
    JLabel resultsLabel = null;
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      resultsLabel = new LocaleAwareJLabel(new ResourceBundleString[] {
        new KeyString(InsightResourceBundle.FOUND_BEGINNING),
        new ValueString(""+groupWindow.getTotalElements()),
        new KeyString(InsightResourceBundle.SPACE_CHAR),
        new KeyString((groupWindow.getTotalElements() == 1) ?
            InsightResourceBundle.IMAGE :
            InsightResourceBundle.IMAGES),
        new KeyString(InsightResourceBundle.SPACE_CHAR),
        new KeyString(InsightResourceBundle.OF),
        new KeyString(InsightResourceBundle.SPACE_CHAR),
        new ValueString(""+groupWindow.getGroupTotalSize()),
        new KeyString(InsightResourceBundle.SPACE_CHAR),
        new KeyString(InsightResourceBundle.FOUND_END),
        }, 2
        );
      ((LocaleAwareJLabel)resultsLabel).setFont(InsightResourceBundle.BUTTON_FONT);
      ((LocaleAwareJLabel)resultsLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
    }
    else {
      String numberString = ""+groupWindow.getTotalElements() +
      " image" + Insight.pluralize(groupWindow.getTotalElements());
      // The " of N found." part is added only when the found count does not exceed the group size.
      if (groupWindow.getTotalElements() <= groupWindow.getGroupTotalSize()) {
        numberString += (" of " + groupWindow.getGroupTotalSize() +
            " found.");
      }

      resultsLabel = new JLabel(numberString);
      resultsLabel.setSize(225, 18);
    }

    searchPanel.add(resultsLabel);
    resultsLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
    resultsLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    resultsLabel.setOpaque(true);
    // Controls are stacked 2 pixels apart, e.g. a search button at y 100 and height 18 puts this
    // label at 120, and the new search button, 18 high, at 140.
    resultsLabel.setLocation(10, searchNowButton.getY()+searchNowButton.getHeight()+2);

    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      newSearchButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.NEW_SEARCH), "search-new");
      ((LocaleAwareJButton)newSearchButton).setFont(InsightResourceBundle.BUTTON_FONT);
      ((LocaleAwareJButton)newSearchButton).setSize(105, InsightResourceBundle.MENU_HEIGHT);
    }
    else {
      newSearchButton = createSmallSubMenuButton("new search", "search-new");
      newSearchButton.setSize(105, 18);
    }

    searchPanel.add(newSearchButton);
    newSearchButton.setLocation(10, resultsLabel.getY()+resultsLabel.getHeight()+2);

    // clearSearchButton may not exist yet, so it is shown only when present.
    if (clearSearchButton != null)
      clearSearchButton.setVisible(true);
    searchPanel.repaint();
  }

  /*
   * Group Workspace.
   */
  public static void debugOut(String message, int level)
  {
    // Prefixes every message so output from this class can be told apart.
    Debug.debugOut("GWorkspace: " + message, level);
  }


  // Launches a browser to display help file.
  public static void menuHelp(String helpURL)
  {
    InsightHelper.launchBrowser(helpURL);
  }


  // Is there at least one presentation in current collection?
  protected boolean currentGroupHasPresentations()
  {
    // Returns false when no group window is active.
    GroupWindow activeGroupWindow = groupWindowManager.getActiveWindow();
    if (activeGroupWindow != null)
      return(activeGroupWindow.hasPresentations());
    return(false);
  }


  /*
   * Group Workspace: Export.
   */
  /*
   * Asks whether exported files are named individually or by a field value.
   */
  protected void exportSelectedGetNamingPreference()
  {
    deselectMenus();
    activateBanner(exportSelectedBanner);
    // The empty placeholder panel is taken out before the export panel is added so the two do not
    // share the menu area.
    mainWindow.getContentPane().remove(emptyMenuPanel);
    add(exportPanel);
    // Buttons from an earlier prompt are cleared before the panel is reused.
    exportPanel.removeAll();
    preparePanel(exportPanel);
    JButton exportIndividuallyButton = null, exportBatchButton = null;

    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      // Action commands end up as "export-selected-naming-" plus the constant, e.g.
      // "export-selected-naming-export-batch".
      exportIndividuallyButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.INDIVIDUALLY),"export-selected-naming-"+EXPORT_INDIVIDUALLY);
      exportBatchButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.USE_FIELD_VALUE),"export-selected-naming-"+EXPORT_BATCH);
    }
    else {
      exportIndividuallyButton = createSmallSubMenuButton("individually","export-selected-naming-"+EXPORT_INDIVIDUALLY);
      exportBatchButton = createSmallSubMenuButton("use field value", "export-selected-naming-"+EXPORT_BATCH);
    }

    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      showMessage(new ResourceBundleString[] {
        new KeyString(InsightResourceBundle.NAME_FILES_INDIVIDUALLY)
        }, new ResourceBundleString[] {
        new KeyString(InsightResourceBundle.EXPORT_SELECTED_UC)
          }, exportIndividuallyButton, exportBatchButton);
    }

    else {
      showMessage("Name files individually or specify a field as the automatic file name for all?",
          "Export Selected", exportIndividuallyButton, exportBatchButton);
    }

  }


  /*
   * Asks the user to confirm deleting the active group.
   * Only active if a writable group is open.
   */
  protected void deleteGroupPrompt()
  {
    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    // Nothing is shown when no window is active or the group is read-only; the window is recorded
    // before the prompt.
    if (activeWindow != null && !activeWindow.isReadOnly()) {
      groupWindowManager.setSavingWindow(activeWindow);
      JButton deleteButton=null, cancelButton=null;
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        deleteButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.DELETE),"delete-group");
        cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL),"cancel");
      }
      else {
        deleteButton = createSmallSubMenuButton("delete", "delete-group");
        cancelButton = createSmallSubMenuButton("cancel", "cancel");
      }
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        showMessage(new ResourceBundleString[] {
          new KeyString(InsightResourceBundle.ARE_YOU_SURE_GROUP),
          new KeyString(InsightResourceBundle.SPACE_CHAR),
          new ValueString(activeWindow.getGroupName()+"?"),
            }, new ResourceBundleString[] {
          new KeyString(InsightResourceBundle.DELETE_GROUP),
            }, deleteButton, cancelButton);
      }
      else {
        showMessage("Are you sure you want to delete group "+activeWindow.getGroupName()+"?",
            "Delete Group", deleteButton, cancelButton);
      }
    }
  }


  /*
   * Group Workspace: 
   */
  protected void deleteMultiviewImagePrompt()
  {
    // Reads the saving window, not the active one, so callers must set it and its target
    // thumbnails before calling.
    GroupWindow groupWindow = groupWindowManager.getSavingWindow();
    if (insight.canEditMultiviewImages()) {
      if (groupWindow != null) {
        Vector selectedThumbnails = groupWindow.getGroupViewer().getTargetThumbnails();

        if (selectedThumbnails != null && !selectedThumbnails.isEmpty()) {
          // Only the first target thumbnail is checked and shown; no prompt appears unless it is a
          // multi-view image.
          GroupThumbnail multiviewImage = (GroupThumbnail)selectedThumbnails.firstElement();
          if (multiviewImage != null && multiviewImage.isMultiview()) {
            JButton deleteButton=null, cancelButton=null;
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
              deleteButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.DELETE), "delete-multiview-image");
              cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL),"cancel");
            }
            else {
              deleteButton = createSmallSubMenuButton("delete", "delete-multiview-image");
              cancelButton = createSmallSubMenuButton("cancel", "cancel");
            }

            JLabel displayLabel = new JLabel(multiviewImage.getThumbnailImage());
            displayLabel.setOpaque(false);
            // The preview label uses the first entry of SIZES, and the wrapping panel takes the
            // same size.
            displayLabel.setSize(InsightConstants.SIZES[0]);
            displayLabel.setLocation(0, 0);
            JPanel displayWindow = new JPanel(null);
            displayWindow.setOpaque(false);
            displayWindow.add(displayLabel);
            displayWindow.setSize(displayLabel.getSize());
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
              showMessage(new ResourceBundleString[] {
                new KeyString(InsightResourceBundle.ARE_YOU_SURE_MVI)
                  }, new ResourceBundleString[] {
                new KeyString(InsightResourceBundle.DELETE_MVI_IMAGE)
                  }, deleteButton, cancelButton, displayWindow);
            }
            else {
              showMessage("Are you sure you want to delete this multi-view image ?",
                  "Delete Multi-view Image", deleteButton, cancelButton, displayWindow);
            }
          }
        }
      }
    }
  }


  /*
   * Group Workspace: Delete.
   */
  protected void deletePresentationPrompt()
  {
    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    // The prompt appears only when a presentation is actually selected, and the window is recorded
    // first.
    if (activeWindow != null) {
      if (activeWindow.hasPresentations()) {
        if (activeWindow.getSelectedPresentation() != null) {
          groupWindowManager.setSavingWindow(activeWindow);
          JButton deleteButton=null, cancelButton=null;
          if (InsightConstants.USE_RESOURCE_BUNDLE) {
            deleteButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.DELETE),
                "delete-presentation");
            cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL),
                "cancel");
          }
          else {
            deleteButton = createSmallSubMenuButton("delete", "delete-presentation");
            cancelButton = createSmallSubMenuButton("cancel", "cancel");
          }
          if (InsightConstants.USE_RESOURCE_BUNDLE) {
            showMessage(new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.ARE_YOU_SURE_PRES),
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new ValueString("'"+activeWindow.getSelectedPresentation().getSeriesName()+"'?"),
                }, new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.DELETE_PRESENTATION_UC),
                }, deleteButton, cancelButton);
          }
          else {
            showMessage("Are you sure you want to delete presentation '"+
                activeWindow.getSelectedPresentation().getSeriesName()+"'?",
                "Delete Presentation", deleteButton, cancelButton);
          }
        }
      }
    }
  }


  /*
   * Shows information about a particular artist in the search panel.
   */
  protected void searchArtistDisplayStory(String artistName)
  {
    String selectedCollections[] = CollectionConfiguration.SELECTED_COLLECTIONS;
    InsightSmartClient insightClient = new InsightSmartClient(selectedCollections);
    String currentStory = insightClient.getArtistStory(artistName);
    // The client is used for one lookup only and is closed before any UI work.
    insightClient.closeConnections();

    JPanel descriptionPanel = new JPanel();
    StackLayout descriptionLayout = new StackLayout(1, 215, 0);
    descriptionPanel.setLayout(descriptionLayout);
    descriptionPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    descriptionPanel.setOpaque(true);
    // The label wraps at 215, the same width as the panel and its stack layout, so the text fits
    // without horizontal scrolling.
    descriptionPanel.add(new MultilineLabel(currentStory,
        CollectionConfiguration.STORY_FONT, CollectionConfiguration.TEXT_COLOR, 215));
    descriptionPanel.setSize(215, descriptionPanel.getPreferredSize().height);
    descriptionPanel.doLayout();
    descriptionPanel.repaint();

    artistDescriptionScroller = new JScrollPane(descriptionPanel);
    artistDescriptionScroller.setBorder(new EmptyBorder(6, 10, 10, 0));
    artistDescriptionScroller.getVerticalScrollBar().setUnitIncrement(
        CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);

    // Remove all components from the search workspace.
    searchPanelComponents = searchPanel.getComponents();
    searchPanel.removeAll();

    // Add artist's information.
    searchPanel.add(artistDescriptionScroller);
    searchCloseButton = createRolloverButton(searchCloseImage,
        searchCloseRollover, "close-search");
    add(searchCloseButton);
    mainWindow.getContentPane().repaint();

    // Height follows the window, e.g. a 700 pixel window with leftCushion 100 gives a 600 pixel
    // scroller, and the close button sits at 700 - 60 = 640.
    artistDescriptionScroller.setBounds(0, 0, 245, mainWindow.getSize().height-leftCushion);
    searchCloseButton.setLocation(283, (mainWindow.getSize().height-60));

    // Layout is done again now that the scroller has its final bounds, so the viewport and
    // description pick up the real size.
    searchPanel.repaint();
    descriptionPanel.doLayout();
    artistDescriptionScroller.doLayout();
    artistDescriptionScroller.getViewport().doLayout();
    descriptionPanel.doLayout();
  }


  /*
   * Hides the scrollpane containing the artist's information and restores
   * the previous search panel components.
   */
  protected void searchArtistHideStory()
  {
    searchPanel.remove(artistDescriptionScroller);
    remove(searchCloseButton);

    boolean setFocus = false;
    // searchPanelComponents is null when no story has been shown, and then nothing is restored.
    if (searchPanelComponents != null) {
      for (int advanceCount = 0; advanceCount < searchPanelComponents.length;
      ++advanceCount) {
        setFocus = (searchPanelComponents[advanceCount] == speedSearchTextField && !setFocus);
        searchPanel.add(searchPanelComponents[advanceCount]);
      }
    }

    // Set Focus to the Speed Search Text Field.
    if (setFocus) {
      speedSearchTextField.selectAll();
      speedSearchTextField.requestFocus();
    }
    searchPanel.repaint();
    mainWindow.getContentPane().repaint();
  }


  /*
   * Group Workspace.
   */
  protected void editSwitchToEditor()
  {
    // Menus are deselected even when no editor window exists or it is hidden.
    deselectMenus();

    if (editorWindow != null) {
      if (editorWindow.isVisible()) {
        editorWindow.toFront();
      }
    }
  }


  /*
   * Group Workspace: closes all remaining open group windows.
   */
  protected void closeGroupWindows()
  {
    removeMediaPlayer(); // Removes Media Player for Groups Tab.

    // Close Media Windows in ImageWorkspace.
    if (insight.getImageWorkspace() != null)
      insight.getImageWorkspace().closeAllMediaPlayers();

    GroupWindow activeWindow;
    debugOut("Closing remaining open windows.");

    // Each pass must change the active window, by removing it or closing it, or the loop never
    // ends. Read-only windows are only removed, while writable ones go through closeGroup.
    if (groupWindowManager != null) { 
      activeWindow = groupWindowManager.getActiveWindow();
      while (activeWindow != null) {
        if (activeWindow.isReadOnly()) {
          groupWindowManager.removeGroupWindow(activeWindow);
        }
        else {
          activeWindow.closeGroup();
        }
        activeWindow = groupWindowManager.getActiveWindow();
      }
    }
  }


  /*
   * Group Workspace: Delete.
   */
  protected void deleteMultiviewImagesStart()
  {
    GroupWindow activeWindow = groupWindowManager.getActiveWindow();
    if (insight.canEditMultiviewImages()) {
      if (activeWindow != null) {
        // getSelectedMultiviewImages is used without a null check, so it must return a vector,
        // empty when nothing is selected.
        Vector selectedThumbnails = activeWindow.getSelectedMultiviewImages();
        if (!selectedThumbnails.isEmpty()) {
          activeWindow.getGroupViewer().setTargetThumbnails(selectedThumbnails);
          // Target thumbnails and the saving window are set before the prompt, which reads both.
          groupWindowManager.setSavingWindow(activeWindow);
          deleteMultiviewImagePrompt();
        }
      }
    }
  }


  /*
   * Searches on the picked values selected in the list.
   */
  protected void searchOnSelectedPickedValues()
  {
    int[] selectedIndices = searchUniquePickedEntriesList.getSelectedIndices();

    // A selection never has more entries than the list holds; the picked values are stored before
    // the search call.
    if (selectedIndices.length >= 0 && selectedIndices.length <= uniquePickedFieldEntries.length) {
      searchUniquePickedEntriesList.repaint();
      searchPickedValues = searchUniquePickedEntriesList.getSelectedValues();
      searchPickedFieldSelected();
    }
  }


  public void setLoadMessage(String message)
  {
    collectionImageProgressPanel.setLoadMessage(message);
  }


  /*
   * MISC.
   */
  protected String[] createCollectionsList(Vector collectionInfos)
  {
    // The array matches the vector size, so an empty vector gives an empty array. Every element
    // must be a TrinityCollectionInfo, or the cast fails.
    String[] collectionNames = new String[collectionInfos.size()];
    int collectionCount = 0;
    Enumeration collectionElements = collectionInfos.elements();
    while (collectionElements.hasMoreElements()) {
      collectionNames[collectionCount] =
        ((TrinityCollectionInfo)collectionElements.nextElement()).getCollectionName();
      ++collectionCount;
    }
    return(collectionNames);
  }


  /*
   * Group Workspace: Fuzzy Date Help.
   */
  protected String getFuzzyHelpMessage()
  {
    return(CollectionConfiguration.FUZZY_DATE_HELP_TEXT);
  }


  // INPUT LISTENER
  public void insertUpdate(DocumentEvent event)
  {
    // Documents are told apart by identity; a document belonging to none of the three fields is
    // ignored.
    if (event.getDocument() == searchTextField.getDocument()) {
      updateAndOrButtons();
    }
    else if (event.getDocument() == fuzzyDateTextField.getDocument()) {
      updateProcessFuzzyDateButton();
    }
    else if (event.getDocument() == speedSearchTextField.getDocument()) {
      updateProcessSpeedSearchButton();
    }
  }


  /*
   * ActionPerformed: edit-delete.
   * Deletes selected thumbnails in open group, does not delete image from
   * database.
   */
  protected void editDelete()
  {
    GroupWindow groupWindow = groupWindowManager.getActiveWindow();
    if (groupWindow != null && !groupWindow.isReadOnly()) {
      // Get the selected thumbnails.
      GroupViewer groupViewer = groupWindow.getGroupViewer();
      Vector selectedThumbs = groupWindow.getSelectionVector();
      // We must check what types of elements were removed, to set the media buttons.
      boolean anythingRemoved = false;
      boolean containsAudio = false, containsVideo = false, containsQtvr = false, containsMultiviewImage = false, containsMultipage = false;

      // Include all selected thumbs in a distributor for their collection key.
      CollectionKeyDistributor removeDistribution = new CollectionKeyDistributor();
      GroupThumbnail selectedThumb;
      int numberOfThumbs = selectedThumbs.size();
      for (int forCount = 0; forCount < numberOfThumbs; forCount++) {
        // The count is fixed before the loop, yet each pass takes the first element, so each
        // removal must also drop that thumbnail from the selection vector, or the same thumbnail
        // is handled again.
        selectedThumb = (GroupThumbnail)selectedThumbs.firstElement();
        if (selectedThumb.isMultiview()) {
          deleteMultiviewImage(selectedThumb, false);
          containsMultiviewImage = anythingRemoved = true;
        }
        else {
          removeDistribution.addCollectionKey(selectedThumb);
          groupViewer.removeThumbnail(selectedThumb);
          // Media types: 2 audio, 3 video, 4 QTVR.
          if (!containsAudio) containsAudio = (selectedThumb.getMediaType() == 2);
          if (!containsVideo) containsVideo = (selectedThumb.getMediaType() == 3);
          if (!containsQtvr) containsQtvr = (selectedThumb.getMediaType() == 4);
          if (!containsMultipage) containsMultipage = (selectedThumb.isMultipage());
          anythingRemoved = true;
        }
      }

      if (anythingRemoved) {
        Vector returnedGroupInfos = new Vector();
        // Now, remove the images from each of their groups.
        InsightSmartClient insightClient = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
        Vector keysByCollection = removeDistribution.getDistribution();
        Vector groupThumbs;
        int currentThumb; int groupKey;
        GroupThumbnail currentGroup = null;
        Vector imageKeys;
        for (int forCount = 0; forCount < keysByCollection.size(); forCount++) {
          groupThumbs = (Vector)keysByCollection.elementAt(forCount);
          imageKeys = new Vector();
          groupKey = -1;
          currentGroup = null;
          // All thumbnails in one distribution entry are sent with a single group key, and that
          // key comes from the last thumbnail, so an entry is taken to hold one group only.
          for (currentThumb = 0; currentThumb < groupThumbs.size(); currentThumb++) {
            currentGroup = (GroupThumbnail)groupThumbs.elementAt(currentThumb);
            groupKey = currentGroup.getGroupID();
            imageKeys.addElement(new Long(currentGroup.getImageID()));
          }
          // Removes images from the specified group.
          if (!imageKeys.isEmpty()) {
            insightClient.removeImages(groupKey, imageKeys, currentGroup);
            returnedGroupInfos.addElement(currentGroup.getGroupInfo());
          }
        }
        // Connections are closed only after every batch has been sent.
        insightClient.closeConnections();

        if (! returnedGroupInfos.isEmpty()) {
          MultiGroupInformation.removeThumbnailCaches(returnedGroupInfos);
        }

        if (containsAudio) groupWindow.containsAudio(true);
        if (containsVideo) groupWindow.containsVideo(true);
        if (containsQtvr) groupWindow.containsQtvr(true);
        if (containsMultiviewImage) groupWindow.hasMultiviewImages(true);
        if (containsMultipage) groupWindow.hasMultipageDocuments(true);

        // Update the window.
        MultiGroupInformation multiGroupInfo = groupWindow.getMultiGroupInfo();
        multiGroupInfo.clearThumbnailDistributions(); // This forces the redistribution of the multi group info.
        groupWindow.setChanges(true);
        groupWindow.updateStatus();
      }

      // Refresh the viewer window.
      groupWindowManager.setActiveWindow(groupWindow);
    }
  }


  public void conversionComplete(final boolean fSuccess)
  {
    // Swing components belong to the event dispatch thread; queueing the work with invokeLater
    // lets this method be called from any thread. fSuccess is final so the anonymous class can
    // capture it.
    Runnable code = new Runnable() {
      public void run() {
        reactivateMenus();
        deselectMenus();

        // Menus are reactivated and deselected on both outcomes; only a failure adds a message.
        if (!fSuccess) {
          // error out
          JButton button=null;
          if (InsightConstants.USE_RESOURCE_BUNDLE) {
            button = createSmallSubMenuButton((new KeyString(InsightResourceBundle.OK)), "cancel");
            showMessage(new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.THERE_WAS_AN_ERROR_SAVING)
              },
              new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.SAVING_ERROR),
            }, button);
          }
          else {
            button = createSmallSubMenuButton("okay", "cancel");
            showMessage("There was an error saving to that file.",
                "Saving Error", button);
          }
        }
      }
    };
    try{
      SwingUtilities.invokeLater(code);
    }catch(Exception e) {}
  }


  /*
   * Prepares panel (export, in this case) for viewing.
   */
  protected void preparePanel(JPanel preparedPanel)
  {
    preparedPanel.setLocation(54, 155);
    preparedPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    // Height follows the info window, e.g. an info window 600 pixels high gives a 559 pixel panel.
    preparedPanel.setSize(245, (infoWindow.getHeight()-41));
  }
}
