package luna;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.plaf.metal.MetalComboBoxIcon;

/**
 * The arrow of the logon language combo box: a plain solid down arrow in the button's foreground
 * color, the same size as the Metal one but without the theme's colors.
 */
public class MetalComboBoxIconLogon extends MetalComboBoxIcon
{
	public MetalComboBoxIconLogon()
	{
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		int w = getIconWidth();
		g.setColor(c.getForeground());
		// A triangle with its base along the top edge and its tip at the bottom center; for width
		// 10 and height 5 the points are (x, y), (x + 10, y), (x + 5, y + 5).
		g.fillPolygon(new int[] { x, x + w, x + w / 2 }, new int[] { y, y, y + getIconHeight() }, 3);
	}
}
