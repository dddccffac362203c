import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 30: the program runs on the en_US bundle from the user server; with a second
 * bundle (German, this test's own) the log-on panel offers the language and choosing
 * it repaints the panel; Ctrl-F5 asks for zh_TW: with no bundle for it the program
 * says it is not available, once there is one it switches, and back again.
 */
public class Job30LanguageTest extends InsightTestSupport {

	static File data = new File("../job30-data");

	/** The shipped en_US bundle with other codes and one text changed. */
	static void writeBundle(String language, String country, String key, String text) throws Exception {
		// Read as ISO-8859-1, the encoding Properties uses for .properties files.
		String b = new String(Files.readAllBytes(new File(data, "bundles/Bundle_en_US.properties").toPath()), "ISO-8859-1");
		// These are regular expressions; "\n" + key matches the key only at the start of a line,
		// and [^\n]* replaces its value to the end of the line. The text must not hold $ or \,
		// which the replacement treats specially.
		b = b.replaceFirst("P_LANGUAGE_CODE=en", "P_LANGUAGE_CODE=" + language)
			.replaceFirst("P_COUNTRY_CODE=US", "P_COUNTRY_CODE=" + country)
			.replaceFirst("\n" + key + "=[^\n]*", "\n" + key + "=" + text);
		FileWriter w = new FileWriter(new File(data, "bundles/Bundle_" + language + "_" + country + ".properties"));
		w.write(b);
		w.close();
	}

	static void copy(File from, File to) throws Exception {
		if (from.isDirectory()) {
			to.mkdirs();
			String[] k = from.list();
			for (int i = 0; i < k.length; i++)
				copy(new File(from, k[i]), new File(to, k[i]));
		} else
			Files.copy(from.toPath(), to.toPath());
	}

	static void waitForFileMenu(final GroupWorkspace gw, final String text) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return text.equals(gw.fileButton.getText());
			}
		}, 30);
	}

	@Test
	public void languageChoiceCtrlF5AndMissingBundle() throws Exception {
		delete(data);
		copy(new File(System.getProperty("insight.stubs.data")), data);
		writeBundle("de", "DE", "T_LOGON", "anmelden");
		// The program is pointed at the copy, so the bundles written here never touch the shipped
		// data.
		System.setProperty("insight.stubs.data", data.getAbsolutePath());
		startProgram(true, null, null, "Paintings");

		waitForText("Language:", 60);
		final JComboBox languages = (JComboBox) waitForComponent(JComboBox.class, null, 30);
		// Two languages: en_US and the de_DE bundle written above.
		assertEquals(2, languages.getItemCount());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				languages.setSelectedItem("German");
			}
		});
		// The "anmelden" button shows that the panel was repainted in German.
		waitForComponent(javax.swing.AbstractButton.class, "anmelden", 30);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The panel is back in English before logOn.
				languages.setSelectedItem("English");
			}
		});
		Job1LogOnTest.logOn("guest", "guest");
		waitFor(new Condition() {
			public boolean holds() {
				return InsightConstants.main.getGroupWorkspace().getFrame().isShowing();
			}
		}, 60);
		GroupWorkspace gw = InsightConstants.main.getGroupWorkspace();
		assertTrue(InsightConstants.USE_RESOURCE_BUNDLE);
		waitForFileMenu(gw, "file");

		// No zh_TW bundle exists yet, so the switch is refused and the menu keeps its text.
		type(KeyEvent.VK_F5, InputEvent.CTRL_DOWN_MASK);
		waitForText("is not available", 30);
		click("OK");
		waitForFileMenu(gw, "file");

		writeBundle("zh", "TW", "T_FILE", "wenjian");
		// Now a zh_TW bundle exists and the switch goes ahead.
		type(KeyEvent.VK_F5, InputEvent.CTRL_DOWN_MASK);
		click("yes");	// the text is legible
		waitForFileMenu(gw, "wenjian");
		// A further Ctrl-F5 switches back to English.
		type(KeyEvent.VK_F5, InputEvent.CTRL_DOWN_MASK);
		waitForFileMenu(gw, "file");

		// job 19's data window: Ctrl-F5 there keeps both entries of its standards list (plain names)
		Job16OpenImageTest.open(1);
		final ControlPanel cp = Job16OpenImageTest.workspace().getControlPanel();
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				cp.controlInfo.doClick();
			}
		});
		waitFor(new Condition() {
			public boolean holds() {
				return cp.dataWindow != null && !cp.dataWindow.fieldNames.isEmpty();
			}
		}, 30);
		type(KeyEvent.VK_F5, InputEvent.CTRL_DOWN_MASK);
		// Both entries of the standards list survive the relabelling.
		assertEquals(2, cp.dataWindow.standardsList.getItemCount());
	}
}
