/*
 * Three connection states; entries caches them as a Kotlin EnumEntries list in declaration order.
 */
package app.state5;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ConnectionState {
    CONNECT,
    DISCONNECT,
    NONE;

    private static final EnumEntries<ConnectionState> entries = EnumEntriesKt.enumEntries(values());
}
