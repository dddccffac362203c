/*
 * Shows a status line, an optional flashing message and any added control panels inside a panel
 * that has no layout manager, so every position is set by hand. updateStatus sets the lasting
 * "real" status and stores it. tempStatus changes the label without touching that stored state,
 * and refreshRealStatus puts the stored state back. flashStatus fills or clears the second label.
 * positionComponents works out the geometry from the current width. It packs control panels from
 * the right edge, gives the text label the rest, and gives the flash label a third of it while
 * flashing. InsightConstants.USE_RESOURCE_BUNDLE chooses between locale-aware labels fed key
 * arrays and plain JLabels fed strings.
 */
import java.awt.Color;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class StatusBar extends JPanel {
	/**
	 * Static, but reassigned by every constructor when resource bundles are on; it stays null
	 * otherwise.
	 */
	protected static ResourceBundleString[] NO_STATUS_ARRAY = null;
	protected final static String NO_STATUS = "No information available.";
	protected final static int X_SPACING = 6;
	protected final static int DEFAULT_X_POSITION = 10;

	/**
	 * Keeps the maximum width in pixel available for the status text.  The
	 * widths of the components in controlPanels are subtracted from the
	 * width of this status bar when it is computed.
	 */
	protected int maxTextWidth = 0;

	/**
	 * State written by updateStatus and replayed by refreshRealStatus; only the array or the
	 * string is kept, depending on the resource bundle setting.
	 */
	protected ResourceBundleString[] realStatusArray = null;
	protected String realStatus = new String(NO_STATUS);
	protected int realXPosition = DEFAULT_X_POSITION;
	protected Color realColor = Color.white;

	protected ResourceBundleString[] tempStatusArray = null;
	protected String tempStatus = new String(NO_STATUS);
	protected int tempXPosition = DEFAULT_X_POSITION;
	protected Color tempColor = Color.white;

	/**
	 * Set and cleared only by flashStatus; positionComponents reads it to decide whether the flash
	 * label gets any width.
	 */
	protected boolean flashing = false;

	protected JLabel textLabel = null;
	protected JLabel flashLabel = null;
	/**
	 * Order matters: the first panel added is placed rightmost, and each later one sits further
	 * left.
	 */
	protected Vector controlPanels = new Vector();

	public StatusBar() {
		super();

		this.setLayout(null);
		this.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);

		// Later casts to LocaleAwareJLabel depend on both labels being created as that type in
		// this branch.
		if (InsightConstants.USE_RESOURCE_BUNDLE){
			NO_STATUS_ARRAY = new ResourceBundleString[]{ new KeyString(InsightResourceBundle.NO_INFO_AVAILABLE) };
			realStatusArray = NO_STATUS_ARRAY;
			tempStatusArray = NO_STATUS_ARRAY;
			textLabel = new LocaleAwareJLabel();
			flashLabel = new LocaleAwareJLabel();
		}
		else{
			textLabel = new JLabel();
			flashLabel = new JLabel();
		}

		textLabel.setVerticalAlignment(SwingConstants.CENTER);
		textLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		textLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
		if (InsightConstants.USE_RESOURCE_BUNDLE)
			((LocaleAwareJLabel)textLabel).setText(NO_STATUS_ARRAY);
		else
			textLabel.setText(NO_STATUS);
		this.add(textLabel);
		this.add(flashLabel);
	}

	public void removeControlPanel(JPanel panel) {
		// Duplicate or unknown panels are ignored, but the bounds are re-applied either way.
		if (controlPanels.contains(panel)){
			controlPanels.removeElement(panel);
			this.remove(panel);
			refreshRealStatus();
		}
		updateBounds();
	}

	public void stopFlashing() {
		flashStatus((ResourceBundleString[])null, null);
	}

	public void addControlPanel(JPanel panel) {
		if (!controlPanels.contains(panel)){
			controlPanels.addElement(panel);
			this.add(panel);
			refreshRealStatus();
		}
		updateBounds();
	}

	public void refreshRealStatus() {
		if (InsightConstants.USE_RESOURCE_BUNDLE)
			updateStatus(realStatusArray, realXPosition, realColor);
		else
			updateStatus(realStatus, realXPosition, realColor);
		// Stops flashing unless the flash text begins with the first loading message, so a loading
		// indicator survives a status refresh.
		if ((flashLabel.getText() != null) &&
			(!flashLabel.getText().startsWith(
				ControlPanel.LOADING_MESSAGE[0]))) {

			stopFlashing();
		}
		return;
	}


	/**
	 * String overloads wrap the text in a one-element ValueString array so both modes share one
	 * code path.
	 */
	public void updateStatus(String status) { updateStatus(new ResourceBundleString[]{ new ValueString(status) }); }
	public void updateStatus(String status, int xPosition, Color color) { updateStatus(new ResourceBundleString[]{ new ValueString(status) }, xPosition, color); }
	public void updateStatus(){
		if (InsightConstants.USE_RESOURCE_BUNDLE)
			updateStatus(NO_STATUS_ARRAY, DEFAULT_X_POSITION, Color.white);
		else
			updateStatus(NO_STATUS, DEFAULT_X_POSITION, Color.white);
	}

	public void updateStatus(ResourceBundleString[] status) { updateStatus(status, DEFAULT_X_POSITION, Color.white); }
	public void updateStatus(ResourceBundleString[] status, int xPosition, Color color) {
		// In plain mode only the first element's string is kept; a null or empty array stores
		// null.
		if (InsightConstants.USE_RESOURCE_BUNDLE)
			realStatusArray = status;
		else
			realStatus = (status != null && status.length > 0) ? status[0].getString() : null;
		realXPosition = xPosition;
		realColor = color;

		// A null or empty status shows the no-status text, while the real status fields keep what
		// was passed.
		if ((status == null) || (status.length == 0)){
			if (InsightConstants.USE_RESOURCE_BUNDLE)
				((LocaleAwareJLabel)textLabel).setText(NO_STATUS_ARRAY);
			else
				textLabel.setText(NO_STATUS);
		}
		else{
			if (InsightConstants.USE_RESOURCE_BUNDLE)
				((LocaleAwareJLabel)textLabel).setText(status);
			else
				textLabel.setText(status[0].getString());
		}
		textLabel.setForeground(color);
		if ((flashLabel.getText() != null) &&
			(!flashLabel.getText().startsWith(
				ControlPanel.LOADING_MESSAGE[0]))
		){
			stopFlashing();
		}

		// Bounds are re-applied before the labels are laid out against the stored real x position.
		updateBounds();
		positionComponents(realXPosition);
		return;
	}

	public void forceRepaint() {
		// Paints immediately with the component's own Graphics, not through the repaint queue.
		paint(getGraphics());
	}

	public void tempStatus(String status) {
		tempStatus(new ResourceBundleString[]{ new ValueString(status) });
	}

	public void tempStatus(String status, int xPosition, Color color) {
		tempStatus(new ResourceBundleString[]{ new ValueString(status) }, xPosition, color);
	}

	public void tempStatus(ResourceBundleString[] status) {
		tempStatus(status, DEFAULT_X_POSITION, Color.white);
	}

	/**
	 * Unlike updateStatus, this neither stops flashing nor re-applies bounds; it only relabels and
	 * lays out at the temporary x position.
	 */
	public void tempStatus(ResourceBundleString[] status, int xPosition, Color color) {
		if (InsightConstants.USE_RESOURCE_BUNDLE)
			tempStatusArray = status;
		else
			tempStatus = (status != null && status.length > 0) ? status[0].getString() : null;
		tempXPosition = xPosition;
		tempColor = color;

		if ((status == null) || (status.length == 0)){
			if (InsightConstants.USE_RESOURCE_BUNDLE)
				((LocaleAwareJLabel)textLabel).setText(NO_STATUS_ARRAY);
			else
				textLabel.setText(NO_STATUS);
		}
		else{
			if (InsightConstants.USE_RESOURCE_BUNDLE)
				((LocaleAwareJLabel)textLabel).setText(status);
			else
				textLabel.setText(status[0].getString());
		}
		textLabel.setForeground(color);

		positionComponents(tempXPosition);
	}

	/**
	 * Call this to display a message, then call it again to have
	 * it replaced with the next message, until there are no
	 * messages left.  Then call stopFlashing().
	 *
	 * @param message The message to display.
	 * @param colour The colour that the message text will appear in.
	 */
	public void flashStatus(String message, Color colour){
		flashStatus(new ResourceBundleString[]{ new ValueString(message) }, colour);
	}

	public void flashStatus(ResourceBundleString[] message, Color colour){
		// A null or empty message clears the label and the flashing flag; stopFlashing depends on
		// this.
		if ((message == null) || (message.length == 0)){
			flashLabel.setText("");
			flashing = false;
		}
		else{
			flashing = true;

			if (InsightConstants.USE_RESOURCE_BUNDLE)
				((LocaleAwareJLabel)flashLabel).setText(message);
			else
				flashLabel.setText(message[0].getString());
			flashLabel.setForeground(colour);
		}

		positionComponents(realXPosition);
		return;
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}

	protected void positionComponents(int xPosition) {
		if (InsightConstants.USE_RESOURCE_BUNDLE){
			((LocaleAwareJLabel)textLabel).setFont(InsightResourceBundle.TITLE_FONT);
			((LocaleAwareJLabel)flashLabel).setFont(InsightResourceBundle.TITLE_FONT);
		}
		else
			textLabel.setFont(CollectionConfiguration.TITLE_FONT);

		Rectangle bounds = getBounds();
		int width = bounds.width;

		// Example: a bar 600 wide with one panel 100 wide puts the panel at x=500 and leaves 494
		// for text. While flashing, flashWidth is 494/3=164, so the text label spans x=10 to 330
		// (width 320) and the flash label gets 330 with width 164.
		Enumeration enumeration = controlPanels.elements();
		JPanel current;

		while (enumeration.hasMoreElements()) {
			current = (JPanel)enumeration.nextElement();
			width -= current.getWidth();
			current.setLocation(width, 0);
			width -= X_SPACING;
		}

		maxTextWidth = width;
		if (flashing) {
			int flashWidth = maxTextWidth / 3;

			textLabel.setBounds(
				xPosition,
				0,
				width - xPosition - flashWidth,
				bounds.height - 2
			);
			flashLabel.setBounds(
				xPosition + textLabel.getWidth(),
				0,
				flashWidth,
				bounds.height - 2
			);
		}
		else {
			textLabel.setBounds(xPosition, 0, width - xPosition, bounds.height - 2);
			// Zero bounds hide the flash label while not flashing.
			flashLabel.setBounds(0, 0, 0, 0);
		}

		return;
	}

	public void updateBounds() {
		setBounds(this.getBounds());
	}

	/**
	 * Reflects the most recent positionComponents call, so it is 0 until the first layout.
	 */
	public int getTextWidth() {
		return maxTextWidth;
	}
}
