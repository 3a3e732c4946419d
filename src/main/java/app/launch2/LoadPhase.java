/*
 * Five load phases, NONE through MIGRATING, with a private entries list built from values().
 */
package app.launch2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadPhase {
    NONE,
    INITIALIZING,
    LOADING,
    UPGRADING,
    MIGRATING;

    private static final EnumEntries<LoadPhase> entries = EnumEntriesKt.enumEntries(values());
}
