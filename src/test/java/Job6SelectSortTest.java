import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 6: in the initial group of Paintings, select visible and select none,
 * two thumbnails clicked and shown alone, all shown again (by the keys), the title as first label, and the
 * group sorted by date.
 */
public class Job6SelectSortTest extends InsightTestSupport {

	/**
	 * Picks the item whose text equals the field. If none does, the selection is unchanged.
	 */
	static void pick(final JComboBox box, final String field) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < box.getItemCount(); i++)
					if (box.getItemAt(i).toString().equals(field))
						box.setSelectedIndex(i);
			}
		});
	}

	/**
	 * This is a plain press at (5, 5) with no modifiers; two such presses below leave two
	 * thumbnails selected.
	 */
	static void click(final GroupThumbnail t) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				t.thumbnail.dispatchEvent(new MouseEvent(t.thumbnail, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), 0, 5, 5, 1, false));
			}
		});
	}

	@Test
	public void selectRelabelAndSort() throws Exception {
		GroupWorkspace gw = startAndOpen("guest", "Paintings");
		GroupWindow w = Job5ThumbnailsTest.shown();
		assertEquals(16, w.getShownElements());
		// the keys, typed where the focus is: M select visible, N select none, L show selected,
		// A show all
		type(KeyEvent.VK_M, 0);
		assertEquals(16, w.getSelectionSize());
		type(KeyEvent.VK_N, 0);
		assertEquals(0, w.getSelectionSize());

		// Selects the second and fifth thumbnails.
		click((GroupThumbnail) w.gv.getImagesInGroup().elementAt(1));
		click((GroupThumbnail) w.gv.getImagesInGroup().elementAt(4));
		assertEquals(2, w.getSelectionSize());
		type(KeyEvent.VK_L, 0);
		w = Job5ThumbnailsTest.shown();
		// After L only the two selected thumbnails are shown, in group order.
		assertEquals("[Friedrich, Caspar David, Rembrandt van Rijn]", Job5ThumbnailsTest.labels(w).toString());
		type(KeyEvent.VK_A, 0);
		assertEquals(16, Job5ThumbnailsTest.shown().getShownElements());

		Job5ThumbnailsTest.act("edit-select-fields");
		pick(gw.dataField1, "Title");
		pick(gw.dataField2, "Artist");
		// After the field change, the title is the first label and the group still holds 16.
		w = Job5ThumbnailsTest.act("apply-field-changes");
		assertEquals(16, w.getShownElements());
		assertEquals("The Hay Wain", Job5ThumbnailsTest.labels(w).firstElement());

		Job5ThumbnailsTest.act("sort-by");
		pick(gw.groupSortByComboBox[0], "Date");
		w = Job5ThumbnailsTest.act("apply-sort-by");
		// After sorting by date, the earliest work comes first and the audio guide last.
		assertEquals("Ghent Altarpiece, open and closed", Job5ThumbnailsTest.labels(w).firstElement());
		assertEquals("Still Life with Oysters, a Silver Tazza, and Glassware", Job5ThumbnailsTest.labels(w).elementAt(1));
		assertEquals("The Starry Night, audio guide", Job5ThumbnailsTest.labels(w).lastElement());
	}
}
