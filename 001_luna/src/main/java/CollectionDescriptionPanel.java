/*
 * Shows one of three children in a fixed-size panel with no layout manager: a centered please-wait
 * label, a centered not-available label, or a scroll pane holding a wrapped label with the short
 * description and an optional More information link. The constructor builds both labels and adds
 * only the please-wait one. setDescription, showPleaseWait and showDescriptionNotFound each remove
 * the other children before adding their own, so one view shows at a time.
 * InsightConstants.USE_RESOURCE_BUNDLE picks, at each step, between localized key-based texts and
 * fixed English strings. Action events carrying LONG_DESC_COMMAND open longDescriptionURL in a
 * browser.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/*************************************************
	Displays short and long collection descriptions.
*************************************************/
public class CollectionDescriptionPanel extends JPanel
	implements ActionListener {

	/**
	 * Command that actionPerformed answers by opening longDescriptionURL; a button made by
	 * createSmallSubMenuButton with this command triggers it.
	 */
	public static final String LONG_DESC_COMMAND = "long-description";
	/**
	 * Y position of the scroll pane in setDescription; zero puts it flush with the panel top.
	 */
	public static final int BOTTOM_INSET = 0;
	/**
	 * Left offset of the scroll pane, which setDescription also subtracts from the pane width and
	 * from the label wrap width.
	 */
	public static final int LEFT_PADDING = 10;

	/**
	 * Panel size from the constructor; every child position and size is computed from these two
	 * values.
	 */
	private int width = 0;
	private int height = 0;

	/**
	 * Null until the first setDescription; each later call replaces it, and the show methods
	 * remove it when present.
	 */
	private JScrollPane scrollPane;
	private JPanel scrollPaneView;

	private JLabel pleaseWaitLabel;
	private JLabel descriptionNotFoundLabel;

	// Actual set description...
	private String shortDescription = "";
	/**
	 * A null URL in setDescription leaves this value unchanged, so actionPerformed may still open
	 * an address set earlier.
	 */
	private String longDescriptionURL = "";

	private Font font;
	private Color foreground;
	private Color background;

	/**
		Sets descriptive data for the collection. If the long description
		parameter is non-null, it is used to provide a link to more
		information.
	*/

	public void setDescription(String shortDescription,
							   String longDescriptionURL)
	{
		this.shortDescription = shortDescription;

		// Working copy that the plain-text branch extends with link markup, leaving the stored
		// shortDescription as given.
		String shortDescLink = new String(shortDescription);
		ResourceBundleString shortDescBundle = new ValueString(shortDescLink);
		// Message used when no URL is given: only the short text, as a literal value.
		ResourceBundleString[] rBSMessage = new ResourceBundleString[]{shortDescBundle};

		if ( longDescriptionURL != null ) {
			this.longDescriptionURL = longDescriptionURL;
			if(InsightConstants.USE_RESOURCE_BUNDLE){
			    // Three parts, so the localized MORE_INFORMATION text sits between the literal
			    // anchor opening, holding the text and URL, and the literal "...</a>" closing.
			    rBSMessage = new ResourceBundleString[3];
			    rBSMessage[0] = new ValueString(shortDescLink + "\n\n<a href=\"" + longDescriptionURL
					+ "\">");
			    rBSMessage[1] = new KeyString(InsightResourceBundle.MORE_INFORMATION);
			    rBSMessage[2] = new ValueString("...</a>");
			}
			else
			    shortDescLink += ("\n\n<a href=\"" + longDescriptionURL
				    + "\">More information...</a>");
		}

		// Wrap width is the panel width less 22 and LEFT_PADDING, so a 300-pixel panel gives 300 -
		// 22 - 10 = 268.
		MultilineLabel label = null;

		// Leave room for the vertical scroll bar and the left padding
		if(InsightConstants.USE_RESOURCE_BUNDLE)
		    label = new MultilineLabel(rBSMessage, font, foreground,
					       width - 22
					       - LEFT_PADDING);
		else
		    label = new MultilineLabel(shortDescLink, font, foreground,
					       width - 22
					       - LEFT_PADDING);

		// Removing a component that is not a child does nothing in Swing, so these labels need no
		// check; only scrollPane can be null.
		remove(pleaseWaitLabel);
		remove(descriptionNotFoundLabel);
		if ( scrollPane != null )
			remove(scrollPane);

		// With horizontal scrolling off, the label must wrap to the width computed above; a
		// vertical bar appears only when the text is taller than the panel.
		scrollPane = new JScrollPane(label,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		scrollPane.getVerticalScrollBar().setUnitIncrement(
			CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);
		// A transparent pane and viewport let the panel background show behind the text.
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		// For a 300 x 200 panel the bounds are (10, 0, 290, 200), filling the panel to the right
		// of the padding.
		scrollPane.setBounds(
			LEFT_PADDING,	// X
			BOTTOM_INSET,	// Y
			width - LEFT_PADDING,	// Width
			height);	// Height

		// Without a layout manager nothing lays out or repaints the new child on its own, so it is
		// done here.
		scrollPane.doLayout();
		add(scrollPane);
		scrollPane.invalidate();
		scrollPane.validate();
		scrollPane.repaint();
		repaint();
	}

	/**
	 * The fixed size is set at once. A new panel shows the please-wait label until one of the
	 * other show methods or setDescription runs.
	 */
	public CollectionDescriptionPanel(int width,
									  int height,
									  Font font,
									  Color foreground,
									  Color background)
	{
		super(null);              // no layout manager
		setBackground(background);
		setSize(width, height);
		this.width = width;
		this.height = height;
		this.font = font;
		this.foreground = foreground;
		this.background = background;
		if(InsightConstants.USE_RESOURCE_BUNDLE){
		    descriptionNotFoundLabel = new LocaleAwareJLabel(new ResourceBundleString[]{new KeyString(InsightResourceBundle.DESCRIPTION_NOT_AVAILABLE)});
		    ((LocaleAwareJLabel) descriptionNotFoundLabel).setFont(InsightResourceBundle.TEXT_FONT);
		}
	        else {
		    descriptionNotFoundLabel = new JLabel("Description not available.");
		    descriptionNotFoundLabel.setFont(font);
		}
		descriptionNotFoundLabel.setForeground(foreground);
		descriptionNotFoundLabel.setBorder(null);
		descriptionNotFoundLabel.setSize(descriptionNotFoundLabel.
			getPreferredSize());
		if(InsightConstants.USE_RESOURCE_BUNDLE){
		    pleaseWaitLabel = new LocaleAwareJLabel(new KeyString(InsightResourceBundle.PLEASE_WAIT), SwingConstants.LEFT);
		    ((LocaleAwareJLabel) pleaseWaitLabel).setFont(InsightResourceBundle.BUTTON_FONT);
		}
		else{
		    pleaseWaitLabel = new JLabel("Please wait...");
		    pleaseWaitLabel.setFont(font);
		}
		pleaseWaitLabel.setForeground(foreground);
		pleaseWaitLabel.setBorder(null);
		pleaseWaitLabel.setSize(pleaseWaitLabel.getPreferredSize());
		// Centers the label: with width 400 and a label 100 wide, x = (400 - 100) / 2 = 150, and
		// integer division drops half pixels.
		pleaseWaitLabel.setBounds(
			(width - pleaseWaitLabel.getWidth()) / 2,
			(height - pleaseWaitLabel.getHeight()) / 2,
			pleaseWaitLabel.getWidth(),
			pleaseWaitLabel.getHeight());
		pleaseWaitLabel.setVisible(true);
		add(pleaseWaitLabel);
	}

	/**
	 * Shows the text without a link; longDescriptionURL keeps any earlier value.
	 */
	public void setShortDescription(String shortDescription) {
		setDescription(shortDescription, null);
	}


	/**
	 * Makes a left-aligned 105-pixel button whose clicks reach actionPerformed here.
	 */
	protected JButton createSmallSubMenuButton(String text, String actionCommand)
	{
		RolloverButton button = new RolloverButton(new ValueString(text));
		button.setFont(CollectionConfiguration.BUTTON_FONT);
		button.setOpaque(true);
		button.setFocusPainted(false);
		button.setActionCommand(actionCommand);
		button.addActionListener(this);
		button.setSize(105, CollectionConfiguration.MENU_HEIGHT);
		button.setHorizontalAlignment(SwingConstants.LEFT);
		return button;
	}

	/**
	* Outputs a debug message prefixed with this class's name.
	*/
	public static void debugOut(String message) {
		// Level 2 is the default level for this class's messages.
		debugOut(message, 2);
	}

	/**
	 * Re-centers using the label size set in the constructor, then shows it alone.
	 */
	public void showPleaseWait() {
		if ( scrollPane != null )
			remove(scrollPane);				// remove the scroll pane
		remove(descriptionNotFoundLabel);
		remove(pleaseWaitLabel);
		pleaseWaitLabel.setLocation(
			(width - pleaseWaitLabel.getWidth()) / 2,
			(height - pleaseWaitLabel.getHeight()) / 2);
		add(pleaseWaitLabel);
		super.repaint();
	}

	/**
	 * Any other command is ignored.
	 */
	public void actionPerformed(ActionEvent ev) {
		if ( ev.getActionCommand().equals(LONG_DESC_COMMAND) ) {
			debugOut("Launch browser with address "+longDescriptionURL);
			InsightHelper.launchBrowser(longDescriptionURL);
		}
	}

	/**
	 * Position comes from the preferred size at call time, while the label's own size stays as set
	 * in the constructor.
	 */
	public void showDescriptionNotFound() {
		if ( scrollPane != null )
			remove(scrollPane);
		remove(pleaseWaitLabel);
		descriptionNotFoundLabel.setLocation(
			(width - descriptionNotFoundLabel.getPreferredSize().width) / 2,
			(height - descriptionNotFoundLabel.getPreferredSize().height) / 2);

		add(descriptionNotFoundLabel);
		super.repaint();
	}

	/**
	* Outputs a debug message prefixed with this class's name.
	*/
	public static void debugOut(String message, int debugLevel) {
		Debug.debugOut("CollectionDescriptionPanel: " + message, debugLevel);
	}

	/**
	 * Changes only what actionPerformed opens; the link in the shown label keeps its old address
	 * until setDescription runs again.
	 */
	public void setLongDescriptionURL(String longDescriptionURL) {
		this.longDescriptionURL = longDescriptionURL;
	}

}
