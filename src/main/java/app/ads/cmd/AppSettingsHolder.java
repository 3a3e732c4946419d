package app.ads.cmd;

import uri.Uri2;

public abstract class AppSettingsHolder {
    /**
     * Created once at class load, so every caller shares this instance.
     */
    private static final Uri2 settings = Uri2.Companion.createDefault();

    public static final Uri2 getSettings() {
        return settings;
    }
}
