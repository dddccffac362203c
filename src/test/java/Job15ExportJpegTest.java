import static org.junit.Assert.*;

import java.awt.FileDialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 15: two images of Paintings, one served whole as JPEG and one as SID
 * regions, exported as JPEG files: one by one at resolution 2 (up to 384
 * pixels), each into the file chosen for it, and in a batch at resolution 1
 * (up to 192 pixels) into one folder, named by their titles; none when the
 * folder dialog is cancelled.
 */
public class Job15ExportJpegTest extends InsightTestSupport {

	/**
	 * The thumbnail of the image in w, or null if the group does not hold it.
	 */
	static GroupThumbnail image(GroupWindow w, long imageID) {
		for (int i = 0; i < w.gv.getImagesInGroup().size(); i++)
			if (Job12EditGroupTest.thumb(w, i).getImageID() == imageID)
				return Job12EditGroupTest.thumb(w, i);
		return null;
	}

	/** Waits for a complete JPEG file and returns its longer side. */
	static int side(final File f) throws Exception {
		// An array because the anonymous Condition cannot assign a local variable.
		final BufferedImage[] image = new BufferedImage[1];
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				// An empty file is not read; a null result keeps the wait going.
				image[0] = f.length() > 0 ? ImageIO.read(f) : null;
				return image[0] != null;
			}
		}, 30);
		// For example, 384 at resolution 2.
		return Math.max(image[0].getWidth(), image[0].getHeight());
	}

	/**
	 * Queued, not waited on: the command opens a modal file dialog, which chooseFile answers from
	 * this thread.
	 */
	static void later(final String command) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				InsightConstants.main.getGroupWorkspace().respondToAction(command);
			}
		});
	}

	@Test
	public void exportOneByOneAndInABatch() throws Exception {
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
		startAndOpen("guest", "Paintings");
		GroupWindow w = Job5ThumbnailsTest.shown();
		// Girl with a Pearl Earring (JPEG) and The Night Watch (SID)
		Job6SelectSortTest.click(image(w, 101));
		Job6SelectSortTest.click(image(w, 601));
		File out = new File("exported").getAbsoluteFile();
		out.mkdirs();

		Job11OpenGroupTest.run("export-selected");
		// The resolution choice has to be on show before it is run.
		Job11OpenGroupTest.button("export-resolution-2");
		Job11OpenGroupTest.run("export-resolution-2");
		later("export-selected-naming-" + GroupWorkspace.EXPORT_INDIVIDUALLY);
		// Chosen without an extension; the export adds ".jpg".
		Job11OpenGroupTest.chooseFile(new File(out, "first").getPath());
		assertEquals(384, side(new File(out, "first.jpg")));
		// Chosen with ".jpg", it is written under that same name.
		Job11OpenGroupTest.chooseFile(new File(out, "second.jpg").getPath());
		assertEquals(384, side(new File(out, "second.jpg")));

		Job11OpenGroupTest.run("export-selected");
		Job11OpenGroupTest.run("export-resolution-1");
		Job11OpenGroupTest.run("export-selected-naming-" + GroupWorkspace.EXPORT_BATCH);
		Job11OpenGroupTest.button("export-selected-naming-field-1");
		later("export-selected-naming-field-1");
		File batch = new File(out, "batch");
		batch.mkdirs();
		// In the folder dialog only the folder counts; the files take the images' titles.
		Job11OpenGroupTest.chooseFile(new File(batch, "folder").getPath());
		assertEquals(192, side(new File(batch, "Girl with a Pearl Earring.jpg")));
		assertEquals(192, side(new File(batch, "The Night Watch.jpg")));
		String[] names = batch.list();
		Arrays.sort(names);
		assertEquals("[Girl with a Pearl Earring.jpg, The Night Watch.jpg]", Arrays.asList(names).toString());

		// again, the folder dialog cancelled: nothing is exported
		for (int i = 0; i < names.length; i++)
			new File(batch, names[i]).delete();
		Job11OpenGroupTest.run("export-selected");
		Job11OpenGroupTest.run("export-resolution-1");
		Job11OpenGroupTest.run("export-selected-naming-" + GroupWorkspace.EXPORT_BATCH);
		Job11OpenGroupTest.button("export-selected-naming-field-1");
		later("export-selected-naming-field-1");
		// Null cancels the folder dialog.
		Job11OpenGroupTest.chooseFile(null);
		// The dialog must be gone before the queued events are flushed.
		waitFor(new Condition() {
			public boolean holds() {
				Window[] w = Window.getWindows();
				for (int i = 0; i < w.length; i++)
					if (w[i] instanceof FileDialog && w[i].isShowing())
						return false;
				return true;
			}
		}, 30);
		// the export runs on the event thread, after the dialog
		waitForQueuedEvents();
		assertEquals(0, batch.list().length);
	}
}
