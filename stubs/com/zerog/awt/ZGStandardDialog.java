/*
 * Stand-in for InstallAnywhere (Zero G): com.zerog.awt.ZGStandardDialog.
 * Written from how the installer actions (insight.installer.JREDecision, QTNotify) call it. The
 * alert level is taken but shows nothing (no icon).
 */
package com.zerog.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * A dialog with a message, a longer text and a default button ("OK" unless set), optionally
 * a cancel button. getLastButtonPressed() tells which button closed it: 1 the default button,
 * 2 the cancel button, 0 none (closed by the window's close box, or still open).
 */
public class ZGStandardDialog extends Dialog implements ActionListener {

   protected Button defaultButton = new Button("OK");
   protected Button cancelButton = new Button("Cancel");
   protected Vector actionListeners = new Vector();
   protected int lastButtonPressed = 0;

   public ZGStandardDialog(Frame owner, String title, String msgLabel, String narrative, int alertLevel) {
      super(owner, title);
      setLayout(new BorderLayout(10, 10));

      Label message = new Label(msgLabel);
      message.setFont(new Font("Dialog", Font.BOLD, 14));
      add(message, BorderLayout.NORTH);

      // rows enough for the whole narrative, at about 45 characters a row
      int rows = 1;
      int lineStart = 0;
      for (int i = 0; i <= narrative.length(); i++) {
         if (i == narrative.length() || narrative.charAt(i) == '\n') {
            rows += 1 + (i - lineStart) / 45;
            lineStart = i + 1;
         }
      }
      TextArea narrativeArea = new TextArea(narrative, rows, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
      narrativeArea.setEditable(false);
      add(narrativeArea, BorderLayout.CENTER);

      // the cancel button is hidden until setCancelButtonVisible(true)
      Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(defaultButton);
      buttons.add(cancelButton);
      cancelButton.setVisible(false);
      defaultButton.addActionListener(this);
      cancelButton.addActionListener(this);
      add(buttons, BorderLayout.SOUTH);

      addWindowListener(new WindowAdapter() {
         public void windowOpened(WindowEvent e) {
            defaultButton.requestFocus();
         }
         public void windowClosing(WindowEvent e) {
            dispose();
         }
      });
      // sized now, so the caller can centre it by getBounds() before show()
      pack();
   }

   public void setDefaultButtonLabel(String label) {
      defaultButton.setLabel(label);
      pack();
   }

   public void setCancelButtonLabel(String label) {
      cancelButton.setLabel(label);
      pack();
   }

   public void setCancelButtonVisible(boolean visible) {
      cancelButton.setVisible(visible);
      pack();
   }

   public void addActionListener(ActionListener listener) {
      if (!actionListeners.contains(listener))
         actionListeners.addElement(listener);
   }

   public int getLastButtonPressed() {
      return lastButtonPressed;
   }

   /**
    * A button was pressed: record it, tell the listeners (the command is the button's label),
    * and close the dialog.
    */
   public void actionPerformed(ActionEvent event) {
      if (event.getSource() == cancelButton)
         lastButtonPressed = 2;
      else
         lastButtonPressed = 1;
      ActionEvent buttonEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, event.getActionCommand());
      for (int i = 0; i < actionListeners.size(); i++)
         ((ActionListener)actionListeners.elementAt(i)).actionPerformed(buttonEvent);
      dispose();
   }
}
