import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

public class GroupWorkspace implements ActionListener, ListSelectionListener, DocumentListener, MouseMotionListener, MouseListener, KeyListener, ProgressManager, SubmitButtonListener, CancelButtonListener, SelectionAlteredListener, ItemListener, DataExpanderListener
{
	protected JLabel searchFieldLabel;
	protected JLabel searchRelationshipLabel;
	protected JLabel speedSearchLabel;
	protected JLabel hierarchyLabel;
	protected String currentHierarchyName = "";
	protected JLabel dataDivider = new JLabel();

	protected JButton fieldButton;
	protected JButton relationButton;
	protected JButton valueButton;
	protected JButton searchNowButton;
	protected JButton clearSearchButton;
	protected JButton searchByDataFields;
	protected JButton andButton;
	protected JButton orButton;
	protected JButton processSpeedSearchButton;
	protected JButton processUniqueListSearchButton;

	protected JTextField speedSearchTextField = new FocusableTextField();

	protected JPanel searchPanel = new NoLayoutPanel();
	protected JPanel hierarchyPanel = new NoLayoutPanel();
	protected Vector criteria = new Vector();
	protected FieldCriterion currentCriterion = new FieldCriterion();
	protected ScrollList searchUnique;
	protected String searchTextEquals;
	protected Vector topLevelNodes = null;
	protected Hierarchy hierarchy = null;
	protected HierarchyTermSearchPanel termSearchPanel = null;
	protected HierarchyAncillarySearchPanel ancillarySearchPanel = null;


	public Insight insight;
	public JFrame mainWindow;           
	protected GroupWindowManager groupWindowManager;    
	protected boolean dataFieldHierarchySearch = false;

	/**
	 * Replaces the unique-value list and speed-search controls with a fixed label showing the
	 * chosen value. searchUnique, searchRelationshipLabel and the four buttons must already exist.
	 */
	protected void searchByDataFieldsUniquePicked()
	{
		fieldButton.setEnabled(true);
		fieldButton.setSelected(false);
		relationButton.setEnabled(true);
		relationButton.setSelected(false);
		valueButton.setEnabled(true);
		valueButton.setSelected(false);
		searchPanel.remove(searchUnique);
		if (processUniqueListSearchButton != null)
			searchPanel.remove(processUniqueListSearchButton);
		if (speedSearchLabel != null)
			searchPanel.remove(speedSearchLabel);
		if (speedSearchTextField != null)
			searchPanel.remove(speedSearchTextField);
		if (processSpeedSearchButton != null)
			searchPanel.remove(processSpeedSearchButton);

		// at this point the criterion is filled in, so just show it
		JLabel criterionLabel; 
		if (InsightConstants.USE_RESOURCE_BUNDLE)
		{
			criterionLabel = new LocaleAwareJLabel(new ValueString(searchTextEquals));
			((LocaleAwareJLabel)criterionLabel).setFont(InsightResourceBundle.BUTTON_FONT);
			((LocaleAwareJLabel)criterionLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
		}
		else
		{
			criterionLabel = new JLabel(searchTextEquals);
			criterionLabel.setFont(CollectionConfiguration.BUTTON_FONT);
			criterionLabel.setSize(225, 16);
		}
		criterionLabel.setBackground(CollectionConfiguration.RULE_COLOR);
		criterionLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
		criterionLabel.setOpaque(true);
		criterionLabel.setBorder(new MatteBorder(0, 3, 0, 3, CollectionConfiguration.RULE_COLOR));
		criterionLabel.setLocation(10, searchRelationshipLabel.getY() + searchRelationshipLabel.getHeight() + 2);
		searchPanel.add(criterionLabel);

		// Each row is placed relative to the one above: 2 px below the criterion label, then 4 px
		// more for Search and Clear. With the relationship label at y 30 and 16 px labels, the
		// criterion sits at 48 and And/Or at 66.
		andButton.setLocation(andButton.getX(), criterionLabel.getY() + criterionLabel.getHeight() + 2);
		orButton.setLocation(orButton.getX(), andButton.getY());
		searchNowButton.setLocation(10, andButton.getY() + andButton.getHeight() + 4);
		clearSearchButton.setLocation(130, searchNowButton.getY());
		andButton.setVisible(true);
		orButton.setVisible(true);
		searchNowButton.setVisible(true);
		clearSearchButton.setVisible(true);
		searchPanel.add(searchNowButton);
		searchPanel.add(clearSearchButton);
		searchPanel.add(andButton);
		searchPanel.add(orButton);
		searchPanel.repaint();
	}

	protected void restartDataFieldsSearch()
	{
		// A new Vector replaces the list instead of clearing it, so anyone holding the old list
		// keeps its contents.
		criteria = new Vector();
		searchByDataFields();
	}

	/**
	 * Shows the hierarchy tree for the current criterion's field over the group window area. If
	 * the server cannot be reached or the tree does not load, it falls back to the relation step.
	 */
	protected void searchByDataFieldsHierarchy()
	{
		fieldButton.setEnabled(true);
		fieldButton.setSelected(false);
		relationButton.setEnabled(true);
		relationButton.setSelected(false);
		valueButton.setEnabled(true);
		// The value step is marked as the active one while the tree is shown.
		valueButton.setSelected(true);
		// The panel is rebuilt from scratch, so every control shown here must be added again
		// below.
		searchPanel.removeAll();
		if (searchFieldLabel != null)
		{
			searchPanel.add(searchFieldLabel);
			searchFieldLabel.setLocation(10, 12);
		}

		if (InsightConstants.USE_RESOURCE_BUNDLE)
		{
			searchRelationshipLabel = new LocaleAwareJLabel(new ResourceBundleString[] { new KeyString(InsightResourceBundle.BY),
				new ValueString(currentCriterion.fieldMapping.hierarchyName) });
			((LocaleAwareJLabel)searchRelationshipLabel).setFont(InsightResourceBundle.BUTTON_FONT);
			((LocaleAwareJLabel)searchRelationshipLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
		}
		else
		{
			searchRelationshipLabel = new JLabel("by " + currentCriterion.fieldMapping.hierarchyName);
			searchRelationshipLabel.setFont(CollectionConfiguration.BUTTON_FONT);
			searchRelationshipLabel.setSize(225, 16);
		}
		searchRelationshipLabel.setBorder(new MatteBorder(0, 3, 0, 3, CollectionConfiguration.RULE_COLOR));
		searchRelationshipLabel.setBackground(CollectionConfiguration.RULE_COLOR);
		searchRelationshipLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
		searchRelationshipLabel.setOpaque(true);
		// Without a field label the relationship label keeps its default position.
		if (searchFieldLabel != null)
			searchRelationshipLabel.setLocation(10, searchFieldLabel.getY() + searchFieldLabel.getHeight() + 2);
		searchRelationshipLabel.setHorizontalAlignment(JLabel.LEFT);
		searchPanel.add(searchRelationshipLabel);

		// create and insert the hierarchy
		boolean cancel = false;
		// Only the first selected collection is used; firstElement throws if no collection is
		// selected.
		InsightSmartClient icClient = new InsightSmartClient((TrinityCollectionInfo)CollectionConfiguration.SELECTED_COLLECTIONS.firstElement());
		if (icClient.areConnectionsGood())
		{
			// minimize the group windows if any are visible
			groupWindowManager.minimizeWindows();
			// retrieve the extent of the image workspace
			Rectangle rect = groupWindowManager.getAvailableWindowArea();
			// put the hierarchy panel on top of everything
			hierarchyPanel.removeAll();
			hierarchyPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			hierarchyPanel.setOpaque(true);
			hierarchyPanel.setBounds(rect);
			add(hierarchyPanel);
			JLabel databaseList = null;
			if (InsightConstants.USE_RESOURCE_BUNDLE)
			{
				databaseList = new LocaleAwareJLabel(new ResourceBundleString[] { new KeyString(InsightResourceBundle.PLEASE_WAIT) }, JLabel.LEFT);
				((LocaleAwareJLabel)databaseList).setFont(InsightResourceBundle.TITLE_FONT);
			}
			else
			{
				databaseList = new JLabel("Please wait...");
				databaseList.setFont(CollectionConfiguration.TITLE_FONT);
			}
			databaseList.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			databaseList.setForeground(CollectionConfiguration.TEXT_COLOR);
			databaseList.setFont(CollectionConfiguration.TITLE_FONT);
			databaseList.setSize(databaseList.getPreferredSize());
			// Centres the label in the window area; for an 800 x 600 area and a 120 x 20 label it
			// lands at 340, 290.
			databaseList.setBounds((rect.width - databaseList.getWidth()) / 2, (rect.height - databaseList.getHeight()) / 2, databaseList.getWidth(), databaseList.getHeight());
			hierarchyPanel.add(databaseList);
			// this may be slow first time in, so show intermediate screen
			hierarchyPanel.repaint();
			// Forces the "Please wait" screen onto the display before the possibly slow node
			// request blocks.
			Insight.repaintImmediately();
			// update the hierarchy if the name has changed
			if (!currentHierarchyName.equals(currentCriterion.fieldMapping.hierarchyName))
			{
				// clear out current hierarchy because it's not the one desired
				topLevelNodes = null;
				hierarchy = null;
				currentHierarchyName = currentCriterion.fieldMapping.hierarchyName;
			}
			// if this is the first invocation, load the top level nodes
			if (topLevelNodes == null)
			{
				// get the top level nodes
				topLevelNodes = icClient.getTopLevelNodes(currentCriterion.fieldMapping.hierarchyName);
				// A null or empty node list is treated as a failed load, which cancels the whole
				// hierarchy view.
				if ((topLevelNodes == null) || (topLevelNodes.size() == 0))
				{
					if (InsightConstants.USE_RESOURCE_BUNDLE)                  	
					{
						LocaleAwareJDialog.showConfirmDialog(
								new ResourceBundleString[] { new KeyString(InsightResourceBundle.THE_HIERARCHY_COULD_NOT_BE_LOADED), new ValueString("\n") },
								new ResourceBundleString[] { new KeyString(InsightResourceBundle.HIERARCHY_LOAD_ERROR_TITLE_BAR) },
								LocaleAwareJDialog.OK_OPTION,
								JOptionPane.WARNING_MESSAGE);
					}
					else
					{											
						JOptionPane.showMessageDialog(mainWindow, "The hierarchy could not be loaded.\nTry again at a later time.", "Hierarchy Load Error", JOptionPane.WARNING_MESSAGE);
					}										
					// Resetting to null makes the next call retry the load even though
					// currentHierarchyName already matches.
					topLevelNodes = null;
					cancel = true;
					removeHierarchyInterface();
					Insight.repaintImmediately();
				}
			}
			// configure hierarchy panel
			if (!cancel)
			{
				// clear out the waiting panel
				hierarchyPanel.removeAll();
				hierarchyPanel.repaint();
				// add the hierarchy label
				hierarchyLabel = new JLabel("Navigate the tree to perform a search:");
				hierarchyLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				hierarchyLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
				hierarchyLabel.setFont(CollectionConfiguration.TITLE_FONT);
				hierarchyLabel.setSize(hierarchyLabel.getPreferredSize());
				hierarchyLabel.setLocation(16, 3);
				hierarchyPanel.add(hierarchyLabel);
				// add divider
				JPanel divider = new JPanel();
				divider.setBackground(CollectionConfiguration.RULE_COLOR);
				divider.setOpaque(true);
				divider.setBounds(0, 20, rect.width, 1);
				hierarchyPanel.add(divider);
				// create and insert the hierarchy tree
				if (hierarchy == null)
					hierarchy = new Hierarchy(topLevelNodes, this, CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TITLE_FONT, rect.width - 32, rect.height - 48, currentCriterion.fieldMapping.hierarchyMode);
				hierarchy.setLocation(16, 34);
				hierarchyPanel.add(hierarchy);
				hierarchyPanel.repaint();
				// add the search panel if supported
				if (insight.serverSupportsUcbLexiconTrees())
				{
					// Both side panels are 20 px narrower than the search panel and start at y 50;
					// the term panel takes half of what remains. For a 245 x 650 panel: width 225,
					// term height 300, divider at 354, ancillary height 291 at y 359.
					int width = searchPanel.getWidth() - 20;
					int height = (searchPanel.getHeight() - 50) / 2;
					// Each search panel is created once and only resized and re-added on later
					// calls.
					if (termSearchPanel == null)
						termSearchPanel = new HierarchyTermSearchPanel(hierarchy, CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TITLE_FONT, width, height);
					termSearchPanel.setSize(width, height);
					termSearchPanel.setLocation(10, 50);
					searchPanel.add(termSearchPanel);
					dataDivider.setBackground(CollectionConfiguration.RULE_COLOR);
					dataDivider.setSize(245, 1);    
					dataDivider.setOpaque(true);
					dataDivider.setLocation(0, termSearchPanel.getY() + termSearchPanel.getHeight() + 4);
					searchPanel.add(dataDivider);
					width = searchPanel.getWidth() - 20;
					height = searchPanel.getHeight() - dataDivider.getY() - 5;
					if (ancillarySearchPanel == null)
						ancillarySearchPanel = new HierarchyAncillarySearchPanel(hierarchy, CollectionConfiguration.WINDOW_BACKGROUND, CollectionConfiguration.TEXT_COLOR, CollectionConfiguration.TITLE_FONT, width, height);
					ancillarySearchPanel.setSize(width, height);
					ancillarySearchPanel.setTermSearchPanel(termSearchPanel);
					ancillarySearchPanel.setLocation(10, dataDivider.getY() + 5);
					searchPanel.add(ancillarySearchPanel);
					searchPanel.repaint();
					Insight.repaintImmediately();
					// initialize the ancillary panel with the currently selected node
					ancillarySearchPanel.nodeSelected(hierarchy.getSelectedNode());
					termSearchPanel.focusTextField();
				}
				// Set only once the tree has been built and shown.
				dataFieldHierarchySearch = true;
			}
		}
		else
		{                      
			if (InsightConstants.USE_RESOURCE_BUNDLE)
			{
				LocaleAwareJDialog.showConfirmDialog(
						new ResourceBundleString[] { new KeyString(InsightResourceBundle.UNABLE_TO_CONTACT_COLLECTION_SERVER), new ValueString("\n") },
						new ResourceBundleString[] { new KeyString(InsightResourceBundle.SERVERS_NOT_RESPONDING_TITLE_BAR) },
						LocaleAwareJDialog.OK_OPTION,
						JOptionPane.WARNING_MESSAGE);						
			}
			else
			{											
				JOptionPane.showMessageDialog(mainWindow, "Unable to contact collection server.\nTry again at a later time.", "Server Not Responding", JOptionPane.WARNING_MESSAGE);						
			}											
			cancel = true;
		}

		// close the connection to the server
		icClient.closeConnections();

		// if the load was cancelled, restore the panels and retain the previous criterion
		if (cancel)
		{
			dataFieldHierarchySearch = false;
			// hide the hierarchy panel and show the group window
			groupWindowManager.restoreWindows();
			// return to the view that called this one
			searchByDataFieldsGetRelation();
		}	
	}

	/**
	 * Loads a multipage document's pages and shows it in the image workspace. A null thumbnail, or
	 * one that is not multipage, only toggles the wait cursor.
	 */
	protected void editMultipageDocument(boolean readOnly, GroupThumbnail multipageDocumentThumbnail)
	{
		InsightConstants.main.showWaitCursor(true);
		String postLoadPrompt = "";       
		ResourceBundleString[] promptPiecesArray = null;
		if (multipageDocumentThumbnail != null)
		{
			// close multipage document if open
			if (multipageDocumentThumbnail.isMultipageDocumentOpen())
				multipageDocumentThumbnail.getMultipageDocument().closeMultipageDocument();
			// open the multipage document if it isn't in use
			if (multipageDocumentThumbnail.isMultipage() && !multipageDocumentThumbnail.isMultipageDocumentOpen())
			{            
				// contact IC server to continue editing the MPD
				InsightSmartClient icClient = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
				GroupInformation groupInfo = multipageDocumentThumbnail.getGroupInfo();
				MultipageDocumentSeries mpdSeries = null;

				debugOut("Finding MPD series from IGF.");
				debugOut("Searching for groupID: " + groupInfo.groupID + 
						", imageID : " + multipageDocumentThumbnail.getImageID() + 
						", instID: " + multipageDocumentThumbnail.getInstitutionID() +  
						", collID: " + multipageDocumentThumbnail.getCollectionID());
				// The image group file is checked first; the server is asked only when it has no
				// series for this object and image.
				mpdSeries =multipageDocumentThumbnail.getGroupWindow().getMultiGroupInfo().getImageGroupFile().getMultipageDocument(multipageDocumentThumbnail.getObjectID(), multipageDocumentThumbnail.getImageID(), multipageDocumentThumbnail);
				if(mpdSeries == null) {                  		
					mpdSeries = icClient.getMultipageDocument(multipageDocumentThumbnail);
				}

				if(mpdSeries != null){
					// A series is recorded in the image group file so that later lookups there can
					// find it.
					multipageDocumentThumbnail.getGroupWindow().getMultiGroupInfo().getImageGroupFile().addMultipageDocument(mpdSeries);
					debugOut("MpdSeries page count: " + mpdSeries.getPages().size());
				}

				if (mpdSeries != null)
				{
					// get list of image numbers
					Vector mpdImages = new Vector();
					Vector pages = mpdSeries.getPages();
					for (int index = 0; ((pages != null) && (index < pages.size())); index++)
					{
						MultipageDocumentPage page = (MultipageDocumentPage)pages.elementAt(index);
						mpdImages.addElement(new ImageInGroup(page.getObjectID(), page.getImageID(), page));
					}

					// add selected images if this is the editable version
					if (!readOnly && (multipageDocumentThumbnail.getGroupWindow() != null) && (multipageDocumentThumbnail.getGroupWindow().getSelectionSize() > 0))
					{
						Vector selectedImages = multipageDocumentThumbnail.getGroupWindow().getSelectionVector();
						GroupThumbnail groupThumb = null;
						for (int index = 0; index < selectedImages.size(); index++)
						{
							groupThumb = (GroupThumbnail)selectedImages.elementAt(index);
							mpdImages.addElement(new ImageInGroup(groupThumb.getObjectID(), groupThumb.getImageID(), groupThumb));
						}
					}

					// get details for MPD images
					Vector mpdDetails = icClient.getSelectedImagesInGroup(mpdImages);
					if (mpdDetails != null)
					{
						// add details to pages
						ImageInGroup[] pageDetails = new ImageInGroup[mpdDetails.size()];
						mpdDetails.copyInto(pageDetails);
						for (int detailsIndex = 0; detailsIndex < pageDetails.length; detailsIndex++)
						{
							boolean gotDetail = false;
							for (int index = 0; ((!gotDetail) && (index < pages.size())); index++)
							{
								MultipageDocumentPage page = (MultipageDocumentPage)pages.elementAt(index);
								// A detail belongs to a page only if object ID, image ID and
								// collection keys all agree; the first matching page takes it.
								if ((page.getObjectID() == pageDetails[detailsIndex].getObjectID()) && (page.getImageID() == pageDetails[detailsIndex].getImageID()) && (CollectionKeyDistributor.keysAgree(page, pageDetails[detailsIndex])))
								{
									page.setImageDetails(pageDetails[detailsIndex]);
									gotDetail = true;
								}
							}
						}
						// remove all pages for which we didn't receive details
						MultipageDocumentPage[] pageArray = new MultipageDocumentPage[pages.size()];
						pages.copyInto(pageArray);
						for (int index = 0; index < pageArray.length; index++)
						{
							// Pages that got no details are dropped, so the shown document holds
							// only pages the server could describe.
							if (pageArray[index].getImageDetails() == null)
								mpdSeries.removePage(pageArray[index]);
						}
						// show the completed MPD
						mpdSeries.setReadOnly(readOnly);
						multipageDocumentThumbnail.setMultipageDocument(insight.getImageWorkspace().addMultipageDocument(mpdSeries, multipageDocumentThumbnail.getGroupWindow()));
					}
					else
					{
						debugOut("Error loading multi-page document " + multipageDocumentThumbnail.getImageID() + " of group " + groupInfo.groupID + ". The selected images were not defined.");
						postLoadPrompt = "Multi-page Document " + multipageDocumentThumbnail.getImageID() + " could not be loaded. The selected image data was not found.";
						promptPiecesArray = new ResourceBundleString[]
						{            	
							new KeyString(InsightResourceBundle.MPD),
							new KeyString(InsightResourceBundle.SPACE_CHAR),
							new ValueString(multipageDocumentThumbnail.getImageID() + ""), 
							new KeyString(InsightResourceBundle.SPACE_CHAR),
							new KeyString(InsightResourceBundle.THE_SELECTED_IMAGES_NOT_DEFINED)               	
						};
					}
				}
				else
				{
					debugOut("Error loading multi-page document " + multipageDocumentThumbnail.getImageID() + " of group " + groupInfo.groupID + ". The multi-page document series was not found.");
					postLoadPrompt = "Multi-page Document " + multipageDocumentThumbnail.getImageID() + " failed to load.  The multi-page document data could not be found.";
					promptPiecesArray = new ResourceBundleString[]
					{            	
						new KeyString(InsightResourceBundle.MPD),
						new KeyString(InsightResourceBundle.SPACE_CHAR),
						new ValueString(multipageDocumentThumbnail.getImageID() + ""),
						new KeyString(InsightResourceBundle.SPACE_CHAR),
						new KeyString(InsightResourceBundle.THE_SELECTED_IMAGES_NOT_FOUND)               	
					};
				}
				// close the connection to the server
				icClient.closeConnections();
			}
		}
		// The cursor is reset before any failure dialog so the dialog is not shown under a wait
		// cursor.
		InsightConstants.main.showWaitCursor(false);
		// A non-empty prompt marks a load failure; promptPiecesArray is set at the same points for
		// the localized dialog.
		if (postLoadPrompt.length() > 0)
		{
			if (InsightConstants.USE_RESOURCE_BUNDLE)
			{			
				LocaleAwareJDialog.showConfirmDialog(
						promptPiecesArray,
						new ResourceBundleString[] { new KeyString(InsightResourceBundle.MPD_LOAD_FAILURE_TITLE_BAR) },
						LocaleAwareJDialog.OK_OPTION,
						JOptionPane.WARNING_MESSAGE);						
			}
			else
			{         		
				JOptionPane.showMessageDialog(insight.getImageWorkspace().getFrame(), postLoadPrompt, "Multi-page Document Load Failure", JOptionPane.WARNING_MESSAGE);
			}
		}
	}	
}
