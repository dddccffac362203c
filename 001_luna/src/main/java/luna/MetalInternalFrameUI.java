package luna;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The internal frame UI of the program's viewers: the frame border only, with no title pane. The
 * viewers move themselves and size their frames as the content plus the border. Based on the Basic
 * UI, which works without a north pane; the Metal one uses its title pane whenever a frame's
 * palette or frame type property changes.
 */
public class MetalInternalFrameUI extends BasicInternalFrameUI
{
	public MetalInternalFrameUI(JInternalFrame frame)
	{
		super(frame);
	}

	public static ComponentUI createUI(JComponent c)
	{
		// Only for JInternalFrame components; any other component fails the cast.
		return new MetalInternalFrameUI((JInternalFrame) c);
	}

	/**
	 * Null leaves the frame with no title pane, so it has no title bar to drag, iconify or close
	 * it from.
	 */
	protected JComponent createNorthPane(JInternalFrame w)
	{
		return null;
	}
}
