import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 16: an item opened from its thumbnail (a double click) shows in the image workspace at
 * the collection's default resolution (2), its picture loaded from the image server; a
 * shift-double click opens the other selected items too, a SID item among them; back to the
 * groups and return, and the images are still there. The helpers are used by the other image
 * workspace tests.
 */
public class Job16OpenImageTest extends InsightTestSupport {

	/**
	 * Null until the image workspace is first made; viewer() allows for that.
	 */
	static ImageWorkspace workspace() {
		return InsightConstants.main.getImageWorkspace();
	}

	/** The thumbnail of the object in the active group window. */
	static GroupThumbnail thumbnail(int objectID) throws Exception {
		// Only the thumbnails of the active group window are searched.
		Vector shown = Job5ThumbnailsTest.shown().gv.getImagesInGroup();
		for (int i = 0; i < shown.size(); i++)
			if (((GroupThumbnail) shown.elementAt(i)).getObjectID() == objectID)
				return (GroupThumbnail) shown.elementAt(i);
		throw new AssertionError("no thumbnail of object " + objectID);
	}

	/** Presses the mouse on a thumbnail: once, or the second press of a double click. */
	static void press(final GroupThumbnail t, final int clicks, final boolean shift) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// With clicks at 2 this single press counts as the second of a double click; shift
				// adds the other selected items. (20, 20) lies inside the thumbnail.
				t.thumbnail.dispatchEvent(new MouseEvent(t.thumbnail, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), shift ? InputEvent.SHIFT_DOWN_MASK : 0, 20, 20, clicks, false));
			}
		});
	}

	/** The image viewer of the image, null if it is not open. */
	static ImageViewer viewer(long imageID) {
		Vector open = workspace() == null ? new Vector() : workspace().getOpenImages();
		for (int i = 0; i < open.size(); i++) {
			OpenImage oi = (OpenImage) open.elementAt(i);
			// Other kinds of media viewer are skipped.
			if (oi.imageID == imageID && oi.mediaViewer instanceof ImageViewer)
				return (ImageViewer) oi.mediaViewer;
		}
		return null;
	}

	/** Waits until the image's viewer shows its picture, all loaded. */
	static ImageViewer loaded(final long imageID) throws Exception {
		// Open, showing, not zooming and with its picture decoded.
		waitFor(new Condition() {
			public boolean holds() {
				ImageViewer v = viewer(imageID);
				// a JTIP viewer holds no one picture, but tiles
				return v != null && v.isShowing() && v.isLoadStarted() && !v.isZooming()
					&& (v.getVirtualViewport() instanceof JtipVirtualViewport
						|| v.getVirtualViewport().getImageIcon() != null
						&& v.getVirtualViewport().getImageIcon().getIconWidth() > 0);
			}
		}, 30);
		// Looked up again, since the viewer is known to exist only once the wait is over.
		return viewer(imageID);
	}

	/** Opens the object's item with a double click on its thumbnail and waits for its picture. */
	static ImageViewer open(int objectID) throws Exception {
		GroupThumbnail t = thumbnail(objectID);
		// A single press with a click count of 2 is enough to open the item.
		press(t, 2, false);
		return loaded(t.getImageID());
	}

	static void run(final Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void openOneAndSelectedGoBackAndReturn() throws Exception {
		startAndOpen("guest", "Paintings");

		// Vermeer's Girl with a Pearl Earring (object 1, image 101), JPEG up to 1346 x 1536
		ImageViewer girl = open(1);
		assertTrue(workspace().getFrame().isShowing());
		assertEquals(2, girl.getResolution());
		// Resolution 2 is a quarter of the largest size: 1346 / 4 = 336.5, which gives 337, and
		// 1536 / 4 = 384.
		assertEquals(337, girl.getTotalImageSize().width);
		assertEquals(384, girl.getTotalImageSize().height);
		assertEquals(337, girl.getVirtualViewport().getImageIcon().getIconWidth());
		// Five files for the image.
		assertEquals(5, girl.getImageFiles().length);

		// back to the groups, select two more and shift-double-click the last
		run(new Runnable() {
			public void run() {
				workspace().getControlPanel().controlReturn.doClick();
			}
		});
		assertTrue(InsightConstants.main.getGroupWorkspace().getFrame().isShowing());
		assertFalse(workspace().getFrame().isShowing());
		// Object 6 is selected, shift adds object 2, and shift with a double click opens every
		// selected item; with the Girl already open that makes three.
		press(thumbnail(6), 1, false);
		press(thumbnail(2), 1, true);
		press(thumbnail(2), 2, true);
		ImageViewer nightWatch = loaded(601);
		ImageViewer starryNight = loaded(201);
		assertEquals(3, workspace().getOpenImages().size());
		// the Night Watch is SID: the viewer shows a region cut by the image server
		assertTrue(nightWatch.getVirtualViewport() instanceof SidVirtualViewport);
		// A quarter of 1536 x 1276: 384 x 319.
		assertEquals(new java.awt.Dimension(384, 319), nightWatch.getTotalImageSize());
		assertTrue(starryNight.getVirtualViewport() instanceof JpegViewport);

		// back and return: the same three images
		run(new Runnable() {
			public void run() {
				workspace().getControlPanel().controlReturn.doClick();
			}
		});
		assertFalse(workspace().getFrame().isShowing());
		// From the groups back to the image workspace.
		Job5ThumbnailsTest.act("return");
		assertTrue(workspace().getFrame().isShowing());
		assertEquals(3, workspace().getOpenImages().size());
		assertTrue(girl.isShowing() && nightWatch.isShowing() && starryNight.isShowing());
	}
}
