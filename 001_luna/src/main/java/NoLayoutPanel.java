/*
 * Panel with null layout and no-op doLayout; children keep bounds.
 */
import javax.swing.JPanel;

class NoLayoutPanel extends JPanel
{
    public NoLayoutPanel()
    {
        super();
        setLayout(null);
    }

    public void doLayout()
    {
        return;
    }
}
