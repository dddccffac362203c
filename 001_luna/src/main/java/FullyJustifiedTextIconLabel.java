/*
 * A panel with no layout manager that places a text label and an icon label by hand, so the text
 * takes all the width the icon leaves free. Each constructor sizes the icon label from its image
 * and adds both labels. Every setter that changes text, icon, gap or position calls doLayout
 * again. doLayout reads the panel's current bounds and insets. getPreferredSize reports the text's
 * natural width plus the icon and the gap.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class FullyJustifiedTextIconLabel extends JPanel {
    protected JLabel textLabel;
    protected JLabel iconLabel;
    
    protected int horizontalTextPosition = SwingConstants.LEFT;
    protected int iconTextGap = 4;
    
    protected InsightResourceBundle irb = InsightConstants.main.getInsightResourceBundle();
    
    public FullyJustifiedTextIconLabel() { this("", null, SwingConstants.LEFT); }
    public FullyJustifiedTextIconLabel(String s) { this(s, null, SwingConstants.LEFT); }
    public FullyJustifiedTextIconLabel(String s, ImageIcon img, int hTextPos) {
        // With a null layout, children get no size unless it is set explicitly, so every label
        // size below is assigned by hand.
        super(null);
		setOpaque(false);
        horizontalTextPosition = hTextPos;
        textLabel = new JLabel(s);
        // Starts at zero size; doLayout later gives the text label the width that is left.
        textLabel.setSize(0,0);
        
        iconLabel = new JLabel();
        setIcon(img);
        
        add(textLabel);
        add(iconLabel);
    }
    public FullyJustifiedTextIconLabel(ValueString s, ImageIcon img, int hTextPos) {
        this(new ResourceBundleString[] { s }, img, hTextPos);
    }
    public FullyJustifiedTextIconLabel(ResourceBundleString[] rbs) { this(rbs, null, SwingConstants.LEFT); }
    public FullyJustifiedTextIconLabel(ResourceBundleString[] rbs, ImageIcon img, int hTextPos) {
        super(null);
		setOpaque(false);
        horizontalTextPosition = hTextPos;
        // Only these constructors create LocaleAwareJLabel instances, which
        // setText(ResourceBundleString[]) requires.
        textLabel = new LocaleAwareJLabel(rbs, SwingConstants.LEFT);
        textLabel.setSize(0,0);
        
        iconLabel = new LocaleAwareJLabel();
        setIcon(img);
        
        add(textLabel);
        add(iconLabel);
    }
    
    
    public void setIcon(ImageIcon img) {
        iconLabel.setIcon(img);
        // The icon label's size must match the image, because doLayout and getPreferredSize read
        // iconLabel.getWidth() and getHeight() rather than a preferred size; a null image gives
        // 0x0, so only the gap remains.
        if (img == null)
            iconLabel.setSize(0,0);
        else 
            iconLabel.setSize(img.getIconWidth(), img.getIconHeight());
        doLayout();
    }
    /**
     * Precondition: the panel must come from a ResourceBundleString constructor, because the cast
     * below throws ClassCastException on the plain JLabel the String constructors create. It also
     * resets the font to TEXT_FONT, replacing any font set through setFont.
     */
    public void setText(ResourceBundleString[] rbs) {
        if (textLabel != null) {
            ((LocaleAwareJLabel)textLabel).setText(rbs);
            ((LocaleAwareJLabel)textLabel).setFont(InsightResourceBundle.TEXT_FONT);
            textLabel.setSize(textLabel.getPreferredSize());
            doLayout();
        }
    }
    public void setText(String s) {
        if (textLabel != null) {
            textLabel.setText(s);
            textLabel.setSize(textLabel.getPreferredSize());
            doLayout();
        }
    }
    public void setIconTextGap(int textGap) {
        iconTextGap = textGap;
        doLayout();
    }
    public void setHorizontalTextPosition(int hPos) {
        horizontalTextPosition = hPos;
        doLayout();
    }
    
    
    public void setFont(Font font) {
        // The null check matters because the JPanel superclass constructor installs look-and-feel
        // defaults through setFont and setForeground before textLabel is assigned. The font goes
        // only to the text label, not to the panel.
        if (textLabel != null) {
            textLabel.setFont(font);
        }
    }
    public void setForeground(Color clr) {
        if (textLabel != null) {
            textLabel.setForeground(clr);
        }
    }
    
    
    
    public static void debugOut(String db) {
        debugOut(db, 2);
    }
    /**
     * Prefixes messages with the class name; the one-argument form uses level 2.
     */
    public static void debugOut(String db, int level) {
        Debug.debugOut("FullyJustifiedTextIconLabel: " + db, level);
    }

    
    
    public void doLayout() {
        Rectangle bounds = getBounds();
        
        Insets insets = getInsets();
        switch (horizontalTextPosition) {
            // LEFT puts the icon flush against the right inset and stretches the text from the
            // left up to the gap. For example, width 200, a 16-pixel icon, no insets and gap 4
            // place the icon at x 184 and make the text 180 wide.
            case SwingConstants.LEFT:
                iconLabel.setLocation(bounds.width-iconLabel.getWidth()-insets.right, (bounds.height-iconLabel.getHeight()-insets.top-insets.bottom)/2);
                textLabel.setBounds(insets.left,insets.top,iconLabel.getX()-iconTextGap, bounds.height-insets.top-insets.bottom);
                break;
                
            // Any other position value puts the icon at the left inset and the text after it,
            // filling the remaining width.
            default:
                iconLabel.setLocation(insets.left, (bounds.height-iconLabel.getHeight()-insets.top-insets.bottom)/2);
                textLabel.setBounds(insets.left+iconLabel.getWidth()+iconTextGap, insets.top, bounds.width-iconLabel.getWidth()-iconTextGap-insets.left-insets.right, bounds.height-insets.top-insets.bottom);
                break;
        }
    }
    
    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        // Uses the text's natural width, not its current stretched width, so the panel asks only
        // for what the text needs.
        return new Dimension(textLabel.getPreferredSize().width+iconLabel.getWidth()+iconTextGap+insets.left+insets.right, Math.max(textLabel.getPreferredSize().height, iconLabel.getHeight())+insets.top+insets.bottom);
    }
    
}
