/*
 * Decides whether a resource bundle's locale can be shown on this machine, asking the user only
 * for the two Chinese locales. Approved locales are stored in a serialized Vector in a file under
 * the resource bundle path, so the question is asked once per machine. Locales the user declines
 * are kept in memory for the rest of the run. isLocaleDisplayable drives the dialogs and uses
 * localeAlreadyVerified to read the file and addLocale to update it. Every path returns true
 * except an exception and the download choice, which ends the process.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LocaleDisplayabilityVerifier {
    /**
     * Holds one serialized Vector of Locale objects that the user confirmed as legible.
     */
    protected static String FONTS_FILE_NAME = InsightResourceBundleManager.RESOURCE_BUNDLE_PATH + File.separator + "VerifiedLocales.dat";
    /**
     * Locales the user declined to fix during this run; it is not saved, so the prompts come back
     * after a restart.
     */
    protected static Vector rejectedLocales = new Vector(2);

    public LocaleDisplayabilityVerifier() {
    }

    /**
     * Returns true for every locale except when an exception occurs. The dialogs act only on zh_TW
     * and zh_CN that are neither rejected, stored in the file, nor the machine default. Choosing
     * to download fonts exits the process instead of returning.
     */
    public static boolean isLocaleDisplayable(InsightResourceBundle r) {
        try {
            Locale l = new Locale(r.languageCode, r.countryCode);
            if (l == null) {
                return false; // sanity check
            }
            if (rejectedLocales.contains(l)) {
                return true; // user already declined earlier, so don't ask again. Let's just let the locale in, no matter what.
            }
            if (localeAlreadyVerified(l)) {
                return true;
            } else {
                // ask user if he can read the characters
                Locale defaultLocale = new Locale(System.getProperty("user.language", "en"), System.getProperty("user.region", "US"));
                // The default locale is built from the user.language and user.region system
                // properties, with en and US when either is unset.
                if (l.equals(defaultLocale)) {
                    return true; // we don't need to verify anything for the default locale of the client machine
                }
                // Locale.equals compares language and country here, so only these two Chinese
                // variants are prompted for; any other locale falls through to the final return
                // true.
                if (l.equals(new Locale("zh", "TW")) || l.equals(new Locale("zh", "CN"))) {
                    // we need to check whether or not the fonts for this locale have been installed
                    String testString = r.get(InsightResourceBundle.VERIFICATION_TEST_STRING) + l.getDisplayLanguage(l); // show how the language name of the selected locale displays in that same language as final test
                    String fontDownloadUrl = r.get(InsightResourceBundle.FONT_URL);
                    int choice = LocaleAwareJDialog.showConfirmDialog(
                            new ResourceBundleString[] {
                                new KeyString(InsightResourceBundle.IS_TEXT_LEGIBLE), new KeyString(InsightResourceBundle.SPACE_CHAR), new ValueString(testString)
                            },
                            new ResourceBundleString[] {
                                new KeyString(InsightResourceBundle.CONFIRM_NEW_FONT_TITLE_BAR)
                            },
                            new ResourceBundleString[][] {
                                new ResourceBundleString[] {
                                    new KeyString(InsightResourceBundle.YES)
                                },
                                new ResourceBundleString[] {
                                    new KeyString(InsightResourceBundle.NO)
                                }
                            },
                            4
                    );
                    // A yes answer is written to the file through addLocale, so later runs return
                    // early from localeAlreadyVerified.
                    if (choice == JOptionPane.YES_OPTION) {
                        addLocale(l); // mark this locale down in the file so we don't need to prompt the user again later for the current machine
                        return true; // we are good to go
                    } else {
                        // The second dialog offers font download instructions after the user
                        // reports that the test text is unreadable.
                        choice = LocaleAwareJDialog.showConfirmDialog(
                        new ResourceBundleString[] {
                            new KeyString(InsightResourceBundle.FONT_DOWNLOAD_INSTRUCTIONS)
                        },
                        new ResourceBundleString[] {
                            new KeyString(InsightResourceBundle.FONT_DOWNLOAD_INSTRUCTIONS_TITLE_BAR)
                        },
                        new ResourceBundleString[][] {
                            new ResourceBundleString[] {
                                new KeyString(InsightResourceBundle.YES)
                            },
                            new ResourceBundleString[] {
                                new KeyString(InsightResourceBundle.NO)
                            }
                        },
                        4
                        );
                        if (choice == JOptionPane.YES_OPTION) {
                            if (fontDownloadUrl == null || fontDownloadUrl.length() == 0) {
                                fontDownloadUrl = "http://www.font-download.example";
                            }
                            InsightHelper.launchBrowser(fontDownloadUrl);
                            // The application stops right after the browser is launched, so the
                            // new fonts can be used at the next start.
                            System.exit(0);
                        } else {
                            // The contains check keeps each locale in the list only once across
                            // repeated calls.
                            if (!rejectedLocales.contains(l)) {
                                rejectedLocales.addElement(l);
                            }
                            return true;
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure, including one from the dialogs or the bundle lookups, is treated as not
            // displayable.
            debugOut("Exception in isLocaleDisplayable(): " + e);
            return false;
        }
    }

    public static void debugOut(String s) {
        debugOut(s, 2);
    }

    public static void debugOut(String s, int debugLevel) {
        Debug.debugOut("LDV: " + s, debugLevel);
    }

    /**
     * A missing, unreadable or wrongly typed file leaves fontsVector null, which counts as not
     * verified.
     */
    protected static boolean localeAlreadyVerified(Locale l) {
        Vector fontsVector = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(FONTS_FILE_NAME));
            fontsVector = (Vector) ois.readObject();
        } catch (Exception e) {}
        if (fontsVector != null && fontsVector.contains(l)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the stored list and appends l. If the file can't be read, it starts from an empty
     * Vector, so the rewritten file then holds only l. Write failures are only logged.
     */
    public static void addLocale(Locale l) {
        Vector fontsVector = new Vector();
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(FONTS_FILE_NAME));
            fontsVector = (Vector) ois.readObject();
        } catch (Exception e) {}
        // No duplicate check here; callers reach this only after localeAlreadyVerified returned
        // false.
        fontsVector.addElement(l);

        // write back to the file
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(FONTS_FILE_NAME));
            oos.writeObject(fontsVector);
            debugOut("Just added " + l + " to " + FONTS_FILE_NAME + " file");
        } catch (Exception e) {
            debugOut("Exception in addLocale(): " + e);
        }
    }
}
