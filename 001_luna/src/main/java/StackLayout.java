import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

/**
 * Places components left to right in rows of at most layoutColumns and starts a new row early when
 * the next component would pass totalWidth. Each row is as tall as its tallest component.
 */
class StackLayout extends FlowLayout {
	protected int layoutColumns = 1;

	protected int totalWidth = 0;

	protected int pixelLineSpacing = 0;

	protected boolean rightJustifyLastComponentInRow = false;
	
	/**
	 * returns the minimum dimension as required by the layout
	 *
	 * @param parent the container for which to determine the size
	 *
     * @return java.awt.Dimension which indicates the apropriate size of the
	 * 		   layout
	 */
	public Dimension minimumLayoutSize(Container parent) {
		int ncomponents = parent.getComponentCount();
		int h = 0, w = 0, y = 0, jmax = 0, lineHeightMax = 0, height = 0;

		// The loop moves on by the number of components placed in the row. That number is at least
		// 1, because a row's first component is always accepted even if wider than totalWidth.
		for (int i = 0; i < ncomponents; i += jmax) {
			lineHeightMax = 0;
			y = 0;
			jmax = 0;

			for (int j = 0; j < layoutColumns; j++) {
				if (i+j < ncomponents) {
					Component component = parent.getComponent(i+j);
					Dimension d = null;

					if (component instanceof Divider)
						d = ((Divider)component).dividerSize;
					else
						d = component.getPreferredSize();

					h = d.height;
					w = d.width;

					// A component that would push the row past totalWidth begins the next row,
					// unless it is the first one in this row.
					if (((y + w) > totalWidth) && (jmax != 0))
						break;

					y += w;
					jmax++;

					if (h > lineHeightMax)
						lineHeightMax = h;
				}
			}

			height += lineHeightMax + pixelLineSpacing;
		}

		// Spacing was added after every row, so one is taken back for the last. Example: rows 20
		// and 30 high with spacing 5 give 20 + 5 + 30 = 55.
		return new Dimension(totalWidth, height-pixelLineSpacing);
	}

	public StackLayout(int total) {
		this(1, total);
	}

	public StackLayout(int columns, int total) {
		layoutColumns = columns;
		totalWidth = total;

		// Column counts below 1 are raised to 1 so every row can hold a component.
		if (layoutColumns < 1)
			layoutColumns = 1;
	}

	public StackLayout(int columns, int total, int spacing) {
		this(columns, total, spacing, false);
	}

	public StackLayout(int columns, int total, int spacing,
		boolean rightJustifyLastComponent) {

		layoutColumns = columns;
		totalWidth = total;
		pixelLineSpacing = spacing;
		rightJustifyLastComponentInRow = rightJustifyLastComponent;

		if (layoutColumns < 1)
			layoutColumns = 1;
	}

	/**
	 * which indicates the apropriate size of the layout
	 *
	 * @param parent the container for which to determine the size
	 *
	 * @return java.awt.Dimension which indicates the apropriate size of the
	 *		   layout
	 */
	public Dimension preferredLayoutSize(Container parent) {
		return minimumLayoutSize(parent);
	}

	/**
	 * lays out the components of the specified container row by row and
	 * resizes the container to fit them
	 *
	 * @param parent the container being laid out
	 *
	 * @see java.awt.Container
	 */
	public void layoutContainer(Container parent) {
		int ncomponents = parent.getComponentCount();

		int h = 0, w = 0, y = 0, lineHeightMax = 0, jmax = 0, rowTop = 0;

		for (int i = 0; i < ncomponents; i += jmax) {
			lineHeightMax = 0;
			y = 0;
			jmax = 0;

			for (int j = 0; j < layoutColumns; j++) {
				if (i+j < ncomponents) {
					Component component = parent.getComponent(i+j);
					Dimension d = null;

					if (component instanceof Divider)
						d = ((Divider)component).dividerSize;
					else
						d = component.getPreferredSize();

					h = d.height;
					w = d.width;

					if (((y + w) > totalWidth) && (jmax != 0))
						break;

					y += w;
					jmax++;

					if (h > lineHeightMax)
						lineHeightMax = h;
				}
			}

			int y2 = 0;

			for (int j = 0; j < jmax; j++) {
				Component component = parent.getComponent(i+j);
				int wc = 0;

				if (component instanceof Divider)
					wc = ((Divider)component).dividerWidth;
				else
					wc = component.getPreferredSize().width;

				// Only when the row holds more than one component is the last one moved flush
				// right, to totalWidth minus its width.
				if (rightJustifyLastComponentInRow && j==jmax-1 && jmax > 1)
					y2 = totalWidth - wc;

				component.setBounds(y2, rowTop, wc, lineHeightMax);
				component.doLayout();

				// The next x follows the width the component reports after setBounds and doLayout.
				y2 += component.getSize().width;
			}

			rowTop += lineHeightMax + pixelLineSpacing;
		}

		// The parent is resized to fit the rows just placed, using the same height rule as
		// minimumLayoutSize.
		parent.setSize(totalWidth, rowTop-pixelLineSpacing);
	}

	public int getColumns() {
		return layoutColumns;
	}
}
