import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 29: the insight:// URL of an item, made by HotSpotUrl from a thumbnail's
 * data, names the same item when it is read back.
 */
public class Job29InsightUrlTest {

	@Test
	public void urlMadeFromThumbnailParsesBack() {
		TrinityCollectionInfo tci = new TrinityCollectionInfo(1, "guest", "1", "2", 0,
			"Photographs", "localhost", 2845, "Staff", "STAFF", 1);
		Thumbnail thumb = new ImageLinkThumbnail(17, 4711L, tci, new String[0], 2);

		String url = new HotSpotUrl(thumb).toString();
		assertTrue(url.startsWith(HotSpotUrl.INSIGHT_URL_PREFIX));

		HotSpotUrl back = new HotSpotUrl(url);
		assertEquals("1", back.getInstitutionID());
		assertEquals("2", back.getCollectionID());
		assertEquals(17, back.getObjectID());
		assertEquals(4711L, back.getImageID());
		assertEquals(2, back.getMediaType());
		assertEquals(CollectionConfiguration.DEFAULT_VIEW_RESOLUTION, back.getResolution());
	}
}
