import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * ViewportSizedPanel This class causes the size of the panel to
 * match the viewport holder's size.
  */
class ViewportSizedPanel extends JPanel
{
    final ImageViewer imageViewer;

    ViewportSizedPanel ( ImageViewer imageViewer, LayoutManager layout )
    {
        super ( layout );
        this.imageViewer = imageViewer;
    }

    public void doLayout ()
    {
        // match size with viewport holder.
        setSize ( imageViewer.viewportHolder.getSize () );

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
