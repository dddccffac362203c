/*
 * A mouse motion adapter that overrides no handler, so every motion event it receives is ignored.
 */
import java.awt.event.MouseMotionAdapter;

class DeadMouseMotionAdapter extends MouseMotionAdapter
{
	public DeadMouseMotionAdapter()
	{
	}

	public static void debugOut( String s ) { debugOut( s, Debug.MEDIUM ); }
	public static void debugOut( String s, int level )
	{
		Debug.debugOut( "DeadMouseMotionAdapter: " + s, level );
	}
}
