/*
 * Shows search progress as one ResultsProgressPanel per GroupInformation, stacked in a
 * VerticalScroller above a stop button, then replaces all of that with a single status label. The
 * constructor builds the panels and passes itself to each one; each panel reports back through
 * resultsDownloaded when its load completes. Once the completion count reaches the number of
 * panels, the view switches to the assembling message. allResultsGathered switches it to the
 * sorting message. The stop button calls stopRetrieval on the client, but only after setISC has
 * supplied one. The panel has no layout manager, so doLayout places every child by hand, and the
 * message setters call it directly.
 */
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * ResultsController
 *
 * This class contains sets of ResultsProgress panels and a 'stop' button.
 * It is displayed when search results were being retrieved and while those
 * results are assembled in the Results workspace.  Once result assembly has begun, 
 * the assembling results message is displayed instead. 
 *
 */
public class ResultsController extends JPanel implements ActionListener, ResultsControllerInterface {
  
  /**
   * Action command given to the stop button; actionPerformed ignores any other command.
   */
  public static final String STOP_COMMAND = "stop-search";
  /**
   * Added once to the preferred height after the last progress panel, and left as the gap between
   * the scroller and the stop button in doLayout.
   */
  public static final int SPACING = 5;
  
  protected Vector groupInfos;
  protected String resultText;
  protected KeyString keyStringSingular;
  protected KeyString keyStringPlural;
  protected InsightSmartClient isc = null;
  protected Vector rpPanels;
  protected VerticalScroller vScroller;
  protected JButton stopButton;
  protected int preferredHeight = 0;
  /**
   * Each of the three message setters sets this to true, and nothing in this class sets it back;
   * while it is true, doLayout only places messageLabel.
   */
  protected boolean messageMode = false;
  protected JLabel messageLabel = null;
  /**
   * Counts resultsDownloaded calls and is read and written only while holding lockObject.
   */
  protected int rpPanelsComplete = 0;
  private Object lockObject = new Object();
  
  public KeyString getKeyStringSingular(){
    return keyStringSingular;
  }//getKeyStringSingular

  /**
   * removeAll drops the scroller and the stop button, so stopping is no longer offered once this
   * runs. doLayout is called directly because a null layout manager never lays out the new label
   * on its own.
   */
  public void setAddingResultsMessage() {
    messageMode = true;
    removeAll();
    if(InsightConstants.USE_RESOURCE_BUNDLE) {
        messageLabel = createLabel(new KeyString(InsightResourceBundle.ASSEMBLING_RESULT));
    }
    else {
        messageLabel = createLabel("Assembling results...");
    }
    add(messageLabel);
    doLayout();
    messageLabel.repaint();
    Insight.repaintImmediately();
  }//setAddingResultsMessage

  public KeyString getKeyStringPlural(){
    return keyStringPlural;
  }//getKeyStringPlural
  
  /**
   * Returns the same Vector the constructor filled, one ResultsProgressPanel per group, in
   * groupInfos order.
   */
  public Vector getProgressListeners(){
    return rpPanels;
  }//getProgressListeners

  
  public ResultsController(Vector groupInfos, KeyString singular, KeyString plural){
    this(groupInfos, null, false, singular, plural);
  }//ResultsController: constructor
  
  
  /**
   * The key strings stay null here, so this form suits the plain-text path, where the progress
   * panels read getResultText instead.
   */
  public ResultsController(Vector groupInfos, String resultText){
    this(groupInfos, resultText, false, null, null);
  }//ResultsController: constructor
  

  public ResultsController(Vector groupInfos, String resultText, boolean bordered){
		this(groupInfos, resultText, bordered, null, null);
  }//ResultsController: constructor
  
  
  /**
   * groupInfos must be non-null and hold only GroupInformation objects, because each element is
   * cast; an empty vector yields no panels and no completion callbacks.
   */
  public ResultsController(Vector groupInfos, String resultText, boolean bordered, KeyString singular, KeyString plural){
    super(null);
    
    setOpaque(false);
    
    this.groupInfos = groupInfos;
    this.resultText = resultText;
    this.keyStringSingular = singular;
    this.keyStringPlural = plural;
    
    // Set up the vertical scroller.
    vScroller = new VerticalScroller(0);
    rpPanels = new Vector(groupInfos.size());
    ResultsProgressPanel rpPanel;
    // Example: three groups give 3 × 50 = 150, plus 5 after the last one, which makes 155 before
    // the button and insets are added.
    for(int i=0; i < groupInfos.size(); i++){
      rpPanel = new ResultsProgressPanel(this, (GroupInformation)groupInfos.elementAt(i));
      vScroller.addComponent(rpPanel);
      rpPanels.addElement(rpPanel);
      
      // Add the progress panel height plus spacing.  (Add an extra spacing at the end).
      preferredHeight += ResultsProgressPanel.PREFERRED_HEIGHT;
      if(i == groupInfos.size() - 1){ preferredHeight += SPACING; }
      else{  preferredHeight += 0; }
    }//for(i).
    
    // Set up the search stop button.
    if(InsightConstants.USE_RESOURCE_BUNDLE) {
        // This panel is passed as the button's listener, which is how clicks reach
        // actionPerformed.
        stopButton = InsightConstants.main.getGroupWorkspace().createSmallSubMenuButton(new ResourceBundleString[]{new KeyString(InsightResourceBundle.STOP_LC)}, STOP_COMMAND, null, this);
    }
    else {
        stopButton = InsightConstants.main.getGroupWorkspace().createSmallSubMenuButton("stop", STOP_COMMAND, null, this);
    }//else
    // Uses the button's current height, so this counts only as much height as the factory has
    // already given the button.
    preferredHeight += stopButton.getHeight();
    
    // Set up the border if needed.
    if(bordered){
      setBorder(new CompoundBorder(new MatteBorder(2,2,2,2, CollectionConfiguration.BACKGROUND_COLOR),
                                   (new EmptyBorder(2,2,2,2))));
    }//if(bordered)
    
    // The insets are read after the border is set. A bordered panel gets 2 from the matte border
    // and 2 from the empty border on each side, so 8 is added here; with no border, whatever
    // insets the panel reports are added instead.
    preferredHeight += (getInsets().top + getInsets().bottom);

    add(vScroller);
    add(stopButton);
  }//ResultsController

    /**
     * The label is sized to its preferred size because, under a null layout, a zero-sized label
     * would not show.
     */
    protected JLabel createLabel(String label){
        JLabel jLabel = new JLabel(label, JLabel.LEFT);
        jLabel.setOpaque(false);
        jLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
        jLabel.setFont(CollectionConfiguration.BUTTON_FONT);
        jLabel.setSize(jLabel.getPreferredSize());
        return jLabel;
    }//createLabel
    
    protected JLabel createLabel(KeyString keyString){
        ResourceBundleString[] rbStrings = { keyString };
        // The locale-aware label is built from the key, not from fixed text.
        JLabel jLabel = new LocaleAwareJLabel(rbStrings, JLabel.LEFT);
        jLabel.setOpaque(false);
        jLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
        ((LocaleAwareJLabel)jLabel).setFont(InsightResourceBundle.BUTTON_FONT);
        jLabel.setSize(jLabel.getPreferredSize());
        return jLabel;
    }//createLabel

  
  /**
   * Works the same way as setAddingResultsMessage, with the formatting text.
   */
  public void setFormattingResultsMessage() {
    messageMode = true;
    removeAll();
    if(InsightConstants.USE_RESOURCE_BUNDLE) {
        messageLabel = createLabel(new KeyString(InsightResourceBundle.FORMATTING_RESULTS));
    }
    else {
        messageLabel = createLabel("Formatting results...");
    }
    add(messageLabel);
    doLayout();
    messageLabel.repaint();
    Insight.repaintImmediately();
  }//setFormattingResultsMessage

  
  public void setISC(InsightSmartClient isc){
    this.isc = isc;
  }//setISC
  

  /**
   * Works the same way as setAddingResultsMessage; allResultsGathered uses this to announce
   * sorting.
   */
  public void setSortingResultsMessage() {
    messageMode = true;
    removeAll();
    if(InsightConstants.USE_RESOURCE_BUNDLE) {
        messageLabel = createLabel(new KeyString(InsightResourceBundle.SORTING_RESULTS));
    }
    else {
        messageLabel = createLabel("Sorting results...");
    }
    add(messageLabel);
    doLayout();
    messageLabel.repaint();
    Insight.repaintImmediately();
  }//setSortingResultsMessage
  
  
  /**
   * Logs at priority 2 by default.
   */
  public static void debugOut(String s){
    debugOut(s, 2);
  }//debugOut
    
    
  public void actionPerformed(ActionEvent ae){
    // Ignores the click until setISC has given a client.
    if(ae.getActionCommand().equals(STOP_COMMAND) && isc != null){ isc.stopRetrieval(); }
  }//actionPerformed
  

  public void allResultsGathered() {
    debugOut("in allResultsGathered().");
    
    setSortingResultsMessage();
  }//allResultsGathered
  

  public static void debugOut(String s, int priority){
    Debug.debugOut("ResultsController: "+s, priority);
  }//debugOut
  
  
  public int getPreferredHeight(){
    return preferredHeight;
  }//getPreferredHeight

  
  /**
   * Example: bounds 300×200 with a 20px stop button and insets of 4 all round. The scroller gets
   * height 200 − 20 − 5 − 8 = 167, and the button sits at y = 200 − 20 − 4 = 176.
   */
  public void doLayout(){
    if(!messageMode){
        Rectangle bounds = getBounds();
        Insets insets = getInsets();
        int width = bounds.width - insets.left - insets.right;
        
        // Layout the progress panels.
        ResultsProgressPanel rpPanel;
        for(int i=0; i < rpPanels.size(); i++){
          rpPanel = (ResultsProgressPanel)rpPanels.elementAt(i);
          // Each panel takes the full inner width and a fixed height, then lays out its own labels
          // for that width.
          rpPanel.setSize(width, ResultsProgressPanel.PREFERRED_HEIGHT);
          rpPanel.doLayout();
        }//for(i).
        
        // Position the vertical scroller and stop button.
        vScroller.setBounds(insets.left, insets.top,
                            bounds.width - insets.left - insets.right,
                            bounds.height - stopButton.getHeight() - SPACING - insets.top - insets.bottom);
        stopButton.setLocation(insets.left, bounds.height - stopButton.getHeight() - insets.bottom);
        // The stop button is 105px wide, narrowed to the panel width when the panel is narrower.
        int stopWidth = 105;
        if (stopWidth > getWidth()) {
            stopWidth = getWidth();
        }
        stopButton.setSize(stopWidth, stopButton.getHeight());
    }//if (!messageMode)
    else{
      // In message mode only the label is left after removeAll, so it is simply pinned to the
      // top-left.
      messageLabel.setLocation(0,0);
    }//else

    repaint();
  }//doLayout
  
  
  public void resultsDownloaded(ResultsProgressPanel rpPanel){
      // The lock keeps each completion counted once when panels report at the same moment.
      synchronized(lockObject) {
          rpPanelsComplete++;
          // The comparison uses >=, so every call from the last expected completion onward
          // rebuilds the assembling message. Example: with 3 panels, the third call makes the
          // count 3 and switches the view.
          if(rpPanelsComplete >=  rpPanels.size()){
              setAddingResultsMessage();
          }
      }//synchronized  
  }//resultsDownloaded
  
  
  public String getResultText(){
    return resultText;
  }//getResultText
  
}//ResultsController
