import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Job 36: "InsightResourceBundle -file <properties> [-showAll]" checks a language
 * file against the keys the program declares: the shipped en_US bundle has every
 * text; one with a text removed and one added gets both reported.
 */
public class Job36BundleCheckTest {

	static String check(String file, String option) throws Exception {
		// The checker runs in a JVM of its own with the same class path; stderr is merged into the
		// report.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
			System.getProperty("java.class.path"), "InsightResourceBundle", "-file", file, option)
			.redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so a full pipe cannot stall the child.
		String report = new String(p.getInputStream().readAllBytes());
		// A non-zero exit fails the test.
		assertEquals(0, p.waitFor());
		return report;
	}

	@Test
	public void reportsMissingAndExtraKeys() throws Exception {
		File shipped = new File(System.getProperty("insight.stubs.data"), "bundles/Bundle_en_US.properties");
		String report = check(shipped.getPath(), "-showAll");
		assertTrue(report.contains("FOUND:       Key: T_CANCEL                       Value: cancel"));
		// No T_ or P_ key is reported missing from the shipped bundle.
		assertFalse(report.contains("NOT FOUND:   Key: T_"));
		assertFalse(report.contains("NOT FOUND:   Key: P_"));

		String text = new String(Files.readAllBytes(shipped.toPath()), "ISO-8859-1");
		FileWriter w = new FileWriter("Bundle_test.properties");
		// The surrounding line breaks make only the whole T_CANCEL line match; it is swapped for
		// an undeclared key.
		w.write(text.replaceFirst("\nT_CANCEL=cancel\n", "\nT_NO_SUCH_TEXT=none\n"));
		w.close();
		report = check("Bundle_test.properties", "");
		assertTrue(report.contains("NOT FOUND:   Key: T_CANCEL                       Value: null"));
		// The extra key is reported without its T_ prefix.
		assertTrue(report.contains("NOT DEFINED: Key: NO_SUCH_TEXT"));
		// Without -showAll, keys that are found are not listed.
		assertFalse(report.contains("FOUND:       Key: T_OK"));
	}
}
