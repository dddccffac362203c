/*
 * A mouse adapter that overrides no handler, so every mouse event it receives is ignored.
 */
import java.awt.event.MouseAdapter;

class DeadMouseAdapter extends MouseAdapter
{
	public DeadMouseAdapter()
	{
	}

	public static void debugOut( String s ) { debugOut( s, Debug.MEDIUM ); }
	public static void debugOut( String s, int level )
	{
		Debug.debugOut( "DeadMouseAdapter: " + s, level );
	}
}
