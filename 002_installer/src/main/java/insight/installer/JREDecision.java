/*
 * Asks the user, through a modal yes/no dialog, whether a Java runtime should be installed, and
 * stores the answer in the installer variable JREInstallDesired for later install steps. install
 * presets that variable to "true", builds and centers the dialog, waits until it closes, then maps
 * the pressed button onto the variable. Uninstall does nothing, and the status messages are fixed
 * strings.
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

public class JREDecision extends CustomCodeAction implements ActionListener {
   
   /**
    * Dialog texts and alert level, filled in by install just before the dialog is built and passed
    * unchanged to ZGStandardDialog.
    */
   public String title;
   public String msgLabel;
   public String narrative;
   public int alertLevel;

   
   public void install(InstallerProxy ip) {
	       
	   // Preset so that any button code other than 1 or 2 leaves the variable at "true".
	   ip.setVariable("JREInstallDesired", "true");
	   title = "JRE Installation Dialog";
       msgLabel = "Install JRE ?";
       narrative = "Please respond as to whether you want Sun's JRE 1.1.8 installed.  If so, a JRE Installer will be launched.";
       alertLevel = 1;

       Frame f = new Frame();
       ZGStandardDialog standardDialog = new ZGStandardDialog(f, title, msgLabel, narrative, alertLevel);

      
       Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
       standardDialog.setDefaultButtonLabel("YES");
       standardDialog.setCancelButtonVisible(true);
       standardDialog.setCancelButtonLabel("NO");
       standardDialog.setModal(true);
       standardDialog.addActionListener(this);
       Rectangle dialogBounds = standardDialog.getBounds();
       // Centers the dialog; e.g. a 1024x768 screen and a 400x200 dialog give (312, 284).
       standardDialog.setLocation((screenSize.width - dialogBounds.width)/2, (screenSize.height - dialogBounds.height)/2);
       standardDialog.show();
       // The dialog is modal, so show returns only after it closes and this reads the final
       // button.
       int buttonPressed = standardDialog.getLastButtonPressed();
      
       System.out.println("The Selection: " + String.valueOf(buttonPressed));
       // 1 is the YES (default) button, 2 the NO (cancel) button
       if(buttonPressed == 1){
    	   ip.setVariable("JREInstallDesired","true");
    	   // Read back only to log the stored value.
    	   String strVal = (String)ip.getVariable("JREInstallDesired");
    	   System.out.println("The Value assigned to JREInstallDesired: " + strVal);
       } else if(buttonPressed == 2){
    	   ip.setVariable("JREInstallDesired","false");
    	   String strVal = (String)ip.getVariable("JREInstallDesired");
    	   System.out.println("The Value assigned to JREInstallDesired: " + strVal);
    	    
       }
   }
   /**
    * The answer is taken from getLastButtonPressed after show returns, not from events here.
    */
   public void actionPerformed(ActionEvent event) {

	   
}
   
   public void uninstall(UninstallerProxy up) {
   }    
   
   public String getInstallStatusMessage() {
      return "Displaying a small installation message...";
   }    

   public String getUninstallStatusMessage() {
      return "Displaying a long uninstallation message...";
   }
}
