import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.util.Vector;

import org.junit.Test;

/**
 * Job 4: the exit button ends the program's sessions and exits.
 */
public class Job4ExitTest extends InsightTestSupport {

	/**
	 * Waits up to 60 s for the program to exit, then requires status 0.
	 */
	static void exitsAndFreesTheSeat() throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return exitStatus != null;
			}
		}, 60);
		assertEquals(0, exitStatus.intValue());
		// The Lab session group has one seat: it is free again.
		Vector lab = new InsightUserClient("localhost").getAvailableCollections("lab", "lab");
		InsightSmartClient next = new InsightSmartClient(lab);
		// One session started by a new client means the seat was given back.
		assertEquals(1, next.startSessions().size());
		// Ends that session again so this check does not keep the seat.
		next.endSession();
		next.closeConnections();
	}

	@Test
	public void exitButton() throws Exception {
		startAndOpen("lab", "Paintings");
		click("exit");
		exitsAndFreesTheSeat();
	}
}
