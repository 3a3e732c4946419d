package app.logging3;

import logging.LogMessageProvider;

public abstract class LogTags {
    /**
     * Built once; every call returns this same key instance.
     */
    private static final LogMessageProvider.SettingKey tag = new LogMessageProvider.SettingKey("VPN_Super");

    public static final LogMessageProvider.SettingKey getTag() {
        return tag;
    }
}
