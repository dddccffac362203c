import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

class MviViewer extends JScrollPane implements MouseListener,
											   MouseMotionListener,
											   SerialLoader,
											   Runnable
{

	/** Empty border used by this scroll pane. */
	public static final Border EMPTY_BORDER = new EmptyBorder(0, 0, 0, 0);

	/** Image showing an empty slide. */
	public static ImageIcon EMPTY_THUMB = null;
	
	/** Multiview image this viewer is showing. */
	protected MultiviewImage mvi;
	
	/** Multiview image series this viewer is showing. */
	protected MultiviewImageSeries mviSeries;
	
	/** Vector of MviThumbnail children of this presentation. */
	protected Vector thumbnails = new Vector();

	
	/** Panel 'inside' the scroll pane which contains all of the MviThumbnail objects. */
	protected JPanel internalPanel;
	
	/** Whether or not the panel has been populated by images. */
	protected boolean populated;
	
	/** Size of the thumbnails. */
	protected int thumbnailSize = 0;

	/** Number of thumbnails currently load-pending. */
	protected int loadingCount = 0;
	
	/** Number of loads completed.  When this matches the number of thumbnails, allThumbnailsLoaded() is called. */
	protected int loadsComplete = 0;
	
	
	/** Current thumbnail selection. */
	protected MviThumbnail selection = null;
	
	/** Current thumbnail hover target during drag operations. */
	protected MviThumbnail hover = null;
	
	/** Label using the appropriate icon while dragging. */
	protected JLabel dragLabel;
	
	/** Last position the mouse was at during a drag operation. */
	protected Point lastMousePosition;
	
	/** Intermediately calculated next view position used when performing autoscrolling. */
	protected Point newViewPosition;
	
	
	public synchronized void finishedLoadingImage()
	{
		// Guarded so an extra completion notice cannot push the pending count negative.
		if (loadingCount > 0) loadingCount--;
	}



	/** Notifies this Viewer that a MviThumbnail has been deselected. */
	public void thumbnailDeselected(MviThumbnail t)
	{
		if (selection != null) selection.select(false);
		selection = null;
	}
	
	
	
	/** Repositions thumb1 to occupy the position marked by thumb2. */
	public void repositionThumbnails(MviThumbnail thumb1, MviThumbnail thumb2)
	{
		
		int index_1 = -1;
		
		//First, reposition the slide in the memory slide series.
		Vector slides = mvi.getSeries().getSlides();
		
		MultiviewImageSlide[] theSlides = new MultiviewImageSlide[slides.size()];
		slides.copyInto(theSlides);
		
		// Looks up by identity in a snapshot array; -1 means thumb2's slide is not in the series
		// and nothing is moved.
		index_1 = findComponentPosition(theSlides, thumb2.getSlide());
			
		if (index_1 > -1)
		{
			// Removing first shifts later slides left, so thumb1 ends up just before thumb2 when
			// moving backward and just after it when moving forward.
			slides.removeElement(thumb1.getSlide());
			slides.insertElementAt(thumb1.getSlide(), index_1);
		
		
			MviThumbnail[] thumbs = new MviThumbnail[thumbnails.size()];
			thumbnails.copyInto(thumbs);
		
			// Index is recomputed in the thumbnail vector, which may differ from the slide
			// vector's order.
			index_1 = findComponentPosition(thumbs, thumb2);
		
			if (index_1 > -1)
			{
			
				thumbnails.removeElement(thumb1);
				thumbnails.insertElementAt(thumb1, index_1);


				// Position is taken after thumb1 is still in the panel but before it is removed,
				// the same way as in the vectors, so panel order stays in step with the thumbnail
				// vector.
				int pos1 = findComponentPosition(internalPanel.getComponents(), thumb2);

				//Finally, remove and reinsert the component in its new working position.
				internalPanel.remove(thumb1);
				internalPanel.add(thumb1, pos1);

				internalPanel.doLayout();
				repaint();
			}
		}		
	}
	
	
	
	/** Calls addNewSlide(MultiviewImageSlide, int) using -1 as the index. */
	public MviThumbnail addNewSlide(MultiviewImageSlide s)
	{
		return addNewSlide(s, -1);
	}
	
	
	
	
	public void mouseReleased(MouseEvent e)
	{
		endDrag(e);
	}
	
	
	
	/** Calls addNewSlide(MultiviewImageSlide, int, ImageIcon) using null as the ImageIcon. */
	public MviThumbnail addNewSlide(MultiviewImageSlide s, int index)
	{
		return addNewSlide(s, index, null);
	}
	
	
	
	/** Creates a new MviThumbnail and adds it to the appropriate location in this viewer.  Use -1 to add to the end, use 0 or greater to add in proper places. */
	public MviThumbnail addNewSlide(MultiviewImageSlide s, int index, ImageIcon thumb)
	{
		ImageIcon t = Insight.NO_IMAGE;
		if (thumb != null) t = thumb;
		
	
		MviThumbnail t1 = new MviThumbnail(this, s, t, s.getImageDetails());
		// A thumbnail given a ready image skips loading; otherwise it shows the placeholder until
		// loaded.
		t1.setCancelLoad(thumb != null);
		// An index of -1 appends; otherwise the same index is used in both the vector and the
		// panel, so the two must already be in the same order.
		if (index == -1)
		{
			thumbnails.addElement(t1);
			internalPanel.add(t1);
		}
		else
		{
			thumbnails.insertElementAt(t1, index);
			internalPanel.add(t1, index);
		}
		if (mvi.getWindow() != null)
			t1.addMouseListener(mvi.getWindow());
		
		internalPanel.doLayout();
		repaint();
		
		return t1;
	}
	
	
	
	/** Returns true if the MVI series has been marked as read-only, false if not. */
	public boolean isReadOnly()
	{
		return mviSeries.isReadOnly();
	}
	
	
	/** Returns the index of this thumbnail. */
	public int getThumbnailIndex(MviThumbnail t)
	{
		return thumbnails.indexOf(t);
	}
	
	
	
	/** Call this method from the main window repeatedly until it is determined that all desired images have loaded. */
	public void loadMoreImages()
	{
		int i = 0;
		// Starts at most SIMULTANEOUS_GW_LOADS thumbnails per call, and stops early once that many
		// loads are pending; with a limit of 3 and 2 pending, one new load starts.
		while ((i < CollectionConfiguration.SIMULTANEOUS_GW_LOADS) && (getLoadingCount() < CollectionConfiguration.SIMULTANEOUS_GW_LOADS))
		{
			loadNextImage();
			i++;
		}
	}
	
	
	/** To be called only from loadMoreImages.  Finds the next unloaded thumbnail and sets it loading. */
	public synchronized void loadNextImage()
	{
		for (int i = 0; i < thumbnails.size(); i++) 
		{
			MviThumbnail t = (MviThumbnail) thumbnails.elementAt(i);
			
			if (!t.isLoadStarted())
			{
				// Counted before startLoading so a load that finishes synchronously can decrement
				// it through finishedLoadingImage without the count going below zero.
				loadingCount++;
				t.startLoading();
				return;
			}
		}
	}
	
	
	/** Selects this thumbnail, or does nothing if this thumbnail is invalid. */
	public void select(int n)
	{
		if ((n >= 0) && (n < thumbnails.size()))
		{
			thumbnailSelected((MviThumbnail) thumbnails.elementAt(n));	
		}
	}
	

	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }


	
	/** Calls select(false) on the current selection, then calls select(true) with the referenced object and makes it the selection. */
	public void thumbnailSelected(MviThumbnail m)
	{
		
		if (selection != null) selection.select(false);
		
		m.select(true);
		
		selection = m;
		
		
		Rectangle r = m.getBounds();
			
		// Converts the thumbnail's origin to view coordinates relative to the visible top, with 5
		// pixels of margin above; height grows by 10 to match. The rectangle is computed but not
		// used further here.
		r.y = SwingUtilities.convertPoint(m, 0, 0, getViewport().getView()).y - (getViewport().getViewPosition().y + 5);
		
		r.height += 10;
		
	}
	
	public void changed()
	{
		mvi.changed();
	}
	
	public void recalculatePositionIndicators()
	{
		internalPanel.doLayout();
	}


	public int findComponentPosition(Object[] oArray, Object object)
	{
		for (int i = 0; i < oArray.length; i++)
			if (oArray[i] == object) return i;
		
		return -1;
	}

	public void mouseClicked(MouseEvent e) { }
	public void mousePressed(MouseEvent e) { }
	
	
	
	public void mouseDragged(MouseEvent e)
	{
		
		
		ImageWorkspace parent = mvi.getImageWorkspace();
		
		
		// Dragging is ignored until every thumbnail has loaded, when there is no workspace, or
		// when the series is read-only.
		if (!mvi.areAllThumbnailsLoaded()) return;
		if (parent == null) return;
		if (mvi.isReadOnly()) return;
		
	
		lastMousePosition = SwingUtilities.convertPoint((Component) e.getSource(), e.getX(), e.getY(), this);
		
		Point offset = SwingUtilities.convertPoint((Component) e.getSource(),
											 e.getX(),
											 e.getY(),
											 internalPanel);
		
		
		// The first drag event starts the drag and one autoscroll thread; later events only move
		// the label and update hover.
		if (!parent.isDragging()) 
		{
			parent.startDrag(dragLabel);
			
			dragLabel.setSize(dragLabel.getPreferredSize());
			
			Thread autoScrollThread = new Thread(this, "MviViewer threadAutoscroller");
			autoScrollThread.start();
		}
		

		Point gwPoint = SwingUtilities.convertPoint((Component) e.getSource(),
											 		e.getX(),
											 		e.getY(),
											 		parent.getGlassPanel());
		
		// Offsets the drag icon down and right of the pointer so it does not cover the spot under
		// the cursor.
		gwPoint.translate(2, 12);
		
		dragLabel.setLocation(gwPoint);
		dragLabel.repaint();
		
		Component overComponent = internalPanel.getComponentAt(offset);
	
		if (overComponent instanceof MviThumbnail)
		{
			MviThumbnail t = (MviThumbnail) overComponent;
			
			// Clears the old hover highlight; the selection is never highlighted as a hover
			// target.
			if ((hover != null) && (hover != selection)) hover.drawHover(false);
											
			if (t != selection)
			{
				t.drawHover(true);
				hover = t;
			}
		}
		else
		{
			if (hover != null) hover.drawHover(false);
			hover = null;
		}
		
		
		//Check if its in the edit bar...
		
		Point editPoint = SwingUtilities.convertPoint((Component) e.getSource(), e.getX(), e.getY(),
																		mvi.getEditPanel());
		
		Component ec = mvi.getEditPanel().getComponentAt(editPoint);
		
		if (ec instanceof MviEditThumbnail)
		{
			mvi.getEditPanel().hoverThumbnail((MviEditThumbnail) ec);
		}
		else
			mvi.getEditPanel().unhoverThumbnail();
		
		
	}

	
	
	
	/** Returns true if any changes have been made to this particular series, false if not. */
	public boolean hasChanged()
	{
		return mviSeries.hasChanged();
	}


	public MviViewer(MultiviewImage mvi, MultiviewImageSeries mviSeries)
	{
		// The shared placeholder is created by the first viewer and reused by later ones.
		if (EMPTY_THUMB == null) EMPTY_THUMB = InsightConstants.main.createImage("images/presentation-empty-slide.gif");
		this.mvi = mvi;
		this.mviSeries = mviSeries;
		populated = false;
		
		this.setBorder(EMPTY_BORDER);
		
		internalPanel = new JPanel();
		DynamicGridLayout dl;
		dl = new DynamicGridLayout(CollectionConfiguration.GROUP_SPACING_H, CollectionConfiguration.GROUP_SPACING_V, CollectionConfiguration.GROUP_LEFT_INSET, CollectionConfiguration.GROUP_TOP_INSET);
		
		internalPanel.setLayout(dl);
			
		internalPanel.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		getViewport().setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
			
		getViewport().add(internalPanel);
		getViewport().doLayout();
		
		ImageIcon dic = InsightConstants.main.getGroupWorkspace().dragIconOkay;
		
		dragLabel = new JLabel(dic);
		
		addMouseListener(this);
		addMouseMotionListener(this);
		
		getVerticalScrollBar().setUnitIncrement(CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);
		
	}
	
	
	
	public void mouseMoved(MouseEvent e)
	{
		endDrag(e);
	}
	
	
	
	
	/** Fills this panel with entries from the MultiviewImageSeries in the MultiviewImage. */
	public void populate()
	{
		if (!populated)
		{
			populated = true;
			
			Vector v = mviSeries.getSlides();
			
			int firstImage = -1;
			
			for (int i = 0; i < v.size(); i++)
			{
				addNewSlide((MultiviewImageSlide) v.elementAt(i));
				// Holds the first index, 0, whenever any slide exists.
				if (firstImage == -1) firstImage = i;
			}
		
			
			
			// The selection is chosen before loading starts; an empty series leaves it null.
			if (thumbnails.size() > 0)
			{
				debugOut("Assigning selection.");
				selection = (MviThumbnail) thumbnails.elementAt(firstImage);
				thumbnailSelected(selection);
			}
			
			loadMoreImages();
		}
	}
	
	
	
	
	/** Returns the thumbnail referenced by this slide, or null if no such thumbnail is part of this viewer. */
	public MviThumbnail getThumbnailForSlide(MultiviewImageSlide slide)
	{
		for (int i = 0; i < thumbnails.size(); i++)
		{
			MviThumbnail t = (MviThumbnail) thumbnails.elementAt(i);
			if (t.getSlide() == slide) return t;
		}
		
		return null;
	}
	
	
	
	/** Doesn't really end drag, just handles scenario when drag is computed as though it were completed.  Must
	 *	be called by parent's endDrag() method, not the other way around.
	 */
	public void endDrag(MouseEvent e)
	{
		
		ImageWorkspace parent = mvi.getImageWorkspace();
		
		// Uses the same guards as mouseDragged so a drop is only handled for a drag that could
		// have started.
		if (!mvi.areAllThumbnailsLoaded()) return;
		if (mvi.isReadOnly()) return;
		
		if ((parent != null) && (parent.isDragging()))
		{
			if ((hover != null) && (hover != selection))
			{	
				hover.drawHover(false);
				
				Point q = SwingUtilities.convertPoint((Component) e.getSource(), e.getX(), e.getY(),
																			internalPanel);
				Component overComponent = internalPanel.getComponentAt(q);
				
				// The drop counts only if the pointer is still over the thumbnail last highlighted
				// while dragging.
				if ((overComponent instanceof MviThumbnail) && (overComponent == hover))
				{
					debugOut("Valid drop received, repositioning thumbnails.");
					//now reposition the thumbnails!
					repositionThumbnails(selection, hover);
					changed();
				}
				else
				{
					debugOut("Cancelled drop received.");
				}
			}
			else
			{
				//Handle cases of dropping into edit panel
				Point editPoint = SwingUtilities.convertPoint((Component) e.getSource(), e.getX(), e.getY(),
																				mvi.getEditPanel());
				
				Component ec = mvi.getEditPanel().getComponentAt(editPoint);
				
				if (ec instanceof MviEditThumbnail)
				{
					mvi.getEditPanel().dropIntoThumbnailRequested(selection);
				}
			}
			
			// Hover is reset before the parent ends the drag, which also ends the autoscroll loop.
			hover = null;
			
			parent.endDrag();
		}
	}
	
	
	
	/** Counts a completed load and notifies the parent MultiviewImage once all the thumbnails have loaded. */
	public synchronized void imageUpdated()
	{
		loadsComplete++;
		// Fires only on the exact match, so the notice is sent once; a thumbnail added after that
		// point never triggers it again.
		if (loadsComplete == thumbnails.size()) mvi.allThumbnailsLoaded();
	}


	
	/** Returns the MultiviewImage this viewer is attached to. */
	public MultiviewImage getMultiviewImage()
	{
		return mvi;
	}
	
	public static void debugOut(String s) { debugOut(s, 2); }
	public static void debugOut(String s, int n) { Debug.debugOut("MviViewer: " + s, n); }
	
	
	/** Removes all references to this thumbnail. */
	protected void removeThumbnail(MviThumbnail mt)
	{
		if (mvi.getWindow() != null)
		{
			mt.removeMouseListener(mvi.getWindow());
		}
		// Removed from the vector first so the loop below only visits the remaining thumbnails.
		thumbnails.removeElement(mt);
		
		//Zero out refs inside all thumbnails.
		for (int i = 0; i < thumbnails.size(); i++)
		{
			MviThumbnail t = (MviThumbnail) thumbnails.elementAt(i);
			
			int i1 = 0;
			do
			{
				// Clears every one of the four neighbour slots that pointed at the removed
				// thumbnail.
				if (t.getThumbnailRefs().getThumbnail(i1) == mt) t.getThumbnailRefs().setThumbnail(null, i1);
				i1++;
			} while (i1 < 4);
		}
		
		
		internalPanel.remove(mt);
		
		internalPanel.doLayout();
		repaint();
	}
	
	
	
	/** Returns the first thumbnail in the viewer, or null if no thumbnails.  */
	public MviThumbnail getFirstThumbnail()
	{
		if ((thumbnails != null) && (thumbnails.size() > 0))
		{
			return (MviThumbnail) thumbnails.firstElement();
		}
		else return null;
	}
	
	
	/** Returns the Vector of thumbnails this editor is holding.  Returns the actual vector, not a copy. */
	public Vector getThumbnails()
	{
		return thumbnails;
	}
	
	
	/** Enables or disables the current selection, if there is one. */
	public void enableSelection(boolean t)
	{
		if (selection != null) selection.setEnabled(t);
	}


	public void setThumbnailSize(int t)
	{
		thumbnailSize = t;
	}
	
	
	/** Returns the current thumbnail size. */
	public int getThumbnailSize() { return thumbnailSize; }
	
	
	
	/** Returns the current selection. */
	public MviThumbnail getSelection() { return selection; }


	
	
	public void run()
	{
		ImageWorkspace parent = mvi.getImageWorkspace();
		
		debugOut("Autoscroller thread starting.");
		
	
		// Runs on its own thread and polls every 50 ms until the drag ends; it reads
		// lastMousePosition written by drag events.
		while (parent != null && parent.isDragging())
		{
			Dimension ds = getViewport().getExtentSize();
			
			Point p = getViewport().getViewPosition();
		
			
			newViewPosition = new Point(p.x, p.y);
			
			// Pointer below the view scrolls down by half the overshoot: 40 pixels below gives a
			// 20-pixel step, limited so the view does not pass the bottom.
			if ((lastMousePosition.y) > ds.height)
			{
				int newY = lastMousePosition.y - ds.height;
				
				newViewPosition.y += newY / 2;
				
				if ((newViewPosition.y + ds.height) > getViewport().getViewSize().height)
					newViewPosition.y = getViewport().getViewSize().height - ds.height;
			}
			
			if (lastMousePosition.y < 0)
			{
				// Pointer above the view scrolls up by a quarter of the overshoot: 40 pixels above
				// gives a 10-pixel step, limited at 0.
				int newY = lastMousePosition.y / -2;
				
				newViewPosition.y -= newY / 2;
				
				if (newViewPosition.y < 0)
					newViewPosition.y = 0;
			}
		
			
			// The viewport is changed on the event thread, since Swing components are not updated
			// from this worker thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					getViewport().setViewPosition(newViewPosition);
					dragLabel.repaint();
				}
			});
			
			
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException ex) { }
					
		}
		
		debugOut("Autoscroller thread ending.");		
	}

	
	
	/** Returns an approximation of the current quantity of images awaiting a successful load attempt. */
	public int getLoadingCount() { return loadingCount; }
}
