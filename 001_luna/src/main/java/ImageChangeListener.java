/**
 * Receives the result of an ImageChanger once processing ends, on success or failure.
 */
interface ImageChangeListener
{

	/** What to do when ImageChanger finished
	 *  processing the image
	 */
	void imageChangeFinished( ImageChanger source );	

	/** What to do when ImageChanger failed
	 * processing the image
	 */
	void imageChangeFailed( ImageChanger source );

}
