import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 24: the sample multi-page document of Paintings (a sketchbook in two
 * parts of two facing sheets each) opened from its thumbnail; its pages
 * moved through with the remote (next and previous pages, parts, first and
 * last) and with the page thumbnails; a page zoomed; the document closed.
 */
public class Job24MultipageTest extends InsightTestSupport {

	/**
	 * The first element is the document opened first. Returns null when none is open.
	 */
	static MultipageDocument document() {
		Vector open = InsightConstants.main.getImageWorkspace().openMultipageDocuments;
		return open.isEmpty() ? null : (MultipageDocument) open.firstElement();
	}

	/** The images of the pages shown, once these are shown and loaded. */
	static void shows(final String images) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return shown().equals(images);
			}
		}, 30);
	}

	/**
	 * This gives a string such as "[1601, 1602]". Viewers that are null or still zooming are left
	 * out, so the string matches only once every shown page is loaded.
	 */
	static String shown() {
		Vector images = new Vector();
		MpdImageViewer[] viewers = document().getMpdImageViewers();
		for (int i = 0; i < viewers.length; i++)
			if (viewers[i] != null && !viewers[i].isZooming())
				images.addElement(new Long(viewers[i].getImageID()));
		return images.toString();
	}

	static void remote(String command, String images) throws Exception {
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("mpd-remote-move-" + command));
		shows(images);
	}

	/** Chooses a zoom tool and clicks the page with it. */
	static void zoom(final MpdImageViewer page, String tool, final int resolution) throws Exception {
		// The tool button is chosen first. Then a press and a release 10 ms later at (40, 40)
		// apply it to the page.
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button(tool));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				page.viewportHolder.dispatchEvent(new MouseEvent(page.viewportHolder, MouseEvent.MOUSE_PRESSED, now,
					InputEvent.BUTTON1_DOWN_MASK, 40, 40, 1, false, MouseEvent.BUTTON1));
				page.viewportHolder.dispatchEvent(new MouseEvent(page.viewportHolder, MouseEvent.MOUSE_RELEASED, now + 10,
					0, 40, 40, 1, false, MouseEvent.BUTTON1));
			}
		});
		waitFor(new Condition() {
			public boolean holds() {
				// Waits until the resolution is reached and no zoom is running.
				return page.getResolution() == resolution && !page.isZooming();
			}
		}, 30);
	}

	@Test
	public void readTheSketchbook() throws Exception {
		startAndOpen("guest", "Paintings");
		GroupWindow w = Job5ThumbnailsTest.shown();
		GroupThumbnail sketchbook = null;
		// If there are several multi-page thumbnails, the last one is kept. With none, sketchbook
		// stays null.
		for (int i = 0; i < w.gv.getImagesInGroup().size(); i++)
			if (Job12EditGroupTest.thumb(w, i).isMultipage())
				sketchbook = Job12EditGroupTest.thumb(w, i);
		Job23MultiviewTest.press(sketchbook.thumbnail, 2);
		waitFor(new Condition() {
			public boolean holds() {
				return document() != null;
			}
		}, 30);
		MultipageDocumentSeries series = document().getMpdSeries();
		assertEquals("Skies sketchbook", series.getDocumentName());
		assertEquals(4, series.getPages().size());
		// Page index 2 is the first page of the second part.
		assertEquals("Evening skies", ((MultipageDocumentPage) series.getPages().elementAt(2)).getFirstGenerationAncestor().getNodeName());
		shows("[1601, 1602]");

		remote("hier3-end", "[1603, 1604]");
		remote("hier3-beg", "[1601, 1602]");
		remote("hier2-end", "[1603, 1604]");
		// the next part's page thumbnails are selected, the left part's no longer
		Vector pages = document().getMpdViewer().getThumbnails();
		for (int i = 0; i < pages.size(); i++)
			assertEquals("page " + i + " selected", i >= 2, ((MpdThumbnail) pages.elementAt(i)).isSelected());
		remote("hier2-beg", "[1601, 1602]");
		remote("hier1-end", "[1603, 1604]");
		remote("hier1-beg", "[1601, 1602]");

		// a page thumbnail, double-clicked
		final MpdThumbnail fourth = (MpdThumbnail) document().getMpdViewer().getThumbnails().elementAt(3);
		Job23MultiviewTest.press(fourth.thumbnail, 2);
		shows("[1603, 1604]");

		// a page zoomed out and in again with the control panel's tools
		MpdImageViewer page = document().getMpdImageViewers()[0];
		// Reduce goes one step below the current resolution, and enlarge brings it back.
		int top = page.getResolution();
		zoom(page, "control-reduce", top - 1);
		zoom(page, "control-enlarge", top);

		// closed, and opened again from its thumbnail
		final MultipageDocument closed = document();
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("mpd-window-close"));
		assertFalse(closed.getMpdWindow().isShowing());
		assertFalse(page.isShowing());
		assertNull(document());
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("control-return"));
		Job23MultiviewTest.press(sketchbook.thumbnail, 2);
		waitFor(new Condition() {
			public boolean holds() {
				return document() != null && document() != closed;
			}
		}, 30);
		shows("[1601, 1602]");
	}
}
