/*
 * Rewrites lists of protocol names held in a map from key to list of strings, building new
 * collections instead of changing the inputs. replace runs a transform on the list under one key
 * and returns a copied map. joinOpenVPN and addSuperProto have the list-to-list shape such a
 * transform takes.
 */
package com.free.allconnect.bean;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class InitResponseKt {
    /**
     * The map is copied only when the key maps to a non-null list. Otherwise the input map itself
     * is returned, cast to the wider type, so the result is not always a new map.
     */
    static final Map<String, List<String>> replace(final Map<String, ? extends List<String>> map, String key, Function1<? super List<String>, ? extends List<String>> transform) {
        List<String> list = map.get(key);
        if (list != null) {
            Map<String, List<String>> mutableMap = MapsKt.toMutableMap(map);
            mutableMap.put(key, transform.invoke(list));
            return MapsKt.toMap(mutableMap);
        }
        return (Map<String, List<String>>) (Map) map;
    }

    static final List<String> joinOpenVPN(List<String> list) {
        boolean hasBoth = true;
        // The merge happens only when both names are present. For example, [IKEv2, TCP, UDP]
        // becomes [IKEv2, OPEN], while [TCP] is returned unchanged; remove drops only the first
        // occurrence of each name.
        if (!list.contains("TCP") || !list.contains("UDP")) {
            hasBoth = false;
        }
        if (hasBoth) {
            // TCP and UDP are merged into a single OpenVPN entry
            List<String> mutableList = CollectionsKt.toMutableList(list);
            mutableList.remove("TCP");
            mutableList.remove("UDP");
            mutableList.add("OPEN");
            return CollectionsKt.toList(mutableList);
        }
        return list;
    }

    static final List<String> addSuperProto(List<String> list) {
        if (!list.contains("SUPER")) {
            List<String> mutableList = CollectionsKt.toMutableList(list);
            // SUPER goes right after IKEv2. When IKEv2 is absent, indexOf gives -1, so the index
            // is 0 and SUPER comes first; for example, [TCP, IKEv2, UDP] becomes [TCP, IKEv2,
            // SUPER, UDP].
            mutableList.add(getIndexForSuperProto(mutableList), "SUPER");
            return mutableList;
        }
        return list;
    }

    private static final int getIndexForSuperProto(List<String> list) {
        return list.indexOf("IKEv2") + 1;
    }
}
