/*
 * Singleton that supplies the change-location tooltip feature key through getId, with equals,
 * hashCode and toString written so instances compare equal and print just the class name.
 */
package app.featureflags2;

import app.tags.Identifiable;

/**
 * Config to track feature flag to enable change location tooltip fetching logic.
 */
public final class ChangeLocationTooltipFetchingConfig implements Identifiable {
    public static final ChangeLocationTooltipFetchingConfig INSTANCE = new ChangeLocationTooltipFetchingConfig();

    private ChangeLocationTooltipFetchingConfig() {
    }

    public boolean equals(Object other) {
        return this == other || (other instanceof ChangeLocationTooltipFetchingConfig);
    }

    public String getId() {
        return "feature_ab_2308_change_location_tooltip";
    }

    /**
     * A fixed constant fits equals, which treats every instance of this class as equal.
     */
    public int hashCode() {
        return -1131430841;
    }

    public String toString() {
        return "ChangeLocationTooltipFetchingConfig";
    }
}
