/*
 * Builds and drives a floating remote-control palette that switches between four control sets:
 * presentation, multi-view image, audio and video. Each convertTo method creates its buttons once
 * if they are missing, sets the grip icon, refills the content pane and the small minimized panel,
 * records remoteMode and calls doLayout, which places that mode's controls by fixed coordinates.
 * The setActive methods convert first and then move the buttons' action listeners from the old
 * target to the new one, while presentations and viewers push state back through
 * setCurrentPosition, setMediaTime, setMediaDuration, setMediaFileLoadProgress and setVolumeLevel.
 * Hiding sizes the window to 0x0, and minimizing moves a small panel into the status bar; both
 * states are tracked by the sizedToInvisible and isMinimized flags. Mouse presses on the remote's
 * diagonal corner areas are forwarded to the media viewer lying underneath.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * Implements ActionListener only for the shared minimize/restore command; every other button sends
 * its action to the presentation, multi-view image or viewer bound to it. KeyListener serves the
 * position entry field, and the mouse callbacks below forward transparent-corner gestures.
 */
class RemoteControl extends ImageWorkspacePaletteWindow 
                    implements ActionListener, KeyListener, SliderControl {
	/**
	 * Mode codes stored in remoteMode. For any other value, the constructor builds no controls,
	 * doLayout and dispatchMouseExitEvents skip all mode work, and getActiveMediaViewer returns
	 * null.
	 */
	public static final int PRESENTATION_MODE     = 0;
	public static final int MULTI_VIEW_IMAGE_MODE = 1;
	public static final int AUDIO_VIEWER_MODE     = 2;
	public static final int VIDEO_VIEWER_MODE     = 3;
	
	/**
	 * Full size of the remote window. setVisible, adjustPositionLabelWidth and the centring maths
	 * in doLayout all use these constants rather than the live size, which is 0x0 while the remote
	 * is hidden or minimized.
	 */
	public static final int REMOTE_WIDTH  = 135;
	public static final int REMOTE_HEIGHT = 106;
	
	public static final Border WHITE_BORDER = new MatteBorder(2, 2, 2, 2, Color.white);
	
	/**
	 * Shared by the position label, the entry field and both media time labels.
	 */
	public static final Font REMOTE_FONT = new Font("Arial", Font.BOLD, 10);
	
	/**
	 * Background of the position entry field. It is opaque, so it covers the position label while
	 * editing.
	 */
	public static final Color REMOTE_COLOR = new Color(62,62,62);
	/**
	 * Background colours that each mode's convert method gives to that mode's controls.
	 */
	public static final Color PRES_REMOTE_COLOR = new Color(154,205,236);
	public static final Color MVI_REMOTE_COLOR = new Color(230,201,159);
	public static final Color AUDIO_REMOTE_COLOR = new Color(233,149,149);
	public static final Color VIDEO_REMOTE_COLOR = new Color(204,204,254);
	public static final Color POSITION_LABEL_TEXT_COLOR = new Color(156, 156, 156);
	
	/**
	 * Action command shared by every minimize and restore button. actionPerformed matches it
	 * ignoring case and picks minimize() or restore() from isMinimized, so one command serves both
	 * directions.
	 */
	public static final String REMOTE_MINIMIZE = "minimize-maximize-presentation-remote";
	public static final String ENABLED_POSITION_ENTRY_FIELD = "enable-position-entry-field";
	
	/**
	 * Horizontal gap between transport buttons. With presButtonWidth 18, doLayout steps each slot
	 * by 26 px.
	 */
	public static final int BUTTON_SPACING = 8;
	
	/**
	 * Replaced by a new label on every mode switch and always added to the content pane last, so
	 * it paints beneath every control.
	 */
	protected JLabel remoteBackground;
	/**
	 * Vertical offset added to most y positions in doLayout; the background and button rows start
	 * 18 px down from the window's top.
	 */
	protected int remoteTop = 18;
	/**
	 * Decides which branch doLayout, setVolumeLevel and dispatchMouseExitEvents take. It is
	 * written only at the end of each convert method, just before doLayout.
	 */
	protected int remoteMode;
	
	/**
	 * Created once by createPresButtons and kept across mode switches. The Min variants live in
	 * the minimized status-bar panel rather than in the content pane.
	 */
	protected JButton presFirstSlideButton = null;
	protected JButton presBackButton = null;
	protected JButton presStopButton = null;
	protected JButton presForwardButton = null;
	protected JButton presFinalSlideButton = null;
	protected JButton presForwardButtonMin = null;
	protected JButton presMinRemoteButton = null;
	protected JButton presMinUpRemoteButton = null;

	/**
	 * Icons are loaded when the remote is constructed, for every mode, whichever mode it starts
	 * in.
	 */
	protected ImageIcon presRemoteGripIcon =
		InsightConstants.main.createImage("images/presentation-remote-grip.gif");
	protected ImageIcon presBGIcon =
		InsightConstants.main.createImage("images/presentation-remote-background.gif");
	protected ImageIcon presMinBGIcon = 
		InsightConstants.main.createImage("images/presentation-remote-background-min.gif");
	
	/**
	 * Shows "n of m" during a slide show or "-----" otherwise. Its measured text width sets
	 * currentPositionLabelWidth through resizeRemote, and a double click on it opens
	 * positionEntryField over the same bounds.
	 */
	protected JLabel currentPositionLabel;
	
	/**
	 * positionLabelX is recomputed by doLayout to centre the label; positionLabelY is offset by
	 * remoteTop when used, giving y 69.
	 */
	protected int positionLabelX = 0;
	protected int positionLabelY = 51;
	/**
	 * Starting width until resizeRemote measures real text.
	 */
	protected int defaultLabelWidth = 50;
	
	protected int currentPositionLabelWidth = defaultLabelWidth;
	
	/**
	 * Extra width added by resizeRemote on top of the measured text plus 10 px; zero keeps only
	 * that 10 px margin.
	 */
	protected int textpadding = 0;
	
	/**
	 * Stays in the presentation content pane but is kept at 0x0 bounds except while position entry
	 * is enabled, so showing and hiding it means changing bounds, not adding or removing it.
	 */
	protected JTextField positionEntryField = new FocusableTextField();
	
	/**
	 * True while the entry field accepts a typed slide number. keyReleased ignores the field's
	 * keys otherwise.
	 */
	protected boolean positionEntryFieldEnabled = false;
	
	/**
	 * Origin and size of the five-button transport row used by the presentation, audio and video
	 * layouts alike.
	 */
	protected int presButtonStartX = 7;
	protected int presButtonStartY = 26;
	protected int presButtonWidth = 18;
    protected int presButtonHeight = 18;
    
    /**
     * Multi-view image controls, created once by createMviButtons. mviEastButtonMin is the east
     * arrow shown in the minimized panel.
     */
    protected JButton mviNorthButton = null;
    protected JButton mviEastButton = null;
    protected JButton mviSouthButton = null;
    protected JButton mviWestButton = null;
    protected JButton mviCenterButton = null;
    protected JButton mviEastButtonMin = null;
    protected JButton mviMinRemoteButton = null;
	protected JButton mviMinUpRemoteButton = null;
	
	protected ImageIcon mviRemoteGripIcon =
	    InsightConstants.main.createImage("images/mvi-remote-grip.gif");
	protected ImageIcon mviBGIcon =
	    InsightConstants.main.createImage("images/mvi-remote-background.gif");
	protected ImageIcon mviMinBGIcon =
	    InsightConstants.main.createImage("images/mvi-remote-background-min.gif");
	
	/**
	 * Volume icons shared by the audio and video volume buttons.
	 */
	protected ImageIcon volumeIncPassive = 
	    InsightConstants.main.createImage("images/passive-volume-remote-plus.gif");
	protected ImageIcon volumeIncRollover = 
	    InsightConstants.main.createImage("images/rollover-volume-remote-plus.gif");
	protected ImageIcon volumeIncSelected =
	    InsightConstants.main.createImage("images/selected-volume-remote-plus.gif");
	
	protected ImageIcon volumeDecPassive = 
	    InsightConstants.main.createImage("images/passive-volume-remote-minus.gif");
	protected ImageIcon volumeDecRollover = 
	    InsightConstants.main.createImage("images/rollover-volume-remote-minus.gif");
	protected ImageIcon volumeDecSelected =
	    InsightConstants.main.createImage("images/selected-volume-remote-minus.gif");
	
	/**
	 * Indicator icons that setVolumeLevel picks from: mute, then three steps.
	 */
	protected ImageIcon volumeLevel0 = 
	    InsightConstants.main.createImage("images/selected-volume-remote-mute.gif");
	protected ImageIcon volumeLevel1 =
	    InsightConstants.main.createImage("images/selected-volume-remote-one.gif");
	protected ImageIcon volumeLevel2 =
	    InsightConstants.main.createImage("images/selected-volume-remote-two.gif");
	protected ImageIcon volumeLevel3 =
	    InsightConstants.main.createImage("images/selected-volume-remote-three.gif");
	
	/**
	 * Volume buttons for each media mode. setVolumeLevel enables or disables the pair belonging to
	 * the current mode.
	 */
	protected JButton avVolumeIncButton = null;
	protected JButton avVolumeDecButton = null;
	
	protected JButton vvVolumeIncButton = null;
	protected JButton vvVolumeDecButton = null;
	
	/**
	 * One indicator label shared by the audio and video layouts. Whichever create method runs
	 * first builds it, and each conversion re-adds it to the new content pane.
	 */
	protected JLabel volumeIndicator = null;
	
	/**
	 * Audio transport controls, created once by createAvButtons and rebound by
	 * setActiveAudioViewer.
	 */
	protected JButton avFirstFrameButton = null;
    protected JButton avStopButton = null;
    protected JButton avPlayButton = null;
    protected JButton avPauseButton = null;
    protected JButton avForwardButton = null;
    protected JButton avFinalFrameButton = null;
    protected JButton avPauseButtonMin = null;
    protected JButton avMinRemoteButton = null;
	protected JButton avMinUpRemoteButton = null;
	
	protected ImageIcon avRemoteGripIcon =
	    InsightConstants.main.createImage("images/audio-viewer-remote-grip.gif");
	protected ImageIcon avBGIcon =
	    InsightConstants.main.createImage("images/audio-viewer-remote-background.gif");
	protected ImageIcon avMinBGIcon =
	    InsightConstants.main.createImage("images/audio-viewer-remote-background-min.gif");
	
	/**
	 * Video transport controls, created once by createVvButtons and rebound by
	 * setActiveVideoViewer.
	 */
	protected JButton vvFirstFrameButton = null;
    protected JButton vvStopButton = null;
    protected JButton vvPlayButton = null;
    protected JButton vvPauseButton = null;
    protected JButton vvForwardButton = null;
    protected JButton vvFinalFrameButton = null;
    protected JButton vvPauseButtonMin = null;
    protected JButton vvMinRemoteButton = null;
    protected JSlider vvVolumeSlider = null;
    protected JButton vvVolumeButton = null;
	protected JButton vvMinUpRemoteButton = null;
	
	protected ImageIcon vvRemoteGripIcon =
	    InsightConstants.main.createImage("images/video-viewer-remote-grip.gif");
	protected ImageIcon vvBGIcon =
	    InsightConstants.main.createImage("images/video-viewer-remote-background.gif");
	protected ImageIcon vvMinBGIcon =
	    InsightConstants.main.createImage("images/video-viewer-remote-background-min.gif");
	
	/**
	 * barHolder contains progressBar and positionSlider. All three are shared by the audio and
	 * video layouts and are built by whichever create method runs first.
	 */
	protected JPanel barHolder = null;
	protected JPanel progressBar = null;
	/**
	 * Panel carrying the remoteSlider label; setMediaTime moves it horizontally to show playback
	 * position.
	 */
	protected JPanel positionSlider = null;
	protected ImageIcon remoteSliderIcon =
	    InsightConstants.main.createImage("images/video-viewer-remote-slider.gif");
	protected JLabel remoteSlider = null;
	protected int sliderPosition = 0;
	
	/**
	 * While true, setMediaTime leaves the slider where the user is dragging it. It is set through
	 * setDraggingSlider.
	 */
	public boolean draggingSlider = false;
	
	/**
	 * Pixel width that 100 percent maps to for both the load bar and the slider: 50 percent gives
	 * 37 px.
	 */
	public static final int PROGRESS_BAR_MAX_WIDTH = 74;
	public static final int PROGRESS_BAR_HEIGHT = 3;
	
	public static final int POSITION_SLIDER_OFFSET = 5;
	/**
	 * Width of the bar holder, 10 px wider than the 74 px bar, which leaves room for the slider
	 * image at the far end.
	 */
	public static final int BAR_HOLDER_WIDTH = 84;
	
	/**
	 * Taken from the slider icon. The height places the progress bar vertically in
	 * setMediaFileLoadProgress.
	 */
	protected int positionSliderWidth = remoteSliderIcon.getIconWidth();
	protected int positionSliderHeight = remoteSliderIcon.getIconHeight();
	
	protected PositionSliderListener positionSliderListener = null;
	
	/**
	 * Show the current time and the total length as mm:ss.
	 */
	protected JLabel mediaDurationLabel = null;
	protected JLabel mediaTimeLabel = null;
	
	/**
	 * Last accepted duration and time in seconds. setMediaTime divides one by the other to place
	 * the slider, and both go back to zero on a viewer change.
	 */
	protected double mediaDuration = 0.0D;
	protected double mediaTime = 0.0D;
	
	/**
	 * Panel handed to the status bar when minimized. Each convert method refills it with that
	 * mode's restore button, one action button and a background label.
	 */
	protected NoLayoutPanel minimizedRemote = new NoLayoutPanel();
	/**
	 * True while the remote shows as the status-bar panel instead of the full window.
	 */
	protected boolean isMinimized = false;
	
	protected Presentation presentation;
	protected MultiviewImage mvi;
	protected AudioViewer av;
    protected VideoViewer vv;
	protected StatusBar statusBar;
	
	/**
	 * True while the remote is hidden: the window is kept but sized to 0x0, or its minimized panel
	 * is removed, and isVisible then reports false.
	 */
	protected boolean sizedToInvisible = false;
	
	/**
	 * Media viewer found under a press on a transparent area. Mouse events go to it, converted
	 * into its coordinates, until mouseReleased clears it.
	 */
	protected MediaViewer eclipsedMediaViewer = null;
	/**
	 * Decided afresh by each mousePressed; mouseDragged reads it to choose between moving the
	 * remote and forwarding the drag.
	 */
	protected boolean transparentPoint = false;
	
	
	protected Rectangle bounds = new Rectangle(
		parentPane.getWidth() - this.getWidth() - 30,
		0, REMOTE_WIDTH, REMOTE_HEIGHT);

	public void setMediaView(MediaViewer mediaViewer) {
		//do nothing
	}
	
	/**
	 * Stores the new label width, then keeps the remote's whole REMOTE_WIDTH on the desktop. The
	 * right edge is pulled in first and then x is clamped at 0, so on a desktop narrower than the
	 * remote, the left edge wins. The size and layout are refreshed only when the remote is neither
	 * minimized nor hidden, so a minimized or hidden remote stays at 0x0.
	 */
	protected void adjustPositionLabelWidth(int width) {
		// Only stored here; doLayout reads it the next time it centres the position label.
		this.currentPositionLabelWidth = width;

		int desktopWidth = parentPane.getSize().width;
		Point remoteLocation = getLocation();
		int bufferedRemoteWidth = REMOTE_WIDTH;
		// Example: on an 800 px desktop with the remote at x 700, 700 + 135 = 835 exceeds 800, so
		// x becomes 665. On a 100 px desktop x would become -35, and the check below then sets it
		// to 0.
		if ((remoteLocation.x + bufferedRemoteWidth) > desktopWidth) {
			remoteLocation.x = desktopWidth - (bufferedRemoteWidth);
		}
		if (remoteLocation.x < 0) {
			remoteLocation.x = 0;
		}

		this.setLocation(remoteLocation.x, remoteLocation.y);
		// A hidden or minimized remote is left at 0x0; resizing it here would make it reappear.
		if (!isMinimized && !sizedToInvisible) {
			setSize(REMOTE_WIDTH, REMOTE_HEIGHT);
			this.doLayout();
		}
	}
	
	public void keyPressed(KeyEvent e){
		//do nothing
	}
	
    /**
     * Ends a forwarded gesture. The release goes to the viewer found at the press or last drag,
     * then the reference is cleared so later moves are no longer forwarded.
     */
    public void mouseReleased(MouseEvent e){
		if (eclipsedMediaViewer != null) {
			eclipsedMediaViewer.mouseReleased(SwingUtilities.convertMouseEvent(this, e, eclipsedMediaViewer));
			eclipsedMediaViewer = null;
		}
	}
    
    /**
     * Clears stale rollover states, then returns to the full window while keeping the current
     * visibility. sizedToInvisible is negated because setVisible takes a visible flag.
     */
    protected void restore() {
    	dispatchMouseExitEvents();
		setVisible(!sizedToInvisible, false);
    }
    
	/**
	 * Updates from any presentation other than the bound one are ignored, so they cannot overwrite
	 * the label or the button states.
	 */
	public void setCurrentPosition(Presentation presentation) {
		if (presentation == this.presentation) {
			updateCurrentPosition();
		}
	}
	
	/**
	 * Forwards only while a transparent-area gesture is in progress.
	 */
	public void mouseExited(MouseEvent e){
		if (eclipsedMediaViewer != null) {
			eclipsedMediaViewer.mouseExited(SwingUtilities.convertMouseEvent(this, e, eclipsedMediaViewer));
		}
	}
	
	/**
	 * A remote sized to 0x0 still counts as shown to Swing, so the hidden flag is folded in here.
	 */
	public boolean isVisible() {
		return super.isVisible() && !sizedToInvisible;
	}
	
	/**
	 * Always rebuilds the video layout, so calling this while in another mode switches the remote
	 * to video controls.
	 */
	public void updateFrameControl() {
		convertToVideoViewerRemote();
	}
	
	/**
	 * Keeps the current visibility and moves the remote into the status bar. Exit events go out
	 * first so no button keeps a rollover look.
	 */
	public void minimize() {
		dispatchMouseExitEvents();
		setVisible(!sizedToInvisible, true);
	}
	
	public VideoViewer getActiveVideoViewer() {
		return this.vv;
	}
	
	/**
	 * Converts first, because the vv buttons exist only after convertToVideoViewerRemote and the
	 * listener swap below uses them. A null viewer unhooks the old one without converting.
	 */
	public void setActiveVideoViewer(VideoViewer videoViewer) {
		if ((videoViewer != null) && (remoteMode != VIDEO_VIEWER_MODE)) {
			convertToVideoViewerRemote();
		}
		// The old viewer is deactivated and unhooked before the new one is hooked, so after a
		// switch the buttons do not drive the previous viewer. The time and duration shown are
		// reset because they belonged to the old viewer.
		if (videoViewer != this.vv) {
			resetPositionIndicators();
			VideoViewer oldviewer = this.vv;
			if (this.vv != null) {
				this.vv.setActive(false);
			}
			this.vv = videoViewer;
			
			if (oldviewer != null) {
				vvFirstFrameButton.removeActionListener(oldviewer);
				vvPlayButton.removeActionListener(oldviewer);
				vvStopButton.removeActionListener(oldviewer);
				vvForwardButton.removeActionListener(oldviewer);
				vvFinalFrameButton.removeActionListener(oldviewer);
				vvPauseButtonMin.removeActionListener(oldviewer);
				vvVolumeIncButton.removeActionListener(oldviewer);
				vvVolumeDecButton.removeActionListener(oldviewer);
			}
			if (videoViewer != null) {
				vvFirstFrameButton.addActionListener(videoViewer);
				vvPlayButton.addActionListener(videoViewer);
				vvStopButton.addActionListener(videoViewer);
				vvForwardButton.addActionListener(videoViewer);
				vvFinalFrameButton.addActionListener(videoViewer);
				vvPauseButtonMin.addActionListener(videoViewer);
				vvVolumeIncButton.addActionListener(videoViewer);
				vvVolumeDecButton.addActionListener(videoViewer);
			}
		}
	}
	
	/**
	 * Builds the presentation buttons if needed, then rebuilds the content pane from scratch. The
	 * position label and entry field come from the constructor, which therefore has to create them
	 * before the first call.
	 */
	public void convertToPresentationRemote() {
		controlGrip.setIcon(presRemoteGripIcon);

		createPresButtons();

		presFirstSlideButton.setBackground(PRES_REMOTE_COLOR);
		presBackButton.setBackground(PRES_REMOTE_COLOR);
		presStopButton.setBackground(PRES_REMOTE_COLOR);
		presForwardButton.setBackground(PRES_REMOTE_COLOR);
		presFinalSlideButton.setBackground(PRES_REMOTE_COLOR);
		presMinRemoteButton.setBackground(PRES_REMOTE_COLOR);
		
		remoteBackground = new JLabel(presBGIcon);

		// Swing paints earlier children on top, so the grip and buttons go first, the entry field
		// comes before the label it covers, and remoteBackground comes last.
		getContentPane().removeAll();
		getContentPane().add(controlGrip);
		getContentPane().add(presFirstSlideButton);
		getContentPane().add(presBackButton);
		getContentPane().add(presStopButton);
		getContentPane().add(presForwardButton);
		getContentPane().add(presFinalSlideButton);
		getContentPane().add(presMinRemoteButton);
		getContentPane().add(positionEntryField);
		getContentPane().add(currentPositionLabel);
		getContentPane().add(remoteBackground);
		
		// Minimized layout: the restore button at x 24, forward at x 45, and the background label
		// filling the panel behind them.
		minimizedRemote.removeAll();
		Component min_bgLabel = new JLabel(presMinBGIcon);
		minimizedRemote.setSize(presMinBGIcon.getIconWidth(), presMinBGIcon.getIconHeight());
		minimizedRemote.add(presForwardButtonMin);
		minimizedRemote.add(presMinUpRemoteButton);
		minimizedRemote.add(min_bgLabel);
		presMinUpRemoteButton.setLocation(24, 0);
		presForwardButtonMin.setLocation(45, 0);
		min_bgLabel.setBounds(0,0,presMinBGIcon.getIconWidth(), presMinBGIcon.getIconHeight());

		// Set before doLayout, which branches on it to place this mode's controls.
		remoteMode = PRESENTATION_MODE;
		
		doLayout();
	}
	
	/**
	 * Follows the same steps as the presentation conversion without the position label or entry
	 * field. The directional buttons keep their default background.
	 */
	public void convertToMviRemote() {
		controlGrip.setIcon(mviRemoteGripIcon);

		createMviButtons();
		
		remoteBackground = new JLabel(mviBGIcon);
		
		getContentPane().removeAll();
		getContentPane().add(controlGrip);
		getContentPane().add(mviNorthButton);
		getContentPane().add(mviEastButton);
		getContentPane().add(mviSouthButton);
		getContentPane().add(mviWestButton);
		getContentPane().add(mviCenterButton);
		getContentPane().add(mviMinRemoteButton);
		getContentPane().add(remoteBackground);
		
		// The minimized panel holds the restore button at x 24 and the east arrow at x 45 over the
		// background.
		minimizedRemote.removeAll();
		Component min_bgLabel = new JLabel(mviMinBGIcon);
		minimizedRemote.setSize(mviMinBGIcon.getIconWidth(), mviMinBGIcon.getIconHeight());
		minimizedRemote.add(mviEastButtonMin);
		minimizedRemote.add(mviMinUpRemoteButton);
		minimizedRemote.add(min_bgLabel);
		mviMinUpRemoteButton.setLocation(24, 0);
		mviEastButtonMin.setLocation(45, 0);
		min_bgLabel.setBounds(0,0,mviMinBGIcon.getIconWidth(), mviMinBGIcon.getIconHeight());
		
		remoteMode = MULTI_VIEW_IMAGE_MODE;
		
		doLayout();

	}
	
	/**
	 * Runs the superclass layout first, then sets the current mode's controls to fixed
	 * coordinates, so these positions are the ones that stand. Every convert method ends by
	 * calling this.
	 */
	public void doLayout() {
		super.doLayout();

		if (remoteMode == PRESENTATION_MODE) {
			// Slot step 18 + 8 = 26, giving x 7, 33, 59, 85 and 111 on row y 26 + 18 = 44.
			int buttonIncrement = presButtonWidth + BUTTON_SPACING;

			presFirstSlideButton.setLocation(presButtonStartX, presButtonStartY + remoteTop);
			presBackButton.setLocation(presButtonStartX + (buttonIncrement*1),
									   presButtonStartY + remoteTop);
			presStopButton.setLocation(presButtonStartX + (buttonIncrement*2),
									   presButtonStartY + remoteTop);
			presForwardButton.setLocation(presButtonStartX + (buttonIncrement*3),
										  presButtonStartY + remoteTop);
			presFinalSlideButton.setLocation(presButtonStartX + (buttonIncrement*4), 
											 presButtonStartY + remoteTop);
			// (135 - width) / 2 centres the label; a 50 px label starts at x 42.
			positionLabelX = (REMOTE_WIDTH - currentPositionLabelWidth) / 2;
			currentPositionLabel.setBounds(positionLabelX, positionLabelY + remoteTop, 
										   currentPositionLabelWidth, presButtonHeight);
			
			// Minimize button at (62, 90), the same spot in every mode.
			presMinRemoteButton.setLocation(62, 72 + remoteTop);
			
			remoteBackground.setBounds(0,remoteTop,presBGIcon.getIconWidth(),presBGIcon.getIconHeight());
		} else if (remoteMode == MULTI_VIEW_IMAGE_MODE) {
		    // The centre button is centred in the whole 135x106 remote, ignoring remoteTop; a
		    // 20x20 centre button would sit at (57, 43). The arrows are offset from it by their
		    // own sizes plus gaps of 7 above, 8 below and 16 on each side.
		    int centerButtonX = (REMOTE_WIDTH-mviCenterButton.getWidth())/2;
		    int centerButtonY = (REMOTE_HEIGHT-mviCenterButton.getHeight())/2;
		    mviCenterButton.setLocation(centerButtonX,centerButtonY);
		    mviNorthButton.setLocation(centerButtonX, 
		                               centerButtonY-mviNorthButton.getHeight()-7);
		    mviSouthButton.setLocation(centerButtonX,
		                               centerButtonY+mviCenterButton.getHeight()+8);
		    mviEastButton.setLocation(centerButtonX+mviCenterButton.getWidth()+16,
		                               centerButtonY);
		    mviWestButton.setLocation(centerButtonX-mviWestButton.getWidth()-16,
		            				   centerButtonY);
		    
		    mviMinRemoteButton.setLocation(62, 72 + remoteTop);
		    
			remoteBackground.setBounds(0,remoteTop,mviBGIcon.getIconWidth(),mviBGIcon.getIconHeight());
		} else if (remoteMode == AUDIO_VIEWER_MODE) {
			// Same five-slot row as the presentation remote, with play in the second slot and stop
			// in the third.
			int buttonIncrement = presButtonWidth + BUTTON_SPACING;

			avFirstFrameButton.setLocation(presButtonStartX, presButtonStartY + remoteTop);
			avPlayButton.setLocation(presButtonStartX + (buttonIncrement*1),
									   presButtonStartY + remoteTop);
			avStopButton.setLocation(presButtonStartX + (buttonIncrement*2),
									   presButtonStartY + remoteTop);
			avForwardButton.setLocation(presButtonStartX + (buttonIncrement*3),
										  presButtonStartY + remoteTop);
			avFinalFrameButton.setLocation(presButtonStartX + (buttonIncrement*4), 
											 presButtonStartY + remoteTop);
			// The volume controls sit in a row at y 23 above the transport row: decrease over play
			// at x 33, indicator over stop at x 59, increase over forward at x 85.
			avVolumeIncButton.setLocation(avForwardButton.getX(), remoteTop + 5);
			avVolumeDecButton.setLocation(avPlayButton.getX(), remoteTop + 5);
			volumeIndicator.setLocation(avStopButton.getX(), remoteTop + 5);
			
			// The time labels and bar holder use fixed positions that do not include remoteTop.
			// The 84 px bar holder spans x 26 to 110.
			mediaTimeLabel.setLocation(18, 65);
			mediaDurationLabel.setLocation(91, 65);
			
			positionLabelX = (REMOTE_WIDTH - currentPositionLabelWidth) / 2;
			barHolder.setLocation(26, 78);
			
			avMinRemoteButton.setLocation(62, 72 + remoteTop);
			
			remoteBackground.setBounds(0, remoteTop, vvBGIcon.getIconWidth(), vvBGIcon.getIconHeight());
		} else if (remoteMode == VIDEO_VIEWER_MODE) {
			// Same arrangement as the audio branch, using the video buttons.
			int buttonIncrement = presButtonWidth + BUTTON_SPACING;

			vvFirstFrameButton.setLocation(presButtonStartX, presButtonStartY + remoteTop);
			vvPlayButton.setLocation(presButtonStartX + (buttonIncrement*1), presButtonStartY + remoteTop);
			vvStopButton.setLocation(presButtonStartX + (buttonIncrement*2), presButtonStartY + remoteTop);
			vvForwardButton.setLocation(presButtonStartX + (buttonIncrement*3), presButtonStartY + remoteTop);
			vvFinalFrameButton.setLocation(presButtonStartX + (buttonIncrement*4), presButtonStartY + remoteTop);
			vvVolumeIncButton.setLocation(vvForwardButton.getX(), remoteTop + 5);
			vvVolumeDecButton.setLocation(vvPlayButton.getX(), remoteTop + 5);
			volumeIndicator.setLocation(vvStopButton.getX(), remoteTop + 5);
			
			mediaTimeLabel.setLocation(18, 65);
			mediaDurationLabel.setLocation(91, 65);
			
			positionLabelX = (REMOTE_WIDTH - currentPositionLabelWidth) / 2;
			barHolder.setLocation(26,78);
			
			vvMinRemoteButton.setLocation(62, 72 + remoteTop);
			
			remoteBackground.setBounds(0, remoteTop, vvBGIcon.getIconWidth(), vvBGIcon.getIconHeight());
		}
	}
	
	/**
	 * Measures the label's current text in its own font, adds 10 px plus textpadding and passes
	 * the result on. Text measuring 30 px gives 40, which doLayout centres at x 47. It must run
	 * after the label text changes, as updateCurrentPosition does.
	 */
	protected void resizeRemote() {
		FontMetrics fontMetrics;
		fontMetrics = currentPositionLabel.getFontMetrics(currentPositionLabel.getFont());
		int newWidth = SwingUtilities.computeStringWidth(fontMetrics, 
														 currentPositionLabel.getText());
		adjustPositionLabelWidth(newWidth+10+textpadding);
	}
	
	/**
	 * Maps a level from 0 to 1 onto four icons: exactly 0 gives mute, up to 0.33 gives one step,
	 * up to 0.66 two and up to 1 three, so 0.5 shows two steps. Any in-range call also enables the
	 * current mode's volume buttons.
	 */
	public void setVolumeLevel(float level) {
	    ImageIcon currentVLevel = null;

	    if (level >= 0.0f && level <= 1.0f) {
	        if (remoteMode == AUDIO_VIEWER_MODE) {
	            avVolumeIncButton.setEnabled(true);
	            avVolumeDecButton.setEnabled(true);
	        } else if (remoteMode == VIDEO_VIEWER_MODE) {
	            vvVolumeIncButton.setEnabled(true);
	            vvVolumeDecButton.setEnabled(true);
	        }
	        if (level <= 0.0f) {
	            currentVLevel = volumeLevel0;
	        } else if (level > 0.0f && level <= 0.33f) {
	            currentVLevel = volumeLevel1;
	        } else if (level > 0.33f && level <= 0.66f) {
	            currentVLevel = volumeLevel2;
	        } else if (level > 0.66f && level <= 1.00f) {
	            currentVLevel = volumeLevel3;
	        }
			
	        if (volumeIndicator != null)
	            volumeIndicator.setIcon(currentVLevel);
	    } else {
	        // Exactly -1 shows mute and disables the current mode's volume buttons until the next
	        // in-range level re-enables them. Any other out-of-range value changes nothing.
	        if (level == -1.0f) {
	            volumeIndicator.setIcon(volumeLevel0);
	            if (remoteMode == AUDIO_VIEWER_MODE) {
	                avVolumeIncButton.setEnabled(false);
	                avVolumeDecButton.setEnabled(false);
	            } else if (remoteMode == VIDEO_VIEWER_MODE) {
	                vvVolumeIncButton.setEnabled(false);
	                vvVolumeDecButton.setEnabled(false);
	            }
	        }
	    }
	}
	
	/**
	 * Formats seconds as mm:ss with two-digit padding. 125.7 gives 2 minutes and (int) 5.7 = 5
	 * seconds, so "02:05". Negative input gives "00:00", and minutes are not capped, so 6000 s
	 * gives "100:00".
	 */
	public static String getMediaTimeString(double position) {
	    int minutes = (int)(position/60.0D);
	    int seconds = (int)(position%60.0D);
	    String minuteString = "";
	    String secondString = "";
	    if (minutes <= 0)
	        minuteString = "00";
	    else if (minutes < 10) 
	        minuteString = "0" + minutes;
	    else
	        minuteString = "" + minutes;
	    if (seconds <= 0)
	        secondString = "00";
	    else if (seconds < 10) 
	        secondString = "0" + seconds;
	    else 
	        secondString = "" + seconds;
	    
		return (minuteString + ":" + secondString);
	}
	
	/**
	 * Reads a 1-based slide number from the entry field. When the text has a space, only the part
	 * before the first space is parsed, so the pre-filled "3 of 12" gives 3; otherwise the whole
	 * text is parsed. Empty text, a number outside 1 to the enabled slide count, or a parse
	 * failure gives -1: with 12 slides, "12" gives 12, while "13" and "0 of 12" give -1.
	 */
	private int verifyEnteredText() {
		int data;
		int position = -1;
		String entryFieldText = new String(positionEntryField.getText());
		
		if (entryFieldText.length() > 0) {
			int bufferIndex = entryFieldText.indexOf(" ");
			if (bufferIndex >= 0) {				
				String buffer1 = entryFieldText.substring(0, bufferIndex);
				try {
					data = Integer.parseInt(buffer1);
					if (data > 0 && data <= presentation.getEnabledSlideCount()) {
						position = data;
					} else {
						return position;
					}
				} catch (NumberFormatException e) {
					String buffer2 = entryFieldText;
					try {
						data = Integer.parseInt(buffer2);
						if (data > 0 && data <= presentation.getEnabledSlideCount()) {
							position = data;
						}
					} catch (NumberFormatException e1) { /* do nothing */ }
				}
			}
			else{ 
				String buffer = entryFieldText; 
				try {
					data = Integer.parseInt(buffer);
					if (data > 0 && data <= presentation.getEnabledSlideCount()) {
						position = data;
					}
				} catch (NumberFormatException e1) { /* do nothing */ }
			}
		}
		return position;

	}
	
	/**
	 * Each button is created only while its field is null, so repeated conversions reuse the same
	 * objects and their listeners. USE_RESOURCE_BUNDLE chooses locale-keyed captions over fixed
	 * English text. Direction buttons start with the current mvi as listener, and the minimize and
	 * restore buttons with this remote.
	 */
	protected void createMviButtons() {
	    if (InsightConstants.USE_RESOURCE_BUNDLE) {
			if (mviNorthButton == null) {
	            mviNorthButton = createButton(
						"mvi-remote-move-north",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.MOVE_UP)
			            },
			            "images/passive-mvi-remote-north.gif",
			            "images/rollover-mvi-remote-north.gif",
			            "images/selected-mvi-remote-north.gif",
			            mvi);
			}
			
	        if (mviEastButton == null) {
			    mviEastButton = createButton(
						"mvi-remote-move-east",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.MOVE_RIGHT)
			            },
			            "images/passive-mvi-remote-east.gif",
			            "images/rollover-mvi-remote-east.gif",
			            "images/selected-mvi-remote-east.gif",
			            mvi);
	        }
			
	        if (mviSouthButton == null) {
			    mviSouthButton = createButton(
						"mvi-remote-move-south",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.MOVE_DOWN)
			            },
			            "images/passive-mvi-remote-south.gif",
			            "images/rollover-mvi-remote-south.gif",
			            "images/selected-mvi-remote-south.gif",
			            mvi);
	        }
			
	        if (mviWestButton == null) {
			    mviWestButton = createButton(
						"mvi-remote-move-west",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.MOVE_LEFT)
			            },
			            "images/passive-mvi-remote-west.gif",
			            "images/rollover-mvi-remote-west.gif",
			            "images/selected-mvi-remote-west.gif",
			            mvi);
	        }
			
	        if (mviCenterButton == null) {
			    mviCenterButton = createButton(
						"mvi-remote-move-center",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.STOP_MVI)
			            },
			            "images/passive-mvi-remote-center.gif",
			            "images/rollover-mvi-remote-center.gif",
			            "images/selected-mvi-remote-center.gif",
			            mvi);
	        }

	        // Shares the "mvi-remote-move-east" command with the full east button, so the
	        // multi-view image receives the same action from either one.
	        if (mviEastButtonMin == null) {
			    mviEastButtonMin = createButton(
						"mvi-remote-move-east",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.MOVE_RIGHT)
			            },
			            "images/passive-mvi-remote-east-min.gif",
			            "images/rollover-mvi-remote-east-min.gif",
			            "images/selected-mvi-remote-east-min.gif",
			            mvi);
	        }
	        // Gets a separate status-bar caption and tooltip, and sends REMOTE_MINIMIZE to this
	        // remote's actionPerformed.
	        if (mviMinRemoteButton == null) {
	            mviMinRemoteButton = createButton(
						RemoteControl.REMOTE_MINIMIZE,
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.MINIMIZE_MVI_REMOTE)
            		    },
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.MINIMIZE_REMOTE)
            		    },
						"images/passive-mvi-remote-minimize.gif",
						"images/rollover-mvi-remote-minimize.gif",
						"images/selected-mvi-remote-minimize.gif",
						this);
	        }
	        
	        // Restore button for the minimized panel. It reuses the multi-view image play icons,
	        // with the rollover icon also serving as the pressed icon.
	        if (mviMinUpRemoteButton == null) {
	            mviMinUpRemoteButton = createButton(
						RemoteControl.REMOTE_MINIMIZE,
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.RESTORE_MVI_REMOTE)
            		    },
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.RESTORE_REMOTE)
            		    },
						MultiviewImage.PASSIVE_PLAY_MVI_ICON,
						MultiviewImage.ROLLOVER_PLAY_MVI_ICON,
						MultiviewImage.ROLLOVER_PLAY_MVI_ICON,
						this);
	        }
	    } else {
	        if (mviNorthButton == null) {
	            mviNorthButton = createButton("mvi-remote-move-north",
	                                          "Move up",
	                                          "images/passive-mvi-remote-north.gif",
	                                          "images/rollover-mvi-remote-north.gif",
	                                          "images/selected-mvi-remote-north.gif",
	                                          mvi);
	        }
            if (mviEastButton == null) {
	            mviEastButton = createButton("mvi-remote-move-east",
                        "Move right",
                        "images/passive-mvi-remote-east.gif",
                        "images/rollover-mvi-remote-east.gif",
                        "images/selected-mvi-remote-east.gif",
                        mvi);
            }
            if (mviSouthButton == null) {
	            mviSouthButton = createButton("mvi-remote-move-south",
                        "Move down",
                        "images/passive-mvi-remote-south.gif",
                        "images/rollover-mvi-remote-south.gif",
                        "images/selected-mvi-remote-south.gif",
                        mvi);
            }
            if (mviWestButton == null) {
	            mviWestButton = createButton("mvi-remote-move-west",
                        "Move left",
                        "images/passive-mvi-remote-west.gif",
                        "images/rollover-mvi-remote-west.gif",
                        "images/selected-mvi-remote-west.gif",
                        mvi);
            }
            if (mviCenterButton == null) {
	            mviCenterButton = createButton("mvi-remote-move-center",
                        "Stop multi-view image",
                        "images/passive-mvi-remote-center.gif",
                        "images/rollover-mvi-remote-center.gif",
                        "images/selected-mvi-remote-center.gif",
                        mvi);
            }
            if (mviEastButtonMin == null) {
	            mviEastButtonMin = createButton("mvi-remote-move-east",
                        "Move right",
                        "images/passive-mvi-remote-east-min.gif",
                        "images/rollover-mvi-remote-east-min.gif",
                        "images/selected-mvi-remote-east-min.gif",
                        mvi);
            }
            if (mviMinRemoteButton == null) {
	            mviMinRemoteButton = createButton(RemoteControl.REMOTE_MINIMIZE,
                        "Minimize multi-view image remote",
                        "Minimize remote",
                        "images/passive-mvi-remote-minimize.gif",
                        "images/rollover-mvi-remote-minimize.gif",
                        "images/selected-mvi-remote-minimize.gif",
                        this);
            }
            if (mviMinUpRemoteButton == null) {
                mviMinUpRemoteButton = createButton(RemoteControl.REMOTE_MINIMIZE,
                        "Restore multi-view image remote",
                        "Restore remote",
                        MultiviewImage.PASSIVE_PLAY_MVI_ICON,
                        MultiviewImage.ROLLOVER_PLAY_MVI_ICON,
                        MultiviewImage.ROLLOVER_PLAY_MVI_ICON,
                        this);
            }
	    }
	}

	
	/**
	 * Converts a percentage to pixels of the 74 px bar, truncating: 0 gives 0, 50 gives 37 and 100
	 * gives 74. Values above 100 are not clamped here, so 150 gives 111.
	 */
	public int getProgressBarDrawingValue(int percent) {
	    double scaler = (double)percent/100.0D;
	    return (int)(scaler * PROGRESS_BAR_MAX_WIDTH);
	}
	
    public void mediaViewerClosing(MediaViewer mediaViewer){
    	// Placeholder method
    }
    
    public void keyTyped(KeyEvent e){
    	// Placeholder method 
	}

    public void mouseMoved(MouseEvent e){
		if (eclipsedMediaViewer != null) {
			eclipsedMediaViewer.mouseMoved(SwingUtilities.convertMouseEvent(this, e, eclipsedMediaViewer));
		}
	}
	
    /**
     * Acts only on keys from the entry field while it is enabled. Enter closes the field, reads
     * its text and jumps if the number is valid.
     */
    public void keyReleased(KeyEvent e){
    	if ((e.getSource() == positionEntryField) && positionEntryFieldEnabled) {
    		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
    			enablePositionEntry(false);
    			int data = verifyEnteredText();
    			if (data != -1) {
					// The field holds a 1-based slide number, while the presentation counts from
					// 0.
					presentation.moveTo(data-1);
				}
			}
    		// Consumes every key released in the enabled field so that it goes no further.
    		e.consume();
    	}
    }
    
    /**
     * Returns 0 until an audio or video conversion has created the bar.
     */
    public int getProgressBarWidth() {
    	int width = 0;
    	if (progressBar != null) {
    	    width = progressBar.getWidth();
    	}
    	return width;
    }
    
    /**
     * Opening works only during a slide show; otherwise the flag is put back to false. The field
     * gets the label's text and bounds, with the slide number selected so that typing replaces it.
     */
    public void enablePositionEntry(boolean enableState){
    	positionEntryFieldEnabled = enableState;
    	if (enableState) {
    		if (presentation.isSlideShowStarted()) {
				String positionLabelText = new String(currentPositionLabel.getText());
				int positionEnd = positionLabelText.indexOf(" ");
    		    // positionEnd > 0 requires text that starts with a number before a space, such as
    		    // "3 of 12". The "-----" placeholder has no space, so the field is not shown for
    		    // it.
    		    if (positionEnd > 0)  {
    				positionEntryField.setText(positionLabelText);
    				positionEntryField.select(0, positionEnd);
    				positionEntryField.setBounds(positionLabelX, positionLabelY + remoteTop,
											 currentPositionLabelWidth, presButtonHeight);
    				positionEntryField.requestFocus(); 
    		    }
    		}
    		else {
    			positionEntryFieldEnabled = false;
    		}
    	}
    	else {
    		// Zero bounds hide the field, and focus goes back to the workspace frame so later keys
    		// do not land in it.
    		positionEntryField.setBounds(0,0,0,0);
    		InsightConstants.main.getImageWorkspace().getFrame().requestFocus();
    	}
    }
    
    public void setDraggingSlider(boolean drag) {
        draggingSlider = drag;
    }
    
    /**
     * Durations of 3600 s or more are ignored, leaving both the label and mediaDuration unchanged;
     * the longest accepted value shows "59:59".
     */
    public void setMediaDuration(double duration) {
        if (mediaDurationLabel != null && duration < 3600) {
            mediaDuration = duration;
            mediaDurationLabel.setText(getMediaTimeString(duration));
        }
    }
    
    /**
     * Setting the time to 0 also moves the slider back to the bar's start.
     */
    public void resetPositionIndicators() {
        setMediaDuration(0.0D);
        setMediaTime(0.0D);
    }

	/**
	 * Refreshes the label, the remote width and the button states from the bound presentation.
	 * With 5 enabled slides and index 0, the position is 1, so first and back are disabled and the
	 * three forward buttons are enabled; at index 4 the position is 5 and the forward buttons are
	 * disabled.
	 */
	protected void updateCurrentPosition() {
		int currentPosition = presentation.getCurrentPosition() + 1;
		int slideCount = presentation.getEnabledSlideCount();
		if (presentation.isSlideShowStarted()) {
			// Under USE_RESOURCE_BUNDLE the label was built as a LocaleAwareJLabel in the
			// constructor, which makes this cast hold.
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJLabel) currentPositionLabel).setText(
					new ResourceBundleString[]{
						new ValueString("" + currentPosition + " "),
						new KeyString(InsightResourceBundle.OF),
						new ValueString(" " + slideCount)
					});
			} else {
				currentPositionLabel.setText("" + currentPosition + " of " + slideCount);
			}
		} else if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJLabel) currentPositionLabel).setText(new ValueString("-----"));
		} else {
			currentPositionLabel.setText("-----");
		}
		
		// Runs after the text change so the measured width matches the new text.
		resizeRemote();
		
		presFirstSlideButton.setEnabled(currentPosition > 1);
		presBackButton.setEnabled(currentPosition > 1);
		presForwardButton.setEnabled(currentPosition < slideCount);
		presForwardButtonMin.setEnabled(currentPosition < slideCount);
		presFinalSlideButton.setEnabled(currentPosition < slideCount);
		
		// Button enable states just changed, so rollover states are cleared before the stop button
		// is updated.
		dispatchMouseExitEvents();
		enableStopButton(presentation.isSlideShowStarted());
	}
	
	/**
	 * Caption-only overload: the caption doubles as the tooltip.
	 */
	protected JButton createButton(String command, String caption, String passiveImage,
			String rolloverImage, String selectedImage, ActionListener listener) {
		return createButton(command, caption, caption, passiveImage, rolloverImage, selectedImage, listener);
	}
	
	/**
	 * Builds an icon-only button from image paths. The caption goes to the status bar through
	 * CaptionListener, and the tooltip is set separately.
	 */
	protected JButton createButton(String command, String caption, String toolTip, String passiveImage,
			String rolloverImage, String selectedImage, ActionListener listener) {
		ImageIcon passiveIcon = InsightConstants.main.createImage(passiveImage);
		JButton button = new JButton(passiveIcon);
		button.addMouseListener(new CaptionListener(statusBar, caption));
		button.setOpaque(false);
		button.setToolTipText(toolTip);
		button.setBorderPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusPainted(false);
		button.setContentAreaFilled(false);
		button.setPressedIcon(InsightConstants.main.createImage(selectedImage));
		button.setRolloverIcon(InsightConstants.main.createImage(rolloverImage));
		// The disabled look reuses the passive icon, so a disabled button keeps its normal image.
		button.setDisabledIcon(passiveIcon);
		button.setActionCommand(command);
		button.addActionListener(listener);
		// Sized from the passive icon because doLayout only sets locations and never sizes.
		button.setSize(passiveIcon.getIconWidth(), passiveIcon.getIconHeight());
		return button;
	}
	
	/**
	 * Same as the path overload, but takes ImageIcons that are already loaded.
	 */
	protected JButton createButton(String command, String caption, ImageIcon passiveIcon,
			ImageIcon rolloverIcon, ImageIcon selectedIcon, ActionListener listener) {
		return createButton(command, caption, caption, passiveIcon, rolloverIcon, selectedIcon, listener);
	}
	
	protected JButton createButton(String command, String caption, String toolTip, ImageIcon passiveIcon,
			ImageIcon rolloverIcon, ImageIcon selectedIcon, ActionListener listener) {
		JButton button = new JButton(passiveIcon);
		button.addMouseListener(new CaptionListener(statusBar, caption));
		button.setOpaque(false);
		button.setToolTipText(toolTip);
		button.setBorderPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusPainted(false);
		button.setContentAreaFilled(false);
		button.setPressedIcon(selectedIcon);
		button.setRolloverIcon(rolloverIcon);
		button.setDisabledIcon(passiveIcon);
		button.setActionCommand(command);
		button.addActionListener(listener);
		button.setSize(passiveIcon.getIconWidth(), passiveIcon.getIconHeight());
		return button;
	}
	
	/**
	 * Resource-bundle overloads build a LocaleAwareJButton so the captions and tooltips follow the
	 * current locale; otherwise they match the String versions.
	 */
	protected JButton createButton(String command, ResourceBundleString[] caption, String passiveImage,
			String rolloverImage, String selectedImage, ActionListener listener) {
		return createButton(command, caption, caption, passiveImage, rolloverImage, selectedImage, listener);
	}
	
	protected JButton createButton(String command, ResourceBundleString[] caption, ResourceBundleString[] toolTip,
			String passiveImage, String rolloverImage, String selectedImage, ActionListener listener) {
		ImageIcon passiveIcon = InsightConstants.main.createImage(passiveImage);
		LocaleAwareJButton button = new LocaleAwareJButton(passiveIcon);
		button.addMouseListener(new CaptionListener(statusBar, caption));
		button.setOpaque(false);
		button.setToolTipText(toolTip);
		button.setBorderPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusPainted(false);
		button.setContentAreaFilled(false);
		button.setPressedIcon(InsightConstants.main.createImage(selectedImage));
		button.setRolloverIcon(InsightConstants.main.createImage(rolloverImage));
		button.setDisabledIcon(passiveIcon);
		button.setActionCommand(command);
		button.addActionListener(listener);
		button.setSize(passiveIcon.getIconWidth(), passiveIcon.getIconHeight());
		return button;
	}
	
	protected JButton createButton(String command, ResourceBundleString[] caption, ImageIcon passiveIcon,
			ImageIcon rolloverIcon, ImageIcon selectedIcon, ActionListener listener) {
		return createButton(command, caption, caption, passiveIcon, rolloverIcon, selectedIcon, listener);
	}
	
	protected JButton createButton(String command, ResourceBundleString[] caption, ResourceBundleString[] toolTip,
			ImageIcon passiveIcon, ImageIcon rolloverIcon, ImageIcon selectedIcon, ActionListener listener) {
		LocaleAwareJButton button = new LocaleAwareJButton(passiveIcon);
		button.addMouseListener(new CaptionListener(statusBar, caption));
		button.setOpaque(false);
		button.setToolTipText(toolTip);
		button.setBorderPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusPainted(false);
		button.setContentAreaFilled(false);
		button.setPressedIcon(selectedIcon);
		button.setRolloverIcon(rolloverIcon);
		button.setDisabledIcon(passiveIcon);
		button.setActionCommand(command);
		button.addActionListener(listener);
		button.setSize(passiveIcon.getIconWidth(), passiveIcon.getIconHeight());
		return button;
	}
	
	/**
	 * Starts in presentation mode.
	 */
	public RemoteControl(JDesktopPane desktopPane, StatusBar statusBar) {
	    this(desktopPane, statusBar, PRESENTATION_MODE);
	}
	
	/**
	 * The position label and entry field are set up before the mode conversion, because the
	 * presentation conversion adds them to the content pane.
	 */
	public RemoteControl(JDesktopPane desktopPane, StatusBar statusBar, int remoteMode) {
		super(desktopPane);
		this.statusBar = statusBar;
		this.remoteMode = remoteMode;
		
		// Cast to JComponent so the content pane can be made non-opaque at the end.
		JComponent contentPane = (JComponent) getContentPane();

		CaptionListener captionListener;
		if (InsightConstants.USE_RESOURCE_BUNDLE)
            captionListener = new CaptionListener(this.statusBar,
				new ResourceBundleString[]{
					new KeyString(InsightResourceBundle.MOVE_REMOTE)
            	});
		else
            captionListener = new CaptionListener(this.statusBar, "Move the remote.");
		// Hovering over the grip puts the move caption in the status bar.
		controlGrip.addMouseListener(captionListener);
		controlGrip.setBorder(null);
		
		controlGrip.setOpaque(false);

		// Starts at full size; only later setVisible calls shrink it to 0x0.
		setSize(REMOTE_WIDTH, REMOTE_HEIGHT);
		
		// A double click on the position label opens the position entry field
		MouseAdapter presPosLabelListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Any click count of two or more opens the entry field.
				if (e.getClickCount() >= 2) {
				    enablePositionEntry(true);
				}
			}
		};
		
		// The label type must match USE_RESOURCE_BUNDLE, because updateCurrentPosition casts the
		// label to LocaleAwareJLabel under the same flag.
		if (InsightConstants.USE_RESOURCE_BUNDLE)
			currentPositionLabel = new LocaleAwareJLabel();
		else
			currentPositionLabel = new JLabel("");
		
		
		currentPositionLabel.setOpaque(false);
		currentPositionLabel.setForeground(POSITION_LABEL_TEXT_COLOR);
		currentPositionLabel.setFont(REMOTE_FONT);
		currentPositionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		currentPositionLabel.addMouseListener(presPosLabelListener);
		
		// Opaque with REMOTE_COLOR so that, placed over the label's bounds, the field hides the
		// label text beneath it.
		positionEntryField.setOpaque(true);
		positionEntryField.setForeground(POSITION_LABEL_TEXT_COLOR);
		positionEntryField.setBackground(REMOTE_COLOR);
		positionEntryField.setFont(REMOTE_FONT);
		positionEntryField.setBorder(null);
		positionEntryField.setHorizontalAlignment(SwingConstants.CENTER);
		// Routes keys to keyReleased, which handles Enter.
		positionEntryField.addKeyListener(this);
		// The same double-click listener as the label, so double-clicking the open field runs
		// enablePositionEntry(true) again and refreshes its text and selection.
		positionEntryField.addMouseListener(presPosLabelListener);
		// Starts hidden at 0x0 until position entry is enabled.
		positionEntryField.setBounds(0, 0, 0, 0); 

	    // An unknown mode code builds no controls here.
	    if (remoteMode == PRESENTATION_MODE) {
	        convertToPresentationRemote();
	    } else if (remoteMode == MULTI_VIEW_IMAGE_MODE) {
	        convertToMviRemote();
	    } else if (remoteMode == AUDIO_VIEWER_MODE) {
	        convertToAudioViewerRemote();
	    } else if (remoteMode == VIDEO_VIEWER_MODE) {
	        convertToVideoViewerRemote();
	    }
		
		// Calls the superclass directly, so the override below leaves the hidden and minimized
		// flags at their false defaults.
		super.setVisible(true);
				
		// Places the remote near the bottom-right corner: on a 1024x768 desktop, x = 1024 - 135 -
		// 74 - 60 = 755 and y = 768 - 106 - 30 = 632.
		setLocation(desktopPane.getWidth() - this.getWidth() - PROGRESS_BAR_MAX_WIDTH - 60,
					desktopPane.getHeight() - this.getHeight() - 30);
		
		// Press, drag and release on the content pane feed the transparency handling, which either
		// moves the remote through the superclass or forwards to a viewer underneath.
		contentPane.addMouseListener(this);
		contentPane.addMouseMotionListener(this);
		// Non-opaque so the areas outside the background image show what lies behind the remote.
		setOpaque(false);
		contentPane.setOpaque(false);
	}
	
	/**
	 * Keeps the current minimized state and changes only visibility.
	 */
	public void setVisible(boolean visible) {
		setVisible(visible, isMinimized);
	}
	
	/**
	 * Applies visibility and minimized state together. Full and visible sets 135x106 and lays out;
	 * full and hidden sets 0x0; minimized sets 0x0 and adds the status-bar panel when visible or
	 * removes it when hidden.
	 */
	public void setVisible(boolean visible, boolean minimized) {
		// Previous minimized state, needed to know whether the status-bar panel must come out or
		// the window must shrink.
		boolean v = this.isMinimized;
		sizedToInvisible = !visible;
		this.isMinimized = minimized;
		
		if (!this.isMinimized) {
			// Leaving minimized: take the small panel out of the status bar before restoring the
			// window.
			if (v) {
				statusBar.removeControlPanel(minimizedRemote);
			}
			if (visible) {
				setSize(REMOTE_WIDTH, REMOTE_HEIGHT);
				this.doLayout();
			} else {
				setSize(0, 0);
			}
		} else {
			// Entering minimized from full size: shrink the window, since the status-bar panel
			// replaces it.
			if (!v) {
				setSize(0, 0);
			}
			if (visible) {
				statusBar.addControlPanel(minimizedRemote);
			} else {
				statusBar.removeControlPanel(minimizedRemote);
			}
		}
	}
	
	/**
	 * Builds the audio controls if needed, colours them, then rebuilds the content pane with the
	 * background added last so it paints underneath.
	 */
	public void convertToAudioViewerRemote() {
	    controlGrip.setIcon(avRemoteGripIcon);

		createAvButtons();

		avFirstFrameButton.setBackground(AUDIO_REMOTE_COLOR);
		avPlayButton.setBackground(AUDIO_REMOTE_COLOR);
		avStopButton.setBackground(AUDIO_REMOTE_COLOR);
		avForwardButton.setBackground(AUDIO_REMOTE_COLOR);
		avFinalFrameButton.setBackground(AUDIO_REMOTE_COLOR);
		avMinRemoteButton.setBackground(AUDIO_REMOTE_COLOR);
        avVolumeIncButton.setBackground(AUDIO_REMOTE_COLOR);
        avVolumeDecButton.setBackground(AUDIO_REMOTE_COLOR);
        volumeIndicator.setBackground(AUDIO_REMOTE_COLOR);
        
        mediaTimeLabel.setBackground(AUDIO_REMOTE_COLOR);
		mediaDurationLabel.setBackground(AUDIO_REMOTE_COLOR);

		remoteBackground = new JLabel(avBGIcon);

		getContentPane().removeAll();
		getContentPane().add(controlGrip);
		getContentPane().add(avFirstFrameButton);
		getContentPane().add(avPlayButton);
		getContentPane().add(avStopButton);
		getContentPane().add(avForwardButton);
		getContentPane().add(avFinalFrameButton);
		getContentPane().add(avMinRemoteButton);
		getContentPane().add(avVolumeIncButton);
		getContentPane().add(avVolumeDecButton);
		getContentPane().add(volumeIndicator);
		getContentPane().add(mediaTimeLabel);
		getContentPane().add(mediaDurationLabel);
		// The slider panel is added at index 0 of barHolder so it paints over the progress bar.
		// Container.add first detaches a component from its current parent, so repeating these
		// adds on each conversion leaves one copy of each.
		positionSlider.add(remoteSlider);
		barHolder.add(progressBar);
		barHolder.add(positionSlider, 0);
		getContentPane().add(barHolder);
		getContentPane().add(remoteBackground);
		
		// Minimized layout: restore button at x 24 and the pause button at x 45 over the
		// background.
		minimizedRemote.removeAll();
		Component min_bgLabel = new JLabel(avMinBGIcon);
		minimizedRemote.setSize(avMinBGIcon.getIconWidth(), avMinBGIcon.getIconHeight());
		minimizedRemote.add(avPauseButtonMin);
		minimizedRemote.add(avMinUpRemoteButton);
		minimizedRemote.add(min_bgLabel);
		avMinUpRemoteButton.setLocation(24, 0);
		avPauseButtonMin.setLocation(45, 0);
		min_bgLabel.setBounds(0,0,avMinBGIcon.getIconWidth(), avMinBGIcon.getIconHeight());

		remoteMode = AUDIO_VIEWER_MODE;
		
		doLayout();
	}
	
	/**
	 * Mirrors the audio conversion using the video buttons, colour and icons.
	 */
	public void convertToVideoViewerRemote() {
	    controlGrip.setIcon(vvRemoteGripIcon);

		createVvButtons();

		vvFirstFrameButton.setBackground(VIDEO_REMOTE_COLOR);
		vvPlayButton.setBackground(VIDEO_REMOTE_COLOR);
		vvStopButton.setBackground(VIDEO_REMOTE_COLOR);
		vvForwardButton.setBackground(VIDEO_REMOTE_COLOR);
		vvFinalFrameButton.setBackground(VIDEO_REMOTE_COLOR);
		vvMinRemoteButton.setBackground(VIDEO_REMOTE_COLOR);
        vvVolumeIncButton.setBackground(VIDEO_REMOTE_COLOR);
        vvVolumeDecButton.setBackground(VIDEO_REMOTE_COLOR);
        volumeIndicator.setBackground(VIDEO_REMOTE_COLOR);
        
        mediaTimeLabel.setBackground(VIDEO_REMOTE_COLOR);
		mediaDurationLabel.setBackground(VIDEO_REMOTE_COLOR);

		remoteBackground = new JLabel(vvBGIcon);

		getContentPane().removeAll();
		getContentPane().add(controlGrip);
		getContentPane().add(vvFirstFrameButton);
		getContentPane().add(vvPlayButton);
		getContentPane().add(vvStopButton);
		getContentPane().add(vvForwardButton);
		getContentPane().add(vvFinalFrameButton);
		getContentPane().add(vvMinRemoteButton);
		getContentPane().add(vvVolumeIncButton);
		getContentPane().add(vvVolumeDecButton);
		getContentPane().add(volumeIndicator);
		getContentPane().add(mediaTimeLabel);
		getContentPane().add(mediaDurationLabel);
		positionSlider.add(remoteSlider);
		barHolder.add(progressBar);
		barHolder.add(positionSlider, 0);
		getContentPane().add(barHolder);
		getContentPane().add(remoteBackground);
		
		minimizedRemote.removeAll();
		Component min_bgLabel = new JLabel(vvMinBGIcon);
		minimizedRemote.setSize(vvMinBGIcon.getIconWidth(), vvMinBGIcon.getIconHeight());
		minimizedRemote.add(vvPauseButtonMin);
		minimizedRemote.add(vvMinUpRemoteButton);
		minimizedRemote.add(min_bgLabel);
		vvMinUpRemoteButton.setLocation(24, 0);
		vvPauseButtonMin.setLocation(45, 0);
		min_bgLabel.setBounds(0,0,vvMinBGIcon.getIconWidth(), vvMinBGIcon.getIconHeight());

		remoteMode = VIDEO_VIEWER_MODE;
		
		doLayout();
	}
	
	/**
	 * Finds a media viewer lying under a point given in remote coordinates. The point goes to
	 * screen coordinates and then into each viewer's own coordinates, and the first viewer in the
	 * pane's default layer whose area contains it wins; null if none does.
	 */
	private MediaViewer findEclipsedMediaViewer(Point remoteRelativePoint) {
		MediaViewer eclipsed = null;
		Point canvasRelativePoint = new Point(remoteRelativePoint);
		SwingUtilities.convertPointToScreen(canvasRelativePoint, this);
		
		Component[] components = 
			parentPane.getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
		MediaViewer mv = null;
		int s = components.length;
		
		for (int i=0; i<s; i++) {
			Point mediaViewerRelativePoint;
			if (components[i] instanceof MediaViewer) {
			    mv = (MediaViewer)components[i];
				mediaViewerRelativePoint = new Point(canvasRelativePoint);
				// After conversion the point is relative to the viewer, so only its width and
				// height are tested, not its x and y.
				SwingUtilities.convertPointFromScreen(mediaViewerRelativePoint, mv);
					
				if (isPointInRect(mediaViewerRelativePoint, mv.getBounds())) {
					eclipsed = mv;
					break;
				}
			}
		}
		return eclipsed;

	}
	
	/**
	 * Each presentation button is created only while its field is null; the transport buttons
	 * start with the current presentation as listener, and the minimize and restore buttons with
	 * this remote.
	 */
	protected void createPresButtons() {
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			if (presFirstSlideButton == null) {
		        presFirstSlideButton = createButton("presentation-remote-firstslide",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.FIRST_IMAGE)
            			},
	    				"images/passive-presentation-remote-firstslide.gif",
	                    "images/rollover-presentation-remote-firstslide.gif",
	                    "images/selected-presentation-remote-firstslide.gif",
	                    presentation);
	        }
		    
		    if (presBackButton == null) {
		        presBackButton = createButton("presentation-remote-back",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.PREVIOUS_IMAGE)
	            		},
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.PREVIOUS_IMAGE_TOOL_TIP)
	            		},
			            "images/passive-presentation-remote-back.gif",
			            "images/rollover-presentation-remote-back.gif",
			            "images/selected-presentation-remote-back.gif",
			            presentation);
		    }
		    
		    if (presStopButton == null) {
		        presStopButton = createButton("presentation-remote-stop",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.STOP_PRESENTATION)
            		    },
	    				new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.STOP_PRES_TOOL_TIP)
						},
		                "images/passive-presentation-remote-stop.gif",
		                "images/rollover-presentation-remote-stop.gif",
		                "images/selected-presentation-remote-stop.gif",
		                presentation);
		    }
		    
		    if (presForwardButton == null) {
		        presForwardButton = createButton("presentation-remote-forward",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.NEXT_IMAGE)
            			},
	    				new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.NEXT_IMAGE_TOOL_TIP)
            			},
		                "images/passive-presentation-remote-forward.gif",
		                "images/rollover-presentation-remote-forward.gif",
		                "images/selected-presentation-remote-forward.gif",
		                presentation);
		    }
		    
		    if (presFinalSlideButton == null) {
		        presFinalSlideButton = createButton("presentation-remote-finalslide",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.LAST_IMAGE)
	            		},
	    				"images/passive-presentation-remote-finalslide.gif",
	                    "images/rollover-presentation-remote-finalslide.gif",
	                    "images/selected-presentation-remote-finalslide.gif",
	                    presentation);
		    }
		    
		    // Uses the same "presentation-remote-forward" command as the full forward button, so
		    // the presentation handles both alike.
		    if (presForwardButtonMin == null) {
		        presForwardButtonMin = createButton("presentation-remote-forward",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.NEXT_IMAGE)
            			},
	    				"images/passive-presentation-remote-forward-min.gif",
	                    "images/rollover-presentation-remote-forward-min.gif",
	                    "images/selected-presentation-remote-forward-min.gif",
	                    presentation);
		    }
		    if (presMinRemoteButton == null) {
		        presMinRemoteButton = createButton(REMOTE_MINIMIZE,
		                new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.MINIMIZE_PRES_REMOTE)
	        		    },
		                new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.MINIMIZE_REMOTE)
	        		    },
		                "images/passive-presentation-remote-minimize.gif",
		                "images/rollover-presentation-remote-minimize.gif",
		                "images/selected-presentation-remote-minimize.gif",
		                this);
		    }
		    // Restore button for the minimized panel, using the presentation play icons with the
		    // rollover icon also serving as the pressed icon.
		    if (presMinUpRemoteButton == null) {
		        presMinUpRemoteButton = createButton(REMOTE_MINIMIZE,
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.RESTORE_PRES_REMOTE)
            		    },
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.RESTORE_REMOTE)
            		    },
						Presentation.PASSIVE_PLAY_PRES_ICON,
	                    Presentation.ROLLOVER_PLAY_PRES_ICON,
	                    Presentation.ROLLOVER_PLAY_PRES_ICON,
	                    this);
		    }
		} else {
		    if (presFirstSlideButton == null) {
		        presFirstSlideButton = createButton("presentation-remote-firstslide",
	                    "First image",
	                    "images/passive-presentation-remote-firstslide.gif",
	                    "images/rollover-presentation-remote-firstslide.gif",
	                    "images/selected-presentation-remote-firstslide.gif",
	                    presentation);
		    }
		    if (presBackButton == null) {
		        presBackButton = createButton("presentation-remote-back",
	                    "Previous image",
	                    "images/passive-presentation-remote-back.gif",
	                    "images/rollover-presentation-remote-back.gif",
	                    "images/selected-presentation-remote-back.gif",
	                    presentation);
		    }
		    if (presStopButton == null) {
		        presStopButton = createButton("presentation-remote-stop",
	                    "Stop presentation",
	                    "images/passive-presentation-remote-stop.gif",
	                    "images/rollover-presentation-remote-stop.gif",
	                    "images/selected-presentation-remote-stop.gif",
	                    presentation);
		    }
		    if (presForwardButton == null) {
		        presForwardButton = createButton("presentation-remote-forward",
	                    "Next image",
	                    "images/passive-presentation-remote-forward.gif",
	                    "images/rollover-presentation-remote-forward.gif",
	                    "images/selected-presentation-remote-forward.gif",
	                    presentation);
		    }
		    if (presFinalSlideButton == null) {
		        presFinalSlideButton = createButton("presentation-remote-finalslide",
	                    "Last image",
	                    "images/passive-presentation-remote-finalslide.gif",
	                    "images/rollover-presentation-remote-finalslide.gif",
	                    "images/selected-presentation-remote-finalslide.gif",
	                    presentation);
		    }
		    if (presForwardButtonMin == null) {
		        presForwardButtonMin = createButton("presentation-remote-forward",
	                    "Next image",
	                    "images/passive-presentation-remote-forward-min.gif",
	                    "images/rollover-presentation-remote-forward-min.gif",
	                    "images/selected-presentation-remote-forward-min.gif",
	                    presentation);
		    }
		    if (presMinRemoteButton == null) {
		        presMinRemoteButton = createButton(REMOTE_MINIMIZE,
	                    "Minimize presentation remote",
	                    "Minimize remote",
	                    "images/passive-presentation-remote-minimize.gif",
	                    "images/rollover-presentation-remote-minimize.gif",
	                    "images/selected-presentation-remote-minimize.gif",
	                    this);
		    }
		    if (presMinUpRemoteButton == null) {
		        presMinUpRemoteButton = createButton(REMOTE_MINIMIZE,
	                    "Restore presentation remote",
	                    "Restore remote",
	                    Presentation.PASSIVE_PLAY_PRES_ICON,
	                    Presentation.ROLLOVER_PLAY_PRES_ICON,
	                    Presentation.ROLLOVER_PLAY_PRES_ICON,
	                    this);
		    }
	    }
	}

	/**
	 * The time labels, bar holder, slider and progress bar are shared with the video layout, so
	 * each is created only if createVvButtons has not already made it. The audio buttons are then
	 * created with av as listener.
	 */
	protected void createAvButtons() {
		if (mediaTimeLabel == null) {
			mediaTimeLabel = new JLabel("00:00");
			mediaTimeLabel.setFont(REMOTE_FONT);
			mediaTimeLabel.setSize(50, 15);
			mediaTimeLabel.setForeground(POSITION_LABEL_TEXT_COLOR);
		}
		
		if (mediaDurationLabel == null) {
			mediaDurationLabel = new JLabel("00:00");
			mediaDurationLabel.setFont(REMOTE_FONT);
			mediaDurationLabel.setSize(50, 15);
			mediaDurationLabel.setForeground(POSITION_LABEL_TEXT_COLOR);
		}

		if (barHolder == null) {
			// Null layout so that progressBar and positionSlider keep the bounds set for them.
			barHolder = new JPanel(null);
			barHolder.setSize(BAR_HOLDER_WIDTH, 9);
			barHolder.setOpaque(false);
		}

		if (remoteSlider == null) {
			remoteSlider = new JLabel(remoteSliderIcon);
			remoteSlider.setOpaque(false);
			remoteSlider.setSize(remoteSliderIcon.getIconWidth(), remoteSliderIcon.getIconHeight());
		}
		
		if (progressBar == null) {
			// Has no size until setMediaFileLoadProgress gives it bounds.
			progressBar = new JPanel();
			progressBar.setOpaque(true);
			progressBar.setBackground(new Color(148, 149, 151));
		}
		
		// The slider listener goes on barHolder, so presses and drags anywhere on the bar reach
		// it; it is given the viewer current at this moment, the slider panel and this remote.
		if (positionSlider == null) {
			positionSlider = new JPanel(null);
			positionSlider.setOpaque(false);
			positionSlider.setSize(remoteSlider.getWidth(), remoteSlider.getHeight());
			PositionSliderListener psl;
			psl = new PositionSliderListener(av, positionSlider, this);
			barHolder.addMouseMotionListener(psl);
			barHolder.addMouseListener(psl);
		}
		
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			if (avFirstFrameButton == null) {
		        avFirstFrameButton = createButton("audio-viewer-remote-firstframe",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.GO_TO_BEGINNING)
	            		},
	    				"images/passive-audio-remote-firstframe.gif",
	                    "images/rollover-audio-remote-firstframe.gif",
	                    "images/selected-audio-remote-firstframe.gif",
	                    av);
		    }
		    
		    if (avPlayButton == null) {
		        avPlayButton = createButton("audio-viewer-remote-play",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.PLAY_AUDIO)
	            		},
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.PLAY)
	            		},
		                "images/passive-audio-remote-play.gif",
		                "images/rollover-audio-remote-play.gif",
		                "images/selected-audio-remote-play.gif",
		                av);
		    }
		    
		    if (avStopButton == null) {
		        avStopButton = createButton("audio-viewer-remote-stop",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.STOP_AUDIO)
            		    },
	    				new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.STOP)
						},
		                "images/passive-audio-remote-stop.gif",
		                "images/rollover-audio-remote-stop.gif",
		                "images/selected-audio-remote-stop.gif",
		                av);
		    }
		    
		    if (avForwardButton == null) {
		        avForwardButton = createButton("audio-viewer-remote-forward",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.ADVANCE_AUDIO)
            			},
		                "images/passive-audio-remote-frameforward.gif",
		                "images/rollover-audio-remote-frameforward.gif",
		                "images/selected-audio-remote-frameforward.gif",
		                av);
		    }
		    
		    if (avFinalFrameButton == null) {
		        avFinalFrameButton = createButton("audio-viewer-remote-finalframe",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.GO_TO_END)
	            		},
	    				"images/passive-audio-remote-lastframe.gif",
	                    "images/rollover-audio-remote-lastframe.gif",
	                    "images/selected-audio-remote-lastframe.gif",
	                    av);
		    }
		    
		    if (avPauseButtonMin == null) {
		        avPauseButtonMin = createButton("audio-viewer-remote-pause",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.PAUSE_AUDIO)
            			},
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.PAUSE)
	            		},
	    				"images/passive-audio-remote-play-min.gif",
	                    "images/rollover-audio-remote-play-min.gif",
	                    "images/selected-audio-remote-play-min.gif",
	                    av);
		    }
		    
		    if (avMinRemoteButton == null) {
		        avMinRemoteButton = createButton(REMOTE_MINIMIZE,
		                new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.MINIMIZE_AUDIO)
            			},
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.MINIMIZE_REMOTE)
        		    	},
		                "images/passive-audio-remote-minimize.gif",
		                "images/rollover-audio-remote-minimize.gif",
		                "images/selected-audio-remote-minimize.gif",
		                this);
		    }
		    
		    if (avMinUpRemoteButton == null) {
		        avMinUpRemoteButton = createButton(REMOTE_MINIMIZE,
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.RESTORE_AUDIO_REMOTE)
        		    	},
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.RESTORE_REMOTE)
						},
		                GroupWindow.PASSIVE_AUDIO_ICON,
		                GroupWindow.ROLLOVER_AUDIO_ICON,
		                GroupWindow.ROLLOVER_AUDIO_ICON,
		                this);
		    }
		    
		    if (avVolumeIncButton == null) {
		        avVolumeIncButton = createButton("audio-viewer-remote-volume-inc",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.INCREASE_VOLUME)
	            		},
		        			volumeIncPassive,
		        	        volumeIncRollover,
		        	        volumeIncSelected,
		        	        av);
		    }
		    
		    if (avVolumeDecButton == null) {
		        avVolumeDecButton = createButton("audio-viewer-remote-volume-dec",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.DECREASE_VOLUME)
	            		},
	        			volumeDecPassive,
		        	    volumeDecRollover,
		        	    volumeDecSelected,
		        	    av);
		    }
		    
		    // Starts on the two-step icon, sized from that icon.
		    if (volumeIndicator == null) {
		        volumeIndicator = new JLabel(volumeLevel2);
		        volumeIndicator.setSize(volumeLevel2.getIconWidth(), volumeLevel2.getIconHeight()); 
		    }
		} else {
		    if (avFirstFrameButton == null) {
		        avFirstFrameButton = createButton("audio-viewer-remote-firstframe",
		                    "Go to beginning",
		                    "images/passive-audio-remote-firstframe.gif",
		                    "images/rollover-audio-remote-firstframe.gif",
		                    "images/selected-audio-remote-firstframe.gif",
		                    av);
		    }
		    if (avPlayButton == null) {
		        avPlayButton = createButton("audio-viewer-remote-play",
	                    "Play audio",
	                    "Play",
	                    "images/passive-audio-remote-play.gif",
	                    "images/rollover-audio-remote-play.gif",
	                    "images/selected-audio-remote-play.gif",
	                    av);
		    }
		    if (avStopButton == null) {
		        avStopButton = createButton("audio-viewer-remote-stop",
	                    "Stop audio",
	                    "Stop",
	                    "images/passive-audio-remote-stop.gif",
	                    "images/rollover-audio-remote-stop.gif",
	                    "images/selected-audio-remote-stop.gif",
	                    av);
		    }
		    if (avForwardButton == null) {
		        avForwardButton = createButton("audio-viewer-remote-forward",
	                    "Advance audio",
	                    "images/passive-audio-remote-frameforward.gif",
	                    "images/rollover-audio-remote-frameforward.gif",
	                    "images/selected-audio-remote-frameforward.gif",
	                    av);
		    }
		    if (avFinalFrameButton == null) {
		        avFinalFrameButton = createButton("audio-viewer-remote-finalframe",
	                    "Go to end",
	                    "images/passive-audio-remote-lastframe.gif",
	                    "images/rollover-audio-remote-lastframe.gif",
	                    "images/selected-audio-remote-lastframe.gif",
	                    av);
		    }
		    if (avPauseButtonMin == null) {
		        avPauseButtonMin = createButton("audio-viewer-remote-pause",
	                    "Pause/unpause audio",
	                    "Pause/unpause",
	                    "images/passive-audio-remote-play-min.gif",
	                    "images/rollover-audio-remote-play-min.gif",
	                    "images/selected-audio-remote-play-min.gif",
	                    av);
		    }
		    if (avMinRemoteButton == null) {
		        avMinRemoteButton = createButton(REMOTE_MINIMIZE,
	                    "Minimize audio remote",
	                    "Minimize remote",
	                    "images/passive-audio-remote-minimize.gif",
	                    "images/rollover-audio-remote-minimize.gif",
	                    "images/selected-audio-remote-minimize.gif",
	                    this);
		    }
		    if (avMinUpRemoteButton == null) {
		        avMinUpRemoteButton = createButton(REMOTE_MINIMIZE,
	                    "Restore audio remote",
	                    "Restore remote",
	                    GroupWindow.PASSIVE_AUDIO_ICON,
	                    GroupWindow.ROLLOVER_AUDIO_ICON,
	                    GroupWindow.ROLLOVER_AUDIO_ICON,
	                    this);
		    }
		    if (avVolumeIncButton == null) {
		        avVolumeIncButton = createButton("audio-viewer-remote-volume-inc",
	                    "Increase volume",
	                    volumeIncPassive,
	                    volumeIncRollover,
	                    volumeIncSelected,
	                    av);
		    }
		    if (avVolumeDecButton == null) {
		        avVolumeDecButton = createButton("audio-viewer-remote-volume-dec",
	                    "Decrease volume",
	                    volumeDecPassive,
	                    volumeDecRollover,
	                    volumeDecSelected,
	                    av);
		    }
		    if (volumeIndicator == null) {
		        volumeIndicator = new JLabel(volumeLevel2);
		        volumeIndicator.setSize(volumeLevel2.getIconWidth(), volumeLevel2.getIconHeight()); 
		    }
		}
	}
	
	/**
	 * Same shared-widget set-up as createAvButtons, followed by the video buttons with vv as
	 * listener.
	 */
	protected void createVvButtons() {
		if (mediaTimeLabel == null) {
			mediaTimeLabel = new JLabel("00:00");
			mediaTimeLabel.setFont(REMOTE_FONT);
			mediaTimeLabel.setSize(50, 15);
			mediaTimeLabel.setForeground(POSITION_LABEL_TEXT_COLOR);
		}
		
		if (mediaDurationLabel == null) {
			mediaDurationLabel = new JLabel("00:00");
			mediaDurationLabel.setFont(REMOTE_FONT);
			mediaDurationLabel.setSize(50, 15);
			mediaDurationLabel.setForeground(POSITION_LABEL_TEXT_COLOR);
		}

		if (barHolder == null) {
			barHolder = new JPanel(null);
			barHolder.setSize(BAR_HOLDER_WIDTH, 9);
			barHolder.setOpaque(false);
		}

		if (remoteSlider == null) {
			remoteSlider = new JLabel(remoteSliderIcon);
			remoteSlider.setOpaque(false);
			remoteSlider.setSize(remoteSliderIcon.getIconWidth(), remoteSliderIcon.getIconHeight());
		}
		
		if (progressBar == null) {
			progressBar = new JPanel();
			progressBar.setOpaque(true);
			progressBar.setBackground(new Color(148, 149, 151));
		}
		
		if (positionSlider == null) {
			positionSlider = new JPanel(null);
			positionSlider.setOpaque(false);
			positionSlider.setSize(remoteSlider.getWidth(), remoteSlider.getHeight());
			PositionSliderListener psl;
			psl = new PositionSliderListener(vv, positionSlider, this);
			barHolder.addMouseMotionListener(psl);
			barHolder.addMouseListener(psl);
		}
		
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			if (vvFirstFrameButton == null) {
		        vvFirstFrameButton = createButton("video-viewer-remote-firstframe",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.GO_TO_BEGINNING)
	            		},
	    				"images/passive-video-remote-firstframe.gif",
	                    "images/rollover-video-remote-firstframe.gif",
	                    "images/selected-video-remote-firstframe.gif",
	                    vv);
		    }
		    
		    if (vvPlayButton == null) {
		        vvPlayButton = createButton("video-viewer-remote-play",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.PLAY_VIDEO)
	            		},
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.PLAY)
	            		},
		                "images/passive-video-remote-play.gif",
		                "images/rollover-video-remote-play.gif",
		                "images/selected-video-remote-play.gif",
		                vv);
		    }
		    
		    if (vvStopButton == null) {
		        vvStopButton = createButton("video-viewer-remote-stop",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.STOP_VIDEO)
            		    },
	    				new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.STOP)
						},
		                "images/passive-video-remote-stop.gif",
		                "images/rollover-video-remote-stop.gif",
		                "images/selected-video-remote-stop.gif",
		                vv);
		    }
		    
		    if (vvForwardButton == null) {
		        vvForwardButton = createButton("video-viewer-remote-forward",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.ADVANCE_FRAME)
            			},
		                "images/passive-video-remote-frameforward.gif",
		                "images/rollover-video-remote-frameforward.gif",
		                "images/selected-video-remote-frameforward.gif",
		                vv);
		    }
		    
		    if (vvFinalFrameButton == null) {
		        vvFinalFrameButton = createButton("video-viewer-remote-finalframe",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.GO_TO_END)
	            		},
	    				"images/passive-video-remote-lastframe.gif",
	                    "images/rollover-video-remote-lastframe.gif",
	                    "images/selected-video-remote-lastframe.gif",
	                    vv);
		    }
		    
		    if (vvPauseButtonMin == null) {
		        vvPauseButtonMin = createButton("video-viewer-remote-pause",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.PAUSE_VIDEO)
            			},
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.PAUSE)
	            		},
	    				"images/passive-video-remote-play-min.gif",
	                    "images/rollover-video-remote-play-min.gif",
	                    "images/selected-video-remote-play-min.gif",
	                    vv);
		    }
		    
		    if (vvMinRemoteButton == null) {
		        vvMinRemoteButton = createButton(REMOTE_MINIMIZE,
		                new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.MINIMIZE_VIDEO)
            			},
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.MINIMIZE_REMOTE)
        		    	},
		                "images/passive-video-remote-minimize.gif",
		                "images/rollover-video-remote-minimize.gif",
		                "images/selected-video-remote-minimize.gif",
		                this);
		    }
		    
		    if (vvMinUpRemoteButton == null) {
		        vvMinUpRemoteButton = createButton(REMOTE_MINIMIZE,
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.RESTORE_VIDEO_REMOTE)
        		    	},
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.RESTORE_REMOTE)
						},
		                GroupWindow.PASSIVE_VIDEO_ICON,
		                GroupWindow.ROLLOVER_VIDEO_ICON,
		                GroupWindow.ROLLOVER_VIDEO_ICON,
		                this);
		    }
		    
		    if (vvVolumeIncButton == null) {
		        vvVolumeIncButton = createButton("video-viewer-remote-volume-inc",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.INCREASE_VOLUME)
	            		},
	        			volumeIncPassive,
		        	    volumeIncRollover,
		        	    volumeIncSelected,
		        	    vv);
		    }
		    
		    if (vvVolumeDecButton == null) {
		        vvVolumeDecButton = createButton("video-viewer-remote-volume-dec",
						new ResourceBundleString[]{
							new KeyString(InsightResourceBundle.DECREASE_VOLUME)
	            		},
	        			volumeDecPassive,
		        	    volumeDecRollover,
		        	    volumeDecSelected,
		        	    vv);
		    }
		} else {
		    if (vvFirstFrameButton == null) {
		        vvFirstFrameButton = createButton("video-viewer-remote-firstframe",
	                    "Go to beginning",
	                    "images/passive-video-remote-firstframe.gif",
	                    "images/rollover-video-remote-firstframe.gif",
	                    "images/selected-video-remote-firstframe.gif",
	                    vv);
		    }
		    if (vvPlayButton == null) {
		        vvPlayButton = createButton("video-viewer-remote-play",
	                    "Play video",
	                    "Play",
	                    "images/passive-video-remote-play.gif",
	                    "images/rollover-video-remote-play.gif",
	                    "images/selected-video-remote-play.gif",
	                    vv);
		    }
		    if (vvStopButton == null) {
		        vvStopButton = createButton("video-viewer-remote-stop",
	                    "Stop video",
	                    "Stop",
	                    "images/passive-video-remote-stop.gif",
	                    "images/rollover-video-remote-stop.gif",
	                    "images/selected-video-remote-stop.gif",
	                    vv);
		    }
		    if (vvForwardButton == null) {
		        vvForwardButton = createButton("video-viewer-remote-forward",
	                    "Advance frame",
	                    "images/passive-video-remote-frameforward.gif",
	                    "images/rollover-video-remote-frameforward.gif",
	                    "images/selected-video-remote-frameforward.gif",
	                    vv);
		    }
		    if (vvFinalFrameButton == null) {
		        vvFinalFrameButton = createButton("video-viewer-remote-finalframe",
	                    "Go to end",
	                    "images/passive-video-remote-lastframe.gif",
	                    "images/rollover-video-remote-lastframe.gif",
	                    "images/selected-video-remote-lastframe.gif",
	                    vv);
		    }
		    if (vvPauseButtonMin == null) {
		        vvPauseButtonMin = createButton("video-viewer-remote-pause",
	                    "Pause/unpause video",
	                    "Pause/unpause",
	                    "images/passive-video-remote-play-min.gif",
	                    "images/rollover-video-remote-play-min.gif",
	                    "images/selected-video-remote-play-min.gif",
	                    vv);
		    }
		    if (vvMinRemoteButton == null) {
		        vvMinRemoteButton = createButton(REMOTE_MINIMIZE,
	                    "Minimize video remote",
	                    "Minimize remote",
	                    "images/passive-video-remote-minimize.gif",
	                    "images/rollover-video-remote-minimize.gif",
	                    "images/selected-video-remote-minimize.gif",
	                    this);
		    }
		    if (vvMinUpRemoteButton == null) {
		        vvMinUpRemoteButton = createButton(REMOTE_MINIMIZE,
	                    "Restore video remote",
	                    "Restore remote",
	                    GroupWindow.PASSIVE_VIDEO_ICON,
	                    GroupWindow.ROLLOVER_VIDEO_ICON,
	                    GroupWindow.ROLLOVER_VIDEO_ICON,
	                    this);
		    }
		    if (vvVolumeIncButton == null) {
		        vvVolumeIncButton = createButton("video-viewer-remote-volume-inc",
	                    "Increase volume",
	                    volumeIncPassive,
	                    volumeIncRollover,
	                    volumeIncSelected,
	                    vv);
		    }
		    if (vvVolumeDecButton == null) {
		        vvVolumeDecButton = createButton("video-viewer-remote-volume-dec",
	                    "Decrease volume",
	                    volumeDecPassive,
	                    volumeDecRollover,
	                    volumeDecSelected,
	                    vv);
		    }
		}
		
		// Created here outside the locale branch, and only if the audio path has not already made
		// it.
		if (volumeIndicator == null) {
		    volumeIndicator = new JLabel(volumeLevel2);
		    volumeIndicator.setSize(volumeLevel2.getIconWidth(), volumeLevel2.getIconHeight()); 
		}
	}
	
	/**
	 * Updates the time label, then moves the slider unless the user is dragging it, and always
	 * repaints.
	 */
	public void setMediaTime(double position) {
	    // Positions of 3661 s or more are ignored for the label and mediaTime, so the slider below
	    // uses the last accepted time.
	    if (mediaTimeLabel != null && position < 3661) {
	        mediaTime = position;
	        mediaTimeLabel.setText(getMediaTimeString(position));
	    }
	    if (positionSlider != null && draggingSlider == false) {
	        double percent = 0.0D;
	        // A zero or negative duration or time puts the slider at the start and avoids dividing
	        // by zero.
	        if (mediaDuration <= 0.0D || mediaTime <= 0.0D) {
	            percent = 0.0D;
	        } else {
	            percent = (mediaTime / mediaDuration) * 100.0D;
	        }
	        // Caps the slider at the end of the bar when the time exceeds the duration.
	        if (percent > 100.0D)
	            percent = 100.0D;
	        // Example: 30 s of 120 s is 25 percent, which puts the slider at x 18.
	        positionSlider.setLocation(getPositionSliderDrawingValue(percent), 0);
	    }
	    repaint();
	}
	
	/**
	 * Same scale as getProgressBarDrawingValue but takes a double percentage: 25.0 gives 18.
	 */
	public int getPositionSliderDrawingValue(double percent) {
		return (int)((percent / 100) * PROGRESS_BAR_MAX_WIDTH);
	}
	
	/**
	 * Respond to actions triggered from the remote.
	 */
	public void actionPerformed(ActionEvent e) {
	    // Only the minimize/restore command is handled here; the other buttons send their actions
	    // straight to their bound targets.
	    if (e.getActionCommand().equalsIgnoreCase(RemoteControl.REMOTE_MINIMIZE)) {
	        if (isMinimized)
	            restore();
	        else
	            minimize();
	    }
	}

	public void mouseEntered(MouseEvent e){
		if (eclipsedMediaViewer != null) {
			eclipsedMediaViewer.mouseEntered(SwingUtilities.convertMouseEvent(this, e, eclipsedMediaViewer));
		}
	}
	
	public MultiviewImage getActiveMultiviewImage() {
	    return mvi;
	}
	
	/**
	 * Converts first so the multi-view buttons exist, then moves their listeners from the old
	 * image to the new one. A null image only unhooks the old one.
	 */
	public void setActiveMultiviewImage(MultiviewImage multiviewImage) {
	    if ((multiviewImage != null) && (remoteMode != MULTI_VIEW_IMAGE_MODE)) {
	        convertToMviRemote();
	    }
		if (multiviewImage != mvi) {
		    MultiviewImage oldmvi = mvi;
			mvi = multiviewImage;
			
			if (oldmvi != null) {
				mviNorthButton.removeActionListener(oldmvi);
				mviSouthButton.removeActionListener(oldmvi);
				mviEastButton.removeActionListener(oldmvi);
				mviWestButton.removeActionListener(oldmvi);
				mviCenterButton.removeActionListener(oldmvi);
				mviEastButtonMin.removeActionListener(oldmvi);
			}
			if (mvi != null) {
				mviNorthButton.addActionListener(mvi);
				mviSouthButton.addActionListener(mvi);
				mviEastButton.addActionListener(mvi);
				mviWestButton.addActionListener(mvi);
				mviCenterButton.addActionListener(mvi);
				mviEastButtonMin.addActionListener(mvi);
				// A new image can have different neighbours, so the arrow visibility is refreshed
				// right after binding.
				updateDirectionalButtons();
			}
		}
	}
	
	/**
	 * Shows only the arrows whose direction has a thumbnail next to the centre one. Without a
	 * centre thumbnail all arrows are hidden; the centre and minimize buttons are never changed
	 * here.
	 */
	public void updateDirectionalButtons() {
	    if (mvi != null) {
	        dispatchMouseExitEvents();
	        // 4 is the center thumbnail; 0-3 are north, east, south and west
	        MviThumbnail t = mvi.getThumbnail(MultiviewImageSlide.CENTER);
	        if (t != null) {
	            MviThumbnailRefs refs = t.getThumbnailRefs();
	            mviNorthButton.setVisible(refs.getThumbnail(MultiviewImageSlide.NORTH) != null);
	            mviEastButton.setVisible(refs.getThumbnail(MultiviewImageSlide.EAST) != null);
	            mviEastButtonMin.setVisible(refs.getThumbnail(MultiviewImageSlide.EAST) != null);
	            mviSouthButton.setVisible(refs.getThumbnail(MultiviewImageSlide.SOUTH) != null);
	            mviWestButton.setVisible(refs.getThumbnail(MultiviewImageSlide.WEST) != null);
	        } else {
	            mviNorthButton.setVisible(false);
	            mviEastButton.setVisible(false);
	            mviEastButtonMin.setVisible(false);
	            mviSouthButton.setVisible(false);
	            mviWestButton.setVisible(false);
	        }
	    }
	}
	
	/**
	 * Sends a synthetic MOUSE_EXITED to every button of the current mode, including the minimized
	 * panel's buttons, so hover state and status-bar captions do not outlive a layout change, a
	 * disable or a hide.
	 */
	protected void dispatchMouseExitEvents() {
		if (remoteMode == PRESENTATION_MODE) {
			presFirstSlideButton.dispatchEvent(new MouseEvent(
					presFirstSlideButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
			presBackButton.dispatchEvent(new MouseEvent(
					presBackButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
			presStopButton.dispatchEvent(new MouseEvent(
					presStopButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
			presForwardButton.dispatchEvent(new MouseEvent(
					presForwardButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
			presFinalSlideButton.dispatchEvent(new MouseEvent(
					presFinalSlideButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
			presMinRemoteButton.dispatchEvent(new MouseEvent(
					presMinRemoteButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
			presForwardButtonMin.dispatchEvent(new MouseEvent(
					presForwardButtonMin, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
			presMinUpRemoteButton.dispatchEvent(new MouseEvent(
					presMinUpRemoteButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		} else if (remoteMode == MULTI_VIEW_IMAGE_MODE) {
		    mviNorthButton.dispatchEvent(new MouseEvent(
		            mviNorthButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
		            0, 0, 0, 0, false));
		    mviEastButton.dispatchEvent(new MouseEvent(
		            mviEastButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
		            0, 0, 0, 0, false));
		    mviSouthButton.dispatchEvent(new MouseEvent(
		            mviSouthButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
		            0, 0, 0, 0, false));
		    mviWestButton.dispatchEvent(new MouseEvent(
		            mviWestButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
		            0, 0, 0, 0, false));
		    mviCenterButton.dispatchEvent(new MouseEvent(
		            mviCenterButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
		            0, 0, 0, 0, false));
		    mviMinRemoteButton.dispatchEvent(new MouseEvent(
		            mviMinRemoteButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
		            0, 0, 0, 0, false));
		    mviMinUpRemoteButton.dispatchEvent(new MouseEvent(
		            mviMinUpRemoteButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
		            0, 0, 0, 0, false));
		    mviEastButtonMin.dispatchEvent(new MouseEvent(
		            mviEastButtonMin, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
		            0, 0, 0, 0, false));
		} else if (remoteMode == AUDIO_VIEWER_MODE) {
		    avFirstFrameButton.dispatchEvent(new MouseEvent(
					avFirstFrameButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    avStopButton.dispatchEvent(new MouseEvent(
					avStopButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    avPlayButton.dispatchEvent(new MouseEvent(
					avPlayButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    avForwardButton.dispatchEvent(new MouseEvent(
					avForwardButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    avFinalFrameButton.dispatchEvent(new MouseEvent(
					avFinalFrameButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    avMinRemoteButton.dispatchEvent(new MouseEvent(
					avMinRemoteButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    avVolumeIncButton.dispatchEvent(new MouseEvent(
					avVolumeIncButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    avVolumeDecButton.dispatchEvent(new MouseEvent(
					avVolumeDecButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    avPauseButtonMin.dispatchEvent(new MouseEvent(
					avPauseButtonMin, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
	        avMinUpRemoteButton.dispatchEvent(new MouseEvent(
					avMinUpRemoteButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		} else if (remoteMode == VIDEO_VIEWER_MODE) {
		    vvFirstFrameButton.dispatchEvent(new MouseEvent(
					vvFirstFrameButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    vvStopButton.dispatchEvent(new MouseEvent(
					vvStopButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    vvPlayButton.dispatchEvent(new MouseEvent(
					vvPlayButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    vvForwardButton.dispatchEvent(new MouseEvent(
					vvForwardButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    vvFinalFrameButton.dispatchEvent(new MouseEvent(
					vvFinalFrameButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    vvMinRemoteButton.dispatchEvent(new MouseEvent(
					vvMinRemoteButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    vvVolumeIncButton.dispatchEvent(new MouseEvent(
					vvVolumeIncButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    vvVolumeDecButton.dispatchEvent(new MouseEvent(
					vvVolumeDecButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		    vvPauseButtonMin.dispatchEvent(new MouseEvent(
					vvPauseButtonMin, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
	        vvMinUpRemoteButton.dispatchEvent(new MouseEvent(
					vvMinUpRemoteButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
					0, 0, 0, 0, false));
		}
	}
	
	public boolean isMinimized() {
	    return isMinimized;
	}
	
	/**
	 * Tests containment against a size only: x and y must lie in 0 to width-1 and 0 to height-1,
	 * so the rectangle's own position is ignored.
	 */
	private boolean isPointInRect(Point p, Rectangle r) {
		boolean isInBounds = false;
		if ((p.x >= 0) && (p.y >= 0)) {
			if ((p.x < r.width) && (p.y < r.height)) {
				isInBounds = true;
			}
		}
		return isInBounds;
	}
	
	public Presentation getActivePresentation() {
		return presentation;
	}
	
    /**
     * Needs the presentation buttons to exist. A disabled stop button also gets an exit event so
     * it drops any rollover look it had.
     */
    public void enableStopButton(boolean enable) {
        presStopButton.setEnabled(enable);
        if (!enable) {
            presStopButton.dispatchEvent(new MouseEvent(
                presStopButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
                0, 0, 0, 0, false));
        }
    }
	
	// Override methods from the window palette that are needed to make the
	// remote transparent.
	
	public void mouseDragged(MouseEvent e){
    	// A drag that began on an opaque area moves the remote as usual; one that began on a
    	// transparent area looks up the viewer under the pointer again at each step and forwards
    	// the drag to it.
    	if (!transparentPoint) {
    		super.mouseDragged(e);
    	}
    	else {
    		eclipsedMediaViewer = findEclipsedMediaViewer(e.getPoint());
    		if (eclipsedMediaViewer != null) {
    			eclipsedMediaViewer.mouseDragged(SwingUtilities.convertMouseEvent(this, e, eclipsedMediaViewer));
    		} 
    	}
	}
	
	/**
	 * Decides, once per press, whether the press belongs to the remote or to a viewer under a
	 * transparent area.
	 */
	public void mousePressed(MouseEvent e){
    	transparentPoint = isPointTransparent(e.getPoint());
    	if (!transparentPoint) {
    		super.mousePressed(e);
    	}
    	else {
    		eclipsedMediaViewer = findEclipsedMediaViewer(e.getPoint());
    		if (eclipsedMediaViewer != null) {
    			eclipsedMediaViewer.mousePressed(SwingUtilities.convertMouseEvent(this, e, eclipsedMediaViewer));
    		}
    	}
	}
	
	/**
	 * Forwards only while a transparent-area gesture still holds a viewer.
	 */
	public void mouseClicked(MouseEvent e){
		if (eclipsedMediaViewer != null) {
			eclipsedMediaViewer.mouseClicked(SwingUtilities.convertMouseEvent(this, e, eclipsedMediaViewer));
		}
	}
	
	/**
	 * Treats four diagonal corner areas as transparent; the rest is opaque. In screen y, opaque
	 * means y > 43 - x, y > x - 90, y < x + 62 and y < 196 - x. So (67, 50) is opaque, while (0,
	 * 0) and (5, 10) fall in the top-left corner and are transparent.
	 */
	private boolean isPointTransparent(Point p) {
	    
	    boolean transparent = false;
	    int x = (int)p.getX();
	    // y is negated, so the tests below work with y growing upward.
	    int y = (int)p.getY()*-1;
	    
	    if ((y >= x-43) || (y >= 90-x) || (y <= (-1*(62 + x))) || (y <= (x-196))) {
	        transparent = true;
	    } else {
	        transparent = false;
	    }
	    return transparent;
	}

	public void resolutionChanged(MediaViewer mediaViewer){
		// Placeholder method
	}

	/**
	 * Returns null in presentation and multi-view image modes.
	 */
	public MediaViewer getActiveMediaViewer() {
		MediaViewer mv = null;
		if (remoteMode == AUDIO_VIEWER_MODE) {
		    mv = (MediaViewer)av;
		} else if (remoteMode == VIDEO_VIEWER_MODE) {
		    mv = (MediaViewer)vv;
		}
		return mv;
	}

	public void updateMediaView(MediaViewer mediaViewer){
		// Placeholder method
	}
	
	/**
	 * Sets the Active Presentation that is currently playing.
	 * 
	 * @param presentation  The Presentation playing.
	 */
	public void setActivePresentation(Presentation presentation) {
		// Converts first so the presentation buttons exist, then moves listeners from the old
		// presentation to the new one; a null presentation only unhooks the old one.
		if ((presentation != null) && (remoteMode != PRESENTATION_MODE)) {
			convertToPresentationRemote();
		}
		if (presentation != this.presentation) {
			Presentation oldPresentation = this.presentation;
			this.presentation = presentation;
			if (oldPresentation != null) {
				presFirstSlideButton.removeActionListener(oldPresentation);
				presBackButton.removeActionListener(oldPresentation);
				presStopButton.removeActionListener(oldPresentation);
				presForwardButton.removeActionListener(oldPresentation);
				presFinalSlideButton.removeActionListener(oldPresentation);
				presForwardButtonMin.removeActionListener(oldPresentation);
			}
			if (presentation != null) {
				presFirstSlideButton.addActionListener(presentation);
				presBackButton.addActionListener(presentation);
				presStopButton.addActionListener(presentation);
				presForwardButton.addActionListener(presentation);
				presFinalSlideButton.addActionListener(presentation);
				presForwardButtonMin.addActionListener(presentation);
				// Brings the label and button states in line with the newly bound presentation.
				updateCurrentPosition();
			}
		}
	}
	
	/**
	 * Sets the percentage that the media file is loaded.
	 */
	public void setMediaFileLoadProgress(int percent) {
	    // Draws the load bar from x 5 at a third of the slider icon's height. For a 9 px icon and
	    // 50 percent, the bounds are (5, 3, 37, 3). Before an audio or video conversion there is
	    // no bar and the call does nothing.
	    if (progressBar != null) {
	        progressBar.setBounds(5, positionSliderHeight/3, getProgressBarDrawingValue(percent), PROGRESS_BAR_HEIGHT);
	    }
	}
	
	public AudioViewer getActiveAudioViewer() {
	    return av;
	}
	
	/**
	 * Converts first so the audio buttons exist. On a change it resets the time indicators,
	 * deactivates the old viewer, and moves every audio button's listener from the old viewer to
	 * the new one; a null viewer only unhooks the old one.
	 */
	public void setActiveAudioViewer(AudioViewer audioViewer) {
	    if ((audioViewer != null) && (remoteMode != AUDIO_VIEWER_MODE)) {
	        convertToAudioViewerRemote();
	    }
	    if (audioViewer != this.av) {
	        resetPositionIndicators();
	        AudioViewer oldviewer = this.av;
			if (this.av != null) {
			    this.av.setActive(false);
			}
			this.av = audioViewer;
	        
	        if (oldviewer != null) {
	            avFirstFrameButton.removeActionListener(oldviewer);
	            avPlayButton.removeActionListener(oldviewer);
	            avStopButton.removeActionListener(oldviewer);
	            avForwardButton.removeActionListener(oldviewer);
	            avFinalFrameButton.removeActionListener(oldviewer);
	            avPauseButtonMin.removeActionListener(oldviewer);
	            avVolumeIncButton.removeActionListener(oldviewer);
	            avVolumeDecButton.removeActionListener(oldviewer);
	        }
	        if (audioViewer != null) {
	            avFirstFrameButton.addActionListener(audioViewer);
	            avPlayButton.addActionListener(audioViewer);
	            avStopButton.addActionListener(audioViewer);
	            avForwardButton.addActionListener(audioViewer);
	            avFinalFrameButton.addActionListener(audioViewer);
	            avPauseButtonMin.addActionListener(audioViewer);
	            avVolumeIncButton.addActionListener(audioViewer);
	            avVolumeDecButton.addActionListener(audioViewer);
	        }
	    }
	}
}
