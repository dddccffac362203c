import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

/**
 * Job 27: the links that the collection holds on Vermeer's Girl with a Pearl Earring (Paintings,
 * image 101), shown with "display links" and followed: the annotation opens its text window, the
 * image link opens View of Delft (image 801) beside it, the web link goes to the browser (the
 * stand-in stubs/launch, see Job31HelpTest).
 */
public class Job27FollowLinksTest extends InsightTestSupport {

	/** The links of the viewer, once they are installed. */
	static Vector installed(final ImageViewer viewer) throws Exception {
		// theLinks is read only once downloadLinks is false, so callers never see a list that is
		// still being filled.
		waitFor(new Condition() {
			public boolean holds() {
				return !viewer.downloadLinks;
			}
		}, 30);
		return viewer.theLinks;
	}

	/** The (last) link of the kind (Link.ANNOTATION_LINK ...) installed on the viewer. */
	static Link link(ImageViewer viewer, int kind) throws Exception {
		Vector links = installed(viewer);
		Link found = null;
		// Every match overwrites found, so the last link of the kind wins; the test fails if there
		// is none.
		for (int i = 0; i < links.size(); i++)
			if (((Link) links.elementAt(i)).getLinkType() == kind)
				found = (Link) links.elementAt(i);
		assertNotNull(found);
		return found;
	}

	/** Clicks the link's icon, as a user would. */
	static void follow(final Link link) throws Exception {
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				link.linkButton.doClick();
			}
		});
	}

	@Test
	public void showAndFollowEachKind() throws Exception {
		final File log = new File(System.getenv("INSIGHT_LAUNCH_LOG"));
		log.delete();
		startAndOpen("guest", "Paintings");
		final ImageViewer girl = Job16OpenImageTest.open(1);
		final ControlPanel cp = Job16OpenImageTest.workspace().getControlPanel();
		// Three links: the annotation, the image link and the web link followed below.
		assertEquals(3, installed(girl).size());
		assertTrue(cp.controlShowLinks.isEnabled());
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				cp.controlShowLinks.doClick();
			}
		});
		final AnnotationLink annotation = (AnnotationLink) link(girl, Link.ANNOTATION_LINK);
		assertTrue(annotation.isShowing());

		// the annotation: its text in a window of its own
		follow(annotation);
		assertTrue(annotation.textWindow.isShowing());
		assertEquals("The pearl: too large to be real, perhaps glass varnished to look like one, or tin.",
			annotation.textWindow.getText());

		// the image link: View of Delft, opened beside the Girl
		final ImageLink image = (ImageLink) link(girl, Link.IMAGE_LINK);
		// The image link is followed only once its small thumbnail is ready and its large one is
		// loaded and no longer downloading.
		waitFor(new Condition() {
			public boolean holds() {
				return image.imageLinkThumbnail.thumbnailImageReady() && image.largeThumbImage != null && !image.downloadingLargeThumb;
			}
		}, 30);
		follow(image);
		ImageViewer delft = Job16OpenImageTest.loaded(801);
		// Beside means to the right: Delft's left edge is at or past the Girl's right edge.
		assertTrue(delft.getX() >= girl.getX() + girl.getWidth());
		assertEquals(2, Job16OpenImageTest.workspace().getOpenImages().size());

		// the web link: its page handed to the browser
		String os = System.getProperty("os.name");
		// As in Job31HelpTest, one process is started before os.name is changed, because the JDK
		// reads it when it starts its first process.
		new ProcessBuilder("true").start().waitFor();
		System.setProperty("os.name", "Windows 2000");
		try {
			follow(link(girl, Link.WEB_LINK));
			assertTrue(((String) Job19RecordDataTest.launched(log, 1).get(0)).endsWith("/links/girl-with-a-pearl-earring.html"));
		} finally {
			// Restored in finally so that later tests see the real os.name.
			System.setProperty("os.name", os);
		}
	}
}
