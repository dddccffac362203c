/*
 * Builds the save panel for a presentation: a header naming the group, an optional list of the
 * group's existing series names, a name entry field, and save, cancel and close buttons. The
 * constructor creates the widgets and fills seriesNames, and doLayout places every widget by hand
 * because both panels use a null layout. Typing in the field toggles the save button through the
 * document callbacks, and Enter clicks it. Choosing a list entry copies that entry into the field.
 * A save under an existing name first puts up an overwrite prompt on top of the panel, and
 * actionPerformed handles the OVERWRITE_YES and OVERWRITE_NO commands that dismiss it. The
 * closeAfterSave flag decides whether the close button is laid out and whether saving also closes
 * the presentation.
 */
import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import luna.MetalButtonUI;

/**
 * The panel registers itself as the listener for its own widgets: the buttons, the entry field's
 * document and keys, and the series list.
 */
public class PresentationSaveWindow extends JPanel implements ActionListener,
        DocumentListener, KeyListener, ListSelectionListener {
    /**
     * Action command strings that actionPerformed matches with equalsIgnoreCase.
     */
    public static final String SAVE_COMMAND = "save-presentation";
    public static final String CANCEL_COMMAND = "cancel";
    public static final String CLOSE_COMMAND = "close";
    public static final String OVERWRITE_YES = "overwrite-yes";
    public static final String OVERWRITE_NO = "overwrite-no";
    /**
     * doLayout subtracts these spacings from the panel's size to get the content area and the list
     * height; they are not installed as a Swing border.
     */
    public static final int V_SPACING = 5;
    public static final int H_SPACING = 5;
    public static final Insets INSETS = new Insets(V_SPACING, H_SPACING,
            V_SPACING, H_SPACING);
    protected Presentation presentation;
    protected PresentationSaveConfirmationWindow confirmationWindow;
    /**
     * This flag tells doLayout whether to resize the prompt. The prompt reference stays set after
     * the prompt is hidden, so only this flag shows whether it is on screen.
     */
    protected boolean confirmationWindowShown = false;
    /**
     * The vector starts empty, so nameExists returns false for any name when the group has no
     * image series.
     */
    protected Vector seriesNames = new Vector(0);
    protected JPanel innerPanel = new JPanel(null); // we'll layout ourselves
    protected JLabel headerLabel = null;
    protected JLabel groupNameLabel = null;
    protected JLabel presListLabel = null;
    protected JList presList = null;
    protected JScrollPane presScroller = null;
    protected JLabel entryFieldLabel = null;
    protected JTextField entryField = null;
    protected JButton saveButton = null;
    protected JButton cancelButton = null;
    protected JButton closeButton = null;
    protected boolean closeAfterSave = false;

    /**
     * super(null) gives this panel a null layout; its only child is innerPanel, which doLayout
     * sizes and centres.
     */
    public PresentationSaveWindow(Presentation pres) {
        super(null);
        setOpaque(true);
        setBackground(CollectionConfiguration.CONTROL_BACKGROUND);

        presentation = pres;

        // Create widgets
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            // Each widget gets a resource-bundle key here, or a literal English string in the
            // other branch. Either way the group name label is built the same way, e.g. a group
            // named Maps shows as 'Maps'.
            headerLabel = createLabel(new KeyString(
                    InsightResourceBundle.SAVE_PRESENTATION));
            groupNameLabel = createLabel(new StringBuffer().append("'")
                    .append(presentation.getGroupWindow().getGroupName())
                    .append("'.").toString());
            presListLabel = createLabel(new KeyString(
                    InsightResourceBundle.CURRENT_PRESENTATIONS));
            entryFieldLabel = createLabel(new KeyString(
                    InsightResourceBundle.ENTER_PRES_NAME));
            // The width of 80 is only a starting size, because doLayout resets the save and cancel
            // widths, and the close width when closeAfterSave is set.
            saveButton = createButton(
                    new KeyString(InsightResourceBundle.SAVE), SAVE_COMMAND,
                    80);
            cancelButton = createButton(new KeyString(
                    InsightResourceBundle.CANCEL), CANCEL_COMMAND, 80);
            closeButton = createButton(new KeyString(
                    InsightResourceBundle.CLOSE), CLOSE_COMMAND, 80);
        } else {
            headerLabel = createLabel("Save presentation to group");
            groupNameLabel = createLabel(new StringBuffer().append("'")
                    .append(presentation.getGroupWindow().getGroupName())
                    .append("'.").toString());
            presListLabel = createLabel("Current presentations:");
            entryFieldLabel = createLabel("Enter presentation name:");
            saveButton = createButton("save", SAVE_COMMAND, 80);
            cancelButton = createButton("cancel", CANCEL_COMMAND, 80);
            closeButton = createButton("close", CLOSE_COMMAND, 80);
        }

        // Each image series' toString becomes one name, and nameExists later checks typed names
        // against these.
        Vector serieses = presentation.getGroupWindow().getMultiGroupInfo()
                .getImageGroupFile().getImageSerieses();
        // Don't display the list if there are no image series in the group
        if (!serieses.isEmpty()) {
            seriesNames = new Vector(serieses.size());
            for (int i = 0; i < serieses.size(); i++) {
                seriesNames.addElement(serieses.elementAt(i).toString());
            }

            // The list and its scroller are created and added only when the group has series, so
            // presList and presScroller stay null otherwise.
            presList = new JList(seriesNames);
            presList.setFont(CollectionConfiguration.BUTTON_FONT);
            presList.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
            presList.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
            presList.setSelectionForeground(CollectionConfiguration.WINDOW_BACKGROUND);
            presList.setSelectionBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
            presList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            presList.addListSelectionListener(this);

            presScroller = new JScrollPane(presList);
            presScroller
                    .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            presScroller.setOpaque(false);
            presScroller.getViewport().setOpaque(false);
            presScroller.getViewport().putClientProperty(
                    "EnableWindowBlit", Boolean.TRUE);
            presScroller.setBorder(new MatteBorder(1, 1, 1, 1,
                    CollectionConfiguration.WINDOW_BACKGROUND));

            presScroller
                    .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            // Sets how far one click on a scroll arrow moves the list.
            presScroller.getVerticalScrollBar().setUnitIncrement(
                    CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);

            innerPanel.add(presListLabel);
            innerPanel.add(presScroller);
        }

        // createTextEntryField registers this panel as the document listener. The setText call
        // below therefore fires insertUpdate when the current name is not empty.
        entryField = createTextEntryField();

        // then add them
        innerPanel.setSize(0, 0);
        // innerPanel stays zero-sized and transparent until the first doLayout gives it its size.
        innerPanel.setOpaque(false);
        innerPanel.add(headerLabel);
        innerPanel.add(groupNameLabel);
        innerPanel.add(entryFieldLabel);
        innerPanel.add(entryField);
        innerPanel.add(saveButton);
        innerPanel.add(cancelButton);
        innerPanel.add(closeButton);
        add(innerPanel);

        // Setting an empty text fires no document event, so the save button is enabled or
        // disabled here by whether the current name is empty.
        entryField.setText(presentation.getSeriesName());
        saveButton.setEnabled(entryField.getText().length() > 0);
        entryField.requestFocus();
        entryField.selectAll();
    }

    /**
     * The new value takes effect at the next doLayout and the next save, because the setter itself
     * neither lays out nor repaints.
     */
    public void setCloseAfterSave(boolean b) {
        closeAfterSave = b;
    }

    /**
     * Shorthand overloads default the width to 105 and the alignment to left.
     */
    protected JButton createButton(String label, String command) {
        return createButton(label, command, 105, SwingConstants.LEFT);
    }

    protected JButton createButton(String label, String command, int width) {
        return createButton(label, command, width, SwingConstants.LEFT);
    }

    /**
     * String labels are wrapped in a ValueString. The anonymous button acts as its own mouse
     * listener. setEnabled removes that listener and then adds it back only when the button is
     * enabled, so a disabled button gets no rollover and repeated enabling never registers the
     * listener twice. The border's outer edge is white when enabled and the disabled colour when
     * not.
     */
    protected JButton createButton(String label, String command, int width,
            int alignment) {
        JButton b = new RolloverButton(new ValueString(label)) {
            public void setEnabled(boolean yes) {
                super.setEnabled(yes);
                removeMouseListener(this);
                if (yes) {
                    addMouseListener(this);
                    passiveBorder = new CompoundBorder(new MatteBorder(1, 1, 1,
                            1, Color.white), new MatteBorder(0, 2, 0, 2,
                            Color.black));
                    setPassive();
                } else {
                    passiveBorder = new CompoundBorder(new MatteBorder(1, 1, 1,
                            1, LinkEditorWindow.DISABLED_COLOR), new MatteBorder(0, 2, 0, 2,
                            Color.black));
                    setPassive();
                }
                repaint();
            }

            // The pressed look is shown only when the button is enabled. Swing fires no action
            // from doClick on a disabled button, so Enter on an empty name does nothing.
            public void doClick() {
                if (isEnabled()) {
                    setPressed();
                }
                super.doClick();
            }
        };
        b.setUI(new MetalButtonUI());
        ((MetalButtonUI) b.getUI()).setDisabledTextColor(LinkEditorWindow.DISABLED_COLOR);
        b.setFont(CollectionConfiguration.BUTTON_FONT);
        b.setOpaque(true);
        b.setFocusPainted(false);
        b.setActionCommand(command);
        b.addActionListener(this);
        // doLayout keeps this height and reuses saveButton's height for the button row.
        b.setSize(width, CollectionConfiguration.MENU_HEIGHT);
        b.setHorizontalAlignment(alignment);
        return b;
    }

    protected JButton createButton(KeyString label, String command) {
        return createButton(label, command, 105, SwingConstants.LEFT);
    }

    protected JButton createButton(KeyString label, String command, int width) {
        return createButton(label, command, width, SwingConstants.LEFT);
    }

    /**
     * This overload uses the key-based label and takes its font and height from
     * InsightResourceBundle. The casts assume the RolloverButton is a LocaleAwareJButton and throw
     * ClassCastException if it is not.
     */
    protected JButton createButton(KeyString label, String command, int width,
            int alignment) {
        JButton b = new RolloverButton(label) {
            public void setEnabled(boolean yes) {
                super.setEnabled(yes);
                removeMouseListener(this);
                if (yes) {
                    addMouseListener(this);
                    passiveBorder = new CompoundBorder(new MatteBorder(1, 1, 1,
                            1, Color.white), new MatteBorder(0, 2, 0, 2,
                            Color.black));
                    setPassive();
                } else {
                    passiveBorder = new CompoundBorder(new MatteBorder(1, 1, 1,
                            1, LinkEditorWindow.DISABLED_COLOR), new MatteBorder(0, 2, 0, 2,
                            Color.black));
                    setPassive();
                }
                repaint();
            }

            public void doClick() {
                if (isEnabled()) {
                    setPressed();
                }
                super.doClick();
            }
        };
        b.setUI(new MetalButtonUI());
        ((MetalButtonUI) b.getUI()).setDisabledTextColor(LinkEditorWindow.DISABLED_COLOR);
        ((LocaleAwareJButton) b).setFont(InsightResourceBundle.BUTTON_FONT);
        b.setOpaque(true);
        b.setFocusPainted(false);
        b.setActionCommand(command);
        b.addActionListener(this);
        ((LocaleAwareJButton) b).setSize(width, InsightResourceBundle.MENU_HEIGHT);
        b.setHorizontalAlignment(alignment);
        return b;
    }

    /**
     * Create a JLabel (convenience)
     */
    protected JLabel createLabel(String label) {
        // The width is the label's preferred width so its text fits. The height is fixed at
        // MENU_HEIGHT, which doLayout uses to step down the rows.
        JLabel l = new JLabel(label, SwingConstants.LEFT);
        l.setOpaque(false);
        l.setForeground(CollectionConfiguration.TEXT_COLOR);
        l.setFont(CollectionConfiguration.BUTTON_FONT);
        l.setSize(l.getPreferredSize().width, CollectionConfiguration.MENU_HEIGHT);
        return l;
    }

    protected JLabel createLabel(KeyString label) {
        // Same as the String version, but the locale-aware label takes its font and height from
        // InsightResourceBundle.
        JLabel l = new LocaleAwareJLabel(label, SwingConstants.LEFT);
        l.setOpaque(false);
        l.setForeground(CollectionConfiguration.TEXT_COLOR);
        ((LocaleAwareJLabel) l).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJLabel) l).setSize(l.getPreferredSize().width, InsightResourceBundle.MENU_HEIGHT);
        return l;
    }

    /**
     * Any earlier prompt is removed first, so at most one is attached.
     */
    protected void showOverwriteConfirmationPrompt(boolean show) {
        confirmationWindowShown = show;

        // if the confirmation window was already created then remove it
        if (confirmationWindow != null) {
            remove(confirmationWindow);
        }

        if (show) {
            // create a confirmation window over the Entry window
            confirmationWindow = new PresentationSaveConfirmationWindow(this,
                    entryField.getText(), presentation.getGroupWindow()
                            .getGroupName());

            // A fresh prompt is built each time with the current field text and group name. It is
            // sized to cover the whole panel and inserted at index 0, the front of Swing's
            // z-order, so it paints over the form.
            confirmationWindow.setSize(getSize());
            confirmationWindow.setLocation(0, 0);
            confirmationWindow.doLayout();

            // insert the overwrite confirmation prompt first - so it is
            // displayed above all others
            add(confirmationWindow, 0);
        }

        // Besides scheduling a normal repaint, the panel asks for an immediate repaint so the
        // prompt appears or disappears at once.
        repaint();
        Insight.repaintImmediately();
    }

    /**
     * selectAll makes the next typed characters replace the whole name.
     */
    public void focusEntryField() {
        entryField.requestFocus();
        entryField.selectAll();
    }

    // ----------------------------------------------------
    // Implementation of KeyListener interface
    // ----------------------------------------------------
    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        Object source = e.getSource();

        InsightResourceBundle bundle = InsightConstants.main
                .getInsightResourceBundle();

        // Only keys from the entry field are handled. When the USE_IME setting is non-zero (it
        // defaults to 0 when missing), Enter is left to the input method instead of saving.
        if (source == entryField) {
            // handle keyboard shortcuts - but not if we're using an IME!!
            if (e.getKeyCode() == KeyEvent.VK_ENTER
                    && bundle.getInteger(InsightResourceBundle.USE_IME, 0) == 0) {
                saveButton.doClick();
            } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // Escape hides the save window, and any exception from that call is ignored.
                try {
                    presentation.getWindow().showSaveWindow(false);
                } catch (Exception ex){
                }
            }
            consumeKeyEvent(e);

            e.consume(); // don't send key events up the chain
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    // ----------------------------------------------------
    // Implementation of DocumentListener interface
    // ----------------------------------------------------
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * insertUpdate and removeUpdate keep save enabled exactly when the field is not empty, e.g.
     * deleting the last character disables it.
     */
    public void insertUpdate(DocumentEvent e) {
        saveButton.setEnabled(entryField.getText().length() > 0);
    }

    public void removeUpdate(DocumentEvent e) {
        saveButton.setEnabled(entryField.getText().length() > 0);
    }

    // ----------------------------------------------------
    // Implementation of ListSelectionListener interface
    // ----------------------------------------------------
    public void valueChanged(ListSelectionEvent e) {
        // Events fired while a selection is still changing are skipped, and a cleared selection
        // (null) leaves the field alone. setText fires the document events, so the save button's
        // state follows the copied name.
        if ((e.getSource() == presList) && !e.getValueIsAdjusting()) {
            String selection = (String) presList.getSelectedValue();
            if (selection != null) {
                entryField.setText(selection);
                entryField.selectAll();
                entryField.requestFocus();
            }
        }
    }

    // ----------------------------------------------------
    // Implementation of ActionListener interface
    // ----------------------------------------------------
    public void actionPerformed(ActionEvent event) {
        // Every button and the overwrite prompt report here. The command string alone selects the
        // branch.
        String command = event.getActionCommand();

        debugOut(new StringBuffer().append("Received command: ").append(command)
                .toString());
        // SAVE BUTTON --------
        if (command.equalsIgnoreCase(SAVE_COMMAND)) {
            // An existing name, in any case, shows the overwrite prompt instead of saving. A YES
            // answer then saves the same field text.
            if (nameExists(entryField.getText())) {
                showOverwriteConfirmationPrompt(true);
            } else {
                savePresentationAs(entryField.getText(), closeAfterSave);
            }
        }
        // CANCEL BUTTON -------
        else if (command.equalsIgnoreCase(CANCEL_COMMAND)) {
            presentation.getWindow().showSaveWindow(false);
        }
        // CLOSE BUTTON --------
        else if (command.equalsIgnoreCase(CLOSE_COMMAND)) {
            // Close throws away unsaved changes instead of saving them.
            closePresentation();
        }
        // OVERWRITE PROMPT -------
        // YES BUTTON
        else if (command.equalsIgnoreCase(OVERWRITE_YES)) {
            showOverwriteConfirmationPrompt(false);
            savePresentationAs(entryField.getText(), closeAfterSave);
        }
        // NO BUTTON --------------
        else if (command.equalsIgnoreCase(OVERWRITE_NO)) {
            showOverwriteConfirmationPrompt(false);

            // re-focus on the presentation name entry field
            focusEntryField();
        }
    }

    /**
     * Linear case-insensitive scan, e.g. typing "Tour" matches an existing "tour" and triggers the
     * prompt.
     */
    protected boolean nameExists(String name) {
        boolean exists = false;
        for (int n = 0; n < seriesNames.size(); n++)
            if (name.equalsIgnoreCase((String) seriesNames.elementAt(n))) {
                exists = true;
                break;
            }

        return exists;
    }

    protected void savePresentationAs(String name, boolean justClose) {
        // only if the name has changed, or the presentation has changed
        if (presentation.hasChanged()
                || !presentation.getSeriesName().equals(name)) {
            // The presentation is marked changed before it is renamed and saved. If it is
            // unchanged and the name is the same, nothing is saved and the save window stays open.
            presentation.changed();
            presentation.setSeriesName(name);
            presentation.savePresentation();
            presentation.getWindow().showSaveWindow(false);
        }

        // now close the presentation as well.
        if (closeAfterSave) {
            // The closeAfterSave field is tested here, so with it set the presentation closes even
            // when nothing needed saving.
            presentation.closePresentation();
        }
    }

    protected void closePresentation() {
        // The change flag is cleared before closing, and the save window is hidden before the
        // presentation closes.
        presentation.setChanges(false); // don't ask to save it
        presentation.getWindow().showSaveWindow(false);
        presentation.closePresentation();
    }

    /**
     * Only key codes in the letter range A to Z are consumed here.
     */
    protected void consumeKeyEvent(KeyEvent e) {
        if (e.getKeyCode() >= KeyEvent.VK_A && e.getKeyCode() <= KeyEvent.VK_Z)
            e.consume();
    }

    /**
     * Synthetic MOUSE_EXITED events reset the rollover state of the save and cancel buttons.
     */
    public void dispatchMouseExitEvents() {
        saveButton.dispatchEvent(new MouseEvent(saveButton, MouseEvent.MOUSE_EXITED,
                System.currentTimeMillis(), 0, 0, 0, 0, false));
        cancelButton.dispatchEvent(new MouseEvent(cancelButton, MouseEvent.MOUSE_EXITED,
                System.currentTimeMillis(), 0, 0, 0, 0, false));
    }

    /**
     * Every message gets a class-name prefix. The one-argument form uses verbosity 2.
     */
    public static void debugOut(String message, int verbosity) {
        Debug.debugOut("PresentationSaveWindow: " + message, verbosity);
    }

    public static void debugOut(String message) {
        debugOut(message, 2);
    }

    public JTextField createTextEntryField() {
        return createTextEntryField(105);
    }

    /**
     * The width is only a starting value that doLayout replaces, while the height stays at
     * MENU_HEIGHT. The document listener drives the save button's state, and the key listener
     * handles Enter and Escape.
     */
    public JTextField createTextEntryField(int width) {
        LocaleAwareJTextField field = new LocaleAwareJTextField();
        field.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        field.setForeground(CollectionConfiguration.TEXT_COLOR);
        field.setCaretColor(CollectionConfiguration.TEXT_COLOR);
        field
                .setBorder(new CompoundBorder(new MatteBorder(1, 1, 1, 1,
                        CollectionConfiguration.TEXT_COLOR), new MatteBorder(0, 4, 0, 4,
                        CollectionConfiguration.CONTROL_BACKGROUND)));
        field.setFont(InsightResourceBundle.ALT_TITLE_FONT);
        field.setSize(width, InsightResourceBundle.MENU_HEIGHT);
        field.getDocument().addDocumentListener(this);
        field.addKeyListener(this);
        return field;
    }

    /**
     * Positions are relative to innerPanel, starting at (0,0). The group name sits just right of
     * the header on the same row, and each later row starts V_SPACING below the one above.
     */
    public void doLayout() {
        // Lay out the inner panel

        // Get the size of this panel
        Rectangle bounds = getBounds();

        // Subtract the insets
        int contentWidth = bounds.width - INSETS.left - INSETS.right;

        // Set all the object's positions
        headerLabel.setLocation(0, 0);
        groupNameLabel.setLocation(headerLabel.getX() + headerLabel.getWidth(),
                0);
        int x = 0, y = headerLabel.getY() + headerLabel.getHeight() + V_SPACING;

        if (presListLabel != null) {
            presListLabel.setLocation(x, y);
            y += (presListLabel.getHeight() + V_SPACING);

            // The list gets whatever height is left after the rows below it. E.g. a panel 300 high
            // with 20-pixel rows leaves y=50 here and a list height of 300-10-50-5-20-5-20-5-20 =
            // 165. A short enough panel makes this zero or negative.
            int scrollHeight = bounds.height - INSETS.top - INSETS.bottom - y
                    - V_SPACING - entryFieldLabel.getHeight() - V_SPACING
                    - entryField.getHeight() - V_SPACING
                    - saveButton.getHeight();
            if (presScroller != null) {
                presScroller.setBounds(x, y, contentWidth, scrollHeight);
                y += (presScroller.getHeight() + V_SPACING);

                // After the bounds change, the scroll pane, its viewport and its scroll bar are
                // laid out and repainted at the new size.
                presScroller.doLayout();
                presScroller.setViewportView(presList);
                presScroller.getViewport().doLayout();
                presScroller.invalidate();
                presScroller.validate();
                presScroller.repaint();
                presScroller.getVerticalScrollBar().doLayout();
                presScroller.getVerticalScrollBar().repaint();
            }
        }

        entryFieldLabel.setLocation(x, y);
        y += entryFieldLabel.getHeight() + V_SPACING;
        entryField.setBounds(x, y, contentWidth, entryField.getHeight());
        y += entryField.getHeight() + V_SPACING;

        // With closeAfterSave set, three buttons share the width with two gaps, otherwise two
        // buttons share it with one gap. E.g. contentWidth 290 gives (290-10)/3 = 93 or (290-5)/2
        // = 142. Cancel is right-aligned, at 290-142 = 148 in the two-button case.
        int buttonWidth = (contentWidth - V_SPACING * (closeAfterSave ? 2 : 1))
                / (closeAfterSave ? 3 : 2);
        int buttonHeight = saveButton.getHeight();

        saveButton.setBounds(0, y, buttonWidth, buttonHeight);
        cancelButton.setBounds(contentWidth - buttonWidth, y, buttonWidth,
                buttonHeight);

        // The close button fills the space between save and cancel, which absorbs rounding. With
        // width 290 it starts at x 98 and is 197-5-98 = 94 wide. Otherwise it is moved off to
        // (-100,-100), so it stays in innerPanel but cannot be seen.
        if (closeAfterSave) {
            x = saveButton.getX() + saveButton.getWidth() + V_SPACING;
            closeButton.setBounds(x, y, cancelButton.getX() - V_SPACING - x,
                    buttonHeight);
        } else
            closeButton.setLocation(-100, -100);

        int contentHeight = y + cancelButton.getHeight();
        // innerPanel is as wide as the content and as tall as the rows, and is then centred.
        // Horizontally that leaves an H_SPACING margin on each side, e.g. (300-290)/2 = 5.
        innerPanel.setSize(contentWidth, contentHeight);

        // Locate the panel in the center of this panel
        innerPanel.setLocation((bounds.width - innerPanel.getWidth()) / 2,
                (bounds.height - innerPanel.getHeight()) / 2);

        // A showing prompt is resized to cover the whole panel again after a resize.
        if (confirmationWindowShown && confirmationWindow != null) {
            confirmationWindow.setLocation(0, 0);
            confirmationWindow.setSize(bounds.getSize());
            confirmationWindow.doLayout();
        }

        repaint();
    }
}
