/*
 * Palette window that creates and edits three link kinds on one image viewer: type 1 annotation, 2
 * media (image) and 3 web. The constructor builds every control once and starts link election on
 * the viewer. A new-link command or editLinkSelected then binds theLink and lays out the matching
 * controls in commandSubPanel. Point setting and media selection are modes flagged by settingPoint
 * and selectingLinkedMedia and finished in mousePressedOnMedia. Document edits and the
 * author-fields window feed phase1LinkDataReceived and areRequiredAuthorFieldsSet, which
 * determineLinkReadyToSave combines to enable save. Save, delete, cancel and viewer switches end
 * in resetLinkEditorWindow, which needs imageViewer to be non-null.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileWriter;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import luna.MetalButtonUI;
import luna.MetalRadioButtonUI;

/**
 * The window is its own listener for button actions, combo selections, document edits, URL field
 * keys and media viewer clicks, so each handler branches on the event source or the action
 * command.
 */
class LinkEditorWindow extends ImageWorkspacePaletteWindow implements ActionListener,ItemListener,DocumentListener,KeyListener,MediaViewerToolListener {

  /**
   * Only a prefix: the new-link buttons append the link type, e.g. "new-link-2", and
   * actionPerformed parses the remainder as an int to pick the type.
   */
  public static final String NEW_LINK_COMMAND="new-link-";
  public static final String CLOSE_COMMAND="close-window";
  public static final String SAVE_COMMAND="save-link";
  public static final String DELETE_COMMAND="delete-link";
  public static final String CANCEL_COMMAND="cancel-link";
  public static final String SET_POINT_COMMAND="set-link-point";
  public static final String SET_RECT_COMMAND="set-link-rect";
  public static final String SET_DISPLAY_MODE_ICON="set-display-mode-icon";
  public static final String SET_DISPLAY_MODE_IMMEDIATE="set-display-mode-immediate";
  public static final String SELECT_IMAGE_COMMAND="select-second-image";
  public static final String WEB_BROWSER_COMMAND="browser-window";
  public static final String SHOW_LINK_INFO_COMMAND="show-link-info";

  /**
   * Fixed width used for the window, the stacked panels, the author fields window and the URL
   * field bounds; every hand-placed control computed from it moves if it changes.
   */
  public static final int LINK_EDITOR_WIDTH=285;
  /**
   * Vertical gap between the stacked panels, also added once to each command panel's height;
   * SPACING separates controls within a panel.
   */
  public static final int PANEL_SPACING=2;
  public static final int SPACING=5;
  public static final int AUTHOR_FIELDS_HEIGHT=189;


  /**
   * Index order matters: fontMenu and sizeMenu are built from these arrays, and itemStateChanged
   * maps a selected index straight back into them. FONT_SIZES[4], which is 12, is the default
   * annotation size.
   */
  public static final String FONT_NAMES[]={
    "Dialog","Monospaced","SansSerif","Serif"
  };
  public static final Integer FONT_SIZES[]={
    new Integer(8),new Integer(9),new Integer(10),
    new Integer(11),new Integer(12),new Integer(13),
    new Integer(14),new Integer(15)
  };
  /**
   * Not final: when the resource bundle is in use, the constructor replaces it with localized
   * names but keeps the same colors in the same order. Index 0 is the annotation default, 1 the
   * media link default and 2 the web link default.
   */
  public static ColorNameTuple COLORS[]={
    new ColorNameTuple("Blue",new Color(5,145,252)),
    new ColorNameTuple("Orange",CollectionConfiguration.HIGHLIGHT_COLOR),
    new ColorNameTuple("Yellow",new Color(255,244,0)),
    new ColorNameTuple("Lime Green",new Color(125,198,34)),
    new ColorNameTuple("Red",new Color(254,0,1)),
    new ColorNameTuple("Turquoise",new Color(1,255,255)),
    new ColorNameTuple("Magenta",new Color(255,0,254)),
    new ColorNameTuple("Light Blue",new Color(159,207,243)),
    new ColorNameTuple("Mauve",new Color(149,150,198)),
    new ColorNameTuple("Tan",new Color(201,164,111)),
    new ColorNameTuple("Olive",new Color(168,165,2))
  };

  /**
   * Shared with the three link editor button classes for disabled borders, and given to the Metal
   * UIs as the disabled text color.
   */
  public static final Color DISABLED_COLOR=new Color(138,138,138);

  protected ImageWorkspace imageWorkspace;
  protected ImageViewer imageViewer;
  protected StatusBar statusBar;

  // default gui components
  protected JButton closeButton;
  protected JButton newAnnotation;
  protected JButton newImage;
  protected JButton newWeb;

  // link type panel
  protected JPanel commandPanel;
  protected JPanel commandSubPanel;

  // instruction bar
  protected JPanel instructionBar;
  protected JLabel instruction;

  // link info bar
  protected JPanel linkInfoBar;
  protected JLabel linkInfoLabel;
  protected JLabel findButton;
  protected JButton showLinkInfoButton;
  protected LinkAuthorFieldsWindow authorFieldsWindow;

  /**
   * Whether the link info bar and the author fields window currently take space in the window; the
   * show methods toggle these flags and size the window from them.
   */
  protected boolean linkInfoBarShown=false;
  protected boolean authorFieldsWindowShown=false;
  /**
   * True until the first new link, which fully resets the author fields; later links keep what was
   * typed and refresh only type, username and date.
   */
  protected boolean isInitialLink=true;
  /**
   * Save needs both flags: the required author fields are filled (set through
   * setRequiredAuthorFieldsSet), and phase-1 data is present. Depending on the type, that data is
   * annotation text, a linked media viewer or a web address.
   */
  protected boolean areRequiredAuthorFieldsSet=false;
  protected boolean phase1LinkDataReceived=false;

  // annotation link components
  protected JLabel setLinkLabel;
  protected JButton setPointButton;
  protected JButton saveButton;
  protected JButton deleteButton;
  protected JButton cancelButton;
  protected JLabel selectFontLabel;
  protected JLabel selectColorLabel;
  protected JLabel selectSizeLabel;
  protected JLabel displayModeLabel;
  protected JComboBox fontMenu;
  protected JComboBox colorMenu;
  protected JComboBox sizeMenu;

  // image link components
  protected JLabel selectImgLabel;
  protected JButton selectImgButton;
  protected JLabel linkedImgThumbLabel;

  // web link components
  protected JLabel urlEntryLabel;
  protected JTextField urlEntryField;
  protected JButton browseButton;

  /**
   * The link being created or edited. Reset does not clear it, so it is null only before the first
   * link.
   */
  protected Link theLink=null;
  /**
   * True while theLink has never been saved. Cancel and viewer switches then remove it from the
   * viewer instead of rolling it back, and deleteLink skips the store.
   */
  protected boolean newLink=false;
  /**
   * Armed by the point command and consumed by the next press on this window's own viewer in
   * mousePressedOnMedia.
   */
  protected boolean settingPoint=false;
  /**
   * Armed by the select-media command. The next press on a different viewer picks the linked
   * media, and setImageViewer ignores viewer changes while this is set.
   */
  protected boolean selectingLinkedMedia=false;
  /**
   * Region of an existing link when editing began. saveLink compares against it to detect a move,
   * and deleteLink restores it so the stored record is found.
   */
  protected Rectangle initialRegion=null;

  protected LinkSaveWindow saveWindow=null;
  protected boolean saveWindowShown=false;
  /**
   * Window height without the author fields window and the link info bar; the show methods grow
   * from it or shrink back to it.
   */
  protected int startingWindowHeight;

  /**
   * Message overlay parts, created together on the first showMessage call and reused afterwards.
   */
  protected JPanel protectiveCover=null;
  protected JPanel messageWindow=null;
  protected JTextArea messageBox=null;
  protected JButton okButton=null;

  /**
   * Not read by the constructor's color table, which fetches the bundle into a local of the same
   * name.
   */
  InsightResourceBundle irb = null;

  /**
   * Needs iv to be non-null, because it registers with the viewer and ends by starting link
   * election on it. Labels and the color table come from the resource bundle when
   * USE_RESOURCE_BUNDLE is set, and from plain English text otherwise.
   */
  public LinkEditorWindow(ImageWorkspace iws,ImageViewer iv) {
    super(iws.getDesktop());
    irb = InsightConstants.main.getInsightResourceBundle();

    CaptionListener cl;

    imageWorkspace=iws;
    statusBar=iws.getStatusBar();
    imageViewer=iv;

    if (InsightConstants.USE_RESOURCE_BUNDLE) {

      setLinkLabel=createLabel(new ResourceBundleString[] {
                                 new KeyString(InsightResourceBundle.SET_LINK)
                               });

      selectFontLabel=createLabel(new ResourceBundleString[] {
                                    new KeyString(InsightResourceBundle.SELECT_FONT)
                                  });

      selectColorLabel=createLabel(new ResourceBundleString[] {
                                     new KeyString(InsightResourceBundle.SELECT_COLOR)
                                   });

      selectSizeLabel=createLabel(new ResourceBundleString[] {
                                    new KeyString(InsightResourceBundle.SELECT_SIZE)
                                  });

      displayModeLabel=createLabel(new ResourceBundleString[] {
                                     new KeyString(InsightResourceBundle.DISPLAY_MODE)
                                   });

      urlEntryLabel=createLabel(new ResourceBundleString[] {
                                  new KeyString(InsightResourceBundle.ENTER_WEB_ADDRESS_COLON)
                                });

      selectImgLabel=createLabel(new ResourceBundleString[] {
                                   new KeyString(InsightResourceBundle.THE_LINKED_MEDIA)
                                 });
      InsightResourceBundle irb = InsightConstants.main.getInsightResourceBundle();
      // Same colors in the same order as the static default; only the display names are localized,
      // so index-based lookups keep working.
      COLORS = new ColorNameTuple[] {
        new ColorNameTuple(irb.get(InsightResourceBundle.BLUE),
                           new Color(5,145,252)),
        new ColorNameTuple(irb.get(InsightResourceBundle.ORANGE),
                           CollectionConfiguration.HIGHLIGHT_COLOR),
        new ColorNameTuple(irb.get(InsightResourceBundle.YELLOW),
                           new Color(255,244,0)),
        new ColorNameTuple(irb.get(InsightResourceBundle.LIME_GREEN),
                           new Color(125,198,34)),
        new ColorNameTuple(irb.get(InsightResourceBundle.RED),
                           new Color(254,0,1)),
        new ColorNameTuple(irb.get(InsightResourceBundle.TURQUOISE),
                           new Color(1,255,255)),
        new ColorNameTuple(irb.get(InsightResourceBundle.MAGENTA),
                           new Color(255,0,254)),
        new ColorNameTuple(irb.get(InsightResourceBundle.LIGHT_BLUE),
                           new Color(159,207,243)),
        new ColorNameTuple(irb.get(InsightResourceBundle.MAUVE),
                           new Color(149,150,198)),
        new ColorNameTuple(irb.get(InsightResourceBundle.TAN),
                           new Color(201,164,111)),
        new ColorNameTuple(irb.get(InsightResourceBundle.OLIVE),
                           new Color(168,165,2))
      };
    }
    else {
      setLinkLabel=createLabel("Set link:");
      selectFontLabel=createLabel("Select font:");
      selectColorLabel=createLabel("Select color:");
      selectSizeLabel=createLabel("Select size:");
      displayModeLabel=createLabel("Display mode:");
      urlEntryLabel=createLabel("Enter the web address:");
      selectImgLabel=createLabel("The linked media:");
    }

    // Registers this window with the viewer; resetLinkEditorWindow repeats this, and closeWindow
    // clears it by passing null.
    imageViewer.setLinkEditorWindow(this);

    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      cl=new CaptionListener(statusBar,new ResourceBundleString[] {new KeyString
          (InsightResourceBundle.MOVE_LINK_WINDOW)});
    }
    else {
      cl=new CaptionListener(statusBar,"Move the link editor window.");
    }
    // The grip shows no text; the CaptionListener posts the move-window caption to the status bar.
    controlGrip.setText("");
    controlGrip.addMouseListener(cl);

    // add the close button
    ImageIcon ii1=PresentationWindow.PASSIVE_CLOSE_ICON;
    // The rollover icon doubles as the pressed icon.
    ImageIcon ii2=PresentationWindow.ROLLOVER_CLOSE_ICON;
    ImageIcon ii3=PresentationWindow.ROLLOVER_CLOSE_ICON;
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      closeButton=createImageButton(ii1,ii2,ii3,CLOSE_COMMAND,"");
      ((LocaleAwareJButton)closeButton).setToolTipText(new KeyString
          (InsightResourceBundle.CLOSE_LINKING_EDITOR_WINDOW));
      cl=new CaptionListener
         (statusBar,
          new ResourceBundleString[] {
           new KeyString(InsightResourceBundle.CLOSE_THE_LINKING_EDITOR_WINDOW)});
      closeButton.addMouseListener(cl);
    }
    else {
      closeButton=createImageButton(ii1,ii2,ii3,CLOSE_COMMAND);
      closeButton.setToolTipText("Close linking editor window");
      cl=new CaptionListener(statusBar,"Close the linking editor window.");
      closeButton.addMouseListener(cl);
    }
    // BorderLayout on the grip pins the close button to its right edge.
    controlGrip.setLayout(new BorderLayout(0,0));
    controlGrip.add(closeButton,BorderLayout.EAST);

    // Must run before the height sum, which reads the sizes of the panels it creates.
    createComponents();
    // 24 covers the 18-pixel control grip plus the three 2-pixel PANEL_SPACING gaps that doLayout
    // leaves between the stacked panels: 18 + 3 × 2 = 24.
    startingWindowHeight=
      24
      +commandPanel.getHeight()
      +commandSubPanel.getHeight()
      +instructionBar.getHeight();
    setSize(LINK_EDITOR_WIDTH,startingWindowHeight);

    // The author fields start visible: this adds their height plus PANEL_SPACING to the window and
    // pins them to its bottom.
    showAuthorFields(true);

    // The viewer stays in election mode until a new link is started or an existing one is picked;
    // both paths call endLinkElection.
    imageViewer.beginLinkElection();

  }
  public static void debugOut(String line) {
    // Default debug level is 2; the two-argument form prefixes every message with the class name
    // before passing it to Debug.
    debugOut(line,2);
  } public static void debugOut(String line,int debugLevel) {
    Debug.debugOut("LinkEditorWindow: "+line,debugLevel);
  }
  /**
   * Closes of other viewers are ignored; for its own viewer, the current link is discarded or
   * rolled back and the window resets.
   */
  public void imageViewerClosed(ImageViewer iv) {
    if(imageViewer==iv) {
      cancel();
    }
  }

  /**
   * Tears down in order: clear both modes, unregister from the viewer, end any media election,
   * drop the tool and document listeners, then null the viewer and close the frame. Any exception
   * stops the remaining steps and is only logged.
   */
  public void closeWindow() {
    try {
      settingPoint=false;
      selectingLinkedMedia=false;

      if(imageViewer!=null) {
        imageViewer.setLinkEditorWindow(null);
      }
      imageWorkspace.endMediaViewerElection(this);

      if(imageViewer!=null) {
        imageViewer.removeMediaViewerToolListener(this);
      }

      if(theLink!=null) {
        if(theLink.getLinkType()==1) { // annotation link
          ((AnnotationLink) theLink).removeDocumentListener(this);
        }
      }
      // Nulled only after every call that still needs the viewer.
      imageViewer=null;
      super.setClosed(true);
    } catch (Exception e) {
      debugOut("Exception while closing window: "+e);
    }
  }
  /**
   * Attribute changes do not alter the text length, so they cannot change save readiness.
   */
  public void changedUpdate(DocumentEvent e) {}
  /**
   * Receives edits from both the annotation's document (registered in createNewLink and
   * editLinkSelected) and urlEntryField's document, and assumes theLink is set. For a web link,
   * the field text is copied into the link on every keystroke. For either type, non-empty text
   * counts as phase-1 data.
   */
  public void insertUpdate(DocumentEvent e) {
    if(theLink.getLinkType()==1) { // annotation link
      phase1LinkDataReceived=((AnnotationLink) theLink).getText().length()>0;
    }
    else if(theLink.getLinkType()==3) { // web link
      ((WebLink) theLink).setWebAddress(urlEntryField.getText());

      phase1LinkDataReceived=urlEntryField.getText().length()>0;

    }
    determineLinkReadyToSave();
  }
  /**
   * Mirror of insertUpdate for deletions, so removing the last character turns save off again.
   */
  public void removeUpdate(DocumentEvent e) {
    if(theLink.getLinkType()==1) { // annotation link
      phase1LinkDataReceived=((AnnotationLink) theLink).getText().length()>0;
    }
    else if(theLink.getLinkType()==3) { // web link
      ((WebLink) theLink).setWebAddress(urlEntryField.getText());

      phase1LinkDataReceived=urlEntryField.getText().length()>0;

    }
    determineLinkReadyToSave();
  }
  /**
   * Stores the author-field state and immediately re-evaluates the save button.
   */
  public void setRequiredAuthorFieldsSet(boolean isSet) {
    areRequiredAuthorFieldsSet=isSet;
    determineLinkReadyToSave();
  }
  protected void determineLinkReadyToSave() {
    determineLinkReadyToSave(true);
  }
  /**
   * No phase-1 data disables save and leaves the instruction alone. Data with missing author
   * fields disables save and names the next required field. Both present enables save and, only
   * when isSettingInstruction is true, shows the save prompt; editLinkSelected passes false to
   * keep its edit message.
   */
  protected void determineLinkReadyToSave(boolean isSettingInstruction) {
    if(phase1LinkDataReceived) {
      if(areRequiredAuthorFieldsSet) {
        if(isSettingInstruction) {
          if (InsightConstants.USE_RESOURCE_BUNDLE) {
            ((LocaleAwareJLabel) instruction).
            setText(new ResourceBundleString[] {
                      new KeyString(InsightResourceBundle.SAVE_LINK_CLICK_SAVE)});
            ((LocaleAwareJLabel) instruction).setFont(InsightResourceBundle.BUTTON_FONT);
          }
          else {
            instruction.setText("Save the link. Click 'save' button.");
          }
        }
        saveButton.setEnabled(true);
      }
      else {
        // This prompt is set whatever isSettingInstruction says, so it can replace the edit
        // message while author fields are incomplete.
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          ((LocaleAwareJLabel) instruction).
          setText(new ResourceBundleString[] {
                    (new KeyString(InsightResourceBundle.FILL_IN_THE)),
                    new ValueString(""+authorFieldsWindow.getNextRequiredFieldName()),
                    (new KeyString(InsightResourceBundle.SPACE_CHAR)),
                    (new KeyString(InsightResourceBundle.FIELD_PERIOD))
                  });
          ((LocaleAwareJLabel) instruction).setFont(InsightResourceBundle.BUTTON_FONT);
        }
        else {
          instruction.
          setText("Fill in the "+authorFieldsWindow.getNextRequiredFieldName()+" field.");
        }
        saveButton.setEnabled(false);
      }
    }
    else {
      saveButton.setEnabled(false);
    }
  }
  /**
   * Controls are placed by hand with setLocation, so each label gets its size here: preferred
   * width and a fixed MENU_HEIGHT height.
   */
  protected JLabel createLabel(String labelText) {
    JLabel labelReturn=new JLabel(labelText,JLabel.LEFT);
    labelReturn.setOpaque(false);
    labelReturn.setForeground(CollectionConfiguration.TEXT_COLOR);
    labelReturn.setFont(CollectionConfiguration.BUTTON_FONT);
    labelReturn.setSize(labelReturn.getPreferredSize().width,CollectionConfiguration.MENU_HEIGHT);
    return(labelReturn);
  }
  /**
   * Bundle-backed version of the plain label factory, using the bundle's font and menu height.
   */
  protected JLabel createLabel(ResourceBundleString[] labelTextKeys) {

    LocaleAwareJLabel labelReturn =
      new LocaleAwareJLabel(labelTextKeys, JLabel.LEFT);
    labelReturn.setOpaque(false);
    labelReturn.setForeground(CollectionConfiguration.TEXT_COLOR);
    labelReturn.setFont(InsightResourceBundle.BUTTON_FONT);
    labelReturn.setSize(labelReturn.getPreferredSize().width,
                        InsightResourceBundle.MENU_HEIGHT);
    return(labelReturn);
  }
  /**
   * Icon-only button with no border or fill, sized exactly to the passive icon; this window is
   * both its action listener and a mouse listener.
   */
  protected JButton createImageButton(ImageIcon passiveImage,ImageIcon rolloverImage,ImageIcon pressedImage,String commandText) {
    return(createImageButton(passiveImage,rolloverImage,pressedImage,commandText,this));
  }
  protected JButton createImageButton(ImageIcon passiveImage,ImageIcon rolloverImage,ImageIcon pressedImage,String commandText,ActionListener al) {
    JButton jbReturn=new JButton(passiveImage);
    jbReturn.setRolloverIcon(rolloverImage);
    jbReturn.setPressedIcon(pressedImage);
    jbReturn.setFocusPainted(false);
    jbReturn.setActionCommand(commandText);
    jbReturn.addActionListener(al);
    jbReturn.addMouseListener(this);
    jbReturn.setMargin(new Insets(0,0,0,0));
    jbReturn.setBorderPainted(false);
    jbReturn.setContentAreaFilled(false);
    jbReturn.setBorder(null);
    jbReturn.setSize(passiveImage.getIconWidth(),passiveImage.getIconHeight());
    return(jbReturn);
  }

  protected JButton createImageButton(ImageIcon passiveImage, ImageIcon
                                      rolloverImage, ImageIcon pressedImage, String commandText,
                                      String toolTipKey) {
    return (createImageButton(passiveImage, rolloverImage, pressedImage,
                              commandText, this, toolTipKey));
  }

  protected JButton createImageButton(ImageIcon passiveImage, ImageIcon
                                      rolloverImage, ImageIcon pressedImage, String commandText,
                                      ActionListener al, String toolTipKey) {
    LocaleAwareJButton jbReturn;
    // An empty key builds the button from the icon alone; any other key is wrapped in a KeyString
    // as its tooltip text.
    if (toolTipKey.equals("")) {
      jbReturn = new LocaleAwareJButton(passiveImage);
    }
    else {
      jbReturn = new LocaleAwareJButton(
          new ResourceBundleString[] {
            new KeyString(toolTipKey)}, passiveImage);
    }
    jbReturn.setRolloverIcon(rolloverImage);
    jbReturn.setPressedIcon(pressedImage);
    jbReturn.setFocusPainted(false);
    jbReturn.setActionCommand(commandText);
    jbReturn.addActionListener(al);
    jbReturn.addMouseListener(this);
    jbReturn.setMargin(new Insets(0, 0, 0, 0));
    jbReturn.setBorderPainted(false);
    jbReturn.setContentAreaFilled(false);
    jbReturn.setBorder(null);
    jbReturn.setSize(passiveImage.getIconWidth(), passiveImage.getIconHeight());
    return (jbReturn);
  }

  protected JButton createButton(String buttonText,String commandText) {
    // Defaults along the overload chain: width 105, left alignment, and this window as listener.
    return(createButton(buttonText,commandText,105));
  } protected JButton createButton(String buttonText,String commandText,int buttonWidth) {
    return(createButton(buttonText,commandText,buttonWidth,SwingConstants.LEFT));
  }
  protected JButton createButton(String buttonText,String commandText,int buttonWidth,int alignment) {
    return(createButton(buttonText,commandText,buttonWidth,alignment,this));
  }
  /**
   * Each text button is a LinkEditorButton with MetalButtonUI, so disabled text is drawn in
   * DISABLED_COLOR. Height is always MENU_HEIGHT; width is the caller's value.
   */
  protected JButton createButton(String buttonText,String commandText,int buttonWidth,int alignment,ActionListener al) {
    JButton jbReturn=new LinkEditorButton(this,new ValueString(buttonText));
    jbReturn.setUI(new MetalButtonUI());
    ((MetalButtonUI) jbReturn.getUI()).setDisabledTextColor(DISABLED_COLOR);
    jbReturn.setFont(CollectionConfiguration.BUTTON_FONT);
    jbReturn.setOpaque(true);
    jbReturn.setFocusPainted(false);
    jbReturn.setActionCommand(commandText);
    jbReturn.addActionListener(al);
    jbReturn.setSize(buttonWidth,CollectionConfiguration.MENU_HEIGHT);
    jbReturn.setHorizontalAlignment(alignment);
    return(jbReturn);
  }

  protected JButton createButton(ResourceBundleString[] buttonTextKey,
                                 String commandText) {
    return (createButton(buttonTextKey, commandText, 105));
  }

  protected JButton createButton(ResourceBundleString[] buttonTextKey, String
                                 commandText, int buttonWidth) {
    return (createButton(buttonTextKey, commandText, buttonWidth,
                         SwingConstants.LEFT));
  }

  protected JButton createButton(ResourceBundleString[] buttonTextKey, String
                                 commandText, int buttonWidth, int alignment) {
    return (createButton(buttonTextKey, commandText, buttonWidth, alignment,
                         this));
  }

  protected JButton createButton(ResourceBundleString[] buttonTextKey, String
                                 commandText, int buttonWidth, int alignment, ActionListener al) {
    // Same as the plain factory, but backed by bundle strings through LinkEditorBundleButton and
    // using the bundle's button font.
    JButton jbReturn =
      new LinkEditorBundleButton(this, buttonTextKey);
    jbReturn.setUI(new MetalButtonUI());
    ((MetalButtonUI) jbReturn.getUI()).setDisabledTextColor(DISABLED_COLOR);
    ((RolloverButton)jbReturn).setFont(InsightResourceBundle.BUTTON_FONT);
    jbReturn.setOpaque(true);
    jbReturn.setFocusPainted(false);
    jbReturn.setActionCommand(commandText);
    jbReturn.addActionListener(al);
    jbReturn.setSize(buttonWidth, CollectionConfiguration.MENU_HEIGHT);
    jbReturn.setHorizontalAlignment(alignment);
    return (jbReturn);
  }

  /**
   * Save location 1 (group): the author may always edit, with usernames matched
   * case-insensitively, e.g. stored "Ann" against current "ann". Anyone else needs the group's
   * deletePriv, and a group that cannot be resolved gives false. Location 0 (collection) uses the
   * selected collection's linkPriv, and any other location allows editing.
   */
  protected boolean canEditLink(Link l) {
    // save location 1: group, 0: collection, otherwise local disk
    if(l.getLinkData().getSaveLocation()==1) {
      if(InsightConstants.main.getInsightUsername().
         equalsIgnoreCase(l.getLinkData().getAuthorshipInfo().getUsername())) {
        return(true);
      }
      UserGroupShell ugs=InsightConstants.main.getUserGroupShell(l.getLinkData().getGroupName(), l.getLinkData().getGroupCodeKey());
      if(ugs!=null) {
        return(ugs.deletePriv);
      }
    }
    else if(l.getLinkData().getSaveLocation()==0) {
      return(CollectionConfiguration.getSelectedFlatTCI(l.getLinkData()).linkPriv);
    }
    else {
      return(true);
    }
    return(false);
  }
  protected JRadioButton createRadioButton(String buttonText,String commandText) {
    return(createRadioButton(buttonText,commandText,105));
  } protected JRadioButton createRadioButton(String buttonText,String commandText,int buttonWidth) {
    return(createRadioButton(buttonText,commandText,buttonWidth,SwingConstants.LEFT));
  }
  /**
   * Radio buttons get the Metal UI with its icon removed and DISABLED_COLOR disabled text, and
   * always report to this window.
   */
  protected JRadioButton createRadioButton(String buttonText,String commandText,int buttonWidth,int alignment) {
    JRadioButton jbReturn=new LinkEditorRadioButton(this,buttonText);
    jbReturn.setUI(new MetalRadioButtonUI());
    ((MetalRadioButtonUI) jbReturn.getUI()).setDisabledTextColor(DISABLED_COLOR);
    ((MetalRadioButtonUI) jbReturn.getUI()).removeIcon();
    jbReturn.setFont(CollectionConfiguration.BUTTON_FONT);
    jbReturn.setOpaque(true);
    jbReturn.setFocusPainted(false);
    jbReturn.setActionCommand(commandText);
    jbReturn.addActionListener(this);
    jbReturn.setSize(buttonWidth,CollectionConfiguration.MENU_HEIGHT);
    jbReturn.setHorizontalAlignment(alignment);
    return(jbReturn);
  }
  /**
   * Stacks the type icon, its label and the new button from top to bottom, each centered. Width is
   * the widest of the three; height is their sum plus one PANEL_SPACING, which sits between label
   * and button. E.g. icon 30, label 15 and button 20 give 67.
   */
  protected JPanel createLinkCommandPanel(String labelText,ImageIcon iconImage,JButton pictureButton) {
    NoLayoutPanel nlpReturn=new NoLayoutPanel();
    nlpReturn.setOpaque(false);
    JLabel labelChWindow=new JLabel(labelText);
    labelChWindow.setFont(CollectionConfiguration.BUTTON_FONT);
    labelChWindow.setForeground(CollectionConfiguration.TEXT_COLOR);
    labelChWindow.setSize(labelChWindow.getPreferredSize());
    JLabel imgChWindow=new JLabel(iconImage);
    imgChWindow.setSize(iconImage.getIconWidth(),iconImage.getIconHeight());
    nlpReturn.add(labelChWindow);
    nlpReturn.add(imgChWindow);
    nlpReturn.add(pictureButton);

    int buttonWidth=pictureButton.getWidth();
    nlpReturn.setSize(
      Math.max(Math.max(buttonWidth,labelChWindow.getWidth()),imgChWindow.getWidth()),
      pictureButton.getHeight()+labelChWindow.getHeight()+imgChWindow.getHeight()+PANEL_SPACING
    );
    imgChWindow.setLocation((nlpReturn.getWidth()-imgChWindow.getWidth())/2,0);
    labelChWindow.setLocation((nlpReturn.getWidth()-labelChWindow.getWidth())/2,imgChWindow.getY()+imgChWindow.getHeight());
    pictureButton.setLocation((nlpReturn.getWidth()-buttonWidth)/2,labelChWindow.getY()+labelChWindow.getHeight()+PANEL_SPACING);

    return(nlpReturn);
  }

  /**
   * Version of the same stacking layout with a bundle label.
   */
  protected JPanel createLinkCommandPanel(ResourceBundleString[] labelText,
                                          ImageIcon iconImage, JButton pictureButton) {
    NoLayoutPanel nlpReturn = new NoLayoutPanel();
    nlpReturn.setOpaque(false);
    LocaleAwareJLabel labelChWindow = new LocaleAwareJLabel(labelText);
    labelChWindow.setFont(InsightResourceBundle.BUTTON_FONT);
    labelChWindow.setSize(labelChWindow.getPreferredSize());
    labelChWindow.setForeground(CollectionConfiguration.TEXT_COLOR);
    JLabel imgChWindow = new JLabel(iconImage);
    imgChWindow.setSize(iconImage.getIconWidth(), iconImage.getIconHeight());
    nlpReturn.add(labelChWindow);
    nlpReturn.add(imgChWindow);
    nlpReturn.add(pictureButton);

    int buttonWidth = pictureButton.getWidth();
    nlpReturn.setSize(
        Math.max(Math.max(buttonWidth, labelChWindow.getWidth()),
                 imgChWindow.getWidth()),
        pictureButton.getHeight() + labelChWindow.getHeight()
        + imgChWindow.getHeight() + PANEL_SPACING
        );
    imgChWindow.setLocation((nlpReturn.getWidth() - imgChWindow.getWidth()) / 2,
                            0);
    labelChWindow.setLocation( (nlpReturn.getWidth() - labelChWindow.getWidth()) /
                              2, imgChWindow.getY() + imgChWindow.getHeight());
    pictureButton.setLocation( (nlpReturn.getWidth() - buttonWidth) / 2,
                              labelChWindow.getY() + labelChWindow.getHeight() +
                              PANEL_SPACING);

    return (nlpReturn);
  }

  // Event processing functions
  public void actionPerformed(ActionEvent ae) {
    // Dispatches on the action command string set by the button factories.
    String command=ae.getActionCommand();
    debugOut("Received command: "+command);
    if(command.startsWith(NEW_LINK_COMMAND)) {
      try {
        // Cancel runs first, so a pending new link is removed, or an edited one rolled back,
        // before the new type starts. A non-numeric suffix throws and is only logged.
        cancel();
        createNewLink(Integer.parseInt(command.substring(NEW_LINK_COMMAND.length())));
      } catch (Exception e) {
        debugOut("Exception at actionPerformed: "+e);
      }
    }
    else if(command.equals(SET_POINT_COMMAND)) {
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJLabel) instruction).
        setText(new ResourceBundleString[] {new KeyString
                                            (InsightResourceBundle.CLICK_POINT_IMAGE_ANCHOR)});
        ((LocaleAwareJLabel) instruction).setFont(InsightResourceBundle.
            BUTTON_FONT);
      }
      else {
        instruction.setText("Click a point on the image to anchor the link.");
      }
      // The click itself arrives later through mousePressedOnMedia, so the tool listener is
      // attached only while a point is awaited.
      settingPoint=true;
      imageViewer.addMediaViewerToolListener(this);
    }
    else if(command.equals(SET_DISPLAY_MODE_ICON)) {
      // Display mode 0 goes with the icon command and 1 with the immediate command; other link
      // types ignore both commands.
      if(theLink.getLinkType()==1) { // annotation link
        ((AnnotationLinkData) theLink.getLinkData()).setDisplayMode(0);
      }
    }
    else if(command.equals(SET_DISPLAY_MODE_IMMEDIATE)) {
      if(theLink.getLinkType()==1) { // annotation link
        ((AnnotationLinkData) theLink.getLinkData()).setDisplayMode(1);
      }
    }
    else if(command.equals(SELECT_IMAGE_COMMAND)) {
      // Starts a media viewer election with this window; a press on another viewer completes the
      // selection in mousePressedOnMedia.
      selectingLinkedMedia=true;
      imageWorkspace.beginMediaViewerElection(this);
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJLabel) instruction).
        setText(new ResourceBundleString[] {
                  new KeyString(InsightResourceBundle.CLICK_ON_A_MEDIA_OBJECT)});
        ((LocaleAwareJLabel) instruction).setFont(InsightResourceBundle.
            BUTTON_FONT);
      }
      else {
        instruction.setText("Click on a media object to select it.");
      }
    }
    else if(command.equals(WEB_BROWSER_COMMAND)) {
      popupBrowser();
    }
    else if(command.equals(SAVE_COMMAND)) {
      // Save opens the save window overlay; nothing is written to the store here.
      showSaveWindow(true);
    }
    else if(command.equals(DELETE_COMMAND)) {
      deleteLink();
    }
    else if(command.equals(CANCEL_COMMAND)) {
      cancel();
    }
    else if(command.equals(CLOSE_COMMAND)) {
      // After cancelling, control passes to the workspace control panel's editLinks.
      cancel();
      imageWorkspace.getControlPanel().editLinks();
    }
    else if(command.equals(SHOW_LINK_INFO_COMMAND)) {
      showAuthorFields();
    }
  }
  /**
   * Handles two exclusive modes. Point mode accepts a press only on this window's own viewer and
   * anchors the link. Media mode accepts a press only on a different viewer and records that
   * viewer as the linked media. Presses that match neither are ignored.
   */
  public void mousePressedOnMedia(Point p,MediaViewer mv) {
    if(settingPoint && imageViewer==mv) {
      settingPoint=false;
      imageViewer.removeMediaViewerToolListener(this);
      // The press becomes a zero-size rectangle, converted to virtual coordinates against the
      // viewer's total image size rather than kept in screen pixels.
      Rectangle r=Link.translateToVirtual(new Rectangle(p.x,p.y,0,0),mv.getTotalImageSize().width,mv.getTotalImageSize().height);
      theLink.getLinkData().setRegion(r);
      // The link is added to the viewer only once it has an anchor region.
      imageViewer.addLink(theLink);
      if(theLink.getLinkType()==1) { // annotation link
        theLink.activate();
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          ((LocaleAwareJLabel) instruction).
          setText(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.ENTER_ANNOTATION)});
          ((LocaleAwareJLabel) instruction).setFont(InsightResourceBundle.
              BUTTON_FONT);
        }
        else {
          instruction.setText("Enter annotation.");
        }
      }
      else if(theLink.getLinkType()==2) { // image link
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          ((LocaleAwareJLabel) instruction).
          setText(new ResourceBundleString[] {
            (new KeyString(InsightResourceBundle.SELECT_LINKED_MEDIA)) });
          ((LocaleAwareJLabel) instruction).setFont(InsightResourceBundle.
              BUTTON_FONT);
        }
        else {
          instruction.setText("Select the linked media. Click 'select media'.");
        }
        // Media selection is enabled only after the anchor exists, so the link has a region before
        // it has a target.
        selectImgButton.setEnabled(true);
      }
      else if(theLink.getLinkType()==3) { // web link
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          ((LocaleAwareJLabel) instruction).
          setText(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.ENTER_WEB_ADDRESS)});
          ((LocaleAwareJLabel) instruction).setFont(InsightResourceBundle.
              BUTTON_FONT);
        }
        else {
          instruction.setText("Enter the web address.");
        }
        // The URL field is likewise enabled only after anchoring, and it takes focus for typing.
        urlEntryField.setEnabled(true);
        urlEntryField.requestFocus();
      }
    }
    else if(selectingLinkedMedia && imageViewer!=mv) {
      // The election ends first, so a further press does not re-enter this branch.
      selectingLinkedMedia=false;
      imageWorkspace.endMediaViewerElection(this);
      if(theLink.getLinkType()==2) { // image link
        linkedImgThumbLabel.setIcon(mv.getMiniThumbnail());
        ((ImageLink) theLink).setLinkedMediaViewer(mv);

        // For media links, the chosen viewer is the phase-1 data; other types are re-evaluated
        // without changing the flag.
        phase1LinkDataReceived=true;
      }
      determineLinkReadyToSave();
    }
  }
  public void createNewLink(int linkType) {
    // Ending link election stops clicks from picking existing links while the new one is built.
    imageViewer.endLinkElection();
    if(linkType==1) { // annotation link
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJLabel) instruction).
        setText(new ResourceBundleString[] {
                  new KeyString(InsightResourceBundle.SET_ANCHOR_POSITION)});
        ((LocaleAwareJLabel) instruction).setFont(InsightResourceBundle.
            BUTTON_FONT);
      }
      else {
        instruction.setText("Set the link anchor position. Click 'point' button.");
      }
      // Default annotation: empty text, COLORS[0], and bold FONT_NAMES[0] at FONT_SIZES[4], which
      // is Dialog 12.
      AnnotationLinkData ald=new AnnotationLinkData(imageViewer,imageViewer.getObjectID(),
          imageViewer.getImageID(),null,COLORS[0].color,"",
          new Font(FONT_NAMES[0],Font.BOLD,FONT_SIZES[4].intValue()));
      // The text window size (150 by 110) and its offset (150, -165) are given in desktop pixels
      // and converted to virtual units against the desktop size.
      Dimension d=imageWorkspace.getDesktop().getSize();
      ald.setTextWndSize(new Dimension(Link.translateToVirtual(150,d.width),
                                       Link.translateToVirtual(110,d.height)));
      ald.setTextWndDistance(new Dimension(Link.translateToVirtual(150,d.width),
                                           Link.translateToVirtual(-165,d.height)));
      theLink=new AnnotationLink(ald,imageViewer,imageWorkspace,true);
      ((AnnotationLink) theLink).addDocumentListener(this);
      newLink=true;
    }
    else if(linkType==2) { // image link
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJLabel) instruction).
        setText(new ResourceBundleString[] {
                  new KeyString(InsightResourceBundle.SET_ANCHOR_POSITION)});
        ((LocaleAwareJLabel) instruction).setFont(InsightResourceBundle.
            BUTTON_FONT);
      }
      else {
        instruction.setText("Set the link anchor position. Click 'point' button.");
      }
      ImageLinkData ild=new ImageLinkData(imageViewer,imageViewer.getObjectID(),imageViewer.getImageID());
      ild.setColor(COLORS[1].color);
      theLink=new ImageLink(ild,imageViewer,imageWorkspace,true);
      newLink=true;
      selectImgButton.setEnabled(false);
    }
    else if(linkType==3) { // web link
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJLabel) instruction).
        setText(new ResourceBundleString[] {
                  new KeyString(InsightResourceBundle.SET_ANCHOR_POSITION)});
        ((LocaleAwareJLabel) instruction).setFont(InsightResourceBundle.
            BUTTON_FONT);
      }
      else {
        instruction.setText("Set the link anchor position. Click 'point' button.");
      }
      WebLinkData wld=new WebLinkData(imageViewer,imageViewer.getObjectID(),imageViewer.getImageID(),"");
      wld.setColor(COLORS[2].color);
      theLink=new WebLink(wld,imageViewer,imageWorkspace,true);
      newLink=true;
      urlEntryField.setEnabled(false);
    }
    // Runs only when one of the three types set newLink; save starts disabled and the sub panel is
    // rebuilt for that type.
    if(newLink) {
      saveButton.setEnabled(false);
      activateCommandSubWindow(linkType);
      // The first link clears all authorship info; later ones keep earlier field values and
      // refresh only type, username and date.
      if(isInitialLink) {
        authorFieldsWindow.resetAuthorshipInfo();
        authorFieldsWindow.setLinkType(linkType);
        authorFieldsWindow.setUsername(InsightConstants.main.getInsightUsername());
        authorFieldsWindow.setDateFieldToCurrentTime();
      }
      else {
        authorFieldsWindow.setLinkType(linkType);
        authorFieldsWindow.setUsername(InsightConstants.main.getInsightUsername());
        authorFieldsWindow.setDateFieldToCurrentTime();
      }
      isInitialLink=false;
      // Cleared last, so save stays off until text, media or an address arrives.
      phase1LinkDataReceived=false;
    }
  }
  /**
   * The same component objects serve every type, so the panel is emptied first and each control
   * re-added and repositioned. Combo selections are then set to match the link. Each change fires
   * itemStateChanged, which writes the chosen value back to the link; when nothing matches, index
   * 0 is selected.
   */
  public void activateCommandSubWindow(int linkType) {
    commandSubPanel.removeAll();
    if(linkType==1) { // annotation link
      int leftX=10;
      int topY=10;
      commandSubPanel.add(setLinkLabel);
      commandSubPanel.add(setPointButton);
      commandSubPanel.add(selectFontLabel);
      commandSubPanel.add(selectColorLabel);
      commandSubPanel.add(selectSizeLabel);
      commandSubPanel.add(fontMenu);
      commandSubPanel.add(colorMenu);
      commandSubPanel.add(sizeMenu);
      commandSubPanel.add(saveButton);
      commandSubPanel.add(deleteButton);
      commandSubPanel.add(cancelButton);
      // Three columns 90 pixels apart, from 85-wide buttons plus SPACING 5: x = 10, 100 and 190.
      int col1X=leftX;
      int col2X=col1X+saveButton.getWidth()+SPACING;
      int col3X=col2X+deleteButton.getWidth()+SPACING;
      setLinkLabel.setLocation(col1X,topY);
      setPointButton.setLocation(col2X,topY);
      selectFontLabel.setLocation(col1X,setLinkLabel.getY()+setLinkLabel.getHeight()+10);
      fontMenu.setLocation(selectFontLabel.getX(),selectFontLabel.getY()+selectFontLabel.getHeight()+SPACING);
      selectSizeLabel.setLocation(col2X,selectFontLabel.getY());
      sizeMenu.setLocation(selectSizeLabel.getX(),selectSizeLabel.getY()+selectSizeLabel.getHeight()+SPACING);
      selectColorLabel.setLocation(col3X,selectSizeLabel.getY());
      colorMenu.setLocation(selectColorLabel.getX(),selectColorLabel.getY()+selectColorLabel.getHeight()+SPACING);
      // The save row is bottom-aligned to the fixed 152-pixel sub panel: y = 152 - (button height
      // + 8).
      saveButton.setLocation(col1X,commandSubPanel.getHeight()-(saveButton.getHeight()+SPACING+3));
      deleteButton.setLocation(col2X,saveButton.getY());
      cancelButton.setLocation(col3X,saveButton.getY());
      AnnotationLinkData ald=(AnnotationLinkData) theLink.getLinkData();
      Font f=ald.getFont();
      fontMenu.setSelectedIndex(0);
      // Matches on the exact font name; a font outside FONT_NAMES leaves index 0 selected.
      for(int idx=0;idx<FONT_NAMES.length;idx++) {
        if(FONT_NAMES[idx].equals(f.getName())) {
          fontMenu.setSelectedIndex(idx);
          break;
        }
      }
      sizeMenu.setSelectedIndex(0);
      for(int idx=0;idx<FONT_SIZES.length;idx++) {
        if(FONT_SIZES[idx].intValue()==f.getSize()) {
          sizeMenu.setSelectedIndex(idx);
          break;
        }
      }
      Color c=ald.getColor();
      colorMenu.setSelectedIndex(0);
      for(int idx=0;idx<COLORS.length;idx++) {
        if(COLORS[idx].color.equals(c)) {
          colorMenu.setSelectedIndex(idx);
          break;
        }
      }
      fontMenu.doLayout();
      sizeMenu.doLayout();
      colorMenu.doLayout();
    }
    else if(linkType==2) { // image link
      commandSubPanel.add(setLinkLabel);
      commandSubPanel.add(setPointButton);
      commandSubPanel.add(selectImgLabel);
      commandSubPanel.add(selectImgButton);
      commandSubPanel.add(linkedImgThumbLabel);
      commandSubPanel.add(selectColorLabel);
      commandSubPanel.add(colorMenu);
      commandSubPanel.add(saveButton);
      commandSubPanel.add(deleteButton);
      commandSubPanel.add(cancelButton);
      int leftX=10;
      int topY=5;
      setLinkLabel.setLocation(leftX,topY);
      selectImgLabel.setLocation(leftX,setLinkLabel.getY()+setLinkLabel.getHeight()+SPACING);
      // The thumbnail sits 12 pixels in from the left; with its 65-pixel width, the point button
      // lands at x = 22 + 65 + 5 = 92.
      linkedImgThumbLabel.setLocation(leftX+12,selectImgLabel.getY()+selectImgLabel.getHeight()+SPACING);
      // With no thumbnail yet, the label keeps the NO_IMAGE placeholder or the last icon shown.
      if(((ImageLink) theLink).getThumbnailImage()!=null) {
        linkedImgThumbLabel.setIcon(((ImageLink) theLink).getThumbnailImage());
      }
      setPointButton.setLocation(linkedImgThumbLabel.getX()+linkedImgThumbLabel.getWidth()+SPACING,topY);
      // Centers the select button vertically on the thumbnail.
      selectImgButton.setLocation(setPointButton.getX(),
        linkedImgThumbLabel.getY()+(linkedImgThumbLabel.getHeight()-selectImgButton.getHeight())/2);
      saveButton.setLocation(leftX,commandSubPanel.getHeight()-(saveButton.getHeight()+SPACING+3));
      deleteButton.setLocation(saveButton.getX()+saveButton.getWidth()+SPACING,saveButton.getY());
      cancelButton.setLocation(deleteButton.getX()+deleteButton.getWidth()+SPACING,saveButton.getY());
      // The color picker shares the cancel button's column.
      selectColorLabel.setLocation(cancelButton.getX(),selectImgLabel.getY());
      colorMenu.setLocation(selectColorLabel.getX(),selectColorLabel.getY()+selectColorLabel.getHeight()+SPACING);
      Color c=theLink.getLinkData().getColor();
      colorMenu.setSelectedIndex(0);
      for(int idx=0;idx<COLORS.length;idx++) {
        if(COLORS[idx].color.equals(c)) {
          colorMenu.setSelectedIndex(idx);
          break;
        }
      }
      colorMenu.doLayout();
    }
    else if(linkType==3) { // web link
      commandSubPanel.add(setLinkLabel);
      commandSubPanel.add(setPointButton);
      commandSubPanel.add(selectColorLabel);
      commandSubPanel.add(colorMenu);
      commandSubPanel.add(urlEntryLabel);
      commandSubPanel.add(urlEntryField);
      commandSubPanel.add(browseButton);
      commandSubPanel.add(saveButton);
      commandSubPanel.add(deleteButton);
      commandSubPanel.add(cancelButton);
      int leftX=10;
      int topY=10;
      setLinkLabel.setLocation(leftX,topY);
      // The point button starts after the wider of the set-link and display-mode labels, plus
      // SPACING.
      setPointButton.setLocation(setLinkLabel.getX()
        +Math.max(setLinkLabel.getWidth(),displayModeLabel.getWidth())+SPACING,topY);
      selectColorLabel.setLocation(leftX,setLinkLabel.getY()+setLinkLabel.getHeight()+10);
      colorMenu.setLocation(setPointButton.getX(),selectColorLabel.getY());
      urlEntryLabel.setLocation(leftX,selectColorLabel.getY()+selectColorLabel.getHeight()+10);
      // The URL field spans the window minus 10-pixel margins: 285 - 20 = 265 wide and 16 high.
      urlEntryField.setBounds(leftX,urlEntryLabel.getY()+urlEntryLabel.getHeight()+SPACING,LINK_EDITOR_WIDTH-leftX*2,16);
      browseButton.setLocation(LINK_EDITOR_WIDTH-browseButton.getWidth()-leftX,urlEntryLabel.getY());
      saveButton.setLocation(leftX,commandSubPanel.getHeight()-(saveButton.getHeight()+SPACING+3));
      deleteButton.setLocation(saveButton.getX()+saveButton.getWidth()+SPACING,saveButton.getY());
      cancelButton.setLocation(deleteButton.getX()+deleteButton.getWidth()+SPACING,saveButton.getY());
      Color c=theLink.getLinkData().getColor();
      colorMenu.setSelectedIndex(0);
      for(int idx=0;idx<COLORS.length;idx++) {
        if(COLORS[idx].color.equals(c)) {
          colorMenu.setSelectedIndex(idx);
          break;
        }
      }
      colorMenu.doLayout();
      // Setting the text fires the document listener, which copies the address back into the link
      // and recomputes phase-1 data.
      urlEntryField.setText(((WebLinkData) theLink.getLinkData()).getWebAddress());
    }
    commandSubPanel.repaint();
  }
  protected void changeColor(Color c) {
    theLink.changeColor(c);
  }
  protected void changeFont(String fontName) {
    if(theLink.getLinkType()==1) { // annotation link
      ((AnnotationLink) theLink).changeFont(fontName);
    }
  }
  protected void changeFontSize(int fs) {
    if(theLink.getLinkType()==1) { // annotation link
      ((AnnotationLink) theLink).changeFontSize(fs);
    }
  }
  /**
   * Only SELECTED events act, because a combo change also fires a DESELECTED event for the old
   * item. The selected index is mapped into FONT_NAMES, FONT_SIZES or COLORS.
   */
  public void itemStateChanged(ItemEvent ie) {
    if(ie.getStateChange()==ItemEvent.SELECTED) {
      if(ie.getItemSelectable()==fontMenu) {
        changeFont(FONT_NAMES[fontMenu.getSelectedIndex()]);
      }
      else if(ie.getItemSelectable()==sizeMenu) {
        changeFontSize(FONT_SIZES[sizeMenu.getSelectedIndex()].intValue());
      }
      else if(ie.getItemSelectable()==colorMenu) {
        changeColor(COLORS[colorMenu.getSelectedIndex()].color);
      }
    }
  }
  public void keyPressed(KeyEvent ke) {

  }
  public void keyTyped(KeyEvent ke) {}
  /**
   * Only the URL field's key releases are filtered; consumeKeyEvent marks letter keys A to Z as
   * consumed and leaves digits and punctuation untouched.
   */
  public void keyReleased(KeyEvent ke) {
    if(ke.getSource()==urlEntryField) {
      consumeKeyEvent(ke);
    }
  }
  protected void consumeKeyEvent(KeyEvent e) {
    if(e.getKeyCode()>=KeyEvent.VK_A && e.getKeyCode()<=KeyEvent.VK_Z) {
      e.consume();
    }
  }
  /**
   * Writes a small HTML page into the working directory and opens it in the system browser. The
   * page shows the localized instruction, and its script steps back one history entry. A write
   * failure is logged, and the browser is still launched with the filename.
   */
  protected void popupBrowser() {
    String filename="popup-browser.html";
    File linkFile=new File(filename);
    try {
      String linkMessage="Navigate to desired web page; copy web address from navigation bar; paste address into appropriate location in Insight.";
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        linkMessage = InsightConstants.main.getInsightResourceBundle().
            get(InsightResourceBundle.WEB_LINK_BROWSER_MESSAGE);
      }
      FileWriter fw=new FileWriter(linkFile);
      fw.write("<html><head><title>Insight - Popup Browser</title></head>"
               +"<body bgcolor=\"black\">"
               +"<table width=\"100%\" height=\"100%\"><tr><td width=\"100%\" height=\"100%\" align=\"center\" valign=\"middle\">"
               +"<font size=\"5\" color=\"white\">"+linkMessage+"</td></tr></table>"
               +"<script language=\"javascript\">window.history.go(-1);</script>"
               +"</body></html>");
      fw.close();
    } catch (Exception e) {
      debugOut("Unable to write to file '"+filename+"'.");
    }
    InsightHelper.launchBrowser(filename);
  }
  protected void showAuthorFields() {
    showAuthorFields(!authorFieldsWindowShown);
  }
  protected void showLinkInfoBar() {
    showLinkInfoBar(!linkInfoBarShown);
  }
  /**
   * Showing grows the window by the bar height plus PANEL_SPACING. If that would pass the parent's
   * bottom, the window moves up, clamped at 0: parent 600, y 500 and new height 150 give y 450.
   * Hiding also hides the author fields and returns to the starting height.
   */
  protected void showLinkInfoBar(boolean newSetting) {
    linkInfoBarShown=newSetting;
    if(linkInfoBarShown) {
      int newHeight=startingWindowHeight+linkInfoBar.getHeight()+PANEL_SPACING;
      if((getY()+newHeight)>parentPane.getHeight()) {
        int yLoc=parentPane.getHeight()-newHeight;
        if(yLoc<0) {
          yLoc=0;
        }
        setBounds(getX(),yLoc,getWidth(),newHeight);
      }
      else {
        setSize(getWidth(),newHeight);
      }
    }
    else {
      showAuthorFields(false);
      setSize(getWidth(),startingWindowHeight);
    }
  }
  /**
   * Showing grows from the current height and pins the author window to the new bottom. Hiding
   * parks it at (-1000, -1000) rather than removing it, and sets the height to the starting height
   * plus the info bar and PANEL_SPACING.
   */
  protected void showAuthorFields(boolean newSetting) {
    authorFieldsWindowShown=newSetting;
    if(authorFieldsWindowShown) {
      Dimension d=getSize();
      int windowHeight=authorFieldsWindow.getHeight();
      int newHeight=d.height+windowHeight+PANEL_SPACING;
      setSize(d.width,newHeight);
      authorFieldsWindow.setLocation(0,newHeight-windowHeight);
    }
    else {
      authorFieldsWindow.setLocation(-1000,-1000);
      setSize(getWidth(),startingWindowHeight+linkInfoBar.getHeight()+PANEL_SPACING);
    }
  }
  /**
   * Overload for saves without a group; the two-argument form applies the save location and the
   * group from ugs, or a null name and key when ugs is null.
   */
  protected void saveLink(int saveLocation) {
    saveLink(saveLocation,null);
  } protected void saveLink(int saveLocation,UserGroupShell ugs) {
    // When an edited link's region has changed, the stored record is keyed by the old region and
    // save location. It is deleted there once the link has been saved under the new region.
    Rectangle movedFrom=null;
    // The old location and group are captured before they are overwritten, so a moved link can be
    // deleted from where it was stored.
    int movedFromLocation=theLink.getLinkData().getSaveLocation();
    String movedFromGroupName=theLink.getLinkData().getGroupName();
    String movedFromGroupCodeKey=theLink.getLinkData().getGroupCodeKey();
    // New links have no stored copy, so only edited links whose region differs from initialRegion
    // count as moved.
    if(!newLink && initialRegion!=null) {
      if(!initialRegion.equals(theLink.getLinkData().getRegion())) {
        movedFrom=initialRegion;
      }
    }
    theLink.getLinkData().setSaveLocation(saveLocation);
    theLink.getLinkData().setGroupName((ugs==null)?null:ugs.name);
    theLink.getLinkData().setGroupCodeKey((ugs==null)?null:ugs.codeKey);
    // The date field is refreshed to the save time before the authorship info is copied into the
    // link data.
    authorFieldsWindow.setDateFieldToCurrentTime();
    theLink.getLinkData().setAuthorshipInfo(authorFieldsWindow.getLinkAuthorshipInfo());
    // The link's settings are pushed into its data before the data goes to the store.
    theLink.saveSettings();
    if(InsightConstants.main.saveLink(theLink.getLinkData())) {
      if(movedFrom!=null) {
        // the link was moved: remove the copy stored under the old region and save location
        Rectangle r=theLink.getLinkData().getRegion();
        // The data is briefly set back to its old region, location and group for the delete, then
        // restored, so the copy saved under the new key remains.
        theLink.getLinkData().setRegion(movedFrom);
        theLink.getLinkData().setSaveLocation(movedFromLocation);
        theLink.getLinkData().setGroupName(movedFromGroupName);
        theLink.getLinkData().setGroupCodeKey(movedFromGroupCodeKey);
        InsightConstants.main.deleteLink(theLink.getLinkData());
        theLink.getLinkData().setRegion(r);
        theLink.getLinkData().setSaveLocation(saveLocation);
        theLink.getLinkData().setGroupName((ugs==null)?null:ugs.name);
        theLink.getLinkData().setGroupCodeKey((ugs==null)?null:ugs.codeKey);
      }
      // Only after a successful save is the link treated as stored and editing ended; its
      // authorship info is also recorded in the application settings.
      newLink=false;
      theLink.setEditMode(false);
      resetLinkEditorWindow();
      InsightSettings is=Insight.getInsightSettings();
      is.addAuthorshipInfo(theLink.getLinkData().getAuthorshipInfo());
      Insight.saveInsightSettings(is);
    }
    else {
      // On failure the window stays in edit state, and the save location and group already written
      // to the link data are kept.
      debugOut("Unable to save link.");
    }
  }
  /**
   * Any previous save window is removed before deciding, so hiding and re-showing never stack two.
   * The author fields are disabled while it is up.
   */
  public void showSaveWindow(boolean newSetting) {
    saveWindowShown=newSetting;
    if(saveWindow!=null) {
      commandSubPanel.remove(saveWindow);
    }
    authorFieldsWindow.setEnabled(!saveWindowShown);
    if(saveWindowShown) {
      saveWindow=new LinkSaveWindow(this,theLink.getLinkData(),newLink);
      saveWindow.setLocation(0,0);
      saveWindow.setSize(commandSubPanel.getSize());
      saveWindow.doLayout();
      // Index 0 puts the overlay above the sub panel's controls.
      commandSubPanel.add(saveWindow,0);
    }
    commandSubPanel.repaint();
  }
  protected void deleteLink() {
    // New links exist only in the viewer, so they count as deleted without touching the store.
    boolean plusOrMinus=true;
    if(!newLink) {
      if(initialRegion!=null) {
        // The store finds the record by its saved region, so any unsaved move is undone first.
        theLink.getLinkData().setRegion(initialRegion);
      }
      plusOrMinus = InsightConstants.main.deleteLink(theLink.getLinkData());
    }
    if(plusOrMinus) {
      imageViewer.removeLink(theLink);
      resetLinkEditorWindow();
    }
    else {
      debugOut("Unable to delete link.");
    }
  }
  /**
   * Removes a never-saved link from the viewer, or rolls back edits and leaves edit mode; theLink
   * itself stays set.
   */
  protected void cancel() {
    if(theLink!=null) {
      if(newLink) {
        imageViewer.removeLink(theLink);
      }
      else {
        theLink.rollback();
        theLink.setEditMode(false);
      }
    }
    resetLinkEditorWindow();
  }
  public void setImageViewer(ImageViewer iv) {
    try {
      // Returns with no change while linked media is being selected, since that mode expects
      // presses on other viewers, and when iv is null.
      if(selectingLinkedMedia || iv==null) {
        return;
      }
      // First binding, before any viewer or after closeWindow, so there is nothing to detach.
      if(imageViewer==null) { //initial setting
        imageViewer=iv;
        resetLinkEditorWindow();
      }
      else if(!iv.equals(imageViewer)) {
        // Detaches from the old viewer and discards or rolls back the current link there before
        // rebinding, as cancel does.
        imageViewer.setLinkEditorWindow(null);
        imageViewer.removeMediaViewerToolListener(this);
        if(theLink!=null) {
          if(newLink) {
            imageViewer.removeLink(theLink);
          }
          else {
            theLink.rollback();
            theLink.setEditMode(false);
          }
        }
        imageViewer=iv;
        resetLinkEditorWindow();
      }
    } catch (Exception e) {
      debugOut("Exception in setImageViewer(): "+e);
    }
  }
  /**
   * Returns to the idle state. Both modes and the phase-1 data are cleared, any media election
   * ends and the annotation document listener is dropped. The sub panel is emptied, the new
   * buttons re-enabled, the save window hidden, authorship cleared and link election restarted.
   * Needs imageViewer to be non-null.
   */
  public void resetLinkEditorWindow() {
    settingPoint=false;
    selectingLinkedMedia=false;
    phase1LinkDataReceived=false;
    imageWorkspace.endMediaViewerElection(this);
    if(theLink!=null) {
      if(theLink.getLinkType()==1) { // annotation link
        ((AnnotationLink) theLink).removeDocumentListener(this);
      }
    }
    imageViewer.setLinkEditorWindow(this);
    commandSubPanel.removeAll();
    newAnnotation.setEnabled(true);
    newImage.setEnabled(true);
    newWeb.setEnabled(true);
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      ((LocaleAwareJLabel) instruction).
      setText(new ResourceBundleString[] {
                new KeyString(InsightResourceBundle.CLICK_LINK_SELECT_LINK)});
      ((LocaleAwareJLabel) instruction).setFont(InsightResourceBundle.
          BUTTON_FONT);
    }
    else {
      instruction.setText("Create a new link or select a link to edit.");
    }
    commandSubPanel.repaint();
    showSaveWindow(false);
    authorFieldsWindow.resetAuthorshipInfo();
    imageViewer.beginLinkElection();
  }

  /**
   * Stacks grip, command panel, sub panel and instruction bar with PANEL_SPACING gaps, e.g. grip 0
   * to 18 and command panel at y 20. showAuthorFields positions the author fields window instead.
   */
  public void doLayout() {
    int pw=getWidth();
    controlGrip.setBounds(0,0,pw,18);
    commandPanel.setLocation(0,controlGrip.getHeight()+PANEL_SPACING);
    commandSubPanel.setLocation(0,commandPanel.getY()+commandPanel.getHeight()+PANEL_SPACING);
    instructionBar.setLocation(0,commandSubPanel.getY()+commandSubPanel.getHeight()+PANEL_SPACING);
  }
  /**
   * Builds every control once, in dependency order. Buttons and menus come first, then the command
   * panels that read those buttons' sizes. Next come the fixed-size sub panel, the instruction
   * bar, the info bar and the author fields. Only the command panel, sub panel, instruction bar
   * and author fields window go into the content pane.
   */
  protected void createComponents() {
  if (InsightConstants.USE_RESOURCE_BUNDLE) {
      setPointButton = createButton(new ResourceBundleString[] {
                                      new KeyString(InsightResourceBundle.POINT)
                                    }, SET_POINT_COMMAND, 80, SwingConstants.LEFT);
      saveButton = createButton(new ResourceBundleString[] {
                                  new KeyString(InsightResourceBundle.SAVE_LC)
                                }, SAVE_COMMAND, 85, SwingConstants.CENTER);
      deleteButton = createButton(new ResourceBundleString[] {
                                    new KeyString(InsightResourceBundle.DELETE)
                                  }, DELETE_COMMAND, 85, SwingConstants.CENTER);
      cancelButton = createButton(new ResourceBundleString[] {
                                    new KeyString(InsightResourceBundle.CANCEL)
                                  }, CANCEL_COMMAND, 85, SwingConstants.CENTER);
    }
    else {
      setPointButton = createButton("point", SET_POINT_COMMAND, 80, SwingConstants.LEFT);
      saveButton = createButton("save", SAVE_COMMAND, 85, SwingConstants.CENTER);
      deleteButton = createButton("delete", DELETE_COMMAND, 85, SwingConstants.CENTER);
      cancelButton = createButton("cancel", CANCEL_COMMAND, 85, SwingConstants.CENTER);
    }
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      // Bundle menus are the bundle's menu height plus PANEL_SPACING tall; plain menus use a fixed
      // 20.
      int menuHeight =
          InsightConstants.main.getInsightResourceBundle().getHeightValue(
              InsightResourceBundle.MENU_HEIGHT) +
          PANEL_SPACING;
      fontMenu =
          new LocaleAwareJComboBox(FONT_NAMES);
      ((LocaleAwareJComboBox) fontMenu).setFont(InsightResourceBundle.BUTTON_FONT);
      fontMenu.setSize(80, menuHeight);
      colorMenu =
          new LocaleAwareJComboBox(COLORS);
      ((LocaleAwareJComboBox) colorMenu).setFont(InsightResourceBundle.BUTTON_FONT);
      colorMenu.setSize(80, menuHeight);
      sizeMenu = new LocaleAwareJComboBox(FONT_SIZES);
      ((LocaleAwareJComboBox) sizeMenu).setFont(InsightResourceBundle.BUTTON_FONT);
      sizeMenu.setSize(80, menuHeight);
    }
    else {
      fontMenu = new JComboBox(FONT_NAMES);
      fontMenu.setSize(80, 20);
      colorMenu = new JComboBox(COLORS);
      colorMenu.setSize(80, 20);
      sizeMenu = new JComboBox(FONT_SIZES);
      sizeMenu.setSize(80, 20);
    }
    // Listeners are attached after the menus are built, so the selections that
    // activateCommandSubWindow makes later reach itemStateChanged.
    fontMenu.addItemListener(this);
    sizeMenu.addItemListener(this);
    colorMenu.addItemListener(this);

    if (!InsightConstants.USE_RESOURCE_BUNDLE) {
      selectImgButton = createButton("select media", SELECT_IMAGE_COMMAND, 80, SwingConstants.LEFT);
    }
    else {
      selectImgButton = createButton(new ResourceBundleString[] {new KeyString
                                     (InsightResourceBundle.SELECT_MEDIA)}, SELECT_IMAGE_COMMAND, 80, SwingConstants.LEFT);
    }
    // Shrinks the select-media button to its text width while keeping the menu height.
    selectImgButton.setSize(selectImgButton.getPreferredSize().width, selectImgButton.getHeight());
    linkedImgThumbLabel=new JLabel(Insight.NO_IMAGE);
    linkedImgThumbLabel.setOpaque(true);
    linkedImgThumbLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    linkedImgThumbLabel.setBorder(BorderFactory.createLineBorder(Color.white));
    linkedImgThumbLabel.setVerticalAlignment(SwingConstants.CENTER);
    linkedImgThumbLabel.setHorizontalAlignment(SwingConstants.CENTER);
    linkedImgThumbLabel.setSize(65,65);
    urlEntryField =
        new LocaleAwareJTextField();
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      ((LocaleAwareJTextField) urlEntryField).setFont(InsightResourceBundle.
          ALT_TITLE_FONT);
    }
    else {
      urlEntryField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
    }
    urlEntryField.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    urlEntryField.setForeground(CollectionConfiguration.TEXT_COLOR);
    urlEntryField.setCaretColor(CollectionConfiguration.TEXT_COLOR);
    urlEntryField.setBorder(new MatteBorder(0,4,0,4,CollectionConfiguration.WINDOW_BACKGROUND));
    // The URL field's edits feed insertUpdate and removeUpdate, and its key events go to
    // keyReleased.
    urlEntryField.getDocument().addDocumentListener(this);
    urlEntryField.addKeyListener(this);
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      browseButton = createButton(new ResourceBundleString[] {new KeyString
                                  (InsightResourceBundle.BROWSE)}, WEB_BROWSER_COMMAND, 80, SwingConstants.LEFT);
    }
    else {
      browseButton = createButton("browse", WEB_BROWSER_COMMAND, 80, SwingConstants.LEFT);
    }

    // create palette with create link buttons and labels and icons
    int PADDING=20;
    commandPanel=new NoLayoutPanel();
    commandPanel.setOpaque(true);
    commandPanel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);

    // The new-link buttons carry the link type as their command suffix, so 1, 2 and 3 here must
    // match the types createNewLink handles.
    int initialButtonWidth=75;

    // command suffixes: 1 annotation, 2 media, 3 web link
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      newAnnotation = createButton(new ResourceBundleString[] {
                                     new KeyString(InsightResourceBundle.NEW)
                                   }, NEW_LINK_COMMAND + 1, initialButtonWidth, SwingConstants.CENTER);
      newImage = createButton(new ResourceBundleString[] {
                                new KeyString(InsightResourceBundle.NEW)
                              }, NEW_LINK_COMMAND + 2, initialButtonWidth, SwingConstants.CENTER);
      newWeb = createButton(new ResourceBundleString[] {
                              new KeyString(InsightResourceBundle.NEW)
                            }, NEW_LINK_COMMAND + 3, initialButtonWidth, SwingConstants.CENTER);
    }
    else {
      newAnnotation=createButton("new",NEW_LINK_COMMAND+1,initialButtonWidth,SwingConstants.CENTER);
      newImage=createButton("new",NEW_LINK_COMMAND+2,initialButtonWidth,SwingConstants.CENTER);
      newWeb=createButton("new",NEW_LINK_COMMAND+3,initialButtonWidth,SwingConstants.CENTER);
    }
    JPanel annotationPanel = null;
    JPanel imagePanel = null;
    JPanel webPanel = null;
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      annotationPanel = createLinkCommandPanel(new ResourceBundleString[] {
          new KeyString(InsightResourceBundle.ANNOTATION)}, Link.PASSIVE_ANNOTATION_LINK_ICON, newAnnotation);
      imagePanel = createLinkCommandPanel(new ResourceBundleString[] {
          new KeyString(InsightResourceBundle.MEDIA_UC)}, Link.PASSIVE_IMAGE_LINK_ICON, newImage);
      webPanel = createLinkCommandPanel(new ResourceBundleString[] {
          new KeyString(
                            InsightResourceBundle.WEB), new ValueString(" ")}, Link.PASSIVE_WEB_LINK_ICON, newWeb);
    }
    else {
      annotationPanel=createLinkCommandPanel("Annotation",Link.PASSIVE_ANNOTATION_LINK_ICON,newAnnotation);
      imagePanel=createLinkCommandPanel("Media",Link.PASSIVE_IMAGE_LINK_ICON,newImage);
      webPanel=createLinkCommandPanel("Web",Link.PASSIVE_WEB_LINK_ICON,newWeb);
    }
    commandPanel.add(annotationPanel);
    commandPanel.add(imagePanel);
    commandPanel.add(webPanel);
    if(annotationPanel!=null) {
      // Command panel height is the annotation panel height plus SPACING.
      commandPanel.setSize(LINK_EDITOR_WIDTH,annotationPanel.getHeight()+SPACING);
    }
    // The media panel is centered, and the annotation and web panels sit PADDING 20 pixels to its
    // left and right. E.g. a 75-wide center panel in 285 starts at x 105, so the annotation panel
    // ends at x 85.
    imagePanel.setLocation((commandPanel.getWidth()-imagePanel.getWidth())/2,PANEL_SPACING);
    annotationPanel.setLocation(imagePanel.getX()-PADDING-annotationPanel.getWidth(),PANEL_SPACING);
    webPanel.setLocation(imagePanel.getX()+imagePanel.getWidth()+PADDING,PANEL_SPACING);

    // create panel to hold link attribute details
    commandSubPanel=new NoLayoutPanel();
    // Fixed height of 152; each sub-panel layout bottom-aligns its save row against it.
    commandSubPanel.setSize(LINK_EDITOR_WIDTH,152);
    commandSubPanel.setOpaque(true);
    commandSubPanel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);

    // create instruction bar
    instructionBar=new JPanel(new BorderLayout(0,0));
    instructionBar.setOpaque(true);
    instructionBar.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
    instructionBar.setBorder(new MatteBorder(1,3,1,3,CollectionConfiguration.CONTROL_BACKGROUND));
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      instruction =
          new LocaleAwareJLabel(new ResourceBundleString[] {
            new KeyString(InsightResourceBundle.CREATE_LINK_EDIT)});
      ((LocaleAwareJLabel) instruction).setFont(InsightResourceBundle.BUTTON_FONT);
    }
    else {
      instruction = new JLabel("Create a new link or select a link to edit.");
      instruction.setFont(CollectionConfiguration.BUTTON_FONT);
    }
    instruction.setOpaque(false);
    instruction.setForeground(CollectionConfiguration.TEXT_COLOR);
    instructionBar.add(instruction,BorderLayout.WEST);
    // Bar height is the font point size plus SPACING, e.g. 11-point text gives 16.
    instructionBar.setSize(LINK_EDITOR_WIDTH,instruction.getFont().getSize()+SPACING);

    // create link info button
    linkInfoBar=new JPanel(null);
    linkInfoBar.setOpaque(true);
    linkInfoBar.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
    linkInfoBar.setSize(
        LINK_EDITOR_WIDTH,
        18);

    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      linkInfoLabel = createLabel(new ResourceBundleString[] {
                                  (new KeyString(InsightResourceBundle.LINK_INFO))});
      findButton = createLabel(new ResourceBundleString[] {
                               (new KeyString(InsightResourceBundle.FIND))});
    }
    else {
      linkInfoLabel=createLabel("link info");
      findButton=createLabel("find");
    }

    // This toggle's command shows or hides the author fields.
    showLinkInfoButton=createImageButton(
      PresentationWindow.PASSIVE_MINIMIZE_ICON,
      PresentationWindow.ROLLOVER_MINIMIZE_ICON,
      PresentationWindow.ROLLOVER_MINIMIZE_ICON,
      SHOW_LINK_INFO_COMMAND
    );
    int curX=3;
    int commonY=1;

    linkInfoLabel.setLocation(curX,commonY);
    curX+=linkInfoLabel.getWidth()+PANEL_SPACING;
    showLinkInfoButton.setLocation(curX,commonY);
    // Right-aligned with a 3-pixel margin.
    findButton.setLocation(LINK_EDITOR_WIDTH-findButton.getWidth()-3,commonY);

    linkInfoBar.add(linkInfoLabel);
    linkInfoBar.add(showLinkInfoButton);

    // create link author fields window
    authorFieldsWindow=new LinkAuthorFieldsWindow(this);

    // Eight rows, each the author label height plus 6 pixels, e.g. a 14-pixel label gives 160.
    authorFieldsWindow.setSize(LINK_EDITOR_WIDTH,(authorFieldsWindow.authorLabel.getHeight()+6)*8);
    authorFieldsWindow.doLayout();

    // add all components to content pane
    Container c=getContentPane();
    c.add(commandPanel);
    c.add(commandSubPanel);
    c.add(instructionBar);
    c.add(authorFieldsWindow);
  }
  /**
   * Takes a link picked for editing, clearing any shown message first. An unauthorized link only
   * gets a message, and the current state is left untouched.
   */
  public void editLinkSelected(Link l) {
    showMessage(null);
    if(canEditLink(l)) {
      theLink=l;
      if(theLink.getLinkType()==1) { // annotation link
        ((AnnotationLink) theLink).addDocumentListener(this);
      }
      // Recorded before any edit, so saveLink can detect a move and deleteLink can find the stored
      // copy.
      initialRegion=theLink.getLinkData().getRegion();
      imageViewer.endLinkElection();
      newLink=false;
      activateCommandSubWindow(theLink.getLinkType());
      theLink.setEditMode(true);

      // Annotation and media links are activated on entering edit mode, as mousePressedOnMedia
      // does for new annotations; web links are not.
      if(theLink.getLinkType()!=3) { // not a web link
        theLink.activate();
      }

      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        authorFieldsWindow.setAuthorshipInfo(theLink.getLinkData().
                                             getAuthorshipInfo(), theLink.getLinkType(),
                                             theLink.getLinkData().getSaveLocation(), this.
                                             getLocationResourceBundleString());
      }
      else {
        authorFieldsWindow.setAuthorshipInfo(theLink.getLinkData().
                                             getAuthorshipInfo(), theLink.getLinkType(),
                                             theLink.getLinkData().getSaveLocation(), this.
                                             getLocationString());
      }
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJLabel) instruction).setText(
          new ResourceBundleString[] {
            new KeyString(InsightResourceBundle.EDIT_THE_LINK)});
        ((LocaleAwareJLabel) instruction).setFont(InsightResourceBundle.
            BUTTON_FONT);
      }
      else {
        instruction.setText("Edit the link.");
      }
      isInitialLink=false;
      // An existing link already carries its data, so save readiness depends only on the author
      // fields; passing false keeps the edit instruction unless fields are missing.
      phase1LinkDataReceived=true;
      determineLinkReadyToSave(false);
    }
    else {
      String message =
          "Sorry, you are not authorized to edit this link. Please select another.";
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
        message =
          Insight.constructFinalString(new KeyString(InsightResourceBundle.LINK_EDIT_UNAUTHORIZED));
      }
      showMessage(message);

    }
  }
  /**
   * Builds the label for where the link is stored: the selected collection name, the group name, a
   * local-disk key, or an unknown key followed by the number. E.g. location 5 becomes the unknown
   * key, a space, then "5".
   */
  protected ResourceBundleString[] getLocationResourceBundleString () {
    // save location 0: collection, 1: group, 2: local disk
    if (theLink.getLinkData().getSaveLocation() == 0) {
      return new ResourceBundleString[] {
          new ValueString(""
              + CollectionConfiguration.getSelectedFlatTCI(theLink.getLinkData()).
                              getCollectionName())};
    }
    else if (theLink.getLinkData().getSaveLocation() == 1) {
      return new ResourceBundleString[] {
          new ValueString("" + theLink.getLinkData().getGroupName())};
    }
    else if (theLink.getLinkData().getSaveLocation() == 2) {
      return new ResourceBundleString[] {
          new KeyString(InsightResourceBundle.LOCAL_DISK)};
    }
    return new ResourceBundleString[] {
          new KeyString(InsightResourceBundle.UNKNOWN),
           new KeyString(InsightResourceBundle.SPACE_CHAR),
          new ValueString("" + theLink.getLinkData().getSaveLocation())};
  }
  /**
   * Plain-text version of the location label, e.g. location 5 gives "Unknown 5".
   */
  protected String getLocationString() {
    // save location 0: collection, 1: group, 2: local disk
    if(theLink.getLinkData().getSaveLocation()==0) {
      return(CollectionConfiguration.getSelectedFlatTCI(theLink.getLinkData()).getCollectionName());
    }
    else if(theLink.getLinkData().getSaveLocation()==1) {
      return(theLink.getLinkData().getGroupName());
    }
    else if(theLink.getLinkData().getSaveLocation()==2) {
      return("Local Disk");
    }
    return("Unknown "+theLink.getLinkData().getSaveLocation());
  }
  /**
   * Null or empty text removes the overlay; any other text shows it. All parts are created
   * together the first time only, then reused.
   */
  protected void showMessage(String message) {
    if(messageWindow==null) {
      messageWindow=new JPanel(null);
      messageWindow.setOpaque(true);
      messageWindow.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);

      if(protectiveCover==null) {
        protectiveCover=new JPanel(null);
        protectiveCover.setOpaque(false);
        protectiveCover.addMouseListener(new DeadMouseAdapter());
      }

      if(messageBox==null) {
        messageBox=new FocusableTextArea();
        messageBox.setBorder(new EmptyBorder(0,0,0,0));
        messageBox.setLineWrap(true);
        messageBox.setWrapStyleWord(true);
        messageBox.isManagingFocus();
        messageBox.setOpaque(false);
        messageBox.setEditable(false);
        messageBox.setFont(CollectionConfiguration.BUTTON_FONT);
        messageBox.setForeground(CollectionConfiguration.TEXT_COLOR);
      }

      if(okButton==null) {
        ActionListener al=new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
            // OK dismisses the overlay by calling showMessage with null.
            showMessage(null);
          }
        };
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          okButton=createButton(new ResourceBundleString[] {
                                  new KeyString(InsightResourceBundle.OK_LC)},"",60,SwingConstants.CENTER,al);
        }
        else {
          okButton=createButton("ok","",60,SwingConstants.CENTER,al);
        }
      }
    }
    if(message==null || message.length()==0) {
      // Removing a component that is not in the pane does nothing, so hiding works even when no
      // message is shown.
      getContentPane().remove(protectiveCover);
      getContentPane().remove(messageWindow);
    }
    else {
      Rectangle r=getBounds();
      Insets mi=new Insets(5,5,5,5); // insets for messageBox

      // The cover spans everything below the control grip, so the grip stays usable.
      protectiveCover.setBounds(0,controlGrip.getHeight()+PANEL_SPACING,r.width,r.height-controlGrip.getHeight()-PANEL_SPACING);

      // The cover goes in at index 0, and the message window is added at index 0 afterwards, so it
      // sits above the cover. Adding a component already in the pane first removes it, so repeated
      // calls do not duplicate it.
      getContentPane().add(protectiveCover,0);

      messageBox.setText(message);
      // Text width is capped at the window width minus 10 pixels of insets: a 285-wide window and
      // 400-pixel text give 275. The box then takes its wrapped preferred size.
      int width=MultilineLabel.computeStringWidth(messageBox.getFont(),messageBox.getText());
      if(width>(r.width-mi.left-mi.right)) {
        width=(r.width-mi.left-mi.right);
      }
      messageBox.setSize(width,r.height);
      messageBox.doLayout();
      messageBox.setSize(messageBox.getPreferredSize());

      // The message window occupies the sub panel's bounds.
      messageWindow.setBounds(commandSubPanel.getBounds());

      // OK is centered 5 pixels above the bottom, and the text is centered in the space above it.
      okButton.setLocation((messageWindow.getWidth()-okButton.getWidth())/2,messageWindow.getHeight()-okButton.getHeight()-mi.bottom);
      messageBox.setLocation((messageWindow.getWidth()-messageBox.getWidth())/2,(okButton.getY()-messageBox.getHeight())/2);

      messageWindow.add(messageBox);
      messageWindow.add(okButton);

      getContentPane().add(messageWindow,0);
    }
    getContentPane().repaint();
  }
}
