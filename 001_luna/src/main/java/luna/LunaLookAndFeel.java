package luna;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The program's look and feel: Metal, with the luna button and combo box UIs in place of the
 * Metal ones and the UI for the "MultipleSelectionListUI" class ID used by the collection list.
 * The theme is set beforehand through the inherited static setCurrentTheme.
 */
public class LunaLookAndFeel extends MetalLookAndFeel
{
	public LunaLookAndFeel()
	{
	}

	public String getName()
	{
		return "Luna";
	}

	public String getID()
	{
		return "Luna";
	}

	public String getDescription()
	{
		return "The Luna look and feel, based on Metal";
	}

	protected void initClassDefaults(UIDefaults table)
	{
		super.initClassDefaults(table);

		Object[] uiDefaults = {
			"ButtonUI", "luna.MetalButtonUI",
			"ComboBoxUI", "luna.MetalComboBoxUI",
			"MultipleSelectionListUI", "luna.MultipleSelectionListUI",
		};
		table.putDefaults(uiDefaults);
	}
}
