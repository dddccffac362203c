import static org.junit.Assert.*;

import java.net.ServerSocket;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 2: two collections picked at once, one of whose servers does not answer:
 * the program names it and, told to open the available one, opens that alone.
 */
public class Job2TwoCollectionsTest extends InsightTestSupport {

	@Test
	public void aServerDownTheAvailableCollectionOpens() throws Exception {
		StandInServers.startServers();
		// Photographs is served on a port of its own (settings.properties): its server stops
		for (int i = 0; i < InsightSmartServer.serverSockets.size(); i++) {
			ServerSocket s = (ServerSocket) InsightSmartServer.serverSockets.elementAt(i);
			if (s.getLocalPort() == 2846)
				s.close();
		}
		startProgram(false, "guest", "guest", null);
		final CollectionSelectionPanel panel =
			(CollectionSelectionPanel) waitForComponent(CollectionSelectionPanel.class, null, 60);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Both collections are selected at once.
				panel.collectionList.setSelectionInterval(0, 1);
			}
		});
		click("select");
		// The message names the collection whose server did not answer.
		waitForText("Photographs", 60);
		waitForText("Open the available collection", 5);
		click("yes");
		waitFor(new Condition() {
			public boolean holds() {
				return InsightConstants.main.getGroupWorkspace() != null
					&& InsightConstants.main.getGroupWorkspace().getFrame().isShowing();
			}
		}, 60);
		// Only Paintings was opened.
		assertEquals(1, CollectionConfiguration.SELECTED_COLLECTIONS.size());
		assertEquals("Paintings",
			((TrinityCollectionInfo) CollectionConfiguration.SELECTED_COLLECTIONS.firstElement()).getCollectionName());
	}
}
