/*
 * Builds the floating remote control for a multipage document. It has six navigation buttons that
 * report to the document, a minimize button, and a minimized strip holding a restore button and a
 * second next-page button. The constructor stores the document and then runs createComponents.
 * That method sets the look through fields inherited from AbstractRemoteControl, calls
 * createButtons, fills both the full and the minimized containers, and finishes with a doLayout
 * based on fixed coordinates. updateNavigationButtons applies enabled states passed in from
 * outside, and the arrow-key hooks do nothing.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Minimize and restore are handled by this remote itself, while every navigation button reports to
 * the document.
 */
public class MpdRemoteControl extends AbstractRemoteControl {

    // Icons
    public static final Color MPD_REMOTE_COLOR =
            new Color( 224, 255, 128 );
    /**
     * These icons are created in static initializers, so InsightConstants.main must already exist
     * when this class is first loaded.
     */
    public static final ImageIcon MPD_REMOTE_GRIP_ICON =
            InsightConstants.main.createImage(
                               "images/mvi-remote-grip.gif" );
    public static final ImageIcon MPD_REMOTE_BG_ICON =
            InsightConstants.main.createImage(
                               "images/mvi-remote-background.gif" );
    public static final ImageIcon MPD_REMOTE_BG_MIN_ICON =
            InsightConstants.main.createImage(
                               "images/mvi-remote-background-min.gif" );
    
    // Components
    private JButton farWestButton = null;
    /**
     * Named by place in the row: the three west buttons go back and the three east ones go
     * forward. The outer pair goes to the beginning or end, the middle pair moves by section and
     * the inner pair by page; nearEastButtonMin is next page on the minimized strip.
     */
    private JButton midWestButton = null;
    private JButton nearWestButton = null;
    private JButton nearEastButton = null;
    private JButton midEastButton = null;
    private JButton farEastButton = null;
    /**
     * Minimize sits on the full remote and maximize on the minimized strip, and both carry the
     * same action command.
     */
    private JButton minimizeButton = null;
    private JButton maximizeButton = null;
    private JButton nearEastButtonMin = null;
    
    // Owning Multipage Document, Receives the Navigation Actions
    private MultipageDocument mpd = null;
    
    /**
     * Both containers are emptied before anything is added, so a repeat call replaces the children
     * instead of adding duplicates.
     */
    protected void createComponents( ) {
    
        COMPONENT_CODE = "mpdRemoteControl";
        debugOut( "in createComponents()" );
        
        remoteColor = MPD_REMOTE_COLOR;
        remoteGripIcon = MPD_REMOTE_GRIP_ICON;
        bgIcon = MPD_REMOTE_BG_ICON;
        minBgIcon = MPD_REMOTE_BG_MIN_ICON;
        
        controlGrip.setIcon( remoteGripIcon );
        
        // The grip spans the remote's current width at the fixed grip height.
        controlGrip.setSize( getWidth( ), CONTROL_GRIP_HEIGHT );
        
        // The buttons must exist before they are added below and before doLayout reads their
        // widths.
        createButtons( );
        remoteBackground = new JLabel( bgIcon );

        // Add all of the Components to the Container
        Container cp = getContentPane( );
        
        cp.removeAll( );
        // Order matters here: the background label is added last, and Swing paints later children
        // beneath earlier ones, so the buttons stay on top of it.
        cp.add( controlGrip );
        cp.add( farWestButton );
        cp.add( midWestButton );
        cp.add( nearWestButton );
        cp.add( nearEastButton );
        cp.add( midEastButton );
        cp.add( farEastButton );
        cp.add( minimizeButton );
        cp.add( remoteBackground );
        
        // The strip is sized to its background icon and laid out by hand: restore at x 24 and next
        // page at x 45, both at y 0, over a label that covers the whole strip.
        minimizedRemote.removeAll( );
        JLabel minBgLabel = new JLabel( minBgIcon );
        
        minimizedRemote.setSize( minBgIcon.getIconWidth( ),
                                 minBgIcon.getIconHeight( ) );
        minimizedRemote.add( nearEastButtonMin );
        minimizedRemote.add( maximizeButton );
        minimizedRemote.add( minBgLabel );
        maximizeButton.setLocation( 24, 0 );
        nearEastButtonMin.setLocation( 45, 0 );
        minBgLabel.setBounds( 0, 0, minBgIcon.getIconWidth( ),
                              minBgIcon.getIconHeight( ) );
        doLayout( );
    } // createComponents
    
    // Hook Up New Key Commands Here
    public void upArrowPressed( ) {
        // This remote ignores arrow keys; every arrow hook returns at once.
        return; // don't do a thing...
    } // upArrowPressed()

    public void rightArrowPressed( ) {
        return; // don't do a thing...
    } // rightArrowPressed()
    
    public MpdRemoteControl( MultipageDocument mpd ) {
    
        super( mpd.getParentPane( ), mpd.getStatusBar( ) );
        // mpd is stored before createComponents because createButtons registers it as the action
        // listener of each navigation button.
        this.mpd = mpd;
        createComponents( );
    } // MpdRemoteControl()

    /**
     * Both branches build the same nine buttons with the same commands, icons and listeners. Only
     * the caption source differs: resource-bundle keys in one branch and fixed English text in the
     * other.
     */
    protected void createButtons( ) {
        
        // Initialize Button Objects
        
        if( InsightConstants.USE_RESOURCE_BUNDLE ) {
            // The command encodes level and direction: hier1 is beginning or end, hier2 is section
            // and hier3 is page, with beg going back and end going forward.
            farWestButton = createButton( "mpd-remote-move-hier1-beg",
                    new ResourceBundleString[] {
                        new KeyString( InsightResourceBundle.BEGINNING ) },
                    "images/passive-presentation-remote-firstslide.gif",
                    "images/rollover-presentation-remote-firstslide.gif",
                    "images/selected-presentation-remote-firstslide.gif", mpd );
            
            midWestButton = createButton( "mpd-remote-move-hier2-beg",
                    new ResourceBundleString[] {
                        new KeyString( InsightResourceBundle.PREVIOUS_SECTION ) },
                    "images/passive-presentation-remote-back.gif",
                    "images/rollover-presentation-remote-back.gif",
                    "images/selected-presentation-remote-back.gif", mpd );
            
            // Previous section and previous page use the same back artwork, as next section and
            // next page use the forward artwork; only position and command tell them apart.
            nearWestButton = createButton( "mpd-remote-move-hier3-beg",
                    new ResourceBundleString[] {
                        new KeyString( InsightResourceBundle.PREVIOUS_PAGE ) },
                    "images/passive-presentation-remote-back.gif",
                    "images/rollover-presentation-remote-back.gif",
                    "images/selected-presentation-remote-back.gif", mpd );
            
            nearEastButton = createButton( "mpd-remote-move-hier3-end",
                    new ResourceBundleString[] {
                        new KeyString( InsightResourceBundle.NEXT_PAGE ) },
                    "images/passive-presentation-remote-forward.gif",
                    "images/rollover-presentation-remote-forward.gif",
                    "images/selected-presentation-remote-forward.gif", mpd );
            
            midEastButton = createButton( "mpd-remote-move-hier2-end",
                    new ResourceBundleString[] {
                        new KeyString( InsightResourceBundle.NEXT_SECTION ) },
                    "images/passive-presentation-remote-forward.gif",
                    "images/rollover-presentation-remote-forward.gif",
                    "images/selected-presentation-remote-forward.gif", mpd );
            
            farEastButton = createButton( "mpd-remote-move-hier1-end",
                    new ResourceBundleString[] {
                        new KeyString( InsightResourceBundle.END ) },
                    "images/passive-presentation-remote-finalslide.gif",
                    "images/rollover-presentation-remote-finalslide.gif",
                    "images/selected-presentation-remote-finalslide.gif", mpd );
            
            // Uses the same command as nearEastButton, so next page acts the same from the full
            // remote and from the minimized one.
            nearEastButtonMin = createButton( "mpd-remote-move-hier3-end",
                    new ResourceBundleString[] {
                        new KeyString( InsightResourceBundle.NEXT_PAGE ) },
                    "images/passive-mvi-remote-east-min.gif",
                    "images/rollover-mvi-remote-east-min.gif",
                    "images/selected-mvi-remote-east-min.gif", mpd );
            
            // Minimize and maximize share one command and report to this remote rather than to the
            // document; each has two captions.
            minimizeButton = createButton( "minimize-maximize-remote-control",
                    new ResourceBundleString[] {
                        new KeyString( InsightResourceBundle.MINIMIZE_MPD_REMOTE ) },
                    new ResourceBundleString[] {
                        new KeyString( InsightResourceBundle.MINIMIZE_REMOTE ) },
                    "images/passive-mvi-remote-minimize.gif",
                    "images/rollover-mvi-remote-minimize.gif",
                    "images/selected-mvi-remote-minimize.gif", this );
            
            // Reuses the document's play icons, the same ones the viewer's glass button shows.
            maximizeButton = createButton( "minimize-maximize-remote-control",
                    new ResourceBundleString[] {
                        new KeyString( InsightResourceBundle.RESTORE_MPD_REMOTE ) },
                    new ResourceBundleString[] {
                        new KeyString( InsightResourceBundle.RESTORE_REMOTE ) },
                    MultipageDocument.PASSIVE_PLAY_MPD_ICON,
                    MultipageDocument.ROLLOVER_PLAY_MPD_ICON,
                    MultipageDocument.ROLLOVER_PLAY_MPD_ICON, this );
        } else {
            // The fixed-text branch must stay in step with the resource-bundle branch above in
            // commands, icons and listeners.
            farWestButton = createButton( "mpd-remote-move-hier1-beg",
                                        "beginning",
                            "images/passive-presentation-remote-firstslide.gif",
                            "images/rollover-presentation-remote-firstslide.gif",
                            "images/selected-presentation-remote-firstslide.gif",
                                          mpd );
            
            midWestButton = createButton( "mpd-remote-move-hier2-beg",
                                        "previous section",
                            "images/passive-presentation-remote-back.gif",
                            "images/rollover-presentation-remote-back.gif",
                            "images/selected-presentation-remote-back.gif",
                                          mpd );
            
            nearWestButton = createButton( "mpd-remote-move-hier3-beg",
                                        "previous page",
                            "images/passive-presentation-remote-back.gif",
                            "images/rollover-presentation-remote-back.gif",
                            "images/selected-presentation-remote-back.gif",
                                           mpd );
            
            nearEastButton = createButton( "mpd-remote-move-hier3-end",
                                        "next page",
                            "images/passive-presentation-remote-forward.gif",
                            "images/rollover-presentation-remote-forward.gif",
                            "images/selected-presentation-remote-forward.gif",
                                           mpd );
            
            midEastButton = createButton( "mpd-remote-move-hier2-end",
                                        "next section",
                            "images/passive-presentation-remote-forward.gif",
                            "images/rollover-presentation-remote-forward.gif",
                            "images/selected-presentation-remote-forward.gif",
                                          mpd );
            
            farEastButton = createButton( "mpd-remote-move-hier1-end",
                                        "end",
                            "images/passive-presentation-remote-finalslide.gif",
                            "images/rollover-presentation-remote-finalslide.gif",
                            "images/selected-presentation-remote-finalslide.gif",
                                          mpd );
            
            nearEastButtonMin = createButton( "mpd-remote-move-hier3-end",
                                        "next page",
                            "images/passive-mvi-remote-east-min.gif",
                            "images/rollover-mvi-remote-east-min.gif",
                            "images/selected-mvi-remote-east-min.gif",
                                              mpd );
            
            minimizeButton = createButton( "minimize-maximize-remote-control",
                                        "minimize multipage document remote",
                                        "minimize remote",
                            "images/passive-mvi-remote-minimize.gif",
                            "images/rollover-mvi-remote-minimize.gif",
                            "images/selected-mvi-remote-minimize.gif",
                                           this );
            
            maximizeButton = createButton( "minimize-maximize-remote-control",
                                        "restore multipage document remote",
                                        "restore remote",
                            MultipageDocument.PASSIVE_PLAY_MPD_ICON,
                            MultipageDocument.ROLLOVER_PLAY_MPD_ICON,
                            MultipageDocument.ROLLOVER_PLAY_MPD_ICON,
                            this );
        }
    } // createButtons
    
    
    // **** Operative Methods
    public void updateNavigationButtons( boolean [] navStates ) {
        
        // Needs at least six states in row order: index 0 for the far west button through 5 for
        // the far east one. Index 3 also drives the minimized next-page button, so navStates[3]
        // false disables next page in both places. Nothing happens while no document is set.
        if( mpd != null ) {
            // The exit events go out first, so each button's mouse listeners see the pointer leave
            // before its enabled state changes.
            dispatchMouseExitEvents( );
            farWestButton.setEnabled( navStates[ 0 ] );
            midWestButton.setEnabled( navStates[ 1 ] );
            nearWestButton.setEnabled( navStates[ 2 ] );
            nearEastButton.setEnabled( navStates[ 3 ] );
            midEastButton.setEnabled( navStates[ 4 ] );
            farEastButton.setEnabled( navStates[ 5 ] );
            nearEastButtonMin.setEnabled( navStates[ 3 ] );
        } // if( mpd != null )
    } // updateNavigationButtons()

    // **** HARDCODED LAYOUT VALUES ****
    public void doLayout( ) {
        
        // First, Layout the Button Components
        // These Location Parameters are Calculated Relative to a Center Point
        int x = 67;
        // Buttons are placed around a centre at (67, 53), all at y 45. The west group extends left
        // from x - 8 and the east group right from x + 9. With 16-wide buttons, near, mid and far
        // west land at x 43, 27 and 11, and near, mid and far east at 76, 92 and 108.
        int y = 53;
        
        // Widths come from getWidth(), so the buttons need their sizes before this runs; with zero
        // widths every west button would sit at x 59.
        farWestButton.setLocation( x - ( farWestButton.getWidth( ) +
                                           midWestButton.getWidth( ) +
                                        nearWestButton.getWidth( ) + 8 ),
                                   y - 8 );
        midWestButton.setLocation( x - ( midWestButton.getWidth( ) +
                                           nearWestButton.getWidth( ) + 8 ),
                                   y - 8 );
        nearWestButton.setLocation( x - ( nearWestButton.getWidth( ) + 8 ),
                                    y - 8 );
        nearEastButton.setLocation( x + 8 + 1,
                                    y - 8 );
        midEastButton.setLocation( x + 8 + 1 + nearEastButton.getWidth( ),
                                   y - 8 );
        farEastButton.setLocation( x + 8 + 1 + nearEastButton.getWidth( ) +
                                           midEastButton.getWidth( ), y - 8 );
        
        // The minimize button and the background are shifted down by the inherited remoteTop, and
        // the background takes the full size of bgIcon.
        minimizeButton.setLocation( 63, 72 + remoteTop );
        
        // **** HARDCODED LAYOUT VALUE ****
        remoteBackground.setBounds( 0, remoteTop,
                                    bgIcon.getIconWidth( ),
                                    bgIcon.getIconHeight( ) );
    } // doLayout()

    public void downArrowPressed( ) {
        return;
    } // downArrowPressed()
    public void leftArrowPressed( ) {
        return;
    } // leftArrowPressed()

    // Sends a mouse-exit event to every button so each one redraws
    protected void dispatchMouseExitEvents( ) {
        // Each event has the current time, no modifiers, position (0, 0), zero clicks and no popup
        // trigger, and dispatchEvent delivers it at once on the calling thread. The maximize and
        // minimized next-page buttons are included even though they live in the other container.
        farWestButton.dispatchEvent( new MouseEvent( farWestButton,
                MouseEvent.MOUSE_EXITED, System.currentTimeMillis( ), 0, 0, 0, 0, false ) );
        midWestButton.dispatchEvent( new MouseEvent( midWestButton,
                MouseEvent.MOUSE_EXITED, System.currentTimeMillis( ), 0, 0, 0, 0, false ) );
        nearWestButton.dispatchEvent( new MouseEvent( nearWestButton,
                MouseEvent.MOUSE_EXITED, System.currentTimeMillis( ), 0, 0, 0, 0, false ) );
        nearEastButton.dispatchEvent( new MouseEvent( nearEastButton,
                MouseEvent.MOUSE_EXITED, System.currentTimeMillis( ), 0, 0, 0, 0, false ) );
        midEastButton.dispatchEvent( new MouseEvent( midEastButton,
                MouseEvent.MOUSE_EXITED, System.currentTimeMillis( ), 0, 0, 0, 0, false ) );
        farEastButton.dispatchEvent( new MouseEvent( farEastButton,
                MouseEvent.MOUSE_EXITED, System.currentTimeMillis( ), 0, 0, 0, 0, false ) );
        minimizeButton.dispatchEvent( new MouseEvent( minimizeButton,
                MouseEvent.MOUSE_EXITED, System.currentTimeMillis( ), 0, 0, 0, 0, false ) );
        maximizeButton.dispatchEvent( new MouseEvent( maximizeButton,
                MouseEvent.MOUSE_EXITED, System.currentTimeMillis( ), 0, 0, 0, 0, false ) );
        nearEastButtonMin.dispatchEvent( new MouseEvent( nearEastButtonMin,
                MouseEvent.MOUSE_EXITED, System.currentTimeMillis( ), 0, 0, 0, 0, false ) );
    } // dispatchMouseExitEvents()
}
