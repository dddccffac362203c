import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import luna.MetalButtonUI;

/**
 * Main workspace for the main window. Its panels use absolute positioning, so every component
 * added here needs its bounds set by hand. Menu buttons route their actions and mouse events back
 * to this object.
 */
public class GroupWorkspace implements ActionListener, ListSelectionListener, DocumentListener, MouseMotionListener, MouseListener, KeyListener, ProgressManager, SubmitButtonListener, CancelButtonListener, SelectionAlteredListener, ItemListener, DataExpanderListener {

	public JFrame mainWindow;

	public int leftCushion;

	protected ResultsController resultsController = null;

	protected JPanel exportAsHtmlPanel = new NoLayoutPanel();

	protected JButton searchByDataFields;

	// SEARCH VIEW
	protected JPanel searchPanel = new NoLayoutPanel();
	protected JLabel searchBanner;

	protected Object[] searchPickedValues = new Object[0];
	protected Object[] lastPickedValues = new Object[0];
	protected boolean pickedFieldHierarchySearch = false;
	protected Vector fieldListResults = null;
	protected FieldMapping searchByPickedField = null;

	// NEW SEARCH MENU BUTTONS
	protected JButton fieldButton;
	protected JButton relationButton;
	protected JButton valueButton;

	// EMPTY BANNER
	protected JLabel emptyBanner;

	// EXPORT AS HTML FIELDS (.html)
	protected String exportPath = null;

	protected JPanel infoWindow = new NoLayoutPanel();

	protected JPanel emptyMenuPanel = new JPanel();

	
	protected GroupWindowManager groupWindowManager;


	protected void exportToHtml(int conversionFormat, boolean convertSelected) {
		// ask the user for the export path...
		GroupWindow activeGroupWindow = groupWindowManager.getActiveWindow();
		// Without an active window holding a selection, export does nothing at all.
		if ((activeGroupWindow != null) && (activeGroupWindow.getSelectionSize() > 0)) {
			String htmlFileDialogPrompt = null;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				htmlFileDialogPrompt = InsightConstants.main.getInsightResourceBundle().readProperty(InsightResourceBundle.SPECIFY_HTML_FILE);
			} else {
				htmlFileDialogPrompt = "specify HTML file";
			}
			FileDialog htmlFd = new FileDialog(mainWindow, htmlFileDialogPrompt, FileDialog.SAVE);
			htmlFd.setFilenameFilter(new ExtensionFileFilter("html", "HTML files"));
			if (exportPath != null) {
				htmlFd.setDirectory(exportPath);
			}
			// The save dialog is modal, so this blocks until the user confirms or cancels.
			htmlFd.show();
			// A null file means the dialog was cancelled. In that case nothing is exported and
			// exportPath is kept.
			if (htmlFd.getFile() != null) {
				// The chosen directory is remembered so the next dialog opens there.
				exportPath = htmlFd.getDirectory();
				String conversionFile = htmlFd.getFile();
				// The check is case-sensitive, so "page.HTML" becomes "page.HTML.html".
				if (!conversionFile.endsWith(".html")) {
					conversionFile += ".html";
				}

				HtmlExporter htmlExporter = new HtmlExporter(activeGroupWindow);
				htmlExporter.setConversionFormat(conversionFormat);
				htmlExporter.convertSelectedImages(convertSelected);
				htmlExporter.setConversionDirectoryPath(exportPath);
				htmlExporter.setConversionFileName(conversionFile);

				// Old status labels from a previous export are cleared first.
				exportAsHtmlPanel.removeAll();
				exportAsHtmlPanel.repaint();

				JLabel windowTitle;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					windowTitle = new LocaleAwareJLabel();
					((LocaleAwareJLabel) windowTitle).setFont(InsightResourceBundle.TEXT_FONT);
				} else {
					windowTitle = new JLabel();
					windowTitle.setFont(CollectionConfiguration.TEXT_FONT);
				}
				windowTitle.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				windowTitle.setForeground(CollectionConfiguration.TEXT_COLOR);
				exportAsHtmlPanel.add(windowTitle);
				// Status rows stack at y 12, 36, 60 (98 high) and 164, all 225 wide.
				windowTitle.setBounds(10, 12, 225, 20);

				JLabel converting;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					converting = new LocaleAwareJLabel(new ResourceBundleString[] { new KeyString(InsightResourceBundle.CONVERTING_IMAGE),
							new ValueString("...") });
					((LocaleAwareJLabel) converting).setFont(InsightResourceBundle.TEXT_FONT);
				} else {
					converting = new JLabel("Converting image...");
					converting.setFont(CollectionConfiguration.TEXT_FONT);
				}
				converting.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				converting.setForeground(CollectionConfiguration.TEXT_COLOR);
				exportAsHtmlPanel.add(converting);
				converting.setBounds(10, 36, 225, 20);

				JLabel htmlStatus;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					htmlStatus = new LocaleAwareJLabel();
					((LocaleAwareJLabel) htmlStatus).setFont(InsightResourceBundle.TEXT_FONT);
				} else {
					htmlStatus = new JLabel();
				}
				htmlStatus.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				htmlStatus.setHorizontalAlignment(SwingConstants.CENTER);
				exportAsHtmlPanel.add(htmlStatus);
				htmlStatus.setBounds(10, 60, 225, 98);

				JLabel downloadLabel;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					downloadLabel = new LocaleAwareJLabel(new ResourceBundleString[] { new ValueString("") });
					((LocaleAwareJLabel) downloadLabel).setFont(InsightResourceBundle.TEXT_FONT);
				} else {
					downloadLabel = new JLabel("");
					downloadLabel.setFont(CollectionConfiguration.TEXT_FONT);
				}
				downloadLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				downloadLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
				exportAsHtmlPanel.add(downloadLabel);
				downloadLabel.setBounds(10, 164, 225, 20);

				// The exporter writes progress into these labels, so they must exist before
				// convertToHTML starts.
				htmlExporter.setStatusUpdates(converting, htmlStatus, windowTitle);
				htmlExporter.setDownloadLabel(downloadLabel);

				// Menus are deactivated before conversion begins.
				deactivateMenus();
				htmlExporter.convertToHTML();
			}
		}
	}

	protected void searchByDataFields() {
		// turn off other infoWindow buttons
		deselectMenus();

		pickedFieldHierarchySearch = false;

		// RESET BUTTON ENABLE-SELECTED VALUES...
		fieldButton.setEnabled(true);
		fieldButton.setSelected(true);
		relationButton.setEnabled(false);
		relationButton.setSelected(false);
		valueButton.setEnabled(false);
		valueButton.setSelected(false);

		// UPDATE DISPLAY TO SHOW FIELDS
		add(fieldButton);
		add(relationButton);
		add(valueButton);

		int x = infoWindow.getX();
		int y = 168;

		int yIncrement = CollectionConfiguration.MENU_HEIGHT;
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			yIncrement = InsightConstants.main.getInsightResourceBundle().getHeightValue(InsightResourceBundle.MENU_HEIGHT);
		}
		// The extra pixel leaves a gap between stacked buttons. With a menu height of 20, the
		// buttons sit at y 168, 189 and 210.
		yIncrement++;

		// Subtracting each width right-aligns the buttons against infoWindow's left edge.
		fieldButton.setLocation(x - fieldButton.getWidth(), y + yIncrement * 0);
		relationButton.setLocation(x - relationButton.getWidth(), y + yIncrement * 1);
		valueButton.setLocation(x - valueButton.getWidth(), y + yIncrement * 2);
		fieldButton.repaint();

		moveMenuButtons();
		remove(emptyMenuPanel);
		remove(emptyBanner);

		add(searchBanner);
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJLabel) searchBanner).setText(new ResourceBundleString[] { new KeyString(InsightResourceBundle.SEARCH_BY_DATA_FIELDS) });
			((LocaleAwareJLabel) searchBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
		} else {
			searchBanner.setText("Search by Data Fields");
			searchBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
		}
		searchBanner.setLocation(70, 137);
		searchBanner.setOpaque(true);
		searchBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		searchBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
		searchBanner.setHorizontalAlignment(SwingConstants.LEFT);
		searchBanner.setSize(229, 15);
		searchBanner.repaint();

		add(searchPanel);
		// Clearing the panel first stops repeated searches from stacking scrollers.
		searchPanel.removeAll();
		preparePanel(searchPanel);

		VerticalScroller scroller = new VerticalScroller();

		int buttonCount = 0;
		// fieldListResults starts null and must be filled before this runs.
		for (int i = 0; i < fieldListResults.size(); i++) {
			FieldListResult fieldListResult = (FieldListResult) fieldListResults.elementAt(i);
			// A spacer goes before every result after the first, even one with no searchable
			// fields, so empty standards can leave back-to-back spacers.
			if (i > 0) {
				scroller.addComponent(createSubMenuSpacer());
			}

			boolean subMenuLabelAdded = false;
			for (int j = 0; j < fieldListResult.fieldMappings.size(); j++) {
				FieldMapping fieldMapping = (FieldMapping) fieldListResult.fieldMappings.elementAt(j);

				if (fieldMapping.dataFieldSearchable) {
					JButton subMenuButton;
					if (InsightConstants.USE_RESOURCE_BUNDLE) {
						subMenuButton = createSubMenuButton(new ValueString(fieldMapping.fieldDisplayName), "data-field-selected-" + buttonCount);
					} else {
						subMenuButton = createSubMenuButton(fieldMapping.fieldDisplayName, "data-field-selected-" + buttonCount);
					}

					// Tooltips and disabling apply only when field standards are not assumed
					// synchronized. A field with no references stays visible but disabled.
					if (InsightSmartClient.ASSUME_SYNCHRONIZED_FIELD_STANDARDS == false) {
						if (fieldMapping.referenceCount > 0) {
							if (InsightConstants.USE_RESOURCE_BUNDLE) {
								((LocaleAwareJButton) subMenuButton)
										.setToolTipText(new ResourceBundleString[] {
												new KeyString(InsightResourceBundle.SUPPORTED_BY),
												new KeyString(InsightResourceBundle.SPACE_CHAR),
												new ValueString(fieldMapping.referenceCount + ""),
												new KeyString(InsightResourceBundle.SPACE_CHAR),
												new KeyString(InsightResourceBundle.OF),
												new KeyString(InsightResourceBundle.SPACE_CHAR),
												new ValueString(InsightSmartClient.TOTAL_CONNECTIONS + ""),
												new KeyString(InsightResourceBundle.SPACE_CHAR),
												new KeyString((InsightSmartClient.TOTAL_CONNECTIONS != 1) ? InsightResourceBundle.COLLECTIONS
														: InsightResourceBundle.COLLECTION),
												new KeyString(InsightResourceBundle.SUPPORT_THIS_FIELD) });
							} else {
								subMenuButton.setToolTipText("Supported by " + fieldMapping.referenceCount + " of "
										+ InsightSmartClient.TOTAL_CONNECTIONS + " collection"
										+ Insight.pluralize(InsightSmartClient.TOTAL_CONNECTIONS));
							}
						} else {
							if (CollectionConfiguration.SELECTED_COLLECTIONS.size() > 1) {
								if (InsightConstants.USE_RESOURCE_BUNDLE) {
									((LocaleAwareJButton) subMenuButton).setToolTipText(new ResourceBundleString[] { new KeyString(
											InsightResourceBundle.NOT_SUPPORTED_BY_ANY_COLLECTION) });
								} else {
									subMenuButton.setToolTipText("Not supported by any collection");
								}
							} else {
								if (InsightConstants.USE_RESOURCE_BUNDLE) {
									((LocaleAwareJButton) subMenuButton).setToolTipText(new ResourceBundleString[] { new KeyString(
											InsightResourceBundle.NOT_SUPPORTED_BY_COLLECTION) });
								} else {
									subMenuButton.setToolTipText("Not supported by collection");
								}
							}
							subMenuButton.setEnabled(false);
						}
					}

					// The standard's label is added once, just before its first searchable field.
					// A standard with no searchable fields gets no label.
					if (subMenuLabelAdded == false) {
						debugOut("Adding subMenuLabel: " + fieldListResult.standardName);
						if (InsightConstants.USE_RESOURCE_BUNDLE) {
							scroller.addComponent(createSubMenuLabel(new ResourceBundleString[] { new ValueString(fieldListResult.standardName) },
									CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR));
						} else {
							scroller.addComponent(createSubMenuLabel(fieldListResult.standardName, CollectionConfiguration.SUB_MENU_LABEL_TEXT_COLOR));
						}
						subMenuLabelAdded = true;
					}
					debugOut("Adding subMenuButton: " + fieldMapping.fieldDisplayName);
					scroller.addComponent(subMenuButton);
				}
				// This counts every mapping, including unsearchable ones, so the action command
				// suffix is a flat index across all results. For example, if only mappings 0 and 2
				// are searchable, the commands end in -0 and -2.
				buttonCount++;
			}
		}
		// The scroller fills the window height less leftCushion + 25. For example, a height of 768
		// with a cushion of 100 gives 643.
		scroller.setBounds(10, 12, 225, mainWindow.getSize().height - (leftCushion + 25));
		searchPanel.add(scroller);

		scroller.invalidate();
		scroller.validate();
		scroller.repaint();
		searchPanel.repaint();
	}

	protected void selectNone() {
		GroupWindow selectedGroupWindow = groupWindowManager.getActiveWindow();

		if (selectedGroupWindow != null) {
			selectedGroupWindow.removeAllSelections(true);
			groupWindowManager.setActiveWindow(selectedGroupWindow);
		}
	}

	protected void showSelected() {
		GroupWindow selectedGroupWindow = groupWindowManager.getActiveWindow();

		if (selectedGroupWindow != null) {
			// Menus are deselected even when the selection is empty and nothing is shown.
			deselectMenus();

			if (selectedGroupWindow.isSelectionEmpty() == false) {
				selectedGroupWindow.showSelected();
			}
		}
	}

	protected void searchPickedFieldSelected() {
		Object[] pickedValues = searchPickedValues;
		boolean valuesChanged = false;
		// A null previous pick or a different length counts as a change. Otherwise the values are
		// compared in order, so the same values in another order also count as a change.
		if ((lastPickedValues == null) || (lastPickedValues.length != pickedValues.length)) {
			valuesChanged = true;
		} else {
			CriterionValue criterionValue;
			for (int i = 0; i < pickedValues.length; i++) {
				criterionValue = (CriterionValue) pickedValues[i];
				if (criterionValue.equals((CriterionValue) lastPickedValues[i]) == false) {
					valuesChanged = true;
				}
			}
		}
		// An empty pick never searches and leaves lastPickedValues as it was.
		if ((valuesChanged) && (pickedValues.length > 0)) {
			GroupWindow selectedGroupWindow = groupWindowManager.getActiveWindow();
			if (selectedGroupWindow != null) {
				// The artist story is searched only for a single picked value on a field named
				// "Artist" (any case) with stories enabled. searchByPickedField must be set
				// whenever values are picked.
				if (searchByPickedField.fieldDisplayName.equalsIgnoreCase("Artist") && CollectionConfiguration.DISPLAY_ARTIST_STORIES
						&& (pickedValues.length == 1)) {
					// search display story for matching artist information...
					searchArtistDisplayStory(((CriterionValue) pickedValues[0]).getSearchValue());
				}
				Vector fieldCriteria = new Vector();
				// One criterion is built per picked value, each tied to the picked field.
				for (int i = 0; i < pickedValues.length; i++) {
					FieldCriterion fieldCriterion = new FieldCriterion(0, 1, (CriterionValue) pickedValues[i]);
					fieldCriterion.fieldMapping = searchByPickedField;
					fieldCriteria.addElement(fieldCriterion);
				}
				selectedGroupWindow.setCriteria(fieldCriteria);
			}
			// This is recorded even when no window is active, so the same pick will not search
			// again later.
			lastPickedValues = pickedValues;
		}
	}

	protected JLabel createLabel(String text) {
		return createLabel(new ValueString(text));
	}

	protected JLabel createLabel(ResourceBundleString text) {
		LocaleAwareJLabel label;
		label = new LocaleAwareJLabel(new ResourceBundleString[] { text });
		label.setFont(InsightResourceBundle.TEXT_FONT);
		// Width follows the text and height is fixed at the menu height. Bundle fonts are used
		// whatever USE_RESOURCE_BUNDLE says.
		label.setSize(label.getPreferredSize().width, InsightResourceBundle.MENU_HEIGHT);

		label.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		label.setForeground(CollectionConfiguration.TEXT_COLOR);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		return label;
	}

	protected JButton createMenuButton(String text, String actionCommand) {
		return createMenuButton(new ValueString(text), actionCommand);
	}

	protected void add(java.awt.Component comp) {
		// Inserting at index 1 puts the component in front of everything except the component at
		// index 0. The content pane must already hold at least one component, or AWT rejects the
		// index. Adding a component that is already present moves it, so repeated calls do not
		// duplicate it.
		mainWindow.getContentPane().add(comp, 1);
	}

	protected JButton createMenuButton(ResourceBundleString text, String actionCommand) {
		return createMenuButton(new ResourceBundleString[] { text }, actionCommand);
	}

	protected JButton createMenuButton(ResourceBundleString[] text, String actionCommand) {
		LocaleAwareJButton button;
		button = new LocaleAwareJButton(text) {

			// This returns the mouse point in mainWindow coordinates rather than the button's own.
			public Point getToolTipLocation(MouseEvent e) {
				return SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), mainWindow);
			}
		};
		// The MetalButtonUI must be installed before the cast below, or that cast fails.
		button.setUI(new MetalButtonUI());
		((MetalButtonUI) button.getUI()).disableSelectColor();

		button.setFont(InsightResourceBundle.BUTTON_FONT);
		// Menu buttons are 46 wide. Search menu buttons widen this to 48.
		button.setSize(46, InsightResourceBundle.MENU_HEIGHT);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setOpaque(false);
		button.setFocusPainted(false);
		button.setActionCommand(actionCommand);
		button.addActionListener(this);
		button.addMouseListener(this);
		button.setHorizontalAlignment(SwingConstants.RIGHT);
		button.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, CollectionConfiguration.DISABLED_COLOR));
		return button;
	}

	protected JButton createSearchMenuButton(String text, String actionCommand) {
		return createSearchMenuButton(new ValueString(text), actionCommand);
	}

	protected JButton createSearchMenuButton(ResourceBundleString text, String actionCommand) {
		return createSearchMenuButton(new ResourceBundleString[] { text }, actionCommand);
	}

	protected JButton createSearchMenuButton(ResourceBundleString[] text, String actionCommand) {
		JButton searchMenuButton = createMenuButton(text, actionCommand);
		((LocaleAwareJButton) searchMenuButton).setSize(48, InsightResourceBundle.MENU_HEIGHT);
		searchMenuButton.setBorderPainted(false);
		searchMenuButton.setFocusPainted(false);
		return searchMenuButton;
	}

	public ResultsController getResultsController() {
		return resultsController;
	}

	protected void positionGroupWorkspace() {
		if (CollectionConfiguration.DEBUG_WINDOW_SIZE == false) {
			// place window at upper left of screen and scale to size of screen
			if (InsightConstants.EXECUTING_ON_MACINTOSH) {
				// On Macintosh only the height grows, by 4.
				mainWindow.setSize(new Dimension(InsightConstants.screenSize.width, InsightConstants.screenSize.height + 4));
			} else {
				// The window is 10 larger than the screen and placed at x -5, so 5 pixels hang
				// past each side.
				mainWindow.setSize(new Dimension(InsightConstants.screenSize.width + 10, InsightConstants.screenSize.height + 10));
			}
			mainWindow.setLocation(-5, -24);
		} else {
			// DEBUG: place window at upper left of screen and scale to a smaller size
			// for debugging...
			mainWindow.setBounds(0, 0, 700, 500);
			mainWindow.setLocation(-5, -24);
		}
	}

	protected void openInitialGroup() {
		deselectMenus();

		// CREATE THE INITIAL GROUP WINDOW
		debugOut("Opening the initial group.");
		
		groupWindowManager.addInitialGroupWindow();
	}
}
