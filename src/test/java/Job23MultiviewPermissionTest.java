import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 23, without the privilege: the visitor's group menu offers neither to
 * create nor to edit or delete a multi-view image, and asking to delete one
 * does nothing; viewing it stays open to the visitor.
 */
public class Job23MultiviewPermissionTest extends InsightTestSupport {

	@Test
	public void visitorMayOnlyView() throws Exception {
		startAndOpen("visitor", "Paintings");
		GroupWindow w = Job5ThumbnailsTest.shown();
		// The visitor session lacks the multi-view privilege.
		assertFalse(CollectionConfiguration.MVI_PRIV);
		GroupWorkspace gw = InsightConstants.main.getGroupWorkspace();
		Job6SelectSortTest.click(Job12EditGroupTest.thumb(w, 0));
		Job6SelectSortTest.click(Job12EditGroupTest.thumb(w, 1));
		Job11OpenGroupTest.run("group-menu");
		assertFalse(gw.groupCreateMultiviewImage.isVisible());

		// Clears the two items selected above, so only the multi-view image is selected.
		Job11OpenGroupTest.run("select-none");
		GroupThumbnail ghent = Job23MultiviewTest.multiview(w);
		Job6SelectSortTest.click(ghent);
		Job11OpenGroupTest.run("group-menu");
		assertFalse(gw.groupEditMultiviewImage.isVisible());
		assertFalse(gw.groupDeleteMultiviewImage.isVisible());
		Job11OpenGroupTest.run("delete-multiview-images-start");
		// Starting a delete must offer no delete button.
		assertNull(Job11OpenGroupTest.button(gw.messagePanel, "delete-multiview-image"));
		// The image stays a multi-view image after the attempt.
		assertTrue(ghent.isMultiview());

		// Viewing still works without the privilege.
		MultiviewImage mvi = Job23MultiviewTest.play(ghent);
		assertEquals(1501, Job23MultiviewTest.centre(mvi));
	}
}
