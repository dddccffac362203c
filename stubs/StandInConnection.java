/*
 * Stand-in (not the product's code): one connection of a stand-in server, InsightUserServer or
 * InsightSmartServer. Both speak the client's object-stream wire: an int command, its arguments,
 * the reply; command 0 (CLOSE_CONNECTION) ends the connection.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public abstract class StandInConnection implements Runnable {

	//the connection served by this instance
	protected Socket				connectSocket;
	protected ObjectInputStream		ois;
	protected ObjectOutputStream	oos;


	protected StandInConnection(Socket socket) {
		connectSocket = socket;
	}


	/**
	 * Serves the connection: commands until 0 or the end of the stream.
	 */
	public void run() {
		int		command;


		try {
			//the client waits for this stream header before it sends anything
			oos = new ObjectOutputStream(connectSocket.getOutputStream());
			oos.flush();
			ois = new ObjectInputStream(connectSocket.getInputStream());
			while (true) {
				command = ois.readInt();
				if (command == InsightServicerCommands.CLOSE_CONNECTION) break;
				if (!doCommand(command)) break;
				//the client never resets, so each reply is written as new objects
				oos.reset();
				oos.flush();
			}
		} catch (EOFException e) {
			// client went away
		} catch (Exception e) {
			if (!connectSocket.isClosed())
				System.out.println(getClass().getName() + ": Exception in connection: " + e);
		}
		try {
			connectSocket.close();
		} catch (IOException e) {
		}
	}


	/**
	 * Reads the arguments of one command and writes its reply. false for an unknown command.
	 */
	protected abstract boolean doCommand(int command) throws IOException, ClassNotFoundException;
}
