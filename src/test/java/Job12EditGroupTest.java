import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 12: two new groups filled from the read-only initial group of Paintings by
 * copy and paste and by dragging; cut and paste and delete between them; the
 * read-only window refuses paste and delete. The server keeps what each group
 * holds.
 */
public class Job12EditGroupTest extends InsightTestSupport {

	/** The records the server holds for a group window, over its collections. */
	static int onServer(GroupWindow w) {
		// Summed over every collection's group, since one window can span several collections.
		int count = 0;
		Vector infos = w.getMultiGroupInfo().getGroupInfos();
		for (int i = 0; i < infos.size(); i++)
			count += InsightSmartServer.getOpenGroup(((GroupInformation) infos.elementAt(i)).groupID).records.size();
		return count;
	}

	/** Waits until the server holds that many records for the window (commands without reply). */
	static void onServer(final GroupWindow w, final int count) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return onServer(w) == count;
			}
		}, 10);
	}

	static GroupThumbnail thumb(GroupWindow w, int i) {
		return (GroupThumbnail) w.gv.getImagesInGroup().elementAt(i);
	}

	/** Drags a thumbnail of one window onto another, as the mouse does it. */
	static void drag(final GroupThumbnail t, final GroupWindow to) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				// The press, a drag past the thumbnail, then MOUSE_ENTERED on the target window.
				// The release at (400, 30) in the thumbnail's coordinates carries no button mask.
				// Timestamps 10 ms apart keep the order.
				t.thumbnail.dispatchEvent(new MouseEvent(t.thumbnail, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
				t.thumbnail.dispatchEvent(new MouseEvent(t.thumbnail, MouseEvent.MOUSE_DRAGGED, now + 10, InputEvent.BUTTON1_DOWN_MASK, 30, 30, 0, false));
				to.gv.dispatchEvent(new MouseEvent(to.gv, MouseEvent.MOUSE_ENTERED, now + 20, InputEvent.BUTTON1_DOWN_MASK, 10, 10, 0, false));
				t.thumbnail.dispatchEvent(new MouseEvent(t.thumbnail, MouseEvent.MOUSE_RELEASED, now + 30, 0, 400, 30, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	static void activate(final GroupWindow w) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Edit commands act on the active window.
				w.getManager().setActiveWindow(w);
			}
		});
	}

	@Test
	public void fillNewGroups() throws Exception {
		startAndOpen("guest", "Paintings");
		GroupWindow initial = Job5ThumbnailsTest.shown();
		assertTrue(initial.isReadOnly());
		Job6SelectSortTest.click(thumb(initial, 0));
		Job6SelectSortTest.click(thumb(initial, 1));
		Job5ThumbnailsTest.act("edit-copy");
		assertEquals(2, Insight.clipboard.size());

		// the read-only window keeps its thumbnails
		Job5ThumbnailsTest.act("edit-delete");
		Job5ThumbnailsTest.act("edit-paste");
		// Delete and paste changed nothing in the read-only window, either on screen or on the
		// server.
		assertEquals(16, initial.getShownElements());
		onServer(initial, 16);

		GroupWindow first = Job5ThumbnailsTest.act("new-group");
		assertNotSame(initial, first);
		assertFalse(first.isReadOnly());
		assertEquals(0, first.getShownElements());
		first = Job5ThumbnailsTest.act("edit-paste");
		assertEquals("[Constable, John, Friedrich, Caspar David]", Job5ThumbnailsTest.labels(first).toString());
		onServer(first, 2);
		assertTrue(first.changes);

		GroupWindow second = Job5ThumbnailsTest.act("new-group");
		activate(initial);
		// Clears the two thumbnails selected for the copy, so only the dragged thumbnail moves.
		Job5ThumbnailsTest.act("select-none");
		drag(thumb(initial, 2), second);
		assertEquals("[Heda, Willem Claesz.]", Job5ThumbnailsTest.labels(second).toString());
		onServer(second, 1);

		activate(first);
		Job6SelectSortTest.click(thumb(first, 0));
		Job5ThumbnailsTest.act("edit-cut");
		assertEquals("[Friedrich, Caspar David]", Job5ThumbnailsTest.labels(first).toString());
		onServer(first, 1);
		activate(second);
		Job5ThumbnailsTest.act("edit-paste");
		assertEquals("[Heda, Willem Claesz., Constable, John]", Job5ThumbnailsTest.labels(second).toString());
		onServer(second, 2);

		Job6SelectSortTest.click(thumb(second, 0));
		Job5ThumbnailsTest.act("edit-delete");
		assertEquals("[Constable, John]", Job5ThumbnailsTest.labels(second).toString());
		onServer(second, 1);
		// The initial group still holds all 16 records after the edits in the other windows.
		onServer(initial, 16);
	}
}
