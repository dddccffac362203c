/*
 * Saves a group of two copied paintings into three stores: the collection, the Staff user group
 * and a local file. Each save starts with `saveAs`, which types the name and clicks a store
 * button, and then waits for the window to take the name with no pending changes. Saving over an
 * existing name in the collection or user group must bring up the program's question before the
 * plain save button is pressed. At the end, each stored group is reopened from its entry and must
 * show the same two labels.
 */
import static org.junit.Assert.*;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 13: a new group saved as, into the collection (Paintings), into the
 * user group Staff and onto the local disk; saving over an existing name asks
 * first in the collection and in the user group; each saved group opens again
 * with the same thumbnails.
 */
public class Job13SaveGroupTest extends InsightTestSupport {

	/** "save group as": the name typed, then the store's button (command) pressed. */
	static void saveAs(final String name, String store) throws Exception {
		// The save-as panel must be open before its field and store buttons exist.
		Job11OpenGroupTest.run("save-as-group");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				InsightConstants.main.getGroupWorkspace().saveAsField.setText(name);
			}
		});
		final javax.swing.AbstractButton b = Job11OpenGroupTest.button(store);
		// Clicked later, not waited for, so that a modal dialog opened by the click, such as the
		// disk file chooser, does not block the test thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	static void named(final GroupWindow w, final String name) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				// Checking for no changes as well as the name means the save has finished, not
				// just that the window was renamed.
				return name.equals(w.getGroupName()) && !w.changes;
			}
		}, 30);
	}

	/**
	 * The printed label list of the two copied thumbnails, in the order they were selected.
	 */
	static final String PAIR = "[Constable, John, Friedrich, Caspar David]";

	@Test
	public void saveIntoThreeStores() throws Exception {
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
		startAndOpen("guest", "Paintings");
		GroupWindow initial = Job5ThumbnailsTest.shown();
		Job6SelectSortTest.click(Job12EditGroupTest.thumb(initial, 0));
		Job6SelectSortTest.click(Job12EditGroupTest.thumb(initial, 1));
		Job5ThumbnailsTest.act("edit-copy");
		Job5ThumbnailsTest.act("new-group");
		GroupWindow w = Job5ThumbnailsTest.act("edit-paste");
		assertEquals(PAIR, Job5ThumbnailsTest.labels(w).toString());
		InsightCollectionData paintings = InsightCollectionData.getCollection("1", "1");

		// A new name goes straight through without a question.
		saveAs("My Pair", "save-as-to-db-check-overwrite");
		named(w, "My Pair");
		assertEquals(2, ((java.util.Vector) paintings.groups.get("My Pair")).size());

		// 'Dutch Masters' already exists in the collection, so the overwrite check asks first.
		saveAs("Dutch Masters", "save-as-to-db-check-overwrite");
		Job11OpenGroupTest.waitForMessage("'Dutch Masters' already exists.  Replace the group?");
		Job11OpenGroupTest.press("save-as-to-db");
		named(w, "Dutch Masters");
		assertEquals(2, ((java.util.Vector) paintings.groups.get("Dutch Masters")).size());

		saveAs("Pair", "save-as-to-user-server-check-overwrite-0");
		named(w, "Pair");
		ImageGroupFile pair = InsightUserServer.getGroupFile("Staff", "STAFF", "Pair");
		assertEquals(2, pair.getImagesInGroup().size());
		saveAs("Pair", "save-as-to-user-server-check-overwrite-0");
		Job11OpenGroupTest.waitForMessage("'Pair' already exists in user group Staff.  Replace the file?");
		Job11OpenGroupTest.press("save-as-to-user-server");
		// The replacement stores a new file object, so the wait checks that the object is a
		// different one rather than comparing sizes.
		final ImageGroupFile first = pair;
		waitFor(new Condition() {
			public boolean holds() {
				return InsightUserServer.getGroupFile("Staff", "STAFF", "Pair") != first;
			}
		}, 10);

		final File local = new File("Group-Files", "Pair.grp");
		saveAs("Pair", "save-as-to-disk");
		Job11OpenGroupTest.chooseFile(local.getAbsolutePath());
		waitFor(new Condition() {
			public boolean holds() {
				return local.length() > 0;
			}
		}, 30);

		// Closes both group windows so that each group reopened below comes from its stored entry.
		Job11OpenGroupTest.run("close-group");
		Job11OpenGroupTest.run("close-group");
		w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("My Pair"));
		assertEquals(PAIR, Job5ThumbnailsTest.labels(w).toString());
		w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Dutch Masters"));
		assertEquals(PAIR, Job5ThumbnailsTest.labels(w).toString());
		w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Pair"));
		// Opening 'Pair' must give the Staff group file, named without the extension, not the
		// local 'Pair.grp'.
		assertEquals("Pair", w.getGroupName());
		assertEquals(PAIR, Job5ThumbnailsTest.labels(w).toString());
		Job11OpenGroupTest.run("close-group");
		w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Pair.grp"));
		assertEquals(PAIR, Job5ThumbnailsTest.labels(w).toString());
	}
}
