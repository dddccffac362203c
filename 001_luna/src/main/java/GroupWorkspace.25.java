import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * This object is itself registered as the action, document and key listener of the controls it
 * builds, and receives the selection changes.
 */
public class GroupWorkspace
    implements ActionListener, ListSelectionListener, DocumentListener, MouseMotionListener,
        MouseListener, KeyListener, ProgressManager, SubmitButtonListener, CancelButtonListener,
        SelectionAlteredListener, ItemListener, DataExpanderListener {

    public Insight insight;

    //The main window frame:
    public JFrame mainWindow;

    //The main menu and menu buttons:
    protected JButton groupButton;
    protected JButton printImageData;
    protected JPanel groupMenuPanel = new JPanel(new VerticalStackLayout());

    //Image data fields search menu:
    protected JPanel searchPanel = new NoLayoutPanel();
    protected JLabel searchFieldLabel;
    protected JLabel searchRelationshipLabel;
    protected JTextField fuzzyDateTextField = new FocusableTextField();
    protected JButton processFuzzyDateButton;
    protected ImageIcon helpPassive;
    protected ImageIcon helpRollover;
    protected JButton fuzzyHelpButton;
    protected boolean   fuzzyHelpDisplayed = false;


    protected JButton fieldButton;
    protected JButton relationButton;
    protected JButton valueButton;

    //Status banners:
    protected JLabel statusBanner;

    //Other frequently used GUI resources:
    protected JPanel emptyMenuPanel = new JPanel();


    //The current window drawing manager:
    protected GroupWindowManager groupWindowManager;

    protected CollectionImageProgressPanel collectionImageProgressPanel;

    //Loads descriptions for the currently selected thumbnails:
    protected DescriptionLoader descriptionLoader = null;




    //Common ways to create sub-menu buttons and labels:
    protected JLabel createSubMenuLabel(String textDisplayed, Color textColor, ImageIcon icon) {
        // Wraps plain text in a single ValueString so that all labels are built the same way.
        return createSubMenuLabel(new ResourceBundleString[] {new ValueString(textDisplayed)}, textColor, icon);

    }


    protected JLabel createSubMenuLabel(ResourceBundleString[] textDisplayed, Color textColor) {
        return createSubMenuLabel(textDisplayed, textColor, null);
    }


    /**
     * Builds a fixed-size menu label, 225 px wide to match the menu and search columns. With an
     * icon, the text sits left of it, and setCheckBoxIcon swaps the icon.
     */
    protected JLabel createSubMenuLabel(ResourceBundleString[] textDisplayed, Color textColor, ImageIcon icon) {
        LocaleAwareJLabel newButton;
        if (icon != null) {
            newButton = new LocaleAwareJLabel(textDisplayed, icon, SwingConstants.LEFT) {
                public void setCheckBoxIcon(ImageIcon icon) {
                    setIcon(icon);
                }
            };
            newButton.setHorizontalTextPosition(SwingConstants.LEFT);
        }
        else {
            newButton = new LocaleAwareJLabel(textDisplayed, SwingConstants.LEFT);
        }
        // Draws a 1 px line on the top and sides but not the bottom, so stacked labels share one
        // separator. The inner 4 px border pads the text with the background color.
        newButton.setBorder(
            new CompoundBorder(
                new MatteBorder(1,1,0,1, CollectionConfiguration.TEXT_COLOR),
                new MatteBorder(0,4,0,4, CollectionConfiguration.WINDOW_BACKGROUND)));
        newButton.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        newButton.setForeground(textColor);
        newButton.setFont(InsightResourceBundle.BUTTON_FONT);
        // A JLabel paints its background only when opaque.
        newButton.setOpaque(true);
        newButton.setSize(225, InsightResourceBundle.MENU_HEIGHT);
        return newButton;
    }




    public void restartProgress() {
        collectionImageProgressPanel.restartProgress();
    }




    /**
     * Hides and removes the progress panel, then shows the status banner in its place.
     */
    public void closeCollectionImageProgress() {
        collectionImageProgressPanel.setVisible(false);
        mainWindow.getContentPane().remove(collectionImageProgressPanel);
        statusBanner.setVisible(true);
    }















    //Print menu selected:
    protected void printImageData() {

        deselectMenus();
        // Used only for debug output.
        int page = 1;

        GroupWindow currentWindow = groupWindowManager.getActiveWindow();
        //Require selected images in order to print:
        if ((currentWindow == null) || (currentWindow.getSelectionSize() <= 0)) {
            return;
        }

        // getPrintJob returns null if the user cancels the print dialog. In that case nothing is
        // printed.
        PrintJob pjob = Toolkit.getDefaultToolkit().getPrintJob(
            mainWindow, "Image Information", Insight.PRINT_PREFERENCES);

        if (pjob != null) {
            debugOut("Printing page " + page);
            try {
                Dimension pageSize = pjob.getPageDimension();
                pjob.getPageResolution();
                
                // Margins are a fixed fraction of the page. For a 612 x 792 page, x = 38 and y =
                // 36.
                int x = pageSize.width / 16;
                int y = pageSize.height / 22;

                    //Get the last selected image description:
                GroupThumbnail desc = currentWindow.getLastSelection();
                Vector data = desc.getFullInfo();
                
                    //Get the image to display:
                long itemNumber = desc.getImageID();
                InsightSmartClient dbConnection = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS, desc);
                ImageFile imageFile = dbConnection.getImageFile(itemNumber, desc, 1);
                Image image = null;

                // Format 2 is handled as a tiled JTIP image. Only the first tile is fetched and
                // printed, even when there are several.
                if (imageFile.format == 2) {
                    InsightJtipImage jtipImage = (InsightJtipImage)imageFile;
                    Vector tileIDs = null;
                    if (jtipImage.getTiles().size() > 1) {
                        debugOut("printImageData(): Multiple tiles found for image '" + itemNumber + "'.");
                        tileIDs = new Vector();
                        tileIDs.addElement(jtipImage.getTiles().firstElement());
                    }
                    else {
                        tileIDs = jtipImage.getTiles();
                    }
                    Vector tiles = dbConnection.getJtipImageData(tileIDs, null);
                    // Prints nothing unless the first tile came back with JPEG data.
                    if ((tiles != null) && (tiles.size() > 0) && (((InsightJtipTile)tiles.firstElement()).getJpegData() != null)) {
                        image = Toolkit.getDefaultToolkit().createImage(
                            ((InsightJtipTile)tiles.firstElement()).getJpegData());
                    }
                    else {
                        debugOut("printImageData(): JTIP image '" + itemNumber + "' data not loaded.");
                    }
                }
                else {
                    String imageURL = imageFile.URL;
                    // getImage loads asynchronously, which is why the size is waited for below.
                    image = Toolkit.getDefaultToolkit().getImage(new URL(imageURL));
                }
                dbConnection.closeConnections();


                if (image != null) {
                        //Wait until the image has downloaded:
                    ImageWaiter waiter = new ImageWaiter();
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    // On Macintosh, loading is started explicitly before the size is asked for.
                    if (InsightConstants.EXECUTING_ON_MACINTOSH) {
                        toolkit.prepareImage(image, -1, -1, waiter);
                    }
                    int imageWidth = image.getWidth(waiter);
                    int imageHeight = image.getHeight(waiter);
                    // getWidth returns -1 while the size is still unknown. The loop polls every
                    // 100 ms until the waiter reports loading is done, then the size is read
                    // again.
                    if (imageWidth < 0) {
                        while (!waiter.isDone()) {
                            try {
                                Thread.sleep(100);
                            }
                            catch (InterruptedException ignore) {
                                //Do nothing...not a problem.
                            }
                        }
                    }

                    imageWidth = image.getWidth(waiter);
                    imageHeight = image.getHeight(waiter);

                    Graphics pg = pjob.getGraphics();

                    // Keeps the top margin so that the bottom margin test and each new page use
                    // the same offset.
                    int spacer = y;
                        //Print the data fields:

                    y += 10;
                    pg.setFont(CollectionConfiguration.PRINT_HEADLINE);

                    String[] information  = desc.getInformation();
                    FieldMapping[] fields = currentWindow.getDataFields();

                    // fields is indexed in step with information, so it must be at least as long.
                    // Pairs with a null on either side are skipped.
                    for (int i = 0; i < information.length; i++) {
                        if ((fields[i] != null) && (information[i] != null)) {
                            pg.drawString(fields[i] + ":", x, y);
                            pg.drawString(information[i], x + 140, y);
                            y+= 16;
                        }
                    }

                        //Print the image:
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        pg.setFont(insight.getInsightResourceBundle().getFont(InsightResourceBundle.PRINT_FONT));
                    }
                    else {
                        pg.setFont(CollectionConfiguration.PRINT_FONT);
                    }
                    // The image is drawn at its natural size with no scaling. The data fields and
                    // the image are not checked against the page height, so only the attribute
                    // text below can start a new page.
                    pg.drawImage(image, x, y, imageWidth, imageHeight, waiter);
                    y = y + imageHeight + 28;


                        //Print the image attributes:
                    for (int i = 0; i < data.size(); i++) {
                        FieldValue fieldData = (FieldValue)data.elementAt(i);
                        if ((fieldData.field != null) && (fieldData.value != null) && (fieldData.value.length() > 0)) {
                            pg.drawString(fieldData.field.fieldDisplayName + ":", x, y);
                            String text = fieldData.value;
                            // Each newline starts a new printed line. Empty lines are dropped,
                            // because StringTokenizer skips empty tokens.
                            StringTokenizer breaks = new StringTokenizer(text, "\n", false);
                            String[] finalText = new String[breaks.countTokens()];
                            FontMetrics fontMetrics = pg.getFontMetrics();

                                //Establish the maximum width we can print in pixels:
                            int pageWidth = (pageSize.width - (x * 2)) - 140;
                            for (int k = 0; k < finalText.length; k++) {
                                finalText[k] = breaks.nextToken();
                                while (finalText[k].length() > 0) {
                                        //Test the string width:
                                    String nextPrint = finalText[k];
                                    // Drops trailing words until the text fits the column or no
                                    // space is left. A single word wider than the column is
                                    // printed unbroken and may overrun the right margin.
                                    while ((fontMetrics.stringWidth(nextPrint) > pageWidth)
                                            && (nextPrint.lastIndexOf(" ") >= 0)) {
                                        nextPrint = nextPrint.substring(0, nextPrint.lastIndexOf(" "));
                                    }
                                    // A remainder that starts with a space can be trimmed down to
                                    // nothing. It is then printed whole, so each pass always
                                    // consumes text.
                                    if (nextPrint.length() == 0) {
                                        nextPrint = finalText[k];
                                    }
                                    try {
                                        // Skips the printed part plus the space that ended it.
                                        // When the whole remainder was printed, the index is one
                                        // past the end and substring throws, so the catch empties
                                        // the string and ends the loop for this line.
                                        finalText[k] = finalText[k].substring(nextPrint.length() + 1);
                                    }
                                    catch (Exception e) {
                                        finalText[k] = "";
                                    }
                                    pg.drawString(nextPrint, x+ 140, y);
                                    // Attribute lines step 12 px, while the data fields above step
                                    // 16 px.
                                    y += 12;
                                        //If we are now past the page height:
                                    if (y + spacer > pageSize.height) {
                                        pg.dispose();
                                        page++;
                                        debugOut("Printing page " + page);
                                        pg = pjob.getGraphics();
                                            //Start a new page:
                                        pg.setFont(CollectionConfiguration.PRINT_FONT);
                                        // Later pages start 10 px below the top margin, the same
                                        // as the first page's data fields.
                                        y = spacer + 10;
                                    }
                                }
                            }
                        }
                    }

                    // Disposing the last Graphics completes the final page.
                    pg.dispose();
                }
                else {
                    debugOut("pringImageData(): Image not defined.");
                }
            }
            catch (MalformedURLException e) {
                //Do nothing...
            }
            // The job is ended whenever the dialog was accepted, even when no image was printed or
            // the URL was malformed.
            debugOut("Ending print job.");
            pjob.end();
        }
    }












    /**
     * Deletes the group in the saving window. Group type 0 is a local file, 1 is on the user
     * server, and 2 is removed through the window itself. Read-only windows are ignored.
     * Permission failures for types 1 and 2 return early and leave the menus as they are; all
     * other outcomes deselect them.
     */
    protected void deleteGroup() {

        GroupWindow groupWindow = groupWindowManager.getSavingWindow();
        if ((groupWindow != null) && (!groupWindow.isReadOnly())) {
            GroupAttributes thisGroup = groupWindow.getGroupAttributes();
            if (thisGroup.groupType == 0) {
                File groupFile = new File(thisGroup.filePath);
                if (groupFile.exists()) {
                    // The window closes only after the file is actually removed.
                    if (groupFile.delete()) {
                        groupWindow.closeGroup();
                    }
                    else {
                        if (InsightConstants.USE_RESOURCE_BUNDLE) {
                            LocaleAwareJDialog.showConfirmDialog(
                                new ResourceBundleString[] {
                                    new KeyString(InsightResourceBundle.UNABLE_TO_DELETE_GROUP_FROM_LOCAL_DISK),
                                    new ValueString("\n")},
                                new ResourceBundleString[] {new KeyString(InsightResourceBundle.DELETE_GROUP_FAILED_TITLE_BAR)},
                                LocaleAwareJDialog.OK_OPTION,
                                JOptionPane.WARNING_MESSAGE);
                        }
                        else {
                            JOptionPane.showMessageDialog(mainWindow,
                                "Unable to delete group from local disk.",
                                "Delete Group Failed", JOptionPane.WARNING_MESSAGE);
                        }
                    }
                }
                else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        LocaleAwareJDialog.showConfirmDialog(
                            new ResourceBundleString[] {
                                new KeyString(InsightResourceBundle.LOCAL_GROUP_FILE),
                                new ValueString(" '" + thisGroup.filePath + "' "),
                                new KeyString(InsightResourceBundle.NOT_FOUND),
                                new ValueString("\n"),
                                new KeyString(InsightResourceBundle.UNABLE_TO_DELETE_GROUP)},
                            new ResourceBundleString[] {new KeyString(InsightResourceBundle.DELETE_GROUP_FAILED_TITLE_BAR)},
                            LocaleAwareJDialog.OK_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    }
                    else {
                        JOptionPane.showMessageDialog(mainWindow,
                            "Local group file '" + thisGroup.filePath +
                            "' not found.  Unable to delete group.",
                            "Delete Group Failed", JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
            else if (thisGroup.groupType == 1) {
                InsightUserClient userServer = new InsightUserClient(Insight.USER_SERVER_ADDRESS);
                if (userServer.isConnectionGood()) {
                    // The last argument tells the server whether this user may delete from the
                    // user group. Any false result is reported as a permission denial.
                    boolean results = userServer.deleteImageGroupFile(
                        insight.insightUsername, insight.insightPassword,
                        thisGroup.userGroupName, thisGroup.userGroupCodeKey, thisGroup.groupName,
                        insight.canDeleteFromUserGroup(thisGroup.userGroupName, thisGroup.userGroupCodeKey));
                    if (!results) {
                        if (InsightConstants.USE_RESOURCE_BUNDLE) {
                            JButton cancel = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
                            showMessage(
                                new ResourceBundleString[] {
                                    new KeyString(InsightResourceBundle.YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE)},
                                new ResourceBundleString[] {new KeyString(InsightResourceBundle.DELETE_GROUP_FAILED)},
                                cancel);
                        }
                        else {
                            showMessage("You do not have permission to delete this image group.",
                                "Delete Group Failed",
                                createSmallSubMenuButton("ok", "cancel"));
                        }
                        debugOut("Unable to delete group from user server.");
                        return;
                    }
                    else {
                        groupWindow.closeGroup();
                    }
                }
                else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        LocaleAwareJDialog.showConfirmDialog(
                            new ResourceBundleString[] {
                                new KeyString(InsightResourceBundle.UNABLE_TO_CONTACT_USER_SERVER),
                                new ValueString("\n")},
                            new ResourceBundleString[] {new KeyString(InsightResourceBundle.DELETE_GROUP_FAILED_TITLE_BAR)},
                            LocaleAwareJDialog.OK_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    }
                    else {
                        JOptionPane.showMessageDialog(mainWindow,
                            "Unable to contact the user server.",
                            "Delete Group Failed", JOptionPane.WARNING_MESSAGE);
                    }
                    debugOut("Unable to contact user server.");
                }
                userServer.closeConnection();
            }
            else if (thisGroup.groupType == 2) {
                if (insight.canDeleteDbGroups()) {
                    groupWindow.deleteGroup();
                }
                else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        JButton cancel = createSmallSubMenuButton(new KeyString(InsightResourceBundle.OK), "cancel");
                        showMessage(
                            new ResourceBundleString[] {
                                new KeyString(InsightResourceBundle.YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE_IMAGE_GROUPS)},
                            new ResourceBundleString[] {new KeyString(InsightResourceBundle.DELETE_GROUP_FAILED)},
                            cancel);
                    }
                    else {
                        showMessage("You do not have permission to delete image groups from this collection.",
                            "Delete Group Failed",
                            createSmallSubMenuButton("ok", "cancel"));
                    }
                    return;
                }
            }
        }

        deselectMenus();
    }










    //Close group selected:
    protected void closeGroup() {
        // A positive application state chains on to the prompt for the next modified group instead
        // of deselecting the menus.
        int appState = insight.applicationState;
        GroupWindow groupWindow = groupWindowManager.getActiveWindow();
        if (groupWindow != null) {
            groupWindow.closeGroup();
        }

        if (appState > 0) {
            promptNextModified(appState);
        }
        else {
            deselectMenus();
        }
    }








    /**
     * Swaps the empty menu panel for the group menu, aligned at x 54 with the group button. Width
     * is the 225 px label width plus 20. Height is the preferred height plus 2 px per component,
     * so six entries add 12 px.
     */
    protected void menuGroup() {
        deselectMenus();
        groupButton.setSelected(true);
        mainWindow.getContentPane().remove(emptyMenuPanel);
        groupMenuPanel.doLayout();
        add(groupMenuPanel);
        groupMenuPanel.setLocation(54, groupButton.getY());
        groupMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        groupMenuPanel.setSize(225 + 20,
            groupMenuPanel.getPreferredSize().height + (groupMenuPanel.getComponentCount() * 2));
        groupMenuPanel.repaint();
    }









    //Prompt the user to enter a fuzzy date into the search field:
    protected void searchByDataFieldsGetFuzzyDate() {
        // Only the value step is shown as selected while the date is being entered.
        fieldButton.setEnabled(true); fieldButton.setSelected(false);
        relationButton.setEnabled(true); relationButton.setSelected(false);
        valueButton.setEnabled(true); valueButton.setSelected(true);
        // The panel is rebuilt from scratch on each call, with fixed bounds in a 225 px column.
        searchPanel.removeAll();
        searchPanel.add(searchFieldLabel);
        searchFieldLabel.setBounds(10, 12, 225, 16);

        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            searchRelationshipLabel =
                new LocaleAwareJLabel(new ResourceBundleString[] {new KeyString(InsightResourceBundle.FUZZY_DATE)}, SwingConstants.LEFT);
            ((LocaleAwareJLabel)searchRelationshipLabel).setFont(InsightResourceBundle.BUTTON_FONT);
        }
        else {
            searchRelationshipLabel = new JLabel("fuzzy date");
            searchRelationshipLabel.setFont(CollectionConfiguration.BUTTON_FONT);
        }
        searchRelationshipLabel.setBorder(new MatteBorder(0, 3, 0, 3, CollectionConfiguration.RULE_COLOR));
        searchRelationshipLabel.setBackground(CollectionConfiguration.RULE_COLOR);
        searchRelationshipLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
        searchRelationshipLabel.setOpaque(true);
        searchPanel.add(searchRelationshipLabel);
        searchRelationshipLabel.setBounds(10, 30, 225, 16);

        // A fresh text field is built on each call. The document and key listeners are attached to
        // this new field.
        fuzzyDateTextField = new FocusableTextField();
        fuzzyDateTextField.setEnabled(true);
        fuzzyDateTextField.setBackground(CollectionConfiguration.TEXT_COLOR);
        fuzzyDateTextField.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
        fuzzyDateTextField.setCaretColor(CollectionConfiguration.WINDOW_BACKGROUND);
        fuzzyDateTextField.setBorder(new MatteBorder(0, 4, 0, 4, CollectionConfiguration.TEXT_COLOR));
        fuzzyDateTextField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
        searchPanel.add(fuzzyDateTextField);
        fuzzyDateTextField.setBounds(10, 48, 225, 18);
        fuzzyDateTextField.requestFocus();
        fuzzyDateTextField.getDocument().addDocumentListener(this);
        fuzzyDateTextField.addKeyListener(this);

        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            processFuzzyDateButton = createSmallSubMenuButton(
                new ResourceBundleString[] {new KeyString(InsightResourceBundle.ENTER)},
                "process-data-fields-search-fuzzy-date");
        }
        else {
            processFuzzyDateButton = createSmallSubMenuButton(
                "enter", "process-data-fields-search-fuzzy-date");
        }
        searchPanel.add(processFuzzyDateButton);
        // The enter button starts hidden.
        processFuzzyDateButton.setVisible(false);
        processFuzzyDateButton.setLocation(10, 68);


            //Create the "help" information button:
        fuzzyHelpButton = new JButton(helpPassive);
        fuzzyHelpButton.setOpaque(false);
        fuzzyHelpButton.setBorderPainted(false);
        fuzzyHelpButton.setContentAreaFilled(false);
        fuzzyHelpButton.setPressedIcon(helpRollover);
        fuzzyHelpButton.setRolloverIcon(helpRollover);
        fuzzyHelpButton.setDisabledIcon(helpPassive);
        fuzzyHelpButton.setActionCommand("fuzzy-date-help");
        fuzzyHelpButton.addActionListener(this);
        fuzzyHelpButton.setSize(helpPassive.getIconWidth(), helpPassive.getIconHeight());
        fuzzyHelpButton.setMargin(new Insets(0, 0, 0, 0));
        fuzzyHelpButton.setBorder(new EmptyBorder(0, 0, 0, 0));
        fuzzyHelpButton.setHorizontalAlignment(SwingConstants.LEFT);
        searchPanel.add(fuzzyHelpButton);
        fuzzyHelpButton.setVisible(true);
        // Right-aligns the help icon to the column's right edge at x 235. A 16 px icon sits at x
        // 219.
        fuzzyHelpButton.setLocation(225 + 10 - helpPassive.getIconWidth(), 68);
        // The new help button starts with its help not displayed.
        fuzzyHelpDisplayed = false;

        searchPanel.repaint();
    }










    /**
     * The previous loader is marked as no longer needed before a new one starts, so each selection
     * change gets its own loader.
     */
    public void selectionAltered(Vector selectedThumbnails) {
        if (descriptionLoader != null) {
            descriptionLoader.setStillNeeded(false);
        }
        descriptionLoader = new DescriptionLoader(this, selectedThumbnails);
        descriptionLoader.start();
    }
}
