import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 20: three Photographs records in the record editor (edit data): first, previous, next and
 * last; notes typed after a click into them and an edit, saved on leaving the record; a term
 * that is not in the field's vocabulary, added on saving; a term removed from the vocabulary; a
 * save the server refuses (a record without a title) and the program's message; a new record,
 * then edited. The editor's thumbnail of a record comes as JTIP (Photographs is a JTIP server);
 * the new record has no picture. What the editor saved is checked in the stand-in server's
 * records. The new record's full data, with both collections open.
 */
public class Job20EditorTest extends InsightTestSupport {

	/**
	 * Null until the first edit command opens an editor.
	 */
	static EditorWindow editor() {
		return InsightConstants.main.getGroupWorkspace().editorWindow;
	}

	/** Presses a button of the editor as a user would: it may open a modal dialog. */
	static void press(final JButton button) {
		// invokeLater rather than invokeAndWait: a modal dialog would block the call, and the test
		// could not answer it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Waits until the editor's title bar shows the status, e.g. "Record 1 of 3". */
	static void status(final String status) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				// The whole title must match, so "Record 1 of 3" does not also match "Record 1 of
				// 30".
				return editor() != null && editor().getTitle().equals(EditorWindow.WINDOW_TITLE + " - " + status);
			}
		}, 30);
	}

	/** Waits for the editor's dialog with the title. */
	static void dialog(final String title) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				Window[] w = Window.getWindows();
				for (int i = 0; i < w.length; i++)
					if (w[i] instanceof JDialog && w[i].isShowing() && title.equals(((JDialog) w[i]).getTitle()))
						return true;
				return false;
			}
		}, 30);
	}

	/** The editor field of the named field. */
	static EditorField field(String name) {
		// fields and editorFields are indexed alike. An unknown name fails the test.
		for (int i = 0; i < editor().fields.length; i++)
			if (editor().fields[i].fieldName.equals(name))
				return editor().editorFields[i];
		throw new AssertionError("no field " + name);
	}

	/** Types a value into the named field. */
	static void type(final String name, final String value) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				EditorField f = field(name);
				// Vocabulary fields take text through their editor. Any other field typed here
				// must be an EditorBasicField.
				if (f instanceof EditorVocabField)
					((EditorVocabField) f).editor.setText(value);
				else
					((EditorBasicField) f).setText(value);
			}
		});
	}

	/** Closes the editor with its window's close box. */
	static void closeEditor() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Sent as the close box would, so the editor's own closing handling runs.
				editor().dispatchEvent(new WindowEvent(editor(), WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	static Hashtable record(int objectID) {
		return InsightCollectionData.getCollection(2).getRecord(objectID);
	}

	static Vector vocabulary(String field) {
		// Vocabularies are kept per collection, then per field name.
		return (Vector) ((Hashtable) InsightRecordServicer.vocabularies.get(InsightCollectionData.getCollection(2))).get(field);
	}

	@Test
	public void browseEditAddAndRemoveTermsAddRecord() throws Exception {
		GroupWorkspace gw = startAndOpen("guest", "Photographs");
		GroupWindow w = Job5ThumbnailsTest.shown();
		final int[] objects = new int[3];
		for (int i = 0; i < 3; i++) {
			GroupThumbnail t = (GroupThumbnail) w.gv.getImagesInGroup().elementAt(i);
			// The editor's records follow click order: record 1 is objects[0].
			objects[i] = t.getObjectID();
			Job6SelectSortTest.click(t);
		}
		// Counted before editing, to check that exactly one record is added.
		int records = InsightCollectionData.getCollection(2).records.size();

		Job5ThumbnailsTest.act("edit-objects");
		status("Record 1 of 3");
		assertEquals("Moonrise, Hernandez, New Mexico", field("title").getValue());
		// The thumbnail loads after the editor shows, so the wait is for the placeholder to be
		// replaced.
		waitFor(new Condition() {
			public boolean holds() {
				return editor().thumbnailLabel.getIcon() != Insight.NO_IMAGE;
			}
		}, 30);
		assertTrue(field("process") instanceof EditorVocabField);
		assertTrue(field("notes") instanceof EditorLongStringField);
		press(editor().buttonNext);
		status("Record 2 of 3");
		assertEquals(record(objects[1]).get("title"), field("title").getValue());
		press(editor().buttonLast);
		status("Record 3 of 3");
		press(editor().buttonPrevious);
		status("Record 2 of 3");
		press(editor().buttonFirst);
		status("Record 1 of 3");

		// a click into the notes when they have the focus keeps it there: typing replaces them
		final JTextArea notes = ((EditorLongStringField) field("notes")).textArea;
		clickInto(notes);
		waitFor(new Condition() {
			public boolean holds() {
				return typingTarget() == notes;
			}
		}, 30);
		clickInto(notes);
		typeText("Night");
		assertEquals("Night", notes.getText());

		// an edit, saved when leaving the record
		type("title", "Moonrise over Hernandez");
		press(editor().buttonNext);
		// Leaving an edited record asks first. Yes saves the title and the notes typed above.
		dialog("Save Edits");
		click("yes");
		status("Record 2 of 3");
		assertEquals("Moonrise over Hernandez", record(objects[0]).get("title"));
		assertEquals("Night", record(objects[0]).get("notes"));

		// a term not in the vocabulary: added when saving, then the record is saved
		type("process", "Tintype");
		press(editor().buttonSave);
		dialog("New Vocabulary Entry");
		click("yes");
		waitFor(new Condition() {
			public boolean holds() {
				return "Tintype".equals(record(objects[1]).get("process"));
			}
		}, 30);
		assertTrue(vocabulary("process").contains("Tintype"));
		status("Record 2 of 3");
		assertEquals("Tintype", field("process").getValue());

		// a record without a title: the server refuses it
		type("title", "");
		press(editor().buttonSave);
		dialog("Cannot Save!");
		click("ok");
		// The refused save leaves the server's title in place.
		assertNotNull(record(objects[1]).get("title"));

		// a term removed from the vocabulary
		assertTrue(vocabulary("process").contains("Cyanotype"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				EditorVocabField process = (EditorVocabField) field("process");
				// The term must be selected first: choosing the remove entry removes the term
				// selected before it.
				process.setSelectedItem("Cyanotype");
				process.setSelectedItem(EditorVocabField.REMOVE_VOCAB);
			}
		});
		waitFor(new Condition() {
			public boolean holds() {
				return !vocabulary("process").contains("Cyanotype");
			}
		}, 30);

		// a new record: the emptied field is not a term of the vocabulary, and the edits of
		// this record are dropped
		press(editor().buttonNewRecord);
		// The term question comes first, then the question about saving edits.
		dialog("New Vocabulary Entry");
		click("no");
		dialog("Save Edits");
		click("no");
		status("New record");
		type("photographer", "Stand-in, Photographer");
		type("title", "A new photograph");
		press(editor().buttonSave);
		// After saving the new record the editor goes back to the record it came from.
		status("Record 2 of 3");
		assertEquals(records + 1, InsightCollectionData.getCollection(2).records.size());
		Hashtable added = (Hashtable) InsightCollectionData.getCollection(2).records.lastElement();
		assertEquals("A new photograph", added.get("title"));
		assertEquals("Stand-in, Photographer", added.get("photographer"));
		// The new record is also put into the group Photographs Highlights.
		assertTrue(((Vector) InsightCollectionData.getCollection(2).groups.get("Photographs Highlights")).contains(added));
		assertEquals(record(objects[1]).get("title"), field("title").getValue());

		// the new record in the editor: found by a search, its image without a picture
		closeEditor();
		assertTrue(editor().isClosed());
		w = Job7KeywordSearchTest.search(gw, "new photograph");
		assertEquals(1, w.getShownElements());
		// N: select none, so that only the new record is selected
		type(KeyEvent.VK_N, 0);
		assertEquals(0, w.getSelectionSize());
		Job6SelectSortTest.click((GroupThumbnail) w.gv.getImagesInGroup().firstElement());
		Job5ThumbnailsTest.act("edit-objects");
		status("Record 1 of 1");
		assertEquals("A new photograph", field("title").getValue());
		assertSame(Insight.NO_IMAGE, editor().thumbnailLabel.getIcon());

		// its full data with both collections open (no JTIP then): no picture to load
		final Vector failed = new Vector();
		// Collects uncaught exceptions from any thread, so a failed picture load in another thread
		// fails the check at the end.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				failed.addElement(t.getName() + ": " + e);
			}
		});
		closeEditor();
		Job5ThumbnailsTest.act("open-collection");
		Job3OpenCollectionTest.choose(gw, new int[] {0, 1});
		click("select");
		waitFor(new Condition() {
			public boolean holds() {
				// Waits until the group of both collections is complete.
				return Job5ThumbnailsTest.window() != null && Job5ThumbnailsTest.window().getTotalElements() == 127;
			}
		}, 60);
		w = Job7KeywordSearchTest.search(gw, "new photograph");
		type(KeyEvent.VK_N, 0);
		Job6SelectSortTest.click((GroupThumbnail) w.gv.getImagesInGroup().firstElement());
		Job5ThumbnailsTest.act("data-menu");
		assertTrue(Job19RecordDataTest.data(gw).indexOf("Title: A new photograph") > 0);
		assertEquals("[]", failed.toString());
	}
}
