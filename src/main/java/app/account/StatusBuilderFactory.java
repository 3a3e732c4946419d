/*
 * Creates the status section builder as a DeviceStateLoader over the ad config.
 */
package app.account;

import netstate.AdConfig2;

public abstract class StatusBuilderFactory {
    public static final StatusBuilder create(StatusBuilder.Companion companion, AdConfig2 adConfigRepository) {
        return new DeviceStateLoader(adConfigRepository);
    }
}
