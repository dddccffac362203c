/*
 * Drives the desktop client from start to exit. main reads a properties file and command-line
 * flags, then the constructor shows a splash window, builds the group workspace, logs the user in
 * against a user server and lets the user choose collections. It then starts user group sessions,
 * checks the client version and downloads server and collection configuration before it shows the
 * main frame. Afterwards the single instance, published in InsightConstants.main, serves the
 * workspaces with privilege checks, link storage split between a server and local link files,
 * localized message building and shutdown. Instance fields such as serverProperties,
 * fieldListResults and userGroupShells mean something only after startup reaches the step that
 * fills them.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import luna.DefaultMetalTheme;
import luna.LunaLookAndFeel;

/**
 *
 * This application (Insight) retrieves thumbnails from an Insight collection
 * server.  The thumbnails can be arranged into user-defined groups in the
 * group workspace and viewed in an image workspace.
 *
 * This is the entry point for the application (i.e., main() is here)
 *
 */
public class Insight implements ActionListener {

    public static final String COMPONENT_CODE = "Insight";

    // application states
    public static final int STATE_NONE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_COLLECTION_SWITCH = 2;

    /**
     * Filled by authenticateUser, either from the configured default credentials or from the
     * splash logon dialog; both stay empty strings until then.
     */
    public String insightUsername = "";
    public String insightPassword = "";

    /**
     * Starts at STATE_NONE and is not reassigned anywhere in this class.
     */
    public int applicationState = STATE_NONE;

    /**
     * Serialized InsightSettings file, relative to the working directory; getInsightSettings reads
     * it, saveInsightSettings overwrites it, and verifyVersion deletes it when the client does not
     * match the server.
     */
    public static final String INSIGHT_INFO_FILENAME = "Insight.inf";

    /**
     * These icon fields are static but are loaded only in the constructor, so they stay null until
     * the instance has been created.
     */
    public static ImageIcon NO_IMAGE;

    public static ImageIcon AUDIO_THUMB_IMAGE;
    public static ImageIcon AUDIO_MINI_THUMB_IMAGE;
    public static ImageIcon AUDIO_LARGE_THUMB_IMAGE;
    public static ImageIcon VIDEO_THUMB_IMAGE;
    public static ImageIcon VIDEO_MINI_THUMB_IMAGE;
    public static ImageIcon VIDEO_LARGE_THUMB_IMAGE;
    public static ImageIcon QTVR_THUMB_IMAGE;
    public static ImageIcon QTVR_MINI_THUMB_IMAGE;
    public static ImageIcon QTVR_LARGE_THUMB_IMAGE;
    public static ImageIcon PRESENTATION_THUMB_IMAGE;

    public static Properties PRINT_PREFERENCES = new Properties();

    /**
     * Set by the -endsessions flag. startUserGroupSessions acts on it once and then clears it, so
     * only the first session start ends earlier sessions.
     */
    public static boolean END_PREVIOUS_SESSION = false;

    /**
     * main overwrites this default with the UserServerAddress property before parsing the command
     * line. A missing property leaves null, which main treats as fatal unless -u supplies an
     * address.
     */
    public static String USER_SERVER_ADDRESS = "127.0.0.1";
    /**
     * Kept when the UserServerPort property is missing or not a number; -p on the command line
     * overrides either value.
     */
    public static int    USER_SERVER_PORT_NUMBER = 2840;

    /**
     * Merged user groups across all selected collections, rebuilt by assembleUserGroupShells. The
     * array is a copy of userGroupShellsVector, and the index lookups below read it directly, so
     * they need a successful startUserGroupSessions first.
     */
    public UserGroupShell userGroupShells[];
    public Vector userGroupShellsVector;  // UserGroupShell

    /**
     * Static clipboard and drag state, shared by everything that uses this class rather than held
     * per instance.
     */
    public static Vector clipboard = new Vector();
    public static Vector dragVector = new Vector();
    public static boolean isDragVectorUsed = false;
    public static GroupViewer dragInitiator = null;
    public static GroupViewer lastEnteredViewer = null;

    private GroupWorkspace theGroupWorkspace;

    private ImageWorkspace theImageWorkspace;

    private Splash splash;

    /**
     * Capability flags from the server, filled by downloadServerInformation. Until that runs it is
     * null, and every serverSupports method and isUcbServer return false.
     */
    private Hashtable serverProperties = null;

    /**
     * One monitor for all group sessions. It is created on the first successful session start and
     * is given new collections afterwards.
     */
    private ConnectionMonitor connectionMonitor = null;

    /**
     * True once at least one group session has started. It decides whether startUserGroupSessions
     * asks only for missing sessions and whether the session-ending methods do anything.
     */
    private boolean userGroupSessionsStarted = false;

    /**
     * Field list downloaded by downloadServerInformation. downloadCollectionInfo reads the
     * standard name of its first entry, so it must be filled first.
     */
    private Vector fieldListResults;

    /**
     * When true, exitProgram asks the selected collection servers to shut down before the process
     * exits.
     */
    private boolean shutdownServerOnExit = false;

    /**
     * Makes the default collection from the configuration file be tried only on the first pass of
     * queryCollectionChoiceFromSplash; later passes go straight to the selection dialog.
     */
    private boolean defaultCollectionAttempted = false;

    /**
     * Keeps links in local files under the Link-Files directory; the links it handles carry save
     * location 2.
     */
    protected LinkFileManager linkFileManager = null;

    private boolean fontsPreviouslyLoaded = true;

    private String legible = "";
    private int languageTest = 0;

    /**
     * The bundle used for all localized text. It is static, so the static constructFinalString
     * sees it too, and it is replaced only when retrieveBundle returns a non-null bundle.
     */
    private static InsightResourceBundle insightResourceBundle = null;

    /**
     * Keyed by the language and country codes joined and lower-cased, so en and US give enus. Only
     * bundles that pass LocaleDisplayabilityVerifier are stored.
     */
    private Hashtable cachedResourceBundles = new Hashtable(2); // lower-case language+country code, InsightResourceBundle

    public GroupWorkspace getGroupWorkspace() {
        return theGroupWorkspace;
    }

    /**
     * Shows the wait cursor while the image workspace is created on first use and activated. On a
     * Macintosh with the memory notice enabled, it turns the notice off and saves that setting
     * before showing the notice, so the notice appears only once across runs.
     */
    public void goToImageWorkspace() {
        InsightConstants.main.showWaitCursor(true);
        getGroupWorkspace().removeMediaPlayer();
        createImageWorkspace();
        theImageWorkspace.activate();
        theImageWorkspace.getControlPanel().controlEditLinks.setEnabled(true);
        InsightConstants.main.showWaitCursor(false);
        if (InsightConstants.EXECUTING_ON_MACINTOSH && InsightConstants.MAC_MEMORY_NOTICE_ENABLED) {
            setMacMemoryNotice(false);
            // The resource-bundle path builds the dialog from keys looked up in the current
            // bundle; the other path shows fixed English text over the image workspace frame.
            if (InsightConstants.USE_RESOURCE_BUNDLE)
                LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.USE_OF_MULTIPLE_HIGH_RES),
                    new ValueString("\n"),
                    new KeyString(InsightResourceBundle.IF_IMAGE_WORKSPACE_PERFORMANCE),
                    new ValueString("\n"),
                    new KeyString(InsightResourceBundle.INCREASE_MEMORY),
                    new ValueString("\n"),
                    new KeyString(InsightResourceBundle.SHOULD_BE_ON)},
                    new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.MEMORY_NOTICE_TITLE_BAR)},
                    LocaleAwareJDialog.OK_OPTION,
                    2);
            else
                JOptionPane.showMessageDialog(theImageWorkspace.imageWorkspaceFrame,
                    "Use of multiple, high resolution images is memory intensive." + "\n" +
                    "If Image Workspace performance becomes sluggish, " + "\n" +
                    "increase physical or virtual memory.  MacIntosh virtual memory " + "\n" +
                    "should be on.  Higher physical memory is most effective.",
                    "MEMORY NOTICE", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Must run after createGroupWorkspace because it writes theGroupWorkspace.leftCushion: 188 on
     * a Macintosh and 215 elsewhere.
     */
    protected void calibrateForMachineType() {
        // On a Macintosh each shared CollectionConfiguration font is replaced by a plain-style
        // copy with the same name and size; other platforms keep the configured styles.
        if (InsightConstants.EXECUTING_ON_MACINTOSH) {

            // use the plain style for the fonts on the MacIntosh
            CollectionConfiguration.BUTTON_FONT =
                new Font(CollectionConfiguration.BUTTON_FONT.getName(), Font.PLAIN,
                    CollectionConfiguration.BUTTON_FONT.getSize());
            CollectionConfiguration.TEXT_FONT =
                new Font(CollectionConfiguration.TEXT_FONT.getName(), Font.PLAIN,
                    CollectionConfiguration.TEXT_FONT.getSize());
            CollectionConfiguration.ALT_TEXT_FONT =
                new Font(CollectionConfiguration.ALT_TEXT_FONT.getName(), Font.PLAIN,
                    CollectionConfiguration.ALT_TEXT_FONT.getSize());
            CollectionConfiguration.SMALL_FONT =
                new Font(CollectionConfiguration.SMALL_FONT.getName(), Font.PLAIN,
                    CollectionConfiguration.SMALL_FONT.getSize());
            CollectionConfiguration.STORY_FONT =
                new Font(CollectionConfiguration.STORY_FONT.getName(), Font.PLAIN,
                    CollectionConfiguration.STORY_FONT.getSize());

            theGroupWorkspace.leftCushion = 64 + 124;
        }
        else theGroupWorkspace.leftCushion = 64 + 151;
    }

    /**
     * Reads the Boolean FuzzyDate flag. A missing entry, a false value or absent server properties
     * all give false.
     */
    public boolean serverSupportsFuzzyDates() {
        if (serverProperties != null) {
            Boolean fuzzyDatesSupported = (Boolean)serverProperties.get("FuzzyDate");
            if (fuzzyDatesSupported != null && fuzzyDatesSupported.booleanValue()) return true;
        }
        return false;
    }

    /**
     * Short form with no reachable servers, so the message always ends with the advice to try
     * again later.
     */
    public static String message(Vector collectionServersFailedToConnect) {
        return createServerContactFailedMessage(collectionServersFailedToConnect, null);
    }

    // Returns the error message listing the failed and the available collections
    public static String createServerContactFailedMessage(
            Vector collectionServersFailedToConnect, Vector collectionServersSuccessfullyConnected) {
        // The header is made plural by the failed count, so two failures give servers and one
        // gives server. Each collection name then follows on its own line after a dash.
        String msg = "Insight is unable to contact collection server"
            + pluralize(collectionServersFailedToConnect.size()) + " :";

        TrinityCollectionInfo tci;

        for (int i = 0; i < collectionServersFailedToConnect.size(); i++) {
            tci = (TrinityCollectionInfo)collectionServersFailedToConnect.elementAt(i);
            msg = msg + "\n - " + tci.getCollectionName();
        }
        // With at least one reachable server the text becomes a yes/no question. For example,
        // failed A and B with C available lists A and B, then lists C as the available collection,
        // and ends asking whether to open it. Otherwise the text ends with retry advice that says
        // them or it.
        if (collectionServersSuccessfullyConnected != null && collectionServersSuccessfullyConnected.size() > 0) {
            String altMsg = msg + "\nAvailable collection" +
                pluralize(collectionServersSuccessfullyConnected.size()) + ":";
            for (int i = 0; i < collectionServersSuccessfullyConnected.size(); i++) {
                tci = (TrinityCollectionInfo)collectionServersSuccessfullyConnected.elementAt(i);
                altMsg = altMsg + "\n - " + tci.getCollectionName();
            }
            altMsg = altMsg + "\nOpen the available collection" +
                pluralize(collectionServersSuccessfullyConnected.size()) + "?";
            return altMsg;
        }
        else {
            return msg + "\nPlease try " +
                (collectionServersFailedToConnect.size() > 1 ? "them" : "it") + " again at a later time.";
        }
    }

    /**
     * Builds the English notice for collections whose group sessions could not start. For example,
     * a single collection A gives "Collection :", a line " - A", then "has no available user
     * connections for this license."
     */
    public static String createGroupSessionUnavailableMessage(Vector exceptionsSendingCollections) {
        String msg = "Collection" + pluralize(exceptionsSendingCollections.size()) + " :";
        TrinityCollectionInfo tci;
        for (int i = 0; i < exceptionsSendingCollections.size(); i++) {
            tci = (TrinityCollectionInfo)exceptionsSendingCollections.elementAt(i);
            msg = msg + "\n - " + tci.getCollectionName();
        }
        msg = msg + "\n";
        if (exceptionsSendingCollections.size() > 1) {
            msg = msg + "have no available user connections for this license.";
        }
        else {
            msg = msg + "has no available user connections for this license.";
        }
        return msg;
    }

    /**
     * Loads the image as a class-path resource relative to this class through the default toolkit
     * and wraps it in an icon.
     */
    protected ImageIcon createImage(String pathAndFileName) {
        URL imageURL = this.getClass().getResource(pathAndFileName);
        Image image = Toolkit.getDefaultToolkit().getImage(imageURL);
        return (new ImageIcon(image));
    }

     /**
      * Opens a smart-server connection for one collection key and asks whether the named database
      * group exists. The connection is closed whether or not it worked, and an unreachable server
      * answers false.
      */
     protected boolean doesDbGroupExist(String groupName, CollectionKey imageCollectionKey) {
        boolean groupExists = false;
        InsightSmartClient ismartClient = new InsightSmartClient(
            CollectionConfiguration.SELECTED_COLLECTIONS,
            imageCollectionKey);
        if (ismartClient.areConnectionsGood()) {
            groupExists = ismartClient.doesGroupExist(groupName,
                imageCollectionKey);
        }
        else {
            debugOut("At doesDbGroupExist(): unable to reach Insight Smart Server.");
        }
        // always close connections
        ismartClient.closeConnections();
        return groupExists;
    }

    /**
     * Toggles between the two locales it handles: an en_US bundle switches to zh_TW and a zh_TW
     * bundle switches to en_US. Any other locale is left as it is, and errors are only printed.
     */
    public void reloadLocale() {
        debugOut("Reloading locale.");
        try {
            Locale insightLocale = getInsightLocale();
            if (insightLocale != null) {
                if (insightLocale.getLanguage().equals("en") && insightLocale.getCountry().equals("US")) {
                    setResourceBundleLocale("zh", "TW");
                }
                else if (insightLocale.getLanguage().equals("zh") && insightLocale.getCountry().equals("TW")) {
                    setResourceBundleLocale("en", "US");
                }
            }
        }
        catch (Exception e) {
            System.out.println("Insight: Error creating InsightResourceBundle: " + e);
        }
    }

    /**
     * Scans every argument. -d, -u and -p take the next argument as their value, so "-d 3 -p abc"
     * sets debug level 3 and leaves the port alone because abc does not parse. A value flag with
     * nothing after it, and any unknown argument, is ignored.
     */
    public static void processCommandLine(String commandLine[]) {
        if (commandLine.length >= 1) {
            for (int i = 0; i < commandLine.length; i++) {
                if (commandLine[i].equals("-d")) {
                    if (commandLine.length > i+1 && commandLine[i+1] != null) {
                        i++;
                        try {
                            CollectionConfiguration.DEBUG_TEXT_OUTPUT = Integer.parseInt(commandLine[i]);
                        }
                        catch(NumberFormatException e) {}
                    }
                }
                else if (commandLine[i].equals("-u")) {
                    if (commandLine.length > i+1 && commandLine[i+1] != null) {
                        i++;
                        USER_SERVER_ADDRESS = commandLine[i];
                    }
                }
                else if (commandLine[i].equals("-p")) {
                    if (commandLine.length > i+1 && commandLine[i+1] != null) {
                        i++;
                        try {
                            USER_SERVER_PORT_NUMBER = Integer.parseInt(commandLine[i]);
                        }
                        catch(NumberFormatException e) {}
                    }
                }
                else if (commandLine[i].equals("-endsessions")) {
                    END_PREVIOUS_SESSION = true;
                }
            }
        }
        return;
    }

    /**
     * The theme is set before the look-and-feel class is installed. If installing it fails, the
     * process exits with status -1.
     */
    protected void enableLunaLookAndFeel() {
        // setup Luna Metal look-and-feel for this VM
        LunaLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
        try {
            UIManager.setLookAndFeel("luna.LunaLookAndFeel");
        }
        catch (Exception e) {
            debugOut("Error: failed loading Luna look and feel.");
            debugOut("Exception: " + e);
            e.printStackTrace();
            System.exit(-1);
        }
    }

    /**
     * Copies the URL to the system clipboard through a text field that is never displayed, then
     * confirms with a localized dialog. A null URL does nothing.
     */
    protected void transferInsightUrlToClipboard(String generatedUrl) {
        if (generatedUrl != null) {
            JTextField urlTextField = new JTextField(generatedUrl);
            urlTextField.selectAll();
            urlTextField.copy();

            LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.QTVR_HOTSPOT_INSIGHT_LINK_GENERATED),
                    new ValueString("\n")},
                new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.QTVR_HOTSPOT_INSIGHT_LINK_GENERATED_TITLE_BAR)},
                LocaleAwareJDialog.OK_OPTION,
                4);
        }
    }

    /**
     * Merges two sources. Database links come first, fetched through the smart client for the
     * selected collections. Links from local link files follow; these are marked with save
     * location 2 so that saveLink and deleteLink later send them back to the file manager. A null
     * database answer becomes an empty list.
     */
    public Vector getLinks(CollectionKey imageCollectionKey, long insightImageID) {
        Vector linkArray = new Vector(0);
        //first obtain dbLinks
        // get the server
        InsightSmartClient ismartClient = new InsightSmartClient(
            CollectionConfiguration.SELECTED_COLLECTIONS);

        linkArray = ismartClient.getLinks(imageCollectionKey, insightImageID, userGroupShellsVector);

        ismartClient.closeConnections();

        if (linkArray == null) linkArray = new Vector(0);

        Vector fileLinkArray =
            linkFileManager.getLinks(imageCollectionKey, insightImageID);
        if (fileLinkArray != null) {
            // place any file links information into returned Vector array
            LinkData ld;
            for (int i = 0; i < fileLinkArray.size(); i++) {
                ld = (LinkData)fileLinkArray.elementAt(i);
                ld.setSaveLocation(2);
                linkArray.addElement(ld);
            }
        }

        return linkArray;
    }

    /**
     * Returns null when the name and code key match no merged shell.
     */
    public UserGroupShell getUserGroupShell(String userGroupName, String userGroupCodeKey) {
        UserGroupShell uGS = null;
        int index = getUserGroupShellIndex(userGroupName, userGroupCodeKey);
        if (index > -1) uGS = userGroupShells[index];
        return uGS;
    }

    protected void showNoSessionsAvailableRbsMessage(Component parent, ResourceBundleString[] message) {
        LocaleAwareJDialog.showConfirmDialog(
            message,
            new ResourceBundleString[] {
                new KeyString(InsightResourceBundle.COLLECTION_SERVER_ACCESS_DENIED_TITLE_BAR)},
            LocaleAwareJDialog.OK_OPTION,
            2);
    }

    /**
     * Reads the flag straight from the given client's properties rather than the cached
     * serverProperties, so it works before downloadServerInformation has run.
     */
    protected boolean serverSupportsCollectionConfiguration(InsightSmartClient insightSmartClient) {
        Boolean collectionConfigSupported = (Boolean)insightSmartClient.getServerProps().get("CollectionConfiguration");
        if (collectionConfigSupported != null && collectionConfigSupported.booleanValue()) return true;
        return false;
    }

    /**
     * Locale details are logged only in international mode. String concatenation turns a missing
     * property into the text "null" before it reaches LocaleSetter.
     */
    public static void displayMachineInformation() {
        debugOut("Operating on: " + System.getProperty("os.name") + " " +
            System.getProperty("os.version") + " (" +
                System.getProperty("os.arch") + ")");

        if (LocaleSetter.isInternational) {
            String language = "" + System.getProperty("user.language");
            String country = "" + System.getProperty("user.region");
            debugOut("User Language:  " + System.getProperty("user.language"));
            debugOut("Current Locale Setting:  " + LocaleSetter.setCurrentLocale(language, country));
        }
    }

    /**
     * Startup order matters. -h as the first argument prints help and exits. The properties file
     * then sets the server address, default collection and credentials, and the stored
     * memory-notice flag is read. Numeric settings are parsed next, and only then does the command
     * line override them.
     */
    public static void main(String argv[]) {
        if (argv.length >= 1) {
            if (argv[0].equals("-h")) showHelp();
        }

        System.out.println("\nInsight (" + "v3.00i 05November2001" + "; " +
            "November 5, 2001" + ") starting.  Use -h for help.");

        Properties props = loadProperties();

        USER_SERVER_ADDRESS = props.getProperty("UserServerAddress");
        CollectionConfiguration.DEFAULT_COLLECTION_TO_OPEN =
            props.getProperty("DefaultCollectionToOpen");
        CollectionConfiguration.DEFAULT_USER_NAME =
            props.getProperty("DefaultUserName");
        CollectionConfiguration.DEFAULT_USER_PASSWORD =
            props.getProperty("DefaultUserPassword");

        retrieveMacMemoryNoticeSetting();

        // keep the current debug level if the .dat file value is missing or invalid
        try {
            // Integer.parseInt(null) also throws NumberFormatException, so a missing DebugLevel or
            // UserServerPort key lands in the same empty catch as a malformed one.
            CollectionConfiguration.DEBUG_TEXT_OUTPUT =
                Integer.parseInt(props.getProperty("DebugLevel"));
        }
        catch (NumberFormatException e) {
        }

        // keep the default port number if the .dat file value is missing or invalid
        try {
            USER_SERVER_PORT_NUMBER =
                Integer.parseInt(props.getProperty("UserServerPort"));
        }
        catch (NumberFormatException e) {
        }

        // Parsed after the file so that command-line values win.
        processCommandLine(argv);

        // Reached when neither the file nor -u gave an address.
        if (USER_SERVER_ADDRESS == null) {
            System.out.println("Insight: Cannot run without user server specified in Insight.dat.");
            System.exit(-1);
        }

        // set the new debug levels...
        Debug.setDebugLevel(CollectionConfiguration.DEBUG_TEXT_OUTPUT);

        if (CollectionConfiguration.DEFAULT_COLLECTION_TO_OPEN != null &&
                CollectionConfiguration.DEFAULT_COLLECTION_TO_OPEN.length() > 0) {
            debugOut("Starting with collection: " +
                CollectionConfiguration.DEFAULT_COLLECTION_TO_OPEN, 3);
        }

        debugOut("User database server: " + USER_SERVER_ADDRESS);

        debugOut("Using communication protocol: version " + InsightVersion.version() + ".");

        // Only in resource-bundle mode does startup ask the user server which languages it offers.
        if (InsightConstants.USE_RESOURCE_BUNDLE) LocaleSetter.obtainUserServerLanguages();

        displayMachineInformation();
        detectJavaVersion();

        // The workspaces' keyboard commands listen on their windows: as in Java 1.3, a key event
        // that the focused component leaves unconsumed goes on to the window that holds it.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(
            new KeyEventPostProcessor() {
                // Passes a key event that the focused component did not consume on to the
                // KeyListeners of its window, as a copy whose source is the window. Events already
                // aimed at a window, consumed events and components outside any window are
                // skipped. Returning false leaves AWT's normal handling of the original event in
                // place.
                public boolean postProcessKeyEvent(KeyEvent e) {
                    Window w = SwingUtilities.getWindowAncestor(e.getComponent());
                    if (e.isConsumed() || w == null || e.getComponent() instanceof Window) return false;
                    KeyEvent k = new KeyEvent(w, e.getID(), e.getWhen(), e.getModifiers(),
                        e.getKeyCode(), e.getKeyChar(), e.getKeyLocation());
                    KeyListener[] l = w.getKeyListeners();
                    for (int i = 0; i < l.length; i++) {
                        // The event ID chooses the listener method: KEY_PRESSED and KEY_RELEASED
                        // have their own methods, and every other key event ID goes to keyTyped.
                        if (k.getID() == KeyEvent.KEY_PRESSED) l[i].keyPressed(k);
                        else if (k.getID() == KeyEvent.KEY_RELEASED) l[i].keyReleased(k);
                        else l[i].keyTyped(k);
                    }
                    return false;
                }
            });

        // The constructor runs the whole startup sequence and publishes the instance in
        // InsightConstants.main.
        new Insight();
    }

    /**
     * Flattens the selected virtual collections into their members and drops duplicates, then
     * starts sessions for them; on later calls only collections without a running session are
     * asked for. Started sessions receive their user group lists and share one connection monitor
     * set to the shortest timeout. If fewer sessions start than were asked for, the missing ones
     * are thrown in a GroupSessionUnavailableException, and the merged user group shells are
     * rebuilt only when every session started.
     */
    protected void startUserGroupSessions() throws GroupSessionUnavailableException {
        // get the current user selected groups
        Vector currentSelectedUserGroups = CollectionConfiguration.SELECTED_COLLECTIONS;

        // create array of the user group sessions to start
        Vector userGroupSessions =
            removeDuplicateUserGroups(VirtualCollectionInfo.flattenCollectionList(currentSelectedUserGroups));

        // On a repeat call, for example with A, B and C selected and A already running, only B and
        // C are asked for.
        Vector userGroupSessionsNeeded = null;
        // First check to see if there are any new sessions needed
        if (connectionMonitor != null && userGroupSessionsStarted)
            userGroupSessionsNeeded = findDifference(userGroupSessions, connectionMonitor.getCurrentSessions());
        else userGroupSessionsNeeded = userGroupSessions;
        InsightSmartClient ismartClient = new InsightSmartClient(userGroupSessionsNeeded);

        // end the previous sessions if requested on the command line
        if (END_PREVIOUS_SESSION) {
            debugOut("Ending previous user group sessions.");
            ismartClient.endSession();
            END_PREVIOUS_SESSION = false;
        }

        Vector groupSessions = ismartClient.startSessions();

        ismartClient.closeConnections();

        if (!groupSessions.isEmpty()) {
            TrinityCollectionInfo aTrinityCollectionInfo = null;

            InsightUserClient usc = new InsightUserClient(USER_SERVER_ADDRESS);

            // -1 marks that no timeout has been seen yet. Session timeouts of 30, 20 and 45
            // minutes leave 20, which is what the monitor is created with.
            int shortestTimeoutMinutes = -1;
            for (int i = 0; i < groupSessions.size(); i++) {
                aTrinityCollectionInfo = (TrinityCollectionInfo)groupSessions.elementAt(i);
                aTrinityCollectionInfo.setProfileID(aTrinityCollectionInfo.sessionResults.profileID);

                // get the user group list
                if (aTrinityCollectionInfo.userGroupShells == null) {
                    // Lists are fetched only for collections that have none yet. A virtual parent
                    // collection gets the same array, so both share one list.
                    Vector profileUserGroupList = usc.getUserGroupList(aTrinityCollectionInfo.getUserGroupProfileID());
                    aTrinityCollectionInfo.userGroupShells = new UserGroupShell[profileUserGroupList.size()];
                    profileUserGroupList.copyInto(aTrinityCollectionInfo.userGroupShells);

                    if (aTrinityCollectionInfo.getVCIReference() != null)
                        aTrinityCollectionInfo.getVCIReference().userGroupShells = aTrinityCollectionInfo.userGroupShells;
                }

                // use the shortest session time-out (have only one monitor)
                if (shortestTimeoutMinutes == -1) {
                    shortestTimeoutMinutes = aTrinityCollectionInfo.sessionResults.timeoutMinutes;
                }
                else {
                    if (aTrinityCollectionInfo.sessionResults.timeoutMinutes <
                            shortestTimeoutMinutes) {
                        shortestTimeoutMinutes = aTrinityCollectionInfo.sessionResults.timeoutMinutes;
                    }
                }
            }

            usc.closeConnection();

            if (shortestTimeoutMinutes >= 0) {
                // An existing monitor keeps the timeout it was created with and simply gains the
                // new sessions.
                if (connectionMonitor == null) {
                    connectionMonitor = new ConnectionMonitor(shortestTimeoutMinutes, groupSessions);
                    connectionMonitor.start();
                }
                else {
                    connectionMonitor.addNewCollections(groupSessions);
                }
            }

            userGroupSessionsStarted = true;
        }

        // Sessions that started above are already registered with the monitor, so a retry asks
        // only for the ones listed in the exception.
        if (groupSessions.size() != userGroupSessionsNeeded.size()) {
            Vector aVector = findDifference(userGroupSessionsNeeded, groupSessions);

            GroupSessionUnavailableException gsue =
                new GroupSessionUnavailableException("User group session not available.");
            gsue.setFailedSessions(aVector);
            throw gsue;
        }
        assembleUserGroupShells();
    }

    /**
     * Does nothing unless sessions were started. Clearing the flag makes a second call a no-op,
     * and the next startUserGroupSessions then asks for every selected session again.
     */
    protected void endAllUserGroupSessions() {
        if (connectionMonitor != null && userGroupSessionsStarted) {
            connectionMonitor.endAllGroupSessions();
            userGroupSessionsStarted = false;
        }
    }

    public void exitProgramFromSplash() {
        endAllUserGroupSessions();
        System.out.println("Insight: Exiting.");
        System.exit(0);
    }

    /**
     * Prints usage and exits with status 0. main calls it before the properties file is read.
     */
    public static void showHelp() {
        System.out.println("\nLuna " + "Insight" +
            " JVA  (" + "v3.00i 05November2001" + "; release of " +
                "November 5, 2001" + ")" + "\n");
        System.out.println("Insight normally reads its configuration information from a file named");
        System.out.println("insight.dat.  However, you may override the options specified in that file");
        System.out.println("by using the following command line options.");

        System.out.println("\nUsage:\n   java Insight [-u <IP>]");
        System.out.println("\nOptions:");
        System.out.println("   -u <user-server-IP>   User server (def. 127.0.0.1)");

        System.exit(0);
    }

    public String getInsightPassword() {
        return insightPassword;
    }

    /**
     * Loops until the user server returns at least one collection for the credentials. The
     * configured default name and password are tried only on the first pass; after a failure the
     * splash logon dialog is used. An unreachable user server ends the process with status 0.
     */
    protected void authenticateUser() {
        boolean goodLogin = false;
        boolean tryAgainAfterBadLogin = false;

        while (goodLogin == false) {
            if (tryAgainAfterBadLogin == false &&
                    CollectionConfiguration.DEFAULT_USER_NAME != null &&
                    CollectionConfiguration.DEFAULT_USER_PASSWORD != null) {
                insightUsername = CollectionConfiguration.DEFAULT_USER_NAME;
                insightPassword = CollectionConfiguration.DEFAULT_USER_PASSWORD;
            }
            else {
                // not authenticated, get the user name and password
                splash.showLogonDialog();
                splash.waitForName();
                insightUsername = splash.getName();
                insightPassword = splash.getPassword();
            }

            if (InsightConstants.USE_RESOURCE_BUNDLE)
                splash.updateTitle(new KeyString(InsightResourceBundle.ATTEMPTING_TO_AUTHENTICATE));
            else splash.updateTitle("Attempting to Authenticate");

            InsightUserClient UserConn = new InsightUserClient(
                USER_SERVER_ADDRESS);

            if (UserConn.isConnectionGood() == false) {
                if (InsightConstants.USE_RESOURCE_BUNDLE)
                    splash.updateTitle(new KeyString(InsightResourceBundle.USER_SERVER_OFFLINE));
                else splash.updateTitle("Insight user server offline");

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    LocaleAwareJDialog.showConfirmDialog(
                        new ResourceBundleString[] {
                            new KeyString(InsightResourceBundle.USER_SERVER_UNAVAILABLE),
                            new ValueString("\n"),
                            new KeyString(InsightResourceBundle.TRY_LATER)},
                        new ResourceBundleString[] {
                            new KeyString(InsightResourceBundle.USER_SERVER_OFFLINE_TITLE_BAR)},
                        LocaleAwareJDialog.OK_OPTION,
                        0);
                }
                else {
                    JOptionPane.showMessageDialog(
                        splash.splashWindow,
                        "Sorry, The Insight user server could not be contacted." + "\n" +
                            "Please try again later.", "Insight User Server Offline",
                        JOptionPane.WARNING_MESSAGE);
                }
                System.out.println("Insight: Exiting.");
                System.exit(0);
            }

            // append the client version and machine address to the user name
            BugTool.setUsername("IJVA-" + insightUsername +
                "-" + InsightVersion.version() + "-" + UserConn.getLocalAddress());

            // returns Vector of collections
            CollectionConfiguration.USER_COLLECTIONS =
                UserConn.getAvailableCollections(
                    insightUsername, insightPassword);

            debugOut("Received " + CollectionConfiguration.USER_COLLECTIONS.size() +
                " available collections.", 3);

            // An empty collection list is the only sign of failure, so an account with no
            // collections also loops back to the logon dialog.
            if (CollectionConfiguration.USER_COLLECTIONS.size() > 0) {
                goodLogin = true;
            }
            else goodLogin = false;

            debugOut("goodLogin set to " +  goodLogin, 3);

            if (goodLogin == false) {
                tryAgainAfterBadLogin = true;
                if (InsightConstants.USE_RESOURCE_BUNDLE)
                    splash.updateTitle(new KeyString(InsightResourceBundle.LOGON_FAILED_TRY_AGAIN));
                else splash.updateTitle("Logon failed.  Please try again");
            }
            else {
                // The multi-collection background is applied only when both the URL and the colour
                // arrive. A missing value leaves the defaults, and a value of the wrong type
                // causes a cast failure that is caught below.
                Hashtable hash = new Hashtable();
                hash = UserConn.getDefaultBGURL();
                debugOut("hash.size() is: " + hash.size());
                try {
                    String defaultBGURL = (String)hash.get("DefaultBGURL");
                    Color defaultColor = (Color)hash.get("DefaultColor");

                    if (defaultBGURL != null && defaultColor != null) {
                        DefaultCollectionConfiguration.MULTIPLE_COLLECTION_URL = defaultBGURL;
                        DefaultCollectionConfiguration.MULTIPLE_COLLECTION_COLOR = defaultColor;
                    }
                }
                catch (Exception e) {
                    debugOut("Exception while getting multi-collection background URL and color, exc: " + e);
                }
                debugOut("DefaultCollectionConfiguration.MULTIPLE_COLLECTION_URL is: " +
                    DefaultCollectionConfiguration.MULTIPLE_COLLECTION_URL);
                debugOut("DefaultCollectionConfiguration.MULTIPLE_COLLECTION_COLOR is: " +
                    DefaultCollectionConfiguration.MULTIPLE_COLLECTION_COLOR);
            }
            // Closed on every pass, so each retry opens a fresh connection.
            UserConn.closeConnection();
        }
    }

    public boolean canEditMultiviewImages() {
        return CollectionConfiguration.MVI_PRIV;
    }

    protected void setupImageCache() {
        ImageCache.setCacheDirectory("Insight-Cache");
    }

    protected void createGroupWorkspace() {
        theGroupWorkspace = new GroupWorkspace(this);
    }

    /**
     * Does nothing before the image workspace exists.
     */
    protected void removeAllImagesFromImageWorkspace() {
        if(theImageWorkspace != null) {
            theImageWorkspace.removeAllMediaViewers();
            theImageWorkspace.removeAllPresentations();
            theImageWorkspace.removeAllMultiviewImages();
        }
    }

    /**
     * Used when switching collections. It returns null when every server accepts this client
     * version, and otherwise returns a message instead of exiting as verifyVersion does. Names go
     * one per tab-indented line with "and" before the last, so A, B and C give 'A', 'B', and 'C'
     * on separate lines, ending with a period.
     */
    protected String verifyVersionForCollectionSwitch(InsightSmartClient siSC) {
        String errorMessage = null;
        if (siSC.areConnectionsGood()) {
            Vector versionResults = siSC.verifyVersion(
                InsightVersion.MAJOR_VERSION,
                InsightVersion.MINOR_VERSION,
                InsightVersion.MICRO_VERSION);

            if (versionResults.isEmpty() == false) {
                errorMessage = "This client version is not compatible with the following collection server" +
                    pluralize(versionResults.size()) + ":";
                VersionResult vr;
                for (int i = 0; i < versionResults.size(); i++) {
                    vr = (VersionResult)versionResults.elementAt(i);
                    errorMessage = errorMessage + "\n\t";
                    if (i == 0) errorMessage = errorMessage + "'" + vr.tci.getCollectionName() + "'";
                    else if (i == versionResults.size()-1) {
                        errorMessage = errorMessage + "and '" + vr.tci.getCollectionName() +
                                "'";
                    }
                    else errorMessage = errorMessage + "'" + vr.tci.getCollectionName() + "'";
                }
                errorMessage = errorMessage + ".";
            }
        }
        else {
            // getting here means the connections failed
            debugOut("Could not contact servers.");
            // A connection failure gives a message naming the servers that could not be reached,
            // in the same one-per-line layout.
            Vector badConnections = siSC.getFailedConnections();
            errorMessage = "Collection server" + pluralize(badConnections.size()) + ":";
            TrinityCollectionInfo tci;
            for (int i = 0; i < badConnections.size(); i++) {
                tci = (TrinityCollectionInfo)badConnections.elementAt(i);
                errorMessage = errorMessage + "\n\t";
                if (i == 0) errorMessage = errorMessage + "'" + tci.getCollectionName() + "'";
                else if (i == badConnections.size()-1)
                    errorMessage = errorMessage + "and '" + tci.getCollectionName() + "'";
                else errorMessage = errorMessage + "'" + tci.getCollectionName() + "'";
            }
            errorMessage = errorMessage + "could not be contacted.  Try again at a later time.";
        }

        return errorMessage;

    }

    /**
     * Returns false when the group is unknown; otherwise it returns the merged save privilege,
     * which is true only when every selected collection granted it.
     */
    public boolean canSaveToUserGroup(String userGroupName, String userGroupCodeKey) {
        boolean canSave = false;
        int index = getUserGroupShellIndex(userGroupName, userGroupCodeKey);
        if (index > -1 && index < userGroupShells.length) canSave = userGroupShells[index].savePriv;
        return canSave;
    }

    public ImageWorkspace getImageWorkspace() {
        return theImageWorkspace;
    }

    // this returns items in A that are not in B
    public static Vector findDifference(Vector A, Vector B) {
        // Membership uses equals, so A = [x, y, z] and B = [y] give [x, z]. The order of A is
        // kept, and so are duplicates within A.
        Vector aVector = new Vector();

        for (int i = 0; i < A.size(); i++) {
            if (B.contains(A.elementAt(i)) == false) {
                aVector.addElement(A.elementAt(i));
            }
        }
        return aVector;
    }

    /**
     * Ends sessions before closing windows, then clears the image cache, asks the servers to shut
     * down if shutdownServerOnExit is set, and exits with status 0.
     */
    protected void exitProgram() {
        // end any user group sessions
        endAllUserGroupSessions();

        theGroupWorkspace.closeGroupWindows();

        debugOut("Clearing image cache.");
        ImageCache.clearCache();

        if (shutdownServerOnExit) {
            InsightSmartClient siSC = new
                InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);

            siSC.shutdown();
            siSC.closeConnections();
        }

        System.out.println("Insight: Exiting.");
        System.exit(0);
    }

    /**
     * Localized counterpart of createServerContactFailedMessage. Each line is collected as its own
     * small array, with singular or plural keys chosen by count, and concatRBSArrays flattens the
     * pieces in order.
     */
    public static ResourceBundleString[] createServerContactFailedResourceBundleString(
                Vector collectionServersFailedToConnect, Vector collectionServersSuccessfullyConnected) {
        Vector nested = new Vector();
        nested.addElement(new ResourceBundleString[] {
            new KeyString((collectionServersFailedToConnect.size() > 1?
            InsightResourceBundle.UNABLE_TO_CONTACT_COLLECTION_SERVERS:
            InsightResourceBundle.UNABLE_TO_CONTACT_COLLECTION_SERVER)),
            new ValueString(":")});

        TrinityCollectionInfo tci;

        for (int i = 0; i < collectionServersFailedToConnect.size(); i++) {
            tci = (TrinityCollectionInfo)collectionServersFailedToConnect.elementAt(i);
            nested.addElement(new ResourceBundleString[] {
                new ValueString("\n - "), new ValueString(tci.getCollectionName())});
        }
        ResourceBundleString[] finalArray;
        if (collectionServersSuccessfullyConnected != null &&
                collectionServersSuccessfullyConnected.size() > 0) {
            nested.addElement(new ResourceBundleString[] {
                new ValueString("\n"),
                (collectionServersSuccessfullyConnected.size() > 1?
                new KeyString(InsightResourceBundle.AVAILABLE_COLLECTIONS):
                new KeyString(InsightResourceBundle.AVAILABLE_COLLECTION)),
                new ValueString(":")});
            for (int i = 0; i < collectionServersSuccessfullyConnected.size(); i++) {
                tci = (TrinityCollectionInfo)collectionServersSuccessfullyConnected.elementAt(i);
                nested.addElement(new ResourceBundleString[] {
                    new ValueString("\n - "), new ValueString(tci.getCollectionName())});
            }
            finalArray = new ResourceBundleString[] {
                new ValueString("\n"),
                (collectionServersSuccessfullyConnected.size() > 1?
                new KeyString(InsightResourceBundle.OPEN_AVAILABLE_COLLECTIONS):
                new KeyString(InsightResourceBundle.OPEN_AVAILABLE_COLLECTION)),
                new ValueString("?")};
            nested.addElement(finalArray);
        }
        else {
            finalArray = new ResourceBundleString[] {
                new ValueString("\n"), new KeyString(InsightResourceBundle.TRY_AGAIN_LATER)};
            nested.addElement(finalArray);
        }

        // Vector.copyInto fills the outer array with the inner arrays in the order they were
        // added.
        ResourceBundleString[][] concatArray = new ResourceBundleString[nested.size()][];
        nested.copyInto(concatArray);

        if (concatArray == null) debugOut("concatRBSArrays is null in Insight");
        else finalArray = concatRBSArrays(concatArray);

        nested.removeAllElements();

        return finalArray;
    }

    public static String constructFinalString(ResourceBundleString inputString) {
        return constructFinalString(new ResourceBundleString[] { inputString });
    }

    protected void setupGroupFileDirectory() {
        File dir = new File("Group-Files");
        dir.mkdirs();
    }

    /**
     * Uses the application's current bundle, reached through InsightConstants.main, so that field
     * must already be set.
     */
    public static String constructFinalString(ResourceBundleString[] inputArray) {
        return constructFinalString(inputArray, InsightConstants.main.getInsightResourceBundle());
    }

    /**
     * Keys are looked up in the bundle and plain values are appended as they are. A key missing
     * from the bundle falls back to its own text, and null entries are skipped. A null bundle, a
     * null array or any other failure gives null. For example, a key that maps to "Collection"
     * followed by the value ":" yields "Collection:".
     */
    public static String constructFinalString(ResourceBundleString[] inputArray,
            InsightResourceBundle rBundle) {
        String finalString;
        try {
            if (rBundle == null || inputArray == null) finalString = null;
            else {
                finalString = "";

                for (int i = 0; i < inputArray.length; i++) {
                    ResourceBundleString rbs = inputArray[i];
                    if (rbs != null) {
                        try {
                            String nextString = null;
                            if (rbs instanceof KeyString) {
                                nextString = rBundle.get(rbs.getString());
                            }
                            else nextString = rbs.getString();

                            finalString = finalString + nextString;
                        }
                        catch (MissingResourceException e) {
                            finalString = finalString + rbs.getString();
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            debugOut("Exception in constructFinalString(): " + e);
            finalString = null;
        }

        return finalString;
   }

    public boolean serverSupportsJtips() {
        if (serverProperties != null) {
            Boolean jTipsSupported = (Boolean)serverProperties.get("JTIP");
            if (jTipsSupported != null && jTipsSupported.booleanValue()) return true;
        }
        return false;
    }

    public boolean canSaveDbGroups() {
        return CollectionConfiguration.SAVE_DB_GROUPS_PRIV;
    }

    /**
     * Keeps the first of any collections that share session group name, session code key, server
     * address and port, and preserves order. A comparison that throws, for example on a null name,
     * counts as a difference.
     */
    protected Vector removeDuplicateUserGroups(Vector userGroupSessions) {

        Vector filteredUserGroups = new Vector(userGroupSessions.size());
        for (int i = 0; i < userGroupSessions.size(); i++) {
            TrinityCollectionInfo aTCI = (TrinityCollectionInfo)userGroupSessions.elementAt(i);
            boolean match = false;
            for (int j = 0; j < filteredUserGroups.size(); j++) {
                TrinityCollectionInfo anotherTCI = (TrinityCollectionInfo)filteredUserGroups.elementAt(j);
                try {
                    if (aTCI.getSessionGroupName().equals(anotherTCI.getSessionGroupName()) &&
                            aTCI.getSessionCodeKey().equals(anotherTCI.getSessionCodeKey()) &&
                            aTCI.getServerAddress().equals(anotherTCI.getServerAddress()) &&
                            aTCI.getServerPort() == anotherTCI.getServerPort()) {
                        match = true;
                        break;
                    }
                }
                catch(Exception e) {
                    match = false;
                }

            }
            if (!match) filteredUserGroups.addElement(aTCI);
        }
        return filteredUserGroups;
    }

    /**
     * Null or empty codes fall back to the JVM's user.language and user.region, which default to
     * en and US. A null bundle keeps the current one. All open windows are then refreshed: the
     * splash, the group workspace menus and layout, and the image workspace control panel, which
     * is rebuilt so its text comes from the new bundle. An immediate repaint follows.
     */
    public void setResourceBundleLocale(String inputLanguageCode, String inputRegionCode) {
        try {
            InsightResourceBundle b = null;
            String languageCode = inputLanguageCode;
            String regionCode = inputRegionCode;

            if (languageCode == null || languageCode.length() == 0 ||
                    regionCode == null || regionCode.length() == 0) {
                debugOut("languageCode or regionCode is null or invalid, setting to System default.");

                languageCode = System.getProperty("user.language", "en");
                regionCode   = System.getProperty("user.region", "US");
            }
            b = retrieveBundle(languageCode, regionCode);
            if (b != null) {
                Insight.insightResourceBundle = b;
                b = null;
            }
            System.gc();

            if (splash != null) repaintTree(splash.splashWindow);
            if(theGroupWorkspace != null) {
                theGroupWorkspace.deselectMenus();

                if (theGroupWorkspace.getGroupWindowManager() != null)
                    theGroupWorkspace.getGroupWindowManager().updateGroupWindowHeight();

                theGroupWorkspace.positionWindowComponents();
                theGroupWorkspace.dataStandardsList = null;
                repaintTree(theGroupWorkspace.getFrame());
            }
            if (theImageWorkspace != null) {
                theImageWorkspace. createControlPanel();
                theImageWorkspace. getControlPanel().setLoadingMessage();
                repaintTree(theImageWorkspace.getFrame());
            }
            repaintImmediately();
        }
        catch (Exception e) {
            debugOut("Exception in setResourceBundleLocale(): " + e);
        }
    }

    /**
     * Reads Insight.dat from the working directory. Any read failure ends the process with status
     * 0 before anything else has started.
     */
    protected static Properties loadProperties() {
        Properties props = new Properties();
        String filename = "Insight.dat";
        try {
            debugOut("Configuration file: " + "Insight.dat" + ".");
            FileInputStream is = new FileInputStream(filename);
            props.load(is);
            is.close();

        }
        catch (IOException e) {
            debugOut("Cannot read configuration file!");
            debugOut("Terminating due to configuration file problems.");
            System.exit(0);
        }
        return props;
    }

    protected void showNoSessionsAvailableMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(
            parent, message,
            "Collection Server Access Denied", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Asks the user server rather than the smart server. An unreachable server answers false, and
     * the connection is closed either way.
     */
    protected boolean doesImageGroupFileExist(GroupAttributes groupAttribs) {
        boolean groupFileExists = false;

        InsightUserClient uClient = new InsightUserClient(USER_SERVER_ADDRESS);
        if (uClient.isConnectionGood()) {
            groupFileExists = uClient.doesImageGroupFileExist(
                groupAttribs.userGroupName,
                groupAttribs.userGroupCodeKey,
                groupAttribs.groupName);
        }
        else{
            debugOut("At doesImageGroupFileExist(): unable to reach Insight User Server.");
        }
        uClient.closeConnection();
        return groupFileExists;
    }

    /**
     * A missing file, a read failure or a cast failure all produce fresh default settings, so
     * callers never receive null.
     */
    public static InsightSettings getInsightSettings() {
        InsightSettings insightSettings = null;
        try {
            File file = null;
            file = new File(INSIGHT_INFO_FILENAME);
            if (file.exists()) {
                FileInputStream fileIn = new FileInputStream(file);
                ObjectInputStream in = new ObjectInputStream(fileIn);
                insightSettings = (InsightSettings)in.readObject();
                in.close();
            }
        }
        catch (Exception e) {
            debugOut("Exception getting InsightSettings: " + e);
        }

        if (insightSettings == null) insightSettings = new InsightSettings();

        return insightSettings;
    }

    /**
     * Overwrites the file with the whole settings object; failures are only logged.
     */
    public static void saveInsightSettings(InsightSettings insightSettings) {
        try {
            File file = null;
            file = new File(INSIGHT_INFO_FILENAME);
            FileOutputStream fileOut = new FileOutputStream(file);
            ObjectOutputStream out = new ObjectOutputStream(fileOut);
            out.writeObject(insightSettings);
            out.close();
        }
        catch (Exception e) {
            debugOut("Exception saving InsightSettings: " + e);
        }
    }

    /**
     * Null viewers are ignored; the URL text comes from HotSpotUrl.toString.
     */
    public void generateInsightUrl(MediaViewer mediaViewer) {
        if (mediaViewer != null) {
            HotSpotUrl hotSpotUrl = new HotSpotUrl(mediaViewer);
            debugOut("Generated InsightURL from MediaViewer: " + hotSpotUrl);
            transferInsightUrlToClipboard(hotSpotUrl.toString());
       }
    }

    public void generateInsightUrl(Thumbnail thumbnail) {
        if (thumbnail != null) {
            HotSpotUrl hotSpotUrl = new HotSpotUrl(thumbnail);
            debugOut("Generated InsightURL from Thumbnail: " + hotSpotUrl);
            transferInsightUrlToClipboard(hotSpotUrl.toString());
       }
    }

    public boolean canEditLinks() {
        return CollectionConfiguration.LINK_PRIV;
    }

    protected void startSplashScreen() {
        final ImageIcon SPLASH_IMAGE =
            createImage("images/insight-splash.jpg");

        splash = new Splash(
            SPLASH_IMAGE, "images/insight-icon.gif",
            " Luna Insight",
            "v3.00i 05November2001");
    }

    /**
     * Walks the component tree while holding the AWT tree lock, so children cannot be added or
     * removed during the walk. Nested containers are handled by recursion, and each container
     * repaints itself after its children.
     */
    protected void repaintTree( Container parent) {
        synchronized(parent.getTreeLock()) {
            for (int i = 0 ; i < parent.getComponentCount() ; i++ ) {
                Component comp = parent.getComponent(i);

                if (comp instanceof Container) repaintTree( (Container)comp );
                else if (comp != null) comp.repaint();
            }
            if (parent != null) parent.repaint();
        }
    }

    protected void setCollectionConfiguration(Vector collections) {
        CollectionConfiguration.configureCollection(collections);
    }

    // exits the program if the client is out of date or the servers cannot be contacted
    protected void verifyVersion(InsightSmartClient siSC) {

        // An empty result list means every server accepts this client. Otherwise only the first
        // result decides: a zip update shows the update URL, and anything else downloads the new
        // JAR. In both cases sessions end first, and the settings file is deleted before the
        // process exits.
        if (siSC.areConnectionsGood()) {
            Vector versionResults = siSC.verifyVersion(
                InsightVersion.MAJOR_VERSION,
                InsightVersion.MINOR_VERSION,
                InsightVersion.MICRO_VERSION);

            if (versionResults.isEmpty() == false) {
                endAllUserGroupSessions();
                VersionResult vr = (VersionResult)versionResults.firstElement();
                if (vr.isZipUpdate) {
                    // put up a message indicating what URL to point to
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        LocaleAwareJDialog.showConfirmDialog(
                            new ResourceBundleString[] {
                                new ValueString(vr.message + "\n" + vr.suitableUpdateURL)},
                            new ResourceBundleString[] {
                                new KeyString(InsightResourceBundle.CLIENT_OUT_OF_DATE_TITLE_BAR)},
                            LocaleAwareJDialog.OK_OPTION, 2);
                    }
                    else {
                        JOptionPane.showMessageDialog(splash.splashWindow, vr.message + "\n" +
                            vr.suitableUpdateURL, "Client Out of Date", JOptionPane.WARNING_MESSAGE);
                    }
                }
                else {
                    // put up a progress bar and update the JAR file here
                    // when finished instruct user to restart
                    debugOut("Auto update JAR file.");
                    // Blocks on this thread until the download and its result dialog finish, then
                    // falls through to exit.
                    updateJAR(vr.suitableUpdateURL, vr.message);
                }
                // delete the Insight.inf settings file
                try {
                    File file = new File(INSIGHT_INFO_FILENAME);
                    if (file.exists()) file.delete();
                }
                catch (Exception e) {
                    debugOut("In Insight.verifyVersion(), error deleting Insight info file: " + e);
                }
                splash. close();
                System.exit(0);
            }

        }
        else {
            // Unreachable servers also end all sessions and the process, with status 0.
            endAllUserGroupSessions();

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.COLLECTION_SERVERS_NOT_CONTACTED),
                    new ValueString("\n"),
                    new KeyString(InsightResourceBundle.TRY_AGAIN_LATER)},
                    new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.SERVERS_NOT_RESPONDING_TITLE_BAR)},
                    LocaleAwareJDialog.OK_OPTION,
                    0);
            }
            else {
                JOptionPane.showMessageDialog(splash.splashWindow,
                    "The collection servers could not be" + "\n" +
                    "contacted.  Try again at a later time.", "Servers Not Responding",
                    JOptionPane.WARNING_MESSAGE
                    );
            }
            splash. close();
            System.exit(0);
        }
    }

    /**
     * serverProperties is assigned first because the serverSupports checks below read it. If the
     * server advertises LexiconTree but returns no thesaurus, the flag is removed, so later checks
     * report no support. Any failure, including a missing or empty field list, is raised as
     * InvalidTransmissionException so the caller can ask for another collection.
     */
    protected void downloadServerInformation(InsightSmartClient insightSmartClient)
            throws InvalidTransmissionException {
        try {
            serverProperties = insightSmartClient.getServerProps();

            if (serverProperties == null) throw new InvalidTransmissionException();

            debugOut("Server using: " + serverProperties.get("Implementation") +
                ", version " + serverProperties.get("Version"));

            String[] thesaurusList = null;
            if (serverSupportsUcbLexiconTrees()) {
                // get the thesaurus list
                thesaurusList  = insightSmartClient.getThesaurusList();
                if (thesaurusList == null || thesaurusList.length < 1) {
                    serverProperties.remove("LexiconTree");
                }
             }

            if (serverSupportsFuzzyDates()) {
                // get the fuzzy date help text from the server properties, if present
                String fuzzyHelp = (String)serverProperties.get("FuzzyDateHelpText");
                // The help text is set only when fuzzy dates are supported; a missing text is
                // replaced by a fixed apology.
                if (fuzzyHelp != null) CollectionConfiguration.FUZZY_DATE_HELP_TEXT = fuzzyHelp;
                else CollectionConfiguration.FUZZY_DATE_HELP_TEXT = "Sorry, no help available.";
            }

            // obtain the collection standard(s) and thumbnail information fields
            fieldListResults = insightSmartClient.getFieldList();
            // The first field-list result must carry at least one field mapping, because
            // downloadCollectionInfo relies on that entry.
            if (fieldListResults == null || fieldListResults.size() == 0 ||
                    ((FieldListResult)fieldListResults.firstElement()).fieldMappings.size() == 0) {
                throw new InvalidTransmissionException();
            }

            theGroupWorkspace.setServerInformation(thesaurusList, fieldListResults);
        }
        catch (Exception e) {
            throw new InvalidTransmissionException();
        }
    }

    public boolean canExportAsHtml() {
        return CollectionConfiguration.HTML_EXPORT_PRIV;
    }

    /**
     * Maps the version prefix to a number: 1.3.1 gives 130 and 1.4.2 gives 140, while any prefix
     * not listed falls back to 116. A missing or empty property leaves the previous value.
     */
    public static void detectJavaVersion() {
        debugOut("Java version: " + System.getProperty("java.version") + ", " +
            System.getProperty("java.vendor"));

        String str = System.getProperty("java.version");
        if (str != null && str.length() > 0) {
            if (str.startsWith("1.1.6")) InsightConstants.JVM_VERSION = 116;
            else if (str.startsWith("1.1.8")) InsightConstants.JVM_VERSION = 118;
            else if (str.startsWith("1.2")) InsightConstants.JVM_VERSION = 120;
            else if (str.startsWith("1.3")) InsightConstants.JVM_VERSION = 130;
            else if (str.startsWith("1.4")) InsightConstants.JVM_VERSION = 140;
            else InsightConstants.JVM_VERSION = 116;
        }

        Insight.debugOut("Setting JVM_VERSION to: " + InsightConstants.JVM_VERSION, 3);
    }

    // Useful for output messages
    public static String pluralize(int number) {
        // Only exactly 1 is singular, so both 0 and 2 give "s".
        if (number == 1) return "";
        else return "s";
    }

    /**
     * Returns an open smart client for a reachable selection, and the caller must close it. The
     * configured default collection is tried once per run by exact name. If it is missing or
     * unreachable, the selection dialog repeats until every chosen server answers.
     */
    protected InsightSmartClient queryCollectionChoiceFromSplash() {
        InsightSmartClient siSC = null;
        boolean keepTrying = true;

        if (defaultCollectionAttempted == false &&
                CollectionConfiguration.DEFAULT_COLLECTION_TO_OPEN != null) {
            if (InsightConstants.USE_RESOURCE_BUNDLE)
                splash.updateTitle(new KeyString(InsightResourceBundle.FINDING_DEFAULT_COLLECTION));
            else splash.updateTitle("Finding default collection");

            debugOut("Finding default collection", 3);
            TrinityCollectionInfo tci = findCollection(
                CollectionConfiguration.USER_COLLECTIONS,
                    CollectionConfiguration.DEFAULT_COLLECTION_TO_OPEN);

            if (tci != null) {
                CollectionConfiguration.SELECTED_COLLECTIONS =
                    new Vector();
                CollectionConfiguration.SELECTED_COLLECTIONS.
                    addElement(tci);
                keepTrying = false;
            }

            if (keepTrying == false) {
                //test the collections for server good (active)
                siSC = new InsightSmartClient(
                    CollectionConfiguration.SELECTED_COLLECTIONS);

                if (siSC.areConnectionsGood() == false) {
                    keepTrying = true;
                    // Closed here because the dialog loop below opens a new client.
                    siSC.closeConnections();
                }
            }
            defaultCollectionAttempted = true;
        }

        if(keepTrying) {
            if (InsightConstants.USE_RESOURCE_BUNDLE)
                splash.updateTitle(new KeyString(InsightResourceBundle.SELECT_COLLECTION));
            else splash.updateTitle("Select collection");

            boolean collectionSelected = false;

            while(collectionSelected == false) {
                // SELECTED_COLLECTIONS will contain what the user selects
                CollectionConfiguration.SELECTED_COLLECTIONS =
                    getDesiredCollections();

                // A null selection from the dialog skips the test and shows the dialog again.
                if (CollectionConfiguration.SELECTED_COLLECTIONS != null)  {
                    boolean testForValidCollection = true;

                    while (testForValidCollection) {
                        //test the collections for server good (active)
                        siSC = new InsightSmartClient(
                            CollectionConfiguration.SELECTED_COLLECTIONS);
                        if (siSC.areConnectionsGood() == false) {
                            if (InsightConstants.USE_RESOURCE_BUNDLE)
                                splash.updateTitle(new KeyString(InsightResourceBundle.COLLECTION_SERVERS_NOT_FOUND));
                            else splash.updateTitle("Collection servers not found.");

                            Vector failedCollectionServers = siSC.getFailedConnections();
                            Vector successfullyConnectedCollectionServers =
                                siSC.getSuccessfulConnections();

                            // When some servers answer, the user may keep only those. Yes drops
                            // the failed collections, syncs the splash list and tests again; no
                            // returns to the dialog. When none answer, a notice is shown and the
                            // dialog comes back.
                            if (successfullyConnectedCollectionServers.size() > 0) {
                                int errorReturn;
                                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                                    ResourceBundleString[] message =
                                        createServerContactFailedResourceBundleString(
                                            failedCollectionServers, successfullyConnectedCollectionServers);

                                    errorReturn = LocaleAwareJDialog.showConfirmDialog(message,
                                        new ResourceBundleString[] {
                                            new KeyString(InsightResourceBundle.SERVERS_NOT_RESPONDING_TITLE_BAR)},
                                        LocaleAwareJDialog.YES_NO_OPTION,
                                        2);
                                }
                                else {
                                    String message = createServerContactFailedMessage(
                                        failedCollectionServers, successfullyConnectedCollectionServers);

                                    errorReturn = JOptionPane.showConfirmDialog(
                                        splash.splashWindow,
                                        message,
                                        "Servers Not Responding",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.WARNING_MESSAGE
                                        );
                                }
                                if(errorReturn != JOptionPane.YES_OPTION && errorReturn != JOptionPane.YES_OPTION) {
                                    testForValidCollection = false;
                                }
                                else {
                                    // remove the collections that are not good from the SELECTED_COLLECTIONS vector
                                    // will allow collection selection dialog to be retained
                                    Vector aVector = CollectionConfiguration.SELECTED_COLLECTIONS;
                                    CollectionConfiguration.SELECTED_COLLECTIONS = new Vector();
                                    for (int i = 0; i < aVector.size(); i++) {
                                        TrinityCollectionInfo tci = (TrinityCollectionInfo)aVector.elementAt(i);
                                        if (!failedCollectionServers.contains(tci))
                                            CollectionConfiguration.SELECTED_COLLECTIONS.addElement(tci);
                                    }
                                    // sync splash's selection with the remaining collections
                                    splash.syncSelections(CollectionConfiguration.SELECTED_COLLECTIONS);
                                }
                            }
                            else {
                                // no available servers
                                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                                    LocaleAwareJDialog.showConfirmDialog(createServerContactFailedResourceBundleString(
                                        failedCollectionServers, successfullyConnectedCollectionServers),
                                        new ResourceBundleString[] {
                                            new KeyString(InsightResourceBundle.SERVERS_NOT_RESPONDING_TITLE_BAR)},
                                        LocaleAwareJDialog.OK_OPTION,
                                        2);
                                }
                                else {
                                    String message = createServerContactFailedMessage(
                                        failedCollectionServers, successfullyConnectedCollectionServers);
                                    JOptionPane.showConfirmDialog(
                                        splash.splashWindow, message,
                                        "Servers Not Responding", JOptionPane.DEFAULT_OPTION,
                                        JOptionPane.WARNING_MESSAGE
                                        );
                                }
                                testForValidCollection = false;
                            }
                        }
                        else {
                            collectionSelected = true;
                            testForValidCollection = false;
                        }
                    }
                }
            }
        }
        return siSC;
    }

    /**
     * Setting the field to null lets later code, such as setResourceBundleLocale and
     * retrieveBundle, check whether the splash is gone.
     */
    protected void endSplashScreen() {
        splash.close();
        splash = null;
   }

    public boolean serverSupportsObjectEditing() {
        if (serverProperties != null) {
            Boolean objectEditingSupported = (Boolean)serverProperties.get("ObjectsEditable");
            if (objectEditingSupported != null && objectEditingSupported.booleanValue()) return true;
        }
        return false;
    }

    /**
     * Shows a small progress dialog and downloads the file to new-insight.jar in the working
     * directory. It then reports success with restart instructions, which differ on a Macintosh,
     * or reports the URL that failed.
     */
    protected void updateJAR(String fileURL, String fileVersion) {
        final int DIALOG_WIDTH = 327;
        final int DIALOG_HEIGHT = 118;
        boolean success = true;
        JDialog progressDialog = new JDialog();
        progressDialog.setSize(DIALOG_WIDTH, DIALOG_HEIGHT);

        progressDialog.setLocationRelativeTo(splash.splashWindow);
        progressDialog.setTitle("Auto Update");
        progressDialog.setResizable(false);
        progressDialog.getContentPane().setLayout(null);
        progressDialog.getContentPane().setBackground(CollectionConfiguration.CONTROL_BACKGROUND);

        String messageText = "";
        if (fileVersion != null)
            messageText = "Updating Insight Client to version " + fileVersion + ".";
        else messageText = "Updating Insight Client to latest version.";
        int messageLength =
            MultilineLabel.computeStringWidth(
                CollectionConfiguration.ALT_TITLE_FONT,
                messageText);

        CollectionImageProgressPanel progressPanel = new CollectionImageProgressPanel(null,
            messageLength);
        progressPanel.setParentContainer(progressPanel);
        progressPanel.setUseRepaint(true);
        progressPanel.setMessagePrefix("");
        progressPanel.setMessageSuffix("");
        progressPanel.setLoadMessage(messageText);
        progressPanel.setMessageFont(CollectionConfiguration.ALT_TITLE_FONT);
        progressPanel.setMessageColor(CollectionConfiguration.TEXT_COLOR);
        progressPanel.setOpaque(true);
        progressPanel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
        progressDialog.getContentPane().add(progressPanel);

        // Centers the label horizontally: a 200-pixel message in the 327-pixel dialog starts at
        // 63, and a message wider than the dialog starts at 0.
        int xPos = (DIALOG_WIDTH -messageLength)/2;
        if (xPos < 0) xPos = 0;
        progressPanel.setBounds(xPos, 30, messageLength, 17);

        progressPanel.doLayout();
        // The extra show, layout and direct update calls paint the dialog before the download
        // below blocks this thread.
        progressDialog.setVisible(true);
        progressDialog.show();
        progressDialog.doLayout();
        progressDialog.repaint();
        progressDialog.toFront();
        progressDialog.update(progressDialog.getGraphics());
        try {
            // Any exception from the download only marks failure; the dialog is disposed either
            // way before the result is reported.
            this.downloadFile(fileURL, "new-insight.jar",
                progressPanel);
        }
        catch (Exception e) {
            success = false;
        }

        progressDialog.dispose();
        progressDialog = null;

        if (success == true) {
            if (InsightConstants.EXECUTING_ON_MACINTOSH) {
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    LocaleAwareJDialog.showConfirmDialog(
                        new ResourceBundleString[] {
                            new KeyString(InsightResourceBundle.FILE_UPDATE_COMPLETE),
                            new ValueString("\n"),
                            new KeyString(InsightResourceBundle.RUN_JAR_UPDATE)},
                        new ResourceBundleString[] {
                            new KeyString(InsightResourceBundle.AUTO_UPDATE_COMPLETE_TITLE_BAR)},
                        LocaleAwareJDialog.OK_OPTION,
                        1);
                }
                else {
                    JOptionPane.showMessageDialog(splash.splashWindow,
                        "File update complete." + "\n" + "Please run the JAR update program before restarting Insight.",
                        "Auto Update Complete",
                        JOptionPane.WARNING_MESSAGE);
                }
            }
            else {
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    LocaleAwareJDialog.showConfirmDialog(
                        new ResourceBundleString[] {
                            new KeyString(InsightResourceBundle.FILE_UPDATE_COMPLETE),
                            new KeyString(InsightResourceBundle.PLEASE_RESTART_INSIGHT)},
                        new ResourceBundleString[] {
                            new KeyString(InsightResourceBundle.AUTO_UPDATE_COMPLETE_TITLE_BAR)},
                        LocaleAwareJDialog.OK_OPTION,
                        1);
                }
                else {
                    JOptionPane.showMessageDialog(splash.splashWindow,
                        "File update complete." +
                            " Please restart Insight.", "Auto Update Complete",
                        JOptionPane.WARNING_MESSAGE);
                }
            }
        }
        else {
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.UNABLE_TO_DOWNLOAD_FILE),
                    new ValueString("\n" + "\'" + fileURL + "\'.")},
                    new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.AUTO_UPDATE_FAILED_TITLE_BAR)},
                    LocaleAwareJDialog.OK_OPTION,
                    0);
            }
            else {
                JOptionPane.showMessageDialog(splash.splashWindow,
                    "Unable to download file '" + fileURL + "'.", "Auto Update Failed",
                    JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Blocks until the splash selection dialog returns; the result may be null.
     */
    protected Vector getDesiredCollections() {

        // open the collection choice popup for the user
        splash.showCollectionSelectionDialog();

        // wait for the user to make some choices
        splash.waitForSelection();

        debugOut("Collection selection made.", 3);
        return splash.getCollections();
    }

    /**
     * Creates the image workspace once and returns whether this call created it.
     */
    protected boolean createImageWorkspace() {
        if (theImageWorkspace == null) {
            theImageWorkspace = new ImageWorkspace(this);
            return true;
        }
        else return false;
    }

    /**
     * Updates the in-memory flag and the settings file together, so the choice lasts across
     * restarts.
     */
    protected static void setMacMemoryNotice(boolean enabled) {
        InsightSettings iSet = getInsightSettings();
        iSet.setMacMemoryNotice(enabled);
        InsightConstants.MAC_MEMORY_NOTICE_ENABLED = enabled;
        saveInsightSettings(iSet);
    }

    public boolean canDeleteFromUserGroup(String userGroupName, String userGroupCodeKey) {
        boolean canDelete = false;
        int index = getUserGroupShellIndex(userGroupName, userGroupCodeKey);
        if (index > -1 && index < userGroupShells.length)
            canDelete = userGroupShells[index].deletePriv;
        return canDelete;
    }

    /**
     * The command comes from a CommandTimer's stored command, or else from the event's action
     * command. workspace-load-images starts SIMULTANEOUS_IW_LOADS image loads per event; other
     * commands are only logged.
     */
    public void actionPerformed(ActionEvent evt) {
        String command = null;

        if(evt.getSource() instanceof CommandTimer)
            command = ((CommandTimer)evt.getSource()).getCommand();
        else command = evt.getActionCommand();

        debugOut("Received command: " + command);

        if(command.equals("workspace-load-images")) {
            for (int i = 0; i < CollectionConfiguration.SIMULTANEOUS_IW_LOADS; i++) {
                getImageWorkspace().loadNextImage();
            }
            return;
        }
    }

    /**
     * Applies to whichever workspace frames exist.
     */
    public void showWaitCursor(boolean showWaitCursor) {
        if (showWaitCursor == true) {
            if (theGroupWorkspace != null) {
                theGroupWorkspace.getFrame().
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
            if (theImageWorkspace != null) {
                theImageWorkspace.getFrame().
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        }
        else {
            if (theGroupWorkspace != null) {
                theGroupWorkspace.getFrame().
                    setCursor(Cursor.getDefaultCursor());
            }
            if (theImageWorkspace != null) {
                theImageWorkspace.getFrame().
                    setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    public JFrame getActiveFrame() {
        if (theGroupWorkspace.getFrame().isVisible()) {
            return theGroupWorkspace.getFrame();
        }
        else if (theImageWorkspace.getFrame().isVisible()) {
            return theImageWorkspace.getFrame();
        }
        else return null;
    }

    /**
     * Localized version of createGroupSessionUnavailableMessage, which grows the array one piece
     * at a time with concatRBSArrays.
     */
    public static ResourceBundleString[] createGroupSessionUnavailableRbsMessage(Vector exceptionsSendingCollections) {
        ResourceBundleString[] message = new ResourceBundleString[] {
            new KeyString((exceptionsSendingCollections.size() > 1?
                InsightResourceBundle.COLLECTIONS:InsightResourceBundle.COLLECTION)),
                new ValueString(":")};
        TrinityCollectionInfo tci;
        for (int i = 0; i < exceptionsSendingCollections.size(); i++) {
            tci = (TrinityCollectionInfo)exceptionsSendingCollections.elementAt(i);
            message = concatRBSArrays(new ResourceBundleString[][] {
                message, new ResourceBundleString[] {
                    new ValueString("\n - "), new ValueString("" + tci.getCollectionName())}});
        }
        message = concatRBSArrays(new ResourceBundleString[][] {
            message, new ResourceBundleString[] {new ValueString("\n")}});

        if (exceptionsSendingCollections.size() > 1) {
            message = concatRBSArrays(new ResourceBundleString[][] {
                message, new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.HAVE_NO_AVAILABLE_USER_CONNECTIONS)}});
        }
        else {
            message = concatRBSArrays(new ResourceBundleString[][] {
                message, new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.HAS_NO_AVAILABLE_USER_CONNECTIONS)}});
        }

        return message;
    }

    /**
     * True only for a server flagged UCB_DB that also reports LexiconTree.
     */
    public boolean serverSupportsUcbLexiconTrees() {
        if (isUcbServer() && serverProperties != null) {
            Boolean lexiconedTrees = (Boolean)serverProperties.get("LexiconTree");
            if (lexiconedTrees != null && lexiconedTrees.booleanValue()) return true;
        }
        return false;
    }

    /**
     * Downloads into a randomly named temporary file and then replaces fileName with it, so a
     * partial download never overwrites the target. Progress goes to the listener as a byte count
     * out of the content length.
     */
    protected void downloadFile(String fileURL, String fileName,
            ProgressListener progressListener)
    throws Exception {
        String tempName = ImageCache.generateRandomFilename("tempfile234");
        File tempFile = new File(tempName);
        File downloadedFile = new File(fileName);
        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);

        URL u = new URL(fileURL);
        URLConnection urlConnection = u.openConnection();
        int contentLength = urlConnection.getContentLength();

        // make sure do not miss the content length
        {
            // try 50 times for a total of five seconds
            int tries = 0;

            while (contentLength == -1 && tries < 50) {
                try {
                    Thread.sleep(100);   // milliseconds
                }
                catch (InterruptedException e) { }
                contentLength = urlConnection.getContentLength();
                tries++;
            }
        }

        // Bytes are copied only when the length became known within the polling above.
        if (contentLength >= 0) {
            int totalBytesWritten = 0;
            int bytesToWrite, position, written;
            byte[] buffer = new byte[2048];

            if (progressListener != null) {
                progressListener.setProgress(totalBytesWritten);
                progressListener.setProgressEnd(contentLength);
            }

            InputStream inputStream = urlConnection.getInputStream();

            // Copies in chunks of at most 2048 bytes, so 5000 bytes arrive as 2048, 2048 and 904.
            // The inner loop keeps filling the buffer because read may return fewer bytes than
            // asked for, and an early end of stream throws.
            while (totalBytesWritten < contentLength) {
                bytesToWrite = 2048;

                if (bytesToWrite > contentLength - totalBytesWritten) {
                    bytesToWrite = contentLength - totalBytesWritten;
                }

                position = 0;

                while (position < bytesToWrite) {
                    written = inputStream.read(buffer, position,
                        (bytesToWrite - position));
                    if (written < 0) {
                        throw new IOException("Unexpected end of stream while downloading " + fileURL);
                    }
                    position += written;
                    totalBytesWritten += written;
                    if (progressListener != null) {
                        progressListener.setProgress(totalBytesWritten);
                    }
                }
                fileOutputStream.write(buffer, 0, bytesToWrite);
            }

            // Resets the listener to zero once the copy is finished.
            if (progressListener != null) {
                progressListener.setProgressEnd(0);
                progressListener.setProgress(0);
            }

            inputStream.close();
        }
        fileOutputStream.close();
        // The old file is deleted first because renameTo can fail while the target exists. A
        // failed rename removes the temporary file and throws.
        downloadedFile.delete();
        if (!tempFile.renameTo(downloadedFile)) {
            tempFile.delete();
            throw new IOException("Unable to rename " + tempName + " to " + fileName);
        }
        tempFile = new File(tempName);
        tempFile.delete();
    }

    /**
     * Uses the current bundle's codes only when both are non-empty; otherwise it uses the JVM
     * default locale.
     */
    public Locale getInsightLocale() {
        if (insightResourceBundle != null && insightResourceBundle.languageCode != null &&
                insightResourceBundle.languageCode.length() > 0 && insightResourceBundle.countryCode != null &&
                insightResourceBundle.countryCode.length() > 0) {
            return new Locale(insightResourceBundle.languageCode,
                insightResourceBundle.countryCode);
        }
        else {
            // use the system default locale
            return Locale.getDefault();
        }
    }

    public InsightResourceBundle getInsightResourceBundle(Locale l) {
        return retrieveBundle(l);
    }

    /**
     * Loads a bundle for the JVM's language and region the first time text is needed.
     */
    public InsightResourceBundle getInsightResourceBundle() {
        if (insightResourceBundle == null) {
            setResourceBundleLocale(System.getProperty("user.language", "en"),
                System.getProperty("user.region", "US"));
        }
        return insightResourceBundle;
    }

    protected InsightResourceBundle retrieveBundle(Locale l) {
        return retrieveBundle(l.getLanguage(), l.getCountry());
    }

    /**
     * With resource bundles disabled, a new default bundle is returned without touching the cache
     * or the server. Otherwise the cache is checked first, then the bundle on disk, whose version
     * is sent to the user server so it can reply with a newer one; a reply is saved to disk and
     * used, and the disk copy is used if there is no reply. A bundle that cannot be displayed
     * falls back to the current bundle, or to an empty one.
     */
    protected InsightResourceBundle retrieveBundle(String inputLanguageCode, String inputRegionCode) {
        if (InsightConstants.USE_RESOURCE_BUNDLE == false) {
            try {
                return new InsightResourceBundle();
            }
            catch (Exception e) {
                debugOut("Exception while creating default InsightResourceBundle: " + e);
            }
        }
        String languageCode = inputLanguageCode;
        String countryCode = inputRegionCode;

        InsightResourceBundle retBundle = null;
        long start = System.currentTimeMillis();
        InsightResourceBundle remoteBundle = null;

         // try to retrieve the InsightResourceBundle from the cache first;
         // otherwise load it from disk and ask the user server for a newer version
        try {
            String localeFileName = (languageCode + countryCode).toLowerCase();
            retBundle = (InsightResourceBundle)cachedResourceBundles.get(localeFileName);
            localeFileName = null;
        }
        catch (Exception e) {
            retBundle = null;
        }

        if (retBundle == null) {
            InsightResourceBundle localBundle = InsightResourceBundleManager.load(languageCode, countryCode);
            // -1 tells the server there is no local version.
            int currentResourceBundleVersion = -1;
            if (localBundle != null) {
                debugOut("Found an InsightResourceBundle on disk.");
                currentResourceBundleVersion = localBundle.version;
            }
            else debugOut("Could not find a matching InsightResourceBundle on disk.");

            // get the latest version of the InsightResourceBundle
            InsightUserClient insightUserClient =
                new InsightUserClient(USER_SERVER_ADDRESS);

            if (insightUserClient.isConnectionGood()) {
                remoteBundle = insightUserClient.getInsightResourceBundle(languageCode, countryCode,
                    currentResourceBundleVersion);

                // save the received bundle to disk
                if (remoteBundle != null) {
                    InsightResourceBundleManager.save(remoteBundle);
                    retBundle = remoteBundle;
                    remoteBundle = null;
                    debugOut("Received new InsightResourceBundle for locale: " +
                        retBundle.get(InsightResourceBundle.LANGUAGE_CODE) +
                        retBundle.get(InsightResourceBundle.COUNTRY_CODE));

                    // check to see if the returned resource bundle is what the user selected
                    // or whether it is the default
                    if (languageCode.equals(retBundle.get(InsightResourceBundle.LANGUAGE_CODE)) == false) {
                        debugOut("The matching Resource Bundle is not available");

                        // The warning names the requested language in that language itself,
                        // through Locale.getDisplayLanguage.
                        Locale theLocale = new Locale(languageCode, countryCode);
                        String selectedLanguage = theLocale.getDisplayLanguage(theLocale);

                        String message = "The resource bundle for " + selectedLanguage + " is not available.";
                        String title = "Resource Bundle Not Available";

                        JOptionPane.showMessageDialog(splash != null ? splash.splashWindow : null,
                            message,
                            title,
                            JOptionPane.WARNING_MESSAGE);
                    }
                }
                else {
                    // maybe there was a good bundle locally, if so, use it
                    retBundle = localBundle;
                }
            }
            else {
                // maybe there was a good bundle locally, if so, use it
                retBundle = localBundle;
                debugOut("Failed to retrieve an InsightResourceBundle.");
            }
            insightUserClient.closeConnection();

            debugOut("Time taken to retrieve InsightResourceBundle: " +
                (System.currentTimeMillis() - start), 3);

            // With no bundle from cache, disk or server, an empty default bundle is created here,
            // and USE_RESOURCE_BUNDLE is switched off for the whole application, so later text
            // uses the fixed English paths.
            if (retBundle == null  || cachedResourceBundles.contains(retBundle) == true) {
                try {
                    // create an empty one
                    retBundle = new InsightResourceBundle();
                    InsightConstants.USE_RESOURCE_BUNDLE = false;
                }
                catch (Exception e) {
                }
            }
            else {
                // place the retBundle into the cached bundles
                //make sure that we can display the bundle before adding to cache
                if (LocaleDisplayabilityVerifier.isLocaleDisplayable(retBundle)) {
                    cachedResourceBundles.put((retBundle.languageCode + retBundle.countryCode).toLowerCase(), retBundle);
                }
                else {
                    // not adding it to the cache
                    if (insightResourceBundle != null) retBundle = insightResourceBundle;
                    else {
                        try {
                            // create an empty one
                            retBundle = new InsightResourceBundle();
                            InsightConstants.USE_RESOURCE_BUNDLE = false;
                        }
                        catch (Exception e) {
                        }
                    }
                }
            }
        }

        return retBundle;
    }

    /**
     * Exact, case-sensitive name match. The first match wins, and null means none.
     */
    protected TrinityCollectionInfo findCollection(Vector collections,
            String collectionName) {

        TrinityCollectionInfo aTCI;
        for (Enumeration e = collections.elements(); e.hasMoreElements(); ) {
            aTCI = (TrinityCollectionInfo) e.nextElement();
            if (collectionName.equals(aTCI.getCollectionName())) return aTCI;
        }
        return null;
    }

    /**
     * Returns the instance stored in the list that equals the given one, which may be a different
     * object holding more data.
     */
    protected TrinityCollectionInfo findCollection(Vector collections,
            TrinityCollectionInfo aTCI) {
        int index = collections.indexOf(aTCI);
        if (index > -1) return (TrinityCollectionInfo)collections.elementAt(index);
        else return null;
    }

    /**
     * Puts the fresh entry in the slot of the equal stale one and carries over the stale entry's
     * session results, its user group shells and, when defined, its descriptions. Nothing changes
     * if no equal entry exists.
     */
    protected void replaceCollection(Vector collections, TrinityCollectionInfo freshTCI) {
        int index = collections.indexOf(freshTCI);
        if (index > -1) {
            TrinityCollectionInfo staleTCI = (TrinityCollectionInfo)collections.elementAt(index);
            freshTCI.sessionResults = staleTCI.sessionResults;
            freshTCI.userGroupShells = staleTCI.userGroupShells;
            if (staleTCI.isDescriptionDataDefined()) {
                freshTCI.setShortDescription(staleTCI.getShortDescription());
                freshTCI.setLongDescriptionURL(staleTCI.getLongDescriptionURL());
                freshTCI.setDescriptionDataDefined();
            }
            collections.setElementAt(freshTCI, index);
        }
    }

    /**
     * Runs the whole startup. It loads icons, sets up link storage and the look-and-feel, shows
     * the splash, builds the group workspace and authenticates the user. It then loops through
     * collection choice, session start, version check and configuration downloads until one
     * selection succeeds, and finally loads background images and shows the main frame.
     * InsightConstants.main is set first because later steps reach the instance through it.
     */
    public Insight() {

        InsightConstants.main = this;

        NO_IMAGE = createImage("images/noimage.gif");

        AUDIO_THUMB_IMAGE = createImage("images/audio-thumbnail.gif");
        AUDIO_MINI_THUMB_IMAGE = createImage("images/audio-mini-thumbnail.gif");
        AUDIO_LARGE_THUMB_IMAGE = createImage("images/audio-large-thumbnail.gif");

        VIDEO_THUMB_IMAGE = createImage("images/video-thumbnail.gif");
        VIDEO_MINI_THUMB_IMAGE = createImage("images/video-mini-thumbnail.gif");
        VIDEO_LARGE_THUMB_IMAGE = createImage("images/video-large-thumbnail.gif");

        QTVR_THUMB_IMAGE = createImage("images/qtvr-thumbnail.gif");
        QTVR_MINI_THUMB_IMAGE = createImage("images/qtvr-mini-thumbnail.gif");
        QTVR_LARGE_THUMB_IMAGE = createImage("images/qtvr-large-thumbnail.gif");

        PRESENTATION_THUMB_IMAGE = createImage("images/presentation-thumbnail.gif");

        linkFileManager = new LinkFileManager("Link-Files");
        //set up the look and feel
        enableLunaLookAndFeel();

        // instantiate splash and splash screen objects, show splash screen
        startSplashScreen();

        // add things to splash window as required by Insight Class
        {
            if(InsightConstants.USE_RESOURCE_BUNDLE)
                splash.updateTitle(new KeyString(InsightResourceBundle.CREATING_MAIN_WINDOW));
            else splash.updateTitle("Creating main window");

            createGroupWorkspace();

            //after we create the group workspace, calibrate it for machine type
            calibrateForMachineType();

            if(InsightConstants.USE_RESOURCE_BUNDLE)
                splash.updateTitle(new KeyString(InsightResourceBundle.LOADING_IMAGES));
            else splash.updateTitle("Loading images");

            theGroupWorkspace.loadUserInterfaceImages();

            setupGroupFileDirectory();

            if(InsightConstants.USE_RESOURCE_BUNDLE)
                splash.updateTitle(new KeyString(InsightResourceBundle.CREATING_COMPONENTS));
            else splash.updateTitle("Creating components");

            theGroupWorkspace.createMainComponents();

            if(InsightConstants.USE_RESOURCE_BUNDLE)
                splash.updateTitle(new KeyString(InsightResourceBundle.CONFIGURING_MAIN_WINDOW));
            else splash.updateTitle("Configuring main window");

            theGroupWorkspace.createGroupWorkspaceBackground();

            if(InsightConstants.USE_RESOURCE_BUNDLE)
                splash.updateTitle(new KeyString(InsightResourceBundle.AUTHENTICATING_USER));
            else splash.updateTitle("Authenticating user");

            authenticateUser();

            boolean finishInitialization = false;

            // Each pass asks for collections again. A session failure shows the unavailable
            // collections and retries; a bad transmission ends all sessions, reports the selection
            // as invalid and retries. Only a full pass sets finishInitialization.
            while(finishInitialization == false) {
                InsightSmartClient siSC = queryCollectionChoiceFromSplash();
                if(InsightConstants.USE_RESOURCE_BUNDLE)
                    splash.updateTitle(new KeyString(InsightResourceBundle.SAVING_COLLECTION_INDICES));
                else splash.updateTitle("Saving collection indices");
                // save the selected collection indices
                CollectionConfiguration.CURRENT_SELECTED_INDICES = splash.getSelectedCollectionIndices();
                try {
                    if(InsightConstants.USE_RESOURCE_BUNDLE)
                        splash.updateTitle(new KeyString(InsightResourceBundle.STARTING_USER_GROUP_SESSIONS));
                    else splash.updateTitle("Starting user group sessions.");

                    long timeStart = System.currentTimeMillis();
                    startUserGroupSessions();
                    debugOut("Time spent in startUserGroupSessions(): " + (System.currentTimeMillis() - timeStart), 3);

                    if(InsightConstants.USE_RESOURCE_BUNDLE)
                        splash.updateTitle(new KeyString(InsightResourceBundle.VERIFYING_CLIENT_VERSION));
                    else splash.updateTitle("Verifying client version");

                    timeStart = System.currentTimeMillis();
                    // The version check may end the process. downloadServerInformation must come
                    // before downloadCollectionInfo, which reads fieldListResults.
                    verifyVersion(siSC);
                    debugOut("Time spent in verifyVersion(): " + (System.currentTimeMillis() - timeStart), 3);

                    if(InsightConstants.USE_RESOURCE_BUNDLE)
                        splash.updateTitle(new KeyString(InsightResourceBundle.DOWNLOADING_DATA_FIELDS));
                    else splash.updateTitle("Downloading data field list");

                    timeStart = System.currentTimeMillis();
                    downloadServerInformation(siSC);
                    debugOut("Time spent in downloadServerInformation(): " + (System.currentTimeMillis() - timeStart), 3);

                    if(InsightConstants.USE_RESOURCE_BUNDLE)
                        splash.updateTitle(new KeyString(InsightResourceBundle.DOWNLOADING_COLLECTION_INFO));
                    else splash.updateTitle("Downloading collection information");

                    timeStart = System.currentTimeMillis();
                    debugOut("Now beginning to downloadCollectionInfo");
                    downloadCollectionInfo(siSC);
                    debugOut("Time spent in downloadCollectionInfo(): " +  (System.currentTimeMillis() - timeStart), 3);

                    debugOut("Setting collection configuration.", 3);
                    // set the collection information
                    if(InsightConstants.USE_RESOURCE_BUNDLE)
                        splash.updateTitle(new KeyString(InsightResourceBundle.SETTING_COLLECTION_CONFIGURATION));
                    else splash.updateTitle("Setting collection configuration");

                    timeStart = System.currentTimeMillis();
                    setCollectionConfiguration(CollectionConfiguration.SELECTED_COLLECTIONS);
                    debugOut("Time spent in setCollectionConfiguration(): " + (System.currentTimeMillis() - timeStart), 3);

                    // The client from queryCollectionChoiceFromSplash is closed on success and in
                    // both failure paths below, since each pass opens a new one.
                    siSC.closeConnections();
                    finishInitialization = true;
                }
                catch (GroupSessionUnavailableException gsuEx) {
                    siSC.closeConnections();
                    if(InsightConstants.USE_RESOURCE_BUNDLE) {
                        ResourceBundleString[] message =
                            createGroupSessionUnavailableRbsMessage(gsuEx.getFailedSessions());

                        splash.updateTitle(new KeyString(
                            InsightResourceBundle.USER_GROUP_SESSIONS_UNAVAILABLE));

                        showNoSessionsAvailableRbsMessage(splash.splashWindow, message);
                    }
                    else {
                        String message =
                            createGroupSessionUnavailableMessage(gsuEx.getFailedSessions());
                        splash.updateTitle("User group sessions unavailable.");
                        showNoSessionsAvailableMessage(splash.splashWindow, message);
                    }
                }
                catch (InvalidTransmissionException itEx) {
                    if(InsightConstants.USE_RESOURCE_BUNDLE)
                        splash.updateTitle(new KeyString(InsightResourceBundle.ENDING_USER_GROUP_SESSIONS));
                    else splash.updateTitle("Ending user group sessions.");

                    // Sessions are ended before retrying, so the next startUserGroupSessions asks
                    // for every selected collection again.
                    endAllUserGroupSessions();
                    siSC.closeConnections();

                    if (languageTest == 1) {
                        languageTest = 0;
                        continue;
                    }

                    if(InsightConstants.USE_RESOURCE_BUNDLE) {
                        LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {
                            new KeyString(InsightResourceBundle.COLLECTION_SERVER_SELECTION_INVALID),
                            new ValueString("\n"),
                            new KeyString(InsightResourceBundle.PLEASE_SELECT_ANOTHER)},
                            new ResourceBundleString[] {
                                new KeyString(InsightResourceBundle.COLLECTION_SERVER_INVALID_TITLE_BAR)},
                            LocaleAwareJDialog.OK_OPTION,
                            2);
                    }
                    else {
                        JOptionPane.showMessageDialog(splash.splashWindow,
                            "Collection server selection is invalid.  Please select another.", "Collection Server Invalid",
                            JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
            // end the user group sessions of the collections that were not selected
            endUserGroupSessionsExclude(CollectionConfiguration.SELECTED_COLLECTIONS);

            // load stuff
            debugOut("Loading collection background.", 3);
            if(InsightConstants.USE_RESOURCE_BUNDLE)
                splash.updateTitle(new KeyString(InsightResourceBundle.LOADING_COLLECTION_BACKGROUND));
            else splash.updateTitle("Loading collection background.");

            // Background loading reports progress through the splash, so it must run before
            // endSplashScreen sets the splash to null.
            theGroupWorkspace.loadCollectionBackgroundImages(splash.createCollectionImageProgress(), splash);

            setupImageCache();

            theGroupWorkspace.positionGroupWorkspace();

            if(InsightConstants.USE_RESOURCE_BUNDLE)
                splash.updateTitle(new KeyString(InsightResourceBundle.POSITIONING_COMPONENTS));
            else splash.updateTitle("Positioning main window components");

            theGroupWorkspace.positionWindowComponents();

            theGroupWorkspace.getFrame().requestFocus();

            // init should be concluded now, end the splash
            endSplashScreen();

            theGroupWorkspace.getFrame().setVisible(true);
            theGroupWorkspace.getFrame().toFront();

            // send the "initial-activity" command to the group workspace once
            Timer t = new CommandTimer(300, theGroupWorkspace, "initial-activity");
            // Fires once, 300 ms after the frame is shown, and delivers initial-activity to the
            // group workspace.
            t.setRepeats(false);
            t.start();
        }
    }

    /**
     * For each selected collection, finds the matching entry in USER_COLLECTIONS and flattens it
     * into its member collections. Each member's configuration is fetched when incomplete and
     * refreshed otherwise, using the standard name of the first field-list result. A member with
     * no field mappings, or with a null mapping, aborts with InvalidTransmissionException. Virtual
     * collections then combine their members' configuration and keep only the privileges all
     * members grant, and the completed entry replaces the old one in both collection lists.
     */
    protected void downloadCollectionInfo(InsightSmartClient siSC)
            throws InvalidTransmissionException {
        Vector tempCI;
        TrinityCollectionInfo aTCI;
        TrinityCollectionInfo tci2, tci3 = null;

        for (int i = 0; i < CollectionConfiguration.SELECTED_COLLECTIONS.size(); i++) {
            aTCI = (TrinityCollectionInfo)CollectionConfiguration.
                SELECTED_COLLECTIONS.elementAt(i);
            tci2 = findCollection(CollectionConfiguration.USER_COLLECTIONS, aTCI);

            tempCI = VirtualCollectionInfo.flattenSingleInfo(tci2);
            for (int j = 0; j < tempCI.size(); j++) {
                aTCI = (TrinityCollectionInfo)tempCI.elementAt(j);
                if (aTCI.isInfoComplete() == false) {
                    tci3 = siSC.getConfigurationInfo(aTCI,
                        ((FieldListResult)fieldListResults.firstElement()).standardName);
                }
                else {
                    siSC.updateConfigurationInfo(aTCI, ((FieldListResult)fieldListResults.
                            firstElement()).standardName);
                    tci3 = aTCI;
                }
                // check the info for dataFieldMappings...
                if (tci3.dataFieldMappings == null) {
                    debugOut("Data field mappings for collection " +
                        tci3.getCollectionName() + " is undefined.");
                    throw new InvalidTransmissionException();
                }
                for (int k = 0; k < tci3.dataFieldMappings.size(); k++) {
                    if (tci3.dataFieldMappings.elementAt(k) == null) {
                        debugOut("Error: In collection \"" +
                            tci3.getCollectionName() + "\", FieldMapping is null \n" +
                            "\t\tfor thumbnail field: " + k +
                            " (counting from zero)");
                        throw new InvalidTransmissionException();
                    }
                }
                // For a plain collection the only member is the collection itself, so tci2 simply
                // takes the refreshed info.
                if (tci2 instanceof VirtualCollectionInfo) ((VirtualCollectionInfo)tci2).replaceCollection(tci3);
                else tci2 = tci3;
            }
            if (tci2 != null && tci2 instanceof VirtualCollectionInfo) {
                ((VirtualCollectionInfo)tci2).combineCollectionConfig();
                ((VirtualCollectionInfo)tci2).setMinimumAgreedPrivileges();
            }

            // An entry still incomplete after the refresh rejects the whole selection.
            if (tci2 == null || tci2.isInfoComplete() == false) throw new InvalidTransmissionException();
            replaceCollection(CollectionConfiguration.USER_COLLECTIONS, tci2);
            replaceCollection(CollectionConfiguration.SELECTED_COLLECTIONS, tci2);
        }
    }

    public boolean isUcbServer() {
        if (serverProperties != null) {
            Boolean ucbServer = (Boolean)serverProperties.get("UCB_DB");
            if (ucbServer != null && ucbServer.booleanValue()) return true;
        }
        return false;
    }

    /**
     * Prefixes the class name and logs at level 2.
     */
    public static void debugOut(String output) {
        Debug.debugOut("Insight" + ": " + output, 2);
    }

    public static void debugOut(String output, int debugLevel) {
        Debug.debugOut("Insight" + ": " + output, debugLevel);
    }

    /**
     * Merges equal shells from different selected collections into one entry whose save and delete
     * privileges stay true only when every collection grants them. For example, a group that can
     * be saved in A but not in B ends up not saveable.
     */
    protected void assembleUserGroupShells() {
        userGroupShellsVector = new Vector();

        for (int i = 0; i < CollectionConfiguration.SELECTED_COLLECTIONS.size(); i++) {
            TrinityCollectionInfo aTCI = (TrinityCollectionInfo)CollectionConfiguration.SELECTED_COLLECTIONS.elementAt(i);
            for (int j = 0; j < aTCI.userGroupShells.length; j++) {
                int index = userGroupShellsVector.indexOf(aTCI.userGroupShells[j]);

                if (index > -1) {
                    UserGroupShell aUGS = (UserGroupShell)userGroupShellsVector.elementAt(index);
                    // accumulate minimum agreed privileges
                    if (!aTCI.userGroupShells[j].savePriv) aUGS.savePriv = false;
                    if (!aTCI.userGroupShells[j].deletePriv) aUGS.deletePriv = false;
                }
                else userGroupShellsVector.addElement(aTCI.userGroupShells[j].clone());
                // this adds the clone, so don't put a pointer
                // to this array, the user group shell data must be
                // maintained here
            }
        }
        // The array mirrors the vector; getUserGroupShellIndex and the privilege checks read the
        // array.
        userGroupShells = new UserGroupShell[userGroupShellsVector.size()];
        userGroupShellsVector.copyInto(userGroupShells);
    }

    /**
     * Save location 2 means a local link file. Any other location is removed through a smart
     * client opened with the selected collections and the link, then closed.
     */
    public boolean deleteLink(LinkData link) {
        boolean successful = false;

        debugOut("in deleteLink().");
        int saveLocation = 0;

        debugOut("link.getSaveLocation(): " + link.getSaveLocation());

        // save location 2: link is stored in a local link file
        if (link.getSaveLocation() == 2) {
            successful = linkFileManager.deleteLink(link,
                link.getImageID(),
                link.getRegion());
        }
        else {
            InsightSmartClient ismartClient = new InsightSmartClient(
                CollectionConfiguration.SELECTED_COLLECTIONS,
                link);
            successful = ismartClient.removeLink(link);
            ismartClient.closeConnections();
        }
        return successful;
    }

    /**
     * Called from main before the instance exists, so the notice flag is known before any
     * workspace opens.
     */
    protected static void retrieveMacMemoryNoticeSetting() {
        InsightSettings iSet = getInsightSettings();
        InsightConstants.MAC_MEMORY_NOTICE_ENABLED = iSet.isMacMemoryNoticeEnabled();
    }

    /**
     * On the event thread, dirty regions are painted directly; from any other thread, the call
     * waits until the event thread has painted them. The throwaway panel only serves to look up
     * the repaint manager.
     */
    public static void repaintImmediately() {
        try {
            if(SwingUtilities.isEventDispatchThread()) {
                // on this thread, repaint what is dirty already
                RepaintManager.currentManager(new JPanel()).paintDirtyRegions();
            }
            else {
                Runnable doRepaintImmediately = new Runnable() {
                    public void run() {
                        RepaintManager.currentManager(new JPanel()).paintDirtyRegions();
                    }
                };

                // on another thread, repaint what is dirty now
                SwingUtilities.invokeAndWait(doRepaintImmediately);
            }
        }
        catch (Exception e) {
            debugOut("Exception at repaintImmediately(): " + e);
            e.printStackTrace();
        }
    }

    /**
     * Linear search for the first shell with the given name and code key; null arguments give -1.
     * It reads userGroupShells directly, so assembleUserGroupShells must have run.
     */
    public int getUserGroupShellIndex(String userGroupName, String userGroupCodeKey) {
        int returnIndex = -1;
        if (userGroupName == null || userGroupCodeKey == null ) return returnIndex;

        for (int i = 0; i < userGroupShells.length; i++) {
            if (userGroupName.equals(userGroupShells[i].name) &&
                    userGroupCodeKey.equals(userGroupShells[i].codeKey)) {
                returnIndex = i;
                break;
            }
        }

        return returnIndex;
    }

    /**
     * Flattens in order, so [[a, b], [c]] gives [a, b, c]; a null outer array gives null.
     */
    public static ResourceBundleString[] concatRBSArrays(ResourceBundleString[][] biArray) {
        ResourceBundleString[] resultArray = null;
        if (biArray != null) {
            Vector aVector = new Vector();

            for (int i = 0; i < biArray.length; i++) {
                ResourceBundleString[] tmpArray = biArray[i];
                for (int j = 0; j < tmpArray.length; j++) {
                    aVector.addElement(tmpArray[j]);
                }
            }
            resultArray = new ResourceBundleString[aVector.size()];
            aVector.copyInto(resultArray);
            aVector.removeAllElements();
            aVector = null;
        }
        return resultArray;
    }

    /**
     * Routed like deleteLink: save location 2 goes to the link file manager, and anything else
     * goes to the smart client.
     */
    public boolean saveLink(LinkData link) {
        int saveLocation = 0;
        boolean successful = false;

        // save location 2: link is stored in a local link file
        if (link.getSaveLocation() == 2) {
            successful = linkFileManager.saveLink(link);
        }
        else {
            InsightSmartClient ismartClient = new InsightSmartClient(
                CollectionConfiguration.SELECTED_COLLECTIONS,
                link);
            successful = ismartClient.saveLink(link);
            ismartClient.closeConnections();
        }

        return successful;
    }

    public boolean canDeleteDbGroups() {
        return CollectionConfiguration.DELETE_DB_GROUPS_PRIV;
    }

    /**
     * Flattens the kept collections into their members before handing them to the monitor, and
     * does nothing if no sessions were started.
     */
    protected void endUserGroupSessionsExclude(Vector excludedCollections) {
        if (connectionMonitor != null && userGroupSessionsStarted) {
            Vector endingSessions = VirtualCollectionInfo.flattenCollectionList(excludedCollections);
            connectionMonitor.endGroupSessionsExclude(endingSessions);
        }
    }

    public String getInsightUsername() {
        return insightUsername;
    }
}
