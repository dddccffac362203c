/*
 * Layout manager that stacks children top to bottom at the left inset, separated by a fixed gap,
 * keeping each child's current size. It holds no per-component state and reads the parent's
 * children on every call, so the add and remove hooks do nothing.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;

    class VerticalStackLayout
        implements LayoutManager
    {
        protected int vGap = 0;

        public void addLayoutComponent(String name, Component comp) { }

        public Dimension minimumLayoutSize(Container parent)
        {
            return preferredLayoutSize(parent);
        }

        public VerticalStackLayout()
        {
        }

        public VerticalStackLayout(int vGap)
        {
            this.vGap = vGap;
        }

        public void removeLayoutComponent(Component comp) { }

        /**
         * Width is the widest child and height is the sum of heights plus one gap between
         * neighbours, hidden children included: heights 20, 30 and 10 with gap 5 give 70 plus
         * insets.
         */
        public Dimension preferredLayoutSize(Container parent)
        {
            int height = 0;
            int width  = 0;

            Component[] components = parent.getComponents();

            for (int i = 0; i < components.length; i++)
            {
                if (components[i].getSize().width > width)
                    width = components[i].getSize().width;
                height += (components[i] instanceof JComponent ? ((JComponent)components[i]).getHeight() :
                    components[i].getSize().height);
                if (i < components.length - 1)
                    height += vGap;
            }

            return new Dimension(width + parent.getInsets().left + parent.getInsets().right,
                                height + parent.getInsets().top + parent.getInsets().bottom);
        }

        public void layoutContainer(Container parent)
        {
            int height = 0;

            Component[] components = parent.getComponents();

            for (int i = 0; i < components.length; i++)
            {
                if (components[i].isVisible())
                {
                	// Only the location is set, never the size; each visible child adds its height
                	// plus the gap, trailing gap included.
                	components[i].setLocation(parent.getInsets().left, parent.getInsets().top + height);
                	height += (components[i] instanceof JComponent ? ((JComponent)components[i]).getHeight() : components[i].getSize().height) + vGap;
	            }

                else

        	{
        		// hidden components are moved out of view
        		components[i].setLocation(-100, -100);
        	}
            }
        }
    }
