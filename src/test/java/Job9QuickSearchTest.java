import static org.junit.Assert.*;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 9: the quick search by the picked field Artist lists the artists of the
 * group; picking one shows that artist's works and story.
 */
public class Job9QuickSearchTest extends InsightTestSupport {

	@Test
	public void artistWithStory() throws Exception {
		final GroupWorkspace gw = startAndOpen("guest", "Paintings");
		Job5ThumbnailsTest.shown();
		int artist = -1;
		for (int i = 0; i < gw.pickedFieldMappings.length; i++)
			if (gw.pickedFieldMappings[i].fieldDisplayName.equals("Artist"))
				artist = i;
		Job5ThumbnailsTest.act("search-by-picked-field-" + artist);
		Job5ThumbnailsTest.act("process-picked-field-speed-search");
		waitFor(new Condition() {
			public boolean holds() {
				return gw.searchUniquePickedEntriesList != null;
			}
		}, 30);

		final ListModel artists = gw.searchUniquePickedEntriesList.getModel();
		assertEquals(10, artists.getSize());
		assertEquals("Constable, John", artists.getElementAt(0).toString());
		assertEquals("Vermeer, Johannes", artists.getElementAt(9).toString());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gw.searchUniquePickedEntriesList.setSelectedIndex(9);
			}
		});
		GroupWindow w = Job5ThumbnailsTest.act("process-picked-field-selection-values");
		assertEquals("[Vermeer, Johannes, Vermeer, Johannes]", Job5ThumbnailsTest.labels(w).toString());
		waitForText("worked all his life in Delft", 10);
	}
}
