/*
 * Exposes one Uri, built once by createDefault when the class loads and returned unchanged by
 * getSettings.
 */
package app.ads.cmd;

import uri.Uri;

public abstract class AppSettingsHolder {
    private static final Uri settings = Uri.Companion.createDefault();

    public static final Uri getSettings() {
        return settings;
    }
}
