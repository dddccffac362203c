/**
* Implementors of this interface, typically being Viewer objects, can implement
* this interface to indicate their expectance and acceptance of DataExpander objects.
*/
interface DataExpanderListener
{

	/**
	* expandAllDataExpanders.
	* Tells the implementor to expand or collapse all of its DataExpanders.
	*/
	public void expandAllDataExpanders(boolean yep);

}
