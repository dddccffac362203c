import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.RepaintManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * Represents a thumbnail for a single multi-page document page, and all of the
 * interaction with that page's thumbnail.
 */
public class MpdThumbnail extends Thumbnail
    implements MouseListener, MouseMotionListener, ImageChangeListener
{
    /** Highlight colour for mouseovers. */
    public static final Color HOVER_COLOR = new Color(190, 190, 255);

    /** Colour to display for disabled multi-page slide thumbnails. */
    public static final Color DISABLED_COLOR = new Color(192, 0, 0);

    /** Blue color to show a starter. */
    public static final Color STARTER_COLOR = new Color(16, 16, 241);

    /** Border used to highlight during mouseover. */
    public static final Border HOVER_BORDER = new MatteBorder(
        1, 1, 1, 1, HOVER_COLOR);

    /** Border used to highlight with disabled regions. */
    public static final Border DISABLED_BORDER = new MatteBorder(
        1, 1, 1, 1, DISABLED_COLOR);

    /** Border used to show a page is linked to a starter. */
    public static final Border LINKED_BORDER = new MatteBorder(
        1, 1, 1, 1, HOVER_COLOR);

    /** Border used to show a page is a starter. */
    public static final Border STARTER_BORDER = new MatteBorder(
        1, 1, 1, 1, STARTER_COLOR);

    /** Border used around thumbnails to show they're part of a presentation. */
    public static final Border BLACK_BORDER = new MatteBorder(
        1, 1, 1, 1, HOVER_COLOR);

    //=======//
    // FIELD //
    //=======//

    /** The label to use for the thumbnail. */
    protected JLabel thumbnail;

    /** The multipage document page represented by this MpdThumbnail. */
    protected MultipageDocumentPage page;

    /** Indicates whether this thumbnail is selected. */
    protected boolean selected = false;

    /** The MpdViewer this thumbnail is a part of. */
    protected MpdViewer parentViewer;

    /** The object responsible for updating the image. */
    protected ImageUpdater imageUpdater = null;

    /** Indicates whether this image has started loading yet. */
    protected boolean startedLoading = false;

    /** The image displayed on the thumbnail. */
    protected Image standardImage = null;

    /** The image displayed on this thumbnail. */
    protected ImageIcon standardImageIcon = null;

    /** The disabled version of the image. */
    protected Image disabledImage = null;

    /** Information about the image used by this thumbnail. */
    protected ImageInGroup imageDetails = null;

    /** Actual size of the thumbnail image. */
    protected Dimension thumbnailSize;

    /** The URL of the corresponding image. */
    protected String thumbnailURL = null;

    /** The format of the corresponding image. */
    protected int thumbnailFormat = ImageFile.IMAGE_TYPE_JPEG;

    /** The size of the thumbnail. */
    protected Dimension ourSize;

    /** Indicates whether this thumbnail should skip loading its image when
        startLoading is called. */
    protected boolean cancelLoading = false;

    //==========//
    // METHODS //
    //==========//

    /**
     * Returns the institution for this mpdthumb
     */
    public String getInstitutionID()
    {
        return page.getInstitutionID();
    }


    /**
     * Returns true iff startLoading() has been invoked.
     */
    public boolean isLoadStarted ()
    {
        return startedLoading;
    }


    /**
     * Sets the current selection border of the Thumbnail, and repaints the
     * thumbnail if requested.
     *
     * @param draw Whether to draw the thumbnail as selected.
     * @param paint Whether to repaint the thumbnail immediately.
     */
    public void drawSelected (boolean draw, boolean paint)
    {
        if (draw)
            setBorder(GroupThumbnail.SELECTED_BORDER);
        else
            setBorder(GroupThumbnail.UNSELECTED_BORDER);

        if (paint)
        {
            repaint();
            // Paints the dirty region at once instead of waiting for the next repaint pass, so the
            // border changes before the slower work that follows a press.
            RepaintManager.currentManager(this).paintDirtyRegions();
        }
    }


    /**
     * Returns false; this type of thumbnail does not represent a multiview.
     */
    public boolean isMultiview()
    {
        return false;
    }


    public void mouseReleased(MouseEvent e)
    {

    }


    public int getMediaType()
    {
        return ImageFile.MEDIA_TYPE_IMAGE;
    }


    public Image getImageObject()
    {
        return standardImage;
    }


    /**
     * Selects this MpdThumbnail.
     */
    public void select (boolean select)
    {
        selected = select;

        // A hidden thumbnail keeps only its flag; its border is set by the next drawSelected call.
        if (isVisible())
            drawSelected(selected, false);
    }


    /**
     * Returns true; this thumbnail represents a page of a multi-page document.
     */
    public boolean isMultipage()
    {
        return true;
    }


    public void mouseEntered(MouseEvent e)
    {

    }


    public void mouseExited(MouseEvent e)
    {

    }


    /**
     * Returns the imagedetails field.
     */
    public ImageInGroup getImageDetails()
    {
        return imageDetails;
    }


    /**
     * Returns the vc id for this image in the database
     */
    public String getVCID()
    {
        return page.getVCID();
    }


    protected void drawHover(boolean hover)
    {
        // Leaving the hover state brings back the selected or unselected border, not the plain
        // border.
        if (hover)
            setBorder(HOVER_BORDER);
        else
            drawSelected(isSelected(), false);
    }


    /**
     * Returns the collection that this mpdthumb belongs to
     */
    public String getCollectionID()
    {
        return page.getCollectionID();
    }


    /**
     * Resizes the thumbnail label to fill this component's bounds.
     */
    public void doLayout()
    {
        Rectangle bounds = getBounds();
        thumbnail.setBounds(0, 0, bounds.width, bounds.height);
    }


    /**
     * No-operation.
     */
    public void mouseClicked(MouseEvent e)
    {

    }


    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    public void mousePressed(MouseEvent e)
    {
        // A double click, or shift-click on Macintosh, opens the page by moving the document to
        // it; any other press only selects it.
        if (e.getClickCount() == 2 || (InsightConstants.EXECUTING_ON_MACINTOSH
                && e.isShiftDown()))
        {
            selected = true;
            drawSelected(true, true);
            parentViewer.getMultipageDocument().moveTo(this);
        }
        else
        {
            // A press on a page that is already selected does nothing, so the viewer gets no
            // repeat selection event.
            if (! selected)
            {
                selected = true;
                drawSelected(true, true);
                // The viewer clears the previous selection, so the old page loses its border
                // before this one becomes the current selection.
                parentViewer.thumbnailSelected(this);
            }
        }
    }


    public void mouseDragged(MouseEvent e)
    {

    }


    /**
     * Does nothing if there is an error in the image change.
     */
    public void imageChangeFailed(ImageChanger changer)
    {

    }


    /**
     * Constructor: initialises and retrieves the image for this page of the
     * multi-page document.
     *
     * @param p_parentViewer the MpdViewer that this thumbnail is a component of.
     * @param p_page The page this thumbnail represents.
     * @param initialThumbnail A blank thumbnail of appropriate dimension, until the real thumbnail is loaded.
     * @param details The information about the image used by this thumbnail.
     */
    public MpdThumbnail(MpdViewer p_parentViewer, MultipageDocumentPage p_page,
                        ImageIcon initialThumbnail, ImageInGroup details)
    {
        // Create the thumbnail frame
        super(new String[]
              {
                  InsightConstants.main.getInsightResourceBundle().get(
                      InsightResourceBundle.MPD_SLIDE_IMAGE)
              });

        parentViewer = p_parentViewer;

        page = p_page;

        imageDetails = details;

        //The image details must list an image for the viewer's thumbnail size.
        if (imageDetails != null && imageDetails.imageFiles != null &&
            parentViewer.getThumbnailSize() < imageDetails.imageFiles.size())
        {
            ImageFile img =
                (ImageFile) imageDetails.imageFiles.elementAt(
                    parentViewer.getThumbnailSize());
            thumbnailURL = img.URL;
            thumbnailFormat = img.format;
        }

        debugOut("++++++++++ MpdThumbnail constructor: thumbnailURL = "
                 + thumbnailURL);

        setOpaque(false);
        setLayout(null);
        setBorder(GroupThumbnail.UNSELECTED_BORDER);
        setBackground(CollectionConfiguration.WINDOW_BACKGROUND);

        debugOut("++++++++++ MpdThumbnail constructor: initialThumbnail = "
                 + initialThumbnail);
        thumbnail = new JLabel(initialThumbnail);
        thumbnail.setPreferredSize(
            InsightConstants.SIZES[parentViewer.getThumbnailSize()]);
        thumbnail.setMinimumSize(
            InsightConstants.SIZES[parentViewer.getThumbnailSize()]);
        add(thumbnail);

        // ourSize adds two pixels to each dimension of the thumbnail size,
        // one per side, so that the border, when it shows, will not overlap
        // the image thumbnail.
        Dimension size = thumbnail.getPreferredSize();
        // A 100x75 thumbnail gives a 102x77 component, room for the one-pixel border on every
        // side.
        ourSize = new Dimension(size.width+2, size.height+2);

        setPreferredSize(ourSize);
        setSize(ourSize);
        // The layout is null, so the label is sized by hand here and again in doLayout whenever
        // the bounds change.
        doLayout();

        // Assign it event listeners
        thumbnail.addMouseListener(this);
        thumbnail.addMouseMotionListener(parentViewer);
        thumbnail.addMouseListener(parentViewer);
        thumbnail.addMouseMotionListener(this);

        selected = false;
        drawSelected(selected, false);
    }


    /**
     * No-operation.
     */
    public void mouseMoved(MouseEvent e)
    {


    }


    /**
     * Begin loading the image in the background.
     */
    public void startLoading()
    {
        // Runs at most once: startedLoading is set on every path, so later calls, and calls after
        // stopLoading, do nothing.
        if ((! isLoadStarted()) && (! cancelLoading))
        {
            startedLoading = true;

            // A URL takes precedence; format 2 loads by image ID only when no URL is given.
            if (thumbnailURL != null && ! thumbnailURL.equals(""))
            {
                try
                {
                    imageUpdater = new ImageUpdater(thumbnail,
                                                    new URL(thumbnailURL),
                                                    parentViewer);
                    imageUpdater.setImageUpdateListener(this);

                }
                catch (MalformedURLException murle)
                {
                    // A malformed URL leaves imageUpdater null, so this thumbnail never reports
                    // back and the viewer never counts it as loaded.
                    debugOut("Malformed URL in startLoading(): "
                             + thumbnailURL);
                }
            }
            else if (thumbnailFormat == ImageFile.IMAGE_TYPE_JTIP)
            {
                // Loads at the size in the first SIZES entry, not at the viewer's thumbnail size.
                imageUpdater = new JtipImageUpdater(thumbnail, getImageID(),
                            this, 0, parentViewer, InsightConstants.SIZES[0].width);
                imageUpdater.setImageUpdateListener(this);
            }
            else
                debugOut("Image-to-load was empty.");
        }
        else if (cancelLoading)
        {
            //The thumbnail already has its image; only record its size.
            startedLoading = true;
            // The icon is the one supplied at construction, so its size stands for the loaded
            // image size.
            thumbnailSize = new Dimension
                (thumbnail.getIcon().getIconWidth(),
                 thumbnail.getIcon().getIconHeight());
        }
    }


    /**
     * Marks the load as started and tells the image updater that its image
     * is no longer needed.
     */
    public void stopLoading()
    {
        // Marking the load as started keeps loadNextImage from picking this thumbnail again after
        // it is stopped.
        startedLoading = true;
        if (imageUpdater != null)
            imageUpdater.setStillNeeded(false);
    }


    /**
     * Returns true iff the thumbnail is selected.
     */
    public boolean isSelected()
    {
        return selected;
    }


    /**
     * Returns true if loading has been cancelled for this thumbnail.
     */
    public boolean isLoadingCancelled()
    {
        return cancelLoading;
    }


    /**
     * This method will set whether this MpdThumbnail skips loading during
     * startLoading().
     */
    public void setCancelLoad(boolean cancel)
    {
        cancelLoading = cancel;
    }


    /**
     * Returns the backing multi-page document page.
     */
    public MultipageDocumentPage getPage()
    {
        return page;
    }


    /**
     * Returns the ImageIcon of the thumbnail image for this page in the
     * MPD.
     */
    public ImageIcon getThumbnailImage()
    {
        return (ImageIcon) thumbnail.getIcon();
    }


    /**
     * Records the loaded image's size and notifies the MpdViewer
     * that this image loaded.
     */
    public void imageChangeFinished(ImageChanger changer)
    {

        Image instanceImage = changer.getResultingImage();
        standardImage = instanceImage;

        ImageIcon img = new ImageIcon(instanceImage);

        // The size comes from a new icon built around the loaded image; viewer counting happens
        // through imageUpdated.
        thumbnailSize = new Dimension(img.getIconWidth(), img.getIconHeight());

        parentViewer.imageUpdated();

    }


    /**
     * outputs a debug statement. called by other methods in this class
     */
    public static void debugOut(String out)
    {
        debugOut(out, 2);
    }


    /**
     * outputs a debug statement. called by other methods in this class
     */
    public static void debugOut(String out, int debug)
    {
        Debug.debugOut("Mpdthumbnail: " + out, debug);
    }


    /**
     * Returns a String used as the key for caching this image.
     */
    public String toKeyString()
    {
        // The key depends only on institution, collection and VCID, so two pages that share all
        // three share a cache entry.
        return "[InstID: " + getInstitutionID() +
                ", CollID: " + getCollectionID() +
                ", VCID: " + getVCID() +
                "]";
    }


    /**
     * Returns the preferred size needed to display this Component.
     */
    public Dimension getPreferredSize()
    {
        return ourSize;
    }


    /**
     * Returns the minimum size needed to display this Component.
     */
    public Dimension getMinimumSize()
    {
        return ourSize;
    }


    /**
     * Returns the database ID of the object that this is a page of.
     */
    public int getObjectID()
    {
        return page.getObjectID();
    }


    /**
     * Returns the database ID of this page's image.
     */
    public long getImageID()
    {
        return page.getImageID();
    }


    /**
     * Returns a location for the given rectangle that is not obscured by the
     * multi-page document window.
     */
    public Point getNonEclipsedLocation (Rectangle p_rect)
    {
        debugOut("in getNonEclipsedLocation().");

        //Consider the screen to be broken up into four regions around the
        //small window, and center the given rectangle in the region with the
        //largest extent.
        Rectangle space;
        ImageWorkspace workspace = parentViewer.getMultipageDocument().
            getImageWorkspace();
        Dimension desktop = workspace.getDesktop().getSize();

        MpdWindow window = parentViewer.getMultipageDocument().
            getMpdWindow();
        Rectangle obscure = window.getBounds();

        //Generate the new point.  If not moved, it defaults to the given point.
        Point newLoc = p_rect.getLocation();

        //This is where to eventually place it.
        space = new Rectangle();

        //Check to see if it is obscured.
        if (p_rect.intersects(obscure))
        {
            //The region with the largest extent becomes the new rectangle.
            int largest = 0;

            if (obscure.y > largest)
            {
                //The top half.  It will be the largest height, and full width.
                largest = obscure.y;
                space.x = 0;
                space.y = 0;
                space.width = desktop.width;
                space.height = largest;
            }

            if ((desktop.width - obscure.x - obscure.width) > largest)
            {
                //The right half.
                largest = desktop.width - obscure.x - obscure.width;
                space.x = obscure.x + obscure.width;
                space.y = 0;
                space.width = largest;
                space.height = desktop.height;
            }

            if ((desktop.height - obscure.y - obscure.height) > largest)
            {
                //The bottom half.
                largest = desktop.height - obscure.y - obscure.height;
                space.x = 0;
                space.y = obscure.y + obscure.height;
                space.width = desktop.width;
                space.height = largest;
            }

            if (obscure.x > largest)
            {
                //The left half.
                largest = obscure.x;
                space.x = 0;
                space.y = 0;
                space.width = obscure.x;
                space.height = desktop.height;
            }

            // Centres the rectangle in the chosen band: a band 800 wide and a rectangle 200 wide
            // gives x = band x + 300.
            newLoc.x = space.x +
                       ((space.width - p_rect.width)/2);
            newLoc.y = space.y +
                       ((space.height - p_rect.height)/2);

            //Check in case of really large images...
            if (newLoc.x < 0) newLoc.x = 0;
            if (newLoc.y < 0) newLoc.y = 0;
        }

        return newLoc;
    }


    /**
     * Clears the mouse motion and mouse listeners for this thumbnail.
     */
    public void flushListeners ()
    {
        // Removes both listeners that the constructor added to the label, so the viewer stops
        // getting events from a thumbnail that is being discarded.
        thumbnail.removeMouseListener(this);
        thumbnail.removeMouseMotionListener(this);
        thumbnail.removeMouseMotionListener(parentViewer);
        thumbnail.removeMouseListener(parentViewer);
    }
}
