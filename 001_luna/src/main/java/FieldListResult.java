/*
 * Pairs a standard name with a Vector of FieldMapping objects and prints them one per line.
 */
import java.io.Serializable;
import java.util.Vector;

public class FieldListResult extends InsightTransientPackager implements Serializable {

    public String standardName;

    public Vector fieldMappings;

    public String getStandardName() {
        return standardName;
    }

     /**
      * @uml.property  name="fieldMappings"
      */
     public Vector getFieldMappings() {
         return fieldMappings;
     }

    public void setStandardName(String aStandardName) {
        standardName = aStandardName;
    }

    public String toString() {
        StringBuffer retVal=new StringBuffer("standardName: "+standardName+"\n");
        // Needs fieldMappings to be non-null, with every element a FieldMapping. Each line shows
        // the mapping text followed by its referenceCount.
        for (int i=0; i<fieldMappings.size(); i++) {
            retVal.append(((FieldMapping) fieldMappings.elementAt(i)).toString()+" referenceCount: "+((FieldMapping) fieldMappings.elementAt(i)).referenceCount+"\n");
        }
        return retVal.toString();
    }

    public FieldListResult(String sn, Vector fm) {
        setStandardName(sn);
        fieldMappings = fm;
    }
}
// end of FieldListResult class
