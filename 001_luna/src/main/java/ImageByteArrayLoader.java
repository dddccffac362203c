/*
 * Turns a byte array into an image on a background thread and waits until it has loaded. It then,
 * on the Swing event thread, optionally scales it and sets it as a label's icon. The scale target
 * is either a given dimension or, when none is given, the longer side set to scaleSize. Once the
 * icon is set, the SerialLoader is told the image finished and asked to load the next one.
 */
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

class ImageByteArrayLoader 
{
	protected JLabel imageLabel;
	protected Image theImage;
	protected byte [] imageData;
	protected int scaleWidth = 0;
	protected int scaleHeight = 0;
	protected int scaleMode = Image.SCALE_FAST;
	protected boolean scaleAfterLoad = false;
	protected boolean calcScaleDim = false;
	protected int scaleSize = 96;
	protected SerialLoader toBeNotified;
	
	/** When this is set to false, an attempt to quit
	    immediatlely bring the loading process to an end.      */
	protected boolean stillNeeded = true;
	
	public ImageByteArrayLoader( JLabel imageLabel, byte [] imageData, SerialLoader toBeNotified, Dimension sDim,	int scaleSize, int scaleMode )
	{
		this.imageLabel = imageLabel;
		this.imageData = imageData;
		this.toBeNotified = toBeNotified;
		this.scaleSize = scaleSize;
		this.scaleMode = scaleMode;
		
		if( sDim != null )
		{
			scaleWidth = sDim.width;
			scaleHeight = sDim.height;
			// Scaling happens when either side is non-zero; for example, 200x0 scales to width 200
			// with height -1.
			scaleAfterLoad = (scaleWidth != 0) || (scaleHeight != 0 );
			// A zero side becomes -1 so getScaledInstance keeps the aspect ratio for it.
			if( scaleWidth == 0 ) scaleWidth = -1;
			if( scaleHeight == 0 ) scaleHeight = -1;
		}
		else
		{
			// With no dimension, the target size is worked out after loading, and only if
			// scaleSize is positive; otherwise the image is shown unscaled.
			calcScaleDim = scaleSize > 0;
		}
		
		// With null or empty data no thread starts, so the label keeps its icon and toBeNotified
		// is never called.
		if( (imageData != null) && (imageData.length > 0) )
		{
			Thread createImageThread = new Thread( "ImageByteArrayLoader createImage" )
					{
						public void run()
						{
							createImage();
						}
					};
			createImageThread.start();
		}
	}
	
	protected void createImage()
	{
		theImage = Toolkit.getDefaultToolkit().createImage( imageData );
		
		if( theImage != null )
		{
			try
			{
				MediaTracker mt = new MediaTracker( imageLabel );
				mt.addImage( theImage, 0 );
				// Blocks this background thread until decoding ends, so the icon's width and
				// height are known in updateImage.
				mt.waitForAll();
				updateImage();
			}
			catch( Exception e )
			{
				debugOut( "Exception while creating image: " + e );
			}
		}
		else
		{
			debugOut( "Image could not be created, theImage was indefined." );
		}
	}

	/**
	 * The longer side is scaled to scaleSize when that is positive.
	 */
	public ImageByteArrayLoader( JLabel imageLabel, byte [] imageData, SerialLoader toBeNotified, int scaleSize )
	{
		this( imageLabel, imageData, toBeNotified, (Dimension)null,	scaleSize, Image.SCALE_FAST );
	}
	
	public ImageByteArrayLoader( JLabel imageLabel, byte [] imageData, SerialLoader toBeNotified, Dimension sDim )
	{
		// A scaleSize of 0 means only sDim decides scaling.
		this( imageLabel, imageData, toBeNotified, sDim, 0, Image.SCALE_FAST );
	}

	protected void updateImage()
	{
		if( stillNeeded )
		{
			Runnable updateImageRunnable = new Runnable()
					{
						public void run()
						{
							ImageIcon tempIcon = new ImageIcon( theImage );
							int iconWidth = tempIcon.getIconWidth();
							int iconHeight = tempIcon.getIconHeight();
							
							// A negative width or height means the size is unknown, so no target
							// is computed.
							if( calcScaleDim && (iconWidth >= 0) && (iconHeight >= 0) )
							{
								// For a 640x480 image with scaleSize 96, width becomes 96 and
								// height -1, giving 96x72.
								if( iconWidth >= iconHeight )
								{
									scaleWidth = scaleSize;
									scaleHeight = -1;
								}
								else
								{
									scaleWidth = -1;
									scaleHeight = scaleSize;
								}
								
								scaleAfterLoad = true;
							}
							
							if( scaleAfterLoad )
							{
								Image oldImage = theImage;
								Image newImage = theImage.getScaledInstance( scaleWidth, scaleHeight, scaleMode );
								ImageWaiter newImageWaiter = new ImageWaiter( newImage );
								
								// wait for newImageWaiter to report success
								while( ! newImageWaiter.isDone() )
								{
									try
									{
										Thread.sleep( 50 );
									}
									catch( java.lang.InterruptedException ie )
									{
									}
								}
								
								theImage = newImage;
								// The old image is flushed only after the scaled one has loaded
								// and replaced it.
								oldImage.flush();
							}
							
							imageLabel.setIcon( new ImageIcon( theImage ) );
	
							if( toBeNotified != null )
							{
								// The next image is requested only after this icon has been set.
								toBeNotified.finishedLoadingImage();
								toBeNotified.loadNextImage();
							}
						}
					};
	
			if( stillNeeded )
			{
				// call updateImageRunnable.run() from the Swing thread
				SwingUtilities.invokeLater( updateImageRunnable );
			}
		}
	}

	public static void debugOut( String message )
	{
		debugOut( message, 2 );
	}

	public static void debugOut( String message, int verbosity )
	{
		Debug.debugOut( "ImageByteArrayLoader: " + message, verbosity );
	}
	
	/**
	 * Setting this to false before updateImage schedules the Swing update skips the icon change
	 * and the notifications.
	 */
	public void setStillNeeded( boolean needed )
	{
		stillNeeded = needed;
	}
}
