/*
 * Stand-in for InstallAnywhere (Zero G): com.zerog.ia.api.pub.UninstallerProxy.
 * The installer actions only name the type (their uninstall() does nothing with it).
 */
package com.zerog.ia.api.pub;

/**
 * What a custom action sees of the running uninstaller.
 */
public class UninstallerProxy {

   public UninstallerProxy() {
   }
}
