/*
 * Lays out a container by centring each child at its current size without resizing it. It reports
 * the largest child width and height as both the preferred and the minimum size. It keeps no
 * per-component state, so add and remove do nothing.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;

class NoResizeCenterLayout implements LayoutManager
{
    public void addLayoutComponent(String s, Component c){}
    public void removeLayoutComponent(Component c){}

    public Dimension minimumLayoutSize(Container c)
    {
        return preferredLayoutSize(c);
    }

    /**
     * Width and height are separate maxima, so they may come from different children; an empty
     * container yields 0x0.
     */
    public Dimension preferredLayoutSize(Container c)
    {
        int width = 0;
        int height = 0;

        Component[] components = c.getComponents();

        for (int i = 0; i < components.length; i++)
        {
            if (((components[i] instanceof JComponent) ?
                    ((JComponent) components[i]).getWidth() : components[i].getSize().width) > width)
            {
                width = (components[i] instanceof JComponent) ?
                    ((JComponent) components[i]).getWidth() : components[i].getSize().width;
            }

            if (((components[i] instanceof JComponent) ?
                    ((JComponent) components[i]).getHeight() : components[i].getSize().height) > height)
            {
                height = (components[i] instanceof JComponent) ?
                    ((JComponent) components[i]).getHeight() : components[i].getSize().height;
            }
        }

        return new Dimension(width, height);
    }

    public void layoutContainer(Container c)
    {
        Component[] components = c.getComponents();

        for (int i = 0; i < components.length; i++)
        {
            // Centres using integer division and clamps to 0, so a child larger than the container
            // is pinned at the top-left. Example: a 50x30 child in a 200x100 container goes to
            // (75, 35).
            int x = (c.getSize().width - components[i].getSize().width)/2;
            int y = (c.getSize().height - components[i].getSize().height)/2;

            if (x < 0) x = 0;
            if (y < 0) y = 0;

            components[i].setLocation(x, y);
        }
    }
}
