import static org.junit.Assert.*;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JButton;

import org.junit.Test;

/**
 * Job 2: a session group with no free seat gives the program's message; with
 * the seat free again the collection opens: the main window with its menu
 * buttons and the collection's background.
 */
public class Job2OpenCollectionTest extends InsightTestSupport {

	@Test
	public void noFreeSeatThenTheCollectionOpens() throws Exception {
		StandInServers.startServers();
		// Someone else holds the Lab session group's only seat.
		Vector lab = new InsightUserClient("localhost").getAvailableCollections("lab", "lab");
		InsightSmartClient other = new InsightSmartClient(lab);
		// The other client holds the Lab group's only seat, so the program must be refused.
		assertEquals(1, other.startSessions().size());

		startProgram(false, "lab", "lab", "Paintings");
		waitForText("no available user connections", 60);
		// The main window stays hidden while the seat is taken.
		assertFalse(InsightConstants.main.getGroupWorkspace().getFrame().isShowing());

		// The seat is freed before OK is clicked, so the selection panel that follows can open the
		// collection.
		other.endSession();
		other.closeConnections();
		click("OK");
		final CollectionSelectionPanel panel =
			(CollectionSelectionPanel) waitForComponent(CollectionSelectionPanel.class, null, 30);
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.collectionList.setSelectedIndex(0);
			}
		});
		click("select");

		final GroupWorkspace gw = InsightConstants.main.getGroupWorkspace();
		waitFor(new Condition() {
			public boolean holds() {
				return gw.getFrame().isShowing();
			}
		}, 60);
		final Component exit = waitForComponent(JButton.class, "exit", 30);
		// This waits until the exit button is laid out inside the frame, which shows that the menu
		// buttons are placed.
		waitFor(new Condition() {
			public boolean holds() {
				return exit.getX() >= 0 && exit.getY() < gw.getFrame().getHeight();
			}
		}, 30);
		assertEquals(803, gw.bgImage.getIcon().getIconWidth());
		assertTrue(CollectionConfiguration.BG_URL.endsWith("/backgrounds/paintings.gif"));
	}
}
