/*
 * Holds one LogTags.SettingKey named "pingServers", exposed both as a public static field and
 * through getKey.
 */
package feature.ping;

import logging.LogTags;

import org.jetbrains.annotations.NotNull;

public abstract  class PingServerKeys {
    @NotNull
    public static final LogTags.SettingKey key = new LogTags.SettingKey("pingServers");

    @NotNull
    public static final LogTags.SettingKey getKey() {
        return key;
    }
}
