/*
 * Looks up the image files for one image ID on its own thread and loads one resolution of that
 * image into the given viewer. It copies the institution, collection and virtual collection IDs
 * from the supplied key and passes itself as the key for the lookup. After storing the files and
 * numbering their levels in the viewer, it either hands a JTIP image to the viewer's virtual
 * viewport or starts a new ImageZoomer on the JPEG's URL.
 */
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JLabel;

class URLGatherer extends Thread implements CollectionKey{
	protected ImageViewer parentViewer;
	protected JLabel imageHolderToUpdate;
	protected long imageID;
	protected int loadResolution;
	protected String vcID;
	protected String collectionID;
	protected String institutionID;

	public String getInstitutionID(){ return institutionID; }
	public URLGatherer(ImageViewer parentViewer, JLabel imageHolderToUpdate, long imageID, CollectionKey ck){
		this(parentViewer, imageHolderToUpdate, imageID, ck, CollectionConfiguration.DEFAULT_VIEW_RESOLUTION);
	}
	public URLGatherer(ImageViewer parentViewer, JLabel imageHolderToUpdate, long imageID, CollectionKey ck, int loadResolution){
		super("URL Gatherer");
		this.parentViewer = parentViewer;
		this.imageHolderToUpdate = imageHolderToUpdate;
		this.imageID = imageID;
		this.institutionID = ck.getInstitutionID();
		this.collectionID = ck.getCollectionID();
		this.vcID = ck.getVCID();
		this.loadResolution = loadResolution;
	}
	public static void debugOut(String message){
		debugOut(message, 2);
	}
	public static void debugOut(String message, int debugLevel){
		Debug.debugOut("URLGatherer: "+message, debugLevel);
	}
	public String toKeyString(){
		return "[InstID: "+getInstitutionID()+", CollID: "+getCollectionID()+", VCID: "+getVCID()+"]";
	}
	/**
	 * Replaces a null vcID with "NA" and keeps it.
	 */
	public String getVCID(){
		if(vcID==null) vcID = "NA";
		return vcID;
	}
	public String getCollectionID(){ return collectionID; }
	public void run(){
		InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
        Vector v = isc.getImageFiles(imageID, this);
		// Connections are closed as soon as the file list arrives; the rest of run uses only the
		// returned vector.
		isc.closeConnections();
		parentViewer.imageFiles = new ImageFile[v.size()];
		v.copyInto(parentViewer.imageFiles);
		//number the available levels, starting from the last image file
		int levelNumber = 0;
		for(int cdx  = parentViewer.imageFiles.length-1; cdx>=0; cdx--){
			if(parentViewer.imageFiles[cdx] != null){
				parentViewer.imageLevels[cdx] = levelNumber;
				levelNumber++;
			}
		}
		// The length check keeps an oversized loadResolution from indexing past the array, and a
		// null entry at that position is refused too.
		if(loadResolution < parentViewer.imageFiles.length && parentViewer.imageFiles[loadResolution] != null){		
			ImageFile imageFile = parentViewer.imageFiles[loadResolution];
			if(imageFile.format == ImageFile.IMAGE_TYPE_JTIP){
				parentViewer.setJtipVirtualViewport((InsightJtipImage)imageFile);
			}else if(imageFile.format == ImageFile.IMAGE_TYPE_JPEG){
				try{
					// The previous zoomer is stopped before its replacement is created, so it does
					// not keep running beside the new one.
					if(parentViewer.imageZoomer != null){
						parentViewer.imageZoomer.stop();
					}
					// If the URL text is malformed, the exception is ignored after the old zoomer
					// has already been stopped, and imageZoomer still refers to that stopped
					// instance.
					parentViewer.imageZoomer = new ImageZoomer(parentViewer, parentViewer.getCachingID(),
						new URL(parentViewer.imageFiles[loadResolution].URL));
					parentViewer.imageZoomer.start();
				}catch(MalformedURLException e){}
			}else{
				debugOut("Unable to load image, image type not supported.");
			}
		}else{
			debugOut("The specified load resolution exceeds available image files.");
		}
	}
}
