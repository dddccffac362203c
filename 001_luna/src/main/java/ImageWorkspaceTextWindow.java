import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentListener;

/**
 * A custom text window for IW.
 */
 
class ImageWorkspaceTextWindow extends ImageWorkspacePaletteWindow 
									  implements KeyListener, ActionListener
{
	
	// command codes
	public static final String CLOSE_TEXT_WINDOW_COMMAND = "text-window-close";
	
	// size constraints
	public static final int MINIMUM_WIDTH = 150;
	public static final int MINIMUM_HEIGHT = 110;
	public static final int MAXIMUM_WIDTH = 750;
	public static final int MAXIMUM_HEIGHT = 550;
	
	// controls
	public static final ImageIcon PASSIVE_SIZE_CONTROL  = 
		InsightConstants.main.createImage("images/passive-text-window-size-control-icon.gif");
	public static final ImageIcon ROLLOVER_SIZE_CONTROL = 
		InsightConstants.main.createImage("images/rollover-text-window-size-control-icon.gif");
	public static final ImageIcon PASSIVE_CLOSE = 
		InsightConstants.main.createImage("images/passive-text-window-close-icon.gif");
	public static final ImageIcon ROLLOVER_CLOSE = 
		InsightConstants.main.createImage("images/rollover-text-window-close-icon.gif");
	
	protected ImageWorkspace imageWorkspace;
	protected StatusBar statusBar;
	protected Vector listeners = new Vector();
	
	protected JScrollPane textScroller = new JScrollPane();
	protected String text = null;
	protected Font font = null;
	protected java.awt.Color color = null;
	protected Dimension size = null;
	protected JTextArea textBox = null;

	protected JPanel bottomBar;
	protected JPanel leftBar;
	protected JPanel rightBar;
	protected JLabel sizeControl;	
	protected ImageIcon passiveSizeControlIcon = PASSIVE_SIZE_CONTROL;
	protected ImageIcon rolloverSizeControlIcon = ROLLOVER_SIZE_CONTROL;
	protected ImageIcon passiveCloseIcon = PASSIVE_CLOSE;
	protected ImageIcon rolloverCloseIcon = ROLLOVER_CLOSE;
	/**
	 * Built as a field initializer, before the constructor body, so it exists when setColor and
	 * doLayout touch it.
	 */
	protected JButton closeButton = 
		createImageButton(passiveCloseIcon, rolloverCloseIcon, rolloverCloseIcon,
						   CLOSE_TEXT_WINDOW_COMMAND, this);
	
	protected boolean editMode = false;
	protected int startX, startY;
	protected boolean resizing = false;
	
	/**
	 * Creates a new IWTextWindow for IW with default contents, for a given 
	 * ImageWorkspace.
	 */
	
	public ImageWorkspaceTextWindow(ImageWorkspace imageWorkspace)
	{
		this(imageWorkspace, "",
			 CollectionConfiguration.STORY_FONT, CollectionConfiguration.RULE_COLOR,
			 new Dimension(MINIMUM_WIDTH, MINIMUM_HEIGHT), true);
	}
	
	/**
	 * Creates a new IWTextWindow for IW with given text contents, 
	 * font, color, dimension and editability.
	 */
	
	public ImageWorkspaceTextWindow(ImageWorkspace imageWorkspace, 
									String text, Font font, java.awt.Color color, 
									Dimension size, boolean editMode)
	{
		// The desktop must come from the workspace before any field here is used, since super must
		// run first.
		super(imageWorkspace.getDesktop());
		
		this.imageWorkspace = imageWorkspace;
		this.statusBar = imageWorkspace.getStatusBar();

		// set params
		this.text = text;
		this.font = font;
		this.color = color;
		this.editMode = editMode;
				
		// control grip
		CaptionListener captionListener = null;
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			captionListener = new CaptionListener
					(statusBar, new ResourceBundleString[] 
								{new KeyString(InsightResourceBundle.MOVE_THE_TEXT_WINDOW)});
		} else {
			captionListener = new CaptionListener(statusBar, "Move the text window.");
		}
		// The grip shows no title text; only its color border marks it.
		controlGrip.setText("");
		controlGrip.addMouseListener(captionListener); 
		
		// close button
		closeButton.setOpaque(true);
		
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			captionListener = new CaptionListener
					(statusBar, new ResourceBundleString[] 
								{new KeyString(InsightResourceBundle.CLOSE_THE_TEXT_WINDOW)});
		} else {
			captionListener = new CaptionListener(statusBar, "Close the text window.");
		}
		closeButton.addMouseListener(captionListener); 
		
		// text box
		textBox = new FocusableTextArea(text);
	    textBox.setLineWrap(true);
	    textBox.setWrapStyleWord(true);
	    
	    textBox.isManagingFocus(); // no effect
	    
		textBox.setOpaque(false);
		textBox.addKeyListener(this);
		textBox.addMouseListener(this);
		textScroller.setViewportView(textBox);
		
		// set its editability
		textBox.setEditable(this.editMode);
		textScroller.setBorder(new EmptyBorder(2, 4, 2, 4));
		textScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		textScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		textScroller.setOpaque(false);
		textScroller.getViewport().setOpaque(false);
		
		// size control		
		sizeControl = new JLabel(passiveSizeControlIcon);
		sizeControl.setSize(sizeControl.getPreferredSize());
		sizeControl.setOpaque(true);
		
		sizeControl.addMouseListener(this);
		sizeControl.addMouseMotionListener(this);
		
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			captionListener = new CaptionListener
					(statusBar, new ResourceBundleString[] 
								{new KeyString(InsightResourceBundle.RESIZE_THE_TEXT_WINDOW)});
		} else {
			captionListener = new CaptionListener(statusBar, "Resize the text window.");
		}
		sizeControl.addMouseListener(captionListener);
		
		// left bar
		leftBar = new NoLayoutPanel();
		leftBar.setOpaque(true);
		
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			captionListener = new CaptionListener
					(statusBar, new ResourceBundleString[] 
								{new KeyString(InsightResourceBundle.MOVE_THE_TEXT_WINDOW)});
		} else {
			captionListener = new CaptionListener(statusBar, "Move the text window.");
		}
		leftBar.addMouseListener(captionListener);
		leftBar.addMouseListener(this);
		leftBar.addMouseMotionListener(this);
		
		// right bar
		rightBar = new NoLayoutPanel();
		rightBar.setOpaque(true);
		
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			captionListener = new CaptionListener
					(statusBar, new ResourceBundleString[] 
								{new KeyString(InsightResourceBundle.MOVE_THE_TEXT_WINDOW)});
		} else {
			captionListener = new CaptionListener(statusBar, "Move the text window.");
		}
		rightBar.addMouseListener(captionListener);
		rightBar.addMouseListener(this);
		rightBar.addMouseMotionListener(this);
		
		// bottom bar
		bottomBar = new NoLayoutPanel();
		bottomBar.setOpaque(true);
		
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			captionListener = new CaptionListener
					(statusBar, new ResourceBundleString[] 
								{new KeyString(InsightResourceBundle.MOVE_THE_TEXT_WINDOW)});
		} else {
			captionListener = new CaptionListener(statusBar, "Move the text window.");
		}
		bottomBar.addMouseListener(captionListener);
		bottomBar.addMouseListener(this);
		bottomBar.addMouseMotionListener(this);
		
		// place & configure components
		Container content = getContentPane();
		content.add(textScroller);
		content.add(closeButton);
		content.add(this.leftBar);
		content.add(this.rightBar);
		content.add(this.bottomBar);
		content.add(this.sizeControl);
		
		// Window and content pane are see-through so only the colored bars and text show.
		setOpaque(false);
		((JComponent) getContentPane()).setOpaque(false);
		
		// Configure with specified attributes.
		setColor(color);
		setFont(font);
		setSize(size);

		// super.setVisible is called so that any override here is bypassed while construction
		// finishes.
		super.setVisible(true);
	}
	
	/**
	 * Sets the text window's edit mode.
	 */
	
	public void setEditMode(boolean b)
	{
		editMode = b;
		textBox.setEditable(editMode);
	}	
	
	/**
	 * Sets the text window's color.
	 */
	
	public void setColor(java.awt.Color newColor)
	{
		color = newColor;
		
		textBox.setForeground(color);
		textBox.setCaretColor(color);
		
		controlGrip.setBackground(color);
		controlGrip.setBorder(createGripBorder(color));
		
		closeButton.setBackground(color);
		
		leftBar.setBackground(color);
		rightBar.setBackground(color);
		bottomBar.setBackground(color);
		sizeControl.setBackground(color);
		
		// redraw to correct color
		repaint();
	}
	
	/**
	 * Sets the text window's font.
	 */
	
	public void setFont(Font newFont)
	{
		font = newFont;
		
		// With the resource bundle on, the style is replaced by bold or plain from the bundle; the
		// size and family are kept and the caller's font is still stored in the field.
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			boolean boldAllowed = InsightConstants.main.getInsightResourceBundle().isBoldAllowed();
			newFont = new Font(newFont.getName(), 
							(boldAllowed ? Font.BOLD : Font.PLAIN),
							newFont.getSize());
		}
		
		// Guarded because this can run before the text area exists, such as from a superclass
		// constructor.
		if (textBox != null) {
			textBox.setFont(newFont);
		}
	}
	
	/**
	 * Returns the text window's text.
	 */
	
	public String getText()
	{
		return textBox.getText();
	}
	
	/**
	 * Sets the text window's text.
	 */
	
	public void setText(String s)
	{
		textBox.setText(s);
	}
	
	/**
	 * Gives focus to the text box when in edit mode.
	 */
	  
	public void getFocus()
	{
		// Read-only windows never take keyboard focus.
		if (editMode) { textBox.requestFocus(); }
	}
	
	/**
	 * Notifies the object that a key has been pressed.
	 */
	
	public void keyPressed(KeyEvent event) {}	
  					 
	/**
	 * Notifies the object that a key has been typed.
	 */
  					 
	public void keyTyped(KeyEvent event) {}
  					 
	/**
	 * Notifies the object that a key has been released.
	 */

	public void keyReleased(KeyEvent event)
	{
		// Key releases from the text area are consumed so they do not travel on to other handlers.
		if (event.getSource() == textBox) {
			consumeKeyEvent(event);
		}
	}
	
	/**
	 * Invoked when a MouseListener's mouse pointer enters a registered
	 * source.
	 */

	public void mouseEntered(MouseEvent event)
	{
		// resize control?
		if (event.getSource() == sizeControl) {
			sizeControl.setIcon(rolloverSizeControlIcon);
		
		// call parent otherwise
		} else {
			super.mouseEntered(event);
		}
	}
	
	/**
	 * Invoked when a MouseListener's mouse pointer exits a registered
	 * source.
	 */	
	
	public void mouseExited(MouseEvent event)
	{
		// resize control?
		if (event.getSource() == sizeControl) {
			sizeControl.setIcon(passiveSizeControlIcon);
		
		// call parent otherwise
		} else {
			super.mouseExited(event);
		}
	}

	/**
	 * Invoked when a MouseListener's mouse button is released.
	 */

	public void mouseReleased(MouseEvent event)
	{
		if (event.getSource() == sizeControl) {
			resizing = false;
			
		} else {
			super.mouseReleased(event);
		}
	}
	
	/**
	 * Invoked when a mouse button is pressed somewhere in a registered
	 * MouseListener.
	 */	

	public void mousePressed(MouseEvent event)
	{
		// bring window to front if we
		// aren't already there
		toFront();
		// Listeners hear of every press, before the source is checked.
		notifyListenersWindowPressed();
		
		// resizing?
		if (event.getSource() == sizeControl) {
			startX = event.getX();
			startY = event.getY();
			// The press records the window's bounds and the pointer offset; mouseDragged measures
			// from these.
			startingBounds = getBounds();
			resizing = true;
		
		// parent drag?
		} else if ((event.getSource() == controlGrip) ||
				   (event.getSource() == leftBar) ||
				   (event.getSource() == rightBar) ||
				   (event.getSource() == bottomBar)) {
			
			// Convert this point to relative coordinates of the parent.
			Point eventXY = SwingUtilities.convertPoint((Component) event.getSource(), 
			                                            event.getX(), event.getY(), 
			                                            null);

	    	// Save the offset of event coords relative to this component
		    // and the offset of event coords relative to the parent.  
		    eventX = event.getX();
			eventY = event.getY();
			parentX = eventXY.x;
			parentY = eventXY.y;
			
			// Save the bounds the drag starts from.
			startingBounds = getBounds();

		// default otherwise
		} else {
			super.mousePressed(event);
		}
	}
	
	/**
	 * Invoked when an action occurs.
	 */
	
	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();
		debugOut("Received command: " + command);
		
		// Only the close command is handled; other commands are logged and ignored.
		if (command.equals(CLOSE_TEXT_WINDOW_COMMAND)) {
			closeTextWindow();
		}
	}
	
	/**
	 * Invoked when a MouseListener is dragged over a registered source
	 * with the button depressed.
	 */

	public void mouseDragged(MouseEvent event)
	{
		// resizing?
		if (event.getSource() == sizeControl) {
	    	// The new size is the starting size plus the pointer's travel since the press; e.g. a
	    	// 200-wide window dragged 30 pixels right asks for 230, then is clamped to 150..750
	    	// wide and 110..550 high.
	    	int newWidth = startingBounds.width + (event.getX() - startX);
			int newHeight = startingBounds.height + (event.getY() - startY);
			
			// constrain
			if (newWidth < MINIMUM_WIDTH) { newWidth = MINIMUM_WIDTH; }
			if (newHeight < MINIMUM_HEIGHT) { newHeight = MINIMUM_HEIGHT; }
			if (newWidth > MAXIMUM_WIDTH) { newWidth = MAXIMUM_WIDTH; }
			if (newHeight > MAXIMUM_HEIGHT) { newHeight = MAXIMUM_HEIGHT; }
		
			// resize
			if ((newWidth != startingBounds.width) || (newHeight != startingBounds.height)) {
		    	getDesktopPane().getDesktopManager().resizeFrame(
		    			this, startingBounds.x, 
		    			startingBounds.y, newWidth, newHeight);
			}
		
		// reset starting bounds
			startingBounds = getBounds();
		
		// text window drag?
		} else if ((event.getSource() == controlGrip) ||
				   (event.getSource() == leftBar) ||
				   (event.getSource() == rightBar) ||
				   (event.getSource() == bottomBar)) {
			
			// Convert this point to relative coordinates of the parent.
			Point eventXY = SwingUtilities.convertPoint((Component) event.getSource(), 
			                                            event.getX(), event.getY(), 
			                                            null);
			
			// constrain drag to screen chunk
			Insets insets = getInsets();
			Dimension d = getParent().getSize();
			int maxWidth = d.width;
            int maxHeight = d.height;
            
			// Compute new position
			int newX = startingBounds.x - (parentX - eventXY.x);
			int newY = startingBounds.y - (parentY - eventXY.y);

			// constrain top and left
		    if ((newX + insets.left) <= -eventX) { newX = -eventX - insets.left;  } 
		    if ((newY + insets.top) <= -eventY) { newY = -eventY - insets.top;  }
	
		    // constrain right and bottom
		    if ((newX + eventX + insets.right) > maxWidth) { 
		    	newX = maxWidth - eventX - insets.right; }
		    if ((newY + eventY + insets.bottom) > maxHeight)  { 
		    	newY = maxHeight - eventY - insets.bottom; }
			
		    // may not be outside parent pane
		    if ((newY + controlGrip.getHeight()) > parentPane.getHeight()) { 
		    	newY = parentPane.getHeight() - controlGrip.getHeight(); }
		    if ((newX + controlGrip.getWidth()) > parentPane.getWidth()) { 
		    	newX = parentPane.getWidth() - controlGrip.getWidth(); }
		    
		    // never clip top or left
		    if (newY < 0) { newY = 0; }
		    if (newX < 0) { newX = 0; }
		
		    // Move the component.
		    getDesktopPane().getDesktopManager().dragFrame(this, newX, newY);
		
		// default otherwise
		} else {
			super.mouseDragged(event);
		}
	}
	
	/**
	 * Invoked when the text window's bounds are adjusted.
	 */
	
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		
		// layout here, override doLayout()
		if (resizing) { doLayout(); }
		notifyListenersBoundsAdjusted();
	}
	
	/**
	 * Lays out the text window's components.
	 */
	
	public void doLayout()
	{
		super.doLayout();
	
		// control grip
		controlGrip.setBounds(0, 0, getWidth() - closeButton.getWidth(), closeButton.getHeight());
		closeButton.setLocation(getWidth() - closeButton.getWidth(), 0);
		
		// bottom, sizer
		bottomBar.setBounds(0, getHeight() - sizeControl.getHeight(), 
						    getWidth() - sizeControl.getWidth(), sizeControl.getHeight());
		sizeControl.setLocation(getWidth() - sizeControl.getWidth(), bottomBar.getY());
		
		// left, lowest
		leftBar.setBounds(0, controlGrip.getHeight(), closeButton.getWidth(),
						  getHeight() - controlGrip.getHeight() - bottomBar.getHeight());
		
		// right
		rightBar.setBounds(getWidth() - leftBar.getWidth(), leftBar.getY(), 
						   leftBar.getWidth(), leftBar.getHeight());
		
		// text scroller
		textScroller.setBounds(leftBar.getWidth(), leftBar.getY(), 
						   		getWidth() - leftBar.getWidth() - rightBar.getWidth(),
						   		leftBar.getHeight());
	}
	
	/**
	 * Closes the text window and notifies the listeners.
	 */
	
	public void closeTextWindow()
	{
		// Listeners are told of closing only if setClosed succeeds; a vetoed or failing close is
		// logged and they are not told.
		try {
			super.setClosed(true);
			notifyListenersWindowClosed();
		} catch (Exception e) {
			debugOut("Exception while closing text window: " + e);
		}	
	}
	
	/**
	 * Notifies the listeners that the text window's bounds have been adjusted.
	 */
	
	public void notifyListenersBoundsAdjusted()
	{
		for (int i = 0; i < listeners.size(); i++) {
			((ImageWorkspaceTextWindowListener) listeners.elementAt(i)).
				textWindowBoundsAdjusted(this);
		}
	}
	
	/**
	 * Notifies the listeners that the text window was pressed.
	 */
	
	public void notifyListenersWindowPressed()
	{
		for (int i = 0; i < listeners.size(); i++) {
			((ImageWorkspaceTextWindowListener) listeners.elementAt(i)).
				textWindowPressed(this);
		}
	}
	
	/**
	 * Notifies the listeners that the text window was closed.
	 */
	
	public void notifyListenersWindowClosed()
	{
		for (int i = 0; i < listeners.size(); i++) {
			((ImageWorkspaceTextWindowListener) listeners.elementAt(i)).
				textWindowClosed(this);
		}
	}
	
	/**
	 * Adds a text window listener.
	 */
	
	public void addTextWindowListener(ImageWorkspaceTextWindowListener listener)
	{
		// A listener added twice is kept once, so it is notified once per event.
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}
	
	/** 
	 * Attaches a listener to the text window's document model.
	 */
	
	public void addDocumentListener(DocumentListener listener)
	{
		textBox.getDocument().addDocumentListener(listener);
	}
	
	/** 
	 * Removes a listener from the text window's document model.
	 */
	
	public void removeDocumentListener(DocumentListener listener)
	{
		textBox.getDocument().removeDocumentListener(listener);
	}
	
	/**
	 * Creates a border for the control grip.
	 */
	
	protected Border createGripBorder(java.awt.Color color)
	{
		return 
			new MatteBorder(1, 5, 1, 2, color);
	}
	
	/** 
	 * Creates a border for the text box.
	 */
	
	protected Border createTextBorder(java.awt.Color color)
	{
		return
			new CompoundBorder(new MatteBorder(0, 7, 0, 7, color),
							   new EmptyBorder(2, 4, 2, 4));
	}
	
	/**
	 * Intercepts and consumes a key event.
	 */
	
	protected void consumeKeyEvent(KeyEvent event) 
	{
		event.consume();
	}
	
	/** 
	 * Creates a scalable button with icon.
	 */
	
	protected JButton createImageButton(ImageIcon icon, ImageIcon rolloverIcon, ImageIcon pressedIcon, 
										String actionCommand, ActionListener listener)
	{
		JButton button = new JButton(icon);
		button.setRolloverIcon(rolloverIcon);
		button.setPressedIcon(pressedIcon);
		button.setFocusPainted(false);
		button.setContentAreaFilled(false);
		button.setActionCommand(actionCommand);
		button.addActionListener(listener);
		button.addMouseListener(this);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setBorder(null);
		// The button is sized exactly to its icon; doLayout uses this size for the title row and
		// side bars.
		button.setSize(icon.getIconWidth(), icon.getIconHeight());
		button.setPreferredSize(button.getSize());
		button.setMinimumSize(button.getSize());
		return button;
	}
	
	/**
	 * Shows console debugging messages.
	 */
	
	public static void debugOut(String message) 
	{
		debugOut(message, InsightConstants.DEFAULT_DEBUG_IMPORTANCE);
	}
	
	public static void debugOut(String message, int debugImportance) 
	{
		Debug.debugOut("IWTextWindow: " + message, debugImportance);
	}

}
