/*
 * Three possible permission outcomes, with getEntries exposing a shared EnumEntries list built
 * from values() at class load.
 */
package app.permission6;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionResult {
    GRANTED,
    DENIED,
    IGNORED;

    public static EnumEntries<PermissionResult> getEntries() {
        return results;
    }

    private static final EnumEntries<PermissionResult> results = EnumEntriesKt.enumEntries(values());
}
