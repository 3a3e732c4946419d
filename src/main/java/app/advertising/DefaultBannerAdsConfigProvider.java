/*
 * Supplies the default banner ad settings as a singleton Function0. Each invoke maps a banner
 * screen object to a flag, turns that map into one keyed by placement name strings, and wraps it
 * through ItemFactory.indexed with IdentityTransform. Equality, hash and label treat every
 * instance as one value.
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

public final class DefaultBannerAdsConfigProvider implements Function0 {
    public static final DefaultBannerAdsConfigProvider INSTANCE;

    @Override
    @org.jetbrains.annotations.NotNull
    public IndexedItem<java.util.Map<String, Boolean>> invoke() {
        Map placements = MapsKt.mapOf(TuplesKt.to(BannerAdScreen.AdOnServerListScreen.INSTANCE, Boolean.TRUE));
        // The map is sized from the source map's size so filling it needs no resizing, and
        // LinkedHashMap keeps the source iteration order.
        Map destination = new LinkedHashMap(MapsKt.mapCapacity(placements.size()));
        Iterator iterator = placements.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Only the key changes, from screen object to its placement name, and the value is
            // copied as is. For example, AdOnServerListScreen with true becomes its placement name
            // with true. If two screens shared a placement name, the later one would overwrite the
            // earlier.
            destination.put(((BannerAdScreen.BannerAdBase) entry.getKey()).getPlacementName(), entry.getValue());
        }
        return ItemFactory.indexed(destination, IdentityTransform.INSTANCE);
    }

    private DefaultBannerAdsConfigProvider() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DefaultBannerAdsConfigProvider)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 2042388261;
    }

    @Override
    public String toString() {
        return "DefaultBannerAdsConfig";
    }

    static {
        DefaultBannerAdsConfigProvider instance = new DefaultBannerAdsConfigProvider();
        INSTANCE = instance;
    }
}
