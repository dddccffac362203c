import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * ViewportSizedOverlayPanel This class is a panel that has the same size
 * as the viewport holder.
  */
class ViewportSizedOverlayPanel extends JPanel
{
    final ImageViewer imageViewer;

    ViewportSizedOverlayPanel( ImageViewer imageViewer, LayoutManager layout )
    {
        super ( layout );
        this.imageViewer = imageViewer;
    }

    public void doLayout ()
    {
        // match size with viewport holder.
        setSize( imageViewer.viewportHolder.getSize() );

        // call doLayout () explictly for each component
        Component[] components = getComponents ();
        // The panel does no layout of its own, so each child's doLayout is called by hand to let
        // children such as the centred labels place themselves.
        for ( int i = 0; i < components.length; i++ )
        {
            components[i].doLayout ();
        }
    }
}
