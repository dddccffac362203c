/*
 * Drives the thesaurus browser of the open Paintings group through the program's own objects on
 * the event thread, checking what each step shows. It expands the top term, searches by a used-for
 * name, clicks the match so the tree shows its path, lists the ancillary terms, then activates
 * terms to filter the group. The expected names and counts come from the data of the servers that
 * startAndOpen starts.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 10: the thesaurus Subjects of Paintings: its top term expanded, a term
 * found by a term it is used for, the path to it shown, its ancillary terms,
 * and choosing it (a term with its narrower ones) filters the group.
 */
public class Job10ThesaurusTest extends InsightTestSupport {

	/**
	 * Collects the names in the tree panel's component order; every child of the panel must be a
	 * HierarchyNode, or the cast fails.
	 */
	static Vector shownTerms(Hierarchy tree) {
		Vector names = new Vector();
		Component[] nodes = tree.treePanel.getComponents();
		for (int i = 0; i < nodes.length; i++)
			names.addElement(((HierarchyNode) nodes[i]).getNodeName());
		return names;
	}

	/**
	 * Runs the step on the event thread and returns only after it finishes, so the asserts that
	 * follow see its result.
	 */
	static void onScreen(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void browseAndChoose() throws Exception {
		final GroupWorkspace gw = startAndOpen("guest", "Paintings");
		Job5ThumbnailsTest.shown();
		Job5ThumbnailsTest.act("search-by-hierarchy-0");
		final Hierarchy tree = gw.hierarchy;
		final HierarchyNode top = (HierarchyNode) tree.rootNodes.firstElement();
		onScreen(new Runnable() {
			public void run() {
				top.expandButton.doClick();
			}
		});
		// The top term's own name comes first, then its narrower terms in panel order.
		assertEquals("[Subjects, Landscapes, Portraits, Still lifes, Religious scenes]", shownTerms(tree).toString());

		onScreen(new Runnable() {
			public void run() {
				gw.termSearchPanel.termSearchTextField.setText("marines");
				// Sends the search command straight to the panel's action handler, as its button
				// would.
				gw.termSearchPanel.actionPerformed(new ActionEvent(gw.termSearchPanel, 0, "process-term-search"));
			}
		});
		assertEquals("Seascapes", gw.termSearchPanel.matchingTermsList.getModel().getElementAt(0).toString());
		onScreen(new Runnable() {
			public void run() {
				gw.termSearchPanel.matchingTermsList.setSelectedIndex(0);
				Point p = gw.termSearchPanel.matchingTermsList.indexToLocation(0);
				// The click lands 2 pixels inside the first row's corner, so the list maps it back
				// to index 0.
				gw.termSearchPanel.matchingTermsList.dispatchEvent(new MouseEvent(gw.termSearchPanel.matchingTermsList,
					MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, p.x + 2, p.y + 2, 1, false));
			}
		});
		assertEquals("Seascapes", tree.getSelectedNode().getNodeName());
		// After the click, only the path from the top term down to Seascapes is shown.
		assertEquals("[Subjects, Landscapes, Seascapes]", shownTerms(tree).toString());

		onScreen(new Runnable() {
			public void run() {
				for (Enumeration e = gw.ancillarySearchPanel.searchButtonGroup.getElements(); e.hasMoreElements();) {
					AbstractButton b = (AbstractButton) e.nextElement();
					// Only the button whose action command is UF is clicked; the other buttons in
					// the group are left as they are.
					if (b.getActionCommand().equals("UF"))
						b.doClick();
				}
			}
		});
		assertEquals("Marines", gw.ancillarySearchPanel.resultsList.getModel().getElementAt(0));
		assertEquals("Marine paintings", gw.ancillarySearchPanel.resultsList.getModel().getElementAt(1));

		onScreen(new Runnable() {
			public void run() {
				// Activating the selected node, Seascapes, filters the group to its images.
				tree.nodeActivated(tree.getSelectedNode());
			}
		});
		GroupWindow w = Job5ThumbnailsTest.shown();
		assertEquals("[Monet, Claude, Turner, Joseph Mallord William]", Job5ThumbnailsTest.labels(w).toString());

		// Landscapes holds Cityscapes, Night scenes and Seascapes
		Job5ThumbnailsTest.act("search-by-hierarchy-0");
		onScreen(new Runnable() {
			public void run() {
				tree.nodeActivated(top.getChild(2));
			}
		});
		// The count is the total of the group after this filter.
		assertEquals(8, Job5ThumbnailsTest.shown().getTotalElements());
	}
}
