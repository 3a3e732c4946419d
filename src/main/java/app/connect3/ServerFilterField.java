package app.connect3;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum ServerFilterField {
    /**
     * Keys differ from constant names, for example COUNTRY uses "region" and IS_VIP uses "vip".
     * Match on getKey(), not name().
     */
    APP("app"),
    COUNTRY("region"),
    IS_VIP("vip"),
    HASH("hash");

    private static final EnumList entries = EnumListFactory.create(values());
    private final String key;

    ServerFilterField(String key) {
        this.key = key;
    }

    public static EnumList getEntries() {
        return entries;
    }

    public final String getKey() {
        return this.key;
    }
}
