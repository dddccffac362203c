/*
 * Shows a blocking message box whose message, title and button labels are resource-bundle keys,
 * and returns the index of the pressed button. All state is static. showConfirmDialog clears it,
 * stores the keys and calls updateResourceProperties to resolve them through the default bundle.
 * It then lays out the message lines, an icon from getIcon and one button per name in a modal
 * JDialog. Each button's listener records its index with setReturnValue and disposes the dialog,
 * which lets the blocked show call return. getReturnValue then yields that index, or -1 when no
 * button was pressed. Each call overwrites the values stored by the previous one.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class LocaleAwareJDialog extends JWindow {
    public static String COMPONENT_CODE = "LocaleAwareJDialog";
    /**
     * Bundle for resolving the current call's keys. It stays null when showConfirmDialog returns
     * early.
     */
    protected static InsightResourceBundle bundleUsed = null;

    private static ResourceBundleString[] message = null;
    private static ResourceBundleString[] title = null;
    /**
     * One key array per button. A button's position in the outer array is the value returned when
     * it is pressed.
     */
    private static ResourceBundleString[][] buttonNames = null;

    private static String titleString = null;
    private static String[] buttonNamesStrings = null;
    private static String messageString = null;

    protected static String font = null;
    protected static String height = null;
    /**
     * The first button of the latest call, clicked when Enter or Space is released on the dialog.
     */
    protected static JButton defaultButton = null;

    public static final int ERROR_MESSAGE = 0;
    public static final int INFORMATION_MESSAGE = 1;
    public static final int WARNING_MESSAGE = 2;
    public static final int QUESTION_MESSAGE = 3;
    public static final int PLAIN_MESSAGE = 4;

    /**
     * Ready-made button sets. For example, with YES_NO_OPTION a press on the No button returns 1.
     */
    public static final ResourceBundleString[][] OK_OPTION = new ResourceBundleString[][]{
        { new KeyString(InsightResourceBundle.OK) }};

    public static final ResourceBundleString[][] YES_NO_OPTION = new ResourceBundleString[][]{
        { new KeyString(InsightResourceBundle.YES) },
        { new KeyString(InsightResourceBundle.NO) }};

    public static final ResourceBundleString[][] YES_NO_CANCEL_OPTION = new ResourceBundleString[][]{
        { new KeyString(InsightResourceBundle.YES) },
        { new KeyString(InsightResourceBundle.NO) },
        { new KeyString(InsightResourceBundle.CANCEL) }};

    /**
     * Index of the pressed button, or -1 when none was pressed.
     */
    private static int returnValue = -1;

    public static int showConfirmDialog (ResourceBundleString[] message,
                                         ResourceBundleString[][] buttonNames,
                                         int messageType) {
        return showConfirmDialog(message, null, buttonNames, messageType);
    }

    public static int showConfirmDialog (ResourceBundleString[] message,
                                         ResourceBundleString[] title,
                                         ResourceBundleString[][] buttonNames,
                                         int messageType) {

        // Clears every static value from an earlier call, so none of its keys or strings can show
        // up in this one.
        bundleUsed = null;
        LocaleAwareJDialog.message = null;
        LocaleAwareJDialog.title = null;
        LocaleAwareJDialog.buttonNames = null;

        titleString = null;
        buttonNamesStrings = null;
        messageString = null;

        font = null;
        height = null;

        // With no message, no button keys or bundles turned off, nothing is shown and 0 is
        // returned. That is the same value the first button gives.
        if ((message == null) || (buttonNames == null) || !InsightConstants.USE_RESOURCE_BUNDLE)
            return 0;

        bundleUsed = InsightConstants.main.getInsightResourceBundle();

        LocaleAwareJDialog.message = message;

        if (title != null)
            LocaleAwareJDialog.title = title;

        LocaleAwareJDialog.buttonNames = buttonNames;

        // Fills messageString, titleString and buttonNamesStrings from the stored keys, which must
        // be set just above.
        updateResourceProperties();

        Vector messageStrings = new Vector();
        // Makes one label per message line. "A\nB" gives two lines, and since StringTokenizer
        // skips empty tokens, "A\n\nB" also gives two.
        StringTokenizer messageTokens = new StringTokenizer(messageString, "\n");

        while (messageTokens.hasMoreElements()) {
            messageStrings.addElement(messageTokens.nextToken());
        }

        // Reset before showing, so closing the dialog without pressing a button leaves -1.
        setReturnValue(-1);

        // Parent frame for dialog
        JFrame frame = new JFrame();

        JPanel buttons = new JPanel();
        JPanel labels = new JPanel();
        JPanel iconPanel = new JPanel();
        JPanel iconPanel1 = new JPanel();
        JPanel iconPanel2 = new JPanel();
        JPanel iconPanel3 = new JPanel();
        JPanel iconPanel4 = new JPanel();

        iconPanel.setBackground(CollectionConfiguration.SPLASH_BACKGROUND);
        buttons.setBackground(CollectionConfiguration.SPLASH_BACKGROUND);
        labels.setBackground(CollectionConfiguration.SPLASH_BACKGROUND);
        iconPanel1.setBackground(CollectionConfiguration.SPLASH_BACKGROUND);
        iconPanel2.setBackground(CollectionConfiguration.SPLASH_BACKGROUND);
        iconPanel3.setBackground(CollectionConfiguration.SPLASH_BACKGROUND);
        iconPanel4.setBackground(CollectionConfiguration.SPLASH_BACKGROUND);

        // One grid row per message line. An empty message gives zero rows, which GridLayout treats
        // as any number of rows.
        labels.setLayout(new GridLayout(messageStrings.size(),1));
        iconPanel.setLayout(new BorderLayout());
        iconPanel2.setLayout(new GridLayout(1,1));

        Icon icon = getIcon(messageType);
        JLabel iconLabel = new JLabel(icon);

        JLabel blank1 = new JLabel("   ");
        JLabel blank2 = new JLabel("   ");

        iconPanel1.add(blank1);
        iconPanel3.add(blank2);

        iconPanel2.add(iconLabel);
        iconPanel4.add(blank2);

        iconPanel.add(BorderLayout.WEST, iconPanel1);
        iconPanel.add(BorderLayout.CENTER, iconPanel2);
        iconPanel.add(BorderLayout.EAST, iconPanel3);

        // This label only supplies the headline font for the line labels. It is not added to any
        // panel.
        LocaleAwareJLabel messageHeader = new LocaleAwareJLabel(LocaleAwareJDialog.message);
        messageHeader.setFont(InsightResourceBundle.PRINT_HEADLINE_FONT);

        Font font = messageHeader.getFont();

        int ii;
        JLabel[] messageLabels = new JLabel[messageStrings.size()];
        for (ii = 0; ii < messageLabels.length; ii++) {
            messageLabels[ii] = new JLabel((String)messageStrings.elementAt(ii));
            messageLabels[ii].setFont(font);
            messageLabels[ii].setForeground(Color.black);
        }

        for (ii = 0; ii < messageLabels.length; ii++) {
            labels.add(messageLabels[ii]);
        }

        int maxLength = 0;
        int[] rollLength = new int[buttonNamesStrings.length];
        RolloverButton[] buttonJbuttons = new RolloverButton[buttonNamesStrings.length];
        for (ii = 0; ii < buttonJbuttons.length; ii++) {
            rollLength[ii] = buttonNamesStrings[ii].length();
            maxLength = Math.max(rollLength[ii], maxLength);
        }
        // Every button gets the same size, based on the longest label at 9 pixels per character
        // plus 20. With "Cancel" as the longest, that is 6*9+20 = 74 by 20 pixels.
        Dimension buttonSize = new Dimension(maxLength * 9 + 20, 20);

        // Modal dialog that brings itself back to the front when it loses focus.
		JDialog dialog = new JDialog(frame, titleString, true ) {
			// If the dialog is deactivated while still visible, it is raised again before normal
			// event handling.
			public void processWindowEvent( WindowEvent e ) {
				if(e.getID() == WindowEvent.WINDOW_DEACTIVATED && isVisible() ) {
                    toFront();
				}
				super.processWindowEvent(e);
			}
		};

		// Releasing Enter or Space on the dialog clicks defaultButton, just as a mouse press
		// would.
		dialog.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if((e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) && defaultButton != null){
						defaultButton.doClick();
					}
				}
			});

        for (ii = 0; ii < buttonJbuttons.length; ii++) {
            buttonJbuttons[ii] = new RolloverButton(new ValueString(buttonNamesStrings[ii]));
            buttonJbuttons[ii].setPreferredSize(buttonSize);

            // Copied into a final local so each listener keeps its own index rather than the
            // changing loop variable.
            final int buttonNumber = ii;
            if (ii == 0)
                defaultButton = buttonJbuttons[ii];

            buttonJbuttons[ii].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        setReturnValue(buttonNumber);
                        dialog.dispose();
                    }
                });
            buttons.add(buttonJbuttons[ii]);
        }

        Container cp = frame.getContentPane();
        cp.add(BorderLayout.CENTER, labels);
        cp.add(BorderLayout.SOUTH, buttons);
        cp.add(BorderLayout.WEST, iconPanel);
        cp.add(BorderLayout.EAST, iconPanel4);
        dialog.getContentPane().add(cp);
        dialog.pack();

        // Increase the Dialog size to account for left and right padding.
        int dialogPadding = 20;
        // Adds 20 pixels to the packed size in each direction. For example, 300 by 120 becomes 320
        // by 140.
        Dimension originalDimension = dialog.getSize();
        double originalWidth = originalDimension.width;
        double originalHeight = originalDimension.height;
        dialog.setSize(new Dimension((int)originalWidth + dialogPadding, (int)originalHeight + dialogPadding));

        Dimension dialogSize = dialog.getSize();
        Dimension screenSize = dialog.getToolkit().getScreenSize();
        // Centres the dialog on the screen. On a 1920 by 1080 screen, a 320 by 140 dialog is
        // placed at (800, 470).
        dialog.setLocation(screenSize.width/2 - dialogSize.width/2,
                           screenSize.height/2 - dialogSize.height/2);
        // The dialog is modal, so this blocks until a button disposes it or it is closed. Only
        // then is the return value read.
        dialog.show();

        return getReturnValue();
    }

    /**
     * Maps a message type to an icon loaded from a relative file path. PLAIN_MESSAGE and any
     * unknown type get the same filler image.
     */
    public static Icon getIcon(int messageType) {
        String iconDirectory = "luna/icons/";
        String iconName = new String();

        switch(messageType) {
            case (ERROR_MESSAGE):
                iconName = iconDirectory + "Error.gif";
                break;
            case (INFORMATION_MESSAGE):
                iconName = iconDirectory + "Inform.gif";
                break;
            case (WARNING_MESSAGE):
                iconName = iconDirectory + "Warn.gif";
                break;
            case (QUESTION_MESSAGE):
                iconName = iconDirectory + "Question.gif";
                break;
            case (PLAIN_MESSAGE):
                iconName = "images/Filler.gif";
                break;
            default:
                iconName = "images/Filler.gif";
                break;
        }

        return new ImageIcon(iconName);
    }

    public static int getReturnValue() {
        return(returnValue);
    }

    public static void setReturnValue(int value) {
        returnValue = value;
    }

    /** Use COMPONENT_CODE for calling class */
    public static void debugOut(String str) {
        // Logs with the class prefix at the default level 2.
        debugOut(str, 2);
    }

    public static void debugOut(String str, int level) {
        Debug.debugOut(COMPONENT_CODE + ": " + str, level);
    }

    /**
     * Does nothing until showConfirmDialog has set bundleUsed. When no title keys were given,
     * titleString stays null and the dialog has no title text.
     */
    protected static void updateResourceProperties() {
        if (bundleUsed == null)
            return;

        if (title != null) {
            titleString = Insight.constructFinalString(title, bundleUsed);
        }

        // A slot stays null where that button's key array is null.
        buttonNamesStrings = new String[buttonNames.length];
        for (int ii = 0; ii < buttonNames.length; ii++) {
            if (buttonNames[ii] != null)
                buttonNamesStrings[ii] = Insight.constructFinalString(buttonNames[ii], bundleUsed);
        }

        messageString = new String();
        if (message != null) {
            messageString = Insight.constructFinalString(message, bundleUsed);
            // A null result becomes an empty string, so the tokenizer in showConfirmDialog always
            // gets input.
            if (messageString == null)
                messageString = new String();
        }
    }
}
