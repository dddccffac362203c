import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A class dedicated to loading a new image in a separate thread and then
 * notifying the event dispatch thread to update an existing JLabel with the new image.  
 *
 */
class ImageUpdater extends Thread implements ImageObserver, ImageChanger
{
	protected JLabel existingImageHolder;
	protected URL newImageLocation = null;
	protected Updater updater;
	protected Image theImage;
	protected boolean stillNeeded = true;
	protected SerialLoader toBeNotified = null;
	protected ImageChangeListener listener = null;
	// set once the new image is in the label; a listener set after that is told at once
	protected boolean finished = false;
	protected int newWidth=0, newHeight=0;
	protected boolean scaleAfterLoad = false;
	protected int scaleMode = Image.SCALE_FAST;
	
	
	/**
	 * Retrieve the most recently loaded (and possibly scaled) Image object.
	 */
	public Image getResultingImage()
	{
		return( theImage );
	}

	public ImageUpdater()
	{
	}
	
	/**
	 * Constructor.  
	 * 
	 * @param existingImageHolder A label who's icon field does not matter and will be replaced
	 * @param newImageLocation   The source for a new Image to be loaded into
	 * 			existingImageHolder.
	 */
	public ImageUpdater(JLabel existingImageHolder, URL newImageLocation)
	{
		this(existingImageHolder, newImageLocation, null);
	}
	
	public ImageUpdater(JLabel existingImageHolder, URL newImageLocation, SerialLoader toBeNotified)
	{
		this(existingImageHolder, newImageLocation, toBeNotified, 0, 0, Image.SCALE_FAST);
	}

	public ImageUpdater(JLabel existingImageHolder, URL newImageLocation, SerialLoader toBeNotified, int newWidth, int newHeight)
	{
		this(existingImageHolder, newImageLocation, toBeNotified, newWidth, newHeight, Image.SCALE_FAST);
	}

	/**
	 * Constructor. Starts loading immediately.
	 * 
	 * @param existingImageHolder A label who's icon field does not matter and will be replaced
	 * @param newImageLocation   The source for a new Image to be loaded into
	 * 			existingImageHolder.
	 */
	public ImageUpdater(JLabel existingImageHolder, URL newImageLocation, SerialLoader toBeNotified, int newWidth, int newHeight, int scaleMode)
	{
		super("ImageUpdater");
		this.scaleMode = scaleMode;
		this.existingImageHolder = existingImageHolder;
		this.newImageLocation = newImageLocation;
		this.toBeNotified = toBeNotified;
		// Width and height both 0 means no scaling; any other pair, including one negative side,
		// asks getScaledInstance to scale, and a negative side keeps the aspect ratio.
		if((newWidth == 0) && (newHeight == 0))
			this.scaleAfterLoad = false;
		else
		{
			this.scaleAfterLoad = true;
			// A zero side becomes -1 so getScaledInstance keeps the aspect ratio for it.
			this.newWidth = (newWidth == 0) ? -1 : newWidth;
			this.newHeight = (newHeight == 0) ? -1 : newHeight;
		}
		// The thread starts inside the constructor, so every field has to be set before this call.
		start();
	}

	public void setImageUpdateListener(final ImageChangeListener listener)
	{
		synchronized (this)
		{
			this.listener = listener;
			if (!finished)
				return;
		}
		// The thread started by the constructor finished before the listener was set (a cached
		// image, the constructor called off the event thread): it is told now, on the event thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				listener.imageChangeFinished(ImageUpdater.this);
			}
		});
	}

	/**
	 * See the interface definition ImageChanger.
	 */
	public Image getSourceImage()
	{
		return( null );
	}

	public static void debugOut(String msg)
	{
		debugOut(msg, 2);
	}
	
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{
		// Callbacks for any other Image, or after setStillNeeded(false), return false so AWT stops
		// reporting progress for that image.
		if ((img == theImage) && stillNeeded)
		{
			boolean allBits = ((infoflags & ImageObserver.ALLBITS) != 0);
			// ERROR and ABORT end the load just as ALLBITS does; in every case the serial loader
			// is told to move on, so one failed image never stalls the queue.
			if (allBits || ((infoflags & ImageObserver.ERROR) != 0) || ((infoflags & ImageObserver.ABORT) != 0))
			{
				if (allBits)
				{
					updater = new Updater();
					// The label is changed only on the event dispatch thread; this callback runs
					// on an image loading thread.
					SwingUtilities.invokeLater(updater);
				}
				else
				{
					if(listener != null)
						listener.imageChangeFailed(this);
					debugOut("Image load encountered error.");
					debugOut( "" + newImageLocation );
				}
				
				if(toBeNotified != null)
				{
					toBeNotified.finishedLoadingImage();
					toBeNotified.loadNextImage();
				}
				return(false);
			}
			// Returning true keeps partial-load callbacks coming until a terminal flag arrives.
			return(true);
		}
		else if ((img == theImage) && !stillNeeded)
		{
			return(false);
		}
		return(false);
	}

	public static void debugOut(String msg, int level)
	{
		Debug.debugOut("ImageUpdater: " + msg, level);
	}

	public void run()
	{
		if (newImageLocation != null)
		{
			Toolkit tk = Toolkit.getDefaultToolkit();
			theImage = tk.getImage(newImageLocation);
			// An image that is already fully prepared gets no further imageUpdate calls
			if (tk.prepareImage(theImage, -1, -1, this))
			{
				updater = new Updater();
				SwingUtilities.invokeLater(updater);
				if(toBeNotified != null)
				{
					toBeNotified.finishedLoadingImage();
					toBeNotified.loadNextImage();
				}
			}
		}
	}
	
	class Updater implements Runnable
	{
		Updater()
		{}

		boolean scaled = false;

		public void run()
		{
			if( scaleAfterLoad && !scaled )
			{
				if( SwingUtilities.isEventDispatchThread() )
				{
					new Thread(this, "ImageUpdater").start();
					return;
				}
				Image scaledImage = theImage.getScaledInstance(newWidth, newHeight, scaleMode);				
				ImageWaiter baby = new ImageWaiter(scaledImage);
				// Polls every 50 ms until the scaled image is complete; this runs on a separate
				// thread, so the UI is not blocked while scaling.
				while( !baby.isDone() )
				{
					try
			        {
						Thread.sleep( 50 );              // let the other thread run
			        }
			        catch ( InterruptedException e )
			        {
			        }
				}
				// theImage is replaced by the scaled copy, so getResultingImage returns the scaled
				// image after this point.
				theImage = scaledImage;
				scaled = true;
				SwingUtilities.invokeLater(this);
				return;
			}
			existingImageHolder.setIcon(new ImageIcon(theImage));
			existingImageHolder.repaint(0);
			ImageChangeListener listener;
			synchronized (ImageUpdater.this)
			{
				finished = true;
				listener = ImageUpdater.this.listener;
			}
			if((listener != null))
			{
			 	listener.imageChangeFinished(ImageUpdater.this);
			}
		}
	}
		
	public void setStillNeeded(boolean stillNeeded)
	{
		this.stillNeeded = stillNeeded;
	}
}
