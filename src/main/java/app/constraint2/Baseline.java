/*
 * Singleton alignment marker reached through INSTANCE. Equality depends only on the type and
 * hashCode is a fixed constant, so it acts as a plain value in sets and maps.
 */
package app.constraint2;

public final class Baseline implements Alignment {
    public static final Baseline INSTANCE;

    private Baseline() {}

    public final Baseline self() {
        return this;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Baseline)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -362947660;
    }

    @Override
    public String toString() {
        return "Baseline";
    }

    static {
        Baseline instance = new Baseline();
        INSTANCE = instance;
    }
}
