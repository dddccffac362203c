package luna;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxIcon;

/**
 * The Metal combo box UI with a luna MetalComboBoxButton as its arrow button, and a public getter
 * for that button.
 */
public class MetalComboBoxUI extends javax.swing.plaf.metal.MetalComboBoxUI
{
	public MetalComboBoxUI()
	{
	}

	public static ComponentUI createUI(JComponent c)
	{
		return new MetalComboBoxUI();
	}

	/**
	 * As in Metal (with a non-Ocean theme): for a non-editable combo the button also draws the
	 * selected value, for an editable one only the arrow.
	 */
	protected JButton createArrowButton()
	{
		// The editable flag is passed as onlyIcon, so an editable combo's button paints only the
		// arrow while its editor shows the value.
		JButton button = new MetalComboBoxButton(comboBox, new MetalComboBoxIcon(), comboBox.isEditable(), currentValuePane, listBox);
		// Insets are top 0, left 1, bottom 1, right 3.
		button.setMargin(new Insets(0, 1, 1, 3));
		return button;
	}

	/**
	 * Gives callers the protected arrowButton field without subclassing.
	 */
	public JButton getArrowButton()
	{
		return arrowButton;
	}
}
