/*
 * A mouse listener for a RemoteControl that toggles its position entry mode when either the
 * current-position label or the position entry field is clicked; clicks on any other source are
 * ignored.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RemoteControl$1 extends MouseAdapter {
  
  public void mouseClicked(MouseEvent evt) {
    if(evt.getSource() == this.remoteControl.currentPositionLabel)
      this.remoteControl.enablePositionEntry(!this.remoteControl.positionEntryFieldEnabled);
    else if(evt.getSource() == this.remoteControl.positionEntryField)
      this.remoteControl.enablePositionEntry(!this.remoteControl.positionEntryFieldEnabled);
  }
  
  RemoteControl$1(RemoteControl object) {
    this.remoteControl = object;
  }
  
  final RemoteControl remoteControl;
}
