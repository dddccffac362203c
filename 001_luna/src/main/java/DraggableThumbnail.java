/*
 * Captures a group thumbnail's state for dragging: the constructor copies its identifiers, media
 * type, locale and multiview and multipage flags at that moment, while the label and information
 * array are shared references to the source's objects. It serves as an ObjectKey whose key string
 * names institution, collection and VC IDs.
 */
import java.util.Locale;

import javax.swing.JLabel;

public class DraggableThumbnail implements ObjectKey
{
	public String 						institutionID;
	public String 						collectionID;
	public String							vcID;
	public long 							imageID;
	public int								objectID;
	public String[] 					imageInformation;
	public String 						imageToLoad;
	public JLabel 						thumbnail; 
	public int 								mediaType;
	public Locale 						thumbLocale;
	public boolean						hasMultiview = false;
	public boolean						hasMultipage = false;
	public int						 		originGroupID;
	public GroupWindow 				gw;
	
	public String getInstitutionID() { return institutionID; }
	public boolean isMultiview() { return hasMultiview; }

	public DraggableThumbnail(GroupThumbnail GT)
	{
		gw = 									GT.getGroupWindow();
		imageID = 						GT.getImageID();
		objectID = 						GT.getObjectID();
		originGroupID = 			GT.getGroupID();
		institutionID 		= 	GT.getInstitutionID();
		collectionID = 				GT.getCollectionID();
		vcID = GT.getVCID();
		mediaType = 					GT.getMediaType();
		imageInformation = 		GT.imageInformation;
		thumbnail = 					GT.thumbnail;
		imageToLoad = 				GT.imageToLoad;
		thumbLocale = 				GT.getThumbnailLocale();
		if (GT.isMultiview())
			hasMultiview = true;
		if (GT.isMultipage())
			hasMultipage = true;
	}

	public int getMediaType() { return mediaType; }
	public boolean isMultipage() { return hasMultipage; }
	
	public String toKeyString()
	{
		return "[InstID: "+getInstitutionID()+", CollID: "+getCollectionID()+", VCID: "+getVCID()+"]";
	}
	
	public int getObjectID()
	{
		return objectID;
	}
	
	public long getImageID()
	{
		return imageID;
	}
	
	public String getVCID()
	{
		// A null VC ID is replaced by "NA" and stored, so toKeyString and later calls never see
		// null.
		if (vcID == null)
		  vcID = "NA";
		return vcID;
	}
	
	public String getCollectionID()
	{
	 	return collectionID;
	 	
	}
}
