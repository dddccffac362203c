import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
*
* This class is used to export a group in HTML format, including
* downloading any images associated with the HTML.
*
* @interface    InsightJtipListener
*/
public class HtmlExporter implements InsightJtipListener
{
	public static final int THUMBNAIL = 0;
	public static final int WIDE_DATA = 1;
	public static final int FULL_DATA = 2;
	public static final int LARGE_IMAGE = 3;
	protected final int thumbnailsPerRow = 3;
	protected String htmlFontFaceName = "Arial";
	protected int htmlFontSize = 1;
	protected final Font javaFont = new Font("Arial", Font.BOLD, 10);
	/**
	* conversionFormat holds one of the following defined constants:
	* THUMBNAIL, WIDE_DATA, FULL_DATA, LARGE_IMAGE
	*/
	protected int conversionFormat = 0;
	protected String conversionDirectoryPath = "";
	protected String conversionFilename = "";
	protected boolean convertSelectedImagesOnly = false;
	protected File htmlConversionFile;
	protected GroupWindow groupWindow;
	protected JLabel thumbCaption = null;
	protected JLabel thumbView = null;
	protected JLabel countLabel = null;
	protected JLabel downloadLabel = null;
	protected int bytesToRead = 0;
	protected Dimension currentImageSize = null;
	protected boolean boldAllowed = true;

	private String pluralize(String word, int number)
	{
		// Only exactly 1 takes the singular, so 0 gives "images".
		if(number == 1)
			return word;
		else
			return word + "s";
	}


	/**
	* Encode text for use as HTML content or attribute value.
	* @param value the text to encode
	* @return the encoded text
	*/
	private static String escapeHtml(Object value)
	{
		// A null value is written as the text "null" rather than failing.
		String text = String.valueOf(value);
		StringBuffer escaped = new StringBuffer(text.length() + 16);
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				// The apostrophe is encoded as well, so the result is safe inside single-quoted
				// attributes.
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}


	/**
	 * This listener callback is not needed here; tile files are written after getJtipImageData
	 * returns.
	 */
	public void jtipDownloadComplete()
	{
	}


	/**
	* Set the downloadLabel for use in giving download feedback.
	* @param label the label to be set.
	*/
	public void setDownloadLabel(JLabel label)
	{
		downloadLabel = label;
	}


	/**
	* Changes the countLabel text to <code>message</code>.
	* @param message
	*/
	private void updateCountLabel(String message)
	{
		if(countLabel != null)
		{
			countLabel.setText(message);
			countLabel.repaint();
		}
	}

	/**
	 * Changes the countLabel's text to message.
	 * This is the alternate form of updateCountLabel specific to the
	 * resource bundle re-write.
	 * @param message
	 */
	private void updateCountLabel(ResourceBundleString[] message)
	{
		if(countLabel != null)
		{
			((LocaleAwareJLabel)countLabel).setText(message);
			((LocaleAwareJLabel)countLabel).setFont(InsightResourceBundle.TEXT_FONT);
			countLabel.setHorizontalAlignment(JLabel.CENTER);
			countLabel.repaint();
		}
	}


	/**
	* Truncate a string.
	* @param originalText the String to be truncated.
	* @param width the desired resulting width of <code>originalText</code>, in
	* pixels
	* @return the resulting truncated String
	*/
	private String truncateString(String originalText, int width)
	{
		int stringWidth;
		String testText;
		String resultText;
		Component thePanel = new JLabel();

		// The width is measured with the same AWT font on a throwaway label, since a component is
		// needed for getFontMetrics.
		stringWidth = SwingUtilities.computeStringWidth(thePanel.getFontMetrics(javaFont), originalText);

		// repeatedly check the size, removing one character at a
		// time and appending "..."
		testText = new String(originalText);
		resultText = new String(testText + "");
		// One character is dropped per pass, and "..." is added to the measured text. Text that
		// fits is returned unchanged with no ellipsis. A width smaller than "..." alone would
		// drain the string, and substring on an empty string throws.
		while(stringWidth > width)
		{
			testText = testText.substring(0, testText.length() - 1);
			resultText = new String(testText + "...");
			stringWidth = SwingUtilities.computeStringWidth(thePanel.getFontMetrics(javaFont), resultText);
		}

		return resultText;
	}


	/**
	 * Download an image, store it, and return an array of DownloadedImageInfo objects.
	 * @param theThumbnail the thumbnail corresponding to the image to download.
	 * @param imageOrientation index of the image file to use; the last
	 * file is used if the index is out of range
	 * @param theParentDirectoryPath the parent directory path of the
	 * HTML file containing the image, e.g. "c:\netscape\" or
	 * "c:\netscape\temp\"
	 * @param subFolder an optional subfolder for the images stored
	 * (e.g. "temp/" or "yikes/").  Null can be used if no additional
	 * subfolder is needed.
	 * @return an array of DownloadedImageInfo objects holding
	 * information about the images
	 */
	private DownloadedImageInfo[][] downloadAndStoreImage(GroupThumbnail theThumbnail, int imageOrientation, String theParentDirectoryPath, String subFolder)
	{
		InsightSmartClient insightClient;
		long imageID = theThumbnail.getImageID();
		Vector allUrls;

    	// The client is closed as soon as the file list is fetched, so each image opens and closes
    	// its own connection.
    	insightClient = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS, theThumbnail);
		allUrls = insightClient.getImageFiles(imageID, theThumbnail);
		insightClient.closeConnections();

		// With no image files this returns null and leaves currentImageSize unchanged. The format
		// generators read currentImageSize right after this call, so they use whatever the
		// previous image left there, or the thumbnail's size for the first image.
		if((allUrls != null) && (allUrls.size() > 0))
		{
			ImageFile currentImageInfo = null;
			// An orientation past the end falls back to the last file. For example, index 3 with
			// only two files uses file 1.
			if(imageOrientation < allUrls.size())
				currentImageInfo = (ImageFile) allUrls.elementAt(imageOrientation);
			else
				currentImageInfo = (ImageFile) allUrls.lastElement();

			// The layout cell is made square on the longer side, so a 300x200 image gets a 300x300
			// cell and portrait and landscape images line up in the same grid.
			if(currentImageInfo.imageSize.width >= currentImageInfo.imageSize.height)
				currentImageSize = new Dimension(currentImageInfo.imageSize.width, currentImageInfo.imageSize.width);
			else
				currentImageSize = new Dimension(currentImageInfo.imageSize.height, currentImageInfo.imageSize.height);
		DownloadedImageInfo tempInfo;
		// format 2 is a tiled jtip image
		if(currentImageInfo.format == ImageFile.IMAGE_TYPE_JTIP)
		return tileDownload((InsightJtipImage)currentImageInfo, theParentDirectoryPath, subFolder);
		else // assume JPEG
		{
			// The index passed on counts from the end of the list: with 4 files, the file at
			// position 1 is sent as 4 - 1 - 1 = 2. SidURL expects this position within the file
			// family.
			tempInfo = urlDownload(currentImageInfo, imageID, allUrls.size() - 1 - allUrls.indexOf(currentImageInfo), theParentDirectoryPath, subFolder);
			DownloadedImageInfo[][] returnImage = new DownloadedImageInfo[1][1];
			returnImage[0][0] = tempInfo;
			return returnImage;
		}
		}
		if(currentImageSize == null)
			currentImageSize = new Dimension(theThumbnail.getThumbnailImage().getIconWidth(), theThumbnail.getThumbnailImage().getIconHeight());
		return null;
	}


	/**
	* @param conversionDirectoryPath the path for which the HTML file should be created.
	*/
	public void setConversionDirectoryPath(String conversionDirectoryPath)
	{
		this.conversionDirectoryPath = conversionDirectoryPath;
	}


	private Runnable getRunnable()
	{
		return new Runnable() 
		{
			public void run() 
			{
				// This runs off the event thread; label updates from here are made directly, not
				// through the Swing queue.
				convertImages();
			}
		};
	}


	/**
	* Get a vector containing the images or selections to be converted.
	* @return a vector of GroupThumbnails
	*/
	private Vector getImagesToConvert()
	{
		if(convertSelectedImagesOnly)
		{
			return groupWindow.getSelectionVector();
		}
		else
		{
			return groupWindow.getGroupViewer().getImagesInGroup();
		}
	}


	/**
	* Called by the thread that generates the HTML listing and
	* downloads the necessary images for conversion.
	*/
	void convertImages()
	{
		boolean conversionSucessful = false;

		StringBuffer htmlBuffer;
		Vector imagesToConvert = getImagesToConvert();
		// This must run before constructFOS because it rewrites conversionDirectoryPath to the new
		// subfolder. Both the HTML file and the "images" folder are then created inside that
		// subfolder.
		constructSubFolderForConversion();
		FileOutputStream htmlFileStream;
		OutputStreamWriter encodedWriter = null;
		String charEncoding = null;

		htmlFileStream = constructFOS(conversionDirectoryPath, conversionFilename);

		if (htmlFileStream != null)
		{
			if(InsightConstants.USE_RESOURCE_BUNDLE)
			{
				try
				{
					// An empty group makes firstElement throw NoSuchElementException. The catch
					// below absorbs it and falls back to a UTF-8 writer. Any other
					// failure in the bundle lookup falls back the same way.
					Locale theLocale = ((GroupThumbnail)imagesToConvert.firstElement()).getThumbnailLocale();
					InsightResourceBundle insightRB = InsightConstants.main.getInsightResourceBundle(theLocale);
					charEncoding = insightRB.getCharEncoding();
					// These override the field defaults used by every per-image generator, so they
					// must be set before the loop starts.
					boldAllowed = insightRB.isBoldAllowed();
					htmlFontSize = insightRB.getMinHtmlFontSize();

					// The file is always written as UTF-8 on this path; charEncoding is only
					// logged. This matches the "UTF-8" charset that the header declares below.
					encodedWriter = new OutputStreamWriter(htmlFileStream, "UTF8");
					debugOut("OSW created, using encoding: " + encodedWriter.getEncoding() + ", charEncoding: " + charEncoding);
					debugOut("File encoding: " + System.getProperty("file.encoding"));
				}
				catch (Exception e)
				{
					debugOut("Exception in convertImages():\n" + InsightUtilities.convertStackTraceToString(e));
					// use UTF-8 to match the charset declared in the header
					encodedWriter = new OutputStreamWriter(htmlFileStream, Charset.forName("UTF-8"));
				}
			}
			else
			{
				encodedWriter = new OutputStreamWriter(htmlFileStream, Charset.forName("UTF-8"));
			}
		}

		if (encodedWriter != null)
		{
			Writer writer = new BufferedWriter(encodedWriter);
			try
			{
				// The header hardcodes the UTF-8 meta charset. The writer uses UTF-8 on every
				// path, so the declared charset matches the actual bytes.
				writer.write(generateHTMLHeader(imagesToConvert.size(), "UTF-8"));
				int size = imagesToConvert.size();
				if(InsightConstants.USE_RESOURCE_BUNDLE)
				{
					updateCountLabel(new ResourceBundleString[]
					{
						new KeyString(InsightResourceBundle.ZAI),
						new KeyString(InsightResourceBundle.SPACE_CHAR),
						new ValueString("0"), new KeyString(InsightResourceBundle.SPACE_CHAR),
						new KeyString(InsightResourceBundle.ZHANG_ZHONG_YI), new KeyString(InsightResourceBundle.SPACE_CHAR),
						new ValueString((new Integer(size)).toString()), new KeyString(InsightResourceBundle.SPACE_CHAR),
						new KeyString(InsightResourceBundle.IMAGES_CONVERTED) 
					});
				}
				else
				{
					updateCountLabel("0 of " + size + " images converted.");
				}
				for(int i = 0; i < imagesToConvert.size(); i++)
				{
					GroupThumbnail currentThumbnail = (GroupThumbnail) imagesToConvert.elementAt(i);
					updateThumbView( currentThumbnail.getThumbnailImage() );

					htmlBuffer = new StringBuffer(50);
					// For an unknown conversionFormat no case matches, and an empty string is
					// written for that image.
					switch(conversionFormat)
					{
						// Thumbnails are laid out thumbnailsPerRow (3) to a row. For 7 images: i=0
						// opens the table and row, i=3 and i=6 open new rows, i=2 and i=5 close
						// rows, and i=6 (size-1) closes both the row and the table. A last row
						// that is not full is still closed correctly.
						case THUMBNAIL:
						{
							// start table and first row
							if(i == 0)
							{
								htmlBuffer.append("<table cellspacing=5 cellpadding=5><tr>");
							}
							// start a new row if on first picture of each row
							else if(i % thumbnailsPerRow == 0)
							{
								htmlBuffer.append("<tr>");
							}
							htmlBuffer.append("<td>" + generateSingleImageThumbnailFormat(currentThumbnail) + "</td>");
							// end a row if on last picture
							if(i == size - 1)
							{
								htmlBuffer.append("</tr></table>");
							}
							// end a row if the last picture of that row
							else if(i % thumbnailsPerRow == thumbnailsPerRow - 1)
							{
								htmlBuffer.append("</tr>");
							}
							break;
						}
						case WIDE_DATA:
						{
							htmlBuffer.append(generateSingleImageWideDataFormat(currentThumbnail));
							break;
						}
						case FULL_DATA:
						{
							htmlBuffer.append(generateSingleImageFullDataFormat(currentThumbnail));
							break;
						}
						case LARGE_IMAGE:
						{
							htmlBuffer.append(generateSingleImageLargeImageFormat(currentThumbnail));
							break;
						}
					}

					writer.write(htmlBuffer.toString());
					if(InsightConstants.USE_RESOURCE_BUNDLE)
					{
						updateCountLabel(new ResourceBundleString[]
						{
							new KeyString(InsightResourceBundle.ZAI),
							new KeyString(InsightResourceBundle.SPACE_CHAR),
							new ValueString((new Integer(i+1)).toString()), new KeyString(InsightResourceBundle.SPACE_CHAR),
							new KeyString(InsightResourceBundle.ZHANG_ZHONG_YI), new KeyString(InsightResourceBundle.SPACE_CHAR),
							new ValueString((new Integer(size)).toString()), new KeyString(InsightResourceBundle.SPACE_CHAR),
							new KeyString(InsightResourceBundle.IMAGES_CONVERTED) 
						});
					}
					else
					{
						updateCountLabel(Integer.toString(i+1) + " of " + size + " images converted.");
					}
				}
				writer.write(generateHTMLFooter());
				writer.flush();
				// The BufferedWriter closes the OutputStreamWriter and the file stream under it.
				// On IOException the close is skipped and conversionSucessful stays false.
				writer.close();
				conversionSucessful = true;
			}
			catch(IOException e)
			{
				debugOut("IOException: unable to write to file:\n" + 
						 InsightUtilities.convertStackTraceToString(e));
			}
		}
		else
		{
			debugOut("Unrecoverable error: Writer not initialized.");
		}

		// The workspace is always notified, success or failure, so the caller can leave its
		// progress state.
		InsightConstants.main.getGroupWorkspace().conversionComplete(conversionSucessful);
	}


	/**
	* Create a unique name using the image ID and URL given.
	* @param theUrl the URL of a file
	* @param theImageId the image ID
	* @return a unique filename
	*/
	private String generateUniqueFirstname(String theUrl, long theImageId)
	{
		int start = theUrl.lastIndexOf('/') + 1;
		int end = theUrl.lastIndexOf('.');
		if(end < start)
			end = theUrl.length();
		String returnString = theUrl.substring(start, end);
		return (theImageId + returnString);
	}


	/**
	* Create a unique name using the image ID, level, and location given.
	* @param theJtipTile the InsightJtipTile
	* @return a unique filename
	*/
	private String generateUniqueFirstname(InsightJtipTile theJtipTile)
	{
		// The name includes the row, column and level, so tiles of one image never overwrite each
		// other. For example, image 42 gives "Img42-Row0-Col1-Lev2".
		return "Img" + theJtipTile.getImageId() + "-Row" + theJtipTile.getRow() + "-Col" + theJtipTile.getCol() + "-Lev" + theJtipTile.getLevel();
	}


	/**
	* @return the HTML footer to place in the HTML file.
	*/
	private String generateHTMLFooter()
	{
		// The closing BODY and HTML tags must match the ones opened in generateHTMLHeader.
		return "</BODY></HTML>";
	}


	/**
	* Changes the downloadLabel text to <code>message</code>
	* @param message
	*/
	private void updateDownloadLabel(String message)
	{
		if(downloadLabel != null)
		{
			downloadLabel.setText(message);
			downloadLabel.repaint();
		}
	}


	/**
	 * Changes the downloadLabel's text to message.
	 * This is the alternate form of updateDownloadLabel specific to the
	 * resource bundle re-write.
	 * @param message
	 */
	private void updateDownloadLabel(ResourceBundleString[] message)
	{
		if(downloadLabel != null)
		{
			downloadLabel = new LocaleAwareJLabel(message);
			downloadLabel.repaint();
		}
	}


	/**
	* Create a sub folder using the conversionFilename, sans .HTML suffix, and
	* modify conversionDirectoryPath to use the new subfolder.
	*/
	private void constructSubFolderForConversion()
	{
		// strip HTML extension and create a folder using that filename, yielding the new directory path

		String holderName = conversionFilename.substring(0, conversionFilename.lastIndexOf('.'));
		String holderPath = conversionDirectoryPath;
		conversionDirectoryPath = holderPath + holderName + File.separator;
		File theDirectory = new File(conversionDirectoryPath);
		if(!theDirectory.exists())
			theDirectory.mkdirs();
	}


	/**
	 * The tile count is not used; progress is reported in bytes through setJtipByteCount and
	 * setJtipProgress.
	 */
	public void setJtipTileCount(int totalTiles) {}


	/**
	* Generates a single image in the wide data format.
	* @param theThumbnail the single Thumbnail to convert
	*/
	private String generateSingleImageWideDataFormat(GroupThumbnail theThumbnail)
	{
		DownloadedImageInfo[][] imageInfoArray;
		// Index 1 selects the second image file, or the only one when there is just one.
		imageInfoArray = downloadAndStoreImage(theThumbnail, 1, conversionDirectoryPath, "images");
		StringBuffer theBuffer = new StringBuffer(50);
		String[] theInformation = theThumbnail.getInformationUntruncated();

		// start master table
		theBuffer.append("<table cellspacing=5 cellpadding=5 border=0>");

		theBuffer.append("<tr><td");
		// currentImageSize was set by the downloadAndStoreImage call above, so that call must come
		// first.
		theBuffer.append(" width=" + currentImageSize.width);
		theBuffer.append(" height=" + currentImageSize.height);
		theBuffer.append(" valign=\"middle\" align=\"center\">");

		theBuffer.append(generateImageTable(imageInfoArray));

		theBuffer.append("</td>");

		// start information cell
		theBuffer.append("<td valign=\"middle\" align=\"left\">");

		for(int i = 0; i < theInformation.length; i ++)
		{
			// Undefined fields are left out entirely rather than written as blank lines.
			if(theInformation[i] != null)	// check to see if the field is defined
			{
				theBuffer.append("<font face=\"" + htmlFontFaceName + "\" size=\"" + htmlFontSize + "\">" + (boldAllowed ? "<b>" : ""));
				theBuffer.append(escapeHtml(theInformation[i]));
				theBuffer.append((boldAllowed ? "</b>" : "") + "</font><br>");
			}
		}

		// end row
		theBuffer.append("</td></tr>");

		// end master table
		theBuffer.append("</table><br>");

		return theBuffer.toString();
	}


	/**
	* Generates a single image in the full data format.
	* @param theThumbnail the single Thumbnail to convert
	*/
	private String generateSingleImageFullDataFormat(GroupThumbnail theThumbnail)
	{
		DownloadedImageInfo[][] imageInfoArray;
		imageInfoArray = downloadAndStoreImage(theThumbnail, 1, conversionDirectoryPath, "images");
		StringBuffer theBuffer = new StringBuffer(50);
		Vector theInformation = theThumbnail.getFullInfo();

		// start master table
		theBuffer.append("<table cellspacing=5 cellpadding=2 border=0>");
		theBuffer.append("<tr><td");
		// The image spans all three columns of the field rows below: indent, name and value.
		theBuffer.append(" colspan = 3");
		theBuffer.append(" width=" + currentImageSize.width);
		theBuffer.append(" height=" + currentImageSize.height);
		theBuffer.append(" valign=\"middle\" align=\"left\">");

		theBuffer.append(generateImageTable(imageInfoArray));

		// force a break below width of image
		theBuffer.append("</td></tr>");

		for(int i = 0; i < theInformation.size(); i ++)
		{
			FieldValue fieldValuePair;
			fieldValuePair = (FieldValue)(theInformation.elementAt(i));

			// Fields with an empty value are skipped, so only populated fields are listed.
			if((fieldValuePair.field != null) && (fieldValuePair.value != null) && (fieldValuePair.value.length() > 0))
			{
				theBuffer.append("<tr><td width=\"10\"></td>");
				theBuffer.append("<td><font face=\"" + htmlFontFaceName + "\" size=\"" + htmlFontSize + "\">" + (boldAllowed ? "<b>" : ""));
				theBuffer.append(escapeHtml(fieldValuePair.field.fieldDisplayName));
				theBuffer.append((boldAllowed ? "</b>" : "") + "</font></td>");

				theBuffer.append("<td><font face=\"" + htmlFontFaceName + "\" size=\"" + htmlFontSize + "\">" + (boldAllowed ? "<b>" : ""));
				theBuffer.append(escapeHtml(fieldValuePair.value));
				theBuffer.append((boldAllowed ? "</b>" : "") + "</font></td>");

				theBuffer.append("</tr>");
			}
		}

		// end master table
		theBuffer.append("</table><br>");

		return theBuffer.toString();
	}


	/**
	* Download an image from the URL of an image file, and place it into a file.
	* @param image the image file holding the URL to download from
	* @param theImageId the image ID, used to build a unique filename
	* @param fileInFamilyIndex the index of the file used when building a SID URL
	* @param theParentDirectoryPath the parent directory path of the
	* HTML file containing the image, e.g. "c:\netscape\" or
	* "c:\netscape\temp\"
	* @param subFolder an optional subfolder for the images stored
	* (e.g. "temp/" or "yikes/").  Null can be used if no additional
	* subfolder is needed.
	* @return a DownloadedImageInfo object holding
	* information about the image, or null if the download failed
	*/
	private DownloadedImageInfo urlDownload(ImageFile image, long theImageId, int fileInFamilyIndex, String theParentDirectoryPath, String subFolder)
	{
		DownloadedImageInfo returnObject = null;
		String uniqueFirstname;

		// With no image or URL this returns null without touching the disk.
		if((image != null) && (image.URL != null))
		{
			String theUrl = image.URL;

		try
		{
			uniqueFirstname = generateUniqueFirstname(theUrl, theImageId) + ".jpg";
			if(subFolder != null)
			{
				// This creates the "images" folder under the HTML subfolder on first use. The
				// stored file name keeps the relative subFolder prefix, so the img src written
				// later is relative to the HTML file.
				File theHtmlDir = new File(theParentDirectoryPath + subFolder + File.separator);
				if(!theHtmlDir.exists())
					theHtmlDir.mkdirs();
				uniqueFirstname = subFolder + File.separator + uniqueFirstname;
			}
			File theImageFile = new File(theParentDirectoryPath + uniqueFirstname);

			DownloadedImageInfo currentImageInfo = new DownloadedImageInfo(theParentDirectoryPath, uniqueFirstname, image.imageSize);

			URL theUrlReal = null;
			// format 1 files are fetched through a generated SID URL
			if (image.format == ImageFile.IMAGE_TYPE_SID)
			{
				theUrlReal = new URL(SidURL.generateSidURL(theUrl, fileInFamilyIndex, 0, 0, image.imageSize.width, image.imageSize.height));
			}
			else
			{
				theUrlReal = new URL(theUrl);
			}

			// download the image
			if(theUrlReal != null)
			{
			FileOutputStream fileOutputStream = new FileOutputStream(theImageFile);
			URLConnection theSharedConnection = theUrlReal.openConnection();
			theSharedConnection.connect();
			InputStream thePageInputStream = theSharedConnection.getInputStream();
			// getContentLength returns -1 when the server does not send a length; the progress
			// text then shows -1 as the total.
			bytesToRead = theSharedConnection.getContentLength();
			thePageInputStream.available();
			byte[] buffer = new byte[5000];
			int counter = 0;
			if(InsightConstants.USE_RESOURCE_BUNDLE)
			{
				updateDownloadLabel(new ResourceBundleString[]
				{
					new KeyString(InsightResourceBundle.DOWNLOADED),
					new KeyString(InsightResourceBundle.SPACE_CHAR),
					new ValueString((new Integer(counter)).toString()), new KeyString(InsightResourceBundle.SPACE_CHAR),
					new KeyString(InsightResourceBundle.OF_FOR_HTML_EXPORTER_CHINESE), new KeyString(InsightResourceBundle.SPACE_CHAR),
					new ValueString((new Integer(bytesToRead)).toString()), new KeyString(InsightResourceBundle.SPACE_CHAR),
					new KeyString(InsightResourceBundle.BYTES) 
				});
			}
			else
			{
				updateDownloadLabel("Downloaded " + counter + " of " + bytesToRead + " bytes.");
			}
			// read returns -1 at end of stream, which ends the loop. The loop also ends on a
			// 0-byte read.
			int bytesRead = thePageInputStream.read(buffer);
			while (bytesRead > 0)
			{
				counter += bytesRead;
				if(InsightConstants.USE_RESOURCE_BUNDLE)
				{
					updateDownloadLabel(new ResourceBundleString[]
					{
						new KeyString(InsightResourceBundle.DOWNLOADED),
						new KeyString(InsightResourceBundle.SPACE_CHAR),
						new ValueString((new Integer(counter)).toString()), new KeyString(InsightResourceBundle.SPACE_CHAR),
						new KeyString(InsightResourceBundle.OF_FOR_HTML_EXPORTER_CHINESE), new KeyString(InsightResourceBundle.SPACE_CHAR),
						new ValueString((new Integer(bytesToRead)).toString()), new KeyString(InsightResourceBundle.SPACE_CHAR),
						new KeyString(InsightResourceBundle.BYTES) 
					});
				}
				else
				{
					updateDownloadLabel("Downloaded " + counter + " of " + bytesToRead + " bytes.");
				}
				// write to the file
				fileOutputStream.write(buffer, 0, bytesRead);
				bytesRead = thePageInputStream.read(buffer);
			}

			fileOutputStream.close();
            thePageInputStream.close();

			// The info is returned only after the whole body is written. Any IOException above
			// yields null, and generateImageTable skips null cells.
			returnObject = currentImageInfo;
			}
		}
		catch (IOException e)
		{
		}
		}
		return returnObject;
	}


	/**
	* Download the tiles of a jtip image and place them into a set of files.
	* @param image the jtip image whose tiles are downloaded
	* @param theParentDirectoryPath the parent directory path of the
	* HTML file containing the image, e.g. "c:\netscape\" or
	* "c:\netscape\temp\"
	* @param subFolder an optional subfolder for the images stored
	* (e.g. "temp/" or "yikes/").  Null can be used if no additional
	* subfolder is needed.
	* @return DownloadedImageInfo objects holding information about
	* the tiles, indexed by row and column
	*/
	private DownloadedImageInfo[][] tileDownload(InsightJtipImage image, String theParentDirectoryPath, String subFolder)
	{
		DownloadedImageInfo[][] returnImageInfo = null;
		InsightSmartClient mySmartClient;
		Vector jtipTileData;

      	mySmartClient = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
		if( mySmartClient.areConnectionsGood() )
		{
			// The listener passed here receives setJtipByteCount and setJtipProgress callbacks,
			// which drive the download label.
			jtipTileData = mySmartClient.getJtipImageData( image.getTiles(), this);

			if(jtipTileData != null && jtipTileData.size() > 0)
			{
				// The grid is sized from the image's row and column counts. Tiles that are not
				// returned, or whose write fails, stay null and are skipped when the table is
				// built.
				returnImageInfo = new DownloadedImageInfo[image.getRows()][image.getCols()];
				for(int i = 0; i < jtipTileData.size(); i++)
				{
					InsightJtipTile tempTile = (InsightJtipTile)jtipTileData.elementAt(i);

					try
					{
						String fileName = generateUniqueFirstname(tempTile) + ".jpg";
						if(subFolder != null)
						{
							File theHtmlDir = new File(theParentDirectoryPath + subFolder + File.separator);
							if(!theHtmlDir.exists())
								theHtmlDir.mkdirs();
							fileName = subFolder + File.separator + fileName;
						}
						// the tile size is taken from the tile coverage

						DownloadedImageInfo currentImageInfo = new DownloadedImageInfo(theParentDirectoryPath, fileName, new Dimension(tempTile.getCoverage().width, tempTile.getCoverage().height));
						// The cell is filled before the file is written. A tile whose write then
						// fails still keeps its entry in the grid.
						returnImageInfo[tempTile.getRow()][tempTile.getCol()] = currentImageInfo;

						File theImageFile = new File(theParentDirectoryPath + fileName);
						FileOutputStream jtipOutputStream = new FileOutputStream(theImageFile);
						InputStream jtipInputStream = new ByteArrayInputStream(tempTile.getJpegData());
						bytesToRead = tempTile.getJpegData().length;
						byte[] buffer = new byte[5000];
						int counter = 0;
						int bytesRead = jtipInputStream.read(buffer);
						while (bytesRead > 0)
						{
							counter += bytesRead;
							// write to the file
							jtipOutputStream.write(buffer, 0, bytesRead);
							bytesRead = jtipInputStream.read(buffer);
						}

						jtipOutputStream.close();
						jtipInputStream.close();
					}
					catch (Exception e)
					{
						// A failed tile is only logged, so the other tiles are still saved.
						debugOut("Image '" + image.getImageId() + "', [" + tempTile.getRow() + "] [" +tempTile.getCol() + "] failed.");
					}
				}
			}
			else
			{
				debugOut("Tile data not retrieved for image '" + image.getImageId() + "'.");
			}
		}
		else
		{
			debugOut("Unable to contact server.");
		}
		mySmartClient.closeConnections();

		return returnImageInfo;
	}


	public void setJtipByteCount(int totalBytes)
	{
		// This stores the total for later setJtipProgress messages and resets the visible count to
		// 0.
		bytesToRead = totalBytes;
		if(InsightConstants.USE_RESOURCE_BUNDLE)
		{
			updateDownloadLabel(new ResourceBundleString[]
			{
				new KeyString(InsightResourceBundle.DOWNLOADED),
				new KeyString(InsightResourceBundle.SPACE_CHAR),
				new ValueString("0"), new KeyString(InsightResourceBundle.SPACE_CHAR),
				new KeyString(InsightResourceBundle.OF_FOR_HTML_EXPORTER_CHINESE), new KeyString(InsightResourceBundle.SPACE_CHAR),
				new ValueString((new Integer(bytesToRead)).toString()), new KeyString(InsightResourceBundle.SPACE_CHAR),
				new KeyString(InsightResourceBundle.BYTES) 
			});
		}
		else
		{
			updateDownloadLabel("Downloaded 0 of " + bytesToRead + " bytes.");
		}
	}

	/**
	* Create an HtmlExporter for a specific GroupWindow
	*/
	public HtmlExporter(GroupWindow inputGroupWindow)
	{
		super();
		groupWindow = inputGroupWindow;
	}


	/**
	* Create a new thread and run <code>getRunnable()</code>, so the progress
	* can be seen by the user.  The HTML file will be created in a subfolder of
	* <code>conversionDirectoryPath</code> and named
	* <code>conversionFilename</code>.  Either all images of the group or only
	* the selected ones are converted, depending on
	* <code>convertSelectedImagesOnly</code>.  The images will be
	* downloaded and a copy stored on the disk, with references made in the HTML
	* file.  Relative links (based in the same folder as the HTML file) are used,
	* so no internet access is needed to view the HTML file.
	*/
	public void convertToHTML()
	{
		(new Thread(getRunnable())).start();
	}


	/**
	* Open a FileOutputStream to a filename.  Used to get the FOS of the
	* HTML file.
	* @return the FileOutputStream of the file
	* @param path the path to the file.  For example "C:\netscape\" or "C:\netscape\intro\"
	* @param filename the name of the file excluding the directory
	*/
	private FileOutputStream constructFOS(String path, String filename)
	{
		try
		{
			// The file is kept in htmlConversionFile, and any existing file with that name is
			// overwritten.
			htmlConversionFile = new File(path + filename);
			return new FileOutputStream(htmlConversionFile);
		}
		catch(IOException e)
		{
			debugOut("Error creating FOS for " + path + filename  + ":\n" + InsightUtilities.convertStackTraceToString(e));
			return null;
		}
	}


	/**
	* @param filename name of the HTML file excluding directory
	*/
	public void setConversionFileName(String filename)
	{
		conversionFilename = filename;
	}


	public static void debugOut(String output)
	{
		// Level 2 is the default debug level for messages from this class.
		Debug.debugOut("HtmlExporter: " + output, 2);
	}


	public static void debugOut(String output, int debugSetting)
	{
		Debug.debugOut("HtmlExporter: " + output, debugSetting);
	}


	/**
	* Update the image currently being viewed with the image (thumb) given.
	* @param thumb as an ImageIcon
	*/
	private void updateThumbView(ImageIcon thumb)
	{
		if(thumbView != null)
		{
			thumbView.setIcon(thumb);
		}
	}


	public void setJtipProgress(int bytesDone)
	{
		if(InsightConstants.USE_RESOURCE_BUNDLE)
		{
			updateDownloadLabel(new ResourceBundleString[]
			{
				new KeyString(InsightResourceBundle.DOWNLOADED),
				new KeyString(InsightResourceBundle.SPACE_CHAR),
				new ValueString((new Integer(bytesDone)).toString()), new KeyString(InsightResourceBundle.SPACE_CHAR),
				new KeyString(InsightResourceBundle.OF_FOR_HTML_EXPORTER_CHINESE), new KeyString(InsightResourceBundle.SPACE_CHAR),
				new ValueString((new Integer(bytesToRead)).toString()), new KeyString(InsightResourceBundle.SPACE_CHAR),
				new KeyString(InsightResourceBundle.BYTES) 
			});
		}
		else
		{
			updateDownloadLabel("Downloaded " + bytesDone + " of " + bytesToRead + " bytes.");
		}
	}


	/**
	* @param thumbCaption label to show thumbnail caption (orientation)
	* @param thumbView label to show thumbnail
	* @param countLabel label to show number to be converted
	*/
	public void setStatusUpdates(JLabel thumbCaption, JLabel thumbView, JLabel countLabel)
	{
		this.thumbCaption = thumbCaption;
		this.thumbView = thumbView;
		this.countLabel = countLabel;
	}


	/**
	* @return the HTML header string to prepend the passed number of images.
	* @param imagesToReturn the number of images to return
	*/
	private String generateHTMLHeader(int imagesToReturn)
	{
		return generateHTMLHeader(imagesToReturn, null);
	}

	/**
	 * @param imagesToReturn the number of images to return
	 * @param charEncoding the information encoding (e.g. UTF-8)
	 * @return the HTML header string to prepend the passed number of images.
	 */
	private String generateHTMLHeader(int imagesToReturn, String charEncoding)
	{
		boolean isBoldAllowed = true;
		// This local shadows the field, so the header uses the default bundle's size rather than
		// the one set for the group's locale.
		int htmlFontSize = 1;
		InsightResourceBundle insightRB;
		if(InsightConstants.USE_RESOURCE_BUNDLE)
		{
			insightRB = InsightConstants.main.getInsightResourceBundle();
			isBoldAllowed = insightRB.isBoldAllowed();
			htmlFontSize = insightRB.getMinHtmlFontSize();
		}
		// HTML font sizes run from 1 to 7, so both derived sizes are capped at 7. With a minimum
		// size of 1, medium is 2 and large is 4; with 6, medium is 7 and large is 7.
		int mediumHtmlFontSize = Math.min(htmlFontSize + 1, 7);
		int largeHtmlFontSize = Math.min(mediumHtmlFontSize + 2, 7);
		StringBuffer returnBuffer = new StringBuffer(50);

		if(charEncoding != null && charEncoding.length() > 0)
		{
			// This charset is only written when a non-empty charEncoding is given. The
			// one-argument overload passes null and gets a HEAD with no meta tag.
			returnBuffer.append("<HTML><HEAD><meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + charEncoding + "\"></HEAD><BODY bgcolor=\"black\" text=\"white\">");
		}
		else
		{
			returnBuffer.append("<HTML><HEAD></HEAD><BODY bgcolor=\"black\" text=\"white\">");
		}

		returnBuffer.append("<table cellspacing=0 cellpadding=0 border=0>");

		returnBuffer.append("<tr><td><font face=\"arial\" size=\"" + largeHtmlFontSize + "\">" + (isBoldAllowed ? "<b>" : ""));
		// The group name is escaped because it comes from the user and is placed inside markup.
		returnBuffer.append(escapeHtml(groupWindow.getGroupName()));
		returnBuffer.append((isBoldAllowed ? "</b>" : "") + "</font></td></tr>");

		if(InsightConstants.USE_RESOURCE_BUNDLE)
		{
			returnBuffer.append("<tr><td><font face=\"arial\" size=\"" + mediumHtmlFontSize + "\">" + (isBoldAllowed ? "<b>" : ""));
			returnBuffer.append(imagesToReturn + InsightConstants.main.getInsightResourceBundle().get(InsightResourceBundle.SPACE_CHAR));
			returnBuffer.append(imagesToReturn == 1 ? InsightConstants.main.getInsightResourceBundle().get(InsightResourceBundle.IMAGE) : InsightConstants.main.getInsightResourceBundle().get(InsightResourceBundle.IMAGES));
			returnBuffer.append((isBoldAllowed ? "</b>" : "") + "</font></td></tr>");
		}
		else
		{
			// The non-bundle branch always uses size 2 and bold, ignoring the computed sizes and
			// boldAllowed.
			returnBuffer.append("<tr><td><font face=\"arial\" size=\"2\"><b>" + imagesToReturn + pluralize(" image", imagesToReturn) + "</b></font></td></tr>");
		}
		returnBuffer.append("<tr><td height=10></td></tr>");
		returnBuffer.append("</table>");

		return returnBuffer.toString();
	}


	/**
	* Set whether just the image selected or all images are to be converted.
	* @param booleanSelectedOnly true == convert only selected images.
	*/
	public void convertSelectedImages(boolean booleanSelectedOnly)
	{
		convertSelectedImagesOnly = booleanSelectedOnly;
	}


	/**
	* Set the type of conversion that will occur.
	* @param newFormat the format to be converted.  Constants defined in HtmlExporter are:
	*   0 = THUMBNAIL
	*   1 = WIDE_DATA
	*   2 = FULL_DATA
	*   3 = LARGE_IMAGE
	*/
	public void setConversionFormat(int newFormat)
	{
		conversionFormat = newFormat;
	}

	/**
	* Generates a single image in the Thumbnail format.
	* @param theThumbnail the single Thumbnail to convert
	*/
	private String generateSingleImageThumbnailFormat(GroupThumbnail theThumbnail)
	{
		DownloadedImageInfo[][] imageInfoArray;
		// This uses the same image index as the wide and full formats. The large image format asks
		// for index 3.
		imageInfoArray = downloadAndStoreImage(theThumbnail, 1, conversionDirectoryPath, "images");
		StringBuffer theBuffer = new StringBuffer(50);
		// start table and first row
		theBuffer.append("<table cellspacing=0 cellpadding=0 border=0 width=" + currentImageSize.width + ">");
		// now the image over the name
		theBuffer.append("<tr><td");
		{
			theBuffer.append(" width=" + currentImageSize.width);
			theBuffer.append(" height=" + currentImageSize.height);
		}
		theBuffer.append(" valign=\"middle\" align=\"center\">");

		theBuffer.append(generateImageTable(imageInfoArray));

		theBuffer.append("</td></tr>");

		// add each line of metadata, truncated to the image width
		String[] theInformation = theThumbnail.getInformationUntruncated();
		for(int i = 0; i < theInformation.length; i ++)
		{
			if(theInformation[i] != null)	// check to see if the field is defined
			{
				// nobr keeps each truncated line on one row, so the width check above decides what
				// is shown.
				theBuffer.append("<tr><td><nobr><font face=\"" + htmlFontFaceName + "\" size=\"" + htmlFontSize + "\">" + (boldAllowed ? "<b>" : ""));
				// Truncation measures the raw text in the 10pt bold Arial AWT font, then escapes
				// it. The cut therefore follows visible characters, not entity length.
				theBuffer.append(escapeHtml(truncateString(theInformation[i], currentImageSize.width)));
				theBuffer.append((boldAllowed ? "</b>" : "") + "</font></nobr></td></tr>");
			}
		}

		// end row and table
		theBuffer.append("</table>");

		return theBuffer.toString();
	}

	/**
	* Generates a single image in the large image format.
	* @param theThumbnail the single Thumbnail to convert
	*/
	private String generateSingleImageLargeImageFormat(GroupThumbnail theThumbnail)
	{
		DownloadedImageInfo[][] imageInfoArray;
		// Index 3 asks for the fourth file, falling back to the last one. For large images this is
		// normally the biggest.
		imageInfoArray = downloadAndStoreImage(theThumbnail, 3, conversionDirectoryPath, "images");
		StringBuffer theBuffer = new StringBuffer(50);
		// start table and first row
		theBuffer.append("<br><br><table cellspacing=0 cellpadding=0 border=0 width=\"100%\">");

		// add each line of metadata
		String[] theInformation = theThumbnail.getInformationUntruncated();
		for(int i = 0; i < theInformation.length; i ++)
		{
			if(theInformation[i] != null)	// check to see if the field is defined
			{
				theBuffer.append("<tr><td><font face=\"" + htmlFontFaceName + "\" size=\"" + htmlFontSize + "\">" + (boldAllowed ? "<b>" : ""));
				theBuffer.append(escapeHtml(theInformation[i]));
				theBuffer.append((boldAllowed ? "</b>" : "") + "</font></td></tr>");
			}
		}
		// end row
		theBuffer.append("<tr><td height=\"10\"></td></tr>");

		// now the image
		theBuffer.append("<tr><td");
		theBuffer.append(" valign=\"top\" align=\"left\">");

		theBuffer.append(generateImageTable(imageInfoArray));

		// end row and table
		theBuffer.append("</td></tr>");
		theBuffer.append("</table>");

		return theBuffer.toString();
	}


	private String generateImageTable(DownloadedImageInfo[][] imageInfoArray)
	{
		StringBuffer imageTableBuffer = new StringBuffer(60);
		imageTableBuffer.append("<table cellspacing=0 cellpadding=0 border=0>");
		// Each first index is one table row, and each second index is one cell. Tiles therefore
		// reassemble in grid order with zero spacing, and a JPEG result is a single 1x1 cell.
		for(int i = 0; imageInfoArray != null && i < imageInfoArray.length; i ++)
		{
			imageTableBuffer.append("<tr>");
			for(int j = 0; j < imageInfoArray[i].length; j++)
			{
				// A null entry produces no cell, so a missing tile shortens its row rather than
				// leaving a gap.
				if(imageInfoArray[i][j] != null)
				{
					imageTableBuffer.append("<td");
					imageTableBuffer.append(" width=" + imageInfoArray[i][j].imageSize.width);
					imageTableBuffer.append(" height=" + imageInfoArray[i][j].imageSize.height);
					imageTableBuffer.append(" valign=\"middle\" align=\"center\">");

					// The file name is relative and includes the "images" subfolder, so the page
					// works offline from its own folder.
					imageTableBuffer.append("<img src=\"" + escapeHtml(imageInfoArray[i][j].getFilename()) + "\">");
					imageTableBuffer.append("</td>");
				}
			}
			imageTableBuffer.append("</tr>");
		}
		imageTableBuffer.append("</table>");

		return imageTableBuffer.toString();
	}

}

//end HtmlExporter
