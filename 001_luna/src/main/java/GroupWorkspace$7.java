/*
 * Rollover button that, whenever its bounds are set and it has an icon, installs a MetalButtonUI
 * and sets that UI's text-icon gap, computed from its text, icon, button font and the new width
 * minus 6.
 */
import java.awt.Font;

import javax.swing.ImageIcon;

import luna.MetalButtonUI;

class GroupWorkspace$7 extends RolloverButton {

	final GroupWorkspace groupWorkspace;

	public void setBounds(int x, int y, int width, int height)
	{
		if(super.getIcon() != null)
		{
			// A fresh MetalButtonUI is installed on every such call, so the later cast of getUI to
			// MetalButtonUI holds.
			setUI(new MetalButtonUI());
			int iconTextGap;
			if(InsightConstants.USE_RESOURCE_BUNDLE)
			{
				Font font = InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT);
				iconTextGap = groupWorkspace.determineIconTextGap(getText(),
				    (ImageIcon) getIcon(),
				    font,
				    width - 6);
			}
			else
			{
				iconTextGap = groupWorkspace.determineIconTextGap(getText(),
				    (ImageIcon) getIcon(),
				    CollectionConfiguration.BUTTON_FONT,
				    width - 6);
			}
			((MetalButtonUI) getUI()).setTextIconGap(iconTextGap);
		}

		super.setBounds(x, y, width, height);
	}

	GroupWorkspace$7(GroupWorkspace groupworkspace, ResourceBundleString[]
	    origString, boolean flag)
	{
		super(origString, flag);
		groupWorkspace = groupworkspace;
	}
}
