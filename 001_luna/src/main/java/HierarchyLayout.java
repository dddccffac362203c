import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

/**
 * Provides the layout manager for use with the Ontology tree.
 *
 */
class HierarchyLayout extends FlowLayout {

    // Tree characteristics
    protected int indention = 0;
    protected int verticalSpacing = 0;

    /**
     * Determines the minimum size of the specified Container from the
     * preferred sizes and depths of its tree nodes.
     *
     * @param c The target container.
     * @return The minimum area needed to display the tree with the current
     * layout manager.
     */
    public Dimension minimumLayoutSize(Container c) {

        Component[] comps = c.getComponents();
        int width = 0;
        int height = 0;

        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof HierarchyNode) {
                HierarchyNode theComp = (HierarchyNode) comps[i];
                // Each node is indented by its depth times the indent, so the widest row decides
                // the width; for example, depth 3 with an indent of 10 and a preferred width of 80
                // needs 110.
                int depth = theComp.getDepth() * indention;
                int nextWidth = depth + theComp.getPreferredSize().width;
                if (nextWidth > width) {
                    width = nextWidth;
                }
                height += theComp.getPreferredSize().height + verticalSpacing;
            }
        }

        // Removes the spacing added after the last node. With no tree nodes at all, this leaves a
        // height equal to minus the spacing.
        height -= verticalSpacing;

        return (new Dimension(width, height));

    }

    /**
     * Constructs a new HierarchyLayout with defined horizontal and vertical
     * spacing to support tree characteristics.
     *
     * @param indention Left indent for branches.
     * @param verticalSpacing Vertical distance between nodes.
     */
    public HierarchyLayout(int indention, int verticalSpacing) {

        this.indention = indention;
        this.verticalSpacing = verticalSpacing;

    }

    /**
     * Dump a debug string with a standard prefix.
     *
     * @param s the string to use.
     */
    public static void debugOut(String s) {
        debugOut(s, 2);
    }

    /**
     * Dump a debug string with a standard prefix.
     *
     * @param s the string to use.
     * @param debugLevel the debug level to clearance is needed to print.
     */
    public static void debugOut(String s, int debugLevel) {
        Debug.debugOut("HierarchyLayout: " + s, debugLevel);
    }

    /**
     * Determines the preferred size of the specified Container . Defers to
     * minimumLayoutSize.
     *
     * @param c The target container.
     * @return The preferred area needed to display the tree with the current
     * layout manager.
     */
    public Dimension preferredLayoutSize(Container c) {

        // Preferred and minimum sizes are the same, so the tree is never stretched or squeezed by
        // this layout.
        return minimumLayoutSize(c);

    }

    /**
     * Positions the tree nodes one below the other, indented by depth, and
     * resizes the container to fit them.  Other components are hidden.
     *
     * @param c The target container.
     */
    public void layoutContainer(Container c) {

        Component[] comps = c.getComponents();
        int width = 0;
        int height = 0;
        int y = 0;

        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof HierarchyNode) {
                HierarchyNode theComp = (HierarchyNode) comps[i];
                int depth = theComp.getDepth() * indention;
                theComp.setBounds(depth, y,
                        theComp.getPreferredSize().width,
                        theComp.getPreferredSize().height);
                y += theComp.getPreferredSize().height + verticalSpacing;

                int nextWidth = depth + theComp.getPreferredSize().width;
                if (nextWidth > width) {
                    width = nextWidth;
                }
                height += theComp.getPreferredSize().height + verticalSpacing;
            } else {
                // Anything that is not a tree node is shrunk to zero size instead of being
                // positioned, so it takes up no room in the tree.
                debugOut("Invalid component found at index: " + i + ".");
                comps[i].setBounds(0, 0, 0, 0);
            }
        }

        // The container resizes itself to fit the tree, subtracting the trailing gap after the
        // last node, so the result matches minimumLayoutSize for the same nodes.
        c.setSize(width, height - verticalSpacing);

    }

}
