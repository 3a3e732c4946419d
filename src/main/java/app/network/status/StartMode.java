/*
 * Two start modes; entries is built once from values() via EnumListFactory and shared by every
 * getEntries call.
 */
package app.network.status;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum StartMode {
    FIRST_START,
    SETTING;

    private static final EnumList entries = EnumListFactory.create(values());

    public static EnumList getEntries() {
        return entries;
    }
}
