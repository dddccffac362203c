import java.io.Serializable;

/**
 * Contains the requisite information to represent a criterion in a field-
specific search. FieldCriterion objects may be joined by boolean AND, boolean
OR, or may exist alone in parentheses. The basic component of a FieldCriterion
object is a field-relation-expression structure, that is, a field,
a relationship, and an expression that the field and relationship
must match in order to constitute a hit. 
 *
 *
 *
 * @see         Field
 * @see         Record
 * @see         FieldSearch
 */
class FieldCriterion implements Serializable {
   /**
    * serialVersionUID
    */
   static final long serialVersionUID = 7745477933865036709L;
   
   /**
    * Criterion kind values, stored in fcType. This class only stores the value and does not
    * interpret it.
    */
   static public final int BASIC_FC = 0;

   static public final int MVI_FC = 1;

   static public final int AUDIO_FC = 2;

   static public final int VIDEO_FC = 3;

   static public final int HIERARCHY_NODE_FC = 4;
   
   static public final int UCB_TREE_NODE_FC = 5;
   
   static public final int OBJECT_INDICATOR_FC = 6;
   
   static public final int QTVR_FC = 7;   
   
   static public final int MPD_FC = 8;

   /**
    * A convenience identifier denoting that no relationship needs to hold
    * between two things.
    */
   static public final int NO_RELATIONSHIP = 0;

   /**
    * A thing must equal a
    * value for matching to occur between a specified field and the field
    * data in a record.
    */
   static public final int EQUALTO = 1;
   /**
    * Same value as EQUALTO, so the two names are interchangeable and the toString switch needs
    * only one case.
    */
   static public final int EQUALS = 1;

   /**
    * A specified value must only be a substring of a field value for
    * matching to occur between a specified field and the field
    * data in a record.
    */
   static public final int CONTAINS = 2;

   /**
    * A specified value must only initially be a substring of a field
    * value for matching to occur between a specified field and the field
    * data in a record.
    */
   static public final int BEGINS_WITH = 3;

   /**
    * A specified value must only finally be a substring of a field
    * value for matching to occur between a specified field and the field
    * data in a record.
    */
   static public final int ENDS_WITH = 4;

   /**
    * A field value must be numerically higher than
    * the value for matching to occur between a specified field and the field
    * data in a record.
    */
   static public final int GREATER_THAN = 5;

   /**
    * A field value must be numerically lower than
    * the value for matching to occur between a specified field and the field
    * data in a record.
    */
   static public final int LESS_THAN = 6;

   /**
    * A field value must be numerically higher than
    * or equal to 
    * the value for matching to occur between a specified field and the field
    * data in a record.
    */
   static public final int GREATER_THAN_EQUALTO = 7;

   /**
    * A field value must be numerically lower than or equal to
    * the value for matching to occur between a specified field and the field
    * data in a record.
    */
   static public final int LESS_THAN_EQUALTO = 8;

   static public final int DOES_NOT_CONTAIN = 9;	

   static public final int NOT_EQUAL_TO = 10;	
   

   /**
    * Boolean OR.
    */
   static public final int OR = 0;

     /**
      * Boolean AND.
      */
   static public final int AND = 1;

         /**
          * Not surrounded by parentheses.
          */
   static public final int NO_PAREN = 0;

         /**
          * Surrounded by right-facing parenthesis.
          */
   static public final int LEFT_PAREN = 1;

         /**
          * Surrounded by left-facing parenthesis.
          */
   static public final int RIGHT_PAREN = 2;

     /**
      * The field associated with this criterion.
      */
   public Field field = null;

   /**
    * * The FieldMapping for the field in the search database
    */
   public FieldMapping fieldMapping;

     /**
      * The expression to match the record field data to.
      */
   public CriterionValue equivalence = null;

     /**
      * The relationship between the field and the expression. For example,
      * an equalTo relationship states that field == expression.
      */
   public int relationship = NO_RELATIONSHIP;

     /**
      * The boolean operator by which this criterion should be joined to
      * the one preceding it.
      */
   public int booleanOperator = OR;

     /**
      * The type of parentheses surrounding this criterion.
      */
   public int paren = NO_PAREN;

   public int fcType = BASIC_FC;


   public void setEquivalence(CriterionValue val) {
     	this.equivalence = val;
   }


   /**
    * Output starts with the join operator, so even the first criterion prints "OR" or "AND".
    * Example: "AND ([name, 3, title] contains \"cat\")" when the criterion has both parentheses.
    */
   public String toString() {
     StringBuffer s = new StringBuffer(50);

      if (booleanOperator == OR)
         s.append("OR ");
      else
        s.append("AND ");

      if (paren == LEFT_PAREN)
         s.append("(");

      if (fieldMapping == null)
         s.append("[NO FIELD MAPPING]");
      else
         s.append("[" + fieldMapping.fieldStandardName +", " +
                     fieldMapping.fieldID + ", " + fieldMapping.fieldName + "]");

      // An unknown relationship appends nothing here.
      switch (relationship) {
         case NO_RELATIONSHIP: s.append(" (no relation) "); break;
         case EQUALS: s.append(" = "); break;
         case CONTAINS: s.append(" contains "); break;
         case BEGINS_WITH: s.append(" begins with "); break;
         case ENDS_WITH: s.append(" ends with "); break;
         case GREATER_THAN: s.append(" > "); break;
         case LESS_THAN: s.append(" < "); break;
         case GREATER_THAN_EQUALTO: s.append(" >= "); break;
         case LESS_THAN_EQUALTO: s.append(" <= "); break;
         case DOES_NOT_CONTAIN: s.append(" does not contain "); break;
         case NOT_EQUAL_TO: s.append(" /= "); break;
      }

      // equivalence is rendered through string concatenation, so a null value prints as "null"
      // inside quotes.
      s.append("\"" + equivalence + "\"");

      if (paren == RIGHT_PAREN)
         s.append(")");

      return s.toString();
   }


    public FieldCriterion(int booleanOperator,
                                    int relationship,
                                    CriterionValue equivalence) {
         this(booleanOperator, relationship, equivalence, NO_PAREN);
     }


    public FieldCriterion(int booleanOperator,
                                    int relationship,
                                    CriterionValue equivalence,
                                    int paren) {
        this.booleanOperator = booleanOperator;
        this.relationship = relationship;
        this.equivalence = equivalence;
        this.paren = paren;
    }
     // end of FieldCriterion constructor

    /**
     * Creates a new FieldCriterion. Generally, the FieldCriterion is built
     * using the set methods or the like.
     */
    public FieldCriterion() {}
     // end of FieldCriterion constructor

    /**
     * creates a field criterion for the same field but othwise the same as
     * this field criterion.
     */

    public FieldCriterion(FieldCriterion aFC) {
        booleanOperator = aFC.booleanOperator;
        relationship = aFC.relationship;
        equivalence = aFC.equivalence;
        paren = aFC.paren;
        fieldMapping = aFC.fieldMapping;
        field=aFC.field;
        fcType = aFC.fcType;

    }
      // end of FieldCriterion constructor

    /**
     * Tests whether two objects are identical.
     * @param ob
     * @return true iff ob is an instance of FieldCriterion and
     * has identical values.
     */
    public boolean equals(Object ob) {
        if (ob==null) {
            return false;
        }
        if (ob instanceof FieldCriterion) {
            FieldCriterion fc=(FieldCriterion) ob;
            return relationship==fc.relationship &&
                booleanOperator==fc.booleanOperator &&
                paren==fc.paren &&
                ((equivalence==null && fc.equivalence==null) ||
                 (equivalence!=null && equivalence.equals(fc.equivalence)))
                && ((fieldMapping==null && fc.fieldMapping==null) ||
                    (fieldMapping!=null && fieldMapping.equals(fc.fieldMapping)));
        } else {
            //not an instance of this class, but some other class
            //pass the problem up to our parent
            return super.equals(ob);
        }
    }

    public void setField(Field fld) {
      field = fld;
    }

    public Field getField() {
      return field;
    }
}
