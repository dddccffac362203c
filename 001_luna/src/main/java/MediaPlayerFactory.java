/**
 * A factory class for generating the appropriate <CODE>InsightMediaPlayer</CODE>
 * for the running platform and media format.
 **/

public class MediaPlayerFactory {

	public static InsightMediaPlayer getInsightMediaPlayer(ImageFile imageFile, long imageID, CollectionKey collectionKey) {
	
		InsightMediaPlayer insightMediaPlayer;
		
		// A URL ending in ".mov", or any file on a Macintosh host, gets the QuickTime player;
		// everything else gets the JMF player. For example, "clip.mpg" off Macintosh yields
		// JmfMediaPlayer. The suffix test is case-sensitive, so "clip.MOV" off Macintosh also goes
		// to JMF.
		if(imageFile.URL.endsWith(".mov") || InsightConstants.EXECUTING_ON_MACINTOSH) {
			insightMediaPlayer = new QuickTimeMediaPlayer(imageFile, imageID, collectionKey);
		} else {
			insightMediaPlayer = new JmfMediaPlayer(imageFile, imageID, collectionKey);
		}
		return insightMediaPlayer;
	
	}
	
	public static InsightQuickTimeVRPlayer getInsightQuickTimeVRPlayer(ImageFile imageFile, long imageID, CollectionKey collectionKey) {
	
		InsightQuickTimeVRPlayer insightQuickTimeVRPlayer;	
		// Always QuickTime, whatever the file or platform.
		insightQuickTimeVRPlayer = new QuickTimeMediaPlayer(imageFile, imageID, collectionKey);
		
		return insightQuickTimeVRPlayer;
	}
}
