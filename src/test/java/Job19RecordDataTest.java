import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 19: the full record data of Paintings items in the data menu of the group workspace, by
 * each field standard, previous and next of the selection; the "?" help on a field, which opens
 * the standard's description page; a link inside a value; and the same data in the image
 * workspace's data window. The browser is the stand-in stubs/launch (see Job31HelpTest).
 */
public class Job19RecordDataTest extends InsightTestSupport {

	/** The texts of the labels in a container, in order, one space between words. */
	static String text(Component c) {
		// Whitespace is collapsed so the checks compare single-spaced text whatever the labels'
		// own spacing.
		return texts(c).replaceAll("\\s+", " ").trim();
	}

	/**
	 * Depth first: a label's own text comes before its children's, each followed by a space.
	 * Labels with null text add nothing.
	 */
	static String texts(Component c) {
		StringBuffer s = new StringBuffer();
		if (c instanceof JLabel && ((JLabel) c).getText() != null)
			s.append(((JLabel) c).getText()).append(' ');
		if (c instanceof Container) {
			Component[] k = ((Container) c).getComponents();
			for (int i = 0; i < k.length; i++)
				s.append(texts(k[i]));
		}
		return s.toString();
	}

	/** The data shown in the data menu, once the program has laid it out. */
	static String data(final GroupWorkspace gw) throws Exception {
		// The data is only read once the updater thread has ended and the field names exist, so a
		// half-built menu is never compared.
		waitFor(new Condition() {
			public boolean holds() {
				return gw.dataUpdater != null && !gw.dataUpdater.isAlive() && !gw.fieldNames.isEmpty();
			}
		}, 30);
		final String[] shown = new String[1];
		// The stack is read on the event thread, after the program's own layout work queued before
		// it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				shown[0] = text(gw.dataStack);
			}
		});
		return shown[0];
	}

	/** The first component under c that a DataLink listens to, null if none. */
	static Component dataLink(Component c) {
		// The component itself is checked before its children. This returns the first match in
		// component order, or null.
		MouseListener[] l = c.getMouseListeners();
		for (int i = 0; i < l.length; i++)
			if (l[i] instanceof DataLink)
				return c;
		Component[] k = (c instanceof Container) ? ((Container) c).getComponents() : new Component[0];
		for (int i = 0; i < k.length; i++)
			if (dataLink(k[i]) != null)
				return dataLink(k[i]);
		return null;
	}

	static void clickOn(final Component c) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A single click at (2, 2), handed straight to the listeners, so no hit test or
				// on-screen position is needed.
				MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false);
				MouseListener[] l = c.getMouseListeners();
				for (int i = 0; i < l.length; i++)
					l[i].mouseClicked(e);
			}
		});
	}

	/**
	 * Waits for exactly that many lines. More launches than expected make the wait time out.
	 */
	static List launched(final File log, final int lines) throws Exception {
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				return log.exists() && Files.readAllLines(log.toPath()).size() == lines;
			}
		}, 30);
		return Files.readAllLines(log.toPath());
	}

	@Test
	public void dataByStandardSelectionHelpAndLinks() throws Exception {
		// INSIGHT_LAUNCH_LOG must be set. The log is deleted so the line counts below start from
		// zero.
		final File log = new File(System.getenv("INSIGHT_LAUNCH_LOG"));
		log.delete();
		final GroupWorkspace gw = startAndOpen("guest", "Paintings");
		Job5ThumbnailsTest.shown();

		// a value with a link in it, as the server sends it
		Hashtable record = InsightCollectionData.getCollection(1).getRecord(8);
		// The record is changed in place before the data menu opens, so the menu shows this value.
		record.put("description", "The town seen across the river Schie; see <a href=\"http://localhost:2850/links/delft.html\">Delft</a>.");

		Job6SelectSortTest.click(Job16OpenImageTest.thumbnail(1));
		// The data shown is that of the last clicked item, View of Delft. Previous selection then
		// moves to the Girl.
		Job6SelectSortTest.click(Job16OpenImageTest.thumbnail(8));
		Job5ThumbnailsTest.act("data-menu");
		String shown = data(gw);
		assertTrue(shown, shown.startsWith("Collection: Paintings Artist: Vermeer, Johannes Title: View of Delft"));
		assertTrue(shown, shown.indexOf("Description: The town seen across the river Schie; see Delft") > 0);
		assertTrue(shown, shown.endsWith("Credit Line: Stand-in sample"));
		assertEquals("Insight Core", gw.dataStandardsList.getSelectedItem());

		// the other standard of the collection: its own field names, no credit line
		Job6SelectSortTest.pick(gw.dataStandardsList, "VRA Core");
		shown = data(gw);
		assertTrue(shown, shown.startsWith("Collection: Paintings Creator: Vermeer, Johannes Title: View of Delft"));
		assertTrue(shown, shown.endsWith("Subject: Cityscapes Measurement s: 96.5 x 117.5 cm"));
		assertTrue(shown, shown.indexOf("Credit") < 0);

		// previous and next of the selection keep the standard
		Job5ThumbnailsTest.act("previous-selection");
		shown = data(gw);
		assertTrue(shown, shown.indexOf("Title: Girl with a Pearl Date: c. 1665") > 0);
		assertTrue(shown, shown.indexOf("Creator:") > 0);
		Job5ThumbnailsTest.act("next-selection");
		assertTrue(data(gw).indexOf("Title: View of Delft") > 0);

		String os = System.getProperty("os.name");
		// One process is started and awaited while os.name still has its real value. The launches
		// below run with a Windows name.
		new ProcessBuilder("true").start().waitFor();
		System.setProperty("os.name", "Windows 2000");
		try {
			// "?" and a field: the field has no page of its own, so the standard's description
			Job5ThumbnailsTest.act("field-description-help");
			clickOn((Component) gw.fieldNames.elementAt(1));
			// The field has no page of its own, so the first launch opens the standard's
			// description page.
			assertTrue(((String) launched(log, 1).get(0)).endsWith("/standards/vra-core.html"));

			// the link in a value
			Job6SelectSortTest.pick(gw.dataStandardsList, "Insight Core");
			data(gw);
			// dataLink returns null if no value holds a link. clickOn then fails on the event
			// thread.
			clickOn(dataLink(gw.dataStack));
			assertEquals("http://localhost:2850/links/delft.html", launched(log, 2).get(1));
		} finally {
			// Restored even if an assertion fails, so later code sees the real os.name.
			System.setProperty("os.name", os);
		}

		// the image workspace's data window ("descriptive data"), by the preferred standard
		Job16OpenImageTest.open(1);
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				Job16OpenImageTest.workspace().getControlPanel().controlInfo.doClick();
			}
		});
		final DataWindow[] window = new DataWindow[1];
		waitFor(new Condition() {
			public boolean holds() {
				// The data window appears only after the click has been handled, so it is looked
				// up again on each check.
				window[0] = Job16OpenImageTest.workspace().getControlPanel().dataWindow;
				return window[0] != null && !window[0].fieldNames.isEmpty();
			}
		}, 30);
		shown = text(window[0].scroller);
		assertTrue(shown, shown.startsWith("Collection: Paintings Artist: Vermeer, Johannes Title: Girl with a Pearl"));
		assertTrue(shown, shown.indexOf("Description: A girl in a blue and yellow turban") > 0);
	}
}
