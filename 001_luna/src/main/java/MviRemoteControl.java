import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;

/**
 * Displays a control that the end-user can use to move around a multi-view image.
 */
public class MviRemoteControl extends AbstractRemoteControl {

	/**
	 * Beige backdrop colour handed to the base class as remoteColor in createComponents().
	 */
	public static final Color MVI_REMOTE_COLOR = new Color(230, 201, 159);

	public static final ImageIcon MVI_REMOTE_GRIP_ICON = InsightConstants.main.createImage("images/mvi-remote-grip.gif");
	public static final ImageIcon MVI_REMOTE_BG_ICON = InsightConstants.main.createImage("images/mvi-remote-background.gif");
	public static final ImageIcon MVI_REMOTE_BG_MIN_ICON = InsightConstants.main.createImage("images/mvi-remote-background-min.gif");

	protected JButton mviNorthButton = null;
	protected JButton mviEastButton = null;
	protected JButton mviSouthButton = null;
	protected JButton mviWestButton = null;
	protected JButton mviCenterButton = null;
	protected JButton mviEastButtonMin = null;  // the east arrow for the minimized remote

	protected MultiviewImage mvi = null;


	//****************************************************************************
	//  Create the control's components (buttons and images);
	//****************************************************************************
	protected void createComponents() {
		// Set first so that debugOut() output from the rest of this method is tagged with this
		// component's code.
		COMPONENT_CODE = "MviRemoteControl";

		debugOut("in createComponents()");

		// The base class reads these fields, so they must be set before the components that use
		// them are built.
		remoteColor = MVI_REMOTE_COLOR;  // make the remote's background beige

		remoteGripIcon = MVI_REMOTE_GRIP_ICON;  // set the remote's grip label

		bgIcon = MVI_REMOTE_BG_ICON;  // set the remote's background label image
		minBgIcon = MVI_REMOTE_BG_MIN_ICON;

		// assign the grip image to the grip component
		controlGrip.setIcon(remoteGripIcon);

		// The grip spans the full width of the frame at a fixed height of 18 pixels.
		controlGrip.setSize(this.getWidth(), CONTROL_GRIP_HEIGHT);

		// create the four arrow buttons, the center stop button and the minimize buttons
		createButtons();

		// assign the background image to a JLabel component
		remoteBackground = new JLabel(bgIcon);

		// add the components to the content pane
		getContentPane().removeAll();

		getContentPane().add(controlGrip);
		getContentPane().add(mviNorthButton);
		getContentPane().add(mviEastButton);
		getContentPane().add(mviSouthButton);
		getContentPane().add(mviWestButton);
		getContentPane().add(mviCenterButton);
		getContentPane().add(minRemoteButton);
		// The background is added last, so it sits lowest in the z-order and is painted beneath
		// the grip and buttons.
		getContentPane().add(remoteBackground);


		// Cleared for the same reason as the content pane, so a repeat call does not duplicate
		// children.
		minimizedRemote.removeAll();

		// create a JLabel for the minimized remote background
		Component minBgLabel = new JLabel(minBgIcon);

		// set the minimized remote size to match the background image
		minimizedRemote.setSize(minBgIcon.getIconWidth(), minBgIcon.getIconHeight());

		// add the components to the minimized remote
		minimizedRemote.add(mviEastButtonMin);
		minimizedRemote.add(minUpRemoteButton);
		// The minimized background is added last so it is painted beneath its two buttons.
		minimizedRemote.add(minBgLabel);

		// position and size the components of the minimized remote
		minUpRemoteButton.setLocation(24, 0);
		// Only the location is set here; the button sizes are whatever createButton() gave them.
		mviEastButtonMin.setLocation(45, 0);
		minBgLabel.setBounds(0, 0, minBgIcon.getIconWidth(), minBgIcon.getIconHeight());

		// This needs every button from createButtons() to exist, because doLayout() reads their
		// sizes.
		doLayout();
	}

	/**
	 * Hides the arrow control buttons.  It first dispatches "mouse-exited" events to each
	 *  of the buttons.
	 */
	public void hideDirectionalButtons() {
		// With no image there is nothing to steer, and the buttons are left as they are.
		if (mvi != null) {
			// dispatch a mouse exit event to each of the buttons, to ensure that the rollover
			// behavior is turned off.
			dispatchMouseExitEvents();

			//now we can change the visibility of the buttons
			mviNorthButton.setVisible(false);
			// The minimized east button is hidden along with the full-size arrows. The center and
			// minimize/restore buttons stay visible.
			mviEastButton.setVisible(false);
			mviEastButtonMin.setVisible(false);
			mviSouthButton.setVisible(false);
			mviWestButton.setVisible(false);
		}
	}

	/**
	 * Called on an "up arrow" key press, moving in a northward direction.
	 */
	public void upArrowPressed() {
		// On a read-only image the key goes through the remote's own button so its click handling
		// runs. On an editable image it goes to the edit panel. Direction 0 is north, matching
		// updateDirectionalButtons().
		if (mvi != null) {
			if (mvi.isReadOnly()) {
				mviNorthButton.doClick();
			} else {
				mvi.getEditPanel().clickDirectionButton(MultiviewImageSlide.NORTH);
			}
		}
	}

	/**
	 * Called on a "right arrow" key press, moving in an eastward direction.
	 */
	public void rightArrowPressed() {
		// Same routing as upArrowPressed(), with direction 1 meaning east.
		if (mvi != null) {
			if (mvi.isReadOnly()) {
				mviEastButton.doClick();
			} else {
				mvi.getEditPanel().clickDirectionButton(MultiviewImageSlide.EAST);
			}
		}
	}

	/**
	 * Constructor that assigns a reference to the desktop which will be displaying the remote.
	 *  It also specifies the status bar that is used for displaying button descriptions.
	 */
	public MviRemoteControl(JDesktopPane desktop, StatusBar statusBar, MultiviewImage mvi) {
		// mvi must be assigned before createComponents(), because createButtons() passes it to
		// each arrow button. Reversing the order would build those buttons with a null image.
		super(desktop, statusBar);

		// assign the multiview image so that it can receive events to move it around
		this.mvi = mvi;

		// create the control's components
		createComponents();
	}


	/**
	 * Hides/shows the arrow control buttons depending on which neighbouring thumbnails
	 *  the central thumbnail has.  It first dispatches "mouse-exited" events to each of the
	 *  buttons.
	 */
	public void updateDirectionalButtons() {
		if (mvi != null) {
			// dispatch a mouse exit event to each of the buttons, to ensure that the rollover
			// behavior is turned off.
			dispatchMouseExitEvents();

			// grab the central thumbnail image
			MviThumbnail thumbnail = mvi.getThumbnail(MultiviewImageSlide.CENTER);

			if (thumbnail != null) {
				MviThumbnailRefs thumbRefs = thumbnail.getThumbnailRefs();
				// use the thumbnail to control the visibility of the arrow buttons
				// (0 = north, 1 = east, 2 = south, 3 = west)

				mviNorthButton.setVisible(thumbRefs.getThumbnail(MultiviewImageSlide.NORTH) != null);
				mviEastButton.setVisible(thumbRefs.getThumbnail(MultiviewImageSlide.EAST) != null);
				// The minimized east arrow mirrors the full-size east arrow.
				mviEastButtonMin.setVisible(thumbRefs.getThumbnail(MultiviewImageSlide.EAST) != null);
				mviSouthButton.setVisible(thumbRefs.getThumbnail(MultiviewImageSlide.SOUTH) != null);
				mviWestButton.setVisible(thumbRefs.getThumbnail(MultiviewImageSlide.WEST) != null);
			} else {
				// without a central thumbnail, shut off all the directional buttons
				mviNorthButton.setVisible(false);
				mviEastButton.setVisible(false);
				mviEastButtonMin.setVisible(false);
				mviSouthButton.setVisible(false);
				mviWestButton.setVisible(false);
			}
		}
	}


	/**
	 * Returns the MultiviewImage object with which this control is associated.
	 */
	public MultiviewImage getActiveMultiviewImage() {
		return mvi;
	}


	/**
	 * Creates the remote buttons for MultiviewImages.  There is a button for each of
	 *  the four directional arrows, plus a center button.  There are also "minimize" and
	 *  "restore" buttons.
	 */
	protected void createButtons() {
		// Both branches build the same eight buttons. One takes its labels from the resource
		// bundle and the other uses fixed English text, so the two must be kept in step.
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			mviNorthButton = createButton("mvi-remote-move-north", new ResourceBundleString[] { new KeyString(InsightResourceBundle.MOVE_UP) }  , "images/passive-mvi-remote-north.gif",
					"images/rollover-mvi-remote-north.gif",  "images/selected-mvi-remote-north.gif", mvi);
			mviEastButton = createButton("mvi-remote-move-east", new ResourceBundleString[] { new KeyString(InsightResourceBundle.MOVE_RIGHT) }, "images/passive-mvi-remote-east.gif",
					"images/rollover-mvi-remote-east.gif",  "images/selected-mvi-remote-east.gif", mvi);
			mviSouthButton = createButton("mvi-remote-move-south", new ResourceBundleString[] { new KeyString(InsightResourceBundle.MOVE_DOWN) }, "images/passive-mvi-remote-south.gif",
					"images/rollover-mvi-remote-south.gif",  "images/selected-mvi-remote-south.gif", mvi);
			mviWestButton = createButton("mvi-remote-move-west", new ResourceBundleString[] { new KeyString(InsightResourceBundle.MOVE_LEFT) }, "images/passive-mvi-remote-west.gif",
					"images/rollover-mvi-remote-west.gif",  "images/selected-mvi-remote-west.gif", mvi);
			mviCenterButton = createButton("mvi-remote-move-center", new ResourceBundleString[] { new KeyString(InsightResourceBundle.STOP_MVI) }, "images/passive-mvi-remote-center.gif",
					"images/rollover-mvi-remote-center.gif",  "images/selected-mvi-remote-center.gif", mvi);


			// create the east button for the minimized remote
			mviEastButtonMin = createButton("mvi-remote-move-east", new ResourceBundleString[] { new KeyString(InsightResourceBundle.MOVE_RIGHT) }, "images/passive-mvi-remote-east-min.gif",
					"images/rollover-mvi-remote-east-min.gif",  "images/selected-mvi-remote-east-min.gif", mvi);

			// create the "minimize" and "restore" buttons
			minRemoteButton = createButton("minimize-maximize-remote-control", new ResourceBundleString[] { new KeyString(InsightResourceBundle.MINIMIZE_MVI_REMOTE) }  , new ResourceBundleString[] { new KeyString(InsightResourceBundle.MINIMIZE_REMOTE) }, "images/passive-mvi-remote-minimize.gif",
						"images/rollover-mvi-remote-minimize.gif",  "images/selected-mvi-remote-minimize.gif", this);
			// The restore button reuses the multi-view image's play icons, and the rollover icon
			// also serves as the selected icon.
			minUpRemoteButton = createButton("minimize-maximize-remote-control", new ResourceBundleString[] { new KeyString(InsightResourceBundle.RESTORE_MVI_REMOTE) }  , new ResourceBundleString[] { new KeyString(InsightResourceBundle.RESTORE_REMOTE) }, MultiviewImage.PASSIVE_PLAY_MVI_ICON,
						MultiviewImage.ROLLOVER_PLAY_MVI_ICON,  MultiviewImage.ROLLOVER_PLAY_MVI_ICON, this);
		} else {
			mviNorthButton = createButton("mvi-remote-move-north", "Move up", "images/passive-mvi-remote-north.gif",
					"images/rollover-mvi-remote-north.gif",  "images/selected-mvi-remote-north.gif", mvi);
			mviEastButton = createButton("mvi-remote-move-east", "Move right", "images/passive-mvi-remote-east.gif",
					"images/rollover-mvi-remote-east.gif",  "images/selected-mvi-remote-east.gif", mvi);
			mviSouthButton = createButton("mvi-remote-move-south", "Move down", "images/passive-mvi-remote-south.gif",
					"images/rollover-mvi-remote-south.gif",  "images/selected-mvi-remote-south.gif", mvi);
			mviWestButton = createButton("mvi-remote-move-west", "Move left", "images/passive-mvi-remote-west.gif",
					"images/rollover-mvi-remote-west.gif",  "images/selected-mvi-remote-west.gif", mvi);
			mviCenterButton = createButton("mvi-remote-move-center", "Stop multi-view image", "images/passive-mvi-remote-center.gif",
					"images/rollover-mvi-remote-center.gif",  "images/selected-mvi-remote-center.gif", mvi);


			// create the east button for the minimized remote
			mviEastButtonMin = createButton("mvi-remote-move-east", "Move right", "images/passive-mvi-remote-east-min.gif",
					"images/rollover-mvi-remote-east-min.gif", "images/selected-mvi-remote-east-min.gif", mvi);

			minRemoteButton = createButton("minimize-maximize-remote-control", "Minimize multi-view image remote", "Minimize remote", "images/passive-mvi-remote-minimize.gif",
					"images/rollover-mvi-remote-minimize.gif",  "images/selected-mvi-remote-minimize.gif", this);
			minUpRemoteButton = createButton("minimize-maximize-remote-control", "Restore multi-view image remote", "Restore remote", MultiviewImage.PASSIVE_PLAY_MVI_ICON,
						MultiviewImage.ROLLOVER_PLAY_MVI_ICON,  MultiviewImage.ROLLOVER_PLAY_MVI_ICON, this);
		}
	}


	/**
	 * This sends a synthetic MOUSE_EXITED at (0,0) with no modifiers to all eight buttons,
	 * including the minimized ones, so none of them is left in its rollover state.
	 */
	protected void dispatchMouseExitEvents() {
		mviNorthButton.dispatchEvent(new MouseEvent(mviNorthButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
		mviEastButton.dispatchEvent(new MouseEvent(mviEastButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
		mviSouthButton.dispatchEvent(new MouseEvent(mviSouthButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
		mviWestButton.dispatchEvent(new MouseEvent(mviWestButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
		mviCenterButton.dispatchEvent(new MouseEvent(mviCenterButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
		minRemoteButton.dispatchEvent(new MouseEvent(minRemoteButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
		minUpRemoteButton.dispatchEvent(new MouseEvent(minUpRemoteButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
		mviEastButtonMin.dispatchEvent(new MouseEvent(mviEastButtonMin, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
	}


	/**
	 * Positions the remote's components.
	 */
	public void doLayout() {
		// The arrows sit around the center button. East and west are 16 pixels from its sides, and
		// north and south are 7 pixels from its top and bottom edges, with one extra pixel below.
		final int margin = 16;
		final int bottomExtra = 7;
		final int minButtonsTop = 72;
		final int minCenterButtonLeft = 62;
		int centerButtonLeft, centerButtonTop;

		// center the center button within a 135 x 106 area
		centerButtonLeft  = (REMOTE_WIDTH - mviCenterButton.getWidth()) / 2;
		centerButtonTop = (REMOTE_HEIGHT - mviCenterButton.getHeight()) / 2;

		mviCenterButton.setLocation(centerButtonLeft, centerButtonTop);
		mviNorthButton.setLocation(centerButtonLeft, centerButtonTop - mviNorthButton.getHeight() - bottomExtra);
		mviSouthButton.setLocation(centerButtonLeft, centerButtonTop + mviCenterButton.getHeight() + bottomExtra + 1);
		mviEastButton.setLocation(centerButtonLeft + mviCenterButton.getWidth() + margin, centerButtonTop);
		mviWestButton.setLocation(centerButtonLeft - mviWestButton.getWidth() - margin, centerButtonTop);
		// The minimize button is placed relative to remoteTop, the same offset applied to the
		// background.
		minRemoteButton.setLocation(minCenterButtonLeft, minButtonsTop + remoteTop);

		// The background is sized from its icon, not from the frame.
		remoteBackground.setBounds(0, remoteTop, bgIcon.getIconWidth(), bgIcon.getIconHeight());
	}


	/**
	 * Called on a "down arrow" key press, moving in a southward direction.
	 */
	public void downArrowPressed() {
		if (mvi != null) {
			if (mvi.isReadOnly()) {
				mviSouthButton.doClick();
			} else {
				mvi.getEditPanel().clickDirectionButton(MultiviewImageSlide.SOUTH);
			}
		}
	}


	/**
	 * Called on a "left arrow" key press, moving in a westward direction.
	 */
	public void leftArrowPressed() {
		if (mvi != null) {
			if (mvi.isReadOnly()) {
				mviWestButton.doClick();
			} else {
				mvi.getEditPanel().clickDirectionButton(MultiviewImageSlide.WEST);
			}
		}
	}


}
