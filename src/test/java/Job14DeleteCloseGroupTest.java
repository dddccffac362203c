import static org.junit.Assert.*;

import java.io.File;
import java.util.Hashtable;

import org.junit.Test;

/**
 * Job 14: a collection group, a Staff group file and a local group file
 * deleted after the program's question; the read-only initial group offers no
 * deletion; a changed group's close box asks to save first ("no" closes it,
 * "cancel" keeps it); the minimise button folds and unfolds a window.
 */
public class Job14DeleteCloseGroupTest extends InsightTestSupport {

	/**
	 * The number of group windows open now.
	 */
	static int windows() {
		return InsightConstants.main.getGroupWorkspace().getGroupWindowManager().getGroupWindows().size();
	}

	/** Deletes the active group after the program's question. */
	static void delete(String name) throws Exception {
		Job11OpenGroupTest.run("delete-group-prompt");
		Job11OpenGroupTest.waitForMessage("Are you sure you want to delete group " + name + "?");
		// Answers yes to the question.
		Job11OpenGroupTest.run("delete-group");
	}

	@Test
	public void deleteAndClose() throws Exception {
		startAndOpen("guest", "Paintings");
		GroupWindow initial = Job5ThumbnailsTest.shown();
		Job11OpenGroupTest.run("delete-group-prompt");
		// The read-only initial group gets no delete answer, and it stays the active window.
		assertNull(Job11OpenGroupTest.button(InsightConstants.main.getGroupWorkspace().messagePanel, "delete-group"));
		assertSame(initial, Job5ThumbnailsTest.window());
		Job11OpenGroupTest.run("close-group");

		// Stores to delete from: a Staff group file and a local group file.
		Hashtable staff = new Hashtable();
		staff.put("Old Picks", Job11OpenGroupTest.groupFile("Old Picks", "1", new int[] {2, 3}));
		InsightUserServer.groupFiles.put("Staff\nSTAFF", staff);
		Job11OpenGroupTest.writeLocal(Job11OpenGroupTest.groupFile("Old", "1", new int[] {3}), "Old.grp");
		final InsightCollectionData paintings = InsightCollectionData.getCollection("1", "1");

		Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Dutch Masters"));
		delete("Dutch Masters");
		// Deleting also closes the group's window.
		assertEquals(0, windows());
		waitFor(new Condition() { // the client sends the deletion and waits for no answer
			public boolean holds() {
				return paintings.groups.get("Dutch Masters") == null;
			}
		}, 10);
		// The entry is gone from the list of groups.
		assertNull(Job11OpenGroupTest.entry("Dutch Masters"));

		Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Old Picks"));
		delete("Old Picks");
		assertEquals(0, windows());
		assertNull(InsightUserServer.getGroupFile("Staff", "STAFF", "Old Picks"));

		Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Old.grp"));
		// The question names the group, "Old", not the file name.
		delete("Old");
		assertEquals(0, windows());
		assertFalse(new File("Group-Files", "Old.grp").exists());

		// a changed group: its close box asks first
		GroupWindow w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Paintings Highlights"));
		Job6SelectSortTest.click(Job12EditGroupTest.thumb(w, 0));
		Job5ThumbnailsTest.act("edit-copy");
		GroupWindow changed = Job5ThumbnailsTest.act("new-group");
		Job5ThumbnailsTest.act("edit-paste");
		// Read before closing, to check afterwards that the server no longer holds the group open.
		final int groupID = ((GroupInformation) changed.getMultiGroupInfo().getGroupInfos().firstElement()).groupID;
		Job11OpenGroupTest.doClick(changed.groupCloseButton);
		waitForText("Save changes to this group?", 30);
		Job11OpenGroupTest.run("cancel");
		// Cancel keeps both windows, Paintings Highlights and the changed group.
		assertEquals(2, windows());
		Job11OpenGroupTest.doClick(changed.groupCloseButton);
		waitForText("Save changes to this group?", 30);
		// Here "close-group" is the no answer: the group closes unsaved.
		Job11OpenGroupTest.run("close-group");
		assertEquals(1, windows());
		waitFor(new Condition() {
			public boolean holds() {
				return InsightSmartServer.getOpenGroup(groupID) == null;
			}
		}, 10);

		// w is still open; the minimise button toggles it each time.
		assertFalse(w.isWindowMinimized());
		Job11OpenGroupTest.doClick(w.groupMinimizeButton);
		assertTrue(w.isWindowMinimized());
		Job11OpenGroupTest.doClick(w.groupMinimizeButton);
		assertFalse(w.isWindowMinimized());
	}
}
