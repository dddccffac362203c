import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 7: keywords find the records that hold every one of them, in any field
 * and case; a keyword that matches nothing leaves the window empty.
 */
public class Job7KeywordSearchTest extends InsightTestSupport {

	/**
	 * Opens the text search, sets the keywords on the event thread and returns the window with the
	 * results.
	 */
	static GroupWindow search(final GroupWorkspace gw, final String keywords) throws Exception {
		Job5ThumbnailsTest.act("search-by-text");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gw.searchKeywordsField.setText(keywords);
			}
		});
		return Job5ThumbnailsTest.act("search-text-now");
	}

	@Test
	public void keywords() throws Exception {
		final GroupWorkspace gw = startAndOpen("guest", "Paintings");
		Job5ThumbnailsTest.shown();

		// the field opens with the focus; a click into it keeps it there, and Enter searches
		Job5ThumbnailsTest.act("search-by-text");
		// Typing goes where the focus is, so the field must hold it before "river" is typed.
		waitFor(new Condition() {
			public boolean holds() {
				return typingTarget() == gw.searchKeywordsField;
			}
		}, 30);
		clickInto(gw.searchKeywordsField);
		typeText("river");
		assertEquals("river", gw.searchKeywordsField.getText());
		type(KeyEvent.VK_ENTER, 0);
		// shown() is called inside the condition, so each check waits for the window to finish
		// filling.
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				return Job5ThumbnailsTest.shown().getTotalElements() == 2;
			}
		}, 30);

		// Both keywords must be found, in any case, so only 3 records are left.
		GroupWindow w = search(gw, "rembrandt NIGHT");
		assertEquals("[Rembrandt van Rijn, Rembrandt van Rijn, Rembrandt van Rijn]", Job5ThumbnailsTest.labels(w).toString());
		assertEquals(3, w.getTotalElements());

		// A keyword that matches nothing empties the window even though the other keyword matches.
		w = search(gw, "rembrandt zebra");
		assertEquals(0, w.getShownElements());
		assertEquals("No images", w.statusLabel.getText());
	}
}
