import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import luna.MetalButtonUI;

// Class that represents the multi-page document thumbnail viewer window.
public class MpdWindow extends ImageWorkspacePaletteWindow implements ActionListener
{

	public static final ImageIcon PASSIVE_CLOSE_ICON =
		InsightConstants.main.createImage ("images/passive-presentation-close.gif");
	public static final ImageIcon ROLLOVER_CLOSE_ICON =
		InsightConstants.main.createImage ("images/rollover-presentation-close.gif");
	public static final ImageIcon PASSIVE_MINIMIZE_ICON =
		InsightConstants.main.createImage ("images/passive-presentation-minimize.gif");
	public static final ImageIcon ROLLOVER_MINIMIZE_ICON =
		InsightConstants.main.createImage ("images/rollover-presentation-minimize.gif");
	public static final ImageIcon PASSIVE_RESTORE_ICON =
		InsightConstants.main.createImage ("images/passive-presentation-restore.gif");
	public static final ImageIcon ROLLOVER_RESTORE_ICON =
		InsightConstants.main.createImage ("images/rollover-presentation-restore.gif");
	public static final ImageIcon PASSIVE_SIZE_CONTROL =
		InsightConstants.main.createImage ("images/passive-pres-window-size-control.gif");
	public static final ImageIcon ROLLOVER_SIZE_CONTROL =
		InsightConstants.main.createImage ("images/rollover-pres-window-size-control.gif");
	public static final Border VIEWER_BORDER =
		new MatteBorder (5, 5, 5, 5, CollectionConfiguration.CONTROL_BACKGROUND);
	// Spacing between elements in the window.
	public static final int SPACING = 2;
	// Default width of the window.
	public static final int MPD_WINDOW_WIDTH = 274;
	// Chrome around the viewer.
	public static final int MPD_WINDOW_CHROME =
		VIEWER_BORDER.getBorderInsets (null).top +
			VIEWER_BORDER.getBorderInsets (null).bottom + (SPACING * 2);
	public static final int MPD_GRIP_HEIGHT_DEFAULT = 33;
	// Height of one row of thumbnails.
	public static final int MPD_WINDOW_IMAGE = 115;
	// Minimum width of the window.
	public static final int MINIMUM_WIDTH = 148;
	// Minimum height of the window.
	public static final int MINIMUM_HEIGHT = 208;
	public static final String MINIMIZE_COMMAND =
		("mpd-window-control-minimize");
	private MultipageDocument mpd;
	private MpdViewer viewer;
	private JDesktopPane parentPane;
	private StatusBar statusBar;
	private JButton restoreButton;
	private JButton closeButton;
	private JButton minimizeButton;
	private JLabel sizeControl;
	private JPanel bottomSpacer, bottomPanel;  // Panels that hold mini-window controls.
	private Dimension normalWindowSize;
	private boolean sizedToInvisible;
	private boolean isMinimized;
	private ImageIcon closePassive, closeRollover, closePressed; // Button icons.
	private ImageIcon minimizePassive, minimizeRollover, minimizePressed;
	private ImageIcon restorePassiveIcon, restoreRolloverIcon, restorePressedIcon;
	private int windowHeight;
	private JPanel minimizedWindow;  // MiniWindow panel.
	private JLabel minimizedLabel;  // Mini-window label.
	private JPanel newGrip;

	// Text label for displaying series name.
	private JLabel mpdLabel;

	// Text label for displaying group information.
	private JLabel groupLabel;

	// Mouse position at the start of a resize.
	protected int startX, startY;

	// True while the window is being resized.
	protected boolean resizing;

	// Maximum preferred width of the text buttons.
	private int maxPrefButtonWidth;

	/**
	 * Minimum allowable width, in pixels, of the row of buttons at the
	 * bottom of the window.
	 */
	private int minSingleButtonRowWidth;

	/** Height, in pixels, of the buttons. */
	private int buttonHeight;

	/**
	 * Height, in pixels, of the grip area at the top of the window.
	 */
	private int mpdGripHeight;

	public MpdWindow (JDesktopPane parentPane, MultipageDocument mpd,
		StatusBar statusBar)
	{
		super (parentPane);
		this.sizedToInvisible = false;
		this.isMinimized = false;
		resizing = false;
		this.minimizedWindow = new JPanel ();
		this.minimizedLabel = new JLabel ();
		maxPrefButtonWidth = 0;
		buttonHeight = 18;
		mpdGripHeight = MPD_GRIP_HEIGHT_DEFAULT;

		this.parentPane = parentPane;

		// Save the multi-page document associated with this viewer.
		this.mpd = mpd;

		// Save the viewer and status bar locally.
		this.viewer = mpd.getMpdViewer ();
		this.statusBar = statusBar;

		Container contentPane = getContentPane ();

		// Get rid of the default control grip.
		contentPane.remove (controlGrip);

		// Determine the size of the grip.
		mpdGripHeight = MPD_GRIP_HEIGHT_DEFAULT;
		updateLocaleDependentValues ();

		// Create a new panel that we'll use as a new grip.
		this.newGrip = new JPanel (null);
		this.newGrip.addMouseListener (this);
		this.newGrip.addMouseMotionListener (this);
		this.newGrip.setOpaque (true);
		this.newGrip.setBackground (CollectionConfiguration.CONTROL_BACKGROUND);

		// Use the standard grip border.
		this.newGrip.setBorder (GRIP_BORDER);
		this.newGrip.setFont (CollectionConfiguration.BUTTON_FONT);
		this.newGrip.setForeground (CollectionConfiguration.RULE_COLOR);

		// Add the new grip to the content pane.
		contentPane.add (this.newGrip);

		CaptionListener listener = null;
		if (InsightConstants.USE_RESOURCE_BUNDLE)
		{
			listener = new CaptionListener (this.statusBar,
				new ResourceBundleString [] {new KeyString (
				InsightResourceBundle.MOVE_MPD_WINDOW)});
		}
		else
		{
			listener =
				new CaptionListener (this.statusBar,
				"Move the multi-page document window");
		}
		this.newGrip.addMouseListener (listener);

		Insets gripInsets = this.newGrip.getInsets ();

		// Create a label to hold the multi-page document's name.
		if (InsightConstants.USE_RESOURCE_BUNDLE)
		{
			this.mpdLabel = new LocaleAwareJLabel (new ResourceBundleString []{
				new KeyString (InsightResourceBundle.MPD_COLON),
				new ValueString ("  " + mpd.getMpdSeries(
				).getDocumentName ())}, SwingConstants.LEFT);
			((LocaleAwareJLabel) this.mpdLabel).setFont (
				InsightResourceBundle.BUTTON_FONT);
		}
		else
		{
			this.mpdLabel = new JLabel ("Multi-page Document: " +
				mpd.getMpdSeries ().getDocumentName ());
			this.mpdLabel.setFont (CollectionConfiguration.BUTTON_FONT);
		}
		this.mpdLabel.setForeground (CollectionConfiguration.RULE_COLOR);
		this.mpdLabel.setSize (this.mpdLabel.getPreferredSize ());
		this.mpdLabel.setLocation (gripInsets.left, gripInsets.top);

		// Create a label to hold the multi-page document's group name.
		String groupName = "";
		if (mpd.getMultiGroupInfo () != null)
			groupName = mpd.getMultiGroupInfo ().groupName;
		if (InsightConstants.USE_RESOURCE_BUNDLE)
		{
			this.groupLabel = new LocaleAwareJLabel (new ResourceBundleString [] {
				new KeyString (InsightResourceBundle.GROUP_COLON),
				new ValueString ("  " + groupName)}, SwingConstants.LEFT);
			((LocaleAwareJLabel) this.groupLabel).setFont (
				InsightResourceBundle.BUTTON_FONT);
		}
		else
		{
			this.groupLabel = new JLabel ("Group: " + groupName);
			this.groupLabel.setFont (CollectionConfiguration.BUTTON_FONT);
		}
		this.groupLabel.setForeground (CollectionConfiguration.RULE_COLOR);
		this.groupLabel.setSize (this.groupLabel.getPreferredSize ());
		// Group label sits directly under the document name label.
		this.groupLabel.setLocation (gripInsets.left,
			this.mpdLabel.getY () + this.mpdLabel.getHeight ());

		// Add the labels to the new grip.
		this.newGrip.add (this.mpdLabel);
		this.newGrip.add (this.groupLabel);

		// Configure the viewer.
		viewer.setBorder (VIEWER_BORDER);
		viewer.addMouseListener (this);

		// Add the viewer.
		contentPane.add (viewer);

		// Assign normal window button icons.
		closePassive = PASSIVE_CLOSE_ICON;
		closeRollover = ROLLOVER_CLOSE_ICON;
		// Pressed icons reuse the rollover images.
		closePressed = closeRollover;
		minimizePassive = PASSIVE_MINIMIZE_ICON;
		minimizeRollover = ROLLOVER_MINIMIZE_ICON;
		minimizePressed = minimizeRollover;
		restorePassiveIcon = PASSIVE_RESTORE_ICON;
		restoreRolloverIcon = ROLLOVER_RESTORE_ICON;
		restorePressedIcon = restoreRolloverIcon;

		// Create a text restore button and record the maximum
		// preferred button width.
		if (InsightConstants.USE_RESOURCE_BUNDLE)
		{
			this.restoreButton = createButton (new ResourceBundleString []{
				new KeyString (InsightResourceBundle.RESTORE)},
				"mpd-window-restore", false);
			((LocaleAwareJButton) this.restoreButton).setFont (
				InsightResourceBundle.BUTTON_FONT);
		}
		else
			this.restoreButton = createButton ("restore",
				"mpd-window-restore", false);
		if (this.restoreButton.getPreferredSize ().width > maxPrefButtonWidth)
			maxPrefButtonWidth = this.restoreButton.getPreferredSize ().width;

		this.minimizeButton = createImageButton (minimizePassive,
			minimizeRollover, minimizePressed,
			MpdWindow.MINIMIZE_COMMAND, this);
		this.minimizeButton.setOpaque (true);
		this.minimizeButton.setBackground (CollectionConfiguration.CONTROL_BACKGROUND);
		this.minimizeButton.setSize (this.minimizeButton.getWidth (), buttonHeight);
		this.minimizeButton.setVerticalAlignment (SwingConstants.CENTER);
		this.minimizeButton.setHorizontalAlignment (SwingConstants.CENTER);


		// This replaces the text restore button above, which only served to measure
		// maxPrefButtonWidth. It sends MINIMIZE_COMMAND to this window, which toggles through
		// actionPerformed.
		this.restoreButton = createImageButton (restorePassiveIcon,
			restoreRolloverIcon, restorePressedIcon,
			MpdWindow.MINIMIZE_COMMAND, this);

		// Close clicks go to the document, not to this window.
		this.closeButton = createImageButton (closePassive, closeRollover,
			closePressed, "mpd-window-close", mpd);
		this.closeButton.setOpaque (true);
		this.closeButton.setBackground (CollectionConfiguration.CONTROL_BACKGROUND);
		this.bottomSpacer = new JPanel ();

		CaptionListener listener1 = null;
		if (InsightConstants.USE_RESOURCE_BUNDLE)
		{
			listener1 = new CaptionListener (this.statusBar,
				new ResourceBundleString [] {new KeyString (
				InsightResourceBundle.CLOSE_MPD)});
		}
		else
			listener1 = new CaptionListener (this.statusBar,
				"Close the multi-page document thumbnail window");
		this.closeButton.addMouseListener (listener1);

		if (InsightConstants.USE_RESOURCE_BUNDLE)
		{
			((LocaleAwareJButton) this.minimizeButton).setToolTipText (
				new ResourceBundleString [] { new KeyString (
				InsightResourceBundle.MINIMIZE_MPD_WINDOW)});
			((LocaleAwareJButton) this.restoreButton).setToolTipText (
				new ResourceBundleString [] { new KeyString (
				InsightResourceBundle.RESTORE_MPD_WINDOW)});
			((LocaleAwareJButton) this.restoreButton).setToolTipText (
				new ResourceBundleString [] { new KeyString (
				InsightResourceBundle.RESTORE_MPD_WINDOW)});
			((LocaleAwareJButton) this.closeButton).setToolTipText (
				new ResourceBundleString [] { new KeyString (
				InsightResourceBundle.CLOSE_MPD)});
		}
		else
		{
			this.minimizeButton.setToolTipText (
				"Minimize multi-page document thumbnail window");
			this.restoreButton.setToolTipText (
				"Restore multi-page document thumbnail window");
			this.restoreButton.setToolTipText (
				"Restore multi-page document thumbnail window");
			this.closeButton.setToolTipText ("Close multi-page document");
		}

		this.newGrip.add (this.closeButton);

		this.sizeControl = new JLabel (PASSIVE_SIZE_CONTROL);
		this.sizeControl.setSize (this.sizeControl.getPreferredSize ().width,
			buttonHeight);
		this.sizeControl.setOpaque (true);
		this.sizeControl.setBackground (CollectionConfiguration.CONTROL_BACKGROUND);
		this.sizeControl.setVerticalAlignment (SwingConstants.BOTTOM);
		this.sizeControl.setHorizontalAlignment (SwingConstants.CENTER);
		this.sizeControl.addMouseListener (this);
		this.sizeControl.addMouseMotionListener (this);
		CaptionListener listener2 = null;
		if (InsightConstants.USE_RESOURCE_BUNDLE)
		{
			listener2 = new CaptionListener (this.statusBar,
				new ResourceBundleString [] {new KeyString (
				InsightResourceBundle.RESIZE_MPD_WINDOW)});
		}
		else
		{
			listener2 = new CaptionListener (this.statusBar,
				"Resize the multi-page document window.");
		}
		this.sizeControl.addMouseListener (listener2);

		// Room for seven text buttons, the minimize button, the size grip and 16 pixels of
		// padding.
		minSingleButtonRowWidth =
			7 * maxPrefButtonWidth +
			1 * minimizeButton.getWidth () +
			1 * sizeControl.getWidth () +
			16;

		// Lay out the "bottom" buttons for this window.
		this.bottomPanel = new JPanel (null);
		this.bottomPanel.setOpaque (false);
		this.bottomPanel.setSize (MPD_WINDOW_WIDTH,
			this.buttonHeight);
		this.bottomPanel.add (this.bottomSpacer);
		this.bottomPanel.add (this.minimizeButton);
		this.bottomPanel.add (this.sizeControl);

		// Set the initial size of the window.
		// Create a temporary size.  This will be changed later in the
		// constructor.
		setSize (MPD_WINDOW_WIDTH, 0);
		layoutBottomPanel ();

		contentPane.add (this.bottomPanel);

		// Set up the minimized window.
		minimizedWindow.setLayout (new FlowLayout (FlowLayout.LEFT, 0, 0));
		if (InsightConstants.USE_RESOURCE_BUNDLE)
		{
			minimizedLabel = new LocaleAwareJLabel (
				new ResourceBundleString [] {new KeyString (
				InsightResourceBundle.MPD)});
			((LocaleAwareJLabel) minimizedLabel).setFont (
				InsightResourceBundle.TITLE_FONT);
		}
		else
			minimizedLabel = new JLabel ("Multi-page Document");
		minimizedLabel.setBackground (CollectionConfiguration.CONTROL_BACKGROUND);
		minimizedLabel.setForeground (CollectionConfiguration.TEXT_COLOR);
		minimizedLabel.setBorder (LargeThumbnailFrame.BUTTON_BORDER);

		// Try to best-fit the window on the desktop.
		int maxHeight =
		mpd.getImageWorkspace ().getDesktop ().getHeight () - 25;
		int numRows = 10;
		windowHeight = MPD_WINDOW_CHROME + mpdGripHeight +
			bottomPanel.getHeight () +
			(MPD_WINDOW_IMAGE * numRows);
		while (windowHeight > maxHeight)
		{
			numRows--;
			windowHeight = MPD_WINDOW_CHROME + mpdGripHeight +
				bottomPanel.getHeight () +
				(MPD_WINDOW_IMAGE * numRows);
		}
		setSize (MPD_WINDOW_WIDTH, windowHeight);

		// Make this window visible.
		super.setVisible (true);

		// Shift this window depending on how many are on the desktop.
		int numberOfWindows = mpd.getImageWorkspace ().getOpenMpds ().size ();
		// Shift the window right and up an increasing amount.
		setLocation ((numberOfWindows * 25) % 100, parentPane.getHeight () -
			getHeight () - 10 - ((numberOfWindows * 25) % 100));
	}

	// Lay out the bottom panel.
	protected void layoutBottomPanel ()
	{
		Rectangle r = getBounds ();

		if (this.bottomPanel != null)
		{
			// Resize the bottomPanel to match the window's width.
			this.bottomPanel.setSize (r.width, this.buttonHeight);

			// Resize the bottomSpacer.
			this.bottomSpacer.setSize (this.bottomPanel.getWidth () -
				minimizeButton.getWidth () -
				sizeControl.getWidth () - (SPACING * 2), bottomPanel.getHeight ());
			this.bottomSpacer.setOpaque (true);
			this.bottomSpacer.setBackground (CollectionConfiguration.CONTROL_BACKGROUND);
			this.bottomSpacer.setLocation (0, 0);
			this.bottomSpacer.doLayout ();
		}

		// Lay out the buttons.
		if (this.minimizeButton != null)
		{
			this.minimizeButton.setSize (this.minimizeButton.getWidth (),
				this.buttonHeight);
			this.minimizeButton.setLocation (bottomPanel.getWidth () -
				minimizeButton.getWidth () - sizeControl.getWidth () -
				(SPACING * 2) + 2, 0);
		}

		if (this.sizeControl != null)
		{
			this.sizeControl.setSize (
				this.sizeControl.getPreferredSize ().width,
				this.buttonHeight);
			this.sizeControl.setLocation (this.minimizeButton.getX () +
				this.minimizeButton.getWidth () + 2, 0);
		}
	}

	// Create a button of a certain type. The default ActionListener
	// is mpd. Override this method for special cases.
	protected JButton createButton (String name, String command)
	{
		return createButton (name, command, true);
	}

	protected JButton createButton (String name, String command, boolean disabled)
	{
		return createButton (name, command, disabled, mpd);
	}

	protected JButton createButton (String name, String command, boolean disabled,
		ActionListener listener)
	{
		JButton button = new RolloverButton (new ValueString (name), CollectionConfiguration.RULE_COLOR,
			CollectionConfiguration.CONTROL_BACKGROUND, CollectionConfiguration.CONTROL_BACKGROUND,
			CollectionConfiguration.CONTROL_BACKGROUND, CollectionConfiguration.TEXT_COLOR,
			CollectionConfiguration.CONTROL_BACKGROUND, CollectionConfiguration.CONTROL_BACKGROUND,
			CollectionConfiguration.CONTROL_BACKGROUND, CollectionConfiguration.WINDOW_BACKGROUND,
			CollectionConfiguration.HIGHLIGHT_COLOR, CollectionConfiguration.HIGHLIGHT_COLOR,
			CollectionConfiguration.HIGHLIGHT_COLOR);

		((MetalButtonUI) button.getUI ()).setDisabledTextColor (CollectionConfiguration.RULE_COLOR);

		// Set the button's command.
		button.setActionCommand (command);

		// Listen for button clicks.
		button.addActionListener (listener);

		// Don't paint the focus rectangle.
		button.setFocusPainted (false);

		// Add a MouseListener.
		button.addMouseListener (this);

		return button;
	}

	protected JButton createButton (ResourceBundleString[] name, String command)
	{
		return createButton (name, command, true);
	}

	protected JButton createButton (ResourceBundleString[] name, String command, boolean disabled)
	{
		return createButton (name, command, disabled, this.mpd);
	}

	protected JButton createButton (ResourceBundleString[] name, String command, boolean disabled,
		ActionListener listener)
	{
		JButton button = new RolloverButton (name, CollectionConfiguration.RULE_COLOR,
			CollectionConfiguration.CONTROL_BACKGROUND, CollectionConfiguration.CONTROL_BACKGROUND,
			CollectionConfiguration.CONTROL_BACKGROUND, CollectionConfiguration.TEXT_COLOR,
			CollectionConfiguration.CONTROL_BACKGROUND, CollectionConfiguration.CONTROL_BACKGROUND,
			CollectionConfiguration.CONTROL_BACKGROUND, CollectionConfiguration.WINDOW_BACKGROUND,
			CollectionConfiguration.HIGHLIGHT_COLOR, CollectionConfiguration.HIGHLIGHT_COLOR,
			CollectionConfiguration.HIGHLIGHT_COLOR);

		((MetalButtonUI) button.getUI ()).setDisabledTextColor (CollectionConfiguration.RULE_COLOR);

		// Get rid of button margins.
		button.setMargin (new Insets (0, 0, 0, 0));

		// Set the button's command.
		button.setActionCommand (command);

		// Listen for button clicks.
		button.addActionListener (listener);

		// Don't paint the focus rectangle.
		button.setFocusPainted (false);

		// Add a MouseListener.
		button.addMouseListener (this);

		return button;
	}

	/**
	 * enable is not used; the only effect is an optional relayout.
	 */
	public void enableRestoreButton (boolean enable, boolean relayOut)
	{
		if (relayOut)
			doLayout ();
	}

	public void enableRestoreButton (boolean enable)
	{
		enableRestoreButton (enable, true);
	}

	// Restore the window from its minimized state.
	public void restore ()
	{
		// Place the window back on the desktop.
		if (isMinimized)
		{
			statusBar.removeControlPanel (minimizedWindow);
			setVisible (true);
			doLayout ();
			isMinimized = false;
		}
	}

	// Create an image button.
	protected JButton createImageButton (ImageIcon passiveIcon,
		ImageIcon rolloverIcon, ImageIcon pressedIcon, String command)
	{
		return createImageButton (passiveIcon, rolloverIcon, pressedIcon,
			command, mpd);
	}

	protected JButton createImageButton (ImageIcon passiveIcon,
		ImageIcon rolloverIcon, ImageIcon pressedIcon, String command,
		ActionListener listener)
	{
		// Create a button using the LocaleAwareJButton class.
		LocaleAwareJButton button =
			new LocaleAwareJButton (passiveIcon);

		button.setRolloverIcon (rolloverIcon);
		button.setPressedIcon (pressedIcon);

		// Don't paint the focus rectangle.
		button.setFocusPainted (false);

		// Set the button's command.
		button.setActionCommand (command);

		// Listen for clicks and make this window listen to the mouse.
		button.addActionListener (listener);
		button.addMouseListener (this);

		// Hack to get rid of button margins.
		button.setMargin (new Insets (0, 0, 0, 0));
		button.setBorderPainted (false);
		button.setContentAreaFilled (false);
		button.setBorder (null);
		button.setSize (passiveIcon.getIconWidth (),
			passiveIcon.getIconHeight ());

		return button;
	}

	public void actionPerformed (ActionEvent event)
	{
		// One command serves both directions: the minimize button and the restore button built on
		// it both send MINIMIZE_COMMAND, and sizedToInvisible picks the action.
		if (event.getActionCommand ().equalsIgnoreCase (
			MpdWindow.MINIMIZE_COMMAND))
		{
			// Minimize or restore as necessary.
			if (this.sizedToInvisible)
				this.restore ();
			else
				this.minimize ();
		}
	}
	
	/**
	 * Reports hidden while the window is shrunk to zero size, even though the superclass still
	 * counts it as shown.
	 */
	public boolean isVisible ()
	{
		return super.isVisible () && !this.sizedToInvisible;
	}

	/**
	 * Grip height grows by twice the amount a locale's menu height exceeds 18, because the grip
	 * holds two stacked labels. Example: a height of 22 gives 33 + 2 * 4 = 41. It never shrinks
	 * below the default.
	 */
	protected void updateLocaleDependentValues ()
	{
		// No need to do anything complicated here, since we're just
		// checking a known height value, so just recompute the
		// mpdGripHeight if the height is changed by the selected
		// locale.

		if (InsightConstants.USE_RESOURCE_BUNDLE)
		{
			buttonHeight = InsightConstants.main.getInsightResourceBundle (
			).getHeightValue (InsightResourceBundle.MENU_HEIGHT);

			if (18 < buttonHeight)
				mpdGripHeight = MpdWindow.MPD_GRIP_HEIGHT_DEFAULT +
					2 * (buttonHeight - 18);
		}
	}

	/**
	 * Hides the window by zero sizing and puts a small panel with the label and restore button
	 * into the status bar. Does nothing if already minimized.
	 */
	public void minimize ()
	{
		if (!isMinimized)
		{
			setVisible (false);
			// Synthetic exit events reset rollover state, so the buttons and size grip do not stay
			// highlighted after the window disappears under the cursor.
			minimizeButton.dispatchEvent (new MouseEvent (minimizeButton,
				MouseEvent.MOUSE_EXITED, System.currentTimeMillis (), 0, 0,
				0, 0, false));
			restoreButton.dispatchEvent (new MouseEvent (restoreButton,
				MouseEvent.MOUSE_EXITED, System.currentTimeMillis (), 0, 0,
				0, 0, false));
			sizeControl.dispatchEvent (new MouseEvent (sizeControl,
				MouseEvent.MOUSE_EXITED, System.currentTimeMillis (), 0, 0,
				0, 0, false));
			// The panel is refilled on each minimize, so repeated calls never add the label or
			// restore button twice.
			minimizedWindow.removeAll ();
			minimizedWindow.add (minimizedLabel);
			minimizedWindow.add (restoreButton);
			minimizedWindow.setSize (minimizedWindow.getPreferredSize ().width,
				18);
			statusBar.addControlPanel (minimizedWindow);
			isMinimized = true;
			minimizedWindow.doLayout ();
		}
	}

	public void mouseEntered (MouseEvent event)
	{
		if (event.getSource () == sizeControl)
			sizeControl.setIcon (ROLLOVER_SIZE_CONTROL);
	}

	public void mouseExited (MouseEvent event)
	{
		if (event.getSource () == sizeControl)
			sizeControl.setIcon (PASSIVE_SIZE_CONTROL);
	}

	public void mouseReleased (MouseEvent event)
	{
		if (event.getSource () == sizeControl)
			resizing = false;
	}

	public void addMpdViewer (MpdViewer viewer)
	{
		this.viewer = viewer;
	}

	/**
	 * Snaps a positive width down to fit a whole number of thumbnail columns, using a 35 pixel
	 * allowance for chrome, never below MINIMUM_WIDTH. Zero or negative widths pass through, so
	 * the zero size hide still works. Example: with a column pitch of 100, a request of 274 gives
	 * (274 - 35) % 100 = 39, so width becomes 235.
	 */
	public void setBounds (int x, int y, int requestedWidth, int height)
	{
		// Find the window that best fits an integer number of thumbnail
		// columns.
		int width = requestedWidth;
		if (requestedWidth > 0)
		{
			width -= (width - 35) %
				(InsightConstants.SIZES [viewer.getThumbnailSize
				()].width + SPACING + CollectionConfiguration.GROUP_SPACING_H);
			if (width < MINIMUM_WIDTH)
				width = MINIMUM_WIDTH;
		}

		super.setBounds (x, y, width, height);

		// Relayout happens here only during a grip resize; other callers call doLayout themselves.
		if (resizing)
			doLayout ();
	}

	/**
	 * Lays out top to bottom: grip, close button in the grip's right corner, viewer filling the
	 * middle, then the bottom panel just below the viewer. The viewer gets the window height minus
	 * grip, two SPACING gaps and the bottom panel.
	 */
	public void doLayout ()
	{
		int top;
		int width;

		// Find the sizes of things in case they have changed.
		updateLocaleDependentValues ();

		if (this.newGrip != null)
			this.newGrip.setBounds (0, 0, this.getWidth (), mpdGripHeight);

		if (this.closeButton != null)
			this.closeButton.setBounds (
				(this.newGrip.getWidth ()) - this.closeButton.getWidth (), 0,
					this.closeButton.getWidth (), mpdGripHeight);

		// Sort out the layout of the bottomPanel.
		layoutBottomPanel ();

		// doLayout can run from superclass code before this constructor has set its fields, so a
		// null field falls back to a 50 by 50 viewer.
		try
		{
			// Size the viewer to fill the current window.
			top = this.getHeight () - mpdGripHeight - (SPACING * 2) -
				this.bottomPanel.getHeight ();
			width = this.getWidth ();
		}
		// The window may be only partially built at this point, so
		// give the viewer a temporary size.
		catch (NullPointerException e)
		{
			top = 50;
			width = 50;
		}
		viewer.setBounds (0, mpdGripHeight + SPACING, width, top);
		viewer.doLayout ();
		viewer.invalidate ();
		viewer.validate ();
		viewer.repaint ();

		if (this.bottomPanel != null)
			this.bottomPanel.setLocation (0,
				viewer.getY () + viewer.getHeight () + SPACING);
	}

	public void setActive (boolean active)
	{
		if (active)
		{
			this.mpdLabel.setForeground (CollectionConfiguration.TEXT_COLOR);
			this.groupLabel.setForeground (CollectionConfiguration.TEXT_COLOR);
			toFront ();
		}
		else
		{
			this.mpdLabel.setForeground (CollectionConfiguration.RULE_COLOR);
			this.groupLabel.setForeground (CollectionConfiguration.RULE_COLOR);
		}

		this.newGrip.repaint ();
	}

	/**
	 * Grip presses record both the local and desktop coordinates for moving. Size grip presses
	 * record the start point for resizing. Any press makes this document the active one.
	 */
	public void mousePressed (MouseEvent event)
	{
		toFront ();
		if (event.getSource () == this.newGrip)
		{
			Point p = SwingUtilities.convertPoint ((Component) event.getSource (),
				event.getX (), event.getY (), null);
			eventX = event.getX ();
			eventY = event.getY ();
			parentX = p.x;
			parentY = p.y;
			startingBounds = this.getBounds ();
		}
		else if (event.getSource () == this.sizeControl)
		{
			startX = event.getX ();
			startY = event.getY ();
			startingBounds = this.getBounds ();
			resizing = true;
		}

		// Make the multi-page document active.
		mpd.getImageWorkspace ().activateMultipageDocument (mpd);
	}

	public void mouseClicked (MouseEvent event)
	{
	}

	/**
	 * Grip drags move the window, held inside the desktop so the grip stays reachable. Size grip
	 * drags resize it from the top left corner, no smaller than the minimum and no bigger than the
	 * desktop allows.
	 */
	public void mouseDragged (MouseEvent event)
	{
		int newWidth, newHeight;
		// See which type of drag it is.
		if (event.getSource () == this.newGrip)
		{
			Point p = SwingUtilities.convertPoint ((Component) event.getSource (),
				event.getX (), event.getY (), null);

			Insets insets = this.getInsets ();
			Dimension d = this.getParent ().getSize ();
			int maxX = d.width;
			int maxY = d.height;
			int calculatedX = startingBounds.x - (parentX - p.x);
			int calculatedY = startingBounds.y - (parentY - p.y);
			if (calculatedX + insets.left <= -eventX)
				calculatedX = -eventX - insets.left;
			if (calculatedY + insets.top <= -eventY)
				calculatedY = -eventY - insets.top;
			if (calculatedX + eventX + insets.right > maxX)
				calculatedX = maxX - eventX - insets.right;
			if (calculatedY + eventY + insets.bottom > maxY)
				calculatedY = maxY - eventY - insets.bottom;

			if (calculatedY + this.newGrip.getHeight () > this.parentPane.getHeight ())
				calculatedY = this.parentPane.getHeight () - this.newGrip.getHeight ();

			if (calculatedX + this.newGrip.getWidth () > this.parentPane.getWidth ())
				calculatedX = this.parentPane.getWidth () - this.newGrip.getWidth ();

			if (calculatedY < 0)
				calculatedY = 0;

			if (calculatedX < 0)
				calculatedX = 0;

			this.getDesktopPane ().getDesktopManager ().dragFrame (this,
				calculatedX, calculatedY);
		}
		else if (event.getSource () == this.sizeControl)
		{
			// Set some reasonable minimum and maximum window sizes.
			newWidth = startingBounds.width + (event.getX () - startX);
			newHeight = startingBounds.height + (event.getY () - startY);
			if (newWidth < MINIMUM_WIDTH)
				newWidth = MINIMUM_WIDTH;
			if (newHeight < MINIMUM_HEIGHT)
				newHeight = MINIMUM_HEIGHT;

			if (startingBounds.x + newWidth > this.parentPane.getWidth ())
				newWidth = this.parentPane.getWidth () - startingBounds.x;

			if (startingBounds.y + newHeight > this.parentPane.getHeight ())
				newHeight = this.parentPane.getHeight () - startingBounds.y;

			if (newWidth != startingBounds.width ||
				newHeight != startingBounds.height)
			{
				getDesktopPane ().getDesktopManager ().resizeFrame (this,
					startingBounds.x, startingBounds.y, newWidth, newHeight);
			}

			// The baseline advances with each drag so later deltas build on the size just applied.
			this.startingBounds = getBounds ();
		}
	}

	public void mouseMoved (MouseEvent event)
	{
	}

	// Hide or show the window by shrinking it to zero size or
	// restoring its saved size.
	public void setVisible (boolean aFlag)
	{
		// Don't fiddle with the size of the window if "sizedToInvisible"
		// is already set the same way as the request to set it.
		if (sizedToInvisible == aFlag)
		{
			sizedToInvisible = !aFlag;
			if (aFlag)
			{
				// Restore size from a saved value.
				setSize (normalWindowSize);
				doLayout ();
			}
			else
			{
				// Save off the size and change it to zero.
				normalWindowSize = getSize ();
				setSize (0, 0);
			}
		}
	}
	
	// Output a debug string at the default debug level.
	public static void debugOut (String s)
	{
		debugOut (s, 2);
	}
	
	// Left empty so the window is never brought to the front.
	public void toFront ()
	{
	}
	
	// Output a debug string at the indicated debug level.
	public static void debugOut (String s, int level)
	{
		Debug.debugOut ("MpdWindow: " + s, level);
	}
	
	// Close out this window.  This is not recursive, because it calls
	// setClosed () on the superclass.
	public void closeWindow ()
	{
		// If the window is minimized, remove it first.
		if (isMinimized)
			statusBar.removeControlPanel (minimizedWindow);
		try
		{
			// Call the superclass's setClosed() method.
			super.setClosed (true);
		}
		catch (Exception e)
		{
			debugOut ("Exception while closing window: " + e);
		}
	}
}
