/*
 * Builds a Swing panel that shows one group of thumbnails. It has a title strip with the group
 * name and find, close and minimize buttons, a GroupViewer in the middle, and a bottom strip with
 * paging arrows, a page label that can turn into an entry field, and a status label. Changes to
 * criteria, keywords, sort fields or data fields all go through populateGroup, which clears the
 * viewer, shows a ResultsController and starts a GroupWindowThumbGetter for the current page
 * range; populate later adds the returned thumbnails, sets the arrows and clears the shared
 * populating flag that blocks overlapping loads. Layout is done by hand in positionComponents and
 * refreshTitleBar, driven by the overridden setBounds, which also carries the minimized state.
 * Selections, open presentations and multiview images are tracked here, and saving, closing and
 * deleting go through short-lived InsightSmartClient sessions.
 */
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

//* The GroupWindow class manages two main UI elements: 1) the title bar, which shows
//* 	the group name. 2) the GroupViewer class which shows the thumbs within a group.
//*
class GroupWindow
	extends JPanel
	implements ActionListener {


	// = = = = = = = = = = = = = = = = = = = = = =
	// = CONSTANTS AND STATIC VARIABLES FOLLOW   =
	// = = = = = = = = = = = = = = = = = = = = = =
    public static final int PAGE_SIZE = 50;
	/**
	 * Height in pixels of the title strip. A minimized window is exactly this tall, and rule1 and
	 * the viewer start just below it.
	 */
	public static final int TITLE_BAR_HEIGHT = 19;

	public static final ImageIcon PASSIVE_VIDEO_ICON =
		InsightConstants.main.createImage("images/passive-video-icon.gif");
	public static final ImageIcon ROLLOVER_VIDEO_ICON =
		InsightConstants.main.createImage("images/rollover-video-icon.gif");
	public static final ImageIcon PASSIVE_AUDIO_ICON =
		InsightConstants.main.createImage("images/passive-audio-icon.gif");
	public static final ImageIcon ROLLOVER_AUDIO_ICON =
		InsightConstants.main.createImage("images/rollover-audio-icon.gif");
	public static final ImageIcon PASSIVE_QTVR_ICON =
		InsightConstants.main.createImage("images/passive-qtvr-icon.gif");
	public static final ImageIcon ROLLOVER_QTVR_ICON =
		InsightConstants.main.createImage("images/rollover-qtvr-icon.gif");

	//* Command constants
	public static final String CLOSE_GROUP_COMMAND = "close-group";
	/**
	 * Action commands of the four paging arrows, matched in actionPerformed, where each is ignored
	 * if it would not move off the current page.
	 */
	public static final String FIRST_PAGE_COMMAND = "first-page";
	public static final String PREV_PAGE_COMMAND = "previous-page";
	public static final String NEXT_PAGE_COMMAND = "next-page";
	public static final String LAST_PAGE_COMMAND = "last-page";

	//* Commands for the presentation button:
	public static final String PLAY_PRES_COMMAND = "play-presentation";
	/**
	 * Command of the presentations button; actionPerformed answers it with showPresentations,
	 * which lists the group's image series instead of running a query.
	 */
	public static final String SHOW_PRES_COMMAND = "show-presentations";
	//* Commands for the multiview button:
	public static final String SHOW_MULTIVIEWS_COMMAND = "show-multiview-images";
	//* Commands for the multipage button:
	public static final String SHOW_MULTIPAGES_COMMAND = "show-multipage-documents";
	/**
	 * Commands of the audio, video and QTVR find buttons; each makes actionPerformed replace the
	 * criteria with one criterion of the matching type, which triggers a fresh query.
	 */
	public static final String SHOW_VIDEO_COMMAND = "show-video-thumbs";
	public static final String SHOW_AUDIO_COMMAND = "show-audio-thumbs";
	public static final String SHOW_QTVR_COMMAND = "show-qtvr-thumbs";

	// ==========================================

	//* Reference to Main Window.
	protected GroupWorkspace main;

	//* ==== PRIVATE DATA ===
	//* The class object storing group attributes and criteria:
	protected MultiGroupInformation multiGroupInfo;
	/**
	 * Group information used by saveAs to choose between a plain and a virtual group save. The
	 * constructor sets it to the first group info, and hasMultiCollectionImages later moves it to
	 * the entry holding the most images.
	 */
	public GroupInformation predominantGI;

	protected JLabel titleLabel;

	protected JPanel titlePanel;

	protected JLabel rule1;

	protected JLabel rule2;

	protected JLabel statusLabel;

	//* Images for the paging buttons:
	protected ImageIcon firstPageArrowImage =
		InsightConstants.main.createImage("images/passive-first-page-arrow.gif");
	protected ImageIcon leftArrowImage =
		InsightConstants.main.createImage("images/passive-left-arrow.gif");
	protected ImageIcon rightArrowImage =
		InsightConstants.main.createImage("images/passive-right-arrow.gif");
	protected ImageIcon lastPageArrowImage =
		InsightConstants.main.createImage("images/passive-last-page-arrow.gif"); 

	protected ImageIcon firstPageRollover =
		InsightConstants.main.createImage("images/rollover-first-page-arrow.gif");

	protected ImageIcon leftArrowRollover =
		InsightConstants.main.createImage("images/rollover-left-arrow.gif");
	protected ImageIcon rightArrowRollover =
		InsightConstants.main.createImage("images/rollover-right-arrow.gif");

	protected ImageIcon lastPageRollover =
		InsightConstants.main.createImage("images/rollover-last-page-arrow.gif");

	protected ImageIcon arrowDisabled =
		InsightConstants.main.createImage("images/disabled-arrow.gif");

	protected ImageIcon groupCloseImage =
		InsightConstants.main.createImage("images/passive-group-close.gif");
	protected ImageIcon activeGroupCloseImage =
		InsightConstants.main.createImage("images/passive-activegroup-close.gif");
	protected ImageIcon groupCloseRollover =
		InsightConstants.main.createImage("images/rollover-group-close.gif");

	protected ImageIcon showPresentsImage = Presentation.PASSIVE_PLAY_PRES_ICON;
	protected ImageIcon showPresentsRollover = Presentation.ROLLOVER_PLAY_PRES_ICON;

	/**
	 * Left margin of the first paging arrow. determinePageAndStatusVisibility uses it when
	 * measuring space, and positionComponents uses it when placing items, so both must agree.
	 */
	protected int leftInset = 20;

	/**
	 * Gap in pixels between items in the bottom strip, counted in the same two places as
	 * leftInset.
	 */
	protected int spacing = 9;

	//* The paging buttons:
	protected JButton rightArrowButton =
		createMenuButton(rightArrowImage, rightArrowRollover, NEXT_PAGE_COMMAND);

	/**
	 * These buttons are built by field initializers, which run in textual order, so every icon
	 * field passed to createMenuButton must be declared above them. A null passive icon would fail
	 * inside createMenuButton at getIconWidth.
	 */
	protected JButton leftArrowButton =
		createMenuButton(leftArrowImage, leftArrowRollover, PREV_PAGE_COMMAND);

	protected JButton firstPageButton =
		createMenuButton(firstPageArrowImage, firstPageRollover, FIRST_PAGE_COMMAND);

	protected JButton lastPageButton =
		createMenuButton(lastPageArrowImage, lastPageRollover, LAST_PAGE_COMMAND);

	protected JLabel pagePositionLabel;

	/**
	 * Recomputed by determinePageAndStatusVisibility on every positionComponents call; these
	 * defaults only matter for the updateStatus call the constructor makes before any layout.
	 */
	protected boolean pagePositionVisible = true;

	protected boolean fullLengthPosition = true;

	protected boolean statusVisible = true;

	/**
	 * In resource-bundle mode the constructor replaces this with a LocaleAwareJTextField. It sits
	 * at zero size except while page entry is enabled, when it is laid over the page label.
	 */
	protected JTextField positionEntryField = new FocusableTextField();

	/**
	 * Toggled by enablePositionEntry; a click on the label or the field flips it.
	 */
	protected boolean positionEntryFieldEnabled = false;

	/**
	 * The minimize button's command is a literal string, and actionPerformed matches that same
	 * literal rather than a constant.
	 */
	protected JButton groupMinimizeButton =
		createMenuButton(groupCloseImage, groupCloseRollover, "minimize-group");
	protected JButton groupCloseButton =
		createMenuButton(activeGroupCloseImage, groupCloseRollover, CLOSE_GROUP_COMMAND);

	//* The button which shows this group's loaded presentations:
	protected JButton showPresentations =
		createMenuButton(showPresentsImage, showPresentsRollover, SHOW_PRES_COMMAND);

	//* The button which shows this group's loaded multiview images:
	protected JButton showMultiviewImages =
		createMenuButton(
			MultiviewImage.PASSIVE_PLAY_MVI_ICON,
			MultiviewImage.ROLLOVER_PLAY_MVI_ICON,
			SHOW_MULTIVIEWS_COMMAND);


	protected JButton showMultipageDocuments =
		createMenuButton(
			MultipageDocument.PASSIVE_PLAY_MPD_ICON,
			MultipageDocument.ROLLOVER_PLAY_MPD_ICON,
			SHOW_MULTIPAGES_COMMAND);


	protected JButton showVideoThumbs =
		createMenuButton(PASSIVE_VIDEO_ICON, ROLLOVER_VIDEO_ICON, SHOW_VIDEO_COMMAND);
	protected JButton showAudioThumbs =
		createMenuButton(PASSIVE_AUDIO_ICON, ROLLOVER_AUDIO_ICON, SHOW_AUDIO_COMMAND);
	protected JButton showQtvrThumbs =
		createMenuButton(PASSIVE_QTVR_ICON, ROLLOVER_QTVR_ICON, SHOW_QTVR_COMMAND);

	//* Temporary label shown when changing pages:
	protected JLabel pleaseWait;


	//* The viewer which shows this group's matching thumbnails:
	protected GroupViewer gv;

	protected GroupWindowManager ourManager;

	/**
	 * True while there are unsaved edits. It adds the " *" suffix in updateTitle, gates save and
	 * saveAs, and makes closeButtonPressed route through the workspace's save-and-close path.
	 */
	protected boolean changes = false;

	/**
	 * When true, closeButtonPressed only removes the window from its manager, with no server call
	 * and no save.
	 */
	protected boolean readOnly = true;

	//* True when this Group Window was newly created.
	protected boolean newGroup = false;

	//* The total number of loadable elements in this group.
	protected int completeGroup = 0;

	/**
	 * Guard that is set while thumbnails are loading or being listed. The reload entry points,
	 * page entry and enablePositionEntry do nothing while it is true. populate, showSelected and
	 * showPresentations clear it.
	 */
	protected boolean populating = false;

	/**
	 * The running page loader. populateGroup tells the previous one to stop before it creates and
	 * starts the next.
	 */
	protected GroupWindowThumbGetter thumbGetter = null;

	/**
	 * Holds the page number, page count, result count and the start and length of the current
	 * page. The arrows, both labels and the loader all read it.
	 */
	protected GroupWindowPagePosition gwPagePosition = null;

	//* Shows the number of results returned from a query
	protected ResultsController resultsController = null;

	/**
	 * One-shot request: the next populate call reports to the workspace through groupPopulated and
	 * then clears this flag.
	 */
	protected boolean callbackGroupWrkspc = false;

	//* Indicates whether or not this Group Window is the "current"
	//* window. There may only be one current group window at a time.
	//* Controls (button) state for this window depend on this variable.
	protected boolean active = true;

	//* Whether to search by keywords rather than by the criteria.
	protected boolean keywordsMode = false;

	//* The keywords to search for:
	protected String[] keywords = new String[0];

	//* Stores FieldCriterion instances specific to this group window:
	protected Vector criteriaVector = new Vector();

	//* The attribute fields to retrieve from the
	//* database and show in the GroupWindow.
	protected FieldMapping[] informationFields = new FieldMapping[4];

	//* The image attribute fields by which to order the returned images.
	protected FieldMapping[] sortFields = new FieldMapping[4];

	//* The collection of currently selected thumbnails, if any.
	protected SelectionVector selectionVector = new SelectionVector();

	/**
	 * Selected presentation thumbnails, kept apart from selectionVector by selectAllVisible and
	 * the presentation-selection methods; the edit labels and image operations count only
	 * selectionVector.
	 */
	protected SelectionVector presSelectionVector = new SelectionVector();

	/**
	 * Presentations open for this group; addOpenPresentation keeps at most one per series name,
	 * compared case-insensitively.
	 */
	protected Vector openPresentations = new Vector();

	//* Open multiview images for this group:
	protected Vector multiviewImages = new Vector();

	protected GroupAttributes groupAttributes = new GroupAttributes();

	/**
	 * When true the panel shows only its title strip; setBounds, getBounds, refreshTitleBar and
	 * populateGroup all consult it.
	 */
	private boolean windowMinimized = false;

	/**
	 * Full-size rectangle from the last setBounds call. getBounds returns it while the window is
	 * minimized, so callers still see the unminimized size, and restoreWindow reapplies it.
	 */
	private Rectangle windowBounds;

	/**
	 * Last array built by getPageDataResourceBundleString, returned again when there is nothing
	 * new to describe.
	 */
	private ResourceBundleString[] pageDataReturnValue;



	// ----------------------------------------------------------------------------

	public String getGroupName() {
		 return multiGroupInfo.groupName;
	 }

	//* Adds the multiview image to this group's open images and refreshes the title bar.
	public void addMultiviewImage(MultiviewImage mvi) {
		// Vector.contains uses equals, so an image equal to one already listed is not added twice.
		// The multiview flag is set directly without asking the server, and refreshTitleBar then
		// gives the multiview button a place in the title strip.
		if (!multiviewImages.contains(mvi))
			multiviewImages.addElement(mvi);
		hasMultiviewImages(true);
		refreshTitleBar();
	}


	public boolean goToPage(int pageRequested) {
		 // Accepts only a real page other than the current one. With 5 pages and page 2 showing,
		 // requests for 0, 6 and 2 return false, while 3 starts populateGroup(false, 3) and
		 // returns true before any thumbnails arrive.
		 if (pageRequested > 0 &&
			 pageRequested <= gwPagePosition.getPageCount() &&
			 pageRequested != gwPagePosition.getPageNumber()) {
			 populateGroup(false,
				 pageRequested);
			 return true;
		 } else {
			 return false;
		 }
	 }

	//* Hides everything but the title bar, if not already minimized.
	public void minimizeWindow() {

		// Only the title strip stays on the panel; the bottom controls, both rules and the viewer
		// are removed so they are neither painted nor hit by the mouse.
		if (!windowMinimized) {
			remove(statusLabel);
			remove(rule1);
			remove(rule2);
			remove(firstPageButton);
			remove(leftArrowButton);
			remove(positionEntryField);
			remove(pagePositionLabel);
			remove(rightArrowButton);
			remove(lastPageButton);
			remove(gv);
			// The bounds are read before the flag is set, so getBounds still returns the real
			// full-size rectangle rather than the stored one.
			windowBounds = getBounds();

			windowMinimized = true;
			// Passing the same rectangle back through the override now takes the minimized branch.
			// For bounds (10, 50, 400, 300) the panel becomes (10, 331, 400, 19), a strip at the
			// bottom edge of the old area.
			setBounds(windowBounds);
		}
		repaint();
	}

	public void restoreWindow() {
		if (windowMinimized) {
			// Re-adds the components removed by minimizeWindow; the set must match that list, or a
			// control would stay missing after a restore.
			add(statusLabel);
			add(rule1);
			add(rule2);
			add(firstPageButton);
			add(leftArrowButton);
			add(positionEntryField);
			add(pagePositionLabel);
			add(rightArrowButton);
			add(lastPageButton);
			add(gv);
			// The flag must be cleared before setBounds so the override takes its full-size branch
			// and calls positionComponents to lay the restored controls out.
			windowMinimized = false;
			setBounds(windowBounds);
		}
		repaint();
	}

	public boolean selectionContainsQtvr() {
		return selectionVector.containsQtvr();
	}

	public boolean selectionContainsOnlyQtvr() {
		return selectionVector.containsOnlyQtvr();
	}

	public boolean isPresentationSelected() {
		return !presSelectionVector.isEmpty();
	}

	public MultiGroupInformation getMultiGroupInfo() {
		 return multiGroupInfo;
	 }

	public GroupInformation getGroupInfo(CollectionKey ck) {
		return getMultiGroupInfo().getGroupInfo(ck);
	 }

	public boolean selectionContainsAudio() {
		return selectionVector.containsAudio();
	}

	public boolean selectionContainsOnlyAudio() {
		return selectionVector.containsOnlyAudio();
	}

	// ----------------------------------------------------------------------------

	public FieldMapping[] getSortFields() {
		return sortFields;
	}

	public void setSortFields(FieldMapping[] fmArray) {
		 if (!populating) {
			 // Ignored while a load is running. Otherwise the new sort order takes effect through
			 // a fresh query that resets pagination to the first page.
			 sortFields = fmArray;
			 // Clear thumbnails and reload:
			 gv.removeAllThumbnails();
			 populateGroup();
		 }
	 }

	public FieldMapping[] getDataFields() {
		return informationFields;
	}

	public void setDataFields(FieldMapping[] fmArray) {
		 if (!populating) {
			 // Same rule as setSortFields: the new display fields apply only through a full
			 // reload, and a call made during a load is dropped.
			 informationFields = fmArray;
			 // Clear thumbnails and reload:
			 gv.removeAllThumbnails();
			 populateGroup();
		 }
	 }

	public ResourceBundleString[] getPageDataResourceBundleString(boolean fullLength) {
		
		// Builds text only when thumbnails are shown or a result count is known. Otherwise the
		// method returns whatever array an earlier call stored, which is null if none has been
		// built yet.
		if (getShownElements()>0||gwPagePosition.getResultCount()>0) {
			
			int pageNumber = gwPagePosition.getPageNumber();
			int pageCount = gwPagePosition.getPageCount();

			// For page 2 of 7 this yields the parts "2 ", the OF key and " 7 ", and in full-length
			// form the PAGES key is appended; with a page count of 1 the singular PAGE key is used
			// instead.
			ResourceBundleString[] pageNumStuff = 
			{
				new ValueString(pageNumber+" ")
				, new KeyString(InsightResourceBundle.OF )
				, new ValueString(" "+ pageCount+" ")
			};

			if (fullLength) {
				ResourceBundleString[] pagePlural = 
				{
					(pageCount>1? 
					new KeyString(InsightResourceBundle.PAGES) : 
					 new KeyString(InsightResourceBundle.PAGE )
					)
				};
			      pageDataReturnValue = 
			 Insight.concatRBSArrays(new ResourceBundleString[][]{pageNumStuff, pagePlural});
			}
			else
				pageDataReturnValue = pageNumStuff; 
			
		}

		// The result is also kept in pageDataReturnValue, so a later call with nothing to show
		// returns this same array.
		return pageDataReturnValue;
	}

	public boolean isKeywords() {
		return keywordsMode;
	}

	// ----------------------------------------------------------------------------

	public void doLayout() {
		// Components are positioned manually.
	}

	/**
	 * Keeps the first selected thumbnail for each object ID, in selection order; selections with
	 * IDs 7, 3 and 7 give two entries, for 7 and 3. The nested scan makes the cost grow with the
	 * square of the selection size.
	 */
	public ObjectKey[] getUniqueSelectedObjects() {
		Vector selectionVector = getSelectionVector();
		Vector objectsVector = new Vector(selectionVector.size());
		for (int i = 0; i < selectionVector.size(); i++) {
			boolean alreadyContained = false;
			GroupThumbnail gt = (GroupThumbnail) selectionVector.elementAt(i);
			for (int j = 0; j < objectsVector.size(); j++) {
				ObjectKey ok = (ObjectKey) objectsVector.elementAt(j);
				if (ok.getObjectID() == gt.getObjectID()) {
					alreadyContained = true;
					break;
				}
			}
			if (!alreadyContained) {
				// The thumbnail itself is stored and later read back as an ObjectKey, so the cast
				// and copyInto rely on GroupThumbnail being an ObjectKey.
				objectsVector.addElement(gt);
			}
		}
		ObjectKey[] objects = new ObjectKey[objectsVector.size()];
		objectsVector.copyInto(objects);
		return objects;
	}

	public void updateMenuButtons(boolean keepProperties) {
		// The data panel follows the selection. An empty selection clears it. keepProperties, or a
		// still-selected current thumbnail, leaves it alone. Otherwise the most recently added
		// selection is shown.
		if (isSelectionEmpty()) {
			main.updateData();
		} else if (keepProperties || selectionContains(main.getCurrentThumbnail())) {
			// Keep the data currently shown.
		} else {
			GroupThumbnail nextData = getLastSelection();
			main.updateData(nextData);
		}
		// Calling setActive(true) again on the active window refreshes the title bar and rewrites
		// the edit button labels with the new selection count.
		if (isActive()) {
			setActive(true);
		}
	}

	public void populateGroup() {
		// Starts a brand-new query: pagination counts and thumbnail distributions are cleared, and
		// the requested page of -1 is not used.
		populateGroup(true, -1);
	}

	//* This performs a query, then repositions to the requested page by populating with
	//*  subsequent continuous index number query.
	public void populateGroup(boolean resetPagination, int requestedPage) {
		// The populating flag stays true until populate runs, so further reload requests are
		// ignored meanwhile. A minimized window is restored first so the results controller and
		// viewer have room.
		if (!populating) {
			populating = true;
			if (windowMinimized) {
				restoreWindow();
			}

			//* Send mouse exited to each arrow button:
			MouseEvent me;
			// A synthetic MOUSE_EXITED makes each arrow drop its rollover look before it is
			// disabled, so a button under the pointer does not stay highlighted while the page
			// loads.
			me = new MouseEvent(
				firstPageButton, MouseEvent.MOUSE_EXITED,
				System.currentTimeMillis(), 0, 0, 0, 0, false);
			firstPageButton.dispatchEvent(me);
			me = new MouseEvent(
				leftArrowButton, MouseEvent.MOUSE_EXITED,
				System.currentTimeMillis(), 0, 0, 0, 0, false);
			leftArrowButton.dispatchEvent(me);
			me = new MouseEvent(
				rightArrowButton, MouseEvent.MOUSE_EXITED,
				System.currentTimeMillis(), 0, 0, 0, 0, false);
			rightArrowButton.dispatchEvent(me);
			me = new MouseEvent(
				lastPageButton, MouseEvent.MOUSE_EXITED,
				System.currentTimeMillis(), 0, 0, 0, 0, false);
			lastPageButton.dispatchEvent(me);
			// Now disable them for actual loading of thumbnails:
			firstPageButton.setEnabled(false);
			leftArrowButton.setEnabled(false);
			rightArrowButton.setEnabled(false);
			lastPageButton.setEnabled(false);

			gv.removeAllThumbnails();

			// The viewer is taken off the panel while loading and populate adds it back once
			// results arrive, leaving the results controller alone in the centre meanwhile.
			remove(gv);

			// A fresh query clears the counts and the stored thumbnail distributions. A page
			// change keeps them and only moves to the requested page, whose start and length feed
			// the loader below.
			if (resetPagination) {
				gwPagePosition.clearCounts();
				getMultiGroupInfo().clearThumbnailDistributions();
			} else {
				gwPagePosition.setPage(requestedPage);
			}
			// Layout and status text are refreshed before the loader starts, so the labels show
			// the new page at once.
			positionComponents();
			updateStatus();
			if (resultsController != null) {

				// Any earlier controller is removed so only one results display is ever on the
				// panel.
				remove(resultsController);
			}
			//* Indicate the query executing:
			if ( ! InsightConstants.USE_RESOURCE_BUNDLE) 
				resultsController =
				new ResultsController(getMultiGroupInfo().getGroupInfos(), "image");
			else
				resultsController =
			new ResultsController(getMultiGroupInfo().getGroupInfos(),
			 new KeyString(InsightResourceBundle.IMAGE)
			 ,new KeyString(InsightResourceBundle.IMAGES)
			);

			// Width is 230 pixels, capped at the panel width minus 4, and the box is centred. A
			// 600 by 400 panel with a preferred height of 80 gives bounds (185, 160, 230, 80); a
			// 200-pixel-wide panel gives width 196 at x 2.
			int newWidth = 230;
			if (newWidth > getWidth() - 4) {
				newWidth = getWidth() - 4;
			}
			int newHeight = resultsController.getPreferredHeight();
			if (newHeight > getHeight()) {
				newHeight = getHeight();
			}
			int newX = (getWidth() - newWidth) / 2;
			if (newX < 0) {
				newX = 0;
			}
			int newY = (getHeight() - newHeight) / 2;
			if (newY < 0) {
				newY = 0;
			}
			resultsController.setBounds(newX, newY, newWidth, newHeight);
			resultsController.doLayout();

			add(resultsController);
			repaint();
			Insight.repaintImmediately();

			if (thumbGetter != null) {
				thumbGetter.stop();
			}

			// The loader reads only the page window at this moment; changing gwPagePosition
			// afterwards does not redirect a loader that has already started.
			thumbGetter =
			new GroupWindowThumbGetter(
			this,
			resultsController,
			gwPagePosition.getStart(),
			gwPagePosition.getLength());
			thumbGetter.start();

		}
	}

	public Vector getSelectionVector() {
		return selectionVector.getSelectionVector();
	}

	public boolean containsQtvr() {
		return containsQtvr(false);
	}

	public boolean containsQtvr(boolean checkServer) {
		// Same pattern as the other content checks. With checkServer a short-lived client
		// refreshes the cached flag, but only when its connections are good, so a failed
		// connection keeps the old value. The client is closed either way, and the cached flag is
		// returned.
		if (checkServer) {
			//  Querying the server to determine if the group contains QTVRs
			InsightSmartClient client =
				new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
			if (client.areConnectionsGood()) {
				multiGroupInfo.setContainsQtvr(
					client.groupContainsQtvr(multiGroupInfo.getGroupInfos()));
			}
			client.closeConnections();
		}
		return multiGroupInfo.containsQtvr();
	}

	public void setContainsQtvr(boolean contains) {
		multiGroupInfo.setContainsQtvr(contains);
	}

	public int getShownElements() {
		// Counts only the thumbnails now in the viewer, that is, the current page or the listed
		// selection or presentations, not the whole result set.
		return gv.getThumbnailCount();
	}

	//* Queries the server for multiview, multipage, audio and video contents.
	private void determineGroupContents() {
		// Each check opens and closes its own client, so this makes four separate sessions and
		// refreshes the cached flags that refreshTitleBar reads.
		hasMultiviewImages(true);
		hasMultipageDocuments(true);
		containsAudio(true);
		containsVideo(true);
	}

	public boolean hasMultipageDocuments() {
		return hasMultipageDocuments(false);
	}

	public boolean hasMultipageDocuments(boolean checkServer) {
		if (checkServer) {
			//  Querying the server to determine if the group contains multipage documents:
			InsightSmartClient client =
				new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
			if (client.areConnectionsGood()) {
				multiGroupInfo.setContainsMultipages(
					client.groupHasMultipageDocuments(multiGroupInfo.getGroupInfos()));
			}
			client.closeConnections();
		}
		return multiGroupInfo.containsMultipages();
	}

	public GroupAttributes getGroupAttributes() {
		return groupAttributes;
	}

	public void setGroupAttributes(GroupAttributes ga) {
		groupAttributes = ga;
	}

	//* Remove the pres from vector.
	public void removeOpenPresentation(Presentation pres) {
		openPresentations.removeElement(pres);
	}

	/**
	 * Called from field initializers, so it runs before the constructor body. The
	 * USE_RESOURCE_BUNDLE setting therefore decides the button class, and this window is
	 * registered as the listener for every button made here.
	 */
	protected JButton createMenuButton(
		ImageIcon passiveImage,
		ImageIcon rolloverImage,
		String command) {
		JButton returnButton ;
		
		if ( ! InsightConstants.USE_RESOURCE_BUNDLE)
		 returnButton = new JButton(passiveImage);
		else
		 returnButton = new LocaleAwareJButton(passiveImage);
		if (returnButton != null) {
			returnButton.setOpaque(false);
			returnButton.setBorderPainted(false);
			returnButton.setFocusPainted(false);
			returnButton.setContentAreaFilled(false);
			returnButton.setMargin(new Insets(0, 0, 0, 0));
			returnButton.setRolloverIcon(rolloverImage);
			// The pressed icon is the passive one, so a click shows the normal image rather than
			// the rollover one.
			returnButton.setPressedIcon(passiveImage);
			returnButton.setActionCommand(command);
			returnButton.addActionListener(this);
			returnButton.setContentAreaFilled(false);
			// The button is sized to its icon because doLayout is empty. Every child is placed by
			// hand with setLocation, which keeps the size set here.
			int w = passiveImage.getIconWidth();
			int h = passiveImage.getIconHeight();
			returnButton.setSize(w, h);
		}

		return returnButton;

	}

	public GroupThumbnail getFirstSelection() {
		return selectionVector.getFirstElement();
	}

	public void removeSelection(GroupThumbnail thumb) {
		selectionVector.remove(thumb);
		// Passing false lets the data panel switch to another selected thumbnail when the removed
		// one was being shown.
		updateMenuButtons(false);
	}

	public void updateStatus() {
		// In plain mode both labels get strings. In resource-bundle mode they get
		// ResourceBundleString arrays through LocaleAwareJLabel, so the label fields must hold
		// that class whenever the flag is set.
		if ( ! InsightConstants.USE_RESOURCE_BUNDLE) {
			statusLabel.setText(getRangeData());
			if (statusVisible) {
				statusLabel.repaint();
			}
			
			pagePositionLabel.setText(getPageData(fullLengthPosition));
			if (pagePositionVisible) {
				pagePositionLabel.repaint();
			}
		}
		else {
			((LocaleAwareJLabel) statusLabel)
			      .setText(getRangeDataResourceBundleString());
			
			if (statusVisible) {
				statusLabel.repaint();
			}
			// This is whichever array getPageDataResourceBundleString returns, including the one
			// it stored on an earlier call.
			ResourceBundleString[] pageInfo = getPageDataResourceBundleString(
			fullLengthPosition);
			((LocaleAwareJLabel) pagePositionLabel)
			      .setText(pageInfo);
			if (pagePositionVisible) {
				pagePositionLabel.repaint();
			}
		}
		repaint();
		Insight.repaintImmediately();
	}

	public int getSelectionSize() {
		return selectionVector.size();
	}

	public GroupWindowPagePosition getPagePosition() {
		return gwPagePosition;
	}

	public PresentationGroupThumbnail getSelectedPresentation() {
		// Returns the first selected presentation; the cast assumes presSelectionVector holds only
		// presentation thumbnails.
		return (PresentationGroupThumbnail)
		presSelectionVector.getFirstElement();
	}

	public void showSelected() {
		// Replaces the viewer contents with the current selection without a server query. The flag
		// is set and cleared within this call because no loader thread is involved.
		if (!populating) {
			populating = true;
			// Reset pagination:
			gwPagePosition.clearCounts();
			// Disable buttons:
			firstPageButton.setEnabled(false);
			leftArrowButton.setEnabled(false);
			rightArrowButton.setEnabled(false);
			lastPageButton.setEnabled(false);

			// Now show the selected thumbs:
			gv.removeAllThumbnails();
			// Indicate obsolete thumbnails:
			gv.repaint();
			int i;
			Vector selVector = getSelectionVector();
			GroupThumbnail selectedThumbnail;
			for (i = 0; i < selVector.size(); i++) {
				selectedThumbnail = selectionVector.getElementAt(i);
				gv.addPreparedThumbnail(selectedThumbnail);
				// The status is refreshed after each added thumbnail, so the count grows as the
				// list is built, at the cost of one status repaint per thumbnail.
				updateStatus();
			}
			gv.repaint();
			populating = false;
		}
	}

	public boolean isNewGroup() {
		return newGroup;
	}

	public void actionPerformed(ActionEvent ae) {
		// The wait cursor is shown for the whole dispatch. A page command only starts a background
		// load, so the cursor returns before its thumbnails arrive.
		String command = ae.getActionCommand();
		debugOut("Group window received action: " + command);
		InsightConstants.main.showWaitCursor(true);
		if (command.equals(FIRST_PAGE_COMMAND)) {
			// With page 3 of 5 showing, NEXT asks for 4, LAST asks for 5, and FIRST and PREV ask
			// for 1 and 2; on page 1 of 5 FIRST and PREV do nothing.
			if (gwPagePosition.getPageNumber () > 1)
				populateGroup(
					false,			// do not reset pagination
					1);

		} else if (command.equals(PREV_PAGE_COMMAND)) {
			if (gwPagePosition.getPageNumber () > 1)
				populateGroup(
					false,			// do not reset pagination
					gwPagePosition.getPageNumber() - 1);
		} else if (command.equals(NEXT_PAGE_COMMAND)) {
			if (gwPagePosition.getPageNumber () < gwPagePosition.getPageCount())
				populateGroup(
					false,			// do not reset pagination
					gwPagePosition.getPageNumber() + 1);
		} else if (command.equals(LAST_PAGE_COMMAND)) {
			if (gwPagePosition.getPageNumber () < gwPagePosition.getPageCount())
				populateGroup(
					false,			// do not reset pagination
					gwPagePosition.getPageCount());
		} else if (command.equals(CLOSE_GROUP_COMMAND)) {
			closeButtonPressed();
		} else if (command.equals(SHOW_PRES_COMMAND)) {
			showPresentations();
		} else if (command.equals("minimize-group")) {
			controlWindowMinimize();
		} else if (command.equals(SHOW_MULTIVIEWS_COMMAND)) {

			// Each find button replaces all criteria with one criterion of its kind and reloads.
			// setCriteria drops the request if a load is running, and it also turns keyword mode
			// off.
			MviFieldCriterion mfc = new MviFieldCriterion(0);
			Vector criteriaVector = new Vector();
			criteriaVector.addElement(mfc);
			setCriteria(criteriaVector);
		} else if (command.equals(SHOW_MULTIPAGES_COMMAND)) {
			MpdFieldCriterion mfc = new MpdFieldCriterion(0);
			Vector criteriaVector = new Vector();
			criteriaVector.addElement(mfc);
			setCriteria(criteriaVector);
		} else if (command.equals(SHOW_AUDIO_COMMAND)) {
			AudioFieldCriterion afc = new AudioFieldCriterion(0);
			Vector criteriaVector = new Vector();
			criteriaVector.addElement(afc);
			setCriteria(criteriaVector);
		} else if (command.equals(SHOW_VIDEO_COMMAND)) {
			VideoFieldCriterion vfc = new VideoFieldCriterion(0);
			Vector criteriaVector = new Vector();
			criteriaVector.addElement(vfc);
			setCriteria(criteriaVector);
		} else if (command.equals(SHOW_QTVR_COMMAND)) {
			QtvrFieldCriterion qcr = new QtvrFieldCriterion(0);
			Vector criteriaVector = new Vector();
			criteriaVector.addElement(qcr);
			setCriteria(criteriaVector);
		}
		
		// Reached after every command, including unknown ones, so the cursor is always reset.
		InsightConstants.main.showWaitCursor(false);
	}

	//* Saves only if this is not a "new" group and there are changes.
	public void save() {
		// A new group is never saved here, however many changes it has, and an unchanged group is
		// skipped too; saveAs with the current name would skip it anyway.
		if (!newGroup) {
			if (changes) {
				try {
					saveAs(multiGroupInfo.groupName, false);
				} catch (GroupSaveException gse) {
					debugOut("Exception in save(): GroupSaveException: " + gse);
					// A failed save is reported in a message box and not rethrown, so the window
					// stays open with its changes flag still set.
					JButton okButton = main.createSmallSubMenuButton("okay", "cancel");
					main.showMessage(gse.toString(), "Group save failed.", okButton);
				}
			}
		}
	}

	public GroupWindowManager getManager() {
		return ourManager;
	}

	public Vector getOpenMultiviewImages() {
		return multiviewImages;
	}

	public void setName(String newName) {
		setTitle(newName);
	}

	//* Remove the MVI from this group's open multiview images.
	public void removeMultiviewImage(MultiviewImage mvi) {
		multiviewImages.removeElement(mvi);
	}

	public void saveOpenMultiviewImages() {
		int i;
		for (i = 0; i < multiviewImages.size(); i++) {
			( (MultiviewImage) multiviewImages.elementAt(i)).saveMultiviewImage();
		}
	}

	public void setHasMultiviewImages(boolean hasMultiviews) {
		multiGroupInfo.setContainsMultiviews(hasMultiviews);
	}

	public GroupWindow(
		GroupWindowManager ourManager,
		GroupWorkspace gm,
		MultiGroupInformation multiGroupInfo,
		boolean readOnly,
		boolean newGroup) {
		// The labels are plain JLabels, or LocaleAwareJLabels that take ResourceBundleString
		// arrays. Later code casts to the locale-aware classes whenever USE_RESOURCE_BUNDLE is
		// set, so both must follow the same flag.
		if  (! InsightConstants.USE_RESOURCE_BUNDLE ){
			titleLabel = new JLabel();
			statusLabel = new JLabel();
			pleaseWait = new JLabel("Please wait...");
			pagePositionLabel = new JLabel();
			rule1 = new JLabel();
			rule2 = new JLabel();
		}
		else {
			titleLabel = new LocaleAwareJLabel();
			((LocaleAwareJLabel) titleLabel)
			            .setFont(InsightResourceBundle.ALT_TITLE_FONT);
			statusLabel = new LocaleAwareJLabel();
			((LocaleAwareJLabel) statusLabel)
			               .setFont(InsightResourceBundle.ALT_TITLE_FONT);
			pleaseWait =
			 new LocaleAwareJLabel(
			  new ResourceBundleString[] {
				new KeyString(  InsightResourceBundle.PLEASE_WAIT )
				, new ValueString( "..." )
			  }
			  );
			((LocaleAwareJLabel) pleaseWait)
			            .setFont(InsightResourceBundle.ALT_TITLE_FONT);
			((LocaleAwareJLabel) pleaseWait)
			            .setText(
			   new ResourceBundleString[] {
				new KeyString(  InsightResourceBundle.PLEASE_WAIT )
				, new ValueString( "..." )
			  }
			);
			pagePositionLabel = new LocaleAwareJLabel();
			((LocaleAwareJLabel) pagePositionLabel)
			            .setFont(InsightResourceBundle.ALT_TITLE_FONT);
			rule1 = new LocaleAwareJLabel();
			rule2 = new LocaleAwareJLabel();
			// Replaces the FocusableTextField built by the field initializer, so in
			// resource-bundle mode the entry field is a LocaleAwareJTextField.
			positionEntryField = new LocaleAwareJTextField();
		}
		this.multiGroupInfo = multiGroupInfo;
		// The configured default sort order applies only when no active window exists; otherwise
		// it is overwritten just below.
		sortFields = CollectionConfiguration.DEFAULT_SORT_FIELDS;
		this.ourManager = ourManager;
		this.main = gm;
		this.readOnly = readOnly;
		this.newGroup = newGroup;
		this.changes = false;

		// firstElement throws NoSuchElementException on an empty Vector, so the group info list
		// must hold at least one entry.
		predominantGI = (GroupInformation) multiGroupInfo.getGroupInfos().firstElement ();

		//* Get default page/status metrics from GW manager if possible:
		gwPagePosition = new GroupWindowPagePosition();
		// A new window copies the active window's data and sort fields. clone copies the arrays
		// but not the FieldMapping objects in them.
		if (this.ourManager.getActiveWindow() != null) {
			informationFields =
			this.ourManager.getActiveWindow().
				getDataFields().clone();
			sortFields =
			this.ourManager.getActiveWindow().
				getSortFields().clone();
		} else {
			if (CollectionConfiguration.THUMBNAIL_DATA_FIELDS == null) {
				debugOut("TDF is null.");
			}
			// Without an active window the first four configured thumbnail data fields are used,
			// so THUMBNAIL_DATA_FIELDS must have at least four entries.
			informationFields[0] =
				CollectionConfiguration.THUMBNAIL_DATA_FIELDS[0];
			informationFields[1] =
				CollectionConfiguration.THUMBNAIL_DATA_FIELDS[1];
			informationFields[2] =
				CollectionConfiguration.THUMBNAIL_DATA_FIELDS[2];
			informationFields[3] =
				CollectionConfiguration.THUMBNAIL_DATA_FIELDS[3];
		}

		setBackground(CollectionConfiguration.WINDOW_BACKGROUND);

		// The viewer is created after the fields and criteria are set, because it receives this
		// window and the group information.
		gv = new GroupViewer(main, this, multiGroupInfo);

		if (! InsightConstants.USE_RESOURCE_BUNDLE) {
			showPresentations.setToolTipText("Find presentations");
			showMultiviewImages.setToolTipText("Find multi-views");
			showMultipageDocuments.setToolTipText("Find multi-page documents");
			showAudioThumbs.setToolTipText("Find audio");
			showVideoThumbs.setToolTipText("Find videos");
			showQtvrThumbs.setToolTipText("Find QuickTimeVRs");
		} else {
			((LocaleAwareJButton) showPresentations)
			             .setToolTipText(new ResourceBundleString[] {new KeyString(InsightResourceBundle.FIND_PRESENTATIONS)});
			((LocaleAwareJButton) showMultiviewImages)
			             .setToolTipText(new ResourceBundleString[] {new KeyString(InsightResourceBundle.FIND_MVI)});
			((LocaleAwareJButton) showMultipageDocuments)
			             .setToolTipText(new ResourceBundleString[] {new KeyString(InsightResourceBundle.FIND_MPD)});
			((LocaleAwareJButton) showAudioThumbs)
			             .setToolTipText(new ResourceBundleString[] {new KeyString(InsightResourceBundle.FIND_AUDIO)});
			((LocaleAwareJButton) showVideoThumbs)
			             .setToolTipText(new ResourceBundleString[] {new KeyString(InsightResourceBundle.FIND_VIDEO)});
			((LocaleAwareJButton) showQtvrThumbs)
			             .setToolTipText(new ResourceBundleString[] {new KeyString(InsightResourceBundle.FIND_QTVR)});

		}

		// The title label is built again here with the group name. This instance replaces the one
		// built above and is the one placed in the title panel.
		if  (! InsightConstants.USE_RESOURCE_BUNDLE)
		 titleLabel = new JLabel(multiGroupInfo.groupName);
		else {
		 titleLabel = new LocaleAwareJLabel(
			  new ResourceBundleString[] {
			 	 new ValueString("" + multiGroupInfo.groupName )
			 	
			 }
			 );
			 ((LocaleAwareJLabel) titleLabel)
			            .setFont(InsightResourceBundle.ALT_TITLE_FONT);
			}

		// The title panel does no layout of its own; refreshTitleBar places every child in it.
		titlePanel = new NoLayoutPanel();
		titlePanel.add(titleLabel);
		titlePanel.add(showPresentations);
		titlePanel.add(showMultiviewImages);
		titlePanel.add(showMultipageDocuments);
		titlePanel.add(showAudioThumbs);
		titlePanel.add(showVideoThumbs);
		titlePanel.add(showQtvrThumbs);

		titlePanel.add(groupCloseButton);		
		titlePanel.setBorder(null);

		// refreshTitleBar takes this button off the title panel each time it runs, so the button
		// is only present until the first refresh.
		titlePanel.add(groupMinimizeButton);

		firstPageButton.setDisabledIcon(arrowDisabled);
		leftArrowButton.setDisabledIcon(arrowDisabled);
		rightArrowButton.setDisabledIcon(arrowDisabled);
		lastPageButton.setDisabledIcon(arrowDisabled);

		// Every child is added here but only positioned later by positionComponents and
		// refreshTitleBar, once setBounds gives the panel a size.
		add(titlePanel);
		add(statusLabel);
		add(rule1);
		add(rule2);
		add(firstPageButton);
		add(leftArrowButton);
		add(positionEntryField);
		add(pagePositionLabel);
		add(rightArrowButton);
		add(lastPageButton);
		add(gv);
		// Mouse events on the title label go to the viewer, which is registered as its
		// MouseListener.
		titleLabel.addMouseListener(gv);
		titlePanel.setOpaque(true);
		titlePanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		titlePanel.setForeground(CollectionConfiguration.TEXT_COLOR);
		titleLabel.setOpaque(false);
		titleLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		titleLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
		if (! InsightConstants.USE_RESOURCE_BUNDLE) {
			titleLabel.setFont(CollectionConfiguration.ALT_TITLE_FONT);
			pleaseWait.setFont(CollectionConfiguration.ALT_TITLE_FONT);
		} else {
			((LocaleAwareJLabel) titleLabel)
			            .setFont(InsightResourceBundle.ALT_TITLE_FONT);
			((LocaleAwareJLabel) pleaseWait)
			            .setFont(InsightResourceBundle.ALT_TITLE_FONT);
		}
		pleaseWait.setOpaque(true);
		pleaseWait.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		pleaseWait.setForeground(CollectionConfiguration.TEXT_COLOR);

		MouseAdapter ml = new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				// Each click toggles page entry, so a click on the label opens the field and a
				// click on the open field closes it again without changing page.
				enablePositionEntry(!positionEntryFieldEnabled);
			}
		};

		KeyAdapter kl = new KeyAdapter() {
			public void keyPressed(KeyEvent ke) {
				if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
					// Only Enter commits the typed page; any other key just edits the field.
					processEnteredPage();
				}
			}
		};

		if (! InsightConstants.USE_RESOURCE_BUNDLE)
			pagePositionLabel.setFont(CollectionConfiguration.ALT_TITLE_FONT);
		else
			((LocaleAwareJLabel) pagePositionLabel)
			            .setFont(InsightResourceBundle.ALT_TITLE_FONT);
		pagePositionLabel.setOpaque(true);
		pagePositionLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
		pagePositionLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		pagePositionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		pagePositionLabel.addMouseListener(ml);

		positionEntryField.setForeground(CollectionConfiguration.TEXT_COLOR);
		positionEntryField.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		if (! InsightConstants.USE_RESOURCE_BUNDLE)
			positionEntryField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
		else
			((LocaleAwareJTextField) positionEntryField)
			            .setFont(InsightResourceBundle.ALT_TITLE_FONT);
		positionEntryField.setBorder(null);
		positionEntryField.setHorizontalAlignment(SwingConstants.CENTER);
		positionEntryField.addKeyListener(kl);
		positionEntryField.addMouseListener(ml);

		statusLabel.setOpaque(true);
		statusLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		statusLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
		if (! InsightConstants.USE_RESOURCE_BUNDLE)
			statusLabel.setFont(CollectionConfiguration.ALT_TITLE_FONT);
		else
			((LocaleAwareJLabel) statusLabel)
			            .setFont(InsightResourceBundle.ALT_TITLE_FONT);

		rule1.setOpaque(true);
		rule2.setOpaque(true);
		rule1.setBackground(CollectionConfiguration.RULE_COLOR);
		rule2.setBackground(CollectionConfiguration.RULE_COLOR);

		//* Typically disabled until loaded:
		firstPageButton.setEnabled(false);
		// The arrows stay disabled until populate enables them according to the page position.
		leftArrowButton.setEnabled(false);
		rightArrowButton.setEnabled(false);
		lastPageButton.setEnabled(false);

		//* Set the update values for the component and
		//*  show the loading text:
		updateStatus();

		// updateTitle runs on a separate thread, so the constructor returns without waiting for
		// the title refresh.
		Runnable updater = new Runnable() {
			public void run() {
				updateTitle();
			}
		};
		Thread t = new Thread(updater, "GroupWindow updateTitle()");
		t.start();

	}

	//*  This is the number of multiview images selected in this group window:
	public int getSelectedMultiviewImageCount() {
		return selectionVector.getMultiviewImageCount();
	}


	/**
	 * Decides which bottom-strip items fit, in priority order: short page text, then full page
	 * text, then range status. Each test only runs if the one before it passed, and each adds its
	 * text width plus spacing to the running total.
	 */
	protected void determinePageAndStatusVisibility() {
		int controlsSpace;
		int width = getWidth();
		pagePositionVisible = false;
		fullLengthPosition = false;
		statusVisible = false;

		// Fixed space for the four arrows: the inset, the four icon widths and three gaps. With
		// 12-pixel icons that is 20 + 48 + 27 = 95 pixels before any text.
		controlsSpace =
			leftInset + firstPageArrowImage.getIconWidth()
				+ leftArrowImage.getIconWidth()
				+ rightArrowImage.getIconWidth()
				+ lastPageArrowImage.getIconWidth() + 3 * spacing;
		// With a 95-pixel base, a 40-pixel short text and a width of 150, 95 + 40 + 9 = 144 fits,
		// so the page label is shown. The full form is then tested against 144 plus its own width,
		// since both widths are added.
		if (controlsSpace + MultilineLabel.computeStringWidth((!InsightConstants.USE_RESOURCE_BUNDLE?
		 CollectionConfiguration.ALT_TITLE_FONT:  InsightConstants.main.getInsightResourceBundle()
			                       .getFont(InsightResourceBundle.ALT_TITLE_FONT)),
			getPageData(false)) 
			+ spacing <= width) {
			pagePositionVisible = true;
			controlsSpace +=
					MultilineLabel.computeStringWidth((!InsightConstants.USE_RESOURCE_BUNDLE?
		 CollectionConfiguration.ALT_TITLE_FONT:  InsightConstants.main.getInsightResourceBundle()
			                       .getFont(InsightResourceBundle.ALT_TITLE_FONT)),
				getPageData(false)) + spacing;
			if (controlsSpace + MultilineLabel.computeStringWidth((!InsightConstants.USE_RESOURCE_BUNDLE?
		 CollectionConfiguration.ALT_TITLE_FONT:  InsightConstants.main.getInsightResourceBundle()
			                       .getFont(InsightResourceBundle.ALT_TITLE_FONT)),
				getPageData(true)) + spacing <= width) {
				fullLengthPosition = true;
				controlsSpace += MultilineLabel.computeStringWidth(
					(!InsightConstants.USE_RESOURCE_BUNDLE?
					CollectionConfiguration.ALT_TITLE_FONT: 
					  InsightConstants.main.getInsightResourceBundle()
			                       .getFont(InsightResourceBundle.ALT_TITLE_FONT)),
					getPageData(true)) + spacing;
				// The status label is considered only when the full-length page text also fitted;
				// a narrower window hides it even if it alone would fit.
				if (controlsSpace + MultilineLabel.computeStringWidth(
					(!InsightConstants.USE_RESOURCE_BUNDLE?
					CollectionConfiguration.ALT_TITLE_FONT: 
					  InsightConstants.main.getInsightResourceBundle()
			                       .getFont(InsightResourceBundle.ALT_TITLE_FONT)),
					getRangeData()) + spacing <= width) {
					statusVisible = true;
					controlsSpace += MultilineLabel.computeStringWidth(
						(!InsightConstants.USE_RESOURCE_BUNDLE?
					CollectionConfiguration.ALT_TITLE_FONT: 
					  InsightConstants.main.getInsightResourceBundle()
			                       .getFont(InsightResourceBundle.ALT_TITLE_FONT)),
						getRangeData()) + spacing;
				}
			}
		}
	}

	public boolean containsVideo() {
		return containsVideo(false);
	}

	public boolean containsVideo(boolean checkServer) {
		if (checkServer) {
			//  Querying the server to determine if the group contains video entries:
			InsightSmartClient client =
				new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
			if (client.areConnectionsGood()) {
				multiGroupInfo.setContainsVideo(
					client.groupContainsVideo(multiGroupInfo.getGroupInfos()));
			}
			client.closeConnections();

		}
		return multiGroupInfo.containsVideo();
	}

	public GroupThumbnail getElementAt(int item) {
		// Negative indexes become 0, and indexes above the shown count become that count, before
		// the viewer is asked.
		if (item < 0)
			item = 0;
		if (item > getShownElements())
			item = getShownElements();
		return gv.getImageAt(item);
	}

	public void setContainsVideo(boolean containsVideo) {
		multiGroupInfo.setContainsVideo(containsVideo);
	}

	public void setKeywords(String[] tempKws) {
		if (!populating) {
			// Switches to keyword search and reloads from the first page; the stored criteria are
			// kept but not used while keyword mode is on.
			keywords = tempKws;
			keywordsMode = true;
			//* Clear thumbnails and reload:
			gv.removeAllThumbnails();
			populateGroup();
		}
	}

	public static void debugOut(String msg) {
		// Messages logged through the one-argument form use level 2 and carry the "GWindow: "
		// prefix.
		debugOut(msg, 2);
	}

	public static void debugOut(String msg, int level) {
		Debug.debugOut("GWindow: " + msg, level);
	}

	public void saveOpenPresentations() {
		// Iterates over a snapshot array, so the loop is not affected if the vector changes during
		// a save; the same pattern is used for closing.
		Presentation[] presArray = new Presentation[openPresentations.size()];
		openPresentations.copyInto(presArray);
		for (int i = 0; i < presArray.length; i++) {
			presArray[i].savePresentation();
		}
	}

	public void removeAllSelections(boolean removeSelectionTag) {
		int i;
		// With removeSelectionTag each thumbnail is also unmarked. Without it the thumbnails keep
		// their selected look while the lists are emptied.
		if (removeSelectionTag) { //* Remove the selection from each individual thumbnail too:
			for (i = 0; i < selectionVector.size(); i++) {
				selectionVector.getElementAt(i).select(false);
			}
		}

		selectionVector.removeAll();
		presSelectionVector.removeAll();

		// After both selection lists are emptied this clears the data panel, since the selection
		// is now empty.
		updateMenuButtons(false);
	}

	/**
	 * Lists the group's image series as presentation thumbnails without a server query, counting
	 * each one into the total so the status reads like a result set.
	 */
	public void showPresentations() {
		if (!populating) {
			populating = true;
			// Reset pagination:
			gwPagePosition.clearCounts();
			// Disable buttons:
			firstPageButton.setEnabled(false);
			leftArrowButton.setEnabled(false);
			rightArrowButton.setEnabled(false);
			lastPageButton.setEnabled(false);

			// Now show the presentation thumbs:
			presSelectionVector.removeAll();
			gv.removeAllThumbnails();
			// Indicate obsolete thumbnails:
			gv.repaint();
			ImageSeries presSeries;
			int i;

			Vector seriesVector = multiGroupInfo.getImageGroupFile().getImageSerieses();
			for (i = 0; i < seriesVector.size(); i++) {
				presSeries = (ImageSeries) seriesVector.elementAt(i);
				gv.addPresentationThumbnail(presSeries);
				// pagination was cleared above, so each added series raises the result total by
				// one.
				setTotalElements(getTotalElements() + 1);
				updateStatus();
			}
			gv.repaint();
			populating = false;
			// Calling setActive with the current state refreshes the title bar and, for the active
			// window, the edit labels.
			setActive(isActive());
		}
	}

	//* If the thumbnail data area is currently minimized
	//*  then de-minimize it. If it is not currently minimized,
	//*  then minimize it:
	public void controlWindowMinimize() {
		if (isWindowMinimized()) {
			restoreWindow();
		} else {
			minimizeWindow();
		}
	}

	public boolean isActive() {
		return active;
	}

	public boolean selectionContains(GroupThumbnail gt) {
		return selectionVector.contains(gt);
	}

	public boolean isSelectionEmpty() {
		return selectionVector.isEmpty();
	}

	public boolean isWindowMinimized() {
		return windowMinimized;
	}

	public void setCallbackGroupWrkspce(boolean callbackT) {
		callbackGroupWrkspc = callbackT;
	}

	public GroupThumbnail getNextSelection(GroupThumbnail current) {
		// Both neighbours are found by selectionVector relative to the given thumbnail.
		return selectionVector.nextElement(current);
	}

	public GroupThumbnail getPreviousSelection(GroupThumbnail current) {
		return selectionVector.previousElement(current);
	}

	public void addPresentationSelection(PresentationGroupThumbnail pgt) {
		// Only the active window rewrites the shared edit labels; an inactive one just records the
		// selection.
		presSelectionVector.add(pgt);
		if (isActive()) {
			setActive(true);
		}
	}

	public void addCriterion(FieldCriterion fc) {
		if (!populating) {
			// Adds to the existing criteria instead of replacing them, turns keyword mode off and
			// reloads from the first page; it is dropped while a load runs.
			keywordsMode = false;
			criteriaVector.addElement(fc);
			//* Clear thumbnails and reload:
			gv.removeAllThumbnails();
			populateGroup();
		}
	}

	public boolean hasPresentations() {
		// Depends on the group file's image series list, the same list that showPresentations
		// shows.
		return !multiGroupInfo.getImageGroupFile().getImageSerieses().isEmpty();
	}

	public boolean selectionContainsMultiviewImages() {
		return selectionVector.containsMultiviewImages();
	}

	public boolean selectionContainsOnlyMultiviewImages() {
		return selectionVector.containsOnlyMultiviewImages();
	}

	/**
	 * Swaps the loading display for the viewer and adds the results. It ends the load begun by
	 * populateGroup, which is the point where the populating guard is released.
	 */
	public void populate(InsightSmartClientResults[] tempResults) {
		//* Remove...
		remove(resultsController);
		remove(pleaseWait);
		positionComponents();
		add(gv);
		gv.repaint();
		Insight.repaintImmediately();
		int i;

		// A null result array is allowed and simply adds nothing.
		for (i = 0; tempResults != null && i < tempResults.length; i++) {
			gv.addThumbnail(tempResults[i]);
			// Image loading starts only while fewer than SIMULTANEOUS_GW_LOADS images are loading,
			// which caps how many load at once.
			if (gv.getLoadingCount() < CollectionConfiguration.SIMULTANEOUS_GW_LOADS) {
				gv.loadNextImage();
			}
		}

		positionComponents();
		updateStatus();
		// Page 1 of 3 disables first and previous and enables next and last; a single page
		// disables all four.
		firstPageButton.setEnabled( gwPagePosition.getPageNumber() > 1);
		leftArrowButton.setEnabled( gwPagePosition.getPageNumber() > 1);
		rightArrowButton.setEnabled( gwPagePosition.getPageNumber() < gwPagePosition.getPageCount());
		lastPageButton.setEnabled(gwPagePosition.getPageNumber() < gwPagePosition.getPageCount());

		repaint();
		// Cleared only after the controls are set, so a reload request cannot start while this
		// page is still being laid out.
		populating = false;

		// The flag is reset before groupPopulated runs, so the workspace is told once per request.
		if (callbackGroupWrkspc) {
			callbackGroupWrkspc = false;
			main.groupPopulated(this);
		}
	}

	public void setHasMultipageDocuments(boolean hasMultipages) {
		multiGroupInfo.setContainsMultipages(hasMultipages);
	}

	public String getRangeData() {
		// Shows 50 thumbnails starting at position 51 with 120 results as "Images 51 - 100 of
		// 120". With a result count of 0 the shown count is used as the total.
		int resultCount = gwPagePosition.getResultCount();

		StringBuffer sb = new StringBuffer(30);
		if (getShownElements() > 0) {
			int pageStart = gwPagePosition.getPosition();

			if (resultCount == 0) {
				sb.append(
					"Images " + pageStart
						+ " - "
						+ (pageStart + (getShownElements() - 1)) + " of "
						+ (getShownElements()));
			} else {
				sb.append(
					"Images " + pageStart
						+ " - "
						+ (pageStart + (getShownElements() - 1)) + " of "
						+ (resultCount));
			}
		} else {
			sb.append("No images");
		}
		return sb.toString();
	}

	/**
	 * Lays out the full window by hand. It is called from setBounds and around each load, and it
	 * must run after any size change because doLayout does nothing.
	 */
	public void positionComponents() {
		int width = getWidth();
		int height = getHeight();
		int x = getX();
		int y = getY();
		// Re-applying the active state also runs refreshTitleBar, so the title strip follows the
		// new width.
		setActive(active);
		rule1.setBounds(rule1.getBounds());
		rule1.setBounds(0, TITLE_BAR_HEIGHT, width, 1);
		// For a height of 300, rule2 sits at y 279 and the viewer fills y 20 to 278, between the
		// two rules.
		rule2.setBounds(0, height - 21, width, 1);
		gv.setBounds(0, TITLE_BAR_HEIGHT + 1, width, height - 22 - TITLE_BAR_HEIGHT);

		// Visibility is decided before the label text is set, because the chosen short or full
		// form changes the text width measured below.
		determinePageAndStatusVisibility();

		if (! InsightConstants.USE_RESOURCE_BUNDLE)
			pagePositionLabel.setText(getPageData(fullLengthPosition));
		else
			((LocaleAwareJLabel) pagePositionLabel)
			            .setText(getPageDataResourceBundleString(fullLengthPosition));

		int pageDataWidth;
		if (! InsightConstants.USE_RESOURCE_BUNDLE)
			pageDataWidth =
			MultilineLabel.computeStringWidth(CollectionConfiguration.ALT_TITLE_FONT,
 			 pagePositionLabel.getText());
		else
			pageDataWidth =
			MultilineLabel.computeStringWidth(InsightConstants.main.getInsightResourceBundle()
			                                .getFont(InsightResourceBundle.ALT_TITLE_FONT),
 			 pagePositionLabel.getText());

		// With 12-pixel arrows and 40 pixels of page text, items land at x 20, 41, 62 for the page
		// label, 111, 132, and 153 for the status.
		int x_fpb = leftInset;
		int x_lab =
			x_fpb + firstPageArrowImage.getIconWidth() + spacing;
		int x_rab = x_lab + leftArrowImage.getIconWidth() + spacing;
		int x_pp = x_rab + pageDataWidth + spacing;
		// When the page label is hidden the right arrow moves into its place, so the arrows stay
		// packed.
		if (!pagePositionVisible) {
			x_pp = x_rab;
		}
		int x_lpb = x_pp + rightArrowImage.getIconWidth() + spacing;
		int x_st = x_lpb + lastPageArrowImage.getIconWidth() + spacing;

		if (pagePositionVisible) {
			pagePositionLabel.setBounds(x_rab, height - 17, pageDataWidth, 15);
		} else {
			// Hidden items get zero-size bounds instead of being removed, so they stay on the
			// panel.
			pagePositionLabel.setBounds(0, 0, 0, 0);
		}

		if (statusVisible) {
			// The status label takes all the width left after the controls.
			statusLabel.setSize(width - x_st, 15);
			statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
			statusLabel.setLocation(x_st, height - 17);
		} else {
			statusLabel.setBounds(0, 0, 0, 0);
		}

		firstPageButton.setLocation(x_fpb, height - 16);
		leftArrowButton.setLocation(x_lab, height - 16);
		rightArrowButton.setLocation(x_pp, height - 16);
		lastPageButton.setLocation(x_lpb, height - 16);

		// The waiting label covers the same area as the viewer.
		pleaseWait.setBounds(0, TITLE_BAR_HEIGHT + 1, width, height - 22 - TITLE_BAR_HEIGHT);
		pleaseWait.setHorizontalAlignment(SwingConstants.CENTER);
		pleaseWait.setVerticalAlignment(SwingConstants.CENTER);

		// Only the results controller's position is updated here; its size stays as populateGroup
		// set it.
		if (resultsController != null) {
			resultsController.setLocation(
				(width - resultsController.getWidth()) / 2,
				(height - resultsController.getHeight()) / 2);
		}

		repaint();
		Insight.repaintImmediately();
	}

	public Vector getCriteria() {
		return criteriaVector;
	}

	public void setCriteria(Vector tempCriteria) {
		if (!populating) {
			// Replaces the criteria Vector itself, so the caller's Vector becomes this window's
			// list and later addCriterion calls change it.
			keywordsMode = false;
			this.criteriaVector = tempCriteria;
			//* Clear thumbnails and reload:
			gv.removeAllThumbnails();
			populateGroup();
		}
	}

	public void removeAllCriteria() {
		// Clears the criteria without reloading; the displayed thumbnails stay until the next
		// populate.
		keywordsMode = false;
		criteriaVector.removeAllElements();
	}

	public void processEnteredPage() {
		if (!populating) {
			enablePositionEntry(false);
			String fieldText = positionEntryField.getText();
			// The first space-separated token that parses as an integer decides the page. "3 of 12
			// pages" gives 3, and "abc 4" gives 4. After the first number the loop stops, even if
			// goToPage rejects it.
			StringTokenizer st = new StringTokenizer(fieldText, " ", false);
			String token;
			int totalCount = gwPagePosition.getPageCount();
			int currentPage = gwPagePosition.getPageNumber();
			int i;
			while (st.hasMoreTokens()) {
				token = st.nextToken();
				try {
					i = Integer.parseInt(token);
					goToPage(i);
					break;
				} catch (NumberFormatException nfe) {
					// Not a number; try the next token.
					continue;
				}
			}
		}
	}

	public void enablePositionEntry(boolean enable) {
		if (!populating) {
			positionEntryFieldEnabled = enable;
			if (enable) { //* Position the field right where the text is:
				String labelText = new String(pagePositionLabel.getText());
				// The field opens holding the label's text with the current page number selected.
				// For "3 of 12 pages" on page 3 that selection is characters 0 to 1, so typing
				// replaces just the number.
				String matchText = gwPagePosition.getPageNumber() + "";
				int numberIndex = labelText.indexOf(matchText);
				// If the page number is not found in the label text, the field stays hidden even
				// though the flag is now true.
				if (numberIndex >= 0) {
					positionEntryField.setText(labelText);
					positionEntryField.select(numberIndex, numberIndex + matchText.length());
					positionEntryField.setBounds(pagePositionLabel.getBounds());
					positionEntryField.requestFocus();
				}
			} else {
				// Disabling hides the field by giving it zero bounds; it stays on the panel.
				positionEntryField.setBounds(0, 0, 0, 0);
			}
		}
	}

	//* Finds the open presentation equal to the one passed...
	public Presentation getOpenPresentation(Presentation pres) {
		Presentation openPres = null;
		// indexOf compares with equals, so this returns the stored instance, which can be a
		// different object that is equal to pres.
		int index = openPresentations.indexOf(pres);
		if (index > -1) {
			openPres = (Presentation) openPresentations.elementAt(index);
		}
		return openPres;
	}

	//* Finds the open presentation with the series name passed...
	public Presentation getOpenPresentation(String seriesName) {
		Presentation openPres = null;
		Presentation tempPres;
		int i;
		// Series names are compared ignoring case, and the first match wins.
		for (i = 0; i < openPresentations.size(); i++) {
			tempPres = (Presentation) openPresentations.elementAt(i);
			if (tempPres.getSeriesName().equalsIgnoreCase(seriesName)) {
				openPres = tempPres;
				break;
			}
		}
		return openPres;
	}

	public GroupThumbnail getLastSelection() {
		return selectionVector.getLastElement();
	}

	public boolean isModified() {
		return changes;
	}

	/**
	 * Places the title-strip buttons right to left from the close button, each visible one taking
	 * its width plus 5 pixels. Hidden buttons are parked at (-100, -100), and the label gets what
	 * is left.
	 */
	public void refreshTitleBar() {
		int width = getWidth();
		int useableWidth = width;

		if (windowMinimized) {
			// A minimized window hides its close button and keeps the full width for the title.
			groupCloseButton.setLocation(-100, -100);
		} else {
			// For a width of 400 and a 14-pixel close button the usable width drops to 384, and
			// the button sits at (384, 3).
			useableWidth -= groupCloseButton.getWidth() + 2;

			groupCloseButton.setLocation(useableWidth, 3);
		}
		titlePanel.remove(groupMinimizeButton);
		groupMinimizeButton.setLocation(0, 3);

		// The order here fixes the order on screen from the right: presentations, multiview,
		// multipage, QTVR, video, audio. The checks read cached flags and do not query the server.
		if (hasPresentations()) {
			useableWidth -= showPresentations.getWidth() + 5;
			showPresentations.setLocation(useableWidth, 1);
		} else {
			showPresentations.setLocation(-100, -100);
		}
		if (hasMultiviewImages()) {
			useableWidth -= showMultiviewImages.getWidth() + 5;
			showMultiviewImages.setLocation(useableWidth, 1);
		} else {
			showMultiviewImages.setLocation(-100, -100);
		}
		if (hasMultipageDocuments()) {
			useableWidth -= showMultipageDocuments.getWidth() + 5;
			showMultipageDocuments.setLocation(useableWidth, 1);
		} else {
			showMultipageDocuments.setLocation(-100, -100);
		}

		if (containsQtvr()) {
			useableWidth -= showQtvrThumbs.getWidth() + 5;
			showQtvrThumbs.setLocation(useableWidth, 1);
		} else {
			showQtvrThumbs.setLocation(-100, -100);
		}
		if (containsVideo()) {
			useableWidth -= showVideoThumbs.getWidth() + 5;
			showVideoThumbs.setLocation(useableWidth, 1);
		} else {
			showVideoThumbs.setLocation(-100, -100);
		}
		if (containsAudio()) {
			useableWidth -= showAudioThumbs.getWidth() + 5;
			showAudioThumbs.setLocation(useableWidth, 1);
		} else {
			showAudioThumbs.setLocation(-100, -100);
		}

		// The label starts at x 16 and stops 2 pixels short of the leftmost placed button.
		int titleHeight = titleLabel.getPreferredSize().height;
		titlePanel.setBounds(0, 0, width, TITLE_BAR_HEIGHT);
		titleLabel.setSize(useableWidth - 18, titleHeight);
		titleLabel.setLocation(16, 1);
	}

	public boolean containsAudio() {
		return containsAudio(false);
	}

	public boolean containsAudio(boolean checkServer) {
		if (checkServer) {
			//  Querying the server to determine if the group contains audio entries:
			InsightSmartClient client =
				new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
			if (client.areConnectionsGood()) {
				multiGroupInfo.setContainsAudio(
					client.groupContainsAudio(multiGroupInfo.getGroupInfos()));
			}
			client.closeConnections();
		}
		return multiGroupInfo.containsAudio();
	}

	public void setContainsAudio(boolean containsAudio) {
		multiGroupInfo.setContainsAudio(containsAudio);
	}

	public boolean selectionContainsVideo() {
		return selectionVector.containsVideo();
	}

	public boolean selectionContainsOnlyVideo() {
		return selectionVector.containsOnlyVideo();
	}

	//* Does nothing.
	public void synchronizePresentationAdd(InsightSmartClient ic, DraggableThumbnail dt) {
	}

	public boolean isReadOnly() {
		 return readOnly;
	 }

	private ResourceBundleString[] rangeDataReturnValue;

	/**
	 * Builds the same range text as getRangeData, as resource-bundle parts for LocaleAwareJLabel.
	 * A result count of 0 again falls back to the shown count as the total.
	 */
	public ResourceBundleString[] getRangeDataResourceBundleString() {
		int resultCount = gwPagePosition.getResultCount();
		if (getShownElements() > 0) {
			int pageStart = gwPagePosition.getPosition();
			
			if (resultCount == 0) {
				rangeDataReturnValue = 
				new ResourceBundleString[] {
					new KeyString( InsightResourceBundle.IMAGE_NUMS )
				, new ValueString(  pageStart +"" )
				 ,new ValueString( " - " )
				 ,new ValueString(  (  pageStart + (getShownElements () -1)  )+" ")
				, new KeyString( InsightResourceBundle.OF   )
				, new ValueString( " "+ getShownElements () )
				, new KeyString( InsightResourceBundle.NUMS )
				};
			} else { // result count not zero if get in here
				rangeDataReturnValue = 
				new ResourceBundleString[] {
					new KeyString( InsightResourceBundle.IMAGE_NUMS )
				 ,new ValueString( pageStart   +"" )
				, new ValueString( " - " )
				 ,new ValueString(   (pageStart + (getShownElements () -1) )+" " )
				 ,new KeyString( InsightResourceBundle.OF )
				 ,new ValueString( " "+  resultCount       )
				, new KeyString( InsightResourceBundle.NUMS )
				};
			}
		} else { // the else case being no images shown
			rangeDataReturnValue =
			 new ResourceBundleString[] {
				new KeyString( InsightResourceBundle.NO_IMAGES )
				};
		}
		return rangeDataReturnValue;
	}

	public void closeOpenPresentations() {
		Presentation[] presArray = new Presentation[openPresentations.size()];
		openPresentations.copyInto(presArray);
		for (int i = 0; i < presArray.length; i++) {
			presArray[i].closePresentation();
		}
	}

	public void setChanges(boolean state) {
		// Rewrites the title at once so the " *" marker follows the flag.
		changes = state;
		updateTitle();
		//* Once there are no pending changes the group is no longer "new":
		if (!changes && newGroup) {
			newGroup = false;
		}
	}

	public boolean selectionContainsImages() {
		return selectionVector.containsImages();
	}

	public void closeOpenMultiviewImages() {
		MultiviewImage[] mviArray = new MultiviewImage[multiviewImages.size()];
		multiviewImages.copyInto(mviArray);
		for (int i = 0; i < mviArray.length; i++) {
			mviArray[i].closeMultiviewImage();
		}
	}

	public int getGroupID(CollectionKey ck) {
		int groupID = -1;
		GroupInformation gi = getGroupInfo(ck);
		if (gi != null)
			groupID = gi.groupID;
		return groupID;
	}

	/**
	 * Alternates normal and highlight colours twice, 100 ms each, so it blocks the caller for
	 * about 400 ms. It then restores the proper look through setActive.
	 */
	public void flashTitle() {
		int count = 0;
		RepaintManager rm = RepaintManager.currentManager(titlePanel);
		do {
			titleLabel.setBorder(
				new MatteBorder(
					1,
					1,
					1,
					1,
					CollectionConfiguration.WINDOW_BACKGROUND));
			titlePanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			titleLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
			titlePanel.repaint();
			titleLabel.repaint();
			// paintDirtyRegions paints at once, because a plain repaint request would not show
			// while this method sleeps on the same thread.
			rm.paintDirtyRegions();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {
			}
			titleLabel.setBorder(
				new MatteBorder(
					1,
					1,
					1,
					1,
					CollectionConfiguration.HIGHLIGHT_COLOR));
			titlePanel.setBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
			titleLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
			titlePanel.repaint();
			titleLabel.repaint();
			rm.paintDirtyRegions();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {
			}
		} while (++count < 2);
		setActive(active);
	}

	public void setTitle(String title) {
		// Sets the name shared through multiGroupInfo, so getGroupName and later saves use it
		// immediately.
		multiGroupInfo.groupName = title;
		updateTitle();
	}

	public int getTotalElements() {
		return getPagePosition().getResultCount();
	}

	public void setTotalElements(int total) {
		getPagePosition().setResultCount(total);
	}

	public boolean selectionContainsMultipageDocuments() {
		return selectionVector.containsMultipageDocuments();
	}

	public void setBounds(int x, int y, int width, int height) {
		// The requested rectangle is always recorded, even while minimized, so restoreWindow
		// returns to the latest full size.
		windowBounds = new Rectangle(x, y, width, height);
		if (windowMinimized) {
			// The minimized strip keeps the bottom edge of the full rectangle. A request of (0,
			// 100, 300, 200) becomes (0, 281, 300, 19).
			super.setBounds(x, y + height - TITLE_BAR_HEIGHT, width, TITLE_BAR_HEIGHT);
			refreshTitleBar();
		} else {
			super.setBounds(x, y, width, height);
			positionComponents();
		}
	}

	public void setBounds(Rectangle newR) {
		setBounds(newR.x, newR.y, newR.width, newR.height);
	}

	public Rectangle getBounds() {
		// While minimized, this reports the full-size rectangle rather than the strip actually on
		// screen.
		if (windowMinimized) {
			return windowBounds;
		}
		return super.getBounds();
	}

	/**
	 * Sets the title-strip colours and close icon for the active state and repaints them. For the
	 * active window it also rewrites the workspace's copy, cut, delete and paste labels and tells
	 * the workspace about the activation.
	 */
	public void setActive(boolean active) {
		this.active = active;

		refreshTitleBar();

		titleLabel.setBorder(
			new MatteBorder(
				1,
				1,
				1,
				1,
				CollectionConfiguration.WINDOW_BACKGROUND));
		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		titleLabel.setVerticalAlignment(SwingConstants.CENTER);
		// The active window uses the normal background with the groupCloseImage icon. An inactive
		// window uses the selected-window background and rule-coloured text with the
		// activeGroupCloseImage icon.
		if (this.active) {
			titleLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
			titlePanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			titleLabel.setBorder(
				new MatteBorder(
					1,
					1,
					1,
					1,
					CollectionConfiguration.WINDOW_BACKGROUND));
			groupCloseButton.setIcon(groupCloseImage);
			if (gv != null) {
				gv.requestFocus();
			}

		} else {
			titleLabel.setForeground(CollectionConfiguration.RULE_COLOR);
			titlePanel.setBackground(
				CollectionConfiguration.SELECTED_WINDOW_BACKGROUND);
			titleLabel.setBorder(
				new MatteBorder(
					1,
					1,
					1,
					1,
					CollectionConfiguration.SELECTED_WINDOW_BACKGROUND));
			groupCloseButton.setIcon(activeGroupCloseImage);
		}
		titlePanel.repaint();
		titleLabel.repaint();
		// Any exception from the immediate repaint is dropped, so the edit labels below are still
		// updated.
		try {
			Insight.repaintImmediately();
		} catch (Exception e) {
		}

		//* Update the edit buttons for this window:
		if (this.active) {
			// With three thumbnails selected the plain-mode labels read, for example, "copy  (3
			// selected image" plus Insight.pluralize(3) plus ")"; an empty selection leaves just
			// "copy".
			String selString = "";
			if (!isSelectionEmpty()) {
				selString =
					"  (" + getSelectionSize() + " selected image"
						+ Insight.pluralize(getSelectionSize()) + ")";
			}

			String numImagesString = "";
			if (!Insight.clipboard.isEmpty()) {
				numImagesString =
					"  (" + Insight.clipboard.size() + " image"
						+ Insight.pluralize(Insight.clipboard.size())
						+ " in clipboard)";
			}
			if (! InsightConstants.USE_RESOURCE_BUNDLE) {
				main.editCopy.setText("copy" + selString);
				main.editDelete.setText("delete" + selString);
				main.editCut.setText("cut" + selString);
				main.editPaste.setText("paste" + numImagesString);
			}
			 else {
				if (!isSelectionEmpty()) {
					// A selection of exactly one uses the singular key; this branch only runs with
					// a non-empty selection.
					boolean plural = !(getSelectionSize() == 1);
					((LocaleAwareJButton) main.editCopy)
					             .setText(new ResourceBundleString[] {
						     new KeyString( InsightResourceBundle.COPY )
						    ,new ValueString(  "  ("+ getSelectionSize()+" " )
						    ,(plural? new KeyString( InsightResourceBundle.SELECTED_IMAGES   ):
						    new KeyString( InsightResourceBundle.SELECTED_IMAGE)   )
						   ,new ValueString(  ")" )
							   });
					((LocaleAwareJButton) main.editDelete)
					             .setText(new ResourceBundleString[] {
					             
						     new KeyString( InsightResourceBundle.DELETE )
						    ,new ValueString(  "  ("+ getSelectionSize()+" " )
						    ,(plural? new KeyString( InsightResourceBundle.SELECTED_IMAGES   ):
						    new KeyString( InsightResourceBundle.SELECTED_IMAGE  )   )
						   ,new ValueString(  ")" )
							   });
		
					((LocaleAwareJButton) main.editCut)
					             .setText(new ResourceBundleString[] {
					             
						     new KeyString( InsightResourceBundle.CUT )
						    ,new ValueString(  "  ("+ getSelectionSize()+" " )
						    ,(plural? new KeyString( InsightResourceBundle.SELECTED_IMAGES   ):
						    new KeyString( InsightResourceBundle.SELECTED_IMAGE)   )
						   ,new ValueString(  ")" )
							   });
				}
				else {
					((LocaleAwareJButton) main.editCopy)
					             .setText(new KeyString( InsightResourceBundle.COPY ));
					((LocaleAwareJButton) main.editDelete)
					             .setText(new KeyString( InsightResourceBundle.DELETE ));
					((LocaleAwareJButton) main.editCut)
					             .setText(new KeyString( InsightResourceBundle.CUT ));
				
				}
				// The paste label shows the shared clipboard size, pluralized for any count other
				// than 1.
				if (!Insight.clipboard.isEmpty()) {
					((LocaleAwareJButton) main.editPaste)
					             .setText(new ResourceBundleString[] {
						     new KeyString( InsightResourceBundle.PASTE )
						    ,new ValueString(  "  ("+ Insight.clipboard.size()+" " )
						    ,(Insight.clipboard.size()!=1? new KeyString( InsightResourceBundle.IMAGES   ):
						      new KeyString( InsightResourceBundle.IMAGE)   )
						    ,new KeyString(InsightResourceBundle.SPACE_CHAR )
						    ,new KeyString( InsightResourceBundle.IN_CLIPBOARD )						   
						   ,new ValueString(  ")" )
							   });
				} else {
					((LocaleAwareJButton) main.editPaste)
					             .setText(new KeyString( InsightResourceBundle.PASTE ));
				}							   
			}
			// Reached only for the active window, so the workspace is notified on activation but
			// not on deactivation.
			main.groupWindowActivated(this);
		}
	}

	/**
	 * Marks every thumbnail in the viewer as selected. Presentation thumbnails go to
	 * presSelectionVector and others go to selectionVector, skipping ones already there.
	 */
	public void selectAllVisible() {
		GroupThumbnail tempThumb;
		Vector v = gv.getImagesInGroup();
		for (int i = 0; i < v.size(); i++) {
			tempThumb = (GroupThumbnail) v.elementAt(i);
			tempThumb.select(true);
			if (tempThumb instanceof PresentationGroupThumbnail) {
				presSelectionVector.add(tempThumb);
			} else {
				if (!selectionVector.contains(tempThumb)) {
					selectionVector.add(tempThumb);
				}
			}
		}
		updateMenuButtons(false);
	}

	//* Saves a group with the given name. If the name equals that of the
	//* group's current name, then saving is attempted ONLY IF CHANGES..
	//* If the name is different, then the group is saved irregardless of
	//* the changes flag.
	public void saveAs(String fileName, boolean closeAfterSave)
		throws GroupSaveException {
		// An unchanged group under its own name is skipped. A different name always saves; so does
		// any pending change.
		if (changes || !fileName.equals(multiGroupInfo.groupName)) {
			//* Save any presentation file changes:
			saveOpenPresentations();
			saveOpenMultiviewImages();
			debugOut("GW: Saving " + fileName);
			// The new name is written into the group file before the server call, because that
			// file is what gets sent; on failure it is set back below.
			multiGroupInfo.getImageGroupFile().setGroupName(fileName);
			boolean serverResponse = false;
			InsightSmartClient client =
				new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);

			// A VCID of "NA" saves a plain group under the predominant group's ID; any other value
			// saves a virtual group spanning every group info.
			if (predominantGI.info.getVCID ().equals ("NA"))
				serverResponse = client.saveGroup(
					multiGroupInfo.getImageGroupFile(),
					predominantGI.groupID
					,predominantGI.info);
			else {
				serverResponse = client.saveVirtualGroup(
					multiGroupInfo.getImageGroupFile(),
					multiGroupInfo.getGroupInfos(),
					predominantGI.info);
			}
			client.closeConnections();

			// A failed save restores the old name in the file and throws, leaving the title,
			// changes flag and new-group state as they were.
			if (!serverResponse) {
				multiGroupInfo.getImageGroupFile().setGroupName(multiGroupInfo.groupName);
				throw new GroupSaveException(this, 0);
			}
			
			// Only after a successful save does the window take the new name and clear the changes
			// flag; closing, if requested, happens before newGroup is cleared.
			setTitle(fileName);
			changes = false;
			updateTitle();
			if (closeAfterSave) {
				debugOut("Closing " + fileName);
				closeGroup();
			}
			newGroup = false;
		}
	}

	public void addOpenPresentation(Presentation pres) {
		// A presentation with the same series name, compared ignoring case, is replaced in place
		// and keeps its position; otherwise the new one is appended.
		boolean alreadyContained = false;
		int itmIndex;
		for (itmIndex = 0; itmIndex < openPresentations.size(); itmIndex++) {
			if ( ( (Presentation) openPresentations.elementAt(itmIndex)).
				getSeriesName().equalsIgnoreCase(pres.getSeriesName())) {
				alreadyContained = true;
				break;
			}
		}
		if (alreadyContained) {
			openPresentations.setElementAt(pres, itmIndex);
		} else
			openPresentations.addElement(pres);
	}

	public void addSelection(GroupThumbnail gt) {
		selectionVector.add(gt);

		// The data panel switches to the new thumbnail first. Passing true then keeps
		// updateMenuButtons from replacing it with another selection.
		main.updateData(gt);

		updateMenuButtons(true);

	}

	public void removePresentationSelection(PresentationGroupThumbnail pgt) {
		presSelectionVector.remove(pgt);
		if (isActive()) {
			setActive(true);
		}
	}

	public void closeButtonPressed() {
		// Read-only windows are simply removed. Editable ones become active first, so a
		// save-and-close request from the workspace acts on this window.
		if (readOnly) {
			ourManager.removeGroupWindow(this);
		} else {
			ourManager.setActiveWindow(this);
			if (changes) {
				main.saveAndCloseGroup(0);
			} else {
				closeGroup();
			}
		}
	}

	public GroupViewer getGroupViewer() {
		return gv;
	}

	//* Return the total number of images in the group (before any paging done)
	//* Distinct from "total elements" which are those returned from the last query...
	public int getGroupTotalSize() {
		return completeGroup;
	}

	/**
	 * Page 2 of 7 gives "2 of 7" or, in full form, "2 of 7 pages"; a single page gives "1 of 1
	 * page", and nothing shown with no results gives an empty string.
	 */
	public String getPageData(boolean full) {
		String pageStatus = "";
		if (getShownElements() > 0||gwPagePosition.getResultCount()>0) {
			int pageNumber = gwPagePosition.getPageNumber();
			int pageCount = gwPagePosition.getPageCount();
			pageStatus =
				pageStatus + pageNumber + " of " + pageCount;

			if (full) {
				pageStatus = pageStatus + ( pageCount>1? " pages" : " page");
			}
		}
		return pageStatus;
	}

	/**
	 * The server delete comes first. Open presentations and multiview images are closed and the
	 * window is removed whatever that call did.
	 */
	public void deleteGroup() {
		InsightSmartClient client =
			new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
		client.deleteGroup (multiGroupInfo.getGroupInfos());
		client.closeConnections();
		closeOpenPresentations();
		closeOpenMultiviewImages();
		ourManager.removeGroupWindow(this);
	}

	/**
	 * Counts images per group info, moves predominantGI to the group with the most images, and
	 * returns true when two or more groups hold images and any of them is "NA" or their VCIDs
	 * differ.
	 */
	public boolean hasMultiCollectionImages() {
		boolean isMultiCollection = false;
		Vector vcids = new Vector();
		int max = 0;
		InsightSmartClient client = 
			new InsightSmartClient( CollectionConfiguration.SELECTED_COLLECTIONS);
		GroupInformation tempGI;
		for (int i = 0; i < getMultiGroupInfo().getGroupInfos().size(); i++) {
			tempGI = (GroupInformation) getMultiGroupInfo().getGroupInfos().
				elementAt(i);
			int numImages = client.getImageCount(tempGI);
			if (numImages > 0) {
				vcids.addElement(tempGI.info);
				if (numImages > max) {
					// A strictly larger count is needed to replace the current pick, so on a tie
					// the earlier group stays predominant; with counts 0, 5 and 9 the third
					// becomes predominant.
					predominantGI = tempGI;
					max = numImages;
				}
			}
		}
		client.closeConnections();
		// The VCID check only runs when two or more groups hold images; a single populated group
		// always gives false.
		if (vcids.size() > 1) {
			TrinityCollectionInfo tempCI;
			String currentVCID = "";
			for (int i = 0; i < vcids.size(); i++) {
				tempCI = (TrinityCollectionInfo) vcids.elementAt(i);
				if (tempCI.getVCID().equals("NA")) {
					return true;
				}
				if (i == 0) {
					currentVCID = tempCI.getVCID();
				} else {
					if (!currentVCID.equals(tempCI.getVCID())) {
						return true;
					}
				}
			}
		}
		return isMultiCollection;
	}

	public Vector getSelectedMultiviewImages() {
		return selectionVector.getMultiviewImages();
	}

	public boolean hasMultiviewImages() {
		return hasMultiviewImages(false);
	}

	public boolean hasMultiviewImages(boolean checkServer) {
		if (checkServer) {
			//  Querying the server to determine if the group contains multiview images:
			InsightSmartClient client =
				new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
			if (client.areConnectionsGood()) {
				multiGroupInfo.setContainsMultiviews(
					client.groupHasMultiviewImages(multiGroupInfo.getGroupInfos()));
			}
			client.closeConnections();
		}
		return multiGroupInfo.containsMultiviews();
	}

	/**
	 * Closes the group on the server, then closes its open presentations and multiview images
	 * before the manager drops the window.
	 */
	public void closeGroup() {
		InsightSmartClient client =
			new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
		client.closeGroup(getMultiGroupInfo().getGroupInfos());
		client.closeConnections();
		closeOpenPresentations();
		closeOpenMultiviewImages();
		ourManager.removeGroupWindow(this);
	}

	public void stopLoadingImages() {
		if (gv != null) {
			gv.stopLoadingImages();
		}
	}

	public void updateTitle() {
		// Unsaved changes are marked by appending " *" to the group name; refreshTitleBar then
		// refits the label to the remaining width.
		if (changes) {
			titleLabel.setText(multiGroupInfo.groupName + " *");
		} else {
			titleLabel.setText(multiGroupInfo.groupName);
		}
		refreshTitleBar();
		titleLabel.repaint();
	}

	/**
	 * Background task that repaints dirty regions whenever the viewer's image count changes,
	 * polling every 250 ms until setStillNeeded(false) stops it.
	 */
	class Repainter implements Runnable {
		protected RepaintManager repaintManager;

		protected GroupViewer groupViewer;

		protected int lastKnown = 0;

		protected BooleanWrapper stillNeeded = new BooleanWrapper(true);

		public Repainter(RepaintManager rm, GroupViewer gv) {
			repaintManager = rm;
			groupViewer = gv;
		}

		public void run() {
			// Reads the viewer's imageCount field directly on each pass and paints only when it
			// differs from the last count seen.
			while (stillNeeded.getValue()) {
				if (groupViewer.imageCount != lastKnown) {
					//* Guard against the flag changing during the repaint:
					synchronized (stillNeeded) {
						//* Double check time...
						if (stillNeeded.getValue()) {
							lastKnown = groupViewer.imageCount;
							try {
								repaintManager.paintDirtyRegions();
							} catch (Exception e) {
							}
						} //end if
					}
				}
				try {
					Thread.sleep(250);
				} catch (InterruptedException ie) {
				}
			}
		}

		/**
		 * Takes the same lock as run, so turning the task off waits for a paint already in
		 * progress to finish.
		 */
		public void setStillNeeded(boolean stillNeeded) {
			synchronized (this.stillNeeded) {
				this.stillNeeded.setValue(stillNeeded);
			}
		}
	}
}
