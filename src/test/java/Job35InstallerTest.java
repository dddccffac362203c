/*
 * Runs installer custom-code actions through InstallerExample.install on a background thread,
 * finds the dialog each one shows, collects its title, texts and visible button labels, and
 * presses the chosen button. Standard output goes into a buffer so that the last printed line can
 * be checked after each answer. The static texts and buttons are reset by answer before each
 * dialog, so answers must run one at a time.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import org.junit.Test;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

import insight.installer.JREDecision;
import insight.installer.QTNotify;

/**
 * Job 35: the installer example runs QTNotify and JREDecision as InstallAnywhere
 * would; their dialogs show the texts and buttons, and JREInstallDesired is printed
 * true after YES and false after NO.
 */
public class Job35InstallerTest {

	/**
	 * Pieces are joined in depth-first order, each followed by "|".
	 */
	static String texts;
	/**
	 * Keyed by label; of two buttons with one label, the last found is kept.
	 */
	static Hashtable buttons = new Hashtable();
	static ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * Labels and text areas count even when hidden; buttons count only when visible.
	 */
	static void collect(Component c) {
		if (c instanceof Label)
			texts += ((Label) c).getText() + "|";
		else if (c instanceof TextArea)
			texts += ((TextArea) c).getText() + "|";
		else if (c instanceof Button && c.isVisible()) {
			texts += ((Button) c).getLabel() + "|";
			buttons.put(((Button) c).getLabel(), c);
		}
		if (c instanceof Container) {
			Component[] k = ((Container) c).getComponents();
			for (int i = 0; i < k.length; i++)
				collect(k[i]);
		}
	}

	/** Runs the action through the example and presses the button; the dialog's texts. */
	static String answer(final CustomCodeAction action, final InstallerProxy ip, String button) throws Exception {
		Thread t = new Thread() {
			public void run() {
				InstallerExample.install(action, ip);
			}
		};
		t.start();
		ZGStandardDialog dialog = null;
		// Polls every 100 ms, at most 300 times, about 30 seconds.
		for (int i = 0; i < 300 && dialog == null; i++) {
			Thread.sleep(100);
			Window[] w = Window.getWindows();
			for (int j = 0; j < w.length; j++)
				if (w[j] instanceof ZGStandardDialog && w[j].isShowing())
					dialog = (ZGStandardDialog) w[j];
		}
		texts = dialog.getTitle() + "|";
		buttons.clear();
		collect(dialog);
		Button b = (Button) buttons.get(button);
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, button));
		// Waits for install to return, so its printed answer is in out before lastLine reads it.
		t.join(30000);
		return texts;
	}

	static String lastLine() {
		// \R matches any line break, and split drops trailing empty strings, so the last element
		// is the last printed line.
		String[] lines = out.toString().split("\\R");
		return lines[lines.length - 1];
	}

	@Test
	public void dialogsShowTheirTextsAndTheAnswerIsPrinted() throws Exception {
		PrintStream stdout = System.out;
		// Autoflush makes each println reach out at once.
		System.setOut(new PrintStream(out, true));
		try {
			InstallerProxy ip = new InstallerProxy();
			String qt = answer(new QTNotify(), ip, "OK");
			assertTrue(qt.startsWith("QuickTime Installation|IMPORTANT NOTE!|Apple QuickTime is required"));
			assertTrue(qt.endsWith("- QuickTime for Java|OK|"));
			assertEquals("InstallerExample: JREInstallDesired = null", lastLine());

			String jre = answer(new JREDecision(), ip, "YES");
			assertTrue(jre.startsWith("JRE Installation Dialog|Install JRE ?|Please respond"));
			assertTrue(jre.endsWith("JRE 1.1.8 installed.  If so, a JRE Installer will be launched.|YES|NO|"));
			assertEquals("InstallerExample: JREInstallDesired = true", lastLine());

			answer(new JREDecision(), ip, "NO");
			assertEquals("InstallerExample: JREInstallDesired = false", lastLine());
		} finally {
			System.setOut(stdout);
		}
	}
}
