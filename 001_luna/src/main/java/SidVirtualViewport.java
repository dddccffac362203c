/*
 * Shows a large virtual image by keeping only a buffered portion of it loaded, as a JLabel inside
 * a panel that is sized to the whole virtual image and scrolled by a JViewport. reload compares
 * the visible rectangle with the loaded portion. When the view leaves that portion,
 * calculatePortionRect picks a new rectangle around the view, a SID URL is built for it, and a
 * SidPortionLoader fetches it in the background. The loader reports back through
 * doneLoadingPortion or errorLoadingPortion, and both clear the busy flag. doneLoadingPortion
 * installs the image with setView and calls reload again. After flush, the viewportFlushed flag
 * makes late loader callbacks do nothing, and the component fields are null.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

class SidVirtualViewport extends VirtualViewport {
  /**
   * Extra pixels added to the visible width when a portion is requested; calculatePortionRect
   * splits them evenly, 100 on each side, before clamping. Y_BUFFER does the same for height.
   */
  public static final int X_BUFFER = 200;
  public static final int Y_BUFFER = 200;
  /**
   * Sized to the whole virtual image. It holds the portion label, placed at the portion origin,
   * plus overlays such as links, lines and region markers.
   */
  protected NoLayoutPanel thePortionHolder = new NoLayoutPanel();
  protected JViewport theView = new JViewport();
  protected JLabel thePortionLabel;
  protected ImageIcon thePortionIcon;
  protected ImageViewer theImageViewer = null;
  protected String theFile = null;
  protected Dimension virtualSize = new Dimension(0, 0);
  /**
   * Together with portionSize, this is the displayed portion in virtual coordinates, and reload
   * tests the view against it.
   */
  protected Point portionPoint = new Point(0, 0);
  protected Dimension portionSize = new Dimension(0, 0);
  protected int theLevel = 0;
  /**
   * Origin of the portion being requested. doneLoadingPortion uses it to place the arriving image.
   */
  protected Point newlyCalculatedPoint;
  /**
   * True while a loader is running, so reload starts no second request until a callback or setBusy
   * clears it.
   */
  protected boolean busy = false;
  /**
   * When false, the next flushCurrentImage keeps the image and sets this back to true.
   */
  protected boolean imageFlushable = true;
  /**
   * Set by flush so that loader callbacks arriving afterwards return at once instead of touching
   * released fields.
   */
  protected boolean viewportFlushed = false;
  protected SidPortionLoader loader = null;
  
  public void setPortionRect(Rectangle rectangle) {
    portionPoint = rectangle.getLocation();
    portionSize = rectangle.getSize();
  }
  
  public Rectangle getPortionRect() {
    return new Rectangle(portionPoint, portionSize);
  }

  public void setViewPosition(Point point) {
    if (theView != null) {
      theView.setViewPosition(point);
    }
  }
    
  public Point getViewPosition() {
    return theView.getViewPosition();
  }

  public Dimension getViewSize() {
    return theView.getViewSize();
  }
  
  public ImageIcon getImageIcon() {
    return thePortionIcon;
  }
  
  /**
   * setView sets portionPoint and portionSize from the real icon size. The closing reload
   * re-checks the view: if the user scrolled away during the load, the next portion is requested
   * at once.
   */
  public void doneLoadingPortion(Image image) {
    if (!viewportFlushed) {
      setView(new ImageIcon(image), newlyCalculatedPoint.x, newlyCalculatedPoint.y);
      theImageViewer.setProgressVisible(false);
      if (theImageViewer.isZooming()) {
        theImageViewer.setZooming(false);
      }
      InsightConstants.main.getImageWorkspace().loadNextImage();
      busy = false;
      reload();
    }
  }
  
  /**
   * Drops the failed image and clears busy but does not call reload, so no new request starts
   * until reload is called again.
   */
  public void errorLoadingPortion(Image image) {
    if (!viewportFlushed) {
      debugOut("Insight encountered an error while loading SID portion.");
      theImageViewer.setProgressVisible(false);
      if (theImageViewer.isZooming()) {
        theImageViewer.setZooming(false);
      }
      image.flush();
      busy = false;
    }
  }

  public void addMovableLine(MovableLine movableLine) {
    // Removing first keeps a single copy. Index 0 puts the overlay above the portion label,
    // because Swing paints lower indices on top.
    thePortionHolder.remove(movableLine);
    thePortionHolder.add(movableLine, 0);
    thePortionHolder.repaint();
  }
  
  public void addLink(Link link) {
    thePortionHolder.remove(link);
    thePortionHolder.add(link, 0);
  }
  
  public void reload() {
    if (theFile != null) {
      Point point = theView.getViewPosition();
      // The view fits when its whole extent lies inside the loaded portion. Example: a portion at
      // (100,100) sized 700x500 and a 400x300 extent at (200,150) give 600<=800 and 450<=600, so
      // nothing is loaded.
      if ((point.x >= portionPoint.x) && (point.y >= portionPoint.y) && 
          ((point.x + theView.getExtentSize().width <= portionPoint.x + portionSize.width) && 
          (point.y + theView.getExtentSize().height <= portionPoint.y + portionSize.height))) {
        if (theImageViewer.isZooming()) {
          theImageViewer.setZooming(false);
        }
      } else {
        if (!busy) {
          busy = true;
          Rectangle rectangle = calculatePortionRect(getViewRect(), virtualSize);
          newlyCalculatedPoint = rectangle.getLocation();
          // portionSize changes now, but portionPoint only changes when setView runs on arrival,
          // so for the length of the load the two describe different rectangles.
          portionSize = rectangle.getSize();
          String url = SidURL.generateSidURL(theFile, theLevel, rectangle.x, rectangle.y,
              rectangle.width, rectangle.height);
          if (loader != null) {
            // Tells the loader being replaced that its result is no longer wanted.
            loader.setStillNeeded(false);
          }
          loader = new SidPortionLoader(this, url);
          loader.start();
        }
      }
    }
  }

  public void addRegionMarker(RegionMarker regionMarker) {
    thePortionHolder.remove(regionMarker);
    thePortionHolder.add(regionMarker, 0);
    thePortionHolder.repaint();
  }
  
  public void flushCurrentImage() {
    // If the image is marked not flushable, it survives this call and the mark resets, so only one
    // flush is skipped. With no icon, the else branch also resets the mark.
    if ((thePortionIcon != null) && imageFlushable) {
      Image image = thePortionIcon.getImage();
      if (image != null) {
        image.flush();
        System.gc();
      }
    } else {
      markCurrentImageFlushable(true);
    }
  }

  
  public void setImageViewer(ImageViewer imageViewer) {
    theImageViewer = imageViewer;
  }
  
  public Dimension getVirtualSize() {
    return virtualSize;
  }

  /**
   *  Releases the current image and drops references to help
   *  garbage collection along.
   */
  public void flush() {
  
    if (loader != null) {
      loader.setStillNeeded(false);
    }
    
    // Set before anything is released, so a load still in flight finds the flag and ignores its
    // result.
    viewportFlushed = true;
    
    flushCurrentImage();
    
    if (thePortionHolder != null) {
      thePortionHolder.removeAll();
    }
      
    if (thePortionLabel != null) {
      thePortionLabel.setIcon(null);
    }
    
    if (theView != null) {
      theView.setView(null);
    }
    
    thePortionIcon = null;

    // From here on the instance is not meant to be used again; most methods dereference the holder
    // and view without null checks.
    thePortionHolder = null;
    theView = null;
    thePortionLabel = null;
    theImageViewer = null;
    loader = null;
  }

  public void setVirtualSize(Dimension dimension) {
    virtualSize = dimension;  
    // The holder and the view both take the full virtual size, so the scroll range covers the
    // whole image even though only a portion is loaded.
    thePortionHolder.setPreferredSize(virtualSize);
    theView.setViewSize(virtualSize);
  }

  public Dimension getPortionSize() {
    return portionSize;
  }
  
  public void setLevel(int level) {
    theLevel = level;
  }

  public void removeLink(Link link) {
    thePortionHolder.remove(link);
    thePortionHolder.repaint();
  }
  
  public void setFile(String file) {
    theFile = file;
  }

  /**
   * Sets the busy flag.  True if the viewport is busy loading an image,
   *  false otherwise.
   */
  public void setBusy(boolean pBoolean) {
    busy = pBoolean;
  }

  /**
   * Example: virtual 1000x800 and view (50,700,400,300). Width 600 and height 500; x=-50 and
   * y=600. y+500>800 gives y=300, and x<0 gives x=0, so the result is (0,300,600,500). Width and
   * height are never shrunk, so a virtual image smaller than the buffered size yields origin 0
   * with the rectangle reaching past the edge.
   */
  public static Rectangle calculatePortionRect(Rectangle viewRect,
      Dimension virtualSize) {
    Rectangle result = new Rectangle();

    // To calculate the portion, we need the viewport rect, and
    // an appropriate buffer size
    result.width = viewRect.width + X_BUFFER;
    result.height = viewRect.height + Y_BUFFER;

    result.x = viewRect.x - X_BUFFER / 2;
    result.y = viewRect.y - Y_BUFFER / 2;

    if (result.x + result.width > virtualSize.width) {
      result.x = virtualSize.width - result.width;
    }

    if (result.y + result.height > virtualSize.height) {
      result.y = virtualSize.height - result.height;
    }

    if (result.x < 0) {
      result.x = 0;
    }

    if (result.y < 0) {
      result.y = 0;
    }

    return result;
  }  

  public Rectangle getViewRect() {
    return theView.getViewRect();
  }

  /**
   * Sets no file, level or viewer, so reload does nothing on such an instance.
   * generateScaledInstance builds its copies this way.
   */
  public SidVirtualViewport() {
    theView.setView(thePortionHolder);
    add(theView);
  }

  public SidVirtualViewport(String file, int level, ImageViewer imageViewer) {
    theFile = file;
    theLevel = level;
    theImageViewer = imageViewer;
  
    thePortionHolder.setBackground(CollectionConfiguration.RULE_COLOR);
    theView.setView(thePortionHolder);
    setLayout(new BorderLayout());
    add(theView, BorderLayout.CENTER);
  }

  public void removeRegionMarker(RegionMarker regionMarker) {
    thePortionHolder.remove(regionMarker);
    thePortionHolder.repaint();
  }

  public Dimension getExtentSize() {
    return theView.getExtentSize();
  }

  /**
   *  Returns the location and size of the real image, using the
   *  coordinate system of this container (the virtual viewport).
   */
  public Rectangle getImageBounds() {
    return SwingUtilities.convertRectangle(
        thePortionHolder.getParent(), 
        thePortionHolder.getBounds(), 
        this);
  }
  public static void debugOut(String message) {
    debugOut(message, 2);
  }
    
  public static void debugOut(String message, int level) {
    Debug.debugOut("SidVirtualViewport: " + message, level);
  }
  
  /**
   * Sets the portion image to be viewed, placing it at the given origin
   * within the portion holder.  The previous portion image is removed and
   * flushed if it is flushable.
   */
  public void setView(ImageIcon imageIcon, int portionX, int portionY) {
    
    if (thePortionLabel != null) {
      thePortionHolder.remove(thePortionLabel);
    }
    
    // Runs while thePortionIcon still refers to the old icon, so the old image is the one flushed.
    flushCurrentImage();

    thePortionIcon = imageIcon;
    thePortionLabel = new JLabel(thePortionIcon);
    thePortionHolder.add(thePortionLabel);

    portionPoint = new Point(portionX, portionY);
    portionSize = new Dimension(imageIcon.getIconWidth(), imageIcon.getIconHeight());
  
    // ImageIcon reports -1 for a dimension that is not known, which leaves reload's containment
    // test working with a bad size.
    if ((portionSize.width == -1) || (portionSize.height == -1)) {
      debugOut("Error -> portion size is not set: " + portionSize);
    }
    
    // The label's location and size are set by hand here; nothing else in this class lays it out.
    thePortionLabel.setLocation(portionX, portionY);
    thePortionLabel.setSize(thePortionLabel.getPreferredSize());
  }
  
  /**
   * Scales proportionally, multiplying before the integer division. Example: (300,150) with
   * virtual 1200x600 and new 600x300 gives (150,75). The current virtual size must be non-zero in
   * both dimensions.
   */
  protected Point translatePoint(Point point, Dimension newVirtualSize) {
    return new Point((point.x * newVirtualSize.width) / virtualSize.width,
        (point.y * newVirtualSize.height) / virtualSize.height);
  }
  
  public void removeMovableLine(MovableLine movableLine) {
    thePortionHolder.remove(movableLine);
    thePortionHolder.repaint();
  }
  
  public void markCurrentImageFlushable(boolean b) {
    imageFlushable = b;
  }
    
  /**
   * Needs a loaded portion icon. It returns a detached viewport showing the current portion scaled
   * to the new virtual size; overlays, file, level and viewer are not carried over.
   */
  public SidVirtualViewport generateScaledInstance(Dimension newVirtualSize) {
    SidVirtualViewport result = new SidVirtualViewport();
    result.setVirtualSize(newVirtualSize);
    Image image = thePortionIcon.getImage();
    
    Point sizePoint = translatePoint(new Point(thePortionIcon.getIconWidth(), thePortionIcon.getIconHeight()), 
                        newVirtualSize);
    
    Image scaledImage = image.getScaledInstance(sizePoint.x, sizePoint.y, Image.SCALE_FAST);
    
    ImageIcon resultImageIcon = new ImageIcon(scaledImage);
    
    Point resultPoint = translatePoint(portionPoint, newVirtualSize);
    result.setView(resultImageIcon, resultPoint.x, resultPoint.y);
    
    return result;
  }
  
}
