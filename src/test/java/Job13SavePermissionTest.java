import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 13, without the privilege: the visitor (session profile without saving
 * into the collection, user group Visitors, which may not save) is offered
 * neither the collection nor Visitors when saving a collection group, and
 * saving a Visitors group file under a new name gives the program's own
 * message; nothing reaches the user server.
 */
public class Job13SavePermissionTest extends InsightTestSupport {

	@Test
	public void visitorMayNotSave() throws Exception {
		startAndOpen("visitor", "Paintings");
		Job5ThumbnailsTest.shown();
		// Precondition: without this privilege the two missing offers checked below would be
		// shown.
		assertFalse(CollectionConfiguration.SAVE_DB_GROUPS_PRIV);
		Job11OpenGroupTest.run("close-group");
		Hashtable visitors = new Hashtable();
		visitors.put("Tour", Job11OpenGroupTest.groupFile("Tour", "1", new int[] {1, 2}));
		// The user server's store for a user group is keyed by its name and code joined by a
		// newline, the pair getGroupFile takes.
		InsightUserServer.groupFiles.put("Visitors\nVIS", visitors);

		GroupWindow w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Dutch Masters"));
		// The group is writable, so the missing offers come from the missing privilege, not from
		// read-only.
		assertFalse(w.isReadOnly());
		Job11OpenGroupTest.run("save-group");
		// Saving to the local disk is still offered.
		Job11OpenGroupTest.button("save-as-to-disk");
		assertNull(Job11OpenGroupTest.button(InsightConstants.main.getGroupWorkspace().saveAsMenuPanel, "save-as-to-db-check-overwrite"));
		assertNull(Job11OpenGroupTest.button(InsightConstants.main.getGroupWorkspace().saveAsMenuPanel, "save-as-to-user-server-check-overwrite-0"));
		Job11OpenGroupTest.run("cancel");
		Job11OpenGroupTest.run("close-group");

		w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Tour"));
		assertEquals("[van Gogh, Vincent, Vermeer, Johannes]", Job5ThumbnailsTest.labels(w).toString());
		Job11OpenGroupTest.run("save-group");
		final GroupWorkspace gw = InsightConstants.main.getGroupWorkspace();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gw.saveAsField.setText("Tour notes");
				// Enter released in the name field submits the name without any store button being
				// pressed.
				gw.saveAsField.dispatchEvent(new KeyEvent(gw.saveAsField, KeyEvent.KEY_RELEASED,
					System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
			}
		});
		Job11OpenGroupTest.waitForMessage("You do not have permission to save this image group.");
		waitForText("No Save Permission", 5);
		// The refusal left nothing under the new name.
		assertNull(InsightUserServer.getGroupFile("Visitors", "VIS", "Tour notes"));
	}
}
