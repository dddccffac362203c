import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.util.Vector;

/**
 * A JtipTileLoader is a Thread which is responsible for loading the image
 * data of JtipTiles and creating the Images which the viewport will show.
 * Tile data is first looked up in the local ImageCache; the remaining tiles
 * are fetched from the server and cached.
 *
 * Since this is a moderately long process and potentially a large amount of
 * data being downloaded, this is in its own thread so as to not hang the GUI.
 *
 * The JtipTileLoadListener creates an instance with a list of JtipTiles to
 * load and then calls start().  When complete, the loader calls
 * tileLoadComplete of the JtipTileLoadListener with the filled tiles.
 */
class JtipTileLoader extends Thread implements ImageObserver, InsightJtipListener {
	/** Who will eventually use the info. */
	protected JtipTileLoadListener jtipTileListener;
	/** Who will update the status. */
	protected ImageViewer imageViewer;
	/** The combined height of all the JtipTiles to load.  Used for progress. */
	protected int combinedHeight = 0;
	/**
	 * Sum of the coverage heights of tiles already turned into Images, plus the byte total once
	 * image creation starts; the numerator passed to setProgress.
	 */
	protected int baseProgress = 0;
	protected int totalByteCount = 0;
	protected int totalTileCount = 0;
	protected boolean downloadComplete = false;
	protected Vector tilesToLoad = new Vector();
	protected Vector loadedTiles;
	protected Vector jtipFilledTiles = new Vector();
	protected int currentImageIndex = 0;
	protected Image currentImage;
	//temporary image width
	protected int width = -1;
	//temporary image height
	protected int height = -1;
	/**
	 * Cleared by the owning viewport to stop this loader; every callback checks it so a superseded
	 * loader neither reports progress nor calls the listener.
	 */
	protected boolean stillNeeded = true;

	/**
	 * Creates the Image for one tile; completion comes either right here, when width and height
	 * are already known, or later through imageUpdate.
	 */
	protected void createImage(InsightJtipTile jtipTile) {
		if (!stillNeeded) return;
			Toolkit kit = Toolkit.getDefaultToolkit();
			currentImage = kit.createImage(jtipTile.getJpegData());
			if (currentImage != null && stillNeeded) {
				// getWidth and getHeight return -1 until the data is decoded, and registering this
				// observer makes imageUpdate receive later progress.
				width  = currentImage.getWidth(this);
				height = currentImage.getHeight(this);
				if (InsightConstants.EXECUTING_ON_MACINTOSH) kit.prepareImage(currentImage, -1, -1, this);
					//Already complete; otherwise imageUpdate finishes it later.
					if (width >= 0 && height >= 0) currentImageFinished(jtipTile);
			}
			else {
				debugOut("Tile for image '" + jtipTile.getImageId() + "' could not be created.");
				currentImageFinished(null);
			}
	}

	public void setJtipTileCount(int count) { totalTileCount = count; }

	public void jtipDownloadComplete() { downloadComplete = true; }

	public void setJtipByteCount(int n) { totalByteCount = n; }

	/** Constructs a new JtipTileLoader.
	 *
	 * @param tileListener the one who responds to the completed loading
	 * @param imageViewer  the viewer that receives progress updates
	 * @param tilesToLoad  the JtipTiles whose images are to be loaded */
	public JtipTileLoader(JtipTileLoadListener tileListener,
												ImageViewer imageViewer,
							 		 			Vector tilesToLoad) {
		jtipTileListener = tileListener;
		this.imageViewer = imageViewer;
		this.tilesToLoad = tilesToLoad;
	}

	/**
	 * Runs the listener at most once, because stillNeeded is cleared before tileLoadComplete is
	 * called.
	 */
	protected void tileLoadingFinished() {
		if (jtipTileListener != null && stillNeeded) {
			stillNeeded = false;
			debugOut("Tile image creation finished.");
			jtipTileListener.tileLoadComplete(jtipFilledTiles);
		}
	}

	/** Reports the current progress, offset by the progress already made,
	 *  to the ImageViewer. */
	protected void reportToImageViewer(int n) {
		// The denominator counts downloaded bytes plus tile heights, so one bar covers both the
		// download phase and the image creation phase.
		if (imageViewer != null && stillNeeded)
			imageViewer.setProgress(baseProgress + n, totalByteCount + combinedHeight);
	}

	public static void debugOut(String s) { JtipTileLoader.debugOut(s, 2); }

	/** Observes the Image currently being created.
	 *
	 * @see Image */
	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		// Only the Image currently being created counts; updates for older images, or after
		// cancellation, are ignored and observation stops.
		if (currentImage == img && stillNeeded) {
			boolean abort     = ((flags & ABORT) != 0);
			boolean error     = ((flags & ERROR) != 0);
			boolean allBits   = ((flags & ALLBITS) != 0);
			if (abort || error || allBits) {
				// ABORT or ERROR passes null, so the tile is skipped but the sequence still
				// advances to the next one.
				if (allBits) currentImageFinished();
				else if (abort || error) currentImageFinished(null);
				return false;
			}
			else {
				reportToImageViewer(y);
				// Returning true keeps observing; false once the loader is no longer needed.
				return stillNeeded;
			}
		}
		return false;
	}	

	protected void currentImageFinished() {
		currentImageFinished((InsightJtipTile)loadedTiles.elementAt(currentImageIndex));
	}

	/**
	 * Advances through loadedTiles one at a time; each Image is finished before the next one is
	 * started, and the last one triggers tileLoadingFinished.
	 */
	protected void currentImageFinished(InsightJtipTile jtipTile) {
		if (stillNeeded) {
			if (jtipTile != null) {
				// Progress advances by the tile's height, matching what combinedHeight summed in
				// run().
				baseProgress += jtipTile.getCoverage().height;

				//Add the tile with its completed Image to the Vector of filled tiles.
				jtipFilledTiles.addElement(new JtipFilledTile(jtipTile, currentImage));
			} else {
				debugOut("Failed to create image tile.");
			}

			currentImageIndex++;

			if (currentImageIndex < loadedTiles.size()) {
				createImage((InsightJtipTile)loadedTiles.elementAt(currentImageIndex));
			}
			else {
				tileLoadingFinished();
			}
		}
	}

	public static void debugOut(String s, int n) {
		Debug.debugOut("JtipTileLoader: " + s, n);
	}

	public void setJtipProgress(int n) {
		reportToImageViewer(n);
	}

	public void setImageViewer(ImageViewer iv) {
		imageViewer = iv;
	}

	/**
	 * Drops references so a cancelled loader holds no tiles, images or listener; callbacks that
	 * arrive later are stopped by stillNeeded being false.
	 */
	public void flush() {
		this.jtipTileListener = null;
		imageViewer = null;
		tilesToLoad = null;
		loadedTiles = null;
		jtipFilledTiles = null;
		currentImage = null;
	}

	protected void createTiles() {
		if (stillNeeded) {
			// Image creation progress starts after the byte count; for example, 5000 bytes plus
			// tile heights of 256 and 256 gives a total of 5512.
			baseProgress = this.totalByteCount;
			if (loadedTiles != null && loadedTiles.size() > 0) {
				createImage((InsightJtipTile)loadedTiles.elementAt(currentImageIndex));
			} else {
				debugOut("Tile image data not downloaded.");
				tileLoadingFinished();
			}
		}
	}

	/**
	 * Cache key built from collection, image, row, column and level, e.g. "C3-Image17-R0-C2-L1".
	 */
	protected String getCachingId(InsightJtipTile jtipTile) {
		return new StringBuffer().append("C").append(imageViewer.getCollectionID())
										 .append("-Image").append(jtipTile.getImageId())
										 .append("-R").append(jtipTile.getRow())
										 .append("-C").append(jtipTile.getCol())
										 .append("-L").append(jtipTile.getLevel())
										 .toString();
	}

	/**
	 * Cached tiles are taken from the ImageCache first, the rest are fetched from the server and
	 * cached, and then Images are created in order: first the cached tiles, then the downloaded
	 * ones.
	 */
	public void run() {
		// Even when there is nothing to do, the listener is still told so that the viewport leaves
		// its busy state.
		if (tilesToLoad == null || !stillNeeded) {
			tileLoadingFinished();
			return;
		}
			loadedTiles = new Vector();
			//Any JtipTiles that we need to load and the cache doesn't have.
			Vector needLoaded = new Vector();
			ImageCache cacher = new ImageCache();
			InsightJtipTile currentTile;
			byte[] tempArray;

			//First, search the cache for all the tiles we need to load.
			for (int j = 0; j < tilesToLoad.size() && stillNeeded; ++j) {
				currentTile = (InsightJtipTile)tilesToLoad.elementAt(j);
				tempArray = cacher.getImageByteArray(getCachingId(currentTile));
				if (tempArray != null) {
					currentTile.jpegData = tempArray;
					loadedTiles.addElement(currentTile);
				} else {
					needLoaded.addElement(currentTile);
				}
				// Every requested tile counts toward combinedHeight, including tiles that later
				// fail to download.
				combinedHeight += currentTile.getCoverage().height;
			}

			//Are there any JtipTiles so far that we did not find in the cache?
			if (!needLoaded.isEmpty() && stillNeeded) {
					InsightSmartClient ISC =
						new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
					if (ISC.areConnectionsGood()) {
						Vector retVec =
							ISC.getJtipImageData(needLoaded,
																			this);
						//The returned tiles carry their image data; cache each of them.
						if (retVec != null) {
							for (int i = 0; i < retVec.size(); ++i) {
								currentTile = (InsightJtipTile)retVec.elementAt(i);
								cacher.cacheImageByteArray(getCachingId(currentTile), currentTile.getJpegData());
								loadedTiles.addElement(currentTile);
							}
						}
					} else {
						debugOut("Unable to contact server.");
					}
					// Connections are closed whether or not they were good.
					ISC.closeConnections();
			}

		createTiles();
	}

	public void setStillNeeded(boolean needed) {
	  stillNeeded = needed;
	}
}
