/*
 * Holds one linked image's thumbnail in a JLabel and fetches it on demand. startLoading asks an
 * InsightSmartClient for the image's file record and copies the media type, format, URL and size
 * from it. Audio, video and QTVR get a fixed mini icon. Images are handed to an ImageUpdater (by
 * URL) or a JtipImageUpdater (format 2), which fills the label. stopLoading blocks any later start
 * and tells a running updater it is no longer needed. flush releases the shown image.
 */
import java.awt.Dimension;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ImageLinkThumbnail extends Thumbnail {
	protected int objectID;
	protected long imageID;
	protected String institutionID, collectionID, vcID;
	protected int mediaType = ImageFile.MEDIA_TYPE_IMAGE;
	protected int thumbFormat;
	protected String thumbURL;
	protected Dimension thumbSize;
	protected JLabel thumbnailHolder;
	protected ImageUpdater imageUpdater = null;
	/**
	 * Set before any loading work, so a second startLoading call does nothing. The constructor
	 * that takes a loading icon and stopLoading also set it, so startLoading never fetches for
	 * those.
	 */
	protected boolean startedLoading = false;

	public String getInstitutionID() {
		return institutionID;
	}

	public boolean isLoadStarted() {
		return startedLoading;
	}

	public void startLoading() {
		if (!isLoadStarted()) {
			startedLoading = true;
			ImageFile imageFile = null;
			InsightSmartClient ismc = new InsightSmartClient(
					CollectionConfiguration.SELECTED_COLLECTIONS, this);
			// Connections are closed whether or not the lookup ran; with bad connections imageFile
			// stays null and the label stays as it was.
			if (ismc.areConnectionsGood()) {
				imageFile = ismc.getImageFile(getImageID(), this, 0);
			}
			ismc.closeConnections();
			if (imageFile != null) {
				mediaType = imageFile.mediaType;
				thumbFormat = imageFile.format;
				thumbURL = imageFile.URL;
				thumbSize = imageFile.imageSize;

				debugOut("mediaType: " + mediaType);
				debugOut("thumbFormat: " + thumbFormat);
				debugOut("thumbURL: " + thumbURL);
				debugOut("thumbSize: " + thumbSize);

				// mediaType is overwritten here with the server's value, replacing the one given
				// to the constructor.
				if (mediaType == ImageFile.MEDIA_TYPE_AUDIO) {
					thumbnailHolder.setIcon(Insight.AUDIO_MINI_THUMB_IMAGE);
					thumbnailHolder.setSize(Insight.AUDIO_MINI_THUMB_IMAGE
							.getIconWidth(), Insight.AUDIO_MINI_THUMB_IMAGE
							.getIconHeight());
				} else if (mediaType == ImageFile.MEDIA_TYPE_VIDEO) {
					thumbnailHolder.setIcon(Insight.VIDEO_MINI_THUMB_IMAGE);
					thumbnailHolder.setSize(Insight.VIDEO_MINI_THUMB_IMAGE
							.getIconWidth(), Insight.VIDEO_MINI_THUMB_IMAGE
							.getIconHeight());
				} else if (mediaType == ImageFile.MEDIA_TYPE_QTVR) {
					thumbnailHolder.setIcon(Insight.QTVR_MINI_THUMB_IMAGE);
					thumbnailHolder.setSize(Insight.QTVR_MINI_THUMB_IMAGE
							.getIconWidth(), Insight.QTVR_MINI_THUMB_IMAGE
							.getIconHeight());
				} else if (mediaType == ImageFile.MEDIA_TYPE_IMAGE) {
					// Scale down to fit within 64x64, keeping the aspect ratio
					int w = 0, h = 0;
					// Only oversized images get a target size, and the longer side becomes 64. For
					// example, 200x100 gives w=64 and h=100*64/200=32; 50x300 gives h=64 and
					// w=50*64/300=10 (integer division). Images within 64x64 keep w and h at 0.
					if (thumbSize.width > 64 || thumbSize.height > 64) {
						if (thumbSize.width > thumbSize.height) {
							w = 64;
							h = (thumbSize.height * w / thumbSize.width);
						} else {
							h = 64;
							w = (thumbSize.width * h / thumbSize.height);
						}
					}

					// A URL takes priority over the format check; a malformed URL is only logged,
					// leaving imageUpdater null.
					if (thumbURL != null && thumbURL.length() > 0) {
						try {
							imageUpdater = new ImageUpdater(thumbnailHolder,
									new URL(thumbURL), null, w, h);
						} catch (Exception e) {
							debugOut("Exception in startLoading(): " + e);
						}
					} else if (thumbFormat == 2) {
						imageUpdater = new JtipImageUpdater(thumbnailHolder,
								getImageID(), this, 0, null, 64);
					} else {
						debugOut("Image-to-load was empty in ImageLinkThumbnail.");
					}
				}
			}
		}
	}

	public ImageLinkThumbnail(int o, long i, CollectionKey ck, String[] lnk,
			int mt) {
		super(lnk);
		objectID = o;
		imageID = i;
		institutionID = ck.getInstitutionID();
		collectionID = ck.getCollectionID();
		vcID = ck.getVCID();
		mediaType = mt;
		thumbnailHolder = new JLabel();
	}

	public ImageLinkThumbnail(int o, long i, CollectionKey ck, String[] lnk,
			int mt, ImageIcon loadImage) {
		super(lnk);
		objectID = o;
		imageID = i;
		institutionID = ck.getInstitutionID();
		collectionID = ck.getCollectionID();
		vcID = ck.getVCID();
		mediaType = mt;
		// The given icon shows at once, so thumbnailImageReady is true from the start.
		thumbnailHolder = new JLabel(loadImage);
		startedLoading = true;
	}

	public void stopLoading() {
		startedLoading = true;
		// Only an updater already created by startLoading can be told to stop; before that,
		// setting the flag alone prevents loading.
		if (imageUpdater != null)
			imageUpdater.setStillNeeded(false);
	}

	public boolean isMultiview() {
		return false;
	}

	public int getMediaType() {
		return mediaType;
	}

	public boolean isMultipage() {
		return false;
	}

	public ImageIcon getThumbnailImage() {
		// Casts whatever icon the label holds to ImageIcon; an empty label yields
		// Insight.NO_IMAGE, so callers never get null.
		ImageIcon thumbnail = (ImageIcon) thumbnailHolder.getIcon();
		if (thumbnail == null) {
			thumbnail = Insight.NO_IMAGE;
		}
		return thumbnail;
	}

	public boolean thumbnailImageReady() {
		boolean img_ready = true;
		Icon thumbnail = thumbnailHolder.getIcon();
		if (thumbnail == null) {
			img_ready = false;
		}
		return img_ready;
	}

	public static void debugOut(String text) {
		debugOut(text, 2);
	}

	public static void debugOut(String text, int level) {
		Debug.debugOut("ImageLinkThumbnail: " + text, level);
	}

	// Returns a string describing the collection key of this object.
	public String toKeyString() {
		String returnString = "[InstID: " + getInstitutionID() + ", CollID: "
				+ getCollectionID() + ", VCID: " + getVCID() + "]";
		return returnString;
	}

	// Returns the object ID of the link.
	public int getObjectID() {
		return objectID;
	}

	// Returns the image ID of the link.
	public long getImageID() {
		return imageID;
	}

	public String getVCID() {
		// A null VCID is replaced by "NA" on first read, so toKeyString never prints null for it.
		if (vcID == null)
			vcID = "NA";
		return vcID;
	}

	public void flush() {
		if (thumbnailImageReady()) {
			// Only image thumbnails have their pixel data flushed; the fixed mini icons for other
			// media are just removed from the label.
			if (mediaType == ImageFile.MEDIA_TYPE_IMAGE) {
				getThumbnailImage().getImage().flush();
			}
			thumbnailHolder.setIcon(null);
		}
	}

	public String getCollectionID() {
		return collectionID;
	}

}
