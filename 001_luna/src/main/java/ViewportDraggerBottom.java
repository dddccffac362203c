/*
 * Drag bar placed below the video; each layout pass resizes it to the holder panel's width and the
 * fixed bar height.
 */
import java.awt.LayoutManager;

import javax.swing.JPanel;

class ViewportDraggerBottom extends JPanel
{
    final VideoViewer viewer;

    ViewportDraggerBottom(VideoViewer viewer, LayoutManager layout)
    {
        super(layout);
        this.viewer = viewer;
    }

    public void doLayout()
    {
        setSize(viewer.viewportHolder.getWidth(), VideoViewer.DRAG_BAR_HEIGHT);
    }


}
