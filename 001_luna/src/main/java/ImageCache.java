import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

/** Downloads images and stores them in a cache directory.  Each
    image is stored as a separate file in the cache directory (set 
    with setCacheDirectory()).
    
    The ImageCache also takes care of sending progress info during
    download. */
class ImageCache
{
	/**
	 * Files are named after the image ID, so that ID decides whether an image counts as cached.
	 */
	public static final boolean CACHING = true;
	
	public static final boolean DELETE_CACHE_ON_EXIT = true;
	
   /** Number of random characters in the files -- set this high
       enough to avoid accidentally having two files with
       the same name.    */
   public static final int FILENAME_RANDOM_PORTION_LENGTH = 8;
   
   /** Size of the buffer used for downloading */
	public static final int DOWNLOAD_BUFFER_SIZE = 2048;
	
   /** The bytes that start every file written to the cache. */
   public static final byte[] FILE_HEADER = 
   {
   	(byte)0xCE, (byte)0xF1, (byte)0x9A, (byte)0xEF,
		(byte)0xE7, (byte)0xB5, (byte)0x86
   };
	
   /** The name of the cache directory */
	protected static String cacheDirectory;
	
   /** The object that is notified when a chunk of
	    image data is downloaded.                  */
	protected ProgressListener progressListener;
	
	protected String temporaryFilename;
	protected String imageID;
	protected URL imageURL;
	protected int contentLength;
	protected int contentPosition;
	
	/** When this is set to false, an attempt to quit
	    immediatlely bring the loading process to an end.      */
	protected boolean stillNeeded = true;
	
	protected int progressEnd = 0;
	
	/**
	 * Returns null if the file cannot be read or loading was cancelled.
	 */
	protected Image getImageData( File imageFile )
	{
		byte [] buffer = getImageByteArray( imageFile );
		
		if( (buffer != null) && stillNeeded )
		{
         /** The image is created from the array of byte
             data that has been read from the cache directory.  */
			Image tempImage = 
				java.awt.Toolkit.getDefaultToolkit().createImage( buffer );
				
				return tempImage;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Writes the same format as downloadFromURL(): the header, then the data in
	 * DOWNLOAD_BUFFER_SIZE chunks, each with bytes 6 to 9 shifted. Any existing file for the ID is
	 * replaced. A cancel deletes the partly written file.
	 */
	public void cacheImageByteArray( String imageID, byte [] imageData )
	{
		if( (imageID != null) && (imageData != null)
			&& (imageData.length > 0) && stillNeeded )
		{
			File outputFile = null;
			FileOutputStream outputStream = null;
			InputStream inputStream = null;
			
			try
			{
				outputFile = new File( cacheDirectory + File.separator + imageID );
				
				if( outputFile.exists() )
					{
						outputFile.delete();
					}
					
				outputStream =
					new FileOutputStream( outputFile );
				
					// Every cached file starts with the header
				outputStream.write( FILE_HEADER );
				
				inputStream = new ByteArrayInputStream( imageData );
				
				byte[] buffer = new byte[ DOWNLOAD_BUFFER_SIZE ];
				int writePosition = 0;
				int totalLength = imageData.length;
				
				while( (writePosition < totalLength) &&
						 (stillNeeded) )
				{
					int bytesToRead = DOWNLOAD_BUFFER_SIZE;
					
					if( bytesToRead > (totalLength - writePosition) )
						{
							bytesToRead = totalLength - writePosition;
						}
						
					int bufferPosition = 0;
					
					while( (bufferPosition < bytesToRead) && (stillNeeded ))
					{
						int bytesRead = inputStream.read( buffer, bufferPosition,
							bytesToRead - bufferPosition );
							bufferPosition += bytesRead;
							writePosition += bytesRead;
					}
					
					// shift bytes 6 to 9 of each chunk, undone when reading
					if( (bytesToRead >= 10) && (stillNeeded ) )
					{
						// The cast to byte wraps the value, so adding the same amount back when
						// reading restores it. For example, 16 - 74 is stored as -58, and -58 + 74
						// gives 16 again. Chunks under 10 bytes are written unchanged.
						buffer[6] = (byte)(((int)buffer[6] - 74 ) % 256 );
						buffer[7] = (byte)(((int)buffer[7] - 70 ) % 256 );
						buffer[8] = (byte)(((int)buffer[8] - 73 ) % 256 );
						buffer[9] = (byte)(((int)buffer[9] - 70 ) % 256 );
					}
					
					if( stillNeeded )
					{
						outputStream.write( buffer, 0, bytesToRead );
					}
				}
				
				inputStream.close();
				outputStream.close();
			}
			catch( IOException ioe )
			{
				debugOut( "IOException in cacheImageByteArray: " + ioe );
				
				try
				{
					if( outputStream != null )
					{
						outputStream.close();
					}
				}
				catch( IOException ioe2 )
				{
				}
				
				if( outputFile != null )
				{
					outputFile.delete();
				}
			}
			
			if( (stillNeeded == false) && (outputFile != null) )
			{
				outputFile.delete ();
			}
		}
	}
	
	/**
	 * A missing file is outdated. A URL that reports no length (-1) or throws leaves the cached
	 * copy in use. Otherwise the file is outdated when the server copy is newer or its length
	 * differs from the file length minus the header.
	 */
	public boolean isOutdated( String imageName, URL imageURL )
	{
		File cachedFile =
			new File( cacheDirectory + File.separator + imageName );
			
		boolean result = false;
		
		if( ! cachedFile.exists() )
			{
				result = true;
			}
			else
			{
				try
				{
					URLConnection urlConnection = imageURL.openConnection();
					
					long urlLength = urlConnection.getContentLength();
					long fileLength = cachedFile.length();
					
					debugOut( "isOutdated(), urlLength: " + urlLength +
						", fileLength - FILE_HEADER.length: " +
						(fileLength - FILE_HEADER.length),3 );
						
					if( urlLength < 0 )
						{
							debugOut( "isOutdated(), unable to establish connection, cached file not outdated.", 3 );
							result = false;
						}
						else
						{
							long urlDateLong = urlConnection.getLastModified();
							long fileDateLong = cachedFile.lastModified();
							
							debugOut( "isOutdated(), url time: " + urlDateLong +
								", file time: " + fileDateLong, 3 );
							
							Date urlDate = new Date( urlDateLong );
							Date fileDate = new Date( fileDateLong );
							
							debugOut( "isOutdated(), urlDate.after(fileDate): " +
								urlDate.after( fileDate ), 3 );
								
							result = urlDate.after( fileDate ) ||
								(urlLength != (fileLength - FILE_HEADER.length));
						}
					}
					catch( IOException ioe )
					{
						debugOut("IOException in isOutdated(). " + ioe );
						result = false;
					}
				}
				
				return result;
			}
	
	public ImageCache()
	{
	}
	
	public void setProgressListener( ProgressListener pL )
	{
		progressListener = pL;
	}
			
	/**
	 * Downloads imageURL into the cache under imageID, reporting progress. The data is written to
	 * a randomly named temporary file and renamed only when complete. This way a cancelled or
	 * failed download never leaves a partial file under the real name.
	 */
	protected void downloadFromURL() throws ImageLoadException
	{
		temporaryFilename = generateRandomFilename( imageID );
		File temporaryFile = null;
		File realFile = null;
		FileOutputStream outputStream = null;
		
		try
		{
			// temporaryFile and realfile are File objects to
			// handle the file
			temporaryFile =
				new File( cacheDirectory + File.separator + temporaryFilename );
				
			realFile =
				new File( cacheDirectory + File.separator + imageID );
				
			/** The download goes to a temporary file first and is
			    renamed once it is complete. */
			outputStream = new FileOutputStream( temporaryFile );
			
			/** Every cached file starts with the header. */
			outputStream.write( FILE_HEADER );
			
			/** The file(s) have been created and the output stream
			     is ready for bytes now.  Connect to the url and 
			     get an input stream.   */
			URLConnection urlConnection = imageURL.openConnection();
			urlConnection.connect();
			
			contentLength = urlConnection.getContentLength();
			
			debugOut( "downloadFromURL(), image url: " + imageURL +
				", contentLength: " + contentLength, 3 );
				
			int tries = 0;
			
			// The content length may not be known right after connecting. It is polled up to five
			// times, 10 ms apart, before giving up.
			while( (contentLength == -1) && (tries < 5) && stillNeeded )
			{
				try
				{
					Thread.sleep( 10 );
				}
				catch( InterruptedException ie )
				{
				}
				
				contentLength = urlConnection.getContentLength();
				tries++;
				debugOut( "downloadFromURL(), contentLength: " + contentLength +
					", tries: " + tries, 3 );
			}
			
			// A length that stays unknown counts as a failure. The temporary file is removed, and
			// the exception is thrown only if the result is still wanted.
			if( (contentLength >= 0) && stillNeeded )
			{
				/** Keeps track of how much has been read from the network */
				contentPosition = 0;
				byte[] buffer = new byte[ DOWNLOAD_BUFFER_SIZE ];
				
				progressEnd = contentLength;
				
				if( progressListener != null )
				{
					progressListener.setProgressEnd( contentLength );
					progressListener.setProgress( contentPosition );
				}
				
				InputStream inputStream = urlConnection.getInputStream();
				
				/** Reads bytes from the network and write them to the 
				    output stream, as long as needed -- a loop ends
					 all bytes have been read, or if the ImageCache
					 is asked to quit.   */
				while( (contentPosition < contentLength) && stillNeeded )
				{
					int bytesToRead = DOWNLOAD_BUFFER_SIZE;
					
					if( bytesToRead > (contentLength - contentPosition) )
						{
							bytesToRead = contentLength - contentPosition;
						}
						
					/** Keeps track of how index in the buffer array
					    to store data read from the network. */
					int bufferPosition = 0;
					
					/** Reads data from the network, as long as needed -- a
					    loop ends if all the bytes for the current buffer
						 have been downloaded, or if the ImageCache is asked to quit.   */
					while( (bufferPosition < bytesToRead) && (stillNeeded ))
					{
						int bytesRead = inputStream.read( buffer, bufferPosition,
							bytesToRead - bufferPosition );
							if( bytesRead < 0 )
							{
								throw new IOException( "Connection closed before all content was read" );
							}
							bufferPosition += bytesRead;
							contentPosition += bytesRead;
							
							if( (progressListener != null) && stillNeeded )
							{
								progressListener.setProgress( contentPosition );
							}
					}
					
					// shift bytes 6 to 9 of each chunk, undone when reading
					if( (bytesToRead >= 10) && (stillNeeded ) )
					{
						buffer[6] = (byte)(((int)buffer[6] - 74 ) % 256 );
						buffer[7] = (byte)(((int)buffer[7] - 70 ) % 256 );
						buffer[8] = (byte)(((int)buffer[8] - 73 ) % 256 );
						buffer[9] = (byte)(((int)buffer[9] - 70 ) % 256 );
					}
					
					if( stillNeeded )
					{
						outputStream.write( buffer, 0, bytesToRead );
					}
				}
				
				// Setting the progress end back to 0 marks the download as finished for the
				// listener.
				progressEnd = 0;
				
				if( (progressListener != null) && (stillNeeded) )
				{
					progressListener.setProgressEnd( 0 );
				}
				
				inputStream.close();
				outputStream.close();
			}
			else
			{
				// The image couldn't be downloaded.
				outputStream.close();
				temporaryFile.delete();
				
				if( stillNeeded )
				{
					throw new ImageLoadException();
				}
			}
			
			/** Rename the file if still needed.  If it's not needed the
				 downloading/writing loop was left early and the only 
				 remaining job is to clean up temporary files.  */
			if( stillNeeded )
			{
				temporaryFile.renameTo( realFile );
			}
			
			// After a successful rename the temporary name no longer exists. After a cancel this
			// removes the partial download.
			File f = new File( cacheDirectory + File.separator + temporaryFilename );
			f.delete();
		}
		catch( IOException ioe )
		{
			try
			{
				if( outputStream != null )
					{
						outputStream.close();
					}
				}
				catch( IOException ioe2 )
				{
				}
				
				if( temporaryFile != null )
					{
						temporaryFile.delete();
					}
					
					debugOut( "IOException in downloadFromURL: " + ioe );
					throw new ImageLoadException();
				}
			}

	public byte [] getImageByteArray( String imageName )
		{
			if( isInCache( imageName ) )
			{
				File inputFile = new File( cacheDirectory + File.separator + imageName );
				
				if( inputFile.exists() )
				{
					return getImageByteArray( inputFile );
				}
			}
			
			return null;
			}
			
			/**
			 * Reads a cache file back, skipping the header and undoing the per-chunk shifts.
			 * Returns null when the buffer cannot be allocated, reading fails or loading is
			 * cancelled.
			 */
			protected byte[] getImageByteArray( File inputFile )
			{
				byte [] buffer = null;
				
				debugOut( "At getImageByteArray(), inputFile: " + inputFile, 3 );
				
				if( stillNeeded )
				{
					try
					{
						FileInputStream inPutStream = null;
						
						/** The FILE_HEADER is not part of the image data,
						    it has to be skipped. */
						int dataLength = (int)inputFile.length() - FILE_HEADER.length;
						debugOut( "Calculated image size: " + dataLength, 3 );
						boolean memoryFull = true;
						int allocationAttempts = 0;
						
						// Allocation is tried up to ten times, with a garbage collection and a 250
						// ms pause between tries, before giving up.
						while( memoryFull && ( allocationAttempts < 10 ) && stillNeeded )
						{
							try
							{
								buffer = new byte[ dataLength ];
								memoryFull = false;
							}
							catch( Exception e )
								{
									debugOut( "Exception allocating " + dataLength +
										" bytes for image: " + e );
								}
								catch( Error e )
								{
									debugOut( "Error allocating " + dataLength +
										" bytes for image: " + e );
								}
								
								if( memoryFull && stillNeeded )
								{
									allocationAttempts++;
									
									debugOut( "Byte array not created, " + allocationAttempts +
										" attempt(s) made.", 3 );
										
									debugOut( "Invoking the garbage collector.", 3 );
									System.gc();
									
									try
									{
										Thread.sleep( 250 );
									}
									catch( Exception e )
									{
									}
								}
							}
							
							if( memoryFull )
							{
								debugOut( "Unable to create imageData byte array, returning null.", 3 );
								buffer = null;
							}
							else
							{
								debugOut( "Created imageData byte array.", 3 );
								
								if( stillNeeded )
								{
									inPutStream = new FileInputStream( inputFile );
									inPutStream.skip( FILE_HEADER.length );
									
									debugOut( "Skipped " + FILE_HEADER.length +
										" byte(s).", 3 );
										
									int bytesRead = inPutStream.read( buffer );
									
									debugOut( "Read " + bytesRead + " byte(s).", 3 );
									inPutStream.close ();
									debugOut( "Closed file input stream.", 3 );
								}
								
								if( stillNeeded )
								{
									/** Undo the byte shifts applied to each chunk
									    when the file was written.   */
									int length = buffer.length;
									int position = 0;
									
									// The shifts are undone at every DOWNLOAD_BUFFER_SIZE offset,
									// matching the chunks as written. For example, 5000 data bytes
									// were written as chunks at 0, 2048 and 4096 (904 bytes). All
									// three are restored here, since 4096 + 10 <= 5000. A final
									// chunk under 10 bytes was never shifted and is skipped here
									// too.
									while ( ( position + 10 <= length ) && stillNeeded )
									{
										buffer[ 6 + position ] = 
										(byte)( ( (int)buffer[ 6 + position ] + 74 ) % 256 );
										
										buffer[ 7 + position ] = 
										(byte)( ( (int)buffer[ 7 + position ] + 70 ) % 256 );
										
										buffer[ 8 + position ] = 
										(byte)( ( (int)buffer[ 8 + position ] + 73 ) % 256 );
										
										buffer[ 9 + position ] = 
										(byte)( ( (int)buffer[ 9 + position ] + 70 ) % 256 );
										
										position += DOWNLOAD_BUFFER_SIZE;
									}
									
									debugOut( "Demangled image data.", 3 );
								}
							}
						}
						catch( Exception e )
						{
							debugOut( "Exception in getImageByteArray(): " + e );
							e.printStackTrace ();
							buffer = null;
						}
						catch( Error err )
						{
							debugOut( "Error in getImageByteArray(): " + err );
							buffer = null;
						}
					}
					
					if( stillNeeded )
					{
						return buffer;
					}
					else
					{
						return null;
					}
	}
	
	public static void debugOut( String message )
	{
		debugOut( message, 2 );
	}
	
	public static void debugOut( String message, int verbosity )
	{
		Debug.debugOut( "ImageCache: " + message, verbosity );
	}
	
	/**
	 * Appends FILENAME_RANDOM_PORTION_LENGTH letters, each 65 plus 0 to 25, that is 'A' to 'Z', to
	 * the image ID.
	 */
	protected static String generateRandomFilename( String imageID )
	{
		String result = imageID;
		int generatedChars = 0;
		
		do
		{
			int nextChar = 65 +
				(int)(26.0 * Math.random());
				
			result += (char)nextChar;
			generatedChars++;
		}
		while(generatedChars < FILENAME_RANDOM_PORTION_LENGTH );
		
		return result;
	}
	
	public boolean isInCache( String imageName )
	{
		File cachedFile = new File( cacheDirectory + File.separator + imageName );
		
		return cachedFile.exists();
	}
	
	/**
	 * Errors are logged and give null. An uncached image is downloaded only when loadFromWeb is
	 * set.
	 */
	public Image getImage( String imageID, URL imageURL,
				ProgressListener progressListener, boolean loadFromWeb )
	{
		Image result = null;
		try
		{
			this.imageID = imageID;
			this.imageURL = imageURL;
			this.progressListener = progressListener;
			
			if( ! isInCache( imageID ) )
			{
				if( loadFromWeb )
					downloadFromURL();
			}
			
			if( stillNeeded )
			{
				File toBeLoaded = new File( cacheDirectory + File.separator + imageID );
				
				if( toBeLoaded.exists() )
				{
					result = getImageData( toBeLoaded );
				}
			}
		}
		catch( Exception e )
		{
			debugOut( "Exception in getImage(): " + e );
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Deletes every file in the cache directory, including temporary downloads.
	 */
	public static void clearCache()
	{
		String[] fileNames = ( new File( cacheDirectory ) ).list();
		
		for( int i = 0; i < fileNames.length; i++ )
		{
			File toBeDeleted = new File( cacheDirectory + File.separator + fileNames[i] );
			toBeDeleted.delete();
		}
	}
	
	/**
	 * Unlike getImage(), this also downloads again when the cached copy is outdated. Any failure
	 * to produce an image throws ImageLoadException instead of returning null.
	 */
	public Image getImageAndCheckDate( String imageID, URL imageURL, 
				ProgressListener progressListener, boolean loadFromWeb ) 
				throws ImageLoadException
	{
		this.imageID = imageID;
		this.imageURL = imageURL;
		this.progressListener = progressListener;
		
		if( (! isInCache( imageID ) || isOutdated( imageID, imageURL )) && loadFromWeb )
		{
			// The old file is removed first, so a failed download does not fall back to the stale
			// copy.
			File toBeDeleted = new File( cacheDirectory + File.separator + imageID );
			toBeDeleted.delete();
			
			downloadFromURL();
		}
	
		Image result = null;
		File toBeLoaded = new File( cacheDirectory + File.separator + imageID );
		
		if( toBeLoaded.exists() )
		{
			result = getImageData( toBeLoaded );
		}
		
		if( result != null )
		{
			return result;
		}
		else
		{
			throw new ImageLoadException();
		}
	}
	
	public int getProgressEnd()
	{
		return progressEnd;
	}
	
	public void setStillNeeded( boolean needed )
	{
		stillNeeded = needed;
	}
	
	/**
	 * Static, so it applies to every ImageCache. It must be called before any other use, since all
	 * file paths are built from it.
	 */
	public static void setCacheDirectory( String cacheDir )
	{
		cacheDirectory = cacheDir;
		
		File f = new File( cacheDirectory );
		
		if( ! f.exists() )
		{
			f.mkdirs();
		}
	}
}
