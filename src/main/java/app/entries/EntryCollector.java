/*
 * Accumulates string or byte-array entries, each tagged with a key and EntryOptions, in insertion
 * order. The static $default helpers substitute the shared default options when the mask asks for
 * them.
 */
package app.entries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import options.EntryOptions;

public final class EntryCollector {
    private final List entries = new ArrayList();

    // Default-argument helper: bit 4 of the mask selects the default options.
    public static void addString$default(EntryCollector collector, String key, String valueToEncodeToDisk, EntryOptions options, int mask, Object marker) {
        // The marker argument is ignored; key and value pass through unchanged.
        collector.addString(key, valueToEncodeToDisk, (mask & 4) != 0 ? EntryOptions.Companion.getDefault() : options);
    }

    // Default-argument helper: bit 4 of the mask selects the default options.
    public static void addBytes$default(EntryCollector collector, String key, byte[] bytes, EntryOptions options, int mask, Object marker) {
        collector.addBytes(key, bytes, (mask & 4) != 0 ? EntryOptions.Companion.getDefault() : options);
    }

    /**
     * There is no check for an existing key, so adding the same key twice keeps both entries.
     */
    public final void addString(String key, String valueToEncodeToDisk, EntryOptions options) {
        ((Collection) this.entries).add(new Entry(key, valueToEncodeToDisk, options));
    }

    public final void addBytes(String key, byte[] bytes, EntryOptions options) {
        ((Collection) this.entries).add(new Entry(key, bytes, options));
    }

    /**
     * Returns the internal list itself, so later adds show up in it.
     */
    public final List getEntries() {
        return this.entries;
    }
}
