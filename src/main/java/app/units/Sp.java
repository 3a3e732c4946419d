/*
 * Float-backed SpecifiedDimension that stores its own value and overrides getValue; equality and
 * hashing follow Float.compare and Float.hashCode, and unlike Px it defines no ordering.
 */
package app.units;

public final class Sp extends SpecifiedDimension {
    private final float value;

    public Sp(float value) {
        this.value = value;
    }

    @Override
    public float getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Sp)) {
            return false;
        }
        Sp other = (Sp) o;
        return Float.compare(value, other.value) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(value);
    }

    @Override
    public String toString() {
        return "Sp(value=" + value + ")";
    }
}
