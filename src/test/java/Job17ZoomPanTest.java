import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job 17 in the image workspace of Paintings: zoom in and out with the tools (a click, a
 * rectangle), pan, the navigator thumbnail, maximise, minimise, move, shrink to fit, the next
 * window, close one and all, fold the control panel and return, through the keys the workspace
 * binds; the navigator's thumbnail has the picture's proportions. And the rule a SID viewer
 * rests on: the region the image server cuts is the part of the picture that the view shows,
 * after a zoom and after a pan. The helpers are used by the other image workspace tests.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Job17ZoomPanTest extends InsightTestSupport {

	@BeforeClass
	public static void start() throws Exception {
		startAndOpen("guest", "Paintings");
	}

	/** A mouse event on a component. */
	static void mouse(final Component c, final int id, final int x, final int y, final int clicks)
			throws Exception {
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
					id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, clicks, false));
			}
		});
	}

	/** A click of the mouse on the picture of a viewer, at a point of its window. */
	static void click(ImageViewer v, int x, int y) throws Exception {
		mouse(v.viewportHolder, MouseEvent.MOUSE_PRESSED, x, y, 1);
		mouse(v.viewportHolder, MouseEvent.MOUSE_RELEASED, x, y, 1);
		mouse(v.viewportHolder, MouseEvent.MOUSE_CLICKED, x, y, 1);
	}

	/** A drag of the mouse on the picture of a viewer. */
	static void drag(ImageViewer v, int x1, int y1, int x2, int y2) throws Exception {
		mouse(v.viewportHolder, MouseEvent.MOUSE_PRESSED, x1, y1, 1);
		mouse(v.viewportHolder, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, 1);
		mouse(v.viewportHolder, MouseEvent.MOUSE_DRAGGED, x2, y2, 1);
		mouse(v.viewportHolder, MouseEvent.MOUSE_RELEASED, x2, y2, 1);
	}

	/** Waits until the viewer shows the resolution, loaded. */
	static void shows(final ImageViewer v, final int resolution) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return v.getResolution() == resolution && !v.isZooming()
					&& (v.getVirtualViewport() instanceof JtipVirtualViewport
						|| v.getVirtualViewport().getImageIcon() != null
						&& v.getVirtualViewport().getImageIcon().getIconWidth() > 0);
			}
		}, 30);
	}

	static Point view(ImageViewer v) {
		return v.getVirtualViewport().getViewPosition();
	}

	static ControlPanel panel() {
		return Job16OpenImageTest.workspace().getControlPanel();
	}

	@Test
	public void a_zoomPanAndTheWindows() throws Exception {
		// the Girl with a Pearl Earring: JPEG, 337 x 384 at resolution 2, up to 1346 x 1536 at 4
		final ImageViewer v = Job16OpenImageTest.open(1);
		// the window fitted to the picture: its size and a border of 3 pixels
		Dimension fit = new Dimension(343, 390);

		// Z: the enlarge tool; a click zooms in one resolution, with more detail from the server
		type(KeyEvent.VK_Z, 0);
		assertTrue(panel().controlEnlarge.isSelected());
		click(v, 170, 190);
		shows(v, 3);
		assertEquals(673, v.getVirtualViewport().getImageIcon().getIconWidth());
		// U: the reduce tool, a click zooms out
		type(KeyEvent.VK_U, 0);
		assertTrue(panel().controlReduce.isSelected());
		click(v, 170, 190);
		shows(v, 2);

		// a rectangle a quarter of the window wide: the resolution whose width is closest to
		// four times the window's (4: 1346)
		type(KeyEvent.VK_Z, 0);
		drag(v, 100, 100, 100 + (v.getWidth() - 6) / 4, 150);
		shows(v, 4);
		assertEquals(1346, v.getVirtualViewport().getImageIcon().getIconWidth());
		assertEquals(fit, v.getSize());

		// S: pan; held at the right edge the view moves east until let go
		type(KeyEvent.VK_S, 0);
		assertTrue(panel().controlPan.isSelected());
		final int x = view(v).x;
		mouse(v.viewportHolder, MouseEvent.MOUSE_PRESSED, v.getWidth() - 10, v.getHeight() / 2, 1);
		waitFor(new Condition() {
			public boolean holds() {
				return view(v).x > x + 20;
			}
		}, 10);
		mouse(v.viewportHolder, MouseEvent.MOUSE_RELEASED, v.getWidth() - 10, v.getHeight() / 2, 1);
		int y = view(v).y;
		Thread.sleep(300);
		assertEquals(y, view(v).y);

		// the navigator: a press on the top left corner of its thumbnail shows that corner
		ControlPanelThumbnail navigator = panel().getThumbnail();
		// its thumbnail has the picture's proportions, 1346 x 1536
		assertTrue(navigator.thumbWidth + " x " + navigator.thumbHeight,
			Math.abs(navigator.thumbWidth - navigator.thumbHeight * 1346 / 1536) <= 1);
		mouse(navigator.thumbHolder, MouseEvent.MOUSE_PRESSED, navigator.thumbLeft, navigator.thumbTop, 1);
		mouse(navigator.thumbHolder, MouseEvent.MOUSE_RELEASED, navigator.thumbLeft, navigator.thumbTop, 1);
		assertEquals(new Point(0, 0), view(v));

		// M: maximise, to the height of the workspace, between resolutions; T: minimise
		type(KeyEvent.VK_M, 0);
		shows(v, 4);
		assertTrue(v.isBetweenResolutions());
		assertEquals(Job16OpenImageTest.workspace().getDesktop().getHeight(), v.getHeight());
		// the whole picture in view, none of it under the frame's border
		assertEquals(v.getTotalImageSize(), v.getVirtualViewport().getViewRect().getSize());
		type(KeyEvent.VK_T, 0);
		shows(v, 2);
		assertEquals(fit, v.getSize());

		// a collection that lets no more than resolution 3 be viewed: the same rectangle zooms to 3
		int maximum = CollectionConfiguration.MAX_VIEWABLE_SIZE;
		CollectionConfiguration.MAX_VIEWABLE_SIZE = 3;
		try {
			type(KeyEvent.VK_Z, 0);
			drag(v, 100, 100, 100 + (v.getWidth() - 6) / 4, 150);
			shows(v, 3);
		} finally {
			CollectionConfiguration.MAX_VIEWABLE_SIZE = maximum;
		}
		type(KeyEvent.VK_T, 0);
		shows(v, 2);

		// A: the arrow; a drag moves the window, a double click shrinks it to fit its picture
		type(KeyEvent.VK_A, 0);
		assertTrue(panel().controlArrow.isSelected());
		Point at = v.getLocation();
		mouse(v.viewportHolder, MouseEvent.MOUSE_PRESSED, 50, 50, 1);
		mouse(v.viewportHolder, MouseEvent.MOUSE_DRAGGED, 150, 120, 1);
		mouse(v.viewportHolder, MouseEvent.MOUSE_RELEASED, 150, 120, 1);
		assertEquals(new Point(at.x + 100, at.y + 70), v.getLocation());
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				v.setSize(500, 500);
			}
		});
		mouse(v.viewportHolder, MouseEvent.MOUSE_CLICKED, 50, 50, 2);
		assertEquals(fit, v.getSize());

		// W: the next window; X: close the front one; shift-X: close all
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				panel().controlReturn.doClick();
			}
		});
		ImageViewer other = Job16OpenImageTest.open(2);
		assertSame(other, Job16OpenImageTest.workspace().getTopMediaViewer().mediaViewer);
		type(KeyEvent.VK_W, 0);
		assertSame(v, Job16OpenImageTest.workspace().getTopMediaViewer().mediaViewer);
		type(KeyEvent.VK_X, 0);
		assertFalse(v.isShowing());
		assertEquals(1, Job16OpenImageTest.workspace().getOpenImages().size());
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				panel().controlReturn.doClick();
			}
		});
		Job16OpenImageTest.open(3);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT, InputEvent.SHIFT_DOWN_MASK);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_X, InputEvent.SHIFT_DOWN_MASK);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT, 0);
		assertEquals(0, Job16OpenImageTest.workspace().getOpenImages().size());
		assertFalse(other.isShowing());

		// V folds the control panel into the status bar and back; R returns to the groups
		type(KeyEvent.VK_V, 0);
		assertTrue(panel().isMinimized);
		type(KeyEvent.VK_V, 0);
		assertFalse(panel().isMinimized);
		type(KeyEvent.VK_R, 0);
		assertTrue(InsightConstants.main.getGroupWorkspace().getFrame().isShowing());
		assertFalse(Job16OpenImageTest.workspace().getFrame().isShowing());
	}

	/** How far, on average, the colours of a part of an image are from the picture's there. */
	static double difference(Image shown, Rectangle part, BufferedImage picture, Point at) {
		BufferedImage b = new BufferedImage(part.width, part.height, BufferedImage.TYPE_INT_RGB);
		b.getGraphics().drawImage(shown, -part.x, -part.y, null);
		long sum = 0;
		int n = 0;
		for (int y = 0; y < part.height; y += 7)
			for (int x = 0; x < part.width; x += 7) {
				int a = b.getRGB(x, y), c = picture.getRGB(at.x + x, at.y + y);
				for (int s = 0; s < 24; s += 8)
					sum += Math.abs(((a >> s) & 255) - ((c >> s) & 255));
				n += 3;
			}
		return (double) sum / n;
	}

	/** The SID viewer's region, compared where it overlaps the view with the picture there. */
	static double sidDifference(ImageViewer v, BufferedImage picture) {
		SidVirtualViewport sid = (SidVirtualViewport) v.getVirtualViewport();
		Rectangle portion = sid.getPortionRect();
		Rectangle view = new Rectangle(view(v), sid.getExtentSize());
		assertTrue(portion + " holds " + view, portion.contains(view));
		return difference(sid.getImageIcon().getImage(),
			new Rectangle(view.x - portion.x, view.y - portion.y, view.width, view.height), picture, view.getLocation());
	}

	@Test
	public void b_sidRegionsAreTheViewedPartOfThePicture() throws Exception {
		// the Night Watch: SID, up to 1536 x 1276
		final ImageViewer v = Job16OpenImageTest.open(6);
		BufferedImage picture = InsightHttpServer.getPicture(
			new File(InsightSmartServer.getDataFolder(), "http/images/paintings/601.png"), 4);

		// control and a click with the enlarge tool: the largest resolution, centred on the click
		type(KeyEvent.VK_Z, 0);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK);
		click(v, 300, 200);
		type(KeyEvent.VK_CONTROL, 0);
		shows(v, 4);
		assertEquals(new Dimension(1536, 1276), v.getTotalImageSize());
		assertTrue(view(v).x > 0 && view(v).y > 0);
		assertTrue(sidDifference(v, picture) < 12);

		// a drag with the pan tool in the middle moves the view; on release a new region comes
		type(KeyEvent.VK_S, 0);
		final Rectangle before = ((SidVirtualViewport) v.getVirtualViewport()).getPortionRect();
		drag(v, 200, 150, 40, 40);
		waitFor(new Condition() {
			public boolean holds() {
				return !v.isZooming() && !before.equals(((SidVirtualViewport) v.getVirtualViewport()).getPortionRect());
			}
		}, 30);
		assertTrue(sidDifference(v, picture) < 12);
	}
}
