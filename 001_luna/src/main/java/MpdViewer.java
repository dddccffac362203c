import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Presents multi-page document pages in such a way that the user can select pages.
 */
public class MpdViewer extends JScrollPane
    implements MouseListener, MouseMotionListener, SerialLoader, Runnable
{
    /** Empty border for around the whole panel. */
    public static final Border EMPTY_BORDER = new EmptyBorder(0, 0, 0, 0);

    /** Empty slide thumbnail. */
    public static ImageIcon EMPTY_THUMB = null;

    /** Multipage document being handled. */
    protected MultipageDocument mpd;

    /** Backing series of pages. */
    protected MultipageDocumentSeries mpdSeries;

    /** The MpdThumbnails managed by the viewer. */
    protected Vector thumbnails = new Vector();

    /** Internal projectViewer pane. */
    protected JPanel internalPanel;

    /** Indicates whether thumbnails have been populated. */
    protected boolean populated;

    /** The size, in insight terms, of the thumbnail images being used. */
    protected int thumbnailSize = 0;

    /** The number of slides that are currently being loaded. */
    protected int loadingCount = 0;

    /** The number of slides that are loaded. */
    protected int loadsComplete = 0;

    /** The selected object. */
    protected MpdThumbnail selection = null;

    /** The object being hovered over. */
    protected MpdThumbnail hover = null;

    /** Used when drag and dropping thumbnails. */
    protected JLabel dragLabel;

    /** The last mouse position, used to autoscroll the viewport while
        dragging. */
    protected Point lastMousePosition;

    /** The new viewport position to scroll to. */
    protected Point newViewPosition;

    //==========//
    // METHODS //
    //==========//

    /**
     * Should be called by MpdThumbnails when their load is finished.
     */
    public synchronized void finishedLoadingImage ()
    {
        // Never drops below zero, so an extra call cannot free a slot that was never taken.
        if (loadingCount > 0)
            loadingCount--;
    }


    /**
     * Returns the associated multi-page document.
     */
    public MultipageDocument getMultipageDocument()
    {
        return mpd;
    }


    /**
     * Called when a thumbnail is "deselected."
     * Used when one clicks away from a previously
     * selected thumbail.
     */
    public void thumbnailDeselected(MpdThumbnail clicked)
    {
        if (selection != null)
            selection.select(false);

        selection = null;
    }


    /**
     * Returns true iff populate() has been invoked.
     */
    public boolean isPopulated()
    {
        return populated;
    }


    /**
     * No-op.
     */
    public void repositionThumbnails(MpdThumbnail active,
                                     MpdThumbnail hover)
    {

    }


    /**
     * No-op.  implements MouseListener.
     */
    public void mouseReleased(MouseEvent e)
    {

    }


    /**
     * MPD Viewer is not a browser; the destination contents cannot be directly
     * edited by the user.
     */
    public boolean isReadOnly()
    {
        return true;
    }


    /**
     * Gets the internal index of a given thumbnail.
     */
    public int getThumbnailIndex(MviThumbnail thumbnail)
    {
        return thumbnails.indexOf(thumbnail);
    }


    /**
     * Canvasser method to load as many images as is allowable.
     */
    public void loadMoreImages ()
    {
        // Stops at whichever comes first: SIMULTANEOUS_GW_LOADS attempts, or that many loads in
        // flight. With a limit of 4 and 1 load running, at most 3 new loads start.
        for (int i = 0; i < CollectionConfiguration.SIMULTANEOUS_GW_LOADS
                && getLoadingCount() < CollectionConfiguration.SIMULTANEOUS_GW_LOADS; i++)
        {
            loadNextImage();
        }
    }


    /**
     * Finds the next image icon that should be loaded and causes it
     * to load.
     */
    public synchronized void loadNextImage ()
    {
        for (int i = 0; i < thumbnails.size(); i++)
        {
            MpdThumbnail curr = (MpdThumbnail) thumbnails.elementAt(i);
            // Loads are handed out in list order, one unstarted thumbnail per call; when every
            // thumbnail has started, the call does nothing.
            if (! curr.isLoadStarted())
            {
                // The count is raised before startLoading so loadMoreImages sees the slot as
                // taken. It is lowered only through finishedLoadingImage, which must be called
                // once per load or slots stay used.
                loadingCount++;
                curr.startLoading();
                return;
            }
        }
    }


    /**
     * Adds a new page to the end of the ordered list of pages in the document, using a generic text-only thumbnail.
     *       <P>
     *       Refer to the more specific method with an ImageIcon object in the params for more information about how the insertion will be done.
     */
    public MpdThumbnail addNewPage(MultipageDocumentPage newPage)
    {
        return addNewPage(newPage, -1);
    }


    /**
     * Adds a new page in the specified slot in the ordered list of pages, using a generic text-only thumbnail.
     *
     * @param newPage the page to add.
     * @param whereTo The slot into which to insert the thumbnail.  If it is -1, it will be added to the end.
     */
    public MpdThumbnail addNewPage(MultipageDocumentPage newPage, int whereTo)
    {
        return addNewPage(newPage, whereTo, null);
    }


    /**
     * Adds a new page in the specified slot in the ordered list of pages,
     * using a specific thumbnail image.
     *
     * @param newPage the page to add.
     * @param whereTo The slot into which to insert the thumbnail.  If it is -1, it will be added to the end.
     * @param thumbnailImage The thumbnail image to use.  If null, Insight.NO_IMAGE will be used.
     */
    public MpdThumbnail addNewPage(MultipageDocumentPage newPage, int whereTo, ImageIcon thumbnailImage)
    {
        MpdThumbnail newThumbnail;
        ImageIcon initialImage = Insight.NO_IMAGE;

        if (thumbnailImage != null)
            initialImage = thumbnailImage;

        // Construct the new slide in the viewer.  Remember that the MpdViewer
        // has a reference to its parent, and vice-versa.
        newThumbnail = new MpdThumbnail(this, newPage, initialImage, newPage.getImageDetails());
        // A supplied image needs no further loading.
        newThumbnail.setCancelLoad(thumbnailImage != null);

        // Add it in the appropriate place within this viewer's container.
        if (whereTo == -1)
        {
            thumbnails.addElement(newThumbnail);
            internalPanel.add(newThumbnail);
        }
        else
        {
            // Keeps the vector and the panel's children at the same index, which the layout order
            // and index-based select rely on. whereTo must lie between 0 and the current size, or
            // both inserts throw.
            thumbnails.insertElementAt(newThumbnail, whereTo);
            internalPanel.add(newThumbnail, whereTo);
        }

        // The window listens on the outer component, not the inner label, so it gets presses in
        // the one-pixel border area as well.
        if (mpd.getMpdWindow() != null)
            newThumbnail.addMouseListener(mpd.getMpdWindow());

        internalPanel.doLayout();

        repaint();

        // Return the new thumbnail to the calling method, so that it can
        // track the thumbnail's position or change it if needed.
        return newThumbnail;
    }


    /**
     * Selects the thumbnail with the given index,
     * and draws it as selected.
     */
    public void select (int index)
    {
        if (index >= 0 && index < thumbnails.size())
        {
            thumbnailSelected((MpdThumbnail) thumbnails.elementAt(index));
        }
    }


    /**
     * No-op; MpdViewer has nothing to do when the mouse enters it.
     */
    public void mouseEntered(MouseEvent e)
    {

    }


    /**
     * No-op; MpdViewer has nothing to do when the mouse leaves it.
     */
    public void mouseExited(MouseEvent e)
    {

    }


    /**
     * Updates the selection indicator to indicate the new selection, and removes
     * the appearance of selection on the old thumbnail selection.
     *
     * @param newSelection The thumbnail that was newly selected.
     */
    public void thumbnailSelected (MpdThumbnail newSelection)
    {
        thumbnailSelected(newSelection, true);
    }


    /**
     * Updates the selection indicator to indicate the new selection, and removes
     * the appearance of selection on the old thumbnail selection.  The internal
     * selection state should be preserved, at least for the new selection.
     *
     * @param newSelection The thumbnail that was newly selected.
     * @param hideOld If true, removes the selection indicator from the old selection.
     */
    public void thumbnailSelected (MpdThumbnail newSelection, boolean hideOld)
    {
        // With hideOld false the previous thumbnail keeps its selected border, so two can look
        // selected while only the new one is held in selection.
        if (selection != null && hideOld)
            selection.select(false);

        newSelection.select(true);

        selection = newSelection;

        Rectangle theArea = newSelection.getBounds();

        // Recalculate the rectangle's y coordinate relative to the visible
        // part of the viewport, with a margin of 5 pixels.
        theArea.y = SwingUtilities.convertPoint(newSelection, 0, 0, this.getViewport().
                                                getView()).y - (this.getViewport().getViewPosition().y + 5);
        theArea.height = theArea.height + 10;
    }


    /**
     * Queries the parent multi-page document's changed state.
     */
    public void changed()
    {
        mpd.hasChanged();
    }


    /**
     * Updates the indicator for specifying the order in which the
     * thumbnails are to be displayed.
     */
    public void recalculatePositionIndicators ()
    {
        internalPanel.doLayout();
    }


    /**
     * Convenience method to find the position of a given component
     * within a list of components.
     *
     * @param clist the array to check.
     * @param comp the component to search for.
     */
    public int findComponentPosition (Object[] clist, Object comp)
    {
        for (int i = 0; i < clist.length; i++)
        {
            if (clist[i] == comp)
                return i;
        }
        return -1;
    }


    /**
     * No-op.  implements MouseListener.
     */
    public void mouseClicked(MouseEvent e)
    {

    }


    /**
     * No-op.  implements MouseListener.
     */
    public void mousePressed(MouseEvent e)
    {

    }


    public void mouseDragged(MouseEvent e)
    {

    }


    /**
     * Calls the parent multi-page document to see if it has changed.
     */
    public boolean hasChanged()
    {
        return mpd.hasChanged();
    }


    /**
     * No-op.  implements MouseMotionListener.
     */
    public void mouseMoved(MouseEvent e)
    {

    }


    /**
     * Constructor: builds the list of thumbnails associated with this document.
     *
     * @param p_mpd the multipage document that this viewer supports.
     * @param p_mpdSeries The backing multipage document series.
     */
    public MpdViewer (MultipageDocument p_mpd, MultipageDocumentSeries p_mpdSeries)
    {
        // The empty-slide icon is shared by all viewers and created once, by the first viewer
        // built.
        if (EMPTY_THUMB == null)
        {
            EMPTY_THUMB = InsightConstants.main.createImage(
                "images/presentation-empty-slide.gif");
        }

        //Create
        mpd = p_mpd;
        mpdSeries = p_mpdSeries;
        setPopulated(false);

        setBorder(EMPTY_BORDER);

        internalPanel = new JPanel();

        DynamicGridLayout dgl =
            new DynamicGridLayout(CollectionConfiguration.GROUP_SPACING_H,
                                  CollectionConfiguration.GROUP_SPACING_V,
                                  CollectionConfiguration.GROUP_LEFT_INSET,
                                  CollectionConfiguration.GROUP_TOP_INSET);

        internalPanel.setLayout(dgl);
        internalPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);

        getViewport().setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        setBackground(CollectionConfiguration.WINDOW_BACKGROUND);

        // The panel is the scrolled view; its DynamicGridLayout places thumbnails using the
        // configured spacing and insets.
        getViewport().add(internalPanel);
        getViewport().doLayout();

        ImageIcon tmpIcon =
            InsightConstants.main.getGroupWorkspace().dragIconOkay;
        dragLabel = new JLabel(tmpIcon);

        addMouseListener(this);
        addMouseMotionListener(this);

        getVerticalScrollBar().setUnitIncrement(
            CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);
    }


    /**
     * Builds the list of thumbnails associated with the given document.
     */
    public void populate ()
    {
        // populate runs once; a second call returns at once, so adding every page again needs
        // setPopulated(false) first.
        if (populated)
            return;

        populated = true;

        Vector pages = mpdSeries.getPages();

        debugOut("pages.size() is: " + pages.size());

        int firstChild = -1;
        MultipageDocumentPage currPage;
        for (int i = 0; i < pages.size(); i++)
        {
            currPage = (MultipageDocumentPage) pages.elementAt(i);

            addNewPage(currPage);

            // firstChild ends as 0 whenever there is at least one page; it is only read when
            // thumbnails exist.
            if (firstChild == -1)
                firstChild = i;
        }

        debugOut("thumbnails.size() is:  " + thumbnails.size());

        if (thumbnails.size() > 0)
        {
            debugOut("Assigning selection.");
            selection = (MpdThumbnail) thumbnails.elementAt(firstChild);
            thumbnailSelected(selection);
        }

        // Starts the first batch of background loads only after every thumbnail exists and the
        // first page is selected.
        loadMoreImages();
    }


    /**
     * Determines whether all slides have been loaded.
     */
    public synchronized void imageUpdated ()
    {
        loadsComplete++;
        // Fires allThumbnailsLoaded only when the count equals the thumbnail count exactly, so it
        // fires at most once per count; a page added or removed after loading changes the target,
        // and an overshoot never fires again.
        if (loadsComplete == thumbnails.size())
        {
            mpd.allThumbnailsLoaded();
        }
    }


    /**
     * Returns the thumbnail for the specified page, or null if that page
     * is not a part of this viewer.
     */
    public MpdThumbnail getThumbnailForPage(MultipageDocumentPage page)
    {
        MpdThumbnail current;

        for (int n = 0; n < thumbnails.size(); n++)
        {
            current = (MpdThumbnail) thumbnails.elementAt(n);

            if (current.getPage() == page)
                return current;
        }

        return null;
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
        Debug.debugOut("MpdViewer: " + out, debug);
    }


    /**
     * Removes the given thumbnail from the internal list and from the GUI.
     * No delete logic proper is hardcoded into this method.
     *
     * @param theThumb The thumbnail to destroy.
     */
    protected void removeThumbnail (MpdThumbnail theThumb)
    {
        MpdThumbnail currThumbnail;

        if (mpd.getMpdWindow() != null)
            theThumb.removeMouseListener(mpd.getMpdWindow());

        // Removes from the vector before the panel so that the index positions of the remaining
        // thumbnails stay aligned in both.
        thumbnails.removeElement(theThumb);

        for (int i = 0; i < thumbnails.size(); i++)
        {
            currThumbnail = (MpdThumbnail) thumbnails.elementAt(i);

        }

        //Remove the internal panel representation.
        internalPanel.remove(theThumb);

        internalPanel.doLayout();

        repaint();
    }


    /**
     * Returns the (topmost) slide thumbnail of the presentation.
     */
    public MpdThumbnail getFirstThumbnail()
    {
        MpdThumbnail retMe = null;

        if (thumbnails != null && thumbnails.size() > 0)
        {
            retMe = (MpdThumbnail) thumbnails.firstElement();
        }

        return retMe;
    }


    /**
     * Returns the list of thumbnails represented on this multi-page document.
     */
    public Vector getThumbnails()
    {
        return thumbnails;
    }


    /**
     * Sets the enabled / disabled status of the selected thumbnail.
     */
    public void enableSelection(boolean enable)
    {
        if (selection != null)
            selection.setEnabled(enable);
    }


    /**
     * Sets the size of the thumbnails to create.
     */
    public void setThumbnailSize(int p_size)
    {
        thumbnailSize = p_size;
    }


    /**
     * Returns the numerical size of the images used in this viewer.
     */
    public int getThumbnailSize()
    {
        return thumbnailSize;
    }


    /**
     * Accesses the currently selected object.
     */
    public MpdThumbnail getSelection ()
    {
        return selection;
    }


    /**
     * Thread body - scrolls the document in the correct direction
     */
    public void run()
    {
        ImageWorkspace imageWorkspace = mpd.getImageWorkspace();

        debugOut("Autoscroller thread starting.");

        // lastMousePosition must be set before this thread starts, or the first pass throws on
        // null.
        while (imageWorkspace != null && imageWorkspace.isDragging())
        {

            Dimension viewSize = getViewport().getExtentSize();
            Point viewportPosition = getViewport().getViewPosition();
            newViewPosition = new Point(viewportPosition.x, viewportPosition.y);

            if (lastMousePosition.y > viewSize.height)
            {
                int overshoot = lastMousePosition.y - viewSize.height;
                // Scrolls down by half the distance the mouse sits below the visible area: 60
                // pixels below moves the view 30, so the speed grows with the overshoot.
                newViewPosition.y += (overshoot / 2);
                // Clamps so the view never scrolls past the end of its content; the extent plus
                // position may not exceed the full view height.
                if (((newViewPosition.y + viewSize.height) >
                     getViewport().getViewSize().height))
                {
                    newViewPosition.y =
                        getViewport().getViewSize().height - viewSize.height;
                }
            }

            if (lastMousePosition.y < 0)
            {
                // Halves the negative overshoot, then halves again on the next line, so the step
                // up is about a quarter of the distance above the viewport: a mouse 40 pixels
                // above scrolls up 10.
                int undershoot = lastMousePosition.y / -2;
                newViewPosition.y -= (undershoot / 2);
                if (newViewPosition.y < 0)
                    newViewPosition.y = 0;
            }

            // The position is computed on this background thread but applied on the event dispatch
            // thread, because Swing components must be changed there. newViewPosition is a field
            // read later by that task, so a later loop pass may replace it before the task runs.
            javax.swing.SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        getViewport().setViewPosition(
                            newViewPosition);
                        dragLabel.repaint();
                    }
                });

            try
            {
                // Polls about twenty times a second until the workspace stops dragging; an
                // interrupt only cuts one pause short and does not end the loop.
                Thread.sleep(50);
            }
            catch (InterruptedException ie)
            {}
        }
        debugOut("Autoscroller thread ending.");
    }


    /**
     * Returns the number of images still being loaded.
     */
    public int getLoadingCount()
    {
        return loadingCount;
    }


    /**
     * Set the 'populated' flag.
     */
    public void setPopulated (boolean popul)
    {
        populated = popul;
    }
}
