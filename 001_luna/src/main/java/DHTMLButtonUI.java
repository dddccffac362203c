import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.LookAndFeel;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;

import luna.MetalButtonUI;

/**
 * Button UI for the small sub-menu buttons, drawn like a link in a DHTML page: no border, no
 * pressed fill, and the text turns to the highlight color while the pointer is over the button
 * or it is pressed. Disabled text is drawn in the disabled color.
 */
public class DHTMLButtonUI extends MetalButtonUI
{
	public DHTMLButtonUI()
	{
		// Pressed buttons get no fill, so the text color alone shows the press.
		disableSelectColor();
		setDisabledTextColor(CollectionConfiguration.DISABLED_COLOR);
	}

	/**
	 * The Metal button border is replaced by an empty one; a border set on the button itself (not
	 * a UIResource) is kept.
	 */
	public void installDefaults(AbstractButton b)
	{
		super.installDefaults(b);
		if(b.getBorder() instanceof UIResource)
		{
			b.setBorder(new BorderUIResource.EmptyBorderUIResource(0, 0, 0, 0));
		}
		// Rollover is needed for the highlight below; installProperty leaves it alone if the
		// application already set it on the button.
		LookAndFeel.installProperty(b, "rolloverEnabled", Boolean.TRUE);
	}

	protected Color getTextColor(AbstractButton b)
	{
		ButtonModel model = b.getModel();
		// Armed and pressed together means a held button still under the pointer. Dragging off a
		// held button keeps the normal color.
		if(model.isEnabled() && (model.isRollover() || (model.isArmed() && model.isPressed())))
		{
			return CollectionConfiguration.HIGHLIGHT_COLOR;
		}
		return super.getTextColor(b);
	}
}
