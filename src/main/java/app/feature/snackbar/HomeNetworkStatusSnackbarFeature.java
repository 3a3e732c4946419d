/*
 * Singleton Settings2 toggle whose getId returns a fixed string key.
 */
package app.feature.snackbar;

import app.featuretoggle.Settings2;

public final class HomeNetworkStatusSnackbarFeature implements Settings2 {
    public static final HomeNetworkStatusSnackbarFeature INSTANCE = new HomeNetworkStatusSnackbarFeature();
    /**
     * The only value getId returns.
     */
    private static final String id = "feature_ab_2812_home_network_status_snackbar";

    private HomeNetworkStatusSnackbarFeature() {
    }

    @Override // app.featuretoggle.Settings2
    public String getId() {
        return id;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // True for any instance of this class; the private constructor leaves INSTANCE as the only
        // one, so this matches reference equality.
        return !(other instanceof HomeNetworkStatusSnackbarFeature) ? false : true;
    }

    public int hashCode() {
        // Constant hash, consistent with equals because all instances are equal.
        return 1232010887;
    }

    public String toString() {
        return "HomeNetworkStatusSnackbar2812Feature";
    }
}
