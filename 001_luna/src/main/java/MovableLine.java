/*
 * A draggable, resizable line placed in a container without a layout manager. It has two square
 * sizer handles at its ends and a thin bar between them. Pressing the bar moves the whole line;
 * pressing a handle resizes the line along its axis while the opposite end stays put. setBounds
 * forces the cross-axis size to LINE_THICKNESS and lays out the children only while a resize is in
 * progress. Every drag keeps the line inside the parent's bounds and then resets startingBounds,
 * so each drag event is measured from the bounds the previous one applied.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

class MovableLine extends JPanel implements MouseListener, MouseMotionListener {
	
	public static final int LINE_THICKNESS = 8;
	/**
	 * Two 8-pixel handles plus at least 2 pixels of bar: 8*2+2 = 18.
	 */
	public static final int MINIMUM_LINE_LENGTH = LINE_THICKNESS*2 + 2;
	public static final int VERTICAL_LINE = 0;
	public static final int HORIZONTAL_LINE = 1;
	public static final Color LINE_COLOR = CollectionConfiguration.WINDOW_BACKGROUND;
	public static final Color LINE_ROLLOVER_COLOR = CollectionConfiguration.TEXT_COLOR;
	public static final Color LINE_BORDER_COLOR = CollectionConfiguration.HIGHLIGHT_COLOR;

	protected JPanel barPanel;
	protected JPanel topLeftSizer;
	protected JPanel bottomRightSizer;
	protected int orientation;
	protected int startX;
	protected int startY;
	/**
	 * Reset after every drag event, not only on press. Because the sources move with the line,
	 * evt.getX() - startX then gives the movement since the last event.
	 */
	protected Rectangle startingBounds = new Rectangle(0,0,0,0);
	/**
	 * While this is true, setBounds re-lays out the handles and bar; it is set by a press on
	 * either handle.
	 */
	protected boolean resizing = false;
	protected boolean moving = false;
	/**
	 * With 8-pixel handles, doLayout centres the bar at an offset of (8-4)/2 = 2.
	 */
	protected int barThickness = 4;
	protected int singleBarThickness = barThickness/2;
	protected Border hBarBorder = new MatteBorder(1, 0, 1, 0, LINE_BORDER_COLOR);
	protected Border vBarBorder = new MatteBorder(0, 1, 0, 1, LINE_BORDER_COLOR);
	protected Border sizerBorder = new MatteBorder(1, 1, 1, 1, LINE_BORDER_COLOR);
//----------------------------------------------------------------------------------------
//MouseListener
	public void mouseClicked(java.awt.event.MouseEvent evt) {
	}
	public void mousePressed(java.awt.event.MouseEvent evt) {
		startX = evt.getX();
		startY = evt.getY();
		startingBounds = getBounds();
		if(evt.getSource() == topLeftSizer) {
			resizing = true;
		} else if(evt.getSource() == bottomRightSizer) {
			resizing = true;
		} else if(evt.getSource() == barPanel) {
			moving = true;
		}
	}
	/**
	 * Clearing both flags means later setBounds calls no longer re-lay out the children.
	 */
	public void mouseReleased(java.awt.event.MouseEvent evt) {
		resizing = false;
		moving = false;
	}
	/**
	 * Only the handles light up on rollover; the bar keeps its colour.
	 */
	public void mouseEntered(java.awt.event.MouseEvent evt){
		if(evt.getSource() == topLeftSizer) {
			topLeftSizer.setBackground(LINE_ROLLOVER_COLOR);
		} else if(evt.getSource() == bottomRightSizer) {
			bottomRightSizer.setBackground(LINE_ROLLOVER_COLOR);
		}
	}
	public void mouseExited(java.awt.event.MouseEvent evt) { 
		if(evt.getSource() == topLeftSizer) {
			topLeftSizer.setBackground(LINE_COLOR);
		} else if(evt.getSource() == bottomRightSizer) {
			bottomRightSizer.setBackground(LINE_COLOR);
		}
	}
//----------------------------------------------------------------------------------------
//MouseMotionListener
	public void mouseMoved(MouseEvent evt) {
	
	}
	public void mouseDragged(MouseEvent evt) {
		if(evt.getSource() == topLeftSizer) {
			if(orientation == VERTICAL_LINE) {
				// Growing from the top: with y=50 and height=100, dragging up 30 gives height 130
				// and newY = 50+100-130 = 20. Dragging up 70 would give newY=-20, so the line is
				// pinned at 0 with height 150, and the bottom stays at 150.
				int newHeight = startingBounds.height+(startY - evt.getY());
				if(newHeight < MINIMUM_LINE_LENGTH) {
					newHeight = MINIMUM_LINE_LENGTH;
				}
				int newY = startingBounds.y+startingBounds.height-newHeight;
				if(newY < 0) {
					newY = 0;
					newHeight = startingBounds.y+startingBounds.height;
				}
				// setBounds is skipped when the length is unchanged, for example when the
				// minimum-length clamp absorbs the drag.
				if(newHeight != startingBounds.height) {
					setBounds(startingBounds.x, newY, startingBounds.width, newHeight);
				}
			} else if(orientation == HORIZONTAL_LINE) {
				int newWidth = startingBounds.width+(startX - evt.getX());
				if(newWidth < MINIMUM_LINE_LENGTH) {
					newWidth = MINIMUM_LINE_LENGTH;
				}
				int newX = startingBounds.x+startingBounds.width-newWidth;
				if(newX < 0) {
					newX = 0;
					newWidth = startingBounds.x+startingBounds.width;
				}
				if(newWidth != startingBounds.width) {
					setBounds(newX, startingBounds.y, newWidth, startingBounds.height);
				}
			}
		} else if(evt.getSource() == bottomRightSizer) {
			if(orientation == VERTICAL_LINE) {
				int newHeight = startingBounds.height+(evt.getY() - startY);
				if(newHeight < MINIMUM_LINE_LENGTH) {
					newHeight = MINIMUM_LINE_LENGTH;
				}
				// The line's own coordinates are in the parent's space, so the parent's height is
				// the limit for the bottom edge.
				Rectangle parentBounds = getParent().getBounds();
				if(startingBounds.y+newHeight > parentBounds.height) {
					newHeight = parentBounds.height - startingBounds.y;
				}
				if(newHeight != startingBounds.height) {
					setBounds(startingBounds.x, startingBounds.y, startingBounds.width, newHeight);
				}
			} else if(orientation == HORIZONTAL_LINE) {
				int newWidth = startingBounds.width+(evt.getX() - startX);
				if(newWidth < MINIMUM_LINE_LENGTH) {
					newWidth = MINIMUM_LINE_LENGTH;
				}
				Rectangle parentBounds = getParent().getBounds();
				if(startingBounds.x+newWidth > parentBounds.width) {
					newWidth = parentBounds.width - startingBounds.x;
				}
				if(newWidth != startingBounds.width) {
					setBounds(startingBounds.x, startingBounds.y, newWidth, startingBounds.height);
				}
			}
		} else if(evt.getSource() == barPanel) {
			int newX = startingBounds.x+(evt.getX() - startX);
			int newY = startingBounds.y+(evt.getY() - startY);
			Rectangle parentBounds = getParent().getBounds();
			// The right and bottom limits are applied before the left and top ones. A line larger
			// than its parent therefore ends up pinned at 0.
			if(newX+getWidth() > parentBounds.width) {
				newX = parentBounds.width - getWidth();
			}
			if(newY+getHeight() > parentBounds.height) {
				newY = parentBounds.height - getHeight();
			}
			if(newX<0) {
				newX = 0;
			}
			if(newY < 0) {
				newY = 0;
			}
			setBounds(newX, newY, startingBounds.width, startingBounds.height);
		}
		startingBounds = getBounds();
	}
	public MovableLine(int lineOrientation) {
		// No layout manager: doLayout places the children by hand. The panel is not opaque, so
		// only the handles and bar paint.
		super(null);
		setOpaque(false);
		orientation = lineOrientation;
		topLeftSizer = new JPanel();
		topLeftSizer.setOpaque(true);
		topLeftSizer.setBackground(LINE_COLOR);
		topLeftSizer.setBorder(sizerBorder);
		// doLayout only moves the handles, so it relies on the 8x8 size they are given here.
		topLeftSizer.setSize(LINE_THICKNESS, LINE_THICKNESS);
		bottomRightSizer = new JPanel();
		bottomRightSizer.setOpaque(true);
		bottomRightSizer.setBackground(LINE_COLOR);
		bottomRightSizer.setBorder(sizerBorder);
		bottomRightSizer.setSize(LINE_THICKNESS, LINE_THICKNESS);
		barPanel = new JPanel();
		barPanel.setOpaque(true);
		barPanel.setBackground(LINE_COLOR);
		if(orientation == VERTICAL_LINE) {
			barPanel.setBorder(vBarBorder);
		} else if(orientation == HORIZONTAL_LINE) {
			barPanel.setBorder(hBarBorder);
		}
		topLeftSizer.addMouseListener(this);
		topLeftSizer.addMouseMotionListener(this);
		bottomRightSizer.addMouseListener(this);
		bottomRightSizer.addMouseMotionListener(this);
		barPanel.addMouseListener(this);
		barPanel.addMouseMotionListener(this);
		add(topLeftSizer);
		add(bottomRightSizer);
		add(barPanel);
	}
	/**
	 * Shrinks the line to fit the parent's width and height, then shifts it back inside; setBounds
	 * runs only if something changed. Negative x or y values are not adjusted.
	 */
	public void adjustBounds() {
		Rectangle parentBounds = getParent().getBounds();
		int x = getX();
		int y = getY();
		int width = getWidth();
		int height = getHeight();
		if(width > parentBounds.width) {
			width = parentBounds.width;
		}
		if(height > parentBounds.height) {
			height = parentBounds.height;
		}
		if(x+width > parentBounds.width) {
			x = parentBounds.width - width;
		}
		if(y+height > parentBounds.height) {
			y = parentBounds.height - height;
		}
		if((getX() != x) ||
		   (getY() != y) ||
		   (getWidth() != width) ||
		   (getHeight() != height)) {
			setBounds(x, y, width, height);
		}
	}
	/**
	 * Every caller has the cross-axis size forced: a vertical line asked for 30x200 becomes 8x200.
	 */
	public void setBounds(int x, int y, int width, int height) {
		int lineWidth = width;
		int lineHeight = height;
		if(orientation == VERTICAL_LINE) {
			lineWidth = LINE_THICKNESS;
		} else if(orientation == HORIZONTAL_LINE) {
			lineHeight = LINE_THICKNESS;
		}
		super.setBounds(x, y, lineWidth, lineHeight);
		if(resizing) {
			doLayout();
		}
	}
	public void doLayout() {
		Dimension size = getSize();
		if(orientation == VERTICAL_LINE) {
			// The bar fills what the handles leave: a 100-high vertical line gets a bar of 100-8-8
			// = 84.
			int barHeight = size.height - topLeftSizer.getHeight() - bottomRightSizer.getHeight();
			topLeftSizer.setLocation(0,0);
			barPanel.setBounds( (topLeftSizer.getWidth()-barThickness)/2,
								topLeftSizer.getHeight(),
								barThickness,
								barHeight);
			bottomRightSizer.setLocation( 0, size.height-bottomRightSizer.getHeight());
		} else if(orientation == HORIZONTAL_LINE) {
			int barWidth = size.width - topLeftSizer.getWidth() - bottomRightSizer.getWidth();
			topLeftSizer.setLocation(0,0);
			barPanel.setBounds( topLeftSizer.getWidth(),
								(topLeftSizer.getHeight()-barThickness)/2,
								barWidth,
								barThickness);
			bottomRightSizer.setLocation( size.width-bottomRightSizer.getWidth(), 0);
		}
	}
	/**
	 * The length runs along the line's axis; it is 0 for an orientation that is neither vertical
	 * nor horizontal.
	 */
	public int getLength() {
		int length = 0;
		if(orientation == VERTICAL_LINE) {
			length = getHeight();
		} else if(orientation == HORIZONTAL_LINE) {
			length = getWidth();
		}
		return length;
	}
}
