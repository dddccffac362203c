package luna;

import javax.swing.UIDefaults;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The program's look and feel: Metal, with the luna button, combo box and internal frame UIs in
 * place of the Metal ones and the UI for the "MultipleSelectionListUI" class ID used by the
 * collection list. The theme is set beforehand through the inherited static setCurrentTheme.
 */
public class LunaLookAndFeel extends MetalLookAndFeel
{
	public LunaLookAndFeel()
	{
	}

	protected void initClassDefaults(UIDefaults table)
	{
		super.initClassDefaults(table);

		// Each class named here must have a public static createUI(JComponent), which UIDefaults
		// finds by name through reflection. A rename that is not made here breaks silently.
		Object[] uiDefaults = {
			"ButtonUI", "luna.MetalButtonUI",
			"ComboBoxUI", "luna.MetalComboBoxUI",
			"InternalFrameUI", "luna.MetalInternalFrameUI",
			"MultipleSelectionListUI", "luna.MultipleSelectionListUI",
		};
		table.putDefaults(uiDefaults);
	}

	protected void initComponentDefaults(UIDefaults table)
	{
		super.initComponentDefaults(table);

		// The viewers size their frames as the content plus 3 pixels on each side.
		Object[] componentDefaults = {
			"InternalFrame.border", new BorderUIResource.LineBorderUIResource(getControlDarkShadow(), 3),
		};
		// Keeps the 3-pixel border that the viewers' +6 sizing relies on.
		table.putDefaults(componentDefaults);
	}
}
