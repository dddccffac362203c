import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * This class provides an easy to use abstraction for a label whose height
 * follows its peer field.
 *
**/
class EditorFieldLabel extends JLabel
{
    EditorField fieldPeer;
    Dimension dimensionCache = new Dimension(0, 0);
    
    public EditorFieldLabel(String label, EditorField fieldPeer)
    {
        super(label);
        this.fieldPeer = fieldPeer;
    }
    
    public Dimension getPreferredSize()
    {
        // The result of the superclass call is discarded, so the label's own text never affects
        // its size.
        super.getPreferredSize();
        
        Dimension fieldSize = ((JComponent) fieldPeer).getPreferredSize();
        
        // The width is fixed at 140 so all labels line up in one column; the height is the peer
        // field's preferred height plus 8, e.g. a 22 pixel field gives a 30 pixel label.
        dimensionCache.width = 140;
        dimensionCache.height = fieldSize.height + 8;
        
        // The same Dimension instance is returned on every call, so a caller that changes it
        // changes this label's cached size.
        return dimensionCache;
    }
}
