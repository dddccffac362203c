import java.util.Vector;

/** Represents a "group" of collections that should be treated as holding a single kind of data
 */
public class VirtualCollectionInfo extends TrinityCollectionInfo
{
	/**
	 * Marker value for a collection with no VCID; nothing in this class reads or sets it.
	 */
	public static final String NO_VCID = "NA";
	
	protected Vector collections = new Vector(0);
	
	public VirtualCollectionInfo(int shortName, String fullName, String location, String thumbPath, String vcID, int jniConfig, String dataServletName, String dataServletPath, String note, int userCollection)
	{
		// A virtual collection has no server of its own, so a fixed placeholder address and zero
		// are passed to the parent instead of real server values.
		super(shortName, fullName, location, thumbPath, jniConfig, dataServletName, "NO SERVER ADDRESS", 0, dataServletPath, note, userCollection);
		// The parent constructor takes no VCID, so it is set here after the super call.
		this.vcID = vcID;
		setVirtualCollection( this ); 	// a virtual collection is its own virtual collection
	}
	
	/**
	 * A null list becomes an empty vector, so the other methods never see null. The given vector
	 * is stored as is, not copied, so later changes by the caller show through. Every element must
	 * be a TrinityCollectionInfo or the cast below throws.
	 */
	public void setCollections(Vector collections)
	{
		this.collections = collections;
		if (collections == null)
			this.collections = collections = new Vector(0);

		if (!collections.isEmpty())		// ensure that all our collections point to us
			for (int i = 0; i < collections.size(); i++)
				((TrinityCollectionInfo)collections.elementAt(i)).setVirtualCollection( this ); 	
	}
	public Vector getCollections()
	{
		return collections;
	}
	
	/** Replace the collection contained in our collection list which equals the specified collection,
	 *  carrying over the session results, user group shells and any defined description data.
	 *  Does nothing if the specified collection isn't contained in our collection list.
	 */
	public void replaceCollection(TrinityCollectionInfo newCollection)
	{	
		int existingIndex = collections.indexOf( newCollection ); 	// uses TrinityCollectionInfo.equals()
		// Only the first equal element is replaced. Equality is decided by
		// TrinityCollectionInfo.equals, not by identity.
		if (existingIndex > -1)
		{
			TrinityCollectionInfo existingColl = (TrinityCollectionInfo) collections.elementAt( existingIndex );
			
			// copy over the session results data
			newCollection.sessionResults = existingColl.sessionResults;
			newCollection.userGroupShells = existingColl.userGroupShells;
			
			// copy over persistent data if it was set
			if (existingColl.isDescriptionDataDefined())
			{
				newCollection.setShortDescription( existingColl.getShortDescription() );
				newCollection.setLongDescriptionURL( existingColl.getLongDescriptionURL() );
				newCollection.setDescriptionDataDefined();
			}

			// and stick it into our vector
			collections.setElementAt( newCollection, existingIndex );
		}
	}

	
	/** Copies the first complete collection configuration we can find among our constituents into this
	 *  virtual collection's parameters.
	 */
	public void combineCollectionConfig()
	{
		TrinityCollectionInfo collInfo;
		// The first complete constituent in list order wins, and later ones are ignored even if
		// complete. If none is complete, nothing is copied and this collection is not marked
		// complete.
		for (int i = 0; i < collections.size(); i++)
		{
			collInfo = (TrinityCollectionInfo) collections.elementAt( i );
			if (collInfo.isInfoComplete())	// if configuration data's been loaded, use it
			{
				// general
				setInitialActivity(collInfo.getInitialActivity());
				setInitialGroupOpen(collInfo.getInitialGroupOpen());
				setDisplayArtistStories(collInfo.getDisplayArtistStories());
				
				// display
				setVerticalBarX(collInfo.getVerticalBarX());
				setHorizontalBarY(collInfo.getHorizontalBarY());
				setFRVX(collInfo.getFRVX());
				setBackgroundColor(collInfo.getBackgroundColor());
				setUserCollection(collInfo.getUserCollection());
				setLargeThumbnailThreshold(collInfo.getLargeThumbnailThreshold());
				setDefaultViewResolution(collInfo.getDefaultViewResolution());
				setGroupTopInset(collInfo.getGroupTopInset());
				setGroupLeftInset(collInfo.getGroupLeftInset());
				setGroupSpacingH(collInfo.getGroupSpacingH());
				setGroupSpacingV(collInfo.getGroupSpacingV());
				setMenuXPosition(collInfo.getMenuXPosition());
				setMaximumWindows(collInfo.getMaximumWindows());
				setInterWindowSpacing(collInfo.getInterWindowSpacing());
				setMinImageWindowSize(collInfo.getMinImageWindowSize());
				setDragSpeedCoeffecient(collInfo.getDragSpeedCoeffecient());

				// group opening
				setInitialGroupROnly(collInfo.getInitialGroupROnly());
				setHelpGroup(collInfo.getHelpGroup());
				setHelpImage(collInfo.getHelpImage());
				setSimultaneousIWLoads(collInfo.getSimultaneousIWLoads());
				setSimultaneousGWLoads(collInfo.getSimultaneousGWLoads());
				setMacWidthAdjustment(collInfo.getMacWidthAdjustment());

				// URLs
				setBGURL(collInfo.getBGURL());
				setBMURL(collInfo.getBMURL());
				setFRVURL(collInfo.getFRVURL());

				// special
				setScaleFast(collInfo.getScaleFast());
				setSearchCriteria(collInfo.getSearchCriteria());

				// metadata
				dataFieldMappings = collInfo.dataFieldMappings;
				sortFieldMappings = collInfo.sortFieldMappings;

				setInfoComplete();	// copy of collInfo ready to go
				break;				// all done, stop searching configs
			}
		}
		// if none of our collections has valid config data, we do nothing
	}

	/**
	 * Combines constituent privileges as the most restrictive set: numeric limits take the minimum
	 * and flags stay true only if every constituent allows them. For example, export resolutions
	 * of 1024, 512 and 2048 give 512. The first element seeds the values, so whatever this object
	 * held before is discarded. An empty list leaves everything unchanged.
	 */
	public void setMinimumAgreedPrivileges()
	{
		TrinityCollectionInfo aCollInfo;
		for (int i = 0; i < collections.size(); i++)
		{
			aCollInfo = (TrinityCollectionInfo) collections.elementAt( i );
			if (i == 0)
			{
				exportMaxResolution = aCollInfo.exportMaxResolution;
				printResolution = aCollInfo.printResolution;
				maxViewableSize = aCollInfo.maxViewableSize;
				objectEditorPriv = aCollInfo.objectEditorPriv;
				vocabEditorPriv = aCollInfo.vocabEditorPriv;
				htmlExportPriv = aCollInfo.htmlExportPriv;
				saveDBGroupsPriv = aCollInfo.saveDBGroupsPriv;
				deleteDBGroupsPriv = aCollInfo.deleteDBGroupsPriv;
				mviPriv = aCollInfo.mviPriv;
				linkPriv = aCollInfo.linkPriv;
			}
			else
			{
				if (aCollInfo.exportMaxResolution < exportMaxResolution)
					exportMaxResolution = aCollInfo.exportMaxResolution;

				if (aCollInfo.printResolution < printResolution)
					printResolution = aCollInfo.printResolution;

				if (aCollInfo.maxViewableSize < maxViewableSize)
					maxViewableSize = aCollInfo.maxViewableSize;

				if (aCollInfo.objectEditorPriv == false)
					objectEditorPriv = false;

				if (aCollInfo.vocabEditorPriv == false)
					vocabEditorPriv = false;

				if (aCollInfo.htmlExportPriv == false)
					htmlExportPriv = false;

				if (aCollInfo.saveDBGroupsPriv == false)
					saveDBGroupsPriv = false;

				if (aCollInfo.deleteDBGroupsPriv == false)
					deleteDBGroupsPriv = false;

				if (aCollInfo.mviPriv == false)
					mviPriv = false;

				if (aCollInfo.linkPriv == false)
					linkPriv = false;
			}
		}
	}
	
	/** Returns a list of the non-virtual collection infos from the given list.
	* @param	collList a list which may or may not contain virtual collections
	* @return	a vector containing all of the non-virtual collection infos from the list
	*/
	
	public static Vector flattenCollectionList( Vector collList )
	{
		return VirtualCollectionInfo.flattenCollectionList(collList, true);
	}

	/**
	 * Keeps the order of the input list. The one-argument form keeps duplicates.
	 */
	public static Vector flattenCollectionList( Vector collList, boolean addDuplicates)
	{
		Vector vci = new Vector();		// 'vci' = 'valid collection infos'
		
		for ( int i = 0; i < collList.size(); i++ )
			VirtualCollectionInfo.flattenCollectionList( (TrinityCollectionInfo)collList.elementAt(i), vci, addDuplicates );
		
		return vci;
	}
	
	/** Adds the specified collection to the specified collection list, unless the "addDuplicates" param is false and the 
	 *  collection already exists in that same list.
	 *  @param	newColl a collection to be added to the list
	 *  @param	collList the list to add to
	 *  @param	addDuplicates true for put the collection in the list even if it's already there, false for don't
	 */
	public static void flattenCollectionList( TrinityCollectionInfo newColl, Vector collList, boolean addDuplicates)
	{
		// Null entries are skipped silently.
		if ( newColl != null )
		{
			// Nested virtual collections are flattened to any depth, and a virtual collection
			// itself is never added. Its constituent lists must not lead back to it, or the
			// recursion never ends.
			if ( newColl instanceof VirtualCollectionInfo )		// newColl is a virtual collection
			{
				Vector newCollConstit = ((VirtualCollectionInfo)newColl).getCollections();			// get the constituent collections list
				
				// call recursively on each constit. collection
				for (int i = 0; i < newCollConstit.size(); i++)
					flattenCollectionList( (TrinityCollectionInfo) newCollConstit.elementAt(i), collList, addDuplicates );
			}
			else
			{
				boolean alreadyInList = false;
				// Duplicates are detected by CollectionKeyDistributor.keysAgree, not equals, with
				// a linear scan of the list built so far.
				if ( !addDuplicates )
					for (int i = 0; i < collList.size(); i++)
					{
						if ( CollectionKeyDistributor.keysAgree( newColl, (TrinityCollectionInfo) collList.elementAt( i ) ) )
						{
							alreadyInList = true;
							break;
						}
					}
	
				if ( !alreadyInList )
					collList.addElement( newColl );
			}
		}
	}


	
	/** Convenience routine. */
	public static void debugOut(String msg) {
		// Messages without a level are logged at priority 2.
		debugOut(msg, 2);
	}
	
	/** Debug routine.  All debugging in this class should call this method to print it's debug messages.
	 *  @param	msg the debug message
	 *  @param level the debug message priority
	 */
	public static void debugOut(String msg, int level) {
		// The prefix marks messages from this class in the shared debug output.
		Debug.debugOut("VCI: " + msg, level);
	}

	/** Returns a vector containing the specified collection if it's a "real" collection, or containing
	 *  all non-virtual constituent collections if it's a virtual collection
	 *  @param toExplode the collection info to flatten
	 *  @return a vector with non-virtual "leaf" collections (or just the specified collection if it's not virtual)
	 */
	public static Vector flattenSingleInfo(TrinityCollectionInfo toExplode) 
	{
		Vector retval = new Vector();
		// Duplicates are always kept here.
		flattenCollectionList(toExplode, retval, true);
		return retval;
	}	
	
	//
	//
	// These remaining methods facilitate the creation of our special VCIDs
	//
	//

	/** Creates a VCID string out of its component parts, in the format "<serverName>-<subdirName>".
	 *  @param serverName ...the name of the virtual server
	 *  @param subdirName ...the name of the subdirectory
	 *  @return	a new VCID string containing these values
	 */
	public static String makeVCID(String serverName, String subdirName)
	{		
		String joiner = "-";	
		// For example, makeVCID("alpha", "images") gives "alpha-images". Neither part is escaped.
		return (serverName + joiner + subdirName);
	}
	
	
	/** Creates a VCID string out of its component parts, in the format VirtualServer-<#>.
	 *  @param virtualServer ...the integer assigned to the virtual server
	 *  @return	a new VCID string containing these values
	 */
	public static String makeVCID(int virtualServer)
	{
		// For example, makeVCID(3) gives "VirtualServer-3".
		return ("VirtualServer-" + virtualServer);
	}
	
}
