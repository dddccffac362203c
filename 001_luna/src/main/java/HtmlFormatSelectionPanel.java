/*
 * Shows a panel where the user picks one of four HTML export layouts from image radio buttons and
 * then confirms or cancels. Each radio button's action command carries its format number, which
 * actionPerformed parses into conversionFormat. A pick is confirmed by the OK button, a double
 * click on a format button, or Enter when the panel is registered as a key listener. All three go
 * through done(), which does nothing until a format has been chosen and then reports submitCommand
 * to the submit listener. Cancel only reports cancelCommand and leaves the chosen format and the
 * selection flag unchanged.
 */
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
* This panel allows a user to choose which HTML format style to use for an export.
* The four formats (thumbnail, wide data, full data, large image) are hard-coded
* as format numbers 0 to 3.
*/
public class HtmlFormatSelectionPanel extends JPanel implements ActionListener, KeyListener { 
    
    private JLabel instructionLabel;
    private JRadioButton thumbnailButton;
    private JRadioButton wideDataButton;
    private JRadioButton fullDataButton;
    private JRadioButton largeImageButton;
    private ButtonGroup conversionButtons = new ButtonGroup();

    /**
     * Each format has three icons: passive is the normal look, rollover is shown on hover, and
     * pressed is used for both the pressed and the selected state.
     */
    private ImageIcon thumbnailPassive;
    private ImageIcon thumbnailRollover;
    private ImageIcon thumbnailPressed;
    
    private ImageIcon wideDataPassive;
    private ImageIcon wideDataRollover;
    private ImageIcon wideDataPressed;

    private ImageIcon fullDataPassive;
    private ImageIcon fullDataRollover;
    private ImageIcon fullDataPressed;

    private ImageIcon largeImagePassive;
    private ImageIcon largeImageRollover;
    private ImageIcon largeImagePressed;
    
    /**
     * -1 means no format has been chosen yet, and done() refuses to finish while it stays at -1;
     * otherwise it holds 0 to 3, parsed from the clicked button's action command.
     */
    private int conversionFormat = -1;
    
    private JButton okButton;
    private JButton cancelButton;

    private CancelButtonListener cancelButtonListener   = null;
    private SubmitButtonListener submitButtonListener   = null;

    /**
     * Both commands start empty and are passed unchanged to their listeners, so callers should set
     * them before the panel is shown if the listener tells panels apart by command.
     */
    private String submitCommand = "";
    private String cancelCommand = "";
    
    /**
     * Set by done() only after a valid format is chosen; cancelling never clears it, so a reused
     * panel needs setDone(false) to reset it.
     */
    private boolean selectionMade = false;

    /**
     * These bounds are needed because the panel uses a null layout (super(null)), so every child
     * must be sized and placed by hand.
     */
    private int okButtonX = 10, okButtonY = 265, cancelButtonX = 125, cancelButtonY = 265;
    private int buttonWidth = 105, buttonHeight = 20;

    public void setSubmitButtonListener(SubmitButtonListener bl) {
        submitButtonListener = bl;
    }
    
    protected ImageIcon createImage(String url) {
        // The path is resolved relative to this class's package by getResource.
        URL imgURL = this.getClass().getResource(url);
        Image image = Toolkit.getDefaultToolkit().getImage(imgURL);
        return new ImageIcon(image);
    }
    
    public void setCancelCommand(String command) {
        cancelCommand = command;
    }
    
    public HtmlFormatSelectionPanel() {
        // A null layout manager means the setBounds and setLocation calls at the end of the
        // constructor decide where every child appears.
        super(null);
                
        setOpaque(false);
        
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            instructionLabel = new LocaleAwareJLabel(
                new ResourceBundleString[] 
                    { new KeyString(InsightResourceBundle.SELECT_EXPORT_DISPLAY) },
                SwingConstants.LEFT);
            ((LocaleAwareJLabel) instructionLabel).setFont(InsightResourceBundle.TEXT_FONT);
        } else {
            instructionLabel = new JLabel("Select the export display and format:");
            instructionLabel.setFont(CollectionConfiguration.TEXT_FONT);
        }
        instructionLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
        instructionLabel.setOpaque(false);

        thumbnailPassive  = createImage("images/passive-html-thumbnail.gif");
        thumbnailRollover = createImage("images/rollover-html-thumbnail.gif");
        thumbnailPressed  = createImage("images/selected-html-thumbnail.gif");

        wideDataPassive  = createImage("images/passive-html-widedata.gif");
        wideDataRollover = createImage("images/rollover-html-widedata.gif");
        wideDataPressed  = createImage("images/selected-html-widedata.gif");

        fullDataPassive  = createImage("images/passive-html-fulldata.gif");
        fullDataRollover = createImage("images/rollover-html-fulldata.gif");
        fullDataPressed  = createImage("images/selected-html-fulldata.gif");

        largeImagePassive  = createImage("images/passive-html-largeimage.gif");
        largeImageRollover = createImage("images/rollover-html-largeimage.gif");
        largeImagePressed  = createImage("images/selected-html-largeimage.gif");
                
        // Create radio buttons
        thumbnailButton = createConversionFormatButton(thumbnailPassive,
            thumbnailPressed, 
            thumbnailRollover, "set-format*" + 0);
        wideDataButton = createConversionFormatButton(wideDataPassive, 
            wideDataPressed, 
            wideDataRollover, "set-format*" + 1);
        fullDataButton = createConversionFormatButton(fullDataPassive, 
            fullDataPressed, 
            fullDataRollover, "set-format*" + 2);
        largeImageButton = createConversionFormatButton(largeImagePassive, 
            largeImagePressed, 
            largeImageRollover, "set-format*" + 3);
            
        // A double click on a format button selects it and finishes
        MouseAdapter listener = new MouseAdapter() {
        	// The first click of a double click already fired the button's action and set
        	// conversionFormat, so by the second click done() can finish.
        	public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
				    done();
				}
        	}
        };
        
        thumbnailButton.addMouseListener(listener);
        wideDataButton.addMouseListener(listener);
        fullDataButton.addMouseListener(listener);
        largeImageButton.addMouseListener(listener);
        
        // Putting the four buttons in one ButtonGroup makes their selection mutually exclusive.
        conversionButtons.add(thumbnailButton);
        conversionButtons.add(wideDataButton);
        conversionButtons.add(fullDataButton);
        conversionButtons.add(largeImageButton);

        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            okButton = createSmallSubMenuButton(
                new ResourceBundleString[] { new KeyString(InsightResourceBundle.SELECT) }, "OK");
            cancelButton = createSmallSubMenuButton(
                new ResourceBundleString[] { new KeyString(InsightResourceBundle.CANCEL) }, "CANCEL");
        } else {
            okButton     = createSmallSubMenuButton("select", "OK");
            cancelButton = createSmallSubMenuButton("cancel", "CANCEL");
        }
                 
        add(instructionLabel);
        add(thumbnailButton);
        add(wideDataButton);
        add(fullDataButton);
        add(largeImageButton);
        add(okButton);
        add(cancelButton);

        instructionLabel.setBounds(10, 5, 220, 22);

        // This overrides the 105 by MENU_HEIGHT size set in createSmallSubMenuButton with
        // buttonWidth by buttonHeight.
        okButton.setBounds    (okButtonX, okButtonY, buttonWidth, buttonHeight);
        cancelButton.setBounds(cancelButtonX, cancelButtonY, buttonWidth, buttonHeight);

        // Places the format buttons in a two by two grid; their sizes come from their passive
        // icons in createConversionFormatButton.
        thumbnailButton.setLocation(10,  35);
        wideDataButton.setLocation(130,  35);
        fullDataButton.setLocation(10,  150);
        largeImageButton.setLocation(130, 150);
    }
    
    public void keyTyped(KeyEvent evt) {
		
	}

	/**
	 * Only Enter reacts; other keys, keyTyped and keyReleased are ignored.
	 */
	public void keyPressed(KeyEvent evt) {
	    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
	        done();
	    }
	}

    public boolean isSelectionMade() {
        return selectionMade;
    }
    
    public void setCancelButtonListener(CancelButtonListener bl) {
        cancelButtonListener = bl;
    }

    protected JButton createSmallSubMenuButton(String phrase, String command) {
        // Wraps the plain phrase in a ValueString so the button takes the same kind of text as the
        // resource bundle variant below.
        RolloverButton button = new RolloverButton(new ValueString(phrase));

        button.setFont(CollectionConfiguration.BUTTON_FONT);
        button.setOpaque(true);
        button.setFocusPainted(false);
        button.setActionCommand(command);
        button.addActionListener(this);
        button.setSize(105, CollectionConfiguration.MENU_HEIGHT);
        button.setHorizontalAlignment(RolloverButton.LEFT);
        
        return button;
    }
    
    protected JButton createSmallSubMenuButton(ResourceBundleString[] str, String command) {
        RolloverButton button = new RolloverButton(str);

        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            ((LocaleAwareJButton) button).setFont(InsightResourceBundle.BUTTON_FONT);
        } else {
            button.setFont(CollectionConfiguration.BUTTON_FONT);
        }
        button.setOpaque(true);
        button.setFocusPainted(false);
        button.setActionCommand(command);
        button.addActionListener(this);
        button.setSize(105, CollectionConfiguration.MENU_HEIGHT);
        button.setHorizontalAlignment(RolloverButton.LEFT);
        
        return button;
    }
    
    /**
     * Has no effect until a format is chosen; a null submit listener still sets selectionMade but
     * notifies no one.
     */
    public void done() {
        if (conversionFormat != -1) {
            selectionMade = true;

            if (submitButtonListener != null) {
                submitButtonListener.submitButtonActivated(submitCommand);
            }
        }
    }
    
    public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
	    if (command.equals("OK")) {
	        done();
	    } else if (command.equals("CANCEL")) {
	        // Cancelling keeps conversionFormat, so a later OK still submits the format picked
	        // earlier.
	        if (cancelButtonListener != null) {
	            cancelButtonListener.cancelButtonActivated(cancelCommand);
	        }
	    } else if (command.startsWith("set-format*")) { 
	        // Set the correct publication format
	       try {
               // "set-format*" is 11 characters long, so substring(11) leaves only the digit, e.g.
               // "set-format*2" gives 2; if parsing fails the previous value is kept.
               conversionFormat = Integer.parseInt(command.substring(11));
	       } catch (Exception e) {
	           // do nothing
	       }
	    } 
	}

    public void keyReleased(KeyEvent evt) {
	
	}

    protected JRadioButton createConversionFormatButton(ImageIcon passive, 
        ImageIcon pressed, 
        ImageIcon rollover,
        String actionCommand) 
    {
        JRadioButton button = new JRadioButton(passive);
        button.setOpaque(false);
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        button.setContentAreaFilled(false);
        button.setPressedIcon(pressed);
        button.setSelectedIcon(pressed);
        button.setRolloverIcon(rollover);
        button.setActionCommand(actionCommand);
        button.addActionListener(this);
        // The button is sized from its passive icon because the null layout gives no preferred
        // sizing; the rollover and pressed icons are taken to be the same size.
        button.setSize(passive.getIconWidth(), passive.getIconHeight());
    
        return button;
    }

    public int getConversionFormat() {
        return conversionFormat;
    }

    /**
     * Lets the caller reset selectionMade, for example to false before showing the panel again.
     */
    public void setDone(boolean done) {
        selectionMade = done;
    }

    public void setSubmitCommand(String command) {
        submitCommand = command;
    }

}
