/**
 * ResultsProgressListener
 *
 * Interface to be implemented by classes that supply feedback about the progress of
 * getting a result file (such as a HTTP download, or a database scroll result).  This 
 * interface lets the ResultsProgressPanel (or any other object) monitor progress of 
 * result loading without having to know how the result loader works.
 *
 */
interface ResultsProgressListener {
  /** Set the result counts.  Tells how many items are in the result.
    */
  public void setResultCounts(int start, int end);

  /** Called when the result file has been fully downloaded and is now (almost) ready to use.
    */
  public void resultLoadComplete();

  /** Called after the result loading server is contacted.
    * @param found Whether or not any results were found.
    */
  public void serverContacted(boolean found);

  /** Set the number of the current result.  Will be called prior to each item of the result */
  public void setResultProgress(int i);

  /** Get the group information for the group that is searching.  
    * Can be used to get the trinity collection info from for e.g. host name.
    */
  public GroupInformation getGroupInfo();
  
  /** Called if retrieval of large number of results is interrupted; 
    * called after setResultCounts and setResultProgress
    */
  public void resultLoadFailed();
  
  /** Called when a new page is gathered.
    */
  public void findingPage();
  
}//ResultsProgressListener
