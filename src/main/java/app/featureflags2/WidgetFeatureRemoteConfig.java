/*
 * Singleton that gives the widget feature key through getId; equals, hashCode and toString are
 * overridden so instances of the class compare equal and print only its name.
 */
package app.featureflags2;

import app.tags.Identifiable;

/**
 * Remote-config id for widget feature.
 */
public final class WidgetFeatureRemoteConfig implements Identifiable {
    public static final WidgetFeatureRemoteConfig INSTANCE = new WidgetFeatureRemoteConfig();
    private static final String featureId = "feature_ab_3050_widget";

    private WidgetFeatureRemoteConfig() {
    }

    public boolean equals(Object other) {
        return this == other || (other instanceof WidgetFeatureRemoteConfig);
    }

    public String getId() {
        return featureId;
    }

    /**
     * A fixed value keeps hashCode consistent with equals for every instance.
     */
    public int hashCode() {
        return -1188325703;
    }

    public String toString() {
        return "WidgetFeatureRemoteConfig";
    }
}
