import static org.junit.Assert.*;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 2: two collections picked at once open together in the main window.
 */
public class Job2TwoCollectionsTest extends InsightTestSupport {

	@Test
	public void twoCollectionsOpenTogether() throws Exception {
		startProgram(true, "guest", "guest", null);
		final CollectionSelectionPanel panel =
			(CollectionSelectionPanel) waitForComponent(CollectionSelectionPanel.class, null, 60);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.collectionList.setSelectionInterval(0, 1);
			}
		});
		click("select");
		waitFor(new Condition() {
			public boolean holds() {
				return InsightConstants.main.getGroupWorkspace().getFrame().isShowing();
			}
		}, 60);
		assertEquals(2, CollectionConfiguration.SELECTED_COLLECTIONS.size());
	}
}
