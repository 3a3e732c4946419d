/*
 * Singleton Identifiable key whose getId always returns "app_advertising_config"; the private
 * constructor keeps INSTANCE as the only object.
 */
package app.advertising.config;

import app.tags.Identifiable;

public final class AppAdvertisingConfigKey implements Identifiable {
    public static final AppAdvertisingConfigKey INSTANCE = new AppAdvertisingConfigKey();
    private static final String ID = "app_advertising_config";

    private AppAdvertisingConfigKey() {
    }

    @Override // app.tags.Identifiable
    public String getId() {
        return ID;
    }
}
