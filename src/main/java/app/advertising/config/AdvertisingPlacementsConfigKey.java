/*
 * Singleton Identifiable key whose getId always returns the fixed string
 * "advertising_placements_config"; the private constructor leaves INSTANCE as the only object.
 */
package app.advertising.config;

import app.tags.Identifiable;

public final class AdvertisingPlacementsConfigKey implements Identifiable {
    public static final AdvertisingPlacementsConfigKey INSTANCE = new AdvertisingPlacementsConfigKey();
    private static final String ID = "advertising_placements_config";

    private AdvertisingPlacementsConfigKey() {
    }

    @Override // app.tags.Identifiable
    public String getId() {
        return ID;
    }
}
