import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * The ImageWorkspace is conceptually the media player for Insight. It holds
 * the desktop pane on which the media viewers, the control panel and the
 * status bar are displayed.
 */
class ImageWorkspace implements KeyListener {

	////////////////////////////////
	// Public constants
	////////////////////////////////

	/**
	 * The height of the progress bar in pixels.
	 */
	public static int PROGRESS_BAR_HEIGHT = 4;

	////////////////////////////////
	// End Public constants
	////////////////////////////////

	/**
	 * The parent frame of the image workspace, of type JFrame. The
	 * imageWorkspaceFrame is the actual displaying frame.
	 */
	protected JFrame imageWorkspaceFrame;

	/**
	 * The single instance of Insight.
	 */
	protected Insight main;

	/**
	 * The component contained directly by imageWorkspaceFrame. In turn, it
	 * contains all of the imageWorkspace elements.
	 */
	protected JDesktopPane imageWorkspaceDesktopPane;

	/**
	 * The ControlPanel instance, an important element of the imageWorkspace.
	 */
	protected ControlPanel controlPanel;

	/**
	 * This variable contains references to all the thumbnails which can be
	 * selected on the control panel to be displayed in the preview window of
	 * the control panel.
	 */
	protected Vector referenceThumbnails = new Vector();

	/**
	 * This vector contains OpenImage objects, references to objects the user
	 * has chosen to view. Each entry in the vector identifies a MediaViewer
	 * object being displayed.
	 */
	protected Vector openImages = new Vector();

	/**
	 * This vector contains Presentation objects, referenced for the Remote
	 * Control manager to locate the active Presentation when commands come
	 * from the RemoteControl.
	 */
	protected Vector openPresentations = new Vector();

	/**
	 * This variable contains the RemoteControlManager to allow management of
	 * MultiviewImage channel selection.
	 */
	private RemoteControlManager remoteManager;

	/**
	 * This variable contains multiview windows, the result of opening a
	 * multiview entity.
	 */
	protected Vector openMultiviewImages = new Vector();

	/**
	 * This variable contains multipage document windows, the result of
	 * opening a multipage document.
	 */
	protected Vector openMultipageDocuments = new Vector();

	/**
	 * The large thumbnail frame displayed as a preview for the user.
	 */
	protected LargeThumbnailFrame largeThumbnailFrame;

	/**
	 * The status bar displayed on the bottom of the frame.
	 */
	protected StatusBar statusBar;

	/**
	 * The glassPanelEnabled variable will only be set to true when dragging an
	 * entity around.
	 */
	protected boolean glassPanelEnabled = false;

	/**
	 * The glassPanel is a reference to the glass panel of the ImageWorkspace.
	 */
	protected JPanel glassPanel;

	/**
	 * The activeMediaViewer variable will hold a reference to the only active
	 * media viewer displayed in the image workspace.
	 */
	protected MediaViewer activeMediaViewer = null;

	/**
	 * The ImageWorkspaceProgressBar instance that reports the progress of the
	 * loading of an image or video clip in the Image Workspace.
	 */
	protected ImageWorkspaceProgressBar iwProgressBar = null;

	/**
	 * The dividerLine is a JLabel without text. It simply stretches the width
	 * of the window and acts as a visual separator between the desktop pane and
	 * the status bar.
	 */
	protected JLabel dividerLine;

	/**
	 * The statusArea is a JPanel with the Status Bar and the divider line in
	 * it.
	 */
	protected JPanel statusArea;

	/**
	 * A flag to indicate if the shift key is pressed or not.
	 */
	protected boolean shiftKeyDepressed = false;

	/**
	 * A flag to indicate if the control key is pressed or not.
	 */
	protected boolean controlKeyDepressed = false;

	/**
	 * Constructor for ImageWorkspace.
	 * 
	 * @param mainIn the main Insight instance.
	 */
	public ImageWorkspace(Insight mainIn) {
		this.main = mainIn;

		imageWorkspaceFrame = new JFrame();

		// Closing this frame exits the whole program instead of only hiding the window.
		imageWorkspaceFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				main.exitProgram();
			}
		});

		imageWorkspaceFrame.setTitle("Insight");
		// Not resizable, because child bounds such as the glass pane, progress bar and divider are
		// computed once from the frame size.
		imageWorkspaceFrame.setResizable(false);
		Image insightIcon = Toolkit.getDefaultToolkit().getImage(
				"images/insight-icon.gif");
		imageWorkspaceFrame.setIconImage(insightIcon);
		imageWorkspaceFrame.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		imageWorkspaceFrame.getContentPane().setBackground(CollectionConfiguration.BACKGROUND_COLOR);
		imageWorkspaceFrame.getContentPane().setLayout(new BorderLayout());

		imageWorkspaceDesktopPane = new JDesktopPane();
		getDesktop().setDesktopManager(new LunaDesktopManager());
		getDesktop().setOpaque(true);

		dividerLine = new JLabel();
		dividerLine.setBackground(CollectionConfiguration.TEXT_COLOR);
		dividerLine.setOpaque(true);

		statusArea = new JPanel();
		statusArea.setLayout(new BorderLayout());
		statusArea.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		statusArea.setOpaque(true);

		// Set it to catch keys.
		imageWorkspaceFrame.addKeyListener(this);

		statusBar = new StatusBar();

		statusArea.add(dividerLine, BorderLayout.NORTH);
		statusArea.add(statusBar, BorderLayout.CENTER);

		glassPanel = new JPanel();
		// A null layout lets the dragged component be placed by absolute coordinates on the glass
		// pane.
		glassPanel.setLayout(null);
		glassPanel.setOpaque(false);
		imageWorkspaceFrame.setGlassPane(glassPanel);

		// disable the glass panel
		enableGlassPanel(false);

		// Add the elements into the frame's contentpane.
		imageWorkspaceFrame.getContentPane().add(getDesktop(),
				BorderLayout.CENTER);
		imageWorkspaceFrame.getContentPane().add(statusArea,
				BorderLayout.SOUTH);

	}

	/**
	 * Remove an image entity in the Image Workspace.
	 * 
	 * @param mediaViewer the MediaViewer instance to remove.
	 */
	public void removeMediaViewer(MediaViewer mediaViewer) {
		// Close the media viewer.
		mediaViewer.close();

		// Only the first OpenImage wrapping this viewer is removed. The break also stops the loop
		// before the index could skip an element shifted down by removeElement.
		for (int i = 0; i < getOpenImages().size(); i++) {
			OpenImage oi = (OpenImage) getOpenImages().elementAt(i);
			if (oi.mediaViewer == mediaViewer) {
				getOpenImages().removeElement(oi);
				break;
			}
		}
		OpenImage mvr = null;
		for (int i = 0; i < getOpenImages().size(); i++) {
			mvr = ((OpenImage) getOpenImages().elementAt(i));
			// JDesktopPane.getPosition returns 0 for the frontmost component within its layer, so
			// this finds the viewer now on top after the removal. If no viewer sits at position 0,
			// mvr is reset to null and the "nothing left" branch runs.
			if (getDesktop().getPosition(
					mvr.mediaViewer) == 0) {
				break;
			}
			// Reset on every non-matching pass, so mvr is non-null after the loop only when the
			// break was taken.
			mvr = null;
		}
		if (mvr != null) {
			mvr.mediaViewer.setActive();
		}
		else {
			for (int i = 0; i < getReferenceThumbnails().size(); i++) {
				ControlPanelThumbnail refThumb = (ControlPanelThumbnail) getReferenceThumbnails().elementAt(i);
				// Clear the view.
				refThumb.clearView();
			}
			controlPanel.allMediaViewersClosed();
			getLargeThumbnailFrame().setVisible(false);
			// Show status bar information.
			getStatusBar().updateStatus("");

		}
	}

	/**
	 * Close all the images.
	 */
	public void closeAllMediaPlayers() {
		OpenImage oi;
		for (int i = 0; i < openImages.size(); i++) {
			oi = (OpenImage) openImages.elementAt(i);
			oi.mediaViewer.close();

		}
	}

	/**
	 * Identify a received message as a MultipageDocument and place it in the
	 * list of Multiple page document entities.
	 * 
	 * @param series the series instance containing MPD data.
	 * @param backgroundWindow the background GroupWindow
	 * @return the MultipageDocument instance created.
	 */
	public MultipageDocument addMultipageDocument(
			MultipageDocumentSeries series,
			GroupWindow backgroundWindow) {
		MultipageDocument mpd = new MultipageDocument(series, this, backgroundWindow);
		// Now that we have created this MultipageDocument, add it to the
		// vector.
		openMultipageDocuments.addElement(mpd);
		// Automatically set the new Multipage document to active.
		mpd.setActive(true);

		// Activate this MultipageDocument.
		activateMultipageDocument(mpd);

		return mpd;
	}

	/**
	 * Remove a Multipage Document entity from the vector. This is a callback
	 * for instances that want to remove themselves from the image workspace.
	 * 
	 * @param mpd an mpd.
	 */

	public void removeMultipageDocument(MultipageDocument mpd) {
		openMultipageDocuments.removeElement(mpd);
		// After a removal, the first remaining document is activated. When none remain, control
		// falls back to the first open presentation.
		if (openMultipageDocuments.size() > 0) {
			activateMultipageDocument((MultipageDocument) (openMultipageDocuments.firstElement()));
		}
		else {
			// Tell the RemoteControl Manager that no Multipage Document is
			// currently active.
			getRemoteManager().setActiveMultipageDocument(null);
			if (openPresentations.size() > 0) {
				activatePresentation((Presentation) (openPresentations.firstElement()));
			}
		}
	}

	/**
	 * Activate a media viewer.
	 * 
	 * @param mediaViewer the media viewer to activate.
	 */
	public synchronized void activateMediaViewer(MediaViewer mediaViewer) {
		// A null or closing viewer deactivates every open viewer. activeMediaViewer is left
		// unchanged, so getActiveMediaViewer may still return it.
		if (mediaViewer == null || mediaViewer.isClosing()) {
			// turn all of them off
			for (int i = 0; i < openImages.size(); i++) {
				((OpenImage) openImages.elementAt(i)).mediaViewer.setActive(false);
			}
			return;
		}
		activeMediaViewer = mediaViewer;

		for (int i = 0; i < openImages.size(); i++) {
			OpenImage oi = (OpenImage) openImages.elementAt(i);
			// if this is not the view to be activated, deactivate it
			if (!mediaViewer.equals(oi.mediaViewer)) {
				oi.mediaViewer.setActive(false);
			}
		}

	}

	/**
	 * Returns the active media viewer.
	 * 
	 * @return the active MediaViewer, or null if none was activated.
	 */
	public MediaViewer getActiveMediaViewer() {
		return activeMediaViewer;
	}

	/**
	 * Updates the object and image ids stored for an image viewer.
	 * 
	 * @param imageViewer the ImageViewer whose ids changed.
	 */
	public void renameImageViewer(ImageViewer imageViewer) {
		for (int i = 0; i < getOpenImages().size(); i++) {
			OpenImage oi = (OpenImage) getOpenImages().elementAt(i);
			if (oi.mediaViewer == imageViewer) {
				oi.objectID = imageViewer.getObjectID();
				oi.imageID = imageViewer.getImageID();
				break;
			}
		}
	}

	/**
	 * Returns a flag indicating if the glassPanel is enabled.
	 * 
	 * @return a boolean, true if the glass pane is enabled.
	 */
	public boolean isGlassPanelEnabled() {
		return glassPanelEnabled;
	}

	/**
	 * Returns the glass panel.
	 * 
	 * @return the glass panel of the image workspace.
	 */
	public JPanel getGlassPanel() {
		return glassPanel;
	}

	/**
	 * Show the Image Workspace.
	 */
	public void showImageWorkspace() {
		imageWorkspaceFrame.setVisible(true);
		main.getGroupWorkspace().getFrame().setVisible(false);
		// Bring this window to the front.
		imageWorkspaceFrame.toFront();
		imageWorkspaceFrame.requestFocus();
	}

	/**
	 * Creates the control panes. Called when the image workspace is made
	 * visible. This method only sizes the status bar if the controlpanels are
	 * already created.
	 */
	public void createControlPanel() {
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			// The status bar height is 20 pixels plus the GW_BOTTOM_OFFSET value from the resource
			// bundle when one is in use.
			statusBar.setPreferredSize(new Dimension(
					imageWorkspaceFrame.getSize().width, 20 + InsightConstants.main.getInsightResourceBundle()
							.getHeightValue(InsightResourceBundle.GW_BOTTOM_OFFSET)));
		}
		else {
			statusBar.setPreferredSize(new Dimension(
					imageWorkspaceFrame.getSize().width, 20));
		}

		// Everything inside this block runs once. Later calls only resize the status bar.
		if (controlPanel == null) {
			// Ensure proper placement of this window.
			positionImageWorkspace();

			dividerLine.setPreferredSize(new Dimension(
					imageWorkspaceFrame.getSize().width, 1));

			// Set the desktoppane's background color.
			getDesktop().setBackground(CollectionConfiguration.WINDOW_BACKGROUND);

			// set up all the components once here at the beginning,
			// so we won't have to do this later
			controlPanel = new ControlPanel(this);
			getDesktop().add(controlPanel, JLayeredPane.PALETTE_LAYER);

			// Create a new RemoteControlManager instance.
			remoteManager = new RemoteControlManager(getDesktop(),
					getStatusBar());

			// Instantiate the large thumbnail frame at this point as well.
			largeThumbnailFrame = new LargeThumbnailFrame(this);
			// One layer below the control panel, so the preview frame always appears beneath it.
			getDesktop().add(largeThumbnailFrame, new Integer(
					JLayeredPane.PALETTE_LAYER.intValue() - 1));
			// The large thumbnail is registered as a reference thumbnail, so removeMediaViewer and
			// removeAllMediaViewers clear it along with the others.
			largeThumbnailFrame.setVisible(false);

			// Add the largeThumbnail as a reference thumb.
			referenceThumbnails.addElement(largeThumbnailFrame.getThumbnail());

			imageWorkspaceFrame.getContentPane().doLayout();
			statusArea.doLayout();
			statusBar.updateStatus();
		}
	}
	
	
	////////////////////////////////
	// Key Listener methods
	//////////////////////////////// 

	/**
	 * Capture the shift and control keys and set the proper flag.
	 * 
	 * @param e the key event triggered.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
			shiftKeyDepressed = true;
		}
		else if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
			controlKeyDepressed = true;
		}
	}

	/**
	 * Returns whether the shift key is pressed.
	 * 
	 * @return true if the shift key is pressed.
	 */
	public boolean isShiftKeyDepressed() {
		return shiftKeyDepressed;
	}

	/**
	 * Returns whether the control key is pressed.
	 * 
	 * @return true if the control key is pressed.
	 */
	public boolean isControlKeyDepressed() {
		return controlKeyDepressed;
	}

	/**
	 * Ignored.
	 * 
	 * @param e the key event triggered.
	 */
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Clears the modifier flags and dispatches keyboard shortcuts to the
	 * remote manager and the control panel buttons.
	 * 
	 * @param e the key event triggered.
	 */
	public void keyReleased(KeyEvent e) {
		// Shortcuts act on key release. Shift and Ctrl only update the modifier flags, which read
		// false again on release.
		if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
			shiftKeyDepressed = false;
		}
		else if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
			controlKeyDepressed = false;
		}
		else if (e.getKeyCode() == KeyEvent.VK_UP) {
			// The arrow keys assume the remote manager exists. Before createControlPanel has run,
			// this dereferences null.
			getRemoteManager().upArrowPressed();
		}
		else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			getRemoteManager().downArrowPressed();
		}
		else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			getRemoteManager().leftArrowPressed();
		}
		else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			getRemoteManager().rightArrowPressed();
		}
		else if (e.getKeyCode() == KeyEvent.VK_W) {
			nextWindow();
		}
		else if (e.getKeyCode() == KeyEvent.VK_A) {
			// Single-letter shortcuts do nothing before the control panel exists. They fire
			// regardless of modifiers, except B, F5 and L, which require Ctrl.
			if (controlPanel != null) {
				controlPanel.controlArrow.doClick();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_X) {
			if (controlPanel != null) {
				controlPanel.controlClose.doClick();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_Z) {
			if (controlPanel != null) {
				controlPanel.controlEnlarge.doClick();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_U) {
			if (controlPanel != null) {
				controlPanel.controlReduce.doClick();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_D) {
			if (controlPanel != null) {
				controlPanel.controlInfo.doClick();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_S) {
			if (controlPanel != null) {
				controlPanel.controlPan.doClick();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_M) {
			if (controlPanel != null) {
				controlPanel.controlMaximize.doClick();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_T) {
			if (controlPanel != null) {
				controlPanel.controlMinimize.doClick();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_P) {
			if (controlPanel != null) {
				controlPanel.controlPrint.doClick();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_H) {
			if (controlPanel != null) {
				controlPanel.controlHelp.doClick();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_R) {
			if (controlPanel != null) {
				controlPanel.controlReturn.doClick();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_V) {
			if (controlPanel != null) {
				controlPanel.controlMinimizeControl.doClick();
			}
		}

		else if (e.getKeyCode() == KeyEvent.VK_B) {
			// Report a bug with control-B
			if (e.isControlDown()) {
				BugTool.reportBug();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_F5) {
			// Reload the locale with control-F5
			if (e.isControlDown()) {
				InsightConstants.main.reloadLocale();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_L
				&& e.isControlDown()) {
			InsightConstants.main.generateInsightUrl(getActiveMediaViewer());
		}
	}

	/**
	 * Returns whether an entity is currently being dragged.
	 * 
	 * @return a boolean, true if the glass pane is active.
	 */
	public boolean isDragging() {
		return isGlassPanelEnabled();
	}

	/**
	 * Ends the drag of the entity.
	 */
	public void endDrag() {
		enableGlassPanel(false);
		glassPanel.removeAll();
	}

	/**
	 * Calls addMedia with a null client value.
	 * 
	 * @param thumbnail the Thumbnail instance to add.
	 */
	public void addMedia(Thumbnail thumbnail) {
		addMedia(thumbnail, null);
	}

	/**
	 * Calls addMedia with a null imageFiles value.
	 * 
	 * @param thumbnail the Thumbnail instance to add.
	 * @param client the InsightSmartClient instance. This can be null if none
	 * 		  currently exists.
	 */
	public void addMedia(Thumbnail thumbnail, InsightSmartClient client) {
		addMedia(thumbnail, null, CollectionConfiguration.DEFAULT_VIEW_RESOLUTION, client);
	}

	/**
	 * Calls addMedia with a null client value.
	 * 
	 * @param thumbnail the Thumbnail instance to add.
	 * @param imageFiles the Vector of ImageFile instances to add.
	 * @param resolution the resolution of the values within the imageFiles
	 * 		  parameter.
	 */
	public void addMedia(Thumbnail thumbnail, Vector imageFiles, int resolution) {
		addMedia(thumbnail, imageFiles, resolution, null);
	}

	/**
	 * Add media into the image workspace window.
	 * 
	 * @param thumbnail the Thumbnail instance to add.
	 * @param imageFiles the Vector of ImageFile instances to add. If null,
	 * 		  imageFiles are retrieved from the InsightSmartClient instance
	 *        passed in.
	 * @param resolution the resolution of the values within the imageFiles
	 * 		  parameter.
	 * @param client the InsightSmartClient instance. This can be null if none
	 * 		  currently exists.
	 */
	public void addMedia(Thumbnail thumbnail, Vector imageFiles,
			int resolution, InsightSmartClient client) {

		// Multiview and multipage groups are handed to the GroupWorkspace. Neither path ends up in
		// openImages here.
		if ((thumbnail instanceof GroupThumbnail)
				&& ((GroupThumbnail) thumbnail).isMultiview()) {
			// Ask the GroupWorkspace to play the MultiviewImageSeries.
			InsightConstants.main.getGroupWorkspace().playMultiviewImage(
					(GroupThumbnail) thumbnail);
		}
		else if ((thumbnail instanceof GroupThumbnail)
				&& ((GroupThumbnail) thumbnail).isMultipage()) {
			InsightConstants.main.getGroupWorkspace().playMultipageDocument(
					(GroupThumbnail) thumbnail);
		}
		else {
			long imageID = thumbnail.getImageID();

			if (imageFiles == null) {
				// Retrieve the files from the server with imageID as a
				// determinant.
				boolean bCloseClient = false;
				// A client created here belongs to this method and is closed below. A client
				// passed in by the caller is left open.
				if (client == null) {
					// Create a new client and set the bCloseClient to true so
					// it will close its connections at the end of the method.
					client = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
					bCloseClient = true;
				}
				// If the connections are bad, imageFiles stays null, and the media is reported as
				// undefined further down.
				if (client.areConnectionsGood()) {
					imageFiles = client.getImageFiles(imageID, thumbnail);
				}
				else {
					debugOut("At addImage: Unable to contact server and retrieve image files.");
				}
				if (bCloseClient) {
					client.closeConnections();
				}
			}

			if (imageFiles != null && imageFiles.size() > 0) {
				ImageFile iFile = (ImageFile) imageFiles.firstElement();
				// Video, audio and QTVR media use the media reference
				// resolution.
				if (iFile.mediaType == ImageFile.MEDIA_TYPE_VIDEO
						|| iFile.mediaType == ImageFile.MEDIA_TYPE_AUDIO
						|| iFile.mediaType == ImageFile.MEDIA_TYPE_QTVR) {
					resolution = CollectionConfiguration.MEDIA_REF_RESOLUTION;
				}
			}

			// The resolution is used as an index into imageFiles. It must be less than the
			// vector's size, or no viewer is created and the message below is logged.
			if (imageFiles != null && imageFiles.size() > 0
					&& resolution < imageFiles.size()) {
				ImageFile iFile = (ImageFile) imageFiles.firstElement();

				// Type 1 builds an ImageViewer sized from the ImageFile at the chosen resolution.
				// Any type other than 1 to 4 passes the check but adds nothing and logs nothing.
				if (iFile.mediaType == ImageFile.MEDIA_TYPE_IMAGE) {
					ImageViewer imageViewer = new ImageViewer(
							thumbnail, imageFiles, resolution,
							thumbnail.getThumbnailImage(),
							((ImageFile) imageFiles.elementAt(resolution)).imageSize,
							controlPanel, getDesktop());

					// The listeners are registered before the viewer is added to openImages and
					// the desktop. These calls assume controlPanel and largeThumbnailFrame already
					// exist, which means createControlPanel must have run first.
					imageViewer.addMediaViewerListener(controlPanel.getThumbnail());
					imageViewer.addMediaViewerListener(largeThumbnailFrame.getThumbnail());

					debugOut("Adding control panel as listener.");
					imageViewer.addMediaViewerListener(controlPanel);
					// Add the entity to the vector, the mechanism that gets
					// called on window focus change.
					OpenImage oi = new OpenImage(imageViewer,
							thumbnail.getObjectID(),
							thumbnail.getImageID());
					openImages.addElement(oi);
					debugOut("Adding to IW media: "
							+ imageViewer.getImageID());
					getDesktop().add(imageViewer);
					// setActive is called last, after the OpenImage entry exists. This lets
					// activation walk openImages and find the new viewer in it.
					imageViewer.setActive(); // turn off the others
				}
				else if (iFile.mediaType == ImageFile.MEDIA_TYPE_AUDIO) {
					AudioViewer audioViewer = new AudioViewer(
							thumbnail, imageFiles, resolution,
							controlPanel, getDesktop());

					audioViewer.addMediaViewerListener(controlPanel.getThumbnail());
					audioViewer.addMediaViewerListener(largeThumbnailFrame.getThumbnail());

					debugOut("Adding control panel as listener.");
					audioViewer.addMediaViewerListener(controlPanel);

					// Add the entity to the vector, the mechanism that gets
					// called on window focus change.
					OpenImage oi = new OpenImage(audioViewer,
							thumbnail.getObjectID(),
							thumbnail.getImageID());
					openImages.addElement(oi);
					debugOut("Adding to IW media: "
							+ audioViewer.getImageID());
					getDesktop().add(audioViewer);
					audioViewer.setActive(); // turn off the others
				}
				else if (iFile.mediaType == ImageFile.MEDIA_TYPE_VIDEO) {
					VideoViewer videoViewer = null;
					videoViewer = new VideoViewer(
							thumbnail, imageFiles, resolution,
							controlPanel, getDesktop());

					videoViewer.addMediaViewerListener(controlPanel.getThumbnail());
					videoViewer.addMediaViewerListener(largeThumbnailFrame.getThumbnail());

					debugOut("Adding control panel as listener.");
					videoViewer.addMediaViewerListener(controlPanel);

					// Add the entity to the vector, the mechanism that gets
					// called on window focus change.
					OpenImage oi = new OpenImage(videoViewer,
							thumbnail.getObjectID(),
							thumbnail.getImageID());
					openImages.addElement(oi);
					debugOut("Adding to IW media: "
							+ videoViewer.getImageID());
					getDesktop().add(videoViewer);
					videoViewer.setActive(); // turn off the others
				}
				else if (iFile.mediaType == ImageFile.MEDIA_TYPE_QTVR) {

					QtvrViewer qtvrViewer = null;
					qtvrViewer = new QtvrViewer(thumbnail, imageFiles, resolution, controlPanel,
							getDesktop());

					qtvrViewer.addMediaViewerListener(controlPanel.getThumbnail());
					qtvrViewer.addMediaViewerListener(largeThumbnailFrame.getThumbnail());

					debugOut("Adding control panel as listener.");
					qtvrViewer.addMediaViewerListener(controlPanel);

					// Add the entity to the vector, the mechanism that gets
					// called on window focus change.
					OpenImage oi = new OpenImage(
							qtvrViewer, thumbnail.getObjectID(), thumbnail.getImageID());
					openImages.addElement(oi);
					debugOut("Adding to IW media: "
							+ qtvrViewer.getImageID());
					getDesktop().add(qtvrViewer);
					qtvrViewer.setActive();
				}
			}
			else {
				debugOut("addMedia(): Media files undefined for image '"
						+ imageID + "'.  Image not added.");
			}
		}
	}

	/**
	 * Activate the glassPanel with a flag.
	 * 
	 * @param glassPanelEnabledIn a boolean, true to display the glass pane, or
	 * 		  false to hide it.
	 */
	public void enableGlassPanel(boolean glassPanelEnabledIn) {
		glassPanelEnabled = glassPanelEnabledIn;

		if (glassPanelEnabledIn) {
			// When enabled, the glass pane covers the whole frame, so it receives the mouse events
			// during a drag. When disabled, zero bounds and invisibility let events pass through
			// to the desktop.
			glassPanel.setBounds(0, 0, imageWorkspaceFrame.getSize().width,
					imageWorkspaceFrame.getSize().height);
		}
		else {
			glassPanel.setBounds(0, 0, 0, 0);
		}
		glassPanel.setVisible(glassPanelEnabledIn);
	}

	/**
	 * Returns the status bar.
	 * 
	 * @return the StatusBar instance.
	 */
	public StatusBar getStatusBar() {
		return statusBar;
	}

	/**
	 * Start the drag of the entity by posting the dragComponent to the
	 * glassPanel.
	 * 
	 * @param dragComponent the Component to drag.
	 */
	public void startDrag(Component dragComponent) {
		enableGlassPanel(true);
		// The pane is enabled before the component is added. endDrag disables it and then removes
		// all children, so only one drag component is expected at a time.
		glassPanel.add(dragComponent);
	}

	/**
	 * Display the remote control.
	 * 
	 * @param visible a boolean, true to display the remote control.
	 */
	public void showRemote(boolean visible) {
		if (getRemoteManager() != null) {
			getRemoteManager().showRemote(visible);
		}
	}

	/**
	 * Returns whether the remote control is visible.
	 * 
	 * @return true if the remote control is visible, false if it is hidden or
	 *         no remote manager exists yet.
	 */
	public boolean isRemoteVisible() {
		if (getRemoteManager() != null) {
			return getRemoteManager().isRemoteVisible();
		}
		return false;
	}

	public Vector getReferenceThumbnails() {
		return referenceThumbnails;
	}

	/**
	 * Remove all media viewers from the desktop.
	 */
	protected void removeAllMediaViewers() {
		debugOut("Closing all images in workspace.");
		OpenImage oi;
		// Loop through and discard all items one at a time. removeMediaViewer()
		// will not work here since it refreshes the display and changes focus
		// which cannot happen during this iteration of the loop.
		for (int i = 0; i < openImages.size(); i++) {
			oi = (OpenImage) openImages.elementAt(i);
			oi.mediaViewer.close();
		}

		openImages.removeAllElements();

		// Erase the ControlPanelThumbnail panes as well.
		ControlPanelThumbnail refThumb;
		for (int i = 0; i < getReferenceThumbnails().size(); i++) {
			refThumb = (ControlPanelThumbnail) getReferenceThumbnails().elementAt(i);
			// Clear the view.
			refThumb.clearView();
		}

		if (controlPanel != null) {
			controlPanel.allMediaViewersClosed();
		}
	}

	/**
	 * Determines if image viewers are currently displayed.
	 * 
	 * @return boolean true if image viewers are currently open.
	 */
	public boolean isOpenImageViewers() {
		MediaViewer mv;
		for (int i = 0; i < openImages.size(); i++) {
			mv = ((OpenImage) openImages.elementAt(i)).mediaViewer;
			// This returns true as soon as one viewer is not one of the five excluded kinds. An
			// empty openImages gives false.
			if (!(mv instanceof PresentationImageViewer)
					&& !(mv instanceof MviImageViewer)
					&& !(mv instanceof AudioViewer)
					&& !(mv instanceof VideoViewer)
					&& !(mv instanceof QtvrViewer)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Add a Presentation entity to the vector. Automatically set it to active.
	 * 
	 * @param groupInformation The MultiGroupInformation instance.
	 * @param series the imageSeries instance.
	 * @param backgroundWindow GroupWindow that implements
	 *        BackgroundGroupWindow.
	 * @return the Presentation instance created.
	 */
	public Presentation addPresentation(MultiGroupInformation groupInformation,
			ImageSeries series, GroupWindow backgroundWindow) {
		Presentation presentation = new Presentation(series,
				this, backgroundWindow);

		// now that we have created that presentation, add it to the vector
		openPresentations.addElement(presentation);

		// Automatically set the new presentation to active.
		activatePresentation(presentation);

		return presentation;
	}

	/**
	 * Activate a Presentation entity.
	 * 
	 * @param presentationIn the Presentation instance to activate.
	 */
	public void activatePresentation(Presentation presentationIn) {
		presentationIn.setActive(true);

		// Activate the presentation's image viewer, if it has one.
		PresentationImageViewer piv = presentationIn.getPresentationImageViewer();
		if (piv != null) {
			piv.setActive(true);
		}
	}

	/**
	 * Returns the active Presentation.
	 * 
	 * @return Presentation the active Presentation.
	 */
	public Presentation getActivePresentation() {
		Presentation activePresentation = null;
		for (int i = 0; i < openPresentations.size(); i++) {
			if (((Presentation) openPresentations.elementAt(i)).isActive()) {
				// This is the active one.
				activePresentation = (Presentation) openPresentations.elementAt(i);
				break;
			}
		}
		return activePresentation;
	}

	/**
	 * Close all the Presentations.
	 */
	public void removeAllPresentations() {
		// Close each Presentation object.
		for (int i = 0; i < openPresentations.size(); i++) {
			((Presentation) openPresentations.elementAt(i)).closePresentation();
		}
		openPresentations.removeAllElements();

		// Tell the remote manager that no Presentation is active.
		if (getRemoteManager() != null) {
			getRemoteManager().setActivePresentation(null);
		}
	}

	/**
	 * Remove a Presentation entity from the vector.
	 * 
	 * @param presentationIn the Presentation instance to remove.
	 */
	public void removePresentation(Presentation presentationIn) {
		// Remove it from the list of Presentation's.
		openPresentations.removeElement(presentationIn);

		// If there are others to select, select the first.
		if (openPresentations.size() > 0) {
			activatePresentation((Presentation) (openPresentations.firstElement()));
		}
		else {
			// Tell the RemoteControl Manager that no Presentation is currently
			// active.
			getRemoteManager().setActivePresentation(null);
			if (openMultiviewImages.size() > 0) {
				activateMultiviewImage((MultiviewImage) (openMultiviewImages.firstElement()));
			}
		}
	}

	/**
	 * Get the vector of open presentations.
	 * 
	 * @return Vector containing Presentation objects.
	 */
	public Vector getOpenPresentations() {
		return openPresentations;
	}

	public JFrame getFrame() {
		return imageWorkspaceFrame;
	}

	public RemoteControlManager getRemoteManager() {
		return remoteManager;
	}

	/**
	 * Return the controlPanel.
	 * 
	 * @return the controlPanel.
	 */
	public ControlPanel getControlPanel() {
		return controlPanel;
	}

	/**
	 * Returns the single instance of JDesktopPane used by the application.
	 * 
	 * @return the single instance of JDesktopPane used by the application.
	 */
	public JDesktopPane getDesktop() {
		return imageWorkspaceDesktopPane;
	}

	/**
	 * Returns the list of images currently displayed as OpenImage instances.
	 * 
	 * @return the list of images currently displayed as OpenImage instances.
	 */
	public Vector getOpenImages() {
		return openImages;
	}

	/**
	 * Closes all open ImageViewers.
	 */
	protected void removeAllImageViewers() {
		debugOut("Closing all images viewers in workspace.");
		// The viewers are copied into an array first, because removing from openImages while
		// indexing it would shift later entries and skip some of them.
		OpenImage[] images = new OpenImage[openImages.size()];
		openImages.copyInto(images);
		for (int i = 0; i < images.length; i++) {
			// Only plain image viewers are closed here. Presentation, multiview, audio, video and
			// QTVR viewers stay open and stay in openImages.
			if (!(images[i].mediaViewer instanceof PresentationImageViewer)
					&& !(images[i].mediaViewer instanceof MviImageViewer)
					&& !(images[i].mediaViewer instanceof AudioViewer)
					&& !(images[i].mediaViewer instanceof VideoViewer)
					&& !(images[i].mediaViewer instanceof QtvrViewer)) {

				images[i].mediaViewer.close();
				// Remove it from the list.
				openImages.removeElement(images[i]);
			}
		}
	}

	/**
	 * Starts the loading of the next image if there aren't too many images
	 * loading at once. If there are too many images loading, then try to start
	 * prefetching the next image.
	 */
	public synchronized void loadNextImage() {
		// Step 1: Find the top most image that is not loading.
		OpenImage oi;
		// The scan runs from the end of openImages, so the most recently added viewer that has not
		// started loading is started first. At most one viewer is started per call.
		for (int i = openImages.size() - 1; i >= 0; i--) {
			oi = (OpenImage) openImages.elementAt(i);
			if (!oi.mediaViewer.isLoadStarted()) {
				oi.mediaViewer.startLoading();
				return;
			}
		}

		// Step 2: There are no images that need to startLoading, so make sure
		// there isn't too much CPU zooming activity.

		// Step 2a: try to start prefetching the next image
		LookAheadCache.loadNextImage();

		// Step 2b: Count the number of loaded images currently zooming and
		// find the next viewer that has not started loading.
		int numberOfActiveImages = 0;
		MediaViewer nextViewerToLoad = null;
		// After step 1, every viewer has already started loading, so nextViewerToLoad stays null
		// here unless another thread changed the list. This method is synchronized, but addMedia
		// is not.
		for (int i = openImages.size() - 1; i >= 0; i--) {
			oi = (OpenImage) openImages.elementAt(i);
			if (oi.mediaViewer.isLoadStarted() && oi.mediaViewer.isZooming()) {
				numberOfActiveImages++;
			}
			else if (!oi.mediaViewer.isLoadStarted() && nextViewerToLoad == null) {
				nextViewerToLoad = oi.mediaViewer;
			}
		}

		// Step 3: There aren't too many images loading, so we can start another
		// one!
		if (numberOfActiveImages < CollectionConfiguration.SIMULTANEOUS_IW_LOADS) {
			if (nextViewerToLoad != null && !nextViewerToLoad.isLoadStarted()) {
				debugOut("Loading next image: "
						+ nextViewerToLoad.getImageID());
				nextViewerToLoad.startLoading();
				return;
			}
			else {
				// Nothing to load, so start prefetching another image.
				LookAheadCache.loadNextImage();
				return;
			}
		}
	}

	/**
	 * Returns the OpenImage of the top media viewer or null if the workspace
	 * is empty.
	 */
	public OpenImage getTopMediaViewer() {
		OpenImage mvr = null;
		for (int i = 0; i < getOpenImages().size(); i++) {
			mvr = ((OpenImage) getOpenImages().elementAt(i));
			if (imageWorkspaceDesktopPane.getPosition(
					mvr.mediaViewer) == 0) {
				return mvr;
			}
		}
		return null;
	}

	/**
	 * Activates the media viewer following the top one, wrapping around to
	 * the first.
	 */
	protected void nextWindow() {
		OpenImage mediaViewerRef = getTopMediaViewer();
		// When no viewer is at desktop position 0, including when none are open, nothing happens.
		if (mediaViewerRef != null) {
			Vector openImages = getOpenImages();
			// indexOf compares with equals, so it finds the same OpenImage that getTopMediaViewer
			// returned from this vector.
			int currentImageIndex = openImages.indexOf(mediaViewerRef);
			// If the top viewer is the last entry, the index wraps to element 0. With one open
			// viewer, that same viewer is activated again.
			if (openImages.size() > currentImageIndex + 1) {
				mediaViewerRef = (OpenImage) openImages.elementAt(currentImageIndex + 1);
				mediaViewerRef.mediaViewer.setActive();
			}
			else if (openImages.size() > 0) {
				mediaViewerRef = (OpenImage) openImages.elementAt(0);
				mediaViewerRef.mediaViewer.setActive();
			}
		}

	}

	/**
	 * Adds the listener to all open media viewers.
	 * 
	 * @param mmvtl the MediaViewerToolListener class listening for selections.
	 */
	public void beginMediaViewerElection(MediaViewerToolListener mmvtl) {
		for (int i = 0; i < openImages.size(); i++) {
			((OpenImage) openImages.elementAt(i)).mediaViewer.addMediaViewerToolListener(mmvtl);
		}
	}

	/**
	 * Removes the listener from all open media viewers.
	 * 
	 * @param mmvtl the MediaViewerToolListener class listening for selections.
	 */
	public void endMediaViewerElection(MediaViewerToolListener mmvtl) {
		for (int i = 0; i < openImages.size(); i++) {
			((OpenImage) openImages.elementAt(i)).mediaViewer.removeMediaViewerToolListener(mmvtl);
		}
	}

	/**
	 * Returns the MediaViewer that was last added to the image workspace, or
	 * null if none were added.
	 * 
	 * @return the MediaViewer that was last added to the image workspace, or
	 *         null if none were added.
	 */
	public MediaViewer getLastAddedMediaViewer() {
		MediaViewer mv = null;
		if (!openImages.isEmpty()) {
			mv = ((OpenImage) openImages.lastElement()).mediaViewer;
		}
		return mv;
	}

	/**
	 * Displays the progress bar depicting the progress of the loading image.
	 * 
	 * @param visible a boolean to indicate if the progress bar should be drawn
	 * 		  or not.
	 */
	public void showProgressBar(boolean visible) {
		// The bar is created lazily on first use, one layer above the palette, and pinned to the
		// bottom 4 pixels of the desktop. Its bounds are taken from the desktop size at that
		// moment and are not updated later.
		if (iwProgressBar == null) {
			iwProgressBar = new ImageWorkspaceProgressBar();
			getDesktop().add(
					iwProgressBar,
					new Integer(JLayeredPane.PALETTE_LAYER.intValue() + 1));
			iwProgressBar.setBounds(0,
					getDesktop().getHeight() - PROGRESS_BAR_HEIGHT,
					getDesktop().getWidth(), PROGRESS_BAR_HEIGHT);
		}
		// Each show or hide resets the progress to 0.
		iwProgressBar.setProgress(0);
		iwProgressBar.setVisible(visible);
	}

	/**
	 * Make this image workspace active.
	 */
	public void activate() {
		// Ensure positioning.
		positionImageWorkspace();
		// showImageWorkspace hides the group workspace frame. createControlPanel then runs after
		// the frame is visible, so sizes derived from the frame are valid.
		showImageWorkspace();

		// Createcontrol panel can be called at any time, as it only creates
		// the control panel if it doesn't already exist.
		createControlPanel();

		imageWorkspaceFrame.requestFocus();

		// Set the proper section.
		BugTool.setSectionAndScreen("Image Workspace", "Image Workspace");
	}

	/**
	 * Debug output.
	 * 
	 * @param string the String for output.
	 */
	public static void debugOut(String string) {
		debugOut(string, 2);
	}

	/**
	 * An accessor method for Debug to support output of ImageWorkspace
	 * information.
	 * 
	 * @param string string to be output.
	 * @param level the debug level of the output.
	 */
	public static void debugOut(String string, int level) {
		Debug.debugOut("IW: " + string, level);
	}
	
	
	////////////////////////////////
	// Multiview Image Methods
	//////////////////////////////// 

	/**
	 * Add a multiview image entity to the image workspace.
	 * 
	 * @param series the MultiviewImageSeries instance.
	 * @param backgroundWindow GroupWindow that implements
	 * 		  BackgroundGroupWindow.
	 * @return the MultiviewImage instance created.
	 */
	public MultiviewImage addMultiviewImage(MultiviewImageSeries series,
			GroupWindow backgroundWindow) {
		MultiviewImage mvi = new MultiviewImage(series, this, backgroundWindow);

		// Now that we have created this MultiviewImage, add it to the vector.
		openMultiviewImages.addElement(mvi);

		// Automatically set the new multiview image to active.
		mvi.setActive(true);

		// Initialize the MultiviewImage within the ImageWorkspace.
		activateMultiviewImage(mvi);

		return mvi;
	}

	/**
	 * Activate the image viewer of a multiview image entity.
	 * 
	 * @param mvi the multiview image instance.
	 */
	public void activateMultiviewImage(MultiviewImage mvi) {
		if (mvi == null || mvi.getMviImageViewer() == null) {
			return;
		}
		activateMediaViewer(mvi.getMviImageViewer());
	}

	/**
	 * Returns the active MultiviewImage.
	 * 
	 * @return the active MultiviewImage.
	 */
	public MultiviewImage getActiveMultiviewImage() {
		MultiviewImage activeMultiviewImage = null;
		for (int i = 0; i < openMultiviewImages.size(); i++) {
			if (((MultiviewImage) openMultiviewImages.elementAt(i)).isActive()) {
				// This is the active one.
				activeMultiviewImage = (MultiviewImage) openMultiviewImages.elementAt(i);
				break;
			}
		}
		return activeMultiviewImage;
	}

	/**
	 * Close all the MultiviewImages.
	 */
	public void removeAllMultiviewImages() {
		// Close each multiview image object.
		for (int i = 0; i < openMultiviewImages.size(); i++) {
			((MultiviewImage) openMultiviewImages.elementAt(i)).closeMultiviewImage();
		}
		openMultiviewImages.removeAllElements();

		// Tell the remote manager that no MultiviewImage is active.
		if (getRemoteManager() != null) {
			getRemoteManager().setActiveMultiviewImage(null);
		}
	}

	/**
	 * Remove a MultiviewImage entity from the vector.
	 * 
	 * @param mvi the multiview image instance to remove.
	 */
	public void removeMultiviewImage(MultiviewImage mvi) {
		// Remove it from the list of multiviewimages's.
		openMultiviewImages.removeElement(mvi);

		// If there are others to select, select the first.
		if (openMultiviewImages.size() > 0) {
			activateMultiviewImage((MultiviewImage) (openMultiviewImages.firstElement()));
		}
		else {
			// Tell the RemoteControl Manager that no MultiviewImage is
			// currently active.
			getRemoteManager().setActiveMultiviewImage(null);
			if (openPresentations.size() > 0) {
				activatePresentation((Presentation) (openPresentations.firstElement()));
			}
		}
	}

	/**
	 * Returns the openMultiviewImages Vector.
	 * 
	 * @return the openMultiviewImages Vector.
	 */
	public Vector getOpenMultiviewImages() {
		return openMultiviewImages;
	}
	
	
	////////////////////////////////
	// Multipage Document Methods
	//////////////////////////////// 
	
	
	/**
	 * Returns the active MultipageDocument.
	 * 
	 * @return the active MultipageDocument.
	 */
	public MultipageDocument getActiveMultipageDocument() {
		MultipageDocument activeMultipageDocument = null;
		for (int i = 0; i < openMultipageDocuments.size(); i++) {
			if (((MultipageDocument) openMultipageDocuments.elementAt(i)).isActive()) {
				// This is the active one.
				activeMultipageDocument = (MultipageDocument) openMultipageDocuments.elementAt(i);
				break;
			}
		}
		return activeMultipageDocument;
	}

	/**
	 * Close all the MultipageDocuments.
	 */
	public void removeAllMultipageDocuments() {
		// Close each multipage document object.
		for (int i = 0; i < openMultipageDocuments.size(); i++) {
			((MultipageDocument) openMultipageDocuments.elementAt(i)).closeMultipageDocument();
		}
		openMultipageDocuments.removeAllElements();

		// Tell the remote manager that no MultipageDocument is active.
		if (getRemoteManager() != null) {
			getRemoteManager().setActiveMultipageDocument(null);
		}
	}

	/**
	 * Get the vector of open Multipage Documents.
	 * 
	 * @return Vector containing MultipageDocument objects.
	 */
	public Vector getOpenMpds() {
		return openMultipageDocuments;
	}

	/**
	 * Activate a Multipage Document entity.
	 * 
	 * @param mpd MultipageDocument instance.
	 */
	public void activateMultipageDocument(MultipageDocument mpd) {
		// Index 1 is taken from the array returned by getMpdImageViewers(), so the array must hold
		// at least two viewers or this throws ArrayIndexOutOfBoundsException. The viewer is
		// activated before the document is flagged active.
		activateMediaViewer(mpd.getMpdImageViewers()[1]);
		mpd.setActive(true);
	}
	
	
	////////////////////////////////
	// End Multipage Document Methods
	//////////////////////////////// 

	/**
	 * Return the largeThumbnailFrame.
	 * 
	 * @return the largeThumbnailFrame.
	 */
	public LargeThumbnailFrame getLargeThumbnailFrame() {
		return largeThumbnailFrame;
	}

	/**
	 * Instructs the imageWorkspaceFrame to repaint itself.
	 */
	public void repaint() {
		imageWorkspaceFrame.getContentPane().repaint();
		Insight.repaintImmediately();
	}

	/**
	 * Position the ImageWorkspace within the bounds of the screen.
	 */
	public void positionImageWorkspace() {
		if (!CollectionConfiguration.DEBUG_WINDOW_SIZE) {
			// The frame is made slightly larger than the screen and shifted to (-5, -24), which
			// pushes the window borders and title bar off screen. For example, a 1024x768 screen
			// gives a 1034x778 frame on non-Mac systems.
			if (InsightConstants.EXECUTING_ON_MACINTOSH) {
				imageWorkspaceFrame.setSize(new Dimension(
						InsightConstants.screenSize.width,
						InsightConstants.screenSize.height + 4));
			}
			else {
				imageWorkspaceFrame.setSize(new Dimension(
						InsightConstants.screenSize.width + 10,
						InsightConstants.screenSize.height + 10));
			}
			// The negative location places the enlarged frame so its decorations fall outside the
			// visible screen.
			imageWorkspaceFrame.setLocation(-5, -24);

		}
		else {
			// Fixed small window for debugging.
			imageWorkspaceFrame.setSize(700, 500);
			imageWorkspaceFrame.setLocation(0, 0);

		}
	}

	/**
	 * Returns the iwProgressBar.
	 * 
	 * @return the iwProgressBar.
	 */
	public ImageWorkspaceProgressBar getProgressBar() {
		return iwProgressBar;
	}

}
