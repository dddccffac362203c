import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Jobs 31, 32: the help buttons of both workspaces open their help pages through
 * InsightHelper.launchBrowser, which on Windows runs "launch"; the stand-in
 * stubs/launch (on the PATH) writes each address to INSIGHT_LAUNCH_LOG.
 */
public class Job31HelpTest extends InsightTestSupport {

	@Test
	public void helpButtonsOpenTheHelpPages() throws Exception {
		final File log = new File(System.getenv("INSIGHT_LAUNCH_LOG"));
		log.delete();
		startAndOpen("guest", "Paintings");
		String os = System.getProperty("os.name");
		// the JDK reads os.name once, when it starts its first process
		new ProcessBuilder("true").start().waitFor();
		// With os.name set to Windows, launchBrowser runs "launch", which writes each address to
		// the log.
		System.setProperty("os.name", "Windows 2000");
		try {
			click("help");
			// The log exists once the first help page has been handed over.
			waitFor(new Condition() {
				public boolean holds() {
					return log.exists();
				}
			}, 30);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// "return" opens the image workspace, whose control panel has a help button of
					// its own.
					InsightConstants.main.getGroupWorkspace().respondToAction("return");
					InsightConstants.main.getImageWorkspace().getControlPanel().controlHelp.doClick();
				}
			});
			waitFor(new Condition() {
				public boolean holds() throws Exception {
					// Two lines: one page from each workspace.
					return Files.readAllLines(log.toPath()).size() == 2;
				}
			}, 30);
		} finally {
			// Restored in finally so that later tests see the real os.name.
			System.setProperty("os.name", os);
		}
		List lines = Files.readAllLines(log.toPath());
		assertTrue(((String) lines.get(0)).endsWith("/help/help-group.html"));
		assertTrue(((String) lines.get(1)).endsWith("/help/help-image.html"));
	}
}
