/*
 * Builds and runs the desktop window that edits one presentation. It has a title grip with the
 * presentation and group names and a close button, the presentation's thumbnail viewer in the
 * middle, and a bottom panel. That panel holds the edit buttons, a link-visibility combo box, a
 * minimize button and a resize handle. The constructor makes this window the mouse, action and
 * item listener for those parts, and doLayout with layoutBottomPanel places them by hand from the
 * current bounds and the locale-dependent menu height. A press on the grip or the resize handle
 * records starting bounds that mouseDragged uses to move or resize the window through the desktop
 * manager. Hiding sizes the window to zero instead of calling the real setVisible, minimizing also
 * puts a small panel in the status bar, and saving lays a save window over the viewer on an extra
 * layer.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import luna.MetalButtonUI;

/**
 * Most edit buttons send their commands to the presentation. This class handles only the minimize,
 * save, close and save-and-close commands, the link-mode combo, and the mouse work of moving,
 * resizing and activating the window.
 */
class PresentationWindow
    extends    ImageWorkspacePaletteWindow
    implements ActionListener, ItemListener
{
    // images
    public final static ImageIcon PASSIVE_CLOSE_ICON=InsightConstants.main.createImage("images/passive-presentation-close.gif");
    public final static ImageIcon ROLLOVER_CLOSE_ICON=InsightConstants.main.createImage("images/rollover-presentation-close.gif");
    public final static ImageIcon PASSIVE_MINIMIZE_ICON=InsightConstants.main.createImage("images/passive-presentation-minimize.gif");
    public final static ImageIcon ROLLOVER_MINIMIZE_ICON=InsightConstants.main.createImage("images/rollover-presentation-minimize.gif");
    public final static ImageIcon PASSIVE_RESTORE_ICON=InsightConstants.main.createImage("images/passive-presentation-restore.gif");
    public final static ImageIcon ROLLOVER_RESTORE_ICON=InsightConstants.main.createImage("images/rollover-presentation-restore.gif");
    /**
     * Resize handle icons: mouseEntered and mouseExited swap between these two while the pointer
     * is over the handle.
     */
    public final static ImageIcon PASSIVE_SIZE_CONTROL=InsightConstants.main.createImage("images/passive-pres-window-size-control.gif");
    public final static ImageIcon ROLLOVER_SIZE_CONTROL=InsightConstants.main.createImage("images/rollover-pres-window-size-control.gif");

    /**
     * Action commands that actionPerformed compares without regard to case. The save and
     * save-and-close buttons are created with this window as their listener, so these commands
     * reach it.
     */
    public final static String SAVE_COMMAND="save";
    public final static String CLOSE_COMMAND="close";
    public final static String SAVE_AND_CLOSE_COMMAND="save-and-close";

    public final static String DATA_COMMAND ="data";
    /**
     * Five-pixel border drawn around the viewer in the control background color. Its top and
     * bottom insets also feed PRESENTATION_WINDOW_CHROME.
     */
    public final static Border VIEWER_BORDER=new MatteBorder(5,5,5,5,CollectionConfiguration.CONTROL_BACKGROUND);

    /**
     * Horizontal gap, in pixels, between neighbouring controls in the bottom panel.
     */
    public      final static int SPACING=2;

    /**
     * Starting width of a new window. The overridden setBounds may trim it down to whole thumbnail
     * columns.
     */
    public      final static int PRESENTATION_WINDOW_WIDTH=274;
    /**
     * Vertical space outside the thumbnail rows, used when sizing a new window: 5 top inset plus 5
     * bottom inset plus 4, which gives 14.
     */
    public      final static int PRESENTATION_WINDOW_CHROME=VIEWER_BORDER.getBorderInsets(null).top + VIEWER_BORDER.getBorderInsets(null).bottom+4;
    /**
     * Height allowed for each thumbnail row when the constructor works out how many rows fit on
     * the desktop.
     */
    public      final static int PRESENTATION_WINDOW_IMAGE=115;

    /**
     * Grip height at the default 18-pixel menu height; updateLocaleDependentValues adds to it for
     * taller menus.
     */
    public      final static int PRESENTATION_GRIP_HEIGHT_DEFAULT=33;


    /**
     * Lower limits: setBounds enforces the width one, and the resize drag enforces both.
     */
    public      final static int MINIMUM_WIDTH=148;
    public      final static int MINIMUM_HEIGHT=208;

    /**
     * The minimize button and the restore button both send this command, and actionPerformed picks
     * the direction from sizedToInvisible.
     */
    public final static String MINIMIZE_COMMAND="presentation-window-control-minimize";

    /**
     * Each mode has two forms. The command string is used to set and compare the combo selection,
     * and the one-element resource string array is the item placed in the combo box.
     */
    public static final String LINK_MODE_HIDE_COMMAND="Hide link icons.";
    public static final ResourceBundleString[] LINK_MODE_HIDE={new KeyString(InsightResourceBundle.HIDE_LINK_ICONS)};
    public static final String LINK_MODE_SHOW_COMMAND="Show link icons.";
    public static final ResourceBundleString[] LINK_MODE_SHOW={new KeyString(InsightResourceBundle.SHOW_LINK_ICONS)};
    public static final String LINK_MODE_OPEN_COMMAND="Open annotations & show link icons.";
    public static final ResourceBundleString[] LINK_MODE_OPEN={new KeyString(InsightResourceBundle.OPEN_ANNOTATIONS)};

    /**
     * The parent presentation for this window
     */
    protected Presentation        presentation;

    /**
     * The viewer displaying the presentation for this window
     */
    protected PresentationViewer viewer;

    /**
     * The status bar for informing the user of what he or she is doing
     */
    protected StatusBar             statusBar;


    /**
     * The button to copy the selected images
     */
    protected JButton copyButton;
    /**
     * The button to cut the selected images
     */
    protected JButton cutButton;
    /**
     * The button to restore an image which has been deleted
     */
    protected JButton restoreButton;
    /**
     * The button to link two thumbnails
     */
    protected JButton linkButton;
    /**
     * The button to unlink two thumbnails
     */
    protected JButton unlinkButton;
    /**
     * The button to close the presentation, offering to save it first if it has changed
     */
    protected JButton closeButton;
    /**
     * The button to save the presentation and its title,then close the presentation
     */
    protected JButton saveAndCloseButton;

    /**
     * Button to display the presentation's data window
     */
    protected JButton dataButton;

    /**
     * The button to save the presentation
     */
    protected JButton saveButton;

    /**
     *  The Combo box for selecting link visibility modes
     */
    protected JComboBox linkModeBox;

    /**
     *  A flag used so an event will be ignored during comboBox initialization
     */
    protected boolean initializingLinkModeBox=false;

    /**
     * The button to minimize this window
     */
    protected JButton minimizeButton;
    /**
     * Restore button that appears only in the minimized panel in the status bar; it sends the same
     * command as minimizeButton.
     */
    protected JButton maximizeButton;

    /**
     * Allows manual resizing of the window
     */
    protected JLabel sizeControl;
    /**
     * The panel holding the controls below the thumbnails
     */
    protected JPanel      bottomPanel;
    /**
     * The window size before the window was sized to zero to hide it.
     */
    protected Dimension   normalWindowSize;
    /**
     * Set to 'true' if this window has been sized to zero to hide it.
     */
    protected boolean     sizedToInvisible=false;

    /**
     * True while the window is hidden and its minimized panel sits in the status bar. minimize and
     * restore test it, so each does its work only once per change.
     */
    protected boolean isMinimized=false;

    /**
     * Per-window icon set copied from the static icons in the constructor; each pressed icon
     * reuses the rollover image.
     */
    protected ImageIcon   closePassive;
    protected ImageIcon   closeRollover;
    protected ImageIcon   closePressed;
    protected ImageIcon   minimizePassive;
    protected ImageIcon   minimizeRollover;
    protected ImageIcon   minimizePressed;

    protected ImageIcon   restorePassiveIcon;
    protected ImageIcon   restoreRolloverIcon;
    protected ImageIcon   restorePressedIcon;
    /**
     * Height chosen by the constructor so that a whole number of thumbnail rows fits on the
     * desktop.
     */
    protected int         windowHeight;

    /**
     * Despite the names, these flags decide whether the unlink and restore buttons are enabled.
     * layoutBottomPanel applies them, so a change shows at the next layout.
     */
    protected boolean   unlinkButtonVisible=false;
    protected boolean   restoreButtonVisible=true;

    /**
     * Compact panel shown in the status bar while minimized; minimize empties it and refills it
     * with minimizedLabel and maximizeButton each time.
     */
    protected JPanel minimizedWindow=new JPanel();
    /**
     * Replaced in the constructor by a label whose type and text depend on the resource bundle
     * setting.
     */
    protected JLabel minimizedLabel=new JLabel();

    /**
     * Title grip that replaces the inherited controlGrip; pressing and dragging it moves the
     * window.
     */
    protected JPanel    newGrip;
    /**
     * Stacked grip labels for the presentation name and the group name. setActive colours them to
     * show whether this presentation is the active one.
     */
    protected JLabel    presLabel;
    protected JLabel    groupLabel;
    /**
     * Created once by showSaveWindow and reused. It covers everything below the grip and is added
     * at index 0 of the content pane, so it paints above the viewer.
     */
    protected JPanel    topLayer=null; // Layer on top of the presentation to display a menu or save window on top.


    /**
     * Created on the first save request and kept for later ones. While saveWindowShown is true,
     * doLayout resizes it instead of laying out the viewer.
     */
    protected PresentationSaveWindow saveWindow=null;
    protected boolean                saveWindowShown=false;

    /**
     * The initial X location of the mouse pointer before it resizes the window
     */
    protected int   startX;
    /**
     * The initial Y location of the mouse pointer before it resizes the window
     */
    protected int   startY;
    /**
     * True while the user is resizing this window
     */
    protected boolean   resizing=false;

    /**
     * Used as a basis for constructing window widths.
     */
    protected int maxPrefButtonWidth=0;

    /**
     * Used as a basis for assigning button arrangements.
     */
    protected int minSingleButtonRowWidth;

    /**
     * The height, in pixels, of the presentation window menus.
     */
    protected int menuHeight=18;

    /**
     * The height, in pixels, of the title grip of the presentation window.
     */
    protected int presentationGripHeight=PRESENTATION_GRIP_HEIGHT_DEFAULT;

    /**
     * Called to make unlink button enabled or disabled
     */
    public void enableUnlinkButton(boolean enabled, boolean doLayout) {
        // Only the flag is stored here, because layoutBottomPanel turns it into the button's
        // enabled state. Pass doLayout false when a layout will follow anyway.
        unlinkButtonVisible=enabled;
        if (doLayout)
            doLayout();
    }

    /**
     * Applies the change at once by laying the window out again.
     */
    public void enableRestoreButton(boolean enabled) {
        enableRestoreButton(enabled, true);
    }

    /**
     * Stores the flag that layoutBottomPanel copies onto restoreButton when the presentation is
     * editable. A read-only window never places that button.
     */
    public void enableRestoreButton(boolean enabled, boolean doLayout) {
        restoreButtonVisible=enabled;
        if (doLayout) {
            doLayout();
        }
    }

    /**
     * Creates a new rollover text button and sets its action command
     * and action listener.
     */
    protected JButton createButton(String buttonLabel, String command) {
        // Defaults clickable to true and sends the button's actions to the presentation.
        return createButton(buttonLabel,command,true);
    }

    /**
     * Creates a new rollover text button and sets its action command
     * and action listener.
     */
    protected JButton createButton(String buttonLabel, String command, boolean clickable) {
        // Without an explicit listener, action events go to the presentation rather than to this
        // window.
        return createButton(buttonLabel,command,clickable,presentation);
    }
    /**
     * Creates a new rollover text button and sets its action command
     * and action listener.
     */
    protected JButton createButton(String buttonLabel, String command, boolean clickable, ActionListener actionListener) {
        // The label is wrapped as a ValueString, the same wrapper this class uses for literal text
        // such as the series name.
        JButton ret=new RolloverButton(new ValueString(buttonLabel),
                                              CollectionConfiguration.RULE_COLOR,
                                              CollectionConfiguration.CONTROL_BACKGROUND,
                                              CollectionConfiguration.CONTROL_BACKGROUND,
                                              CollectionConfiguration.CONTROL_BACKGROUND,
                                              CollectionConfiguration.TEXT_COLOR,
                                              CollectionConfiguration.CONTROL_BACKGROUND,
                                              CollectionConfiguration.CONTROL_BACKGROUND,
                                              CollectionConfiguration.CONTROL_BACKGROUND,
                                              CollectionConfiguration.WINDOW_BACKGROUND,
                                              CollectionConfiguration.HIGHLIGHT_COLOR,
                                              CollectionConfiguration.HIGHLIGHT_COLOR,
                                              CollectionConfiguration.HIGHLIGHT_COLOR);

        ((MetalButtonUI)ret.getUI()).setDisabledTextColor(CollectionConfiguration.RULE_COLOR);

        // Every button also sends its mouse events to this window. Pressing one therefore runs
        // mousePressed, which brings the window to the front and activates its presentation.
        ret.setActionCommand(command);
        ret.addActionListener(actionListener);
        ret.setFocusPainted(false);
        ret.addMouseListener(this);
        return ret;
    }

    /**
     * Creates a new rollover text button and sets its action command
     * and action listener.
     */
    protected JButton createButton(ResourceBundleString[] resourceBundleString, String command) {
        return createButton(resourceBundleString,command,true);
    }

    /**
     * Creates a new rollover text button and sets its action command
     * and action listener.
     */
    protected JButton createButton(ResourceBundleString[] resourceBundleString, String command, boolean clickable) {
        // Without an explicit listener, action events go to the presentation.
        return createButton(resourceBundleString,command,clickable,presentation);
    }


    /**
     * Creates a new rollover text button and sets its action command
     * and action listener.
     */
    protected JButton createButton(ResourceBundleString[] resourceBundleString, String command, boolean clickable, ActionListener actionListener) {
        // Unlike the plain-text variant, this one also sets the button margin to zero, so the
        // label can use the full width that layoutBottomPanel gives the button.
        JButton ret=new RolloverButton(resourceBundleString,
                                              CollectionConfiguration.RULE_COLOR,
                                              CollectionConfiguration.CONTROL_BACKGROUND,
                                              CollectionConfiguration.CONTROL_BACKGROUND,
                                              CollectionConfiguration.CONTROL_BACKGROUND,
                                              CollectionConfiguration.TEXT_COLOR,
                                              CollectionConfiguration.CONTROL_BACKGROUND,
                                              CollectionConfiguration.CONTROL_BACKGROUND,
                                              CollectionConfiguration.CONTROL_BACKGROUND,
                                              CollectionConfiguration.WINDOW_BACKGROUND,
                                              CollectionConfiguration.HIGHLIGHT_COLOR,
                                              CollectionConfiguration.HIGHLIGHT_COLOR,
                                              CollectionConfiguration.HIGHLIGHT_COLOR);

        ((MetalButtonUI)ret.getUI()).setDisabledTextColor(CollectionConfiguration.RULE_COLOR);

        ret.setMargin(new Insets(0,0,0,0));
        ret.setActionCommand(command);
        ret.addActionListener(actionListener);
        ret.setFocusPainted(false);
        ret.addMouseListener(this);
        return ret;
    }

    /**
     * Use the title set in the presentation to update the window title
     */
    public void updateTitle() {
        // The trailing asterisk marks unsaved changes, as reported by presentation.hasChanged.
        if (presentation.hasChanged()) {
            if (InsightConstants.USE_RESOURCE_BUNDLE) ((LocaleAwareJLabel)presLabel).setText(
                new ResourceBundleString[] {new KeyString(InsightResourceBundle.PRESENTATION_COLON), new ValueString( "  " + presentation.getSeriesName() + " *")}
            );
            else presLabel.setText("Presentation: " + presentation.getSeriesName() + " *");
        }
        else {
            if (InsightConstants.USE_RESOURCE_BUNDLE) ((LocaleAwareJLabel)presLabel).setText(
                new ResourceBundleString[] {new KeyString(InsightResourceBundle.PRESENTATION_COLON), new ValueString( "  " + presentation.getSeriesName())}
            );
            else presLabel.setText("Presentation: " + presentation.getSeriesName());
        }
        // Resizes the label to the new text's preferred width and keeps its height. The grip has
        // no layout manager, so without this a longer title would be clipped.
        presLabel.setSize(presLabel.getPreferredSize().width,presLabel.getHeight());
        presLabel.repaint();
    }



    /**
     * Called when an item in the link Visibility combo box has been selected.
     */
    public void itemStateChanged(ItemEvent e){
        String elementString;

        try {
            // Only the selection half of a change is handled; JComboBox also fires a DESELECTED
            // event for the item that was selected before.
            if (e.getStateChange()==ItemEvent.SELECTED) {
                // initializingLinkModeBox is true while setActive sets the box from the
                // presentation, so that programmatic change is not written back.
                if (e.getItemSelectable()==linkModeBox && !initializingLinkModeBox) {
                    // The selected item is read as a command string and matched against the three
                    // mode commands; an item that matches none changes nothing.
                    elementString=(String)linkModeBox.getSelectedItem();
                    debugOut("Item state changed: "+linkModeBox.getSelectedItem());
                    if (elementString.equals(LINK_MODE_HIDE_COMMAND)) {
                        presentation.setLinkVisibilityMode(ImageSeries.LINK_MODE_HIDE);
                    }
                    else if (elementString.equals(LINK_MODE_SHOW_COMMAND)) {
                        presentation.setLinkVisibilityMode(ImageSeries.LINK_MODE_SHOW);
                    }
                    else if (elementString.equals(LINK_MODE_OPEN_COMMAND)) {
                        presentation.setLinkVisibilityMode(ImageSeries.LINK_MODE_OPEN);
                    }
                }
            }
        } catch (Exception exc) {
            // Any exception raised while handling the selection is logged, and the presentation's
            // mode stays as it was.
            debugOut("Exception in itemStateChanged(): "+exc);
        }
    }
    /**
     * If the window has been miniminized, put it back as it was.
     */
    public void restore() {
       // Reverses minimize: the status-bar panel is removed first, then setVisible undoes the zero
       // size and the window is laid out again.
       if (isMinimized) {
            statusBar.removeControlPanel(minimizedWindow);
            setVisible(true);
            doLayout();
            isMinimized=false;
       }
    }



    /**
     * Stops resizing the window if the user is in the middle of doing
     * so.
     */
    public void mouseReleased(MouseEvent e) {
        if (e.getSource()==sizeControl) {
            // Clearing the flag stops setBounds from laying the window out again on each later
            // bounds change.
            resizing=false;
        }
    }

    /**
     * Returns the link visibility command used by combobox and this class that corresponds to
     * the mode given.
     */
    public String getLinkVisibilityCommandString(int mode) {
        // Inverse of the mapping in itemStateChanged.
        if (mode==ImageSeries.LINK_MODE_HIDE) {
            return LINK_MODE_HIDE_COMMAND;
        }
        else if (mode==ImageSeries.LINK_MODE_SHOW) {
            return LINK_MODE_SHOW_COMMAND;
        }
        else if (mode==ImageSeries.LINK_MODE_OPEN) {
            return LINK_MODE_OPEN_COMMAND;
        }
        else {
            // An unknown mode is logged and falls back to the hide command, so callers always get
            // one of the three strings.
            debugOut("ERROR: In getLinkVisibilityCommandString, the mode given is not valid.  Returning \"LINK_MODE_HIDE_COMMAND\"");
            return LINK_MODE_HIDE_COMMAND;
        }
    }


    /**
     * Creates a new JButton and sets its action command, action listener
     * rollover, inactive and active images.
     */
    protected JButton createImageButton(ImageIcon iconIn, ImageIcon rolloverIconIn, ImageIcon pressedIconIn, String command) {
        return createImageButton(iconIn,rolloverIconIn,pressedIconIn,command,presentation);
    }

    /**
     * Creates a new JButton and sets its action command, action listener
     * rollover, inactive and active images.
     */
    protected JButton createImageButton(ImageIcon iconIn, ImageIcon rolloverIconIn, ImageIcon pressedIconIn, String command, ActionListener actionListener) {
        // Built as a LocaleAwareJButton so that the constructor can cast it later to set a
        // localized tool tip.
        JButton ret=new LocaleAwareJButton(iconIn);

        ret.setRolloverIcon(rolloverIconIn);
        ret.setPressedIcon(pressedIconIn);
        ret.setFocusPainted(false);

        ret.setActionCommand(command);
        ret.addActionListener(actionListener);
        ret.addMouseListener(this);

        // Margin, border painting, border and content fill are all turned off so only the icon
        // shows. The button is then sized to the passive icon, and callers may change its height
        // afterwards.
        ret.setMargin(new Insets(0,0,0,0));
        ret.setBorderPainted(false);
        ret.setContentAreaFilled(false);
        ret.setBorder(null);
        ret.setSize(iconIn.getIconWidth(),iconIn.getIconHeight());

        return ret;
    }


    /**
     * Shows or hides the save window; when shown, the text field is given keyboard focus.
     */
    public void showSaveWindow(boolean doSave) {
        // Passes withClose as false, so saving leaves the presentation open.
        showSaveWindow(doSave,false);
    }

    /**
     * Shows or hides the save window; withClose makes it close the presentation after saving.
     */
    public void showSaveWindow(boolean doSave, boolean withClose) {
        // Recorded first so that doLayout knows whether to size the save overlay or the viewer.
        saveWindowShown=doSave;
        if (doSave) {
            // Check to see if we already created this
            if (topLayer==null) {
                topLayer=new JPanel(null);
                topLayer.addMouseListener(new DeadMouseAdapter());
                topLayer.addMouseMotionListener(new DeadMouseMotionAdapter());
            }
            else {
                // Removing the layer before adding it again keeps a single copy and puts it back
                // at the front.
                getContentPane().remove(topLayer);
            }
            // The layer is emptied and refilled each time, so saveWindow and sizeControl are added
            // again in their current state.
            topLayer.removeAll();
            topLayer.setOpaque(false);
            // The layer covers everything below the grip and its 2-pixel gap, the bottom panel
            // included, so only the grip stays reachable around it.
            topLayer.setSize(getWidth(),getHeight() - (presentationGripHeight+2));
            topLayer.setLocation(0,presentationGripHeight+2);
            // Index 0 is the front of the content pane's stacking order, so the layer paints over
            // the viewer and the bottom panel.
            getContentPane().add(topLayer,0);

            if (saveWindow==null) {
                saveWindow=new PresentationSaveWindow(presentation);
            }
            // Set on every showing because the same save window serves both plain save and
            // save-and-close.
            saveWindow.setCloseAfterSave(withClose);

            saveWindow.dispatchMouseExitEvents();
            saveWindow.setLocation(0,0);
            // Sized to the viewer rather than to the layer, so the save window covers just the
            // thumbnail area.
            saveWindow.setSize(viewer.getSize());
            saveWindow.doLayout();
            topLayer.add(saveWindow);

            // A component has only one parent, so adding sizeControl here takes it out of the
            // bottom panel. It goes in the layer's bottom-right corner so the window can still be
            // resized while the overlay is up.
            sizeControl.setLocation(topLayer.getWidth()-sizeControl.getWidth(),topLayer.getHeight()-sizeControl.getHeight());
            topLayer.add(sizeControl);

            topLayer.repaint();
            Insight.repaintImmediately();
            // Focus goes to the entry field last, after the save window is in the hierarchy and
            // painted.
            saveWindow.focusEntryField();
        }
        else {
            // Make sure the menu is visible on top of the pres
            if (topLayer!=null) {
                topLayer.removeAll();
                getContentPane().remove(topLayer);
            }
            // The bottom controls are placed again, and sizeControl must go back into bottomPanel
            // because showing the overlay moved it into topLayer.
            layoutBottomPanel();
            bottomPanel.add(sizeControl);
            getContentPane().repaint();
            Insight.repaintImmediately();
        }
    }


    /**
     * Does the action for the button that's pressed.
     */
    public void actionPerformed(ActionEvent e) {
        String buttonName=e.getActionCommand();
        // The minimize and restore buttons both send MINIMIZE_COMMAND, so the current
        // sizedToInvisible state picks the direction.
        if (buttonName.equalsIgnoreCase(MINIMIZE_COMMAND)) {
            if (sizedToInvisible) {
                restore();
            }
            else {
                minimize();
            }
        }
        else if (buttonName.equalsIgnoreCase(SAVE_COMMAND)) {
            showSaveWindow(true,false);
        }
        else if (buttonName.equalsIgnoreCase(CLOSE_COMMAND)) {
            // A read-only or unchanged presentation closes at once. Otherwise the grip flashes and
            // the save window opens with close-after-save set, so the close waits until the user
            // saves.
            if (presentation.isReadOnly() || !presentation.hasChanged()) {
                presentation.closePresentation();
            }
            else {
                flashTitle();
                showSaveWindow(true,true); // delayed close and save
            }
        }
        else if (buttonName.equalsIgnoreCase(SAVE_AND_CLOSE_COMMAND)) {
            showSaveWindow(true,true); // delayed close and save
        }
    }




    /**
     * If the mouse is over the size control area, the control is
     * highlighted.
     */
    public void mouseEntered(MouseEvent e) {
        if (e.getSource()==sizeControl) {
            // Shows the highlighted handle icon; mouseExited puts the passive one back.
            sizeControl.setIcon(ROLLOVER_SIZE_CONTROL);
        }
   }

    /**
     * Gray out the size control
     */
    public void mouseExited(MouseEvent e) {
        if (e.getSource()==sizeControl) {
            sizeControl.setIcon(PASSIVE_SIZE_CONTROL);
        }
    }


    /**
     * Flashes the grip to the highlight colour twice, 100 ms per phase, about 400 ms in all.
     * Thread.sleep blocks the calling thread, which is the event thread for button actions, so
     * paintDirtyRegions paints each colour at once instead of waiting for a normal repaint.
     * setActive then sets the label colours for the presentation's current state.
     */
    public void flashTitle() {
        RepaintManager manager=RepaintManager.currentManager(newGrip);
        for (int count=0;count<2;count++) {
            newGrip.setBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
            newGrip.repaint();
            manager.paintDirtyRegions();
            try { Thread.sleep(100); } catch (InterruptedException ie) {}
            newGrip.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
            newGrip.repaint();
            manager.paintDirtyRegions();
            try { Thread.sleep(100); } catch (InterruptedException ie) {}
        }
        setActive(presentation.isActive());
    }


   /**
    * Returns 'true' if the window is visible. Overridden to
    * return 'false' if the window has been sized to no visible size
    * so it doesn't block the window behind it.
    */
   public boolean isVisible() {
        // In that state super.isVisible stays true, because this class's setVisible never calls
        // the superclass method.
        return super.isVisible() && !sizedToInvisible;
   }

   // For localization, adjusts presentationGripHeight based on the InsightResourceBundle value for
   // menuHeight
   protected void updateLocaleDependentValues() {
      // Without the resource bundle, menuHeight keeps its value and the grip keeps its current
      // height.
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
          menuHeight=InsightConstants.main.getInsightResourceBundle().getHeightValue(InsightResourceBundle.MENU_HEIGHT);

          if (menuHeight > 18)
          {  
            // The grip grows by two pixels for each pixel of menu height above 18, so a 22-pixel
            // menu gives 33 + 2*4 = 41. A menu height of 18 or less leaves presentationGripHeight
            // at whatever it held.
            presentationGripHeight = PresentationWindow.PRESENTATION_GRIP_HEIGHT_DEFAULT + 2*(menuHeight - 18);
          }
      }
   }

    /**
     * Hides the window by sizing it to zero through setVisible and puts a compact
     * label-and-restore panel in the status bar. isMinimized stops this from running twice.
     */
    public void minimize() {
        if (!isMinimized) {
            setVisible(false);
            // These synthetic exit events clear any rollover highlight on the buttons and the
            // resize handle. Once the window shrinks to nothing, the pointer never leaves them in
            // the normal way.
            minimizeButton.dispatchEvent(new MouseEvent(minimizeButton,MouseEvent.MOUSE_EXITED,System.currentTimeMillis(),0,0,0,0,false));
            maximizeButton.dispatchEvent(new MouseEvent(maximizeButton,MouseEvent.MOUSE_EXITED,System.currentTimeMillis(),0,0,0,0,false));
            sizeControl.dispatchEvent(new MouseEvent(sizeControl,MouseEvent.MOUSE_EXITED,System.currentTimeMillis(),0,0,0,0,false));
            minimizedWindow.removeAll();
            minimizedWindow.add(minimizedLabel);
            minimizedWindow.add(maximizeButton);
            // The width follows the preferred sizes of the label and the restore button; the
            // height is fixed at 18 pixels.
            minimizedWindow.setSize(minimizedWindow.getPreferredSize().width, 18);
            statusBar.addControlPanel(minimizedWindow);
            isMinimized=true;
            minimizedWindow.doLayout();
        }
    }


    /**
     * Snaps the width to whole thumbnail columns, keeping at least the minimum width,
     * and lays the window out again while it is being resized.
     */
    public void setBounds(int x, int y, int width, int height) {
        // The width is trimmed so that, after a 35-pixel allowance, it holds whole thumbnail
        // columns, each the thumbnail width plus 2 plus the group spacing. With a column step of
        // 100, a request of 274 gives (274-35)%100 = 39 and a width of 235. A width of zero or
        // less skips both trimming and minimum, which lets setVisible(false) size the window to 0
        // by 0.
        int wid=width;
        if (wid>0) {
            wid-=(wid-35) % (InsightConstants.SIZES[viewer.getThumbnailSize()].width + 2 + CollectionConfiguration.GROUP_SPACING_H);
            // The minimum is applied after trimming, so a narrow request ends at MINIMUM_WIDTH
            // even when that is not a whole number of columns.
            if (wid<MINIMUM_WIDTH) wid=MINIMUM_WIDTH;
        }
        super.setBounds(x,y,wid,height);
        // During an interactive resize, each bounds change lays the window out at once so the
        // contents follow the drag.
        if (resizing)
            doLayout();
    }



    /**
     * Fills the window out.
     */
    public void doLayout() {
        // Since the layout is done frequently, check before doing a tweak during
        // layout in case menus have changed when changing locale on the fly
        updateLocaleDependentValues();
        // Adjust the grip bar
        newGrip.setBounds(0,0,getWidth(),presentationGripHeight);
        // The close button sits at the right end of the grip at the full grip height.
        closeButton.setBounds(newGrip.getWidth()-closeButton.getWidth(),0,closeButton.getWidth(),presentationGripHeight);

        // Adjust the subwindows
        layoutBottomPanel();
        // layoutBottomPanel runs first because its height is subtracted here. The viewer gets what
        // is left after the grip, a 2-pixel gap above and below it, and the bottom panel. With a
        // height of 600, a grip of 33 and a 58-pixel panel, the viewer is 505 high at y 35, and
        // the panel starts at 542.
        int viewerHeight=getHeight()-(presentationGripHeight+4)-bottomPanel.getHeight();
        int width=getWidth();

        viewer.setBounds(0,presentationGripHeight+2,width,viewerHeight);
        // While the save overlay is shown, the overlay, the save window and the resize handle are
        // resized instead, and the hidden viewer is not laid out again.
        if (saveWindowShown) {
            if (topLayer!=null) {
                topLayer.setSize(getWidth(),getHeight() - (presentationGripHeight+2));
                topLayer.setLocation(0,presentationGripHeight+2);
                if (saveWindow!=null) {
                        saveWindow.setLocation(0,0);
                        saveWindow.setSize(viewer.getSize());
                        saveWindow.doLayout();
                }
                sizeControl.setLocation(topLayer.getWidth()-sizeControl.getWidth(),topLayer.getHeight()-sizeControl.getHeight());
            }
        }
        else {
            // The viewer is laid out, validated and repainted so its thumbnails reflow to the new
            // width.
            viewer.doLayout();
            viewer.invalidate();
            viewer.validate();
            viewer.repaint();
        }
        bottomPanel.setLocation(0,viewer.getY()+viewer.getHeight()+2);
    }


    /**
     * If the parameter is true, highlights the title, brings the window to the front and
     * updates the link mode box; otherwise grays out the title.
     */
     public void setActive(boolean makeActive) {
        if (makeActive) {
             presLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
             groupLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
             // Only activation brings the window to the front; deactivation just greys the labels.
             toFront();
             // The flag brackets the programmatic selection so that itemStateChanged does not send
             // the same mode back to the presentation.
             initializingLinkModeBox=true;
             linkModeBox.setSelectedItem(getLinkVisibilityCommandString(presentation.getLinkVisibilityMode()));
             initializingLinkModeBox=false;
         }
         else {
             presLabel.setForeground(CollectionConfiguration.RULE_COLOR);
             groupLabel.setForeground(CollectionConfiguration.RULE_COLOR);
         }
         newGrip.repaint();
     }


    /**
     * When the button is pressed the x and y reference points of the window
     * are recorded.  This way we know where the mouse was when we grabbed
     * on the window, so we know how much to move during the move operation.
     */
   public void mousePressed(MouseEvent e) {
        // Every press on the window or on its buttons, which all report to this listener, brings
        // it to the front and ends by activating its presentation in the workspace.
        toFront();
        if (e.getSource()==newGrip) {
            // Grip press: eventX and eventY keep the pointer's offset inside the grip, parentX and
            // parentY hold the same point converted out of the grip, and startingBounds holds the
            // window bounds. mouseDragged reads all of them.
            Point ptIn=new Point(e.getX(),e.getY());
            Point pt=SwingUtilities.convertPoint((Component)e.getSource(),ptIn.x,ptIn.y,null);
            eventX=e.getX();
            eventY=e.getY();
            parentX=pt.x;
            parentY=pt.y;
            startingBounds=getBounds();
        }
        else if (e.getSource()==sizeControl) {
            // Resize press: startX and startY are relative to sizeControl. resizing makes
            // setBounds lay out on every change until mouseReleased.
            startX=e.getX();
            startY=e.getY();
            startingBounds=getBounds();
            resizing=true;
        }
        presentation.getImageWorkspace().activatePresentation(presentation);
   }

    /**
     * Does nothing here.
     */
   public void mouseClicked(MouseEvent e) {
   }



    /**
     * Dragging the grip bar moves the window; dragging the size control resizes it.
     */
   public void mouseDragged(MouseEvent e) {
        if (e.getSource()==newGrip) {
            Point ptIn=new Point(e.getX(),e.getY());
            Point pt=SwingUtilities.convertPoint((Component)e.getSource(),ptIn.x,ptIn.y,null);
            Insets insets=getInsets();
            Dimension parentSize=getParent().getSize();
            int parentWidth=parentSize.width;
            int parentHeight=parentSize.height;
            // The new location is the starting bounds shifted by how far the converted pointer has
            // moved since the press. Both points are in the same coordinate space, so only their
            // difference matters.
            int newX=startingBounds.x-(parentX-pt.x);
            int newY=startingBounds.y-(parentY-pt.y);
            // These four checks keep the grabbed point of the grip, the pointer offset plus the
            // insets, within the parent's area.
            if (newX+insets.left <= -eventX)
                newX=-eventX-insets.left;
            if (newY+insets.top <= -eventY)
                newY=-eventY-insets.top;
            if (newX+eventX+insets.right>parentWidth)
                newX=parentWidth-eventX-insets.right;
            if (newY+eventY+insets.bottom>parentHeight)
                newY=parentHeight-eventY-insets.bottom;
            // Next the whole grip must fit inside parentPane, and the origin may not go negative.
            // These last checks win over the earlier ones.
            if (newY+newGrip.getHeight()>parentPane.getHeight()) newY=parentPane.getHeight()-newGrip.getHeight();
            if (newX+newGrip.getWidth()>parentPane.getWidth()) newX=parentPane.getWidth()-newGrip.getWidth();
            if (newY<0) newY=0;
            if (newX<0) newX=0;
            // The move goes through the desktop pane's desktop manager instead of setting the
            // location directly.
            getDesktopPane().getDesktopManager().dragFrame(this,newX,newY);
        }
        else if (e.getSource()==sizeControl) {
            // The size grows by the pointer's offset from its press point within sizeControl.
            // sizeControl moves with the window and startingBounds is refreshed after every drag
            // event, so each event adds only the motion since the last one. From width 300, a
            // pointer 10 pixels right of startX gives 310; once the handle has followed, the same
            // screen point adds nothing more.
            int newWidth=startingBounds.width+(e.getX()-startX);
            int newHeight=startingBounds.height+(e.getY()-startY);
            // The minimums are applied before the parent limits, so a window near the parent's
            // edge can end up smaller than the minimum.
            if (newWidth<MINIMUM_WIDTH) newWidth=MINIMUM_WIDTH;
            if (newHeight<MINIMUM_HEIGHT) newHeight=MINIMUM_HEIGHT;
            if (startingBounds.x+newWidth>parentPane.getWidth()) newWidth=parentPane.getWidth()-startingBounds.x;
            if (startingBounds.y+newHeight>parentPane.getHeight()) newHeight=parentPane.getHeight()-startingBounds.y;
            // The desktop manager is called only when the size actually changes.
            if (newWidth!=startingBounds.width || newHeight!=startingBounds.height) {
                getDesktopPane().getDesktopManager().resizeFrame(this,startingBounds.x,startingBounds.y,newWidth,newHeight);
            }
            startingBounds=getBounds(); //prevent jitter
        }
   }


    /**
     * Constructor for the window.  Creates the various subpanels and adds them.
     *
     * @param  desktopPaneInit The desktop pane containing this window.
     * @param  presentationInit The presentation which contains this window.
     * @param  statusBarInit For giving caption info to the user.
     */
    public PresentationWindow(JDesktopPane desktopPaneInit, Presentation presentationInit, StatusBar statusBarInit) {
        super(desktopPaneInit);
        presentation=presentationInit;
        // The viewer belongs to the presentation; this window only adds it, gives it a border and
        // listens to its mouse presses.
        viewer=presentationInit.getViewer();
        statusBar=statusBarInit;

        Container contentPane=getContentPane();
        // The inherited grip is replaced by newGrip, which carries the labels and the close
        // button.
        contentPane.remove(controlGrip);

        // Reset to the default before the locale values are applied, so any extra menu height is
        // added once to the base value.
        presentationGripHeight = PRESENTATION_GRIP_HEIGHT_DEFAULT;
        updateLocaleDependentValues();

        newGrip=new JPanel(null);
        newGrip.addMouseListener(this);
        newGrip.addMouseMotionListener(this);
        newGrip.setOpaque(true);
        newGrip.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        newGrip.setBorder(GRIP_BORDER);
        newGrip.setFont(CollectionConfiguration.BUTTON_FONT);
        newGrip.setForeground(CollectionConfiguration.RULE_COLOR);
        contentPane.add(newGrip);
        CaptionListener captionListener;
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
           captionListener=new CaptionListener(statusBar,new ResourceBundleString[] {new KeyString(InsightResourceBundle.MOVE_PRES_WINDOW)});
        }
        else {
           captionListener=new CaptionListener(statusBar,"Move the presentation editor window");
        }
        // Adds a CaptionListener, built with the status bar and text about moving the window, to
        // the grip.
        newGrip.addMouseListener(captionListener);

        Insets insets=newGrip.getInsets();
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            presLabel=new LocaleAwareJLabel(new ResourceBundleString[] {new KeyString(InsightResourceBundle.PRESENTATION_COLON), new ValueString( "  " + presentation.getSeriesName())},SwingConstants.LEFT);
            ((LocaleAwareJLabel)presLabel).setFont(InsightResourceBundle.BUTTON_FONT);
        }
        else {
            presLabel=new JLabel("Presentation: " + presentation.getSeriesName());
            presLabel.setFont(CollectionConfiguration.BUTTON_FONT);
        }
        presLabel.setForeground(CollectionConfiguration.RULE_COLOR);
        presLabel.setSize(presLabel.getPreferredSize());
        // The labels are placed by hand inside the grip's border insets, with the group label
        // directly under the presentation label.
        presLabel.setLocation(insets.left,insets.top);
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            groupLabel=new LocaleAwareJLabel(new ResourceBundleString[] {new KeyString(InsightResourceBundle.GROUP_COLON), new ValueString( "  " + presentation.getMultiGroupInfo().groupName)},SwingConstants.LEFT);
            ((LocaleAwareJLabel)groupLabel).setFont(InsightResourceBundle.BUTTON_FONT);
        }
        else {
            groupLabel=new JLabel("Group: " + presentation.getMultiGroupInfo().groupName);
            groupLabel.setFont(CollectionConfiguration.BUTTON_FONT);
        }
        groupLabel.setForeground(CollectionConfiguration.RULE_COLOR);
        groupLabel.setSize(groupLabel.getPreferredSize());
        groupLabel.setLocation(insets.left,presLabel.getY()+presLabel.getHeight());
        newGrip.add(presLabel);
        newGrip.add(groupLabel);


        viewer.setBorder(VIEWER_BORDER);
        viewer.addMouseListener(this);
        contentPane.add(viewer);

        closePassive=PASSIVE_CLOSE_ICON;
        closeRollover=ROLLOVER_CLOSE_ICON;
        // There are no separate pressed images, so each rollover image is reused while its button
        // is pressed.
        closePressed=closeRollover;
        minimizePassive=PASSIVE_MINIMIZE_ICON;
        minimizeRollover=ROLLOVER_MINIMIZE_ICON;
        minimizePressed=minimizeRollover;

        restorePassiveIcon=PASSIVE_RESTORE_ICON;
        restoreRolloverIcon=ROLLOVER_RESTORE_ICON;
        restorePressedIcon=restoreRolloverIcon;

        if (InsightConstants.USE_RESOURCE_BUNDLE) {
           // The editing buttons follow the presentation's read-only state and send their commands
           // to the presentation. Save and save-and-close go to this window instead, whose
           // actionPerformed opens the save overlay. The data button is always enabled.
           copyButton=createButton(new ResourceBundleString[] {new KeyString(InsightResourceBundle.COPY)},"presentation-window-copy",!presentation.isReadOnly());
           cutButton=createButton(new ResourceBundleString[] {new KeyString(InsightResourceBundle.CUT)},"presentation-window-cut",!presentation.isReadOnly());
           restoreButton=createButton(new ResourceBundleString[] {new KeyString(InsightResourceBundle.RESTORE)},"presentation-window-restore",!presentation.isReadOnly());
           linkButton=createButton(new ResourceBundleString[] {new KeyString(InsightResourceBundle.LINK)},"presentation-window-link",!presentation.isReadOnly());
           unlinkButton=createButton(new ResourceBundleString[] {new KeyString(InsightResourceBundle.UNLINK)},"presentation-window-unlink",!presentation.isReadOnly());
           saveAndCloseButton=createButton(new ResourceBundleString[] {new KeyString(InsightResourceBundle.SAVE_AND_CLOSE)},SAVE_AND_CLOSE_COMMAND,!presentation.isReadOnly(),this);
           saveButton=createButton(new ResourceBundleString[] {new KeyString(InsightResourceBundle.SAVE_LC)},SAVE_COMMAND,!presentation.isReadOnly(),this);
           dataButton=createButton(new ResourceBundleString[] {new KeyString(InsightResourceBundle.DATA)},"presentation-window-data",true);

            ((LocaleAwareJButton)copyButton).setFont(InsightResourceBundle.BUTTON_FONT);
            ((LocaleAwareJButton)cutButton).setFont(InsightResourceBundle.BUTTON_FONT);
            ((LocaleAwareJButton)restoreButton).setFont(InsightResourceBundle.BUTTON_FONT);
            ((LocaleAwareJButton)linkButton).setFont(InsightResourceBundle.BUTTON_FONT);
            ((LocaleAwareJButton)unlinkButton).setFont(InsightResourceBundle.BUTTON_FONT);
            ((LocaleAwareJButton)saveAndCloseButton).setFont(InsightResourceBundle.BUTTON_FONT);
            ((LocaleAwareJButton)saveButton).setFont(InsightResourceBundle.BUTTON_FONT);
            ((LocaleAwareJButton)dataButton).setFont(InsightResourceBundle.BUTTON_FONT);
        }
        else {
           copyButton=createButton("copy","presentation-window-copy",!presentation.isReadOnly());
           cutButton=createButton("cut","presentation-window-cut",!presentation.isReadOnly());
           restoreButton=createButton("restore","presentation-window-restore",!presentation.isReadOnly());
           linkButton=createButton("link","presentation-window-link",!presentation.isReadOnly());
           unlinkButton=createButton("unlink","presentation-window-unlink",!presentation.isReadOnly());
           saveAndCloseButton=createButton("save & close",SAVE_AND_CLOSE_COMMAND,!presentation.isReadOnly(),this);
           saveButton=createButton("save",SAVE_COMMAND,!presentation.isReadOnly(),this);
           dataButton=createButton("data","presentation-window-data",true);
        }

        // The combo items are the one-element resource string arrays, in the order hide, show,
        // open.
        Vector linkVector=new Vector();
        linkVector.addElement(LINK_MODE_HIDE);
        linkVector.addElement(LINK_MODE_SHOW);
        linkVector.addElement(LINK_MODE_OPEN);
        linkModeBox=new LocaleAwareJComboBox(linkVector);
       ((LocaleAwareJComboBox)linkModeBox).setFont(InsightResourceBundle.BUTTON_FONT);

        linkModeBox.addItemListener(this);
        linkModeBox.setEnabled(true);
        copyButton.setEnabled(!presentation.isReadOnly());
        cutButton.setEnabled(!presentation.isReadOnly());
        restoreButton.setEnabled(!presentation.isReadOnly());
        linkButton.setEnabled(!presentation.isReadOnly());
        unlinkButton.setEnabled(!presentation.isReadOnly());
        saveAndCloseButton.setEnabled(!presentation.isReadOnly());
        saveButton.setEnabled(!presentation.isReadOnly());
        dataButton.setEnabled(true);
        //Find the widest button preference, so we can distribute them evenly.
        if (copyButton.getPreferredSize().width > maxPrefButtonWidth) maxPrefButtonWidth=copyButton.getPreferredSize().width;
        if (cutButton.getPreferredSize().width > maxPrefButtonWidth) maxPrefButtonWidth=cutButton.getPreferredSize().width;
        if (restoreButton.getPreferredSize().width > maxPrefButtonWidth) maxPrefButtonWidth=restoreButton.getPreferredSize().width;
        if (linkButton.getPreferredSize().width > maxPrefButtonWidth) maxPrefButtonWidth=linkButton.getPreferredSize().width;
        if (unlinkButton.getPreferredSize().width > maxPrefButtonWidth) maxPrefButtonWidth=unlinkButton.getPreferredSize().width;
        if (saveAndCloseButton.getPreferredSize().width > maxPrefButtonWidth) maxPrefButtonWidth=saveAndCloseButton.getPreferredSize().width;
        if (saveButton.getPreferredSize().width > maxPrefButtonWidth) maxPrefButtonWidth=saveButton.getPreferredSize().width;
        if (dataButton.getPreferredSize().width > maxPrefButtonWidth) maxPrefButtonWidth=dataButton.getPreferredSize().width;

        // Only the minimize button's height is set to the menu height here; its width stays the
        // icon width.
        minimizeButton=createImageButton(minimizePassive,minimizeRollover,minimizePressed,MINIMIZE_COMMAND,this);
        minimizeButton.setOpaque(true);
        minimizeButton.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        minimizeButton.setSize(minimizeButton.getWidth(),menuHeight);
        minimizeButton.setVerticalAlignment(SwingConstants.CENTER);
        minimizeButton.setHorizontalAlignment(SwingConstants.CENTER);

        // The restore button sends the same command as minimize and is placed nowhere until
        // minimize moves it into the status-bar panel.
        maximizeButton=createImageButton(restorePassiveIcon,restoreRolloverIcon,restorePressedIcon,MINIMIZE_COMMAND,this);

        closeButton=createImageButton(closePassive,closeRollover,closePressed,CLOSE_COMMAND,this);
        closeButton.setOpaque(true);
        closeButton.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        if (InsightConstants.USE_RESOURCE_BUNDLE) captionListener=new CaptionListener(statusBar,new ResourceBundleString[] {new KeyString(InsightResourceBundle.CLOSE_AND_SAVE_PRES)});
        else captionListener=new CaptionListener(statusBar,"Close the editor window and save the presentation");
        closeButton.addMouseListener(captionListener);
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            ((LocaleAwareJButton)minimizeButton).setToolTipText(new ResourceBundleString[] {new KeyString(InsightResourceBundle.MINIMIZE_PRES_WINDOW)});
            ((LocaleAwareJButton)maximizeButton).setToolTipText(new ResourceBundleString[] {new KeyString(InsightResourceBundle.RESTORE_PRES_WINDOW)});
            ((LocaleAwareJButton)closeButton).setToolTipText(new ResourceBundleString[] {new KeyString(InsightResourceBundle.SAVE_AND_CLOSE_PRES)});
        }
        else {
            minimizeButton.setToolTipText("Minimize presentation thumbnail window");
            maximizeButton.setToolTipText("Restore presentation thumbnail window");
            closeButton.setToolTipText("Save and close presentation");
        }
        // The close button lives in the grip, and doLayout puts it at the grip's right edge.
        newGrip.add(closeButton);

        sizeControl=new JLabel(PASSIVE_SIZE_CONTROL);
        // The resize handle is as tall as the menu row and aligns its icon to the bottom.
        sizeControl.setSize(sizeControl.getPreferredSize().width,menuHeight);
        sizeControl.setOpaque(true);
        sizeControl.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        sizeControl.setVerticalAlignment(SwingConstants.BOTTOM);
        sizeControl.setHorizontalAlignment(SwingConstants.CENTER);
        sizeControl.addMouseListener(this);
        sizeControl.addMouseMotionListener(this);
        if (InsightConstants.USE_RESOURCE_BUNDLE) captionListener=new CaptionListener(statusBar,new ResourceBundleString[] {new KeyString(InsightResourceBundle.RESIZE_PRES_WINDOW)});
        else captionListener=new CaptionListener(statusBar,"Resize the presentation window.");
        sizeControl.addMouseListener(captionListener);

        // Threshold for the one-row bottom panel: seven of the widest buttons, plus the minimize
        // button, the resize handle and 16 pixels. layoutBottomPanel uses one row when the window
        // is at least this wide.
        minSingleButtonRowWidth=maxPrefButtonWidth*7 + minimizeButton.getWidth()+sizeControl.getWidth()+16;
        // bottomPanel is the panel which holds all the controls for the PresentationWindow, below the thumbnails.
        bottomPanel=new JPanel(null);
        bottomPanel.setOpaque(false);
        // A read-only window gets only the combo, the minimize button and the resize handle.
        // layoutBottomPanel places them using the same read-only test.
        if (presentation.isReadOnly()) {
            // Initialize to PRESENTATION_WINDOW_WIDTH and 1-button-per-row.
            bottomPanel.setSize(PRESENTATION_WINDOW_WIDTH,menuHeight);
            bottomPanel.add(minimizeButton);
            bottomPanel.add(sizeControl);
            bottomPanel.add(linkModeBox);
        }
        else {
            bottomPanel.add(copyButton);
            bottomPanel.add(cutButton);
            bottomPanel.add(restoreButton);
            bottomPanel.add(unlinkButton);
            bottomPanel.add(linkButton);
            bottomPanel.add(dataButton);
            bottomPanel.add(saveButton);
            bottomPanel.add(saveAndCloseButton);
            bottomPanel.add(minimizeButton);
            bottomPanel.add(sizeControl);
            bottomPanel.add(linkModeBox);
        }

        // A provisional width with a height of 0 gives layoutBottomPanel a width from which to
        // compute the panel height before the real height is chosen.
        setSize(PRESENTATION_WINDOW_WIDTH,0);
        layoutBottomPanel();
        contentPane.add(bottomPanel);
        // The minimized panel packs its label and restore button left to right with no gaps.
        minimizedWindow.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            minimizedLabel=new LocaleAwareJLabel(new ResourceBundleString[] {new KeyString(InsightResourceBundle.PRESENTATION)});
            ((LocaleAwareJLabel)minimizedLabel).setFont(InsightResourceBundle.TITLE_FONT);
        }
        else {
            minimizedLabel=new JLabel("Presentation");
        }
        minimizedLabel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        minimizedLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
        minimizedLabel.setBorder(LargeThumbnailFrame.BUTTON_BORDER);

        // The row count starts at ten thumbnail rows and drops one at a time until the window fits
        // in the desktop height less 25. With a grip of 33 and a 58-pixel bottom panel, ten rows
        // need 14+33+58+1150 = 1255 pixels. On a 1000-pixel desktop the limit is 975, so the loop
        // stops at seven rows and 910 pixels.
        int desktopHeight=presentation.getImageWorkspace().getDesktop().getHeight()-25;
        int windowImages=10;
        windowHeight=PRESENTATION_WINDOW_CHROME+presentationGripHeight+bottomPanel.getHeight()+PRESENTATION_WINDOW_IMAGE*windowImages;
        while (windowHeight>desktopHeight)
        {
           windowImages--;
           windowHeight=PRESENTATION_WINDOW_CHROME+presentationGripHeight+bottomPanel.getHeight()+PRESENTATION_WINDOW_IMAGE*windowImages;
        }
        setSize(PRESENTATION_WINDOW_WIDTH,windowHeight);

        // super.setVisible is called directly because this class's setVisible only switches the
        // zero-size hiding and never shows the component.
        super.setVisible(true);
        int presentationCount=presentation.getImageWorkspace().getOpenPresentations().size();
        // New windows cascade from the lower-left corner. The offset steps by 25 pixels for each
        // open presentation and wraps every four, so counts 0 to 3 give 0, 25, 50 and 75 and count
        // 4 starts at 0 again.
        setLocation((presentationCount*25)%100,desktopPaneInit.getHeight()-getHeight()-10-((presentationCount*25)%100));
        // The unlink flag is true only if the viewer has a selection with at least one link. No
        // layout is requested, so the flag takes effect at the next layout.
        enableUnlinkButton(presentation.getViewer().getSelection()!= null && presentation.getViewer().getSelection().getLinkCount()>0, false);


    }

    /**
     * Does nothing here.
     */
    public void mouseMoved(MouseEvent e) {
    }


    /**
     * Wrapper for setVisible(); records some fields so the resize-to-invisible action can be undone.
     */
    public void setVisible(boolean doSetVisible) {
        // Acts only on a real change. Hiding a shown window stores its size and shrinks it to 0 by
        // 0; showing a hidden window restores that size and lays it out again. A repeated call
        // with the same value does nothing.
        if (sizedToInvisible==doSetVisible) {
            sizedToInvisible=!doSetVisible;
            if (doSetVisible) {
                setSize(normalWindowSize);
                doLayout();
            }
            else {
                normalWindowSize=getSize();
                setSize(0,0);
            }
        }
    }


    /**
     * Messages are prefixed with the window name and logged at threshold 2 unless another
     * threshold is given.
     */
    public static void debugOut(String s) { debugOut(s,2); }
    public static void debugOut(String s, int threshold) {Debug.debugOut("PresWindow: "+s,threshold);}



    /**
     * The minimized panel is removed from the status bar first so it does not outlive the window.
     * Any exception from setClosed is logged and not passed on.
     */
    public void closeWindow() {
        if (isMinimized) {
            statusBar.removeControlPanel(minimizedWindow);
        }
        try {
            super.setClosed(true);
        } catch (Exception exc) {
            debugOut("Exception while closing window: "+exc);
            }
    }
    
    /**
     * Places the bottom controls by hand for the current width and sets the panel height, which
     * doLayout then subtracts from the viewer height.
     */
    protected void layoutBottomPanel() {
        Rectangle bounds=getBounds();
        if (presentation.isReadOnly()) {
            // remove all but Visibility combo and minimize button.
            bottomPanel.setSize(bounds.width,menuHeight);

            // Read-only: a single row in which the combo takes all the width not used by the
            // minimize button, the resize handle and two 2-pixel gaps.
            linkModeBox.setSize(bottomPanel.getWidth()-minimizeButton.getWidth()-sizeControl.getWidth()-4,bottomPanel.getHeight());
            linkModeBox.setLocation(0,0);
            linkModeBox.doLayout();

            minimizeButton.setSize(minimizeButton.getWidth(),menuHeight);
            minimizeButton.setLocation(linkModeBox.getWidth()+2,0);
            sizeControl.setSize(sizeControl.getPreferredSize().width,menuHeight);
            sizeControl.setLocation(minimizeButton.getX()+minimizeButton.getWidth()+2,0);
        }
        else {
            // On each layout, the stored flags become the enabled state of the unlink and restore
            // buttons.
            unlinkButton.setEnabled(unlinkButtonVisible);
            restoreButton.setEnabled(restoreButtonVisible);
            int xPos=0;
            int yPos=0;
            int buttonWidth;
            int buttonHeight;
            if (minSingleButtonRowWidth <= bounds.width) {
                //Format single-row.
                buttonWidth=(bounds.width-16-sizeControl.getWidth()-minimizeButton.getWidth())/9;
                buttonHeight=menuHeight;

                copyButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                cutButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                restoreButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                unlinkButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                linkButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                dataButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                saveButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                saveAndCloseButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                linkModeBox.setBounds(xPos,yPos,bounds.width-xPos-sizeControl.getWidth()-minimizeButton.getWidth()-4,buttonHeight);
                xPos+=linkModeBox.getWidth()+SPACING;
                minimizeButton.setLocation(xPos,yPos);
                xPos+=minimizeButton.getWidth()+SPACING;
                sizeControl.setLocation(xPos,yPos);
            }
            else {
                //Format two-row.
                buttonWidth=(bounds.width-8)/5;
                buttonHeight=menuHeight;

                copyButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                cutButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                restoreButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                unlinkButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                // The last button of a row takes the remaining width, so the rounding loss in the
                // division leaves no gap at the right edge.
                linkButton.setBounds(xPos,yPos,bounds.width-xPos,buttonHeight);
                xPos=0;
                yPos+=buttonHeight+2;
                buttonWidth=(bounds.width-4)/3;
                dataButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                saveButton.setBounds(xPos,yPos,buttonWidth,buttonHeight);
                xPos+=buttonWidth+SPACING;
                saveAndCloseButton.setBounds(xPos,yPos,bounds.width-xPos,buttonHeight);
                xPos=0;
                yPos+=buttonHeight+2;
                int extraSpace=bounds.width-sizeControl.getWidth()-minimizeButton.getWidth()-6;

                // The combo fills the third row up to the minimize button and the handle, as in
                // the one-row case.
                linkModeBox.setBounds(xPos,yPos,bounds.width-xPos-sizeControl.getWidth()-minimizeButton.getWidth()-4,buttonHeight);
                xPos+=linkModeBox.getWidth()+SPACING;
                minimizeButton.setLocation(xPos,yPos);
                xPos+=minimizeButton.getWidth()+SPACING;
                sizeControl.setLocation(xPos,yPos);
            }
            // The panel height is the last row's top plus one menu height: 18 for one row, and
            // 2*(18+2)+18 = 58 for three rows at the default menu height.
            bottomPanel.setSize(bounds.width,yPos+menuHeight);
            linkModeBox.doLayout();
        }
    }



    /**
     * Called to make unlink button enabled or disabled
     */
    public void enableUnlinkButton(boolean enabled) {
        // Lays the window out again so the new state shows at once.
        enableUnlinkButton(enabled,true);
    }

}
