/*
 * Singleton Settings2 key whose getId always returns the fixed feature id in ID; the private
 * constructor keeps INSTANCE as the only object.
 */
package app.featureflags;

import app.featuretoggle.Settings2;

public final class BrowserFeatureKey implements Settings2 {
    public static final BrowserFeatureKey INSTANCE = new BrowserFeatureKey();
    private static final String ID = "feature_ab_412_browser";

    private BrowserFeatureKey() {
    }

    @Override // app.featuretoggle.Settings2
    public String getId() {
        return ID;
    }
}
