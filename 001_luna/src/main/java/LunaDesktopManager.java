/*
 * Overrides the desktop's resize start and end so ImageViewer frames get beginSizing and
 * endSizing, without calling the default resize handling for any frame.
 */
import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;

class LunaDesktopManager extends DefaultDesktopManager {
  public void beginResizingFrame(final JComponent f, int direction) {
    if (f instanceof ImageViewer) {
      ((ImageViewer) f).beginSizing();
    }
  }

  public void endResizingFrame(final JComponent f) {
    if (f instanceof ImageViewer) {
      ((ImageViewer) f).endSizing();
    }
  }
}
