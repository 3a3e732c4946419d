/*
 * Immutable float pixel value that implements DimensionValue and sorts by its float through
 * compareValue, to which compareTo simply delegates.
 */
package app.units;

public final class Px implements DimensionValue, Comparable<Px> {
    private final float value;

    public Px(float value) {
        this.value = value;
    }

    @Override
    public float getValue() {
        return value;
    }

    public int compareValue(Px other) {
        return Float.compare(getValue(), other.getValue());
    }

    @Override
    public int compareTo(Px px) {
        return compareValue(px);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Px)) {
            return false;
        }
        Px other = (Px) o;
        // Comparing with Float.compare rather than == means Px(NaN) equals itself and Px(0f)
        // differs from Px(-0f), matching hashCode.
        return Float.compare(value, other.value) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(value);
    }

    @Override
    public String toString() {
        return "Px(value=" + value + ")";
    }
}
