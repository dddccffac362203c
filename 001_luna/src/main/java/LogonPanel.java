import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
* Contains the logon and cancel buttons and text boxes for entering
* username and password.
*/
class LogonPanel extends JPanel
      implements ActionListener, KeyListener, FocusListener {
   /**
   * Text field to hold user name
   */
   JTextField nameField = (JTextField)(new FocusableTextField());

   /**
   * Text field to hold password
   */
   JPasswordField passwordField = new JPasswordField();

   /**
   * Combo box to hold selected language
   */
   JComboBox languageComboBox = 
       new LogonJComboBox(LocaleSetter.getLocaleNames());
   
   /**
   * Label for name field
   */
   JLabel nameLabel = null;

   /**
   * Label for password field
   */
   JLabel passwordLabel = null;

   /**
   * Label for language field
   */
   JLabel languageLabel = null;

   /**
   * Background color for text fields
   */
   Color fieldBackground = new Color(192, 192, 192);

   /**
   * Highlight color for text field borders
   */
   Color fieldHighlight = new Color(216, 216, 216);

   /**
   * Shadow color for text field borders
   */
   Color fieldShadow = new Color(148, 148, 148);

   /**
   * Foreground color for text fields
   */
   Color fieldForeground = Color.black;

   /**
   * <code>true</code> if user has selected something
   */
   boolean done = false;

   /**
   * Okay button
   */
   JButton okayButton = null;

   /**
   * Cancel button
   */
   JButton cancelButton = null;
   
   /**
   * Splash screen
   */
   Splash splash = null;

   
   /**
   * Returns <code>true</code> if user has chosen an action
   */
   public boolean isDone() {
      return done;
   }


   /**
    * Lays out the rows by absolute position. The label width is 8 times the font size and the
    * field starts at that x, so its right edge stays at 230. That lines up with the cancel
    * button's right edge (125 + 105). For example, a 12-point font gives labelWidth 96 and field
    * width 230 - 96 = 134.
    */
   private void placeControls() {
      InsightResourceBundle bundle = InsightConstants.main.getInsightResourceBundle();

      int textFieldLocation, textFieldWidth, labelWidth;
      Font textFont;
            
      if (bundle != null) {
         textFont = bundle.getFont("TEXT_FONT");
         labelWidth = 8 * textFont.getSize();
         textFieldLocation = labelWidth;
         textFieldWidth = 230 - textFieldLocation;
      } else {
         textFont = CollectionConfiguration.TEXT_FONT;
         labelWidth = 8 * textFont.getSize();
         textFieldLocation = labelWidth;
         textFieldWidth = 230 - textFieldLocation;
      }

      // The language row is shown only when more than one locale exists. Otherwise the name and
      // password rows move up to y=15 and y=45 and use fixed 70 and 140 widths.
      if (LocaleSetter.getLocaleNames().length > 1) {
         add(languageLabel);
         add(languageComboBox);
         add(nameLabel);
         add(passwordLabel);
         add(nameField);
         add(passwordField);
         languageLabel.setBounds(10, 15, labelWidth, 22);
         nameLabel.setBounds(10, 45, labelWidth, 22);
         passwordLabel.setBounds(10, 75, labelWidth, 22);
         languageComboBox.setBounds(textFieldLocation, 15, 
              textFieldWidth, 22);
         nameField.setBounds(textFieldLocation, 45, 
              textFieldWidth, 22);
         passwordField.setBounds(textFieldLocation, 75, 
              textFieldWidth, 22);
      } else {
         add(nameLabel);
         add(passwordLabel);
         add(nameField);
         add(passwordField);
         nameLabel.setBounds(10, 15, 70, 22);
         passwordLabel.setBounds(10, 45, 70, 22);
         nameField.setBounds(90, 15, 140, 22);
         passwordField.setBounds(90, 45, 140, 22);
      }
   }
   
   /**
   * Construct the panel
   */
   public LogonPanel(Splash splash) {
      this.splash = splash;
      setOpaque(false);
      // A null layout means every child is placed only by setBounds, so placeControls and the
      // button bounds below are the whole layout.
      setLayout(null);
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
         nameLabel = new LocaleAwareJLabel(new KeyString(InsightResourceBundle.USER_NAME));
         passwordLabel = new LocaleAwareJLabel(new KeyString(InsightResourceBundle.PASSWORD));
         languageLabel = new LocaleAwareJLabel(new KeyString(InsightResourceBundle.LANGUAGE));
      } else {
         nameLabel = new JLabel("Username:");
         passwordLabel = new JLabel("Password:");
         languageLabel = new JLabel("Language:");
      }
      // These casts hold only because the labels were built as LocaleAwareJLabel under the same
      // flag above.
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
         ((LocaleAwareJLabel)languageLabel).setFont(InsightResourceBundle.BUTTON_FONT);
         ((LocaleAwareJLabel)nameLabel).setFont(InsightResourceBundle.BUTTON_FONT);
         ((LocaleAwareJLabel)passwordLabel).setFont(InsightResourceBundle.BUTTON_FONT);
      } else {
         languageLabel.setFont(CollectionConfiguration.BUTTON_FONT);
         nameLabel.setFont(CollectionConfiguration.BUTTON_FONT);
         passwordLabel.setFont(CollectionConfiguration.BUTTON_FONT);
      }
      languageLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
      languageLabel.setVerticalAlignment(SwingConstants.CENTER);
      nameLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
      nameLabel.setVerticalAlignment(SwingConstants.CENTER);
      passwordLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
      passwordLabel.setVerticalAlignment(SwingConstants.CENTER);
      
      languageComboBox.setBackground(fieldBackground);
      languageComboBox.setForeground(fieldForeground);
      languageComboBox.setBorder(new CompoundBorder(
            new BevelBorder(BevelBorder.LOWERED, fieldHighlight, fieldShadow),
            new EmptyBorder(0, 0, 0, 0)));
      languageComboBox.setFont(CollectionConfiguration.BUTTON_FONT);
      // Listen for events from the language combo box so when it is selected, that
      // locale will be set
      languageComboBox.addActionListener(
          new ActionListener() {
             public void actionPerformed(ActionEvent event) {
                // The selected index is passed straight to LocaleSetter, so the combo box items
                // must stay in getLocaleNames order.
                LocaleSetter.setCurrentLocale(languageComboBox.getSelectedIndex());
                debugOut("New locale setting is:  " + 
                    LocaleSetter.getCurrentLocale());

                // Switch the resource bundle to the new locale
                InsightConstants.main.setResourceBundleLocale(
                    LocaleSetter.getCurrentLocale().getLanguage(), 
                    LocaleSetter.getCurrentLocale().getCountry());
                // Let's update the display of the language used in the combo box
                languageComboBox.setSelectedItem(
                    LocaleSetter.getDisplayLanguage(InsightConstants.main.getInsightLocale()));
                // Repaints the grandparent so the surroundings redraw in the new language. Either
                // parent may still be null if the panel is not yet added.
                if (getParent() != null) {
                   if (getParent().getParent() != null) {
                      getParent().getParent().repaint();
                   }
                }
                updateDisplay();
             }
          }
      );

      nameField.setBackground(fieldBackground);
      nameField.setForeground(fieldForeground);
      nameField.setBorder(new CompoundBorder(
            new BevelBorder(BevelBorder.LOWERED, fieldHighlight, fieldShadow),
            new EmptyBorder(2, 2, 2, 2)));
      nameField.setFont(CollectionConfiguration.BUTTON_FONT);
      nameField.addKeyListener(this);
      nameField.addFocusListener(this);
      
      passwordField.setBackground(fieldBackground);
      passwordField.setForeground(fieldForeground);
      passwordField.setBorder(new CompoundBorder(
            new BevelBorder(BevelBorder.LOWERED, fieldHighlight, fieldShadow),
            new EmptyBorder(2, 2, 2, 2)));
      passwordField.setFont(CollectionConfiguration.BUTTON_FONT);
      passwordField.addKeyListener(this);
      passwordField.addFocusListener(this);

      // Tab from the password field returns to the name field.
      passwordField.setNextFocusableComponent(nameField);

      // Must run after the labels exist and are styled, since it adds and positions them. The
      // buttons are placed separately below.
      placeControls();
      
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
         okayButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.LOGON), "logon");
         cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
      } else {
         okayButton = createSmallSubMenuButton("logon", "logon");
         cancelButton = createSmallSubMenuButton("cancel", "cancel");
      }

      add(okayButton);
      add(cancelButton);

      // Buttons sit under the last row: y=110 below three rows (the last ends at 75 + 22 = 97), or
      // y=75 below two rows (ending at 67). These bounds replace the size set in
      // createSmallSubMenuButton.
      if (LocaleSetter.getLocaleNames().length > 1) {
         okayButton.setBounds(
               10,
               110,
               105,
               20);
         cancelButton.setBounds(
               125,
               110,
               105,
               20);
      } else {
         okayButton.setBounds(
               10,
               75,
               105,
               20);
         cancelButton.setBounds(
               125,
               75,
               105,
               20);
      }

      // The panel size comes from the cancel button. With three rows the height is 110 + 20 = 130,
      // plus a 10 margin except on Macintosh, and the width is 125 + 105 + 10 = 240.
      int height = cancelButton.getY() + cancelButton.getHeight();
      if (!InsightConstants.EXECUTING_ON_MACINTOSH) {
         height += 10;
      }

      setSize(
            cancelButton.getX() + cancelButton.getWidth() + 10,
            height);
   }

   /**
   * Invoked when a key is typed
   */
   public void keyTyped(KeyEvent event) {
   }

   /**
   * Invoked when a key is pressed
   */
   public void keyPressed(KeyEvent event) {
      InsightResourceBundle bundle = InsightConstants.main.getInsightResourceBundle();
      // Enter is handled here only when the bundle's USE_IME value is 0, with 0 as the default
      // when it is absent. Otherwise Enter falls through to the combo box like any other key.
      if (event.getKeyCode() == KeyEvent.VK_ENTER && 
              (bundle == null || bundle.getInteger(InsightResourceBundle.USE_IME, 0) == 0)) {
         if (languageComboBox.isPopupVisible()) {
            languageComboBox.hidePopup();
         } else {
            // With an empty password, Enter moves focus to the password field instead of logging
            // on.
            if (getPassword().length() > 0) {
               done();
            } else {
               passwordField.requestFocus();
            }
         }
      } else if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
         if (languageComboBox.isPopupVisible()) {
            languageComboBox.hidePopup();
         } else {
            // Escape with no popup open ends the whole program, the same as the cancel button.
            System.exit(0);
         }
      } else {
         // Every other key pressed in the name or password field is also passed to the language
         // combo box.
         languageComboBox.processKeyEvent(event);
      }
   }

   /**
   * Returns the password
   */
   public String getPassword() {
      return new String(passwordField.getPassword());
   }
   
   /**
    * Creates a small sub-menu button with the given text and action command
    */
   protected JButton createSmallSubMenuButton(
           String displayText,
           String action) {
      // Sets alignment, background colors and font in one place
      JButton jb = new RolloverButton(new ValueString(displayText));
      jb.setFont(CollectionConfiguration.BUTTON_FONT);
      jb.setOpaque(true);
      jb.setFocusPainted(false);
      jb.setActionCommand(action);
      jb.addActionListener(this);
      jb.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      jb.setForeground(CollectionConfiguration.TEXT_COLOR);
      // This size is overridden by the setBounds calls in the constructor.
      jb.setSize(105, CollectionConfiguration.MENU_HEIGHT);
      jb.setHorizontalAlignment(SwingConstants.LEFT);
      return jb;
   }
   
   /**
    * Creates a small sub-menu button with the given resource text and action command
    */
   protected JButton createSmallSubMenuButton(
           ResourceBundleString displayText,
           String action) {
      // Sets alignment, background colors and font in one place
      JButton jb = new RolloverButton(displayText);
      // The cast assumes RolloverButton is a LocaleAwareJButton whenever the resource bundle is in
      // use.
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
         ((LocaleAwareJButton)jb).setFont(InsightResourceBundle.BUTTON_FONT);
      } else {
         jb.setFont(CollectionConfiguration.BUTTON_FONT);
      }
      jb.setOpaque(true);
      jb.setFocusPainted(false);
      jb.setActionCommand(action);
      jb.addActionListener(this);
      jb.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      jb.setForeground(CollectionConfiguration.TEXT_COLOR);
      jb.setSize(105, CollectionConfiguration.MENU_HEIGHT);
      jb.setHorizontalAlignment(SwingConstants.LEFT);
      return jb;
   }
   
   /**
   * Clears the selection of text fields when the field loses focus
   */
   public void focusLost(FocusEvent fe) {
      // JPasswordField is a JTextField, so both fields get their selection cleared here and
      // selected on focus.
      if (fe.getSource() instanceof JTextField) {
         ((JTextField)fe.getSource()).select(0, 0);
      }
   }
   
   /**
   * Marks the logon as finished and hides the panel.
   */
   protected void done() {
      // Callers poll isDone. Hiding the panel does not reset the flag, and only setDone clears it.
      done = true;
      setVisible(false);
   }

   /**
   * Invoked when action buttons are clicked. Logs on or
   * exits depending on the action command.
   */
   public void actionPerformed(ActionEvent event) {
      String command = event.getActionCommand();
      // These commands must match the action strings passed to createSmallSubMenuButton. Any other
      // command is ignored.
      if (command.equals("logon")) {
         done();
      } else if (command.equals("cancel")) {
         System.exit(0);
      }
   }

   public void keyReleased(KeyEvent event) {
   }

   /**
    * Debugging output.
    */
   public static void debugOut(String message) {
      debugOut(message, 2);
   }

   /**
    * Debugging output.
    */
   public static void debugOut(String message, int debugLevel) {
      Debug.debugOut("LogonPanel: " + message, debugLevel);
   }

   /**
    * Returns the name from the logon
    *
    * @return The name
    */
   public String getName() {
      return nameField.getText();
   }
      
   /**
    * Called when locale changes
    */
   public void updateDisplay() {
      // Nothing is redrawn without the resource bundle. placeControls re-adds components already
      // in this panel, and Container.add moves them rather than duplicating them.
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
         okayButton.repaint();
         cancelButton.repaint();
         nameLabel.repaint();
         passwordLabel.repaint();
         languageLabel.repaint();
         placeControls();
         validate();
      }
   }
   
   /**
    * Sets the value of done
    *
    * @param done The new value of done
    */
   public void setDone(boolean done) {
      this.done = done;
   }

   /**
   * Selects the entire text of text fields when the field gains focus
   */
   public void focusGained(FocusEvent fe) {
      if (fe.getSource() instanceof JTextField) {
         ((JTextField)fe.getSource()).selectAll();
      }
   }
}
