/*
 * The status bar gets either a resource key array or plain text, whichever constructor was used,
 * and its own real status comes back on exit.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

// shows a temporary caption in the status bar while the mouse is over a component.
class CaptionListener  implements MouseListener
{
	
	protected String rolloverText = "";
    protected StatusBar statusBar;
    protected InsightResourceBundle bundleUsed = null;
    protected ResourceBundleString [] keys = null;
	
	public void mouseClicked(MouseEvent e){}
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	
	public CaptionListener(StatusBar sb, String atc)
	{
		rolloverText = atc;
		statusBar = sb;
	}
	
	public CaptionListener(StatusBar sb, ResourceBundleString [] keys)
	{
	    statusBar = sb;
	    this.keys = keys;
	}
	
	static public void debugOut(String txt)
	{
	    // Messages use level 2 unless a caller passes its own.
	    debugOut(txt, 2);
	}
	
	static public void debugOut(String txt, int level)
	{
	    Debug.debugOut("CaptionListener: " + txt, level);
	}
	
	public void mouseEntered(MouseEvent e)
	{
	    // The key array wins when it is set. The key constructor leaves rolloverText at its empty
	    // default, so the text branch only serves instances built from a string.
	    if (keys != null) {
	        statusBar.tempStatus(keys);
	    } else {
	        statusBar.tempStatus(rolloverText);
	    }
	}
	
	public void mouseExited(MouseEvent e)
	{
	    statusBar.refreshRealStatus();
	}
}
