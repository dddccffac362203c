/*
 * Builds the startup window and drives the logon, collection selection and load-progress steps. It
 * shows a centred, absolutely laid out window with an image, a title line and a version string. On
 * Macintosh the window is a JFrame; elsewhere it is a FocusableJWindow owned by a separate parent
 * frame. The calling code runs it in order: showLogonDialog then waitForName, then
 * showCollectionSelectionDialog then waitForSelection, then createCollectionImageProgress.
 * loadComplete or loadFailed swaps the title label back in. On Macintosh, the logon and collection
 * panels sit in their own dialogs, which are disposed after each wait. Closing the window exits
 * the program unless close ran first.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.MatteBorder;

class Splash implements WindowListener, ProgressManager, CancelButtonListener {
	/**
	 * Its type follows InsightConstants.EXECUTING_ON_MACINTOSH, and getGlassPane and setGlassPane
	 * cast by the same test.
	 */
	public Window splashWindow;
  protected JFrame parent;
  protected Container contentPane;
  protected JDialog macintoshLogonDialog = null;
	/**
	 * Set by close so that windowClosed, fired by the dispose, does not exit the program.
	 */
	protected boolean deactivated = false;
	protected String windowTitle = "";
	protected JLabel progressLabel;
  protected JLabel versionLabel;
  protected LogonPanel logonPanel;
  protected CollectionSelectionPanel collectionSelectionPanel;
  protected JDialog collectionSelectionDialog;
  protected CollectionImageProgressPanel collectionImageProgressPanel;
  /**
   * Preferred size of the image label. The title label, progress panel and version label are laid
   * out from it.
   */
  protected Dimension splashSize;
	
  /**
   * An empty string shows just the window title; otherwise the text is title, dash, text,
   * ellipsis. Example: "App" and "Connecting" give "App - Connecting...".
   */
  public void updateTitle(String titleString) {
    if (titleString.equals("")) {
      progressLabel.setText(windowTitle);
    } else {
      progressLabel.setText(windowTitle + " - " + titleString + "...");
    }
  }

  public void showCollectionSelectionDialog() {
    // Becomes true only when the panel is created in this call; on later calls the existing panel
    // is reused with its done flag reset.
    boolean initialized = false;
    
    if (collectionSelectionPanel != null) {
      collectionSelectionPanel.setDone(false);
    } else {
      collectionSelectionPanel = new CollectionSelectionPanel(
        CollectionConfiguration.USER_COLLECTIONS, this);
      initialized = true;
    }
    
    if (InsightConstants.EXECUTING_ON_MACINTOSH) {
      // A new dialog of fixed size is made on every call, and waitForSelection disposes it.
      collectionSelectionDialog = new JDialog();
      collectionSelectionDialog.setSize(246, 175);
      collectionSelectionDialog.setLocationRelativeTo(splashWindow);
      collectionSelectionDialog.setTitle("Collection Selection");
      collectionSelectionDialog.setResizable(false);
      collectionSelectionDialog.getContentPane().setLayout(null);
      collectionSelectionDialog.getContentPane().setBackground(CollectionConfiguration.SPLASH_BACKGROUND);
      collectionSelectionDialog.getContentPane().add(collectionSelectionPanel);
      collectionSelectionPanel.setBounds(0, 0, 240, 170);
      collectionSelectionDialog.setVisible(true);
      collectionSelectionDialog.show();
      collectionSelectionDialog.toFront();
      collectionSelectionDialog.requestFocus();
      collectionSelectionPanel.setVisible(true);
      collectionSelectionPanel.requestFocus();
      collectionSelectionPanel.collectionList.requestFocus();
    } else {
    
      // Fixed position inside the splash. On first creation the panel takes the logon panel's
      // place at index 0, so it lies above the image.
      collectionSelectionPanel.setBounds(37, 270, 220, 172);
      collectionSelectionPanel.doLayout();
      
      if (initialized) {
        contentPane.remove(logonPanel);
        contentPane.add(collectionSelectionPanel, 0);
      }
      
      collectionSelectionPanel.setVisible(true);
      collectionSelectionPanel.invalidate();
      collectionSelectionPanel.validate();
      collectionSelectionPanel.repaint();
      Insight.repaintImmediately();
      collectionSelectionPanel.requestFocus();
      splashWindow.toFront();
      collectionSelectionPanel.requestFocus();
      collectionSelectionPanel.collectionList.requestFocus();
    }
  }
  
  /**
   *  Displays a message that identifies a particular load activity
   *  currently in progress.
   */
  public void setLoadMessage(String message) {
    // createCollectionImageProgress must have run first; before that the panel is null.
    collectionImageProgressPanel.setLoadMessage(message);
  }
  
  public void windowClosing(WindowEvent windowEvent) {}
	
  public void waitForName() {
    // Blocks the calling thread, checking every 100 ms. An interrupt is ignored and the loop
    // continues.
    while (!logonPanel.isDone()) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {}
    }
    if (InsightConstants.EXECUTING_ON_MACINTOSH) {
      // Frees the Macintosh logon dialog once a name has been entered, so focusName will not show
      // it again.
      macintoshLogonDialog.dispose();
      macintoshLogonDialog = null;
    }
  }

  public void syncSelections(Vector collections) {
    if (collectionSelectionPanel != null) {
      collectionSelectionPanel.setSelectedCollections(collections);
    }
  }
  
  public void setVersion(String version) {
    versionLabel.setText(version);
  }
  
	public void windowOpened(WindowEvent windowEvent) {}
	
	public void windowDeiconified(WindowEvent windowEvent) {}
	
	public void windowActivated(WindowEvent windowEvent) {
		// Each time the window is activated, focus returns to the name field.
		focusName();
	}
	
  public void loadFailed() {
    // Replaces the progress panel with the title label and shows the default-images message, then
    // blocks for one second before returning.
    closeCollectionImageProgress();
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      updateTitle(new KeyString(InsightResourceBundle.LOADING_DEFAULT_IMAGES));
    } else {
      updateTitle("Loading default images...");
    }
    try { Thread.sleep(1000); } catch (InterruptedException ex) {}
  }
  
	public String getName() {
		return logonPanel.getName();
	}

  public void showNoUserSessionsAvailableMessage() {
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      LocaleAwareJDialog.showConfirmDialog(
        new ResourceBundleString[] { 
          new KeyString(InsightResourceBundle.NO_USER_SESSIONS_FREE),
          new KeyString(InsightResourceBundle.SPACE_CHAR),
          new KeyString(InsightResourceBundle.SPACE_CHAR),
          new KeyString(InsightResourceBundle.TRY_LATER)
        }, 
        new ResourceBundleString[] { 
          new KeyString(InsightResourceBundle.NO_USER_SESSIONS_AVAILABLE_TITLE_BAR) 
        }, 
        LocaleAwareJDialog.OK_OPTION, 
        JOptionPane.WARNING_MESSAGE);
    } else {
      JOptionPane.showMessageDialog(
        splashWindow, 
        "No user sessions free.  Try again later.", 
        "No User Sessions Available", 
        JOptionPane.WARNING_MESSAGE);
    }
  }
  
	public void showLogonDialog() {
		logonPanel.setDone(false);
    if (InsightConstants.EXECUTING_ON_MACINTOSH) {
      // The title is set on every paint, taken from the resource bundle when USE_RESOURCE_BUNDLE
      // is on.
      macintoshLogonDialog = new JDialog() {
        public void paint(Graphics g) {
          if (InsightConstants.USE_RESOURCE_BUNDLE) {
            setTitle(InsightConstants.main.getInsightResourceBundle().get(InsightResourceBundle.LOGON_UC));
          } else {
            setTitle("Logon");
          }

          super.paint(g);
        }
      };
      macintoshLogonDialog.setResizable(false);
      macintoshLogonDialog.getContentPane().setLayout(null);
      macintoshLogonDialog.getContentPane().setBackground(CollectionConfiguration.SPLASH_BACKGROUND);
      macintoshLogonDialog.getContentPane().add(logonPanel);
      // Panel size plus the dialog insets, with 20 more pixels of height.
      macintoshLogonDialog.setSize(logonPanel.getWidth() + 
        macintoshLogonDialog.getInsets().left + macintoshLogonDialog.getInsets().right,
        logonPanel.getHeight() + macintoshLogonDialog.getInsets().top + 20 + 
        macintoshLogonDialog.getInsets().bottom);
      macintoshLogonDialog.setLocationRelativeTo(splashWindow);
      macintoshLogonDialog.setVisible(true);
      macintoshLogonDialog.toFront();
      logonPanel.setVisible(true);
      logonPanel.requestFocus();
      focusName();
    } else {
      // x is 27 and the panel's bottom sits 59 pixels above the content bottom. Example: content
      // height 400 and panel height 120 give y=400-179=221.
      logonPanel.setLocation(27, contentPane.getSize().height - (59 + logonPanel.getHeight()));
      logonPanel.setVisible(true);
      logonPanel.requestFocus();
      toFront();
    }
	}
  
  public CollectionImageProgressPanel createCollectionImageProgress() {
    // The progress panel takes the title label's place in the same strip at the top, at index 0 so
    // it paints above the image.
    progressLabel.setVisible(false);
    contentPane.remove(progressLabel);
    collectionImageProgressPanel = new CollectionImageProgressPanel(null, 250);
    collectionImageProgressPanel.setVisible(false);
    contentPane.add(collectionImageProgressPanel, 0);
    collectionImageProgressPanel.setParentContainer(collectionImageProgressPanel);
    collectionImageProgressPanel.setUseRepaint(true);
    
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      // Progress text reads title, " - ", the localized "loading" word, then the load message and
      // "...".
      collectionImageProgressPanel.setMessagePrefix(new ResourceBundleString[] {
        new ValueString(windowTitle), new ValueString(" - "),
        new KeyString(InsightResourceBundle.LOADING)
      });
      collectionImageProgressPanel.setMessageSuffix(new ResourceBundleString[] {
        new ValueString("...")
      });
    } else {
      collectionImageProgressPanel.setMessagePrefix(windowTitle + " - Loading ");
      collectionImageProgressPanel.setMessageSuffix("...");
    }
    // About the same strip as progressLabel, which sits at (5,4) with the same width and height.
    collectionImageProgressPanel.setBounds(5, 6, splashSize.width - 10, 20);
    collectionImageProgressPanel.doLayout();
    collectionImageProgressPanel.setVisible(true);
    return collectionImageProgressPanel;
  }
  
  public Vector getCollections() {
    // Null both when no panel exists and when no selection has been made yet.
    if ((collectionSelectionPanel != null) && collectionSelectionPanel.isSelectionMade()) {
      return collectionSelectionPanel.getCollections();
    } else {
      return null;
    }
  }

  public void waitForSelection() {
    // Returns at once if the collection panel was never created. Otherwise it polls every 100 ms
    // like waitForName.
    if (collectionSelectionPanel != null) {
      while (!collectionSelectionPanel.isSelectionMade()) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException ex) {
          
        }
      }
      if (InsightConstants.EXECUTING_ON_MACINTOSH) {
        collectionSelectionDialog.dispose();
        collectionSelectionDialog = null;
      }
    }
  }
  
	public void close() {
		try {
  		// Must be set before the disposes, because disposing fires windowClosed, which would
  		// otherwise call System.exit. Exceptions from disposing are swallowed.
  		deactivated = true;
  		if (parent != null) {
  		  parent.dispose();
  		}
  		splashWindow.dispose();
		} catch (Exception ex) {}
	}

  /**
   *  Called when a user collection load is completed.
   */
  public void loadComplete() {
    closeCollectionImageProgress();
  }
  
	public void windowDeactivated(WindowEvent windowEvent) {}
	
  public void cancelButtonActivated(String name) {
    // Cancel on any panel ends the program.
    InsightConstants.main.exitProgramFromSplash();
  }
  
	public Splash(ImageIcon imageIcon, String imageName, String windowTitle, String versionString) {
    this.windowTitle = windowTitle;
    if (InsightConstants.EXECUTING_ON_MACINTOSH) {
      splashWindow = new JFrame();
      ((JFrame) splashWindow).setResizable(false);
      ((JFrame) splashWindow).setTitle("Luna Insight");
      contentPane = ((JFrame) splashWindow).getContentPane();
    } else {
      // On other platforms a separate frame holds the application icon and owns the splash window.
      parent = new JFrame("Luna Insight");
      ImageIcon newImageIcon = InsightConstants.main.createImage(imageName);
      parent.setIconImage(newImageIcon.getImage());
      parent.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      parent.setResizable(false);
      parent.setLocation((InsightConstants.screenSize.width / 2), (InsightConstants.screenSize.height / 2));
      splashWindow = new FocusableJWindow(parent);
      contentPane = ((JWindow) splashWindow).getContentPane();
    }
    // Six pixels larger than the image in each direction, room for the 3-pixel MatteBorder on
    // every side.
    splashWindow.setSize(imageIcon.getIconWidth() + 6, imageIcon.getIconHeight() + 6);
    // Centres the window on the screen from its own size.
    splashWindow.setLocation(
      ((InsightConstants.screenSize.width / 2) - (splashWindow.getSize().width / 2)),
      ((InsightConstants.screenSize.height / 2) - (splashWindow.getSize().height / 2))
    );
    
    splashWindow.setBackground(CollectionConfiguration.SPLASH_BACKGROUND);

    // No layout manager, so every child is placed by setBounds or setLocation.
    contentPane.setLayout(null);
    splashWindow.addWindowListener(this);
    JComponent imageHolder = new JLabel(imageIcon);
    JPanel resultPanel = new JPanel();
    
    versionLabel = new JLabel(versionString);
    versionLabel.setOpaque(false);
    versionLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
    versionLabel.setFont(CollectionConfiguration.SMALL_FONT);
    versionLabel.setVerticalAlignment(JLabel.BOTTOM);

    progressLabel = new LocaleAwareJLabel();
    progressLabel.setOpaque(false);
    progressLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
    progressLabel.setFont(CollectionConfiguration.TITLE_FONT);
    resultPanel.setLayout(new BorderLayout());
    resultPanel.add(imageHolder, BorderLayout.CENTER);
    resultPanel.setOpaque(true);
    resultPanel.setBackground(CollectionConfiguration.SPLASH_BACKGROUND);
    resultPanel.setBorder(new MatteBorder(3, 3, 3, 3, Color.black));
    splashSize = imageHolder.getPreferredSize();
    progressLabel.setBounds(5, 4, splashSize.width - 10, 20);
    versionLabel.setSize(versionLabel.getPreferredSize().width, 10);
    // With a 10-pixel-high label, y=splashSize.height-8 puts the version near the bottom edge
    // inside the border.
    versionLabel.setLocation(5, (splashSize.height - 3) - 5);
    resultPanel.setBounds(0, 0, splashSize.width + 6, splashSize.height + 6);
    updateTitle("");
    // The labels are added before resultPanel, so they get lower indices and paint on top of the
    // image.
    contentPane.add(progressLabel);
    contentPane.add(versionLabel);
    contentPane.add(resultPanel);

    logonPanel = new LogonPanel(this);

    if (!InsightConstants.EXECUTING_ON_MACINTOSH) {
      // Placed at index 0 above everything else and kept hidden until showLogonDialog; on
      // Macintosh the panel goes into its own dialog instead.
      contentPane.add(logonPanel, 0);

      logonPanel.setVisible(false);
    }
    splashWindow.setVisible(true);
    if (parent != null) {
      parent.show();
    }
    // Forces a paint right away.
    Insight.repaintImmediately();
	}
	
  public String getPassword() {
    return logonPanel.getPassword();
  }
  
	public void focusName() {
    // On Macintosh the logon dialog is shown and raised first, if it still exists.
    if (logonPanel != null) {
      if (InsightConstants.EXECUTING_ON_MACINTOSH) {
        if (macintoshLogonDialog != null) {
          macintoshLogonDialog.show();
          macintoshLogonDialog.toFront();
          macintoshLogonDialog.requestFocus();
        }
      }
      logonPanel.nameField.requestFocus();
    }
	}
	
	public void toFront() {
		splashWindow.toFront();
		focusName();
	}
	
	public void windowClosed(WindowEvent windowEvent) {
		// Any close of the window except through close() ends the program with status 0.
		if (!deactivated) {
			System.exit(0);
		}
	}

  public void restartProgress() {
    collectionImageProgressPanel.restartProgress();
  }
  
  public void closeCollectionImageProgress() {
    // createCollectionImageProgress must have run first. The title label goes back to index 0 so
    // it paints above the image.
    collectionImageProgressPanel.setVisible(false);
    contentPane.remove(collectionImageProgressPanel);
    contentPane.add(progressLabel, 0);
    progressLabel.setVisible(true);
  }
  
  public int[] getSelectedCollectionIndices() {
    if (collectionSelectionPanel != null) {
      return collectionSelectionPanel.getSelectedIndices();
    } else {
      return null;
    }
  }

  /**
   * Same platform test as the constructor, so the cast matches the window that was actually
   * created.
   */
  public Component getGlassPane() {
    if (InsightConstants.EXECUTING_ON_MACINTOSH) {
      return ((JFrame) splashWindow).getGlassPane();
    } else {
      return ((JWindow) splashWindow).getGlassPane();
    }
  }

  public void windowIconified(WindowEvent windowEvent) {}
  
  public void setGlassPane(Component component) {
    if (InsightConstants.EXECUTING_ON_MACINTOSH) {
      ((JFrame) splashWindow).setGlassPane(component);
    } else {
      ((JWindow) splashWindow).setGlassPane(component);
    }
  }
  
  /**
   * Sets localized text made of "title - ", the key's text and "...", and switches the label to
   * BUTTON_FONT.
   */
  public void updateTitle(KeyString keyString) {
    if (keyString.equals("")) {
      progressLabel.setText(windowTitle);
    } else {
      ((LocaleAwareJLabel) progressLabel).setText(
        new ResourceBundleString[] {
          new ValueString(windowTitle + " - "), keyString, new ValueString("...")
        }
      );
      ((LocaleAwareJLabel) progressLabel).setFont(InsightResourceBundle.BUTTON_FONT);
    }
  }
}
