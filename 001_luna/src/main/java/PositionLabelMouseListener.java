/*
 * Toggles the remote's position entry field when either the remote's position label or the entry
 * field itself is clicked, so one click shows the field and another hides it.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PositionLabelMouseListener extends MouseAdapter {
	final PresentationRemoteControl remote;

	public void mouseClicked(MouseEvent e) {
		if (e.getSource() == remote.currentPositionLabel) {
			remote.enablePositionEntry(!remote.positionEntryFieldEnabled);
		}
		else if (e.getSource() == remote.positionEntryField) {
			remote.enablePositionEntry(!remote.positionEntryFieldEnabled);
		}
	}

	PositionLabelMouseListener(PresentationRemoteControl outerClass) {
		super();
		remote = outerClass;
	}
}
