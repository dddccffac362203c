/*
 * Shows the live status of one group's result download and receives the loader's
 * ResultsProgressListener callbacks. It builds a status label, a collection-name label, a message
 * label and a thin bar inside a holder panel, and places them by hand in doLayout with no layout
 * manager. serverContacted swaps the status and message labels. setResultCounts records the total
 * and writes a loading message. setResultProgress widens the bar, and it needs setResultCounts
 * first because the width is scaled by that total. resultLoadComplete tells the owning
 * ResultsController, which counts completions across all panels.
 */
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ResultsProgressPanel
 *
 * This class contains a status and other info about one 
 * search result download.
 *
 */
public class ResultsProgressPanel extends JPanel implements ResultsProgressListener {

  public static String CONTACTING = "Contacting:  ";
  public static String CONTACTED = "Contacted:  ";
  public static String NOT_CONTACTED = "Not contacted:  ";
  
  /**
   * ResultsController sums this per panel for its own preferred height and gives each panel this
   * height in its layout.
   */
  public static int PREFERRED_HEIGHT = 50;
  public static int PROGRESS_BAR_HEIGHT = 5;
  public static int SPACING = 2;

  protected ResultsController rc;
  protected GroupInformation groupInfo;
  protected TrinityCollectionInfo info;
  protected JLabel name;
  protected JLabel contactStatus;
  protected JLabel message;
  protected JPanel progressHolder;
  protected JPanel progressBar;
  /**
   * A 1-based count of items received so far; setResultProgress sets it and the
   * interrupted-download message reports it.
   */
  protected int lastProgress;
  /**
   * The total item count from setResultCounts; setResultProgress divides by it to size the bar.
   */
  protected int progressEnd;



  /**
   * The start argument is not used; only end sets the total and the text.
   */
  public void setResultCounts(int start, int end){
  
    progressEnd = end;
    
    if(InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJLabel)message).setText(new ResourceBundleString[]{
            new KeyString(InsightResourceBundle.LOADING), 
            new KeyString(InsightResourceBundle.SPACE_CHAR), 
            new ValueString(end+""), 
            new KeyString(InsightResourceBundle.SPACE_CHAR), 
            (end > 1 ? rc.getKeyStringPlural() : rc.getKeyStringSingular()),
            new ValueString(". ")
        });
    }
    else {
        message.setText("Loading "+end+" "+rc.getResultText()+Insight.pluralize(end)+". ");
    }
    message.repaint();
    repaint();
  }//setResultCounts
  

  public static JLabel createLabel(String label){
    JLabel jLabel = new JLabel(label, JLabel.LEFT);
    jLabel.setOpaque(false);
    jLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
    jLabel.setFont(CollectionConfiguration.BUTTON_FONT);
    // Width comes from the text, but height is the fixed menu height, so every line in the panel
    // has the same height in doLayout.
    jLabel.setSize(jLabel.getPreferredSize().width, CollectionConfiguration.MENU_HEIGHT);
    return jLabel;
  }//createLabel

    public static JLabel createLabel(ResourceBundleString rbString){
        ResourceBundleString[] rbStrings = { rbString };
        JLabel jLabel = new LocaleAwareJLabel(rbStrings, JLabel.LEFT);
        jLabel.setOpaque(false);
        jLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
        ((LocaleAwareJLabel)jLabel).setFont(InsightResourceBundle.BUTTON_FONT);
        ((LocaleAwareJLabel)jLabel).setSize(jLabel.getPreferredSize().width, InsightResourceBundle.MENU_HEIGHT);
        return jLabel;
    }//createLabel

  
  public ResultsProgressPanel(ResultsController rc, GroupInformation groupInfo){
    super(null);
    
    setOpaque(false);
    
    this.rc = rc;
    this.groupInfo = groupInfo;
    // The collection info is read straight from the group's public field and must be non-null for
    // the name label below.
    info = this.groupInfo.info;
    
    if(InsightConstants.USE_RESOURCE_BUNDLE) {
        // With no VCI reference the name is a space followed by the collection name; otherwise it
        // is the referenced collection's name, " - ", then the collection name.
        name = createLabel(new ValueString(((info.getVCIReference() == null) ? " " : info.getVCIReference().getCollectionName()+" - ")+
                info.getCollectionName()));
        contactStatus = createLabel(new KeyString(InsightResourceBundle.CONTACTING));
        message = createLabel(new KeyString(InsightResourceBundle.SPACE_CHAR));
    }
    else {
        name = createLabel(((info.getVCIReference() == null) ? " " : info.getVCIReference().getCollectionName()+" - ")+
                info.getCollectionName());
        contactStatus = createLabel(CONTACTING);
        message = createLabel("");
    }

    progressBar = new JPanel(null);
    progressBar.setOpaque(true);
    progressBar.setBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
    // The bar starts with zero size; setResultProgress gives it a width.
    progressBar.setBounds(0,0,0,0);
    
    progressHolder = new JPanel(null);
    progressHolder.setOpaque(false);
    progressHolder.add(progressBar);
    
    add(name);
    add(contactStatus);
    add(message);
    add(progressHolder);
  }//ResultsProgressPanel
  

  public void repaint(){
    super.repaint();
  }//repaint
  

  public void resultLoadComplete(){
    if(InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJLabel)message).setText(new KeyString(InsightResourceBundle.RESULTS_DOWNLOADED));
    }
    else {
        message.setText("Results downloaded.");
    }
    message.repaint();
    repaint();
    // Reporting to the controller comes last, after this panel's own text is updated, since the
    // controller may then replace its whole view.
    rc.resultsDownloaded(this);
  }//resultLoadComplete
  

  public void serverContacted(boolean found){
    // The old labels are removed first because the resource-bundle path creates new label objects;
    // the text-only path keeps the same message label and only changes its text.
    remove(contactStatus);
    remove(message);
    if(found){      
        if(InsightConstants.USE_RESOURCE_BUNDLE) {
            contactStatus = createLabel(new KeyString(InsightResourceBundle.CONTACTED));
            message = createLabel(new KeyString(InsightResourceBundle.SEARCHING_UC));
        }
        else {
            contactStatus = createLabel(CONTACTED);
            message.setText("Searching...");
        }

    }//if(found)
    else{ 
        if(InsightConstants.USE_RESOURCE_BUNDLE) {
            contactStatus = createLabel(new KeyString(InsightResourceBundle.NOT_CONTACTED));
            message = createLabel(new KeyString(InsightResourceBundle.NO_RESULTS_FOUND));
        }
        else {
            contactStatus = createLabel(NOT_CONTACTED);
            message.setText("No results found.");
        }        
    }//else
    
    add(contactStatus);
    add(message);
    
    // Re-layout is needed because the new status label can have a different width, which moves the
    // name label beside it.
    doLayout();
    repaint();
  }//serverContacted
  

  public void setResultProgress(int i){
    lastProgress = i + 1;
    // The float division runs before the multiply, so fractions survive. Example: i = 49 gives
    // lastProgress 50; with progressEnd 200 and a 300px holder, that is 50 / 200 × 300 = 75px.
    int barWidth = (int) ((float)lastProgress / progressEnd * progressHolder.getWidth());
    progressBar.setBounds(0,0,barWidth, progressHolder.getHeight());
    repaint();
  }//setResultProgress
  

  public GroupInformation getGroupInfo(){
    return groupInfo;
  }//getGroupInfo
  
  
  public void findingPage() {
    if(InsightConstants.USE_RESOURCE_BUNDLE) {
        ((LocaleAwareJLabel)message).setText(new KeyString(InsightResourceBundle.PROCESSING_RESULT));
    }
    else {
        message.setText("Processing results...");
    }
    message.repaint();
    repaint();
  }//findingPage
  
  
  public void doLayout(){
    Rectangle bounds = getBounds();
    int x = 0;
    int y = 0;
    
    contactStatus.setLocation(x,y);
    // The name starts where the status label ends. Example: a 90px status in a 400px panel puts
    // the name at x = 90 with width 310.
    name.setLocation(contactStatus.getWidth(), y);
    name.setSize(bounds.width - contactStatus.getX() - contactStatus.getWidth(), name.getHeight());
    
    if(message != null){
      // The message goes one label height plus 2px below the name, and the 5px progress holder
      // sits the same gap below the message.
      message.setLocation(x, name.getY() + name.getHeight() + SPACING);
      message.setSize(bounds.width - message.getX(), message.getHeight());
      progressHolder.setBounds(message.getX(), message.getY() + message.getHeight() + SPACING,
                               bounds.width - message.getX(), PROGRESS_BAR_HEIGHT);
    }//if(message != null).
  }//doLayout
  
  
  public void resultLoadFailed(){
    message.setText("Download interrupted, "+lastProgress+" result"+Insight.pluralize(lastProgress)+" received.");
    message.repaint();
    repaint();
  }//resultLoadFailed
  
}//ResultsProgressPanel
