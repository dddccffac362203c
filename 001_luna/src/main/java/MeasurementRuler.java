/*
 * Draws a striped ruler as opaque JLabel blocks in markerColor over the control background.
 * calibrateRuler(pixelSpace, unitCount) derives a stripe width, removes the old labels and lays
 * new ones across the panel's current size. The no-argument form reruns this with the stored
 * values, for example after a resize or a color change.
 */
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

class MeasurementRuler extends JPanel {
  protected int orientation;
  protected int pixelSpace = 0,
      unitCount = 0;
  protected Color markerColor = CollectionConfiguration.RULE_COLOR;

 public MeasurementRuler(int orientation) {
   // A null layout keeps the bounds set on each label.
   super(null);
   this.orientation = orientation;
   setOpaque(true);
   setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
 }

 public void setMarkerColor(Color color) {
   markerColor = color;
 }

 public void wipeRuler() {
   removeAll();
   repaint();
 }

 public void calibrateRuler() {
   calibrateRuler(pixelSpace, unitCount);
 }

 public void calibrateRuler(int pixelSpace, int unitCount) {
   this.pixelSpace = pixelSpace;
   this.unitCount = unitCount;
   // For example, pixelSpace 300 and unitCount 10 give 30, so stripes start at 30 and repeat every
   // 60 pixels (30, 90, 150, and so on), marking every other unit. With both values 0, as at
   // first, the division yields NaN, which rounds to 0.
   int unitSpacing = Math.round((float) pixelSpace / (float) unitCount);
   Dimension size = getSize();
   wipeRuler();
   if (unitSpacing > 0) {
     // 0 = vertical ruler, 1 = horizontal ruler
     if (orientation == 0) {
       int loc = 0;
       for (int i = unitSpacing; i < size.height; i += (unitSpacing << 1)) {
         JLabel label = new JLabel();
         label.setOpaque(true);
         label.setBackground(markerColor);
         label.setBounds(loc, i, size.width, unitSpacing);
         add(label);
       }
     }
     else if (orientation == 1) {
       int loc = 0;
       for (int i = unitSpacing; i < size.width; i += (unitSpacing << 1)) {
         JLabel label = new JLabel();
         label.setOpaque(true);
         label.setBackground(markerColor);
         label.setBounds(i, loc, unitSpacing, size.height);
         add(label);
       }
     }
   }
   else {
     // A spacing that rounds to 0 fills the whole panel with a single marker label instead of
     // stripes.
     JLabel label = new JLabel();
     label.setOpaque(true);
     label.setBackground(markerColor);
     label.setSize(getSize());
     label.setLocation(0, 0);
     add(label);
   }
   repaint();
 }
}
