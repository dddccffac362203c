import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 34: Ctrl-B in the group workspace and in the image workspace reaches
 * BugTool.reportBug(), which reports the user, section and screen the program set.
 */
public class Job34BugReportTest extends InsightTestSupport {

	static KeyEvent ctrlB(Component source) {
		return new KeyEvent(source, KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
			InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_B, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	public void ctrlBReportsUserSectionAndScreen() throws Exception {
		final GroupWorkspace gw = startAndOpen("guest", "Paintings");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gw.keyReleased(ctrlB(gw.getFrame()));
			}
		});
		assertTrue(BugTool.getLastReport().startsWith("BugTool: bug report from user: IJVA-guest-"));
		assertTrue(BugTool.getLastReport().endsWith("section: Group Workspace, screen: Group Workspace"));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gw.respondToAction("return");
				ImageWorkspace iw = InsightConstants.main.getImageWorkspace();
				iw.keyReleased(ctrlB(iw.getFrame()));
			}
		});
		assertTrue(BugTool.getLastReport().endsWith("section: Image Workspace, screen: Image Workspace"));
	}
}
