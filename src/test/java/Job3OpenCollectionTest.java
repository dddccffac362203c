import static org.junit.Assert.*;

import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 3: from Paintings, the file menu's "open collection" shows the chosen
 * collection's description, and adding Photographs closes the open group window
 * and opens the initial groups of both in one window. Its pages hold each of
 * the 126 records once, in order across the two collections (paging by tally
 * marks).
 */
public class Job3OpenCollectionTest extends InsightTestSupport {

	/**
	 * Sets the rows on the event thread and waits, so the selection is in place before the next
	 * step reads it.
	 */
	static void choose(final GroupWorkspace gw, final int[] collections) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gw.collectionSelectionPanel.setSelectedIndices(collections);
			}
		});
	}

	@Test
	public void addPhotographs() throws Exception {
		LocaleSetter.setCurrentLocale("en", "GB"); // not the collections' en_US: rows get " (English)"
		final GroupWorkspace gw = startAndOpen("guest", "Paintings");
		GroupWindow paintings = Job5ThumbnailsTest.shown();
		// Paintings' initial group shows 16 thumbnails.
		assertEquals(16, Job5ThumbnailsTest.labels(paintings).size());

		Job5ThumbnailsTest.act("open-collection");
		// Row 1 alone is Photographs; its description is what the two texts below wait for.
		choose(gw, new int[] {1});
		waitForText("daguerreotype", 30);
		waitForText("More information", 5);

		// Both rows, 0 Paintings and 1 Photographs, are chosen for one window.
		choose(gw, new int[] {0, 1});
		click("select");
		// Waits for 126 records, which is Paintings' 16 plus Photographs' 110.
		waitFor(new Condition() {
			public boolean holds() {
				return Job5ThumbnailsTest.window() != null && Job5ThumbnailsTest.window().getTotalElements() == 126;
			}
		}, 60);
		// The Paintings window was closed, so the joint window is the only one left.
		assertEquals(1, gw.getGroupWindowManager().getGroupWindows().size());
		assertFalse(gw.getGroupWindowManager().getGroupWindows().contains(paintings));

		GroupWindow both = Job5ThumbnailsTest.shown();
		// All 126 records must fit on these 3 pages.
		assertEquals(3, both.getPagePosition().getPageCount());
		Vector objects = new Vector();
		Vector labels = new Vector();
		// Page 1 is already shown; each later page is reached with the right arrow.
		for (int page = 1; page <= 3; page++) {
			if (page > 1)
				both = Job5ThumbnailsTest.press(both.rightArrowButton);
			// addObjects fails on any key seen twice, so 126 keys means each record once.
			Job5ThumbnailsTest.addObjects(both, objects);
			labels.addAll(Job5ThumbnailsTest.labels(both));
		}
		assertEquals(126, objects.size());
		// The labels must stay in case-blind order from one page to the next and across both
		// collections.
		for (int i = 1; i < labels.size(); i++)
			assertTrue(labels.elementAt(i - 1) + " before " + labels.elementAt(i),
				((String) labels.elementAt(i - 1)).compareToIgnoreCase((String) labels.elementAt(i)) <= 0);

		// picking only Photographs (row 1) stores row 1, not row 0, as the current selection
		Job5ThumbnailsTest.act("open-collection");
		choose(gw, new int[] {1});
		click("select");
		// 110 is Photographs alone.
		waitFor(new Condition() {
			public boolean holds() {
				return Job5ThumbnailsTest.window() != null && Job5ThumbnailsTest.window().getTotalElements() == 110;
			}
		}, 60);
		// This is checked once the new window is in.
		assertArrayEquals(new int[] {1}, CollectionConfiguration.CURRENT_SELECTED_INDICES);
	}
}
