import static org.junit.Assert.*;

import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 25: a presentation made from the collection group Dutch Masters,
 * played with its remote, edited (copy, cut, restore, link, unlink, data),
 * saved as "Tour"; a second one saved over it on closing, after the
 * program's question; it reaches the server with the group; the group opened again has it, and it plays; deleted, it is
 * gone from the group the server keeps.
 */
public class Job25PresentationTest extends InsightTestSupport {

	/** The open presentation; a new one starts its show, one played waits on its pause slide. */
	static Presentation presentation(final boolean started) throws Exception {
		// This is a one-element array because holds() must hand back the presentation it found.
		final Presentation[] p = new Presentation[1];
		waitFor(new Condition() {
			public boolean holds() {
				Vector open = InsightConstants.main.getImageWorkspace().getOpenPresentations();
				p[0] = open.isEmpty() ? null : (Presentation) open.lastElement();
				return p[0] != null && p[0].isSlideShowStarted() == started;
			}
		}, 30);
		return p[0];
	}

	static void remote(final Presentation p, String command, final int position) throws Exception {
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("presentation-remote-" + command));
		waitFor(new Condition() {
			public boolean holds() {
				return p.getCurrentPositionAll() == position;
			}
		}, 30);
	}

	/** Selects a slide of the presentation's strip by clicking it, then presses a window button. */
	static void edit(Presentation p, int slide, String command) throws Exception {
		PresentationThumbnail t = (PresentationThumbnail) p.getViewer().getImagesInGroup().elementAt(slide);
		// The slide is clicked only when it is not already selected, so the selection ends on t
		// either way.
		if (p.getViewer().getSelection() != t)
			Job23MultiviewTest.press(t.thumbnail, 1);
		assertSame(t, p.getViewer().getSelection());
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("presentation-window-" + command));
	}

	/** The presentations of the group Dutch Masters as the server keeps it. */
	static Vector saved() {
		ImageGroupFile igf = (ImageGroupFile) InsightCollectionData.getCollection("1", "1").groupFiles.get("Dutch Masters");
		// When the server has no file for the group yet, this gives an empty Vector, so callers
		// can test isEmpty().
		return igf == null ? new Vector() : igf.getImageSerieses();
	}

	static void type(final String name) throws Exception {
		final PresentationSaveWindow[] w = new PresentationSaveWindow[1];
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				// The window found is stored while it is tested.
				return (w[0] = (PresentationSaveWindow) find(PresentationSaveWindow.class, null)) != null;
			}
		}, 30);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The text is set on the event thread.
				w[0].entryField.setText(name);
			}
		});
	}

	@Test
	public void makePlayEditSaveDelete() throws Exception {
		startAndOpen("guest", "Paintings");
		Job5ThumbnailsTest.shown();
		GroupWindow w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Dutch Masters"));
		Job11OpenGroupTest.run("create-presentation");
		Presentation p = presentation(true);
		assertEquals(6, p.getTotalSlideCount());
		assertEquals(0, p.getCurrentPositionAll());

		remote(p, "forward", 1);
		remote(p, "back", 0);
		// With 6 slides, the final position is 5.
		remote(p, "finalslide", 5);
		remote(p, "firstslide", 0);
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("presentation-remote-stop"));
		assertFalse(p.isSlideShowStarted());

		// This is the series' live vector, so its size reflects each later edit.
		Vector slides = p.getImageSeries().getSlideVector();
		// Copying slide 1 inserts a duplicate after it: 6 becomes 7, and slides 1 and 2 have the
		// same image.
		edit(p, 1, "copy");
		assertEquals(7, slides.size());
		assertEquals(((ImageSeriesSlide) slides.elementAt(1)).getImageID(), ((ImageSeriesSlide) slides.elementAt(2)).getImageID());
		// Cutting the copy removes it, taking the count back to 6.
		edit(p, 2, "cut");
		assertEquals(6, slides.size());
		// This cut leaves the count at 6 but lowers the enabled count to 5. Restore brings it back
		// to 6.
		edit(p, 3, "cut");
		assertEquals(6, slides.size());
		assertEquals(5, p.getEnabledSlideCount());
		edit(p, 3, "restore");
		assertEquals(6, p.getEnabledSlideCount());
		edit(p, 0, "link");
		assertEquals(1, ((ImageSeriesSlide) slides.elementAt(0)).getLinkCount());
		edit(p, 0, "unlink");
		assertEquals(0, ((ImageSeriesSlide) slides.elementAt(0)).getLinkCount());
		// The link is made again, so the saved presentation has one.
		edit(p, 0, "link");
		edit(p, 4, "data");
		waitForComponent(DataWindow.class, null, 30);

		// saved as Tour, into the group, and closed; a second one saved over it on closing
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("save"));
		type("Tour");
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("save-presentation"));
		assertEquals("Tour", p.getImageSeries().getSeriesName());
		// At this point the presentation is saved only into the group window's file. saved() stays
		// empty until save-group.
		assertEquals("Tour", ((ImageSeries) w.getMultiGroupInfo().getImageGroupFile().getImageSerieses().firstElement()).getSeriesName());
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("close"));
		assertTrue(InsightConstants.main.getImageWorkspace().getOpenPresentations().isEmpty());
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("control-return"));
		Job11OpenGroupTest.run("create-presentation");
		p = presentation(true);
		// Copying slide 5 gives 7 slides, and slides 5 and 6 share an image. The server's copy is
		// checked against this below.
		edit(p, 5, "copy");
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("save-and-close"));
		type("Tour");
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("save-presentation"));
		// Confirming the overwrite replaces Tour, leaving one series in the group.
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("overwrite-yes"));
		assertTrue(InsightConstants.main.getImageWorkspace().getOpenPresentations().isEmpty());
		assertEquals(1, w.getMultiGroupInfo().getImageGroupFile().getImageSerieses().size());
		assertTrue(saved().isEmpty());

		// it reaches the server with the group
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("control-return"));
		Job11OpenGroupTest.run("save-group");
		Job13SaveGroupTest.named(w, "Dutch Masters");
		assertEquals(1, saved().size());
		ImageSeries tour = (ImageSeries) saved().firstElement();
		assertEquals("Tour", tour.getSeriesName());
		assertEquals(7, tour.getSlideVector().size());
		assertEquals(((ImageSeriesSlide) tour.getSlideVector().elementAt(5)).getImageID(),
			((ImageSeriesSlide) tour.getSlideVector().elementAt(6)).getImageID());

		// the group opened again has it, and it plays
		Job11OpenGroupTest.run("close-group");
		w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Dutch Masters"));
		w = Job5ThumbnailsTest.press(w.showPresentations);
		assertTrue(w.hasPresentations());
		PresentationGroupThumbnail shown = (PresentationGroupThumbnail) w.gv.getImagesInGroup().firstElement();
		Job6SelectSortTest.click(shown);
		Job11OpenGroupTest.run("play-presentation");
		// A played presentation waits on its pause slide, so its show has not started.
		p = presentation(false);
		assertTrue(p.isReadOnly());
		assertEquals(7, p.getTotalSlideCount());
		// from its pause slide to the first, then the next
		remote(p, "forward", 0);
		remote(p, "forward", 1);
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("close"));
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("control-return"));

		// deleted after the program's question; the group saved without it
		Job11OpenGroupTest.run("delete-presentation-prompt");
		Job11OpenGroupTest.run("delete-presentation");
		assertTrue(w.getMultiGroupInfo().getImageGroupFile().getImageSerieses().isEmpty());
		Job11OpenGroupTest.run("save-group");
		Job13SaveGroupTest.named(w, "Dutch Masters");
		assertTrue(saved().isEmpty());

		// one with every slide cut, saved as Empty and closed, opens for editing with none enabled
		Job11OpenGroupTest.run("create-presentation");
		p = presentation(true);
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("presentation-remote-stop"));
		// All six slides are cut, so the enabled count is 0 when the presentation is opened again.
		for (int i = 0; i < 6; i++)
			edit(p, i, "cut");
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("save"));
		type("Empty");
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("save-presentation"));
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("close"));
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("control-return"));
		Job6SelectSortTest.click((PresentationGroupThumbnail) w.gv.getImagesInGroup().firstElement());
		Job11OpenGroupTest.run("edit-presentation");
		p = presentation(false);
		assertEquals(0, p.getEnabledSlideCount());
		// saved again under its own name, unchanged: confirming the overwrite takes the prompt away
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("save"));
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("save-presentation"));
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("overwrite-yes"));
		assertFalse(((PresentationSaveWindow) find(PresentationSaveWindow.class, null)).confirmationWindowShown);
	}
}
