package luna;

/**
 * The theme passed to LunaLookAndFeel.setCurrentTheme: the plain Metal default theme.
 */
public class DefaultMetalTheme extends javax.swing.plaf.metal.DefaultMetalTheme
{
	/**
	 * Adds nothing to the Metal default theme and only gives it a class in the luna package.
	 */
	public DefaultMetalTheme()
	{
	}
}
