/*
 * Link editor button whose text comes from resource bundle strings. setEnabled swaps the inherited
 * passiveBorder between a white and a DISABLED_COLOR outer line, each around 2-pixel black side
 * bands.
 */
import java.awt.Color;

import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

class LinkEditorBundleButton extends RolloverButton {
  final LinkEditorWindow owner;

  LinkEditorBundleButton(LinkEditorWindow owner,
                         ResourceBundleString[] rbsArray) {
    super(rbsArray);
    this.owner = owner;
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Removing first keeps the button's own mouse listener registered at most once, and only while
    // enabled.
    removeMouseListener(this);
    if (enabled) {
      addMouseListener(this);
      passiveBorder = new CompoundBorder(new MatteBorder(1, 1, 1, 1, Color.white),
                                         new MatteBorder(0, 2, 0, 2, Color.black));
      setPassive();
    }
    else {
      passiveBorder = new CompoundBorder(new MatteBorder(1, 1, 1, 1,
          LinkEditorWindow.DISABLED_COLOR), new MatteBorder(0, 2, 0, 2,
          Color.black));
      setPassive();
    }
    repaint();
  }
}
