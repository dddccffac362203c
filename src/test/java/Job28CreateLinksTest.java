import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * Job 28: links made in the link editor on van Gogh's Starry Night (Paintings, image 201), with
 * Monet's Impression, Sunrise (image 301) open beside it: an annotation shown at once, saved to
 * the collection; an image link to the Sunrise, saved to the user group Staff; a web link,
 * saved to the local disk (Link-Files). The author fields, entered once, are kept in
 * Insight.inf. All three come back as the image's links; the annotation and the web link are
 * deleted again. What was saved is checked in the stand-in server and on the disk.
 */
public class Job28CreateLinksTest extends InsightTestSupport {

	/** The showing button under c with the action command, null if none. */
	static AbstractButton button(Component c, String command) {
		// A button matches only while showing, so a hidden one with the same command is passed
		// over.
		if (c instanceof AbstractButton && c.isShowing() && command.equals(((AbstractButton) c).getActionCommand()))
			return (AbstractButton) c;
		Component[] k = (c instanceof Container) ? ((Container) c).getComponents() : new Component[0];
		// The search is depth first in component order, and the first match wins. A matching child
		// is searched twice, once to test and once to return.
		for (int i = 0; i < k.length; i++)
			if (button(k[i], command) != null)
				return button(k[i], command);
		return null;
	}

	/** Clicks the button of the link editor with the action command. */
	static void press(final LinkEditorWindow editor, final String command) throws Exception {
		final AbstractButton b = button(editor, command);
		// The command is the failure message, naming the button that is missing or disabled.
		assertNotNull(command, b);
		assertTrue(command, b.isEnabled());
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Clicks the middle of the viewer's picture, with the arrow tool. */
	static void clickOn(final ImageViewer viewer) throws Exception {
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				Component holder = viewer.viewportHolder;
				// Only a release is dispatched, at the centre of viewportHolder, with no modifiers
				// and one click, and it is not a popup trigger.
				holder.dispatchEvent(new MouseEvent(holder, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
					holder.getWidth() / 2, holder.getHeight() / 2, 1, false));
			}
		});
	}

	/** The links of the collection Paintings kept by the stand-in server, on an image. */
	static Vector saved(long imageID) {
		// Only the links on the given image are kept, taken from the server's list for collection
		// 1.
		Vector all = (Vector) InsightRecordServicer.links.get(InsightCollectionData.getCollection(1));
		Vector on = new Vector();
		for (int i = 0; i < all.size(); i++)
			if (((LinkData) all.elementAt(i)).getImageID() == imageID)
				on.addElement(all.elementAt(i));
		return on;
	}

	@Test
	public void createSaveEachWayAndDelete() throws Exception {
		startAndOpen("guest", "Paintings");
		final ImageViewer sunrise = Job16OpenImageTest.open(3);
		// This goes back to the group workspace to open a second image; the Sunrise stays open as
		// the target of the image link.
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				Job16OpenImageTest.workspace().getControlPanel().controlReturn.doClick();
			}
		});
		final ImageViewer starry = Job16OpenImageTest.open(2);
		final ControlPanel cp = Job16OpenImageTest.workspace().getControlPanel();
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				cp.controlEditLinks.doClick();
			}
		});
		final LinkEditorWindow editor = cp.linkEditorWindow;
		assertNotNull(editor);

		// an annotation, shown at once, with its author fields, saved to the collection
		press(editor, "new-link-1");
		press(editor, "set-link-point");
		clickOn(starry);
		// After the point is set, the editor holds the new link as theLink.
		final AnnotationLink annotation = (AnnotationLink) editor.theLink;
		assertTrue(annotation.textWindow.isShowing());
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				annotation.textWindow.setText("Painted from memory at Saint-Remy.");
				// no button sends these commands; the editor still answers them
				editor.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "set-display-mode-immediate"));
			}
		});
		// the author fields, shown below the editor
		assertTrue(editor.authorFieldsWindow.authorField.isShowing());
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				editor.authorFieldsWindow.authorField.setText("Stand-in author");
				editor.authorFieldsWindow.orgField.setText("Stand-in museum");
				editor.authorFieldsWindow.emailField.setText("author@localhost");
			}
		});
		// save-link offers the save locations; the second press picks one.
		press(editor, "save-link");
		press(editor, "save-link-to-collection");
		assertEquals(1, saved(201).size());
		AnnotationLinkData a = (AnnotationLinkData) saved(201).firstElement();
		assertEquals("Painted from memory at Saint-Remy.", a.getText());
		assertEquals(AnnotationLinkData.IMMEDIATE, a.getDisplayMode());
		assertEquals(LinkData.COLLECTION, a.getSaveLocation());
		assertEquals("Stand-in author", a.getAuthorshipInfo().getAuthor());
		// The organization is read back from the settings for guest, the store of the author
		// fields.
		assertEquals("Stand-in museum", Insight.getInsightSettings().getAuthorshipInfo("guest").getOrganization());

		// an image link to the Sunrise, saved to the user group Staff
		press(editor, "new-link-2");
		press(editor, "set-link-point");
		clickOn(starry);
		press(editor, "select-second-image");
		clickOn(sunrise);
		press(editor, "save-link");
		// Group 0 is the first group offered, Staff here.
		press(editor, "save-link-to-user-group-0");
		assertEquals(2, saved(201).size());
		ImageLinkData image = (ImageLinkData) saved(201).lastElement();
		assertEquals(301, image.getLinkedImageID());
		assertEquals(LinkData.USER_GROUP, image.getSaveLocation());
		assertEquals("Staff", image.getGroupName());
		// The email was not typed again: the author fields entered for the annotation carry over.
		assertEquals("author@localhost", image.getAuthorshipInfo().getEmail());

		// a web link, saved to the local disk
		press(editor, "new-link-3");
		press(editor, "set-link-point");
		clickOn(starry);
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				editor.urlEntryField.setText("http://localhost:2850/links/starry-night.html");
			}
		});
		press(editor, "save-link");
		press(editor, "save-link-to-local-disk");
		// Still two: a link saved to the local disk does not reach the server, only the folder
		// below.
		assertEquals(2, saved(201).size());
		File folder = new File("Link-Files/1-1-NA/Image-201");
		assertEquals(1, folder.list().length);

		// the image's links, as the viewer fetches them: one from each store
		Vector links = InsightConstants.main.getLinks(starry, 201);
		assertEquals(3, links.size());
		assertEquals("http://localhost:2850/links/starry-night.html", ((WebLinkData) links.lastElement()).getWebAddress());

		// the annotation and the web link picked and deleted
		Job27FollowLinksTest.follow(annotation);
		// Following a link while the editor is open selects it for editing.
		assertSame(annotation, editor.theLink);
		press(editor, "delete-link");
		// Only the image link is left on the server.
		assertEquals(1, saved(201).size());
		assertTrue(saved(201).firstElement() instanceof ImageLinkData);
		Job27FollowLinksTest.follow(Job27FollowLinksTest.link(starry, Link.WEB_LINK));
		press(editor, "delete-link");
		// Deleting the web link removes its file, and the viewer keeps only the image link.
		assertEquals(0, folder.list().length);
		assertEquals(1, starry.theLinks.size());
	}
}
