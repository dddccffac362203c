import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Collection of "constants" used by Insight.
 */

class InsightConstants 
{	

	// misc. product labels, release data
	public static final String PRODUCT_NAME = "Insight";
	public static final String RELEASE_NAME = "v3.00i 05November2001";
	public static final String RELEASE_DATE = "November 5, 2001";
	
	// debugging
	public static final int DEFAULT_DEBUG_IMPORTANCE = 2;
	
	// multi-view semantics
	public static final boolean MULTI_VIEWS_ENABLED = true;
	
	public static final boolean MULTI_PAGE_DOCUMENTS_ENABLED = true;
	
	// enable audio
	public static final boolean AUDIO_ENABLED = true;
	
	// enable video
	public static final boolean VIDEO_ENABLED = true;
	
	// enable QuickTime VR
	public static final boolean QTVR_ENABLED = true;
	
	// enable links
	public static final boolean LINKS_ENABLED = true;
	
	// Measurement scaling
	public static final boolean MEASUREMENT_SCALING_ENABLED = true;
	
	// Fixed pixel metric of the Insight viewable screen.
	public static int VIEWABLE_SCREEN_METRIC = 4;
	
	// Viewable screen dimensions.
	public static float VIEWABLE_SCREEN_WIDTH = 0f;
	public static float VIEWABLE_SCREEN_HEIGHT = 0f;
	
	// multi-collection selection search mode
	public static final boolean MULTI_COLLECTION_SELECTION_ENABLED = true;
	
	// our main running system
	public static Insight main;
	
	// use the resource bundle for displayed strings
	public static boolean USE_RESOURCE_BUNDLE = true;
	
	// resolution constants
	public static final int IMAGE_RESOLUTIONS = 9;
	/**
	 * These index into SIZES and must stay below IMAGE_RESOLUTIONS.
	 */
	public static final int THUMBNAIL_RESOLUTION = 0;	
	public static final int PREVIEW_RESOLUTION = 1;
	
	// generic size list
	public static java.awt.Dimension screenSize = 
		java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * Each resolution level doubles the side of the one before, from 96 at level 0 to 24576 at
	 * level 8.
	 */
	public static final java.awt.Dimension[] SIZES = 
		new java.awt.Dimension[InsightConstants.IMAGE_RESOLUTIONS];
	static { 
		SIZES[0] = new java.awt.Dimension(96, 96);
		SIZES[1] = new java.awt.Dimension(192, 192);
		SIZES[2] = new java.awt.Dimension(384, 384);
		SIZES[3] = new java.awt.Dimension(768, 768);
		SIZES[4] = new java.awt.Dimension(1536, 1536);
		SIZES[5] = new java.awt.Dimension(3072, 3072);
		SIZES[6] = new java.awt.Dimension(6144, 6144);
		SIZES[7] = new java.awt.Dimension(12288, 12288);
		SIZES[8] = new java.awt.Dimension(24576, 24576);
	}
	
	// group file path
	public static final String GROUP_FILE_PATH = "Group-Files";
	public static final String COLLECTION_IMAGES_PATH = "collection-images";
				
	// link file path
	public static final String LINK_FILE_PATH = "Link-Files";
	
	// are we running on a macintosh?
	public static boolean EXECUTING_ON_MACINTOSH = 
		System.getProperty("os.name").startsWith("Mac");
		
	// may we display the memory exhaustion notice?
	public static boolean MAC_MEMORY_NOTICE_ENABLED = true;
	
	// Java Virtual Machine versions
	public static final int JVM_1_1_6 = 116;
	public static final int JVM_1_1_8 = 118;
	public static final int JVM_1_2_0 = 120;
	public static final int JVM_1_3_0 = 130;
	public static final int JVM_1_4_0 = 140;
	
	/**
	 * Starts at the lowest level listed here; it is not final, so it can be raised at runtime.
	 */
	public static int JVM_VERSION = JVM_1_1_6;
	
}
