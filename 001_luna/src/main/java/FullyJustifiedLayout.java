import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Flow layout that stretches the components of each row so that the row fills the container width;
 * all components get the height of the tallest one, and the last component can be right justified.
 */
class FullyJustifiedLayout extends FlowLayout {
    // hgap and vgap are private members of the parent class,
    // so we need to keep our own copies
    int hgap;
    /**
     * Used for all spacing here, because FlowLayout's own gaps stay at their defaults.
     */
    int vgap;
    // By default the last component is right justified
    protected boolean rightJustifyLastComponentInRow = true;

    private void moveComponents(Container target, int x, int y,
        int width, int height, int rowStart, int rowEnd, boolean ltr) {

        synchronized (target.getTreeLock()) {

            x += (ltr ? 0 : width);

            for(int i = rowStart ; i < rowEnd; i++) {
                Component m = target.getComponent(i);
                m.setLocation(x,y + (height -
                                         (m instanceof JComponent ? ((JComponent) m).getHeight() : m.getSize().height))/2);
                x += m.getSize().width + hgap;
            }
        }
    }


    /**
     * Get the minimum layout size
     *
     * @return  Dimension
     */
    public Dimension minimumLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();

            // Layout width is the container's current width minus insets, so a container of width
            // 0 gives a width and height of 0 or less.
            int maxwidth = target.getSize().width - (insets.left + insets.right);
            int nmembers = target.getComponentCount();
            int gdx = 0;

            Component lastComponent = null;
            int widestComponentWidth = 0;
            int tallestComponentHeight = 0;

            // get the widest width and the tallest height; every component but the last
            // gets 10 pixels of extra width
            for (int i = 0 ; i < nmembers ; i++) {
                Component m = target.getComponent(i);
                // The last component keeps its preferred width, while the others get 10 pixels of
                // padding.
                if (i == nmembers - 1) {
                    lastComponent = m;
                }
                Dimension d = m.getPreferredSize();
                if (i == nmembers - 1) {
                    m.setSize(d.width, d.height);
                } else {
                    m.setSize(d.width + 10, d.height);
                }

                if (d.width > widestComponentWidth) {
                    widestComponentWidth = d.width;
                }

                if (d.height > tallestComponentHeight) {
                    tallestComponentHeight = d.height;
                }
            }

            for (int i = 0 ; i < nmembers ; i++) {
                Component m = target.getComponent(i);
                int existingWidth = m.getSize().width;
                // Equal heights make every row tallestComponentHeight tall.
                m.setSize(new Dimension(existingWidth, tallestComponentHeight));
            }

            Component m = null;

            Vector components = new Vector();
            Vector rows = new Vector();

            for (int i = 0 ; i < nmembers ; i++) {
                m = target.getComponent(i);

                // Start a new row if we have no components for the current row or if we can't fit this one in
                if (components == null) {
                    components = new Vector();
                }

                // No need for recursion; just probe till we hit maximum allowed ...
                if ((gdx + m.getSize().width) <= maxwidth) {
                    // Just keep going; we'll adjust x, y at the back end
                    gdx += m.getSize().width + hgap;

                    components.addElement(m);
                    if(i == nmembers - 1)
                        rows.addElement(components); // Last component; end of the row!

                } else {
                    // End of the row
                    gdx = m.getSize().width + hgap;
                    // When the first component is already too wide, an empty row is recorded
                    // first; it still adds to the computed height.
                    rows.addElement(components);
                    components = new Vector();
                    components.addElement(m);
                    if(i == nmembers - 1)
                        rows.addElement(components);
                }
            }

            int layoutWidth = maxwidth + insets.left + insets.right;
            // Example: 3 rows, height 20 and vgap 5 give 75, plus the top and bottom insets.
            int layoutHeight = insets.top + insets.bottom + rows.size() * tallestComponentHeight + rows.size() * vgap;
            return new Dimension(layoutWidth, layoutHeight);
        }
    }


    /**
     * Set to false if you intend to justify the last component like the rest. Default
     * is true
     *
     * @param   rightJustifyLastComponentInRow       boolean
     */
    public void setRightJustifyLastComponentInRow(boolean rightJustifyLastComponentInRow) {
        this.rightJustifyLastComponentInRow = rightJustifyLastComponentInRow;
    }


    /**
     * Constructor
     */
    public FullyJustifiedLayout() {
        // Default gaps are 5 horizontally and 5 vertically.
        this(5, 5);
    }

    /**
     * Constructor
     *
     * @param   hgap        int
     * @param   vgap        int
     */
    public FullyJustifiedLayout(int hgap, int vgap) {
        super(FlowLayout.CENTER);
        this.hgap = hgap;
        this.vgap = vgap;
    }

    /**
     * Get preferred layout size
     *
     * @return  Dimension
     */
    public Dimension preferredLayoutSize(Container target) {
        return minimumLayoutSize(target);
    }

    /**
     * Make layout.
     */
    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            // Hidden containers are skipped, so sizes are left from the last layout.
            if( target.isVisible() ) {

                Insets insets = target.getInsets();

                int maxwidth = target.getSize().width - (insets.left + insets.right);
                int nmembers = target.getComponentCount();
                int x = 0, y = insets.top + vgap;
                int gdx = 0;

                // in order to guarantee the last component is in the same x
                // position as that of the other ones
                Component lastComponent = null;
                int widestComponentWidth = 0;
                int tallestComponentHeight = 0;

                // get the widest width and the tallest height; every component but the last
                // gets 10 pixels of extra width
                for (int i = 0 ; i < nmembers ; i++) {
                    Component m = target.getComponent(i);
                    if (i == nmembers - 1) {
                        lastComponent = m;
                    }
                    Dimension d = m.getPreferredSize();
                    if (i == nmembers - 1) {
                        m.setSize(d.width, d.height);
                    } else {
                        m.setSize(d.width + 10, d.height);
                    }

                    if (d.width > widestComponentWidth) {
                        widestComponentWidth = d.width;
                    }

                    if (d.height > tallestComponentHeight) {
                        tallestComponentHeight = d.height;
                    }
                }

                for (int i = 0 ; i < nmembers ; i++) {
                    Component m = target.getComponent(i);
                    int existingWidth = m.getSize().width;
                    m.setSize(new Dimension(existingWidth, tallestComponentHeight));
                }

                Component m = null;

                Vector components = new Vector();
                Vector rows = new Vector();

                for (int i = 0 ; i < nmembers ; i++) {
                    m = target.getComponent(i);

                    // Start a new row if we have no components for the current row or if we can't fit this one in
                    if (components == null) {
                        components = new Vector();
                    }

                    // No need for recursion; just probe till we hit maximum allowed ...
                    if ((gdx + m.getSize().width) <= maxwidth) {
                        // Just keep going; we'll adjust x, y at the back end
                        gdx += m.getSize().width + hgap;

                        components.addElement(m);
                        if(i == nmembers - 1)
                            rows.addElement(components); // Last component; end of the row!

                    } else {
                        // End of the row
                        gdx = m.getSize().width + hgap;
                        rows.addElement(components);
                        components = new Vector();
                        components.addElement(m);
                        if(i == nmembers - 1)
                            rows.addElement(components);
                    }
                }

                for (int i = 0 ; i < rows.size() ; i++) {
                    Vector v = (Vector) rows.elementAt(i);

                    if ((v == null) || (v.size() <= 0)) {
                        continue;
                    }

                    int width = maxwidth;

                    int sizePerComponent;

                    // Only the last row is reserved for lastComponent, since that is the only row
                    // it can be in.
                    if (rightJustifyLastComponentInRow && (i == rows.size() - 1) && v.size() > 1) {
                        // The last component keeps its own width plus a gap, and the rest split
                        // what remains. Example: width 300, last component 60, hgap 5, 3
                        // components give (300-65)/2 = 117.
                        sizePerComponent = (width - (lastComponent.getSize().width + this.hgap)) / (v.size() - 1);
                    } else {
                        // Example: width 300, 3 components, hgap 5 give (300-10)/3 = 96.
                        sizePerComponent = (width - ((v.size() - 1) * this.hgap)) / v.size();
                    }

                    // there may have been components that were clipped off to the right so they could keep
                    // their minimum preferred size; make sure we add their original widths to our
                    // computed sizePerComponent dimension, so the rest get the same size as those "too large"
                    // components
                    for (int j = 0 ; j < v.size() ; j++) {
                        Component compFirst = (Component) v.elementAt(j);

                        // Components wider than the share keep their width; the excess is taken
                        // from the width the others split.
                        if (compFirst.getSize().width > sizePerComponent) {
                            // TODO: this will never be exactly right unless gives unused extra space out
                            width -= (compFirst.getSize().width - sizePerComponent);
                        }
                    }


                    if (rightJustifyLastComponentInRow && (i == rows.size() - 1) && v.size() > 1) {
                        sizePerComponent = (width - (lastComponent.getSize().width + this.hgap)) / (v.size() - 1);
                    } else {
                        sizePerComponent = (width - ((v.size() - 1) * this.hgap)) / v.size();
                    }

                    for (int j = 0 ; j < v.size() ; j++) {
                        Component comp = (Component) v.elementAt(j);

                        if (comp.getSize().width < sizePerComponent) {
                            if (comp == lastComponent) {
                                // the last component keeps its own size
                                continue;
                            }
                            // Only components narrower than the share are widened; none are
                            // shrunk.
                            comp.setSize(sizePerComponent,
                                comp instanceof JComponent ? ((JComponent) comp).getHeight() : comp.getSize().height);
                        }
                    }
                }

                // have to recompute all the x's since the widths got spread out
                x = insets.left ;

                for (int i = 0 ; i < rows.size() ; i++) {
                    Vector vrow = (Vector) rows.elementAt(i);

                    for (int j = 0 ; j < vrow.size() ; j++) {
                        Component compTemp = (Component) vrow.elementAt(j);

                        if (rightJustifyLastComponentInRow && (compTemp == lastComponent)) {
                            // Pins lastComponent flush against the right edge, ignoring the x the
                            // previous components reached.
                            x = insets.left + maxwidth - compTemp.getSize().width;
                        }

                        // x starts at insets.left, so a left inset is applied to positions.
                        compTemp.setLocation(x, y);
                        x += compTemp.getSize().width + this.hgap;
                    }

                    x = insets.left;
                    y += tallestComponentHeight + vgap;
                }
            }
        }
    }
}
