/*
 * Singleton Settings2 whose getId always returns one fixed feature identifier string; the private
 * constructor keeps INSTANCE as the only instance.
 */
package app.advertising;

import app.featuretoggle.Settings2;

public final class AbTestFeature implements Settings2 {
    public static final AbTestFeature INSTANCE = new AbTestFeature();

    private static final String featureId = "feature_ab_436_ad_mob_config";

    private AbTestFeature() {
    }

    @Override
    public String getId() {
        return featureId;
    }
}
