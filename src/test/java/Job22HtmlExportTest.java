import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 22: three selected items (two JPEG, one SID) exported as HTML in each of the four formats,
 * each into a folder chosen in the program's file dialog: the page names every item and shows
 * its image, written beside it in images/ at the format's resolution (1, or 3 for the large
 * image format).
 */
public class Job22HtmlExportTest extends InsightTestSupport {

	/**
	 * Every exported page must name all three items.
	 */
	static final String[] TITLES = {"Girl with a Pearl Earring", "The Night Watch", "The Starry Night"};

	/**
	 * Exports the selected items in the format, naming the page export.html in the folder;
	 * returns the page, which the program writes with its images into a folder of that name.
	 */
	static String export(int format, File folder) throws Exception {
		final GroupWorkspace gw = InsightConstants.main.getGroupWorkspace();
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				gw.respondToAction("export-as-html");
			}
		});
		// Picks the format by its action name, "set-format*" followed by the format number.
		Job18MeasureTest.push(Job26MediaTest.button(gw.htmlFormatSelectionPanel, "set-format*" + format));
		final javax.swing.AbstractButton ok = Job26MediaTest.button(gw.htmlFormatSelectionPanel, "OK");
		// Later, because OK opens the file dialog and would block the test until it closes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ok.doClick();
			}
		});
		// The folder must exist before its path is typed into the file dialog.
		folder.mkdirs();
		Job11OpenGroupTest.chooseFile(new File(folder, "export.html").getAbsolutePath());
		// The program writes the page into a folder named after it, with images/ inside.
		final File page = new File(folder, "export/export.html");
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				// Read only once the closing tag is there, so a half-written page is not checked.
				return page.exists() && new String(Files.readAllBytes(page.toPath()), "UTF-8").endsWith("</HTML>");
			}
		}, 60);
		return new String(Files.readAllBytes(page.toPath()), "UTF-8");
	}

	/** The images of a page, each as the file it names. */
	static Vector images(String html, File folder) {
		Vector files = new Vector();
		// Only double-quoted sources are found. They are relative to the page's folder.
		Matcher m = Pattern.compile("<img src=\"([^\"]+)\"").matcher(html);
		while (m.find())
			files.addElement(new File(folder, m.group(1)));
		return files;
	}

	@Test
	public void exportInTheFourFormats() throws Exception {
		// the program's own AWT file dialog, which a test can fill in
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
		startAndOpen("guest", "Paintings");
		Job16OpenImageTest.press(Job16OpenImageTest.thumbnail(1), 1, false);
		Job16OpenImageTest.press(Job16OpenImageTest.thumbnail(6), 1, false);
		Job16OpenImageTest.press(Job16OpenImageTest.thumbnail(2), 1, false);
		// at resolution 1 and 3: the Girl (84 x 96 at 0), the Night Watch, the Starry Night
		Dimension[][] sizes = {
			{new Dimension(168, 192), new Dimension(192, 160), new Dimension(192, 154)},
			{new Dimension(673, 768), new Dimension(768, 638), new Dimension(768, 615)}};

		for (int format = 0; format < 4; format++) {
			File folder = new File("html-export-" + format).getAbsoluteFile();
			String html = export(format, folder);
			// Image paths are relative to the page, so they are resolved from its folder.
			folder = new File(folder, "export");
			for (int i = 0; i < TITLES.length; i++)
				assertTrue(format + ": " + TITLES[i], html.indexOf(TITLES[i]) >= 0);
			Vector images = images(html, folder);
			assertEquals(3, images.size());
			Vector shown = new Vector();
			for (int i = 0; i < images.size(); i++) {
				File f = (File) images.elementAt(i);
				assertEquals("images", f.getParentFile().getName());
				BufferedImage image = ImageIO.read(f);
				shown.addElement(new Dimension(image.getWidth(), image.getHeight()));
			}
			for (int i = 0; i < TITLES.length; i++)
				assertTrue(format + ": " + shown, shown.contains(sizes[format == 3 ? 1 : 0][i]));
		}
	}
}
