/*
 * Bundles a directory path, file name and pixel size for one image; the fields are public, so the
 * getters return the same values as direct field access.
 */
import java.awt.Dimension;

class DownloadedImageInfo
{
	public String 			directoryPath 	= "";
	public String 			filename				= "";
	public Dimension 		imageSize 			= null;

	public String getDirectoryPath()
	{
		return directoryPath; 
	}

	public DownloadedImageInfo(String directoryPath, String filename, Dimension imageSize)
	{
		this.directoryPath = directoryPath;
		this.filename = filename;
		this.imageSize = imageSize;
	}
	
	public String getFilename()
	{
		return filename; 
	}

	public Dimension getImageSize()
	{
		return imageSize; 
	}

}
