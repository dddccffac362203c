/**
 * Global console logging gated by level. A message prints only when DEBUG_MODE is at or above its
 * level, so OFF prints nothing.
 */
class Debug
{
	public static final int HIGH        = 3;
	public static final int MEDIUM      = 2;
	public static final int LOW         = 1;
	public static final int OFF         = 0;
	
	/**
	 * Names indexed by level, from 0 (Off) to 3 (High).
	 */
	public static String LEVELS[] = { "Off", "Low", "Medium", "High" };

	public static int DEBUG_MODE = OFF;

	public static void debugOutStay( String s ) { debugOutStay( s, Debug.MEDIUM ); }
	/**
	 * Same as debugOut, but without a trailing newline.
	 */
	public static void debugOutStay( String s, int level )
	{
		if( DEBUG_MODE >= level ) {
			System.out.print( s );
		}
	}

	public static void debugOut( String s ) { debugOut( s, Debug.MEDIUM ); }
	public static void debugOut( String s, int level )
	{
		if( DEBUG_MODE >= level ) {
			System.out.println( s );
		}
	}
	
	/** Set the global debug level to the level specified.  The higher the level, the more things
	 will be output.  If a level that is out of range is specified, the debug level is left unchanged.
	 */
	public static void setDebugLevel( int level )
	{
		if( level >= 0 && level <= 3 ) {
			DEBUG_MODE = level;
		}
	}
	
	/** Return the global debug level as an integer.
	 */
	public static int getDebugLevel()
	{
		return( DEBUG_MODE );
	}
}
