/*
 * Text field whose initial text, tooltip, font and height are looked up in a resource bundle
 * selected by a per-component locale, falling back to the application-wide bundle. The setters
 * record keys or entry names and call updateResourceProperties, which applies all recorded values
 * at once and remembers the bundle it used. On each paint, a bundle that differs from the
 * remembered one triggers a fresh update.
 */
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.text.Document;

public class LocaleAwareJTextField extends FocusableTextField implements LocaleAware {
	public static String COMPONENT_CODE = "LocaleAwareJTextField";
	
	/**
	 * Last bundle that updateResourceProperties applied. A null value means nothing has been
	 * applied yet, or no bundle was found.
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
     * Without a component locale the global bundle is used; otherwise the bundle for
     * componentLocale is used.
     */
    protected InsightResourceBundle getBundle() {
    	if (componentLocale == null) {
    		return InsightConstants.main.getInsightResourceBundle();
    	}
    	return InsightConstants.main.getInsightResourceBundle(componentLocale);
    }
	public LocaleAwareJTextField() {
		this(new ResourceBundleString[0], 0);
	}
	public LocaleAwareJTextField(int columns) {
		this(new ResourceBundleString[0], columns);
	}
	public LocaleAwareJTextField(ResourceBundleString key) {
		this(new ResourceBundleString[] {key}, 0);
	}
	public LocaleAwareJTextField(ResourceBundleString[] keys) {
		this(keys, 0);
	}
	public LocaleAwareJTextField(ResourceBundleString key, int columns) {
		this(new ResourceBundleString[] {key}, columns);
	}
	public LocaleAwareJTextField(ResourceBundleString[] keys, int columns) {
		this(null, keys, columns);
	}
	public void setLocale(Locale locale) {
		componentLocale = locale;
		updateResourceProperties();
	}
	/**
	 * The raw string of keys[0] becomes the starting text, with no document and 0 columns for the
	 * shorter constructors. A null or empty keys array starts the field with null text. When
	 * USE_RESOURCE_BUNDLE is off, keys are never stored here, so nothing is translated later.
	 */
	public LocaleAwareJTextField(Document doc, ResourceBundleString[] keys, int columns) {
        super(doc, (keys != null && keys.length > 0 && keys[0] != null ? keys[0].getString() : null), columns);
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
            this.keys = keys;
            updateResourceProperties();
        }
	}
    public void paint(Graphics g) {
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            // Checked at every paint, so a change of the global bundle shows up at the next
            // repaint.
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
     * Does nothing further if no bundle is found. Otherwise it applies font, height, text and
     * tooltip in that order. It keeps the existing text or tooltip whenever constructFinalString
     * yields null. The resolved String and Font values go to the standard component setters.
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
     * The height argument given to the four-int setBounds is the current height; the real height
     * comes from the bundle during updateResourceProperties.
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
