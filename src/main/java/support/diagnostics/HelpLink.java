/*
 * Lists help link kinds, with NONE last, and exposes them as one Kotlin EnumEntries list built
 * from values() at class load.
 */
package support.diagnostics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HelpLink {
    CHANGE_PROTOCOLS,
    CHOOSE_A_PROTOCOL,
    FAQS_CONNECTION_ISSUES,
    GOOGLE_PLAY_VPN_APP,
    HELP_DESK,
    PRIVACY_NOTICE,
    SPEED_TEST,
    SUBSCRIPTION,
    SUPPORT_TEAM,
    TERMS_OF_SERVICES,
    NONE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(
            values()
    );

    /**
     * Returns the same shared list each time, whereas values() copies its array on every call.
     */
    public static EnumEntries getEntries() {
        return entries;
    }

}
