/** Class that gets the result set from the document server in a new thread. */
class GroupWindowThumbGetter extends Thread
{
  /**
   * These are captured at construction and read in run on the new thread; the window's query
   * fields are read when run executes.
   */
  protected GroupWindow gw;
  protected ResultsController rc = null;
  protected int start;
  protected int length;

  /** The constructor for the GroupWindowThumbGetter.
   * @param gw The group window
   * @param rc The results controller
   * @param start The start thumbnail
   * @param length The number of thumbnails
   */
  public GroupWindowThumbGetter(GroupWindow gw, ResultsController rc, int start, int length)
  {
    super("GroupWindowThumbGetter");
    this.gw = gw;
    this.rc = rc;
    this.start = start;
    this.length = length;
  }

  public void run()
  {
    InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
    InsightSmartClientResults[] data = new InsightSmartClientResults[0];

    // The client is handed to the results controller before the fetch starts, so the controller
    // holds it for the whole fetch.
    rc.setISC(isc);

    // Keyword windows query by gw.keywords and others by gw.criteriaVector; in both cases the
    // server type chooses between getUcbThumbnails and getThumbnails, called with the same
    // arguments.
    if (gw.isKeywords())
    {
      if (InsightConstants.main.isUcbServer())
        data = isc.getUcbThumbnails(start, length,
                                  gw.informationFields,
                                  gw.sortFields,
                                  gw.keywords,
                                  gw.getGroupViewer().getThumbnailSize(),
                                  rc.getProgressListeners());
      else
        data = isc.getThumbnails(start, length,
                                  gw.informationFields,
                                  gw.sortFields,
                                  gw.keywords,
                                  gw.getGroupViewer().getThumbnailSize(),
                                  rc.getProgressListeners());
    }
    else
    {
      if (InsightConstants.main.isUcbServer())
        data = isc.getUcbThumbnails(start, length,
                                  gw.informationFields,
                                  gw.sortFields,
                                  gw.criteriaVector,
                                  gw.getGroupViewer().getThumbnailSize(),
                                  rc.getProgressListeners());
      else
        data = isc.getThumbnails(start, length,
                                  gw.informationFields,
                                  gw.sortFields,
                                  gw.criteriaVector,
                                  gw.getGroupViewer().getThumbnailSize(),
                                  rc.getProgressListeners());
    }
    int recordCount = isc.getRecordCount();
    // Only a window with no keywords and empty criteria records the count as completeGroup.
    if (!gw.isKeywords() && gw.criteriaVector.isEmpty())
      gw.completeGroup = recordCount;
    // The connection is closed before paging and population.
    isc.closeConnections();
    // The page position is updated from start and the record count before populate receives the
    // results; a start outside 0 to recordCount-1 leaves the previous paging in place.
    gw.getPagePosition().markPagePosition(start, recordCount);
    gw.populate(data);
  }
}
