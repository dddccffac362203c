/**
 * Resource string that simply returns the fixed text it was built with.
 */
class ValueString extends ResourceBundleString
{
    protected String value;

    public String toString() { return value; }

    public ValueString(String val)
    {
        value = val;
    }

    public String getString()
    {
        return value;
    }

}
