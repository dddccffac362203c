/*
 * Window listener that exits the whole program through InsightConstants.main when the window is
 * being closed.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GroupWorkspace$5 extends WindowAdapter {

	final GroupWorkspace groupWorkspace;

	GroupWorkspace$5(GroupWorkspace groupworkspace)
	{
		groupWorkspace = groupworkspace;
	}

	public void windowClosing(WindowEvent paramWindowEvent)
	{
		InsightConstants.main.exitProgram();
	}
}
