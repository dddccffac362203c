/**
 * CenteredViewerLocaleLabel is a LocaleAwareJLabel that automatically centers itself on the parent ImageViewer.
 */
class CenteredViewerLocaleLabel extends LocaleAwareJLabel
{
    final ImageViewer imageViewer;

    CenteredViewerLocaleLabel( ImageViewer imageViewer, ResourceBundleString[] segments, int align )
    {
        super ( segments, align );
        this.imageViewer = imageViewer;
    }

    public void doLayout ()
    {
        // center myself
        super.doLayout ();
        // Centres against the viewport holder, not the direct parent; for a 300-high holder and a
        // 40-high label, y is 130.
        setLocation ( ( imageViewer.viewportHolder.getWidth () - this.getWidth () ) / 2,
                ( imageViewer.viewportHolder.getHeight () - this.getHeight() ) / 2 );
    }
}
