/*
 * Runs one thumbnail query on its own low-priority thread. It writes user-group and collection
 * identifiers, the requested fields, the sort fields, the thumbnail size and the criteria to the
 * connection's output stream, then waits and reads back a single ThumbnailDistribution. A reply
 * updates the connection's record total, is stored in the progress listener's group info and is
 * handed to the shared QueryResultCollector; with no reply, the listener is told the load failed.
 * The constructor registers the getter as a collector client and run unregisters it at the end, so
 * the collector's completion check waits on every constructed getter finishing run.
 */
import java.util.Vector;

public class QueryGetter extends ThreadedGetter {
	
	protected QueryResultCollector qrc;
	/**
	 * The field and sort vectors are written whole; criteriaVector holds FieldCriterion objects
	 * when isFieldCriteria is true and Strings otherwise, and run casts its elements to match.
	 */
	protected Vector fieldsVector, sortFieldsVector, criteriaVector;
	protected boolean isFieldCriteria;
	protected int thumbnailSize;
	protected int groupID;
	protected TrinityCollectionInfo tci;
	
	public QueryGetter(Vector fields, Vector sortingFields, Vector criteria,
						boolean isFieldCriteria,
						int thumbnailSize,
						TrinityCollectionInfo tci,
						CollectionConnection cc,
						int groupID,
						InsightSmartClient isc,
						ResultsProgressListener rpl,
						QueryResultCollector qrc) {
		this.fieldsVector = fields;
		this.sortFieldsVector = sortingFields;
		this.criteriaVector = criteria;
		this.isFieldCriteria = isFieldCriteria;
		this.thumbnailSize = thumbnailSize;
		this.tci = tci;
		this.groupID = groupID;
		this.cc = cc;
		this.isc = isc;
		this.rpl = rpl;
		this.qrc = qrc;
		qrc.addClient();
	}
	
	public void debugOut(String str) {
		debugOut(str, 3);
	}
	
	public void debugOut(String str, int level) {
		Debug.debugOut("QG: " + str, level);
	}
	
	public void run() {
		
		setPriority(Thread.MIN_PRIORITY);
		
		ThumbnailDistribution tDist = null;
		
		try {
			debugOut("In doThumbnailQuery()");
			
			// thumbnail query request code
			cc.oos.writeInt(DO_THUMBNAIL_QUERY);
			cc.oos.writeObject(tci.getUserGroupName());
			cc.oos.writeObject(tci.getUserGroupCodeKey());
			cc.oos.writeObject(isc.getLocalAddress());
			cc.oos.writeObject(tci.getInstitutionID());
			cc.oos.writeObject(tci.getCollectionID());
			cc.oos.writeObject(tci.getVCID());
			cc.oos.writeObject(tci.getCollectionName());
			cc.oos.writeInt(tci.profileID);
			cc.oos.writeInt(tci.userCollection);
			cc.oos.writeInt(groupID);
			
			cc.oos.writeObject(fieldsVector);
			cc.oos.writeObject(sortFieldsVector);
			cc.oos.writeInt(thumbnailSize);
			
			// Both branches write two counts in the same order, field criteria count first and
			// string criteria count second, with zero for the unused kind; e.g. three string
			// criteria go out as 0, 3, then the three strings.
			if(isFieldCriteria) {
				cc.oos.writeInt(criteriaVector.size());
				for(int i = 0; i < criteriaVector.size(); i++)
					cc.oos.writeObject((FieldCriterion)criteriaVector.elementAt(i));
				
				cc.oos.writeInt(0);
			}
			else {
				cc.oos.writeInt(0);
				cc.oos.writeInt(criteriaVector.size());
				for(int i = 0; i < criteriaVector.size(); i++)
					cc.oos.writeObject((String)criteriaVector.elementAt(i));
			}
			// Flushing sends the whole request before this thread blocks waiting for the reply.
			cc.oos.flush();
			
			debugOut("doThumbnailQuery(): Waiting for data.");
			
			if(waitWhileKeepAlive(1) > 0) {
				
				debugOut("doThumbnailQuery(): Data retrieval begun");
				
				tDist = (ThumbnailDistribution)cc.ois.readObject();
				
				debugOut("doThumbnailQuery() results: " + tDist);
			}
			
			debugOut("doThumbnailQuery(): After data retrieval.");
		
		} catch(Exception e) {
			debugOut("Exception in doThumbnailQuery: " + e, 2);
			this.rpl.serverContacted(false);
			this.rpl.resultLoadFailed();
		}
				
		// tDist stays null when the wait returns nothing or the read throws, so both cases end in
		// the failure branch.
		if(tDist != null) {
			this.cc.totalRecords = tDist.totalCount;
			this.rpl.getGroupInfo().thumbnailDistribution = tDist;
			this.qrc.addResult(tDist);
		} else {
			this.rpl.serverContacted(false);
			this.rpl.resultLoadFailed();
		}
		
		// Reached on success and failure alike, since the catch absorbs any Exception, so each
		// addClient from the constructor gets its matching removeClient.
		this.qrc.removeClient();
	}
	
}
