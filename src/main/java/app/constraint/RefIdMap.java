/*
 * Keeps a name-to-view-id table for constraint refs and carries it across recreation through
 * SavedStateRegistry. The constructor registers under "ref_factory", seeds the reserved entries
 * and then merges any bundle restored under that key. saveState writes the whole table back as
 * string-to-int pairs. getOrCreateId hands out ids for names, and getNameForId does the reverse
 * lookup.
 */
package app.constraint;

import android.os.Bundle;
import android.view.View;

import androidx.savedstate.SavedStateRegistry;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.ranges.RangesKt;

public final class RefIdMap implements SavedStateRegistry.SavedStateProvider {
    private final Map ids;

    private final Bundle toBundle(Map $this$toBundle) {
        Bundle bundle = new Bundle($this$toBundle.size());
        for (Map.Entry entry : (Set<Map.Entry>) $this$toBundle.entrySet()) {
            Object key = entry.getKey();
            Number number = (Number) entry.getValue();
            bundle.putInt((String) key, number.intValue());
        }
        return bundle;
    }

    private final Map fromBundle(Bundle $this$toMap) {
        Iterable $this$associateWith$iv = $this$toMap.keySet();
        Map destination$iv$iv = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault($this$associateWith$iv, 10)), 16));
        for (Object element$iv$iv : $this$associateWith$iv) {
            destination$iv$iv.put(element$iv$iv, $this$toMap.getInt((String) element$iv$iv));
        }
        return (Map) destination$iv$iv;
    }

    public RefIdMap(SavedStateRegistry savedStateRegistry) {
        savedStateRegistry.registerSavedStateProvider("ref_factory", this);
        // Reserved names: the empty ref and the parent layout
        LinkedHashMap initial = new LinkedHashMap();
        initial.put("", -1);
        initial.put("parent", 0);
        // This returns null on a first start, leaving only the two seeds. Restored entries are
        // merged after the seeds, so a restored value for "" or "parent" replaces the seed while
        // keeping its first position.
        Bundle bundle = savedStateRegistry.consumeRestoredStateForKey("ref_factory");
        if (bundle != null) {
            Map map = this.fromBundle(bundle);
            if (map != null) {
                initial.putAll((Map) map);
            }
        }
        this.ids = initial;
    }

    @Override
    public Bundle saveState() {
        return this.toBundle(this.ids);
    }

    /**
     * A known name always returns its stored id, so repeated calls are stable. An unknown name
     * gets View.generateViewId(), and the loop skips values already in the table, such as restored
     * ids, because the generator's counter is not part of the saved state.
     */
    public final int getOrCreateId(String $this$idFor) {
        Integer n = (Integer) this.ids.get($this$idFor);
        if (n != null) {
            return n;
        }
        int n2 = View.generateViewId();
        while (this.ids.containsValue(n2)) {
            n2 = View.generateViewId();
        }
        Integer n3 = n2;
        Map map = this.ids;
        map.put($this$idFor, n3);
        return n2;
    }

    /**
     * Scans entries in insertion order and returns the first name whose id matches. For example,
     * getNameForId(0) yields "parent", because that seed comes before every restored entry. An id
     * with no name throws NoSuchElementException.
     */
    public final String getNameForId(int id) {
        String constraintRef = null;
        for (Map.Entry it : (Set<Map.Entry>) this.ids.entrySet()) {
            Object object = it.getKey();
            Number number = ((Number) it.getValue()).intValue();
            if (number.intValue() != id) {
                number = null;
            }
            String string3 = null;
            if (number != null && object != null) {
                string3 = (String) object;
            }
            String it2 = string3;
            String v0 = it2;
            if (v0 == null) continue;
            constraintRef = v0;
            break;
        }
        if (constraintRef == null) {
            throw new NoSuchElementException("No element of the map was transformed to a non-null value.");
        }
        return constraintRef;
    }
}
