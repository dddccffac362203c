import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class MviImageViewer extends ImageViewer implements JpegLoadListener,
                                                    JtipTileLoadListener  {
    protected MultiviewImage mvi;
    protected MultiviewImageSlide mviSlide;

    protected StatusBar statusBar;

    protected boolean showGlassButton = false;
    protected JButton theGlassButton;

    protected boolean hideLargeThumb = false;

    protected ImageFile imageFileToLoad = null;
    protected Point viewPosition = null;

    protected LookAheadImage lookAheadImage = null;


    /**
     * Returns the image size to show next (nis) scaled down to fit the desktop pane while keeping
     * its aspect ratio. The 6 added to each side is the frame border around the content.
     */
    public Dimension getFinalNextImageSize(Rectangle vr, Dimension tis, Dimension nis) {
        Dimension myDPSize = getDesktopPane().getSize();
        Dimension returnSize = new Dimension(nis);

        // Whole image visible (tis fits inside vr): the frame is fitted to the desktop pane. The
        // longer side is checked first so the second check corrects any overflow the first one
        // leaves.
        if((tis.width <= vr.width) && (tis.height <= vr.height)) {
            // The entire image is displayed, so we need to check the size of the
            // frame to make sure it isn't bigger than the desktop pane.
            Dimension newFrameSize = new Dimension(nis.width + 6, nis.height + 6);

            if(nis.width >= nis.height) {
                if(newFrameSize.width > myDPSize.width) {
                    // The new frame width is too wide for the desktop pane, so correct it
                    // proportionally.
                    newFrameSize.width = myDPSize.width;
                    returnSize.width = newFrameSize.width - 6;
                    // Example: nis 1200x900, desktop width 1006 gives a 1000 wide image and a
                    // height of 1000*900/1200 = 750.
                    returnSize.height = (returnSize.width * nis.height) / nis.width;
                    newFrameSize.height = returnSize.height + 6;
                }

                if(newFrameSize.height > myDPSize.height) {
                    // The new frame height is too tall for the desktop pane, so correct it
                    // proportionally.
                    newFrameSize.height = myDPSize.height;
                    returnSize.height = newFrameSize.height - 6;
                    returnSize.width = (returnSize.height * nis.width) / nis.height;
                    newFrameSize.width = returnSize.width + 6;
                }
            } else {
                if(newFrameSize.height > myDPSize.height) {
                    // The new frame height is too tall for the desktop pane, so correct it
                    // proportionally.
                    newFrameSize.height = myDPSize.height;
                    returnSize.height = newFrameSize.height - 6;
                    returnSize.width = (returnSize.height * nis.width) / nis.height;
                    newFrameSize.width = returnSize.width + 6;
                }

                if(newFrameSize.width > myDPSize.width) {
                    // The new frame width is too wide for the desktop pane, so correct it
                    // proportionally.
                    newFrameSize.width = myDPSize.width;
                    returnSize.width = newFrameSize.width - 6;
                    returnSize.height = (returnSize.width * nis.height) / nis.width;
                    newFrameSize.height = returnSize.height + 6;
                }
            }
        } else {
            // Now we have to see if we are moving between resolutions and, if so, is the next resolution
            // bigger than the desktop pane.
            if(isBetweenResolutions()) {
                // Check to see if the new size is outside the bounds of the desktop and if so, correct it.
                if((nis.width > myDPSize.width) ||
                   (nis.height > myDPSize.height))
                {
                    if(nis.width >= nis.height) {
                        // It's wider than it is tall
                        returnSize.width = myDPSize.width - 6;
                        returnSize.height = (returnSize.width * nis.height) / nis.width;

                        // Fitting the longer side can still overflow the other side, e.g. for a
                        // nearly square image, so the other side is clamped and the first one
                        // recalculated.
                        if((returnSize.height + 6) > myDPSize.height) {
                            returnSize.height = myDPSize.height - 6;
                            // We need to recalculate the width now because we exceeded the bounds of
                            // the height, and still maintain the aspect specs.
                            returnSize.width = (returnSize.height * nis.width) / nis.height;
                        }
                    } else {
                        // Otherwise it's taller than it is wide
                        returnSize.height = myDPSize.height - 6;
                        returnSize.width = (returnSize.height * nis.width) / nis.height;

                        if((returnSize.width + 6) > myDPSize.width) {
                            returnSize.width = myDPSize.width - 6;
                            // We need to recalculate the height now because we exceeded the bounds of
                            // the width, and still maintain the aspect specs.
                            returnSize.height = (returnSize.width * nis.height) / nis.width;
                        }
                    }
                }
            }
        }

        return returnSize;
    }


    /**
     * Computes the viewport rectangle for an image of size nis. When the whole image was visible,
     * the viewport covers all of nis. The frame position computed here is not used or returned.
     */
    public Rectangle getFinalViewRect(Rectangle vr, Dimension tis, Dimension nis) {
        Dimension myDPSize = getDesktopPane().getSize();
        Rectangle returnVr;

        if((tis.width <= vr.width) && (tis.height <= vr.height)) {
            // The entire image is displayed, so we need to check the position of the
            // frame to make sure it isn't off the edge of the desktop pane.
            Dimension newFrameSize = new Dimension(nis.width + 6, nis.height + 6);
            Point newFramePosition = new Point(getX(), getY());

            if(newFramePosition.x + newFrameSize.width > myDPSize.width) {
                newFramePosition.x = myDPSize.width - newFrameSize.width;
            }

            if(newFramePosition.y + newFrameSize.height > myDPSize.height) {
                newFramePosition.y = myDPSize.height - newFrameSize.height;
            }

            if(newFramePosition.x < 0) {
                newFramePosition.x = 0;
            }

            if(newFramePosition.y < 0) {
                newFramePosition.y = 0;
            }

            // Reset the viewport rectangle to encompass the new image size.
            returnVr = new Rectangle(0, 0, nis.width, nis.height);
        } else {

            // Otherwise the old viewport is kept, shrunk to the new image if needed, and moved in
            // proportion to its place in the old image.
            returnVr = new Rectangle(vr);
            if(nis.width < returnVr.width) {
                returnVr.width = nis.width;
            }

            if(nis.height < returnVr.height) {
                returnVr.height = nis.height;
            }

            // Recalculate the x,y coordinates based on the proportion of the full image
            // that the current viewport rectangle encompasses:
            // (Xctuimgsz/Xctviewrectx = Xnewimgsz/Xnewviewrectx)
            returnVr.setLocation(adjustViewPosition(returnVr, tis, nis));
        }

        return returnVr;
    }


    /**
     * Displays the <I>passive play MVI</I> icon depending on whether <CODE>show</CODE> is set.
     * The <I>passive play MVI</I> icon is shown on the viewport layer of the ImageViewer
     * and indicates that the viewed image is part of a Multi-View Image.
     *
     * @param show whether to display the <I>passive play MVI</I> icon
     */
    protected void showGlassButton(boolean show) {
        showGlassButton = show;

        // Removing before adding avoids adding the button twice when showGlassButton(true) is
        // called repeatedly.
        if(showGlassButton) {
            viewportLayer.remove(theGlassButton);
            viewportLayer.add(theGlassButton);
            theGlassButton.setVisible(true);
        } else {
            viewportLayer.remove(theGlassButton);
        }

        viewportLayer.doLayout();
        viewportLayer.repaint();
    }


    /**
     * Closes this MviImageViewer, detaches it from its look-ahead image and notifies
     * the multi-view image.
     */
    public void close() {
        super.close();

        if(lookAheadImage != null) {
            lookAheadImage.setImageViewer(null);
        }

        lookAheadImage = null;

        // Lets the multi-view image drop this viewer once it has closed.
        mvi.memberImageViewerClosing(this);
    }


    protected void adjustImageViewerBounds(Rectangle vr, Dimension tis, Dimension nis) {
        Dimension myDPSize = getDesktopPane().getSize();
        Dimension newProposedSize = getFinalNextImageSize(vr, tis, nis);

        // A proposed size that differs from nis means the image was scaled to fit, so the view
        // counts as between resolutions.
        setBetweenResolutions(!newProposedSize.equals(nis));
        // Format 1 is switched to format 0 with a freshly built URL whenever the view is between
        // resolutions. This changes imageFileToLoad in place.
        if((imageFileToLoad.format == ImageFile.IMAGE_TYPE_SID) && isBetweenResolutions()) {
            // Load the JPEG image instead when moving between resolutions.
            imageFileToLoad.format = ImageFile.IMAGE_TYPE_JPEG;
            imageFileToLoad.URL = createURL(resolution);
        }

        // The view rectangle is computed for the fitted size, not for nis, so it matches what is
        // actually shown.
        viewportRectangle = getFinalViewRect(vr, tis, newProposedSize);
        viewPosition = viewportRectangle.getLocation();

        // Set the new size of the content area.
        setTotalImageSize(newProposedSize);

        // Now that we know the full image size, we need to calculate the new frame size and location.
        if((tis.width <= vr.width) && (tis.height <= vr.height)) {
            // The entire image is displayed, so we need to check the position of the
            // frame to make sure it isn't off the edge of the desktop pane.
            Dimension newFrameSize = new Dimension(newProposedSize.width + 6, newProposedSize.height + 6);
            Point newFramePosition = new Point(getX(), getY());

            if(newFramePosition.x + newFrameSize.width > myDPSize.width) {
                newFramePosition.x = myDPSize.width - newFrameSize.width;
            }

            if(newFramePosition.y + newFrameSize.height > myDPSize.height) {
                newFramePosition.y = myDPSize.height - newFrameSize.height;
            }

            // Negative positions are clamped last, so a frame larger than the desktop keeps its
            // top-left corner visible.
            if(newFramePosition.x < 0) {
                newFramePosition.x = 0;
            }

            if(newFramePosition.y < 0) {
                newFramePosition.y = 0;
            }

            setBounds(newFramePosition.x, newFramePosition.y, newFrameSize.width, newFrameSize.height);
        } else {
            setBounds(getX(), getY(), viewportRectangle.width + 6, viewportRectangle.height + 6);
        }
    }


    public void largeThumbnailLoadFinished(Image im) {
        // Runs only while there is no large thumbnail yet; a later result is dropped. A null image
        // falls back to the small thumbnail image.
        if(theNotSoMiniThumbnail == null) {
            // If this one came later, we throw it away if we already have a large (i.e. not mini) thumbnail:
            Image working = (im == null ? theImageThumbnail.getImage() : im);

            // Create the large thumbnail for listener notification
            createLargeThumbnail(working);

            hideLargeThumb = false;
            // Listeners are updated only when this viewer is at desktop position 0, which the same
            // check elsewhere treats as the front frame.
            if(mvi.getImageWorkspace().getDesktop().getPosition(this) == 0) {
                setListenerViews();
            }
        }
    }


    public void tileLoadComplete(Vector tiles) {
        Image i = null;
        // Only the first tile is used. With no tiles, null is passed on and no large thumbnail is
        // made.
        if((tiles != null) && (tiles.size() > 0)) {
            i = ((JtipFilledTile)tiles.elementAt(0)).tileImage;
        }

        // We finally call jpegLoadComplete to do the real work:
        jpegLoadComplete(i);
    }



    public MviImageViewer(MviThumbnail theThumbnail,
                          Vector imageFiles,
                          int startingResolution,
                          Dimension windowSize,
                          ControlPanel toolBar,
                          Container startingDesktopPane,
                          MultiviewImage theMvi) {
        super(theThumbnail, imageFiles, startingResolution, theThumbnail.getThumbnailImage(), windowSize, toolBar, startingDesktopPane);
        mvi = theMvi;
        mviSlide = theThumbnail.getSlide();

        statusBar = mvi.getImageWorkspace().getStatusBar();

        theGlassButton = new JButton(MultiviewImage.PASSIVE_PLAY_MVI_ICON) {
            public void doLayout() {
                // Keeps the play icon pinned to the top-right corner of the viewport holder
                // whenever it is laid out.
                setLocation(viewportHolder.getWidth() - getWidth(), 0);
            }
        };

        theGlassButton.setOpaque(false);
        theGlassButton.setBorderPainted(false);
        theGlassButton.setMargin(new Insets(0,0,0,0));
        theGlassButton.setFocusPainted(false);
        theGlassButton.setPressedIcon(MultiviewImage.ROLLOVER_PLAY_MVI_ICON);
        theGlassButton.setRolloverIcon(MultiviewImage.ROLLOVER_PLAY_MVI_ICON);
        theGlassButton.setDisabledIcon(MultiviewImage.PASSIVE_PLAY_MVI_ICON);
        theGlassButton.setActionCommand("mvi-icon-command");
        theGlassButton.addActionListener(theMvi);
        theGlassButton.setSize(MultiviewImage.PASSIVE_PLAY_MVI_ICON.getIconWidth(), MultiviewImage.PASSIVE_PLAY_MVI_ICON.getIconHeight());
        CaptionListener mtm = null;
        if(InsightConstants.USE_RESOURCE_BUNDLE) {
            mtm = new CaptionListener(statusBar, new ResourceBundleString[] {new KeyString(InsightResourceBundle.MVI)} );
        } else {
            mtm = new CaptionListener(statusBar, "Multi-view image");
        }
        theGlassButton.addMouseListener(mtm);
    }


    protected void beginNewImageLoad() {
        downloadLinks = true;
        objectDimension = null;

        setZooming(true);

        setupViewport(imageFileToLoad, resolution, totalImageSize, viewPosition);

        // Detaches the previous look-ahead image first, so a late completion of it does not call
        // back into this viewer.
        if(lookAheadImage != null) {
            lookAheadImage.setImageViewer(null);
        }

        // Now we need to query the cache for our look-ahead image.
        String cachingID = mvi.getLookAheadCachingID(mviSlide, resolution, getImageRect());

debugOut("MIV: cachingID: "+cachingID);

        lookAheadImage = mvi.getLookAheadCache().findCachedImage(cachingID);

        boolean needsLoad = false;
        // A cached image that failed to load is reloaded directly. A usable one is attached and
        // this viewer marked busy until lookAheadLoadComplete is called.
        if(lookAheadImage != null) {
            if(lookAheadImage.isLoadFailed()) {
debugOut("MIV: LOAD FAILED image '"+lookAheadImage.getCachingID()+"'.");
                needsLoad = true;
            } else {
debugOut("MIV: SETTING IMAGE VIEWER image '"+lookAheadImage.getCachingID()+"'.");

                // Setup the portion rectangle
                if(lookAheadImage instanceof LookAheadImageSID) {
                    ((SidVirtualViewport)theVirtualViewport).setPortionRect(((LookAheadImageSID)lookAheadImage).getSIDPortionRect());
                }

                theVirtualViewport.setBusy(true);
                lookAheadImage.setImageViewer(this);

            }


        } else {
            needsLoad = true;
        }

        if(needsLoad) {
            if(imageTypeViewed == ImageFile.IMAGE_TYPE_JPEG) {
                // Image type 0 reloads through the viewport; any other type first fetches the
                // large thumbnail.
                theVirtualViewport.reload();
            } else {
                downloadLargeThumbnailImage();
            }
        }

        // Look-ahead caching of neighbouring slides is started for every load, whether or not the
        // cache was hit.
        mvi.lookAheadCache(mviSlide);
    }


    /**
     * Synchronized because the look-ahead cache may call this from its loader thread. A null image
     * is ignored and the viewer stays busy.
     */
    public synchronized void lookAheadLoadComplete(LookAheadImage laci) {
        if(laci != null) {
            lookAheadImage = laci;

            hideLargeThumb = false;

            if(lookAheadImage instanceof LookAheadImageJPEG) {
                loadCompleteJpeg(lookAheadImage.getFinalImage());
            } else if(lookAheadImage instanceof LookAheadImageSID) {
                Point vpp = ((LookAheadImageSID)lookAheadImage).getFinalImagePoint();
                loadCompleteSid(((LookAheadImageSID)lookAheadImage).getLargeThumbnailImage(), lookAheadImage.getFinalImage(), vpp.x, vpp.y);
            } else if(lookAheadImage instanceof LookAheadImageJTIP) {
                loadCompleteJtip(((LookAheadImageJTIP)lookAheadImage).getLargeThumbnailImage(), ((LookAheadImageJTIP)lookAheadImage).getFilledTiles());
            }
        }
    }

    public void loadCompleteJpeg(Image im) {
        // Has no effect unless the current viewport is a JpegViewport.
        if(theVirtualViewport instanceof JpegViewport) {
            theVirtualViewport.setBusy(false);
            ((JpegViewport)theVirtualViewport).setView(im);
            zoomComplete(im);
        }
    }


    public synchronized void zoomComplete(Image im) {
        super.zoomComplete(im);

        hideLargeThumb = false;

        if(mvi.getImageWorkspace().getDesktop().getPosition(this) == 0) {
            setListenerViews();
        }
    }



    /**
     * The rectangle used as the cache key: the whole image for JPEG, the SID portion rectangle for
     * SID, and the viewport rectangle for JTIP. Any other viewport type gives an empty rectangle.
     */
    public Rectangle getImageRect() {
        Rectangle r = new Rectangle(0,0,0,0);

        if(theVirtualViewport instanceof JpegViewport) {
            r.setLocation(0,0);
            r.setSize(getTotalImageSize());
        } else if(theVirtualViewport instanceof SidVirtualViewport) {
            r = SidVirtualViewport.calculatePortionRect(getViewportRectangle(), getTotalImageSize());
        } else if(theVirtualViewport instanceof JtipVirtualViewport) {
            r.setLocation(getViewportRectangle().getLocation());
            r.setSize(getViewportRectangle().getSize());
        }

        return r;
    }



    /**
     * Keeps a view that touches an edge on that edge. Otherwise the position is scaled by the size
     * ratio, e.g. x 200 of 1000 wide becomes 400 of 2000 wide, and then clamped so the rectangle
     * stays inside the new image and never goes below 0.
     */
    protected Point adjustViewPosition(Rectangle oldPortionRect, Dimension currentImageSize, Dimension newImageSize) {

        // We need to figure out if the top or bottom of the current
        // viewport rectangle edge is AT the top or bottom of the
        // ENTIRE view.  If it is, then keep the new x,y position AT the
        // top/bottom for the new image ( i.e. 0 or imagesize-viewrectsize )

        // Otherwise, calculate the new position proportionally to the
        // current view position.

        // Default is that the new X and Y positions of the view rectangle are not
        // at ALL at the top/bottom of the currently viewed image size.
        boolean atAbsoluteTop = false;
        boolean atAbsoluteBottom = false;
        boolean atAbsoluteLeft = false;
        boolean atAbsoluteRight = false;
        int newxpos = oldPortionRect.x;
        int newypos = oldPortionRect.y;

        if(oldPortionRect.x == 0) {
            newxpos = 0;
            atAbsoluteLeft = true;
        } else if((oldPortionRect.x + oldPortionRect.width) == currentImageSize.width) {
            // At the right edge the view stays flush right in the new image.
            newxpos = newImageSize.width - oldPortionRect.width;
            atAbsoluteRight = true;
        }

        if(oldPortionRect.y == 0) {
            newypos = 0;
            atAbsoluteTop = true;
        } else if((oldPortionRect.y + oldPortionRect.height) == currentImageSize.height) {
            newypos = newImageSize.height - oldPortionRect.height;
            atAbsoluteBottom = true;
        }

        if(!atAbsoluteLeft && !atAbsoluteRight) {
            // Calculate horizontal position proportionally.
            newxpos = (int)((((float)oldPortionRect.x / (float)currentImageSize.width)) * newImageSize.width);
        }

        if(!atAbsoluteTop && !atAbsoluteBottom) {
            // Calculate vertical position proportionally.
            newypos = (int)((((float)oldPortionRect.y / (float)currentImageSize.height)) * newImageSize.height);
        }

        // The previous computation may put us over the edge, if the view rectangle is large
        // enough.
        if(oldPortionRect.width > newImageSize.width - newxpos) {
            newxpos = newImageSize.width - oldPortionRect.width;
        }

        if(oldPortionRect.height > newImageSize.height - newypos) {
            newypos = newImageSize.height - oldPortionRect.height;
        }

        // Finally, do a quick sanity check and bring the values up to 0 if we're negative.

        if(newxpos < 0) {
            newxpos = 0;
        }

        if(newypos < 0) {
            newypos = 0;
        }

        return new Point(newxpos, newypos);
    }


    public MultiviewImage getMultiviewImage() {
        return mvi;
    }

    public void jpegLoadComplete(Image im) {
        if(theNotSoMiniThumbnail == null) {
            if(im != null) {
                // Create the large thumbnail for listener notification
                createLargeThumbnail(im);
            }
        }

        // Reloads the viewport even when no image arrived, so a failed load still ends with a
        // redraw.
        theVirtualViewport.reload();
        hideLargeThumb = false;

        if(mvi.getImageWorkspace().getDesktop().getPosition(this) == 0) {
            setListenerViews();
        }
    }

    protected void notifyListenersResChanged() {
        for(int i = 0; i < listeners.size(); i++) {
            MediaViewerListener l = (MediaViewerListener)listeners.elementAt(i);
            // While hideLargeThumb is set, the large-thumbnail frame's own thumbnail is skipped
            // and every other listener is notified.
            if(hideLargeThumb) {
                if(l != mvi.getImageWorkspace().getLargeThumbnailFrame().getThumbnail()) {
                    l.resolutionChanged(this);
                }
            } else {
                l.resolutionChanged(this);
            }
        }
    }



    public static void debugOut(String s) {
        debugOut(s, 2);
    }

    public static void debugOut(String s, int level) {
        Debug.debugOut("MviImageViewer: "+s, level);
    }

    /**
     * Returns whether this MviImageViewer is closing.
     *
     * @return true if this MviImageViewer is closing; false otherwise.
     */
    public boolean isClosing() {
        return closing;
    }




    public void setListenerViews() {
        for(int i = 0; i < listeners.size(); i++) {
            MediaViewerListener l = (MediaViewerListener)listeners.elementAt(i);
            if(hideLargeThumb) {
                if(l != mvi.getImageWorkspace().getLargeThumbnailFrame().getThumbnail()) {
                    l.setMediaView(this);
                }
            } else {
                l.setMediaView(this);
            }
        }
    }



    public void changeImage(MviThumbnail theThumbnail) {
        // Requests made while a load is in progress are ignored and only logged.
        if(!isZooming()) {
            setZooming(true);

            Vector theImageFiles = theThumbnail.getImageDetails().imageFiles;

            if((theImageFiles != null) && (theImageFiles.size() > 0)) {
                showGlassButton(false);
                // The thumbnail image is shared with the thumbnail itself, so it is not flushed.
                if(theImage != this.theThumbnail.getThumbnailImage()) {
                    flushImageFromIcon(theImage);
                }
                flushImageFromIcon(theMiniThumbnail);
                flushImageFromIcon(theNotSoMiniThumbnail);
                theImage = null;
                theMiniThumbnail = null;
                theNotSoMiniThumbnail = null;

                // Set the new Mvi slide
                mviSlide = theThumbnail.getSlide();


                // Set the new thumbnail
                super.theThumbnail = theThumbnail;

                mvi.getImageWorkspace().renameImageViewer(this);

                theImage = this.theThumbnail.getThumbnailImage();
                theImageThumbnail = this.theThumbnail.getThumbnailImage();
                thumbnailSize = new Dimension(theImageThumbnail.getIconWidth(), theImageThumbnail.getIconHeight());
                imageFiles = new ImageFile[theImageFiles.size()];
                theImageFiles.copyInto(imageFiles);

                // The new image may have fewer resolutions, so the current one is clamped to its
                // highest.
                if(resolution >= imageFiles.length) {
                    resolution = imageFiles.length - 1;
                }

                createMiniThumbnail();
                concoctSidLevels();

                // Now make the new viewport with the new default resolution
                // and size.
                imageFileToLoad = new ImageFile(imageFiles[resolution]);

                // The viewer is resized before the load starts, using the old total size and the
                // new file's size.
                adjustImageViewerBounds(theVirtualViewport.getViewRect(), totalImageSize, imageFileToLoad.imageSize);

                imageTypeViewed = imageFileToLoad.format;
                this.name = this.theThumbnail.getThumbnailInfo();

                beginNewImageLoad();
            } else {
                setZooming(false);
                debugOut("The image files are invalid for the new image "+theThumbnail.getImageID());
            }
        } else {
            debugOut("Image "+this.theThumbnail.getImageID()+" currently loading; unable to change image.");
        }
    }



    protected void downloadLargeThumbnailImage() {
        // Loads resolution 1 as the large thumbnail. With fewer than two resolutions the load
        // counts as failed and falls back to the thumbnail.
        int resolutionToLoad = 1;

        // If the theNotSoMiniThumbnail variable is set, we have already
        // loaded the largest thumbnail image, and so we don't need to go back
        // to the server again.  We just call our magic method that forwards the
        // saved notSoMiniThumbnail off to any registered listeners.
        if(theNotSoMiniThumbnail == null) {
            if(resolutionToLoad < imageFiles.length) {
                // Format 2 fetches only the first JTIP tile; any other format is loaded as a JPEG.
                if(imageFiles[resolutionToLoad].format == ImageFile.IMAGE_TYPE_JTIP) {
                    InsightJtipTile theJtipTile = (InsightJtipTile)((InsightJtipImage)imageFiles[resolutionToLoad]).getTiles().firstElement();
                    Vector tiles = new Vector();
                    tiles.addElement(theJtipTile);

                    JtipTileLoader til = new JtipTileLoader(this, this, tiles);
                    til.start();
                } else {
                    String cachingID = ImageViewer.constructCachingID(getImageID(), this, resolutionToLoad);
                    ImageFile imageFile = new ImageFile(imageFiles[resolutionToLoad].imageSize, resolutionToLoad, createURL(resolutionToLoad), ImageFile.IMAGE_TYPE_JPEG);

                    JpegImageLoader til = new JpegImageLoader(this, this, imageFile, cachingID);
                    til.start();
                }
            } else {
                jpegLoadFailed();
            }
        } else {
            // A large thumbnail already exists, so listeners are updated without going back to the
            // server.
            jpegLoadComplete(null);
        }

    }


    public void loadCompleteJtip(Image thumbIm, Vector filledTiles) {
        if(theNotSoMiniThumbnail == null) {
            Image working = (thumbIm == null ? theImageThumbnail.getImage() : thumbIm);

            // Create the JTIP large thumbnail for listener notification
            createLargeThumbnail(working);
        }


        if(mvi.getImageWorkspace().getDesktop().getPosition(this) == 0) {
            setListenerViews();
        }

        recalculateViewRectangle();

        if(theVirtualViewport != null) {
            theVirtualViewport.setBusy(false);

            ((JtipVirtualViewport)theVirtualViewport).tileLoadComplete(filledTiles);
        }

        setZooming(false);

        // Ending the zoom before asking the workspace for the next image lets the next image start
        // loading.
        InsightConstants.main.getImageWorkspace().loadNextImage();
    }

    public void jpegLoadFailed() {
        // Fall back to the thumbnail image.
        jpegLoadComplete(theImageThumbnail.getImage());
    }




    public void loadCompleteSid(Image thumbIm, Image view, int viewX, int viewY) {
        if(theNotSoMiniThumbnail == null) {
            Image working = (thumbIm == null ? theImageThumbnail.getImage() : thumbIm);

            // Create the SID large thumbnail for listener notification
            createLargeThumbnail(working);
        }

        if(mvi.getImageWorkspace().getDesktop().getPosition(this) == 0) {
            setListenerViews();
        }

        recalculateViewRectangle();

        if(theVirtualViewport != null) {
            ((SidVirtualViewport)theVirtualViewport).setView(new ImageIcon(view), viewX, viewY);
            // We perform this operation to keep the cached SID images from
            // being flushed.
            ((SidVirtualViewport)theVirtualViewport).markCurrentImageFlushable(false);

            theVirtualViewport.setBusy(false);
        }

        setZooming(false);

        InsightConstants.main.getImageWorkspace().loadNextImage();
    }

    public void setActive(boolean isActive) {
        super.setActive(isActive);
        if(mvi != null) {
            mvi.setActive(isActive);
        }
    }
}
