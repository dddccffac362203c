/**
 * Its constructor takes a MultipageDocument and does nothing with it.
 */
public class ZoomLens {
	
	public ZoomLens(MultipageDocument parent) {
	} 
}
