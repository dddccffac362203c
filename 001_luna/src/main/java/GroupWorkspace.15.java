import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

public class GroupWorkspace implements ActionListener, ListSelectionListener, DocumentListener, MouseMotionListener, MouseListener, KeyListener, ProgressManager, SubmitButtonListener, CancelButtonListener, SelectionAlteredListener, ItemListener, DataExpanderListener {


    public Insight insight;

    public JFrame mainWindow;

    protected JButton fileButton,
                      editButton,
                      groupButton,
                      dataButton,
                      searchButton,
                      printButton,
                      returnButton,
                      helpButton,
                      exitButton,
                      editPaste,
                      editObjects;

    protected EditorWindow editorWindow = null;

    protected JPanel searchPanel                    = new NoLayoutPanel();
    protected Vector criteria                       = new Vector();
    protected FieldCriterion currentCriterion       = new FieldCriterion();
    protected String searchTextEquals;
    protected Object[] searchTextEqualsValues       = new Object[0];
    protected JTextField searchTextField            = new FocusableTextField();
    protected JTextField fuzzyDateTextField         = new FocusableTextField();
    protected JButton processFuzzyDateButton,
                      searchNowButton,
                      clearSearchButton,
                      andButton,
                      orButton;
    protected boolean fuzzyHelpDisplayed            = false;

    protected FieldMapping[] fieldMappings          = null;

    protected JComboBox dataStandardsList = null;
    protected JPanel dataStack = new JPanel();
    protected JScrollPane dataDisplay = new JScrollPane(dataStack);
    protected JLabel thumbnailLabel = new JLabel();
    protected Vector fieldNames = new Vector();
    protected Vector values = new Vector();
    protected GroupThumbnail dataCurrentThumbnail;
    protected String dataStandardName = null;
    protected boolean changingDataStandardsList = false;

    public int leftCushion;

    protected JLabel statusBanner,
                     pleaseWaitLabel;
    protected JPanel infoWindow = new NoLayoutPanel();

    protected DataUpdater dataUpdater;

    protected GroupWindowManager groupWindowManager;

    protected CollectionImageProgressPanel collectionImageProgressPanel;

    /**
     * Default button width is 105.
     */
    protected JButton createSmallSubMenuButton(ResourceBundleString[] stringtitle, String actionCommand, ImageIcon image, ActionListener listener, boolean flip) {
       return createSmallSubMenuButton(stringtitle, actionCommand, image, listener, flip, 105);
    }

    protected JButton createSmallSubMenuButton(ResourceBundleString[] stringtitle, String actionCommand, ImageIcon image, ActionListener listener, boolean flip, int r) {
        // Swing calls updateUI on look-and-feel changes; overriding it keeps DHTMLButtonUI on this
        // button.
        LocaleAwareJButton button = new LocaleAwareJButton(stringtitle, flip) {

            public void updateUI() {
                setUI(new DHTMLButtonUI());
            }

        };

        if (image != null) {
            button.setIcon(image);
            // With an icon, the text is placed to the left of it.
            button.setHorizontalTextPosition(SwingConstants.LEFT);
        }

        button.setFont(InsightResourceBundle.BUTTON_FONT);
        button.setOpaque(true);
        button.setFocusPainted(false);
        button.setActionCommand(actionCommand);
        button.addActionListener(listener);
        button.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        button.setForeground(CollectionConfiguration.TEXT_COLOR);
        button.setSize(r, InsightResourceBundle.MENU_HEIGHT);
        button.setHorizontalAlignment(SwingConstants.LEFT);

        return button;
    }

    /**
     * The four buttons show only while the search field has text; whitespace alone counts as text.
     */
    protected void updateAndOrButtons() {
        andButton.setVisible(!searchTextField.getText().equals(""));
        orButton.setVisible(!searchTextField.getText().equals(""));
        searchNowButton.setVisible(!searchTextField.getText().equals(""));
        clearSearchButton.setVisible(!searchTextField.getText().equals(""));
    }

    /**
     * Removing and re-adding each button puts the nine back into the container in menu order
     * before they are positioned.
     */
    public void moveMenuButtons() {

        remove(fileButton);
        add(fileButton);
        remove(editButton);
        add(editButton);
        remove(groupButton);
        add(groupButton);
        remove(dataButton);
        add(dataButton);
        remove(searchButton);
        add(searchButton);
        remove(printButton);
        add(printButton);
        remove(returnButton);
        add(returnButton);
        remove(helpButton);
        add(helpButton);
        remove(exitButton);
        add(exitButton);

        // Buttons end two pixels left of the info window, since each x is xbase minus the button's
        // own width.
        int xbase = infoWindow.getX() - 2;

        int h = CollectionConfiguration.MENU_HEIGHT;
        if(InsightConstants.USE_RESOURCE_BUNDLE) {
            h = InsightConstants.main.getInsightResourceBundle().getHeightValue(InsightResourceBundle.MENU_HEIGHT);
        }

        // The extra pixel leaves a one-pixel gap between neighbouring menu rows.
        h = h+1;

        int height = mainWindow.getSize().height;

        // Rows are stacked upward from the window bottom, one h apart, right-aligned to xbase.
        // With height 600, leftCushion 150 and h 21, exit sits at y 582, help at 561 and file at
        // 414.
        fileButton.setLocation(xbase - fileButton.getWidth(), height - (leftCushion - 132 + h*8));
        editButton.setLocation(xbase - editButton.getWidth(), height - (leftCushion - 132 + h*7));
        groupButton.setLocation(xbase - groupButton.getWidth(), height - (leftCushion - 132 + h*6));
        dataButton.setLocation(xbase - dataButton.getWidth(), height - (leftCushion - 132 + h*5));
        searchButton.setLocation(xbase - searchButton.getWidth(), height - (leftCushion - 132 + h*4));
        printButton.setLocation(xbase - printButton.getWidth(), height - (leftCushion - 132 + h*3));
        returnButton.setLocation(xbase - returnButton.getWidth(), height - (leftCushion - 132 + h*2));
        helpButton.setLocation(xbase - helpButton.getWidth(), height - (leftCushion - 132 + h*1));
        exitButton.setLocation(xbase - exitButton.getWidth(), height - (leftCushion - 132));

    }

    protected void openGroup(GroupAttributes attributes) {
        deselectMenus();

        String infoString = "Adding " + attributes.groupName + " to group manager ";
        if (attributes.readOnly) infoString += "(read-only).";
        else infoString += "(read/write).";
        debugOut(infoString);
        // When the VCID equals "NA" the TCI is chosen from the attributes themselves, otherwise
        // from the VCID. getVCID must not return null.
        GroupWindow window = groupWindowManager.addGroupWindow(attributes.groupName, attributes.getVCID().equals("NA") ? CollectionConfiguration.getSelectedTCI(attributes) : CollectionConfiguration.getSelectedTCI(attributes.getVCID()), attributes.readOnly);
        // The window may be null, in which case the attributes are not stored.
        if (window != null) window.setGroupAttributes(attributes);
    }

    protected void saveGroup() { saveGroup(false, 0); }

    protected void configurePleaseWaitLabel() {

        if(InsightConstants.USE_RESOURCE_BUNDLE) {
            ((LocaleAwareJLabel)pleaseWaitLabel).setFont(InsightResourceBundle.BUTTON_FONT);
        }
        else {
            pleaseWaitLabel.setFont(CollectionConfiguration.BUTTON_FONT);
        }

        pleaseWaitLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
        pleaseWaitLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        pleaseWaitLabel.setHorizontalAlignment(SwingConstants.CENTER);
        pleaseWaitLabel.setOpaque(true);
    }

    /**
     * Type 0 saves to file. Type 1 saves only if the user group accepts it, else falls back to
     * save-as. Type 2 saves only for writable windows, and to the database only for an existing
     * group without multi-collection images. Other types, or no active window, do nothing.
     */
    protected void saveGroup(boolean close, int nextState) {
        GroupWindow window = groupWindowManager.getActiveWindow();
        if (window != null) {
            GroupAttributes attributes = window.getGroupAttributes();
            debugOut("At saveGroup, groupName: " + attributes.groupName);
            if (attributes.groupType == 0) {
                deselectMenus();
                groupWindowManager.setSavingWindow(window);
                saveGroupFileNow(close, nextState, attributes);
            }
            else if (attributes.groupType == 1) {
                if (insight.canSaveToUserGroup(attributes.userGroupName, attributes.userGroupCodeKey)) {
                    deselectMenus();
                    groupWindowManager.setSavingWindow(window);
                    saveGroupFileNow(close, nextState, attributes);
                }
                else saveAsGroup(close, nextState);
            }
            else if (attributes.groupType == 2 && !window.isReadOnly()) {
                if (insight.canSaveDbGroups() && !window.isNewGroup() && !window.hasMultiCollectionImages()) {
                    deselectMenus();
                    window.save();
                    // nextState is applied here directly; the file branches hand it to
                    // saveGroupFileNow instead.
                    insight.applicationState = nextState;
                    if (close) closeGroup();
                }
                else saveAsGroup(close, nextState);
            }
        }
    }

    /**
     * The first mapping with this display name wins, or null if none matches. fieldMappings must
     * be set before the call.
     */
    public FieldMapping getFieldMapping(String f) {
        for (int i = 0; i < fieldMappings.length; i ++) if (fieldMappings[i].fieldDisplayName.equals(f)) return fieldMappings[i];
        return null;
    }

    protected void editObjects() {
        deselectMenus();

        if (canEditorWindowOpen()) {
            GroupWindow window = groupWindowManager.getActiveWindow();
            if (window != null) {
                editorWindow = new EditorWindow(window);
                // The group window is made active again after the editor opens.
                groupWindowManager.setActiveWindow(window);
            }
        }
    }

    protected void remove(Component c) { mainWindow.getContentPane().remove(c); }

    public GroupWindowManager getGroupWindowManager() { return groupWindowManager; }

    public CollectionImageProgressPanel createCollectionImageProgress() {
        statusBanner.setVisible(false);
        collectionImageProgressPanel = new CollectionImageProgressPanel(null, 209);
        add(collectionImageProgressPanel);
        collectionImageProgressPanel.setParentContainer(collectionImageProgressPanel);
        collectionImageProgressPanel.setMessagePrefix("Loading ");
        collectionImageProgressPanel.setMessageSuffix("...");
        collectionImageProgressPanel.setMessageFont(CollectionConfiguration.ALT_TITLE_FONT);
        collectionImageProgressPanel.setMessageColor(CollectionConfiguration.TEXT_COLOR);
        collectionImageProgressPanel.setOpaque(true);
        collectionImageProgressPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        // Width 229 is the 209 given to the panel plus 20. The banner is hidden while the panel
        // occupies its place.
        collectionImageProgressPanel.setBounds(70, 136, 209+20, 17);
        collectionImageProgressPanel.doLayout();
        collectionImageProgressPanel.setVisible(true);

        return collectionImageProgressPanel;
    }

    public void reactivateMenus() { groupWindowManager.activateMenus(); }

    public void updateData(String standardName) { updateData(dataCurrentThumbnail, standardName); }

    public void updateData(GroupThumbnail thumbnail) { updateData(thumbnail, dataStandardName); }

    public void updateData() { updateData(null, dataStandardName); }

    /**
     * A null standardName keeps the previous standard. Nothing is rebuilt unless the data button
     * is selected.
     */
    public void updateData(GroupThumbnail thumbnail, String standardName) {

        setDescriptionMode(false);

        dataCurrentThumbnail = thumbnail;
        if (standardName != null) dataStandardName = standardName;

        if (dataButton.isSelected()) {
            if (dataCurrentThumbnail == null) {
                    // dataUpdater is null until the first update, so stopping it may throw
                    // NullPointerException, which is ignored.
                    try { dataUpdater.stop(); }
                    catch (NullPointerException e) {}
                    dataStack.removeAll();
                    JLabel noThumbnailSelectedLabel = null;

                    if(InsightConstants.USE_RESOURCE_BUNDLE) {
                        noThumbnailSelectedLabel = new LocaleAwareJLabel(new ResourceBundleString[]{new KeyString(InsightResourceBundle.NO_THUMBS_SELECTED)},
                                                                                                              SwingConstants.LEFT);
                        ((LocaleAwareJLabel)noThumbnailSelectedLabel).setFont(InsightResourceBundle.TEXT_FONT);
                    }
                    else {
                        noThumbnailSelectedLabel = new JLabel("No thumbnails selected.");
                        noThumbnailSelectedLabel.setFont(CollectionConfiguration.TEXT_FONT);
                    }

                    noThumbnailSelectedLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
                    noThumbnailSelectedLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
                    noThumbnailSelectedLabel.setVerticalAlignment(SwingConstants.TOP);
                    dataStack.add(noThumbnailSelectedLabel, BorderLayout.CENTER);
                    dataStandardName = null;
                    dataStandardsList.removeAllItems();
                    dataStandardsList.setEnabled(false);
                    dataDisplay.getViewport().doLayout();
                    dataDisplay.doLayout();
                    dataDisplay.repaint();

                    dataStack.doLayout();
                    thumbnailLabel.setIcon(Insight.NO_IMAGE);
            }
            else {

                    try { dataUpdater.stop(); }
                    catch (NullPointerException e) {}

                    // removeAllItems, addItem and setSelectedItem all fire item events on a
                    // JComboBox, so the flag stays raised until the list is fully rebuilt.
                    changingDataStandardsList = true;
                    Vector standards = null;
                    if (thumbnail != null) {
                        CollectionKeyWrapper ckw = new CollectionKeyWrapper(thumbnail.getInstitutionID(), thumbnail.getCollectionID(), thumbnail.getVCID());
                        InsightSmartClient client = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS, ckw);
                        standards = client.getStandardPreferences(ckw);
                        client.closeConnections();
                    }
                    // The default standard is taken before sorting, so the thumbnail's preference
                    // order picks it, not alphabetical order. A stored name is kept only if this
                    // thumbnail offers it.
                    if (standards != null && (dataStandardName == null || dataStandardName.length() == 0 || !standards.contains(dataStandardName)))
                        dataStandardName = (String) standards.firstElement();
                    if (standards != null) standards = DataWindow.alphabetizeStringVector(standards);
                    if (dataStandardsList == null) {
                        if (standards != null) {
                            if(InsightConstants.USE_RESOURCE_BUNDLE)
                                dataStandardsList = new LocaleAwareJComboBox(standards);
                            else
                                dataStandardsList = new JComboBox(standards);
                        }
                        else {
                            if(InsightConstants.USE_RESOURCE_BUNDLE)
                                dataStandardsList = new LocaleAwareJComboBox();
                            else
                                dataStandardsList = new JComboBox();
                        }
                    }
                    else {
                            dataStandardsList.removeAllItems();

                            if (standards != null) {
                                for (int i = 0; i < standards.size(); i ++) dataStandardsList.addItem((String) standards.elementAt(i));
                            }
                    }
                    // If no standard name is known, the first entry is selected and adopted as the
                    // current standard.
                    if (dataStandardName != null && dataStandardName.length() != 0) dataStandardsList.setSelectedItem(dataStandardName);
                    else if (dataStandardsList.getItemCount() > 0) {
                        dataStandardsList.setSelectedIndex(0);
                        dataStandardName = (String) dataStandardsList.getSelectedItem();
                    }
                    changingDataStandardsList = false;
                    dataStandardsList.setEnabled(true);

                    // New vectors, rather than cleared ones, mean the stopped updater and the new
                    // one never share the same lists.
                    fieldNames = new Vector();
                    values = new Vector();

                    dataUpdater = new DataUpdater(dataStack, dataDisplay, thumbnailLabel, dataCurrentThumbnail, dataStandardName, this, fieldNames, values, this);
                    dataUpdater.start();
            }
        }
    }

    protected void searchGrabEquivalence() {

        Vector newCriteria = new Vector();


        // For relationships 1 and 10 the text field is not read, and the earlier searchTextEquals
        // is reused.
        if (currentCriterion.relationship != 1 && currentCriterion.relationship != 10)
            searchTextEquals = searchTextField.getText();

        // Several values, or any value for a field of type 3, become one criterion per value.
        // Otherwise the typed text becomes a single criterion.
        if (searchTextEqualsValues != null && (searchTextEqualsValues.length > 1 || (searchTextEqualsValues.length > 0 && currentCriterion.fieldMapping.fieldType == 3))) {

            for (int i = 0; i < searchTextEqualsValues.length; i ++) {

                FieldCriterion temporaryCriterion = new FieldCriterion(currentCriterion);
                temporaryCriterion.equivalence = (CriterionValue) searchTextEqualsValues[i];
                // Only the first criterion keeps the operator joining it to earlier criteria; the
                // others get 0.
                if (i > 0) temporaryCriterion.booleanOperator = 0;
                else temporaryCriterion.booleanOperator = currentCriterion.booleanOperator;
                // Criteria with relationship 0 are dropped, but the current criterion and values
                // are still reset.
                if (temporaryCriterion.relationship != 0) newCriteria.addElement(temporaryCriterion);

            }

            currentCriterion = new FieldCriterion();
            searchTextEqualsValues = new Object[0];

        }
        else {
            if (currentCriterion.fieldMapping != null && currentCriterion.fieldMapping.fieldType == 3)
                currentCriterion.equivalence = new DateCriterionValue(searchTextEquals);
            else currentCriterion.equivalence = new StringCriterionValue(searchTextEquals);
            if (currentCriterion.relationship != 0) newCriteria.addElement(currentCriterion);
            currentCriterion = new FieldCriterion();
        }

        // New criteria are appended after the existing ones, in value order.
        for (int i = 0; i < newCriteria.size(); i ++) criteria.addElement((FieldCriterion) newCriteria.elementAt(i));
    }

    protected void editPaste() {

        GroupWindow window = groupWindowManager.getActiveWindow();
        // Pasting needs a non-empty clipboard and a writable active window.
        if (!Insight.clipboard.isEmpty() && window != null && !window.isReadOnly()) {
            window.getGroupViewer().pasteThumbnails(Insight.clipboard);
        }
    }

    /**
     * {"a","b","c"} gives "a OR b OR c"; an empty array gives "". The separator depends on the
     * text so far, so {"", "x"} gives "x".
     */
    protected String createConcatenatedString(Object[] array) {

        String result = "";

        for (int i = 0; i < array.length; i ++) {
            if (result.length() > 0) result += " OR ";
            result += array[i];
        }

        return result;
    }

    /**
     * True only with the object editor privilege, server support, exactly one selected collection
     * that is not virtual, no open editor, and a read-only active window.
     */
    public boolean canEditorWindowOpen() {
        if (CollectionConfiguration.OBJECT_EDITOR_PRIV && insight.serverSupportsObjectEditing() && CollectionConfiguration.SELECTED_COLLECTIONS.size() == 1 && !(CollectionConfiguration.SELECTED_COLLECTIONS.firstElement() instanceof VirtualCollectionInfo) && (editorWindow == null || editorWindow.isClosed())) {
            GroupWindow window = groupWindowManager.getActiveWindow();
            if (window != null && window.isReadOnly()) return true;
        }

        return false;
    }

    /**
     * Plain mouse movement, with no button held, ends any drag.
     */
    public void mouseMoved(MouseEvent e) { endDrag(); }

    public void keyTyped(KeyEvent k) {}

    protected void searchByPickedFieldProcessFuzzyDate() {
        String fuzzyDate = fuzzyDateTextField.getText();
        searchPanel.remove(processFuzzyDateButton);
        JLabel processingLabel = new JLabel("Converting fuzzy date please wait...");
        processingLabel.setFont(CollectionConfiguration.BUTTON_FONT);
        searchPanel.add(processingLabel);
        processingLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
        processingLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
        processingLabel.setHorizontalAlignment(SwingConstants.LEFT);
        processingLabel.setOpaque(true);
        processingLabel.setBounds(10, 68, 214, 18);
        processingLabel.repaint();
        searchPanel.repaint();
        // The repaint is forced so the label shows before getFuzzyDateConversion blocks this
        // thread.
        Insight.repaintImmediately();
        InsightSmartClient client = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
        FieldCriterion[] processedDateCriteria = client.getFuzzyDateConversion(currentCriterion, fuzzyDate);
        client.closeConnections();
        searchPanel.remove(processingLabel);
        searchPanel.repaint();
        Insight.repaintImmediately();

        if (processedDateCriteria == null) {
            searchPanel.add(processFuzzyDateButton);
            processFuzzyDateButton.setVisible(!fuzzyDateTextField.getText().equals(""));
            processFuzzyDateButton.setLocation(10, 68);
            searchPanel.repaint();
            // Cleared first so fuzzyDateHelp treats the help as not yet shown.
            fuzzyHelpDisplayed = false;
            fuzzyDateHelp();
        }
        else {

            // On success the criteria go to the active window. The button is restored only when
            // such a window exists.
            GroupWindow window = groupWindowManager.getActiveWindow();
            if (window != null) {
                Vector vec = new Vector();
                for (int i = 0; i < processedDateCriteria.length; i ++) vec.addElement(processedDateCriteria[i]);
                window.setCriteria(vec);

                searchPanel.add(processFuzzyDateButton);
                processFuzzyDateButton.setVisible(!fuzzyDateTextField.getText().equals(""));
                processFuzzyDateButton.setLocation(10, 68);
            }

        }

        // The field is re-added, re-enabled and refocused in every outcome, with its text selected
        // for re-entry.
        searchPanel.remove(fuzzyDateTextField);
        searchPanel.add(fuzzyDateTextField);
        fuzzyDateTextField.setEnabled(true);
        fuzzyDateTextField.selectAll();
        fuzzyDateTextField.requestFocus();
        searchPanel.repaint();

    }

    protected void collectionSwitch(Vector selectedCollections) { collectionSwitch(selectedCollections, null, null); }

}
