import javax.swing.JLabel;

/**
 * CenteredViewerLabel is a JLabel that automatically centers itself on the parent ImageViewer.
 */
class CenteredViewerLabel extends JLabel
{
    final ImageViewer imageViewer;

    CenteredViewerLabel ( ImageViewer imageViewer, String text, int align )
    {
        super ( text, align );
        this.imageViewer = imageViewer;
    }

    public void doLayout ()
    {
        // center myself
        super.doLayout ();
        // Centres against the viewport holder, not the direct parent; for a 400-wide holder and a
        // 100-wide label, x is 150.
        setLocation ( ( imageViewer.viewportHolder.getWidth () - this.getWidth () ) / 2,
                ( imageViewer.viewportHolder.getHeight () - this.getHeight() ) / 2 );
    }
}
