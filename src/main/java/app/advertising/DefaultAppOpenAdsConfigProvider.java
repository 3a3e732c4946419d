/*
 * Supplies the default app-open ad settings as a singleton Function0. Each invoke builds a new map
 * that turns the splash-screen placement off (false) and wraps it through ItemFactory.indexed with
 * IdentityTransform. The class has one instance, so equals accepts any instance of the type,
 * hashCode is a fixed constant and toString gives a fixed label.
 */
package app.advertising;

import app.ads.AppOpenAdSlot;
import app.transform.IdentityTransform;
import app.transform.IndexedItem;
import app.transform.ItemFactory;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function0;

public final class DefaultAppOpenAdsConfigProvider implements Function0 {
    public static final DefaultAppOpenAdsConfigProvider INSTANCE;

    @Override
    @org.jetbrains.annotations.NotNull
    public IndexedItem<java.util.Map<String, Boolean>> invoke() {
        // The key is the placement name from AppOpenAdSlot.SplashScreen, so the map key follows
        // whatever name that slot reports.
        return ItemFactory.indexed(MapsKt.mapOf(TuplesKt.to(AppOpenAdSlot.SplashScreen.INSTANCE.getPlacementName(), Boolean.FALSE)), IdentityTransform.INSTANCE);
    }

    private DefaultAppOpenAdsConfigProvider() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DefaultAppOpenAdsConfigProvider)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1767262539;
    }

    @Override
    public String toString() {
        return "DefaultAppOpenAdsConfig";
    }

    static {
        // Built in the static initializer, so INSTANCE is set before any caller can read it.
        DefaultAppOpenAdsConfigProvider instance = new DefaultAppOpenAdsConfigProvider();
        INSTANCE = instance;
    }
}
