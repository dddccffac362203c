/*
 * Label with no layout manager and a no-op doLayout, so children keep their bounds.
 */
import javax.swing.ImageIcon;
import javax.swing.JLabel;

class NoLayoutLabel extends JLabel
{
    public NoLayoutLabel()
    {
        super();
        setLayout(null);
    }

    public NoLayoutLabel(ImageIcon image)
    {
        super(image);
        setLayout(null);
    }

    public void doLayout()
    {
        return;
    }
}
