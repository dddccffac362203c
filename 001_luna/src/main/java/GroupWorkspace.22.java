import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * Workspace controller for image group files: opening, saving and building new image series from a
 * group. One instance serves as listener for all of the implemented interfaces.
 */
public class GroupWorkspace implements ActionListener, ListSelectionListener, DocumentListener, MouseMotionListener, MouseListener, KeyListener, ProgressManager, SubmitButtonListener, CancelButtonListener, SelectionAlteredListener, ItemListener, DataExpanderListener
{
	public Insight insight;
	public JFrame mainWindow;
	protected GroupAttributes openGroupGa;
	protected ImageGroupFile openGroupIgf;
	protected GroupWindowManager groupWindowManager;

	/**
	 * Opens a group file. If every image in it belongs to a selected collection, the group opens
	 * for editing. Otherwise commandString decides: "open-group-from-open-collections" opens it
	 * read-only after a confirm, "open-group-open-necessary-collections" switches collections, and
	 * any other value, null included, shows a prompt whose buttons carry those two commands.
	 */
	protected void openGroupFileNow(ImageGroupFile igf, GroupAttributes ga, String commandString)
	{
		if(igf != null)
		{
			// Stored before any check, so these fields are set even when only the prompt or a
			// read-only open follows.
			openGroupIgf = igf;
			openGroupGa = ga;

			Vector missingImages = new Vector();

			Vector groupImages = igf.getImagesInGroup();
			for(int i = 0; i < groupImages.size(); i++)
			{
				ImageInGroup tempIIG = (ImageInGroup)groupImages.elementAt(i);
				//Set the institution ID from the collection ID when it is missing.
				if(tempIIG.getInstitutionID() == null)
				{
					tempIIG.setInstitutionID(CollectionConfiguration.getInstitutionID(tempIIG.getCollectionID()));
				}

				boolean collectionOpen = false;

				// An image counts as available when its keys agree with any flattened entry of any
				// selected collection. The break inside only leaves the inner loop, so the flag is
				// tested again to leave this one.
				for(int j = 0; j < CollectionConfiguration.SELECTED_COLLECTIONS.size(); j++)
				{
					Vector virts = VirtualCollectionInfo.flattenSingleInfo((TrinityCollectionInfo)CollectionConfiguration.SELECTED_COLLECTIONS.elementAt(j));
					for(int k = 0; k < virts.size(); k++)
					{
						if(CollectionKeyDistributor.keysAgree((TrinityCollectionInfo)virts.elementAt(k), tempIIG) == true)
						{
							collectionOpen = true;
							break;
						}
					}
					if(collectionOpen == true)
					{
						break;
					}
				}

				if(collectionOpen == false)
				{
					missingImages.addElement(tempIIG);
				}
			}

			// A group with no images also takes this path and opens normally.
			if(missingImages.size() == 0)
			{
				InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
				// The second argument is false here and true in the read-only branch, matching the
				// flag given to addGroupWindow.
				MultiGroupInformation mgi = new MultiGroupInformation(isc.openImageGroupFile(igf), false);
				isc.closeConnections();

				GroupWindow gw = groupWindowManager.addGroupWindow(mgi, false);
				// addGroupWindow may return null; then ga is left unchanged and no window becomes
				// active.
				if(gw != null)
				{
					ga.groupName = igf.getGroupName();
					gw.setGroupAttributes(ga);						
					groupWindowManager.setActiveWindow(gw);
				}
			}
			else
			{
				//open in read only
				if(commandString != null && commandString.equals("open-group-from-open-collections"))
				{
					int result = 0;
					String message = "As not all of the images in this group are available, it will be opened in read-only mode.  Do you wish to continue?";
					if(InsightConstants.USE_RESOURCE_BUNDLE == true)
					{
						ResourceBundleString[] rbs = {new KeyString(InsightResourceBundle.AS_NOT_ALL_IMAGES_AVAILABLE)};
						ResourceBundleString[] title = {new KeyString(InsightResourceBundle.WARNING_TITLE_BAR)};
						result = LocaleAwareJDialog.showConfirmDialog(rbs,
														title,
														LocaleAwareJDialog.YES_NO_OPTION,
														JOptionPane.WARNING_MESSAGE);
					}
					else
					{
						result = JOptionPane.showConfirmDialog(mainWindow,
														message,
														"Warning",
														JOptionPane.YES_NO_OPTION,
														JOptionPane.WARNING_MESSAGE);
					}

					// Only an explicit No stops here. Any other result opens the group, including
					// JOptionPane's CLOSED_OPTION when the dialog is closed without a choice.
					if(result == JOptionPane.NO_OPTION)
					{
						//Do nothing.
					}
					else
					{
						// Set before the server call, so ga stays read-only even if no window is
						// created.
						ga.readOnly = true;

						InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
						MultiGroupInformation mgi = new MultiGroupInformation(isc.openImageGroupFile(igf), true);
						isc.closeConnections();

						GroupWindow gw = groupWindowManager.addGroupWindow(mgi, true);
						if(gw != null)
						{
							ga.groupName = igf.getGroupName();
							gw.setGroupAttributes(ga);						
							groupWindowManager.setActiveWindow(gw);
						}
					}
				}
				else if(commandString != null && commandString.equals("open-group-open-necessary-collections"))
				{
					String message = "This will close all other open groups and everything in the image workspace.  Do you wish to continue?";
					int result = 0;
					if(InsightConstants.USE_RESOURCE_BUNDLE == true)
					{
						ResourceBundleString[] rbs = {new KeyString(InsightResourceBundle.THIS_WILL_CLOSE_ALL_OTHER_OPEN_GROUPS)};
						ResourceBundleString[] title = {new KeyString(InsightResourceBundle.WARNING_TITLE_BAR)};
						result = LocaleAwareJDialog.showConfirmDialog(rbs,
														title,
														LocaleAwareJDialog.YES_NO_OPTION,
														JOptionPane.WARNING_MESSAGE);
					}
					else
					{
						result = JOptionPane.showConfirmDialog(mainWindow,
														message,
														"Warning",
														JOptionPane.YES_NO_OPTION,
														JOptionPane.WARNING_MESSAGE);
					}
					if(result == JOptionPane.NO_OPTION)
					{
						//do nothing
					}
					else
					{
						// Holds TrinityCollectionInfo objects, not names. contains() keeps each
						// entry unique.
						Vector necessaryCollections = new Vector();

						//For each missing image, add the associated collection to the necessaryCollections
						//vector (if it has not already been added).
						boolean missingItemCollectionNotFound = false;
						// Stops at the first missing image whose collection is not among the user
						// collections. In that case no switch takes place.
						for(int j = 0; j < missingImages.size(); j++)
						{
							ImageInGroup iig = (ImageInGroup)missingImages.elementAt(j);
							boolean itemCollectionFound = false;

							for(int k = 0; k < CollectionConfiguration.USER_COLLECTIONS.size(); k++)
							{
								Vector infos = VirtualCollectionInfo.flattenSingleInfo((TrinityCollectionInfo)CollectionConfiguration.USER_COLLECTIONS.elementAt(k));
								for(int m = 0; m < infos.size(); m++)
								{
									TrinityCollectionInfo tci = (TrinityCollectionInfo)infos.elementAt(m);

									if(CollectionKeyDistributor.keysAgree(tci, iig) == true)
									{
										if(necessaryCollections.contains(tci) == false)
										{
											necessaryCollections.addElement(tci);
										}
										itemCollectionFound = true;
										break;
									}
								}

								if(itemCollectionFound == true)
								{
									break;
								}
							}

							//also add the currently selected collections.
							for(int k = 0; k < CollectionConfiguration.SELECTED_COLLECTIONS.size(); k++)
							{
								TrinityCollectionInfo tci = (TrinityCollectionInfo)CollectionConfiguration.SELECTED_COLLECTIONS.elementAt(k);
								if(necessaryCollections.contains(tci) == false)
								{
									necessaryCollections.addElement(tci);
								}
							}

							if(itemCollectionFound == false)
							{
								missingItemCollectionNotFound = true;
								break;
							}
						}

						if(missingItemCollectionNotFound == false)
						{
							if(necessaryCollections != null && necessaryCollections.size() > 0)
							{
								// Nothing is opened here directly; collectionSwitch receives the
								// file and attributes.
								collectionSwitch(necessaryCollections, igf, ga);
							}
						}
					}
				}
				else
				{
					//prompt
					Vector missingCollections = new Vector();
					// Unlike the branch above, this gathers collection names as strings, without
					// duplicates, only for building the message.
					boolean missingItemCollectionNotFound = false;
					for(int i = 0; i < missingImages.size(); i++)
					{
						ImageInGroup iig = (ImageInGroup)missingImages.elementAt(i);
						boolean itemCollectionFound = false;

						//only user collections are considered here.
						for(int j = 0; j < CollectionConfiguration.USER_COLLECTIONS.size(); j++)
						{
							Vector infos = VirtualCollectionInfo.flattenSingleInfo((TrinityCollectionInfo)CollectionConfiguration.USER_COLLECTIONS.elementAt(j));
							for(int k = 0; k < infos.size(); k++)
							{
								TrinityCollectionInfo tci = (TrinityCollectionInfo)infos.elementAt(k);
								if(CollectionKeyDistributor.keysAgree(tci, iig) == true)
								{
									if(missingCollections.contains(tci.getCollectionName()) == false)
									{
										missingCollections.addElement(tci.getCollectionName());
									}
									itemCollectionFound = true;
									break;
								}
							}

							if(itemCollectionFound == true)
							{
								break;
							}
						}

						if(itemCollectionFound == false)
						{
							missingItemCollectionNotFound = true;
							break;
						}
					}

					String message = "";
					ResourceBundleString[] rbs = null;
					Vector rbsVec = new Vector();
					// If any image's collection is not a user collection, the generic message is
					// used and no names are listed.
					if(missingItemCollectionNotFound == true)
					{
						message = "Cannot open group file.  The file contains images from a collection that you can not currently access.";
						if(InsightConstants.USE_RESOURCE_BUNDLE == true)
						{
							rbs = new ResourceBundleString[1];
							rbs[0] = new KeyString(InsightResourceBundle.CANNOT_OPEN_COLLECTION);
							rbsVec.addElement(rbs);
						}
					}
					else//go with missing collections message.
					{
						message = "Cannot open group file.  The file contains images from the";
						if(InsightConstants.USE_RESOURCE_BUNDLE == true)
						{
							rbs = new ResourceBundleString[1];
							rbs[0] = new KeyString(InsightResourceBundle.CANNOT_OPEN);
							rbsVec.addElement(rbs);
						}

						// Builds a list such as " 'A', 'B', and 'C'" for three names, " 'A', and
						// 'B'" for two, and " 'A'" for one. A comma goes before every name after
						// the first, and " and" goes before the last.
						for(int i = 0; i < missingCollections.size(); i++)
						{
							if(i > 0)
							{
								if(InsightConstants.USE_RESOURCE_BUNDLE == true)
								{
									rbs = new ResourceBundleString[1];
									rbs[0] = new ValueString(",");
									rbsVec.addElement(rbs);
								}
								else
								{
									message = message + ",";
								}
							}
							if(i > 0 && i == (missingCollections.size() - 1))
							{
								if(InsightConstants.USE_RESOURCE_BUNDLE == true)
								{
									rbs = new ResourceBundleString[2];
									rbs[0] = new KeyString(InsightResourceBundle.SPACE_CHAR);
									rbs[1] = new KeyString(InsightResourceBundle.AND);
									rbsVec.addElement(rbs);
								}
								else
								{
									message = message + " and";
								}
							}
							if(InsightConstants.USE_RESOURCE_BUNDLE == true)
							{
								String collectionName = (String)missingCollections.elementAt(i);
								rbs = new ResourceBundleString[4];
								rbs[0] = new KeyString(InsightResourceBundle.SPACE_CHAR);
								rbs[1] = new ValueString("'");
								rbs[2] = new ValueString(collectionName);
								rbs[3] = new ValueString("'");
								rbsVec.addElement(rbs);
							}
							else
							{
								message = message + " " + "'" + (String)missingCollections.elementAt(i) + "'";
							}
						}

						if(InsightConstants.USE_RESOURCE_BUNDLE == true)
						{
							rbs = new ResourceBundleString[3];
							rbs[0] = new KeyString(InsightResourceBundle.SPACE_CHAR);
							rbs[1] = ((missingCollections.size() > 1) ? new KeyString(InsightResourceBundle.COLLECTION) : new KeyString(InsightResourceBundle.COLLECTIONS));
							rbs[2] = new ValueString(".");
							rbsVec.addElement(rbs);
							// Each fragment was added to rbsVec as its own array; concatRBSArrays
							// joins them into the single array passed to showMessage.
							ResourceBundleString[][] rbsArray = new ResourceBundleString[rbsVec.size()][];
							rbsVec.copyInto(rbsArray);
							rbsVec.removeAllElements();
							if(rbsArray != null)
							{
								rbs = Insight.concatRBSArrays(rbsArray);
							}
						}
						else
						{
							message = message + " collection" + Insight.pluralize(missingCollections.size()) + ".";
						}
					}

					// The action commands are the same strings this method tests on commandString.
					JButton cancelButton = null;
					JButton openAvailableButton = null;
					JButton openNecessaryButton = null;
					if(InsightConstants.USE_RESOURCE_BUNDLE == true)
					{
						cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
						openAvailableButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OPEN_AVAILABLE_IMAGES), "open-group-from-open-collections");
						openNecessaryButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OPEN_NECESSARY_COLLS), "open-group-open-necessary-collections");
					}
					else
					{
						cancelButton = createSmallSubMenuButton("cancel", "cancel");
						openAvailableButton = createSmallSubMenuButton("open currently available images", "open-group-from-open-collections");
						openNecessaryButton = createSmallSubMenuButton("open necessary collections", "open-group-open-necessary-collections");
					}
					
					if(InsightConstants.USE_RESOURCE_BUNDLE == true)
					{
						ResourceBundleString[] rbsTitle = {new KeyString(InsightResourceBundle.OPEN_FAILED)};
						showMessage(rbs, rbsTitle, cancelButton, openAvailableButton, openNecessaryButton, null);
					}
					else
					{
						showMessage(message, "Open Failed", cancelButton, openAvailableButton, openNecessaryButton, null);
					}
				}
			}
		}
		else
		{
			// With no file, the open-group fields keep their previous values.
			debugOut("In openGroupFileNow(): The image group file is null.");
			JButton okButton = null;
			if(InsightConstants.USE_RESOURCE_BUNDLE == true)
			{
				okButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
				ResourceBundleString[] message = {new KeyString(InsightResourceBundle.CANNOT_OPEN_GROUP_FILE)};
				ResourceBundleString[] title = {new KeyString(InsightResourceBundle.OPEN_FAILED)};
				showMessage(message, title, okButton, null);
			}
			else
			{
				okButton = createSmallSubMenuButton("ok", "cancel");
				String message = "Cannot open group file.  The file may be either corrupt or missing.";
				showMessage(message, "Open Failed", okButton, null);
			}
		}
	}

	/**
	 * Saves the window that groupWindowManager marks as saving, either to a local file (type 0
	 * with a path) or to a user group (type 1). When no saving window exists, or ga or its name is
	 * null, only the nextState step runs.
	 */
	protected void saveGroupFileNow(boolean closeAfterSave, int nextState, GroupAttributes ga)
	{
		GroupWindow gw = groupWindowManager.getSavingWindow();
		if(gw != null && ga != null && ga.groupName != null)
		{
			//Store the open presentations and multiview images in the group file before saving it.
			gw.saveOpenPresentations();
			gw.saveOpenMultiviewImages();

			InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
			ImageGroupFile igf = gw.getMultiGroupInfo().getImageGroupFile();
			isc.updateImageGroupFile(igf, insight.insightUsername, insight.insightPassword, gw.getMultiGroupInfo().getGroupInfos());
			isc.closeConnections();

			// Every early return in this method leaves the saving window set and skips both the
			// close and the nextState step.
			if(igf == null)
			{
				if(InsightConstants.USE_RESOURCE_BUNDLE == true)
				{
					JButton okButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
					ResourceBundleString[] message = {new KeyString(InsightResourceBundle.UNABLE_TO_SAVE_FILE)};
					ResourceBundleString[] title = {new KeyString(InsightResourceBundle.SAVING_ERROR)};
					showMessage(message, title, okButton);
				}
				else
				{
					JButton okButton = createSmallSubMenuButton("ok", "cancel");
					String message = "Unable to save file.  The group data could not be downloaded.";
					showMessage(message, "Saving Error", okButton);
				}
				return;
			}
			else
			{
				// The prepared name goes into the file before either save route. ga.groupName is
				// updated only after a save succeeds.
				igf.setGroupName(prepareImageGroupFileName(ga.groupName));

				//group type 0 is a local group file.
				if(ga.groupType == 0 && ga.filePath != null)
				{
					try
					{
						File file = new File(ga.filePath);
						if(file.exists() == true)
						{
							file.delete();
						}

						FileOutputStream fos = new FileOutputStream(file);
						ObjectOutputStream oos = new ObjectOutputStream(fos);
						igf.trimToSize();
						oos.writeObject(igf);
						oos.close();
						fos.close();
						// Title and change flag are reset only after the stream has been written
						// and closed without an exception.
						gw.setTitle(igf.getGroupName());
						gw.setChanges(false);

						ga.groupName = igf.getGroupName();
						gw.setGroupAttributes(ga);						
					}
					catch(Exception e)
					{
						if(InsightConstants.USE_RESOURCE_BUNDLE == true)
						{
							JButton okButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
							ResourceBundleString[] message = {new KeyString(InsightResourceBundle.THERE_WAS_AN_ERROR_SAVING)};
							ResourceBundleString[] title = {new KeyString(InsightResourceBundle.SAVING_ERROR)};
							showMessage(message, title, okButton);
						}
						else
						{
							JButton okButton = createSmallSubMenuButton("ok", "cancel");
							String message = "There was an error saving to that file.";
							showMessage(message, "Saving Error", okButton);
						}
						return;
					}
				}
				else
				{
					//anything other than a user group (type 1) the user may save to is refused.
					if((ga.groupType != 1) ||
						insight.canSaveToUserGroup(ga.userGroupName, ga.userGroupCodeKey) == false)
					{
						if(InsightConstants.USE_RESOURCE_BUNDLE == true)
						{
							JButton okButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
							ResourceBundleString[] message = {new KeyString(InsightResourceBundle.YOU_DO_NOT_HAVE_PERMISSION_TO_SAVE)};
							ResourceBundleString[] title = {new KeyString(InsightResourceBundle.NO_SAVE_PERMISSION)};
							showMessage(message, title, okButton);
						}
						else
						{
							JButton okButton = createSmallSubMenuButton("ok", "cancel");
							String message = "You do not have permission to save this image group.";
							showMessage(message, "No Save Permission", okButton);
						}
						return;
					}
					else
					{
						InsightUserClient iuc = new InsightUserClient(Insight.USER_SERVER_ADDRESS);
						if(iuc.isConnectionGood() == true)
						{
							// Overwriting an existing group is allowed only when the user may also
							// delete from that user group. A refused save is reported as a
							// permission error.
							boolean allowOverwriteInUserGroup = insight.canDeleteFromUserGroup(ga.userGroupName, ga.userGroupCodeKey);							
							boolean saveSuccess = iuc.saveImageGroupFile(ga.userGroupName, ga.userGroupCodeKey, igf, allowOverwriteInUserGroup);
							debugOut("saveGroupFileNow, saved: " + saveSuccess);
							if(saveSuccess == false)
							{
								if(InsightConstants.USE_RESOURCE_BUNDLE == true)
								{
									JButton okButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
									ResourceBundleString[] message = {new KeyString(InsightResourceBundle.YOU_DO_NOT_HAVE_PERMISSION)};
									ResourceBundleString[] title = {new KeyString(InsightResourceBundle.SAVING_ERROR)};
									showMessage(message, title, okButton);
								}
								else
								{
									JButton okButton = createSmallSubMenuButton("ok", "cancel");
									String message = "You do not have permission to overwrite the existing image group. Please use a different name.";
									showMessage(message, "Saving Error", okButton);
								}
								// Closed here because the return skips the closeConnection call
								// below.
								iuc.closeConnection();
								return;
							}
							else
							{
								gw.setTitle(igf.getGroupName());
								gw.setChanges(false);

								//All steps up to this point have been successful so save the new name in the GA.
								ga.groupName = igf.getGroupName();
								gw.setGroupAttributes(ga);
							}
						}
						else
						{
							if(InsightConstants.USE_RESOURCE_BUNDLE == true)
							{
								ResourceBundleString[] rbs = {new KeyString(InsightResourceBundle.USER_SERVER_UNAVAILABLE),
															new ValueString("\n"),
															new KeyString(InsightResourceBundle.TRY_LATER)};
								ResourceBundleString[] title = {new KeyString(InsightResourceBundle.USER_SERVER_OFFLINE_TITLE_BAR)};
								LocaleAwareJDialog.showConfirmDialog(rbs, title, LocaleAwareJDialog.OK_OPTION, JOptionPane.WARNING_MESSAGE);
							}
							else
							{
								JOptionPane.showMessageDialog(mainWindow, "Sorry, The Insight user server could not be contacted.\nPlease try again later.", "Insight User Server Offline", JOptionPane.WARNING_MESSAGE);
							}
						}
						// Reached after a successful save and after the user-server-offline
						// warning.
						iuc.closeConnection();
					}
				}
			}

			groupWindowManager.setSavingWindow(null);
			if(closeAfterSave == true)
			{
				// Also reached after the offline warning, as well as after a successful save.
				gw.closeGroup();
			}
		}

		// A positive nextState goes on to the next modified-window prompt; zero or negative
		// deselects the menus.
		if(nextState > 0)
		{
			promptNextModified(nextState);
		}
		else
		{
			deselectMenus();
		}
	}

	/**
	 * Builds an editable series named uniquely within the group's file. Only images of media type
	 * 1 get a slide. Each slide is sized from the first image file's imageSize, translated against
	 * the desktop size.
	 */
	protected ImageSeries createNewImageSeries(MultiGroupInformation mgi)
	{
		ImageSeries ret = new ImageSeries(mgi.getImageGroupFile().getUniqueImageSeriesName(), 0);
		Vector slides = ret.getSlideVector();

		InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
		Vector infos = isc.getImagesInGroup(mgi.getGroupInfos());
		isc.closeConnections();

		debugOut("Insight.constructNewImageSeries(): imagesInGroup: " + infos);
		// The desktop size is read once and used for every slide.
		int scalingWidth = insight.getImageWorkspace().getDesktop().getWidth();
		int scalingHeight = insight.getImageWorkspace().getDesktop().getHeight();
		for(int i = 0; i < infos.size(); i++)
		{
			ImageInGroup iig = (ImageInGroup)infos.elementAt(i);
			//only media type 1 gets a slide.
			if(iig.getMediaType() == 1)
			{
				try
				{
					// An image with no image files or no size throws here. Only that image is
					// skipped and logged; the rest of the series is still built.
					Dimension originalDim = ((ImageFile)iig.imageFiles.elementAt(0)).imageSize;

					slides.addElement(new ImageSeriesSlide(0, iig.getObjectID(), iig.getImageID(), iig, CollectionConfiguration.DEFAULT_VIEW_RESOLUTION, null, null, new Dimension(PresentationImageViewer.translateToVirtual(originalDim.width, scalingWidth), PresentationImageViewer.translateToVirtual(originalDim.height, scalingHeight)), true, 0, iig, true, false));
				}
				catch(Exception e)
				{
					debugOut("Exception while constructing ISS, exc: " + e);
				}
			}
		}

		ret.setReadOnly(false);	//a new series is editable by default.

		return ret;
	}

	/**
	 * Same as searchNow(false).
	 */
	protected void searchNow()
	{
		searchNow(false);
	}
}
