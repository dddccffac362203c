/*
 * Scroll pane that stacks added components vertically in a transparent inner panel laid out by
 * VerticalStackLayout, and scrolls only vertically. addComponent places children in that panel,
 * and every scroll movement triggers an immediate repaint through the custom viewport.
 */
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

    class VerticalScroller
        extends JScrollPane
    {
        protected JPanel internalPanel;

        public void addComponent(JComponent c)
        {
            internalPanel.add(c);
        }

        public VerticalScroller()
        {
            this(0);
        }

        public VerticalScroller(int vGap)
        {
            super();

            this.setOpaque(false);
            this.setBorder(new EmptyBorder(0,0,0,0));

            internalPanel = new JPanel();
            internalPanel.setOpaque(false);
            internalPanel.setLayout(new VerticalStackLayout(vGap));
            this.getViewport().setView(internalPanel);
            this.getViewport().doLayout();
            this.getViewport().putClientProperty("EnableWindowBlit",
                                                  Boolean.TRUE);

            this.getVerticalScrollBar().setUnitIncrement(CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);
            
            this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            this.getHorizontalScrollBar().setVisible(false);
        }

        public JPanel getInternalPanel()
        {
            return internalPanel;
        }

        /**
         * The argument is ignored and a viewport that repaints on every position change is
         * installed instead; since JScrollPane's constructor sets its viewport through this
         * method, the constructor here configures that custom viewport.
         */
        public void setViewport(JViewport viewport)
        {
            super.setViewport(
                new JViewport()
            {
                public void setViewPosition(Point p)
                {
                    super.setViewPosition(p);

                    repaint();

                    Insight.repaintImmediately();
                }
            } );
        }

        /**
         * After a resize the viewport and pane are laid out again at once, and while the vertical
         * bar shows, the pane is revalidated and repainted to match the new size.
         */
        public void setBounds(int x, int y, int width, int height)
        {
            super.setBounds(x, y, width, height);
            this.getViewport().doLayout();
            this.doLayout();
            if (getVerticalScrollBar().isVisible() == true)
            {
                invalidate();
                validate();
                repaint();
            }
        }

        /**
         * Positions the inner panel's children before the scroll pane lays out its own parts.
         */
        public void doLayout()
        {
            internalPanel.doLayout();
            super.doLayout();
        }
    }
