package app.ipinfo;

import app.functional.Query;

/**
 * The private constructor leaves INSTANCE as the only object, so equals is true only against
 * INSTANCE.
 */
public final class IpInfoDataStore implements Query {
    public static final IpInfoDataStore INSTANCE = new IpInfoDataStore();

    private IpInfoDataStore() {
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof IpInfoDataStore) && true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1355797775;
    }

    @Override
    public String toString() {
        return "IpInfoDataStore";
    }
}
