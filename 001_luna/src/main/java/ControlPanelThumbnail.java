import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

/**
 * Shows the current viewer's mini thumbnail with a white box marking the visible viewport.
 * Pressing or dragging on it recenters the view.
 */
class ControlPanelThumbnail extends JPanel 
  implements MouseListener, MouseMotionListener, MediaViewerListener
{
  public static final int DEFAULT_SIZE = 64;

  JLabel thumbHolder = null;
  JPanel borderHolder = new JPanel();
  JLabel whiteBorder =  new JLabel();
    Border  handyBorder = new CompoundBorder(
    new MatteBorder(1,1,1,1, Color.white), 
        new MatteBorder(1,1,1,1, Color.black));
  StatusBar statusBar;
  MediaViewer sourceViewer = null;
  ImageIcon sourceThumbnail = null;
  Dimension sourceImageSize = null;
  Rectangle sourceViewBounds = null;

  int thumbSize;

  //dimensions of the actual image....
  int thumbWidth = 0;
  int thumbHeight = 0;
  int thumbLeft = 0;
  int thumbTop = 0;

  public void mouseClicked(MouseEvent e)
  {
    //Not used; do nothing.
  }

  public void mousePressed(MouseEvent e)
  {
    debugOut("Mouse pressed on thubmnail.");
    if (sourceViewer != null)
    {
      debugOut("Adjusting view position.");
	  adjustViewPosition(e);
    }
  }

  public void mouseDragged(MouseEvent e)
  {
    if (sourceViewer != null)
    {
	  adjustViewPosition(e);
    }
  }

  public void setMediaView(MediaViewer newImageViewer)
  {
	// A null thumbnail leaves every field and the display unchanged.
	ImageIcon newImageIcon = retrieveThumbnail(newImageViewer);

	if (newImageIcon != null)
	{
	  ImageIcon oldImageIcon = sourceThumbnail;

      // Because this assignment comes first, the check below compares the new icon against the
      // previous one.
      sourceThumbnail = newImageIcon;
	  sourceImageSize = newImageViewer.getTotalImageSize();
	  sourceViewBounds = newImageViewer.getViewportRectangle();

	  //only reset the thumbnail when the viewer or its thumbnail changed.
	  if ((newImageViewer != sourceViewer) ||
	    (sourceThumbnail != oldImageIcon))
	  {
          sourceViewer = newImageViewer;

		//We'll set the border elsewhere, also, so we'll be able to
		//"weightily" center the thumbnails.  We'll also remember 
		//the bounds of the thumbnail so we'll be able to figure out
		//the placement of the border.
	      thumbWidth = newImageIcon.getIconWidth();
	      thumbHeight = newImageIcon.getIconHeight();

      thumbHolder.setIcon(sourceThumbnail);

		thumbHolder.setVerticalAlignment(SwingConstants.CENTER);
	      thumbHolder.setHorizontalAlignment(SwingConstants.CENTER);
        //very important data--this sets the top left corner of the 
		//thumbHolder, so we'll be able to center the thumbnail.
      thumbHolder.setBounds(0, 0, thumbSize + 10, thumbSize + 10);

		// With thumbSize 64 the holder is 74 px square. A 50x40 icon centered in it gives
		// thumbLeft 37-25=12 and thumbTop 37-20=17.
		thumbLeft = ((thumbSize + 10)/2) - (thumbWidth / 2);
		thumbTop = ((thumbSize + 10)/2) - (thumbHeight / 2);

	  }
	    //call this method regardless... they might have zoomed in on the same 
		//view again, so we'll need to update or hide the white border.
	    if (newImageViewer instanceof ImageViewer)
	    {
	      // Only an ImageViewer gets the viewport box. Other viewers have it hidden.
	      updateMediaView(newImageViewer);
	    } //end if 
	    else
	    {
        //okay, we want to hide the white border.
		    whiteBorder.setBounds(0, 0, 0, 0);
	    }
      }
      }

      public void mediaViewerClosing(MediaViewer source)
      {
        source.removeMediaViewerListener(this);
      }

      public void mouseReleased(MouseEvent e)
{
  // Dragging only moves the view. A portional image is reloaded once, on release, not on every
  // drag event.
  if ((sourceViewer != null) && sourceViewer.isViewingPortionalImage())
      {
        sourceViewer.reload();
      }
	  }

      public void mouseMoved(MouseEvent e)
      {
        //do nothing
      }

      public void resolutionChanged(MediaViewer source)
      {
        //do nothing--don't care to hear about image view changes here.
      }


      public ControlPanelThumbnail(StatusBar statusBar)
      {
        this(statusBar, DEFAULT_SIZE);
      }

      public ControlPanelThumbnail(StatusBar statusBar, int thumbSize)
      {
	  this.statusBar = statusBar;
	  this.thumbSize = thumbSize;

        // Null layout, so every child is placed by setBounds.
        setLayout(null);
        setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        setOpaque(true);

		borderHolder.setLayout(null);
		borderHolder.setOpaque(false);

        //add  in our components, and listeners.
        if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
  	  thumbHolder = new LocaleAwareJLabel();
        }
        else
        {
          thumbHolder = new JLabel()
          {
		//none
		//well, at least for the mean time, use default behavior.
          };
        }

  	    thumbHolder.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
  	    thumbHolder.setOpaque(true);

	  //listeners; implement ourselves as a mouse listener.
    thumbHolder.addMouseListener(this);
    thumbHolder.addMouseMotionListener(this);

    CaptionListener cl = null;
    if (InsightConstants.USE_RESOURCE_BUNDLE)
    {
      cl = new CaptionListener(statusBar, new ResourceBundleString[] {
        new KeyString(InsightResourceBundle.CURRENTLY_SELECTED_IMAGE_CLICK)
        });
            thumbHolder.addMouseListener(cl);
      ((LocaleAwareJLabel)thumbHolder).setToolTipText(
        new ResourceBundleString[] {
            new KeyString(InsightResourceBundle.CURRENTLY_SELECTED_IMAGE)
        } );
    }
    else
    {
      cl = new CaptionListener(statusBar, "Currently selected image; " + 
  		"click on a new center point to reposition view");
     thumbHolder.addMouseListener(cl);
     thumbHolder.setToolTipText("Currently selected image");
    }

      whiteBorder.setOpaque(false);
	whiteBorder.setBorder(handyBorder);

	    borderHolder.add(whiteBorder);

	    // borderHolder is added before thumbHolder. Swing paints lower-index children on top, so
	    // the white box draws over the thumbnail.
	    add(borderHolder);
        add(thumbHolder);
  
        // Must run after thumbHolder is created, because clearView() uses it.
        clearView();
      }

      protected ImageIcon retrieveThumbnail(MediaViewer viewer)
      {
        return viewer.getMiniThumbnail();
      }

      public void clearView()
      {
        sourceThumbnail = null;
	  sourceImageSize = null;
	  sourceViewBounds = null;
	  sourceViewer = null;

	  thumbHolder.setIcon(null);

	    thumbHolder.setBounds(0, 0, thumbSize + 10, thumbSize + 10);

        //set white border to nothing.
		borderHolder.setBounds(0, 0, 0, 0);
	    whiteBorder.setSize(0, 0);
      }

      public String toString()
      {
	  return ("ControlPanelThumbnail [hash=" + hashCode() + "]");
      }

      /**
       * Clamps the point to the drawn thumbnail and scales it to image coordinates. It then
       * centers the viewport there and keeps the viewport inside the image.
       */
      public void adjustViewPosition(MouseEvent e)
      {
        if (sourceViewer != null)
        {
          //get viewing bounds from the source viewer, just in case.
          sourceViewBounds = sourceViewer.getViewportRectangle();

          //we use the thumbHolder to center, but check our bounds against
          //the dimensions of the "white border."

		int xCoord = e.getX();
		int yCoord = e.getY();

		//do some data checking, for movement outside of the thumbnail.
		if (xCoord < thumbLeft)
		{
		  xCoord = thumbLeft;
		}
		if (xCoord > thumbLeft + thumbWidth)
		{
		  xCoord = thumbLeft + thumbWidth;
		}
		if (yCoord < thumbTop)
		{
		  yCoord = thumbTop;
		}
		if (yCoord > thumbTop + thumbHeight)
		{
		  yCoord = thumbTop + thumbHeight;
		}

		if ((xCoord >= thumbLeft) && (xCoord <= thumbLeft + thumbWidth) &&
		  (yCoord >= thumbTop) && (yCoord <= thumbTop + thumbHeight))
		{
            //e.getX and e.getY should be relative to the thumbnail.
            //let's move the coordinate system according to the top left
            //of the actual thumbnail.
		  xCoord -= thumbLeft;
		  // Example: thumbWidth 50, image width 1000, click 25 px into the thumbnail gives
		  // 25*1000/50=500. With a 200 px viewport, x becomes 500-100=400.
		  yCoord -= thumbTop;

            //interpolate the new view point, using the overall image
            //size and the size of the thumbnail.
      xCoord = (xCoord * sourceImageSize.width) / thumbWidth;
            yCoord = (yCoord * sourceImageSize.height) / thumbHeight;

          //subtract out the bounds to center around the new view position.
		    xCoord -= sourceViewBounds.width / 2;
		    yCoord -= sourceViewBounds.height / 2;

		    //don't let the x coordinate go above the total width.
		    if (xCoord + sourceViewBounds.width > sourceImageSize.width)
		    {
		      xCoord = sourceImageSize.width - sourceViewBounds.width;
		    }
		    //don't let the y coordinate go above the total height
		    if (yCoord + sourceViewBounds.height > sourceImageSize.height)
		    {
		      yCoord = sourceImageSize.height - sourceViewBounds.height;
		    }
		    // The zero clamps come after the upper clamps, so an image smaller than the viewport
		    // is placed at 0.
		    if (yCoord < 0)
		    {
		      yCoord = 0;
		    }
		    if (xCoord < 0)
		    {
		      xCoord = 0;
		    }

          sourceViewer.setViewPosition(new Point(xCoord, yCoord), 
            false);
        }
	}
	}

	public static void debugOut(String output)
	{
	  debugOut(output, 2);
	}

	public static void debugOut(String output, int verbosityLevel)
	{
        	Debug.debugOut("ControlPanelThumbnail: " + output,
	      verbosityLevel);
	}

	public void mouseEntered(MouseEvent e)
	{
	  //does nothing
	}

	public void mouseExited(MouseEvent e)
	{
	  //does nothing
	}

      public void updateMediaView(MediaViewer viewer)
      {
        // Updates from any viewer other than the current one are ignored.
        if ((sourceViewer != null) && (sourceViewer == viewer))
        {
          //re-retrieve the source bounds.
          sourceImageSize = viewer.getTotalImageSize();
          sourceViewBounds = viewer.getViewportRectangle();

	  // Guards the divisions below against zero sizes.
	  if ((thumbWidth > 0) && (thumbHeight > 0) && 
             (sourceImageSize.width > 0) && (sourceImageSize.height > 0))
	  {
	    //let the border overlap the other components....
	    borderHolder.setBounds(thumbLeft, thumbTop, thumbWidth, thumbHeight);
	
	    //set the bounds of the white view box....
	    //make it a little bit bigger than the actual frame, so it will
	    //cover up the matte border.  A size of about 2 pixels should be okay.
	    int borderLeft = -2;
  	    // The default box sits 2 px outside each edge (width and height +4) so it covers the matte
  	    // border.
  	    int borderTop = -2;
	    int borderWidth = thumbWidth + 4;
	    int borderHeight = thumbHeight + 4;

          //check to see if the image view is larger than the thumbnail 
          //image.  If it is, then we will want to scale the white border
	  //according to the dimensions of the thumbnail and the image.
	    if (sourceImageSize.width > thumbWidth)
	    {
	      // Example: viewport x 300, width 210, image 1000, thumbnail 50 gives left 15, width
	      // 10500/1000=10. The remainder of 500 rounds the width up to 11.
	      borderLeft = sourceViewBounds.x * thumbWidth / 
		sourceImageSize.width;
	      borderWidth = sourceViewBounds.width * thumbWidth / 
		sourceImageSize.width;

		//round up 1 pixel, if requested
		if ((sourceViewBounds.width * thumbWidth) % 
		  sourceImageSize.width != 0)
		{
		  borderWidth++;
		}
	    }
	    if (sourceImageSize.height > thumbHeight)
	    {
	      borderTop = sourceViewBounds.y * thumbHeight / 
	        sourceImageSize.height;
	      borderHeight = sourceViewBounds.height * thumbHeight /
		sourceImageSize.height;

		//round up 1 pixel, if requested
		if ((sourceViewBounds.height * thumbHeight) % 
		  sourceImageSize.height != 0)
		{
	        borderHeight++;
	    }
	    }
	    // When the viewport spans the whole image in a dimension, the box frames the whole
	    // thumbnail and overrides the scaled values.
	    if (sourceViewBounds.width >= sourceImageSize.width)
	    {
	      borderLeft = -2; //position just to left of frame
	      borderWidth = thumbWidth + 4; //width just to right of frame
	    }
	    if (sourceViewBounds.height >= sourceImageSize.height)
	    {
	      borderTop = -2;
	      borderHeight = thumbHeight + 4;
	    }

          //done with the calculations!
		//these bounds will be the bounds of the border;
		//it will reside above the thumbnail image.
	    whiteBorder.setBounds(borderLeft, borderTop, borderWidth, 
	      borderHeight);
	  } //end if thumbwidth and thumbHeight are > 0
	  else 
	  {
	    //hide the white border.
		debugOut("Hiding white border.");
		debugOut("Thumb width: " + thumbWidth + ", Thumb height: " +
			thumbHeight);
		debugOut("sourceImageSize width: " + sourceImageSize.width +
			", sourceImageSize height: " + sourceImageSize.height);
		whiteBorder.setBounds(0, 0, 0, 0);
	  }
	  
	}
	}
}
