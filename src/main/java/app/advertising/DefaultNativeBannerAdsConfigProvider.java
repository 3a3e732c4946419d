/*
 * Supplies the default native banner ad settings as a singleton Function0. Four screens are each
 * turned on (true), re-keyed by their placement names, and wrapped through ItemFactory.indexed
 * with IdentityTransform.
 */
package app.advertising;

import app.ads.BannerAdScreen;
import app.transform.IdentityTransform;
import app.transform.IndexedItem;
import app.transform.ItemFactory;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class DefaultNativeBannerAdsConfigProvider implements Function0 {
    public static final DefaultNativeBannerAdsConfigProvider INSTANCE;

    @Override
    @org.jetbrains.annotations.NotNull
    public IndexedItem<java.util.Map<String, Boolean>> invoke() {
        // The source map is keyed by screen objects. Kotlin's mapOf keeps these four pairs in the
        // order written.
        Map placements = MapsKt.mapOf(TuplesKt.to(BannerAdScreen.AdOnDisconnectConfirmationScreen.INSTANCE, Boolean.TRUE), TuplesKt.to(BannerAdScreen.AdOnConnectionReportScreen.INSTANCE, Boolean.TRUE), TuplesKt.to(BannerAdScreen.AdOnHomeScreen.INSTANCE, Boolean.TRUE), TuplesKt.to(BannerAdScreen.AdOnIpInfoScreen.INSTANCE, Boolean.TRUE));
        // Sized for the four entries up front, and LinkedHashMap keeps the same order in the
        // result.
        Map destination = new LinkedHashMap(MapsKt.mapCapacity(placements.size()));
        Iterator iterator = placements.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Each key must be a BannerAdWithType, which differs from the BannerAdBase cast in the
            // banner provider. A key of another type would throw ClassCastException. Screens
            // sharing a placement name would collapse into one entry, with the last one winning.
            destination.put(((BannerAdScreen.BannerAdWithType) entry.getKey()).getPlacementName(), entry.getValue());
        }
        return ItemFactory.indexed(destination, IdentityTransform.INSTANCE);
    }

    private DefaultNativeBannerAdsConfigProvider() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DefaultNativeBannerAdsConfigProvider)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1841748471;
    }

    @Override
    public String toString() {
        return "DefaultNativeBannerAdsConfig";
    }

    static {
        DefaultNativeBannerAdsConfigProvider instance = new DefaultNativeBannerAdsConfigProvider();
        INSTANCE = instance;
    }
}
