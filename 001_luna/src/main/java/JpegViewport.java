import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 *  This class is used to display one image in an ImageViewer.
 *  A JViewport takes care of scrolling and holds a panel containing
 *  the image label and its overlays.
 */
class JpegViewport extends VirtualViewport implements JpegLoadListener {
	
    /**
     * Every field below is set to null by flush, so calls made after flush can fail, except
     * getViewRect, which checks for this.
     */
    protected JViewport theViewport = new JViewport();
    protected JPanel viewHolder = new JPanel(new NoResizeCenterLayout());
    protected JPanel imageHolder = new NoLayoutPanel();
    protected JLabel imageLabel;
    protected ImageIcon imageIcon;
    
    protected ImageViewer theImageViewer;
    
	// File handed to the JpegImageLoader
    protected ImageFile jpegImageFile;
	
	protected String cachingId;
 	protected Image imageToScale;
    protected Dimension scaleDim;
	
	// Reference to 'currently loaded'
	// Could be the scaled image if
	// We are getting zoomed out.
	// However, once we zoom back
	// In, we get the finalImage here.
	
    protected Image currentImage = null;
    protected JpegImageLoader loader = null;
    protected Dimension virtualSize;

	// Whether we are busy loading
	// or not. 
    protected boolean busy = false;
    protected boolean flushed = false;
	
    /**
	 *  Sets the view position of the internal viewport.
     *
     * @param  npoint  the new view position
     */
    public void setViewPosition(java.awt.Point npoint) {
        theViewport.setViewPosition(npoint);
    }
	
	/**
	 *	Getter
	 */
	public ImageIcon getImageIcon() {
		return imageIcon;
	}

    /**
	 *  Sets whether the viewer is busy zooming or getting data
	 *  from the server.
     */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }
    
    /**
	 *  Convenience calling for internal field.
	 */
    public java.awt.Dimension getViewSize() {
        return theViewport.getViewSize();
    }
    
    /**
	 *  Convenience calling for internal field.
	 */
    public Rectangle getViewRect() {
	
		// Null after flush
		if (theViewport != null) {
        	return theViewport.getViewRect();
		} else {
			return null;
		}
    }
    
    /**
	 *  Adds a MovableLine to this ImageLabel.
     */
    public void addMovableLine(MovableLine mLine) {
        
        /* Remove and replace the MovableLine to bring it to
         * the top of the z-order.
         */
        imageHolder.remove(mLine);
        // Index 0 puts the component at the top of the z-order, above the image label.
        imageHolder.add(mLine, 0);
		imageHolder.repaint();
    }

    
    /**
	 *  Standard JpegViewport constructor
     *
     * @param  jpegImageFile  a struct containing dimensions/url for
	 *			connecting to the Insight Server.
     */
    public JpegViewport(ImageFile jpegImageFile, ImageViewer theImageViewer, 
            String cachingId, Image imageToScale, Dimension scaleDim) {
        
        this.jpegImageFile = jpegImageFile;
        this.theImageViewer = theImageViewer;
        this.cachingId = cachingId;
        this.imageToScale = imageToScale;
        this.scaleDim = scaleDim;
        
        // If we have an image to scale use that to create
        // the initial display.
        if (imageToScale != null && scaleDim != null
                && scaleDim.width > 0 && scaleDim.height > 0) {
            // A scaled copy of an image that is already loaded gives an immediate preview until
            // the full image arrives.
            Image createdImage = 
                imageToScale.getScaledInstance(scaleDim.width, scaleDim.height, 
                    Image.SCALE_FAST);
            
            ImageWaiter imageWaiter = new ImageWaiter(createdImage);
                                                                                
            //  Block, waiting for the scaled image to load
            while (!imageWaiter.isDone()) {
                try {
                    Thread.sleep(50);
                }
                catch (InterruptedException iE) {
                ;
                }
            }
            imageIcon = new ImageIcon(createdImage);
                                                                                
            imageLabel = new JLabel(imageIcon);
            imageLabel.setSize(imageLabel.getPreferredSize());
        }
        
        // Otherwise, create an empty label.
        else {
            // Without a usable preview, a blank label of the target size holds the layout space.
            imageLabel = new JLabel();
            
            /* Fill the empty label with the rule color. */
            imageLabel.setBackground(CollectionConfiguration.RULE_COLOR);
            imageLabel.setOpaque(true);
            // scaleDim may be null on this branch, which leaves the label without a preferred
            // size.
            imageLabel.setPreferredSize(scaleDim);
            imageLabel.setSize(scaleDim);
        }
        
        imageHolder.setSize(imageLabel.getSize());
        imageHolder.add(imageLabel);
        imageLabel.setLocation(0, 0);
        
        viewHolder.setBackground(CollectionConfiguration.RULE_COLOR);
        viewHolder.add(imageHolder, BorderLayout.CENTER);
        theViewport.setView(viewHolder);
        setLayout(new BorderLayout());
        add(theViewport, BorderLayout.CENTER);
                                                                                
        // The virtual size is fixed here; setVirtualSize does nothing, so this value lasts for the
        // life of the viewport.
        Dimension size = scaleDim;
        setPreferredSize(size);
        viewHolder.setPreferredSize(size);
                                                                                
        theViewport.setViewSize(size);
        virtualSize = size;
                                                                                
        theViewport.repaint();
    }
    
    /**
     *  Adds a link (button that has image bounds).
     *
     * @param  theLink  the Link to add to the image.
     */
    public void addLink(Link theLink) {
		
		imageHolder.remove(theLink);
		// Links also go to the top of the z-order.
		imageHolder.add(theLink, 0);
	}
    
    /**
     *  Removes a reference to a RegionMarker from this ImageLabel
     *
     * @param  regionMarker  the RegionMarker to remove
     */
    public void removeRegionMarker(RegionMarker regionMarker) {
        
        imageHolder.remove(regionMarker);
		imageHolder.repaint();
    }
	
	/**
	 *  Convenience method
	 */
	public Dimension getExtentSize() {
		return theViewport.getExtentSize();
	}
	
	/**
	 *  Gets the bounds of the image.
	 */
	public Rectangle getImageBounds() {		
		return SwingUtilities.convertRectangle(imageHolder.getParent(), imageHolder.getBounds(), this);
	}
	
	/**
	 *  Getter
     */
    public Image getCurrentImage() {
		return currentImage;
    }
    
	/**
	 *  JpegLoadListener method
     */
    public void jpegLoadComplete(Image theImage) {
		
		// A load that finishes after flush is dropped, because the components it would touch have
		// been released.
		if (!flushed) {
			
	        if (theImage != null) {
	            setView(theImage);
	        	// Asks for a collection so the memory held by the previous image can be reclaimed.
	        	System.gc();
	        }
	        
			// Checked again because flush may run during setView or the collection.
			if (!flushed && (theImageViewer != null)) {
	        	theImageViewer.zoomComplete(theImage);
			}
		}
    }
	
	/**
	 *  Refresh this view by reloading the image.
	 */
	public void reload() {
	
		reload(true);	
	}
	
	/**
	 *  Refresh this view by reloading the image.
	 *
	 *  @param useCache tells the image loader to it use the cache
	 *  or not.
	 */
	public void reload(boolean useCache) {
		
		// Only one reload runs at a time. A call made while busy does not queue another; it only
		// clears the viewer's zooming state.
		if (!busy) {
			busy = true;
			if (theImageViewer != null) {
				theImageViewer.setZooming(true);
			}
			if (loader != null) {
				// The previous loader is cancelled so its late result is not reported.
				loader.setStillNeeded(false);
			}
			// busy is never cleared here; the caller resets it through setBusy.
			loader = new JpegImageLoader(this, theImageViewer,
					jpegImageFile, cachingId, scaleDim);
			
		    loader.useCache(useCache);
			loader.start();
		}
	
		else if (theImageViewer != null && theImageViewer.isZooming()) {
			theImageViewer.setZooming(false);
		}
	}
    
    /**
	 *  Method to set the current image to the specified
     *
     * @param  theImage  the new image
     */
    public void setView(Image theImage) {
        
		currentImage = theImage;
		imageIcon = new ImageIcon(theImage);
        imageLabel.setIcon(imageIcon);
        imageLabel.setSize(imageIcon.getIconWidth(), imageIcon.getIconHeight());
        imageHolder.setSize(imageLabel.getSize());
        
        // Don't lay it out. Just repaint using the new icon.
        theViewport.repaint();
    }
    
    /**
     *  Adds a reference to a RegionMarker as the JPanel for displaying
     *  regions of interest
     *
     * @param  regionMarker  the RegionMarker to add to this viewport
     */
    public void addRegionMarker(RegionMarker regionMarker) {
        
        imageHolder.remove(regionMarker);
        imageHolder.add(regionMarker, 0);
        imageHolder.repaint();
    }

    /**
	 *  VirtualViewport method
     */
    public Dimension getVirtualSize() {
		return virtualSize;
    }

    /**
	 *  Sets the ImageViewer that this viewport reports to.
     */
    public void setImageViewer(ImageViewer theImageViewer) {
		this.theImageViewer = theImageViewer;
	}
    
    /**
	 *  VirtualViewport method
     */
    public void setVirtualSize(Dimension virtualSize) {
    }
    
    /**
	 *  Cleans up for the garbage collector.
     */
    public void flush() {
		
		// The flag is set first so that loader callbacks arriving during teardown are ignored.
		flushed = true;
		if (loader != null) {
			loader.setStillNeeded(false);
			loader.flush();
		}
		
		if (viewHolder != null) {
			viewHolder.removeAll();
		}
		if (imageHolder != null) {
			imageHolder.removeAll();
		}
		
		// imageLabel is used without a null check, so calling flush twice fails here.
		imageLabel.setIcon(null);
		theViewport.setView(null);
        loader = null;
		currentImage = null;
		imageIcon = null;
		viewHolder = null;
        imageLabel = null;
        theViewport = null;
		imageHolder = null;
		theImageViewer = null;
		jpegImageFile = null;
		imageToScale = null;
		
        System.gc();
    }

    public void doLayout() {
	super.doLayout();
    }

    /**
      *  JpegLoadListener method
      */
    public void jpegLoadFailed() {

	    if (theImageViewer != null) {
		theImageViewer.setZooming(false);
		// Failure moves the workspace on to the next image, but only when a viewer is still
		// attached.
		InsightConstants.main.getImageWorkspace().loadNextImage();
	    }
    }

	
    /**
     *  Removes a reference to a MovableLine from this ImageLabel
     *
     * @param  mLine  the MovableLine to remove
     */
    public void removeMovableLine(MovableLine mLine) {
	
	imageHolder.remove(mLine);
        imageHolder.repaint();
    }

    /**
     *  Removes a link.
     *
     * @param  theLink  the Link to remove
     */
    public void removeLink(Link theLink) {
		
		imageHolder.remove(theLink);
    	imageHolder.repaint();
	}

    /**
     *  Convenience method
     */
    public Point getViewPosition() {
	
		return theViewport.getViewPosition();
    }
}
