import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Stores the information used to build an image link.
 *
 */

class ImageLinkData extends LinkData
{
  /**
   * Fixed so that serialized link data stays readable while the field layout is unchanged.
   */
  static final long serialVersionUID = 1737214330060581779L;
  
  
  //------------------------------------------------------------
  // Private Instance Variables -- Data Cells
  //------------------------------------------------------------
  
  /**
   * Image ID of the linked image.
   */
  public long linkedImageID                   = 0;
  
  /**
   * The object id of the linked object.
   */
  public int linkedObjectID                  = 0;
  
  /**
   * The institution ID of the linked image.
   */
  public String linkedImageInstitutionID      = "0";
  
  /**
   * The collection ID of the linked image.
   */
  public String linkedImageCollectionID       = "0"; 
  
  /**
   * The VCID of the linked image.
   */
  public String linkedImageVCID               = "NA";
  
  /**
   * A vector representing the ID/Value pairs of the object this link is linked
   * to. This information is constant for an object but saved here for
   * reference.
   */
  public Vector linkedImgInformation          = new Vector();
  
  /**
   * Media type of object this link will link to.
   */
  public int linkedMediaType                  = 1;
  
  /**
   * THe resolution setting used to download linked image viewer.
   */
  public int resolution                       = 0;
  
  /**
   * The type of image linked by the link.
   */
  public int imageType                        = 0;
                                              
  /**
   * The bounds of the open window.if open or initial bounds if closed.
   */
  public Rectangle windowRectangle            = null;
  
  /**
   * Total size of the image being viewed.
   */
  public Dimension totalImageSize             = null;
  
  /**
   * The upper-left coordinates of the viewport (upper-left coordinates of the
   * image).
   */
  public Point viewportPosition               = null;
  
  /**
   * True if the image is open and maximized.
   */
  public boolean imageMaximized               = false;
  
  /**
   * True if the image is open and minimized.
   */
  public boolean imageMinimized               = false;
  
  //------------------------------------------------------------
  // Interface
  //------------------------------------------------------------
  
  public void setInformation(Vector info)
  {
    // The vector is stored, not copied, so the caller keeps a shared reference.
    linkedImgInformation = info;
  }
  
  public int getLinkedMediaType()
  {
    return linkedMediaType;
  }
  
  public Vector getInformation()
  {
    return linkedImgInformation;
  }
  
  public void setLinkedObjectID(int objectID)
  {
    this.linkedObjectID = objectID;
  }
  
  public void setLinkedImageID(long imageID)
  {
    this.linkedImageID = imageID;
  }
  
  public void setLinkedImageInstitutionID(String institutionID)
  {
    this.linkedImageInstitutionID = institutionID;
  }
  
  public int getLinkedObjectID()
  {
    return linkedObjectID;
  }
  
  public long getLinkedImageID()
  {
    return linkedImageID;
  }
  
  public String getLinkedImageInstitutionID()
  {
    return linkedImageInstitutionID;
  }
  
  public void setImageMinimized(boolean minimized)
  {
    this.imageMinimized = minimized;
  }
  
  public boolean isMaximized()
  {
    return imageMaximized;
  }
  
  public ImageLinkData(CollectionKey region,
                   int linkedObject,
                   long linkedImage)
  {
    super(region, linkedObject, linkedImage);
  }
  
  public ImageLinkData(CollectionKey region,
                   int linkedObject,
                   long linkedImage,
                   Rectangle bounds)
  {
    super(region, linkedObject, linkedImage, bounds);
  }
  
  /**
   * Copies the link-specific fields shallowly. The information vector, rectangle, size and point
   * are shared with the source, so changing them in place changes both copies. Only replacing them
   * with setters keeps the copies apart.
   */
  public ImageLinkData(ImageLinkData linkData)
  {
    super(linkData,
          linkData.getObjectID(),
          linkData.getImageID(),
          linkData.getRegion(),
          linkData.getColor(),
          linkData.getSaveLocation(),
          linkData.getGroupName(),
          linkData.getGroupCodeKey(),
          new LinkAuthorshipInfo(linkData.getAuthorshipInfo())
         );

    this.linkedObjectID = linkData.linkedObjectID;
    this.linkedImageID = linkData.linkedImageID;
    this.linkedImageInstitutionID = linkData.linkedImageInstitutionID;
    this.linkedImageCollectionID = linkData.linkedImageCollectionID;
    this.linkedImageVCID = linkData.linkedImageVCID;
    this.linkedMediaType = linkData.linkedMediaType;
    this.linkedImgInformation = linkData.linkedImgInformation;
    this.resolution = linkData.resolution;
    this.imageType = linkData.imageType;
    this.windowRectangle = linkData.windowRectangle;
    this.totalImageSize = linkData.totalImageSize;
    this.viewportPosition = linkData.viewportPosition;
    // Both flags are copied as they are; ImageLink's configureLinkData() checks maximized before
    // minimized.
    this.imageMaximized = linkData.imageMaximized;
    this.imageMinimized = linkData.imageMinimized;
  }
  
  public void setImageMaximized(boolean open)
  {
    this.imageMaximized = open;
  }
  
  public void setImageType(int imageType)
  {
    this.imageType = imageType;
  }
  
  public void setWindowRectangle(Rectangle bounds)
  {
    this.windowRectangle = bounds;
  }
  
  public int getImageType()
  {
    return imageType;
  }
  
  public Rectangle getWindowRectangle()
  {
    return windowRectangle;
  }
  
  public void setResolution(int resolution)
  {
    this.resolution = resolution;
  }
  
  public int getResolution()
  {
    return resolution;
  }
  
  public void setLinkedImageVCID(String linkedImageVCID)
  {
    this.linkedImageVCID = linkedImageVCID;
  }
  
  public void setTotalImageSize(Dimension size)
  {
    totalImageSize = size;
  }
  
  public void setViewportPosition(Point position)
  {
    viewportPosition = position;
  }
  
  public String getLinkedImageVCID()
  {
    return linkedImageVCID;
  }
  
  public Dimension getTotalImageSize()
  {
    return totalImageSize;
  }
  
  public void setLinkedImageCollectionID(String linkedImageCollectionID)
  {
    this.linkedImageCollectionID = linkedImageCollectionID;
  }
  
  public String getLinkedImageCollectionID()
  {
    return linkedImageCollectionID;
  }
  
  public Point getViewportPosition()
  {
    return viewportPosition;
  }
  
  public boolean isMinimized()
  {
    return this.imageMinimized;
  }
  
  public void setLinkedMediaType(int mediaType)
  {
    this.linkedMediaType = mediaType;
  }
}
