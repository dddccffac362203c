import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts the stand-in servers and the real program, as the README's start
 * command does, in the test's working folder (target/test-run), and finds
 * what the program shows. Each test class runs in a JVM of its own.
 */
public class InsightTestSupport {

	/** The status of the program's System.exit, or null while it runs. */
	public static volatile Integer exitStatus = null;

	/**
	 * Writes Insight.dat (auto log-on where user is given), starts the
	 * stand-in servers when asked, and runs Insight.main on its own thread.
	 */
	public static void startProgram(boolean servers, String user, String password,
			String collection) throws Exception {
		// Everything in the working folder is deleted next, so any other folder is refused first.
		File dir = new File(System.getProperty("user.dir"));
		if (!dir.getName().equals("test-run"))
			throw new IllegalStateException("tests run in target/test-run, not " + dir);
		String[] old = dir.list();
		for (int i = 0; i < old.length; i++)
			delete(new File(dir, old[i]));

		// Relative path, so the file lands in the working folder the program reads from. The
		// password is written only together with a user.
		FileWriter dat = new FileWriter("Insight.dat");
		dat.write("UserServerAddress=localhost\nUserServerPort=2840\n");
		if (user != null)
			dat.write("DefaultUserName=" + user + "\nDefaultUserPassword=" + password + "\n");
		if (collection != null)
			dat.write("DefaultCollectionToOpen=" + collection + "\n");
		dat.close();

		// Allows everything except System.exit, which would end the test JVM along with the
		// program.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				// Exits called from ForkedBooter let the forked test JVM end normally; any other
				// exit is treated as the program's.
				StackTraceElement[] caller = new Throwable().getStackTrace();
				for (int i = 0; i < caller.length; i++)
					if (caller[i].getClassName().endsWith("ForkedBooter")
							&& caller[i].getMethodName().toLowerCase().indexOf("exit") >= 0)
						return;
				// Set before the throw, so waiters see the status even though the calling thread
				// dies with the exception.
				exitStatus = new Integer(status);
				throw new SecurityException("exit " + status);
			}
		});
		if (servers)
			StandInServers.startServers();
		// The program runs off the test thread so the test can drive it. As a daemon thread it
		// never keeps the JVM alive after the tests end.
		Thread t = new Thread(new Runnable() {
			public void run() {
				Insight.main(new String[0]);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Starts with auto log-on and waits until the main window is on screen. */
	public static GroupWorkspace startAndOpen(String user, String collection) throws Exception {
		// The user name doubles as the password.
		startProgram(true, user, user, collection);
		waitFor(new Condition() {
			public boolean holds() {
				return InsightConstants.main != null && InsightConstants.main.getGroupWorkspace() != null
					&& InsightConstants.main.getGroupWorkspace().getFrame().isShowing();
			}
		}, 60);
		return InsightConstants.main.getGroupWorkspace();
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Polls every 100 ms. The condition is always checked at least once, even with zero seconds,
	 * and is checked once more after the deadline before failing.
	 */
	public static void waitFor(Condition c, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out after " + seconds + " s");
			Thread.sleep(100);
		}
	}

	/**
	 * The first showing component of the class whose text is the text, in any case
	 * (null: any), or, for a JLabel, contains it.
	 */
	public static Component find(final Class type, final String text) throws Exception {
		final Component[] found = new Component[1];
		// The component tree is read on the event thread and waited for.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Window[] w = Window.getWindows();
				// The first showing window, in Window.getWindows order, that holds a match wins.
				for (int i = 0; i < w.length && found[0] == null; i++)
					if (w[i].isShowing())
						found[0] = find(w[i], type, text);
			}
		});
		return found[0];
	}

	static Component find(Component c, Class type, String text) {
		String t = textOf(c);
		// With a null text only the class counts. Otherwise equality ignores case, but a JLabel's
		// containment test keeps it. A container is tested before its children.
		if (c.isShowing() && type.isInstance(c) && (text == null || text.equalsIgnoreCase(t)
				|| (c instanceof JLabel && t != null && t.indexOf(text) >= 0)))
			return c;
		if (c instanceof Container) {
			Component[] k = ((Container) c).getComponents();
			for (int i = 0; i < k.length; i++) {
				Component f = find(k[i], type, text);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	static String textOf(Component c) {
		if (c instanceof AbstractButton)
			return ((AbstractButton) c).getText();
		if (c instanceof JLabel)
			return ((JLabel) c).getText();
		if (c instanceof JTextComponent)
			return ((JTextComponent) c).getText();
		return null;
	}

	/** Waits for a showing component and returns it. */
	public static Component waitForComponent(final Class type, final String text, int seconds)
			throws Exception {
		final Component[] found = new Component[1];
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				// The assignment keeps the last found component for the return.
				return (found[0] = find(type, text)) != null;
			}
		}, seconds);
		return found[0];
	}

	/** Clicks the showing button with the text, as a user would. */
	public static void click(String text) throws Exception {
		final AbstractButton b = (AbstractButton) waitForComponent(AbstractButton.class, text, 30);
		// invokeLater, not invokeAndWait: a click that opens a modal dialog would block the test
		// thread until the dialog closed. click returns without waiting for the click.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Where the user's typing goes: the component that holds the focus, else the focused window. */
	static Component typingTarget() {
		KeyboardFocusManager m = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		return m.getFocusOwner() != null ? m.getFocusOwner() : m.getFocusedWindow();
	}

	/**
	 * Sends a key event (KEY_PRESSED or KEY_RELEASED; modifiers of InputEvent) where the user's
	 * typing goes.
	 */
	public static void key(final int id, final int code, final int modifiers) throws Exception {
		key(id, code, modifiers, KeyEvent.CHAR_UNDEFINED);
	}

	static void key(final int id, final int code, final int modifiers, final char ch) throws Exception {
		// Waits up to 30 s for a showing target.
		waitFor(new Condition() {
			public boolean holds() {
				Component target = typingTarget();
				return target != null && target.isShowing();
			}
		}, 30);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Looked up again on the event thread, as the focus may have moved since the wait.
				Component c = typingTarget();
				c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), modifiers, code, ch));
			}
		});
		// (a modal dialog that the key opens goes on dispatching events)
		waitForQueuedEvents();
	}

	/** Waits until the events queued so far are handled. */
	static void waitForQueuedEvents() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** Types a key: pressed and released at the component that holds the focus. */
	public static void type(int code, int modifiers) throws Exception {
		key(KeyEvent.KEY_PRESSED, code, modifiers);
		key(KeyEvent.KEY_RELEASED, code, modifiers);
	}

	/** Types text: each character pressed, typed and released where the focus is. */
	public static void typeText(String text) throws Exception {
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// KEY_TYPED carries the character with VK_UNDEFINED as its code, as AWT expects of
			// typed events. Pressed and released carry the character's extended key code.
			int code = KeyEvent.getExtendedKeyCodeForChar(ch);
			key(KeyEvent.KEY_PRESSED, code, 0, ch);
			key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 0, ch);
			key(KeyEvent.KEY_RELEASED, code, 0, ch);
		}
	}

	/** Clicks into a component, as a user would with the mouse. */
	public static void clickInto(final Component c) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The release carries no button-down modifier, since the button is up by then. All
				// three events hit 4 px in from the top-left corner.
				int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED };
				for (int i = 0; i < ids.length; i++)
					c.dispatchEvent(new MouseEvent(c, ids[i], System.currentTimeMillis(),
						ids[i] == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, 4, 4, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** Waits until a message showing the text is on screen. */
	public static void waitForText(String text, int seconds) throws Exception {
		waitForComponent(JLabel.class, text, seconds);
	}

	static void delete(File f) {
		File[] k = f.listFiles();
		// listFiles is null for a plain file. A folder's contents go first so the folder is empty
		// when it is deleted.
		for (int i = 0; k != null && i < k.length; i++)
			delete(k[i]);
		f.delete();
	}
}
