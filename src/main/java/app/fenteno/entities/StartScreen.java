/*
 * Lists the two start screens; ENTRIES holds them in declaration order, with HOME_SCREEN first.
 */
package app.fenteno.entities;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StartScreen {
    HOME_SCREEN,
    ONBOARDING_SCREEN;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
