/*
 * Shows one presentation series as a thumbnail in a group viewer, with a play icon in its
 * top-right corner. A single press toggles selection and reports it to the parent viewer, while a
 * double click, or a shift-press on Macintosh, selects it and asks the group workspace to play it.
 * The border marks the state, either the selected border or a 1-pixel presentation-colored line.
 * The series itself is looked up by name from the group file on each request, and two thumbnails
 * are equal when their series names match ignoring case.
 */
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.RepaintManager;
import javax.swing.border.Border;

/**
 * This class shows a presentation in a group and keeps track of selection/deselection.
 */
public class PresentationGroupThumbnail
    extends GroupThumbnail {
  public static final Border
      PRESENTATION_BORDER = BorderFactory.createLineBorder(RemoteControl.PRES_REMOTE_COLOR, 1);
  protected String
      seriesName;
  protected JLabel
      presIconLabel = null;

  public boolean isLoadStarted() {
    // Records loading as started as a side effect, so the result is true on each call.
    startedLoading = true;
    return startedLoading;
  }

  public void mouseClicked(MouseEvent event) {

  }

  public void mousePressed(MouseEvent event) {
    // See if we should play the presentation.
    if (event.getClickCount() == 2
        ||
        (InsightConstants.EXECUTING_ON_MACINTOSH && event.isShiftDown())) {
      selected = true;
      drawSelected(true, true);
      parentViewer.thumbnailSelected(this);
      InsightConstants.main.getGroupWorkspace().playPresentation(this);
    }
    else {
      // Any other press toggles selection and tells the parent viewer which way it went.
      selected = !selected;
      drawSelected(selected, true);
      if (selected) {
        parentViewer.thumbnailSelected(this);
      }
      else {
        parentViewer.thumbnailDeselected(this);
      }
    }
  }

  public void startLoading() {
    if (!isLoadStarted()) {
      startedLoading = true;
    }
  }

  public PresentationGroupThumbnail(ImageSeries presSeries,
                                    GroupViewer gViewer) {
    // The series name is the only non-empty text string passed to the base thumbnail.
    super(Insight.PRESENTATION_THUMB_IMAGE, "", null, new String[] {
          "",
          presSeries.getSeriesName(),
          "",
          ""},
          0L, 0, presSeries, 1,
          false, false, new Locale("en", "US"), gViewer);

    seriesName = presSeries.getSeriesName();
    isPresentation = true;
    presIconLabel = new JLabel(Presentation.PASSIVE_PLAY_PRES_ICON);
    presIconLabel.setSize(presIconLabel.getPreferredSize());
    // Puts the icon 1 pixel in from the padder's right and top edges.
    presIconLabel.setLocation(padder.getWidth() - presIconLabel.getWidth() - 1, 1);
    // Index 0 makes the icon the first child, which Swing paints on top of later siblings.
    padder.add(presIconLabel, 0);
    // The initial border is drawn only when visible, without forcing a repaint.
    if(isVisible())
      drawSelected(selected, false);
  }

   public void stopLoading() {
    startedLoading = true;
  }

  public void mouseReleased(MouseEvent event) {

  }

  public void mouseMoved(MouseEvent event) {

  }

  public void mouseDragged(MouseEvent event) {

    // Dragging selects the thumbnail but does not notify the parent viewer.
    if (!selected) {
      selected = true;
      drawSelected(true, true);
    }
  }

  public String toString() {
    return "PresentationGroupThumbnail[InstitutionID = " + getInstitutionID() +
        ", CollectionID = " + getCollectionID() +
        ", ImageID = " + getImageID() + "]";
  }

  protected void drawSelected(boolean selected,
                              boolean refresh) {
    if (selected) {
      padder.setBorder(SELECTED_BORDER);
    }
    else {
      padder.setBorder(PRESENTATION_BORDER);
    }
    if (refresh) {
      padder.repaint();
      // Paints dirty regions at once instead of waiting for the queued repaint, so the border
      // change shows immediately.
      RepaintManager.currentManager(padder).paintDirtyRegions();
    }
  }

  public ImageSeries getImageSeries() {
    return getImageSeries(true);
  }

  public ImageSeries getImageSeries(boolean useSameReference) {
    // Fetched by series name from the group file on every call.
    ImageSeries
        imageSeries = getGroupWindow().getMultiGroupInfo().getImageGroupFile().getImageSeries(getSeriesName());
    if (!useSameReference && imageSeries != null) {
      // A clone lets the caller change the series without touching the shared one; a missing
      // series stays null.
      imageSeries = (ImageSeries)imageSeries.clone();
    }
    return imageSeries;
  }

  public static void debugOut(String msg) {
    debugOut(msg, 2);
  }

  public static void debugOut(String msg, int level) {
    Debug.debugOut("PresGT: " + msg, level);
  }

  public String getSeriesName() {
    return seriesName;
  }

  public void mouseEntered(MouseEvent event) {

  }

  public void mouseExited(MouseEvent event) {

  }

  public boolean equals(Object obj) {
    if (obj instanceof PresentationGroupThumbnail) {
      PresentationGroupThumbnail
          tn = (PresentationGroupThumbnail)obj;
      // Equality rests on the series name alone, ignoring case.
      return getSeriesName().equalsIgnoreCase(tn.getSeriesName());
    }
    else {
      return super.equals(obj);
    }
  }

}
