import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Each request writes a command code, then its arguments, then flushes and reads the reply. The
 * write and read order must match the servicer's exactly, or every later request on this stream is
 * misread.
 */
public class InsightUserClient implements InsightUserServicerCommands {
	
	
	
	//Maximum number of milliseconds to wait for input
	protected static final long 	WAIT_LIMIT = 10000;
	//Number of milliseconds to wait between retries
	protected static final int 		WAIT_PAUSE = 200;
	//Port number of the service.
	protected int 					LISTEN_PORT_NUMBER = Insight.USER_SERVER_PORT_NUMBER;
	
	public String 					SERVER_ADDRESS = "127.0.0.1";
	
	public static final int 		DEBUG_LEVEL = 3;
	public static final String 		COMPONENT_CODE = "IUC";

	public static final int 		DEFAULT_PORT_NUMBER = 2840;

	//********************VARIABLES**********************
	//Socket to talk with the InsightUserServicer.
	protected Socket 				connectSocket;
	//InputStream for the socket
	protected InputStream 			theInputStream;
	//OutputStream for the socket
	protected OutputStream 			theOutputStream;
	//ObjectInputStream
	protected ObjectInputStream 	ois;
	//ObjectOutputStream
	protected ObjectOutputStream 	oos;
	//Total number of records to be displayed and retreived.
	protected int 					totalRecords = 0;
	

	
	/**
	 * connectSocket is null when the constructor could not connect, so check isConnectionGood()
	 * before calling this.
	 */
	public String getLocalAddress() {
		InetAddress			address;
		
		
		address = connectSocket.getLocalAddress();
		return (address != null ? address.getHostAddress() : "(none)");
	}


	/**
	 * Gets the available Collections.
	 */
	public Vector getAvailableCollections(String userName, String password) {
		// Gives an empty vector on timeout or error, but null if the servicer itself sends null.
		Vector		oVal = new Vector();
		
		try {
			debugOut("Getting collections vector.");
			//ensure that both sides are talking on the same topic
			oos.writeInt(GET_COLLECTIONS_V3_2);
			//send the username to the servicer
			oos.writeObject(userName);
			//send the password to the servicer
			oos.writeObject(password);
			//Flush the output stream
			oos.flush();
			//waits for the response
			debugOut("Waiting for available collections data.");
			// Only the first byte has to arrive within the limit; readObject then blocks for the
			// rest of the reply.
			if (waitForInput() > 0) {
				debugOut("Receiving data.");
				//receives the vector containing collections
				oVal = (Vector)ois.readObject();
				// This boolean follows the vector in the reply and must be read even when unused,
				// or it would be taken as the start of the next reply.
				InsightSmartClient.ASSUME_SYNCHRONIZED_FIELD_STANDARDS = ois.readBoolean();
			}
			if (oVal != null) {
				debugOut("Received " + oVal.size() + " collections.");
			} else {
				debugOut("Received no collections.");
			}
		}catch(Exception e ){
			debugOut("Exception in getAvailableCollections():\n" + InsightUtilities.getStackTrace(e));
		}
		return oVal;
	}
	
	
	/**
	 * Gets the available collection languages.
	 */
	public Vector getAvailableCollectionsLanguages() {
		Vector		oVal = new Vector();
		
		try {
			debugOut("in getAvailableCollectionsLanguages().");
			oos.writeInt(GET_COLLECTIONS_LANGUAGES);
			//Flush the output stream
			oos.flush();
			//waits for the response
			debugOut("Waiting for available collections languages data.");
			if (waitForInput() > 0) {
				debugOut("Receiving data.");
				//receives the vector containing collection languages
				oVal = (Vector)ois.readObject();
			}
			if (oVal != null) {
				debugOut("Received " + oVal.size() + " collectionsLanguages.");
			} else {
				debugOut("Received no collectionsLanguages.");
			}
		}catch(Exception e ){
			debugOut("Exception in getAvailableCollectionsLanguages():\n" + InsightUtilities.getStackTrace(e));
		}
		return oVal;
	}


	/**
	 * Closes the connection to the servicer and the socket.
	 */
	public void close(){
		this.closeConnection();
	}


	/**
	 * Creates a Socket to the specified address.
	 */
	public InsightUserClient(String address) {
		try {
			//Creates a socket to the specified socket address.
 			SERVER_ADDRESS = address;
 			debugOut("Connecting to " + SERVER_ADDRESS + " on port " + LISTEN_PORT_NUMBER + ".");
			connectSocket = new Socket(SERVER_ADDRESS, LISTEN_PORT_NUMBER);
			//Creates streams for the communication.
			debugOut("Creating streams.");
			theInputStream = connectSocket.getInputStream();
			theOutputStream = connectSocket.getOutputStream();
			//Creates the object streams based off the byte streams.
			debugOut("Creating output object stream.");
			// The output stream is built first because its constructor writes the stream header.
			// The ObjectInputStream constructor blocks until the peer's header arrives, so
			// building the input stream first could stall both sides.
			oos = new ObjectOutputStream(theOutputStream);
			debugOut("Creating input object stream.");
			ois = new ObjectInputStream(theInputStream);
		} catch (Exception e) {
			// After a failure the streams stay null. isConnectionGood() reports false, and each
			// request's null-stream exception is caught and logged.
			debugOut("Exception in InsightUserClient constructor: " + e);
		}
	}


	/**
	 * Deletes the indicated file(s) from the ImageGroupFile.
	 */
	public boolean deleteImageGroupFile(String username, String password, String collectionCode,
											String imageGroupCode, String fileCode,
											boolean isBadFile) {
		boolean		result = false;
		
		
		try {
			oos.writeInt(DELETE_IMG_GROUP_FILE);
			oos.writeObject(username);
			oos.writeObject(password);
			oos.writeObject(collectionCode);
			oos.writeObject(imageGroupCode);
			oos.writeObject(fileCode);
			oos.writeBoolean(isBadFile);
			oos.flush();
			//If waitForInput() returns 0, there was no input
			if(waitForInput() > 0){
				debugOut("Receiving data.");
				//reads passback
				result = ois.readBoolean();
			}
		}catch(Exception e){
			debugOut("Exception in deleteImageGroupFile(): " + e);
		}
		return result;
	}


 	//Method:	getImageGroupFileList
 	//This method sends the request to the InsightUserServicer
 	//Returns:			Vector of ImageGroupFiles
 	//Accepts:			collection code and image group code
 	public Vector getImageGroupFileList(String collectionCode, String imageGroupCode){
 		Vector imageGroupFileList = new Vector();
 		try{
 			//sends a command number to the servicer
 			oos.writeInt(GET_IMG_GROUP_FILE_LIST);
 			//sends the collection code to the servicer
 			oos.writeObject(collectionCode);
 			//sends the imageGroup code to the servicer
 			oos.writeObject(imageGroupCode);
 			//Flushes the output stream
 			oos.flush();
 			//Waits for data to return
 			debugOut("Waiting for file list.");
 			if(waitForInput() > 0){
 				debugOut("Receiving data.");
 				//Receives a vector of ImageGroupFiles
 				imageGroupFileList = (Vector)ois.readObject();
 			}
 			//if no data was returned, create an empty vector.
 			if(imageGroupFileList == null){
 				imageGroupFileList = new Vector();
 			}
 			debugOut("Received " + imageGroupFileList.size() + " image group files.");
 		}catch (Exception e){
 			debugOut("Exception in getImageGroupFileList(): " + e);
 		}
 		return imageGroupFileList;
 	}


	/**
	 * is true if the connection is good.
	 * (the streams aren't null).
	 *call this method to determine if you have a valid connection before using it.
	 */
	public boolean isConnectionGood() {
		// Only proves the streams were created, not that the socket is still open.
		return ((oos != null) && (ois != null));
	}


	/**
	 * Closes the connection to the servicer.
	 */
	public void closeConnection(){
		int i = 0;

		debugOut("Requesting close connection.");
		//Sends '0' which is the close connection command
		try{
			// The close command, code 0, is written five times and flushed once. The socket is
			// closed only if those writes succeed.
			do{
				oos.writeInt(CLOSE_CONNECTION);
				i++;
			}while(i < 5);
			oos.flush();
			//After sending the command, the socket is closed.
			debugOut("Closing socket.");
			connectSocket.close();
		}catch(Exception e){
			debugOut("Exception in closeConnection().");
		}
	}


	protected static void debugOut(String message) {
		Debug.debugOut(COMPONENT_CODE + ": " + message, DEBUG_LEVEL);
	}


	//Method:	doesImageGroupFileExist
	//This method sends a request to servicer to return if the file exists.
	//Returns:			True if the file exists.
	//Accepts:			collection code, image group code and file code
	public boolean doesImageGroupFileExist(String collectionCode, String imageGroupCode, String fileCode){
		boolean response = false;

		try{
			//sends command number to the servicer
			oos.writeInt(DOES_IGF_EXIST);
			//sends collection code to the servicer.
 			oos.writeObject(collectionCode);
			//sends image group code to the servicer.
 			oos.writeObject(imageGroupCode);
			//sends the file code to the servicer.
 			oos.writeObject(fileCode);
 			oos.flush();
			//if waitForInput() returns 0, there was no input
 			if(waitForInput() > 0){
 				debugOut("Receiving data.");
				//Reads the response
 				response = ois.readBoolean();
 			}
 		}catch(Exception e){
 			debugOut("Exception in doesImageGroupFileExist(): " + e);
 		}
 		return response;
 	}


	/**
	 * Opens a connection to the local host and leaves it open.
	 */
	public static void main(String args[]){
		InsightUserClient 	iuc;
		String					serverAddress = "127.0.0.1";
		
		
		iuc = new InsightUserClient(serverAddress);
	}


	// returns theInputStream.available()
 	//can be used like such waitForInput() > 0
	// call to determine if there is any input in the stream
	// returns 0 if there is no stream or an IOException is caught.
	protected int waitForInput(){
		return waitForInput(1, this.WAIT_LIMIT);
	}


	protected int waitForInput(int numOfBytes) {
		return waitForInput(numOfBytes, WAIT_LIMIT);
	}


	/**
	 * Polls available() every WAIT_PAUSE ms and counts sleeps, not wall time. With the defaults
	 * that is at most 10000 / 200 = 50 pauses. It returns the bytes available, which after a
	 * timeout can be fewer than numOfBytes. It returns 0 when there is no stream or an IOException
	 * occurs.
	 */
	protected int waitForInput(int numOfBytes, long maximumWaitTime) {
		long		timePassed;
		
		
		try {
			if (theInputStream != null) {
				timePassed = 0;
				//while there is not enough input, sleep
				while (theInputStream.available() < numOfBytes) {
					timePassed += WAIT_PAUSE;
					try {
						Thread.sleep(WAIT_PAUSE);
					} catch (java.lang.InterruptedException e) {
						// nothing to worry about
					}
					// The limit is checked after sleeping, so a caller that is short of input
					// always waits at least one pause, even with a limit of 0.
					if (timePassed >= maximumWaitTime) break;
				}
				return theInputStream.available();
			}
		} catch(IOException ioe){
		}
		return 0;
	}


	//Method:			getImageGroupFile
	//This method sends the request to the InsightUserServicer and returns an ImageGroupFile
	//Returns:			ImageGroupFile
	//Accepts:			Strings colleciton code, ImageGroup code,
	//	file Code to make key to get the file.

	public ImageGroupFile getImageGroupFile(String collectionCode, String imageGroupCode,
												String fileCode){
		ImageGroupFile imageGroupFile = null;

		try{
			oos.writeInt(GET_IMG_GROUP_FILE);
			oos.writeObject(collectionCode);
			oos.writeObject(imageGroupCode);
			oos.writeObject(fileCode);

			oos.flush();
			//If waitForInput() returns 0, there was no input
			if(waitForInput() > 0){
				debugOut("Receiving data.");
				// Stays null if nothing arrives in time.
				imageGroupFile = (ImageGroupFile)ois.readObject();
			}
		}catch(Exception e){
			debugOut("Exception in getImageGroupFile(): " + e);
		}
		return imageGroupFile;
	}


	/**
	 * saves the indicated file to the ImageGroupData.
	 */
	public boolean saveImageGroupFile(String collectionCode, String imageGroupCode,
										ImageGroupFile imageGroupFile, boolean isBadFile) {
		boolean		result = false;
		
		
		try {
			// A null imageGroupFile fails here, before anything is written, and the method returns
			// false.
			imageGroupFile.trimToSize();
			oos.writeInt(SAVE_IMG_GROUP_FILE);
			oos.writeObject(collectionCode);
			oos.writeObject(imageGroupCode);
			oos.writeObject(imageGroupFile);
			oos.writeBoolean(isBadFile);
			oos.flush();
			if (waitForInput() > 0) {
				debugOut("Receiving data.");
				result = ois.readBoolean();
			}
		}catch(Exception e){
			debugOut("Exception in saveImageGroupFile(): " + e);
		}
		return result;
	}
	
	
	/**
	 * Defaults are used only after an IOException or ClassNotFoundException. A timeout returns an
	 * empty table, and a reply that is not a Hashtable throws out of this method.
	 */
	public Hashtable getDefaultBGURL(){
		debugOut("In InsightUserClient.getDefaultBGURL()");
		Hashtable		result = new Hashtable();
		Object			response;
		
		
		try{
			oos.writeInt(GET_DEFAULT_BGURL);
			oos.flush();
			if (waitForInput() > 0) {
				response = ois.readObject();
				if (response != null) {
					result = (Hashtable)response;
				}
			}
		}catch(java.io.IOException ioe){
			debugOut("Caught IOException in GetDefaultBGURL");
			//default values
			result = new Hashtable();
			result.put("DefaultBGURL", "collection-images/back.gif");
			result.put("DefaultColor", new Color(0, 41, 74));
		} catch(java.lang.ClassNotFoundException cnfe){
			debugOut("Caught ClassNotFoundException in GetDefaultBGURL");
			//default values
			result = new Hashtable();
			result.put("DefaultBGURL", "collection-images/back.gif");
			result.put("DefaultColor", new Color(0, 41, 74));
		}
		return result;
	}


 	//Method:			getUserGroupList
 	//This method gets a Vector of UserGroups from a userID
 	/*Returns:			Vector
 	Accepts:			int userID
	*/
	public Vector getUserGroupList(int userID){
		Vector		resultVector = new Vector();
		
		
		try {
			debugOut("Getting user group list.");
			oos.writeInt(GET_USER_GROUP_LIST);
			oos.writeInt(userID);
			oos.flush();
			debugOut("Waiting for a response.");
			if (waitForInput() > 0) {
				resultVector = (Vector)ois.readObject();
				// A null reply becomes an empty vector, so callers never get null.
				if (resultVector == null) resultVector = new Vector();
			}
		} catch(Exception e) {
			debugOut("Exception in getUserGroupList(): " + e);
		}
		return resultVector;
	}


	/** 
	 *
	 * Retrieves a resource bundles and returns it.
	 * Returns null if the resource bundle has the same version number, or one is not available.
	 * @param	baseName	the base name of the resource bundle, without suffixes.
	 * @param	language	the language of the resource bundle.
	 * @param 	version		the current version of the resource bundle.
	 
	 */
	public InsightResourceBundle getInsightResourceBundle(String baseName, String language, int version) {
		InsightResourceBundle		resultBundle = null;

		debugOut("in getInsightResourceBundle().");
		try {
			// Nothing is written and null is returned when either name is missing, so the stream
			// stays in step.
			if (baseName == null || baseName.length() <= 0 || language == null || language.length() <= 0) {
				// nothing to request
			} else {
				oos.writeInt(GET_RESOURCE_BUNDLE);
				oos.writeObject(baseName);
				oos.writeObject(language);
				oos.writeInt(version);
				oos.flush();							
				
				if (waitForInput() > 0) {
					// An object follows only when the flag is true. Reading it only then keeps the
					// reply boundaries aligned.
					if (ois.readBoolean() == true) {  //if the flag is true, then the bundle has a newer version.
						Object o = ois.readObject();
						if (o == null || !(o instanceof InsightResourceBundle)) {
							resultBundle = null;
						} else {
							resultBundle = (InsightResourceBundle) o;
						}
					} else {
						resultBundle = null;
					}
				}
			}
		} catch (Exception e) {
			debugOut("Exception in getInsightResourceBundle():\n" + InsightUtilities.getStackTrace(e));
		}
		return resultBundle;
	}
}
