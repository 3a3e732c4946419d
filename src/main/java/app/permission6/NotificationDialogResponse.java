/*
 * Two possible answers from a notification dialog; getEntries returns a Kotlin EnumEntries list
 * built once from values().
 */
package app.permission6;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationDialogResponse {
    ACCEPTED, DENIED;

    public static EnumEntries<NotificationDialogResponse> getEntries() {
        return responses;
    }

    /**
     * Initialized when the enum class loads, after both constants already exist.
     */
    private static final EnumEntries<NotificationDialogResponse> responses =
            EnumEntriesKt.enumEntries(values());
}
