import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import org.junit.Test;

/**
 * Job 17 on the collection whose images are JTIP (Photographs): the viewer holds the tiles
 * that the view touches, each the part of the picture its place covers, sent by the
 * collection server; a zoom and a move of the view with the navigator load the tiles of the
 * new view.
 */
public class Job17JtipTilesTest extends InsightTestSupport {

	/**
	 * One label per tile of the picture at the current resolution, loaded or not.
	 */
	static Vector tiles(ImageViewer v) {
		return ((JtipVirtualViewport) v.getVirtualViewport()).tileLabels;
	}

	/** Waits until the tiles that the view touches are loaded and returns how many are. */
	static int viewLoaded(final ImageViewer v) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				// The view as a rectangle in picture coordinates, the same space as the tiles'
				// coverage.
				Rectangle view = new Rectangle(Job17ZoomPanTest.view(v), v.getVirtualViewport().getExtentSize());
				for (int i = 0; i < tiles(v).size(); i++) {
					JtipTileLabel t = (JtipTileLabel) tiles(v).elementAt(i);
					// A tile the view touches that is not loaded yet keeps the wait going.
					if (view.intersects(t.getJtipTile().getCoverage()) && !t.isLoaded())
						return false;
				}
				return !v.isZooming();
			}
		}, 30);
		int loaded = 0;
		for (int i = 0; i < tiles(v).size(); i++)
			if (((JtipTileLabel) tiles(v).elementAt(i)).isLoaded())
				loaded++;
		return loaded;
	}

	/** Each loaded tile shows the part of the picture it covers. */
	static void tilesArePicture(ImageViewer v, BufferedImage picture) {
		for (int i = 0; i < tiles(v).size(); i++) {
			JtipTileLabel t = (JtipTileLabel) tiles(v).elementAt(i);
			if (t.isLoaded()) {
				Rectangle c = t.getJtipTile().getCoverage();
				// An edge tile is smaller than the others; its image matches its coverage, for
				// example 256 x 199 at the corner.
				assertEquals(c.width, t.getImage().getWidth(null));
				assertEquals(c.height, t.getImage().getHeight(null));
				// A mean difference under 12 per colour channel out of 255 counts as the same
				// picture.
				assertTrue(Job17ZoomPanTest.difference(t.getImage(), new Rectangle(0, 0, c.width, c.height),
					picture, c.getLocation()) < 12);
			}
		}
	}

	@Test
	public void tilesOfTheView() throws Exception {
		startAndOpen("guest", "Photographs");
		File file = new File(InsightSmartServer.getDataFolder(), "http/images/photographs/401.png");

		// Moonrise, Hernandez: at resolution 2 (384 x 306) four tiles, all in view
		ImageViewer v = Job16OpenImageTest.open(4);
		// 384 x 306 in tiles of 256 gives 2 columns and 2 rows.
		assertEquals(4, tiles(v).size());
		assertEquals(4, viewLoaded(v));
		tilesArePicture(v, InsightHttpServer.getPicture(file, 2));

		// control and a click with the enlarge tool: resolution 4, 1536 x 1223 in 6 x 5 tiles,
		// of which those the view touches are loaded
		type(KeyEvent.VK_Z, 0);
		// Control is held only for this click, and is released after it.
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK);
		Job17ZoomPanTest.click(v, 100, 100);
		type(KeyEvent.VK_CONTROL, 0);
		Job17ZoomPanTest.shows(v, 4);
		// 1536 / 256 = 6 columns, 1223 / 256 = 4.8, so 5 rows: 30 tiles.
		assertEquals(30, tiles(v).size());
		int loaded = viewLoaded(v);
		// The view spans two or three tiles in each direction.
		assertTrue(loaded >= 4 && loaded <= 9);
		BufferedImage picture = InsightHttpServer.getPicture(file, 4);
		tilesArePicture(v, picture);

		// the navigator: a press at the bottom right of its thumbnail shows that corner
		ControlPanelThumbnail navigator = Job17ZoomPanTest.panel().getThumbnail();
		// The thumbnail's last pixel, hence the - 1.
		int x = navigator.thumbLeft + navigator.thumbWidth - 1, y = navigator.thumbTop + navigator.thumbHeight - 1;
		Job17ZoomPanTest.mouse(navigator.thumbHolder, MouseEvent.MOUSE_PRESSED, x, y, 1);
		Job17ZoomPanTest.mouse(navigator.thumbHolder, MouseEvent.MOUSE_RELEASED, x, y, 1);
		Rectangle view = new Rectangle(Job17ZoomPanTest.view(v), v.getVirtualViewport().getExtentSize());
		// The view ends at the picture's right and bottom edges.
		assertEquals(1536, view.x + view.width);
		assertEquals(1223, view.y + view.height);
		loaded = viewLoaded(v);
		assertTrue(loaded >= 4 && loaded <= 9);
		JtipTileLabel corner = (JtipTileLabel) tiles(v).lastElement();
		assertTrue(corner.isLoaded());
		// The last tile is the bottom-right one: 5 x 256 = 1280, 4 x 256 = 1024, and 1223 - 1024 =
		// 199 rows.
		assertEquals(new Rectangle(1280, 1024, 256, 199), corner.getJtipTile().getCoverage());
		tilesArePicture(v, picture);
	}
}
