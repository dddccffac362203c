/*
 * Holds the locale chosen for the session and the list of locales offered to the user, both in
 * static fields. obtainUserServerLanguages fills that list from the user server. getLocaleNames
 * turns it into display names in the same order, and setCurrentLocale(int) maps a chosen index
 * back to its Locale.
 */
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class LocaleSetter {
    protected static boolean isInternational = false;

    /**
     * Starts as the machine default; either setCurrentLocale overload replaces it.
     */
    private static Locale currentLocale = Locale.getDefault(); // default locale of this machine
    private static String userLanguage = System.getProperty("user.language");

  /**
   * Locale objects in server order. Indexes into getLocaleNames match indexes here, so the order
   * must not change between listing and selection.
   */
  private static Vector LANGUAGES = new Vector ();

    public LocaleSetter() { 

    }
    public static Locale setCurrentLocale(String language, String country){
    	currentLocale = new Locale (language,country);
    	return (currentLocale);
    }
    public static Locale getCurrentLocale(){
    	return (currentLocale);
    }
    /**
     * Without a server connection the list is emptied. If the current locale also has no resource
     * bundle, resource bundles are disabled for the whole application. The connection is closed in
     * all three branches.
     */
    protected static void obtainUserServerLanguages() {
        InsightUserClient client = new InsightUserClient(Insight.USER_SERVER_ADDRESS);
        if (client.isConnectionGood()) {
            LANGUAGES = client.getAvailableCollectionsLanguages();
            debugOut("Received " + LANGUAGES.size() + " available collections.", 3);
            Enumeration languageEnumeration = LANGUAGES.elements();
            while (languageEnumeration.hasMoreElements()) {
                debugOut("The user server contains collections with these locales: " + languageEnumeration.nextElement(), 3);
            }
        } else if (InsightResourceBundleManager.load(getCurrentLocale().getLanguage(), getCurrentLocale().getCountry()) != null) {
            LANGUAGES = new Vector();
        } else {
                InsightConstants.USE_RESOURCE_BUNDLE = false;
            LANGUAGES = new Vector(); // even the default locale of the machine has no resource bundle
        }
        client.closeConnection();
    }

    /**
     * Returns an empty array when no languages were received.
     */
    public static Object[] getLocaleNames() {
        String languages[] = new String[LANGUAGES.size ()];
        for (int i = 0; i < LANGUAGES.size (); i++) {
            languages[i] = getDisplayLanguage ((Locale) LANGUAGES.elementAt (i));
        }
        return languages;
    }

    /**
     * Names come in the machine's default display locale. zh_TW and zh_CN get an encoding suffix
     * so the two Chinese entries differ. A null l throws inside the try, so the method returns an
     * empty string.
     */
    public static String getDisplayLanguage(Locale l) {
        String s = "";
        try {
            if (l.equals(Locale.TRADITIONAL_CHINESE)) {
                s = l.getDisplayLanguage() + " Big5";
            } else if (l.equals(Locale.SIMPLIFIED_CHINESE)) {
                s = l.getDisplayLanguage() + " GB2312";
            } else {
                s = l.getDisplayLanguage();
            }
        } catch (Exception e) {}
        return s;
    }

    public static void debugOut(String s) {
        debugOut(s, 2);
    }

    public static void debugOut(String s, int debugLevel) {
        Debug.debugOut("LocaleSetter: " + s, debugLevel);
    }

    /**
     * An index outside 0 to LANGUAGES.size() - 1 throws from elementAt.
     */
    public static void setCurrentLocale(int selectedIndex) {
        currentLocale = (Locale) LANGUAGES.elementAt (selectedIndex);
    }
}
