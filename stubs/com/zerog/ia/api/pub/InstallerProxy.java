/*
 * Stand-in for InstallAnywhere (Zero G): com.zerog.ia.api.pub.InstallerProxy.
 * Written from how insight.installer.JREDecision calls it.
 */
package com.zerog.ia.api.pub;

import java.util.Hashtable;

/**
 * What a custom action sees of the running installer: the installer variables.
 */
public class InstallerProxy {

   protected Hashtable variables = new Hashtable();

   public InstallerProxy() {
   }

   public void setVariable(String name, Object value) {
      variables.put(name, value);
   }

   /**
    * The value of an installer variable, null if it is not set.
    */
   public Object getVariable(String name) {
      return variables.get(name);
   }
}
