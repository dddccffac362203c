import java.awt.event.WindowEvent;

import org.junit.Test;

/**
 * Job 4: the main window's close box ends the program's sessions and exits.
 */
public class Job4CloseBoxTest extends InsightTestSupport {

	@Test
	public void closeBox() throws Exception {
		final GroupWorkspace gw = startAndOpen("lab", "Paintings");
		// The event is posted without waiting for it; the check below waits for the exit status
		// instead.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				gw.getFrame().dispatchEvent(new WindowEvent(gw.getFrame(), WindowEvent.WINDOW_CLOSING));
			}
		});
		Job4ExitTest.exitsAndFreesTheSeat();
	}
}
