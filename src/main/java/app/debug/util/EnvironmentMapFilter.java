/*
 * Filters a string-keyed map on the DEV_ key prefix according to a debug flag. It returns a new
 * insertion-ordered map and leaves the input map unchanged.
 */
package app.debug.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.text.StringsKt;

import kotlin.collections.MapsKt;

public abstract class EnvironmentMapFilter {
    public static final <V> Map<String, V> filterDevEntries(Map<String, V> entries, boolean isDebug) {
        // Outside debug, drops every key starting with DEV_, compared ignoring case, so "dev_host"
        // is removed as well.
        if (!isDebug) {
            Map filtered = new LinkedHashMap();

            for (Map.Entry entry : (Set<Map.Entry>) ((Map) entries).entrySet()) {
                if (!StringsKt.startsWith((String) entry.getKey(), "DEV_", true)) {
                    filtered.put(entry.getKey(), entry.getValue());
                }
            }

            return filtered;
        } else {
            Map devEntries = new LinkedHashMap();

            for (Map.Entry entry : (Set<Map.Entry>) ((Map) entries).entrySet()) {
                // In debug, keeps only keys that start with DEV_ in exact case, so "dev_host" is
                // dropped here.
                if (StringsKt.startsWith((String) entry.getKey(), "DEV_", false)) {
                    devEntries.put(entry.getKey(), entry.getValue());
                }
            }

            // Sized for the number of matching entries so that copying them does not trigger
            // rehashing.
            Map result = new LinkedHashMap(MapsKt.mapCapacity(devEntries.size()));

            for (Map.Entry entry : (Set<Map.Entry>) devEntries.entrySet()) {
                String key = (String) entry.getKey();
                // Strips the prefix before storing, so DEV_API_URL is stored under the key
                // API_URL.
                result.put(StringsKt.removePrefix(key, "DEV_"), entry.getValue());
            }

            return result;
        }
    }
}
