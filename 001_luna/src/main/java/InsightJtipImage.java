/*
 * Holds one image's id, zoom level, tile grid size and tile list for the jtip viewer. It also
 * fills the inherited size, format and resolution fields, so it can stand in as an ImageFile.
 */
import java.awt.Dimension;
import java.util.Vector;

// this class represents an image that is to be displayed using
// the jtip image viewer
public class InsightJtipImage extends ImageFile {
	protected String imageId;
	protected int level;
	protected int rows;
	protected int cols;
	protected java.util.Vector tiles;


	public java.awt.Dimension getImageSize() {
		return imageSize;
	}

	public InsightJtipImage(String imageId, int level, int rows, int cols, Dimension imageSize, Vector tiles) {
		this.imageId = imageId;
		this.level = level;
		this.rows = rows;
		this.cols = cols;
		this.tiles = tiles;
		this.imageSize = imageSize;
		format = 2;
		// Resolution is one less than level, so level 3 gives resolution 2.
		resolution = level - 1;
	}


	public int getCols() {
		return cols;
	}

	public java.lang.String getImageId() {
		return imageId;
	}

	public int getLevel() {
		return level;
	}

	public int getRows() {
		return rows;
	}

	public java.util.Vector getTiles() {
		return tiles;
	}
}
