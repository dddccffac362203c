/*
 * Keeps one remote-control frame inside a desktop pane for whichever viewer or document is active.
 * Each setActive method asks the given object for its remote and passes it to setRemote, which
 * replaces the previous remote while keeping its screen location and minimized state. The arrow
 * and visibility methods forward to the current remote and do nothing when there is none.
 */
import java.awt.Point;

import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;

public class RemoteControlManager {
  protected JDesktopPane parentPane;
  protected StatusBar status;
  protected AbstractRemoteControl theRemote;
  
  public void upArrowPressed() {
    if(this.theRemote != null)
      this.theRemote.upArrowPressed ();
  }
  
  public void rightArrowPressed () {
    if(this.theRemote != null)
      this.theRemote.rightArrowPressed ();
  }
  
  public RemoteControlManager(JDesktopPane parentPane, StatusBar status) {
    this.parentPane = parentPane;
    this.status = status;
  }
  
  public void setActiveMultipageDocument(MultipageDocument doc) {
    // A null document is ignored, and the current remote stays in place.
    if(doc != null) this.setRemote(doc.getRemote(parentPane,status));
  }
  
  public boolean isRemoteVisible() {
    if(theRemote != null) return theRemote.isVisible();
    else return false;
  }
  
  public void setActiveAudioViewer(AudioViewer av) {
    if(av != null) this.setRemote(av.getRemote(parentPane,status));
  }
  
  public void setActiveMultiviewImage(MultiviewImage mi) {
    if(mi != null) this.setRemote(mi.getRemote(parentPane,status));
  }
  
  public void setActiveVideoViewer(VideoViewer vv) {
    if(vv != null) this.setRemote(vv.getRemote(parentPane,status));
  }
  
  public void setActiveQtvrViewer(QtvrViewer qv) {
    if(qv != null) this.setRemote(qv.getRemote(parentPane,status));
  }
  
  public AbstractRemoteControl getRemote() {
    return this.theRemote;
  }
  
  public void showRemote(boolean show) {
	if(theRemote != null) {
	  if(show) {
		theRemote.setVisible(true);
		theRemote.moveToFront();
	  } else {
		theRemote.setVisible(false);
	  }
	}
  }
  
  /**
   * A null remote leaves the current one untouched.
   */
  protected void setRemote(AbstractRemoteControl newRemote) {
    if(newRemote != null) {
      Point p = null;
      boolean m = false;
      if(theRemote != null) {
        // Activating the same remote again returns before any removal, so it keeps its place.
        if(newRemote.equals(theRemote)) return;
        p = theRemote.getLocation();
        parentPane.remove(theRemote);
        // The minimized state is read from the outgoing remote and applied to the incoming one,
        // minimizing or restoring it to match.
        m = theRemote.isMinimized();
      }
      
      theRemote = newRemote;
      if(m) {
        if(!theRemote.isMinimized()) theRemote.minimize();
      } else if(theRemote.isMinimized()) {
        theRemote.restore();
      }
      
      // One below PALETTE_LAYER puts the remote above default-layer frames but under palette
      // frames.
      parentPane.add(theRemote,
    		  new Integer(JLayeredPane.PALETTE_LAYER.intValue()-1));
      // The first remote keeps its own location, since there is no old one to copy from.
      if(p != null) theRemote.setLocation(p);
    }
  }
  
  public void downArrowPressed() {
    if(this.theRemote != null)
      this.theRemote.downArrowPressed();
  }
  
  public void leftArrowPressed() {
    if(this.theRemote != null)
      this.theRemote.leftArrowPressed ();
  }
  
  public void setActivePresentation(Presentation doc) {
    if(doc != null) this.setRemote(doc.getRemote(parentPane,status));
  }
}
