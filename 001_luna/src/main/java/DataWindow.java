/*
 * Shows a fixed-size palette window with the descriptive data for one selected image: a thumbnail,
 * a combo box of field standards with a help toggle button, and a scrolling panel of field labels
 * and values. Each update records the image keys, puts up a "please wait" label, fetches the
 * standards list from the server, rebuilds the combo box, and starts a background
 * ImageInformationGatherer. That thread fetches the field data and hands the layout to the Swing
 * event thread. Before doing so it checks that the window still shows the same image and that no
 * newer update has replaced it. A help mode lets a click on a field label open that field's or the
 * standard's description page in a browser.
 */
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

class DataWindow extends ImageWorkspacePaletteWindow implements ItemListener, CollectionKey,
ActionListener, DataExpanderListener{

    /**
     * Fixed window size in pixels; the data area starts at y = 118, so both the scroller and the
     * wait label are 460 - 118 = 342 pixels tall.
     */
    public final static int WIDTH = 276, HEIGHT = 460;
    /**
     * The combo row sits at y = 94 (20 for the title bar plus 74 for the thumbnail row), so 94 +
     * 24 = 118 is where the data area begins.
     */
    public final static int STANDARDS_COMBO_BOX_HEIGHT = 24;
    /**
     * Outer matte is 0 top, 5 left, 5 bottom, 5 right in the control colour; inner matte is 5 top,
     * 5 left, 5 bottom, 0 right in the window colour. The wait label and the scroller share it, so
     * swapping one for the other keeps the same frame.
     */
    public final static Border SCROLLER_BORDER =
        new CompoundBorder(
            new MatteBorder(0, 5, 5, 5,
                CollectionConfiguration.CONTROL_BACKGROUND),
            new MatteBorder(5, 5, 5, 0,
                CollectionConfiguration.WINDOW_BACKGROUND));

    public final static String TITLE = "Descriptive Data";


    /**
     * Loaded once when the class is initialised and shared by every help button; black marks help
     * mode off and gold marks it on.
     */
    public static ImageIcon
        helpPassive = InsightConstants.main.createImage("images/question-mark-black.gif"),
        helpPassiveGray = InsightConstants.main.createImage("images/question-mark-gray.gif"),
        helpRollover = InsightConstants.main.createImage("images/question-mark-white.gif"),
        helpSelected = InsightConstants.main.createImage("images/question-mark-gold.gif");

    protected ImageIcon thumbnail;
    protected JScrollPane scroller = null;
    /**
     * Holds the MultilineLabel for each field name, filled by DataUpdater.layoutInformation;
     * setDescriptionMode casts every element to MultilineLabel.
     */
    protected Vector fieldNames = new Vector();
    /**
     * Holds the MultilineLabel for each field value, in the same way; expandAllDataExpanders casts
     * each element.
     */
    protected Vector values = new Vector();
    protected JComboBox standardsList = null;
    protected JButton standardDescButton = null;
    protected JPanel comboBoxHolder = null;
    /**
     * True while help mode is on; the mouse handlers and doLayout read it to pick cursor, colours
     * and icon.
     */
    protected boolean descButtonPressed = false;
    protected JLabel pleaseWaitLabel = null, informationLabel = null,
        thumbnailLabel = null;

    protected JButton closeButton;
    protected ImageIcon closePassive, closeRollover, closePressed;
    protected int objectID;
    protected long imageID;
    protected String institutionID, collectionID, vcID;

    protected Locale theLocale;

    /**
     * The standard last chosen; an update passed a null standard keeps this value.
     */
    protected String standardName = null;
    protected String[] fields = new String[0], data = new String[0];
    protected CaptionListener captionListener;
    protected ImageWorkspace imageWorkspace;

    /* update variable */
    protected long updateInstance = 0;
    /**
     * The most recently started gatherer; a new update marks it no longer needed before replacing
     * it.
     */
    protected ImageInformationGatherer infoGatherer = null;
  /* End of update variable */


    public static JButton createHelpToggleButton(ImageIcon passiveHelpIcon) {
        LocaleAwareJButton toggleButton = new LocaleAwareJButton(passiveHelpIcon);
        toggleButton.setPressedIcon(helpSelected);
        toggleButton.setRolloverIcon(helpRollover);
        toggleButton.setDisabledIcon(helpPassive);
        toggleButton.setSelectedIcon(helpSelected);
        // The size comes from helpPassive, not from the icon passed in, so every help button gets
        // the same size.
        toggleButton.setSize(helpPassive.getIconWidth(),
            helpPassive.getIconHeight());
        toggleButton.setBorderPainted(false);
        toggleButton.setContentAreaFilled(false);
        toggleButton.setMargin(new Insets(0, 0, 0, 0));
        toggleButton.setBorder(new EmptyBorder(0, 0, 0, 0));
        toggleButton.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
        toggleButton.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        toggleButton.setOpaque(false);
        toggleButton.setVisible(true);
        toggleButton.setEnabled(true);

        // The flag chooses between a tooltip looked up by resource key and a fixed English string.
        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            toggleButton.setToolTipText(new ResourceBundleString[]{
                new KeyString(InsightResourceBundle.TOGGLE_HELP_MODE)});
        } else {
            toggleButton.setToolTipText("Toggles help mode.  Activate,"
                + " then click a field.");
        }

        // actionPerformed matches this command to toggle help mode.
        toggleButton.setActionCommand("field-description-help");


        return toggleButton;
    }


    /**
     * Builds an icon-only LocaleAwareJButton with the given rollover and pressed icons; used for
     * the close button when resource bundles are on.
     */
    protected JButton createLocaleAwareImageButton(ImageIcon imgIcon, ImageIcon
        mouseOverIcon, ImageIcon pressedIcon, String actionCommand) {
        LocaleAwareJButton imgButton = new LocaleAwareJButton(imgIcon);

        imgButton.setRolloverIcon(mouseOverIcon);
        imgButton.setPressedIcon(pressedIcon);

        imgButton.setFocusPainted(false);
        imgButton.setContentAreaFilled(false);
        imgButton.setActionCommand(actionCommand);
        imgButton.setMargin(new Insets(0, 0, 0, 0));
        imgButton.setBorderPainted(false);
        // A null border, no margin and no content fill mean only the icon is drawn.
        imgButton.setBorder(null);

        return imgButton;
    }


    public String getInstitutionID() {
        return institutionID;
    }


    /**
     * Switches help mode on or off: sets the flag and the button icon, and marks every field-name
     * label as an active link in the link colour or turns the link off.
     */
    public void setDescriptionMode(boolean enableMode) {
        if(enableMode) {
            descButtonPressed = true;
            standardDescButton.setIcon(helpSelected);

            // Only the labels in fieldNames are touched, so labels built later by a gatherer start
            // out in the state DataUpdater gives them.
            for(int i=0;i<fieldNames.size();++i) {
                ((MultilineLabel) fieldNames.elementAt(i)).
                    setUrlActive(true, CollectionConfiguration.DATA_LINK_COLOR);
            } // for fields


            standardDescButton.repaint();
            // Repaints immediately and syncs the toolkit so the icon and link colours change
            // before any slow work that follows.
            Insight.repaintImmediately();
            Toolkit.getDefaultToolkit().sync();
        } else{
            descButtonPressed = false;
            standardDescButton.setIcon(helpPassive);

            for(int i=0;i<fieldNames.size();++i) {
                ((MultilineLabel) fieldNames.elementAt(i)).setUrlActive(false);
            } // for fields

            standardDescButton.repaint();
            Insight.repaintImmediately();
            Toolkit.getDefaultToolkit().sync();
        } // if standard description button being pressed or released
    } // setDescriptionMode method


    // ItemListener implementation
    public void itemStateChanged(ItemEvent event){
        // A combo box fires DESELECTED for the old item and SELECTED for the new one; reacting
        // only to SELECTED reloads once per change.
        if(ItemEvent.SELECTED == event.getStateChange()){
            updateInformation((String) event.getItem());
        }
  } // itemStateChanged


    /** updates the data fields fetched from the database.  Careful, not
        thread-safe
     */
    public void updateInformation(String standardName) {
      // Reloads the current image under another standard, reusing the stored keys and thumbnail.
      updateInformation(objectID, imageID, institutionID, collectionID,
            vcID, thumbnail, standardName);
    } // updateInformation method, one argument


    public void updateInformation(MediaViewer mediaViewer, ImageIcon thumb) {
        // Passes the stored standardName, so the window keeps the standard already in use.
        updateInformation(mediaViewer, thumb, standardName);
    } // updateInformation method, two arguments


    public void updateInformation(Thumbnail thumbnail, ImageIcon theThumb) {
        updateInformation(thumbnail, theThumb, standardName);
    } // updateInformation method, two argument


    public void updateInformation(Thumbnail thumbnail, ImageIcon theThumb, String standardName) {
        updateInformation(thumbnail.getObjectID(), thumbnail.getImageID(),
            thumbnail.getInstitutionID(), thumbnail.getCollectionID(),
            thumbnail.getVCID(), theThumb, standardName);
    } // updateInformation with a Thumbnail argument


    public void updateInformation(MediaViewer mediaViewer, ImageIcon thumb,
        String standardName) {
        updateInformation(mediaViewer.getObjectID(),
            mediaViewer.getImageID(),
            mediaViewer.getInstitutionID(),
            mediaViewer.getCollectionID(),
            mediaViewer.getVCID(),
            thumb, standardName);
    } // updateInformation method


    /**
     * Full update: records the keys, swaps in the new thumbnail, shows the wait label, rebuilds
     * the standards combo, then starts a background gatherer. Runs on the calling thread; the
     * server call for standards blocks until it returns.
     */
    public void updateInformation(int objectID, long imageID, String institutionID,
        String collectionID, String vcID, ImageIcon _thumbnail, String _standardName) {

        // Counts updates; the value travels with the gatherer started at the end of this method.
        ++updateInstance;

        this.objectID = objectID;
        this.imageID = imageID;
        this.institutionID = institutionID;
        this.collectionID = collectionID;
        this.vcID = vcID;

        // A null argument keeps the previous standard in the field; the local _standardName is
        // resolved separately below.
        if(_standardName != null){
            standardName = _standardName;
        }

        thumbnail = _thumbnail;


        // The old thumbnail label is removed so that only one sits at (0, 20).
        if(thumbnailLabel != null) {
            getContentPane().remove(thumbnailLabel);
        } // if not first time calling

        thumbnailLabel = new JLabel(thumbnail);
        thumbnailLabel.setVerticalAlignment(JLabel.CENTER);
        thumbnailLabel.setHorizontalAlignment(JLabel.CENTER);
        thumbnailLabel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        thumbnailLabel.setOpaque(true);
        // 74 x 74 pixels just below the 18-pixel title bar, to the left of the information label.
        thumbnailLabel.setBounds(0, 20, 74, 74);
        getContentPane().add(thumbnailLabel);

        // if scroller is null, an exception is thrown
        if(null != scroller) {
            // The previous data pane is taken away so the wait label shows in its place until the
            // new data arrives.
            getContentPane().remove(scroller);
        } // if not first time called

        // The wait label is removed and added again after being restyled, so it is in the content
        // pane exactly once.
        getContentPane().remove(pleaseWaitLabel);

        if(null!=comboBoxHolder) {
            // Clears the old combo box and help button; fresh ones are added below.
            comboBoxHolder.removeAll();
        } // if comboBoxHolder not null

        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            ((LocaleAwareJLabel)pleaseWaitLabel)
                .setFont(InsightResourceBundle.ALT_TITLE_FONT);

        } else {
            pleaseWaitLabel.setFont(CollectionConfiguration.ALT_TITLE_FONT);
        }

        pleaseWaitLabel.setVerticalAlignment(JLabel.CENTER);
        pleaseWaitLabel.setHorizontalAlignment(JLabel.CENTER);
        pleaseWaitLabel.setOpaque(true);
        pleaseWaitLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
        pleaseWaitLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);

        pleaseWaitLabel.setBorder(SCROLLER_BORDER);

        // Covers the same rectangle as the scroller: (0, 118), 276 x 342.
        pleaseWaitLabel.setBounds(0, 118, WIDTH, HEIGHT - 118);
        getContentPane().add(pleaseWaitLabel);

        pleaseWaitLabel.repaint();
        getContentPane().repaint();
        Insight.repaintImmediately();


        // A client is opened for one request and closed right after it.
        InsightSmartClient iClient = new InsightSmartClient(
            CollectionConfiguration.SELECTED_COLLECTIONS, DataWindow.this);
        Vector standards = iClient.getStandardPreferences(DataWindow.this);
        iClient.closeConnections();

        // Resolves the standard to show. A null, empty or unknown name falls back to the first
        // standard returned. For example, asking for "X" when the server returns [B, A] picks B,
        // since this happens before sorting. An empty list makes firstElement throw
        // NoSuchElementException.
        if (_standardName != null) {
            if(_standardName.length() == 0 || !standards.contains(_standardName)){
                // replace standard name with one from select collection
                _standardName = (String) standards.firstElement();
            }
        }else{
            _standardName = (String) standards.firstElement();
        }
        // alphabetize standards
        standards = alphabetizeStringVector(standards);

        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          // -------------------------
          //  LOCALE AWARE COMBO BOX
          // -------------------------
          standardsList = new LocaleAwareJComboBox(standards);
          ((LocaleAwareJComboBox)standardsList).setToolTipText(

              InsightResourceBundle.SELECT_FIELD_STANDARD);
          ((LocaleAwareJComboBox)standardsList).setFont(
              InsightResourceBundle.TEXT_FONT);

        } else {
          standardsList = new JComboBox(standards);
          standardsList.setToolTipText("Select a field standard");
        }

        standardsList.setEditable(false);
        // After the resolution above, the else branch runs only when the chosen entry is itself
        // empty.
        if (_standardName != null && _standardName.length() != 0) {
          standardsList.setSelectedItem(_standardName);
        } else {
          standardsList.setSelectedIndex(0);
          _standardName = (String) standardsList.getSelectedItem();
        } // if a standardName was specified
        // The listener is added after the selection is set, so the programmatic selection does not
        // start another updateInformation.
        standardsList.addItemListener(this);
        standardsList.setVisible(true);

        // The holder panel is created once and reused; later calls only empty and refill it.
        if(null==comboBoxHolder) {
            comboBoxHolder = new JPanel(null);
            comboBoxHolder.setOpaque(true);
            comboBoxHolder.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        } // if JPanel is null

        comboBoxHolder.add(standardsList);

        standardDescButton.setVisible(true);
        // Each update leaves help mode, resetting the icon and the links on the field labels still
        // in fieldNames.
        setDescriptionMode(false);
        comboBoxHolder.add(standardDescButton);

        getContentPane().add(comboBoxHolder);

        // Lays out the new combo and button; doLayout needs informationLabel, thumbnailLabel and
        // comboBoxHolder to exist, which holds from here on.
        doLayout();

        // The older gatherer checks this flag before fetching, before posting and again on the
        // event thread, so its results are dropped.
        if(infoGatherer != null) {
            infoGatherer.setStillNeeded(false);
        } // if info gatherer is already running

        // ---------------------------------
        // Call Information Thread class
        // ---------------------------------
        infoGatherer = new ImageInformationGatherer(DataWindow.this,
            updateInstance, objectID, imageID, this, _standardName,
            this, theLocale);
        // The data fetch runs on this thread, off the Swing event thread.
        infoGatherer.start();
  } // updateInformation method


    /**
     * Same setup as createLocaleAwareImageButton but with a plain JButton; used when resource
     * bundles are off.
     */
    protected JButton createImageButton(ImageIcon imgIcon, ImageIcon
        mouseOverIcon, ImageIcon pressedIcon, String actionCommand) {
        JButton imgButton = new JButton(imgIcon);

        imgButton.setRolloverIcon(mouseOverIcon);
        imgButton.setPressedIcon(pressedIcon);

        imgButton.setFocusPainted(false);
        imgButton.setContentAreaFilled(false);
        imgButton.setActionCommand(actionCommand);
        imgButton.setMargin(new Insets(0, 0, 0, 0));
        imgButton.setBorderPainted(false);
        imgButton.setBorder(null);

        return imgButton;
    } // createImageButton method


    /* Handle toggle button pressed */
    public void actionPerformed(ActionEvent event) {
        // Any other command reaching this listener is ignored.
        if(event.getActionCommand().equals("field-description-help")) {
            if(descButtonPressed) {

                setDescriptionMode(false);
            } // if button was pressed

            else{

                setDescriptionMode(true);
            } // if button was not pressed

        } // if user pressed the description help button
    } // actionPerformed method


    // MouseListener implementation ----------------
    /* Handle mouse movement */
    public void mouseEntered(MouseEvent e) {
        // In help mode, hovering a field label shows a hand cursor and the rollover link colour.
        if(descButtonPressed && e.getSource() instanceof MultilineLabel) {

            MultilineLabel label = (MultilineLabel) e.getSource();
            label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            label.setUrlActive(true, CollectionConfiguration.DATA_LINK_ROLLOVER_COLOR);
        } // if mouse is over a field label
    } // mouseEntered method


    public void mouseExited(MouseEvent e) {
        if(descButtonPressed && e.getSource() instanceof MultilineLabel) {

            MultilineLabel label = (MultilineLabel) e.getSource();
            label.setCursor(Cursor.getDefaultCursor());

            // The link stays active on exit and only its colour returns to the normal link colour.
            label.setUrlActive(true, CollectionConfiguration.DATA_LINK_COLOR);
        } // if mouse is over a field label
    } // mouseExited method


    /** Version of createHelpToggleButton method that uses LocaleAwareJButton */
    public static JButton createHelpLocaleAwareToggleButton(ImageIcon passiveHelpIcon) {
        LocaleAwareJButton toggleButton = new LocaleAwareJButton(passiveHelpIcon);
        toggleButton.setPressedIcon(helpSelected);
        toggleButton.setRolloverIcon(helpRollover);
        toggleButton.setDisabledIcon(helpPassive);
        toggleButton.setSelectedIcon(helpSelected);
        toggleButton.setSize(helpPassive.getIconWidth(),
            helpPassive.getIconHeight());
        toggleButton.setBorderPainted(false);
        toggleButton.setContentAreaFilled(false);
        toggleButton.setMargin(new Insets(0, 0, 0, 0));
        toggleButton.setBorder(new EmptyBorder(0, 0, 0, 0));
        toggleButton.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
        toggleButton.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        toggleButton.setOpaque(false);
        toggleButton.setVisible(true);
        toggleButton.setEnabled(true);

        toggleButton.setToolTipText(new KeyString(InsightResourceBundle.TOGGLE_HELP_MODE));
        toggleButton.setActionCommand("field-description-help");

        return toggleButton;
  } // createHelpLocaleAwareToggleButton method


  /** CollectionKey method */
  public String getVCID() {
        // A null vcID is replaced by "NA" and stored, so later calls and toKeyString return the
        // same value.
        if(null==vcID) {
            vcID = "NA";
        } // if the vcID is null
        return vcID;
    } // getVCID


    /** CollectionKey method */
    public String getCollectionID() { return collectionID; }


    /**
     * Fixed pixel layout. The title grip and close button fill row 0–18, the thumbnail and
     * information label row 20–94, the combo row 94–118, and the data scroller the rest.
     */
    public void doLayout() {
        super.doLayout();

        // The close button takes the rightmost 16 pixels and the grip the remaining width.
        controlGrip.setBounds(0, 0, getWidth() - 16, 18);
        closeButton.setBounds(getWidth() - 16, 0, 16, 18);


        informationLabel.setBounds(74, 20, WIDTH - 74, 74);
        thumbnailLabel.setBounds(0, 20, 74, 74);
        // Runs on every layout, so it needs comboBoxHolder already built by updateInformation.
        comboBoxHolder.setBounds(0, 94, WIDTH, STANDARDS_COMBO_BOX_HEIGHT);

        if(null!=standardsList) {
            // The combo fills the row apart from the help button and margins. For example, with a
            // 16-pixel button it is 276 - 12 - 16 = 248 wide from x = 5, and the button sits at
            // 248 + 7 = 255.
            standardsList.setBounds(5, 0, WIDTH - 12
                - standardDescButton.getWidth(), STANDARDS_COMBO_BOX_HEIGHT);
        } // if standardsList has been initialized

        if(null!=standardDescButton) {
            standardDescButton.setLocation(standardsList.getWidth() + 7, 3);

            // The icon is set again here so a re-layout shows the current help mode.
            if(descButtonPressed){
                standardDescButton.setIcon(helpSelected);
            }else{
                standardDescButton.setIcon(helpPassive);
            }

            standardDescButton.repaint();
        } // if the standardDescButton has been initialized

        if(null!=scroller) {
            scroller.setBounds(0, 118, WIDTH, HEIGHT - 118);
        } // if the data scroller has been initialized
    } // doLayout method


    /**
     * Expands or collapses every value label together.
     */
    public void expandAllDataExpanders(boolean on) {
        for(int i=0;i<values.size();++i){
            ((MultilineLabel) values.elementAt(i)).expand(on);
        }
    } // expandAllDataExpanders method


    /* Handle mouse click */
    public void mouseClicked(MouseEvent e) {
        // In help mode, a click on a field label leaves help mode, then opens that field's URL. If
        // the field has no URL, it opens the description URL of the standard chosen in the combo
        // box.
        if(descButtonPressed && e.getSource() instanceof MultilineLabel) {
            setDescriptionMode(false);

            String url = ((MultilineLabel) e.getSource()).getUrl();
            if(null!=url && 0<url.length()) {
                InsightHelper.launchBrowser(url);
            }
            else{
                // The current combo choice is stored so later updates keep this standard.
                standardName = (String) standardsList.getSelectedItem();
                InsightSmartClient iClient = new InsightSmartClient(
                    CollectionConfiguration.SELECTED_COLLECTIONS,
                    DataWindow.this);
                String standUrl = iClient.getStandardDescription(standardName);
                iClient.closeConnections();

                if(null!=standUrl && 0<standUrl.length()) {
                    InsightHelper.launchBrowser(standUrl);
                } // if the standard url returned was valid
            } // if the field has no help page, fall back to the standard's description
        }
        else if(e.getSource().equals(standardDescButton) &&
            2==e.getClickCount()) {

            setDescriptionMode(false);
            standardName = (String) standardsList.getSelectedItem();
            InsightSmartClient iClient = new InsightSmartClient(
                CollectionConfiguration.SELECTED_COLLECTIONS, DataWindow.this);
            String standUrl = iClient.getStandardDescription(standardName);
            iClient.closeConnections();

            if(null != standUrl && 0<standUrl.length()) {
                InsightHelper.launchBrowser(standUrl);
            }
        }
    } // mouseClicked method


    /**
     * Takes the keys and locale from a thumbnail and passes them to the main constructor.
     */
    public DataWindow(Thumbnail thumbnail, ImageIcon theThumb,
        ImageWorkspace imageWorkspace, JDesktopPane desktop) {

        this(thumbnail.getObjectID(),
             thumbnail.getImageID(),
             thumbnail.getInstitutionID(),
             thumbnail.getCollectionID(),
             thumbnail.getVCID(),
             thumbnail.getThumbnailLocale(),
             theThumb,
             imageWorkspace, desktop);
    } // Thumbnail constructor



    /**
     * Takes the keys and locale from a media viewer, with the object and image IDs given
     * separately.
     */
    public DataWindow(int mediaObjectID, long imageID,
        MediaViewer mediaViewer, ImageIcon theThumb,
        ImageWorkspace imageWorkspace, JDesktopPane desktop) {
        this(mediaObjectID, imageID, mediaViewer.getInstitutionID(),
             mediaViewer.getCollectionID(), mediaViewer.getVCID(),
            mediaViewer.getMediaViewerLocale(),
             theThumb, imageWorkspace, desktop);
    } // MediaDataWindow constructor




    /**
     * Builds the fixed parts (labels, title grip, close button, help button) and then calls
     * updateInformation. That call needs pleaseWaitLabel and standardDescButton to exist, which is
     * why they are made first.
     */
    public DataWindow(int objectID, long imageID, String institutionID,
        String collectionID, String vcID,
        Locale theLocale, ImageIcon theThumb, ImageWorkspace imageWorkspace,
        JDesktopPane desktop) {

        super(desktop);

        if (InsightConstants.USE_RESOURCE_BUNDLE) {
            pleaseWaitLabel = new LocaleAwareJLabel(
                new ResourceBundleString[]{
                    new KeyString(InsightResourceBundle.LOADING_PLEASE_WAIT)},
                2);
            informationLabel = new LocaleAwareJLabel();
        } else {
            pleaseWaitLabel = new JLabel("Loading, please wait...");
            informationLabel = new JLabel();
        }

        this.imageWorkspace = imageWorkspace;

        // locale of this window, not what's in the collection configuration
        this.theLocale = theLocale;

        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          captionListener = new CaptionListener(imageWorkspace.getStatusBar(),
              new ResourceBundleString[]{
                  new KeyString(InsightResourceBundle.MOVE_IMAGE_WINDOW)});
        } else {
          captionListener = new CaptionListener(imageWorkspace.getStatusBar(),
              "Move the image information window");
        }
        addMouseListener(captionListener);
        // The window is placed at the desktop origin with its fixed size.
        setBounds(0, 0, WIDTH, HEIGHT);

        controlGrip.addMouseListener(captionListener);
        controlGrip.setForeground(CollectionConfiguration.TEXT_COLOR);

        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          ((LocaleAwareJLabel)controlGrip).setText(
              new ResourceBundleString[]{
                  new KeyString(InsightResourceBundle.DESCRIPTIVE_DATA)});
        } else {
          controlGrip.setText(TITLE);
        }

        closePassive = PresentationWindow.PASSIVE_CLOSE_ICON;
        closeRollover = PresentationWindow.ROLLOVER_CLOSE_ICON;
        // The pressed look reuses the rollover icon.
        closePressed = closeRollover;

        CaptionListener closeCaptionListener;

        if (InsightConstants.USE_RESOURCE_BUNDLE) {
          closeButton = createLocaleAwareImageButton(closePassive,
              closeRollover, closePressed, "control-info");
          ((LocaleAwareJButton)closeButton).setToolTipText(
                  new KeyString(InsightResourceBundle.CLOSE_DESCRIPTIVE_WINDOW));

          closeCaptionListener = new CaptionListener(
              imageWorkspace.getStatusBar(),
              new ResourceBundleString[]{
                  new KeyString(InsightResourceBundle.CLOSE_DESCRIPTIVE_WINDOW)});
        } else {
          closeButton = createImageButton(closePassive, closeRollover,
              closePressed, "control-info");
          closeButton.setToolTipText("Close descriptive data window");

          closeCaptionListener = new CaptionListener(
              imageWorkspace.getStatusBar(),
              "Close the descriptive data window");
        }

        closeButton.addMouseListener(closeCaptionListener);
        // The close button's action goes to the workspace control panel with the command
        // "control-info"; this window does not handle it.
        closeButton.addActionListener(imageWorkspace.getControlPanel());
        getContentPane().add(closeButton);

        informationLabel.setBorder(new MatteBorder(0, 4, 4, 0,
            CollectionConfiguration.CONTROL_BACKGROUND));
        informationLabel.setFont(CollectionConfiguration.TITLE_FONT);
        informationLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
        informationLabel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        informationLabel.setOpaque(true);
        informationLabel.setVerticalAlignment(JLabel.BOTTOM);
        getContentPane().add(informationLabel);
        informationLabel.setBounds(74, 20, WIDTH - 74, 74);

        // The constructor fetches this button through the no-argument factory and listens to it
        // for both actions and mouse events.
        standardDescButton = createHelpToggleButton();
        standardDescButton.addActionListener(this);
        standardDescButton.addMouseListener(this);

        // standardName is still null here, so the first standard returned by the server is shown.
        updateInformation(objectID, imageID, institutionID, collectionID,
            vcID, theThumb, standardName);
    } // DataWindow constructor


    public static void debugOut(String message) {
        // Logs at debug level 2 by default, prefixed with the class name.
        debugOut(message, 2);
    }

    public static void debugOut(String message, int debugLevel) {
        Debug.debugOut("DataWindow: " + message, debugLevel);
    } // debugOut


    /**
     * Needs thumbnailLabel, so it works only after the first updateInformation has run.
     */
    public void setDataThumbnail(ImageIcon dataThumb) {
      this.thumbnail = dataThumb;
      thumbnailLabel.setIcon(dataThumb);
    } // setDataThumbnail



    public ImageIcon getDataThumbnail() { return thumbnail; }


    public String toKeyString() {
        // Formats the three collection keys for logs; getVCID may store "NA" as a side effect.
        return "[InstID: " + getInstitutionID() + ", CollID: " + getCollectionID()
            + ", VCID: " + getVCID() + "]";
    } // toKeyString


    /**
     * Returns a new vector holding the same strings in ascending String.compareTo order; the input
     * is not changed. The order is by UTF-16 code unit, so "Zeta" sorts before "alpha". Every
     * element must be a String, or the cast throws ClassCastException.
     */
    public static Vector alphabetizeStringVector(Vector stringsWithLocation) {
        class ComparableString implements Comparable {
            public String value;

            public String getComparableValue() {
                return value;
            } // getComparableValue


            public ComparableString(String initValue) {
                value = initValue;
            } // ComparableString


            /**
             * Compares by String value; any object that is not a ComparableString gets -5.
             */
            public int compareTo(Comparable anotherComparable) {
                if(anotherComparable instanceof ComparableString) {
                    ComparableString aCompString = (ComparableString) anotherComparable;
                    return value.compareTo(aCompString.getComparableValue());
                }
                else{
                    return -5;
                }
            } // compareTo
        } // implementation of Comparable for strings


        Vector compStrings = new Vector();

        for(int i=0;i<stringsWithLocation.size();++i) {
            compStrings.addElement(new ComparableString(
                (String) stringsWithLocation.elementAt(i)));
        } // for each string value

        // Sorting is done by ComparableObjectsSorter.mergeSort on the wrapped values.
        compStrings = ComparableObjectsSorter.mergeSort(compStrings);


        // reorder elements
        Vector sortedStrings = new Vector();

        // Unwraps the sorted wrappers back into plain strings.
        for(int i=0;i<compStrings.size();++i){
            sortedStrings.addElement( ((ComparableString) compStrings.elementAt(i)).value );
        }

        return sortedStrings;
    } // alphabetizeStringVector

  public Dimension getMinimumSize() {
    // Reports the fixed window size as the minimum.
    return new Dimension(WIDTH, HEIGHT);
  } // getMinimumSize


  /** CollectionKey method */
  public int getObjectID() { return objectID; }


  /** CollectionKey method */
  public long getImageID() { return imageID; }


  /**
   * With resource bundles on, returns the one-argument button, whose tooltip follows the flag.
   * Otherwise it returns the locale-aware variant. Both use the passive help icon.
   */
  public static JButton createHelpToggleButton() {
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
          return createHelpToggleButton(helpPassive);
      } else {
          return createHelpLocaleAwareToggleButton(helpPassive);

            }
  } // createHelpToggleButton





  /**
   * Background thread for one update: fetches the field data for the owner's image and standard,
   * then posts a Runnable to the event thread that replaces the owner's data pane. Each update
   * starts a new instance; the previous one is marked no longer needed.
   */
  static class ImageInformationGatherer extends Thread {
            public long instance;
            public long theImageID;
            public int theObjectID;
            public DataExpanderListener del;
            public CollectionKey key;
            public String standardName;
            /**
             * Cleared by setStillNeeded when a newer update starts.
             */
            public boolean stillNeeded = true;
            public Locale newLocale = null;

        final DataWindow owner;


        /**
         * Delegates with a null standard and a null locale.
         */
        public ImageInformationGatherer(DataWindow owner,
            long instance, int theObjectID, long theImageID,
            CollectionKey key, DataExpanderListener del) {
            this(owner, instance, theObjectID, theImageID,
                key, null, del, null);
        } // ImageInformationGatherer null standard constructor


        /**
         * Delegates with a null locale.
         */
        public ImageInformationGatherer(DataWindow owner,
            long instance, int theObjectID, long theImageID,
            CollectionKey key, String standardName, DataExpanderListener del)

            {
            this(owner, instance, theObjectID, theImageID,
                key, standardName, del, null);
        } // ImageInformationGatherer null locale constructor




        /**
         * Delegates with a null standard.
         */
        public ImageInformationGatherer(DataWindow owner,
            long instance, int theObjectID, long theImageID,
            CollectionKey key, DataExpanderListener del,
            Locale newLocale) {
            this(owner, instance, theObjectID, theImageID,
                key, null, del, newLocale);
        } // ImageInformationGatherer when no standard is specified



        public ImageInformationGatherer(DataWindow owner,
            long instance, int theObjectID, long theImageID,
            CollectionKey key, String standardName,
            DataExpanderListener del, Locale newLocale) {
            // Names the thread "Information Gatherer".
            super("Information Gatherer");
            this.owner = owner;
            this.instance = instance;
            this.theImageID = theImageID;
            this.theObjectID = theObjectID;
            this.key = key;
            this.del = del;
            this.newLocale = newLocale;
            this.standardName = standardName;
    } // ImageInformationGatherer constructor with standard


        public void run() {
            // A gatherer already replaced before it starts does no fetch at all.
            if(stillNeeded) {
                final long theImageID = this.theImageID;
                final int theObjectID = this.theObjectID;
                final CollectionKey key = this.key;
                final Locale newLocale = this.newLocale;

                final Vector information;
                // A null standard uses the two-argument fetch; otherwise the data is fetched for
                // that standard.
                if(null==standardName) {
                    // The fetch reads the owner's current objectID at run time; the check below
                    // compares it with the objectID captured at creation.
                    information = Thumbnail.getFullInfo(owner.objectID, key);
                } else {
                          information = Thumbnail.getFullInfo(owner.objectID, key,
                              standardName);
                }

                Runnable o;

                o = new Runnable() {
                  public void run() {
                    // Checked again on the event thread, because a newer update may have started
                    // between posting and running.
                    if(stillNeeded) {
                      JPanel tempInfoPane = new JPanel();
                      // Builds the labels into a fresh panel 246 pixels wide (WIDTH - 30) and
                      // fills the owner's fieldNames and values with them.
                      DataUpdater.layoutInformation(information, tempInfoPane,
                          WIDTH - 30, 4, owner, owner.fieldNames,
                          owner.values, del, newLocale);

                      // Widens the panel to 280 pixels and keeps the height the layout produced.
                      tempInfoPane.setSize(WIDTH + 4, tempInfoPane.getHeight());

                      owner.getContentPane().remove(owner.pleaseWaitLabel);

                      // notice we are throwing away the old scroller
                      if(null != owner.scroller) {
                        owner.getContentPane().remove(owner.scroller);
                      } // if scroller is not the first thing created

                      // Vertical scrolling only; the panel is sized to the window width.
                      owner.scroller = new JScrollPane(tempInfoPane,
                          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                      owner.scroller.setBorder(SCROLLER_BORDER);

                      // Sets the viewport client property "EnableWindowBlit" to TRUE and ties the
                      // scroll step to the configured coefficient.
                      owner.scroller.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
                      owner.scroller.getVerticalScrollBar().setUnitIncrement(
                          CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);
                      // Lays out first so the scroller gets its bounds, (0, 118) 276 x 342, before
                      // it is added.
                      owner.doLayout();

                      owner.getContentPane().add(owner.scroller);
                      owner.scroller.invalidate();
                      owner.scroller.validate();
                      owner.scroller.repaint();

                      owner.standardsList.invalidate();
                      owner.standardsList.validate();
                      owner.standardsList.repaint();

                      owner.setBounds(owner.getBounds());

                      // Sets the stored thumbnail on the label again.
                      owner.setDataThumbnail(owner.thumbnail);
                    } // if an update is still needed
                  } // run for this Runnable impl.
                };

                // only show the data if the window still displays the same image
                if((stillNeeded && theImageID == owner.imageID) && theObjectID == owner.objectID && CollectionKeyDistributor.keysAgree(key, owner)){
                  SwingUtilities.invokeLater(o);
                }
            } // if this ImageInformationGatherer should be run
        } // run


        /**
         * Called from updateInformation with false on the gatherer being replaced.
         */
        public void setStillNeeded(boolean isStillNeeded) {
            stillNeeded = isStillNeeded;
        } // setStillNeeded

    } // ImageInformationGatherer

} // DataWindow
