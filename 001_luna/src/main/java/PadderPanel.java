import java.awt.Component;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Sets the component inside the panel to its preferred size and offsets it by
 * the specified amounts.
 */

class PadderPanel extends JPanel {
  protected int
      horizontalPadding = 0,
      verticalPadding = 0;

  public PadderPanel(int horizontalPadding, int verticalPadding) {
    this.horizontalPadding = horizontalPadding;
    this.verticalPadding = verticalPadding;
  }

  public void doLayout() {
    int
        i;
    Component
        c;
    Insets
        ins;

    // Every child is placed at the same padded corner at its preferred size, so children overlap
    // rather than tile.
    for (i = 0; i < getComponentCount(); i++) {
      c = getComponent(i);
      c.setSize(c.getPreferredSize());

      ins = getInsets();

      c.setLocation(ins.left + horizontalPadding, ins.top + verticalPadding);
    }

  }

}
