/*
 * Radio button whose label, tooltip, font and height come from a resource bundle picked by the
 * component's own locale, or by the application-wide locale when none is set. Each setter stores
 * resource keys or bundle entry names in a field and then calls updateResourceProperties. That
 * method resolves every stored field against the current bundle and records the bundle in
 * bundleUsed. paint compares the current bundle with bundleUsed and resolves everything again on a
 * mismatch, so a bundle switch shows up without any explicit notification.
 */
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JRadioButton;

public class LocaleAwareJRadioButton extends JRadioButton implements LocaleAware {
	public static String COMPONENT_CODE = "LocaleAwareJRadioButton";
	
	/**
	 * Bundle applied by the last updateResourceProperties call; null before the first call or when
	 * no bundle was available.
	 */
	protected InsightResourceBundle bundleUsed = null;
	protected Locale componentLocale = null;
    protected ResourceBundleString[] keys = null;
    protected ResourceBundleString[] toolTipKeys = null;
    protected String font = null;
    protected String height = null;
    
    public void setToolTipText(ResourceBundleString key) {
        setToolTipText(new ResourceBundleString[] {key});
    }
    public void setToolTipText(ResourceBundleString[] keys) {
        toolTipKeys = keys;
        updateResourceProperties();
    }
    /**
     * A null componentLocale selects the application-wide bundle; setLocale switches to the bundle
     * for that locale.
     */
    protected InsightResourceBundle getBundle() {
    	if (componentLocale == null) {
    		return InsightConstants.main.getInsightResourceBundle();
    	}
    	return InsightConstants.main.getInsightResourceBundle(componentLocale);
    }
	public LocaleAwareJRadioButton() {
		this(new ResourceBundleString[0], null);
	}
	public LocaleAwareJRadioButton(Icon icon) {
		this(new ResourceBundleString[0], icon);
	}
	public LocaleAwareJRadioButton(ResourceBundleString key) {
		this(new ResourceBundleString[] {key}, null);
	}
	public LocaleAwareJRadioButton(ResourceBundleString[] keys) {
		this(keys, null);
	}
	public LocaleAwareJRadioButton(ResourceBundleString key, Icon icon) {
		this(new ResourceBundleString[] {key}, icon);
	}
	/**
	 * The first key's raw string is the initial label, so the button shows text even when resource
	 * bundles are disabled. A null or empty array gives a null label. Keys are stored and resolved
	 * only when USE_RESOURCE_BUNDLE is set.
	 */
	public LocaleAwareJRadioButton(ResourceBundleString[] keys, Icon icon) {
        super(
            (keys != null && keys.length > 0 && keys[0] != null ? keys[0].getString() : null)
            , icon);
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            this.keys = keys;
            updateResourceProperties();
        }
	}
	public void setLocale(Locale locale) {
		componentLocale = locale;
		updateResourceProperties();
	}
    public void paint(Graphics g) {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            // This compares against the bundle used last time, so a change of the application-wide
            // bundle gets picked up at the next repaint without any notification.
            if (getBundle() != null && !getBundle().equals(
                    bundleUsed)) {
                updateResourceProperties();
            }
        }
        super.paint(g);
    }
    public static void debugOut(String s) {
        debugOut(s, 2);
    }
    public void setFont(String resBundleName) {
        font = resBundleName;
        updateResourceProperties();
    }
    public static void debugOut(String s, int debugLevel) {
        Debug.debugOut(COMPONENT_CODE + ": " + s, debugLevel);
    }
    public void setSize(int newWidth, String resBundleName) {
        setBounds(this.getX(), this.getY(), newWidth, resBundleName);
    }
    /**
     * With a null bundle nothing but bundleUsed changes. Each non-null field is resolved. A null
     * result from constructFinalString keeps the current text or tooltip rather than clearing it.
     * The setFont, setText and setToolTipText calls here receive resolved values, so they reach
     * the plain Swing overloads, not the key-storing ones.
     */
    public void updateResourceProperties() {
        bundleUsed = getBundle();
        if (bundleUsed != null) {
            if (font != null) {
                setFont(bundleUsed.getFont(font));
            }
            if (height != null) {
                setSize(getWidth(), bundleUsed.getHeightValue(height));
            }
            if (keys != null) {
                String s = Insight.constructFinalString(keys, bundleUsed);
                if (s == null) {
                    s = getText();
                }
                setText(s);
            }
            if (toolTipKeys != null) {
                String s = Insight.constructFinalString(toolTipKeys, bundleUsed);
                if (s == null) {
                    s = getToolTipText();
                }
                setToolTipText(s);
            }
        }
    }
    /**
     * Keeps the component's current height for now; the following updateResourceProperties call
     * applies the height named by resBundleName from the bundle.
     */
    public void setBounds(int x, int y, int width, String resBundleName) {
        height = resBundleName;
        setBounds(x, y, width, getHeight());
        updateResourceProperties();
    }
    public void setText(ResourceBundleString key) {
    	setText(new ResourceBundleString[] {key});
    }
    public void setText(ResourceBundleString[] keys) {
        this.keys = keys;
        updateResourceProperties();
    }
}
