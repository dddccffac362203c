/*
 * Shows a modal notice that QuickTime is needed and which components to pick in its custom
 * install, before the installer goes on. install builds the notice text, creates and centers the
 * dialog, and waits for it to close. Afterward it only logs the pressed button. It sets no
 * installer variable, so the answer does not steer later steps. Uninstall does nothing, and the
 * status messages are fixed strings.
 */
package insight.installer;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class QTNotify extends CustomCodeAction implements ActionListener {
   
   public String title;
   public String msgLabel;
   public String narrative;
   public int alertLevel;
   
   public void install(InstallerProxy ip) {
	  
	       
	   title = "QuickTime Installation";
       msgLabel = "IMPORTANT NOTE!";
       // The text is built by concatenation. "\n\n" separates the intro from the component list,
       // and the last item has no trailing newline.
       narrative = "Apple QuickTime is required for specific features of Northwind Media's ";
       narrative = narrative + "Insight JVA Software.  The QuickTime installer will be launched ";
       narrative = narrative + "and will guide you through the process, after which, the Insight ";
       narrative = narrative + "JVA install will continue.  During the QuickTime install, please ";
       narrative = narrative + "be sure to choose the CUSTOM install and select the following ";
       narrative = narrative + "components:\n\n";
       narrative = narrative + "- QuickTime Essentials\n";
       narrative = narrative + "- QuickTime Internet Extras\n";
       narrative = narrative + "- QuickTime Still Image\n";
       narrative = narrative + "- QuickTime Effects\n";
       narrative = narrative + "- QuickDraw 3D\n";
       narrative = narrative + "- QuickTime for Java";

       alertLevel = 1;

       Frame f = new Frame();
       ZGStandardDialog standardDialog = new ZGStandardDialog(f, title, msgLabel, narrative, alertLevel);
       Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
       // Modal, so show blocks until the notice is dismissed.
       standardDialog.setModal(true);
       standardDialog.addActionListener(this);
       Rectangle dialogBounds = standardDialog.getBounds();
       // Centers the dialog; e.g. a 1024x768 screen and a 400x200 dialog give (312, 284).
       standardDialog.setLocation((screenSize.width - dialogBounds.width)/2, (screenSize.height - dialogBounds.height)/2);
       standardDialog.show();
       int buttonPressed = standardDialog.getLastButtonPressed();
      
       System.out.println("The Selection: " + String.valueOf(buttonPressed));
       // Only button 1 is logged by name. Any other code is merely printed above, and no branch
       // changes installer state.
       if(buttonPressed == 1){
    	  System.out.println("The QuickTime OK button was pressed.");
    	    
       }
   }
   /**
    * The button is read by polling after show, so no handling happens here.
    */
   public void actionPerformed(ActionEvent event) {

	   
}
   
   public void uninstall(UninstallerProxy up) {
   }    
   
   /**
    * Fixed status texts that do not depend on what the dialog returned.
    */
   public String getInstallStatusMessage() {
      return "Displaying a small installation message...";
   }    

   public String getUninstallStatusMessage() {
      return "Displaying a long uninstallation message...";
   }
}
