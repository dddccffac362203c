/*
 * Button whose border shows its selection: a white 2-pixel matte when selected, otherwise a
 * 1-pixel border in the disabled colour, and the border is painted only while selected.
 */
import java.awt.Color;

import javax.swing.BorderFactory;

class GroupWorkspace$2 extends LocaleAwareJButton {

	final GroupWorkspace groupWorkspace;

	public void setSelected(boolean flag)
	{
		super.setSelected(flag);
		if(flag)
			setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.white));
		else
			setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, CollectionConfiguration.DISABLED_COLOR));
		setBorderPainted(flag);
	}

	GroupWorkspace$2(GroupWorkspace groupworkspace, ResourceBundleString[]
		origString)
	{
		super(origString);
		groupWorkspace = groupworkspace;
	}
}
