import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**<p>
 * The Image class has several unique feature.  The image may be loaded after some of the image content is
 * available specified in pixels, or some other measure of its content.  Further, images can be loaded with no width
 * or height dimensions until the image is downloaded.  This class observes an Image and records whether its
 * size is known, whether it is fully loaded and whether an error occurred.</p>
 *
 */
class ImageWaiter implements ImageObserver
{
    protected boolean error = false;
    protected boolean done = false;
    protected boolean sizeKnown = false;
    protected boolean widthKnown = false;
    protected boolean heightKnown = false;
    protected boolean stillNeeded = true;
    protected Image theImage = null;

    /**<p>Returns true if the Image content is completely available.
     */
    public boolean isDone()
    {
        return ( done );
    }

    public ImageWaiter()
    {
    }

    /**<p>Creates an observer that tracks the loading of the given Image.
     * 
     * @param theImage The Image for which the user wants to wait.
     */
    public ImageWaiter( Image theImage )
    {
        this.theImage = theImage;
        // getWidth and getHeight return -1 while the size is unknown, and they register this
        // object to be told later.
        int width = this.theImage.getWidth( this );
        int height = this.theImage.getHeight( this );
        if( ( width >= 0 ) && ( height >= 0 ) )
        {
            sizeKnown = true;
        }
        Toolkit tk = Toolkit.getDefaultToolkit ();
        if( ( tk.checkImage( this.theImage, -1, -1, this ) & ImageObserver.ALLBITS ) != 0 )
            done = true;
        // Only on Macintosh is loading started explicitly here; elsewhere it begins through the
        // getWidth and getHeight calls above.
        if( InsightConstants.EXECUTING_ON_MACINTOSH )
            tk.prepareImage( this.theImage, -1, -1,  this );
    }

    /**<p>Returns <code>true</code> if some error occurred on the last attempt to load image data.<p>
     */
    public boolean isError()
    {
        return ( error );
    }
    
    public boolean imageUpdate( Image img, int infoflags, int x, int y, int width, int height )
    {
        // error and done are set from this callback alone, while the width and height flags stay
        // set once seen.
        error = ( ( infoflags & ImageObserver.ERROR ) != 0 );
        error = ( ( infoflags & ImageObserver.ABORT ) != 0 ) || error;
        done = ( ( infoflags & ImageObserver.ALLBITS ) != 0 );
        widthKnown = widthKnown || ( ( infoflags & ImageObserver.WIDTH ) != 0 );
        heightKnown = heightKnown || ( ( infoflags & ImageObserver.HEIGHT ) != 0 );
        sizeKnown = sizeKnown || ( widthKnown && heightKnown );
        // Returning false tells AWT to stop calling back once loading is finished, has failed, or
        // is no longer wanted.
        return ( stillNeeded && !done && !error );

    }

    public boolean isSizeKnown()
    {
        return ( sizeKnown );
    }

    public void setStillNeeded( boolean stillNeeded )
    {
        this.stillNeeded = stillNeeded;
    }
}
