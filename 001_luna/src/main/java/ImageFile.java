import java.awt.Dimension;
import java.io.Serializable;

/**
	A struct class to describe an image file which may be a certain resolution
    of an image
*/
class ImageFile implements Serializable
{
	/**
	 * Fixed so serialized instances stay readable as long as the fields are compatible.
	 */
	static final long serialVersionUID = 162127093974974518L;
	
   // format identifier constants
	public static final int  IMAGE_TYPE_JPEG = 0;
	public static final int  IMAGE_TYPE_SID = 1;
	public static final int  IMAGE_TYPE_JTIP = 2;
	
	public static final int  AUDIO_TYPE_LINEAR = 3;
	public static final int  AUDIO_TYPE_MP3 = 4;
	public static final int  AUDIO_TYPE_ULAW = 5;
	
	public static final int  VIDEO_TYPE_CVID = 6;
	public static final int  VIDEO_TYPE_MPG1 = 7;
	public static final int  VIDEO_TYPE_YUV = 8;
	public static final int  VIDEO_TYPE_RGB = 9;
	
	// media type constants
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_AUDIO = 2;
	public static final int MEDIA_TYPE_VIDEO = 3;
	public static final int MEDIA_TYPE_QTVR = 4;
	public static final int MEDIA_TYPE_MPD = 5;
	
   /**	File size in pixels */
	public Dimension		imageSize = null;
	
   /** File resolution */
	public int resolution;
	
   /**	File name portion of image URL */
	public String URL = null;
	
	/** Format identifier */
	public int	format = 0;
	
	/** This ImageFile's media type (image, audio, video, etc.) */
	public int mediaType = MEDIA_TYPE_IMAGE;

	/**
	 * Fields are stored as given, with no checks.
	 */
	public ImageFile( Dimension d, int res, String u, int form, int medType )
	{
		imageSize = d;
		resolution = res;
		URL = u;
		format = form;
		mediaType = medType;
	}
	
	public ImageFile( Dimension d, int res, String u, int form )
	{
		this( d, res, u, form, MEDIA_TYPE_IMAGE );
	}
	
	public ImageFile( Dimension d, int res, String u)
	{
		this( d, res, u, IMAGE_TYPE_JPEG, MEDIA_TYPE_IMAGE );
	}
	
	public ImageFile()
	{
	}
	
	/** Copy constructor */
	public ImageFile( ImageFile copy )
	{
		imageSize = new Dimension( copy.imageSize );
		resolution = copy.resolution;
		URL = new String( copy.URL );
		format = copy.format;
		mediaType = copy.mediaType;
	}
	
	/**
	 * imageSize must not be null here.
	 */
	public String toString()
	{
		return "ImageFile [w=" + imageSize.width + "; h=" + imageSize.height +
			"; r=" + resolution +
			"; f=" + format + "; t=" + mediaType + "]";
	}
}
