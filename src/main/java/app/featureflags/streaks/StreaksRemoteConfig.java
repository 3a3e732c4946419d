/*
 * Single shared instance whose getId gives the streaks feature key; the private constructor keeps
 * INSTANCE the only object.
 */
package app.featureflags.streaks;

import app.tags.Identifiable;

/**
 * Streaks feature remote config definition.
 */
public final class StreaksRemoteConfig implements Identifiable {
    public static final StreaksRemoteConfig INSTANCE = new StreaksRemoteConfig();
    /**
     * Held in a constant so getId returns the same string each time.
     */
    private static final String featureId = "feature_ab_3003_streaks";

    private StreaksRemoteConfig() {
    }

    @Override // app.tags.Identifiable
    public String getId() {
        return featureId;
    }
}
