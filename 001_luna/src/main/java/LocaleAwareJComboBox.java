import java.awt.Graphics;
import java.awt.Insets;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComboBox;

import luna.MetalComboBoxButton;

/**
 * Combo box whose entries can be built from key arrays or metric tuples and rebuilt when the
 * bundle changes; text and tooltip setters do nothing.
 */
public class LocaleAwareJComboBox extends JComboBox implements LocaleAware {
    public static String COMPONENT_CODE = "LocaleAwareJComboBox";
    protected InsightResourceBundle bundleUsed = null;

    protected Locale componentLocale = null;
    protected ResourceBundleString[] keys = null;
    protected ResourceBundleString[] toolTipKeys = null;
    protected String font = null;
    protected String height = null;

    protected String finalValue = null;
    protected Vector items;
    protected MetricNameTuple[] metricNameTuple;

    public void setToolTipText(ResourceBundleString key) {}

    public void setToolTipText(ResourceBundleString[] keys) {}

    protected InsightResourceBundle getBundle() {
        if (componentLocale == null) {
            return(InsightConstants.main.getInsightResourceBundle());
        } else {
            return(InsightConstants.main.getInsightResourceBundle(componentLocale));
        }
    }

    public LocaleAwareJComboBox(MetricNameTuple[] metricNameTuple) {
        this.metricNameTuple = metricNameTuple;

        // Each tuple is resolved through the shared keys/finalValue fields, so keys must be set
        // and updated before each addItem. Without bundles the tuples are added as they are and
        // show their names.
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            for (int ii = 0; ii < metricNameTuple.length; ii++) {
                keys = metricNameTuple[ii].toRbsArray();
                updateResourceProperties();
                super.addItem(finalValue);
            }
        } else {
            for (int ii = 0; ii < metricNameTuple.length; ii++) {
                super.addItem(metricNameTuple[ii]);
            }
        }
    }

    public LocaleAwareJComboBox(Vector items) {
        this.items = items;
        if (items != null) {
            Object item = null;
            for (int ii = 0; ii < items.size(); ii++) {
                item = items.elementAt(ii);
                // Only key-array elements are translated; other objects are added as they are.
                if(item instanceof ResourceBundleString[]) {
                    keys = (ResourceBundleString[]) items.elementAt(ii);
                    updateResourceProperties();
                    super.addItem(finalValue);
                } else {
                    super.addItem(item);
                }
            }
        }
    }

    /**
     * Plain items are stored in no field, so paint never rebuilds them.
     */
    public LocaleAwareJComboBox(Object[] items) {
        if (items != null) {
            for (int ii = 0; ii < items.length; ii++) {
                super.addItem(items[ii]);
            }
        }
    }

    public LocaleAwareJComboBox() {
        super();
    }

    public void paint(Graphics g) {
        if (InsightConstants.USE_RESOURCE_BUNDLE &&
            getBundle() != null && !getBundle().equals(bundleUsed)) {
            // On a bundle change every entry is removed and re-added, which drops the current
            // selection. The bundle is noted first, as items without keys do not note it.
            bundleUsed = getBundle();
            super.removeAllItems();

            // Key-array elements of items are translated again; other objects are re-added as they are.
            if ((items != null) && (metricNameTuple == null)) {
                for (int ii = 0; ii < items.size(); ii++) {
                    Object item = items.elementAt(ii);
                    if (item instanceof ResourceBundleString[]) {
                        keys = (ResourceBundleString[]) item;
                        updateResourceProperties();
                        super.addItem(finalValue);
                    } else {
                        super.addItem(item);
                    }
                }
            }

            if ((items == null) && (metricNameTuple != null)) {
                for (int ii = 0; ii < metricNameTuple.length; ii++) {
                    keys = metricNameTuple[ii].toRbsArray();
                    updateResourceProperties();
                    super.addItem(finalValue);
                }
            }
        }
        super.paint(g);
    }

    public void setLocale(Locale newLocale) {
        componentLocale = newLocale;
        updateResourceProperties();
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

        if (bundleUsed == null) {
            return;
        }

        // Resize the drop down button.
        ((MetalComboBoxButton)this.getComponents()[0]).setMargin(new Insets(-1,-1,-1,0));

        if (font != null) {
            setFont(bundleUsed.getFont(font));
        }

        if (height != null) {
            setSize(getWidth(), bundleUsed.getHeightValue(height));
        }

        if (keys != null) {
            // finalValue keeps its previous value while keys is null, so callers set keys first.
            finalValue = Insight.constructFinalString(keys, bundleUsed);
        }
    }

    public void setBounds(int x, int y, int width, String height) {
        this.height = height;
        setBounds(x, y, width, getHeight());
        updateResourceProperties();
    }

    public void setText(ResourceBundleString key) {}

    public void setText(ResourceBundleString[] keys) {}
}
