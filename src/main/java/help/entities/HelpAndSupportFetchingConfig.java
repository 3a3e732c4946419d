/*
 * Stateless singleton Identifiable whose getId always returns the same fixed string. Equality
 * depends only on the type, the hash is a constant and toString gives the bare name, so any
 * instance of it compares equal and hashes the same on every run.
 */
package help.entities;

import app.tags.Identifiable;

public final class HelpAndSupportFetchingConfig implements Identifiable {
    public static final HelpAndSupportFetchingConfig INSTANCE = new HelpAndSupportFetchingConfig();

    private HelpAndSupportFetchingConfig() {
    }

    public String getId() {
        return "help_and_support_config";
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof HelpAndSupportFetchingConfig;
        }
    }

    public int hashCode() {
        return -1311374208;
    }

    public String toString() {
        return "HelpAndSupportFetchingConfig";
    }
}
