/**
 * Listener notification for Image Workspace text windows.
 */

interface ImageWorkspaceTextWindowListener
{
	/**
	 * Notifies the object that the text window's bounds were adjusted.
	 */
	
	public void textWindowBoundsAdjusted(ImageWorkspaceTextWindow window);
	
	/**
	 * Notifies the object that the text window was pressed.
	 */
	
	public void textWindowPressed(ImageWorkspaceTextWindow textWindow);
	
	/**
	 * Notifies the object that the text window was closed.
	 */
	
	public void textWindowClosed(ImageWorkspaceTextWindow window);
}
