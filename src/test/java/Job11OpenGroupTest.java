import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 11: from Paintings alone, the open-group menu opens the collection's
 * initial group (read-only), a saved collection group, a Staff group file of
 * the user server, a local group file and, with "(browse)", a group file of
 * Photographs, which asks to open that collection too. The helpers are used by
 * the other group tests.
 */
public class Job11OpenGroupTest extends InsightTestSupport {

	/** The showing, enabled button of the program with this action command. */
	static AbstractButton button(final String command) throws Exception {
		// Only showing, enabled buttons match. The search waits up to 30 s.
		final AbstractButton[] found = new AbstractButton[1];
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				// Each poll walks the windows on the event thread.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						Window[] w = Window.getWindows();
						for (int i = 0; i < w.length && found[0] == null; i++)
							if (w[i].isShowing())
								found[0] = button(w[i], command);
					}
				});
				return found[0] != null;
			}
		}, 30);
		return found[0];
	}

	static AbstractButton button(Component c, String command) {
		// The command must not be null. The walk checks a container before its children.
		if (c.isShowing() && c.isEnabled() && c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()))
			return (AbstractButton) c;
		if (c instanceof Container)
			for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
				AbstractButton b = button(((Container) c).getComponent(i), command);
				if (b != null)
					return b;
			}
		return null;
	}

	/** Clicks a button of the program. */
	static void doClick(final AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Clicks the button with this action command and waits for the active window. */
	static GroupWindow press(String command) throws Exception {
		return Job5ThumbnailsTest.press(button(command));
	}

	/** Waits until the workspace's message panel shows a message with the text. */
	static void waitForMessage(final String text) throws Exception {
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				final boolean[] found = new boolean[1];
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						// Matches on the label's toString, not on a text getter.
						Component[] c = InsightConstants.main.getGroupWorkspace().messagePanel.getComponents();
						for (int i = 0; i < c.length; i++)
							if (c[i] instanceof MultilineLabel && c[i].isShowing() && c[i].toString().indexOf(text) >= 0)
								found[0] = true;
					}
				});
				return found[0];
			}
		}, 30);
	}

	/** Runs a command of the group workspace, as its buttons do. */
	static void run(final String command) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Waits for respondToAction to return. A command that opens a modal dialog would
				// block here, so the browse step below uses invokeLater instead.
				InsightConstants.main.getGroupWorkspace().respondToAction(command);
			}
		});
	}

	/** The action command of the open-group entry with this name. */
	static String entry(String name) throws Exception {
		// Opens the menu first so its entries exist to be searched.
		run("open-group");
		final String[] command = new String[1];
		final String text = name;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Vector all = new Vector();
				add(InsightConstants.main.getGroupWorkspace().openMenuPanel, all);
				// Null when no entry's trimmed text equals the name. With several matches, the
				// last one in the walk wins.
				for (int i = 0; i < all.size(); i++)
					if (all.elementAt(i) instanceof AbstractButton
							&& ((AbstractButton) all.elementAt(i)).getText().trim().equals(text))
						command[0] = ((AbstractButton) all.elementAt(i)).getActionCommand();
			}
		});
		return command[0];
	}

	/**
	 * Adds depth-first, the container before its children.
	 */
	static void add(Component c, Vector all) {
		all.addElement(c);
		if (c instanceof Container)
			for (int i = 0; i < ((Container) c).getComponentCount(); i++)
				add(((Container) c).getComponent(i), all);
	}

	/**
	 * Answers the program's file dialog (the AWT one, see the test's start) with the path,
	 * as a user types it and presses OK; with null, presses Cancel.
	 */
	static void chooseFile(final String path) throws Exception {
		final FileDialog[] dialog = new FileDialog[1];
		waitFor(new Condition() {
			public boolean holds() {
				Window[] w = Window.getWindows();
				for (int i = 0; i < w.length; i++)
					if (w[i] instanceof FileDialog && w[i].isShowing() && w[i].getComponentCount() > 0)
						dialog[0] = (FileDialog) w[i];
				return dialog[0] != null;
			}
		}, 30);
		// Gives the dialog time to settle before its fields are filled in.
		Thread.sleep(500);
		Vector all = new Vector();
		add(dialog[0], all);
		TextField selection = null;
		Button ok = null;
		for (int i = 0; i < all.size(); i++) {
			// The last TextField is taken as the selection field. With a path the first Button is
			// taken, otherwise the one labelled Cancel.
			if (all.elementAt(i) instanceof TextField)
				selection = (TextField) all.elementAt(i);
			// "OK" (open) or "Save"
			if (all.elementAt(i) instanceof Button && (path == null
					? ((Button) all.elementAt(i)).getLabel().equals("Cancel") : ok == null))
				ok = (Button) all.elementAt(i);
		}
		if (path != null)
			selection.setText(path);
		// Posted to the system queue rather than dispatched, so the dialog handles it on the event
		// thread.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
			new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getActionCommand()));
	}

	/** A group file as the program writes it: images of a collection by object and image ID. */
	static ImageGroupFile groupFile(String name, String collectionID, int[] objects) {
		InsightSmartClientResults key = new InsightSmartClientResults();
		key.institutionID = "1";
		key.collectionID = collectionID;
		Vector images = new Vector();
		for (int i = 0; i < objects.length; i++)
			images.addElement(new ImageInGroup(objects[i], objects[i] * 100 + 1, key));
		ImageGroupFile igf = new ImageGroupFile(name, images, new Vector());
		igf.setCreator("guest", "guest");
		return igf;
	}

	/**
	 * Java serialization into Group-Files in the working folder, which the program reads local
	 * groups from.
	 */
	static void writeLocal(ImageGroupFile igf, String fileName) throws Exception {
		new File("Group-Files").mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File("Group-Files", fileName)));
		out.writeObject(igf);
		out.close();
	}

	@Test
	public void openFromEveryStore() throws Exception {
		// the program's own AWT file dialog, which a test can fill in
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
		// Paintings chosen in the log-on's collection list, as the README's start offers it
		startProgram(true, "guest", "guest", null);
		final CollectionSelectionPanel panel =
			(CollectionSelectionPanel) waitForComponent(CollectionSelectionPanel.class, null, 60);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Index 0 is taken to be Paintings.
				panel.collectionList.setSelectedIndex(0);
			}
		});
		click("select");
		GroupWindow w = Job5ThumbnailsTest.shown();
		assertTrue(w.isReadOnly());
		run("close-group");

		Hashtable staff = new Hashtable();
		staff.put("Staff Picks", groupFile("Staff Picks", "1", new int[] {2, 3}));
		// The user server's group files are kept under this key, as a map from group name to file.
		InsightUserServer.groupFiles.put("Staff\nSTAFF", staff);
		writeLocal(groupFile("Seascapes", "1", new int[] {3, 9}), "Seascapes.grp");
		writeLocal(groupFile("Daguerre and Cameron", "2", new int[] {1, 2}), "Photos.grp");
		// Moved out of Group-Files so only "(browse)" reaches it. The old copy is deleted first,
		// as renameTo can fail when the target exists.
		new File("Photos.grp").delete();
		new File("Group-Files", "Photos.grp").renameTo(new File("Photos.grp"));

		w = press(entry("Paintings Highlights"));
		assertEquals("Paintings Highlights", w.getGroupName());
		assertTrue(w.isReadOnly());
		assertEquals(16, w.getShownElements());

		w = press(entry("Dutch Masters"));
		assertEquals("Dutch Masters", w.getGroupName());
		assertFalse(w.isReadOnly());
		assertEquals("[Heda, Willem Claesz., Rembrandt van Rijn, Rembrandt van Rijn, Ruysch, Rachel, Vermeer, Johannes, Vermeer, Johannes]",
			Job5ThumbnailsTest.labels(w).toString());

		w = press(entry("Staff Picks"));
		assertEquals("Staff Picks", w.getGroupName());
		assertEquals("[Monet, Claude, van Gogh, Vincent]", Job5ThumbnailsTest.labels(w).toString());
		// The three windows opened from the menu; the initial group was closed earlier.
		assertEquals(3, InsightConstants.main.getGroupWorkspace().getGroupWindowManager().getGroupWindows().size());
		for (int i = 0; i < 3; i++)
			run("close-group");

		w = press(entry("Seascapes.grp"));
		assertEquals("[Monet, Claude, Turner, Joseph Mallord William]", Job5ThumbnailsTest.labels(w).toString());
		assertFalse(w.isReadOnly());

		// a file of Photographs, which is not open: the program offers to open it
		final String browse = entry("(browse)");
		// invokeLater because browsing opens a modal file dialog, which this thread must then
		// answer.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				InsightConstants.main.getGroupWorkspace().respondToAction(browse);
			}
		});
		chooseFile(new File("Photos.grp").getAbsolutePath());
		waitForText("'Photographs' collection.", 30);
		click("open necessary collections");
		click("Yes");
		final GroupWindow photos = named("Daguerre and Cameron");
		// (the window is added before it starts to fill)
		waitFor(new Condition() {
			public boolean holds() {
				// Both checks are needed: the count alone can be reached while the window is still
				// populating.
				return photos.gv.getImagesInGroup().size() == 2 && !photos.populating;
			}
		}, 30);
		w = photos;
		// Paintings and the Photographs collection opened by the prompt.
		assertEquals(2, CollectionConfiguration.SELECTED_COLLECTIONS.size());
		assertEquals("[Cameron, Julia Margaret, Daguerre, Louis]", Job5ThumbnailsTest.labels(w).toString());
	}

	/** The group window of this name, once it is open and filled. */
	static GroupWindow named(final String name) throws Exception {
		// Waits up to 60 s. A window still populating does not count, and with several matches the
		// last one wins.
		final GroupWindow[] found = new GroupWindow[1];
		waitFor(new Condition() {
			public boolean holds() {
				Vector windows = InsightConstants.main.getGroupWorkspace().getGroupWindowManager().getGroupWindows();
				for (int i = 0; i < windows.size(); i++)
					if (name.equals(((GroupWindow) windows.elementAt(i)).getGroupName())
							&& !((GroupWindow) windows.elementAt(i)).populating)
						found[0] = (GroupWindow) windows.elementAt(i);
				return found[0] != null;
			}
		}, 60);
		return found[0];
	}
}
