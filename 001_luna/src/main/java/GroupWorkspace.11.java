import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GroupWorkspace extends Object
  implements ActionListener, ListSelectionListener, DocumentListener,
           MouseMotionListener, MouseListener, KeyListener,
           ProgressManager, SubmitButtonListener, CancelButtonListener,
           SelectionAlteredListener, ItemListener, DataExpanderListener {



// <constants> --------------------------------------------

// Icons.
public static final ImageIcon FOLDER_ICON =
  InsightConstants.main.createImage("images/folder-icon.gif");
public static final ImageIcon LOCAL_DISK_FOLDER_ICON =
  InsightConstants.main.createImage("images/folder-icon-local-disk.gif");



// <instance variables> -----------------------------------

/**
 * Parent application.
 */
public Insight insight;


/**
 * Window for containing the Insight application.
 */
public JFrame mainWindow;



// Open menu
protected JPanel openMenuPanel = new NoLayoutPanel();
protected JScrollPane openDisplay = new JScrollPane();
protected JPanel openGroupListPanel = new NoLayoutPanel();
protected Vector groupAttribs = new Vector();
protected GroupAttributes openGroupGa;
protected ImageGroupFile openGroupIgf;

// Search menu
protected JPanel searchPanel = new NoLayoutPanel();
protected CriterionValue uniqueArtists[];
protected JList searchUniqueList,
                searchUniquePickedEntriesList, searchUniqueArtists;
protected JTextField searchKeywordsField = null;
protected JButton processUniqueListSearchButton, processPickedFieldSearchButton,
                  newSearchButton;
protected boolean pickedFieldHierarchySearch = false;

// File path to temporarily keep most recent file path open chosen by user.
protected String groupFilePath = null;



// Data server
protected GroupThumbnail dataCurrentThumbnail;


protected JLabel openBanner;


// General window elements
protected JLabel pleaseWaitLabel;
protected JPanel infoWindow = new NoLayoutPanel();
protected JPanel emptyMenuPanel = new JPanel();



/** Group window manager. */
protected GroupWindowManager groupWindowManager;


/** Remote control interface for audio. */
protected GroupWorkspaceRemoteControl remoteControl = null;
protected GroupWorkspaceAudioViewer gwAudioViewer = null;





// <menus> ------------------------------------------------


/**
 * Shows open menu.
 */
protected void menuOpen() {
  deselectMenus();

  activateBanner(openBanner);
  mainWindow.getContentPane().remove(emptyMenuPanel);

  // Place panel in location
  add(openMenuPanel);
  openMenuPanel.setLocation(54, 155);
  openMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
  openMenuPanel.setSize(245, infoWindow.getHeight() - 41);

  // Adjust size and bounds of "Please Wait..." label
  configurePleaseWaitLabel();

  // Display "Please Wait..."
  openMenuPanel.add(pleaseWaitLabel);
  openMenuPanel.remove(openDisplay);
  pleaseWaitLabel.setBounds(10, 10, 225, 18);
  pleaseWaitLabel.repaint();
  openMenuPanel.repaint();
  Insight.repaintImmediately();

  openMenuPanel.remove(pleaseWaitLabel);


  // Get list of group files from servers.
  groupAttribs = new Vector();
  Object temp = null;


  InsightSmartClient isc =
    new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
  GroupAttributes ga;
  for (int i = 0; i < CollectionConfiguration.SELECTED_COLLECTIONS.size(); i++) {
    TrinityCollectionInfo selectedCollection =
      (TrinityCollectionInfo)CollectionConfiguration.SELECTED_COLLECTIONS.elementAt(i);

    // Add the collection's initial group as a read-only entry (type 2: collection).
    if (!(selectedCollection instanceof VirtualCollectionInfo)) {
      ga = new GroupAttributes(
        2,
        selectedCollection.getInitialGroupOpen());
      ga.readOnly = true;
      ga.institutionID = selectedCollection.getInstitutionID();
      ga.collectionID = selectedCollection.getCollectionID();
      ga.vcID = selectedCollection.getVCID();
      ga.collectionName = selectedCollection.getCollectionName();
      groupAttribs.addElement(ga);
    }


    // Add all collection-based group files.
    TrinityCollectionInfo flatCollection =
      (TrinityCollectionInfo)VirtualCollectionInfo.flattenSingleInfo(selectedCollection).firstElement();
    String fileList[] = isc.getGroupList(flatCollection);
    for (int j = 0; j < fileList.length; j++) {
      ga = new GroupAttributes(2, fileList[j]);
      ga.readOnly = false;
      ga.institutionID = flatCollection.getInstitutionID();
      ga.collectionID = flatCollection.getCollectionID();
      ga.vcID = flatCollection.getVCID();
      // Prefer the name of the referenced virtual collection when there is one.
      if (flatCollection.getVCIReference() != null) {
        ga.collectionName = flatCollection.getVCIReference().getCollectionName();
      } else {
        ga.collectionName = flatCollection.getCollectionName();
      }

      groupAttribs.addElement(ga);
    }
  }
  isc.closeConnections();


  // Add all user group files (type 1: user group).
  InsightUserClient ic = new InsightUserClient(Insight.USER_SERVER_ADDRESS);
  for (int i = 0; i < insight.userGroupShells.length; i++) {

      Vector gfv = ic.getImageGroupFileList(insight.userGroupShells[i].name, insight.userGroupShells[i].codeKey);
      for (int k = 0; k < gfv.size(); k++) {
        ga = new GroupAttributes(1, (String)gfv.elementAt(k));
        ga.readOnly = false;
        ga.userGroupName = insight.userGroupShells[i].name;
        ga.userGroupCodeKey = insight.userGroupShells[i].codeKey;
        groupAttribs.addElement(ga);
      }

  }
  ic.closeConnection();

  // Add all group files from local disk (type 0: file).
  File file = new File("Group-Files");
  String fileList[] = file.list(new ExtensionFileFilter("grp"));
  if (fileList == null) {
    fileList = new String[0];
  }
  for (int i = 0; i < fileList.length; i++) {
    ga = new GroupAttributes(0, fileList[i]);
    ga.readOnly = false;
    ga.filePath = file + File.separator + fileList[i];
    groupAttribs.addElement(ga);
  }


  // Add "Browse..." button
  String browseButtonKey = "BROWSE_BUTTON_KEY";
  ga = new GroupAttributes(0, browseButtonKey);
  groupAttribs.addElement(ga);


  // Create menu listing from local disk, collection, user collection, and
  // user group groups lists.
  openGroupListPanel.setSize(0, 0);
  openGroupListPanel.removeAll();

  openDisplay = new VerticalScroller();

  JButton button[] = new JButton[groupAttribs.size()+1];
  String indent = "  ";

  // Track the previous entry to decide when a new header is needed.
  int prevGroupType = -1;
  GroupAttributes currGA, prevGA = null;
  String prevUserGroupName = null, prevUserGroupCodeKey = null;
  boolean headerCondition = false;
  for (int i = 0; i < groupAttribs.size(); i++) {
    currGA = (GroupAttributes)groupAttribs.elementAt(i);

    // Check to see if displayed header category will change.
    headerCondition = false;

    // 1. group type
    if (currGA.groupType != prevGroupType) {
      headerCondition = true;

    // Same group type: compare collection or user group keys.
    } else {

      // 2.a - check for collection group.
      if (currGA.groupType == 2) {
        if (!CollectionKeyDistributor.keysAgree(prevGA, currGA)) {
          headerCondition = true;
        }

      // 2.b - check for user group group.
      } else if (currGA.groupType == 1) {
        if (!CollectionKeyDistributor.keysAgree(prevGA, currGA) ||
            !currGA.userGroupName.equals(prevUserGroupName) ||
            !currGA.userGroupCodeKey.equals(prevUserGroupCodeKey)) {
          headerCondition = true;
        }

      // 2.c - local disk group files share a single header.
      } else if (currGA.groupType == 0) {

      }
    }

    // Display group type header.
    if (headerCondition) {
      if (i > 0) {
        ((VerticalScroller)openDisplay).addComponent(createSubMenuSpacer());
      }
      if (currGA.groupType == 2) {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          ((VerticalScroller)openDisplay).addComponent(
            createSubMenuLabel(
            new ResourceBundleString[] { new ValueString(currGA.collectionName) },
              CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR,
              FOLDER_ICON));
        } else {
          ((VerticalScroller)openDisplay).addComponent(
            createSubMenuLabel(currGA.collectionName,
            CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR,
            FOLDER_ICON));
        }
      } else if (currGA.groupType == 1) {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          ((VerticalScroller)openDisplay).addComponent(
            createSubMenuLabel(
            new ResourceBundleString[] { new ValueString(currGA.userGroupName) },
              CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR,
              FOLDER_ICON));

        } else {
          ((VerticalScroller)openDisplay).addComponent(
            createSubMenuLabel(currGA.userGroupName,
            CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR,
            FOLDER_ICON));
        }
      } else if (currGA.groupType == 0) {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          ((VerticalScroller)openDisplay).addComponent(
            createSubMenuLabel(
            new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.LOCAL_DISK) },
              CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR,
              LOCAL_DISK_FOLDER_ICON));
        } else {
          ((VerticalScroller)openDisplay).addComponent(
            createSubMenuLabel("Local Disk",
              CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR,
              LOCAL_DISK_FOLDER_ICON));
        }
      }
    }

    // Create entry in menu.
    if (currGA.groupType == 2) {
      if (currGA.readOnly) {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          button[i] = createSubMenuButton(
            new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new ValueString(currGA.groupName) },
            "open-collection-" + i);
        } else {
          button[i] = createSubMenuButton(indent + currGA.groupName,
            "open-collection-" + i);
        }
        ((VerticalScroller)openDisplay).addComponent(button[i]);
      } else {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          button[i] = createSubMenuButton(
            new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new ValueString(currGA.groupName) },
            "open-group-" + i);
        } else {
          button[i] = createSubMenuButton(indent + currGA.groupName,
            "open-group-" + i);
        }
        ((VerticalScroller)openDisplay).addComponent(button[i]);
      }
    } else if (currGA.groupType == 1) {
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        button[i] = createSubMenuButton(
          new ResourceBundleString[] {
            new KeyString(InsightResourceBundle.SPACE_CHAR),
            new KeyString(InsightResourceBundle.SPACE_CHAR),
            new ValueString(currGA.groupName) },
          "open-file-group-" + i);
      } else {
        button[i] = createSubMenuButton(indent + currGA.groupName,
          "open-file-group-" + i);
      }
      ((VerticalScroller)openDisplay).addComponent(button[i]);
    } else if (currGA.groupType == 0) {
      if (currGA.groupName.equals(browseButtonKey)) {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          button[i] = createSubMenuButton (
            new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new ValueString("("), new KeyString(InsightResourceBundle.BROWSE),
              new ValueString(")") },
          "open-other-file-group");
        } else {
          button[i] = createSubMenuButton(indent + "(browse)",
            "open-other-file-group");
        }
      } else {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          button[i] = createSubMenuButton(
            new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new KeyString(InsightResourceBundle.SPACE_CHAR),
              new ValueString(currGA.groupName) },
            "open-local-file-group-" + i);
        } else {
          button[i] = createSubMenuButton(indent + currGA.groupName,
            "open-local-file-group-" + i);
        }
      }
      ((VerticalScroller)openDisplay).addComponent(button[i]);
    }

    // Update state values.
    prevGroupType = currGA.groupType;
    prevGA = currGA;
    prevUserGroupName = currGA.userGroupName;
    prevUserGroupCodeKey = currGA.userGroupCodeKey;
  }

  openMenuPanel.add(openDisplay);
  openDisplay.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
  ((VerticalScroller)openDisplay).getInternalPanel().setBackground(
    CollectionConfiguration.WINDOW_BACKGROUND);
  openDisplay.setBorder(new EmptyBorder(0, 0, 0, 0));

  openDisplay.setHorizontalScrollBarPolicy(
    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
  openDisplay.getHorizontalScrollBar().setVisible(false);
  int openDisplayHeight = infoWindow.getHeight() - 53;
  int requiredHeight =
    button[0].getHeight() *
    ((VerticalScroller)openDisplay).getInternalPanel().getComponentCount();
  if (requiredHeight < openDisplayHeight) {
    openDisplayHeight = requiredHeight;
  }

  // Narrow the entries to leave room for the vertical scroll bar.
  Dimension openDisplaySize =
    ((VerticalScroller)openDisplay).getInternalPanel().getLayout().
      preferredLayoutSize(((VerticalScroller)openDisplay).getInternalPanel());
  if (openDisplaySize.height > openDisplayHeight) {
    Dimension currDim;
    Component comp[] =
      ((VerticalScroller)openDisplay).getInternalPanel().getComponents();
    for (int i = 0; i < comp.length; i++) {
      currDim = comp[i].getSize();
      comp[i].setSize(currDim.width - 22, currDim.height);
    }
  }


  openDisplay.setBounds(10, 12, 225, openDisplayHeight);

  openMenuPanel.repaint();

}


/**
 * Searches current group based on keywords specified in search text field.
 */
protected void searchByKeywordsNow() {

  StringTokenizer st = new StringTokenizer(searchKeywordsField.getText());
  int count = st.countTokens();
  if (count > 0) {
    String keywords[] = new String[count];
    for (int i = 0; i < count; i++) {
      keywords[i] = st.nextToken();
    }

    GroupWindow currentWindow = groupWindowManager.getActiveWindow();
    if (currentWindow != null) {
      currentWindow.setKeywords(keywords);
    }
  }

  deselectMenus();
}



public GroupThumbnail getCurrentThumbnail() {
  return dataCurrentThumbnail;
}


/**
 * Opens group file.
 */
protected void openOtherGroupFile() {
  deselectMenus();

  FileDialog fd =
    new FileDialog(mainWindow, "Open Group File", FileDialog.LOAD);

  fd.setFilenameFilter(new ExtensionFileFilter("grp", "Image Group Files"));

  if (groupFilePath != null) {
    fd.setDirectory(groupFilePath);
  } else {
    fd.setDirectory("Group-Files");
  }
  fd.show();

  // Determine if a file was selected.
  if (fd.getFile() != null) {
    // Save last user directory path.
    groupFilePath = fd.getDirectory();

    // Get file object.
    String f = fd.getFile();
    File groupFile =
      new File(groupFilePath + f);


    // Check for extension.
    if (!f.endsWith(".grp")) {
      f += ".grp";
      groupFile = new File(groupFilePath + f);
    }

    // Ensure that file exists.
    if (groupFile.exists()) {

      // Open file and read object.
      try {
        FileInputStream fis = new FileInputStream(groupFile);
        ObjectInputStream ois = new ObjectInputStream(fis);


        openGroupIgf = (ImageGroupFile)ois.readObject();
        ois.close();
        fis.close();

        // Describe the opened file (type 0: file) and open it.
        openGroupGa = new GroupAttributes();
        openGroupGa.groupType = 0;
        openGroupGa.groupName = openGroupIgf.getGroupName();
        openGroupGa.filePath = groupFile.getPath();
        openGroupFileNow(openGroupIgf, openGroupGa);


      } catch (Exception ex) {
        debugOut("Exception: " + ex);
        JButton button;
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          button = createSmallSubMenuButton (
            new KeyString(InsightResourceBundle.OK),
            "cancel");
          showMessage(
            new ResourceBundleString[]{
              new KeyString(InsightResourceBundle.CANNOT_OPEN_GROUP_FILE) },
            new ResourceBundleString[] {
              new KeyString(InsightResourceBundle.OPEN_FAILED) },
            button,
            null);
        } else {
          button = createSmallSubMenuButton("ok", "cancel");
          showMessage("Cannot open group file.  The file may be either corrupt or missing.", "Open Failed", button, null);
        }
      }
    }
  }
}


/**
 * Removes the media player from view if it is showing the given
 * thumbnail.
 */
public void removeMediaPlayer(Thumbnail closedThumbnail) {

  if (gwAudioViewer != null) {
    if (gwAudioViewer.getThumbnail().equals(closedThumbnail)) {
      remoteControl.setVisible(false);
      gwAudioViewer.close();
    }
  }
}


/**
 * Remove media player from the Insight workspace.
 */
public void removeMediaPlayer() {
  if (gwAudioViewer != null) {
    remoteControl.setVisible(false);
    gwAudioViewer.close();
  }
}


/**
 * Opens new search.
 */
protected void newSearch() {
  newSearchButton.setActionCommand("search-by-data-fields");

  pickedFieldHierarchySearch = false;

  JButton broadenButton, narrowButton;
  if (InsightConstants.USE_RESOURCE_BUNDLE) {
    broadenButton = createSmallSubMenuButton(
      new KeyString(InsightResourceBundle.BROADEN_SEARCH),
      "search-broaden");
    narrowButton = createSmallSubMenuButton(
      new KeyString(InsightResourceBundle.NARROW_SEARCH),
      "search-narrow");

    ((LocaleAwareJButton)broadenButton).setSize(
      broadenButton.getWidth(), InsightResourceBundle.MENU_HEIGHT);
    ((LocaleAwareJButton)narrowButton).setSize(
      narrowButton.getWidth(), InsightResourceBundle.MENU_HEIGHT);
  } else {
    broadenButton =
      createSmallSubMenuButton("broaden search", "search-broaden");
    narrowButton =
      createSmallSubMenuButton("narrow search", "search-narrow");
  }


  searchPanel.add(broadenButton);
  searchPanel.add(narrowButton);

  broadenButton.setLocation(10, newSearchButton.getY() +
    newSearchButton.getHeight() + 2);

  narrowButton.setLocation(10, broadenButton.getY() +
    broadenButton.getHeight() + 2);

}


// </menus> -----------------------------------------------





// <list selection listener> ------------------------------


/**
 * Called when user selects item in a JList.
 */
public void valueChanged(ListSelectionEvent e) {

  // Pick unique data fields to search with.
  if (e.getSource() == searchUniqueList) {
    boolean enabled;

    int index[] = searchUniqueList.getSelectedIndices();
    enabled = index.length > 0;

    processUniqueListSearchButton.setEnabled(enabled);


  // Pick additional entries to search with.
  } else if (e.getSource() == searchUniquePickedEntriesList) {
    boolean enabled;

    int index[] = searchUniquePickedEntriesList.getSelectedIndices();
    enabled = index.length > 0;

    processPickedFieldSearchButton.setEnabled(enabled);


  // Search artists.
  } else if (e.getSource() == searchUniqueArtists) {
    int index = searchUniqueArtists.getSelectedIndex();
    if (index >= 0 && index < uniqueArtists.length) {
      searchUniqueArtists.repaint();
      searchArtistPicked(uniqueArtists[index]);
    }

  }
}


// </list selection listener> -----------------------------




}
