/*
 * Singleton Settings2 entry whose getId always returns the same fixed feature key; the private
 * constructor leaves instance as the only way to reach it.
 */
package app.launch2;

import app.featuretoggle.Settings2;

public final class SplashScreenAbFeature implements Settings2 {
    public static final SplashScreenAbFeature instance = new SplashScreenAbFeature();
    private static final String id = "feature_ab_649_splash_screen";

    private SplashScreenAbFeature() {
    }

    @Override
    public String getId() {
        return id;
    }
}
