import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * One object serves as the listener for many Swing events and as the progress manager. Its fields
 * hold the shared state of the search panel, the save-and-close prompt and dragging.
 */
public class GroupWorkspace
implements
   ActionListener,
   ListSelectionListener,
   DocumentListener,
   MouseMotionListener ,
   MouseListener ,
   KeyListener,
   ProgressManager,
   SubmitButtonListener,
   CancelButtonListener,
   SelectionAlteredListener,
   ItemListener,
   DataExpanderListener
{
   public JFrame mainWindow;
   
   /**
    * gathers unique list of field values in background for performance reasons.
    */
   protected UniqueListGatherer uniqueListGatherer = null;
   
   /**
    * constructs and updates the result section of the search panel.
    */
   protected ResultsController resultsController = null;
   
   protected GroupWindowManager groupWindowManager;
   
   /**
    * menu panel to support dialog for saving and closing windows
    */   
   protected JPanel saveAndCloseMenuPanel = new NoLayoutPanel();
   /**
    * flag to specify if save and close method is currently active
    */
   boolean saveAndClose = false;
   
   protected JPanel searchPanel = new NoLayoutPanel(); 
   protected JLabel speedSearchLabel;
   protected JLabel speedSearchMessage;
   /**
    * This is replaced each time the speed search panel is rebuilt.
    */
   protected JTextField speedSearchTextField = new FocusableTextField();
   
   protected JButton processSpeedSearchButton;
   protected JButton processPickedFieldSearchButton;
   
   /**
    * This is passed to the unique-list gatherer when a speed search starts. It is null until set.
    */
   protected FieldMapping searchByPickedField = null;   

   /**
    * variable to hold at which state the search form is currently laid out.
    */
   protected int searchState;
   
   protected JLabel statusBanner;
   protected JLabel emptyBanner;
   protected JLabel saveAndCloseBanner;
   protected NoLayoutLabel bgImage;
   
   protected JPanel infoWindow = new NoLayoutPanel();   
   protected JPanel emptyMenuPanel = new JPanel();
   
   public JLabel dragIcon;
   
   public Insight insight;
   
   protected void saveAndCloseGroup(int applicationState)
   {
      InsightConstants.main.showWaitCursor(true);
      insight.applicationState = applicationState;
      
      deselectMenus();
      // This is set again after deselectMenus, so the state passed in is the one left in place.
      insight.applicationState = applicationState;
      
      GroupWindow activeGroupWindow = groupWindowManager.getActiveWindow();
      if (activeGroupWindow != null)
      {
         activeGroupWindow.flashTitle();
         
         groupWindowManager.setSavingWindow(activeGroupWindow);
         // asks whether the changes should be saved or the close cancelled
         mainWindow.getContentPane().remove(emptyBanner);
         // This replaces emptyBanner in the same screen area with the save-changes prompt.
         add(saveAndCloseBanner);
        if (InsightConstants.USE_RESOURCE_BUNDLE)
           ((LocaleAwareJLabel)saveAndCloseBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
        else
           saveAndCloseBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
         saveAndCloseBanner.setLocation(70, 137);
         saveAndCloseBanner.setOpaque(true);
         saveAndCloseBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);   
         saveAndCloseBanner.setForeground(CollectionConfiguration.TEXT_COLOR);   
         saveAndCloseBanner.setHorizontalAlignment(SwingConstants.LEFT);
         saveAndCloseBanner.setSize(229, 15);
         saveAndCloseBanner.repaint();   
         
         // The panel is cleared first, so calling this again does not stack a second set of
         // buttons.
         saveAndCloseMenuPanel.removeAll();
         saveAndClose = true;
         
         Component saveButton, notSaveButton, noMenuButton;
         if (InsightConstants.USE_RESOURCE_BUNDLE)
         {
            saveButton = 
               createSmallSubMenuButton(new KeyString(InsightResourceBundle.YES), "save-group-and-close");
   
            notSaveButton = 
               createSmallSubMenuButton(new KeyString(InsightResourceBundle.NO), "close-group");
            
            noMenuButton = 
               createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
         }
         else
         {
            saveButton = 
               createSmallSubMenuButton("yes", "save-group-and-close");
   
            notSaveButton = 
               createSmallSubMenuButton("no", "close-group");
            
            noMenuButton = 
               createSmallSubMenuButton("cancel", "cancel");
         }
            
         JLabel label = null;
         if (InsightConstants.USE_RESOURCE_BUNDLE)
         {
            label =
               new LocaleAwareJLabel(
                  new ResourceBundleString[] {
                     new KeyString(InsightResourceBundle.SAVE_GROUP_CHANGES)},
                     SwingConstants.LEFT);
            
            ((LocaleAwareJLabel)label).setFont(InsightResourceBundle.ALT_TEXT_FONT);
         }
         else
         {
            label = new JLabel("Save changes to this group?", SwingConstants.LEFT);
            label.setFont(CollectionConfiguration.ALT_TEXT_FONT);
         }

         label.setForeground(CollectionConfiguration.TEXT_COLOR);
         label.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
         
         saveAndCloseMenuPanel.add(label);
         
         saveAndCloseMenuPanel.add(saveButton);
         saveAndCloseMenuPanel.add(notSaveButton);
         saveAndCloseMenuPanel.add(noMenuButton);
         
         // Each button is 70 wide with a 7-pixel gap: x 10, 87 and 164. The last one ends at 234,
         // inside the 245-wide panel.
         label.setBounds(10, 6, 225, 20);
         saveButton.setBounds(10, 28, 70, CollectionConfiguration.MENU_HEIGHT);
         notSaveButton.setBounds(87, 28, 70, CollectionConfiguration.MENU_HEIGHT);
         noMenuButton.setBounds(164, 28, 70, CollectionConfiguration.MENU_HEIGHT);
         
         // The save-and-close menu takes the place of emptyMenuPanel.
         mainWindow.getContentPane().remove(emptyMenuPanel);
         add(saveAndCloseMenuPanel);
         saveAndCloseMenuPanel.setLocation(54, 155);
         saveAndCloseMenuPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
   
         // The height follows the current info window, minus 41.
         saveAndCloseMenuPanel.setSize(245, infoWindow.getHeight()-41);
         saveAndCloseMenuPanel.repaint();
      }
      InsightConstants.main.showWaitCursor(false);
   }
     
   protected void endDrag()
   {
      // The flag guards the cleanup, so a second call with no drag in progress does nothing.
      if (Insight.isDragVectorUsed)
      {
         Insight.dragVector.removeAllElements();
         Insight.isDragVectorUsed = false;
         remove(dragIcon);
         // The content pane is repainted so the removed drag icon leaves no trace.
         mainWindow.getContentPane().repaint();
      }
   }
   
   /* (non-Javadoc)
    * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
    */
   public void changedUpdate(DocumentEvent arg0)
   {
   }
   
   /* (non-Javadoc)
    * @see insight.ProgressManager#loadComplete()
    */
   public void loadComplete() 
   {
      // Finishing the load closes the collection image progress display.
      closeCollectionImageProgress();
   }
   
   /* (non-Javadoc)
    * @see insight.ProgressManager#getFrame()
    */
   public JFrame getFrame() 
   {
      return mainWindow;
   }
   
   protected void searchByPickedFieldSpeedSearch()
   {
      searchPanel.removeAll();
      
      if (InsightConstants.USE_RESOURCE_BUNDLE)
      {
         speedSearchLabel =
            new LocaleAwareJLabel(
               new ResourceBundleString[] {
                  new KeyString(InsightResourceBundle.ENTER_SPEED_SEARCH)},
                  SwingConstants.LEFT);
         
         ((LocaleAwareJLabel)speedSearchLabel).setFont(InsightResourceBundle.BUTTON_FONT);
         ((LocaleAwareJLabel)speedSearchLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
      }
      else
      {
         speedSearchLabel = new JLabel("Enter speed search:");
         speedSearchLabel.setFont(CollectionConfiguration.BUTTON_FONT);
         speedSearchLabel.setSize(225, 16);
      }
      
      speedSearchLabel.setBorder(null);
      speedSearchLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
      speedSearchLabel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      speedSearchLabel.setOpaque(true);
      speedSearchLabel.setLocation(10, 12);
   
      if (InsightConstants.USE_RESOURCE_BUNDLE)
      {
         // A new field is built each time. Its document and key listeners therefore attach once
         // per field rather than piling up on one instance.
         speedSearchTextField = new LocaleAwareJTextField();
         
         ((LocaleAwareJTextField)speedSearchTextField).setFont(InsightResourceBundle.ALT_TITLE_FONT);
         ((LocaleAwareJTextField)speedSearchTextField).setSize(225, InsightResourceBundle.MENU_HEIGHT); 
      }
      else
      {
         speedSearchTextField = new FocusableTextField();
         speedSearchTextField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
         speedSearchTextField.setSize(225, 18);
      }
      
      speedSearchTextField.setEnabled(true);
      // The field uses inverted colours, with TEXT_COLOR behind WINDOW_BACKGROUND text. The
      // 4-pixel side borders match the background and act as padding.
      speedSearchTextField.setBackground(CollectionConfiguration.TEXT_COLOR);
      speedSearchTextField.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
      speedSearchTextField.setCaretColor(CollectionConfiguration.WINDOW_BACKGROUND);
      
      speedSearchTextField.setBorder(
         new MatteBorder(
            0, 4, 0, 4, CollectionConfiguration.TEXT_COLOR));
      
      speedSearchTextField.getDocument().addDocumentListener(this);
      speedSearchTextField.addKeyListener(this);
      // The field sits 10 pixels below the label. Without the resource bundle this is 12 + 16 + 10
      // = 38.
      speedSearchTextField.setLocation(10, speedSearchLabel.getY() + speedSearchLabel.getHeight() + 10);
   
      if (InsightConstants.USE_RESOURCE_BUNDLE)
         processSpeedSearchButton = 
            createSmallSubMenuButton(new KeyString(InsightResourceBundle.LIST_ALL), "process-picked-field-speed-search");
      else
         processSpeedSearchButton = 
            createSmallSubMenuButton("list all", "process-picked-field-speed-search");
   
      processSpeedSearchButton.setVisible(true);
      // This button sits 12 pixels below the field: 38 + 18 + 12 = 68 without the resource bundle.
      processSpeedSearchButton.setLocation(10, speedSearchTextField.getY() + speedSearchTextField.getHeight() + 12);
      
      if (InsightConstants.USE_RESOURCE_BUNDLE)
         processPickedFieldSearchButton = 
            createSmallSubMenuButton(new KeyString(InsightResourceBundle.SEARCH), "process-picked-field-selection-values");
      else
         processPickedFieldSearchButton = 
            createSmallSubMenuButton("search", "process-picked-field-selection-values");
   
      processPickedFieldSearchButton.setVisible(true);
      
      // Search starts disabled.
      processPickedFieldSearchButton.setEnabled(false);
      // The button is right-aligned with the text field, at x = 10 + 225 − button width, on the
      // same row as "list all".
      processPickedFieldSearchButton.setLocation(
         speedSearchTextField.getWidth() + speedSearchTextField.getX() - processPickedFieldSearchButton.getWidth(), processSpeedSearchButton.getY());
        
      
      // The message label is created only once and reused. Its text and size are reset on every
      // call below.
      if (speedSearchMessage == null)
      {
         if (InsightConstants.USE_RESOURCE_BUNDLE)
         {
            speedSearchMessage = new LocaleAwareJLabel();
            ((LocaleAwareJLabel)speedSearchMessage).setFont(InsightResourceBundle.BUTTON_FONT);
         }
         else
         {
            speedSearchMessage = new JLabel();
            speedSearchMessage.setFont(CollectionConfiguration.BUTTON_FONT);
         }
         
         speedSearchMessage.setHorizontalAlignment(SwingConstants.CENTER);
         speedSearchMessage.setBorder(null);
         speedSearchMessage.setForeground(CollectionConfiguration.TEXT_COLOR);
         speedSearchMessage.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
         speedSearchMessage.setOpaque(true);
      }
      
      if (InsightConstants.USE_RESOURCE_BUNDLE)
      {
         ((LocaleAwareJLabel)speedSearchMessage).setText(
            new ResourceBundleString[] {
               new KeyString(InsightResourceBundle.LOADING_SPEED_SEARCH)});
   
         ((LocaleAwareJLabel)speedSearchMessage).setSize(225, InsightResourceBundle.MENU_HEIGHT);
      }
      else
      {
         speedSearchMessage.setText("Loading speed search, please wait...");
         speedSearchMessage.setSize(225, 16);
      }
      
      // Only the loading message goes on the panel here, at the label's y of 12.
      speedSearchMessage.setLocation(1, 12);
      
      searchPanel.add(speedSearchMessage);
      
      searchState = 3;
      
      // This needs an active group window. getActiveWindow() is dereferenced without a null check.
      resultsController = new ResultsController(groupWindowManager.getActiveWindow().getMultiGroupInfo().getGroupInfos(), "item");
      
      // The earlier gatherer is marked as no longer needed before a new one replaces it.
      if (uniqueListGatherer != null)
         uniqueListGatherer.setStillNeeded(false);
      
      uniqueListGatherer = 
         new UniqueListGatherer(
            resultsController,
            groupWindowManager.getActiveWindow(),
            searchByPickedField,
            "",
            100);
      
      // The list is gathered on another thread. This method returns while the loading message is
      // still showing.
      uniqueListGatherer.start();
      
      
      searchPanel.repaint();   
      Insight.repaintImmediately();
   }
   
   protected void animateBGImage()
   {
      // The animation moves a copy of bgImage inside its own panel. bgImage itself is never moved.
      JLabel disappearingImage = new JLabel(bgImage.getIcon());
      disappearingImage.setBounds(bgImage.getBounds());
      
      JPanel animationPanel = new JPanel(null);
      animationPanel.setBounds(disappearingImage.getBounds());
      animationPanel.add(disappearingImage);
      Point animatedLocation = animationPanel.getLocation();
      
      // Index 0 puts the panel on top of the other content-pane children, so the moving copy is
      // drawn over them.
      mainWindow.getContentPane().add(animationPanel, 0);
   
          // Origin is the original location of the image.
          double originX = animatedLocation.x;
          double originY = animatedLocation.y;
          
          // Target is the center of the content pane.
          Dimension parentSize = mainWindow.getContentPane().getSize();
          Point targetPoint = 
             new Point(
                ((int)parentSize.width - (int)animationPanel.getWidth())/2,
                ((int)parentSize.height- (int)animationPanel.getHeight())/2);
         
          int boundingWidth = 50;
          int boundingHeight = 50;
          
          Rectangle boundingRect = new Rectangle(
              targetPoint.x - boundingWidth/2, targetPoint.y - boundingHeight/2,
              boundingWidth, boundingHeight);
          
          double currX = originX;
          double currY = originY;
          
          double targX = (double) targetPoint.x;
          double targY = (double) targetPoint.y;
          
          double deltaX = targX - currX;
          double deltaY = targY - currY;
          
          // The absolute value folds theta into 0..pi. The quadrant checks below then restore the
          // signs.
          double theta = Math.atan2(deltaY, deltaX); 
          theta = Math.abs(theta);
          
          // Initial velocity, based on total travel in x and y
          double magnitude = 10000 / Math.sqrt(Math.sqrt(Math.pow(deltaX,2) * Math.pow(deltaY, 2)));
          double absVelX = magnitude * Math.sin(theta);
          absVelX = Math.abs(absVelX);
          
          double absVelY = magnitude * Math.cos(theta);
          absVelY = -Math.abs(absVelY);
                   
          double velX = absVelX;
          double velY = absVelY;
          
          // Adjust velocities based on Cartesian quadrant
          if ((deltaX < 0) && (deltaY < 0))
          {
              velX *= -1;
          }
          else if ((deltaX >= 0) && (deltaY < 0))
          {
              velX *= -1;
              velY *= -1;
          }
          else if ((deltaX >= 0) && (deltaY >= 0))
          {
              velY *= -1;
          }
   
          double accelX;
          double accelY;
          double acceleration = 0.01;    // variable damping constant
          double deceleration = 0.02;    // variable damping constant
          
          int n = 0; // step counter
          
          // The loop ends only when the panel's top-left corner enters the 50x50 box centred on
          // the target, not when it hits the exact point. Each frame sleeps 10 ms, so the caller
          // waits until the image arrives.
          while (!boundingRect.contains(animationPanel.getLocation()))
          {
              try
              {
                  // Current distance to destination in x and y
                  deltaX = targX - currX;
                  deltaY = targY - currY;
                  
                  // Current acceleration in x and y
                  accelX = velX + (deltaX * acceleration);
                  accelY = velY + (deltaY * acceleration);
                  
                  // Adjust delta by damping constant to decrease speed
                  velX = accelX - (accelX * deceleration);
                  velY = accelY - (accelY * deceleration);
                  
                  double shiftX = velX;    	
                  double shiftY = velY;
   
                  // Translate to next location
                  currX += shiftX;
                  currY += shiftY;
   
                  // Move image
                  animationPanel.setLocation((int)Math.round(currX), (int)Math.round(currY));
                  repaint();
                  
                  Insight.repaintImmediately();
                  
                  n++;
   
                  Thread.sleep(10);
              }
              catch(Exception e) {}
          }
   
          Vector verticalStripsLeft = new Vector();
          Vector verticalStripsRight = new Vector();
   
          Color stripColor = new Color(153,153,153);
          
          int thinStrip = 6;
   
          // Strips repeat every 12 pixels. Each left strip sits at x = i and starts with no height
          // at the top. Each right strip sits at x = i + 6 and starts with no height at the
          // bottom.
          for (int i = 0; i < animationPanel.getWidth(); i += (thinStrip * 2))
          {
             JPanel leftStrip = new JPanel();
             leftStrip.setOpaque(true);
             leftStrip.setBackground(stripColor);
             leftStrip.setBounds(i, 0, thinStrip, 0);
                          
             verticalStripsLeft.addElement(leftStrip);
             animationPanel.add(leftStrip);
   
             JPanel rightStrip = new JPanel();
             rightStrip.setOpaque(true);
             rightStrip.setBackground(stripColor);
             rightStrip.setBounds(i + thinStrip, (int)animationPanel.getHeight(), thinStrip, 0);
             
             verticalStripsRight.addElement(rightStrip);
             animationPanel.add(rightStrip);
          }
          
          // Adding the image again moves it to the last child index, which Swing paints first. The
          // strips are then drawn over it.
          animationPanel.add(disappearingImage);
   
   
          int verticalMoveStep = 0;
          
          int verticalMoveIncrement = 30;
          
          // Each pass grows every strip by 30 pixels. Left strips extend downward from the top and
          // right strips extend upward from the bottom. A 90-pixel panel takes three passes.
          while (verticalMoveStep < (int) animationPanel.getHeight())
          {
              try
              {
                  verticalMoveStep += verticalMoveIncrement;
   
                  for (int i = 0; i < verticalStripsLeft.size(); i++)
                  {
                     JPanel leftStrip = (JPanel) verticalStripsLeft.elementAt(i);
                     leftStrip.setSize(thinStrip, verticalMoveStep);
   
                     JPanel rightStrip = (JPanel) verticalStripsRight.elementAt(i);
   
                     rightStrip.setBounds(rightStrip.getX(), (int)animationPanel.getHeight() - verticalMoveStep, thinStrip, verticalMoveStep);
                  }
                  
                  
                  repaint();
                  
                  Insight.repaintImmediately();
                  
                  Thread.sleep(10);
              }
              catch(Exception e) {}
          }
   }
   
   protected void editMultiviewImage()
   {
      deselectMenus();
      GroupWindow activeWindow = groupWindowManager.getActiveWindow();

      // Nothing happens without an active window and a non-empty selection.
      if (activeWindow != null && (!activeWindow.isSelectionEmpty()))
      {
         GroupThumbnail gt;
         boolean isInitialStatusMessageOutput = false;
         Vector v = activeWindow.getSelectedMultiviewImages();
         for (int i = 0; i < v.size(); i++)
         {
             gt = (GroupThumbnail) v.elementAt(i);
             if (gt.isMultiview())
             {
                // The status banner and loading message are shown once, before the first multiview
                // thumbnail. Entries that are not multiview are skipped. If none are multiview, no
                // message appears.
                if (isInitialStatusMessageOutput == false)
                {
                   deselectMenus();
                   activateBanner(statusBanner);
                   
                   if (InsightConstants.USE_RESOURCE_BUNDLE)
                      updateStatusMessage(new ResourceBundleString [] {
                         new KeyString(InsightResourceBundle.LOADING_MVI), new ValueString("...")});
                   else
                      updateStatusMessage("Loading multi-view image...");
                      
                   menuReturn();
                   deselectMenus();
                   isInitialStatusMessageOutput = true;
                }
                
                editMultiviewImage(false, gt);
             }
         }
      }
      deselectMenus();
   }
}
