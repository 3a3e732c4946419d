/*
 * Converts between a Map and a Bundle: toBundle turns each entry into a Pair and passes them all
 * to bundleOf, and toMap copies each key back into a new HashMap.
 */
package app.ui;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

public abstract class BundleMaps {
    public static final Bundle toBundle(Map map) {
        Set<Map.Entry> setEntrySet = map.entrySet();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(setEntrySet, 10));
        for (Map.Entry entry : setEntrySet) {
            arrayList.add(new Pair(entry.getKey(), entry.getValue()));
        }
        Pair[] pairArr = (Pair[]) arrayList.toArray(new Pair[0]);
        // bundleOf throws IllegalArgumentException when a value has a type a Bundle can't hold.
        return BundleKt.bundleOf((Pair[]) Arrays.copyOf(pairArr, pairArr.length));
    }

    public static final Map toMap(Bundle bundle) {
        HashMap map = new HashMap();
        Iterator it = bundle.keySet().iterator();
        while (it.hasNext()) {
            String next = (String) it.next();
            Object obj = bundle.get(next);
            // Keys whose value is null are dropped, so a null that toBundle stored does not come
            // back.
            if (obj != null) {
                map.put(next, obj);
            }
        }
        return map;
    }
}
