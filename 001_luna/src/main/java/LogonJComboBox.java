/*
 * Language-choice combo box for the logon screen that preselects the machine's default language
 * and restyles its arrow button.
 */
import java.awt.Color;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JComboBox;

import luna.MetalComboBoxButton;
import luna.MetalComboBoxIconLogon;

class LogonJComboBox extends JComboBox {

    public LogonJComboBox(Object[] list)  {
        super (list);
        // Matches entries from getLocaleNames because both use getDisplayLanguage. If the name
        // isn't in the list, the uneditable combo box keeps its current selection.
        super.setSelectedItem((Object)(LocaleSetter.getDisplayLanguage (Locale.getDefault ())));
        // Assumes the first child is the luna MetalComboBoxButton; any other UI delegate makes
        // this cast throw.
        MetalComboBoxButton b = (MetalComboBoxButton) this.getComponents()[0];
        b.setMargin(new Insets (-3,-3,-3,-1));
        b.setBorderPainted (false);
        b.setBackground (new Color (192,192,192));
        b.setComboIcon (new MetalComboBoxIconLogon ());
    }
}
