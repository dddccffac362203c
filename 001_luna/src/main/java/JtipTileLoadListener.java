import java.util.Vector;

/**
 *  The class "listens" for updates to JtipTileLoaders as they 
 *  load images in the background, in order to "update" the 
 *  InsightImages as the JTIP tile images are returned by the server.
 */
interface JtipTileLoadListener {

    /**
	 *  Called by JtipTileLoader when a tile has been loaded
     *
     * @param  newTiles  the loaded tiles
     */
    public void tileLoadComplete(Vector newTiles);
}
