/*
 * Five initialization states, NOT_INITIALIZED through FAILED, with a private entries list built
 * from values().
 */
package app.launch2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InitStatus {
    NOT_INITIALIZED,
    INITIALIZED,
    LOADED,
    SKIPPED,
    FAILED;

    private static final EnumEntries<InitStatus> entries = EnumEntriesKt.enumEntries(values());
}
