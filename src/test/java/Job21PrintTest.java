import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 21: print the image data of the selected item and the thumbnails from the group
 * workspace, and the front image from the image workspace. Each print job goes through the
 * print dialog (its Print button pressed, as a user would) to the default printer: the PDF
 * printer of CUPS (.ci/run), which writes a PDF file for each job into ~/PDF.
 */
public class Job21PrintTest extends InsightTestSupport {

	/**
	 * The folder into which the PDF printer writes one file per job.
	 */
	static final File PDF = new File(System.getProperty("user.home"), "PDF");

	/** The button with the text in the showing dialog with the title, null if none. */
	static AbstractButton dialogButton(final String title, final String text) throws Exception {
		// If several matching dialogs show, the last one found wins.
		final AbstractButton[] found = new AbstractButton[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Window[] w = Window.getWindows();
				for (int i = 0; i < w.length; i++)
					if (w[i].isShowing() && w[i] instanceof Dialog && title.equals(((Dialog) w[i]).getTitle()))
						found[0] = (AbstractButton) find(w[i], AbstractButton.class, text);
			}
		});
		return found[0];
	}

	/** The PDF files written so far. */
	static String[] pdfs() {
		String[] names = PDF.list();
		// list returns null while the folder does not exist yet; that counts as no files.
		return names == null ? new String[0] : names;
	}

	/**
	 * Starts a print command on the event thread, presses Print in the print dialog and waits
	 * for the PDF file of the job; returns it.
	 */
	static File print(Runnable command, final String job) throws Exception {
		// Counted before the command, so only a file from this job can end the wait.
		final int before = pdfs().length;
		// invokeLater, because the print dialog is modal and would block invokeAndWait.
		SwingUtilities.invokeLater(command);
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				return dialogButton("Print", "Print") != null;
			}
		}, 30);
		final AbstractButton print = dialogButton("Print", "Print");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				print.doClick();
			}
		});
		final File[] pdf = new File[1];
		waitFor(new Condition() {
			public boolean holds() {
				String[] names = pdfs();
				// Names have spaces replaced by underscores. Only non-empty files count, since an
				// empty one is still being written.
				for (int i = 0; i < names.length && names.length > before; i++)
					if (names[i].startsWith(job.replace(' ', '_')) && new File(PDF, names[i]).length() > 0)
						pdf[0] = new File(PDF, names[i]);
				return pdf[0] != null;
			}
		}, 60);
		return pdf[0];
	}

	static void assertPdf(File file) throws Exception {
		byte[] head = new byte[5];
		FileInputStream in = new FileInputStream(file);
		in.read(head);
		in.close();
		// Every PDF file starts with "%PDF-".
		assertEquals("%PDF-", new String(head, "ISO-8859-1"));
		// Deleted, so that the later job "Image" cannot match the file of "Image Information".
		file.delete();
	}

	@Test
	public void printDataThumbnailsAndImage() throws Exception {
		startAndOpen("guest", "Paintings");
		// the Girl with a Pearl Earring selected
		Job16OpenImageTest.press(Job16OpenImageTest.thumbnail(1), 1, false);

		assertPdf(print(new Runnable() {
			public void run() {
				InsightConstants.main.getGroupWorkspace().respondToAction("print-image-data");
			}
		}, "Image Information"));
		assertPdf(print(new Runnable() {
			public void run() {
				InsightConstants.main.getGroupWorkspace().respondToAction("print-thumbnails");
			}
		}, "Image Thumbnails"));

		Job16OpenImageTest.open(1);
		assertPdf(print(new Runnable() {
			public void run() {
				// P, typed where the focus is
				Component c = typingTarget();
				// The image workspace prints on the release of P at the focused component.
				c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_RELEASED,
					System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_P,
					java.awt.event.KeyEvent.CHAR_UNDEFINED));
			}
		}, "Image"));
	}
}
