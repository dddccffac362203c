import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 23: in the collection group Dutch Masters a multi-view image made from
 * three thumbnails: two linked to the north and east of the first, one link
 * undone and made again, one view cut; saved on closing and with the group,
 * opened again as the group was saved; viewed and moved through with the
 * remote and the arrow keys; deleted. The sample multi-view image of Paintings
 * is viewed too; a new one in the read-only initial group is kept with it.
 */
public class Job23MultiviewTest extends InsightTestSupport {

	static void press(final Component c, final int clicks) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, 5, 5, clicks, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** The open multi-view image, once its thumbnails are in (and, viewed, its image viewer). */
	static MultiviewImage open() throws Exception {
		final MultiviewImage[] mvi = new MultiviewImage[1];
		waitFor(new Condition() {
			public boolean holds() {
				Vector open = InsightConstants.main.getImageWorkspace().openMultiviewImages;
				mvi[0] = open.isEmpty() ? null : (MultiviewImage) open.lastElement();
				return mvi[0] != null && mvi[0].areAllThumbnailsLoaded()
					&& (!mvi[0].isReadOnly() || mvi[0].getMviImageViewer() != null);
			}
		}, 30);
		return mvi[0];
	}

	static long centre(MultiviewImage mvi) {
		return mvi.getEditPanel().getThumbnail(MultiviewImageSlide.CENTER).getSlide().getImageID();
	}

	static MviThumbnail view(MultiviewImage mvi, int i) {
		return (MviThumbnail) mvi.getViewer().getThumbnails().elementAt(i);
	}

	static void link(final MultiviewImage mvi, final int view, final int direction) throws Exception {
		// what dropping a view on a place of the edit panel does
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				mvi.dropIntoThumbnail(view(mvi, view), mvi.getEditPanel().getEditThumbnail(direction));
			}
		});
	}

	/** The multi-view thumbnail of a group window, null if it has none. */
	static GroupThumbnail multiview(GroupWindow w) {
		for (int i = 0; i < w.gv.getImagesInGroup().size(); i++)
			if (Job12EditGroupTest.thumb(w, i).isMultiview())
				return Job12EditGroupTest.thumb(w, i);
		return null;
	}

	/** Opens a multi-view thumbnail by double-clicking it, in the image workspace. */
	static MultiviewImage play(GroupThumbnail t) throws Exception {
		press(t.thumbnail, 2);
		return open();
	}

	static void remote(final MultiviewImage mvi, final String command, final long expected) throws Exception {
		// a press while the viewer still loads is refused ("Unable to rotate"), as a user sees
		waitFor(new Condition() {
			public boolean holds() {
				return !mvi.getMviImageViewer().isZooming();
			}
		}, 30);
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button(command));
		waitFor(new Condition() {
			public boolean holds() {
				return centre(mvi) == expected && !mvi.getMviImageViewer().isZooming();
			}
		}, 30);
	}

	/** Waits until the multi-view image viewer has the size. */
	static void fits(final MultiviewImage mvi, final Dimension size) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return size.equals(mvi.getMviImageViewer().getSize());
			}
		}, 10);
	}

	@Test
	public void makeViewAndDelete() throws Exception {
		startAndOpen("guest", "Paintings");
		GroupWindow initial = Job5ThumbnailsTest.shown();
		GroupWindow w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Dutch Masters"));
		long[] images = new long[3];
		for (int i = 0; i < 3; i++) {
			Job6SelectSortTest.click(Job12EditGroupTest.thumb(w, i));
			images[i] = Job12EditGroupTest.thumb(w, i).getImageID();
		}
		assertTrue(InsightConstants.main.getGroupWorkspace().groupCreateMultiviewImage.isVisible());
		Job11OpenGroupTest.run("create-multiview-image");
		MultiviewImage mvi = open();
		assertFalse(mvi.isReadOnly());
		assertEquals(3, mvi.getSlideCount());
		assertEquals(images[0], centre(mvi));
		link(mvi, 1, MultiviewImageSlide.NORTH);
		link(mvi, 2, MultiviewImageSlide.EAST);
		MultiviewImageSlide middle = mvi.getEditPanel().getThumbnail(MultiviewImageSlide.CENTER).getSlide();
		assertEquals(images[2], middle.getSlide(MultiviewImageSlide.EAST).getImageID());
		press(mvi.getEditPanel().getEditThumbnail(MultiviewImageSlide.EAST).thumbnailLabel, 1);
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("mvi-window-unlink"));
		assertNull(middle.getSlide(MultiviewImageSlide.EAST));
		link(mvi, 2, MultiviewImageSlide.EAST);
		assertEquals(images[2], middle.getSlide(MultiviewImageSlide.EAST).getImageID());
		press(view(mvi, 2).thumbnail, 1);
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("mvi-window-cut"));
		assertEquals(2, mvi.getSlideCount());
		assertNull(middle.getSlide(MultiviewImageSlide.EAST));

		// saved on closing: the server knows the group has it; then with the group
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("mvi-window-close"));
		final int groupID = ((GroupInformation) w.getMultiGroupInfo().getGroupInfos().firstElement()).groupID;
		waitFor(new Condition() {
			public boolean holds() {
				return InsightSmartServer.getOpenGroup(groupID).multiviews.size() == 1;
			}
		}, 10);
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("control-return"));
		assertNotNull(multiview(w));
		assertTrue(w.changes);
		Job11OpenGroupTest.run("save-group");
		Job13SaveGroupTest.named(w, "Dutch Masters");
		ImageGroupFile saved = (ImageGroupFile) InsightCollectionData.getCollection("1", "1").groupFiles.get("Dutch Masters");
		assertEquals(1, saved.getMviSerieses().size());
		assertEquals(2, ((MultiviewImageSeries) saved.getMviSerieses().firstElement()).getSlides().size());

		// the group opened again has it; viewed: the remote and the arrow keys move between views
		Job11OpenGroupTest.run("close-group");
		w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Dutch Masters"));
		assertEquals(7, w.getShownElements());
		mvi = play(multiview(w));
		assertTrue(mvi.isReadOnly());
		assertEquals(images[0], centre(mvi));
		remote(mvi, "mvi-remote-move-north", images[1]);
		remote(mvi, "mvi-remote-move-south", images[0]);
		type(KeyEvent.VK_UP, 0);
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				return centre(open()) == ((MultiviewImageSlide) ((MultiviewImageSeries) ((ImageGroupFile) InsightCollectionData
					.getCollection("1", "1").groupFiles.get("Dutch Masters")).getMviSerieses().firstElement()).getSlides().elementAt(1)).getImageID();
			}
		}, 30);
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("control-close"));
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("control-return"));

		// deleted after the program's question
		Job11OpenGroupTest.run("select-none");
		Job6SelectSortTest.click(multiview(w));
		Job11OpenGroupTest.run("delete-multiview-images-start");
		Job11OpenGroupTest.waitForMessage("Are you sure you want to delete this multi-view image");
		Job11OpenGroupTest.run("delete-multiview-image");
		assertNull(multiview(w));
		final int reopened = ((GroupInformation) w.getMultiGroupInfo().getGroupInfos().firstElement()).groupID;
		waitFor(new Condition() {
			public boolean holds() {
				return InsightSmartServer.getOpenGroup(reopened).multiviews.isEmpty();
			}
		}, 10);
		Job11OpenGroupTest.run("close-group");

		// the sample multi-view image of Paintings, in the initial group
		Job11OpenGroupTest.run("close-group");
		w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Paintings Highlights"));
		mvi = play(multiview(w));
		assertEquals(1501, centre(mvi));
		// the viewer fitted to the picture, 384 x 292, and a border of 3 pixels
		fits(mvi, new Dimension(390, 298));
		remote(mvi, "mvi-remote-move-north", 1502);
		remote(mvi, "mvi-remote-move-south", 1501);
		remote(mvi, "mvi-remote-move-east", 1503);
		remote(mvi, "mvi-remote-move-west", 1501);
		remote(mvi, "mvi-remote-move-south", 1504);
		remote(mvi, "mvi-remote-move-north", 1501);
		remote(mvi, "mvi-remote-move-west", 1505);
		remote(mvi, "mvi-remote-move-east", 1501);
		// back at the first view after eight switches, the same size
		fits(mvi, new Dimension(390, 298));
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("control-close"));
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("control-return"));

		// one made in the read-only initial group is kept with that group on closing
		Job11OpenGroupTest.run("select-none");
		Job6SelectSortTest.click(Job12EditGroupTest.thumb(w, 0));
		Job6SelectSortTest.click(Job12EditGroupTest.thumb(w, 1));
		Job11OpenGroupTest.run("create-multiview-image");
		mvi = open();
		link(mvi, 1, MultiviewImageSlide.WEST);
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("mvi-window-close"));
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("control-return"));
		Job11OpenGroupTest.run("close-group");
		w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Paintings Highlights"));
		assertEquals(17, w.getShownElements());

		// SID views maximised, between resolutions: the east view, cached ahead, shows its own picture
		Job11OpenGroupTest.run("close-group");
		w = Job11OpenGroupTest.press(Job11OpenGroupTest.entry("Dutch Masters"));
		Job6SelectSortTest.click(Job16OpenImageTest.thumbnail(6));
		Job6SelectSortTest.click(Job16OpenImageTest.thumbnail(8));
		Job6SelectSortTest.click(Job16OpenImageTest.thumbnail(1));
		Job11OpenGroupTest.run("create-multiview-image");
		mvi = open();
		link(mvi, 1, MultiviewImageSlide.EAST);
		link(mvi, 2, MultiviewImageSlide.NORTH);
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("mvi-window-close"));
		Job11OpenGroupTest.doClick(Job11OpenGroupTest.button("control-return"));
		mvi = play(multiview(w));
		MviImageViewer v = mvi.getMviImageViewer();
		assertEquals(601, centre(mvi));
		Job17ZoomPanTest.shows(v, 2);
		// M: a resolution up, then again: the desktop's size, between resolutions 3 and 4
		type(KeyEvent.VK_M, 0);
		Job17ZoomPanTest.shows(v, 3);
		type(KeyEvent.VK_M, 0);
		Job17ZoomPanTest.shows(v, 4);
		assertTrue(v.isBetweenResolutions());
		// north and back: the east view, not yet seen at 4, is cached ahead at the scaled size
		remote(mvi, "mvi-remote-move-north", 101);
		remote(mvi, "mvi-remote-move-south", 601);
		remote(mvi, "mvi-remote-move-east", 801);
		BufferedImage picture = InsightHttpServer.resize(InsightHttpServer.getPicture(
			new File(InsightSmartServer.getDataFolder(), "http/images/paintings/801.png"), 4), v.getTotalImageSize());
		double off = Job17ZoomPanTest.difference(v.getVirtualViewport().getImageIcon().getImage(),
			new Rectangle(v.getTotalImageSize()), picture, new Point());
		assertTrue("the view shown is " + off + " off the east view's picture", off < 12);
	}
}
