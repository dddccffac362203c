import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * Job 33: a collection server that asks for a newer client (3.0.35) makes the
 * program download the jar it names as new-insight.jar, say so and exit;
 * InsightJarUpdater then puts it in place of insight.jar and asks for a
 * restart.
 */
public class Job33UpdateTest extends InsightTestSupport {

	@Test
	public void downloadAndReplace() throws Exception {
		StandInServers.startServers();
		// The server asks for client 3.0.35, which the program takes as newer than itself.
		InsightCollectionData.serverProperties.setProperty("clientVersion", "3.0.35");
		startProgram(true, "guest", "guest", "Paintings");
		waitForText("File update complete.", 60);
		click("OK");
		waitFor(new Condition() {
			public boolean holds() {
				return exitStatus != null;
			}
		}, 30);
		// The program exits with status 0 after the download.
		assertEquals(0, exitStatus.intValue());
		byte[] served = Files.readAllBytes(new File(InsightSmartServer.getDataFolder(), "http/updates/insight.jar").toPath());
		// The download is byte for byte the jar the server holds.
		assertTrue(Arrays.equals(served, Files.readAllBytes(new File("new-insight.jar").toPath())));
		assertFalse(InsightConstants.main.getGroupWorkspace().getFrame().isShowing());

		FileOutputStream old = new FileOutputStream("insight.jar");
		old.write(new byte[] {1, 2, 3});
		old.close();
		// Cleared so that the wait below sees the updater's exit, not the earlier one.
		exitStatus = null;
		// the updater runs in a JVM of its own, where no Insight runs
		InsightConstants.main = null;
		Thread updater = new Thread(new Runnable() {
			public void run() {
				InsightJarUpdater.main(new String[0]);
			}
		});
		// A daemon, so an updater still blocked cannot keep the JVM alive.
		updater.setDaemon(true);
		updater.start();
		waitForText("The JAR file update is complete.", 30);
		click("OK");
		waitFor(new Condition() {
			public boolean holds() {
				return exitStatus != null;
			}
		}, 30);
		assertTrue(Arrays.equals(served, Files.readAllBytes(new File("insight.jar").toPath())));
		// The downloaded file is gone once it has been moved into place.
		assertFalse(new File("new-insight.jar").exists());
	}
}
