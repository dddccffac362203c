package luna;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.View;

/**
 * The Metal button UI with settings kept per button: the color of disabled text, the gap between
 * text and icon, whether a pressed button is filled with the select color, and whether the text
 * shows the passive or the pressed color. Each button gets its own instance, unlike the shared
 * Metal one, so these settings do not leak from one button to another.
 */
public class MetalButtonUI extends javax.swing.plaf.metal.MetalButtonUI
{
	// The button this UI is installed on; needed to repaint it when a setting changes.
	protected AbstractButton button = null;

	// Null keeps the theme's disabled text color.
	private Color disabledTextColor = null;

	// Below 0 the button's own iconTextGap is used.
	private int textIconGap = -1;

	private boolean paintSelectColor = true;

	// While set, enabled text is drawn in the pressed color instead of the foreground color.
	private boolean pressedColor = false;

	public MetalButtonUI()
	{
	}

	public static ComponentUI createUI(JComponent c)
	{
		return new MetalButtonUI();
	}

	public void installUI(JComponent c)
	{
		super.installUI(c);
		button = (AbstractButton) c;
	}

	public void uninstallUI(JComponent c)
	{
		super.uninstallUI(c);
		// Dropped so that later setters stop repainting a button this UI no longer serves.
		button = null;
	}

	public void setDisabledTextColor(Color color)
	{
		disabledTextColor = color;
		repaintButton();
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
	 * Sets the gap in pixels between text and icon, used for layout and preferred size in place
	 * of the button's iconTextGap.
	 */
	public void setTextIconGap(int gap)
	{
		textIconGap = gap;
		// Before installUI there is no button to revalidate; the gap is kept and used once
		// installed.
		if(button != null)
		{
			button.revalidate();
		}
		repaintButton();
	}

	protected int getTextIconGap(AbstractButton b)
	{
		// A gap of 0 is a valid override; only a negative value defers to the button's
		// iconTextGap.
		if(textIconGap >= 0)
		{
			return textIconGap;
		}
		return b.getIconTextGap();
	}

	/**
	 * A pressed button is no longer filled with the select color, so a button drawn over a
	 * picture or a dark panel does not flash grey when clicked.
	 */
	public void disableSelectColor()
	{
		paintSelectColor = false;
	}

	/**
	 * Enabled text goes back to the button's foreground color (the rest look of the search
	 * connector buttons).
	 */
	public void setPassiveColor()
	{
		pressedColor = false;
		repaintButton();
	}

	/**
	 * Enabled text stays in the pressed color, the theme's white, until setPassiveColor; this
	 * marks a search connector as in use. White is the color the connectors are highlighted with
	 * elsewhere against their rule-colored rest look.
	 */
	public void setPressedColor()
	{
		pressedColor = true;
		repaintButton();
	}

	protected void repaintButton()
	{
		if(button != null)
		{
			button.repaint();
		}
	}

	protected Color getTextColor(AbstractButton b)
	{
		// Disabled wins over the pressed color, so a disabled button never shows white.
		if(!b.getModel().isEnabled())
		{
			return getDisabledTextColor();
		}
		if(pressedColor)
		{
			return MetalLookAndFeel.getWhite();
		}
		return b.getForeground();
	}

	protected void paintButtonPressed(Graphics g, AbstractButton b)
	{
		if(paintSelectColor)
		{
			super.paintButtonPressed(g, b);
		}
	}

	/**
	 * Same steps as the Basic paint, but text and icon are laid out with getTextIconGap.
	 */
	public void paint(Graphics g, JComponent c)
	{
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		FontMetrics fm = b.getFontMetrics(b.getFont());

		Insets i = b.getInsets();
		// The area inside the insets: text and icon are laid out in it, and the focus is drawn
		// against it.
		Rectangle viewRect = new Rectangle(i.left, i.top, b.getWidth() - (i.left + i.right), b.getHeight() - (i.top + i.bottom));
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();

		String text = SwingUtilities.layoutCompoundLabel(b, fm, b.getText(), b.getIcon(),
			b.getVerticalAlignment(), b.getHorizontalAlignment(),
			b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
			viewRect, iconRect, textRect,
			b.getText() == null ? 0 : getTextIconGap(b));

		// The text does not shift on press; paintText also draws at textRect without any shift
		// offset.
		clearTextShiftOffset();

		if(model.isArmed() && model.isPressed())
		{
			paintButtonPressed(g, b);
		}

		if(b.getIcon() != null)
		{
			paintIcon(g, b, iconRect);
		}

		if(text != null && !text.equals(""))
		{
			// HTML text is painted by its View instead of paintText, so getTextColor is not
			// applied to it.
			View v = (View) b.getClientProperty(BasicHTML.propertyKey);
			if(v != null)
			{
				v.paint(g, textRect);
			}
			else
			{
				paintText(g, b, textRect, text);
			}
		}

		if(b.isFocusPainted() && b.hasFocus())
		{
			paintFocus(g, b, viewRect, textRect, iconRect);
		}
	}

	protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
	{
		AbstractButton b = (AbstractButton) c;
		FontMetrics fm = b.getFontMetrics(b.getFont());

		g.setColor(getTextColor(b));
		BasicGraphicsUtils.drawStringUnderlineCharAt(b, (Graphics2D) g, text, b.getDisplayedMnemonicIndex(),
			textRect.x, textRect.y + fm.getAscent());
	}

	public Dimension getPreferredSize(JComponent c)
	{
		AbstractButton b = (AbstractButton) c;
		// Uses the same gap as paint, so preferred size and painted layout agree.
		return BasicGraphicsUtils.getPreferredButtonSize(b, getTextIconGap(b));
	}
}
