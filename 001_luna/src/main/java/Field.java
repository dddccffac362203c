import java.io.Serializable;
import java.util.Vector;

/**
 * Contains the requisite information to represent a data field in the searching
database.
 *
 *
 *
 * @see         FieldCriterion
 * @see         Record
 */
class Field extends InsightTransientPackager implements Serializable {

    /**
     * The field cannot be used in a search.
     */
    static public final int TYPE_UNSEARCHABLE = 0;

         /**
          * The field represents string data.
          */
    static public final int TYPE_STRING = 1;

         /**
          * The field represents integer data.
          */
    static public final int TYPE_INTEGER = 2;

    /**
     * Date type. It has no label of its own in toString.
     */
    static public final int TYPE_DATE = 3; 
         /**
          * The fields allow the display of short lengths of data, and can
          * expand when the thumbnail expands.
          */
    static public final int EXPANDABLE_SHORT_STRING = 0;

         /**
          * The field allows the effective display of longer strings. Its
          * length in the PicPageViewer remains the same when the  thumbnails
          * expands, though its display font is smaller.
          */
    static public final int LONG_STRING = 1;

         /**
          * The field allows only for short display (about 20 characters in
          * the PicPageViewer). Its length remains the same when the
          * thumbnails expands.
          */
    static public final int NONEXPANDABLE_SHORT_STRING = 2;


    /**
     * These hierarchy constants are static but not final, so they can be reassigned at runtime.
     */
    static public int HIERARCHY_MODE_NONE = 0; //not part of a hierarchy

    static public int HIERARCHY_MODE_CURRENT_ONLY = 1; //only return objects with this field

    static public int HIERARCHY_MODE_INCLUDE_CHILDREN = 2; //return child objects also (treeSearch)

    /**
     * The integer identifier for the field in the searching database.
     */
    public int fieldID;

    /**
     * The textual name of the field in the searching database. Used to
     * represent the field in textual searches.
     */
    public String fieldName = "";


    /**
     * The human-readable name for the field. Generally used in dialog boxes
     * or the like to represent the field.
     */
    public String fieldDisplayName = "";

    /**
     * The name of the table in which the field resides.
     */
    public String tableName = "Objects";

    /**
     * The location where the field will point for its field description
     * information.
     */
    public String descriptionURL = ""; // to hold description
                                       // file for
    // the field

     /**
      * The type of the field.
      */
    public int fieldType = TYPE_UNSEARCHABLE;


    /**
     * Whether the field can contain string data.
     */
    public boolean pickable = false;

         /**
          * Whether the field represents descriptive vocabulary.
          */
    public boolean vocabulary = false;

    /**
     * What type of string the field represents.
     */
    public int stringType = EXPANDABLE_SHORT_STRING;

    /**
     * Whether the field contains more than one value for a given record in
     * the searching database. Used primarily for list fields, such as
     * keywords.
     */
    public boolean multiValue = false;

    /**
     * Whether the field can be used as a sort criterion.
     */
    public boolean sortable = false;

    /**
     * Whether the field holds date data.
     */
    public boolean date = false;

    /**
     * Whether the field is displayed in the thumbnail view.
     */
    public boolean displayedInThumbnail = false;

    /**
     * whether we should display it in the data/metadata view
     */

    public boolean displayedInData=false;

    /**
     * These flags are set only from outside this class; nothing here reads them.
     */
    public boolean dataFieldSearchable=false;
    public boolean keywordSearchable=false;



    /**
     * @link aggregation
     * @supplierCardinality 0..1*
     */
    protected transient Vector fieldMappings = new Vector();

    /**
     * fully qualified name of Object type that this field applies to
     */
    public String typeCode = ""; //type (in inheritance hierchy) this field is part

    public int hierarchyMode = HIERARCHY_MODE_NONE; // can be hiearchical.


    public String hierarchyName = ""; //the name of the hierarcy of which this field is a part

    
    /**
     * Pads the name to 30 columns and then prints flags as P, V, S, M and D, with a blank where a
     * flag is false. A name of 30 or more characters gets no padding.
     */
    public String toString() {
        final int COL_WIDTH = 30;
        StringBuffer s = new StringBuffer(fieldName);

        for (int i = 0; i < COL_WIDTH - fieldName.length(); i++) {
            s.append(" ");
        }

        s.append("[");

        if (pickable) {
            s.append("P");
         } else {
            s.append(" ");
         }

        if (vocabulary) {
            s.append("V");
         } else {
            s.append(" ");
         }

        if (sortable) {
            s.append("S");
         } else {
            s.append(" ");
         }

        if (multiValue) {
            s.append("M");
         } else {
            s.append(" ");
         }

        if (date) {
            s.append("D");
         } else {
            s.append(" ");
         }

        s.append("] ");

        // TYPE_DATE and any other value print as "(unsearchable)".
        if (fieldType == TYPE_STRING) {
            s.append(" (string)");
        } else if (fieldType == TYPE_INTEGER) {
            s.append(" (integer)");
        } else {
            s.append(" (unsearchable)");
        }

        return s.toString();
    }

    public Field() {
    }
     // end of Field constructor

    public Field(int id, String tableName, String fieldName, int type, String descURL, int strType) {
        this.fieldID = id;
        this.tableName = tableName;
        this.fieldName = fieldName;
        this.fieldType = type;
        this.descriptionURL = descURL;
        this.stringType = strType;
    }
     // end of Field constructor
    public Field(int id,
            String tableName, String fieldName,
            int type) {
        this.fieldID = id;
        this.tableName = tableName;
        this.fieldName = fieldName;
        this.fieldType = type;
    }

    public Field(int id,  String name, int type, boolean pickable) {
        this.fieldID = id;
        this.fieldName = name;
        this.fieldType = type;
        this.pickable = pickable;
    }

     // end of Field constructor
    public Field(int id,  String name, int type,
            String descURL, int strType) {
        this.fieldID = id;
        this.fieldName = name;
        this.fieldType = type;
        this.descriptionURL = descURL;
        this.stringType = strType;
    }
     // end of Field constructor
    public Field(int id,  String name, int type) {
        this.fieldID = id;
        this.fieldName = name;
        this.fieldType = type;
    }

    /**
     * Adds a field mapping unless it is already present.
     * @param newFieldMapping
     */
    public void addFieldMapping(FieldMapping newFieldMapping) {
        // The duplicate check uses FieldMapping.equals through Vector.contains, and it is linear
        // in the number of mappings.
        if (false == fieldMappings.contains(newFieldMapping)) {
            fieldMappings.addElement(newFieldMapping);
        }
    }

    /**
     * @return FieldMapping
     */
    public FieldMapping getTranslatedFieldMapping(String imageType) {
        FieldMapping curMap = null;
        FieldMapping result = null;
        for (int i = 0; i < fieldMappings.size(); i++) {
            curMap = (FieldMapping) fieldMappings.elementAt(i);
            if (curMap.fieldStandardName.equals(imageType)) {
                    result = curMap;
                    break;
            }
        }

        return result;
    }

}
