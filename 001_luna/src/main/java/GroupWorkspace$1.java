/*
 * Mouse listener that calls the owning workspace's animateBGImage on every click.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GroupWorkspace$1 extends MouseAdapter {

	final GroupWorkspace groupWorkspace;

	public void mouseClicked(MouseEvent paramEvent)
	{
		groupWorkspace.animateBGImage();
	}

	GroupWorkspace$1(GroupWorkspace groupworkspace)
	{
		groupWorkspace = groupworkspace;
	}
}
