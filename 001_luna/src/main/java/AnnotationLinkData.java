/*
 * Holds the persisted state of an annotation link beyond the base link data: its text, font,
 * display mode, and the text window's size and offset from the link. The font is kept as a
 * FontDescriptor. readObject turns a plain Font from older serialized records into one, and the
 * copy constructor carries every field across so AnnotationLink can keep a rollback snapshot.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;

class AnnotationLinkData extends LinkData {
    static final long serialVersionUID = 3759201476295945383L;

    /**
     * ICON, the default, opens the window on a click; IMMEDIATE opens it whenever the link is
     * visible and in view.
     */
    public static final int ICON = 0;
    public static final int IMMEDIATE = 1;
    
   // font is only read from older serialized records and converted to fd
   private String text = "";
   private FontDescriptor fd = null;
   /**
    * Both are in virtual units relative to the desktop size, as written by AnnotationLink, and are
    * null until set.
    */
   private Dimension windowSize = null;
   private Dimension windowDistance = null;
   private int displayMode = ICON;
   private Font font = null;

   public void setTextWndSize(Dimension size) {
      windowSize = size;
   }
   
   public Dimension getTextWndSize() {
      return windowSize;
   }
   
   public AnnotationLinkData(CollectionKey collectionKey, int objectType, long imageCode) {
      super(collectionKey, objectType, imageCode);
   }
   
   public AnnotationLinkData(CollectionKey collectionKey, int objectType, long imageCode,
      Rectangle location, Color color, String text, Font font) {
      super(collectionKey, objectType, imageCode, location, color);
      this.text = text;
      setFont(font);
   }  

   public AnnotationLinkData(CollectionKey collectionKey, int objectType, long imageCode,
      Rectangle location) {
      super(collectionKey, objectType, imageCode, location);
   }

   public AnnotationLinkData(AnnotationLinkData linkData) {
      // The Dimension and FontDescriptor objects are shared with the source rather than
      // duplicated, so they must be replaced through setters, not changed in place, to keep a
      // snapshot independent.
      super(linkData, linkData.getObjectID(), linkData.getImageID(), linkData.getRegion(), linkData.getColor(),
         linkData.getSaveLocation(), linkData.getGroupName(), linkData.getGroupCodeKey(),
         new LinkAuthorshipInfo(linkData.getAuthorshipInfo()));
      text = linkData.getText();
      fd = linkData.getFontDescriptor();
      windowSize = linkData.getTextWndSize();
      windowDistance = linkData.getTextWndDistance();
      displayMode = linkData.getDisplayMode();
   }

   public void setDisplayMode(int mode) {
      displayMode = mode;
   }
   
   public int getDisplayMode() {
      return displayMode;
   }
   
   public void setTextWndDistance(Dimension distance) {
      windowDistance = distance;
   }
   
   public Dimension getTextWndDistance() {
      return windowDistance;
   }

   private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
      ois.defaultReadObject();

      // A descriptor that fails to build is ignored, leaving fd null so getFont returns null; font
      // is cleared in every case so only fd is used afterward.
      if (fd == null && font != null) {
         try {
            fd = new FontDescriptor(font);
         }
         catch (Exception e) { }
      }
      
      font = null;
   }

   public static void debugOut(String str) {
      Debug.debugOut("AnnotationLinkData: " + str, 2);
   }
   
   public void setFont(Font font) {
      // A null font is ignored and the current descriptor is kept.
      if (font != null)
         fd = new FontDescriptor(font);
   }
    
   public Font getFont() { 
      if (fd != null)
         return fd.getFont();
      else
         return null;
   }
   
   public void setFontDescriptor(FontDescriptor fd) {
      this.fd = fd;
   }
   
   public FontDescriptor getFontDescriptor() {
      return fd;
   }
   
   public void setText(String text) {
      this.text = text;
   }
   
   public String getText() {
      return text;
   }
   
}
