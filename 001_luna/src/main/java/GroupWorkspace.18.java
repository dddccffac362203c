import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * The data model and corresponding GUI/UI for the main
 * workspace of the collection data provider.
 * The GroupWorkspace is responsible for user-interaction
 * and initiating data updates.
 *
 * @see GroupThumbnail
 * @see GroupWindow
 */
public class GroupWorkspace implements ActionListener,
                                       ListSelectionListener,
                                       DocumentListener,
                                       MouseMotionListener,
                                       MouseListener,
                                       KeyListener,
                                       ProgressManager,
                                       SubmitButtonListener,
                                       CancelButtonListener,
                                       SelectionAlteredListener,
                                       ItemListener,
                                       DataExpanderListener {
   
   /*
      The parent Insight object that serves as
      the controlling object in the runtime environment.
    */
   public Insight insight;

   /*
      The banner label shown above the search form
      while a search is being entered.
    */
   protected JLabel searchBanner;

   /*
      The field component which allows the user to
      type the text of a keyword search.
    */
   protected JTextField searchKeywordsField = null;

   /*
      The button for the field step of the
      search-by-data-field form.
    */
   protected JButton fieldButton;

   /*
      The button for the relation step of the
      search-by-data-field form.
    */
   protected JButton relationButton;

   /*
      The button for the value step of the
      search-by-data-field form.
    */
   protected JButton valueButton;

   /*
      The buttons for the available search relations.
    */
   protected JButton relationFuzzyDate, relationEquals, relationNotEqual, relationContains, relationDoesNotContain,
         relationLess, relationGreater, relationBegins, relationEnds;

   /*
      The relation buttons for hierarchy searches, used when the
      server supports lexicon trees.
    */
   protected Vector relationTreeSearchButtons = new Vector<>();

   /**
    * The jframe of this program that acts as the wrapper for this
    * workspace.
    */
   public JFrame mainWindow;
    
   /**
    * Manages the open group windows.
    */
   protected GroupWindowManager groupWindowManager;
    
   /**
    * The path on the local file system that contains group files.
    */
   protected String groupFilePath = null;
    
   /**
    * The image for default background.
    */
   protected ImageIcon defaultBackground;
   
   /**
    * The status banner, and the empty banner and menu panel that act as
    * fillers when no other interface is shown in their place.
    */
    protected JLabel statusBanner, emptyBanner;
    protected JPanel emptyMenuPanel = new JPanel();
    protected NoLayoutLabel bgImage;
    protected JLabel vBar;
    protected JLabel hBar;
    
   /**
    * The search panel that holds all of the items that are
    * used to search by keywords and field values.
    */
   protected JPanel searchPanel = new NoLayoutPanel();
    
   /*
    * The object used to hold and build a criterion containing
    * parameters entered by the user when attempting
    * to perform a search on a field.
    */
   protected FieldCriterion currentCriterion = new FieldCriterion();
    
   /**
    * The workspace information panel.
    */
   protected JPanel infoWindow = new NoLayoutPanel();
   
   /**
    * The label that shows the name of the searched field in the search panel.
    */
   protected JLabel searchFieldLabel;
   
   /*
      The flag which denotes that the interface for performing
      a hierarchy search is being used. This triggers differing
      behavior when these interface widgets are selected.
    */
   protected boolean dataFieldHierarchySearch = false;
   
   /*
      The thumbnail currently shown by the data manager.
    */
   protected GroupThumbnail dataCurrentThumbnail;

   /**
    * Opens a presentation for viewing or editing. If the presentation is already open in the
    * same mode, that window is brought to the front. If it is open in the other mode, the open
    * window is closed and the presentation is opened again with the new parameters.
    */
  protected void editPresentation (boolean edit, PresentationGroupThumbnail presentationSelected) {
     // Get the presentation that was selected
     if (presentationSelected != null) {
      GroupWindow gw = presentationSelected.getGroupWindow();
         boolean createNewPresentationFrame = true;
         
         // Check to see if this presentation is currently under edit
         Presentation openPresentation = gw.getOpenPresentation(presentationSelected.getSeriesName());
         if(openPresentation != null) {
            // This compares the edit flag directly with the read-only flag. Below, the same edit
            // value is passed to setReadOnly on the series before a presentation is created. On a
            // match the open window is reused; otherwise it is closed and the code falls through
            // to reopen it.
            if(edit == openPresentation.isReadOnly())
            {
               // focus on current presentation and prevent creation of new presentation
               // because already open
               menuReturn();
               openPresentation.setActive(true);
               createNewPresentationFrame = false;
            }
            else
            {
               // close what is open so it will be reopened with the right parameters
               openPresentation.closePresentation();
            } 
         }
         if (createNewPresentationFrame)
         {
            // errorMessage stays empty unless one of the two failure branches sets it, and
            // errorMessageRBS is set alongside it. The dialog at the end is shown only when
            // errorMessage is non-empty.
            String errorMessage = "";
            ResourceBundleString[] errorMessageRBS = null;
            deselectMenus();
            activateBanner(statusBanner);
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
               updateStatusMessage(new ResourceBundleString[] { new KeyString(InsightResourceBundle.LOADING_PRESENTATION),
                                                               new ValueString("...") });
            } else {
               updateStatusMessage("Loading presentation...");
            }
            menuReturn();
            deselectMenus();
            int vdesktopWidth = insight.getImageWorkspace().getDesktop().getWidth();
            int vdesktopHeight = insight.getImageWorkspace().getDesktop().getHeight();
            MultiGroupInformation mgi = gw.getMultiGroupInfo();
            ImageSeries is = presentationSelected.getImageSeries(edit);
            if (is != null) {
               // do a smart query to reload all references to the images unabstracted from their
               // slidified identities.  These results must be placed within the definitions of the
               // image group slides to ensure that fields such as file names are added to the
               // presentation.
               int id = is.getImageSeriesID();
               Vector slides = is.getSlideVector();
               Vector imagesInGroup;
               ImageInGroup[] imageInGroupArray;
   
               // A client is opened for this one query and closed as soon as the results are back.
               // The result vector is used after the close.
               InsightSmartClient smartClient =
               		new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
               imagesInGroup = smartClient.getImagesInGroup(mgi.getGroupInfos());
               smartClient.closeConnections();
   
               imageInGroupArray = new ImageInGroup[imagesInGroup.size()];
               imagesInGroup.copyInto(imageInGroupArray);
   
               // add images not in the presentation
               for (int i = 0; i < imageInGroupArray.length; i++) {
   
                  // only procede with full images (media type 1)
                  if (imageInGroupArray[i].getMediaType() == 1) {
                     boolean found = false;
                     int objectID = imageInGroupArray[i].getObjectID();
                     long imageID = imageInGroupArray[i].getImageID();
   
                     // loop through the slides
                     for (int j = 0; j < slides.size(); j++) {
                        ImageSeriesSlide slide = (ImageSeriesSlide) slides.elementAt(j);
                        
                        // A missing institution ID is filled in from the slide's collection ID
                        // before keysAgree compares the slide. This runs for every slide visited,
                        // matched or not.
                        if(slide.getInstitutionID()==null) {
                        	slide.setInstitutionID(CollectionConfiguration.getInstitutionID(slide
                                  .getCollectionID()));
                        }

                        // if the ids match, then this is the slide
                        if (slide.getObjectID() == objectID && slide.getImageID() == imageID &&
                              CollectionKeyDistributor.keysAgree(slide, imageInGroupArray[i])) {
                           slide.setImageDetails(imageInGroupArray[i]);
                           found = true;
                        }
                     }
   
                     // if the slide wasn't found
                     if (!found) {
                        debugOut("IIG not found in slides: " + imageInGroupArray[i]);
                        // then set the slides normally
                        ImageFile ifile = (ImageFile) imageInGroupArray[i].imageFiles.elementAt(0);
                        Dimension sourceFileSize = ifile.imageSize;
                        ImageSeriesSlide slide = new ImageSeriesSlide(id,
                                    objectID,
                                    imageID,
                                    imageInGroupArray[i],
                                    CollectionConfiguration.DEFAULT_VIEW_RESOLUTION,
                                    null,
                                    null,
                                    new Dimension(PresentationImageViewer.translateToVirtual(sourceFileSize.width, vdesktopWidth),
                                                  PresentationImageViewer.translateToVirtual(sourceFileSize.height, vdesktopHeight)),
                                    true, 0, imageInGroupArray[i],
                                    true,
                                    false);
                        slides.addElement(slide);
                     }
                  }
               }
   
               // remove elements in slides not in imageInGroupArray
               ImageSeriesSlide[] slideArray = new ImageSeriesSlide[slides.size()];
               slides.copyInto(slideArray);
               for (int i = 0; i < slideArray.length; i++) {
                  boolean found = false;
                  for (int j = 0; j < imageInGroupArray.length; j++)
                     if (slideArray[i].getImageID() == imageInGroupArray[j].getImageID() &&
                     CollectionKeyDistributor.keysAgree(slideArray[i], imageInGroupArray[j])) {
                        found = true;
                        break;
                     }
   
                  // if the slide wasn't found
                  if (!found) {
                     debugOut("Slide not found in images in group: " + slideArray[i]);
                     slides.removeElement(slideArray[i]);
                  }
               }
   
               // continue only if there are slides
               if (!slides.isEmpty()) {
                  is.setReadOnly(edit);
   
                  Presentation newPres = insight.getImageWorkspace().addPresentation(mgi, is, gw);
                  // The new presentation is recorded on the group window so that a later call
                  // finds it through getOpenPresentation and focuses or closes it.
                  gw.addOpenPresentation(newPres);
                  groupWindowManager.setActiveWindow(gw);
               } else {
                  debugOut("No slides assembled for the presentation: " + presentationSelected.getSeriesName() +
                           " of " + "group " + gw.getGroupName());
                  errorMessage = "Presentation " + presentationSelected.getSeriesName() +
                        " of group " + gw.getGroupName() + " failed to load. No valid slides were found.";
                  errorMessageRBS = new ResourceBundleString [] { new KeyString(InsightResourceBundle.PRESENTATION),
                                                                 new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                                 new ValueString(presentationSelected.getSeriesName() + ""),
                                                                 new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                                 new KeyString(InsightResourceBundle.OF_GROUP),
                                                                 new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                                 new ValueString(gw.getGroupName() + ""),
                                                                 new KeyString(InsightResourceBundle.FAILED_TO_LOAD_SLIDES) };
               }
            } else {
               debugOut("The image series for presentation: " + presentationSelected.getSeriesName() + " of " + "group " + gw.getGroupName() + " was not defined.");
               errorMessage = "Presentation " + presentationSelected.getSeriesName() + " of group " + gw.getGroupName() + " failed to load. " +
                              "The presentation data was not found.";
               errorMessageRBS = new ResourceBundleString [] { new KeyString(InsightResourceBundle.PRESENTATION),
                                                              new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                              new ValueString(presentationSelected.getSeriesName() + ""),
                                                              new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                              new KeyString(InsightResourceBundle.OF_GROUP),
                                                              new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                              new ValueString(gw.getGroupName() + ""),
                                                              new KeyString(InsightResourceBundle.FAILED_TO_LOAD_PRESENTATION) };
            }
            if (errorMessage.length() > 0) {
               if (InsightConstants.USE_RESOURCE_BUNDLE) {
                  LocaleAwareJDialog.showConfirmDialog(errorMessageRBS,
                                                       new ResourceBundleString [] { new KeyString(InsightResourceBundle.PRESENTATION_LOAD_FAILURE_TITLE_BAR) },
                                                       LocaleAwareJDialog.OK_OPTION, JOptionPane.WARNING_MESSAGE);
               } else {
                  JOptionPane.showMessageDialog(
                     insight.getImageWorkspace().getFrame(),
                     errorMessage,
                     "Presentation Load Failure",
                     JOptionPane.WARNING_MESSAGE);
               }
            }
         }
      }
      
      // This runs on every call, including when presentationSelected is null.
      deselectMenus();
   }
   
   /**
    * Prepares the application for a group save to the local drive, if saveWindow is true it will
    * point to getSavingWindow(), otherwise to getActiveWindow().  closeWindow is passed on to
    * saveGroupFileNow.
    */
   protected void saveGroupFileToLocalDisk(boolean saveWindow, boolean closeWindow, String newGroupName) {
      debugOut("In saveGroupFileToLocalDisk()");
      // The state is captured before the dialog so that saveGroupFileNow receives the state that
      // was in effect when the save began.
      int previousAppState = insight.applicationState;

      deselectMenus();

      GroupWindow gw;
      if (saveWindow) {
         gw = groupWindowManager.getSavingWindow();
      } else {
         gw = groupWindowManager.getActiveWindow();
      }

      if (gw != null) {
         // The chosen window is recorded as the saving window, so a later call with saveWindow
         // true targets the same window.
         groupWindowManager.setSavingWindow(gw);
         FileDialog fd = new FileDialog(mainWindow, "Specify Destination File", FileDialog.SAVE);
         fd.setFilenameFilter(new ExtensionFileFilter("grp", "Image Group Files"));

         // A non-empty newGroupName takes precedence over the window's own name as the suggested
         // file name.
         if (newGroupName != null && newGroupName.length() > 0) {
            fd.setFile(cleanFilename(newGroupName) + ".grp");
         } else {
            fd.setFile(cleanFilename(gw.getGroupName()) + ".grp");
         }

         // remember the most recently directory saved to
         if (groupFilePath != null) {
            fd.setDirectory(groupFilePath);
         } else {
            fd.setDirectory("Group-Files");
         }

         // save the file specified
         fd.show();

         // The file dialog is modal, and getFile returns null when the user cancels. Nothing is
         // saved then, and groupFilePath keeps its earlier value.
         if (fd.getFile() != null) {

            groupFilePath = fd.getDirectory();
            String groupName = fd.getFile();
            // The extension is added when missing. For example, "trip" becomes "trip.grp" and
            // "trip.grp" is left as is.
            if (!groupName.endsWith(".grp")) {
               groupName += ".grp";
            }

            GroupAttributes saveAttributes = new GroupAttributes();
            saveAttributes.groupType = 0;
            saveAttributes.groupName = groupName;
            // The path is a plain concatenation. A directory of "groups/" and the name "trip.grp"
            // give "groups/trip.grp".
            saveAttributes.filePath = groupFilePath + groupName;

            saveGroupFileNow(closeWindow, previousAppState, saveAttributes);
         }
      } else {
         debugOut("saveGroupFile: gw is null.");
      }
   }
    
   /**
    * Progresses to the next selected item in the list. If there is no
    * active group window, does nothing.
    */
   protected void nextSelection() {
      GroupWindow gw = groupWindowManager.getActiveWindow();
      if (gw != null) {
         GroupThumbnail gt = gw.getNextSelection(dataCurrentThumbnail);
         updateData(gt);
      }
   }
    
   /**
    * Creates and adds the background to the container.
    */
   protected void createGroupWorkspaceBackground() {
      ImageIcon vbarIcon = insight.createImage("images/vbar.gif");
      ImageIcon hbarIcon = insight.createImage("images/hbar.gif");

      // Create image panels that act as the data provider background.
      bgImage = new NoLayoutLabel(defaultBackground);
      vBar = new JLabel(vbarIcon);
      hBar = new JLabel(hbarIcon);
      
      // Apply the default collection environment settings.
      CollectionConfiguration.setDefaultCollectionEnvironment();

      // Prepare the contentPane of the main Insight Viewer interface.
      Container contentPane = mainWindow.getContentPane();
      
      // Components are added in this order. With Swing z-order the first one added paints on top,
      // so bgImage draws over the bars and the front panel. Changing the order changes what is
      // visible.
      contentPane.add(bgImage);
      contentPane.add(vBar);
      contentPane.add(hBar);
      JPanel bgFrontPanel = new JPanel();
      bgFrontPanel.setBackground(CollectionConfiguration.BACKGROUND_COLOR);
      contentPane.add(bgFrontPanel);
      
   }

   /**
    * Sets the application state and saves and closes the first modified window.
    * When no modified window is left, acts on the requested state.
    */
   protected void promptNextModified(int nextState) {
      // The state is stored before any window is handled. Each call saves and closes at most one
      // modified window and then returns. Exiting or opening a collection happens only on a call
      // that finds no modified window left. Any state other than 1 or 2 does nothing further.
      insight.applicationState = nextState;

      GroupWindow gw = groupWindowManager.getFirstModifiedWindow();

      if (gw != null) {
         groupWindowManager.setActiveWindow(gw);
         saveAndCloseGroup(nextState);
         return;
      }

      // Once there are no more windows to process, act on the requested state:
      // 1 exits the program, 2 opens a collection.
      if (nextState == 1) {
         insight.exitProgram();

      } else if (nextState == 2) {
         menuOpenCollection();
      }

   }
    
   /**
    * Progresses to the previous selected item in the list. If there is no
    * active group window, does nothing.
    */
   protected void previousSelection() {
      GroupWindow gw = groupWindowManager.getActiveWindow();
      if (gw != null) {
         GroupThumbnail gt = gw.getPreviousSelection(dataCurrentThumbnail);
         updateData(gt);
      }
   }
    
   /*
    * Search methods.
    */

   /**
    * Clears the form for searching by keywords
    * and prepares the model to excute a search-by-keywords
    * operation.
    */
   protected void searchByKeywords() {
      deselectMenus();
      // The empty placeholders are removed before the search banner and panel are added, so the
      // two do not overlap in the same spot.
      remove(emptyMenuPanel);
      remove(emptyBanner);
      add(searchBanner);
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
         ((LocaleAwareJLabel) searchBanner).setText(new ResourceBundleString[] { new KeyString(InsightResourceBundle.SEARCH_BY_KEYWORDS) });
         ((LocaleAwareJLabel) searchBanner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
      } else {
         searchBanner.setText("Search by Keywords");
         searchBanner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
      }
      searchBanner.setLocation(70, 137);
      searchBanner.setOpaque(true);
      searchBanner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND); 
      searchBanner.setForeground(CollectionConfiguration.TEXT_COLOR);
      searchBanner.setHorizontalAlignment(SwingConstants.LEFT);     
      searchBanner.setSize(229, 15);
      searchBanner.repaint();

      add(searchPanel);
      // removeAll clears whatever form the panel held last, such as the field-search widgets,
      // before the keyword widgets are added.
      searchPanel.removeAll();
      searchPanel.setLocation(54, 155);
      searchPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
      // The panel's height follows the info window. For example, an info window 400 high gives a
      // panel 359 high.
      searchPanel.setSize(245, infoWindow.getHeight() - (47 - 6));


      JButton searchButton;
      JButton cancelButton;
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
         searchButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.SEARCH), "search-text-now");
         cancelButton = createSmallSubMenuButton(new KeyString(InsightResourceBundle.CANCEL), "cancel");
         ((LocaleAwareJButton) searchButton).setSize(105, InsightResourceBundle.MENU_HEIGHT);
         ((LocaleAwareJButton) cancelButton).setSize(105, InsightResourceBundle.MENU_HEIGHT);
      } else {
         searchButton = createSmallSubMenuButton("search", "search-text-now");
         cancelButton = createSmallSubMenuButton("cancel", "cancel");
         searchButton.setSize(105, CollectionConfiguration.MENU_HEIGHT);
         cancelButton.setSize(105, CollectionConfiguration.MENU_HEIGHT);
      }
      // searchKeywordsField starts out null and must be created before this method runs, or this
      // add and the calls that follow will fail.
      searchPanel.add(searchKeywordsField);
      searchPanel.add(searchButton);
      searchPanel.add(cancelButton);

      searchKeywordsField.setEnabled(true);
      searchKeywordsField.setBackground(CollectionConfiguration.TEXT_COLOR);
      searchKeywordsField.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
      searchKeywordsField.setCaretColor(CollectionConfiguration.WINDOW_BACKGROUND);
      searchKeywordsField.setBorder(new MatteBorder(0, 4, 0, 4, CollectionConfiguration.TEXT_COLOR));
      searchKeywordsField.setFont(CollectionConfiguration.ALT_TITLE_FONT);
      searchKeywordsField.setLocation(10, 12);
      // The search button is placed 4 pixels below the field using the field's current height, so
      // the field must already have its size. The cancel button shares the same row.
      searchButton.setLocation(10, searchKeywordsField.getY() + searchKeywordsField.getHeight() + 4);
      cancelButton.setLocation(130, searchButton.getY());

      searchKeywordsField.addKeyListener(this);
      searchKeywordsField.selectAll();
      // Focus is requested after the field has been added to the panel and enabled, so typing goes
      // straight into the selected old text.
      searchKeywordsField.requestFocus();
      searchPanel.repaint();
   }

   /**
    * Resets the search-by-data-field form so that the user can pick
    * the relation to use for the current field.
    */
   protected void searchByDataFieldsGetRelation() {

      // switch the form to the relation step
      dataFieldHierarchySearch = false;
      // The form is switched to the relation step: field stays available, relation is selected,
      // and value is disabled until a relation is chosen.
      fieldButton.setEnabled(true);  fieldButton.setSelected(false);
      relationButton.setEnabled(true);  relationButton.setSelected(true);
      valueButton.setEnabled(false);  valueButton.setSelected(false);

      // reset the interection panel to contain only the relation elements
      searchPanel.removeAll();

      // remove the field widget used for hierarchy selection
      removeHierarchyInterface();

      // add the name of the field that will be compared
      if (InsightConstants.USE_RESOURCE_BUNDLE) {
         // fieldMapping and its display name must be non-null here, since toLowerCase is called on
         // them directly.
         searchFieldLabel = new LocaleAwareJLabel(new ValueString(currentCriterion.fieldMapping.fieldDisplayName.toLowerCase()));
         ((LocaleAwareJLabel) searchFieldLabel).setFont(InsightResourceBundle.BUTTON_FONT);
         ((LocaleAwareJLabel) searchFieldLabel).setSize(225, InsightResourceBundle.MENU_HEIGHT);
      } else {
         searchFieldLabel = new JLabel(currentCriterion.fieldMapping.fieldDisplayName.toLowerCase());
         searchFieldLabel.setFont(CollectionConfiguration.BUTTON_FONT);
         searchFieldLabel.setSize(225, 16);
      }
      searchFieldLabel.setBorder(new MatteBorder(0, 3, 0, 3, CollectionConfiguration.RULE_COLOR));
      searchFieldLabel.setBackground(CollectionConfiguration.RULE_COLOR);
      searchFieldLabel.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
      searchFieldLabel.setOpaque(true);
      searchPanel.add(searchFieldLabel);
      searchFieldLabel.setLocation(10, 12);

      // add the available relations to select among
      int xpos = 10;
      // ypos starts 2 below the label's top, and each button is moved down by one label height
      // before it is placed. With the label at 12 and height 16, the first button sits at 30 and
      // the next at 46.
      int ypos = searchFieldLabel.getY() + 2;
      int increment = searchFieldLabel.getHeight();

      // only show the hierarchy search button if the field supports it
      if (currentCriterion.fieldMapping.hierarchyMode > Field.HIERARCHY_MODE_NONE) {
         
         if (insight.serverSupportsUcbLexiconTrees()) {
            for (int i = 0; i < relationTreeSearchButtons.size(); i++) {
               JButton b = (JButton) relationTreeSearchButtons.elementAt(i);
               ypos += increment;
   
               b.setLocation(xpos, ypos);
               searchPanel.add(b);
            }
         } else {
            // Used for servers without lexicon tree support.
            JButton b;
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
               b = createSubMenuButton(new ResourceBundleString[] { new KeyString(InsightResourceBundle.BY),
                                                                    new KeyString(InsightResourceBundle.SPACE_CHAR),
                                                                    new ValueString(currentCriterion.fieldMapping.hierarchyName) },
                                       "search-field-hierarchy-fm");
            } else {
               b = createSubMenuButton("by " + currentCriterion.fieldMapping.hierarchyName, "search-field-hierarchy-fm");
            }
            ypos += increment;
   
            b.setLocation(xpos, ypos);
            searchPanel.add(b);
         }
      }

      // field types: 1 text, 2 numeric, 3 date
      if (insight.serverSupportsFuzzyDates() &&
          currentCriterion.fieldMapping.date) {
         searchPanel.add(relationFuzzyDate);
         ypos += increment;
         relationFuzzyDate.setLocation(xpos, ypos);
         searchPanel.add(relationEquals);
         ypos += increment;
         relationEquals.setLocation(xpos, ypos);
      } else if (currentCriterion.fieldMapping.fieldType == 2) {
         searchPanel.add(relationEquals);
         ypos += increment;
         relationEquals.setLocation(xpos, ypos);
         searchPanel.add(relationNotEqual);
         ypos += increment;
         relationNotEqual.setLocation(xpos, ypos);
         searchPanel.add(relationGreater);
         ypos += increment;
         relationGreater.setLocation(xpos, ypos);
         searchPanel.add(relationLess);
         ypos += increment;
         relationLess.setLocation(xpos, ypos);
      } else if (currentCriterion.fieldMapping.fieldType == 1) {
         searchPanel.add(relationEquals);
         ypos += increment;
         relationEquals.setLocation(xpos, ypos);
         searchPanel.add(relationNotEqual);
         ypos += increment;
         relationNotEqual.setLocation(xpos, ypos);
         searchPanel.add(relationContains);
         ypos += increment;
         relationContains.setLocation(xpos, ypos);
         searchPanel.add(relationDoesNotContain);
         ypos += increment;
         relationDoesNotContain.setLocation(xpos, ypos);
         searchPanel.add(relationBegins);
         ypos += increment;
         relationBegins.setLocation(xpos, ypos);
         searchPanel.add(relationEnds);
         ypos += increment;
         relationEnds.setLocation(xpos, ypos);
      } else if (currentCriterion.fieldMapping.fieldType == 3) {
         searchPanel.add(relationEquals);
         ypos += increment;
         relationEquals.setLocation(xpos, ypos);
         searchPanel.add(relationGreater);
         ypos += increment;
         relationGreater.setLocation(xpos, ypos);
         searchPanel.add(relationLess);
         ypos += increment;
         relationLess.setLocation(xpos, ypos);
      }

      searchPanel.repaint();
   }

}
