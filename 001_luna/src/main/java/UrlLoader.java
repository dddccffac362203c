/*
 * Thread that copies the body of a URL connection into a cache file in chunks of up to 2048 bytes
 * while reporting the byte count to a progress listener. The listener is also cast to
 * MediaFileLoader, and reading, progress updates and file writes stop once its stillNeeded returns
 * false. Other code can poll getBytesRead and isHeaderLoaded to follow the copy.
 */
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;

    class UrlLoader
        extends Thread
    {
    	public static final int MEDIA_FILE_HEADER_SIZE = 2000000;

        protected URLConnection    urlConnection;
        protected ProgressListener progressListener;
        protected int              contentLength;
        protected int              contentPosition;
        protected int              interval = 1;
        protected boolean          headerLoaded = false;
        protected FileOutputStream outputStream = null;
        protected File             cacheFile = null;

        public UrlLoader(URLConnection url, ProgressListener progressListener, File cacheFile)
        {
            super("UrlLoader for url: "+url);
            
            this.urlConnection    = url;
            this.progressListener = progressListener;
            this.contentLength    = url.getContentLength();
            this.cacheFile        = cacheFile;

            try {
            	// The cache file is opened at construction; a failure here is ignored and leaves
            	// outputStream null.
            	outputStream = new FileOutputStream(cacheFile);
            } catch(Exception ex ) {
            }

Debug.debugOut("UrlLoader contentLength: "+contentLength);
        }
        
        public int getBytesRead()
        {
        	return contentPosition;
        }
        
        public boolean isHeaderLoaded()
        {
        	return headerLoaded;
        }

        public void run()
        {
        	try {
	            contentPosition = 0;
	
	            byte[] buffer = new byte[2048];
	
	            if (progressListener != null)
	            {
	                progressListener.setProgressEnd(contentLength);
	                progressListener.setProgress(contentPosition);
	            }
	            
	            InputStream inputStream = urlConnection.getInputStream();
	            
	            // The copy is bounded by the reported content length rather than by end of stream.
	            while (contentPosition < contentLength && ((MediaFileLoader)progressListener).stillNeeded())
	            {
	                int numBytesToRead  = buffer.length;
	                int totalBytesRead  = 0;
	                int currentRead     = 0;
	
	                // Each chunk is clamped to the bytes still expected: with contentLength 5000
	                // the chunks are 2048, 2048 and 904.
	                if (numBytesToRead > (contentLength - contentPosition))
	                    numBytesToRead = contentLength - contentPosition;
	
	                while (totalBytesRead < numBytesToRead && ((MediaFileLoader)progressListener).stillNeeded())
	                {
	                    // read may return fewer bytes than asked, so this loops until the chunk is
	                    // full; contentPosition advances per read so progress tracks partial
	                    // chunks.
	                    currentRead = inputStream.read(buffer, totalBytesRead, numBytesToRead - totalBytesRead);
	                    if (currentRead < 0)
	                        throw new EOFException("Stream ended before content length");
	                    totalBytesRead += currentRead;
	                    contentPosition += currentRead;
	
	                    if (progressListener != null && ((MediaFileLoader)progressListener).stillNeeded())
	                    	progressListener.setProgress(contentPosition);
	                }
	
	                // A chunk is written only while the loader is still needed.
	                if (((MediaFileLoader)progressListener).stillNeeded())
	                {	
		                outputStream.write(buffer, 0, numBytesToRead);
		                outputStream.flush();
	                }
	            }
	
	            if (progressListener != null && ((MediaFileLoader)progressListener).stillNeeded())
	            	progressListener.setProgress(contentPosition);
	
	            inputStream.close();
	            outputStream.close();

Debug.debugOut("Closing streams.  Size: "+cacheFile.length());
	            
	            Debug.debugOut("Loading complete.");
	            
	            // Set once the loop ends and both streams close, whether the full length was
	            // reached or stillNeeded turned false; any exception, including an early end of
	            // stream, leaves it false.
	            headerLoaded = true;
        	}
        	catch(Exception ex) {
        		Debug.debugOut("Exception in UrlLoader.run(): "+ex);
	            }
        }
    }
