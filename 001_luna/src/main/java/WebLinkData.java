/*
 * Adds a web address to link data; the address starts null and is set by the four-argument
 * constructor, the setter or the copy constructor.
 */
import java.awt.Rectangle;

/** Data describing a web link on an image.
*/
class WebLinkData extends LinkData {
    public String webAddress = null;

    /**
     * Keeps serialized forms compatible; changing it breaks reading previously stored instances.
     */
    static final long serialVersionUID = 3742658726117753620L;
    
    public WebLinkData(CollectionKey key, int objectID, long imageID) {
	super(key, objectID, imageID);
    }
    public WebLinkData(CollectionKey key, int objectID, long imageID, Rectangle region) {
	super(key, objectID, imageID, region);
    }
    public WebLinkData(CollectionKey key, int objectID, 
		       long imageID, String webAddress) {
	super(key, objectID, imageID);
	this.webAddress = webAddress;
    } 
    /**
     * WebLink keeps such a copy as its backup to restore on rollback; authorship info is rebuilt
     * rather than shared.
     */
    public WebLinkData(WebLinkData linkData) 
    {
	super( linkData, linkData.getObjectID(), linkData.getImageID(), 
	       linkData.getRegion(), linkData.getColor(), linkData.getSaveLocation(), 
	       linkData.getGroupName(), linkData.getGroupCodeKey(), new LinkAuthorshipInfo(linkData.getAuthorshipInfo()) );

	this.webAddress = linkData.webAddress;
    }
    public void setWebAddress(String webAddress) {
	this.webAddress = webAddress;
    }
    public String getWebAddress() {
	return webAddress;
    }
}
