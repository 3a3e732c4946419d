/*
 * Singleton Settings2 key whose getId always returns the fixed feature id held in ID; the private
 * constructor keeps INSTANCE as the only object.
 */
package app.advertising.config;

import app.featuretoggle.Settings2;

public final class VpnMediationSwitchKey implements Settings2 {
    public static final VpnMediationSwitchKey INSTANCE = new VpnMediationSwitchKey();
    private static final String ID = "feature_ab_826_switch_mediation_platform_based_on_vpn_connection_status";

    private VpnMediationSwitchKey() {
    }

    @Override // app.featuretoggle.Settings2
    public String getId() {
        return ID;
    }
}
