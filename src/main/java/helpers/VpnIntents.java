/*
 * Reads the vpn_action and vpn_action_source string extras of an intent into a VpnAction, using
 * NONE for a missing extra; a value that names no enum constant makes valueOf throw
 * IllegalArgumentException.
 */
package helpers;

import android.content.Intent;

import app.vpn.source.ActionSource;
import app.state5.ConnectionState;
import app.vpn.VpnAction;

public abstract class VpnIntents {
    public static final VpnAction parseVpnAction(Intent intent) {
        String stringExtra = intent.getStringExtra("vpn_action");
        if (stringExtra == null) {
            stringExtra = ConnectionState.NONE.name();
        }
        ConnectionState vpnState = ConnectionState.valueOf(stringExtra);
        String stringExtra2 = intent.getStringExtra("vpn_action_source");
        return new VpnAction(vpnState, ActionSource.valueOf(stringExtra2 != null ? stringExtra2 : "NONE"));
    }
}
