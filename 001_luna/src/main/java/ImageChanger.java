import java.awt.Image;

/**
 * Processing that turns a source image into a resulting one.
 */
interface ImageChanger
{

	/** Return the input image
	 * 
	 */
	abstract Image getSourceImage();	

	/** Return the resulting image after processing
	 * 
	 */
	abstract Image getResultingImage();

}
