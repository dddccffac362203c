/*
 * Shows one page of a multipage document in an image viewer and can switch to another page in
 * place. changeImage replaces the thumbnails, image files and resolution. It then calls
 * beginNewImageLoad, which sets up the viewport and either reloads a JPEG view or fetches a larger
 * preview from resolution level 1 as a JTIP tile or a JPEG. The load callbacks build the large
 * thumbnail if it is missing, falling back to the small thumbnail image, and hand this viewer to
 * its listeners only while it sits at desktop position 0. The zooming flag keeps page changes from
 * overlapping, and a corner button forwards its action to the document.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class MpdImageViewer extends ImageViewer
        implements JpegLoadListener, JtipTileLoadListener {

    /**
     * The document this page belongs to: its workspace supplies the desktop position, the large
     * thumbnail frame and the status bar, and the document receives the glass button's action.
     */
    protected MultipageDocument mpd;
    protected MultipageDocumentPage mpdPage;
    protected StatusBar statusBar;
    
    // The Icon to Toggle the MPD Control Panel
    protected boolean showGlassButton = false;
    /**
     * Built in the constructor, but it is part of the viewport layer only after
     * showGlassButton(true); changeImage takes it off again.
     */
    protected JButton theGlassButton;
    
    // While Set, the Large Thumbnail Frame is Skipped When Notifying Listeners
    protected boolean hideLargeThumb = false;
    
    // Image File to be loaded
    protected ImageFile imageFileToLoad = null;
    
    // View Position to be set after an Image Change (when in MPD context)
    protected Point viewPosition = null;
    
    /**
     * The fixed display size given to the constructor. Every changeImage reuses it for the total
     * image size and the viewport rectangle, so all pages share it.
     */
    private Dimension scaleDim = null;

    // Lookahead Image Data
    protected LookAheadImage lookAheadImage = null;

    protected void showGlassButton( boolean show ) {
    
        showGlassButton = show;
        
        if( show ) {
            viewportLayer.remove( theGlassButton );
            viewportLayer.add( theGlassButton );
            theGlassButton.setVisible( true );
        } else {
            viewportLayer.remove( theGlassButton );
        }
        
        viewportLayer.doLayout();
        viewportLayer.repaint();
    }

    public void close( ) {
        super.close();
    } // close()

    /**
     * Acts only while no large thumbnail exists, so a second result for the same page is ignored;
     * a null image falls back to the small thumbnail's image.
     */
    public void largeThumbnailLoadFinished( Image theLargeThumbnail ) {
    
        if( theNotSoMiniThumbnail == null ) {
        
            if( theLargeThumbnail == null ) {
                theLargeThumbnail = theImageThumbnail.getImage();
            }
            
            createLargeThumbnail( theLargeThumbnail );
            hideLargeThumb = false;
            
            if( mpd.getImageWorkspace( ).getDesktop( ).getPosition( this ) == 0 ) {
                setListenerViews( );
            }
            
            
        } // if( no large thumb )
    } // largeThumbnailLoadFinished()
    
    /**
     * Sends a JTIP tile result down the JPEG completion path. The first tile's image becomes the
     * candidate large thumbnail; a null or empty list passes null, which jpegLoadComplete treats
     * as having no new image.
     */
    public void tileLoadComplete( Vector theLoadedTiles ) {
    
        Image theNewImage = null;
        
        if( theLoadedTiles != null && theLoadedTiles.size( ) > 0 ) {
            theNewImage = ((JtipFilledTile) theLoadedTiles.firstElement( ))
                    .tileImage;
        }
        
        jpegLoadComplete( theNewImage );
    } // tileLoadComplete()    
    

    /**
     * theMpd must be non-null: its workspace supplies the status bar here, and it becomes the
     * glass button's action listener.
     */
    public MpdImageViewer( MpdThumbnail theMpdThumb, Vector theFileInfo,
                           int theResolution, Dimension theScaleDim,
                           ControlPanel theControlPanel, Container theOwner,
                           MultipageDocument theMpd ) {
    
        // Set Up the Image Viewer with the MPD Thumbnail as Thumbnail Image
        super( theMpdThumb, theFileInfo, theResolution,
               theMpdThumb.getThumbnailImage( ), theScaleDim, theControlPanel,
               theOwner );
        
        mpd = theMpd;
        mpdPage = theMpdThumb.getPage( );
        scaleDim = theScaleDim;
        
        // Get the Status Bar for Caption Display
        statusBar = theMpd.getImageWorkspace( ).getStatusBar( );
        
        // The override sets x to the holder width minus the button width, at y 0. With a holder
        // 400 wide and a 32-wide icon, the button sits at x 368.
        theGlassButton = new JButton( MultipageDocument.PASSIVE_PLAY_MPD_ICON )
                {
            // Keep the Button Pinned to the Top Right Corner of the Viewport
            public void doLayout( ) {
                int theLocationX = viewportHolder.getWidth( ) - getWidth( );
                setLocation( theLocationX, 0 );
            } // doLayout()
        };
        
        // Transparent, borderless and margin-free, so only the icon shows over the image; pressed
        // and rollover share one icon, and the disabled state keeps the passive one.
        theGlassButton.setOpaque( false );
        theGlassButton.setBorderPainted( false );
        theGlassButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        theGlassButton.setFocusPainted( false );
        theGlassButton.setPressedIcon( MultipageDocument.ROLLOVER_PLAY_MPD_ICON );
        theGlassButton.setRolloverIcon( MultipageDocument.ROLLOVER_PLAY_MPD_ICON );
        theGlassButton.setDisabledIcon( MultipageDocument.PASSIVE_PLAY_MPD_ICON );
        theGlassButton.setActionCommand( "mpd-icon-command" );
        
        theGlassButton.addActionListener( theMpd );
        
        // The size must be set explicitly because the doLayout override reads getWidth() to work
        // out the button's x.
        theGlassButton.setSize( MultipageDocument.PASSIVE_PLAY_MPD_ICON.getIconWidth( ),
                                 MultipageDocument.PASSIVE_PLAY_MPD_ICON.getIconHeight( ) );
        
        // The hover caption comes from the resource bundle when that is in use and from fixed
        // English text otherwise; the listener is tied to the status bar.
        CaptionListener theList;
        
        if( InsightConstants.USE_RESOURCE_BUNDLE ) {
            theList = new CaptionListener( statusBar,
                                new ResourceBundleString [] {
                                    new KeyString( InsightResourceBundle.MPD )
                                } );
        } // if()
        else {
            theList = new CaptionListener( statusBar,
                                       "Multi-page document" );
        } // else
        
        theGlassButton.addMouseListener( theList );
    } // MpdImageViewer()
    
    // Begin the Loading Process for a New Image in an ImageViewer
    protected void beginNewImageLoad( ) {
        
        // Download Links for the New Image
        downloadLinks = true;

        objectDimension = null;
        setZooming( true );
        
        // Set Up the ImageViewer and the VirtualViewport for the New Image Load
        debugOut( "imageFileToLoad.imageSize is: " +
                  imageFileToLoad.imageSize );
        setupViewport( imageFileToLoad, resolution, totalImageSize, viewPosition );
        
        // JPEG pages reload the viewport at once. Other formats first fetch the large preview;
        // downloadLargeThumbnailImage ends in jpegLoadComplete, which also reloads the viewport,
        // when no fetch is possible or needed.
        if( imageTypeViewed == ImageFile.IMAGE_TYPE_JPEG ) {
            theVirtualViewport.reload( );
        } else {
            // Download the Large Thumbnail
            downloadLargeThumbnailImage( );
        } // else
    } // beginNewImageLoad()
    
    public synchronized void zoomComplete( Image theCurrentView ) {
    
        super.zoomComplete( theCurrentView );
        
        hideLargeThumb = false;
        
        if( mpd.getImageWorkspace( ).getDesktop( ).getPosition( this ) == 0 ) {
            setListenerViews( );
        }
    } // zoomComplete()
    
    /**
     * Acts only when the viewport is a JpegViewport, and drops the image for any other type. The
     * view is set before zoomComplete, so it already holds the new image when the listeners are
     * updated.
     */
    public void loadCompleteJpeg( Image theNewImage ) {

        if( theVirtualViewport instanceof JpegViewport ) {
            theVirtualViewport.setBusy( false );
            ((JpegViewport) theVirtualViewport).setView( theNewImage );
            zoomComplete( theNewImage );
        } // if()
        
    } // loadCompleteJpeg()

    public static void debugOut( String s ) {
        debugOut( s, 2 );
    } // debugOut()

    /**
     * Common end point for the tile, failure and thumbnail-already-present paths. It builds the
     * large thumbnail only when none exists and an image was given, then always reloads the
     * viewport and updates the listeners from desktop position 0.
     */
    public void jpegLoadComplete( Image img ) {
    
        if( theNotSoMiniThumbnail == null && img != null ) {
            createLargeThumbnail( img );
        } // if( no large thumb )

        theVirtualViewport.reload( );
        hideLargeThumb = false;
        
        if( mpd.getImageWorkspace( ).getDesktop( ).getPosition( this ) == 0 ) {
            setListenerViews( );
        }
    } // jpegLoadComplete()

    /**
     * While hideLargeThumb is set, the listener that is the large thumbnail frame's own thumbnail
     * is skipped. The test compares references, so only that exact object is left out.
     */
    protected void notifyListenersResChanged( ) {
        
        for( int i = 0; i < listeners.size(); ++i ) {
            MediaViewerListener iLst =
                    (MediaViewerListener) listeners.elementAt( i );
            
            if( !hideLargeThumb || iLst !=
                mpd.getImageWorkspace( ).getLargeThumbnailFrame( )
                .getThumbnail( ) ) {
                
                iLst.resolutionChanged( this );
            } // if()
        } // for(int)
    } // notifyListenersResChanged()
    
    public static void debugOut( String s, int debugLevel ) {
        Debug.debugOut( "MpdImageViewer: " + s, debugLevel );
    } // debugOut()
    
    public boolean isClosing( ) {
    
        return closing;
    } // isClosing()
    
    /**
     * Uses the same large-thumbnail exclusion as notifyListenersResChanged; each call in this
     * class runs only when the viewer is at desktop position 0.
     */
    public void setListenerViews( ) {
        
        for( int i = 0; i < listeners.size( ); ++i ) {
            
            MediaViewerListener iLst =
                    (MediaViewerListener) listeners.elementAt( i );
            
            if( !hideLargeThumb || iLst !=
                mpd.getImageWorkspace( ).getLargeThumbnailFrame( )
                .getThumbnail( ) ) {
            
                iLst.setMediaView( this );
            } // if()
        } // for(int)
    } // setListenerViews()
        
    public void changeImage( MpdThumbnail theThumbnail ) {
    
        // A request that arrives while zooming is logged and dropped, not queued. Zooming is set
        // at once, so a second call made before the load starts is rejected too.
        if( !isZooming( ) ) {
        
            setZooming( true );
            Vector theFileInfo = theThumbnail.getImageDetails( ).imageFiles;
            
            // A page with no image files leaves the viewer unchanged. The zooming flag set above
            // is cleared again in that case, so a later change can still run.
            if( theFileInfo != null && theFileInfo.size( ) > 0 ) {

                showGlassButton( false );
                
                // This comparison uses the old theThumbnail, so it must run before that field is
                // reassigned; the thumbnail's own image is not flushed because the thumbnail still
                // hands it out.
                if( theImage != this.theThumbnail.getThumbnailImage( ) ) {
                    flushImageFromIcon( theImage );
                } // if( image is not thumb )
            
                // Clean Up Icons
                flushImageFromIcon( theMiniThumbnail );
                flushImageFromIcon( theNotSoMiniThumbnail );
                
                // Clearing theNotSoMiniThumbnail is what makes downloadLargeThumbnailImage and the
                // callbacks build a fresh large thumbnail for the new page.
                theImage = null;
                theMiniThumbnail = null;
                theNotSoMiniThumbnail = null;
                
                mpdPage = theThumbnail.getPage( );
                this.theThumbnail = theThumbnail;

                mpd.getImageWorkspace( ).renameImageViewer( this );
            
                // Change Thumbnails
                theImage = theThumbnail.getThumbnailImage( );
                theImageThumbnail = theThumbnail.getThumbnailImage( );
                thumbnailSize = new Dimension(
                        theImageThumbnail.getIconWidth( ),
                        theImageThumbnail.getIconHeight( ) );
                
                // Replace the Image Files
                imageFiles = new ImageFile[ theFileInfo.size( ) ];
                theFileInfo.copyInto( imageFiles );
                
                // Clamps the kept resolution to the new page's highest level. With resolution 4
                // and three files it drops to 2; a page with more levels keeps the old value.
                if( resolution >= imageFiles.length ) {
                
                    resolution = imageFiles.length - 1;
                } // if( invalid res )
                
                createMiniThumbnail( );
                concoctSidLevels( );
                imageFileToLoad = new ImageFile( imageFiles[ resolution ] );

                // Every page gets the same scaleDim, and the viewport rectangle starts at
                // viewPosition, so viewPosition must be non-null by this point.
                setTotalImageSize( scaleDim );
                
                viewportRectangle = new Rectangle( viewPosition.x,
                                                     viewPosition.y,
                                                     scaleDim.width,
                                                     scaleDim.height );
            
                imageTypeViewed = imageFileToLoad.format;
                name = theThumbnail.getThumbnailInfo( );
                beginNewImageLoad( );
            } // if( valid images to view )
            else {
                debugOut( "The image files are invalid for the new image " +
                          theThumbnail.getImageID( ) );
                setZooming( false );
            } // else
        } // if( not zooming )
        else {
            debugOut( "Image " + this.theThumbnail.getImageID( ) + " currently " +
                      "loading; unable to change image." );
        } // else
    } // changeImage()
    
    // Creates & Downloads the Not So Mini Thumbnail
    protected void downloadLargeThumbnailImage( ) {
    
        debugOut( "in the downloadLargeThumbnailImage() method" );
        
        // Level 1, the second resolution level, serves as the large preview. A page with one file
        // fails the test below (1 < 1) and falls back to the small thumbnail through
        // jpegLoadFailed.
        int dlLevel = 1;
        
        if( theNotSoMiniThumbnail == null ) {
        
            if( dlLevel < imageFiles.length ) {
            
                // For JTIP, only the first tile of level 1 is requested. This matches
                // tileLoadComplete, which takes the first tile of its list.
                if( imageFiles[ dlLevel ].format == ImageFile.IMAGE_TYPE_JTIP ) {
                
                    // Download the Tile Which Will Become The Large Thumbnail
                    // Image
                    Vector theSingleTileList = new Vector( );
                    Vector theAllFirstLevelTiles =
                            ((InsightJtipImage) imageFiles[ dlLevel ]).getTiles( );
                    
                    theSingleTileList.addElement(
                            ( (InsightJtipTile) theAllFirstLevelTiles
                            .firstElement( ) ) );
                    
                    JtipTileLoader theLoader =
                            new JtipTileLoader( this, this, theSingleTileList );

                    theLoader.start( );
                } // if( ImageFile is Jtip )
                else {
                    
                    // Download the JPEG
                    String theCacheName = constructCachingID( getImageID( ),
                                                              this, dlLevel );
                    // For JPEG, a level-1 ImageFile is built from that level's size and createURL,
                    // and the cache ID ties the download to this image and level.
                    ImageFile theFileToLoad =
                            new ImageFile( imageFiles[ dlLevel ].imageSize,
                                           dlLevel,
                                           createURL( dlLevel ),
                                           ImageFile.IMAGE_TYPE_JPEG );
                    JpegImageLoader theLoader = new JpegImageLoader( this, this,
                                                    theFileToLoad,
                                                    theCacheName );
                    
                    theLoader.start( );
                } // else
            } // if( imageFiles[ 1 ] exists )
            else {
            
                jpegLoadFailed( );
            } // else
        } // if( no Large Thumbnail w/ this Image )
        else {
        
            // A large thumbnail already exists, so nothing is fetched. Passing null skips
            // rebuilding it but still reloads the viewport and updates the listeners.
            jpegLoadComplete( null );
        } // else
    } // downloadLargeThumbnailImage()
    
    /**
     * Fills in a missing large thumbnail, recalculates the view rectangle and hands the tiles to
     * the viewport. It assumes a non-null viewport is a JtipVirtualViewport.
     */
    public void loadCompleteJtip( Image theNewImage, Vector theLoadedTiles ) {
        
        if( theNotSoMiniThumbnail == null ) {
        
            if( theNewImage == null ) {
                theNewImage = theImageThumbnail.getImage( );
            }
            
            createLargeThumbnail( theNewImage );
        } // if()

        if( mpd.getImageWorkspace( ).getDesktop( ).getPosition( this ) == 0 ) {
            setListenerViews( );
        }
        
        recalculateViewRectangle( );
        
        if( theVirtualViewport != null ) {
            theVirtualViewport.setBusy( false );
            ((JtipVirtualViewport) theVirtualViewport).tileLoadComplete(
                    theLoadedTiles );
        } // if()

        // Clearing zooming is what lets the next changeImage run; it happens even when the
        // viewport is null.
        setZooming( false );
        
        InsightConstants.main.getImageWorkspace( ).loadNextImage( );
        
        
    } // loadCompleteJtip()
    
    /**
     * Without a downloaded image, the small thumbnail's image is used, so the large thumbnail and
     * the viewport reload still happen.
     */
    public void jpegLoadFailed( ) {
    
        jpegLoadComplete( theImageThumbnail.getImage( ) );
    } // jpegLoadFailed()
    
    /**
     * The viewport must be a SidVirtualViewport; id and imageFmt pass straight to it, with the
     * image wrapped in an ImageIcon.
     */
    public void loadCompleteSid( Image theNewLargeThumb,
                                 Image theNewImage, int id, int imageFmt ) {
    
        if( theNotSoMiniThumbnail == null ) {
        
            if( theNewLargeThumb == null ) {
                theNewLargeThumb = theImageThumbnail.getImage( );
            }
            
            createLargeThumbnail( theNewLargeThumb );
        } // if()

        if( mpd.getImageWorkspace( ).getDesktop( ).getPosition( this ) == 0 ) {
            setListenerViews( );
        }
        
        recalculateViewRectangle( );
        
        if( theVirtualViewport != null ) {
        
            ((SidVirtualViewport) theVirtualViewport).setView(
                    new ImageIcon( theNewImage ), id, imageFmt );
            
            // Keep the Current SID Image from Being Flushed
            ((SidVirtualViewport) theVirtualViewport).markCurrentImageFlushable(false);
            theVirtualViewport.setBusy( false );
        } // if()

        // Set Zooming False for the Next Load
        setZooming( false );
        
        // Download Next Image, If Necessary
        InsightConstants.main.getImageWorkspace( ).loadNextImage( );
    } // loadCompleteSid()

    public void setActive(boolean makeActive) {
        super.setActive( makeActive );
        if (mpd != null)
            mpd.setActive(makeActive);
    }
} // MpdImageViewer()
