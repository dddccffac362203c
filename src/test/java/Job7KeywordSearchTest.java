import static org.junit.Assert.*;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 7: keywords find the records that hold every one of them, in any field
 * and case; a keyword that matches nothing leaves the window empty.
 */
public class Job7KeywordSearchTest extends InsightTestSupport {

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
		GroupWorkspace gw = startAndOpen("guest", "Paintings");
		Job5ThumbnailsTest.shown();

		GroupWindow w = search(gw, "rembrandt NIGHT");
		assertEquals("[Rembrandt van Rijn, Rembrandt van Rijn, Rembrandt van Rijn]", Job5ThumbnailsTest.labels(w).toString());
		assertEquals(3, w.getTotalElements());

		w = search(gw, "rembrandt zebra");
		assertEquals(0, w.getShownElements());
		assertEquals("No images", w.statusLabel.getText());
	}
}
