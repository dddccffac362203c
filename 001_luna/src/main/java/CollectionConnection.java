import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;

// This class holds the socket connection and serves as a container for the
// InputStream and OutputStream.

public class CollectionConnection {

    /**
     * Plain public holder for the socket, its raw streams and object streams, and progress
     * counters; callers set and read the fields directly.
     */
    public int totalRecords = 0;
    public long progressEnd = 0;
    public long progressPosition = 0;
    public Socket connectSocket;
    public InputStream theInputStream;
    public OutputStream theOutputStream;
    public TrinityCollectionInfo tci;
    
    public ObjectOutputStream oos;
    public ObjectInputStream ois;
    
}
