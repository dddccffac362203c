import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Shows an InsightJtipImage as a grid of JtipTileLabels. Only tiles near the visible area keep
 * their Images, and loading happens on a JtipTileLoader thread.
 */
class JtipVirtualViewport extends VirtualViewport implements JtipTileLoadListener {
	protected NoLayoutPanel tileHolder = new NoLayoutPanel();
	protected JViewport     theViewport = new JViewport();
	protected InsightJtipImage jtipImage;
	protected ImageViewer  theImageViewer;
	protected JtipTileLabel[][] tileLabelArray;
	protected Vector		tileLabels = new Vector();
	protected boolean		busy = false;
	protected Dimension		virtualSize;
	protected JtipTileLoader loader;
	//Set once flush() has run; tile loads finishing afterwards are ignored.
	protected boolean viewportFlushed = false;

	public void setViewPosition(Point p) { theViewport.setViewPosition(p); }

	public ImageIcon getImageIcon() { return null; }

	/**
	 * With no visible-tile union, every candidate is flushed.
	 */
	protected boolean shouldFlushTile(Rectangle r, JtipTileLabel tile) {
		return (r != null ? !areAdjacentRects(tile.getBounds(), r) : true);
	}

	public void setBusy(boolean b) { busy = b; }

	public Dimension getViewSize() { return theViewport.getViewSize(); }

	public Rectangle getViewRect() { return theViewport.getViewRect(); }

	public void addMovableLine(MovableLine ml) {
		tileHolder.remove(ml);
		tileHolder.add(ml, 0);
		tileHolder.repaint();
	}

	protected JtipTileLabel findTileLabel(Vector v, InsightJtipTile tile) {
		JtipTileLabel retTile = null;

		if (v == null || tile == null) return retTile;

		JtipTileLabel currentTileLabel;
		for (int i = 0; i < v.size(); ++i) {
			currentTileLabel = (JtipTileLabel)v.elementAt(i);
			if (tile.equals(currentTileLabel.getJtipTile())) {
				retTile = currentTileLabel;
				break;
			}
		}
		return retTile;
	}

	/**
	 * Called by the JtipTileLoader worker thread when it finishes loading image
	 * data and creating the tile Images.
	 * Passes in a Vector of JtipFilledTiles which the loader created in run().
	 *
	 * We use this to set the Image for each matching JtipTileLabel.  Filled tiles
	 * without a matching JtipTileLabel in tileLabelArray are skipped.
	 *
	 * The passed-in Vector may be null.
	 */
	public void tileLoadComplete(Vector filledTiles) {
		// A loader can finish after flush() has nulled the label array, so late results are
		// discarded.
		if (!viewportFlushed) {
			Image oneImage = null;
			if (filledTiles != null) {
				//This is the JtipTileLabel that will be told to scale its image (if necessary)
				//and then install its JtipTile Image later.
				JtipTileLabel currentTile;
				//Holder for the TileLabels we are intending to scale if needed.
				Vector tilesToScale = new Vector();
				JtipFilledTile tempFilledTile;

				for (int j = 0; j < filledTiles.size(); ++j) {
					tempFilledTile = (JtipFilledTile)filledTiles.elementAt(j);
					// Rows and columns of filled tiles index tileLabelArray directly and must lie
					// within the grid's bounds.
					currentTile = tileLabelArray[tempFilledTile.insightJtipTile.getRow()]
								       [tempFilledTile.insightJtipTile.getCol()];
					if (currentTile != null) {
						currentTile.setTileImage(tempFilledTile.tileImage);
						//Add this JtipTileLabel to be scaled later in the method.
						tilesToScale.addElement(currentTile);
					}
				}

				//With exactly one tile, its Image is handed to the viewer.
				if (tilesToScale.size() == 1) {
					// Taken before scaling, so the viewer gets the tile's Image as it was set.
					oneImage = ((JtipTileLabel)tilesToScale.firstElement()).getImage();
				}

				//Make sure all the Images of the JtipTileLabels are scaled correctly before
				//installing them in the JtipTileLabels.
				for (int j = 0; j < tilesToScale.size(); ++j) {
					((JtipTileLabel)tilesToScale.elementAt(j)).scaleTileIfNeeded();
				}

				System.gc();

				for (int k = 0; k < tilesToScale.size(); ++k) {
					//Install all the Tile Images in turn.
					((JtipTileLabel)tilesToScale.elementAt(k)).installTileImage();
				}
			}

			// busy is cleared before reload() so that it can check whether the view has moved
			// during loading and start another load.
			if (theImageViewer != null) theImageViewer.jtipZoomComplete(oneImage);
			busy = false;
			this.reload();
		} else {
			debugOut("Flushed.  Filled tiles not set.");
		}
	}

	public JtipVirtualViewport(Dimension d) {
		super();
		virtualSize = d;
		tileHolder.setBackground(CollectionConfiguration.RULE_COLOR);
		theViewport.setView(tileHolder);
		this.setLayout(new BorderLayout());
		this.add(theViewport, "Center");
		this.setPreferredSize(d);
		tileHolder.setPreferredSize(d);
		theViewport.setViewSize(d);
		// This constructor creates no tiles and stays busy, so reload() does nothing.
		busy = true;
	}

	public JtipVirtualViewport(InsightJtipImage theInsightJtipImage, ImageViewer theImageViewer) {
		this(theInsightJtipImage, theImageViewer, null);
	}

    /**
     * Set up this JtipVirtualViewport with the InsightJtipImage supplied,
     * creating one JtipTileLabel per JtipTile.
     */
	public JtipVirtualViewport(InsightJtipImage theInsightJtipImage, ImageViewer theImageViewer, Dimension d) {
		super();
		jtipImage = theInsightJtipImage;
		this.theImageViewer = theImageViewer;
		tileHolder.setBackground(CollectionConfiguration.RULE_COLOR);
		theViewport.setView(tileHolder);
		this.setLayout(new BorderLayout());
		this.add(theViewport, "Center");

		//Use the passed in d only if both of its sides are positive.
		Dimension imageDimension = (d != null && d.width > 0 && d.height > 0) ? d : theInsightJtipImage.getImageSize();
		this.setPreferredSize(imageDimension);
		tileHolder.setPreferredSize(imageDimension);
		theViewport.setViewSize(imageDimension);
		virtualSize = imageDimension;
		JtipTileLabel currentTile;

		tileLabelArray = new JtipTileLabel[theInsightJtipImage.getRows()][theInsightJtipImage.getCols()];

		InsightJtipTile currentTileData;
		Vector jtipTiles = theInsightJtipImage.getTiles();
		debugOut("Creating JtipVirtualViewport with "
		           + jtipTiles.size() + " tile(s).");
		for (int i = 0; i < jtipTiles.size(); ++i) {
			currentTileData = (InsightJtipTile)jtipTiles.elementAt(i);
			currentTile = new JtipTileLabel(currentTileData);

			tileLabelArray[currentTileData.getRow()][currentTileData.getCol()] = currentTile;

			tileHolder.add(currentTile);
			tileLabels.addElement(currentTile);

			//The coverage of the JtipTiles is in terms of the full size image.
			currentTile.setBounds(currentTileData.getCoverage());
			currentTile.setPreferredSize(currentTile.getSize());
		}

		// Rescales only when the requested size differs from the image size.
		if (!imageDimension.equals(theInsightJtipImage.getImageSize())) {
			scaleTileLabels(tileLabels, imageDimension, theInsightJtipImage.getImageSize());
		}
	}

	public void addLink(Link link) {
		tileHolder.remove(link);
		tileHolder.add(link, 0);
	}

	public void removeRegionMarker(RegionMarker rm) {
		tileHolder.remove(rm);
		tileHolder.repaint();
	}

	public Dimension getExtentSize() { return theViewport.getExtentSize(); }

	public Rectangle getImageBounds() {
		return SwingUtilities.convertRectangle(tileHolder.getParent(), tileHolder.getBounds(), this);
	}

	public static void debugOut(String s) { JtipVirtualViewport.debugOut(s, 2); }

	public static void debugOut(String s, int n) {
		Debug.debugOut("JtipVirtualViewport: " + s, n);
	}

    /** Reloads the viewport.  Finds the JtipTiles that need to be displayed in the 
     *  current viewport.
     */
	public void reload() {
		// Only one loader runs at a time; while busy, view changes do not start a load until
		// tileLoadComplete calls reload again.
		if (busy == false) { 
			//The visible area: view position and extent size.
			Rectangle currentViewport =
				new Rectangle(theViewport.getViewPosition().x,
						 					theViewport.getViewPosition().y,
						 					theViewport.getExtentSize().width,
						 					theViewport.getExtentSize().height);

			Vector tilesToLoad = determineTilesToLoad(currentViewport);
			debugOut(tilesToLoad.size() + " tile(s) to load.");

			if (tilesToLoad.size() > 0) {
				busy = true;

				if (theImageViewer != null) theImageViewer.setZooming(true);
				JtipTileLabel currentTile;
				Vector jtipTiles = new Vector();
				for (int x = 0; x < tilesToLoad.size(); ++x) {
					currentTile = (JtipTileLabel)tilesToLoad.elementAt(x);
					jtipTiles.addElement(currentTile.getJtipTile());
				}

				//Stop any loader that is still running.
				if (loader != null) {
					// The previous loader is cancelled before it is replaced, so its results never
					// reach tileLoadComplete.
					loader.setStillNeeded(false);
					loader.flush();
				}

				//We are the listener that receives the JtipFilledTiles;
				//theImageViewer is used for progress reporting.
				loader = new JtipTileLoader(this,
												theImageViewer,
												jtipTiles);

				//When the JtipTileLoader thread finishes, its listener's
				//tileLoadComplete method will be called with the Vector of
				//JtipFilledTiles as the argument.
				loader.start();
			}
		}
	}

	/** Find the JtipTileLabels not yet loaded which intersect the viewport
	 *  Rectangle passed in, and flush loaded ones that are no longer near it.
	 */
	protected Vector determineTilesToLoad(Rectangle r) {
			//Union of the bounds of all intersecting tiles.
			Rectangle combined  = null;
			Vector   needTiles = new Vector();
			Vector   deloadTiles = new Vector();

			if (r == null || tileLabels == null) return needTiles;

			JtipTileLabel currentTileLabel;
			//1.  find the JtipTileLabels that correspond to the given Rectangle
			for (int i = 0; i < tileLabels.size(); ++i) {
				currentTileLabel = (JtipTileLabel)tileLabels.elementAt(i);
				if (r.intersects(currentTileLabel.getBounds())) {
					if (currentTileLabel.isLoaded() == false)
						needTiles.addElement(currentTileLabel);
					if (combined == null)
						combined = new Rectangle(currentTileLabel.getBounds());
					else
						combined = combined.union(currentTileLabel.getBounds());
				} else {
					//Loaded tiles outside the viewport are candidates for flushing.
					if (currentTileLabel.isLoaded() == true)
						deloadTiles.addElement(currentTileLabel);
				}
			}

			//Flush the candidates that are not adjacent to the visible tiles.
			for (int i = 0; i < deloadTiles.size(); ++i) {
				// Tiles that touch the union of the visible tiles stay loaded, so a small scroll
				// can reuse them.
				if (shouldFlushTile(combined, (JtipTileLabel)deloadTiles.elementAt(i))) {
					((JtipTileLabel)deloadTiles.elementAt(i)).flush();
				}
			}


			deloadTiles.removeAllElements();
			System.gc();

			return needTiles;
	}

	public void addRegionMarker(RegionMarker rm) {
		tileHolder.remove(rm);
		tileHolder.add(rm, 0);
		tileHolder.repaint();
	}

	public Dimension getVirtualSize() { return virtualSize; }

	public void setImageViewer(ImageViewer iv) {
		theImageViewer = iv;
	}

	//Can't scale right now.
	public void setVirtualSize(Dimension d) {}

	public void flush() {
		// Set first so that a tileLoadComplete racing with this teardown skips its work.
		viewportFlushed = true;

		if (loader != null) {
			loader.setStillNeeded(false);
			loader.flush();
		}

		if (tileLabels != null) {
			for (int i = 0; i < tileLabels.size(); ++i) {
				((JtipTileLabel)tileLabels.elementAt(i)).flush();
			}

			tileLabels.removeAllElements();
		}

		if (tileHolder != null) tileHolder.removeAll();
		if (theViewport != null) theViewport.setView(null);
		tileLabels = null;
		tileHolder = null;
		theViewport = null;
		loader = null;
		jtipImage = null;
		theImageViewer = null;
		tileLabelArray = null;

		System.gc();
	}

	/**
     * 2 Rectangles are "adjacent" if they touch edge to edge (like in a quilt).
     * Overlap is not considered "adjacency."
     * Used to decide which tiles outside the viewport remain loaded.
     */

	protected boolean areAdjacentRects(Rectangle r1, Rectangle r2) {
		// Touching edges are compared exactly. With r1 at x 0, width 100 and r2 at x 100, the
		// sides meet, and they are adjacent when their y ranges touch or overlap, including at a
		// corner.
		if (r1 == null || r2 == null) return false;
		if (((r1.x + r1.width) == r2.x) || (r2.x + r2.width) == r1.x)
			return ((r1.y >= (r2.y - r1.height)) && (r1.y <= r2.y + r2.height));
		if ((r1.y + r1.height) == r2.y || (r2.y + r2.height) == r1.y)
			return ((r1.x >= (r2.x - r1.width)) && (r1.x <= r2.x + r2.width));
		return false;
  }

	public void removeMovableLine(MovableLine ml) {
		tileHolder.remove(ml);
		tileHolder.repaint();
	}

	/**
	 * Lays out the tile labels row by row for a size other than the image size.
	 * The last column and row take up the remaining width and height.
	 */
	protected void scaleTileLabels(Vector v, Dimension newTileSize, Dimension imageSize) {
		InsightJtipTile currentTile;
		int currentX = 0;
		int currentY = 0;
		int currentWidth = 0;
		int currentHeight = 0;
		boolean needHeight = true;

		for (int i = 0; i < tileLabelArray.length; ++i) {
			for (int j = 0; j < tileLabelArray[i].length; ++j) {
				currentTile = tileLabelArray[i][j].getJtipTile();
				if (j == tileLabelArray[i].length - 1) {
					currentWidth = newTileSize.width - currentX;
				} else {
					currentWidth = (int)((float)currentTile.getCoverage().width / imageSize.width * newTileSize.width);
				}

				// The height is taken from the first tile in each row and used for the whole row.
				if (needHeight) {
					if (i == tileLabelArray.length - 1) {
						currentHeight = newTileSize.height - currentY;
					} else {
						currentHeight = (int)((float)currentTile.getCoverage().height / imageSize.height * newTileSize.height);
					}
					needHeight = false;
				}

				tileLabelArray[i][j].setBounds(currentX, currentY, currentWidth, currentHeight);
				tileLabelArray[i][j].setPreferredSize(tileLabelArray[i][j].getSize());

				currentX += currentWidth;
			}

			needHeight = true;
			currentX = 0;
			currentY += currentHeight;
		}
	}

	public void removeLink(Link link) {
		tileHolder.remove(link);
		tileHolder.repaint();
	}

	public Point getViewPosition() { return theViewport.getViewPosition(); }
}
