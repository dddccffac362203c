import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Each instance of this class represents a single image link. An image link is
 * a userdefined viewport on a source image whose contents can be downloaded
 * later at another specified resolution. Image link display a thumnail image
 * representing the downloaded image.
 *
 */

class ImageLink extends Link implements JpegLoadListener
{  
  //------------------------------------------------------------
  // Instance Variables
  //------------------------------------------------------------
  
  protected ImageLinkData        linkData                = null;
  /**
   * This variable backs up the link information needed to reconstruct this
   * image link for openning or reopenning of the link editor window.
   */
  protected ImageLinkData        linkDataBackup          = null;
  
  /**
   * Thumbnail of the linked media.
   */
  protected ImageLinkThumbnail   imageLinkThumbnail      = null;
  /**
   * Holds the thumbnail that rollback() restores; the constructor and saveSettings(true) refresh
   * it.
   */
  protected ImageLinkThumbnail   imageLinkThumbBackup    = null;
  
  /**
   * The image viewer linked to the image link.
   */
  protected MediaViewer          linkedMediaViewer       = null;
  /**
   * Holds the viewer that rollback() restores. setLinkedMediaViewer() sets it to the viewer being
   * replaced, and deactivate() clears it.
   */
  protected MediaViewer          linkedMVBackup          = null;
  
  /**
   * The image files of the linked media.
   */
  protected Vector               linkedImageFiles        = null;
  
  /**
   * Flag repesenting whether large thumbnail image is being downloaded.
   */
  protected boolean              downloadingLargeThumb   = false;
  
  /**
   * Object that does the work of downloading the large thumbnail image
   */
  protected JpegImageLoader      jpegImageLoader         = null;
  
  /**
   * This variable stores the large thumbnail image of the linked image.
   */
  protected Image                largeThumbImage         = null;
  
  /**
   * Specifies if this link still needs to download information into the link.
   */
  protected boolean              downloadRequired        = false;
  
  /**
   * Specifies if this link has started downloading information into the link.
   */
  protected boolean              startedLoading          = false;;
  
  //------------------------------------------------------------
  // Link overrides
  //------------------------------------------------------------
  
  /**
   * Saves link settings for this image link. If there is no image linked to,
   * the forwarded call has no effect.
   */
  public void saveSettings()
  {
    // Always takes a backup, so a later rollback() returns to exactly this saved state.
    saveSettings(true);
  }
  
  /**
   * Saves the settings of the linked media viewer into the link data. If backup
   * is true, the saved settings are also copied to the backup.
   */
  public void saveSettings(boolean backup)
  {
    // With no linked viewer nothing is read or saved, and the backup also stays as it was.
    if (linkedMediaViewer != null)
    {
      // Save media resolution and image type
      linkData.setResolution(linkedMediaViewer.getResolution());
      linkData.setImageType(linkedMediaViewer.getImageTypeViewed());
      // The window rectangle is stored relative to the desktop size at save time, so it can be
      // mapped back onto a desktop of a different size.
      Dimension softwareDesktopSize = imageWorkspace.getDesktop().getSize();
      linkData.setWindowRectangle(translateToVirtual(linkedMediaViewer.getBounds(),
                                                     softwareDesktopSize.width,
                                                     softwareDesktopSize.height));
      linkData.setTotalImageSize(linkedMediaViewer.getTotalImageSize());
      Rectangle viewportRectangle = linkedMediaViewer.getViewportRectangle();
      linkData.setViewportPosition(new Point(viewportRectangle.x, viewportRectangle.y));
      // Image state 1 is recorded as maximized and 2 as minimized. Any other state clears both
      // flags.
      linkData.setImageMaximized(linkedMediaViewer.getImageState() == 1);                       
      linkData.setImageMinimized(linkedMediaViewer.getImageState() == 2);
      
      // setLinkedMediaViewer() passes false, so the backup keeps the state from before that viewer
      // was attached.
      if (backup)
      {
        // Copies the data so later edits to linkData do not reach the backup. Nested objects are
        // still shared (see the copy constructor).
        linkDataBackup = new ImageLinkData(linkData);
        imageLinkThumbBackup = imageLinkThumbnail;
        linkedMVBackup = linkedMediaViewer;
      }
    }
  }
  
  /**
   * Returns whether this imageLink has started to download stuff.
   *
   * @return Whether this imageLink has started to download stuff.
   */
  public boolean isLoadStarted()
  {
    // Only true while a download is needed, so links built with load set never report a started
    // load.
    return startedLoading && downloadRequired;
  }

  public void startLoading()
  {
    // Guards against a second start. startedLoading is never reset here, so each link loads at
    // most once.
    if (downloadRequired && !startedLoading)
    {
      debugOut("Start loading.");
      startedLoading = true;
      imageLinkThumbnail.startLoading();
      downloadLargeThumbnailImage();
    }
  }
  
  //------------------------------------------------------------
  // Constructors
  //------------------------------------------------------------
  public ImageLink(ImageLinkData linkData,
                   ImageViewer   linkedImageViewer,
                   ImageWorkspace imageWorkspace)
  {
    this(linkData,
         linkedImageViewer,
         imageWorkspace,
         false
         );
  }
  
  /**
   * Unless load is set, the link thumbnail is created and the link is queued
   * for downloading.
   */
  public ImageLink(ImageLinkData linkData,
                   ImageViewer   linkedImageViewer,
                   ImageWorkspace imageWorkspace,
                   boolean load)
  {
    // 2 is the link type of an image link; the same value is set again in linkType below.
    super(2, linkedImageViewer, imageWorkspace, load);

    this.linkData = linkData;
    // Media types 2, 3 and 4 get their own audio, video and QTVR buttons. Type 1 and any unknown
    // value get the plain image button.
    if (linkData.getLinkedMediaType() == 2)
    {
      linkButton = createImageButton(PASSIVE_IMAGE_LINK_AUDIO_ICON,
                                     ROLLOVER_IMAGE_LINK_AUDIO_ICON,
                                     SELECTED_IMAGE_LINK_AUDIO_ICON
                                    );
    }
    else if (linkData.getLinkedMediaType() == 3)
    {
      linkButton = createImageButton(PASSIVE_IMAGE_LINK_VIDEO_ICON,
                                     ROLLOVER_IMAGE_LINK_VIDEO_ICON,
                                     SELECTED_IMAGE_LINK_VIDEO_ICON
                                    );
    }
    else if (linkData.getLinkedMediaType() == 4)
    {
      linkButton = createImageButton(PASSIVE_IMAGE_LINK_QTVR_ICON,
                                     ROLLOVER_IMAGE_LINK_QTVR_ICON,
                                     SELECTED_IMAGE_LINK_QTVR_ICON
                                    );
    }
    else
    {
      linkButton = createImageButton(PASSIVE_IMAGE_LINK_ICON,
                                   ROLLOVER_IMAGE_LINK_ICON,
                                   SELECTED_IMAGE_LINK_ICON
                                  );
    }

    linkType = 2;
    add(linkButton);
    linkButton.setLocation(0,0);

    // The link is sized to exactly its button, which sits at the origin.
    setSize(linkButton.getSize());
    setPreferredSize(linkButton.getSize());
    setMinimumSize(linkButton.getSize());
    setOpaque(true);
    setBackground(linkData.getColor());

    // With load set, no thumbnail is created and the link is not queued, so imageLinkThumbnail
    // stays null until set elsewhere. activate() and actionPerformed() do nothing while it is
    // null.
    if (!load)
    {
      String[] linkInformation = new String[linkData.getInformation().size()];
      linkData.getInformation().copyInto(linkInformation);
      imageLinkThumbnail = new ImageLinkThumbnail(linkData.getLinkedObjectID(),
                                                  linkData.getLinkedImageID(),
                                                  new CollectionKeyWrapper(linkData.getLinkedImageInstitutionID(),
                                                                           linkData.getLinkedImageCollectionID(),
                                                                           linkData.getLinkedImageVCID()),
                                                  linkInformation,
                                                  linkData.getLinkedMediaType()
                                                 );
      
      // For new links, make adjustments to link data for bounds.
      configureLinkData();
      
      downloadRequired = true;
      // Queued here; the controller later calls startLoading(), which needs downloadRequired to be
      // true.
      ImageLinkLoadController.addImageLink(this);
    }

    // The backup is taken after configureLinkData(), so rollback() returns to the adjusted bounds
    // rather than the raw stored ones.
    linkDataBackup = new ImageLinkData(this.linkData);
    imageLinkThumbBackup = imageLinkThumbnail;
  }
  
  //------------------------------------------------------------
  // Instance methods
  //------------------------------------------------------------
  public void deactivate()
  {
    // Does nothing unless the link is active. The viewer references are cleared whether or not a
    // viewer exists.
    if (linkActivated)
    {
      linkActivated = false;
      
      if (linkedMediaViewer != null)
      {
        linkedMediaViewer.setImageLink(null);
        imageWorkspace.removeMediaViewer(linkedMediaViewer);
      }
      linkedMediaViewer = null;
      linkedMVBackup = null;
    }
  }

  /**
   * There is nothing to do when image viewer's bounds are adjusted.
   */
  public void imageViewerBoundsAdjusted(ImageViewer imgViewer)
  {
  }
  
  /**
   * Fetches the list of image files of the linked image, unless it is already
   * known.
   */
  protected void grabLinkedImageFiles()
  {
    // Do not bother getting the file URLs if they exist in this object
    // already.
    if (linkedImageFiles == null)
    {
      CollectionKeyWrapper collectionKeyWrapper =
          new CollectionKeyWrapper(linkData.getLinkedImageInstitutionID(),
                                   linkData.getLinkedImageCollectionID(),
                                   linkData.getLinkedImageVCID());
      // A new client is opened for every fetch and closed straight after, even when the connection
      // check fails.
      InsightSmartClient insightSmartClient = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS, collectionKeyWrapper);
      // Grab linked image files only if the connections work.
      if (insightSmartClient.areConnectionsGood())
      {
        // If the connections fail, linkedImageFiles stays null and a later call tries again.
        linkedImageFiles = insightSmartClient.getImageFiles(linkData.getLinkedImageID(), collectionKeyWrapper);
      }
      insightSmartClient.closeConnections();
    }
  }
  
  //------------------------------------------------------------
  // Gets/Sets
  //------------------------------------------------------------
  public LinkData getLinkData()
  {
    return linkData;
  }
  
  protected void setLinkedViewerProperties()
  {
    if (linkedMediaViewer != null)
    {
      if (linkData.getWindowRectangle() != null)
      {
        Dimension softwareDesktopSize = imageWorkspace.getDesktop().getSize();
        Rectangle bounds = translateToActual(linkData.getWindowRectangle(),
                                             softwareDesktopSize.width,
                                             softwareDesktopSize.height);
        // Only image viewers take the full stored bounds and viewport; other media keep their own
        // size and only take the location.
        if (!(linkedMediaViewer instanceof ImageViewer))
        {
          linkedMediaViewer.setLocation(bounds.getLocation());
        }
        else
        {
          linkedMediaViewer.setBounds(bounds); 
          
          // The viewport rectangle is the window size minus 6, the same border that
          // configureLinkData() adds. For example, a 406x306 window gives a 400x300 viewport.
          Point viewPosition = linkData.getViewportPosition();
          // Images that are to-be created (only the thumbnails should exist) have
          // a virtual viewport to load and configure settings on.
          if (viewPosition != null && ((ImageViewer)linkedMediaViewer).getVirtualViewport() != null)
          {
            ((ImageViewer)linkedMediaViewer).getVirtualViewport().setViewPosition(viewPosition);
            ((ImageViewer)linkedMediaViewer).viewportRectangle = new Rectangle(viewPosition.x, viewPosition.y,
                                                                      linkedMediaViewer.getWidth() - 6,
                                                                      linkedMediaViewer.getHeight() - 6);
          }
        }
      }
    }
  }
  
  /**
   * Rolls back the image link to its state before unsaved changes to its
   * LinkData.
   */
  public void rollback()
  {
    // A fresh copy is made so that edits after a rollback do not change the backup.
    linkData = new ImageLinkData(linkDataBackup);
    updateColor();
    imageLinkThumbnail = imageLinkThumbBackup;
    // A null backup (after deactivate()) keeps the current viewer rather than clearing it.
    if (linkedMVBackup != null) linkedMediaViewer = linkedMVBackup;
    
    if (imageViewer != null)
    {
      setLocation(imageViewer.getTotalImageSize());  
    }
  }

  public ImageIcon getThumbnailImage()
  {
    if (imageLinkThumbnail != null)
    {
      return imageLinkThumbnail.getThumbnailImage();
    }
    else
    {
      return null;
    }
  }
  
  //------------------------------------------------------------
  // Callback Methods
  //------------------------------------------------------------
  
  /**
   * This method gets called when the large thumbnail image download has
   * finished.
   *
   * @param reply The large thumbnail image, or null if the download failed.
   */
  public void jpegLoadComplete(Image reply)
  {
    // A null reply means the download failed. The link is still reported as done, and activation
    // goes ahead without a large thumbnail.
    largeThumbImage = reply;
    downloadingLargeThumb = false;
    ImageLinkLoadController.linkDoneLoading(this);
  }
  
  //------------------------------------------------------------
  // Link overrides
  //------------------------------------------------------------
  public void activate()
  {
    // Activation waits until the small thumbnail is ready and the large thumbnail download has
    // ended.
    if (!linkActivated && imageLinkThumbnail != null && imageLinkThumbnail.thumbnailImageReady()
        && !downloadingLargeThumb)
    {
      linkActivated = true;
      // Dowload the linkedImageFiles information. 
      grabLinkedImageFiles();
      
      // If the file list could not be fetched, the link stays marked active with no viewer, so the
      // next button press calls deactivate().
      if (linkedImageFiles != null)
      {
        // Create a media viewer of same type as linked media.
        if (imageLinkThumbnail.getMediaType() == ImageFile.MEDIA_TYPE_IMAGE)
        {
          linkedMediaViewer = new ImageViewer(imageLinkThumbnail,
                                              linkedImageFiles,
                                              linkData.getResolution(),
                                              imageLinkThumbnail.getThumbnailImage(),
                                              linkData.getTotalImageSize(),
                                              imageWorkspace.getControlPanel(),
                                              imageWorkspace.getDesktop()
                                             );
        }
        else if (imageLinkThumbnail.getMediaType() == ImageFile.MEDIA_TYPE_AUDIO)
        {
          linkedMediaViewer = new AudioViewer(imageLinkThumbnail,
                                              linkedImageFiles,
                                              linkData.getResolution(),
                                              imageWorkspace.getControlPanel(),
                                              imageWorkspace.getDesktop()
                                             );
        }
        else if (imageLinkThumbnail.getMediaType() == ImageFile.MEDIA_TYPE_VIDEO)
        {
          linkedMediaViewer = new VideoViewer(imageLinkThumbnail,
                                              linkedImageFiles,
                                              linkData.getResolution(),
                                              imageWorkspace.getControlPanel(),
                                              imageWorkspace.getDesktop()
                                             );
        }
        else if (imageLinkThumbnail.getMediaType() == ImageFile.MEDIA_TYPE_QTVR)
        {
          linkedMediaViewer = new QtvrViewer(imageLinkThumbnail,
                                             linkedImageFiles,
                                             linkData.getResolution(),
                                             imageWorkspace.getControlPanel(),
                                             imageWorkspace.getDesktop()
                                            );
        }
        
        // This assumes the media type was 1 to 4. Any other type leaves linkedMediaViewer as it
        // was, which may be null.
        if (linkedMediaViewer.isFullyConstructed())
        {
          // Make sure the preferences control and the small thumbnail frame
          // understand the link-ability of the media viewer.
          linkedMediaViewer.addMediaViewerListener(imageWorkspace.getControlPanel().getThumbnail());
          linkedMediaViewer.addMediaViewerListener(imageWorkspace.getLargeThumbnailFrame().getThumbnail());
          linkedMediaViewer.addMediaViewerListener(imageWorkspace.getControlPanel());
          
          // Listeners and the link are attached before the viewer is added to the desktop.
          linkedMediaViewer.setImageLink(this);
          
          if (largeThumbImage != null && linkedMediaViewer instanceof ImageViewer)
          {
            ((ImageViewer)linkedMediaViewer).createLargeThumbnail(largeThumbImage);
          }
          
          // Stored bounds and viewport are applied only after the large thumbnail is created, and
          // before the viewer is shown.
          setLinkedViewerProperties();

          OpenImage openImage = new OpenImage(linkedMediaViewer,
                                              imageLinkThumbnail.getObjectID(),
                                              imageLinkThumbnail.getImageID());
          imageWorkspace.getOpenImages().addElement(openImage);
          debugOut("Adding to IW media: " + linkedMediaViewer.getImageID());
          imageWorkspace.getDesktop().add(linkedMediaViewer);
          
          // Keep the link editor window in front while it is open.
          if (!imageWorkspace.getControlPanel().isLinkEditorWindowOpen())
          {
            linkedMediaViewer.moveToFront();
            linkedMediaViewer.setActive();
          }
          // Activating one link moves the workspace on to its next image load.
          imageWorkspace.loadNextImage();
        }
        else
        {
          // A viewer that failed to build leaves the link inactive, so it can be pressed again.
          linkActivated = false;
        }
      }
    }
  }
  
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == linkButton)
    {
      // Presses are ignored while thumbnails are still loading.
      if (imageLinkThumbnail != null &&
          imageLinkThumbnail.thumbnailImageReady() &&
          !downloadingLargeThumb)
      {
        // In link-selection mode a press picks the link for the edit window instead of toggling
        // it.
        if (isLinkElection && editWindow != null)
        {
          editWindow.editLinkSelected(this);
        }
        else if (linkActivated)
        {
          deactivate();
        }
        else
        {
          activate();
        }
      }
      else  // Image link is still being downloaded.
      {
        debugOut("Please wait. Image link is still loading.");
      }
    }
  }
  
  // ------------------**************--------------------------------
  // Utility methods for opening/constructing the link
  // ------------------**************--------------------------------
  
  /**
   * Takes image link data settings and adjusts the bounds and resolution to be
   * consistent with the current size of the software desktop.
   */
  protected void configureLinkData()
  {
    // Maximized links are refitted to fill the current desktop; minimized links only keep their
    // stored size and are moved back on screen.
    if (linkData.isMaximized())
    {
      grabLinkedImageFiles();
      if (linkedImageFiles != null && linkedImageFiles.size() > 0)
      {
        ImageFile[] ifs = new ImageFile[linkedImageFiles.size()];
        linkedImageFiles.copyInto(ifs);
        
        Dimension softwareDesktopSize = imageWorkspace.getDesktop().getSize();
        int screenWidth = softwareDesktopSize.width;
        int screenHeight = softwareDesktopSize.height;
        // prevResolution is tracked but never read.
        int prevResolution = CollectionConfiguration.MINIMUM_RESOLUTION;
        int newResolution = CollectionConfiguration.MINIMUM_RESOLUTION;
        Dimension imageSize = new Dimension();
        Point upperLeft = new Point(0,0);
        Dimension scaledDim = null;
        
        // Smallest images of thumbnail, small and medium size are bypassed.
        for (int i = 3; i < ifs.length; i++)
        {
          prevResolution = newResolution;
          newResolution = i;
          scaledDim = ifs[i].imageSize;
          if (scaledDim.width + 6 >= screenWidth || scaledDim.height + 6 >= screenHeight) break;
        }
        
        // With no file past the bypassed sizes, the largest file there is is used.
        if (scaledDim == null)
        {
          newResolution = ifs.length - 1;
          scaledDim = ifs[newResolution].imageSize;
        }
        
        // The aspect ratio decides which side limits the fit. For example, a 1600x900 desktop
        // (1.78) and a 2000x1500 image (1.33) fit by height: 894 high and (int)(2000*894/1500) =
        // 1192 wide.
        if ((double)softwareDesktopSize.width / softwareDesktopSize.height > (double)scaledDim.width / scaledDim.height)
        {
          // Base size constrain on height and adjust.
          imageSize.height = softwareDesktopSize.height - 6;
          imageSize.width = (int)(scaledDim.width * ((float)imageSize.height / (float)scaledDim.height));
        }
        else
        {
          // Base size constrain on width and adjust.
          imageSize.width = softwareDesktopSize.width - 6;
          imageSize.height = (int)(scaledDim.height * ((float)imageSize.width / (float)scaledDim.width));
        }
        
        // Force image to be viewable on the screen edge
        Rectangle bounds = translateToActual(linkData.getWindowRectangle(),
                                             screenWidth,
                                             screenHeight);
        // The right and bottom edges are clamped first, then the left and top. A window larger
        // than the desktop ends up at 0 and overhangs on the right or bottom.
        if (bounds.x + imageSize.width + 6 > screenWidth) bounds.x = screenWidth - (imageSize.width + 6);
        if (bounds.y + imageSize.height + 6 > screenHeight) bounds.y = screenHeight - (imageSize.height + 6);
        if (bounds.x < 0) bounds.x = 0;
        if (bounds.y < 0) bounds.y = 0;

        bounds = new Rectangle(bounds.x, bounds.y, imageSize.width + 6, imageSize.height + 6);
          
        linkData.setWindowRectangle(translateToVirtual(bounds, softwareDesktopSize.width, softwareDesktopSize.height));
        linkData.setResolution(newResolution);
        linkData.setTotalImageSize(imageSize);
        // A refitted image starts viewing at its top-left corner.
        linkData.setViewportPosition(upperLeft);
      }
    }
    else if (linkData.isMinimized())
    {
      Dimension softwareDesktopSize = imageWorkspace.getDesktop().getSize();
      // Windows invisible on the software desktop are repositioned.
      int screenWidth = softwareDesktopSize.width;
      int screenHeight = softwareDesktopSize.height;
      // Assumes totalImageSize was already stored; a null size throws here.
      Dimension totalImageSize = linkData.getTotalImageSize();
      
      // Force image to be viewable on the screen edge
      Rectangle bounds = translateToActual(linkData.getWindowRectangle(),
                                           screenWidth,
                                           screenHeight);
      if (bounds.x + totalImageSize.width + 6 > screenWidth) bounds.x = screenWidth - (totalImageSize.width + 6);
      if (bounds.y + totalImageSize.height + 6 > screenHeight) bounds.y = screenHeight - (totalImageSize.height + 6);
      if (bounds.x < 0) bounds.x = 0;
      if (bounds.y < 0) bounds.y = 0;

      bounds = new Rectangle(bounds.x, bounds.y, totalImageSize.width + 6, totalImageSize.height + 6);
      linkData.setWindowRectangle(translateToVirtual(bounds, screenWidth, screenHeight));
      linkData.setViewportPosition(new Point(0,0));
    }
  }

  public static void debugOut(String out)
  {
    Debug.debugOut("ImageLink: " + out, 2);
  }
  
  public void setLinkedMediaViewer(MediaViewer mediaViewer)
  {
    // The viewer being replaced becomes the rollback target.
    linkedMVBackup = linkedMediaViewer;
    linkedMediaViewer = mediaViewer;
    linkActivated = true;
    
    linkedMediaViewer.setImageLink(this);
    
    // Save link to the linkedMediaViewer's non-tile resources.
    ImageFile[] imageFiles = mediaViewer.getImageFiles();
    linkedImageFiles = new Vector(imageFiles.length);
    for (int i = 0; i < imageFiles.length; i++)
    {
      linkedImageFiles.addElement(imageFiles[i]);
    }
    
    // Assumes the viewer has at least one image file; an empty array throws here.
    ImageFile TNFile = imageFiles[0];
    String[] info = mediaViewer.getThumbnail().getInformation();
    Vector vecInfo = new Vector();
    for (int i = 0; i < info.length; i++) vecInfo.addElement(info[i]);
    
    linkData.setLinkedObjectID(mediaViewer.getObjectID());
    linkData.setLinkedImageID(mediaViewer.getImageID());
    linkData.setLinkedImageInstitutionID(mediaViewer.getInstitutionID());
    linkData.setLinkedImageCollectionID(mediaViewer.getCollectionID());
    linkData.setLinkedImageVCID(mediaViewer.getVCID());
    linkData.setLinkedMediaType(mediaViewer.getMediaType());
    linkData.setInformation(vecInfo);
    // false keeps the previous backup, so rollback() can undo this new link.
    saveSettings(false);
    
    // Type 1 and other values keep whatever icons the button already has.
    if (linkData.getLinkedMediaType() == 2)
    {
      linkButton.setIcon(Link.PASSIVE_IMAGE_LINK_AUDIO_ICON);
      linkButton.setDisabledIcon(Link.PASSIVE_IMAGE_LINK_AUDIO_ICON);
      linkButton.setRolloverIcon(Link.ROLLOVER_IMAGE_LINK_AUDIO_ICON);
      linkButton.setPressedIcon(Link.SELECTED_IMAGE_LINK_AUDIO_ICON);
    }
    else if (linkData.getLinkedMediaType() == 3)
    {
      linkButton.setIcon(Link.PASSIVE_IMAGE_LINK_VIDEO_ICON);
      linkButton.setDisabledIcon(Link.PASSIVE_IMAGE_LINK_VIDEO_ICON);
      linkButton.setRolloverIcon(Link.ROLLOVER_IMAGE_LINK_VIDEO_ICON);
      linkButton.setPressedIcon(Link.SELECTED_IMAGE_LINK_VIDEO_ICON);
    }
    else if (linkData.getLinkedMediaType() == 4)
    {
      linkButton.setIcon(Link.PASSIVE_IMAGE_LINK_QTVR_ICON);
      linkButton.setDisabledIcon(Link.PASSIVE_IMAGE_LINK_QTVR_ICON);
      linkButton.setRolloverIcon(Link.ROLLOVER_IMAGE_LINK_QTVR_ICON);
      linkButton.setPressedIcon(Link.SELECTED_IMAGE_LINK_QTVR_ICON);
    }

    
    // The linked media viewer may have no large thumbnail.
    if (linkedMediaViewer.getLargeThumbnail() != null) largeThumbImage =  linkedMediaViewer.getLargeThumbnail().getImage();
    
    debugOut("Thumbnail url: "+TNFile.URL);
    imageLinkThumbnail = new ImageLinkThumbnail(mediaViewer.getObjectID(),
                                                mediaViewer.getImageID(),
                                                mediaViewer,
                                                info,
                                                mediaViewer.getMediaType(),
                                                mediaViewer.getMiniThumbnail()
                                               );
  }
  
  /**
   * Starts downloading the large thumbnail of the linked image. Links to other
   * media types have no large thumbnail and are done loading at once.
   */
  protected void downloadLargeThumbnailImage()
  {
    grabLinkedImageFiles();
    // Only images (type 1) have a large thumbnail, taken from the second file, index 1. Other
    // types are reported done at once.
    if (linkData.getLinkedMediaType() == 1)
    {
      if (linkedImageFiles != null && 1 < linkedImageFiles.size())
      {
        downloadingLargeThumb = true;
        ImageFile urlFile = (ImageFile)linkedImageFiles.elementAt(1);
        jpegImageLoader = new JpegImageLoader(this, null, urlFile, ImageViewer.
            constructCachingID(linkData.getLinkedImageID(),
                               new CollectionKeyWrapper(linkData.getLinkedImageInstitutionID(),
                                                        linkData.getLinkedImageCollectionID(),
                                                        linkData.getLinkedImageVCID()),
                               1));
        jpegImageLoader.start();
      }
      else  // Large thumbnail not available for image link.
      {
        // Too few files are treated as a failed download, so the controller is still told the link
        // is done.
        jpegLoadFailed();
      }
    }
    else    // No large thumbnail image loaded.
    {
      downloadingLargeThumb = false;
      ImageLinkLoadController.linkDoneLoading(this);
    }
  }

  /**
   * Releases the thumbnail images held by this link.
   */
  public void flush()
  {
    // After flushing, imageLinkThumbnail is null and the link cannot activate again until a new
    // thumbnail is set.
    if (imageLinkThumbnail != null) {
      imageLinkThumbnail.flush();
      imageLinkThumbnail = null;
    }

    if (largeThumbImage != null) {
      largeThumbImage.flush();
      largeThumbImage = null;
    }
  }
  
  //------------------------------------------------------------
  // Callback Methods
  //------------------------------------------------------------
  
  /**
   * This method gets called when the thumbnail image download was unsuccessful.
   */
  public void jpegLoadFailed()
  {
    debugOut("Downloading large thumbnail failed.");
    jpegLoadComplete(null);
  }
  
  
  //------------------------------------------------------------
  // MediaViewerListener Methods used to keep consistent
  //------------------------------------------------------------
  
  public void linkMoving()
  {
  }
  
  public void linkedMediaViewerClosing(MediaViewer imageViewer)
  {
    // Only the viewer this link opened can mark it inactive. The viewer references are kept, so
    // rollback() and saveSettings() still see it.
    if (linkedMediaViewer == imageViewer)
    {
      linkActivated = false;
    }
  }
}
