import java.awt.Image;

/**
 *  Interface to implement to receive notification when a JpegImageLoader
 *  is done loading an image.
 */
interface JpegLoadListener {
    
    /**
	 *  Called with the loaded Image.
     *
     * @param  theImage  the loaded Image
     */
    public void jpegLoadComplete(Image theImage);
    
    /** 
     *  Called when an error occurs trying to load the image.
     */
    public void jpegLoadFailed();
}
