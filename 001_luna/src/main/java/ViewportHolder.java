/*
 * Content panel of a video viewer that places its children by hand: the thumbnail label fills it
 * until the video exists, then the video sits between the two drag bars.
 */
import java.awt.LayoutManager;

import javax.swing.JPanel;

class ViewportHolder extends JPanel
{
    final VideoViewer viewer;

    ViewportHolder(VideoViewer viewer, LayoutManager layout)
    {
        super(layout);
        this.viewer = viewer;
    }

    public void doLayout()
    {
        if (viewer.visual != null) {
            // The video gets the panel height minus both bars; for example, 300 pixels high gives
            // 270 pixels, starting at y=15.
            int visualHeight
                = getHeight() - 2*VideoViewer.DRAG_BAR_HEIGHT;
            int visualWidth = getWidth();

            viewer.visual.setBounds(0,VideoViewer.DRAG_BAR_HEIGHT,
                                    visualWidth, visualHeight);
            viewer.viewportDraggerBottom.setLocation
                (0, getHeight() - VideoViewer.DRAG_BAR_HEIGHT);

            // Called here so that both bars take the panel's current width.
            viewer.viewportDraggerTop.doLayout();
            viewer.viewportDraggerBottom.doLayout();

            return;
        }
        // Before the video is shown, the thumbnail icon fills the panel.
        viewer.mediaIconLabel.setSize(getSize());
    }
}
