import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JRootPane;

/** Represents a web link on an image, shown as an icon button.
*/
class WebLink extends Link	{

    /**
     * The backup is a separate copy that rollback restores from. saveSettings is the only place
     * that refreshes it once constructed.
     */
    protected WebLinkData linkData;
    protected WebLinkData linkDataBackup;

    /** Save current settings. **/
    public void saveSettings() {
	// A null or empty address leaves the previous tooltip in place.
	if (linkData.getWebAddress() != null && linkData.getWebAddress().length() > 0)
	    linkButton.setToolTipText(linkData.getWebAddress());
	// The backup is copied so that later edits to linkData do not reach it.
	linkDataBackup = new WebLinkData(linkData);
    }

    public WebLink(WebLinkData linkData, ImageViewer imageViewer, ImageWorkspace imageWorkspace

){
	this(linkData, imageViewer, imageWorkspace, false);
    }
    public WebLink(WebLinkData linkData, ImageViewer imageViewer, ImageWorkspace imageWorkspace, 
		   boolean preserveID) {
	super(3, imageViewer, imageWorkspace, preserveID);
	this.linkData = linkData;
	linkDataBackup = new WebLinkData(linkData);
	// The button must exist before sizing, because this panel takes its size from the button.
	linkButton = createImageButton(PASSIVE_WEB_LINK_ICON,
				       ROLLOVER_WEB_LINK_ICON,
				       SELECTED_WEB_LINK_ICON);
	add(linkButton);
	linkButton.setLocation(0, 0);
	setSize(linkButton.getSize());
	setPreferredSize(linkButton.getSize());

	setMinimumSize(linkButton.getSize());
	setOpaque(true);
	setBackground(linkData.getColor());
	if (linkData.getWebAddress() != null && linkData.getWebAddress().length() > 0)
	    linkButton.setToolTipText(linkData.getWebAddress());
    }
	
    public void deactivate() {
    }
    /** My shape does not depend on the size of the image.
     */
    public void imageViewerBoundsAdjusted(ImageViewer imageViewer) {}
  
    public void setWebAddress(String webAddress) {
	linkData.setWebAddress(webAddress);
	if (linkData.getWebAddress() != null && linkData.getWebAddress().length() > 0)
	    linkButton.setToolTipText(linkData.getWebAddress());
    }
    public LinkData getLinkData() {
	return linkData;
    }

    protected JButton createImageButton(final ImageIcon imageIcon,
					ImageIcon rolloverIcon,
					ImageIcon pressedIcon) {
	JButton button = new JButton(imageIcon) {
		// The root pane is taken from the workspace desktop rather than from the button's own
		// parents.
		public JRootPane getRootPane() {
		    return imageWorkspace.getDesktop().getRootPane();
		}
	    };

	// A disabled link shows the same icon as a passive one.
	button.setDisabledIcon(imageIcon);
	button.setRolloverIcon(rolloverIcon);
	button.setPressedIcon(pressedIcon);
	button.setFocusPainted(false);
	button.addActionListener(this);
	button.setMargin(new Insets(0, 0, 0, 0));
	button.setBorderPainted(false);
	button.setContentAreaFilled(false);
	button.setBorder(null);
	button.setSize(imageIcon.getIconWidth(), imageIcon.getIconHeight());
	button.setPreferredSize(getSize());
	button.setOpaque(false);
	return button;
    }
    /** Rolls our settings back to the way they were when settings
	for the link were last saved.
    */
    public void rollback() {
	// The backup is copied again, so repeated rollbacks all return to the same saved state.
	linkData = new WebLinkData(linkDataBackup);
	if (linkData.getWebAddress() != null && linkData.getWebAddress().length() > 0)
	    linkButton.setToolTipText(linkData.getWebAddress());
	updateColor();
	// The position is restored only when the link is attached to a viewer.
	if (imageViewer != null)
	    setLocation(imageViewer.getTotalImageSize());
    }
    /** Called when a web link is activated; opens its address in a browser.
     */
    public void activate() {
	// The address is passed on unchecked and may be null or empty.
	InsightHelper.launchBrowser(linkData.getWebAddress());
    }
    /** Anything special we need to do to close down.  I have none.
     */
    public void flush() {
    }

    public void linkMoving() {}
}
