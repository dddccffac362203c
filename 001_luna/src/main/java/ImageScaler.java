/*
 * Scales an image on its own thread and reports the result to an ImageChangeListener. run requests
 * a fast scaled copy. If that copy's width is already known, completion is reported at once.
 * Otherwise imageUpdate receives progress, reports finished on ALLBITS and reports failed on ABORT
 * or ERROR. Set the listener before starting the thread, or these reports are dropped.
 */
import java.awt.Image;
import java.awt.image.ImageObserver;

class ImageScaler extends Thread implements ImageObserver, ImageChanger {
	protected ImageChangeListener imageScaleListener = null;
	protected Image sourceImage, scaledImage = null;
	protected int width, height;

	public Image getResultingImage() {
		return scaledImage;
	}

	public ImageScaler(Image sourceImage, int width, int height) {
		super("Image Scaler");
		this.sourceImage = sourceImage;
		this.width = width;
		this.height = height;
	}

	public Image getSourceImage() {
		return sourceImage;
	}

	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		boolean errorStatus = false, doneStatus = false;

		if (((flags & ImageObserver.ABORT) != 0)
				|| ((flags & ImageObserver.ERROR) != 0))
			errorStatus = true;
		if ((flags & ImageObserver.ALLBITS) != 0)
			doneStatus = true;

		if (doneStatus)
			doneLoading();
		if (errorStatus)
			errorLoading();
		// Returning false ends further update calls once the image is complete or has failed.
		return (!errorStatus && !doneStatus);
	}

	protected void doneLoading() {
		if (imageScaleListener != null)
			imageScaleListener.imageChangeFinished(this);
	}

	protected void errorLoading() {
		if (imageScaleListener != null)
			imageScaleListener.imageChangeFailed(this);
	}

	public void setImageScaleListener(ImageChangeListener o) {
		imageScaleListener = o;
	}

	public void run() {
		scaledImage = sourceImage.getScaledInstance(width, height,
				Image.SCALE_FAST);
		// A negative width means the scaled image is not ready yet; this object was passed as its
		// observer, so completion arrives through imageUpdate.
		if (scaledImage.getWidth(this) >= 0) {
			doneLoading();
		}
	}
}
