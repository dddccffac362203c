import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.util.Vector;

import org.junit.Test;

/**
 * Job 28, without the privileges: the visitor (session profile without links, user group
 * Visitors, which may not save) sees the collection's links on the Girl with a Pearl Earring but
 * not a link saved to the user group Staff; may not edit the collection's annotation; and may
 * save a new link only to the local disk.
 */
public class Job28LinkPermissionTest extends InsightTestSupport {

	@Test
	public void visitorSeesAndSavesOnlyWhatIsAllowed() throws Exception {
		startAndOpen("visitor", "Paintings");
		Job5ThumbnailsTest.shown();
		// The visitor's session profile grants no link privilege.
		assertFalse(CollectionConfiguration.LINK_PRIV);
		// a link that a member of Staff saved to the group
		InsightRecordServicer.load();
		Vector links = (Vector) InsightRecordServicer.links.get(InsightCollectionData.getCollection(1));
		// The link is built from the first kept link and placed on image 101, the Girl, before the
		// Girl is opened.
		WebLinkData staff = new WebLinkData((LinkData) links.firstElement(), 1, 101, "http://localhost:2850/staff.html");
		staff.setRegion(new Rectangle(5000, 5000, 0, 0));
		staff.setSaveLocation(LinkData.USER_GROUP);
		staff.setGroupName("Staff");
		staff.setGroupCodeKey("STAFF");
		links.addElement(staff);

		ImageViewer girl = Job16OpenImageTest.open(1);
		// Still three: the Staff link is not installed for a member of Visitors.
		assertEquals(3, Job27FollowLinksTest.installed(girl).size());

		final ControlPanel cp = Job16OpenImageTest.workspace().getControlPanel();
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				cp.controlEditLinks.doClick();
			}
		});
		LinkEditorWindow editor = cp.linkEditorWindow;
		Job27FollowLinksTest.follow(Job27FollowLinksTest.link(girl, Link.ANNOTATION_LINK));
		// The collection's annotation is refused: nothing is selected, and a message says why.
		assertNull(editor.theLink);
		assertEquals("Sorry, you are not authorized to edit this link. Please select another.",
			editor.messageBox.getText());
		click("ok");

		// a new annotation may go to the local disk only
		Job28CreateLinksTest.press(editor, "new-link-1");
		Job28CreateLinksTest.press(editor, "set-link-point");
		Job28CreateLinksTest.clickOn(girl);
		final AnnotationLink annotation = (AnnotationLink) editor.theLink;
		final LinkAuthorFieldsWindow author = editor.authorFieldsWindow;
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				annotation.textWindow.setText("A visitor's note.");
				author.authorField.setText("Visitor");
				author.orgField.setText("None");
				author.emailField.setText("visitor@localhost");
			}
		});
		Job28CreateLinksTest.press(editor, "save-link");
		// After save-link only the local disk is offered; the collection and group buttons are
		// absent.
		assertNotNull(Job28CreateLinksTest.button(editor, "save-link-to-local-disk"));
		assertNull(Job28CreateLinksTest.button(editor, "save-link-to-collection"));
		assertNull(Job28CreateLinksTest.button(editor, "save-link-to-user-group-0"));
	}
}
