/*
 * A Swing label whose text, tooltip, font and height are resource-bundle keys rather than fixed
 * values. The setters store keys and call updateResourceProperties, which takes the current
 * bundle, remembers it in bundleUsed and applies each stored key to the label. On every paint the
 * current bundle is compared with bundleUsed, and a difference triggers the update again, so the
 * label follows bundle changes without being told. Setting a Locale on the label makes it use that
 * locale's bundle instead of the default.
 */
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class LocaleAwareJLabel extends JLabel implements LocaleAware {
    public static String COMPONENT_CODE = "LocaleAwareJLabel";
    /**
     * Bundle last applied. paint compares it with the current bundle, and it stays null until the
     * first update.
     */
    protected InsightResourceBundle bundleUsed = null;

    protected Locale componentLocale = null;
    protected ResourceBundleString[] keys = null;
    protected ResourceBundleString[] toolTipKeys = null;
    protected String font = null;
    protected String height = null;

    public void setToolTipText(ResourceBundleString key) {
        setToolTipText(new ResourceBundleString[] { key });
    }

    public void setToolTipText(ResourceBundleString[] keys) {
        this.toolTipKeys = keys;
        updateResourceProperties();
    }

    /**
     * Uses the application's default bundle unless a component locale has been set.
     */
    protected InsightResourceBundle getBundle() {
        if (componentLocale == null) {
            return(InsightConstants.main.getInsightResourceBundle());
        } else {
            return(InsightConstants.main.getInsightResourceBundle(componentLocale));
        }
    }

    public LocaleAwareJLabel() {
        // Default alignment depends on the constructor. The no-arg and single-key forms lead,
        // while the icon-only and key-array-only forms are centred.
        this(new ResourceBundleString[0], null, SwingConstants.LEADING);
    }
    public LocaleAwareJLabel(Icon icon) {
        this(new ResourceBundleString[0], icon, SwingConstants.CENTER);
    }
    public LocaleAwareJLabel(Icon icon, int horizontalAlignment) {
        this(new ResourceBundleString[0], icon, horizontalAlignment);
    }
    public LocaleAwareJLabel(ResourceBundleString key, int horizontalAlignment) {
        this(new ResourceBundleString[] { key }, null, horizontalAlignment);
    }
    public LocaleAwareJLabel(ResourceBundleString[] keys, int horizontalAlignment) {
        this(keys, null, horizontalAlignment);
    }
    public LocaleAwareJLabel(ResourceBundleString key) {
        this(new ResourceBundleString[] { key }, null, SwingConstants.LEADING);
    }

    public void setLocale(Locale newLocale) {
        // Kept only for bundle lookup. The superclass locale is not changed.
        componentLocale = newLocale;
        updateResourceProperties();
    }

    public LocaleAwareJLabel(ResourceBundleString[] keys) {
        this(keys, null, SwingConstants.CENTER);
    }

    public LocaleAwareJLabel(ResourceBundleString key, Icon icon, int horizontalAlignment) {
        this(new ResourceBundleString[] { key }, icon, horizontalAlignment);
    }
    public LocaleAwareJLabel(ResourceBundleString[] keys, Icon icon, int horizontalAlignment) {
        // Starts with the first key's own string as text, so the label is not blank when bundles
        // are off. A null or empty key array gives no text.
        super(((keys != null) && (keys.length > 0) && (keys[0] != null))
              ? keys[0].getString() : null, icon, horizontalAlignment);

        // With bundles off, the keys are not stored, so the constructor's text stays in place.
        if (!InsightConstants.USE_RESOURCE_BUNDLE)
            return;

        this.keys = keys;
        updateResourceProperties();
    }

    public void paint(Graphics g) {
        // Only a change of bundle since the last update triggers a new update, so unchanged
        // repaints cost one lookup.
        if (InsightConstants.USE_RESOURCE_BUNDLE &&
            getBundle() != null && !getBundle().equals(bundleUsed))
            updateResourceProperties();
        super.paint(g);
    }

    /** Use COMPONENT_CODE for calling class */
    public static void debugOut(String str) {
        debugOut(str, 2);
    }

    /**
     * The argument is a font key, resolved through the bundle on every update.
     */
    public void setFont(String newFont) {
        font = newFont;
        updateResourceProperties();
    }

    public static void debugOut(String str, int level) {
        Debug.debugOut(COMPONENT_CODE + ": " + str, level);
    }

    /**
     * Set the size of the container.
     * @param width new width of container in pixels
     * @param height resource key of the new height
     */
    public void setSize(int width, String height) {
        setBounds(getX(), getY(), width, height);
    }

    public void updateResourceProperties() {
        bundleUsed = getBundle();

        // Without a bundle, the stored keys are left unapplied and the label keeps its current
        // text and size.
        if (bundleUsed == null)
            return;

        if (font != null)
            setFont(bundleUsed.getFont(font));

        if (height != null)
            setSize(getWidth(), bundleUsed.getHeightValue(height));

        if (keys != null) {
            String str = Insight.constructFinalString(keys, bundleUsed);
            // When the keys resolve to null, the existing text is set again unchanged.
            if (str == null) {
                str = getText();
            }

            setText(str);
        }

        if (toolTipKeys != null) {
            String str = Insight.constructFinalString(toolTipKeys, bundleUsed);
            if (str == null) {
                str = getToolTipText();
            }

            setToolTipText(str);
        }
    }

    public void setBounds(int x, int y, int width, String height) {
        // Stores the height as a key and sets the bounds with the current pixel height. The update
        // then resizes to the bundle's height for that key, keeping the width.
        this.height = height;
        setBounds(x, y, width, getHeight());
        updateResourceProperties();
    }

    public void setText(ResourceBundleString key) {
        setText(new ResourceBundleString[] { key });
    }

    public void setText(ResourceBundleString[] keys) {
        // Replaces the text keys and applies them at once through the current bundle.
        this.keys = keys;
        updateResourceProperties();
    }
}
