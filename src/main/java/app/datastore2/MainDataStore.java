/*
 * Stateless singleton Query. Any MainDataStore equals any other, and its hash code and string form
 * are constants, so it behaves as a value in sets and maps.
 */
package app.datastore2;

import app.functional.Query;

public final class MainDataStore implements Query {
    public static final MainDataStore INSTANCE = new MainDataStore();

    private MainDataStore() {
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof MainDataStore;
        }
    }

    public int hashCode() {
        return -1751013374;
    }

    public String toString() {
        return "MainDataStore";
    }
}
