import java.io.File;

import javax.swing.JOptionPane;

public class InsightJarUpdater {

public static final String NEW_JAR_FILENAME = "new-insight.jar";

/**
 * Replaces insight.jar with the downloaded jar if one is present, then tells the user to restart
 * and exits.
 */
public static void main(String[] args) {
	// get reference to the new Insight jar file
	File newInsightFile = new File(NEW_JAR_FILENAME);
	if (newInsightFile.exists()) {
		// perform operation to rename it to insight.jar
		File insightFile = new File("insight.jar");
		// The old jar is deleted first because renameTo may fail when the target exists.
		insightFile.delete();
		if (!newInsightFile.renameTo(insightFile)) {
			// Keep the downloaded jar so the update can be tried again.
			JOptionPane.showMessageDialog(null, "The JAR file update failed.\nPlease " +
				"try the update again.", "Update Failed", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
			}
		// Removes the new jar file if the rename left it behind.
		new File(NEW_JAR_FILENAME).delete();
		}
	// No Insight runs in the updater's own JVM, so there is no language bundle: plain text then.
	if (InsightConstants.USE_RESOURCE_BUNDLE && InsightConstants.main != null)
		LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {
				new KeyString(InsightResourceBundle.THE_JAR_FILE_IS_COMPLETE)
				, new ValueString("\n")
				, new KeyString(InsightResourceBundle.PLEASE_RESTART_INSIGHT)}
			, new ResourceBundleString[] {
				new KeyString(InsightResourceBundle.UPDATE_COMPLETE_TITLE_BAR)}
			, LocaleAwareJDialog.OK_OPTION, JOptionPane.WARNING_MESSAGE);
	else
		JOptionPane.showMessageDialog(null, "The JAR file update is complete.\nPlease " +
			"restart Insight.", "Update Complete", JOptionPane.WARNING_MESSAGE);

	System.exit(0);	
	}
}
