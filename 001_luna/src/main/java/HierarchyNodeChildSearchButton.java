/*
 * Two-state icon toggle that flips its on flag each time it is clicked. setOnStatus chooses both
 * the icon pair and the tooltip from that flag. The tooltip comes from the resource bundle when
 * InsightConstants.USE_RESOURCE_BUNDLE is set, and otherwise from fixed English text.
 * HierarchyNode reads the flag through searchAllChildren and resets it when the node is
 * deselected. The icons are loaded through InsightConstants.main during static initialization.
 */
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This button lets the user decide if searching criteria should be done against just this hierarchy
 * node or all of its children.
 */
public class HierarchyNodeChildSearchButton extends JButton implements ActionListener
{
    public static final ImageIcon PASSIVE_ON_ICON =
        InsightConstants.main.createImage("images/passive-child-search-active.gif");
    public static final ImageIcon ROLLOVER_ON_ICON =
        InsightConstants.main.createImage("images/rollover-child-search-active.gif");
    public static final ImageIcon PASSIVE_OFF_ICON =
        InsightConstants.main.createImage("images/passive-child-search-inactive.gif");
    public static final ImageIcon ROLLOVER_OFF_ICON =
        InsightConstants.main.createImage("images/rollover-child-search-inactive.gif");

    protected boolean on = false;

    public HierarchyNodeChildSearchButton() {
        this(false);
    }

    public HierarchyNodeChildSearchButton(boolean onstatus) {
        setOpaque(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setContentAreaFilled(false);
        setMargin(new Insets(0, 0, 0, 0));

        addActionListener(this);

        // Sized from the off icon in both states, so the on icons are expected to match it for the
        // layout to hold.
        setSize(PASSIVE_OFF_ICON.getIconWidth(), PASSIVE_OFF_ICON.getIconHeight());
        setPreferredSize(getSize());
        setMinimumSize(getSize());

        // Called last so the icon and tooltip are set even when the constructor argument is false.
        setOnStatus(onstatus);
    }

    public void setOnStatus(boolean b) {
        on = b;

        if(on) {
            setIcon(PASSIVE_ON_ICON);
            setRolloverIcon(ROLLOVER_ON_ICON);
            if(InsightConstants.USE_RESOURCE_BUNDLE)
                setToolTipText(InsightConstants.main.getInsightResourceBundle().get(InsightResourceBundle.HIERARCHY_TERM_AND_NARROWER));
            else
                setToolTipText("Search against this term and all narrower terms below it.");
        } else {
            setIcon(PASSIVE_OFF_ICON);
            setRolloverIcon(ROLLOVER_OFF_ICON);
            if(InsightConstants.USE_RESOURCE_BUNDLE)
                setToolTipText(InsightConstants.main.getInsightResourceBundle().get(InsightResourceBundle.HIERARCHY_TERM_ONLY));
            else
                setToolTipText("Search against this term only.");
        }
    }

    public boolean getOnStatus() {
        return(on);
    }

   /**
    * The button is its own action listener, added in the constructor, so each click toggles the
    * state and redraws it.
    */
   public void actionPerformed(ActionEvent ae) {
       if(ae.getSource() == this) {
           setOnStatus(!on);
       }
   }
}
