/*
 * Drives the log-on splash through three attempts in one running program: a wrong password, an
 * empty name, then the right one. After each attempt it checks how many collections the user
 * configuration holds. logOn fills the password field and the text field beside it, then presses
 * logon.
 */
import static org.junit.Assert.*;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 1: the splash asks for a log-on; a wrong password or an empty name is
 * asked again; a right one brings the user's collections.
 */
public class Job1LogOnTest extends InsightTestSupport {

	static void logOn(final String name, final String password) throws Exception {
		final JPasswordField pass = (JPasswordField) waitForComponent(JPasswordField.class, null, 60);
		// The name field is looked up only inside the password field's parent.
		final JTextField user = (JTextField) find(pass.getParent(), JTextField.class, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				user.setText(name);
				pass.setText(password);
			}
		});
		click("logon");
	}

	@Test
	public void wrongPasswordAndEmptyNameAreAskedAgain() throws Exception {
		startProgram(true, null, null, null);

		logOn("guest", "wrong");
		waitForText("Logon failed", 30);
		assertEquals(0, CollectionConfiguration.USER_COLLECTIONS.size());

		logOn("", "");
		// An empty name is asked again once a password field shows anew.
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				return find(JPasswordField.class, null) != null;
			}
		}, 30);
		assertEquals(0, CollectionConfiguration.USER_COLLECTIONS.size());

		logOn("guest", "guest");
		waitForComponent(CollectionSelectionPanel.class, null, 30);
		assertEquals(2, CollectionConfiguration.USER_COLLECTIONS.size());
	}
}
