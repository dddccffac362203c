import java.util.Locale;

/**
 * Methods take ResourceBundleString values and font type names rather than final Strings and
 * Fonts, so an implementation can re-resolve them when setLocale is called.
 */
public interface LocaleAware {

	/**
	 * this sets the tooltip text for a component.
	 */
	public void setToolTipText(ResourceBundleString value);
	
	/**
	 * Array form of the tooltip setter, matching the arrays of ResourceBundleString that callers
	 * such as LinkSaveWindow pass.
	 */
	public void setToolTipText(ResourceBundleString[] value);
	
	/**
	 * This method provides a means of  notifying components of locale changes.  This will be used when 
	 * a locale changes after the components have been created, and they need to do some maintenance operations.  
	 * the method should receive a locale and do whatever it needs to do based on this new locale.
	 * 
	 */
	public void setLocale(Locale locale);
	
	/**
	 * This is a way to set the font of a component in a platform independent manner for use by ResourceBundleString class
	 * The argument fontType should be one of Font.MONOSPACED, Font.SERIF, or Font.SANSERIF
	 */
	public void setFont(   String fontType);
	
	/**
	 * This is the setSize method to be used to keep track of resizing when the locale changes.  It is also used to keep track of the baseline used.
	 * 
	 */
	public void setSize(int cols, String heightType);
	
	/**
	 * This is the setBounds method to be used to keep track of resizing when the locale changes.  It is also used to keep track of the baseline used.
	 * 
	 */
	public void setBounds(int x, int y, int cols, String heightType);
	
	/**
	 * This method sets the text, can be overridden in managers
	 * 
	 */
	public void setText(ResourceBundleString howMuch);
	
	/**
	 * This method sets the text, can be overridden in managers
	 * 
	 */
	public void setText(ResourceBundleString[] howMuch);
	
	
}
