/*
 * Stand-in for InstallAnywhere (Zero G): com.zerog.ia.api.pub.CustomCodeAction.
 * Written from how the installer actions (insight.installer.JREDecision, QTNotify) extend it.
 */
package com.zerog.ia.api.pub;

/**
 * A custom action the installer runs: install() while installing, uninstall() while
 * uninstalling; the status messages are shown while they run.
 */
public abstract class CustomCodeAction {

   public CustomCodeAction() {
   }

   public abstract void install(InstallerProxy ip);

   public abstract void uninstall(UninstallerProxy up);

   public abstract String getInstallStatusMessage();

   public abstract String getUninstallStatusMessage();
}
