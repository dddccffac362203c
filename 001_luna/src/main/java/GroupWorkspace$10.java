/*
 * Label that, whenever its bounds are set and it has an icon, recomputes its icon-text gap from
 * its text, icon, button font and the new width minus 10, before applying the bounds. The font
 * comes from the resource bundle when that is enabled, otherwise from CollectionConfiguration.
 */
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;

class GroupWorkspace$10 extends LocaleAwareJLabel {

	final GroupWorkspace groupWorkspace;

	public void setBounds(int x, int y, int width, int height)
	{
		// Without an icon the gap is left unchanged.
		if(super.getIcon() != null)
		{
			if(InsightConstants.USE_RESOURCE_BUNDLE)
			{
				Font font = InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT);
				int position = groupWorkspace.determineIconTextGap(getText(),
				     (ImageIcon) getIcon(),
				     font,
				     width - 10);
				setIconTextGap(position);
			}
			else
			{
				setIconTextGap(groupWorkspace.determineIconTextGap(getText(),
				    (ImageIcon) getIcon(),
				    CollectionConfiguration.BUTTON_FONT,
				    width - 10));
			}
		}
		super.setBounds(x, y, width, height);
	}

	GroupWorkspace$10(GroupWorkspace groupworkspace,
	    ResourceBundleString[] origString,
	    Icon icon,
	    int alignment)
	{
		super(origString, icon, alignment);
		groupWorkspace = groupworkspace;
	}
}
