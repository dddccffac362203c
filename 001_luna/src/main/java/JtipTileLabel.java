import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 *  A label to display an InsightJtipTile.
 */
class JtipTileLabel extends JLabel {
    
    protected InsightJtipTile jtipTile;
    protected Image currentImage;
    protected boolean loaded = false;
    protected int scaleMode = Image.SCALE_FAST;
    
    /**
     * Set the image corresponding to the tile represented by this label.
     *
     * @param  newImage  the tile image
     */
    public void setTileImage(Image newImage) {
        currentImage = newImage;
    }
    
    /**
     *  Constructor
     *
     * @param  newTile  the JTIP tile to display
     */
    public JtipTileLabel(InsightJtipTile newTile) {
        
        this.jtipTile = newTile;
        setOpaque(false);
    }

    /**
     * Scale the image set for the tile represented by this label.
     * Should be called prior to installation of the tile.
     */
    public void scaleTileIfNeeded() {
        
        /* If the tile's actual size does not match the size to which
         * it is to be drawn, then scale it.
         */
        if ((getPreferredSize().width != jtipTile.getCoverage().width)
            || (getPreferredSize().height != jtipTile.getCoverage().height)) {
            
            Image unscaledImage = currentImage;

            // currentImage must already be set with setTileImage, or this line throws.
            Image scaledImage = currentImage.getScaledInstance(getPreferredSize().width,
                getPreferredSize().height, scaleMode);

            ImageWaiter imageWaiter = new ImageWaiter(scaledImage);
            
            // Block, waiting for the scaled image to load
            while (!imageWaiter.isDone()) {
            
                try {
                    Thread.sleep(50);
                }
                catch (InterruptedException iE) {
                    ;
                }
            }
            // Set this image as the tile image for this label
            currentImage = scaledImage;
            
            /* We should be safe in flushing the unscaled image because
             * we just blocked and waited for the scaled image to load.
             */
            unscaledImage.flush();
        }
    }
    
    /**
     * Install the image corresponding to the tile represented by this label.
     * Should not be called without prior tile scaling.
     */
    public void installTileImage() {
        if (currentImage != null) {
            setIcon(new ImageIcon(currentImage));
            loaded = true;
        }
    }

    /**
     * Has the image been <b>installed</b> (not loaded) 
     * 
     * @return  whether or not it is installed
     */    
    public boolean isLoaded() {
        // True only after installTileImage has set an icon; flush resets it.
        return loaded;
    }

    
    /**
     *  Gets the Image associated with this label
     */
    public Image getImage() {
        return currentImage;
    }
    
    /**
     *  Clean up for the garbage collector
     */
    public void flush() {
        
        if (currentImage != null) {
            // Flushing releases pixel data but keeps the reference, so getImage still returns it
            // after flush.
            currentImage.flush();
        }
        setIcon(null);
        loaded = false;
    }
    
    /**
     *  Gets the JTIP tile associated with this label
     */
    public InsightJtipTile getJtipTile() {
        return jtipTile;
    }
}
