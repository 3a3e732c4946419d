/*
 * Enumerates transport kinds, each carrying a string value returned by getValue that can differ
 * from the constant name, as CELLULAR carries mobile; entries lists every constant.
 */
package app.vpn.connection;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum TransportType {
    WIFI("wifi"),
    CELLULAR("mobile"),
    OTHER_TRANSPORT("other_transport"),
    NOT_CONNECTED("none"),
    UNKNOWN("");


    private static final EnumEntries<TransportType> entries = EnumEntriesKt.enumEntries(values());
    private final String value;

    TransportType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
