/*
 * Four server tiers; entries wraps values() once at class load, and getEntries returns that shared
 * list.
 */
package app.connect3;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum ServerTier {
    FREE,
    VIP,
    HISTORY,
    NONE;

    private static final EnumList entries = EnumListFactory.create(values());

    public static EnumList getEntries() {
        return entries;
    }
}
