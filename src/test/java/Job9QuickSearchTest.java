import static org.junit.Assert.*;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 9: the quick search by the picked field Artist lists the artists of the
 * group; picking one shows that artist's works and story. On a server without
 * fuzzy dates, the dates are listed and a picked one is searched.
 */
public class Job9QuickSearchTest extends InsightTestSupport {

	/** The index of the picked field (the quick search's "by" button) of the name. */
	static int picked(GroupWorkspace gw, String name) {
		// Returns -1 if no picked field has the name, which gives the command
		// "search-by-picked-field--1".
		for (int i = 0; i < gw.pickedFieldMappings.length; i++)
			if (gw.pickedFieldMappings[i].fieldDisplayName.equals(name))
				return i;
		return -1;
	}

	@Test
	public void artistWithStory() throws Exception {
		final GroupWorkspace gw = startAndOpen("guest", "Paintings");
		Job5ThumbnailsTest.shown();
		Job5ThumbnailsTest.act("search-by-picked-field-" + picked(gw, "Artist"));
		Job5ThumbnailsTest.act("process-picked-field-speed-search");
		waitFor(new Condition() {
			public boolean holds() {
				return gw.searchUniquePickedEntriesList != null;
			}
		}, 30);

		final ListModel artists = gw.searchUniquePickedEntriesList.getModel();
		// There are 10 distinct artists, from Constable to Vermeer.
		assertEquals(10, artists.getSize());
		assertEquals("Constable, John", artists.getElementAt(0).toString());
		assertEquals("Vermeer, Johannes", artists.getElementAt(9).toString());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Index 9 is the last artist, Vermeer.
				gw.searchUniquePickedEntriesList.setSelectedIndex(9);
			}
		});
		GroupWindow w = Job5ThumbnailsTest.act("process-picked-field-selection-values");
		assertEquals("[Vermeer, Johannes, Vermeer, Johannes]", Job5ThumbnailsTest.labels(w).toString());
		waitForText("worked all his life in Delft", 10);

		// by date: the list of dates; the picked one is searched with the "search" button
		final JList artistList = gw.searchUniquePickedEntriesList;
		Job5ThumbnailsTest.act("search-by-picked-field-" + picked(gw, "Date"));
		// Waits for a new list object, because the date list replaces the artist list rather than
		// refilling it.
		waitFor(new Condition() {
			public boolean holds() {
				return gw.searchUniquePickedEntriesList != artistList;
			}
		}, 30);
		final ListModel dates = gw.searchUniquePickedEntriesList.getModel();
		assertEquals(16, dates.getSize());
		// The search button stays disabled until a date is picked.
		assertFalse(gw.processPickedFieldSearchButton.isEnabled());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Picks "1642". If it is absent, nothing is picked.
				for (int i = 0; i < dates.getSize(); i++)
					if (dates.getElementAt(i).toString().equals("1642"))
						gw.searchUniquePickedEntriesList.setSelectedIndex(i);
			}
		});
		assertTrue(gw.processPickedFieldSearchButton.isShowing());
		w = Job5ThumbnailsTest.press(gw.processPickedFieldSearchButton);
		// Exactly one record has the date 1642.
		assertEquals("[Rembrandt van Rijn]", Job5ThumbnailsTest.labels(w).toString());
	}
}
