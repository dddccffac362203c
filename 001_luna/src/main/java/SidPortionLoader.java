/*
 * Fetches one image portion from a URL on its own thread and reports the result to a
 * SidVirtualViewport. Completion goes to doneLoadingPortion and an abort or error to
 * errorLoadingPortion. run starts preparation with this object as observer, and imageUpdate then
 * passes the row y to the viewer's progress display and stops once done or failed.
 * setStillNeeded(false) silences every later report.
 */
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;

class SidPortionLoader extends Thread implements java.awt.image.ImageObserver {

	static public void debugOut(String s){
		debugOut(s, 2);
	}

	static public void debugOut(String s, int debugLevel){
		Debug.debugOut("SidPortionLoader: "+s, debugLevel);
	}

	protected SidVirtualViewport sidViewport;
	protected String url;

	protected boolean stillNeeded = true;

	protected void doneLoadingPortion(Image i){
		if (stillNeeded){
			try{
				// Waits until the image is complete before handing it over; a failed wait, such as
				// an interruption, is reported as an error instead.
				MediaTracker mt = new MediaTracker(sidViewport);
				mt.addImage(i,0);
				mt.waitForAll();
				sidViewport.doneLoadingPortion(i);
			}catch(Exception e){
				debugOut("Exception in doneLoadingPortion(), exc: "+e);
				sidViewport.errorLoadingPortion(i);
			}
		}
	}

	public SidPortionLoader(SidVirtualViewport s_viewport, String sidURL){
		sidViewport = s_viewport;
		url = sidURL;
	}

	public boolean imageUpdate(Image image, int infoFlags, int x, int y, int width, int height){
		if (stillNeeded){
			boolean error = false;

			if ((infoFlags & ImageObserver.ABORT) != 0)
				error = true;
			if ((infoFlags & ImageObserver.ERROR) != 0)
				error = true;
			boolean done = false;
			if ((infoFlags & ImageObserver.ALLBITS) != 0)
				done = true;

			sidViewport.theImageViewer.setProgress(y);
			if (error)
				errorLoadingPortion(image);
			if (done)
				doneLoadingPortion(image);
			// Returning false tells the toolkit to stop sending updates; they continue only while
			// loading, not failed and still needed.
			return (!done && !error && stillNeeded);
		}else 
			return false;
	}

	public void run(){
		if (stillNeeded){
			try{
			sidViewport.theImageViewer.setProgressVisible(true);
			Toolkit tk = Toolkit.getDefaultToolkit();
			Image portionImage = tk.getImage(new URL(url));
			// A true result means the image is already loaded, and completion is reported here
			// directly.
			if (tk.prepareImage(portionImage,-1,-1,this)){
				doneLoadingPortion(portionImage);
			}
			} catch (java.net.MalformedURLException mue) {}
		}
	}

	public void setStillNeeded(boolean invalidate){
		stillNeeded = invalidate;
	}

	protected void errorLoadingPortion(Image i){
		if (stillNeeded){ 
			sidViewport.errorLoadingPortion(i);
		}
	}



}
