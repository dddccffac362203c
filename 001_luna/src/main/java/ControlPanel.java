import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JRadioButton;

class ControlPanel extends ImageWorkspacePaletteWindow implements ActionListener,
                                                                  MediaViewerListener {

  public static final String CONTROL_ARROW_COMMAND = "control-arrow";
  public static final String CONTROL_CLOSE_COMMAND = "control-close";
  public static final String CONTROL_ENLARGE_COMMAND = "control-enlarge";
  public static final String CONTROL_REDUCE_COMMAND = "control-reduce";
  public static final String CONTROL_INFO_COMMAND = "control-info";
  public static final String CONTROL_PAN_COMMAND = "control-pan";
  public static final String CONTROL_MAXIMIZE_COMMAND = "control-maximize";
  public static final String CONTROL_MINIMIZE_COMMAND = "control-minimize";
  public static final String CONTROL_PRINT_COMMAND = "control-print";
  public static final String CONTROL_HELP_COMMAND = "control-help";
  public static final String CONTROL_SHOW_LINKS_COMMAND = "control-show-links";
  public static final String CONTROL_EDIT_LINKS_COMMAND = "control-edit-links";
  public static final String CONTROL_MEASURE_SCALE_COMMAND = "control-measure-scale";
  public static final String CONTROL_RETURN_COMMAND = "control-return";
  public static final String CONTROL_MINIMIZE_CONTROL = "control-minimize-control";
  public static String[] LOADING_MESSAGE = { "loading", "loading.",
                 "loading..", "loading..." };
  public static final int MESSAGE_ANIMATION_DELAY = 500;
  public static final int CONTROL_PANEL_WIDTH = 74;
  public static final int CONTROL_GRIP_HEIGHT = 18;
  public static final int SPACING = 2;
  protected boolean isMinimized = false;
  protected int loadingImages = 0;

  public JRadioButton controlArrow;
  protected JButton controlClose;
  public JRadioButton controlEnlarge;
  public JRadioButton controlReduce;
  protected JButton controlInfo;
  public JRadioButton controlPan;
  protected JButton controlMaximize;
  protected JButton controlMinimize;
  protected JButton controlPrint;
  protected JButton controlHelp;
  protected JButton controlShowLinks;
  protected JButton controlEditLinks;
  protected JButton controlMeasurementScale;
  protected JButton controlRotate;
  protected JButton controlReturn;
  protected JButton controlMinimizeControl;
  protected ButtonGroup group;
  protected Vector theButtons = new Vector();
  public ControlPanelThumbnail thumbnail;
  protected ImageWorkspace imageWorkspace;
  ImageIcon panNorth = InsightConstants.main.createImage("images/pann.gif");
  ImageIcon panSouth = InsightConstants.main.createImage("images/pans.gif");
  ImageIcon panEast = InsightConstants.main.createImage("images/pane.gif");
  ImageIcon panWest = InsightConstants.main.createImage("images/panw.gif");
  ImageIcon panNorthWest = InsightConstants.main.createImage("images/pannw.gif");
  ImageIcon panNorthEast = InsightConstants.main.createImage("images/panne.gif");
  ImageIcon panSouthWest = InsightConstants.main.createImage("images/pansw.gif");
  ImageIcon panSouthEast = InsightConstants.main.createImage("images/panse.gif");
  ImageIcon panNone = InsightConstants.main.createImage("images/pannone.gif");
  // Shows one of the pan icons above a viewer while it is dragged.
  JLabel panIcon = new JLabel();
  ImageIcon minimizeUpPassive = InsightConstants.main.createImage("images/passive-control-minimize-up.gif");
  ImageIcon minimizeUpRollover = InsightConstants.main.createImage("images/rollover-control-minimize-up.gif");
  ImageIcon minimizePassive = InsightConstants.main.createImage("images/passive-control-minimize.gif");
  ImageIcon minimizeRollover = InsightConstants.main.createImage("images/rollover-control-minimize.gif");
  protected StatusBar statusBar;
  protected StatusFlasher statusFlasher;
  protected Rectangle bounds = new Rectangle();
  protected NoLayoutPanel minimumControl = new NoLayoutPanel();
  protected DataWindow dataWindow = null;
  protected Point dataWindowPosition;
  protected boolean keepDataWindowOpen = false;
  protected MeasurementScalingTool msTool = null;
  protected Point msToolPosition = null;
  protected LinkEditorWindow linkEditorWindow = null;
  protected Point editorWindowPosition = null;

  /**
   * The last MediaViewer which updated the data window's information.
   */
  protected MediaViewer lastInformationUpdater = null;

  /**
   * Start of state variables for data cursor displays:
   */
  protected int lastObjectID = 0;
  protected long lastImageID = 0;

  /**
   * End of state variables for data cursor displays:
   */


  /**
   * Creates a button object for the control panel.
   * @param actionCommand the command sent by the action event
   * @param caption the caption displayed at the bottom of the
   *        insightWindow when the mouse is over this button
   * @param toolTipText tool tip text when mouse is over image
   * @param imageURLString the path to the image to place on this button
   * @param rolloverImageURLString the path to the image to place on this button
   * @param pressedImageURLString the path to the image to place on this button
   * @param disabledImageURLString the path to the image shown when disabled
   */
  protected JButton createButton(String actionCommand,  String caption, String toolTipText,
                                 String imageURLString,
                                 String rolloverImageURLString,
                                 String pressedImageURLString,
                                 String disabledImageURLString) {
    
    return createButton(actionCommand, caption, toolTipText, 
			   InsightConstants.main.createImage(imageURLString),
			   InsightConstants.main.createImage(rolloverImageURLString),
			   InsightConstants.main.createImage(pressedImageURLString),
			   InsightConstants.main.createImage(disabledImageURLString));
  }

  /**
   * Creates a button object for the control panel.  The same text is used for the status bar
   * and the toolTipText.
   * @param actionCommand the command sent by the action event
   * @param caption the caption displayed at the bottom of the
   *        insightWindow when the mouse is over this button
   * @param image the image to place in the normal state
   * @param rolloverImage the image to place when the mouse is over
   * @param pressedImage the image to place when pressed
   * @param disabledImage image to show when the button is disabled
   */
  protected JButton createButton(String actionCommand,  String caption,
                                 ImageIcon image, ImageIcon rolloverImage,
                                 ImageIcon pressedImage, ImageIcon disabledImage) {
    return createButton(actionCommand, caption, caption,
                        image, rolloverImage, pressedImage, disabledImage);
  }

/**
   * Creates a button object for the control panel.
   * @param actionCommand the command sent by the action event
   * @param caption the caption displayed at the bottom of the
   *        insightWindow when the mouse is over this button
   * @param toolTipText tool tip text when mouse is over image
   * @param image the image to place in the normal state
   * @param rolloverImage the image to place when the mouse is over
   * @param pressedImage the image to place when pressed
   * @param disabledImage image to show when the button is disabled
   */
  protected JButton createButton(final String actionCommand,  final String caption, final String toolTipText,
                                 ImageIcon image, ImageIcon rolloverImage, ImageIcon pressedImage, 
                                 ImageIcon disabledImage) {
  
    // All button variants are set up the same way: transparent, with no border, margin, focus ring
    // or filled background, so only the icon images show. Each button is sized to its normal
    // image, which doLayout() relies on.
    JButton button = new JButton(image) {
    };
    button.setRolloverIcon(rolloverImage);
    button.setPressedIcon(pressedImage);
    button.setDisabledIcon(disabledImage);
    button.addMouseListener(new CaptionListener(statusBar, caption));
    button.setToolTipText(toolTipText);
    button.setOpaque(false);
    button.setBorderPainted(false);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setFocusPainted(false);
    button.setContentAreaFilled(false);
    button.setActionCommand(actionCommand);
    button.addActionListener(this);
    // The size comes from the normal image, so all three other icons should match its size.
    button.setSize(image.getIconWidth(),
                   image.getIconHeight());
    return button;
  }


  /**
   * Creates a button object for the control panel.  Passes the full localized
   * text to appear on the button and in the status area.
   * @param actionCommand the command sent by the action event
   * @param captions the caption displayed at the bottom of the
   *        insightWindow when the mouse is over this button
   * @param imageURLString the path to the image to place on this button
   * @param rolloverImageURLString the path to the image to place on this button
   * @param pressedImageURLString the path to the image to place on this button
   */
  protected JButton createButton(String actionCommand,  ResourceBundleString[] captions,
                                 String imageURLString,
                                 String rolloverImageURLString,
                                 String pressedImageURLString) {    
    return createButton(actionCommand, captions, captions, imageURLString, rolloverImageURLString,
                        pressedImageURLString);
  }

  /**
   * Creates a button object for the control panel.  The status bar message
   * appears on the mouse over, and buttons can have a different status bar
   * message and tool tip text.
   * @param actionCommand the command sent by the action event
   * @param captions the status bar message displayed at the bottom of the
   *        insightWindow when the mouse is over this button
   * @param toolTips tool tip text displayed when the mouse is over this button
   * @param imageURLString the path to the image to place in the normal state
   * @param rolloverImageURLString the path to the image to place when the
   * mouse is over
   * @param pressedImageURLString the path to the image to place when pressed
   */
  protected JButton createButton(String actionCommand,  ResourceBundleString[] captions, 
                                 ResourceBundleString[] toolTips, String imageURLString,
                                 String rolloverImageURLString,
                                 String pressedImageURLString) {
    
    ImageIcon image = InsightConstants.main.createImage(imageURLString);
    ImageIcon rolloverImage = InsightConstants.main.createImage(rolloverImageURLString);
    ImageIcon pressedImage = InsightConstants.main.createImage(pressedImageURLString);
    // The normal image is reused as the disabled icon, as in the string-path variant.
    return createButton(actionCommand, captions, toolTips, image, rolloverImage, pressedImage, image);
  }


  /**
  * Creates a button object for the control panel.  The same text is used for the status bar
  * and the toolTipText.
  * @param actionCommand the command sent by the action event
  * @param caption the caption displayed at the bottom of the
  *        insightWindow when the mouse is over this button
  * @param imageURLString the path to the image to place on this button
  * @param rolloverImageURLString the path to the image to place on this button
  * @param pressedImageURLString the path to the image to place on this button
  */
  protected JButton createButton(String actionCommand,  String caption,
  String imageURLString, String rolloverImageURLString, String pressedImageURLString) {
    return createButton(actionCommand, caption, caption, imageURLString,
      rolloverImageURLString, pressedImageURLString);
  }

  /**
   * Creates a button object for the control panel.  Passes the full localized
   * text to appear on the button and in the status area.
   * @param actionCommand the command sent by the action event
   * @param captions the caption displayed at the bottom of the
   *        insightWindow when the mouse is over this button
   * @param toolTips tool tip text displayed when the mouse is over this button
   * @param imageURLString the path to the image to place on this button
   * @param rolloverImageURLString the path to the image to place on this button
   * @param pressedImageURLString the path to the image to place on this button
   * @param disabledImageURLString the path to the image shown when disabled
   */
  protected JButton createButton( String actionCommand,  ResourceBundleString[] captions, 
                                  ResourceBundleString[] toolTips, String imageURLString,
                                  String rolloverImageURLString, String pressedImageURLString,
                                  String disabledImageURLString) {
    
    return createButton(actionCommand, captions, toolTips, InsightConstants.main.createImage(imageURLString),
                        InsightConstants.main.createImage(rolloverImageURLString),
                        InsightConstants.main.createImage(pressedImageURLString),
                        InsightConstants.main.createImage(disabledImageURLString));
  }

  /**
   * Creates a button object for the control panel.  Passes the full localized
   * text to appear on the button and in the status area.
   * @param actionCommand the command sent by the action event
   * @param captions the caption displayed below an image
   * @param image the image to place in the normal state
   * @param rolloverImage the image to place when the mouse is over
   * @param pressedImage the image to place when pressed
   * @param disabledImage image to show when the button is disabled
   */
  protected JButton createButton( String actionCommand,  ResourceBundleString[] captions, 
                                  ImageIcon image, ImageIcon rolloverImage, 
                                  ImageIcon pressedImage, ImageIcon disabledImage) {
    
    return createButton(actionCommand, captions, captions, 
                        image, rolloverImage, pressedImage, disabledImage);
  }

  /**
   * Creates a button object for the control panel.  The status bar message
   * appears on the mouse over, and buttons can have a different status bar
   * message and tool tip text.
   * @param actionCommand the command sent by the action event
   * @param captions the status bar message displayed at the bottom of the
   *        insightWindow when the mouse is over this button
   * @param toolTips tool tip text displayed when the mouse is over this button
   * @param image the image to place in the normal state
   * @param rolloverImage the image to place when the mouse is over
   * @param pressedImage the image to place when pressed
   * @param disabledImage image to show when the button is disabled
   */
  protected JButton createButton(String actionCommand,  ResourceBundleString[] captions, 
                                 ResourceBundleString[] toolTips, ImageIcon image,
                                 ImageIcon rolloverImage, ImageIcon pressedImage, 
                                 ImageIcon disabledImage) {
    
    // LocaleAwareJButton takes arrays of bundle strings for its caption and tooltip, and sets a
    // font so the text can follow the locale.
    LocaleAwareJButton button = new LocaleAwareJButton(image);
    button.setRolloverIcon(rolloverImage);
    button.setPressedIcon(pressedImage);
    button.setDisabledIcon(disabledImage); 
    button.addMouseListener(new CaptionListener(statusBar, captions));
    button.setToolTipText(toolTips);
    button.setOpaque(false);
    button.setBorderPainted(false);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setFocusPainted(false);
    button.setContentAreaFilled(false);
    button.setActionCommand(actionCommand);
    button.addActionListener(this);
    button.setSize(image.getIconWidth(),
                   image.getIconHeight());
    button.setFont(InsightResourceBundle.BUTTON_FONT);
    return button;
  }


/**
* Get the thumbnail panel.
*/
public ControlPanelThumbnail getThumbnail() {
  return thumbnail;
}

/**
* Tell the control panel to update state information based
* on the media view.
*/
public void setMediaView(MediaViewer mediaViewer) {
  if (dataWindow != null) {
    // The data window is refreshed only when the viewer, object ID or image ID differs from the
    // last update, so repeated calls for the same state cost nothing.
    if (mediaViewer != lastInformationUpdater || 
    mediaViewer.getObjectID() != lastObjectID ||
    mediaViewer.getImageID() != lastImageID) {
      //only need to do this if not in same state
      dataWindow.updateInformation(mediaViewer, mediaViewer.getMiniThumbnail());
      lastInformationUpdater = mediaViewer;
      lastObjectID = lastInformationUpdater.getObjectID();
      lastImageID = lastInformationUpdater.getImageID();
    } else if (dataWindow.getDataThumbnail() == Insight.NO_IMAGE) {
      //see if has been set
      dataWindow.setDataThumbnail(mediaViewer.getMiniThumbnail());
    }  
  }
  if (msTool != null && mediaViewer instanceof ImageViewer) {
    //update image for mstool if on
    msTool.setImageViewer((ImageViewer)mediaViewer);
  }

  //if changed to an image with a link editor, connect to it
  if (linkEditorWindow != null && mediaViewer instanceof ImageViewer) {
      linkEditorWindow.setImageViewer((ImageViewer)mediaViewer);
  }
  
  //make links buttons reflect the capabilities of the current media
  controlShowLinks.setEnabled(mediaViewer.hasLinks());
 
} //setMediaView


  /**
   * Returns the control panel to the normal state
   */
protected void restore() {
  // restore() is the reverse of minimize(): the Return and Minimize/Restore buttons move from the
  // status bar strip back into the content pane, their icons go back to the down-arrow set, and
  // the saved bounds are reapplied.
  isMinimized = false;
  //remove from the status bar
  minimumControl.remove(controlReturn);
  minimumControl.remove(controlMinimizeControl);
  statusBar.removeControlPanel(minimumControl);
  //restore to control panel
  controlMinimizeControl.setIcon(minimizePassive);
  controlMinimizeControl.setRolloverIcon(minimizeRollover);
  controlMinimizeControl.setPressedIcon(minimizeRollover);
  getContentPane().add(controlReturn);
  getContentPane().add(controlMinimizeControl);
  // The bounds are those saved by minimize() or the size computed by doLayout(). The constructor
  // calls restore() after doLayout() so that the first layout's size is applied.
  setBounds(bounds);
} //restore


/**
* Show the links.
*/
public void showLinks() {
  ImageViewer imageViewer = getActiveImageViewer();
  if (imageViewer == null) {
    return;
  }
  imageViewer.setLinksVisible();
}

/**
* Edit links.
*/
public void editLinks() {
  // The same action toggles the editor: with no editor open it opens one, otherwise it saves the
  // position and closes.
  if (linkEditorWindow == null) {
    //set to visible and open an editor
    ImageViewer imageViewer = getActiveImageViewer();
    if (imageViewer == null) {
      return;
    }

    // When the viewer already has a link editor open, no new one is made and linkEditorWindow
    // stays null.
    if (!imageViewer.hasLinkEditorWindowOpen()) {

      //need to turn on links to edit them
      imageViewer.setLinksVisible(true);
      //open the link editor
      linkEditorWindow =
      new LinkEditorWindow(imageWorkspace, imageViewer);
      // Palettes are added one layer below PALETTE_LAYER so they sit under the control panel
      // itself.
      parentPane.add(linkEditorWindow, new Integer(JLayeredPane.PALETTE_LAYER.intValue() - 1));
      linkEditorWindow.moveToFront();
      if (editorWindowPosition == null) {
        // The first opening puts the editor 20 pixels from the top and right edges; 285 is taken
        // as its width. Later openings reuse the position it was closed at.
        editorWindowPosition = new Point(parentPane.getWidth() - 285 - 20, 20);
      }
      linkEditorWindow.setLocation(editorWindowPosition);
    }

  } else {
    editorWindowPosition = linkEditorWindow.getLocation();
    linkEditorWindow.closeWindow();
    linkEditorWindow = null;
  }
}

/**
 * Locates the open image viewer which is active and returns it.
 * @return the active media viewer or null if none found.
 */
public MediaViewer getActiveMediaViewer() {
  OpenImage openImage;
  for (int i = 0; i < imageWorkspace.getOpenImages().size(); i++) {
    openImage = (OpenImage)imageWorkspace.getOpenImages().elementAt(i);
    // Position 0 within its layer marks the front-most, active viewer; the first viewer found
    // there is returned.
    if (parentPane.getPosition(openImage.mediaViewer) == 0) {
    	return openImage.mediaViewer;
    }
  }
  return null;
}

/**
 * Flashes the given string of messages in the status bar, one at a time,
 * repeating indefinitely until stopFlashingMessages() is called.
 * @param messages the list of messages to flash.
 */
protected void flashMessages(String[] messages) {
  // A new flasher starts only when no flasher exists or the message array differs by reference;
  // passing the same array again leaves the running animation alone.
  if (statusFlasher == null || statusFlasher.messages != messages) {
    stopFlashingMessages();
    statusFlasher = new StatusFlasher(getStatusBar(), messages, MESSAGE_ANIMATION_DELAY);
    statusFlasher.start();
  }
}


//****************************************************************************************
/**
 * Called to set the language used for the loading message.
 */
public void setLoadingMessage() {
  //Get the loading message in the correct language, and complete the
  //message list.
  if (InsightConstants.USE_RESOURCE_BUNDLE) {
    String loading = InsightConstants.main.getInsightResourceBundle().get(
      InsightResourceBundle.LOADING);
    // The array is rebuilt with one, two and three dots appended, giving a four-frame animation
    // that the flasher cycles through.
    LOADING_MESSAGE = new String[] {loading, loading + ".", loading + "..",
    loading + "..."};
  } else {                                         //use values above
      LOADING_MESSAGE = new String[] { "loading", "loading.", "loading..",
                 "loading..." };
  } //set loading message
} //setLoadingMessage


//****************************************************************************************
  /**
   * Turns on the animated loading message.
   * Increases the counter of loading images.
   */
public synchronized void startLoadingMessage() {
  // loadingImages counts calls to start; stop only decrements it and then stops the message, and
  // the count is not used to decide whether the message stays on.
  loadingImages++;
  flashMessages(LOADING_MESSAGE);
}

//****************************************************************************************
  /**
   * Turns off the animated loading message.
   * Decreases the counter of loading images.
   */
public synchronized void stopLoadingMessage() {
  //make sure done loading all images:
  Vector v = imageWorkspace.getOpenImages();
  OpenImage[] images = new OpenImage[v.size()];
  v.copyInto(images);
  // Stopping is skipped entirely while any ImageViewer is still zooming, so loadingImages is not
  // decremented in that case. The Vector is copied into an array first so the scan works on a
  // fixed snapshot.
  for (int i = 0; i < images.length; i++) {
    if (images[i].mediaViewer instanceof ImageViewer) {
      if (((ImageViewer)images[i].mediaViewer).isZooming()) {
        return;                                    //not done zoom
      }
    }
  }
  //yes, done loading all images.
  loadingImages--;
  stopFlashingMessages();
} //stopLoadingMessage

  /**
   * Creates a radiobutton for the control panel.  The status bar caption
   * is the caption, and the tool tip caption matches the status bar caption.
   * @param actionCommand the command sent by the action event
   * @param caption the status bar caption
   * @param imageURLString the path to the image to place on this button
   * @param rolloverImageURLString the path to the image to place on this button
   * @param pressedImageURLString the path to the image to place on this button
   */
  protected JRadioButton createRadioButton(String actionCommand,  String caption,
                                           String imageURLString,
                                           String rolloverImageURLString,
                                           String pressedImageURLString) {
    return createRadioButton(actionCommand, caption, caption, imageURLString, rolloverImageURLString,
                             pressedImageURLString);
  }

  /**
   * Creates a radiobutton for the control panel.
   * @param actionCommand the command sent by the action event
   * @param statusBarCaption the caption displayed at the bottom of the
   *        insightWindow when the mouse is over this button
   * @param toolTipCaption tool tip text displayed when the mouse is over this button
   * @param imageURLString the path to the image to place on this button
   * @param rolloverImageURLString the path to the image to place on this button
   * @param pressedImageURLString the path to the image to place on this button
   */
  protected JRadioButton createRadioButton(String actionCommand,  String statusBarCaption,
                                           String toolTipCaption,
                                           String imageURLString,
                                           String rolloverImageURLString,
                                           String pressedImageURLString) {
    
    final ImageIcon image = 
			   InsightConstants.main.createImage(imageURLString);
    JRadioButton button = new JRadioButton(image) {
    }; 
    button.addMouseListener(new CaptionListener(statusBar, statusBarCaption));
    button.setOpaque(false);
    button.setToolTipText(toolTipCaption);
    button.setBorderPainted(false);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setFocusPainted(false);
    button.setContentAreaFilled(false);
    button.setPressedIcon(InsightConstants.main.createImage(pressedImageURLString));
    // The pressed image is also used as the selected icon, so a selected tool looks pressed while
    // it is active.
    button.setSelectedIcon(InsightConstants.main.createImage(pressedImageURLString));
    button.setRolloverIcon(InsightConstants.main.createImage(rolloverImageURLString));
    button.setActionCommand(actionCommand);
    button.addActionListener(this);
    button.setSize(image.getIconWidth(),
                   image.getIconHeight());

    return button;
  }

  /**
   * Creates a radiobutton for the control panel.  Passes all of the
   * localized text to appear in the button and in the status area.
   * @param actionCommand the command sent by the action event
   * @param captions the caption displayed at the bottom of the
   *        insightWindow when the mouse is over this button
   * @param imageURLString the path to the image to place on this button
   * @param rolloverImageURLString the path to the image to place on this button
   * @param pressedImageURLString the path to the image to place on this button
   */
  protected JRadioButton createRadioButton(String actionCommand,  ResourceBundleString[] captions,
                                           String imageURLString,
                                           String rolloverImageURLString,
                                           String pressedImageURLString) {
    return createRadioButton(actionCommand, captions, captions, imageURLString, rolloverImageURLString,            pressedImageURLString);
  }

  /**
   * Creates a radiobutton for the control panel.
   * @param actionCommand the command sent by the action event
   * @param statusBarCaption the caption displayed at the bottom of the
   *        insightWindow when the mouse is over this button
   * @param toolTipCaption tool tip text displayed when the mouse is over this button
   * @param imageURLString the path to the image to place on this button
   * @param rolloverImageURLString the path to the image to place on this button
   * @param pressedImageURLString the path to the image to place on this button
   */
  protected JRadioButton createRadioButton(String actionCommand,  ResourceBundleString[] statusBarCaption,
                                           ResourceBundleString[] toolTipCaption,
                                           String imageURLString,
                                           String rolloverImageURLString,
                                           String pressedImageURLString) {
    
    final ImageIcon image = 
			   InsightConstants.main.createImage(imageURLString);
    LocaleAwareJRadioButton button = new LocaleAwareJRadioButton(image) {
    }; 
    button.addMouseListener(new CaptionListener(statusBar, statusBarCaption));
    button.setOpaque(false);
    button.setToolTipText(toolTipCaption);
    button.setBorderPainted(false);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setFocusPainted(false);
    button.setContentAreaFilled(false);
    button.setPressedIcon(InsightConstants.main.createImage(pressedImageURLString));
    button.setSelectedIcon(InsightConstants.main.createImage(pressedImageURLString));
    button.setRolloverIcon(InsightConstants.main.createImage(rolloverImageURLString));
    button.setActionCommand(actionCommand);
    button.addActionListener(this);
    button.setSize(image.getIconWidth(),
                   image.getIconHeight());
    button.setFont(InsightResourceBundle.BUTTON_FONT);
    return button;
  }

  /**
   * Handles action events received from the controls in the panel.
   * @param e the action event received
   */
  public void actionPerformed(ActionEvent e) {
    // The wait cursor is turned on before dispatch and off afterwards. If a handler throws, the
    // cursor stays on because there is no finally block.
    String command = e.getActionCommand();
    debugOut("Received action: " + command);

        InsightConstants.main.showWaitCursor(true);
    if (command.equals(CONTROL_ARROW_COMMAND)) {
      // Don't have to do anything for this, here.
    } else if (command.equals(CONTROL_HELP_COMMAND)) {
      GroupWorkspace.menuHelp(CollectionConfiguration.HELP_IMAGE);
    } else if (command.equals(CONTROL_CLOSE_COMMAND)) {
      closeWindow();
      //make sure is selecting and moving on close
      controlArrow.setSelected(true);
    } else if (command.equals(CONTROL_INFO_COMMAND)) {
      openDataWindow();
    } else if (command.equals(CONTROL_MAXIMIZE_COMMAND)) {
      maximizeWindow(true);
    } else if (command.equals(CONTROL_MINIMIZE_COMMAND)) {
      maximizeWindow(false);
    } else if (command.equals(CONTROL_PRINT_COMMAND)) {
      printImage();
    } else if (command.equals(CONTROL_SHOW_LINKS_COMMAND)) {
      showLinks();
    } else if (command.equals(CONTROL_EDIT_LINKS_COMMAND)) {
      editLinks();
    } else if (command.equals(CONTROL_MEASURE_SCALE_COMMAND)) {
      measurementAndScaling();
    } else if (command.equals(CONTROL_MINIMIZE_CONTROL)) {
      // One command toggles between the docked panel and the minimized status-bar strip, based on
      // isMinimized.
      if (isMinimized) {
        restore();
      } else {
        minimize();
      } //if - else
    } else if (command.equals(CONTROL_RETURN_COMMAND)) {
      returnToGroups();
    }
        InsightConstants.main.showWaitCursor(false);
  }

/**
* Restores the group window.
*/
protected void returnToGroups() {
  // The group frame is shown before the image frame is hidden, so at least one of the two windows
  // stays visible throughout.
  InsightConstants.main.getGroupWorkspace().getFrame().setVisible(true);
  InsightConstants.main.getImageWorkspace().getFrame().setVisible(false);
  InsightConstants.main.getGroupWorkspace().getFrame().toFront();
    BugTool.setSectionAndScreen("Group Window", "Group Window");
}

/**
* Minimize the control pane.
*/
public void minimize() {
  //disconnect
  isMinimized = true;
  // The current bounds are saved before the panel is collapsed to zero size, so restore() can put
  // it back.
  bounds = getBounds();
  setBounds(0, 0, 0, 0);
  //remove from the control panel
  getContentPane().remove(controlReturn);
  getContentPane().remove(controlMinimizeControl);
  //reset the maximize button
  controlMinimizeControl.setIcon(minimizeUpPassive);
  controlMinimizeControl.setRolloverIcon(minimizeUpRollover);
  controlMinimizeControl.setPressedIcon(minimizeUpRollover);
  //add to the status bar
  minimumControl.setSize(CONTROL_PANEL_WIDTH, CONTROL_GRIP_HEIGHT);
  minimumControl.add(controlReturn);
  minimumControl.add(controlMinimizeControl);
  statusBar.addControlPanel(minimumControl);
  //position the items in the status bar
  controlReturn.setBounds(0, 0,
                          36, CONTROL_GRIP_HEIGHT);
  controlMinimizeControl.setBounds(36, 0,
                                   38,
                                   CONTROL_GRIP_HEIGHT);
}

/**
 * Returns the status bar for the control panel
 * @return the status bar where the caption and animated messages will display
 */
  public StatusBar getStatusBar() {
    return statusBar;
  }

  /**
   * Causes all of the components inside of the control panel to be properly
   * laid out.
   */
public void doLayout() {
  // Layout also runs from the constructor, so every component positioned here must already exist
  // before doLayout() is first called.
  super.doLayout();
  if (!isMinimized) {
    //grip on top, then the buttons two per row
    controlGrip.setVisible(true);
    controlGrip.setBounds(0, 0, CONTROL_PANEL_WIDTH, CONTROL_GRIP_HEIGHT);
    int currentY = controlGrip.getY() + controlGrip.getHeight() + SPACING;
    int currentX;
    int rowHeight;
    // Buttons are placed two per row in theButtons order. The row height is the taller of the
    // pair, and the second button starts after the first's width plus SPACING. With an odd count
    // the last row holds one button.
    for (int i = 0; i < theButtons.size(); i += 2) {
      currentX = 0;
      rowHeight = 0;
      JComponent c1 = (JComponent)theButtons.elementAt(i);
      c1.setVisible(true);
      c1.setLocation(currentX, currentY);
      if (c1.getHeight() > rowHeight) {
        rowHeight = c1.getHeight();
      }
      if (i + 1 < theButtons.size()) {
        JComponent c2 = (JComponent)theButtons.elementAt(i + 1);
        c2.setVisible(true);
        //offset c2 relative to c1
        c2.setLocation(currentX + c1.getWidth() + SPACING, currentY);
        if (c2.getHeight() > rowHeight) {
          rowHeight = c2.getHeight();
        }
      }
      currentY += rowHeight + SPACING;
    }
    // The thumbnail is a square 74 x 74 below the last row of buttons.
    thumbnail.setBounds(0, currentY, CONTROL_PANEL_WIDTH, CONTROL_PANEL_WIDTH);
    currentY += thumbnail.getHeight() + SPACING;
    controlReturn.setBounds(0, currentY,
                            controlReturn.getWidth(), CONTROL_GRIP_HEIGHT);
    // Minimize/Restore takes whatever width Return leaves of the 74-pixel panel width.
    controlMinimizeControl.setBounds(controlReturn.getWidth(), currentY,
                                     CONTROL_PANEL_WIDTH - controlReturn.getWidth(),
                                     CONTROL_GRIP_HEIGHT);
    // Only the size of bounds is updated here. The location stays as it was, and restore() applies
    // this size.
    bounds.setSize(CONTROL_PANEL_WIDTH, currentY + controlReturn.getHeight());
  } else {
    controlReturn.setBounds(0, 0,
                            36, CONTROL_GRIP_HEIGHT);
    controlMinimizeControl.setBounds(36, 0,
                                     38,
                                     CONTROL_GRIP_HEIGHT);
  } //if - else
}


/**
* Is the link editor window open.
* @return If open return true.
*/
public boolean isLinkEditorWindowOpen() {
  if (linkEditorWindow == null) {
    return false;
  } else {
    return true;
  }
}

/**
* Closes the data window, measurement tool and link editor if open.
*/
public void allMediaViewersClosed() {
  //close the data window
  if (dataWindow != null) {
    // openDataWindow() toggles, so calling it while the window is open closes it. If
    // keepDataWindowOpen is set, that call leaves the window open.
    openDataWindow();
  }
  if (msTool != null) {
    //close measurement and scaling
    measurementAndScaling();
  }
  if (linkEditorWindow != null) {
    //close link editor
    editLinks();
  }
}


/**
* Returns true if the data window is open.
*/
public boolean isDataWindowOpen() {
  if (dataWindow == null) {
    return false;
  } else {
    return true;
  }
}

/**
* Set if the data window should be kept open.
*/
public void keepDataWindowOpen(boolean keepOpen) {
  keepDataWindowOpen = keepOpen; 
}


/**
* Get the current active image viewer.
* @return The active image viewer or null if none.
*/
public ImageViewer getActiveImageViewer() {
  //find the active image viewer:
  OpenImage openImage;
  for (int i = 0; i < imageWorkspace.getOpenImages().size(); i++) {
    openImage = (OpenImage)imageWorkspace.getOpenImages().elementAt(i);
    if (openImage.mediaViewer instanceof ImageViewer) {
      if (parentPane.getPosition(openImage.mediaViewer) == 0) {
		return ((ImageViewer)openImage.mediaViewer);
      } //if
    } //if
  } //for
  return null;
}

/**
* Get the image workspace.
*/
public ImageWorkspace getImageWorkspace() {
  return imageWorkspace;
}

/**
 * Locates the open descriptive data window and flips its visibility.  Must
 * find a media viewer to query for the data.
 */
  public void openDataWindow() {
    //Find a media viewer for the data:
    OpenImage openImage;
    if (dataWindow == null) {
      debugOut("Opening data window.");
      // The window opens only if some viewer is at front position 0. If none is, dataWindow stays
      // null and nothing is shown.
      for (int i = 0; i < imageWorkspace.getOpenImages().size(); i++) {
        openImage = (OpenImage)imageWorkspace.getOpenImages().elementAt(i);
        if (parentPane.getPosition(openImage.mediaViewer) == 0) {
          dataWindow = new DataWindow(openImage.mediaViewer.getObjectID(),
          openImage.mediaViewer.getImageID(),
          openImage.mediaViewer,
          openImage.mediaViewer.getMiniThumbnail(),
          imageWorkspace, parentPane);
          //save info so can keep up to date
          lastInformationUpdater = openImage.mediaViewer;
          lastObjectID = lastInformationUpdater.getObjectID();
          lastImageID = lastInformationUpdater.getImageID();
          //display the data panel
          parentPane.add(dataWindow, new Integer(JLayeredPane.PALETTE_LAYER.intValue() - 1));
          dataWindow.moveToFront();
          dataWindow.setLocation(dataWindowPosition);
          break;
        }
      }
    } else if (!keepDataWindowOpen) {
      debugOut("Closing data window.");
      //close window and remove the data window.
      try {
        // The position is saved before closing so the next opening reappears in the same place.
        // Any exception from setClosed is ignored, and the reference is cleared either way.
        dataWindowPosition = dataWindow.getLocation();
        dataWindow.setClosed(true);
      } catch (Exception ex) { //catch in case already closed
      }
      dataWindow = null;
    } 
    //data window open or close
  }


/**
* Move to a different thumbnail.
* @param t The thumbnail to show.
*/
  public void showDataWindow(Thumbnail t) {
    // When the window is closed, it is opened for the thumbnail. lastInformationUpdater is null
    // here because the data comes from a thumbnail, not from a viewer, so the next setMediaView()
    // always counts as a change of state.
    if (t != null && dataWindow == null) { 
      //open and no image viewer
      dataWindow = new DataWindow(t,
			      ImageViewer.generateMiniThumbnailImage(
			      t.getThumbnailImage()), imageWorkspace, parentPane); 
      //save info so can keep up to date
      lastInformationUpdater = null;
      lastObjectID = t.getObjectID();
      lastImageID = t.getImageID();
      //display the data panel
      parentPane.add(dataWindow, new Integer(JLayeredPane.PALETTE_LAYER.intValue() - 1));
      dataWindow.moveToFront();
      dataWindow.setLocation(dataWindowPosition);
    } else { //already open so just change value
      // A null thumbnail with no window open does nothing. A non-null one updates the window that
      // is already open.
      if (t != null) { //if thumbnail
          dataWindow.updateInformation(t,
                                      ImageViewer.generateMiniThumbnailImage(
                                      t.getThumbnailImage()));
          dataWindow.moveToFront();
          lastInformationUpdater = null;
          lastObjectID = t.getObjectID();
          lastImageID = t.getImageID();
      } //if thumbnail defined
    }
    debugOut("lastInformationUpdater at end of showDataWindow: " + lastInformationUpdater);
  } //showDataWindow


/**
* Not needed.
*/
public void resolutionChanged(MediaViewer mediaViewer) {
}

/**
* Called when media viewer closing.
*/
public void mediaViewerClosing(MediaViewer mv) {
  // The panel stops listening as the viewer closes, so the closing viewer keeps no reference back
  // to this panel.
  mv.removeMediaViewerListener(this);
}



  /**
   * Constructs the undecorated control panel window.  The default is to
   * position the window in the lower right of the insightWindow.
   * @param workspace the image workspace whose desktop holds this window
   */
  public ControlPanel(ImageWorkspace workspace) {
    super(workspace.getDesktop());
    //set the loading message in the correct language
    setLoadingMessage();         
    this.imageWorkspace = workspace;
    statusBar = workspace.getStatusBar();
    // The data window opens 20 pixels from the top, and 516 pixels (276 + 240) in from the right
    // edge of the desktop.
    dataWindowPosition = new Point(parentPane.getWidth() - 276 - 240,
                           20);
    // Add the control panel's little thumbnail to the list of open thumbnails:
    thumbnail = new ControlPanelThumbnail(statusBar);
    // The control panel's thumbnail is registered with the workspace, so closeWindow() clears it
    // together with the other reference thumbnails.
    workspace.getReferenceThumbnails().addElement(thumbnail);
    Container cp = getContentPane();
    if (InsightConstants.USE_RESOURCE_BUNDLE) {                 //use values in Resource bundle

      controlArrow = this.createRadioButton(CONTROL_ARROW_COMMAND,
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.SELECT_AND_MOVE_IMAGE)
                                              },
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.SELECT_AND_MOVE_IMAGE_TOOL_TIP)
                                              },
                                              "images/passive-arrow.gif",
                                              "images/rollover-arrow.gif",
                                              "images/selected-arrow.gif");
        cp.add(controlArrow);
        theButtons.addElement(controlArrow);

        controlClose = this.createButton(   CONTROL_CLOSE_COMMAND,
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.CLOSE_SELECTED_IMAGE)
                                              },
                                              "images/passive-close.gif",
                                              "images/rollover-close.gif",
                                              "images/selected-close.gif");
        cp.add(controlClose);
        theButtons.addElement(controlClose);

        controlEnlarge = this.createRadioButton(CONTROL_ENLARGE_COMMAND,
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.ZOOM_IN_ON_IMAGES)
                                              },
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.ZOOM_IN)
                                              },
                                              "images/passive-enlarge.gif",
                                              "images/rollover-enlarge.gif",
                                              "images/selected-enlarge.gif");
        cp.add(controlEnlarge);
        theButtons.addElement(controlEnlarge);

        controlReduce = this.createRadioButton( CONTROL_REDUCE_COMMAND,
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.ZOOM_OUT_ON_IMAGES)
                                              },
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.ZOOM_OUT)
                                              },
                                              "images/passive-reduce.gif",
                                              "images/rollover-reduce.gif",
                                              "images/selected-reduce.gif");
        cp.add(controlReduce);
        theButtons.addElement(controlReduce);

        controlInfo = this.createButton(CONTROL_INFO_COMMAND,
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.SHOW_HIDE_DESCRIPTIVE_DATA)
                                              },
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.DESCRIPTIVE_DATA)
                                              },
                                              "images/passive-info.gif",
                                              "images/rollover-info.gif",
                                              "images/selected-info.gif");
        cp.add(controlInfo);
        theButtons.addElement(controlInfo);

        controlPan = this.createRadioButton(CONTROL_PAN_COMMAND,
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.PAN_SCROLL_BY_DRAGGING)
                                              },
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.PAN_SCROLL)
                                              },
                                              "images/passive-pan.gif",
                                              "images/rollover-pan.gif",
                                              "images/selected-pan.gif");
        cp.add(controlPan);
        theButtons.addElement(controlPan);

        controlMaximize = this.createButton( CONTROL_MAXIMIZE_COMMAND,
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.MAXIMIZE_VIEW_OF_IMAGE)
                                              },
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.MAXIMIZE)
                                              },
                                              "images/passive-maximize.gif",
                                              "images/rollover-maximize.gif",
                                              "images/selected-maximize.gif");
        cp.add(controlMaximize);
        theButtons.addElement(controlMaximize);

        controlMinimize = this.createButton( CONTROL_MINIMIZE_COMMAND,
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.MINIMIZE_IMAGE)
                                              },
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.MINIMIZE)
                                              },
                                              "images/passive-minimize.gif",
                                              "images/rollover-minimize.gif",
                                              "images/selected-minimize.gif");
        cp.add(controlMinimize);
        theButtons.addElement(controlMinimize);

        controlPrint = this.createButton( CONTROL_PRINT_COMMAND,
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.PRINT_SELECTED_IMAGE)
                                              },
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.PRINT_UC)
                                              },
                                              "images/passive-print.gif",
                                              "images/rollover-print.gif",
                                              "images/selected-print.gif");
        cp.add(controlPrint);
        theButtons.addElement(controlPrint);

        controlHelp = this.createButton( CONTROL_HELP_COMMAND,
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.HELP_UC)
                                              },
                                              "images/passive-help.gif",
                                              "images/rollover-help.gif",
                                              "images/rollover-help.gif");
        cp.add(controlHelp);
        theButtons.addElement(controlHelp);

        controlShowLinks = this.createButton( CONTROL_SHOW_LINKS_COMMAND,
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.DISPLAY_LINKS_IMAGE)
                                              },
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.DISPLAY_LINKS)
                                              },
                                              "images/passive-show-links.gif",
                                                                                            "images/rollover-show-links.gif",
                                              "images/selected-show-links.gif",
                                                                                            "images/disabled-show-links.gif");

        // Show Links starts disabled; setMediaView() enables it once the current media has links.
        controlShowLinks.setEnabled(false);

        controlEditLinks = this.createButton( CONTROL_EDIT_LINKS_COMMAND, 
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.CREATE_LINKS_IMAGE)
                                              },
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.CREATE_LINKS)
                                              },
                                              "images/passive-edit-links.gif",
                                              "images/rollover-edit-links.gif",
                                              "images/selected-edit-links.gif");


        controlEditLinks.setEnabled(InsightConstants.main.canEditLinks());

        // The order of theButtons sets the two-per-row layout, so the links pair shares one row.
        cp.add(controlShowLinks);
        theButtons.addElement(controlShowLinks);
        cp.add(controlEditLinks);
        theButtons.addElement(controlEditLinks);


        controlMeasurementScale = this.createButton( CONTROL_MEASURE_SCALE_COMMAND, 
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.MEASURE_SCALE_IMAGE)
                                              },
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.MEASURE_SCALE_SELECTED_IMAGE)
                                              },
                                              "images/passive-measurement-scaling.gif",
                                              "images/rollover-measurement-scaling.gif",
                                              "images/selected-measurement-scaling.gif");

        cp.add(controlMeasurementScale);
        theButtons.addElement(controlMeasurementScale);

        // The empty label pads the last row so the grid stays even. It takes the size of the
        // measurement button and the panel background colour.
        JLabel fillLabel = new JLabel(); //add an empty label to fill out the space
        fillLabel.setOpaque(true);
        fillLabel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND); //set to background color of panel
        fillLabel.setSize(controlMeasurementScale.getSize()); //make same size
        cp.add(fillLabel);
        theButtons.addElement(fillLabel);


        controlReturn = this.createButton( CONTROL_RETURN_COMMAND,
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.RETURN_TO_GROUP_WINDOW)
                                              },
                                              "images/passive-return.gif",
                                              "images/rollover-return.gif",
                                              "images/rollover-return.gif");

        // The Return and Minimize/Restore buttons are added to the content pane but not to
        // theButtons, because doLayout() places them separately below the thumbnail.
        cp.add(controlReturn);

        controlMinimizeControl = this.createButton( CONTROL_MINIMIZE_CONTROL, 
                                              new ResourceBundleString[] {
                                                new KeyString(InsightResourceBundle.MINIMIZE_RESTORE)
                                              },
                                              "images/passive-control-minimize.gif",
                                              "images/rollover-control-minimize.gif",
                                              "images/rollover-control-minimize.gif");
    } else {
      controlArrow = this.createRadioButton(CONTROL_ARROW_COMMAND,
                                            "Select and move image",
                                            "images/passive-arrow.gif",
                                            "images/rollover-arrow.gif",
                                            "images/selected-arrow.gif");
      cp.add(controlArrow);
      theButtons.addElement(controlArrow);
      controlClose = this.createButton(CONTROL_CLOSE_COMMAND,
                                       "Close selected image",
                                       "images/passive-close.gif",
                                       "images/rollover-close.gif",
                                       "images/selected-close.gif");
      cp.add(controlClose);
      theButtons.addElement(controlClose);
      controlEnlarge = this.createRadioButton(CONTROL_ENLARGE_COMMAND,
                                              "Zoom in on images centered at click point",
                                              "Zoom in", "images/passive-enlarge.gif",
                                              "images/rollover-enlarge.gif",
                                              "images/selected-enlarge.gif");
      cp.add(controlEnlarge);
      theButtons.addElement(controlEnlarge);
      controlReduce = this.createRadioButton(CONTROL_REDUCE_COMMAND,
                                             "Zoom out on images centered at click point",
                                             "Zoom out",
                                             "images/passive-reduce.gif",
                                             "images/rollover-reduce.gif",
                                             "images/selected-reduce.gif");
      cp.add(controlReduce);
      theButtons.addElement(controlReduce);
      controlInfo = this.createButton(CONTROL_INFO_COMMAND,
                                      "Show/hide descriptive data",
                                      "Descriptive data",
                                      "images/passive-info.gif",
                                      "images/rollover-info.gif",
                                      "images/selected-info.gif");
      cp.add(controlInfo);
      theButtons.addElement(controlInfo);
      controlPan = this.createRadioButton(CONTROL_PAN_COMMAND,
                                          "Pan or scroll by clicking and dragging",
                                          "Pan/scroll", "images/passive-pan.gif",
                                          "images/rollover-pan.gif", "images/selected-pan.gif");
      cp.add(controlPan);
      theButtons.addElement(controlPan);
      controlMaximize = this.createButton(CONTROL_MAXIMIZE_COMMAND,
                                          "Maximize view of image",
                                          "Maximize",
                                          "images/passive-maximize.gif",
                                          "images/rollover-maximize.gif",
                                          "images/selected-maximize.gif");
      cp.add(controlMaximize);
      theButtons.addElement(controlMaximize);
      controlMinimize = this.createButton(CONTROL_MINIMIZE_COMMAND,
                                          "Minimize view of image",
                                          "Minimize",
                                          "images/passive-minimize.gif",
                                          "images/rollover-minimize.gif",
                                          "images/selected-minimize.gif");
      cp.add(controlMinimize);
      theButtons.addElement(controlMinimize);
      controlPrint = this.createButton(CONTROL_PRINT_COMMAND,
                                       "Print selected image",
                                       "Print",
                                       "images/passive-print.gif",
                                       "images/rollover-print.gif",
                                       "images/selected-print.gif");
      cp.add(controlPrint);
      theButtons.addElement(controlPrint);
      controlHelp = this.createButton(CONTROL_HELP_COMMAND,
                                      "Help",
                                      "images/passive-help.gif",
                                      "images/rollover-help.gif",
                                      "images/rollover-help.gif");
      cp.add(controlHelp);
      theButtons.addElement(controlHelp);

      controlShowLinks = this.createButton(CONTROL_SHOW_LINKS_COMMAND,
                                       "Display the links for the current image.",
                                       "Display links",
                                       "images/passive-show-links.gif",
                                       "images/rollover-show-links.gif",
                                       "images/selected-show-links.gif",
                                       "images/disabled-show-links.gif");
      controlShowLinks.setEnabled(false);
      controlEditLinks = this.createButton(CONTROL_EDIT_LINKS_COMMAND,
                                       "Create/Edit the links for the current image.",
                                       "Create/Edit links",
                                       "images/passive-edit-links.gif",
                                       "images/rollover-edit-links.gif",
                                       "images/selected-edit-links.gif");


      controlEditLinks.setEnabled(InsightConstants.main.canEditLinks());
      
      cp.add(controlShowLinks);
      theButtons.addElement(controlShowLinks);
      cp.add(controlEditLinks);
      theButtons.addElement(controlEditLinks);


      controlMeasurementScale = this.createButton( CONTROL_MEASURE_SCALE_COMMAND,
                                              "Measure and scale the current image.",
                                              "Measure/Scale selected image",
                                              "images/passive-measurement-scaling.gif",
                                              "images/rollover-measurement-scaling.gif",
                                              "images/selected-measurement-scaling.gif");
      cp.add(controlMeasurementScale);
      theButtons.addElement(controlMeasurementScale);
      JLabel fillLabel = new JLabel(); //add an empty label to fill out the space
      fillLabel.setOpaque(true);
      fillLabel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND); //set to background color of panel
      fillLabel.setSize(controlMeasurementScale.getSize()); //make same size
      cp.add(fillLabel);
      theButtons.addElement(fillLabel);
      controlReturn = this.createButton( CONTROL_RETURN_COMMAND,
                                              "Return to Group Window",
                                              "images/passive-return.gif",
                                              "images/rollover-return.gif",
                                              "images/rollover-return.gif");
      cp.add(controlReturn);
      controlMinimizeControl = this.createButton( CONTROL_MINIMIZE_CONTROL,
                                            "Minimize/Restore tool bar",
                                            "images/passive-control-minimize.gif",
                                            "images/rollover-control-minimize.gif",
                                            "images/rollover-control-minimize.gif");

      // A second Return button replaces the first reference, so the first one stays in the content
      // pane, and only the second one is moved by minimize() and restore().
      controlReturn = this.createButton( CONTROL_RETURN_COMMAND,
                                              "Return to Group Window",
                                              "images/passive-return.gif",
                                              "images/rollover-return.gif",
                                              "images/rollover-return.gif");
      cp.add(controlReturn);
    } //use resource bundle
    cp.add(controlMinimizeControl);
    cp.add(thumbnail);
    // The ButtonGroup makes the tool buttons mutually exclusive, and the arrow tool starts
    // selected.
    group = new ButtonGroup();
    group.add(controlArrow);
    group.add(controlEnlarge);
    group.add(controlReduce);
    group.add(controlPan);
    group.add(controlMaximize);
    group.add(controlMinimize);
    controlArrow.setSelected(true);

    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      CaptionListener c = new CaptionListener(statusBar,
        new ResourceBundleString[] {new KeyString(InsightResourceBundle.MOVE_THE_TOOLBAR)});
      controlGrip.addMouseListener(c);
    } else {
      CaptionListener c = new CaptionListener(statusBar, "Move the tool bar");
      controlGrip.addMouseListener(c);
    } //use resource bundle
    doLayout();
    this.restore();
    // The panel is placed 30 pixels in from the bottom-right corner of the desktop, using the size
    // set by the layout and restore() calls above.
    setLocation(parentPane.getWidth() - getWidth() - 30,
                parentPane.getHeight() - getHeight() - 30);
  }

/**
* If not open connect, otherwise, close.
*/
  public void measurementAndScaling() {
    if (msTool == null) {
      ImageViewer imageViewer = getActiveImageViewer();
      // Without an active ImageViewer nothing opens and msTool stays null.
      if (imageViewer != null) {
        msTool = new MeasurementScalingTool(imageWorkspace, imageViewer);
        parentPane.add(msTool, new Integer(JLayeredPane.PALETTE_LAYER.intValue() - 1));
        msTool.moveToFront();
        if (msToolPosition == null) {
          // On first opening, the tool goes 20 pixels from the top and right edges, with 365 taken
          // as its width. Later openings reuse the position it was closed at.
          msToolPosition = new Point(parentPane.getWidth() - 365 - 20, 20);
        }
        msTool.setLocation(msToolPosition);
      }
    } else {
      msToolPosition = msTool.getLocation();
      msTool.closeWindow();
      msTool = null;
    }
  } //measurementAndScaling

/**
 * Handles printing the current image.  The image MUST be an image object, not
 * one of the other types of media!
 */
  public void printImage() {
    //find the selected image viewer:
    OpenImage openImage;
    for (int i = 0; i < imageWorkspace.getOpenImages().size(); i++) {
      openImage = (OpenImage)imageWorkspace.getOpenImages().elementAt(i);
      // Only the front-most ImageViewer is printed; any other media type at position 0 is skipped
      // without a message.
      if (openImage.mediaViewer instanceof ImageViewer) { //check for correct object
        if (parentPane.getPosition(openImage.mediaViewer) == 0) {
          ImageViewer imageViewer = (ImageViewer)openImage.mediaViewer;
          // Printing needs at least one image file; a viewer with null or empty imageFiles only
          // logs a message.
          if (imageViewer.imageFiles != null && imageViewer.imageFiles.length > 0) {
            Frame frame = new Frame();
            PrintJob printJob = Toolkit.getDefaultToolkit().getPrintJob(frame,
                                "Image", Insight.PRINT_PREFERENCES);
            if (printJob != null) { //printer obtained
              try {
                Dimension dim = printJob.getPageDimension();
                printJob.getPageResolution();
                int margin_x = dim.width / 16;
                int margin_y = dim.height / 22;
                ImageFile imageFile;
                // DEFAULT_VIEW_RESOLUTION is used as an index into imageFiles only when it is in
                // range; otherwise the last entry is taken, which the code treats as the smallest
                // resolution.
                if (CollectionConfiguration.DEFAULT_VIEW_RESOLUTION <
                      imageViewer.imageFiles.length) {
                  imageFile = imageViewer.imageFiles[CollectionConfiguration.DEFAULT_VIEW_RESOLUTION];
                } else { //use smallest
                  imageFile = imageViewer.imageFiles[imageViewer.imageFiles.length - 1];
                } //which resolution
                String imageURLString = "";
                Image image = null;
                // Format 2 images are fetched as tiles from the collection server rather than
                // loaded from a URL, and only the first tile's JPEG data is ever printed.
                if (imageFile.format == ImageFile.IMAGE_TYPE_JTIP) { //JTIP image
                  // Only the first tile is printed for JTIP images.
                  InsightJtipImage jtipImage = (InsightJtipImage)imageFile;
                  Vector tileList = null;
                  // With more than one tile, a one-element list is built so that only the first
                  // tile is requested from the server.
                  if (jtipImage.getTiles().size() > 1) {
                    debugOut(
                      "ControlPanel.printImage(): Multiple tiles found for image '" +
                      imageViewer.getImageID() + "'.");
                    tileList = new Vector();
                    tileList.addElement(jtipImage.getTiles().firstElement());
                  }
                  else {
                    tileList = jtipImage.getTiles();
                  } 

                  // Fetch the tile data from the collection server:
                  InsightSmartClient client = new InsightSmartClient(
                    CollectionConfiguration.SELECTED_COLLECTIONS, imageViewer);
                  if ( client.isConnectionGood(imageViewer) ) {
                    Vector tileData = client.getJtipImageData(tileList,null);
                    // The image stays null when no tile data comes back, when the list is empty or
                    // when the first tile has no JPEG data; the null check further down then skips
                    // printing.
                    if (tileData!=null && tileData.size()>0 &&
                        ((InsightJtipTile)tileData.firstElement()).getJpegData()!=null) {
                      // Create the image from JPEG data.
                      image = Toolkit.getDefaultToolkit().createImage(
                          ((InsightJtipTile)tileData.firstElement()).getJpegData());
                    }
                    else {
                      debugOut(
                      "ControlPanel.printImage(): JTIP image '" +
                      imageViewer.getImageID() + "' data not loaded.");
                    }
                  }
                  else {
                    debugOut("ControlPanel.printImage(): Unable to contact " +
                             "collection server.");
                  }
                  // Cleanup:
                  client.closeConnections();
                  client = null;
                }
                else { //load directly from the file URL
                  imageURLString = imageFile.URL;
                  image = Toolkit.getDefaultToolkit().getImage(
                          new URL(imageURLString));
                }
                if (image != null) { //yes, define
                  ImageWaiter waiter = new ImageWaiter();
                  int width = image.getWidth(waiter);
                  int height = image.getHeight(waiter);
                  // A negative width means the image is not loaded yet; the loop polls every 100
                  // ms until the waiter reports done, and it has no timeout.
                  if (width < 0) { //does not know width, need to obtain to print
                    while (!waiter.isDone()) {
                      try {
                        Thread.sleep(100);
                      } catch (InterruptedException ie) {
                      }
                    } //wait till image renders - kind of silly busy wait
                  }
                  // Width and height are read again after the wait because the first reads may
                  // have returned -1.
                  width = image.getWidth(waiter);
                  height = image.getHeight(waiter);
                  Graphics graphics = printJob.getGraphics();
                  // The descriptive text starts 10 pixels below the top margin, with 16 pixels per
                  // line; null lines still take their 16 pixels so the rows stay aligned. The
                  // image is drawn below the last line.
                  int current_y = margin_y + 10;
                  graphics.setFont(CollectionConfiguration.
                                   PRINT_HEADLINE);
                  String[] information = imageViewer.getThumbnail().getInformation();
                  for (int j = 0; j < information.length; j++) {
                    if (information[j] != null) { //not null so print
                      graphics.drawString(information[j], margin_x, current_y);
                    } //if
                    current_y += 16;
                  } //for j information
                  graphics.drawImage(image, margin_x, current_y, waiter);
                  graphics.dispose(); //done with page
                } else { //image not defined
                  debugOut("ControlPanel.printImage(): Image '" +
                           imageViewer.getImageID() + "' not defined.");
                }
              } //try
              catch (MalformedURLException mue) {
                //failed to print image
              } //catch URL
              // end() runs after both a normal print and a MalformedURLException, so the print job
              // is always finished once it is obtained.
              printJob.end(); //print job finished
            } //printer obtained
          } //if image files and correct at least once
          else { //missing imageFiles
        debugOut("ControlPanel.printImage(): Missing image files for image '" +
                 imageViewer.getImageID() + "'.");
          } //missing image files
        } //correct object
      } //if - right media viewer
    } //for - through open images
  } //printImage

//********************************************************************************************
  /**
   * Sends the given debug message to Debug with importance 2.
   * @param sMsg Output string
   */
  public static void debugOut(String sMsg) { //debugOut
    ControlPanel.debugOut(sMsg, 2);
  } //debugOut

//********************************************************************************************
  /**
   * Sends the given debug message to Debug
   * @param sMsg the message to send.
   * @param importance the importance of the message.
   */
  public static void debugOut(String sMsg, int importance) { //debugOut
    Debug.debugOut("ControlPanel: " + sMsg, importance);
  } //debugOut
  
  /**
   * Maximizes the image to take up the entire insightWindow or returns it to
   * it's previous size.
   * @param max boolean - true to maximize and false to return to normal sized
   */
  public void maximizeWindow(boolean max) {
    for (int i = 0; i < imageWorkspace.getOpenImages().size(); i++) {
      OpenImage o = (OpenImage)imageWorkspace.getOpenImages().elementAt(i);
      //Locate the media viewer to act upon based on your position relative
      //to the parent JDesktopPane.
      if (o.mediaViewer instanceof ImageViewer) {
        if (parentPane.getPosition(o.mediaViewer) == 0) {
          ImageViewer iv = (ImageViewer)o.mediaViewer;
          if (max) {
            iv.maximize();
          } else {
            iv.minimize();
          } //maxmize
          break;
        } //if - correct position
      } //if - image viewer
    }
  }

  /**
   * Returns the minimum size for this window
   * @return Dimension the minimum size for this window
   */
  public Dimension getMinimumSize() {
    // The minimum size is the grip strip: 74 x 18.
    return new Dimension(CONTROL_PANEL_WIDTH, CONTROL_GRIP_HEIGHT);
  }



  /**
   * Close the current media viewer.
   */
  public void closeWindow() {
    // With Shift held, every image viewer is closed; otherwise only the front-most viewer is
    // closed and removed from the open list.
    if (imageWorkspace.isShiftKeyDepressed() && imageWorkspace.isOpenImageViewers()) {
       imageWorkspace.removeAllImageViewers();
    }
    else { //normal close
      for (int i = 0; i < imageWorkspace.getOpenImages().size(); i++) {
        OpenImage o = (OpenImage)imageWorkspace.getOpenImages().elementAt(i);

        //Locate the media viewer to act upon based on your location relative
        //to the parent JDesktopPane.
        if (parentPane.getPosition(o.mediaViewer) == 0) {
          o.mediaViewer.close();
          imageWorkspace.getOpenImages().removeElement(o);
          break;
        }
      }
    } //shift key held down so close all, else close one
    //move to next in list
    for (int i = 0; i < imageWorkspace.getOpenImages().size(); i++) {
      OpenImage o = (OpenImage)imageWorkspace.getOpenImages().elementAt(i);
      //Locate the media viewer to act upon based on your location relative
      //to the parent JDesktopPane.
      if (parentPane.getPosition(o.mediaViewer) == 0) {
        o.mediaViewer.setActive();
		return;                                    //move to new
      }
    }
    //no other image viewers left, clear the reference thumbnails

    ControlPanelThumbnail referenceThumbnail;
    for (int i = 0; i < imageWorkspace.getReferenceThumbnails().size(); i++) {
      referenceThumbnail = (ControlPanelThumbnail)imageWorkspace.getReferenceThumbnails().elementAt(i);
      referenceThumbnail.clearView();
    }
    //update windows and clear out status bar
    allMediaViewersClosed();              
    imageWorkspace.getLargeThumbnailFrame().setVisible(false);
    statusBar.updateStatus("");
  } //closeWindow

  /**
   * Stops the flashing messages, if that is currently in progress.
   */
  protected void stopFlashingMessages() {
    if (statusFlasher != null) {
      statusFlasher.setKeepGoing(false);
    }
    // Setting the flasher to null lets flashMessages() start a new one even for the same message
    // array.
    statusFlasher = null;
  } //stopFlashingMessages

  /**
   * Not needed.
   */
  public void updateMediaView(MediaViewer mediaViewer) {
  } //updateMediaView

//*********************************************************************************************
  /**
   * Sets the status message in the status area to the given string.
   */
  public void setStatusText(String statusMsg) {
    statusBar.updateStatus(statusMsg);
  } //setStatusText

  /**
   * Creates a button object for the control panel.
   * @param actionCommand the command sent by the action event
   * @param caption the caption displayed at the bottom of the
   *        insightWindow when the mouse is over this button
   * @param toolTipText tool tip text when mouse is over image
   * @param imageURLString the path to the image to place on this button
   * @param rolloverImageURLString the path to the image to place on this button
   * @param pressedImageURLString the path to the image to place on this button
   */
  protected JButton createButton(final String actionCommand,  final String caption, final String toolTipText,
                                 final String imageURLString,
                                 final String rolloverImageURLString,
                                 final String pressedImageURLString) {
    
    // The normal image is also passed as the disabled icon, so a disabled button looks the same as
    // an enabled one.
    ImageIcon image = InsightConstants.main.createImage(imageURLString);
    return createButton(actionCommand, caption, toolTipText, image,
                 InsightConstants.main.createImage(rolloverImageURLString),
                 InsightConstants.main.createImage(pressedImageURLString), image);
  }
}
