import java.awt.Rectangle;
import java.io.Serializable;

// This is a class to hold a set of bytes representing a single
// jtip tile, plus the tile's level, row, and column.  This class does not
// do any actual processing on the bytes of the tile.
public class InsightJtipTile implements Serializable {
	protected String imageId;
	protected int level;
	protected int row;
	protected int col;
	protected Rectangle coverage;
	/**
	 * Transient, so the image bytes are dropped when the tile is serialized.
	 */
	public transient byte[] jpegData;

	public int getCol() {
		return col;
	}

	public InsightJtipTile (String imageId, int level, int row, int col
							, Rectangle coverage, byte[] jpegData) {
		this.imageId = imageId;
		this.level = level;
		this.row = row;
		this.col = col;
		this.coverage = coverage;
		this.jpegData = jpegData;
	}

	public byte[] getJpegData() {
		return jpegData;
	}

	/**
	 * Overloads rather than overrides Object.equals, so collections using equals(Object) compare
	 * identity; tiles match on image id, level, row and column only, ignoring coverage and data.
	 */
	public boolean equals (InsightJtipTile tile) {
		return tile != null
				&& this.getImageId().equals(tile.getImageId())
				&& this.getLevel() == tile.getLevel()
				&& this.getRow() == tile.getRow()
				&& this.getCol() == tile.getCol();
	}

	public java.lang.String getImageId() {
		return imageId;
	}

	public java.awt.Rectangle getCoverage() {
		return coverage;
	}

	public int getRow() {
		return row;
	}

	public int getLevel() {
		return level;
	}
}
