/*
 * Builds the video form of the floating remote control by overriding AudioRemoteControl's
 * component hooks to use video colors, background images and button sets. createComponents first
 * sets the shared appearance fields, then calls createButtons to fill the button, label and slider
 * fields, then rebuilds both the full content pane and the minimized panel from those fields. In
 * createButtons, the media buttons act on the viewer held in the inherited mv field, while the
 * minimize and restore buttons act on this remote. InsightConstants.USE_RESOURCE_BUNDLE chooses
 * between resource-bundle keys and literal English text for the labels.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A VideoRemoteControl is a lightweight panel-like floating window which
 * contains VCR-like video viewer control buttons
 *
 * This takes over for the AudioRemoteControl in the case where video has been
 * added
 */
 
public class VideoRemoteControl extends AudioRemoteControl
{
  /**
   * Assigned to the inherited remoteColor in createComponents, so every video remote uses the same
   * tint.
   */
  public static final Color VIDEO_REMOTE_COLOR = new Color(204,204,254);

  /**
   * These icons load once, when the class is initialised, through InsightConstants.main, so that
   * object must already exist before this class is first touched.
   */
  public static final ImageIcon VIDEO_REMOTE_GRIP_ICON =
    InsightConstants.main.createImage("images/video-viewer-remote-grip.gif");
  public static final ImageIcon VIDEO_REMOTE_BG_ICON = 
    InsightConstants.main.createImage("images/video-viewer-remote-background.gif");
  public static final ImageIcon VIDEO_REMOTE_BG_MIN_ICON = 
    InsightConstants.main.createImage("images/video-viewer-remote-background-min.gif");

  /**
   * Overrides the audio remote's layout with the video artwork, reusing the inherited controlGrip
   * and minimizedRemote containers rather than creating new ones.
   */
  protected void createComponents()
  {
    // COMPONENT_CODE is static on AbstractRemoteControl, so it is shared by all remotes, and the
    // one that last ran createComponents sets it.
    AbstractRemoteControl.COMPONENT_CODE = "VideoRemoteControl";
    AbstractRemoteControl.debugOut("in createComponents()");
    
    remoteColor = VIDEO_REMOTE_COLOR;
    remoteGripIcon = VIDEO_REMOTE_GRIP_ICON;
    bgIcon = VIDEO_REMOTE_BG_ICON;
    minBgIcon = VIDEO_REMOTE_BG_MIN_ICON;
    controlGrip.setIcon(remoteGripIcon);
    // The grip takes the remote's width at this moment, so a later resize does not change the
    // grip.
    controlGrip.setSize(getWidth(), CONTROL_GRIP_HEIGHT);
    
    // Buttons must exist before the add calls below, or those calls would add null fields.
    createButtons();

    remoteBackground = new JLabel(bgIcon);

    // Clearing first means a second call does not leave duplicate or stale audio components in the
    // pane.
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
    // Index 0 places the slider above the progress bar in Swing's z-order, so the thumb is drawn
    // over the bar.
    barHolder.add(positionSlider, 0);
    getContentPane().add(barHolder);

    // The background is added last, so it sits lowest in z-order and is painted behind every
    // control.
    getContentPane().add(remoteBackground);

    minimizedRemote.removeAll();
    Component minBackgroundLabel = new JLabel(minBgIcon);

    // The minimized panel is sized to its background image, for example 80x20 if the icon is that
    // size.
    minimizedRemote.setSize(minBgIcon.getIconWidth(),
      minBgIcon.getIconHeight());

    minimizedRemote.add(pauseButtonMin);
    minimizedRemote.add(minUpRemoteButton);
    minimizedRemote.add(minBackgroundLabel);

    // Fixed x offsets of 24 and 45 on the top edge place the restore and pause buttons over the
    // background, which covers the whole panel from 0,0.
    minUpRemoteButton.setLocation(24,0);
    pauseButtonMin.setLocation(45,0);
    minBackgroundLabel.setBounds(0, 0, minBgIcon.getIconWidth(), minBgIcon.getIconHeight());

    doLayout();
  } 


  /**
   * Delegates entirely to AudioRemoteControl; createButtons later casts the inherited mv field to
   * VideoViewer, so mv must hold one by then.
   */
  public VideoRemoteControl(JDesktopPane jdp, StatusBar sb, VideoViewer vv)
  {
    super(jdp, sb, vv);
  }
  
  /**
   * Creates the time labels, the position slider and the control buttons
   * of the video remote.
   */
  protected void createButtons()
  {
    // This local shadows the field with the narrower type, and the cast throws ClassCastException
    // if mv is some other viewer.
    VideoViewer mv = (VideoViewer) this.mv;

    mediaTimeLabel = new JLabel("00:00");
    mediaTimeLabel.setFont(REMOTE_FONT);
    mediaTimeLabel.setSize(50, 15);
    mediaTimeLabel.setForeground(POSITION_LABEL_TEXT_COLOR);

    mediaDurationLabel = new JLabel("00:00");
    mediaDurationLabel.setFont(REMOTE_FONT);
    mediaDurationLabel.setSize(50, 15);
    mediaDurationLabel.setForeground(POSITION_LABEL_TEXT_COLOR);

    PositionSliderListener listener;

    // With a null layout, children keep only the sizes and locations given to them explicitly; the
    // bar is 9 pixels tall.
    barHolder = new JPanel(null);
    barHolder.setSize(BAR_HOLDER_WIDTH, 9);
    barHolder.setOpaque(false);

    remoteSlider = new JLabel(remoteSliderIcon);
    remoteSlider.setOpaque(false);
    remoteSlider.setSize(remoteSliderIcon.getIconWidth(), 
      remoteSliderIcon.getIconHeight());

    // No size is set here, so the bar stays zero-sized until other code gives it bounds.
    progressBar = new JPanel();
    progressBar.setOpaque(true);
    progressBar.setBackground(new Color(148, 149, 151));

    positionSlider = new JPanel(null);
    positionSlider.setOpaque(false);
    // The slider panel matches its thumb image exactly, so only the thumb area is drawn.
    positionSlider.setSize(remoteSlider.getWidth(), remoteSlider.getHeight());
    // The listener is registered on barHolder rather than on the thumb, so presses and drags
    // anywhere along the bar reach it, and it moves positionSlider for this remote.
    listener = new PositionSliderListener(mv, positionSlider, this);

    barHolder.addMouseMotionListener(listener);
    barHolder.addMouseListener(listener);

    // Both branches build the same buttons with the same images; only the way the text is supplied
    // differs.
    if (InsightConstants.USE_RESOURCE_BUNDLE)
    {
      firstFrameButton = createButton("video-viewer-remote-firstframe",
        new ResourceBundleString[] 
          { new KeyString(InsightResourceBundle.GO_TO_BEGINNING)},
        "images/passive-video-remote-firstframe.gif",
        "images/rollover-video-remote-firstframe.gif",
        "images/selected-video-remote-firstframe.gif", mv);
      // Calls that pass a second text argument use a different createButton overload from the
      // one-text calls, such as firstFrameButton.
      playButton = createButton("video-viewer-remote-play",
        new ResourceBundleString[] 
          { new KeyString(InsightResourceBundle.PLAY_VIDEO) },
        new ResourceBundleString[]
          { new KeyString(InsightResourceBundle.PLAY) },
        "images/passive-video-remote-play.gif",
        "images/rollover-video-remote-play.gif",
        "images/selected-video-remote-play.gif", mv);
      stopButton = createButton("video-viewer-remote-stop",
        new ResourceBundleString[] 
          { new KeyString(InsightResourceBundle.STOP_VIDEO) }, 
        new ResourceBundleString[]
          { new KeyString(InsightResourceBundle.STOP) },
        "images/passive-video-remote-stop.gif",
        "images/rollover-video-remote-stop.gif",
        "images/selected-video-remote-stop.gif", mv);
      forwardButton = createButton("video-viewer-remote-forward",
        new ResourceBundleString[] 
          { new KeyString(InsightResourceBundle.ADVANCE_FRAME) },
        "images/passive-video-remote-frameforward.gif",
        "images/rollover-video-remote-frameforward.gif",
        "images/selected-video-remote-frameforward.gif", mv);
      finalFrameButton = createButton("video-viewer-remote-finalframe",
        new ResourceBundleString[] 
          { new KeyString(InsightResourceBundle.GO_TO_END) },
        "images/passive-video-remote-lastframe.gif",
        "images/rollover-video-remote-lastframe.gif",
        "images/selected-video-remote-lastframe.gif", mv);
      // The pause button for the minimized panel uses the play-min artwork for its icons.
      pauseButtonMin = createButton("video-viewer-remote-pause",
        new ResourceBundleString[] 
          { new KeyString(InsightResourceBundle.PAUSE_VIDEO) }, 
        new ResourceBundleString[]
          { new KeyString(InsightResourceBundle.PAUSE) },
        "images/passive-video-remote-play-min.gif",
        "images/rollover-video-remote-play-min.gif",
        "images/selected-video-remote-play-min.gif", mv);
      // The minimize and restore buttons share one name and send to this remote instead of the
      // viewer, so the remote itself handles switching between full and minimized views.
      minRemoteButton = createButton("minimize-maximize-remote-control",
        new ResourceBundleString[] 
          { new KeyString(InsightResourceBundle.MINIMIZE_VIDEO) }, 
        new ResourceBundleString[]
          { new KeyString(InsightResourceBundle.MINIMIZE_REMOTE) },
        "images/passive-video-remote-minimize.gif", 
        "images/rollover-video-remote-minimize.gif", 
        "images/selected-video-remote-minimize.gif", this);
      minUpRemoteButton = createButton("minimize-maximize-remote-control",
        new ResourceBundleString[] 
          { new KeyString(InsightResourceBundle.RESTORE_VIDEO_REMOTE) },
        new ResourceBundleString[]
          { new KeyString(InsightResourceBundle.RESTORE_REMOTE) },
        GroupWindow.PASSIVE_VIDEO_ICON, GroupWindow.ROLLOVER_VIDEO_ICON, 
        GroupWindow.ROLLOVER_VIDEO_ICON, this);
      // Volume icons come from inherited ImageIcon fields rather than image paths, so they are
      // shared with the audio remote's look.
      volumeIncButton = createButton("video-viewer-remote-volume-inc",
        new ResourceBundleString[] 
          { new KeyString(InsightResourceBundle.INCREASE_VOLUME) }, 
        volumeIncPassive, 
        volumeIncRollover,
        volumeIncSelected, mv);
      volumeDecButton = createButton("video-viewer-remote-volume-dec",
        new ResourceBundleString[] 
          { new KeyString(InsightResourceBundle.DECREASE_VOLUME) },
        volumeDecPassive,
        volumeDecRollover,
        volumeDecSelected, mv);
      }
    else
    {
      firstFrameButton = createButton("video-viewer-remote-firstframe",
        "Go to beginning", "images/passive-video-remote-firstframe.gif",
        "images/rollover-video-remote-firstframe.gif",
        "images/selected-video-remote-firstframe.gif", mv);
      playButton = createButton("video-viewer-remote-play", "Play video", "Play", 
        "images/passive-video-remote-play.gif",
        "images/rollover-video-remote-play.gif",
        "images/selected-video-remote-play.gif", mv);
      stopButton = createButton("video-viewer-remote-stop", "Stop video", "Stop", 
        "images/passive-video-remote-stop.gif",
        "images/rollover-video-remote-stop.gif",
        "images/selected-video-remote-stop.gif", mv);
      forwardButton = createButton("video-viewer-remote-forward", "Advance frame", 
        "images/passive-video-remote-frameforward.gif",
        "images/rollover-video-remote-frameforward.gif",
        "images/selected-video-remote-frameforward.gif", mv);
      finalFrameButton = createButton("video-viewer-remote-finalframe", "Go to end",
        "images/passive-video-remote-lastframe.gif",
        "images/rollover-video-remote-lastframe.gif",
        "images/selected-video-remote-lastframe.gif", mv);
      pauseButtonMin = createButton("video-viewer-remote-pause", "Pause/unpause video",
        "Pause/unpause", "images/passive-video-remote-play-min.gif",
        "images/rollover-video-remote-play-min.gif",
        "images/selected-video-remote-play-min.gif", mv);
      minRemoteButton = createButton("minimize-maximize-remote-control", 
        "Minimize video remote", "Minimize remote", 
        "images/passive-video-remote-minimize.gif", 
        "images/rollover-video-remote-minimize.gif", 
        "images/selected-video-remote-minimize.gif", this);
      minUpRemoteButton = createButton("minimize-maximize-remote-control", 
        "Restore video remote", "Restore remote", GroupWindow.PASSIVE_VIDEO_ICON, 
        GroupWindow.ROLLOVER_VIDEO_ICON, GroupWindow.ROLLOVER_VIDEO_ICON, this);
      volumeIncButton = createButton("video-viewer-remote-volume-inc", 
        "Increase volume", volumeIncPassive, 
        volumeIncRollover,
        volumeIncSelected, mv);
      volumeDecButton = createButton("video-viewer-remote-volume-dec", 
        "Decrease volume", volumeDecPassive,
        volumeDecRollover,
        volumeDecSelected, mv);
    }
    // The indicator starts on volumeLevel2 and is sized to that image, so the other level icons
    // should have the same dimensions.
    volumeIndicator = new JLabel(volumeLevel2);
    volumeIndicator.setSize(volumeLevel2.getIconWidth(), 
      volumeLevel2.getIconHeight());
  }
}
