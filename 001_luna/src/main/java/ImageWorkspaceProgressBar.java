import javax.swing.JPanel;

/**
 * ImageWorkspaceProgressBar shows progress as a highlighted bar whose width is
 * proportional to the current value relative to the progress end.
 */
 class ImageWorkspaceProgressBar
         extends JPanel
{
    protected JPanel progressBar;
    protected int progressEnd;
    
    public ImageWorkspaceProgressBar()
    {
        super ( null );
        
        setOpaque( false );

        progressBar = new JPanel ( null );
        progressBar.setOpaque( true );
        progressBar.setBackground( CollectionConfiguration.HIGHLIGHT_COLOR );
        progressBar.setBounds(0, 0, 0, 0 );
        add( progressBar );
    }

    public void setProgress( int value )
    {
        // progressEnd must be set before this call; while it is 0, the float division gives
        // infinity or NaN rather than throwing. For value 25, end 100 and width 200, the bar is 50
        // pixels wide.
        float progress = ( ( float ) value ) / progressEnd;
        int progressPixels = ( int ) ( progress * getWidth() );
        progressBar.setBounds( 0, 0, progressPixels, getHeight () );
        progressBar.validate();
        progressBar.repaint();
    }

    public void setProgressEnd( int maximum )
    {
        // Changing the end does not resize the bar; the next setProgress call does.
        progressEnd = maximum;
    }

}
