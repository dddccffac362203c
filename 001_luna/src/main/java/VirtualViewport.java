import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/** Daughter classes will display an image.
*/
abstract class VirtualViewport extends JPanel
	{
	/**
	 * Subclasses own the overlays: links, movable lines and region markers are added, removed and
	 * drawn by them.
	 */
	public abstract void addLink(Link link);
	public abstract void removeLink(Link link);
	public abstract void addMovableLine(MovableLine line);
	public abstract void removeMovableLine(MovableLine line);

	/** @return the preferred size of the viewport as it appears on the screen. */
	public abstract Dimension getVirtualSize();

	/** Must remove the image from memory and reload it at the current
	    scale and color. */
	public abstract void reload();

	public abstract void setImageViewer(ImageViewer viewer);

	/**
	 * Counterpart of getVirtualSize; sets the size the viewport takes on screen.
	 */
	public abstract void setVirtualSize(Dimension size);
	
	/** Mark the viewport as busy (or not) -- see explanation in ImageViewer.
	* @param busy true makes the viewport busy, false makes the viewport not busy
	*/
	public abstract void setBusy(boolean busy);

	/**
	 * What is released here is left to the subclass. Unlike reload, nothing is required to be
	 * loaded again.
	 */
	public abstract void flush();

	public abstract void setViewPosition(Point p);

	/** @return the location of the viewport's view. */
	public abstract Point getViewPosition();

	/** @return the image data stored in the viewport */
	public abstract ImageIcon getImageIcon();

	/** @return the size of the viewport's view. */
	public abstract Dimension getViewSize();

	/** @return the visible size of the viewport. */
	public abstract Dimension getExtentSize();

	/** @return the bounds of the viewport's view. */
	public abstract Rectangle getViewRect();

	public abstract void  addRegionMarker(RegionMarker mark);
	public abstract void removeRegionMarker(RegionMarker mark);

	/** @return the bounds of the actual image on the viewport. */
	public abstract Rectangle getImageBounds();
	}
