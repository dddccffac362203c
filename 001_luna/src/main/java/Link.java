/*
 * Base panel for a clickable marker placed on an image, carrying a button whose click either
 * answers a pending link choice in an edit window or toggles the link between activated and
 * deactivated. Positions in LinkData are kept in a 10,000 by 10,000 virtual square and turned into
 * pixels for whatever size the image is shown at, so one stored region fits any zoom. Subclasses
 * supply the link data and the activate, deactivate, rollback, flush and save steps; this class
 * only reads linkActivated and drives the election flags through waitForElection and endElection.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

abstract class Link extends JPanel implements ActionListener {

    /**
     * Side length of the virtual square used by translateToActual and translateToVirtual.
     */
    public static final int VIRTUAL_MAXIMUM = 10000;

    /**
     * Link type codes; getLinkTypeString and getLinkTypeResourceBundleString map any other value
     * to "Unknown".
     */
    public static final int NO_LINK = 0;
    public static final int ANNOTATION_LINK = 1;
    public static final int IMAGE_LINK = 2;
    public static final int WEB_LINK = 3;

    public static final ImageIcon PASSIVE_ANNOTATION_LINK_ICON = InsightConstants.main.createImage("images/passive-link-icon-annotation.gif");
    public static final ImageIcon ROLLOVER_ANNOTATION_LINK_ICON = InsightConstants.main.createImage("images/rollover-link-icon-annotation.gif");
    public static final ImageIcon SELECTED_ANNOTATION_LINK_ICON = InsightConstants.main.createImage("images/selected-link-icon-annotation.gif");

    public static final ImageIcon PASSIVE_IMAGE_LINK_ICON = InsightConstants.main.createImage("images/passive-link-icon-image.gif");
    public static final ImageIcon ROLLOVER_IMAGE_LINK_ICON = InsightConstants.main.createImage("images/rollover-link-icon-image.gif");
    public static final ImageIcon SELECTED_IMAGE_LINK_ICON = InsightConstants.main.createImage("images/selected-link-icon-image.gif");

    public static final ImageIcon PASSIVE_IMAGE_LINK_AUDIO_ICON = InsightConstants.main.createImage("images/passive-link-audio-icon-image.gif");
    public static final ImageIcon ROLLOVER_IMAGE_LINK_AUDIO_ICON = InsightConstants.main.createImage("images/rollover-link-audio-icon-image.gif");
    public static final ImageIcon SELECTED_IMAGE_LINK_AUDIO_ICON = InsightConstants.main.createImage("images/selected-link-audio-icon-image.gif");

    public static final ImageIcon PASSIVE_IMAGE_LINK_VIDEO_ICON = InsightConstants.main.createImage("images/passive-link-video-icon-image.gif");
    public static final ImageIcon ROLLOVER_IMAGE_LINK_VIDEO_ICON = InsightConstants.main.createImage("images/rollover-link-video-icon-image.gif");
    public static final ImageIcon SELECTED_IMAGE_LINK_VIDEO_ICON = InsightConstants.main.createImage("images/selected-link-video-icon-image.gif");

    public static final ImageIcon PASSIVE_IMAGE_LINK_QTVR_ICON = InsightConstants.main.createImage("images/passive-link-qtvr-icon-image.gif");
    public static final ImageIcon ROLLOVER_IMAGE_LINK_QTVR_ICON = InsightConstants.main.createImage("images/rollover-link-qtvr-icon-image.gif");
    public static final ImageIcon SELECTED_IMAGE_LINK_QTVR_ICON = InsightConstants.main.createImage("images/selected-link-qtvr-icon-image.gif");

    public static final ImageIcon PASSIVE_WEB_LINK_ICON = InsightConstants.main.createImage("images/passive-link-icon-web.gif");
    public static final ImageIcon ROLLOVER_WEB_LINK_ICON = InsightConstants.main.createImage("images/rollover-link-icon-web.gif");
    public static final ImageIcon SELECTED_WEB_LINK_ICON = InsightConstants.main.createImage("images/selected-link-icon-web.gif");

    protected JButton linkButton;
    protected ImageWorkspace imageWorkspace;
    protected ImageViewer imageViewer;
    protected LinkEditorWindow editWindow = null;
    /**
     * While true, a button click picks this link for editWindow instead of toggling it.
     */
    protected boolean isLinkElection = false;
    protected int linkType;
    protected boolean editMode = false;
    /**
     * Read by actionPerformed to choose between deactivate and activate.
     */
    protected boolean linkActivated = false;

    /**
     * Begins an election; endElection clears both fields again.
     */
    public void waitForElection(LinkEditorWindow editWindow) {
        isLinkElection = true;
        this.editWindow = editWindow;
    }

    public abstract void saveSettings();

    /**
     * Scales a virtual value to pixels with rounding, e.g. v=2500 in an 800 pixel image gives
     * round(800*2500/10000)=200.
     */
    public static int translateToActual(int v, int amount) {
        return Math.round(amount * (float) v / VIRTUAL_MAXIMUM);
    }
    public static Rectangle translateToActual(Rectangle rect, int width, int height) {
        return new Rectangle(translateToActual(rect.x, width), translateToActual(rect.y, height), translateToActual(rect.width, width), translateToActual(rect.height, height));
    }

    public Link(int linkType, ImageViewer imageViewer, ImageWorkspace workspace, boolean editMode) {
        // Null layout: child components are placed by their own bounds.
        super(null);

        this.linkType = linkType;
        this.imageWorkspace = workspace;
        this.imageViewer = imageViewer;
        this.editMode = editMode;
    }

    public abstract void deactivate();

    public abstract void imageViewerBoundsAdjusted(ImageViewer imageViewer);

    /**
     * The new colour is stored in the link data first, so updateColor reads it back from there.
     */
    public void changeColor(Color color) {
        getLinkData().setColor(color);
        updateColor();
    }

    public void setEditMode(boolean b) {
        editMode = b;
    }

    /**
     * returns whether this Link is not fully inside the view of its bounding ImageViewer
     */
    protected boolean isOutOfView() {
        // The link's corner is mapped into desktop coordinates before it is compared with the
        // viewer's getX and getY bounds.
        Point p = SwingUtilities.convertPoint(getParent(), getLocation(), imageWorkspace.getDesktop());

        // The viewer rectangle is shrunk by 3 pixels on each side.
        Rectangle viewerRect = new Rectangle(imageViewer.getX() + 3, imageViewer.getY() + 3, imageViewer.getWidth() - 6, imageViewer.getHeight() - 6);

        // Out of view if either the top-left or the bottom-right pixel (width-1, height-1) falls
        // outside the shrunk rectangle.
        return !viewerRect.contains(p) || !viewerRect.contains(p.x + getWidth() - 1, p.y + getHeight() - 1);
    }

    public static String getLinkTypeString(int type) {
        if (type == ANNOTATION_LINK) {
            return "Annotation";
        }
        if (type == IMAGE_LINK) {
            return "Media";
        }
        if (type == WEB_LINK) {
            return "Web";
        }
        return "Unknown";
    }
    public static ResourceBundleString[] getLinkTypeResourceBundleString (int type) {
        if (type == ANNOTATION_LINK) 
            return new ResourceBundleString[] {
                new KeyString(InsightResourceBundle.ANNOTATION)
            };
        if (type == IMAGE_LINK) 
            return new ResourceBundleString[] {
                new KeyString(InsightResourceBundle.MEDIA_UC)
            };
        if (type == WEB_LINK) 
            return new ResourceBundleString[] {
                new KeyString(InsightResourceBundle.WEB)
            };
        return new ResourceBundleString[] {
            new KeyString(InsightResourceBundle.UNKNOWN)
        };
    }

    public abstract LinkData getLinkData();

    public int getLinkType() {
        return linkType;
    }

    protected JButton createImageButton(ImageIcon passiveIcon, ImageIcon rolloverIcon, ImageIcon pressedIcon) {
        JButton b = new JButton(passiveIcon);
        // A disabled button keeps the passive icon, so it looks the same as an idle one.
        b.setDisabledIcon(passiveIcon);
        b.setRolloverIcon(rolloverIcon);
        b.setPressedIcon(pressedIcon);
        b.setFocusPainted(false);
        b.addActionListener(this);
        b.setMargin(new Insets(0, 0, 0, 0));

        b.setBorderPainted(false);
        b.setContentAreaFilled(false);
        b.setBorder(null);
        // The button is sized exactly to its passive icon.
        b.setSize(passiveIcon.getIconWidth(), passiveIcon.getIconHeight());
        b.setPreferredSize(getSize());
        b.setOpaque(false);

        return b;
    }

    public abstract void rollback();

    public abstract void activate();

    public void actionPerformed(ActionEvent event) {
        // Only clicks on linkButton count; other sources are ignored.
        if (event.getSource() == linkButton) {
            // Election takes priority over toggling, but only while an edit window is attached.
            if (isLinkElection && editWindow != null) {
                editWindow.editLinkSelected(this);
            } else {
                if (linkActivated) {
                    deactivate();
                } else {
                    activate();
                }
            }
        }
    }

    public void updateColor() {
        setBackground(getLinkData().getColor());
    }

    public void endElection() {
        isLinkElection = false;
        editWindow = null;
    }

    public abstract void flush();

    public boolean isActivated() {
        return linkActivated;
    }

    /**
     * Inverse of translateToActual, e.g. 200 of 800 pixels gives 2500. A zero amount makes the
     * float quotient infinite, which Math.round turns into Integer.MAX_VALUE for a positive v, or
     * 0 when v is also 0.
     */
    public static int translateToVirtual(int v, int amount) {
        return Math.round(VIRTUAL_MAXIMUM * (float) v / amount);
    }

    public static Rectangle translateToVirtual(Rectangle rect, int width, int height) {
        return new Rectangle(translateToVirtual(rect.x, width), translateToVirtual(rect.y, height), translateToVirtual(rect.width, width), translateToVirtual(rect.height, height));
    }

    public abstract void linkMoving();

    /**
     * sets the location of the link according to it's getRegion which is in the
     * 10,000 square virtual coordinate system.  this will convert into the actual
     * display which is of any int size
     */
    public void setLocation(Dimension actualImageSize) {
        // Only the region's x and y are used; the link is centred on that point.
        Rectangle r = translateToActual(getLinkData().getRegion(), actualImageSize.width, actualImageSize.height);

        int x = r.x - getWidth() / 2;
        int y = r.y - getHeight() / 2;

        // Right and bottom edges are clamped first, e.g. in a 400 pixel image a region x of 9900
        // maps to 396, a 20 pixel link starts at 386, and it is pulled back to 380.
        if (x + getWidth() > actualImageSize.width) {
            x = actualImageSize.width - getWidth();
        }
        if (y + getHeight() > actualImageSize.height) {
            y = actualImageSize.height - getHeight();
        }
        // Clamping to 0 runs last, so a link wider than the image ends up at the left edge.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }

        setLocation(x, y);
    }
}
