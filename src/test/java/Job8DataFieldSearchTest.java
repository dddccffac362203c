import static org.junit.Assert.*;

import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 8: searches of Photographs (110 records) by data field with each relation,
 * "list all" values, fuzzy dates, AND and OR, narrow and broaden, and a
 * hierarchical field with and without its narrower terms; an empty value field
 * offers no search.
 */
public class Job8DataFieldSearchTest extends InsightTestSupport {

	/**
	 * Each search: its steps separated by "|", then the number of records found.
	 * "@Field" picks a field, "'text" types a value, "~text" a fuzzy date,
	 * "#value" picks a listed value, "+button" clicks a button, others are commands.
	 */
	static final String[][] SEARCHES = {
		{"@Artist|search-field-contains|'TALBOT|search-and|@Title|search-field-contains|'door|search-now", "1"},
		{"@Artist|search-field-begins|'l|search-or|@Artist|search-field-ends|'Louis|search-now", "3"},
		{"@Artist|search-field-doesnotcontain|'adams|search-and|@Date|search-field-greater|'1930|search-now", "1"},
		{"@Date|search-field-less|'1845|search-now", "3"},
		{"@Medium|search-field-notequals|process-data-fields-speed-search|#Albumen print"
			+ "|process-unique-list-selection-values|search-now", "6"},
		{"@Date|search-field-greater|'1850|search-and|@Medium|search-field-equals|process-data-fields-speed-search"
			+ "|#Film|#Salted paper print|process-unique-list-selection-values|search-now", "1"},
		{"@Date|search-field-fuzzy-date|~1930s|process-data-fields-search-fuzzy-date|search-or|@Date"
			+ "|search-field-fuzzy-date|~around 1840|process-data-fields-search-fuzzy-date|search-now", "4"},
		{"@Artist|search-field-contains|'talbot|search-now|+new search|search-narrow|@Title|search-field-contains|'hay"
			+ "|search-now|+new search|search-broaden|@Artist|search-field-contains|'adams|search-now", "2"},
	};

	/**
	 * Set by the test before any call to run.
	 */
	GroupWorkspace gw;

	/**
	 * Each search starts again from the data field search. The window of the last command step is
	 * returned.
	 */
	GroupWindow run(String steps) throws Exception {
		GroupWindow w = Job5ThumbnailsTest.act("search-by-data-fields");
		StringTokenizer st = new StringTokenizer(steps, "|");
		while (st.hasMoreTokens()) {
			final String step = st.nextToken();
			if (step.startsWith("@")) {
				// The field is found by display name, and its index forms the command. An unknown
				// name runs nothing.
				for (int i = 0; i < gw.fieldMappings.length; i++)
					if (gw.fieldMappings[i].fieldDisplayName.equals(step.substring(1)))
						w = Job5ThumbnailsTest.act("data-field-selected-" + i);
			} else if (step.startsWith("#")) {
				// Waits until the value list is showing and holds more than one entry before
				// picking.
				waitFor(new Condition() {
					public boolean holds() {
						return gw.searchUniqueList != null && gw.searchUniqueList.isShowing()
							&& gw.searchUniqueList.getModel().getSize() > 1;
					}
				}, 30);
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						// Adds to the selection, so that several "#" steps pick several values.
						for (int i = 0; i < gw.searchUniqueList.getModel().getSize(); i++)
							if (gw.searchUniqueList.getModel().getElementAt(i).toString().equals(step.substring(1)))
								gw.searchUniqueList.addSelectionInterval(i, i);
					}
				});
			} else if (step.startsWith("'") || step.startsWith("~")) {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						(step.startsWith("'") ? gw.searchTextField : gw.fuzzyDateTextField).setText(step.substring(1));
					}
				});
			} else if (step.startsWith("+")) {
				click(step.substring(1));
			} else {
				w = Job5ThumbnailsTest.act(step);
			}
		}
		return w;
	}

	@Test
	public void relationsJoinsAndTerms() throws Exception {
		gw = startAndOpen("guest", "Photographs");
		Job5ThumbnailsTest.shown();
		// The steps are the failure message, so a failing search names itself.
		for (int i = 0; i < SEARCHES.length; i++)
			assertEquals(SEARCHES[i][0], Integer.parseInt(SEARCHES[i][1]), run(SEARCHES[i][0]).getTotalElements());

		// Subject "Cityscapes", with its narrower terms (Streets, Shop fronts) and without
		run("@Subject|search-field-hierarchy-fm");
		// If no child of the first root node is "Cityscapes", node stays null and the calls below
		// throw.
		HierarchyNode top = (HierarchyNode) gw.hierarchy.rootNodes.firstElement();
		HierarchyNode city = null;
		for (int i = 0; i < top.getChildren().size(); i++)
			if (((HierarchyNode) top.getChildren().elementAt(i)).getNodeName().equals("Cityscapes"))
				city = (HierarchyNode) top.getChildren().elementAt(i);
		final HierarchyNode node = city;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				node.tree.setSelectedNode(node);
				node.tree.nodeActivated(node);
			}
		});
		// Adding narrower terms cannot find fewer records, so this 74 against the 9 below is the
		// search with them.
		assertEquals(74, Job5ThumbnailsTest.act("search-now").getTotalElements());
		run("@Subject|search-field-hierarchy-fm");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				node.tree.setSelectedNode(node);
				// The child search button, pressed before activating the node, leaves the narrower
				// terms out.
				node.childSearchButton.doClick();
				node.tree.nodeActivated(node);
			}
		});
		assertEquals(9, Job5ThumbnailsTest.act("search-now").getTotalElements());

		// With no value typed, the search-now button is not offered.
		run("@Title|search-field-contains");
		assertFalse(gw.searchNowButton.isVisible());
	}
}
