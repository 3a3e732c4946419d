/*
 * One shared logging tag, created at class load; getTag returns that same object.
 */
package app.logging3;

public abstract class LogTags {
    public static final logging.LogTags.SettingKey tag = new logging.LogTags.SettingKey("VPN_Super");

    public static final logging.LogTags.SettingKey getTag() {
        return tag;
    }
}
