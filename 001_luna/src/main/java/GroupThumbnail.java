import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Thumbnail for displaying in the grid of GroupViewer.
 */
public class GroupThumbnail extends Thumbnail implements
	MouseListener, MouseMotionListener, ActionListener, CaretListener
{
   /**
    * This field is not final, so code elsewhere may replace it; padders already created keep the
    * border they were given.
    */
   public static Border
        UNSELECTED_BORDER = BorderFactory.createLineBorder(CollectionConfiguration.BACKGROUND_COLOR, 1);
   public static final Border
        SELECTED_BORDER = BorderFactory.createLineBorder(CollectionConfiguration.TEXT_COLOR, 1),
	MVI_BORDER = BorderFactory.createLineBorder(MviRemoteControl.MVI_REMOTE_COLOR, 1),
	MPD_BORDER = BorderFactory.createLineBorder(MpdRemoteControl.MPD_REMOTE_COLOR, 1),
	AUDIO_BORDER = BorderFactory.createLineBorder(AudioRemoteControl.AUDIO_REMOTE_COLOR, 1),
	VIDEO_BORDER = BorderFactory.createLineBorder(VideoRemoteControl.VIDEO_REMOTE_COLOR, 1),
	QTVR_BORDER = BorderFactory.createLineBorder(QtvrRemoteControl.QTVR_REMOTE_COLOR, 1),
        EMPTY_BORDER = new EmptyBorder(0, 0, 0, 0);
   public static final ImageIcon
    	MVI_THUMBNAIL_ICON = MultiviewImage.PASSIVE_PLAY_MVI_ICON,
	MPD_THUMBNAIL_ICON = MultipageDocument.PASSIVE_PLAY_MPD_ICON,
	AUDIO_THUMB_ICON = GroupWindow.PASSIVE_AUDIO_ICON,
	AUDIO_THUMB_ICON_ROLLOVER = GroupWindow.ROLLOVER_AUDIO_ICON,
	VIDEO_THUMB_ICON = GroupWindow.PASSIVE_VIDEO_ICON,
	QTVR_THUMB_ICON = GroupWindow.PASSIVE_QTVR_ICON;


   /**
    * This is a static counter shared by all instances.
    */
   public static int mediaFiles = 0;


   protected JPanel
	padder,
	informationText;

   /**
    * The thumbnail image's label.
    */
   protected JLabel thumbnail;


   /*
    * For allowing the thumbnail to extend beyond the padder.
    */
   protected JPanel thumbnailHolder;

   /**
    * Thumbnail URL retrieved from collections.
    */
   protected String imageToLoad;


   /*
    * Selection variables.  Object's can be
    * initially deselected, but be remotely
    * controlled.  This causes special borders
    * to appear around the object.
    */

   protected boolean selected = false;
   protected GroupViewer parentViewer;


   public long imageID;

   public int objectID;

   public String institutionID;

   public String collectionID;

   public String vcID;

   public int mediaType;

   /**
    * Whether this object has a multiview series.
    */
   protected boolean hasMultiview = false;

   protected MultiviewImage mvi = null;


    /**
    * Whether this object has a multipage series.
    */
   protected boolean hasMultipage = false;

   protected MultipageDocument mpd = null;


   protected ImageUpdater imageUpdater = null;

   protected ImageByteArrayLoader imageByteArrayLoader = null;



   protected JLabel
	mviIconLabel,
	mpdIconLabel;


   protected boolean
	isAudio = false,
	isVideo = false,
	isQtvr = false;


   /**
    * Whether this object is a presentation.
    */
   protected boolean isPresentation = false;


   protected boolean startedLoading = false;

   protected byte thumbImageData[] = null;

   /**
    * Create an undecorated button for a thumbnail control.
    *
    * @param actionCommand the command to perform when clicked
    * @param toolTip the tooltip text for this component
    * @param i the icon to display on the button
    * @param mouseOverI the icon to display on rollover
    * @param pressedI the icon to display when pressed
    * @param l the listener to listen for click events
    *
    * @return a JButton with no default button decoration.
    */

   protected JButton createButton(String actionCommand, String toolTip,
					 ImageIcon i, ImageIcon mouseOverI, ImageIcon pressedI,
				      ActionListener l)
   {
      JButton jb = new JButton(i);

      jb.setOpaque(false);
      jb.setBorderPainted(false);
      jb.setMargin(new Insets(0, 0, 0, 0));
      jb.setFocusPainted(false);
      jb.setContentAreaFilled(false);
      jb.setPressedIcon(pressedI);
      jb.setRolloverIcon(mouseOverI);
      jb.setToolTipText(toolTip);
      jb.setDisabledIcon(i);
      jb.setActionCommand(actionCommand);
      jb.addActionListener(l);
      jb.setSize(i.getIconWidth(), i.getIconHeight());

      return jb;
   }


   /**
    * Unloads the image associated with this GroupThumbnail,
    * unless it is one of the shared placeholder images.
    */

   public void flushImage()
   {
      Image img = getImageObject();

      // The shared placeholder images are compared by identity. Flushing one of them would drop
      // its pixels for every thumbnail that shows it, so only an image loaded for this thumbnail
      // is flushed.
      if(img == Insight.NO_IMAGE.getImage() ||
	 img == Insight.AUDIO_THUMB_IMAGE.getImage() ||
	 img == Insight.VIDEO_THUMB_IMAGE.getImage() ||
	 img == Insight.QTVR_THUMB_IMAGE.getImage() ||
	 img == Insight.PRESENTATION_THUMB_IMAGE.getImage())
	 return;
      else
      {
	 img.flush();
      }
   }


   /**
    * Get the institutionID of the collection from
    * which this thumbnail was taken.
    *
    * @return the institutionID of the image for network calls.
    */

    public String getInstitutionID()
    {
	return institutionID;
    }


   /**
    *
    * @param mpd_ the multipage document for this thumbnail, if any.
    */

    public void setMultipageDocument(MultipageDocument mpd_)
    {
	mpd = mpd_;
    }


   /**
    * Method getMultipageDocument.
    * @return the MultipageDocument for this thumbnail, may be null.
    */

    public MultipageDocument getMultipageDocument()
    {
	return mpd;
    }


   /**
    * If this image thumbnail is already ignitiating a load request.
    *
    * @return boolean true iff this thumbnail is attempting to load.
    */

   public boolean isLoadStarted()
   {
     return startedLoading;
   }


   /**
    * Make this object visually represent an audio object.
    *
    * @param ia the truth to render this object as audio.
    */

   public void setAudio(boolean ia)
   {
      isAudio = ia;

      // Every call adds a new button, so calling this repeatedly stacks overlays. multipage() and
      // multiview() instead reuse a single label.
      JButton jb = createButton("audio-activate-gw-control", "Play this audio in the group workspace.",
				AUDIO_THUMB_ICON, AUDIO_THUMB_ICON_ROLLOVER,
				AUDIO_THUMB_ICON_ROLLOVER,
				this);
      jb.setSize(jb.getPreferredSize());
      // The button is pinned to the top-right corner of padder, overhanging by 2 px. padder has a
      // null layout, so setSize and setLocation are required or the button would not show.
      jb.setLocation(padder.getWidth() - (jb.getWidth() - 2), -2);
      // Index 0 puts the overlay first in padder's child order, which Swing paints on top of the
      // thumbnail holder.
      padder.add(jb, 0);
      jb.setVisible(isAudio);

      if(isVisible())
	drawSelected(selected, false);
   }


   /**
    * Access a private variable.
    *
    * @return the given variable
    */

   public boolean isMultiview()
   {
      return hasMultiview;
   }


   /**
    * Set the border for the given selection state, optionally
    * repainting immediately.
    */

   protected void drawSelected(boolean isSelected, boolean isPressed)
   {
      if(isSelected)
      {
	 padder.setBorder(SELECTED_BORDER);
      }
      else
      {
	 // When not selected, the border colour shows the object's kind. Priority is multiview, then
	 // multipage, audio, video, qtvr, then the plain border.
	 if(hasMultiview == true)
	    padder.setBorder(MVI_BORDER);
	 else if(hasMultipage == true)
	    padder.setBorder(MPD_BORDER);
	 else if(isAudio)
	    padder.setBorder(AUDIO_BORDER);
	 else if(isVideo)
	    padder.setBorder(VIDEO_BORDER);
	 else if(isQtvr)
	    padder.setBorder(QTVR_BORDER);
	 else
	    padder.setBorder(UNSELECTED_BORDER);
      }

      // A pressed state forces an immediate synchronous paint so the border changes before any
      // long work that follows on this thread.
      if(isPressed)
      {
	 padder.repaint();
         RepaintManager.currentManager(padder).paintDirtyRegions();
      }
   }


   /**
    * Not used.
    *
    * @param me details about the mouse event that occured
    */

   public void mouseReleased(MouseEvent me)
   {
   }


   /**
    * Gets the thumbnailURL attribute of the GroupThumbnail object
    *
    * @return the thumbnailURL value
    */
   public String getThumbnailURL()
   {
      return imageToLoad;
   }


   /**
    * Retrieve the Image object from the label in this GroupThumbnail.
    *
    * @return the Image
    */
    public Image getImageObject()
    {
	return getThumbnailImage().getImage();
    }


   /**
    * Retrieve the ID of this group for network calls.
    *
    * @return this GroupThumbnail's group ID
    */
   public int getGroupID()
   {
      return getGroupWindow().getGroupID(this);
   }


   /**
    * Set this GroupThumbnail's selected state.
    *
    * @param isSelected boolean truth value to pass into selected.
    */
   public void select(boolean isSelected)
   {
      selected = isSelected;

      if(isVisible())
	drawSelected(selected, false);
   }



   /**
    *
    * @return this object's media type.
    */

    public int getMediaType()
    {
	return mediaType;
    }

   /**
    * Find if this object is a multi-page document representative.
    *
    * @return boolean true iff this has multipage potential.
    */

    public boolean isMultipage()
    {
	return hasMultipage;
    }


   /**
    * Identify if this thumb is an open multiview image.
    *
    * @return boolean truth to render.
    */
    public boolean isMultiviewImageOpen()
    {
	if(mvi != null && mvi.isOpen())
	  return true;
	else return false;
    }


   /**
    * Not used.
    *
    * @param me details about the mouse event that occured
    */
   public void mouseEntered(MouseEvent me)
   {
   }


   /**
    * Not used.
    *
    * @param me details about the mouse event that occured
    */
   public void mouseExited(MouseEvent me)
   {
   }



   /**
    * Start audio playing in the group workspace.
    *
    * @param e details about the event that occured
    */

   public void actionPerformed(ActionEvent e)
   {
      String ac = e.getActionCommand();


      if(ac.equals("audio-activate-gw-control") )
      {
	 debugOut("audio-activate-gw-control");
	 selected = true;
	 drawSelected(true, true);
	 parentViewer.thumbnailSelected(this);
	 InsightConstants.main.getGroupWorkspace().playMedia(this);
      }
   }



   /**
    * equals() is overridden here while hashCode() is not, so hashing collections may treat equal
    * thumbnails as distinct.
    */
   public boolean equals(Object o) {
      if (o instanceof GroupThumbnail) {
         GroupThumbnail gt = (GroupThumbnail) o;
         // A thumbnail with imageID 0 is never equal to another GroupThumbnail, not even to
         // itself. Lookups in collections that use equals() will not find such thumbnails. Only
         // non-GroupThumbnail arguments fall through to the inherited equals().
         return this.getImageID() != 0 && ObjectKeyComparer.keysAgree(this, gt);
      } else {
        return super.equals(o);
      }
   }

   /**
    * Get the multi-group information from the parent GroupViewer's
    * parent window.
    *
    * @return the multi-group information.
    */

   public MultiGroupInformation getMultiGroupInfo()
   {
      return parentViewer.getParentWindow().getMultiGroupInfo();
   }



   /**
    * Get the GroupInformation for this GroupThumbnail.
    *
    * @return GroupInformation the GroupInformation object for this
    * thumbnail's collection.
    */
   public GroupInformation getGroupInfo()
   {
      return getGroupWindow().getGroupInfo(this);
   }



   /**
    * Gets the VCID of this GroupThumbnail.
    *
    * @return the VCID value
    */
   public String getVCID()
   {
      // A missing VCID is replaced by "NA" and stored, so later calls and toKeyString() return
      // "NA" as well.
      if(vcID == null)
	vcID = "NA";

      return vcID;
   }



   /**
    * Allow one to set the multipage boolean.
    *
    * @param h truth to assign to object.
    */

    public void multipage(boolean h)
    {
	hasMultipage = h;

	// The label is created once and then only shown or hidden. It sits 1 px inside padder's
	// top-right corner, above the thumbnail.
	if(mpdIconLabel == null)
	{
	   mpdIconLabel = new JLabel(MPD_THUMBNAIL_ICON);
	   mpdIconLabel.setSize(mpdIconLabel.getPreferredSize());
	   mpdIconLabel.setLocation(padder.getWidth() - mpdIconLabel.getWidth() - 1, 1);
	   padder.add(mpdIconLabel, 0);
	}

	mpdIconLabel.setVisible(h);

	if(isVisible())
	   drawSelected(selected, false);
    }


   /**
    * Flush all objects possible from memory.
    */
   public void flush() {
      flushListeners();
      flushImage();
   }


   /**
    * Make this object visually represent an video object.
    *
    * @param iv the truth to render this object as video.
    */

   public void setVideo(boolean iv)
   {
      isVideo = iv;

      // As in setAudio, each call adds a new label; only the newest one's visibility follows the
      // argument.
      JLabel label = new JLabel(VIDEO_THUMB_ICON);
      label.setSize(label.getPreferredSize());
      label.setLocation(padder.getWidth() - label.getWidth() - 1, 1);
      padder.add(label, 0);

      label.setVisible(isVideo);

      if(isVisible())
	drawSelected(selected, false);
   }

   /**
    * Get the Collection ID for this Thumbnail.
    *
    * @return the collectionID value
    */
   public String getCollectionID()
   {
      return collectionID;
   }


   /**
    * Make this object visually represent an qtvr object.
    *
    * @param iq the truth to render this object as qtvr.
    */

   public void setQtvr(boolean iq)
   {
      isQtvr = iq;

      JLabel label = new JLabel(QTVR_THUMB_ICON);
      label.setSize(label.getPreferredSize());
      label.setLocation(padder.getWidth() - label.getWidth() - 1, 1);
      padder.add(label, 0);

      label.setVisible(isQtvr);

      if(isVisible())
	drawSelected(selected, false);
   }


   /**
    * Opens the currently selected image.
    *
    * @param shiftDown truth to open multiple files.
    */
   public void bringIntoImageWorkspace(boolean shiftDown)
   {
      // This is set before switching workspaces, presumably so the press that started the switch
      // does not register as a drag in the media viewer.
      MediaViewer.IGNORE_NEXT_MOUSE_DRAG = true;
      InsightConstants.main.goToImageWorkspace();
      InsightConstants.main.getImageWorkspace().repaint();

      Runnable r = null;

      if(shiftDown == true)
      {
	 r = new Runnable()
	 {
	    public void run()
	    {
	       InsightConstants.main.getImageWorkspace().showProgressBar(true);

	       InsightSmartClient isc = null;
	       Vector selectedImages = parentViewer.parentWindow.getSelectionVector();
	       OpenImage op;
	       boolean isOpen;

	       InsightConstants.main.getImageWorkspace().getProgressBar().setProgressEnd(selectedImages.size());

	       for(int i = 0; i < selectedImages.size(); i++)
	       {
		  isOpen = false;

		  GroupThumbnail gt = ((GroupThumbnail)selectedImages.elementAt(i));

		  Vector imagesVector = InsightConstants.main.getImageWorkspace().getOpenImages();

		  for(int j = 0; j < imagesVector.size(); j++)
		  {
		     op = (OpenImage)imagesVector.elementAt(j);

		     // An object counts as already open only when the open viewer's kind matches this
		     // thumbnail's kind. For example, the same imageID open in an MVI viewer does not
		     // block opening it again as a plain image.
		     if(op.imageID == gt.getImageID())
		     {
			if(op.mediaViewer instanceof MviImageViewer)
			{
			   if(gt.isMultiview() == true)
			   {
			      isOpen = true;
			      break;
			   }
			}
			else if(op.mediaViewer instanceof MpdImageViewer)
			{
			   if(gt.isMultipage() == true)
			   {
			      isOpen = true;
			      break;
			   }
			}
			else if(gt.isMultiview() == false && gt.isMultipage() == false)
			{
			   isOpen = true;
			   break;
			}
		     }
		  }

		  if(isOpen == false)
		  {
		     // One smart-client connection is created lazily and shared by all plain images in the
		     // batch. Multiview and multipage items get null here, and the connection is closed
		     // once after the loop.
		     if(isc == null && gt.isMultiview() == false &&
			gt.isMultipage() == false)
			isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);

		     InsightConstants.main.getImageWorkspace().addMedia(gt, isc);
		  }

		  InsightConstants.main.getImageWorkspace().getProgressBar().setProgress(i + 1);
	       }

	       if(isc != null)
		  isc.closeConnections();

	       InsightConstants.main.getImageWorkspace().showProgressBar(false);

	       // After 300 ms, a one-shot timer sends the "workspace-load-images" command to main, so
	       // loading begins after the media has been added.
	       Timer t = new CommandTimer(300, InsightConstants.main,
                                           "workspace-load-images");
	       t.setRepeats(false);
	       t.start();
	    }
	 };
      }
      else
      {
	 r = new Runnable()
	 {
	    public void run()
	    {
   	       InsightConstants.main.getImageWorkspace().addMedia(GroupThumbnail.this);

	       Timer t = new CommandTimer(300, InsightConstants.main,
                                          "workspace-load-images");
	       t.setRepeats(false);
	       t.start();
	    }
	 };
      }

      // Loading runs on a separate thread so the UI stays responsive. Swing calls made from inside
      // the runnable therefore happen off the event dispatch thread.
      Thread th = new Thread(r, "GroupThumbnail bringIntoImageWorkspace");
      th.start();
   }


   /**
    * Get the GroupWindow containing this GroupThumbnail
    *
    * @return the GroupWindow instance
    */
   public GroupWindow getGroupWindow()
   {
      return parentViewer.getParentWindow();
   }


   /**
    * Not used.
    *
    * @param me details about the mouse event that occured
    */
   public void mouseClicked(MouseEvent me) {
   }



   /**
    * Handle image object selection.
    *
    * @param me details about the mouse event that occured
    */

   public void mousePressed(MouseEvent me)
   {
      // A double click opens the object in the image workspace. On Macintosh a shift-press does
      // the same, which makes shift-click open rather than toggle there. The shift state also
      // chooses whether all selected thumbnails are opened or just this one.
      boolean isPressed = (me.getClickCount() == 2) ||
        (InsightConstants.EXECUTING_ON_MACINTOSH && me.isShiftDown());

      if(isPressed == true)
      {
	 selected = true;
	 drawSelected(true, true);
	 parentViewer.thumbnailSelected(this);

	 bringIntoImageWorkspace(me.isShiftDown());
      }
      else
      {
	 // A single press toggles selection. Deselecting also removes any media player the group
	 // workspace holds for this thumbnail.
	 selected = !selected;
	 drawSelected(selected, true);

	 if(selected) {
	    parentViewer.thumbnailSelected(this);
	 }
	 else
	 {
	    parentViewer.thumbnailDeselected(this);
	    InsightConstants.main.getGroupWorkspace().removeMediaPlayer(this);
	 }
      }
   }


   /**
    * Handles the drag event for this GroupThumbnail.
    *
    * @param me the mouse event
    */

   public void mouseDragged(MouseEvent me)
   {
      if(selected == false)
      {
	 selected = true;
	 drawSelected(selected, true);
	 parentViewer.thumbnailSelected(this);
      }
   }


  /**
   * Causes the actual loading of the thumbnails to start.
   */

   public void startLoading()
   {
	// The startedLoading flag makes loading happen at most once. stopLoading() also sets it, so a
	// thumbnail that was stopped is never started later.
	if(isLoadStarted() == false)
	{
   	   startedLoading = true;

  	   /*
	    * Image data supplied directly.
	    */

  	 if(thumbImageData != null)
  	 {
  	   debugOut(this + " thumbnail image data provided, invoking ImageByteArrayLoader.");

  	   imageByteArrayLoader = new ImageByteArrayLoader(thumbnail,
  	      thumbImageData,
  	      parentViewer,
  	      InsightConstants.SIZES[0].width);
  	 }
  	 else
  	 {
  	   /*
	    * JavaTips version.
	    */

  	   if(InsightConstants.main.serverSupportsJtips()
  	      && imageToLoad != null
  	      && imageToLoad.equals("UCB THUMBNAIL") == true)
  	   {
  	      debugOut(this + " starting JtipImageUpdater.");

  	      imageUpdater = new JtipImageUpdater(thumbnail,
  	         getImageID(),
  	         this,
  	         0,
  	         parentViewer,
  	         InsightConstants.SIZES[0].width);
  	   }
  	   else
  	   {
  	      if(imageToLoad != null && imageToLoad.length() > 0)
  	      {
  	         try
  	         {
  	            imageUpdater = new ImageUpdater(thumbnail,
  	               new URL(imageToLoad),
  	               parentViewer);
  	         }
  	         catch(MalformedURLException ex3)
  	         {
			debugOut("Malformed URL in GroupThumbnail startLoading(): " + imageToLoad);
  	         }
  	      }
  	      else
  	      {
			debugOut("Image-to-load was empty in GroupThumbnail.");
  	      }
  	   }
  	 }
	}
   }



   /**
    * Create a GroupThumbnail for display.
    *
    * @param original the old DraggableThumbnail that represented this object.
    * @param gv the parent GroupViewer of this thumbnail
    */
   public GroupThumbnail(DraggableThumbnail original, GroupViewer gv)
   {
      // The DraggableThumbnail is passed as the CollectionKey, and its current icon is reused. No
      // raw bytes are passed, and the multiview and multipage flags are reset to false.
      this((ImageIcon)original.thumbnail.getIcon(), original.imageToLoad,
           null, original.imageInformation,
           original.imageID, original.objectID, original,
           original.mediaType, false, false,
           original.thumbLocale, gv);
   }

   public void mouseMoved(MouseEvent me) {}

   /**
    * Created via InsightSmartClient returns of thumbnail queries.
    *
    * @param isrConn the InsightSmartClientResults for this thumbnail.
    * @param icnLoadedIcon the icon that will be loaded.
    * @param parent the parent GroupViewer of this thumbnail.
    */
   public GroupThumbnail(InsightSmartClientResults isrConn, ImageIcon icnLoadedIcon, GroupViewer parent)
   {
     // All fields are taken from the query result, including the raw bytes, which are loaded in
     // preference to the URL.
     this(icnLoadedIcon,  isrConn.thumbnailURL,    isrConn.thumbImageData,  isrConn.fieldData, isrConn.imageID,   isrConn.objectID, isrConn,     isrConn.mediaType, isrConn.hasMviSeries, isrConn.hasMpdSeries, isrConn.iscrLocale, parent);
   }

   /**
    * Create a GroupThumbnail for display.
    *
    * @param initialIcon the image to display for this thumbnail
    * @param thumbImageData thumbnail image data.
    * @param information the field information this object should display
    * @param imageID the image ID for this object
    * @param objectID the object ID for this object
    * @param coKey the CollectionKey uniquely identifying this object.
    * @param mediaType the type of media this GroupThumbnail represents.
    * @param hasmvi a variable for quickly discerning if this is an multiview
    * @param haspmd a variable for quickly discerning is this is a multipage doc.
    * @param defaultLocale the Locale that this thumbnail should display in.
    * @param vp the parent GroupViewer for this thumbnail
    */

   public GroupThumbnail(final ImageIcon initialIcon,
                         byte[]   thumbImageData,
			 final String[] information,
			 final long imageID,
			 final int objectID,
			 final CollectionKey coKey,
			 final int mediaType,
			 final boolean hasmvi,
			 final boolean haspmd,
			 final Locale defaultLocale,
			 GroupViewer vp)
   {
        // An empty URL is passed, so without thumbnail bytes startLoading() logs that nothing can
        // be loaded.
        this(initialIcon, "", thumbImageData,  information, imageID, objectID, coKey, mediaType, hasmvi, haspmd, defaultLocale, vp);
   }


   /**
    * Create a GroupThumbnail for display.
    *
    * @param initialIcon the image to display for this thumbnail
    * @param loadImage the name of the image to load for this thumbnail
    * @param information the field information this object should display
    * @param imageID the image ID for this object
    * @param objectID the object ID for this object
    * @param coKey the CollectionKey uniquely identifying this object.
    * @param mediaType the type of media this GroupThumbnail represents.
    * @param hasmvi a variable for quickly discerning if this is an multiview
    * @param haspmd a variable for quickly discerning is this is a multipage doc.
    * @param defaultLocale the Locale that this thumbnail should display in.
    * @param vp the parent GroupViewer for this thumbnail
    */

   public GroupThumbnail(final ImageIcon initialIcon,
			 final String loadImage,
			 final String[] information,
			 final long imageID,
			 final int objectID,
			 final CollectionKey coKey,
			 final int mediaType,
			 final boolean hasmvi,
			 final boolean haspmd,
			 final Locale defaultLocale,
			 GroupViewer vp)
   {
        // With no raw bytes, loading always goes through the URL or JavaTips path.
        this(initialIcon, loadImage, null,  information, imageID, objectID, coKey, mediaType, hasmvi, haspmd, defaultLocale, vp);
   }




   /**
    * Create a GroupThumbnail for display.
    *
    * @param initialIcon the image to display for this thumbnail
    * @param loadImage the name of the image to load for this thumbnail
    * @param thumbImageData thumbnail image data.
    * @param information the field information this object should display
    * @param imageID the image ID for this object
    * @param objectID the object ID for this object
    * @param coKey the CollectionKey uniquely identifying this object.
    * @param mediaType the type of media this GroupThumbnail represents.
    * @param hasmvi a variable for quickly discerning if this is an multiview
    * @param haspmd a variable for quickly discerning is this is a multipage doc.
    * @param defaultLocale the Locale that this thumbnail should display in.
    * @param vp the parent GroupViewer for this thumbnail
    */

   public GroupThumbnail(final ImageIcon initialIcon,
			 final String loadImage,
                         byte[]   thumbImageData,
			 final String[] information,
			 final long imageID,
			 final int objectID,
			 final CollectionKey coKey,
			 final int mediaType,
			 final boolean hasmvi,
			 final boolean haspmd,
			 final Locale defaultLocale,
			 GroupViewer vp)
   {
      super(information);

      parentViewer = vp;

      imageToLoad = loadImage;
      this.imageID = imageID;
      this.objectID = objectID;
      institutionID = coKey.getInstitutionID();
      collectionID = coKey.getCollectionID();
      vcID = coKey.getVCID();
      this.thumbImageData = thumbImageData;

      this.mediaType = mediaType;
      hasMultiview = hasmvi;
      hasMultipage = haspmd;
      thumbLocale = defaultLocale;

      setLayout(new BorderLayout());


      padder = new JPanel(null);
      padder.setOpaque(false);
      // padder is square: the thumbnail width plus 2 on each axis, leaving room for the 1 px
      // border on every side. Its preferred, minimum and maximum sizes are all pinned to this
      // size.
      padder.setSize(InsightConstants.SIZES[parentViewer.getThumbnailSize()].width + 2,
		     InsightConstants.SIZES[parentViewer.getThumbnailSize()].width + 2);
      padder.setPreferredSize(padder.getSize());
      padder.setMinimumSize(padder.getSize());
      padder.setMaximumSize(padder.getSize());
      padder.setBorder(UNSELECTED_BORDER);


      informationText = new JPanel();
      informationText.setLayout(new GridLayout(0, 1));
      informationText.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);


      Font f = CollectionConfiguration.SMALL_FONT;


      // The locale font is used only when resource bundles are enabled and a locale is given.
      // Otherwise, or when no bundle is found, the small font from CollectionConfiguration is
      // kept.
      if(InsightConstants.USE_RESOURCE_BUNDLE && defaultLocale != null)
      {
	 InsightResourceBundle irb = InsightConstants.main.getInsightResourceBundle(defaultLocale);

	 if(irb != null)
	 {
	    f = irb.getFont(InsightResourceBundle.SMALL_FONT);
	 }
      }
      else
	f = CollectionConfiguration.SMALL_FONT;


      JTextField jtfField;
      String s;

      // imageInformation is set by the superclass constructor from the information argument, and
      // one read-only field is made per entry. A null array would throw here.
      for(int i = 0; i < imageInformation.length; i++)
      {
	 s = imageInformation[i];

	 jtfField = new FocusableTextField(s);
	 jtfField.setOpaque(false);
	 jtfField.setEditable(false);
	 jtfField.setBorder(EMPTY_BORDER);
	 jtfField.setForeground(CollectionConfiguration.TEXT_COLOR);
	 jtfField.setFont(f);

	 jtfField.addMouseListener(this);
	 jtfField.addCaretListener(this);

	 informationText.add(jtfField);
      }

      informationText.addMouseListener(this);

      thumbnail = new JLabel(initialIcon);
      thumbnail.setSize(InsightConstants.SIZES[parentViewer.getThumbnailSize()]);
      thumbnail.setPreferredSize(InsightConstants.SIZES[parentViewer.getThumbnailSize()]);
      thumbnail.setMinimumSize(InsightConstants.SIZES[parentViewer.getThumbnailSize()]);
      thumbnail.setVerticalAlignment(SwingConstants.CENTER);
      thumbnail.setHorizontalAlignment(SwingConstants.CENTER);
      thumbnail.addMouseListener(this);

      // The holder takes padder's size so the centred thumbnail fills the inside of the border.
      thumbnailHolder = new JPanel(new BorderLayout(0, 0));
      thumbnailHolder.setOpaque(false);
      thumbnailHolder.setSize(padder.getSize());
      thumbnailHolder.setPreferredSize(padder.getSize());
      thumbnailHolder.setMinimumSize(padder.getSize());

      thumbnailHolder.add(thumbnail, BorderLayout.CENTER);

      padder.add(thumbnailHolder);


      add(padder, BorderLayout.NORTH);
      add(informationText, BorderLayout.CENTER);

      informationText.doLayout();
      setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      setOpaque(true);
      setSize(getPreferredSize());

      /*
       * Listeners to be added and removed
       */

      thumbnail.addMouseMotionListener(this);
      // These listeners must stay in step with flushListeners(), or this thumbnail stays reachable
      // from the viewer. Note that informationText gets no mouse listener from main.
      thumbnail.addMouseMotionListener(parentViewer);
      thumbnail.addMouseMotionListener(parentViewer.main);


      thumbnail.addMouseListener(parentViewer);
      thumbnail.addMouseListener(parentViewer.main);

      thumbnail.addKeyListener(parentViewer);

      informationText.addMouseMotionListener(this);
      informationText.addMouseMotionListener(parentViewer);
      informationText.addMouseMotionListener(parentViewer.main);


      informationText.addMouseListener(parentViewer);
      informationText.addKeyListener(parentViewer);


      selected = false;

      // media types: 2 audio, 3 video, 4 qtvr
      if(mediaType == ImageFile.MEDIA_TYPE_AUDIO)
	setAudio(true);
      else if(mediaType == ImageFile.MEDIA_TYPE_VIDEO)
	setVideo(true);
      else if(mediaType == ImageFile.MEDIA_TYPE_QTVR)
	setQtvr(true);
      else if(hasMultiview)
	multiview(hasmvi);
      else if(hasMultipage)
	multipage(hasMultipage);
   }


   /**
    * Find out if this object has an associated multi-page document.
    *
    * @return the truth to the query.
    */

    public boolean isMultipageDocumentOpen()
    {
	// This reports true while an attached multipage document is not closed, whether or not its
	// window is currently shown.
	if(mpd == null || mpd.isMpdClosing())
	{
	  return false;
	}
	else
	{
	  return true;
	}
    }

   /**
    * Put a stop to any autonomous loading (eg, JavaTips image).
    */
   public void stopLoading() {
      // Setting the flag as well as stopping the loaders stops startLoading() from starting a
      // loader afterward.
      startedLoading = true;
      if(imageUpdater != null)
      {
	 imageUpdater.setStillNeeded(false);
	 imageUpdater.stop();
      }

      if(imageByteArrayLoader != null)
	 imageByteArrayLoader.setStillNeeded(false);
   }


   /**
    * Get the selected value of this object.
    *
    * @return the given variable
    */
   public boolean isSelected()
   {
      return selected;
   }


   public String toString()  {
      return "GroupThumbnail[InstitutionID = " + getInstitutionID() +
         ", CollectionID = " + getCollectionID() +
         ", ImageID = " + getImageID() + "]";
   }

   /**
    * In the case of multiview images, associates an MVI
    * with this thumbnail.
    *
    * @param newMvi the new MVI image for this object.
    */

    public void setMultiviewImage(MultiviewImage newMvi)
    {
	mvi = newMvi;
    }


   /**
    * Access a private variable.
    *
    * @return the given variable
    */

    public MultiviewImage getMultiviewImage()
    {
	return mvi;
    }


   /**
    * Retrieve the ImageIcon possessed by this object.
    *
    * @return the ImageIcon possessed by this object
    */

    public ImageIcon getThumbnailImage()
    {
	return ((ImageIcon)thumbnail.getIcon());
    }

    public static void debugOut(String s) {
      debugOut(s, 2);
    }

    public static void debugOut(String s, int debugLevel) {
   	Debug.debugOut("GT: " + s, debugLevel);
    }

   /**
    * Describes the collection key of this object.
    *
    * @return java.lang.String
    */
   public String toKeyString() {
      return "[InstID: " + getInstitutionID() + ", CollID: " + getCollectionID() + ", VCID: " + getVCID() + "]";
   }


   /**
    * Gets the objectID attribute of the GroupThumbnail object
    *
    * @return the objectID value
    */
   public int getObjectID()
   {
      return objectID;
   }


   public long getImageID()
   {
      return imageID;
   }


   /**
    * Gets the minimumSize attribute of the GroupThumbnail object
    *
    * @return the minimumSize value
    */
   public Dimension getMinimumSize()
   {
      Dimension superDim = super.getMinimumSize();
      Dimension padderDim = padder.getMinimumSize();


      // The width comes from padder's fixed size, so the thumbnail never shrinks below its framed
      // image in the grid. The height comes from the normal layout.
      return new Dimension(padderDim.width, superDim.height);
   }


   /**
    * Flush the listners to allow GC.
    */
   public void flushListeners() {
      informationText.removeMouseListener(this);
      informationText.removeMouseMotionListener(this);
      informationText.removeMouseMotionListener(parentViewer);
      informationText.removeMouseMotionListener(parentViewer.main);
      informationText.removeMouseListener(parentViewer);
      informationText.removeKeyListener(parentViewer);

      thumbnail.removeMouseListener(this);
      thumbnail.removeMouseMotionListener(this);
      thumbnail.removeMouseMotionListener(parentViewer);
      thumbnail.removeMouseMotionListener(parentViewer.main);
      thumbnail.removeMouseListener(parentViewer);
      thumbnail.removeMouseListener(parentViewer.main);

      thumbnail.removeKeyListener(parentViewer);
   }



   /**
    * Gives focus to the text field whose caret moved.
    */

   public void caretUpdate(CaretEvent evt)
   {
      ((JTextField)evt.getSource()).requestFocus();
   }



   /**
    * Retrieves the full thumbnail information for this GroupThumbnail.
    *
    * When this utility is called, full information is retrieved.
    */

   public String[] getInformationUntruncated()
   {
      // retStrings is the same array as imageInformation, not a copy, so the field updates below
      // also appear in the returned array and stay on this thumbnail for later calls.
      String[] retStrings = this.imageInformation;
      boolean updateNeeded = false;


      /*
       * View if we need to do an InsightSmartClient call.
       */

      for(int i = 0; i < imageInformation.length; i++)
      {
	 // A field counts as possibly truncated once it reaches 25 characters. One such field triggers
	 // a single network fetch that refreshes every field, not just the long one.
	 if(imageInformation[i].length() >= 25)
	 {
	    updateNeeded = true;
	 }
      }


      /*
       * Initiate an InsightSmartClient call if we've found the Strings
       * are longer than they should be.
       */

      if(updateNeeded == true)
      {
	 InsightSmartClient isc = new
              InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS, this);

	 Vector fullDetailVector;
	 try
	 {
	    fullDetailVector = isc.getFullInformation(objectID, this);
	 }
	 finally
	 {
	    isc.closeConnections();
	 }


	 /*
	  * Update the InformationStrings.
	  */

	 FieldMapping[] dataFields = parentViewer.parentWindow.getDataFields();
	 FieldValue fv;


	 // Fields are matched by name, and the index i into the data-field mapping is used as the
	 // index into imageInformation. The two arrays must therefore be in the same order. When
	 // imageInformation is shorter, the extra mapped fields are logged and skipped.
	 for(int i = 0; i < dataFields.length; i++)
	 {
	    for(int j = 0; j < fullDetailVector.size(); j++)
	    {
	       fv = ((FieldValue)fullDetailVector.elementAt(j));

	       // When several returned values share a field name, the last one in fullDetailVector
	       // wins.
	       if(fv.field.fieldName.equals(dataFields[i].fieldName))
	       {
		  if(imageInformation.length > i)
		  {
		     imageInformation[i] = fv.value;
		  }
		  else
		  {
		     debugOut("Error in getInformationUntruncated(): Array index out of bounds.", 3);
		  }
	       }
	    }
	 }
      }

      return retStrings;
   }


   /**
    * Allow one to set the multiview boolean.
    *
    * @param h truth to assign to object.
    */

    public void multiview(boolean h)
    {
	hasMultiview = h;

	// The label is created once and then only shown or hidden. It sits 1 px inside padder's
	// top-right corner, above the thumbnail.
	if(mviIconLabel == null)
	{
	   mviIconLabel = new JLabel(MVI_THUMBNAIL_ICON);
	   mviIconLabel.setSize(mviIconLabel.getPreferredSize());
	   mviIconLabel.setLocation(padder.getWidth() - mviIconLabel.getWidth() - 1, 1);
	   padder.add(mviIconLabel, 0);
	}

	mviIconLabel.setVisible(h);

	if(isVisible())
	   drawSelected(selected, false);
    }


   public boolean isPresentation()
   {
     return isPresentation;
   }

}
