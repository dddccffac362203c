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
     * Two MutableIntegers are compared numerically; otherwise both sides are compared through getComparableValue.
     */
    public int compareTo(Comparable toCompareAgainst) {
        if (toCompareAgainst instanceof MutableInteger) {
            int other = ((MutableInteger) toCompareAgainst).getValue();
            return intValue < other ? -1 : (intValue == other ? 0 : 1);
        }
        return getComparableValue().compareTo(toCompareAgainst.getComparableValue());
    }
}
