import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 *  Downloads a JTIP image from the Insight Server in a background thread,
 *  sets it as the icon of a JLabel and notifies the SerialLoader and the
 *  ImageChangeListener when it's done.
 */
class JtipImageUpdater extends ImageUpdater implements CollectionKey {
	
	/** 
	 * CollectionKey variables
	 */
	
	protected String institutionID;
	
	protected String collectionID;
	
	protected String vcID;
	
	protected JLabel imageLabel;
	
	/**
	 * 0 marks an invalid id, and no download is started for it.
	 */
	protected long imageID = 0;
	
	protected SerialLoader toBeNotified = null;
	
	protected int scaleWidth = 0, scaleHeight = 0;
	
	protected int scaleMode = Image.SCALE_FAST;
	
	protected boolean scaleAfterLoad = false, calcScaleDim = false;
	
	/* the ideal size of the thumbnail */
    protected int scaleSize = 96;
    
    protected int width, height;

    protected InsightJtipImage jtipImage = null;

    protected int resolution = 0;
    
    protected Image theImage;
    
    protected ImageChangeListener listener = null;
    
    protected boolean stillNeeded = true;
	
	public  String getInstitutionID(){
		return  institutionID;
	}
	
	public Image getResultingImage() {
		return theImage;
	}
	
	/**
	 *  Creates a new image from the bytestream
	 */
	protected void createImage(InsightJtipTile newTile) {
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		theImage = toolkit.createImage(newTile.getJpegData());
        
        if (theImage != null) {
            
            width = theImage.getWidth(this);
            
            height = theImage.getHeight(this);
            
            if (InsightConstants.EXECUTING_ON_MACINTOSH) {
                toolkit.prepareImage(theImage, -1, -1, this);
            }
            
            if (width >= 0 && height >= 0) {
                updateImage();
            }
        }
        else {
            debugOut("Image '" + imageID + "' could not be created.");
        }
	}
	
	/**
	 *  Constructor
	 */
	public JtipImageUpdater(JLabel imageLabel, long imageID, CollectionKey collKey, 
            int resolution, SerialLoader toBeNotified, Dimension scaleDim,
            int scaleSize, int scaleMode) {
		
		this.imageLabel = imageLabel;
		this.imageID = imageID;
		this.institutionID = collKey.getInstitutionID();
		this.collectionID = collKey.getCollectionID();
		this.vcID = collKey.getVCID();
		this.resolution = resolution;
		this.toBeNotified = toBeNotified;
        this.scaleSize = scaleSize;
        this.scaleMode = scaleMode;
		
        if (scaleDim != null) {
            this.scaleWidth =  scaleDim.width;
            this.scaleHeight =  scaleDim.height;
            // A dimension of 0x0 turns scaling off; a -1 side keeps the aspect ratio in
            // getScaledInstance.
            this.scaleAfterLoad = this.scaleWidth != 0 || this.scaleHeight != 0;
        }

        // compute the thumbnail size after loading
        else {
            // With no explicit size, the thumbnail size is worked out from the image shape once
            // the image is loaded.
            this.calcScaleDim = scaleSize > 0;
        }

		if (imageID != 0) {
		    // The download starts inside the constructor, so subclasses and callers may see
		    // callbacks before construction has finished.
		    new Thread() { public void run() {
					downloadJtip(); } }.start();
		}
		else {
			debugOut("Invalid imageID: " + imageID);
		}
	}

    /**
	 *  Constructor
	 */
	public JtipImageUpdater(JLabel imageLabel, long imageID, CollectionKey collKey, 
            int resolution, SerialLoader toBeNotified, int scaleSize) {
		
        this(imageLabel, imageID, collKey, resolution, 
                toBeNotified, null, scaleSize, 
                Image.SCALE_FAST);
    }
    
    /**
     *  Constructor with scaling
     */
    public JtipImageUpdater(JLabel imageLabel, long imageID, CollectionKey collKey, 
            int resolution, int scaleSize) {

        this(imageLabel, imageID, collKey, resolution, null, null, scaleSize, Image.SCALE_FAST);
    }

    /**
	 *  Constructor
	 */
    public JtipImageUpdater(JLabel imageLabel, long imageID, CollectionKey collKey, 
				int resolution, SerialLoader toBeNotified, Dimension scaleDim) {
				
		this(imageLabel, imageID, collKey, resolution, toBeNotified, scaleDim, 0, Image.SCALE_FAST);
	}
    
    /**
     *  Constructor with scaling
     */
    public JtipImageUpdater(JLabel imageLabel, long imageID, CollectionKey collKey, 
				int resolution, Dimension scaleDim) {

        this(imageLabel, imageID, collKey, resolution, null, scaleDim, 0, Image.SCALE_FAST);
    }
    
	/**
	 *  Signals that the Image has been loaded.
	 */
	protected void jtipLoadFinished() {
	
		// Runs at most once because stillNeeded is cleared, so the SerialLoader is notified a
		// single time.
		if (toBeNotified != null && stillNeeded) {
			toBeNotified.finishedLoadingImage();
			toBeNotified.loadNextImage();
			stillNeeded = false;
		}
	}
    
    /**
     *  Register a listener for image changes
     */
    public void setImageUpdateListener(ImageChangeListener listener){
        this.listener = listener;
    }
    
    /**
     *  Return a null source image to the requester.  JtipUpdater does not have
     *  a source image for the JtipImages it retrieves
     */
    public Image getSourceImage() {
        return null;
    }

	/**
	 *  Finalizes the image load process.
	 */
	protected void updateImage() {
		
		// jtipLoadFinished below runs before the queued Runnable, so the loader is notified before
		// the icon is set.
		if (stillNeeded) {
		    
		    // Scale on a thread of its own, then set the icon on the AWT event thread.
		    SwingUtilities.invokeLater(new Runnable() {
		        boolean scaled = false;

		        public void run() {
		            
		            // Fit the longer side of the image to scaleSize
		            if (calcScaleDim && jtipImage != null && jtipImage.getImageSize() != null) {
		                // Example: with scaleSize 96, a 400x300 image gets a width of 96 and a
		                // height of -1, so the height follows the ratio, about 72.
		                if (jtipImage.getImageSize().width >= jtipImage.getImageSize().height) {
		                    scaleWidth = scaleSize;
		                    scaleHeight = -1;
		                }
		                else {
		                    scaleWidth = -1;
		                    scaleHeight = scaleSize;
		                }
		                scaleAfterLoad = true;
		            }
                    if (scaleAfterLoad && !scaled) {
		                if (SwingUtilities.isEventDispatchThread()) {
		                    new Thread(this, "JtipImageUpdater").start();
		                    return;
		                }
		                Image imageToScale = theImage;
		                
		                /* Scale the Image using the configured scale mode. */
		                Image newImage =
		                    theImage.getScaledInstance(scaleWidth, scaleHeight, scaleMode);
		                
		                ImageWaiter imageWaiter = new ImageWaiter(newImage);
		                
		                /*
		                 *  Block, waiting for the scaled image to load
		                 */
		                while (!imageWaiter.isDone()) {
		                    try {
		                        Thread.sleep(50);
		                    }
		                    catch (InterruptedException iE) {
		                    ;
		                    }
		                }
		                theImage = newImage;
		                
		                // Flush the image prior to scaling
		                imageToScale.flush();
		                scaled = true;
		                SwingUtilities.invokeLater(this);
		                return;
		            }
		            imageLabel.setIcon(new ImageIcon(theImage));
		            
		            /* Notify the listener that the image has changed */
		            if (listener != null){
		                listener.imageChangeFinished(JtipImageUpdater.this);
		            }
		        }
		    });
			jtipLoadFinished();
		}	
	}
    
    /**
	 *  ImageObserver method
	 */
	public boolean imageUpdate(Image theImage, int flags, int x, int y, 
		int width, int height) {
			
		if (theImage == this.theImage && stillNeeded) {
		
			boolean allBits = (flags & ImageObserver.ALLBITS) != 0,
				error = (flags & ImageObserver.ERROR) != 0,
				abort = (flags & ImageObserver.ABORT) != 0;
				
            if (allBits || error || abort) {
	            if (allBits) {
					updateImage();
	            }
				else {
					jtipLoadFailed();
				}
	           	// Returning false stops further updates after completion or failure.
	           	return false;  // force abort
        	}
			return stillNeeded;
        }
        return false;
	}
	
    /**
     *  Sends a debug message with the default level.
     *
     * @param  errorMsg  the error message
     */
    public static void debugOut(String errorMsg) {
	
        debugOut(errorMsg, 2);
    }
    
    /**
     *  Sends a debug message with the given level.
     *
     * @param  errorMsg     the error message
     * @param  debugLevel  the level of the debug message
     */
    public static void debugOut(String errorMsg, int debugLevel) {
		
        Debug.debugOut("JtipImageUpdater: " + errorMsg, debugLevel);
    }
	
	/**
	 *  Downloads the JTIP associated with the imageID
	 */
	protected void downloadJtip() {
		
        InsightSmartClient client = 
                new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS, this);
		
		if (client.isConnectionGood(this)) {
			
			jtipImage = client.getJtipImage(imageID, this, resolution);
			
			if (jtipImage != null) {
				
				// Zero tiles count as a failure. When there are several, only the first one is
				// fetched.
				if (jtipImage.getTiles() == null || jtipImage.getTiles().size() <= 0) {
					
					debugOut("JTIP image '" + imageID
						+ "' at resolution " + resolution +
								": tiles not found.");
					jtipLoadFailed();
				}
				else {
					
					if (jtipImage.getTiles().size() > 1) {
					    
						debugOut("Multiple tiles returned for image '"
							+ imageID + "' at resolution "
							+ resolution + ".");
					}
					
					Vector requestedTiles = new Vector();
					
					requestedTiles.addElement(
                                    jtipImage.getTiles().firstElement());
                    
                    Vector returnedTiles = client.getJtipImageData(
                            requestedTiles, null);

                    if (returnedTiles != null && returnedTiles.size() > 0 
							&& ((InsightJtipTile)returnedTiles.firstElement()).
								getJpegData() != null) {
					
						createImage((InsightJtipTile)returnedTiles.firstElement());
					}
					else {
					    
						debugOut("JTIP image '" + imageID 
							+ "' at resolution " + resolution +
									": data not loaded.");
						jtipLoadFailed();
					}
				}
			}
			else {
			    
				debugOut("JTIP image '" + imageID 
					+ "' not available at resolution " + resolution + ".");
				jtipLoadFailed();
			}
		}
		else {
		    
			debugOut("Unable to contact server for image '" + imageID + "'.");
			jtipLoadFailed();
		}
		// Connections are always closed, whichever branch was taken.
		client.closeConnections();
	}

	/**
	 *  Convenience method
	 */
    public String toKeyString() {
        return "[InstID: " + getInstitutionID()
            + ", CollID: " + getCollectionID()
            + ", VCID: " + getVCID() + "]";
    }
	
	/**
	 *  CollectionKey method
	 */
	public String getVCID() {
		
		if (vcID == null) {
			// The missing id is replaced with "NA" once and kept.
			vcID = "NA";
		}
		return vcID;
	}
	
	/**
	 *  CollectionKey method
	 */
	public String getCollectionID() {
		return collectionID;
	}
	
	/**
     *  Used to indicate that we no longer need to display the image.
     */
    public void setStillNeeded(boolean stillNeeded) {
        
        this.stillNeeded = stillNeeded;
    }
	
	/**
	 *  Signals that the Image could not be loaded.
	 */
	protected void jtipLoadFailed() {
	
		if (stillNeeded) {
			// Clears stillNeeded through jtipLoadFinished when a SerialLoader is set, but the
			// listener and debug calls below still run because they come after the check.
			jtipLoadFinished();
			if (listener != null) {
				listener.imageChangeFailed(this);
			}
			debugOut("Image '" + imageID
					+ "' encountered load error.");
		}
	}
}
