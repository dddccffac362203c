/*
 * Builds and drives a remote control panel for one Presentation, with five navigation buttons,
 * minimize and restore buttons, and a centered position label that reads like "3 of 10". The
 * constructor styles the label and a hidden entry field, then createComponents builds the buttons
 * and adds them to the full remote and to the minimized panel. When setCurrentPosition is given
 * this remote's presentation, updateCurrentPosition rewrites the label, resizes and lays out the
 * remote again, and enables each button by whether the position can still move that way. Clicking
 * the label opens the entry field with the current number selected. Pressing Enter closes it, and
 * when verifyEnteredText accepts the typed number the presentation moves to that slide.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PresentationRemoteControl extends AbstractRemoteControl
{
	/**
	 * Installed as remoteColor by createComponents; the three icons below are installed there as
	 * the grip, full background and minimized background.
	 */
	public static final Color PRES_REMOTE_COLOR = new Color(154, 205, 236);

	public static final ImageIcon PRES_REMOTE_GRIP_ICON =
		InsightConstants.main.createImage("images/presentation-remote-grip.gif");

	public static final ImageIcon PRES_REMOTE_BG_ICON =
		InsightConstants.main.createImage("images/presentation-remote-background.gif");

	public static final ImageIcon PRES_REMOTE_BG_MIN_ICON =
		InsightConstants.main.createImage("images/presentation-remote-background-min.gif");

	public static final Color POSITION_LABEL_TEXT_COLOR = new Color(156, 156, 156);
	public static final String ENABLED_POSITION_ENTRY_FIELD = "enable-position-entry-field";
	/**
	 * Background color of the position entry field.
	 */
	public static final Color REMOTE_COLOR = new Color(62, 62, 62);

	/**
	 * These buttons stay null until createButtons runs from createComponents, and
	 * updateCurrentPosition, doLayout and dispatchMouseExitEvents dereference them without checks.
	 */
	protected JButton presFirstSlideButton = null;
	protected JButton presBackButton = null;
	protected JButton presStopButton = null;
	protected JButton presForwardButton = null;
	protected JButton presFinalSlideButton = null;
	/**
	 * Forward button of the minimized panel; updateCurrentPosition gives it the same enabled state
	 * as presForwardButton.
	 */
	protected JButton presForwardButtonMin = null;

	/**
	 * Holds a LocaleAwareJLabel when USE_RESOURCE_BUNDLE is set, otherwise a plain JLabel;
	 * updateCurrentPosition casts it on that same flag.
	 */
	protected JLabel currentPositionLabel;

	/**
	 * Both values are offsets from remoteTop; doLayout recomputes positionLabelX to center the
	 * label, and enablePositionEntry reuses both so the entry field lands exactly over the label.
	 */
	protected int positionLabelX = 0;
	protected int positionLabelY = 51;
	/*
	 * Default length of longest label + 10;
	 */
	protected int defaultLabelWidth = 50;
	/**
	 * Replaced on each position update by resizeRemote, through adjustPositionLabelWidth, with the
	 * measured text width plus 10 plus textpadding.
	 */
	protected int currentPositionLabelWidth = defaultLabelWidth;
	protected int textpadding = 0;

	/**
	 * Given zero bounds in the constructor, so it has no visible area until enablePositionEntry
	 * gives it the label's bounds.
	 */
	protected JTextField positionEntryField = new FocusableTextField();
	/**
	 * True while the entry field is open; both the click listener and keyReleased read it.
	 */
	protected boolean positionEntryFieldEnabled = false;

	protected Presentation presentation;

	/*
	 * This method compares the text entered in the position entry with valid
	 * user input, it returns int -1 for invalid values;
	 */
	private int verifyEnteredText() {
		int counter = -1;
		String positionIntegerString = null;
		String text = new String(positionEntryField.getText());
		if (text.length() > 0) {
			// Only the text before the first space is parsed, so the prefilled "3 of 10" yields
			// "3"; text that starts with a space yields an empty string and fails parsing.
			int spaceIndex = text.indexOf(" ");
			if (spaceIndex >= 0) {
				positionIntegerString = text.substring(0,spaceIndex);
			}
			else {
				positionIntegerString = text;
			}
			try {
				counter = Integer.parseInt(positionIntegerString);
			}
			catch(NumberFormatException nfe) {
				counter = -1;
			}
			// Positions are 1-based here: with 10 enabled slides, 1 through 10 pass, while 0, 11
			// and negatives become -1; keyReleased subtracts 1 before moveTo.
			if (counter <= 0 || counter > presentation.getEnabledSlideCount()) {
				counter = -1;
			}
		}
		return counter;
	}

	/**
	 * getCurrentPosition is 0-based, so the position shown and compared below is one higher than
	 * the presentation's index.
	 */
	protected void updateCurrentPosition()
	{
		int position = presentation.getCurrentPosition() + 1;
		int enabledCount = presentation.getEnabledSlideCount();
		// Before the slide show starts the label shows dashes, but the buttons are still enabled
		// from the numbers.
		if ( presentation.isSlideShowStarted() )
		{
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJLabel) currentPositionLabel).setText(new ResourceBundleString[] { new ValueString(position + " "),
																							   new KeyString(InsightResourceBundle.OF),
																							   new ValueString(" " + enabledCount) });
			}
			else {
				currentPositionLabel.setText(position + " of " + enabledCount);
			}
		}
		else
		{
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJLabel) currentPositionLabel).setText(new ValueString("-----"));
			}
			else {
				currentPositionLabel.setText("-----");
			}
		}

		// Must follow setText, because resizeRemote measures the label's new text.
		resizeRemote();

		// At 1 of 5, first and back are disabled while forward and last are enabled; at 5 of 5 it
		// is the reverse; at 1 of 1 all four are off.
		presFirstSlideButton.setEnabled(position > 1);
		presBackButton.setEnabled(position > 1);
		presForwardButton.setEnabled(position < enabledCount);
		presForwardButtonMin.setEnabled(position < enabledCount);
		presFinalSlideButton.setEnabled(position < enabledCount);

		dispatchMouseExitEvents();
		// Stop is usable only while the slide show runs.
		enableStopButton(presentation.isSlideShowStarted());
	}

	/**
	 * Adding the background label last puts it at the bottom of the content pane's z-order, so the
	 * buttons and label paint over it; the same holds for the minimized panel.
	 */
	protected void createComponents() {
		COMPONENT_CODE = "PresentationRemoteControl";

		debugOut("in createComponents()");

		remoteColor = PRES_REMOTE_COLOR;
		remoteGripIcon = PRES_REMOTE_GRIP_ICON;
		bgIcon = PRES_REMOTE_BG_ICON;
		minBgIcon = PRES_REMOTE_BG_MIN_ICON;

		// Grip icon and buttons are required for all remotes.
		controlGrip.setIcon(remoteGripIcon);
		// Must run before the adds below, which use the buttons it creates.
		createButtons();

		remoteBackground = new JLabel(bgIcon);

		// Clearing first means a repeat call replaces the children instead of adding them twice.
		getContentPane().removeAll();
		getContentPane().add(controlGrip);
		getContentPane().add(presFirstSlideButton);
		getContentPane().add(presBackButton);
		getContentPane().add(presStopButton);
		getContentPane().add(presForwardButton);
		getContentPane().add(presFinalSlideButton);
		getContentPane().add(minRemoteButton);
		getContentPane().add(positionEntryField);
		getContentPane().add(currentPositionLabel);
		getContentPane().add(remoteBackground);

		minimizedRemote.removeAll();
		Component minBackgroundLabel = new JLabel(minBgIcon);
		// The minimized panel takes the minimized icon's size, and its two buttons sit at fixed x
		// offsets 24 and 45.
		minimizedRemote.setSize(minBgIcon.getIconWidth(), minBgIcon.getIconHeight());
		minimizedRemote.add(presForwardButtonMin);
		minimizedRemote.add(minUpRemoteButton);
		minimizedRemote.add(minBackgroundLabel);

		minUpRemoteButton.setLocation(24,0);
		presForwardButtonMin.setLocation(45,0);
		minBackgroundLabel.setBounds(0, 0, minBgIcon.getIconWidth(), minBgIcon.getIconHeight());

		doLayout();
	}

	public void enableStopButton(boolean enable)
	{
		presStopButton.setEnabled(enable);

		// A disabled button can still show the rollover state. Synthesize an exit event.
		if (!enable) {
				presStopButton.dispatchEvent(new MouseEvent(presStopButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),0,0,0,0,false));
		}
	}

	public void upArrowPressed()
	{
		// Do nothing for now
	}

	public void downArrowPressed()
	{
		// Do nothing for now
	}

	/**
	 * The arrow keys reuse the buttons' own actions, queued on the event thread; doClick on a
	 * disabled button fires no action, so on the first slide the left arrow does nothing.
	 */
	public void leftArrowPressed()
	{
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					presBackButton.doClick();
				}
			});
	}

	public void rightArrowPressed()
	{
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					presForwardButton.doClick();
				}
			});
	}

	/**
	 * Stores the new label width, keeps the remote horizontally inside the parent pane, then
	 * resizes and lays out the full remote. Example: with a pane 800 wide and a remote width of
	 * 200, an x of 700 becomes 600.
	 */
	protected void adjustPositionLabelWidth(int newPositionLabelWidth) {
		currentPositionLabelWidth = newPositionLabelWidth;

		// First make sure it's over on the screen
		int parentPaneWidth = parentPane.getSize().width;

		Point remoteLocation = getLocation();
		int remoteWidth = REMOTE_WIDTH;

		if (remoteLocation.x + remoteWidth > parentPaneWidth)
			remoteLocation.x = parentPaneWidth - remoteWidth;

		// Checked after the right-edge clamp, so a pane narrower than the remote keeps the
		// remote's left edge at 0.
		if (remoteLocation.x < 0)
			remoteLocation.x = 0;

		setLocation(remoteLocation.x, remoteLocation.y);

		// A minimized or hidden remote keeps its size; only the full remote is resized and laid
		// out again.
		if (!isMinimized && !sizedToInvisible)
		{
			// doLayout reads currentPositionLabelWidth, so the label is centered again using the
			// width stored above.
			setSize(REMOTE_WIDTH, REMOTE_HEIGHT);
			doLayout();
		}
	}

	public PresentationRemoteControl(JDesktopPane parentPane, StatusBar statusBar, Presentation pres)
	{
		super(parentPane, statusBar);

		// Must be set before createComponents, because createButtons passes it to each navigation
		// button.
		presentation = pres;

		// One listener serves both the label and the entry field, since a click on either toggles
		// entry.
		PositionLabelMouseListener pml = new PositionLabelMouseListener(this);
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			currentPositionLabel = new LocaleAwareJLabel();
		}
		else {
			currentPositionLabel = new JLabel("");
		}

		currentPositionLabel.setOpaque(false);
		currentPositionLabel.setForeground(POSITION_LABEL_TEXT_COLOR);
		currentPositionLabel.setFont(REMOTE_FONT);
		currentPositionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		currentPositionLabel.addMouseListener(pml);
		positionEntryField.setOpaque(true);
		positionEntryField.setForeground(POSITION_LABEL_TEXT_COLOR);
		positionEntryField.setBackground(REMOTE_COLOR);
		positionEntryField.setFont(REMOTE_FONT);
		positionEntryField.setBorder(null);
		positionEntryField.setHorizontalAlignment(SwingConstants.CENTER);
		// The remote itself listens for keys, so keyReleased handles Enter in the field.
		positionEntryField.addKeyListener(this);
		positionEntryField.addMouseListener(pml);
		// Zero size keeps the entry field hidden until position entry is enabled.
		positionEntryField.setBounds(0,0,0,0);
		// Runs last because building and laying out the components needs the label, entry field
		// and presentation set above.
		createComponents();
	}

	// KeyListener methods
	public void keyTyped(KeyEvent e)
	{
	}
	public void keyPressed(KeyEvent e)
	{
	}
	// end - KeyListener methods

	public void setCurrentPosition(Presentation source)
	{
		// Updates for any other presentation are ignored.
		if (source == presentation)
			updateCurrentPosition();
	}

	// KeyListener methods
	public void keyReleased(KeyEvent e)
	{
		// Enter hides the field first and then jumps only when the text is valid; typing 4 with 10
		// enabled slides calls moveTo(3), and invalid text just closes the field.
		if (e.getSource() == positionEntryField && positionEntryFieldEnabled) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				enablePositionEntry(false);
				int enteredPosition = verifyEnteredText();
				if (enteredPosition != -1) {
					presentation.moveTo(enteredPosition - 1);
				}
			}
			// Each key released in the open field is consumed, not only Enter, so other listeners
			// don't act on it.
			e.consume();
		}
	}

	/**
	 * Opens the entry field over the label, prefilled with the label text, or hides it and returns
	 * focus to the image workspace frame.
	 */
	public void enablePositionEntry(boolean isEnabled) {
		positionEntryFieldEnabled = isEnabled;
		if (isEnabled) {
			// Entry is refused before the slide show starts, and the flag is reset so the next
			// click tries to open it again.
			if (presentation.isSlideShowStarted()) {
				String currentPositionText = new String(currentPositionLabel.getText());
				int positionDelim = currentPositionText.indexOf(" ");
				// The field opens only when the label text has a space after at least one
				// character, as in "3 of 10".
				if (positionDelim > 0) {
					positionEntryField.setText(currentPositionText);
					// Selecting just the number lets typed digits replace it while the " of 10"
					// suffix stays, which verifyEnteredText ignores.
					positionEntryField.select(0, positionDelim);
					positionEntryField.setBounds(positionLabelX, positionLabelY + remoteTop, currentPositionLabelWidth,buttonHeight);
					positionEntryField.requestFocus();
				}
			}
			else {
				positionEntryFieldEnabled = false;
			}
		}
		else {
			// Zero bounds hide the field again.
			positionEntryField.setBounds(0,0,0,0);
			InsightConstants.main.getImageWorkspace().getFrame().requestFocus();
		}
	}

	/**
	 * Creates eight buttons in either branch, with resource-bundle text when USE_RESOURCE_BUNDLE
	 * is set and literal English otherwise; navigation buttons receive the presentation as their
	 * last argument, minimize and restore receive this remote.
	 */
	protected void createButtons()
	{
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			presFirstSlideButton = createButton("presentation-remote-firstslide",
												new ResourceBundleString[] { new KeyString(InsightResourceBundle.FIRST_IMAGE) },
												"images/passive-presentation-remote-firstslide.gif",
												"images/rollover-presentation-remote-firstslide.gif",
												"images/selected-presentation-remote-firstslide.gif", presentation);

			presBackButton = createButton("presentation-remote-back",
										  new ResourceBundleString[] { new KeyString(InsightResourceBundle.PREVIOUS_IMAGE) },
										  new ResourceBundleString[] { new KeyString(InsightResourceBundle.PREVIOUS_IMAGE_TOOL_TIP) },
										  "images/passive-presentation-remote-back.gif",
										  "images/rollover-presentation-remote-back.gif",
										  "images/selected-presentation-remote-back.gif", presentation);

			presStopButton = createButton("presentation-remote-stop",
										  new ResourceBundleString[] { new KeyString(InsightResourceBundle.STOP_PRESENTATION) },
										  new ResourceBundleString[] { new KeyString(InsightResourceBundle.STOP_PRES_TOOL_TIP) },
										  "images/passive-presentation-remote-stop.gif",
										  "images/rollover-presentation-remote-stop.gif",
										  "images/selected-presentation-remote-stop.gif", presentation);

			presForwardButton = createButton("presentation-remote-forward",
	                                         new ResourceBundleString[] { new KeyString(InsightResourceBundle.NEXT_IMAGE) },
	                                         new ResourceBundleString[] { new KeyString(InsightResourceBundle.NEXT_IMAGE_TOOL_TIP) },
											 "images/passive-presentation-remote-forward.gif",
											 "images/rollover-presentation-remote-forward.gif",
											 "images/selected-presentation-remote-forward.gif", presentation);

			presFinalSlideButton = createButton("presentation-remote-finalslide",
												new ResourceBundleString[] { new KeyString(InsightResourceBundle.LAST_IMAGE) },
											    "images/passive-presentation-remote-finalslide.gif",
											    "images/rollover-presentation-remote-finalslide.gif",
											    "images/selected-presentation-remote-finalslide.gif", presentation);

			// The minimized forward button shares the full forward button's name, only with
			// smaller images.
			presForwardButtonMin = createButton("presentation-remote-forward",
												new ResourceBundleString[] { new KeyString(InsightResourceBundle.NEXT_IMAGE) },
												"images/passive-presentation-remote-forward-min.gif",
												"images/rollover-presentation-remote-forward-min.gif",
												"images/selected-presentation-remote-forward-min.gif", presentation);


			minRemoteButton = createButton("minimize-maximize-remote-control",
										   new ResourceBundleString[] { new KeyString(InsightResourceBundle.MINIMIZE_PRES_REMOTE) },
										   new ResourceBundleString[] { new KeyString(InsightResourceBundle.MINIMIZE_REMOTE) },
										   "images/passive-presentation-remote-minimize.gif",
										   "images/rollover-presentation-remote-minimize.gif",
										   "images/selected-presentation-remote-minimize.gif", this);

			// Restore shares the minimize button's name and uses the presentation's play icons,
			// with the rollover icon also serving as its selected icon.
			minUpRemoteButton = createButton("minimize-maximize-remote-control",
											 new ResourceBundleString[] { new KeyString(InsightResourceBundle.RESTORE_PRES_REMOTE) },
											 new ResourceBundleString[] { new KeyString(InsightResourceBundle.RESTORE_REMOTE) },
											 Presentation.PASSIVE_PLAY_PRES_ICON,
											 Presentation.ROLLOVER_PLAY_PRES_ICON,
											 Presentation.ROLLOVER_PLAY_PRES_ICON, this);
		}
		else {
			presFirstSlideButton = createButton("presentation-remote-firstslide", "First image",
												"images/passive-presentation-remote-firstslide.gif",
												"images/rollover-presentation-remote-firstslide.gif",
												"images/selected-presentation-remote-firstslide.gif", presentation);

			presBackButton = createButton("presentation-remote-back", "Previous image",
										  "images/passive-presentation-remote-back.gif",
										  "images/rollover-presentation-remote-back.gif",
										  "images/selected-presentation-remote-back.gif", presentation);

			presStopButton = createButton("presentation-remote-stop", "Stop presentation",
										  "images/passive-presentation-remote-stop.gif",
										  "images/rollover-presentation-remote-stop.gif",
										  "images/selected-presentation-remote-stop.gif", presentation);

			presForwardButton = createButton("presentation-remote-forward", "Next image",
											 "images/passive-presentation-remote-forward.gif",
											 "images/rollover-presentation-remote-forward.gif",
											 "images/selected-presentation-remote-forward.gif", presentation);

			presFinalSlideButton = createButton("presentation-remote-finalslide", "Last image",
											    "images/passive-presentation-remote-finalslide.gif",
											    "images/rollover-presentation-remote-finalslide.gif",
											    "images/selected-presentation-remote-finalslide.gif", presentation);

			presForwardButtonMin = createButton("presentation-remote-forward", "Next image",
												"images/passive-presentation-remote-forward-min.gif",
												"images/rollover-presentation-remote-forward-min.gif",
												"images/selected-presentation-remote-forward-min.gif", presentation);


			minRemoteButton = createButton("minimize-maximize-remote-control", "Minimize presentation remote",
										   "Minimize remote",
										   "images/passive-presentation-remote-minimize.gif",
										   "images/rollover-presentation-remote-minimize.gif",
										   "images/selected-presentation-remote-minimize.gif", this);

			minUpRemoteButton = createButton("minimize-maximize-remote-control", "Restore presentation remote",
											 "Restore remote",
											 Presentation.PASSIVE_PLAY_PRES_ICON,
											 Presentation.ROLLOVER_PLAY_PRES_ICON,
											 Presentation.ROLLOVER_PLAY_PRES_ICON, this);
		}
	}

	protected void dispatchMouseExitEvents() {
		//need to synthesize the mouse exited event on the buttons,
		//because they become disabled and don't get the rollover event and cause problems later
		//with the window not being active.
		presFirstSlideButton.dispatchEvent(new MouseEvent(presFirstSlideButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),0,0,0,0,false));
		presBackButton.dispatchEvent(new MouseEvent(presBackButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),0,0,0,0,false));
		presStopButton.dispatchEvent(new MouseEvent(presStopButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),0,0,0,0,false));
		presForwardButton.dispatchEvent(new MouseEvent(presForwardButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),0,0,0,0,false));
		presFinalSlideButton.dispatchEvent(new MouseEvent(presFinalSlideButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),0,0,0,0,false));
		// The minimize and restore buttons are reset too, although updateCurrentPosition leaves
		// their enabled state alone.
		minRemoteButton.dispatchEvent(new MouseEvent(minRemoteButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),0,0,0,0,false));
		presForwardButtonMin.dispatchEvent(new MouseEvent(presForwardButtonMin, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),0,0,0,0,false));
		minUpRemoteButton.dispatchEvent(new MouseEvent(minUpRemoteButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),0,0,0,0,false));

	}

	/**
	 * Places the five navigation buttons in a row from buttonStartX, each buttonWidth plus 8 to
	 * the right of the previous one, all shifted down by remoteTop. Example: with buttonStartX 10
	 * and buttonWidth 20, the x positions are 10, 38, 66, 94 and 122.
	 */
	public void doLayout()
	{
		super.doLayout();

		int nextX, nextY;
		int buttonSeparation = 8;

		nextX = buttonStartX;
		nextY = buttonStartY;

		presFirstSlideButton.setLocation(nextX, nextY + remoteTop);
		presBackButton.setLocation(nextX + (1 * buttonWidth + buttonSeparation), nextY + remoteTop);
		presStopButton.setLocation(nextX + (2 * buttonWidth + (2 * buttonSeparation)), nextY + remoteTop);
		presForwardButton.setLocation(nextX + (3 * buttonWidth + (3 * buttonSeparation)), nextY + remoteTop);
		presFinalSlideButton.setLocation(nextX + (4 * buttonWidth + (4 * buttonSeparation)), nextY + remoteTop);
		// Example: a REMOTE_WIDTH of 200 and a label 60 wide give x 70; a label wider than the
		// remote gives a negative x.
		positionLabelX = (REMOTE_WIDTH - currentPositionLabelWidth)/2;
		currentPositionLabel.setBounds(positionLabelX, positionLabelY + remoteTop, currentPositionLabelWidth,buttonHeight);
		// The minimize button sits at a fixed offset below remoteTop.
		minRemoteButton.setLocation(62, 72 + remoteTop);
		remoteBackground.setBounds(0, remoteTop, bgIcon.getIconWidth(), bgIcon.getIconHeight());
    }

	protected void resizeRemote() {
		// The local variable shadows the field; adjustPositionLabelWidth is what stores the value
		// in the field.
		int currentPositionLabelWidth = SwingUtilities.computeStringWidth(currentPositionLabel.getFontMetrics(currentPositionLabel.getFont()),currentPositionLabel.getText()) + 10 + textpadding;
		adjustPositionLabelWidth(currentPositionLabelWidth);
	}

	public Presentation getActivePresentation() {
		return presentation;
	}
}
