import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 20, without the privilege: the visitor's session profile does not grant object editing in
 * Photographs (whose server allows it), so the edit menu offers no "edit data" and the command
 * opens no editor; nothing is asked of the server's records.
 */
public class Job20EditPermissionTest extends InsightTestSupport {

	@Test
	public void visitorMayNotEdit() throws Exception {
		GroupWorkspace gw = startAndOpen("visitor", "Photographs");
		GroupWindow w = Job5ThumbnailsTest.shown();
		Job6SelectSortTest.click((GroupThumbnail) w.gv.getImagesInGroup().firstElement());
		// The server allows editing, so only the missing session privilege can hide the entry.
		assertTrue(InsightConstants.main.serverSupportsObjectEditing());
		assertFalse(CollectionConfiguration.OBJECT_EDITOR_PRIV);

		Job5ThumbnailsTest.act("edit-menu");
		assertFalse(gw.editObjects.isVisible());
		// The command is issued anyway and must open no editor.
		Job5ThumbnailsTest.act("edit-objects");
		assertNull(gw.editorWindow);
	}
}
