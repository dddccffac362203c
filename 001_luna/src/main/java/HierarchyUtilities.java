/*
 * Runs hierarchy queries against the server for the first selected collection. Each query builds a
 * fresh smart client and runs one search only if its connections are good. An empty result becomes
 * null, and the connections are closed before returning. Callers therefore test only for null,
 * which stands for bad input, a failed connection or no results alike.
 */
import java.util.Vector;

/**
 * The HierarchyUtilities class extracts basic hierarchy utilities
 * that may be needed for both hierarchical and catalog collections.
 */

class HierarchyUtilities {

    /**
     * These short codes are the relationship values offered alongside their labels by the button
     * info below.
     */
    public static final String UCB_ALTERNATE_TERMS = "AT";
    public static final String UCB_USED_FOR = "UF";
    public static final String UCB_RELATED_TERMS = "RT";
    public static final String UCB_NONE = "NONE";

    /**
     * Returns null when either argument is null, when connections fail or when the server finds
     * nothing, so null never distinguishes failure from an empty answer.
     */
    public static Vector doAncillarySearch(HierarchyNode node, String rel) {
        Vector results = null;

        if (node != null && rel != null) {

            // Get the smart client and parse the output of the search.
            InsightSmartClient sc = new InsightSmartClient(
                                    (TrinityCollectionInfo)CollectionConfiguration.SELECTED_COLLECTIONS.firstElement());

            if (sc.areConnectionsGood()) {
                results = sc.doAncillarySearch(node.getNodeData(), rel);

                // Turning an empty Vector into null keeps the single null check in callers valid
                // for the no-results case.
                if (results != null && results.size() == 0) {
                    results = null;
                }
            }
            // Called whether or not the connections were good, so the client is closed on both
            // paths before returning.
            sc.closeConnections();
        }

        return(results);
    }

    public static Vector doTreePathSearch(HierarchyNode matchingTerm) {
        return(doTreePathSearch(matchingTerm.getNodeData()));
    }

    public static Vector doTreePathSearch(HierarchyNodeData matchingTerm) {
        Vector treePath = null;

        // With a null term no client is created and null comes back at once.
        if (matchingTerm != null) {

            // Get the smart client and parse the output of the search.
            InsightSmartClient sc = new InsightSmartClient(
                                    (TrinityCollectionInfo)CollectionConfiguration.SELECTED_COLLECTIONS.firstElement());

            if (sc.areConnectionsGood()) {
                treePath = sc.doTreePathSearch(matchingTerm);

                if (treePath != null && treePath.size() == 0) {
                    treePath = null;
                }
            }
            sc.closeConnections();
        }

        return(treePath);
    }

    /**
     * Each row holds a display label first and its relationship code second, in a fixed order
     * ending with the none entry.
     */
    public static String[][] getAncillarySearchButtonInfo() {
       return(new String[][] { {"alternate terms", UCB_ALTERNATE_TERMS},
                                  {"used for", UCB_USED_FOR},
                                  {"related terms", UCB_RELATED_TERMS},
                                  {"none", UCB_NONE} });
    }

    public static Vector doTermSearch(String hierName, String searchTerm) {
        Vector matchingTerms = null;

        // Both the hierarchy name and the search term must be non-null, or no query is sent and
        // null is returned.
        if (hierName != null && searchTerm != null) {

            // Get the smart client and parse the output of the search.
            InsightSmartClient sc = new InsightSmartClient(
                                    (TrinityCollectionInfo)CollectionConfiguration.SELECTED_COLLECTIONS.firstElement());

            if (sc.areConnectionsGood()) {
                matchingTerms = sc.doTermSearch(hierName, searchTerm);

                if (matchingTerms != null && matchingTerms.size() == 0) {
                    matchingTerms = null;
                }
            }
            sc.closeConnections();
        }

        return(matchingTerms);
    }

    /**
     * Fetches only the node's direct children; null means no node, no connection or no children.
     */
    public static Vector getNodeChildren(HierarchyNode node) {
        Vector children = null;

        if (node != null) {

            // Get the smart client and parse the output of the search.
            InsightSmartClient sc = new InsightSmartClient(
                                    (TrinityCollectionInfo)CollectionConfiguration.SELECTED_COLLECTIONS.firstElement());

            if (sc.areConnectionsGood()) {
                children = sc.doTreeChildSearch(node.getNodeData());

                if (children != null && children.size() == 0) {
                    children = null;
                }
            }
            sc.closeConnections();
        }

        return(children);
    }


}
// end class HierarchyUtilities
