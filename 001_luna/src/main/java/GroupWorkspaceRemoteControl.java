import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

class GroupWorkspaceRemoteControl  extends JPanel
	implements MediaViewerListener, ActionListener, MouseListener, MouseMotionListener, KeyListener,SliderControl {

	public static final int PRESENTATION_MODE = 0;
	public static final int MULTI_VIEW_IMAGE_MODE = 1;
	public static final int AUDIO_VIEWER_MODE = 2;
	public static final int VIDEO_VIEWER_MODE = 3;

	public static final int REMOTE_WIDTH = 135;
	public static final int REMOTE_HEIGHT = 106;
	public static final Border WHITE_BORDER = new MatteBorder(2,2,2,2, Color.white);
	public static final Font REMOTE_FONT = new Font("Arial", Font.BOLD, 10);
	public static final Color PRES_REMOTE_COLOR = new Color(154, 205, 236);
	public static final Color MVI_REMOTE_COLOR = new Color(230,201,159);
	public static final Color AUDIO_REMOTE_COLOR = new Color(233,149,149);
	public static final Color VIDEO_REMOTE_COLOR = new Color(204,204,254);
	public static final Color POSITION_LABEL_TEXT_COLOR = new Color(156,156,156);

	public static final String REMOTE_MINIMIZE = "minimize-maximize-presentation-remote";
	public static final String ENABLED_POSITION_ENTRY_FIELD = "enable-position-entry-field";
	public static final int BUTTON_SPACING = 8;

	protected JLabel remoteBackground;  // this is the background panel
	protected int remoteTop = 18;
	protected int remoteMode;
	// position label on all of the remotes
	protected JLabel currentPositionLabel;
	protected int positionLabelX = 0;
	protected int positionLabelY = 51;
	protected int defaultLabelWidth = 50;
	protected int currentPositionLabelWidth = defaultLabelWidth;
	protected int textpadding = 0;
	protected JTextField positionEntryField = new FocusableTextField();
	protected boolean positionEntryFieldEnabled=false;

	// a few fields for the "presButtonPanel" that is shared amongst several remotes

	protected int presButtonStartX = 4;  // X location of first button
	// buttons are a multiple of their width to make their layout easy.
	protected int presButtonStartY = 24; // Y location of buttons
	protected int presButtonWidth = 18;
	protected int presButtonHeight = 18;

	// ////////////// AUDIO BUTTONS AND ICONS ////////////////
	// set up the image icons
	protected ImageIcon volumeIncPassive = InsightConstants.main.createImage("images/passive-volume-remote-plus.gif");
	protected ImageIcon volumeIncRollover = InsightConstants.main.createImage("images/rollover-volume-remote-plus.gif");
	protected ImageIcon volumeIncSelected = InsightConstants.main.createImage("images/selected-volume-remote-plus.gif");

	protected ImageIcon volumeDecPassive = InsightConstants.main.createImage("images/passive-volume-remote-minus.gif");
	protected ImageIcon volumeDecRollover =InsightConstants.main.createImage("images/rollover-volume-remote-minus.gif");
	protected ImageIcon volumeDecSelected = InsightConstants.main.createImage("images/selected-volume-remote-minus.gif");

	protected ImageIcon volumeLevel0 = InsightConstants.main.createImage("images/selected-volume-remote-mute.gif");
	protected ImageIcon volumeLevel1 = InsightConstants.main.createImage("images/selected-volume-remote-one.gif");
	protected ImageIcon volumeLevel2 = InsightConstants.main.createImage("images/selected-volume-remote-two.gif");
	protected ImageIcon volumeLevel3 = InsightConstants.main.createImage("images/selected-volume-remote-three.gif");

	protected JButton avVolumeIncButton = null;
	protected JButton avVolumeDecButton = null;
	
	// Duplicates of the volume controls for the video viewer.
	// Creating these allows the buttons on the Video Viewer to have a smaller size
	// without adversely affecting the Audio Viewer buttons.
	protected JButton vvVolumeIncButton = null;
	protected JButton vvVolumeDecButton = null;
	protected JLabel volumeIndicator = null;
	
	protected JButton avFirstFrameButton = null;
	protected JButton avStopButton = null;
	protected JButton avPlayButton = null; 
	protected JButton avPauseButton = null;
	protected JButton avForwardButton = null;
	protected JButton avFinalFrameButton = null; 
	protected JButton avPauseButtonMin = null;

	protected ImageIcon avBGIcon = InsightConstants.main.createImage("images/gw-audio-viewer-remote-background.gif");

	protected JPanel barHolder = null;
	protected JPanel progressBar = null;
	protected JPanel positionSlider = null;
	protected ImageIcon remoteSliderIcon = InsightConstants.main.createImage("images/video-viewer-remote-slider.gif");
	protected JLabel remoteSlider = null;

	protected int sliderPosition = 0;
	/**
	 * When true, setMediaTime leaves the slider position alone.
	 */
	public boolean draggingSlider=false; //not for mouse drag events but for slider control.

	//position bar vars
	public static final int PROGRESS_BAR_MAX_WIDTH = 74;
	public static final int PROGRESS_BAR_HEIGHT = 3;

	public static final int POSITION_SLIDER_OFFSET = 5;
	/**
	 * 74 plus a 5-pixel margin on each side gives 84, the width barHolder is created with.
	 */
	public static final int BAR_HOLDER_WIDTH = PROGRESS_BAR_MAX_WIDTH+(2*POSITION_SLIDER_OFFSET);

	protected int positionSliderWidth = remoteSliderIcon.getIconWidth();
	protected int positionSliderHeight = remoteSliderIcon.getIconHeight();

	protected PositionSliderListener positionSliderListener = null;
	protected JLabel  mediaDurationLabel = null; //how long the media is
	protected JLabel  mediaTimeLabel = null; //the elapsed time
	protected double mediaDuration=0;
	protected double mediaTime=0;
	protected boolean isMinimized = false;

	/** The presentation associated with this remote. */
	protected Presentation presentation;

	protected MultiviewImage mvi;
	protected AudioViewer av;
	protected VideoViewer vv;

	protected StatusBar statusBar;

	protected boolean sizedToInvisible=false;

	protected MediaViewer eclipsedMediaViewer=null;

	protected boolean transparentPoint=false;

	/** Creates a JButton, the most convenient way possible, with an action command,
	 * a tool tip, and images to represent the passive, rollover, and selected state
	 */

	protected JButton createButton(String actionCommand,
			String toolTip, String imageBase, String imageRollover,
			String imageSelected, ActionListener listener) {

		ImageIcon icon = InsightConstants.main.createImage(imageBase);
		JButton button = new JButton(icon);
		button.setOpaque(false);
		button.setBorderPainted(false);
		button.setToolTipText(toolTip);
		button.setMargin(new Insets(0,0,0,0));
		button.setFocusPainted(false);
		button.setContentAreaFilled(false);
		button.setPressedIcon(InsightConstants.main.createImage(imageSelected));
		button.setRolloverIcon(InsightConstants.main.createImage(imageRollover));
		button.setDisabledIcon(icon);
		button.setActionCommand(actionCommand);
		button.addActionListener(listener);
		button.setSize(icon.getIconWidth(), icon.getIconHeight());
		return button;
	}



	/** Creates a JButton, the most convenient way possible, with an action command,
	 * a tool tip, and images to represent the passive, rollover, and selected state
	 */
	protected JButton createButton(String actionCommand, String toolTip,
			ImageIcon passive, ImageIcon rollover,
			ImageIcon selected, ActionListener listener) {

		JButton button = new JButton(passive);
		button.setOpaque(false);
		button.setBorderPainted(false);
		button.setToolTipText(toolTip);
		button.setMargin(new Insets(0,0,0,0));
		button.setFocusPainted(false);
		button.setContentAreaFilled(false);
		button.setPressedIcon(selected);
		button.setRolloverIcon(rollover);
		button.setDisabledIcon(passive);
		button.setActionCommand(actionCommand);
		button.addActionListener(listener);
		button.setSize(passive.getIconWidth(), passive.getIconHeight());
		return button;
	}

	/** Set the viewer for which this remote control will control. */
	public void setMediaView(MediaViewer mediaViewer ) {
	}

	/**
	 * Sets the new maximum width for the position field.
	 */
	protected void adjustPositionLabelWidth(int newMaxWidth) {
		currentPositionLabelWidth = newMaxWidth;
		Point location = this.getLocation();
		// adjust the location so that the label is not cropped in the remote...
		if (location.x<0) location.x=0;
		this.setLocation(location.x,location.y);
		// A minimized remote keeps its size and layout. Only the stored label width changes.
		if (!isMinimized) {
			this.setSize(REMOTE_WIDTH, REMOTE_HEIGHT);
			this.doLayout();
		}
	}

	/** See if a point is within the boundaries of a rectangle. */
	private boolean isPointInRect(Point point, Rectangle rect) {
		// The point is taken as relative to the rectangle's own origin, so only width and height
		// are compared and rect.x and rect.y are not used.
		return  (point.x >= 0 && point.y >= 0 && point.x < rect.width && point.y < rect.height);
	}


	/**
	 * The forwarded press ends on release, so the eclipsed viewer is cleared and later events stop
	 * going to it.
	 */
	public void mouseReleased(MouseEvent mouseevent) {
		if (eclipsedMediaViewer!=null) {
			// simulate, but converts the mouse event to this MediaViewer
			eclipsedMediaViewer.mouseReleased( SwingUtilities.convertMouseEvent(
					this, mouseevent, eclipsedMediaViewer) );
			eclipsedMediaViewer=null;
		}
	}

	/** Not required. */
	public void keyPressed(KeyEvent params) {
		// does nothing.
	}

	protected void restore() {
		dispatchMouseExitEvents();
		// Exit events are sent first so no button is left showing its rollover icon after the
		// remote reappears.
		setVisible(!sizedToInvisible, false);
	}


	// required by MediaViewerListener interface
	/**
	 * Updates the status of file-loading progress.
	 */
	public void setMediaFileLoadProgress(int percentDone) {
		// The bar is drawn a third of the way down the slider icon and inset by the slider offset,
		// so it lines up inside barHolder.
		if (progressBar!=null) {
			// set the size of the bar within the slider
			progressBar.setBounds(POSITION_SLIDER_OFFSET,positionSliderHeight/3,
					getProgressBarDrawingValue(percentDone),PROGRESS_BAR_HEIGHT);
		}
	}

	public AudioViewer getActiveAudioViewer() {
		return av;
	}

	/**
	 * If null is passed, then we should not automatically switch the view, as what might occur
	 * when the text viewer receives focus.
	 */
	public void setActiveAudioViewer(AudioViewer av) {
		// do not automatically change the viewtype if null is passed
		if (av!=null && remoteMode!=AUDIO_VIEWER_MODE) {
			// changes the view to the relevant type
			convertToAudioViewerRemote();
		}

		// Switching viewers clears time and duration first so the old media's values never show
		// against the new one.
		if (av!=this.av) {
			resetPositionIndicators();
			AudioViewer oldAv = this.av;
			if (oldAv!=null) {
				// The old viewer is deactivated before the field changes, while it is still
				// reachable through oldAv.
				oldAv.setActive(false);
			}
			this.av = av;
			if (oldAv!=null) {
				// Listeners are removed before the new ones are added, so no button ever fires
				// both the old and the new viewer. Passing null simply detaches every button.
				avFirstFrameButton.removeActionListener(oldAv);
				avPlayButton.removeActionListener(oldAv); 
				avStopButton.removeActionListener(oldAv);
				avForwardButton.removeActionListener(oldAv);
				avFinalFrameButton.removeActionListener(oldAv);
				avPauseButtonMin.removeActionListener(oldAv);
				avVolumeIncButton.removeActionListener(oldAv);
				avVolumeDecButton.removeActionListener(oldAv);
				
			}
			if (av!=null) {
				avFirstFrameButton.addActionListener(av);
				avPlayButton.addActionListener(av); 
				avStopButton.addActionListener(av);
				avForwardButton.addActionListener(av);
				avFinalFrameButton.addActionListener(av);
				avPauseButtonMin.addActionListener(av);
				avVolumeIncButton.addActionListener(av);
				avVolumeDecButton.addActionListener(av);
			}

			if (av!=null) {
				// Activation comes last, after the buttons already route to the new viewer.
				av.setActive(true);
			}
		}
	}

	/**
	 * Outside audio mode no viewer is reported, even if av is still set.
	 */
	public MediaViewer getActiveMediaViewer() {
		if (remoteMode==AUDIO_VIEWER_MODE) {
			return av;
		} else {
			return null;
		}
	}


	/**
	 * compute the scaled value to draw the slider at from a media position
	 * This does NOT set the mediaPosition field.
	 */
	public int getPositionSliderDrawingValue(double currentMediaPercent) {
		// The result is truncated, not rounded, and lies in 0..74 for 0..100 percent. For example,
		// 50 gives 37 and 100 gives 74.
		return (int)(PROGRESS_BAR_MAX_WIDTH*(currentMediaPercent/100d));
	}


	public void actionPerformed(ActionEvent actionevent) {
		String actionCommand = actionevent.getActionCommand();

		// The command is matched without regard to case, and the same event toggles between
		// minimize and restore.
		if (actionCommand.equalsIgnoreCase(REMOTE_MINIMIZE)) {
			if (this.isMinimized) {
				restore();
			} else {
				minimize();
			}
		}
	}


	public void mouseEntered(MouseEvent mouseevent) {
		// Events are converted into the eclipsed viewer's coordinates before being forwarded.
		if (eclipsedMediaViewer!=null) {
			// simulate, but converts the mouse event to this MediaViewer
			eclipsedMediaViewer.mouseEntered( SwingUtilities.convertMouseEvent(
					this, mouseevent, eclipsedMediaViewer) );
		}

	}

	public void mouseExited(MouseEvent mouseevent) {
		if (eclipsedMediaViewer!=null) {
			// simulate, but converts the mouse event to this MediaViewer
			eclipsedMediaViewer.mouseExited( SwingUtilities.convertMouseEvent(
					this, mouseevent, eclipsedMediaViewer) );
		}
	}


	public boolean isVisible() {
		// Reports false when the remote is merely sized to zero, even though the component itself
		// is still shown.
		return super.isVisible() && !sizedToInvisible;
	}

	/**
	 * Updates the status of the framerate control, if any.
	 */
	public void updateFrameControl() {
	}

	public void minimize() {
	}

	/** Sends a mouse-exited event to each audio button so no rollover state is left behind. */
	protected void dispatchMouseExitEvents() {
		// The audio buttons exist only once the audio layout is built, so events are sent only in
		// audio mode.
		if (remoteMode==AUDIO_VIEWER_MODE) {
			avFirstFrameButton.dispatchEvent(new MouseEvent(avFirstFrameButton, MouseEvent.MOUSE_EXITED,
					System.currentTimeMillis(), 0, 0, 0, 0, false));
			avStopButton.dispatchEvent(new MouseEvent(avStopButton, MouseEvent.MOUSE_EXITED,
					System.currentTimeMillis(), 0, 0, 0, 0, false));
			avPlayButton.dispatchEvent(new MouseEvent(avPlayButton, MouseEvent.MOUSE_EXITED,
					System.currentTimeMillis(), 0, 0, 0, 0, false));
			avForwardButton.dispatchEvent(new MouseEvent(avForwardButton, MouseEvent.MOUSE_EXITED,
					System.currentTimeMillis(), 0, 0, 0, 0, false));
			avFinalFrameButton.dispatchEvent(new MouseEvent(avFinalFrameButton, MouseEvent.MOUSE_EXITED,
					System.currentTimeMillis(), 0, 0, 0, 0, false));
			avVolumeIncButton.dispatchEvent(new MouseEvent(avVolumeIncButton, MouseEvent.MOUSE_EXITED,
					System.currentTimeMillis(), 0, 0, 0, 0, false));
			avVolumeDecButton.dispatchEvent(new MouseEvent(avVolumeDecButton, MouseEvent.MOUSE_EXITED,
					System.currentTimeMillis(), 0, 0, 0, 0, false));
		}
	}

	/** Places the audio remote's controls on the background. */
	public void doLayout() {
		if (remoteMode==AUDIO_VIEWER_MODE) {
			// Each step is 18 + 8 = 26 pixels, so the transport buttons start at x 6, 32, 58, 84
			// and 110.
			int step = presButtonWidth + BUTTON_SPACING;
			avFirstFrameButton.setLocation(presButtonStartX+2, presButtonStartY+remoteTop+3);
			avPlayButton.setLocation(presButtonStartX+2+1*step, presButtonStartY+remoteTop+3);
			avStopButton.setLocation(presButtonStartX+2+2*step, presButtonStartY+remoteTop+3);
			avForwardButton.setLocation(presButtonStartX+2+3*step, presButtonStartY+remoteTop+3);
			avFinalFrameButton.setLocation(presButtonStartX+2+4*step, presButtonStartY+remoteTop+3);
			// The volume buttons sit in the row above, aligned with the forward and play buttons,
			// with the indicator over the stop button. Those buttons must be placed first because
			// their x is read here.
			avVolumeIncButton.setLocation(avForwardButton.getX(), remoteTop+5);
			avVolumeDecButton.setLocation(avPlayButton.getX(), remoteTop+5);
			volumeIndicator.setLocation(avStopButton.getX()+2, remoteTop+5);
			mediaTimeLabel.setLocation(18,65);
			mediaDurationLabel.setLocation(91,65);
			// Centres the label horizontally. With the default width of 50 this gives (135-50)/2 =
			// 42.
			positionLabelX = (REMOTE_WIDTH-currentPositionLabelWidth)/2;
			barHolder.setLocation(26,78);
			// The background is offset by remoteTop, like every control, so it lines up with them.
			remoteBackground.setBounds(0,remoteTop,avBGIcon.getIconWidth(),avBGIcon.getIconHeight());
		}
	}

	public boolean isMinimized() {
		return isMinimized;
	}


	protected void resizeRemote() {
		// The label width is the rendered text width plus textpadding, so resizing depends on the
		// label's current font and text.
		adjustPositionLabelWidth(
				SwingUtilities.computeStringWidth(
						currentPositionLabel.getFontMetrics(currentPositionLabel.getFont()),currentPositionLabel.getText())
						+textpadding);
	}


	public void setVolumeLevel(float level) {
		// Only levels in 0..1 update the icon. Exactly -1 disables the volume buttons, and every
		// other value is ignored.
		if (level>=0f && level <=1f) {
			// change the volume range when it is changed.
            if (remoteMode == AUDIO_VIEWER_MODE) {
                avVolumeIncButton.setEnabled(true);
                avVolumeDecButton.setEnabled(true);
            }
            else if (remoteMode == VIDEO_VIEWER_MODE) {
                vvVolumeIncButton.setEnabled(true);
                vvVolumeDecButton.setEnabled(true);
            }
			ImageIcon icon=null;
			// 0 shows the mute icon. Above that, thresholds at .33 and .66 pick one to three bars,
			// so 0.5 shows two bars.
			if (level<=0f) {
				icon = volumeLevel0;
			} else if (level> 0f && level <=.33f) {
				icon = volumeLevel1;
			} else if (level> .33f && level <=.66f) {
				icon = volumeLevel2;
			} else if (level> .66f && level <=1f) {
				icon = volumeLevel3;
			}
			if (volumeIndicator!=null)
				volumeIndicator.setIcon(icon);
		} else if (level == -1f) {
			volumeIndicator.setIcon(volumeLevel0);
            if (remoteMode == AUDIO_VIEWER_MODE) {
                avVolumeIncButton.setEnabled(false);
                avVolumeDecButton.setEnabled(false);
            }
            else if (remoteMode == VIDEO_VIEWER_MODE) {
                vvVolumeIncButton.setEnabled(false);
                vvVolumeDecButton.setEnabled(false);
           
            }
		}
	}

	public static String getMediaTimeString(double pos) {
		// HH:MM:SS is too much for people to see.
		int minutes = (int) (pos/60);
		int seconds = (int) (pos%60);
		String mins = "";
		String secs = "";
		// Negative input produces negative minutes and seconds, and both fall into the "00"
		// branches, so -30 shows "00:00".
		if (minutes<=0) { // the <= is for thinking about the negs...
			mins = "00";
		} else if (minutes<10) { // if the mins are less than 10 and not 0
			mins = "0" + minutes;
		} else {  // the mins are 10 or more
			mins = ""+minutes;
		}
		if (seconds<=0) {
			secs = "00";
		} else if (seconds<10) {
			secs= "0"+seconds;
		} else {
			secs = ""+seconds;
		}

		return mins+":"+secs;
	}


	/**
	 * gets the width of the progress bar in the position slider
	 */
	public int getProgressBarDrawingValue(int percentDone) {
		// Same scaling as the slider: 0..100 percent maps to 0..74 pixels, so 33 gives (int)24.42
		// = 24.
		return (int)(PROGRESS_BAR_MAX_WIDTH*(percentDone/100d));
	}


	public void resolutionChanged(MediaViewer mediaViewer) {
	}

	public void mouseClicked(MouseEvent mouseevent) {
		if (eclipsedMediaViewer!=null) {
			// simulate, but converts the mouse event to this MediaViewer
			eclipsedMediaViewer.mouseClicked( SwingUtilities.convertMouseEvent(
					this, mouseevent, eclipsedMediaViewer) );
		}
	}

	public void mousePressed(MouseEvent mouseevent) {
	}

	/**
	 * The remote stops listening to a closing viewer so no further callbacks arrive from it.
	 */
	public void mediaViewerClosing(MediaViewer param) {
		param.removeMediaViewerListener(this);
	}

	public void mouseDragged(MouseEvent mouseevent) {
	}

	public void mouseMoved(MouseEvent mouseevent) {
		if (eclipsedMediaViewer!=null) {
			// simulate, but converts the mouse event to this MediaViewer
			eclipsedMediaViewer.mouseMoved( SwingUtilities.convertMouseEvent(
					this, mouseevent, eclipsedMediaViewer) );
		}
	}


	public void keyTyped(KeyEvent params) {
		//does nothing
	}

	public GroupWorkspaceRemoteControl() {
		super();
		this.remoteMode = AUDIO_VIEWER_MODE;
		// getContentPane returns this panel, so all children are added directly to the remote.
		getContentPane();
		this.setSize(REMOTE_WIDTH,REMOTE_HEIGHT);

	    // For the position textfield (label) and the entry after a mouse click...
	    MouseAdapter editLabelMouseListener =
	    	new MouseAdapter() {
	        public void mouseClicked(MouseEvent evt) {
	            // a click on either the label or the field toggles editing
	        	if (evt.getSource()==currentPositionLabel) {
	        		// Clicks on either the label or the open field flip the editing state.
	        		enablePositionEntry(!positionEntryFieldEnabled);
	        	} else if (evt.getSource()==positionEntryField) {
	        		enablePositionEntry(!positionEntryFieldEnabled);
	        	}
	        }
	    };

		currentPositionLabel = new JLabel("");
		currentPositionLabel.setOpaque(false);
		currentPositionLabel.setForeground(POSITION_LABEL_TEXT_COLOR);
		currentPositionLabel.setFont(REMOTE_FONT);
		currentPositionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		currentPositionLabel.addMouseListener(editLabelMouseListener);

		// size & location is set when the entry label is enabled
		positionEntryField.setOpaque(false);
		positionEntryField.setForeground(POSITION_LABEL_TEXT_COLOR);
		positionEntryField.setFont(REMOTE_FONT);
		positionEntryField.setBorder(null);
		positionEntryField.setHorizontalAlignment(SwingConstants.CENTER);
		positionEntryField.addKeyListener(this);
		positionEntryField.addMouseListener(editLabelMouseListener);
		// Zero bounds keep the field hidden until enablePositionEntry sizes it.
		positionEntryField.setBounds(0, 0, 0, 0);


		convertToAudioViewerRemote();

		getContentPane().addMouseListener(this);
		getContentPane().addMouseMotionListener(this);
		this.setOpaque(false);
		getContentPane().setOpaque(false);
	}


	protected JPanel getContentPane() {
		return this;
	}


	/**
	 * Simply delegates to setVisible(boolean, boolean) with the current minimized state as the 2nd param.
	 *
	 * @param b Whether this component should be visible or not.
	 */
	public void setVisible(boolean b) {
		// Only visibility changes here; the minimized state is carried over.
		setVisible(b, isMinimized);
	}


	/**
	 * Sets whether to show the full or minimized version of the remote control.
	 *
	 * @param b Whether this component should be visible or not.
	 * @param minimized Whether to show the minimized version or not.
	 */
	public void setVisible(boolean b, boolean minimized) {
		// setting a size to invisible clears any size set on the component during
		// the call to setSize. If it is later made visible, it has the default size
		// set at invocation of the constructor.
		sizedToInvisible=!b;
		isMinimized = minimized;
		// When minimized, the size is left untouched, so the minimized size set elsewhere is kept.
		if (!isMinimized) {
            if (b) {
				// set the size of the remote to visible
				this.setSize(REMOTE_WIDTH,REMOTE_HEIGHT);
				doLayout();
			} else {
				// Size it to invisible
				this.setSize(0,0);
			}
		}
	}

	/** Init the magic remote for the audio viewer remote control. */
	public void convertToAudioViewerRemote() {
		// Each component is created only if still null, so repeated conversions reuse the same
		// buttons and listeners.
		createAvButtons();

		avFirstFrameButton.setBackground(AUDIO_REMOTE_COLOR);
		avPlayButton.setBackground(AUDIO_REMOTE_COLOR); 
		avStopButton.setBackground(AUDIO_REMOTE_COLOR);
		avForwardButton.setBackground(AUDIO_REMOTE_COLOR);
		avFinalFrameButton.setBackground(AUDIO_REMOTE_COLOR);
		avVolumeIncButton.setBackground(AUDIO_REMOTE_COLOR);
		avVolumeDecButton.setBackground(AUDIO_REMOTE_COLOR);
		volumeIndicator.setBackground(AUDIO_REMOTE_COLOR);
		mediaTimeLabel.setBackground(AUDIO_REMOTE_COLOR);
		mediaDurationLabel.setBackground(AUDIO_REMOTE_COLOR);

		remoteBackground = new JLabel(avBGIcon);

		// Everything is removed first so a repeated conversion does not add the same components
		// twice.
		getContentPane().removeAll();
		getContentPane().add(avFirstFrameButton);
		getContentPane().add(avPlayButton); 
		getContentPane().add(avStopButton);
		getContentPane().add(avForwardButton);
		getContentPane().add(avFinalFrameButton);
		getContentPane().add(avVolumeIncButton);
		getContentPane().add(avVolumeDecButton);
		getContentPane().add(volumeIndicator);
		getContentPane().add(mediaTimeLabel);
		getContentPane().add(mediaDurationLabel);
		positionSlider.add(remoteSlider);
		barHolder.add(progressBar);
		// Index 0 puts the slider in front of the progress bar. Swing paints lower-index children
		// on top.
		barHolder.add(positionSlider,0);
		getContentPane().add(barHolder);
		// The background is added last so it is painted beneath every control.
		getContentPane().add(remoteBackground);
		this.remoteMode = AUDIO_VIEWER_MODE;
		this.doLayout();
	}

	public void keyReleased(KeyEvent params) {
	}

	/**
	 * gets the width of the progress bar in the position slider. The
	 * return is unscaled and is the literal width in the progress
	 * bar UI.
	 */
	public int getProgressBarWidth() {
		// Returns 0 until the progress bar has been created.
		int x=0;
		if (progressBar!=null){
			x=progressBar.getWidth();
		}
		return x;
	}


	/**
	 * Enables the position entry field.
	 * <br><br>
	 * Copies the visible position text label into a JTextField. This
	 * allows a user to change its value to modify the position from the remoteControl.
	 * <br><br>
	 * The version sets the bounds of the remote's position field so that it shows.
	 */
	public void enablePositionEntry(boolean enabled) {
		positionEntryFieldEnabled = enabled;
		if (enabled) {
			// only when the presentation's slide show has started...otherwise do not do anything
			if (presentation.isSlideShowStarted()==true) {
				// sets the text in the field to be the same as the label
				String text = (new String(this.currentPositionLabel.getText()));
				// select and highlight the text up to the first space, but keep its value
				int secondPartStart = text.indexOf(" ");
				// The field opens only when the label contains a space after at least one
				// character. For example, "3 of 10" opens with "3" selected, while text without
				// such a space keeps the field hidden even though the enabled flag stays true.
				if (secondPartStart>0) {
					this.positionEntryField.setText( text );
					this.positionEntryField.select(0,secondPartStart);
					this.positionEntryField.setBounds(
							positionLabelX,positionLabelY+remoteTop,
							currentPositionLabelWidth,presButtonHeight);
					this.positionEntryField.requestFocus();
				}
			} else {
				// Before the slide show starts the request is refused and the flag is reset, so
				// the next click tries again.
				positionEntryFieldEnabled=false;
			}
		} else {
			// Zero bounds hide the field without removing it.
			this.positionEntryField.setBounds(0,0,0,0);
		}
	}



	public void setDraggingSlider(boolean dragging) {
	}



	protected void createAvButtons() {
		// the first time, create the buttons
		if (this.mediaTimeLabel==null) {
			this.mediaTimeLabel = new JLabel("00:00");
			mediaTimeLabel.setFont(REMOTE_FONT);
	    	this.mediaTimeLabel.setSize(50,15);
	    	this.mediaTimeLabel.setForeground(RemoteControl.POSITION_LABEL_TEXT_COLOR);
		}

		if (this.mediaDurationLabel==null) {
			this.mediaDurationLabel = new JLabel("00:00");
	    	this.mediaDurationLabel.setFont(REMOTE_FONT);
	    	this.mediaDurationLabel.setSize(50,15);
	    	this.mediaDurationLabel.setForeground(RemoteControl.POSITION_LABEL_TEXT_COLOR);
		}

		if (this.barHolder==null) {
			this.barHolder = new JPanel(null);
			barHolder.setSize(84,9);
			barHolder.setOpaque(false);
		}

		if (this.remoteSlider==null) {
			this.remoteSlider = new JLabel(remoteSliderIcon);
			this.remoteSlider.setOpaque(false);
			this.remoteSlider.setSize(remoteSliderIcon.getIconWidth(),remoteSliderIcon.getIconHeight());
		}


		if (this.progressBar==null) {
			this.progressBar = new JPanel();
			progressBar.setOpaque(true);
			progressBar.setBackground(new Color(148,149,151));

		}
		if (positionSlider == null) {
			this.positionSlider = new JPanel(null);
			positionSlider.setOpaque(false);
			// the size of the slider is the size of the drag indicator itself.
			positionSlider.setSize(remoteSlider.getWidth(), remoteSlider.getHeight());

			// The listener is attached to barHolder rather than the slider, so drags anywhere
			// along the bar are received.
			PositionSliderListener newPS = new PositionSliderListener(av, positionSlider, this);
			this.barHolder.addMouseMotionListener(newPS);
			this.barHolder.addMouseListener(newPS);
		}

		// Buttons are bound to whatever viewer av holds at creation. Later viewer changes rewire
		// them in setActiveAudioViewer.
		if (avFirstFrameButton == null) {
			avFirstFrameButton = createButton("audio-viewer-remote-firstframe", "Go to beginning",
					"images/passive-audio-remote-firstframe.gif",
					"images/rollover-audio-remote-firstframe.gif",
					"images/selected-audio-remote-firstframe.gif", av);
		}

		if (avPlayButton == null) {
			avPlayButton = createButton("audio-viewer-remote-play", "Play",
					"images/passive-audio-remote-play.gif",
					"images/rollover-audio-remote-play.gif",
					"images/selected-audio-remote-play.gif", av);
		}
		
		
		if (avStopButton == null) {
			avStopButton = createButton("audio-viewer-remote-stop", "Stop",
					"images/passive-audio-remote-stop.gif",
					"images/rollover-audio-remote-stop.gif",
					"images/selected-audio-remote-stop.gif", av);
		}
		
		if (avForwardButton == null) {
			avForwardButton = createButton("audio-viewer-remote-forward", "Advance audio",
					"images/passive-audio-remote-frameforward.gif",
					"images/rollover-audio-remote-frameforward.gif",
					"images/selected-audio-remote-frameforward.gif", av);
		}
		
		
		if (avFinalFrameButton == null) {
			avFinalFrameButton = createButton("audio-viewer-remote-finalframe", "Go to end",
					"images/passive-audio-remote-lastframe.gif",
					"images/rollover-audio-remote-lastframe.gif",
					"images/selected-audio-remote-lastframe.gif", av);
		}

		if (avPauseButtonMin == null) {
			avPauseButtonMin = createButton("audio-viewer-remote-pause", "Pause/unpause",
			"images/passive-audio-remote-play-min.gif",
			"images/rollover-audio-remote-play-min.gif",
			"images/selected-audio-remote-play-min.gif", av);
		}
		
		if (avVolumeIncButton == null) {
			avVolumeIncButton = createButton("audio-viewer-remote-volume-inc","Increase volume",
					volumeIncPassive, volumeIncRollover, volumeIncSelected, av);
		}
		if (avVolumeDecButton == null) {
			avVolumeDecButton = createButton("audio-viewer-remote-volume-dec", "Decrease volume",
					volumeDecPassive, volumeDecRollover, volumeDecSelected, av);
		}
		if (volumeIndicator == null) { // init volumeLevel 2
			volumeIndicator = new JLabel(volumeLevel2);
			volumeIndicator.setSize(volumeLevel2.getIconWidth(),volumeLevel2.getIconHeight());
		}


	}

	public void setMediaDuration(double newMediaDuration) {
		// the length of the media (in seconds)
		if (mediaDurationLabel!=null){
			// Durations of an hour or more are ignored entirely, so both the stored duration and
			// the label keep their previous values.
			if (newMediaDuration<3600) {  // the rest of this class does not support these vals
				this.mediaDuration = newMediaDuration;
				this.mediaDurationLabel.setText(GroupWorkspaceRemoteControl.getMediaTimeString(newMediaDuration));
			}
		}
	}

	public void resetPositionIndicators(){
		setMediaDuration(0);
		setMediaTime(0);
	}

	/** See if a point is within the boundaries of the shape. */
	private boolean isPointTransparent(Point point) {
		// see if we're in a transparent part of the remote
		int x = point.x;
		int y = point.y*-1;
		// The y coordinate is negated so the four tests read as lines in the usual upward-y
		// orientation. The point counts as transparent when it lies beyond any of the four
		// diagonal edges. For example, (100,-10) becomes y=10, and 10 >= 90-100 holds, so it is
		// transparent.
		return ((y >= x -43) || (y >= 90-x) || (y <= -1*(x+62)) || (y <= x -196) );
	}

	public void updateMediaView(MediaViewer mediaViewer) {
	}


	public void setMediaTime(double newTime) {
		if (mediaTimeLabel!=null){
			// Times of 3661 s or more leave mediaTime and the label unchanged. The slider below is
			// still repositioned from the old mediaTime.
			if (newTime < 3661 ) { // the rest of this class does not support these vals
				this.mediaTime = newTime;
				this.mediaTimeLabel.setText(GroupWorkspaceRemoteControl.getMediaTimeString(newTime));
			}
		}
		// While the slider is being dragged its position belongs to the user, so playback updates
		// only change the time label.
		if (!this.draggingSlider && this.positionSlider!=null) {
			double perPlayed = 0d;
			// A zero or negative duration or time leaves the percentage at 0, so the slider rests
			// at the start and no division by zero occurs.
			if (!(mediaDuration <= 0 || mediaTime <= 0)) { // protect against divide by zero
				// Worked example: 30 s played of 120 s gives 25%, and
				// getPositionSliderDrawingValue turns that into (int)(74*0.25) = 18 pixels.
				perPlayed = (mediaTime/mediaDuration) * 100;
			}
			// The time can pass the duration (time is accepted below 3661, duration only below
			// 3600), so the percentage is capped to keep the slider inside the 74-pixel bar.
			if (perPlayed > 100) perPlayed = 100d;
			positionSlider.setLocation(getPositionSliderDrawingValue(perPlayed),0);
		}
		this.repaint();
	}

}
