import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class PositionSliderListener implements MouseMotionListener, MouseListener {
  /* The component to which this listener is attached. */
  protected Component
      component = null;
  /* The SliderControl to which this listener is attached. */
  protected SliderControl
      sliderControl = null;
  /* The MediaViewer which contains this listener. */
  protected MediaViewer
      mediaViewer = null;

  /*-------------------------------------------------------------------------*/

  public PositionSliderListener(MediaViewer mViewer, Component _component, SliderControl _sliderControl) {
    mediaViewer = mViewer;
    component = _component;
    sliderControl = _sliderControl;
  }

  /*-------------------------------------------------------------------------*/

  /***
   * Listener method called when the user drags the mouse.
   *
   * @param   event   MouseEvent for the action.
   */
  public void mouseDragged(MouseEvent event) {

    // Dragging sets the flag so that playback updates can leave the slider alone while the user
    // moves it.
    sliderControl.setDraggingSlider(true);

    // The newLoc represents the cursor position, kept within the progress bar.
    int
        newLoc = event.getX();

    // Clamps the cursor to the range 5 to barWidth + 5, where 5 is the handle's half-width, so the
    // handle's left edge stays between 0 and barWidth.
    if (newLoc > (sliderControl.getProgressBarWidth() + 5)) {
      newLoc = (sliderControl.getProgressBarWidth() + 5);
    }
    else if (newLoc < 5) {
      newLoc = 5;
    }

    // Note that the (newLoc - 5) represents the location of the left
    // edge of the progress circle whereas the cursor is considered to located in the
    // middle of the progress circle (thus the offset subtraction).

    component.setLocation(newLoc - 5, 0);
  }

  /*-------------------------------------------------------------------------*/

  /***
   * Listener method called when the user moves the mouse.
   *
   * @param e MouseEvent for the action.
   */
  public void mouseMoved(MouseEvent e) {
  }

  /*-------------------------------------------------------------------------*/

  /***
   * Listener method called when the user clicks the mouse.
   *
   * @param e MouseEvent for the action.
   */
  public void mouseClicked(MouseEvent e) {
    // A click is handled like a release, so a click seeks as well.
    mouseReleased(e);
  }

  /*-------------------------------------------------------------------------*/

  /***
   * Listener method called when the user presses the mouse.
   *
   * @param e MouseEvent for the action.
   */
  public void mousePressed(MouseEvent e) {
    sliderControl.setDraggingSlider(true);
  }

  /*-------------------------------------------------------------------------*/

  /***
   * Listener method called when the user releases the mouse.
   *
   * @param e MouseEvent for the action.
   */
  public void mouseReleased(MouseEvent e) {
    sliderControl.setDraggingSlider(false);

    // The newLoc represents the cursor position, kept within the progress bar.
    int
        newLoc = e.getX();

    // Same clamp as in mouseDragged, so the seek position matches the handle's final location.
    if (newLoc > (sliderControl.getProgressBarWidth() + 5)) {
      newLoc = (sliderControl.getProgressBarWidth() + 5);
    }
    else if (newLoc < 5) {
      newLoc = 5;
    }

    // The (newLoc - 5) represents the left edge of the jog circle.
    // The cursor is considered to be located in the middle of the jog circle,
		// so the jog circle will take up space from the offset to the right.
    double
        newPosition =
            ((double)newLoc - 5.0) /
            74.0 * 100.0; // position is out of a hundred (similar to percent).

    // Only audio and video viewers take a position; for any other viewer the release only clears
    // the dragging flag.
    if (mediaViewer != null && mediaViewer instanceof AudioViewer) {
      ((AudioViewer)mediaViewer).setMediaPosition(newPosition);
    }
    else if (mediaViewer != null && mediaViewer instanceof VideoViewer) {
      ((VideoViewer)mediaViewer).setMediaPosition(newPosition);
    }
  }

  /*-------------------------------------------------------------------------*/

  /***
   * Listener method.
   *
   * @param   event   MouseEvent for the action.
   */
  public void mouseEntered(MouseEvent event) {
  }

  /*-------------------------------------------------------------------------*/

  /***
   * Listener method called when the mouse leaves the component.
   *
   * @param   event   MouseEvent for the action.
   */
  public void mouseExited(MouseEvent event) {
  }

  /*-------------------------------------------------------------------------*/

}
