package luna;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The arrow button of luna.MetalComboBoxUI. It is the combo box's first child, which the combo
 * boxes cast to this class to change its margin, border, background and icon.
 */
public class MetalComboBoxButton extends javax.swing.plaf.metal.MetalComboBoxButton
{
	/**
	 * Takes Metal's arguments unchanged; onlyIcon true makes the button paint just its icon and
	 * not the combo's selected value.
	 */
	public MetalComboBoxButton(JComboBox cb, Icon i, boolean onlyIcon, CellRendererPane pane, JList list)
	{
		super(cb, i, onlyIcon, pane, list);
	}
}
