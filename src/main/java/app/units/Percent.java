/*
 * Immutable wrapper for one float, exposed through DimensionValue, whose ordering, equality and
 * hash all use Float.compare and Float.hashCode rather than ==.
 */
package app.units;

public final class Percent implements DimensionValue, Comparable<Percent> {
    private final float value;

    public Percent(float value) {
        this.value = value;
    }

    @Override
    public float getValue() {
        return value;
    }

    public int compareValue(Percent other) {
        return Float.compare(getValue(), other.getValue());
    }

    @Override
    public int compareTo(Percent percent) {
        return compareValue(percent);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Percent)) {
            return false;
        }
        Percent other = (Percent) o;
        // Float.compare makes NaN equal to NaN and 0.0f differ from -0.0f, which keeps equals in
        // step with compareTo and hashCode.
        return Float.compare(value, other.value) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(value);
    }

    @Override
    public String toString() {
        return "Percent(value=" + value + ")";
    }
}
