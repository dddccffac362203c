import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;


public class GroupViewer extends JScrollPane 
					               implements MouseListener, MouseMotionListener, KeyListener, // Event
																											SerialLoader { 				// Image loading

	/*

		GroupViewer.java

			The graphical representation of the group windows that Insight uses to show collection groups.  


	*/


	// MEMBER VARIABLES

		// static or unchanging objects
		public static final Border EMPTY_BORDER = new EmptyBorder (0, 0, 0, 0);

		protected MultiGroupInformation multiGroupInfo;

		protected Vector openImages = new Vector ();
		protected int imageCount = 0;
		protected int lastKnownWidth = 0;

		protected int thumbnailSize = 0;   // size index for the thumbnails in this viewer
		protected boolean addableGroup = false;

		protected boolean changes = false;   		// Are there non-saved changes to this grouping?

		// Reference stuff
		protected GroupWorkspace main;
		protected GroupWindow parentWindow;

		// Multithreaded loading stuff
		protected int loadingCount = 0;

		// The view stuff for this class
		protected JPanel internalPanel;

		protected Vector imagesInGroup = new Vector ();    		// A list of the GroupThumbnail objects in this group, arranged in grid order.
		protected Vector targetThumbnails = null;

		// Debugging stuff. . .
		protected static String lastMouseEvent = "";





	// CONSTRUCTION

		public GroupViewer (GroupWorkspace iConn, GroupWindow parentWindow, MultiGroupInformation multiGroupInfo) {

			this.multiGroupInfo = multiGroupInfo;
			main = iConn;
			this.parentWindow = parentWindow;
			// Listens for keys on the main window, not only on this viewer.
			main.mainWindow.addKeyListener(this);
			setBorder (EMPTY_BORDER);
	
			internalPanel = new JPanel ();
			DynamicGridLayout iLayout = new DynamicGridLayout (CollectionConfiguration.GROUP_SPACING_H, CollectionConfiguration.GROUP_SPACING_V, CollectionConfiguration.GROUP_LEFT_INSET, CollectionConfiguration.GROUP_TOP_INSET);
			internalPanel.setLayout (iLayout);
			internalPanel.setBackground (CollectionConfiguration.WINDOW_BACKGROUND);

			getViewport().setBackground (CollectionConfiguration.WINDOW_BACKGROUND);
			getViewport().setView(internalPanel);
			getViewport().doLayout();
			setBackground (CollectionConfiguration.WINDOW_BACKGROUND);
			// Mouse motion goes to the workspace, not to this viewer's mouseDragged and
			// mouseMoved.
			addMouseMotionListener(main);
			addMouseListener(this);	

			// Set scrolling speed. . .
			getVerticalScrollBar().setUnitIncrement (CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);

			// Client property asking the viewport to scroll by blitting.
			getViewport().putClientProperty ("EnableWindowBlit", Boolean.TRUE);

		} // GroupViewer ();





		/**
			mouseEntered()

				If the mouse button is being dragged while the mouse enters a viewer which is not the source of the drag,
				then any resident drag thumbnails are dropped (older JVMs only).  The screen is not repainted!
		**/

		public void mouseEntered (MouseEvent eventObj) {
			
			// DEBUG. . .
			mouseDebug ("(mouse-enter)   " + multiGroupInfo.groupName);

			// Recorded so that mouseReleased on the drag source can find the viewer under the
			// mouse and drop into it.
			Insight.lastEnteredViewer = this;

			if (Insight.isDragVectorUsed) {
				
			
				// On older non-Macintosh runtimes the drop is done when the mouse enters the
				// target viewer.
				if (InsightConstants.JVM_VERSION <= 116 && !InsightConstants.EXECUTING_ON_MACINTOSH)
					dropThumbnails ();
			
			} // if a drag vector is used
	

		} // mouseEntered (mouse)







		/**
			mouseExited()

		***/

		public void mouseExited (MouseEvent eventObj) {
			
			
			// DEBUG. . .
			mouseDebug ("(mouse-exit)    " + multiGroupInfo.groupName);
			// Only clear the shared reference if it still points here; another viewer may already
			// have been entered and claimed it.
			if (Insight.lastEnteredViewer == this)
			Insight.lastEnteredViewer = null;

	
		} // mouseExited (Mouse)





		public void mousePressed (MouseEvent eventObj) {
			// DEBUG. . .
			mouseDebug ("(mouse-press)   " + multiGroupInfo.groupName);

		} // mousePressed (MouseEvent)






		public void mouseDragged (MouseEvent eventObj) {

			// DEBUG. . .
			mouseDebug ("(mouse-drag)    " + multiGroupInfo.groupName);

			
			// If dragging with the left mouse button
			if (SwingUtilities.isLeftMouseButton (eventObj)) {

				if (!parentWindow.isSelectionEmpty()) {

					// Rebuild the drag vector only if it does not already follow this viewer's selection
					Vector selections = parentWindow.getSelectionVector();
					// The drag vector is shared by all viewers, so it is rebuilt when another
					// viewer filled it, when it was released, or when its size no longer matches
					// the selection (e.g. 3 ghosts for 4 selected thumbnails).
					if (Insight.dragInitiator != this ||      // the drag vector belongs to another viewer
					!Insight.isDragVectorUsed ||            // drag vector not used
					Insight.dragVector.size() != selections.size()     // need to rebuild or else we won't follow the selection
					) {

							// Clear before refilling so ghosts from an earlier drag are never
							// mixed with the current selection.
							Insight.dragVector.removeAllElements();
							Insight.isDragVectorUsed = false;

							debugOut("Assembling drag vector.");

						for (int i = 0; i < selections.size(); i++) {

							GroupThumbnail currentElement = (GroupThumbnail) selections.elementAt (i);
							Insight.dragVector.addElement (new DraggableThumbnail (currentElement));
							
							Insight.isDragVectorUsed = true;
							Insight.dragInitiator = this;

						} // for each selected element

					} // if a good drag vector must be constructed
				} 	// if selection isn't empty

			}	// if LMB



				// The drag icon is added on every drag event, left button or not.
				main.add(main.dragIcon);

		} // mouseDragged (MouseEvent);






		public void mouseClicked(MouseEvent eventObj) {
			
			// DEBUG. . .		
			mouseDebug ("(mouse-click)   " + multiGroupInfo.groupName);

			// We might have clicked to select a new window!
			parentWindow.getManager().setActiveWindow(parentWindow);

		} // mouseClicked (Mouse)






		public void mouseReleased (MouseEvent eventObj) {
			
			
			// DEBUG. . .
			mouseDebug ("(mouse-release) " + multiGroupInfo.groupName);

			if (Insight.isDragVectorUsed && Insight.dragInitiator == this) {

				main.remove(main.dragIcon);
				main.repaint();
				this.repaint();

			} // Drag vector is used!

			// On these runtimes the drop happens on release, not on entry; mouseEntered only drops
			// for JVM_VERSION 116 or lower off Macintosh, so each drag is pasted by exactly one of
			// the two paths.
			if (InsightConstants.JVM_VERSION > 116 || InsightConstants.EXECUTING_ON_MACINTOSH) {

				// Another window was entered BEFORE the mouse was released, so this must be a drop!
				if (Insight.lastEnteredViewer != null) {
					// Releasing over the viewer that started the drag pastes nothing.
					if (Insight.lastEnteredViewer != Insight.dragInitiator)
					Insight.lastEnteredViewer.dropThumbnails();
				} // if lastEnteredViewer exists

			} // If Java 1.1.6 or better only

		} // mouseReleased (MouseEvent)







		public void keyPressed (KeyEvent eventObj) {

		} // keyPressed (KeyEvent)






		

		// Returns true if the image is also shown in another group window or in an open presentation
		
		protected boolean isImageShared(Image imageObj) {


		
			// Compared by object identity; this viewer's own window is skipped so only other
			// windows count.
			Vector allWindows = getParentWindow().getManager().getGroupWindows();
			for (int i = 0; i < allWindows.size(); i++) {

				GroupWindow currentWindow = (GroupWindow) allWindows.elementAt (i);
				if (currentWindow != getParentWindow()) {
				
					for (int j = 0; j < currentWindow.getShownElements(); j++) {

						if ((currentWindow.getElementAt(j)).getImageObject() == imageObj) {
						
							return true;
						
						} // image spot matches

					} // for the elements in this window

				}	// if not the window we're checking for all windows

			} // for all windows

			// Open presentations are checked only if the image workspace exists.
			if(InsightConstants.main.getImageWorkspace()!=null)
			{
				Vector imageWindows =InsightConstants.main.getImageWorkspace().getOpenPresentations();

				//scan through each presentation window
				for(int k=0;k<imageWindows.size();k++)
				{
					//get the vector of all images in the window
					Vector allImages = ((Presentation)imageWindows.elementAt(k)).getViewer().getImagesInGroup();
					
					//scan through each image in the window
					for(int l=0;l<allImages.size();l++)
					{
						//we have a matching image
						if(((PresentationThumbnail)allImages.elementAt(l)).getImageObject() == imageObj)
						{
							return true;
						}
						
					}
				}

			}
			return false;
		
		}





		// Returns the first thumbnail with the given image ID, or null
		public GroupThumbnail getThumbnail (long imageID) {

			GroupThumbnail found = null;
			for (int i = 0; i < imagesInGroup.size(); i++) {

				GroupThumbnail t = (GroupThumbnail) imagesInGroup.elementAt (i);
				if (imageID == t.getImageID()) {
					found = t;
					break;
				}
			}
			return found;

		} // getThumbnail (long)



		// Returns the first thumbnail with the given image ID and multiview state, or null
		public GroupThumbnail getThumbnail (long imageID, boolean isMvi) {

			GroupThumbnail found = null;
			for (int i = 0; i < imagesInGroup.size(); i++) {

				GroupThumbnail t = (GroupThumbnail) imagesInGroup.elementAt (i);
				if (isMvi == t.isMultiview() && imageID == t.getImageID()) {
					found = t;
					break;
				}
			}
			return found;

		} // getThumbnail (long, boolean)








		// SERIAL IMAGE LOADING METHODS

			public synchronized void loadNextImage () {

				// Search imagesInGroup for the first unloaded GT and begin loading. . .

				for (int i = 0; i < imagesInGroup.size(); i++) {
				
					GroupThumbnail currentThumbnail = (GroupThumbnail) imagesInGroup.elementAt (i);
					if (!currentThumbnail.isLoadStarted()) {
						
						loadingCount++;
						currentThumbnail.startLoading();
						
						break;
					
					} // if
				} // if an unloaded thumb exists
			} // loadNextImage() 





			public synchronized void finishedLoadingImage() {

				// Never drops below zero, even if finish calls outnumber starts or
				// stopLoadingImages reset the count.
				if (loadingCount > 0)
				loadingCount--;
			} // finishedLoadingImage();




			public int getThumbnailCount() { return internalPanel.getComponentCount(); }

	



		public void pasteThumbnails (Vector drags) {
		
			if (!parentWindow.isReadOnly()) {

				
				boolean hasAudio = false;
				boolean hasVideo = false;
				boolean hasQtvr = false;
				boolean hasMulti = false;
				boolean newMVIimage = false;
				
				// We need a new smartclient that will pull images from each of a number of drag candidates
				InsightSmartClient connection = new InsightSmartClient (CollectionConfiguration.SELECTED_COLLECTIONS);

				CollectionKeyDistributor keys = new CollectionKeyDistributor ();
				
				int thumbSize = drags.size();
				// Only the originally dragged elements are scanned here; slides appended during
				// this loop are not expanded again.
				for (int i = 0; i < thumbSize; i++) {

					// Multiview thumbnails bring their slides along; slides not shown in the origin viewer are retrieved from the server.
					DraggableThumbnail currentThumb = (DraggableThumbnail) drags.elementAt (i);
					
				
					// Each multiview thumbnail pulls in its slides. Slides shown in the origin
					// viewer are copied from their thumbnails; the rest are fetched from the
					// server. All of them are appended to drags, which is why the second loop
					// below reads drags.size() again instead of thumbSize.
					if(currentThumb.hasMultiview)
					{

						GroupViewer origin = currentThumb.gw.getGroupViewer(); 

						
						// Get the mvi series. . .
						MultiviewImageSeries theSeries = (MultiviewImageSeries)(currentThumb.gw.getMultiGroupInfo().getImageGroupFile().getMultiviewImage(currentThumb.originGroupID,currentThumb.objectID, currentThumb.imageID,currentThumb)).clone();

						Vector theSlides = theSeries.getSlides();
						Vector inStorage = new Vector();
						
						for(int j= 0; j< theSlides.size();j++)
						{
						
							MultiviewImageSlide theSlide = (MultiviewImageSlide)theSlides.elementAt(j);

							GroupThumbnail theChild = origin.getThumbnail(theSlide.getImageID(),false);
							DraggableThumbnail mcChild = null;
							if(theChild!= null)
							{
								// Loading in the origin is stopped before the slide's thumbnail is
								// wrapped for the copy.
								theChild.stopLoading();
							
								mcChild = new DraggableThumbnail(theChild);								
							}
							else
							{
							
								inStorage.addElement(theSlide);  //push possible slide if not found
								 
							}
							// drags holds DraggableThumbnail objects, so this contains() test with
							// a GroupThumbnail uses equals between the two types.
							if(theChild!= null && !drags.contains(theChild))
							{

								drags.addElement(mcChild);
								
							} 

					} // for all slides

					debugOut("Number of slides that must be specifically retrieved: " + inStorage.size());
				
					if(inStorage.size() > 0)
					{
						// Once any slide has to be fetched, the flag stays on for all later
						// additions in this paste and serial loading is started for each.
						newMVIimage = true;
						
						Vector newKids = new Vector();
						for(int j = 0; j < inStorage.size();j++)
						{
							ObjectKeyWrapper oKW = new ObjectKeyWrapper(((MultiviewImageSlide)inStorage.elementAt(j)).getObjectID(),((MultiviewImageSlide)inStorage.elementAt(j)).getImageID(),false,false,((MultiviewImageSlide)inStorage.elementAt(j)));
							ThumbnailTallyMark mark = new ThumbnailTallyMark("",oKW);
							newKids.addElement(mark);
						}

						InsightSmartClientResults kidRes[] = connection.getSpecifiedThumbnails(newKids,currentThumb.gw.getMultiGroupInfo().getGroupInfos(),parentWindow.informationFields);
						
						InsightSmartClientResults tempRes = null;
						if(kidRes.length==0)
						debugOut("No results returned!");
						for(int j = 0; j < kidRes.length;j++)
						{
							tempRes = kidRes[j];
							if(!tempRes.hasMviSeries)
							{
								tempRes = kidRes[j];
							
								GroupThumbnail newChild = new GroupThumbnail(tempRes,	Insight.NO_IMAGE,this);
								newChild.institutionID = theSeries.getInstitutionID();
								newChild.collectionID = theSeries.getCollectionID();
								newChild.vcID = theSeries.getVCID();
		
								DraggableThumbnail mcNewChild = new DraggableThumbnail(newChild);
							

								if(newChild!= null && !drags.contains(newChild) ) 
								{
									drags.addElement(mcNewChild);
								} // if all is well, add
							}
						}							
									
						} // if there were slides to be retrieved via the server	
					} // if multiview

				} // each drag object
																														
				for (int i = 0; i < drags.size(); i++) {
							
					DraggableThumbnail currentThumb = (DraggableThumbnail) drags.elementAt (i);
								
					// Must we add an image?
					if (!contains (currentThumb.imageID, currentThumb, currentThumb.hasMultiview)) {
								
						ImageToProcess addableImage = new ImageToProcess(currentThumb, parentWindow.getGroupID(currentThumb), currentThumb.objectID, currentThumb.imageID, currentThumb.hasMultiview,true);
										
						keys.addCollectionKey((CollectionKey) addableImage);
									
						// Create the thumbnail for the pasted image.
						GroupThumbnail temp = new GroupThumbnail(currentThumb, this);
								
						// If it's an mvi series. . .
						if(currentThumb.hasMultiview)
						{
							// Get the mvi series. . .
							MultiviewImageSeries newImage = null;
							newImage = (MultiviewImageSeries)((currentThumb.gw.getMultiGroupInfo().getImageGroupFile().getMultiviewImage(currentThumb.originGroupID,currentThumb.objectID, currentThumb.imageID,currentThumb)).clone());

							if(newImage !=null)

							{

								// The copied series is given the destination group ID before it is
								// stored in this window's image group file.
								newImage.setGroupID(addableImage.groupID);

								parentWindow.getMultiGroupInfo().getImageGroupFile().addMultiviewImage(newImage);

								temp.multiview(true);
							}

							else
							{
								GroupViewer.debugOut("pasteThumbnails(): Group " + addableImage.groupID  + ": Unable to retrieve mvi series for image " + currentThumb.imageID + ".");								
							} // if we must notify the developer
						
						} // if new mvi image

						// Add the new, unloaded thumbnail at the end of the group. . .
						addPreparedThumbnail (temp, newMVIimage);		
								
						// media types: 2 = audio, 3 = video, 4 = QTVR
						if (hasAudio == false  && temp.getMediaType() == ImageFile.MEDIA_TYPE_AUDIO)
						hasAudio = true;
						if (hasVideo == false  && temp.getMediaType() == ImageFile.MEDIA_TYPE_VIDEO)
						hasVideo = true;
						if (hasQtvr == false  && temp.getMediaType() == ImageFile.MEDIA_TYPE_QTVR)
						hasQtvr = true;
						if (hasMulti == false && temp.isMultiview() == true)
						hasMulti = true;

						// Totals, change flag and cached thumbnail distributions are updated per
						// added image so the status line follows each addition.
						parentWindow.setTotalElements (parentWindow.getTotalElements() + 1);
						parentWindow.setChanges (true);
						
						parentWindow.getMultiGroupInfo().clearThumbnailDistributions();
						parentWindow.updateStatus();

						Insight.repaintImmediately();

					} // If we added the image

				} // for each available drag thumbnail
	

				Vector affectedGroups = new Vector ();
				// The server is contacted only if at least one image was queued.
				if(!keys.getDistribution().isEmpty()) {

					// Add the images on the server
					Vector addResult = connection.addImages (keys.getDistribution()); 

					for (int i = 0; i < addResult.size(); i++) {
					
						Vector currentGroup = (Vector) addResult.elementAt (i);

						// Each returned group is recorded at most once
						boolean SKIP_THIS_GROUP = false;
						for (int j = 0; j < currentGroup.size(); j++) {
				
							ImageToProcess currentBlob = (ImageToProcess) currentGroup.elementAt (j);
							if (currentBlob.success && !SKIP_THIS_GROUP) {
					
								GroupInformation affectedGroup = parentWindow.getMultiGroupInfo().getGroupInfo (currentBlob);
					
								// This group has to be touched if the info exists, obviously. . .
								if (affectedGroup != null) {

									affectedGroups.addElement (affectedGroup);
									SKIP_THIS_GROUP = true;

								} // if all info is available

							} // if successfully added
						} // for all elements in this group
					} // for all returned groups
				} // if we actually send something to be added	
	
				// Connections are closed on every path, including when nothing was sent.
				connection.closeConnections();			 	
				
				// Thumbnail caches of every group that received an image are dropped so they get
				// rebuilt with the new content.
				MultiGroupInformation.removeThumbnailCaches (affectedGroups);

				if (hasAudio)
				parentWindow.setContainsAudio(true);
				if (hasVideo)
				parentWindow.setContainsVideo(true);
				if (hasQtvr)
				parentWindow.setContainsQtvr(true);
				if (hasMulti)
				parentWindow.setHasMultiviewImages(true);


				parentWindow.refreshTitleBar();
			
			} // if not read only

		} // pasteThumbnails (Vector)






		public PresentationGroupThumbnail addPresentationThumbnail (ImageSeries series) {

		

				PresentationGroupThumbnail t = new PresentationGroupThumbnail (series, this);
				imagesInGroup.addElement (t);
				internalPanel.add (t);
				// A thumbnail equal to a selected one replaces that entry in the selection and is
				// shown as selected.
				if (parentWindow.selectionContains(t) == true) {

					parentWindow.removeSelection(t);
					parentWindow.addSelection(t);
					t.select(true);
				}	// If already selected, select again

				imageCount++;
				refreshLayout();
				t.validate();
				
				
				// When called from another thread, wait until the pending events on the event dispatch thread are processed.
				
				if (!SwingUtilities.isEventDispatchThread()) {
				
					Runnable repaintQueue = new Runnable() {public void run() {}};
					try {
						SwingUtilities.invokeAndWait (repaintQueue);
					} catch (Exception errorException) {
						debugOut ("Exception calling invokeAndWait(): " + errorException);
					} // try-catch


				} // if calling from other than the EDT
				

				return t;

		} // addPresentationThumbnail (ImageSeries)















		// Adds a prepared thumbnail after the thumbnail c, or at the end of the group if c is null or last.
		// If serialLoader is set, loading of the next unloaded thumbnail is started.
		
		protected void addPreparedThumbnail (GroupThumbnail t, boolean serialLoader) {
			addPreparedThumbnail (t, null, serialLoader);
		} // addPreparedThumbnail (GroupThumbnail, boolean)

		
		protected void addPreparedThumbnail (GroupThumbnail t, GroupThumbnail c) {
			addPreparedThumbnail (t, c, false);
		} // addPreparedThumbnail (GroupThumbnail, GroupThumbnail)

		
		protected void addPreparedThumbnail (GroupThumbnail t) {
			addPreparedThumbnail (t, null, false);
		} // addPreparedThumbnail (GroupThumbnail)

		
		protected void addPreparedThumbnail (GroupThumbnail t, GroupThumbnail c, boolean serialLoader) {

			int newComponentLocation = -1;

			// A c that is not in this group is ignored and the thumbnail goes at the end.
			if(c != null) {
				int collapseLocation = imagesInGroup.indexOf(c);
				if (collapseLocation > -1) {

					// Insert right after c; if c is last the slot equals the size, so it falls
					// back to -1 and the thumbnail is appended instead.
					newComponentLocation = collapseLocation + 1;
					if (newComponentLocation >= imagesInGroup.size())
					newComponentLocation = -1;

				} // if needed location was found
			} // if a location was requested
					
			// -1 appends at the end
			imagesInGroup.insertElementAt (t, newComponentLocation == -1 ? imagesInGroup.size() : newComponentLocation);
			// The panel index is passed as-is: -1 appends, matching the end append into
			// imagesInGroup, so both lists stay in the same order.
			internalPanel.add (t, newComponentLocation);
			
			imageCount++;

			if (serialLoader)
			loadNextImage();


			// Finally, refresh the layout so that the new thumbnail is shown.
			refreshLayout();
			repaint();

		} // addPreparedThumbnail (GroupThumbnail, GroupThumbnail, boolean)
	















		// Returns true if a thumbnail with the given image ID, collection key and multiview state
		// is already in this viewer.
		
		public boolean contains (long imageID, CollectionKey key, boolean isMvi) {

			
			for (int i = 0; i < imagesInGroup.size(); i++) {
			
				GroupThumbnail t = (GroupThumbnail) imagesInGroup.elementAt (i);
				if (imageID == t.getImageID() && CollectionKeyDistributor.keysAgree(t, key)) {
					
					if(isMvi == t.isMultiview())

						return true;
				} // if object matches target

			} // for every available thumbnail in the pane

			return false;
		
		} 







		/**
			dropThumbnails()

				During a drag operation where the mouse has been dragged out of the original group window and into another
				GroupViewer, the dragged thumbnails are pasted into this viewer via this routine.  

		***/

		public void dropThumbnails() {
				
			debugOut("in dropThumbnails().");
			// Ignore drops onto the viewer the drag started from
			if(!parentWindow.isReadOnly() && Insight.isDragVectorUsed && Insight.dragInitiator != this) {

				pasteThumbnails(Insight.dragVector);

				// The drag vector is cleared right after pasting so a later release or entry
				// cannot paste the same thumbnails twice.
				Insight.isDragVectorUsed = false;
				Insight.dragVector.removeAllElements();				// erases old ghosts

				parentWindow.getManager().setActiveWindow(parentWindow);
				main.remove(main.dragIcon);

			} // if a valid drag exists
		} // dropThumbnails()





		public GroupThumbnail addThumbnail (InsightSmartClientResults newResult) {

	
			// Initialize this thumbnail according to its media type (2 = audio, 3 = video, 4 = QTVR, 1 = image). . .

			GroupThumbnail t = null;
			if(newResult.mediaType == ImageFile.MEDIA_TYPE_VIDEO) {
		
				t = new GroupThumbnail(newResult, Insight.VIDEO_THUMB_IMAGE, this);
		    
			} // if video
			else if(newResult.mediaType == ImageFile.MEDIA_TYPE_AUDIO) {
		
				t = new GroupThumbnail(newResult, Insight.AUDIO_THUMB_IMAGE, this);
		  
			} // if audio
			else if(newResult.mediaType == ImageFile.MEDIA_TYPE_QTVR) {
		
				t = new GroupThumbnail(newResult, Insight.QTVR_THUMB_IMAGE, this);
		    
			} // if QTVR
			else {
				// Any media type other than 2, 3 or 4 is forced to 1 (image) on the result itself.
				newResult.mediaType = ImageFile.MEDIA_TYPE_IMAGE;
				t = new GroupThumbnail(newResult, Insight.NO_IMAGE, this);
			}
		  
		  
			// Assuming no errors or anything, the new thumbnail is ready to be loaded! 
		  t.setLocation(-1000, -1000);
		  imagesInGroup.addElement(t);
		  
		  internalPanel.add(t);


			if (parentWindow.selectionContains(t) == true) {

				parentWindow.removeSelection(t);
				parentWindow.addSelection(t);
				t.select(true);
			}	// If already selected, select again

			imageCount++;

			t.validate();

			return t;


		}



		public Vector getSelectedImages() {

			return parentWindow.getSelectionVector();	
		} // getSelectedImages





		public GroupWindow getParentWindow() { return parentWindow; }

		// A thumbnail reports its own selection; the window keeps the selection.
		public void thumbnailSelected(GroupThumbnail t) { parentWindow.addSelection(t); }

		public void thumbnailSelected(PresentationGroupThumbnail t) { parentWindow.addPresentationSelection(t); }

		public void thumbnailDeselected(GroupThumbnail t) { parentWindow.removeSelection(t); }

		public void thumbnailDeselected(PresentationGroupThumbnail t) { parentWindow.removePresentationSelection(t); }






		public GroupThumbnail getImageAt (int i) { return (GroupThumbnail) imagesInGroup.elementAt (i); }





		public void setThumbnailSize (int i) { thumbnailSize = i; } // So we know what size the thumbnails in here should be

		public int getThumbnailSize () { return thumbnailSize; } // supports the above




		public Vector getImagesInGroup () { return imagesInGroup; }


		public void stopLoadingImages () {  		// Tells all GTs in this GV to stop loading their images

			for (int i = 0; i < imagesInGroup.size(); i++) {
				((GroupThumbnail) imagesInGroup.elementAt (i)).stopLoading();
			} // for each GT
			// The count is reset without synchronization while the loaders may still call
			// finishedLoadingImage.
			loadingCount = 0;
		} // stopLoadingImages ()





		public synchronized int getLoadingCount () { return loadingCount; }






		public void setBounds (int x, int y, int w, int h) {

			super.setBounds (x, y, w, h);
			refreshLayout();
		} // setBounds


	










		/**
			
			refreshLayout()

				Lays out and repaints the viewer, its viewport and the thumbnail panel.
		
		**/

		
		public void refreshLayout () {

			// The viewport is laid out both before and after the panel so that it picks up the
			// panel's new preferred size.
			doLayout();
			getViewport().doLayout();
			internalPanel.doLayout();
			getViewport().doLayout();
			invalidate();
			validate();
			repaint();
			getVerticalScrollBar().repaint();

		} // refreshLayout ()




	


		/***

				nudgeUp()
				nudgeDown()

					Moves the scrollpane's view position up or down by 10 pixels.


		***/


		public void nudgeUp () {

			JViewport theViewport = getViewport();
		
			// minimum position is 0
			Point vPos = theViewport.getViewPosition();
			int newPos = vPos.y - 10;
			if (newPos < 0)
			newPos = 0;	
			Point newVP = new Point (vPos.x, newPos);
			theViewport.setViewPosition (newVP);
		
		} // nudgeUp
		




		public void nudgeDown () {

			JViewport theViewport = getViewport();
		
			// maximum position is the view height minus the visible height
			Point vPos = theViewport.getViewPosition();
			int newPos = vPos.y + 10;

			int maxPos = theViewport.getViewSize().height - theViewport.getExtentSize().height;
  			// If the view is shorter than the viewport, maxPos is negative; the test below then
  			// clamps the position to 0.
  			if (newPos > maxPos)
		    newPos = maxPos;
			if (newPos < 0)
			newPos = 0;
		  
			Point newVP = new Point (vPos.x, newPos);
			theViewport.setViewPosition (newVP);
		
		} // nudgeDown







		public static int requiredWidth (int rowThumbs, int iSize) {

			// Example: with GROUP_LEFT_INSET 10, a size width of 100 and GROUP_SPACING_H 5, three
			// thumbnails need 10 + 8 + 3 * 105 = 333 pixels.
			return CollectionConfiguration.GROUP_LEFT_INSET + 8 + rowThumbs * (InsightConstants.SIZES[iSize].width + CollectionConfiguration.GROUP_SPACING_H);

		} // requiredWidth (int, int)



		public static int horizontalThumbnails (int width, int iSize) {

		
			// Reverse of requiredWidth, rounded down and never below 1; with the same numbers a
			// width of 333 gives 3 and a width of 50 still gives 1.
			return max (1, (width - (CollectionConfiguration.GROUP_LEFT_INSET + 8)) / (InsightConstants.SIZES[iSize].width + CollectionConfiguration.GROUP_SPACING_H));

		} // horizontalThumbnails (int, int)



		public static int max (int a, int b) { return a > b ? a : b; } // max (int, int)



 


		public void setTargetThumbnails (Vector targetThumbnails) { this.targetThumbnails = targetThumbnails; }

		public Vector getTargetThumbnails() { return targetThumbnails; }


		public void removeAllThumbnails () {

			stopLoadingImages();
			internalPanel.removeAll();
			repaint();

			// Flush images that are neither selected nor shown elsewhere
			for (int i = 0; i < imagesInGroup.size(); i++) {
			
				GroupThumbnail theOne = (GroupThumbnail) imagesInGroup.elementAt (i);
				// A selected image, or one still shown in another group window or presentation, is
				// not flushed because its image object is shared.
				if (!theOne.isSelected() && !isImageShared((theOne.getImageObject())))
				theOne.flush();
			
			} // for all remaining GTs in this window
			imagesInGroup.removeAllElements();
			imageCount = 0;

			System.gc();
			return;

		} // removeAllThumbnails()



		public void keyTyped  (KeyEvent eventObj) { ; }

		public void keyReleased (KeyEvent eventObj) { ; } 

		public void removeThumbnail (GroupThumbnail gt) {
			
			internalPanel.remove (gt);
			imagesInGroup.removeElement (gt);

			

			if(parentWindow.selectionContains(gt))
			parentWindow.removeSelection(gt);

			// imageCount is decremented even if gt was not in this group.
			imageCount--;
			

			parentWindow.setTotalElements(parentWindow.getTotalElements()-1);	
			parentWindow.setChanges(true);
						
			parentWindow.updateStatus();


			// A selected thumbnail keeps its image; a shared one only loses its listeners.
			if (!gt.isSelected()) {

				// Flush the image unless another window still shows it
				if (!isImageShared (gt.getImageObject()))
				gt.flush();
				else gt.flushListeners();

			}

				refreshLayout();
				repaint();

		} // removeThumbnail (GT)



		public void mouseMoved (MouseEvent eventObj) {

			// DEBUG. . .
			mouseDebug ("(mouse-move)    " + multiGroupInfo.groupName);



			// Moving without a button pressed means no drag is happening, so any drag vector still
			// prepared is dropped.
			if (Insight.isDragVectorUsed) {
			
				
				Insight.dragVector.removeAllElements();			// erases old ghosts
				Insight.isDragVectorUsed = false;


				main.remove (main.dragIcon);

			} // if the user decided not to drag, even though we were initializing for it


		
		} // mouseMoved( MouseEvent)






		protected void mouseDebug (String theEvent) {

		
			// Only remembers the latest distinct event; nothing is printed here.
			if (!theEvent.equals (lastMouseEvent)) {
				
				lastMouseEvent = theEvent;
			
			} // debug change!

		} // mouseDebug (String)






		public static void debugOut (String debugMessage) { debugOut (debugMessage, 2); }


		public static void debugOut (String debugMessage, int debugType) {
			
			Debug.debugOut ("GV: " + debugMessage, debugType);

		} // debugOut (String, int)






} // class GroupViewer
