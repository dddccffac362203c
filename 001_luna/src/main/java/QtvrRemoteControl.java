/*
 * Builds the floating remote control for the QTVR viewer on top of the audio remote base class. It
 * swaps in its own color, grip and background images, creates back, zoom, drag, minimize/restore
 * and volume buttons, and places them at fixed pixel offsets. The constructor hands the desktop
 * pane, status bar and viewer to the superclass and then calls createComponents. createComponents
 * calls createButtons before filling the content pane, and it ends with doLayout. Navigation, zoom
 * and volume buttons are wired to the viewer, while the minimize and restore buttons are wired to
 * this remote.
 */
import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QtvrRemoteControl extends AudioRemoteControl{

    public static final Color QTVR_REMOTE_COLOR            = new Color(150,234,151);
    /**
     * These images are loaded once, when the class is initialized, and every instance shares them
     * through the icon fields set in createComponents.
     */
    public static final ImageIcon QTVR_REMOTE_GRIP_ICON    = InsightConstants.main.createImage("images/qtvr-viewer-remote-grip.gif");
    public static final ImageIcon QTVR_REMOTE_BG_ICON      = InsightConstants.main.createImage("images/qtvr-viewer-remote-background.gif");
    public static final ImageIcon QTVR_REMOTE_BG_MIN_ICON  = InsightConstants.main.createImage("images/qtvr-viewer-remote-background-min.gif");

    /**
     * These fields stay null until createButtons runs, so doLayout and dispatchMouseExitEvents
     * only work after that call.
     */
    protected JButton backButton                        = null;
    protected JButton zoomOutButton                     = null;
    protected JButton zoomInButton                      = null;
    protected JButton dragZoomedObjectButton                  = null;

    /**
     * The icon fields must be set first, because the new background label reads bgIcon.
     * createButtons must come before the add calls, since Container.add throws a
     * NullPointerException for a null component.
     */
    public void createComponents(){
        COMPONENT_CODE = "QtvrRemoteControl";
        debugOut("in createComponents() " + hashCode(),3);

        remoteColor     = QTVR_REMOTE_COLOR;
        remoteGripIcon  = QTVR_REMOTE_GRIP_ICON;
        bgIcon          = QTVR_REMOTE_BG_ICON;
        minBgIcon       = QTVR_REMOTE_BG_MIN_ICON;

        // The grip takes the current width of the remote and the fixed CONTROL_GRIP_HEIGHT.
        controlGrip.setIcon(remoteGripIcon);
        controlGrip.setSize(getWidth(),CONTROL_GRIP_HEIGHT);

        createButtons();

        remoteBackground = new JLabel(bgIcon);

        // Clearing the pane drops whatever the superclass added, so the remote holds only the
        // components added below.
        getContentPane().removeAll();

        getContentPane().add(controlGrip);
        getContentPane().add(backButton);
        getContentPane().add(zoomOutButton);
        getContentPane().add(zoomInButton);
        getContentPane().add(dragZoomedObjectButton);
        getContentPane().add(minRemoteButton);
        getContentPane().add(volumeIncButton);
        getContentPane().add(volumeDecButton);
        getContentPane().add(volumeIndicator);

        barHolder.add(progressBar);
        getContentPane().add(barHolder);
        // In Swing the component added first is painted on top, so adding the background last
        // keeps it behind every button.
        getContentPane().add(remoteBackground);

        // The minimized form is rebuilt the same way: first the restore button, then a background
        // label that fills the panel, sized to the minimized icon.
        minimizedRemote.removeAll();
        JLabel minBackgroundLabel = new JLabel(minBgIcon);
        minimizedRemote.setSize(minBgIcon.getIconWidth(), minBgIcon.getIconHeight());
        minimizedRemote.add(minUpRemoteButton);
        minimizedRemote.add(minBackgroundLabel);

        // The restore button sits 24 pixels in on the top edge, and the label covers the whole
        // panel from the origin.
        minUpRemoteButton.setLocation(24,0);
        minBackgroundLabel.setBounds(0, 0, minBgIcon.getIconWidth(), minBgIcon.getIconHeight());
        // Called here to place the freshly created buttons. It runs again whenever Swing lays out
        // the container.
        doLayout();
    }

    /**
     * The parameter is typed as QtvrViewer, and createButtons depends on that when it casts the
     * superclass field back.
     */
    public QtvrRemoteControl(JDesktopPane dp, StatusBar sb, QtvrViewer mv){
        super(dp, sb, mv);
        createComponents();
    }

    /**
     * Both branches create the same eight components. The resource-bundle branch takes its labels
     * from bundle keys and uses one set of images. The other branch uses literal English labels
     * and partly different images. Each branch ends by creating the volume indicator.
     */
    protected void createButtons(){

        debugOut("in createButtons()",3);
        // The cast holds for the viewer passed to the constructor, which is declared as a
        // QtvrViewer.
        QtvrViewer mv = (QtvrViewer)super.mv;
        // The holder is 84 by 9 pixels with no layout manager and is transparent. Only the grey
        // progress panel inside it is drawn opaque.
        barHolder = new JPanel(null);
        barHolder.setSize(84,9);
        barHolder.setOpaque(false);
        progressBar = new JPanel();
        progressBar.setOpaque(true);
        progressBar.setBackground(new Color(148,149,151));

        if ( InsightConstants.USE_RESOURCE_BUNDLE ){

            backButton = createButton(
                "qtvr-viewer-remote-back",
                new ResourceBundleString[]{
                            new KeyString(InsightResourceBundle.MOVE_UP)
                },
                "images/passive-mvi-remote-west.gif",
                "images/rollover-mvi-remote-west.gif",
                "images/selected-mvi-remote-west.gif",
                mv
            );

            zoomOutButton = createButton(
                "qtvr-viewer-remote-zoom-out",
                    new ResourceBundleString[]{
                                new KeyString(InsightResourceBundle.ZOOM_OUT)
                    },
                "images/passive-reduce.gif",
                "images/rollover-reduce.gif",
                "images/selected-reduce.gif",
                mv
            );

            zoomInButton = createButton(
                "qtvr-viewer-remote-zoom-in",
                    new ResourceBundleString[]{
                                new KeyString(InsightResourceBundle.ZOOM_IN)
                    },
                "images/passive-enlarge.gif",
                "images/rollover-enlarge.gif",
                "images/selected-enlarge.gif",
                mv
            );

            dragZoomedObjectButton = createButton(
                "qtvr-viewer-remote-drag-zoomed-object",
                    new ResourceBundleString[]{
                                new KeyString(InsightResourceBundle.STOP_MVI)
                    },
                "images/passive-mvi-remote-center.gif",
                "images/rollover-mvi-remote-center.gif",
                "images/selected-mvi-remote-center.gif",
                mv
            );

            // The minimize and restore buttons take two labels instead of one, and they pass this
            // remote rather than the viewer as the target.
            minRemoteButton = createButton(
                "minimize-maximize-remote-control",
                    new ResourceBundleString[]{
                                new KeyString(InsightResourceBundle.MINIMIZE_MVI_REMOTE)
                    },
                    new ResourceBundleString[]{
                                new KeyString(InsightResourceBundle.MINIMIZE_REMOTE)
                    },
                "images/passive-mvi-remote-minimize.gif",
                "images/rollover-mvi-remote-minimize.gif",
                "images/selected-mvi-remote-minimize.gif",
                this
            );

            // The restore button reuses the rollover icon for its selected state.
            minUpRemoteButton = createButton(
                "minimize-maximize-remote-control",
                    new ResourceBundleString[]{
                            new KeyString(InsightResourceBundle.RESTORE_MVI_REMOTE)
                    },
                    new ResourceBundleString[]{
                            new KeyString(InsightResourceBundle.RESTORE_REMOTE)
                    },
                GroupWindow.PASSIVE_QTVR_ICON,
                GroupWindow.ROLLOVER_QTVR_ICON,
                GroupWindow.ROLLOVER_QTVR_ICON,
                this
            );

           volumeIncButton = createButton(
               "qtvr-viewer-remote-volume-inc",
                    new ResourceBundleString[]{
                            new KeyString(InsightResourceBundle.INCREASE_VOLUME)
                    },
               volumeIncPassive,
               volumeIncRollover,
               volumeIncSelected,
               mv
          );

           volumeDecButton = createButton(
               "qtvr-viewer-remote-volume-dec",
                    new ResourceBundleString[]{
                            new KeyString(InsightResourceBundle.DECREASE_VOLUME)
                    },
               volumeDecPassive,
               volumeDecRollover,
               volumeDecSelected,
               mv
           );

           // The indicator starts on the volumeLevel2 icon. It is sized to that icon here because
           // doLayout only moves it.
           volumeIndicator = new JLabel(volumeLevel2);
           volumeIndicator.setSize(volumeLevel2.getIconWidth(),volumeLevel2.getIconHeight());

        }else{

            // The same buttons are built with fixed English labels instead of bundle lookups.
            backButton = createButton(
                "qtvr-viewer-remote-back",
                "Back",
                "images/passive-mvi-remote-north.gif",
                "images/rollover-mvi-remote-north.gif",
                "images/selected-mvi-remote-north.gif",
                mv
            );

            zoomOutButton = createButton(
                "qtvr-viewer-remote-zoom-out",
                "Zoom out",
                "images/passive-mvi-remote-east.gif",
                "images/rollover-mvi-remote-east.gif",
                "images/selected-mvi-remote-east.gif",
                mv
            );

            zoomInButton = createButton(
                "qtvr-viewer-remote-zoom-in",
                "Zoom in",
                "images/passive-mvi-remote-south.gif",
                "images/rollover-mvi-remote-south.gif",
                "images/selected-mvi-remote-south.gif",
                mv
            );

            dragZoomedObjectButton = createButton(
                "qtvr-viewer-remote-drag-zoomed-object",
                "Drag zoomed object",
                "images/passive-mvi-remote-center.gif",
                "images/rollover-mvi-remote-center.gif",
                "images/selected-mvi-remote-center.gif",
                mv
            );

            minRemoteButton = createButton(
                "minimize-maximize-remote-control",
                "Minimize multi-view image remote",
                "Minimize remote",
                "images/passive-mvi-remote-minimize.gif",
                "images/rollover-mvi-remote-minimize.gif",
                "images/selected-mvi-remote-minimize.gif",
                this
            );

            minUpRemoteButton = createButton(
                "minimize-maximize-remote-control",
                "Restore multi-view image remote",
                "Restore remote",
                GroupWindow.PASSIVE_QTVR_ICON,
                GroupWindow.ROLLOVER_QTVR_ICON,
                GroupWindow.ROLLOVER_QTVR_ICON,
                this
            );

            volumeIncButton = createButton(
                 "qtvr-viewer-remote-volume-inc",
                 "Increase volume",
                 volumeIncPassive,
                 volumeIncRollover,
                 volumeIncSelected,
                 mv
            );

            volumeDecButton = createButton(
                 "qtvr-viewer-remote-volume-dec",
                 "Decrease volume",
                 volumeDecPassive,
                 volumeDecRollover,
                 volumeDecSelected,
                 mv
            );

            volumeIndicator = new JLabel(volumeLevel2);
            volumeIndicator.setSize(volumeLevel2.getIconWidth(),volumeLevel2.getIconHeight());
       }
    }

    /**
     * Sends a synthetic MOUSE_EXITED event, at point (0,0) with no modifiers and a click count of
     * zero, to each of the eight buttons. Swing button UIs then drop their rollover highlight. The
     * fields must already be set, or the first null one throws.
     */
    protected void dispatchMouseExitEvents(){
       backButton.dispatchEvent(new MouseEvent (backButton,MouseEvent.MOUSE_EXITED,System.currentTimeMillis(),0,0,0,0,false));
       zoomOutButton.dispatchEvent(new MouseEvent (zoomOutButton,MouseEvent.MOUSE_EXITED,System.currentTimeMillis(),0,0,0,0,false));
       zoomInButton.dispatchEvent(new MouseEvent (zoomInButton,MouseEvent.MOUSE_EXITED,System.currentTimeMillis(),0,0,0,0,false));
       dragZoomedObjectButton.dispatchEvent(new MouseEvent (dragZoomedObjectButton,MouseEvent.MOUSE_EXITED,System.currentTimeMillis(),0,0,0,0,false));
       minRemoteButton.dispatchEvent(new MouseEvent (minRemoteButton,MouseEvent.MOUSE_EXITED,System.currentTimeMillis(),0,0,0,0,false));
       volumeIncButton.dispatchEvent(new MouseEvent (volumeIncButton,MouseEvent.MOUSE_EXITED,System.currentTimeMillis(),0,0,0,0,false));
       volumeDecButton.dispatchEvent(new MouseEvent (volumeDecButton,MouseEvent.MOUSE_EXITED,System.currentTimeMillis(),0,0,0,0,false));
       minUpRemoteButton.dispatchEvent(new MouseEvent (minUpRemoteButton,MouseEvent.MOUSE_EXITED,System.currentTimeMillis(),0,0,0,0,false));
    }

    /**
     * All buttons in the top row share one y position, buttonStartY below remoteTop, and step
     * right by i. For example, with buttonWidth 20, i is 28, so back is at +0, zoom in at +28,
     * zoom out at +66 (2*28+10) and drag at +112.
     */
    public void doLayout(){

        debugOut("in doLayout()",3);

        int i = buttonWidth+8;

        backButton.setLocation(buttonStartX,buttonStartY+remoteTop);
        zoomInButton.setLocation(buttonStartX+1*i,buttonStartY+remoteTop);
        zoomOutButton.setLocation(buttonStartX + 2*i+10 ,buttonStartY+remoteTop);
        dragZoomedObjectButton.setLocation(buttonStartX + 4*i,buttonStartY+remoteTop);
        // The volume row sits 5 pixels below remoteTop. With the same i of 28, increase is at +28,
        // the indicator at +56 and decrease at +84, so the indicator lies between the two buttons.
        volumeIncButton.setLocation(buttonStartX + 1*i,remoteTop+5);
        volumeDecButton.setLocation(buttonStartX + i*3,remoteTop+5);
        volumeIndicator.setLocation(buttonStartX + 2*i,remoteTop+5);

        // Centers a label of the current width across the remote. For a width of 200 and a label
        // of 60, the x position is 70; integer division drops any odd half pixel.
        positionLabelX = (REMOTE_WIDTH-currentPositionLabelWidth)/2;
        
        // The progress holder uses fixed coordinates and does not move with remoteTop, unlike the
        // buttons.
        barHolder.setLocation(26,78);

        minRemoteButton.setLocation(62, 72+remoteTop);
        // The background is shifted down by the same remoteTop offset as the buttons and is sized
        // exactly to its image.
        remoteBackground.setBounds(0, remoteTop,bgIcon.getIconWidth(),bgIcon.getIconHeight());
    }


}
