/*
 * A stateless singleton Query whose equality goes by type alone, so any two ServersDataStore
 * objects are equal.
 */
package app.connect3;

import app.functional.Query;

public final class ServersDataStore implements Query {
    public static final ServersDataStore instance = new ServersDataStore();

    private ServersDataStore() {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServersDataStore)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A fixed hash keeps hashCode consistent with equals, since all instances compare equal.
        return 1753938466;
    }

    @Override
    public String toString() {
        return "ServersDataStore";
    }
}
