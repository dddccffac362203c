/*
 * Loads a tiled image for one slide in two stages, each run by a JtipTileLoader that reports back
 * through tileLoadComplete(). run() first fetches an optional single large-thumbnail tile. When
 * that finishes or fails, the thumbnail is reported to the viewer and startJtipLoad() picks the
 * tiles that intersect the slide's visible window and starts a second loader for them. The second
 * completion stores the filled tiles and notifies the viewer or the workspace. The
 * loadingLargeThumb flag tells the shared callback which stage has finished, and stillNeeded gates
 * every step and is passed on to the current loader.
 */
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

class LookAheadImageJTIP extends LookAheadImage implements JtipTileLoadListener{

//fields:
	protected ImageViewer imageViewer = null;
	protected ImageSeriesSlide theSlide = null;
	protected Dimension desktopSize;
	/**
	 * The tiles chosen by getTilesToLoad() for the second stage.
	 */
	protected Vector tilesToLoad;
	/**
	 * Non-null once the second stage reports, which is what isDoneLoading() checks.
	 */
	protected Vector filledTiles;
	protected ImageFile largeThumbImageFile;
	protected InsightJtipTile largeThumbTile = null;
	protected Image largeThumbImage;
	protected boolean largeThumbFinished = false;
	/**
	 * True only while the thumbnail loader runs, so that tileLoadComplete() can route its result.
	 */
	protected boolean loadingLargeThumb = false;
	/**
	 * Holds the thumbnail loader first, then is replaced by the tile loader.
	 */
	protected JtipTileLoader tileLoader = null;
	protected boolean stillNeeded = true;

//methods:
	public boolean isImageViewerOpen() {
		if (imageViewer != null) {
			if (imageViewer.isClosing()) {
				imageViewer = null;
			}
		}
		if (imageViewer == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Marks the thumbnail stage done, reports it and moves straight on to the tile stage.
	 */
	protected void largeThumbnailLoadFinished() {
		if (stillNeeded) {
			largeThumbFinished = true;
			this.reportLargeThumbnailLoadFinished();
			this.startJtipLoad();
		}
	}

	public boolean isDoneLoading() {
		if (filledTiles == null) {
			return false;
		} else {
			return true;
		}
	}
	public void tileLoadComplete(Vector filledTiles) {
		// In the thumbnail stage, a null or empty result counts as a failed thumbnail; otherwise
		// the first filled tile's image is used.
		if (loadingLargeThumb) {
			loadingLargeThumb = false;
			if (filledTiles != null && filledTiles.size() > 0) {
				largeThumbImage = ((JtipFilledTile)filledTiles.firstElement()).tileImage;
				largeThumbnailLoadFinished();
			} else {
				largeThumbnailLoadFailed();
			}
		} else {
			// The tile stage stores the result even if it is null, and then notifies.
			this.filledTiles = filledTiles;
			this.doneLoading();
		}
	}
	public LookAheadImageJTIP(String name, ImageSeriesSlide slide, Dimension desktopSize){
		this(name, slide, desktopSize, null);
	}
	public LookAheadImageJTIP(String name, ImageSeriesSlide slide, Dimension desktopSize, ImageFile largeThumbImageFile) {
		super(2, name);
		this.theSlide = slide;
		this.desktopSize = desktopSize;
		this.largeThumbImageFile = largeThumbImageFile;
		if (largeThumbImageFile != null) {
			// Only a JTIP thumbnail supplies a tile. Any other format leaves largeThumbTile null,
			// so run() takes the failed-thumbnail path.
			if (largeThumbImageFile.format == ImageFile.IMAGE_TYPE_JTIP) {
				this.largeThumbTile = (InsightJtipTile)((InsightJtipImage)largeThumbImageFile).getTiles().firstElement();
			} else {
				debugOut("Invalid large thumbnail image type, only JTIP type images are currently supported.");
			}
		}
	}
	final protected void updateImageViewer() {
		if (stillNeeded) {
			if (imageViewer != null) {
				imageViewer.lookAheadLoadComplete(this);
			} else {
				InsightConstants.main.getImageWorkspace().loadNextImage();
			}
		}
	}
	public static void debugOut(String message) {
		debugOut(message, 2);
	}
	/**
	 * Tiles arrive through tileLoadComplete(), so no image observer updates are wanted.
	 */
	public boolean imageUpdate(Image img, int infoFlags, int x, int y, int width, int height) {
		return false;
	}
	public boolean isLargeThumbnailFinished(){
		return largeThumbFinished;
	}
	protected void startLargeThumbnailLoad() {
		if (largeThumbTile != null && stillNeeded) {
			loadingLargeThumb = true;
			Vector vec = new Vector();
			vec.addElement(largeThumbTile);
			tileLoader = new JtipTileLoader(this, imageViewer, vec);
			tileLoader.start();
		}
	}
	/**
	 * A failed thumbnail is still marked finished and the tile load still starts, so tiles load
	 * without a thumbnail. isLargeThumbnailLoadFailed() tells the cases apart by the null image.
	 */
	protected void largeThumbnailLoadFailed() {
		if (stillNeeded) {
			debugOut("Large thumbnail LOAD FAILED image \'" + cachingId + "\'.");
			largeThumbFinished = true;
			largeThumbImage = null;
			this.reportLargeThumbnailLoadFinished();
			this.startJtipLoad();
		}
	}
	public boolean isLargeThumbnailLoadFailed(){
		return (this.isLargeThumbnailFinished() && largeThumbImage == null);
	}
	protected void startJtipLoad() {
		if (stillNeeded) {
			this.tilesToLoad = this.getTilesToLoad(theSlide);
		} else {
			this.tilesToLoad = null;
		}
		// A null tile list, meaning the image is not JTIP or is no longer needed, ends the load as
		// failed.
		if (tilesToLoad != null) {
			tileLoader = new JtipTileLoader(this, imageViewer, tilesToLoad);
			tileLoader.start();
		} else {
			loadFailed = true;
		}
	}
	protected void reportLargeThumbnailLoadFinished() {
		if (imageViewer != null && stillNeeded) {
			imageViewer.setProgress(0, 100, true);
			Insight.repaintImmediately();
			// The thumbnail, null after a failure, goes only to presentation viewers.
			if (imageViewer instanceof PresentationImageViewer) {
				((PresentationImageViewer)imageViewer).largeThumbnailLoadFinished(largeThumbImage);
			}
		}
	}
	protected Vector getTilesToLoad(ImageSeriesSlide theSlide) {
		if (!stillNeeded) {
			return null;
		}
		// Picks the image file at the slide's resolution index.
		ImageFile tileImage = (ImageFile)theSlide.getImageDetails().imageFiles.elementAt(theSlide.getResolution());
		if (tileImage.format == ImageFile.IMAGE_TYPE_JTIP && stillNeeded) {
			Vector result = new Vector();
			InsightJtipImage jtip = (InsightJtipImage)tileImage;
			Vector tiles = jtip.getTiles();
			Point slidePos = theSlide.getViewportPosition();
			Rectangle rect = theSlide.getWindowRectangle();
			// The visible area sits at the viewport position, with the window size translated to
			// screen size and reduced by 6 on each side.
			Rectangle visRect = new Rectangle(slidePos.x, slidePos.y,
										PresentationImageViewer.translateToScreen(rect.width, desktopSize.width) - 6,
										PresentationImageViewer.translateToScreen(rect.height, desktopSize.height) - 6);
			// A maximized slide needs every tile.
			if (theSlide.isMaximized()) {
				return tiles;
			} else if (!theSlide.getTotalSize().equals(jtip.getImageSize())) {
				// slide is scaled: map each tile's coverage onto the slide's total size
				Dimension ts = theSlide.getTotalSize();
				Dimension jts = jtip.getImageSize();
				// Tiles are placed by row and column, so the walk below visits them in grid order.
				InsightJtipTile[][] grid = new InsightJtipTile[jtip.getRows()][jtip.getCols()];
				for (int i = 0; i < tiles.size(); i++) {
					InsightJtipTile tile = (InsightJtipTile)tiles.elementAt(i);
					grid[tile.getRow()][tile.getCol()] = tile;
				}
				int xStart = 0;
				int yStart = 0;
				int width = 0;
				int height = 0;
				boolean heightSet = false;
				for (int row = 0; row < grid.length; row++) {
					for (int col = 0; col < grid[row].length; col++) {
						InsightJtipTile tile = grid[row][col];
						// Each tile's coverage is scaled by the ratio of slide size to image size.
						// The last column takes the remainder so that the row adds up exactly. For
						// example, with an image width of 1000, a slide width of 500 and coverages
						// 256, 256, 256 and 232, the widths are 128, 128, 128 and 116.
						if (col == grid[row].length - 1) {
							width = ts.width - xStart;
						} else {
							width = (int)((float)tile.getCoverage().width / (float)jts.width * (float)ts.width);
						}
						// Height is computed once per row from its first tile, and the last row
						// takes the remaining height.
						if (!heightSet) {
							if (row == grid.length - 1) {
								height = ts.height - yStart;
							} else {
								height = (int)((float)tile.getCoverage().height / (float)jts.height * (float)ts.height);
							}
							heightSet = true;
						}
						Rectangle tileRect = new Rectangle(xStart, yStart, width, height);
						if (visRect.intersects(tileRect)) {
							result.addElement(tile);
						}
						xStart = xStart + width;
					}
					xStart = 0;
					heightSet = false;
					yStart = yStart + height;
				}
				return result;
			} else {
				// When the sizes match, tile coverage is already in slide coordinates.
				for (int i = 0; i < tiles.size(); i++) {
					InsightJtipTile tile = (InsightJtipTile)tiles.elementAt(i);
					if (visRect.intersects(tile.getCoverage())) {
						result.addElement(tile);
					}
				}
				return result;
			}
		} else {
			return null;
		}
	}
	/**
	 * Has no completion guard, so each call notifies again.
	 */
	final protected void doneLoading() {
		if (stillNeeded) {
			debugOut("DONE LOADING image \'" + cachingId + "\'.");
			updateImageViewer();
		}
	}
	public static void debugOut(String message, int verbosity) {
		Debug.debugOut("LookAheadImageJTIP: " + message, verbosity);
	}
	public Image getFinalImage(){
		return null;
	}
	public void setImageViewer(ImageViewer imageViewer) {
		this.imageViewer = imageViewer;
		if (imageViewer != null && stillNeeded) {
			// The running loader sends its progress to the new viewer.
			if (tileLoader != null && stillNeeded) {
				tileLoader.setImageViewer(imageViewer);
			}
			if (filledTiles != null && stillNeeded) {
				//done loading, update image viewer now:
				this.updateImageViewer();
			} else if (!isLoadStarted() && !isAlive() && stillNeeded) {
				try {
					// A Thread can be started only once, so an already-run thread is wrapped in a
					// new one.
					if (this.getState() == Thread.State.NEW) {
						this.start();
					} else {
						new Thread(this).start();
					}
				} catch (Exception e) {}
			}
		}
	}
	public Image getLargeThumbnailImage() {
		return largeThumbImage;
	}
	public void flush() {
		if (filledTiles != null) {
			for (int i = 0; i < filledTiles.size(); i++) {
				JtipFilledTile ft = (JtipFilledTile)filledTiles.elementAt(i);
				if (ft.tileImage != null) {
					ft.tileImage.flush();
				}
				ft.tileImage = null;
			}
		}
		filledTiles = null;
		if (tilesToLoad != null) {
			tilesToLoad.removeAllElements();
		}
		tilesToLoad = null;
		if (largeThumbImage != null) {
			largeThumbImage.flush();
		}
		largeThumbImage = null;
		if (tileLoader != null) {
			// Stops any loader still running before the reference is dropped.
			tileLoader.setStillNeeded(false);
		}
		tileLoader = null;
		largeThumbImageFile = null;
		largeThumbTile = null;
		imageViewer = null;
		theSlide = null;
		System.gc();
	}
	public Vector getFilledTiles(){
		return filledTiles;
	}
	public void run() {
		if (startedLoading || !stillNeeded) {
			//nothing to do here, load all ready done.
		} else {
			startedLoading = true;
			debugOut("LOAD STARTED image \'" + cachingId + "\'.");
			// loadFailed is set only if a failure was recorded before this thread ran.
			if (loadFailed) {
				debugOut("LOAD FAILED \'" + cachingId + "\'.");
			} else {
				if (imageViewer != null && stillNeeded) {
					imageViewer.setProgressVisible(true);
				}
				// Without a thumbnail tile, the failure path is used to report the missing
				// thumbnail and start the tile stage directly.
				if (largeThumbTile != null && stillNeeded) {
					this.startLargeThumbnailLoad();
				} else {
					if (stillNeeded) {
						this.largeThumbnailLoadFailed();
					} else {
						loadFailed = true;
						debugOut("LOAD FAILED \'" + cachingId + "\'.");
					}
				}
			}
		}
	}
	/**
	 * Reaches only the current loader. Later stages check stillNeeded themselves before starting.
	 */
	public void setStillNeeded(boolean isNeeded) {
		this.stillNeeded = isNeeded;
		if (tileLoader != null) {
			tileLoader.setStillNeeded(isNeeded);
		}
	}
}
