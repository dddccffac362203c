/**
 * A search criterion that matches one object and image pair, tagged as OBJECT_INDICATOR_FC and
 * joined to other criteria by its inherited boolean operator. toString renders it as, for example,
 * "OR [ObjectID: 5, ImageID: 7]", and equals compares operator, object ID and image ID.
 */
class ObjectIndicatorFieldCriterion extends FieldCriterion {

    /**
     * A fixed serial version keeps serialized criteria readable for as long as it is unchanged.
     */
    static final long serialVersionUID = 1273401204339948936L;

    protected int objectID;
    protected long imageID;

   public String toString() {
       StringBuffer buf = new StringBuffer();
       // Any operator other than OR is printed as AND.
       if(booleanOperator == OR)
           buf.append("OR ");
       else
           buf.append("AND ");
       buf.append("[ObjectID: " + getObjectID() + ", " +
                  "ImageID: " + getImageID() + "]");
       return buf.toString();
   }

//---------------------------------------------------------------------
   
   public ObjectIndicatorFieldCriterion()
   {
       // A criterion built without an operator is joined by OR.
       this(OR);
   }
   
//---------------------------------------------------------------------
   
   public ObjectIndicatorFieldCriterion(int bool)
   {
       booleanOperator = bool;
       fcType = OBJECT_INDICATOR_FC;
   }
   
//---------------------------------------------------------------------

	public boolean equals(Object obj)
	{
		if(obj == null) return false;

		if (obj instanceof ObjectIndicatorFieldCriterion) {
			ObjectIndicatorFieldCriterion c = (ObjectIndicatorFieldCriterion)obj;
			// Equal only when operator, object ID and image ID all match; subclasses pass the
			// instanceof test too.
			return booleanOperator == c.booleanOperator && getObjectID() == c.getObjectID() && getImageID() == c.getImageID();
		}
		else {
			return false;
		}
	}
	
//---------------------------------------------------------------------
   
   public void setObjectID(int newObjectID)
   {
       objectID = newObjectID;
   }
   
//---------------------------------------------------------------------

   public void setImageID(long newImageID)
   {
       imageID = newImageID;
   }
   
//---------------------------------------------------------------------

   public int getObjectID()
   {
       return objectID;
   }
   
//---------------------------------------------------------------------

   public long getImageID()
   {
       return imageID;
   }
   
}
