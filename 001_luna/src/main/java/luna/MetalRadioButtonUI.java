package luna;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The Metal radio button UI with a per-button disabled text color and the option to draw the
 * button without its radio icon, so it looks like a plain text button.
 */
public class MetalRadioButtonUI extends javax.swing.plaf.metal.MetalRadioButtonUI
{
	// Null keeps the theme's disabled text color.
	private Color disabledTextColor = null;

	private boolean iconRemoved = false;

	public MetalRadioButtonUI()
	{
	}

	/**
	 * Passing null returns to the theme's disabled text color.
	 */
	public void setDisabledTextColor(Color color)
	{
		disabledTextColor = color;
	}

	protected Color getDisabledTextColor()
	{
		if(disabledTextColor != null)
		{
			return disabledTextColor;
		}
		return super.getDisabledTextColor();
	}

	/**
	 * The radio icon is replaced by an empty one; the text keeps the button's iconTextGap.
	 */
	public void removeIcon()
	{
		// This class offers no way back to the radio icon once removed.
		iconRemoved = true;
	}

	public Icon getDefaultIcon()
	{
		if(iconRemoved)
		{
			return NO_ICON;
		}
		return super.getDefaultIcon();
	}

	/**
	 * Zero-sized, so the text starts right after the gap. It holds no state, so one instance
	 * serves every button.
	 */
	private static final Icon NO_ICON = new Icon()
	{
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
		}

		public int getIconWidth()
		{
			return 0;
		}

		public int getIconHeight()
		{
			return 0;
		}
	};
}
