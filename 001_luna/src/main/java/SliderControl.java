/**
 * Callback for a component that owns a slider and a progress bar.
 */
interface SliderControl {
  public void setDraggingSlider(boolean draggingSlider);

  public int getProgressBarWidth();
}
