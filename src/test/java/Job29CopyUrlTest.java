import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 29: Ctrl-L in the image workspace copies the insight:// URL of the front item to the
 * clipboard, with a confirmation; the URL names the item, its resolution and its window.
 */
public class Job29CopyUrlTest extends InsightTestSupport {

	@Test
	public void ctrlLCopiesTheFrontItemsUrl() throws Exception {
		startAndOpen("guest", "Paintings");
		// Another item is opened first, so the URL must name the front one, image 101.
		Job16OpenImageTest.open(8);
		final ImageViewer front = Job16OpenImageTest.open(1);
		// Z then a click zooms the front viewer to resolution 3, the value the URL must carry.
		type(KeyEvent.VK_Z, 0);
		Job17ZoomPanTest.click(front, 150, 150);
		Job17ZoomPanTest.shows(front, 3);

		type(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK);
		waitForText("copied to the clipboard", 30);
		String url = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		click("OK");

		assertTrue(url.startsWith(HotSpotUrl.INSIGHT_URL_PREFIX));
		// Parsing the copied URL back checks each of its parts.
		HotSpotUrl back = new HotSpotUrl(url);
		assertEquals("1", back.getInstitutionID());
		assertEquals("1", back.getCollectionID());
		assertEquals(1, back.getObjectID());
		assertEquals(101L, back.getImageID());
		assertEquals(1, back.getMediaType());
		assertEquals(3, back.getResolution());
		assertTrue(back.hasMediaViewerPositionInfo());
	}
}
