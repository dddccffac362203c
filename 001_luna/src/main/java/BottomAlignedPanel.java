import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * This is a component that is vertically bottom aligned against the glass pane
 * and placed at its left edge.
 * 
 */
class BottomAlignedPanel extends JPanel
{
	final ImageViewer imageViewer;
	
    BottomAlignedPanel( ImageViewer imageViewer, LayoutManager layout )
    {
    	super( layout );
    	this.imageViewer = imageViewer;
    }
    
    public void doLayout()
    {
        // Only the location changes; the height must already be set, or the panel sits at the
        // glass pane's bottom edge with no height.
        setLocation ( 0, imageViewer.glassPane.getHeight () - this.getHeight () );
        super.doLayout ();
    }

}
