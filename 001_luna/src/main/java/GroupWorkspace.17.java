import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

import luna.DefaultMetalTheme;
import luna.LunaLookAndFeel;

/**
 * One instance acts as the listener for its own fields, buttons and combo box; the handlers tell
 * sources apart by reference.
 */
public class GroupWorkspace
        implements java.awt.event.ActionListener, javax.swing.event.ListSelectionListener,
        DocumentListener, MouseMotionListener, MouseListener, KeyListener,
        ProgressManager, SubmitButtonListener, CancelButtonListener,
        SelectionAlteredListener, ItemListener, DataExpanderListener {

    public  Insight insight;
    public  JFrame  mainWindow;

    protected JButton   dataButton;
    protected JTextField saveAsField = new FocusableTextField();         // For save as
    boolean saveAndClose = false;
    protected JButton  editDelete;
    protected JTextField searchKeywordsField = null;
    protected JTextField searchTextField = new FocusableTextField();           // For searching
    protected JTextField fuzzyDateTextField = new FocusableTextField();
    protected JButton  processFuzzyDateButton;
    protected JTextField speedSearchTextField = new FocusableTextField();
    protected JButton  processSpeedSearchButton;
    protected JLabel dataHorizontalRule2 = new JLabel();

    protected JPanel dataDisplayPanel = new NoLayoutPanel();
    protected JComboBox dataStandardsList = null;
    protected JPanel comboBoxHolder = null;
    protected JPanel dataStack = new JPanel();
    protected JScrollPane dataDisplay = new JScrollPane(dataStack);
    protected JPanel dataDisplayHolder= new JPanel();
    protected JLabel thumbnailLabel = new JLabel();
    protected JLabel dataDivider = new JLabel();
    protected JButton standardDescButton = null; //for description to field standard

    protected GroupThumbnail dataCurrentThumbnail;

    protected JButton rightArrowButton;
    protected JButton leftArrowButton;
    protected JLabel dataBanner;
    protected JLabel emptyBanner;
    protected JLabel exportSelectedBanner;
    protected JPanel exportPanel = new NoLayoutPanel();
    protected JPanel infoWindow =  new NoLayoutPanel();
    protected JPanel emptyMenuPanel  = new JPanel();

    protected GroupWindowManager groupWindowManager;
    protected CollectionSelectionPanel collectionSelectionPanel;
    protected CollectionDescriptionPanel collectionDescriptionPanel;

    protected GroupWorkspaceRemoteControl remoteControl = null;
    protected GroupWorkspaceAudioViewer gwAudioViewer = null;

    protected void menuData() {
        deselectMenus();
        dataButton.setSelected(true);
        LunaLookAndFeel.setCurrentTheme( new DefaultMetalTheme() );
        try {
                                     // Using the luna look and feel in the data panel
                UIManager.setLookAndFeel( "luna.LunaLookAndFeel" );

              } catch ( Exception e ) {
                debugOut( "Error: failed loading Luna look and feel." );
                debugOut( "Exception: " + e );
              }

        SwingUtilities.updateComponentTreeUI(dataDisplayPanel);

        remove( emptyMenuPanel );
        remove( emptyBanner    );
        dataDisplayPanel.removeAll();
        this.add( dataDisplayPanel );
        this.add( leftArrowButton  );
        this.add( rightArrowButton );

                                      // placing the arrows just below the horizontal rule
        leftArrowButton.setLocation( 74, dataHorizontalRule2.getLocation().y + dataHorizontalRule2.getHeight() + 4 );
        rightArrowButton.setLocation( 94, dataHorizontalRule2.getLocation().y + dataHorizontalRule2.getHeight() + 4 );

        dataStack.setLayout( new BorderLayout() );
        dataStack.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );

        dataDisplayPanel.setLocation( 54, 155 );
        dataDisplayPanel.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
        // The panel is 41 pixels shorter than the info window; the holder height below depends on
        // this value.
        dataDisplayPanel.setSize( 245, infoWindow.getHeight() - 41 );

        dataDisplay.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
        dataDisplay.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );

        dataDisplay.getVerticalScrollBar().setUnitIncrement( CollectionConfiguration.SCROLL_SPEED_COEFFICIENT );
        dataDisplayHolder.setLayout( new BorderLayout() );
        dataDisplayHolder.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
        dataDisplayPanel.add( dataDisplayHolder );



                        // data standards drop-down list and description button
        standardDescButton = DataWindow.createHelpToggleButton( DataWindow.helpPassiveGray );
        standardDescButton.addActionListener( this );
        standardDescButton.addMouseListener( this );

        // If we have no field standards combo box - make one, otherwise clear.
        if ( dataStandardsList == null ) {
           if( InsightConstants.USE_RESOURCE_BUNDLE ) {
               dataStandardsList = new LocaleAwareJComboBox();
               dataStandardsList.setEditable( false );
               ((LocaleAwareJComboBox) dataStandardsList).setToolTipText( InsightResourceBundle.SELECT_FIELD_STANDARD );
               ((LocaleAwareJComboBox) dataStandardsList).setFont( InsightResourceBundle.TEXT_FONT );
               dataStandardsList.addItemListener( this );    // Sets standard name for this data panel
           } else {
                  dataStandardsList = new JComboBox();
                  dataStandardsList.setEditable( false );
                  dataStandardsList.setToolTipText( "Select a field standard" );
                  dataStandardsList.addItemListener( this );    // Sets standard name for this data panel
           }
        } else {
                        // remove old items
          if ( comboBoxHolder !=null )
            comboBoxHolder.remove( dataStandardsList );
          // The combo box is built once and reused on later calls. Its items are cleared here so
          // each opening of the panel starts from an empty list.
          dataStandardsList.removeAllItems();
        }
        if ( comboBoxHolder != null ) {
            comboBoxHolder.removeAll();
            dataDisplayPanel.remove( comboBoxHolder );
        }

        // A fresh null-layout holder is built each time, so the setBounds calls below are what
        // place its children.
        comboBoxHolder = new JPanel( null );
        comboBoxHolder.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
        comboBoxHolder.setVisible( true );

        comboBoxHolder.add( dataStandardsList );

        standardDescButton.setVisible( true );
        setDescriptionMode(false);
        // Index 0 puts the description button first in the holder's child order, so Swing paints
        // it above the combo box where the two meet.
        comboBoxHolder.add( standardDescButton, 0 );

        dataDisplayPanel.add( comboBoxHolder );
        comboBoxHolder.setBounds( 8, 2, 233, 24 );
        // The combo box takes the row width less the button and a 4-pixel gap; a 20-wide button
        // gives 233 - 24 = 209, and the button then sits at x 213. The holder's bounds must be set
        // first, because its width and height are read here.
        dataStandardsList.setBounds( 0, 0, comboBoxHolder.getWidth() - ( standardDescButton.getWidth() + 4 ),
                                                            comboBoxHolder.getHeight() );
        standardDescButton.setLocation( dataStandardsList.getWidth() + 4, 3 );

                        // putting in an empty border around the data display panel
        dataDisplayHolder.setBounds( 0, comboBoxHolder.getY() + comboBoxHolder.getHeight(), 245,
                                              ( dataDisplayPanel.getHeight() - ( 35 + 24 + 13 + 80 + 80 ) ) );
        dataDisplayHolder.setBorder( new MatteBorder( 10, 10, 10, 0, CollectionConfiguration.WINDOW_BACKGROUND ) );
        dataDisplayHolder.add( dataDisplay, "Center" );
        dataDisplayHolder.doLayout();

                        // Adding the display panel to the main data panel
        dataDisplayPanel.add( dataDivider );     // Adding the divider line to the layout
        // The divider is added before the thumbnail label, and both start at dividerY, so the
        // 1-pixel rule paints over the label's top edge.
        dataDisplayPanel.add( thumbnailLabel );  // Adding the thumbnail viewer box to the layout
        int dividerY = dataDisplayHolder.getY() + dataDisplayHolder.getHeight();

                        // Formatting the divider line
        dataDivider.setBackground( CollectionConfiguration.RULE_COLOR );
        dataDivider.setSize( 245, 1 );
        dataDivider.setOpaque( true );
        dataDivider.setLocation( 0, dividerY );
        dataDivider.repaint();

                        // Formatting the viewer box
        thumbnailLabel.setSize( 245, 210 );
        thumbnailLabel.setLocation( 0, dividerY );
        thumbnailLabel.setHorizontalAlignment( SwingConstants.CENTER );
        thumbnailLabel.setVerticalAlignment(SwingConstants.CENTER);
        thumbnailLabel.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
        // The thumbnail is shown only after the label has been sized and placed.
        updateData(dataCurrentThumbnail, null);
        dataDisplayPanel.repaint();



        this.add( dataBanner );
        if( InsightConstants.USE_RESOURCE_BUNDLE ) {
            ((LocaleAwareJLabel) dataBanner).setFont( InsightResourceBundle.ALT_TITLE_FONT );
        } else {
              dataBanner.setFont( CollectionConfiguration.ALT_TITLE_FONT );
              }
        dataBanner.setLocation( 70, 137 );
        dataBanner.setOpaque( true );
        dataBanner.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
        dataBanner.setForeground( CollectionConfiguration.TEXT_COLOR );
        dataBanner.setHorizontalAlignment( SwingConstants.LEFT );
        dataBanner.setSize( 229, 15 );
        dataBanner.repaint();

        return;

    } //******* protected void menuData() ******************************************


    public void playMedia( Thumbnail thumbnail ) {
        this.deselectMenus();

	    if ( remoteControl == null ) {
       		remoteControl = new GroupWorkspaceRemoteControl();
	    }
        else {
                // must be removed and added to get right border on it
            this.remove( remoteControl );
        }

        remoteControl.setVisible( true );

        JComponent w = groupWindowManager.getActiveWindow();

        //setting the remote to the right location
        int controlY = w.getY() + w.getHeight() - ( 10 + remoteControl.getHeight() );
        Object currentLocation = null;

        remoteControl.setLocation( 112, controlY );
        this.add( remoteControl );                          // Makes the player visible to the user

        int resolution = CollectionConfiguration.DEFAULT_VIEW_RESOLUTION;

        InsightConstants.main.createImageWorkspace(); // Launching a new workspace
        ImageWorkspace imageWorkspace = InsightConstants.main.getImageWorkspace();
        ControlPanel controlPanel = new ControlPanel( imageWorkspace );

        Vector mediaFiles = null;
        if ( mediaFiles == null ) {
            boolean alreadyConnected = false;

            to_smart_client:
            {
                int smartClient = 0;

                InsightSmartClient insightSmartClient = new InsightSmartClient( CollectionConfiguration.SELECTED_COLLECTIONS );
                if ( insightSmartClient.areConnectionsGood() ) {
                        mediaFiles = insightSmartClient.getImageFiles( thumbnail.getImageID(), thumbnail );
                }
                else {
                  debugOut( "At playMedia: Unable to contact server and retrieve media files." );
                }

                if ( alreadyConnected == false ) {  // this is always false
                    // Connections are closed even when the check failed; mediaFiles then stays
                    // null and the viewer below is still created with it.
                    insightSmartClient.closeConnections();
                }
            } // to_smart_client
        }

        if ( mediaFiles != null && mediaFiles.size() > 0 ) {  // Getting the mediaMode from the first file in the list
            ImageFile imageFile = (ImageFile)mediaFiles.firstElement();  // Getting the first media file
            // Only the first file decides the resolution; media types 2, 3 and 4 switch to the
            // media reference resolution.
            if ( imageFile.mediaType == 3 ||
                    imageFile.mediaType == 2  ||
                    imageFile.mediaType == 4) {
                resolution = CollectionConfiguration.MEDIA_REF_RESOLUTION;
            }
        }

        // Only one audio viewer is kept. The old one is closed before its reference is
        // overwritten.
        if ( gwAudioViewer != null ) {              // If the audio viewer already existed, close it.
            gwAudioViewer.close();
        }
                                                    // For launching audio media files
        gwAudioViewer = new GroupWorkspaceAudioViewer( thumbnail, mediaFiles, resolution,
                                                       controlPanel, imageWorkspace.getDesktop(),
                                                       remoteControl );
        // The remote is registered before loading starts, so it receives the viewer's events from
        // the beginning.
        gwAudioViewer.addMediaViewerListener( remoteControl );
        gwAudioViewer.startLoading();
        remoteControl.setActiveAudioViewer( gwAudioViewer );
    } // public void playMedia( Thumbnail )
    public void keyReleased( KeyEvent event ) {  // Implementing KeyListener's keyReleased method
        InsightResourceBundle bundle = InsightConstants.main.getInsightResourceBundle();
        if ( event.getSource() == searchTextField ) {
            if ( event.getKeyCode() == KeyEvent.VK_ENTER &&
                    bundle.getInteger( InsightResourceBundle.USE_IME, 0 ) == 0 &&
                    ( searchTextField.isEnabled() ) &&
                    !searchTextField.getText().equals( "" ) ) {
                searchTextField.setEnabled( false );
                respondToAction( "search-now" );
            }
            // Events from the text fields are consumed whether or not they triggered anything, so
            // typing never reaches the letter shortcuts below.
            consumeKeyEvent( event );
        }

        else if ( event.getSource() == fuzzyDateTextField ) {
            if ( event.getKeyCode() == KeyEvent.VK_ENTER &&
                         bundle.getInteger( InsightResourceBundle.USE_IME, 0 ) == 0 &&
                         fuzzyDateTextField.isEnabled() &&
                         processFuzzyDateButton != null &&
                        !fuzzyDateTextField.getText().equals( "" ) ) {

                fuzzyDateTextField.setEnabled( false );
                respondToAction( processFuzzyDateButton.getActionCommand() );
            }
            consumeKeyEvent( event );
        }
        else if ( event.getSource() == speedSearchTextField ) {
            if ( event.getKeyCode() == KeyEvent.VK_ENTER &&
                 bundle.getInteger( InsightResourceBundle.USE_IME, 0 ) == 0 &&
                 speedSearchTextField.isEnabled() &&
                 processSpeedSearchButton != null ) {
                speedSearchTextField.setEnabled( false );
                respondToAction( processSpeedSearchButton.getActionCommand() );
            }
            consumeKeyEvent( event );
        }
        else if ( event.getSource() == searchKeywordsField ) {
            if ( event.getKeyCode() == KeyEvent.VK_ENTER &&
                    bundle.getInteger( InsightResourceBundle.USE_IME, 0 ) == 0 &&
                    ( searchKeywordsField.isEnabled() ) &&
                    !searchKeywordsField.getText().equals( "" ) ) {
                searchKeywordsField.setEnabled( false );
                respondToAction( "search-text-now" );
            }
            consumeKeyEvent( event );
        }

        else if ( event.getSource() == saveAsField ) {
            GroupAttributes attributes;
            GroupWindow w;
            if ( event.getKeyCode() == KeyEvent.VK_ENTER &&
                    bundle.getInteger( InsightResourceBundle.USE_IME, 0 ) == 0 &&
                    saveAsField.isEnabled() &&
                    !saveAsField.getText().equals( "" ) ) {
                w = groupWindowManager.getSavingWindow();

                if ( w != null ) {
                    attributes = w.getGroupAttributes();
                    // The field is disabled only when a save command is actually sent, so any
                    // other case leaves it editable. Type 0 saves to disk.
                    if ( attributes.groupType == 0 ) {
                        saveAsField.setEnabled( false );
                        if ( this.saveAndClose ) {
                            this.respondToAction( "save-as-to-disk-and-close" );
                        }
                        else {
                            this.respondToAction( "save-as-to-disk" );
                        }
                    } else if ( attributes.groupType == 1 ) {
                        saveAsField.setEnabled( false );
                         // get the insight object index for the group
                        int shellIndex = this.insight.getUserGroupShellIndex( attributes.userGroupName, attributes.userGroupCodeKey );
                        // -1 means no shell matched the group name and key, and nothing is sent.
                        // Otherwise the index rides at the end of the command string, as in
                        // "...-overwrite-3".
                        if ( shellIndex > -1 ) {
                            if ( this.saveAndClose ) {

                                this.respondToAction( "save-as-to-user-server-check-overwrite-and-close-" + shellIndex );
                            } else {
                                this.respondToAction( "save-as-to-user-server-check-overwrite-" + shellIndex );
                            }
                        }
                    } else if (( attributes.groupType == 2 ) &&
                            ( this.insight.canSaveDbGroups() ) &&
                            ( !w.isReadOnly() ) ) {

                        saveAsField.setEnabled( false );
                        if ( this.saveAndClose ) {
                            this.respondToAction( "save-as-to-db-check-overwrite-and-close" );
                        } else {
                            this.respondToAction( "save-as-to-db-check-overwrite" );
                        }
                    }
                }
            }
            consumeKeyEvent( event );
        }
        else {                       // Key command event - Implementing the keyboard commands for navigating
                                     // insight using the keyboard
            if( event.getKeyCode() == KeyEvent.VK_A ) {
                showAll( );          // Show all criteria
            }
            else if ( event.getKeyCode() == KeyEvent.VK_B ) {
                if ( event.isControlDown() ) { // ctrl-b Send bug report
                    BugTool.reportBug();
                }
            }
            else if ( event.getKeyCode() == KeyEvent.VK_D ) {
                menuData();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_E ) {
                menuEdit();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_F ) {
                menuFile();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_G ) {
                menuGroup();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_H ) {
                menuHelp( CollectionConfiguration.HELP_GROUP );
            }

            else if ( event.getKeyCode() == KeyEvent.VK_L ) {
                showSelected();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_N ) {
                selectNone();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_M ) {
                selectAllVisible();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_P ) {
                menuPrint();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_R ) {
                menuReturn();
            }
            else if ( event.getKeyCode() == KeyEvent.VK_S ) {
                menuSearch();
            }
            else if ( event.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE ) {
                editDelete();

            }
            else if ( event.getKeyCode() == KeyEvent.VK_ESCAPE ) {
                deselectMenus();

            }
            else if ( event.getKeyCode() == KeyEvent.VK_F5 ) {
                if ( event.isControlDown() ) {
                    InsightConstants.main.reloadLocale();
                }
            }
            else if ( event.getKeyCode() == KeyEvent.VK_X ) {
                // Ctrl-X is deliberately left alone; only a plain X closes the active window, and
                // only when one exists.
                if ( !event.isControlDown() ) {
                    GroupWindow activeWindow = this.groupWindowManager.getActiveWindow();
                    if ( activeWindow != null ) {
                        activeWindow.closeButtonPressed(); // Close the active group window
                    }
                }
            }
            consumeKeyEvent( event );
        }

    } //public void keyReleased( KeyEvent event )


    protected void showAll( ) {
        GroupWindow activeWindow = groupWindowManager.getActiveWindow();
        if ( activeWindow != null ) {
            deselectMenus();
            // An empty criteria vector removes all filtering from the active window. Nothing
            // happens, not even the menu deselect, when no window is active.
            activeWindow.setCriteria( new Vector() );
        }
    } //protected void showAll( )


    protected MultiviewImageSeries createNewMviSeries( int viewer, Vector thumbnails ) {
        MultiviewImageSeries mvis = new MultiviewImageSeries( viewer );
        Vector slides = mvis.getSlides();

                       // Create vector of ImageInGroup.
        Vector testThumbs = new Vector();

                       // Create Vector of ImageInGroup for checking on what is out there
        for ( int ii = 0;  ii < thumbnails.size(); ii++ ) {  // for each thumbnail

            GroupThumbnail thumbnail = (GroupThumbnail) thumbnails.elementAt( ii );

            testThumbs.addElement( new ImageInGroup( thumbnail.getObjectID(), thumbnail.getImageID(), thumbnail ) );
        }
                       // Retrieve list of thumbnails that still exist on Insight server.
        InsightSmartClient insightSmartClient = new InsightSmartClient( CollectionConfiguration.SELECTED_COLLECTIONS );

        // The server returns only the entries that still exist, so slides are built just for
        // those. Every element of thumbnails must be a GroupThumbnail or the cast above throws.
        Vector validThumbs = insightSmartClient.getSelectedImagesInGroup( testThumbs );
        // The connection is closed before any slide is built; building slides uses only the
        // returned entries.
        insightSmartClient.closeConnections();

                       // Build a slide for each image that is still there:
        for ( int ii = 0;  ii < validThumbs.size(); ii++ ) {  // for each thumbnail
            ImageInGroup t = (ImageInGroup) validThumbs.elementAt( ii );
            try {

                slides.addElement( new MultiviewImageSlide( t.getObjectID(), t.getImageID(), t, t ) );
            } catch ( Exception et ) {
                // A slide that fails to build is logged and skipped; the rest of the series is
                // still built.
                debugOut( "Exception while constructing MVIS." );
            }
        }
        mvis.setReadOnly( false );
        return mvis;
    } //protected MultiviewImageSeries createNewMviSeries(...


    /**
     * Synchronized so that concurrent calls cannot interleave their writes to the description
     * panel.
     */
    protected synchronized void updateDescription( TrinityCollectionInfo c, int selectedCollectionCount ) {

        // With exactly one collection but a null c, the panel is left unchanged. A negative count
        // changes nothing either.
        if ( c != null &&
             collectionDescriptionPanel != null &&
             selectedCollectionCount == 1 ) {

            if ( c != null && c.isDescriptionDataDefined() ) {
                String insightShortDescription = c.getShortDescription();
                if ( insightShortDescription != null &&
                        insightShortDescription.equals( "" ) == false ) {
                                      // Use the long description's URL if there is one:
                    String longDescriptionURL = c.getLongDescriptionURL();
                    // A non-empty long-description URL takes priority over the short description
                    // alone.
                    if ( longDescriptionURL != null &&
                            longDescriptionURL.equals( "" ) == false ) {
                        collectionDescriptionPanel.setDescription( c.getShortDescription(),
                                c.getLongDescriptionURL() );
                    } else {
                           // Always show short description as lowest priority
                        collectionDescriptionPanel.setShortDescription( c.getShortDescription() );
                    }
                } else {
                    // A null or empty short description counts as no description, even when a URL
                    // exists.
                    collectionDescriptionPanel.showDescriptionNotFound();
                }
            } else {
                collectionDescriptionPanel.showDescriptionNotFound();
            }

        } else if ( selectedCollectionCount > 1 &&
                collectionDescriptionPanel != null ) {
            if( InsightConstants.USE_RESOURCE_BUNDLE ) {
                collectionDescriptionPanel.setShortDescription( InsightConstants.main.getInsightResourceBundle().get( InsightResourceBundle.MULTIPLE_COLLECTIONS_SELECTED ) );
            } else {
                collectionDescriptionPanel.setShortDescription( "Multiple collections selected." );
            }
        } else if (  selectedCollectionCount == 0 &&
                collectionDescriptionPanel != null ) {
            if( InsightConstants.USE_RESOURCE_BUNDLE ) {
                collectionDescriptionPanel.setShortDescription( InsightConstants.main.getInsightResourceBundle().get( InsightResourceBundle.NO_COLLECTIONS_SELECTED ) );
            } else {
                  collectionDescriptionPanel.setShortDescription( "No collections selected." );
            }
        }

        // The selection panel is repainted in every case, including when the description was not
        // touched.
        if ( this.collectionSelectionPanel != null ) {
            this.collectionSelectionPanel.repaint();
        }

    } //synchronized protected void updateDescription(...


               // ************** protected void exportSelectedGetResolution()

    protected void exportSelectedGetResolution() {
        deselectMenus();

        activateBanner( exportSelectedBanner );
        mainWindow.getContentPane().remove( emptyMenuPanel );
        add( exportPanel );
        exportPanel.removeAll();

        preparePanel( exportPanel );

        JLabel label;
        if( InsightConstants.USE_RESOURCE_BUNDLE ) {
            label = createLabel( new KeyString( InsightResourceBundle.PLEASE_CHOOSE ) );
        } else {
             label = createLabel( "Please choose a resolution:" );
        }

        exportPanel.add( label );
        label.setBounds( 10, 12, 225, 20 );

        int resolution = 96;

        JButton button;
        // Button ii shows only while ii <= EXPORT_MAX_RESOLUTION. Because that test only ever
        // fails once ii grows past the limit, doubling inside it still gives 96, 192, 384 ... up
        // to 24576 pixels at ii 8.
        for ( int ii = 0; ii < 9; ii++ ) {
            if ( ii <= CollectionConfiguration.EXPORT_MAX_RESOLUTION ) {
                if( InsightConstants.USE_RESOURCE_BUNDLE ) {
                    button = createSmallSubMenuButton( new ResourceBundleString[] { new KeyString( InsightResourceBundle.UP_TO ), new KeyString( InsightResourceBundle.SPACE_CHAR ), new ValueString( "" + resolution ), new KeyString( InsightResourceBundle.SPACE_CHAR ), new KeyString( InsightResourceBundle.PIXELS ) },
                                                           "export-resolution-" + ii );
                } else {
                      button = createSmallSubMenuButton( "up to " + resolution + " pixels", "export-resolution-" + ii );
                }
                exportPanel.add( button );

                // Rows are 22 pixels apart from y 34, just under the label that ends at y 32; ii 3
                // lands at y 100.
                button.setBounds( 10, 34 + ii * ( 22 ), 225, CollectionConfiguration.MENU_HEIGHT );

                resolution *= 2;
            }
        }

    } //protected void exportSelectedGetResolution()


    protected void editPresentation() {
        GroupWindow activeWindow = groupWindowManager.getActiveWindow();
        if ( activeWindow != null &&
                activeWindow.hasPresentations() ) {
            editPresentation( activeWindow.getSelectedPresentation() );
        }
    } //protected void editPresentation()

    protected void editPresentation( PresentationGroupThumbnail presentationThumbnail ) {
        editPresentation( false, presentationThumbnail );
    } //protected void editPresentation( PresentationGroupThumbnail presentationThumbnail )

} //public class GroupWorkspace
