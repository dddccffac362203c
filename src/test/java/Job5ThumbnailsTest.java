import static org.junit.Assert.*;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 5: the initial group of Photographs (110 records, 50 to a page) as
 * thumbnails with labels; first, previous, next and last page; the video
 * button; a retrieval stopped while the server works on it. The helpers are
 * used by the other job tests.
 */
public class Job5ThumbnailsTest extends InsightTestSupport {

	/**
	 * This is null until a group window is open, so the callers check for that first.
	 */
	static GroupWindow window() {
		return InsightConstants.main.getGroupWorkspace().getGroupWindowManager().getActiveWindow();
	}

	/** The active group window, once a window is open and its thumbnails are in. */
	static GroupWindow shown() throws Exception {
		// The check fails if no window is open and filled within 60 s.
		waitFor(new Condition() {
			public boolean holds() {
				return window() != null && !window().populating;
			}
		}, 60);
		return window();
	}

	/** Runs a command of the group workspace, as its buttons do, and waits for the window. */
	static GroupWindow act(final String command) throws Exception {
		// The command runs on the event thread; the helper then waits for the window it leaves
		// active.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				InsightConstants.main.getGroupWorkspace().respondToAction(command);
			}
		});
		return shown();
	}

	/** Clicks a button of the program and waits for the active window. */
	static GroupWindow press(final AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		return shown();
	}

	/** The first label of each thumbnail shown, in order. */
	static Vector labels(GroupWindow w) {
		Vector labels = new Vector();
		// Only the thumbnails of the page shown are counted, not the whole group.
		for (int i = 0; i < w.gv.getImagesInGroup().size(); i++)
			labels.addElement(((GroupThumbnail) w.gv.getImagesInGroup().elementAt(i)).getBriefInfo());
		return labels;
	}

	static void addObjects(GroupWindow w, Vector objects) {
		for (int i = 0; i < w.gv.getImagesInGroup().size(); i++) {
			GroupThumbnail t = (GroupThumbnail) w.gv.getImagesInGroup().elementAt(i);
			// The key includes the collection so that equal object IDs of two collections stay
			// apart.
			String key = t.getCollectionID() + "/" + t.getObjectID();
			assertFalse(key + " shown twice", objects.contains(key));
			objects.addElement(key);
		}
	}

	@Test
	public void pagesMediaAndStop() throws Exception {
		startAndOpen("guest", "Photographs");
		GroupWindow w = shown();
		Vector objects = new Vector();

		// 110 records at 50 a page make 3 pages, holding 50, 50 and 10 records.
		assertEquals(50, labels(w).size());
		assertEquals(3, w.getPagePosition().getPageCount());
		final GroupThumbnail first = (GroupThumbnail) w.gv.getImagesInGroup().firstElement();
		assertEquals("Adams, Ansel", first.getBriefInfo());
		assertEquals("1941", first.getInformation()[2]);
		assertEquals("Atget, Eug\u00e8ne", labels(w).lastElement());
		// Waits for the placeholder icon to be replaced by the loaded thumbnail.
		waitFor(new Condition() {
			public boolean holds() {
				return first.thumbnail.getIcon() != Insight.NO_IMAGE;
			}
		}, 30);
		addObjects(w, objects);

		w = press(w.rightArrowButton);
		assertEquals(2, w.getPagePosition().getPageNumber());
		assertEquals(50, labels(w).size());
		addObjects(w, objects);
		w = press(w.lastPageButton);
		assertEquals(10, labels(w).size());
		assertEquals("Atget, Eug\u00e8ne", labels(w).firstElement());
		assertEquals("Talbot, William Henry Fox", labels(w).lastElement());
		addObjects(w, objects);
		// The three pages together hold 110 distinct records.
		assertEquals(110, objects.size());
		w = press(w.leftArrowButton);
		assertEquals(2, w.getPagePosition().getPageNumber());
		w = press(w.firstPageButton);
		assertEquals("Adams, Ansel", labels(w).firstElement());

		assertTrue(w.containsVideo());
		assertFalse(w.containsAudio());
		// The video button leaves only the video record shown.
		w = press(w.showVideoThumbs);
		assertEquals("[Lumi\u00e8re, Louis]", labels(w).toString());

		// the server works on the next query for 20 s; stop comes back at once, with nothing
		InsightSmartServer.settings.setProperty("QueryPause", "20000");
		// The pause is 20 s, so getting back in under 10 s shows stop did not wait for the server.
		long start = System.currentTimeMillis();
		final GroupWindow searching = w;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				searching.setCriteria(new Vector());
			}
		});
		// Waits for the query client, so the stop hits a retrieval that is running.
		waitFor(new Condition() {
			public boolean holds() {
				return searching.resultsController.isc != null;
			}
		}, 10);
		click("stop");
		w = shown();
		assertTrue(System.currentTimeMillis() - start < 10000);
		assertEquals(0, labels(w).size());
		// The settings are static, so the pause is set back to 0 for the searches that follow.
		InsightSmartServer.settings.setProperty("QueryPause", "0");
	}
}
