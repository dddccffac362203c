/**
 * Tracks paging over a result list in fixed pages of 50: the current page, its zero-based start,
 * its length and the total page count. markPagePosition is the usual entry point; it stores the
 * count, recomputes the pages and selects the page holding a position.
 */
class GroupWindowPagePosition
{
  protected int resultCount = 0;
  protected int start = 0;
  protected int length = 50;
  protected int page = 1;
  protected int totalPages = 1;

  public GroupWindowPagePosition()
  {
  }

  public int getPageCount()
  {
    return getPageCount(false);
  }

  public int getPageCount(boolean recalculate)
  {
    if (recalculate)
    {
      // Example: 120 results give 2 full pages plus 1 partial page, so 3; 0 results give 0 pages.
      totalPages = this.getResultCount() / 50;
      if (this.getResultCount()%50 > 0)
        totalPages++;
    }
    return totalPages;
  }

  public int getStart()
  {
    return start;
  }

  public int getPageNumber()
  {
    return page;
  }

  public int getPagePosition(int page)
  {
    // A page beyond the cached count maps to position 0, as page 1 does.
    if (page > getPageCount())
      return 0;
    else if (page > 1)
      return 50 * (page-1);
    return 0;
  }

  public static int getPageNumber(int pos)
  {
    if (pos >= 0)
      return (pos / 50) + 1;
    return 1;
  }

  public void setPage(int page)
  {
    if (page > 0 && page <= getPageCount())
    {
      start =  getPagePosition(page);
      this.page = page;
      // Example: page 3 of 120 results starts at 100 and is 20 long; full pages are capped at 50.
      length = getResultCount() - start;
      if (length > 50)
        length = 50;
    }
  }

  public void markPagePosition(int pos, int resultCount)
  {
    if (pos >= 0 && pos < resultCount)
    {
      this.resultCount = resultCount;
      getPageCount(true);
      setPage(getPageNumber(pos));
    }
  }

  public void clearCounts()
  {
    resultCount = 0;
    start = 0;
    length = 50;
    page = 1;
    totalPages = 1;
  }
  public int getPosition()
  {
    return start + 1;
  }

  public int getLength()
  {
    return length;
  }

  public void setResultCount(int resultCount)
  {
    this.resultCount = resultCount;
  }

  public int getResultCount()
  {
    return resultCount;
  }


  public static void debugOut(String what)
  {
    Debug.debugOut("GWPagePosition: "+what, 2);
  }

}
