package feature.ping;

import app.featuretoggle.Settings2;

import org.jetbrains.annotations.NotNull;

/**
 * Stateless singleton whose only value is a fixed id; use INSTANCE, the constructor is private.
 */
public final class PingLogicFeature implements Settings2 {
    public static final PingLogicFeature INSTANCE;
    @NotNull
    private static final String id = "feature_ab_657_new_ping_logic";

    private PingLogicFeature() {
    }

    @Override
    @NotNull
    public String getId() {
        return id;
    }

    static {
        PingLogicFeature feature = new PingLogicFeature();
        INSTANCE = feature;
    }
}
