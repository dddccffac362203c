import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

// =============================== CLASS =====================================
/**
 * The LinkSaveWindow is the window that appears when the user chooses to
 * save a link.  It is built as a sublcass of JPanel so that it can be used
 * in different ways.
 */
// ===========================================================================
class LinkSaveWindow extends JPanel implements ActionListener {


	/**
	 * A string for an ActionCommand to cancel the save window.
	 */
	public static final String CANCEL_SAVE_WND = "cancel-save-window";

	/**
	 * A string for an ActionCommand to save the link within a Collection.
	 */
	public static final String COLLECTION_SAVE = "save-link-to-collection";

	/**
	 * A string for an ActionCommand to save the link within a User Group.  The
	 * index of the User Group should be added to the end to make a unique
	 * ActionCommmand.
	 */
	public static final String USER_GROUP_SAVE = "save-link-to-user-group-";

	/**
	 * A string for an ActionCommand to save the link to local disk.
	 */
	public static final String LOCAL_DISK_SAVE = "save-link-to-local-disk";


	/**
	 * The value to skip between components on the window.
	 */
	public static final int SPACING = 4;

	/**
	 * The editor window that generated this window.
	 */
	protected LinkEditorWindow editorWindow;

	/**
	 * The Link to be saved using this window.
	 */
	protected LinkData link;

	/**
	 * JLabel component for this class. The label at the top of the SaveLink
	 * window.
	 * <p>
	 * @see JLabel
	 */
	protected JLabel label1 = null;

	/**
	 * JLabel component for this class.  The label for the list of save locations,
	 * at the center of the window.
	 * <p>
	 * @see JLabel
	 */
	protected JLabel label2 = null;

	/**
	 * A <code>JButton</code> that cancels the save.
	 */
	protected JButton cancelButton = null;

	/**
	 * A <code>VerticalScroller</code> object which is used to allow vertical
	 * scrolling of the Vector of User Groups that are possible save locations.
	 */
	protected VerticalScroller saveButtonScroller = null;

	/**
	 * The buttons for each option for saving the link.
	 */
	protected Vector saveButtons = new Vector();

	/**
	 * Creates a new <code>LinkSaveWindow</code> offering the collection, the
	 * User Groups and the local disk as save locations for the given link.
	 */
	// ============================= CONSTRUCTOR ===============================
	public LinkSaveWindow(LinkEditorWindow ew, LinkData l, boolean newLink) {
		// ======================== CONSTRUCTOR ===============================
		super(null);
		this.setOpaque(true);
		this.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);

		// Registering mouse listeners makes this panel receive mouse events over its area, so
		// clicks do not fall through to components beneath it.
		this.addMouseListener(new DeadMouseAdapter());
		this.addMouseMotionListener(new DeadMouseMotionAdapter());

		this.editorWindow = ew;
		this.link = l;

		/* Set up labels and buttons. */
		if(InsightConstants.USE_RESOURCE_BUNDLE){
			// Both branches build the same three components; only the source of the text differs.
			label1 = editorWindow.createLabel(new ResourceBundleString[]{new KeyString(InsightResourceBundle.SAVE_LINK)});
			label2 = editorWindow.createLabel(new ResourceBundleString[]{new KeyString(InsightResourceBundle.SAVE_LINK_INTO)});
			cancelButton = editorWindow.createButton(new ResourceBundleString[]{new KeyString(InsightResourceBundle.CANCEL)},
					CANCEL_SAVE_WND, 105,
					2,
					this);
		}
		else{
			label1 = editorWindow.createLabel("Save link?");
			label2 = editorWindow.createLabel("Save link into:");
			cancelButton = editorWindow.createButton("cancel",
					CANCEL_SAVE_WND, 105,
					2,
					this);
		}

		/* The button scroller. */
		saveButtonScroller = new VerticalScroller(2);
		saveButtonScroller.setOpaque(false);
		saveButtonScroller.getViewport().setOpaque(false);
		saveButtonScroller.getInternalPanel().setOpaque(false);

		JButton createdButton = null;

		Insight insightRef = InsightConstants.main;

		// If we have the correct privileges...
		/* Trinity information about a specific flat Collection. */
		TrinityCollectionInfo flatTCI = 
			CollectionConfiguration.getSelectedFlatTCI(l);

		// The collection button is offered only when the selected flat collection grants link
		// privilege.
		if(flatTCI != null && flatTCI.linkPriv) {
			String collLabel;
			if(flatTCI == null) {
				collLabel = l.getInstitutionID() + "-" + l.getCollectionID();
			}
			else {
				collLabel = flatTCI.getCollectionName();
			}
			// The last argument marks the current save location. For a new link no button is
			// marked.
			createdButton = insightRef.getGroupWorkspace().createSmallSubMenuButton(
											collLabel,
											COLLECTION_SAVE,
											GroupWorkspace.FOLDER_ICON,
											this,
											newLink ? false :
											(l.getSaveLocation() == LinkData.COLLECTION));
			saveButtons.addElement(createdButton);

			/* Add the button to the scroller. */
			saveButtonScroller.addComponent(createdButton);
		}

		for(int i = 0; i <
								insightRef.userGroupShells.length; i++) {

			// Only groups with save privilege get a button. The command carries the index into
			// userGroupShells, not the button's position, so actionPerformed can look up the group
			// directly.
			if(insightRef.userGroupShells[i].savePriv) {

				// A group counts as the current location only when the save location, the name and
				// the code key all match.
				createdButton = insightRef.getGroupWorkspace().createSmallSubMenuButton(
						insightRef.userGroupShells[i].name,
						LinkSaveWindow.USER_GROUP_SAVE + i,
						GroupWorkspace.FOLDER_ICON,
						this,
						newLink ? false : ((l.getSaveLocation() == LinkData.USER_GROUP) &&
						(insightRef.userGroupShells[i].name.equals(l.getGroupName())) &&
						(insightRef.userGroupShells[i].codeKey.equals(l.getGroupCodeKey()))));
				saveButtons.addElement(createdButton);

				/* Add the button to the scroller. */
				saveButtonScroller.addComponent(createdButton);
			}
		}
		createdButton = null;
		if(InsightConstants.USE_RESOURCE_BUNDLE){
			createdButton = insightRef.getGroupWorkspace().createSmallSubMenuButton(
											new ResourceBundleString[]{new KeyString(InsightResourceBundle.LOCAL_DISK_LC)},
											LinkSaveWindow.LOCAL_DISK_SAVE,
											GroupWorkspace.LOCAL_DISK_FOLDER_ICON,
											this,
											newLink ? false :
										(l.getSaveLocation() == LinkData.LOCAL_DISK));
		}
		else{
			
			createdButton = insightRef.getGroupWorkspace().createSmallSubMenuButton(
											"local disk",
											LinkSaveWindow.LOCAL_DISK_SAVE,
											GroupWorkspace.LOCAL_DISK_FOLDER_ICON,
											this,
											newLink ? false :
										(l.getSaveLocation() == LinkData.LOCAL_DISK));
		}
		// The local disk option is always offered and is always the last button.
		saveButtons.addElement(createdButton);

		/* Add the button to the scroller. */
		saveButtonScroller.addComponent(createdButton);

		this.add(label1);

		this.add(label2);

		this.add(cancelButton);

		this.add(saveButtonScroller);
	}


	// =============================== METHOD ===================================
	/**
	 * This method displays the passed message to the console if advanced
	 * debugging mode is enabled, using the current component's name.
	 * <p>
	 * @param msg A string containing the message to print to the command
	 * window if advanced debugging is turned on for this class.
	 * <p>
	 * @see debugOut(String, int)
	 */
	// =============================== METHOD ===================================
	public static void debugOut(String msg) {
		// ======================== METHOD ======================================
		debugOut(msg, 2);
	}


	// =============================== METHOD ===================================
	/**
	 * This method displays the passed message to the console (levels 1 and
	 * lower) if advanced debugging mode (level 2) is enabled, using the
	 * current component's name.
	 * <p>
	 * @param msg A string containing the message to print to the command
	 * window if advanced debugging is turned on for this class.
	 * @param     level An integer that allows the user to add several
	 * debugging statements within a class and only print those equal to
	 * or greater than a certain level.  Has a range of 1-5, where 1 (the
	 * default is essential debug statements, and 5 is tightly nested debugging
	 * statements.
	 */
	// =============================== METHOD ===================================
	public static void debugOut(String msg, int level) {
		// ======================== METHOD ======================================
		Debug.debugOut("LinkSaveWindow" + ": " + msg, level);
	}


	/**
	 * Used to receive the results of various buttons on this window.
	 * <p>
	 * @param evt the action that called this method (GUI events.)
	 */
	// =============================== METHOD ===================================
	public void actionPerformed(ActionEvent evt) {
		// ===============================METHOD =================================
		String actionCommand = evt.getActionCommand();

		debugOut("Received action: " + actionCommand);

		if(actionCommand.equals(LinkSaveWindow.CANCEL_SAVE_WND)) {
			editorWindow.showSaveWindow(false);
		}
		else if(actionCommand.equals(LinkSaveWindow.COLLECTION_SAVE)) {
			editorWindow.saveLink(LinkData.COLLECTION);
		}
		else if(actionCommand.startsWith(LinkSaveWindow.USER_GROUP_SAVE)) {
			try {
				// The text after the prefix is parsed as the group index. A parse failure or an
				// out-of-range index is caught and logged, and nothing is saved.
				int ugIndex = Integer.parseInt(actionCommand.substring(LinkSaveWindow.USER_GROUP_SAVE.length()));
				editorWindow.saveLink(LinkData.USER_GROUP,
										InsightConstants.main.userGroupShells[ugIndex]);
			}
			catch(Exception e) {
				debugOut("Exception at actionPerformed: " + e);
			}
		}
		else if(actionCommand.equals(LinkSaveWindow.LOCAL_DISK_SAVE)) {
			editorWindow.saveLink(LinkData.LOCAL_DISK);
		}
	}


	/**
	 * Lays out the labels, the cancel button and the scroller of save buttons.
	 */
	// =============================== METHOD ===================================
	public void doLayout() {
		// ===============================METHOD =================================

		Rectangle bounds = this.getBounds();

		int currentX = LinkSaveWindow.SPACING;

		int currentY = LinkSaveWindow.SPACING;

		// Components stack top to bottom, each advancing currentY by its height plus SPACING. Only
		// locations are set here; sizes come from createLabel and createButton.
		this.label1.setLocation(currentX, currentY);
		currentY += label1.getHeight() + LinkSaveWindow.SPACING;
		this.cancelButton.setLocation(currentX, currentY);
		currentY += cancelButton.getHeight() + LinkSaveWindow.SPACING;

		this.label2.setLocation(currentX, currentY);
		currentY += label2.getHeight() + LinkSaveWindow.SPACING;

		/* Width of each save button inside the scroller. */
		int buttonWidth = bounds.width - (LinkSaveWindow.SPACING * 3) - 22;

		// Every save button gets width bounds.width - 3*SPACING - 22. Example: a width of 200
		// gives 200 - 12 - 22 = 166.
		for(int i = 0; i < saveButtons.size(); i++) {

			JButton currButton = (JButton) (saveButtons.elementAt(i));
			currButton.setSize(buttonWidth, currButton.getHeight());
		}

		// Example: height 300 with label2 ending at 60 gives 300 - 8 - 60 = 232. The scroller
		// starts at 64 and ends at 296, leaving SPACING below it.
		this.saveButtonScroller.setBounds(LinkSaveWindow.SPACING,
							currentY,
							bounds.width - (LinkSaveWindow.SPACING * 2),
							bounds.height - (LinkSaveWindow.SPACING * 2) -
							label2.getY() - label2.getHeight());
		// The internal panel is laid out after the button widths change, so it uses the new sizes.
		this.saveButtonScroller.getInternalPanel().doLayout();

		this.saveButtonScroller.invalidate();
		this.saveButtonScroller.validate();
		this.saveButtonScroller.repaint();
		this.saveButtonScroller.getVerticalScrollBar().doLayout();
		this.saveButtonScroller.getVerticalScrollBar().repaint();
	}
}
