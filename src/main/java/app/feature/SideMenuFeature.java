/*
 * Provides one shared, stateless object whose getId returns a fixed string; the private
 * constructor leaves INSTANCE as its only instance.
 */
package app.feature;

import app.tags.Identifiable;

public final class SideMenuFeature implements Identifiable {

    public static final SideMenuFeature INSTANCE = new SideMenuFeature();
    private static final String featureId;

    static {
        featureId = "feature_ab_3117_side_menu";
    }

    private SideMenuFeature() {
    }

    @Override
    public String getId() {
        return featureId;
    }

}
