/**
 * Appends level, scaled centre and size to a viewer URL: x=(xc+width/2)·2^level, so level 2, xc
 * 10, width 100 gives x=240.
 */
class SidURL{

	static public void debugOut(String s){
		debugOut(s, 2);
	}

	static public void debugOut(String s, int debugLevel){
		Debug.debugOut("SidURL: "+s, debugLevel);
	}

	public static String generateSidURL(String viewerUrl, int level, int xc, int yc, int width, int height){
		String sidUrl = null;
		sidUrl = viewerUrl+"&level="+level+"&x="+((xc+(width/2))*(1<<level))+ "&y="+((yc+(height/2))*(1<<level))+"&width="+width+"&height="+height;
		debugOut("Generated SID URL: "+sidUrl);
		return sidUrl;
	}



}
