/*
 * A Swing panel that shows one presentation slide as a thumbnail, with a small label giving the
 * slide's position among enabled slides and an inner rectangle marking the part of the full image
 * that is visible in a viewer. The constructor picks a thumbnail file from the image details using
 * the viewer's thumbnail size index and lays out its children absolutely. startLoading then
 * creates an ImageUpdater, which later calls imageChangeFinished; that records the loaded size,
 * centres it and redraws the viewport rectangle from the slide's stored position. Every border
 * change goes through drawSelected, and the enabled state is kept on the slide itself.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.FilteredImageSource;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

/**
 * Shows a single presentation image (and some other stuff).
 */
public class PresentationThumbnail extends Thumbnail implements MouseListener, MouseMotionListener,
   ImageChangeListener, MediaViewerListener {
   /**
    * Hover, linked and the position label's border all use HOVER_COLOR, so those states look
    * alike.
    */
   public static final Color HOVER_COLOR = new Color(0xBE,0xBE,0xFF);
   public static final Color DISABLED_COLOR = new Color(0xC0,0x00,0x00);
   public static final Color STARTER_COLOR = new Color(0x10,0x10,0xF1);
   public static final Border HOVER_BORDER = new MatteBorder(1,1,1,1,HOVER_COLOR);
   public static final Border DISABLED_BORDER = new MatteBorder(1,1,1,1,DISABLED_COLOR);
   public static final Border LINKED_BORDER = new MatteBorder(1,1,1,1,HOVER_COLOR);
   public static final Border STARTER_BORDER = new MatteBorder(1,1,1,1,STARTER_COLOR);
   public static final Border BLACK_BORDER = new MatteBorder(1,1,1,1,HOVER_COLOR);
   /**
    * A white line around a black line, so the viewport rectangle stays visible over both light and
    * dark image areas.
    */
   public static final Border VIEW_BORDER = new CompoundBorder(
      new MatteBorder(1,1,1,1,Color.white),new MatteBorder(1,1,1,1,Color.black));
   protected JLabel thumbnail;
   protected JLabel positionIndicator;
   protected ImageSeriesSlide slide;
   protected boolean selected = false;
   protected PresentationViewer parentViewer;
   protected ImageUpdater imageUpdater = null;
   /**
    * Set by startLoading and stopLoading; once true, startLoading starts no further fetch.
    */
   protected boolean startedLoading = false;
   protected Image standardImage = null;
   protected ImageIcon standardImageIcon = null;
   protected Image disabledImage = null;
   protected ImageInGroup imageDetails = null;
   /**
    * thumbnailSize stays null until a load finishes or a cancelled load is handled, and
    * updateWhiteBorder draws nothing while it is null. ourSize is fixed in the constructor.
    */
   protected Dimension thumbnailSize, ourSize;
   /**
    * borderHolder covers the image area, and whiteBorder is placed inside it in thumbnail pixel
    * coordinates.
    */
   protected JPanel borderHolder = new JPanel();
   protected JLabel whiteBorder = new JLabel();
   /**
    * Offset that centres the loaded image within ourSize.
    */
   protected int thumbLeft, thumbTop;
   /**
    * Stays null when no details were given or the viewer's size index is past the end of the file
    * list.
    */
   protected String thumbnailURL = null;
   protected int thumbnailFormat = ImageFile.IMAGE_TYPE_JPEG;
   /**
    * When true, startLoading fetches nothing and works with the initial icon.
    */
   protected boolean cancelLoading = false;
   protected boolean partOfLinkedSeries = false;

   public String getInstitutionID() {
      return slide.getInstitutionID();
   }

   public boolean isLoadStarted() {
      return startedLoading;
   }

   /**
    * Border precedence is selected, then disabled, then linked, then plain. With paint true, the
    * dirty regions are painted at once instead of waiting for the next repaint pass.
    */
   public void drawSelected(boolean set, boolean paint) {
      if(set)
         setBorder(GroupThumbnail.SELECTED_BORDER);
      else if(!slide.isEnabled())
         setBorder(DISABLED_BORDER);
      else if(partOfLinkedSeries)
         setBorder(LINKED_BORDER);
      else
         setBorder(GroupThumbnail.UNSELECTED_BORDER);
      if (paint) {
         repaint();
         RepaintManager.currentManager(this).paintDirtyRegions();
      }
   }

   public void setMediaView(MediaViewer v) {
      updateMediaView(v);
   }

   public boolean isMultiview() {
      return false;
   }

   public void mouseReleased(MouseEvent ev) {}

   /**
    * Inverts the position label's colours, then derives the border again so the linked border
    * shows unless the thumbnail is selected or disabled.
    */
   public void drawLinked(boolean linked) {
      partOfLinkedSeries = linked;
      if(partOfLinkedSeries) {
         positionIndicator.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
         positionIndicator.setBackground(HOVER_COLOR);
      }
      else {
         positionIndicator.setForeground(CollectionConfiguration.TEXT_COLOR);
         positionIndicator.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      }
      drawSelected(isSelected(),true);
   }

   /**
    * Scales the visible rectangle from full-image coordinates to thumbnail coordinates. Example:
    * image width 1000, thumbnail 100, view x=250 width 333 gives left 25 and width 33, and the
    * nonzero remainder rounds the width up to 34. On an axis where the image fits in the
    * thumbnail, or the view covers it, the rectangle runs 2 px past each side, so borderHolder
    * clips both border lines on that axis.
    */
   protected void updateWhiteBorder(Dimension imageSize, Rectangle rectInView) {
      if((thumbnailSize != null) && (imageSize.width > 0) && (imageSize.height > 0)) {
         borderHolder.setBounds(thumbLeft,thumbTop,thumbnailSize.width,thumbnailSize.height);
         int borderLeft = -2;
         int borderTop = -2;
         int borderWidth = thumbnailSize.width + 4;
         int borderHeight = thumbnailSize.height + 4;
         if(imageSize.width > thumbnailSize.width) {
            borderLeft = (rectInView.x * thumbnailSize.width) / imageSize.width;
            borderWidth = (rectInView.width * thumbnailSize.width) / imageSize.width;
            if((rectInView.width * thumbnailSize.width) % imageSize.width != 0)
               borderWidth++;
         }
         if(imageSize.height > thumbnailSize.height) {
            borderTop = (rectInView.y * thumbnailSize.height) / imageSize.height;
            borderHeight = (rectInView.height * thumbnailSize.height) / imageSize.height;
            if((rectInView.height * thumbnailSize.height) % imageSize.height != 0)
               borderHeight++;
         }
         // This applies even when the image is larger than the thumbnail, and it overrides the
         // scaled values.
         if(rectInView.width >= imageSize.width) {
            borderLeft = -2;
            borderWidth = thumbnailSize.width + 4;
         }
         if(rectInView.height >= imageSize.height) {
            borderTop = -2;
            borderHeight = thumbnailSize.height + 4;
         }
         whiteBorder.setBounds(borderLeft,borderTop,borderWidth,borderHeight);
      }
      else {
         // Zero bounds hide the rectangle, and they also keep the divisions above from running
         // with a zero image size.
         whiteBorder.setBounds(0,0,0,0);
      }
   }

   public int getMediaType() {
      return ImageFile.MEDIA_TYPE_IMAGE;
   }

   public boolean isMultipage() {
      return false;
   }

   public Image getImageObject() {
      return standardImage;
   }

   /**
    * Redraws only while visible, and does not force an immediate paint.
    */
   public void select(boolean flag) {
      selected = flag;
      if(isVisible())
         drawSelected(selected,false);
   }

   /**
    * Compares against every other thumbnail in the group by object ID, image ID, institution and
    * collection, skipping this slide by identity. Each group element must be a
    * PresentationThumbnail, or the cast fails.
    */
   public boolean isUnique() {
      Vector imagesInGroup = parentViewer.getImagesInGroup();
      for (int n = 0; n < imagesInGroup.size(); n++) {
         ImageSeriesSlide nextSlide = ((PresentationThumbnail) imagesInGroup.elementAt(n)).getSlide();
         if(nextSlide == slide)
            continue;
         if (nextSlide.getObjectID() == slide.getObjectID()
          && nextSlide.getImageID() == slide.getImageID()
          && nextSlide.getInstitutionID().equals(slide.getInstitutionID())
          && nextSlide.getCollectionID().equals(slide.getCollectionID()))
            return false;
      }
      return true;
   }

   public void setLinkCount(int n) {
      slide.setLinkCount(n);
   }

   public void mouseEntered(MouseEvent ev) {}

   public void mouseExited(MouseEvent ev) {}

   public ImageInGroup getImageDetails() {
      return imageDetails;
   }

   public int getLinkCount() {
      return slide.getLinkCount();
   }

   public String getVCID() {
      return slide.getVCID();
   }

   /**
    * Turning hover off falls back to the selection-based border without an immediate paint.
    */
   protected void drawHover(boolean set) {
      if(set)
         setBorder(HOVER_BORDER);
      else
         drawSelected(this.isSelected(),false);
   }

   public String getCollectionID() {
      return slide.getCollectionID();
   }

   /**
    * The image label fills the whole component. The position text is the 1-based index among
    * enabled slides, so a slide missing from that list shows 0. The label gets 2 px and 1 px of
    * padding and sits 2 px from the bottom-left corner. Because the constructor calls this, the
    * viewer's presentation must already exist.
    */
   public void doLayout() {
      Rectangle r = getBounds();
      thumbnail.setBounds(0,0,r.width,r.height);
      if(isEnabled()) {
         Presentation pres = parentViewer.getPresentation();
         Vector enabledSlides = pres.enabledSlides();
         positionIndicator.setText("" + (enabledSlides.indexOf(getSlide()) + 1));
         Dimension pref = positionIndicator.getPreferredSize();
         positionIndicator.setSize(new Dimension(pref.width + 2,pref.height + 1));
         positionIndicator.setLocation(2,r.height - positionIndicator.getHeight() - 2);
      }
      else {
         positionIndicator.setBounds(0,0,0,0);
      }
   }

   public void incLinkCount() {
      slide.incLinkCount();
   }

   public void mouseClicked(MouseEvent ev) {}

   /**
    * A double click, or a shift-press on Macintosh, selects this thumbnail and, if it is enabled,
    * moves the presentation to it. A single press only selects, and does nothing if already
    * selected. The parent viewer receives the same events through its own listener on the label.
    */
   public void mousePressed(MouseEvent ev) {
      if((ev.getClickCount() == 2) ||
       ((InsightConstants.EXECUTING_ON_MACINTOSH) && (ev.isShiftDown()))) {
         selected = true;
         drawSelected(true,true);
         parentViewer.thumbnailSelected(this);
         if(isEnabled())
            parentViewer.getPresentation().moveTo(this);
      }
      else if(!selected) {
         selected = true;
         drawSelected(true,true);
         parentViewer.thumbnailSelected(this);
      }
   }

   public void mouseDragged(MouseEvent ev) {}

   public void imageChangeFailed(ImageChanger caller) {}

   /**
    * Detaches so that the closing viewer no longer holds this listener.
    */
   public void mediaViewerClosing(MediaViewer closingViewer) {
      closingViewer.removeMediaViewerListener(this);
   }

   public void mouseMoved(MouseEvent ev) {}

   public void resolutionChanged(MediaViewer updatedViewer) {}

   /**
    * The thumbnail file is the imageFiles entry at the viewer's thumbnail size index, the same
    * index used for InsightConstants.SIZES.
    */
   public PresentationThumbnail(PresentationViewer parent, ImageSeriesSlide ourSlide, ImageIcon initialIcon, ImageInGroup details) {
      super(new String[]{new LocaleAwareJLabel(new KeyString(InsightResourceBundle.PRESENTATION_IMAGE)).getText()});
      parentViewer = parent;
      slide = ourSlide;
      imageDetails = details;
      if((imageDetails != null) && (imageDetails.imageFiles != null) && (parentViewer.getThumbnailSize() < imageDetails.imageFiles.size())) {
         ImageFile thumbFile = (ImageFile)imageDetails.imageFiles.elementAt(parentViewer.getThumbnailSize());
         thumbnailURL = thumbFile.URL;
         thumbnailFormat = thumbFile.format;
      }
      setOpaque(false);
      setLayout(null);
      setBorder(GroupThumbnail.UNSELECTED_BORDER);
      setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      thumbnail = new JLabel(initialIcon);
      thumbnail.setPreferredSize(InsightConstants.SIZES[parentViewer.getThumbnailSize()]);
      thumbnail.setMinimumSize(InsightConstants.SIZES[parentViewer.getThumbnailSize()]);
      positionIndicator = new JLabel("1");
      positionIndicator.setFont(CollectionConfiguration.SMALL_FONT);
      positionIndicator.setForeground(CollectionConfiguration.TEXT_COLOR);
      positionIndicator.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      positionIndicator.setOpaque(true);
      positionIndicator.setHorizontalAlignment(SwingConstants.CENTER);
      positionIndicator.setBorder(BLACK_BORDER);
      borderHolder.setLayout(null);
      borderHolder.setOpaque(false);
      whiteBorder.setOpaque(false);
      whiteBorder.setBorder(VIEW_BORDER);
      borderHolder.add(whiteBorder);
      // Swing paints lower-index children on top, so the position label sits above the viewport
      // rectangle, which sits above the image.
      add(positionIndicator);
      add(borderHolder);
      add(thumbnail);
      Dimension iconSize = thumbnail.getPreferredSize();
      // Adds 1 px on each side for the panel's border.
      ourSize = new Dimension(iconSize.width + 2,iconSize.height + 2);
      setPreferredSize(ourSize);
      setSize(ourSize);
      doLayout();
      // Listeners go on the inner label rather than on this panel because the label covers the
      // whole panel.
      thumbnail.addMouseListener(this);
      thumbnail.addMouseMotionListener(parentViewer);
      thumbnail.addMouseListener(parentViewer);
      thumbnail.addMouseMotionListener(this);
      selected = false;
      // Picks the disabled border here if the slide starts out disabled.
      drawSelected(false,false);
   }

   /**
    * Uses the slide's stored viewport position and window size. The window size is converted to
    * screen pixels against the desktop size, less 6 px on each side. If the position, window or
    * total size is null, nothing changes, but the workspace desktop is read before that check.
    */
   protected void updateWhiteBorderFromSlide() {
      Point p = slide.getViewportPosition();
      Rectangle windowRect = slide.getWindowRectangle();
      Dimension totalSize = slide.getTotalSize();
      Dimension workingSize = parentViewer.getPresentation().getImageWorkspace().getDesktop().getSize();
      if((p != null) && (windowRect != null) && (totalSize != null)) {
         updateWhiteBorder(totalSize,new Rectangle(p.x,p.y,
          PresentationImageViewer.translateToScreen(windowRect.width,workingSize.width) - 6,PresentationImageViewer.translateToScreen(windowRect.height,workingSize.height) - 6));
      }
   }

   public PresentationThumbnail(PresentationViewer parent, ImageSeriesSlide ourSlide, ImageIcon initialIcon) {
      this(parent,ourSlide,initialIcon,null);
   }

   public ImageSeriesSlide getSlide() {
      return slide;
   }

   /**
    * On the cancelled path this does what imageChangeFinished would do, using the initial icon's
    * size, and it repeats on every call while cancelled. Otherwise a URL gives an ImageUpdater,
    * and a JTIP format gives a JtipImageUpdater keyed by image ID at the smallest size width. A
    * malformed URL is only logged, and startedLoading stays true, so the load is not retried.
    */
   public void startLoading() {
      if(isLoadStarted() || cancelLoading) {
         if(cancelLoading) {
            startedLoading = true;
            setEnabled(slide.isEnabled());
            thumbnailSize = new Dimension(thumbnail.getIcon().getIconWidth(),thumbnail.getIcon().getIconHeight());
            thumbLeft = (ourSize.width / 2) - (thumbnailSize.width / 2);
            thumbTop = (ourSize.height / 2) - (thumbnailSize.height / 2);
            updateWhiteBorderFromSlide();
         }
         return;
      }
      startedLoading = true;
      if((thumbnailURL != null) && (thumbnailURL.length() > 0)) {
         try {
            imageUpdater = new ImageUpdater(thumbnail,new URL(thumbnailURL),parentViewer);
            imageUpdater.setImageUpdateListener(this);
         }
         catch(MalformedURLException e) {
            debugOut("Malformed URL in startLoading(): " + thumbnailURL);
         }
      }
      else if(thumbnailFormat == ImageFile.IMAGE_TYPE_JTIP) {
         imageUpdater = new JtipImageUpdater(thumbnail,getImageID(),this,0,parentViewer,InsightConstants.SIZES[0].width);
         imageUpdater.setImageUpdateListener(this);
      }
      else {
         debugOut("Image-to-load was empty.");
      }
   }

   /**
    * Marks loading as started so a later startLoading fetches nothing, and tells any running
    * updater its result is no longer needed.
    */
   public void stopLoading() {
      startedLoading = true;
      if(imageUpdater != null)
         imageUpdater.setStillNeeded(false);
   }

   public boolean isSelected() {
      return selected;
   }

   /**
    * Reads the enabled state from the slide, not from the component.
    */
   public boolean isEnabled() {
      return slide.isEnabled();
   }

   public boolean isLoadingCancelled() {
      return cancelLoading;
   }

   public void setCancelLoad(boolean cancel) {
      cancelLoading = cancel;
   }

   public void decLinkCount() {
      slide.decLinkCount();
   }

   public ImageIcon getThumbnailImage() {
      return (ImageIcon) thumbnail.getIcon();
   }

   public static void debugOut(String message) {
      debugOut(message,2);
   }

   /**
    * Example: ourSize 102x77 and a loaded image of 100x60 give thumbLeft 51-50=1 and thumbTop
    * 38-30=8. setEnabled runs first so the grayscale or standard image and the border match the
    * slide.
    */
   public void imageChangeFinished(ImageChanger finishedChanger) {
      setEnabled(slide.isEnabled());
      Image finalImage = finishedChanger.getResultingImage();
      thumbnailSize = new Dimension(finalImage.getWidth(null),finalImage.getHeight(null));
      thumbLeft = (ourSize.width / 2) - (thumbnailSize.width / 2);
      thumbTop = (ourSize.height / 2) - (thumbnailSize.height / 2);
      updateWhiteBorderFromSlide();
      parentViewer.imageUpdated();
   }

   public boolean isLinked() {
      return slide.isLinked();
   }

   public static void debugOut(String message,int detail) {
      Debug.debugOut("PresentationThumbnail: " + message,detail);
   }

   /**
    * Format: "[InstID: x, CollID: y, VCID: z]".
    */
   public String toKeyString() {
      return "[InstID: " + getInstitutionID() + ", CollID: " + getCollectionID() + ", VCID: " + getVCID() + "]";
   }

   /**
    * Preferred and minimum size are both the fixed ourSize, so layouts neither stretch nor shrink
    * the thumbnail.
    */
   public Dimension getPreferredSize() {
      return ourSize;
   }

   public Dimension getMinimumSize() {
      return ourSize;
   }

   public int getObjectID() {
      return slide.getObjectID();
   }

   public long getImageID() {
      return slide.getImageID();
   }

   /**
    * Removes all four registrations made in the constructor, so the label no longer references
    * this object or the viewer.
    */
   public void flushListeners() {
      thumbnail.removeMouseListener(this);
      thumbnail.removeMouseMotionListener(this);
      thumbnail.removeMouseMotionListener(parentViewer);
      thumbnail.removeMouseListener(parentViewer);
   }

   /**
    * The first call caches the icon's current image as the standard image. The grayscale copy is
    * built once and reused, and the icon's image is replaced in place. If the icon has no image,
    * only the slide flag and link status change.
    */
   public void setEnabled(boolean flag) {
      slide.setEnabled(flag);
      ImageIcon icon = (ImageIcon) thumbnail.getIcon();
      if (standardImage == null)
         standardImage = icon.getImage();
      if (standardImage != null) {
         if (flag) {
            icon.setImage(standardImage);
            drawSelected(isSelected(), true);
         }
         else {
            if (disabledImage == null) {
               GrayscaleFilter filter = new GrayscaleFilter();
               disabledImage = Toolkit.getDefaultToolkit().createImage(
                  new FilteredImageSource(standardImage.getSource(), filter));
            }
            icon.setImage(disabledImage);
            drawSelected(isSelected(), true);
         }
      }
      parentViewer.refreshLinkSeriesStatus(this);
   }

   /**
    * Takes the live viewer's viewport and total image size directly, unlike
    * updateWhiteBorderFromSlide.
    */
   public void updateMediaView(MediaViewer v) {
      Rectangle visibleRect = v.getViewportRectangle();
      updateWhiteBorder(v.getTotalImageSize(),visibleRect);
   }
}
