/*
 * Singleton Query key whose private constructor leaves INSTANCE as the only object; every instance
 * is equal and hashes to one fixed value, so it acts as a stable lookup key.
 */
package app.vpn.connection;

import app.functional.Query;

public final class ConnectionInfoStoreKey implements Query {
    public static final ConnectionInfoStoreKey INSTANCE = new ConnectionInfoStoreKey();

    private ConnectionInfoStoreKey() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConnectionInfoStoreKey)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1167993039;
    }

    @Override
    public String toString() {
        return "ConnectionInfoStore";
    }
}
