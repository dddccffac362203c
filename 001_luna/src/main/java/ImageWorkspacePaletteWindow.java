/*
 * A lightweight palette panel sits inside a JDesktopPane and is moved by dragging a label strip
 * across its top. A press on that grip records the pointer position and the panel's bounds. Each
 * later drag offsets those starting bounds by how far the pointer has moved, clamps the result and
 * passes it to the desktop pane's desktop manager. The panel is its own content pane, and each
 * layout stretches the grip across its full width.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * ImageWorkspacePaletteWindow is a lightweight palette panel on a JDesktopPane.
 * It can be dragged around the desktop pane by its control grip at the top.
 */
 class ImageWorkspacePaletteWindow
         extends JPanel
         implements MouseMotionListener, MouseListener
{
    public static final Border GRIP_BORDER = new MatteBorder ( 1, 5, 1, 5, CollectionConfiguration.CONTROL_BACKGROUND );
    public static final int CONTROL_GRIP_HEIGHT = 18;

    protected JLabel controlGrip;
    protected JDesktopPane parentPane;
    /**
     * Bounds captured at the last press on the grip; drags are measured from this, not from the
     * panel's current spot.
     */
    protected Rectangle startingBounds = new Rectangle(0,0,0,0);
    /**
     * eventX/eventY hold the press point in grip coordinates; parentX/parentY hold the same point
     * converted out of the grip, so the drag delta stays right while the panel itself moves.
     */
    protected int eventX, eventY, parentX, parentY;
    
    public void moveToFront ()
    {
        Container parent = this.getParent();
        if ( ( parent != null ) && ( parent instanceof JLayeredPane ) )
            ( ( JLayeredPane ) parent ).moveToFront ( this );
    }

    public void mouseDragged(MouseEvent e)
    {
    	if( e.getSource() == controlGrip )
    	{
            Point eventPoint = SwingUtilities.convertPoint ( ( Component ) e.getSource(),
                            e.getX(), e.getY(), null );

            Insets ins = getInsets();
            Dimension parentD = getParent().getSize();
            int parentWidth = parentD.width;
            int parentHeight = parentD.height;

    		// Offset from the press point, e.g. pressed at x 100 with bounds x 30, dragged to x
    		// 120: eventDeltaX is -20 and newX is 50.
    		int eventDeltaX = parentX - eventPoint.x;
    		int newX = startingBounds.x - eventDeltaX;
    		int eventDeltaY = parentY - eventPoint.y;
    		int newY = startingBounds.y - eventDeltaY;

            // These four checks keep the pressed spot inside the parent, e.g. eventX 10, left
            // inset 0, newX -15 gives -10.
            if (newX + ins.left <= -eventX)  //-eventX is -x coordinate of mouse in drag component
                newX = -eventX - ins.left;
            if (newY + ins.top <= -eventY)
                newY = -eventY - ins.top;
            if (newX + eventX + ins.right > parentWidth)
                newX = parentWidth - eventX - ins.right;
            if (newY + eventY + ins.bottom > parentHeight)
                newY = parentHeight - eventY - ins.bottom;

    		// Then the grip must lie inside the desktop pane and never at a negative position, so
    		// the -10 above ends as 0.
    		if( newY + controlGrip.getHeight() > parentPane.getHeight() )
    			newY = ( parentPane.getHeight() - controlGrip.getHeight() );
    		if( newX + controlGrip.getWidth() > parentPane.getWidth() )
    			newX = ( parentPane.getWidth() - controlGrip.getWidth() );
    		if( newY < 0 )
    			newY = 0;
    		if( newX < 0 )
    			newX = 0;

        	// The move goes through the desktop manager rather than setLocation.
        	getDesktopPane().getDesktopManager().dragFrame( ImageWorkspacePaletteWindow.this, newX, newY );
    	}
    }

    public void mouseClicked( MouseEvent e )
    {
    }

    public void mousePressed( MouseEvent e )
    {
    	if( e.getSource() == controlGrip )
    	{
            Point eventPoint = SwingUtilities.convertPoint ( ( Component ) e.getSource(),
                            e.getX(), e.getY(), null );
    		eventX = e.getX();
    		eventY = e.getY();
    		parentX = eventPoint.x;
    		parentY = eventPoint.y;
    		// Snapshot of the bounds at press time; every drag until the next press uses it.
    		startingBounds = getBounds();
    	}
    }

    public ImageWorkspacePaletteWindow( JDesktopPane parent )
    {
        super(null);
        parentPane = parent;

        // getContentPane returns this panel, so these calls configure the panel itself with
        // absolute positioning.
        getContentPane().setLayout(null);
        Container cp = getContentPane();
        cp.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );

        // The grip is a locale-aware label only when the resource bundle is in use; either way it
        // starts with no text.
        if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
            controlGrip = new LocaleAwareJLabel ();
            ( ( LocaleAwareJLabel ) controlGrip ).setFont ( InsightResourceBundle.BUTTON_FONT );
        }
        else
        {
            controlGrip = new JLabel ();
            controlGrip.setFont ( CollectionConfiguration.BUTTON_FONT );
        }

        // Only the grip is listened to; both drag handlers also ignore events from any other
        // source.
        controlGrip.addMouseListener( this );
        controlGrip.addMouseMotionListener( this );
        controlGrip.setOpaque ( true );
        controlGrip.setBackground ( CollectionConfiguration.CONTROL_BACKGROUND );
        controlGrip.setBorder ( GRIP_BORDER );
        controlGrip.setForeground ( CollectionConfiguration.RULE_COLOR );
        
        cp.add( controlGrip );

        // Knock out the default mouse listening behavior of the content pane.
        getContentPane().addMouseListener(new DeadMouseAdapter ());
        getContentPane().addMouseMotionListener(new DeadMouseMotionAdapter ());
    }


    public void mouseMoved( MouseEvent e )
    {
    }

    public void mouseReleased( MouseEvent e )
    {
    }

    public Container getContentPane()
    {
        return ( this );
    }

    public void toFront()
    {
        moveToFront ();
    }

    public void mouseEntered( MouseEvent e )
    {
    }

    public void mouseExited( MouseEvent e )
    {
    }

    /**
     * Removes this window from its desktop pane when closed.
     * 
     * @param closeState true to close the window
     */
    public void setClosed ( boolean closeState )
    {
        // A false argument does nothing.
        if (closeState)
        {
            getDesktopPane().remove( this );
            getDesktopPane().repaint();
        }
    }

    public JDesktopPane getDesktopPane()
    {
        return (parentPane);
    }

    public void doLayout()
    {
        super.doLayout();
        // Runs after the default layout so the grip always spans the full width,
        // CONTROL_GRIP_HEIGHT tall, at the top.
        controlGrip.setBounds( 0, 0, getWidth (), CONTROL_GRIP_HEIGHT );
    }
}
