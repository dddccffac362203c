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
     * Both sides are compared through getComparableValue.
     */
    public int compareTo(Comparable toCompareAgainst) {
        return getComparableValue().compareTo(toCompareAgainst.getComparableValue());
    }
}
