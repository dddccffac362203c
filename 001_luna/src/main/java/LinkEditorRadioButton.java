/*
 * Radio button version with the same setEnabled behaviour: the passive border's outer line is
 * white when enabled and DISABLED_COLOR gray when disabled.
 */
import java.awt.Color;

import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

class LinkEditorRadioButton extends RolloverRadioButton {
  final LinkEditorWindow owner;

  LinkEditorRadioButton(LinkEditorWindow owner,String text) {
    super(text);
    this.owner=owner;
  }
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Unregistering first means repeated enables never stack the button's own mouse listener.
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
