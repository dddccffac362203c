/*
 * Shows a cross of five edit thumbnails (a center slot plus north, east, south and west slots),
 * with an arrow button between the center and each outer slot, on a panel that has no layout
 * manager. The MviThumbnailRefs of the center thumbnail decide which thumbnails fill the outer
 * slots and which arrow buttons are enabled, and updateDirectionButtons is re-run after each
 * change to the slots. The panel tracks hover and selection in two fields and forwards selections
 * and drops to the owning MultiviewImage, which is also the ActionListener for the four buttons.
 * setBounds places every component relative to the center slot, which it centers in the panel.
 */
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

class MviEditPanel extends JPanel {
    /**
     * Pixel gap used twice on each axis in setBounds: once between the center slot and a button,
     * and again between that button and the outer slot.
     */
    public static final int SPACING = 7; //space between center thumbs and direction buttons

	/**
	 * Owner of this panel. It is the ActionListener for all four direction buttons and receives
	 * drop and selection notifications.
	 */
	protected MultiviewImage mvi;

	protected MviEditThumbnail northEditThumb;
	protected MviEditThumbnail southEditThumb;
	protected MviEditThumbnail eastEditThumb;
	protected MviEditThumbnail westEditThumb;
    protected MviEditThumbnail centerEditThumb;

    /**
     * Remembered so that thumbnailSelected can deselect the previous slot before selecting the new
     * one.
     */
    protected MviEditThumbnail selectedEditThumbnail;
    /**
     * Set by hoverThumbnail and cleared by unhoverThumbnail. A drop is ignored while this is null.
     */
    protected MviEditThumbnail hoveredEditThumbnail;

    protected JButton northButton;
    protected JButton southButton;
    protected JButton eastButton;
    protected JButton westButton;

	protected ImageIcon northPassive;
	protected ImageIcon northRollover;
	protected ImageIcon northPressed;
	protected ImageIcon northDisabled;
	protected ImageIcon southPassive;
	protected ImageIcon southRollover;
	protected ImageIcon southPressed;
	protected ImageIcon southDisabled;
	protected ImageIcon eastPassive;
	protected ImageIcon eastRollover;
	protected ImageIcon eastPressed;
	protected ImageIcon eastDisabled;
	protected ImageIcon westPassive;
	protected ImageIcon westRollover;
	protected ImageIcon westPressed;
	protected ImageIcon westDisabled;

    /**
     * Nothing in this class assigns this field, so getThumbnailSize returns 0 unless a subclass or
     * another class in the package sets it.
     */
    protected int thumbnailSize = 0;

    /**
     * CENTER is 4, one past the four compass directions. Any other value returns null.
     */
    public MviEditThumbnail getEditThumbnail(int editDirection) {
        switch(editDirection){
            case MultiviewImageSlide.NORTH:
                return northEditThumb;
            case MultiviewImageSlide.EAST:
                return eastEditThumb;
            case MultiviewImageSlide.SOUTH:
                return southEditThumb;
            case MultiviewImageSlide.WEST:
                return westEditThumb;
            case MultiviewImageSlide.CENTER:
                return centerEditThumb;
            default:
                return null;
        }
    }

    /**
     * Returns null both for an unknown direction and for a slot that currently holds no thumbnail.
     */
    public MviThumbnail getThumbnail(int direction){
        MviEditThumbnail edit = getEditThumbnail(direction);
        if(edit != null)
            return edit.getThumbnail();
        return null;
    }

	public MviEditPanel(MultiviewImage mvi){
		// A null layout manager means nothing is placed automatically. Every child gets its
		// position only from setBounds, and its size from the child itself or from
		// createImageButton.
		super(null);
        this.mvi = mvi;

		northEditThumb = new MviEditThumbnail(this, MultiviewImageSlide.NORTH);
		southEditThumb = new MviEditThumbnail(this, MultiviewImageSlide.SOUTH);
		eastEditThumb = new MviEditThumbnail(this, MultiviewImageSlide.EAST);
		westEditThumb = new MviEditThumbnail(this, MultiviewImageSlide.WEST);
        centerEditThumb = new MviEditThumbnail(this, MultiviewImageSlide.CENTER, true);

		//Create Images for Buttons
		northPassive = InsightConstants.main.createImage("images/passive-mvi-north.gif");
		northRollover = InsightConstants.main.createImage("images/rollover-mvi-north.gif");
		northPressed = InsightConstants.main.createImage("images/selected-mvi-north.gif");
		northDisabled = InsightConstants.main.createImage("images/disabled-mvi-north.gif");
		southPassive = InsightConstants.main.createImage("images/passive-mvi-south.gif");
		southRollover = InsightConstants.main.createImage("images/rollover-mvi-south.gif");
		southPressed = InsightConstants.main.createImage("images/selected-mvi-south.gif");
		southDisabled = InsightConstants.main.createImage("images/disabled-mvi-south.gif");
		eastPassive = InsightConstants.main.createImage("images/passive-mvi-east.gif");
		eastRollover = InsightConstants.main.createImage("images/rollover-mvi-east.gif");
		eastPressed = InsightConstants.main.createImage("images/selected-mvi-east.gif");
		eastDisabled = InsightConstants.main.createImage("images/disabled-mvi-east.gif");
		westPassive = InsightConstants.main.createImage("images/passive-mvi-west.gif");
		westRollover = InsightConstants.main.createImage("images/rollover-mvi-west.gif");
		westPressed = InsightConstants.main.createImage("images/selected-mvi-west.gif");
		westDisabled = InsightConstants.main.createImage("images/disabled-mvi-west.gif");

		// The action command strings name the move direction. The owning MultiviewImage receives
		// them because it is passed as the listener.
		northButton = createImageButton(northPassive, northRollover, northPressed, northDisabled, "mvi-remote-move-north", mvi);
        southButton = createImageButton(southPassive, southRollover, southPressed, southDisabled, "mvi-remote-move-south", mvi);
        eastButton = createImageButton(eastPassive, eastRollover, eastPressed, eastDisabled, "mvi-remote-move-east", mvi);
        westButton = createImageButton(westPassive, westRollover, westPressed, westDisabled, "mvi-remote-move-west", mvi);

        // There is no center thumbnail yet, so every button starts disabled until
        // updateDirectionButtons finds neighbors.
        northButton.setEnabled(false);
        eastButton.setEnabled(false);
        southButton.setEnabled(false);
        westButton.setEnabled(false);

		add(northEditThumb);
		add(southEditThumb);
		add(eastEditThumb);
		add(westEditThumb);
        add(centerEditThumb);

		add(northButton);
		add(southButton);
		add(eastButton);
		add(westButton);

		setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
    }

    /**
     * The button states are recomputed because the slot that changed may be the center, whose refs
     * drive the buttons.
     */
    public void setThumbnail(MviThumbnail thumb, MviEditThumbnail edit){
        edit.setThumbnail(thumb);
        updateDirectionButtons();
    }

    public void hoverThumbnail(MviEditThumbnail hovered){
        hoveredEditThumbnail = hovered;
        if(hoveredEditThumbnail != null)
			hoveredEditThumbnail.drawHover(true);
    }

    /**
     * Returns the y that centers pivot in the gap between top's bottom edge and bottom's top edge.
     * Example: top at y 0 with height 50 and bottom at y 150 give 100 free pixels; with a pivot
     * height of 20 the result is 40/2 + 50 = 90.
     */
    protected int getVerticalCenter(JComponent top, JComponent pivot, JComponent bottom){
        int topY = top.getY() + top.getHeight();
        int available = (bottom.getY() - topY) - pivot.getHeight();
        return (available/2) + topY;
    }

    ////////////////////////////////////
    // Creation Utility functions
	//----------------------------------

	protected JButton createImageButton(ImageIcon passive, ImageIcon rolloverImage, ImageIcon pressedImage, ImageIcon disabledImage, String actionCommand, ActionListener buttonController){
		JButton button = new JButton(passive);
		button.setRolloverIcon(rolloverImage);
		button.setPressedIcon(pressedImage);
		button.setDisabledIcon(disabledImage);
		button.setFocusPainted(false);

		button.setActionCommand(actionCommand);
        button.addActionListener(buttonController);

		// These four calls strip the margin, border and background so that only the icon is drawn.
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setBorder(null);

		// Under the null layout the button needs an explicit size, which is taken from the passive
		// icon. All four state icons are therefore assumed to share its dimensions.
		button.setSize(passive.getIconWidth(), passive.getIconHeight());
		button.setPreferredSize(button.getSize());
        button.setMinimumSize(button.getSize());

		return button;
	}

    /**
     * The drop goes to whichever slot is currently hovered and then clears the hover highlight.
     * With no hovered slot the drop is silently ignored.
     */
    public void dropIntoThumbnailRequested(MviThumbnail dropped){
        if(hoveredEditThumbnail != null){
            mvi.dropIntoThumbnail(dropped, hoveredEditThumbnail);
            unhoverThumbnail();
        }
    }

    public void setCenterThumbnail(MviThumbnail thumb){
		// thumb must be non-null because its refs are read immediately. Outer slots are filled
		// from those refs, so a missing neighbor empties its slot.
		MviThumbnailRefs refs = thumb.getThumbnailRefs();
		northEditThumb.setThumbnail(refs.getThumbnail(MultiviewImageSlide.NORTH));
		southEditThumb.setThumbnail(refs.getThumbnail(MultiviewImageSlide.SOUTH));
		eastEditThumb.setThumbnail(refs.getThumbnail(MultiviewImageSlide.EAST));
		westEditThumb.setThumbnail(refs.getThumbnail(MultiviewImageSlide.WEST));
        centerEditThumb.setThumbnail(thumb);
        updateDirectionButtons();
    }

    // Returns true only when the center thumbnail was cleared
    public boolean removeThumbnail(MviThumbnail thumb){
        MviEditThumbnail edit;
        boolean success = false;
        boolean found = false;
        edit = getEditThumbnail(MultiviewImageSlide.CENTER);
        if( (edit != null) && (edit.getThumbnail() == thumb) ) {
            found = true;
            edit.setThumbnail(null);
            success = true;
        }
        if(!found){
            for(int i = 0; i < MultiviewImageSlide.TOTAL_DIRECTIONS; i++){
                edit = getEditThumbnail(i);
                if( (edit != null) && (edit.getThumbnail() == thumb) ){
                    found = true;
                    edit.setThumbnail(null);
                    break;
                }
            }
        }
        // Runs whether or not anything was found, so the button states always match the current
        // center.
        updateDirectionButtons();
        return success;
    }

    public void thumbnailSelected(MviEditThumbnail which){
        // A null argument clears the selection, and mvi is still notified with null.
        if(selectedEditThumbnail != null)
            selectedEditThumbnail.select(false);
        if(which != null)
            which.select(true);
        selectedEditThumbnail = which;
        mvi.thumbnailSelected(which);
    }

    public MviEditThumbnail getSelectedEditThumbnail(){ return selectedEditThumbnail; }

    public void refreshCenter(){
        // The center slot must hold a thumbnail here. Only the outer slots are reloaded from its
        // refs, and the center itself is left as it is.
        MviThumbnailRefs refs = centerEditThumb.getThumbnail().getThumbnailRefs();

        northEditThumb.setThumbnail(refs.getThumbnail(MultiviewImageSlide.NORTH));
        southEditThumb.setThumbnail(refs.getThumbnail(MultiviewImageSlide.SOUTH));
        eastEditThumb.setThumbnail(refs.getThumbnail(MultiviewImageSlide.EAST));
        westEditThumb.setThumbnail(refs.getThumbnail(MultiviewImageSlide.WEST));
        updateDirectionButtons();
    }

    /**
     * Horizontal counterpart of getVerticalCenter. Example: a left component ending at x 100, a
     * right component starting at x 260 and a pivot width of 40 give (120/2) + 100 = 160.
     */
    protected int getHorizontalCenter(JComponent leftComponent, JComponent pivot, JComponent rightComponent){
        int leftX = leftComponent.getX() + leftComponent.getWidth();
        int available = (rightComponent.getX() - leftX) - pivot.getWidth();
        return (available/2) + leftX;
    }

    public void updateDirectionButtons(){
        //Force enable/disable to be updated:
    	northButton.dispatchEvent(new MouseEvent(northButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
    	eastButton.dispatchEvent(new MouseEvent(eastButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
    	southButton.dispatchEvent(new MouseEvent(southButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
    	westButton.dispatchEvent(new MouseEvent(westButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));

        //Update button enabling/disabling:
        MviThumbnail centerThumb = centerEditThumb.getThumbnail();
        // Each button is enabled only when the center's refs hold a neighbor in that direction.
        // With no center thumbnail, all four buttons are disabled.
        if(centerThumb != null) {
            MviThumbnailRefs centerRefs = centerThumb.getThumbnailRefs();
            northButton.setEnabled(centerRefs.getThumbnail(MultiviewImageSlide.NORTH) != null);
            eastButton.setEnabled(centerRefs.getThumbnail(MultiviewImageSlide.EAST) != null);
            southButton.setEnabled(centerRefs.getThumbnail(MultiviewImageSlide.SOUTH) != null);
            westButton.setEnabled(centerRefs.getThumbnail(MultiviewImageSlide.WEST) != null);
        } else {
            northButton.setEnabled(false);
            eastButton.setEnabled(false);
            southButton.setEnabled(false);
            westButton.setEnabled(false);
        }
    }

    public int getThumbnailSize(){
        return thumbnailSize;
    }

    //////////////////////////////////////////////
    // Factored thumbnail movement:
    //------------------------------------------
    public void clickDirectionButton(int buttonDir){
		// doClick triggers the same action event a user click would, so the move goes through mvi
		// exactly as a real click does. CENTER and unknown values do nothing.
		switch(buttonDir){
			case(MultiviewImageSlide.NORTH):
				northButton.doClick();
				break;
			case(MultiviewImageSlide.EAST):
				eastButton.doClick();
				break;
			case(MultiviewImageSlide.SOUTH):
				southButton.doClick();
				break;
			case(MultiviewImageSlide.WEST):
				westButton.doClick();
				break;
			default:
				break;
		}
    }

    ////////////////////////////////////
    // Core JComponent Drawing & Layout
	//--------------------------------

	public void setBounds(int x, int y, int width, int height){
        super.setBounds(x, y, width, height);

        // The preferred size is used for centering, and the result is shifted 2 pixels left.
        // Example: a width of 300 and a preferred width of 100 give 200/2 - 2 = 98.
        int centerX = (width - centerEditThumb.getPreferredSize().width)/2 - 2;
        int centerY = (height - centerEditThumb.getPreferredSize().height)/2;
        centerEditThumb.setLocation(centerX, centerY);

        //Adjust center button positioning:
        int horCenterButtons = ((centerEditThumb.getWidth() - northButton.getWidth())/2) + centerX;
        int verCenterButtons = ((centerEditThumb.getHeight() - westButton.getHeight())/2) + centerY;

        // Each button sits SPACING pixels outside the center slot, on the side matching its
        // direction.
        northButton.setLocation(horCenterButtons, centerY - northButton.getHeight() - SPACING);
        southButton.setLocation(horCenterButtons, centerY + centerEditThumb.getHeight() + SPACING);
        westButton.setLocation(centerX - westButton.getWidth() - SPACING, verCenterButtons);
        eastButton.setLocation(centerX + centerEditThumb.getWidth() + SPACING, verCenterButtons);

        // The outer slots sit SPACING pixels beyond their buttons. The north and south slots share
        // the center's left x, and the east and west slots share its top y, rather than being
        // centered on their buttons.
        northEditThumb.setLocation(centerX, northButton.getY() - northEditThumb.getHeight() - SPACING);
        southEditThumb.setLocation(centerX, southButton.getY() + southButton.getHeight() + SPACING);
        eastEditThumb.setLocation(eastButton.getX() + eastButton.getWidth() + SPACING, centerY);
        westEditThumb.setLocation(westButton.getX() - westEditThumb.getWidth() - SPACING, centerY);

	}

	/**
	 * Clears both the highlight and the reference, so a later drop is ignored until another slot
	 * is hovered.
	 */
	public void unhoverThumbnail(){
        if(hoveredEditThumbnail != null)
			hoveredEditThumbnail.drawHover(false);
        hoveredEditThumbnail = null;
    }

}
