import java.io.Serializable;

/**
* This class is a mutable Long so that it may be used in dropdowns, hash keys, etc.
*
*/
public class MutableLong implements Serializable, Comparable {

    private long longValue = 0;

    public MutableLong() {
        this(0); //default
    }

    public MutableLong(long initValue) {
        longValue = initValue;
    }

    /**
     * Returns the value as decimal text, e.g. 42L gives "42".
     */
    public String getComparableValue() {
        return longValue + "";
    }

    public long getValue() {
        return longValue;
    }

    public void setValue(long newValue) {
		longValue = newValue;
    }

    /**
     * Two MutableLongs are compared numerically; otherwise both sides are compared through getComparableValue.
     */
    public int compareTo(Comparable toCompareAgainst) {
        if (toCompareAgainst instanceof MutableLong) {
            long otherValue = ((MutableLong) toCompareAgainst).getValue();
            return longValue < otherValue ? -1 : (longValue == otherValue ? 0 : 1);
        }
        return getComparableValue().compareTo(toCompareAgainst.getComparableValue());
    }
}
