/*
 * Builds a panel of authorship fields for a link editor: editable author, organization, email,
 * subject and category fields, plus read-only labels for link type, saved-in location and date,
 * each with a caption placed by hand in doLayout. The constructor chooses locale-aware
 * resource-bundle components or plain-string ones by InsightConstants.USE_RESOURCE_BUNDLE, then
 * fills author, organization and email from the settings stored for the current user. Those three
 * are required: document listeners on them recolor the captions of empty ones and tell the owning
 * LinkEditorWindow whether all are filled. The panel also swaps borders on focus and keeps a date
 * stamp that getLinkAuthorshipInfo returns with the field text. An optional thread refreshes the
 * date once a minute.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class LinkAuthorFieldsWindow extends JPanel implements KeyListener, FocusListener, DocumentListener
{
    /**
     * One-pixel matte edge in the window background color plus 4 pixels of left and right padding.
     * FOCUS_BORDER has the same insets in the highlight color, so swapping the two on focus
     * changes only the color and never shifts the text.
     */
    public static final Border NORMAL_BORDER = new CompoundBorder(new MatteBorder(1, 1, 1, 1,
        CollectionConfiguration.WINDOW_BACKGROUND), new EmptyBorder(0, 4, 0, 4));
    public static final Border FOCUS_BORDER = new CompoundBorder(new MatteBorder(1, 1, 1, 1,
        CollectionConfiguration.HIGHLIGHT_COLOR), new EmptyBorder(0, 4, 0, 4));
    /**
     * Gap in pixels between stacked rows, above the first field row, between the caption column
     * and the field column, and at the right edge.
     */
    public static final int SPACING = 5;
    /**
     * Told through setRequiredAuthorFieldsSet whenever a required field's text changes, so it must
     * be set before any document listener can fire.
     */
    protected LinkEditorWindow editorWindow;
    //Components:
    protected JLabel authorLabel;
    protected JLabel orgLabel;
    protected JLabel emailLabel;
    protected JLabel subjectLabel;
    protected JLabel categoryLabel;
    protected JLabel linkTypeLabel;
    protected JLabel usernameLabel;
    protected JLabel savedInLabel;
    protected JLabel dateLabel;

    protected JTextField authorField;
    protected JTextField orgField;
    protected JTextField emailField;
    protected JTextField subjectField;
    protected JTextField categoryField;
    protected JLabel linkTypeField;
    protected JLabel usernameField;
    protected FullyJustifiedTextIconLabel savedInField;
    protected JLabel dateField;
    /**
     * Added on top only while the panel is disabled; see setEnabled.
     */
    protected JPanel protectiveCover;
    /**
     * Milliseconds stamp last passed to setDateField. getLinkAuthorshipInfo returns this value,
     * not the text shown in the date label.
     */
    protected long currentDateStamp;
    /**
     * Thread running dateFieldRunnable; null until startDateFieldThread is first called.
     */
    protected Thread dateFieldThread = null;

    protected Runnable dateFieldRunnable = null;
    protected InsightResourceBundle irb = InsightConstants.main.getInsightResourceBundle();

    /**
     * Empty plain-text field at the default width of 105 pixels.
     */
    protected JTextField createTextField()
    {
        return createTextField("", 105);
    }

    protected JTextField createTextField(String text)
    {
        return createTextField(text, 105);
    }

    /**
     * Gives a plain-text field the shared colors, NORMAL_BORDER and the menu-row height, and
     * registers this panel for its key and focus events so the focus borders and letter-key
     * handling apply. The size is only a starting size: doLayout later resets position and width
     * but keeps this height.
     */
    protected JTextField createTextField(String text, int width)
    {
        FocusableTextField fieldTemp = new FocusableTextField(text);
        fieldTemp.setOpaque(false);
        fieldTemp.setForeground(CollectionConfiguration.TEXT_COLOR);
        fieldTemp.setCaretColor(CollectionConfiguration.HIGHLIGHT_COLOR);
        fieldTemp.setSelectedTextColor(CollectionConfiguration.WINDOW_BACKGROUND);
        fieldTemp.setSelectionColor(CollectionConfiguration.HIGHLIGHT_COLOR);

        fieldTemp.setBorder(NORMAL_BORDER);
        fieldTemp.setFont(CollectionConfiguration.ALT_TITLE_FONT);
        fieldTemp.setSize(width, CollectionConfiguration.MENU_HEIGHT);
        fieldTemp.addKeyListener(this);
        fieldTemp.addFocusListener(this);

        return fieldTemp;
    }

    /**
     * Loads the author, organization and email saved for the current Insight username; when
     * nothing is stored the fields keep their text. Example: a stored author and organization with
     * no email leave only the Email caption highlighted and put focus in the email field.
     */
    protected void setStoredRequiredFieldValues()
    {
        LinkAuthorshipInfo linkAuthorshipInfo = Insight.getInsightSettings().
            getAuthorshipInfo(InsightConstants.main.getInsightUsername());

        if (linkAuthorshipInfo != null)
        {
            authorField.setText(linkAuthorshipInfo.getAuthor());
            orgField.setText(linkAuthorshipInfo.getOrganization());
            emailField.setText(linkAuthorshipInfo.getEmail());
        }

        highlightRequiredFieldsAsNeeded();
        focusNextRequiredField();
    }

    protected JTextField createTextField(ResourceBundleString textArray[])
    {
        return createTextField(textArray, 105);
    }

    /**
     * Locale-aware counterpart of createTextField(String, int): the text comes as resource-bundle
     * strings and the height from irb's menu-row height value.
     */
    protected JTextField createTextField(ResourceBundleString textArray[], int width)
    {
        LocaleAwareJTextField fieldTemp = new LocaleAwareJTextField(textArray);
        fieldTemp.setOpaque(false);
        fieldTemp.setForeground(CollectionConfiguration.TEXT_COLOR);
        fieldTemp.setCaretColor(CollectionConfiguration.HIGHLIGHT_COLOR);
        fieldTemp.setSelectedTextColor(CollectionConfiguration.WINDOW_BACKGROUND);
        fieldTemp.setSelectionColor(CollectionConfiguration.HIGHLIGHT_COLOR);
        fieldTemp.setBorder(NORMAL_BORDER);
        fieldTemp.setFont(InsightResourceBundle.ALT_TITLE_FONT);
        fieldTemp.setSize(width, irb.getHeightValue(InsightResourceBundle.MENU_HEIGHT));
        fieldTemp.addKeyListener(this);
        fieldTemp.addFocusListener(this);

        return fieldTemp;
    }

    /**
     * Registered only on the author, organization and email documents. After each insertion the
     * captions are recolored and the owner learns whether all three are now non-empty.
     */
    public void insertUpdate(DocumentEvent e)
    {
        highlightRequiredFieldsAsNeeded();
        editorWindow.setRequiredAuthorFieldsSet(areRequiredFieldsFilled());
    }

    /**
     * Caption sized to its own preferred width at menu height; doLayout compares these widths to
     * find the widest caption.
     */
    protected JLabel createLabel(String title)
    {
        JLabel labelTemp = new JLabel(title, JLabel.LEFT);
        labelTemp.setOpaque(false);
        labelTemp.setForeground(CollectionConfiguration.TEXT_COLOR);
        labelTemp.setFont(CollectionConfiguration.BUTTON_FONT);
        labelTemp.setSize(labelTemp.getPreferredSize().width, CollectionConfiguration.MENU_HEIGHT);

        return labelTemp;
    }

    /**
     * Locale-aware caption built from resource-bundle strings, otherwise styled like
     * createLabel(String).
     */
    protected JLabel createLabel(ResourceBundleString[] rbStrings)
    {
        LocaleAwareJLabel labelTemp = new LocaleAwareJLabel(rbStrings, JLabel.LEFT);
        labelTemp.setOpaque(false);
        labelTemp.setForeground(CollectionConfiguration.TEXT_COLOR);
        labelTemp.setFont(InsightResourceBundle.BUTTON_FONT);
        labelTemp.
            setSize(labelTemp.getPreferredSize().width, InsightResourceBundle.MENU_HEIGHT);

        return labelTemp;
    }

    /**
     * Presses pass through untouched; only releases are inspected, in keyReleased.
     */
    public void keyPressed(KeyEvent keyEvent)
    {
    }

    /**
     * Checks the required fields in screen order (author, organization, email) and returns the
     * caption text of the first empty one. Example: author filled and organization empty gives
     * "Organization" from "Organization:". Returns null once all three have text; any text, even
     * spaces, counts as filled.
     */
    public String getNextRequiredFieldName()
    {
        String nextRequiredFieldName = null;

        if (authorField.getText().length() == 0)
            nextRequiredFieldName = authorLabel.getText();
        else if (orgField.getText().length() == 0)
            nextRequiredFieldName = orgLabel.getText();
        else if (emailField.getText().length() == 0)
            nextRequiredFieldName = emailLabel.getText();
        if (nextRequiredFieldName != null)
        {
            // Only one trailing colon is removed, and a caption without one is returned as is.
            if (nextRequiredFieldName.endsWith(":"))
                nextRequiredFieldName = nextRequiredFieldName.substring(0,
                    nextRequiredFieldName.length() - 1);
        }
        return nextRequiredFieldName;
    }

    /**
     * Blanks both the saved-in text and its folder icon.
     */
    public void clearSavedIn()
    {
        savedInField.setText("");
        savedInField.setIcon(null);
    }

    /**
     * Shows the link type's name, taken as a resource-bundle string or a plain string by the same
     * flag that chose the component types; the cast needs linkTypeField built in resource-bundle
     * mode.
     */
    public void setLinkType(int linkType)
    {
        if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
            ((LocaleAwareJLabel)linkTypeField).setText(Link.getLinkTypeResourceBundleString(linkType));
        }
        else
        {
            linkTypeField.setText(Link.getLinkTypeString(linkType));
        }
    }

    /**
     * Mirror of insertUpdate for deletions, so clearing a required field re-highlights its caption
     * and reports the fields as unfilled.
     */
    public void removeUpdate(DocumentEvent e)
    {
        highlightRequiredFieldsAsNeeded();
        editorWindow.setRequiredAuthorFieldsSet(areRequiredFieldsFilled());
    }

    /**
     * Standalone entry point that only prints the current date to standard output.
     */
    public static void main(String args[])
    {
        Date today = new Date(System.currentTimeMillis());
        System.out.println("date: " + today);
    }

    /**
     * Focuses the first empty required field in the order author, organization, email, and does
     * nothing when all have text.
     */
    public void focusNextRequiredField()
    {
        Runnable doFocusNextReqField = null;

        if (authorField.getText().length() == 0)
        {
            doFocusNextReqField = new Runnable(){
                public void run()
                {
                    authorField.requestFocus();  }
                };
        }
        else if (orgField.getText().length() == 0)
            doFocusNextReqField = new Runnable(){
            public void run()
            {
                orgField.requestFocus();  }
            };
        else if (emailField.getText().length() == 0)
            doFocusNextReqField = new Runnable(){
            public void run()
            {
                emailField.requestFocus();  }
            };
        // Queued with invokeLater so the focus request runs after the event now being handled,
        // such as the constructor's call, rather than inside it.
        if (doFocusNextReqField != null)
            SwingUtilities.invokeLater(doFocusNextReqField);
    }

    /**
     * The panel has no layout manager, so every position is set here. Captions stack in one column
     * at x SPACING, starting at y 5, each row taking its own height plus SPACING, while the widest
     * caption width is tracked for the field column.
     */
    public void doLayout()
    {
        //LABELS:

        int widestLabelWidth = 0;
        int xResult;
        int yResult = 5;

        xResult = SPACING;
        authorLabel.setLocation(xResult, yResult);
        yResult += authorLabel.getHeight() + SPACING;
        if (authorLabel.getWidth() > widestLabelWidth)
            widestLabelWidth = authorLabel.getWidth();
        
        orgLabel.setLocation(xResult, yResult);
        yResult += orgLabel.getHeight() + SPACING;
        if (orgLabel.getWidth() > widestLabelWidth)
            widestLabelWidth = orgLabel.getWidth();

        emailLabel.setLocation(xResult, yResult);
        yResult += emailLabel.getHeight() + SPACING;
        if (emailLabel.getWidth() > widestLabelWidth)
            widestLabelWidth = emailLabel.getWidth();

        subjectLabel.setLocation(xResult, yResult);
        yResult += subjectLabel.getHeight() + SPACING;
        if (subjectLabel.getWidth() > widestLabelWidth)
            widestLabelWidth = subjectLabel.getWidth();

        categoryLabel.setLocation(xResult, yResult);
        yResult += categoryLabel.getHeight() + SPACING;
        if (categoryLabel.getWidth() > widestLabelWidth)
            widestLabelWidth = categoryLabel.getWidth();

        linkTypeLabel.setLocation(xResult, yResult);
        yResult += linkTypeLabel.getHeight() + SPACING;
        if (linkTypeLabel.getWidth() > widestLabelWidth)
            widestLabelWidth = linkTypeLabel.getWidth();

        savedInLabel.setLocation(xResult, yResult);
        yResult += savedInLabel.getHeight() + SPACING;
        if (savedInLabel.getWidth() > widestLabelWidth)
            widestLabelWidth = savedInLabel.getWidth();
        
        dateLabel.setLocation(xResult, yResult);
        yResult += dateLabel.getHeight() + SPACING;
        if (dateLabel.getWidth() > widestLabelWidth)
            widestLabelWidth = dateLabel.getWidth();

        // The field column fills what the widest caption and three gaps leave. Example: panel
        // width 400 and widest caption 90 give fieldWidth 400 - 90 - 15 = 295 and x 400 - 295 - 5
        // = 100, so fields start SPACING after the widest caption and end SPACING before the right
        // edge.
        int fieldWidth = getWidth() - widestLabelWidth - (SPACING * 3);
        int fieldXResultCorrected = getWidth() - fieldWidth - SPACING;
        // Field rows restart at the top, and SPACING equals the captions' starting y of 5. Each
        // field keeps its own height, so a field stays beside its caption only while the two
        // heights match.
        yResult = SPACING;
        
        authorField.setBounds(fieldXResultCorrected, yResult, fieldWidth, authorField.getHeight());
        yResult += authorField.getHeight() + SPACING;

        orgField.setBounds(fieldXResultCorrected, yResult, fieldWidth, orgField.getHeight());
        yResult += orgField.getHeight() + SPACING;

        emailField.setBounds(fieldXResultCorrected, yResult, fieldWidth, emailField.getHeight());
        yResult += emailField.getHeight() + SPACING;

        subjectField.setBounds(fieldXResultCorrected, yResult, fieldWidth, subjectField.getHeight());
        yResult += subjectField.getHeight() + SPACING;

        categoryField.setBounds(fieldXResultCorrected, yResult, fieldWidth, categoryField.getHeight());
        yResult += categoryField.getHeight() + SPACING;

        linkTypeField.setBounds(fieldXResultCorrected, yResult, fieldWidth, linkTypeField.getHeight());
        yResult += linkTypeField.getHeight() + SPACING;

        savedInField.setBounds(fieldXResultCorrected, yResult, fieldWidth, savedInField.getHeight());
        yResult += savedInField.getHeight() + SPACING;

        dateField.setBounds(fieldXResultCorrected, yResult, fieldWidth, dateField.getHeight());
        yResult += dateField.getHeight() + SPACING;
    }

    /**
     * Draws the caption of each empty required field in the highlight color and the caption of
     * each filled one in the normal text color.
     */
    protected void highlightRequiredFieldsAsNeeded()
    {
        authorLabel.setForeground(authorField.getText().length() > 0
            ? CollectionConfiguration.TEXT_COLOR : CollectionConfiguration.HIGHLIGHT_COLOR);
        orgLabel.setForeground(orgField.getText().length() > 0
            ? CollectionConfiguration.TEXT_COLOR : CollectionConfiguration.HIGHLIGHT_COLOR);
        emailLabel.setForeground(emailField.getText().length() > 0
            ? CollectionConfiguration.TEXT_COLOR : CollectionConfiguration.HIGHLIGHT_COLOR);
    }

    /**
     * Halts the date thread if one was ever started; the reference is kept, and a later start
     * replaces it.
     */
    protected void stopDateFieldThread()
    {
        if (dateFieldThread != null)
            dateFieldThread.stop();
    }

    /**
     * Stops any earlier refresher first, so the old thread does not keep running beside the new
     * named one.
     */
    protected void startDateFieldThread()
    {
        stopDateFieldThread();
        
        dateFieldThread = new Thread(dateFieldRunnable, "LinkAuthorFieldsWindow dateFieldThread");
        dateFieldThread.start();
    }

    /**
     * Records the stamp for getLinkAuthorshipInfo and shows it as a date. In resource-bundle mode
     * it is a full-style date, without time of day, in the locale built from irb's language and
     * country codes; otherwise Date.toString gives date, time and zone.
     */
    public void setDateField(long dateStamp)
    {
        currentDateStamp = dateStamp;

        if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
            DateFormat df = DateFormat.
                getDateInstance(DateFormat.FULL,
                                new Locale(irb.languageCode,irb.countryCode));
            ValueString vsa[] = {new ValueString(df.format(new Date(dateStamp)))};
            ((LocaleAwareJLabel)dateField).setText(vsa);
        }
        else
        {
            dateField.setText(new Date(dateStamp).toString());
        }
    }

    /**
     * Focus given to the panel goes straight to the author field, whether or not it is empty.
     */
    public void requestFocus()
    {
        authorField.requestFocus();
    }

    /**
     * True only when getNextRequiredFieldName finds no empty required field.
     */
    public boolean areRequiredFieldsFilled()
    {
        if (getNextRequiredFieldName() != null)
            return false;

        return true;
    }

    /**
     * Attribute changes leave the text as it is, so the required-field state cannot change here.
     */
    public void changedUpdate(DocumentEvent e)
    {
    }

    //KeyListener:
    public void keyTyped(KeyEvent keyEvent)
    {
    }

    /**
     * Builds captions and fields in one of two modes, styles and wires them, adds them to the
     * panel and prepares the date refresher. Stored values are loaded last because setting text
     * fires the document listeners, which need editorWindow and every required field and caption
     * to exist.
     */
    public LinkAuthorFieldsWindow(LinkEditorWindow editorWindow)
    {
        // A null layout manager leaves all positioning to doLayout and to the setSize calls in the
        // create methods.
        super(null);
        setOpaque(true);
        setBackground(CollectionConfiguration.CONTROL_BACKGROUND);

        //Components:

        this.editorWindow = editorWindow;

        //this section for making the linkLabels
        if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
            ResourceBundleString linkLabel[] =
                {new KeyString(InsightResourceBundle.AUTHOR)};
            authorLabel = createLabel(linkLabel);

            linkLabel = new ResourceBundleString[]
                        {
                        (new KeyString(InsightResourceBundle.ORGANIZATION))};
            orgLabel = createLabel(linkLabel);

            linkLabel = new ResourceBundleString[]
                        {
                        (new KeyString(InsightResourceBundle.EMAIL))};
            emailLabel = createLabel(linkLabel);

            linkLabel = new ResourceBundleString[]
                        {
                        (new KeyString(InsightResourceBundle.SUBJECT))};
            subjectLabel = createLabel(linkLabel);

            linkLabel = new ResourceBundleString[]
                        {
                        (new KeyString(InsightResourceBundle.CATEGORY))};
            categoryLabel = createLabel(linkLabel);


            linkLabel = new ResourceBundleString[]
                        {
                        (new KeyString(InsightResourceBundle.LINK_TYPE))};
            linkTypeLabel = createLabel(linkLabel);


            linkLabel = new ResourceBundleString[]
                        {
                        (new KeyString(InsightResourceBundle.USER_NAME))};
            usernameLabel = createLabel(linkLabel);

            linkLabel = new ResourceBundleString[]
                        {
                        (new KeyString(InsightResourceBundle.DATE))};
            dateLabel = createLabel(linkLabel);

            linkLabel = new ResourceBundleString[]
                        {
                        (new KeyString(InsightResourceBundle.SAVED_IN))};
            savedInLabel = createLabel(linkLabel);

        }
        else
        {
        authorLabel = createLabel("Author:");
        orgLabel = createLabel("Organization:");
        emailLabel = createLabel("Email:");
        subjectLabel = createLabel("Subject:");
        categoryLabel = createLabel("Category:");
        linkTypeLabel = createLabel("Link Type:");
        usernameLabel = createLabel("Username:");
        dateLabel = createLabel("Date:");
        savedInLabel = createLabel("Saved in:");
        }

        //this section is for making the linkfields
        if (InsightConstants.USE_RESOURCE_BUNDLE)
        {
           // In both modes every field and read-only label starts empty.
           authorField = createTextField(new ResourceBundleString[] {new ValueString("")});
	   orgField = createTextField(new ResourceBundleString[] {new ValueString("")});
	   emailField = createTextField(new ResourceBundleString[] {new ValueString("")});
	   subjectField = createTextField(new ResourceBundleString[] {new ValueString("")});
	   categoryField = createTextField(new ResourceBundleString[] {new ValueString("")});
           linkTypeField = createLabel(new ResourceBundleString[] {new ValueString("")});
           usernameField = createLabel(new ResourceBundleString[] {new ValueString("")});
           dateField = createLabel(new ResourceBundleString[] {new ValueString("")});
           savedInField = createTextIconLabel(new ResourceBundleString[] {new ValueString("")});
        }
        else
        {
            authorField = createTextField();
            orgField = createTextField();
            emailField = createTextField();
            subjectField = createTextField();
            categoryField = createTextField();
            linkTypeField = createLabel("");
            usernameField = createLabel("");
            dateField = createLabel("");
            savedInField = createTextIconLabel("");

        }


        // The read-only labels share the text fields' border so they look like the edit rows, and
        // focusGained can swap it for FOCUS_BORDER.
        linkTypeField.setBorder(NORMAL_BORDER);
        usernameField.setBorder(NORMAL_BORDER);
        savedInField.setBorder(NORMAL_BORDER);
        dateField.setBorder(NORMAL_BORDER);


        // The same focus-border swapping applies to these labels if they receive focus.
        linkTypeField.addFocusListener(this);
        usernameField.addFocusListener(this);
        savedInField.addFocusListener(this);
        dateField.addFocusListener(this);

        // Only the three required fields report edits; changes to subject and category do not
        // affect the required state.
        authorField.getDocument().addDocumentListener(this);
        orgField.getDocument().addDocumentListener(this);
        emailField.getDocument().addDocumentListener(this);

        // Tab from the date label goes back to the author field, closing the focus cycle.
        dateField.setNextFocusableComponent(authorField);

        add(authorLabel);
        add(orgLabel);
        add(emailLabel);
        add(subjectLabel);
        add(categoryLabel);
        add(linkTypeLabel);
        add(savedInLabel);
        add(dateLabel);

        add(authorField);
        add(orgField);
        add(emailField);
        add(subjectField);
        add(categoryField);
        add(linkTypeField);
        add(savedInField);
        add(dateField);

        //transparent cover that swallows mouse events while the panel is disabled
        protectiveCover = new JPanel(null);
        // Not opaque, so the disabled panel still shows through; setEnabled sets its size each
        // time it is added.
        protectiveCover.setOpaque(false);
        protectiveCover.setLocation(0, 0);
        protectiveCover.addMouseListener(new DeadMouseAdapter());

        // Sets the date label to the current time once a minute (60000 ms). Any exception from
        // sleep, an interrupt included, is ignored and the loop goes on, so only
        // stopDateFieldThread ends it.
        dateFieldRunnable = new Runnable()
        {
            public void run()
            {
                while (true)
                {
                    setDateFieldToCurrentTime();
                    try
                    {
                        Thread.sleep(60000);
                    } catch (Exception e)
                    {
                    }
                }

            }
        };

        setStoredRequiredFieldValues();
    }

    /**
     * Consumes events whose key code is a letter key, A through Z (virtual key codes 65 to 90);
     * digits, arrows, Tab and other keys are left alone.
     */
    protected void consumeKeyEvent(KeyEvent keyEvent)
    {
        if (keyEvent.getKeyCode() >= 'A' && keyEvent.getKeyCode() <= 'Z')
            keyEvent.consume();
    }

    /**
     * Packs the current values into a new LinkAuthorshipInfo. The constructor's order differs from
     * screen order: author, subject, category, organization, email, username, then the stamp last
     * given to setDateField.
     */
    public LinkAuthorshipInfo getLinkAuthorshipInfo()
    {
        return new LinkAuthorshipInfo(authorField.getText(), subjectField.getText(),
									  categoryField.getText(), orgField.getText(),
									  emailField.getText(), usernameField.getText(),
                                      currentDateStamp);
    }

    /**
     * Stamps and shows the present moment; the refresher thread calls this each minute.
     */
    public void setDateFieldToCurrentTime()
    {
        setDateField(System.currentTimeMillis());
    }

    /**
     * Shows the given name; getLinkAuthorshipInfo reads it back from this label.
     */
    public void setUsername(String username)
    {
        usernameField.setText(username);
    }

    //FocusListener:
    public void focusLost(FocusEvent focusEvent)
    {
        // Puts the normal border back on whichever text field or label lost focus; any other
        // source is ignored.
        if (focusEvent.getSource() instanceof JTextField)
            ((JTextField) focusEvent.getSource()).setBorder(NORMAL_BORDER);
        else if (focusEvent.getSource() instanceof JLabel)
            ((JLabel) focusEvent.getSource()).setBorder(NORMAL_BORDER);
    }

    //debugging methods
    public static void debugOut(String output)
    {
        // Uses debug level 2 when none is given.
        debugOut(output, 2);
    }

    public void keyReleased(KeyEvent keyEvent)
    {
        // The event is consumed only on release, after the press and typed events have already
        // reached the field.
        consumeKeyEvent(keyEvent);
    }

    /**
     * Saved-in label that can show text beside a folder icon, styled like the captions.
     */
    protected FullyJustifiedTextIconLabel createTextIconLabel(String title)
    {
        FullyJustifiedTextIconLabel labelTemp = new FullyJustifiedTextIconLabel(title);
        labelTemp.setOpaque(false);
        labelTemp.setForeground(CollectionConfiguration.TEXT_COLOR);
        labelTemp.setFont(CollectionConfiguration.BUTTON_FONT);
        labelTemp.setSize(labelTemp.getPreferredSize().width, CollectionConfiguration.MENU_HEIGHT);
        return labelTemp;
    }

    /**
     * Locale-aware saved-in label; its height comes from irb's menu-row height value.
     */
    protected FullyJustifiedTextIconLabel createTextIconLabel(ResourceBundleString[] rbStrings)
    {
        FullyJustifiedTextIconLabel labelTemp = new FullyJustifiedTextIconLabel(rbStrings);
        labelTemp.setOpaque(false);
        labelTemp.setForeground(CollectionConfiguration.TEXT_COLOR);
        labelTemp.setFont(CollectionConfiguration.BUTTON_FONT);
        labelTemp.setSize(labelTemp.getPreferredSize().width, irb.getHeightValue(InsightResourceBundle.MENU_HEIGHT));
        return labelTemp;
    }

    public static void debugOut(String output, int debugLevel)
    {
        // Adds the class name in front of each message so lines from this panel can be told apart
        // in the shared debug output.
        Debug.debugOut("LinkAuthorFieldsWindow: " + output, debugLevel);
    }

    /**
     * Resource-bundle version: fills every field from the given info, shows the current Insight
     * username rather than one from the info, then sets date, link type and saved-in. The casts
     * need fields built in resource-bundle mode.
     */
    public void setAuthorshipInfo(LinkAuthorshipInfo linkAuthorshipInfo, int linkType,
        int savedInType, ResourceBundleString[] savedInText)
    {
        ((LocaleAwareJTextField)authorField).setText(new ValueString("" + linkAuthorshipInfo.getAuthor()));
        ((LocaleAwareJTextField)orgField).setText(new ValueString(linkAuthorshipInfo.getOrganization()));
        ((LocaleAwareJTextField)emailField).setText(new ValueString(linkAuthorshipInfo.getEmail()));
        ((LocaleAwareJTextField)subjectField).setText(new ValueString(linkAuthorshipInfo.getSubject()));
        ((LocaleAwareJTextField)categoryField).setText(new ValueString(linkAuthorshipInfo.getCategory()));
        ((LocaleAwareJLabel)usernameField).setText(new ValueString(InsightConstants.main.getInsightUsername()));
        // The info's own stamp replaces currentDateStamp, so a loaded link keeps its stored date
        // rather than the present time.
        setDateField(linkAuthorshipInfo.getDateStamp());
        setLinkType(linkType);
        setSavedIn(savedInType, savedInText);
    }

    /**
     * Plain-string version, with the same steps in the same order.
     */
    public void setAuthorshipInfo(LinkAuthorshipInfo linkAuthorshipInfo, int linkType,
                            int savedInType, String savedInText)
    {
    authorField.setText(linkAuthorshipInfo.getAuthor());
    orgField.setText(linkAuthorshipInfo.getOrganization());
    emailField.setText(linkAuthorshipInfo.getEmail());
    subjectField.setText(linkAuthorshipInfo.getSubject());
    categoryField.setText(linkAuthorshipInfo.getCategory());
    usernameField.setText(InsightConstants.main.getInsightUsername());
    setDateField(linkAuthorshipInfo.getDateStamp());
    setLinkType(linkType);
    setSavedIn(savedInType, savedInText);
    }

    /**
     * Clears the per-link values for a new entry: subject, category, link type, date and saved-in
     * are emptied and the username is reset to the current user, while author, organization and
     * email keep what was entered.
     */
    public void resetAuthorshipInfo()
    {
        if (InsightConstants.USE_RESOURCE_BUNDLE)
         {
           ((LocaleAwareJTextField)subjectField).setText(new ValueString(""));
           ((LocaleAwareJTextField)categoryField).setText(new ValueString(""));
           ((LocaleAwareJLabel)usernameField).setText(InsightConstants.main.getInsightUsername());
           ((LocaleAwareJLabel)linkTypeField).setText(new ValueString(""));
           ((LocaleAwareJLabel)dateField).setText(new ValueString(""));

        }
        else
        {
            subjectField.setText("");
            categoryField.setText("");
            usernameField.setText(InsightConstants.main.getInsightUsername());
            linkTypeField.setText("");
            dateField.setText("");
        }

        clearSavedIn();
    }

    /**
     * Shows where the link is stored: savedInType 2 picks the local-disk folder icon, and any
     * other value picks the plain folder icon.
     */
    public void setSavedIn(int savedInType, String text)
    {
        savedInField.setText(text);
        if (savedInType == 2)
            savedInField.setIcon(GroupWorkspace.LOCAL_DISK_FOLDER_ICON);
        else
            savedInField.setIcon(GroupWorkspace.FOLDER_ICON);
    }

    /**
     * Same icon choice as the plain-string version, with the text given as resource-bundle
     * strings.
     */
    public void setSavedIn(int savedInType, ResourceBundleString[] savedInText)
    {
        savedInField.setText(savedInText);
        if (savedInType == 2)
            savedInField.setIcon(GroupWorkspace.LOCAL_DISK_FOLDER_ICON);
        else
            savedInField.setIcon(GroupWorkspace.FOLDER_ICON);
    }

    /**
     * Puts FOCUS_BORDER on whichever field or label took focus; text fields also select all their
     * text, so typing replaces the old value.
     */
    public void focusGained(FocusEvent focusEvent)
    {
        if (focusEvent.getSource() instanceof JTextField)
        {
            JTextField tempField = (JTextField) focusEvent.getSource();
            tempField.setBorder(FOCUS_BORDER);
            tempField.selectAll();
        } else if (focusEvent.getSource() instanceof JLabel)
            ((JLabel) focusEvent.getSource()).setBorder(FOCUS_BORDER);
    }

    /**
     * Disabling lays protectiveCover over the panel at index 0, the top of the z-order, and
     * enabling removes it. Calling remove when the cover is not a child does nothing, so enabling
     * twice is harmless.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (enabled)
            remove(protectiveCover);
        else
        {
            // Sized here because the null layout never sizes the cover.
            protectiveCover.setSize(getSize());
            add(protectiveCover, 0);
        }
    }
}
