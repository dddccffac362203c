/*
 * Lays out a container's children in rows of a fixed column count, each at its preferred size but
 * clipped to the container's inner width. The column count is derived from rows when rows is
 * positive, otherwise taken from cols. preferredLayoutSize walks the children the same way as
 * layoutContainer but only measures, reporting the parent's current inner width and the y reached;
 * minimumLayoutSize returns the same. Both hold the AWT tree lock while reading children.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class CondensedGridLayout implements LayoutManager {
	int rows;
	int cols;
	int hgap;
	int vgap;

	public void addLayoutComponent(String name, Component box) {}

	public void removeLayoutComponent(Component box) {}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public CondensedGridLayout(int rows, int cols, int hgap, int vgap) {
		this.rows = rows;
		this.cols = cols;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * Height comes from the same wrap as layoutContainer: each full row adds the height of its
	 * last component plus vgap, and a partly filled last row adds that component's height without
	 * vgap.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		int totalWidth = 0;
		int totalHeight = 0;
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int ncomponents = parent.getComponentCount();
			int nrows = rows;
			int ncols = cols;

			// With rows=2 and 5 children, ncols = (5+2-1)/2 = 3, giving a row of 3 and a row of 2;
			// rows takes precedence over cols.
			if (nrows > 0) {
				ncols = (ncomponents + nrows - 1) / nrows;
			} else {
				nrows = (ncomponents + ncols - 1) / ncols;
			}
			Dimension expectedSize = parent.getSize();
			int totalHeightIncludingInsets = 1;
			int totalWidthIncludingInsets = 1;

			// Position of the next component within its row, counted from 1.
			int maxRowHeight = 1;

			int rowHeight = 0;
			int x = insets.left;
			int y = insets.top;
			totalWidthIncludingInsets = expectedSize.width -
			  (insets.left + insets.right);

			int rowwidth = 0;

			for (int i = 0; i < ncomponents; i++) {
				Component component = parent.getComponent(i);
				Dimension d = component.getPreferredSize();

				rowwidth = d.width;
				rowHeight = d.height;

				// A child wider than the space left is narrowed to totalWidthIncludingInsets - x.
				if (rowwidth + x > totalWidthIncludingInsets) {
					rowwidth = totalWidthIncludingInsets - x;
				}
				x += rowwidth + hgap;

				if (++maxRowHeight > ncols) {
					x = insets.left;
					y += rowHeight + vgap;
					maxRowHeight = 1; //not zero
					totalHeightIncludingInsets++;
				}
			}
			if (maxRowHeight > 1) {
				y += rowHeight;
			}
			totalWidth = totalWidthIncludingInsets;
			totalHeight = y;
		}

		return new Dimension(totalWidth, totalHeight);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int ncomponents = parent.getComponentCount();
			int nrows = rows;
			int ncols = cols;

			// Returns before the column calculation, so an empty container sets no bounds.
			if (ncomponents == 0) {
				return;
			}
			if (nrows > 0) {
				ncols = (ncomponents + nrows - 1) / nrows;
			} else {
				nrows = (ncomponents + ncols - 1) / ncols;
			}
			Dimension expectedSize = parent.getSize();
			int totalHeightIncludingInsets = 0;
			int totalWidthIncludingInsets = 0;

			// Position of the next component within its row, counted from 1.
			int maxRowHeight = 1;

			int rowHeight = 0;
			int x = insets.left;
			int y = insets.top;
			totalWidthIncludingInsets = expectedSize.width -
			  (insets.left + insets.right);

			int rowwidth = 0;

			for (int i = 0; i < ncomponents; i++) {
				Component component = parent.getComponent(i);

				Dimension d = component.getPreferredSize();

				rowwidth = d.width;
				rowHeight = d.height;

				if (rowwidth + x > totalWidthIncludingInsets) {
					rowwidth = totalWidthIncludingInsets - x;
				}

				component.setBounds(x, y, rowwidth, rowHeight);
				x += rowwidth + hgap;

				if (++maxRowHeight > ncols) {
					x = insets.left;
					y += rowHeight + vgap;
					maxRowHeight = 1; //not zero
					totalHeightIncludingInsets++;
				}
			}
		}
	}
}
