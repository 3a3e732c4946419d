/*
 * Singleton feature toggle whose only behaviour is to report a fixed id; the private constructor
 * keeps instance the only object.
 */
package app.multiplatform;

import app.featuretoggle.Settings2;

public final class MultiplatformFeature implements Settings2 {

    public static final MultiplatformFeature instance = new MultiplatformFeature();

    private static final String featureId = "feature_ab_1726_multiplatform";

    private MultiplatformFeature() {
    }

    @Override
    public String getId() {
        return featureId;
    }
}
