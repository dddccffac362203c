import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A row of parent names shown as buttons, laid out left to right with no gaps and no background.
 */
class AddressRibbon extends JPanel {
    protected String[] parents;

    /**
     * A default address ribbon.
     */
    public AddressRibbon() {
        setLayout(new FlowLayout(FlowLayout.LEFT,
                0,
                0));

        setBorder(new EmptyBorder(0,
                0,
                0,
                0));

        setOpaque(false);
    }

    /**
     * Sets the parents in the AddressRibbon.
     * @param strArray The String array to use.
     */
    public void setParents(String[] strArray) {
        // The array is kept as given, not copied, and the row is rebuilt at once. A null array
        // makes the rebuild fail.
        parents = strArray;

        refreshAppearance();
    }

    /**
     * Gets the parents in the AddressRibbon.
     * @return The current String array.
     */
    public String[] getParents() {
        return parents;
    }

    /**
     * Rebuilds the AddressRibbon: one button per parent, joined by separator labels.
     */
    protected void refreshAppearance() {
        // Now use the parents variable to make sure that the correct number of
        // my buttons exist.
        int count = parents.length;
        int i;
        JLabel joinLabel;
        RolloverButton newButton;

        // Remove all components & then add all again...

        removeAll();

        for (i = 0; i < count; i++) {
            // Add label...
            if (i > 0) {
                joinLabel = new JLabel("  :  ");
                joinLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
                joinLabel.setOpaque(false);
                add(joinLabel);
            }

            // Add button...
            newButton = new RolloverButton(new ValueString(parents[i]));
            add(newButton);
        }

        revalidate();
        repaint();
    } // ...refreshAppearance()...
}// ...AddressRibbon.java...
