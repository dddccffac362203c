/**
 * An interface defining listeners which pass along time-base events from the Insight Media Player
 * to objects other than itself.
 **/

interface MediaTimeListener
{
	/**
	* Passes along the media time in seconds, the duration
	* of the media object, and the volume level.
	**/
	
	public void mediaTimeUpdate(double seconds, double duration, float volumeLevel);
	
	/**
	* Informs any listeners of the media duration.
	**/
	
	public void mediaDurationUpdate(double seconds);
	
	
	/**
	* This method fires repeatedly at a predefined refresh rate, passing along the current media time.
	**/
	
	public void mediaCurrentTimeUpdate(double seconds);
	
	/**
	* Passes along the current player volume.
	**/
	
	public void mediaVolumeUpdate(float volumeLevel);
}
