import java.util.Vector;

/**
 * <code>DescriptionLoader</code> is a <code>Thread</code> designed to
 * asynchronously load descriptions for a <code>GroupWorkspace</code>.
 */
public class DescriptionLoader extends Thread
{
  private boolean stillNeeded = true;
  private GroupWorkspace groupWorkspace;
  private Vector infos;

  /**
   * Constructor. Calls <code>Thread</code> constructor with String
   * ("DescriptionLoader") Identifier.
   *
   * @param groupWorkspace The <code>GroupWorkspace</code> requesting help
   * @param infos The <code>TrinityCollectionInfo</code>s for which we need
   * descriptions
   */
  public DescriptionLoader(GroupWorkspace groupWorkspace, Vector infos)
  {
    super("DescriptionLoader");
    this.groupWorkspace = groupWorkspace;
    this.infos = infos;
  }
  
  /**
   * Implementation of <code>run(),</code> required for a <code>Thread.</code>
   * Downloads the description when there is exactly one info, and passes
   * the result to the workspace if it is still needed.
   */
  public void run()
  {
    // Only a single info triggers a download. Zero or several infos send null along with the
    // count.
    if (infos.size() == 1)
    {
          TrinityCollectionInfo inf = groupWorkspace.downloadDescription
						                                                        ((TrinityCollectionInfo)infos.firstElement());
      // stillNeeded is checked after the download, so a loader cancelled during the download
      // discards its result.
      if ((inf != null) && stillNeeded)
        groupWorkspace.updateDescription(inf, infos.size());
    } 
    else if (stillNeeded)
        groupWorkspace.updateDescription(null, infos.size());
  }

  /**
   * Indicates whether or not the <code>DescriptionLoader</code> is
   * still needed; when not, <code>run()</code> does not update the workspace.
   */
  public synchronized void setStillNeeded(boolean stillNeeded)
  {
    this.stillNeeded = stillNeeded;
  }
}
