/**
* This class is a mutable Boolean, so that threads may share a flag and
* synchronize on it.
*
*/
public class BooleanWrapper {

    /**
     * The accessors are unsynchronized and the field is not volatile, so threads must hold this
     * object's lock to see each other's writes.
     */
    private boolean booleanValue = false;

    /**
     * Read under the object's lock when another thread may set the flag.
     */
    public boolean getValue() {
        return booleanValue;
    }

    public void setValue(boolean newValue) {
        booleanValue = newValue;
    }

    public BooleanWrapper(boolean initValue) {
        booleanValue = initValue;
    }
}
