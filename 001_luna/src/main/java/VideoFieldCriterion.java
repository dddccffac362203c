/**
 * Criterion of the VIDEO_FC type that requests videos, carrying only a boolean operator and
 * printing a fixed label.
 */
class VideoFieldCriterion extends FieldCriterion
{
    static final long serialVersionUID = 8893521780684846532L;

	public String toString()
    {
        return "Fetch: [VIDEOs]";
    }
	
    public VideoFieldCriterion(int booleanOperator)
    {
        this.booleanOperator = booleanOperator;
        fcType = VIDEO_FC;
    }

    /**
     * Equal to any other VideoFieldCriterion with the same boolean operator; no other field is
     * compared.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        else
            if (obj instanceof VideoFieldCriterion == true)
            {
                FieldCriterion tmp = (VideoFieldCriterion) obj;
                if(booleanOperator != tmp.booleanOperator)
                    return false;
                else
                    return true;
            }
            else
                return false;
        }
}
