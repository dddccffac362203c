import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**************************************************************************
GroupWorkspace

The control center for GroupWindows as a set. It encapsulates the
ribbon menu buttons and updates them for the active group window. From
this class dialogs such as the html export dialog and the collection
description panels are spawned. The workspace is also responsible for
search functions; it works in tandem with the group window manager for
this purpose.
**************************************************************************/

public class GroupWorkspace implements ActionListener, ListSelectionListener, 
       DocumentListener, MouseMotionListener, MouseListener, KeyListener, 
	   ProgressManager,
	   SubmitButtonListener, CancelButtonListener,
	   SelectionAlteredListener, ItemListener, DataExpanderListener {
	   
//public attributes
public Insight insight;
public JFrame mainWindow;

// protected attributes
protected JPanel exportAsHtmlPanel = new NoLayoutPanel();

// ribbon menu buttons
protected JButton fileOpenCollection;
protected JButton fileOpenGroup;
protected JButton fileNewGroup;
protected JButton fileSaveGroup;
protected JButton fileSaveAsGroup;
protected JButton fileDeleteGroup;
protected JButton fileExportSelected;
protected JButton printImageData;
protected JButton exportAsHTML;
protected JButton groupShowSelected;
protected JButton groupCreatePresentation;
protected JButton groupPlayPresentation;
protected JButton groupEditPresentation;
protected JButton groupDeletePresentation;
protected JButton groupCreateMultiviewImage;
protected JButton groupEditMultiviewImage;
protected JButton groupDeleteMultiviewImage;
protected JButton editCopy;
protected JButton editCut;
protected JButton editPaste;
protected JButton editDelete;
protected JButton editObjects;
protected JButton editSwitchToEditor;

protected EditorWindow editorWindow = null;

protected JPanel searchPanel = new NoLayoutPanel();
protected Vector criteria = new Vector();
protected FieldCriterion currentCriterion = new FieldCriterion();
protected JTextField searchKeywordsField = null;
protected String searchTextEquals;
protected JLabel searchRelationshipLabel;
protected JTextField searchTextField = new FocusableTextField();
protected JTextField speedSearchTextField = new FocusableTextField();
protected JButton processSpeedSearchButton;
protected JButton searchNowButton;
protected JButton clearSearchButton;
protected JButton andButton;
protected JButton orButton;
protected boolean pickedFieldHierarchySearch = false;
protected JButton fieldButton;
protected JButton relationButton;
protected JButton valueButton;

protected JComboBox dataStandardsList = null;
protected JPanel dataStack = new JPanel();
protected JButton standardDescButton = null;
protected boolean descButtonPressed = false;
protected GroupThumbnail dataCurrentThumbnail;
protected String dataStandardName = null;
protected JLabel exportAsHtmlBanner;
protected JLabel pleaseWaitLabel;
protected JPanel infoWindow = new NoLayoutPanel();
protected JPanel emptyMenuPanel = new JPanel();

protected GroupWindowManager groupWindowManager;


// public attributes
public JLabel dragIcon;
public ImageIcon dragIconOkay;
public ImageIcon dragIconNo;
public ImageIcon dragIconMultipleOkay;
public ImageIcon dragIconMultipleNo;

// sub-panels of the collection selection and html export screens
protected CollectionSelectionPanel collectionSelectionPanel;
protected CollectionDescriptionPanel collectionDescriptionPanel;
protected HtmlFormatSelectionPanel htmlFormatSelectionPanel;

protected void searchNow(boolean everyoneInitialized)
  {
  // When not everyone is initialized, the panel is frozen: buttons are disabled and the editable
  // fields are swapped for static labels further down.
  if (!everyoneInitialized)
    {
    this.searchNowButton.setEnabled(false);
    this.orButton.setEnabled(false);
    this.andButton.setEnabled(false);
    }



  // collect any pending data in the search fields
  if (currentCriterion.relationship != 1 &&
    currentCriterion.relationship != 10)
    { 

    JLabel valueLabel;
    // The relationship is read before searchGrabEquivalence runs, so the test below sees the value
    // from before that call.
    int relationship = currentCriterion.relationship;
    searchGrabEquivalence();

    if (!everyoneInitialized)
      searchPanel.remove(searchTextField);

    // Relationship 0 still has its text grabbed but adds no label to the panel.
    if (relationship != 0)
      { //only bother showing it if it is a real relationship
      if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
        valueLabel = new LocaleAwareJLabel(new ValueString(searchTextEquals));
        ((LocaleAwareJLabel) valueLabel).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJLabel) valueLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
        }
      else
        {
        valueLabel = new JLabel(searchTextEquals);
        valueLabel.setSize(225, 18); 
	    }
      valueLabel.setBackground(CollectionConfiguration.RULE_COLOR);
      valueLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
      valueLabel.setOpaque(true);
      valueLabel.setBorder(new MatteBorder(0,3,0,3, CollectionConfiguration.RULE_COLOR));
      // The value label sits 2 pixels below the relationship label and is the same 225-pixel width
      // as the other search rows.
      valueLabel.setLocation(10, searchRelationshipLabel.getY() + 
        searchRelationshipLabel.getHeight() + 2);
      searchPanel.add(valueLabel); 
      }
    } 
	else
      this.searchGrabEquivalence();


  if (!everyoneInitialized)
    {
    fieldButton.setEnabled(false);
    fieldButton.setSelected(false);
    relationButton.setEnabled(false);
    relationButton.setSelected(false);
    valueButton.setEnabled(false);
    valueButton.setSelected(false);
    clearSearchButton.setVisible(false);
    searchPanel.remove(searchNowButton);
    JLabel button;
    if (InsightConstants.USE_RESOURCE_BUNDLE) 
  	  {
      button = new LocaleAwareJLabel(new ResourceBundleString[] {
        new KeyString(InsightResourceBundle.SEARCH)}, SwingConstants.LEFT);
      ((LocaleAwareJLabel) button).setFont(InsightResourceBundle.BUTTON_FONT);
	  }
    else
      button = new JLabel("search");
    button.setBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
    button.setBorder(new MatteBorder(0,3,0,3, CollectionConfiguration.HIGHLIGHT_COLOR));
    button.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
    button.setOpaque(true);
    // The search button was just removed; this label takes its bounds so a non-clickable "search"
    // caption shows in its place.
    button.setBounds(searchNowButton.getBounds()); // same location as search button
    searchPanel.add(button); 
    searchPanel.repaint();
    }

  GroupWindow foreWindow = this.groupWindowManager.getActiveWindow();
  // The window is asked to call back to the workspace only for an ordinary search, not for a
  // field-hierarchy search.
  foreWindow.setCallbackGroupWrkspce(!this.pickedFieldHierarchySearch);
  foreWindow.setCriteria(criteria);

  // A field-hierarchy search applies once: the flag is cleared and a new criteria vector is
  // started, so the next search begins empty.
  if (this.pickedFieldHierarchySearch)
    {
    this.pickedFieldHierarchySearch = false;
    criteria = new Vector();
    }
  }



protected void selectAllVisible()
   {
   GroupWindow foreWindow = this.groupWindowManager.getActiveWindow();
   if (foreWindow != null)
     {
     foreWindow.selectAllVisible();
     this.groupWindowManager.setActiveWindow(foreWindow); 
	}
   }

protected TrinityCollectionInfo downloadDescription(TrinityCollectionInfo clickedCollectionInfo)
  {
  // Returns null when there is nothing clicked or either collection panel is missing.
  if (clickedCollectionInfo == null || this.collectionSelectionPanel == null ||
    this.collectionDescriptionPanel == null)
    return null;

  // The selection panel is laid out and repainted before the "please wait" message so the screen
  // is current during the download.
  this.collectionSelectionPanel.invalidate();
  this.collectionSelectionPanel.validate();
  this.collectionSelectionPanel.repaint();
  
  this.collectionDescriptionPanel.showPleaseWait();

  // The clicked info is resolved against the user collections, and that entry is what gets updated
  // and returned.
  TrinityCollectionInfo rciSource = this.insight.findCollection(
    CollectionConfiguration.USER_COLLECTIONS, clickedCollectionInfo);

  // The description is fetched only while undefined; once defined it is kept on the collection
  // info. If the server returns null it stays undefined, and the next call tries again.
  if (!rciSource.isDescriptionDataDefined())
    {
    // The first leaf of the flattened info is used as the source; Vector.firstElement throws if
    // the flattened result is empty.
    TrinityCollectionInfo vciSolitaryLeafChild =
      (TrinityCollectionInfo) VirtualCollectionInfo.flattenSingleInfo(rciSource).firstElement();

    InsightSmartClient dataCommunicator = new InsightSmartClient(
      CollectionConfiguration.USER_COLLECTIONS, vciSolitaryLeafChild);
    if (dataCommunicator.isConnectionGood(vciSolitaryLeafChild))
      {
      Vector collectionDescription = dataCommunicator.getDescriptionData(
        vciSolitaryLeafChild);
      if (collectionDescription != null)
        rciSource.defineDescriptionData(collectionDescription);
      }
    // Connections are closed whether or not the connection check passed.
    dataCommunicator.closeConnections();
    }


  return rciSource;
  }

protected void updateProcessSpeedSearchButton()
  {
  // An empty speed-search field turns the button into "list all"; any text makes it "list".
  if (this.speedSearchTextField.getText().equals(""))
    {
    if (InsightConstants.USE_RESOURCE_BUNDLE)
      ((LocaleAwareJButton) this.processSpeedSearchButton).setText(
        new ResourceBundleString[] { new KeyString(InsightResourceBundle.LIST_ALL)});
    else
      this.processSpeedSearchButton.setText("list all");
    }
  else
    {
    if (InsightConstants.USE_RESOURCE_BUNDLE)
      ((LocaleAwareJButton) this.processSpeedSearchButton).setText(
        new ResourceBundleString[] { new KeyString(InsightResourceBundle.LIST)});
    else
      this.processSpeedSearchButton.setText("list");
    }
  }



/**
 * Clears the keyword field, the current thumbnail and the data stack so nothing from the previous
 * collection remains.
 */
public void flushPreviousCollection()
  {
  this.searchKeywordsField.setText("");
  dataCurrentThumbnail = null;
  dataStack.removeAll();
  }



/*************** methods to handle export-as-html dialog ********************/
protected void menuExportAsHtml()
  {
    this.deselectMenus();
    this.activateBanner(exportAsHtmlBanner);
    this.mainWindow.getContentPane().remove(this.emptyMenuPanel);
    this.add(this.exportAsHtmlPanel);
    this.exportAsHtmlPanel.setLocation(54, 155);
    this.exportAsHtmlPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    // The export panel is 41 pixels shorter than the info window, and the format panel inside it
    // is 51 shorter.
    this.exportAsHtmlPanel.setSize(245, this.infoWindow.getHeight() - 41);

    this.configurePleaseWaitLabel();
    exportAsHtmlPanel.add(pleaseWaitLabel);
    exportAsHtmlPanel.removeAll();
    pleaseWaitLabel.setBounds(10, 10, 225, 18);
    pleaseWaitLabel.repaint();
    exportAsHtmlPanel.repaint();
    Insight.repaintImmediately();
    exportAsHtmlPanel.remove(pleaseWaitLabel);

    this.htmlFormatSelectionPanel = new HtmlFormatSelectionPanel();
    this.htmlFormatSelectionPanel.setSubmitButtonListener(this);
    // Submit and cancel share one command, which cancelButtonActivated matches to drop this panel.
    this.htmlFormatSelectionPanel.setSubmitCommand("export-as-html");
    this.htmlFormatSelectionPanel.setCancelButtonListener(this);
    this.htmlFormatSelectionPanel.setCancelCommand("export-as-html");
    // The panel is hidden while it is added and sized, and shown only once its bounds are set.
    this.htmlFormatSelectionPanel.setVisible(false);
    this.exportAsHtmlPanel.add(this.htmlFormatSelectionPanel);
    this.htmlFormatSelectionPanel.setBounds(2, 5, 240, this.infoWindow.getHeight() - 51);
    this.htmlFormatSelectionPanel.setVisible(true);
    this.exportAsHtmlPanel.repaint();
  }

protected JButton createSubMenuButton(String caption, String command)
  {
  // Plain-string captions are wrapped as ValueString, and all overloads pass an array to the array
  // form.
  return createSubMenuButton(new ResourceBundleString[] { new ValueString(caption)},
    command, CollectionConfiguration.RULE_COLOR);
  }

protected JButton createSubMenuButton(String caption, String command, Color selectColor)
  {
  return createSubMenuButton(new ResourceBundleString[] { new ValueString(caption)},
    command, selectColor);
  }

protected JButton createSubMenuButton(ResourceBundleString caption, String command)
  {
  return createSubMenuButton(new ResourceBundleString[] { caption}, command,
    CollectionConfiguration.RULE_COLOR);
  }

protected JButton createSubMenuButton(ResourceBundleString caption, String command, 
  Color selectColor)
  {
  return createSubMenuButton(new ResourceBundleString[] { caption}, command,
    selectColor);
  }



public void mouseDragged(MouseEvent event)
  {
  if (Insight.isDragVectorUsed)
    {
    // The point is converted to content-pane coordinates, the space getGroupViewerAtPoint is
    // given.
    Point mousePoint = SwingUtilities.convertPoint((Component)
      event.getSource(),event.getX(), event.getY(), this.mainWindow.getContentPane());

    GroupViewer dropMatch = this.groupWindowManager.getGroupViewerAtPoint(mousePoint.x, mousePoint.y);
    // A drop is refused when the pointer is over no viewer, over the viewer the drag started from,
    // or over a read-only window.
    if (dropMatch == null || dropMatch == Insight.dragInitiator ||
      dropMatch.getParentWindow().isReadOnly())
      {
      // More than one dragged item selects the "multiple" icon variants.
      if (Insight.dragVector.size() > 1)
        this.dragIcon.setIcon(this.dragIconMultipleNo);
      else
        this.dragIcon.setIcon(this.dragIconNo);
      }
    else
      if (Insight.dragVector.size() > 1)
        this.dragIcon.setIcon(this.dragIconMultipleOkay);
      else
        this.dragIcon.setIcon(this.dragIconOkay);


    // The icon is offset from the pointer; a pointer at (100, 50) puts the icon at (102, 62).
    mousePoint.x += 2;
    mousePoint.y += 12;
    this.add(this.dragIcon);
    this.dragIcon.setSize(this.dragIcon.getPreferredSize());
    this.dragIcon.setLocation(mousePoint);
    }
  }

public void mouseClicked(MouseEvent event)
  {
  // In description mode a click on a link label opens its URL. A label with no URL falls back to
  // the selected standard's description text, which is opened as a URL.
  if (this.descButtonPressed && event.getSource() instanceof MultilineLabel) { //link
    // Description mode is left before any browser launch or server request.
    this.setDescriptionMode(false);
    String url = ((MultilineLabel)event.getSource()).getUrl();
    if(url != null && url.length() > 0)
    InsightHelper.launchBrowser(url);
    else { //default URL
      this.dataStandardName = (String) this.dataStandardsList.getSelectedItem();
      CollectionKeyWrapper standardSource = new CollectionKeyWrapper(
        this.dataCurrentThumbnail.getInstitutionID(),
        this.dataCurrentThumbnail.getCollectionID(),
        this.dataCurrentThumbnail.getVCID());
      InsightSmartClient descriptionDataLoader = new InsightSmartClient(
        CollectionConfiguration.SELECTED_COLLECTIONS, standardSource);
      String textData = descriptionDataLoader.getStandardDescription(this.dataStandardName);
      // The connection is closed before the browser is launched, whatever text came back.
      descriptionDataLoader.closeConnections();
      if (textData != null && textData.length() > 0)
        InsightHelper.launchBrowser(textData);
    }
  }
  else if (event.getSource().equals(this.standardDescButton) && //default URL
    event.getClickCount() == 2)
    {
    this.setDescriptionMode(false);
    this.dataStandardName = (String) this.dataStandardsList.getSelectedItem();
    CollectionKeyWrapper standardSource = new CollectionKeyWrapper(
      this.dataCurrentThumbnail.getInstitutionID(),
      this.dataCurrentThumbnail.getCollectionID(),
      this.dataCurrentThumbnail.getVCID());
    InsightSmartClient descriptionDataLoader = new InsightSmartClient(
	  CollectionConfiguration.SELECTED_COLLECTIONS, standardSource);
    String textData = descriptionDataLoader.getStandardDescription(this.dataStandardName);
    descriptionDataLoader.closeConnections();
    if (textData != null && textData.length() > 0)
      InsightHelper.launchBrowser(textData);
    }
  }

public void mousePressed(MouseEvent event)  {}

/******************************************************************************************  
* called when a Cancel button on a sub-menu panel is pressed
******************************************************************************************/
public void cancelButtonActivated(String buttonType)
  {
  this.deselectMenus();

  // These strings must match the cancel commands given to the sub-menu panels, such as
  // "export-as-html" in menuExportAsHtml. Dropping the reference makes the next opening build a
  // fresh panel.
  if (buttonType.equalsIgnoreCase("collection-selection"))
    this.collectionSelectionPanel = null;
  else if (buttonType.equalsIgnoreCase("export-as-html"))
    this.htmlFormatSelectionPanel = null;
  }

/******************************************************************************************  
* update which ribbon bar menus are enabled and visible for the active group window
******************************************************************************************/
public void groupWindowActivated(GroupWindow fore)
  {
    // Export-selected is hidden when EXPORT_MAX_RESOLUTION is negative or the server supports
    // jtips. Otherwise it needs an active window whose selection holds images.
    if (CollectionConfiguration.EXPORT_MAX_RESOLUTION < 0 || this.insight.serverSupportsJtips())
    	this.fileExportSelected.setVisible(false);
	else
	{
      this.fileExportSelected.setVisible(true);
      this.fileExportSelected.setEnabled(fore != null && !fore.isSelectionEmpty() && 
        fore.selectionContainsImages());
	}

  this.fileOpenCollection.setEnabled(true);
  // Opening or creating a group is blocked while the manager is full. With a null window, only
  // these buttons and export-selected are updated.
  this.fileOpenGroup.setEnabled(!this.groupWindowManager.isFull());
  this.fileNewGroup.setEnabled(!this.groupWindowManager.isFull());

  if (fore != null)
    {
    // A read-only window allows only copying a selection and playing a selected presentation.
    if (fore.isReadOnly())
      {
      this.groupCreatePresentation.setEnabled(false);
      this.groupCreatePresentation.setVisible(false);
      if (fore.isPresentationSelected())
        {
	    this.groupPlayPresentation.setEnabled(true);
	    this.groupPlayPresentation.setVisible(true);
	    }
	  else
	    {
	    this.groupPlayPresentation.setEnabled(false);
	    this.groupPlayPresentation.setVisible(false);
		}
      this.groupEditPresentation.setEnabled(false);
      this.groupEditPresentation.setVisible(false);
      this.groupDeletePresentation.setEnabled(false);
      this.groupDeletePresentation.setVisible(false);
      this.fileSaveAsGroup.setEnabled(false);
      this.fileSaveGroup.setEnabled(false);
      this.fileDeleteGroup.setEnabled(false);
      this.editCopy.setEnabled(!fore.isSelectionEmpty());
      this.editCut.setEnabled(false);
      this.editDelete.setEnabled(false);
      this.editPaste.setEnabled(false);
	  }
    else
      {
      this.fileSaveAsGroup.setEnabled(true);
      this.fileSaveGroup.setEnabled(true);
      GroupAttributes attributes = fore.getGroupAttributes();
      // Delete rules by group type: 0 always, 1 with user-group rights or when the group file has
      // the same creator, 2 with database-group rights. Any other type leaves the button's state
      // unchanged.
      if (attributes.groupType == 0)
        this.fileDeleteGroup.setEnabled(true);
      else
        if (attributes.groupType == 1)
          {
          if (insight.canDeleteFromUserGroup(attributes.userGroupName, 
            attributes.userGroupCodeKey))
            this.fileDeleteGroup.setEnabled(true);
          else
            this.fileDeleteGroup.setEnabled(fore.getMultiGroupInfo().getImageGroupFile().hasSameCreator(
              insight.insightUsername, insight.insightPassword));
          }
        else
          if (attributes.groupType == 2)
            this.fileDeleteGroup.setEnabled(insight.canDeleteDbGroups());
      this.editCopy.setEnabled(!fore.isSelectionEmpty());
      this.editCut.setEnabled(!fore.isSelectionEmpty());
      this.editDelete.setEnabled(!fore.isSelectionEmpty());
      // Paste depends on the shared clipboard, not on this window's selection.
      this.editPaste.setEnabled(!Insight.clipboard.isEmpty());
      this.groupCreatePresentation.setEnabled(true);
      this.groupCreatePresentation.setVisible(true);
      if (fore.isPresentationSelected())
        {
	    this.groupPlayPresentation.setEnabled(true);
	    this.groupPlayPresentation.setVisible(true);
        this.groupEditPresentation.setEnabled(true);
        this.groupEditPresentation.setVisible(true);
        this.groupDeletePresentation.setEnabled(true);
        this.groupDeletePresentation.setVisible(true);
        }
      else
	    {
        this.groupPlayPresentation.setEnabled(false);
        this.groupPlayPresentation.setVisible(false);
        this.groupEditPresentation.setEnabled(false);
        this.groupEditPresentation.setVisible(false);
        this.groupDeletePresentation.setEnabled(false);
        this.groupDeletePresentation.setVisible(false);
		}

      }
    // Creating a multi-view image needs edit rights and a non-empty selection free of multipage
    // documents, audio, video and QTVR.
    if (!insight.canEditMultiviewImages() || fore.isSelectionEmpty() || 
      fore.selectionContainsMultipageDocuments() || fore.selectionContainsAudio() ||
      fore.selectionContainsVideo() || fore.selectionContainsQtvr())
      {
      this.groupCreateMultiviewImage.setEnabled(false);
      this.groupCreateMultiviewImage.setVisible(false);
      }
    else
      {
      this.groupCreateMultiviewImage.setEnabled(true);
      this.groupCreateMultiviewImage.setVisible(true);
      }

    // Editing or deleting adds one more condition: the selection must contain at least one
    // multi-view image.
    if (!insight.canEditMultiviewImages() || fore.isSelectionEmpty() ||
      fore.selectionContainsAudio() || fore.selectionContainsVideo() ||
	  fore.selectionContainsQtvr() || fore.selectionContainsMultipageDocuments() ||
      !fore.selectionContainsMultiviewImages())
      {
      this.groupEditMultiviewImage.setEnabled(false);
      this.groupEditMultiviewImage.setVisible(false);
      this.groupDeleteMultiviewImage.setEnabled(false);
      this.groupDeleteMultiviewImage.setVisible(false);
      }
    else
      {
      int multiviewImageCount = fore.getSelectedMultiviewImageCount();
      if (InsightConstants.USE_RESOURCE_BUNDLE)
        ((LocaleAwareJButton) this.groupEditMultiviewImage).setText(new ResourceBundleString[] {
          new KeyString((multiviewImageCount == 1) ?
          InsightResourceBundle.EDIT_MVI : InsightResourceBundle.EDIT_MVI_PLURAL)});
      else
        this.groupEditMultiviewImage.setText("edit multi-view" + Insight.pluralize(multiviewImageCount));
      this.groupEditMultiviewImage.setEnabled(true);
      this.groupEditMultiviewImage.setVisible(true);
      if (InsightConstants.USE_RESOURCE_BUNDLE)
        ((LocaleAwareJButton) this.groupDeleteMultiviewImage).setText(new ResourceBundleString[] {
          new KeyString((multiviewImageCount == 1) ? InsightResourceBundle.DELETE_MVI : 
          InsightResourceBundle.DELETE_MVI_PLURAL)});
      else
        this.groupDeleteMultiviewImage.setText("delete multi-view" + Insight.pluralize(multiviewImageCount));
      this.groupDeleteMultiviewImage.setEnabled(true);
      this.groupDeleteMultiviewImage.setVisible(true);
      }

    this.groupShowSelected.setEnabled(!fore.isSelectionEmpty());
    
    // Editing objects is offered only if the editor window can open and the server is not a UCB
    // server.
    if (this.canEditorWindowOpen() && !this.insight.isUcbServer())
      {
      this.editObjects.setVisible(true);
      this.editObjects.setEnabled(!fore.isSelectionEmpty());
      }
    else
      {
      this.editObjects.setVisible(false);
      this.editObjects.setEnabled(false);
      }

    // Switching to the editor is offered only while an editor window exists and is visible.
    if (this.editorWindow != null && this.editorWindow.isVisible())
      {
      this.editSwitchToEditor.setVisible(true);
      this.editSwitchToEditor.setEnabled(true);
      }
    else
      {
      this.editSwitchToEditor.setVisible(false);
      this.editSwitchToEditor.setEnabled(false);
      }

    this.printImageData.setEnabled(!fore.isSelectionEmpty());

    // Export as HTML is hidden without export rights, and otherwise needs a non-empty selection.
    if (this.insight.canExportAsHtml())
      {
      this.exportAsHTML.setEnabled(!fore.isSelectionEmpty());
      this.exportAsHTML.setVisible(true);
      }
    else
      {
      this.exportAsHTML.setEnabled(false);
      this.exportAsHTML.setVisible(false);
      }
    }
  }



}
