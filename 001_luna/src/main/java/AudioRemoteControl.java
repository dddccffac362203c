/*
 * Builds a Swing audio playback remote with transport buttons, volume buttons and a level
 * indicator, elapsed and duration labels, and a draggable position slider over a load-progress
 * bar, in both a full and a minimized form. The constructor stores the media viewer and calls
 * createComponents. createComponents calls createButtons to build every widget, adds them to the
 * content pane and the minimized panel, and then calls doLayout to place them using position
 * fields from the superclass. Callers push state in through setMediaDuration, setMediaTime,
 * setMediaFileLoadProgress and setVolumeLevel. setMediaTime moves the slider from
 * mediaTime/mediaDuration unless draggingSlider, set through setDraggingSlider, is true.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Fields such as controlGrip, remoteTop, buttonStartX, buttonWidth, minimizedRemote,
 * minRemoteButton and minUpRemoteButton are not declared here, so they come from
 * AbstractRemoteControl; this class assigns or reads them.
 */
public class AudioRemoteControl extends AbstractRemoteControl implements SliderControl {
  //----- Public Constants -----
  public static final Color AUDIO_REMOTE_COLOR = new Color(233, 149, 149);
  public static final ImageIcon AUDIO_REMOTE_GRIP_ICON = 
    InsightConstants.main.createImage("images/audio-viewer-remote-grip.gif");
  public static final ImageIcon AUDIO_REMOTE_BG_ICON = 
    InsightConstants.main.createImage("images/audio-viewer-remote-background.gif");
  public static final ImageIcon AUDIO_REMOTE_BG_MIN_ICON = 
    InsightConstants.main.createImage("images/audio-viewer-remote-background-min.gif");
  
  //----- Protected variables -----
  protected int positionLabelX = 0; // 135 is the remote width
  protected int positionLabelY = 51;
  protected int defaultLabelWidth = 50;
  /**
   * Field initializers run in declaration order, so defaultLabelWidth is already 50 when it is
   * copied here.
   */
  protected int currentPositionLabelWidth = defaultLabelWidth;
  
  //----- Volume buttons+indicator -----
  // raise
  protected ImageIcon volumeIncPassive = 
    InsightConstants.main.createImage("images/passive-volume-remote-plus.gif");
  protected ImageIcon volumeIncRollover = 
    InsightConstants.main.createImage("images/rollover-volume-remote-plus.gif");
  protected ImageIcon volumeIncSelected = 
    InsightConstants.main.createImage("images/selected-volume-remote-plus.gif");
  
  // lower
  protected ImageIcon volumeDecPassive = 
    InsightConstants.main.createImage("images/passive-volume-remote-minus.gif");
  protected ImageIcon volumeDecRollover = 
    InsightConstants.main.createImage("images/rollover-volume-remote-minus.gif");
  protected ImageIcon volumeDecSelected = 
    InsightConstants.main.createImage("images/selected-volume-remote-minus.gif");

  // remote
  protected ImageIcon volumeLevel0 = 
    InsightConstants.main.createImage("images/selected-volume-remote-mute.gif");
  /**
   * setVolumeLevel picks among the four level icons: level0 for 0 or mute, level1 up to 0.33,
   * level2 up to 0.66, level3 up to 1.0.
   */
  protected ImageIcon volumeLevel1 = 
    InsightConstants.main.createImage("images/selected-volume-remote-one.gif");
  protected ImageIcon volumeLevel2 = 
    InsightConstants.main.createImage("images/selected-volume-remote-two.gif");
  protected ImageIcon volumeLevel3 = 
    InsightConstants.main.createImage("images/selected-volume-remote-three.gif");
  
  /**
   * These start null and are created only in createButtons; doLayout and dispatchMouseExitEvents
   * use them without null checks, so they must run after createButtons.
   */
  protected JButton firstFrameButton=null, stopButton=null, playButton=null, forwardButton=null, 
  finalFrameButton=null, pauseButtonMin=null;
  protected JButton volumeIncButton=null, volumeDecButton=null;
  protected JLabel volumeIndicator=null;
  //----- Progress bar -----
  protected JPanel barHolder=null, progressBar=null, positionSlider=null;
  protected ImageIcon remoteSliderIcon = 
    InsightConstants.main.createImage("images/video-viewer-remote-slider.gif");
  protected JLabel remoteSlider=null;
  protected int sliderPosition=0;
  /**
   * While true, setMediaTime leaves the slider where it is, so playback updates do not pull it
   * away from a drag in progress.
   */
  public boolean draggingSlider = false;
  /**
   * 74 pixels stand for 100 percent. The bar starts at x = 5 inside the 84-pixel holder, so a full
   * bar ends at 79 and leaves 5 pixels on the right.
   */
  public static final int PROGRESS_BAR_MAX_WIDTH = 74;
  public static final int PROGRESS_BAR_HEIGHT = 3;
  public static final int POSITION_SLIDER_OFFSET = 5;
  public static final int BAR_HOLDER_WIDTH = 84;
  /**
   * Read from the slider icon when the object is built; setMediaFileLoadProgress uses
   * positionSliderHeight / 3 as the bar's y offset.
   */
  protected int positionSliderWidth = remoteSliderIcon.getIconWidth(),
  positionSliderHeight = remoteSliderIcon.getIconHeight();
  protected PositionSliderListener positionSliderListener = null;
  //----- Media viewer-synced variables -----
  protected JLabel mediaDurationLabel = null, mediaTimeLabel = null;
  /**
   * These hold the last accepted values in seconds; setMediaTime divides one by the other to place
   * the slider.
   */
  protected double mediaDuration=0, mediaTime=0;
  
  //----- Other stuff -----
  protected MediaViewer mv=null;
  
  //----- createComponents -----
  //returns nothing
  //arguments: none
  protected void createComponents() {
    COMPONENT_CODE = "AudioRemoteControl";
    debugOut("in createComponents()");
    
    // The audio color and icons are stored in the inherited fields before the grip and the
    // background label below use them.
    remoteColor = AUDIO_REMOTE_COLOR;
    remoteGripIcon = AUDIO_REMOTE_GRIP_ICON;
    bgIcon = AUDIO_REMOTE_BG_ICON;
    minBgIcon = AUDIO_REMOTE_BG_MIN_ICON;
    controlGrip.setIcon(remoteGripIcon);
    // The grip spans the current frame width and is 18 pixels tall.
    controlGrip.setSize(getWidth(), 18);
    // Must come before the adds below, because it creates every button, label and bar panel they
    // reference.
    createButtons();
    remoteBackground = new JLabel(bgIcon);
    
    //----- Full remote layout -----
    getContentPane().removeAll();
    getContentPane().add(controlGrip);
    getContentPane().add(firstFrameButton);
    getContentPane().add(playButton);
    getContentPane().add(stopButton);
    getContentPane().add(forwardButton);
    getContentPane().add(finalFrameButton);
    getContentPane().add(minRemoteButton);
    getContentPane().add(volumeIncButton);
    getContentPane().add(volumeDecButton);
    getContentPane().add(volumeIndicator);
    getContentPane().add(mediaTimeLabel);
    getContentPane().add(mediaDurationLabel);
    positionSlider.add(remoteSlider);
    barHolder.add(progressBar);
    // Inserting the slider at index 0 puts it first in Swing's z-order, so it is painted over the
    // progress bar rather than hidden beneath it.
    barHolder.add(positionSlider,0);
    getContentPane().add(barHolder);
    // Added last so it is lowest in the z-order and the controls draw on top of the background
    // image.
    getContentPane().add(remoteBackground);
    
    //----- Minimized remote layout -----
    minimizedRemote.removeAll();
    Component minBgLabel = new JLabel(minBgIcon);
    minimizedRemote.setSize(minBgIcon.getIconWidth(), minBgIcon.getIconHeight());
    minimizedRemote.add(pauseButtonMin);
    minimizedRemote.add(minUpRemoteButton);
    minimizedRemote.add(minBgLabel);
    
    minUpRemoteButton.setLocation(24,0);
    pauseButtonMin.setLocation(45,0);
    // The background label fills the whole minimized panel, while the two buttons keep the sizes
    // that createButton gave them.
    minBgLabel.setBounds(0,0,minBgIcon.getIconWidth(),minBgIcon.getIconHeight());

    // Positions are set only after every component has been added and the background icon is
    // known.
    doLayout();
  }
  
  //percent is the "int percentage" of the whole,
  //this method transforms into the drawable length
  //and returns a calculated integer of how many pixels
  //to draw
  public int getProgressBarDrawingValue(int percent) {
    // Example: 50 gives 0.5 × 74 = 37 pixels and 100 gives 74. There is no clamp, so a value above
    // 100 gives a bar wider than the maximum.
    return (int)(((double)percent/(double)100)*(double)PROGRESS_BAR_MAX_WIDTH);
  }
  
  /**
   * Arrow-key handlers are empty, so arrow keys have no effect on this remote.
   */
  public void upArrowPressed() {}
  
  public void rightArrowPressed() {}
  
  //----- Constructor -----
  public AudioRemoteControl(JDesktopPane pane, StatusBar bar, MediaViewer mv) {
    super(pane, bar);
    this.mv = mv;
    // Runs after mv is stored, because createButtons casts this.mv and wires it as the action
    // target of the buttons.
    createComponents();
  }
  
  public void setMediaFileLoadProgress(int progress) {
    if (progressBar!=null) {
      // The bar starts at x = 5 and is 3 pixels high, with its width taken from the percentage.
      // Before createButtons runs, progressBar is null and the call does nothing.
      progressBar.setBounds(5, positionSliderHeight/3,
        getProgressBarDrawingValue(progress),PROGRESS_BAR_HEIGHT);
    }
  }
  
  //0 represents the far left edge of the bar+offset,
  //approaches the offset of the far right edge of bar
  public int getPositionSliderDrawingValue(double percent) {
    // Same scale as getProgressBarDrawingValue, but takes a double and is used as the slider's x
    // position. Example: 25.0 gives 18.5, truncated to 18.
    return (int)((percent/(double)100)*(double)PROGRESS_BAR_MAX_WIDTH);
  }
  
  public int getProgressBarWidth() {
    int width = 0;
    // Returns 0 until the bar panel exists.
    if (progressBar!=null) width = progressBar.getWidth();
    return width;
  }
    
  public void setDraggingSlider(boolean draggingSlider) {
    this.draggingSlider = draggingSlider;
  }
  
  public void setMediaDuration(double mediaDuration) {
    // Durations of 3600 seconds or more are ignored, which leaves both the field and the label
    // unchanged. For example, 3599 shows "59:59".
    if ((mediaDurationLabel!=null) && (mediaDuration < 3600)) {
      this.mediaDuration = mediaDuration;
      mediaDurationLabel.setText(getMediaTimeString(mediaDuration));
    }
  }
  
  //----- createButtons -----
  //returns nothing
  //arguments: none
  protected void createButtons() {
    debugOut("in createButtons()");
    
    // The local mv shadows the field. The cast throws ClassCastException if the viewer is not an
    // AudioViewer. The transport and volume buttons send their actions to this viewer, while the
    // minimize and restore buttons target this remote.
    AudioViewer mv = (AudioViewer)(this.mv);
    mediaTimeLabel = new JLabel("00:00");
    mediaTimeLabel.setFont(REMOTE_FONT);
    mediaTimeLabel.setSize(defaultLabelWidth,15);
    mediaTimeLabel.setForeground(POSITION_LABEL_TEXT_COLOR);
    
    mediaDurationLabel = new JLabel("00:00");
    mediaDurationLabel.setFont(REMOTE_FONT);
    mediaDurationLabel.setSize(defaultLabelWidth,15);
    mediaDurationLabel.setForeground(POSITION_LABEL_TEXT_COLOR);
    
    barHolder = new JPanel(null);
    // The holder height is POSITION_SLIDER_OFFSET + 4 = 9 pixels.
    barHolder.setSize(BAR_HOLDER_WIDTH,POSITION_SLIDER_OFFSET+4);
    barHolder.setOpaque(false);
    remoteSlider = new JLabel(remoteSliderIcon);
    remoteSlider.setOpaque(false);
    remoteSlider.setSize(remoteSliderIcon.getIconWidth(),
                         remoteSliderIcon.getIconHeight());
    progressBar = new JPanel();
    progressBar.setOpaque(true);
    progressBar.setBackground(new Color(148,149,151));
    positionSlider = new JPanel(null);
    positionSlider.setOpaque(false);
    // The panel is exactly the size of the slider icon, so moving the panel moves the icon.
    positionSlider.setSize(remoteSlider.getWidth(),
                           remoteSlider.getHeight());
    // One listener receives both motion and press/release events on the whole holder, and it is
    // given the viewer, the slider panel and this remote.
    PositionSliderListener listener = new PositionSliderListener(mv, positionSlider, this);
    barHolder.addMouseMotionListener(listener);
    barHolder.addMouseListener(listener);
    
    // Both branches build the same widgets with the same command strings. This branch takes
    // tooltip and label text from resource bundle keys; the other uses fixed English text.
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      firstFrameButton=createButton("audio-viewer-remote-firstframe",
                                    new ResourceBundleString[] { new KeyString(InsightResourceBundle.GO_TO_BEGINNING)},
                                    "images/passive-audio-remote-firstframe.gif","images/rollover-audio-remote-firstframe.gif",
                                    "images/selected-audio-remote-firstframe.gif",mv);
      playButton = createButton("audio-viewer-remote-play",
                                new ResourceBundleString[] {new KeyString(InsightResourceBundle.PLAY_AUDIO)},
                                new ResourceBundleString[] { new KeyString(InsightResourceBundle.PLAY)},
                                "images/passive-audio-remote-play.gif","images/rollover-audio-remote-play.gif",
                                "images/selected-audio-remote-play.gif",mv);
      stopButton = createButton("audio-viewer-remote-stop",
                                new ResourceBundleString[] {new KeyString(InsightResourceBundle.STOP_AUDIO)},
                                new ResourceBundleString[] {new KeyString(InsightResourceBundle.STOP)},
                                "images/passive-audio-remote-stop.gif","images/rollover-audio-remote-stop.gif",
                                "images/selected-audio-remote-stop.gif",mv);
      forwardButton=createButton("audio-viewer-remote-forward",
                                 new ResourceBundleString[] { new KeyString(InsightResourceBundle.ADVANCE_AUDIO)},
                                 "images/passive-audio-remote-frameforward.gif","images/rollover-audio-remote-frameforward.gif",
                                 "images/selected-audio-remote-frameforward.gif",mv);
      finalFrameButton=createButton("audio-viewer-remote-finalframe",
                                    new ResourceBundleString[] { new KeyString(InsightResourceBundle.GO_TO_END)},
                                    "images/passive-audio-remote-lastframe.gif","images/rollover-audio-remote-lastframe.gif",
                                    "images/selected-audio-remote-lastframe.gif",mv);
      pauseButtonMin=createButton("audio-viewer-remote-pause",
                                  new ResourceBundleString[] { new KeyString(InsightResourceBundle.PAUSE_AUDIO)},
                                  new ResourceBundleString[] {new KeyString(InsightResourceBundle. PAUSE)}, 
                                  "images/passive-audio-remote-play-min.gif","images/rollover-audio-remote-play-min.gif",
                                  "images/selected-audio-remote-play-min.gif",mv);
      minRemoteButton=createButton("minimize-maximize-remote-control",
                                   new ResourceBundleString[] { new KeyString(InsightResourceBundle.MINIMIZE_AUDIO)},
                                   new ResourceBundleString[] {new KeyString(InsightResourceBundle.MINIMIZE_REMOTE)}, 
                                   "images/passive-audio-remote-minimize.gif","images/rollover-audio-remote-minimize.gif",
                                   "images/selected-audio-remote-minimize.gif",this);
      // The minimize and restore buttons share one command string. The restore button uses the
      // rollover icon for both its rollover and selected states.
      minUpRemoteButton=createButton("minimize-maximize-remote-control",
                                     new ResourceBundleString[] { new KeyString(InsightResourceBundle.RESTORE_AUDIO_REMOTE)},
                                     new ResourceBundleString[] {new KeyString(InsightResourceBundle.RESTORE_REMOTE)}, 
                                     GroupWindow.PASSIVE_AUDIO_ICON,
                                     GroupWindow.ROLLOVER_AUDIO_ICON,
                                     GroupWindow.ROLLOVER_AUDIO_ICON,
                                     this);
      volumeIncButton = createButton("audio-viewer-remote-volume-inc",
                                     new ResourceBundleString[] { new KeyString(InsightResourceBundle.INCREASE_VOLUME)},
                                     volumeIncPassive,volumeIncRollover,volumeIncSelected,mv);
      volumeDecButton = createButton("audio-viewer-remote-volume-dec",
                                     new ResourceBundleString[] { new KeyString(InsightResourceBundle.DECREASE_VOLUME)},
                                     volumeDecPassive,volumeDecRollover,volumeDecSelected,mv); 
      // The indicator shows the level-two icon until setVolumeLevel is first called.
      volumeIndicator = new JLabel(volumeLevel2);
      volumeIndicator.setSize(volumeLevel2.getIconWidth(), volumeLevel2.getIconHeight()); 

    }
    else {
      // As previous, with plain strings
      firstFrameButton=createButton("audio-viewer-remote-firstframe","Go to beginning",
                                    "images/passive-audio-remote-firstframe.gif","images/rollover-audio-remote-firstframe.gif",
                                    "images/selected-audio-remote-firstframe.gif",mv);
      playButton = createButton("audio-viewer-remote-play","Play audio", "Play",
                                "images/passive-audio-remote-play.gif","images/rollover-audio-remote-play.gif",
                                "images/selected-audio-remote-play.gif",mv);
      stopButton = createButton("audio-viewer-remote-stop","Stop audio", "Stop",
                                "images/passive-audio-remote-stop.gif","images/rollover-audio-remote-stop.gif",
                                "images/selected-audio-remote-stop.gif",mv);
      forwardButton=createButton("audio-viewer-remote-forward","Advance audio",
                                 "images/passive-audio-remote-frameforward.gif","images/rollover-audio-remote-frameforward.gif",
                                 "images/selected-audio-remote-frameforward.gif",mv);
      finalFrameButton=createButton("audio-viewer-remote-finalframe","Go to end",
                                    "images/passive-audio-remote-lastframe.gif","images/rollover-audio-remote-lastframe.gif",
                                    "images/selected-audio-remote-lastframe.gif",mv);
      pauseButtonMin=createButton("audio-viewer-remote-pause","Pause/unpause audio", "Pause/unpause",
                                  "images/passive-audio-remote-play-min.gif","images/rollover-audio-remote-play-min.gif",
                                  "images/selected-audio-remote-play-min.gif",mv);
      minRemoteButton=createButton("minimize-maximize-remote-control","Minimize audio remote", "Minimize remote",
                                   "images/passive-audio-remote-minimize.gif","images/rollover-audio-remote-minimize.gif",
                                   "images/selected-audio-remote-minimize.gif",this);
      minUpRemoteButton=createButton("minimize-maximize-remote-control","Restore audio remote", "Restore remote",
                                     GroupWindow.PASSIVE_AUDIO_ICON,
                                     GroupWindow.ROLLOVER_AUDIO_ICON,
                                     GroupWindow.ROLLOVER_AUDIO_ICON,
                                     this);
      volumeIncButton = createButton("audio-viewer-remote-volume-inc","Increase volume",
                                     volumeIncPassive,volumeIncRollover,volumeIncSelected,mv);
      volumeDecButton = createButton("audio-viewer-remote-volume-dec","Decrease volume",
                                     volumeDecPassive,volumeDecRollover,volumeDecSelected,mv); 
      volumeIndicator = new JLabel(volumeLevel2);
      volumeIndicator.setSize(volumeLevel2.getIconWidth(), volumeLevel2.getIconHeight());
    }
  }
  
  /**
   * Sends a synthetic MOUSE_EXITED event to each full and minimized button, so each button's
   * listeners react as if the pointer had left it.
   */
  protected void dispatchMouseExitEvents() {
    firstFrameButton.dispatchEvent(
      new MouseEvent(firstFrameButton, MouseEvent.MOUSE_EXITED, 
                     System.currentTimeMillis(), 0, 0, 0, 0, false));
    stopButton.dispatchEvent(
      new MouseEvent(stopButton, MouseEvent.MOUSE_EXITED, 
                     System.currentTimeMillis(), 0, 0, 0, 0, false));
    playButton.dispatchEvent(
      new MouseEvent(playButton, MouseEvent.MOUSE_EXITED, 
                     System.currentTimeMillis(), 0, 0, 0, 0, false));
    forwardButton.dispatchEvent(
      new MouseEvent(forwardButton, MouseEvent.MOUSE_EXITED, 
                     System.currentTimeMillis(), 0, 0, 0, 0, false));
    finalFrameButton.dispatchEvent(
      new MouseEvent(finalFrameButton, MouseEvent.MOUSE_EXITED, 
                     System.currentTimeMillis(), 0, 0, 0, 0, false));
    minRemoteButton.dispatchEvent(
      new MouseEvent(minRemoteButton, MouseEvent.MOUSE_EXITED, 
                     System.currentTimeMillis(), 0, 0, 0, 0, false));
    volumeIncButton.dispatchEvent(
      new MouseEvent(volumeIncButton, MouseEvent.MOUSE_EXITED, 
                     System.currentTimeMillis(), 0, 0, 0, 0, false));
    volumeDecButton.dispatchEvent(
      new MouseEvent(volumeDecButton, MouseEvent.MOUSE_EXITED, 
                     System.currentTimeMillis(), 0, 0, 0, 0, false));
    pauseButtonMin.dispatchEvent(
      new MouseEvent(pauseButtonMin, MouseEvent.MOUSE_EXITED, 
                     System.currentTimeMillis(), 0, 0, 0, 0, false));
    minUpRemoteButton.dispatchEvent(
      new MouseEvent(minUpRemoteButton, MouseEvent.MOUSE_EXITED, 
                     System.currentTimeMillis(), 0, 0, 0, 0, false));
  }
  
  //----- doLayout -----
  //returns nothing
  //arguments: none
  public void doLayout() {
    debugOut("in doLayout()");
    
    // Each button is offset by its width plus an 8-pixel gap. If buttonWidth were 20, the
    // transport buttons would sit at buttonStartX + 0, 28, 56, 84 and 112.
    int buttonSpacing = (buttonWidth)+8;
    firstFrameButton.setLocation(buttonStartX, buttonStartY + remoteTop);
    playButton.setLocation(buttonStartX + (buttonSpacing*1), 
                           buttonStartY + remoteTop);
    stopButton.setLocation(buttonStartX + (buttonSpacing*2), 
                           buttonStartY + remoteTop);
    forwardButton.setLocation(buttonStartX + (buttonSpacing*3), 
                              buttonStartY + remoteTop);
    finalFrameButton.setLocation(buttonStartX + (buttonSpacing*4), 
                                 buttonStartY + remoteTop);
    // The volume row sits 5 pixels below remoteTop and copies x from the transport buttons, so it
    // must follow the lines above: decrease above play, indicator above stop, increase above
    // forward.
    volumeIncButton.setLocation(forwardButton.getX(), remoteTop+5);
    volumeDecButton.setLocation(playButton.getX(), remoteTop+5);
    volumeIndicator.setLocation(stopButton.getX(), remoteTop+5);
    // The time labels use fixed coordinates that are not shifted by remoteTop, unlike the buttons
    // and the background.
    mediaTimeLabel.setLocation(18,65);
    mediaDurationLabel.setLocation(91,65);
    // Centers a label of the current width across the 135-pixel remote.
    positionLabelX = (135 - currentPositionLabelWidth) / 2;
    barHolder.setLocation(26,78);
    minRemoteButton.setLocation(62, 72 + remoteTop);
    remoteBackground.setBounds(0,remoteTop,bgIcon.getIconWidth(),bgIcon.getIconHeight());
    
  }
  
  public void downArrowPressed() {}
  
  public void leftArrowPressed() {}
  
  //Legal values: [0,1], or -1 to mute and disable the volume buttons
  public void setVolumeLevel(float volume) {
    if ((volume >= 0.0f) && (volume <= 1.0f)) {
      volumeIncButton.setEnabled(true);
      volumeDecButton.setEnabled(true);
      ImageIcon icon = null;
      if (volume <= 0.0f) {
        icon = volumeLevel0;
      }
      else if ((volume > 0.0f) && (volume <= 0.33f)) {
        icon = volumeLevel1;
      }
      else if ((volume > 0.33f) && (volume <= 0.66f)) {
        icon = volumeLevel2;
      }
      else if ((volume > 0.66f) && (volume <= 1.0f)) {
        icon = volumeLevel3;
      }
      if (volumeIndicator!=null) volumeIndicator.setIcon(icon);
    }
    else if (volume == -1.0f) {
      volumeIndicator.setIcon(volumeLevel0);
      volumeIncButton.setEnabled(false);
      volumeDecButton.setEnabled(false);
    }
  }
  
  //pre: number of seconds since start of media file
  //post: that time in MM:SS format
  public static String getMediaTimeString(double seconds) {
    // Example: 125.7 gives minutes 2 and secs 5, so the result is "02:05". Minutes of 100 or more
    // print three digits. Negative input gives "00:00", because both parts fall to 0 or below.
    int minutes = (int)(seconds/60.0);
    int secs = (int)(seconds%60.0);
    String timeStr = "";
    String minuteString = "", secondString="";
    if (minutes<=0) {
      minuteString = "00";
    }
    else if (minutes<10) {
      minuteString = "0"+minutes;
    }
    else {
      minuteString = ""+minutes;
    }
    if (secs<=0) {
      secondString = "00";
    }
    else if (secs<10) {
      secondString = "0"+secs;
    }
    else {
      secondString = ""+secs;
    }
    timeStr = minuteString+":"+secondString;
    return timeStr;
  }

  public void setMediaTime(double mediaTime) {
	// This limit is 3661 seconds. A rejected time leaves the label and the field unchanged, and
	// the slider below is still placed from the previous mediaTime.
	if ((mediaTimeLabel != null) && (mediaTime < 3661.0)) {
		this.mediaTime = mediaTime;
    	mediaTimeLabel.setText(getMediaTimeString(mediaTime));
	}
	if (positionSlider!=null && !draggingSlider) {
		double position = 0.0;
		// An unknown duration or a zero time puts the slider at the left end, which also avoids
		// dividing by zero.
		if ((mediaDuration <= 0.0)||(this.mediaTime <= 0.0)) {
		  position = 0.0;
		}
		else {
		  // Example: a time of 30 and a duration of 120 give 25 percent, which
		  // getPositionSliderDrawingValue turns into x = 18.
		  position = (this.mediaTime/mediaDuration)*100.0;
		}
		// Clamping keeps the slider at or before x = 74 when the time runs past the stored
		// duration.
		if (position > 100) {
		  position = 100.0;
		}
		positionSlider.setLocation(getPositionSliderDrawingValue(position),0);
	}
	// Repaints even when both updates were skipped.
	repaint();
  }

}// end AudioRemoteControl class
