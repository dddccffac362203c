/*
 * Builds and runs a desktop window that shows a multi-view image's viewer on the left and its edit
 * panel on the right, with a row of text buttons beneath and image buttons for minimizing and
 * closing. The viewer, the edit panel and the handling of cut, unlink and save all belong to the
 * MultiviewImage passed in. This class handles placement, activation and a minimize mode.
 * Minimizing never hides the frame: it shrinks it to 0x0 and puts a small label-and-restore panel
 * in the status bar, and restoring reverses both.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import luna.MetalButtonUI;

/**
 * <p> Title: MviWindow </p>
 *
 * <p> Description: An presentation window for managing multiview images.
 * consists of the MviViewer component playing the MultiviewImage, and the
 * MviEditPanel controlling it.
 *
 */

class MviWindow
    extends ImageWorkspacePaletteWindow
    implements ActionListener
{
    /**
     * The constructor sizes the window to the sum of these two widths, 270 + 408 = 678 pixels, and
     * doLayout places the edit panel at x = 270.
     */
    public static final int MVI_VIEWER_WIDTH = 270;
    public static final int MVI_EDIT_PANEL_WIDTH = 408;
    /**
     * Window height is MVI_WINDOW_CHROME plus MVI_WINDOW_IMAGE for each image row; the constructor
     * chooses the row count.
     */
    public static final int MVI_WINDOW_CHROME = 50;
    public static final int MVI_WINDOW_IMAGE = 115;

    /**
     * Both the minimize and the restore image buttons send this command, and actionPerformed
     * toggles on it without telling the two apart.
     */
    public static final String MINIMIZE_COMMAND = "mvi-window-control-minimize";

    /**
     * The right inset of 3 here plus the edit panel's left inset of 2 makes a 5-pixel seam between
     * the panels, matching their 5-pixel outer edges.
     */
    public static final Border VIEWER_BORDER =
        new MatteBorder(5,5,5,3,CollectionConfiguration.CONTROL_BACKGROUND);

    public static final Border EDIT_PANEL_BORDER =
        new MatteBorder(5,2,5,5,CollectionConfiguration.CONTROL_BACKGROUND);

/** Window buttons */

    protected JButton cutButton;
    protected JButton unlinkButton;
    protected JButton closeButton;
    protected JButton saveAndCloseButton;
    /**
     * minimizeButton sits in the window's bottom row; maximizeButton is only ever placed in the
     * minimized status-bar panel.
     */
    protected JButton minimizeButton;
    protected JButton maximizeButton;

/** Window panels */

    protected MviViewer viewer;
    protected MviEditPanel editPanel;

    protected MultiviewImage mvi;
    protected StatusBar statusBar;

    /**
     * Size saved when the window is shrunk to 0x0 and used to restore it; null until the first
     * shrink.
     */
    protected Dimension normalWindowSize;

    /**
     * sizedToInvisible is the shrunk state read by setVisible and isVisible; isMinimized says
     * whether the minimized panel is in the status bar. minimize and restore change both together.
     */
    protected boolean sizedToInvisible = false;
    protected boolean isMinimized = false;

    protected ImageIcon closePassive, closeRollover, closePressed;
    protected ImageIcon minimizePassive, minimizeRollover, minimizePressed;
    protected ImageIcon restorePassiveIcon, restoreRolloverIcon, restorePressedIcon;

    /**
     * doLayout takes every vertical position from this value, not from the current size, so a
     * layout run while the frame is 0x0 still uses full-size positions.
     */
    protected int windowHeight;

    /**
     * Shown in the status bar while minimized; emptied and refilled with the label and restore
     * button on each minimize.
     */
    protected JPanel minimizedWindow = new JPanel();
    protected JLabel minimizedLabel = new JLabel();
    protected JLabel spacer1 = new JLabel();
    protected JLabel spacer2 = new JLabel();

    /**
     * Wraps the caption in a ValueString; the KeyString variant below also applies the resource
     * bundle's button font.
     */
    protected JButton createButton(String caption, String command)
    {
        return createButton(caption, command, true);
    }

    /**
     * Builds a flat button coloured from CollectionConfiguration. Actions go to mvi, and mouse
     * events also go to this window so pressing a button activates it, so mvi must be set before
     * this runs. The UI cast assumes the delegate is luna.MetalButtonUI; any other delegate throws
     * ClassCastException.
     */
    protected JButton createButton(String caption, String command, boolean enable)
    {
        RolloverButton button = new RolloverButton
            (new ValueString(caption),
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
             CollectionConfiguration.HIGHLIGHT_COLOR)
        {
            // Removing the listener first means repeated setEnabled(true) calls never register it
            // twice. After re-adding it, a synthetic MOUSE_EXITED returns the button to its
            // passive look.
            public void setEnabled(boolean enable)
            {
                super.setEnabled(enable);

                // This is done to force the disabled color.

                removeMouseListener(this);

                if (enable)
                {
                    addMouseListener(this);

                    dispatchEvent(new MouseEvent(this, MouseEvent.MOUSE_EXITED,
                        System.currentTimeMillis(), 0, 0, 0, 0, false));
                }
            }
        };

        ((MetalButtonUI) (button.getUI())).setDisabledTextColor
            (CollectionConfiguration.RULE_COLOR);

        button.setEnabled(enable);
        button.setActionCommand(command);
        button.addActionListener(mvi);
        button.setFocusPainted(false);
        button.addMouseListener(this);

        return button;
    }

    protected JButton createButton(KeyString caption, String command)
    {
        return createButton(caption, command, true);
    }

    /**
     * Same button as above, but it is also cast to LocaleAwareJButton to set the bundle font, so
     * this only works while RolloverButton is a LocaleAwareJButton.
     */
    protected JButton createButton(KeyString caption, String command, boolean enable)
    {
        RolloverButton button = new RolloverButton
            (caption,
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
             CollectionConfiguration.HIGHLIGHT_COLOR)
        {
            // Same enable handling as in the ValueString variant.
            public void setEnabled(boolean enable)
            {
                super.setEnabled(enable);

                // This is done to force the disabled color.

                removeMouseListener(this);

                if (enable)
                {
                    addMouseListener(this);

                    dispatchEvent(new MouseEvent(this, MouseEvent.MOUSE_EXITED,
                        System.currentTimeMillis(), 0, 0, 0, 0, false));
                }
            }
        };

        ((LocaleAwareJButton) button).setFont(InsightResourceBundle.BUTTON_FONT);

        ((MetalButtonUI) (button.getUI())).setDisabledTextColor
            (CollectionConfiguration.RULE_COLOR);

        button.setEnabled(enable);
        button.setActionCommand(command);
        button.addActionListener(mvi);
        button.setFocusPainted(false);
        button.addMouseListener(this);

        return button;
    }

    /**
     * Brings the window to the front and activates it and its image viewer.
     */

    public void mousePressed(MouseEvent m)
    {
        toFront();
        super.mousePressed(m);
        setActive(true);
        // The image viewer can be null, so it is marked active only when present. setActive above
        // has already routed workspace commands to it.
        MviImageViewer viewer = mvi.getMviImageViewer();

        if (viewer != null)
        {
            viewer.setActive(true);
        }
    }

    /**
     * Calls the superclass's mousePressed, not this class's override, so a click does not by
     * itself raise or activate the window.
     */
    public void mouseClicked(MouseEvent m)
    {
        super.mousePressed(m);
    }

    /**
     * mvi and statusBar are stored before anything else because createButton and the caption
     * listeners read them.
     */
    public MviWindow(JDesktopPane desktopPane, MultiviewImage mvi, StatusBar statusBar)
    {
        super(desktopPane);

        this.mvi = mvi;
        this.statusBar = statusBar;

        // The viewer and edit panel are owned by mvi; this window only places them and listens for
        // their mouse events.
        editPanel = mvi.getEditPanel();
        viewer = mvi.getViewer();

        Container contentPane = this.getContentPane();
        
        CaptionListener gripCaptionListener;

        // Captions come from either the resource bundle or fixed English text, depending on
        // InsightConstants.USE_RESOURCE_BUNDLE; the same switch is used for the buttons and labels
        // below.
        if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
            gripCaptionListener = new CaptionListener
                (this.statusBar, new ResourceBundleString[]{new KeyString(InsightResourceBundle.MOVE_MVI_EDITOR)});
            
            ((LocaleAwareJLabel) this.controlGrip).setText
                (new ResourceBundleString[]{new KeyString(InsightResourceBundle.MVI)});
        }
        else
        {
            gripCaptionListener = new CaptionListener
            (this.statusBar, "Move the multi-view image editor window");

            this.controlGrip.setText("Multi-view Image");
        }

        this.controlGrip.addMouseListener(gripCaptionListener);

        viewer.setBorder(VIEWER_BORDER);
        // Because the window listens to both panels, a press anywhere in them brings it forward
        // and activates it.
        viewer.addMouseListener(this);
        contentPane.add(viewer);

        editPanel.setBorder(EDIT_PANEL_BORDER);
        editPanel.addMouseListener(this);
        contentPane.add(editPanel);

    // set up the cut, unlink, and close buttons

        closePassive = PresentationWindow.PASSIVE_CLOSE_ICON;
        closeRollover = PresentationWindow.ROLLOVER_CLOSE_ICON;
        // The pressed state reuses the rollover icon, here and for the other two image buttons.
        closePressed = closeRollover;

        minimizePassive = PresentationWindow.PASSIVE_MINIMIZE_ICON;
        minimizeRollover = PresentationWindow.ROLLOVER_MINIMIZE_ICON;
        minimizePressed = minimizeRollover;

        restorePassiveIcon = PresentationWindow.PASSIVE_RESTORE_ICON;
        restoreRolloverIcon = PresentationWindow.ROLLOVER_RESTORE_ICON;
        restorePressedIcon = restoreRolloverIcon;

        // Cut, unlink and save-and-close start disabled for a read-only image.
        if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
            this.cutButton = createButton(new KeyString(InsightResourceBundle.CUT),
                "mvi-window-cut", !mvi.isReadOnly());
       
            unlinkButton = createButton(new KeyString(InsightResourceBundle.UNLINK),
                "mvi-window-unlink", !mvi.isReadOnly());

            saveAndCloseButton = createButton(new KeyString(InsightResourceBundle.SAVE_AND_CLOSE),
                "mvi-window-close", !mvi.isReadOnly());
        }
        else
        {
            this.cutButton = createButton("cut", "mvi-window-cut", !mvi.isReadOnly());
            unlinkButton = createButton("unlink", "mvi-window-unlink", !mvi.isReadOnly());
            saveAndCloseButton = createButton("save and close", "mvi-window-close", !mvi.isReadOnly());
        }

        // Unlink starts disabled even for an editable image until enableUnlinkButton(true) is
        // called.
        enableUnlinkButton(false);

        // Both image buttons report to this window, not to mvi. Only minimizeButton is added to
        // the content pane; maximizeButton is placed in the minimized panel.
        minimizeButton = createImageButton(minimizePassive, minimizeRollover, minimizePressed,
            MINIMIZE_COMMAND, this);
        maximizeButton = createImageButton(restorePassiveIcon, restoreRolloverIcon, restorePressedIcon,
            MINIMIZE_COMMAND, this);

        // The title-bar close button sends the same command as save and close, and it goes to mvi.
        closeButton = createImageButton(closePassive, closeRollover, closePressed, "mvi-window-close");
        
        CaptionListener closeCaptionListener;

        if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
            closeCaptionListener = new CaptionListener
            (this.statusBar, new ResourceBundleString[]{new KeyString(InsightResourceBundle.CLOSE_AND_SAVE_MVI)});
        }
        else
        {
            closeCaptionListener = new CaptionListener
            (this.statusBar, "Close the editor window and save the multi-view image.");
        }

        closeButton.addMouseListener(closeCaptionListener);

        contentPane.add(cutButton);
        contentPane.add(unlinkButton);
        contentPane.add(saveAndCloseButton);
        contentPane.add(minimizeButton);
        contentPane.add(closeButton);
        // Opaque spacers fill the gaps in the bottom button row with the control background;
        // doLayout sets their bounds.
        spacer1.setOpaque(true);
        spacer1.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        spacer2.setOpaque(true);
        spacer2.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        contentPane.add(spacer1);
        contentPane.add(spacer2);

    // set up the minimized version

        minimizedWindow.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        
        if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
            minimizedLabel = new LocaleAwareJLabel(new KeyString(InsightResourceBundle.MVI));
            ((LocaleAwareJLabel) minimizedLabel).setFont(InsightResourceBundle.BUTTON_FONT);
        }
        else
        {
            minimizedLabel = new JLabel("Multi-view Image");
        }
        
        minimizedLabel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        minimizedLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
        minimizedLabel.setBorder(LargeThumbnailFrame.BUTTON_BORDER);

    // setup the window size
 
        int desktopHeight = mvi.getImageWorkspace().getDesktop().getHeight() - 30; 
        // Starts at ten image rows and drops one row at a time until the height fits the desktop
        // height less 30. Example: an 800-pixel desktop allows 770. Ten rows need 1200, nine 1085,
        // eight 970, seven 855, and six rows give 740, which fits.
        int nImageRows = 10;
        windowHeight = MVI_WINDOW_CHROME + MVI_WINDOW_IMAGE * nImageRows;

        while (windowHeight > desktopHeight)
        {
            nImageRows--;
            windowHeight = MVI_WINDOW_CHROME + MVI_WINDOW_IMAGE * nImageRows;
        }

        setSize(MVI_VIEWER_WIDTH + MVI_EDIT_PANEL_WIDTH, windowHeight);

        // super.setVisible is called directly because this class's setVisible only shrinks or
        // restores the size and never shows the frame.
        super.setVisible(true);

    // set the window Location

        int location = mvi.getImageWorkspace().getOpenMultiviewImages().size();
        // Offsets each window by 25 pixels per open image and wraps every four images: * and %
        // bind left to right, so the product is taken modulo 100. With 5 open images the offset is
        // 125 % 100 = 25, placing the window at (35, 35).
        setLocation(10 + location * 25 % 100, 10 + location * 25 % 100);
    }

    /**
     * Restore and display a minimized window.
     */

    public void restore()
    {
        // Does nothing unless minimize has run; it takes the panel off the status bar before
        // growing the frame back.
        if (isMinimized)
        {
            statusBar.removeControlPanel(minimizedWindow);
            setVisible(true);
            isMinimized = false;
        }
    }

    /**
     * Forwards to the superclass's mouse-pressed handling.
     */

    public void mouseReleased(MouseEvent m)
    {
        super.mousePressed(m);
    }

    /**
     * this overrides the internal frame's setVisible method in order to allow us to turn
     *	off visibility without actually turning off visibility.
     */

    public void setVisible(boolean visible)
    {
        // Acts only on a real change. Hiding while not shrunk saves the size and collapses the
        // frame to 0x0; showing while shrunk restores the saved size and re-runs layout. Any other
        // call is ignored.
        if (sizedToInvisible == visible)
        {
            sizedToInvisible = !visible;

            if (visible)
            {
                setSize(normalWindowSize);
                doLayout();
            }
            else
            {
                normalWindowSize = getSize();
                setSize(0, 0);
            }
        }
    }

    /**
     * Creates a pre-configured image button.
     *
     * @param passiveIcon the passive state icon
     * @param rolloverIcon the mouse-over state icon
     * @param pressedIcon the pressed state icon
     * @param command the action command
     */

    protected JButton createImageButton(ImageIcon passiveIcon, ImageIcon rolloverIcon, ImageIcon pressedIcon, String command)
    {
        // Sends the button's action to mvi rather than to this window.
        return createImageButton(passiveIcon, rolloverIcon, pressedIcon, command, mvi);
    }

    /**
     * Creates a pre-configured image button.
     *
     * @param passiveIcon the passive state icon
     * @param rolloverIcon the mouse-over state icon
     * @param pressedIcon the pressed state icon
     * @param command the action command
     * @param listener the action listener
     */

    protected JButton createImageButton(ImageIcon passiveIcon, ImageIcon rolloverIcon, ImageIcon pressedIcon, String command, ActionListener listener)
    {
        // Draws the icon alone, with no border, margin, filled background or focus ring; mouse
        // events also reach this window so it can activate.
        JButton button = new JButton(passiveIcon);

        button.setRolloverIcon(rolloverIcon);
        button.setPressedIcon(pressedIcon);
        button.setFocusPainted(false);
        button.setActionCommand(command);
        button.addActionListener(listener);
        button.addMouseListener(this);

        button.setMargin(new Insets(0,0,0,0));
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setBorder(null);

        return button;
    }

/**
 * This method allows formatted debugging messages to be sent to the standard
 *  debugging choke point.
 *@param  s	The String containing the debugging information to display.
 */

    public static void debugOut(String s)
    {
        debugOut(s, 2);
    }

    /**
     * This method allows formatted debugging messages to be sent to the standard
     *  debugging choke point.
     *@param  s	The String containing the debugging information to display.
     */

    public static void debugOut(String s, int level)
    {
        // Prefixes each message with the class name before passing it to Debug at the given level;
        // the one-argument form uses level 2.
        Debug.debugOut("MviWindow: " + s, level);
    }

    public void actionPerformed(ActionEvent a)
    {
        // Only the minimize command is handled here; the other buttons report to mvi. The shrunk
        // flag picks the direction, so the same command minimizes a full window and restores a
        // minimized one.
        if (a.getActionCommand().equalsIgnoreCase(MINIMIZE_COMMAND))
        {
            if (sizedToInvisible)
            {
                restore();
            }
            else
            {
                minimize();
            }
        }
    }

    public void mouseEntered(MouseEvent m)
    {
        // Entering and leaving also go to the superclass's mousePressed handler.
        super.mousePressed(m);
    }

    public void mouseExited(MouseEvent m)
    {
        super.mousePressed(m);
    }

    public boolean isVisible()
    {
        // Returns false while the frame is shrunk to 0x0, even though the frame is still shown.
        return super.isVisible() && ! sizedToInvisible;
    }

    /**
     * Closes the window, removing its minimized panel from the status bar if needed.
     */

    public void closeWindow()
    {
        // The minimized panel lives in the status bar, outside this frame, so it has to be removed
        // separately.
        if (isMinimized)
        {
            statusBar.removeControlPanel(minimizedWindow);
        }

        // Any exception while closing is only logged, and the caller is not told that the close
        // failed.
        try
        {
            super.setClosed(true);
        }
        catch (Exception e)
        {
            debugOut("Exception while closing window: " + e);
        }
    }

    public void minimize()
    {
        // Calls made while already minimized are ignored.
        if ( ! isMinimized)
        {
            setVisible(false);
            // Synthetic MOUSE_EXITED events are sent to both image buttons so neither keeps its
            // rollover state after the frame collapses and the restore button moves to the status
            // bar.
            minimizeButton.dispatchEvent(new MouseEvent(minimizeButton, MouseEvent.MOUSE_EXITED,
                System.currentTimeMillis(), 0, 0, 0, 0, false));
            maximizeButton.dispatchEvent(new MouseEvent(maximizeButton, MouseEvent.MOUSE_EXITED,
                System.currentTimeMillis(), 0, 0, 0, 0, false));

            minimizedWindow.removeAll();
            minimizedWindow.add(minimizedLabel);
            minimizedWindow.add(maximizeButton);
            // The panel is refilled on each minimize; its width is its preferred width and its
            // height is fixed at 18 to match the button row.
            minimizedWindow.setSize(minimizedWindow.getPreferredSize().width, 18);

            statusBar.addControlPanel(minimizedWindow);
            isMinimized = true;
            minimizedWindow.doLayout();
        }
    }

    /**
     * Formats the window's internal container, which contains the image
     * viewer and edit panel.
     */

    public void doLayout()
    {
        super.doLayout();

        int buttonWidth = 100;
        int buttonHeight = 18;

        // Layout runs after the superclass's and overrides it with fixed bounds. Example with
        // windowHeight 740: both panels are 700 tall starting at y 20, and the button row sits at
        // y 722.
        int viewerHeight = windowHeight - 40;
        int buttonY = viewerHeight + 22;

        // The grip spans the top row except the rightmost 16 pixels, where the close button sits.
        controlGrip.setBounds(0, 0, getWidth() - 16, 18);

        viewer.setBounds(0, 20,
            MVI_VIEWER_WIDTH, viewerHeight);

        editPanel.setBounds(MVI_VIEWER_WIDTH, 20,
            MVI_EDIT_PANEL_WIDTH, viewerHeight);

        // Left half of the bottom row: cut at x 0, then spacer1 starting 2 pixels after cut and
        // ending 2 pixels short of the viewer edge (width 270 - 104 = 166). Unlink follows at x
        // 270, under the edit panel.
        cutButton.setBounds(0, buttonY, buttonWidth, buttonHeight);
        spacer1.setBounds(cutButton.getX() + cutButton.getWidth() + 2,
            buttonY, MVI_VIEWER_WIDTH - (cutButton.getX() + cutButton.getWidth() + 4) ,
            buttonHeight);

        unlinkButton.setBounds(MVI_VIEWER_WIDTH, buttonY, buttonWidth, buttonHeight);
        // Minimize hugs the right edge at its icon size and must be placed first, because save and
        // close reads its x. With width 678 and an icon w wide, save and close starts at 576 - w,
        // and spacer2, running from x 372, is 202 - w wide.
        minimizeButton.setBounds(getWidth() - minimizePassive.getIconWidth(), buttonY,
            minimizePassive.getIconWidth(), minimizePassive.getIconHeight());
        saveAndCloseButton.setBounds(minimizeButton.getX() - buttonWidth - 2, buttonY,
            buttonWidth, buttonHeight);

        int spacerStart = unlinkButton.getX() + unlinkButton.getWidth() + 2;
        spacer2.setBounds(spacerStart, buttonY,
            saveAndCloseButton.getX() - spacerStart - 2,
            buttonHeight);

        closeButton.setBounds(getWidth() - 16, 0, 16, 18);
    }

    /**
     * This tells the window whether or not it is active, meaning the window is on top--
     * If active, the image viewer is activated, so commands are appropriately directed.
     */

    public void setActive(boolean active)
    {
        // Activation routes workspace commands to this image's viewer, draws the grip in the
        // normal text colour and raises the frame; deactivation only dims the grip to the rule
        // colour.
        if (active)
        {
            mvi.getImageWorkspace().activateMediaViewer(mvi.getMviImageViewer());
            controlGrip.setForeground(CollectionConfiguration.TEXT_COLOR);
            toFront();
        }
        else
        {
            controlGrip.setForeground(CollectionConfiguration.RULE_COLOR);
        }

        controlGrip.repaint();
    }

    /**
     * Enables or disables the unlink button.
     */

    public void enableUnlinkButton(boolean enable)
    {
        // Goes through the button's setEnabled override, so its own mouse listener is removed or
        // restored as well.
        unlinkButton.setEnabled(enable);
    }
}
