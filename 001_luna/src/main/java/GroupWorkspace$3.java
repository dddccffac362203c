/*
 * Hover listener for the workspace's andButton: its text turns TEXT_COLOR on mouse entry and
 * RULE_COLOR on exit, and each change is repainted at once.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GroupWorkspace$3 extends MouseAdapter {

	final GroupWorkspace groupWorkspace;

	GroupWorkspace$3(GroupWorkspace groupworkspace)
	{
		groupWorkspace = groupworkspace;
	}

	public void mouseEntered(MouseEvent paramEvent)
	{
		groupWorkspace.andButton.setForeground(CollectionConfiguration.TEXT_COLOR);
		groupWorkspace.andButton.repaint();
		// The repaint is forced immediately rather than left queued.
		Insight.repaintImmediately();
	}

	public void mouseExited(MouseEvent paramEvent)
	{
		groupWorkspace.andButton.setForeground(CollectionConfiguration.RULE_COLOR);
		groupWorkspace.andButton.repaint();
		Insight.repaintImmediately();
	}
}
