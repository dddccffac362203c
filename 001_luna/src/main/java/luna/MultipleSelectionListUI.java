/*
 * Replaces the list's mouse and key handling with a toggle-style multiple selection: a plain click
 * adds or removes one row, Ctrl-click does the same, Shift-click and Shift-arrows select a range,
 * and arrow, Home, End and page keys move a single selection. Every path that changes the
 * selection mirrors it into selectedCollections as boxed row indices and then calls
 * validateLocale, which asks the SelectionValidate callback which indices it accepts. If the
 * callback returns fewer indices than were offered, the whole list selection is cleared. The key
 * actions are inner classes that share this state through the outer instance.
 */
package luna;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

public class MultipleSelectionListUI extends BasicListUI implements MouseInputListener
{
	private int[] selectedInts;
	/**
	 * Null until setSelectionValidate is called; validateLocale calls it whenever
	 * selectedCollections is non-empty, so it must be set before the first selection.
	 */
	private SelectionValidate sv = null;

	// A Vector to store the indices of the selected rows.
	public Vector selectedCollections = new Vector();

	// A Vector holding the indices accepted by the selection validator.
	private Vector validatedIndices = new Vector();

	/**
	 * Selection types read by IncrementLeadSelectionAction: change replaces the selection, extend
	 * selects from the anchor, and any other value moves only the lead.
	 */
	private static final int CHANGE_LEAD = 0;
	final static int CHANGE_SELECTION = 1;
	final static int EXTEND_SELECTION = 2;

	protected void paintCell(Graphics g, int row, Rectangle bounds, ListCellRenderer renderer, ListModel dataModel, ListSelectionModel selModel, int leadIndex)
	{
		Object value = dataModel.getElementAt(row);
		boolean cellHasFocus = list.hasFocus();
		boolean isSelected = selModel.isSelectedIndex(row);
		if(isSelected)
		{
			if(!selectedCollections.contains(new Integer(row)))
			{
				selectedCollections.addElement(new Integer(row));
			}
		}

		// False is passed as the focus flag, so the renderer never draws a focus border on any
		// cell.
		Component cell = renderer.getListCellRendererComponent(list, value, row, isSelected, false);
		int cx = bounds.x;
		int cy = bounds.y;
		int cw = bounds.width;
		int ch = bounds.height;

		rendererPane.paintComponent(g, cell, list, cx, cy, cw, ch, true);
		// Runs on every painted cell; registering the same keystroke again overrides its earlier
		// binding.
		installKeyboardActions();
	}

	/**
	 * Swing calls this static factory when the UI is installed; each list gets its own instance,
	 * because the selection state is held per instance.
	 */
	public static ComponentUI createUI(JComponent x)
	{
		return new MultipleSelectionListUI();
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
		if(!SwingUtilities.isLeftMouseButton(e))
		{
			return;
		}

		if(!getList().isEnabled())
		{
			return;
		}

		if(!getList().hasFocus())
		{
			getList().requestFocus();
		}

		int row = convertYToRow(e.getY());

		if (row != -1)
		{
			// Keeps listeners from seeing intermediate changes until mouseReleased sets this back
			// to false.
			getList().setValueIsAdjusting(true);
			int anchorIndex = getList().getAnchorSelectionIndex();

			if(e.isControlDown())
			{
				if(getList().isSelectedIndex(row))
				{
					if(getList().getSelectedIndices().length > 0)
					{
						// The length check is always true here, since the clicked row is itself
						// selected.
						getList().removeSelectionInterval(row, row);
						selectedCollections.removeElement(new Integer(row));
					}
				}
				else
				{
					selectedCollections.addElement(new Integer(row));
					// Validation runs before the row joins the list selection, so a rejection
					// clears the earlier rows and leaves only the clicked row selected.
					this.validateLocale();
					getList().addSelectionInterval(row, row);
				}
			}
			else
			{
				if(e.isShiftDown() && anchorIndex != -1)
				{
					// Example: anchor 2, clicked row 5 selects rows 2 to 5, and
					// selectedCollections is rebuilt as 2, 3, 4, 5 before validation.
					getList().setSelectionInterval(anchorIndex, row);
					int[] sc = getList().getSelectedIndices();
					selectedCollections.removeAllElements();
					for(int i=0; i<sc.length; i++)
					{
						selectedCollections.addElement(new Integer(sc[i]));
					}
					this.validateLocale();
					// A size of one means the anchor was the clicked row; re-adding it restores
					// that row if validation cleared the selection.
					if(this.selectedCollections.size()==1)
					{
						getList().addSelectionInterval(row, row);
					}
					// Returns early, but mouseReleased still ends the adjusting state.
					return;
				}
				else
				{
					// Without modifiers a single click toggles the row, so several rows can be
					// selected without Ctrl; the second press of a double-click takes the add
					// branch instead.
					if(getList().isSelectedIndex(row) && e.getClickCount() == 1)
					{
						getList().removeSelectionInterval(row, row);
						selectedCollections.removeElement(new Integer(row));
					}
					else
					{
						selectedCollections.addElement(new Integer(row));
						this.validateLocale();
						getList().addSelectionInterval(row, row);
					}
				}
			}
		}
	}

	/**
	 * Dragging only scrolls the row under the pointer into view; it never changes the selection.
	 */
	public void mouseDragged(MouseEvent e)
	{
		if(!SwingUtilities.isLeftMouseButton(e))
		{
			return;
		}

		if(!getList().isEnabled())
		{
			return;
		}

		if (e.isShiftDown() || e.isControlDown())
		{
			return;
		}

		int row = convertYToRow(e.getY());

		if (row != -1)
		{
			Rectangle rect = getCellBounds(getList(), row, row);
			if(rect != null)
			{
				getList().scrollRectToVisible(rect);
			}
		}
  	}

	public void mouseReleased(MouseEvent e)
	{
		if(!SwingUtilities.isLeftMouseButton(e))
		{
			return;
		}
		getList().setValueIsAdjusting(false);
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

  	/**
  	 * Overrides BasicListUI's version, so only these bindings apply, all active while the list has
  	 * focus: arrows on the main and keypad keys, Home, End, Page Up and Page Down, each with and
  	 * without Shift, plus Ctrl+A and Ctrl+/ to select all and Ctrl+\ to clear.
  	 */
  	public void installKeyboardActions() {
		getList().registerKeyboardAction(new IncrementLeadSelectionAction("SelectPreviousRow", CHANGE_SELECTION, -1),
									KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new IncrementLeadSelectionAction("SelectPreviousRow", CHANGE_SELECTION, -1),
									KeyStroke.getKeyStroke("KP_UP"),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new IncrementLeadSelectionAction("ExtendSelectPreviousRow", EXTEND_SELECTION, -1),
									KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_MASK),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new IncrementLeadSelectionAction("ExtendSelectPreviousRow", EXTEND_SELECTION, -1),
									KeyStroke.getKeyStroke("shift KP_UP"),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new IncrementLeadSelectionAction("SelectNextRow", CHANGE_SELECTION, 1),
									KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new IncrementLeadSelectionAction("SelectNextRow", CHANGE_SELECTION, 1),
									KeyStroke.getKeyStroke("KP_DOWN"),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new IncrementLeadSelectionAction("ExtendSelectPreviousRow", EXTEND_SELECTION, 1),
									KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_MASK),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new IncrementLeadSelectionAction("ExtendSelectPreviousRow", EXTEND_SELECTION, 1),
									KeyStroke.getKeyStroke("shift KP_DOWN"),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new HomeAction("SelectHome", CHANGE_SELECTION),
									KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new HomeAction("ExtendSelectHome", EXTEND_SELECTION),
									KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.SHIFT_MASK),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new EndAction("SelectEnd", CHANGE_SELECTION),
									KeyStroke.getKeyStroke(KeyEvent.VK_END, 0),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new EndAction("ExtendSelectEnd", EXTEND_SELECTION),
									KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.SHIFT_MASK),
									JComponent.WHEN_FOCUSED);
		getList().registerKeyboardAction(new PageUpAction("SelectPageUp", CHANGE_SELECTION),
									KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new PageUpAction("ExtendSelectPageUp", EXTEND_SELECTION),
									KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.SHIFT_MASK),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new PageDownAction("SelectPageDown", CHANGE_SELECTION),
									KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new PageDownAction("ExtendSelectPageDown", EXTEND_SELECTION),
									KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.SHIFT_MASK),
									JComponent.WHEN_FOCUSED);

		SelectAllAction selectAll = new SelectAllAction("SelectAll");
		getList().registerKeyboardAction(selectAll,
									KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(selectAll,
									KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, InputEvent.CTRL_MASK),
									JComponent.WHEN_FOCUSED);

		getList().registerKeyboardAction(new ClearSelectionAction("ClearSelection"),
									KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SLASH, InputEvent.CTRL_MASK),
									JComponent.WHEN_FOCUSED);
	}

	protected JList getList()
	{
		return list;
	}

	/**
	 * Returning this makes BasicListUI install the handlers above in place of its default mouse
	 * listener.
	 */
	protected MouseInputListener createMouseInputListener()
	{
		return this;
	}

	/**
	 * Returns -1 when y is not over any row, which the mouse handlers check.
	 */
	protected int convertYToRow(int y)
	{
		return super.convertYToRow(y);
	}

	public void setSelectionValidate(SelectionValidate sv)
	{
		this.sv = sv;
	}

	// Clears the list selection when the validator rejects any of the selected indices.
	public boolean validateLocale()
	{
		boolean result = true;
		int j = this.selectedCollections.size();
		if(j>0)
		{
			this.validatedIndices = sv.validateSelection(selectedCollections);
		}
		if(this.validatedIndices.size() != j)
		{
			this.getList().clearSelection();
			result = false;
		}
		return result;
	}

	/**
	 * Moves the lead by amount rows; subclasses override getNextIndex to choose another target and
	 * ensureIndexIsVisible to scroll differently.
	 */
	protected class IncrementLeadSelectionAction extends ListAction
	{

	  	protected IncrementLeadSelectionAction(String name, int selectionType) {
	    	this(name, selectionType, -1);
	  	}

		protected IncrementLeadSelectionAction(String name, int selectionType, int amount) {
			super(name);
			this.amount = amount;
			this.selectionType = selectionType;
		}

		/**
		 * With no lead, the index starts at row 0 when moving down and at the last row when moving
		 * up; on an empty list it stays -1. Otherwise, for example, lead 3 with amount -1 gives 2.
		 */
		protected int getNextIndex() {
			int index = getList().getLeadSelectionIndex();
			int size = getList().getModel().getSize();

			if(index == -1) {	// there is no current selection
				if(size > 0) {
					if(amount > 0) {
						index = 0;
					}
					else {
						index = size -1;
					}
				}
	    	}
	    	else {
				index += amount;
			}
			return index;
	  	}

		public void actionPerformed(ActionEvent e) {
			int index = getNextIndex();

			// Out-of-range targets, such as moving up from row 0 or any move on an empty list, do
			// nothing.
			if (index >= 0 && index < getList().getModel().getSize()) {

				ListSelectionModel lsm = getList().getSelectionModel();

				if(selectionType == EXTEND_SELECTION) {
					int anchorIndex = lsm.getAnchorSelectionIndex();
					if (anchorIndex == -1) {
						anchorIndex = index;
					}
					getList().setSelectionInterval(anchorIndex, index);
					lsm.setAnchorSelectionIndex(anchorIndex);
					lsm.setLeadSelectionIndex(index);
					int[] sc = getList().getSelectedIndices();
					selectedCollections.removeAllElements();
					for(int i=0; i<sc.length; i++)
					{
						selectedCollections.addElement(new Integer(sc[i]));
					}
					// On rejection, everything from the anchor to the end is dropped and only the
					// new lead is selected. Example: anchor 4, index 6, size 10 selects rows 4 to
					// 6; if rejected, rows 4 to 10 are removed and row 6 is selected.
					if(!validateLocale())
					{
						int end = getList().getModel().getSize();
						getList().removeSelectionInterval(anchorIndex, end);
						getList().setSelectedIndex(index);
					}
				}
				else if(selectionType == CHANGE_SELECTION)
				{
					getList().setSelectedIndex(index);
					int[] sc = getList().getSelectedIndices();
					selectedCollections.removeAllElements();
					for(int i=0; i<sc.length; i++)
					{
						selectedCollections.addElement(new Integer(sc[i]));
					}
					// Validation runs once for each selected index, and setSelectedIndex has just
					// left a single selected row.
					for(int i=0; i<sc.length; i++)
					{
						validateLocale();
					}
				}
				else
				{
					// Moves only the lead, leaving the set of selected rows as it is.
					lsm.setLeadSelectionIndex(index);
					int[] sc = getList().getSelectedIndices();
					for(int i=0; i<sc.length; i++)
					{
						validateLocale();
					}
				}
				ensureIndexIsVisible(index);
			}
		}

	  	protected void ensureIndexIsVisible(int index) {
			getList().ensureIndexIsVisible(index);
		}

		protected int amount;

		protected int selectionType;
	}

	/**
	 * The amount inherited from the two-argument constructor is not used, because getNextIndex is
	 * overridden; the same holds for the other page and end actions.
	 */
	private class HomeAction extends IncrementLeadSelectionAction
	{
		protected HomeAction(String name, int selectionType)
		{
			super(name, selectionType);
		}

		protected int getNextIndex() {
			return 0;
		}
	}

	private class EndAction extends IncrementLeadSelectionAction
	{
		protected EndAction(String name, int selectionType)
		{
			super(name, selectionType);
		}

		/**
		 * On an empty list this gives -1, which actionPerformed rejects.
		 */
		protected int getNextIndex() {
			return getList().getModel().getSize() - 1;
		}
	}


	private class PageUpAction extends IncrementLeadSelectionAction
	{
		protected PageUpAction(String name, int selectionType)
		{
			super(name, selectionType);
		}

		/**
		 * Starts at the first visible row. If the lead is already there, it shifts the visible
		 * rectangle up by its own height, clamped at 0. Example: 20-pixel rows and a 100-pixel
		 * view at y=200 give first row 10; with the lead on 10, y becomes 100 and the target
		 * becomes row 5.
		 */
		protected int getNextIndex() {
			int index = getList().getFirstVisibleIndex();
			ListSelectionModel sm = getList().getSelectionModel();
			if(index == sm.getLeadSelectionIndex()) {
				// already at the top, move up by one page
				Rectangle visRect = getList().getVisibleRect();
				visRect.y = Math.max(0, visRect.y - visRect.height);
				index = getList().locationToIndex(visRect.getLocation());
			}
			return index;
		}

		/**
		 * Scrolls a rectangle as tall as the view that starts at the target row, so that row ends
		 * up at the top.
		 */
		protected void ensureIndexIsVisible(int index) {
			Rectangle visRect = getList().getVisibleRect();
			Rectangle bounds = getList().getCellBounds(index, index);
			bounds.height = visRect.height;
			getList().scrollRectToVisible(bounds);
		}
	}

	private class PageDownAction extends IncrementLeadSelectionAction
	{
		protected PageDownAction(String name, int selectionType)
		{
			super(name, selectionType);
		}

		/**
		 * Starts at the last visible row. If the lead is already there, it probes one pixel above
		 * the bottom of the next page. Example: 20-pixel rows and a 100-pixel view at y=0 give row
		 * 4; with the lead on 4, y becomes 199 and the target becomes row 9.
		 */
		protected int getNextIndex() {
			int index = getList().getLastVisibleIndex();
			ListSelectionModel sm = getList().getSelectionModel();
			if(index == -1) { // no visible rows
			index = getList().getModel().getSize() - 1;
			}
			if(sm.getLeadSelectionIndex() == index) {  // at the bottom already, need a new page down.
			Rectangle visRect = getList().getVisibleRect();
			visRect.y += (visRect.height + visRect.height -1);
			index = getList().locationToIndex(visRect.getLocation());
			if(index == -1) {
				index = getList().getModel().getSize() - 1;
			}
			}
			return index;
		}

		protected void ensureIndexIsVisible(int index) {
			Rectangle visRect = getList().getVisibleRect();
			Rectangle bounds = getList().getCellBounds(index, index);
			// Aligns the row's bottom with the bottom of the view. Example: row 9 at y=180 with
			// height 20 and a 100-pixel view gives y=100, which shows rows 5 to 9.
			bounds.y = Math.max(0, bounds.y + bounds.height - visRect.height);
			bounds.height = visRect.height;
			getList().scrollRectToVisible(bounds);
		}
	}

	private class SelectAllAction extends ListAction
	{
		SelectAllAction(String name)
		{
			super(name);
		}

		public void actionPerformed(ActionEvent e)
		{
			// Changes the list selection only; selectedCollections and the validator are not
			// touched.
			getList().setSelectionInterval(0, getList().getModel().getSize()-1);
		}
	}

	private abstract class ListAction implements ActionListener
	{
		public boolean isEnabled()
		{
			return getList()!=null && getList().isEnabled();
		}

		/**
		 * The name argument is not stored.
		 */
		protected ListAction(String name)
		{
		}

		public abstract void actionPerformed(ActionEvent e);
	}

	private class ClearSelectionAction extends ListAction
	{
		ClearSelectionAction(String name)
		{
			super(name);
		}

		public void actionPerformed(ActionEvent e)
		{
			// Clears only the list selection; selectedCollections keeps its entries.
			getList().clearSelection();
		}
	}
}
