package app.advertising;

import app.ads.InterstitialAdSlot;
import app.transform.IdentityTransform;
import app.transform.IndexedItem;
import app.transform.ItemFactory;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function0;

public final class DefaultFullScreenAdsConfigProvider implements Function0 {
    public static final DefaultFullScreenAdsConfigProvider INSTANCE;

    private DefaultFullScreenAdsConfigProvider() {
    }

    /**
     * Builds a new map of the five interstitial placements on each call, all enabled and keyed by
     * placement name. Duplicate names would collapse into one entry, with the last one winning.
     */
    @Override
    @org.jetbrains.annotations.NotNull
    public IndexedItem<java.util.Map<String, Boolean>> invoke() {
        return ItemFactory.indexed(MapsKt.mapOf(TuplesKt.to(InterstitialAdSlot.SplashScreen.INSTANCE.getPlacementName(), Boolean.TRUE), TuplesKt.to(InterstitialAdSlot.VpnStart.INSTANCE.getPlacementName(), Boolean.TRUE), TuplesKt.to(InterstitialAdSlot.ConnectionReport.INSTANCE.getPlacementName(), Boolean.TRUE), TuplesKt.to(InterstitialAdSlot.IpInfo.INSTANCE.getPlacementName(), Boolean.TRUE), TuplesKt.to(InterstitialAdSlot.ServerList.INSTANCE.getPlacementName(), Boolean.TRUE)), IdentityTransform.INSTANCE);
    }

    /**
     * Type-only equality matches the constant hashCode; the private constructor leaves INSTANCE as
     * the only object.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DefaultFullScreenAdsConfigProvider)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 831787783;
    }

    @Override
    public String toString() {
        return "DefaultFullScreenAdsConfig";
    }

    static {
        DefaultFullScreenAdsConfigProvider instance = new DefaultFullScreenAdsConfigProvider();
        INSTANCE = instance;
    }
}
