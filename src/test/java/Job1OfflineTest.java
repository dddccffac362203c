import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 1: with the user server down the program says it is offline and ends.
 */
public class Job1OfflineTest extends InsightTestSupport {

	@Test
	public void userServerDownGivesTheOfflineMessageAndExits() throws Exception {
		startProgram(false, "guest", "guest", null);
		waitForText("user server could not be contacted", 60);
		// The program must not exit before the message is acknowledged.
		assertNull(exitStatus);
		click("OK");
		waitFor(new Condition() {
			public boolean holds() {
				return exitStatus != null;
			}
		}, 30);
		// Going offline ends with status 0.
		assertEquals(0, exitStatus.intValue());
	}
}
