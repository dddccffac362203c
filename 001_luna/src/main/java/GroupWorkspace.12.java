import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * Main window of the group workspace. It listens to its own frame for mouse motion and keys, and
 * builds its children with fixed coordinates on layout-free panels.
 */
public class GroupWorkspace
	implements
		ActionListener, ListSelectionListener, 
		DocumentListener, MouseMotionListener, MouseListener, KeyListener, 
		ProgressManager, SubmitButtonListener, 
		CancelButtonListener,
		SelectionAlteredListener, ItemListener,DataExpanderListener {
	protected int searchState;
	protected UniqueListGatherer uniqueListGatherer = null;
	protected ResultsController resultsController = null;
	protected JButton printButton;
	protected JTextField saveAsField = new FocusableTextField();
	protected JPanel printMenuPanel = new JPanel(new VerticalStackLayout());
	protected JPanel searchPanel = new NoLayoutPanel();
	protected FieldCriterion currentCriterion = new FieldCriterion();
	protected JLabel searchBanner;
	protected JTextField searchKeywordsField = null;
	protected Object[] lastPickedValues = new Object[0];
	protected FieldMapping searchByPickedField = null;
	protected JLabel groupSortByBanner;
	protected JLabel dataFieldBanner;
	protected JLabel dataFieldLabel1;
	protected JLabel dataFieldLabel2;
	protected JLabel dataFieldLabel3;
	protected JLabel dataFieldLabel4;
	protected JLabel statusBanner;
	protected JLabel messageBanner;
	protected JLabel dataBanner;
	protected JLabel emptyBanner;
	protected JLabel openCollectionBanner;
	protected JLabel openLocalGroupBanner;
	protected JLabel openBanner;
	protected JLabel saveAsBanner;
	protected JLabel saveAndCloseBanner;
	protected JLabel exportSelectedBanner;
	protected JLabel exportAsHtmlBanner;
	protected JLabel pleaseWaitLabel;
	protected JPanel exportPanel = new NoLayoutPanel();
	protected String exportPath = null;
	protected int exportResolution = 0;
	protected JPanel infoWindow = new NoLayoutPanel();
	public Insight insight;
	public JFrame mainWindow;
	protected JPanel emptyMenuPanel = new JPanel();
	protected GroupWindowManager groupWindowManager;
//------------------------------------------------------------------------
	public GroupWorkspace(
			Insight insight) {
		super();
		this.insight = insight;
		// Two label sets: locale-aware labels built from resource bundle keys, or plain English
		// labels. Both branches must assign every banner field, because later methods use them
		// unchecked.
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			searchBanner = new LocaleAwareJLabel(
							new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.SEARCH_UC) });
			groupSortByBanner = new LocaleAwareJLabel(
					new ResourceBundleString[] 
					{ new KeyString(InsightResourceBundle.SORT_BY_UC)});
			dataFieldBanner = new LocaleAwareJLabel(
					new ResourceBundleString[]{ new KeyString(
							InsightResourceBundle.SELECT_DATA_FIELDS)});
			dataFieldLabel1 = new LocaleAwareJLabel(
					new ResourceBundleString[]{ new KeyString(
							InsightResourceBundle.FIELD_1) });
			dataFieldLabel2 = new LocaleAwareJLabel(
					new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.FIELD_2)});
			dataFieldLabel3 = new LocaleAwareJLabel(
					new ResourceBundleString[]{ new KeyString(
							InsightResourceBundle.FIELD_3)});
			dataFieldLabel4 = new LocaleAwareJLabel(
								new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.FIELD_4)});
			statusBanner = new LocaleAwareJLabel();
			messageBanner = new LocaleAwareJLabel();
			dataBanner = new LocaleAwareJLabel(
					new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.DESCRIPTIVE_DATA)});
			emptyBanner = new LocaleAwareJLabel();
			openCollectionBanner = new LocaleAwareJLabel(
					new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.OPEN_COLLECTION_UC)});
			openLocalGroupBanner = new LocaleAwareJLabel(
					new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.OPEN_GROUP_FILE) } );
			openBanner = new LocaleAwareJLabel(
							new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.OPEN_GROUP_UC)});
			saveAsBanner = new LocaleAwareJLabel( 
							new ResourceBundleString[] { new KeyString(
							InsightResourceBundle.SAVE_AS)});
			saveAndCloseBanner = new LocaleAwareJLabel(
									new ResourceBundleString[] { new KeyString(
									InsightResourceBundle.SAVE)});
			exportSelectedBanner = new LocaleAwareJLabel(
											new ResourceBundleString[] { new KeyString(
											InsightResourceBundle.EXPORT_SELECTED_UC)});
			exportAsHtmlBanner = new LocaleAwareJLabel(new ResourceBundleString[] { new KeyString(InsightResourceBundle.EXPORT_AS_HTML_UC)});

			pleaseWaitLabel = new LocaleAwareJLabel(
												new ResourceBundleString[] { new KeyString(
												InsightResourceBundle.PLEASE_WAIT),
												new ValueString("...") });
			// The keyword field is 225 wide in both branches. Its height is MENU_HEIGHT here and a
			// fixed 18 in the plain branch.
			searchKeywordsField = new LocaleAwareJTextField();
			((LocaleAwareJTextField) searchKeywordsField).setSize(
												225,
							InsightResourceBundle.MENU_HEIGHT);
			((LocaleAwareJTextField) searchKeywordsField).setFont(
										InsightResourceBundle.BUTTON_FONT);
			saveAsField = new LocaleAwareJTextField();
			((LocaleAwareJTextField) saveAsField).setFont(InsightResourceBundle.ALT_TITLE_FONT);
		} else {
			searchBanner = new JLabel("Search");
			groupSortByBanner = new JLabel("Sort-by");
			dataFieldBanner = new JLabel("Select Data Fields");
			dataFieldLabel1 = new JLabel("Field #1");
			dataFieldLabel2 = new JLabel("Field #2");
			dataFieldLabel3 = new JLabel("Field #3");
			dataFieldLabel4 = new JLabel("Field #4");
			statusBanner = new JLabel("");
			messageBanner = new JLabel("");
			dataBanner = new JLabel("Descriptive Data");
			emptyBanner = new JLabel();
			openCollectionBanner = new JLabel("Open collection");
			openLocalGroupBanner = new JLabel("Open group file");
			openBanner = new JLabel("Open group");
			saveAsBanner = new JLabel("Save As");
			saveAndCloseBanner = new JLabel("Save");
			exportSelectedBanner = new JLabel("Export Selected");
			exportAsHtmlBanner = new JLabel("Export As HTML");
			pleaseWaitLabel = new JLabel("Please wait...");
			searchKeywordsField = new FocusableTextField();
			searchKeywordsField.setSize(225,18);
			saveAsField = new FocusableTextField();
			saveAsField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
		}
		mainWindow = new JFrame();
		mainWindow.setBackground(CollectionConfiguration.BACKGROUND_COLOR);
		BugTool.setSectionAndScreen("Group Workspace", "Group Workspace");
		Image image =
			Toolkit.getDefaultToolkit().getImage(
				"images/insight-icon.gif");
		mainWindow.setIconImage(image);
		mainWindow.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
			}
			public void windowClosing(WindowEvent e) {
			}
		});
		mainWindow.addMouseMotionListener(this);
		mainWindow.addKeyListener(this);
		SwingUtilities.updateComponentTreeUI(mainWindow);
		mainWindow.setTitle("Insight");
		mainWindow.setResizable(false);
		// Children are placed with setLocation/setSize and setBounds, so every panel added to this
		// content pane needs explicit bounds.
		mainWindow.setContentPane(new NoLayoutPanel());
		mainWindow.getContentPane().setBackground(
			CollectionConfiguration.BACKGROUND_COLOR);
	}
//------------------------------------------------------------------------
	protected void repaint() {
		mainWindow.getContentPane().repaint();
	}
	/**
	 * Consumes key events for the letters A to Z.
	 */
	protected void consumeKeyEvent(KeyEvent e) {
		if (e.getKeyCode() >= KeyEvent.VK_A
			&& e.getKeyCode() <= KeyEvent.VK_Z) 
				e.consume();
	}
//------------------------------------------------------------------------
	protected void exportSelected() {
		// Exports each selected item of media type 1 as a .jpg file, with one save dialog per
		// item. With no active window nothing happens. With an empty selection the menus are only
		// deactivated and reactivated.
		GroupWindow iwin = groupWindowManager.getActiveWindow();
		if (iwin != null) {
			// Record the window being saved before the menus are deactivated.
			groupWindowManager.setSavingWindow(iwin);
			deselectMenus();
			deactivateMenus();
			Vector selection = iwin.getSelectionVector();
			if (selection.size() > 0) {
				mainWindow.getContentPane().remove(emptyMenuPanel);
				add(exportPanel);
				exportPanel.removeAll();
				exportPanel.setLocation(54, 155);
				exportPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				// The panel runs from y=155 to 41 pixels short of the info window's height.
				exportPanel.setSize(245, infoWindow.getHeight() - 41);
				JLabel exportDescriptionLabel;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					exportDescriptionLabel = new LocaleAwareJLabel();
					((LocaleAwareJLabel)exportDescriptionLabel).setFont(InsightResourceBundle.TEXT_FONT);
				} else {
					exportDescriptionLabel = new JLabel();
					exportDescriptionLabel.setFont(CollectionConfiguration.TEXT_FONT);
				}
				exportDescriptionLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				exportDescriptionLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
				exportPanel.add(exportDescriptionLabel);
				exportDescriptionLabel.setBounds(10, 12, 225, 20);
				JLabel exportInstructionLabel;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					exportInstructionLabel = new LocaleAwareJLabel();
					((LocaleAwareJLabel)exportInstructionLabel).setFont(InsightResourceBundle.TEXT_FONT);
				} else {
					exportInstructionLabel = new JLabel();
					exportInstructionLabel.setFont(CollectionConfiguration.TEXT_FONT);
				}
				exportInstructionLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				exportInstructionLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
				exportPanel.add(exportInstructionLabel);
				exportInstructionLabel.setBounds(10, 138, 225, 20);
				JLabel exportThumbnailLabel;
				if (InsightConstants.USE_RESOURCE_BUNDLE)
					exportThumbnailLabel = new LocaleAwareJLabel();
				else
					exportThumbnailLabel = new JLabel();
				exportThumbnailLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				exportThumbnailLabel.setHorizontalAlignment(JLabel.CENTER);
				exportPanel.add(exportThumbnailLabel);
				exportThumbnailLabel.setBounds(10, 36, 225, 98);
				activateBanner(exportSelectedBanner);
				int iCount = 0;
				for (int i = 0; i < selection.size(); i++) {
					GroupThumbnail iti = (GroupThumbnail) selection.elementAt(i);
					// Only media type 1 is exported and counted. The "of" total is
					// selection.size(), which includes skipped items, so a selection of three
					// items holding two images shows "Image 1 of 3" and "Image 2 of 3".
					if (iti.getMediaType() == 1) {
						iCount++;
						if (InsightConstants.USE_RESOURCE_BUNDLE) {
							((LocaleAwareJLabel) exportInstructionLabel).setText(
								new ResourceBundleString[] { new KeyString(
								InsightResourceBundle.PLEASE_SELECT_DESTINATION_FILENAME) });
							((LocaleAwareJLabel) exportDescriptionLabel).setText(
								new ResourceBundleString[] {
									new KeyString(InsightResourceBundle.IMAGE),
									new KeyString(InsightResourceBundle.SPACE_CHAR),
									new ValueString("" + iCount),
									new KeyString(InsightResourceBundle.SPACE_CHAR),
									new KeyString(InsightResourceBundle.OF),
									new KeyString(InsightResourceBundle.SPACE_CHAR),
									new ValueString("" + selection.size()),
									new KeyString(InsightResourceBundle.JIAN)});
						} else {
							exportInstructionLabel.setText("Please select destination filename.");
							exportDescriptionLabel.setText("Image " + iCount + " of " + selection.size() + ":");
						}
						long imageID = iti.getImageID();
						exportThumbnailLabel.setIcon(
							iti.getThumbnailImage());
						FileDialog fd =
							new FileDialog(mainWindow, "Specify Download Destination", FileDialog.SAVE);
						((FileDialog) fd).setFilenameFilter(
							new ExtensionFileFilter("jpg", "JPEG Images"));
						if (exportPath != null)
							fd.setDirectory(exportPath);
						fd.show();
						if (fd.getFile() != null) {
							// Keep the chosen directory so the next dialog opens there, including
							// the next image in this same loop.
							exportPath = fd.getDirectory();
							String fn = fd.getFile();
							File downloadFile;
							downloadFile = new File(exportPath + fn);
							// The check is case-sensitive, so "photo.JPG" is saved as
							// "photo.JPG.jpg".
							if (!fn.endsWith(".jpg")) {
									fn += ".jpg";
									downloadFile = new File(exportPath + fn);
							}
							if (InsightConstants.USE_RESOURCE_BUNDLE)
								((LocaleAwareJLabel) exportInstructionLabel).setText(new ResourceBundleString[] { new KeyString(InsightResourceBundle.PLEASE_WAIT)});
							else
								exportInstructionLabel.setText("Please wait...");
							exportInstructionLabel.repaint();
							// The download runs on the calling thread, so the label only shows its
							// new text if it is repainted immediately.
							Insight.repaintImmediately();

							InsightSmartClient client = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS, iti);
							Object[] urlDescriptions = client.getURLs(imageID, iti);
							// The connection is only needed to look up the URLs. The image itself
							// is fetched afterwards through java.net.URL.
							client.closeConnections();

							// The result is read as nine flat triples of URL, format and
							// Dimension, so entry j sits at 3j, 3j+1 and 3j+2. For example, j=2
							// reads indices 6, 7 and 8. The array must hold at least 27 elements.
							String[] urls = new String[9];
							String[] formats = new String[9];
							Dimension[] sizes = new Dimension[9];
							for (int j = 0; j < urls.length; j++) {
									urls[j] = (String) urlDescriptions[j * 3];
									formats[j] = (String) urlDescriptions[j * 3 + 1];
									sizes[j] = (Dimension) urlDescriptions[j * 3 + 2];
							}
							// number the available resolutions, counting from the last entry down
							int sid = 0;
							int idx[] = new int[9];
							// If only urls[8], urls[5] and urls[2] are present, then idx[8]=0,
							// idx[5]=1 and idx[2]=2. Slots without a URL keep 0.
							for (int j = urls.length - 1; j >= 0; j--) {
									if (urls[j] != null) {
										idx[j] = sid;
										sid++;
									} 
							}
							boolean isJPEG = true;
							String currentURL = null;
							Dimension currentSize = null;
							int currentIdx = 0;
							// fall back to the nearest lower resolution that has a URL
							for (int j = exportResolution; j >= 0 && currentURL == null; j--) {
									if (urls[j] != null) {
										currentURL = urls[j];
										// A slot with a URL must also have a format, or this
										// throws.
										isJPEG = formats[j].equalsIgnoreCase("JPEG");
										currentSize = sizes[j];
										currentIdx = idx[j];
									} 
							}
							if (currentURL != null) {
									try {
										URL u = null;
										if (isJPEG) {
											u = new URL(currentURL);
										} else {
											// Non-JPEG sources are fetched through a generated
											// URL. It uses the slot's index from the numbering
											// above and the full width and height, so currentSize
											// must be set.
											u =
												new URL(
													SidURL
														.generateSidURL(
															currentURL,
															currentIdx,
															0,
															0,
															currentSize.width,
															currentSize.height));
										}
										if (u != null) {
											// The target file is created or truncated before the
											// stream is opened. If opening the stream fails, the
											// file is left empty.
											FileOutputStream fos = new FileOutputStream(downloadFile);
											InputStream is = u.openStream();
											is.available();
											byte[] data = new byte[5000];
											int bytesDownloaded = 0;
											if (InsightConstants.USE_RESOURCE_BUNDLE)
												((LocaleAwareJLabel) exportInstructionLabel).setText(
													new ResourceBundleString[] { 
															new KeyString(
															InsightResourceBundle.DOWNLOADED),
															new KeyString(
																InsightResourceBundle.SPACE_CHAR),
															new ValueString(
																"" + bytesDownloaded),
															new KeyString(
																InsightResourceBundle.SPACE_CHAR),
															new KeyString(
																InsightResourceBundle.BYTES)
													});
											else
												exportInstructionLabel.setText("Downloaded " + bytesDownloaded + " bytes.");
											exportInstructionLabel.repaint();
											Insight.repaintImmediately();
											int bytesRead = is.read(data);
											// The loop ends on a read of 0 or -1. The byte count
											// shown is updated before each 5000-byte block is
											// written.
											while (bytesRead > 0) {
												bytesDownloaded += bytesRead;
												if (InsightConstants.USE_RESOURCE_BUNDLE)
													((LocaleAwareJLabel) exportInstructionLabel).setText(
														new ResourceBundleString[] {
																new KeyString(
																InsightResourceBundle.DOWNLOADED),
																new KeyString(
																		InsightResourceBundle.SPACE_CHAR),
																new ValueString(
																		"" + bytesDownloaded),
																new KeyString(
																		InsightResourceBundle.SPACE_CHAR),
																new KeyString(
																		InsightResourceBundle.BYTES)
														});
												else
													exportInstructionLabel.setText("Downloaded " + bytesDownloaded + " bytes.");
												exportInstructionLabel.repaint();
												Insight.repaintImmediately();
												fos.write(data, 0, bytesRead);
												bytesRead = is.read(data);
											}
											fos.close();
											is.close();
										}
									} catch (IOException e) {
									}
							}
						} else {
							// Cancelling any dialog stops the whole export. Remaining images are
							// skipped, but the menus below are still restored.
							break;
						}
					}
				}
			}
			reactivateMenus();
			deselectMenus();
		}
	}
//------------------------------------------------------------------------
	public void playMultipageDocument(GroupThumbnail it) {
		editMultipageDocument(true,it);
	}
//------------------------------------------------------------------------
	protected void menuPrint() {
		deselectMenus();
		printButton.setSelected(true);
		mainWindow.getContentPane().remove(emptyMenuPanel);
		printMenuPanel.doLayout();
		add(printMenuPanel);
		printMenuPanel.setLocation(54, printButton.getY());
		printMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		// For example, a preferred height of 100 with 5 components gives 110.
		printMenuPanel.setSize(245, printMenuPanel.getPreferredSize().height+(printMenuPanel.getComponentCount()*2));// this line sizes the panel to fit all buttons added
		printMenuPanel.repaint();
	}
//------------------------------------------------------------------------
	protected void searchByPickedField(FieldMapping fm) {
		deselectMenus();
		searchByPickedField = fm;
		remove(emptyMenuPanel);
		remove(emptyBanner);
		add(searchBanner);
		
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJLabel) searchBanner).setText(new ResourceBundleString[] { new KeyString(InsightResourceBundle.SEARCH_BY),  
				new ValueString("" + searchByPickedField)});
			((LocaleAwareJLabel) searchBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
		} else {
			searchBanner.setText("Search by " + searchByPickedField);
			searchBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
		}
		searchBanner.setLocation(70, 137);
		searchBanner.setOpaque(true);
		searchBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		searchBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
		searchBanner.setHorizontalAlignment(SwingConstants.LEFT);
		searchBanner.setSize(229,15);
		searchBanner.repaint();
		searchPanel.removeAll();
		add(searchPanel);
		preparePanel(searchPanel);
		// Clear values picked for any previous field so they are not carried into the new search.
		lastPickedValues = new Object[0];
		// A null field never takes this branch, even when the server supports fuzzy dates.
		if (searchByPickedField != null  && insight.serverSupportsFuzzyDates()) {
			currentCriterion = new FieldCriterion();
			currentCriterion.fieldMapping = searchByPickedField;
			searchByPickedFieldGetFuzzyDate();
		
		} else if (searchByPickedField == null || searchByPickedField.fieldType != 1) {
			searchState = 2;
			// This requires an active group window.
			resultsController =
				new ResultsController(
					groupWindowManager.getActiveWindow().getMultiGroupInfo().getGroupInfos(),
					"item");
			int searchResultsController_width = 225;
			int searchResultsController_height = resultsController.getPreferredHeight();
			// Cap the list so it fits below its 12-pixel top offset. For a panel 300 high and a
			// preferred height of 350, the height becomes 288.
			if (searchResultsController_height > searchPanel.getHeight() - 12)
				searchResultsController_height = searchPanel.getHeight() - 12;
			resultsController.setBounds(
				10,
				12,
				searchResultsController_width,
				searchResultsController_height);
			resultsController.doLayout();
			searchPanel.add(resultsController);
			resultsController.repaint();

			Insight.repaintImmediately();
			// The previous gatherer is marked as no longer needed before a new one replaces it and
			// starts.
			if (uniqueListGatherer != null)
				uniqueListGatherer.setStillNeeded(false);
			uniqueListGatherer = new UniqueListGatherer(resultsController, groupWindowManager.getActiveWindow(), searchByPickedField, "", -1);
			uniqueListGatherer.start();
		
		} else {
				searchByPickedFieldSpeedSearch();
		}
	}

	//------------------------------------------------------------------------
	public static void debugOut(String out) {
		// Level 2 is the default for callers that give no level.
		debugOut(out, 2);
	}

}
