import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 34: Ctrl-B in the group workspace and in the image workspace reaches
 * BugTool.reportBug(), which reports the user, section and screen the program set.
 */
public class Job34BugReportTest extends InsightTestSupport {

	@Test
	public void ctrlBReportsUserSectionAndScreen() throws Exception {
		final GroupWorkspace gw = startAndOpen("guest", "Paintings");
		type(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK);
		// Only the start of the user part is checked, IJVA-guest-; the rest is not.
		assertTrue(BugTool.getLastReport().startsWith("BugTool: bug report from user: IJVA-guest-"));
		assertTrue(BugTool.getLastReport().endsWith("section: Group Workspace, screen: Group Workspace"));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// After "return" the image workspace is in front, and the report must name it.
				gw.respondToAction("return");
			}
		});
		type(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK);
		assertTrue(BugTool.getLastReport().endsWith("section: Image Workspace, screen: Image Workspace"));
	}
}
