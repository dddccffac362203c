import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
	This class provides all the workspace components and handles the navigation 
of the workspace, it also handles user input for workspace-global elements
 */
public class GroupWorkspace implements ActionListener, ListSelectionListener,
			DocumentListener, MouseMotionListener, MouseListener,
			KeyListener, ProgressManager, SubmitButtonListener,
			CancelButtonListener, SelectionAlteredListener, ItemListener, DataExpanderListener {
	/**
	 * Both icons load in the static initializer through InsightConstants.main, so that must be set
	 * before this class is first loaded.
	 */
	public static final ImageIcon FOLDER_ICON = InsightConstants.main.createImage("images/folder-icon.gif");
	public static final ImageIcon LOCAL_DISK_FOLDER_ICON = InsightConstants.main.createImage("images/folder-icon-local-disk.gif");
	
	
	/** The main object controller. */
	public Insight insight;
	
	/** The main window. */
	public JFrame mainWindow;

	
	
	/*
	
		Right Menu Declarations
	
	 */
	/** save-as menu panel */
	protected JPanel saveAsMenuPanel = new NoLayoutPanel();
	
	protected JTextField saveAsField = new FocusableTextField();
	
	boolean saveAndClose = false;
	
	protected boolean descButtonPressed = false;
	
	
	/** Instruction label shown while appropriate menu is open. */
	protected JLabel emptyBanner, saveAsBanner;
	
	/** Panel containing various informational displays and selection menus. */
	protected JPanel infoWindow = new NoLayoutPanel();
	
	/** panel used when no menus are displayed */
	protected JPanel emptyMenuPanel = new JPanel();
	
	
	protected GroupWindowManager groupWindowManager;	
	
	protected void saveAsGroup(boolean closeAfterSave, int nextAppState) {
		InsightConstants.main.showWaitCursor(true);
		
		// The state is set before and again after deselectMenus(), so from here on it is
		// nextAppState whatever deselectMenus() left behind.
		insight.applicationState = nextAppState;
		deselectMenus();
		
		
		insight.applicationState = nextAppState;
		
		GroupWindow saveWindow = groupWindowManager.getActiveWindow();
		
		// With no active window nothing is shown, but the wait cursor is still cleared at the end.
		if (saveWindow != null) {
	        saveWindow.flashTitle();
	        
			groupWindowManager.setSavingWindow(saveWindow);
			
			mainWindow.getContentPane().remove(emptyBanner);
			add(saveAsBanner);
			// With the resource bundle on, saveAsBanner must be a LocaleAwareJLabel or this cast
			// fails.
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJLabel)saveAsBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
			}
			else {
				saveAsBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
			}
			saveAsBanner.setLocation(70, 137);
			saveAsBanner.setOpaque(true);
			saveAsBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			saveAsBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
			saveAsBanner.setHorizontalAlignment(SwingConstants.LEFT);
			saveAsBanner.setSize(229, 15);
			saveAsBanner.repaint();
		
		// prepare save-as menu
			saveAsMenuPanel.removeAll();
			saveAsMenuPanel.add(saveAsField);
			
			saveAsField.setEnabled(true);
			
			saveAsField.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			saveAsField.setForeground(CollectionConfiguration.TEXT_COLOR);
			saveAsField.setBorder(new CompoundBorder(new MatteBorder(1, 1, 1, 1, CollectionConfiguration.TEXT_COLOR), 
			                        new EmptyBorder(2, 2, 2, 2)));
			saveAsField.setText(groupWindowManager.getActiveWindow().getGroupName());
			saveAsField.setBounds(10, 12, 225, 21);		
			saveAsField.setCaretColor(CollectionConfiguration.TEXT_COLOR);
			saveAsField.addKeyListener(this);
		
			JButton takeOverThisButton = null;
			if (InsightConstants.USE_RESOURCE_BUNDLE)
				takeOverThisButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
			else
				takeOverThisButton = createSmallSubMenuButton("cancel", "cancel");
		
			JLabel label = null;
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				label = new LocaleAwareJLabel(new ResourceBundleString[] {new KeyString(InsightResourceBundle.SAVE_GROUP_INTO)}, SwingConstants.LEFT);
				((LocaleAwareJLabel)label).setFont(InsightResourceBundle.ALT_TEXT_FONT);
			}	
			else {
				label = new JLabel("Save group into:");
				label.setFont(CollectionConfiguration.ALT_TEXT_FONT);
			}
			label.setForeground(CollectionConfiguration.TEXT_COLOR);
			label.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			Vector saveLocations = new Vector();
			
			int buttonLength = 225;
			
			// Kept so later handling knows whether to close the group once it is saved.
			this.saveAndClose = closeAfterSave;
			
			GroupAttributes attributes = saveWindow.getGroupAttributes();
			if (closeAfterSave) {
				// The database location is offered only when db saves are allowed, the window is
				// not read-only and all its images come from one collection; the VCI reference's
				// name is used when present.
				if (insight.canSaveDbGroups() && !saveWindow.isReadOnly() && !saveWindow.hasMultiCollectionImages()) {
					TrinityCollectionInfo collectionInfo = saveWindow.predominantGI.info;
					if (collectionInfo.getVCIReference() != null) {
						collectionInfo = collectionInfo.getVCIReference();
					}
					if (InsightConstants.USE_RESOURCE_BUNDLE)
						saveLocations.addElement(createSmallSubMenuButton(new ValueString(collectionInfo.getCollectionName()), 
							"save-as-to-db-check-overwrite-and-close", FOLDER_ICON, (attributes.groupType == 2)));
					else
						saveLocations.addElement(createSmallSubMenuButton(collectionInfo.getCollectionName(), 
							"save-as-to-db-check-overwrite-and-close", FOLDER_ICON, (attributes.groupType == 2)));
					
				}
				// Only shells with savePriv get a button, but the command suffix is still the
				// array index, so suffixes can skip numbers and must match insight.userGroupShells
				// when the click is handled.
				for (int i = 0; i < insight.userGroupShells.length; i++) {
					if (insight.userGroupShells[i].savePriv) {
						if (InsightConstants.USE_RESOURCE_BUNDLE)
							saveLocations.addElement(createSmallSubMenuButton(new ValueString(insight.userGroupShells[i].name), 
								"save-as-to-user-server-check-overwrite-and-close-" + i, FOLDER_ICON, 
								attributes.groupType == 1 &&
								insight.userGroupShells[i].name.equals(attributes.userGroupName) &&
								insight.userGroupShells[i].codeKey.equals(attributes.userGroupCodeKey)));
						else
							saveLocations.addElement(createSmallSubMenuButton(insight.userGroupShells[i].name, 
								"save-as-to-user-server-check-overwrite-and-close-" + i, FOLDER_ICON, 
								(attributes.groupType == 1 &&
								insight.userGroupShells[i].name.equals(attributes.userGroupName) &&
								insight.userGroupShells[i].codeKey.equals(attributes.userGroupCodeKey))));	
					}
				}
				// groupType 2, 1 and 0 pair with the database, user-server and local-disk buttons;
				// the last argument is true only for the button matching the group's current type,
				// and for user groups also its name and code key.
				if (InsightConstants.USE_RESOURCE_BUNDLE)
					saveLocations.addElement(createSmallSubMenuButton(new KeyString(InsightResourceBundle.LOCAL_DISK), "save-as-to-disk-and-close", LOCAL_DISK_FOLDER_ICON, (attributes.groupType == 0)));
				else
					saveLocations.addElement(createSmallSubMenuButton("local disk", "save-as-to-disk-and-close", LOCAL_DISK_FOLDER_ICON, (attributes.groupType == 0)));
				
				JButton dontSaveButton = null;
				if (InsightConstants.USE_RESOURCE_BUNDLE)
					dontSaveButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.DONT_SAVE), "close-group");
				else
					dontSaveButton = createSmallSubMenuButton("don't save", "close-group");
				
				JLabel message = null;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					message = new LocaleAwareJLabel(new ResourceBundleString[] {new KeyString(InsightResourceBundle.SAVE_GROUP_CHANGES)}, SwingConstants.LEFT);
					((LocaleAwareJLabel)message).setFont(InsightResourceBundle.ALT_TEXT_FONT);
				}
				else {
					message = new JLabel("Save changes to this group?");
					message.setFont(CollectionConfiguration.ALT_TEXT_FONT);
				}
				message.setForeground(CollectionConfiguration.TEXT_COLOR);
				message.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				
				saveAsMenuPanel.add(message);
				saveAsMenuPanel.add(dontSaveButton);
				saveAsMenuPanel.add(takeOverThisButton);
				saveAsMenuPanel.add(label);
				
				message.setBounds(10, 36, 225, 20);
				// Cancel and don't save sit side by side, spanning x 10 to 115 and 130 to 235.
				takeOverThisButton.setBounds(10, 58, 105, CollectionConfiguration.MENU_HEIGHT);
				dontSaveButton.setBounds(130, 58, 105, CollectionConfiguration.MENU_HEIGHT);
				
				// With MENU_HEIGHT 20: the label sits at 80 and the first location button at 102.
				int location = 58+CollectionConfiguration.MENU_HEIGHT+2;
				
				label.setBounds(10, location, buttonLength, 20);
				
				location+=22;
				
				JButton button = null;
				for (int i = 0; i < saveLocations.size(); i++) {
					button = (JButton)saveLocations.elementAt(i);
					saveAsMenuPanel.add(button);
					button.setBounds(10, location, buttonLength, CollectionConfiguration.MENU_HEIGHT);
					location += (CollectionConfiguration.MENU_HEIGHT+2);
					// The last two steps get 10 extra pixels, so local disk, always added last,
					// stands apart. With three locations and MENU_HEIGHT 20 the buttons land at
					// 102, 124 and 156.
					if (i >= saveLocations.size() - 2)
						location += 10;
				}
			}
			else {
				// Without closing there is no don't save button, and the save actions use the
				// commands without the -and-close suffix.
				JLabel message = null;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					message = new LocaleAwareJLabel(new ResourceBundleString[] {new KeyString(InsightResourceBundle.SAVE_GROUP_CHANGES)}, SwingConstants.LEFT);
					((LocaleAwareJLabel)message).setFont(InsightResourceBundle.ALT_TEXT_FONT);
				}
				else {
					message = new JLabel("Save changes to this group?");
					message.setFont(CollectionConfiguration.ALT_TEXT_FONT);
				}
				message.setForeground(CollectionConfiguration.TEXT_COLOR);
				message.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
				
				if (insight.canSaveDbGroups() && !saveWindow.isReadOnly() && !saveWindow.hasMultiCollectionImages()) {
					TrinityCollectionInfo collectionInfo = saveWindow.predominantGI.info;
					if (collectionInfo.getVCIReference() != null) {
						collectionInfo = collectionInfo.getVCIReference();
					}
					if (InsightConstants.USE_RESOURCE_BUNDLE)
						saveLocations.addElement(createSmallSubMenuButton(new ValueString(collectionInfo.getCollectionName()), 
							"save-as-to-db-check-overwrite", FOLDER_ICON, (attributes.groupType == 2)));
					else
						saveLocations.addElement(createSmallSubMenuButton(collectionInfo.getCollectionName(), 
							"save-as-to-db-check-overwrite", FOLDER_ICON, (attributes.groupType == 2)));
					
				}
				for (int i = 0; i < insight.userGroupShells.length; i++) {
					if (insight.userGroupShells[i].savePriv) {
						if (InsightConstants.USE_RESOURCE_BUNDLE)
							saveLocations.addElement(createSmallSubMenuButton(new ValueString(insight.userGroupShells[i].name), 
								"save-as-to-user-server-check-overwrite-" + i, FOLDER_ICON, 
								(attributes.groupType == 1 &&
								insight.userGroupShells[i].name.equals(attributes.userGroupName) &&
								insight.userGroupShells[i].codeKey.equals(attributes.userGroupCodeKey))));
						else
							saveLocations.addElement(createSmallSubMenuButton(insight.userGroupShells[i].name, 
								"save-as-to-user-server-check-overwrite-" + i, FOLDER_ICON, 
								(attributes.groupType == 1 &&
								insight.userGroupShells[i].name.equals(attributes.userGroupName) &&
								insight.userGroupShells[i].codeKey.equals(attributes.userGroupCodeKey))));	
					}
				}
				if (InsightConstants.USE_RESOURCE_BUNDLE)
					saveLocations.addElement(createSmallSubMenuButton(new KeyString(InsightResourceBundle.LOCAL_DISK), "save-as-to-disk", LOCAL_DISK_FOLDER_ICON, (attributes.groupType == 0)));
				else
					saveLocations.addElement(createSmallSubMenuButton("local disk", "save-as-to-disk", LOCAL_DISK_FOLDER_ICON, (attributes.groupType == 0)));
				
				
				saveAsMenuPanel.add(message);
				saveAsMenuPanel.add(takeOverThisButton);
				saveAsMenuPanel.add(label);
				
				message.setBounds(10, 36, 225, 20);
				takeOverThisButton.setBounds(10, 58, 105, CollectionConfiguration.MENU_HEIGHT);
				
				int location = 58+CollectionConfiguration.MENU_HEIGHT+2;
				
				label.setBounds(10, location, buttonLength, 20);
				
				location+=22;
				
				JButton button = null;
				for (int i = 0; i < saveLocations.size(); i++) {
					button = (JButton)saveLocations.elementAt(i);
					saveAsMenuPanel.add(button);
					button.setBounds(10, location, buttonLength, CollectionConfiguration.MENU_HEIGHT);
					location += (CollectionConfiguration.MENU_HEIGHT+2);
					// Same spacing as the close branch; the extra gap separates the local-disk
					// button.
					if (i >= saveLocations.size() - 2)
						location += 10;
				}
			}
		
			
		
			// The save-as panel takes the place of the empty menu panel, as the save-as banner
			// replaced the empty banner.
			mainWindow.getContentPane().remove(emptyMenuPanel);
		
			add(saveAsMenuPanel);
			saveAsMenuPanel.setLocation(54, 155);
			saveAsMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			// The panel fills the info window's height less 41 pixels.
			saveAsMenuPanel.setSize(245, infoWindow.getHeight()-41);
			saveAsMenuPanel.repaint();
		
			// The group name is preselected so typing replaces it straight away.
			saveAsField.selectAll();
			saveAsField.requestFocus();
		}
		
		// Paired with the wait cursor turned on at the start of this method.
		InsightConstants.main.showWaitCursor(false);
		
	}

	
	
	protected void newGroup() {
		deselectMenus();
		debugOut("Creating new group.");
		groupWindowManager.newGroupWindow();
	}
	
	/**
		This method checks to see if the collections specified in a given vector
	are open on the client.
		@param collections The Vector of collections to check.
	 */
	public boolean collectionsOpen(Vector collections) {
		boolean returnval = true;
		// True only when the sizes match and every element is found by equals() in
		// SELECTED_COLLECTIONS; order is ignored, and an empty vector matches an empty selection.
		if (collections.size() == CollectionConfiguration.SELECTED_COLLECTIONS.size()) {
			for (int i = 0; i < collections.size(); i++) {
				if (CollectionConfiguration.SELECTED_COLLECTIONS.indexOf(collections.elementAt(i)) < 0) {
					returnval = false;
					break;
				}
			}
		}
		else {
			returnval = false;
		}
		return returnval;
	}

	/*
	
		Event Handlers
	
	 */
	public void actionPerformed(ActionEvent e) {
		String actionCom = "";
		// Timer events carry their command on the CommandTimer, not in the event, and both kinds
		// go through respondToAction.
		if (e.getSource() instanceof CommandTimer) {
			actionCom = ((CommandTimer)e.getSource()).getCommand();
		}
		else {
			actionCom = e.getActionCommand();
		}
		respondToAction(actionCom);
	}
	
	public void mouseEntered(MouseEvent e) {
		// The hand cursor and rollover color apply to description links only while
		// descButtonPressed is set.
		if (descButtonPressed && e.getSource() instanceof MultilineLabel) {
			MultilineLabel linkDesc = (MultilineLabel)e.getSource();
			linkDesc.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			
			linkDesc.setUrlActive(true, CollectionConfiguration.DATA_LINK_ROLLOVER_COLOR);
		}
		else if (e.getSource() instanceof JButton) {
			JButton button = (JButton)e.getSource();
			// Selected and disabled buttons keep their border unpainted on hover.
			if (!button.isSelected()) {
				if (button.isEnabled()) {
					button.setBorderPainted(true);
				}
			}
		}
		
	}
	
	public void loadFailed() {
		closeCollectionImageProgress();
		
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			updateStatusMessage(new ResourceBundleString[] {new KeyString(InsightResourceBundle.LOADING_DEFAULT_IMAGES), new ValueString("...")});
		}
		else {
			updateStatusMessage("Loading default images...");
		}
		
		try {
			// Holds the calling thread for one second so the status message can be seen; an
			// interrupt only ends the pause early.
			Thread.sleep(1000);
		}
		catch (InterruptedException ie) {
		}
		
	}
}
