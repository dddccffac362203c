/*
 * Fetches thumbnail results for a vector of tally marks on its own thread. It writes the request
 * to the connection's output stream, waits for the server, then reads a record count and that many
 * result objects into the shared collector, reporting progress as it goes. The constructor
 * registers with the collector through addClient, and each exit path of run calls removeClient.
 */
import java.util.Vector;

public class ThumbnailGetter extends ThreadedGetter{
	public ThumbnailResultCollector trc;
	public Vector tallyMarks;

	public ThumbnailGetter(Vector tallyMarks, ResultsProgressListener rpl, ThumbnailResultCollector trc, CollectionConnection cc, InsightSmartClient isc){
		this.tallyMarks = tallyMarks;
		this.rpl = rpl;
		this.trc = trc;
		this.cc = cc;
		this.trc.addClient();
		this.isc = isc;
	}

	public void run(){
		try{
			setPriority(Thread.MIN_PRIORITY);
			debugOut("ThumbnailGetter: Starting.", 3);
			if(!isc.continueThumbRetrieval()){
				trc.removeClient();
				rpl.resultLoadFailed();
				return;
			}
			// These writes define the request format the server reads, in this order: load type,
			// group name, code key, local address, marks vector and group ID.
			cc.oos.writeInt(GET_THUMBNAILS);   //loadType
			cc.oos.writeObject(rpl.getGroupInfo().info.userGroupName); 
			cc.oos.writeObject(rpl.getGroupInfo().info.userGroupCodeKey);
			cc.oos.writeObject(isc.getLocalAddress());
			
			cc.oos.writeObject(tallyMarks);							//tally marks vector
			cc.oos.writeInt(rpl.getGroupInfo().groupID);			//groupID
			cc.oos.flush();
		
			debugOut("Waiting for data.");
			
			// A response above 0 means records follow; otherwise nothing is read and the load is
			// reported complete.
			int response = waitWhileKeepAlive(1);
				if(response > 0){
				debugOut("THG - Data retrieval begun", 3);
				debugOut("Receiving data.", 3 );
				
				int recordCount = cc.ois.readInt();
				rpl.setResultCounts(cc.totalRecords, recordCount);
				InsightSmartClientResults results = null;
				// The stop check runs before each record, so results added before a cancellation
				// stay in the collector.
				for(int counter = 0; counter < recordCount; counter++){
					if(!isc.continueThumbRetrieval()){
						trc.removeClient();
						rpl.resultLoadFailed();
						return;
					}
					rpl.setResultProgress(counter);
					results = (InsightSmartClientResults)(cc.ois.readObject());
					trc.addResult(results);
					debugOut("Item #"+counter+"  added to TRC");
				}
			}
		}catch(Exception e){
			// The catch does not return, so after resultLoadFailed the listener also receives
			// resultLoadComplete.
			debugOut("Exception in ThumbnailGetter: "+e, 2);
			rpl.serverContacted(false);
			rpl.resultLoadFailed();
		}
		trc.removeClient();
		rpl.resultLoadComplete();
	}
}
