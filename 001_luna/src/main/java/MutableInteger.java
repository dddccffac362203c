import java.io.Serializable;

/**
* This class is a mutable Integer so that it may be used in dropdowns, hash keys, etc.
*
*/
public class MutableInteger implements Serializable, Comparable {

    private int intValue = 0;

    /**
     * Returns the value as decimal text, e.g. 42 gives "42".
     */
    public String getComparableValue() {
        return intValue + "";
    }

    public int getValue() {
        return intValue;
    }

    public void setValue(int newValue) {
		intValue = newValue;
    }

    public MutableInteger() {
        this(0); //default
    }

    public MutableInteger(int initValue) {
        intValue = initValue;
    }

    /**
     * Both sides are compared through getComparableValue.
     */
    public int compareTo(Comparable toCompareAgainst) {
        return getComparableValue().compareTo(toCompareAgainst.getComparableValue());
    }
}
