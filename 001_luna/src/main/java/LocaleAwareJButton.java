/*
 * A Swing button whose text, tooltip, font and height come from keys resolved through the
 * application's resource bundle. Each setter stores its keys and then calls
 * updateResourceProperties, which fetches the current bundle, records it in bundleUsed and applies
 * every stored key. paint re-runs that update when the current bundle differs from bundleUsed, so
 * a bundle change shows on the next repaint. A Locale set on the component selects a
 * locale-specific bundle in place of the default one.
 */
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;

public class LocaleAwareJButton extends JButton implements LocaleAware {
    public static String COMPONENT_CODE = "LocaleAwareJButton";
    /**
     * Bundle applied by the last update. It stays null until the first update, and paint compares
     * against it to detect a change.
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
     * A null componentLocale means the application's default bundle. Otherwise the bundle for that
     * locale is used.
     */
    protected InsightResourceBundle getBundle() {
        if (componentLocale == null) {
            return(InsightConstants.main.getInsightResourceBundle());
        } else {
            return(InsightConstants.main.getInsightResourceBundle(componentLocale));
        }
    }

    public LocaleAwareJButton() {
        this(new ResourceBundleString[0]);
    }

    public LocaleAwareJButton(Icon icon) {
        this(new ResourceBundleString[0], icon);
    }

    public LocaleAwareJButton(ResourceBundleString key) {
        this(new ResourceBundleString[] { key }, null);
    }

    public LocaleAwareJButton(ResourceBundleString[] keys) {
        this(keys, null);
    }

    public LocaleAwareJButton(ResourceBundleString key, Icon icon) {
        this(new ResourceBundleString[] { key }, icon);
    }

    public LocaleAwareJButton(ResourceBundleString[] keys, Icon icon) {
        // The first key's own string becomes the initial text, so the button shows something even
        // when bundles are off. A null or empty array gives no text.
        super(((keys != null) && (keys.length > 0) && (keys[0] != null))
              ? keys[0].getString() : null, icon);

        // With bundles off, the keys are not kept, so later updates leave the initial text alone.
        if (!InsightConstants.USE_RESOURCE_BUNDLE)
            return;

        this.keys = keys;
        updateResourceProperties();
    }

    /**
     * The locale is only kept for bundle lookup. It is not passed on to the superclass.
     */
    public void setLocale(Locale newLocale) {
        componentLocale = newLocale;
        updateResourceProperties();
    }

    public void paint(Graphics g) {
        if (InsightConstants.USE_RESOURCE_BUNDLE &&
            getBundle() != null && !getBundle().equals(bundleUsed))
            updateResourceProperties();
        super.paint(g);
    }

    /** Use COMPONENT_CODE for calling class */
    public static void debugOut(String str) {
        debugOut(str, 2);
    }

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

        // Without a bundle, no stored key is applied and the button keeps its current state.
        if (bundleUsed == null)
            return;

        if (font != null)
            setFont(bundleUsed.getFont(font));

        if (height != null)
            setSize(getWidth(), bundleUsed.getHeightValue(height));

        if (keys != null) {
            String str = Insight.constructFinalString(keys, bundleUsed);
            // When the keys resolve to null, the current text is set again unchanged.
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
        // The height is kept as a key. The bounds are set with the current pixel height, and the
        // update then resizes to the bundle's value for that key.
        this.height = height;
        setBounds(x, y, width, getHeight());
        updateResourceProperties();
    }

    public void setText(ResourceBundleString key) {
        setText(new ResourceBundleString[] { key });
    }

    public void setText(ResourceBundleString[] keys) {
        this.keys = keys;
        updateResourceProperties();
    }
}
