import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 9 on a server with fuzzy dates (Photographs): only the date field asks for a fuzzy date;
 * the quick search by place offers the speed search.
 */
public class Job9FuzzyDateTest extends InsightTestSupport {

	@Test
	public void onlyTheDateAsksForAFuzzyDate() throws Exception {
		final GroupWorkspace gw = startAndOpen("guest", "Photographs");
		Job5ThumbnailsTest.shown();
		// Place offers the speed search field and no fuzzy date field.
		Job5ThumbnailsTest.act("search-by-picked-field-" + Job9QuickSearchTest.picked(gw, "Place"));
		waitFor(new Condition() {
			public boolean holds() {
				return gw.speedSearchTextField != null && gw.speedSearchTextField.isShowing();
			}
		}, 30);
		assertTrue(gw.fuzzyDateTextField == null || !gw.fuzzyDateTextField.isShowing());
		// Date swaps them: the fuzzy date field shows and the speed search field is hidden.
		Job5ThumbnailsTest.act("search-by-picked-field-" + Job9QuickSearchTest.picked(gw, "Date"));
		assertTrue(gw.fuzzyDateTextField.isShowing());
		assertFalse(gw.speedSearchTextField.isShowing());
	}
}
