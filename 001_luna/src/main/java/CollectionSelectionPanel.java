import java.awt.Color;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.ListUI;

import luna.MultipleSelectionListUI;
import luna.SelectionValidate;

/** This class shows a list of collections from which the user can choose.
*/
public class CollectionSelectionPanel extends JPanel implements
                   KeyListener,
                   ListSelectionListener,
                   SelectionValidate{


	public static final int LEFT_INSET = 0;
	public static final int TOP_INSET = 0;
	public static final int SPACING = 10;
	public JList collectionList; // The list we use.
	private JLabel instructionLabel;
	private JButton okButton;
	private JButton cancelButton;
	private JScrollPane collectionScroller;
	// Commands to pass to whoever implements the interfaces.
	private String submitCommand = "";
	private String cancelCommand = "";
	private Vector availableCollections; // The list of collections we're offering from which to choose.
	/**
	 * Static, so each new panel replaces the names every instance and the static methods look up.
	 */
	private static Vector collectionNamesVector; // The displayed names of the collections, in list order.
	private static Vector collectionLocalesVector; // The locales of the collections, in list order.
	private TrinityCollectionInfo[] collectionsArray; // The array of collection infos we were given.
	private CancelButtonListener cancelButtonListener = null;
	private SubmitButtonListener submitButtonListener = null;
	private SelectionAlteredListener selectionListener = null;
	private boolean selectionMade = false;
	/**
	 * Every displayed name starts with this prefix, and lookups by name must add it the same way.
	 */
	private static String leftPadding = "  ";
	
	public void setSelectionAlteredListener(SelectionAlteredListener selectionListener){
		this.selectionListener = selectionListener;
	}


	/** Used to set an instance of some class that wants to know when a selection
	*   is made with this panel.
	*/
	public void setSubmitButtonListener(SubmitButtonListener submitButtonListener){
		this.submitButtonListener = submitButtonListener;
	}


   public void setCancelCommand(String cancelCommand){
      this.cancelCommand = cancelCommand;
   }


   public void setSelectionMade(boolean selectionMade){
 	this.selectionMade = selectionMade;
   }


   /** We're supposed to take action if the user presses the ENTER or ESC key
   *   when this component has been focused.
   */
   public void keyPressed(KeyEvent event){
	    if( event.getKeyCode() == event.VK_ENTER ){
		    done();
	    }else if ( event.getKeyCode() == event.VK_ESCAPE ){
		    cancel();
	    }
   }


   /** Tell this panel that the given collections should be shown as
   *   selected.
   */
   public void setSelectedCollections(Vector collections){
	collectionList.clearSelection();
	// Entries whose name is not found are left out of the selection.
	int[] indices = new int[collections.size()];
	int found = 0;
	for( int i = 0; i < collections.size(); i++ ){
		TrinityCollectionInfo collection =
			(TrinityCollectionInfo) collections.elementAt(i);
		// The name is rebuilt the same way the constructor builds it, including any locale suffix.
		String name = leftPadding + (collection.getCollectionName());
		if ( collection.getGroupDisplayName() != null &&
			( collection.getGroupDisplayName().length() > 0 ) ){
			name = name + " - " + collection.getGroupDisplayName();
		}
		name = name + localeSuffix(collection);
		if ( collectionNamesVector.contains(name) ){
			indices[found++] = collectionNamesVector.indexOf(name);
		}
	}
	indices = Arrays.copyOf(indices, found);
	collectionList.setSelectedIndices(indices);
	// The indices are also stored in the shared configuration.
	CollectionConfiguration.CURRENT_SELECTED_INDICES = indices;
	selectionChanged();
   }


   /** Calculate how long this panel will go down the page given
   *   a maximum vertical dimension.
   */
   public int calculatePanelHeight(int maxHeight){
	// The 2 extra pixels allow for the one-pixel border above and below the list; with no
	// collections the cell bounds are null.
	int listHeight = 2 + ( collectionNamesVector.isEmpty() ? 0 :
		this.collectionList.getCellBounds(0,collectionNamesVector.size()-1).getSize().height );
	int totalHeight =
		this.instructionLabel.getHeight() + SPACING +
		listHeight + SPACING +
		this.okButton.getHeight();
	int returnHeight = totalHeight;
	// The result is capped at maxHeight, never grown to fill it.
	if ( totalHeight > maxHeight ){
		returnHeight = maxHeight;
	}
	return returnHeight;
   }


	/** Produce a menu button so that it has colors and mouse behavior
	*   we want after choosing from our list.
	*/
	protected JButton createSmallSubMenuButton(String message , String commandString) {
		// In resource bundle mode RolloverButton must be a LocaleAwareJButton, or the cast below
		// fails.
		JButton button = new RolloverButton((new ValueString(message)));
		if( InsightConstants.USE_RESOURCE_BUNDLE ){
			((LocaleAwareJButton)button).setFont(InsightResourceBundle.BUTTON_FONT);
		} else {
			button.setFont(CollectionConfiguration.BUTTON_FONT);
		}
		button.setOpaque(true);
		button.setFocusPainted(false);
		button.setActionCommand(commandString);
		// A fixed 105 by 20 size is needed because the panel has no layout manager.
		button.setSize(105,20);
		button.setHorizontalAlignment(button.LEFT);
		return button;
	}


	/** Produce a menu button so that it has colors and mouse behavior
	*   we want after choosing from our list.
	*/
	protected JButton createSmallSubMenuButton(
		ResourceBundleString message ,
		String commandString) {
		JButton button = new RolloverButton(message);
		if( InsightConstants.USE_RESOURCE_BUNDLE ){
			((LocaleAwareJButton)button).setFont(InsightResourceBundle.BUTTON_FONT);
		} else {
			button.setFont(CollectionConfiguration.BUTTON_FONT);
		}
		button.setOpaque(true);
		button.setFocusPainted(false);
		button.setActionCommand(commandString);
		button.setSize(105,20);
		button.setHorizontalAlignment(button.LEFT);
		return button;
	}


	/** Return an integer array with the indices of the elements in the
	*   list that are currently selected.
	*/
	public int[] getSelectedIndices(){
		return this.collectionList.getSelectedIndices();
	}


	public void setSelectedIndices(int[] col_array){
		this.collectionList.setSelectedIndices(col_array);
		selectionChanged();
	}


	/** Lay out the elements of this panel.
	*/
	public void doLayout(){
		// Placement uses the panel's current size, so the panel must be sized before layout.
		Rectangle oldSize = new Rectangle(0,0, this.getWidth(), this.getHeight());

		// Place the elements using this panel's own size.
		this.instructionLabel.setLocation(LEFT_INSET, TOP_INSET);
		this.okButton.setLocation(LEFT_INSET, oldSize.height-this.okButton.getHeight());
		this. cancelButton.setLocation(
				oldSize.width - this.cancelButton.getWidth(),
				this.okButton.getY());

		int scrollTop = this.instructionLabel.getY() +
			this.instructionLabel.getHeight() + SPACING;

		// The scroller takes whatever height is left between the label and the buttons, minus both
		// gaps.
		int scrollHeight = oldSize.height - scrollTop - SPACING - this.okButton.getHeight();

		this.collectionScroller.setBounds(
			LEFT_INSET,
			scrollTop,
			oldSize.width,
			scrollHeight);

		this.collectionScroller.doLayout();
		// The list is set as the viewport view again on every layout.
		this.collectionScroller.setViewportView(this.collectionList);
		this.collectionScroller.getViewport().doLayout();
		this.collectionList.doLayout();
		this.collectionScroller.getViewport().doLayout();
		this.collectionList.repaint();
		this.collectionScroller.invalidate();
		this.collectionScroller.validate();
		this.collectionScroller.repaint();
		
	}


	/** Set whether a selection is done or not.
	*/
	public void setDone(boolean done){
		selectionMade = done;
	}


	/** We're supposed to take action if the user presses the ESC key
	*   when this component has been focused.
	*/
	public void cancel(){
		if( cancelButtonListener != null ){
				cancelButtonListener.cancelButtonActivated(cancelCommand);
		}
	}


	/**
	*	Return a java.util.Vector with TrinityCollectionInfo instances
	*	for the collections the user has selected.
	*/
	public Vector getCollections(){
		int[] myIndices = getSelectedIndices();
		Vector collections_Vector = new Vector(myIndices.length);
		for( int i = 0; i < myIndices.length; i++ ){
			// Indices come straight from the list, whose rows are in the same order as
			// collectionsArray.
			collections_Vector.addElement(collectionsArray[myIndices[i]]);
		}
		return collections_Vector;
	}


	/**
	*	When the selected collections have mixed locales, reduce the selection
	*	to the entries whose locale differs from that of the first selected entry.
	*/	
	public Vector validateSelection(Vector selection){
		Vector returnVector = null;
		// Locale checks apply only in resource bundle mode; otherwise the selection is returned as
		// is.
		if( InsightConstants.USE_RESOURCE_BUNDLE ){	// for I18N implementation
			returnVector =  new Vector(); // empty Vector
			Vector not_qualifying_locales = new Vector();
			Integer[] selected_indices_array = new Integer[selection.size()];

			for( int i = 0; i < selection.size(); i++ ){
				selected_indices_array[i] = (Integer)selection.elementAt(i);
				// Each selected index is mapped to its locale; the entries are Integer row
				// indices.
				returnVector.addElement((Locale) collectionLocalesVector.elementAt(selected_indices_array[i].intValue()));
			}

			for( int i =0; i < returnVector.size(); i++ ){
				// Each locale is compared with the first selected one; the first entry never goes
				// into the mismatch list.
				if( !(returnVector.elementAt(0)).equals(returnVector.elementAt(i))){
					not_qualifying_locales.addElement(selection.elementAt(i));
				}
			}
			//the selected locale has mismatches
			if( !(not_qualifying_locales.isEmpty()) ){
				//Remove all elements
				selection.removeAllElements();
				for( int z =0; z < not_qualifying_locales.size(); z++ ){
					selection.addElement(not_qualifying_locales.elementAt(z));
				}
				returnVector = selection;
			} else {
				returnVector = selection;
			}
		} else {
			returnVector = selection;
		}
		return returnVector;
	}


	public void valueChanged(ListSelectionEvent e){
		if( !e.getValueIsAdjusting() ){
			// Deferred so listeners read the settled selection after Swing finishes this event.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					selectionChanged();
				}
			});
		}
	}


	public void setListBackground(Color color) {
		this.collectionList.setBackground(color);
	}


	public void setListSelectionForeground(Color color) {
		this.collectionList.setSelectionForeground(color);
	}


	public CollectionSelectionPanel(){
		// Zero-argument constructor of parent will be invoked if not explicitly invoked.
	}


	/** We're supposed to take some action if the user isn't supposed to able to
	*   type characters in this panel now.
	*/
	public void keyTyped(KeyEvent event){}


	public CollectionSelectionPanel(
		Vector availableCollections,
		CancelButtonListener cancelButtonListener) {
		// A null layout manager; doLayout places every child by hand.
		super((LayoutManager) null); // JPanel
		this.setOpaque(false);
		this.availableCollections = availableCollections;
		this.cancelButtonListener = cancelButtonListener;
		
		if( InsightConstants.USE_RESOURCE_BUNDLE ){
			this.instructionLabel = new LocaleAwareJLabel(new KeyString(InsightResourceBundle.SELECT_COLLECTION_TO_VIEW_COLON));
			// Configure the label's font.
			((LocaleAwareJLabel)this.instructionLabel).setFont(InsightResourceBundle.TEXT_FONT);
			this.instructionLabel.setForeground( CollectionConfiguration.TEXT_COLOR);
			((LocaleAwareJLabel)this.instructionLabel).setSize(
				this.instructionLabel.getPreferredSize().width,
				InsightResourceBundle.MENU_HEIGHT);
		} else {
			this.instructionLabel = new JLabel("Select the collection to view:");
			this.instructionLabel.setFont(CollectionConfiguration.TEXT_FONT);
			this.instructionLabel.setForeground( CollectionConfiguration.TEXT_COLOR);
			this.instructionLabel.setSize(
				this.instructionLabel.getPreferredSize().width,
				10);
		}

		this.collectionNamesVector = new Vector();
		this.collectionLocalesVector = new Vector();
		this.collectionsArray = new TrinityCollectionInfo[availableCollections.size()];
		availableCollections.copyInto(this.collectionsArray);
	
		// Starts at -1 so it equals the last index after the loop.
		int numberOfCollections = -1; // So we can increment first time through the loop.
		for ( int i = 0; i < this.collectionsArray.length; i++ ){
			// Get the name of the collection along with display name of group, if it has one. 
			StringBuffer collectionNameBuffer =
				new StringBuffer( leftPadding + collectionsArray[i].getCollectionName());
			// In resource bundle mode this locale must not be null, because localeSuffix calls
			// equals on it.
			Locale collectionLocale = collectionsArray[i].getLocaleUserServer();
			if ( collectionsArray[i].getGroupDisplayName() != null &&
				( collectionsArray[i].getGroupDisplayName().length() > 0 ) ){
				collectionNameBuffer.append(" - ");
				collectionNameBuffer.append(collectionsArray[i].getGroupDisplayName());
			}
			collectionNameBuffer.append(localeSuffix(collectionsArray[i]));
			this.collectionNamesVector.addElement(collectionNameBuffer.toString());
			this.collectionLocalesVector.addElement(collectionLocale);
			numberOfCollections += 1;
		}
		// The custom UI class ID makes the look and feel supply MultipleSelectionListUI, which
		// calls back into validateSelection.
		this.collectionList = new JList(this.collectionNamesVector){
			public String getUIClassID(){
				return "MultipleSelectionListUI";
			}
		};

		ListUI ui = this.collectionList.getUI();
		if ( ui instanceof MultipleSelectionListUI ){
			(( MultipleSelectionListUI ) ui).setSelectionValidate(this);
		}

		this.collectionList.setFont(CollectionConfiguration.BUTTON_FONT);
		this.collectionList.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
		this.collectionList.setBackground(CollectionConfiguration.SPLASH_BACKGROUND);
		this.collectionList.setSelectionForeground(CollectionConfiguration.WINDOW_BACKGROUND);
		this.collectionList.setSelectionBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
		this.collectionList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.collectionList.setVisible(true);
		this.collectionList.addKeyListener(this);
		this.collectionList.addListSelectionListener(this);
      
      	// Listen for activation of a double-click directly on the list.
      	MouseAdapter mouseListener = new MouseAdapter(){
        	public void mouseClicked(MouseEvent e){
            int index = collectionList.locationToIndex(e.getPoint());
            // Double-clicking an empty area gives index -1 and is ignored.
            if( ( e.getClickCount() == 2 ) && ( index != -1 ) ) {
			      done();
            }
        	}
    	}; 
    	this.collectionList.addMouseListener(mouseListener);
      
      
      // Set up the scroller in which we're going to put the list.
  		this.collectionScroller = new JScrollPane( this.collectionList );
		this.collectionScroller.setHorizontalScrollBarPolicy(
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
		this.collectionScroller.setOpaque(false);
		this.collectionScroller.getViewport().setOpaque(false);
		this.collectionScroller.setBorder(
				( new MatteBorder( 1, 1, 1, 1, CollectionConfiguration.WINDOW_BACKGROUND)));
		
		//Set the scrollbar unit increment
		this.collectionScroller.getVerticalScrollBar().setUnitIncrement(CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);


		if( InsightConstants.USE_RESOURCE_BUNDLE ){
			this.okButton = createSmallSubMenuButton( new KeyString(InsightResourceBundle.SELECT),"OK");
			this.cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL),"CANCEL");
		} else {
			this.okButton = createSmallSubMenuButton("select","OK");
			this.cancelButton = createSmallSubMenuButton("cancel","CANCEL");
		}

		this.okButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent event ) {
				done();
			}
		});
		this.cancelButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent event ) {
				cancel();
			}
		});
		this.add(this.instructionLabel);
		this.add(this.collectionScroller);
		this.add(this.okButton);
		this.add(this.cancelButton);
	}   


	public boolean isSelectionMade() {
		return this.selectionMade;
	}


	public void setListSelectionBackground(Color color) {
		this.collectionList.setSelectionBackground(color);
	}


	public void setCancelButtonListener(CancelButtonListener cancelButtonListener){
		this.cancelButtonListener = cancelButtonListener;
	}


	// Methods to access useful static stuff.
	
   public static void debugOut(String message){
      debugOut(
         message,
         2);
   }


   /** We're supposed to take action to make the selection.
   */
   public void done(){ {
         setSelectionMade(true);
         // The panel hides itself before the listener runs, and this happens even when no listener
         // is set.
         this.setVisible(false);
         if ( submitButtonListener != null ){
         	submitButtonListener.submitButtonActivated(submitCommand);
	 }
      }
   }


    public void keyReleased(KeyEvent event){}


    /** Make the necessary adjustments when the selected list has changed. Needs to called
    *    after any selection change by mouse or by keyboard.
    */
    public synchronized void selectionChanged(){
       if ( this.selectionListener != null ){
          Vector selectedCollections = getCollections();
          this.selectionListener.selectionAltered( selectedCollections );
       }
    }


   public static void debugOut(String message, int verbosity){
      Debug.debugOut(
         "CSP: " + message,
         verbosity);
   }


	/**
	 * In resource bundle mode, only collections whose locale differs from the current one get a
	 * language suffix, for example " (Chinese Big5)"; the list rows and the name lookups both use it.
	 */
	private static String localeSuffix(TrinityCollectionInfo collection){
		if( !InsightConstants.USE_RESOURCE_BUNDLE ){
			return "";
		}
		Locale removeLocale = collection.getLocaleUserServer();
		if( removeLocale.equals(LocaleSetter.getCurrentLocale()) ){
			return "";
		}
		String encoding = "";
		if ( removeLocale.getCountry().equals("TW") ) {
			encoding = " Big5";
		}
		if ( removeLocale.getCountry().equals("CN") ) {
			encoding = " GB2312";
		}
		return " (" + removeLocale.getDisplayLanguage() + encoding + ")";
	}


	public static void setSelectedCollectionIndices(Vector collections){
		int[] indicesToSet = new int[collections.size()];
		int found = 0;
		for( int i = 0; i < collections.size(); i++ ){
			TrinityCollectionInfo collection =
				(TrinityCollectionInfo) collections.elementAt(i);
			// Same name matching as setSelectedCollections, without touching any list.
			String name = leftPadding + (collection.getCollectionName());
			if ( collection.getGroupDisplayName() != null &&
				( collection.getGroupDisplayName().length() > 0 ) ){
				name = name + " - " + collection.getGroupDisplayName();
			}
			name = name + localeSuffix(collection);
			if ( collectionNamesVector.contains(name) ){
				indicesToSet[found++] = collectionNamesVector.indexOf(name);
			}
		}
		indicesToSet = Arrays.copyOf(indicesToSet, found);
		CollectionConfiguration.CURRENT_SELECTED_INDICES = indicesToSet;
		
	}


	public void setSubmitCommand(String commandToUse){
		this.submitCommand = commandToUse;
	}


	public void setListForeground(Color color) {
		this.collectionList.setForeground(color);
	}


}
