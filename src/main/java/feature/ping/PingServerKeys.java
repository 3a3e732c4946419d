package feature.ping;

import logging.LogMessageProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one shared setting key, created once at class load.
 */
public abstract  class PingServerKeys {
    @NotNull
    private static final LogMessageProvider.SettingKey key = new LogMessageProvider.SettingKey("pingServers");

    @NotNull
    public static final LogMessageProvider.SettingKey getKey() {
        return key;
    }
}
