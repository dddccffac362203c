import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * ViewerLayoutPanel keeps the virtual viewport, the viewport layer and the glass pane
 * of the ImageViewer sized to this panel. Its preferred size is that of the virtual viewport.
 */
class ViewerLayoutPanel extends JPanel
{
	final ImageViewer imageViewer;
	
    ViewerLayoutPanel( ImageViewer imageViewer, LayoutManager layout )
    {
    	super( layout );
    	this.imageViewer = imageViewer;
    }
    
    public Dimension getPreferredSize()
    {
        // Throws if theVirtualViewport is null, although doLayout below checks for null.
        return ( imageViewer.theVirtualViewport.getPreferredSize() );
    }

    public void doLayout()
    {
        if ( imageViewer.theVirtualViewport != null )
            imageViewer.theVirtualViewport.setBounds( 0, 0, getWidth (), getHeight () );

        // The viewport layer and the glass pane always cover the whole panel, so they stack
        // exactly over the virtual viewport.
        imageViewer.viewportLayer.setBounds ( 0, 0, getWidth (), getHeight () );
        imageViewer.glassPane.setBounds ( 0, 0, getWidth (), getHeight () );
    }
}
