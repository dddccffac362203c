/*
 * Places an annotation marker on an image viewer and, when activated, opens an editable text
 * window on the workspace desktop with a line joining it to the marker. activate builds the window
 * and line from linkData, scaling the stored size and offset from virtual units to desktop pixels.
 * saveSettings converts the window's last recorded bounds back into virtual units and snapshots
 * the data for rollback. Text window callbacks redraw or tear down the line, and viewer and
 * visibility changes open or close the window depending on the display mode.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

class AnnotationLink extends Link implements ImageWorkspaceTextWindowListener {
   /**
    * linkDataBackup is a separate copy, taken at construction and on each saveSettings, so
    * rollback can restore the last saved state.
    */
   protected AnnotationLinkData linkData, linkDataBackup;
   
   /**
    * Kept here because activate creates a new text window each time, and every listener in this
    * list is attached to it.
    */
   protected Vector documentListeners = new Vector();
   
   /**
    * Non-null only while the link is activated; deactivate closes the window and clears this
    * field.
    */
   protected ImageWorkspaceTextWindow textWindow = null;
   /**
    * Cached text that survives deactivate, so reopening shows what was typed rather than the
    * stored text.
    */
   protected String annotationText = "";
   /**
    * Last known desktop bounds of the text window. All zeros means it was never placed: activate
    * then computes a position, and saveSettings skips storing size and distance.
    */
   protected Rectangle prevTextWndBounds = new Rectangle(0, 0, 0, 0);
   protected Rectangle prevIVBounds = new Rectangle(0, 0, 0, 0);
   protected Rectangle prevViewRect = new Rectangle(0, 0, 0, 0);

   /**
    * Exists together with textWindow only while activated.
    */
   protected LinkLine linkLine = null;
      
   public void removeDocumentListener(DocumentListener dl) {
      // Removed from both the list and the open window, so neither the current window nor a later
      // one notifies it.
      documentListeners.removeElement(dl);
      
      if (textWindow != null)
         textWindow.removeDocumentListener(dl);
   }
   
   /**
    * Writes the current text and window geometry into linkData; sizes and offsets go through
    * translateToVirtual against the desktop size, and activate scales them back with
    * translateToActual.
    */
   public void saveSettings() {
      if (textWindow != null)
         annotationText = textWindow.getText();
         
      linkData.setText(annotationText);
      

      // save the text window size in virtual coordinates
      Dimension spaceSize = imageWorkspace.getDesktop().getSize();
      
      // Both geometry saves are skipped while the window was never placed, so linkData keeps
      // whatever size and distance it already held.
      if (!prevTextWndBounds.equals(new Rectangle(0, 0, 0, 0)))
        linkData.setTextWndSize(new Dimension(
           Link.translateToVirtual(prevTextWndBounds.width, spaceSize.width),
           Link.translateToVirtual(prevTextWndBounds.height, spaceSize.height)));
      
      // record the text window distance from the link in virtual coordinates
      Point gridLocation = SwingUtilities.convertPoint(getParent(), getLocation(), imageWorkspace.getDesktop());

      // Distance is the window's top-left minus the link's top-left, both in desktop coordinates;
      // for example, a window at (300,120) and a link at (250,100) give (50,20) before conversion.
      if (!prevTextWndBounds.equals(new Rectangle(0, 0, 0, 0)))
        linkData.setTextWndDistance(new Dimension(
           Link.translateToVirtual(prevTextWndBounds.x - gridLocation.x, spaceSize.width),
           Link.translateToVirtual(prevTextWndBounds.y - gridLocation.y, spaceSize.height)));

      // save the new link data for a later 'rollback'
      linkDataBackup = new AnnotationLinkData(linkData);
   }

   // calculate the linkLine orientation and bounds based on link's & linkWnd locations & size
   protected int calculateLineRect(Rectangle linkRect, Rectangle wndRect, Rectangle lineRect) {
      // Returns -1 and leaves lineRect untouched when the rectangles intersect. Otherwise lineRect
      // is filled with the gap between them: -1 for window above-left or below-right, 1 for
      // below-left or above-right, 0 for a horizontal gap where rows overlap, 20 for a vertical
      // gap where columns overlap.
      int lineOrientation = -1;
      
      if (!wndRect.intersects(linkRect)) {
         if (wndRect.x + wndRect.width - 1 < linkRect.x) {
            if (wndRect.y + wndRect.height - 1 < linkRect.y) {
               // Example: window (0,0,10,10) and link (20,30,5,5); edges 9 and 9 lie left of and
               // above the link, so lineRect becomes (9,9,11,21), from the window's bottom-right
               // corner to the link's top-left.
               lineRect.x = wndRect.x + wndRect.width - 1;
               lineRect.y = wndRect.y + wndRect.height - 1;
               lineRect.width = linkRect.x - wndRect.x - wndRect.width + 1;
               lineRect.height = linkRect.y - wndRect.y - wndRect.height + 1;
               lineOrientation = -1;               
            }
            else if (wndRect.y > linkRect.y + linkRect.height - 1) {
               lineRect.x = wndRect.x + wndRect.width - 1;
               lineRect.y = linkRect.y + linkRect.height - 1;
               lineRect.width = linkRect.x - wndRect.x - wndRect.width + 1;
               lineRect.height = wndRect.y - linkRect.y - linkRect.height + 1;
               lineOrientation = 1;
            }
            else {
               lineRect.x = wndRect.x + wndRect.width - 1;
               // Rows overlap, so the line is one pixel high and starts at the lower of the two
               // top edges.
               lineRect.y = Math.max(wndRect.y, linkRect.y);
               lineRect.width = linkRect.x - wndRect.x - wndRect.width + 1;
               lineRect.height = 1;
               lineOrientation = 0;
            }
         }
         else if (wndRect.x > linkRect.x + linkRect.width - 1) {
            if (wndRect.y + wndRect.height < linkRect.y) {
               lineRect.x = linkRect.x + linkRect.width - 1;
               lineRect.y = wndRect.y + wndRect.height - 1;
               lineRect.width = wndRect.x - linkRect.x - linkRect.width + 1;
               lineRect.height = linkRect.y - wndRect.y - wndRect.height + 1;
               lineOrientation = 1;
            }
            else if (wndRect.y > linkRect.y + linkRect.height - 1) {
               lineRect.x = linkRect.x + linkRect.width - 1;
               lineRect.y = linkRect.y + linkRect.height - 1;
               lineRect.width = wndRect.x - linkRect.x - linkRect.width + 1;
               lineRect.height = wndRect.y - linkRect.y - linkRect.height + 1;
               lineOrientation = -1;               
            }
            else {
               lineRect.x = linkRect.x + linkRect.width - 1;
               lineRect.y = Math.max(wndRect.y, linkRect.y);
               lineRect.width = wndRect.x - linkRect.x - linkRect.width + 1;
               lineRect.height = 1;
               lineOrientation = 0;               
            }
         }
         else if (wndRect.y < linkRect.y) {
            // Columns overlap and the window lies above, so the line is one pixel wide and runs
            // from the window's bottom edge to the link's top edge, at the larger of the two left
            // edges.
            lineRect.x = Math.max(wndRect.x, linkRect.x);
            lineRect.y = wndRect.y + wndRect.height - 1;
            lineRect.width = 1;
            lineRect.height = linkRect.y - wndRect.y - wndRect.height + 1;
            lineOrientation = 20;               
         }
         else {
            // Window lies below the link: the line runs from the link's bottom edge down to the
            // window's top edge.
            lineRect.x = Math.max(wndRect.x, linkRect.x);
            lineRect.y = linkRect.y + linkRect.height - 1;
            lineRect.width = 1;
            lineRect.height = wndRect.y - linkRect.y - linkRect.height + 1;
            lineOrientation = 20;               
         }
      }
      
      return lineOrientation;
   }
   
   public void updateFont() {
      if (textWindow != null)
         textWindow.setFont(linkData.getFont());
   }
   
   public void textWindowBoundsAdjusted(ImageWorkspaceTextWindow itw) {
      if (textWindow != null && textWindow == itw) {
         // Redraws only on a real change and then records the bounds; saveSettings converts this
         // record, and activate reuses it to reopen the window in the same place.
         if (!prevTextWndBounds.equals(textWindow.getBounds())) {
            redrawLinkLine();
            prevTextWndBounds = textWindow.getBounds();
         }
      }
   }

   public AnnotationLink(AnnotationLinkData linkIn, ImageViewer viewerIn, ImageWorkspace workspaceIn) {
      this(linkIn, viewerIn, workspaceIn, false);
   }
   
   public void textWindowPressed(ImageWorkspaceTextWindow itw) {
      if (textWindow != null && textWindow == itw) {
         // In election mode a press on the text window selects this link for editing, just like a
         // click on the link button.
         if (isLinkElection && editWindow != null) {
            editWindow.editLinkSelected(this);
         }
      }
   }

   public AnnotationLink(AnnotationLinkData linkIn, ImageViewer viewerIn, ImageWorkspace workspaceIn, boolean isElection) {
      // Type 1 goes to Link and is also set as linkType; the component is sized to its button,
      // which sits at its origin.
      super(1, viewerIn, workspaceIn, isElection);
      linkData = linkIn;
      
      // A copy, so later edits to linkData do not move the rollback point.
      linkDataBackup = new AnnotationLinkData(linkData);
      
      linkButton = createImageButton(PASSIVE_ANNOTATION_LINK_ICON, ROLLOVER_ANNOTATION_LINK_ICON, SELECTED_ANNOTATION_LINK_ICON);
      linkType = 1;

      add(linkButton);
      linkButton.setLocation(0, 0);
      
      setSize(linkButton.getSize());
      setPreferredSize(linkButton.getSize());
      setMinimumSize(linkButton.getSize());

      setOpaque(true);
      setBackground(linkData.getColor());
   }
   
   public void setEditMode(boolean edit) {
      super.setEditMode(edit);
      
      if (textWindow != null)
         textWindow.setEditMode(edit);
   }
   
   /**
    * Acts only while activated. The text is cached before the window closes, and prevTextWndBounds
    * is kept so the next activate reopens the window where it was.
    */
   public void deactivate() {
      if (linkActivated) {
         linkActivated = false;
         
         annotationText = textWindow.getText();
         
         if (linkLine != null)
            linkLine.closeLine();
      
         if (textWindow != null)
            textWindow.closeTextWindow();
         
         linkLine = null;
         textWindow = null;
      }      
   }
   
   public void imageViewerBoundsAdjusted(ImageViewer viewerIn) {
      if (imageViewer == viewerIn) {
         // check to see if we're not in the view
         if (isOutOfView()) {
            deactivate();
         }
         else if (isVisible()) {
            if (linkData.getDisplayMode() == AnnotationLinkData.IMMEDIATE)
               activate();
            
            redrawLinkLine();
         }
      }
   }

   public void setVisible(boolean isVisible) {
      super.setVisible(isVisible);
      
      if (isVisible) {
         // Showing opens the window only for IMMEDIATE links in view; hiding always closes it.
         if (linkData.getDisplayMode() == AnnotationLinkData.IMMEDIATE && !isOutOfView())
            activate();
      }
      else {
         deactivate();
      }
   }
   
   public void addDocumentListener(DocumentListener dl) {
      // The list holds each listener once, but an open window is given the listener on every call.
      if (!documentListeners.contains(dl))
         documentListeners.addElement(dl);

      if (textWindow != null)
         textWindow.addDocumentListener(dl);
   }
   
   public void changeFontSize(int newSize) {
      Font font = linkData.getFont();
      // Style is always forced to bold; only the size changes and the font name is kept.
      linkData.setFont(new Font(font.getName(), Font.BOLD, newSize));

      updateFont();
   }
   
   public LinkData getLinkData() {
      return linkData;
   }
   
   public void rollback() {
      // Restores a copy of the backup so the backup stays intact for further rollbacks, then
      // pushes text, font, color and position back onto the link, window and line.
      linkData = new AnnotationLinkData(linkDataBackup);
      annotationText = linkData.getText();
      
      if (textWindow != null)
         textWindow.setText(annotationText);
         
      updateFont();
      updateColor();
      
      if (imageViewer != null)
         setLocation(imageViewer.getTotalImageSize());
      
      redrawLinkLine();
   }
   
   public static void debugOut(String str) {
      debugOut(str, 2);
   }
   
   public void changeFont(String newFontName) {
      Font font = linkData.getFont();
      linkData.setFont(new Font(newFontName, Font.BOLD, font.getSize()));

      updateFont();
   }
   
   public void activate() {
      // Creates a new line and text window on each activation; when already active, only the focus
      // call at the end runs.
      if (!linkActivated) {
         linkActivated = true;
         
         Dimension spaceSize = imageWorkspace.getDesktop().getSize();

            linkLine = new LinkLine(imageWorkspace, linkData.getColor());      
            
            // Stored text is used only when nothing is cached, so text typed during an earlier
            // activation wins.
            if (annotationText == null || annotationText.length() == 0)
               annotationText = linkData.getText();
            
            textWindow = new ImageWorkspaceTextWindow(imageWorkspace, annotationText,
                  linkData.getFont(), linkData.getColor(),
                  new Dimension(
                     Link.translateToActual(linkData.getTextWndSize().width, spaceSize.width),
                     Link.translateToActual(linkData.getTextWndSize().height, spaceSize.height) ), editMode);

            // Registering routes the window's bounds, press and close events back to this link.
            textWindow.addTextWindowListener(this);

            for (int k = 0; k < documentListeners.size(); k++)
               textWindow.addDocumentListener((DocumentListener)documentListeners.elementAt(k));
         
            // if the text window location hasn't been set yet, compute it from the stored distance
            if (prevTextWndBounds == null || prevTextWndBounds.equals(new Rectangle(0, 0, 0, 0))) {
               // convert the link location to desktop coordinates
               Point gridLocation = SwingUtilities.convertPoint(getParent(), getLocation(), imageWorkspace.getDesktop());
            
               // The offset is converted to pixels, then the position is clamped right and bottom
               // first, then left and top, so a window larger than the desktop ends at 0. Example:
               // desktop width 800, window width 300, computed x 600; 600+300>800, so x becomes
               // 500.
               Point position = new Point(
                  gridLocation.x + Link.translateToActual(linkData.getTextWndDistance().width, spaceSize.width),
                  gridLocation.y + Link.translateToActual(linkData.getTextWndDistance().height, spaceSize.height) );
                 
               if (position.x + textWindow.getWidth() > spaceSize.width)
                  position.x = spaceSize.width - textWindow.getWidth();
      
               if (position.y + textWindow.getHeight() > spaceSize.height)
                  position.y = spaceSize.height - textWindow.getHeight();
                  
               if (position.x < 0)
                  position.x = 0;
               if (position.y < 0)
                  position.y = 0;
               
               // Recording location and size marks the window as placed for later activations and
               // for saveSettings.
               prevTextWndBounds.setLocation(position);
               prevTextWndBounds.setSize(textWindow.getSize());
            }
            
            textWindow.setLocation(prevTextWndBounds.x, prevTextWndBounds.y);
            
            redrawLinkLine();
            
            // place the text window just below the palette layer
            imageWorkspace.getDesktop().add(textWindow, new Integer(JLayeredPane.PALETTE_LAYER.intValue() - 1) );
            textWindow.moveToFront();
         }
         
         // Outside the guard, so a repeated activate still focuses the open window.
         if (textWindow != null)
            textWindow.getFocus();
   }
   
   public void actionPerformed(ActionEvent actionEvent) {
      if (actionEvent.getSource() == linkButton){

         // In election mode a click selects the link instead of opening it. ICON mode toggles the
         // window, while IMMEDIATE mode only opens it.
         if (isLinkElection && editWindow != null) {
            editWindow.editLinkSelected(this);
         }
         else {
            if (linkData.getDisplayMode() == AnnotationLinkData.ICON) {
               if (linkActivated) 
                  deactivate();
               else
                  activate();
            }
            else if (linkData.getDisplayMode() == AnnotationLinkData.IMMEDIATE){
               if (!linkActivated) 
                  activate();
            }
         }
      }
   }
   
   public static void debugOut(String str, int level) {
      Debug.debugOut("AnnotationLink: " + str, level);
   }

   public void updateColor() {
      // Background, line and window all take the link color, and the line is redrawn after
      // recoloring.
      setBackground(linkData.getColor());

      if (linkLine != null) {
         linkLine.setLineColor(linkData.getColor());  
         redrawLinkLine();
      }
      
      if (textWindow != null)
         textWindow.setColor(linkData.getColor());
   }
   
   public void flush() {
   }
   
   protected void redrawLinkLine() {
      if (linkLine != null && textWindow != null) {
         // The link position is converted to desktop coordinates so it shares a space with the
         // window bounds. When the two overlap, calculateLineRect leaves lineRect empty and the
         // line gets zero size.
         Point gridLocation = SwingUtilities.convertPoint(getParent(), getLocation(), imageWorkspace.getDesktop());
         Rectangle linkRect = new Rectangle(gridLocation.x, gridLocation.y, getWidth(), getHeight());
         Rectangle wndRect = textWindow.getBounds();
         Rectangle lineRect = new Rectangle(0, 0, 0, 0);
      
         int lineOrientation = calculateLineRect(linkRect, wndRect, lineRect);
         
         linkLine.setLineOrientation(lineOrientation);
         linkLine.setBounds(lineRect);
      }
   }
   
   public void textWindowClosed(ImageWorkspaceTextWindow itw) {
      // Closing the window from its own side tears down the line and clears both references.
      if (textWindow != null && textWindow == itw) 
         if (linkActivated)
            deactivate();
   }
   
   public void linkMoving() {
      // Collapses the line to zero size while the link moves, until redrawLinkLine next runs.
      if (linkLine != null)
         linkLine.setSize(0, 0);      
   }
   
   public String getText() {
      // Live window text while the window is open, cached text otherwise.
      if (textWindow != null)
         return textWindow.getText();
      else
         return annotationText;
   }
}
