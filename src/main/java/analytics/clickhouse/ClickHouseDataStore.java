/*
 * A singleton implementing Query. The private constructor leaves INSTANCE as the only instance,
 * and equality, hash code and string form are fixed, so any two references compare equal.
 */
package analytics.clickhouse;

import app.functional.Query;

public final class ClickHouseDataStore implements Query {

    public static final ClickHouseDataStore INSTANCE = new ClickHouseDataStore();

    private ClickHouseDataStore() {
    }

    public String toString() {
        return "ClickHouseDataStore";
    }

    public int hashCode() {
        // A constant hash stays consistent with equals, which treats every ClickHouseDataStore as
        // equal to every other.
        return 279949997;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ClickHouseDataStore)) {
            return false;
        } else {
            return true;
        }
    }

}
