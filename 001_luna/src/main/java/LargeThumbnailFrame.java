/*
 * Shows a floating palette with the large thumbnail of the current media viewer, and can fold it
 * into a small "Thumbnail" strip in the status bar. The embedded thumbnail calls checkVisibility
 * whenever the viewer, its resolution or its closing changes, so the frame appears only when a
 * large thumbnail exists. Hiding never calls the superclass setVisible: the frame is shrunk to 0 x
 * 0 and sizedToInvisible is set, which the isVisible override reads. Minimize and restore share
 * one action command, and actionPerformed picks the direction from isMinimized.
 */
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

class LargeThumbnailFrame extends ImageWorkspacePaletteWindow implements MouseMotionListener, MouseListener, ActionListener {

    public static final String MINIMIZE_COMMAND = "thumbnail-window-control-minimize";

    /**
     * Pads each side by 3 pixels in the control background colour, so the label and restore button
     * in the minimized strip sit slightly apart.
     */
    public static final Border BUTTON_BORDER = new MatteBorder(0, 3, 0, 3, CollectionConfiguration.CONTROL_BACKGROUND);

    protected JPanel minimizedWindow = new JPanel();
    protected JLabel minimizedLabel = new JLabel();
    protected JButton minimizeButton, restoreButton;

    public ControlPanelThumbnail thumbnail;
    protected StatusBar statusBar;
    /**
     * True after any setVisible(false, ...) call; isVisible reports false while it is set, because
     * hiding only resizes the frame.
     */
    protected boolean sizedToInvisible = false;
    /**
     * Decides whether setVisible(b) sizes the frame itself or adds the strip to the status bar.
     */
    protected boolean isMinimized = false;
    protected ImageWorkspace imageWorkspace;

    protected ImageIcon minimizePassive;
    protected ImageIcon minimizeRollover;
    protected ImageIcon minimizePressed;
    protected ImageIcon restorePassive;
    protected ImageIcon restoreRollover;
    protected ImageIcon restorePressed;

    /**
     * Visibility depends only on the viewer's resolution and large thumbnail; setVisibility does
     * not change the result. The current minimized state is kept, so a minimized frame stays a
     * strip.
     */
    public void checkVisibility(MediaViewer viewer, boolean setVisibility) {

        // only show the frame when the viewer is large enough and has a large thumbnail
        boolean workspaceLargeThumbnailDisplay = viewer.getResolution() >= CollectionConfiguration.LARGE_THUMBNAIL_THRESHOLD && viewer.getLargeThumbnail() != null;

        setVisible(workspaceLargeThumbnailDisplay);
        if (workspaceLargeThumbnailDisplay) {
            toFront();
        }
    }

    public ControlPanelThumbnail getThumbnail() {
        return thumbnail;
    }

    public LargeThumbnailFrame(ImageWorkspace imageWorkspace) {
        super(imageWorkspace.getDesktop());
        this.imageWorkspace = imageWorkspace;

        statusBar = imageWorkspace.getStatusBar();

        minimizePassive = PresentationWindow.PASSIVE_MINIMIZE_ICON;
        minimizeRollover = PresentationWindow.ROLLOVER_MINIMIZE_ICON;
        // The pressed look reuses the rollover icon, for both minimize and restore.
        minimizePressed = minimizeRollover;
        restorePassive = PresentationWindow.PASSIVE_RESTORE_ICON;
        restoreRollover = PresentationWindow.ROLLOVER_RESTORE_ICON;
        restorePressed = restoreRollover;

        minimizeButton = createImageButton(minimizePassive, minimizeRollover, minimizePressed, MINIMIZE_COMMAND, this);
        // Both buttons send MINIMIZE_COMMAND; actionPerformed toggles from isMinimized, so either
        // button does the right thing in its state.
        restoreButton = createImageButton(restorePassive, restoreRollover, restorePressed, MINIMIZE_COMMAND, this);

        minimizeButton.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        minimizeButton.setOpaque(true);
        CaptionListener regularButtonListener = InsightConstants.USE_RESOURCE_BUNDLE ? 
            new CaptionListener(statusBar, new ResourceBundleString[] { new KeyString(InsightResourceBundle.RESTORE_THE_THUMBNAIL_WINDOW) }) 
        :   new CaptionListener(statusBar, "Restore the thumbnail window");
        restoreButton.addMouseListener(regularButtonListener);
        regularButtonListener = InsightConstants.USE_RESOURCE_BUNDLE ? 
            new CaptionListener(statusBar, new ResourceBundleString[] { new KeyString(InsightResourceBundle.MINIMIZE_THE_THUMBNAIL_WINDOW) }) 
        :   new CaptionListener(statusBar, "Minimize the thumbnail window");
        minimizeButton.addMouseListener(regularButtonListener);

        minimizedWindow.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        minimizedLabel = InsightConstants.USE_RESOURCE_BUNDLE ? 
            new LocaleAwareJLabel(new ResourceBundleString[] {
                new KeyString(InsightResourceBundle.THUMBNAIL)
            }) 
        :   new JLabel("Thumbnail");

        minimizedLabel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        minimizedLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
        minimizedLabel.setBorder(BUTTON_BORDER);
        restoreButton.setBorder(BUTTON_BORDER);

        // Subclass supplies the large thumbnail instead of the default one and re-checks
        // visibility after each viewer change.
        thumbnail = new ControlPanelThumbnail(statusBar, InsightConstants.SIZES[1].width) {

            public void resolutionChanged(MediaViewer viewer) {
                super.resolutionChanged(viewer);

                checkVisibility(viewer, false);
            }

            public ImageIcon retrieveThumbnail(MediaViewer mediaViewer) {
                return mediaViewer.getLargeThumbnail();
            }

            public void setMediaView(MediaViewer mediaViewer) {
                super.setMediaView(mediaViewer);
                checkVisibility(mediaViewer, false);
            }

            public void imageViewerClosing(MediaViewer viewer) {
                super.mediaViewerClosing(viewer);
                checkVisibility(viewer, true);
            }
        };

        Container c = getContentPane();

        c.add(minimizeButton);
        
        regularButtonListener = InsightConstants.USE_RESOURCE_BUNDLE ? 
            new CaptionListener(statusBar, new ResourceBundleString[] { new KeyString (InsightResourceBundle.MOVE_THE_THUMBNAIL_WINDOW) }) 
        :   new CaptionListener(statusBar, "Move the thumbnail window");
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                ((LocaleAwareJLabel)controlGrip).setText (new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.THUMBNAIL)
                });
            }
            else 
                controlGrip.setText("Thumbnail");
        controlGrip.setForeground(CollectionConfiguration.TEXT_COLOR);
        controlGrip.addMouseListener(regularButtonListener);

        c.add(thumbnail);

        // Sizes the frame to its full size before placing it, so getWidth and getHeight below are
        // real values and not 0.
        setVisible(true);

        int y;
        if (imageWorkspace.getControlPanel() != null) {
            // Sits 10 pixels above the control panel; e.g. control panel at y=500 and frame height
            // 130 give y=360.
            y = imageWorkspace.getControlPanel().getY() - getHeight() - 10;
        } else {
            y = parentPane.getHeight() - getHeight() - 320;
        }
        // Clamped so a tall frame or short desktop never puts the top edge above the window.
        if (y < 0) {
            y = 0;
        }

        // Right-aligned with a 30 pixel gap from the parent's right edge.
        setLocation(parentPane.getWidth() - getWidth() - 30, y);
    }

    public void restore() {
        setVisible(true, false);
    }

    public void setVisible(boolean b) {
        setVisible(b, isMinimized);
    }

    /**
     * Four cases: not minimized and shown gives full size; not minimized and hidden gives 0 x 0;
     * minimized and shown puts the strip in the status bar; minimized and hidden takes it out.
     * Leaving the minimized state always pulls the strip out first.
     */
    public void setVisible(boolean b, boolean minimized) {

        boolean wasMinimized = this.isMinimized;

        sizedToInvisible = !b;

        isMinimized = minimized;
        if (!isMinimized) {
            if (wasMinimized) {
                statusBar.removeControlPanel(minimizedWindow);
            }

            if (b) {
                // Full size is the thumbnail area plus 10 pixels of width and 30 of height,
                // matching doLayout: 20 pixels of grip row above a thumbnail that is 10 pixels
                // taller than SIZES[1].
                setSize(InsightConstants.SIZES[1].width + 10, InsightConstants.SIZES[1].height + 30);
                doLayout();
            } else {
                setSize(0, 0);
            }
        } else {
            // The frame is shrunk only on entering the minimized state; later calls while
            // minimized just add or remove the strip.
            if (!wasMinimized) {
                setSize(0, 0);
            }
            if (b) {
                statusBar.addControlPanel(minimizedWindow);
            } else {
                statusBar.removeControlPanel(minimizedWindow);
            }
        }
    }

    protected JButton createImageButton(ImageIcon passiveIcon, ImageIcon rolloverIcon, ImageIcon pressedIcon, String actionCommand, ActionListener listener) {
        JButton b = new JButton(passiveIcon);
        b.setRolloverIcon(rolloverIcon);
        b.setPressedIcon(pressedIcon);
        b.setFocusPainted(false);
        b.setContentAreaFilled(false);
        b.setActionCommand(actionCommand);
        b.addActionListener(listener);
        // The frame also listens to the button's mouse events, as well as its actions.
        b.addMouseListener(this);
        b.setMargin(new Insets(0, 0, 0, 0));

        b.setBorderPainted(false);
        b.setContentAreaFilled(false);
        b.setBorder(null);

        return b;
    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();

        // Commands are compared ignoring case; anything else is ignored.
        if (!command.equalsIgnoreCase(MINIMIZE_COMMAND)) {
            return;
        }

        if (isMinimized) {
            restore();
        } else {
            minimize();
        }
    }

    public boolean isVisible() {
        // a hidden frame is only sized to 0 x 0, so it counts as invisible
        return super.isVisible() && !sizedToInvisible;
    }

    public void minimize() {
        // Sends synthetic exit events first so rollover icons and the caption listeners see the
        // pointer leave before the buttons are moved into the strip.
        minimizeButton.dispatchEvent(new MouseEvent(minimizeButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
        restoreButton.dispatchEvent(new MouseEvent(restoreButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));

        // The strip is rebuilt on every minimize, holding the label followed by the restore
        // button, 18 pixels high and as wide as they need.
        minimizedWindow.removeAll();
        minimizedWindow.add(minimizedLabel);
        minimizedWindow.add(restoreButton);
        minimizedWindow.setSize(minimizedWindow.getPreferredSize().width, 18);

        setVisible(true, true);

        minimizedWindow.doLayout();
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    public void doLayout() {
        super.doLayout();

        // The grip fills the top 18 pixel row except the rightmost 20 pixels, which hold the
        // minimize button; the thumbnail starts at y=20.
        controlGrip.setBounds(0, 0, getWidth() - 20, 18);
        minimizeButton.setBounds(getWidth() - 20, 0, 20, 18);
        thumbnail.setBounds(0, 20, InsightConstants.SIZES[1].width + 10, InsightConstants.SIZES[1].height + 10);
    }
}
