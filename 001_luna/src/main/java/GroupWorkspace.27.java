import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

public class GroupWorkspace implements ActionListener, ListSelectionListener, DocumentListener, MouseMotionListener, MouseListener, KeyListener,
                                       	   ProgressManager, SubmitButtonListener, CancelButtonListener, SelectionAlteredListener, ItemListener, DataExpanderListener {


	public 		Insight				insight;					// the parent Insight window
	public 		JFrame				mainWindow;					// the parent's main window
	protected 	ImageGroupFile		openGroupIgf;				// the group file currently in use

	protected	JLabel 				exportSelectedBanner;		// the export batch banner
	protected 	JPanel				exportPanel = new NoLayoutPanel(); // the panel in which the export dialog appears
	protected 	String				exportPath = null;			// the currently or most recently selected export path
	protected  	int					exportResolution = 0;		// export resolution, as an index into the list of available resolutions
	protected	int					exportField = 0;			// export field

	protected 	JPanel 				infoWindow = new NoLayoutPanel();	 // info window lower area allowing editing of group info
	protected 	JPanel 				emptyMenuPanel = new JPanel();	 // empty area below menus to prevent redraw problems

	protected	GroupWindowManager	groupWindowManager;			// the group window manager


	
	// Export selected thumbnails to local disk
	protected void exportSelectedBatchProcess() {
						
		// find the group window whose data we're exporting
		GroupWindow groupWindow = groupWindowManager.getActiveWindow();
		
		// no group selected?  That's odd!
		if (groupWindow==null)
			return;
		
		// indicate which window the save-window button was pressed in
		groupWindowManager.setSavingWindow(groupWindow);

		// deselect all menu items
		deselectMenus();

		// prevent further selection of menus
		deactivateMenus();

		// find the selected group thumbnails to be exported
		Vector exportTHumbnails = groupWindow.getSelectionVector();
		if (exportTHumbnails.size()>0) {
	
			// remove the empty menu panel
			mainWindow.getContentPane().remove(emptyMenuPanel);
		
			// add the export batch panel
			add(exportPanel);
		
			// first erase any previously displayed typein fields
			exportPanel.removeAll();
		
			// set location of this dialog, inside the info window
			exportPanel.setLocation(54, 155);
			exportPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);

			// get the maximum size for this dialog
			exportPanel.setSize(245,infoWindow.getHeight()-41);

			// status
			JLabel exportStatus;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				exportStatus = new LocaleAwareJLabel();
				((LocaleAwareJLabel) exportStatus).setFont(InsightResourceBundle.TEXT_FONT);
			}
			else {
				exportStatus = new JLabel();
				exportStatus.setFont(CollectionConfiguration.TEXT_FONT);
			}
			exportStatus.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			exportStatus.setForeground(CollectionConfiguration.TEXT_COLOR);
			exportPanel.add(exportStatus);
			exportStatus.setBounds(10,12,225,20);

			// progress read out
			JLabel exportProgress;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				exportProgress = new LocaleAwareJLabel();
				((LocaleAwareJLabel) exportProgress).setFont(InsightResourceBundle.TEXT_FONT);
			}
			else {
				exportProgress = new JLabel();
				exportProgress.setFont(CollectionConfiguration.TEXT_FONT);
			}
			exportProgress.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			exportProgress.setForeground(CollectionConfiguration.TEXT_COLOR);
			exportPanel.add(exportProgress);
			exportProgress.setBounds(10,138,225,20);

			// thumbnail display
			JLabel exportThumbnail;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				exportThumbnail = new LocaleAwareJLabel();
			}
			else {
				exportThumbnail = new JLabel();
			}
			exportThumbnail.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			exportThumbnail.setHorizontalAlignment(JLabel.CENTER);
			exportPanel.add(exportThumbnail);
			exportThumbnail.setBounds(10,36,225,98);

			// activate the export batch banner
			activateBanner(exportSelectedBanner);

			// status - initial byline
			int exportingCounter = 0;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJLabel) exportProgress).
					setText(new ResourceBundleString[]{
						new KeyString(InsightResourceBundle.PLEASE_SELECT_DESTINATION_DIRECTORY)});
			}
			else
				exportProgress.setText("Please select destination directory.");
			
			// folder dialog box title
			String folderDialogTitle = "Specify Download Folder";
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				folderDialogTitle = insight.getInsightResourceBundle().
					get(InsightResourceBundle.SPECIFY_DOWNLOAD_FOLDER);
			}
			
			// folder dialog presents itself so the user can select a directory
			FileDialog resd = new FileDialog(mainWindow, folderDialogTitle, FileDialog.SAVE);
			resd.setFilenameFilter(new ExtensionFileFilter("jpg", "JPEG Images"));
			
			// preset the folder dialog to point at the previously selected path
			if (exportPath!=null)
				resd.setDirectory(exportPath);
			
			// save mode, so the user can navigate into the destination folder
			resd.setMode(FileDialog.SAVE);
			
			// default file set to instruction line
			String navigationClue = "Navigate into destination folder";
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				navigationClue = insight.getInsightResourceBundle().
					get(InsightResourceBundle.NAVIGATE_TO_TARGET_FOLDER);
			}
			resd.setFile(navigationClue);
			
			// show the "Save" pop up menu
			resd.show();
			
			// name of selected export root folder goes here
			String resPathName = "";
			
			// only take the directory if the dialog was confirmed
			if (resd.getFile() != null) {

				// the chosen directory becomes the export path
				resPathName = resd.getDirectory();
				
				// remember the export path
				exportPath = resPathName;
			}

			// OK, we have a valid string now...
			if(exportPath!=null && exportPath.length() > 0) {				
		
				// process selected thumbnails one at a time...
				for(int ctr=0;ctr<exportTHumbnails.size();ctr++) {
			
					// get one thumbnail
					GroupThumbnail currentThumbnail = (GroupThumbnail)exportTHumbnails.elementAt(ctr);
					
					// only export images (media type 1)
					if (currentThumbnail.getMediaType()==1) {
					
						// count thumbnail as it is being exported
						++exportingCounter;
					
						// exporting status line appears
						if (InsightConstants.USE_RESOURCE_BUNDLE) {
							((LocaleAwareJLabel) exportStatus).
								setText(new ResourceBundleString[]{
									new KeyString(InsightResourceBundle.IMAGE),
									new KeyString(InsightResourceBundle.SPACE_CHAR),
									new ValueString(""+exportingCounter),
									new KeyString(InsightResourceBundle.SPACE_CHAR),
									new KeyString(InsightResourceBundle.OF),
									new KeyString(InsightResourceBundle.SPACE_CHAR),
									new ValueString(""+exportTHumbnails.size()),
									new KeyString(InsightResourceBundle.JIAN)});
						}
						else {
							exportStatus.setText("Image "+exportingCounter+" of "+exportTHumbnails.size()+":");
						}

						// id of selected image
						long selectedImageID = currentThumbnail.getImageID();
			
						// selected thumbnail is displayed in export batch panel
						exportThumbnail.setIcon(currentThumbnail.getThumbnailImage());
			
						// create string containing thumb value to use as filename
						String thumbValue = currentThumbnail.getInformation()[exportField];
						if (thumbValue==null || thumbValue.length()==0 || thumbValue.equals(" ")) {
							if (groupWindow!=null)  {
								FieldMapping displayedMappings[] = groupWindow.getDataFields();
								if (InsightConstants.USE_RESOURCE_BUNDLE) {
									thumbValue = insight.getInsightResourceBundle().
										get(InsightResourceBundle.NO_VALUE_FOR)+
										displayedMappings[exportField].fieldDisplayName;
								}
								else {
									thumbValue = "no value for "+displayedMappings[exportField].fieldDisplayName;
								}
							}
							else {
								if (InsightConstants.USE_RESOURCE_BUNDLE) {
									thumbValue = insight.getInsightResourceBundle().
										get(InsightResourceBundle.NO_VALUE);
								}
								else {
									thumbValue = "no value";
								}
							}
						}
						thumbValue = cleanFilename(thumbValue);
				
						// add file extension if necessary
						String originalFileType = "";
						if (!thumbValue.endsWith(".jpg"))
						{
							originalFileType = ".jpg";
						}

						// open output file for export
						File outfile = new File(exportPath+thumbValue+originalFileType);
				
						// if file doesn't exist, make sure we can create it before proceeding
						if (!outfile.exists()) {
							try {
								// make sure we can create the file now, then close it(!)
								FileOutputStream outstream = new FileOutputStream(outfile);
								outstream.flush();
								outstream.close();
								outstream = null;
							}
							catch(Exception e) {}
						}

						// file could not be created: fall back to a substitute name
						if (!outfile.exists()) {
							thumbValue = insight.getInsightResourceBundle().
								get(InsightResourceBundle.OS_INCOMPATIBLE_VALUE);
							outfile = new File(exportPath+thumbValue+originalFileType);
						}
						
						// duplicate entries prevented by adding a number like _1
						int duplicationNumber = 1;
						while (outfile.exists() && outfile.length()>0) {
							String newDupCheckName = thumbValue + "_" + duplicationNumber;
							outfile = new File(exportPath+newDupCheckName+originalFileType);
							++duplicationNumber;
						}

						// status line: please wait...
						if (InsightConstants.USE_RESOURCE_BUNDLE) {
							((LocaleAwareJLabel) exportProgress).
								setText(new ResourceBundleString[]{
									new KeyString(InsightResourceBundle.PLEASE_WAIT)});
						}
						else
							exportProgress.setText("Please wait...");
						exportProgress.repaint();
						Insight.repaintImmediately();
	
						// create unique client for this data transfer
						InsightSmartClient isClient = new InsightSmartClient(
							CollectionConfiguration.SELECTED_COLLECTIONS, currentThumbnail);
		
						// allocate array to hold list of URLs
						Object urlList[] = isClient.getURLs(selectedImageID, currentThumbnail);
				
						// close connection to smartnode 
						isClient.closeConnections();
			
						// parse the URLs into discrete arrays...
						String urls[] = new String[9];
						String resolutionTypes[] = new String[9];
						Dimension resolutionSizes[] = new Dimension[9];
						for (int i=0; i<urls.length; i++) {
							urls[i]  				 = (String)    urlList[i*3];
							resolutionTypes[i] 		 = (String)    urlList[i*3+1];
							resolutionSizes[i] 		 = (Dimension) urlList[i*3+2];
						}
	
						// count number of urls returned, and create index mapping table
						int numberOfURLs = 0;
						int indexMappings[] = new int[9];
						for (int i=urls.length-1; i>=0; i--) {
							if (urls[i] != null) {
								indexMappings[i] = numberOfURLs;
								++numberOfURLs;
							}
						}
			
						// start out with the requested resolution
						String exportURL = null;
						boolean originalResolution = true;
						Dimension exportResolutionSize = null;
						int exportappropRGBCMYKRes = 0;

						// fall back to lower resolutions until one is available
						for (int i=exportResolution; i>=0 && exportURL==null; i--) {
							if (urls[i]!=null) {
								exportURL = urls[i];
								exportappropRGBCMYKRes = indexMappings[i];
								originalResolution = resolutionTypes[i].equalsIgnoreCase("JPEG");
								exportResolutionSize = resolutionSizes[i];
							}
						}

						// download the file, one image at a time
						if (exportURL != null) {
		
							try {
					
								URL exportURLObject = null;
								if (originalResolution)
									exportURLObject = new URL(exportURL);
								else
									exportURLObject = new URL(SidURL.generateSidURL(
										exportURL, exportappropRGBCMYKRes, 0, 0, exportResolutionSize.width, exportResolutionSize.height));

								// engage!
								if(exportURLObject != null) {
									// open file
									FileOutputStream outstream = new FileOutputStream(outfile);
							
									// open infile
									InputStream instream = exportURLObject.openStream();
								
									// prime instream
									int available = instream.available();
									
									// create byte buffer
									byte byteBuffer[] = new byte[5000];
							
									// read input file
									int totalLength = 0;
									if (InsightConstants.USE_RESOURCE_BUNDLE) {
										((LocaleAwareJLabel) exportProgress).
											setText(new ResourceBundleString[]{
												new KeyString(InsightResourceBundle.DOWNLOADED),
												new KeyString(InsightResourceBundle.SPACE_CHAR),
												new ValueString(""+totalLength),
												new KeyString(InsightResourceBundle.SPACE_CHAR),
												new KeyString(InsightResourceBundle.BYTES)});
									}
									else {
										exportProgress.setText("Downloaded "+totalLength+" bytes.");
									}
									exportProgress.repaint();
									Insight.repaintImmediately();
									for(int readCount = instream.read(byteBuffer); readCount > 0; readCount = instream.read(byteBuffer)) {
										totalLength += readCount;
										if (InsightConstants.USE_RESOURCE_BUNDLE) {
											((LocaleAwareJLabel) exportProgress).
												setText(new ResourceBundleString[]{
													new KeyString(InsightResourceBundle.DOWNLOADED),
													new KeyString(InsightResourceBundle.SPACE_CHAR),
													new ValueString(""+totalLength),
													new KeyString(InsightResourceBundle.SPACE_CHAR),
													new KeyString(InsightResourceBundle.BYTES)});
										}
										else {
											exportProgress.setText("Downloaded "+totalLength+" bytes.");
										}
										exportProgress.repaint();
										Insight.repaintImmediately();
										outstream.write(byteBuffer,0,readCount);
									}

									// close file streams
									outstream.close();
									instream.close();	
								}
							}
							catch (IOException ee) {
								// deal with transmission failure
								debugOut("Export batch: "+ee);
							}
						}
						else
							debugOut("else... failure!");
					}
				}
			}
		}
		
		// allow selection of menu items again
		reactivateMenus();
		
		// deselect all menu items
		deselectMenus();
		
		return;
	}


	// Open a local group file
	protected void openLocalGroupFile(GroupAttributes groupInformation) {
		
		// deselect all menu items
		deselectMenus();
		
		// make sure name has extension
		if (!groupInformation.groupName.endsWith(".grp")) {
			String tempName = groupInformation.groupName;
			groupInformation.groupName = tempName+".grp";
		}

		// make sure file exists
		File groupFile = new File("Group-Files"+File.separator+groupInformation.groupName);
		if (groupFile.exists()) {
			
			// open the file 
			try {	
				// open the input streams
				FileInputStream inputStream = new FileInputStream(groupFile);
    	    	ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);

				// create a new ImageGroupFile and import the group file
				openGroupIgf = 
					(ImageGroupFile)objectInputStream.readObject();
				
				// done:  close objectInputStream
				objectInputStream.close();
				objectInputStream = null;	
				inputStream.close();
				inputStream = null;
												
				// preset type to normal
				groupInformation.groupType = 0;
				
				// copy in file path 
				groupInformation.filePath = groupFile.getPath();

				// open a new window showing the group's contents
				openGroupFileNow(openGroupIgf, groupInformation);
			}
			catch(Exception e) { 
				debugOut("Exception: "+e);
				JButton okButton;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					okButton = createSmallSubMenuButton(
						new KeyString(InsightResourceBundle.OK), "cancel");
					showMessage(new ResourceBundleString[]{
						new KeyString(InsightResourceBundle.CANNOT_OPEN_GROUP_FILE)},
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.OPEN_FAILED)},
						okButton,
						null);
				}
				else {
					okButton = createSmallSubMenuButton("ok", "cancel");
					showMessage("Cannot open group file.  The file may be either corrupt or missing.", 
						"Open Failed", okButton, null);
				}
				return;
			}
		}
		else {
			// problem...
			JButton okButton;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				okButton = createSmallSubMenuButton(
					new KeyString(InsightResourceBundle.OK), "cancel");
				showMessage(new ResourceBundleString[]{
					new KeyString(InsightResourceBundle.CANNOT_FIND_REQUESTED_GROUP_FILE)},
					new ResourceBundleString[]{
						new KeyString(InsightResourceBundle.FILE_NOT_FOUND)},
					okButton,
					null);
			}
			else {
				okButton = createSmallSubMenuButton("ok", "cancel");
				showMessage("Cannot find requested group file.", 
					"File Not Found", okButton, null);
			}
			return;
		}
	}


	
}
