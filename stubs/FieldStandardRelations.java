/*
 * Stand-in for the server-side class FieldStandardRelations of the Insight collection server,
 * which the client names in InsightSmartClient.setServerFSRAndThumbCache: the fields of one field
 * standard (FieldMappings), each related to the collection fields (its final fields) that map to
 * it. Made by InsightSmartServer.generateFSR from the stand-in's sample data.
 */
import java.io.Serializable;
import java.util.Vector;

public class FieldStandardRelations extends InsightTransientPackager implements Serializable {

	public String		standardName;
	//FieldMappings of the standard, in display order
	public Vector		fieldMappings;


	public FieldStandardRelations(String standardName, Vector fieldMappings) {
		this.standardName = standardName;
		this.fieldMappings = fieldMappings;
	}


	/**
	 * The field of this standard that a collection field maps to, null if it maps to none.
	 */
	public FieldMapping getFieldMapping(Field field) {
		FieldMapping		fm;


		for (int i = 0; i < fieldMappings.size(); i++) {
			fm = (FieldMapping)fieldMappings.elementAt(i);
			if (fm.getFinalFields().contains(field)) return fm;
		}
		return null;
	}
}
