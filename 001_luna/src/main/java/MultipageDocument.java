/*
 * Shows one multipage document as a minimized thumbnail window and a row of image viewers tiled
 * across the workspace desktop, and moves that row through the pages when remote-control commands
 * arrive. actionPerformed turns each command string into an int code for advanceTo. advanceTo and
 * moveTo both close the current viewers, call redetermineOpenImages for the new page, ask the
 * workspace to load images, and then refresh the remote buttons and thumbnail highlights.
 * redetermineOpenImages rewrites pagesToView and mpdImageViewers, and the later steps read them.
 * Closing goes ahead only once the mpdClosing flag is set.
 */
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;

public class MultipageDocument implements ActionListener {

  public static final ImageIcon PASSIVE_PLAY_MPD_ICON = InsightConstants.main.createImage("images/passive-play-mpd.gif");
  public static final ImageIcon ROLLOVER_PLAY_MPD_ICON = InsightConstants.main.createImage("images/rollover-play-mpd.gif");
  public static final String CLOSE_COMMAND = "mpd-window-close";
  public static final String RESTORE_COMMAND = "mpd-window-restore";

  public static final String MPD_ICON_COMMAND = "mpd-icon-command";
  public static final String HIER1_BEG_COMMAND = "mpd-remote-move-hier1-beg";
  public static final String HIER1_END_COMMAND = "mpd-remote-move-hier1-end";
  public static final String HIER2_BEG_COMMAND = "mpd-remote-move-hier2-beg";
  public static final String HIER2_END_COMMAND = "mpd-remote-move-hier2-end";
  public static final String HIER3_BEG_COMMAND = "mpd-remote-move-hier3-beg";
  public static final String HIER3_END_COMMAND = "mpd-remote-move-hier3-end";
  public static final String REMOTE_MINIMIZE = "mpd-remote-minimize-maximize";

  /**
   * Codes passed to advanceTo, one per navigation command; each code matches exactly one branch
   * there.
   */
  public static final int HIER1_BEG = 0;
  public static final int HIER1_END = 1;
  public static final int HIER2_BEG = 2;
  public static final int HIER2_END = 3;
  public static final int HIER3_BEG = 4;
  public static final int HIER3_END = 5;

  /**
   * The fewest tiles the desktop width is split into, so a single page takes at most half the
   * width.
   */
  public static int MINIMUM_PAGES_PER_VIEW = 2;

  private GroupWindow groupWindow;
  private MultipageDocumentSeries mpdSeries;
  private ImageWorkspace imageWorkspace;
  private MultiGroupInformation multiGroupInfo;
  private MpdViewer mpdViewer;
  private MpdWindow mpdWindow;
  /**
   * One slot per page in the current row; redetermineOpenImages replaces the whole array, and a
   * slot stays null when its page has no image files.
   */
  private MpdImageViewer[] mpdImageViewers = new MpdImageViewer[MINIMUM_PAGES_PER_VIEW];

  private ZoomLens mpdZoomLens;
  private LookAheadCache lookAheadCache;
  private JDesktopPane parentPane;
  private StatusBar statusBar;
  private MpdRemoteControl mpdRemoteControl;
  private boolean windowShown = false;
  private boolean allPagesLoaded = false;
  private boolean mpdClosing = false;
  /**
   * One MpdThumbnail per page in document order, taken from mpdViewer in the constructor; the
   * indices in pagesToView point into this list.
   */
  private Vector thumbnails = new Vector();
  private Vector keepCachingIDs = new Vector();
  private boolean active = false;

  /**
   * Ascending thumbnail indices of the pages in the current row, rebuilt by redetermineOpenImages;
   * navigation reads its first and last entries.
   */
  private int[] pagesToView = null;

  // Viewing resolution for all multi-page image viewers in an mpd (currently unused).
  private int desiredResolution = CollectionConfiguration.DEFAULT_VIEW_RESOLUTION;

  public boolean isWindowShown() {
    return (windowShown);
  }

  public void setAllPagesLoaded(boolean allPagesLoaded) {
    this.allPagesLoaded = allPagesLoaded;
  }

  public boolean areAllThumbnailsLoaded() {
    return(allPagesLoaded);
  }

  public void allThumbnailsLoaded() {
    allPagesLoaded = true;
  }

  public boolean isReadOnly() {
    return (mpdSeries.isReadOnly());
  }

  public void setMpdClosing(boolean mpdClosing) {
    this.mpdClosing = mpdClosing;
  }

  /**
   * Builds a viewer over the thumbnail's image files, opened at resolution index imageIndex, and
   * registers the control panel thumbnail as a listener. The caller must still position the viewer
   * and add it to the desktop, as redetermineOpenImages does.
   */
  public MpdImageViewer addMpdImageViewer(MpdThumbnail thumbnail, int imageIndex, Dimension size) {

    debugOut("Did you get to here? addMpdImageViewer 1a");

    Vector imageFiles = thumbnail.getImageDetails().imageFiles;
    MpdImageViewer viewer = new MpdImageViewer(thumbnail, imageFiles, imageIndex, size, imageWorkspace.getControlPanel(), imageWorkspace.getDesktop(), this);

    debugOut("Did you get to here? addMpdImageViewer 2");
    viewer.addMediaViewerListener(imageWorkspace.getControlPanel().getThumbnail());
    // Add the large thumbnail frame as a listener as well
    viewer.addMediaViewerListener(imageWorkspace.getLargeThumbnailFrame().getThumbnail());
    debugOut("Did you get to here? addMpdImageViewer 3");
    return(viewer);
  }

  public MpdViewer getMpdViewer() {
    return(mpdViewer);
  }

  /**
   * Computes six enable flags for the remote's navigation buttons, all on by default. The first
   * three go off when the row starts at page 0, and the last three when it ends at the final
   * thumbnail. Flag 1 also goes off when the first shown page has no previous section, and flag 4
   * when it has no next one. pagesToView and mpdRemoteControl must already be set.
   */
  protected void updateActiveButtons() {
    int[] pagesToView = this.pagesToView;
    boolean[] buttonStates = new boolean[6];
    for (int i = 0; i < buttonStates.length; i++) {
      buttonStates[i] = true;
    }

    debugOut("NullPointer test 1");

    if(pagesToView[0] == 0) {
      buttonStates[0] = false;
      buttonStates[1] = false;
      buttonStates[2] = false;
    }

    debugOut("NullPointer test 2");

    if(pagesToView[pagesToView.length - 1] == thumbnails.size() - 1) {
      buttonStates[3] = false;
      buttonStates[4] = false;
      buttonStates[5] = false;
    }

    debugOut("NullPointer test 3");

    MultipageDocumentPage currentPage = ((MpdThumbnail)thumbnails.elementAt(pagesToView[0])).getPage();
    if(currentPage.getPreviousSection() == null)
      buttonStates[1] = false;
    if(currentPage.getNextSection() == null)
      buttonStates[4] = false;

    debugOut("NullPointer test 4");

    mpdRemoteControl.updateNavigationButtons(buttonStates);
  }

  /**
   * Each branch picks a new page, closes the current viewers and rebuilds the row around that page
   * with redetermineOpenImages. It then has the workspace load images before refreshing the
   * buttons and highlights.
   */
  public void advanceTo(int command) {
    // Keep the pages shown before moving so their thumbnails can be deselected
    int[] pagesToView = this.pagesToView;
    if(command == HIER1_BEG) {
      for (int i = 0; i < mpdImageViewers.length; i++) {
        MpdImageViewer viewer = mpdImageViewers[i];

        if(viewer != null) {
        }
        imageWorkspace.getOpenImages().removeElement(mpdImageViewers[i]);
        // Null slots left by pages without images are skipped.
        if(viewer != null) viewer.close();
      }
      int newView = 0;

      redetermineOpenImages(newView);

      imageWorkspace.loadNextImage();
      updateActiveButtons();
      updateThumbnailSelections(this.pagesToView[0], pagesToView);
    }

    // Moves to the previous section of the first shown page; when there is none it returns before
    // closing anything, so the current row stays open.
    if(command == HIER2_BEG) {
      int pageToViewIndex = -1;
      int currentPageIndex = pagesToView[0];
      MpdThumbnail tn = (MpdThumbnail)thumbnails.elementAt(currentPageIndex);
      MultipageDocumentPage currentPage = tn.getPage();
      MultipageDocumentPage pageToView = currentPage.getPreviousSection();

      if(pageToView == null) // You're at the top level now
        return;

      debugOut("pageToView is: " + pageToView);

      for (int i = 0; i < mpdImageViewers.length; i++) {
        MpdImageViewer viewer = mpdImageViewers[i];
        if(viewer != null) {
        }
        imageWorkspace.getOpenImages().removeElement(mpdImageViewers[i]);
        if(viewer != null) viewer.close();
      }

      // Pages are matched by position among the thumbnails, so the section page's index here is
      // its thumbnail index; -1 means the page is not among the thumbnails, and no row is built
      // for it.
      Vector pages = new Vector();
      for (int i = 0; i < thumbnails.size(); i++) {
        pages.addElement(((MpdThumbnail)thumbnails.elementAt(i)).getPage());
      }
      pageToViewIndex = pages.indexOf(pageToView);

      debugOut("pageToViewIndex = " + pageToViewIndex);

      if(pageToViewIndex >= 0) {
        redetermineOpenImages(pageToViewIndex);
        imageWorkspace.loadNextImage();
      }

      updateActiveButtons();
      updateThumbnailSelections(this.pagesToView[0], pagesToView);
    }

    // Steps back one page from the start of the row, clamped at 0. For example, a row starting at
    // page 3 asks for page 2, and redetermineOpenImages may then pull in earlier pages that carry
    // links.
    if(command == HIER3_BEG) {
      int newCurrentPageIndex = pagesToView[0] - 1;

      if(newCurrentPageIndex <= 0)
        newCurrentPageIndex = 0;

      for (int i = 0; i < mpdImageViewers.length; i++) {
        MpdImageViewer viewer = mpdImageViewers[i];
        if(viewer != null) {
        }
        imageWorkspace.getOpenImages().removeElement(mpdImageViewers[i]);
        if(viewer != null) viewer.close();
      }

      redetermineOpenImages(newCurrentPageIndex);
      imageWorkspace.loadNextImage();
      updateActiveButtons();
      updateThumbnailSelections(this.pagesToView[0], pagesToView);
    }


    // Jumps past the current linked group: if the row starts at page 4 and that page links to one
    // more page, the new page is 4 + 1 + 1 = 6.
    if(command == HIER3_END) {

      for (int i = 0; i < mpdImageViewers.length; i++) {
        MpdImageViewer viewer = mpdImageViewers[i];
        if(viewer != null) {
        }
        imageWorkspace.getOpenImages().removeElement(mpdImageViewers[i]);
        if(viewer != null) viewer.close();
      }

      MpdThumbnail tn = (MpdThumbnail)thumbnails.elementAt(pagesToView[0]);
      MultipageDocumentPage currentPage = tn.getPage();
      redetermineOpenImages(pagesToView[0] + currentPage.getLinkCount() + 1);
      imageWorkspace.loadNextImage();
      updateActiveButtons();
      updateThumbnailSelections(this.pagesToView[0], pagesToView);
    }

    // Moves to the next section of the first shown page, which is located among the thumbnails the
    // same way as for HIER2_BEG.
    if(command == HIER2_END) {

      for (int i = 0; i < mpdImageViewers.length; i++) {
        MpdImageViewer viewer = mpdImageViewers[i];
        if(viewer != null) {
        }
        imageWorkspace.getOpenImages().removeElement(mpdImageViewers[i]);
        if(viewer != null) viewer.close();
      }

      int pageToViewIndex = -1;
      int currentPageIndex = pagesToView[0];
      MpdThumbnail tn = (MpdThumbnail)thumbnails.elementAt(currentPageIndex);
      MultipageDocumentPage currentPage = tn.getPage();
      MultipageDocumentPage pageToView = currentPage.getNextSection();

      debugOut("pageToView is: " + pageToView);

      Vector pages = new Vector();
      for (int i = 0; i < thumbnails.size(); i++) {
        pages.addElement(((MpdThumbnail)thumbnails.elementAt(i)).getPage());
      }
      pageToViewIndex = pages.indexOf(pageToView);

      debugOut("pageToViewIndex = " + pageToViewIndex);

      if(pageToViewIndex >= 0) {
        redetermineOpenImages(pageToViewIndex);
        imageWorkspace.loadNextImage();
      }

      updateActiveButtons();
      // Passes the new first page so the selection test compares it with the old range.
      updateThumbnailSelections(this.pagesToView[0], pagesToView);
    }

    // Jumps to the last thumbnail; the backward walk in redetermineOpenImages then adds any
    // directly preceding pages that carry links.
    if(command == HIER1_END) {

      for (int i = 0; i < mpdImageViewers.length; i++) {
        MpdImageViewer viewer = mpdImageViewers[i];
        if(viewer != null) {
        }
        imageWorkspace.getOpenImages().removeElement(mpdImageViewers[i]);
        if(viewer != null) viewer.close();
      }

      redetermineOpenImages(thumbnails.size() - 1);
      imageWorkspace.loadNextImage();
      updateActiveButtons();
      updateThumbnailSelections(this.pagesToView[0], pagesToView);
      return;
    }
  }

  public JDesktopPane getParentPane() {
    return parentPane;
  }

  /**
   * Dispatches commands by their action command string. The close command sets mpdClosing first,
   * because closeMultipageDocument does nothing without it.
   */
  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    debugOut("Multi-page document received command: " + command);
    if(command.equals(CLOSE_COMMAND)) {
      setMpdClosing(true);
      closeMultipageDocument();
    }
    else if (command.equals(HIER1_BEG_COMMAND)) {
      advanceTo(HIER1_BEG);
    }
    else if(command.equals(HIER2_BEG_COMMAND)) {
      advanceTo(HIER2_BEG);
    }
    else if(command.equals(HIER3_BEG_COMMAND)) {
      advanceTo(HIER3_BEG);
    }
    else if(command.equals(HIER3_END_COMMAND)) {
      advanceTo(HIER3_END);
    }
    else if(command.equals(HIER2_END_COMMAND)) {
      advanceTo(HIER2_END);
    }
    else if(command.equals(HIER1_END_COMMAND)) {
      advanceTo(HIER1_END);
    }
    else if (command.equals(REMOTE_MINIMIZE)) {
    }
  }

  public MultiGroupInformation getMultiGroupInfo() {
    return multiGroupInfo;
  }

  public StatusBar getStatusBar() {
    return(statusBar);
  }

  /**
   * Moves the thumbnail highlight to a new row. It acts only when currentPage is a valid thumbnail
   * index that lies outside the old range pages, or when there is no old range. In that case every
   * old page is deselected, and numTilesShown thumbnails starting at currentPage, capped at the
   * thumbnail count, are passed to the viewer as selected. For example, old pages [0,1] with
   * currentPage 2 and one tile deselect 0 and 1 and select 2, while currentPage 1 changes nothing.
   */
  protected void updateThumbnailSelections(int currentPage, int[] pages, int numTilesShown) {
    if((pages == null || (currentPage < pages[0] || currentPage > pages[pages.length - 1])) && (currentPage >= 0 && currentPage < thumbnails.size())) {
      if(pages != null) {
        for (int i = 0; i < pages.length; i++) {
          int pageToDeSelect = pages[i];
          MpdThumbnail tn = (MpdThumbnail)thumbnails.elementAt(pageToDeSelect);
          tn.select(false);
          tn.drawSelected(false, true);
        }
      }

      for (int i = currentPage; i < (currentPage + numTilesShown) && i < thumbnails.size(); i++) {
        MpdThumbnail tn = (MpdThumbnail)thumbnails.elementAt(i);

        getMpdViewer().thumbnailSelected(tn, false);
      }

    }
  }

  public MultipageDocumentSeries getMpdSeries() {
    return mpdSeries;
  }

  public ZoomLens getZoomLens() {
    return mpdZoomLens;
  }

  protected MpdRemoteControl getRemote() {
    return(getRemote(parentPane, statusBar));
  }

  /**
   * Creates the remote on the first call once a desktop pane argument and a held status bar are
   * both present. Later calls return the same instance, and the result is null if either was
   * missing.
   */
  public MpdRemoteControl getRemote(JDesktopPane parentPane, StatusBar statusBar) {
    if(mpdRemoteControl == null && parentPane != null && this.statusBar != null)
      mpdRemoteControl = new MpdRemoteControl(this);
    return(mpdRemoteControl);
  }

  public void changed() {
    mpdSeries.changed();
  }

  /**
   * Removes the closed viewer's entry from the workspace's open images by matching the OpenImage's
   * mediaViewer. When no entries remain, the reference thumbnails and the control panel are told
   * that nothing is shown and the status text is cleared. If the document is closing,
   * closeMultipageDocument runs afterwards.
   */
  public void memberImageViewerClosing(MpdImageViewer viewer) {
    for (int i = 0; i < imageWorkspace.getOpenImages().size(); i++) {
      if(((OpenImage)imageWorkspace.getOpenImages().elementAt(i)).mediaViewer == viewer) {
        imageWorkspace.getOpenImages().removeElementAt(i);
        break;
      }
    }

    if(imageWorkspace.getOpenImages().size() > 0) {
      for (int i = 0; i < imageWorkspace.getOpenImages().size(); i++) {
        OpenImage iminf = (OpenImage)imageWorkspace.getOpenImages().elementAt(i);
      }
    }
    else {
      for (int i = 0; i < imageWorkspace.getReferenceThumbnails().size(); i++) {
        ControlPanelThumbnail crt = (ControlPanelThumbnail) imageWorkspace.getReferenceThumbnails().elementAt(i);
        crt.clearView();
      }
      imageWorkspace.getControlPanel().allMediaViewersClosed();
      imageWorkspace.getStatusBar().updateStatus("");
    }

    if(mpdClosing)
      closeMultipageDocument();
  }

  /**
   * The link count of the new first page decides how many thumbnails to highlight; for example, a
   * page linked to two others gives three tiles.
   */
  protected void updateThumbnailSelections(int currentPage, int[] pages) {
    if(thumbnails == null)
      thumbnails = mpdViewer.getThumbnails();
    updateThumbnailSelections(currentPage, pages, ((MpdThumbnail)(thumbnails.elementAt(currentPage))).getPage().getLinkCount() + 1);
  }

  /**
   * Shows or hides the remote to match the active state and, on activation, registers this
   * document with the remote manager. mpdRemoteControl must already exist, through getRemote or
   * setMpdRemoteControl.
   */
  public void setActive(boolean active) {
    this.active = active;
    if(active) {
      imageWorkspace.getRemoteManager().setActiveMultipageDocument(this);
      mpdRemoteControl.setVisible(true);
    }
    else {
      mpdRemoteControl.setVisible(false);
    }

    if(mpdWindow != null)
      mpdWindow.setActive(active);
  }

  public ImageWorkspace getImageWorkspace() {
    return(imageWorkspace);
  }

  public boolean hasChanged() {
    return(mpdSeries.hasChanged());
  }

  /**
   * Setup order matters: the thumbnail viewer is populated before thumbnails is read, and
   * thumbnails must be set before redetermineOpenImages(0) lays out the first row. The minimized
   * window sits on the layer just below JLayeredPane.PALETTE_LAYER, so palette-layer components
   * stay above it. Passing null as the old range makes updateThumbnailSelections highlight the
   * first row unconditionally.
   */
  public MultipageDocument(MultipageDocumentSeries mpdSeries, ImageWorkspace imageWorkspace, GroupWindow groupWindow) {
    this.mpdSeries = mpdSeries;
    this.imageWorkspace = imageWorkspace;
    this.parentPane = imageWorkspace.getDesktop();
    this.statusBar = imageWorkspace.getStatusBar();
    this.multiGroupInfo = groupWindow.getMultiGroupInfo();

    debugOut("mpdSeries is this: " + mpdSeries);

    mpdViewer = new MpdViewer(this, mpdSeries);
    mpdViewer.populate();
    mpdWindow = new MpdWindow(parentPane, this, statusBar);
    mpdWindow.toFront();
    mpdWindow.minimize();
    imageWorkspace.getDesktop().add(mpdWindow, new Integer(JLayeredPane.PALETTE_LAYER.intValue() - 1));

    thumbnails = mpdViewer.getThumbnails();

    pagesToView = new int[1];
    pagesToView[0] = 0;
    redetermineOpenImages(0);
    updateThumbnailSelections(0, null);
    mpdZoomLens = new ZoomLens(this);
  }

  public static void debugOut(String debugStr) {
    debugOut(debugStr, 2);
  }
  public static void debugOut(String debugStr, int level) {
    Debug.debugOut("MultipageDocument: " + debugStr, level);
  }


  public boolean isMpdClosing() {
    return(mpdClosing);
  }

  public void setMpdRemoteControl() {
    mpdRemoteControl = new MpdRemoteControl(this);
  }

  /**
   * Works out which pages form the row for currentPageIndex and opens a viewer for each. The row
   * is that page plus its getLinkCount() following pages, extended backwards over each directly
   * preceding page whose link count is non-zero. The sorted result becomes pagesToView, and the
   * earliest page's link count sets how many viewers open. For example, if page 0 links to one
   * page and page 1 has no links, asking for page 1 adds 1, walks back to add 0, and shows pages 0
   * and 1. Callers close the old viewers first.
   */
  public void redetermineOpenImages(int currentPageIndex) {
    int pageToViewIndex = currentPageIndex;
    Vector pagesToDisplay = new Vector();
    boolean keepGoing = true;
    MpdThumbnail tn = null;
    MultipageDocumentPage currentPage = null;
    int linkCount = ((MpdThumbnail)thumbnails.elementAt(pageToViewIndex)).getPage().getLinkCount();
    for (int i = 0; i <= linkCount; i++) {
      pagesToDisplay.addElement(new MutableInteger(pageToViewIndex + i));
    }

    // Walk back over the preceding pages that are linked to further pages
    int currentPageNumber = currentPageIndex;
    keepGoing = true;
    while(keepGoing) {
      currentPageNumber -= 1;
      if(currentPageNumber < 0) {
        keepGoing = false;
        continue;
      }

      tn = (MpdThumbnail)thumbnails.elementAt(currentPageNumber);
      currentPage = tn.getPage();
      if(currentPage.getLinkCount() != 0) {
        pagesToDisplay.addElement(new MutableInteger(currentPageNumber));
      }
      else {
        keepGoing = false;
        continue;
      }
    }

    // Sorting puts the earliest page first, because the backward walk adds pages in descending
    // order after the ascending forward ones.
    Vector sortedPages = new Vector();

    sortedPages = ComparableObjectsSorter.mergeSort(pagesToDisplay);

    pagesToView = new int[sortedPages.size()];
    for (int i = 0; i < pagesToView.length; i++) {
      MutableInteger mi = (MutableInteger)sortedPages.elementAt(i);
      pagesToView[i] = mi.getValue();
    }

    pageToViewIndex = currentPageIndex;
    if(pagesToView != null && pagesToView.length > 0)
      pageToViewIndex = pagesToView[0];
    int linkCount2 = ((MpdThumbnail)thumbnails.elementAt(pageToViewIndex)).getPage().getLinkCount();

    // The tile count is at least MINIMUM_PAGES_PER_VIEW, so the width is never split more coarsely
    // than into halves.
    int multipleViewCount = Math.max(MINIMUM_PAGES_PER_VIEW, linkCount2 + 1);

    mpdImageViewers = new MpdImageViewer[linkCount2 + 1];

    for (int i = 0; i < (linkCount2 + 1); i++) {
      if(pagesToView[i] < thumbnails.size()) {
      Dimension parentSize = new Dimension(imageWorkspace.getDesktop().getSize());
      // Tile i covers the i-th equal slice of the desktop width and its full height; with a
      // 1200x800 desktop and two tiles, tile 1 starts at x=600 and is 600x800.
      Rectangle sizingTool = new Rectangle(i * parentSize.width / multipleViewCount, 0, parentSize.width / multipleViewCount, parentSize.height);
      Dimension imageDimension = new Dimension(0, 0);

      debugOut("sizingTool: " + sizingTool.toString());

      MpdThumbnail tn2 = (MpdThumbnail)thumbnails.elementAt(pagesToView[i]);
      Vector imageFiles = tn2.getImageDetails().imageFiles;
      int resolution = 0;
      int imageFilesSize = imageFiles.size();
      int sizingToolWidth = sizingTool.width;
      int sizingToolHeight = sizingTool.height;
      // Pages without image files get no viewer and leave their slot null.
      if(!(imageFiles.size() > 0 && imageFiles != null)) {
        continue;
      }
      else {
        keepGoing = true;

        // Step up through the resolutions until one no longer fits inside the tile
        while(keepGoing) {
          imageDimension = new Dimension(((ImageFile)imageFiles.elementAt(resolution)).imageSize);
          // Stops at the first image size that is not strictly smaller than the tile in both
          // dimensions, or at the last entry. The chosen size can therefore be larger than the
          // tile, and it is scaled down below.
          if(imageDimension.width < sizingToolWidth && imageDimension.height < sizingToolHeight && resolution < imageFilesSize - 1) {
            resolution += 1;
          }
          else {
            keepGoing = false;
          }
        }

        debugOut("Resolution is: " + resolution);
        debugOut("ImageFile after resolution reset is: " + ((ImageFile)imageFiles.elementAt(resolution)).imageSize);
        // Fits the image to the tile while keeping its aspect ratio: clamp the width, derive the
        // height, clamp the height, then derive the width. For example, a 600x800 tile and a
        // 1200x1600 image give ratio 0.75, then width 600, height 800 and width 600 again.
        double ratio = (double)imageDimension.width / imageDimension.height;
        debugOut("ratio is: " + ratio);
        if(imageDimension.width > sizingToolWidth)
          imageDimension.width = sizingToolWidth;
        imageDimension.height = (int)(imageDimension.width / ratio);
        debugOut("imageDimension.width is: " + imageDimension.width + " imageDimension.height is: " + imageDimension.height);
        if(imageDimension.height > sizingToolHeight)
          imageDimension.height = sizingToolHeight;
        imageDimension.width = (int)(imageDimension.height * ratio);
        debugOut("imageDimension.width is: " + imageDimension.width + " imageDimension.height is: " + imageDimension.height);
        debugOut("ImageFile after resolution reset just befor addMpdImageViewer is: " + ((ImageFile)imageFiles.elementAt(resolution)).imageSize);
      }

      MpdImageViewer mt = addMpdImageViewer(tn2, resolution, imageDimension);

      mpdImageViewers[i] = mt;

      debugOut("mt is: " + mt);

      // Records the viewer in the workspace's open images so memberImageViewerClosing can find and
      // remove it later.
      OpenImage oi = new OpenImage();
      oi.objectID = tn2.getObjectID();
      oi.imageID = tn2.getImageID();
      oi.mediaViewer = mt;
      imageWorkspace.getOpenImages().addElement(oi);
      debugOut("Adding to IW media: " + mt.getImageID());

      // Place the viewer in its tile, centred vertically
      mt.setLocation(i * parentSize.width / multipleViewCount, parentSize.height / 2 - imageDimension.height / 2);
      mt.setSize(imageDimension.width, imageDimension.height);
      debugOut("About to add to the imageWorkspace?");
      imageWorkspace.getDesktop().add(mt);

      debugOut("Does it get to the ImageWorkspace?");

      debugOut("ImageFile after resolution reset at end of method is: " + ((ImageFile)imageFiles.elementAt(resolution)).imageSize);
    }
    }
  }

  public MpdImageViewer[] getMpdImageViewers() {
    return(mpdImageViewers);
  }

  public MpdWindow getMpdWindow() {
    return(mpdWindow);
  }

  /**
   * Finds the thumbnail's page in the series' page list and uses that position as the thumbnail
   * index, so both lists must be in the same order.
   */
  public void moveTo(MpdThumbnail page) {
    int indexToMoveTo = 0;
    Vector pages = mpdSeries.getPages();
    if(pages != null) {
      indexToMoveTo = pages.indexOf(page.getPage());
      moveTo(indexToMoveTo);
    }
  }

  /**
   * Rebuilds the row around pageIndex the same way advanceTo does; pages keeps the old row for the
   * highlight change.
   */
  protected void moveTo(int pageIndex) {
    int pageToViewIndex = pageIndex;

    int[] pages = this.pagesToView;

    for (int i = 0; i < mpdImageViewers.length; i++) {
      MpdImageViewer viewer = mpdImageViewers[i];
      if(viewer != null) {
      }
      imageWorkspace.getOpenImages().removeElement(mpdImageViewers[i]);
      if(viewer != null) viewer.close();
    }

    redetermineOpenImages(pageToViewIndex);
    imageWorkspace.loadNextImage();
    updateActiveButtons();
    updateThumbnailSelections(pagesToView[0], pages);
  }

  /**
   * Tears the document down only while mpdClosing is set. It hides the remote, shows a temporary
   * closing message across two thirds of the status bar width and forces a status bar repaint. It
   * then closes every viewer and the window and unregisters from the workspace before restoring
   * the normal status.
   */
  public void closeMultipageDocument() {
    if(mpdClosing) {
      debugOut("Close multipage document.");
      imageWorkspace.showRemote(false);
      // The message comes from the resource bundle when that option is on; otherwise the literal
      // text is used.
      if(InsightConstants.USE_RESOURCE_BUNDLE) {
        ResourceBundleString[] rbs = new ResourceBundleString[1];
        rbs[0] = new KeyString(InsightResourceBundle.CLOSING_MPD);

        imageWorkspace.getStatusBar().tempStatus(rbs, (imageWorkspace.getStatusBar().getWidth() * 2) / 3, CollectionConfiguration.HIGHLIGHT_COLOR);
      }
      else {
        imageWorkspace.getStatusBar().tempStatus("Closing multi-page document...", (imageWorkspace.getStatusBar().getWidth() * 2) / 3, CollectionConfiguration.HIGHLIGHT_COLOR);
      }
      imageWorkspace.getStatusBar().forceRepaint();

      for (int i = 0; i < mpdImageViewers.length; i++) {
        if(mpdImageViewers[i] != null) mpdImageViewers[i].close();
      }

      if(mpdWindow != null)
        mpdWindow.closeWindow();
      imageWorkspace.removeMultipageDocument(this);
      imageWorkspace.getStatusBar().refreshRealStatus();
    }
  }

  public boolean isActive() {
    return(active);
  }
}
