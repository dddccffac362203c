import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * This is the abstract class for the global remote control.
 */
abstract class AbstractRemoteControl extends ImageWorkspacePaletteWindow implements ActionListener, KeyListener {
    /**
     * The width of the control.
     */
    public static final int REMOTE_WIDTH = 135;
    /**
     * The height of the control.
     */
    public static final int REMOTE_HEIGHT = 106;
    /**
     * A border for the background properties panel.
     */
    public static final Border WHITE_BORDER = new MatteBorder(2, 2, 2, 2, Color.white);
    /**
     * The font used for text (captions and dialog boxes) in the remote. (Arial 10 Bold)
     */
    public static final Font REMOTE_FONT = new Font("Arial",
            Font.BOLD,
            10);
    /**
     * The default remote color.
     */
    public static final Color DEFAULT_REMOTE_COLOR = new Color(62,
            62,
            62);
    /**
     * The command string for the minimize-maximize button.
     */
    public static final String REMOTE_MINIMIZE = "minimize-maximize-remote-control";
    /**
     * The amount of non-button space between the buttons on the Slide Control Panel (used in calculation of button placement).
     */
    public static final int BUTTON_SPACING = 8;
    /**
     * The dark gray used for all labels that display position information in the remote.
     */
    public static final Color POSITION_LABEL_TEXT_COLOR = new Color(156,
            156,
            156);
    /**
     * The component code for debug output in this component.
     */
    public static String COMPONENT_CODE = "AbstractRemoteControl";
    /**
     * The color of the AbstractRemoteControl.
     */
    protected Color remoteColor = DEFAULT_REMOTE_COLOR;
    /**
     * The background label of the remote.
     */
    protected JLabel remoteBackground;
    /**
     * The top of the remote.
     */
    protected int remoteTop = 18;
    /**
     * The button used to minimize the remote control.
     */

    protected JButton minRemoteButton = null;
    /**
     * The button displayed when in the minimized state.
     */

    protected JButton minUpRemoteButton = null;
    /**
     * The icon of the remote grip.
     */

    protected ImageIcon remoteGripIcon = null;
    /**
     * The background icon.
     */

    protected ImageIcon bgIcon = null;
    /**
     * The background icon in the minimized state.
     */

    protected ImageIcon minBgIcon = null;
    /**
     * The x value for the buttons start.
     */

    protected int buttonStartX = 7;
    /**
     * The y value for the buttons start.
     */

    protected int buttonStartY = 26;
    /**
     * The width of a button.
     */

    protected int buttonWidth = 18;
    /**
     * The height of a button.
     */

    protected int buttonHeight = 18;
    /**
     * The minimized remote.
     */

    protected NoLayoutPanel minimizedRemote = new NoLayoutPanel();
    /**
     * Is the remote in a minimized state?
     */

    protected boolean isMinimized = false;
    /**
     * The statusbar to use.
     */
    protected StatusBar statusBar;
    /**
     * Is the remote hidden by sizing it to 0,0?
     */
    protected boolean sizedToInvisible = false;
    /**
     * The MediaViewer (if any) that the mouse is pressed on.
     */
    protected MediaViewer eclipsedMediaViewer = null;
    /**
     * Is the mouse on a transparent point of the remote?
     */
    protected boolean transparentPoint = false;
    /**
     * The bounds of the remote.
     */
    protected Rectangle bounds = new Rectangle(parentPane.getWidth() - getWidth() - 30, 0, 135, 106);

    /**
     * Creates the remote control.
     * @param parentPane The JDesktopPane that this control lives in.
     * @param sbar The status bar to show captions in.
     */
    public AbstractRemoteControl(JDesktopPane parentPane, StatusBar sbar) {
        super(parentPane);

        statusBar = sbar;

        // The content pane is fetched here, and listeners are attached to it further down.
        getContentPane();
        CaptionListener captionListener;

        // The move caption comes from the resource bundle when that is enabled, or else from a
        // fixed English string.
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            captionListener = new CaptionListener(statusBar,
                    new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.MOVE_REMOTE)
            });
        } else {
            captionListener = new CaptionListener(statusBar,
                    "Move the remote.");
        }

        controlGrip.addMouseListener(captionListener);
        controlGrip.setBorder(null);
        controlGrip.setOpaque(false);
        // The size is set before positioning, because setLocation below uses getWidth and
        // getHeight. This places the remote 134 px in from the right and 30 px up from the bottom
        // of the desktop.
        setSize(REMOTE_WIDTH, REMOTE_HEIGHT);
        // The superclass setVisible is called directly because the overridden one would route
        // through setVisible(boolean, boolean) and change the minimized state.
        super.setVisible(true);
        setLocation(parentPane.getWidth() - getWidth() - 74 - 60,
                parentPane.getHeight() - getHeight() - 30);
        // Mouse events on the content pane arrive here so that presses on transparent corners can
        // be forwarded.
        getContentPane().addMouseListener(this);
        getContentPane().addMouseMotionListener(this);

        // Both the window and its content pane are non-opaque so the cut-off corners show what
        // lies beneath.
        setOpaque(false);
        ((JComponent)getContentPane()).setOpaque(false);

    }

    /**
     * Create a button with a custom icon.
     * @param command The command String to set for the button.
     * @param toolTip The caption and tooltip to set for the button.
     * @param image1 The regular icon for the button (typical).
     * @param image2 The rollover icon.
     * @param image3 The pressed icon for the button.
     * @param listener The ActionListener to add to the button.
     * @return The new button.
     */
    protected JButton createButton(String command, String toolTip, ImageIcon image1,
            ImageIcon image2, ImageIcon image3, ActionListener listener) {
        // Create the button and add its properties...

        return createButton(
                command,
                toolTip,
                toolTip,
                image1,
                image2,
                image3,
                listener);
    }

    /**
     * Create a button with icons loaded by name.
     * @param command The command String to set for the button.
     * @param toolTip The caption and tooltip to set for the button.
     * @param iconString1 The regular icon for the button (typical).
     * @param iconString2 The rollover icon.
     * @param iconString3 The pressed icon for the button.
     * @param listener The ActionListener to add to the button.
     * @return The new button.
     */
    protected JButton createButton(String command, String toolTip, String iconString1,
            String iconString2, String iconString3, ActionListener listener) {
        // Create the button and add its properties...

        return createButton(
                command,
                toolTip,
                toolTip,
                iconString1,
                iconString2,
                iconString3,
                listener);
    }

    /**
     * Create a button with a custom icon and a different tool tip.
     * @param command The command String to set for the button.
     * @param label The caption to show in the status bar.
     * @param toolTip The tooltip to display when the mouse is over the button.
     * @param image1 The regular icon for the button (typical).
     * @param image2 The rollover icon.
     * @param image3 The pressed icon for the button.
     * @param listener The ActionListener to add to the button.
     * @return The new button.
     */
    protected JButton createButton(String command, String label, String toolTip, ImageIcon image1,
            ImageIcon image2, ImageIcon image3, ActionListener listener) {

        JButton button;

        // The same icon serves as the normal and the disabled icon, so a disabled button looks
        // unchanged.
        button = new JButton(image1);
        button.addMouseListener(new CaptionListener(this.statusBar,
                label));

        button.setOpaque(false);
        button.setToolTipText(toolTip);

        button.setBorderPainted(false);
        button.setMargin(new Insets(0,
                0,
                0,
                0));
        button.setFocusPainted(false);
        // With no border, margin or content fill, only the icons are drawn.
        button.setContentAreaFilled(false);
        button.setPressedIcon(image3);
        button.setRolloverIcon(image2);
        button.setDisabledIcon(image1);
        button.setActionCommand(command);
        button.addActionListener(listener);
        // The button is sized to its normal icon, because the remote positions components without
        // a layout manager. The icon must not be null.
        button.setSize(image1.getIconWidth(),
                image1.getIconHeight());
        button.setBackground(remoteColor);

        return button;
    }

    /**
     * Create the buttons of the remote.
     */
    protected abstract void createButtons();

    protected abstract void createComponents();

    /**
     * Create a button with icons loaded by name and a different tool tip.
     * @param command The command String to set for the button.
     * @param label The caption to show in the status bar.
     * @param toolTip The tooltip to display when the mouse is over the button.
     * @param iconString1 The regular icon for the button (typical).
     * @param iconString2 The rollover icon.
     * @param iconString3 The pressed icon for the button.
     * @param listener The ActionListener to add to the button.
     * @return The new button.
     */
    protected JButton createButton(String command, String label, String toolTip, String iconString1,
            String iconString2, String iconString3, ActionListener listener) {

        ImageIcon image1;
        ImageIcon image2;
        ImageIcon image3;

        // All three icons are loaded by name. The normal icon is needed for sizing, so it must
        // load.
        image1 = InsightConstants.main.createImage(iconString1);
        image2 = InsightConstants.main.createImage(iconString2);
        image3 = InsightConstants.main.createImage(iconString3);

        JButton button;

        button = new JButton(image1);
        button.addMouseListener(new CaptionListener(this.statusBar,
                label));

        button.setOpaque(false);
        button.setToolTipText(toolTip);

        button.setBorderPainted(false);
        button.setMargin(new Insets(0,
                0,
                0,
                0));
        button.setFocusPainted(false);
        button.setContentAreaFilled(false);
        button.setPressedIcon(image3);
        button.setRolloverIcon(image2);
        button.setDisabledIcon(image1);
        button.setActionCommand(command);
        button.addActionListener(listener);
        button.setSize(image1.getIconWidth(),
                image1.getIconHeight());
        button.setBackground(remoteColor);

        return button;
    }

    /**
     * Create a button with icons loaded by name.
     * @param command The command String to set for the button.
     * @param label The caption and tooltip to set for the button.
     * @param iconString1 The regular icon for the button (typical).
     * @param iconString2 The rollover icon.
     * @param iconString3 The pressed icon for the button.
     * @param listener The ActionListener to add to the button.
     * @return The new button.
     */
    protected JButton createButton(String command, ResourceBundleString[] label, String iconString1,
            String iconString2, String iconString3, ActionListener listener) {

        // Create the button and add its properties...

        return createButton(
                command,
                label,
                label,
                iconString1,
                iconString2,
                iconString3,
                listener);

    }

    /**
     * Create a button with icons loaded by name and a different tool tip.
     * @param command The command String to set for the button.
     * @param label The caption to show in the status bar.
     * @param toolTip The tooltip to display when the mouse is over the button.
     * @param iconString1 The regular icon for the button (typical).
     * @param iconString2 The rollover icon.
     * @param iconString3 The pressed icon for the button.
     * @param listener The ActionListener to add to the button.
     * @return The new button.
     */
    protected JButton createButton(String command, ResourceBundleString[] label, ResourceBundleString[] toolTip,
            String iconString1, String iconString2, String iconString3, ActionListener listener) {
        // Create the button and add its properties...

        ImageIcon image1;
        ImageIcon image2;
        ImageIcon image3;

        image1 = InsightConstants.main.createImage(iconString1);
        image2 = InsightConstants.main.createImage(iconString2);
        image3 = InsightConstants.main.createImage(iconString3);

        LocaleAwareJButton button;

        // A locale-aware button lets the bundle-backed tooltip and caption follow locale changes.
        button = new LocaleAwareJButton(image1);
        button.addMouseListener(new CaptionListener(this.statusBar,
                label));

        button.setOpaque(false);
        button.setToolTipText(toolTip);

        button.setBorderPainted(false);
        button.setMargin(new Insets(0,
                0,
                0,
                0));
        button.setFocusPainted(false);
        button.setContentAreaFilled(false);
        button.setPressedIcon(image3);
        button.setRolloverIcon(image2);
        button.setDisabledIcon(image1);
        button.setActionCommand(command);
        button.addActionListener(listener);
        button.setSize(image1.getIconWidth(),
                image1.getIconHeight());
        button.setBackground(remoteColor);

        return button;
    }

    /**
     * Create a button with a custom icon.
     * @param command The command String to set for the button.
     * @param label The caption and tooltip to set for the button.
     * @param image1 The regular icon for the button (typical).
     * @param image2 The rollover icon.
     * @param image3 The pressed icon for the button.
     * @param listener The ActionListener to add to the button.
     * @return The new button.
     */
    protected JButton createButton(String command, ResourceBundleString[] label, ImageIcon image1, ImageIcon image2,
            ImageIcon image3, ActionListener listener) {

        // Create the button and add its properties...

        return createButton(
                command,
                label,
                label,
                image1,
                image2,
                image3,
                listener);

    }

    /**
     * Create a button with a custom icon and a different tool tip.
     * @param command The command String to set for the button.
     * @param label The caption to show in the status bar.
     * @param toolTip The tooltip to display when the mouse is over the button.
     * @param image1 The regular icon for the button (typical).
     * @param image2 The rollover icon.
     * @param image3 The pressed icon for the button.
     * @param listener The ActionListener to add to the button.
     * @return The new button.
     */
    protected JButton createButton(String command, ResourceBundleString[] label, ResourceBundleString[] toolTip,
            ImageIcon image1, ImageIcon image2, ImageIcon image3, ActionListener listener) {
        // Create the button and add its properties...

        LocaleAwareJButton button;

        button = new LocaleAwareJButton(image1);
        button.addMouseListener(new CaptionListener(this.statusBar,
                label));

        button.setOpaque(false);
        button.setToolTipText(toolTip);

        button.setBorderPainted(false);
        button.setMargin(new Insets(0,
                0,
                0,
                0));
        button.setFocusPainted(false);
        button.setContentAreaFilled(false);
        button.setPressedIcon(image3);
        button.setRolloverIcon(image2);
        button.setDisabledIcon(image1);
        button.setActionCommand(command);
        button.addActionListener(listener);
        button.setSize(image1.getIconWidth(),
                image1.getIconHeight());
        button.setBackground(remoteColor);

        return button;
    }

    /**
     * Never used.
     * @param e The event.
     */
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Dispatch the mouseReleased event to the eclipsed MediaViewer and forget it.
     * @param e The event.
     */
    public void mouseReleased(MouseEvent e) {
        if (eclipsedMediaViewer != null) {
            eclipsedMediaViewer.mouseReleased(SwingUtilities.convertMouseEvent(this,
                    e,
                    eclipsedMediaViewer));
            // The viewer is cleared after the release so that later moved, entered and exited
            // events are no longer forwarded until another transparent press.
            eclipsedMediaViewer = null;
        }
    }

    /**
     * Restore the remote from its minimized state.
     */
    protected void restore() {
        // mouseExit all buttons...
        dispatchMouseExitEvents();

        // Restoring keeps the current hidden or shown choice and only clears the minimized state.
        setVisible(!sizedToInvisible,
                false);
    }

    /**
     * Respond to actions.
     * @param e The ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // Minimizes or maximizes the remote.
        if (e.getActionCommand().
                equalsIgnoreCase(REMOTE_MINIMIZE)) {
            if (isMinimized) {
                restore();
            } else {
                minimize();
            }
        }
    }

    /**
     * Dispatch the mouseEntered event to the MediaViewer.
     * @param e The mouse event.
     */
    public void mouseEntered(MouseEvent e) {
        if (eclipsedMediaViewer != null) {
            eclipsedMediaViewer.mouseEntered(SwingUtilities.convertMouseEvent(this,
                    e,
                    eclipsedMediaViewer));
        }
    }

    /**
     * Dispatch the mouseExited event to the MediaViewer.
     * @param e The mouse event.
     */
    public void mouseExited(MouseEvent e) {
        if (eclipsedMediaViewer != null) {
            eclipsedMediaViewer.mouseExited(SwingUtilities.convertMouseEvent(this,
                    e,
                    eclipsedMediaViewer));
        }
    }

    /**
     * Returns the visibility state of this UI.  (Accounts for the invisible sizing.)
     * @return Returns true only if the UI is visible and not sized to invisible.
     */
    public boolean isVisible() {
        // A remote that is shown but sized to 0,0 reports itself as not visible.
        return super.isVisible() && !sizedToInvisible;
    }

    /**
     * Minimize the remote.
     */
    public void minimize() {
        // We must mouseExit all buttons...
        dispatchMouseExitEvents();

        // Minimizing keeps the current hidden or shown choice; a hidden remote goes to the
        // minimized state without adding the status bar panel.
        setVisible(!sizedToInvisible,
                true);
    }

    /**
     * Force the remote to mouseExit all buttons.
     */
    protected abstract void dispatchMouseExitEvents();

    /**
     * Do layout.
     */
    public void doLayout() {
        super.doLayout();
    }

    /**
     * The down button has been pressed.
     */
    public abstract void downArrowPressed();

    /**
     * The left button has been pressed.
     */
    public abstract void leftArrowPressed();

    /**
     * Is the remote in a minimized state?
     * @return If it is minimized, return true.
     */
    public boolean isMinimized() {
        return isMinimized;
    }

    /**
     * Determines if the point is in the rectangle.
     * @param point The point to test.
     * @param rect The rectangle to test against.
     * @return The result of the test.
     */
    private boolean isPointInRect(Point point, Rectangle rect) {
        // The rectangle's x and y are ignored. The point must already be relative to the
        // rectangle's origin, and the right and bottom edges are excluded.
        if (point.x >= 0 && point.y >= 0 && point.x < rect.width &&
                point.y < rect.height) {
            return true;
        }
        return false;
    }

    /**
     * The up button has been pressed.
     */
    public abstract void upArrowPressed();

    /**
     * The right button has been pressed.
     */
    public abstract void rightArrowPressed();

    /**
     * Dispatch mouseDragged() to the MediaViewer.
     * @param e The mouse event.
     */
    public void mouseDragged(MouseEvent e) {
        if (!transparentPoint) {
            super.mouseDragged(e);
        } else {
            // The viewer is looked up again on every drag event, so a drag that leaves one viewer
            // is forwarded to the next viewer under the mouse. It is set to null when no viewer is
            // under the mouse.
            eclipsedMediaViewer = findEclipsedMediaViewer(e.getPoint());

            // But the mouse press hasn't occurred on us, so pass it on to the component under the mouse.
            if (eclipsedMediaViewer != null) {
                eclipsedMediaViewer.mouseDragged(SwingUtilities.convertMouseEvent(this,
                        e,
                        eclipsedMediaViewer));
            }
        }
    }

    /**
     * Dispatch mousePressed() to the MediaViewer.
     * @param e The mouse event.
     */
    public void mousePressed(MouseEvent e) {
        // The result is kept for the whole drag: mouseDragged reuses it rather than testing each
        // new point, so a drag that starts on a corner keeps going to the viewer underneath.
        transparentPoint = isPointTransparent(e.getPoint());

        // The user has clicked on the control
        if (!transparentPoint) {
            // A press on the opaque body goes to the palette window's own handling, which drives
            // dragging the remote.
            super.mousePressed(e);
        } else {
            // A press on a transparent corner is forwarded to whichever MediaViewer lies under it,
            // so the cut-off corners behave as if the remote were not there.
            eclipsedMediaViewer = findEclipsedMediaViewer(e.getPoint());

            // But the mouse press hasn't occurred on us, so pass it on to the component under the mouse.
            if (eclipsedMediaViewer != null) {
                eclipsedMediaViewer.mousePressed(SwingUtilities.convertMouseEvent(this,
                        e,
                        eclipsedMediaViewer));
            }
        }
    }

    /**
     * Never used.
     * @param e The event.
     */
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Dispatch mouseMoved() to the MediaViewer.
     * @param e The mouse event.
     */
    public void mouseMoved(MouseEvent e) {
        // Moves are forwarded only while a viewer is remembered from a transparent press or drag,
        // and not yet cleared by a release.
        if (eclipsedMediaViewer != null) {
            eclipsedMediaViewer.mouseMoved(SwingUtilities.convertMouseEvent(this,
                    e,
                    eclipsedMediaViewer));
        }
    }

    /**
     * Dispatch mouseClicked() to the MediaViewer.
     * @param e The mouse event.
     */
    public void mouseClicked(MouseEvent e) {
        if (eclipsedMediaViewer != null) {
            eclipsedMediaViewer.mouseClicked(SwingUtilities.convertMouseEvent(this,
                    e,
                    eclipsedMediaViewer));
        }
    }

    /**
     * Overridden so that we can call setVisible(visible, isMinimized).
     * @param visible If true, the UI will display.
     */
    public void setVisible(boolean visible) {
        // The current minimized state is kept, so plain show or hide calls never minimize or
        // restore the remote.
        setVisible(visible,
                isMinimized);
    }

    /**
     * Set the visibility.
     * @param visible Make the remote visible/invisible?
     * @param fullSizeMinimized The remote should display in an invisible state with the minimizedButton displayed.
     */
    public void setVisible(boolean visible, boolean fullSizeMinimized) {

        // The previous state is captured before the fields are overwritten, so the status-bar
        // panel is added or removed only on a real change.
        boolean wasFullSizeMinimized = isMinimized;

        // Hiding is done by sizing to 0,0 rather than through the superclass. isVisible reads this
        // flag, so the window stays shown to Swing.
        sizedToInvisible = !visible;
        isMinimized = fullSizeMinimized;

        if (!isMinimized) {

            // Leaving the minimized state takes the small remote out of the status bar before the
            // full remote is restored.
            if (wasFullSizeMinimized) {
                // MinimizedRemote
                statusBar.removeControlPanel(minimizedRemote);
            }

            if (visible) {
                setSize(AbstractRemoteControl.REMOTE_WIDTH,
                        AbstractRemoteControl.REMOTE_HEIGHT);
                doLayout();
            } else {
                setSize(0,
                        0);
            }
        } // ...if not fullSizeMinimized...
        else {
            // On entering the minimized state the full remote is shrunk away; it is left alone if
            // it was already minimized.
            if (!wasFullSizeMinimized) {
                setSize(0,
                        0);
            }

            // While minimized, visibility only controls whether the small remote sits in the
            // status bar.
            if (visible) {
                statusBar.addControlPanel(minimizedRemote);
            } else {
                statusBar.removeControlPanel(minimizedRemote);
            }
        } // ...if fullSizeMinimized
    }

    /**
     * Output debugging information.
     * @param s The debugging information String.
     */
    public static void debugOut(String s) {
        // The default verbosity is 2.
        debugOut(s, 2);
    }

    /**
     * Output debugging information, overrides verbosity with a given verbosity.
     * @param s The debugging information String.
     * @param verbosity The verbosity of the message.
     */
    public static void debugOut(String s, int verbosity) {
        Debug.
                debugOut(COMPONENT_CODE + ": " + s,
                        verbosity);
    }

    /**
     * Never used.
     * @param e The event.
     */
    public void keyReleased(KeyEvent e) {
    }

    /**
     * Finds the MediaViewer for the point.
     * @param point The point to test.
     * @return The result of the test.
     */
    private MediaViewer findEclipsedMediaViewer(Point point) {
        MediaViewer returnMV = null;

        // The event point is copied because convertPointToScreen changes its argument in place,
        // and the caller's event point must not change.
        Point mouseMovedPoint = new Point(point);

        // Convert the mouse movement point to a screen coord.
        SwingUtilities.convertPointToScreen(mouseMovedPoint,
                this);

        // Only components in the default layer are searched, so a viewer in any other layer never
        // receives forwarded events.
        Component[] cmpArray = parentPane.getComponentsInLayer(JLayeredPane.
                DEFAULT_LAYER);
        Component currentComponent = null;
        MediaViewer currentMediaViewer = null;
        Point currentPoint;

        // Find the mediaViewer that's been clicked...
        for (int i = 0; i < cmpArray.length; i++) {
            currentComponent = cmpArray[i];

            if (currentComponent instanceof MediaViewer) {
                currentMediaViewer = (MediaViewer)currentComponent;

                // Convert the point to the current media viewer...
                currentPoint = new Point(mouseMovedPoint);
                SwingUtilities.convertPointFromScreen(currentPoint,
                        currentMediaViewer);

                // Only the width and height of the bounds are used, because currentPoint is
                // already relative to the viewer. The first viewer in layer order that contains
                // the point wins.
                if (isPointInRect(currentPoint,
                        currentMediaViewer.getBounds())) {
                    returnMV = currentMediaViewer;
                    break;
                }
            } // ...if we have a media viewer...

        } // ...for all the components in the default layer...

        return returnMV;
    }

    /**
     * Determines if the point is transparent.
     * @param p The point to test.
     * @return The result of the test.
     */
    private boolean isPointTransparent(Point p) {
        int x = p.x;
        // The y axis is flipped so the corner tests below read as lines in ordinary
        // upward-positive coordinates, with the top edge at y = 0 and the remote below it.
        int y = -p.y;

        // Offsets of the four cut-off corner edges
        int dl0 = 43;
        int dl1 = 90;
        int dl2 = -62;
        int dl3 = 196;

        // The edge lines at this x
        int d0 = x - (dl0);
        int d1 = (-1 * (x - dl1));
        int d2 = (-1 * (x - dl2));
        int d3 = x - (dl3);

        // Any single corner test marks the point transparent. Only points inside all four
        // diagonals count as part of the remote body.
        if (y >= d0
                || y >= d1
                || y <= d2
                || y <= d3) {

            return true;
        } else {
            // All the others...
            return false;
        }

    }

}// ...AbstractRemoteControl.java...
