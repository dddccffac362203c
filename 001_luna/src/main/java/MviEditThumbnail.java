import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

/**
 * The MviEditThumbnail is a JPanel which wraps a multi-view image thumbnail for selection purposes.
 */
class MviEditThumbnail extends JPanel implements MouseListener {
    protected MviEditPanel parent;
    protected int direction;
    protected MviThumbnail mviThumbnail = null;
    protected JLabel thumbnailLabel;
    protected boolean selectable = true;
    protected boolean neverSelectable = false;
    protected boolean selected = false;
    protected Dimension ourSize;

    public void mouseClicked(MouseEvent e) { ; }

    /**
     * Selection toggles on press, not click, so a press-drag-release still toggles. Deselecting
     * reports null to the parent, and a thumbnail that is never selectable or holds no image
     * ignores presses entirely.
     */
    public void mousePressed(MouseEvent e) {
        if(!neverSelectable && selectable) {
            selected = !selected;
            if(selected) {
                parent.thumbnailSelected(this);
            } else {
                parent.thumbnailSelected(null);
            }
        }
    }

    /**
     * A null thumbnail shows the no-image icon and disables selection; setting one re-enables it.
     * The selected flag is left as it was, so a cleared thumbnail can still report isSelected
     * true.
     */
    public void setThumbnail(MviThumbnail theThumbnail) {
        mviThumbnail = theThumbnail;
        if(mviThumbnail == null) {
            thumbnailLabel.setIcon(Insight.NO_IMAGE);
            selectable = false;
        } else {
            thumbnailLabel.setIcon(mviThumbnail.getThumbnailImage());
            selectable = true;
        }
    }

    public MviThumbnail getThumbnail() {
        return mviThumbnail;
    }

    /**
     * Constructs a MviEditThumbnail.
     *
     * @param parent the parent MviEditPanel
     * @param direction the direction of the MviEditThumbnail
     */
    public MviEditThumbnail(MviEditPanel parent, int direction) {
        this(parent, direction, false);
    }

    public void mouseReleased(MouseEvent e) { ; }

    /**
     * Constructs a MviEditThumbnail.
     *
     * @param parent the parent MviEditPanel
     * @param direction the direction of the MviEditThumbnail
     * @param neverSelectable true if this thumbnail can never be selected; false otherwise
     */
    public MviEditThumbnail(MviEditPanel parent, int direction, boolean neverSelectable) {
        this.parent = parent;
        this.direction = direction;
        this.neverSelectable = neverSelectable;

        setOpaque(false);
        setLayout(null);
        setBorder(GroupThumbnail.UNSELECTED_BORDER);
        setBackground(CollectionConfiguration.WINDOW_BACKGROUND);

        thumbnailLabel = new JLabel(Insight.NO_IMAGE);
        thumbnailLabel.setPreferredSize(InsightConstants.SIZES[parent.getThumbnailSize()]);
        thumbnailLabel.setMinimumSize(InsightConstants.SIZES[parent.getThumbnailSize()]);
        add(thumbnailLabel);

        Dimension preferredSize = thumbnailLabel.getPreferredSize();
        // The panel is 2 pixels larger than the label in each direction, e.g. a 100x80 label gives
        // a 102x82 panel, leaving room for the one-pixel border.
        ourSize = new Dimension(preferredSize.width + 2, preferredSize.height + 2);
        setPreferredSize(ourSize);
        setSize(ourSize);

        // The layout is null, so doLayout is called by hand here to size the label to the panel
        // bounds set just above.
        doLayout();

        // The listener goes on the label rather than the panel because the label covers the whole
        // panel and would receive the presses.
        thumbnailLabel.addMouseListener(this);
        selected = false;
        drawSelected(false,false);
    }

    /**
     * Returns whether this MviEditThumbnail is selected.
     *
     * @return true if this MviEditThumbnail is selected; false otherwise
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Renders the MviEditThumbnail as selected or unselected.
     *
     * @param isSelected whether the MviEditThumbnail is selected
     * @param repaintNow whether to immediately repaint this panel
     */
    public void drawSelected(boolean isSelected, boolean repaintNow) {
        if(isSelected) {
            setBorder(GroupThumbnail.SELECTED_BORDER);
        } else {
            setBorder(GroupThumbnail.UNSELECTED_BORDER);
        }
        // paintDirtyRegions forces the border change onto the screen immediately instead of
        // waiting for the next repaint pass.
        if(repaintNow) {
            repaint();
            RepaintManager.currentManager(this).paintDirtyRegions();
        }
    }

    /*
     * Selects or deselects this MviEditThumbnail.
     *
     * @param shouldSelect true if this MviEditThumbnail is to be selected; it will be deselected otherwise
     */
    public void select(boolean shouldSelect) {
        // Only the border changes; the parent is not notified, unlike a mouse press.
        selected = shouldSelect;
        drawSelected(selected, false);
    }

    public void mouseEntered(MouseEvent e) { ; }

    public void mouseExited(MouseEvent e) { ; }

    /**
     * Renders the MviEditThumbnail as receiving the mouse hover event.
     *
     * @param isHover whether the MviEditThumbnail is receiving the mouse hover event
	 */
	public void drawHover(boolean isHover) {
		// Leaving hover restores whichever border matches the current selection state.
		if(isHover) {
			setBorder(MviThumbnail.HOVER_BORDER);
		} else {
			drawSelected(isSelected(), false);
		}
	}

    public void doLayout() {
        Rectangle drawingRect = getBounds();

        thumbnailLabel.setBounds(0, 0, drawingRect.width, drawingRect.height);
    }

    public int getDirection() {
        return direction;
    }
}
