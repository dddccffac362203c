import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;

public class MultiviewImage
implements ActionListener {

  public static final ImageIcon PASSIVE_PLAY_MVI_ICON = InsightConstants.main.createImage ("images/passive-play-mvi.gif");
  public static final ImageIcon ROLLOVER_PLAY_MVI_ICON = InsightConstants.main.createImage("images/rollover-play-mvi.gif");

  public static final String CLOSE_COMMAND = "mvi-window-close";
  public static final String CUT_COMMAND = "mvi-window-cut";
  public static final String UNLINK_COMMAND = "mvi-window-unlink";
  public static final String MVI_ICON_COMMAND = "mvi-icon-command";

  public static final String NORTH_COMMAND = "mvi-remote-move-north";
  public static final String SOUTH_COMMAND = "mvi-remote-move-south";
  public static final String EAST_COMMAND = "mvi-remote-move-east";
  public static final String WEST_COMMAND = "mvi-remote-move-west";
  public static final String CENTER_COMMAND ="mvi-remote-move-center";

  protected MultiviewImageSeries mviSeries;

  protected ImageWorkspace imageWorkspace;
  protected GroupWindow groupWindow;

  protected MviImageViewer mviImageViewer = null;

  protected MviViewer viewer;
  protected MviEditPanel editPanel;
  protected MviWindow window;

  protected boolean windowShown = false;
  protected boolean allThumbsLoaded = false;
  protected boolean playbackStarted = false;
  protected boolean mviClosing = false;
  protected boolean active = false;

  protected LookAheadCache lookAheadCache = new LookAheadCache ();

  protected JDesktopPane parentPane;
  protected StatusBar status;

  protected MviRemoteControl theRemote = null;


/******************************************************************************
* True once all of the thumbnails have been loaded.
******************************************************************************/
  public boolean areAllThumbnailsLoaded () {
    return (allThumbsLoaded);
  }
/******************************************************************************
* Return the edit panel thumbnail at the specified direction.
******************************************************************************/
  public MviThumbnail getThumbnail (int direction) {
    return (editPanel.getThumbnail (direction));
  }
/******************************************************************************
* If true, then this media series is read-only. Otherwise, it can be changed.
******************************************************************************/
  public boolean isReadOnly () {
    return (mviSeries.isReadOnly ());
  }
/******************************************************************************
* The callback from the viewer when all of the thumbnails have finished
* loading.
******************************************************************************/
  public void allThumbnailsLoaded () {
    MviThumbnail thumb;
    MviEditThumbnail editThumb;

    thumb = viewer.getFirstThumbnail ();
    // Edit thumbnail 4 is the center slot. The first thumbnail becomes the initial center.
    editThumb = editPanel.getEditThumbnail (MultiviewImageSlide.CENTER);
    dropIntoThumbnail (thumb, editThumb);

    // In playback mode, open the image viewer for the first slide and start
    // caching its neighbour.
    if (this.isReadOnly ()) {
      mviImageViewer = addMviImageViewer (thumb);
      debugOut ("Starting image loader for MIV.");
      imageWorkspace.loadNextImage ();
      lookAheadCache (editThumb.getThumbnail ().getSlide ());
    }

    allThumbsLoaded = true;

    if (getRemote () != null)
      getRemote ().updateDirectionalButtons ();

    if (getMviImageViewer () != null) {
      getMviImageViewer ().setActive (true);
    }
  }
/******************************************************************************
* Updates the reference thumbnail for a reference thumbnail at the specified
* direction. The other reference thumbnails are updated to maintain consistency
* among all of the thumbnails.
******************************************************************************/
  protected void updateThumbnailRefs (MviThumbnail newCenter, MviThumbnail thumb,
                                      int toDirection)
  {
    Vector lateral;
    MultiviewImageSlide slide;

    // Old links are cleared first, on both sides, so that no third thumbnail is left pointing back
    // at either the thumb or the new center in these slots.
    removeReference (thumb, oppositeDirection (toDirection));
    removeReference (newCenter, toDirection);
    newCenter.getSlide ().setSlide (thumb.getSlide (), toDirection);
    newCenter.getThumbnailRefs ().setThumbnail (thumb, toDirection);
    thumb.getSlide ().setSlide (newCenter.getSlide (), oppositeDirection (toDirection));
    thumb.getThumbnailRefs ().setThumbnail (
      newCenter, oppositeDirection (toDirection));

    // At this point the new center and the thumb point to each other.
    // A thumb linked east or west takes over the center's north and south
    // neighbours; a thumb linked north or south becomes the north or south
    // neighbour of every lateral slide of the center.

    if (toDirection == MultiviewImageSlide.EAST || toDirection == MultiviewImageSlide.WEST)
    {
      slide = newCenter.getSlide ().getSlide (MultiviewImageSlide.NORTH);
      if (slide != null) {
        thumb.getSlide ().setSlide (slide, MultiviewImageSlide.NORTH);
        thumb.getThumbnailRefs ().setThumbnail (
          newCenter.getThumbnailRefs ().getThumbnail (MultiviewImageSlide.NORTH),
          MultiviewImageSlide.NORTH);
      }

      slide = newCenter.getSlide ().getSlide (MultiviewImageSlide.SOUTH);
      if (slide != null) {
        thumb.getSlide ().setSlide (slide, MultiviewImageSlide.SOUTH);
        thumb.getThumbnailRefs ().setThumbnail (
          newCenter.getThumbnailRefs ().getThumbnail (MultiviewImageSlide.SOUTH),
          MultiviewImageSlide.SOUTH);
      }
    } else if (toDirection == MultiviewImageSlide.NORTH || toDirection == MultiviewImageSlide.SOUTH)
    {
      // A north or south link is spread across the whole east-west row, so every lateral slide
      // shares the same north or south neighbour. Only the slide links are set here, not the
      // thumbnail references.
      lateral = getLateralSlides (newCenter.getSlide ());
      for (int i = 0; i < lateral.size (); i ++) {
        slide = (MultiviewImageSlide) lateral.elementAt (i);
        if (toDirection == MultiviewImageSlide.NORTH)
          slide.setSlide (thumb.getSlide (), MultiviewImageSlide.NORTH);
        else if (toDirection == MultiviewImageSlide.SOUTH)
          slide.setSlide (thumb.getSlide (), MultiviewImageSlide.SOUTH);
      }
    }

    changed ();
  }
/******************************************************************************
* Returns the viewer.
******************************************************************************/
  public MviViewer getViewer () {
    return (viewer);
  }
/******************************************************************************
* Clears the reference to the center thumbnail for a neighboring thumbnail and
* vice-versa.
******************************************************************************/
  protected void removeReference (MviThumbnail thumb, int fromDirection) {
    MviThumbnail neighbor;

    // Remove the reference to a center slide from a lateral
    // slide and from the lateral thumbnail to the center.

    neighbor = thumb.getThumbnailRefs ().getThumbnail (fromDirection);
    if (neighbor != null) {
      if (neighbor.getSlide ().getSlide (oppositeDirection (fromDirection)) == thumb.getSlide ()) {
        neighbor.getSlide ().setSlide (null, oppositeDirection (fromDirection));
      }
      if (neighbor.getThumbnailRefs ().getThumbnail (oppositeDirection (fromDirection)) == thumb) {
        neighbor.getThumbnailRefs ().setThumbnail (null, oppositeDirection (fromDirection));
      }
      changed ();
    }
    if (thumb != null) {
      thumb.getSlide ().setSlide (null, fromDirection);
      thumb.getThumbnailRefs ().setThumbnail (null, fromDirection);
    }
  }
/******************************************************************************
* Saves and closes the multi-view image, its image viewer and its window.
******************************************************************************/
  public void closeMultiviewImage () {

     // The flag is set before the image viewer is closed. Closing the viewer calls
     // memberImageViewerClosing, which checks the flag and so does not start a second close.
     if (!mviClosing) // Not already closing
     {
      debugOut ("Close Multiview Image.");
       mviClosing = true;

       imageWorkspace.showRemote(false);

       debugOut ("Closing multi-view image.");
       // The save happens before the viewer and window are torn down, while the series and group
       // are still registered.
       saveMultiviewImage ();
       imageWorkspace.getStatusBar ().tempStatus (
         "Closing multi-view image...", (imageWorkspace.getStatusBar ().getWidth () * 2 / 3),
         CollectionConfiguration.HIGHLIGHT_COLOR);
       // The repaint is forced so the message shows before the blocking save and close work that
       // follows.
       imageWorkspace.getStatusBar ().forceRepaint ();

       if (mviImageViewer != null && !mviImageViewer.isClosing ())
         mviImageViewer.close ();

       if (window != null)
         window.closeWindow ();

       imageWorkspace.removeMultiviewImage (this);
       groupWindow.removeMultiviewImage (this);
       // Re-applying the group's own active state refreshes the group window now that this MVI is
       // removed.
       groupWindow.setActive (groupWindow.isActive ());

       lookAheadCache.clearLookAheadCache ();

       imageWorkspace.getStatusBar ().refreshRealStatus ();
     }
  }
/***********************************************************************
* The ID for indexing cached images used by this MVI.
*
* Format: C<collection>-<image>-<resolution>-x<x>-y<y>-w<width>-h<height>
***********************************************************************/
  public String getLookAheadCachingID (MultiviewImageSlide slide, int bestResolution,
                                       Rectangle currentRect)
  {
      StringBuffer cachedImageID = new StringBuffer ();
      cachedImageID.append ("C");
      cachedImageID.append (slide.getCollectionID ());
      cachedImageID.append ("-");
      cachedImageID.append (slide.getImageID ());
      cachedImageID.append ("-");
      cachedImageID.append (bestResolution);
      cachedImageID.append ("-x");
      cachedImageID.append (currentRect.x);
      cachedImageID.append ("-y");
      cachedImageID.append (currentRect.y);
      cachedImageID.append ("-w");
      cachedImageID.append (currentRect.width);
      cachedImageID.append ("-h");
      cachedImageID.append (currentRect.height);
      return cachedImageID.toString ();
  }
/******************************************************************************
* Handles the actions received from the popup menu and various buttons.
******************************************************************************/
  public void actionPerformed (ActionEvent event) {
    String command;

    command = event.getActionCommand ();
    debugOut ("Multi-view image received command: "+command);

    if (command.equals (UNLINK_COMMAND))
      unlink ();
    else if (command.equals (CUT_COMMAND))
      cut ();
    else if (command.equals (CLOSE_COMMAND))
      closeMultiviewImage ();
    else if (command.equals (NORTH_COMMAND))
      rotate (MultiviewImageSlide.NORTH);
    else if (command.equals (SOUTH_COMMAND))
      rotate (MultiviewImageSlide.SOUTH);
    else if (command.equals (EAST_COMMAND))
      rotate (MultiviewImageSlide.EAST);
    else if (command.equals (WEST_COMMAND))
      rotate (MultiviewImageSlide.WEST);
    else if (command.equals (CENTER_COMMAND))
      center ();
    else if (command.equals (MVI_ICON_COMMAND))
      mviIconActivated ();
  }
/******************************************************************************
* Callback to set the enabled state of the unlink button.
******************************************************************************/
  public void thumbnailSelected (MviEditThumbnail thumb) {
    window.enableUnlinkButton (!mviSeries.isReadOnly () && thumb != null &&
                               thumb.getDirection () != MultiviewImageSlide.CENTER &&
                               thumb.getThumbnail () != null); // not an empty slot
  }
/******************************************************************************
* The callback that gets called when the MVI icon is activated. This is just
* like clicking on the glass button in the image viewer.
******************************************************************************/
  protected void mviIconActivated () {
    mviImageViewer.showGlassButton (false);
  }
/******************************************************************************
* The media series this Multiview Image was created from.
******************************************************************************/
  public MultiviewImageSeries getSeries () {
    return (mviSeries);
  }
/******************************************************************************
* Return a new MVI Remote Control or the one currently being used by this
* MVI. The remote is only created once its parent pane and the status bar
* are available.
******************************************************************************/
  protected MviRemoteControl getRemote () {
    return (getRemote (parentPane, status));
  }
/******************************************************************************
* Return a new MVI Remote Control or the one currently being used by this
* MVI.
******************************************************************************/
  protected MviRemoteControl getRemote (JDesktopPane parent, StatusBar status) {
    // The remote is created once. Later calls return the same instance, or null while the parent
    // pane or status bar is missing.
    if (theRemote == null && parent != null && status != null) {
      theRemote = new MviRemoteControl (parent, status, this);
    }
    return (theRemote);
  }
/******************************************************************************
* Marks this Multiview Image as being changed since the last time it has been
* saved. Also marks the group that contains this Multiview Image as being
* changed.
******************************************************************************/
  public void changed () {
      mviSeries.changed ();

      // Only mark the group as changed if it is not read-only.
      if (!groupWindow.isReadOnly ())
        groupWindow.setChanges (true);
  }
/******************************************************************************
* Cuts the currently selected slide from the collection.
******************************************************************************/
  protected void cut () {
    MviThumbnail thumb = viewer.getSelection ();

    if (thumb != null) {
      removeThumbnail (thumb);
      changed ();
    }
  }
/******************************************************************************
* Setup thumbnail references for an thumbnail. Link up the references to each
* reference thumbnail if thumbnailed (or connected to) by another thumbnail in
* the viewer.
******************************************************************************/
  protected void setThumbnailRefs (MviThumbnail thumb) {
    MultiviewImageSlide slide;

    for (int i = 0; i < 4; i ++) {
      slide = thumb.getSlide ().getSlide (i);
      if (slide == null)
        thumb.getThumbnailRefs ().setThumbnail (null, i);
      else thumb.getThumbnailRefs ().setThumbnail (viewer.getThumbnailForSlide (slide), i);
    }
  }
/******************************************************************************
* Notification from the main viewer window that a member media viewer is
* being closed. If it is the MVI image viewer, the MVI is closed as well.
******************************************************************************/
  public void memberImageViewerClosing (MviImageViewer viewer) {

     OpenImage openimage;

     // Closing any other member viewer does not affect this MVI.
     if (viewer == mviImageViewer)
     {
      // Remove this viewer from the open image list.

       for (int i = 0; i < imageWorkspace.getOpenImages ().size (); i ++) {
          openimage = (OpenImage) imageWorkspace.getOpenImages ().elementAt (i);
          // Only the first matching entry is removed. The loop stops at once, because removing it
          // shifts the later indexes.
          if (openimage.mediaViewer == mviImageViewer) // MVI image
          {
            imageWorkspace.getOpenImages ().removeElementAt (i);
           break;
           }
       }

      if (imageWorkspace.getOpenImages ().size () > 0)
      // Image Workspace open image list not empty, set another image as active.
      {
        for (int i = 0; i < imageWorkspace.getOpenImages ().size (); i++)
        {
          openimage = (OpenImage) imageWorkspace.getOpenImages ().elementAt (i);

          int pos = imageWorkspace.getDesktop ().getPosition (openimage.mediaViewer);
           // Position 0 is the front-most frame in its layer. That viewer becomes the active
           // image.
           if (pos == 0)
          {
            openimage.mediaViewer.setActive ();
            break;
          }
        }
      }
      else
      // no more open images in the open image workspace image list
      {
        // With no open images left, the reference thumbnails, large thumbnail frame and status
        // text are cleared so nothing still shows the closed image.
        for (int i = 0; i < imageWorkspace.getReferenceThumbnails ().size (); i++) {
          ((ControlPanelThumbnail) imageWorkspace.getReferenceThumbnails ().elementAt (i)).clearView ();
        }

        imageWorkspace.getControlPanel ().allMediaViewersClosed ();
          imageWorkspace.getLargeThumbnailFrame ().setVisible (false);

          imageWorkspace.getStatusBar ().updateStatus ("");

        }

        // When the close started here, the MVI is closed as well. When it started in
        // closeMultiviewImage, the flag prevents a second close.
        if (!mviClosing)
          closeMultiviewImage ();
    }
  }
/******************************************************************************
* Specify if this multi-view image is the active one or not.
******************************************************************************/
   public void setActive (boolean active) {
       this.active = active;

       // The remote is shown only for an active read-only MVI. An editable or inactive one always
       // hides it.
       if (active) {
           if (isReadOnly ()) {
               imageWorkspace.getRemoteManager().setActiveMultiviewImage(this);
               if (theRemote != null)
                   theRemote.setVisible (true);
           } else {
               if (theRemote != null)
                   theRemote.setVisible (false);
           }
       } else {
           if (theRemote != null)
               theRemote.setVisible (false);
       }

       if (window != null)
           window.setActive (active);

       if (mviImageViewer != null)
           mviImageViewer.showGlassButton (!active);
   }
/***********************************************************************
* Return the MVI Image Viewer.
***********************************************************************/
  public MviImageViewer getMviImageViewer () {
    return (mviImageViewer);
  }

  public   ImageWorkspace getImageWorkspace() {
      return imageWorkspace;
  }
/***********************************************************************
* Get the opposite dir from the specified dir.
***********************************************************************/
  public int oppositeDirection (int dir)
  {
    return MultiviewImageSlide.oppositeDirection (dir);
  }
/***********************************************************************
* Return this MVI's look-ahead cache.
***********************************************************************/
  public LookAheadCache getLookAheadCache ()
  {
    return lookAheadCache;
  }
/***********************************************************************
* Does the MVI's look-ahead caching after a slide has been shown:
* keeps the cached image of the current slide, caches the east slide
* in advance and drops everything else from the cache.
***********************************************************************/
  public void lookAheadCache (MultiviewImageSlide slide)
  {
      // Keep the cached image for the image being shown
    Vector images = new Vector ();
    images.addElement (getLookAheadCachingID (slide, mviImageViewer.getResolution (),
                                              mviImageViewer.getImageRect ()));

    Vector imageFiles;
    ImageFile temp;
      MultiviewImageSlide nextSlide;
    int displayResolution;

    // Cache the east image in advance

    nextSlide = slide.getSlide (MultiviewImageSlide.EAST);
    if (nextSlide != null)
    {
          imageFiles = nextSlide.getImageDetails ().imageFiles;

          temp = null;
          displayResolution = 0;
          // The viewer's resolution level is clamped to the levels the next slide has. For
          // example, with 3 image files and a viewer at level 5, the last file at level 2 is used.
          if (mviImageViewer.getResolution () < imageFiles.size ()) {
              temp = (ImageFile) imageFiles.elementAt (mviImageViewer.getResolution ());
              displayResolution = mviImageViewer.getResolution ();
          } else {
              temp = (ImageFile) imageFiles.lastElement ();
              displayResolution = imageFiles.size () - 1;
          }


          // A format other than 0 or 1 caches nothing in advance, so only the current image
          // survives removeAllExcept.
          if (temp.format == ImageFile.IMAGE_TYPE_JPEG) { // JPEG
              images.addElement (cacheJPEGInAdvance (nextSlide, displayResolution));
          } else if (temp.format == ImageFile.IMAGE_TYPE_SID) { // SID
              images.addElement (cacheSIDInAdvance (nextSlide, displayResolution));
          }
    }
    lookAheadCache.removeAllExcept (images);
    // Loading the next image is deferred while the viewer is zooming.
    if (!mviImageViewer.isZooming ())
      imageWorkspace.loadNextImage ();
  }
/******************************************************************************
* If true, then this multiview image has changes pending that should be saved.
******************************************************************************/
  public boolean hasChanged () {
    return (mviSeries.hasChanged ());
  }
/******************************************************************************
* Create the multiview image and add it to the image workspace.
******************************************************************************/
  public MultiviewImage (MultiviewImageSeries series, ImageWorkspace iw, GroupWindow grpWindow) {
    groupWindow = grpWindow;
    mviSeries = series;
    imageWorkspace = iw;

    // nw <-> nt <-> ne
    // ^      ^       ^
    // v      v       v
    // ww <-> ct <-> ee
    // ^      ^       ^
    // v      v       v
    // sw <-> st <-> se

    // ww = west
    // nw = north-west
    // nt = north
    // ne = north-east
    // ee = east
    // se = south-east
    // st = south
    // sw = south-west
    // ct = center

    // 0 = North
    // 1 = East
    // 2 = South
    // 3 = West
    // 4 = Center

    // Create common MVI components
    editPanel = new MviEditPanel (this);
    viewer = new MviViewer (this, series);

    // Create MVI Window
    window = new MviWindow (iw.getDesktop (), this, iw.getStatusBar ());

    if (!isReadOnly ()) {
      imageWorkspace.getRemoteManager ().setActiveMultiviewImage (this);
      // The remote is created lazily, so this can return null until a parent pane and status bar
      // are available.
      if (getRemote () != null)
        getRemote ().setVisible (false); // Keep MVI remote control hidden until everything is initialized
    }

    // Add the window to the workspace
    if (!isReadOnly ()) {
      // One layer below PALETTE_LAYER keeps the MVI window above ordinary frames but beneath
      // palette windows such as the remote control.
      iw.getDesktop ().add (window, new Integer (JLayeredPane.PALETTE_LAYER.intValue () - 1));
        window.toFront ();
    }
    this.groupWindow.addMultiviewImage (this);

    viewer.populate ();
  }
/******************************************************************************
* Check if a multi-view image is open.
******************************************************************************/
  public boolean isOpen () {
       return !mviClosing;
   }
/******************************************************************************
* Accepts the direction of the thumbnail to center within the thumbnail
* viewer's center reference panel.
******************************************************************************/
  protected void rotate (int direction) {
    MviThumbnail thumb = null;
    MviEditThumbnail editThumb;

    // Ignore the request while the image viewer is missing or still zooming
    if (isReadOnly () && (mviImageViewer == null || mviImageViewer.isZooming ())) {
      debugOut ("Unable to rotate, image viewer is currently loading.");
    } else {
      thumb = editPanel.getThumbnail (direction);
      if (thumb != null)
      {
        editThumb = editPanel.getEditThumbnail (MultiviewImageSlide.CENTER);
        // The chosen neighbour is dropped into the center slot (edit direction 4), which makes it
        // the new center.
        dropIntoThumbnail (thumb, editThumb);
        if (isReadOnly () && mviImageViewer != null) {
          // The directional buttons are hidden while the image changes and refreshed afterwards,
          // so they reflect the new center's links.
          if (getRemote () != null)
            getRemote ().hideDirectionalButtons ();
          mviImageViewer.changeImage (editThumb.getThumbnail ());
          if (getRemote () != null)
            getRemote ().updateDirectionalButtons ();
        }

      }
    }
  }
/******************************************************************************
* The number of slides in the multi-view image.
******************************************************************************/
  public int getSlideCount () {
    return (mviSeries.getSlides ().size ());
  }
/******************************************************************************
* Minimizes the image viewer and shows its glass button.
******************************************************************************/
  protected void center () {
    if (isReadOnly ()) {
      // The center command does nothing in edit mode or while the viewer is zooming.
      if (mviImageViewer != null) {
        if (!mviImageViewer.isZooming ()) {
          mviImageViewer.showGlassButton (true);
          mviImageViewer.minimize ();
        } else {
          debugOut ("MIV currently zooming, unable to execute center command.");
        }
      }
    }
  }
/******************************************************************************
* Save the multi-view image out to insight.
******************************************************************************/
  public void saveMultiviewImage ()
  {

      if (mviSeries.hasChanged () && !mviSeries.isReadOnly ())
    {

          // An empty series is not saved. Its changed flag stays set.
          if (mviSeries.getSlides ().isEmpty()) {
             return;
         }

      debugOut ("Save Multiview Image.");
      imageWorkspace.getStatusBar ().tempStatus (
        "Saving multi-view image...", (imageWorkspace.getStatusBar ().getWidth () * 2 / 3),
        CollectionConfiguration.HIGHLIGHT_COLOR);
      imageWorkspace.getStatusBar ().forceRepaint ();
      // The group ID is set before the series is sent, so the saved record belongs to the current
      // group.
      mviSeries.setGroupID (groupWindow.getGroupID (mviSeries));

      boolean success = true;
      GroupThumbnail thumb;
      InsightSmartClient smartClient = new InsightSmartClient (CollectionConfiguration.SELECTED_COLLECTIONS,
                                                               mviSeries);

      // A read-only group uses saveMultiviewImage. An editable group uses setMultiviewImage.
      if (groupWindow.isReadOnly ()) {
        success = smartClient.saveMultiviewImage (mviSeries);
      } else {
        success = smartClient.setMultiviewImage (mviSeries, true);
      }

       // Connections are closed whether or not the save succeeded.
       smartClient.closeConnections ();

      // The changed flag is cleared only on success, so a failed save is tried again on the next
      // save or close.
      if (success)
      {
        groupWindow.getMultiGroupInfo ().getImageGroupFile ().addMultiviewImage (mviSeries);
        mviSeries.setChanges (false);
        thumb = groupWindow.getGroupViewer ().getThumbnail (mviSeries.getImageID ());
          if (thumb != null)
        {
              // A second lookup with true finds an existing multiview thumbnail for this image.
              // When there is none, one is built from the plain thumbnail and added next to it.
              GroupThumbnail tb = groupWindow.getGroupViewer ().getThumbnail (mviSeries.getImageID (), true);
          if (tb == null) {
            tb = new GroupThumbnail (thumb.getThumbnailImage (),
                                     thumb.getThumbnailURL (),
                                     thumb.getInformation (),
                                     thumb.getImageID (),
                                     thumb.getObjectID (),
                                     thumb,
                                     thumb.getMediaType (),
                                     true,
                                     false,
                                     thumb.getThumbnailLocale (),
                                     groupWindow.getGroupViewer ());

            tb.setMultiviewImage (this);

            groupWindow.getGroupViewer ().addPreparedThumbnail (tb, thumb);
            // Adding the thumbnail raises the group's element count by one. Thumbnail caches are
            // then dropped so that layouts are recalculated.
            groupWindow.setTotalElements (groupWindow.getTotalElements () + 1);
            groupWindow.updateStatus ();

            MultiGroupInformation.removeThumbnailCache (thumb.getGroupInfo ());
            groupWindow.getMultiGroupInfo ().clearThumbnailDistributions ();
          } else {
            tb.multiview (true);
            tb.setMultiviewImage (this);
          }
        }

        groupWindow.addMultiviewImage (this);
      }
    }
  }
/******************************************************************************
* Outputs a debug message at the default output level.
******************************************************************************/
  public static void debugOut (String text) {
    debugOut (text, 2);
  }
/******************************************************************************
* Outputs a debug message, prefixed with the class name, at the given level.
******************************************************************************/
  public static void debugOut (String text, int outLevel) {
    Debug.debugOut ("MultiviewImage: "+text, outLevel);
  }
/******************************************************************************
* Removes a slide from the collection and relinks the slides within the
* collection.
******************************************************************************/
  protected void removeThumbnail (MviThumbnail thumb)
  {
      int index;

      // The selection moves to a neighbouring thumbnail before removal. It moves to the previous
      // one when possible, and from index 0 to the next one.
      if (thumb == viewer.getSelection ())
      {
          index = viewer.getThumbnailIndex (thumb);

          if (index > 0)
        viewer.select (index - 1);
          else viewer.select (index + 1);
      }
      // The slide is removed from the series before its links are severed and it is dropped from
      // the slide list.
      mviSeries.removeSlide (thumb.getSlide ());

      thumb.getSlide ().severAllTies ();
      thumb.getThumbnailRefs ().severAllTies ();
      mviSeries.getSlides ().removeElement (thumb.getSlide ());

      viewer.removeThumbnail (thumb);

      // A replacement center is chosen only when the edit panel reports that the removed thumbnail
      // was shown there and slides remain.
      if (editPanel.removeThumbnail (thumb) && !mviSeries.getSlides ().isEmpty ())
      {
        thumb = viewer.getFirstThumbnail ();
        editPanel.setCenterThumbnail (thumb);
    }

      editPanel.refreshCenter ();

      changed ();
  }
/******************************************************************************
* Drops a slide into the container. Only one slide may be dropped into
* each cell. This slide becomes a slide that is linked to the center.
******************************************************************************/
  public void dropIntoThumbnail (MviThumbnail thumb, MviEditThumbnail entry)
  {
      int toDirection = entry.getDirection ();

      if (toDirection == MultiviewImageSlide.CENTER)
      {
        // Dropping into the center (direction 4) rebuilds the center's references from its slide
        // links. Dropping into other cells links slides only when the series is editable.
        setThumbnailRefs (thumb);
        editPanel.setCenterThumbnail (thumb);
      }
      else
      {
        if (!isReadOnly ())
        {
            updateThumbnailRefs (editPanel.getThumbnail (MultiviewImageSlide.CENTER), thumb, toDirection);
            editPanel.refreshCenter ();
          }
      }
  }
/******************************************************************************
* The callback gets called when the user chooses to remove a slide from the
* center panel. This removes the relationship between the center slide and
* and its neighbor. The neighbor slide that was chosen to be dereferenced will
* still show its thumbnail.
******************************************************************************/
  protected void unlink () {
    MviEditThumbnail selectedThumb = null;

    debugOut ("Unlink button pressed.");
    selectedThumb = editPanel.getSelectedEditThumbnail ();

    // Only a neighbour slot can be unlinked. The link is removed from the center thumbnail in that
    // direction.
    if (selectedThumb != null &&
      selectedThumb.getDirection () != MultiviewImageSlide.CENTER)
    {
      removeReference (editPanel.getThumbnail (MultiviewImageSlide.CENTER), selectedThumb.getDirection ());
      editPanel.refreshCenter ();
      editPanel.thumbnailSelected (null); // Clear the selection
    } else {
      debugOut ("Unable to unlink. Center edit thumbnail selected.");
    }
  }
/******************************************************************************
* Add an image thumbnail to the image workspace control panel and return the
* media viewer.
******************************************************************************/
  public MviImageViewer addMviImageViewer (MviThumbnail slide) {
      // The default view resolution is clamped to the last index of the slide's image files.
      int resolution = CollectionConfiguration.DEFAULT_VIEW_RESOLUTION;
      Vector imageFiles = slide.getImageDetails ().imageFiles;
      if (resolution >= imageFiles.size ())
        resolution = imageFiles.size () - 1;

      MviImageViewer mviImageViewer = new MviImageViewer (
        slide,
        imageFiles,
        resolution,
        ((ImageFile) imageFiles.elementAt (resolution)).imageSize,
        imageWorkspace.getControlPanel (),
        imageWorkspace.getDesktop (),
        this);

      mviImageViewer.addMediaViewerListener (imageWorkspace.getControlPanel ().getThumbnail ());
      mviImageViewer.addMediaViewerListener (imageWorkspace.getLargeThumbnailFrame ().getThumbnail ());
      mviImageViewer.addMediaViewerListener (imageWorkspace.getControlPanel ());

      OpenImage openimage = new OpenImage ();

      openimage.objectID= slide.getObjectID ();
      openimage.imageID= slide.getImageID ();
      openimage.mediaViewer = mviImageViewer;

      // The viewer is added to the workspace's open image list, so memberImageViewerClosing can
      // find and remove it later.
      imageWorkspace.getOpenImages ().addElement (openimage);
      debugOut ("Adding to IW media: "+mviImageViewer.getImageID ());
      imageWorkspace.getDesktop ().add (mviImageViewer);
      mviImageViewer.setActive ();
      return (mviImageViewer);
  }
/******************************************************************************
* Moves the first thumbnail in the viewer panel to the center of the MVI, if
* the pointer to the first thumbnail and the center thumbnail are not already
* pointing to the same MviThumbnail object.
******************************************************************************/
  protected void moveToCenter () {
    MviThumbnail newCenter;
    MviEditThumbnail centerThumb;

    newCenter = viewer.getFirstThumbnail ();
    centerThumb = editPanel.getEditThumbnail (MultiviewImageSlide.CENTER);
    // The center is replaced only when the first thumbnail is not already the center, which avoids
    // reloading the same image.
    if (newCenter != centerThumb.getThumbnail ()) {
      dropIntoThumbnail (newCenter, centerThumb);

      if (isReadOnly () && mviImageViewer != null) {
        mviImageViewer.changeImage (centerThumb.getThumbnail ());
        if (getRemote () != null)
          getRemote ().updateDirectionalButtons ();
      }
    }
  }
/***********************************************************************
* Cache the current tile of the given JPEG image at the given
* resolution level and return its caching ID.
***********************************************************************/
  public String cacheJPEGInAdvance (MultiviewImageSlide slide, int lvl)
  {
    // The level must be a valid index into the slide's image files. The caller clamps it to the
    // last index.
    ImageFile imageFileToUse = (ImageFile) slide.getImageDetails ().imageFiles.elementAt (lvl);

    Dimension finalSize = mviImageViewer.getFinalNextImageSize (
      mviImageViewer.getViewportRectangle (), mviImageViewer.getTotalImageSize (),
      imageFileToUse.imageSize);

    Rectangle rect = new Rectangle (0, 0, finalSize.width, finalSize.height);
    // The rectangle always starts at the origin, so JPEG cache keys differ only by level and final
    // size.
    String cachedImageID = getLookAheadCachingID (slide, lvl, rect);

    lookAheadCache.cacheJPEGInAdvance (cachedImageID, slide.getImageID (), slide, imageFileToUse.resolution,
                          imageFileToUse.URL, finalSize);

    return (cachedImageID);
  }
/***********************************************************************
* Cache the current tile of the given SID image at the given
* resolution level and return its caching ID.
***********************************************************************/
  public String cacheSIDInAdvance (MultiviewImageSlide slide, int lvl)
  {
    String cachedImageID = "";

        Vector imageFiles = slide.getImageDetails ().imageFiles;

        ImageFile imageFileToUse = (ImageFile) imageFiles.elementAt (lvl);
        Rectangle viewRect;
        // The next image is sized to match the current viewport and total image size, so panning
        // east keeps the same view.
        Dimension finalSize = mviImageViewer.getFinalNextImageSize (
          mviImageViewer.getViewportRectangle (),
          mviImageViewer.getTotalImageSize (),
          imageFileToUse.imageSize);

          // Only when the computed size equals the full size of this level is the SID tile path
          // used. Otherwise the image is fetched like a JPEG at the computed size.
          if (finalSize.equals (imageFileToUse.imageSize))
        {
            // Simulate viewRect with the new size
        viewRect = SidVirtualViewport.calculatePortionRect (
          mviImageViewer.getFinalViewRect (mviImageViewer.getViewportRectangle (),
                                      mviImageViewer.getTotalImageSize (), finalSize),
          imageFileToUse.imageSize);

      cachedImageID = getLookAheadCachingID (slide, lvl, viewRect);
      // The cache level counts down from the end of the file list. For example, with 4 files and
      // the second file chosen (index 1), the level becomes 2. The caching ID above still uses the
      // original level.
      lvl = imageFiles.size () - 1 - imageFiles.indexOf (imageFileToUse);

      ImageFile secondImageFile = null;
      // A second image file is passed only when the list has more than one level. Otherwise null
      // is passed.
      if (1 < imageFiles.size ())
        secondImageFile = (ImageFile) imageFiles.elementAt (1);

      long imageID = slide.getImageID ();
      String institutionID = slide.getInstitutionID ();
      String collectionID = slide.getCollectionID ();

      lookAheadCache.cacheSIDInAdvance (cachedImageID, imageFileToUse.URL, lvl, viewRect, secondImageFile, imageID,
                            institutionID, collectionID);
    } else {

      Rectangle rect = new Rectangle (0, 0, finalSize.width, finalSize.height);
      cachedImageID = getLookAheadCachingID (slide, lvl, rect);
      lookAheadCache.cacheJPEGInAdvance (cachedImageID, slide.getImageID (), slide, lvl,
        SidURL.generateSidURL (imageFileToUse.URL, imageFiles.size () - 1 - lvl, 0, 0,
          imageFileToUse.imageSize.width, imageFileToUse.imageSize.height), finalSize);
    }

    return (cachedImageID);
  }
/******************************************************************************
* Return the window for this MVI.
******************************************************************************/
  public MviWindow getWindow () {
    return (window);
  }
/******************************************************************************
* Shows the window if show is true, otherwise the window is hidden.
******************************************************************************/
  public void showWindow (boolean show) {

    if (window != null) {
      // The shown flag is recorded before the window is changed. The window is added to the
      // desktop again each time it is shown.
      windowShown = show;
      if (show) {
              imageWorkspace.getDesktop ().add (window, new Integer (JLayeredPane.PALETTE_LAYER.intValue () - 1));
              window.setVisible (true);
              window.moveToFront ();
            }
      else
        window.setVisible (false);
    }
  }
/******************************************************************************
* Returns a list of slides linked to slide in the east and west directions.
******************************************************************************/
  public Vector getLateralSlides (MultiviewImageSlide slide) {
    Vector v = new Vector ();
    MultiviewImageSlide imageSlide;

    imageSlide = slide.getSlide (MultiviewImageSlide.EAST);
    // The indexOf check stops the walk when slides link in a loop, so a circular row does not
    // cycle forever.
    while (imageSlide != null && v.indexOf (imageSlide) == -1) {
      v.addElement (imageSlide);
      imageSlide = imageSlide.getSlide (MultiviewImageSlide.EAST);
    }
    imageSlide = slide.getSlide (MultiviewImageSlide.WEST);
    while (imageSlide != null && v.indexOf (imageSlide) == -1) {
      v.addElement (imageSlide);
      imageSlide = imageSlide.getSlide (MultiviewImageSlide.WEST);
    }

    return (v);
  }
/******************************************************************************
* Return a reference to the edit panel.
******************************************************************************/
  public MviEditPanel getEditPanel () {
    return editPanel;
  }
/******************************************************************************
* If true, the Multiview Image Series window is visible; otherwise, it is
* not visible.
******************************************************************************/
  public boolean isWindowVisible () {
    return (windowShown);
  }
/******************************************************************************
* Specify if this is the active multiview image. The window visible
* is different from active.
******************************************************************************/
  public boolean isActive () {
    return active;
  }
}
