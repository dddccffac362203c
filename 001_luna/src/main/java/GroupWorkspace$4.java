/*
 * Hover listener for the workspace's orButton: entering sets its text to TEXT_COLOR and leaving
 * sets RULE_COLOR, each followed by a repaint and an immediate repaint of the application.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GroupWorkspace$4 extends MouseAdapter {

	final GroupWorkspace groupWorkspace;

	GroupWorkspace$4(GroupWorkspace groupworkspace)
	{
		groupWorkspace = groupworkspace;
	}

	public void mouseEntered(MouseEvent paramEvent)
	{
		groupWorkspace.orButton.setForeground(CollectionConfiguration.TEXT_COLOR);
		groupWorkspace.orButton.repaint();
		Insight.repaintImmediately();
	}

	public void mouseExited(MouseEvent paramEvent)
	{
		groupWorkspace.orButton.setForeground(CollectionConfiguration.RULE_COLOR);
		groupWorkspace.orButton.repaint();
		Insight.repaintImmediately();
	}
}
