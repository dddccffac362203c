import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

/**
 * Job 14, without the privilege: the visitor may delete neither a group of
 * the collection nor a Visitors group file someone else made; each time the
 * program says so and the group stays where it was.
 */
public class Job14DeletePermissionTest extends InsightTestSupport {

	@Test
	public void visitorMayNotDelete() throws Exception {
		startAndOpen("visitor", "Paintings");
		Job5ThumbnailsTest.shown();
		// Precondition: with the privilege, the collection group would be deleted.
		assertFalse(CollectionConfiguration.DELETE_DB_GROUPS_PRIV);
		Job11OpenGroupTest.run("close-group");
		Hashtable visitors = new Hashtable();
		visitors.put("Tour", Job11OpenGroupTest.groupFile("Tour", "1", new int[] {1, 2}));
		InsightUserServer.groupFiles.put("Visitors\nVIS", visitors);

		GroupWindow w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Dutch Masters"));
		Job14DeleteCloseGroupTest.delete("Dutch Masters");
		Job11OpenGroupTest.waitForMessage("You do not have permission to delete image groups from this collection.");
		// The refused group keeps its window.
		assertEquals(1, Job14DeleteCloseGroupTest.windows());
		// The group is still in the collection.
		assertNotNull(InsightCollectionData.getCollection("1", "1").groups.get("Dutch Masters"));
		Job11OpenGroupTest.run("close-group");

		w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Tour"));
		Job14DeleteCloseGroupTest.delete("Tour");
		Job11OpenGroupTest.waitForMessage("You do not have permission to delete this image group.");
		assertEquals(1, Job14DeleteCloseGroupTest.windows());
		// The file is still on the user server.
		assertNotNull(InsightUserServer.getGroupFile("Visitors", "VIS", "Tour"));
	}
}
