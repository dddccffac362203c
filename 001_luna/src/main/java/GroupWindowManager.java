/*
 * Keeps the list of open group windows inside the workspace frame, lays them side by side in the
 * area left after fixed margins, and tracks which window is active, which is being saved and any
 * pending search criteria. Windows arrive through addGroupWindow, addInitialGroupWindow or
 * newGroupWindow; each fetches data with a short-lived InsightSmartClient, closes it, then adds
 * the window to both the list and the parent container and lays everything out again.
 * recalculateSize must run before positionComponents, because the layout reads the width and
 * height it stores. Toolbar and menu enabling follows the active window through activateMenus.
 */
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

class GroupWindowManager
{
  //Defined offsets for the group workspace window
	public static final int X_LEFT = 329;
	public static final int Y_TOP = 135;
	public static final int X_RIGHT = 26;
  /**
   * Unlike the other margins this is an instance field, rewritten from the parent's leftCushion by
   * the constructor and by updateGroupWindowHeight.
   */
  public int Y_BOTTOM = 44;

  // The number used for the name of the next new group.
   protected static int newGroupNumber = 1;
  
  // A vector of the open group windows.
	protected Vector groupWindows = new Vector();

  // The parent is the owning class
	protected GroupWorkspace parent;

  // The main window the swing class (JFrame)
	protected JFrame mainWindow;

  // The window corresponding with the active document
	protected GroupWindow activeWindow;

  // The window corresponding with a document save
	protected GroupWindow savingWindow;

  //The width and height fo the workspace
	protected int width=0;
	protected int height=0;

  /**
   * Set by deliverSearchToNextGroup; the next addGroupWindow(MultiGroupInformation, boolean)
   * applies these criteria instead of populating, then sets this back to null, so they are used
   * once.
   */
  protected Vector deliveryCriteria = null;

  // Windows on the workspace are minimized
	protected boolean windowsMinimized = false;

  //Save document attributes
  protected GroupAttributes saveAttributes = null;

	/**
	 * parent.mainWindow is read here, so the parent must already hold its frame. In
	 * resource-bundle mode updateGroupWindowHeight also recalculates the size and lays out, which
	 * only repaints while no windows exist.
	 */
	public GroupWindowManager(GroupWorkspace parent)
	{
		this.parent = parent;
		mainWindow = this.parent.mainWindow;
		if (InsightConstants.USE_RESOURCE_BUNDLE)
			updateGroupWindowHeight();
		else
			Y_BOTTOM = this.parent.leftCushion - 171;
	}

	public static void debugOut(String action)
	{
		debugOut(action, 2);
	}

	public static void debugOut(String action, int debugLevel)
	{
		Debug.debugOut("GWindowManager: " + action, debugLevel);
	}

  // Repositions the UI components
	public void positionComponents()
	{
		// Except on the Macintosh, the content pane is repainted and pending dirty regions are
		// painted synchronously before the new layout is computed.
		if (!InsightConstants.EXECUTING_ON_MACINTOSH) {
			mainWindow.getContentPane().repaint();
			RepaintManager.currentManager(new JPanel()).paintDirtyRegions();
		}

		int totalWindows = groupWindows.size();

		if (totalWindows > 0)
		{
			// Example, taking the spacing as 10: width 1000 with 3 windows leaves 1000-20=980
			// pixels, so 326 per window.
			int totalSpace = width-(CollectionConfiguration.INTERWINDOW_SPACING*(totalWindows-1));
			int spacePerWindow = totalSpace/totalWindows;
			int maxthumbsize = 0;

			// Every window except the last is refreshed here, and the largest of their thumbnail
			// sizes sets the column count; with a single window the loop is skipped and
			// maxthumbsize stays 0.
			for (int i=0;i<totalWindows-1;i++)
			{
        GroupWindow tempWindow = (GroupWindow)groupWindows.elementAt(i);
        GroupViewer tempGV = tempWindow.getGroupViewer();

        if (tempGV.getThumbnailSize() > maxthumbsize)
          maxthumbsize = tempGV.getThumbnailSize();

        if (tempGV != null)
        {
          tempGV.refreshLayout();
        }
			}

			// Now that we know the thumbnail size, we can calculate the group window size.

			int thumbcols = GroupViewer.horizontalThumbnails(spacePerWindow,
                                                        maxthumbsize);

			// All windows but the last share this one width, derived from how many thumbnail
			// columns fit in spacePerWindow.
			int windowWidthBeforePopulate = GroupViewer.requiredWidth(thumbcols,
                                                                 maxthumbsize);

			// Go through windows, right to left.
			int r = width+X_LEFT;
			// r starts at the work area's right edge (X_LEFT+width); each window is placed to end
			// at r, then r moves left past it and one spacing gap.
			for (int i=0;i<totalWindows-1;i++)
			{
				GroupWindow wind =(GroupWindow)groupWindows.elementAt(i);
				wind.setBounds(r-windowWidthBeforePopulate,Y_TOP,
							   windowWidthBeforePopulate,height);
				r = (r-windowWidthBeforePopulate) - CollectionConfiguration.INTERWINDOW_SPACING;
        wind.repaint();
			}

			// Last window gets remaining space
			GroupWindow lastWindow = (GroupWindow)groupWindows.lastElement();
			// The last window in the list is placed leftmost, from X_LEFT up to the final r, so it
			// takes whatever space the fixed-width windows left.
			lastWindow.setBounds(X_LEFT,Y_TOP,(r-X_LEFT),height);
      lastWindow.repaint();
		}
	}

  // Returns true if the total number of groups is set to maximum.
	public boolean isFull()
	{
    // Only an exact match with MAXIMUM_WINDOWS counts as full.
    if (groupWindows.size() != CollectionConfiguration.MAXIMUM_WINDOWS)
      return false;
    return true;
	}

	public void activateMenus()
	{
		// With no active window only File, Return, Help and Exit stay usable, and the save, delete
		// and export items are disabled; otherwise every toolbar button and search control is
		// enabled, and those file items are left as they are.
		if (activeWindow == null)
		{
			// There are no windows open
			parent.deselectMenus();

			parent.fileButton.setEnabled(true);
			parent.editButton.setEnabled(false);
			parent.groupButton.setEnabled(false);
			parent.dataButton.setEnabled(false);
			parent.searchButton.setEnabled(false);
			parent.printButton.setEnabled(false);
			parent.returnButton.setEnabled(true);
			parent.helpButton.setEnabled(true);
			parent.exitButton.setEnabled(true);

			parent.fileSaveAsGroup.setEnabled(false);
			parent.fileSaveGroup.setEnabled(false);
			parent.fileDeleteGroup.setEnabled(false);
			parent.fileExportSelected.setEnabled(false);

			parent.searchByText.setEnabled(false);
			parent.searchByDataFields.setEnabled(false);
			for (int i=0;i<parent.searchPickButtons.size();i++)
			{
				((JButton)parent.searchPickButtons.elementAt(i)).setEnabled(false);
			}
		}
		else
		{
			// There are windows open.
			parent.fileButton.setEnabled(true);
			parent.editButton.setEnabled(true);
			parent.groupButton.setEnabled(true);
			parent.dataButton.setEnabled(true);
			parent.searchButton.setEnabled(true);
			parent.printButton.setEnabled(true);
			parent.returnButton.setEnabled(true);
			parent.helpButton.setEnabled(true);
			parent.exitButton.setEnabled(true);

			parent.searchByText.setEnabled(true);
			parent.searchByDataFields.setEnabled(true);

			for (int i=0;i<parent.searchPickButtons.size();i++)
			{
				((JButton)parent.searchPickButtons.elementAt(i)).setEnabled(true);
			}
		}
	}

	protected void recalculateSize()
	{
		Dimension params = mainWindow.getSize();
		// Example: a 1024x768 frame with Y_BOTTOM 44 gives width 1024-355=669 and height
		// 768-179=589.
		width = params.width - (X_LEFT+X_RIGHT);
    height = params.height - (Y_TOP + Y_BOTTOM);
	}

	public Rectangle getAvailableWindowArea()
	{
    // A real area is returned only while the windows are minimized, with 19 pixels and one spacing
    // gap taken off the height; otherwise the result is a zero-size rectangle at the work area's
    // corner.
    if (areWindowsMinimized())
    {
      recalculateSize();
      int workheight = height-19-CollectionConfiguration.INTERWINDOW_SPACING;
      return new Rectangle(X_LEFT, Y_TOP, width, workheight);
    }
    return new Rectangle(X_LEFT, Y_TOP, 0, 0);
	}

	public GroupWindow getActiveWindow()
	{
		return activeWindow;
	}

	public void setActiveWindow(GroupWindow w)
	{
		// A window not in the list is ignored; otherwise it becomes the only window marked active.
		if (groupWindows.contains(w))
		{
			activeWindow = w;

			w.setActive(true);

			for (int i=0;i<groupWindows.size();i++)
			{
				GroupWindow gw = (GroupWindow)groupWindows.elementAt(i);
				if (gw != w)
					gw.setActive(false);
			}
		}
	}

	public int getWindowCount()
	{
		return groupWindows.size();
	}

  // Return true if the group windows are minimized
  public boolean areWindowsMinimized()
  {
    return windowsMinimized;
  }

	public GroupWindow getGroupWindow(String name, boolean readOnly)
	{
		for (int i=0;i<groupWindows.size();i++)
		{
			GroupWindow gw = (GroupWindow)groupWindows.elementAt(i);
			// Both the name and the read-only flag must match, so one group may be open once
			// read-only and once editable; the first match in list order wins, and null means no
			// match.
			if (gw.getGroupName().equals(name) && gw.isReadOnly() == readOnly)
				return gw;
		}
		return null;
	}

  // Return a vector of all the group windows
	public Vector getGroupWindows()
	{
		// The live list is returned, so callers see later additions and removals, and any change
		// they make alters the manager's own state.
		return groupWindows;
	}

	public GroupWindow addInitialGroupWindow()
	{
    recalculateSize();
    GroupWindow gw = null;
    // At the limit nothing is fetched and null is returned; otherwise the initial groups are
    // opened read-only and the connection is closed before the window is built.
    if (groupWindows.size() < CollectionConfiguration.MAXIMUM_WINDOWS)
    {
      InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);

      Vector data = isc.openInitialGroups();
      MultiGroupInformation mi = new MultiGroupInformation(data, true);
      isc.closeConnections();

      gw = addGroupWindow(mi, true);
    }
    return gw;
	}

  public void updateGroupWindowHeight()
	{
    if (InsightConstants.USE_RESOURCE_BUNDLE) {
      // Example: leftCushion 215 with an offset of 0 gives Y_BOTTOM 44, and each extra pixel of
      // offset raises Y_BOTTOM by one. The size and layout are then redone so the windows take the
      // new height.
      int GW_BOTTOM_OFFSET = InsightConstants.main.getInsightResourceBundle().getHeightValue(InsightResourceBundle.GW_BOTTOM_OFFSET);
	    Y_BOTTOM = parent.leftCushion - (171-GW_BOTTOM_OFFSET);
    } else {
	    Y_BOTTOM = parent.leftCushion - 171;
    }
    recalculateSize();
    positionComponents();
	}

	public GroupWindow addGroupWindow(MultiGroupInformation mi, boolean readOnly)
	{
		recalculateSize();

    GroupWindow gw = null;

    // At the limit no window is created and null is returned, but the menus are still refreshed.
    if (groupWindows.size() < CollectionConfiguration.MAXIMUM_WINDOWS)
    {
      debugOut("Adding Group Window for "+mi.groupName);
      gw = new GroupWindow(this,parent,mi,readOnly,false);

      // The window is added, laid out and painted before it is populated, so it already has its
      // final size when content arrives.
      groupWindows.addElement(gw);
      parent.add(gw);

      positionComponents();
      Insight.repaintImmediately();
      // Criteria delivered from a search are applied to the new window;
      // otherwise the group is populated.
      if (deliveryCriteria != null)
      {
        gw.setCriteria(deliveryCriteria);
        deliveryCriteria = null;
      }
      else
      {
        gw.populateGroup();
      }
      setActiveWindow(gw);
    }
    activateMenus();
    return gw;
	}

  public GroupWindow addGroupWindow(String groupName, TrinityCollectionInfo tci , boolean readOnly)
  {
  	recalculateSize();
    GroupWindow gw = null;
    if (groupWindows.size() < CollectionConfiguration.MAXIMUM_WINDOWS)
    {
      InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
      Vector data = null;
      // Virtual collections open through openVirtualGroup and all others through openGroup, both
      // starting at position 0.
      if (tci instanceof VirtualCollectionInfo)
        data = isc.openVirtualGroup(groupName, tci, 0, readOnly);
      else
        data = isc.openGroup(groupName, tci, 0, readOnly);

      MultiGroupInformation mi = new MultiGroupInformation(data, readOnly);

      isc.closeConnections();

      gw = addGroupWindow(mi, readOnly);
    }
    return gw;
  }

	public void newGroupWindow()
	{
		recalculateSize();
    if (groupWindows.size() < CollectionConfiguration.MAXIMUM_WINDOWS)
    {
      // Creates a connection to the data server
      InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);

      Vector data = isc.newGroup();
      MultiGroupInformation mi = new MultiGroupInformation(data, false);
      // Names run New Group 1, New Group 2 and so on from the static counter. The window built
      // below is not populated, gets no pending criteria, and activateMenus is not called.
      mi.groupName= "New Group "+ (newGroupNumber++); // Assign an artificial group name

      // Close the connection.
     	isc.closeConnections();

      // Add this new group window.
      if (mi != null)
      {
        GroupWindow gw = new GroupWindow(this, parent, mi, false, true);
        groupWindows.addElement(gw);
        parent.add(gw);
        positionComponents();
        setActiveWindow(gw);
      }
    }
	}

	public void removeGroupWindow(GroupWindow gw)
	{
		recalculateSize();

		for (int i=0;i<groupWindows.size();i++)
		{
			GroupWindow lGw = (GroupWindow)groupWindows.elementAt(i);
			// Matched by identity. Image loading, open presentations and multiview images are shut
			// down before the window leaves the container and the list.
			if (lGw == gw)
			{
        gw.stopLoadingImages();
        gw.closeOpenPresentations();
        gw.closeOpenMultiviewImages();
        parent.remove(gw);
        groupWindows.removeElement(gw);

        positionComponents();
        // The last remaining window becomes active, so activeWindow still equals gw afterwards
        // only when gw was the last window or was never in the list.
        if (!groupWindows.isEmpty())
          setActiveWindow((GroupWindow)groupWindows.lastElement());
				break;
			}
		}

		// In that case the active window is cleared and the menus switch to their no-window state.
		if (activeWindow == gw)
		{
			activeWindow = null;
			activateMenus();
		}
	}

	public GroupViewer getGroupViewerAtPoint(int x, int y)
	{
		GroupWindow gw;
		GroupViewer gv;

		Rectangle bounds;

		for (int i=0;i<groupWindows.size();i++)
		{
			gw = (GroupWindow)groupWindows.elementAt(i);
			bounds = gw.getBounds();
			gv = gw.getGroupViewer();
			// getBounds returns a new rectangle, so shifting it by the viewer's offset inside its
			// window gives the viewer's area in the container's coordinates without moving the
			// window.
			bounds.x += gv.getX();
			bounds.y += gv.getY();
			bounds.width = gv.getWidth();
			bounds.height = gv.getHeight();
			// Edges count as inside, and where areas overlap the earliest window in the list wins;
			// null is returned when no viewer contains the point.
			if (x >= bounds.x && y >= bounds.y && x <= bounds.x + bounds.width &&
				y <= bounds.y + bounds.height)
			{
				return gv;
			}
		}
		return null;
	}

  public void minimizeWindows()
  {
    // The flag makes repeated calls no-ops; each window is also checked, so one that is already
    // minimized is left alone.
    if (windowsMinimized)
      // All window are already minimized
      return;
    for (int i=0;i<groupWindows.size();i++)
    {
      GroupWindow gw = (GroupWindow)groupWindows.elementAt(i);

      if (!gw.isWindowMinimized())
        gw.minimizeWindow();
    }
    mainWindow.getContentPane().repaint();
    windowsMinimized = true;
  }

  public void restoreWindows()
  {
    // Mirrors minimizeWindows: it acts only while the flag is set and clears it afterwards.
    if (!windowsMinimized)
      // All window are not minimized
      return;
    for (int i=0;i<groupWindows.size();i++)
    {
      GroupWindow gw = (GroupWindow)groupWindows.elementAt(i);

      if (gw.isWindowMinimized())
        gw.restoreWindow();
    }
     mainWindow.getContentPane().repaint();
    windowsMinimized = false;
  }

  // Sets the group window that is being currently saved
  public void setSavingWindow(GroupWindow savingWindow)
  {
    this.savingWindow = savingWindow;
  }

  // Returns the group window that is being currently saved
  public GroupWindow getSavingWindow()
  {
    return savingWindow;
  }

  public void setSaveAttributes(GroupAttributes saveAttributes)
  {
    this.saveAttributes = saveAttributes;
  }

  public GroupAttributes getSaveAttributes()
  {
    return saveAttributes;
  }

  /** Returns the count of the number of group windows modified */
  public int getModifiedWindowCount()
  {
    int modifiedCount = 0;
    for (int i=0;i<groupWindows.size();i++)
    {
      GroupWindow gw = (GroupWindow)groupWindows.elementAt(i);
      if (gw.isModified())
        modifiedCount++;
    }
    return modifiedCount;
  }

  /** Gets the first modified window. */
  public GroupWindow getFirstModifiedWindow()
  {
    GroupWindow modifiedWindow = null;
    // First in list order; null when no window is modified.
    for (int i=0;i<groupWindows.size();i++)
    {
      GroupWindow gw = (GroupWindow)groupWindows.elementAt(i);
      if (gw.isModified())
      {
        modifiedWindow = gw;
        break;
      }
    }
    return modifiedWindow;
  }

  /** Stores search criteria to be applied to the next group window added. */
  public void deliverSearchToNextGroup(Vector criteria)
  {
    this.deliveryCriteria = criteria;
  }

  // Toggles the control key minimization of windows.
  public void controlMinimizeWindows()
  {
    // Nothing happens with no windows open; otherwise the windows flip between minimized and
    // restored.
    if (getWindowCount() > 0)
    {
      if (areWindowsMinimized())
        // All windows are minimized, restore the windows
        restoreWindows();
      else
        minimizeWindows();
    }
  }
}
