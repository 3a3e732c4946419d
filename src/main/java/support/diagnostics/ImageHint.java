/*
 * Lists image hint kinds ending in NONE; getEntries returns one shared EnumEntries list built from
 * values() at class load.
 */
package support.diagnostics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ImageHint {
    IMG_CHANGE_SERVER,
    IMG_FASTEST_LOCATION,
    IMG_SELECT_PROTOCOL,
    IMG_SELECT_SERVER,
    NONE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(
            values()
    );

    public static EnumEntries getEntries() {
        return entries;
    }

}
