/*
 * Lays out children as a wrapping grid of equal cells, each the size of the largest minimum size
 * among them. The usable width is the enclosing viewport's visible extent when there is one,
 * otherwise the container's own width, so a scrolled panel reflows to what is visible and grows
 * downward. Both layout and size computation share a cached cell size that is recomputed only when
 * the child count changes, and the preferred size is the minimum size.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JViewport;

class DynamicGridLayout implements LayoutManager
{
	int xGap = 5, yGap = 5;
	int xInsets = 5, yInsets = 5;
	/**
	 * Cached cell size; it goes stale if a child's minimum size changes while the number of
	 * children stays the same.
	 */
	Dimension largestComponentSize = new Dimension(0,0);
	int previouslyKnownComponentCount = 0;
	
	public Dimension minimumLayoutSize(Container cont)
    {
    	synchronized (cont.getTreeLock())
    	{
			Dimension d = cont.getSize();

			if (cont.getParent() instanceof JViewport)
			{
				d.width = ((JViewport)cont.getParent()).getExtentSize().width;
			}

			// If the number of components has changed since the last layout, recompute the size
			// of the largest component.
			int count = cont.getComponentCount();
			
			if (count != previouslyKnownComponentCount)
			{
				largestComponentSize = getLargestComponentSize(cont);
				previouslyKnownComponentCount = count;
			}
			
			// Lay out as many per row as will fit
			int itemWidth = largestComponentSize.width;
			int itemHeight = largestComponentSize.height;
			int x = xInsets, y = yInsets;
			int maxWidth = 0;

			for (int i = 0; i < count; i++)
			{
				// A row wraps only when the next cell would reach the width and the row already
				// holds a cell, so an oversized cell still gets a row; width 100, cell 40, gap and
				// inset 5 puts cells at x 5 and 50, and the third (95+40 >= 100) wraps.
				if ((x+itemWidth >= d.width) && (x != xInsets))
				{
					// New row
					x = xInsets; y += (itemHeight+yGap);
				}
					
				x+=itemWidth+xGap;
				if ((x-xGap) > maxWidth)
					maxWidth = x-xGap;
			}

			// The height includes one trailing gap below the last row.
			return new Dimension(maxWidth, (y+itemHeight+yGap));
		}
	}

    protected Dimension getLargestComponentSize(Container cont)
    {
		int maxWidth = 0, maxHeight = 0;
		
		int count = cont.getComponentCount();
		for (int i = 0; i < count; i++)
		{
			Component current = cont.getComponent(i);

			if (current.getMinimumSize().width > maxWidth)
				maxWidth = current.getMinimumSize().width;
			if (current.getMinimumSize().height > maxHeight)
				maxHeight = current.getMinimumSize().height;
		}
		
		return new Dimension(maxWidth, maxHeight);
	}
    
    public DynamicGridLayout()
    { }
    
    public DynamicGridLayout(int xGap, int yGap)
    {
	this.xGap = xGap;
	this.yGap = yGap;
    }
		    
    public DynamicGridLayout(int xGap, int yGap, int xInsets, int yInsets)
    {
		this.xGap = xGap;
		this.yGap = yGap;
	    this.xInsets = xInsets;
		this.yInsets = yInsets;
    }

	public void removeLayoutComponent(Component comp)
	{}
    
	public Dimension preferredLayoutSize(Container cont)
	{ 
		return minimumLayoutSize(cont); 
	}

    public void layoutContainer(Container cont)
    {
    	synchronized (cont.getTreeLock())
    	{
		Dimension d = cont.getSize();
			
		if (cont.getParent() instanceof JViewport)
			d.width = ((JViewport)cont.getParent()).getExtentSize().width;
			
		// If the number of components has changed since the last layout, recompute the size
		// of the largest component.
		int count = cont.getComponentCount();
		
		if (count != previouslyKnownComponentCount)
		{
			largestComponentSize = getLargestComponentSize(cont);
			previouslyKnownComponentCount = count;
		}
			
		// Lay out as many per row as will fit
		int itemWidth = largestComponentSize.width;
		int itemHeight = largestComponentSize.height;
		int x = xInsets, y = yInsets;

		for (int i = 0; i < count; i++)
		{
			Component current = cont.getComponent(i);

			if (x+itemWidth < d.width)
				current.setBounds(x, y, itemWidth, itemHeight);
			else
			{
				if (x != xInsets)
				{
					// Drop to new row
					x = xInsets; y += (itemHeight+yGap);
				}
				// Both branches place the cell at the current x and y; only the wrap decision
				// differs, and each child then lays out its own contents.
				current.setBounds(x, y, itemWidth, itemHeight);
			}

			// Do heirarchical layout
			current.doLayout();
			x+=itemWidth+xGap;
		}
	}}

    public void addLayoutComponent(String str, Component comp)
    {}

}
