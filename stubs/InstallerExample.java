/*
 * Plays InstallAnywhere's part for the two installer custom actions in 002_installer: like the
 * installer, it runs insight.installer.QTNotify and then insight.installer.JREDecision, each
 * through the com.zerog stand-in (its dialog shows the action's texts and buttons), and prints
 * the installer variable JREInstallDesired after each: true after YES, false after NO.
 * Run it with a display: java -cp target/classes InstallerExample
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

import insight.installer.JREDecision;
import insight.installer.QTNotify;

public class InstallerExample {

	public static void main(String args[]) {
		InstallerProxy		ip = new InstallerProxy();


		install(new QTNotify(), ip);
		install(new JREDecision(), ip);
		// the actions' dialogs leave AWT running
		System.exit(0);
	}


	/**
	 * Runs one custom action as the installer does, then prints JREInstallDesired.
	 */
	static void install(CustomCodeAction action, InstallerProxy ip) {
		System.out.println("InstallerExample: " + action.getClass().getName() + ": "
			+ action.getInstallStatusMessage());
		action.install(ip);
		System.out.println("InstallerExample: JREInstallDesired = " + ip.getVariable("JREInstallDesired"));
	}
}
