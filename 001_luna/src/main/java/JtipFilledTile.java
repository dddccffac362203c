import java.awt.Image;

/**
 * Simple container for an InsightJtipTile and its Image.
 */
public class JtipFilledTile {
  
	/**
	 * Both fields are public and mutable; no copy is made.
	 */
	public InsightJtipTile insightJtipTile;
	public  Image tileImage;
	 
	public JtipFilledTile(InsightJtipTile insightJtipTile, Image tileImage) {
		this.insightJtipTile = insightJtipTile;
		this.tileImage = tileImage;
	}
}
