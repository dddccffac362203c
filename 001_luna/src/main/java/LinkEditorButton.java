/*
 * Plain-text version of the bundle button, with the same setEnabled border swap: a white or
 * DISABLED_COLOR outer line around black side bands.
 */
import java.awt.Color;

import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

class LinkEditorButton extends RolloverButton {
  final LinkEditorWindow owner;

  LinkEditorButton(LinkEditorWindow owner,ResourceBundleString text) {
    super(text);
    this.owner=owner;
  }
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Remove-then-add keeps a single self-registration, which is dropped while disabled.
    removeMouseListener(this);
    if(enabled) {
      addMouseListener(this);
      passiveBorder=new CompoundBorder(new MatteBorder(1,1,1,1,Color.white),new MatteBorder(0,2,0,2,Color.black));
      setPassive();
    }
    else {
      passiveBorder=new CompoundBorder(new MatteBorder(1,1,1,1,LinkEditorWindow.DISABLED_COLOR),new MatteBorder(0,2,0,2,Color.black));
      setPassive();
    }
    repaint();
  }
}
