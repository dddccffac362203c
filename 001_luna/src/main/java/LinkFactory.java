// =============================== CLASS =====================================
/**
 * This is a class that is just used to create the appropriate Link objects
 * given particular LinkData types.  It's part of the Factory pattern.
 */
// ===========================================================================
class LinkFactory {


	// =============================== METHOD ===================================
	/**
	 * This method creates some type of Link based on the class of the LinkData
	 * object that was previously saved about an Insight Link.
	 */
	// =============================== METHOD ===================================
	public static Link createLink(LinkData linkData, ImageViewer parentViewer,
									ImageWorkspace imgWorkspace, boolean editable) {

		// ======================== METHOD ==================================


		if(linkData instanceof AnnotationLinkData) {
			// The instanceof tests run in this order, so data matching more than one test gets the
			// first matching Link type.
			return new AnnotationLink((AnnotationLinkData)linkData, parentViewer,
										imgWorkspace, editable);
		}
		else if(linkData instanceof ImageLinkData) {
			return new ImageLink((ImageLinkData)linkData, parentViewer,
										imgWorkspace, editable);
		}
		else if(linkData instanceof WebLinkData) {
			// Any other LinkData subclass, and a null linkData, falls through to the null return,
			// so callers must handle null.
			return new WebLink((WebLinkData)linkData, parentViewer,
										imgWorkspace, editable);
		}
		else
			// The default case -- shouldn't get to here.
			return null;
	}

}
